package se.obteza.humlan.catalogue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatalogOAI;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaExchangeFormatCon;
import se.obteza.humlan.database.ca.CaFict;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.MultipleChangeAdmin;
import se.obteza.humlan.database.ca.MultipleChangeAdminCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.util.OrderedTable;

/**
 * Cataloguing frame with search, hit list, record and failure tabs,
 * settings and multiple change operations.
 */
public class MCataloguingFrame extends BookitJFrame {

    /**
     * Hit-list row type for the failure tab; the extra message is kept per row so the failure
     * table can show why a record was not processed.
     */
    private class FailureCaSearchResCon extends CaSearchResCon {
        private String message;
    }

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(MCataloguingFrame.class);

    // JTabbedPane
    private final static int TAB_SEARCH    = 0;
    /**
     * Tab indexes follow the order in which the tabs are added to searchTabPnl; reordering the
     * tabs requires renumbering these constants.
     */
    private final static int TAB_HITLIST   = 1;
    private final static int TAB_RECORD    = 2;
    private final static int TAB_FAIL      = 3;
    /**
     * Count of the tabs above, one past the highest index; arrays sized per tab, such as
     * tabHeaders, depend on it staying in step.
     */
    private final static int TAB_NO_OF_TABS = 4;

    // Columns in the search result table
    private final static int COL_ROW_NO	  = 0;
    private final static int COL_SIGN	  = 1;
    private final static int COL_AUTHOR   = 2;
    private final static int COL_TITLE	  = 3;
    private final static int COL_EDITION  = 4;
    private final static int COL_YEAR	  = 5;
    private final static int COL_ILL      = 6;
    /**
     * Count of the hit-list columns, one past COL_ILL; the header and tooltip arrays for the hit
     * list are expected to hold this many entries.
     */
    private final static int NO_OF_COL    = 7;

    // ChoiceMenus in settings panel
    private final static int C_GE_ORG          = 1;
    private final static int C_GE_PREMISES     = 2;
    private final static int C_CA_LOC          = 3;
    private final static int C_CA_MEDIA_TYPE   = 4;
    private final static int C_LANG            = 5;
    private final static int C_SY_CA_AGE_GRP   = 6;
    private final static int C_YEAR_RANGE      = 7;
    private final static int C_PUBL_TYPE       = 8;
    private final static int C_CATALOG_DATE    = 9;
    private final static int C_CA_CATALOG_TYPE = 10;
    private final static int C_CA_LIT_CAT      = 11;


    /**
     * Selected multiple-change operation, starting at 1, which equals BTN_ADD, so the add
     * operation is the default.
     */
    private int operationTypeint = 1;




    /**
     * Operation identifiers, one per radio button in group1, numbered 1 to 13 in the order the
     * buttons are declared below.
     */
    private final static int BTN_ADD                     = 1;
    private final static int BTN_UPDATE                  = 2;
    private final static int BTN_DEL_IN_FIELD            = 3;
    private final static int BTN_DEL_FIELD               = 4;
    private final static int BTN_DEL_CAT                 = 5;
    private final static int BTN_ADD_OAI                 = 6;
    private final static int BTN_REMOVE_OAI              = 7;
    private final static int BTN_ADD_FICT                = 8;
    private final static int BTN_CATALOG_TYPE            = 9;
    private final static int BTN_DO_INDEX                = 10;
    private final static int BTN_DO_EXPORT               = 11;
    private final static int BTN_UPDATE_UNMATCHED_KEYWORD = 12;
    private final static int BTN_DO_COPY                 = 13;


    /**
     * Values 1 and 3 are shared with other constants of their own group; they are compared against
     * the operation in progress, not against the BTN_ values.
     */
    private final static int OP_ADD_OAI            = 1;
    private final static int OP_REMOVE_OAI         = 3;

    /**
     * One identifier per row of value choices, matching the first, second and third value combo
     * boxes, text fields and type check boxes.
     */
    private final static int CHOICE_1 = 1;
    private final static int CHOICE_2 = 2;
    private final static int CHOICE_3 = 3;

    /**
     * Match mode for a search value; the exactStr and containsStr labels are the user-visible text
     * for these two modes.
     */
    private final static int SEARCH_TYPE_EXACT    = 1;
    private final static int SEARCH_TYPE_CONTAINS = 2;

    /**
     * Single-character separator used when joining values into one string; a value that itself
     * contains this character cannot be told apart after splitting.
     */
    private final static String SEP = "§";

    /**
     * Both permissions start out false, so cataloguing stays unavailable until they are explicitly
     * granted.
     */
    private boolean isQuickCatalogingAllowed = false;
    private boolean isCatalogingAllowed      = false;

    // Constant for size of book images (max)
    private static final Integer MAX_COVER_ICON_WIDTH = 100;


