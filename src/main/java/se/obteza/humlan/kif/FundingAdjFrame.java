package se.obteza.humlan.kif;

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
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingAdjCon;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for handling the addition, modifications and deletion of funding adjustments.
 *
 */
public class FundingAdjFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Column indices must match both the header array and the getValueAt switch; NO_OF_COL is
     * derived from the last one, so a new column goes after COL_REASON or NO_OF_COL must change.
     */
    private static final int COL_AMOUNT = 0;
    private static final int COL_ADVANCE = 1;
    private static final int COL_REASON = 2;

    private static final int NO_OF_COL = COL_REASON + 1;

    // Database entity list
    private OrderedTable<Integer,AcFundingAdjCon> valueOrdTab;

    // Statements to the database
    private AcFunding acFunding;

    // Sub dialogs
    private FundingAdjDlg fundingAdjDlg;

    // FundingEntr id
    private Integer fundingIdInt;

    // FundingEntr year
    private String yearStr;

    // Has this frame been modified
    private boolean modifiedbool;

    // Tables
    BookitJTable<Integer, AcFundingAdjCon> searchResTable;
    OrderedTableModel<Integer, AcFundingAdjCon> searchResTableModel;

    // Table headers
    private String[] searchResHeaders;

    // Buttons
    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();


    public FundingAdjFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Create the frame components and register as a listener to these
        initBTJOnce();
        initBTJ();

        // Create the tables
        createTables();

        // The tables must exist before the layout adds the table's scroll pane.
        initLayout();

        // Handles UI componentes
        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
    }

    private void initLayout() throws SQLException {

        setLayout(new MigLayout("fill, insets 10"));

        // Search table
        JScrollPane searchResScrollPane = new JScrollPane(searchResTable);
        add(searchResScrollPane, "w min:760:max, push, grow, wrap");

        // Buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(addBtn);
        buttonPanel.add(modBtn);
        buttonPanel.add(remBtn, "wrap");
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        pack();
    }


    /**
     * Translates text messages according to the user's locale
     */
    public void initTexts() {

        searchResHeaders = new String[NO_OF_COL];
        searchResHeaders[COL_AMOUNT] = getString("head_amount");
        searchResHeaders[COL_ADVANCE] = getString("head_advance");
        searchResHeaders[COL_REASON] = getString("head_desc");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
    * Create the frame components.
    */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // Inserts, updates and deletes run on this connection and stay uncommitted until OK, Save
        // or the close prompt commits them.
        dbConn = new DBConn(this);
        acFunding = new AcFunding(dbConn);

        clearAll();

        // Set OK and Cancel buttons for dialog
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setInsertBtn(addBtn);
        setSaveBtn(saveBtn);

        // Whenever the frame is visible, the focus goes to the table
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                searchResTable.requestFocusInWindow();
            }
        });
        // modifiedbool reports to the caller only whether a commit has happened, not whether
        // uncommitted edits exist.
        modifiedbool = false;
    }

    /**
     * Determine whether the changes made can be saved when closing
     *
     * @return true if save the changes, else false.
     */
    public boolean canClose() {

        // An enabled save button is the only marker of uncommitted changes; closing without saving
        // does not roll back here.
        if (saveBtn.isEnabled()) {

            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.OK_OPTION) {
                try {
                    dbConn.commit();

                    // A failed commit keeps the frame open so the user can retry or discard.
                    modifiedbool = true;
                } catch (SQLException sqlExc) {
                    displayExceptionDlg(sqlExc);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
            // answer == JOptionPane.NO_OPTION, i.e. close without save, is default so no else-clause
        }
        return true;
    }

    /**
     * Closes all sub-dialogs as well as this dialog.
     *
     */
    public void close() {

        if (fundingAdjDlg != null) {
            fundingAdjDlg.close();
        }

        super.close();
    }

    /**
     * Tells the caller whether a modification has been made to the data handled by this frame.
     *
     * @return true if data has been modified, else false.
     */
    public boolean getModified() {
        return modifiedbool;
    }

    /**
     * Sets the funding whose adjustments are shown and fills the table.
     *
     * @param acFundingCon the funding.
     */
    public void setFunding(AcFundingCon acFundingCon) {
        // Id and year are kept because every adjustment stored or fetched by this frame is tied to
        // them.
        fundingIdInt = acFundingCon.getId();
        yearStr = acFundingCon.yearStr;

        try {
            fillValueMLst();
        } catch (SQLException sqlExc) {
            displayExceptionDlg(sqlExc);
        }

        // Request focus for the table
        searchResTable.requestFocusInWindow();
    }

    /**
     * Adds or modifies a funding adjustment.
     *
     * @param data
     *            the funding adjustment.
     * @param type
     *            indicates whether the adjustment should be added (0) or modified (1).
     */
    public void dlgCallback(Object data, int type) {

        if (data != null) {
            AcFundingAdjCon acFundingAdjCon = (AcFundingAdjCon) data;
            // The owning funding is stamped on the record here, not in the dialog.
            acFundingAdjCon.fundingIdInt = fundingIdInt;
            acFundingAdjCon.yearStr = yearStr;

            try {
                fundingAdjDlg.setWaitCursor();
                // Parsing comes first so a bad amount throws before anything is written to the
                // database.
                acFundingAdjCon.amountDouble = Validate.parseCurrency(acFundingAdjCon.amountStr);

                switch (type) {
                        case 0:
                            // A clone is inserted so the database call cannot change the object
                            // later shown in the table; the returned id becomes both the row key
                            // and the record id.
                            Integer idInt = acFunding.insertAdj((AcFundingAdjCon) acFundingAdjCon.clone());
                            enableSave(true);
                            acFundingAdjCon.idInt = idInt;
                            searchResTableModel.addRow(idInt, acFundingAdjCon);
                            break;

                        case 1:

                            // The row is read before the update because the modify dialog was
                            // opened on the selected row.
                            int row = searchResTable.getSelectedRow();
                            acFunding.updateAdj(acFundingAdjCon);
                            enableSave(true);
                            searchResTable.updateRow(acFundingAdjCon.idInt, row, acFundingAdjCon);
                            break;
                }

                closeDlg();

            } catch (SQLException sqlExc) {
                // On failure the dialog stays open with the cursor restored and focus back on the
                // amount field for correction; error code 0 marks a format error, not a database
                // error.
                fundingAdjDlg.setDefaultCursor();
                fundingAdjDlg.setErrorCode(sqlExc.getErrorCode());
                displayExceptionDlg(sqlExc);
                fundingAdjDlg.handleError();
            } catch (BTJCurrencyFormatException currencyFormatExc) {
                fundingAdjDlg.setDefaultCursor();
                fundingAdjDlg.setErrorCode(0);
                displayExceptionDlg(currencyFormatExc);
                fundingAdjDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    /**
     * Frees resources allocated by the dialog.
     *
     */
    private void closeDlg() {
        // The dialog is disposed and set to null after every close, so showDlg always builds a
        // fresh one.
        fundingAdjDlg.setVisible(false);
        fundingAdjDlg.setDefaultCursor();
        setDefaultCursor();
        if (fundingAdjDlg != null) {
            fundingAdjDlg.close();
            fundingAdjDlg = null;
        }


        // Whenever the frame is visible, the focus goes to the table
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                searchResTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Called whenever the dialog is asked to close. Determines which dialog is visible and invokes the appropriate method
     * for its closing. This method is called when any errors have ocurred.
     *
     */
    public void dlgCallback() {

        // This no-argument callback is the error path; when the dialog is visible it gets the
        // focus back rather than closing.
        if (fundingAdjDlg != null && fundingAdjDlg.isVisible()) {
            fundingAdjDlg.setDefaultCursor();
            fundingAdjDlg.toFront();
            fundingAdjDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Collects adjustments
     *
     * @throws SQLException
     */
    private void getValues() throws SQLException {
        valueOrdTab = acFunding.getAdjustments(fundingIdInt, yearStr);
    }

    /**
     * Shows a sub-dialog.
     *
     * @param type
     *            the dialog type.
     */
    private void showDlg(int type) {

        int row = searchResTable.getSelectedRow();

        // Check for real row selection
        if ((type == 0 || (type == 1 && row >= 0))) {
            setWaitCursor();

            if (fundingAdjDlg == null) {
                fundingAdjDlg = new FundingAdjDlg(this, false);
            }

            switch (type) {
                case 0:
                    fundingAdjDlg.setDlgInfo(new AcFundingAdjCon(), type);
                    break;

                case 1:
                    // A clone is edited so cancelling or a failed update leaves the table row
                    // unchanged.
                    fundingAdjDlg.setDlgInfo(searchResTable.getAt(row).clone(), type);
                    break;
            }
            fundingAdjDlg.show();
        }
    }

    /**
     * Clears all variables of the frame
     *
     */
    private void clearAll() {

        addBtn.setEnabled(true);
        removeInsertBtn();
        enableMod(false);
        enableSave(false);

    }

    /**
     * Getvalues for Funding list.
     *
     */
    private void fillValueMLst() throws SQLException {

        searchResTable.clear();

        getValues();
        int size = valueOrdTab.size();

        // An empty result only disables modify and remove; the table was already cleared.
        if (size == 0) {
            enableMod(false);
        } else {
            searchResTableModel.setData(valueOrdTab);
        }
    }

    /**
     * Enables or disables the save button
     */
    private void enableSave(boolean state) {
        // Returns early when the button already has the requested state.
        if (state == true && saveBtn.isEnabled() || state == false && !saveBtn.isEnabled()) {
            return;
        }

        saveBtn.setEnabled(state);
    }

    /**
     * Enables or disables the buttons affected when something has been selected in the value table (modify button and remove
     * button). The same method is used as both the selection list events are handled here.
     */
    private void enableMod(boolean state) {
        // Check if there is any change in the modification concerns. No change
        // and there is nothing to do.
        if ((state && modBtn.isEnabled() || !state && !modBtn.isEnabled())) {
            return;
        }

        // Change state of buttons and set the correct delete button (trash can)
        modBtn.setEnabled(state);
        remBtn.setEnabled(state);

        if (state) {
            setDeleteBtn(remBtn);
        } else {
            removeDeleteBtn();
        }
    }

    /**
     * Initializes the button handling for the Frame
     *
     */
    private void initBTJOnce() {

        // Set OK and Cancel buttons for dialog
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Called when the selection in the value list has been changed. Enables the modify and remove buttons if exactly one
     * row is selected, otherwise disables them.
     *
     */
    void valueMLst_itemStateChanged() {
        int[] rows = searchResTable.getSelectedRows();

        // Modify and remove need exactly one selected row; none or several disable both.
        if (rows.length == 1) {
            if (!modBtn.isEnabled()) {
                enableMod(true);
            }
        } else {
            if (modBtn.isEnabled()) {
                enableMod(false);
            }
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

    void addBtn_Action() {
        showDlg(0);
    }

    void modBtn_Action() {
        showDlg(1);
    }

    void remBtn_Action() {

        int row = searchResTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();
            try {
                AcFundingAdjCon acFundingAdjCon = searchResTable.getAt(row);
                // The delete runs on the uncommitted connection, so Save or OK is still needed to
                // keep it.
                acFunding.deleteAdj(acFundingAdjCon.idInt);
                enableSave(true);
                searchResTable.deleteRow(row);

                // After deleting, the selection moves to the row now at the same index, or to the
                // last row if the deleted row was last; for example deleting row 4 of 5 selects
                // row 3.
                if (searchResTable.getNumberOfRows() > 0) {
                    if (row < searchResTable.getNumberOfRows()) {
                        searchResTable.changeSelection(row, row);
                    } else {
                        searchResTable.changeSelection(searchResTable.getNumberOfRows() - 1, searchResTable
                                .getNumberOfRows() - 1);
                    }
                }
                searchResTable.requestFocusInWindow();
            } catch (SQLException sqlExc) {
                displayExceptionDlg(sqlExc);
            }
            setDefaultCursor();
        }
    }

    /**
     * Commits the changes, sets modified to true and closes the frame.
     *
     */
    void okBtn_Action() {
        setWaitCursor();
        try {
            // The frame closes only when the commit succeeds; on failure it stays open with the
            // edits still pending.
            dbConn.commit();

            modifiedbool = true;
            close();
        } catch (SQLException sqlExc) {
            displayExceptionDlg(sqlExc);
        }

        setDefaultCursor();
    }

    /**
     * Closes the frame if any unsaved changes have been handled.
     *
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

            modifiedbool = true;
            enableSave(false);
        } catch (SQLException sqlExc) {
            displayExceptionDlg(sqlExc);
        }

        setDefaultCursor();
    }

    private void createTables() {
        searchResTableModel = createSearchResTableModel();
        searchResTable = createSearchResTable(searchResTableModel);

    }

    private BookitJTable<Integer, AcFundingAdjCon> createSearchResTable(
            BookitJTableModel<Integer, AcFundingAdjCon> model) {
        BookitJTable<Integer, AcFundingAdjCon> table = new BookitJTable<Integer, AcFundingAdjCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Catch the enter event
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    modBtn_Action();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                }
            }
        });

        // Set pre defined sizes for the columns.
        table.setPreferredColumnWidths(Arrays.asList(80, 45, 400));
        table.getColumnModel().getColumn(COL_AMOUNT).setCellRenderer(new BookitCurrencyTableCellRenderer());

        return table;
    }

    private OrderedTableModel<Integer, AcFundingAdjCon> createSearchResTableModel() {

        // The model starts with an empty table; fillValueMLst replaces its rows once a funding is
        // set.
        return new OrderedTableModel<Integer, AcFundingAdjCon>(new OrderedTable<Integer,AcFundingAdjCon>(),
                searchResHeaders) {

            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                AcFundingAdjCon acFundingAdjCon = getAt(rowIndex);
                // A row with no record shows empty in every column.
                if (acFundingAdjCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                    case COL_AMOUNT:
                        obj = Validate.formatCurrencyJTable(acFundingAdjCon.amountDouble);
                        break;
                    case COL_ADVANCE:
                        obj = acFundingAdjCon.advancebool;
                        break;
                    case COL_REASON:
                        obj = acFundingAdjCon.reasonStr;
                        break;
                }
                return obj;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

}
