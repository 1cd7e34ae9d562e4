package se.obteza.humlan.catalogue;
import java.awt.Component;
import java.awt.Container;
import java.sql.SQLException;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaUserSearchQueries;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.Resource;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Advanced search frame. It owns the database helper objects, the localized header arrays for its
 * tables and a REST client plus JAXB context set up once per frame.
 */
public class AdvSearchFrame
    extends BookitJFrame {

    private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
    private CaBooking booking;
    private CaCatRec catRec;
    private CaLitCat caLitCat;
    private SyFormatMarc syFormatMarc;
    private CaSearch search;
    private CaIndexAuth indexAuth;
    private Copy copy;
    private CaAdvSearchParam searchParam;
    private CatalogType catalogType;
    private Resource caResource;
    private GeAddrConn geAddrConn;
    private CaStorageOrder caStorageOrder;
    private CiDebt ciDebt;
    private ImageSupplier imageSupplier;
    private CaUserSearchQueries caUserSearchQueries;
    private CaLexeme caLexeme;
    private SyGeMsgFormLayout syGeMsgFormLayout;
    /**
     * Decides whether the stock tables get an eleventh floating-location column. initTexts reads
     * it when sizing the header arrays, so it must hold its final value before initTexts runs.
     * Changing it afterwards does not resize arrays that were already built.
     */
    private boolean MODULE_FLOATING_LOC = false;
    private String getCatRecStr;
    private String savingSettingsStr;
    private String settingsSavedStr;
    private String searchStr;
    private String getCollStr;
    private String getCollSumStr;
    private String getReqQueueStr;
    private String pushAddBtnStr;
    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;
    private String txtCannotMerge;
    private String lbl_delimit_search;
    private String btn_hide_settings;
    private String btn_hide_facets;
    private String btn_show_settings;
    private String btn_show_facets;
    private ClientConfig config;
    private Client client;
    private JLabel catIdLbl = new JLabel();
    private JLabel catExtIdLbl = new JLabel();
    private JPanel settingsBorderPnl = new JPanel();
    private JLabel paramLbl = new JLabel();
    private JLabel valueLbl = new JLabel();
    private JPanel currSettingsBorderPnl = new JPanel();
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton toggleSaveBtn = new DefaultActionButton();
    private JButton latestCatalogBtn = new DefaultActionButton();
    private JLabel numOfReservationsLbl = new JLabel();
    private JButton searchBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
    private JLabel queryHistoryLbl = new JLabel();
    private JLabel queryLbl = new JLabel();
    private JLabel lableQueryLbl = new JLabel();
    private JLabel rowLbl = new JLabel();
    private JLabel nbrOfHitsLbl = new JLabel();
    private JButton printBtn = new DefaultActionButton();
    private JButton urlBtn = new DefaultActionButton();
    private JButton resourceBtn = new DefaultActionButton();
    private JButton orderBtn = new DefaultActionButton();
    private JButton cat1Btn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton q1CatBtn = new DefaultActionButton();
    private JButton q2CatBtn = new DefaultActionButton();
    private JButton locateBtn = new DefaultActionButton();
    private JLabel nbrOfResLbl0 = new JLabel();
    private JLabel nbrOfResLbl1 = new JLabel();
    private JLabel nbrOfResLbl2 = new JLabel();
    private JLabel branchLbl = new JLabel();
    private JLabel nbrOfResLbl3 = new JLabel();
    private BorrowerJButton borrInfoBtn = new BorrowerJButton();
    private JButton modReqBtn = new DefaultActionButton();
    private JButton delReqBtn = new DefaultActionButton();
    private JButton reqBtn = new DefaultActionButton();
    private JButton copyBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton mergeBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JButton hideShowSettingsBtn = new DefaultActionButton();
    private JButton showSerialBtn = new DefaultActionButton();
    private JButton backBtn = new DefaultActionButton();
    private JMenuItem removeAllMenuItem = new JMenuItem();
    private JButton pickupBtn = new DefaultActionButton();
    private JButton localizeManyBtn = new DefaultActionButton();
    private JCheckBox useHistFliterChkBx = new JCheckBox();
    private String[] indexHeaders;
    private String[] totStockHeaders;
    private String[] queueHeaders;
    private String[] hitListHeaders;
    private String[] stockHeaders;
    private String[] searchHistHeaders;
    private String[] facetMediaTypeHeaders;
    private String[] facetPublYearHeaders;
    private String[] facetLanguageHeaders;
    private String[] facetAuthorHeaders;
    private String[] facetLocMarcHeaders;
    private String[] hitListHeadersTooltip;
    private String[] stockHeadersTooltip;
    private String[] queueHeadersTooltip;
    private String[] mainTabHeaders;
    private String[] tabHeaders;
    private JAXBContext jc = null;

    /**
     * Removes all components of type AbstractButton from container.
     */
    private static void removeComboBoxButton(Container container) {

        // getComponents returns an array taken before the loop, so removing components while
        // iterating does not skip entries.
        Component[] components = container.getComponents();

        for (Component component : components)
            if (component instanceof AbstractButton)
                container.remove(component);
    }

    /**
     * Loads every user-visible string and header array. The array positions are column and tab
     * indexes, so reordering an entry moves that column's label and tooltip.
     */
    public void initTexts() {

        removeAllMenuItem.setText(getString("lbl_empty_basket"));
        // Starts at "0" until a count is shown.
        numOfReservationsLbl.setText("0");
        modReqBtn.setText(getString("btn_modify_open"));

        settingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings")));
        currSettingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings_curr")));

        mainTabHeaders          = new String[2];
        mainTabHeaders[0]       = getString("head_adv_search");
        mainTabHeaders[1]       = getString("head_sru_search");

        // Positions 0 to 6 fix the tab order: hit list, index search, history, record, stock,
        // stock summary, request queue.
        tabHeaders              = new String[7];
        tabHeaders[0]           = getString("head_hitlist");
        tabHeaders[1]           = getString("head_index_search");
        tabHeaders[2]           = getString("head_search_history");
        tabHeaders[3]           = getString("head_record");
        tabHeaders[4]           = getString("head_stock");
        tabHeaders[5]           = getString("head_stock_sum");
        tabHeaders[6]           = getString("head_request_queue");

        // The trailing comment on each entry gives the column index it labels, from 1 to 9. Index
        // 0 is the row number.
        hitListHeaders          = new String[10];
        hitListHeaders[0]       = getString("head_row_number");
        hitListHeaders[1]       = getString("head_sign");       /*"Sign /1*/
        hitListHeaders[2]       = getString("head_author");     /*"Author /2*/
        hitListHeaders[3]       = getString("head_title");      /*"Title /3*/
        hitListHeaders[4]       = getString("head_edition");    /*"Ed /4*/
        hitListHeaders[5]       = getString("head_year");       /*"Year /5*/
        hitListHeaders[6]       = getString("head_available_short"); /*"Avail. 6*/
        hitListHeaders[7]       = getString("head_media_type"); /*"Type /7*/
        hitListHeaders[8]       = getString("head_read_order_short");   /*"RO 8*/
        hitListHeaders[9]       = getString("head_ill");        /*"ILL 9*/

        searchHistHeaders       = new String[5];
        searchHistHeaders[0]    = getString("head_row_number");
        searchHistHeaders[1]    = getString("head_search_query");
        searchHistHeaders[2]    = getString("head_search_query_and_hist_filter");
        searchHistHeaders[3]    = getString("head_hits");
        searchHistHeaders[4]    = getString("head_save");

        // Holds 11 entries when MODULE_FLOATING_LOC is set and 10 otherwise. Index 10 exists only
        // in the 11-entry case.
        stockHeaders            = new String[MODULE_FLOATING_LOC ? 11 : 10];
        stockHeaders[0]         = getString("head_dept");
        stockHeaders[1]         = getString("head_loc");
        stockHeaders[2]         = getString("head_copy_type");
        stockHeaders[3]         = getString("head_circ_cat");
        stockHeaders[4]         = getString("head_sign");
        stockHeaders[5]         = getString("head_status_code");
        stockHeaders[6]         = getString("head_due_date2");
        stockHeaders[7]         = getString("head_pubnbr");
        stockHeaders[8]         = getString("head_lbl_no");
        stockHeaders[9]         = getString("head_stock_note");
        if (MODULE_FLOATING_LOC)
            stockHeaders[10]    = getString("head_floating_short");

        totStockHeaders         = new String[7];
        totStockHeaders[0]      = getString("head_dept2");
        totStockHeaders[1]      = getString("head_loc2");
        totStockHeaders[2]      = getString("head_no_copies");
        totStockHeaders[3]      = getString("head_no_in");
        totStockHeaders[4]      = getString("head_due_date2");
        totStockHeaders[5]      = getString("head_no_ordered");
        totStockHeaders[6]      = getString("head_est_delivery");

        queueHeaders            = new String[10];
        queueHeaders[0]         = getString("head_no");
        queueHeaders[1]         = getString("head_borrower");
        queueHeaders[2]         = getString("head_requested");
        queueHeaders[3]         = getString("head_caught_date");
        queueHeaders[4]         = getString("head_caught_at");
        queueHeaders[5]         = getString("head_responsible");
        queueHeaders[6]         = getString("head_get_booking_at");
        queueHeaders[7]         = getString("head_pubnbr");
        queueHeaders[8]         = getString("head_copy_res");
        queueHeaders[9]         = getString("head_message_exists");

        indexHeaders            = new String[2];
        indexHeaders[0]         = getString("head_index_search");
        indexHeaders[1]         = getString("head_hits");

        facetMediaTypeHeaders    = new String[2];
        facetMediaTypeHeaders[0] = getString("head_media_type");
        // A single space, not an empty string, labels the second facet column. The same pattern is
        // used for every facet header below.
        facetMediaTypeHeaders[1] = " ";

        facetPublYearHeaders     = new String[2];
        facetPublYearHeaders[0]   = getString("head_year");
        facetPublYearHeaders[1]   = " ";

        facetLanguageHeaders    = new String[2];
        facetLanguageHeaders[0] = getString("head_language");
        facetLanguageHeaders[1] = " ";

        facetAuthorHeaders      = new String[2];
        facetAuthorHeaders[0] = getString("head_author");
        facetAuthorHeaders[1] = " ";

        facetLocMarcHeaders      = new String[2];
        facetLocMarcHeaders[0] = getString("head_sign");
        facetLocMarcHeaders[1] = " ";

        // Sparse array that matches hitListHeaders in length. Only the abbreviated columns 6, 8
        // and 9 get a tooltip, and every other entry stays null.
        hitListHeadersTooltip       = new String[10];
        hitListHeadersTooltip[6] = getString("head_available");
        hitListHeadersTooltip[8] = getString("head_read_order");
        hitListHeadersTooltip[9] = getString("head_ill2");

        // Must stay the same length as stockHeaders, so it uses the same MODULE_FLOATING_LOC
        // condition. Only index 9, and index 10 when present, are filled.
        stockHeadersTooltip           = new String[MODULE_FLOATING_LOC ? 11 : 10];
        stockHeadersTooltip[9]        = getString("head_pren_note");
        if (MODULE_FLOATING_LOC)
            stockHeadersTooltip[10]   = getString("head_floating");

        // Same length as queueHeaders. Only the copy-reservation and message columns, 8 and 9,
        // have tooltips.
        queueHeadersTooltip           = new String[10];
        queueHeadersTooltip[8]        = getString("txt_copy_reservation");
        queueHeadersTooltip[9]        = getString("head_message_exists2");

        catIdLbl.setText(getString("lbl_catalogue_id"));
        catExtIdLbl.setText(getString("lbl_ext_catalogue_id"));
        paramLbl.setText(getString("lbl_choose_limit"));
        valueLbl.setText(getString("lbl_limit_to"));
        queryHistoryLbl.setText(getString("lbl_query_history"));
        queryLbl.setText(getString("lbl_search_query"));
        lableQueryLbl.setText(getString("lbl_label_no"));
        rowLbl.setText(getString("lbl_row_no"));
        nbrOfHitsLbl.setText(getString("lbl_nof_hits"));
        // All four reservation-count labels share one text.
        nbrOfResLbl0.setText(getString("lbl_nbr_of_res"));
        nbrOfResLbl1.setText(getString("lbl_nbr_of_res"));
        nbrOfResLbl2.setText(getString("lbl_nbr_of_res"));
        nbrOfResLbl3.setText(getString("lbl_nbr_of_res"));
        branchLbl.setText(getString("lbl_org"));
        searchBtn.setText(getString("btn_search2"));
        clearBtn.setText(getString("btn_clear"));
        defaultFilterBtn.setText(getString("btn_set_default"));
        saveBtn.setText(getString("btn_save"));
        getFilterBtn.setText(getString("btn_get_filter"));
        saveAsBtn.setText(getString("btn_save_as"));
        // One button carries the text for both saving and not saving.
        toggleSaveBtn.setText(getString("btn_save_do_not_save"));
        cat2Btn.setText(getString("btn_cataloguing_open"));
        q1CatBtn.setText(getString("btn_cataloguing_quick_open"));
        q2CatBtn.setText(getString("btn_cataloguing_quick_open"));
        resourceBtn.setText(getString("btn_resource_open"));
        orderBtn.setText(getString("btn_send_to"));
        urlBtn.setText(getString("btn_url_open"));
        reqBtn.setText(getString("btn_request_open"));
        copyBtn.setText(getString("btn_copy_open"));
        locateBtn.setText(getString("btn_locate_open"));
        closeBtn.setText(getString("btn_close"));
        delReqBtn.setText(getString("btn_del"));
        printBtn.setText(getString("btn_print_open"));
        cat1Btn.setText(getString("btn_cataloguing_open"));
        backBtn.setText(getString("btn_back"));
        getCatRecStr = getString("txt_getting_cat_record");
        savingSettingsStr = getString("txt_saving_settings");
        settingsSavedStr = getString("txt_settings_saved");
        searchStr = getString("txt_searching");
        getCollStr = getString("txt_getting_coll");
        getCollSumStr = getString("txt_getting_coll_sum");
        getReqQueueStr = getString("txt_getting_request_queue");
        pushAddBtnStr = getString("txt_push_add_btn");
        kifChoiceStr = getString("txt_pur");
        illChoiceStr = getString("txt_ill");
        peChoiceStr = getString("txt_pe");
        lbl_delimit_search = getString("lbl_delimit_search");
        mergeBtn.setText(getString("btn_merge_records"));
        getAllHitsBtn.setText(getString("btn_get_all"));
        txtCannotMerge = getString("txt_cannot_merge");
        pickupBtn.setText(getString("btn_get_open"));
        localizeManyBtn.setText(getString("btn_relocate_open"));
        useHistFliterChkBx.setText(getString("txt_search_width_history_filter"));
        btn_hide_settings = getString("btn_hide_settings");
        btn_hide_facets = getString("btn_hide_facets");
        btn_show_settings = getString("btn_show_settings");
        btn_show_facets = getString("btn_show_facets");
        // Both toggle buttons start with their "hide" text. The "show" strings are kept in fields
        // so the text can be swapped later without another lookup.
        hideShowFacetsBtn.setText(btn_hide_facets);
        hideShowSettingsBtn.setText(btn_hide_settings);
        showSerialBtn.setText(getString("btn_serial"));
        latestCatalogBtn.setText(getString("btn_latest"));
    }

    /**
     * One-time setup of the frame's standard buttons and its REST client and JAXB context.
     */
    private void initBTJOnce() {

        // closeBtn is registered both as the close button and as the cancel button, so both
        // actions go through it.
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setClearBtn(clearBtn);
        setBorrowerBtn(borrInfoBtn);

        // One Jersey client is built from this config and kept for the life of the frame.
        config = new ClientConfig();
        client = ClientBuilder.newClient(config);

        // A failure here is only logged. jc then stays null, so any later use of it has to cope
        // with null.
        try {
            jc = JAXBContext.newInstance("generated");
        } catch (JAXBException e) {
            logger.error("Failed to create JAXBContext instance.", e);
        }
    }

    /**
     * Creates the connection first, then every helper on that same connection. If a constructor
     * throws SQLException or ConnectionException, the helpers after it are left unassigned.
     */
    private void initDBConn()
        throws SQLException,
               ConnectionException {

        // Must come first, because every helper below takes this connection in its constructor.
        dbConn 			= new DBConn(this);
        searchParam     = new CaAdvSearchParam(dbConn);
        search          = new CaSearch(dbConn);
        indexAuth       = new CaIndexAuth(dbConn);
        syFormatMarc    = new SyFormatMarc(dbConn);
        booking         = new CaBooking(dbConn);
        catRec          = new CaCatRec(dbConn);
        caLitCat        = new CaLitCat(dbConn);
        catalogType     = new CatalogType(dbConn);
        caResource      = new Resource(dbConn);
        geAddrConn      = new GeAddrConn(dbConn);
        caStorageOrder  = new CaStorageOrder(dbConn);
        ciDebt          = new CiDebt(dbConn);
        imageSupplier   = new ImageSupplier(dbConn);
        caUserSearchQueries = new CaUserSearchQueries(dbConn);
        caLexeme        = new CaLexeme(dbConn);
        copy            = new Copy(dbConn);
        syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
        borrower        = new Borrower(dbConn);
        geOrgMsgTxt     = new GeOrgMsgTxt(dbConn);
        copyLabel       = new CaCopyLabel(dbConn);

    }

}
