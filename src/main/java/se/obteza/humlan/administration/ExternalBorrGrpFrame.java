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
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.ExternalBorrGrp;
import se.obteza.humlan.database.ci.ExternalBorrGrpCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This internal frame handles creation, modification and removal of External Borrower Groups for the selected organisational unit.<p>
 * This frame handles "modify" authorisation, i.e. authorisation to create, modify or delete External Borrower Groups.<p>
 * Each modification is instantly stored in the database, but the change is not committed until the OK or Save button is pushed.<p>
 */
public class ExternalBorrGrpFrame extends BookitJFrame {

    private static final long serialVersionUID = 213940948880317117L;
    private static final int COL_CODE = 0;
    private static final int COL_DESCR = 1;
    private static final int COL_CI_BORR_GRP_NAME = 2;
    private ExternalBorrGrp externalBorrGrp;
    private BorrGrp borrGrp;
    private ExternalBorrGrpDlg externalBorrGrpDlg;
    private OrderedTable<Integer, String> orgOrdTab;
    private LinkedList<ExternalBorrGrpCon> valueOrdTab;
    private OrderedTable<Integer, String> ciBorrGrpOrdTab;
    private String noChoiceMadeStr;
    private JLabel orgLbl = new JLabel();
    private JComboBox<String> orgChoice = new JComboBox<String>();
    private String tableHeaders[];
    private OrderedTableModel<Integer, ExternalBorrGrpCon> tableModel;
    private BookitJTable<Integer, ExternalBorrGrpCon> valueTable;
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Loads all texttable texts and constructs the GUI objects inserting them into their correponding panels.<br>
     * <br>
     * Initiates database access by invoking the database classes.<br>
     * <br>
     * Fills the organisation unit choice which value handles the resultlist of appropriate
     * External Borrower groups (at the organisational unit).
     * @throws SQLException if there was a database error (e.g. no connection available, database data errors or the like).
     */
    public ExternalBorrGrpFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        setVisible(false);
        // The buttons must be registered with the frame and disabled before initBTJ fills the
        // organisation choice.
        initBTJOnce();
        initBTJ();

        // first row
        add(orgLbl);
        add(orgChoice, "pushx, wrap");

        // second row
        tableModel = createTableModel();
        valueTable = createTable(tableModel);
        add(new JScrollPane(valueTable), "span 2, h 200, grow, pushy, wrap");

        // third row
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 2, align right");

        // event lstners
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

