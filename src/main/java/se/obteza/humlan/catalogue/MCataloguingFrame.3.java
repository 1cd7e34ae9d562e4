package se.obteza.humlan.catalogue;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for multiple changes on catalogue records. It has tabs for search, hit list, record view
 * and failures. initBTJ loads the lookup data and the cataloguing permissions.
 */
public class MCataloguingFrame extends BookitJFrame {
    private static Logger logger = Logger.getLogger(MCataloguingFrame.class);

    private boolean isQuickCatalogingAllowed = false;
    private boolean isCatalogingAllowed = false;

    private static final Integer MAX_COVER_ICON_WIDTH = 100;

    private CaLitCat caLitCat = null;
    private MultipleChangeAdmin mcAdmin = null;

    private String pushAddBtnStr;
    private String searchStr;
    private String getHitListStr;
    private String getCatRecStr;
    private String pleaseWaitStr;
    private String exactStr;
    private String containsStr;
    private String savingSettingsStr;
    private String settingsSavedStr;

    private JPanel settingsBorderPnl = new JPanel();
    private JLabel paramLbl = new JLabel();
    private JLabel valueLbl = new JLabel();
    private JPanel currSettingsBorderPnl = new JPanel();

    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private JLabel queryHistoryLbl = new JLabel();
    private JLabel queryLbl = new JLabel();

    private JCheckBox localChangedChkBox = new JCheckBox();

    private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
    private JCheckBox withoutChkBox = new JCheckBox();
    private JCheckBox completedChkBox = new JCheckBox();
    private JCheckBox withOAIAvailChkBox = new JCheckBox();
    private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();

    private DateJTextField dateTxtFld = new DateJTextField(this);
    private JLabel dateLbl = new JLabel();
    private DateJTextField fromDateTxtFld = new DateJTextField(this);
    private JLabel fromDateLbl = new JLabel();
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JLabel toDateLbl = new JLabel();

    private JRadioButton addFieldRBtn = new JRadioButton();
    private JRadioButton updateFieldPartRBtn = new JRadioButton();
    private JRadioButton delInFieldRBtn = new JRadioButton();
    private JRadioButton delFieldRBtn = new JRadioButton();
    private JRadioButton delCatRBtn = new JRadioButton();
    private JRadioButton addOAIRBtn = new JRadioButton();
    private JRadioButton removeOAIRBtn = new JRadioButton();
    private JRadioButton addFictitiosRBtn = new JRadioButton();
    private JRadioButton catalogRBtn = new JRadioButton();
    private JRadioButton doIndexRBtn = new JRadioButton();
    private JRadioButton doExportRBtn = new JRadioButton();
    private JRadioButton doUpdateUnmatchedKeywordRBtn = new JRadioButton();
    private JRadioButton doCopyBtn = new JRadioButton();

    private JLabel catalogLbll = new JLabel();

    private JCheckBox setNewOnFictChkbox = new JCheckBox();
    private JLabel orgLbl = new JLabel();
    private JLabel premLbl = new JLabel();

    private JButton performBtn = new DefaultActionButton();
    private JButton performAllBtn = new DefaultActionButton();

    private JComboBox<String> formatChoice = new JComboBox<>();

    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JLabel catalogRecordImage = new JLabel("", SwingConstants.LEFT);

    private JEditorPane catalogRecordLink = new JEditorPane("text/html", "");

    private JButton catBtn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton qcatBtn = new DefaultActionButton();
    private JButton qcat2Btn = new DefaultActionButton();
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();

