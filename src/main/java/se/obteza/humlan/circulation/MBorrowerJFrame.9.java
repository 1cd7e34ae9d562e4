package se.obteza.humlan.circulation;
import java.awt.print.PrinterException;
import java.net.URI;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingWorker;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame that runs one action over many borrowers in the hit list. Each action uses the selected
 * rows, or every row of the hit list when nothing is selected.
 */
public class MBorrowerJFrame extends BookitJFrame {

    // Objects
    private CiBorr ciBorr;
    private CiBorrContact ciBorrContact;
    private PrinterParam printerParam;
    private SyAddressLabel syAddressLabel;

    // Frames
    private BorrowerFrame borrowerFrame;

    // Dialogs
    private AddMsgDlg addMsgDlg;
    private SendSMSDlg sendSMSDlg;
    private SendManyMailDlg sendManyMailDlg;
    private ContactForDlg contactForDlg;

    private PrinterParamCon printerParamCon;

    // Language strings
    private String gettingBorrInfoStr;
    private String txtWorking;

    /**
     * Total number of search hits, which can be larger than the number of rows loaded into the hit
     * list. It is decremented whenever a borrower row is deleted.
     */
    private int totalSearchHits = 0;
    /**
     * Set from the removal dialog: 1 when the user answers 0 to the total-removal question,
     * otherwise 0.
     */
    private int deleteLevel = 0;
    private Integer borrIdToBorrowerFrame = null;

    // Print variables
    private int selectedCounter = 0;
    private int printRow = 0;
    private int headerCounter = 0;
    private boolean allPrinted = false;
    private boolean useSuperPrint = true;

    // GUI variables
    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JPanel delBorrSettingPnl = new JPanel();
    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();

    private JButton okBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private JCheckBox hasNoAccountChkBx = new JCheckBox();
    private JCheckBox deleteBlockedCardsChkBx = new JCheckBox();
    private JCheckBox deleteRemindersChkBx = new JCheckBox();

    BookitJTable<Integer, BorrRecCon> hitListTable;
    BookitJTable<Integer, BorrRecCon> failureTable;
    OrderedTableModel<Integer, BorrRecCon> hitListTableModel;
    OrderedTableModel<Integer, BorrRecCon> failureTableModel;

    void deleteCommentBtn_Action() {
        // Clear the failure list
        failureTableModel.clear();
        // Assigned exactly once on each branch, so it stays effectively final, which the anonymous
        // SwingWorker below needs.
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            // Runs before the model row count is read, so the count reflects the hit list as this
            // call leaves it.
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        String changeMultipleCopies = getString("txt_change_multiple_borrower", Integer.toString(noOfRows));
        // An answer of 1 cancels the whole operation before any borrower is touched.
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                workInProgressPanel.setText(txtWorking);
                workInProgressPanel.start(false);
                setWaitCursor();
                // The bound is fixed before the worker starts, but each pass reads the live
                // selection again to decide whether rowId indexes the model or the selected rows.
                for (int i = 0; i < noOfRows; i++) {
                    int rowId;
                    if (hitListTable.getSelectedRows().length == 0) {
                        rowId = i;
                    } else {
                        rowId = selectedRows[i];
                    }
                    Integer borrId;
                    if (hitListTable.getSelectedRows().length == 0)  {
                        borrId = hitListTableModel.getAt(rowId).id;
                    } else {
                        borrId = hitListTable.getAt(rowId).id;
                    }
                    // A null answer means success. Any other string is the failure text, which is
                    // shown as the row's note in the failure list.
                    String ans = ciBorr.deleteBorrComment(borrId, null);
                    if (ans != null) {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = ans;
                        failureTableModel.addRow(borrRecCon.id, borrRecCon);
                    } else {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = "";
                        // On success the row is updated in place with an empty note, so row
                        // indices stay the same during the loop.
                        hitListTable.updateRow(borrRecCon.id, rowId, borrRecCon);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                // Worked example: 10 rows with 3 failures reports 10 and 7, opens the tab at index
                // 2 and enables save. If all 10 fail, the save button is left as it was.
                int failint = failureTable.getNumberOfRows();
                workInProgressPanel.setText("");
                workInProgressPanel.stop();
                setDefaultCursor();
                String message = getString("txt_change_multiple_borrower_done",
                        Integer.toString(noOfRows), (new Integer(noOfRows - failint)).toString());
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
                requestFocusInWindow(okBtn);
            }
        };
        worker.execute();
    }

