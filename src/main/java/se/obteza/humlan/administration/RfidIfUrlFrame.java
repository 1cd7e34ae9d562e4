/*
 * Swing admin frame for listing, adding, editing and removing RFID interface URLs belonging to one
 * branch. The constructor builds the layout and fills a branch combo box that starts with a
 * placeholder item. Choosing a branch drops the placeholder, enables Add and loads that branch's
 * rows from rfidIfUrl into the table model. Add and edit open a non-modal RfidIfUrlDlg, which
 * reports back through dlgCallback. Inserts, updates and deletes all run on the shared dbConn and
 * only mark Save as enabled; they are committed by Save, by OK, or by confirming the
 * unsaved-changes prompt in canClose.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.RfidIfUrl;
import se.obteza.humlan.database.ci.RfidIfUrlCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Admin frame used to configure RFID interface URLs per branch.
 */
public class RfidIfUrlFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Column indices serve both the header array built in initTexts and getValueAt; NO_OF_COL
	 * sizes the header array.
	 */
	private static final int COL_URL = 0;
	private static final int COL_NAME = 1;
	private static final int NO_OF_COL = 2;

	/**
	 * Placeholder shown in the combo until a real branch is picked, at which point
	 * orgChoice_ItemStateChanged removes it.
	 */
	private String noChoiceMadeStr;
	/**
	 * Branches keyed by id; once the placeholder is gone, a combo index equals the branch's
	 * position here.
	 */
	private OrderedTable<Integer,String> orgOrdTab;
	private OrderedTable<Integer,RfidIfUrlCon> valueOrdTab;
	private RfidIfUrl rfidIfUrl;
	/**
	 * Created lazily in showDlg and set back to null by closeDlg, so it is non-null only while a
	 * dialog is in use.
	 */
	private RfidIfUrlDlg rfidIfUrlDlg;
	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgComboBox = new JComboBox<String>();
	private String[] rfidIfUrlTableHeaders;
	private OrderedTableModel<Integer, RfidIfUrlCon> rfidIfUrlTableModel;                                    
	private DTOBaseJTable<Integer, RfidIfUrlCon> rfidIfUrlTable;
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * Creates the frame
	 * @throws SQLException 
	 * @throws BTJCreateFrameException 
	 * @throws ConnectionException 
	 */
	public RfidIfUrlFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));
		setVisible(false);

		// Initializes GUI parameters for the frame
		initBTJOnce();

		// Initializes GUI parameters and translatable texts
		initBTJ();

		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(orgLbl);
		topPanel.add(orgComboBox, "pushx, growx");
		add(topPanel, "wrap");

		rfidIfUrlTableModel = createRfidIfUrlTableModel();
		rfidIfUrlTable = createRfidIfUrlTable(rfidIfUrlTableModel);
		add(new JScrollPane(rfidIfUrlTable), "span 2, push, grow, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);		
		add(buttonPanel, "span 2, align right");

		// Register listeners
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);   

		SymItem lSymItem = new SymItem();
		orgComboBox.addItemListener(lSymItem);

		// clearAll leaves only the placeholder in the combo and fillOrgChoice appends the branches
		// after it. If loading branches fails, the frame still opens with just the placeholder.
		clearAll();
		try {
			fillOrgChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Set initial cursor placement
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				orgComboBox.requestFocusInWindow();
			}
		});

		pack();
	}
	
	/**
	 * Create table model for rfid interfaces.
	 * @return the table model
	 */
	private OrderedTableModel<Integer, RfidIfUrlCon> createRfidIfUrlTableModel() {
		// The headers array is read here at construction, so initTexts must have filled it before
		// this model is created.
		return new OrderedTableModel<Integer, RfidIfUrlCon>(new OrderedTable<Integer, RfidIfUrlCon>(), rfidIfUrlTableHeaders) {
			private static final long serialVersionUID = 1L;
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				RfidIfUrlCon item = getAt(rowIndex);
				// A row with no object renders as empty cells rather than failing.
				if(item == null)
					return null;
				switch(columnIndex) {
				case COL_URL:
					return item.urlStr;
				case COL_NAME:
					return item.nameStr;
				default:
					return null;
				}
			}
		};
	}
	
	@SuppressWarnings("serial")
	private DTOBaseJTable<Integer, RfidIfUrlCon> createRfidIfUrlTable(OrderedTableModel<Integer, RfidIfUrlCon> model) {
		DTOBaseJTable<Integer, RfidIfUrlCon> table = new DTOBaseJTable<Integer, RfidIfUrlCon>(model);
		// One preferred width per column, matching NO_OF_COL.
		table.setPreferredColumnWidths(Arrays.asList(100, 100));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// The table reports Enter and selection changes as property changes: Enter is
				// routed to the edit button, and a selection change toggles Modify/Remove.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		return table;
	}

	/**
	 * Initiates translatable texts in the frame.
	 */
	public void initTexts() {
		orgLbl.setText(getString("lbl_loan_unit"));
		rfidIfUrlTableHeaders = new String[NO_OF_COL];
		rfidIfUrlTableHeaders[COL_URL] = getString("head_url");
		rfidIfUrlTableHeaders[COL_NAME] = getString("head_name");		
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * Initiates parameters and objects in the frame.
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException 
	 */
	public void initBTJ()
			throws ConnectionException, BTJCreateFrameException, SQLException {
		super.initBTJ();
		// A new connection is created for this frame, and rfidIfUrl is built on it so that its
		// statements are committed by the dbConn.commit calls in OK, Save and canClose.
		dbConn = new DBConn(this);
		rfidIfUrl = new RfidIfUrl(dbConn);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Asks whether unsaved changes shall be saved before the frame is closed.
	 */
	public boolean canClose() {
		// An enabled Save button means changes are not yet committed. YES commits and closes,
		// CANCEL keeps the frame open, and any other answer closes without committing. A failed
		// commit keeps the frame open.
		if(saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if(answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if(answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	public void close() {
		// A dialog that is still open is closed together with the frame.
		if(rfidIfUrlDlg != null) {
			rfidIfUrlDlg.close();
		}
		super.close();
	}

	/**
	 * Called from dialog at OK or CANCEL
	 */
	public void dlgCallback(Object data, int type) {
		// Null data means the dialog was cancelled, so it is simply closed.
		if(data != null) {
			try {
				rfidIfUrlDlg.setWaitCursor();
				RfidIfUrlCon rfidIfUrlCon = (RfidIfUrlCon) data;
				// The type matches showDlg: 0 inserts a new row keyed by the id read from the
				// object after insert, and 1 replaces the row with the same id, which may no longer
				// be the selected one (or shown at all) once the dialog is confirmed.
				switch (type) {
				case 0: {
					Integer key = insertValue(rfidIfUrlCon);
					rfidIfUrlTable.addRow(key, rfidIfUrlCon);
					break;
				}
				case 1: {
					Integer key = updateValue(rfidIfUrlCon);
					// indexOf returns -1 when the key is no longer in the model, and in that case
					// no table row is touched.
					int row = rfidIfUrlTableModel.getData().indexOf(key);
					if (row >= 0) {
						rfidIfUrlTableModel.updateRow(key, row, rfidIfUrlCon);
					}
					break;
				}
				}
				// Reached only when the database call succeeded. On SQLException the dialog stays
				// open with its error code set, so the user can correct the input.
				closeDlg();
			} catch (SQLException e) {
				rfidIfUrlDlg.setDefaultCursor();
				rfidIfUrlDlg.setErrorCode(e.getErrorCode());  // to identify error message
				displayExceptionDlg(e);
				rfidIfUrlDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * Hides and disposes the dialog and clears the reference so the next showDlg builds a fresh
	 * one; focus goes back to the table once the event queue settles.
	 */
	private void closeDlg() {
		rfidIfUrlDlg.setVisible(false);
		rfidIfUrlDlg.setDefaultCursor();
		setDefaultCursor();
		if(rfidIfUrlDlg != null) {
			rfidIfUrlDlg.close();
			rfidIfUrlDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				rfidIfUrlTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Called from dialog at error
	 */
	public void dlgCallback() {
		// If the dialog is showing, control returns to it; otherwise the error is handled by the
		// frame.
		if(rfidIfUrlDlg != null && rfidIfUrlDlg.isVisible()) {
			rfidIfUrlDlg.setDefaultCursor();
			rfidIfUrlDlg.toFront();
			rfidIfUrlDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Inserts rfid if url for the selected branch
	 * @param rfidIfUrlCon
	 * @return the id of the inserted url
	 * @throws SQLException
	 */
	private Integer insertValue(RfidIfUrlCon rfidIfUrlCon) throws SQLException {
		// The branch key comes from the combo's selected index, which lines up with orgOrdTab only
		// after the placeholder is removed; Add is enabled only from that point. The returned id
		// is read from the object after the insert.
		rfidIfUrl.insert(rfidIfUrlCon, orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex()));
		enableSave(true);
		return rfidIfUrlCon.getId();
	}

	/**
	 * Updates rfid if url
	 * @param rfidIfUrlCon
	 * @return the id of the updated url
	 * @throws SQLException
	 */
	private Integer updateValue(RfidIfUrlCon rfidIfUrlCon) throws SQLException {
		rfidIfUrl.update(rfidIfUrlCon);
		enableSave(true);
		return rfidIfUrlCon.getId();
	}

	/**
	 * Removes rfid if url
	 * @param rfidIfUrlCon
	 * @throws SQLException
	 */
	private void deleteValue(RfidIfUrlCon rfidIfUrlCon) throws SQLException {
		rfidIfUrl.delete(rfidIfUrlCon.getId());
		enableSave(true);
	}

	/**
	 * Used when displaying all rfid interface url's.
	 * @throws SQLException
	 */
	private void getValues() throws SQLException {
		// Replaces valueOrdTab with the rows of the currently selected branch.
		valueOrdTab = rfidIfUrl.getAllInfo(orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex()));
	}

	/**
	 * Used when displaying all branches.
	 * @throws SQLException
	 */
	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllBranches();
	}

	/**
	 * Update rfid if url
	 * @param type 0 to add, 1 to edit
	 */
	private void showDlg(int type) {
		// Add always opens the dialog; edit opens it only when a row is selected. Any other type
		// does nothing.
		int row = rfidIfUrlTable.getSelectedRow();
		RfidIfUrlCon rfidIfUrlCon = null;
		if(type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			// An existing dialog is reused rather than a second one created.
			if(rfidIfUrlDlg == null) {
				rfidIfUrlDlg = new RfidIfUrlDlg(this, false);
			}
			switch (type) {
			case 0:
				rfidIfUrlCon = new RfidIfUrlCon(null);
				break;
			case 1:
				// The dialog receives a clone, so the table's row object stays unchanged unless
				// the edit is confirmed and written back by updateRow.
				rfidIfUrlCon = (RfidIfUrlCon) rfidIfUrlTable.getSelectedObject().clone();
				break;
			}
			rfidIfUrlDlg.setDlgInfo(rfidIfUrlCon, type);
			rfidIfUrlDlg.show();
		}
	}


	/**
	 * Reset all choices in the gui
	 */
	private void clearAll() {
		rfidIfUrlTableModel.clear();
		orgComboBox.removeAllItems();
		orgComboBox.addItem(noChoiceMadeStr);
		// Add stays disabled until a branch is chosen, because inserting needs a branch key.
		addBtn.setEnabled(false);
		removeInsertBtn();
		enableMod(false);
		enableSave(false);
	}

	/**
	 * Fills in organisation in choice
	 * @throws SQLException
	 */
	private void fillOrgChoice() throws SQLException {
		getOrg();
		int size = orgOrdTab.size();
		// Branches are appended after the placeholder, in orgOrdTab order.
		for (int i = 0; i < size; i++) {
			orgComboBox.addItem(orgOrdTab.getAt(i));
		}
	}

	/**
	 * Fill in rfid interface url's
	 * @throws SQLException
	 */
	private void fillValueMLst() throws SQLException {
		rfidIfUrlTableModel.clear();
		getValues();
		int size = valueOrdTab.size();
		// When there are rows, the first one is selected, which in turn fires the table's
		// selection-changed event.
		rfidIfUrlTableModel.setData(valueOrdTab);
		if (size == 0) {
			enableMod(false);
		} else {
			enableMod(true);
			rfidIfUrlTable.changeSelection(0, 0);
		}
	}

	/**
	 * Set if Save button shall be enabled
	 * @param state
	 */
	private void enableSave(boolean state) {
		// Returns early when the button already has the requested state.
		if(state == true && saveBtn.isEnabled()
				|| state == false && !saveBtn.isEnabled()) return;
		saveBtn.setEnabled(state);
	}

	/**
	 * Set if Modify/Remove button shall be enabled
	 * @param state
	 */
	private void enableMod(boolean state) {
		// The early return also avoids registering or removing the delete button again when
		// nothing changes.
		if(state == true && modBtn.isEnabled()
				|| state == false && !modBtn.isEnabled()) return;
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		if(state) {
			setDeleteBtn(remBtn);
		} else {
			removeDeleteBtn();
		}
	}

	/**
	 * Registers Close and Cancel before initBTJ runs; initBTJ registers them again and also adds
	 * Save.
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgComboBox)
				orgChoice_ItemStateChanged();
		}
	}

	void orgChoice_ItemStateChanged() {
		Object selectedItem = orgComboBox.getSelectedItem();
		// Ignores a null selection, which can occur while items are removed, and ignores the
		// placeholder itself.
		if (selectedItem != null && !selectedItem.equals(noChoiceMadeStr)) {
			setWaitCursor();
			try {
				// The placeholder must be removed before the index lookup below; otherwise combo
				// indices would be one ahead of orgOrdTab positions.
				orgComboBox.removeItem(noChoiceMadeStr);
				addBtn.setEnabled(true);
				setInsertBtn(addBtn);
			} // Orkar inte ta bort item om det inte finns
			catch (Exception e) {}
			try {
				Integer loanOrgIdId = orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex());
				fillValueMLst();
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void valueMLst_itemStateChanged() {
		// Modify and Remove are enabled exactly when a row is selected.
		if (rfidIfUrlTable.getSelectedRow() >= 0) {
			enableMod(true);
		} else {
			enableMod(false);
		}
	}

	/**
	 * handlers for the buttons
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// A single listener serves all six buttons and dispatches on the event source.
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

	void valueMLst_actionPerformed() {
		// Enter in the table is handled by clicking the edit button, so it follows the same path
		// as the button.
		modBtn.doClick();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	void remBtn_Action() {
		int row = rfidIfUrlTable.getSelectedRow();        
		if (row >= 0) {
			setWaitCursor();
			try {
				// The row is removed from the table only after the database delete succeeds. The
				// delete stays uncommitted until Save or OK.
				deleteValue(rfidIfUrlTable.getSelectedObject());
				rfidIfUrlTable.deleteRow(row);
				
				setDefaultCursor();
				rfidIfUrlTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			// The frame closes only if the commit succeeds; on failure it stays open and shows the
			// error.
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
		// canClose may commit, stop or discard; close runs only when it returns true.
		if(canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			setDefaultCursor();
			// After a successful commit nothing is pending, so Save is disabled again and canClose
			// will not prompt.
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
}
