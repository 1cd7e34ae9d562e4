package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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
import se.obteza.humlan.database.ci.ExternalBorrExtra2;
import se.obteza.humlan.database.ci.ExternalBorrExtra2Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/** ExternalBorrExtra2Frame
 *  Used to handle both external and internal additional borrower data
 * GE_BORR_EXTRA2 internal additional borrower data
 * CI_BORR_EXTRA2 external additional borrower data
 * CI_BORROWER_EXTRA2_NAME name of this kind of additional borrower data
 */
public  class ExternalBorrExtra2Frame extends BookitJFrame {
    private static final long serialVersionUID = -4072567143223786933L;

    private static final int COL_CODE                  = 0;
    private static final int COL_DESCR                 = 1;
    private static final int COL_CI_BORR_EXTRA2_NAME   = 2;

    private ExternalBorrExtra2          externalBorrExtra2;
    private GeBorrExtra2                geBorrExtra2;
    private ExternalBorrExtra2Dlg       externalBorrExtra2Dlg;
    private OrderedTable<Integer, String>      orgOrdTab;
    private LinkedList<ExternalBorrExtra2Con>  valueLinkedList;
    private OrderedTable<Integer, GeBorrExtra2Con> ciBorrExtra2OrdTab;

    private String                  noChoiceMadeStr;

    private JLabel                   orgLbl = new JLabel();
    private JComboBox<String>        orgChoice = new JComboBox<String>();

    private String[]                headers;
    private OrderedTableModel<Integer,ExternalBorrExtra2Con> tableModel;
    private BookitJTable<Integer,ExternalBorrExtra2Con> valueTable;
    private AddJButton              addBtn = new AddJButton();
    private EditJButton             modBtn = new EditJButton();
    private DeleteJButton	        remBtn = new DeleteJButton();
    private JButton                 okBtn = new DefaultActionButton();
    private JButton                 cancelBtn = new DefaultActionButton();
    private JButton                 saveBtn = new DefaultActionButton();

    public ExternalBorrExtra2Frame() throws SQLException, ConnectionException,
    BTJCreateFrameException {
        super();

        setLayout(new MigLayout());
        setVisible(false);

        // Buttons must be registered and modify/save switched off before initBTJ loads data, so
        // that the first selection finds them in a known state.
        initBTJOnce();
        initBTJ();

        add(orgLbl);
        add(orgChoice, "pushx, wrap");

        // createTableModel reads headers, so initTexts must already have filled them before the
        // constructor reaches this line.
        tableModel = createTableModel();
        valueTable = createTable(tableModel);

        add(new JScrollPane(valueTable),
            "span 2, grow, pushy, h 200, wrap");

        // Sub layout for the buttons panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 2, align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);

		pack();
	}

