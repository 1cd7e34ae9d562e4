package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.sql.SQLException;
import java.util.ArrayList;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.tree.DefaultTreeModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * The advanced catalogue search window, with the search, hit list, index,
 * history, catalogue record, stock and request tabs.
 */
public class AdvSearchFrame extends BookitJFrame{

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
    private static final Integer MAX_COVER_ICON_WIDTH = 100;
    private boolean MODULE_STORAGE_ORDER = false;
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private String lbl_delimit_search;
    Timer queryTxtFldTimer;
    private boolean   haveStandardFilter = false,
                      isQuickCatalogingAllowed = false,
                      isCatalogingAllowed = false,
                      isLocateAllowed = false,
                      isRequestAllowed = false,
                      isCaExternalDBAllowed = false,
                      showMediaTypeFacet = true,
                      showPublYearFacet = true,
                      showLanguageFacet = false,
                      showAuthorFacet = false,
                      showLocMarcFacet = false;
    private ArrayList<Integer> paramTypesList;
    private DefaultTreeModel treeModel;
    private JTree settingsTree = new JTree();
    private SruSearchPnl sruSearchPnl;
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel(), facetBusyPnl = new WorkingCancelJPanel();
    private JPanel mainLeftPnl = new JPanel(), mainRightPnl = new JPanel();
    private JLabel catIdLbl = new JLabel(),  catExtIdLbl = new JLabel();
    private JTextField catIdTxtFld = new JTextField(), catExtIdTxtFld = new JTextField();
    private JPanel settingsBorderPnl = new JPanel();
    private JLabel paramLbl = new JLabel(), valueLbl = new JLabel();
    private BookitJComboBox paramChoice = new BookitJComboBox();
    private JComboBox<String> valueChoice = new JComboBox<String>();
    private JComboBox<String> queryTypeChoice = new JComboBox<String>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JPanel currSettingsBorderPnl = new JPanel();
    private JButton defaultFilterBtn = new DefaultActionButton(), saveBtn = new DefaultActionButton(),
            getFilterBtn = new DefaultActionButton(), saveAsBtn = new DefaultActionButton(),
            toggleSaveBtn = new DefaultActionButton(), latestCatalogBtn = new DefaultActionButton();
    private JLabel numOfReservationsLbl = new JLabel();
    private JLabel reservationBasketImgViewer = new JLabel();
    private JTabbedPane mainTabPnl = new JTabbedPane(),
            searchTabPnl = new JTabbedPane();
    // gui
    private JPanel settingMainPanel = new JPanel(),
                   searchPnl = new JPanel(),
                   searchHistPnl = new JPanel(),
                   indexSearchResultPnl = new JPanel(),
                   facetPanel = new JPanel();
    private JTextField queryTxtFld;
    private JComboBox<String[]> queryChoice = new JComboBox<String[]>();
    private JTextField lableQueryTxtFld = new JTextField();
    private JButton searchBtn = new DefaultActionButton(),
            clearBtn = new DefaultActionButton();
    private JLabel queryLbl = new JLabel(), lableQueryLbl = new JLabel();
    private JPanel hitListPnl = new JPanel();
    private JLabel rowLbl = new JLabel();
    private JTextField rowTxtFld = new JTextField();
    private JLabel nbrOfHitsLbl = new JLabel();
    private JTextField nbrOfHitsTxtFld = new JTextField();
    private JButton printBtn = new DefaultActionButton();
    private JPanel catRecordPnl = new JPanel();
    private JComboBox<String> formatChoice = new JComboBox<String>();
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JLabel catalogRecordImage = new JLabel("", JLabel.LEFT);
    private JEditorPane catalogRecordLink = new JEditorPane("text/html", "");
    private JScrollPane catRecordScrollPane;
    private JButton urlBtn = new DefaultActionButton(),
            resourceBtn = new DefaultActionButton(),
            orderBtn = new DefaultActionButton();
    private JComboBox<String> sendToChoice = new JComboBox<String>();
    private JButton cat1Btn = new DefaultActionButton(),
            cat2Btn = new DefaultActionButton(),
            q1CatBtn = new DefaultActionButton(),
            q2CatBtn = new DefaultActionButton(),
            locateBtn = new DefaultActionButton();
    private JPanel stockPnl = new JPanel(), stockButtonPnl = new JPanel();
    private BookitJTextField catRecTxtFld1 = new BookitJTextField();
    private JLabel nbrOfResLbl0 = new JLabel();
    private JTextField nbrOfResTxtFld0 = new JTextField();
    private String[] mainTabHeaders;