    void deleteBorrowersBtn_Action() {
        // Clear the failure list
        failureTableModel.clear();
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        String changeMultipleCopies = getString("txt_multiple_remove_borrower", Integer.toString(noOfRows));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        // The removal level is only asked for when the no-account option is off.
        // deleteOnlyBorrower does not use deleteLevel.
        if (!hasNoAccountChkBx.isSelected()) {
            if (displayQuestionDlg(getString("txt_remove_borrower_totally"), 1, delBorrSettingPnl)
                    == 0) {
                deleteLevel = 1;
            } else {
                deleteLevel = 0;
            }
        }

        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                workInProgressPanel.setText(txtWorking);
                workInProgressPanel.start(false);
                setWaitCursor();
                // Runs from the highest index down, so deleting a row never shifts the rows still
                // to be visited, as long as the indices grow with i.
                for (int i = noOfRows - 1; i >= 0; i--) {
                    int rowId;
                    if (hitListTable.getSelectedRows().length == 0) {
                        rowId = i;
                    } else {
                        rowId = selectedRows[i];
                    }
                    Integer borrId;
                    if (hitListTable.getSelectedRows().length == 0)  {
                        borrId = hitListTableModel.getAt(rowId).id;
                    } else {
                        borrId = hitListTable.getAt(rowId).id;
                    }
                    String ans;
                    if (hasNoAccountChkBx.isSelected()) {
                        ans = ciBorr.deleteOnlyBorrower(borrId);
                    } else {
                        ans = ciBorr.deleteBorrower(borrId, deleteLevel, deleteBlockedCardsChkBx.isSelected(),
                                deleteRemindersChkBx.isSelected());
                    }
                    if (ans == null) {
                        // A deleted borrower also leaves the total hit count and the global
                        // latest-borrower list, so both stay in step with the table.
                        hitListTable.deleteRow(rowId);
                        totalSearchHits--;
                        // Remove the borrower from latest borrower list
                        GlobalInfo.removeFromLatestBorrower(borrId);
                    } else {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = ans;
                        failureTableModel.addRow(borrRecCon.id, borrRecCon);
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
                String message = getString("txt_multiple_remove_borrower_done",
                        Integer.toString(noOfRows), (new Integer(noOfRows - failint)).toString());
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
                requestFocusInWindow(okBtn);
            }
        };
        worker.execute();
    }

