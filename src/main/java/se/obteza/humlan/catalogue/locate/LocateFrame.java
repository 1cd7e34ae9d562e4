package se.obteza.humlan.catalogue.locate;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.MCopyFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcDelivery.OrderInfoForLocEntry;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.CopyCon;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.database.ca.location.CaLocationType;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.database.ci.CircCat;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.database.pe.Arrival.SubInfoForLocEntry;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.kif.DeliveryFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.LabelPrinterSetupFrame;
import se.obteza.humlan.periodica.ArrivalFrame;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Localization frame built on BookitJFrame; the base class supplies the DB connection field,
 * fonts, dialogs, default and clear button handling and the string lookup used throughout.
 */
public class LocateFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Smallest frame size, applied in the constructor before any component is added.
     */
    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;

    /**
     * Keys of the localizationTypeComboBx items, added in initTexts; the three floating types (4
     * to 6) are only added when the floating localization module is available, and
     * fetchCopyConInfo maps each key to its own newLocint value.
     */
    private static final int NEW_ITEM_TYPE = 0;
    private static final int RELOCATE_TYPE = 1;
    private static final int RETRO_LOC_TYPE = 2;
    private static final int TEMP_LOC_TYPE = 3;
    private static final int NEW_FLOATING_TYPE = 4;
    private static final int REL_FLOATING_TYPE = 5;
    private static final int RETRO_FLOATING_TYPE = 6;

    /**
     * Column indices for the localized copies table; LOC_COL_COUNT sizes the header array built in
     * initTexts.
     */
    private static final int LOC_COL_SHELF = 0;
    private static final int LOC_COL_DEV_SHELF = 1;
    private static final int LOC_COL_TITLE = 2;
    private static final int LOC_COL_PUBL_NR = 3;
    private static final int LOC_COL_REMARK = 4;
    private static final int LOC_COL_LABEL = 5;
    private static final int LOC_COL_COUNT = 6;

    /**
     * Column indices for the table of many copies filled by setMCopySearchTable; MC_COL_COUNT
     * sizes the header array.
     */
    private static final int MC_COL_TITLE = 0;
    private static final int MC_COL_PREMISES = 1;
    private static final int MC_COL_LOCATION = 2;
    private static final int MC_COL_CIRC_CAT = 3;
    private static final int MC_COL_SHELF = 4;
    private static final int MC_COL_LOC_DATE = 5;
    private static final int MC_COL_DUE_DATE = 6;
    private static final int MC_COL_LABEL = 7;
    private static final int MC_COL_NUM_LOANS = 8;
    private static final int MC_COL_COUNT = 9;

    /**
     * Column indices for the kif order table; the floating column is last so that, without the
     * floating module, initTexts can build a header array one shorter and the column simply does
     * not exist.
     */
    private static final int KIF_COL_RES = 0;
    private static final int KIF_COL_PREM_CODE = 1;
    private static final int KIF_COL_PREMISES = 2;
    private static final int KIF_COL_LOCATION = 3;
    private static final int KIF_COL_NOT_LOC = 4;
    private static final int KIF_COL_NOTE = 5;
    private static final int KIF_COL_FLOATING = 6;
    private static final int KIF_COL_COUNT = 7;

    /**
     * Column indices for the periodica subscription table shown by setPeriodicaValues.
     */
    private static final int PER_COL_PREM_CODE = 0;
    private static final int PER_COL_PREMISES = 1;
    private static final int PER_COL_LOCATION = 2;
    private static final int PER_COL_NOTE = 3;
    private static final int PER_COL_COUNT = 4;

    /**
     * Column indices for the table of copies that could not be localized, shown on the failure
     * tab.
     */
    private static final int ERR_COL_TITLE = 0;
    private static final int ERR_COL_LABEL = 1;
    private static final int ERR_COL_STATUS_MESSAGE = 2;
    private static final int ERR_COL_COUNT = 3;

    /**
     * Written into the copy detail fields and appended as the last item of the circulation
     * category and status combos for relocation, temporary and relocated floating types;
     * fetchCopyConInfo turns it into "-1" for strings and -1 for ids, and the localized table
     * shows "-1" back as this marker.
     */
    private static final String OLD = "="; // keeps the copy's existing value

    /**
     * Search frame opened by the catalog button; kept so reInitiate can be forwarded to it.
     */
    private AdvSearchFrame advSearchFrame;

    /**
     * Database helpers, all created in initValues on the one shared DBConn; they stay null until
     * then.
     */
    private GePrem gePrem = null;
    private Location location = null;
    private Copy copy = null;
    private CaCopyLabel copyLabel = null;
    private SyFormatMarc syFormatMarc = null;
    private PrinterParam printerParam = null;
    private CaLocationType locationType = null;
    private AcRestricted acRestricted = null;
    private Arrival arrival = null;
    /**
     * Prints labels; created in initValues and used by printBackLabel and printBibliographicLabel.
     */
    PrintLabel printLabel = null;

    /**
     * Premises of the current account organisation; premisesComboBx index i maps to getAt(i - 1)
     * in normal and search modes, and organisationSelected reloads it for another organisation.
     */
    private OrderedTable<Integer, GePremCon> premOrdTab;
    /**
     * Premises allowed in kif and periodica modes; loaded once by fillPremisesAllowed, and in
     * those modes premisesComboBx index i maps to element i - 1 of this vector instead of
     * premOrdTab.
     */
    private Vector<AcRestricted.OrgEntry> premOrdTabAllowed = null;
    /**
     * Locations of the selected premises, reloaded by fillLocation; locationComboBx index i maps
     * to entry i - 1 here, and the location code field looks codes up in it.
     */
    private IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<>();
    /**
     * Circulation categories of the account organisation; circCatComboBx index i maps to
     * getKeyAt(i - 1).
     */
    private OrderedTable<Integer, String> circCatOrdTab;
    /**
     * orgComboBx has no no-choice entry, so its index equals the row in this table.
     */
    private OrderedTable<Integer, String> orgOrdTab; // Account organisations
    /**
     * Placement types for floating localization, loaded lazily by fillLocationTypes the first time
     * a floating type is chosen.
     */
    private OrderedTable<Integer, CaLocationTypeCon> locationTypeOrdTab;
    /**
     * Units for floating localization, loaded lazily by fillAllowedOrgs; unitComboBx index i maps
     * to getKeyAt(i - 1).
     */
    private OrderedTable<Integer, String> unitOrdTab;
    /**
     * Printer setups of the current user: key 1 holds the back label setup and key 2 the
     * bibliographic label setup, as read by initLabelPrintFeature.
     */
    private OrderedTable<Integer, PrinterParamCon> printerSetupOrdTbl = new OrderedTable<>();
    /**
     * Statuses; statusChoice index i maps to getKeyAt(i - 1).
     */
    private OrderedTable<Integer, String> statusOrdTab;

    /**
     * Set false when reading the printer setups failed; checkForPrinterSettings then offers to
     * create one whenever a print checkbox is ticked.
     */
    private boolean printerSetupExists = true;
    /**
     * Supplier id and title number passed in by setKifValues and sent to copyLabel.checkLabel in
     * kif mode.
     */
    private Integer caSupplierId;
    private String titleNo;
    /**
     * Periodica release name from setPeriodicaValues, written into the publication number field
     * for every selected subscription.
     */
    private String relNameStr;
    /**
     * Also the last orgComboBx index acted upon, so checkNewValue can ignore a repeated event for
     * the same index.
     */
    private int selectedKey; // In orgComboBx
    private int defaultint; // Default acctorg index in orgComboBx.
    /**
     * Taken from the selected kif row and used when counting located copies on the parent
     * DeliveryFrame.
     */
    private Integer purchaseInfoId = null; // Used in acPurchaseInfo
    /**
     * Periodica period, title and release ids from setPeriodicaValues; the first two go to
     * arrival.checkLabel, the release id to ArrivalFrame.updateLocated.
     */
    private Integer periodicaPeriodId;
    private Integer periodicaTitleId;
    private Integer periodicaRelIDInt;
    /**
     * Supplier of the selected kif or periodica row, copied into every CopyCon; reset to null when
     * a kif selection change finds no row.
     */
    private Integer acSupplierIdInt = null;

    /**
     * Border titles read in initTexts and used when the constructor builds the titled panels.
     */
    private String txt_head_localization_type;
    private String txt_title_loc;
    private String txt_head_copy;

    /**
     * Mode flags: initValues sets normalLocbool true and the others false, and each public setter
     * clears normalLocbool and sets its own flag; together they choose the premises list, the
     * label check, the removed localization types and the localization area number.
     */
    boolean normalLocbool;
    boolean advSearchSpecialLocbool;
    boolean advSearchCatalogLocbool;
    boolean kifLocbool;
    boolean periodicaLocBool;
    /**
     * Becomes true once any copy has been located, or an order was completed without location; the
     * opener reads it through getLocated.
     */
    private boolean locatedbool = false;
    /**
     * True while the "=" marker is appended to the circulation category and status combos, so the
     * type listener neither adds it twice nor removes it when absent.
     */
    private boolean oldExists;
    /**
     * premisesComboBxItemStateChanged skips rewriting the code field and reloading locations while
     * this is set.
     */
    private boolean triggeredByTxtFld = false; // to prevent loop in ItemListeners. Is true while premisesCodeTxtFld resets premisesComboBx.
    /**
     * Today for the ordinary types and the valid-to date for temporary localization;
     * fetchCopyConInfo sets it and printBibliographicLabel passes it to location.getLabel.
     */
    private Date locDate; // To keep track of which locdate to use when creating label
    /**
     * Captured when the frame is built and not refreshed afterwards.
     */
    private Date toDaysDate = new Date();
    /**
     * Result of the latest label check; in catalog mode setLabelCon presets it and its catalog id
     * is fed back into the next check.
     */
    private CaCopyLabelCon labelCon;
    /**
     * Title passed in kif mode and copied into each CopyCon; when it is null, localizeCopy fills
     * the title from the label check instead.
     */
    private String titleStr;
    private String oldTitle; // to be able to remove spec. loc from frame title.
    private LabelPrinterSetupFrame labelPrinterSetupFrame;
    /**
     * Whether the floating localization module is available; read first in the constructor because
     * the kif columns, the localization types and setTempReLoc depend on it.
     */
    private boolean floatingModule;

    /**
     * Tab positions, matching the order in which the constructor adds the localize and failure
     * tabs.
     */
    private static final int TAB_LOCALIZE = 0;
    private static final int TAB_NOT_UPDATED = 1;
    /**
     * Row count of the failure table taken at the start of each commit; if the table grew, the
     * failure tab is brought forward with a beep.
     */
    private int notUpdatedCount = 0;

    /**
     * Formats the floating valid-to dates derived from a placement type.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat(GlobalParams.PARAM_DATE_FORMAT);

    /**
     * Callback registered with RFIDManager; it commits when a tag fills the label field.
     */
    private RfidInvoke rfidInvoke;

    /**
     * Icons for the reserved column of the kif table; they stay null if loading fails, so that
     * column then shows nothing.
     */
    private ImageIcon warningImage = null;
    private ImageIcon noImage = null;

    /**
     * Each table wraps the matching list model below; the models are created first and handed to
     * the create methods.
     */
    private BookitJTable<Integer, CopyCon> localizedCopiesTable;
    private BookitJTable<Integer, MCopySearchCon> manyCopiesTable;
    private BookitJTable<Integer, AcDelivery.OrderInfoForLocEntry> kifTable;
    private BookitJTable<Integer, Arrival.SubInfoForLocEntry> periodicaTable;
    private BookitJTable<Integer, FailedLocalizedCon> notUpdatedTable;

    private ListTableModel<Integer, CopyCon> localizedTableModel;
    private ListTableModel<Integer, MCopySearchCon> manyCopiesTableModel;
    private ListTableModel<Integer, AcDelivery.OrderInfoForLocEntry> kifTableModel;
    private ListTableModel<Integer, Arrival.SubInfoForLocEntry> periodicaTableModel;
    private ListTableModel<Integer, FailedLocalizedCon> notUpdatedTableModel;

    /**
     * Header texts built in initTexts; the model factories receive them, so they must exist before
     * the models are created.
     */
    private String[] localizedHeaders;
    private String[] manyCopiesHeaders;
    private String[] kifTableHeaders;
    private String[] kifTableHeadersTooltip;
    private String[] periodicaTableHeaders;
    private String[] notUpdatedHeaders;

    private javax.swing.JLabel premisesCodeLbl = new javax.swing.JLabel();
    private javax.swing.JLabel premisesLbl = new javax.swing.JLabel();
    private javax.swing.JLabel locationCodeLbl = new javax.swing.JLabel();
    private javax.swing.JLabel locationLbl = new javax.swing.JLabel();
    private javax.swing.JLabel shelfLbl = new javax.swing.JLabel();
    private javax.swing.JLabel circCatLbl = new javax.swing.JLabel();
    private javax.swing.JLabel borrowTimeLbl = new javax.swing.JLabel();
    private javax.swing.JLabel publAnmLbl = new javax.swing.JLabel();
    private javax.swing.JLabel priceLbl = new javax.swing.JLabel();
    private javax.swing.JLabel publNrLbl = new javax.swing.JLabel();
    private javax.swing.JLabel remarkLbl = new javax.swing.JLabel();
    private javax.swing.JLabel labelLbl = new javax.swing.JLabel();
    private javax.swing.JLabel extraLabelLbl = new javax.swing.JLabel();
    private javax.swing.JLabel noOfCopiesLbl = new javax.swing.JLabel();
    private javax.swing.JLabel floatingValidToLbl = new javax.swing.JLabel();
    private javax.swing.JLabel holdingTypeLbl = new javax.swing.JLabel();
    private javax.swing.JLabel unitLbl = new javax.swing.JLabel();
    private javax.swing.JLabel validToLbl = new javax.swing.JLabel();
    private javax.swing.JLabel externInfoLbl = new javax.swing.JLabel();
    private javax.swing.JLabel statusLbl = new javax.swing.JLabel();
    private javax.swing.JLabel titlenoLbl = new javax.swing.JLabel();

    /**
     * Premises code field; every key release looks the typed code up and selects the matching
     * premises.
     */
    private se.obteza.humlan.components.BookitJTextField premisesCodeTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField locationCodeTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField shelfTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField borrowTimeTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField priceTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField publNrTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField remarkTxtFld = new se.obteza.humlan.components.BookitJTextField();
    /**
     * Label field; it is the RFID target and the default focus component, and Enter in it runs
     * validation followed by a commit.
     */
    private javax.swing.JTextField labelTxtFld = new javax.swing.JTextField();
    private se.obteza.humlan.components.BookitJTextField numCopiesTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.DateJTextField floatingDateTxtFld = new se.obteza.humlan.components.DateJTextField(this, 2);
    private se.obteza.humlan.components.DateJTextField validToTxtFld = new se.obteza.humlan.components.DateJTextField(this, 2);
    private se.obteza.humlan.components.BookitJTextField externInfoTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField dummyTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private se.obteza.humlan.components.BookitJTextField titlenoTxtFld = new se.obteza.humlan.components.BookitJTextField();

    private javax.swing.JCheckBox newlyReleasedCheckBox = new javax.swing.JCheckBox();
    private javax.swing.JCheckBox publAnmCheckBx = new javax.swing.JCheckBox();
    private javax.swing.JCheckBox orgCheckBx = new javax.swing.JCheckBox();
    private javax.swing.JCheckBox lblCheckBx = new javax.swing.JCheckBox();
    private javax.swing.JCheckBox backLabelCheckBx = new javax.swing.JCheckBox();
    private javax.swing.JCheckBox newlyReleasedFloatingChkBox = new javax.swing.JCheckBox();
    /**
     * When ticked, the label field becomes read-only and the next A label is fetched from the
     * database instead of reading the field.
     */
    private javax.swing.JCheckBox ANumberChkBox = new javax.swing.JCheckBox();
    /**
     * Shown only for new and retroactive types; its last value is remembered in GlobalParams.
     */
    private javax.swing.JCheckBox readyForShelf = new javax.swing.JCheckBox();

    /**
     * Keyed combo whose getSelectedKey returns one of the localization type constants.
     */
    private se.obteza.humlan.components.BookitJComboBox localizationTypeComboBx = new se.obteza.humlan.components.BookitJComboBox();
    private javax.swing.JComboBox<String> premisesComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> locationComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> circCatComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> orgComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> locationTypeComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> unitComboBx = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> statusChoice = new javax.swing.JComboBox<String>();

    /**
     * dummyBtn stays invisible; checkEnablePerformBtn makes it the default button while committing
     * is not allowed, so Enter still runs dummyBtnActionPerformed and its validation messages.
     */
    private javax.swing.JButton performBtn = new DefaultActionButton();
    private javax.swing.JButton clearNotUpdatedBtn = new DefaultActionButton();
    private javax.swing.JButton closeBtn = new DefaultActionButton();
    private javax.swing.JButton dummyBtn = new DefaultActionButton();
    private javax.swing.JButton clearBtn = new DefaultActionButton();
    private se.obteza.humlan.components.CatalogJButton catalogBtn = new se.obteza.humlan.components.CatalogJButton();

    /**
     * Two tabs: localization and the failure list.
     */
    private javax.swing.JTabbedPane localizeTabPnl = new javax.swing.JTabbedPane();
    private javax.swing.JPanel contentPanel = new javax.swing.JPanel();
    private javax.swing.JPanel topPanel = new javax.swing.JPanel();
    private javax.swing.JPanel localizationTypePanel = new javax.swing.JPanel();
    private javax.swing.JPanel newlyReleasedPanel = new javax.swing.JPanel();
    private javax.swing.JPanel centerPanel = new javax.swing.JPanel();
    private javax.swing.JPanel localizationPanel = new javax.swing.JPanel();
    private javax.swing.JPanel copiesPanel = new javax.swing.JPanel();
    private javax.swing.JPanel localizedCopiesPanel = new javax.swing.JPanel();
    private javax.swing.JPanel manyCopiesPanel = new javax.swing.JPanel();
    private javax.swing.JPanel kifPanel = new javax.swing.JPanel();
    private javax.swing.JPanel periodPanel = new javax.swing.JPanel();
    private javax.swing.JPanel notUpdatedPanel = new javax.swing.JPanel();
    private javax.swing.JPanel bottomPanel = new javax.swing.JPanel();
    private javax.swing.JPanel floatingPanel = new javax.swing.JPanel();
    private javax.swing.JPanel validToPanel = new javax.swing.JPanel();
    private javax.swing.JPanel arrivalPanel = new javax.swing.JPanel();
    /**
     * Placeholder in arrivalPanel, replaced by the many copies, kif or periodica panel when the
     * frame is set up for that mode.
     */
    private javax.swing.JPanel dummyPanel = new javax.swing.JPanel();
    private javax.swing.JPanel dummyLocPanel = new javax.swing.JPanel();

    private javax.swing.JScrollPane localizedCopiesScrollPane = new javax.swing.JScrollPane();
    private javax.swing.JScrollPane manyCopiesScrollPane = new javax.swing.JScrollPane();
    private javax.swing.JScrollPane kifScrollPane = new javax.swing.JScrollPane();
    private javax.swing.JScrollPane periodScrollPane = new javax.swing.JScrollPane();
    private javax.swing.JScrollPane notUpdatedScrollPane = new javax.swing.JScrollPane();

    /**
     * Busy indicator started and stopped around each commit.
     */
    private se.obteza.humlan.components.WorkingJPanel workingJPanel = new se.obteza.humlan.components.WorkingJPanel();

    /**
     * Is used to create and start the frame.
     */
    public LocateFrame()
            throws SQLException, ConnectionException, BTJCreateFrameException {

        // Size limits are set before the frame content is built.
        this.setMinWidth(MIN_WIDTH);
        this.setMinHeight(MIN_HEIGHT);
        this.changeMinWidthHeight();
        this.ensureMinSize();

        // Read before the tables are created, because the kif table's column widths and renderer
        // depend on it.
        floatingModule = GlobalInfo.isAvailableModule("module_floating_localization");

        // Registers the close, cancel, clear and catalog buttons with the base frame.
        initBTJ();

        // Each model is built before its table, since the table constructor takes the model.
        localizedTableModel = createLocalizedCopiesTableModel();
        localizedCopiesTable = createLocalizedCopiesTable(localizedTableModel);
        localizedCopiesTable.getTableHeader().setFocusable(false);

        manyCopiesTableModel = createManyCopiesTableModel();
        manyCopiesTable = createManyCopiesTable(manyCopiesTableModel);
        // Several rows can be selected so a commit can target just those; with none selected,
        // enterKeyPressed localizes every row.
        manyCopiesTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        kifTableModel = createKifTableModel();
        kifTable = createKifTable(kifTableModel);

        periodicaTableModel = createPeriodicaTableModel();
        periodicaTable = createPeriodicaTable(periodicaTableModel);

        notUpdatedTableModel = createNotUpdatedTableModel();
        notUpdatedTable = createNotUpdatedTable(notUpdatedTableModel);

        // The organisation combo stays hidden while the checkbox is ticked, meaning the login
        // account organisation is used.
        orgComboBx.setVisible(false);
        orgCheckBx.setSelected(true);

        addDefaultKeyListenerToComponent(floatingDateTxtFld);
        addDefaultKeyListenerToComponent(locationTypeComboBx);
        addDefaultKeyListenerToComponent(unitComboBx);
        addDefaultKeyListenerToComponent(validToTxtFld);

        this.setLayout(new MigLayout("fill"));

        contentPanel.setLayout(new MigLayout());
        topPanel.setLayout(new MigLayout());
        // Top row: the type combo and one subpanel per type group; "hidemode 2" gives hidden
        // subpanels zero size so switching types does not leave gaps.
        localizationTypePanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), txt_head_localization_type));
        localizationTypePanel.setLayout(new MigLayout("", "[]", "0[]0[]0"));
        localizationTypePanel.add(localizationTypeComboBx, "width 170!");
        newlyReleasedPanel.setLayout(new MigLayout());
        newlyReleasedPanel.add(newlyReleasedCheckBox);
        newlyReleasedCheckBox.setSelected(true);
        localizationTypePanel.add(newlyReleasedPanel);
        // The valid-to panel belongs to temporary localization and the floating panel to the
        // floating types; both start hidden because the first type is a new item.
        localizationTypePanel.add(validToPanel, "hidemode 2");
        validToPanel.setVisible(false);
        localizationTypePanel.add(floatingPanel, "hidemode 2");
        floatingPanel.setVisible(false);
        localizationTypePanel.add(newlyReleasedPanel, "hidemode 2");
        newlyReleasedPanel.setVisible(true);
        localizationTypePanel.add(dummyLocPanel, "hidemode 2, wrap");
        dummyLocPanel.setVisible(false);

        // Fixed height keeps the rest of the frame from moving when the type subpanels are
        // switched.
        topPanel.add(localizationTypePanel, "wrap, growx, pushx, height 65!");

        // Holds the placeholder until a setter swaps in the side table for its mode.
        arrivalPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        dummyPanel.setLayout(new MigLayout());
        arrivalPanel.add(dummyPanel, "growx, pushx");

        topPanel.add(arrivalPanel, "wrap, growx, pushx");

        centerPanel.setLayout(new MigLayout("", "0[]0", "0[]0"));
        // Labels on the first row and inputs on the second; each code field sits beside the combo
        // it drives.
        localizationPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), txt_title_loc));
        localizationPanel.setLayout(new MigLayout());
        localizationPanel.add(premisesCodeLbl);
        localizationPanel.add(premisesLbl);
        localizationPanel.add(locationCodeLbl);
        localizationPanel.add(locationLbl);
        localizationPanel.add(statusLbl);
        localizationPanel.add(shelfLbl);
        localizationPanel.add(circCatLbl);
        localizationPanel.add(borrowTimeLbl, "wrap");
        localizationPanel.add(premisesCodeTxtFld, "width 50!");
        localizationPanel.add(premisesComboBx, "width 220:440:max");
        localizationPanel.add(locationCodeTxtFld, "width 50!");
        localizationPanel.add(locationComboBx, "width 170:360:max");
        localizationPanel.add(statusChoice, "width 120:260:max");
        localizationPanel.add(shelfTxtFld, "width 70!");
        localizationPanel.add(circCatComboBx, "width 170:360:max");
        localizationPanel.add(borrowTimeTxtFld, "width 70!, wrap");
        localizationPanel.add(readyForShelf, "span 2");
        localizationPanel.add(clearBtn, "span 6, hidemode 3, align right");

        centerPanel.add(localizationPanel, "growx, pushx");

        topPanel.add(centerPanel, "wrap, growx, pushx");

        // Copy details; price, publication number, external info and remark stay read-only until
        // the checkbox beside them is ticked.
        copiesPanel.setLayout(new MigLayout());
        copiesPanel.setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(), txt_head_copy));
        copiesPanel.add(publAnmLbl);
        copiesPanel.add(priceLbl);
        copiesPanel.add(publNrLbl);
        copiesPanel.add(externInfoLbl);
        copiesPanel.add(remarkLbl);
        copiesPanel.add(labelLbl);
        copiesPanel.add(titlenoLbl, "wrap");
        copiesPanel.add(publAnmCheckBx);
        copiesPanel.add(priceTxtFld, "width 60!");
        copiesPanel.add(publNrTxtFld, "width 60!");
        copiesPanel.add(externInfoTxtFld, "width 110!");
        copiesPanel.add(remarkTxtFld, "growx, pushx");
        copiesPanel.add(labelTxtFld, "width 120!");
        copiesPanel.add(titlenoTxtFld, "width 65!, hidemode 3");
        copiesPanel.add(ANumberChkBox, "hidemode 3");
        copiesPanel.add(performBtn, "align right");

        priceTxtFld.setEditable(false);
        publNrTxtFld.setEditable(false);
        externInfoTxtFld.setEditable(false);
        remarkTxtFld.setEditable(false);
        // Committing stays disabled until checkEnablePerformBtn finds a complete form.
        performBtn.setEnabled(false);
        performBtn.setDefaultCapable(false);

        // Title number is shown only in kif mode, where setKifValues fills it.
        titlenoLbl.setVisible(false);
        titlenoTxtFld.setVisible(false);
        titlenoTxtFld.setEditable(false);

        topPanel.add(copiesPanel, "wrap, growx, pushx");
        contentPanel.add(topPanel, "wrap, growx, pushx");

        // Localized copies list with the catalog button, which is enabled only when the selected
        // row has a catalogue id.
        localizedCopiesPanel.setLayout(new MigLayout());
        localizedCopiesScrollPane.setViewportView(localizedCopiesTable);
        localizedCopiesPanel.add(localizedCopiesScrollPane, "growx, pushx");
        localizedCopiesPanel.add(catalogBtn, "hidemode 3");
        catalogBtn.setEnabled(false);

        contentPanel.add(localizedCopiesPanel, "growx, pushx");

        // Tab order must match TAB_LOCALIZE and TAB_NOT_UPDATED.
        localizeTabPnl.addTab(getString("head_localize"), contentPanel);

        notUpdatedPanel.setLayout(new MigLayout());
        notUpdatedTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_NEXT_COLUMN);
        notUpdatedScrollPane.setViewportView(notUpdatedTable);

        notUpdatedPanel.add(notUpdatedScrollPane, "wrap, growx, pushx");
        notUpdatedPanel.add(clearNotUpdatedBtn, "align right");

        localizeTabPnl.addTab(getString("head_failure"), notUpdatedPanel);

        add(localizeTabPnl, "grow");

        // Bottom bar: busy indicator, print options, copy count, organisation override, the
        // invisible default button and the close button pushed right.
        bottomPanel.setLayout(new MigLayout("nogrid, fillx"));
        bottomPanel.add(workingJPanel);
        bottomPanel.add(lblCheckBx);
        bottomPanel.add(backLabelCheckBx);
        bottomPanel.add(noOfCopiesLbl);
        bottomPanel.add(numCopiesTxtFld, "width 50!");
        bottomPanel.add(orgCheckBx);
        bottomPanel.add(orgComboBx);
        bottomPanel.add(dummyBtn);
        dummyBtn.setVisible(false);
        bottomPanel.add(closeBtn, "gap push");

        add(bottomPanel, "dock south");

        // Floating controls: newly released flag, placement type, unit and the valid-to date.
        floatingPanel.setLayout(new MigLayout(""));
        newlyReleasedFloatingChkBox.setSelected(true);
        floatingPanel.add(newlyReleasedFloatingChkBox, "hidemode 2");
        floatingPanel.add(holdingTypeLbl);
        floatingPanel.add(locationTypeComboBx, "width 100:200:400");
        floatingPanel.add(unitLbl);
        floatingPanel.add(unitComboBx, "width 100:200:400");
        floatingPanel.add(floatingValidToLbl);
        floatingPanel.add(floatingDateTxtFld, "width 50:100:150");

        validToPanel.setLayout(new MigLayout());
        validToPanel.add(validToLbl);
        validToPanel.add(validToTxtFld, "width 50:100:150");

        dummyLocPanel.setLayout(new MigLayout());
        dummyLocPanel.add(dummyTxtFld, "width 50:100:150");
        dummyTxtFld.setVisible(false);

        // Side panels are built now but added to arrivalPanel only by the setters.
        manyCopiesPanel.setLayout(new MigLayout("fill"));
        manyCopiesScrollPane.setViewportView(manyCopiesTable);
        manyCopiesPanel.add(manyCopiesScrollPane, "growx, pushx");

        kifPanel.setLayout(new MigLayout("fill"));
        kifScrollPane.setViewportView(kifTable);
        kifPanel.add(kifScrollPane, "growx, pushx");

        periodPanel.setLayout(new MigLayout("fill"));
        periodScrollPane.setViewportView(periodicaTable);
        periodPanel.add(periodScrollPane, "growx, pushx");

        // One dispatcher per event kind; each routes by event source to the handler methods.
        SymChangeTab lSymChangeTab = this.new SymChangeTab();
        localizeTabPnl.addChangeListener(lSymChangeTab);
        SymItem symItem = this.new SymItem();
        localizationTypeComboBx.addItemListener(symItem);
        premisesComboBx.addItemListener(symItem);
        locationComboBx.addItemListener(symItem);
        publAnmCheckBx.addItemListener(symItem);
        orgCheckBx.addItemListener(symItem);
        orgComboBx.addItemListener(symItem);
        lblCheckBx.addItemListener(symItem);
        backLabelCheckBx.addItemListener(symItem);
        locationTypeComboBx.addItemListener(symItem);
        unitComboBx.addItemListener(symItem);
        ANumberChkBox.addItemListener(symItem);
        SymAction lSymAction = this.new SymAction();
        performBtn.addActionListener(lSymAction);
        clearNotUpdatedBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        dummyBtn.addActionListener(lSymAction);
        // The label field gets both an action listener for Enter and a key listener for typing.
        labelTxtFld.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        catalogBtn.addActionListener(lSymAction);
        SymKey symKey = this.new SymKey();
        premisesCodeTxtFld.addKeyListener(symKey);
        locationCodeTxtFld.addKeyListener(symKey);
        labelTxtFld.addKeyListener(symKey);
        floatingDateTxtFld.addKeyListener(symKey);
        validToTxtFld.addKeyListener(symKey);

        // The organisation checkbox is enabled only for types that allow an override; the copy
        // count starts at 1 and is parsed when labels are printed.
        orgCheckBx.setEnabled(false);
        numCopiesTxtFld.setText("1");

        // Runs when RFIDManager delivers a tag to the label field; it commits only while the field
        // is editable, which it is not while A labels are generated.
        rfidInvoke = new RfidInvoke() {
            @Override
            public void invoke() {
                if (labelTxtFld.isEditable()) {
                    performBtnActionPerformed();
                }
            }
        };
        // Registers the label field for single-tag localization reads.
        RFIDManager.getInstance()
                .setActionType(ActionTypeEnum.LOCALIZE)
                .setSelectionMode(SelectionModeEnum.SINGLE_MODE)
                .addTextField(labelTxtFld, rfidInvoke)
                .start();

        // Database loading comes last, after combos and listeners exist, since filling and
        // selecting combo items fires the item listeners.
        initValues();
    }

    /**
     * Enter from the label field is kept from the base frame's key handling; SymAction handles
     * that Enter itself with validation and a commit.
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.VK_ENTER) {
            if (event.getSource() != labelTxtFld) {
                super.btjFrame_KeyPress(event);
            }
        } else {
            super.btjFrame_KeyPress(event);
        }
    }

    /**
     * Routes key releases; for the label field the Enter release is skipped because the action
     * listener already handles Enter.
     */
    private class SymKey extends java.awt.event.KeyAdapter {
        @Override
        public void keyReleased(java.awt.event.KeyEvent event) {
            Object object = event.getSource();
            if (object == premisesCodeTxtFld) {
                premisesCodeTxtFldKeyReleased();
            } else if (object == locationCodeTxtFld) {
                locationCodeTxtFldKeyReleased();
            } else if (object == labelTxtFld && event.getKeyChar() != '\n') {
                labelTxtFldKeyReleased();
            } else if (object == floatingDateTxtFld) {
                floatingDateTxtFldKeyReleased();
            } else if (object == validToTxtFld) {
                validToTxtFldKeyReleased();
            }
        }
    }

    /**
     * Routes button presses and Enter in the label field.
     */
    private class SymAction implements java.awt.event.ActionListener {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == performBtn) {
                performBtnActionPerformed();
            } else if (object == clearNotUpdatedBtn) {
                clearNotUpdatedBtnActionPerformed();
            } else if (object == closeBtn) {
                closeBtnActionPerformed();
            } else if (object == dummyBtn) {
                dummyBtnActionPerformed();
            } else if (object == labelTxtFld) {
                // An empty label with close as the default button (set after a successful commit)
                // closes the frame.
                if (labelTxtFld.getText().trim().length() == 0) {
                    if (getDefaultBtn().equals(closeBtn)) {
                        closeBtnActionPerformed();
                    }
                }
                // dummyBtnActionPerformed doubles as the validator here; the commit only runs when
                // its checks pass.
                if (dummyBtnActionPerformed()) {
                    performBtnActionPerformed();
                }
            } else if (object == clearBtn) {
                clearBtnActionPerformed();
            } else if (object == catalogBtn) {
                catalogBtnActionPerformed();
            }
        }
    }

    /**
     * Routes combo and checkbox item events to their handlers, which filter on SELECTED where they
     * need to.
     */
    private class SymItem implements java.awt.event.ItemListener {
        @Override
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == localizationTypeComboBx) {
                localizationTypeComboBxItemStateChanged(event);
            } else if (object == premisesComboBx) {
                premisesComboBxItemStateChanged(event);
            } else if (object == locationComboBx) {
                locationComboBxItemStateChanged(event);
            } else if (object == publAnmCheckBx) {
                publAnmCheckBxItemStateChanged();
            } else if (object == orgCheckBx) {
                orgCheckBxItemStateChanged();
            } else if (object == orgComboBx) {
                orgComboBxItemStateChanged();
            } else if (object == lblCheckBx) {
                lblCheckBxItemStateChanged(event);
            } else if (object == backLabelCheckBx) {
                backLabelCheckBxItemStateChanged(event);
            } else if (object == locationTypeComboBx) {
                locationTypeComboBxItemStateChanged(event);
            } else if (object == unitComboBx) {
                unitComboBxItemStateChanged(event);
            } else if (object == ANumberChkBox) {
                ANumberChkBoxItemStateChanged();
            }
        }
    }

    /**
     * The clear button registered with the base frame follows the visible tab, so clearing acts on
     * that tab.
     */
    private class SymChangeTab implements javax.swing.event.ChangeListener {
        @Override
        public void stateChanged(ChangeEvent e) {
            switch (localizeTabPnl.getSelectedIndex()) {
            case TAB_LOCALIZE:
                setClearBtn(clearBtn);
                break;
            case TAB_NOT_UPDATED:
                setClearBtn(clearNotUpdatedBtn);
                requestFocusInWindow(notUpdatedTable);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Method to perform initializations for this BTJ frame.
     *
     * @exception SQLException              if database error has occurred.
     * @exception ConnectionException       if general connection error.
     * @exception BTJCreateFrameException   if the frame could not be created.
     */

    @Override
    public void initBTJ()
            throws SQLException, ConnectionException, BTJCreateFrameException {
        // Registers the frame's buttons with the base frame after its own initialisation.
        super.initBTJ();
        this.setCloseBtn(closeBtn);
        this.setCancelBtn(closeBtn);
        this.setClearBtn(clearBtn);
        this.setCatalogBtn(catalogBtn);
    }

    /**
     * Creates the database helpers on one connection, loads premises, organisations, categories
     * and statuses into their combos, sets normal mode and reads the printer defaults; values
     * remembered in GlobalParams from an earlier commit are selected again.
     */
    private void initValues() throws SQLException, ConnectionException {

        // dbConn is inherited from the base frame.
        dbConn = new DBConn(this);
        gePrem = new GePrem(dbConn);
        copy = new Copy(dbConn);
        syFormatMarc = new SyFormatMarc(dbConn);
        copyLabel = new CaCopyLabel(dbConn);
        printerParam = new PrinterParam(dbConn);
        locationType = new CaLocationType(dbConn);
        acRestricted = new AcRestricted(dbConn);
        arrival = new Arrival(dbConn);

        premOrdTab = gePrem.getAllForAcctOrgFull(GlobalInfo.getAcctOrgId());
        orgOrdTab = GlobalInfo.getAllAcctOrg();
        location = new Location(dbConn);

        // premOrdTab must be loaded first; fillPremises may preselect a premises, which fires the
        // premises listener.
        fillPremises();
        locationComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        fillCircCategories();
        // The focus request is queued on the event thread instead of being made during
        // construction.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                premisesCodeTxtFld.requestFocusInWindow();
            }
        });
        normalLocbool = true;
        advSearchSpecialLocbool = false;
        advSearchCatalogLocbool = false;
        kifLocbool = false;
        periodicaLocBool = false;
        // Reads the printer setups; with ignore false both print checkboxes follow the stored
        // defaults.
        printLabel = new PrintLabel();
        initLabelPrintFeature(false);

        // Base title kept so setFrameTitle can append a suffix and clearFrameTitle can restore it.
        oldTitle = this.getTitle();

        // The combo is hidden while it fills; the last used status is stored in a static
        // GlobalParams field and is selected again when it is set.
        statusOrdTab = GlobalInfo.getAllStatus();
        statusChoice.setVisible(false);
        statusChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<String> it = statusOrdTab.getValues();
        while (it.hasNext()) {
            statusChoice.addItem(it.next());
        }
        statusChoice.setVisible(true);
        if (GlobalParams.prevstatusStr != null) {
            statusChoice.setSelectedItem(GlobalParams.prevstatusStr);
        }
        setFontsForPremisesAndLocation(boldFontS);

        floatingValidToLbl.setFont(boldFontS);
        holdingTypeLbl.setFont(boldFontS);
        unitLbl.setFont(boldFontS);
        validToLbl.setFont(boldFontS);

        // Missing icons are tolerated; the reserved column then has no image.
        try {
            warningImage = Tools.getImageIcon("/images/warning_transp.png");
            warningImage.setDescription(BookitJFrame.getSuperString("txt_warning"));

            noImage = Tools.getImageIcon("/images/no_check.gif");
            noImage.setDescription(BookitJFrame.getSuperString("txt_false"));
        } catch (Exception e) {
            // no image will be used
        }

        ANumberChkBox.setVisible(false);

        // Matches the ready-for-shelf checkbox to the type selected at start.
        setReadyForShelf(localizationTypeComboBx.getSelectedKey());
    }

    /**
     * Loads every user-visible string, the header arrays and the localization type items; the kif
     * header array drops the floating column without the module, while the tooltip array keeps
     * full length because getHeadToolTipText indexes it by column.
     */
    @Override
    public void initTexts() {

        txt_head_localization_type = getString("head_localization_type");
        txt_title_loc = getString("title_loc");
        txt_head_copy = getString("head_copy");

        newlyReleasedCheckBox.setText(getString("txt_newly_released"));
        newlyReleasedFloatingChkBox.setText(getString("txt_newly_released"));
        floatingValidToLbl.setText(getString("lbl_valid_to"));
        holdingTypeLbl.setText(getString("lbl_placement_type"));
        unitLbl.setText(getString("lbl_org"));
        validToLbl.setText(getString("lbl_valid_to"));
        premisesCodeLbl.setText(getString("lbl_deptcode"));
        premisesLbl.setText(getString("lbl_premise"));
        locationCodeLbl.setText(getString("lbl_loccode"));
        locationLbl.setText(getString("lbl_loc"));
        statusLbl.setText(getString("lbl_status"));
        circCatLbl.setText(getString("lbl_circcat"));
        borrowTimeLbl.setText(getString("lbl_dev_loantime"));
        shelfLbl.setText(getString("lbl_dev_sign"));
        publAnmLbl.setText(" ");
        priceLbl.setText(getString("lbl_price_single"));
        publNrLbl.setText(getString("lbl_pubnbr"));
        externInfoLbl.setText(getString("lbl_extern_info"));
        remarkLbl.setText(getString("lbl_note"));
        labelLbl.setText(getString("lbl_label_no"));
        extraLabelLbl.setText(getString("lbl_add_label"));
        performBtn.setText(getString("btn_commit"));
        orgCheckBx.setText(getString("head_acct_org"));
        lblCheckBx.setText(getString("txt_print_lbl"));
        backLabelCheckBx.setText(getString("lbl_back_lbl"));
        noOfCopiesLbl.setText(getString("lbl_no_of_copies"));
        closeBtn.setText(getString("btn_exit"));
        clearBtn.setText(getString("btn_clear"));
        clearNotUpdatedBtn.setText(getString("btn_clear"));
        titlenoLbl.setText(getString("lbl_titleno2"));
        ANumberChkBox.setText(getString("lbl_A_number"));
        readyForShelf.setText(getString("lbl_ready_for_shelf"));

        localizedHeaders = new String[LOC_COL_COUNT];
        localizedHeaders[LOC_COL_SHELF] = getString("head_shelf");
        localizedHeaders[LOC_COL_DEV_SHELF] = getString("head_devsign");
        localizedHeaders[LOC_COL_TITLE] = getString("head_main_entry");
        localizedHeaders[LOC_COL_PUBL_NR] = getString("head_pubnbr");
        localizedHeaders[LOC_COL_REMARK] = getString("head_note");
        localizedHeaders[LOC_COL_LABEL] = getString("head_lbl_no");

        manyCopiesHeaders = new String[MC_COL_COUNT];
        manyCopiesHeaders[MC_COL_TITLE] = getString("head_main_entry");
        manyCopiesHeaders[MC_COL_PREMISES] = getString("head_premises");
        manyCopiesHeaders[MC_COL_LOCATION] = getString("head_location");
        manyCopiesHeaders[MC_COL_CIRC_CAT] = getString("head_circ_cat");
        manyCopiesHeaders[MC_COL_SHELF] = getString("head_shelf");
        manyCopiesHeaders[MC_COL_LOC_DATE] = getString("head_loc_dates");
        manyCopiesHeaders[MC_COL_DUE_DATE] = getString("head_due_date2");
        manyCopiesHeaders[MC_COL_LABEL] = getString("head_lbl_no");
        manyCopiesHeaders[MC_COL_NUM_LOANS] = getString("head_loan_tot");

        kifTableHeaders = new String[floatingModule ? KIF_COL_COUNT : KIF_COL_COUNT - 1];
        kifTableHeaders[KIF_COL_RES] = getString("head_reserv_mark");
        kifTableHeaders[KIF_COL_PREM_CODE] = getString("head_code");
        kifTableHeaders[KIF_COL_PREMISES] = getString("head_dept2");
        kifTableHeaders[KIF_COL_LOCATION] = getString("head_loc2");
        kifTableHeaders[KIF_COL_NOT_LOC] = getString("head_no_loc");
        kifTableHeaders[KIF_COL_NOTE] = getString("head_note");
        if (floatingModule) {
            kifTableHeaders[KIF_COL_FLOATING] = getString("head_floating_short");
        }

        kifTableHeadersTooltip = new String[KIF_COL_COUNT];
        kifTableHeadersTooltip[KIF_COL_RES] = getString("head_requested");
        kifTableHeadersTooltip[KIF_COL_FLOATING] = getString("head_floating");

        periodicaTableHeaders = new String[PER_COL_COUNT];
        periodicaTableHeaders[PER_COL_PREM_CODE] = getString("head_code");
        periodicaTableHeaders[PER_COL_PREMISES] = getString("head_dept2");
        periodicaTableHeaders[PER_COL_LOCATION] = getString("head_loc2");
        periodicaTableHeaders[PER_COL_NOTE] = getString("head_period_note");

        notUpdatedHeaders = new String[ERR_COL_COUNT];
        notUpdatedHeaders[ERR_COL_TITLE] = getString("head_main_entry");
        notUpdatedHeaders[ERR_COL_LABEL] = getString("head_lbl_no");
        notUpdatedHeaders[ERR_COL_STATUS_MESSAGE] = getString("head_error_message");

        // Items are keyed by the type constants; the three floating types exist only with the
        // floating module.
        localizationTypeComboBx.addItem(Integer.valueOf(NEW_ITEM_TYPE), getString("txt_new_item"));
        localizationTypeComboBx.addItem(Integer.valueOf(RELOCATE_TYPE), getString("txt_reloc"));
        localizationTypeComboBx.addItem(Integer.valueOf(RETRO_LOC_TYPE), getString("txt_retro_localization"));
        localizationTypeComboBx.addItem(Integer.valueOf(TEMP_LOC_TYPE), getString("txt_momentary_loc"));
        if (floatingModule) {
            localizationTypeComboBx.addItem(Integer.valueOf(NEW_FLOATING_TYPE), getString("txt_new_floating_loc"));
            localizationTypeComboBx.addItem(Integer.valueOf(REL_FLOATING_TYPE), getString("txt_rel_floating_loc"));
            localizationTypeComboBx.addItem(Integer.valueOf(RETRO_FLOATING_TYPE), getString("txt_retro_floating_loc"));
        }
    }

    /**
     * Forwards reinitialisation to the open search frame as well.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (advSearchFrame != null) {
            advSearchFrame.reInitiate();
        }
    }

    /**
     * Method to initiate the label print feature.
     *
     * The printer setups are read from the database.
     * For each printer setup that has default status set to TRUE,
     * the corresponding checkbox will be checked.
     */
    private void initLabelPrintFeature(boolean ignore) {
        // With ignore true, as after the setup frame reports a change, a checkbox is only turned
        // on when its setup enables it by default and is never turned off, so a user's tick
        // survives. If reading a setup fails, both checkboxes are cleared and printerSetupExists
        // is set false.
        try {
            PrinterParamCon paramCon = printerParam
                    .getPrinterParam(1,
                            GlobalInfo.getUserId());
            printerSetupOrdTbl.put(Integer.valueOf(1), paramCon);
            if (paramCon.isEnableDefault() || !ignore) {
                backLabelCheckBx.setSelected(paramCon.isEnableDefault());
            }
            paramCon = printerParam
                    .getPrinterParam(2,
                            GlobalInfo.getUserId());
            printerSetupOrdTbl.put(Integer.valueOf(2), paramCon);
            if (paramCon.isEnableDefault() || !ignore) {
                lblCheckBx.setSelected(paramCon.isEnableDefault());
            }
            printerSetupExists = true;
        } catch (SQLException e) {
            printerSetupExists = false;
            backLabelCheckBx.setSelected(false);
            lblCheckBx.setSelected(false);
        }
    }

    /**
     * On a database error the dialog is shown and the combo keeps only the no-choice entry.
     */
    private void fillCircCategories() {

        try {
            circCatOrdTab = GlobalInfo.getAllCircCat();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        circCatComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (circCatOrdTab != null) {
            Iterator<String> it = circCatOrdTab.getValues();
            while (it.hasNext()) {
                circCatComboBx.addItem(it.next());
            }
        }
    }

    /**
     * i starts at 1 because index 0 is the no-choice entry. With DEF_UNIT_SELECTED, defIndex is
     * the first premises whose organisation is the login branch, e.g. the third premises gives
     * index 3. A previously used premises name takes precedence over that default.
     */
    private void fillPremises() {
        int defIndex = -1;
        int i = 1;
        boolean first = true;
        premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (premOrdTab != null) {
            Iterator<GePremCon> it = premOrdTab.getValues();
            while (it.hasNext()) {
                GePremCon con = it.next();
                premisesComboBx.addItem(con.nameStr);
                if (GlobalParams.DEF_UNIT_SELECTED)
                    if (GlobalInfo.getBranchId() == con.geOrgId.intValue()
                            && first) {
                        defIndex = i;
                        first = false;
                    }
                i++;
            }
        }
        if (GlobalParams.prevDepStr != null) {
            premisesComboBx.setSelectedItem(GlobalParams.prevDepStr);
        } else {
            if (GlobalParams.DEF_UNIT_SELECTED && defIndex > 0)
                premisesComboBx.setSelectedIndex(defIndex);
        }
    }

    /**
     * Kif and periodica modes use the allowed premises instead; the list is fetched once and the
     * combo items follow its order, so index i maps to element i - 1.
     */
    private void fillPremisesAllowed() {
        premisesComboBx.removeAllItems();
        premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (premOrdTabAllowed == null) {
            try {
                premOrdTabAllowed = acRestricted.getAllAllowedOrgs();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            AcRestricted.OrgEntry entry = null;
            Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed.iterator();
            while (it.hasNext()) {
                entry = it.next();
                premisesComboBx.addItem(entry.name);
            }
        }
    }

    /**
     * Filled once; with no no-choice entry, row equals combo index, and both selectedKey and
     * defaultint point at the login account organisation.
     */
    private void fillOrgChoice() throws SQLException {
        if (orgComboBx.getItemCount() == 0) {
            int row = 0;
            Iterator<String> it = orgOrdTab.getValues();
            while (it.hasNext()) {
                orgComboBx.addItem(it.next());
                Integer keyInt = orgOrdTab.getKeyAt(row);
                if (keyInt != null
                        && keyInt.intValue() == GlobalInfo.getAcctOrgId()) {
                    selectedKey = row;
                    defaultint = row;
                }
                row++;
            }
        }
    }

    /**
     * Loaded and filled once, with the no-choice entry at index 0 ahead of the placement type
     * names.
     */
    private void fillLocationTypes() {
        if (locationTypeOrdTab == null) {
            try {
                locationTypeOrdTab = locationType.getAll();
                locationTypeComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<CaLocationTypeCon> it = locationTypeOrdTab.getValues();
                while (it.hasNext()) {
                    CaLocationTypeCon typeCon = it.next();
                    locationTypeComboBx.addItem(typeCon.getLocTypeName());
                }
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Units are loaded and filled once, no-choice first.
     */
    private void fillAllowedOrgs() {
        if (unitOrdTab == null) {
            try {
                unitOrdTab = GlobalInfo.getAllBranchForOrg();
                unitComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                Iterator<String> it = unitOrdTab.getValues();
                while (it.hasNext()) {
                    unitComboBx.addItem(it.next());
                }
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Closing is always allowed; pending messages are cleared first.
     */
    @Override
    public boolean canClose() {
        this.clearMsg();
        return true;
    }

    /**
     * Focus starts in the label field so a scan can follow at once.
     */
    @Override
    public Component getDefaultFocusComponent() {
        return labelTxtFld;
    }

    /**
     * Only SELECTED events are handled, skipping the DESELECTED event of the previous item. Each
     * case shows the subpanel for the type, applies the field defaults through setDefaultForReLoc
     * and adds or removes the "=" marker in the category and status combos.
     */
    private void localizationTypeComboBxItemStateChanged(
            java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            switch (localizationTypeComboBx.getSelectedKey()) {
            case NEW_ITEM_TYPE:
                validToPanel.setVisible(false);
                floatingPanel.setVisible(false);
                newlyReleasedPanel.setVisible(false);
                dummyLocPanel.setVisible(false);
                newlyReleasedPanel.setVisible(true);
                // A new item gets empty detail fields and no "=" option, because there is no
                // existing value to keep.
                setDefaultForReLoc(NEW_ITEM_TYPE);
                enableLocalization(true);
                if (oldExists) {
                    circCatComboBx.removeItem(OLD);
                    statusChoice.removeItem(OLD);
                    oldExists = false;
                }
                newlyReleasedCheckBox.setSelected(true);
                setFontsForPremisesAndLocation(boldFontS);
                break;
            case RELOCATE_TYPE:
                newlyReleasedPanel.setVisible(false);
                floatingPanel.setVisible(false);
                validToPanel.setVisible(false);
                dummyLocPanel.setVisible(false);
                dummyLocPanel.setVisible(true);
                setDefaultForReLoc(RELOCATE_TYPE);
                enableLocalization(true);
                if (!oldExists) {
                    // The marker is appended last and selected, so relocation keeps the copy's
                    // category and status unless the user picks another.
                    circCatComboBx.addItem(OLD);
                    circCatComboBx.setSelectedIndex(circCatComboBx.getItemCount() - 1);
                    statusChoice.addItem(OLD);
                    statusChoice.setSelectedIndex(statusChoice.getItemCount() - 1);
                    oldExists = true;
                }
                newlyReleasedCheckBox.setSelected(false);
                setFontsForPremisesAndLocation(boldFontS);
                break;
            case RETRO_LOC_TYPE:
                newlyReleasedPanel.setVisible(false);
                floatingPanel.setVisible(false);
                validToPanel.setVisible(false);
                dummyLocPanel.setVisible(false);
                dummyLocPanel.setVisible(true);
                // Retroactive localization clears "=" markers and removes the keep option from the
                // combos.
                setDefaultForReLoc(RETRO_LOC_TYPE);
                enableLocalization(true);
                if (oldExists) {
                    circCatComboBx.removeItem(OLD);
                    statusChoice.removeItem(OLD);
                    oldExists = false;
                }
                newlyReleasedCheckBox.setSelected(false);
                setFontsForPremisesAndLocation(boldFontS);
                break;
            case TEMP_LOC_TYPE:
                newlyReleasedPanel.setVisible(false);
                floatingPanel.setVisible(false);
                validToPanel.setVisible(false);
                dummyLocPanel.setVisible(false);
                // Temporary localization needs a valid-to date; checkEnablePerformBtn and
                // fetchCopyConInfo check it.
                validToPanel.setVisible(true);
                if (!oldExists) {
                    circCatComboBx.addItem(OLD);
                    circCatComboBx.setSelectedIndex(circCatComboBx.getItemCount() - 1);
                    statusChoice.addItem(OLD);
                    statusChoice.setSelectedIndex(statusChoice.getItemCount() - 1);
                    oldExists = true;
                }
                setDefaultForReLoc(TEMP_LOC_TYPE);
                enableLocalization(true);
                newlyReleasedCheckBox.setSelected(false);
                setFontsForPremisesAndLocation(boldFontS);
                break;
            case NEW_FLOATING_TYPE:
                setFloatingLoc(NEW_FLOATING_TYPE);
                break;
            case REL_FLOATING_TYPE:
                // Relocated floating also keeps the copy's category and status by default.
                if (!oldExists) {
                    circCatComboBx.addItem(OLD);
                    circCatComboBx.setSelectedIndex(circCatComboBx.getItemCount() - 1);
                    statusChoice.addItem(OLD);
                    statusChoice.setSelectedIndex(statusChoice.getItemCount() - 1);
                    oldExists = true;
                }
                setFloatingLoc(REL_FLOATING_TYPE);
                break;
            case RETRO_FLOATING_TYPE:
                setFloatingLoc(RETRO_FLOATING_TYPE);
                break;
            default:
                newlyReleasedPanel.setVisible(false);
                floatingPanel.setVisible(false);
                validToPanel.setVisible(false);
                break;
            }
            // Panel visibility changes alter the layout, so the frame is validated and repainted.
            setReadyForShelf(localizationTypeComboBx.getSelectedKey());
            this.validate();
            this.repaint();
        }
    }

    /**
     * The checkbox applies only to new and retroactive types; for other types it is hidden and
     * unticked, so fetchCopyConInfo sends false.
     */
    private void setReadyForShelf(int type) {
        switch (type) {
        case NEW_ITEM_TYPE:
        case RETRO_LOC_TYPE:
        case NEW_FLOATING_TYPE:
        case RETRO_FLOATING_TYPE:
            readyForShelf.setVisible(true);
            if (GlobalParams.prevReadyForShelf != null) {
                readyForShelf.setSelected(GlobalParams.prevReadyForShelf.booleanValue());
            }
            break;
        default:
            readyForShelf.setVisible(false);
            readyForShelf.setSelected(false);
            break;
        }
    }

    /**
     * Floating types choose placement type, unit and date, so premises and location inputs are
     * locked, the type and unit lists are loaded if needed, and all floating inputs are reset.
     */
    private void setFloatingLoc(int floatingType) {
        validToPanel.setVisible(false);
        newlyReleasedPanel.setVisible(false);
        floatingPanel.setVisible(false);
        dummyLocPanel.setVisible(false);
        floatingPanel.setVisible(true);
        fillLocationTypes();
        fillAllowedOrgs();
        setDefaultForReLoc(floatingType);
        enableLocalization(false);
        newlyReleasedCheckBox.setSelected(false);
        newlyReleasedFloatingChkBox.setSelected(true);
        newlyReleasedFloatingChkBox.setVisible(true);
        // Only a new floating localization can mark the copy as newly released.
        if ((floatingType == REL_FLOATING_TYPE)
                || (floatingType == RETRO_FLOATING_TYPE)) {
            newlyReleasedFloatingChkBox.setVisible(false);
            newlyReleasedFloatingChkBox.setSelected(false);
        }
        if (premisesComboBx.getItemCount() > 0) {
            premisesComboBx.setSelectedIndex(0);
        }
        floatingDateTxtFld.setText("");
        if (locationTypeComboBx.getItemCount() > 0) {
            locationTypeComboBx.setSelectedIndex(0);
        }
        if (unitComboBx.getItemCount() > 0) {
            unitComboBx.setSelectedIndex(0);
        }
        locationCodeTxtFld.setText("");
        // Plain labels signal that premises and location are not required for floating types.
        setFontsForPremisesAndLocation(plainFontS);
    }

    /**
     * Bold labels mark premises and location as required.
     */
    private void setFontsForPremisesAndLocation(Font font) {
        premisesCodeLbl.setFont(font);
        premisesLbl.setFont(font);
        locationCodeLbl.setFont(font);
        locationLbl.setFont(font);
    }

    /**
     * Locks or unlocks the premises and location inputs together.
     */
    private void enableLocalization(boolean enable) {
        premisesCodeTxtFld.setEditable(enable);
        premisesComboBx.setEnabled(enable);
        locationCodeTxtFld.setEditable(enable);
        locationComboBx.setEnabled(enable);
    }

    /**
     * Scans the current premises list for the typed code. The loop has no break, so the last match
     * wins; e.g. a match at list position 2 selects combo index 3 and reloads locations with that
     * premises' default location. With no match the combo goes back to no-choice while
     * triggeredByTxtFld stops the listener from erasing the typed text.
     */
    private void premisesCodeTxtFldKeyReleased() {
        int index = 0;
        int selectedindex = 0;
        Integer idInt = null;
        Integer locIdInt = null;

        if (kifLocbool || periodicaLocBool) {
            Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed.iterator();
            while (it.hasNext()) {
                AcRestricted.OrgEntry con = it.next();
                if (con.code.equals(premisesCodeTxtFld.getText())) {
                    idInt = con.premOrgId;
                    locIdInt = con.defPlaceIdInt;
                    selectedindex = index;
                }
                index++;
            }
        } else {
            Iterator<GePremCon> it = premOrdTab.getValues();
            while (it.hasNext()) {
                GePremCon con = it.next();
                if (con.codeStr.equals(premisesCodeTxtFld.getText())) {
                    idInt = con.idint;
                    locIdInt = con.locIdInt;
                    selectedindex = index;
                }
                index++;
            }
        }
        if (idInt != null) {
            premisesComboBx.setSelectedIndex(selectedindex + 1);
            fillLocation(idInt, locIdInt);
        } else {
            triggeredByTxtFld = true;
            premisesComboBx.setSelectedIndex(0);
            triggeredByTxtFld = false;
        }
    }

    /**
     * Clears the location code and reloads the location combo for a premises; a null id leaves
     * only the no-choice entry. The default location is the entry whose id equals locIdint, e.g.
     * at locTab position 4 it becomes combo index 5. In normal and search modes a previously used
     * location name then overrides that default.
     */
    private void fillLocation(Integer idint, Integer locIdint) {
        locationCodeTxtFld.setText("");
        locationComboBx.removeAllItems();
        locationComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (idint != null) {
            int defLoc = 0;
            try {
                locTab = location.getLocForPrem(idint);
                for (int i = 0; i < locTab.size(); i++) {
                    locationComboBx.addItem(locTab.getNameAt(i));
                    if (locIdint != null) {
                        if (locTab.getIdAt(i).compareTo(locIdint) == 0) {
                            defLoc = i + 1;
                        }
                    }
                }
                locationComboBx.setSelectedIndex(defLoc);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        if (GlobalParams.prevLocStr != null && !kifLocbool
                && !periodicaLocBool) {
            locationComboBx.setSelectedItem(GlobalParams.prevLocStr);
        }
    }

    /**
     * indexOfCode returns -1 for an unknown code, which selects the no-choice entry; a found
     * position p selects index p + 1.
     */
    private void locationCodeTxtFldKeyReleased() {
        int s = locTab.indexOfCode(locationCodeTxtFld.getText());
        if (s != -1) {
            locationComboBx.setSelectedIndex(s + 1);
        } else {
            locationComboBx.setSelectedIndex(0);
        }
    }

    /**
     * Resolves the selected premises from the list that matches the mode. The code field is
     * rewritten and locations reloaded only when the code differs and the change did not come from
     * the code field, because the key handler has already done both. The commit button is
     * re-evaluated either way.
     */
    private void premisesComboBxItemStateChanged(
            java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            String tS = "";
            Integer idInt = null;
            Integer locIdInt = null;

            int index = premisesComboBx.getSelectedIndex();

            if (kifLocbool || periodicaLocBool) {
                AcRestricted.OrgEntry con = null;
                if (index != 0) {
                    con = premOrdTabAllowed.get(index - 1);
                    idInt = con.premOrgId;
                    locIdInt = con.defPlaceIdInt;
                    tS = con.code;
                }
            } else {
                GePremCon con = null;
                if (index != 0) {
                    con = premOrdTab.getAt(index - 1);
                    tS = con.codeStr;
                    idInt = con.idint;
                    locIdInt = con.locIdInt;
                }
            }

            if (!premisesCodeTxtFld.getText().equals(tS) && !triggeredByTxtFld) {
                premisesCodeTxtFld.setText(tS);
                fillLocation(idInt, locIdInt);
            }

            checkEnablePerformBtn(true);
        }
    }

    /**
     * Keeps the location code field in step with the combo; the no-choice entry maps to an empty
     * code.
     */
    private void locationComboBxItemStateChanged(
            java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            String tS = "";
            int row = locationComboBx.getSelectedIndex();
            if (row > 0) {
                tS = locTab.getCodeAt(row - 1);
            }
            if (!tS.equals(locationCodeTxtFld.getText())) {
                locationCodeTxtFld.setText(tS);
            }
            checkEnablePerformBtn(true);
        }
    }

    /**
     * Unlocks or locks the copy detail fields. In normal and search modes they are reset, to "="
     * for relocation-like types so the copy keeps its values, otherwise to empty; in kif and
     * periodica modes the values from the selected row are left alone.
     */
    private void publAnmCheckBxItemStateChanged() {
        boolean enable = publAnmCheckBx.isSelected();
        priceTxtFld.setEditable(enable);
        publNrTxtFld.setEditable(enable);
        externInfoTxtFld.setEditable(enable);
        remarkTxtFld.setEditable(enable);
        if (!kifLocbool && !periodicaLocBool) {
            int type = localizationTypeComboBx.getSelectedKey();
            if ((type == RELOCATE_TYPE) || (type == TEMP_LOC_TYPE) || (type == REL_FLOATING_TYPE)) {
                priceTxtFld.setText(OLD);
                publNrTxtFld.setText(OLD);
                externInfoTxtFld.setText(OLD);
                remarkTxtFld.setText(OLD);
            } else {
                priceTxtFld.setText("");
                publNrTxtFld.setText("");
                externInfoTxtFld.setText("");
                remarkTxtFld.setText("");
            }
        }
    }

    /**
     * A typed label rules out generating an A label, so the checkbox is enabled only while the
     * field is empty.
     */
    private void labelTxtFldKeyReleased() {
        ANumberChkBox.setEnabled(labelTxtFld.getText().trim().length() == 0);
        checkEnablePerformBtn(false);
    }

    /**
     * Ticking returns to the login account organisation, reloading premises and categories only if
     * the combo was elsewhere; unticking fills the combo once and selects the default
     * organisation.
     */
    private void orgCheckBxItemStateChanged() {
        orgComboBx.setVisible(!orgCheckBx.isSelected());
        if (orgCheckBx.isSelected()) {
            if (checkDefaultValue()) {
                organisationSelected(defaultint);
            }
        } else {
            try {
                fillOrgChoice();
                orgComboBx.setSelectedIndex(defaultint);
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * The commit runs in a SwingWorker: doInBackground calls enterKeyPressed with the busy
     * indicator running and the button disabled, and done runs on the event thread to restore the
     * buttons, remember the choices in GlobalParams and notify RFIDManager.
     */
    private void performBtnActionPerformed() {

        javax.swing.SwingWorker<Object, Object> worker = new javax.swing.SwingWorker<Object, Object>() {

            private boolean localized = false;

            @Override
            public Object doInBackground() {
                workingJPanel.start();
                performBtn.setEnabled(false);
                localized = enterKeyPressed();
                return localized;
            }

            @Override
            public void done() {
                if (workingJPanel.isVisible()) {
                    workingJPanel.stop();
                }
                // While many-copies rows remain the button stays usable. After a localization
                // without A labels, close becomes the default button, so Enter on an empty label
                // closes the frame.
                if (manyCopiesTableModel.getRowCount() > 0) {
                    performBtn.setEnabled(true);
                } else if (localized && !ANumberChkBox.isSelected()) {
                    removeDefaultBtn();
                    setDefaultBtn(closeBtn);
                } else {
                    performBtn.setEnabled(true);
                }
                GlobalParams.prevDepStr = (String) premisesComboBx.getSelectedItem();
                GlobalParams.prevLocStr = (String) locationComboBx.getSelectedItem();
                // The "=" item exists only for some types, so it is not remembered as a previous
                // status.
                if (statusChoice.getSelectedItem().equals(OLD)) {
                    GlobalParams.prevstatusStr = null;
                } else {
                    GlobalParams.prevstatusStr = (String) statusChoice.getSelectedItem();
                }
                // The ready-for-shelf choice is remembered only when the checkbox applies to the
                // current type.
                if (readyForShelf.isVisible()) {
                    GlobalParams.prevReadyForShelf = Boolean.valueOf(readyForShelf.isSelected());
                }
                RFIDManager.getInstance().performAction(LocateFrame.this, true);
            }
        };
        worker.execute();
    }

    private void closeBtnActionPerformed() {
        if (canClose()) {
            this.close();
        }
    }

    /**
     * Validates the form for the selected type without committing and returns whether it passed;
     * an unknown key returns false.
     */
    private boolean dummyBtnActionPerformed() {
        boolean ret = false;
        int relocationTypeSelected = localizationTypeComboBx.getSelectedKey();
        switch (relocationTypeSelected) {
        case NEW_ITEM_TYPE:
            ret = checkValidLocation();
            break;
        case RELOCATE_TYPE:
            ret = checkValidLocation();
            break;
        case RETRO_LOC_TYPE:
            ret = checkValidLocation();
            break;
        case TEMP_LOC_TYPE:
            ret = checkValidLocation();
            // Temporary localization also needs a valid valid-to date.
            if (!validateDate(validToTxtFld)) {
                validToTxtFld.selectAll();
                validToTxtFld.requestFocusInWindow();
                ret = false;
            }
            break;
        case NEW_FLOATING_TYPE:
            ret = checkValidFloating();
            break;
        case REL_FLOATING_TYPE:
            ret = checkValidFloating();
            break;
        case RETRO_FLOATING_TYPE:
            ret = checkValidFloating();
            break;
        default:
            break;
        }
        return ret;

    }

    /**
     * Resets only the localization inputs; the label and the copy details stay as they are.
     */
    private void clearBtnActionPerformed() {
        premisesComboBx.setSelectedIndex(0);
        locationComboBx.setSelectedIndex(0);
        statusChoice.setSelectedIndex(0);
        shelfTxtFld.setText("");
        circCatComboBx.setSelectedIndex(0);
        borrowTimeTxtFld.setText("");
        readyForShelf.setSelected(false);
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                premisesCodeTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Opens the search frame on the selected localized copy's catalogue record; the id is passed
     * with a trailing comma. The wait cursor is reset by windowListener when that frame closes, or
     * here if it cannot be created.
     */
    private void catalogBtnActionPerformed() {
        setWaitCursor();
        try {
            advSearchFrame = (AdvSearchFrame) createFrame(this,
                    "se.obteza.humlan.catalogue.AdvSearchFrame.class");
            advSearchFrame.addWindowListener(windowListener);
            advSearchFrame.setCatRecord(localizedCopiesTable.getSelectedObject().catalogueidint + ",",
                    1);
            advSearchFrame.setVisible(true);
            advSearchFrame.setStockTab();
        } catch (BTJCreateFrameException bE) {
            setDefaultCursor();
            displayExceptionDlg(bE);
        }
    }

    /**
     * The WindowListener used to listen to window events of the
     * frames opened with createFrame.
     */
    private java.awt.event.WindowListener windowListener = new java.awt.event.WindowListener() {

        /**
         * Method that is called when window is closed, is used to
         * enable the parent frame again with its normal cursor.
         */
        @Override
        public void windowClosed(java.awt.event.WindowEvent event) {
            // Detaches itself after one close.
            setDefaultCursor();
            requestFocus();
            removeWindowListener(windowListener);
        }

        @Override
        public void windowOpened(java.awt.event.WindowEvent event) {
        }

        @Override
        public void windowClosing(java.awt.event.WindowEvent event) {
        }

        @Override
        public void windowIconified(java.awt.event.WindowEvent event) {
        }

        @Override
        public void windowDeiconified(java.awt.event.WindowEvent event) {
        }

        @Override
        public void windowActivated(java.awt.event.WindowEvent event) {
        }

        @Override
        public void windowDeactivated(java.awt.event.WindowEvent event) {
        }
    };

    /**
     * Derives the floating end date from the placement type: a fixed valid-to date wins, otherwise
     * today plus daysToFloat (e.g. 30 days from today), otherwise the field is cleared. The
     * no-choice entry also clears it.
     */
    private void locationTypeComboBxItemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            if (locationTypeComboBx.getSelectedIndex() == 0) {
                floatingDateTxtFld.setText("");
            } else {
                CaLocationTypeCon caLocationTypeCon = locationTypeOrdTab
                        .getAt(locationTypeComboBx.getSelectedIndex() - 1);
                Date floatingValidTo = caLocationTypeCon.getFloatingValidTo();
                Integer daysToFloat = caLocationTypeCon.getDaysToFloat();
                if (floatingValidTo != null) {
                    floatingDateTxtFld.setText(DATE_FORMAT.format(floatingValidTo));
                    floatingDateTxtFld.checkDate();
                } else if (daysToFloat != null) {
                    Calendar cal = new GregorianCalendar();
                    cal.add(Calendar.DATE, daysToFloat);
                    floatingValidTo = cal.getTime();
                    floatingDateTxtFld.setText(DATE_FORMAT.format(floatingValidTo));
                    floatingDateTxtFld.checkDate();
                } else {
                    floatingDateTxtFld.setText("");
                }
            }
            checkEnablePerformBtn(true);
        }
    }

    /**
     * Enables committing when the form is complete: non-floating types need premises and location
     * (plus a valid date for temporary), floating types need a valid date, placement type and
     * unit, and every type must pass checkLabelTxt. Otherwise the invisible dummy button becomes
     * default so Enter still reports what is missing.
     */
    private void checkEnablePerformBtn(boolean setCloseBtnAsDefault) {
        boolean ret = false;
        int type = localizationTypeComboBx.getSelectedKey();

        if ((type == NEW_ITEM_TYPE) || (type == RELOCATE_TYPE) || (type == RETRO_LOC_TYPE) || (type == TEMP_LOC_TYPE)) {
            if ((premisesComboBx.getSelectedIndex() > 0)
                    && (locationComboBx.getSelectedIndex() > 0)) {
                if (type == TEMP_LOC_TYPE) {
                    ret = (validToTxtFld.getText().length() > 0)
                            && validToTxtFld.isValidDate()
                            && checkLabelTxt(type);
                } else {
                    ret = checkLabelTxt(type);
                }
            }
        } else {
            if ((floatingDateTxtFld.getText().length() > 0)
                    && floatingDateTxtFld.isValidDate()
                    && (locationTypeComboBx.getSelectedIndex() > 0)
                    && (unitComboBx.getSelectedIndex() > 0)) {
                ret = checkLabelTxt(type);
            }
        }

        if (ret) {
            performBtn.setEnabled(true);
            setDefaultBtn(performBtn);
        } else {
            performBtn.setEnabled(false);
            setDefaultBtn(dummyBtn);
        }
    }

    /**
     * The catalog button needs a selected localized row that has a catalogue id.
     */
    private void checkEnableCatalogBtn() {
        if (localizedCopiesTable.getSelectedRow() >= 0) {
            catalogBtn.setEnabled(localizedCopiesTable.getSelectedObject().catalogueidint != null);
        } else {
            catalogBtn.setEnabled(false);
        }
    }

    /**
     * Verifies the value in label, by different rules, dependent on how the localization frame was opened.
     *
     * @param type  localization type
     * @return      true if valid, false otherwise
     */
    private boolean checkLabelTxt(int type) {
        // New and retroactive types always need a label or the A-number option. Relocation-like
        // types need the same in normal mode, at least one selected row in special mode with many
        // copies, and nothing in the other modes.
        if ((type == NEW_ITEM_TYPE) || (type == RETRO_LOC_TYPE)
                || (type == NEW_FLOATING_TYPE) || (type == RETRO_FLOATING_TYPE)) {
            return labelTxtFld.getText().trim().length() > 0 || ANumberChkBox.isSelected();
        } else {
            if (normalLocbool) {
                return (labelTxtFld.getText().trim().length() > 0 || ANumberChkBox.isSelected());
            } else if (advSearchSpecialLocbool) {
                if (manyCopiesTable.getNumberOfRows() > 0) {
                    return manyCopiesTable.getSelectedRowCount() > 0;
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A unit change may complete the floating form.
     */
    private void unitComboBxItemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            checkEnablePerformBtn(true);
        }
    }

    /**
     * A generated A label replaces the typed one, so the field is locked while the box is ticked.
     */
    private void ANumberChkBoxItemStateChanged() {
        if (ANumberChkBox.isSelected()) {
            labelTxtFld.setEditable(false);
        } else {
            labelTxtFld.setEditable(true);
        }
        checkEnablePerformBtn(false);
    }

    /**
     * Empties the failure list and its baseline count.
     */
    private void clearNotUpdatedBtnActionPerformed() {
        notUpdatedTableModel.clear();
        notUpdatedCount = 0;
    }

    /**
     * Each edit of a date may complete or break the form.
     */
    private void floatingDateTxtFldKeyReleased() {
        checkEnablePerformBtn(true);
    }

    private void validToTxtFldKeyReleased() {
        checkEnablePerformBtn(true);
    }

    /**
     * Prints the back label when its checkbox is ticked: the title label, or else the copy label,
     * gives the catalog id, the MARC text is formatted with setup 1's form, and numCopies copies
     * are printed. A database error returns true and a printer error false; both show a dialog and
     * bring the frame forward.
     */
    private boolean printBackLabel(CopyCon cC) {
        if (backLabelCheckBx.isSelected()) {

            Integer catalogID = null;
            String format = null;
            String labelStr;

            if (cC.lbltitleStr.length() != 0) {
                labelStr = cC.lbltitleStr;
            } else {
                labelStr = cC.lblcopyStr;
            }

            try {
                catalogID = copyLabel.getCatalogID(labelStr);
                format = syFormatMarc
                        .formatMarcStr(
                                catalogID,
                                printerSetupOrdTbl
                                        .get(Integer.valueOf(1)).getGenericFormId(),
                                false, null);
            } catch (SQLException e) {
                displayExceptionDlg(e);
                toFront();
                return true;
            }

            try {
                printLabel.printLabel(printerSetupOrdTbl.get(Integer.valueOf(1)), format,
                        Integer.valueOf(numCopiesTxtFld.getText()));
            } catch (PrinterException e) {
                displayExceptionDlg(e);
                toFront();
                return false;
            }

        }
        return true;
    }

    /**
     * Prints the bibliographic label when its checkbox is ticked: the passed label, or else the
     * copy label, plus the chosen premises and location names, locDate and publication number are
     * formatted by location.getLabel with setup 2's form. A database error is treated as a wrong
     * label: the form is cleared and the label field reopened.
     */
    private boolean printBibliographicLabel(CopyCon cC, String label) {
        if (lblCheckBx.isSelected()) {
            String depIdStr = (String) premisesComboBx.getSelectedItem();
            String locIdStr = (String) locationComboBx.getSelectedItem();
            String tmpLabel;

            if (label.length() != 0) {
                tmpLabel = label;
            } else {
                tmpLabel = cC.lblcopyStr;
            }

            try {
                PrinterParamCon paramCon = printerSetupOrdTbl
                        .get(Integer.valueOf(2));

                String labelStrToPrint = location.getLabel(
                        tmpLabel,
                        depIdStr,
                        locIdStr,
                        locDate,
                        cC.pubnbrStr,
                        paramCon.getGenericFormId());

                try {
                    printLabel.printBiblLabel(
                            paramCon,
                            labelStrToPrint,
                            Integer.valueOf(numCopiesTxtFld.getText()));
                } catch (PrinterException e) {
                    displayExceptionDlg(e);
                }

                toFront();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_wrong_label"));
                clearFields();
                labelTxtFld.setEditable(true);
                doSetRequestFocusInWindowForLabelTxtFld();
                toFront();
                return false;
            }
        }
        return true;
    }

    /**
     * Ticking a print option checks that a printer setup exists; 2 is the bibliographic label.
     */
    private void lblCheckBxItemStateChanged(java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            checkForPrinterSettings(2);
        }
    }

    /**
     * 1 is the back label.
     */
    private void backLabelCheckBxItemStateChanged(
            java.awt.event.ItemEvent event) {
        if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
            checkForPrinterSettings(1);
        }
    }

    /**
     * Acts only when the index really changed.
     */
    private void orgComboBxItemStateChanged() {
        if (checkNewValue()) {
            organisationSelected(selectedKey);
        }
    }

    /**
     * Returns false when the combo is already on the default organisation; otherwise selects it,
     * records it in selectedKey and returns true so the caller reloads premises and categories.
     */
    private boolean checkDefaultValue() {
        int selectedint = orgComboBx.getSelectedIndex();
        if (defaultint == selectedint) {
            return false;
        } else {
            selectedKey = defaultint;
            orgComboBx.setSelectedIndex(defaultint);
            return true;
        }
    }

    /**
     * Returns true and records the index when it differs from the last one handled.
     */
    private boolean checkNewValue() {
        int selectedint = orgComboBx.getSelectedIndex();
        if (selectedKey == selectedint) {
            return false;
        } else {
            selectedKey = selectedint;
            return true;
        }
    }

    /**
     * Reloads premises and circulation categories for the organisation at combo row keyint, then
     * resets every localization input, the label and the codes.
     */
    private void organisationSelected(int keyint) {
        premisesComboBx.removeAllItems();
        circCatComboBx.removeAllItems();
        labelTxtFld.setEditable(true);
        labelTxtFld.setText("");
        if (normalLocbool) {
            clearFrameTitle();
        }

        try {
            Integer keyInt = orgOrdTab.getKeyAt(keyint);
            premOrdTab = new GePrem(dbConn).getAllForAcctOrgFull(keyInt);
            circCatOrdTab = new CircCat(dbConn).getAllCircCat(keyInt);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        premisesComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (premOrdTab != null) {
            Iterator<GePremCon> it = premOrdTab.getValues();

            while (it.hasNext()) {
                GePremCon con = it.next();
                premisesComboBx.addItem(con.nameStr);
            }
        }
        if (GlobalParams.prevDepStr != null) {
            premisesComboBx.setSelectedItem(GlobalParams.prevDepStr);
        }
        circCatComboBx.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        if (circCatOrdTab != null) {
            Iterator<String> it = circCatOrdTab.getValues();
            while (it.hasNext()) {
                circCatComboBx.addItem(it.next());
            }
        }
        // Keeping the existing category is offered only for the default account organisation;
        // fetchCopyConInfo likewise maps "=" to -1 only in that case.
        if (orgCheckBx.isSelected() || orgComboBx.getSelectedIndex() == defaultint) {
            circCatComboBx.addItem(OLD);
        }
        premisesComboBx.setSelectedIndex(0);
        circCatComboBx.setSelectedIndex(0);
        // Re-applies the field defaults for the current type, since the reload reset the
        // selections.
        setDefaultForReLoc(localizationTypeComboBx.getSelectedKey());

        premisesCodeTxtFld.setText("");
        locationCodeTxtFld.setText("");
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                premisesCodeTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * The organisation override is offered only for relocation, retroactive and temporary types in
     * normal and search modes. Relocation-like types (relocation outside catalog mode, temporary,
     * relocated floating) fill empty detail fields with "=", except that temporary leaves loan
     * time and shelf alone; the other types clear "=" markers and reset the category and status
     * combos when they sit on the first or last item.
     */
    private void setDefaultForReLoc(int type) {
        publAnmCheckBx.setSelected(false);
        if (((type != RELOCATE_TYPE) && (type != RETRO_LOC_TYPE)
                && (type != TEMP_LOC_TYPE)) || kifLocbool
                || periodicaLocBool) {
            orgCheckBx.setEnabled(false);
            orgComboBx.setVisible(false);
            orgCheckBx.setSelected(true);
        } else {
            orgCheckBx.setEnabled(true);
        }
        if ((!advSearchCatalogLocbool && (type == RELOCATE_TYPE))
                || (type == TEMP_LOC_TYPE) || (type == REL_FLOATING_TYPE)) {
            if (type != TEMP_LOC_TYPE) {
                if (borrowTimeTxtFld.getText().length() <= 0) {
                    borrowTimeTxtFld.setText(OLD);
                }
                if (shelfTxtFld.getText().length() <= 0) {
                    shelfTxtFld.setText(OLD);
                }
            }
            if (publNrTxtFld.getText().length() <= 0) {
                publNrTxtFld.setText(OLD);
            }
            if (externInfoTxtFld.getText().length() <= 0) {
                externInfoTxtFld.setText(OLD);
            }
            if (remarkTxtFld.getText().length() <= 0) {
                remarkTxtFld.setText(OLD);
            }
            if (priceTxtFld.getText().length() <= 0) {
                priceTxtFld.setText(OLD);
            }
        } else {
            if (borrowTimeTxtFld.getText().equals(OLD)) {
                borrowTimeTxtFld.setText("");
            }
            if (shelfTxtFld.getText().equals(OLD)) {
                shelfTxtFld.setText("");
            }
            if (publNrTxtFld.getText().equals(OLD)) {
                publNrTxtFld.setText("");
            }
            if (externInfoTxtFld.getText().equals(OLD)) {
                externInfoTxtFld.setText("");
            }
            if (remarkTxtFld.getText().equals(OLD)) {
                remarkTxtFld.setText("");
            }
            if (priceTxtFld.getText().equals(OLD)) {
                priceTxtFld.setText("");
            }
            int i = circCatComboBx.getSelectedIndex();
            if ((i == 0) || (i == circCatComboBx.getItemCount() - 1)) {
                circCatComboBx.setSelectedIndex(0);
            }

            i = statusChoice.getSelectedIndex();
            if ((i == 0) || (i == statusChoice.getItemCount() - 1)) {
                statusChoice.setSelectedIndex(0);
            }
        }
    }

    /**
     * Localizes one copy. The title label is preferred over the copy label, and an empty label is
     * recorded in failedCon without touching the database. After locateCopy the table row is added
     * on the event thread because this runs in the worker, a nonzero status code shows its
     * message, and kif or periodica bookkeeping follows. Returns false only when the copy was not
     * localized.
     */
    private boolean localizeCopy(CopyCon cC, CaCopyLabelCon labelCopyCon,
            int doIndex, FailedLocalizedCon failedCon) {
        String lblStr = cC.lbltitleStr;

        if ((lblStr == null) || (lblStr.length() == 0)) {
            lblStr = cC.lblcopyStr;
        }

        if ((lblStr != null) && (lblStr.length() > 0)) {
            try {
                copy.locateCopy(labelCopyCon, cC, doIndex, getLocalizationArea());
                // A missing title is taken from the label check's main entry so the table and
                // failure list can show it.
                if (cC.titleStr == null) {
                    cC.titleStr = labelCopyCon.getMainEntryStr();
                } else if (cC.titleStr.equals("")) {
                    cC.titleStr = labelCopyCon.getMainEntryStr();
                }
                int type = localizationTypeComboBx.getSelectedKey();
                // Tag programming applies to new, retroactive and new floating types; with A
                // labels the generated label is passed to RFIDManager, otherwise null.
                if (type == NEW_ITEM_TYPE || type == RETRO_LOC_TYPE || type == NEW_FLOATING_TYPE) {
                    if (ANumberChkBox.isSelected()) {
                        if (!RFIDManager.getInstance().localize(this, lblStr)) {
                            displayInfoDlg(getString("txt_error_programming_RFID_tag"));
                        }
                    } else {
                        if (!RFIDManager.getInstance().localize(this, null)) {
                            displayInfoDlg(getString("txt_error_programming_RFID_tag"));
                        }
                    }
                }

                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        localizedTableModel.addRowFirst(cC);
                    }
                });

                if (cC.statusCode != null && cC.statusCode.intValue() != 0) {
                    displayInfoDlg(cC.statusMessage);
                }

                // Counts the copy against the order row on the parent delivery frame.
                if (kifLocbool) {
                    ((DeliveryFrame) getParentFrame())
                            .getAcPurchaseInfo()
                            .addNoOfCopiesLoc(purchaseInfoId, lblStr, 1);
                }
                if (periodicaLocBool) {
                    try {
                        // The savepoint is taken before the parent arrival frame updates the
                        // subscription; on failure the connection rolls back to it and the copy is
                        // reported as not localized.
                        dbConn.savepoint("save");
                        Frame parentFrame = getParentFrame();
                        if (parentFrame != null
                                && parentFrame instanceof ArrivalFrame) {
                            SubInfoForLocEntry locEntry = periodicaTable
                                    .getSelectedObject();
                            Integer subIDint = locEntry.subId;
                            ((ArrivalFrame) parentFrame).updateLocated(subIDint,
                                    periodicaRelIDInt, lblStr);
                        }
                    } catch (SQLException ex) {
                        displayExceptionDlg(ex);
                        setDefaultCursor();
                        try {
                            dbConn.rollback("save");
                            return false;
                        } catch (SQLException sE) {
                            displayExceptionDlg(sE);
                            setDefaultCursor();
                            return false;
                        }
                    }
                }
                // The copy counts as located before printing, so print problems return true and do
                // not put it on the failure list.
                locatedbool = true;
                if (!printBibliographicLabel(cC, lblStr)) {
                    return true;
                }
                if (!printBackLabel(cC)) {
                    return true;
                }
            } catch (java.sql.SQLException sE) {
                failedCon.setErrorMessage(sE.getMessage());
                failedCon.setLabel(lblStr);
                if (cC.titleStr != null && !cC.titleStr.equals("")) {
                    failedCon.setTitle(cC.titleStr);
                } else {
                    failedCon.setTitle(labelCopyCon.getMainEntryStr());
                }
                return false;
            }
        } else {
            failedCon.setErrorMessage(getString("txt_inval_label"));
            failedCon.setLabel(lblStr);
            if (cC.titleStr != null && !cC.titleStr.equals("")) {
                failedCon.setTitle(cC.titleStr);
            } else {
                failedCon.setTitle(labelCopyCon.getMainEntryStr());
            }
            return false;
        }
        return true;
    }

    // 1 = normal, 2 = kif, 3 = periodica
    private int getLocalizationArea() {
        // The search modes set none of the three flags checked here, so they also yield 1.
        int ret = 1;
        if (normalLocbool) {
            ret = 1;
        } else if (kifLocbool) {
            ret = 2;
        } else if (periodicaLocBool) {
            ret = 3;
        }
        return ret;
    }

    private CopyCon fetchCopyConInfo(String labelString) {
        // Normalises the price text: commas become dots and everything except digits, dots and "="
        // is dropped, e.g. "1 234,50 kr" becomes "1234.50".
        priceTxtFld.setText(priceTxtFld.getText().replaceAll(",", "."));
        priceTxtFld.setText(priceTxtFld.getText().replaceAll("[^0-9.=]", ""));

        // Check for each field if they should be update or left unchanged
        CopyCon cC = new CopyCon();
        int relocationTypeSelected = localizationTypeComboBx.getSelectedKey();
        // Each type validates its inputs and sets the new-location code and dates; null is
        // returned as soon as a check fails, after the check has shown its message, and
        // enterKeyPressed then stops without a failure row.
        switch (relocationTypeSelected) {
        case NEW_ITEM_TYPE:
            if (!checkValidLocation()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(1);
            cC.tempLocValidTo = null;
            locDate = toDaysDate;
            cC.caLocationTypeId = Integer.valueOf(1);
            cC.newMedia = newlyReleasedCheckBox.isSelected();
            break;
        case RELOCATE_TYPE:
            if (!checkValidLocation()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(2);
            cC.tempLocValidTo = null;
            locDate = toDaysDate;
            cC.caLocationTypeId = Integer.valueOf(1);
            cC.newMedia = false;
            break;
        case RETRO_LOC_TYPE:
            if (!checkValidLocation()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(4);
            cC.tempLocValidTo = null;
            locDate = toDaysDate;
            cC.caLocationTypeId = Integer.valueOf(1);
            cC.newMedia = false;
            break;
        case TEMP_LOC_TYPE:
            if (!checkValidLocation()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(3);
            if (!validateDate(validToTxtFld)) {
                validToTxtFld.selectAll();
                validToTxtFld.requestFocusInWindow();
                setDefaultCursor();
                return null;
            }
            cC.tempLocValidTo = validToTxtFld.getDate();
            locDate = cC.tempLocValidTo;
            cC.caLocationTypeId = Integer
                    .valueOf(1);
            cC.newMedia = false;
            break;
        // Floating types take the placement type and unit from their combos, offset by the
        // no-choice entry.
        case NEW_FLOATING_TYPE:
            if (!checkValidFloating()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(5);
            if (!validateDate(floatingDateTxtFld)) {
                floatingDateTxtFld.selectAll();
                floatingDateTxtFld.requestFocusInWindow();
                setDefaultCursor();
                return null;
            }
            cC.floatingValidToDate = floatingDateTxtFld.getDate();
            cC.caLocationTypeId = locationTypeOrdTab
                    .getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
            cC.geOrgIdUnitInt = unitOrdTab
                    .getKeyAt(unitComboBx.getSelectedIndex() - 1);
            cC.newMedia = newlyReleasedFloatingChkBox.isSelected();
            break;
        case REL_FLOATING_TYPE:
            if (!checkValidFloating()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(6);
            if (!validateDate(floatingDateTxtFld)) {
                floatingDateTxtFld.selectAll();
                floatingDateTxtFld.requestFocusInWindow();
                setDefaultCursor();
                return null;
            }
            cC.floatingValidToDate = floatingDateTxtFld.getDate();
            cC.caLocationTypeId = locationTypeOrdTab
                    .getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
            cC.geOrgIdUnitInt = unitOrdTab
                    .getKeyAt(unitComboBx.getSelectedIndex() - 1);
            cC.newMedia = false;
            break;
        case RETRO_FLOATING_TYPE:
            if (!checkValidFloating()) {
                return null;
            }
            cC.newLocint = Integer.valueOf(7);
            if (!validateDate(floatingDateTxtFld)) {
                floatingDateTxtFld.selectAll();
                floatingDateTxtFld.requestFocusInWindow();
                setDefaultCursor();
                return null;
            }
            cC.floatingValidToDate = floatingDateTxtFld.getDate();
            cC.caLocationTypeId = locationTypeOrdTab
                    .getKeyAt(locationTypeComboBx.getSelectedIndex() - 1);
            cC.geOrgIdUnitInt = unitOrdTab
                    .getKeyAt(unitComboBx.getSelectedIndex() - 1);
            cC.newMedia = false;
            break;
        }

        // An empty price or "=" sends no price.
        if (priceTxtFld.getText().equalsIgnoreCase("") || priceTxtFld.getText().equals(OLD)) {
            cC.purchasePrice = null;
        } else {
            cC.purchasePrice = Double.parseDouble(priceTxtFld.getText());
        }
        // Floating types choose no premises; the others take the premises id from the list
        // matching the mode.
        if ( ! (relocationTypeSelected == REL_FLOATING_TYPE || relocationTypeSelected == RETRO_FLOATING_TYPE || relocationTypeSelected == NEW_FLOATING_TYPE)) {
            Integer premidInt;
            if (kifLocbool || periodicaLocBool) {
                premidInt = premOrdTabAllowed.get(premisesComboBx.getSelectedIndex() - 1).premOrgId;
            } else {
                premidInt = premOrdTab.getKeyAt(premisesComboBx.getSelectedIndex() - 1);
            }
            cC.premidInt = premidInt;
        }
        // The location id is set only when a location other than no-choice is chosen.
        int locIndex = locationComboBx.getSelectedIndex();
        if (locIndex != 0) {
            Integer locInt = locTab.getIdAt(locIndex - 1);
            cC.locidInt = locInt;
        }

        // For relocation-like types outside catalog mode a "=" keeps the copy's loan time (-1);
        // any other text must be a number, and empty or non-numeric text leaves the loan time
        // null.
        try {
            if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                    && ((!advSearchCatalogLocbool) && (borrowTimeTxtFld.getText()
                            .equals(OLD))))) {
                cC.devloantimeInt = Integer.valueOf(borrowTimeTxtFld.getText());
            } else {
                cC.devloantimeInt = Integer.valueOf(-1);
            }
        } catch (NumberFormatException nFE) {
            cC.devloantimeInt = null;
        }

        // The same "=" to "-1" rule applies to shelf, publication number, external note and
        // remark.
        if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (shelfTxtFld.getText()
                        .equals(OLD))))) {
            cC.devlocmarcStr = shelfTxtFld.getText();
        } else {
            cC.devlocmarcStr = "-1";
        }

        if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (publNrTxtFld.getText()
                        .equals(OLD))))) {
            cC.pubnbrStr = publNrTxtFld.getText();
        } else {
            cC.pubnbrStr = "-1";
        }

        if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (externInfoTxtFld.getText()
                        .equals(OLD))))) {
            cC.externNote = externInfoTxtFld.getText();
        } else {
            cC.externNote = "-1";
        }

        if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (remarkTxtFld.getText()
                        .equals(OLD))))) {
            cC.noteStr = remarkTxtFld.getText();
        } else {
            cC.noteStr = "-1";
        }

        // For relocation-like types the last combo item is "=", so selected index == count - 1
        // means keep; e.g. no-choice, five categories and "=" give 7 items, and index 6 matches
        // size 6.
        int circcatsize = 0;
        int statusSize = 0;
        if (!(((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE)))) {
            circcatsize = circCatComboBx.getItemCount();
            statusSize = statusChoice.getItemCount();
        } else {
            circcatsize = circCatComboBx.getItemCount() - 1;
            statusSize = statusChoice.getItemCount() - 1;
        }

        int circcatint = circCatComboBx.getSelectedIndex();

        if (((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (circcatsize == circcatint))) {
            // Keeping the category is only honoured for the default account organisation; for
            // another organisation the selected entry's key is sent.
            if (orgCheckBx.isSelected()) {
                cC.circcatidInt = Integer.valueOf(-1);
            } else {
                if (orgComboBx.getSelectedIndex() == defaultint) {
                    cC.circcatidInt = Integer.valueOf(-1);
                } else {
                    cC.circcatidInt = circCatOrdTab.getKeyAt(circCatComboBx
                            .getSelectedIndex() - 1);
                }
            }
        } else {
            cC.circcatidInt = circCatOrdTab.getKeyAt(circCatComboBx
                    .getSelectedIndex() - 1);
        }

        int statusint = statusChoice.getSelectedIndex();
        if (((relocationTypeSelected == RELOCATE_TYPE) || (relocationTypeSelected == TEMP_LOC_TYPE) || (relocationTypeSelected == REL_FLOATING_TYPE))
                && ((!advSearchCatalogLocbool) && (statusSize == statusint))) {
            cC.caNotAvailableCauseId = Integer.valueOf(-1);
        } else {
            cC.caNotAvailableCauseId = statusOrdTab
                    .getKeyAt(statusChoice.getSelectedIndex() - 1);
        }

        // The account organisation is the login one unless the override combo is in use.
        if (orgCheckBx.isSelected()) {
            cC.geOrgAccountIdInt = Integer.valueOf(GlobalInfo.getAcctOrgId());
        } else {
            cC.geOrgAccountIdInt = orgOrdTab.getKeyAt(orgComboBx
                    .getSelectedIndex());
        }
        cC.lblcopyStr = labelString;
        cC.readyForShelfBool = readyForShelf.isSelected();
        cC.acSupplierIdInt = acSupplierIdInt;
        return cC;
    }

    /**
     * Clears the label field, restores the frame title and disables the commit button.
     */
    private void clearFields() {
        // In catalog mode the title shows the catalog record being localized, so it is kept.
        labelTxtFld.setText("");
        if (!advSearchCatalogLocbool) {
            clearFrameTitle();
        }
        performBtn.setEnabled(false);
    }

    /**
     * Performes some sanity checks before creating CopyCon with the help of fetchCopyConInfo
     *
     * @return
     *            Returns true if everything is ok, false otherwise
     */
    private boolean checkValidFloating() {
        // Checks run in a fixed order (date, placement type, unit, label) and the first failure
        // shows its message and queues focus to that input. An empty label passes here, as the
        // A-number option may supply one, but a non-empty label must be valid.
        if (floatingDateTxtFld.getDate() == null) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    floatingDateTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_date"));
            return false;
        }
        if (locationTypeComboBx.getSelectedIndex() == 0) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    locationTypeComboBx.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_noplacement"));
            return false;
        }
        if (unitComboBx.getSelectedIndex() == 0) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    unitComboBx.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_nounit"));
            return false;
        }

        if (!ANumberChkBox.isSelected()) {
            if (labelTxtFld.getText().trim().length() > 0
                    && !Validate.isValidLabel(labelTxtFld.getText().trim())) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        doSetRequestFocusInWindowForLabelTxtFld();
                    }
                });
                displayInfoDlg(getString("txt_inval_label"));
                return false;
            }
        }

        return true;
    }

    /**
     * Performes some sanity checks before creating CopyCon with the help of fetchCopyConInfo
     *
     * @return Returns true if everything is ok, false otherwise
     */
    private boolean checkValidLocation() {
        // Checks premises, location, a shelf value that must not start with a space, and, unless A
        // labels are generated, a label no longer than LABEL_LENGTH that passes
        // Validate.isValidLabel; the first failure shows its message and queues focus to the
        // input.
        if (premisesComboBx.getSelectedIndex() == 0) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    premisesCodeTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_nodept"));
            return false;
        }

        if (locationComboBx.getSelectedIndex() == 0) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    locationCodeTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_noloc"));
            return false;
        }

        if ((shelfTxtFld.getText().length() > 0)
                && shelfTxtFld.getText().substring(0, 1).equals(" ")) {
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    shelfTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_inval_loc_marc"));
            return false;
        }

        if (!ANumberChkBox.isSelected()) {
            if (labelTxtFld.getText().trim().length() > GlobalParams.LABEL_LENGTH) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        doSetRequestFocusInWindowForLabelTxtFld();
                    }
                });
                displayInfoDlg(getString("txt_long_lbl"));
                return false;
            }

            if (!Validate.isValidLabel(labelTxtFld.getText().trim())) {
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        doSetRequestFocusInWindowForLabelTxtFld();
                    }
                });
                displayInfoDlg(getString("txt_inval_label"));
                return false;
            }
        }
        return true;
    }

    /**
     * <br>Checks if the printer setup for the specified type (Biblio/Back label) exists or not.<br>If printer setup exists then done and
     * returns true.<br>If printer setup does not exist, then asks for creation of such a printer setup.<br>If accepted then creates/displays
     * the LabelPrinterSetupFrame.<br><br>
     *
     * @param type
     *            The type of printer setup that should be checked for, 1 for back label and
     *            2 for bibliographic label
     * @return False if the user declined or the setup frame could not be created, otherwise true.
     */
    private boolean checkForPrinterSettings(int type) {
        // Does nothing when a setup exists. Otherwise the user is asked; declining unticks both
        // print options, and accepting opens the setup frame, whose property changes reload the
        // setups, and selects its tab type - 1 (0 for back label, 1 for bibliographic) after the
        // frame is shown.
        if (!printerSetupExists) {
            int answer = displayQuestionDlg(
                    getString("txt_printer_setup_missing"),
                    JOptionPane.YES_NO_OPTION);
            if (answer == JOptionPane.NO_OPTION) {

                lblCheckBx.setSelected(false);
                backLabelCheckBx.setSelected(false);

                return false;
            } else {
                try {
                    labelPrinterSetupFrame = (LabelPrinterSetupFrame) createFrame(
                            this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class");
                } catch (BTJCreateFrameException e) {
                    displayExceptionDlg(e);
                    return false;
                }
                labelPrinterSetupFrame.addPropertyChangeListener(new UpdatePrinterChangeListener());
                labelPrinterSetupFrame.setVisible(true);
                final int labelType = (type - 1);
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        labelPrinterSetupFrame.setTabType(labelType);
                    }
                });
            }
        }

        return true;
    }

    /**
     * A central method to handle both the "ENTER" key and the "COMMIT" btn action.
     */
    private boolean enterKeyPressed() {
        // Runs on the SwingWorker thread. It takes one of two paths: a single label from the field
        // or an A label, or, when the many-copies table has rows, every selected row (or all rows)
        // with one shared set of field values.
        Integer tmpCatalogId = null;
        String tmpMainEntryStr = null;
        String labelString = null;

        this.clearMsg();

        // Baseline for deciding afterwards whether new failures appeared.
        notUpdatedCount = notUpdatedTable.getRowCount();

        if (manyCopiesTableModel.getRowCount() == 0) {
            if (labelTxtFld.getText().trim().length() > 0 || ANumberChkBox.isSelected()) {

                FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();

                try {
                    String tmpTitleNo = null;
                    Integer tmpCaSupplierId = null;

                    // 1 = normal, 2 = kif
                    int localizationArea = 1;

                    // The preset catalog id and title are remembered because checkLabel replaces
                    // labelCon, and they are written back into labelCon after a failure so the
                    // next attempt uses the same record.
                    if (advSearchCatalogLocbool) {
                        tmpCatalogId = labelCon.getCaCatalogId();
                        tmpMainEntryStr = labelCon.getMainEntryStr();
                    }
                    if (kifLocbool) {
                        tmpTitleNo = titleNo;
                        tmpCaSupplierId = caSupplierId;
                        localizationArea = 2;
                    }

                    // A generated label comes from the database instead of the field.
                    if (ANumberChkBox.isSelected()) {
                        labelString = copyLabel.getNextALabel();
                    } else {
                        labelString = labelTxtFld.getText().trim();
                    }
                    // Periodica labels are checked against the arrival's period and title; the
                    // other modes use the copy label check with the localization area.
                    if (periodicaLocBool) {
                        labelCon = arrival.checkLabel(
                                labelString,
                                periodicaPeriodId,
                                periodicaTitleId);
                    } else {
                        labelCon = copyLabel.checkLabel(
                                localizationArea,
                                labelString,
                                tmpTitleNo,
                                tmpCatalogId,
                                tmpCaSupplierId);
                    }
                } catch (java.sql.SQLException sE) {
                    // Two database error codes get special handling: 50332 during temporary
                    // localization shows the copy-not-located message, and 50587 in kif mode
                    // clears the label and offers to complete the order without location; any
                    // other error shows the exception dialog.
                    if (sE.getErrorCode() == 50332 && localizationTypeComboBx.getSelectedKey() == TEMP_LOC_TYPE) {
                        displayInfoDlg(getString("txt_copy_not_located"));
                    } else {
                        if (kifLocbool && sE.getErrorCode() == 50587) {
                            labelTxtFld.setText("");
                            doCompleteNoLocation();
                        } else {
                            displayExceptionDlg(sE);
                        }
                    }
                    labelTxtFld.selectAll();
                    return false;
                }

                // Temporary localization and relocation need an existing copy; a label that
                // resolves to no copy id is rejected with its own message.
                if (localizationTypeComboBx.getSelectedKey() == TEMP_LOC_TYPE && labelCon
                        .getCaCopyId() == null) {
                    displayInfoDlg(getString("txt_copy_not_located"));
                    labelTxtFld.selectAll();
                    return false;
                }

                if (localizationTypeComboBx.getSelectedKey() == RELOCATE_TYPE && labelCon.getCaCopyId() == null) {
                    displayInfoDlg(getString("txt_wrong_label_no"));
                    labelTxtFld.selectAll();
                    return false;
                }

                CopyCon cC = fetchCopyConInfo(labelString);
                if (cC == null) {
                    return false;
                }

                // The catalogue id comes from the label check, the title from kif mode when it was
                // set.
                cC.catalogueidint = labelCon.getCaCatalogId();
                cC.titleStr = titleStr;

                // A failure adds a row to the failure list; a success in kif mode updates the
                // order row and in periodica mode removes the subscription row.
                if (!localizeCopy(cC, labelCon, 1, failedLocalizedCon)) {
                    notUpdatedTableModel.addRowFirst(failedLocalizedCon);
                    if (advSearchCatalogLocbool) {
                        labelCon.setCaCatalogId(tmpCatalogId);
                        labelCon.setFlagint(1);
                        labelCon.setLabelTypeint(1);
                        labelCon.setOrderint(0);
                        labelCon.setMainEntryStr(tmpMainEntryStr);
                    }
                } else if (kifLocbool) {
                    updateLocCount();
                } else if (periodicaLocBool) {
                    updatePeriodicaTable();
                }
                clearFields();

                // The label field is reopened on the event thread for the next scan.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        labelTxtFld.setEditable(true);
                        doSetRequestFocusInWindowForLabelTxtFld();
                    }
                });
            }
        } else {
            // Each row gets its own clone of one CopyCon built from the form; with no selection
            // every row is processed. Successful rows are collected and removed afterwards,
            // failures are listed.
            java.util.List<Integer> deletedRows = new ArrayList<Integer>();
            CopyCon cC = fetchCopyConInfo((labelTxtFld.getText().trim()));
            if (cC == null) {
                return false;
            }
            int[] rows = manyCopiesTable.getSelectedRows();
            CaCopyLabelCon tmpLabelCon = new CaCopyLabelCon();
            if (rows.length == 0) {
                int rowCount = manyCopiesTable.getRowCount();
                for (int row = 0; row < rowCount; row++) {
                    FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();
                    MCopySearchCon copySearchCon = manyCopiesTable.getAt(row);
                    CopyCon tmpCon = (CopyCon) cC.clone();
                    if (processLocalizeCopies(tmpCon, copySearchCon,
                            tmpLabelCon, failedLocalizedCon)) {
                        deletedRows.add(Integer.valueOf(row));
                    } else {
                        notUpdatedTableModel.addRowFirst(failedLocalizedCon);
                    }
                }
                deleteRowsFromManyCopiesTable(deletedRows);
            } else {
                for (int row : rows) {
                    MCopySearchCon searchCon = manyCopiesTable.getAt(row);
                    FailedLocalizedCon failedLocalizedCon = new FailedLocalizedCon();
                    CopyCon tmpCon = (CopyCon) cC.clone();
                    if (processLocalizeCopies(tmpCon, searchCon,
                            tmpLabelCon, failedLocalizedCon)) {
                        deletedRows.add(Integer.valueOf(row));
                    } else {
                        notUpdatedTableModel.addRowFirst(failedLocalizedCon);
                    }
                }
                deleteRowsFromManyCopiesTable(deletedRows);
            }
            clearFields();
        }
        // The failure tab is shown and a beep sounds only when this commit added rows. Returns
        // true whenever processing ran, even if copies failed.
        if ((notUpdatedTableModel.getRowCount() > 0)
                && (notUpdatedCount != notUpdatedTableModel.getRowCount())) {
            localizeTabPnl.setSelectedIndex(TAB_NOT_UPDATED);
            getToolkit().beep();
        }
        return true;
    }

    /**
     * In modes where the label field is disabled, focus goes to the close button instead.
     */
    private void doSetRequestFocusInWindowForLabelTxtFld() {
        if (labelTxtFld.isEnabled()) {
            labelTxtFld.requestFocusInWindow();
        } else {
            closeBtn.requestFocusInWindow();
        }
    }

    /**
     * Asks whether to finish the order without location; on yes the parent delivery frame counts
     * the kif table's row count as located with an empty label, the frame is marked as located and
     * closed.
     */
    private void doCompleteNoLocation() {
        int answer = displayQuestionDlg(getString("txt_order_has_no_titleno_continue"), JOptionPane.YES_NO_CANCEL_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            try {
                ((DeliveryFrame) getParentFrame())
                        .getAcPurchaseInfo()
                        .addNoOfCopiesLoc(purchaseInfoId, "", kifTable.getRowCount());
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            locatedbool = true;
            closeBtnActionPerformed();
        }
    }

    /**
     * Removes the just localized subscription row on the event thread.
     */
    private void updatePeriodicaTable() {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                int index = periodicaTable.getSelectedRow();
                periodicaTable.deleteRow(index);
            }
        });
    }

    /**
     * Writes the current form values back into the selected order row so the next copy of that row
     * starts from them, and lowers its remaining count by one. An empty loan time is stored as 0,
     * which the selection handler shows as empty again.
     */
    private void updateLocCount() {

        int index = kifTable.getSelectedRow();
        OrderInfoForLocEntry entry = kifTable.getSelectedObject();

        int sindex = statusChoice.getSelectedIndex();
        if (sindex == 0) {
            entry.caNotAvailableCauseId = null;
        } else {
            entry.caNotAvailableCauseId = statusOrdTab.getKeyAt(sindex - 1);
        }

        entry.deviating_loc = shelfTxtFld.getText();
        int cindex = circCatComboBx.getSelectedIndex();
        if (cindex == 0) {
            entry.cat_id = null;
        } else {
            entry.cat_id = circCatOrdTab.getKeyAt(cindex - 1);
        }

        if (borrowTimeTxtFld.getText().length() == 0) {
            entry.deviating_loantime = 0;
        } else {
            entry.deviating_loantime = Integer.valueOf(borrowTimeTxtFld.getText());
        }

        if (!priceTxtFld.getText().equalsIgnoreCase("")) {
            entry.purchasePrice = Double.parseDouble(priceTxtFld.getText());
        } else {
            entry.purchasePrice = null;
        }

        entry.publish_no = publNrTxtFld.getText();
        entry.externNote = externInfoTxtFld.getText();
        entry.note = remarkTxtFld.getText();

        entry.totalToLoc--;

        kifTable.updateRow(index, entry);

        // When the row is done, the next row still needing copies is selected; if none remains,
        // the selection handler runs again to refresh the form for the finished row.
        if (entry.totalToLoc <= 0) {
            index = getNextKifRowToLocate(index);
            if (index >= 0) {
                kifTable.changeSelection(index, index);
            } else {
                kifTable_itemStateChanged();
            }
        }
    }

    /**
     * Prefers the row just after oldRow, else the first row with copies left, else -1. E.g.
     * remaining counts [0, 0, 2] with oldRow 0: row 1 has none, so the scan returns 2.
     */
    private int getNextKifRowToLocate(int oldRow) {
        int row = oldRow + 1;
        int rowCount = kifTable.getNumberOfRows();
        if (row < rowCount) {
            OrderInfoForLocEntry entry = kifTable.getAt(row);
            if (entry.totalToLoc > 0) {
                return row;
            }
        }
        row = -1;
        for (int i = 0; i < rowCount; i++) {
            OrderInfoForLocEntry entry = kifTable.getAt(i);
            if (entry.totalToLoc > 0) {
                row = i;
                break;
            }
        }
        return row;
    }

    /**
     * Deletes from the highest collected index down so earlier indices stay valid; the list is in
     * ascending order, e.g. [1, 3] deletes row 3 and then row 1.
     */
    private void deleteRowsFromManyCopiesTable(List<Integer> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            manyCopiesTable.deleteRow(list.get(i).intValue());
        }
    }

    /**
     * Fills the shared label record from the search row (it is overwritten for each row), sets the
     * title and title label, and localizes. The index passed on is 0 when the parent is the
     * multi-copy frame and 1 otherwise.
     */
    private boolean processLocalizeCopies(CopyCon cC,
            MCopySearchCon searchCon, CaCopyLabelCon caCopyLabelCon,
            FailedLocalizedCon failedCon) {
        caCopyLabelCon.setCaCatalogId(searchCon.caCatalogIDInt);
        caCopyLabelCon.setCaCopyId(searchCon.caCopyIDInt);
        caCopyLabelCon.setFlagint(1);
        caCopyLabelCon.setOrderint(0);
        cC.titleStr = searchCon.mainEntryStr;
        cC.lbltitleStr = searchCon.titleLabelStr;

        int doIndex;
        if (getParentFrame() instanceof MCopyFrame) {
            doIndex = 0;
        } else {
            doIndex = 1;
        }
        return localizeCopy(cC, caCopyLabelCon, doIndex, failedCon);
    }

    /**
     * An empty field fails with the invalid-date message; non-empty text fails when it is not a
     * valid date. On failure the text is selected, the message shown and focus returned to the
     * field.
     */
    private boolean validateDate(se.obteza.humlan.components.DateJTextField txtFld) {
        boolean valid = true;
        String errTxt = "";

        if (txtFld.getText().length() != 0) {
            valid = txtFld.isValidDate();
        } else {
            valid = false;
            errTxt = getString("txt_inval_date");
        }
        if (!valid) {
            txtFld.selectAll();
            displayInfoDlg(errTxt);
            txtFld.requestFocusInWindow();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Catalog mode: presets the label record for one catalog record, shows the given text in the
     * title, hides the catalog button, trims the type list and offers A labels.
     */
    public void setLabelCon(int catalogueid, String locMarc) {
        labelCon = new CaCopyLabelCon();
        labelCon.setCaCatalogId(catalogueid);
        labelCon.setFlagint(1);
        labelCon.setLabelTypeint(1);
        labelCon.setOrderint(0);
        labelCon.setMainEntryStr(locMarc);
        setFrameTitle(locMarc);
        advSearchCatalogLocbool = true;
        catalogBtn.setVisible(false);

        normalLocbool = false;
        setTempReLoc();
        ANumberChkBox.setVisible(true);
    }

    /**
     * Special relocation mode; passing true hides the catalog button, and the type list is trimmed
     * to the relocation-like types.
     */
    public void setAdvSearchSpecialLoc(boolean value) {
        advSearchSpecialLocbool = value;
        catalogBtn.setVisible(!value);
        normalLocbool = false;
        setTempReLoc();
    }

    /**
     * Shows the many copies panel in place of the placeholder and disables the label field, since
     * the rows supply the copies; the selection is set up when rows exist and the commit button
     * re-evaluated.
     */
    public void setMCopySearchTable(java.util.List<MCopySearchCon> searchList) {
        manyCopiesTableModel.setData(searchList);
        arrivalPanel.remove(dummyPanel);
        arrivalPanel.add(manyCopiesPanel, "growx, pushx");

        labelTxtFld.setEnabled(false);
        labelTxtFld.setEditable(false);
        if (manyCopiesTable.getNumberOfRows() > 0) {
            manyCopiesTable.changeSelection(0, manyCopiesTable.getNumberOfRows() - 1);
        }
        checkEnablePerformBtn(true);
    }

    /**
     * Kif mode: stores the order's title number, supplier and title, shows the order rows,
     * switches to the allowed premises and selects the first row, which fills the form through the
     * selection handler. Clearing is hidden because the form follows the selected row.
     */
    public void setKifValues(String locMarc, String titleNoStr, Integer caSupplierIdInt, Vector<OrderInfoForLocEntry> locVector) {
        caSupplierId = caSupplierIdInt;
        titleNo = titleNoStr;
        titleStr = locMarc;
        setFrameTitle(locMarc);
        kifLocbool = true;
        normalLocbool = false;
        ANumberChkBox.setVisible(true);
        setTempReLoc();
        java.util.List<OrderInfoForLocEntry> locList = Collections.list(locVector
                .elements());
        kifTableModel.setData(locList);
        arrivalPanel.remove(dummyPanel);
        arrivalPanel.add(kifPanel, "growx, pushx");

        fillPremisesAllowed();

        titlenoLbl.setVisible(true);
        titlenoTxtFld.setVisible(true);
        titlenoTxtFld.setText(titleNo);
        if (kifTable.getNumberOfRows() > 0) {
            kifTable.changeSelection(0, 0);
        }
        clearBtn.setEnabled(false);
        clearBtn.setVisible(false);
    }

    /**
     * Sets up the frame for localization of periodica subscriptions.
     *
     * @param inVec             the subscriptions to localize
     * @param relNameStr
     * @param locMarc           Only used to show it in the title bar of the LocateFrame.
     * @param periodId
     * @param titleId
     * @param relIDInt
     */
    public void setPeriodicaValues(Vector<SubInfoForLocEntry> inVec, String relNameStr,
            String locMarc, Integer periodId, Integer titleId, Integer relIDInt) {

        // Periodica mode works like kif mode with subscription rows; the type list is trimmed and
        // retroactive localization is selected.
        setFrameTitle(locMarc);
        this.relNameStr = relNameStr;
        periodicaLocBool = true;
        normalLocbool = false;
        ANumberChkBox.setVisible(true);
        periodicaPeriodId = periodId;
        periodicaTitleId = titleId;
        periodicaRelIDInt = relIDInt;
        setTempReLoc();

        java.util.List<SubInfoForLocEntry> periodicaList = Collections
                .list(inVec.elements());
        periodicaTableModel.setData(periodicaList);
        arrivalPanel.remove(dummyPanel);
        arrivalPanel.add(periodPanel, "growx, pushx");

        fillPremisesAllowed();

        if (periodicaTable.getNumberOfRows() > 0) {
            periodicaTable.changeSelection(0, 0);
        }
        clearBtn.setEnabled(false);
        clearBtn.setVisible(false);
    }

    /**
     * Lets the opener tell whether anything was located while the frame was open.
     */
    public boolean getLocated() {
        return locatedbool;
    }

    /**
     * Appends the given text to the original frame title.
     *
     * @param title - the string to be displayed in the title bar.
     */
    private void setFrameTitle(String title) {
        // An empty base title is captured again, e.g. "Localize" with "Title X" gives "Localize -
        // Title X".
        if (oldTitle.length() == 0) {
            oldTitle = this.getTitle();
        }
        setTitle(oldTitle + " - " + title);
    }

    /**
     * Restores the original frame title.
     */
    private void clearFrameTitle() {
        // Shows the base title again without the suffix.
        setTitle(oldTitle);
    }

    /**
     * Sets the valid-to field for the current type and trims the type list for the mode. Catalog,
     * kif and periodica modes drop relocation, temporary and, with the module, relocated floating;
     * special mode drops the new and retroactive types and selects relocation. The localized
     * copies list is cleared.
     */
    private void setTempReLoc() {
        if (localizationTypeComboBx.getSelectedKey() == TEMP_LOC_TYPE) {
            validToTxtFld.requestFocusInWindow();
        } else {
            validToTxtFld.setText("");
        }

        if (!normalLocbool) {
            if (advSearchCatalogLocbool || kifLocbool || periodicaLocBool) {
                if (floatingModule) {
                    localizationTypeComboBx.removeItemAt(REL_FLOATING_TYPE);
                }
                localizationTypeComboBx.removeItemAt(TEMP_LOC_TYPE);
                localizationTypeComboBx.removeItemAt(RELOCATE_TYPE);
                if (periodicaLocBool) {
                    localizationTypeComboBx.setSelectedKey(RETRO_LOC_TYPE);
                }
            } else if (advSearchSpecialLocbool) {
                if (floatingModule) {
                    localizationTypeComboBx.removeItemAt(RETRO_FLOATING_TYPE);
                    localizationTypeComboBx.removeItemAt(NEW_FLOATING_TYPE);
                }
                localizationTypeComboBx.removeItemAt(RETRO_LOC_TYPE);
                localizationTypeComboBx.removeItemAt(NEW_ITEM_TYPE);
                localizationTypeComboBx.setSelectedKey(RELOCATE_TYPE);
            }
        }
        localizedCopiesTable.clear();
    }

    /**
     * ChangeListener for PropertyChangeEvent.
     */
    public class UpdatePrinterChangeListener implements
            java.beans.PropertyChangeListener {
        /**
         * Reacts to changes from the printer setup frame by reloading the setups without unticking
         * the user's choices.
         */
        public UpdatePrinterChangeListener() {
            super();
        }

        @Override
        public void propertyChange(
                java.beans.PropertyChangeEvent evt) {
            initLabelPrintFeature(true);
            // The frame is brought forward only when the event's old value is TRUE.
            if (evt.getOldValue() == Boolean.TRUE) {
                toFront();
            }
        }
    }

    /**
     * True when the code belongs to the allowed premises; a null code is not allowed.
     */
    private boolean isAllowedOrg(String code) {
        boolean answer = false;
        if (code != null) {
            AcRestricted.OrgEntry entry = null;
            Iterator<AcRestricted.OrgEntry> it = premOrdTabAllowed.iterator();
            while (it.hasNext()) {
                entry = it.next();
                if (code.equals(entry.code)) {
                    return true;
                }
            }
        }
        return answer;
    }

    /**
     * Fills the form from the selected order row. With the floating module, a row with a placement
     * type selects new floating, whose listener loads the type and unit lists before they are
     * indexed here. Otherwise an allowed premises code is applied as if typed and its location
     * chosen; a code not allowed, or the organisation code when the row has none, is left selected
     * in the code field for correction. The detail fields follow the row, and the label field is
     * disabled once the row has no copies left.
     */
    private void kifTable_itemStateChanged() {
        acSupplierIdInt = null;
        if (kifTable.getNumberOfRows() > 0) {
            int row = kifTable.getSelectedRow();
            if (row >= 0) {
                newlyReleasedCheckBox.setSelected(true);
                final OrderInfoForLocEntry locEntry = kifTable.getSelectedObject();
                String premCode = locEntry.premCode;
                purchaseInfoId = locEntry.purchaseInfoId;
                if (locEntry.locationTypeId != null && floatingModule) {
                    localizationTypeComboBx.setSelectedKey(NEW_FLOATING_TYPE);
                    locationTypeComboBx.setSelectedIndex(locationTypeOrdTab
                            .indexOf(locEntry.locationTypeId) + 1);
                    unitComboBx.setSelectedIndex(unitOrdTab
                            .indexOf(Integer.valueOf(locEntry.orgId)) + 1);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            doSetRequestFocusInWindowForLabelTxtFld();
                        }
                    });
                } else {
                    if (isAllowedOrg(premCode)) {
                        if (localizationTypeComboBx.getSelectedKey() != NEW_ITEM_TYPE) {
                            localizationTypeComboBx.setSelectedKey(NEW_ITEM_TYPE);
                        }
                        premisesCodeTxtFld.setText(premCode);
                        premisesCodeTxtFldKeyReleased();
                        if (locEntry.locNameId != null) {
                            final String locCode = locTab.getCodeById(Integer.valueOf(locEntry.locNameId));
                            locationCodeTxtFld.setText(locCode);
                        }
                        locationCodeTxtFldKeyReleased();
                        javax.swing.SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                doSetRequestFocusInWindowForLabelTxtFld();
                            }
                        });
                    } else {
                        if (localizationTypeComboBx.getSelectedKey() != NEW_ITEM_TYPE) {
                            localizationTypeComboBx.setSelectedKey(NEW_ITEM_TYPE);
                        }
                        premisesCodeTxtFld.requestFocusInWindow();
                        if (premCode != null) {
                            premisesCodeTxtFld.setText(premCode);
                        } else {
                            premisesCodeTxtFld.setText(locEntry.orgCode);
                        }
                        premisesCodeTxtFldKeyReleased();
                        premisesCodeTxtFld.selectAll();
                    }
                }
                if (locEntry.caNotAvailableCauseId != null) {
                    int statusIndex = statusOrdTab.indexOf(locEntry.caNotAvailableCauseId);
                    statusChoice.setSelectedIndex(statusIndex + 1);
                } else {
                    statusChoice.setSelectedIndex(0);
                }
                if (locEntry.deviating_loc != null) {
                    shelfTxtFld.setText(locEntry.deviating_loc);
                } else {
                    shelfTxtFld.setText("");
                }
                if (locEntry.cat_id != null) {
                    int circCatIndex = circCatOrdTab.indexOf(locEntry.cat_id);
                    circCatComboBx.setSelectedIndex(circCatIndex + 1);
                } else {
                    circCatComboBx.setSelectedIndex(0);
                }
                if (locEntry.deviating_loantime != 0) {
                    borrowTimeTxtFld.setText(Integer
                            .toString(locEntry.deviating_loantime));
                } else {
                    borrowTimeTxtFld.setText("");
                }
                if (locEntry.purchasePrice != null) {
                    priceTxtFld.setText(Validate.formatDecimal(locEntry.purchasePrice));
                } else {
                    priceTxtFld.setText("");
                }
                if (locEntry.publish_no != null) {
                    publNrTxtFld.setText(locEntry.publish_no);
                } else {
                    publNrTxtFld.setText("");
                }
                if (locEntry.externNote != null) {
                    externInfoTxtFld.setText(locEntry.externNote);
                } else {
                    externInfoTxtFld.setText("");
                }

                if (locEntry.totalToLoc <= 0) {
                    labelTxtFld.setEnabled(false);
                } else {
                    labelTxtFld.setEnabled(true);
                }
                acSupplierIdInt = locEntry.acSupplierIdInt;
            }
        }
    }

    /**
     * With no subscriptions left the label field is disabled and focus moves on. Otherwise the
     * form is filled from the selected subscription, with the release name as publication number,
     * and its premises code is applied as if typed; an allowed code also selects the
     * subscription's location.
     */
    private void periodicaTable_itemStateChanged() {
        if (periodicaTable.getNumberOfRows() <= 0) {
            labelTxtFld.setEnabled(false);
            acSupplierIdInt = null;
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    doSetRequestFocusInWindowForLabelTxtFld();
                }
            });
        } else {
            int row = periodicaTable.getSelectedRow();
            if (row >= 0) {
                newlyReleasedCheckBox.setSelected(true);
                borrowTimeTxtFld.setEditable(true);
                final SubInfoForLocEntry locEntry = periodicaTable.getSelectedObject();
                if (locEntry.devLoanTime != 0) {
                    borrowTimeTxtFld.setText("" + locEntry.devLoanTime);
                } else {
                    borrowTimeTxtFld.setText("");
                }
                if (locEntry.circCatID != null) {
                    int circCatIndex = circCatOrdTab.indexOf(locEntry.circCatID);
                    circCatComboBx.setSelectedIndex(circCatIndex + 1);
                } else {
                    circCatComboBx.setSelectedIndex(0);
                }
                shelfTxtFld.setText(locEntry.devLocMarc);
                remarkTxtFld.setText(locEntry.note != null ? locEntry.note : "");
                externInfoTxtFld.setText(locEntry.externalNote != null ? locEntry.externalNote : "");
                publNrTxtFld.setText(relNameStr);

                String code = locEntry.premCode;
                if (isAllowedOrg(code)) {
                    premisesCodeTxtFld.setText(code);
                    premisesCodeTxtFldKeyReleased();
                    int locTabIndex = locTab.indexOfId(locEntry.locId);
                    locationComboBx.setSelectedIndex(locTabIndex + 1);
                    javax.swing.SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            doSetRequestFocusInWindowForLabelTxtFld();
                        }
                    });
                } else {
                    premisesCodeTxtFld.requestFocusInWindow();
                    premisesCodeTxtFld.setText(code);
                    premisesCodeTxtFldKeyReleased();
                    premisesCodeTxtFld.selectAll();
                }
                acSupplierIdInt = locEntry.acSupplierIdInt;
            }
        }
    }

    /**
     * Selection changes enable or disable the catalog button; the widths follow the LOC_COL order.
     */
    private BookitJTable<Integer, CopyCon> createLocalizedCopiesTable(ListTableModel<Integer, CopyCon> model) {
        BookitJTable<Integer, CopyCon> table = new BookitJTable<Integer, CopyCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    checkEnableCatalogBtn();
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 40, 200, 80, 200, 80}));
        table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        return table;
    }

    /**
     * The "-1" markers from fetchCopyConInfo are shown as "=", and the label column prefers the
     * copy label over the title label.
     */
    private ListTableModel<Integer, CopyCon> createLocalizedCopiesTableModel() {
        return new ListTableModel<Integer, CopyCon>(new ArrayList<CopyCon>(), localizedHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CopyCon rowData = getAt(rowIndex);

                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == LOC_COL_SHELF) {
                    ret = rowData.locmarcStr;
                } else if (columnIndex == LOC_COL_DEV_SHELF) {
                    if (rowData.devlocmarcStr.equals("-1")) {
                        ret = OLD;
                    } else {
                        ret = rowData.devlocmarcStr;
                    }
                } else if (columnIndex == LOC_COL_TITLE) {
                    ret = rowData.titleStr;
                } else if (columnIndex == LOC_COL_PUBL_NR) {
                    if (rowData.pubnbrStr.equals("-1")) {
                        ret = OLD;
                    } else {
                        ret = rowData.pubnbrStr;
                    }
                } else if (columnIndex == LOC_COL_REMARK) {
                    if (rowData.noteStr.equals("-1")) {
                        ret = OLD;
                    } else {
                        ret = rowData.noteStr;
                    }
                } else if (columnIndex == LOC_COL_LABEL) {
                    if (rowData.lblcopyStr.length() <= 0) {
                        ret = rowData.lbltitleStr;
                    } else {
                        ret = rowData.lblcopyStr;
                    }
                }
                return ret;
            }
        };
    }

    /**
     * Selection changes re-run the commit check, since special relocation needs selected rows.
     */
    private BookitJTable<Integer, MCopySearchCon> createManyCopiesTable(ListTableModel<Integer, MCopySearchCon> model) {
        BookitJTable<Integer, MCopySearchCon> table = new BookitJTable<Integer, MCopySearchCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    checkEnablePerformBtn(true);
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {220, 90, 80, 80, 40, 65, 65, 80, 20}));
        return table;
    }

    /**
     * Maps each search row to the MC_COL columns; dates are formatted for display.
     */
    private ListTableModel<Integer, MCopySearchCon> createManyCopiesTableModel() {
        return new ListTableModel<Integer, MCopySearchCon>(new ArrayList<MCopySearchCon>(), manyCopiesHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                MCopySearchCon rowData = getAt(rowIndex);

                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == MC_COL_TITLE) {
                    ret = rowData.mainEntryStr;
                } else if (columnIndex == MC_COL_PREMISES) {
                    ret = rowData.gePremisesNameStr;
                } else if (columnIndex == MC_COL_LOCATION) {
                    ret = rowData.caLocNameStr;
                } else if (columnIndex == MC_COL_CIRC_CAT) {
                    ret = rowData.ciCatNameStr;
                } else if (columnIndex == MC_COL_SHELF) {
                    ret = rowData.locationMarcStr;
                } else if (columnIndex == MC_COL_LOC_DATE) {
                    ret = Validate.formatDate(rowData.latestLocationDate);
                } else if (columnIndex == MC_COL_DUE_DATE) {
                    ret = Validate.formatDate(rowData.dueDateTime);
                } else if (columnIndex == MC_COL_LABEL) {
                    ret = rowData.titleLabelStr;
                } else if (columnIndex == MC_COL_NUM_LOANS) {
                    ret = rowData.oldNoOfLoanInt;
                }

                return ret;
            }
        };
    }

    /**
     * The floating column, with its dot renderer, exists only with the floating module, matching
     * the header array built in initTexts.
     */
    private BookitJTable<Integer, OrderInfoForLocEntry> createKifTable(ListTableModel<Integer, OrderInfoForLocEntry> model) {
        BookitJTable<Integer, OrderInfoForLocEntry> table = new BookitJTable<Integer, OrderInfoForLocEntry>(model);
        if (floatingModule) {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 80, 160, 80, 40, 220, 25}));
            table.getColumnModel().getColumn(KIF_COL_FLOATING).setCellRenderer(new BooleanDotTableCellRenderer());
        } else {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 80, 160, 80, 40, 220}));
        }
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    kifTable_itemStateChanged();
                }
            }
        });
        return table;
    }

    /**
     * Reserved rows show the warning icon, others the unchecked one. The code column falls back to
     * the organisation code, and the floating column is true when the row has a placement type.
     * Cell tooltips are suppressed for the icon and dot columns, and header tooltips come from
     * kifTableHeadersTooltip, whose other entries are null.
     */
    private ListTableModel<Integer, OrderInfoForLocEntry> createKifTableModel() {
        return new ListTableModel<Integer, OrderInfoForLocEntry>(new ArrayList<OrderInfoForLocEntry>(), kifTableHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                OrderInfoForLocEntry rowData = getAt(rowIndex);

                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == KIF_COL_RES) {
                    ret = rowData.reserved ? warningImage : noImage;
                } else if (columnIndex == KIF_COL_PREM_CODE) {
                    if (rowData.premCode == null) {
                        ret = rowData.orgCode;
                    } else {
                        ret = rowData.premCode;
                    }
                } else if (columnIndex == KIF_COL_PREMISES) {
                    ret = rowData.premName;
                } else if (columnIndex == KIF_COL_LOCATION) {
                    ret = rowData.locName;
                } else if (columnIndex == KIF_COL_NOT_LOC) {
                    ret = rowData.totalToLoc;
                } else if (columnIndex == KIF_COL_NOTE) {
                    ret = rowData.note;
                } else if (columnIndex == KIF_COL_FLOATING) {
                    ret = rowData.locationTypeId != null;
                }
                return ret;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                if (((floatingModule) && (colIndex == KIF_COL_FLOATING))
                        || (colIndex == KIF_COL_RES)) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                return kifTableHeadersTooltip[colIndex];
            }
        };
    }

    /**
     * Selecting a subscription fills the form through periodicaTable_itemStateChanged.
     */
    private BookitJTable<Integer, SubInfoForLocEntry> createPeriodicaTable(ListTableModel<Integer, SubInfoForLocEntry> model) {
        BookitJTable<Integer, SubInfoForLocEntry> table = new BookitJTable<Integer, SubInfoForLocEntry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    periodicaTable_itemStateChanged();
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {110, 180, 120, 260}));
        return table;
    }

    /**
     * Maps each subscription to the PER_COL columns.
     */
    private ListTableModel<Integer, SubInfoForLocEntry> createPeriodicaTableModel() {
        return new ListTableModel<Integer, SubInfoForLocEntry>(new ArrayList<SubInfoForLocEntry>(), periodicaTableHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                SubInfoForLocEntry rowData = getAt(rowIndex);

                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == PER_COL_PREM_CODE) {
                    ret = rowData.premCode;
                } else if (columnIndex == PER_COL_PREMISES) {
                    ret = rowData.premName;
                } else if (columnIndex == PER_COL_LOCATION) {
                    ret = rowData.locName;
                } else if (columnIndex == PER_COL_NOTE) {
                    ret = rowData.remark;
                }
                return ret;
            }
        };
    }

    /**
     * Failure list: title, label and the error message from the database or the label check.
     */
    private BookitJTable<Integer, FailedLocalizedCon> createNotUpdatedTable(ListTableModel<Integer, FailedLocalizedCon> model) {
        BookitJTable<Integer, FailedLocalizedCon> table = new BookitJTable<Integer, FailedLocalizedCon>(model);
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {300, 80, 400}));
        return table;
    }

    /**
     * Reads the three values a failed localization recorded in its FailedLocalizedCon.
     */
    private ListTableModel<Integer, FailedLocalizedCon> createNotUpdatedTableModel() {
        return new ListTableModel<Integer, FailedLocalizedCon>(new ArrayList<FailedLocalizedCon>(), notUpdatedHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                FailedLocalizedCon rowData = getAt(rowIndex);

                if (rowData == null) {
                    return null;
                }

                Object ret = null;
                if (columnIndex == ERR_COL_TITLE) {
                    ret = rowData.getTitle();
                } else if (columnIndex == ERR_COL_LABEL) {
                    ret = rowData.getLabel();
                } else if (columnIndex == ERR_COL_STATUS_MESSAGE) {
                    ret = rowData.getErrorMessage();
                }
                return ret;
            }
        };
    }
}