    // Database connections
    private CaSearch search = null;
    private CaLitCat caLitCat = null;
    private MultipleChangeAdmin mcAdmin = null;
    private CaCatRec catRec = null;
    private IlLoan ilLoan = null;
    private CaCatalogOAI oaiCat = null;
    private CaFict fict = null;
    private GePrem prem = null;
    private GeOrg geOrg = null;
    private CatalogType catalogType = null;
    private CaAdvSearchParam searchParam = null;
    private ImageSupplier imageSupplier = null;
    private CaExchangeFormat caExchangeFormat = null;
    private SyFormatMarc syFormatMarc = null;
    private CaAuthSupplier caAuthSupplier = null;

    // Frames and dialogs
    private CataloguingRecordFrame catRecFrame = null;
    private QuickCataloguingFrame qCatRecordFrame = null;
    private DateJDialog dateDlg = null;
    private GetFilterJDialog getFilterDlg;
    private SaveFilterJDialog saveFilterDlg;
    private DevLocationMarcDlg devLocationMarcDlg;

    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    private OrderedTable<String, String> ageGroupOrdTab;
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
    private IdCodeNameTable<Integer, String, String> deptICNTab;
    private OrderedTable<String, String> codeTab;
    private IdCodeNameTable<String, String, String> langICNTab;
    private IdCodeNameTable<Integer, String, String> locICNTab;
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;
    private IdCodeNameTable<Integer, String, String> premValuesICNTab;
    private OrderedTable<String, String> queryOrdTab;
    private OrderedTable<Integer, CaFormCon> formatOrdTab;
    private OrderedTable<Integer, MultipleChangeAdminCon> changeTypesOrdTab;
    /**
     * Rows from the latest search, in hit order; nbrOfHits and currentRecint refer to positions in
     * this list.
     */
    private List<CaSearchResCon> hitResultAList;
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    private OrderedTable<Integer, GePremCon> premOrdTab;
    private OrderedTable<Integer, IdCodeNameCon> orgOrdTab;
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    private OrderedTable<Integer, ImageSupplierCon> coverImageUrlsTable;
    private OrderedTable<Integer, CaExchangeFormatCon> caExchangeFormatTable;
    private CatalogRecCon catalogRecCon = null;

    // Strings
    private String pushAddBtnStr;
    private String searchStr;
    private String getHitListStr;
    private String getCatRecStr;
    private String pleaseWaitStr;
    private String exactStr;
    private String containsStr;
    private String savingSettingsStr;
    private String settingsSavedStr;

    /**
     * Number of hits reported by the search, which can be larger than the number of rows currently
     * loaded in hitResultAList.
     */
    int nbrOfHits;
    /**
     * Table rows selected when the record tab was opened; prevBtn and nextBtn step through these
     * positions.
     */
    private int[] currentSelectionint;
    private int currentRecint;
    /**
     * Starts at 0 and counts the queries issued in this frame, which drives the numbering in the
     * query history.
     */
    private int nbrOfQueries = 0;
    /**
     * Set when the user cancels through busyPnl, so a long-running loop can stop at its next
     * check.
     */
    private boolean interuptedbool = false;
    /**
     * Flag value meaning the index operation runs at night rather than at once.
     */
    private static final int INDEX_AT_NIGHT_TIME = 1;
    private int marcStdId;
    private File outputFile;
    /**
     * Holds a query between steps, so the text in queryTxtFld can change without affecting a
     * search already under way.
     */
    private String tempQuery;
    /**
     * haveStandardFilter records whether a default filter was loaded; treeIsModify marks unsaved
     * changes in the settings tree, so saving or closing can tell whether anything changed.
     */
    private boolean haveStandardFilter = false;
    private boolean treeIsModify = false;
    /**
     * When true, export covers every hit rather than only the selected rows.
     */
    private boolean exportAll = false;

    private SessionUtilsDb sessionUtilsDb;
    private int sessionId;



    // Different variables
    private String fromPublishDate;
    private String toPublishDate;
    private String fromPurchasesDate;
    private String toPurchasesDate;
    private String fromCreationDate;
    private String toCreationDate;
    private String fromModificationDate;
    private String toModificationDate;
    private String devLocationMarc;

    /**
     * Values currently chosen per settings parameter; each table backs one child node under
     * rootNode in settingsTree.
     */
    private OrderedTable<Integer, CaDeptCon> orgOrdTable;
    private OrderedTable<Integer, CaDeptCon> premOrdTable;
    private OrderedTable<Integer, CaDeptCon> availOrgTable;
    private OrderedTable<Integer, CaDeptCon> availPremTable;
    private OrderedTable<Integer, CaLitCatCon> litCatContainer;
    private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
    private OrderedTable<Integer, CaDeptCon> locOrdTable;
    private OrderedTable<Integer, Integer> mediaTypeOrdList;
    private OrderedTable<String, String> langOrdList;
    private OrderedTable<String, String> ageOrdList;
    private OrderedTable<Integer, CaDeptCon> publTypeOrdList;
    private ArrayList<Integer> paramTypesList;

