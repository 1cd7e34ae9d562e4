package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaImportRuleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * A frame to set rules for rejection of imported records.
 * <p>
 * A <code>RejectionRulesDlg</code> is used to alter rules.
 * <p>
 * Changes to the rules are written to the database but are not committed until the <b>Save</b>
 * or <b>Ok</b> button is pressed.
 *
 */
public class RejectionRulesFrame extends BookitJFrame {

    private static final long serialVersionUID = -4960485792606494926L;

    private static Logger logger = Logger.getLogger(RejectionRulesFrame.class);

    public static final int COL_RULE = 0;
    public static final int COL_MEASURE = 1;
    public static final int COL_ACTIVATED = 2;
    public static final int COL_RULE_ID = 3;
    public static final int COL_ACTION_ID = 4;
    public static final int COL_PRIORITY = 5;

    private int currSelRuleID = 0;

    private RejectionRulesDlg rejectionRulesDlg;

    private ImportRule importRule;

    private OrderedTable<Integer, CaImportRuleCon> rejectionRulesTable;
    private String rejectionTableHeaders[];
    private OrderedTableModel<Integer, CaImportRuleCon> rejectionTableModel;
    private BookitJTable<Integer, CaImportRuleCon> rejectionTable;

    private BasicArrowButton upBtn = new BasicArrowButton(SwingConstants.NORTH);
    private BasicArrowButton downBtn = new BasicArrowButton(SwingConstants.SOUTH);
    private EditJButton changeBtn = new EditJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Creates and initializes the frame and fills the rule table.
     * 
     * @see #initBTJ
     * @throws BTJCreateFrameException
     */
    public RejectionRulesFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        setVisible(false);

        initBTJ();

        rejectionTableModel = createTableModel();
        rejectionTable = createTable(rejectionTableModel);

        JPanel tablePanel = new JPanel(new MigLayout("fill"));
        tablePanel.setBorder(BookitBorderFactory.createBorder());
        tablePanel.add(new JScrollPane(rejectionTable), "w 500, h 200, pushy, grow");
        JPanel upDownPanel = new JPanel(new MigLayout("flowy"));
        upDownPanel.add(upBtn);
        upDownPanel.add(downBtn);
        tablePanel.add(upDownPanel, "wrap");
        tablePanel.add(changeBtn, "align right, wrap");
        add(tablePanel, "grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "align right");

        SymAction symAction = new SymAction();
        upBtn.addActionListener(symAction);
        downBtn.addActionListener(symAction);
        changeBtn.addActionListener(symAction);
        saveBtn.addActionListener(symAction);
        cancelBtn.addActionListener(symAction);
        okBtn.addActionListener(symAction);

        fillRejectionRulesMuliList();

        pack();
    }

