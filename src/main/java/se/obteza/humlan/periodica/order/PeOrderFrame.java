package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.pe.PeAddressCon;
import se.obteza.humlan.database.pe.PeHandleType;
import se.obteza.humlan.database.pe.PeHandleTypeCon;
import se.obteza.humlan.database.pe.PeLabelCon;
import se.obteza.humlan.database.pe.PePeriodCon;
import se.obteza.humlan.database.pe.PeTitle;
import se.obteza.humlan.database.pe.PeTitleCon;
import se.obteza.humlan.database.pe.order.PeSubDetailCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class act as a container for all components in the Ordering Periodicals
 * module.
 * 
 */
public class PeOrderFrame extends BookitJFrame {

    /**
     * Serial Version UID
     */
    private static final long serialVersionUID = -8448437791381469691L;
    
    private static Logger logger = Logger.getLogger(PeOrderFrame.class);

    private boolean modUserRestricted = false;
    private boolean modRestricted = false;
    private boolean remRestricted = false;
    private boolean addRestricted = false;

    JTabbedPane orderTabPnl = new JTabbedPane();

    JPanel mainPnl = new JPanel();

    PeOrderButtonPnl buttonPnl = null;

    PeOrderSearchPnl searchPnl = null;

    PeOrderHitListPnl hitListPnl = null;

    PeOrderTitlePnl titlePnl = null;

    PeOrderOrderPnl orderPnl = null;

    /**
     * These indices must match the order in which jbInit adds the panels to orderTabPnl: search,
     * hit list, title, order.
     */
    final static int SEARCH_TAB = 0;
    final static int HITLIST_TAB = 1;
    final static int TITLE_TAB = 2;
    final static int ORDER_TAB = 3;

    private List<PropertyChangeListener> listeners = new LinkedList<PropertyChangeListener>();

    static final String PROPERTY_SEARCH_TAB = "PROPERTY_SEARCH_TAB";
    static final String PROPERTY_HITLIST_TAB = "PROPERTY_HITLIST_TAB";
    static final String PROPERTY_TITLE_TAB = "PROPERTY_TITLE_TAB";
    static final String PROPERTY_ORDER_TAB = "PROPERTY_ORDER_TAB";

    static final String EXTERNAL_SEARCH = "EXTERNAL_SEARCH";

    static final String PROPERTY_NEXT_BTN = "PROPERTY_NEXT_BTN";
    static final String PROPERTY_PREV_BTN = "PROPERTY_PREV_BTN";

    private PeOrderSearchQuery peOrderSearchQuery = null;

    private PeTitleCon peTitleCon = null;

    private PePeriodCon pePeriodCon = null;

    private Integer peTitleId = null;

    private Integer catalogueId = null;

    private Integer supplierId = null;

    private Integer periodId = null;

    private Integer subscriptionId = null;

    private Integer yearForDeliveryPlan = null;

    private String titleInformation = "";

    int selectedTab = SEARCH_TAB;

    private Vector<AcRestricted.OrgEntry> departments = null;

    private Vector<AcRestricted.OrgEntry> allowedPremises = null;

    private Vector<AcRestricted.AccountEntry> allowedFundings = null;

    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;

    private OrderedTable<Integer, PeHandleTypeCon> itemManagementOrdTab = null;

    private OrderedTable<Integer, String> circCatOrdTab = null;

    private OrderedTable<Integer, String> circRuleTab = null;

    private OrderedTable<Integer, String> stat1OrdTab = null;

    private OrderedTable<Integer, String> stat2OrdTab = null;

    private Collection<String> orderedByList = null;

    private OrderedTable<Integer, PePeriodCon> pePeriodTab = null;

    private final static int INDENTATION = 100;

    private PeTitleCon printTitleCon;

    private PeLabelCon printPeLabelCon;

    private PeSubDetailCon printPeSubCon;

    private AcSupplierCon printSupCon;

    private PeAddressCon printAddressCon;

    private String country;

    private boolean orderPrinting = true;

    /**
     * The constructor for the PeOrder-frame.
     * 
     * @exception java.sql.SQLException
     * @exception ConnectionException
     * @exception BTJCreateFrameException
     */
    public PeOrderFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        // Create the panels.
        buttonPnl = new PeOrderButtonPnl(this);
        // All panels are created before jbInit, which adds them to the layout, and before initBTJ,
        // which wires their listeners and loads their values.
        searchPnl = new PeOrderSearchPnl(this);
        hitListPnl = new PeOrderHitListPnl(this);
        titlePnl = new PeOrderTitlePnl(this);
        orderPnl = new PeOrderOrderPnl(this);

        try {
            // Any exception from building the layout is logged and rethrown as
            // BTJCreateFrameException, so the frame is never returned half-built.
            jbInit();
        } catch (Exception ex) {
            logger.warn(ex,ex);
            throw new BTJCreateFrameException(ex.getMessage());
        }

        // initBTJ runs after jbInit because it sets tab enabled states, which needs the tabs to
        // already exist.
        initBTJ();