    // Variables for settings tree
    private DefaultTreeModel treeModel;
    private DefaultMutableTreeNode rootNode;
    private DefaultMutableTreeNode mediaNode;
    private DefaultMutableTreeNode locNode;
    private DefaultMutableTreeNode orgNode;
    private DefaultMutableTreeNode availNode;
    private DefaultMutableTreeNode langNode;
    private DefaultMutableTreeNode ageNode;
    private DefaultMutableTreeNode publTypeNode;
    private DefaultMutableTreeNode catTypeNode;
    private DefaultMutableTreeNode litCatNode;
    private DefaultMutableTreeNode publishDateNode;
    private DefaultMutableTreeNode purchasesDateNode;
    private DefaultMutableTreeNode creationDateNode;
    private DefaultMutableTreeNode modificationDateNode;
    private DefaultMutableTreeNode devLocationMarcNode;
    private String rootNodeName;


    /*
     * Settings tab
     */
    private JTree settingsTree = new JTree();
    private JPanel settingsBorderPnl = new JPanel();
    private JLabel paramLbl = new JLabel();
    private JLabel valueLbl = new JLabel();
    private JComboBox<String> paramChoice = new JComboBox<>();
    private JComboBox<String> valueChoice = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JPanel currSettingsBorderPnl = new JPanel();
    private JTabbedPane searchTabPnl = new JTabbedPane();
    private BookitJTextArea resultTxtArea = new BookitJTextArea("", 0, 0);
    private BookitJTextField queryTxtFld = new BookitJTextField();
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
    /**
     * Each date field takes this frame as its owner, so any dialog it opens stays attached to this
     * window.
     */
    private DateJTextField dateTxtFld = new DateJTextField(this);
    private JLabel dateLbl = new JLabel();
    private DateJTextField fromDateTxtFld = new DateJTextField(this);
    private JLabel fromDateLbl = new JLabel();
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JLabel toDateLbl = new JLabel();
    /**
     * Keeps the operation radio buttons mutually exclusive, so exactly one operation can be
     * selected at a time.
     */
    private ButtonGroup group1 = new ButtonGroup();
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
    private JComboBox<String> catalogTypeChoice = new JComboBox<>();
    private JLabel catalogLbll = new JLabel();
    private JComboBox<String> firstValueChoice = new JComboBox<>();
    private JComboBox<String> secondValueChoice = new JComboBox<>();
    private JComboBox<String> thirdValueChoice = new JComboBox<>();
    private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
    private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
    private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
    private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();
    private JCheckBox firstTypeChkBox = new JCheckBox();
    private JCheckBox secondTypeChkBox = new JCheckBox();
    private JCheckBox thirdTypeChkBox = new JCheckBox();
    private JComboBox<String> premChoice = new JComboBox<>();
    private JComboBox<String> orgChoice = new JComboBox<>();
    private JCheckBox setNewOnFictChkbox = new JCheckBox();
    private JLabel orgLbl = new JLabel();
    private JLabel premLbl = new JLabel();

    // Buttons
    private JButton performBtn = new DefaultActionButton();
    private JButton performAllBtn = new DefaultActionButton();
    private JComboBox<String> formatChoice = new JComboBox<>();
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    private JScrollPane catRecordScrollPane;
    /**
     * The second argument 2 is the value of SwingConstants.LEFT, so the image is left-aligned in
     * the label.
     */
    private JLabel catalogRecordImage = new JLabel("", 2);
    /**
     * Created with the text/html content type so that the record link can be rendered as HTML.
     */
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


    /**
     * Five rows tall, giving the failure message area room for multi-line messages.
     */
    private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton resetChangeBtn = new DefaultActionButton();
    private JButton resetChange2Btn = new DefaultActionButton();

    // Record tab
    private JLabel catIdLbl = new JLabel();
    private JLabel catExtIdLbl = new JLabel();
    private JLabel unmatchedKeywordLbl = new JLabel();
    private BookitJTextField catIdTxtFld = new BookitJTextField();
    private BookitJTextField catExtIdTxtFld = new BookitJTextField();
    private BookitJTextField unmatchedKeywordTxtFld = new BookitJTextField();

    // Main Panels
    private JPanel SettingsPnl = new JPanel();
    private JPanel mainLeftPnl = new JPanel();
    private JPanel mainRightPnl = new JPanel();
    private JPanel fictitiosPanel;
    private JPanel catTypePanel;
    private JPanel exportPanel;
    private JPanel modifyPanel;

    private JScrollPane hitListScrollPane;


    // Working Panel
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private JLabel dummy = new JLabel();
    private JLabel caExchangeFormatLbl = new JLabel();
    private JComboBox<String> caExchangeFormatChoice = new JComboBox<>();


    BookitJTable<Integer, CaSearchResCon> hitListTable;
    /**
     * Two tables share one row layout; the failure table uses FailureCaSearchResCon so that each
     * row keeps its message.
     */
    BookitJTable<Integer, FailureCaSearchResCon> failListTable;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
    OrderedTableModel<Integer, FailureCaSearchResCon> failListTableModel;
    /**
     * The header and tooltip arrays go in pairs, one entry per column; a mismatch in length would
     * misalign the tooltips against the columns.
     */
    private String [] hitListHeaders;
    private String [] failListHeaders;
    private String [] hitListHeadersTooltip;
    private String [] failListHeadersTooltip;
    private String [] tabHeaders;

}
