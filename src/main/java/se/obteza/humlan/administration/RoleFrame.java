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
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyRoleTypesCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for Roles.
 * 
 * 
 */
public class RoleFrame extends BookitJFrame {

	private static final long serialVersionUID = -4667715669497875351L;

	/**
	 * The roles shown in the table; it is also passed to the dialog to offer the parent roles.
	 */
	private OrderedTable<Integer,SyRoleCon> valueOrdTab;		// Objects of Role
	private OrderedTable<Integer,SyRoleTypesCon> roleTypeOrdTab;	// Objects of RoleTypes

	private SyRole role;                  // Role object for DB manipulation
	private RoleDlg roleDlg;               // Dialog for information
	private int modRow = -1;               // Table row edited by the modify dialog

	/**
	 * Column indexes used by the model, the headers, the tooltips and the renderers; NO_OF_COL
	 * must match the number of columns.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_DESC = 1;
	private static final int COL_ROLE_TYPE = 2;
	private static final int COL_ACCESS_OTHER_UNIT = 3;
	private static final int COL_ACCESS_BORROWER = 4;
	private static final int COL_PRE_CHOOSED_UNIT = 5;
	private static final int NO_OF_COL = 6;

	private OrderedTableModel<Integer,SyRoleCon> roleTableModel;
	private BookitJTable<Integer,SyRoleCon> roleTable;
		
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	private String[] roleTableHeaders;
	private String[] roleTableHeadersToolTip;

	/**
	 * Constructs a RoleFrame.
	 * 
	 * @throws SQLException if a database access error occurs
	 * @throws ConnectionException if the connection didn't succeed
	 * @throws BTJCreateFrameException if frame creation failed
	 */
	public RoleFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));

		// Button registration runs before initBTJ. initBTJ creates the database connection and
		// loads the role types, which must exist before any dialog opens.
		initBTJOnce();
		initBTJ();

		// Built after initBTJ because the headers come from initTexts, which is expected to have
		// run by then.
		roleTableModel = createTableModel();
		roleTable = createTable(roleTableModel);

		// Fill the table with SyRoleCon objects
		try {
			// If loading fails, the error is shown and the table stays empty instead of aborting
			// construction.
			valueOrdTab = role.getAllRoles();
			roleTableModel.setData(valueOrdTab);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		add(new JScrollPane(roleTable), "w 600:1000:max, grow, push, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(addBtn, "cell 0 0");
		buttonPanel.add(modBtn, "cell 1 0");
		buttonPanel.add(delBtn, "cell 2 0");
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");
		add(buttonPanel, "align right");

		// Add listeners
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pack();
			}
		});
	}
	
	/**
	 * Creates a table model for this frame.
	 * 
	 * @return the model
	 */
	private OrderedTableModel<Integer,SyRoleCon> createTableModel() {

		return new OrderedTableModel<Integer,SyRoleCon>(new OrderedTable<>(), roleTableHeaders) {
			
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				SyRoleCon item = getAt(rowIndex);
				if (item == null)
					return null;

				switch (columnIndex) {
					case COL_NAME:
						return item.nameStr;
					case COL_DESC:
						return item.descStr;
					case COL_ROLE_TYPE:
						return item.roleTypeName;
					case COL_ACCESS_OTHER_UNIT:
						return item.accessOtherUnits;
					case COL_ACCESS_BORROWER:
						return item.accessAllPatrons;
					case COL_PRE_CHOOSED_UNIT:
						return item.defUnitSelected;
					default:
						return null;
				}
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {

				// The tick columns come last, from COL_ACCESS_OTHER_UNIT onward, and have no cell
				// tooltip. Relies on that column order.
				if (colIndex >= COL_ACCESS_OTHER_UNIT) {
					return null;
				} else {
					return super.getTooltipText(rowIndex,  colIndex);
				}
			}

			@Override
			public String getHeadToolTipText(int colIndex) {

				// Only the three tick columns have header tooltips; for the others the array entry
				// is null.
				return roleTableHeadersToolTip[colIndex];
			}
		};
	}

	/**
	 * Creates a table for this frame.
	 * 
	 * @param model the model
	 * @return the table
	 */
	private BookitJTable<Integer,SyRoleCon> createTable(OrderedTableModel<Integer,SyRoleCon> model) {

		BookitJTable<Integer,SyRoleCon> table = new BookitJTable<>(model);

		// One width per column, in the COL_ order; six values for NO_OF_COL.
		table.setPreferredColumnWidths(Arrays.asList(280, 520, 300, 25, 75, 75));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.getColumnModel().getColumn(COL_ACCESS_OTHER_UNIT).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_ACCESS_BORROWER).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_PRE_CHOOSED_UNIT).setCellRenderer(new BooleanTickTableCellRenderer());
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				// Enter in the table behaves like the modify button.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					roleTable_actionPerformed();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					roleTable_itemStateChanged();
				}
			}
		});

		return table;
	}

	/**
	 * Initializes all strings on this frame.
	 */
	@Override
	public void initTexts() {
		
		roleTableHeaders = new String[NO_OF_COL];
		roleTableHeaders[COL_NAME] = getString("head_name");
		roleTableHeaders[COL_DESC] = getString("head_desc");
		roleTableHeaders[COL_ROLE_TYPE] = getString("head_role_type");
		roleTableHeaders[COL_ACCESS_OTHER_UNIT] = getString("head_access_other_unit");
		roleTableHeaders[COL_ACCESS_BORROWER] = getString("lbl_access_all_patrons_short");
		roleTableHeaders[COL_PRE_CHOOSED_UNIT] = getString("txt_pre_choosed_unit_short");

		roleTableHeadersToolTip = new String[NO_OF_COL];
		roleTableHeadersToolTip[COL_ACCESS_OTHER_UNIT] = getString("head_access_other_unit_long");
		roleTableHeadersToolTip[COL_ACCESS_BORROWER] = getString("lbl_access_all_patrons");
		roleTableHeadersToolTip[COL_PRE_CHOOSED_UNIT] = getString("txt_pre_choosed_unit");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		dbConn = new DBConn(this);

		role = new SyRole(dbConn);

		clearAll();

		// Get all RoleTypes
		getRoleTypes();
	}

	/**
	 * Warn if the frame closes without any save.
	 */
	@Override
	public boolean canClose() {

		// An enabled save button means some add, change or delete has not been committed yet.
		if (saveBtn.isEnabled()) {

			// Warning dialog
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			// YES commits before closing, CANCEL keeps the frame open, and any other answer closes
			// without a commit.
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();

				} catch (SQLException e) {
					displayExceptionDlg(e);
					// eat the exception but don't shut down
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Closes this frame and the RoleDlg object.
	 */
	@Override
	public void close() {

		if (roleDlg != null) {
			roleDlg.close();
		}

		super.close();
	}

	/**
	 * Callback from dialog after close by the ok or cancel button.
	 * 
	 * @param data the returned data from dialog(SyRoleCon object or null)
	 * @param type the type of operation
	 */
	@Override
	public void dlgCallback(Object data, int type) {

		// The dialog stays open if the database call fails, so the user can correct the input and
		// press OK again.
		if (data != null) {
			// Save to database and update the table
			try {
				roleDlg.setWaitCursor();

				SyRoleCon roleCon = (SyRoleCon) data;

				switch (type) {
					case 0:	// add
						role.addRole(roleCon);
						// Uses the ID that addRole set on roleCon, so the row key matches the
						// database row.
						roleTable.addRow(Integer.valueOf(roleCon.idint), roleCon);
						enableSave(true);
						break;

					case 1:	// modify
						role.updateRole(roleCon);
						// Replaces the row that was selected when the modify dialog was opened.
						roleTable.updateRow(Integer.valueOf(roleCon.idint), modRow, roleCon);
						enableSave(true);
						break;

					default:
						break;
				}

				// Reached only when the database call succeeded; errors skip it and leave the
				// dialog open.
				closeDlg();

			} catch (SQLException e) {
				roleDlg.setDefaultCursor();
				roleDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				roleDlg.handleError();
			}

		} else { // Press Cancel
			closeDlg();
		}
	}

	/**
	 * Things to do when closing roleDlg
	 */
	private void closeDlg()
	{
		roleDlg.setVisible(false);
		roleDlg.setDefaultCursor();
		setDefaultCursor();

		// The dialog is disposed after each use, so showDlg builds a new one next time with fresh
		// combo box contents.
		if (roleDlg != null) {
			roleDlg.close();
			roleDlg = null;
		}
		// Deferred so focus is requested after the dialog has closed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				roleTable.requestFocusInWindow();
			}
		});

		toFront();
	}

	/**
	 * Callback from dialog after close by the close button.
	 */
	@Override
	public void dlgCallback() {

		// With the dialog still showing, the close request is sent to the dialog and the frame
		// stays open.
		if (roleDlg != null && roleDlg.isVisible()) {
			roleDlg.setDefaultCursor();
			roleDlg.toFront();
			roleDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Inserts data into database.
	 * 
	 * @param data the data to insert
	 * @return the id of the inserted role
	 * @throws SQLException if a database access error occurs
	 */
	private Integer insertValue(Object data) throws SQLException {

		SyRoleCon roleCon = (SyRoleCon) data;
		role.addRole(roleCon);
		enableSave(true);

		return new Integer(roleCon.idint);
	}

	/**
	 * Updates data in database.
	 * 
	 * @param data the data to update
	 * @return the id of the updated role
	 * @throws SQLException if a database access error occurs
	 */
	private Integer updateValue(Object data) throws SQLException {

		SyRoleCon roleCon = (SyRoleCon) data;

		role.updateRole(roleCon);
		enableSave(true);

		return new Integer(roleCon.idint);
	}

	/**
	 * Get the Role Types objects and store them in the OrderedTable roleTypeOrdTab.
	 */
	private void getRoleTypes() {

		try {
			roleTypeOrdTab = role.getRoleTypes();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Show a RoleDlg with regard to the given type.
	 * 
	 * @param type the type of operation
	 */
	private void showDlg(int type) {

		int row = roleTable.getSelectedRow();

		// 0 = add, 1 = modify
		if (type == 0 ||
				 (type == 1 && row >= 0)) {
			setWaitCursor();

			if (roleDlg == null) {
				roleDlg = new RoleDlg(this, false);
			}

			switch (type) {
				case 0:
					roleDlg.setDlgInfo(new SyRoleCon(), type, valueOrdTab, roleTypeOrdTab);
					break;

				case 1:
					// A clone is passed because getData writes into the given object; cancelling
					// then leaves the table row untouched.
					modRow = row;
					roleDlg.setDlgInfo(roleTable.getSelectedObject().clone(), type, valueOrdTab, roleTypeOrdTab);
					break;

				default:
					break;
			}

			roleDlg.show();
		}
	}

	/**
	 * Resets the table and other fields to default values.
	 */
	private void clearAll() {

		if (roleTableModel != null)
			roleTableModel.clear();

		addBtn.setEnabled(true);
		enableMod(false);
		enableSave(false);
	}

	/**
	 * Changes the state of save Option depending on the state of other objects.
	 * 
	 * @param state the state of Option
	 */
	private void enableSave(boolean state) {

		// Calls setEnabled only when the state actually changes.
		if (state == saveBtn.isEnabled())
			return;

		saveBtn.setEnabled(state);
	}

	/**
	 * Changes the state of modify and delete Options depending on the state of
	 * other objects.
	 * 
	 * @param state the state of Option
	 */
	private void enableMod(boolean state) {

		modBtn.setEnabled(state);
		delBtn.setEnabled(state);
	}

	/**
	 * Registers the standard buttons of this frame.
	 */
	private void initBTJOnce() {

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		setInsertBtn(addBtn);
		setDeleteBtn(delBtn);
	}

	/** 
	 * Called after table selection has changed.
	 * Update button states.
	 */
	private void roleTable_itemStateChanged() {

		if (roleTable.getSelectedObject() == null) {
			enableMod(false);
		} else {
			enableMod(true);
		}
	}

	/**
	 * SymAction class for this frame.
	 * 
	 */
	private class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == addBtn) {
				addBtn_Action();			// Add role

			} else if (object == modBtn) {
				modBtn_Action();			// Modify role

			} else if (object == delBtn) {
				remBtn_Action();			// Delete role

			} else if (object == okBtn) {
				okBtn_Action();			// Commit and close

			} else if (object == cancelBtn) {
				cancelBtn_Action();

			} else if (object == saveBtn) {
				saveBtn_Action();			// Save
			}
		}
	}

	private void roleTable_actionPerformed() {

		// "Click" the modify button
		modBtn.doClick();
	}

	/**
	 * Shows the add dialog.
	 */
	private void addBtn_Action() {

		showDlg(0);
	}

	/**
	 * Shows the modify dialog.
	 */
	private void modBtn_Action() {

		showDlg(1);
	}

	/**
	 * Deletes the selected role.
	 */
	private void remBtn_Action() {

		int row = roleTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();
			try {
				// The database delete comes first; the table row is removed only if it succeeds.
				role.deleteRole(roleTable.getSelectedObject().idint);
				roleTable.deleteRow(row);
				enableSave(true);

			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		}
	}

	/**
	 * Commits changes and closes the frame.
	 */
	private void okBtn_Action() {

		setWaitCursor();
		try {
			// The frame closes only after a successful commit; on error it stays open with the
			// changes still uncommitted.
			dbConn.commit();

			close();

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Closes the frame after asking about unsaved changes.
	 */
	private void cancelBtn_Action() {

		if( canClose() ) {
			close();
		}
	}

	/**
	 * Saves the change.
	 */
	private void saveBtn_Action() {

		setWaitCursor();
		try {
			dbConn.commit();
			// Saving commits without closing; the save button turns off until the next change.
			enableSave(false);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
}
