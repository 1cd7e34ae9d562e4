package se.obteza.humlan.catalogue;

import generated.CompleteSuggestion;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.SearchSuggestionCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Simple and advanced search panel.
 * 
 */
public class AdvSearchFrame extends BookitJFrame {

    /**
     * The search parameter to use for the advanced search.
     */
    private CaAdvSearchParam searchParam;

    /**
     * RecMergeFrame
     */
    private RecMergeFrame recMergeFrame;

    /**
     * Stores the branch ID as a key and the branch name as value.
     */
    private OrderedTable<Integer, String> branchOrdTab;

    /**
     * Stores the search parameter type groups, keyed by ID.
     */
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;

    /**
     * Array to use when translating the lexeme type number to a CaLexemeCon.
     */
    private OrderedTable<Integer, CaLexemeCon> lexemeTab;

    /**
     * The list of complete suggestions.
     */
    private List<CompleteSuggestion> completeSuggestionList;

    /**
     * The list of Bookit search suggestions.
     */
    private List<SearchSuggestionCon> searchSuggestionList;


    /**
     * A timer to determine whether or not the query text field has been updated
     * or not.
     */
    Timer queryTxtFldTimer;


    /**
     * True when the stock information has been fetched for the current
     * search hit. Reset when the current hit is changed.
     */
    private boolean beenToTabStock = false;


    /**
     * True when the total stock information has been fetched for the current
     * search hit. Reset when the current hit is changed.
     */
    private boolean beenToTabStockSum = false;


    /**
     * Stores the indexes of the selected rows in hitListTable.
     */
    private int[] currentSelectionint;

    /**
     * Stores the index of the current record within the selected rows.
     */
    private int currentRecint;

    /**
     * Flag that indicates weather the user has changed the choice in the
     * branchChoice object or if the object has been changed due to some repaint.
     */
    private boolean ignoreBranchChoicechange = false;

    /**
     * Indicates that there exists a standard filter.
     */
       private boolean haveStandardFilter = false;

    /**
     * Indicates that the query suggestions come from Bookit.
     */
    private boolean bookitSuggestion = false;

    /**
     * Indicates that the user have quick cataloguing rights.
     */
    private boolean isQuickCatalogingAllowed = false;

    /**
     * Indicates that the user have cataloguing rights.
     */
    private boolean isCatalogingAllowed = false;

    /**
     * Indicates that the user have record merge rights.
     */
    private boolean isRecMergeAllowed = false;
    
    /**
     * Indicates that the user have locate copy rights.
     */
    private boolean isLocateAllowed = false;
    /**
     * Indicates that the user have reservation rights.
     */
    private boolean isRequestAllowed = false;
    

    /**
     * Determines if the parameter choice tree changes.
     */
    private boolean treeIsModify = false;

    /**
     * Text field for catalogue records id
     */
    private JTextField catIdTxtFld = new JTextField();

    /**
     * Text field for catalogue records ext id
     */
    private JTextField catExtIdTxtFld = new JTextField();

    /**
     * Combo box for parameter types.
     */
    private BookitJComboBox paramChoice = new BookitJComboBox();

    /**
     * Combo box for parameter values.
     */
    private JComboBox<String> valueChoice = new JComboBox<>();

    /**
     * Add button.
     */
    private AddJButton addBtn = new AddJButton();

    /**
     * Delete button.
     */
    private DeleteJButton delBtn = new DeleteJButton();

    /**
     * Default filter button.
     */
    private JButton defaultFilterBtn = new DefaultActionButton();

    /**
     * Save button.
     */
    private JButton saveBtn = new DefaultActionButton();

    /**
     * Get filter button.
     */
    private JButton getFilterBtn = new DefaultActionButton();

    /**
     * Save as button.
     */
    private JButton saveAsBtn = new DefaultActionButton();

    /**
     * Toggle saved filter search button.
     */
    private JButton toggleSaveBtn = new DefaultActionButton();

    /**
     * Tabbed pane for results, stock, reservation resource.
     */
    private JTabbedPane searchTabPnl = new JTabbedPane();

    /**
     * Text field for search.
     */
    private JTextField queryTxtFld;

    /**
     * Combo box for search query. Shows suggestions to search on...
     */
    private JComboBox<String[]> queryChoice = new JComboBox<>();

