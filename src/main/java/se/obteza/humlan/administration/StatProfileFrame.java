/*
 * Shows the statistics profile templates from the database in a five-column table and lets the
 * user add, modify and delete them through a StatProfileDlg dialog. The constructor runs initBTJ,
 * which opens a DBConn, builds the stType, stTemplate, stColumn and stGroupBy access objects and
 * loads the table model, before the table is built on that model. Add and modify open the dialog
 * through showDlg. The dialog reports back through dlgCallback, which writes the change with
 * stTemplate and updates the table row. The OK and Save buttons and the close warning call
 * dbConn.commit, and an enabled Save button marks uncommitted changes.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.StColumn;
import se.obteza.humlan.database.stat.StGroupBy;
import se.obteza.humlan.database.stat.StGroupByCon;
import se.obteza.humlan.database.stat.StTemplate;
import se.obteza.humlan.database.stat.StTemplateCon;
import se.obteza.humlan.database.stat.StType;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class StatProfileFrame extends BookitJFrame {
	
	private static final long serialVersionUID = 1L;
	
	// Database access
	private StType stType;
	private StTemplate stTemplate;
	private StColumn stColumn;
	private StGroupBy stGroupBy;
	
	// Dialog
	private StatProfileDlg statProfileDlg;
	/**
	 * Index of the table row being edited, stored by showDlg when a modify dialog opens and read
	 * by dlgCallback to update that row; it stays -1 until the first modify.
	 */
	private int modRow = -1;
	
	// Data
	private Map<Integer, OrderedTable<String, String>> stColumnMap;
	/**
	 * Lookup data for the dialog, fetched together in showDlg each time a new dialog is created
	 * and handed to the dialog before it is shown.
	 */
	private Map<Integer, StGroupByCon> stGroupByMap;
	private OrderedTable<Integer, String> stTypeOrdTab;
	
	// Table
	private BookitJTable<Integer, StTemplateCon> statProfileTable;
	private OrderedTableModel<Integer, StTemplateCon> statProfileTableModel;
	/**
	 * Header texts filled by initTexts and indexed by the COL_ constants; the table model is built
	 * from this array in initBTJ.
	 */
	private String[] columnNames;
	/**
	 * Full header text for the public column, shown as that column's header tooltip because the
	 * header itself uses the short text.
	 */
	private String head_public_long;
	
	// Columns in the table
	private static final int COL_PROFILE_NAME = 0;
	/**
	 * The column indices must agree with columnNames, with getValueAt in the table model and with
	 * the order of the widths in createStatProfileTable.
	 */
	private static final int COL_TYPE = 1;
	private static final int COL_GROUP_BY = 2;
	private static final int COL_SHOW = 3;
	private static final int COL_PUBLIC = 4; 
	
	/**
	 * Size of columnNames; it must equal the number of COL_ constants.
	 */
	private static final int NO_OF_COL = 5;
	
	// Buttons
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private final JButton okBtn = new DefaultActionButton();
	private final JButton cancelBtn = new DefaultActionButton();
	private final JButton saveBtn = new DefaultActionButton();

	public StatProfileFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		
		super();
		
		// Initialize layout
		setLayout(new MigLayout("fill"));
		
		// BTJ-specific initialization
		initBTJOnce();
		// initBTJ must run before createStatProfileTable, because it is what creates
		// statProfileTableModel; without it the table would get a null model.
		initBTJ();
		
		// Create table
		statProfileTable = createStatProfileTable(statProfileTableModel);
		// Create scrollpane
		JScrollPane scrollPane = new JScrollPane(statProfileTable);
		
		// Add scrollpane
		add(scrollPane, "w 900:pref:max, grow, push, wrap");
		
		// Create panel for buttons
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		
		// Add buttons to their panel
		buttonPanel.add(addBtn, "cell 0 0");
		buttonPanel.add(modBtn, "cell 1 0");
		buttonPanel.add(remBtn, "cell 2 0");
		// The second row places the window buttons under the add, edit and delete buttons.
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");

		// Add panel with buttons to window
		add(buttonPanel, "align right");

		// Initialize listeners
		SymAction lSymAction = new SymAction();
		// One listener serves all six buttons; SymAction picks the action by comparing the event
		// source with each button.
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction); 

		// Pack window
		pack();
	}

	/**
	 * Rebuilds the header array on each call; reInitiate passes the new array to the table through
	 * changeHeaders.
	 */
	public void initTexts() {

		columnNames = new String[NO_OF_COL];

		columnNames[COL_PROFILE_NAME] = getString("head_name");
		columnNames[COL_TYPE] = getString("head_type");
		columnNames[COL_GROUP_BY] = getString("head_group_by");
		columnNames[COL_SHOW] = getString("head_show_fields");
		columnNames[COL_PUBLIC] = getString("head_public_short");
		
		head_public_long = getString("head_public");
		
		// Buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	/**
	 * Restrictions are applied here, when the frame is attached to the screen: a restricted add
	 * leaves the add button disabled, and the delete button is registered only when neither modify
	 * nor remove is restricted.
	 */
	public void addNotify() {
		super.addNotify();
		
		// If the "Add" operation is restricted, disable the "Add" button.
		if (isRestricted("add"))
			addBtn.setEnabled(false);
		else
			// Otherwise, set the insert button.
			setInsertBtn(addBtn);
		
		// Don't set delete button if either the "Modify" or "Remove" operation is restricted.
		if(!isRestricted("mod") && !isRestricted("rem"))
			setDeleteBtn(remBtn);
	}

	/**
	 * Registers the OK, cancel and save buttons with the base frame; the constructor calls it
	 * once, while initBTJ is public and overridden.
	 */
	private void initBTJOnce() {
		// Set buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		super.initBTJ();

		// Create database conection
		dbConn = new DBConn(this);

		// Create other database access objects
		stType = new StType(dbConn);
		stTemplate = new StTemplate(dbConn);
		stColumn = new StColumn(dbConn);
		stGroupBy = new StGroupBy(dbConn);
		
		// Set state of buttons to disabled
		enableSave(false);
		enableMod(false);

		// Get data for table
		OrderedTable<Integer,StTemplateCon> statProfileData = new OrderedTable<Integer,StTemplateCon>();
		// The table data starts empty, so if getAll fails the model is built from an empty table
		// and the frame still opens.
		try {
			statProfileData = stTemplate.getAll(false);
		} catch(SQLException e) {
			displayExceptionDlg(e);
			// Let the table be empty in case of error.
		}
		statProfileTableModel = createStatProfileTableModel(statProfileData);
	}

	public void reInitiate() {

		super.reInitiate();

		if (statProfileDlg != null)
			statProfileDlg.reInitiate();

		// Reload table headers
		statProfileTable.changeHeaders(columnNames);
	}

	public boolean canClose() {
		// If there are unsaved items and the user do not want to save then
		// cancel close operation
		if (saveBtn.isEnabled()) {
			// An enabled Save button means uncommitted changes. Answer 0 commits first, answer 2
			// keeps the frame open, and any other answer closes without committing.
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			// 0 = save before closing
			if (answer == 0) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// Cancel close if exception has been thrown
					return false;
				}
			// 2 = cancel
			} else if (answer == 2)
				return false;
		}
		// If there is a dialog open, we may close it - nothing done here.

		return true;
	}

	/**
	 * Called from close operation.
	 */
	public void close() {
		// Close dialog
		if (statProfileDlg != null)
			statProfileDlg.close();
		
		super.close();
	}

	/**
	 * While the dialog is visible, error handling goes back to the dialog: its cursor is reset, it
	 * is brought to the front and handleError is called; otherwise the base frame handles it.
	 */
	public void dlgCallback() {

		if (statProfileDlg != null && statProfileDlg.isVisible()) {
			statProfileDlg.setDefaultCursor();
			statProfileDlg.toFront();
			statProfileDlg.handleError();
		} else
			super.dlgCallback();
	}

	/**
	 * data is null when the dialog was closed without a result. type 0 inserts a row and type 1
	 * updates the row that was selected when the dialog was opened.
	 */
	public void dlgCallback(Object data, int type) {

		// A null result only closes the dialog and writes nothing.
		if (data != null)
		{
			StTemplateCon stTemplateCon = (StTemplateCon) data;
			
			try {
				setWaitCursor();
				statProfileDlg.setWaitCursor();
	
				switch (type) {
				case 0: // new
					// insertValue returns the idInt held by the same object after
					// stTemplate.insert, and that value becomes the key of the new table row.
					stTemplateCon.idInt = insertValue(stTemplateCon);
					statProfileTable.addRow(stTemplateCon.idInt, stTemplateCon);
					break;
				case 1: // modify
					updateValue(stTemplateCon);
					statProfileTable.updateRow(stTemplateCon.idInt, modRow, stTemplateCon);
					break;
				}
				
				// The dialog closes only after the database write succeeded; on SQLException it
				// stays open with the error code so the user can correct the input.
				closeDlg();
				
			} catch (SQLException e) {

				statProfileDlg.setDefaultCursor();
				statProfileDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				statProfileDlg.handleError();
			}
	
		} else
			closeDlg();
	}

	private void closeDlg() {

		// Close dialog
		statProfileDlg.setVisible(false);
		statProfileDlg.setDefaultCursor();
		setDefaultCursor();
		if (statProfileDlg != null) {
			statProfileDlg.close();
			// Dropping the reference makes the next showDlg build a new dialog and fetch the
			// lookup data again.
			statProfileDlg = null;
		}
		toFront();
	}

	private void enableSave(boolean state) {
		// Returns early when the button is already in the requested state.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled())
			return;
		saveBtn.setEnabled(state);
	}

	/**
	 * Enables or disables the Mod-button and delete button
	 * in the item edit field.
	 * @param state boolean
	 */

	private void enableMod(boolean state) {
		// Enable/disable edit button unless it is restricted from this user's profile
		if ((state && !modBtn.isEnabled()) || (!state && modBtn.isEnabled())) 
			if(isRestricted("mod"))
				modBtn.setEnabled(false);
			else
				modBtn.setEnabled(state);
		// Enable/disable delete button unless it is restricted from this user's profile
		if ((state && !remBtn.isEnabled()) || (!state && remBtn.isEnabled()))
			if(isRestricted("rem") || isRestricted("mod"))
				remBtn.setEnabled(false);
			else {
				remBtn.setEnabled(state);
				// The base frame's delete binding follows the button: it is set when the button is
				// enabled and removed when it is disabled.
				if (state)
					setDeleteBtn(remBtn);
				else
					removeDeleteBtn();
			}
	} // end of private void enableMod(boolean state)

	// Insert new instance into database
	private Integer insertValue(StTemplateCon stTemplateCon) throws SQLException {
		
		stTemplate.insert(stTemplateCon);

		return stTemplateCon.idInt;
	}

	// Update instance in database
	private void updateValue(StTemplateCon stTemplateCon) throws SQLException {

		stTemplate.update(stTemplateCon);
	}

	// Delete instance from database
	private void deleteValue(StTemplateCon stTemplateCon) throws SQLException {

		stTemplate.delete(stTemplateCon.idInt);
	}

	// type: 0 = new, 1 = modify
	private void showDlg(int type) {

		// getSelectedRow gives -1 with no selection, so modify does nothing then, while add always
		// goes on.
		int row = statProfileTable.getSelectedRow();

		if (type == 0 || (type == 1 && row >= 0)) {

			setWaitCursor();

			if (statProfileDlg == null) {

				statProfileDlg = new StatProfileDlg(this, false);
				
				try {
					// All three lookups are loaded together. If any fails, the new dialog is
					// discarded, so the next attempt builds a new one and loads them again.
					stColumnMap = stColumn.getAll();
					stGroupByMap = stGroupBy.getAll();
					stTypeOrdTab = stType.getAll();
				} catch(SQLException e) {
					setDefaultCursor();
					statProfileDlg.close();
					statProfileDlg = null;
					displayExceptionDlg(e);
					//If errors occur while loading data, abort this method call.
					return;
				}
			}
			
			// The lookup data is passed on every show, also when an existing dialog is reused.
			statProfileDlg.setStColumnMap(stColumnMap);
			statProfileDlg.setStGroupByMap(stGroupByMap);
			statProfileDlg.setStTypeOrdTab(stTypeOrdTab);
			
			switch (type) {
			case 0:
				statProfileDlg.setDlgInfo(new StTemplateCon(), type);
				break;
			case 1:
				StTemplateCon stTemplateCon = statProfileTable.getSelectedObject();
				modRow = row;
				// The dialog gets a clone, not the table's own object; the table row changes only
				// through dlgCallback.
				statProfileDlg.setDlgInfo(stTemplateCon.clone(), type);
				break;
			}
			statProfileDlg.show();
		}
	}

	// Inner class *****************************

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
		}
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	void remBtn_Action() {

		// Focus returns to the table before the selection is read.
		statProfileTable.requestFocusInWindow();
		int selrow = statProfileTable.getSelectedRow();
		if (selrow != -1) {
			setWaitCursor();
			try {
				StTemplateCon stTemplateCon = statProfileTable.getSelectedObject();
				// The row is deleted in the database first and removed from the table only if that
				// delete succeeds; there is no confirmation step.
				deleteValue(stTemplateCon);
				statProfileTable.deleteRow(selrow);
				setDefaultCursor();
			} catch(SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();

		try {
			// close runs only if the commit succeeds; on failure the frame stays open with the
			// error shown.
			dbConn.commit();
			close();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	void cancelBtn_Action() {
		setWaitCursor();

		// Cancel goes through canClose, so any unsaved-changes warning comes first.
		if (canClose())
			close();

		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();

		try {
			dbConn.commit();
			// After a successful commit, disabling Save stops canClose from warning.
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		setDefaultCursor();
	}

	private BookitJTable<Integer, StTemplateCon> createStatProfileTable(
			BookitJTableModel<Integer, StTemplateCon> model) {
		
		BookitJTable<Integer, StTemplateCon> table = new BookitJTable<Integer, StTemplateCon>(model);

		// Enter opens the modify dialog, a selection change turns the edit and delete buttons on
		// or off, and a data change enables Save directly, bypassing enableSave.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				// Check which event
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					modBtn_Action();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					boolean isRowSelected = !statProfileTable
							.getSelectionModel().isSelectionEmpty();
					enableMod(isRowSelected);
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					saveBtn.setEnabled(true);
				}
			}
		});

		// Widths in column order: name 100, type 100, group by 292, show 292, public 25.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{100,100,292,292, 25}));
		// The public column shows the boolean publicbool through a dot renderer rather than as
		// text.
		table.getColumnModel().getColumn(COL_PUBLIC).setCellRenderer(new BooleanDotTableCellRenderer());

		return table;
	}
	
	private OrderedTableModel<Integer, StTemplateCon>
		createStatProfileTableModel(OrderedTable<Integer, StTemplateCon> statProfileData) {
		return new OrderedTableModel<Integer, StTemplateCon>(statProfileData, columnNames) {

			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				StTemplateCon stTemplateCon = this.getAt(rowIndex);
				// Rows with no object show empty cells in every column.
				if(stTemplateCon == null)
					return null;
				Object ret = null;

				// name
				if(columnIndex == StatProfileFrame.COL_PROFILE_NAME)
					ret = stTemplateCon.nameStr;

				// type_name
				else if(columnIndex == StatProfileFrame.COL_TYPE)
					ret = stTemplateCon.typeNameStr;

				// group_by_name
				else if(columnIndex == StatProfileFrame.COL_GROUP_BY) {
					// Drops the last character of the stored text, so "a,b," shows as "a,b"; an
					// empty string stays empty.
					StringBuilder groupStrBuf = new StringBuilder(stTemplateCon.groupByNameStr);
					if(groupStrBuf.length() > 0)
						groupStrBuf.deleteCharAt(groupStrBuf.length()-1);
					ret = groupStrBuf.toString();
				}
				// column_name
				else if(columnIndex == StatProfileFrame.COL_SHOW) {
					// Same trimming as the group-by column: "x,y," shows as "x,y".
					StringBuilder nameStrBuf = new StringBuilder(stTemplateCon.columnNameStr);
					if (nameStrBuf.length() > 0)
						nameStrBuf.deleteCharAt(nameStrBuf.length()-1);
					ret = nameStrBuf.toString();
				}
				// public
				else if (columnIndex == StatProfileFrame.COL_PUBLIC)
					ret = stTemplateCon.publicbool;
				
				return ret;
			}
			
			public String getTooltipText(int rowIndex, int colIndex) {
				// The public column has no cell tooltip; the other columns use the base model's
				// tooltip.
				if (colIndex == StatProfileFrame.COL_PUBLIC)
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
			public String getHeadToolTipText(int colIndex) {
				// head_public_long is read when the tooltip is requested, so text reloaded by
				// initTexts applies without rebuilding the model.
				if (colIndex == StatProfileFrame.COL_PUBLIC)
					return head_public_long;
				return null;
			}
		};
	}

} // end of public class StatProfileFrame extends BookitJFrame
