/*
 * Swing window for listing, adding, editing and deleting borrower organisations, backed by a
 * BorrOrg data object on its own DBConn. Rows are loaded once in initBTJ into an ordered table
 * model keyed by id. Add and edit open a shared BorrOrgDlg, which reports back through
 * dlgCallback(Object, int) so the change is written and the table row is updated. Written changes
 * stay uncommitted until Save, OK or a confirmed close commits them. The Save button's enabled
 * state is the only record that uncommitted work exists.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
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
import se.obteza.humlan.database.ci.BorrOrg;
import se.obteza.humlan.database.ci.BorrOrgCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class BorrOrgFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances; used only to log a failed initial load.
	 */
	private static Logger logger =
		Logger.getLogger(BorrOrgFrame.class);

	private BorrOrg borrOrg = null;
	private BorrOrgDlg borrOrgDlg = null;

	private String nameStr = null;

	private boolean okbool = false;

	private boolean focusbool = false;

	/**
	 * Model column order; must match the three headers added in initTexts and the three preferred
	 * widths in createBorrOrgTable.
	 */
	private static final int
	NAME_COL_IDX		=	0,
	USER_COL_IDX		=	1,
	DESC_COL_IDX		=	2;

	private final BookitJTable<Integer, BorrOrgCon> borrOrgTable;
	private OrderedTableModel<Integer, BorrOrgCon> borrOrgTableModel;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private final JButton okBtn = new DefaultActionButton();
	private final JButton cancelBtn = new DefaultActionButton();
	private final JButton saveBtn = new DefaultActionButton();

	private List<String> columnNames;
	/**
	 * Read once in the constructor and final, so the button listeners and table property listener
	 * always test the same values.
	 */
	private final boolean areModificationsRestricted;
	private final boolean isRemovalRestricted;

	public BorrOrgFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));

		setVisible(false);
		setResizable(true);

		// Must run before the table is built, because it creates borrOrgTableModel, which
		// createBorrOrgTable wraps.
		initBTJ();

		// Borrower organisation panel
		borrOrgTable = createBorrOrgTable(borrOrgTableModel);
		JScrollPane scrollPane = new JScrollPane(borrOrgTable);
		add(scrollPane, "wmin 780, grow, push, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(addBtn, "cell 0 0");
		buttonPanel.add(modBtn, "cell 1 0");
		buttonPanel.add(delBtn, "cell 2 0");
		buttonPanel.add(okBtn, "cell 0 1");
		buttonPanel.add(cancelBtn, "cell 1 1");
		buttonPanel.add(saveBtn, "cell 2 1");

		add(buttonPanel, "align right");

		BorrOrgFrameActionListener commonListener = new BorrOrgFrameActionListener();
		addBtn.addActionListener(commonListener);
		modBtn.addActionListener(commonListener);
		delBtn.addActionListener(commonListener);
		okBtn.addActionListener(commonListener);
		cancelBtn.addActionListener(commonListener);
		saveBtn.addActionListener(commonListener);

		pack();

		// Delete and Modify start enabled only if a row is already selected; the table's selection
		// listener keeps them in step afterwards unless restricted.
		isRemovalRestricted = isRestricted("rem");
		if (isRemovalRestricted) {
			delBtn.setEnabled(false);
		}
		else {
			delBtn.setEnabled(!borrOrgTable.getSelectionModel().isSelectionEmpty());
		}

		// Save starts disabled, meaning nothing uncommitted yet.
		saveBtn.setEnabled(false);

		areModificationsRestricted = isRestricted("mod");
		if (areModificationsRestricted) {
			modBtn.setEnabled(false);
			addBtn.setEnabled(false);
		}
		else {
			modBtn.setEnabled(!borrOrgTable.getSelectionModel().isSelectionEmpty());
		}

		setInsertBtn(addBtn);
		setDeleteBtn(delBtn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	public void initTexts() {
		// createTableModel passes these headers to the model, so their order must follow the
		// *_COL_IDX constants.
		columnNames = new ArrayList<String>();
		columnNames.add(getString("head_name"));
		columnNames.add(getString("head_user"));
		columnNames.add(getString("head_note"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		borrOrg = new BorrOrg(dbConn);
		OrderedTable<Integer, BorrOrgCon> borrOrgData = new OrderedTable<Integer, BorrOrgCon>();
		// A failed search is only logged; the empty OrderedTable created above is kept, so the
		// frame still opens with an empty table.
		try {
			borrOrgData = borrOrg.search("%");
		} 
		catch (SQLException e) {
			logger.error("Failed to load location table data.", e);
		}
		borrOrgTableModel = createTableModel(borrOrgData);
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// An open dialog is reinitiated along with the frame.
		if (borrOrgDlg != null) {
			borrOrgDlg.reInitiate();
		}

	}

	public boolean canClose() {
		// Save enabled means uncommitted changes. YES commits them and keeps the window closable;
		// CANCEL keeps it open; any other answer closes without committing here.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
					// Called after each successful commit so cached organisation data is rebuilt.
					GlobalInfo.resetInstitutions();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}

		return true;
	}
	
	@Override
	public void close() {
		// The dialog is closed before the frame so it does not outlive it.
		if (borrOrgDlg != null) {
			borrOrgDlg.close();
		}
		super.close();
		borrOrg = null;
	}
	
	public boolean isOK() {
		return okbool;
	}

	public Integer getId() {
		// Returns the id of the selected row, or null when nothing is selected.
		Integer id = null;
		BorrOrgCon boc = borrOrgTable.getSelectedObject();
		if (boc != null) {
			id = boc.idInt;
		}
		return id;
	}
	
	public String getBorrOrgName() {
		return nameStr;
	}
	
	/**
	 * Enable/Disable the save button
	 */
	private void enableSave(boolean state) {		
		// Calls setEnabled only when the state actually changes.
		if (state && saveBtn.isEnabled()) {
			return;
		}
		if (!state && !saveBtn.isEnabled()) {
			return;
		}

		saveBtn.setEnabled(state);
	}

	/**
	 * Show borrower organization dialog by type state
	 */
	private void showDlg(int type) {

		int row = borrOrgTable.getSelectedRow();
		// 0 = insert, 1 = update (requires a selected row)
		if (type != 0 && (type != 1 || row < 0)) {
			return;
		}

		setWaitCursor();

		// The dialog is reused while it exists; closeDlg nulls it, so the next call builds a fresh
		// one.
		if (borrOrgDlg == null) {
			borrOrgDlg = new BorrOrgDlg(this, false);
		}

		switch (type) {
			case 0 :
				borrOrgDlg.setDlgInfo(new BorrOrgCon(), type);
				break;
	
			case 1 :
				BorrOrgCon boc = borrOrgTable.getSelectedObject();
				// The dialog edits a clone, so the table row is changed only when dlgCallback
				// copies the saved fields back.
				borrOrgDlg.setDlgInfo(boc.clone(), type);
				break;
		}
		borrOrgDlg.show();

	}

	public void dlgCallback() {
		// While the dialog is still shown, the error is handed back to it and it is raised,
		// instead of being handled by the frame.
		if (borrOrgDlg != null && borrOrgDlg.isVisible()) {
			borrOrgDlg.setDefaultCursor();
			borrOrgDlg.toFront();
			borrOrgDlg.handleError();
			return;
		}
		super.dlgCallback();
	}
	
	/**
	 * Perform an insert, an update to the database when the OK button in
	 * borrower organisation dialog is pressed
	 *
	 * @param data
	 *            the data that should be saved in to the database
	 * @param type
	 *            the operation identifier
	 *
	 */
	public void dlgCallback(Object data, int type) {

		// Null data means the dialog was dismissed without saving.
		if (data == null) {
			closeDlg();
			return;
		}

		try {
			borrOrgDlg.setWaitCursor();
			BorrOrgCon newData = (BorrOrgCon) data;
			if (checkDuplicate(newData, type)) {
				// A duplicate name is reported through the generic catch below, which sets error
				// code 0 on the dialog.
				throw new Exception(getString("txt_name_already_exists"));
			}

			switch (type) {

				case 0:
					borrOrg.insert(newData);
					enableSave(true);
					borrOrgTable.addRow(newData.idInt, newData);

					break;

				case 1:
					borrOrg.update(newData);
					enableSave(true);
					// The row is looked up by id, since the selection may have moved while the
					// dialog was open.
					int modelRow = borrOrgTableModel.getData().indexOf(newData.idInt);
					if (modelRow < 0) {
						break;
					}
					BorrOrgCon rowData = borrOrgTableModel.getAt(modelRow);
							
					// Only these four fields are copied; the existing row object is updated in
					// place and then refreshed by id and position.
					rowData.nameStr = newData.nameStr;
					rowData.contactNameStr = newData.contactNameStr;
					rowData.noteStr = newData.noteStr;
					rowData.modifiedStr = newData.modifiedStr;
					
					borrOrgTableModel.updateRow(rowData.idInt, modelRow, rowData);
					break;

				default			:
					break;

			}
			closeDlg();
		}
		catch (SQLException e) {
			// The dialog stays open on failure; the SQL error code is passed to it so it can react
			// to the specific error.
			borrOrgDlg.setDefaultCursor();
			borrOrgDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			borrOrgDlg.handleError();
		}
		catch (Exception e) {
			borrOrgDlg.setDefaultCursor();
			displayExceptionDlg(e);
			borrOrgDlg.setErrorCode(0);
			borrOrgDlg.handleError();
		}
		
		

	}

	/**
	 * Check for identical names, ignoring the edited entry itself in update
	 * mode
	 *
	 */
	private boolean checkDuplicate(BorrOrgCon borrOrgCon, int type) {
		boolean ret = false;
		OrderedTable<Integer, BorrOrgCon> oTab = borrOrgTableModel.getData();
		for (Iterator<BorrOrgCon> it = oTab.getValues(); it.hasNext();) {

			BorrOrgCon bCon = it.next();

			// In update mode the entry with the same id is skipped, so keeping an unchanged name
			// is allowed. Example: renaming id 5 from "A" to "A" passes, but inserting "A" while
			// id 5 is named "A" is a duplicate. The comparison is exact and case-sensitive.
			if (type != 1 || !bCon.idInt.equals(borrOrgCon.idInt)) {
				if (bCon.nameStr.equals(borrOrgCon.nameStr)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	/**
	 * Close the dialog
	 *
	 */
	private void closeDlg() {
		borrOrgDlg.setVisible(false);
		borrOrgDlg.setDefaultCursor();
		setDefaultCursor();
		if (borrOrgDlg != null) {
			borrOrgDlg.close();
			borrOrgDlg = null;
		}
		// Deferred so the focus request runs after the dialog's hiding and closing have been
		// processed.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				borrOrgTable.requestFocusInWindow();
			}
		});
		toFront();
	}
	
	class BorrOrgFrameActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// An action coming from the table itself is turned into a Modify click, unless
			// modifications are restricted.
			if (object == borrOrgTable && !areModificationsRestricted) {
				modBtn.requestFocusInWindow();				
				modBtn.doClick();
			}
			else if (object == addBtn) {
				addBtn_Action();
			}
			else if (object == modBtn) {
				modBtn_Action();
			}
			else if (object == delBtn) {
				delBtn_Action();
			}
			else if (object == okBtn) {
				okBtn_Action();
			}
			else if (object == cancelBtn) {
				cancelBtn_Action();
			}
			else if (object == saveBtn) {
				saveBtn_Action();
			}
		}
	}

	
	class SymKey extends KeyAdapter {
		public void keyPressed(KeyEvent keyEvent) {
			btjFrame_KeyPress(keyEvent);
		}
	}
	
	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	void delBtn_Action() {
		borrOrgTable.requestFocusInWindow();
		int selectedRow = borrOrgTable.getSelectedRow();
		if (selectedRow < 0) {
			return;
		}
		setWaitCursor();

		try {
			BorrOrgCon selectedObject = borrOrgTable.getSelectedObject();
			// The row is removed from the view only after the database delete succeeds; the delete
			// stays uncommitted until saved.
			borrOrg.delete(selectedObject.idInt);
			borrOrgTable.deleteRow(selectedRow);
			setDefaultCursor();
			requestFocusInWindow(saveBtn);
		}
		catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void okBtn_Action() {
		// If saving fails, Save stays enabled, so canClose in cancelBtn_Action asks again before
		// closing.
		if (saveBtn.isEnabled()) {
			saveBtn_Action();
		}
		cancelBtn_Action();
	}

	void cancelBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}
	void saveBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			GlobalInfo.resetInstitutions();
			setDefaultCursor();
			// Save is disabled only after a successful commit.
			enableSave(false);
		}
		catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}

	}
	
	/**
	 * Handle keyPresses
	 *
	 * @param event
	 *            the key event
	 */
	public void btjFrame_KeyPress(KeyEvent event) {
		// Ctrl shortcuts that belong to menu items are left for the menu and not consumed.
		if (event.isControlDown()) {
			if (isMenuItemEvent(event)) {
				return;
			}
		}

		// Keys are swallowed while the frame is busy, so no second action starts.
		if (super.isWorking()) {
			event.consume();
			return;
		}

		// When focusbool is set, Delete is not passed on to the base frame's handling.
		if (focusbool && event.getKeyCode() == KeyEvent.VK_DELETE) {
			return;
		}

		super.btjFrame_KeyPress(event);
	}

	private BookitJTable<Integer, BorrOrgCon> createBorrOrgTable(BookitJTableModel<Integer, BorrOrgCon> model) {
		BookitJTable<Integer, BorrOrgCon> table = new BookitJTable<Integer, BorrOrgCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter in the table opens the edit dialog, the same as pressing Modify.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (!areModificationsRestricted) {
						modBtn_Action();
					}
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					boolean isRowSelected = !borrOrgTable.getSelectionModel().isSelectionEmpty();
					if (!areModificationsRestricted) {
						modBtn.setEnabled(isRowSelected);
					}						
					if (!isRemovalRestricted) {
						delBtn.setEnabled(isRowSelected);
					}					
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// Any data change reported by the table marks the frame as having unsaved
					// work.
					saveBtn.setEnabled(true);
				}
			}
		});
		// Widths follow the column order: name, user, note.
		table.setPreferredColumnWidths(Arrays.asList(40, 40, 400));
		return table;
	}

	private OrderedTableModel<Integer, BorrOrgCon>  createTableModel(OrderedTable<Integer, BorrOrgCon> borrOrgData) {
		return new OrderedTableModel<Integer, BorrOrgCon>(borrOrgData, columnNames) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt(int rowIndex, int columnIndex)
			 {
				BorrOrgCon loc = getAt(rowIndex);
				Object ret = null;
				// A missing row yields null for every column.
				if (loc == null)
					return ret;
				// Maps the column index to a field; an index outside the three constants yields
				// null.
				if (columnIndex == NAME_COL_IDX)
					ret = loc.nameStr;
				else if (columnIndex == USER_COL_IDX)
					ret = loc.contactNameStr;
				else if (columnIndex == DESC_COL_IDX)
					ret = loc.noteStr;
				return ret;
			}
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	
}