    /**
     * Rows show only rule name, action name and active flag; the COL_RULE_ID, COL_ACTION_ID and
     * COL_PRIORITY indexes fall through to null here.
     */
    private OrderedTableModel<Integer, CaImportRuleCon> createTableModel() {
        // rejectionTableHeaders must already be filled by initTexts, so this model has to be built
        // after initBTJ has run.
        return new OrderedTableModel<Integer, CaImportRuleCon>(new OrderedTable(),
                rejectionTableHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaImportRuleCon item = getAt(rowIndex);
                if (item == null) {
                    return null;
                }
                switch (columnIndex) {
                case COL_RULE:
                    return item.ruleName;
                case COL_MEASURE:
                    return item.actionName;
                case COL_ACTIVATED:
                    return item.active;
                default:
                    return null;
                }
            }
        };
    }

    private BookitJTable<Integer, CaImportRuleCon> createTable(OrderedTableModel<Integer, CaImportRuleCon> model) {
        BookitJTable<Integer, CaImportRuleCon> table = new BookitJTable<Integer, CaImportRuleCon>(
                model);
        // Widths follow the three visible columns in order: rule 260, action 190, active 50.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 260, 190, 50 }));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();
        // Sorting stays off so view row indexes match positions in rejectionRulesTable, which the
        // up and down swaps depend on.
        table.toggleSorting(false);

        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter on a row opens the change dialog, the same as the Change button.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    changeBtn_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    rejectionMultiList_itemStateChanged();
                }
            }
        });

        return table;
    }

    /**
     * Initializes dbConn and the <code>ImportRule</code> instance.
     * <p>
     * Calls the BTJFrames <code>initBTJ()</code>.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // dbConn and importRule are created here, before the constructor builds the table and
        // loads the rules through importRule.
        super.initBTJ();
        dbConn = new DBConn(this);

        importRule = new ImportRule(dbConn);

        // disable buttons
        changeBtn.setEnabled(false);
        upBtn.setEnabled(false);
        saveBtn.setEnabled(false);
        downBtn.setEnabled(false);

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
    }

    /**
     * Disables the <b>Save</b> button if modifications are restricted.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        // if restricted all changes only temporary
        if (isRestricted("mod")) {
            saveBtn.setEnabled(false);
        }
    }

    /**
     * Initializes all Strings used thought the dialog to the correct language.
     */
    @Override
    public void initTexts() {
        rejectionTableHeaders = new String[3];
        rejectionTableHeaders[0] = getString("head_rule");
        rejectionTableHeaders[1] = getString("head_action");
        rejectionTableHeaders[2] = getString("head_active");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Resets the <code>RejectionRulesDlg</code> if open and reloads the rules.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();

        // reInitiate the DlgFrame
        if (rejectionRulesDlg != null) {
            rejectionRulesDlg.reInitiate();
        }

        // reloads all
        fillRejectionRulesMuliList();
    }

    /**
     * If the <b>Save</b> button is enabled a confirmation dialog is shown allowing save, discard
     * or cancel.
     * 
     * @return false if the user cancelled, otherwise true
     */
    @Override
    public boolean canClose() {
        int res;
        // An enabled Save button is the only marker of uncommitted changes in this frame.
        if (saveBtn.isEnabled()) {
            res = displayWarningDlg(getString("txt_save"));

            // apply
            if (res == 0) {
                saveBtn_Action();
            } else if (res == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Closes the <code>RejectionRulesDlg</code> if open and then the frame.
     */
    @Override
    public void close() {
        if (rejectionRulesDlg != null) {
            rejectionRulesDlg.close();
        }
        super.close();
    }

    /**
     * Loads the rejection rules into the table and selects the first row if there is one.
     */
    private void fillRejectionRulesMuliList() {
        // The model is cleared before loading, so a failed query leaves an empty table.
        rejectionTableModel.clear();
        try {
            rejectionRulesTable = importRule.getAllRejectionRules();
            rejectionTableModel.setData(rejectionRulesTable);
        } catch (SQLException e) {
            logger.warn(e.getMessage(), e);
        }

        // set default selection
        if (rejectionRulesTable.size() > 0) {
            rejectionTable.changeSelection(0, 0);
        }
    }

    /**
     * Displays the <code>RejectionRulesDlg</code>.
     * <p>
     * Initializes the <code>RejectionRulesDlg</code> if neccessary and calls it's
     * <code>setDlgInfo()</code>.
     * 
     * @param type
     *            The type of dialog that is to be shown.
     */
    private void showDlg(int type) {
        setWaitCursor();
        // One non-modal dialog is reused until closeDlg discards it.
        if (rejectionRulesDlg == null) {
            rejectionRulesDlg = new RejectionRulesDlg(this, false); // is not modal
        }

        switch (type) {
        case 1:
            // A clone is passed, so edits in the dialog leave the row object unchanged until the
            // callback saves them. This assumes a row is selected, which the enabled Change button
            // or Enter on a row implies.
            rejectionRulesDlg.setDlgInfo(rejectionTable.getSelectedObject().clone(), type);
            break;
        }
        rejectionRulesDlg.show();
    }

    /**
     * Provides actions for the <b>on_Action</b> methods.
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == upBtn) {
                upBtn_actionPerformed();
            } else if (object == downBtn) {
                downBtn_actionPerformed();
            } else if (object == changeBtn) {
                changeBtn_actionPerformed();
            } else if (object == saveBtn) {
                saveBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            } else if (object == okBtn) {
                okBtn_Action();
            }
        }
    }

    /**
     * Gets the <code>priority</code> of the selected rule and the one above and switches them.
     * <p>
     * Enable save and redraw.
     */
    void upBtn_actionPerformed() {
        // Only runs when Up is enabled, so selRow is at least 1.
        int selRow = rejectionTable.getSelectedRow();
        int selectedPrio = rejectionTable.getSelectedObject().priority;

        // This reads the row above through the model, while the objects to change come from
        // rejectionRulesTable at view indexes. The two line up only because sorting is turned off.
        int indexInModel = rejectionTable.convertRowIndexToModel(selRow - 1);
        int previousPrio = rejectionTableModel.getAt(indexInModel).priority;
        CaImportRuleCon selectedCon = rejectionRulesTable.getAt(selRow);
        CaImportRuleCon prevCon = rejectionRulesTable.getAt(selRow - 1);
        // The priority values are swapped, not recomputed. For example, priorities 3 and 4 become
        // 4 and 3.
        selectedCon.priority = previousPrio;
        prevCon.priority = selectedPrio;

        // The two entries also trade places in the ordered table, so the row order matches the new
        // priorities without reloading.
        rejectionRulesTable.setAt(new Integer(selectedCon.importRuleID), selectedCon, selRow - 1);
        rejectionRulesTable.setAt(new Integer(prevCon.importRuleID), prevCon, selRow);

        // switch has been made
        redrawRejectionMultiList();
        // Moving the selection onto the moved row fires the selection listener, which updates the
        // arrow buttons for the new position.
        rejectionTable.changeSelection(selRow - 1, selRow - 1); // change selection

        try {
            // The database rows are updated but not committed; Save or Ok commits them.
            importRule.updateRule(selectedCon);
            importRule.updateRule(prevCon);
            enableSaveBtn();
        } catch (SQLException e) {
            logger.error(e, e);
        }
    }

    /**
     * Gets the <code>priority</code> of the selected rule and the one below and switches them.
     * <p>
     * Enable save and redraw.
     */
    void downBtn_actionPerformed() {
        // Only runs when Down is enabled, so selRow + 1 is a valid row.
        int selRow = rejectionTable.getSelectedRow();
        int selectedPrio = rejectionTable.getSelectedObject().priority;

        int indexInModel = rejectionTable.convertRowIndexToModel(selRow + 1);
        int previousPrio = rejectionTableModel.getAt(indexInModel).priority;
        CaImportRuleCon selectedCon = rejectionRulesTable.getAt(selRow);
        CaImportRuleCon prevCon = rejectionRulesTable.getAt(selRow + 1);
        selectedCon.priority = previousPrio;
        prevCon.priority = selectedPrio;

        // This mirrors upBtn_actionPerformed, with the selected entry moving one position down.
        rejectionRulesTable.setAt(new Integer(selectedCon.importRuleID), selectedCon, selRow + 1);
        rejectionRulesTable.setAt(new Integer(prevCon.importRuleID), prevCon, selRow);

        // switch has been made
        redrawRejectionMultiList();
        rejectionTable.changeSelection(selRow + 1, selRow + 1); // change selection

        try {
            importRule.updateRule(selectedCon);
            importRule.updateRule(prevCon);
            enableSaveBtn();
        } catch (SQLException e) {
            logger.debug(e, e);
        }
    }

    // enable save if changes are allowed
    private void enableSaveBtn() {
        if (!isRestricted("mod")) {
            saveBtn.setEnabled(true);
        }
    }

    /**
     * Shows <code>RejectionRulesDlg</code> for modifying the selected rule.
     * 
     * @see RejectionRulesDlg#setDlgInfo
     */
    void changeBtn_actionPerformed() {
        showDlg(1);
    }

    /**
     * Performs actual save/commit, or a rollback if modifications are restricted.
     * <p>
     * Save is disabled until new change has been made.
     */
    void saveBtn_Action() {
        try {
            // While restricted, saving rolls back instead of committing, which discards every
            // pending update.
            if (!isRestricted("mod")) {
                dbConn.commit();
                saveBtn.setEnabled(false);
            } else {
                dbConn.rollback();
            }
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
    }

    /**
     * Closes the Frame after asking to save if some change has been made.
     * 
     * @see #canClose
     * @see #close
     */
    void cancelBtn_Action() {
        if (canClose()) {
            close();
        }
    }

    /**
     * Unsaved changes are automatically committed and the frame is closed.
     */
    void okBtn_Action() {
        // If Save is still enabled, the commit happens first, so the canClose called by
        // cancelBtn_Action finds it disabled and shows no prompt.
        if (saveBtn.isEnabled()) {
            saveBtn_Action();
        }
        cancelBtn_Action();

    }

    /**
     * Callback method used by <code>RejectionRulesDlg</code> to update a rule.
     * <p>
     * The rule is updated, the table is reloaded and the previously selected rule is selected
     * again. A <code>null</code> data object just closes the dialog.
     * 
     * @param data
     *            an object containing the data
     * @param type
     *            the type of dialog that performed the callback
     */
    @Override
    public void dlgCallback(Object data, int type) {
        if (data != null) {
            try {
                rejectionRulesDlg.setWaitCursor();
                // Any dialog change marks the frame dirty, even when restricted. In that case
                // canClose will still offer to save, and saving then rolls back.
                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                CaImportRuleCon importRuleCon = (CaImportRuleCon) data;

                switch (type) {
                case 1:
                    importRule.updateRule(importRuleCon);
                    break;
                }

                // The table is reloaded from the database so it reflects the update. Then the rule
                // with currSelRuleID is selected again.
                fillRejectionRulesMuliList();
                int newLocation = findNewLocation();
                rejectionTable.changeSelection(newLocation, newLocation);
                closeDlg();
            } catch (SQLException e) {
                // When an error occurs the dialog stays open so the user can correct the input.
                rejectionRulesDlg.setDefaultCursor();
                rejectionRulesDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                rejectionRulesDlg.handleError();
            }
        } else {
            closeDlg();
        }
    }

    private void closeDlg() {
        // rejectionRulesDlg is used before its null check, so this method assumes a dialog exists.
        rejectionRulesDlg.setVisible(false);
        rejectionRulesDlg.setDefaultCursor();
        setDefaultCursor();
        if (rejectionRulesDlg != null) {
            rejectionRulesDlg.close(); // hide and remove the dialog
            rejectionRulesDlg = null;
        }
        // Focus is requested after the pending dialog events are handled, so the table gets focus
        // back once the dialog is gone.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                rejectionTable.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Returns the row of the last selected rule id, or row 0 if that rule is no longer in the
     * model.
     */
    private int findNewLocation() {
        int rowCount = rejectionTableModel.getRowCount();
        for (int i = 0; i < rowCount; i++) {
            CaImportRuleCon importRuleCon = rejectionTableModel.getAt(i);
            int ruleID = importRuleCon.importRuleID;
            if (ruleID == currSelRuleID) {
                return i;
            }
        }
        return 0;
    }

    private void redrawRejectionMultiList() {
        rejectionTableModel.fireTableDataChanged();
    }

    /**
     * Enables or disables the <b>Change</b>, <b>Up</b> and <b>Down</b> buttons depending on the
     * selected row.
     * <p>
     * All are disabled if no rule is selected; if modifications are restricted nothing is enabled.
     */
    void rejectionMultiList_itemStateChanged() {
        CaImportRuleCon selectedObject = rejectionTable.getSelectedObject();
        if (selectedObject == null) {
            changeBtn.setEnabled(false);
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);

        } else {
            // When restricted, nothing is enabled and currSelRuleID is not updated.
            if (!isRestricted("mod")) {
                int selRow = rejectionTable.getSelectedRow();
                currSelRuleID = selectedObject.importRuleID;

                // no arrow if size = 1
                if ((selRow > 0) && (selRow < (rejectionTable.getNumberOfRows() - 1))) {
                    changeBtn.setEnabled(true);
                    upBtn.setEnabled(true);
                    downBtn.setEnabled(true);
                } else if (selRow == 0) {
                    changeBtn.setEnabled(true);
                    upBtn.setEnabled(false);
                    downBtn.setEnabled(rejectionTable.getNumberOfRows() > 1);
                } else if (selRow == rejectionTable.getNumberOfRows() - 1) {
                    changeBtn.setEnabled(true);
                    upBtn.setEnabled(true);
                    downBtn.setEnabled(false);
                }
            }
        }
    }

}