    public AdvSearchFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The order of the init calls matters. The layout code below reads paramTypeGroupsOrdTab,
        // treeModel, tabHeaders, mainTabHeaders, lbl_delimit_search and the permission and facet
        // flags. These must already be set before that code runs, and paramTypeGroupsOrdTab must
        // not be null when its size is read.
        this.initBTJOnce();
        this.initBTJ();
        createTables();
        setLayout(new MigLayout("fill, insets 10"));
        // The frame opens at 1024x620, and the same values are set as the minimum, so it can grow
        // but never shrink below its first size.
        setSize(1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
        sruSearchPnl = new SruSearchPnl(this);
        settingMainPanel.setLayout(new MigLayout("fill", "0[]0[]0", "0[]0"));
        mainLeftPnl.setLayout(new MigLayout("fill", "5[]0"));
        settingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        // add all to main left
        mainLeftPnl.add(settingsBorderPnl, "wrap, width 190!");
        // settings
        settingsBorderPnl.add(paramLbl, "wrap");
        // The combos are fixed at 177 px so they fit inside the 190 px settings column, with its 5
        // px left gap.
        settingsBorderPnl.add(paramChoice, "wrap, width 177!");
        settingsBorderPnl.add(valueLbl, "wrap");
        settingsBorderPnl.add(valueChoice, "wrap, width 177!");
        // add
        JPanel addDelBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
        addDelBtnPanel.add(addBtn);
        addDelBtnPanel.add(delBtn);
        mainLeftPnl.add(addDelBtnPanel, "alignx center, wrap");
        // tree
        currSettingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        // The tree gets whatever treeModel holds at this point. Assigning a new model to the field
        // later does not reach the tree unless setModel is called again.
        settingsTree.setModel(treeModel);
        JScrollPane currSettingsScroller = new JScrollPane(settingsTree);
        currSettingsBorderPnl.add(currSettingsScroller, "width 177!, growy, pushy");
        mainLeftPnl.add(currSettingsBorderPnl, "wrap, width 190!, growy, pushy");
        // lower buttons
        JPanel bottomBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
        bottomBtnPanel.add(defaultFilterBtn);
        bottomBtnPanel.add(saveBtn, "wrap");
        bottomBtnPanel.add(getFilterBtn);
        bottomBtnPanel.add(saveAsBtn, "wrap");
        mainLeftPnl.add(bottomBtnPanel, "alignx center, wrap");
        // Save and Save As start disabled. Default filter is enabled only when a standard filter
        // exists, and Get filter only when at least one saved parameter group was loaded.
        saveBtn.setEnabled(false);
        saveAsBtn.setEnabled(false);
        defaultFilterBtn.setEnabled(haveStandardFilter);
        getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
        settingMainPanel.add(mainLeftPnl, "hidemode 3, growy, pushy");
        mainRightPnl.setLayout(new MigLayout("fill", "[pref!][pref!][pref!][pref!][grow, fill][pref!][pref!][pref!][pref!][pref!]", "[pref!][grow, fill][pref!]"));
        searchPnl.setLayout(new MigLayout("fill", "[pref!][pref!][pref!][pref!][grow, fill]", "[pref!][pref!]"));
        searchPnl.add(queryLbl, "width 80!");
        queryLbl.setLabelFor(queryChoice);
        searchPnl.add(queryChoice, "width 500!");
        // The query combo must be editable before its editor is fetched further down. That editor
        // is the text field used for typing and key handling.
        queryChoice.setEditable(true);
        queryChoice.setRenderer(new SuggestionListCellRender());
        // The arrow button is removed, so the combo looks like a plain text field that still shows
        // its suggestion list.
        removeComboBoxButton(queryChoice);
        searchPnl.add(queryTypeChoice, "span 2");
        searchPnl.add(dummy5, "wrap");
        searchPnl.add(lableQueryLbl, "width 80!");
        lableQueryLbl.setLabelFor(lableQueryTxtFld);
        searchPnl.add(lableQueryTxtFld, "width 500!");
        searchBtn.setEnabled(false);
        searchPnl.add(searchBtn);
        clearBtn.setEnabled(false);
        searchPnl.add(clearBtn);
        searchPnl.add(dummy6);
        mainRightPnl.add(searchPnl, "wrap, growx, pushx, span 10");
        mainRightPnl.add(searchTabPnl, "wrap, grow, push, span 10");
        // hitlist
        hitListPnl.setLayout(new MigLayout("fill"));
        // The tabs are added in tabHeaders order 0 to 6: hit list, index, history, record, stock,
        // total stock, request queue. The tab indexes therefore follow this order.
        searchTabPnl.addTab(tabHeaders[0], hitListPnl);
        JPanel hitListFacetPanel = new JPanel(new MigLayout("fill, ins 0"));
        hitListScrollPane = new JScrollPane(hitListTable);
        hitListFacetPanel.add(hitListScrollPane, "grow, push");
        // facets
        facetPanel.setBorder(BorderFactory.createTitledBorder(lbl_delimit_search));
        facetPanel.setLayout(new MigLayout("fill, ins 0"));

        facetPanel.add(facetBusyPnl, "hidemode 3, wrap");
        facetBusyPnl.setVisible(false);

        facetPanel.add(backBtn, "hidemode 3, align right,wrap");
        backBtn.setEnabled(false);

        facetMediaTypeScrollPane = new JScrollPane(facetMediaTypeTable);
        facetPanel.add(facetMediaTypeScrollPane, "hidemode 3, wrap");

        facetPublYearScrollPane = new JScrollPane(facetPublYearTable);
        facetPanel.add(facetPublYearScrollPane, "hidemode 3, wrap");

        facetLanguageScrollPane = new JScrollPane(facetLanguageTable);
        facetPanel.add(facetLanguageScrollPane, "hidemode 3, wrap");

        facetAuthorScrollPane = new JScrollPane(facetAuthorTable);
        facetPanel.add(facetAuthorScrollPane, "hidemode 3, wrap");

        facetLocMarcScrollPane = new JScrollPane(facetLocMarcTable);
        facetPanel.add(facetLocMarcScrollPane, "hidemode 3, wrap");

        // Each facet table shows only when its flag is set. hidemode 3 frees the space of hidden
        // facets.
        facetMediaTypeScrollPane.setVisible(showMediaTypeFacet);
        facetPublYearScrollPane.setVisible(showPublYearFacet);
        facetLanguageScrollPane.setVisible(showLanguageFacet);
        facetAuthorScrollPane.setVisible(showAuthorFacet);
        facetLocMarcScrollPane.setVisible(showLocMarcFacet);
        
        // add facetpanel to hitlist
        hitListFacetPanel.add(facetPanel, "w 165!, hidemode 3");
        // The whole facet column is shown only if at least one facet is enabled. Otherwise it
        // would be an empty bordered box.
        facetPanel.setVisible(showMediaTypeFacet || showPublYearFacet || showLanguageFacet || showAuthorFacet || showLocMarcFacet);
        hitListPnl.add(hitListFacetPanel, "wrap, grow, push, span 12");
        JPanel buttonPnl = new JPanel(new MigLayout("fill, ins 0"));
        JPanel leftButtonPnl = new JPanel(new MigLayout("fill, ins 0"));
        leftButtonPnl.add(nbrOfHitsLbl);
        nbrOfHitsTxtFld.setEditable(false);
        nbrOfHitsLbl.setLabelFor(nbrOfHitsTxtFld);
        leftButtonPnl.add(nbrOfHitsTxtFld, "width 40:40:70");
        leftButtonPnl.add(rowLbl);
        rowLbl.setLabelFor(rowTxtFld);
        leftButtonPnl.add(rowTxtFld, "width 30:30:70");
        getAllHitsBtn.setEnabled(false);
        leftButtonPnl.add(getAllHitsBtn);
        leftButtonPnl.add(showSerialBtn);
        showSerialBtn.setEnabled(false);
        JPanel rightButtonPnl = new JPanel(new MigLayout("fill, ins 0"));
        mergeBtn.setEnabled(false);
        rightButtonPnl.add(mergeBtn);
        rightButtonPnl.add(cat1Btn);
        cat1Btn.setEnabled(false);
        rightButtonPnl.add(q1CatBtn);
        q1CatBtn.setEnabled(false);
        rightButtonPnl.add(printBtn);
        rightButtonPnl.add(hideShowFacetsBtn, "hidemode 3");
        buttonPnl.add(leftButtonPnl);
        buttonPnl.add(rightButtonPnl, "align right");
        hitListPnl.add(buttonPnl, "growx, pushx");
        // The facet toggle button follows the same rule as the facet column, so it never toggles
        // an empty panel.
        hideShowFacetsBtn.setVisible(showMediaTypeFacet || showPublYearFacet || showLanguageFacet || showAuthorFacet || showLocMarcFacet);
        // index
        indexSearchResultPnl.setLayout(new MigLayout("fill"));
        searchTabPnl.addTab(tabHeaders[1], indexSearchResultPnl);
        indexScrollPane = new JScrollPane(indexTable);
        indexSearchResultPnl.add(indexScrollPane, "grow, push");
        // searchhist
        searchHistPnl.setLayout(new MigLayout("fill"));
        searchTabPnl.addTab(tabHeaders[2], searchHistPnl);
        searchHistScrollPane = new JScrollPane(searchHistTable);
        searchHistPnl.add(searchHistScrollPane, "wrap, grow, push, span 2");
        searchHistPnl.add(useHistFliterChkBx);
        useHistFliterChkBx.setSelected(true);
        searchHistPnl.add(toggleSaveBtn, "align right");
        // catrecord
        catRecordPnl.setLayout(new MigLayout("fill"));
        searchTabPnl.addTab(tabHeaders[3], catRecordPnl);
        JPanel catRecordButtonsTopPnl = new JPanel(new MigLayout("fill", "0[][][][][][grow, fill][][]0", "0[]0"));
        catRecordButtonsTopPnl.add(formatChoice);
        catRecordButtonsTopPnl.add(catIdLbl);
        catIdTxtFld.setEditable(false);
        catIdLbl.setLabelFor(catIdTxtFld);
        catRecordButtonsTopPnl.add(catIdTxtFld, "width 60!");
        catRecordButtonsTopPnl.add(catExtIdLbl);
        catExtIdTxtFld.setEditable(false);
        catExtIdLbl.setLabelFor(catExtIdTxtFld);
        catRecordButtonsTopPnl.add(catExtIdTxtFld, "width 60!");
        catRecordButtonsTopPnl.add(dummy0, "width 10:max:max");
        catRecordButtonsTopPnl.add(nbrOfResLbl0);
        nbrOfResTxtFld0.setEditable(false);
        nbrOfResLbl0.setLabelFor(nbrOfResTxtFld0);
        catRecordButtonsTopPnl.add(nbrOfResTxtFld0, "width 40!");
        catRecordPnl.add(catRecordButtonsTopPnl, "span 2, wrap");
        catRecordScrollPane = new JScrollPane(catRecordJEditPane);
        catRecordPnl.add(catRecordScrollPane, "grow, push, span 9, split 2");
        JPanel imagePanel = new JPanel(new MigLayout("nogrid"));
        // The cover column is the maximum icon width plus 5, so 100 + 5 = 105 px fixed.
        imagePanel.add(catalogRecordImage, "width " + (MAX_COVER_ICON_WIDTH + 5) + "!, wrap");
        catalogRecordLink.setOpaque(false);
        catalogRecordLink.setEditable(false);
        catalogRecordLink.addHyperlinkListener(
                new HyperlinkListener() {
                                    @Override
                                    public void hyperlinkUpdate(HyperlinkEvent event) {
                                    // Only a click on a link opens the browser. Hover events are
                                    // ignored. A browser launch that fails is logged, not shown to
                                    // the user.
                                    if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
                                        try {
                                            GlobalInfo.launchBrowser(event.getURL().toExternalForm(), false);
                                        } catch (BTJBrowserException e) {
                                            logger.error("Failed to launch browser.", e);
                                        }
                                    }
                                    }
                                });
        imagePanel.add(catalogRecordLink, "wrap");
        catRecordPnl.add(imagePanel,"wrap");
        JPanel catRecordButtonsDownPnl = new JPanel(new MigLayout("nogrid, fillx"));
        catRecordButtonsDownPnl.add(urlBtn);
        catRecordButtonsDownPnl.add(dummy7, "growx, pushx");
        catRecordButtonsDownPnl.add(resourceBtn);
        catRecordButtonsDownPnl.add(orderBtn);
        catRecordButtonsDownPnl.add(sendToChoice);
        catRecordButtonsDownPnl.add(dummy8, "growx, pushx");
        catRecordButtonsDownPnl.add(cat2Btn);
        cat2Btn.setEnabled(isCatalogingAllowed);
        catRecordButtonsDownPnl.add(q2CatBtn);
        q2CatBtn.setEnabled(isQuickCatalogingAllowed);
        catRecordButtonsDownPnl.add(locateBtn);
        locateBtn.setEnabled(isLocateAllowed);
        catRecordPnl.add(catRecordButtonsDownPnl, "growx, pushx");
        // stock
        stockPnl.setLayout(new MigLayout("fill"));
        searchTabPnl.addTab(tabHeaders[4], stockPnl);
        catRecTxtFld1.setEditable(false);
        stockPnl.add(catRecTxtFld1, "growx, pushx");
        catRecTxtFld1.setBackground(new Color(GlobalParams.RECORD_COLOR));
        stockPnl.add(nbrOfResLbl1);
        nbrOfResTxtFld1.setEditable(false);
        nbrOfResLbl1.setLabelFor(nbrOfResTxtFld1);
        stockPnl.add(nbrOfResTxtFld1, "wrap, width 40!");
        JScrollPane stockScrollPane = new JScrollPane(stockTable);
        stockPnl.add(stockScrollPane, "grow, push, wrap, span 3");
        stockButtonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        stockButtonPnl.add(copyBtn, "align right");
        // The pickup and locate-many buttons are added only if their condition holds at build
        // time. A later change in module or permission state does not add them.
        if (MODULE_STORAGE_ORDER) {
            stockButtonPnl.add(pickupBtn, "align right");
        }
        if (!isRestricted("locate_many")) {
            stockButtonPnl.add(localizeManyBtn, "align right");
        }
        stockPnl.add(stockButtonPnl, "span 3, align right, wrap");
        // totstock
        totStockPnl.setLayout(new MigLayout("fill", "[grow, fill][pref!][pref!]", "[pref!][grow, fill][pref!]"));
        searchTabPnl.addTab(tabHeaders[5], totStockPnl);
        catRecTxtFld2.setEditable(false);
        totStockPnl.add(catRecTxtFld2);
        catRecTxtFld2.setBackground(new Color(GlobalParams.RECORD_COLOR));
        totStockPnl.add(nbrOfResLbl2);
        nbrOfResTxtFld2.setEditable(false);
        nbrOfResLbl2.setLabelFor(nbrOfResTxtFld2);
        totStockPnl.add(nbrOfResTxtFld2, "wrap, width 40!");
        JScrollPane totStockScrollPane = new JScrollPane(totStockTable);
        totStockPnl.add(totStockScrollPane, "grow, push, wrap, span 3");
        totStockTotPnl = createTotalsPanel();
        totStockPnl.add(totStockTotPnl, "growx, pushx, span 3");
        // requestqueue
        requestQueuePnl.setLayout(new MigLayout("fill", "[pref!][pref!][grow, fill][pref!][pref!][pref!][pref!]", "[pref!][pref!][grow, fill][pref!]"));
        searchTabPnl.addTab(tabHeaders[6], requestQueuePnl);
        catRecTxtFld3.setEditable(false);
        requestQueuePnl.add(catRecTxtFld3, "growx, pushx, span 5");
        catRecTxtFld3.setBackground(new Color(GlobalParams.RECORD_COLOR));
        requestQueuePnl.add(nbrOfResLbl3);
        nbrOfResTxtFld3.setEditable(false);
        nbrOfResLbl3.setLabelFor(nbrOfResTxtFld3);
        requestQueuePnl.add(nbrOfResTxtFld3, "wrap, width 40!");
        requestQueuePnl.add(upBtn);
        upBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_up.png")));
        requestQueuePnl.add(downBtn);
        downBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_down.png")));
        requestQueuePnl.add(dummy3, "growx, pushx");
        requestQueuePnl.add(branchLbl);
        branchLbl.setLabelFor(branchChoice);
        requestQueuePnl.add(branchChoice, "wrap");
        queueScrollPane = new JScrollPane(queueTable);
        requestQueuePnl.add(queueScrollPane, "grow, push, wrap, span 7");
        requestQueuePnl.add(dummy4, "span 4");
        requestQueuePnl.add(borrInfoBtn, "align right");
        borrInfoBtn.setEnabled(false);
        requestQueuePnl.add(modReqBtn);
        requestQueuePnl.add(delReqBtn);
        reservationBasketImgViewer.setIcon(Tools.getImageIcon("/images/shoppingcart.png"));
        // popup menu
        popMenu.add(removeAllMenuItem);
        removeAllMenuItem.setEnabled(false);
        reservationBasketImgViewer.add(popMenu);
        mainRightPnl.add(hideShowSettingsBtn);
        mainRightPnl.add(reservationBasketImgViewer, "width 40!");
        mainRightPnl.add(numOfReservationsLbl, "width 40!");
        mainRightPnl.add(busyPnl, "align left");
        mainRightPnl.add(dummy1);
        mainRightPnl.add(latestCatalogBtn);
        latestCatalogBtn.setEnabled(false);
        mainRightPnl.add(prevBtn);
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        mainRightPnl.add(nextBtn);
        // A single space keeps the icon-only navigation buttons at a normal button height.
        prevBtn.setText(" ");
        nextBtn.setText(" ");
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        reqBtn.setEnabled(false);
        mainRightPnl.add(reqBtn);
        copyBtn.setEnabled(false);
        mainRightPnl.add(closeBtn);

