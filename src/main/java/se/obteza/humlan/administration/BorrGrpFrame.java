/*
 * Maintains the borrower groups of one account organisation, which the user picks in a combo box.
 * Picking an organisation loads its groups through BorrGrp into a sortable single-selection table.
 * Add and edit open a BorrGrpDlg that reports back through dlgCallback, while remove deletes the
 * selected row at once. Every change goes through the frame's DBConn and is committed only by
 * save, OK or a confirmed close, after which GlobalInfo's borrower-group table is reset. The save
 * button's enabled state serves as the unsaved-changes flag that canClose reads.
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
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.BorrGrpCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

// ******************************************************************************

/**
 * Frame for the <code>BorrGrp</code> class.
 */
public class BorrGrpFrame extends BookitJFrame {

    private static final long serialVersionUID = 5608274887723033641L;

    // -------------------- private members --------------------

    private BorrGrp borrGrp; // Database access for borrower groups
    private BorrGrpDlg borrGrpDlg; // Insert/update dialog

    /**
     * Combo index 0 holds the no-choice entry, so combo index i maps to position i-1 in this
     * table; for example, the third combo item (index 2) selects the organisation at position 1.
     */
    private OrderedTable<Integer, String> orgOrdTab; // key=id_acct_org, value=name of org
    /**
     * Replaced wholesale by getValues on every reload and then handed to the table model, so it
     * always reflects the last database read for the selected organisation.
     */
    private OrderedTable<Integer, BorrGrpCon> valueOrdTab; // key=id_borr_grp, value=BorrGrpCon

    /**
     * These indices serve both as model column numbers in getValueAt and as positions in
     * tableHeaders.
     */
    private static final int COL_NAME = 0;
    private static final int COL_DESC = 1;

    /**
     * Compared against the combo's selected item to tell the placeholder apart from a real
     * organisation.
     */
    private String noChoiceMadeStr; // No choice is made-string

    // ---------------- private GUI members ----------------

    // Labels
    private JLabel orgLbl = new JLabel();

    // Choices
    private JComboBox<String> orgChoice = new JComboBox<String>();

    // Lists

    private String tableHeaders[];
    /**
     * Built once in the constructor; reloads replace its data rather than the model itself.
     */
    private OrderedTableModel<Integer, BorrGrpCon> tableModel;
    private DTOBaseJTable<Integer, BorrGrpCon> valueTable;

    // Buttons
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    // ***********************************************************************

    // Constructor

    public BorrGrpFrame () throws SQLException, ConnectionException,
        BTJCreateFrameException
    {
        // The frame is kept hidden while it is assembled.
        setLayout(new MigLayout("fill"));
        setVisible(false);

        // initBTJOnce registers the buttons with the base frame and disables modify, remove and
        // save before any data is loaded.
        initBTJOnce();
        initBTJ();

        add(orgLbl);
        add(orgChoice, "pushx, wrap");
        
        // tableHeaders is filled by initTexts, and the model takes whatever array that field holds
        // at this point.
        tableModel = createTableModel();
        valueTable = createTable(tableModel);
        add(new JScrollPane(valueTable), "span 2, grow, pushy, h 200, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 2, align right");

        // Action event handler
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        // ItemState event handler
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        pack();
    }
    