    private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);

    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton resetChangeBtn = new DefaultActionButton();
    private JButton resetChange2Btn = new DefaultActionButton();

    private JLabel catIdLbl = new JLabel();
    private JLabel catExtIdLbl = new JLabel();
    private JLabel unmatchedKeywordLbl = new JLabel();
    private BookitJTextField catIdTxtFld = new BookitJTextField();
    private BookitJTextField catExtIdTxtFld = new BookitJTextField();
    private BookitJTextField unmatchedKeywordTxtFld = new BookitJTextField();

    BookitJTable<Integer, FailureCaSearchResCon> failListTable;

    private String tabHeaders[];
    private String hitListHeaders[];
    private String failListHeaders[];

    // Tooltip
    private String hitListHeadersTooltip[];
    private String failListHeadersTooltip[];
    private JLabel caExchangeFormatLbl = new JLabel();

    private JPanel createRecordTab() {
        JPanel catRecordPnl = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

        // The zero gaps at both ends of the column and row specs keep the top bar flush with the
        // panel edges.
        JPanel catRecordButtonsTopPnl = new JPanel(new MigLayout("fill", "0[][][][][]0", "0[]0"));

        catRecordButtonsTopPnl.add(formatChoice);
        catRecordButtonsTopPnl.add(catIdLbl);
        catIdTxtFld.setEditable(false);
        catRecordButtonsTopPnl.add(catIdTxtFld, "width 60!");
        catRecordButtonsTopPnl.add(catExtIdLbl);
        catExtIdTxtFld.setEditable(false);
        catRecordButtonsTopPnl.add(catExtIdTxtFld, "width 60!");

        catRecordPnl.add(catRecordButtonsTopPnl, "span 2, wrap");

        JScrollPane catRecordScrollPane = new JScrollPane(catRecordJEditPane);

        // "split 2" lets the image panel added next share this cell beside the record text.
        catRecordPnl.add(catRecordScrollPane, "grow, push, span 5, split 2");

        JPanel imagePanel = new JPanel(new MigLayout("nogrid"));
        // The image cell is fixed at the cover width plus a margin, for example 100 + 5 = 105
        // pixels. The trailing "!" makes this width both minimum and maximum.
        imagePanel.add(catalogRecordImage, "width " + (Integer) (MAX_COVER_ICON_WIDTH + 5) + "!, wrap");
        catalogRecordLink.setOpaque(false);
        catalogRecordLink.setEditable(false);
        catalogRecordLink.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent event) {
                // Only clicks open the browser; hover enter and exit events are ignored. A browser
                // failure is logged and not shown to the user.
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

        catRecordPnl.add(imagePanel, "wrap");

        JPanel unmatchedPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
        // With hidemode 3, hidden components take no space. The unmatched keyword row therefore
        // starts collapsed until both components are made visible.
        unmatchedPanel.add(unmatchedKeywordLbl, "hidemode 3");
        unmatchedPanel.add(unmatchedKeywordTxtFld, "hidemode 3, growx, pushx,  wrap");
        unmatchedKeywordLbl.setVisible(false);
        unmatchedKeywordTxtFld.setVisible(false);

        catRecordPnl.add(unmatchedPanel, "span 2, growx, pushx,  wrap");

        JPanel catRecordButtonsDownPnl =
                new JPanel(new MigLayout("fill", "0[pref!][pref!][pref!][pref!]0", "0[]0"));

        catRecordButtonsDownPnl.add(prevBtn);
        catRecordButtonsDownPnl.add(nextBtn);
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

        catRecordButtonsDownPnl.add(catBtn);
        catRecordButtonsDownPnl.add(qcatBtn);

        // These read the permission flags at the moment the tab is built. The flags are assigned
        // only at the end of initBTJ, so building this tab before that leaves both buttons
        // disabled.
        catBtn.setEnabled(isCatalogingAllowed);
        qcatBtn.setEnabled(isQuickCatalogingAllowed);

        catRecordPnl.add(catRecordButtonsDownPnl, "align right");

        return catRecordPnl;
    }

    private JPanel createFailTab() {
        JPanel failPanel = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

        JScrollPane failListScrollPane = new JScrollPane(failListTable);

        failPanel.add(failListScrollPane, "grow, push, wrap");

        failMessageTxtArea.setFont(BookitJFrame.boldFontS);
        failMessageTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        failMessageTxtArea.setEditable(false);

        JScrollPane failMessageScrollPane = new JScrollPane(failMessageTxtArea);

        failPanel.add(failMessageScrollPane, "grow, push, wrap");

        JPanel catRecordButtonsDownPnl = new JPanel(new MigLayout("fill", "0[pref!][pref!]0", "0[]0"));

        catRecordButtonsDownPnl.add(cat2Btn);
        catRecordButtonsDownPnl.add(qcat2Btn);

        // Same rule as the record tab: the enabled state reflects the permission flags as they are
        // when this method runs, not later.
        cat2Btn.setEnabled(isCatalogingAllowed);
        qcat2Btn.setEnabled(isQuickCatalogingAllowed);

        failPanel.add(catRecordButtonsDownPnl, "align right");

        return failPanel;
    }

    static JComponent createVerticalSeparator(){
        JSeparator x = new JSeparator(SwingConstants.VERTICAL);
        // A vertical separator has no useful preferred size of its own. This one is fixed at 1
        // pixel wide and 25 pixels high so it lines up with a row of buttons.
        x.setPreferredSize(new Dimension( 1, 25));
        return x;
    }

    // init component texts
    @Override
    public void initTexts() {
        settingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings")));
        currSettingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings_curr")));

        // The headers are positional. Index order must match the column order of the tabs and
        // tables that use them.
        tabHeaders = new String[4];
        tabHeaders[0] = getString("head_search");
        tabHeaders[1] = getString("head_hitlist");
        tabHeaders[2] = getString("head_record");
        tabHeaders[3] = getString("head_failure");

        hitListHeaders = new String[7];
        hitListHeaders[0] = getString("head_row_number");
        hitListHeaders[1] = getString("head_sign");
        hitListHeaders[2] = getString("head_author");
        hitListHeaders[3] = getString("head_title");
        hitListHeaders[4] = getString("head_edition");
        hitListHeaders[5] = getString("head_year");
        hitListHeaders[6] = getString("head_ill");

        // Same columns and order as the hit list headers.
        failListHeaders = new String[7];
        failListHeaders[0] = getString("head_row_number");
        failListHeaders[1] = getString("head_sign");
        failListHeaders[2] = getString("head_author");
        failListHeaders[3] = getString("head_title");
        failListHeaders[4] = getString("head_edition");
        failListHeaders[5] = getString("head_year");
        failListHeaders[6] = getString("head_ill");

        // Tooltip
        hitListHeadersTooltip = new String[7];
        hitListHeadersTooltip[6] = getString("head_ill2");

        failListHeadersTooltip = new String[7];
        failListHeadersTooltip[6] = getString("head_ill2");

        paramLbl.setText(getString("lbl_choose_limit"));
        valueLbl.setText(getString("lbl_limit_to"));

        queryHistoryLbl.setText(getString("lbl_query_history"));
        queryLbl.setText(getString("lbl_search_query"));
        searchBtn.setText(getString("btn_search2"));
        hitListBtn.setText(getString("btn_hitlist"));

        catBtn.setText(getString("btn_cataloguing_open"));
        cat2Btn.setText(getString("btn_cataloguing_open"));
        qcatBtn.setText(getString("btn_cataloguing_quick_open"));
        qcat2Btn.setText(getString("btn_cataloguing_quick_open"));
        closeBtn.setText(getString("btn_close"));

        getCatRecStr = getString("txt_getting_cat_record");
        getHitListStr = getString("txt_getting_hitlist");
        searchStr = getString("txt_searching");
        pushAddBtnStr = getString("txt_push_add_btn");

        searchWithinPeriodChkBox.setText(getString("lbl_search_within_dates"));

        withUnmatchedKeywordChkBox.setText(getString("txt_unauthorized_concepts"));

        unmatchedKeywordLbl.setText(getString("lbl_unauthorized_concepts"));

        withoutChkBox.setText(getString("lbl_chkbx_without_copy_and_order"));

        completedChkBox.setText(getString("lbl_chkbx_completed_il"));

        withOAIAvailChkBox.setText(getString("lbl_oai"));

        dateLbl.setText(getString("lbl_to2"));
        fromDateLbl.setText(getString("lbl_from_and_including_ill"));
        toDateLbl.setText(getString("lbl_to2"));
        performAllBtn.setText(getString("btn_change_all"));
        performBtn.setText(getString("btn_change"));
        addFieldRBtn.setText(getString("lbl_rbtn_add_field"));
        updateFieldPartRBtn.setText(getString("lbl_rbtn_update_field"));
        delInFieldRBtn.setText(getString("lbl_rbtn_del_field"));
        delFieldRBtn.setText(getString("lbl_del_field"));
        delCatRBtn.setText(getString("lbl_rbtn_del_cat"));
        addOAIRBtn.setText(getString("lbl_add_oai"));
        removeOAIRBtn.setText(getString("lbl_remove_oai"));
        addFictitiosRBtn.setText(getString("lbl_add_fict"));
        localChangedChkBox.setText(getString("lbl_chkbx_local_change"));
        exactStr = getString("txt_multiple_change_cat_exact");
        containsStr = getString("txt_multiple_change_cat_contains");
        orgLbl.setText(getString("lbl_organisation"));
        premLbl.setText(getString("lbl_department"));

        setNewOnFictChkbox.setText(getString("txt_newly_released"));

        catalogRBtn.setText(getString("lbl_change_cat_type"));
        doIndexRBtn.setText(getString("btn_re_index"));
        doExportRBtn.setText(getString("lbl_export"));
        doUpdateUnmatchedKeywordRBtn.setText(getString("lbl_check_authorize"));
        doCopyBtn.setText(getString("txt_copy_catalog"));

        catalogLbll.setText(getString("lbl_choose_cat_type"));
        catIdLbl.setText(getString("lbl_catalogue_id"));
        catExtIdLbl.setText(getString("lbl_ext_catalogue_id"));

        defaultFilterBtn.setText(getString("btn_set_default"));
        saveBtn.setText(getString("btn_save"));
        getFilterBtn.setText(getString("btn_get_filter"));
        saveAsBtn.setText(getString("btn_save_as"));
        savingSettingsStr = getString("txt_saving_settings");
        settingsSavedStr = getString("txt_settings_saved");
        pleaseWaitStr = getString("txt_stat_wait");
        getAllHitsBtn.setText(getString("btn_get_all"));
        resetChangeBtn.setText(getString("btn_clear"));
        resetChange2Btn.setText(getString("btn_clear"));
        caExchangeFormatLbl.setText(getString("lbl_exchange_format"));
    }

    @Override
    public void addNotify() {
        // The date fields are made read-only only after the superclass has set up the native peer.
        super.addNotify();
        dateTxtFld.setEditable(false);
        toDateTxtFld.setEditable(false);
        fromDateTxtFld.setEditable(false);
    }

    private void initBTJOnce() {
        // The same button serves as both the close and the cancel action.
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        // The hit list button starts disabled.
        hitListBtn.setEnabled(false);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Order matters here. The superclass is initialised first, then the database connection is
        // opened, and only then is the session helper created on that connection.
        super.initBTJ();
        initDBConn();
        sessionUtilsDb = new SessionUtilsDb(dbConn);
        sessionId = sessionUtilsDb.getSessionId();

        // Each lookup group has its own try block, so a failure in one group shows a dialog and
        // initialisation goes on with the next. Tables from a failed group keep their previous
        // values.
        try {
            paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();
            // parameter types 41 and 42 are not offered as search limits
            paramTypesOrdTab.remove(41);
            paramTypesOrdTab.remove(42);

            // If the category lookup throws, the tables after it in this block are not loaded.
            caLitCategoryOrdTab = caLitCat.getAllLitCategories();
            locICNTab = GlobalInfo.getAllLocations();
            caCatTypeOrdTab = catalogType.getAllInfoVisible();
            orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();

            premValuesICNTab = GlobalInfo.getAllGePremValues(6);
            langICNTab = GlobalInfo.getAllCaLanguagesLang();
            publTypeICNTab = GlobalInfo.getAllCaPublTypes(3);
            ageGroupOrdTab = GlobalInfo.getAllAgeClasses();
            mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();
            decodeDept();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

        try {
            formatOrdTab = GlobalInfo.getFormats();
            Enumeration<CaFormCon> enu = formatOrdTab.elements();
            Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            CaFormCon caFormCon;
            while (enu.hasMoreElements()) {
                caFormCon = enu.nextElement();
                formatChoice.addItem(caFormCon.descrStr);
                // The combo box is selected by description, so if several formats match the
                // default id, the last one added wins.
                if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
                    formatChoice.setSelectedItem(caFormCon.descrStr);
                }
            }
        } catch (SQLException sE) {
            // Error code 50273 is only logged at debug level, while every other SQL error is shown
            // to the user. Either way the format list keeps whatever entries were added before the
            // failure.
            if (sE.getErrorCode() != 50273) {
                displayExceptionDlg(sE);
            } else {
                logger.debug("Err" + sE);
            }
        }

        // init choices
        try {
            // If this fails, fillChangeChoices still runs, using whatever changeTypesOrdTab held
            // before.
            changeTypesOrdTab = mcAdmin.getChangeTypes();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

        fillChangeChoices();
        // Both combos are emptied and then given the "no choice" entry first, so it sits at index
        // 0 before the real organisations are appended.
        premChoice.removeAllItems();
        orgChoice.removeAllItems();
        premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        fillOrgChoice();
        // The department choice starts disabled.
        premChoice.setEnabled(false);
        // Starts with an empty selection instead of null.
        currentSelectionint = new int[0];
        fillcatalogTypeChoice();
        fillParamChoice();
        fillParamTypeGroupsOrdTab();
        fillExchangeFormatChoice();
        // Starts with a new empty query table.
        queryOrdTab = new OrderedTable<String, String>();
        requestFocusInWindow(queryTxtFld);

        // Without the "mod" right the frame's controls are disabled by disableAll(false).
        if (isRestricted("mod")) {
            disableAll(false);
        }

        marcStdId = GlobalInfo.getMarcStdId();
        // The date fields are linked in both directions, so each one knows its counterpart in the
        // range.
        fromDateTxtFld.setToDateField(toDateTxtFld);
        toDateTxtFld.setFromDateField(fromDateTxtFld);
        // The permission flags are set last. The cataloguing buttons take their enabled state from
        // these values when their tab is built.
        isQuickCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
        isCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class");
    }

}
