/*
 * Administration window that lists catalog types in a sortable, single-selection table and lets
 * the user add, edit and delete them. Add and Edit open a CatalogTypeDlg, which reports back
 * through dlgCallback. The frame then writes the change through CatalogType on the frame's DBConn,
 * reloads the whole table and enables Save. An enabled Save button marks writes made since the
 * last commit; Save and OK commit the connection, and Cancel asks first when Save is enabled.
 * Table events and button clicks are routed to the valueMLst_* and *_Action handlers.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class CatalogTypeFrame extends BookitJFrame {

	private static final long serialVersionUID = 9212341810786817491L;

	/**
	 * Column indices used by getValueAt, tableHeaders and the width list in createTable; all three
	 * must follow this same order.
	 */
	private static final int COL_ID = 0;
	private static final int COL_NAME = 1;
	private static final int COL_DESC = 2;
	private static final int COL_SEARCH_WORD = 3;
	private static final int COL_INDEX = 4;
	private static final int COL_VISIBLE = 5;
	private static final int COL_VALIDATE = 6;
	private static final int COL_CHOOSABLE = 7;

	/**
	 * Rows from catalogType.getAllInfo, replaced on every fillValueMLst and also handed to the
	 * dialog in showDlg.
	 */
	private OrderedTable<Integer, CatalogTypeCon> valueOrdTab;

	private CatalogType catalogType;
	private CatalogTypeDlg catalogTypeDlg;
	/**
	 * createTableModel reads this in the constructor, so initTexts must have filled it by then or
	 * the model gets no headers.
	 */
	private String[] tableHeaders;
	
	private OrderedTableModel<Integer, CatalogTypeCon> tableModel;
	private BookitJTable<Integer, CatalogTypeCon> valueTable;
	
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	public CatalogTypeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		this.setLayout(new MigLayout("fill"));
		
		setVisible(false);

		initBTJOnce();
		// Creates dbConn and catalogType, which fillValueMLst below needs.
		initBTJ();

		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		this.add(new JScrollPane(valueTable), "w 670, h 250, grow, pushy, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(delBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		this.add(buttonPanel, "align right");
		
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// Sets the starting button state: Add depends on the "mod" restriction, while Edit, Delete
		// and Save stay disabled until a row is selected or a write happens.
		clearAll();

		// A failed load only shows the error, and the frame is still built with an empty table.
		try {
			fillValueMLst();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		pack();
	}

	private OrderedTableModel<Integer, CatalogTypeCon> createTableModel() {
        return new OrderedTableModel<Integer, CatalogTypeCon>(new OrderedTable<Integer, CatalogTypeCon>(), tableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CatalogTypeCon item = getAt(rowIndex);

                // Rows without an item show as empty cells.
                if (item == null) return null;

                switch (columnIndex) {
                case COL_ID:
                    return item.catalogTypeIdint;
                case COL_NAME:
                    return item.nameStr;
                case COL_DESC:
                    return item.descStr;
                case COL_SEARCH_WORD:
                    return item.searchCodeStr;
                case COL_INDEX:
                    // The flag is stored as an int and only 1 counts as checked, so 0 or 2 both
                    // display unchecked.
                    return (item.createIndexint == 1);
                case COL_VISIBLE:
                    return item.visiblebool;
                case COL_VALIDATE:
                    return item.validateRecord;
                case COL_CHOOSABLE:
                    return item.chooseBool;
                default:
                    return null;
                }
            }
        };
    }

	private BookitJTable<Integer, CatalogTypeCon> createTable(OrderedTableModel<Integer, CatalogTypeCon> model) {
		BookitJTable<Integer, CatalogTypeCon> table = new BookitJTable<Integer, CatalogTypeCon>(model);
		// One width per column in COL_ order, e.g. 200 goes to COL_INDEX and 64 to COL_DESC.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{60, 100, 64, 60, 200, 60, 60, 60}));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		
		// BookitJTable signals through named property changes. Enter acts like Edit, and a
		// selection change refreshes the Edit and Delete buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}

			}
		});
		return table;
	}

	@Override
	public void initTexts() {
		tableHeaders = new String[8];
		tableHeaders[COL_ID] = getString("head_id");
		tableHeaders[COL_NAME] = getString("head_name");
		tableHeaders[COL_SEARCH_WORD] = getString("head_search_code");
		tableHeaders[COL_INDEX] = getString("head_to_index");
		tableHeaders[COL_DESC] = getString("head_desc");
		tableHeaders[COL_VISIBLE] = getString("head_visible");
		tableHeaders[COL_VALIDATE] = getString("head_validate");
		tableHeaders[COL_CHOOSABLE] = getString("head_choosable");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		dbConn = new DBConn(this);

		catalogType = new CatalogType(dbConn);
	}

	/**
	 * An enabled Save button counts as unsaved work. YES commits and closes, and a failed commit
	 * keeps the frame open. CANCEL keeps the frame open, and any other answer closes without
	 * committing.
	 */
	public boolean canClose() {

		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION)
				return false;
		}
		return true;
	}

	public void close() {
		// Closes the dialog first so it does not stay open after the frame is gone.
		if (catalogTypeDlg != null)
			catalogTypeDlg.close();

		super.close();
	}

	public void setUserId(String userId) {
		// A null id leaves the selection unchanged; otherwise the row at the position valueOrdTab
		// reports is selected.
		if (userId != null) {
			int indexOf = valueOrdTab.indexOf(userId);
			valueTable.changeSelection(indexOf, indexOf);
		}
	}

	/**
	 * Called by the dialog. Null data means it was dismissed, so it is only closed. Type 0
	 * inserts, type 1 updates, and any other type just reloads. On a database error the dialog
	 * stays open with the error code so the user can correct the entry.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		if (data != null) {
			try {
				catalogTypeDlg.setWaitCursor();
				CatalogTypeCon catalogTypeCon = (CatalogTypeCon) data;

				// 0 = insert, 1 = update
				switch (type) {
					case 0 :
						insertValue(catalogTypeCon);
						break;
					case 1 :
						updateValue(catalogTypeCon);
						break;
				}

				// Reloads before closing so the new or changed row is already in the table.
				fillValueMLst();
				closeDlg();
			} catch (SQLException e) {
				catalogTypeDlg.setDefaultCursor();
				catalogTypeDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				catalogTypeDlg.handleError();
			}
		} else
			closeDlg();
	}

	/**
	 * Hides and closes the dialog and drops the reference, so the next showDlg builds a fresh one.
	 * The focus request is deferred with invokeLater so it runs after the window changes have been
	 * handled.
	 */
	private void closeDlg() {
		catalogTypeDlg.setVisible(false);
		catalogTypeDlg.setDefaultCursor();
		setDefaultCursor();

		if (catalogTypeDlg != null) {
				catalogTypeDlg.close();
			catalogTypeDlg = null;
		}

		SwingUtilities.invokeLater(new Runnable(){

			public void run() {
				valueTable.requestFocusInWindow();
			}});
		
		toFront();
	}

	/**
	 * A visible dialog means the error belongs to it, so the dialog is restored for another
	 * attempt; otherwise the base class handles the callback.
	 */
	public void dlgCallback() {

		if (catalogTypeDlg != null && catalogTypeDlg.isVisible()) {
			catalogTypeDlg.setDefaultCursor();
			catalogTypeDlg.toFront();
			catalogTypeDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	private int insertValue(Object data) throws SQLException {
		CatalogTypeCon catalogTypeCon = (CatalogTypeCon) data;
		catalogType.insert(catalogTypeCon);
		// Marks an uncommitted write so canClose will warn about it.
		enableSave(true);
		return catalogTypeCon.catalogTypeIdint;
	}

	private int updateValue(Object data) throws SQLException {
		CatalogTypeCon catalogTypeCon = (CatalogTypeCon) data;
		catalogType.update(catalogTypeCon);
		enableSave(true);
		return catalogTypeCon.catalogTypeIdint;
	}

	private void deleteValue(Object data) throws SQLException {
		CatalogTypeCon catalogTypeCon = (CatalogTypeCon) data;
		catalogType.delete(catalogTypeCon.catalogTypeIdint);
		enableSave(true);
	}

	private void getValues() throws SQLException {
		valueOrdTab = catalogType.getAllInfo();
	}

	// type: 0 = insert, 1 = update
	private void showDlg(int type) {
		// Add always opens the dialog, Edit only with a selected row, and any other type does
		// nothing.
		int row = valueTable.getSelectedRow();
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();

			// An open dialog is reused rather than created again.
			if (catalogTypeDlg == null)
				catalogTypeDlg = new CatalogTypeDlg(this, false);

			switch (type) {
				case 0 :
					catalogTypeDlg.setDlgInfo(new CatalogTypeCon(), valueOrdTab, type);
					break;
				case 1 :
					// The dialog receives a clone of the selected row, not the row object held in
					// the table.
					catalogTypeDlg.setDlgInfo(valueTable.getSelectedObject().clone(), valueOrdTab, type);
					break;
			}

			catalogTypeDlg.show();
		}
	}

	private void clearAll() {
		// Also used in the constructor, before any data is loaded.
		tableModel.clear();
		
		if (isRestricted("mod"))
			addBtn.setEnabled(false);
		else
			addBtn.setEnabled(true);
			
		enableMod(false);
		enableSave(false);
	}

	private void fillValueMLst() throws SQLException {
		tableModel.clear();
		getValues();
		tableModel.setData(valueOrdTab);
	}

	private void enableSave(boolean state) {
		// Does nothing when the state is unchanged.
		if (state == saveBtn.isEnabled())
			return;

		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state) {
		if (state == modBtn.isEnabled())
			return;

		modBtn.setEnabled(state);
		delBtn.setEnabled(state);
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setDeleteBtn(delBtn);
		setInsertBtn(addBtn);
		setSaveBtn(saveBtn);
	}

	void valueMLst_itemStateChanged() {
		// No selection disables Edit and Delete. A selection enables them only when the user is
		// not restricted from "mod".
		if (valueTable.getSelectedObject() == null)
			enableMod(false);
		else {
			if (!modBtn.isEnabled() && !isRestricted("mod"))
				enableMod(true);
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == delBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
		}
	}

	void valueMLst_actionPerformed() {
		// Enter opens the editor only when Edit is enabled, so the keyboard cannot get round the
		// restriction.
		if (modBtn.isEnabled())
			modBtn.doClick();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	void remBtn_Action() {
		int row = valueTable.getSelectedRow();
		// Deletes at once without confirmation and then reloads. On an error the cursor is
		// restored before the message is shown.
		if (row >= 0) {
			setWaitCursor();
			try {
				deleteValue(valueTable.getSelectedObject());
				fillValueMLst();
				valueTable.requestFocusInWindow();
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();

		try {
			// The frame closes only after a successful commit, and a failed commit leaves it open.
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action() {
		setWaitCursor();

		// canClose may commit or ask the user, and a refusal keeps the frame open.
		if (canClose())
			close();

		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			setDefaultCursor();

			// With Save disabled, canClose no longer warns on Cancel.
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
}
