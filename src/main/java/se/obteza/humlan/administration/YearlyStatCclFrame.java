/*
 * Shows the yearly-statistics CCL query records from the database in a sortable, single-selection
 * table and lets the user edit one record at a time in a YearlyStatCclDlg. The constructor first
 * registers the OK, Cancel and Save buttons and opens the database objects, then builds the model
 * and table and loads every record through fillValueMLst. Selecting a row enables Modify, and
 * Modify or Enter opens the dialog on a copy of that row. The dialog answers through
 * dlgCallback(Object, int), which writes the record and replaces the table row. Database changes
 * stay uncommitted until OK, Save or a confirmed close calls dbConn.commit().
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

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.StYearlyStatCcl;
import se.obteza.humlan.database.stat.StYearlyStatCclCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class YearlyStatCclFrame extends BookitJFrame {

    private static final long serialVersionUID = 8743049434944452327L;

    // Database
    private StYearlyStatCcl stYearlyStatCcl;

    // Dialogs
    private YearlyStatCclDlg yearlyStatCclDlg;   
    /**
     * View row that was selected when the dialog was opened, so the edited record can be put back
     * at that row; it stays -1 until a dialog has been shown.
     */
    private int dlgRow = -1;
    /**
     * Records loaded by getValues and handed to the table model; updateRow later addresses a row
     * by the record's getId() key.
     */
    private OrderedTable<Integer, StYearlyStatCclCon> valueOrdTab;

    /**
     * Column indices are shared by the header array in initTexts and the switch in getValueAt, so
     * both must keep the same order; NO_OF_COL sizes the header array.
     */
    private static final int COL_NAME = 0;
    private static final int COL_DESC = 1;
    private static final int COL_CCL_QUERY = 2;
    private static final int NO_OF_COL = 3;
    
    private String[] tableHeaders;
    
    private OrderedTableModel<Integer, StYearlyStatCclCon> tableModel;
    
    private DTOBaseJTable<Integer, StYearlyStatCclCon> valueTable;
    
    private EditJButton modBtn = new EditJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public YearlyStatCclFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        super();

        initBTJOnce();
        initBTJ();

        // ************************* YearlyStatCcl PANE CREATION ************************************

        
        setLayout(new MigLayout("fill"));

        setVisible(false);
        setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        tableModel = createTableModel();

        valueTable = createTable(tableModel);

        add(new JScrollPane(valueTable), "w 800, h 400, pushy, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        
        buttonPanel.add(modBtn);
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);

        add(buttonPanel, "align right");
        
        SymAction lSymAction = new SymAction();

        modBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);



        fillValueMLst();

    }


    private OrderedTableModel<Integer, StYearlyStatCclCon> createTableModel() {
        return new OrderedTableModel<Integer, StYearlyStatCclCon>(
                new OrderedTable<Integer, StYearlyStatCclCon>(), tableHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // A row index with no record gives a null cell instead of an exception.
                StYearlyStatCclCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                    case COL_NAME:
                        return item.nameStr;
                    case COL_DESC:
                        return item.descStr;
                    case COL_CCL_QUERY:
                        return item.cclQuery;
                    default:
                        return null;
                }
            }
        };
    }

    private DTOBaseJTable<Integer, StYearlyStatCclCon> createTable(
            OrderedTableModel<Integer, StYearlyStatCclCon> model) {

        DTOBaseJTable<Integer, StYearlyStatCclCon> table = new DTOBaseJTable<Integer, StYearlyStatCclCon>(
                model);

        // Widths follow the column order name, description, query, so 50 goes to the name column.
        table.setPreferredColumnWidths(Arrays.asList(50, 200, 350));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.clearSelection();

        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                // The table reports keyboard and selection events as property changes: Enter acts
                // like pressing Modify, and a selection change enables Modify.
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
     * Sets the texts according to the selected language.
     * 
     */
    public void initTexts() {

        tableHeaders = new String[NO_OF_COL];

        tableHeaders[COL_NAME] = getString("head_name");
        tableHeaders[COL_DESC] = getString("head_desc");
        tableHeaders[COL_CCL_QUERY] = getString("head_search_query");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

    }

    /**
     * Runs when the frame becomes displayable, so Modify and Save start disabled whatever
     * fillValueMLst set earlier; a later table selection enables Modify again.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        enableMod(false);
        enableSave(false);
    }

    /**
     * Initiates frame BookitJFrame.
     * 
     */
    private void initBTJOnce() {
        // Gives the base frame the buttons it treats as close, cancel and save.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
    }

    /**
     * Initiates frame BookitJFrame.
     * 
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();

        // Init. database
        dbConn = new DBConn(this);
        // Updates go through this connection and stay pending until dbConn.commit() is called from
        // OK, Save or canClose.
        stYearlyStatCcl = new StYearlyStatCcl(dbConn);
    }

    /**
     * Reinitiates the frame and its open dialog.
     * 
     */
    public void reInitiate() {

        super.reInitiate();

        if (yearlyStatCclDlg != null) {
            yearlyStatCclDlg.reInitiate();
        }

    }

    // Close frame is allowed.
    public boolean canClose() {

        // An enabled Save button means updates are not yet committed. YES commits and closes, but
        // a failed commit keeps the frame open. CANCEL keeps it open, and any other answer closes
        // without committing here.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;

    }

    /**
     * Closes frame and does all the necessary cleanup.
     * 
     */
    public void close() {

        if (yearlyStatCclDlg != null) {
            yearlyStatCclDlg.close();
        }

        super.close();

        // Cleared after the base close so later database calls on this frame fail instead of using
        // a closed connection.
        stYearlyStatCcl = null;

    }

    /**
     * Enables/disables the Save button.
     * 
     */
    private void enableSave(boolean state) {

        // Returns early when the button is already in the requested state, for example
        // enableSave(true) while Save is already enabled.
        if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
            return;
        }

        saveBtn.setEnabled(state);

    }

    /**
     * Enables/disables the Modify button.
     * 
     */
    private void enableMod(boolean state) {

        // The same early return as in enableSave; after it, a restriction on "mod" keeps the
        // button disabled even when true is requested.
        if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
            return;
        }

        // Check if user is allowed to modify
        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
        } else {
            modBtn.setEnabled(state);
        }

    }

    /**
     * Shows the value list maintenance dialog.
     * 
     */
    private void showDlg() {
        // getSelectedRow returns -1 when nothing is selected, and then no dialog opens. An
        // existing dialog is reused, and it receives a clone so the table's own object is not
        // edited directly.
        int row = valueTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();
            if (yearlyStatCclDlg == null) {
                yearlyStatCclDlg = new YearlyStatCclDlg(this, false);
            }
            dlgRow = row;
            yearlyStatCclDlg.setDlgInfo(valueTable.getSelectedObject().clone(),
                    1);
            yearlyStatCclDlg.show();
        }
    }

    /**
     * Brings a visible dialog back to front to handle its error,
     * otherwise restores the frame's default cursor.
     * 
     */
    public void dlgCallback() {
        if (yearlyStatCclDlg != null && yearlyStatCclDlg.isVisible()) {
            yearlyStatCclDlg.setDefaultCursor();
            yearlyStatCclDlg.toFront();
            yearlyStatCclDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * A null data value means the dialog was dismissed, so it only closes the dialog. Otherwise
     * the query is checked, the record is stored, and the table row at dlgRow is replaced. The
     * dialog stays open with an error code if the query is empty or the update fails.
     */
    public void dlgCallback(Object data, int type) {

        if (data != null) {

            yearlyStatCclDlg.setWaitCursor();

            StYearlyStatCclCon stYearlyStatCclCon = (StYearlyStatCclCon) data;

            // A null or zero-length query is rejected with error code 1, and the dialog is left
            // open so the user can correct it.
            if (stYearlyStatCclCon.cclQuery == null || stYearlyStatCclCon.cclQuery.length() < 1) {
                yearlyStatCclDlg.setDefaultCursor();
                yearlyStatCclDlg.setErrorCode(1);
                displayInfoDlg(getString("52238"));
                yearlyStatCclDlg.handleError();
                return;
            }

            try {
                // The database update runs first, so the table row changes only if the update did
                // not throw.
                updateValue(stYearlyStatCclCon);
                // The row is replaced at the row that was selected when the dialog was opened.
                valueTable.updateRow(
                        stYearlyStatCclCon.getId(), 
                        dlgRow, 
                        stYearlyStatCclCon);

                closeDlg();

            } catch (SQLException e) {
                displayExceptionDlg(e);
                // Passing the SQL error code on lets the dialog react to this particular failure
                // when it handles the error.
                yearlyStatCclDlg.setErrorCode(e.getErrorCode());
            }

        } else {
            closeDlg();
        }
    }

    /**
     * Closes the dialog.
     * 
     */
    private void closeDlg() {
        // The dialog is hidden and disposed, and the reference is dropped, so the next Modify
        // builds a new dialog.
        yearlyStatCclDlg.setVisible(false);
        yearlyStatCclDlg.setDefaultCursor();
        setDefaultCursor();
        if (yearlyStatCclDlg != null) {
            yearlyStatCclDlg.close();
            yearlyStatCclDlg = null;
        }
        // The focus request is queued after pending events so it takes effect once the dialog has
        // gone.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                valueTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Updates a modified value in the search query table.
     * 
     */
    private void updateValue(StYearlyStatCclCon stYearlyStatCclCon) throws SQLException {
        stYearlyStatCcl.update(stYearlyStatCclCon);
        // Marks the frame as holding uncommitted work, which makes canClose ask before closing.
        enableSave(true);
    }

    /**
     * Gets values from the database and places them in valueOrdTab.
     * 
     */
    private void getValues() throws SQLException {
        // Replaces the whole collection; earlier rows are not merged.
        valueOrdTab = stYearlyStatCcl.getAllYearlyStatCcl();
    }

    /**
     * Fills the value list with values from the database.
     * 
     */
    private void fillValueMLst() throws SQLException {

        getValues();

        // Modify is enabled only when at least one record was loaded; an empty result leaves it
        // disabled.
        int size = valueOrdTab.size();

        if (size == 0) {
            enableMod(false);
        } else {
            enableMod(true);
        }

        // The model is cleared before the new data is set so no rows from an earlier load remain.
        tableModel.clear();
        tableModel.setData(valueOrdTab);
    }

    // Determine what's kind of event has been fired
    // and call the appropriate method.
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Chooses the handler by the identity of the source button; a source that matches none
            // is ignored.
            if (object == modBtn)
                modBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
        }
    }

    /**
     * Any selection change enables Modify, which enableMod still refuses for a restricted user.
     */
    void valueMLst_itemStateChanged() {
        if (!modBtn.isEnabled()) {
            enableMod(true);
        }
    }


    /**
     * Enter reuses the Modify button path, so it does nothing while Modify is disabled.
     */
    void valueMLst_actionPerformed() {
        if (modBtn.isEnabled()) {
            modBtn.doClick();
        }
    }

    void modBtn_Action() {
        showDlg();
    }

    /**
     * OK commits and closes without asking, because nothing is left uncommitted. If the commit
     * fails, the frame stays open and shows the error.
     */
    void okBtn_Action() {
        setWaitCursor();

        try {
            dbConn.commit();
            close();
            setDefaultCursor();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }


    /**
     * Cancel goes through canClose, so unsaved updates trigger the commit or cancel prompt before
     * the frame closes.
     */
    void cancelBtn_Action() {
        setWaitCursor();

        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /**
     * Save commits but keeps the frame open, and disabling Save afterwards stops canClose from
     * asking again. If the commit fails, Save stays enabled.
     */
    void saveBtn_Action() {
        setWaitCursor();

        try {
            dbConn.commit();
            setDefaultCursor();
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }
}
