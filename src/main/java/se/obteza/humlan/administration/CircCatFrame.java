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
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ci.CircCatCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This <code>CircCatFrame</code> class represents the Circ Cat dialog
 * box.
 * 
 * *Circ Cat* identifies the type of circulation category or object.
 * Some types may not be eligible for home loan.
 */

public class CircCatFrame extends BookitJFrame {

    /** 
     * Serial version UID 
     */
    private static final long serialVersionUID = -3941039777484209067L;

    // GUI objects
    private JLabel orgLbl = new JLabel();

    private JComboBox<String> orgChoice = new JComboBox<String>();
    
    private String[] circCatTableHeaders;
    
    private OrderedTableModel<Integer, CircCatCon> circCatTableModel;
    private DTOBaseJTable<Integer, CircCatCon> circCatTable;
    
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /*----------------------------------------------------------------------
     * Table Column indexes
     *----------------------------------------------------------------------*/
    
    /** Name Col Index */
    private static final int COL_NAME = 0;
    /** Description Col Index */
    private static final int COL_DESC = 1;
    /** Not Home Loan Col Index */
    private static final int COL_NOT_HOME_LOAN = 2;
    /** Include in Stat Col Index */
    private static final int COL_INCL_STAT = 3;

    /*---------------------------------------------------------------------
     * Other Instance varibles
     *---------------------------------------------------------------------*/

    /** String to use when no choice has been made */
    private String noChoiceMadeStr;
    
    /** Organization OrderedTable */
    private OrderedTable<Integer, String> orgOrdTab;
    
    /** Ordered table used for circ_cat objects */
    private OrderedTable<Integer, CircCatCon> valueOrdTab;
    
    /** CirCat object is used to make queries and updates to database. */
    private CircCat circCat;
    
    /** Dialog for creating/modifying circ cat rows */
    private CircCatDlg circCatDlg;

    /**
     * The constructor method.
     * Initiate and layout components and set up listeners.
     *
     * @throws SQLException if any SQL error occurs
     * @throws ConnectionException if any connection error occurs
     * @throws BTJCreateFrameException if the frame cannot be created
     */
     public CircCatFrame() 
        throws SQLException, ConnectionException, BTJCreateFrameException {

        // Layout components using MIG layout
        setLayout(new MigLayout("fill"));

        // Kept hidden while components are added and laid out; pack() at the end sizes the frame.
        setVisible(false);

        // set up close button
        initBTJOnce();

        // Must come before any database access, since it creates dbConn and circCat, which
        // fillOrgChoice and later actions depend on.
        initBTJ();
        
        /*-----------------------------------------------------------------
         * Select organization label
         *-----------------------------------------------------------------*/
        
        add(orgLbl);
        
        // The placeholder entry keeps index 0 reserved, so combo index i maps to orgOrdTab index
        // i-1 until the placeholder is removed after the first real selection. clearAll removes it
        // and adds it back using noChoiceMadeStr.
        orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        orgChoice.setSelectedIndex(0);
        add(orgChoice, "growx, wrap");
        
        /*-----------------------------------------------------------------
         * Circ cat table
         *-----------------------------------------------------------------*/
        
        circCatTableModel = createCircCatTableModel();

        circCatTable = createCircCatTable(circCatTableModel);

        JScrollPane circCatTableScrollPane 
            = new JScrollPane(circCatTable);

        add(circCatTableScrollPane, "span 2, h 250, pushy, grow, wrap");
        
        /*-----------------------------------------------------------------
         * Buttons
         *-----------------------------------------------------------------*/

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "span 2, align right");
        