    void printAddrLabelsBtn_Action() {
        setWaitCursor();

        // The printer parameters are cached after the first successful lookup. After any SQL error
        // the cache stays null, so the next click tries again.
        if (printerParamCon == null) {
            try {
                printerParamCon = printerParam.getPrinterParam(3,
                        GlobalInfo.getUserId());
            } catch (SQLException e) {
                displayExceptionDlg(e);
                // Only this error code also opens the label printer setup frame. Every SQL error
                // ends the action here.
                if (e.getErrorCode() == 51219) {
                    try {
                        createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
                    } catch (BTJCreateFrameException ex) {
                        displayExceptionDlg(ex);
                    }
                }
                setDefaultCursor();
                return;
            }
        }
        try {
            int noOfRows;
            int[] selectedRows = hitListTable.getSelectedRows();
            if (hitListTable.getSelectedRows().length == 0) {
                checkIfHitlistIsComplete();
                noOfRows = hitListTableModel.getRowCount();
            } else
                noOfRows = selectedRows.length;
            for (int i = 0; i < noOfRows; i++) {
                int rowId;
                if (hitListTable.getSelectedRows().length == 0) {
                    rowId = i;
                } else {
                    rowId = selectedRows[i];
                }
                Integer borrId;
                if (hitListTable.getSelectedRows().length == 0)  {
                    borrId = hitListTableModel.getAt(rowId).id;
                } else {
                    borrId = hitListTable.getAt(rowId).id;
                }
                String label = syAddressLabel.getLabel(1, borrId, null);
                PrintLabel pl = new PrintLabel();
                try {
                    // A printer failure is reported and the loop goes on with the next label. An
                    // SQLException aborts all remaining labels.
                    pl.printLabel(printerParamCon, label, 1);
                } catch (PrinterException e) {
                    displayExceptionDlg(e);
                }
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    private void printBorrowBtn_Action() {
        // The print counters are reset and super printing is switched off only for the duration of
        // printSpecial, then switched back on.
        useSuperPrint = false;
        selectedCounter = 0;
        printRow = 0;
        headerCounter = 0;
        allPrinted = false;
        printSpecial();
        useSuperPrint = true;
    }

    private void sendEmailBtn_Action() {
        int count = 0;
        StringBuilder mailurl = new StringBuilder();
        mailurl.append("mailto:");
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        for (int i = 0; i < noOfRows; i++) {
            int rowId;
            if (hitListTable.getSelectedRows().length == 0) {
                rowId = i;
            } else {
                rowId = selectedRows[i];
            }
            String userEmail;
            if (hitListTable.getSelectedRows().length == 0)  {
                userEmail = hitListTableModel.getAt(rowId).email;
            } else {
                userEmail = hitListTable.getAt(rowId).email;
            }
            // Empty or invalid addresses are skipped. If none remain, count stays 0 and nothing is
            // opened.
            if (userEmail != null && userEmail.length() > 0 && Validate.isValidEmails(userEmail)) {
                if (count > 0)
                    mailurl.append("%3B%20");
                mailurl.append(userEmail);
                count++;
            }
        }

        if (count > 0) {
            // Short URLs go straight to the mail client. Longer ones open the bulk mail dialog
            // instead.
            if (mailurl.length() < 1500) {
                try {
                    GlobalInfo.launchMail(mailurl.toString(), true);
                } catch (BTJBrowserException bE) {
                    displayExceptionDlg(bE);
                }
            } else {
                if (sendManyMailDlg == null)
                    sendManyMailDlg = new SendManyMailDlg(MBorrowerJFrame.this, false);
                URI uri = URI.create(mailurl.toString());
                sendManyMailDlg.setDlgInfo(uri.getSchemeSpecificPart(), 0);
                sendManyMailDlg.show();
            }
        }
    }

    private void sendSMSBtn_Action() {
        setWaitCursor();
        // The dialog is created once and reused on later clicks.
        if (sendSMSDlg == null) {
            sendSMSDlg = new SendSMSDlg(MBorrowerJFrame.this, false,false);
        }
        PhoneCon phoneCon = new PhoneCon();
        sendSMSDlg.setDlgInfo(phoneCon, 0);
        sendSMSDlg.show();
    }

    void changeMessageBtn_Action() {
        int size = hitListTable.getSelectedRows().length;
        // With no selection the count shown is the total hit count, not the number of loaded rows.
        if (size < 1) {
            size = totalSearchHits;
        }
        String changeMultipleCopies = getString("txt_change_multiple_borrower", Integer.toString(size));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }
        setWaitCursor();
        if (addMsgDlg == null) {
            addMsgDlg = new AddMsgDlg(MBorrowerJFrame.this, false);
        }
        BorrMsgCon borrMsgCon = new BorrMsgCon();
        addMsgDlg.setDlgInfo(borrMsgCon, 0);
        addMsgDlg.show();
    }

    private void getAllHitsBtn_ActionPerformed() {
        // The worker only starts while the loaded rows do not exceed the total hit count.
        if (hitListTable.getNumberOfRows() <= totalSearchHits) {
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    workInProgressPanel.setText(getString("lbl_status_filling_list"));
                    workInProgressPanel.start(false);
                    setWaitCursor();
                    // The loop ends only once the loaded row count reaches totalSearchHits. Each
                    // pass asks the table to load more rows through its end event.
                    while (totalSearchHits > hitListTable.getNumberOfRows()) {
                        hitListTable_EndEvent(false);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    hitListTable.changeSelection(0, 0);
                    workInProgressPanel.stop();
                    setDefaultCursor();
                }
            };
            worker.execute();
        }
        requestFocusInWindow(hitListTable);
    }

    private void showContactForBtn_ActionPerformed() {
        Integer borrIdContact = hitListTable.getSelectedObject().id;
        String name = hitListTable.getSelectedObject().surname + ", "
                + hitListTable.getSelectedObject().firstName;
        // A null id skips the lookup. A new contact dialog is built on every call.
        if (borrIdContact != null)
           try {
            OrderedTable<Integer, BorrContactCon> contactForOrdTab
                    = ciBorrContact.getAllBorrForContact(borrIdContact);
            contactForDlg = new ContactForDlg(MBorrowerJFrame.this, false, contactForOrdTab, name);
            contactForDlg.show();
           } catch (SQLException sqle) {
               displayExceptionDlg(sqle);
           }
    }

    public void createBorrowerFrame(int borrId) {
        setWaitCursor();
        displayMsg(this, gettingBorrInfoStr);        
        try {
            borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
            if (borrowerFrame != null)
                if (borrowerFrame.setBorrId(borrId)) {
                    borrowerFrame.setActivePnl(0);
                    borrowerFrame.setLocation(getBounds().x,getBounds().y);
                    borrowerFrame.setVisible(true);
                    displayMsg(this, "");
                }
        } catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        } catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        } catch (SQLException sqle) {
            setDefaultCursor();
            displayExceptionDlg(sqle);
        }
    }

    // Cleans up after a closed child window
    @Override
    public void killChild(Object child) {
        super.killChild(child);

        // The frame's own closing needs nothing beyond the base cleanup.
        if (child == this) {
            return;
        }

        if (child instanceof BorrowerFrame) {
            if (borrowerFrame.getAcctDeleted()) {
                if (borrIdToBorrowerFrame != null) {
                    // Remove entries from failure list
                    int len = failureTableModel.getRowCount();
                    if (len > 0) {
                        for (int i = len - 1; i >= 0; i--) {
                            if (borrIdToBorrowerFrame.equals(failureTableModel.getValueAt(i, 0))) {
                                failureTable.deleteRow(i);
                            }
                        }
                    }
                    // remove entry in hitlist
                    len = hitListTableModel.getRowCount();
                    if (len > 0) {
                        for (int i = len - 1; i >= 0; i--) {
                            if (borrIdToBorrowerFrame.equals(hitListTableModel.getValueAt(i, 2))) {
                                hitListTable.deleteRow(i);
                                totalSearchHits--;
                            }
                        }
                    }
                }
            }
            // Cleared whether or not the account was deleted, so the next borrower frame starts
            // with no stale references.
            borrIdToBorrowerFrame = null;
            borrowerFrame = null;
        }
        if (child instanceof CreateAcctForBorrFrame) {
            //Nothing to do here
        }

        setDefaultCursor();
        toFront();
    }
}