	private OrderedTableModel<Integer, ExternalBorrExtra2Con> createTableModel(){
		return new OrderedTableModel<Integer, ExternalBorrExtra2Con>(
				new OrderedTable<Integer, ExternalBorrExtra2Con>(),headers){
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex){
				ExternalBorrExtra2Con item = getAt(rowIndex);
				if(item == null){
					return null;
				}else{
					switch(columnIndex){
						case COL_CODE: // Code
							return item.codeStr;
						case COL_DESCR: // Text
							return item.descrStr;
						case COL_CI_BORR_EXTRA2_NAME: // Description
							return item.ciBorrExtra2NameStr;
						default:
							break;
					}
				}
				return null;
			}
		};
	}

	private BookitJTable<Integer,ExternalBorrExtra2Con> createTable(
	OrderedTableModel<Integer,ExternalBorrExtra2Con> model){

		BookitJTable<Integer,ExternalBorrExtra2Con> table = new BookitJTable<>(model);
		table.setPreferredColumnWidths(Arrays.asList(100,150,150));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener(){

			@Override
			public void propertyChange(PropertyChangeEvent evt){
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")){
					valueMLst_actionPerformed();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
					valueMLst_itemStateChanged();
				}
			}
		});

		return table;
	}

    @Override
    public void initTexts() {
        orgLbl.setText(getString("lbl_acct_org"));

        // Header slots are indexed by the COL_ constants, so the order here must match the switch
        // in getValueAt.
        headers = new String[3];
        headers[COL_CODE] = getString("head_code");
        headers[COL_DESCR] = getString("head_desc");
        headers[COL_CI_BORR_EXTRA2_NAME] = getString("head_borr_ext_extra2");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (!isRestricted("mod")) {
            setInsertBtn(addBtn);
        }
        // Insert stays off until an organization is picked, because showDlg(0) reads the key at
        // the selected index minus one.
        addBtn.setEnabled(false);
    }

	private void initBTJOnce(){
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		enableMod(false);
		enableSave(false);
	}

    @Override
    public void initBTJ() throws SQLException, ConnectionException,
    BTJCreateFrameException {
        super.initBTJ();

        //set up the connection for db
        dbConn = new DBConn(this);
        externalBorrExtra2 = new ExternalBorrExtra2(dbConn);
        geBorrExtra2 = new GeBorrExtra2(dbConn);

        try {

            // The no-choice entry comes from noChoiceMadeStr, which initTexts sets, so this needs
            // the texts loaded first. A failed query is only reported, and the frame still opens
            // with whatever entries were added.
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        //move initial focus to orgChoice
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ExternalBorrExtra2Frame.this.orgChoice.requestFocusInWindow();
			}
		});
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        if (externalBorrExtra2Dlg != null) {
            externalBorrExtra2Dlg.reInitiate();
        }
    }

    @Override
    public boolean canClose() {
        int answer;

        if (saveBtn.isEnabled()) {
            answer = displayWarningDlg(getString("txt_unsaved_items"));
            // 0 commits and closes, 2 keeps the window open, and any other answer closes without
            // committing. If the commit fails, the window stays open.
            if (answer == 0) { //Yes, commit
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == 2) { //Cancel window close
                return false;
            }
        }
        return true;
    }

    @Override
    public void close() {
        if (externalBorrExtra2Dlg != null) {
            externalBorrExtra2Dlg.close();
        }
        super.close();
        // Cleared after super.close, so no later callback can use the data object of a closed
        // frame.
        externalBorrExtra2 = null;
        removeInsertBtn();
    }

    @Override
    public void dlgCallback() {
        // While the dialog is showing, database errors are routed back to it so the user can
        // correct the entry there.
        if (externalBorrExtra2Dlg != null && externalBorrExtra2Dlg.isVisible()) {
            externalBorrExtra2Dlg.setDefaultCursor();
            externalBorrExtra2Dlg.toFront();
            externalBorrExtra2Dlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Callback function used when inserting or updating in the database
     * @param data  may be null object when dialog was closed
     *  without changes, otherwise the inserted or updated
     *  object
     * @param type  0 for insert, 1 for update
     */
    @Override
    public void dlgCallback(Object data, int type) {
        // A null data means the dialog was closed without changes. Otherwise type is 0 for insert
        // and 1 for update.
        if (data != null) {
            try {
                externalBorrExtra2Dlg.setWaitCursor();
                switch (type) {
	                case 0 : // insert
	                    // Passing the saved row's id makes fillValueMLst reselect that row after
	                    // reloading. Row 0 is only the fallback.
	                    fillValueMLst(insertValue(data), 0);
	                    break;
	                case 1 : // update
	                    fillValueMLst(updateValue(data), 0);
	                    break;
	                default:
	                    break;
	            }
                closeDlg();
            } catch (SQLException e) {
                externalBorrExtra2Dlg.setDefaultCursor();
                externalBorrExtra2Dlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                externalBorrExtra2Dlg.handleError();
            }
        } else {
            //Dialog closed without changes
            closeDlg();
        }
    }

    /**
     * Closes the Dialog and sets the references to
     * it's class variable to null.
     */
    private void closeDlg() {
        externalBorrExtra2Dlg.setVisible(false);
        externalBorrExtra2Dlg.setDefaultCursor();
        setDefaultCursor();
        if (externalBorrExtra2Dlg != null) {
            externalBorrExtra2Dlg.close();
            externalBorrExtra2Dlg = null;
        }

        //move focus back to the valueTable
        SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ExternalBorrExtra2Frame.this.valueTable.requestFocusInWindow();
			}
		});

        toFront();
    }

	/**
	 * Helper routine enables the save button
	 * @param state  boolean to set (Enable=true,
	 * Disable=false)
	 */
	private void enableSave(boolean state){
		// Nothing to do if already in the requested state
		if(state && saveBtn.isEnabled() ||
		  !state && !saveBtn.isEnabled()){
			return;
		}

		saveBtn.setEnabled(state);
	}

    /**
     * Helper routine enables modify and delete buttons
     * @param state  boolean to set (Enable=true,
     * Disable=false)
     */
    private void enableMod(boolean state) {
        // Nothing to do if already in the requested state
        if (state && modBtn.isEnabled() ||
	        !state && !modBtn.isEnabled()) {
            return;
        }

        // The "mod" restriction disables both buttons. The "rem" restriction still allows modify
        // but never delete. Only the unrestricted case registers remBtn as the delete button.
        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
            remBtn.setEnabled(false);
        } else if (isRestricted("rem")) {
            modBtn.setEnabled(state);
            remBtn.setEnabled(false);
            removeDeleteBtn();
        } else {
            modBtn.setEnabled(state);
            remBtn.setEnabled(state);
            if (state) {
                setDeleteBtn(remBtn);
            } else {
                removeDeleteBtn();
            }
        }
    }

    /**
     * The row is written through dbConn but not committed. The commit happens later through save,
     * OK or canClose.
     */
    private Integer insertValue(Object data) throws SQLException {
        ExternalBorrExtra2Con externalBorrExtra2Con = (ExternalBorrExtra2Con) data;
        externalBorrExtra2.insert(externalBorrExtra2Con);
        enableSave(true);
        // Returns the id so the caller can reselect the row after the table reloads.
        return externalBorrExtra2Con.ciBorrExtra2IdInt;
    }

    private Integer updateValue(Object data) throws SQLException {
        ExternalBorrExtra2Con externalBorrExtra2Con = (ExternalBorrExtra2Con) data;

        externalBorrExtra2.update(externalBorrExtra2Con);
        enableSave(true);
        return externalBorrExtra2Con.ciBorrExtra2IdInt;
    }

    private void deleteValue(Object data) throws SQLException {
        ExternalBorrExtra2Con externalBorrExtra2Con = (ExternalBorrExtra2Con) data;
        externalBorrExtra2.delete(externalBorrExtra2Con);
        enableSave(true);
    }

    private Object getOneRow(int row) {
        return valueLinkedList.get(row);
    }

    /**
     * Get organizations for choice
     */
    private void getOrg() throws SQLException {
        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    /**
     * Fills the org choice with the no-choice entry followed
     * by all account organizations.
     */
    private void fillOrgChoice() throws SQLException {
        getOrg();
        orgChoice.setVisible(false);
        orgChoice.addItem(noChoiceMadeStr);
        for (Iterator<String> it = orgOrdTab.getValues(); it.hasNext(); ) {
            orgChoice.addItem(it.next());
        }
        orgChoice.setVisible(true);
    }

    /**
     * Fills the class variable ciBorrExtra2OrdTab with the
     * additional borrower data for the organization at the
     * given choice index.
     */
    private void fillCiBorrExtra1(int index) throws SQLException {
        if (index == 0) { //no org selected
            ciBorrExtra2OrdTab = null;
        } else {
            // Choice index 0 is the no-choice entry, so choice index n maps to orgOrdTab position
            // n - 1. For example, index 3 is org key 2.
            ciBorrExtra2OrdTab = geBorrExtra2.getAllInfo(
                    // index - 1 skips the no-choice entry
            	orgOrdTab.getKeyAt(index - 1));
        }
    }

    /**
     * Shows Dlg for insertion of new identifiers or
     * updating one existing identifier.
     * The ciBorrExtra2OrdTab is handed to the dialog together
     * with a new ExternalBorrExtra2Con for the selected
     * organization if type = 0 (insert). If type = 1 (update)
     * a clone of the selected object in valueLinkedList
     * is handed to the dialog to block changes in the value object.
     * @param type  0 for insert or 1 for update
     */
    private void showDlg(int type) {
        int row = valueTable.getSelectedRow();
        if (type == 0 ||
                type == 1 && row >= 0) {
            setWaitCursor();
            if (externalBorrExtra2Dlg == null) {
                externalBorrExtra2Dlg = new ExternalBorrExtra2Dlg(
                        this, false);
            }
            // The dialog receives the internal data list of the selected organization. It is null
            // while no organization is chosen.
            externalBorrExtra2Dlg.setCiBorrExtra2OrdTab(ciBorrExtra2OrdTab);
            switch (type) {
	            case 0: // insert
	            	ExternalBorrExtra2Con externalBorrExtra2Con = new ExternalBorrExtra2Con();
	            	// This is only reachable with an organization chosen, since addBtn is enabled
	            	// only then. At index 0 the position would be -1.
	            	externalBorrExtra2Con.geOrgIdInt = orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
	            	externalBorrExtra2Dlg.setDlgInfo(externalBorrExtra2Con, type);
	                break;
	            case 1: // update
	            	// A clone is handed over so that edits in the dialog leave the table row
	            	// untouched until the update is stored.
	            	externalBorrExtra2Dlg.setDlgInfo(((ExternalBorrExtra2Con)getOneRow(valueTable.convertRowIndexToModel(row))).clone(),type);
	                break;
	            default :
	                break;
            }
            externalBorrExtra2Dlg.show();
        }
    }

    /**
     * Runs a database query to fill the external additional borrower data
     * for the selected organization in the class variable valueLinkedList.
     */
    private void getValues() throws SQLException {
        // Requires a real organization to be selected. At choice index 0 the position would be -1.
        valueLinkedList = externalBorrExtra2.getAllExternalExtra2(
        		// index - 1 skips the no-choice entry
        		orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
    }

    /**
     * Fills the table with ExternalBorrExtra2Con objects for
     * the selected organization. If selectedId is found that row is
     * selected, else selectedRow is used to select a row in the table.
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
        getValues();
        int size = valueLinkedList.size();

        // Populate the table
        tableModel.clear();
		OrderedTable<Integer, ExternalBorrExtra2Con> orderedTable =
			new OrderedTable<Integer, ExternalBorrExtra2Con>();
    	// Keys are positions 0..size-1 in valueLinkedList, so getOneRow(row) reads the same list
    	// the table was filled from.
    	if(size > 0){
    		ExternalBorrExtra2Con value;
			for(int i = 0; i < size; i++){
				value = valueLinkedList.get(i);
				orderedTable.put(i, value);

				// A null selectedId never matches, so the row passed in is used. This assumes
				// ciBorrExtra2IdInt is set on every loaded row.
				if(value.ciBorrExtra2IdInt.equals(selectedId)){
					selectedRow = i;
				}
			}
		}
		tableModel.setData(orderedTable);

		//Check if insert enabled
		if(!isRestricted("mod")){
			addBtn.setEnabled(true);

		}

        // With an empty list, modify and delete are switched off and nothing is selected.
        if(size == 0) {
			enableMod(false);
		}else if (selectedRow >= 0){
    		// Clamps to the last row, so deleting the last of 5 rows (row 4) leaves 4 rows and
    		// selects row 3.
    		if(selectedRow >= size){
    			selectedRow = size - 1;
    		}
    		try{
				// Any failure while selecting is ignored, which leaves the table filled but modify
				// possibly disabled.
				valueTable.changeSelection(selectedRow, COL_CODE);
				enableMod(true);
    		}catch(Exception x){}
        }
    }

    private class SymItem implements ItemListener {
        @Override
		public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == orgChoice) {
                orgChoice_ItemStateChanged();
            }
        }
    }

    private class SymAction implements ActionListener {
        @Override
		public void actionPerformed(ActionEvent event) {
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
            }
        }
    }

    /**
     * Things to do when a choice is made in orgChoice.
     */
    void orgChoice_ItemStateChanged() {
        // Index 0 is the no-choice entry
        if (orgChoice.getSelectedIndex() != 0) {
            setWaitCursor();
            try {
                // Values are loaded before the internal list, so a failure in the first call
                // leaves ciBorrExtra2OrdTab from the previous organization.
                fillValueMLst(null, 0);
                fillCiBorrExtra1(orgChoice.getSelectedIndex());
                setDefaultCursor();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        } else { //No organization selected, no values to show
        	// Going back to the no-choice entry clears the table and blocks insert and modify,
        	// because no organization key exists at index 0.
        	addBtn.setEnabled(false);
            enableMod(false);
            tableModel.clear();
        }
    }

    /**
     * When a table row is selected a check is made
     * if modify-button is enabled. If not,
     * modify and delete are activated
     */
    void valueMLst_itemStateChanged() {
        // Any selection change enables modify and delete. enableMod still applies the
        // restrictions.
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }
    }

    void valueMLst_actionPerformed() {
        //Action on enter in table
        if (!isRestricted("mod")) {
            // Enter in the table acts as modify, but only when modification is allowed.
            modBtn.doClick();
        }
    }

    void addBtn_Action() {
        showDlg(0);
    }

    void modBtn_Action() {
        showDlg(1);
    }

    void remBtn_Action() {
	    int row = valueTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            try {
                deleteValue(getOneRow(valueTable.convertRowIndexToModel(row)));
                // The deleted row's position is passed so the selection stays at the same place,
                // clamped to the new size.
                fillValueMLst(null, row);
                valueTable.requestFocusInWindow();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();
    }

    void okBtn_Action() {
        setWaitCursor();
        try {
            // OK commits everything pending, then closes. On failure the frame stays open.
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
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    void saveBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            // Save is switched off only after a successful commit, so a failed commit still counts
            // as unsaved in canClose.
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }
}
