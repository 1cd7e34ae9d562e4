package se.obteza.humlan.kif;

import java.awt.Color;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaCopy;
import se.obteza.humlan.database.ca.CaCopyCollectionCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Order frame with three tabs: search (0), detail (1) and row (2).
 */
public class OrderFrame extends BookitJFrame implements DropTargetListener {

    private static Logger logger = Logger.getLogger(OrderFrame.class);

    AcPurchase acPurchase = null;
    AcPurchaseDetail acPurchaseDetail = null;
    AcSearch acSearch = null;
    GeCurrency geCurrency = null;
    AcRestricted acRestricted = null;
    NewTitleDialog.Entry advSearchEntry = null;
    CaSupplier caSupplier = null;
    CaCopy caCopy = null;
    AcStatusClosed acStatusClosed = null;
    NewTitleDialog newTitleDialog = null;   //Holds the dialog.
    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;
    private OrderedTable<Integer, CaSupplierCon> caSupplierOrdTab = null;

    private Vector<GeCurrency.Entry> currencyVector = null;
    private Vector<AcRestricted.AccountEntry> allowedAccountsVector = null;

    private Vector<AcStatusClosed.Entry> statusClosedVector = null;
    boolean searchDone = true;

    boolean disableEndlistner = false;

    int activePurchaseId = 0;
    int activePurchaseDetailId = 0;

    Integer externCaCatalogId = null;

    boolean firstTimebool = true;
    boolean supplierTypebool = false;

    private Vector<String> accountNames = null;
    int multiListRow = 0;

    private JTabbedPane tabPanel = new JTabbedPane();

    private JButton searchBtn = new DefaultActionButton();

    private BookitJTextField supplierOutTxtFld = new BookitJTextField();
    private BookitJTextField listOutTxtFld = new BookitJTextField();

    private JButton getAllHitsBtn = new DefaultActionButton();

    private BookitJTextField rowTxtFld = new BookitJTextField();

    private JButton prevBtn = new DefaultActionButton();

    private JButton nextBtn = new DefaultActionButton();

    private JButton searchAuthPostBtn = new DefaultActionButton();
    private AddJButton middleAddBtn = new AddJButton();
    private EditJButton middleChangeBtn = new EditJButton();
    private DeleteJButton middleRemoveBtn = new DeleteJButton();

    private JButton bottomCreatOrderBtn = new DefaultActionButton();

    private AddJButton bottomAddBtn = new AddJButton();
    private EditJButton bottomChangeBtn = new EditJButton();

    private DeleteJButton bottomRemoveBtn = new DeleteJButton();

    private JButton bottomDivideBtn = new DefaultActionButton();

    private JButton bottomPrintBtn = new DefaultActionButton();

    private JComboBox<String> searchAccountChoice = new JComboBox<String>();
    private BookitJTextField searchAccountYearTxtFld = new BookitJTextField();

    private DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(this);
    private DateJTextField searchEstDelDateToTxtFld = new DateJTextField(this);
    private DateJTextField searchOrdDateFromTxtFld = new DateJTextField(this);
    private DateJTextField searchOrdDateToTxtFld = new DateJTextField(this);

    OrderMultiList<Integer, AcSearch.Entry> searchTable;
    BookitJTable<Integer, CaCopyCollectionCon> collectionTable;
    BookitJTable<Integer, AcPurchaseDetail.Entry> middleTable;
    BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;

    ListTableModel<Integer, AcSearch.Entry> searchTableModel;
    ListTableModel<Integer, CaCopyCollectionCon> collectionTableModel;

    private void fillFundingCmbBx() {

        //Retrieve all allowed accounts and store them locally.
        try {
            // If the query fails, the dialog is shown and the combo box gets no items at all, not
            // even the no-choice entry.
            allowedAccountsVector = acRestricted.
                                    getAllAllowedAccounts(GlobalInfo.getUserId());
        } catch (SQLException e) {
            // nothing to allow, no item is added
            logger.warn("SQLException: ", e);
            displayExceptionDlg(e);
            return;
        }
        //Fill choices
        searchAccountChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        int size = allowedAccountsVector.size();

        for (int i = 0; i < size; i++) {
            AcRestricted.AccountEntry entry = allowedAccountsVector.get(i);

            // Accounts with the same name appear once. accountNames must be non-null before this
            // method is called.
            if (!accountNames.contains(entry.name)) {
                accountNames.add(entry.name);
                searchAccountChoice.addItem(entry.name);
            }
        }
    }

