package se.obteza.humlan.catalogue;

import generated.CompleteSuggestion;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import org.apache.log4j.Logger;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.database.ca.SearchSuggestionCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

    private CaSearch search;
    private CataloguingRecordFrame catRecordFrame;
    private QuickCataloguingFrame qCatRecordFrame;
    private OrderedTable<Integer, CaLexemeCon> lexemeTab;
    private List<CompleteSuggestion> completeSuggestionList;
    private List<SearchSuggestionCon> searchSuggestionList;

    private String btn_hide_facets;

    Timer queryTxtFldTimer;

    private Integer nbrOfHits = 0;
    private Integer nbrOfHitsFuzzy = 0;

    private boolean beenToTabStock = false;
    private boolean beenToTabStockSum = false;

    private int[] currentSelectionint;
    private int currentRecint;

    private boolean bookitSuggestion = false;
    private boolean showMediaTypeFacet = true;
    private boolean showPublYearFacet = true;
    private boolean showLanguageFacet = false;
    private boolean showAuthorFacet = false;
    private boolean showLocMarcFacet = false;
    private int facestMode = 0;
    private boolean showSearchSuggestion = false;

    private String CclQueryForFacets;
    private boolean ignoreTextValueChanged = false;

    private Integer latestCatalogID = null;

    private List<String> facetList = new ArrayList<>();

    // Graphic objects
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private JComboBox<String> queryTypeChoice = new JComboBox<String>();
    private JButton latestCatalogBtn = new DefaultActionButton();
    private JTabbedPane searchTabPnl = new JTabbedPane();

    private JPanel facetPanel = new JPanel();

    private JTextField queryTxtFld;
    private JComboBox<String[]> queryChoice = new JComboBox<String[]>();
    private JTextField lableQueryTxtFld = new JTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JTextField rowTxtFld = new JTextField();
    private JTextField nbrOfHitsTxtFld = new JTextField();
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();

    private JButton closeBtn = new DefaultActionButton();
    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JButton backBtn = new DefaultActionButton();

    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;

    StockMultiList<Integer, CaStockCurCon> stockTable;

    BookitJTable<Integer, GroupByCon> facetMediaTypeTable;
    BookitJTable<Integer, GroupByCon> facetPublYearTable;
    BookitJTable<Integer, GroupByCon> facetLanguageTable;
    BookitJTable<Integer, GroupByCon> facetAuthorTable;
    BookitJTable<Integer, GroupByCon> facetLocMarcTable;

    JScrollPane hitListScrollPane;

    /**
     * Resets the frame to its start view. The index table is kept when clearIndexTable is false.
     */
    private void clearBtn_Action(boolean clearIndexTable) { // Matar ut startbild.
        queryChoice.removeAllItems();
        queryChoice.setPopupVisible(false);
        lableQueryTxtFld.setText("");

        queryTypeChoice.setSelectedIndex(0);

        hitListTable.clear();
        if (clearIndexTable)indexTable.clear();

        stockTable.clear();
        totStockTable.clear();
        queueTable.clear();
        clearFacetTables(false);
        backBtn.setEnabled(false);
        searchTabPnl.setSelectedIndex(0);

        setEnabelForTabs();
        requestFocusInWindow(queryTxtFld);
        queryTxtFld.setText("");
        queryTxtFldTimer.stop();
        // Called with false so that the emptied field counts as a changed value after the timer is
        // stopped.
        queryTxtFld_TextValueChanged(false);
        latestCatalogID = null;
        latestCatalogBtn.setEnabled(false);
    }

    /** Rensa facetlistorna */
    private void clearFacetTables(boolean isFacetSearch) {
        if (showMediaTypeFacet)facetMediaTypeTable.clear();
        if (showPublYearFacet)facetPublYearTable.clear();
        if (showLanguageFacet)facetLanguageTable.clear();
        if (showAuthorFacet)facetAuthorTable.clear();
        if (showLocMarcFacet)facetLocMarcTable.clear();

        // In facet mode 0 the panel is shown again after clearing, provided at least one facet is
        // enabled.
        if (facestMode == 0 && !facetPanel.isVisible()
            && (showMediaTypeFacet || showPublYearFacet || showLanguageFacet || showAuthorFacet || showLocMarcFacet)) {
            facetPanel.setVisible(true);
            hideShowFacetsBtn.setText(btn_hide_facets);
        }

        // A facet search keeps the chosen facets and the stored CCL query so it can narrow
        // further; any other search drops them and disables Back.
        if (!isFacetSearch) {
            backBtn.setEnabled(false);
            facetList.clear();
            CclQueryForFacets = null;
        }
    }

    /** Fyller och visar hitlistan.<br>
     * Radnummerfältet töms.
     * Om hitlistan ej är tom markeras raden med index 0.
     * @param hitListOTable Referens till hitlistan i en ordnad tabell
     * med sökträffkontakter.
     */
    void showHitlist(OrderedTable<Integer, CaSearchResCon> hitListOTable) {
        // Filling starts from row 0 and the row field is emptied; row 0 is selected only when
        // there are rows.
        removeDefaultBtn();
        searchTabPnl.setSelectedIndex(0); // Visa fliken Sök.
        fillHitList(hitListOTable, 0); // Fyll hitlistan
        rowTxtFld.setText("");
        nbrOfHitsTxtFld.setText(nbrOfHits.toString());

        // Markera rad 0 i hitlistan om hitlistan ej är tom.
        if (hitListTable.getNumberOfRows() > 0) {
            hitListTable.changeSelection(0, 0);
            hitListScrollPane.getVerticalScrollBar().setValue(0);
        }

        setEnabelForTabs();

        requestFocusInWindow(hitListTable);
    }

    /** Flyttar till den angivna raden i hitlistan och markerar den.
     */
    void rowTxtFld_EnterHit() {
        try {
            // Integer.decode also accepts hex ("0x10") and octal ("010") forms, so "010" means row
            // 8, not row 10.
            Integer tempInt = Integer.decode(rowTxtFld.getText());

            // A row number beyond the end selects the last row instead. Input that is not a
            // number, or a number of zero or less, is swallowed by the empty catch and leaves the
            // selection unchanged.
            if (tempInt.intValue() > hitListTable.getNumberOfRows()) {
                hitListTable.changeSelection(hitListTable.getNumberOfRows() - 1,
                    hitListTable.getNumberOfRows() - 1);
                // Scroll position is estimated by spreading the scroll bar maximum evenly over the
                // rows, assuming equal row heights. Example: maximum 1000 with 20 rows gives 1000
                // / 20 * 19 = 950. Integer division makes this slightly short of the true position
                // when the maximum is not a multiple of the row count.
                int newRow = hitListScrollPane.getVerticalScrollBar().getMaximum()
                    / hitListTable.getNumberOfRows() * (hitListTable.getNumberOfRows() - 1);

                hitListScrollPane.getVerticalScrollBar().setValue(newRow);
            } else {
                hitListTable.changeSelection(tempInt.intValue() - 1, tempInt.intValue() - 1);
                int newRow = hitListScrollPane.getVerticalScrollBar().getMaximum()
                    / hitListTable.getNumberOfRows() * (tempInt.intValue() - 1);

                hitListScrollPane.getVerticalScrollBar().setValue(newRow);

            }
        } catch (Exception e) {}
        requestFocusInWindow(hitListTable);
    }

    /** Hämtar söksträngen ur sökfältet eller etikettfältet och startar sökningen. */
    void searchBtn_Action(boolean useFilter) {
        if (!searchBtn.isEnabled())return;

        clearLists();
        backBtn.setEnabled(false);

        boolean labelSearch;
        String queryStr;

        // A non-empty label field takes priority and makes this a label search; otherwise the
        // query comes from a chosen suggestion or from the free-text field.
        if (lableQueryTxtFld.getText().trim().length() == 0) { //Is quickSearch
            showSearchSuggestion = false;
            labelSearch = false;
            // The combo index is used directly against the suggestion list, so the combo items
            // must be kept in the same order and count as searchSuggestionList or
            // completeSuggestionList, depending on bookitSuggestion.
            if (queryChoice.getItemCount() > 0 && queryChoice.getSelectedIndex() >= 0) {
                if (bookitSuggestion) {
                    SearchSuggestionCon searchSuggestionCon = searchSuggestionList.get(queryChoice.getSelectedIndex());
                    // For the search codes held in lexeme entries 11 and 17, the edited form of
                    // the word is used in the query instead of the raw word.
                    if (searchSuggestionCon.searchCode.equals(lexemeTab.get(11).getLexemeCode())
                        || searchSuggestionCon.searchCode.equals(lexemeTab.get(17).getLexemeCode()))
                        queryStr = "\"" + searchSuggestionCon.wordEdit + "\"/" + searchSuggestionCon.searchCode;
                    else
                        queryStr = "\"" + searchSuggestionCon.word + "\"/" + searchSuggestionCon.searchCode;
                } else {
                    CompleteSuggestion completeSuggestion = completeSuggestionList.get(queryChoice.getSelectedIndex());
                    queryStr = completeSuggestion.getSuggestion().getData();
                }
            } else
                queryStr = queryTxtFld.getText().trim();
            queryChoice.removeAllItems();
            // The chosen query is written back into the text field and the timer is stopped, so
            // that this write does not start a new suggestion lookup.
            queryTxtFld.setText(queryStr);
            queryTxtFldTimer.stop();
        } else { //Is labelSearch
            queryStr = lableQueryTxtFld.getText().trim();
            labelSearch = true;
        }

        // Vanlig sökning
        if (queryTypeChoice.getSelectedIndex() == 0) {

            SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object> worker =
                new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

                @Override
                protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {
                    OrderedTable<Integer, CaSearchResCon> hitListOTable = null;

                    busyPnl.setText(getString("txt_working"));
                    removeDefaultBtn();
                    // Set while the search runs so that text changes made during the search are
                    // not treated as user typing; done() always resets it.
                    ignoreTextValueChanged = true;
                    searchBtn.setEnabled(false);
                    clearBtn.setEnabled(false);
                    busyPnl.start(false);

                    indexTable.clear();

                    // search() is expected to update nbrOfHits and nbrOfHitsFuzzy, which done()
                    // reads to decide on the fuzzy question.
                    hitListOTable = search(queryStr, labelSearch, useFilter, false);
                    return hitListOTable;
                }

                @Override
                protected void done() {
                    OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
                    try {
                        // On failure the error is only logged and a null table is passed on to
                        // afterSearch.
                        hitListOTable = get();
                    } catch (Exception ex) {
                        logger.error(ex);
                    }

                    // Inga exakta träffar men fuzzy-träffar finns: fråga användaren
                    if (nbrOfHits.intValue() == 0
                        && nbrOfHitsFuzzy.intValue() > 0) {

                        int answer = displayQuestionDlg(getString("txt_show_fuzzy_hits",
                            queryStr,
                            nbrOfHitsFuzzy.toString()),
                            0);

                        if (answer == 0) {
                            try {
                                hitListOTable = search.getSearchResultOTable(getOrgCodes(), getPremCodes(), getLocCodes());
                            } catch (SQLException e) {
                                displayExceptionDlg(e);
                            }
                            // The fuzzy count becomes the hit count so that the facet step below
                            // runs for the fuzzy result.
                            nbrOfHits = nbrOfHitsFuzzy;
                        } else {
                            //Avbryt kommandot.
                            hitListOTable = null;
                        }
                    }
                    // Fyll hitlistan
                    afterSearch(hitListOTable, labelSearch);

                    // Controls are re-enabled on every path, including failures, so the frame
                    // never stays locked after a search.
                    busyPnl.stop();
                    busyPnl.setText("");
                    searchBtn.setEnabled(true);
                    clearBtn.setEnabled(true);
                    setDefaultBtn(searchBtn);
                    ignoreTextValueChanged = false;
                    // Facets are fetched only when the facet panel is showing and there is at
                    // least one hit.
                    if (facetPanel.isVisible() && nbrOfHits.intValue() > 0) {
                        try {
                            getAndFillFacetData();
                        } catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }

                }
            };
            worker.execute();
        } else // Sök i index
        {
            SwingWorker<OrderedTable<String, CaIndexResCon>, Object> worker =
                new SwingWorker<OrderedTable<String, CaIndexResCon>, Object>() {

                @Override
                protected OrderedTable<String, CaIndexResCon> doInBackground() throws Exception {
                    OrderedTable<String, CaIndexResCon> indexSearchOTable = null;

                    busyPnl.setText(getString("txt_working"));
                    removeDefaultBtn();
                    ignoreTextValueChanged = true;
                    searchBtn.setEnabled(false);
                    clearBtn.setEnabled(false);
                    busyPnl.start(false);

                    indexTable.clear();

                    // An index search fills only the index table; hit counts and facets are left
                    // untouched.
                    indexSearchOTable = indexSearch(queryStr, null);
                    return indexSearchOTable;
                }

                @Override
                protected void done() {
                    OrderedTable<String, CaIndexResCon> indexSearchOTable = null;

                    try {
                        indexSearchOTable = get();
                    } catch (Exception ex) {
                        logger.error(ex);
                    }

                    // Fyll indexlistan
                    afterIndexSearch(indexSearchOTable);

                    busyPnl.stop();
                    busyPnl.setText("");
                    searchBtn.setEnabled(true);
                    clearBtn.setEnabled(true);
                    setDefaultBtn(searchBtn);
                    ignoreTextValueChanged = false;

                }
            };

            worker.execute();

        }
    }

    /** Går till föregående post. */
    void prevBtn_Action() {
        displayMsg(this, ""); // Radera eventuellt gammalt meddelande.
        // Needs currentSelectionint to have been set by a selection in the hit list; an empty
        // selection does nothing.
        if (currentSelectionint.length < 1)return;

        // With one row selected, moving changes the table selection itself. With several rows
        // selected, only the position within that selection moves.
        if (currentSelectionint.length == 1) {

            if (currentSelectionint[0] == 0) {
                displayMsg(this, "Första posten");
                return;
            }

            hitListTable.changeSelection(currentSelectionint[0] - 1, currentSelectionint[0] - 1);
            currentSelectionint = hitListTable.getSelectedRows();

        } else { // Flera träffar valda
            currentRecint--;
            // In the multi-selection case next is still enabled at the last position, unlike in
            // nextBtn_Action, which uses length - 1.
            nextBtn.setEnabled(currentRecint < currentSelectionint.length);
            prevBtn.setEnabled(currentRecint > 0);
        }
        setWaitCursor();
        // The stock flags are cleared so that the stock tabs reload for the new record; they are
        // set again only for the tab refreshed here.
        beenToTabStock = false;
        beenToTabStockSum = false;
        try {
            // Uppdatera den visade fliken för den nya posten.
            switch (searchTabPnl.getSelectedIndex()) {
            case 3:
                setNoOfRes();
                setCatRecordArea(true);
                break;
            case 4:
                setStockList(null);
                setNoOfRes();
                beenToTabStock = true;
                break;
            case 5:
                setTotStockList(null);
                setNoOfRes();
                beenToTabStockSum = true;
                break;
            case 6:
                setQueueList(0);
                break;
            default:
                break;
            } //end switch
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /** Går till nästa post. */
    void nextBtn_Action() {
        displayMsg(this, ""); // Radera eventuellt gammalt meddelande.
        if (currentSelectionint.length < 1)return;

        if (currentSelectionint.length == 1) {
            // On the last row nothing happens and no message is shown, unlike on the first row in
            // prevBtn_Action.
            if (currentSelectionint[0] == (hitListTable.getNumberOfRows() - 1))return; //Redan nederst

            hitListTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            currentSelectionint = hitListTable.getSelectedRows();

        } else
        { // Flera träffar valda
            currentRecint++;
            // Next is disabled once the last record of the multi-selection is reached.
            nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
            prevBtn.setEnabled(currentRecint > 0);
        }
        setWaitCursor();
        beenToTabStock = false;
        beenToTabStockSum = false;
        try {
            // Uppdatera den visade fliken för den nya posten.
            switch (searchTabPnl.getSelectedIndex()) {
            case 3:
                setNoOfRes();
                setCatRecordArea(true);
                break;
            case 4:
                setStockList(null);
                setNoOfRes();
                beenToTabStock = true;
                break;
            case 5:
                setTotStockList(null);
                setNoOfRes();
                beenToTabStockSum = true;
                break;
            case 6:
                setQueueList(0);
                break;
            default:
                break;
            } //end switch
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /** Visar den valda posten i flik 3 när exakt en rad i hitlistan är vald.
     * Körs via <tt>invokeLater()</tt> så att markeringen hunnit uppdateras.
     */
    void hitMultiList_actionPerformed() {

        // Deferred so that the table selection has been updated before it is read.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                currentSelectionint = hitListTable.getSelectedRows();
                // A new selection always starts at its first record.
                currentRecint = 0;

                // Only a single selected row switches straight to the record tab; multi-selections
                // are stepped through with next and prev.
                if (currentSelectionint.length == 1) {
                    try {
                        searchTabPnl.setSelectedIndex(3);
                        // Focus goes to the first enabled button among next, prev and close, so
                        // keyboard users can keep stepping.
                        if (nextBtn.isEnabled())
                            requestFocusInWindow(nextBtn);
                        else if (prevBtn.isEnabled())
                            requestFocusInWindow(prevBtn);
                        else
                            requestFocusInWindow(closeBtn);
                    } catch (Exception e) {
                        displayExceptionDlg(e);
                    }
                }
            }
        });

    }

    /** Öppnar katalogiseringsramen för den valda posten. */
    void catBtn_Action() {
        setWaitCursor();
        try {
            catRecordFrame = (CataloguingRecordFrame) createFrame(this,
                "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class");

            // The record used is the current position within the selection, so this needs a
            // non-empty currentSelectionint.
            CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
            catRecordFrame.setCatalogRecId(sCon.catIdInt);

            catRecordFrame.setVisible(true); //Visa ramen.
        } catch (BTJCreateFrameException bE) {
            // The cursor is reset only on failure; on success the opened frame is expected to take
            // over.
            setDefaultCursor(); //Sätt vanlig markör.
            displayExceptionDlg(bE);
        }
    }

    /** Starta snabbkatalogisering för den valda posten.
     */
    void qCatBtn_Action() {
        setWaitCursor();
        try {
            qCatRecordFrame = (QuickCataloguingFrame) createFrame(this,
                "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");

            CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);

            qCatRecordFrame.setCatRec(sCon.catIdInt.intValue()); //Fyll katalogiseringsramen.
            qCatRecordFrame.setVisible(true); //Visa ramen.

        } catch (BTJCreateFrameException bE) {
            setDefaultCursor(); //Sätt vanlig markör.
            displayExceptionDlg(bE);
        } catch (UpdateCatalogException e) {
            //Inga åtgärder behöver vidtas.
        }
    }
}
