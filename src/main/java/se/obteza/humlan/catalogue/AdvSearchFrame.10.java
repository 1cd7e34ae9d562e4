package se.obteza.humlan.catalogue;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.sql.Array;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchHitsAndCcl;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

    private CaSearch search;
    
    private GeAddrConn geAddrConn;
    private SyGeMsgFormLayout syGeMsgFormLayout;
    private Borrower borrower;
    private GeOrgMsgTxt geOrgMsgTxt;

    private CaSearchHitsAndCcl caSearch = new CaSearchHitsAndCcl();
    
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

    private OrderedTable<Integer, Object>  debtReceiptTab;
    
    /** The search history connector. */
    private SearchHistoryCon searchHistoryCon = null;

    private String getCatRecStr;
    private Integer nbrOfHits = 0;
    private Integer nbrOfHitsFuzzy = 0;
    private int[] currentSelectionint;
    private int currentRecint;
    private boolean commentToHitlist = false;
    private String commentToHitlistStr;
    private boolean readOrderNotNull = true;
    private boolean useSuperPrint = false;
    private int globalPages = 0;
    BookitJTable<Integer, PropertyJWindow.PropertyPair> tempPropTable;
    private String tempQuery;
    private String CclQuery;
    private Array hitListArray;
    private Integer noOfAvilEx = null;
    private Integer noOfEx = null;
    private SruSearchPnl sruSearchPnl;
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

    /** Label for cat_rec.id. */
    private JLabel catIdLbl                                  = new JLabel();

    /** Label for cat_rec.extid. */
    private JLabel catExtIdLbl                               = new JLabel();

    /** Textfield for cat_rec.id. */
    private JTextField catIdTxtFld                           = new JTextField();

    /** Textfield for cat_rec.extid. */
    private JTextField catExtIdTxtFld                        = new JTextField();

    /** Tabbed pane to hold all tabs. */
    private JTabbedPane mainTabPnl                           = new JTabbedPane();

    private JTabbedPane searchTabPnl                         = new JTabbedPane();

    private JTextField queryTxtFld;

    private JComboBox<String[]> queryChoice = new JComboBox<>();

    private JTextField lableQueryTxtFld                      = new JTextField();

    private JButton searchBtn                                = new DefaultActionButton();

    private JLabel queryLbl                                  = new JLabel();

    /** Showing amount of records in result/hitlist. */
    private JTextField rowTxtFld                             = new JTextField();

    /** Showing amount of records found in search. */
    private JTextField nbrOfHitsTxtFld                       = new JTextField();

    /** Showing catalogue record when only one hit. */
    private BookitJEditorPane catRecordJEditPane             = new BookitJEditorPane();

    /** Showing catrec for stockview. */
    private BookitJTextField catRecTxtFld1                   = new BookitJTextField();

    /** Showing nbr of records in stocktable. */
    private JLabel nbrOfResLbl1                              = new JLabel();

    /** Showing nbr of records in stocktable. */
    private JTextField nbrOfResTxtFld1                       = new JTextField();

    /** Showing catrec for totstockview. */
    private BookitJTextField catRecTxtFld2                   = new BookitJTextField();

    /** Showing nbr of records in totstocktable. */
    private JLabel nbrOfResLbl2                              = new JLabel();

    /** Showing nbr of records in totstocktable. */
    private JTextField nbrOfResTxtFld2                       = new JTextField();

    /** Showing catrec for bookingview. */
    private BookitJTextField catRecTxtFld3                   = new BookitJTextField();

    /** Showing nbr of records in queuetable. */
    private JLabel nbrOfResLbl3                              = new JLabel();

    /** Showing nbr of records in queuetable. */
    private JTextField nbrOfResTxtFld3                       = new JTextField();

    BookitJTable<String, CaIndexResCon> indexTable;

    BookitJTable<Integer, TotStockCurCon> totStockTable;

    BookitJTable<Integer, CaBookingQueueCon> queueTable;

    /** Table to show search result, dragable. */
    HitListDragList<Integer, CaSearchResCon>  hitListTable;

    /** Table to show stock. */
    StockMultiList<Integer, CaStockCurCon> stockTable;

    BookitJTable<Integer, SearchHistoryCon> searchHistTable;

    OrderedTableModel<Integer, SearchHistoryCon> searchHistTableModel;

    JScrollPane hitListScrollPane;


    /**
     * Runs a search and returns its hit list, or null when there are no hits, the query is empty
     * or the database fails. As side effects it sets nbrOfHits, CclQuery and hitListArray, and for
     * filtered searches prepares searchHistoryCon for afterSearch to store.
     */
    private OrderedTable<Integer, CaSearchResCon> search(String queryStr, boolean islabelSearch,
                                                         boolean useFilter, boolean isFacetSearch) {
        try {
            showLastFacets=false;
            clearFacetTables(isFacetSearch);
            // A label search skips the empty-query check and the fuzzy count. It also clears
            // CclQuery, so a history entry made from it has no CCL query.
            if (islabelSearch) {
                nbrOfHits = search.getAllForLabel(queryStr);
                CclQuery=null;
                hideFacetPanel();
            } else {
                showLastFacets=false;
                // An empty free-text query goes no further. It returns null without touching
                // nbrOfHits, so afterSearch sees the previous count.
                if (queryStr.length() == 0) {
                    displayInfoDlg(getString("txt_old_query_not_found"));
                    requestFocusInWindow(queryTxtFld);
                    return null;
                }
                tempQuery = queryStr;

                if (useFilter) {
                // The first pass uses an upper limit of 2000000 rows, which in practice gives the
                // full hit count that nbrOfHits and the history entry report.
                caSearch = search.submitAndReturnQuery(0, 2000000, tempQuery, getCatType(), getLitCategory(),
                                               getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
                                               getFromDate(), getToDate(), getPublTypes(), null,null, getAvailableCodes(),
                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,true,getDevLocationMarc(),noOfEx,noOfAvilEx);
                }
                else{
                    // Without the filter, only the purchase, creation and modification date ranges
                    // are passed, and the remaining filter arguments are null.
                    caSearch = search.submitAndReturnQuery(0, 2000000, tempQuery, null, null,
                                                           null, null, null, null, null,
                                                           null, null, null,  null,null, null,
                                                           getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,false,null,null,null);
                }

                // These counts come from the first pass only. The reduced second pass below does
                // not update nbrOfHits, so a search with 5000 hits still reports 5000 while
                // fetching at most 2000.
                nbrOfHits = caSearch.getNoOfHits();
                nbrOfHitsFuzzy = caSearch.getNoOfHitsFuzzy();
                CclQuery=caSearch.getCclQuery();
                hitListArray = caSearch.getHitListArray();

                // Too many hits without a date filter: search again limited to 2000 rows
                if (nbrOfHits.intValue() > 2000 && (!haveDateFilter())) {
                    // The second pass repeats the exact same arguments as the first, apart from
                    // the row limit, so both passes must be changed together.
                    if (useFilter) {
                        caSearch = search.submitAndReturnQuery(0, 2000, tempQuery, getCatType(), getLitCategory(),
                                                               getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
                                                               getFromDate(), getToDate(), getPublTypes(), null,null, getAvailableCodes(),
                                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,true,getDevLocationMarc(),noOfEx,noOfAvilEx);
                    }
                    else{
                        caSearch = search.submitAndReturnQuery(0, 2000, tempQuery, null, null,
                                                               null, null, null, null, null,
                                                               null, null, null,  null,null, null,
                                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,false,null,null,null);
                    }
                }
            }
            // Only filtered searches create a history entry. Unfiltered searches leave
            // searchHistoryCon as it was, and afterSearch then skips the history update.
            if (useFilter) {
                searchHistoryCon = new SearchHistoryCon();
                // The id is one more than the current history size. It stays unique only while
                // entries are never removed from GlobalInfo.searchHistOTable.
                searchHistoryCon.idInt = GlobalInfo.searchHistOTable.size() + 1;
                searchHistoryCon.searchPhrase = queryStr;
                searchHistoryCon.CclQuery = CclQuery;
                searchHistoryCon.noOfHits = nbrOfHits;
                searchHistoryCon.latestUsedDatetime= GlobalInfo.getDate();
                searchHistoryCon.islabelSearch=islabelSearch;
                searchHistoryCon.save = false;
            }

            OrderedTable<Integer, CaSearchResCon> hitListOTable;
            // The result table is fetched only when there are hits. For zero hits it stays null,
            // which the zero-hit branch of afterSearch never reads.
            if (nbrOfHits.intValue() > 0) {

                hitListOTable = search.getSearchResultOTable(getOrgCodes(), getPremCodes(), getLocCodes());
            }
            else{
                hitListOTable=null;
            }

            return hitListOTable;
        }
        catch (SQLException sE) {
            // A count of -1 marks a failed search. afterSearch then takes the no-hit branch but
            // does not switch to tab 2, which it does only for exactly 0 hits.
            nbrOfHits = -1;
            requestFocusInWindow(searchBtn);
            busyPnl.stop();
            busyPnl.setText("");
            displayExceptionDlg(sE);
            displayMsg(this, "");
            return null;
        }
    }


    /**
     * Updates the window after search: records the pending history entry, then shows either the
     * single record, the hit list or the no-hit state depending on nbrOfHits.
     */
    private void afterSearch(OrderedTable<Integer, CaSearchResCon> hitListOTable, boolean labelSearch){
        if (searchHistoryCon != null){
            // Most recent search on top of the table
            GlobalInfo.searchHistOTable.putAt(searchHistoryCon.idInt, searchHistoryCon,0);
            searchHistTableModel.setData(GlobalInfo.searchHistOTable);
            
            searchHistTable.changeSelection(0, 0);
            // Cleared so the same entry is not inserted again by a later search that creates no
            // history entry.
            searchHistoryCon=null;
        }
        // With exactly one hit the record is shown directly on tab 3. The hit list is still filled
        // so the row can be selected and used by the other tabs.
        if (nbrOfHits.intValue() == 1) {
            hideFacetPanel();
            try {
                displayMsg(this, getCatRecStr);
                setEnabelForTabs();
                // If tab 3 is already selected, it is first moved to 0 so that selecting 3 again
                // below is a real change.
                if (searchTabPnl.getSelectedIndex() == 3) {
                    searchTabPnl.setSelectedIndex(0);
                }

                fillHitList(hitListOTable,0);

                rowTxtFld.setText("");

                nbrOfHitsTxtFld.setText(nbrOfHits.toString());

                // Selects the first row in the hit list table
                if (hitListTable.getNumberOfRows() > 0) {
                    try {
                        hitListTable.changeSelection(0, 0);
                        hitListScrollPane.getVerticalScrollBar().setValue(0);
                        currentSelectionint = hitListTable.getSelectedRows();
                    } catch (Exception e) {
                        // An empty selection means no current record. This happens when the single
                        // hit cannot be shown in the hit list.
                        currentSelectionint = new int[0];
                        displayInfoDlg(getString("txt_curr_catrec_not_indexed"));
                    }
                } else {
                    currentSelectionint = new int[0];
                    displayInfoDlg(getString("txt_curr_catrec_not_indexed"));
                }
                currentRecint = 0;
                searchTabPnl.setSelectedIndex(3);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (nbrOfHits.intValue() > 0){
            try {
                showHitlist(hitListOTable);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else {
            hideFacetPanel();
            CclQuery=null;
            setEnabelForTabs();
            if (!labelSearch) {
                if (nbrOfHits.intValue() == 0) {
                    searchTabPnl.setSelectedIndex(2);
                }
                // Focus is requested later so it happens after the tab change above has been
                // processed.
                SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            queryTxtFld.requestFocusInWindow();
                            queryTxtFld.selectAll();
                        }
                    });
            } else {
                lableQueryTxtFld.requestFocusInWindow();
                lableQueryTxtFld.selectAll();
            }
        }
        displayMsg(this, "");
    }

    private Integer borrIdForDeptReceipt = null;
    private boolean showLastFacets = false;

    /**
     * Prints a debt receipt for a storage order on the receipt printer.
     */
    public void printStorageOrderDebtReceipt(OrderedTable<Integer, Object>  debtReceiptTab, Integer borrId) {
        // The table and borrower id are set only for the duration of printSpecial, because print()
        // checks debtReceiptTab to choose receipt printing over tab printing.
        this.debtReceiptTab = debtReceiptTab;
        this.borrIdForDeptReceipt = borrId;
        // The receipt printer is selected only for this job; the document printer is selected
        // again afterwards.
        Print.setSelectedPrinterType("receipt.printer");
        printSpecial();
        this.debtReceiptTab = null;
        this.borrIdForDeptReceipt = null;
        Print.setSelectedPrinterType("document.printer");
    }

    /**
     * Sends a debt receipt for a storage order to the borrower by e-mail.
     */
    public void storageOrderDebtReceiptOnEmail(OrderedTable<Integer, Object>  debtReceiptTab, Integer borrId) {
        // receiptOnEmail reads these fields, so they must be set before it is called.
        this.debtReceiptTab = debtReceiptTab;
        this.borrIdForDeptReceipt = borrId;
        receiptOnEmail();
        this.debtReceiptTab = null;
    }

    private boolean allPrinted = false;

    /**
     * Prints a pending debt receipt or the contents of the selected tab.
     *
     * @param graphics graphics to print on
     * @param pageFormat the pageformat
     * @param pageIndex current page index
     * @return 1 if no more to print, else 0
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // The SRU search tab prints itself
        if (mainTabPnl.getSelectedIndex() == 1) {
            // An EndOfPageException from the SRU panel falls through to the normal printing below.
            try {
                return sruSearchPnl.print(graphics, pageFormat, pageIndex);
            } catch (EndOfPageException e) {
                allPrinted = false;
            }
        }
        // Once everything is printed, any later page index ends the job. Page 0 is the exception:
        // it starts a new job and resets the flag.
        if (allPrinted) {
            if (pageIndex > 0) {
                return 1;
            }
            allPrinted = false;
        }

        // A pending debt receipt takes precedence over whichever tab is selected.
        if (debtReceiptTab != null) {
            try {
                PrintReceipt printReceipt = new PrintReceipt();


                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), this.borrIdForDeptReceipt, 55);
                // The receipt keeps producing pages, returning 0, until printDebtReceipt reports
                // completion. After that, the next call with a page index above 0 returns 1
                // through the allPrinted check.
                allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex, debtReceiptTab, layoutOTable);
            } catch (EndOfPageException e) {
                allPrinted = false;
            } catch (BTJPrintException e) {
                logger.warn("printerproblem: " + e);
                e.printStackTrace();
                displayInfoDlg(e.getMessage());
                return (1);
            } catch (Exception e) {
                logger.warn("printerproblem: " + e);
                // The dialog appears only for the first page, so the user sees one message per job
                // rather than one per call.
                if (pageIndex <= 0) {
                    e.printStackTrace();
                    displayInfoDlg(getString("txt_printer_problem"));
                }
                return (1);
            }
            return 0;
        }

        // The vertical position restarts for every page.
        initYPosition();

        if (useSuperPrint) {
            int ans = super.print(graphics, pageFormat, pageIndex);
            // Super-printing ends when the superclass reports no more pages, or when the last of
            // globalPages is reached on a call where test is set.
            if (ans == 1 || (pageIndex + 1 == globalPages && test)) {
                useSuperPrint = false;
                allPrinted = true;
            }
            return ans;
        } else if (test) {
            test = false;
            return (0);
        }
        test = true;

        int panelSelected = searchTabPnl.getSelectedIndex();

        try {
            // Main headline in all cases
            graphics.setFont(Print.DEFAULT_FONT);
            fontMetrics = graphics.getFontMetrics(Print.DEFAULT_FONT);
            printHeader(graphics, pageFormat, pageIndex, getTitle());
            graphics.setFont(Print.PE_ORDER_PRINT_FONT);
            fontMetrics = graphics.getFontMetrics();
            switch (panelSelected) {
            case 0:
                // The heading, optional comment and query are printed on the first page only.
                // Later pages continue the table.
                if (pageIndex == 0) {
                    printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(0), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                    if (commentToHitlist) {
                        printParagraph(graphics, pageFormat, pageIndex, commentToHitlistStr, Print.PE_ORDER_PRINT_FONT, -2, true);
                    }
                    printParagraph(graphics, pageFormat, pageIndex, queryLbl.getText() + " " + queryTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    newLine();
                }
                // readOrderNotNull is false only while the hit list table is printed, and it is
                // restored right afterwards. An exception thrown inside printTable skips that
                // restore.
                readOrderNotNull = false;
                printTable(graphics, pageFormat, hitListTable);
                readOrderNotNull = true;
                break;
            case 1:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(1), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, indexTable, false);
                break;
            case 2:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(2), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, searchHistTable, false);
                break;
            case 3:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(3), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catIdLbl.getText() + " " + catIdTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catExtIdLbl.getText() + " " + catExtIdTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printJEditorPane(graphics, pageFormat, pageIndex, catRecordJEditPane);
                break;
            case 4:
                // The properties table replaces the normal stock printout for one print and is
                // then cleared, so the next print of tab 4 prints the stock view again.
                if (tempPropTable != null) {
                    // Prints the floating properties table once
                    printTable(graphics, pageFormat, tempPropTable);
                    tempPropTable = null;
                } else {
                    printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(4), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                    printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld1.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl1.getText() + " " + nbrOfResTxtFld1.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    newLine();
                    printCompleteTable(graphics, pageFormat, stockTable, false);
                }
                break;
            case 5:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(5), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld2.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl2.getText() + " " + nbrOfResTxtFld2.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, totStockTable, false);
                break;
            case 6:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(6), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld3.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl3.getText() + " " + nbrOfResTxtFld3.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, queueTable, false);
                break;
            // Only tab indices 0 to 6 are printable. Any other index is caught below and ends the
            // job with 1.
            default:
                throw new IllegalStateException("wrong panel selected : " + panelSelected);
            } // End of switch()
            return 0;
        } catch (EndOfPageException e) {
            // The intentionally thrown exception
            return 0;
        } catch (BTJPrintException e) {
            logger.warn("printerproblem: " + e, e);
            return 1;
        } catch (Exception e) {
            logger.warn("printerproblem2: " + e, e);
            return 1;
        }
    }

    /**
     * Builds the debt receipt as HTML and mails it to the borrower's active addresses, joined by
     * ";". A failure in any lookup is reported in a dialog and the remaining steps still run with
     * null values.
     */
    private void receiptOnEmail() {
        String emailBody = null;
        String subject = null;
        if (debtReceiptTab != null) {
            try {
                ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), this.borrIdForDeptReceipt, 55);
                emailBody = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);
                subject = geOrgMsgTxt.getText(borrower.getMsgLanguageId(borrIdForDeptReceipt), GlobalInfo.getBranchId(), 55, 4);
            } catch (Exception e2) {
                displayInfoDlg(e2.getMessage());
            }
        }
        GeAddrEmailCon emailAddresses = null;
        try {
            // The sender and reply-to addresses for the mail come from this lookup.
            emailAddresses = geAddrConn.getEmailAddresses(1, 0, null);
        } catch (SQLException e) {
            displayInfoDlg(e.getMessage());
        }
        String borrEmailStr = null;
        try {
            borrEmailStr = borrower.getBorrActiveEmail(this.borrIdForDeptReceipt, GlobalInfo.getAcctOrgId(), ";");
        } catch (SQLException e1) {
            displayInfoDlg(e1.getMessage());
        }

        SendMail sendMail = new SendMail(dbConn, borrEmailStr,
                                         emailAddresses.getSender(), emailAddresses.getReplyTo(), subject, emailBody);
        // The body is declared as UTF-8 HTML, matching what ReceiptForEmail produces.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");

        try {
            sendMail.sendMail();
        } catch (SQLException | IOException e) {
            displayInfoDlg(e.getMessage());
        }
    }


    /**
     * Returns a component to be focused at when the window is opened.
     */
    @Override
    public Component getDefaultFocusComponent() {
        // The query combo box gets focus first when the window opens.
        return queryChoice;
    }
 }