        settingMainPanel.add(mainRightPnl);
        // Main tab 0 is the local search and tab 1 is the SRU panel. The setEnabledAt(1, ...)
        // calls below rely on this order and must come after both addTab calls.
        mainTabPnl.addTab(mainTabHeaders[0], settingMainPanel);
        mainTabPnl.addTab(mainTabHeaders[1], sruSearchPnl);
        add(mainTabPnl, "grow, push");

        // The SRU tab is enabled or disabled from the SRU_search restriction. Its database button
        // is enabled only when external database access is allowed.
        if (isRestricted("SRU_search")){
            mainTabPnl.setEnabledAt(1, true);
            if (this.isCaExternalDBAllowed)
                sruSearchPnl.sruSrwDatabaseBtn.setEnabled(true);
            else {
                sruSearchPnl.sruSrwDatabaseBtn.setEnabled(false);
            }
        } else {
            mainTabPnl.setEnabledAt(1, false);
        }

        // The window always opens on the hit list tab.
        searchTabPnl.setSelectedIndex(0);
        setPrintBtn(printBtn);
        if (isRequestAllowed) {
            // The DropTarget attaches itself to the basket label, so no reference needs to be
            // kept. Without request permission there is no drop target, and the basket and its
            // count are hidden.
            new DropTarget(reservationBasketImgViewer, DnDConstants.ACTION_COPY, new ReservationTargetListener());
        } else {
            reservationBasketImgViewer.setVisible(false);
            numOfReservationsLbl.setVisible(false);
        }
        // A single SymAction instance handles every button, the row field, the query combo and the
        // timer below. It tells them apart by event source.
        SymAction lSymAction = new SymAction();
        mergeBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        addBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        defaultFilterBtn.addActionListener(lSymAction);
        getFilterBtn.addActionListener(lSymAction);
        saveAsBtn.addActionListener(lSymAction);
        toggleSaveBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        rowTxtFld.addActionListener(lSymAction);
        searchBtn.addActionListener(lSymAction);
        prevBtn.addActionListener(lSymAction);
        nextBtn.addActionListener(lSymAction);
        cat2Btn.addActionListener(lSymAction);
        q1CatBtn.addActionListener(lSymAction);
        q2CatBtn.addActionListener(lSymAction);
        reqBtn.addActionListener(lSymAction);
        upBtn.addActionListener(lSymAction);
        delReqBtn.addActionListener(lSymAction);
        downBtn.addActionListener(lSymAction);
        locateBtn.addActionListener(lSymAction);
        copyBtn.addActionListener(lSymAction);
        modReqBtn.addActionListener(lSymAction);
        urlBtn.addActionListener(lSymAction);
        resourceBtn.addActionListener(lSymAction);
        orderBtn.addActionListener(lSymAction);
        printBtn.addActionListener(lSymAction);
        cat1Btn.addActionListener(lSymAction);
        removeAllMenuItem.addActionListener(lSymAction);
        pickupBtn.addActionListener(lSymAction);
        localizeManyBtn.addActionListener(lSymAction);
        hideShowFacetsBtn.addActionListener(lSymAction);
        hideShowSettingsBtn.addActionListener(lSymAction);
        showSerialBtn.addActionListener(lSymAction);
        queryChoice.addActionListener(lSymAction);
        borrInfoBtn.addActionListener(lSymAction);
        backBtn.addActionListener(lSymAction);
        latestCatalogBtn.addActionListener(lSymAction);
        SymCurrentTab lSymCurrentTab = new SymCurrentTab();
        // The same listener handles both tab panes, for inner tab changes and for switches between
        // local and SRU search.
        searchTabPnl.addChangeListener(lSymCurrentTab);
        mainTabPnl.addChangeListener(lSymCurrentTab);
        SymItem lSymItem = new SymItem();
        paramChoice.addItemListener(lSymItem);
        formatChoice.addItemListener(lSymItem);
        queryTypeChoice.addItemListener(lSymItem);
        valueChoice.addItemListener(lSymItem);
        branchChoice.addItemListener(lSymItem);
        // tree listener
        settingsTree.addTreeSelectionListener(treeNodeListener);
        // The editor component is taken only after setEditable(true). Key and focus listeners go
        // on this text field, not on the combo.
        queryTxtFld = (JTextField)queryChoice.getEditor().getEditorComponent();
        SymKey aSymKey = new SymKey();
        queryTxtFld.addKeyListener(aSymKey);
        lableQueryTxtFld.getDocument().addDocumentListener(new SymText(lableQueryTxtFld));
        // timer
        queryTxtFldTimer = new Timer(1000, lSymAction);
        SymFocus symFocus = new SymFocus();
        queryTxtFld.addFocusListener(symFocus);
        lableQueryTxtFld.addFocusListener(symFocus);
        rowTxtFld.addFocusListener(symFocus);
        SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
        stockTable.addPropertyRequestedListener(lSymPropertyRequested);
        SymMouse aSymMouse = new SymMouse();
        reservationBasketImgViewer.addMouseListener(aSymMouse);
        catRecordJEditPane.addHyperlinkListener(new CatRecordPaneHyperlinkListener());
        // end list
        EndListener eL = new EndListener();
        // Each table listens to its own vertical scrollbar and raises an end event. EndListener
        // uses that event to react when the user scrolls to the bottom of the hit list or index
        // list.
        hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
        hitListTable.addEndEventListener(eL);
        indexScrollPane.getVerticalScrollBar().addAdjustmentListener(indexTable);
        indexTable.addEndEventListener(eL);
        // The list is created before the data loading calls that follow.
        paramTypesList = new ArrayList<Integer>();
        // get data
        getUserSearchQueries();
        defaultFilterBtn_Action();
        // enable/disable tabs
        setEnabelForTabs();
        // RFID reads are fed into the label query field, whose document listener reacts to the
        // inserted text.
        RFIDManager.getInstance().addTextField(lableQueryTxtFld).start();
    }
}
