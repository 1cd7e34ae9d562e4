package se.obteza.humlan.circulation;

import java.sql.SQLException;
import java.util.Date;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.BorrTabUpdateCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.CiBorrUpdateContactCon;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class MBorrowerJFrame
extends BookitJFrame
{
    private Borrower                             borrower;
    private CiBorr                               ciBorr;
    private CiBorrContact                        ciBorrContact;
    private BorrContactFrame                     contactFrame;
    /**
     * Positions 1 to 4 hold the category, group, extra1 and extra2 choices used by the batch
     * change.
     */
    private OrderedTable<Integer, Object>[]      choicesOrdTab;
    private OrderedTable<Integer, String>        borrGrpOrdTab;
    private String                               txtWorking;
    /**
     * These flags select which parts of changeBorrowersBtn_Action run. Both may run in one pass,
     * account first.
     */
    private boolean                              accountUpdate           = false;
    private boolean                              overtimeUpdate          = false;
    private BorrTabUpdateCon                     tabUpdateCon;
    /**
     * Holds the id handed to the deferred createBorrowerFrame call.
     */
    private Integer                              borrIdToBorrowerFrame   = null;
    private Date                                 debtDateFrom            = null;
    private Date                                 debtDateTo              = null;
    /**
     * Read once, when the frame is built.
     */
    private boolean                              extraEligibilityModuleExists
                                                 = GlobalInfo.isAvailableModule("module_extra_eligibility");
    private JTabbedPane                          searchTabPnl            = new JTabbedPane();
    private WorkingCancelJPanel                  workInProgressPanel     = new WorkingCancelJPanel();
    private JComboBox<String>                    changeBorrCatChoice     = new JComboBox<String>();
    private JComboBox<String>                    changeBorrExtra1Choice  = new JComboBox<String>();
    private DateJTextField                       changeValidTotextField  = new DateJTextField(this, 2);
    private JComboBox<String>                    changeBorrTypeChoice    = new JComboBox<String>();
    private JComboBox<String>                    changeBorrExtra2Choice  = new JComboBox<String>();
    private BookitJComboBox                      changeGeOrgUnitChoice   = new BookitJComboBox();
    private BookitJComboBox                      changeCiClassChoice     = new BookitJComboBox();
    private JComboBox<String>                    changeOvertimeChoice    = new JComboBox<String>();
    private JComboBox<String>                    changeExtraEChoice      = new JComboBox<String>();
    private BookitJComboBox                      changeExtraEOrgChoice   = new BookitJComboBox();
    private BookitJComboBox                      changeDefPickupPlaceChoice
                                                                         = new BookitJComboBox();
    private JCheckBox                            isContactChkBx          = new JCheckBox();
    private JButton                              changeBorrowersBtn      = new DefaultActionButton();
    private JButton                              okBtn                   = new DefaultActionButton();
    private JButton                              saveBtn                 = new DefaultActionButton();
    BookitJTable<Integer, BorrRecCon>            hitListTable;
    BookitJTable<Integer, BorrRecCon>            failureTable;
    OrderedTableModel<Integer, BorrRecCon>       hitListTableModel;
    OrderedTableModel<Integer, BorrRecCon>       failureTableModel;

    /**
     * Index 0 is the no-change entry in every list, so after this the form has nothing to apply
     * and the batch button is disabled.
     */
    private void changeClearBtn_Action() {
        changeBorrCatChoice.setSelectedIndex(0);
        changeBorrTypeChoice.setSelectedIndex(0);
        changeBorrExtra1Choice.setSelectedIndex(0);
        changeBorrExtra2Choice.setSelectedIndex(0);
        changeGeOrgUnitChoice.setSelectedIndex(0);
        changeCiClassChoice.setSelectedIndex(0);
        changeDefPickupPlaceChoice.setSelectedIndex(0);
        changeOvertimeChoice.setSelectedIndex(0);
        if (extraEligibilityModuleExists)
            changeExtraEChoice.setSelectedIndex(0);
        changeValidTotextField.setText("");
        changeBorrowersBtn.setEnabled(false);
    }

    /**
     * Batch changes stay uncommitted on dbConn until this commit. Save is disabled again after the
     * commit attempt.
     */
    void saveBtn_Action() {
        try {
            dbConn.commit();
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }
        saveBtn.setEnabled(false);
    }

    void cancelBtn_Action() {
        if (canClose()) {
            close();
        }
    }

    /**
     * Opens an editor for the single selected hit list row; nothing happens when no row is
     * selected.
     */
    void changeBorrowerBtn_Action() {
        int row = hitListTable.getSelectedRow();
        if (row >= 0) {
            // A row that is only a contact (isBorr false) opens the contact frame when the contact
            // box is ticked. Every other row opens the borrower frame.
            if (isContactChkBx.isSelected()
                    && (!hitListTable.getAt(row).isBorr)) {
                try {
                    contactFrame = (BorrContactFrame)
                        createFrame(this,
                                    "se.obteza.humlan.circulation.BorrContactFrame.class");
                    // Nothing is shown when no frame is returned.
                    if (contactFrame != null) {
                        contactFrame.setLocation(getBounds().x, getBounds().y);
                        contactFrame.setType(1);
                        CiBorrUpdateContactCon updateCon
                            = ciBorrContact.getInfoForContact(hitListTable.getAt(row).id);
                        // NOTE: 1) Only fields that must be changed is given
                        //       2) You must enter borrId
                        contactFrame.setData(null, updateCon);
                        contactFrame.setBorrId(hitListTable.getAt(row).id);
                        contactFrame.setVisible(true);
                    }
                }
                catch (BTJCreateFrameException e2) {
                    displayExceptionDlg(e2);
                }
                catch (SQLException e) {
                    displayExceptionDlg(e);
                }
            } else {
                // The Runnable reads this field when it runs, not when it is created.
                borrIdToBorrowerFrame = hitListTable.getAt(row).id;
                if (canContinue()) {
                    saveBtn.setEnabled(false);
                    // The borrower frame is created on a later pass of the event queue, after this
                    // handler has returned.
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                createBorrowerFrame(borrIdToBorrowerFrame.intValue());
                            }
                        }
                    );
                }
            }
        }
    }

    /**
     * Opens the borrower frame for the row selected in the failure table, following the same path
     * as the non-contact case above.
     */
    void failChangeBorrowerBtn_Action() {
        int row = failureTable.getSelectedRow();
        if (row >= 0) {
            borrIdToBorrowerFrame = failureTable.getAt(row).id;
            if (canContinue()) {
                saveBtn.setEnabled(false);
                SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            createBorrowerFrame(borrIdToBorrowerFrame.intValue());
                        }
                    }
                );
            }
        }
    }

    /**
     * Applies the chosen account and overtime changes to the selected rows, or to the whole hit
     * list when none are selected, and collects refused rows in the failure table.
     */
    void changeBorrowersBtn_Action() {
        // Captured once and final so the worker walks the rows that were selected when the button
        // was pressed.
        final int[] selectedRows = hitListTable.getSelectedRows();
        final int noOfRows;
        // An empty selection applies the change to every row of the hit list model.
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else {
            noOfRows = selectedRows.length;
        }

        String changeMultipleCopies
            = getString("txt_change_multiple_borrower",
                        Integer.toString(noOfRows));
        // An answer of 1 aborts before any row is touched.
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        SwingWorker<Object, Object> worker =
            new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    // Emptied first so done() counts only failures from this run.
                    failureTableModel.clear();
                    workInProgressPanel.setText(txtWorking);
                    workInProgressPanel.start(false);
                    setWaitCursor();

                    // Update borrower account information
                    if (accountUpdate) {
                        // The first entry means no change, which gives -1
                        int catRow = changeBorrCatChoice.getSelectedIndex() - 1;
                        Integer borrCat = null;
                        if (catRow == -1) {
                            borrCat = catRow;
                        } else {
                            borrCat = choicesOrdTab[1].getKeyAt(catRow);
                        }
                        // Group list: index 0 means no change (-1), index 1 clears the group
                        // (null), and index n from 2 up maps to table position n - 2, so index 4
                        // picks position 2.
                        int grpRow = changeBorrTypeChoice.getSelectedIndex();
                        Integer borrGrp = null;
                        String borrGrpName = null;
                        if (grpRow == 0) {
                            borrGrp = -1;
                        } else if (grpRow == 1) {
                            borrGrp = null;
                        } else if ((changeBorrCatChoice.getSelectedIndex() == 0)
                                    && (grpRow == 0)) {
                            borrGrp
                                = choicesOrdTab[2].getKeyAt(grpRow - 2);
                            borrGrpName
                                = (String) choicesOrdTab[2].getAt(grpRow - 2);
                        } else if ((borrGrpOrdTab != null)
                                   && (borrGrpOrdTab.size() != 0)) {
                            borrGrp = borrGrpOrdTab.getKeyAt(grpRow - 2);
                            borrGrpName = borrGrpOrdTab.getAt(grpRow - 2);
                        } else {
                            borrGrp
                                = choicesOrdTab[2].getKeyAt(grpRow - 2);
                            borrGrpName
                                = (String) choicesOrdTab[2].getAt(grpRow - 2);
                        }
                        // Same convention as the group list: 0 keeps the value, 1 clears it, n >=
                        // 2 uses position n - 2 of choicesOrdTab[3].
                        int ext1Row = changeBorrExtra1Choice.getSelectedIndex();
                        Integer borrExt1 = null;
                        if (ext1Row == 0) {
                            borrExt1 = new Integer(-1);
                        } else if (ext1Row == 1) {
                            borrExt1 = null;
                        } else {
                            borrExt1
                                = choicesOrdTab[3].getKeyAt(ext1Row - 2);
                        }
                        // Same convention, against choicesOrdTab[4].
                        int ext2Row = changeBorrExtra2Choice.getSelectedIndex();
                        Integer borrExt2 = null;
                        if (ext2Row == 0) {
                            borrExt2 = new Integer(-1);
                        } else if (ext2Row == 1) {
                            borrExt2 = null;
                        } else {
                            borrExt2
                                = choicesOrdTab[4].getKeyAt(ext2Row - 2);
                        }
                        Integer geOrgIdUnit
                            = changeGeOrgUnitChoice.getSelectedKey();
                        Integer ciClassId
                            = changeCiClassChoice.getSelectedKey();
                        // Clearing geOrgIdUnit always clears ciClassId too, whatever
                        // changeCiClassChoice shows.
                        if (geOrgIdUnit == null) {
                            ciClassId = null;
                        }
                        Integer extraEligibility;
                        Integer extraEligibilityOrg;
                        // Index 0 sends -1 for both values. Index 1 gives 0 and index 2 gives 1,
                        // and only then is the org key read.
                        if (changeExtraEChoice.getSelectedIndex() != 0) {
                            // The first entry means no change; the others map to 0 and 1
                            extraEligibility = changeExtraEChoice.getSelectedIndex() - 1;
                            extraEligibilityOrg = changeExtraEOrgChoice.getSelectedKey();
                        } else {
                            extraEligibility = -1;
                            extraEligibilityOrg = -1;
                        }
                        Date changeValidToDate
                            = changeValidTotextField.getDate();
                        Integer defPickupPlaceId
                            = changeDefPickupPlaceChoice.getSelectedKey();

                        // With no selection, every model row from 0 to noOfRows - 1 is processed;
                        // otherwise only the rows captured in selectedRows.
                        for (int i = 0; i < noOfRows; i++) {
                            int rowId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                rowId = i;
                            } else {
                                rowId = selectedRows[i];
                            }
                            Integer borrId;
                            // Selected rows are resolved through the table, the full list through
                            // the model.
                            if (hitListTable.getSelectedRows().length == 0) {
                                borrId = hitListTableModel.getAt(rowId).id;
                            } else {
                                borrId = hitListTable.getAt(rowId).id;
                            }
                            String ans = ciBorr.updateBorrAccount(borrId, borrCat,
                                                                  borrGrp, borrExt1,
                                                                  borrExt2, extraEligibility,
                                                                  extraEligibilityOrg,
                                                                  changeValidToDate,
                                                                  defPickupPlaceId,
                                                                  geOrgIdUnit, ciClassId);
                            // A non-null answer is the reason the update was refused. The row is
                            // copied to the failure table with that text and the loop goes on.
                            if (ans != null) {
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.noteStr = ans;
                                failureTableModel.addRow(borrRecCon.id, borrRecCon);
                            } else {
                                // Update the hit list entry with the new values
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                // Mirror the change in the hit list: -1 leaves a column as it was,
                                // null blanks it, and any other value shows the chosen name.
                                if (borrCat > -1) {
                                    borrRecCon.borrCatName = (String) choicesOrdTab[1].getAt(catRow);
                                }
                                if (borrGrp == null) {
                                    borrRecCon.borrGrpName = null;
                                } else if (borrGrp > -1) {
                                    borrRecCon.borrGrpName = borrGrpName;
                                }
                                if (borrExt1 == null) {
                                    borrRecCon.borrExtra1Name = null;
                                } else if (borrExt1 > -1) {
                                    borrRecCon.borrExtra1Name
                                        = ((GeBorrExtra1Con)
                                                   choicesOrdTab[3].getAt(ext1Row - 2)).nameStr;
                                }
                                if (borrExt2 == null) {
                                    borrRecCon.borrExtra2Name = null;
                                } else if (borrExt2 > -1) {
                                    borrRecCon.borrExtra2Name
                                        = ((GeBorrExtra2Con)
                                                   choicesOrdTab[4].getAt(ext2Row - 2)).nameStr;
                                }
                                if (geOrgIdUnit == null) {
                                    borrRecCon.geOrgUnitName = null;
                                } else if (geOrgIdUnit > -1) {
                                    borrRecCon.geOrgUnitName = changeGeOrgUnitChoice.getSelectedValue();
                                }
                                if (ciClassId == null) {
                                    borrRecCon.ciClassName = null;
                                } else if (ciClassId > -1) {
                                    borrRecCon.ciClassName = changeCiClassChoice.getSelectedValue();
                                }
                                // -1 means unchanged, 1 sets the flag and 0 clears it.
                                if (extraEligibility > -1) {
                                    borrRecCon.extraEligibility = (extraEligibility == 1);
                                }
                                if (defPickupPlaceId == null) {
                                    borrRecCon.defPickupPlaceStr = null;
                                } else if (defPickupPlaceId > -1) {
                                    borrRecCon.defPickupPlaceStr = changeDefPickupPlaceChoice.getSelectedValue();
                                }
                            }
                        }
                    } // end of update borr account information

                    // Update borrower overtime information
                    if (overtimeUpdate) {
                        // One Borrower on dbConn serves the whole overtime batch.
                        borrower = new Borrower(dbConn);
                        for (int i = 0; i < noOfRows; i++) {
                            int rowId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                rowId = i;
                            } else {
                                rowId = selectedRows[i];
                            }
                            Integer borrId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                borrId = hitListTableModel.getAt(rowId).id;
                            } else {
                                borrId = hitListTable.getAt(rowId).id;
                            }

                            tabUpdateCon = new BorrTabUpdateCon();
                            tabUpdateCon.setCiBorrId(borrId);
                            // Index 1 turns the warning off and every other index turns it on, but
                            // the hit list marks the warning only for index 2.
                            if (changeOvertimeChoice.getSelectedIndex() == 1) {
                                tabUpdateCon.setOvertimeWarning(false);
                            } else {
                                tabUpdateCon.setOvertimeWarning(true);
                            }
                            // A failing row is caught here so the rest of the batch still runs,
                            // and its SQL message becomes the row's note.
                            try {
                                borrower.updateTabBorr(tabUpdateCon);
                                // Update hitlist table
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.overDueWarning
                                    = (changeOvertimeChoice.getSelectedIndex() == 2);
                                hitListTable.updateRow(borrRecCon.id, rowId, borrRecCon);
                            }
                            catch (SQLException e) {
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.noteStr = e.getMessage();
                                failureTableModel.addRow(borrRecCon.id, borrRecCon);
                            }
                        }
                    } // end of update borrower overtime information
                    return null;
                }

                @Override
                protected void done() {
                    // failint is compared with noOfRows below to decide whether anything
                    // succeeded.
                    int failint = failureTable.getNumberOfRows();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    setDefaultCursor();
                    // Example: with 10 rows and 3 failures the message receives "10" and "7".
                    String message
                        = getString("txt_change_multiple_borrower_done",
                                    Integer.toString(noOfRows),
                                    new Integer(noOfRows - failint).toString());
                    displayInfoDlg(message);
                    // Changes are committed only by saveBtn_Action, so Save is enabled only when
                    // at least one row went through. Tab 2 shows the failures.
                    if (failint > 0) {
                        searchTabPnl.setEnabledAt(2, true);
                        searchTabPnl.setSelectedIndex(2);
                        if (failint < noOfRows) {
                            saveBtn.setEnabled(true);
                        }
                    } else {
                        saveBtn.setEnabled(true);
                    }

                    // Clear the choices for next use...
                    changeBorrCatChoice.setSelectedIndex(0);
                    changeBorrTypeChoice.setSelectedIndex(0);
                    changeGeOrgUnitChoice.setSelectedIndex(0);
                    changeCiClassChoice.setSelectedIndex(0);
                    changeBorrExtra1Choice.setSelectedIndex(0);
                    changeBorrExtra2Choice.setSelectedIndex(0);
                    changeDefPickupPlaceChoice.setSelectedIndex(0);
                    changeOvertimeChoice.setSelectedIndex(0);
                    // changeExtraEChoice is reset only when the extra eligibility module is
                    // available.
                    if (extraEligibilityModuleExists)
                        changeExtraEChoice.setSelectedIndex(0);
                    changeValidTotextField.setText("");
                    changeBorrowersBtn.setEnabled(false);
                    requestFocusInWindow(okBtn);
                }
            };
        worker.execute();
    }

    /**
     * Removes debt between debtDateFrom and debtDateTo for the selected rows, or for all rows when
     * none are selected. Row choice and result reporting follow changeBorrowersBtn_Action.
     */
    void deleteDebtBtn_Action() {
        // Cleared before the confirm dialog, so the failure table is emptied even when the user
        // aborts.
        failureTableModel.clear();
        final int[] selectedRows = hitListTable.getSelectedRows();
        final int noOfRows;
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else {
            noOfRows = selectedRows.length;
        }

        String changeMultipleCopies
            = getString("txt_change_multiple_borrower",
                        Integer.toString(noOfRows));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        SwingWorker<Object, Object> worker =
            new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    workInProgressPanel.setText(txtWorking);
                    workInProgressPanel.start(false);
                    setWaitCursor();

                    for (int i = 0; i < noOfRows; i++) {
                        int rowId;
                        if (hitListTable.getSelectedRows().length == 0) {
                            rowId = i;
                        } else {
                            rowId = selectedRows[i];
                        }
                        Integer borrId;
                        if (hitListTable.getSelectedRows().length == 0) {
                            borrId = hitListTableModel.getAt(rowId).id;
                        } else {
                            borrId = hitListTable.getAt(rowId).id;
                        }
                        // A non-null answer is the refusal reason; on success the hit list shows
                        // the debt as 0.
                        String ans = ciBorr.deleteBorrDebt(borrId, debtDateFrom, debtDateTo);
                        if (ans != null) {
                            BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                            borrRecCon.noteStr = ans;
                            failureTableModel.addRow(borrRecCon.id, borrRecCon);
                        } else {
                            BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                            borrRecCon.debt = 0;
                            hitListTable.updateRow(borrRecCon.id,
                                                   rowId, borrRecCon);
                        }
                    }
                    return null;
                }

                @Override
                protected void done() {
                    int failint = failureTable.getNumberOfRows();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    setDefaultCursor();
                    String message
                        = getString("txt_change_multiple_borrower_done",
                                    Integer.toString(noOfRows),
                                    new Integer(noOfRows - failint).toString());
                    displayInfoDlg(message);
                    if (failint > 0) {
                        searchTabPnl.setEnabledAt(2, true);
                        searchTabPnl.setSelectedIndex(2);
                        if (failint < noOfRows) {
                            saveBtn.setEnabled(true);
                        }
                    } else {
                        saveBtn.setEnabled(true);
                    }
                    // Unlike the account batch, the choice lists are not reset here.
                    requestFocusInWindow(okBtn);
                }
            };
        worker.execute();
    }
}