    private OrderedTableModel<Integer, BorrGrpCon> createTableModel() {
        // Starts with an empty OrderedTable; rows appear only after an organisation is chosen and
        // fillValueMLst calls setData.
        return new OrderedTableModel<Integer, BorrGrpCon>(new OrderedTable<Integer, BorrGrpCon>(), tableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // A null item gives an empty cell instead of an exception, and any column other
                // than the two known ones also yields null.
                BorrGrpCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_NAME:
                    return item.nameStr;
                case COL_DESC:
                    return item.descStr;
                }
                return null;
            }
        };
    }
    
    private DTOBaseJTable<Integer, BorrGrpCon> createTable(OrderedTableModel<Integer, BorrGrpCon> model) {
        DTOBaseJTable<Integer, BorrGrpCon> table = new DTOBaseJTable<Integer, BorrGrpCon>(model);
        // The widths follow the column order: 100 for the name and 200 for the description.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {100, 200}));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);
        // The table reports Enter and selection changes as property-change events named by string.
        // Enter acts like the modify button, and a selection change re-enables modify and remove.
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
        return table;
    }

    @Override
    public void initTexts () {
        orgLbl.setText(getString("lbl_acct_org"));
        
        // The array is sized from the last column index, so a new column needs a new constant, a
        // larger array and a case in getValueAt.
        tableHeaders = new String[(COL_DESC + 1)];
        tableHeaders[COL_NAME] = getString("head_name");
        tableHeaders[COL_DESC] = getString("head_desc");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    @Override
    public void addNotify () {
        super.addNotify();

        // The add button is registered as the base frame's insert button only when modification is
        // allowed.
        if (!isRestricted("mod")) {
            setInsertBtn(addBtn);
        }

        // Add stays disabled until an organisation is chosen, because insertValue needs a selected
        // organisation key.
        addBtn.setEnabled(false);
    }

    // ***********************************************************************

    private void initBTJOnce () {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        enableMod(false);
        enableSave(false);
    }

    @Override
    public void initBTJ () throws SQLException, ConnectionException,
        BTJCreateFrameException
    {
        super.initBTJ();

        // Each call opens a fresh DBConn; inserts, updates and deletes stay uncommitted on it
        // until commit is called.
        dbConn = new DBConn(this);
        borrGrp = new BorrGrp(dbConn);

        // An SQL failure while loading organisations is shown to the user instead of being thrown,
        // so the frame still opens, possibly with only the no-choice entry.
        try {
            fillOrgChoice();
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }

        requestFocusInWindow(orgChoice);
    }

    @Override
    public void reInitiate () {
        super.reInitiate();

        if (borrGrpDlg != null) borrGrpDlg.reInitiate();
    }

    // *******************************************************************
    // BTJ JFrame methods
    // *******************************************************************

    // Checks if it is possible to close the frame

    @Override
    public boolean canClose () {
        // An enabled save button means at least one insert, update or delete has not been
        // committed yet.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            // YES commits and closes, and a failed commit keeps the frame open. CANCEL keeps it
            // open. Any other answer allows the close without committing.
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                    GlobalInfo.resetBorrGrpTab();
                }
                catch (SQLException e) {
                    displayExceptionDlg(e);
                    return (false);
                }
            }
            else if (answer == JOptionPane.CANCEL_OPTION) return (false);
        }

        return (true);
    }

    // *******************************************************************

    // Closes the frame and its dialog

    @Override
    public void close () {
        // The open dialog, if any, is closed before the base close, and the insert button is
        // unregistered afterwards.
        if (borrGrpDlg != null) borrGrpDlg.close();

        super.close();

        borrGrp = null;
        removeInsertBtn();
    }

    // ****************************************************************

    @Override
    public void dlgCallback () {
        // While the edit dialog is showing, an error callback is sent back to it so the user can
        // correct the input there instead of losing it.
        if (borrGrpDlg != null && borrGrpDlg.isVisible()) {
            borrGrpDlg.setDefaultCursor();
            borrGrpDlg.toFront();
            borrGrpDlg.handleError();
        }
        else {
            super.dlgCallback();
        }
    }

    @Override
    public void dlgCallback (Object data, int type) {

        // A null payload means the dialog was dismissed without data, so the dialog is simply
        // closed.
        if (data != null) {
            try {
                borrGrpDlg.setWaitCursor();

                // Check for double entries
                if (checkDuplicate(data, type)) throw new Exception(
                    getString("txt_name_already_exists"));

                // Type 0 inserts and type 1 updates. Either way the table is reloaded and the
                // affected row is reselected by its id. Any other type only closes the dialog.
                switch (type) {

                case 0: // insert
                    fillValueMLst(insertValue(data), 0);
                    break;
                case 1: // update
                    fillValueMLst(updateValue(data), 0);
                    break;
                }

                closeDlg();
            }
            catch (SQLException e) {
                // On an SQL failure the dialog stays open with the database error code, so it can
                // react to the specific error.
                borrGrpDlg.setDefaultCursor();
                borrGrpDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                borrGrpDlg.handleError();
            }
            catch (Exception e) {
                borrGrpDlg.setDefaultCursor();
                displayExceptionDlg(e);
                borrGrpDlg.setErrorCode(0);
                borrGrpDlg.handleError();
            }
        }
        else
            closeDlg();
    }

    // -----------------------------------------------------------------------

    private boolean checkDuplicate (Object data, int type) {
        // Checks only the rows currently loaded for the selected organisation, using an exact,
        // case-sensitive name comparison.
        boolean ret = false;
        BorrGrpCon borrGrpCon = (BorrGrpCon)data;

        OrderedTable<Integer, BorrGrpCon> oTab = tableModel.getData();
        Iterator<BorrGrpCon> it = oTab.getValues();
        while (it.hasNext()) {
            BorrGrpCon bCon = it.next();

            // On update, skip the edited entry itself
            if (type == 1
                && bCon.getId().equals(borrGrpCon.getId()))
                continue;

            // Example: renaming group 7 to a name that only group 7 already has passes, because
            // the update skips its own id; an insert with that name is rejected.
            if (bCon.nameStr.equals(borrGrpCon.nameStr)) {
                ret = true;
                break;
            }
        }

        return (ret);
    }

    // -----------------------------------------------------------------------

    private void closeDlg () {
        // The dialog is disposed of and the field cleared, so the next showDlg creates a new
        // dialog.
        borrGrpDlg.setVisible(false);

        borrGrpDlg.setDefaultCursor();
        setDefaultCursor();

        if (borrGrpDlg != null) {
            borrGrpDlg.close();
            borrGrpDlg = null;
        }

        // Focus returns to the table, so keyboard users can continue with Enter or selection.
        requestFocusInWindow(valueTable);
        toFront();
    }

    // ******************************************************************************

    // enables save button

    private void enableSave (boolean state) {
        // Returns early when the button already has the requested state, so repeated calls do
        // nothing.
        if (state == true && saveBtn.isEnabled() == true
            || state == false && saveBtn.isEnabled() == false)
            return;

        saveBtn.setEnabled(state);
    }

    // ------------------------------------------------------------------------

    // Sets the enabled/disabled state on modify and remove buttons

    private void enableMod (boolean state) {
        if (state == true && modBtn.isEnabled() == true
            || state == false && modBtn.isEnabled() == false)
            return;

        // A mod restriction keeps both buttons disabled whatever state is requested. Otherwise the
        // remove button is registered with the base frame as its delete button only while it is
        // enabled.
        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
            remBtn.setEnabled(false);
        }
        else {
            modBtn.setEnabled(state);
            remBtn.setEnabled(state);
            if (state) {
                setDeleteBtn(remBtn);
            }
            else {
                removeDeleteBtn();
            }
        }
    }

    // ------------------------------------------------------------------------

    // inserts in database

    private Integer insertValue (Object data) throws SQLException {
        BorrGrpCon borrGrpCon = (BorrGrpCon)data;

        // The organisation key comes from the combo position minus one, skipping the no-choice
        // entry.
        borrGrp.insert(borrGrpCon, 
                orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
        enableSave(true);
        // The id the object carries after the insert is returned, so fillValueMLst can select the
        // new row.
        return borrGrpCon.getId();
    }

    // ------------------------------------------------------------------------

    // updates a database entry

    private Integer updateValue (Object data) throws SQLException {
        BorrGrpCon borrGrpCon = (BorrGrpCon)data;

        borrGrp.update(borrGrpCon);
        enableSave(true);
        return borrGrpCon.getId();
    }

    // ------------------------------------------------------------------------

    // Deletes a database entry

    private void deleteValue (Object data) throws SQLException {
        BorrGrpCon borrGrpCon = (BorrGrpCon)data;

        // The row is deleted by id only, and the change stays uncommitted until saved.
        borrGrp.delete(borrGrpCon.getId());
        enableSave(true);
    }

    // ***********************************************************************

    private void getOrg () throws SQLException {
        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }

    // ------------------------------------------------------------------------

    // Fills the organisation choice

    private void fillOrgChoice () throws SQLException {
        getOrg();

        int size = orgOrdTab.size();

        // The combo is hidden while items are added and shown again afterwards. The no-choice
        // entry is added first, which sets up the index offset used elsewhere.
        orgChoice.setVisible(false);
        orgChoice.addItem(noChoiceMadeStr);

        for (int i = 0; i < size; i++) {
            orgChoice.addItem(orgOrdTab.getAt(i));
        }
        orgChoice.setVisible(true);
    }

    // ******************************************************************************

    // Displays the specified dialog (0 = insert, 1 = update)

    private void showDlg (int type) {
        // Check for list selection

        int row = valueTable.getSelectedRow();

        // Insert is always allowed, but update needs a selected row; otherwise nothing happens and
        // no wait cursor is set.
        if (type == 0
            || (type == 1 && row >= 0)) {
            setWaitCursor();

            // An existing dialog is reused, so only one edit dialog exists per frame.
            if (borrGrpDlg == null) borrGrpDlg = new BorrGrpDlg(this, false);

            switch (type) {

            case 0:
                // Insert starts from a new BorrGrpCon, while update passes a clone of the selected
                // object rather than the object the table shows.
                borrGrpDlg.setDlgInfo(new BorrGrpCon(null), type);
                break;

            case 1:
                borrGrpDlg.setDlgInfo(valueTable.getSelectedObject().clone(), type);
                break;

            }

            borrGrpDlg.show();
        }
    }

    // ************************************************************************

    // Get borrgrp values use database

    private void getValues () throws SQLException {

        // Called only when a real organisation is selected. With the placeholder selected the
        // index would become -1.
        valueOrdTab = borrGrp.getAllInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
    }

    // ------------------------------------------------------------------------

    // Put borrgrp values in main dialog model

    private void fillValueMLst (Integer selectedId, int selectedRow) throws SQLException {
        // Always reads everything from the database again instead of patching the table, so
        // sorting and content match the stored data.
        getValues();

        int size = valueOrdTab.size();

        tableModel.clear();
        tableModel.setData(valueOrdTab);  
        // The id and the row index both go to selectRow. Remove passes a null id with the former
        // row, and insert or update pass the row's id with row 0.
        valueTable.selectRow(selectedId, selectedRow);
        
        if (!isRestricted("mod")) {
            addBtn.setEnabled(true);
        }
        
        // Modify and remove become enabled exactly when at least one group exists.
        if (size == 0) {
            enableMod(false);

        }
        else {
            enableMod(true);

        }
    }

    // *************************************************************************
    // Event listeners
    // *************************************************************************

    class SymItem implements ItemListener {

        @Override
        public void itemStateChanged (ItemEvent event) {
            Object object = event.getSource();
            // Only the organisation combo is connected to this listener, and the source check
            // guards against other components.
            if (object == orgChoice)
                orgChoice_ItemStateChanged();
        }
    }

    // *************************************************************************

    class SymAction implements ActionListener {

        @Override
        public void actionPerformed (ActionEvent event) {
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

    // *************************************************************************
    // Component actionPerformed methods
    // *************************************************************************

    void orgChoice_ItemStateChanged () {
        // Any real organisation reloads the table, while the placeholder clears it and disables
        // every edit button.
        if (!noChoiceMadeStr.equals(orgChoice.getSelectedItem())) // Different from no choice
        {
            setWaitCursor();

            try {
                fillValueMLst(null, 0);
                setDefaultCursor();
            }
            catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
        else // No choice is made
        {
            addBtn.setEnabled(false);
            enableMod(false);
            tableModel.clear();
        }
    }

    // ------------------------------------------------------------------------

    void valueMLst_itemStateChanged () {
        // A new selection enables modify and remove again, since they may have been disabled after
        // a reload or a change of organisation.
        if (!modBtn.isEnabled()) // Mod button is disabled
            enableMod(true);
    }

    void valueMLst_actionPerformed () {
        // Enter opens the edit dialog only when modification is allowed, by triggering the modify
        // button's own listener.
        if (!isRestricted("mod")) // Modification is allowed
            modBtn.doClick();
    }

    // ------------------------------------------------------------------------

    // Opens the BorrGrpDlg
    // ie. INSERT mode

    void addBtn_Action () {
        showDlg(0);
    }

    // ------------------------------------------------------------------------

    // Opens the BorrGrpDlg
    // ie. UPDATE mode

    void modBtn_Action () {
        showDlg(1);
    }

    // ------------------------------------------------------------------------

    // Removes a borrgrp

    void remBtn_Action () {
        int row = valueTable.getSelectedRow();

        // The list is reloaded after the delete, and the former row index is passed so a nearby
        // row can stay selected.
        if (row >= 0) {
            setWaitCursor();

            try {
                deleteValue(valueTable.getSelectedObject());
                fillValueMLst(null, row);
                requestFocusInWindow(valueTable);
            }
            catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }

        setDefaultCursor();
    }

    // ------------------------------------------------------------------------

    // Close button

    void okBtn_Action () {
        setWaitCursor();

        try {
            // OK always commits before closing, without asking the user. A failed commit leaves
            // the frame open and shows the error.
            dbConn.commit();
            GlobalInfo.resetBorrGrpTab();
            close();
            setDefaultCursor();
        }
        catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    // ------------------------------------------------------------------------

    // Cancel button

    void cancelBtn_Action () {
        setWaitCursor();

        // Cancel goes through canClose, so uncommitted changes trigger the warning dialog before
        // the frame closes.
        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    // ------------------------------------------------------------------------

    // Save button

    void saveBtn_Action () {
        setWaitCursor();

        try {
            // After a commit, the global borrower-group table is reset so other views see the new
            // data, and disabling save clears the unsaved-changes flag.
            dbConn.commit();
            GlobalInfo.resetBorrGrpTab();
            enableSave(false);
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }
}