    /**
     * Search button.
     */
    private JButton searchBtn = new DefaultActionButton();

    /**
     * Print record button.
     */
    private JButton printBtn = new DefaultActionButton();

    /**
     * Catalogue button
     */
    private JButton cat1Btn = new DefaultActionButton();

    /**
     * Quick Catalogue button
     */
    private JButton q1CatBtn = new DefaultActionButton();

    /**
     * Combo box for branch.
     */
    private JComboBox<String> branchChoice = new JComboBox<>();

    /**
     * Borrower info button.
     */
    private BorrowerJButton borrInfoBtn = new BorrowerJButton();

    /**
     * Move up button
     */
    private JButton upBtn = new DefaultActionButton();

    /**
     * Move down button
     */
    private JButton downBtn = new DefaultActionButton();

    /**
     * Previous button
     */
    private JButton prevBtn = new DefaultActionButton();

    /**
     * Next button
     */
    private JButton nextBtn = new DefaultActionButton();

    /**
     * Request button
     */
    private JButton reqBtn = new DefaultActionButton();

    /**
     * Copy unit on shelf button
     */
    private JButton copyBtn = new DefaultActionButton();

    /**
     * Close button
     */
    private JButton closeBtn = new DefaultActionButton();

    /**
     * Merge records button
     */
    private JButton mergeBtn = new DefaultActionButton();

    /**
     * Show linked series in a series button
     */
    private JButton showSerialBtn = new DefaultActionButton();

    /**
     * Pickup button
     */
    private JButton pickupBtn = new DefaultActionButton();

    /**
     * Locate copy button
     */
    private JButton localizeManyBtn = new DefaultActionButton();

    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    BookitJTable<Integer, SearchHistoryCon> searchHistTable;


