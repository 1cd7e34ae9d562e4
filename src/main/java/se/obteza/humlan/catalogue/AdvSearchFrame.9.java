package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.BibExport;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
    private CaBooking booking;
    private CaCatRec catRec;
    private CaSearch search;
    private CaIndexAuth indexAuth;
    private CaCopyLabel copyLabel;
    private OrderedTable<Integer, String> branchOrdTab;
    private OrderedTable<Integer, CaBookingQueueCon> bookingQueueOrdTable;
    private OrderedTable<Integer, CaLexemeCon> lexemeTab;
    private CaCopyLabelCon cLC;
    private String getCollStr;
    private String getCollSumStr;
    private String getReqQueueStr;
    Timer queryTxtFldTimer;
    private Integer nbrOfHits = 0;
    private int[] currentSelectionint;  // selected row numbers
    private int currentRecint;
    private int currCatIdint = 0; // catalogue record id of the current selection
    private String CclQuery;
    private boolean ignoreTextValueChanged = false;
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private JComboBox<String> queryTypeChoice = new JComboBox<>();
    private JButton toggleSaveBtn = new DefaultActionButton();
    private JTabbedPane searchTabPnl = new JTabbedPane();
    private JPanel facetPanel = new JPanel();
    private JTextField queryTxtFld;
    private JComboBox<String[]> queryChoice = new JComboBox<>();
    private JTextField lableQueryTxtFld = new JTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private BookitJTextField catRecTxtFld1 = new BookitJTextField();
    private JTextField nbrOfResTxtFld0 = new JTextField();
    private JTextField nbrOfResTxtFld1 = new JTextField();
    private BookitJTextField catRecTxtFld2 = new BookitJTextField();
    private JTextField nbrOfResTxtFld2 = new JTextField();
    private JComboBox<String> branchChoice = new JComboBox<>();
    private BookitJTextField catRecTxtFld3 = new BookitJTextField();
    private JTextField nbrOfResTxtFld3 = new JTextField();
    private JButton upBtn = new DefaultActionButton();
    private JButton downBtn = new DefaultActionButton();
    private JButton modReqBtn = new DefaultActionButton();
    private JButton delReqBtn = new DefaultActionButton();
    private JButton copyBtn = new DefaultActionButton();
    private JButton pickupBtn = new DefaultActionButton();
    private JButton localizeManyBtn = new DefaultActionButton();
    private JCheckBox useHistFliterChkBx = new JCheckBox();
    private JScrollPane queueScrollPane = null;
    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    BookitJTable<Integer, SearchHistoryCon> searchHistTable;
    ListTableModel<Integer, TotStockCurCon> totStockTableModel;
    OrderedTableModel<Integer, CaBookingQueueCon> queueTableModel;
    JScrollPane indexScrollPane;

    private void setStockList(String firstUnitStr) throws SQLException {

        displayMsg(this, getCollStr);

        StringBuilder accountCodes = new StringBuilder();
        StringBuilder unitCodes = new StringBuilder();
        StringBuilder premCodes = new StringBuilder();
        StringBuilder sortUnitCodes = new StringBuilder();

        this.getOrgsIDForBookCollection(accountCodes, unitCodes, premCodes);
        this.getSortOrgsIDForBookCollection(sortUnitCodes, firstUnitStr);
        stockTable.clear();
        // currentSelectionint[currentRecint] must be a valid hit-list row. Nothing here checks for
        // an empty selection, unlike setNoOfRes.
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
        List<CaStockCurCon> stockAList = search.getStock(sCon.catIdInt,
                accountCodes.toString().length() <= 0 ? null : accountCodes.toString(),
                unitCodes.toString().length() <= 0 ? null : unitCodes.toString(),
                premCodes.toString().length() <= 0 ? null : premCodes.toString(),
                sortUnitCodes.toString().length() <= 0 ? null : sortUnitCodes.toString());
        // fill the list according to org selection
        fillStockList(stockAList, sCon);
        if (stockTable.getNumberOfRows() > 0) {

            // if there is a label search string, try to position the stock table on
            // a row with matching label.
            stockTable.changeSelection(0, 0);
            if (lableQueryTxtFld.getText().trim().length() > 0) {
                Integer row = getIndexForLabel(stockTable, lableQueryTxtFld.getText().trim());
                if (row >= 0) {
                    stockTable.changeSelection(row, row);
                }
            }

        } else {
            // With no stock rows there is no copy to act on, so the copy actions are disabled.
            // They are not re-enabled in this method when rows exist.
            copyBtn.setEnabled(false);
            pickupBtn.setEnabled(false);
            localizeManyBtn.setEnabled(false);
        }
        catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());
        nbrOfResTxtFld1.setText(search.getNbrOfReserved());
        
    }

    /**
     * This returns the first stock row whose copy label set contains labelStr exactly, or -1. Any
     * exception while reading labels is logged and gives -1. The field cLC is left pointing at the
     * last row checked.
     */
    private Integer getIndexForLabel(StockMultiList<Integer, CaStockCurCon> stockTable, String labelStr) {
        //check if label exists in cLC label vector
        Integer answer = -1;
        CaStockCurCon stockCon;
        String label, foundStr = "";
        try {
            for (int i = 0; i < stockTable.getRowCount(); i++) {
                stockCon = stockTable.getAt(i);
                foundStr = stockCon.caCopyLabelStr.toString();
                cLC = copyLabel.getInfo(foundStr);
                Vector<String> labelVec = cLC.getLabelVec();
                label = new String();

                // The label match is case-sensitive and checks the full string.
                for (Iterator iterator = labelVec.iterator(); iterator.hasNext();) {
                    label = (String) iterator.next();
                    if (labelStr.equals(label)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Failed when searching for label.", e);
        }
        return answer;
    }

    private void setTotStockList(String firstUnitStr) throws Exception {

        displayMsg(this, getCollSumStr);

        StringBuilder accountCodes = new StringBuilder();
        StringBuilder unitCodes = new StringBuilder();
        StringBuilder premCodes = new StringBuilder();
        StringBuilder sortUnitCodes = new StringBuilder();

        this.getOrgsIDForBookCollection(accountCodes, unitCodes, premCodes);
        this.getSortOrgsIDForBookCollection(sortUnitCodes, firstUnitStr);
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
        List<TotStockCurCon> totStockList =
                search.getStockSumList(sCon.catIdInt,
                accountCodes.toString().length() <= 0 ? null : accountCodes.toString(),
                unitCodes.toString().length() <= 0 ? null : unitCodes.toString(),
                premCodes.toString().length() <= 0 ? null : premCodes.toString(),
                sortUnitCodes.toString().length() <= 0 ? null : sortUnitCodes.toString());
        // fill the total stock list 
        totStockTableModel.setData(totStockList);
        catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());

        updateTotalsPanel();
        
    }

    /* get the number of reservations at the current selection */
    private void setNoOfRes() throws SQLException {
        // With an empty selection, the reservation fields keep their previous values.
        if (this.currentSelectionint.length > 0) {
            CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
            this.currCatIdint = sCon.catIdInt;
            String noOfResStr = this.search.getNoOfReservedForCatId(this.currCatIdint).toString();
            nbrOfResTxtFld0.setText(noOfResStr);
            nbrOfResTxtFld1.setText(noOfResStr);
            nbrOfResTxtFld2.setText(noOfResStr);
        }
    }

    /*  populate the queue for the currently selected record. */
    // using SwingWorker
    private void setQueueList(final int row) throws Exception {
        // Every queue action stays disabled and the count field is blanked until the background
        // load finishes and done() sets them from the new data.
        queueTable.clear();
        delReqBtn.setEnabled(false);
        modReqBtn.setEnabled(false);
        upBtn.setEnabled(false);
        downBtn.setEnabled(false);
        nbrOfResTxtFld3.setText("");
        displayMsg(this, getReqQueueStr);
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);

        // Update heading labels to match the current record
        try {
            catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());

        SwingWorker<OrderedTable<Integer, CaBookingQueueCon>, Void> worker = new SwingWorker<OrderedTable<Integer, CaBookingQueueCon>, Void>() {

            @Override
            public OrderedTable<Integer, CaBookingQueueCon> doInBackground() {
                busyPnl.setText(getReqQueueStr);
                busyPnl.start(false);
                OrderedTable<Integer, CaBookingQueueCon> bQOrdTable = null;
                try {
                    CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
                    // load the booking queue for the current selection, for the whole account or the chosen branch
                    if (branchChoice.getSelectedIndex() == 0) {
                        bQOrdTable = booking.getRequestQueue(sCon.catIdInt, GlobalInfo.getAcctOrgId());
                    } else {
                        bQOrdTable = booking.getRequestQueueGroup(sCon.catIdInt,
                                branchOrdTab.getKeyAt(branchChoice.getSelectedIndex() - 1), null);
                    }
                } catch (Exception e) {
                    // On failure the worker returns null, and done() passes that null straight to
                    // the queue model.
                    logger.error("Failed to load booking queue.", e);
                }
                return bQOrdTable;
            }

            @Override
            public void done() {
                try {
                    bookingQueueOrdTable = get();
                } catch (Exception e) {
                    logger.error("Failed to get loaded booking queue.", e);
                    // If get() throws, done() returns here. The busy panel is then never stopped
                    // and the status message is never cleared.
                    return;
                }
                queueTableModel.setData(bookingQueueOrdTable);
                queueTable.reFreshShowCol();
                int rows = queueTable.getNumberOfRows();
                if (rows > 0) {
                    delReqBtn.setEnabled(true);
                    modReqBtn.setEnabled(true);
                } else {
                    delReqBtn.setEnabled(false);
                    modReqBtn.setEnabled(false);
                }
                upBtn.setEnabled(false);
                // The first row is selected first, so it cannot move up. Moving down needs at
                // least two rows.
                downBtn.setEnabled(queueTable.getNumberOfRows() > 1);

                // This is deferred with invokeLater so the selection and scroll happen after the
                // table has taken the new model data and laid itself out. Until then, the scroll
                // bar maximum still reflects the old row count.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        queueTable.changeSelection(row, row);
                        int newRow = 0;
                        // Row 0, or an empty queue, scrolls to the top. The row count check also
                        // guards the division against a zero count.
                        if (row > 0 && queueTable.getNumberOfRows() > 0) {
                            // The bar maximum is spread evenly over the rows, then multiplied by
                            // the row index, so the target row scrolls into view. Example: maximum
                            // 1000 and 20 rows gives 50 per row, and row 6 gives 300. The integer
                            // division runs first, so any remainder is dropped before the
                            // multiplication.
                            newRow = queueScrollPane.getVerticalScrollBar().getMaximum() / queueTable.getNumberOfRows() * row;
                        }
                        queueScrollPane.getVerticalScrollBar().setValue(newRow);
                    }
                });
                nbrOfResTxtFld3.setText(Integer.toString(queueTable.getNumberOfRows()));
                displayMsg(getParentFrame(), "");
                busyPnl.stop();
                busyPnl.setText("");
            }
        };
        worker.execute();
    }

    /**
     * This builds a comma-separated list of catalogue ids with a trailing comma; rows 3 and 5
     * might give "12,47,". With no selected rows, nothing is exported.
     */
    private void sendExportFile(int selected[]) {
        StringBuilder fileStrBuf = new StringBuilder();
        for (int selectedRow : selected) {
            CaSearchResCon sCon = hitListTable.getAt(selectedRow);
            fileStrBuf.append(sCon.catIdInt);
            fileStrBuf.append(",");
        }
        if (fileStrBuf.length() > 0) {
            BibExport be = new BibExport(dbConn);
            try {
                be.insertBibExport(fileStrBuf.toString());
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    private OrderedTable<String, CaIndexResCon> indexSearch(String inQueryStr, String lastHit) {
        OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
        String lexeme = null;
        hideFacetPanel();
        // append the right lexeme to the query string in order to search and browse in the right field in the
        // index tree.
        this.CclQuery = null;
        // Selector index 0, and any index above 4, leave lexeme null, and the query then ends in
        // "/null". Indexes 1 to 4 each map to a fixed key in lexemeTab.
        int searchType = this.queryTypeChoice.getSelectedIndex();
        switch (searchType) {
            case 1:
                lexeme = this.lexemeTab.get(92).getLexemeCode();
                break;
            case 2:
                lexeme = this.lexemeTab.get(91).getLexemeCode();
                break;
            case 3:
                lexeme = this.lexemeTab.get(90).getLexemeCode();
                break;
            case 4:
                lexeme = this.lexemeTab.get(30).getLexemeCode();
                break;
        }
        String queryStr = inQueryStr + "/" + lexeme;
        try {
            indexSearchOTable = indexAuth.indexSearchOTable(queryStr, lastHit, queryTypeChoice.getSelectedIndex());
        } catch (SQLException sE) {
            // After an SQL error, focus goes back to the query choice and the status line is
            // cleared. The method then returns null.
            this.requestFocusInWindow(queryChoice);
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }
        return indexSearchOTable;
    }

    private void afterIndexSearch(OrderedTable<String, CaIndexResCon> indexSearchOTable) {
        this.fillIndexMList(indexSearchOTable, true);
        // Enable tabs as applicable
        if (indexTable.getNumberOfRows() > 0) {
            setEnabelForTabs();
            // Tab index 1 holds the index table.
            searchTabPnl.setSelectedIndex(1); // show hits in tab 2, indextable
            indexTable.changeSelection(0, 0);
            indexScrollPane.getVerticalScrollBar().setValue(0);
            requestFocusInWindow(indexTable);
            removeDefaultBtn();
        }
    }

    private void searchAgain() {

        // This assumes a history row is selected. With no selection, sHCon would be null and the
        // label check below would throw.
        final SearchHistoryCon sHCon = searchHistTable.getSelectedObject();
        clearBtn_Action(true);
        searchBtn.setEnabled(true);
        clearBtn.setEnabled(true);

        if (sHCon.islabelSearch) {
            lableQueryTxtFld.setText(sHCon.searchPhrase);
        } else {
            queryTxtFld.setText(sHCon.searchPhrase);
            // The timer is stopped so that setting the text does not also start a delayed query on
            // top of the search below.
            queryTxtFldTimer.stop();
        }

        SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object> worker = new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

            @Override
            protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
                busyPnl.setText(getString("txt_working"));
                // This flag is set while the search runs so the text changes made by this frame
                // are not taken as user edits. done() always resets it, even when the search
                // failed.
                ignoreTextValueChanged = true;
                removeDefaultBtn();
                searchBtn.setEnabled(false);
                clearBtn.setEnabled(false);
                busyPnl.start(false);

                if (useHistFliterChkBx.isSelected()) {
                    // With the history filter on, a label search repeats its phrase while a normal
                    // search replays the stored CCL query. With the filter off, the raw phrase is
                    // searched again.
                    hitListOTable = search(sHCon.islabelSearch ? sHCon.searchPhrase : sHCon.CclQuery, sHCon.islabelSearch, false, false);
                } else {
                    hitListOTable = search(sHCon.searchPhrase, sHCon.islabelSearch, true, false);
                }
                return hitListOTable;
            }

            @Override
            protected void done() {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
                try {
                    hitListOTable = get();
                } catch (Exception ex) {
                    logger.error(ex);
                }
                // afterSearch is also called with null when the worker failed, so it has to handle
                // a null hit table.
                afterSearch(hitListOTable, sHCon.islabelSearch);
                busyPnl.stop();
                busyPnl.setText("");
                searchBtn.setEnabled(true);
                clearBtn.setEnabled(true);
                setDefaultBtn(searchBtn);
                ignoreTextValueChanged = false;
                // Facet data is fetched only when the panel is shown and the search found hits.
                if(facetPanel.isVisible() && nbrOfHits > 0){
                    try {
                        getAndFillFacetData();
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                }
            }
        };
        worker.execute();

    }

    private void searchHistTable_ItemStateChanged() {
        if (searchHistTable.getSelectedRows().length > 0) {
            toggleSaveBtn.setEnabled(true);
        } else {
            toggleSaveBtn.setEnabled(false);
        }
    }

}