    private void setAlteredSearchState() {
        if (searchTable.getNumberOfRows() > 0) {
            // The flag is held true while the old results are cleared. Setting searchDone stops
            // addToSearchList from fetching more rows of the previous search.
            disableEndlistner = true;
            searchDone = true;
            searchTable.clear();
            searchTable.toggleSorting(false);
            disableEndlistner = false;
        }
        getAllHitsBtn.setEnabled(false);
        rowTxtFld.setEnabled(true);
        setSearchMultiListState(false);
        // Changing the criteria drops the active purchase and locks the detail and row tabs
        // (indices 1 and 2) until a new search.
        activePurchaseId = 0;
        tabPanel.setEnabledAt(1, false);
        tabPanel.setEnabledAt(2, false);
        supplierOutTxtFld.setText("");
        listOutTxtFld.setText("");

        // Searching is allowed only when all four date fields and the year field are valid.
        if (searchEstDelDateFromTxtFld.isValidDate() &&
            searchEstDelDateToTxtFld.isValidDate() &&
            searchOrdDateFromTxtFld.isValidDate() &&
            searchOrdDateToTxtFld.isValidDate() &&
            isYearTxtFldValid()) {
            searchBtn.setEnabled(true);
            setDefaultBtn(searchBtn);
        } else {
            searchBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    // Check contents of funding year textfield
    private boolean isYearTxtFldValid() {
        // An empty year is valid. Otherwise the text must be exactly four digits, so "123" or
        // "12345" turns the field red.
        if (searchAccountYearTxtFld.getText().equalsIgnoreCase("")) {
            searchAccountYearTxtFld.setForeground(Color.BLACK);
            return true;
        }
        if (searchAccountYearTxtFld.getText().matches("^(\\d{4})$")
           ) {
            searchAccountYearTxtFld.setForeground(Color.BLACK);
            return true;
        } else {
            searchAccountYearTxtFld.setForeground(Color.RED);
            return false;
        }
    }

    private void setInitialDetailState() {

        try {
            // Each list is loaded once and then kept. A list that failed to load is still null, so
            // it is tried again on the next call. An exception stops the loads that come after it.
            if (currencyVector == null) {
                currencyVector = geCurrency.getAll();
            }
            if (caSupplierOrdTab == null) {
                caSupplierOrdTab = caSupplier.getAll();
            }
            if (statusClosedVector == null) {
                statusClosedVector = acStatusClosed.getAll();
            }
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        } catch (Exception ex) {
            logger.error(ex, ex);
        }

        // Buttons are reset even if loading failed.
        setMiddleModifiedState(false);
        setBottomModifiedState(false);
    }

    private void setNextPrevState() {
        int row = searchTable.getSelectedRow();
        int rowMax = searchTable.getNumberOfRows() - 1;

        // A table with one row (rowMax 0) or no selection disables both buttons. This includes an
        // empty table, where rowMax is -1.
        if ((row >= 0) && (rowMax != 0)) {
            if (row == 0) {
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);
            } else if ((row > 0) && (row < rowMax)) {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(true);
            } else if (row == rowMax) {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(false);
            } else {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(true);
            }
        } else {
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Fetches the next batch of search results from AcSearch and puts
     * them into the search list.
     */
    boolean addToSearchList(boolean first) {

        // This is true only when the fetched batch held at least one row.
        boolean hitBool = false;

        // Once the search is done, no fetch is made and true is returned.
        if (searchDone) {
            return true;
        }

        // This flag stays true while rows are replaced or appended. It is reset below even when an
        // exception was caught.
        disableEndlistner = true;

        try {

            Vector<AcSearch.Entry> v = acSearch.getNextSearchDetails();
            int size = v.size();
            if (size > 0) {
                hitBool = true;
            }

            // A batch shorter than AC_MAX is the last one, so the search is marked done and
            // sorting is switched on. A batch of exactly AC_MAX rows keeps the search open, so one
            // more fetch is needed, and that fetch may return nothing.
            if (size < GlobalParams.AC_MAX) {
                searchDone = true;
                try {
                    searchTable.toggleSorting(true);
                } catch (Exception e) {
                    // failures when enabling sorting are ignored
                }
                getAllHitsBtn.setEnabled(false);
                rowTxtFld.setEnabled(true);
            } else {
                searchDone = false;
                getAllHitsBtn.setEnabled(true);
                rowTxtFld.setEnabled(false);
            }

            // The first batch replaces the model data, and later batches are appended.
            if (first) {
                searchTableModel.setData(v);
            } else {
                searchTableModel.addRows(v);
            }
        } catch (SQLException ex) {
            if (ex.getErrorCode() == 28) // session killed
                logger.info("Session killed successfully");
            else if (ex.getErrorCode() == 31) // session marked for kill
                logger.info("Session marked for kill");
            else
                displayExceptionDlg(ex);
        } catch (Exception ex) { //Other exceptions should show the stack
            displayExceptionDlg(ex);
            logger.error(ex, ex);
        }
        disableEndlistner = false;
        return hitBool;
    }

    /**
     * This method first removes any collectionitems from table and
     * then adds what is hopefully collection items that are accociated
     * with the selected item.
     */
    private void fetchCollectionInformation() {
        Integer caSupplierId = null;
        try {
            displayMsg(this, getString("txt_working"));
            //First clear collection table
            collectionTable.clear();
            //Get titleNumber
            if (externCaCatalogId == null) {
                AcSearch.Entry entry = searchTable.getSelectedObject();
                if (entry != null) {
                    String titleNoStr = entry.titleNoStr;
                    caSupplierId = entry.caSupplierId;
                    if (titleNoStr != null && titleNoStr.length() > 0) {
                        collectionTableModel.setData(
                                caCopy.getCopyInfoForTitleNo(titleNoStr,
                                caSupplierId));
                    }
                } //Non valid search item
            } else { //CaCatalog is active
                String titleNoStr = advSearchEntry.titleNo;
                caSupplierId = advSearchEntry.caSupplierId;
                if (titleNoStr != null && titleNoStr.length() > 0) {
                    collectionTableModel.setData(
                            caCopy.getCopyInfoForTitleNo(titleNoStr,
                            caSupplierId));
                }
            }
            displayMsg(this, "");
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }


    private void selectSearchPanel() {
        tabPanel.setSelectedIndex(0);
    }

    private void selectDetailPanel() {
        // The detail tab opens only when a search row is selected.
        if (searchTable.getSelectedRow() != -1) {
            tabPanel.setSelectedIndex(1);
        }
    }

    private void selectRowPanel() {
        // The row tab opens only when a bottom row is selected.
        if (bottomTable.getSelectedRow() != -1) {
            tabPanel.setSelectedIndex(2);
        }
    }

    private void setMiddleSelectedState(boolean state) {
        if (state) {
            searchAuthPostBtn.setEnabled(true);
            middleAddBtn.setEnabled(true);
            middleChangeBtn.setEnabled(true);
            middleRemoveBtn.setEnabled(true);
        } else {
            searchAuthPostBtn.setEnabled(false);
            middleAddBtn.setEnabled(false);
            middleChangeBtn.setEnabled(false);
            middleRemoveBtn.setEnabled(false);
        }
    }

    private void setMiddleModifiedState(boolean state) {
        if (state) {
            // While a row is being modified, change is enabled and remove is disabled, but only
            // with a selected row. Leaving the modified state disables change only.
            if (middleTable.getSelectedRow() != -1) {
                middleChangeBtn.setEnabled(true);
                middleRemoveBtn.setEnabled(false);
            }
        } else {
            middleChangeBtn.setEnabled(false);
        }
    }

    private void setBottomSelectedState(boolean state) {
        bottomRemoveBtn.setEnabled(state);
        bottomCreatOrderBtn.setEnabled(state);
        bottomDivideBtn.setEnabled(state);
        // The row tab (index 2) follows the bottom-table selection.
        tabPanel.setEnabledAt(2, state);
    }

    private void setBottomModifiedState(boolean state) {
        int row = bottomTable.getSelectedRow();

        if (state) { // active

            // While a row is being modified, create, remove and divide are disabled.
            if (bottomAddBtn.isEnabled()) {

                setDefaultBtn(bottomAddBtn);
            }
            if (row != -1) {

                bottomChangeBtn.setEnabled(true);
                bottomCreatOrderBtn.setEnabled(false);
                bottomRemoveBtn.setEnabled(false);
                bottomDivideBtn.setEnabled(false);
            }
        } else { // Not active

            removeDefaultBtn();

            bottomChangeBtn.setEnabled(false);
            bottomPrintBtn.setEnabled(false);

            // After modification, create, remove and divide come back only for a row whose
            // organisation and account year are both allowed. Print is always disabled here.
            if (row != -1) {

                AcPurchaseInfo.Entry entry = bottomTable.getSelectedObject();
                if (isAllowedOrg(entry) && isAllowedAccount(entry.accountYear)) {

                    bottomCreatOrderBtn.setEnabled(true);
                    bottomRemoveBtn.setEnabled(true);
                    bottomDivideBtn.setEnabled(true);
                }
            }
        }
    }

    private void showNewTitleDialog(int type) {
        setWaitCursor();
        // The dialog is built once. Supplier and currency data are passed to it only at that
        // point.
        if (newTitleDialog == null) {
            newTitleDialog = new NewTitleDialog(this, false);
            newTitleDialog.setAcSupplier(acSupplierOrdTab);
            newTitleDialog.setCaSupplier(caSupplierOrdTab);
            newTitleDialog.setCurrency(currencyVector);
        }
        NewTitleDialog.Entry e = new NewTitleDialog.Entry();

        // A change needs an active purchase. A change request without one only restores the
        // cursor.
        if (type == 1 && activePurchaseId != 0) { //Change
            try {
                //Fill dialog with selected data
                newTitleDialog.setModify(true);
                AcPurchase.PurchaseEntry purchaseEntry = acPurchase.getAllForPurchaseId(activePurchaseId);

                e.titleNo = purchaseEntry.titleNo;
                e.caSupplierId = purchaseEntry.caSupplierId;
                e.title = purchaseEntry.title;
                e.author = purchaseEntry.author;
                e.isbn = purchaseEntry.isbn;
                e.sign = purchaseEntry.classification;
                e.titleNote = purchaseEntry.note;

                //Fields from purchase details
                int searchRow = searchTable.getSelectedRow();

                int purchaseDetailId;
                // With no active detail, the detail id is taken from the selected search row, so a
                // row must be selected.
                if (activePurchaseDetailId == 0) {
                    purchaseDetailId =
                            searchTable.getAt(searchRow).acPurchaseDetailId;
                } else {
                    purchaseDetailId = activePurchaseDetailId;
                }

                AcPurchaseDetail.Entry entry = acPurchaseDetail.getAllForPurchaseDetailId(
                        purchaseDetailId);

                e.articleNo = entry.articleNo;
                e.acSupplierId = entry.supplierId;
                e.listName = entry.listName;
                e.binding = entry.binding;
                e.price = entry.price;
                e.currency = entry.currency;
                e.delDate = entry.delDate;
                e.articleNote = entry.note;

                newTitleDialog.setValues(e, false);
                newTitleDialog.show(); //After setting the values show dialog
            } catch (SQLException ex) {
                setDefaultCursor();
                displayExceptionDlg(ex);
            } catch (Exception ex) {
                setDefaultCursor();
                logger.warn(ex);
                displayErrorDlg(ex.getMessage());
            }
        } else if (type == 0) { //Add title
            newTitleDialog.setModify(false);
            boolean articleFocus = false;

            if (advSearchEntry != null) {
                // The search entry itself is handed to the dialog, and focus goes to the article
                // fields.
                e = advSearchEntry;
                articleFocus = true;
                newTitleDialog.setValues(e, articleFocus);
            } else {
                newTitleDialog.setValues(e, articleFocus);
            }
            newTitleDialog.show();
        } else {
            setDefaultCursor();
        }
    }

    private void updateSearchPlanned(int deltaCount) {
        int row = -1;
        int size = searchTable.getNumberOfRows();
        // Only the first row with the active detail id is updated. deltaCount may be negative. If
        // no row matches, nothing changes.
        for (int i = 0; i < size; i++) {
            if (activePurchaseDetailId ==
                searchTableModel.getAt(i).
                acPurchaseDetailId) {

                row = i;
                break;
            }
        }
        if (row > -1) {
            AcSearch.Entry entry = searchTableModel.getAt(row);
            entry.totalPlanned += deltaCount;
            searchTableModel.updateRow(row, entry);
        }
    }

    /**
     * Sets supplierTypebool to whether the supplier of the selected row
     * has the ISO2709 flag set.
     */
    private void validateSupplier() {

        AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

        if (entry != null) {
            String oldIdStr = entry.oldId;
            AcSupplierCon supCon = null;

            // With a selected row, the flag stays false unless a supplier with the same oldIdStr
            // has the ISO2709 flag set. oldId must be non-null.
            supplierTypebool = false;

            Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();

            while (it.hasNext()) {

                supCon = it.next();
                if (oldIdStr.equals(supCon.oldIdStr)) {

                    if (supCon.iso2709bool) {
                        supplierTypebool = true;
                        return;
                    }
                }

            }
        } else {
            // With no selected row, both flags are set true.
            supplierTypebool = true;
            firstTimebool = true;
        }
    }

    public void showDocument(String urlString) {
        try {
            // A null or empty URL skips the browser launch but still restores the cursor.
            if ((urlString != null) && !urlString.equals(""))
                GlobalInfo.launchBrowser(urlString, true);
            setDefaultCursor();
        } catch (BTJBrowserException bE) {
            displayInfoDlg(bE.getMessage());
        }
    }

    @Override
    protected void printSpecial() {
        // Printing starts again from the first search row.
        multiListRow = 0;

        super.printSpecial();
    }

    @Override
    public int getNrOfPages() {
        // The page count rounds up. For example, 14 search rows at 10 rows per page give 2 pages.
        // The row tab always prints one page, and any other index gives 0.
        switch (tabPanel.getSelectedIndex()) {
        case 0: //search page, taking into account the number of multiList rows
            return (int) Math.ceil((double) getNumOfSearchMultiListRows() /
                                   getRowsPerPage());

        case 1:
            return (int) Math.ceil((double) bottomTable.getNumberOfRows() /
                                   getRowsPerPage());
        case 2:
            return 1;
        }
        return 0;
    }

    private int getNumOfSearchMultiListRows() {
        int extraCount = 0;
        int noOfRows = 0;
        String lastSortNameStr = "";

        //Count number of rows in search table
        int[] rows = searchTable.getSelectedRows();

        // A selection limits the count to the selected rows. Otherwise every row in the table is
        // counted.
        if (rows.length > 0) {
            noOfRows = rows.length;
            for (int i = 0; i < rows.length; i++) {
                AcSearch.Entry entry = searchTable.getAt(rows[i]);
                String sortNameStr = entry.sortNameStr;

                if (!sortNameStr.equals(lastSortNameStr)) {
                    lastSortNameStr = sortNameStr;
                    extraCount++;
                }
            }
        } else {
            noOfRows = searchTable.getNumberOfRows();

            for (int i = 0; i < noOfRows; i++) {
                AcSearch.Entry entry = searchTableModel.getAt(i);
                String sortNameStr = entry.sortNameStr;

                if (!sortNameStr.equals(lastSortNameStr)) {
                    lastSortNameStr = sortNameStr;
                    extraCount++;
                }
            }
        }
        // Each run of equal sortNameStr values in consecutive rows counts as a group, and each
        // group adds one and a half rows. For example, 10 rows in 3 runs give 10 + (int) 4.5 = 14.
        // A name that comes back after a different one starts a new run.
        return noOfRows + (int) (extraCount * 1.5);
    }

}
