package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.StringTokenizer;
import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

    /****************************************************************************
     * This class is used as frame for the advanced search and hitlist.
     ***************************************************************************/
    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
    // Connection classes
    private CaBooking booking;
    private SyFormatMarc syFormatMarc;
    private CaAdvSearchParam searchParam;
    private GeAddrConn geAddrConn;

    // Popup windows
    private SendEmailJFrame sendEmailFrame;
    private BookingJDlg bookingDlg;
    private DateJDialog dateDlg;
    private RequestDebtJDlg debtDlg;
    private ChooseFormatJDialog chooseFormatDlg;
    private UrlListDlg urlListDlg;
    private DevLocationMarcDlg devLocationMarcDlg;
    private NoOfExDialog noOfExDlg;

    // OrderedTable instances :
    private OrderedTable<Integer, CaFormCon> formatOrdTab;
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private OrderedTable<Integer, Object> debtReceiptTab;

    // boolean flags etc
    private Integer nbrOfHits = 0;
    private boolean commentToHitlist = false;
    private String commentToHitlistStr;
    private boolean readOrderNotNull = true;
    private boolean useSuperPrint = false;
    private int globalPages = 0;
    private Integer borrIdForDeptReceipt = null;
    private boolean haveStandardFilter = false;
    private GeAddrEmailCon emailAddresses;
    private String fromPublishDate;
    private String toPublishDate;
    private String fromPurchasesDate;
    private String toPurchasesDate;
    private String fromCreationDate;
    private String toCreationDate;
    private String fromModificationDate;
    private String toModificationDate;
    private String devLocationMarc;
    private String rootNodeName;
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private BookitJComboBox paramChoice = new BookitJComboBox();
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();

    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;

    private void displayDateDlg(boolean yearOrDatebool) {
        setWaitCursor();
        dateDlg = new DateJDialog(this, yearOrDatebool, false);
        dateDlg.show();
    }

    private void displayDevLocationMarcDlg() {
        setWaitCursor();
        devLocationMarcDlg = new DevLocationMarcDlg(this, devLocationMarc, false);
        devLocationMarcDlg.show();
    }

    /**
     * Displays the NoOfExDialog
     */
    private void displayExPerTitleDlg(boolean avail) {
        setWaitCursor();
        noOfExDlg = new NoOfExDialog(this, avail, false);
        noOfExDlg.show();
    }
    
    /**
     * Choose print format for cat and order info or selected cat and order rows.
     * MAY have marc formats assoccciated to each of them.
     */
    private void showChooseFormatDlg(int type) {
        setWaitCursor();
        // The dialog is created once and reused until closeFormatDlg clears it.
        if (chooseFormatDlg == null) {
            chooseFormatDlg = new ChooseFormatJDialog(this, false); // non modal
        }
        // The row count is the selection size if rows are selected, otherwise the total hit count,
        // which can exceed the rows already loaded.
        ChooseFormatCon chooseFormatCon = new ChooseFormatCon();
        chooseFormatCon.formatOrdTab = formatOrdTab;
        int[] selected = hitListTable.getSelectedRows();
        if (selected.length > 0) {
            chooseFormatCon.noOfRows = selected.length;
        } else {
            chooseFormatCon.noOfRows = nbrOfHits;
        }
        chooseFormatDlg.setDlgInfo(chooseFormatCon, type);
        chooseFormatDlg.show();
    }

    public void yearCallback(String fromDateStr, String toDateStr) {
        // Both values null means the dialog was cancelled, so it closes without touching the
        // stored range.
        if ((fromDateStr == null) && (toDateStr == null)) {
            dateDlg.dispose();
            setDefaultCursor();
            toFront();
            return;
        }
        Integer from;
        Integer to;
        try {
            from = null;
            to = null;
            // An empty or null bound leaves the stored year for that side unchanged; only
            // non-empty values overwrite it.
            if ((fromDateStr != null) && !(fromDateStr.length() == 0)) {
                from = new Integer(fromDateStr);
                // The string is stored before the range check, so a reversed range still
                // overwrites the stored year although the dialog stays open.
                fromPublishDate = fromDateStr;
            }
            if ((toDateStr != null) && !(toDateStr.length() == 0)) {
                to = new Integer(toDateStr);
                toPublishDate = toDateStr;
            }
            // The from year must not exceed the to year; if it does, the dialog remains open and
            // no publish date is added.
            if ((from != null) && (to != null)) {
                if (from.intValue() > to.intValue()) {
                    displayInfoDlg(getString("txt_wrong_year"));
                    return;
                }
            }
        } catch (Exception e) {
            displayInfoDlg(getString("txt_wrong_year"));
            return;
        }
        dateDlg.dispose();
        setDefaultCursor();
        toFront();
        // Runs only after the range passes and the dialog is disposed.
        addPublishDate();
    }

    public void dateCallback(String fromDateStr, String toDateStr) {
        if ((fromDateStr == null) && (toDateStr == null)) {
            dateDlg.dispose();
            setDefaultCursor();
            toFront();
            return;
        }
        Integer from;
        Integer to;
        try {
            from = null;
            to = null;
            String dateSeparator = "-";
            if ((fromDateStr != null) && !(fromDateStr.length() == 0)) {
                // The separator is picked per string, and once "/" is found in the from date it
                // stays in force for the to date as well.
                if (fromDateStr.contains("/")) {
                    dateSeparator = "/";
                }
                // Strips every separator so the date parses as a plain number, e.g. "2021-03-04"
                // becomes 20210304; searching again from the same index catches adjacent
                // separators.
                int tint = fromDateStr.indexOf(dateSeparator);
                while (tint != -1) {
                    fromDateStr = fromDateStr.substring(0, tint) + fromDateStr.substring(tint + 1);
                    tint = fromDateStr.indexOf(dateSeparator, tint);
                }
                from = new Integer(fromDateStr);
                // Keys 37, 38 and 39 of the selected parameter decide whether the range is stored
                // as a purchase, creation or modification date; any other key stores nothing and
                // adds nothing.
                if (paramChoice.getSelectedKey().intValue() == 37) {
                    fromPurchasesDate = fromDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 38) {
                    fromCreationDate = fromDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 39) {
                    fromModificationDate = fromDateStr;
                }
            }
            if ((toDateStr != null) && !(toDateStr.length() == 0)) {
                if (toDateStr.contains("/")) {
                    dateSeparator = "/";
                }
                int tint = toDateStr.indexOf(dateSeparator);
                while (tint != -1) {
                    toDateStr = toDateStr.substring(0, tint) + toDateStr.substring(tint + 1);
                    tint = toDateStr.indexOf(dateSeparator, tint);
                }
                to = new Integer(toDateStr);
                if (paramChoice.getSelectedKey().intValue() == 37) {
                    toPurchasesDate = toDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 38) {
                    toCreationDate = toDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 39) {
                    toModificationDate = toDateStr;
                }
            }
            // Digit-only dates compare correctly as integers, so 20210304 > 20201231 means the
            // range is reversed and the dialog stays open for correction.
            if ((from != null) && (to != null)) {
                if (from.intValue() > to.intValue()) {
                    displayInfoDlg(getString("txt_wrong_year"));
                    return;
                }
            }
        } catch (Exception e) {
            displayInfoDlg(getString("txt_wrong_year"));
            return;
        }
        dateDlg.dispose();
        setDefaultCursor();
        toFront();
        if (paramChoice.getSelectedKey().intValue() == 37) {
            addPurchasesDate();
        } else if (paramChoice.getSelectedKey().intValue() == 38) {
            addCreationDate();
        } else if (paramChoice.getSelectedKey().intValue() == 39) {
            addModificationDate();
        }
    }

    public void devLocationMarcCallback(String devLocationMarc) {
        devLocationMarcDlg.dispose();
        setDefaultCursor();
        toFront();
        // A null result means cancel; the dialog is already closed and nothing is added.
        if (devLocationMarc != null) {
            int index = paramChoice.getSelectedKey();
            String paramTypeStr = paramChoice.getSelectedValue();
            String valueStr = devLocationMarc;
            addDevLocationMarc(index, paramTypeStr, valueStr);
        }
    }

    /**
     * Called by the booking dialog when close button is hit.
     */
    private void bookingCallback(Object data) {
        if (data != null) {
            bookingDlg.setWaitCursor();
            BorrBookingDetCon borrBookingDetCon = (BorrBookingDetCon) data;
            try {
                CaBookingQueueCon qCon = queueTable.getSelectedObject();
                // The update applies to the queue row selected now; the commit follows right away
                // so the refreshed list shows the change.
                booking.update(qCon.getBookingId().toString(), borrBookingDetCon);
                dbConn.commit();
                // After the refresh the table may have fewer rows; if the old index is now past
                // the end, the previous row is selected instead.
                int row = queueTable.getSelectedRow();
                if (row >= queueTable.getNumberOfRows()) {
                    // The last row in the table is updated
                    setQueueList(row - 1);
                } else {
                    // Another row than the last is updated
                    setQueueList(row);
                }
                closeBookingDlg();
            } catch (SQLException se1) {
                bookingDlg.setDefaultCursor();
                bookingDlg.setErrorCode(se1.getErrorCode());
                displayExceptionDlg(se1);
                bookingDlg.handleError();
            } catch (Exception e) {
                bookingDlg.setDefaultCursor();
                // Non-SQL failures carry no error code, so 0 is passed.
                bookingDlg.setErrorCode(0);
                displayExceptionDlg(e);
                bookingDlg.handleError();
            }
        } else {
            // Close button is pressed
            closeBookingDlg();
        }
    }

    /**
     * Called from <CODE>UrlListDlg</CODE> by dlg when close button is hit.
     */
    private void urlListDlgCallback(Object data) {
        // A null value means the dialog was closed without a choice; either way it is closed.
        if (data != null) {
            String url = (String) data;
            try {
                GlobalInfo.launchBrowser(url, false);
            } catch (BTJBrowserException e2) {
                logger.error("Failed to launch browser.", e2);
            }
        }
        // Close button is pressed
        closeUrlListDlg();
    }

    public void noOfExCallback(String noOfExTxt, boolean availbool) {
        noOfExDlg.dispose();
        setDefaultCursor();
        toFront();
        // The dialog closes before the null check, so a cancel still restores the cursor and
        // focus.
        if (noOfExTxt == null) {
            return;
        }
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = noOfExTxt;
        // availbool decides whether the count is added for available copies or for all copies.
        if (availbool) {
            addNoOfAvilEx(index, paramTypeStr, valueStr);
        } else {
            addNoOfEx(index, paramTypeStr, valueStr);
        }
    }

    /**
     * Called when BookingJDlg is shut down.
     */
    private void closeBookingDlg() {
        // bookingDlg is used before the null check, so it must be non-null on entry.
        bookingDlg.setVisible(false);
        bookingDlg.setDefaultCursor();
        setDefaultCursor();
        if (bookingDlg != null) {
            bookingDlg.close();
            bookingDlg = null;
        }
        requestFocusInWindow(queueTable);
        toFront();
    }

    /**
     * Called when UrlListDlg is shut down.
     */
    private void closeUrlListDlg() {
        urlListDlg.setVisible(false);
        urlListDlg.setDefaultCursor();
        setDefaultCursor();
        if (urlListDlg != null) {
            urlListDlg.close();
            urlListDlg = null;
        }
    }

    /**
     * Called from <CODE>RequestDebtJDlg</CODE> by dlg when close button is hit. DO what is selected and if receipt is selected display it.
     */
    private void requestDebtCallback(Object data, int type) {
        if (data != null) {  // Close button IS Not pressed
            try {
                debtDlg.setWaitCursor();
                // Type 0 deletes the debt; types 2 and up pay it; type 1 does neither but still
                // commits, refreshes and closes.
                if (type == 0) {
                    new CiDebt(dbConn).delete(((CaBookingCon) data).getDebtIdInt());
                    dbConn.commit();
                } else if (type >= 2) {
                    // The payment result and borrower id are kept in fields so the receipt
                    // printing and email code can read them, and they are cleared right after.
                    debtReceiptTab = new CiDebt(dbConn).payOne(((CaBookingCon) data).getDebtIdInt());
                    borrIdForDeptReceipt = ((CaBookingCon) data).getBorrIdInt();
                    // Types 3 and 5 print a receipt; types 4 and 5 email it, so type 5 does both.
                    if (type == 3 || type == 5) {
                        // Receipts go to the receipt printer, and the document printer is restored
                        // afterwards so later prints are not misrouted.
                        Print.setSelectedPrinterType("receipt.printer");
                        printSpecial();
                        Print.setSelectedPrinterType("document.printer");
                    }
                    if (type == 4 || type == 5) {
                        receiptOnEmail();
                    }
                    debtReceiptTab = null;
                    borrIdForDeptReceipt = null;
                    dbConn.commit();
                }
                dbConn.commit();
                setQueueList(0);
                closeDebtDlg();
            } catch (SQLException e) {
                debtDlg.setDefaultCursor();
                debtDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                debtDlg.handleError();
            } catch (Exception ex) {
                debtDlg.setDefaultCursor();
                displayErrorDlg(ex.getMessage());
                debtDlg.handleError();
            }
        } else { // Close button is pressed
            closeDebtDlg();
        }
    }

    /**
     * Called when RequestDebtJDlg is shut down.
     */
    private void closeDebtDlg() {
        debtDlg.setVisible(false);
        debtDlg.setDefaultCursor();
        setDefaultCursor();
        if (debtDlg != null) {
            debtDlg.close();
            debtDlg = null;
        }
        requestFocusInWindow(queueTable);
        toFront();
    }

    /**
     * Do whatever is needed, print, export to file, send via email
     */
    private void chooseFormatCallback(Object data) {
        if (data != null) {
            ChooseFormatCon chooseFormatCon = (ChooseFormatCon) data;
            chooseFormatDlg.setWaitCursor();
            chooseFormatDlg.displayMsg(getString("txt_preparing_cat_rec"));
            int[] selected = hitListTable.getSelectedRows();
            StringBuilder strBuf = new StringBuilder();
            try {
                // A chosen generic form means MARC formatting per record; without one the plain
                // hit list is used.
                if (chooseFormatCon.caGenericFormIdInt != null) {
                    if (chooseFormatCon.commentbool) {
                        strBuf.append(chooseFormatCon.beforePrintStr);
                        strBuf.append("\n \n");
                    }
                    // Selected rows are read through the table while all rows go through the
                    // model, so the selection path follows the table's current row order.
                    if (selected.length > 0) {
                        // row(s) IS/ARE selected, do just for those
                        for (int i = 0; i < selected.length; i++) {
                            CaSearchResCon sCon = hitListTable.getAt(selected[i]);
                            Integer recIdInt = sCon.catIdInt;
                            strBuf.append(syFormatMarc.formatMarcStr(recIdInt, chooseFormatCon.caGenericFormIdInt, false, null));
                            strBuf.append(" \n \n");
                        }
                    } else {
                        // row(s) IS NOT selected, do for all
                        int rows = hitListTable.getNumberOfRows();
                        for (int i = 0; i < rows; i++) {
                            CaSearchResCon sCon = hitListTableModel.getAt(i);
                            Integer recIdInt = sCon.catIdInt;
                            strBuf.append(syFormatMarc.formatMarcStr(recIdInt, chooseFormatCon.caGenericFormIdInt, false, null));
                            strBuf.append(" \n \n");
                        }
                    }
                    if (chooseFormatCon.printint == 1) {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_email"));
                        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
                        if (sendEmailFrame != null) {
                            sendEmailFrame.setMessage(strBuf.toString());
                            // Sender addresses are fetched once and cached for later emails from
                            // this frame.
                            if (emailAddresses == null) {
                                emailAddresses = geAddrConn.getEmailAddresses(24, 0);
                            }
                            sendEmailFrame.setSender(emailAddresses.getSender());
                            sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());
                            sendEmailFrame.setVisible(true);
                            // Deferred so the new email frame comes to front after the current
                            // event has been handled.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    sendEmailFrame.toFront();
                                }
                            });
                        }
                        // The format dialog closes without bringing this frame forward, so the
                        // email frame keeps focus.
                        closeFormatDlg(false);
                    } else if (chooseFormatCon.printint == 2) {
                        // export to file
                        chooseFormatDlg.displayMsg(getString("txt_preparing_file"));
                        sendExportFile(selected);
                        chooseFormatDlg.displayMsg("");
                        closeFormatDlg(true);
                    } else {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_print"));
                        closeFormatDlg(true);
                        useSuperPrint = true;
                        String str;
                        str = strBuf.toString();
                        // Blank lines are dropped by the tokenizer, so only non-empty lines count
                        // toward pages.
                        StringTokenizer st = new StringTokenizer(str, "\n");
                        int rowz = st.countTokens();
                        // Page count is rows divided by rows per page, rounded up; for example 95
                        // lines at 40 per page gives 3 pages.
                        globalPages = (int) Math.ceil((double) rowz / getRowsPerPage());
                        printRecStr(strBuf.toString(), globalPages);
                    }
                } else {
                    if (chooseFormatCon.commentbool) {
                        strBuf.append(chooseFormatCon.beforePrintStr);
                        strBuf.append("\n \n");
                        // The comment is kept in fields so printing the hit list later can put it
                        // before the rows.
                        commentToHitlist = true;
                        commentToHitlistStr = strBuf.toString();
                    } else {
                        commentToHitlist = false;
                    }
                    if (chooseFormatCon.printint == 1) {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_email"));
                        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
                        if (sendEmailFrame != null) {
                            // The flag is switched off only while the list is built for email,
                            // then restored so printing keeps its default.
                            readOrderNotNull = false;
                            strBuf.append(getMultiList(hitListTable, (selected.length == 0)));
                            readOrderNotNull = true;
                            sendEmailFrame.setMessage(strBuf.toString());
                            sendEmailFrame.setMessageTabSize(25);
                            sendEmailFrame.setVisible(true);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    sendEmailFrame.toFront();
                                }
                            });
                        }
                        closeFormatDlg(false);
                    } else if (chooseFormatCon.printint == 2) {
                        // export to file
                        sendExportFile(selected);
                        closeFormatDlg(true);
                    } else {
                        closeFormatDlg(true);
                        // With no selection the whole hit list is printed, so any hits not loaded
                        // yet must be fetched first, off the event thread.
                        if (hitListTable.getSelectedRows().length <= 0) {
                            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                                @Override
                                protected Object doInBackground() throws Exception {
                                    busyPnl.setText(getString("txt_preparing_print"));
                                    busyPnl.start(false);
                                    setWaitCursor();
                                    // Check if all hits are received, if not, get them.
                                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                                        hitMList_EndEvent(false);
                                    }
                                    globalPages = (int) Math.ceil((double) hitListTable.getNumberOfRows() / getRowsPerPage());
                                    return null;
                                }

                                @Override
                                protected void done() {
                                    busyPnl.stop();
                                    setDefaultCursor();
                                    printSpecial();
                                }
                            };
                            worker.execute();
                        } else {
                            printSpecial();
                        }
                    }
                }
            } catch (SQLException e) {
                chooseFormatDlg.setDefaultCursor();
                chooseFormatDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                chooseFormatDlg.handleError();
            } catch (BTJCreateFrameException bE) {
                chooseFormatDlg.setDefaultCursor();
                chooseFormatDlg.setErrorCode(0);
                displayExceptionDlg(bE);
                chooseFormatDlg.handleError();
            }
        } else { // Close button is pressed
            closeFormatDlg(true);
        }
    }

    private void closeFormatDlg(boolean tofrontbool) {
        // Uses the dialog before the null check, so chooseFormatDlg must be set when this is
        // called.
        chooseFormatDlg.setVisible(false);
        chooseFormatDlg.setDefaultCursor();
        setDefaultCursor();
        if (chooseFormatDlg != null) {
            chooseFormatDlg.close();
            chooseFormatDlg = null;
        }
        // Focus goes back to the hit list only when no other window, such as the email frame,
        // should stay in front.
        if (tofrontbool) {
            requestFocusInWindow(hitListTable);
            toFront();
        }
    }

    public void getFilterCallback(Integer expSettingGroupId, String expSettingGroupName) {
        rootNodeName = expSettingGroupName;
        clearTree();
        try {
            // Reload paramType and parmType group OrderedTable instances
            fillParamTypeGroupsOrdTab();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        // haveStandardFilter is read after the reload so the default button reflects the newly
        // filled table.
        defaultFilterBtn.setEnabled(haveStandardFilter);
        // The get-filter button is enabled only when saved filter groups exist after the reload.
        getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
        fillTree(expSettingGroupId);
        closeGetFilterDlg();
    }

    public void deleteFilterCallback(Integer expSettingGroupId) {
        if (expSettingGroupId != null) {
            try {
                // The delete is committed at once; a failure is only shown, with no rollback here.
                searchParam.settingsGroupDelete(expSettingGroupId);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    public void updateFilterCallback(Integer expSettingGroupId, boolean defaultFilter) {
        if (expSettingGroupId != null) {
            try {
                // The new default flag is committed at once; a failure is only shown.
                searchParam.settingsGroupUpdate(expSettingGroupId, defaultFilter);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

}