    /**
     * Runs on every tab change. It enables the Previous/Next, Request, Up/Down and filter controls
     * for the new tab, then does that tab's work. Tab indexes are fixed: 0 results, 1 search, 2
     * search history, 3 catalogue record, 4 stock, 5 total stock, 6 reservations. Reordering the
     * tabs breaks every index test here.
     */
    void searchTabPnl_currentTab(ChangeEvent event) {

        /*
         * This method enables or disables momentary button's depending on
         * Current JTab
         */

        // Current tab
        int currTabint = searchTabPnl.getSelectedIndex();

        // Next and Previous buttons
        if ((currTabint == 3 || currTabint == 4 || currTabint == 5 ||
             currTabint == 6) && currentSelectionint.length > 0) {
            // With one selected row, Previous/Next step through the whole hit list, so their
            // limits are the first and last table rows. With several selected rows, they step only
            // within the selection, using currentRecint.
            if (currentSelectionint.length == 1) {
                prevBtn.setEnabled(hitListTable.getSelectedRow() != 0);
                nextBtn.setEnabled(hitListTable.getSelectedRow() !=
                                   hitListTable.getNumberOfRows() - 1);
            } else {
                // Example: with three rows selected, currentRecint runs 0..2. Next is enabled at 0
                // and 1, and Previous at 1 and 2.
                nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
                prevBtn.setEnabled(currentRecint > 0);
            }
        } else {
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
        }

        // Request button
        reqBtn.setEnabled((currTabint == 0 || currTabint == 3 || currTabint == 4 ||
                           currTabint == 5 || currTabint == 6) &&
                          hitListTable.getSelectedRow() != -1 && isRequestAllowed);

        // Up and Down buttons
        upBtn.setEnabled(currTabint == 6 && queueTable.getSelectedRow() != 0);
        // getSelectedRow() is -1 when nothing is selected. Then this test and the one for Up both
        // pass, so both buttons are enabled on the reservation tab even with no queue row
        // selected.
        downBtn.setEnabled(currTabint == 6 &&
                           queueTable.getSelectedRow() !=
                           queueTable.getNumberOfRows() - 1);

        // Filter buttons
        if (currTabint == 0 || currTabint == 4 || currTabint == 5) {
            try {
                // The filter groups are reloaded on each visit to a filter-capable tab (0, 4, 5).
                // If the load fails, the dialog is shown and the buttons below are set from
                // whatever paramTypeGroupsOrdTab already held.
                fillParamTypeGroupsOrdTab();
            }
            catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
            defaultFilterBtn.setEnabled(haveStandardFilter);
            getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
            // Save and Save As only change while the filter tree has unsaved edits. Otherwise they
            // keep their earlier state. Save also needs a current setting group to overwrite.
            if (treeIsModify) {
                saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
                saveAsBtn.setEnabled(true);
            }
            paramChoice.setEnabled(true);
            fillParamChoice();
        } else {
            defaultFilterBtn.setEnabled(false);
            getFilterBtn.setEnabled(false);
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            paramChoice.setEnabled(false);
            valueChoice.setEnabled(false);
            addBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }

        switch (currTabint) {

            case 0: // Tab Results

                setPrintBtn(printBtn);
                removeDefaultBtn();
                setDefaultCursor();
                requestFocusInWindow(hitListTable);
                break;

            case 1: // Tab Search

                removePrintBtn();

                // If the default button is already searchBtn, it is removed rather than set again.
                // So entering this tab toggles the default off in that case.
                if ( !searchBtn.isEnabled() || getDefaultBtn() == searchBtn) {
                    removeDefaultBtn();
                } else {
                    setDefaultBtn(searchBtn);
                }
                setDefaultCursor();
                requestFocusInWindow(queryTxtFld);
                break;

            case 2: // Tab Search history
                removePrintBtn();

                if (searchHistTable.getSelectedRows().length > 0) {
                    toggleSaveBtn.setEnabled(true);
                } else {
                    toggleSaveBtn.setEnabled(false);
                }
                setDefaultCursor();
                requestFocusInWindow(searchHistTable);
                break;

            case 3: // Tab Catalogue Record
                removePrintBtn();
                removeDefaultBtn();

                // The record area is only loaded when a hit is selected. currentSelectionint must
                // be non-null before this handler first runs, or these length checks throw.
                if (currentSelectionint.length > 0) {

                    try {
                        setCatRecordArea(true);
                    }
                    catch (SQLException sE) {
                        displayExceptionDlg(sE);
                    }
                }
                setDefaultCursor();

                if (hitListTable.getSelectedRow() != -1) {
                    CaSearchResCon sCon = hitListTable.getSelectedObject();
                    catIdTxtFld.setText(sCon.catIdInt.toString());

                    // The external id is optional. A null value shows as an empty field.
                    catExtIdTxtFld.setText(sCon.catExtIdInt == null ? "" :
                                           sCon.catExtIdInt.toString());


                } else {
                    catIdTxtFld.setText("");
                    catExtIdTxtFld.setText("");
                }
                try {
                    setNoOfRes();
                }
                catch (SQLException sE) {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                }
                catch (Exception e) {
                    setDefaultCursor();
                    displayExceptionDlg(e);
                }

                // Focus goes to the first usable navigation control: Next, then Previous, then
                // Close.
                if (nextBtn.isEnabled()) {
                    requestFocusInWindow(nextBtn);
                }
                else if (prevBtn.isEnabled()) {
                    requestFocusInWindow(prevBtn);
                }
                else {
                    requestFocusInWindow(closeBtn);
                }

                break;

            case 4: // Tab stock
                removePrintBtn();
                removeDefaultBtn();

                // Tabs 4, 5 and 6 need a selected hit. Without one, the handler returns early,
                // before any focus handling.
                if (currentSelectionint.length < 1) {
                    setDefaultCursor();
                    displayMsg(this, "");
                    return;
                }
                try {

                    // The stock list is fetched only once per current hit.
                    // hitMultiList_itemStateChanged clears beenToTabStock when the selection
                    // changes, so returning to this tab does not query again.
                    if (!beenToTabStock) {
                        setStockList(null);
                        beenToTabStock = true;
                    }

                    // The flag was set just above, so this only calls setNoOfRes when the total
                    // stock has not been fetched yet.
                    if (!beenToTabStock || !beenToTabStockSum) {
                        setNoOfRes();
                    }
                    setDefaultCursor();
                }
                catch (SQLException sE) {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                }
                catch (Exception e) {
                    setDefaultCursor();
                    displayExceptionDlg(e);
                }

                if (stockTable.getNumberOfRows() > 0) {
                    requestFocusInWindow(stockTable);
                }
                else if (nextBtn.isEnabled()) {
                    requestFocusInWindow(nextBtn);
                }
                else if (prevBtn.isEnabled()) {
                    requestFocusInWindow(prevBtn);
                }
                else {
                    requestFocusInWindow(closeBtn);
                }

                break;

            case 5: // Total stock tab

                removePrintBtn();
                removeDefaultBtn();

                if (currentSelectionint.length < 1) {
                    setDefaultCursor();
                    displayMsg(this, "");
                    return;
                }
                try {
                    // Same once-per-hit caching as the stock tab, using beenToTabStockSum.
                    if (!beenToTabStockSum) {
                        setTotStockList(null);
                        beenToTabStockSum = true;
                    }
                    if (!beenToTabStock || !beenToTabStockSum) {
                        setNoOfRes();
                    }
                    setDefaultCursor();
                }
                catch (SQLException sE) {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                }
                catch (Exception e) {
                    setDefaultCursor();
                    displayExceptionDlg(e);
                }

                if (totStockTable.getNumberOfRows() > 0) {
                    requestFocusInWindow(totStockTable);
                }
                else if (nextBtn.isEnabled()) {
                    requestFocusInWindow(nextBtn);
                }
                else if (prevBtn.isEnabled()) {
                    requestFocusInWindow(prevBtn);
                }
                else {
                    requestFocusInWindow(closeBtn);
                }
                break;

            case 6: //Reservation tab
                removePrintBtn();
                removeDefaultBtn();

                if (currentSelectionint.length < 1) {
                    setDefaultCursor();
                    displayMsg(this, "");
                    return;
                }
                try {
                    // The reservation queue is reloaded on every visit, unlike the cached stock
                    // tabs.
                    setQueueList(0);
                    // Setting the branch here is a programmatic change. The flag marks it so
                    // branchChoice_ItemStateChanged handling can tell it apart from a user choice.
                    // It must be cleared again after the call.
                    ignoreBranchChoicechange = true;
                    // Shows the user's own branch. If the branch id is not in branchOrdTab, get
                    // yields no item for the selection.
                    branchChoice.setSelectedItem(branchOrdTab.get(
                            GlobalInfo.getBranchId()));
                    ignoreBranchChoicechange = false;

                    setDefaultCursor();
                }
                catch (Exception sE) {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                }

                if (queueTable.getNumberOfRows() > 0) {
                    requestFocusInWindow(queueTable);
                }
                else if (nextBtn.isEnabled()) {
                    requestFocusInWindow(nextBtn);
                }
                else if (prevBtn.isEnabled()) {
                    requestFocusInWindow(prevBtn);
                }
                else {
                    requestFocusInWindow(closeBtn);
                }

                break;
        }
    }

