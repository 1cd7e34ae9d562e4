/*
 * Shows every system parameter in a table and lets the user add, change or delete them through a
 * SysParamDlg, writing each change to the database at once but committing only on save, ok or a
 * confirmed close. initBTJ loads all rows into an OrderedTableModel, and the constructor then
 * wraps that model in a BookitJTable whose property events drive the modify, remove and save
 * buttons. Add and modify open a non-modal dialog, and the dialog reports back through
 * dlgCallback, which inserts or updates the row. The save button's enabled state marks uncommitted
 * work, and canClose, okBtn_Action and saveBtn_Action check or clear it.
 */
package se.obteza.humlan.administration;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyParam;
import se.obteza.humlan.database.sy.SyParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

/**
 * SystemParameterFrame
 *
 */
public class SysParamFrame extends BookitJFrame
{

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(SysParamFrame.class);

	/**
	 * Column indices used by getValueAt; they follow the order of the headers added in initTexts
	 * and of the preferred widths set in createTable.
	 */
	private final static int COL_NAME = 0;
	private final static int COL_VALUE = 1;
	private final static int COL_DESC = 2;
	
	private final BookitJTable<String, SyParamCon> sysParamTable;
	private OrderedTableModel<String, SyParamCon> sysParamTableModel;
	private SyParam syParam;
	private List<String> columnNames;

	private SysParamDlg sysParamDlg;
	/**
	 * Index of the row selected when a modify dialog was opened, so that the update callback
	 * replaces that row; stays -1 until the first modify.
	 */
	private int modRow = -1;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private final JButton okBtn = new DefaultActionButton();
	private final JButton cancelBtn = new DefaultActionButton();
	private final JButton saveBtn = new DefaultActionButton();

	/**
	 * Set once the whole table has been drawn, so that print reports no further pages.
	 */
	private boolean allPrinted = false;
	