        // Sets the focus and mark the field in the search panel.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            // Focus is requested later on the Event Dispatch Thread, because requesting it during
            // construction, before the frame is shown, would have no effect.
            public void run() {
                searchPnl.titleTxtFld.requestFocusInWindow();
                searchPnl.titleTxtFld.selectAll();
            }
        });
    }

    /**
     * General method to set class holding all periods in a class.
     * 
     * @param periodTable
     *            an ordered table collection.
     */
    public void setPePeriodTab(OrderedTable<Integer, PePeriodCon> periodTable) {

        this.pePeriodTab = periodTable;
    }

    /**
     * General method to get the list of periods.
     * 
     * @return a collection of periods as an OrderedTable instance.
     */
    public OrderedTable<Integer, PePeriodCon> getPePeriodTab() {

        return pePeriodTab;
    }

    /**
     * Builds the layout of the frame.
     */
    void jbInit() throws Exception {

        // The frame starts at its minimum size of 1024 by 620. The minimums are set before the
        // minimum size is enforced.
        setSize(1024, 620);

        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(mainPnl, BorderLayout.CENTER);
        getContentPane().add(buttonPnl, BorderLayout.SOUTH);

        mainPnl.setBorder(BorderFactory.createEmptyBorder(8, 8, 4, 8));
        mainPnl.setLayout(new BorderLayout());
        mainPnl.add(orderTabPnl, BorderLayout.CENTER);
        orderTabPnl.add(searchPnl);
        orderTabPnl.add(hitListPnl);
        orderTabPnl.add(titlePnl);
        orderTabPnl.add(orderPnl);
    }

    /**
     * Sets all text for the components.
     */
    @Override
    public void initTexts() {

        // Tabs.
        orderTabPnl.setTitleAt(SEARCH_TAB, getString("head_search2"));
        orderTabPnl.setTitleAt(HITLIST_TAB, getString("head_hitlist"));
        orderTabPnl.setTitleAt(TITLE_TAB, getString("head_title"));
        orderTabPnl.setTitleAt(ORDER_TAB, getString("head_prenumerations"));

        Map<String, String> buttonTextMap = new HashMap<String, String>();

        // OK, Save and Cancel button.
        buttonTextMap.put("btn_ok", getString("btn_ok"));
        buttonTextMap.put("btn_cancel", getString("btn_cancel"));
        buttonTextMap.put("btn_save", getString("btn_save"));

        buttonPnl.initTexts(buttonTextMap);

        // Search panel.
        Map<String, String> searchTextMap = new HashMap<String, String>();

        searchTextMap.put("lbl_pnl_pe_ccl", getString("lbl_pnl_pe_ccl"));
        searchTextMap.put("lbl_pnl_pe_search", getString("lbl_pnl_pe_search"));
        searchTextMap.put("lbl_pnl_pe_codes", getString("lbl_pnl_pe_codes"));
        searchTextMap.put("lbl_pnl_pe_pren_type", getString("lbl_pnl_pe_pren_type"));

        // Title information.
        searchTextMap.put("lbl_pe_title_info", getString("lbl_pe_title_info"));
        searchTextMap.put("lbl_article_nr", getString("lbl_article_nr"));
        searchTextMap.put("lbl_sisac", getString("lbl_sisac"));
        searchTextMap.put("lbl_ean", getString("lbl_ean"));
        searchTextMap.put("lbl_department", getString("lbl_department"));
        searchTextMap.put("lbl_pe_supp", getString("lbl_pe_supp"));
        searchTextMap.put("lbl_pe_item_management", getString("lbl_pe_item_management"));
        searchTextMap.put("lbl_pe_stat_grp", getString("lbl_pe_stat_grp"));
        searchTextMap.put("lbl_pe_stat_code", getString("lbl_pe_stat_code"));
        searchTextMap.put("lbl_arrival_interval", getString("lbl_arrival_interval"));
        searchTextMap.put("lbl_pe_cust", getString("lbl_pe_cust"));

        // Check boxes with options.
        searchTextMap.put("lbl_chkbx_active", getString("lbl_chkbx_active"));
        searchTextMap.put("lbl_chkbx_finished", getString("lbl_chkbx_finished"));
        searchTextMap.put("lbl_chkbx_expectance", getString("lbl_chkbx_expectance"));

        // Button.
        searchTextMap.put("btn_search2", getString("btn_search2"));
        searchTextMap.put("btn_clear", getString("btn_clear"));

        searchTextMap.put("lbl_year", getString("lbl_year"));
        searchTextMap.put("txt_missing_release_for_year", getString("txt_missing_release_for_year"));
        searchTextMap.put("txt_working", getString("txt_working"));

        searchPnl.initTexts(searchTextMap);

        // Hit list panel.
        Map<String, String> hitTextMap = new HashMap<String, String>();

        hitTextMap.put("btn_show", getString("btn_show"));
        hitTextMap.put("head_title_info", getString("head_title_info"));
        hitTextMap.put("head_signum", getString("head_signum"));
        hitTextMap.put("head_supplier", getString("head_supplier"));
        hitTextMap.put("head_stat1", getString("head_stat1"));
        hitTextMap.put("head_stat2", getString("head_stat2"));
        hitTextMap.put("head_subject", getString("head_subject"));
        hitTextMap.put("head_language", getString("head_language"));

        hitListPnl.initTexts(hitTextMap);

        // Title panel
        Map<String, String> titleTextMap = new HashMap<String, String>();

        // General.
        titleTextMap.put("lbl_title", getString("lbl_title"));
        titleTextMap.put("lbl_fg", getString("lbl_fg"));
        titleTextMap.put("lbl_short_title", getString("lbl_short_title"));
        titleTextMap.put("lbl_pe_supp", getString("lbl_pe_supp"));
        titleTextMap.put("lbl_titleno2", getString("lbl_titleno2"));
        titleTextMap.put("lbl_location", getString("lbl_location"));
        titleTextMap.put("lbl_subj", getString("lbl_subj"));
        titleTextMap.put("lbl_article_nr", getString("lbl_article_nr"));
        titleTextMap.put("lbl_sisac", getString("lbl_sisac"));
        titleTextMap.put("lbl_ean", getString("lbl_ean"));
        titleTextMap.put("lbl_issn", getString("lbl_issn"));
        titleTextMap.put("lbl_note", getString("lbl_note"));
        titleTextMap.put("lbl_pe_first", getString("lbl_pe_first"));
        titleTextMap.put("lbl_pe_days_before", getString("lbl_pe_days_before"));
        titleTextMap.put("lbl_pe_days_between", getString("lbl_pe_days_between"));
        titleTextMap.put("lbl_pe_loc_note", getString("lbl_pe_loc_note"));
        titleTextMap.put("lbl_pe_stat_grp", getString("lbl_pe_stat_grp"));
        titleTextMap.put("lbl_pe_stat_code", getString("lbl_pe_stat_code"));

        // Buttons.
        titleTextMap.put("btn_del", getString("btn_del"));
        titleTextMap.put("btn_modify", getString("btn_modify"));
        titleTextMap.put("btn_add_open", getString("btn_add_open"));
        titleTextMap.put("btn_copy", getString("btn_copy"));

        // Table;
        titleTextMap.put("lbl_pe_no_of_exp_nr_per_year", getString("lbl_pe_no_of_exp_nr_per_year"));

        // Titlenumber information.
        titleTextMap.put("lbl_continued_title", getString("lbl_continued_title"));

        // Messages.
        titleTextMap.put("txt_wrong_inp", getString("txt_wrong_inp"));
        
        // Economy tab.
        titleTextMap.put("head_econ_year", getString("head_econ_year"));
        titleTextMap.put("head_econ_price", getString("head_econ_price"));
        titleTextMap.put("head_econ_curr", getString("head_econ_curr"));
        titleTextMap.put("head_catalogue_id", getString("head_catalogue_id"));
        titleTextMap.put("txt_wrong_period", getString("txt_wrong_period"));
        
        // Release information tab;
        titleTextMap.put("head_notation", getString("head_notation"));
        titleTextMap.put("head_release_date", getString("head_release_date"));
        titleTextMap.put("btn_generate", getString("btn_generate"));
        titleTextMap.put("btn_rule", getString("btn_rule"));

        titleTextMap.put("lbl_change_pe_catalogue_id", getString("lbl_change_pe_catalogue_id"));
        titleTextMap.put("title_change_pe_catalogue_id", getString("title_change_pe_catalogue_id"));
        
        titleTextMap.put("head_remark", getString("head_remark"));
        titleTextMap.put("txt_question_delete_year_info", getString("txt_question_delete_year_info"));
        titleTextMap.put("txt_question_delete_title", getString("txt_question_delete_title"));
        
        titlePnl.initTexts(titleTextMap);

        // Order panel;
        Map<String, String> orderTextMap = new HashMap<String, String>();
        
        orderTextMap.put("lbl_title", getString("lbl_title"));
        
        // Buttons.
        orderTextMap.put("btn_del", getString("btn_del"));
        orderTextMap.put("btn_modify", getString("btn_modify"));
        orderTextMap.put("btn_add_open", getString("btn_add_open"));
        orderTextMap.put("btn_copy", getString("btn_copy"));
        orderTextMap.put("btn_circlist", getString("btn_circlist"));
        orderTextMap.put("btn_order2", getString("btn_order2"));
        orderTextMap.put("btn_order_cancel", getString("btn_order_cancel"));
        
        // Table.
        orderTextMap.put("head_remark", getString("head_remark"));
        orderTextMap.put("head_sub_prem", getString("head_sub_prem"));
        orderTextMap.put("head_sub_start", getString("head_sub_start"));
        orderTextMap.put("lbl_pe_loc", getString("lbl_pe_loc"));
        orderTextMap.put("head_registered", getString("head_registered"));
        orderTextMap.put("head_sub_end", getString("head_sub_end"));
        orderTextMap.put("head_cancelled", getString("head_cancelled"));
        orderTextMap.put("btn_arr_info", getString("btn_arr_info"));
        orderTextMap.put("head_notation", getString("head_notation"));
        orderTextMap.put("head_arr_rel", getString("head_arr_rel"));
        orderTextMap.put("head_arr_day", getString("head_arr_day"));
        orderTextMap.put("head_arrival_status", getString("head_arrival_status"));
        orderTextMap.put("head_registered_value_dev", getString("head_registered_value_dev"));
        orderTextMap.put("head_registered_value_reg", getString("head_registered_value_reg"));
        orderTextMap.put("head_registered_value_loc", getString("head_registered_value_loc"));
        orderTextMap.put("head_registered_value_sort_out", getString("head_registered_value_sort_out"));
        orderTextMap.put("head_reminder", getString("head_reminder"));
        orderTextMap.put("head_storage_info_field_1", getString("head_storage_info_field_1"));
        orderTextMap.put("head_storage_info_field_2", getString("head_storage_info_field_2"));
        orderTextMap.put("head_storage_info_field_3", getString("head_storage_info_field_3"));
        orderTextMap.put("head_storage_info_field_4", getString("head_storage_info_field_4"));
        orderTextMap.put("head_storage_info_field_5", getString("head_storage_info_field_5"));
        orderTextMap.put("head_storage_info_field_6", getString("head_storage_info_field_6"));
        orderTextMap.put("txt_not_translated", getString("txt_not_translated"));
        orderTextMap.put("txt_preparing_email", getString("txt_preparing_email"));
        orderTextMap.put("txt_save_before_circlist", getString("txt_save_before_circlist"));
        
        // Texts in input dialog box.
        orderTextMap.put("lbl_pe_prenumeration_id", getString("lbl_pe_prenumeration_id"));
        orderTextMap.put("lbl_department", getString("lbl_department"));
        orderTextMap.put("lbl_loc", getString("lbl_loc"));
        orderTextMap.put("lbl_sign", getString("lbl_sign"));
        orderTextMap.put("lbl_circcat", getString("lbl_circcat"));
        orderTextMap.put("lbl_loantime", getString("lbl_loantime"));
        orderTextMap.put("lbl_funding", getString("lbl_funding"));
        orderTextMap.put("lbl_available_numbers", getString("lbl_available_numbers"));
        orderTextMap.put("lbl_available_numbers_in_stack", getString("lbl_available_numbers_in_stack"));
        orderTextMap.put("lbl_note", getString("lbl_note"));
        orderTextMap.put("lbl_supplier_note", getString("lbl_supplier_note"));
        orderTextMap.put("lbl_period_start", getString("lbl_period_start"));
        orderTextMap.put("lbl_period_end", getString("lbl_period_end"));
        orderTextMap.put("lbl_pe_latest", getString("lbl_pe_latest"));
        orderTextMap.put("lbl_pe_next", getString("lbl_pe_next"));
        orderTextMap.put("lbl_pe_cancelled", getString("lbl_pe_cancelled"));
        orderTextMap.put("lbl_expectancy", getString("lbl_expectancy"));
        orderTextMap.put("lbl_created", getString("lbl_created"));
        orderTextMap.put("lbl_changed", getString("lbl_changed"));
        orderTextMap.put("head_name", getString("head_name"));
        orderTextMap.put("head_department", getString("head_department"));
        orderTextMap.put("head_finished_date", getString("head_finished_date"));
        orderTextMap.put("head_comment", getString("head_comment"));
        orderTextMap.put("txt_question_delete_prenumeration", getString("txt_question_delete_prenumeration"));
        orderTextMap.put("btn_order_cancel_regret", getString("btn_order_cancel_regret"));
            
        // Periodicals management dialog.
        orderTextMap.put("lbl_pe_item_management", getString("lbl_pe_item_management"));
        
        orderPnl.initTexts(orderTextMap);
    }

    /**
     * Initiates values.
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        super.initBTJ();
        // The database connection must exist before initValues, because every lookup object there
        // is built from dbConn.
        dbConn = new DBConn(this);
        modUserRestricted = isRestricted("mod_user");
        modRestricted = isRestricted("mod");
        remRestricted = isRestricted("rem");
        addRestricted = isRestricted("add");
        // Listeners are registered before initValues, so events fired while the panels initialise
        // already reach this frame.
        initListeners();
        initValues();

        // The dependent tabs start disabled until a search fills the hit list. The tab indices
        // rely on the order in which jbInit adds the panels.
        orderTabPnl.setEnabledAt(HITLIST_TAB, false); // Disabled from start.
        orderTabPnl.setEnabledAt(TITLE_TAB, false); // Disabled from start.
        orderTabPnl.setEnabledAt(ORDER_TAB, false); // Disabled from start.
    }

    /**
     * Initiates all property listeners.
     */
    private void initListeners() {

        // Swing Events.
        buttonPnl.initListeners();
        hitListPnl.initListeners();
        searchPnl.initListeners();
        titlePnl.initListeners();
        orderPnl.initListeners();

        orderTabPnl.addChangeListener(new TabChangeListener());

        // Property change events.
        addSearchPropertyListener(new SearchPropertyListener());
        addHitListPropertyListener(new HitListPropertyListener());

        addTitlePropertyListener(new TitleInfoPropertyListener());
    }

    /**
     * Initiates all values for each containing panel.
     */
    public void initValues() throws SQLException {

        AcSupplier acSupplier = new AcSupplier(dbConn);
        PeTitle peTitle = new PeTitle(dbConn);
        PeHandleType peHandleType = new PeHandleType(dbConn);
        AcRestricted acRestricted = new AcRestricted(dbConn);

        // Common values when searching for periodical titles.
        setDepartments(acRestricted.getAllAllowedOrgs(GlobalInfo.getUserId()));
        // Only suppliers of supplier type 2 are loaded.
        setAcSupplier(acSupplier.getAllSupplierForSupplierType(2));
        setItemManagement(peHandleType.getAllHandleTypes());
        setStat1(peTitle.getStat1());
        setStat2(peTitle.getStat2());
        setOrderedBy(peTitle.getUsers());

        // Restricted values.
        setAllowedFundings(acRestricted.getAllAllowedPeAccounts(GlobalInfo.getUserId()));
        setAllowedPremises(acRestricted.getAllAllowedPremises(GlobalInfo.getUserId()));

        setCircCat(GlobalInfo.getAllCircCat());
        setCircRule(peTitle.getAllCircRule());

        searchPnl.initValues();
        hitListPnl.initValues();
        titlePnl.initValues();
        orderPnl.initValues();
    }

    /**
     * Asks the user to save when clicking close. If the values was not saved
     * then it will tell to the calling object to not shut down.
     * 
     * @return <code>true</code> if the frame may be closed, otherwise
     *         <code>false</code>.
     */
    @Override
    public boolean canClose() {

        // The user is asked only when there are unsaved changes. YES commits and NO rolls back the
        // whole connection. Any other answer, or a failed commit or rollback, keeps the frame
        // open.
        if (!buttonPnl.isSavedInformation()) {

            switch (displayWarningDlg(getString("txt_save"))) {

                case JOptionPane.YES_OPTION: // Save information.
                    try {
                        dbConn.commit();
                    } catch (SQLException exc) {
                        displayExceptionDlg(exc);
                        return false;
                    }
                    break;

                case JOptionPane.NO_OPTION: // Don't save information.
                    try {
                        dbConn.rollback();
                    } catch (SQLException exc) {
                        displayExceptionDlg(exc);
                        return false;
                    }
                    break;

                default: // Quit settings in frame.
                    return false;
            }
        }
        return true;
    }

    /**
     * Takes care of a child that has been closed.
     */
    @Override
    public void killChild(Object child) {

        super.killChild(child);

        // Closing the frame itself needs no more handling than the superclass gives it.
        if (child == this) // If the form itself...
            return;

        PeOrderSubscriptionPnl panel = null;

        // If an e-mail frame was closed...
        if (child instanceof SendEmailJFrame) {

            Object handler = getHandler();

            // If no handler present.
            if (handler == null)
                return;

            if (handler instanceof PeOrderSubscriptionPnl) {

                panel = (PeOrderSubscriptionPnl) handler;

                panel.killChild(child);
            }
            setDefaultCursor();
        }

        // Bring this frame on top of all windows.
        toFront();
    }

    /**
     * Returns if the user has modification rights for periodicals that
     * belongings to the user.
     * 
     * @return <code>true</code> if the user can modify all periodicals that
     *         belongings to the user, otherwise <code>false</code>.
     */
    public boolean isModUserRestricted() {

        return modUserRestricted;
    }

    /**
     * Returns if the user has modification rights.
     * 
     * @return <code>true</code> if the user can modify periodicals,
     *         otherwise <code>false</code>.
     */
    public boolean isModRestricted() {

        return modRestricted;
    }

    /**
     * Returns if the user has removing rights.
     * 
     * @return <code>true</code> if the user can remove periodicals,
     *         otherwise <code>false</code>.
     */
    public boolean isRemRestricted() {

        return remRestricted;
    }

    /**
     * Returns if the user has adding rights.
     * 
     * @return <code>true</code> if the user can add periodicals otherwise
     *         <code>false</code>.
     */
    public boolean isAddRestricted() {

        return addRestricted;
    }

    /**
     * Asks the button panel whether any field has been changed but not saved.
     * 
     * @return <code>true</code> if the values are saved, otherwise
     *         <code>false</code>.
     */
    boolean isSavedInformation() {

        return buttonPnl.isSavedInformation();
    }

    /**
     * Asks the button panel to save its values.
     */
    void save() {

        buttonPnl.save();
    }

    /**
     * Remove property change listener for events from PeOrderButtonPnl.
     */
    public void removeButtonPropertyListener(PropertyChangeListener listener) {

        buttonPnl.removePropertyChangeListener(listener);
    }

    /**
     * Remove property change listener for events from PeOrderSearchPnl.
     */
    public void removeSearchPropertyListener(PropertyChangeListener listener) {

        searchPnl.removePropertyChangeListener(listener);
    }

    /**
     * Remove property change listener for events from PeOrderHitListPnl.
     */
    public void removeHitListPropertyListener(PropertyChangeListener listener) {

        hitListPnl.removePropertyChangeListener(listener);
    }

    /**
     * Remove property change listener for events from PeOrderTitlePnl.
     */
    public void removeTitlePropertyListener(PropertyChangeListener listener) {

        titlePnl.removePropertyChangeListener(listener);
    }

    /**
     * Remove property change listener for events from PeOrderOrderPnl.
     */
    public void removeOrderPropertyListener(PropertyChangeListener listener) {

        orderPnl.removePropertyChangeListener(listener);
    }

    /**
     * Add property change listener for events from PeOrderButtonPnl.
     */
    public void addButtonPropertyListener(PropertyChangeListener listener) {

        buttonPnl.addPropertyChangeListener(listener);
    }

    /**
     * Add property change listener for events from PeOrderSearchPnl.
     */
    public void addSearchPropertyListener(PropertyChangeListener listener) {

        searchPnl.addPropertyChangeListener(listener);
    }

    /**
     * Add property change listener for events from PeOrderHitListPnl.
     */
    public void addHitListPropertyListener(PropertyChangeListener listener) {

        hitListPnl.addPropertyChangeListener(listener);
    }

    /**
     * Add property change listener for events from PeOrderTitlePnl.
     */
    public void addTitlePropertyListener(PropertyChangeListener listener) {

        titlePnl.addPropertyChangeListener(listener);
    }

    /**
     * Add property change listener for events from PeOrderOrderPnl.
     */
    public void addOrderPropertyListener(PropertyChangeListener listener) {

        orderPnl.addPropertyChangeListener(listener);
    }

    /**
     * General method to set the search query in a class.
     * 
     * @param peOrderSearchQuery
     *            a cointainer for all options for the search query.
     */
    public void setSearchQuery(PeOrderSearchQuery peOrderSearchQuery) {

        this.peOrderSearchQuery = peOrderSearchQuery;
    }

    /**
     * General method to get the search query.
     * 
     * @return the search query as a PeOrderSearchQuery instance.
     */
    public PeOrderSearchQuery getSearchQuery() {

        return peOrderSearchQuery;
    }

    /**
     * General method to set the selected periodical catalogue Id in a class.
     * 
     * @param catalogueId
     *            an id (an <code>Integer</code>).
     */
    public void setCatalogueId(Integer catalogueId) {

        this.catalogueId = catalogueId;
    }

    /**
     * General method to get the periodical catalogue Id.
     * 
     * @return the Id as an <code>Integer</code>.
     */
    public Integer getCatalogueId() {

        return catalogueId;
    }

    /**
     * General method to set the selected periodical title Id in a class.
     * 
     * @param peTitleId
     *            an id (an <code>Integer</code>).
     */
    public void setPeTitleId(Integer peTitleId) {

        this.peTitleId = peTitleId;
    }

    /**
     * General method to get the periodical title Id.
     * 
     * @return the Id as an <code>Integer</code>.
     */
    public Integer getPeTitleId() {

        return peTitleId;
    }

    /**
     * General method to set the selected periodical supplier Id in a class.
     * 
     * @param supplierId
     *            an id (an <code>Integer</code>).
     */
    public void setSupplierId(Integer supplierId) {

        this.supplierId = supplierId;
    }

    /**
     * General method to get the periodical supplier Id.
     * 
     * @return the Id as an <code>Integer</code>.
     */
    public Integer getSupplierId() {

        return supplierId;
    }

    /**
     * General method to set the selected periodical title information in a
     * class.
     * 
     * @param peTitleCon
     *            the title information as an PeTitleCon instance.
     */
    public void setTitleInfo(PeTitleCon peTitleCon) {

        this.peTitleCon = peTitleCon;
    }

    /**
     * General method to get the periodical title information.
     * 
     * @return the title information as an PeTitleCon instance.
     */
    public PeTitleCon getTitleInfo() {

        return peTitleCon;
    }

    /**
     * General method to set the year for the delivery plan in a class.
     * 
     * @param yearForDeliveryPlan
     *            the year as an <code>Integer</code>.
     */
    public void setYearForDeliveryPlan(Integer yearForDeliveryPlan) {

        this.yearForDeliveryPlan = yearForDeliveryPlan;
    }

    /**
     * General method to get the year for the delivery plan.
     * 
     * @return the year as an <code>Integer</code>.
     */
    public Integer getYearForDeliveryPlan() {

        return yearForDeliveryPlan;
    }

    /**
     * General method to set the selected periodical period Id in a class.
     * 
     * @param periodId
     *            an id (an <code>Integer</code>).
     */
    public void setPeriodId(Integer periodId) {

        this.periodId = periodId;
    }

    /**
     * General method to get the periodical period Id.
     * 
     * @return the identity as an <code>Integer</code>.
     */
    public Integer getPeriodId() {

        return periodId;
    }

    /**
     * General method to set the selected periodical period in a class.
     * 
     * @param semiAnnualCon
     *            the period as an PePeriodCon instance.
     */
    public void setPeriodInfo(PePeriodCon semiAnnualCon) {

        this.pePeriodCon = semiAnnualCon;
    }

    /**
     * General method to get the periodical period information.
     * 
     * @return the period as an PePeriodCon instance.
     */
    public PePeriodCon getPeriodInfo() {

        return pePeriodCon;
    }

    /**
     * General method to set the selected periodical subscription Id in a class.
     * 
     * @param subscriptionId
     *            an id (an <code>Integer</code>).
     */
    public void setSubscriptionId(Integer subscriptionId) {

        this.subscriptionId = subscriptionId;
    }

    /**
     * General method to get the periodical subscription Id.
     * 
     * @return the id as an <code>Integer</code>.
     */
    public Integer getSubscriptionId() {

        return subscriptionId;
    }

    /**
     * General method to get the select tab in the panel.
     * 
     * @return the index for the panels.
     */
    public int getSelectedTabIndex() {

        return selectedTab;
    }

    /**
     * General method to set the information in the header of the periodical
     * title tab.
     * 
     * @param titleInformation
     *            the title information as an String instance.
     */
    public void setTitleInformation(String titleInformation) {

        this.titleInformation = titleInformation;
    }

    /**
     * General method to get the information in the header of the periodical
     * title tab.
     * 
     * @return the title information as an String instance.
     */
    public String getTitleInformation() {

        return titleInformation;
    }

    /**
     * General method to set a list of departments as a vector in a class.
     * 
     * @param departments
     *            a collection of departments as a vector.
     */
    public void setDepartments(Vector<AcRestricted.OrgEntry> departments) {

        this.departments = departments;
    }

    /**
     * General method to get the list of departments from a class.
     * 
     * @return a collection of departments as a vector.
     */
    public Vector<AcRestricted.OrgEntry> getDepartments() {

        return departments;
    }

    /**
     * General method to set all main supplier in a class.
     * 
     * @param acSupplierOrdTab
     *            an ordered table collection.
     */
    public void setAcSupplier(OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab) {

        this.acSupplierOrdTab = acSupplierOrdTab;
    }

    /**
     * General method to get all main supplier.
     * 
     * @return a collection of AcSupplierCon entries as an OrderedTable.
     */
    public OrderedTable<Integer, AcSupplierCon> getAcSupplier() {

        return acSupplierOrdTab;
    }

    /**
     * General method to set all item managements in a class.
     * 
     * @param itemManagementOrdTab
     *            an ordered table collection.
     */
    public void setItemManagement(OrderedTable<Integer, PeHandleTypeCon> itemManagementOrdTab) {

        this.itemManagementOrdTab = itemManagementOrdTab;
    }

    /**
     * General method to get all item managements.
     * 
     * @return a collection of PeHandleTypeCon entries as an OrderedTable.
     */
    public OrderedTable<Integer, PeHandleTypeCon> getItemManagement() {

        return itemManagementOrdTab;
    }

    /**
     * General method to set all first statistic-groups in a class.
     * 
     * @param stat1OrdTab
     *            an ordered table collection.
     */
    public void setStat1(OrderedTable<Integer, String> stat1OrdTab) {

        this.stat1OrdTab = stat1OrdTab;
    }

    /**
     * General method to get all first statistic-groups.
     * 
     * @return a collection of statistic-group entries as an OrderedTable.
     */
    public OrderedTable<Integer, String> getStat1() {

        return stat1OrdTab;
    }

    /**
     * General method to set all second statistic-groups in a class.
     * 
     * @param stat2OrdTab
     *            an ordered table collection.
     */
    public void setStat2(OrderedTable<Integer, String> stat2OrdTab) {

        this.stat2OrdTab = stat2OrdTab;
    }

    /**
     * General method to get all second statistic-groups.
     * 
     * @return a collection of statistic-group entries as an OrderedTable.
     */
    public OrderedTable<Integer, String> getStat2() {

        return stat2OrdTab;
    }

    /**
     * General method to set registered order names in a class.
     * 
     * @param orderedByList
     *            a collection of persons (users).
     */
    public void setOrderedBy(Collection<String> orderedByList) {

        this.orderedByList = orderedByList;
    }

    /**
     * General method to get all registered order names.
     * 
     * @return a collection of person (users).
     */
    public Collection<String> getOrderedBy() {

        return orderedByList;
    }

    /**
     * General method to set all allowed premises for the logged in user in a
     * class.
     * 
     * @param allowedPremises
     *            a collection of allowed premises as a vector.
     */
    public void setAllowedPremises(Vector<AcRestricted.OrgEntry> allowedPremises) {

        this.allowedPremises = allowedPremises;
    }

    /**
     * General method to get all allowed premises for the logged in user from a
     * class.
     * 
     * @return a collection of allowed premises as a vector.
     */
    public Vector<AcRestricted.OrgEntry> getAllowedPremises() {

        return allowedPremises;
    }

    /**
     * General method to set all allowed fundings for the logged in user in a
     * class.
     * 
     * @param allowedFundings
     *            a collection of allowed fundings as a vector.
     */
    public void setAllowedFundings(Vector<AcRestricted.AccountEntry> allowedFundings) {

        this.allowedFundings = allowedFundings;
    }

    /**
     * General method to get all allowed fundings for the logged in user from a
     * class.
     * 
     * @return a collection of allowed fundings as a vector.
     */
    public Vector<AcRestricted.AccountEntry> getAllowedFundings() {

        return allowedFundings;
    }

    /**
     * General method to set all circulation categories in a class.
     * 
     * @param circCatOrdTab
     *            an ordered table collection.
     */
    public void setCircCat(OrderedTable<Integer, String> circCatOrdTab) {

        this.circCatOrdTab = circCatOrdTab;
    }

    /**
     * General method to get all circulation categories.
     * 
     * @return a collection of circulation categories as an OrderedTable.
     */
    public OrderedTable<Integer, String> getCircCat() {

        return circCatOrdTab;
    }

    /**
     * General method to get a circulation rule in a class.
     * 
     * @return the circulation rule as an OrderedTable.
     */
    public OrderedTable<Integer, String> getCircRule() {

        return circRuleTab;
    }

    /**
     * General method to set a circulation rule in a class.
     * 
     * @param circRuleTab
     *            an OrderedTable.
     */
    public void setCircRule(OrderedTable<Integer, String> circRuleTab) {

        this.circRuleTab = circRuleTab;
    }

    /**
     * Fires an EXTERNAL_SEARCH property change event for the given periodical
     * catalogue Id.
     * 
     * @param catalogueId
     *            the catalogue Id as an <code>Integer</code>.
     */
    public void setPeriodicaItem(Integer catalogueId) {

        // The same string is passed as both old and new value. This still reaches the listeners,
        // because dispatchPropertyChanged calls them directly without comparing the two values. If
        // catalogueId is null, toString() throws a NullPointerException.
        firePropertyChange(EXTERNAL_SEARCH, catalogueId.toString(), catalogueId.toString());
    }

    /**
     * Fires a PROPERTY_CHANGED event
     * 
     * @param property
     *            the kind of property to change.
     * @param oldStatus
     *            the old status as an String.
     * @param newStatus
     *            the new status as an String.
     */
    void firePropertyChange(String property, String oldStatus, String newStatus) {

        dispatchPropertyChanged(new PropertyChangeEvent(this, property, oldStatus, newStatus));
    }

    /**
     * Add listener for property change-events from this frame.
     * 
     * @param listener
     *            the listener.
     */
    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {

        // This keeps a separate listener list from the one in the superclass. The same listener
        // added twice is stored twice and called twice per event. Each remove call takes away only
        // one entry.
        listeners.add(listener);
    }

    /**
     * Remove listener for property change-events from this frame.
     * 
     * @param listener
     *            the listener.
     */
    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {

        listeners.remove(listener);
    }

    /**
     * Dispatch a property_changed-event to all listeners.
     * 
     * @param event
     *            the property-event to dispatch.
     */
    private void dispatchPropertyChanged(final PropertyChangeEvent event) {

        // Iterate over a copy of the listeners, so that listeners may be
        // added or removed while the event is dispatched.
        Iterator<PropertyChangeListener> iter = new LinkedList<PropertyChangeListener>(
                listeners).iterator();
        while (iter.hasNext()) {
            PropertyChangeListener listener = iter.next();
            listener.propertyChange(event);
        }
    }

    @Override
    protected void setListProperties(String[] headings, String[] columnSizes, String[] columnAlignments,
            String[] data) {

        super.setListProperties(headings, columnSizes, columnAlignments, data);
    }

    @Override
    protected void showListProperties() {

        super.showListProperties();
    }

    @Override
    protected void setProperties(List<PropertyJWindow.PropertyPair> propertyList) {

        super.setProperties(propertyList);
    }

    @Override
    protected void showProperties() {

        super.showProperties();
    }

    /**
     * Catches PROPERTY_CHANGE events from the hit list panel (PeOrderHitListPnl)
     * and enables, disables and selects the tabs accordingly. If the property
     * equals <code>PROPERTY_SHOW_BTN</code> then the title info tab is
     * selected.
     */
    private class HitListPropertyListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            String propertyName = evt.getPropertyName();

            if (propertyName.equals("PROPERTY_SHOW_BTN")) {

                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setSelectedIndex(TITLE_TAB);
                    }
                });
            } else if (propertyName.equals("PROPERTY_SEARCH_DONE_AND_HITLIST_FILLED")) {

                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setEnabledAt(HITLIST_TAB, true);
                        orderTabPnl.setEnabledAt(TITLE_TAB, true);
                        orderTabPnl.setEnabledAt(ORDER_TAB, true);
                        orderTabPnl.setSelectedIndex(HITLIST_TAB);
                    }
                });
            } else if (propertyName.equals("PROPERTY_HITLIST_EMPTY")) {

                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
                        orderTabPnl.setEnabledAt(TITLE_TAB, false);
                        orderTabPnl.setEnabledAt(ORDER_TAB, false);
                        // The selection is changed only when the search tab is not already
                        // selected. This avoids firing a change event for a tab that does not
                        // change.
                        if (orderTabPnl.getSelectedIndex() != SEARCH_TAB)
                            orderTabPnl.setSelectedIndex(SEARCH_TAB);
                    }
                });
            } else if (propertyName.equals("PROPERTY_HITLIST_SELECTION")
                    || propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST")
                    || propertyName.equals("PROPERTY_HITLIST_SELECTION_LAST")
                    || propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY")) {

                // This reads the tab state directly, even though the listener may run off the
                // Event Dispatch Thread. All tab changes are queued with invokeLater, so they are
                // applied on the Event Dispatch Thread.
                if (orderTabPnl.getSelectedIndex() == HITLIST_TAB
                        && !orderTabPnl.isEnabledAt(TITLE_TAB)) {

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            orderTabPnl.setEnabledAt(TITLE_TAB, true);
                            orderTabPnl.setEnabledAt(ORDER_TAB, true);
                        }
                    });
                } else if (orderTabPnl.getSelectedIndex() == TITLE_TAB) {

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            firePropertyChange(PROPERTY_TITLE_TAB, "", "");
                        }
                    });
                } else if (orderTabPnl.getSelectedIndex() == ORDER_TAB) {

                    // On the order tab, the title event is fired before the order event, so
                    // title-based state is refreshed before the order panel reads it. This is the
                    // same order TabChangeListener uses.
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            firePropertyChange(PROPERTY_TITLE_TAB, "", "");
                            firePropertyChange(PROPERTY_ORDER_TAB, "", "");
                        }
                    });
                }
                // This check runs after the tab-state branch above, but the runnables it queues
                // run later in the order they were queued. On the hit-list tab the title tab may
                // have been queued for enabling but still reads as disabled here, so the jump to
                // the title tab does not happen for that event.
                if (propertyName.equals("PROPERTY_HITLIST_SELECTION_FIRST_AND_ONLY") && orderTabPnl.isEnabledAt(TITLE_TAB)) {

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            orderTabPnl.setSelectedIndex(TITLE_TAB);
                        }
                    });
                }
            } else if (propertyName.equals("PROPERTY_HITLIST_SELECTION_EMPTY")) {
                if (orderTabPnl.getSelectedIndex() == HITLIST_TAB && orderTabPnl.isEnabledAt(TITLE_TAB)) {

                    javax.swing.SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            orderTabPnl.setEnabledAt(TITLE_TAB, false);
                            orderTabPnl.setEnabledAt(ORDER_TAB, false);
                        }
                    });
                }
            } else if (propertyName.equals("PROPERTY_EXTERNAL_SEARCH_DONE_AND_NO_HITS")) {

                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
                        orderTabPnl.setEnabledAt(TITLE_TAB, true);
                        orderTabPnl.setEnabledAt(ORDER_TAB, true);
                        orderTabPnl.setSelectedIndex(TITLE_TAB);
                    }
                });
            }
        }
    }

    /**
     * Catches PROPERTY_CHANGE events from the title panel
     */
    private class TitleInfoPropertyListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            String propertyName = evt.getPropertyName();

            // Adding a new title disables the hit list, so the user cannot go back to a list entry
            // while the new title is being edited.
            if (propertyName.equals("PROPERTY_ADD_TITLE_BTN")) {

                // Disable tab "Hit List".
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
                    }
                });
            }
        }
    }

    /**
     * A tab change listener keeps track of changes in the JTabbedPane that shows
     * the different tab panels. It fires a PROPERTY_CHANGE event that tells
     * which tab is now shown in the panel.
     */
    private class TabChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {

            Object o = e.getSource();

            if (o instanceof JTabbedPane) {
                if (((JTabbedPane) o).getSelectedComponent() == searchPnl) {
                    selectedTab = SEARCH_TAB;
                    firePropertyChange(PROPERTY_SEARCH_TAB, "", "");
                } else if (((JTabbedPane) o).getSelectedComponent() == hitListPnl) {
                    selectedTab = HITLIST_TAB;
                    firePropertyChange(PROPERTY_HITLIST_TAB, "", "");
                } else if (((JTabbedPane) o).getSelectedComponent() == titlePnl) {
                    selectedTab = TITLE_TAB;
                    firePropertyChange(PROPERTY_TITLE_TAB, "", "");
                } else if (((JTabbedPane) o).getSelectedComponent() == orderPnl) {
                    // Selecting the order tab also fires PROPERTY_TITLE_TAB first, so listeners
                    // load the current title before the order data that depends on it.
                    selectedTab = ORDER_TAB;
                    firePropertyChange(PROPERTY_TITLE_TAB, "", "");
                    firePropertyChange(PROPERTY_ORDER_TAB, "", "");
                }
            }
        }
    }

    /**
     * Catches PROPERTY_CHANGE events from the search panel
     * (PeOrderSearchPnl). If the property equals
     * <code>PROPERTY_SEARCH_BTN</code> the tabs &quot;Hit List&quot;,
     * title and order will be <b>disabled</b>.
     */
    private class SearchPropertyListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {

            String propertyName = evt.getPropertyName();

            // A new search disables every tab that depends on its result. They are enabled again
            // only when the hit list panel reports the outcome of the search.
            if (propertyName.equals("PROPERTY_SEARCH_BTN")) {

                // Disable the hit list, title and order tabs.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
                        orderTabPnl.setEnabledAt(TITLE_TAB, false);
                        orderTabPnl.setEnabledAt(ORDER_TAB, false);
                    }
                });
            }
        }
    }

    /**
     * Ctrl+Left and Ctrl+Right fire the previous and next button events of
     * the button panel.
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent e) {

        // Ctrl together with Alt is ignored, so those key combinations are left to the superclass.
        if (e.isControlDown() && !e.isAltDown()) {
            if (e.getKeyCode() == KeyEvent.VK_LEFT)
                buttonPnl.firePropertyChange(PROPERTY_PREV_BTN, "", "");
            else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
                buttonPnl.firePropertyChange(PROPERTY_NEXT_BTN, "", "");
        }

        super.btjFrame_KeyPress(e);
    }

    private boolean normalPrint = true;

    /**
     * Prints the selected order.
     */
    void printOrder(boolean orderPrinting, String country, PeTitleCon titleCon, PeLabelCon peLabelCon,
            PeSubDetailCon peSubDetailCon, AcSupplierCon supCon, PeAddressCon addressCon) {
        
        // The letter data is kept in fields because print() is called back by the printing service
        // without these arguments. These fields must be set before printSpecial() starts.
        printTitleCon = titleCon;
        printPeLabelCon = peLabelCon;
        printPeSubCon = peSubDetailCon;
        printSupCon = supCon;
        printAddressCon = addressCon;
        this.country = country;
        this.orderPrinting = orderPrinting;
        // While normalPrint is false, print() sends output to the order letter branch instead of
        // the tab-based printFrame. The flag is set back to true only after printSpecial()
        // returns. If printSpecial throws, the flag stays false and later prints of the tabs would
        // produce order letters.
        normalPrint = false;
        printSpecial();
        normalPrint = true;
    }

    /**
     * Tells the printing class how many pages to print
     */
    @Override
    protected int getNrOfPages() {

        // The hit list uses the superclass page count, the title and order tabs count their own
        // rows, and the search tab has nothing to print, so it gives 0.
        switch (orderTabPnl.getSelectedIndex()) {

            case HITLIST_TAB:
                return super.getNrOfPages();

            case TITLE_TAB:
                return getNrOfPages(titlePnl.getNrOfRows());

            case ORDER_TAB:
                return getNrOfPages(orderPnl.getNrOfRows());

            default:
                return 0;
        }
    }

    /**
     * Tells which component to send for printing.
     */
    private int printFrame(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

        // The hit list is printed entirely by the superclass, so it skips the two-call toggle used
        // below.
        if (orderTabPnl.getSelectedIndex() == HITLIST_TAB) {
            return super.print(graphics, pageFormat, pageIndex);
        }

        // Each page index is asked for twice: the first call only answers PAGE_EXISTS and flips
        // the flag, and the second call draws the page. Removing the toggle would draw every page
        // twice.
        if (test) {
            test = false;
            return Printable.PAGE_EXISTS;
        } else {
            test = true;
        }

        // The font and font metrics are set before the header, so the header and the panel content
        // are measured with the same font.
        graphics.setFont(Print.DEFAULT_FONT);
        fontMetrics = graphics.getFontMetrics();

        initYPosition();

        printHeader(graphics, pageFormat, pageIndex, null);

        if (orderTabPnl.getSelectedIndex() == TITLE_TAB) {
            return titlePnl.print(graphics, pageFormat, pageIndex);
        } else if (orderTabPnl.getSelectedIndex() == ORDER_TAB) {
            return orderPnl.print(graphics, pageFormat, pageIndex);
        }
        
        // This is reached only from the search tab, which has no printable content.
        return Printable.NO_SUCH_PAGE;
    }

    @Override
    protected void newLine() {
    
        super.newLine();
    }

    @Override
    protected void printCompleteTable(Graphics graphics, PageFormat pageFormat, JTable table,
                                      boolean isSaveOption) throws EndOfPageException {
        
        super.printCompleteTable(graphics, pageFormat, table, isSaveOption);
    }

    /**
     * Prints an object or all or parts of a component.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {

        if (normalPrint) {

            return printFrame(graphics, pageFormat, pageIndex);
        }

        // The same two-call toggle as in printFrame is used for the order letter, so the letter is
        // drawn only on every second call with a given page index.
        if (test) {
            test = false;
            return Printable.PAGE_EXISTS;
        } else {
            test = true;
        }

        initYPosition();
        fontMetrics = graphics.getFontMetrics(Print.DEFAULT_FONT);

        newLine();

        try {
                // Each line uses PE_ORDER_PRINT_FONT at x offset -2 and ends the line, because the
                // last argument is true.
                printParagraph(graphics, pageFormat, pageIndex, GlobalInfo.getDateString(),
                               Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex,
                               printPeLabelCon.customerLblStr + " " + printAddressCon.custNoStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

            newLine();

            // The leading spaces push the supplier address block to the right on the letter. The
            // amount of shift depends on the character width of PE_ORDER_PRINT_FONT.
            String spaces = "                                                                                ";

                printParagraph(graphics, pageFormat, pageIndex, spaces + printSupCon.nameStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, spaces + printSupCon.addressStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, spaces + printSupCon.zipStr + "  "
                               + printSupCon.cityStr, Print.PE_ORDER_PRINT_FONT, -2,
                               true);

                printParagraph(graphics, pageFormat, pageIndex, spaces + country,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

            newLine();

                printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.invoiceAdrLblStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.invNameStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.invAddressStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.invPostCodeStr + "  "
                               + printAddressCon.invCityStr, Print.PE_ORDER_PRINT_FONT,
                               -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.invCountryStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

            newLine();

                printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.deliveryAdrLblStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.delNameStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.delAddressStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.delPostCodeStr + "  "
                               + printAddressCon.delCityStr, Print.PE_ORDER_PRINT_FONT,
                               -2, true);

                printParagraph(graphics, pageFormat, pageIndex, printAddressCon.delCountryStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

            newLine();

            // Because of the joining space, contStr is never empty: with both name parts empty it
            // is " ". The emptiness check below therefore always passes, and the null check
            // further down always holds.
            String contStr = printAddressCon.ordFirstNameStr + " " + printAddressCon.ordSurNameStr;

            if (!contStr.equals("")) {

                    // The label is printed with false and the value with INDENTATION, so each
                    // label and its value share one line. The value starts at x offset
                    // INDENTATION, which is 100.
                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.userLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, contStr, Print.PE_ORDER_PRINT_FONT,
                                   INDENTATION, true);
            }

            if (!printAddressCon.ordPhoneStr.equals("")) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.phoneLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printAddressCon.ordPhoneStr,
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if (!printAddressCon.ordFaxStr.equals("")) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.faxLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printAddressCon.ordFaxStr,
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if (!printAddressCon.ordEmailStr.equals("")) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.emailLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printAddressCon.ordEmailStr,
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            newLine();

            // When there is no subscription number, only the heading label is printed, with
            // nothing appended.
            if (printPeSubCon.getSubscriptionNumber() == null) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.headingLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, true);
            } else {

                    printParagraph(graphics, pageFormat, pageIndex,
                                   printPeLabelCon.headingLblStr + " "
                                   + printPeSubCon.getSubscriptionNumber(),
                                   Print.PE_ORDER_PRINT_FONT, -2, true);
            }
            // For an order printing, the supplier's order text is used when it is non-empty.
            // Otherwise, and also whenever orderPrinting is false, the cancellation text is
            // printed if there is one. So an order with an empty order text can print the
            // cancellation text.
            if (orderPrinting && (printSupCon.orderStr != null) && (printSupCon.orderStr.length() > 0)) {

                newLine();
                    printParagraph(graphics, pageFormat, pageIndex, printSupCon.orderStr, Print.PE_ORDER_PRINT_FONT,
                                   -2, true);
            } else if ((printSupCon.orderCancelledStr != null) && (printSupCon.orderCancelledStr.length() > 0)) {

                newLine();
                    printParagraph(graphics, pageFormat, pageIndex, printSupCon.orderCancelledStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, true);
            }

            newLine();

                printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.text1LblStr,
                               Print.PE_ORDER_PRINT_FONT, -2, true);

            if ((printTitleCon.getTitle() != null) && (!printTitleCon.getTitle().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.titleLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printTitleCon.getTitle(),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if ((printTitleCon.getTitleNumber() != null) && (!printTitleCon.getTitleNumber().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.titleNoLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printTitleCon.getTitleNumber(),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if ((printTitleCon.getArticleNumber() != null) && (!printTitleCon.getArticleNumber().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.artNoLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printTitleCon.getArticleNumber(),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if ((printTitleCon.getIssn() != null) && (!printTitleCon.getIssn().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.ISSNLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, printTitleCon.getIssn(),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if ((printPeSubCon.getValidFromDate() != null) && (!printPeSubCon.getValidFromDate().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.fromLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, Validate.formatDate(printPeSubCon.getValidFromDate()),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }

            if ((printPeSubCon.getValidToDate() != null) && (!printPeSubCon.getValidToDate().equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.toLblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, false);
                    printParagraph(graphics, pageFormat, pageIndex, Validate.formatDate(printPeSubCon.getValidToDate()),
                                   Print.PE_ORDER_PRINT_FONT, INDENTATION, true);
            }
            newLine();
            // contStr is never null, so this check always passes. Whether the block prints depends
            // only on text2LblStr being non-empty.
            if (contStr != null) {

                if ((printPeLabelCon.text2LblStr != null) && (!printPeLabelCon.text2LblStr.equals(""))) {

                    printParagraph(graphics, pageFormat, pageIndex, printPeLabelCon.text2LblStr,
                                   Print.PE_ORDER_PRINT_FONT, -2, true);

                    newLine();
                        printParagraph(graphics, pageFormat, pageIndex, contStr, Print.PE_ORDER_PRINT_FONT,
                                       -2, true);
                    newLine();
                }
            }
        } catch (EndOfPageException exc) {
            // Running past the page end stops the letter where it is, without an error shown to
            // the user.
            logger.debug(exc, exc);
        } catch (BTJPrintException exc) {
            logger.error(exc,exc);
        }

        // This always returns PAGE_EXISTS, even when the content ran past the page and
        // EndOfPageException was caught. The number of pages must therefore come from getNrOfPages
        // or the printing service, not from this return value.
        return Printable.PAGE_EXISTS;
    }
}