        /*-----------------------------------------------------------------
         * Add event listeners
         *-----------------------------------------------------------------*/
        
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);

        /*-----------------------------------------------------------------
         * Clear gui and fill acc org
         *-----------------------------------------------------------------*/
        
        clearAll();

        // A failure loading organizations is shown to the user but does not stop the frame from
        // opening; the combo then holds only the placeholder.
        try {
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        pack();
    }
    
    /*---------------------------------------------------------------------
     * createCircCatTableModel method
     *---------------------------------------------------------------------*/
    
    private OrderedTableModel<Integer, CircCatCon> createCircCatTableModel() {
        // circCatTableHeaders is read here, so initTexts must have run before the constructor
        // calls this method; otherwise the headers are null.
        return new OrderedTableModel<Integer, CircCatCon>(
                new OrderedTable<Integer, CircCatCon>(), circCatTableHeaders) {

            /**
             * Serial version UID.
             */
            private static final long serialVersionUID = 1L;

           @Override
           public Object getValueAt(int rowIndex, int columnIndex) {
                
                CircCatCon item = getAt(rowIndex);

                if (item == null) {
                   return null;
                }
                
                switch (columnIndex) {
                   case COL_NAME: 
                        return item.nameStr;
                   case COL_DESC: 
                        return item.descStr;
                   case COL_NOT_HOME_LOAN: 
                        // The column shows the negation of loanAllowedbool, so a ticked cell means
                        // the category may not go on home loan.
                        return !item.loanAllowedbool;
                   case COL_INCL_STAT: 
                        return item.includeStatistics;
                   default: 
                        return null;
                }
           }
        };
    }

    /*----------------------------------------------------------------
     * createCircCatTable method.
     *---------------------------------------------------------------*/

    private DTOBaseJTable<Integer, CircCatCon> createCircCatTable(
            OrderedTableModel<Integer, CircCatCon> model) {
        
        DTOBaseJTable<Integer, CircCatCon> table 
            = new DTOBaseJTable<Integer, CircCatCon>(model);
        
        table.setPreferredColumnWidths(Arrays.asList(115, 210, 70, 85));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        
        table.addPropertyChangeListener(
            new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    String propertyName = evt.getPropertyName();
                    if (propertyName.equals(
                        "BOOKITJTABLE_ENTER_ACTION")) {
                            valueMLst_actionPerformed();
                    } else if (propertyName.equals(
                            "BOOKITJTABLE_TABLE_SELECTION_CHANGED")) { 
                        valueMLst_itemStateChanged();
                    }
                }
        });
        
        return table;
    }
    
    /*---------------------------------------------------------------------
     * initTexts method
     *---------------------------------------------------------------------*/
    
     /**
      * Init strings used in Gui from resources (language files).
      */ 
     public void initTexts() {

        orgLbl.setText(getString("lbl_acct_org"));

        circCatTableHeaders = new String[4];
        circCatTableHeaders[COL_NAME] = getString("head_name");
        circCatTableHeaders[COL_DESC] = getString("head_desc");
        circCatTableHeaders[COL_NOT_HOME_LOAN] 
                        = getString("head_not_home_loan");
        circCatTableHeaders[COL_INCL_STAT] 
                        = getString("head_incl_statistics");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        // String to use when no choice has been made
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }
    
    /*----------------------------------------------------------------------
     * Frame setup methods
     *----------------------------------------------------------------------*/
    
    /**
     * Init database connection and set up close, cancel and
     * save buttons.
     * @throws BTJCreateFrameException if the frame cannot be initiated
     * @throws ConnectionException if DBConn cannot be instantiated
     * @throws SQLException if sql problem occurs when creating components
     */ 
    public void initBTJ() 
        throws SQLException, ConnectionException, BTJCreateFrameException {
         
        super.initBTJ();
     
        dbConn = new DBConn(this);
        circCat = new CircCat(dbConn);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
         
        SwingUtilities.invokeLater(new Runnable() { 
             public void run() {
                 orgChoice.requestFocusInWindow();
             }
        });
    }

    /*----------------------------------------------------------------------
     * canClose method
     *----------------------------------------------------------------------*/
    
     /** 
      * Return true if frame can be closed, else false.
      * If there are unsaved data, ask if the user want's to save, discard
      * ot cancel.
      *
      * @return true if frame can be closed, else false
      */
     public boolean canClose() {

         // An enabled save button is the only marker of uncommitted changes, because every insert,
         // update and delete enables it and a commit disables it.
         if (saveBtn.isEnabled()) {
             
             int answer = displayWarningDlg(getString("txt_unsaved_items"));
             
             // Warning answers: 0 saves then closes, 2 stays open, and any other answer closes and
             // leaves the uncommitted changes unsaved.
             if (answer == 0) {
                 // save
                 try {
                     dbConn.commit();
                     
                     // Cached circ cat data is reset after each successful commit so other views
                     // reload it.
                     GlobalInfo.resetCircCatTab();
                 } catch (SQLException e) {
                     displayExceptionDlg(e);
                     // A failed commit keeps the frame open so the changes are not lost silently.
                     return false;
                 }
             } else if (answer == 2) {
                 // cancel
                 return false;
             }                 
         }
         return true;
    }

    /*----------------------------------------------------------------------
     * close method
     *----------------------------------------------------------------------*/
    
     /**
      * Close the window.
      */
     public void close() {
         if (circCatDlg != null) {
             circCatDlg.close();
         }
         super.close();
    }
    
    /*----------------------------------------------------------------------
     * dlgCallback method
     *----------------------------------------------------------------------*/
    
     /**
      * Callback method for the dialog, i.e. when Ok or Cancel button is
      * clicked.
      * 
      * @param data the CircCatCon 
      * @param type insert (0) or update (1)
      */
     public void dlgCallback(Object data, int type) {
         
         if (data != null) { // ok
             try {
                 circCatDlg.setWaitCursor();
                 
                 CircCatCon circCatCon = (CircCatCon) data;
                 
                 // A duplicate name is rejected before touching the database; the exception is
                 // routed to the generic handler below, which keeps the dialog open with error
                 // code 0.
                 if (checkDuplicate(circCatCon, type)) {
                     throw new Exception(
                             getString("txt_name_already_exists"));
                 }                    
                    
                 switch (type) {
                 case 0:
                     // The table is reloaded from the database and the new or changed id is
                     // selected, falling back to row 0 when the id is missing.
                     fillValueMLst(insertValue(circCatCon), 0);
                     break;
                     
                 case 1:
                     fillValueMLst(updateValue(circCatCon), 0);
                     break;
                     
                 default:
                     break;
                 }
                 closeDlg();
                 
             } catch (SQLException e) {
                 circCatDlg.setDefaultCursor();
                 circCatDlg.setErrorCode(e.getErrorCode());
                 displayExceptionDlg(e);
                 circCatDlg.handleError();
                 
             } catch (Exception e) {
                 circCatDlg.setDefaultCursor();
                 displayExceptionDlg(e);
                 circCatDlg.setErrorCode(0);
                 circCatDlg.handleError();
            }
         } else { // cancel
             closeDlg();
         }
    }
    
    /**
     * Checks if another circ cat already has the same name. When updating,
     * the row being updated is skipped.
     */
    private boolean checkDuplicate(CircCatCon circCatCon, int type) {
        
        boolean ret = false;
        
        OrderedTable<Integer, CircCatCon> oTab = circCatTableModel.getData();
        
        Iterator<CircCatCon> it = oTab.getValues();
        
        while (it.hasNext()) {
            
            CircCatCon cCon = it.next();
            
            if (type == 1) {
                // In update mode the row's own id is skipped, so keeping its name unchanged does
                // not count as a duplicate.
                if (cCon.getId().equals(circCatCon.getId()))
                    continue;
            }
            
            // Names are compared exactly and case-sensitively, and only against rows of the
            // currently loaded organization.
            if (cCon.nameStr.equals(circCatCon.nameStr)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /*----------------------------------------------------------------------
     * closeDlg method
     *----------------------------------------------------------------------*/
    
    /**
     * Set visibility of the dialog box to false.
     * Set mouse cursor to default shape.
     * Kill the circCatDlg.
     * Set focus to the parent frame.
     */
    private void closeDlg() {
        
        // circCatDlg is used before the null check below, so this method assumes a dialog is open;
        // the dialog is disposed and recreated on the next showDlg.
        circCatDlg.setVisible(false);
        circCatDlg.setDefaultCursor();
        setDefaultCursor();
        
        if (circCatDlg != null) {
            circCatDlg.close();
            circCatDlg = null;
        }

        // Focus is requested later so it lands after the dialog has finished closing.
        SwingUtilities.invokeLater(new Runnable() { 
            public void run() {
                circCatTable.requestFocusInWindow();
            }
       });

        toFront();
    }
    
    /*----------------------------------------------------------------------
     * dlgCallback method
     *----------------------------------------------------------------------*/
    
    /**
     * Shows the modal dialog. Used when trying to show one dialog from
     * another, which is already shown.
     */
    public void dlgCallback() {
        
        // When the dialog is already showing it is brought forward instead of opening another one.
        if (circCatDlg != null && circCatDlg.isVisible()) {
            // bring to front
            circCatDlg.setDefaultCursor();
            circCatDlg.toFront();
            circCatDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }
    
    /*----------------------------------------------------------------------
     * insertValue method
     *----------------------------------------------------------------------*/
    
    /**
     * The insert method for circ cat values.
     * 
     * @param circCatCon the CircCatCon to insert
     * @return the new circ cat id, used to select new inserted row
     * @throws SQLException if a SQL problem occurs
     */
    private Integer insertValue(CircCatCon circCatCon) 
        throws SQLException {
        
        // The key lookup uses the combo index directly, so it relies on the placeholder already
        // being gone; the add button is enabled only at that same moment.
        circCat.insertCircCat(circCatCon, 
                orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()));
        
        enableSave(true);
        
        return circCatCon.getId();
    }
    
    /*----------------------------------------------------------------------
     * updateValue method
     *----------------------------------------------------------------------*/
    
    /**
     * The update method for circ cat values.
     * 
     * @param circCatCon the CircCatCon to update
     * @return the updated circ cat id, used to select updated row
     * @throws SQLException if a SQL problem occurs
     */
    private Integer updateValue(CircCatCon circCatCon) throws SQLException {
        
        circCat.updateCircCat(circCatCon);
        enableSave(true);
        return circCatCon.getId();
    }
    
    /*----------------------------------------------------------------------
     * deleteValue method
     *----------------------------------------------------------------------*/
    
    /**
     * The delete method for circ cat values.
     * 
     * @param circCatCon the CircCatCon to delete
     * @throws SQLException if a SQL problem occurs
     */
    private void deleteValue(CircCatCon circCatCon) 
        throws SQLException {
        
        circCat.deleteCircCat(circCatCon.getId());
        enableSave(true);
    }
    
    /*----------------------------------------------------------------------
     * getValues method
     *----------------------------------------------------------------------*/
    
    /**
     * Get circ cat rows for acc org.
     * 
     * @throws SQLException if a SQL problem occurs
     */
    private void getValues() throws SQLException {
        // The combo index is passed straight to orgOrdTab.getKeyAt, which is correct only after
        // orgChoice_ItemStateChanged has removed the placeholder so both lists line up one to one.
        valueOrdTab = circCat.getAllCircCatInfo(
                orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()));
    }
    
    /*----------------------------------------------------------------------
     * getOrg method
     *----------------------------------------------------------------------*/
    
    /**
     * Get acc orgs.
     * 
     * @throws SQLException if a SQL problem occurs
     */
    private void getOrg() throws SQLException {

        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    /*----------------------------------------------------------------------
     * showDlg method
     *----------------------------------------------------------------------*/
    
    /**
     * Show the circCatDlg dialog box.
     * If the circCatDlg isn't created yet it 
     * will be instanced.
     * 
     * @param type insert (0) or update (1)
     */
    private void showDlg(int type) {
        
        int row = circCatTable.getSelectedRow();

        // Update needs a selected row; insert does not. Any other type does nothing.
        if (type == 0
                || (type == 1 && row >= 0)) {
            
            setWaitCursor();

            // Create the dialog if it hasn't been created yet.
            if (circCatDlg == null) {
                // The dialog is created lazily and reused until closeDlg sets it back to null.
                circCatDlg = new CircCatDlg(this, false);
            }

            switch (type) {
            case 0:
                circCatDlg.setDlgInfo(new CircCatCon(null), type);
                break;
                
            case 1:
                CircCatCon selectedObject = circCatTable.getSelectedObject();
                // A clone goes to the dialog so cancelling leaves the table row unchanged.
                circCatDlg.setDlgInfo(selectedObject.clone(), type);
                break;
                
            default:
                break;
            }
            circCatDlg.show();
        }
    }
    
    /*----------------------------------------------------------------------
     * clear method
     *----------------------------------------------------------------------*/
    
    /**
     * Called from the constructor.
     * Reset all GUI components.
     */
    private void clearAll() {
        
        circCatTableModel.clear();

        orgChoice.removeAllItems();
        orgChoice.addItem(noChoiceMadeStr);
       
        addBtn.setEnabled(false);
        removeInsertBtn();
        enableMod(false);
        enableSave(false);
    }

    /*----------------------------------------------------------------------
     * fillOrgChoice method
     *----------------------------------------------------------------------*/
    
    /**
     * Get organizations from database and fill orgChoice.
     * 
     * @throws SQLException if a SQL problem occurs
     * @see #getOrg
     */
    private void fillOrgChoice() throws SQLException {

        getOrg();
        int size = orgOrdTab.size();
        for (int i = 0; i < size; i++) {
            orgChoice.addItem(orgOrdTab.getAt(i));
        }
    }
    
    /*----------------------------------------------------------------------
     * fillValueMLst method
     *----------------------------------------------------------------------*/
    
    /**
     * Set circ cat details.
     * 
     * @param selectedId 
     *          the circ cat id to select
     * @param selectedRow 
     *          the row to select if the id is not found
     * @throws SQLException if a SQL problem occurs
     * @see #getValues
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) 
        throws SQLException {

        circCatTableModel.clear();
        getValues();
        // The size is read before the table is filled so it can decide whether modify and delete
        // are enabled.
        int size = valueOrdTab.size();
        
        circCatTableModel.setData(valueOrdTab);
        circCatTable.selectRow(selectedId, selectedRow);
        
        if (size == 0) {
            enableMod(false);
        } else {
            enableMod(true);
        }
    }
    
    /*----------------------------------------------------------------------
     * enableSave method
     *----------------------------------------------------------------------*/
    
    /**
     * Enable or disable the save button.
     * 
     * @param state true to enable or false to disable
     */
    private void enableSave(boolean state) {
        // Returns early when the state is already correct, so repeated calls do nothing.
        if ((state && saveBtn.isEnabled())
                || (!state && !saveBtn.isEnabled())) {
            return;
        }
        saveBtn.setEnabled(state);
    }

    /*----------------------------------------------------------------------
     * enableMod method
     *----------------------------------------------------------------------*/
    
    /**
     * Enable or disable the modify button and delete button.
     * 
     * @param state true to enable or false to disable
     */
    private void enableMod(boolean state) {
        // Returns early when nothing changes, so setDeleteBtn and removeDeleteBtn run only on a
        // real state change.
        if ((state && modBtn.isEnabled())
                || (!state && !modBtn.isEnabled())) {
            return;
        }

        modBtn.setEnabled(state);
        remBtn.setEnabled(state);

        if (state) {
            setDeleteBtn(remBtn);
        } else {
            removeDeleteBtn();
        }
    }
    
    /*-------------------------------------------------------------------
     * initBTJOnce method
     *-------------------------------------------------------------------*/
    
    /**
     * Sets up close button and cancel button
     *
     * @see se.obteza.humlan.components.BookitJFrame#setCloseBtn
     * @see se.obteza.humlan.components.BookitJFrame#setCancelBtn
     */
    private void initBTJOnce() {
        
        // Set up Ok button
        setCloseBtn(okBtn);
        
        // and Cancel button
        setCancelBtn(cancelBtn);
    }
    
    /*-----------------------------------------------------------------
     * Event listener inner classes
     *-----------------------------------------------------------------*/

    /**
     * Handles itemStateChanged.
     * 
     * @see #orgChoice_ItemStateChanged
     */
    class SymItem 
    implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == orgChoice) {
                orgChoice_ItemStateChanged();
            }
        }
    }
    
    /**
     * Called when a new organization has been selected and does the 
     * following:
     * <br> Quits if no organization is selected.
     * <br> Removes the no choice string from the dropdown.
     * <br> Enables the add button.
     * <br> Fills the table with circ cats from database.
     */
    void orgChoice_ItemStateChanged() {

        Object selectedItem = orgChoice.getSelectedItem();

        // A null item (empty combo during removeAllItems) or the placeholder means no organization
        // is chosen, so the table is left as it is.
        if (selectedItem != null 
                && !noChoiceMadeStr.equals(selectedItem)) {

            setWaitCursor();

            // remove no choice string from org choice list
            try {
                // Removing the placeholder changes the selected index but not the selected item,
                // so this listener does not reload twice. Exceptions are swallowed so a failed
                // removal still leaves the table to be filled below.
                orgChoice.removeItem(noChoiceMadeStr);
                addBtn.setEnabled(true);
                setInsertBtn(addBtn);
            } catch (Exception e) {
                // ignore
            }
            
            setDefaultCursor();

            try {
                fillValueMLst(null, 0);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
    }

    void valueMLst_itemStateChanged() {
        // A selection change enables modify and delete; they are disabled only by clearAll or an
        // empty reload.
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }        
    }

    /**
     * Handles actionPerformed.
     * 
     */
    class SymAction 
    implements ActionListener {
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
    
    void valueMLst_actionPerformed() {
        // Enter in the table behaves like the modify button, including its enabled check.
        modBtn.doClick();
    }
               
    /**
     * Called when the insert/add button is clicked.
     * It will call showDlg with insert mode.
     */
    void addBtn_Action() {
        showDlg(0);
    }
    
    /**
     * Called when the modify button is clicked.
     * It will call showDlg with update mode.
     */
    void modBtn_Action() {
        showDlg(1);
    }
    
    /**
     * Removes the circ cat from the database.
     * If the transaction succeeds it will be removed 
     * from the list.
     * 
     * @see #deleteValue
     */
    void remBtn_Action() {
        
        int row = circCatTable.getSelectedRow();

        if (row >= 0) {
            
            setWaitCursor();

            // Remove the circ cat from the database
            try {
               CircCatCon selectedObject = circCatTable.getSelectedObject();
               deleteValue(selectedObject);
               // The row index is passed as the fallback selection, so after the delete the row
               // that moved into that position is selected.
               fillValueMLst(null, row);
               setDefaultCursor();
               circCatTable.requestFocusInWindow();
                
            } catch (SQLException e) {
               setDefaultCursor();
               displayExceptionDlg(e);
            }
        }
    }
    
    /**
     * Commits and closes the window.
     * 
     * @see #close
     */
    void okBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            GlobalInfo.resetCircCatTab();
            // close() runs only after a successful commit; on failure the frame stays open with
            // its changes.
            close();
            setDefaultCursor();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
    
    /**
     * Closes the window if canClose allows it.
     *
     * @see #canClose
     * @see #close
     */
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
            GlobalInfo.resetCircCatTab();            
            setDefaultCursor();
            // After a commit the save button goes off again, so canClose no longer warns.
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
}