    private OrderedTableModel<Integer, ExternalBorrGrpCon> createTableModel() {
        return new OrderedTableModel<Integer, ExternalBorrGrpCon>(new OrderedTable<Integer, ExternalBorrGrpCon>(), tableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                ExternalBorrGrpCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_CODE:
                    return item.codeStr;
                case COL_DESCR:
                    return item.descrStr;
                case COL_CI_BORR_GRP_NAME:
                    return item.ciBorrGrpNameStr;
                default:
                    return null;
                }
            }
        };
    }


    private BookitJTable<Integer, ExternalBorrGrpCon> createTable(OrderedTableModel<Integer, ExternalBorrGrpCon> model) {
        final String BOOKITJTABLE_ENTER_ACTION = "BOOKITJTABLE_ENTER_ACTION";
        final String BOOKITJTABLE_TABLE_SELECTION_CHANGED = "BOOKITJTABLE_TABLE_SELECTION_CHANGED";
        BookitJTable<Integer, ExternalBorrGrpCon> table = new BookitJTable<Integer, ExternalBorrGrpCon>(model);
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {100, 150, 150}));
        // Zero selects a single row at a time. getSelectedRow then identifies the one row to
        // modify or delete.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals(BOOKITJTABLE_ENTER_ACTION)) {
                    valueMLst_actionPerformed();
                } else if (propertyName.equals(BOOKITJTABLE_TABLE_SELECTION_CHANGED)) {
                    valueMLst_itemStateChanged();
                }
            }
        });

        return table;
    }


    /*
     * Invoked by the super class to retrieve title, label, border, and button texts from the text resource.
     */
    @Override
    public void initTexts() {
        orgLbl.setText(getString("lbl_acct_org"));
        tableHeaders = new String[3];
        tableHeaders[0] = getString("head_code");
        tableHeaders[1] = getString("head_desc");
        tableHeaders[2] = getString("head_borr_grp");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }


    /**
     * Sets the insert button depending on level of authorisation (i.e.
     * whith or without authorisation to create, modify and delete External Borrower Groups)
     * and disables the add button.
     */
    @Override
    public void addNotify() {
        super.addNotify(); // This creates the peer that access the graphic device (e.g. resources for setting colour).
        if (!isRestricted("mod")) {
            setInsertBtn(addBtn);
        }
        // Add stays disabled until an organisation is chosen, since an insert needs an
        // organisation id.
        addBtn.setEnabled(false);
    }


    /**
     * Used to init one-time-only things.
     */
    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        enableMod(false);
        enableSave(false);
    }



    /**
     * Sets up the database access and fills the organisation unit choice.
     *  @throws SQLException if there was a database error (e.g. no connection available, database data errors or the like).
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        externalBorrGrp = new ExternalBorrGrp(dbConn);
        borrGrp = new BorrGrp(dbConn);
        try {
            fillOrgChoice();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        // Deferred so focus is requested after the frame has been laid out and shown.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });
    }

    /**
     * Invoked after all open connections has been reset.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (externalBorrGrpDlg != null) {
            externalBorrGrpDlg.reInitiate();
        }
    }


    /**
     * Checks if there are unsaved changes and asks if the changes should be saved to the data base.
     * @return 'true' if the changes has been saved or if the user has responded no to the questioning otherwise 'false', i.e. Cancel has been pressed or saving failed.
     */
    @Override
    public boolean canClose() {
        // An enabled Save button is the marker for uncommitted changes. Every insert, update and
        // delete enables it, and a commit disables it.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            // Only YES commits. NO closes without committing, and CANCEL keeps the frame open.
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    // A failed commit keeps the frame open so the changes are not lost by closing.
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION)
                // The user has pressed the Cancel button
                return false;
        }
        // The frame may be closed
        return true;
    }

    /**
     * Closes any open dialog and then the frame.
     */
    @Override
    public void close() {

        if (externalBorrGrpDlg != null)
            externalBorrGrpDlg.close();
        super.close();
        // Dropped after close so the frame no longer holds the database access object.
        externalBorrGrp = null;
        removeInsertBtn();
    }


    /**
     * Called when an error has been reported; brings the dialog to front if it is visible.
     */
    @Override
    public void dlgCallback() {
        if (externalBorrGrpDlg != null && externalBorrGrpDlg.isVisible()) {
            externalBorrGrpDlg.setDefaultCursor();
            externalBorrGrpDlg.toFront();
            externalBorrGrpDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }


    /**
     * Called by the dialog when its OK or Cancel button is pushed.
     * Stores the data (if any) and closes the dialog.
     * @param data the dialog's data, or null if the dialog was cancelled
     * @param type the dialog type; insert or update
     */
    @Override
    public void dlgCallback(Object data, int type) {
        if (data != null) {
            try {
                externalBorrGrpDlg.setWaitCursor();
                // Type 0 is insert and type 1 is update. Both reload the list and select the row
                // carrying the returned ciBorrGrpIdInt.
                switch (type) {
                case 0:
                    fillValueMLst(insertValue(data), 0);
                    break;
                case 1:
                    fillValueMLst(updateValue(data), 0);
                    break;
                }
                // The dialog is closed only on success. On an SQL error it stays open with its
                // data and error code so the user can correct the input.
                closeDlg();
            } catch (SQLException e) {
                externalBorrGrpDlg.setDefaultCursor();
                externalBorrGrpDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                externalBorrGrpDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }


    private void closeDlg() {
        externalBorrGrpDlg.setVisible(false);
        externalBorrGrpDlg.setDefaultCursor();
        setDefaultCursor();
        if (externalBorrGrpDlg != null) {
            externalBorrGrpDlg.close();
            externalBorrGrpDlg = null;
        }

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                valueTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    private void enableSave(boolean state) {
        // No-op when the button already has the requested state. This avoids re-registering or
        // removing the delete button on every selection change.
        if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled())
            return;
        saveBtn.setEnabled(state);
    }

    private void enableMod(boolean state) {
        if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled())
            return;

        // Rights decide more than state. Without "mod" rights both buttons stay disabled. Without
        // "rem" rights only modify follows state, and the delete button is never registered.
        if (isRestricted("mod")) { // no access
            modBtn.setEnabled(false);
            remBtn.setEnabled(false);
        } else if (isRestricted("rem")) {
            modBtn.setEnabled(state); // modify access only
            remBtn.setEnabled(false);
            removeDeleteBtn();
        } else {
            modBtn.setEnabled(state);// modify and remove access
            remBtn.setEnabled(state);
            // The delete button is registered with the frame only while a row can actually be
            // deleted.
            if (state)
                setDeleteBtn(remBtn);
            else
                removeDeleteBtn();
        }
    }


    private Integer insertValue(Object data) throws SQLException {
        ExternalBorrGrpCon externalBorrGrpCon = (ExternalBorrGrpCon) data;
        externalBorrGrp.insert(externalBorrGrpCon);
        enableSave(true);
        return externalBorrGrpCon.ciBorrGrpIdInt;
    }


    private Integer updateValue(Object data) throws SQLException {
        ExternalBorrGrpCon externalBorrGrpCon = (ExternalBorrGrpCon) data;
        externalBorrGrp.update(externalBorrGrpCon);
        enableSave(true);
        return externalBorrGrpCon.ciBorrGrpIdInt;
    }


    private void deleteValue(Object data) throws SQLException {
        ExternalBorrGrpCon externalBorrGrpCon = (ExternalBorrGrpCon) data;
        externalBorrGrp.delete(externalBorrGrpCon);
        enableSave(true);
    }



    private Object getOneRow(int row) {
        return valueOrdTab.get(valueTable.convertRowIndexToModel(row));
    }


    private void getOrg() throws SQLException {
        orgOrdTab = GlobalInfo.getAllAcctOrg();
    }


    private void fillOrgChoice() throws SQLException {
        getOrg();
        orgChoice.setVisible(false);
        orgChoice.addItem(noChoiceMadeStr);
        Iterator<String> it = orgOrdTab.getValues();
        while (it.hasNext()) {
            orgChoice.addItem(it.next());
        }
        orgChoice.setVisible(true);
    }


    private void fillCiBorrCat(int index) throws SQLException {
        // Index 0 is the "no choice" entry, so no borrower groups are loaded. Any other index is
        // shifted by one to reach the orgOrdTab key.
        if (index == 0)
            ciBorrGrpOrdTab = null;
        else
            ciBorrGrpOrdTab = borrGrp.getAllGrp(orgOrdTab.getKeyAt(index - 1));
    }


    private void showDlg(int type) {
        int row = valueTable.getSelectedRow();
        // Insert needs no selection; modify requires a selected row.
        if (type == 0 || // in this Dialog it applies to type 'Insert'
                type == 1 && row >= 0) {
            setWaitCursor();
            if (externalBorrGrpDlg == null)
                externalBorrGrpDlg = new ExternalBorrGrpDlg(this, false);
            // The dialog is reused between openings, so the borrower group list is refreshed on
            // each show to match the current organisation.
            externalBorrGrpDlg.setCiBorrGrpOrdTab(ciBorrGrpOrdTab);
            switch (type) {
            case 0:
                ExternalBorrGrpCon externalBorrGrpCon = new ExternalBorrGrpCon();
                // The combo box holds the "no choice" entry at index 0 ahead of the organisation
                // units, so combo index n maps to orgOrdTab entry n - 1. Insert is only reachable
                // once an organisation is chosen (index ≥ 1), which keeps this index non-negative.
                externalBorrGrpCon.geOrgIdInt = orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);
                externalBorrGrpDlg.setDlgInfo(externalBorrGrpCon, type);
                break;
            case 1:
                // A clone is handed to the dialog so that edits never touch the displayed row
                // before the database update succeeds.
                externalBorrGrpDlg.setDlgInfo(((ExternalBorrGrpCon) getOneRow(row)).clone(), type);
                break;
            }
            externalBorrGrpDlg.show();
        }
    }


    private void getValues() throws SQLException {
        // Same offset as in showDlg: combo index n is orgOrdTab entry n - 1. Callers must ensure
        // an organisation is selected, because index 0 would ask for key -1.
        valueOrdTab = externalBorrGrp.getAllExternalGrp(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));
    }



    /**
     * Reloads the rows for the selected organisation and reselects a row. selectedId takes
     * priority over selectedRow: a row whose ciBorrGrpIdInt equals selectedId wins, otherwise
     * selectedRow is used as a position. A null selectedId matches nothing.
     */
    private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
        getValues();
        int size = valueOrdTab.size();
        tableModel.clear();


        OrderedTable<Integer, ExternalBorrGrpCon> orderedTable = new OrderedTable<Integer, ExternalBorrGrpCon>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                ExternalBorrGrpCon externalBorrGrpCon = valueOrdTab.get(i);
                // If several rows share the same ciBorrGrpIdInt, the last match is the one
                // selected.
                if (externalBorrGrpCon.ciBorrGrpIdInt.equals(selectedId)) {
                    selectedRow = i;
                }
                orderedTable.put(i, externalBorrGrpCon);
            }
        }

        tableModel.setData(orderedTable);

        // Add is enabled only for users with modify rights, once an organisation's rows are
        // loaded.
        if (!isRestricted("mod")) {
            addBtn.setEnabled(true);
        }
        // An empty list leaves nothing to modify or delete. Add stays enabled as long as the user
        // has modify rights.
        if (size == 0) {
            enableMod(false);
        } else {
            if (selectedRow >= 0) {
                // Clamps the position after a shrink. For example, deleting row 4 of 5 leaves size
                // 4, so selectedRow becomes 3 and the new last row is selected.
                if (selectedRow >= size)
                    selectedRow = size - 1;
                // A failed selection is swallowed, so modify and delete simply stay in their
                // previous state.
                try {
                    valueTable.changeSelection(selectedRow, 0);
                    enableMod(true);
                } catch (Exception e) {
                    // a failed selection is ignored
                }
            }
        }
    }



    private class SymItem implements ItemListener {

        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == orgChoice)
                orgChoice_ItemStateChanged();
        }
    }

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

    /**
     * Fills the list of External Borrower Groups and loads the Borrower Groups
     * of the selected organisational unit.
     */
    void orgChoice_ItemStateChanged() {
        // Index 0 means "no choice made". The table is then emptied, and add, modify and delete
        // are all disabled.
        if (orgChoice.getSelectedIndex() != 0) {
            setWaitCursor();
            try {
                // The list is filled before the borrower groups are loaded. If the list fetch
                // throws, ciBorrGrpOrdTab keeps the previous organisation's groups.
                fillValueMLst(null, 0);
                fillCiBorrCat(orgChoice.getSelectedIndex());
                setDefaultCursor();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        } else {
            addBtn.setEnabled(false);
            enableMod(false);
            tableModel.clear();
        }
    }



    void valueMLst_itemStateChanged() {
        // Any selection change turns modify and delete on, subject to the rights checks in
        // enableMod.
        if (!modBtn.isEnabled())
            enableMod(true);
    }


    void valueMLst_actionPerformed() {
        // Enter in the table opens the modify dialog only for users with modify rights.
        if (!isRestricted("mod"))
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
        if (row >= 0) {
            setWaitCursor();
            try {
                // The delete goes to the database at once but is not committed. It only enables
                // Save, so Cancel followed by "no" leaves it uncommitted.
                deleteValue(getOneRow(row));
                // The deleted row's position is passed on, so the row that moved into its place
                // becomes selected. It is clamped if the last row was removed.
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
            // OK commits everything stored since the last commit, then closes. If the commit fails
            // the frame stays open.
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
        if (canClose())
            close();
        setDefaultCursor();
    }


    void saveBtn_Action() {
        setWaitCursor();
        try {
            dbConn.commit();
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }


}