    /**
     * Fills the value combo for the newly chosen parameter type. It ignores empty or cleared
     * combos and the DESELECTED half of a selection change.
     */
    void paramChoice_ItemStateChanged(ItemEvent event) {
        //Let the setting of the value choices begin.
        if (paramChoice.getItemCount() == 0 ||
            paramChoice.getSelectedItem() == null) {
            return;
        }

        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }

        if (paramChoice.getSelectedKey() != null) {
            setWaitCursor();
            // Remove no choice made text.
            if (paramChoice.getItemAt(0).getValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
                // The placeholder sits at index 0, so removing it shifts every index down by one.
                // The selection is moved back to the same entry. Example: choosing entry 3 with
                // the placeholder present leaves it at index 2.
                int index = paramChoice.getSelectedIndex() - 1;
                paramChoice.removeItemAt(0);
                paramChoice.setSelectedIndex(index);
            }
            // Add stays disabled until a value is picked in valueChoice.
            addBtn.setEnabled(false);
            fillValueChoice();
            setDefaultCursor();
        }
 }

    void valueChoice_ItemStateChanged(ItemEvent event) {
        //Buttons to set available...
        if (valueChoice.getItemCount() == 0 ||
            valueChoice.getSelectedItem() == null) {
            return;
        }

        if (event.getStateChange() == ItemEvent.DESELECTED ) {
            return;
        }

        // Picking the placeholder itself never enables Add.
        if (!valueChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            setWaitCursor();
            // Remove no choice made text.
            if (valueChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
                // Same index shift as in paramChoice_ItemStateChanged when the placeholder is
                // removed.
                int index = valueChoice.getSelectedIndex() - 1;
                valueChoice.removeItemAt(0);
                valueChoice.setSelectedIndex(index);
            }
            if (!addBtn.isEnabled()) {
                addBtn.setEnabled(true);
            }
            setDefaultCursor();
        }
    }

    void indexMList_ItemStateChanged() {
        removeDefaultBtn();
    }

    void stockMultiList_ItemStateChanged() {
        // Set the enabled or disabled property of copyBtn, pickupBtn,
    	// localizeManyBtn, etc.
        int[] rows = stockTable.getSelectedRows();
        // Exactly one copy selected. Copy types 5, 6 and 8 disable the copy, pickup and locate
        // actions.
        if (rows.length == 1) {
            CaStockCurCon stockCon = stockTable.getSelectedObject();
            if (stockCon.caCopyTypeId.intValue() == 5 ||
           	    stockCon.caCopyTypeId.intValue() == 6 ||
           	    stockCon.caCopyTypeId.intValue() == 8) {
                copyBtn.setEnabled(false);
                pickupBtn.setEnabled(false);
                localizeManyBtn.setEnabled(false);
            } else {
                copyBtn.setEnabled(true);
                pickupBtn.setEnabled(true);
                localizeManyBtn.setEnabled(isLocateAllowed);       		
            }
        } else if (rows.length > 1) {
            boolean containsRealCopy = realCopySelected(rows);
            copyBtn.setEnabled(containsRealCopy);
            pickupBtn.setEnabled(false);
            localizeManyBtn.setEnabled(containsRealCopy && isLocateAllowed);
        } else {
            copyBtn.setEnabled(false);
            pickupBtn.setEnabled(false);
            localizeManyBtn.setEnabled(false);
        }
    }

    /**
     * Returns <code>true</code> if any of the items in rows references
     * to an <code>CaStockCurCon</code> object in stockTable whose
     * copy type id is not 5, 6 or 7.
     *
     * @param rows The row numbers to check.
     */
    private boolean realCopySelected(int[] rows) {
        // The types excluded here are 5, 6 and 7, not 5, 6 and 8 as in
        // stockMultiList_ItemStateChanged. An empty rows array gives false.
        int length = rows.length;
        for (int i = 0; i < length; i++) {
            CaStockCurCon stockCon = stockTable.getAt(rows[i]);
            if (stockCon.caCopyTypeId.intValue() != 5 &&
                	    stockCon.caCopyTypeId.intValue() != 6 &&
                	    stockCon.caCopyTypeId.intValue() != 7) {
            	return true;
            }                	
        }
        return false;
    }

    void formatChoice_ItemStateChanged() {
        setWaitCursor();
        try {
            setCatRecordArea(false);
        }
        catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        setDefaultCursor();
    }

    /**
     * This is activated when the user selects a new branch in branchChoice.
     * It updates the table containing the reservation queue.
     */
    void branchChoice_ItemStateChanged() {

        try {
            setQueueList(0);
            setDefaultCursor();
        }
        catch (Exception sE) {
            displayExceptionDlg(sE);
        }
    }


    /**
     * Fills the query text field from the selected suggestion in the
     * query combo box.
     */
    void queryChoice_ItemStateChanged() {
        if (queryChoice.getItemCount() > 0 && queryChoice.getSelectedIndex()>=0) {
            // Deferred with invokeLater so the text field is written after the combo finishes its
            // own selection event. The index is checked again because the combo may have been
            // emptied by then.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String queryStr;
                    if (queryChoice.getSelectedIndex()>=0) {
                        if (bookitSuggestion) {
                            // The combo index is used directly into the suggestion list. The list
                            // and the combo entries must stay in the same order and size.
                            SearchSuggestionCon searchSuggestionCon = searchSuggestionList.get(queryChoice.getSelectedIndex());
                            if (searchSuggestionCon.searchCode.equals("HY")) {
                                // HY and KL suggestions use the edited word and a search code
                                // taken from lexeme types 11 and 17. Every other suggestion quotes
                                // the plain word and uses its own search code.
                                queryStr = "\"" + searchSuggestionCon.wordEdit + "\"/" + lexemeTab.get(Integer.valueOf(11)).getLexemeCode();
                            } else if (searchSuggestionCon.searchCode.equals("KL")) {
                                queryStr = "\"" + searchSuggestionCon.wordEdit + "\"/" + lexemeTab.get(Integer.valueOf(17)).getLexemeCode();
                            } else {
                                queryStr = "\"" + searchSuggestionCon.word + "\"/" + searchSuggestionCon.searchCode;
                            }
                        } else {
                            CompleteSuggestion completeSuggestion = completeSuggestionList.get(queryChoice.getSelectedIndex());
                            queryStr = completeSuggestion.getSuggestion().getData();
                        }
                        queryTxtFld.setText(queryStr);
                        // The timer is stopped so that filling the field from a suggestion does
                        // not itself start a new suggestion lookup.
                        queryTxtFldTimer.stop();
                    }
                }
            });
        }
    }

    void hitMultiList_itemStateChanged() {

        CaSearchResCon sCon = null;

        // A new hit makes cached stock data stale. Clearing these makes tabs 4 and 5 fetch again.
        beenToTabStock = false;
        beenToTabStockSum = false;

        if (hitListTable.getSelectedRow() != -1) {
            sCon = hitListTable.getSelectedObject();
            catIdTxtFld.setText(sCon.catIdInt.toString());
            catExtIdTxtFld.setText(sCon.catExtIdInt == null ? "" :
                                   sCon.catExtIdInt.toString());
            // With nothing selected, the previous selection and record position are kept.
            currentSelectionint = hitListTable.getSelectedRows();
            currentRecint = 0;
        } else {
            catIdTxtFld.setText("");
            catExtIdTxtFld.setText("");
        }

        if (hitListTable.getSelectedRows().length == 0) {
            showSerialBtn.setEnabled(false);
            cat1Btn.setEnabled(false);
            q1CatBtn.setEnabled(false);
            reqBtn.setEnabled(false);
            nextBtn.setEnabled(false);
            prevBtn.setEnabled(false);
        } else if (hitListTable.getSelectedRows().length == 1) {
            // sCon is non-null here because one selected row means getSelectedRow() was not -1
            // above.
            showSerialBtn.setEnabled(sCon.linkTitleNo != null);
            cat1Btn.setEnabled(isCatalogingAllowed);
            q1CatBtn.setEnabled(isQuickCatalogingAllowed);
            reqBtn.setEnabled(isRequestAllowed);
            if (hitListTable.getSelectedRow() == hitListTable.getNumberOfRows() -
                1) {
                nextBtn.setEnabled(false);
            } else {
                // On the results tab (index 0), Next and Previous stay disabled. They only
                // navigate on the record detail tabs.
                nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != 0);
            }
            if (hitListTable.getSelectedRow() == 0) {
                prevBtn.setEnabled(false);
            } else {
                prevBtn.setEnabled(searchTabPnl.getSelectedIndex() != 0);
            }
        } else {
            showSerialBtn.setEnabled(false);
            reqBtn.setEnabled(isRequestAllowed);
            cat1Btn.setEnabled(false);
            q1CatBtn.setEnabled(false);
            nextBtn.setEnabled(false);
            prevBtn.setEnabled(false);
        }
        if (hitListTable.getSelectedRows().length == 2) {
            // Merging needs exactly two hits. It is also blocked while a merge frame is open.
            mergeBtn.setEnabled(isRecMergeAllowed && recMergeFrame == null);
        }
        if (hitListTable.getSelectedRows().length != 2) {
            mergeBtn.setEnabled(false);
        }

        setEnabelForTabs();

    }

    /**
     * queueMList has changed selection.
     */
    void queueMList_itemStateChanged() {
        int row = queueTable.getSelectedRow();
        if (row >= 0) {
            // Up and down are limited by the queue ends. Borrower info needs a borrower id on the
            // queue entry.
            upBtn.setEnabled(row != 0);
            downBtn.setEnabled(row != queueTable.getNumberOfRows() - 1);
            borrInfoBtn.setEnabled(queueTable.getSelectedObject().getCiBorrId() !=
                                   null);
        } else {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
            borrInfoBtn.setEnabled(false);
        }
    }


}