	/**
	 * Create the system parameter frame.
	 * @throws BTJCreateFrameException 
	 * @throws SQLException 
	 * @throws ConnectionException 
	 */
	public SysParamFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));

		setVisible(false);

		// Must run before createTable, since it builds sysParamTableModel; the table field is
		// assigned only after it.
		initBTJ();

		sysParamTable = createTable(sysParamTableModel);
		JScrollPane scrollPane = new JScrollPane(sysParamTable);
		add(scrollPane, "w min:700:max, grow, push, wrap");

		// Two button rows: add, modify and remove on the first, ok, cancel and save on the second.
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(addBtn, "cell 0 0");
		buttonPanel.add(modBtn, "cell 1 0");
		buttonPanel.add(remBtn, "cell 2 0");
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");
		add(buttonPanel, "align right");
		
		SysParamFrameActionListener sysParamFrameActionListener = new SysParamFrameActionListener();
		addBtn.addActionListener(sysParamFrameActionListener);
		modBtn.addActionListener(sysParamFrameActionListener);
		remBtn.addActionListener(sysParamFrameActionListener);
		okBtn.addActionListener(sysParamFrameActionListener);
		cancelBtn.addActionListener(sysParamFrameActionListener);
		saveBtn.addActionListener(sysParamFrameActionListener);
		
		setInsertBtn(addBtn);
		setDeleteBtn(remBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		// Save starts disabled, so canClose does not prompt until a change has been made.
		enableSave(false);

		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);

		syParam = new SyParam(dbConn);
		OrderedTable<String, SyParamCon> syParamOrderedTable = new OrderedTable<>();
    	// On a database error the failure is logged and the frame still opens, with the empty
    	// OrderedTable created above.
    	try {
			syParamOrderedTable = syParam.getAllInfo();
		} catch (SQLException e) {
			logger.error("Failed to load location table data.", e);
		}
        // The model takes columnNames, which initTexts fills, so the headers must be set before
        // this point.
        sysParamTableModel = createTableModel(syParamOrderedTable);
    }

    private OrderedTableModel<String, SyParamCon> createTableModel(OrderedTable<String, SyParamCon> orderedTable) {
        return new OrderedTableModel<String, SyParamCon>(orderedTable, columnNames) {
			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
            	// A missing row or an unknown column index yields null rather than an exception.
            	SyParamCon param = getAt(rowIndex);
                if (param == null) {
                    return null;
                }
                
                Object ret = null;
                if (columnIndex == COL_NAME) {
                	ret = param.nameStr;
                } else if (columnIndex == COL_VALUE) {
                	ret = param.valueStr;
                } else if (columnIndex == COL_DESC) {
                	ret = param.descStr;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    private BookitJTable<String, SyParamCon> createTable(BookitJTableModel<String, SyParamCon> model) {
        BookitJTable<String, SyParamCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter in the table opens the modify dialog, selection changes enable or disable
                // modify and remove, and a data-modified event marks unsaved work by enabling
                // save.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    modBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    boolean isRowSelected = !sysParamTable.getSelectionModel().isSelectionEmpty();
                    modBtn.setEnabled(isRowSelected);
                    remBtn.setEnabled(isRowSelected);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                    saveBtn.setEnabled(true);
                }
            }
        });

        // Widths in column order: name, value, description.
        table.setPreferredColumnWidths(Arrays.asList(40, 300, 40));
        
        return table;
    }

	/**
	 * Get all the texts for this specified language.
	 */
	@Override
	public void initTexts() {

		columnNames = new ArrayList<>();
		columnNames.add(getString("head_name"));
		columnNames.add(getString("head_value"));
		columnNames.add(getString("head_desc"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	/**
	 * Check if changes are saved.
	 *
	 * @return true when save has been executed or there are no changes to save
	 */
	@Override
	public boolean canClose() {

		// An enabled save button means there are uncommitted changes, so the user is asked before
		// closing.
		if (saveBtn.isEnabled()) {

			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			// 0 = yes, 2 = cancel
			if (answer == 0) {
				// Answer 0 commits and closes, answer 2 keeps the frame open, and any other answer
				// closes without committing.
				try {
					dbConn.commit();
					GlobalInfo.reInitiate();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// A failed commit keeps the frame open so the changes are not silently lost.
					return false;
				}
			} else if (answer == 2) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Free the resources.
	 */
	@Override
	public void close() {

		if (sysParamDlg != null) {
			sysParamDlg.close();
		}
		super.close();
	}

	/**
	 * The method dlgCallback() is called from BookitJDialog. The argument is
	 * filled with data from the dialog or it is null when the operation is
	 * canceled.
	 *
	 * @param data
	 *            the data object
	 */
	@Override
	public void dlgCallback(Object data, int type) {

		// Cancel passes null and only closes the dialog, leaving the table untouched.
		if (data != null) { // data is null if user presses cancel

			SyParamCon param = (SyParamCon) data;

			try {
				setWaitCursor();
				sysParamDlg.setWaitCursor();
				
				// 0 = insert, 1 = update
				switch (type) {
				// An insert adds a row keyed by the parameter name and marks the frame as having
				// unsaved work.
				case 0:
					syParam.insert(param);
					sysParamTable.addRow(param.nameStr, param);
					enableSave(true);
					break;
				case 1:
					syParam.update(param);
					// Updates the row that was selected when the dialog was opened.
					sysParamTable.updateRow(param.nameStr, modRow, param);
					break;
				}

				closeDlg();

			} catch (SQLException e) {

				// On a database error the dialog stays open, receives the error code and returns
				// focus to its name field through handleError.
				sysParamDlg.setDefaultCursor();
				sysParamDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				sysParamDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}
	
	/**
	 * close the Dlg
	 */
	private void closeDlg() {
		sysParamDlg.setVisible(false);
		sysParamDlg.setDefaultCursor();
		setDefaultCursor();
		// The dialog is disposed and the reference cleared, so the next showDlg builds a new one.
		if (sysParamDlg != null) {
			sysParamDlg.close();
			sysParamDlg = null;
		}
		// Focus is requested later on the event queue, after the dialog's own hiding has been
		// processed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				sysParamTable.requestFocusInWindow();
			}
		});
		toFront();

	}

	/**
	 * Close the currently showing dialog or frame.
	 */
	@Override
	public void dlgCallback() {
		// When a dialog is showing, it is brought forward and refocused instead of closing the
		// frame.
		if (sysParamDlg != null && sysParamDlg.isVisible()) {
			sysParamDlg.setDefaultCursor();
			sysParamDlg.toFront();
			sysParamDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Show the dialog.
	 *
	 * @param type
	 *            the type (0 = insert, 1 = update)
	 */
	private void showDlg(int type) {

		int row = sysParamTable.getSelectedRow();

		// Because && binds tighter than ||, adding always opens the dialog, while modifying needs
		// a selected row.
		if (type == 0 || type == 1 && row >= 0) {
			
			setWaitCursor();

			if (sysParamDlg == null) {
				// The dialog is built non-modal, so the frame keeps running and gets the result
				// through dlgCallback.
				sysParamDlg = new SysParamDlg(this, false);
			}
			
			switch (type) {
			case 0:
				sysParamDlg.setDlgInfo(new SyParamCon(), type);
				break;
			case 1:
				SyParamCon param = sysParamTable.getSelectedObject();
				// The row is stored so that dlgCallback can update it even if the selection
				// changes while the dialog is open.
				modRow = row;
				sysParamDlg.setDlgInfo(param.clone(), type);
				break;
			}
			sysParamDlg.show();
		}
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		// A call for page 0 after a finished job resets allPrinted, so the frame can be printed
		// again.
		if (allPrinted) {
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE;
			} else {
				allPrinted = false;
			}
		}
		initYPosition();
		// The test flag alternates between calls, so only every second call for a page actually
		// draws; the other call just reports that the page exists.
		if (test) {
			test = false;
			return Printable.PAGE_EXISTS;

		}
		test = true;

		try {

			graphics.setFont(Print.PE_ORDER_PRINT_FONT);
			fontMetrics = graphics.getFontMetrics();

			newLine();
			printHeader(graphics, pageFormat, pageIndex, getTitle());

			printTable(graphics, pageFormat, sysParamTable);
			allPrinted = true;
			return Printable.PAGE_EXISTS;

		} catch (EndOfPageException e) {
			return Printable.PAGE_EXISTS;

		} catch (Exception e2) {
			logger.warn("printerproblem2: " + e2, e2);
		}

		// Any other failure is logged and ends the job by reporting no page.
		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Enable or disable the apply button.
	 *
	 * @param state
	 *            true to enable, false to disable
	 */
	private void enableSave(boolean state) {
		// Returns early when the button is already in the requested state.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	/**
	 * Enable or disable the modify and remove buttons. Set the appropriate
	 * default button.
	 *
	 * @param state
	 *            true to enable, false to disable
	 */
	private void enableMod(boolean state) {

		if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
			return;
		}
		// Enabling is also skipped when the "mod" permission is restricted, and in that case the
		// remove button stays unchanged too.
		if (state && isRestricted("mod")) {
			return;
		}

		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		// The delete button is registered only while a row can be modified, and unregistered
		// otherwise.
		if (state) {
			setDeleteBtn(remBtn);
		} else {
			removeDeleteBtn();
		}
	}

	// event handling routines

	/**
	 * Enable the modify button when an item is selected.
	 */
	void valueMLst_itemStateChanged(ItemEvent event) {

		// Only selection events enable modify; deselection leaves the buttons as they are.
		if (event.getStateChange() == ItemEvent.SELECTED) {

			if (!modBtn.isEnabled()) {
				enableMod(true);
			}
		}
	}

	/**
	 * Modify the selected item by clicking the modify button.
	 */
	void valueMLst_actionPerformed() {
		// Goes through the action listener, so the effect is the same as pressing modify.
		modBtn.doClick();
	}

	/**
	 * Add a system parameter.
	 */
	void addBtn_Action() {
		showDlg(0);
	}

	/**
	 * Change the selected system parameter.
	 */
	void modBtn_Action() {
		showDlg(1);
	}

	/**
	 * Delete the selected system parameter.
	 */
	void remBtn_Action() {
		
		// The table gets focus first, so keyboard work continues there after the delete.
		sysParamTable.requestFocusInWindow();
		
		int row = sysParamTable.getSelectedRow();

		if (row >= 0) {

			setWaitCursor();

			try {

				SyParamCon param = sysParamTable.getSelectedObject();
				// The database row is deleted first; if that fails, the table row stays and the
				// error is shown.
				syParam.delete(param.nameStr);
				sysParamTable.deleteRow(row);

			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
	}

	/**
	 * Save the changes and close the frame.
	 */
	void okBtn_Action() {

		setWaitCursor();

		try {
			// Commits even when nothing changed, and GlobalInfo is reloaded only after a
			// successful commit; on failure the frame stays open.
			dbConn.commit();

			GlobalInfo.reInitiate();

			close();

		} catch (SQLException e) {

			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	/**
	 * Close the frame if it can be closed.
	 */
	void cancelBtn_Action() {

		setWaitCursor();

		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Save the changes.
	 */
	void saveBtn_Action() {

		setWaitCursor();

		try {
			dbConn.commit();
			GlobalInfo.reInitiate();
			// Disabling save after the commit means canClose will no longer prompt for these
			// changes.
			enableSave(false);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	/**
	 * Handles the action events of the frame's buttons.
	 */
	class SysParamFrameActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			// The source is matched by identity against the six frame buttons, and any other
			// source is ignored.
			Object object = event.getSource();

			if (object == addBtn) {

				addBtn_Action();
			} else if (object == remBtn) {

				remBtn_Action();
			} else if (object == modBtn) {

				modBtn_Action();
			} else if (object == okBtn) {

				okBtn_Action();
			} else if (object == cancelBtn) {

				cancelBtn_Action();
			} else if (object == saveBtn) {

				saveBtn_Action();
			}
		}
	}

}
