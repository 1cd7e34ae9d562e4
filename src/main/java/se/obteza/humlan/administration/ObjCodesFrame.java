/*
 * Maintains the list of object codes in a table window and lets the user add, modify, delete and
 * mark a default code. Rows are loaded through caObjCode into an ordered table model. Add and
 * modify open an ObjCodesDlg, which reports back through dlgCallback. Deletes run in a background
 * SwingWorker. Every change goes through caObjCode, which is built on this frame's own dbConn, and
 * then enables Save. Save, OK and a confirmed close call commit on dbConn and reset GlobalInfo's
 * object-code table. The table's selection events keep Modify, Remove and Default in step with the
 * selected row.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.ObjCodesCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ObjCodesFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Column indexes shared by initTexts, the model's getValueAt and tooltip methods and
	 * createTable's renderer setup; the header arrays are sized 5 to match these five columns.
	 */
	private static final int COL_CODE = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DESC = 2;
	private static final int COL_DEFAULT_CODE = 3;
	private static final int COL_SHOW_INTERNAL = 4;

	/**
	 * Result of the last getValues call; it is replaced wholesale on every fillValueMLst and
	 * handed to the table model.
	 */
	private OrderedTable<String, ObjCodesCon> valueOrdTab;
	private CaObjCode caObjCode;

	private ObjCodesDlg objCodesDlg;
	/**
	 * Row index recorded by showDlg when a modify dialog opens and read by dlgCallback to replace
	 * that row; it keeps its last value after the dialog closes.
	 */
	private int editRow = -1;
	/**
	 * True while a background delete is running, so remBtn_Action ignores further clicks until the
	 * worker's done() clears it.
	 */
	private boolean removing = false;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton defaultBtn = new DefaultActionButton();
	private WorkingJPanel busyPanel = new WorkingJPanel();

	/**
	 * Sort key passed to caObjCode.getAll when the list is loaded.
	 */
	private static final int ORDER_BY_ID = 1;

	private String[] tableHeaders;
	private String[] tableHeadersTooltip;
	private OrderedTableModel<String, ObjCodesCon> tableModel;
	private BookitJTable<String, ObjCodesCon> valueTable;

	/**
	 * Constructor.
	 * 
	 * @throws ConnectionException
	 *             If any database errors occurs.
	 * @throws BTJCreateFrameException
	 */
	public ObjCodesFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		// Must run first: it creates dbConn and caObjCode, which fillValueMLst needs further down.
		initBTJ();
		setLayout(new MigLayout("fill"));

		// Create table.
		tableModel = createTableModel();
		valueTable = createTable(tableModel);

		// "span 2" lets the table take both cells of the first row, so the busy panel and the
		// button panel share the next row on the left and right.
		add(new JScrollPane(valueTable),
				"span 2, w 700:pref:max, grow, push, wrap");

		// Add the busy panel to the bottom on the left.
		add(busyPanel, "align left");

		// Zero insets; the buttons form two rows, and "skip 1" leaves the first cell empty so OK,
		// Cancel and Save line up under Add, Modify and Remove.
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(defaultBtn);
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn, "skip 1");
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);

		add(buttonPanel, "align right");

		// Add event handling.
		SymAction lSymAction = new SymAction();
		// One listener instance serves every button and dispatches on the event source.
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		defaultBtn.addActionListener(lSymAction);

		// Clear all.
		clearAll();

		// Fill the list with values.
		try {
			// A load failure is only reported, and construction goes on; the frame then opens with
			// an empty table, and clearAll has already disabled Modify, Remove and Save.
			fillValueMLst();
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		setInsertBtn(addBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// Set focus on table when the frame is ready.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Posted to the event queue so the focus request runs after the constructor and
				// pack have finished.
				valueTable.requestFocusInWindow();
			}
		});

		pack();
	}

	// --------------------------------------------------------------------------
	// Initiation of texts.
	// --------------------------------------------------------------------------
	/**
	 * Initialize GUI texts.
	 */
	@Override
	public void initTexts() {

		// Initialize heading strings of table.
		tableHeaders = new String[5];
		// Texts come from resource keys via getString; only the two boolean columns get header
		// tooltips, the other entries stay null.
		tableHeaders[COL_CODE] = getString("title_adm_obj_code");
		tableHeaders[COL_NAME] = getString("head_name");
		tableHeaders[COL_DESC] = getString("title_adm_obj_desc");
		tableHeaders[COL_DEFAULT_CODE] = getString("head_default");
		tableHeaders[COL_SHOW_INTERNAL] = getString("head_internal");

		tableHeadersTooltip = new String[5];
		tableHeadersTooltip[COL_DEFAULT_CODE] = getString("head_default_2");
		tableHeadersTooltip[COL_SHOW_INTERNAL] = getString("lbl_show_internal");

		// Initialize button strings.
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		defaultBtn.setText(getString("btn_default"));
	}

	// --------------------------------------------------------------------------
	// Initiation of BTJ stuff.
	// --------------------------------------------------------------------------
	/**
	 * Initialize BTJ specific settings.
	 * 
	 * @throws BTJCreateFrameException
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		// The base setup runs first, then a connection owned by this frame is created; caObjCode
		// is built on it, so its inserts, updates and deletes use the same connection that Save,
		// OK and canClose later commit.
		super.initBTJ();

		// Create a new db connection.
		dbConn = new DBConn(this);

		// Create an instance of the CA object.
		caObjCode = new CaObjCode(dbConn);
	}

	// --------------------------------------------------------------------------
	// Verify that the frame can be closed.
	// --------------------------------------------------------------------------
	@Override
	public boolean canClose() {
		// An enabled Save button means changes have been made since the last commit. YES commits
		// and resets the global table, CANCEL keeps the frame open, and any other answer falls
		// through to true, closing without a commit; a failed commit also keeps the frame open.
		if (saveBtn.isEnabled()) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				try {
					dbConn.commit();
					GlobalInfo.resetObjCodeTab();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
			case JOptionPane.CANCEL_OPTION:
				return false;
			}
		}
		return true;
	}

	// --------------------------------------------------------------------------
	// Close the frame.
	// --------------------------------------------------------------------------
	@Override
	public void close() {
		if (objCodesDlg != null) {
			// Closes an open edit dialog along with the frame.
			objCodesDlg.close();
		}
		super.close();
	}

	// --------------------------------------------------------------------------
	// Re-initiate parameters in frame.
	// --------------------------------------------------------------------------
	@Override
	public void reInitiate() {
		super.reInitiate();
		if (objCodesDlg != null) {
			objCodesDlg.reInitiate();
		}
	}

	// --------------------------------------------------------------------------
	// Implementation of the callback when data should be modified by a dialog.
	// --------------------------------------------------------------------------
	@Override
	public void dlgCallback(Object data, int type) {
		// Null data means the dialog was cancelled. Type 0 inserts and appends a row; type 1
		// updates the database and replaces the row recorded in editRow. closeDlg runs only after
		// both the database call and the table change succeed.
		if (data != null) {
			try {
				objCodesDlg.setWaitCursor();
				switch (type) {
				case 0: { // Add
					String objCodeStr = insertValue(data);
					valueTable.addRow(objCodeStr, (ObjCodesCon) data);
					break;
				}
				case 1: { // Modify
					String objCodeStr = updateValue(data);
					// Replaces the row that showDlg cloned for the dialog.
					valueTable.updateRow(objCodeStr,
							editRow, (ObjCodesCon) data);
					break;
				}
				default:
					break;
				}
				closeDlg();
			} catch (SQLException e) {
				// On a database error the dialog stays open: its cursor is restored, it receives
				// the SQL error code, and handleError lets it return focus for a retry.
				objCodesDlg.setDefaultCursor();
				objCodesDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				objCodesDlg.handleError();
				return;
			}
		} else {
			closeDlg();
		}
	}

	// --------------------------------------------------------------------------
	// Close dialog.
	// --------------------------------------------------------------------------
	private void closeDlg() {
		// Make invisible.
		objCodesDlg.setVisible(false);
		objCodesDlg.setDefaultCursor();
		setDefaultCursor();

		// Destroy the dialog.
		if (objCodesDlg != null) {
			objCodesDlg.close();
			// Clearing the field makes showDlg build a new dialog next time; close() and
			// reInitiate() also test this field for null.
			objCodesDlg = null;
		}

		// Set focus back on the table.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				valueTable.requestFocusInWindow();
			}
		});
		// Brings the frame back in front now that the dialog is hidden.
		toFront();
	}

	// --------------------------------------------------------------------------
	// Insert a new value.
	// --------------------------------------------------------------------------
	private String insertValue(Object data) throws SQLException {
		ObjCodesCon objCodesCon = (ObjCodesCon) data;

		// Insert the value into the database.
		caObjCode.insert(objCodesCon);
		enableSave(true);

		// The code string is the row key, so dlgCallback passes it to addRow or updateRow together
		// with the same object that was written to the database.
		return objCodesCon.objCodeStr;
	}

	// --------------------------------------------------------------------------
	// Update an existing value.
	// --------------------------------------------------------------------------
	private String updateValue(Object data) throws SQLException {
		ObjCodesCon objCodesCon = (ObjCodesCon) data;

		caObjCode.update(objCodesCon);
		enableSave(true);

		return objCodesCon.objCodeStr;
	}

	// --------------------------------------------------------------------------
	// Delete an existing value.
	// --------------------------------------------------------------------------
	private void deleteValue(Object data) throws SQLException {
		ObjCodesCon objCodesCon = (ObjCodesCon) data;

		// Deletes by code string only; this runs on the SwingWorker thread started in
		// remBtn_Action.
		caObjCode.delete(objCodesCon.objCodeStr);
		enableSave(true);
	}

	// --------------------------------------------------------------------------
	// Get all available values.
	// --------------------------------------------------------------------------
	private void getValues() throws SQLException {
		valueOrdTab = caObjCode.getAll(ORDER_BY_ID);
	}

	// --------------------------------------------------------------------------
	// Get one row.
	// --------------------------------------------------------------------------
	private Object getOneRow(int row) {
		// Returns the ObjCodesCon at that table row as Object; callers cast it back.
		return valueTable.getAt(row);
	}

	// --------------------------------------------------------------------------
	// Show a dialog.
	// --------------------------------------------------------------------------
	private void showDlg(int type) {
		// The test reads as type == 0 || (type == 1 && row >= 0) because && binds tighter: adding
		// needs no selection, modifying needs one, and any other type does nothing.
		int row = valueTable.getSelectedRow();
		// Type 0 adds, type 1 modifies the selected row.
		if (type == 0 || type == 1 && row >= 0) {
			// Set wait cursor.
			setWaitCursor();

			// Instantiate the dialog if not done.
			if (objCodesDlg == null) {
				// Created lazily; closeDlg discards it after each use, so an edit normally starts
				// with a new dialog.
				objCodesDlg = new ObjCodesDlg(this, false);
			}

			switch (type) {
			case 0:
				objCodesDlg.setDlgInfo(new ObjCodesCon(), type);
				break;
			case 1:
				editRow = row;
				// The dialog receives a clone rather than the table's own object; dlgCallback
				// later puts the returned object into the table with updateRow.
				objCodesDlg.setDlgInfo(((ObjCodesCon) getOneRow(row)).clone(),
						type);
				break;
			default:
				break;
			}

			objCodesDlg.show();
		}
	}

	// --------------------------------------------------------------------------
	// Clear all values in the frame.
	// --------------------------------------------------------------------------
	private void clearAll() {
		// Empties the table and disables Modify, Remove and Save; used once by the constructor
		// before the first load.
		valueTable.clear();
		enableMod(false);
		enableSave(false);
	}

	// --------------------------------------------------------------------------
	// Fill the value list.
	// --------------------------------------------------------------------------
	private void fillValueMLst() throws SQLException {
		// Clear the list.
		valueTable.clear();

		// Get values from the database.
		getValues();

		// The model receives the whole fresh result; no rows are merged or patched.
		tableModel.setData(valueOrdTab);

		// With no rows, Modify and Remove are disabled. Otherwise the first row is selected, so
		// after a reload, for example one triggered by Default, the selection returns to row 0.
		int size = valueOrdTab.size();
		if (size == 0) {
			// If no values are selected, disable buttons.
			enableMod(false);
		} else {
			// Otherwise enable.
			enableMod(true);
			// Set the selection on first row.
			valueTable.changeSelection(0, 0);
		}
	}

	// --------------------------------------------------------------------------
	// Enable or disable buttons.
	// --------------------------------------------------------------------------
	private void enableSave(boolean state) {
		// Returns early when the button is already in the requested state, so repeated calls
		// change nothing.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			return;
		}

		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state) {
		// The guard checks modBtn only and relies on remBtn having been set together with it.
		// Enabling registers remBtn with the base frame as its delete button; disabling removes
		// that registration.
		if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
			return;
		}
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		if (state) {
			setDeleteBtn(remBtn);
		}
		else {
			removeDeleteBtn();
		}
	}

	// --------------------------------------------------------------------------
	// Action performed when a list element is selected.
	// --------------------------------------------------------------------------
	void valueMLst_itemStateChanged() {
		// Default is enabled only when the selected row is not already the default; with no
		// selection, defaultBtn keeps whatever state it had.
		enableMod(valueTable.getSelectedRow() >= 0);
		if (valueTable.getSelectedRow() >= 0) {
			if (valueTable.getSelectedObject().defaultCode == false) {
				defaultBtn.setEnabled(true);
			} else {
				defaultBtn.setEnabled(false);
			}
		}
	}

	// --------------------------------------------------------------------------
	// Actionhandler to the buttons.
	// --------------------------------------------------------------------------
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Buttons are matched by reference against the fields of the enclosing frame.
			Object object = event.getSource();
			if (object == addBtn) {
				addBtn_Action();
			} else if (object == modBtn) {
				modBtn_Action();
			} else if (object == remBtn) {
				remBtn_Action();
			} else if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			} else if (object == defaultBtn) {
				defaultBtn_Action();
			}
		}
	}

	// --------------------------------------------------------------------------
	// Action performed when a list item is activated.
	// --------------------------------------------------------------------------
	void valueMLst_actionPerformed() {
		// Enter on a row goes through the same path as pressing Modify.
		modBtn.doClick();
	}

	// --------------------------------------------------------------------------
	// Action performed when the Add-button is pressed.
	// --------------------------------------------------------------------------
	void addBtn_Action() {
		showDlg(0);

	}

	// --------------------------------------------------------------------------
	// Action performed when the Default-button is pressed.
	// --------------------------------------------------------------------------
	void defaultBtn_Action() {
		// The default is set in the database, then the whole list is reloaded instead of one row
		// being patched, and Save is enabled.
		int sel = valueTable.getSelectedRow();
		if (sel >= 0) {
			String code = valueTable.getAt(sel).objCodeStr;
			try {
				caObjCode.updateDefaultCode(code);
				// Update the list.
				fillValueMLst();
				enableSave(true);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	// --------------------------------------------------------------------------
	// Action performed when the Modify-button is pressed.
	// --------------------------------------------------------------------------
	void modBtn_Action() {
		showDlg(1);

	}

	// --------------------------------------------------------------------------
	// Action performed when the Remove-button is pressed.
	// --------------------------------------------------------------------------
	void remBtn_Action() {
		// The row index and its data are captured now; the table row is removed once the
		// background delete has succeeded.
		final int row = valueTable.getSelectedRow();
		// The removing flag blocks a second delete while one is still running.
		if (row >= 0 && !removing) {
			removing = true;
			// The row object is read on the event thread before the worker starts, because the
			// worker never touches the table.
			final Object data = getOneRow(row);
			busyPanel.setText(getString("txt_working"));
			busyPanel.start();
			setWaitCursor();

			final SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

				@Override
				protected Object doInBackground() throws Exception {
					// Runs off the event thread; the table update and the error dialog are
					// handled in done.
					deleteValue(data);
					return null;
				}

				@Override
				protected void done() {
					// done() runs on the event thread; the busy panel, cursor and flag are reset
					// before get(), so a failed delete also resets them.
					busyPanel.stop();
					setDefaultCursor();
					removing = false;
					try {
						get();
						// The row is removed only after the delete succeeded, using the index
						// captured when the button was pressed.
						valueTable.deleteRow(row);
						valueTable.requestFocusInWindow();
					} catch (InterruptedException e) {
						// Restores the thread's interrupt flag.
						Thread.currentThread().interrupt();
					} catch (ExecutionException e) {
						// Only an SQLException cause is reported in the error dialog.
						if (e.getCause() instanceof SQLException) {
							displayExceptionDlg((SQLException) e.getCause());
						}
					}
				}

			};
			worker.execute();
		}
	}

	// --------------------------------------------------------------------------
	// Action performed when the OK-button is pressed.
	// --------------------------------------------------------------------------
	void okBtn_Action() {
		// Commits, resets the global table and closes; if the commit fails, the frame stays open
		// and shows the error.
		setWaitCursor();
		try {
			dbConn.commit();
			GlobalInfo.resetObjCodeTab();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	// --------------------------------------------------------------------------
	// Action performed when the Cancel-button is pressed.
	// --------------------------------------------------------------------------
	void cancelBtn_Action() {
		setWaitCursor();
		// canClose may ask about unsaved changes and commit them first.
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	// --------------------------------------------------------------------------
	// Action performed when the Save-button is pressed.
	// --------------------------------------------------------------------------
	void saveBtn_Action() {
		setWaitCursor();
		try {
			// Commits without closing, then disables Save until the next change enables it again.
			dbConn.commit();
			GlobalInfo.resetObjCodeTab();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	// --------------------------------------------------------------------------
	// Create ordered table model.
	// --------------------------------------------------------------------------
	private OrderedTableModel<String, ObjCodesCon> createTableModel() {
		// The anonymous model keys rows by code string and maps each column index to a field of
		// ObjCodesCon.
		return new OrderedTableModel<String, ObjCodesCon>(
				new OrderedTable<String, ObjCodesCon>(), tableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				ObjCodesCon item = getAt(rowIndex);
				// A missing row object gives an empty cell rather than an exception.
				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_CODE:
					return item.objCodeStr;

				case COL_NAME:
					return item.objCodeNameStr;

				case COL_DESC:
					return item.objDescrStr;

				case COL_DEFAULT_CODE:
					// Booleans are returned as they are; createTable gives these two columns dot
					// and tick renderers.
					return item.defaultCode;

				case COL_SHOW_INTERNAL:
					return item.showInternal;
				}

				return null;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The two boolean columns get no cell tooltip; all other columns use the base
				// behaviour.
				switch (colIndex) {
				case COL_DEFAULT_CODE:
				case COL_SHOW_INTERNAL:
					return null;

				default:
					return super.getTooltipText(rowIndex, colIndex);
				}
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Returns null for columns that initTexts left without a header tooltip.
				return tableHeadersTooltip[colIndex];
			}
		};
	}

	// --------------------------------------------------------------------------
	// Create table.
	// --------------------------------------------------------------------------
	private BookitJTable<String, ObjCodesCon> createTable(final OrderedTableModel<String, ObjCodesCon> model) {
		final BookitJTable<String, ObjCodesCon> table = new BookitJTable<String, ObjCodesCon>(model);

		// Listen for enter actions and selection changes in the table.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});

		// Preferred widths.
		table.setPreferredColumnWidths(Arrays.asList(80, 313, 313, 20, 20));

		// Set cell renderers
		table.getColumnModel().getColumn(COL_DEFAULT_CODE).setCellRenderer(new BooleanDotTableCellRenderer());
		table.getColumnModel().getColumn(COL_SHOW_INTERNAL).setCellRenderer(new BooleanTickTableCellRenderer());

		return table;
	}

}
