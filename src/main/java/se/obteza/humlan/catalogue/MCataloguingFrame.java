/*
 * Catalogue search and bulk-maintenance window. The user builds search limits as a tree, runs a
 * query on a background worker, pages through the hits, views one record with its cover image, and
 * applies one of thirteen operations to the selected hits or to all hits. initBTJ opens the
 * database helpers and the lookup tables that the choice boxes and the tree read; createTables
 * builds both tables; the constructor then lays out the four tabs and wires the listeners.
 * operationTypeint, set by the radio buttons, steers the button rules and the update loops, and
 * failed rows are collected in the failure tab.
 */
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
import java.sql.SQLException;
import javax.swing.UIManager;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import java.awt.Dimension;
import java.util.Enumeration;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.database.DBConn;
import java.util.Iterator;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import java.util.Vector;
import se.obteza.humlan.database.ca.CaCatalogChangeRec;
import se.obteza.humlan.database.ca.CaCatalogRec;
import se.obteza.humlan.database.ca.CaFictCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import se.obteza.humlan.database.ca.CaUserExpSettingCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import java.util.Date;
import java.util.concurrent.ExecutionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRetCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.services.Tools;
import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;
import java.awt.Checkbox;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import javax.swing.ListSelectionModel;
import se.obteza.humlan.components.BookitBooleanTableCellRenderer;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import java.awt.Color;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Cataloguing frame with search, hit list, record and failure tabs,
 * settings and multiple change operations.
 */
public class MCataloguingFrame extends BookitJFrame {

    /**
     * A hit row copied into the failure table together with the reason it failed. Both
     * updateFailList methods copy every field of the matching CaSearchResCon into a new instance
     * and then set message. failListTableModel shows the same seven columns as the hit list, and
     * failList_itemStateChanged puts message into failMessageTxtArea when a failure row is
     * selected.
     */
    private class FailureCaSearchResCon extends CaSearchResCon {
        /**
         * String containing the failure message.
         */
        private String message;
    }

    private static final long serialVersionUID = 1L;

    /**
     * Shared by the whole frame, its workers and its inner classes for debug, info, warning and
     * error output.
     */
    private static Logger logger = Logger.getLogger(MCataloguingFrame.class);

    // JTabbedPane
    private final static int TAB_SEARCH    = 0;
    /**
     * Tab indexes must follow the order in which the constructor adds the tabs: search, hit list,
     * record, failure. setEnabledAt and setSelectedIndex use these values throughout, and
     * searchTabPnl_currentTab switches on them to decide focus, default button and clear button
     * for each tab.
     */
    private final static int TAB_HITLIST   = 1;
    private final static int TAB_RECORD    = 2;
    private final static int TAB_FAIL      = 3;
    private final static int TAB_NO_OF_TABS = 4;

    // Columns in the search result table
    private final static int COL_ROW_NO	  = 0;
    /**
     * Column positions in the hit and failure tables, from the row number at 0 to the boolean ill
     * column at 6. They match the switch in both getValueAt methods, the seven-entry header arrays
     * filled in initTexts and the seven preferred widths given to each table.
     */
    private final static int COL_SIGN	  = 1;
    private final static int COL_AUTHOR   = 2;
    private final static int COL_TITLE	  = 3;
    private final static int COL_EDITION  = 4;
    private final static int COL_YEAR	  = 5;
    private final static int COL_ILL      = 6;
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
     * Code of the bulk operation now chosen, from 1 to 13; each radio-button handler writes its
     * own number here. It starts at 1 because addFieldRBtn is the button selected when the
     * hit-list tab is built. setEditButtons, updateCatalogue, updateAll, the perform handlers and
     * doFinished all branch on this value.
     */
    private int operationTypeint = 1;




    /**
     * Operation codes named after their radio buttons; the handlers and the update loops use the
     * same numbers as literals, for example delCatRBtn stores 5 and updateCatalogue deletes
     * records when it sees 5.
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
     * The second argument passed to insertUpdateOAI: 1 for adding records to the OAI set and 3 for
     * removing them, as used in updateCatalogue and updateAll.
     */
    private final static int OP_ADD_OAI            = 1;
    private final static int OP_REMOVE_OAI         = 3;

    private final static int CHOICE_1 = 1;
    private final static int CHOICE_2 = 2;
    private final static int CHOICE_3 = 3;

    /**
     * Search type written into each change record by getChanges: 1 when the row's type checkbox is
     * ticked (exact), 2 when it is not (contains).
     */
    private final static int SEARCH_TYPE_EXACT    = 1;
    private final static int SEARCH_TYPE_CONTAINS = 2;

    /**
     * The history marker character; doSearch writes the same character as a Unicode escape when it
     * builds and reads the query keys.
     */
    private final static String SEP = "§";

    /**
     * Filled from the main frame's permission check at the end of initBTJ, before the record and
     * failure tabs are built, so the quick cataloguing buttons start with the right state.
     * Selection handlers reapply it whenever the selection changes.
     */
    private boolean isQuickCatalogingAllowed = false;
    /**
     * Indicates cataloguing is allowed.
     */
    private boolean isCatalogingAllowed      = false;

    // Constant for size of book images (max)
    private static final Integer MAX_COVER_ICON_WIDTH = 100;


    // Database connections
    /** The search object. */
    private CaSearch search = null;
    /** The caLitCat object. */
    private CaLitCat caLitCat = null;
    /**
     * Administration class for multiple changes.
     */
    private MultipleChangeAdmin mcAdmin = null;
    /** The catRec object. */
    private CaCatRec catRec = null;
    /** The ilLoan object. */
    private IlLoan ilLoan = null;
    /** The oaiCat object. */
    private CaCatalogOAI oaiCat = null;
    /** The fict object. */
    private CaFict fict = null;
    /** The prem object. */
    private GePrem prem = null;
    /**
     * Used by fillOrgChoice to read the organisation hierarchy of the account organisation for the
     * fictitious-holding options.
     */
    private GeOrg geOrg = null;
    /**
     * Provides the visible catalogue types that fill caCatTypeOrdTab, which feeds both the limit
     * tree and the change-catalogue-type operation.
     */
    private CatalogType catalogType = null;
    /**
     * Loads and stores saved filter groups and their settings, and remembers the group now being
     * edited; saveBtn is enabled only while getCurrSettingGroupId returns a group.
     */
    private CaAdvSearchParam searchParam = null;
    /**
     * Returns the candidate cover-image URLs for a record; loadCatalogRecordImage tries them in
     * order.
     */
    private ImageSupplier imageSupplier = null;
    /**
     * Source of the exchange formats listed in caExchangeFormatChoice for export.
     */
    private CaExchangeFormat caExchangeFormat = null;
    /**
     * Formats a record for the record tab and also produces the plain MARC text that
     * updateUnmatchedKeywords parses line by line.
     */
    private SyFormatMarc syFormatMarc = null;
    /**
     * Tells whether the account has an active authority supplier and returns the supplier
     * configurations per tag, indicators and subfield code.
     */
    private CaAuthSupplier caAuthSupplier = null;

    // Frames and dialogs
    /** The CataloguingRecordFrame object */
    private CataloguingRecordFrame catRecFrame = null;
    /**
     * Kept after quick cataloguing opens so the frame holds a reference to the child window.
     */
    private QuickCataloguingFrame qCatRecordFrame = null;
    /**
     * Recreated each time a year or date limit is added; yearCallback and dateCallback dispose it
     * once they accept a range, and dlgCallback routes errors to it while it is visible.
     */
    private DateJDialog dateDlg = null;
    /** The dialog to get a filter. */
    private GetFilterJDialog getFilterDlg;
    /** The dialog to save a filter. */
    private SaveFilterJDialog saveFilterDlg;
    /**
     * Created by displayDevLocationMarcDlg with the current value and disposed again in
     * devLocationMarcCallback.
     */
    private DevLocationMarcDlg devLocationMarcDlg;

    // Containers for data used to fill the choices
    private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
    /**
     * Age group code to display name. fillValueChoice lists the names, and addAgeNode and
     * removeValueFromCollection map a name back to its code with getKey.
     */
    private OrderedTable<String, String> ageGroupOrdTab;
    /**
     * Catalogue type id to CatalogTypeCon, in the same order as catalogTypeChoice after its
     * placeholder item, so a choice index minus one selects the entry.
     */
    private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;
    /**
     * Media types; names fill valueChoice, ids are stored in mediaTypeOrdList, and codes are sent
     * instead of ids when marcStdId is 3.
     */
    private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
    /**
     * Built by decodeDept as each organisation followed by its premises. Its order is the order
     * shown in valueChoice for the department limits, which lets addButtonAction map the selected
     * index straight back to an id with getIdAt.
     */
    private IdCodeNameTable<Integer, String, String> deptICNTab;  // Id = dept Id, Code = dept code, Name = table name ("org" or "prem")
    /**
     * Department code to display name, also built by decodeDept; valueChoice shows these names,
     * and removeValueFromCollection turns a leaf's name back into a code with getKey.
     */
    private OrderedTable<String, String> codeTab;
    private IdCodeNameTable<String, String, String> langICNTab;  // Code = language code, Name = language name
    private IdCodeNameTable<Integer, String, String> locICNTab;  // Id = loc Id, Code = loc code, Name = loc name
    private IdCodeNameTable<Integer, String, String> orgValuesICNTab;  // Id = org_values Id, Code = org_values code
    private IdCodeNameTable<Integer, String, String> publTypeICNTab;  // Id = publication type Id, Code= publication type code, Name = publication type name
    private IdCodeNameTable<Integer, String, String> premValuesICNTab;  // Id = prem_values Id, Code = prem_values code
    /**
     * Query history keyed by the marker and a counter, such as the marker followed by 3, holding
     * the fully expanded query; doSearch replaces such keys in a new query with the stored text.
     */
    private OrderedTable<String, String> queryOrdTab;
    //  Format
    private OrderedTable<Integer, CaFormCon> formatOrdTab;
    /**
     * The change types offered in the three change rows, in the same order as each row's choice
     * after its placeholder item, so a choice index minus one gives the entry or its key.
     */
    private OrderedTable<Integer, MultipleChangeAdminCon> changeTypesOrdTab;
    /**
     * Copy of the last full result list in the special search modes; doGetHitList and presentHit
     * read it instead of asking the server again.
     */
    private List<CaSearchResCon> hitResultAList;
    // Lookup tables for search params
    private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
    /**
     * Data container storing data about the organisation premise.
     */
    private OrderedTable<Integer, GePremCon> premOrdTab;
    /**
     * Data container storing data about organisation.
     */
    private OrderedTable<Integer, IdCodeNameCon> orgOrdTab;
    /**
     * Saved filter groups, reloaded by fillParamTypeGroupsOrdTab; getFilterBtn is enabled only
     * when it holds at least one group.
     */
    private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;
    // Image supplier urls for the catalog record, obtained from the db.
    private OrderedTable<Integer, ImageSupplierCon> coverImageUrlsTable;
    /**
     * Exchange formats in the order shown in caExchangeFormatChoice after its blank first item;
     * getExchangeFormat subtracts one from the choice index.
     */
    private OrderedTable<Integer, CaExchangeFormatCon> caExchangeFormatTable;
    /**
     * Holds the record last read by copyCatalogRecord while it is altered and inserted as a new
     * record.
     */
    private CatalogRecCon catalogRecCon = null;

    // Strings that are used when options needed
    private String pushAddBtnStr;
    private String searchStr;
    private String getHitListStr;
    //  Message shown while fetching the catalogue record
    private String getCatRecStr;
    private String pleaseWaitStr;
    /** The String that explains what exact means in the GUI */
    private String exactStr;
    private String containsStr;
    private String savingSettingsStr;
    private String settingsSavedStr;

    /**
     * Total hit count reported by the last search. It is compared with the rows already loaded to
     * decide whether more pages remain, whether sorting can be turned on and whether the get-all
     * button stays enabled.
     */
    int nbrOfHits;
    /**
     * Hit-table row indexes captured when the selection changed or the record tab opened; when
     * several rows are selected, currentRecint is the position inside this array of the record
     * being shown.
     */
    private int[] currentSelectionint;
    //  Current Rec
    private int currentRecint;
    /**
     * Counter behind the history keys; doSearch raises it before each normal search and lowers it
     * again when the query fails with an SQL error.
     */
    private int nbrOfQueries = 0;
    /**
     * When true, the loops in updateCatalogue and updateAll stop before the next row.
     * closeBtn_Action sets it, and so do failures of the final OAI or multiple-change call in
     * updateCatalogue.
     */
    private boolean interuptedbool = false;  // whether the search is interupted
    private static final int INDEX_AT_NIGHT_TIME = 1;
    /**
     * Read once in initBTJ; getMediaTypes sends media type codes instead of ids when it equals 3.
     */
    private int marcStdId;
    /**
     * Target of the next export; set by setOutputFile and null when the save dialog was cancelled,
     * in which case do_export stops.
     */
    private File outputFile;
    /**
     * The expanded query last sent by doSearch; hitMList_EndEvent resubmits it when the
     * server-side batch is used up, and the history line shows it.
     */
    private String tempQuery;
    /**
     * True when any saved filter group is flagged as default; decides whether defaultFilterBtn is
     * enabled.
     */
    private boolean haveStandardFilter = false;
    /**
     * Set when the user adds or removes a limit and cleared after a save or a tree load; the
     * search tab uses it to decide whether to re-enable the save buttons.
     */
    private boolean treeIsModify = false;
    /**
     * Chooses between every loaded row and the selected rows inside do_export and export.
     */
    private boolean exportAll = false;

    /**
     * Used when a search or hit-list fetch is cancelled: a new connection is opened, the session
     * recorded in sessionId is killed, and the new session's id is kept.
     */
    private SessionUtilsDb sessionUtilsDb;
    private int sessionId;



    // Different variables
    /** The published date */
    private String fromPublishDate;
    /**
     * Year strings of the publish limit; set by yearCallback or parsed from a saved value, joined
     * as "from--to" for the tree leaf and the saved setting, and passed unchanged to the query.
     */
    private String toPublishDate;
    /** The purchases date */
    private String fromPurchasesDate;
    /**
     * Digit-only forms of the purchase limit after dateCallback strips the separators; the
     * creation and modification pairs below work the same way.
     */
    private String toPurchasesDate;
    /** The creation date */
    private String fromCreationDate;
    private String toCreationDate;
    /** The modification date */
    private String fromModificationDate;
    private String toModificationDate;
    /** The DevLocation*/
    private String devLocationMarc;

    /**
     * The selected limit values by parameter. A null collection means that limit is absent, and
     * every get method that turns a collection into a comma list then returns null, so that
     * argument is passed as null to the search.
     */
    private OrderedTable<Integer, CaDeptCon> orgOrdTable;  // dept: Id for org, code for org values
    private OrderedTable<Integer, CaDeptCon> premOrdTable;  // dept: Id for prem, code for prem values
    private OrderedTable<Integer, CaDeptCon> availOrgTable;  // dept: Id for org, code for org values
    private OrderedTable<Integer, CaDeptCon> availPremTable;  // dept: Id for prem, code for prem values
    /**
     * Selected literature categories keyed by id; getLitCategory sends their ids and
     * saveBtn_Action stores them.
     */
    private OrderedTable<Integer, CaLitCatCon> litCatContainer;  // litCat: All selected literature categories
    private OrderedTable<Integer, CatalogTypeCon> catalogContainer;  // CatalogTypeCon all selected catalog types
    private OrderedTable<Integer, CaDeptCon> locOrdTable;  // loc: Id = loc Id, code = loc code
    /**
     * Ids of the selected media types; key and value are the same id.
     */
    private OrderedTable<Integer, Integer> mediaTypeOrdList;  // Int_id of selected media types
    private OrderedTable<String, String> langOrdList;  // codes of selected languages
    private OrderedTable<String, String> ageOrdList;
    private OrderedTable<Integer, CaDeptCon> publTypeOrdList;  // Id of selected publication types
    /**
     * Parameter indexes that already have a category node in the tree; every add method checks it
     * to decide between creating the category node or adding to the existing one.
     */
    private ArrayList<Integer> paramTypesList;

    // Variables for settings tree
    private DefaultTreeModel treeModel;
    // Nodes of the tree for the selected search parameters
    private DefaultMutableTreeNode rootNode;
    /**
     * Category nodes under rootNode, one per limit type; each add method finds its category by
     * looking up the node's index in rootNode.
     */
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
    /**
     * Label of the tree root, taken from the filter group last loaded or saved; createRootNode
     * reads it when the root is first built.
     */
    private String rootNodeName;


    /*
     * Settings tab
     */
    private JTree settingsTree = new JTree();
    private JPanel settingsBorderPnl = new JPanel();
    private JLabel paramLbl = new JLabel();
    private JLabel valueLbl = new JLabel();
    // The combo boxes to select parameters
    private JComboBox<String> paramChoice = new JComboBox<>();
    /** JComboBox with parameter value */
    private JComboBox<String> valueChoice = new JComboBox<>();
    /**
     * Enabled once a real value is chosen or a parameter that takes its value from a dialog is
     * chosen; it adds the limit to the tree.
     */
    private AddJButton addBtn = new AddJButton();
    /**
     * Enabled by the tree selection listener whenever a node is selected.
     */
    private DeleteJButton delBtn = new DeleteJButton();
    private JPanel currSettingsBorderPnl = new JPanel();
    private JTabbedPane searchTabPnl = new JTabbedPane();
    /**
     * Read-only query history on the search tab; each finished search appends one line.
     */
    private BookitJTextArea resultTxtArea = new BookitJTextArea("", 0, 0);
    private BookitJTextField queryTxtFld = new BookitJTextField();
    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private JLabel queryHistoryLbl = new JLabel();
    private JLabel queryLbl = new JLabel();
    /**
     * Checkbox set if data is changed locally or not.
     */
    private JCheckBox localChangedChkBox = new JCheckBox();
    private JCheckBox searchWithinPeriodChkBox = new JCheckBox();
    private JCheckBox withoutChkBox = new JCheckBox();
    /**
     * Checkbox set if document is completed or not.
     */
    private JCheckBox completedChkBox = new JCheckBox();
    private JCheckBox withOAIAvailChkBox = new JCheckBox();
    private JCheckBox withUnmatchedKeywordChkBox = new JCheckBox();
    private DateJTextField dateTxtFld = new DateJTextField(this);
    private JLabel dateLbl = new JLabel();
    private DateJTextField fromDateTxtFld = new DateJTextField(this);
    private JLabel fromDateLbl = new JLabel();
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JLabel toDateLbl = new JLabel();
    private ButtonGroup group1 = new ButtonGroup();
    /**
     * The thirteen operation buttons; they share group1 so only one is selected, and each handler
     * writes its code to operationTypeint.
     */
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
    /**
     * Choice of catalogue types.
     */
    private JComboBox<String> catalogTypeChoice = new JComboBox<>();
    /**
     * Label beside catalogTypeChoice in the panel shown for the change-catalogue-type operation.
     */
    private JLabel catalogLbll = new JLabel();
    /** JComboBox with the first possible change types to choose between */
    private JComboBox<String> firstValueChoice = new JComboBox<>();
    /** JComboBox with the second possible change types to choose between */
    private JComboBox<String> secondValueChoice = new JComboBox<>();
    /** JComboBox with the third possible change types to choose between */
    private JComboBox<String> thirdValueChoice = new JComboBox<>();
    /** The first leftside change value to search for */
    private BookitJTextField firstValueLeftTxtFld = new BookitJTextField();
    /** The second leftside change value to search for */
    private BookitJTextField secondValueLeftTxtFld = new BookitJTextField();
    /** The third leftside change value to search for */
    private BookitJTextField thirdValueLeftTxtFld = new BookitJTextField();
    /** The first rightside change value to search for */
    private BookitJTextField firstValueRightTxtFld = new BookitJTextField();
    /** The second rightside change value to search for */
    private BookitJTextField secondValueRightTxtFld = new BookitJTextField();
    /** The third rightside change value to search for */
    private BookitJTextField thirdValueRightTxtFld = new BookitJTextField();
    /** To decide whether the first change value is case sensitive or not */
    private JCheckBox firstTypeChkBox = new JCheckBox();
    /** To decide whether the second change value is case sensitive or not */
    private JCheckBox secondTypeChkBox = new JCheckBox();
    /** To decide whether the third change value is case sensitive or not */
    private JCheckBox thirdTypeChkBox = new JCheckBox();
    /**
     * Choice of premises.
     */
    private JComboBox<String> premChoice = new JComboBox<>();
    /**
     * Choice of organisations.
     */
    private JComboBox<String> orgChoice = new JComboBox<>();
    /**
     * Checkbox set new value on fict or not.
     */
    private JCheckBox setNewOnFictChkbox = new JCheckBox();
    /**
     * Label of the organisation choice in the fictitious-holding panel.
     */
    private JLabel orgLbl = new JLabel();
    private JLabel premLbl = new JLabel();

    // Buttons
    private JButton performBtn = new DefaultActionButton();
    /**
     * Applies the operation to every hit, first loading any pages that are still on the server.
     */
    private JButton performAllBtn = new DefaultActionButton();
    /**
     * Selects the display format for the record tab; its index maps directly into formatOrdTab.
     */
    private JComboBox<String> formatChoice = new JComboBox<>();
    /** The text area to show the catalogue record in */
    private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
    /**
     * Assigned in createSearchTab around the query history; setCatRecordArea resets this pane's
     * vertical scroll bar to the top after each record is shown.
     */
    private JScrollPane catRecordScrollPane;
    /**
     * Shows the cover image, or a loading or missing-cover icon chosen by locale.
     */
    private JLabel catalogRecordImage = new JLabel("", SwingConstants.LEFT);
    /**
     * HTML link to the image source; activating it opens the system browser.
     */
    private JEditorPane catalogRecordLink = new JEditorPane("text/html", "");
    private JButton catBtn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    private JButton qcatBtn = new DefaultActionButton();
    private JButton qcat2Btn = new DefaultActionButton();
    /**
     * Loads the saved group flagged as default; enabled only while haveStandardFilter is true.
     */
    private JButton defaultFilterBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton getFilterBtn = new DefaultActionButton();
    private JButton saveAsBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();


    /**
     * Shows the failure message of the selected failure row.
     */
    private BookitJTextArea failMessageTxtArea = new BookitJTextArea("", 5, 0);
    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    /** The button to select all the records from a markation. */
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
    /**
     * Option panels under the operation buttons; setChangeValueTxtFld shows the one that belongs
     * to the current operation and hides the others.
     */
    private JPanel fictitiosPanel;
    private JPanel catTypePanel;
    private JPanel exportPanel;
    private JPanel modifyPanel;

    /**
     * Its vertical scroll bar feeds hitListTable, which raises the end event that loads the next
     * page.
     */
    private JScrollPane hitListScrollPane;


    // Working Panel
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private JLabel dummy = new JLabel();
    private JLabel caExchangeFormatLbl = new JLabel();
    private JComboBox<String> caExchangeFormatChoice = new JComboBox<>();


    /**
     * Table for the search result.
     */
    BookitJTable<Integer, CaSearchResCon> hitListTable;  // Resultatlistan
    /**
     * Rows are keyed 1, 2, 3 and so on in the order failures are recorded.
     */
    BookitJTable<Integer, FailureCaSearchResCon> failListTable;
    /**
     * Table model for the search result.
     */
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
    OrderedTableModel<Integer, FailureCaSearchResCon> failListTableModel;
    /**
     * Column titles filled in initTexts; the table models are created with these arrays.
     */
    private String [] hitListHeaders;
    private String [] failListHeaders;
    // Tooltip
    private String [] hitListHeadersTooltip;
    private String [] failListHeadersTooltip;
    private String [] tabHeaders;

	/**
	 * Order matters: initBTJ must open the database helpers and lookup tables that fillParamChoice
	 * and the others read, and createTables must run before the tab builders wrap hitListTable and
	 * failListTable in scroll panes. Listeners are added only after every tab exists, so the
	 * default selections made while building do not run any handler.
	 */
	public MCataloguingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJOnce();
		initBTJ();
		createTables();

		setLayout(new MigLayout("fill, insets  0 0 0 0"));
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		/* --------- left tree and query settings --------- */
		mainLeftPnl.setLayout(new MigLayout("fill, insets 4 4 4 2", "6[]0"));

		// Left column holds the parameter and value choices, the add and remove buttons, the tree
		// and the filter buttons, each at a fixed width.
		settingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		mainLeftPnl.add(settingsBorderPnl, "span 2, wrap, width 190!");
		settingsBorderPnl.add(paramLbl, "wrap");
		settingsBorderPnl.add(paramChoice, "wrap, width 177!");
		settingsBorderPnl.add(valueLbl, "wrap");
		settingsBorderPnl.add(valueChoice, "wrap, width 177!");

		JPanel addDelBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
		addDelBtnPanel.add(addBtn);
		addDelBtnPanel.add(delBtn);
		mainLeftPnl.add(addDelBtnPanel, "alignx center, wrap");

		currSettingsBorderPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		// No shown step has set treeModel yet, so the tree starts without a model; createRootNode
		// and addLeaf install one when the first limit is added.
		settingsTree.setModel(treeModel);
		JScrollPane currSettingsScroller = new JScrollPane(settingsTree);
		currSettingsBorderPnl.add(currSettingsScroller, "width 177!, growy, pushy");
		mainLeftPnl.add(currSettingsBorderPnl, "span 2, wrap, width 190!, growy, pushy");

		JPanel bottomBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
		bottomBtnPanel.add(defaultFilterBtn);
		bottomBtnPanel.add(saveBtn, "wrap");
		bottomBtnPanel.add(getFilterBtn);
		bottomBtnPanel.add(saveAsBtn, "wrap");
		mainLeftPnl.add(bottomBtnPanel, "alignx center, wrap");

		// Save buttons stay off until the tree changes; the default filter button needs a group
		// flagged default, and the get-filter button needs at least one saved group.
		saveBtn.setEnabled(false);
		saveAsBtn.setEnabled(false);
		defaultFilterBtn.setEnabled(haveStandardFilter);
		getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);

		/* --------- tabbed query, hits, catrecord and failtab --------- */
		mainRightPnl.setLayout(new MigLayout("fill, insets 4 4 4 2", "[grow, fill]", "[grow, fill][pref!]"));

		// The tab order here defines the TAB_ constants.
		searchTabPnl.addTab(tabHeaders[0], createSearchTab());
		searchTabPnl.addTab(tabHeaders[1], createHitListTab());
		searchTabPnl.addTab(tabHeaders[2], createRecordTab());
		searchTabPnl.addTab(tabHeaders[3], createFailTab());
		mainRightPnl.add(searchTabPnl, "wrap, grow, push");
		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		btnPanel.add(busyPnl, "align left");
		btnPanel.add(closeBtn, "width 80!, align right");
		mainRightPnl.add(btnPanel, "grow, push");

		/* --------- contentPane --------- */
		SettingsPnl.setLayout(new MigLayout("fill, insets 4 4 4 4"));
		SettingsPnl.add(mainRightPnl, "grow, push");
		SettingsPnl.add(mainLeftPnl, "dock west");
		add(SettingsPnl, "grow, push");

		// A single dispatcher handles every button by comparing the event source.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		hitListBtn.addActionListener(lSymAction);
		catBtn.addActionListener(lSymAction);
		cat2Btn.addActionListener(lSymAction);
		qcatBtn.addActionListener(lSymAction);
		qcat2Btn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		defaultFilterBtn.addActionListener(lSymAction);
		getFilterBtn.addActionListener(lSymAction);
		saveAsBtn.addActionListener(lSymAction);
		getAllHitsBtn.addActionListener(lSymAction);
		resetChangeBtn.addActionListener(lSymAction);
		resetChange2Btn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		performBtn.addActionListener(lSymAction);
		performAllBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);

		// Each tab change refreshes buttons, focus and the record display in
		// searchTabPnl_currentTab.
		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		searchTabPnl.addChangeListener(lSymCurrentTab);

		// One item listener serves all choices, checkboxes and radio buttons and dispatches on the
		// source component.
		SymItem lSymItem = new SymItem();
		catalogTypeChoice.addItemListener(lSymItem);
		orgChoice.addItemListener(lSymItem);
		formatChoice.addItemListener(lSymItem);
		caExchangeFormatChoice.addItemListener(lSymItem);
		paramChoice.addItemListener(lSymItem);
		valueChoice.addItemListener(lSymItem);
		withoutChkBox.addItemListener(lSymItem);
		completedChkBox.addItemListener(lSymItem);
		withOAIAvailChkBox.addItemListener(lSymItem);
		searchWithinPeriodChkBox.addItemListener(lSymItem);
		withUnmatchedKeywordChkBox.addItemListener(lSymItem);

		firstTypeChkBox.addItemListener(lSymItem);
		secondTypeChkBox.addItemListener(lSymItem);
		thirdTypeChkBox.addItemListener(lSymItem);

		addFieldRBtn.addItemListener(lSymItem);
		updateFieldPartRBtn.addItemListener(lSymItem);
		delInFieldRBtn.addItemListener(lSymItem);
		delFieldRBtn.addItemListener(lSymItem);
		delCatRBtn.addItemListener(lSymItem);
		addOAIRBtn.addItemListener(lSymItem);
		removeOAIRBtn.addItemListener(lSymItem);
		addFictitiosRBtn.addItemListener(lSymItem);
		catalogRBtn.addItemListener(lSymItem);
		doIndexRBtn.addItemListener(lSymItem);
		doExportRBtn.addItemListener(lSymItem);
		doUpdateUnmatchedKeywordRBtn.addItemListener(lSymItem);
		doCopyBtn.addItemListener(lSymItem);

		firstValueChoice.addItemListener(lSymItem);
		secondValueChoice.addItemListener(lSymItem);
		thirdValueChoice.addItemListener(lSymItem);

		settingsTree.addTreeSelectionListener(treeNodeListener);

		// Every text edit re-evaluates whether search or perform is allowed; each SymText knows
		// which field it watches.
		queryTxtFld.getDocument().addDocumentListener(new SymText(queryTxtFld));
		dateTxtFld.getDocument().addDocumentListener(new SymText(dateTxtFld));

		fromDateTxtFld.getDocument().addDocumentListener(new SymText(fromDateTxtFld));
		toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));

		firstValueLeftTxtFld.getDocument().addDocumentListener(new SymText(firstValueLeftTxtFld));
		secondValueLeftTxtFld.getDocument().addDocumentListener(new SymText(secondValueLeftTxtFld));
		thirdValueLeftTxtFld.getDocument().addDocumentListener(new SymText(thirdValueLeftTxtFld));

		firstValueRightTxtFld.getDocument().addDocumentListener(new SymText(firstValueRightTxtFld));
		secondValueRightTxtFld.getDocument().addDocumentListener(new SymText(secondValueRightTxtFld));
		thirdValueRightTxtFld.getDocument().addDocumentListener(new SymText(thirdValueRightTxtFld));

		// Focus handling selects the whole text on entry and clears the selection on a lasting
		// focus loss.
		SymFocus symFocus = new SymFocus();

		queryTxtFld.addFocusListener(symFocus);
		dateTxtFld.addFocusListener(symFocus);

		EndListener eL = new EndListener();

		// The table receives scroll adjustments and fires an end event when the bottom is reached;
		// EndListener then fetches the next page.
		hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
		hitListTable.addEndEventListener(eL);
		catRecordJEditPane.addHyperlinkListener(new CatRecordPaneHyperlinkListener());

		// Created after initBTJ and before any tree call, because clearTree and every add method
		// use it.
		paramTypesList = new ArrayList<Integer>();

		setClearBtn(resetChangeBtn);

		// Only the search tab is usable until a search returns hits.
		searchTabPnl.setEnabledAt(TAB_SEARCH, true);
		searchTabPnl.setEnabledAt(TAB_HITLIST, false);
		searchTabPnl.setEnabledAt(TAB_RECORD, false);
		searchTabPnl.setEnabledAt(TAB_FAIL, false);
		searchTabPnl.setSelectedIndex(TAB_SEARCH);

	}

	/**
	 * Builds the search tab on a grid: history across the top, then the mode checkboxes in column
	 * 0 with the date fields and query field beside them. searchBtn and hitListBtn start disabled;
	 * the text and checkbox handlers enable them once the inputs are valid.
	 */
	private JPanel createSearchTab() {
		JPanel searchPanel = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

		searchPanel.add(queryHistoryLbl, "cell 0 0 5 1");
		resultTxtArea.setFont(BookitJFrame.boldFontS);
		resultTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		resultTxtArea.setEditable(false);
		// The field keeps this pane so that setCatRecordArea can scroll it back to the top.
		catRecordScrollPane = new JScrollPane(resultTxtArea);
		searchPanel.add(catRecordScrollPane, "cell 0 1 5 1, grow, push");
		searchPanel.add(searchWithinPeriodChkBox, "cell 0 2");
		searchPanel.add(withoutChkBox, "cell 0 3");
		searchPanel.add(completedChkBox, "cell 0 4");
		searchPanel.add(withOAIAvailChkBox, "cell 0 5");
		searchPanel.add(withUnmatchedKeywordChkBox, "cell 0 6");
		searchPanel.add(fromDateLbl, "cell 1 2");
		searchPanel.add(fromDateTxtFld, "cell 2 2, w 100!");
		searchPanel.add(toDateLbl, "cell 3 2");
		searchPanel.add(toDateTxtFld, "cell 4 2, w 100!");
		searchPanel.add(dateLbl, "cell 1 3");
		searchPanel.add(dateTxtFld, "cell 2 3, w 100!");
		searchPanel.add(queryLbl, "cell 1 5");
		searchPanel.add(queryTxtFld, "cell 2 5 3 1, growx, pushx");

		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		btnPanel.add(searchBtn, "align right");
		btnPanel.add(resetChangeBtn, "align right");
		btnPanel.add(hitListBtn, "align right");
		searchPanel.add(btnPanel, "cell 4 6, align right");

		searchBtn.setEnabled(false);
		hitListBtn.setEnabled(false);

		return searchPanel;
	} // end createSearchTab();

	/**
	 * Builds the hit-list tab: the table, the operation buttons in group1, four option panels and
	 * the action buttons. The option panels use hidemode 3 so hidden panels take no space;
	 * setChangeValueTxtFld later shows the panel for the chosen operation. Perform buttons start
	 * disabled until setEditButtons approves the inputs and a selection.
	 */
	private JPanel createHitListTab() {
		JPanel hitListPanel = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

		hitListScrollPane = new JScrollPane(hitListTable);
		hitListPanel.add(hitListScrollPane, "grow, push, wrap");

		JPanel rBtnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		rBtnPanel.add(addFieldRBtn);
		rBtnPanel.add(updateFieldPartRBtn);
		rBtnPanel.add(delInFieldRBtn);
		rBtnPanel.add(delFieldRBtn);
		rBtnPanel.add(addOAIRBtn);
		rBtnPanel.add(removeOAIRBtn, "wrap");
		rBtnPanel.add(addFictitiosRBtn);
		rBtnPanel.add(catalogRBtn);
		rBtnPanel.add(doIndexRBtn);
		rBtnPanel.add(doUpdateUnmatchedKeywordRBtn, "wrap");
		rBtnPanel.add(delCatRBtn);
		rBtnPanel.add(doExportRBtn);
		rBtnPanel.add(doCopyBtn);

		group1.add(addFieldRBtn);
		group1.add(updateFieldPartRBtn);
		group1.add(delInFieldRBtn);
		group1.add(delFieldRBtn);
		group1.add(addOAIRBtn);
		group1.add(removeOAIRBtn);
		group1.add(addFictitiosRBtn);
		group1.add(catalogRBtn);
		group1.add(delCatRBtn);
		group1.add(doIndexRBtn);
		group1.add(doExportRBtn);
		group1.add(doUpdateUnmatchedKeywordRBtn);
		group1.add(doCopyBtn);
		// Matches the initial operationTypeint of 1; no handler runs here because listeners are
		// attached later in the constructor.
		addFieldRBtn.setSelected(true);
		hitListPanel.add(rBtnPanel, "wrap");
		// fictitiosPanel
		fictitiosPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		fictitiosPanel.add(orgLbl, "cell 0 0");
		fictitiosPanel.add(orgChoice, "cell 1 0");
		fictitiosPanel.add(premLbl, "cell 0 1");
		fictitiosPanel.add(premChoice, "cell 1 1");
		fictitiosPanel.add(setNewOnFictChkbox, "cell 1 2");
		// catTypePanel
		catTypePanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		catTypePanel.add(catalogLbll);
		catTypePanel.add(catalogTypeChoice);
		// exportPanel
		exportPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		exportPanel.add(caExchangeFormatLbl);
		exportPanel.add(caExchangeFormatChoice);

		// modifyPanel
		modifyPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0"));
		modifyPanel.add(firstValueChoice, "width 100:300:600");
		modifyPanel.add(firstTypeChkBox);
		modifyPanel.add(firstValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(firstValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(secondValueChoice, "width 100:300:600");
		modifyPanel.add(secondTypeChkBox);
		modifyPanel.add(secondValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(secondValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(thirdValueChoice, "width 100:300:600");
		modifyPanel.add(thirdTypeChkBox);
		modifyPanel.add(thirdValueLeftTxtFld, "width 100:300:600");
		modifyPanel.add(createVerticalSeparator());
		modifyPanel.add(thirdValueRightTxtFld, "width 100:300:600, wrap");
		modifyPanel.add(localChangedChkBox, "width 100:300:600");

		fictitiosPanel.setVisible(false);
		catTypePanel.setVisible(false);
		exportPanel.setVisible(false);
		modifyPanel.setVisible(true);

		hitListPanel.add(fictitiosPanel, "hidemode 3, wrap");
		hitListPanel.add(catTypePanel, "hidemode 3, wrap");
		hitListPanel.add(exportPanel, "hidemode 3, wrap");
		hitListPanel.add(modifyPanel, "hidemode 3, wrap");

		JPanel btnPanel = new JPanel(new MigLayout("fill, insets 0 0 0 0", "[pref!][grow, fill][pref!][pref!][pref!]", "[pref!]"));
		getAllHitsBtn.setEnabled(false);
		btnPanel.add(getAllHitsBtn);
		btnPanel.add(dummy);
		btnPanel.add(resetChange2Btn);
		btnPanel.add(performBtn);
		btnPanel.add(performAllBtn);

		hitListPanel.add(btnPanel, "growx, pushx");

		fictitiosPanel.setVisible(false);
		catTypePanel.setVisible(false);
		exportPanel.setVisible(false);

		performAllBtn.setEnabled(false);
		performBtn.setEnabled(false);

		return hitListPanel;

	} // end of createHitListTab

    /**
     * Builds the record tab: format choice and read-only id fields on top, the formatted record
     * beside the cover image and its link, a hidden row for unmatched keywords, and navigation and
     * cataloguing buttons at the bottom. The cataloguing buttons take the permission flags already
     * loaded by initBTJ.
     */
    private JPanel createRecordTab() {
        JPanel catRecordPnl = new JPanel(new MigLayout("fill, insets 3 3 3 3"));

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

        catRecordPnl.add(catRecordScrollPane, "grow, push, span 5, split 2");

        JPanel imagePanel = new JPanel(new MigLayout("nogrid"));
        // The image column is fixed at the maximum icon width plus 5, that is 105 pixels.
        imagePanel.add(catalogRecordImage, "width " + (Integer) (MAX_COVER_ICON_WIDTH + 5) + "!, wrap");
        catalogRecordLink.setOpaque(false);
        catalogRecordLink.setEditable(false);
        catalogRecordLink.addHyperlinkListener(new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent event) {
                // Only activation opens the browser; hover events are ignored.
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
        unmatchedPanel.add(unmatchedKeywordLbl, "hidemode 3");
        unmatchedPanel.add(unmatchedKeywordTxtFld, "hidemode 3, growx, pushx,  wrap");
        // Shown only when the unmatched-keyword search mode is active, in setCatRecordArea.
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

        catBtn.setEnabled(isCatalogingAllowed);
        qcatBtn.setEnabled(isQuickCatalogingAllowed);

        catRecordPnl.add(catRecordButtonsDownPnl, "align right");

        return catRecordPnl;
    }

    /**
     * Builds the failure tab: failure table, read-only message area and buttons that open the
     * failed record for cataloguing, gated by the same permission flags as the record tab.
     */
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

        cat2Btn.setEnabled(isCatalogingAllowed);
        qcat2Btn.setEnabled(isQuickCatalogingAllowed);

        failPanel.add(catRecordButtonsDownPnl, "align right");

        return failPanel;
    }

    /**
     * Thin vertical rule, 1 by 25 pixels, used between the search and replacement fields of each
     * change row.
     */
    static JComponent createVerticalSeparator(){
        JSeparator x = new JSeparator(SwingConstants.VERTICAL);
        x.setPreferredSize(new Dimension( 1, 25));
        return x;
    }

    // init component texts
    @Override
    public void initTexts() {
        settingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings")));
        currSettingsBorderPnl.setBorder(BorderFactory.createTitledBorder(getString("head_settings_curr")));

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
        // Labels used by setTypeChkBox and changeType_ItemStateChanged for the exact and contains
        // states of the change-row checkboxes.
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
        super.addNotify();
        dateTxtFld.setEditable(false);
        toDateTxtFld.setEditable(false);
        fromDateTxtFld.setEditable(false);
    }

    private void initBTJOnce() {
        // The close button also acts as the cancel key target of the frame.
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        hitListBtn.setEnabled(false);
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Opens the connection and database helpers, then loads every lookup table used by the
        // choices and the tree. SQL errors are shown in a dialog and loading continues with the
        // next group, so the later steps run even when an earlier load failed.
        super.initBTJ();
        initDBConn();
        sessionUtilsDb = new SessionUtilsDb(dbConn);
        sessionId = sessionUtilsDb.getSessionId();

        try {
            // Parameter types keyed by setting id; fillValueChoice, addButtonAction and
            // dateCallback look up these entries by id and compare their names with the text shown
            // in paramChoice.
            paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();
            // parameter types 41 and 42 are not offered as search limits
            paramTypesOrdTab.remove(41);
            paramTypesOrdTab.remove(42);

            caLitCategoryOrdTab = caLitCat.getAllLitCategories();
            locICNTab = GlobalInfo.getAllLocations();
            caCatTypeOrdTab = catalogType.getAllInfoVisible();
            orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();

            premValuesICNTab = GlobalInfo.getAllGePremValues(6);
            langICNTab = GlobalInfo.getAllCaLanguagesLang();
            publTypeICNTab = GlobalInfo.getAllCaPublTypes(3);
            ageGroupOrdTab = GlobalInfo.getAllAgeClasses();
            mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();
            // Needs orgValuesICNTab loaded just above, since it derives deptICNTab and codeTab
            // from it.
            decodeDept();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

        try {
            formatOrdTab = GlobalInfo.getFormats();
            Enumeration<CaFormCon> enu = formatOrdTab.elements();
            Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            CaFormCon caFormCon;
            // Fills the format choice in table order and preselects the entry whose form id equals
            // the default format.
            while (enu.hasMoreElements()) {
                caFormCon = enu.nextElement();
                formatChoice.addItem(caFormCon.descrStr);
                if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
                    formatChoice.setSelectedItem(caFormCon.descrStr);
                }
            }
        } catch (SQLException sE) {
            // This one error code is only logged at debug level; every other SQL error is shown to
            // the user.
            if (sE.getErrorCode() != 50273) {
                displayExceptionDlg(sE);
            } else {
                logger.debug("Err" + sE);
            }
        }

        // init choices
        try {
            changeTypesOrdTab = mcAdmin.getChangeTypes();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }

        // Relies on changeTypesOrdTab loaded just above to fill the three change rows.
        fillChangeChoices();
        premChoice.removeAllItems();
        orgChoice.removeAllItems();
        premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        fillOrgChoice();
        premChoice.setEnabled(false);
        // Starts with no selection so navigation and record display find an empty array rather
        // than null.
        currentSelectionint = new int[0];
        fillcatalogTypeChoice();
        fillParamChoice();
        fillParamTypeGroupsOrdTab();
        fillExchangeFormatChoice();
        queryOrdTab = new OrderedTable<String, String>();
        requestFocusInWindow(queryTxtFld);

        // Users restricted for modification get every operation button and change field disabled.
        if (isRestricted("mod")) {
            disableAll(false);
        }

        marcStdId = GlobalInfo.getMarcStdId();
        // Links the two period fields so each one knows its partner.
        fromDateTxtFld.setToDateField(toDateTxtFld);
        toDateTxtFld.setFromDateField(fromDateTxtFld);
        isQuickCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
        isCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class");
    }

	/**
	 * Method for initating all the database objects.
	 */
	
	private void initDBConn() throws SQLException, ConnectionException {

		dbConn = new DBConn(this);
		ilLoan=new IlLoan(dbConn);
		oaiCat =new CaCatalogOAI(dbConn);
		catalogType=new CatalogType(dbConn);
		search = new CaSearch(dbConn);
		mcAdmin = new MultipleChangeAdmin(dbConn);
		catRec = new CaCatRec(dbConn);
		caLitCat = new CaLitCat(dbConn);
		fict = new CaFict(dbConn);
		prem = new GePrem(dbConn);
        geOrg = new GeOrg(dbConn);
        imageSupplier=new ImageSupplier(dbConn);
        searchParam = new CaAdvSearchParam(dbConn);
        caExchangeFormat=new CaExchangeFormat(dbConn);
        syFormatMarc = new SyFormatMarc (dbConn);
        caAuthSupplier=new CaAuthSupplier(dbConn);
	}

	/**
	 * Sets enabled to the state sent from parameter on all type radio buttons in the
	 * Type panel and on the change value fields, check boxes and choices.
	 */
	private void disableAll(boolean state){
		addFieldRBtn.setEnabled(state);
		updateFieldPartRBtn.setEnabled(state);
		delInFieldRBtn.setEnabled(state);
		delFieldRBtn.setEnabled(state);
		delCatRBtn.setEnabled(state);
		addOAIRBtn.setEnabled(state);
		removeOAIRBtn.setEnabled(state);
		addFictitiosRBtn.setEnabled(state);
		catalogRBtn.setEnabled(state);
		doIndexRBtn.setEnabled(state);
		doExportRBtn.setEnabled(state);
		doUpdateUnmatchedKeywordRBtn.setEnabled(state);
		doCopyBtn.setEnabled(state);
		firstValueLeftTxtFld.setEnabled(state);
		secondValueLeftTxtFld.setEnabled(state);
		thirdValueLeftTxtFld.setEnabled(state);
		firstValueRightTxtFld.setEnabled(state);
		secondValueRightTxtFld.setEnabled(state);
		thirdValueRightTxtFld.setEnabled(state);
		firstTypeChkBox.setEnabled(state);
		secondTypeChkBox.setEnabled(state);
		thirdTypeChkBox.setEnabled(state);
		firstValueChoice.setEnabled(state);
		secondValueChoice.setEnabled(state);
		thirdValueChoice.setEnabled(state);
	}

    @Override
	public void reInitiate(){

		super.reInitiate();

		if (catRecFrame != null)
			catRecFrame.reInitiate();

		if (dateDlg != null)
			dateDlg.reInitiate();
	}

	/**
	 * The method will reply true if the user
	 * saved a catrec or system does not, otherwise false.
	 * @return true if cataloguing record frame saved a catrec.
	 */
    @Override
    public boolean canClose() {

		// An open cataloguing frame decides: when it agrees to close it is closed as well and this
		// frame may close; otherwise this frame stays open.
		if (catRecFrame != null) {
			if (catRecFrame.canClose()) {
				catRecFrame.close();
				return true;
			}
			return false;
		}
		return true;
	}

	/**
	 * Deletes this cataloguing frame.
	 */
    @Override
    public void close() {

		// When fewer rows are loaded than the hit count, the paged statement is still open on the
		// connection and is closed first; any error is only logged.
		if (hitListTable.getNumberOfRows() != nbrOfHits){

			try {
				dbConn.closecStmt();

			} catch(Exception e){
                logger.debug("Err:" + e);
			}
        }

		if (dateDlg != null)
			dateDlg.close();

		if(getFilterDlg!=null){

			getFilterDlg.close();
		}

		if(saveFilterDlg!=null){

			saveFilterDlg.close();
		}

		// Closes the frame before dropping references to the helpers and lookup tables, then
		// empties the tables and the record display.
		super.close();

		catalogType = null;
		search = null;
		catRecFrame = null;
		mcAdmin = null;
		catRec = null;
		dateDlg = null;
		paramTypesOrdTab = null;
		ageGroupOrdTab = null;
		caCatTypeOrdTab = null;

		mediaTypeICNTab = null;
		deptICNTab = null;
		langICNTab = null;
		locICNTab = null;
		orgValuesICNTab = null;
		publTypeICNTab = null;

		queryOrdTab = null;
		formatOrdTab = null;
		changeTypesOrdTab = null;
		queryOrdTab = null;
		syFormatMarc = null;
		clearLists();
	}

	/**
	 * Method for getting the message when a child window closes.
	 * If the child is the cataloguing record frame, its reference is cleared.
	 * @param child The object that thrown the message.
	 */
    @Override
    public void killChild(Object child){

		// Clearing catRecFrame lets canClose return true again, and the frame returns to the front
		// with the normal cursor.
		super.killChild(child);

		if(child instanceof CataloguingRecordFrame) {
		    catRecFrame = null;
		}

		setDefaultCursor();
		toFront();
	}

	/**
	 * Method for setting the text on the buttons in the Type Panel depending the value
	 * of the changeable field in the selected valueChoice.
	 * If the field is changeable true, if not false.
	 */
	private void setTypeChkBox(){
		if(updateFieldPartRBtn.isSelected()){
			if(getChangeable(1)){
				firstTypeChkBox.setEnabled(true);
			} else {
				firstTypeChkBox.setEnabled(false);
				if(!firstTypeChkBox.isSelected()){
					firstTypeChkBox.setSelected(true);
					firstTypeChkBox.setText(exactStr);
				}
			}
			if(getChangeable(2)){
				secondTypeChkBox.setEnabled(true);
			} else {
				secondTypeChkBox.setEnabled(false);
				if(!secondTypeChkBox.isSelected()){
					secondTypeChkBox.setSelected(true);
					secondTypeChkBox.setText(exactStr);
				}
			}
			if(getChangeable(3)){
				thirdTypeChkBox.setEnabled(true);
			} else {
				thirdTypeChkBox.setEnabled(false);
				if(!thirdTypeChkBox.isSelected()){
					thirdTypeChkBox.setSelected(true);
					thirdTypeChkBox.setText(exactStr);
				}
			}
		} else {
			firstTypeChkBox.setEnabled(false);
			firstTypeChkBox.setSelected(true);
			firstTypeChkBox.setText(exactStr);
			secondTypeChkBox.setEnabled(false);
			secondTypeChkBox.setSelected(true);
			secondTypeChkBox.setText(exactStr);
			thirdTypeChkBox.setEnabled(false);
			thirdTypeChkBox.setSelected(true);
			thirdTypeChkBox.setText(exactStr);
		}
	}

	/**
	 * Method for getting the changeable field in a valueChoises MultipleChangeAdminCon
	 * object. If the field is changeable true, if not false.
	 * @param value The value of the valueChoise to search out.
	 * @return True if the value changeable is true, otherwise false.
	 */
	private boolean getChangeable(int value){
		// Maps row number 1, 2 or 3 to that row's choice and asks getTypeValue about the selected
		// entry; any other number gives false.
		boolean returnvalue = false;
		switch(value){
		case 1:
			if(getTypeValue(firstValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		case 2:
			if(getTypeValue(secondValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		case 3:
			if(getTypeValue(thirdValueChoice.getSelectedIndex())){
				returnvalue = true;
			}
			break;
		default:
			returnvalue = false;
		}
		return returnvalue;
	}

	/**
	* Method for getting a function type value. If the value is 0 or 3
	* the return boolean is true, otherwise false.
	* @param index The indexvalue of the valuechoise box.
	* @return True if the function type value is of type 0 or 3, otherwise false.
	*/
	private boolean getTypeValue(int index){
		// Index 0 is the placeholder item, so nothing is selected; otherwise the entry sits one
		// position earlier in changeTypesOrdTab. For example, choice index 3 reads getAt(2) and
		// returns true only when its detail type is 0 or 3.
		if (index == 0){
			return false;
		}
		MultipleChangeAdminCon mca = changeTypesOrdTab.getAt(index-1);
		if (mca != null &&
			mca.marcIdDetailTypeIdInt != null &&
			(mca.marcIdDetailTypeIdInt.intValue() == 0 ||
			mca.marcIdDetailTypeIdInt.intValue() == 3)) {
			return true;
		}
		return false;
	}

	/**
	 * Method for displaying the DateJDialog.
	 * @param yearOrDatebool true, displays year to date, false displays date.
	 */
	private void displayDateJDialog(boolean yearOrDatebool){
		// A new, non-modal dialog each time: true asks for years, used for the publish limit, and
		// false asks for full dates.
		dateDlg = new DateJDialog(this,yearOrDatebool,false);
		dateDlg.show();
	}

	/**
	 * Method for getting the message when a dialog called the dialog-call-back method.
	 * If the date dialog is visible it handles the error, otherwise the default
	 * handling is used.
	 */
    @Override
    public void dlgCallback() {

		// While the date dialog is shown, error callbacks go to it so it can correct its input;
		// otherwise the frame's default handling runs.
		if (dateDlg != null && dateDlg.isVisible()){

			dateDlg.setDefaultCursor();
			dateDlg.toFront();
			dateDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * Method for getting a published from year and to year. The year will be used in the search
	 * method of this class.
	 * @param fromDateStr The from year in string.
	 * @param toDateStr The to year in string.
	 */
	public void yearCallback(String fromDateStr, String toDateStr) {

		// Both values null means the dialog was cancelled: close it and add nothing.
		if (fromDateStr==null && toDateStr==null){
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		try {

			Integer from=null;
			Integer to=null;

			// Empty strings leave that end of the range open. Numbers are parsed only to check
			// them; the stored values stay the strings as entered.
			if (!(fromDateStr==null || fromDateStr.length()==0)){
				from = new Integer(fromDateStr);
				fromPublishDate = fromDateStr;
			}

			if (!(toDateStr==null || toDateStr.length()==0)){
				to = new Integer(toDateStr);
				toPublishDate = toDateStr;
			}

			// A start greater than the end, or text that is not a whole number, shows the
			// wrong-year message and keeps the dialog open for correction.
			if (from != null && to != null)
				if (from.intValue()>to.intValue()){
					displayInfoDlg(getString("txt_wrong_year"));
					return;
				}

		} catch(Exception e){
		    	displayInfoDlg(getString("txt_wrong_year"));

		    	return;
		}

		dateDlg.dispose();
	    setDefaultCursor();
	    toFront();

        // Builds the "from--to" leaf from the stored years and adds or replaces it in the tree.
        addPublishDate();
	}

	/**
	 * Method for getting a from date and to date for the selected date parameter
	 * (purchases, creation or modification date). The date will be used in the search
	 * method of this class.
	 * @param fromDateStr The from date in string.
	 * @param toDateStr The to date in string.
	 */
	public void dateCallback(String fromDateStr, String toDateStr) {

		// Same cancel rule as yearCallback: both values null closes the dialog without changes.
		if (fromDateStr==null && toDateStr==null){
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		try {

		    Integer from=null;
		    Integer to=null;
		    String dateSeparator="-";

	    	if (!(fromDateStr==null || fromDateStr.length()==0)){

	    		// The separator is '-' unless the text contains '/'. Every separator is removed so
	    		// that a date typed as year-month-day becomes a run of digits that can be compared
	    		// as one number.
	    		if (fromDateStr.contains("/")){
	    			dateSeparator="/";
	    		}

	    		int tint = fromDateStr.indexOf(dateSeparator);
	    		while (tint != -1){
	    			fromDateStr = fromDateStr.substring(0,tint) + fromDateStr.substring(tint + 1);
	    			// The search restarts at the same position because removing a character shifts
	    			// the rest of the string one place left.
	    			tint = fromDateStr.indexOf(dateSeparator, tint);
	   			}
	    		from = new Integer(fromDateStr);

	    		// Which pair of fields receives the value depends on which of parameter types 37,
	    		// 38 or 39 has the name now shown in paramChoice.
	    		if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
					fromPurchasesDate = fromDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    			fromCreationDate = fromDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    			fromModificationDate = fromDateStr;
	    		}
		}

			if (!(toDateStr==null || toDateStr.length()==0)){

	    		if (toDateStr.contains("/")){
	    			dateSeparator="/";
	    		}

	    		int tint = toDateStr.indexOf(dateSeparator);
	    		while (tint != -1){
	    			toDateStr = toDateStr.substring(0,tint) + toDateStr.substring(tint + 1);
	    			tint = toDateStr.indexOf(dateSeparator, tint);
	   			}
	    		to = new Integer(toDateStr);

	    		if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
					toPurchasesDate = toDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    			toCreationDate = toDateStr;
	    		}else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    			toModificationDate = toDateStr;
	    		}
			}

			// Digit runs of the same length compare in calendar order, so from greater than to is
			// rejected with the same message as for years.
			if (from != null && to != null)
				if (from.intValue()>to.intValue()){
					displayInfoDlg(getString("txt_wrong_year"));
					return;
				}

		} catch(Exception e){
	    	displayInfoDlg(getString("txt_wrong_year"));

	    	return;
		}

		dateDlg.dispose();
	    setDefaultCursor();
	    toFront();
	    // The matching add method rebuilds the leaf from the stored pair, replacing any earlier
	    // range.
	    if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(37).nameStr)){
			addPurchasesDate();
	    }else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(38).nameStr)){
	    	addCreationDate();
	    }else if(paramChoice.getSelectedItem().equals(paramTypesOrdTab.get(39).nameStr)){
	    	addModificationDate();
	    }
	}

	private void displayDevLocationMarcDlg(){
		// Passes the current pattern so the dialog can show it; the answer arrives through
		// devLocationMarcCallback.
		setWaitCursor();
		devLocationMarcDlg = new DevLocationMarcDlg(this,devLocationMarc,false);
		devLocationMarcDlg.show();
	}

	public void devLocationMarcCallback(String devLocationMarc) {
		devLocationMarcDlg.dispose();
	    setDefaultCursor();
	    toFront();
	    // A null result means cancelled; otherwise the pattern is added under the parameter now
	    // selected.
	    if (devLocationMarc != null){
	    	int index=paramChoice.getSelectedIndex();
		    String paramTypeStr=(String) paramChoice.getSelectedItem();
		    addDevLocationMarc(index, paramTypeStr, devLocationMarc);
	    }
	}

	private void addDevLocationMarc(int index, String paramTypeStr, String valueStr) {
		boolean exists=false;
	   	DefaultMutableTreeNode parent=null;
	   	String code=valueStr;

	   	// A single-value limit: when its category already exists, the old leaf is removed so the
	   	// new pattern replaces it rather than adding a second one.
	   	if (paramTypesList.contains(index)){
			int value=rootNode.getIndex(devLocationMarcNode);
	   		parent=(DefaultMutableTreeNode) rootNode.getChildAt(value);
	   		exists=true;
	   	} else {
	   		int size=paramTypesList.size();
	    	paramTypesList.add(size, Integer.valueOf(index));

	    	devLocationMarcNode = new DefaultMutableTreeNode(paramTypeStr);
	    	parent = devLocationMarcNode;
			rootNode.add(devLocationMarcNode);
	    }

	    if (exists) {
    		parent.removeAllChildren();
    	}
	    devLocationMarc=valueStr;
	    addLeaf(valueStr, parent);
	}

	/**
	 * Method for clearing/resetting the left- and right results list, normally
	 * called as a wrap-up.
	 */
	private void clearLists()
	{
		// Sorting is turned off while rows are cleared and later pages arrive, and turned back on
		// by fillHitList once every hit is loaded.
		hitListTable.clear();
		hitListTable.toggleSorting(false);
		getAllHitsBtn.setEnabled(false);
		failListTable.clear();
        failMessageTxtArea.setText("");
        catRecordJEditPane.setText("");
		currentSelectionint = new int[0];
	}

	/**
	 * Method for clearing the edit values. Normally
	 * called as a wrap-up.
	 */
	private void clearEditValues()
	{
		// Runs only when the operation buttons are enabled. Selecting add-field and running its
		// handler leaves operation code 1 with its panel and button texts in place.
		if(addFieldRBtn.isEnabled()){
			addFieldRBtn.setSelected(true);
			setChangeValueTxtFld(5);
			addFieldRBtn_ItemStateChanged();
		}
	}

	/**
	 * Method for clearing the valueChoice.
	 */
	private void clearValueChoice(){
		// Refills only an enabled choice, leaving just the placeholder; the component is hidden
		// while it is rebuilt.
		if(valueChoice.isEnabled()){
			valueChoice.setVisible(false);
			valueChoice.removeAllItems();
			valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			valueChoice.setVisible(true);
		}
	}

	private void fillcatalogTypeChoice(){
		// Placeholder first, so catalogTypeChoice index minus one addresses caCatTypeOrdTab.
		catalogTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		for(int i=0; i< caCatTypeOrdTab.size();i++){
			catalogTypeChoice.addItem(caCatTypeOrdTab.getAt(i).nameStr);
		}
	}


	/** Method fillValueChoice.
     *  Fills the valueChoice combo.
     */
	private void fillValueChoice() {

        // In the special search modes only catalogue type values (parameter 33) are offered and
        // every other parameter leaves the list empty and disabled. Otherwise the list is filled
        // for the chosen parameter; parameters whose value comes from a dialog show a prompt
        // instead and enable the add button directly.
        clearValueChoice();
        
        if (withoutChkBox.isSelected() || completedChkBox.isSelected() ||
        		searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected()) {
        	valueChoice.setEnabled(false);
        	if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(33).nameStr)) {
    			// Launch valueChoice by getting caCatTypeOrdTab
        	    Enumeration<CatalogTypeCon> enu = caCatTypeOrdTab.elements();
            		valueChoice.setVisible(false);
                    while (enu.hasMoreElements()) {
                    	CatalogTypeCon catalogTypeCon = enu.nextElement();
                        valueChoice.addItem(catalogTypeCon.nameStr);
                    } 
            	    valueChoice.setVisible(true);
                    valueChoice.setEnabled(true);
        	}
        	else {
        		clearValueChoice();
        	}
        }
        else {
            valueChoice.setVisible(false);
            if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(25).nameStr)) {
            	// Zone Place of publication...Choice of nodes in tree
    		    Enumeration<String> enu = locICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
                
            }
            else if ((((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(24).nameStr)) 
            		|| (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(36).nameStr))) {
            	// Zone Publisher and Preparation...Choice of nodes in tree
        	    Enumeration<String> enu = deptICNTab.codes();
                while (enu.hasMoreElements()) {
                    String code = enu.nextElement();
                    // Lists display names in deptICNTab order, which is the order addButtonAction
                    // relies on when it turns the selected index into an id.
                    valueChoice.addItem(codeTab.get(code));
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(27).nameStr)) {
        		// Choice of MediaType
        	    Enumeration<String> enu = mediaTypeICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(28).nameStr)) {
            	// Choice of Language
        	    Enumeration<String> enu = langICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(30).nameStr)) {
            	// Value is entered via the add button
        	    valueChoice.removeAllItems();
        		// The publish limit is entered as years in a dialog after pressing add, so the
        		// list holds only a prompt.
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(31).nameStr)) {
        		// Choice of PublisherType
        	    Enumeration<String> enu = publTypeICNTab.names();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            } 
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(29).nameStr)){
        		// Choice of Age Group
        	    Enumeration<String> enu = ageGroupOrdTab.elements();
                while (enu.hasMoreElements()) {
                    valueChoice.addItem(enu.nextElement());
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(33).nameStr)){
        		// Choice of Catalog Type
        	    Enumeration<CatalogTypeCon> enu = caCatTypeOrdTab.elements();
                while (enu.hasMoreElements()) {
                	CatalogTypeCon catalogTypeCon = enu.nextElement();
                    valueChoice.addItem(catalogTypeCon.nameStr);
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(34).nameStr)){
        		// Choice of Literary Category
                CaLitCatCon caLitCatCon = null;
        	    Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
                while (it.hasNext()){
             	   caLitCatCon = it.next();
                   valueChoice.addItem(caLitCatCon.nameStr);
                }
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(37).nameStr)){
            	// Parameters 37, 38 and 39 take date ranges and parameter 40 takes a location
            	// pattern, each from a dialog opened by the add button.
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(38).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(39).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            else if (((String) paramChoice.getSelectedItem()).equals(paramTypesOrdTab.get(40).nameStr)){
            	valueChoice.removeAllItems();
        		valueChoice.addItem(pushAddBtnStr);
        		addBtn.setEnabled(true);
            }
            valueChoice.setEnabled(true);
            valueChoice.setVisible(true);
        }
    }
    
	/**
	 * Called by the get-filter dialog. The chosen group's name becomes the root label, the tree
	 * and all limit collections are cleared, the group list is reloaded to refresh the filter
	 * buttons, and the tree is rebuilt from the group's stored settings before the dialog closes.
	 */
	public void getFilterCallback(Integer expSettingGroupId, String expSettingGroupName) {
        
        rootNodeName = expSettingGroupName;
        clearTree();

        try {
			fillParamTypeGroupsOrdTab();
		} catch (SQLException sE) {
            displayExceptionDlg(sE);
		}
        
        defaultFilterBtn.setEnabled(haveStandardFilter ? true : false);
        getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0 ? true : false);

	    fillTree(expSettingGroupId);
	    
	    closeGetFilterDlg();
    }

    /**
     * Deletes the stored group and commits at once; a null id does nothing.
     */
    public void deleteFilterCallback(Integer expSettingGroupId) {
        if (expSettingGroupId != null) {
            try {
                searchParam.settingsGroupDelete(expSettingGroupId);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }
    
    /**
     * Stores the default flag of the group and commits at once; a null id does nothing.
     */
    public void updateFilterCallback(Integer expSettingGroupId, boolean defaultFilter) {
        if (expSettingGroupId != null) {
            try {
                searchParam.settingsGroupUpdate(expSettingGroupId, defaultFilter);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }
    
	/**
	 * Hides and closes the dialog, then returns focus to the tree and brings the frame forward.
	 */
	private void closeGetFilterDlg() {
        getFilterDlg.setVisible(false);
        getFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (getFilterDlg != null) {
            getFilterDlg.close();
            getFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }
    
    /**
     * Called by the save-as dialog with the new name, or null when cancelled. The new group is
     * flagged default when it is the first one saved, becomes the current group so saveBtn_Action
     * writes the settings into it, and the tree is then reloaded from the stored settings under
     * the new name.
     */
    public void saveFilterCallback(String expSettingGroupName) {
        if (expSettingGroupName != null) {
            Integer settingGroupID;
        	try {
                settingGroupID = searchParam.settingsGroupInsert(expSettingGroupName,
                		(paramTypeGroupsOrdTab.size() == 0));             
                searchParam.setCurrSettingGroupId(settingGroupID);
            } catch (SQLException sE) {
                // On failure nothing is written: the dialog is closed and the method returns
                // before any settings are saved.
                displayExceptionDlg(sE);
                closeSaveFilterDlg();
                return;
            }
            saveBtn_Action();
            rootNodeName = expSettingGroupName;
            clearTree();
            fillTree(settingGroupID);
        }
        closeSaveFilterDlg();
    }
    
    private void closeSaveFilterDlg() {
        saveFilterDlg.setVisible(false);
        saveFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (saveFilterDlg != null) {
            saveFilterDlg.close();
            saveFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }

    /** Method clearParamChoice.
     *  Clears the paramChoice combo.
     */
    private void clearParamChoice() {
        // Leaves only the placeholder in both choices and disables both together with the add and
        // remove buttons.
        paramChoice.setVisible(false);
        paramChoice.removeAllItems();
        paramChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        paramChoice.setVisible(true);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setEnabled(false);
        paramChoice.setEnabled(false);
    }


    /** Method fillParamChoice.
     *  Fills the paramChoice combo .
     */
    private void fillParamChoice() {

        // Restarts from the placeholder. In the without, period and unmatched-keyword modes only
        // parameter 33 is listed; in every other mode all parameters are listed except 26 and 35.
        clearParamChoice();
        paramChoice.setVisible(false);
	    Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamCon c = it.next();
            if (withoutChkBox.isSelected() || searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected()) {
            	// Select only param Catalog type
            	if (c.syExpSettingIdInt.equals(33))
            		paramChoice.addItem(c.nameStr);
            }
            else if (!c.syExpSettingIdInt.equals(26) && !c.syExpSettingIdInt.equals(35)) {
            // Skip params 26 and 35
                paramChoice.addItem(c.nameStr);
            }
        }
        paramChoice.setVisible(true);
        paramChoice.setEnabled(true);        
    }

    private void fillParamTypeGroupsOrdTab() throws SQLException {
	    // Reloads the saved groups and recomputes haveStandardFilter, true when any group has its
	    // default flag set.
	    paramTypeGroupsOrdTab = null;
	    paramTypeGroupsOrdTab = searchParam.getAllParamTypeGroups();
	    haveStandardFilter = false; 
	    Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamGroupCon c = it.next();
            if (c.defaultGroup) {
            	haveStandardFilter = true;
            }
        }
    }

    private void fillExchangeFormatChoice() {
    	try {
    		// Blank first item, so a choice index minus one addresses caExchangeFormatTable and
    		// index 0 means no format; setEditButtons keeps export disabled at index 0.
    		caExchangeFormatChoice.addItem("");
            caExchangeFormatTable = caExchangeFormat.getAllExchangeFormats();
            Enumeration<CaExchangeFormatCon> enumeration = caExchangeFormatTable.elements();
            while (enumeration.hasMoreElements())	 { 
            	CaExchangeFormatCon exchangeFormat = enumeration.nextElement();
            	caExchangeFormatChoice.addItem(exchangeFormat.getCaExchangeNameStr());
            }
    	} catch(SQLException e) {
    		displayExceptionDlg(e);
    	}
    }

    private Integer getExchangeFormat() {
    	 // Maps the chosen index back to the format key; callers reach it only after
    	 // setEditButtons required an index above 0.
    	 Integer format = caExchangeFormatTable.getKeyAt(caExchangeFormatChoice.getSelectedIndex()-1);
    	 return format;
    }
    
    private String getOrgPremCodes() {
    	// Null only when neither the organisation nor the premises limit exists. Otherwise the
    	// codes of both tables are joined, each followed by a comma, so codes X and Y give "X,Y,".
    	if ((orgOrdTable == null) && (premOrdTable == null)) 
    		return null;
    	Iterator<CaDeptCon> iter;
	    StringBuilder sB = new StringBuilder();
    	if (orgOrdTable != null) {
	        iter = orgOrdTable.getValues();
	        while (iter.hasNext()) {
	        	CaDeptCon caDeptCon = iter.next();
	        	sB.append(caDeptCon.getCode());
	        	sB.append(",");
	        }
    	}
        if (premOrdTable != null) {
        	iter = premOrdTable.getValues();
        	while (iter.hasNext()) {
        		CaDeptCon caDeptCon = iter.next();
        		sB.append(caDeptCon.getCode());
        		sB.append(",");
        	}
        }
        return sB.toString();
    }

    private String getPremCodes() {
    	// Premises codes only, in the same comma-terminated form, or null without a premises
    	// limit.
    	if (premOrdTable != null) {
    	    Iterator<CaDeptCon> iter = null;
    	    StringBuilder sB = new StringBuilder();
    	    iter = premOrdTable.getValues();
    	    while (iter.hasNext()) {
    	        CaDeptCon caDeptCon = iter.next();
    	        sB.append(caDeptCon.getCode());
    	        sB.append(",");
    	    }
    	    return sB.toString();
    	}
        return null;
    }
    
    private String getDevLocationMarc() {
    	// '*' is replaced by '%' before sending, so a pattern ending in '*' ends in '%'.
    	String tempStr = null;
    	if (devLocationMarc != null)
    		tempStr = devLocationMarc.replace('*', '%');
    	return tempStr;
    }
    
    private String getAvailableCodes() {
    	// Availability limit: the organisation codes are sent when that table exists; the premises
    	// codes only when it does not.
    	if (availOrgTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = availOrgTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	else if (availPremTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = availPremTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    
    private String getLocCodes() {
    	// Location codes, comma-terminated, or null without a location limit.
    	if (locOrdTable != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = locOrdTable.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getMediaTypes() {
    	if (mediaTypeOrdList != null) {
    		Iterator<Integer> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = mediaTypeOrdList.getValues();
    		while (iter.hasNext()) {
    			Integer id = iter.next();
    			// Standard 3 identifies media types by code and every other standard by id.
    			if (marcStdId == 3)
    				sB.append(mediaTypeICNTab.getCodeById(id));
    			else
    				sB.append(id);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getLang() {
    	if (langOrdList != null) {
    		Iterator<String> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = langOrdList.getValues();
    		while (iter.hasNext()) {
    			String langId = iter.next();
    			sB.append(langId);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    

    private String getCatType() {
        // Sends the ids of the selected catalogue types, not their names.
        if (catalogContainer != null) {
            Iterator<CatalogTypeCon> iter = null;
            StringBuilder sB = new StringBuilder();
            iter = catalogContainer.getValues();
            while (iter.hasNext()) {
                CatalogTypeCon catalogTypeCon = iter.next();
                sB.append(catalogTypeCon.catalogTypeIdint);
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }

    /**
     * Plain accessors for the date limits; null means that end of the range is open or the limit
     * is absent.
     */
    private String getFromDate() {
    	return fromPublishDate;
    }

    private String getToDate() {
    	return toPublishDate;
    }
    
    private String getFromPurchasesDate() {
    	return fromPurchasesDate;
    }
    
    private String getToPurchasesDate() {
    	return toPurchasesDate;
    }
    
    private String getFromCreationDate() {
    	return fromCreationDate;
    }
    
    private String getToCreationDate() {
    	return toCreationDate;
    }
    
    private String getFromModificationDate() {
    	return fromModificationDate;
    }
    
    private String getToModificationDate() {
    	return toModificationDate;
    }
    
    private String getAgeGroup() {
    	if (ageOrdList != null) {
    		Iterator<String> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = ageOrdList.getValues();
    		while (iter.hasNext()) {
    			String ageCode = iter.next();
    			sB.append(ageCode);
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }

    private String getLitCategory() {
        // Sends the ids of the selected literature categories.
        if (litCatContainer != null) {
            Iterator<CaLitCatCon> iter = null;
            StringBuilder sB = new StringBuilder();
            iter = litCatContainer.getValues();
            while (iter.hasNext()) {
                CaLitCatCon caLitCatCon = iter.next();
                sB.append(caLitCatCon.caLitCatIdInt);
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }
    
    private String getPublTypes() {
    	// Sends the codes stored for the selected publication types.
    	if (publTypeOrdList != null) {
    		Iterator<CaDeptCon> iter = null;
    		StringBuilder sB = new StringBuilder();
    		iter = publTypeOrdList.getValues();
    		while (iter.hasNext()) {
    			CaDeptCon caDeptCon = iter.next();
    			sB.append(caDeptCon.getCode());
    			sB.append(",");
    		}
    		return sB.toString();
		}
    	return null;
    }
    
    private void fillHitList(List<CaSearchResCon> resAList, int baseRow)  {

        // Rows are keyed by each hit's server row number. Base row 0 replaces the table content
        // and any other value appends a page. Once the table holds nbrOfHits rows, sorting is
        // turned on and get-all is disabled; for example, 100 rows loaded of 250 leaves get-all
        // enabled.
        OrderedTable<Integer,CaSearchResCon> hitListOTable = new OrderedTable<Integer,CaSearchResCon>();

        for (Iterator<CaSearchResCon> it = resAList.iterator(); it.hasNext();) {
            CaSearchResCon caSearchResCon = it.next();
            hitListOTable.put(caSearchResCon.rowNoInt, caSearchResCon);
        }

        if (baseRow == 0) {
            hitListTableModel.setData(hitListOTable);
        } else {
            hitListTableModel.addRows(hitListOTable);
        }
        if (hitListTable.getNumberOfRows() == nbrOfHits) {
            try {
                hitListTable.toggleSorting(true);
            } catch (Exception e) {
            }
            getAllHitsBtn.setEnabled(false);
        } else
            getAllHitsBtn.setEnabled(true);
    }

   /**
    * Set the catalogue record area (display the catalogue record as text and
    * images).
    *
    * @throws SQLException if there is a failure when doing the database operations.
    */
   private void setCatRecordArea()
      throws SQLException
   {
      // Shows the record at position currentRecint of the selection; the format index maps
      // directly into formatOrdTab, and the query text is passed along with the record id and
      // format.
      displayMsg(this,getCatRecStr);

      CaSearchResCon sCon  = hitListTable.getAt(currentSelectionint[currentRecint]);

      catIdTxtFld.setText(sCon.catIdInt.toString());
      catExtIdTxtFld.setText((sCon.catExtIdInt == null? "": sCon.catExtIdInt.toString()));
      Integer caGenericFormIdInt                = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());

      catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(sCon.catIdInt,
                                                                   caGenericFormIdInt,
                                                                   true, // tag + ind + subfield.
                                                                   queryTxtFld.getText()));

      // Scrolling is queued on the event thread so it happens after the new content has been laid
      // out.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          catRecordScrollPane.getVerticalScrollBar().setValue(0);
        }
      });

      // Show catalogue record image.
      loadCatalogRecordImage(GlobalInfo.getAcctOrgId(), sCon.catIdInt);

      // In the unmatched-keyword mode the stored keywords of the hit are joined with " ; " and
      // shown; otherwise the row is emptied and hidden.
      if (withUnmatchedKeywordChkBox.isSelected())
      {
         int  i;
         int  len = sCon.linkList.size();
         StringBuilder  sb  = new StringBuilder();

         for (i=0;i<len;i++)
         {
            if (i != 0)
            {
               sb.append(" ; " );
            }
            sb.append(sCon.linkList.get(i));
         }

         unmatchedKeywordTxtFld.setText(sb.toString());

         unmatchedKeywordLbl.setVisible(true);
         unmatchedKeywordTxtFld.setVisible(true);
      }
      else
      {
         // Clear previously show value.
         unmatchedKeywordTxtFld.setText("");

         unmatchedKeywordLbl.setVisible(false);
         unmatchedKeywordTxtFld.setVisible(false);
      }
   }



  /**
   * Load the catalogue record image.
   * First fetch a list of possible url, then attempt to load the image in a background thread,
   * i.e. not to freeze the GUI while the image is loading.
   *
   * @param accountOrg  the organisation.
   * @param catalogId   the catalog record id.
   */
   private void loadCatalogRecordImage(Integer accountOrg, Integer catalogId) {
        // The loading icon, chosen by locale, is painted at once because the rest of this method
        // runs on the event thread before the worker starts. The URL list is read synchronously;
        // any error is logged and the worker then finds no table or the previous one.
        ImageIcon loadImageIcon;

        if (Locale.getDefault().toString().equals("sv_SE"))
        {
           loadImageIcon  = new ImageIcon(getClass().getResource("/images/loadingImage.png"));
        }
        else
        {
           loadImageIcon  = new ImageIcon(getClass().getResource("/images/loadingImage_eng.png"));
        }
        catalogRecordImage.setIcon(loadImageIcon);
        Rectangle displayArea = catalogRecordImage.getVisibleRect();
        catalogRecordImage.paintImmediately(displayArea);

        catalogRecordLink.setText("");
        try {
            // Make a list of all possible image urls.
            coverImageUrlsTable = imageSupplier.getUrls(accountOrg, catalogId);
        }
        catch (SQLException e) {
            logger.error("Failed to load image urls from database.", e);
        }
        catch (MalformedURLException e) {
            logger.error("Failed to load image from url; Url is malformed.", e);
        }
        catch (Exception e) {
            logger.error("Unknown exception while reading image url.", e);
        }

    // Fetching the image from the Internet can take a long time, depending on the speed of the connection. Therefore we perform
    // this operation in a background thread, i.e. a SwingWorker thread, so as not to block the GUI (event dispatch thread).
    // The worker returns the chosen ImageSupplierCon and has no intermediate results (Void).
    SwingWorker<ImageSupplierCon, Void> worker = new SwingWorker<ImageSupplierCon, Void>()
    {
        // Tries the URLs in order and stops at the first image at least 10 pixels in both width
        // and height; smaller results are treated as missing. Any error ends the search with the
        // current result.
        public ImageSupplierCon doInBackground()
        {
            ImageIcon icon = null;
            ImageSupplierCon coverImage = null;

            try {
                if (coverImageUrlsTable != null)
                {
                    Iterator <ImageSupplierCon> iter = coverImageUrlsTable.getValues();
                    // Iterate over the "potential" image locations to see if there is an image available.
                    while (iter.hasNext() && coverImage == null)
                    {
                        coverImage = iter.next();

                        if (coverImage != null) {
                             logger.debug("ImageURL: " + coverImage.imageUrl);
                             icon = new ImageIcon(new URL(coverImage.imageUrl)); // Fetch the image from the Internet.

                             // Check to see if it's a valid image; if so, break the loop.
                            if (icon.getIconWidth() < 10 || icon.getIconHeight() < 10)
                            {
                                coverImage = null;
                            }
                       }
                    }
                }
            }
            catch (Exception e) {
               logger.error("Unknown exception while reading image url.", e);
            }

           return coverImage;
        }
       // Runs on the event thread. No usable URL shows the locale-specific missing-cover icon and
       // clears the link; otherwise the image is loaded again from its URL and the link shows the
       // supplier name.
       @Override
        public void done()
        {
           ImageIcon icon = null;
           ImageSupplierCon coverImage = null;

           try {
              coverImage = get(); // Returns the result which was produced by the computation.
           }
           catch (Exception e) {
            logger.error("Failed to get loaded image.", e);
           }

           try
           {
              if (coverImage == null)
              {
                 // Show default "no image" icon.
                 if (Locale.getDefault().toString().equals("sv_SE"))
                 {
                    icon  = new ImageIcon(getClass().getResource("/images/coverMissing.png"));
                 }
                 else
                 {
                    icon  = new ImageIcon(getClass().getResource("/images/coverMissing_eng.png"));
                 }

                 catalogRecordLink.setText("");
              }
              else {
                 icon = new ImageIcon(new URL(coverImage.imageUrl));
                 catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
              }

              // Resize image (we don't want it to be too big), keeping the aspect ratio.
              if (icon != null) {
                  // Scales images wider than 100 pixels down to 100 while keeping the aspect
                  // ratio: a 400 by 600 image becomes 100 by 150.
                  if (icon.getIconWidth() > MAX_COVER_ICON_WIDTH) {
                    Image originalImage = icon.getImage();
                    int scaledWidth = MAX_COVER_ICON_WIDTH;
                    int scaledHeight = (icon.getIconHeight() * MAX_COVER_ICON_WIDTH) / icon.getIconWidth();
                    BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight,
                                                               BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = scaledBI.createGraphics();
                    g.setComposite(AlphaComposite.Src);
                    g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
                    g.dispose();
                    icon.setImage(scaledBI);
                    catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
                  }

                  catalogRecordImage.setIcon(icon);
                  Rectangle displayArea = catalogRecordImage.getVisibleRect();
                  catalogRecordImage.paintImmediately(displayArea);
              }
           }
           catch (Exception e)
           {
              logger.error("Failed to show loaded image.", e);
           }
        }
    };
    worker.execute();
  }

   /**
    * Get the image URL.
    * @param label The label of the anchor.
    * @param url   The URL to which the anchor refers.
    * @return The complete URL as an HTML anchor.
    */
   private String getImageUrl(String label, String url)
   {
      // Returns an empty string when either part is missing, which clears the link area.
      StringBuffer urlString = new StringBuffer();

      if (label != null && url != null)
      {
         urlString.append("<a href='");
         urlString.append(url);
         urlString.append("'>");
         urlString.append(label);
         urlString.append("</a>");
      }

      return urlString.toString();
   }

   /**
    * Select the next record in the table to work with
    *
    * @return int  with the table row
    */
   private int getCurrentselectionForCataloguing()
   {

      // With several rows selected, the row being viewed is the one at currentRecint; otherwise
      // the first element of the selection is used.
      if (currentSelectionint.length > 1)
      {
         return  currentSelectionint[currentRecint];
      }
      else
      { // currentSelectionint.length <= 1
         return  currentSelectionint[0];
      }
   }

   /**
    * Set the button texts, panels and value fields for the chosen operation type.
    */
   private void setChangeValueTxtFld(int rbutton)
   {

      // Button texts depend on the operation: export for 11, delete for 5, copy for 13 and change
      // for all the rest.
      if (rbutton == 11)
      {
         performAllBtn.setText(getString("btn_export_all"));
         performBtn.setText(getString("btn_export"));
      }
      else if (rbutton == 5)
      {
         performAllBtn.setText(getString("btn_del_all"));
         performBtn.setText(getString("btn_del"));
      }
      else if (rbutton == 13)
      {
         performAllBtn.setText(getString("btn_copy_all"));
         performBtn.setText(getString("btn_copy"));
      }
      else
      {
         performAllBtn.setText(getString("btn_change_all"));
         performBtn.setText(getString("btn_change"));
      }

      // Panel and field states per operation: 1 and 3 use search values only, 2 uses search and
      // replacement values, 4 uses only the change types, 8, 9 and 11 show their own option panel,
      // and every other code hides all panels. Fields that become read-only are emptied.
      switch (rbutton)
      { 
      case 1 :
      case 3 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(true);
         secondValueLeftTxtFld.setEditable(true);
         thirdValueLeftTxtFld.setEditable(true);
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");

         break;
      case 2 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(true);
         secondValueLeftTxtFld.setEditable(true);
         thirdValueLeftTxtFld.setEditable(true);
         firstValueRightTxtFld.setEditable(true);
         secondValueRightTxtFld.setEditable(true);
         thirdValueRightTxtFld.setEditable(true);
         break;
      case 4 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(true);
         firstValueChoice.setEnabled(true);
         secondValueChoice.setEnabled(true);
         thirdValueChoice.setEnabled(true);
         firstValueLeftTxtFld.setEditable(false);
         firstValueLeftTxtFld.setText("");
         secondValueLeftTxtFld.setEditable(false);
         secondValueLeftTxtFld.setText("");
         thirdValueLeftTxtFld.setEditable(false);
         thirdValueLeftTxtFld.setText("");
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");
         break;
      case 8 :
         fictitiosPanel.setVisible(true);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         break;
      case 9 :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(true);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         break;
      case 11:
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(true);
         modifyPanel.setVisible(false);
         break;
      default :
         fictitiosPanel.setVisible(false);
         catTypePanel.setVisible(false);
         exportPanel.setVisible(false);
         modifyPanel.setVisible(false);
         firstValueChoice.setEnabled(false);
         secondValueChoice.setEnabled(false);
         thirdValueChoice.setEnabled(false);
         firstValueLeftTxtFld.setEditable(false);
         secondValueLeftTxtFld.setEditable(false);
         thirdValueLeftTxtFld.setEditable(false);
         firstValueRightTxtFld.setEditable(false);
         firstValueRightTxtFld.setText("");
         secondValueRightTxtFld.setEditable(false);
         secondValueRightTxtFld.setText("");
         thirdValueRightTxtFld.setEditable(false);
         thirdValueRightTxtFld.setText("");
         break;
      }

      // Afterwards the checkbox states and the perform buttons are recomputed for the new
      // operation.
      setTypeChkBox();
      setEditButtons();
   }

   void setEditButtons()
   {
      // Decides whether the inputs for the current operation are complete, then applies that to
      // each perform button. For the field operations a row whose type is chosen must have its
      // values, a row with values but no type makes the input invalid, and at least one complete
      // row is needed.
      boolean  enableButton = false;

      // Update-part needs both values in each row with a type. For example, first row with a type
      // and both values, second row without a type but with both values filled: the second row
      // counts as a fault and the buttons stay disabled.
      if (operationTypeint == 2)
      {
         boolean  faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0)
         {  
            if (firstValueLeftTxtFld.getText().length() > 0
                  && firstValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {  

            if (firstValueLeftTxtFld.getText().length() > 0
                  && firstValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (secondValueChoice.getSelectedIndex() > 0)
         {
            if (secondValueLeftTxtFld.getText().length() > 0
                  && secondValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (secondValueLeftTxtFld.getText().length() > 0
                  && secondValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (thirdValueChoice.getSelectedIndex() > 0)
         {
            if (thirdValueLeftTxtFld.getText().length() > 0
                  && thirdValueRightTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (thirdValueLeftTxtFld.getText().length() > 0
                  && thirdValueRightTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (faultvalue)
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 1
            || operationTypeint == 3)
      {
         boolean  faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0)
         {
            if (firstValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (firstValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (secondValueChoice.getSelectedIndex() > 0)
         {
            if (secondValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (secondValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (thirdValueChoice.getSelectedIndex() > 0)
         {
            if (thirdValueLeftTxtFld.getText().length() > 0)
            {
               enableButton = true;
            }
            else
            {
               faultvalue = true;
            }
         }
         else
         {
            if (thirdValueLeftTxtFld.getText().length() > 0)
            {
               faultvalue = true;
            }
         }

         if (faultvalue) enableButton = false;
      }
      else if (operationTypeint == 5
            || operationTypeint == 6
            || operationTypeint == 7
            || operationTypeint == 10
            || operationTypeint == 12 
            || operationTypeint == 13)
      {
         // These operations need no further input.
         enableButton = true;
      }
      else if (operationTypeint == 4)
      {
         // Delete-field needs at least one change type chosen in any row.
         boolean faultvalue = false;

         if (firstValueChoice.getSelectedIndex() > 0 || secondValueChoice.getSelectedIndex() > 0
               || thirdValueChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else
         {
            faultvalue = true;
         }

         if (faultvalue)
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 8)
      {
         // Fictitious holdings need an organisation; premises stay optional.
         if (orgChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else
         {
            enableButton = false;
         }
      }
      else if (operationTypeint == 9)
      {
         if (catalogTypeChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else { enableButton = false; }
      }
      else if (operationTypeint == 11)
      {
         if (caExchangeFormatChoice.getSelectedIndex() > 0)
         {
            enableButton = true;
         }
         else { enableButton = false; }
      }

      // The single-row button also needs a selection, and the all-rows button needs at least one
      // loaded row. Each button is touched only when its state differs from the computed one.
      if (hitListTable.getSelectedRows().length > 0)
      {
         if (enableButton && !performBtn.isEnabled()
            || !enableButton && performBtn.isEnabled())
         {
            this.performBtn.setEnabled(enableButton);
         }
      }
      else
      {
         performBtn.setEnabled(false);
      }

      if (hitListTable.getNumberOfRows() > 0)
      {
        if(enableButton && !performAllBtn.isEnabled()
         || !enableButton && performAllBtn.isEnabled())
       {
           this.performAllBtn.setEnabled(enableButton);
       }
      }
      else
      {
         this.performAllBtn.setEnabled(false);
      } 

   }

   /**
    * fill the change types choice box with data from the table
    */
   private void fillChangeChoices()
   {
      // The same list goes into all three rows, after the placeholder, so each row's index minus
      // one maps into changeTypesOrdTab.
      Iterator<MultipleChangeAdminCon>  it;

      firstValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
      secondValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
      thirdValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      it                                = changeTypesOrdTab.getValues();

      while(it.hasNext())
      {
         MultipleChangeAdminCon mca = it.next();

         firstValueChoice.addItem(mca.nameStr);
         secondValueChoice.addItem(mca.nameStr);
         thirdValueChoice.addItem(mca.nameStr);
      }

      firstValueChoice.setSelectedIndex(0);
      secondValueChoice.setSelectedIndex(0);
      thirdValueChoice.setSelectedIndex(0);
   }

   /**
    * Organisation
    */
   private void fillOrgChoice()
   {
      // Lists the short names of the account organisation's hierarchy after the placeholder, so
      // orgChoice index minus one addresses orgOrdTab.
      orgChoice.removeAllItems();
      try
      {
         orgOrdTab                      = geOrg.getOrgHierarchyForAcctOrg(GlobalInfo.getAcctOrgId(),
                                                                          3);
      }
      catch(SQLException e)
      {
         displayExceptionDlg(e);
      }

      orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

      Iterator<IdCodeNameCon> it = orgOrdTab.getValues();

      while(it.hasNext())
      {
         IdCodeNameCon   org  = it.next();

         orgChoice.addItem(org.shortNameStr);
      }
   }


	/**
	 * Method to fill premises choice.
	 */
	void fillPremChoice()
	{
		// Reads the premises of the organisation chosen at orgChoice index minus one and lists
		// their names after the placeholder, so premChoice index minus one addresses premOrdTab.
		premChoice.removeAllItems();
		premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		try {
			premOrdTab = prem.getPremForCiUnit(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
		}
		catch (SQLException e) {}
		
		Iterator<GePremCon> it = premOrdTab.getValues();
		while (it.hasNext()) {
			GePremCon gePremCon = it.next();
			premChoice.addItem(gePremCon.nameStr);
		}
	}
	
	/**
	 * Applies the chosen operation to the selected rows of the search result.
	 * If any error occurred then the failed entry is added to the failure list.
	 * In the end of this method the collected records are passed on to the
	 * OAI or multiple change handling, depending on the operation.
	 */
	void updateCatalogue()
	{
		// Runs on a worker from performBtn. Each selected row is handled on its own and an
		// exception only adds that row to the failure table before the loop goes on. Operations
		// with a per-row action commit per row; the OAI operations and the field changes are
		// collected and sent in one call after the loop.
		int[] selectedrows = hitListTable.getSelectedRows();
		failListTable.clear();
		failMessageTxtArea.setText("");

		int selectedl = selectedrows.length;

		Vector<Integer> deletedRows = new Vector<>();
		Vector<CaCatalogChangeRec> changeTypes = getChanges();

		// Passed to multipleChange as 1 or 0.
		int localchanged = localChangedChkBox.isSelected() ? 1 : 0;
		boolean completedbool = completedChkBox.isSelected();

		Vector<CaCatalogRec> oaiUpdateVec = new Vector<>();
		Vector<CaCatalogRec> caCatalogVec = new Vector<>();

		for (int i = 0; i < selectedl && !interuptedbool; i++) {
			// Read before the try block so the OAI branches can use it.
			Integer oaiId = (hitListTable.getAt(selectedrows[i])).caCatalogOAIidInt;

			try {
				Integer catIdInt = hitListTable.getAt(selectedrows[i]).catIdInt;
				// Delete uses the loan removal when the completed mode is ticked and removes the
				// catalogue record otherwise; either way the row index is kept so the table can
				// drop it afterwards.
				if (operationTypeint == 5) {
					if (completedbool) {
						ilLoan.deleteMulti(catIdInt, 1);
						deletedRows.add(selectedrows[i]);
					}
					else {
						catRec.delCatRec(catIdInt, 1, true);
						deletedRows.add(selectedrows[i]);
					}
					dbConn.commit();
				}
				else if (operationTypeint == 6 || operationTypeint == 7) {
					// Adding to OAI sends every selected record without an OAI id; removing sends
					// only records that already have one.
					switch (operationTypeint) {
					case 6: 
						oaiUpdateVec.addElement(new CaCatalogRec(catIdInt,null));
						break;
					default:
						if (oaiId != null) {
							oaiUpdateVec.addElement(new CaCatalogRec(catIdInt,oaiId));
						}
					}
				} 
				else if (operationTypeint == 10) {
					if (catIdInt != null) {
						catRec.doIndexNow(catIdInt);	
						dbConn.commit();
					}
				}

				else if (operationTypeint == 9) {
					int selectedRow = hitListTable.getSelectedRows()[i];
					// catalogTypeChoice index minus one addresses caCatTypeOrdTab; the other
					// arguments of updateCatRec are passed as -1, "-1" or null.
					int newCatalogTypeId = (caCatTypeOrdTab.getAt(catalogTypeChoice.getSelectedIndex() - 1)).catalogTypeIdint;
					try {
						catRec.updateCatRec(
								hitListTable.getAt(selectedRow).catIdInt,
								"-1",
								newCatalogTypeId,
								-1,
								-1,
								-1,
								null,
								-1);
						dbConn.commit();
					}
					catch (SQLException sE) {
						updateFailList(hitListTable.getAt(selectedrows[i]),sE.getMessage());
					}
					catch (NumberFormatException nfe) {
						updateFailList(hitListTable.getAt(selectedrows[i]),nfe.getMessage());;
					}
					catch (Exception e) {
						updateFailList(hitListTable.getAt(selectedrows[i]),e.getMessage());
					}
				}
				else if (operationTypeint == 8) {     	    				
					CaFictCon con = new CaFictCon();
					int indexPrem = premChoice.getSelectedIndex();
					int indexOrg = orgChoice.getSelectedIndex();
					// orgChoice and premChoice indexes minus one address orgOrdTab and premOrdTab;
					// without a premises choice the name is empty and the premises id null.
					con.setGeOrgIdInt(orgOrdTab.getKeyAt(indexOrg - 1));

					if (indexPrem > 0) {
						GePremCon gePremCon = premOrdTab.getAt(indexPrem - 1);
						con.setGeOrgPremisesName(gePremCon.nameStr);
						con.setGePremisesIdInt(gePremCon.idint);
					}
					else {
						con.setGeOrgPremisesName("");
						con.setGePremisesIdInt(null);
					}

					con.setCaCatalogIdInt(catIdInt);
					con.setNewMedia(setNewOnFictChkbox.isSelected());
					fict.insert(con);
					dbConn.commit();
				}
				else if (operationTypeint == 12) {
					if (catIdInt != null) {
						// The plain MARC text of the record is checked against the authority
						// suppliers, and the result is stored for that record.
						String marcStr = syFormatMarc.formatMarcStr(catIdInt, 1, false, null);
						updateUnmatchedKeywords(marcStr, catIdInt);	
						dbConn.commit();
					}
				}
				else {
					// Every remaining operation collects the record, with its OAI id when present,
					// for the single multipleChange call after the loop.
					if (oaiId != null) {
						caCatalogVec.add(
								new CaCatalogRec(
										catIdInt,
										oaiId));
					}
					else {
						caCatalogVec.add(
								new CaCatalogRec(
										catIdInt,
										null));
					}
				}
			}
			catch (SQLException sE) {
				updateFailList(hitListTable.getAt(selectedrows[i]),sE.getMessage());
			}
			catch (NumberFormatException nfe) {
				updateFailList(hitListTable.getAt(selectedrows[i]),nfe.getMessage());;
			}
			catch (Exception e) {
				updateFailList(hitListTable.getAt(selectedrows[i]),e.getMessage());
			}
		}

		// Back to the placeholder once the run ends.
		catalogTypeChoice.setSelectedIndex(0);

		// The OAI call returns error log entries, which are matched back to hit rows and added to
		// the failure table; an SQL error shows a dialog and sets the interrupt flag.
		if (operationTypeint == 6) {
			try {
				Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(oaiUpdateVec,1);
				if (retVec != null) {
					updateFailList(retVec);
				}
				dbConn.commit();
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
				interuptedbool = true;
			}
		}
		else if (operationTypeint == 7) {
			try {
				Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(oaiUpdateVec,3);
				if (retVec != null) {
					updateFailList(retVec);
				}
				dbConn.commit();
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
				interuptedbool = true;
			}
		}
		else {
			// These operations already ran per row, so no batch call follows.
			if ((operationTypeint == 5) || (operationTypeint == 8) || operationTypeint == 9 || operationTypeint == 10 || operationTypeint == 12){}
			else {
				try {
					Vector<SyErrorLogCon> retVec = mcAdmin.multipleChange(changeTypes, caCatalogVec, operationTypeint, localchanged);
					//if error occurs then we add this information to failure list.
					if (retVec != null) {
						updateFailList(retVec);
					}
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
					interuptedbool = true;
				}
			}
		}

		if (!interuptedbool) {
			// Deleting by original index would skip rows, because each removal shifts the later
			// rows up by one; subtracting the number already removed corrects this. Saved rows 2,
			// 5 and 7 are deleted as 2, 4 and 5, which holds as long as the indexes are ascending.
			if (operationTypeint == 5) {
				int sizeOfDel = deletedRows.size();
				for (int j=0; j < sizeOfDel; j++) {
					hitListTable.deleteRow(deletedRows.get(j) - j);
				}		     	
			}
			
			//failures were recorded, so the failure tab is enabled and displayed.
			if(failListTable.getNumberOfRows()> 0) {
				try {
					searchTabPnl.setEnabledAt(TAB_FAIL,true);
					searchTabPnl.setSelectedIndex(TAB_FAIL);
				}
				catch (Exception e){}	
			}
			else {
				requestFocusInWindow(hitListTable);
			}
		}
	}
	
	
	
	/**
	 * Applies the chosen operation to all rows of the search result.
	 * If any error occurred then the failed entry is added to the failure list.
	 * In the end of this method the collected records are passed on to the
	 * OAI or multiple change handling, depending on the operation.
	 */
	void updateAll()
	{
		// Like updateCatalogue but over every row of the model, which performAllBtn fills
		// completely first. Here both OAI operations send every record, with or without an OAI id,
		// and after deletes the hit count is lowered by the number removed.
		failListTable.clear();
		failMessageTxtArea.setText("");

		int hitsize = hitListTable.getNumberOfRows();

		Vector<Integer> deletedRows = new Vector<>();
		Vector<CaCatalogChangeRec> changeTypes = getChanges();
		Vector<CaCatalogRec> caCatalogVec = new Vector<>();

		int localchanged = localChangedChkBox.isSelected() ? 1 : 0;
		boolean completebool = completedChkBox.isSelected();

		for (int i = 0; i < hitsize && !interuptedbool; i++) {
			try {
				CaSearchResCon caSearchResCon = hitListTableModel.getAt(i);
				int catIdInt = caSearchResCon.catIdInt;
				Integer catOaiIdInt = caSearchResCon.caCatalogOAIidInt;
				if (operationTypeint == 5) {
					if (completebool) {
						ilLoan.deleteMulti(catIdInt, 1);
						deletedRows.add(i);
					}
					else {
						catRec.delCatRec(catIdInt, 1, true);
						deletedRows.add(i);
					}
					dbConn.commit();
				}
				else if (operationTypeint == 9) {
					int recId = caSearchResCon.catIdInt;
					int newCatalogTypeId = (caCatTypeOrdTab.getAt(catalogTypeChoice.getSelectedIndex() - 1)).catalogTypeIdint;
					catRec.updateCatRec(
							recId,
							"-1",
							newCatalogTypeId,
							-1,
							-1,
							-1,
							null,
							-1);
					dbConn.commit();
				}
				else if (operationTypeint == 10) {
					// Ids of -1 and below are skipped.
					if (catIdInt > -1) {
						catRec.doIndexNow(catIdInt);	
						dbConn.commit();
					}
				}
				else if (operationTypeint == 8) {     	    				
					CaFictCon con = new CaFictCon();
					int indexPrem = premChoice.getSelectedIndex();
					int indexOrg = orgChoice.getSelectedIndex();
					con.setGeOrgIdInt(orgOrdTab.getKeyAt(indexOrg - 1));

					if (indexPrem > 0) {
						GePremCon gePremCon = premOrdTab.getAt(indexPrem - 1);
						con.setGeOrgPremisesName(gePremCon.nameStr);
						con.setGePremisesIdInt(gePremCon.idint);
					}
					else {
						con.setGeOrgPremisesName("");
						con.setGePremisesIdInt(null);
					}

					con.setCaCatalogIdInt(catIdInt);
					con.setNewMedia(setNewOnFictChkbox.isSelected());
					fict.insert(con);
					dbConn.commit();
				}
				else if (operationTypeint == 12) {
					if(caSearchResCon.catIdInt != null) {
						String marcStr = syFormatMarc.formatMarcStr(caSearchResCon.catIdInt, 1, false, null);
						updateUnmatchedKeywords(marcStr, caSearchResCon.catIdInt);
						dbConn.commit();
					}
				}
				else if (catOaiIdInt != null) {
					caCatalogVec.add(
							new CaCatalogRec(
									catIdInt,
									catOaiIdInt));
				}
				else {
					caCatalogVec.add(
							new CaCatalogRec(
									catIdInt,
									null));
				}
			}
			catch (SQLException sE) {
				updateFailList(hitListTableModel.getAt(i), sE.getMessage());
			}
			catch (NumberFormatException nfe) {
				updateFailList(hitListTableModel.getAt(i), nfe.getMessage());
			}
			catch (Exception e) {
				updateFailList(hitListTableModel.getAt(i), e.getMessage());
			}
		}

		// The batch step runs only when no interruption occurred during the loop.
		if (!interuptedbool) {
			if (operationTypeint == 6) {
				try {
					Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(caCatalogVec,1);
					if (retVec != null) {
						updateFailList(retVec);
					}
					dbConn.commit();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			else if (operationTypeint == 7) {
				try {
					Vector<SyErrorLogCon> retVec = oaiCat.insertUpdateOAI(caCatalogVec,3);
					if (retVec != null) {
						updateFailList(retVec);
					}
					dbConn.commit();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
			else if (operationTypeint == 5) {
				int sizeOfDel = deletedRows.size();
				for (int j=0; j < sizeOfDel; j++) {
					hitListTable.deleteRow(deletedRows.get(j) - j);
				}		     	

				// Keeps the count equal to the remaining rows, so paging and get-all do not try to
				// load the deleted hits.
				nbrOfHits -= sizeOfDel;
			}
			else {
				if ((operationTypeint == 8) || operationTypeint == 9 || operationTypeint == 10 || operationTypeint == 12){}
				else {
					try {
						Vector<SyErrorLogCon> retVec = mcAdmin.multipleChange(changeTypes, caCatalogVec, operationTypeint, localchanged);
						//if error occurs then we add this information to failure list.
						if (retVec != null) {
							updateFailList(retVec);
						}
					}
					catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}
			}
		}
	}


	/**
	 * Method for updating the failures list. A copy of the failed catalogue entry
	 * is added to the failure table together with the failure message.
	 * @param caSearchResCon the failed catalogue entry.
	 * @param failureMessage the failure message
	 */
	private void updateFailList(
			CaSearchResCon caSearchResCon,
			String failureMessage) {
		// The failure row is a separate object holding copies of every field, so later changes to
		// the hit list do not change it.
		FailureCaSearchResCon failCon = new FailureCaSearchResCon();
		failCon.rowNoInt = caSearchResCon.rowNoInt;
		failCon.catIdInt = caSearchResCon.catIdInt;
		failCon.catExtIdInt = caSearchResCon.catExtIdInt;
		failCon.titleNoStr = caSearchResCon.titleNoStr;
		failCon.isbnNoStr = caSearchResCon.isbnNoStr;
		failCon.locMarcStr = caSearchResCon.locMarcStr;
		failCon.authorStr = caSearchResCon.authorStr;
		failCon.titleStr = caSearchResCon.titleStr;
		failCon.editionStr = caSearchResCon.editionStr;
		failCon.publishDateStr = caSearchResCon.publishDateStr;
		failCon.illbool = caSearchResCon.illbool;
		failCon.catTypeIdInt = caSearchResCon.catTypeIdInt;
		failCon.linkList = caSearchResCon.linkList;
		failCon.urlList = caSearchResCon.urlList;
		failCon.caCatalogOAIidInt = caSearchResCon.caCatalogOAIidInt;
		failCon.exportAllowedbool = caSearchResCon.exportAllowedbool;
		failCon.caSupplierId = caSearchResCon.caSupplierId;
		failCon.readOrder = caSearchResCon.readOrder;

		failCon.message = failureMessage;

		// Keys run 1, 2, 3 in the order failures arrive.
		int rowNo = failListTable.getNumberOfRows();
		failListTable.addRow((rowNo + 1), failCon);
	}
	
	
	/**
	 * Method for updating the failures list. For each error log entry the matching
	 * row of the search result is added to the failure table with the error message.
	 * @param failVec vector of error log entries
	 */
	private void updateFailList(Vector<SyErrorLogCon> failVec) {
		// Entries without an error id are skipped. Each id is compared with the text form of the
		// catalogue id of every loaded hit row, and only the first matching row is added; an id of
		// "123" matches the row with catalogue id 123.
		for (int i = 0; i < failVec.size(); i++) {
			SyErrorLogCon errorLog = failVec.get(i);
			
			if (errorLog.getErrorIDStr() != null) {
				for(int j = 0; j < hitListTable.getNumberOfRows(); j++) {
					CaSearchResCon caSearchResCon = hitListTableModel.getAt(j);

					if (errorLog.getErrorIDStr().equals(caSearchResCon.catIdInt.toString())) {
						FailureCaSearchResCon failCon = new FailureCaSearchResCon();
						failCon.rowNoInt = caSearchResCon.rowNoInt;
						failCon.catIdInt = caSearchResCon.catIdInt;
						failCon.catExtIdInt = caSearchResCon.catExtIdInt;
						failCon.titleNoStr = caSearchResCon.titleNoStr;
						failCon.isbnNoStr = caSearchResCon.isbnNoStr;
						failCon.locMarcStr = caSearchResCon.locMarcStr;
						failCon.authorStr = caSearchResCon.authorStr;
						failCon.titleStr = caSearchResCon.titleStr;
						failCon.editionStr = caSearchResCon.editionStr;
						failCon.publishDateStr = caSearchResCon.publishDateStr;
						failCon.illbool = caSearchResCon.illbool;
						failCon.catTypeIdInt = caSearchResCon.catTypeIdInt;
						failCon.linkList = caSearchResCon.linkList;
						failCon.urlList = caSearchResCon.urlList;
						failCon.caCatalogOAIidInt = caSearchResCon.caCatalogOAIidInt;
						failCon.exportAllowedbool = caSearchResCon.exportAllowedbool;
						failCon.caSupplierId = caSearchResCon.caSupplierId;
						failCon.readOrder = caSearchResCon.readOrder;

						failCon.message = errorLog.getErrorMessageStr();

						int rowNo = failListTable.getNumberOfRows();
						failListTable.addRow((rowNo + 1), failCon);
						break;
					}
				}
			}
		}
	}

    /**
     * This method returns the changes specified by the user.
     *
     * @returns Vector, containing all the changes, that must be done 'in' the records.
     *          The changes are stored in CaCatalogChangeRec objects (one obj. per change).
     */
    private Vector<CaCatalogChangeRec> getChanges() {
        // One change record per row with a chosen type, holding the change key as text, search
        // type "1" for exact or "2" for contains, the search value and the replacement value, with
        // empty strings for empty fields. Choice index 2 in a row gives the key at position 1 of
        // changeTypesOrdTab.
        CaCatalogChangeRec rec;
        Vector<CaCatalogChangeRec> retVec = new Vector<>();
        if (firstValueChoice.getSelectedIndex() > 0) {
            Integer key = changeTypesOrdTab.getKeyAt(firstValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            if (firstTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            String realStr = "";
            if (firstValueLeftTxtFld.getText().length() > 0) {
                realStr = firstValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (firstValueRightTxtFld.getText().length() > 0) {
                compensateStr = firstValueRightTxtFld.getText();
            }
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        if (secondValueChoice.getSelectedIndex() > 0) {
            Integer key = changeTypesOrdTab.getKeyAt(secondValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            if (secondTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            String realStr = "";
            if (secondValueLeftTxtFld.getText().length() > 0) {
                realStr = secondValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (secondValueRightTxtFld.getText().length() > 0) {
                compensateStr = secondValueRightTxtFld.getText();
            }
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        if (thirdValueChoice.getSelectedIndex() > 0) {
            Integer key = changeTypesOrdTab.getKeyAt(thirdValueChoice.getSelectedIndex() - 1);
            Integer searchType;
            if (thirdTypeChkBox.isSelected()) {
                searchType = 1;
            } else {
                searchType = 2;
            }
            String realStr = "";
            if (thirdValueLeftTxtFld.getText().length() > 0) {
                realStr = thirdValueLeftTxtFld.getText();
            }
            String compensateStr = "";
            if (thirdValueRightTxtFld.getText().length() > 0) {
                compensateStr = thirdValueRightTxtFld.getText();
            }
            rec = new CaCatalogChangeRec(key.toString(), searchType.toString(), realStr, compensateStr);
            retVec.add(rec);
        }
        return retVec;
    }


    /**
     * This method sets or unsets the dateTxtFld, that can build up a dateperiod selection
     *
     * @param    selected (boolean)
     */
    private void setCheckBoxValues(boolean selected) {
        // Ticking unlocks and focuses the date field; the query field is emptied and stays
        // editable only in the without mode. Unticking clears and locks the date field, frees the
        // query field and focuses it.
        if (selected && !dateTxtFld.isEditable()) {
            dateTxtFld.setEditable(true);
            requestFocusInWindow(dateTxtFld);
            enableQueryField(withoutChkBox.isSelected());
        } else if (selected) {
            requestFocusInWindow(dateTxtFld);
            enableQueryField(withoutChkBox.isSelected());
        } else {
            dateTxtFld.setEditable(false);
            dateTxtFld.setText("");
            enableQueryField(true);
            requestFocusInWindow(queryTxtFld);
        }
    }

    /**
     * This method sets the dateTxtFld editable or non editable.
     *
     * @param    value (boolean)
     */
    private void enableDateField(boolean value) {
        // Always empties the date field, so any date typed earlier is lost.
        dateTxtFld.setEditable(value);
        dateTxtFld.setText("");
    }

    /**
     * This method sets the queryTxtFld editable or non editable.
     *
     * @param    value (boolean)
     */
    private void enableQueryField(boolean value) {
        // Always empties the query field as well as changing whether it is editable.
        queryTxtFld.setEditable(value);
        queryTxtFld.setText("");
    }

    /**
     * Unlocks the from/to date fields when searching within a period, otherwise clears and locks them.
     */
    private void enableSearchWithinDates(boolean selected) {
        // Always starts by emptying the single date field and the query field. Ticking unlocks
        // both period fields and the query field; unticking empties and locks the period fields
        // and frees the query field.
        enableDateField(false);
        enableQueryField(false);
        if (selected) {
            fromDateTxtFld.setEditable(true);
            requestFocusInWindow(fromDateTxtFld);
            toDateTxtFld.setEditable(true);
            enableQueryField(true);
        } else {
            fromDateTxtFld.setEditable(false);
            fromDateTxtFld.setText("");
            toDateTxtFld.setText("");
            enableQueryField(true);
            requestFocusInWindow(queryTxtFld);
            toDateTxtFld.setEditable(false);
        }
    }

    private class SymAction implements ActionListener {
        /**
         * Dispatches by source. The search button also resets the change rows, so a new result
         * never starts with leftover change values.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn)
                closeBtn_Action();
            else if (object == addBtn)
                addButtonAction();
            else if (object == delBtn)
                removeButtonAction();
            else if (object == hitListBtn)
                hitListBtn_Action();
            else if (object == searchBtn) {
                searchBtn_Action();
                resetChange2Btn_ActionPerformed();
            } else if (object == catBtn)
                catBtn_Action();
            else if (object == cat2Btn)
                cat2Btn_actionPerformed();
            else if (object == qcatBtn)
                qcatBtn_Action();
            else if (object == qcat2Btn)
                qcat2Btn_actionPerformed();
            else if (object == performBtn)
                performBtn_actionPerformed();
            else if (object == performAllBtn)
                performAllBtn_actionPerformed();
            else if (object == prevBtn)
                prevBtn_actionPerformed();
            else if (object == nextBtn)
                nextBtn_actionPerformed();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == defaultFilterBtn)
                defaultFilterBtn_Action();
            else if (object == getFilterBtn)
                getFilterBtn_ActionPerformed();
            else if (object == saveAsBtn)
                saveAsBtn_ActionPerformed();
            else if (object == getAllHitsBtn)
                getAllHitsBtn_ActionPerformed();
            else if (object == resetChangeBtn)
                resetChangeBtn_ActionPerformed();
            else if (object == resetChange2Btn)
                resetChange2Btn_ActionPerformed();
        }
    }

    private class SymCurrentTab implements ChangeListener {
        /**
         * Forwards each tab change to searchTabPnl_currentTab.
         */
        public void stateChanged(ChangeEvent event) {
            searchTabPnl_currentTab(event);
        }
    }

    private class SymItem implements ItemListener {
        /**
         * Forwards every item event, including deselection, to the handler of its component; the
         * radio and choice handlers do not check the state change and simply recompute.
         */
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == paramChoice)
                paramChoice_ItemStateChanged(event);
            else if (object == formatChoice)
                formatChoice_ItemStateChanged();
            else if (object == valueChoice)
                valueChoice_ItemStateChanged(event);
            else if (object == withoutChkBox)
                withoutChkBox_ItemStateChanged(event);
            else if (object == completedChkBox)
                completedChkBox_ItemStateChanged(event);
            else if (object == withOAIAvailChkBox)
                withOAIChkBox_ItemStateChanged(event);
            else if (object == searchWithinPeriodChkBox)
                searchWithinPeriodChkBox_ItemStateChanged(event);
            else if (object == withUnmatchedKeywordChkBox)
                withUnmatchedKeywordChkBox_ItemStateChanged(event);
            else if (object == addFieldRBtn)
                addFieldRBtn_ItemStateChanged();
            else if (object == updateFieldPartRBtn)
                updateFieldPartRBtn_ItemStateChanged();
            else if (object == delInFieldRBtn)
                delInFieldRBtn_ItemStateChanged();
            else if (object == delFieldRBtn)
                delFieldRBtn_ItemStateChanged();
            else if (object == delCatRBtn)
                delCatRBtn_ItemStateChanged();
            else if (object == addOAIRBtn)
                addOAIRBtn_ItemStateChanged();
            else if (object == removeOAIRBtn)
                removeOAIRBtn_ItemStateChanged();
            else if (object == addFictitiosRBtn)
                addFictitiosRBtn_ItemStateChanged();
            else if (object == catalogRBtn)
                catalogtypeRBtn_ItemStateChanged();
            else if (object == doIndexRBtn)
                doIndexRBtn_ItemStateChanged();
            else if (object == doExportRBtn)
                doExportRBtn_ItemStateChanged();
            else if (object == doUpdateUnmatchedKeywordRBtn)
                doUpdateUnmatchedKeywordRBtn_ItemStateChanged();
            else if (object == doCopyBtn)
                doCopyBtn_ItemStateChanged();
            else if (object == firstValueChoice)
                firstValueChoice_ItemStateChanged();
            else if (object == secondValueChoice)
                secondValueChoice_ItemStateChanged();
            else if (object == thirdValueChoice)
                thirdValueChoice_ItemStateChanged();
            else if (object == firstTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == secondTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == thirdTypeChkBox)
                changeType_ItemStateChanged(event);
            else if (object == orgChoice)
                orgChoice_ItemStateChanged();
            else if (object == catalogTypeChoice)
                catalogTypeChoice_ItemStateChanged();
            else if (object == caExchangeFormatChoice)
                caExchangeFormatChoice_ItemStateChanged();
        }

        /**
         * A real organisation fills and enables the premises choice; the placeholder empties and
         * disables it. Both paths recompute the perform buttons because fictitious holdings depend
         * on the organisation.
         */
        private void orgChoice_ItemStateChanged() {
            int index = orgChoice.getSelectedIndex();
            if (index > 0) {
                fillPremChoice();
                premChoice.setSelectedIndex(0);
                premChoice.setEnabled(true);
            } else if (index == 0) {
                premChoice.removeAllItems();
                premChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
                premChoice.setSelectedIndex(0);
                premChoice.setEnabled(false);
            }
            setEditButtons();
        }
    }

    /**
     * Changing the catalogue type re-checks whether the change-catalogue-type operation may run.
     */
    private void catalogTypeChoice_ItemStateChanged() {
        setEditButtons();
    }

    /**
     * Changing the exchange format re-checks whether export may run.
     */
    private void caExchangeFormatChoice_ItemStateChanged() {
        setEditButtons();
    }

    private class SymText implements DocumentListener {
        /**
         * The field this listener was attached to, compared by identity to choose its handler.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
            if (parentComponent == queryTxtFld)
                queryTxtFld_TextValueChanged();
            else if (parentComponent == dateTxtFld)
                dateTxtFld_TextValueChanged();
            else if (parentComponent == firstValueLeftTxtFld)
                firstValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == secondValueLeftTxtFld)
                secondValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == thirdValueLeftTxtFld)
                thirdValueLeftTxtFld_TextValueChanged();
            else if (parentComponent == firstValueRightTxtFld)
                firstValueRightTxtFld_TextValueChanged();
            else if (parentComponent == secondValueRightTxtFld)
                secondValueRightTxtFld_TextValueChanged();
            else if (parentComponent == thirdValueRightTxtFld)
                thirdValueRightTxtFld_TextValueChanged();
            else if (parentComponent == fromDateTxtFld)
                fromDateTxtFld_TextValueChanged();
            else if (parentComponent == toDateTxtFld)
                toDateTxtFld_TextValueChanged();
        }


        /**
         * Insertions and removals are treated the same: both re-validate the field's text.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Attribute-only changes do not alter the text, so they are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) { }
    }

    private class SymFocus extends FocusAdapter {
        /**
         * Temporary focus loss leaves the selection alone; only a lasting loss clears it.
         */
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                if (!event.isTemporary())
                    queryTxtFld_LostFocus();
            } else if (object == dateTxtFld) {
                if (!event.isTemporary())
                    dateTxtFld_LostFocus();
            }
        }

        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                queryTxtFld_GotFocus();
            } else if (object == dateTxtFld) {
                dateTxtFld_GotFocus();
            }
        }
    }
    
    /**
     * Handle the reaching of the end-event on hitMList.
     */
    private class EndListener implements EndEventListener {
        public void endReached(EndEvent event) {
            Object object = event.getSource();
            // A page is fetched only when the table is not empty and still holds fewer rows than
            // the hit count.
            if (object == hitListTable) {
                if (  // if more hits remain to be read from the database
                    (hitListTable.getNumberOfRows() > 0) &&
                    (nbrOfHits > hitListTable.getNumberOfRows())) {
                    hitMList_EndEvent(true);
                }
            }
        }
    }
    
    /**
     * Handle hyperlinks on HTML text.
     */
    private class CatRecordPaneHyperlinkListener
        implements HyperlinkListener {
        /**
         * Links whose description starts with the {WWW} prefix open the browser with the rest of
         * the text, that is the description without its first five characters. Any other link is
         * URL-decoded, stripped of '?', put into the query field and searched at once; "a%20b"
         * becomes the query "a b".
         */
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String queryStr = e.getDescription();
                if (queryStr != null) {
                    if (queryStr.startsWith("{WWW}")) { // open browser
                        try {
                            GlobalInfo.launchBrowser
                                (queryStr.substring(5), false);
                        } catch (BTJBrowserException e2) {
                          logger.error("Failed to launch browser.", e2);
                        }
                    } else { // do a search on the string
                        try {
                        	queryTxtFld.setText(URLDecoder.decode(queryStr,"UTF-8").replace("?",""));
                        } catch (UnsupportedEncodingException e1) {
                            logger.error(e1.getMessage());
                        }
                        searchTabPnl.setSelectedIndex(TAB_SEARCH);
                        searchBtn.doClick();
                    }
                }
            }
        }
    }    
    
    private void getFilterBtn_ActionPerformed() {
        // Modal; the dialog answers through getFilterCallback, deleteFilterCallback and
        // updateFilterCallback.
        getFilterDlg = new GetFilterJDialog(this, true, paramTypeGroupsOrdTab);
        getFilterDlg.setVisible(true);
    }
    
    private void saveAsBtn_ActionPerformed(){
        // Modal; the dialog answers through saveFilterCallback.
        saveFilterDlg = new SaveFilterJDialog(this, true, paramTypeGroupsOrdTab);
        saveFilterDlg.setVisible(true);
    }    
    
    void addToSaveString(StringBuilder s, int settingId, int settingType, int param) {
       // Appends one setting as "id,type,value;". For example, setting 27, type 4 and value 5 add
       // "27,4,5;".
       s.append(settingId);
       s.append(",");
       s.append(settingType);
       s.append(",");
       s.append(param);
       s.append(";");
    }
    
    void addToSaveString(StringBuilder s, int settingId, int settingType, String param) {
        s.append(settingId);
        s.append(",");
        s.append(settingType);
        s.append(",");
        s.append(param);
        s.append(";");
     }    
    
    void saveBtn_Action() {
        // Walks the parameter types and serialises every selected value into one string, then
        // stores it as the settings of the current group. Organisation and availability values use
        // type 1 for organisations and 2 for premises, and a range is stored only when both ends
        // are set, joined with "--".
        setWaitCursor();
        displayMsg(this, savingSettingsStr);
        StringBuilder sB = new StringBuilder();
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamCon c = it.next();
            if (c.syExpSettingIdInt.equals(24)) {
                if (orgOrdTable != null) {
                    Iterator<CaDeptCon> iter = orgOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 24, 1,  caDeptCon.getId());
                    }
                }

                if (premOrdTable != null) {
                    Iterator<CaDeptCon> iter = premOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 24, 2, caDeptCon.getId());
                    }
                }
                
            } else if (c.syExpSettingIdInt.equals(33)) {

                if (catalogContainer != null) {
                    Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
                    while (iter.hasNext()) {
                        CatalogTypeCon catalogTypeCon = iter.next();
                        addToSaveString(sB, 33, 10, (Integer)catalogTypeCon.catalogTypeIdint);
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(34)) {

                if (litCatContainer != null) {
                    Iterator<CaLitCatCon> iter = litCatContainer.getValues();
                    while (iter.hasNext()) {
                        CaLitCatCon caLitCatCon = iter.next();
                        addToSaveString(sB, 34, 11, caLitCatCon.caLitCatIdInt);
                }
            }            

            } else if (c.syExpSettingIdInt.equals(27)) {

                if (mediaTypeOrdList != null) {
                    Iterator<Integer> iter = mediaTypeOrdList.getValues();
                    while (iter.hasNext()) {
                        Integer id =  iter.next();
                        addToSaveString(sB, 27, 4, id.intValue());
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(29)) {

                if (ageOrdList != null) {
                    Iterator<String> iter = ageOrdList.getValues();
                    while (iter.hasNext()) {
                        String ageCode =  iter.next();
                        addToSaveString(sB, 29, 6, ageCode);
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(25)) {

                if (locOrdTable != null) {
                    Iterator<CaDeptCon> iter = locOrdTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 25, 3, caDeptCon.getId());
                    }
                } 
                
            } else if (c.syExpSettingIdInt.equals(31)) {

                if (publTypeOrdList != null) {
                    Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 31, 8, caDeptCon.getId());
                    }
                }                
                
            } else if (c.syExpSettingIdInt.equals(28)) {

                if (langOrdList != null) {
                    Iterator<String> iter = langOrdList.getValues();
                    while (iter.hasNext()) {
                        String langId =  iter.next();
                        addToSaveString(sB, 28, 5, langId);
                    }
                }
                
            } else if (c.syExpSettingIdInt.equals(36)) {

                if (availOrgTable != null) {
                    Iterator<CaDeptCon> iter = availOrgTable.getValues();
                    while (iter.hasNext()) {
                        CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB, 36, 1,  caDeptCon.getId());
                    }
                }
                    
                if (availPremTable != null) {
                    Iterator<CaDeptCon> iter2 = availPremTable.getValues();
                    while (iter2.hasNext()) {
                        CaDeptCon caDeptCon = iter2.next();
                        addToSaveString(sB, 36, 2, caDeptCon.getId());
                    }
                }


            } else if (c.syExpSettingIdInt.equals(30)) {
                if (fromPublishDate != null && toPublishDate != null) {
                    String valueStr = fromPublishDate + "--" + toPublishDate;
                    addToSaveString(sB, 30, 7, valueStr);
                }
                
            } else if (c.syExpSettingIdInt.equals(37)) {
                if (fromPurchasesDate != null && toPurchasesDate != null) {
                    String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
                    addToSaveString(sB, 37, 9, valueStr);
                }
                
                
            } else if (c.syExpSettingIdInt.equals(38)) {
                if (fromCreationDate != null && toCreationDate != null) {
                    String valueStr  = fromCreationDate + "--" + toCreationDate;
                    addToSaveString(sB, 38, 9, valueStr);
                }     

                
                
            } else if (c.syExpSettingIdInt.equals(39)) {
                if (fromModificationDate != null && toModificationDate != null) {
                    String valueStr = fromModificationDate + "--" + toModificationDate;
                    addToSaveString(sB, 39, 9, valueStr);
                }

            }
        }
        
        // After a successful save, the groups are reloaded, the filter buttons refreshed and the
        // tree marked unchanged; on error the status message is cleared.
        try {
            searchParam.setDefaultSettings(sB.toString());
            dbConn.commit();
            
            fillParamTypeGroupsOrdTab();
            defaultFilterBtn.setEnabled(haveStandardFilter);
            getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size()>0);
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;
            displayMsg(this, settingsSavedStr);
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }
        setDefaultCursor();
    }
    
    void defaultFilterBtn_Action() {
        // If several groups carry the default flag, the last one found wins. Without any, fillTree
        // receives null and does nothing.
        Integer defaultGroupId = null;
        String expSettingGroupName = null;
        Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext()) {
            CaAdvSearchParamGroupCon c= it.next();
            if(c.defaultGroup) {
                defaultGroupId = c.expSettingGroupId;
                expSettingGroupName = c.expSettingGroupName;
            }
        }
        rootNodeName = expSettingGroupName;
        clearTree();
        fillTree(defaultGroupId);
    }

    /*
     * Fill the search tree with search parameters.
     */
    void fillTree(Integer expSettingGroupId) {
        
        // A null group id leaves the tree as it is.
        if (expSettingGroupId==null) {
           return;
        }

            setWaitCursor();
            createRootNode();
  
            try {
            // Replays every stored setting through the same add methods used interactively. Names
            // are looked up from the ids: organisation and availability values are tried first as
            // organisations and then as premises. SQL errors are shown, any other error is only
            // logged, and the save buttons are reset only when loading got through.
            OrderedTable<Integer, CaUserExpSettingCon> expSetting = searchParam.getSettingsOrdTab(expSettingGroupId);
            String valueStr = null;
            Iterator <CaUserExpSettingCon> iter = expSetting.getValues();            
            while (iter.hasNext()) {
                CaUserExpSettingCon userSetting = iter.next();
                Integer type = userSetting.getSyExpSettingId();
                int index = paramTypesOrdTab.indexOf(type);
                CaAdvSearchParamCon pCon = paramTypesOrdTab.get(type);

                String paramTypeStr = pCon.nameStr;
                if (type.intValue() == 24) {
                    valueStr = orgValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    if (valueStr == null) {
                        valueStr = premValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    } 
                    addOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 36) {
                    valueStr = orgValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    if (valueStr == null) {
                        valueStr = premValuesICNTab.getNameById((Integer) userSetting.getParamValue());
                    }                    
                    addAvailId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 25) {
                    valueStr = locICNTab.getNameById((Integer) userSetting.getParamValue());
                    addLocationNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 27) {
                    valueStr = mediaTypeICNTab.getNameById((Integer) userSetting.getParamValue());
                    addMediaNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 28) {
                    valueStr = langICNTab.getNameById((String) userSetting.getParamValue());
                    addLangNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 29) {
                    valueStr = ageGroupOrdTab.get((String) userSetting.getParamValue());
                    addAgeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 30) {
                    valueStr = (String) userSetting.getParamValue();
                    addPublishDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 37) {
                    valueStr = (String) userSetting.getParamValue();
                    addPurchaseDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 38) {
                    valueStr = (String) userSetting.getParamValue();
                    addCreationDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 39) {
                    valueStr = (String) userSetting.getParamValue();
                    addModificationDate(index,paramTypeStr,valueStr);
                } else if (type.intValue() == 31) {
                    valueStr = publTypeICNTab.getNameById((Integer) userSetting.getParamValue());
                    addPublTypeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 33) {
                    CatalogTypeCon catalogTypeCon = caCatTypeOrdTab.get((Integer) userSetting.getParamValue());
                    valueStr = catalogTypeCon.nameStr;
                    addCatTypeNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 34) {
                    CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get((Integer) userSetting.getParamValue());
                    valueStr = caLitCatCon.nameStr;
                    addLitCatNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                }
                logger.info("LEAF "+valueStr);
       
                }
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;

            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                logger.warn(e);
            }

            if (getParentFrame() != null) {
                displayMsg(this, "");
            }
        delBtn.setEnabled(false);
        setDefaultCursor();
    }

    void closeBtn_Action() {
        // The flag also stops a running update loop before its next row.
        interuptedbool = true; // interupt search
        setWaitCursor();
        if (canClose()) {
            close();
        }
        setDefaultCursor();
    }

    private List<CaSearchResCon> doGetHitList() {
        // In the normal mode the first page is read from the server with the current organisation,
        // premises and location codes, and stored for later. In the special modes the stored full
        // result is reused. Errors 28 and 31 come from a killed session and are only logged; every
        // path that fails returns null.
        List<CaSearchResCon> aList = null;
        if ((withoutChkBox.isSelected() == false) 
            && (completedChkBox.isSelected() == false)
            && (withOAIAvailChkBox.isSelected() == false)
            && (searchWithinPeriodChkBox.isSelected() == false)
            && (withUnmatchedKeywordChkBox.isSelected() == false)) {                
            try {
                aList = search.getSearchResult(getOrgPremCodes(), getPremCodes(),
                                               getLocCodes());
            } catch (SQLException e) {
                if (e.getErrorCode() == 28) {
                    logger.info("Session killed successfully");
                } else if (e.getErrorCode() == 31) {
                    logger.info("Session marked for kill");
                } else {
                    displayExceptionDlg(e);
                }
                return null;
            }
            setHitResult(aList);
        } else {
            aList = getHitResult();
        }
        return aList;
    } 

	void hitListBtn_Action(){

		// The fetch runs on a worker so the cancel control stays usable.
		busyPnl.setText(getHitListStr);
		busyPnl.start(true);

		removeDefaultBtn();

		//	Start db in thread:
		SwingWorker<List<CaSearchResCon>, Object> worker
				= new SwingWorker<List<CaSearchResCon>, Object>(){
			//  do action
			@Override
			protected List<CaSearchResCon> doInBackground(){
				return doGetHitList();
			}

			//  Update GUI with result here, i.e. list or error message
			@Override
			protected void done(){

				// On cancel the running database session is killed from a new connection and the
				// hit-list button is disabled.
				if ( this.isCancelled() )
				{
					// Cancelled listing of hits.

					//	Create new connections for the search bean.
					try
					{
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					hitListBtn.setEnabled( false );
					requestFocusInWindow( queryTxtFld );
				}
				else {
					try {
						// Success replaces the table, enables the other tabs, opens the hit list
						// and selects the first row when there is one.
						fillHitList(get(), 0);
						searchTabPnl.setEnabledAt(TAB_HITLIST, true);
						searchTabPnl.setEnabledAt(TAB_RECORD, true);
						searchTabPnl.setEnabledAt(TAB_FAIL, true);
						searchTabPnl.setSelectedIndex(TAB_HITLIST);
						if ( hitListTable.getNumberOfRows() > 0)
							hitListTable.changeSelection( 0, 0 );
						requestFocusInWindow( hitListTable );
					} catch (InterruptedException e) {
						displayExceptionDlg(e);
					} catch (ExecutionException e) {
						displayExceptionDlg(e);
					}
				}

				busyPnl.stop();
			}
		};

		busyPnl.setworker(worker);
		worker.execute();
	}

	private int doSearch(){
		// Returns the hit count of the active mode. In the normal mode, keys made of the history
		// marker and a number are replaced by their stored queries in parentheses, and the result
		// is then stored as the next history entry.
		int hits = 0;

		// The without and completed modes use the single date field; the without mode also uses
		// the query text and the catalogue type limit.
		if ( withoutChkBox.isSelected()  ||  completedChkBox.isSelected() )	{
			Date inDate = dateTxtFld.getDate();
			try {
				if ( withoutChkBox.isSelected() )
				{
					String queryStr  = queryTxtFld.getText().trim();

					setHitResult( search.getAllWithoutCopyAndOrder( inDate, getCatType(), queryStr ) );
					hits =  search.getNbrOfCopyWithoutOrderInt();
				}
				else
				{
					setHitResult( search.getAllCompletedIl( inDate ) );
					hits = search.getNbrOfCompletedIl();
				}
			}
			catch ( SQLException sE ) {
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				if (sE.getErrorCode() == 28 )
					logger.info( "Session killed successfully" );
				else if (sE.getErrorCode() == 31 )
					logger.info( "Session marked for kill" );
				else {
					logger.debug( "Err: " + sE );
					displayExceptionDlg( sE );
				}
			}
		}
		else if ( withOAIAvailChkBox.isSelected() )	{
			try {
				setHitResult( search.getAllWithOAI() );
				hits = search.getNbrOfWithOAI();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else if ( searchWithinPeriodChkBox.isSelected() )
		{
			try
			{
				String queryStr  = queryTxtFld.getText().trim();

				Date fromDate = fromDateTxtFld.getDate();
				Date toDate   = toDateTxtFld.getDate();

				setHitResult( search.getAllWithinPeriod( fromDate, toDate, getCatType(), queryStr ) );
				hits = search.getNbrOfHits();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else if ( withUnmatchedKeywordChkBox.isSelected() )
		{
			try
			{

				String queryStr  = queryTxtFld.getText().trim();

				Date fromDate = fromDateTxtFld.getDate();
				Date toDate   = toDateTxtFld.getDate();

				setHitResult( search.getAllWithUnmatchedKeyword( fromDate, toDate, getCatType(), queryStr )	);
				hits = search.getNbrOfHits();
			}
			catch ( SQLException sE ) {
				logger.debug( "Err: " + sE );
				setDefaultCursor();
				requestFocusInWindow( searchBtn );
				displayExceptionDlg( sE );
			}
		}
		else {
			String queryStr  = queryTxtFld.getText().trim();

			int start, stop;
			// Example: with the stored entry for key 1 being "cat", the input "(key 1) AND dog"
			// keeps the empty prefix, finds the space after the key, appends "(cat)" and then "
			// AND dog", giving "(cat) AND dog". A key whose stored query is unknown adds nothing.
			start = queryStr.indexOf( "\u00a7" );
			//	Include the initial part of the query string.
			StringBuilder qSB = new StringBuilder();
			if ( start == -1 )
				qSB.append( queryStr );
			else
				qSB.append( queryStr.substring( 0, start ));

			String oldQueryStr;
			while ( start != -1) {
				stop = queryStr.indexOf( " ", start );
				if ( stop != -1 )
				{
					oldQueryStr =
							queryOrdTab.get( queryStr.substring( start, stop ) );
					//	Enclose the former query packet in parentheses ...
					if ( oldQueryStr != null )
					{
						qSB.append( "(" + oldQueryStr + ")" );
					}

					//	Continue to find other query keys in the query string.
					start = queryStr.indexOf( "\u00a7", stop );

					//	Add the query packet separator.
					if ( start == -1 )
						qSB.append( queryStr.substring( stop ));
					else
						qSB.append( queryStr.substring( stop, start ));
				} else {
					// A key at the very end of the string has no following space, so it is looked
					// up to the end and the scan ends.
					oldQueryStr =
							queryOrdTab.get( queryStr.substring( start ));
					if ( oldQueryStr != null )
					{
						qSB.append( "(" + oldQueryStr + ")" );
					}
					start = -1;
				}
			}

			//	Add the new query to the table.
			nbrOfQueries += 1;
			String tStr = "\u00a7" + String.valueOf( nbrOfQueries );
			queryOrdTab.put( tStr, qSB.toString() );

			//	Do the query.
			if ( qSB.toString().length() == 0 ) {
				setDefaultCursor();
				displayInfoDlg( getString( "txt_old_query_not_found" ) );
				requestFocusInWindow( queryTxtFld );
			}
			else {
				try {
					tempQuery = qSB.toString();
					// Every limit in the tree is sent as a comma list or null.
					hits = search.submitQuery( tempQuery, getCatType(),
							getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(),
							getLang(), getAgeGroup(), getFromDate(), getToDate(),
							getPublTypes(), null, null, getAvailableCodes(),
							getFromPurchasesDate(), getToPurchasesDate(),
							getFromCreationDate(), getToCreationDate(),
							getFromModificationDate(), getToModificationDate(), getDevLocationMarc() );
				}
				catch ( SQLException sE ) {
					logger.debug( "Err: " + sE );
					setDefaultCursor();
					nbrOfQueries -= 1;
					requestFocusInWindow( searchBtn );
					displayExceptionDlg( sE );
				}
			}
		}
		return hits;
	}

	void searchBtn_Action() {

		// Clears the previous result and the change inputs before the search starts on a worker.
		busyPnl.setText(searchStr);
		busyPnl.start(true);

		clearLists();
		hitListTable.setAutoCreateRowSorter(false);
		clearEditValues();

		//	Start search in thread:
		SwingWorker<Integer, Object> worker
				= new SwingWorker<Integer, Object>(){
			//  do action
			@Override
			protected Integer doInBackground() throws Exception {
				return doSearch();
			}

			//  Update GUI with result here, i.e. counting result message
			@Override
			protected void done(){

				// Cancelling kills the database session from a new connection and returns to the
				// search tab with the other tabs disabled.
				if ( this.isCancelled() )
				{
					// Cancelled search.

					//	Create new connections for the search bean.
					try
					{
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					searchTabPnl.setEnabledAt( TAB_SEARCH, true);
					searchTabPnl.setEnabledAt( TAB_HITLIST, false);
					searchTabPnl.setEnabledAt( TAB_RECORD, false);
					searchTabPnl.setEnabledAt( TAB_FAIL, false);
					hitListBtn.setEnabled( false );
					requestFocusInWindow( queryTxtFld );
					searchTabPnl.setSelectedIndex(TAB_SEARCH);
				}
				else {
					try
					{
						// A failed result is only logged, and the previous hit count is kept.
						nbrOfHits = get();
					}
					catch( Exception ex ){
						logger.error( ex );
					}

					if (withoutChkBox.isSelected()) {
						String outStr = getString( "lbl_chkbx_without_copy_and_order" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + dateTxtFld.getText() + ": " + nbrOfHits + '\n');
					} else if (completedChkBox.isSelected()) {
						String outStr = getString( "lbl_chkbx_completed_il" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + dateTxtFld.getText() + ": " + nbrOfHits + '\n');
					} else if (withOAIAvailChkBox.isSelected()) {
						String outStr = getString( "lbl_oai" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ": " + nbrOfHits + '\n');
					} else if (searchWithinPeriodChkBox.isSelected()) {
						String outStr = getString( "lbl_search_within_dates" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + fromDateTxtFld.getText() + " - " + toDateTxtFld.getText() + ": " + search.getNbrOfHits() + '\n');
					} else if (withUnmatchedKeywordChkBox.isSelected()) {
						String outStr = getString( "txt_unauthorized_concepts" );
						resultTxtArea.setText(resultTxtArea.getText() + ' ' + outStr + ' ' + fromDateTxtFld.getText() + " - " + toDateTxtFld.getText() + ": " + search.getNbrOfHits()  + '\n');
					}
					else
					{
						// The normal mode logs the history key, the expanded query and the hit
						// count, for example a key, "(cat) AND dog" and 17.
						String tStr = "\u00a7" + String.valueOf( nbrOfQueries );

						resultTxtArea.setText( resultTxtArea.getText() + tStr + ' ' + tempQuery + ": " + nbrOfHits + '\n' );
					}
					resultTxtArea.setCaretPosition( resultTxtArea.getText().length() );
					presentHit();
				}

				busyPnl.stop();
				busyPnl.setText("");
			}
		};

		busyPnl.setworker(worker);
		worker.execute();
	}

	private void presentHit() {
		// Exactly one hit is shown at once: the row is loaded, selected and the hit list opened.
		// Several hits make the hit-list button the default action so the user loads the list; no
		// hits disables that path.
		if (nbrOfHits == 1) {
			try {
				displayMsg( this, getCatRecStr );
				searchTabPnl.setEnabledAt( TAB_HITLIST, true );
				searchTabPnl.setEnabledAt( TAB_RECORD, true );
				searchTabPnl.setEnabledAt( TAB_FAIL, true );

				if (withoutChkBox.isSelected()
						|| completedChkBox.isSelected()
						|| withOAIAvailChkBox.isSelected()
						|| searchWithinPeriodChkBox.isSelected()
						|| withUnmatchedKeywordChkBox.isSelected() ) {
					fillHitList(getHitResult(), 0);
				}
				else {
					List<CaSearchResCon> aList =
							search.getSearchResult( getOrgPremCodes(),
									getPremCodes(), getLocCodes() );
					setHitResult( aList );
					fillHitList( aList, 0 );
				}
				try {
					hitListTable.changeSelection( 0, 0 );
				} catch ( Exception e ) {
					logger.debug( "Err: " + e );
					displayInfoDlg( getString( "txt_curr_catrec_not_indexed" ) );
				}

				currentSelectionint = hitListTable.getSelectedRows();
				searchTabPnl.setSelectedIndex(TAB_HITLIST);
			} catch ( SQLException sE ) {
				displayExceptionDlg( sE );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		} else if ( nbrOfHits > 0 ) {
			hitListBtn.setEnabled( true );
			setDefaultBtn( hitListBtn );
			try {
				searchTabPnl.setEnabledAt( TAB_HITLIST, true );
				searchTabPnl.setEnabledAt( TAB_RECORD, false );
				searchTabPnl.setEnabledAt( TAB_FAIL, false );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		} else {
			hitListBtn.setEnabled( false );
			try {
				searchTabPnl.setEnabledAt( TAB_HITLIST, false );
				searchTabPnl.setEnabledAt( TAB_RECORD, false );
				searchTabPnl.setEnabledAt( TAB_FAIL, false );
			} catch ( Exception e ) {
				displayExceptionDlg( e );
			}
		}

		displayMsg( this, "" );

		// Focus goes to the date field in the date-based modes and to the query field otherwise,
		// with the text selected for retyping.
		if ( !( withoutChkBox.isSelected() ) &&
				!( completedChkBox.isSelected() ) ) {
			//	Switch focus to query text field.
			requestFocusInWindow( queryTxtFld );

			//	mark all text in query text field
			queryTxtFld.selectAll();
		} else {
			requestFocusInWindow( dateTxtFld );
			dateTxtFld.selectAll();
		}
	}

	List<CaSearchResCon> getHitResult()
	{
		return hitResultAList;
	}

	private void setHitResult( List<CaSearchResCon> hitResultAList )
	{
		// Stores its own copy, so later changes to the given list do not affect it.
		this.hitResultAList = new ArrayList<CaSearchResCon>(hitResultAList);
	}

	void hitListTable_actionPerformed() {
		// Enter on the hit list shows the first selected record; opening the record tab loads it.
		try {
			currentSelectionint = hitListTable.getSelectedRows();
			currentRecint       = 0;
			searchTabPnl.setSelectedIndex(TAB_RECORD);
		} catch ( Exception e ) {
			logger.debug( "Err: " + e );
			displayExceptionDlg(e);
		}
	}

	void failListTable_actionPerformed() {
		// Selecting the matching hit row first makes the record tab show the failed record.
		failList_itemStateChanged();

		try {
			currentSelectionint = hitListTable.getSelectedRows();
			currentRecint       = 0;
			searchTabPnl.setSelectedIndex(TAB_RECORD);
		} catch ( Exception e ) {
			logger.debug( "Err: " + e );
			displayExceptionDlg(e);
		}
	}

	void catBtn_Action() {
		// Opens the full cataloguing window for the record being viewed; the reference lets
		// canClose consult it and killChild clears it.
		setWaitCursor();
		try {
			catRecFrame =
					(CataloguingRecordFrame) createFrame( this,
							"se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
			catRecFrame.setCatalogRecId
					( hitListTable.getAt( getCurrentselectionForCataloguing() ).catIdInt);
			catRecFrame.setVisible( true );
		} catch ( BTJCreateFrameException bE ) {
			logger.warn( bE );
			displayExceptionDlg( bE );
		}
	}

	void cat2Btn_actionPerformed() {
		// Opens the failed record selected in the failure table.
		setWaitCursor();
		try {
			catRecFrame =
					(CataloguingRecordFrame) createFrame( this,
							"se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
			catRecFrame.setCatalogRecId
					( failListTable.getSelectedObject().catIdInt );
			catRecFrame.setVisible( true );
		} catch ( BTJCreateFrameException bE ) {
			logger.warn( bE );
			displayExceptionDlg( bE );
		}
	}

	void qcatBtn_Action(){
		// Opens quick cataloguing for the record being viewed.
		setWaitCursor();
		try {
			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this,
					"se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
			qCatRecordFrame.setCatRec(hitListTable.getAt( getCurrentselectionForCataloguing() ).catIdInt.intValue());
			qCatRecordFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			logger.warn(bE);
			displayExceptionDlg(bE);
		} catch ( UpdateCatalogException uE ){
			logger.warn( uE );
			displayExceptionDlg( uE );
		}
	}

	void qcat2Btn_actionPerformed(){
		setWaitCursor();
		try {
			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this,
					"se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
			qCatRecordFrame.setCatRec(failListTable.getSelectedObject().catIdInt.intValue());
			qCatRecordFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			logger.warn(bE);
			displayExceptionDlg(bE);
		}catch ( UpdateCatalogException uE ){
			logger.warn( uE );
			displayExceptionDlg( uE );
		}
	}
	
	/**
	 * Catch click on Perform one operation button.
	 */
	void performBtn_actionPerformed(){		
		// Export and copy have their own confirmation and worker. Every other operation asks for
		// confirmation with the number of selected rows and then runs updateCatalogue on a worker,
		// after which doFinished restores the controls.
		if ( operationTypeint == 11){
			exportAll = false;
			do_export();
		}else if (operationTypeint == 13){
			do_copy(false);
		}else{
			
			int[] selectedrows = hitListTable.getSelectedRows();
			int selectedl = selectedrows.length;
					
			String changeMultipleCopies = getString("txt_change_multiple_catalog", Integer.toString(selectedl)); 
			if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}
			
				//Perform the operation on the selected hits
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					
					protected Object doInBackground() throws Exception {
						busyPnl.setText(pleaseWaitStr);
						busyPnl.start(false);
						
						setWaitCursor();
						performAllBtn.setEnabled(false);
						performBtn.setEnabled(false);
						try {
							//deactivate other tabs when doing Perform 
							searchTabPnl.setEnabledAt(TAB_SEARCH, false);
							searchTabPnl.setEnabledAt(TAB_RECORD, false);
							searchTabPnl.setEnabledAt(TAB_FAIL, false);					
						}catch(Exception e){
							displayExceptionDlg(e);
							doFinished(false);
							return null;
						}

						updateCatalogue();
						return null;
					}
					
					protected void done(){
						busyPnl.stop();
						setDefaultCursor();
						doFinished(true);
					}				
				};
				
				worker.execute();
			}				
		}

	
	/**
	 * Catch click on Perform all operations button.
	 */
	void performAllBtn_actionPerformed(){
		// The confirmation quotes the full hit count; the worker first loads every remaining page
		// and only then applies updateAll.
		int hitsize = nbrOfHits;
		
		if ( operationTypeint == 11){
			exportAll = true;
			do_export();
		}else if (operationTypeint == 13){
			do_copy(true);
		}else{			
			String changeMultipleCopies = getString("txt_change_multiple_catalog", Integer.toString(hitsize)); 
			if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
				return;
			}

				//Fetch all hits and perform the operation on them
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					
					protected Object doInBackground() throws Exception {
						busyPnl.setText(pleaseWaitStr);
						busyPnl.start(false);
						
						setWaitCursor();
						performAllBtn.setEnabled(false);
						performBtn.setEnabled(false);
						try {
							//deactivate other tabs when doing Perform
							searchTabPnl.setEnabledAt(TAB_SEARCH, false);
							searchTabPnl.setEnabledAt(TAB_RECORD, false);
							searchTabPnl.setEnabledAt(TAB_FAIL, false);					
						}catch(Exception e){
							displayExceptionDlg(e);
							doFinished(false);
							return null;
						}
						
						setWaitCursor();

						if ( hitListTable.getNumberOfRows() < nbrOfHits){
							while (nbrOfHits > hitListTable.getNumberOfRows()) { 											
								hitMList_EndEvent(false);
							}			
							hitListTable.changeSelection(0,0);
						}	
						
						updateAll();

						return null;
					}
					
					protected void done(){
						busyPnl.stop();
						setDefaultCursor();
						doFinished(true);
					}				
				};
				
				worker.execute();				
			}			
	}

	
	/**
	 * Cleanup when an operation is finished
	 */
	void doFinished(boolean showMessage) {
		// Re-enables both perform buttons and the locked tabs. With showMessage, the completion
		// text depends on the operation; failures then open the failure tab with its first row
		// selected.
		performAllBtn.setEnabled(true);
		performBtn.setEnabled(true);

		try {
			searchTabPnl.setEnabledAt(TAB_SEARCH, true);
			searchTabPnl.setEnabledAt(TAB_RECORD, true);
			searchTabPnl.setEnabledAt(TAB_FAIL, true);
		} catch (Exception e) {
			displayExceptionDlg(e);
		}
		if (showMessage) {
			
			if ( operationTypeint == 8 
				 || operationTypeint == 6
				 || operationTypeint == 7
				 || operationTypeint == 12){
			
				displayInfoDlg(getString("txt_multiple_change_catalogue_completely_done"));	
				
			}else if ( operationTypeint == 10){
			
				displayInfoDlg(getString("txt_do_index_done"));	
				
			}else if ( operationTypeint == 11){
				
				displayInfoDlg(getString("txt_export_done"));	
				
			}else if ( operationTypeint == 13){
				
				displayInfoDlg(getString("txt_copy_done"));	
			
			}else			
				displayInfoDlg(getString("txt_multiple_change_catalogue_done"));	
		}

		if (failListTable.getNumberOfRows() > 0) {
			try {
				searchTabPnl.setSelectedIndex(TAB_FAIL);
				if (failListTable.getNumberOfRows() > 0){
					failListTable.changeSelection(0, 0);
				}

				requestFocusInWindow(failListTable);
			} catch (Exception e) {
				displayExceptionDlg(e);
			}
		} else {
			requestFocusInWindow(hitListTable);
		}

	}//end doFinished

	private void setOutputFile(Integer fileformat){		
		// Suggests a name of the form Export_ followed by year, month, day, hour and minute, with
		// the extension of the chosen format, in the user's document directory; a cancelled dialog
		// leaves outputFile null.
		String fileName = "Export";
		String fileNameExtension = "txt";
		
		//1 = MARC21, 2 = MARCXML, 3 = text
		switch(fileformat) {
		case 1:
			fileNameExtension = "mrc";
			break;
		case 2:
			fileNameExtension = "xml";
			break;
		case 3:
			fileNameExtension = "txt";
			break;
		}
		
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
		fileName += "_" +dateFormatter.format(new Date())+"."+fileNameExtension;
		
		
		//Ask where to save file
		JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());

		//filter on the extension and preset the filename created above
		fileChooser.setFileFilter(new FileNameExtensionFilter(fileNameExtension, fileNameExtension));
		
		fileChooser.setSelectedFile(new File(fileName));
		
		int result = fileChooser.showSaveDialog(this);

		if (result == JFileChooser.APPROVE_OPTION) {
			outputFile = fileChooser.getSelectedFile();
		}else{
			outputFile = null;
		}
	}
	
	/**
	 * 
	 * display save as dialog box, starts transferring information, displays progress
	 */
	private void do_export(){
	
		// Counts the rows to export, asks for confirmation, picks the file and then writes on a
		// worker; doFinished shows the export message only when export reported success.
		int noToExport;
		if (exportAll){	
			getAllHitsBtn_ActionPerformed();
			noToExport = hitListTable.getNumberOfRows();
		}else{	
				int[] selectedrows = hitListTable.getSelectedRows();
				noToExport = selectedrows.length;
		}
		String changeMultipleCopies = getString("txt_export_multiple_catalog", Integer.toString(noToExport)); 
		if (displayQuestionDlg(changeMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		}
		
		Integer fileformat = getExchangeFormat();
		setOutputFile(fileformat);
		
		//if user cancels the save dialog outputFile == null 
		if (outputFile == null){			
			return;		
		}

		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {

			protected Boolean doInBackground() throws Exception {
				busyPnl.setText(pleaseWaitStr);
				busyPnl.start(false);

				setWaitCursor();
				performAllBtn.setEnabled(false);
				performBtn.setEnabled(false);
				try {
					// deactivate other tabs when doing Perform
					searchTabPnl.setEnabledAt(TAB_SEARCH, false);
					searchTabPnl.setEnabledAt(TAB_RECORD, false);
					searchTabPnl.setEnabledAt(TAB_FAIL, false);
				} catch (Exception e) {
					displayExceptionDlg(e);
					doFinished(false);
					return null;
				}
		
				setWaitCursor();

				if (exportAll){
				}
					
				return  export(noToExport);
			}

			protected void done() {
				Boolean ret = false;
				try {
					 ret = get();
				}catch(Exception e){
					displayExceptionDlg(e);
				}
				busyPnl.stop();
				setDefaultCursor();
				doFinished(ret);
			}
		};

		worker.execute();
	}
	
	private boolean export( int rows) throws SQLException, IOException, Exception{
		
		// Format 1 writes binary MARC in UTF-8, 2 writes MARCXML and 3 writes the text form
		// produced by marcRecToTextFile. Each record is read again by id before it is written, and
		// the writer is closed once all rows are written.
		boolean ret = false;
		BufferedWriter bw = null;
		MarcWriter mwriter = null;
		FileOutputStream oS = null;
		
		int fileformat = getExchangeFormat();
		
		if (fileformat == 1){
			oS = new FileOutputStream(outputFile);
			mwriter = new MarcStreamWriter(oS,"UTF8");
		}else if (fileformat == 2){
			oS = new FileOutputStream(outputFile);
			mwriter = new MarcXmlWriter(oS, true);
		}else if (fileformat == 3){
			
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile), "UTF8"));
		}
		
		if (exportAll){
			for (int i = 0; i < rows; i++) {
				
				CaSearchResCon sCon = hitListTableModel.getAt(i);
				Integer recIdInt = sCon.catIdInt;
				RecordType marcrec = catRec.getMarc(recIdInt, (fileformat == 1), (fileformat != 3));
				if (fileformat == 1){
					mwriter.write(marcrec);
				}else if (fileformat == 2){		
					mwriter.write(marcrec);
				}else if (fileformat == 3){		
					marcRecToTextFile(marcrec, bw);				
				}
				
			}		
			ret = true;
		}else{
			int[] selected = hitListTable.getSelectedRows();
			for (int i = 0; i < selected.length; i++) {
				
				CaSearchResCon sCon = hitListTable.getAt(selected[i]);
				Integer recIdInt = sCon.catIdInt;
				RecordType marcrec = catRec.getMarc(recIdInt, (fileformat == 1), (fileformat != 3));
				if (fileformat == 1){
					mwriter.write(marcrec);
				}else if (fileformat == 2){		
					mwriter.write(marcrec);
				}else if (fileformat == 3){		
					marcRecToTextFile(marcrec, bw);				
				}
				
			}		
			ret = true;	
		}
		
		
		if (fileformat == 1){
			mwriter.close();
		}else if (fileformat == 2){
			mwriter.close();
		}else if (fileformat == 3){
			bw.close();
		}

		return ret;
	}
	
	private void marcRecToTextFile(RecordType marcrec, BufferedWriter bw) throws IOException {
		
		if (marcrec.getLeader() != null){		
			bw.append("*000");
			bw.append(marcrec.getLeader().getValue());
			bw.append("\n");
		}
		
		for (ControlFieldType controlField : marcrec.getControlfield()) {
			if (controlField != null) {
				bw.append("*");
				bw.append(controlField.getTag());
				bw.append(controlField.getValue());
				bw.append("\n");
			}
		}
		
		for (DataFieldType dataField : marcrec.getDatafield()) {
			if (dataField != null) {
				bw.append("*");
				bw.append(dataField.getTag());
				bw.append(dataField.getInd1());
				bw.append(dataField.getInd2());
				
				for (SubfieldatafieldType subField : dataField.getSubfield()) {
					if (subField != null) {
						bw.append("$");
						bw.append(subField.getCode());
						bw.append(subField.getValue());	
					}
				}
				
				bw.append("\n");
			}
		}
		
		bw.append("^\n");
	}
	
	private void do_copy(boolean copyAll){	
				
		// Same flow as export: count, confirm, then copy on a worker and commit once at the end.
		int noToCopy;
		if (copyAll){	
			getAllHitsBtn_ActionPerformed();
			noToCopy = hitListTable.getNumberOfRows();
		}else{
			int[] selectedrows = hitListTable.getSelectedRows();
			noToCopy = selectedrows.length;
		}
		String copyMultipleCopies = getString("txt_copy_multiple_catalog", Integer.toString(noToCopy)); 
		if (displayQuestionDlg(copyMultipleCopies, JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) {
			return;
		}
	
		
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			protected Object doInBackground() throws Exception {
				busyPnl.setText(pleaseWaitStr);
				busyPnl.start(false);
			
				setWaitCursor();
				performAllBtn.setEnabled(false);
				performBtn.setEnabled(false);
				try {
					//deactivate other tabs when doing Perform
					searchTabPnl.setEnabledAt(TAB_SEARCH, false);
					searchTabPnl.setEnabledAt(TAB_RECORD, false);
					searchTabPnl.setEnabledAt(TAB_FAIL, false);
				}catch(Exception e){
					displayExceptionDlg(e);
					doFinished(false);
					return null;
				}			
				setWaitCursor();
			
			
				copy(copyAll, noToCopy);
				dbConn.commit();

				return null;
			}
			
			protected void done(){
				busyPnl.stop();
				setDefaultCursor();
				doFinished(true);
			}
			
			
		};
		
		worker.execute();

	}

	/**
	 * Copies all hits or the selected hits as new catalogue records
	 */
	private void copy( boolean copyAll, int rows) throws SQLException, IOException, Exception{
		
		
		// Copies from the model for all hits, or from the table's selected rows.
		if (copyAll){
			for (int i = 0; i < rows; i++) {
				
				CaSearchResCon sCon = hitListTableModel.getAt(i);
				copyCatalogRecord(sCon);
				
			}		
			
		}else{
			int[] selected = hitListTable.getSelectedRows();
			for (int i = 0; i < selected.length; i++) {
				
				CaSearchResCon sCon = hitListTable.getAt(selected[i]);
				copyCatalogRecord(sCon);
				
			}
			
		}	

	}
	
	private void copyCatalogRecord(CaSearchResCon sCon){
		// Reads the full record, blanks its control number and creation date, drops its
		// change-time field, takes a new title number, writes today's date as yyMMdd into the
		// creation date and inserts the result as a new, locally changed record. The first error
		// returned, or any exception, adds the hit to the failure table.
		CataloguingRetCon cataloguingRetCon =  null;
		
		Integer recIdInt = sCon.catIdInt;
		
		try {				
			catalogRecCon = catRec.getCatalogRecord(recIdInt);		
			Integer catalogTypeId = catalogRecCon.getCatalogTypeID();
			Integer caSupplerId = GlobalParams.SUPPLIER_ID;		
		
			removeTitleNumberFromRecord(catalogRecCon.getCatalogFieldCon());
		
			String titleNoStr = catRec.getTitleNo();
			boolean localChanged = true;
			DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
			uppdate_PFilds_by_concept(catalogRecCon.getCatalogFieldCon(),"c_bibl_info_codes","c_d_created",dateFormat.format(GlobalInfo.getDate()));
			cataloguingRetCon = catRec.insertCatalogRecord(catalogRecCon, 
					titleNoStr, catalogTypeId, caSupplerId, null, null, false, false, false, localChanged); 
		
			if (cataloguingRetCon.getCatErrorList().size() > 0) {
				updateFailList(sCon, cataloguingRetCon.getCatErrorList().get(0).getErrorMessageStr());							
			}
		
		} catch (SQLException sE) {
			updateFailList(sCon, sE.getMessage());
		} catch (NumberFormatException nfe){
			updateFailList(sCon, nfe.getMessage());
		}catch(Exception e){
			
			updateFailList(sCon, e.getMessage()); 
		
		}		
	}
	
	/* blank the control number and creation date, remove the change time field */
	private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields){
		// Once the control-number or coded-information field is reached, matching positional
		// values are overwritten with spaces across their width. A part spanning positions 0 to 5
		// becomes six spaces.
		int index = 0;
		boolean found = false;
		
		int cange_time_index = -1;
		
		Iterator<CatalogFieldCon> it = catalogFields.iterator();
		
		while (it.hasNext()){
			CatalogFieldCon catalogFieldCon = it.next();

			if (catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0 || 
				catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0){				
				found = true;				
			}
			
			if (catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0 ){
				cange_time_index = index;
			}

			if (found){
			
			
				List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
				Iterator<CatalogPFieldCon>  itPf = catalogPFieldConList.iterator();
				while (itPf.hasNext()){
					CatalogPFieldCon catalogPFieldCon = itPf.next();
				
					if (catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no") || 
						catalogPFieldCon.getPFieldConceptId().equals("c_d_created")){
					
						StringBuilder newPFieldValue = new StringBuilder();
					
						for (int i = catalogPFieldCon.getPFieldStartPos(); i <= catalogPFieldCon.getPFieldEndPos(); i++) {
							newPFieldValue.append(" ");
						}
					
						catalogPFieldCon.setPFieldValue(newPFieldValue.toString());											
					}					
				}		
			}
			index++;
		}
		
		// The change-time field is removed after the loop, since removing from the list while its
		// iterator is running would fail.
		if  (cange_time_index >= 0){
			catalogFields.remove(cange_time_index);
		}
	}
	
	private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId, String data){
		// Updates every positional part with the given concept in the first field with the given
		// concept. For part types 2 and 4 the value is padded with spaces to the part width, so a
		// six-character value for positions 0 to 7 becomes eight characters.
		int index = 0;
		boolean found = false;
		
		Iterator<CatalogFieldCon> it = catalogFields.iterator();
		
		while (it.hasNext()){
			CatalogFieldCon catalogFieldCon = it.next();
			
			if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0){				
				found = true;
				break;				
			}
			
			index++;
		}
		
		if (found){
					
			List<CatalogPFieldCon> catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
			Iterator<CatalogPFieldCon>  it1 = catalogPFieldConList.iterator();
			while (it1.hasNext()){
				CatalogPFieldCon catalogPFieldCon = it1.next();
				
				if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0){
					
					if (catalogPFieldCon.getPFieldType() == 2 || catalogPFieldCon.getPFieldType() == 4){
						
						//pad the value with spaces to the field width
						for (; data.length() <= (catalogPFieldCon.getPFieldEndPos() - catalogPFieldCon.getPFieldStartPos()); data = data  + " ");							
						
					}
					catalogPFieldCon.setPFieldValue(data);
					
				} 
			}
		}
	}

    /**
     * Visar föregående post i urvalet.
     */
    void prevBtn_actionPerformed() {
        
        displayMsg(this, "");
        // One selected row: the selection itself moves up, and nothing happens at row 0 except a
        // status message. Several rows: the position within the selection moves back one.
        if (currentSelectionint.length < 1) {
           return;
        }
        if (currentSelectionint.length == 1) {
            if (currentSelectionint[0] == 0) {
                displayMsg(this, "F\u00f6rsta posten");
                return;
            }
            hitListTable.changeSelection(currentSelectionint[0] - 1, currentSelectionint[0] - 1);
            currentSelectionint = hitListTable.getSelectedRows();
        } else {
            currentRecint = currentRecint - 1;
            nextBtn.setEnabled(currentRecint < currentSelectionint.length);
            prevBtn.setEnabled(currentRecint > 0);
        }
        
        setWaitCursor();
        try {
            setCatRecordArea();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }
      
        if (prevBtn.isEnabled()) {
            prevBtn.requestFocusInWindow();
        } else {
            nextBtn.requestFocusInWindow();
        }
        setDefaultCursor();
    }

    /**
     * Visar nästa post i urvalet.
     */
    void nextBtn_actionPerformed() {
        
        displayMsg(this, "");
        // One selected row: the selection moves down unless it is on the last loaded row. Several
        // rows: the position within the selection moves forward one.
        if (currentSelectionint.length < 1) {
            return;
        }
        if (currentSelectionint.length == 1) {
            if (currentSelectionint[0] == hitListTable.getNumberOfRows() - 1) {
                return;
            }
            hitListTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            currentSelectionint = hitListTable.getSelectedRows();
        } else {
            currentRecint = currentRecint + 1;
            nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
            prevBtn.setEnabled(currentRecint > 0);
        }
        
        setWaitCursor();
        try {
            setCatRecordArea();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        } catch (Exception e) {
            displayExceptionDlg(e);
        }
        
        if (nextBtn.isEnabled()) {
            nextBtn.requestFocusInWindow();
        } else {
            prevBtn.requestFocusInWindow();
        }
        setDefaultCursor();
    }
    
    /**
     * Hämtar resterande träffar till resultatlistan i bakgrunden.
     */
    private void getAllHitsBtn_ActionPerformed() {
        // Loads pages on a worker until the table holds the full hit count, then selects the first
        // row.
        if (hitListTable.getNumberOfRows() <= nbrOfHits) {
            
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

                protected Object doInBackground() throws Exception {
                    busyPnl.setText(getHitListStr);
                    busyPnl.start(false);
                    setWaitCursor();
                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                        hitMList_EndEvent(false);
                    }
                    return null;
                }

                protected void done()  {
                    hitListTable.changeSelection(0, 0);
                    busyPnl.stop();
                    setDefaultCursor();
                }
            };
            worker.execute();  
        }
        requestFocusInWindow(hitListTable);
    }
      
    private void resetChangeBtn_ActionPerformed() {
        // Unticks the mode checkbox that is set and clears the query; the mode handlers undo the
        // related field states.
        if (completedChkBox.isSelected()) {
            completedChkBox.setSelected(false);
        } else if (withOAIAvailChkBox.isSelected()) {
            withOAIAvailChkBox.setSelected(false);
        } else if (searchWithinPeriodChkBox.isSelected()) {
            searchWithinPeriodChkBox.setSelected(false);
        } else if (withoutChkBox.isSelected()) {
            withoutChkBox.setSelected(false);
        } else if (withUnmatchedKeywordChkBox.isSelected()) {
            withUnmatchedKeywordChkBox.setSelected(false);
        }        
        queryTxtFld.setText("");
    }
    
    private void resetChange2Btn_ActionPerformed() {
        
        firstValueChoice.setSelectedIndex(0);
        secondValueChoice.setSelectedIndex(0);
        thirdValueChoice.setSelectedIndex(0);        
        firstTypeChkBox.setSelected(true);
        secondTypeChkBox.setSelected(true);
        thirdTypeChkBox.setSelected(true);   
        firstValueLeftTxtFld.setText("");
        secondValueLeftTxtFld.setText("");
        thirdValueLeftTxtFld.setText("");
        firstValueRightTxtFld.setText("");
        secondValueRightTxtFld.setText("");
        thirdValueRightTxtFld.setText("");        
        orgChoice.setSelectedIndex(0);        
        premChoice.setSelectedIndex(0);        
        setNewOnFictChkbox.setSelected(false);          
        catalogTypeChoice.setSelectedIndex(0);          
        addFieldRBtn.setSelected(true);         
    }

    /**
     * Anpassar knappar, fokus och listor efter vald flik.
     */
    void searchTabPnl_currentTab(ChangeEvent event) {
        
        // Entering the search tab reloads the saved groups and the parameter list; every other tab
        // disables the limit controls. Each tab then sets its own focus, default button and clear
        // button.
        setWaitCursor();
        int currTabint = searchTabPnl.getSelectedIndex();
        if (currTabint == TAB_SEARCH) {
            try {
                fillParamTypeGroupsOrdTab();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
            defaultFilterBtn.setEnabled(haveStandardFilter);
            getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
            if (treeIsModify) {
                saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
                saveAsBtn.setEnabled(true);
            }
            paramChoice.setEnabled(true);
            fillParamChoice();
        } else {
            paramChoice.setEnabled(false);
            valueChoice.setEnabled(false);
            addBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }
        
        switch (currTabint) {
            case TAB_SEARCH: 
                if (searchBtn.isEnabled() && getDefaultBtn() != searchBtn) {
                    setDefaultBtn(searchBtn);
                } else {
                    removeDefaultBtn();
                }
                requestFocusInWindow(queryTxtFld);
                setClearBtn(resetChangeBtn);
                break;
            case TAB_HITLIST:
                requestFocusInWindow(hitListTable);
                // Switching to the hit list while the hit-list button is the default starts the
                // hit-list fetch, as if the button had been pressed.
                if (getDefaultBtn() == hitListBtn) {
                    hitListBtn_Action();
                }
                removeDefaultBtn();
                setClearBtn(resetChange2Btn);
                break;
            case TAB_RECORD:
                requestFocusInWindow(catBtn);
                removeDefaultBtn();
                // Navigation buttons follow the row position for a single selection and the
                // position within the selection otherwise, and the record is loaded whenever a
                // selection exists.
                if (currentSelectionint.length > 0) {
                    if (currentSelectionint.length == 1) {                                
                        prevBtn.setEnabled(hitListTable.getSelectedRow() != 0);                        
                        nextBtn.setEnabled(hitListTable.getSelectedRow() != hitListTable.getNumberOfRows() - 1);
                    } else {                                
                        nextBtn.setEnabled(currentRecint < currentSelectionint.length - 1);
                        prevBtn.setEnabled(currentRecint > 0);
                    }
                } else {
                    prevBtn.setEnabled(false);
                    nextBtn.setEnabled(false);
                }
                if (currentSelectionint.length > 0) {
                    if (hitListTable.getSelectedRows().length == 1) {
                        currentRecint = 0;
                    }
                    try {
                        setCatRecordArea();
                    } catch (SQLException sE) {
                        logger.debug("Err:"+sE);
                        catRecordJEditPane.setText("");
                        displayExceptionDlg(sE);
                    }
                }
                removeClearBtn();
                break;
            case TAB_FAIL:
                if (failListTable.getNumberOfRows() > 0) {
                    cat2Btn.setEnabled(true);
                    qcat2Btn.setEnabled(true);                    
                    requestFocusInWindow(failListTable);
                } else {
                    cat2Btn.setEnabled(false);
                    qcat2Btn.setEnabled(false);
                    requestFocusInWindow(closeBtn);
                }
                removeDefaultBtn();
                displayMsg(this, "");
                removeClearBtn();
                break;
            default:
                break;
        }
        setDefaultCursor();
    }

    /**
     * Tar bort "inget val"-raden när en parameter väljs och fyller värdelistan.
     * @see #fillValueChoice()
     */
    void paramChoice_ItemStateChanged(ItemEvent event) {
        
        // Ignores empty lists, deselection and the placeholder. On the first real choice the
        // placeholder is removed and the same item is reselected at its index minus one, so
        // choosing item 3 leaves item 2 selected with the same text.
        if (paramChoice.getItemCount() == 0 || paramChoice.getSelectedItem() == null) {
            return;
        }
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        if (paramChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
           return;
        }        
        setWaitCursor();        
        if (paramChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) { 
            int index = paramChoice.getSelectedIndex() - 1;    
            paramChoice.removeItemAt(0);
            paramChoice.setSelectedIndex(index);
        }        
        addBtn.setEnabled(false);       
        fillValueChoice();        
        setDefaultCursor();
    }
    
    /**
     * Tar bort "inget val"-raden när ett värde väljs och aktiverar +-knappen.
     */
    void valueChoice_ItemStateChanged(ItemEvent event) {
        
        // Same placeholder removal as for the parameter list; afterwards the value indexes line up
        // with the source tables, which addButtonAction relies on.
        if (valueChoice.getItemCount() == 0 || valueChoice.getSelectedItem() == null) {
            return;
        }
        if (event.getStateChange() == ItemEvent.DESELECTED) {
            return;
        }
        if (valueChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
           return;
        }
        setWaitCursor();
        if (valueChoice.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            int index = valueChoice.getSelectedIndex() - 1;
            valueChoice.removeItemAt(0);
            valueChoice.setSelectedIndex(index);
        }
        if (!addBtn.isEnabled()) {
            addBtn.setEnabled(true);
        }
        setDefaultCursor();
    }
    
    void withoutChkBox_ItemStateChanged(ItemEvent event) {
        // The five mode checkboxes act as one choice: ticking one unticks the one that was set,
        // whose own handler then sees a box still ticked and does nothing. This mode drops the
        // whole limit tree and keeps only the catalogue type parameter.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            setCheckBoxValues(true);
        } else {
            if (!completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                setCheckBoxValues(false);
                fillParamChoice();
            }
        }
    }
    
    void completedChkBox_ItemStateChanged(ItemEvent event) {
        
        // The completed mode clears the parameter list entirely and uses the single date field.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);         
            clearParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            setCheckBoxValues(true);
        } else {
            if (!withoutChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {    
                setCheckBoxValues(false);
                fillParamChoice();
            }
        }
    }    
    
    void withOAIChkBox_ItemStateChanged(ItemEvent event) {
        
        // The OAI mode needs neither a date nor a query, so searching is enabled at once;
        // unticking it disables searching again.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(false);
            enableDateField(false);
            enableQueryField(false);
            clearParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            } else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
            if (!searchBtn.isEnabled()) {
                searchBtn.setEnabled(true);
            }
            if (getDefaultBtn() != searchBtn) {
                setDefaultBtn(searchBtn);
            }
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                setCheckBoxValues(false);
                enableSearchWithinDates(false);
                fillParamChoice();
            }
            if (searchBtn.isEnabled()) {
                removeDefaultBtn();
                searchBtn.setEnabled(false);
            }
        }
    }    
    
    void searchWithinPeriodChkBox_ItemStateChanged(ItemEvent event) {
        
        // The period mode unlocks the period fields; searching waits until both dates are valid.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(true);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            }  else if (withUnmatchedKeywordChkBox.isSelected()) {
                withUnmatchedKeywordChkBox.setSelected(false);
            }
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !withUnmatchedKeywordChkBox.isSelected()) {
                enableSearchWithinDates(false);
                fillParamChoice();
            }
        }
    }    
    
    void withUnmatchedKeywordChkBox_ItemStateChanged(ItemEvent event) {
        
        // The unmatched-keyword mode uses the period fields and enables searching immediately.
        if (event.getStateChange() == ItemEvent.SELECTED) {
            enableSearchWithinDates(true);
            fillParamChoice();
            settingsTree.setModel(null);
            clearTree();
            if (withoutChkBox.isSelected()) {
                withoutChkBox.setSelected(false);
            } else if (completedChkBox.isSelected()) {
                completedChkBox.setSelected(false);
            } else if (withOAIAvailChkBox.isSelected()) {
                withOAIAvailChkBox.setSelected(false);
            }  else if (searchWithinPeriodChkBox.isSelected()) {
                searchWithinPeriodChkBox.setSelected(false);
            }
            if (!searchBtn.isEnabled()) {
                searchBtn.setEnabled(true);
            }
            if (getDefaultBtn() != searchBtn) {
                setDefaultBtn(searchBtn);
            }            
        } else {
            if (!withoutChkBox.isSelected()
                    && !completedChkBox.isSelected()
                    && !withOAIAvailChkBox.isSelected()
                    && !searchWithinPeriodChkBox.isSelected()) {
                enableSearchWithinDates(false);
                fillParamChoice();
            }
            if (searchBtn.isEnabled()) {
                removeDefaultBtn();
                searchBtn.setEnabled(false);
            }            
        }
    }
    
    void addFieldRBtn_ItemStateChanged() {      
        // Each handler stores its operation code and reconfigures the panels, checkboxes and
        // perform buttons for it.
        operationTypeint = 1; 
        setChangeValueTxtFld(1);
    }
    
    void updateFieldPartRBtn_ItemStateChanged() { 
        operationTypeint = 2; 
        setChangeValueTxtFld(2);
    }
    
    void delInFieldRBtn_ItemStateChanged() {      
        operationTypeint = 3; 
        setChangeValueTxtFld(3);
    }
    
    void delFieldRBtn_ItemStateChanged() {      
        operationTypeint = 4; 
        setChangeValueTxtFld(4);
    }
    
    void delCatRBtn_ItemStateChanged() {      
        operationTypeint = 5; 
        setChangeValueTxtFld(5);
    }
    
    void addOAIRBtn_ItemStateChanged() {      
        operationTypeint = 6; 
        setChangeValueTxtFld(6);
    }
    
    void removeOAIRBtn_ItemStateChanged() {      
        operationTypeint = 7; 
        setChangeValueTxtFld(7);
    }
    
    void addFictitiosRBtn_ItemStateChanged() {      
        operationTypeint = 8; 
        setChangeValueTxtFld(8);
    }
    
    void catalogtypeRBtn_ItemStateChanged() {      
        operationTypeint = 9; 
        setChangeValueTxtFld(9);
    }
    
    void doIndexRBtn_ItemStateChanged() {
        operationTypeint = 10; 
        setChangeValueTxtFld(10);
    }  
    
    void doExportRBtn_ItemStateChanged() {      
        operationTypeint = 11; 
        setChangeValueTxtFld(11);
    }  
    
    void doUpdateUnmatchedKeywordRBtn_ItemStateChanged() {      
        operationTypeint = 12; 
        setChangeValueTxtFld(12);
    }  
    
    void doCopyBtn_ItemStateChanged() {      
        operationTypeint = 13; 
        setChangeValueTxtFld(13);
    }  
	
	/**
	 * Refreshes {@link #catRecordJEditPane} when the selected format changes.
	 */
	void formatChoice_ItemStateChanged() {
		// Shows the current record again in the newly chosen format.
		try {
			setCatRecordArea();
		} catch (SQLException sE) {
			logger.debug("Err:"+sE);
			catRecordJEditPane.setText("");
			displayExceptionDlg(sE);
		}
	}

	/**
	 * Stores the current hit list selection and enables the catalogue and
	 * navigation buttons to match it.
	 */
	void hitListTable_itemStateChanged() {
		// Stores the selection and sets the cataloguing and navigation buttons: none without a
		// selection; by row position for one row; no navigation for several rows, which are
		// stepped through on the record tab.
		currentSelectionint = hitListTable.getSelectedRows();
		if (hitListTable.getSelectedRows().length == 0) {
			catBtn.setEnabled(false);
			qcatBtn.setEnabled(false);

			nextBtn.setEnabled(false);
			prevBtn.setEnabled(false);
		} else if (hitListTable.getSelectedRows().length == 1) {
			catBtn.setEnabled(isCatalogingAllowed);
			qcatBtn.setEnabled(isQuickCatalogingAllowed);

			if (hitListTable.getSelectedRow() == hitListTable.getNumberOfRows() - 1)
				nextBtn.setEnabled(false);
			else
				nextBtn.setEnabled(true);
			if (hitListTable.getSelectedRow() == 0)
				prevBtn.setEnabled(false);
			else
				prevBtn.setEnabled(true);
		} else {
			catBtn.setEnabled(isCatalogingAllowed);
			qcatBtn.setEnabled(isQuickCatalogingAllowed);

			nextBtn.setEnabled(false);
			prevBtn.setEnabled(false);
		}
		setEditButtons();
	}
	
	void failList_itemStateChanged() {
		
		// Shows the message of the selected failure and selects the hit row with the same
		// catalogue id; when several rows share it the last one is used, and row 0 when none does.
		if ( failListTable.getSelectedRow()!=-1 ){
			cat2Btn.setEnabled(isCatalogingAllowed);
			qcat2Btn.setEnabled(isQuickCatalogingAllowed);
			
			FailureCaSearchResCon failCon = failListTable.getSelectedObject();
			failMessageTxtArea.setText(failCon.message);
			
			int hitListRow = 0;
			Integer failCatId = failListTable.getSelectedObject().catIdInt;
			for (int i=0;i<hitListTable.getNumberOfRows();i++){
				Integer hitListCatId = hitListTableModel.getAt(i).catIdInt;
				if (hitListCatId.equals(failCatId))
					hitListRow = i;
			}
			
			// Now we know what row to select
			hitListTable.changeSelection(hitListRow, hitListRow);
			currentSelectionint = hitListTable.getSelectedRows();
		}
		else{
			cat2Btn.setEnabled(false);
			qcat2Btn.setEnabled(false);
		}
	}

	/**
     * If the user has pressed Ctrl and the left or right arrow key, either
     * {@link #prevBtn_actionPerformed} or {@link #nextBtn_actionPerformed} is called.
     * The event is then passed on to the superclass.
 	 * 
     * @param e a key event
     *            
     * @see BookitJFrame#btjFrame_KeyPress(java.awt.event.KeyEvent)
	 */
	@Override
	public void btjFrame_KeyPress(KeyEvent e) {
        // Ctrl with the left or right arrow, without Alt, moves to the previous or next record
        // when that button is enabled; the event always continues to the superclass.
        if ((e.isControlDown() && !e.isAltDown())){ 
		//Prev
	        if ((e.getKeyCode() == KeyEvent.VK_LEFT) && prevBtn.isEnabled()) {
	        	prevBtn_actionPerformed();
	        	e.consume();
	        }
        	//Next
	        else if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && nextBtn.isEnabled()) {
	        	nextBtn_actionPerformed();
	        	e.consume();
	        }
      }
      super.btjFrame_KeyPress(e);
      return;
	}

	/**
	 * A new change type alters both the validity of the inputs and whether its exact checkbox may
	 * be switched.
	 */
	void firstValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}
	
	void secondValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}

	void thirdValueChoice_ItemStateChanged() {
		setEditButtons();
		setTypeChkBox();
	}

	void changeType_ItemStateChanged(ItemEvent event) {

		Object object = event.getSource();
		// Relabels only an AWT Checkbox source: exactStr when ticked, containsStr when not.
		if (object instanceof Checkbox) {

			if (((Checkbox) object).getState())
				((Checkbox) object).setLabel(exactStr);
			else
				((Checkbox) object).setLabel(containsStr);
		}
	}
	
	void queryTxtFld_TextValueChanged() {
		// Enables search and makes it the default while datefildsValid holds; otherwise disables
		// it.
		if (datefildsValid()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
			}
			if (getDefaultBtn() != searchBtn)
				setDefaultBtn(searchBtn);
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}
 
	/**
	 * Checks whether the query and date fields allow a search
	 *  
	 * @return <code>true</code> if a search can be made, otherwise false
	 */
	private boolean datefildsValid() {
		// A plain query needs non-empty text when none of the first four modes is ticked. The
		// period and unmatched modes need two valid dates. The without mode also accepts a valid
		// single date.
		if (!withoutChkBox.isSelected() && !completedChkBox.isSelected()
				&& !withOAIAvailChkBox.isSelected()
				&& !searchWithinPeriodChkBox.isSelected()
				&& queryTxtFld.getText().length()>0)
			return true;
		if (!searchWithinPeriodChkBox.isSelected() && !withUnmatchedKeywordChkBox.isSelected()
				|| !validFromToDate()) {
			if (withoutChkBox.isSelected() && validDate())
				return true;
			return false;
		}
		return true;
	}
	  
	void dateTxtFld_TextValueChanged() {
		if (validDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	boolean validDate() {
		// Needs non-empty text that the field accepts as a date.
		if (dateTxtFld.getText().length() > 0 && dateTxtFld.isValidDate())
			return true;
		else
			return false;
	}
	
	/**
	 * Validates that <code>fromDateTxtFld</code> and <code>toDateTxtFld</code> both have valid contents
	 * 
	 * @return <code>true</code> if both fields have valid dates
	 */
	boolean validFromToDate(){
		// Both period fields must be non-empty and accepted as dates.
		if (fromDateTxtFld.getText().length() > 0
				&& toDateTxtFld.getText().length() > 0
				&& fromDateTxtFld.isValidDate()
				&& toDateTxtFld.isValidDate())
			return true;
		else
			return false;
	}
	
	void fromDateTxtFld_TextValueChanged() {
		if (validFromToDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	void toDateTxtFld_TextValueChanged() {
		if (validFromToDate()) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				if (getDefaultBtn() != searchBtn)
					setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	void firstValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void secondValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void thirdValueLeftTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void firstValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void secondValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}
	void thirdValueRightTxtFld_TextValueChanged() {
		setEditButtons();
	}

	void queryTxtFld_GotFocus() {
		queryTxtFld.selectAll();
	}

	void dateTxtFld_GotFocus() {
		dateTxtFld.selectAll();
	}
	
	void queryTxtFld_LostFocus() {
		queryTxtFld.select(0, 0);
	}
	
	void dateTxtFld_LostFocus() {
		dateTxtFld.select(0, 0);
	}

	void hitMList_EndEvent(boolean inFront) {
		// Special modes load their complete result at once, so there is nothing to page.
		if (withoutChkBox.isSelected() || completedChkBox.isSelected() || 
				withOAIAvailChkBox.isSelected() || searchWithinPeriodChkBox.isSelected() || withUnmatchedKeywordChkBox.isSelected())
			return;
		
		try {
			// A null page means nothing more to read. An empty page with the server count equal to
			// the loaded rows means everything is in the table, so sorting is turned on. An empty
			// page otherwise means the server batch is used up: the query is sent again and the
			// next batch read before the page is appended.
			List<CaSearchResCon> aList = search.getNextSearchResult();
			if (aList == null)
				return;

			// No more hits to be fetched in the search result in memory.
			if (aList.size() == 0
					&& search.getNbrOfHits().compareTo(new Integer(hitListTable.getNumberOfRows())) == 0) {
				
				if (hitListTable.getSelectedRow() < hitListTable.getNumberOfRows() - 1)
					// Next stays disabled while the second tab is shown.
					nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != TAB_HITLIST);
				else
					nextBtn.setEnabled(false);
				
				hitListTable.toggleSorting(true);
				getAllHitsBtn.setEnabled(false);
				if (inFront)
					setDefaultCursor();
				return;
			}

			// No hits to be fetched from the search result in memory. Start next round
			// of fetching hits from the server.
			if (aList.size() == 0) {
				nbrOfHits = search.submitQuery(tempQuery, getCatType(),
						getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(),
						getLang(), getAgeGroup(), getFromDate(), 
						getToDate(), getPublTypes(), null, null, getAvailableCodes(), null,
						null, getFromCreationDate(), getToCreationDate(), 
						getFromModificationDate(), getToModificationDate(), getDevLocationMarc());
				search.getNewSearchResult(getOrgPremCodes(),getPremCodes(),getLocCodes());
				aList = search.getNextSearchResult();
			}

			nextBtn.setEnabled(true);
			int rows = hitListTable.getNumberOfRows();
			fillHitList( aList, rows);
			requestFocusInWindow(hitListTable);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}
		catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		if (inFront) {
			setDefaultCursor();
			displayMsg(this, "");
		}

	}

	/**
	 * Unmatched keywords in the material with Id equal to <code>catRecId</code>
	 * are updated in the database
	 * 
	 * @param marcStr
	 *            a MARC record
	 * @param catRecId
	 *            a record id
     * @throws SQLException 
     * @throws InvalidConfigurationException 
	 * 
	 */
	private void updateUnmatchedKeywords(String marcStr, Integer catRecId)
			throws SQLException, InvalidConfigurationException {

		// Parses the MARC text one line at a time: the tag is the first three characters, the
		// indicators are at positions 4 and 5 with '_' read as a space, and each '$' starts a
		// subfield whose code is the next character and whose value runs to the next '$'. Leader
		// and control fields are skipped, and a line shorter than six characters ends the scan.
		Keyword keyWord = null;	
		List<String> unmatchedList = null;
		
		StringTokenizer tokenizer = new StringTokenizer(marcStr,"\n");
		String tag = null;
		
		if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())){
			
			while (tokenizer.hasMoreTokens()) {
			
				String line = tokenizer.nextToken();
				
				if (line.length() < 6)
					break;
				
				tag = line.substring(0,3);
				if(tag.equals("000")) {
					continue;
				}
				else if(tag.charAt(0) == '0' && tag.charAt(1) == '0') {
					continue;
				}
			
				String ind1 = line.substring(4,5);
					if (ind1.equals("_"))
						ind1 = " ";
				String ind2 = line.substring(5,6);
					if (ind2.equals("_"))
						ind2 = " ";
				
				// For "650 _0$aCats$xHistory" the tag is 650, the indicators are a space and 0,
				// and the subfields are a "Cats" and x "History". Each subfield with configured
				// suppliers is checked against all of them, and a value none of them verifies is
				// added to the list.
				int spos = line.indexOf('$');
				int epos = 0;
				
				while (spos > 0) {																				
					try {
						String delf = line.substring(spos+1,spos+2);
						epos = line.indexOf('$',spos+1);
						
						String subField;
						if (epos > 0) {
							subField = line.substring(spos + 2, epos);
						} else {
							subField = line.substring(spos + 2);
						}
						
						OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab =
							caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(),tag, ind1, ind2, delf);
						
						if (AuthSuppOrdTab != null && AuthSuppOrdTab.size() > 0) {
							CaAuthSupplierCon caAuthSupplierCon;
							boolean first = true;
							Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
							while (it.hasNext()){
								caAuthSupplierCon = it.next();

								if (first) {
									keyWord = new Keyword(caAuthSupplierCon.urlStr,
							 				              caAuthSupplierCon.searchPathStr);
									first = false;
								} else {
									keyWord.addConfiguration(caAuthSupplierCon.urlStr,
							 				                 caAuthSupplierCon.searchPathStr);
								}
							}

							if (!keyWord.verify(subField)) {
								if (unmatchedList == null) {
									unmatchedList = new ArrayList<String>();
								}
								unmatchedList.add(subField);
							}
						}
					} catch (IndexOutOfBoundsException iobe) {
						break;
					}
					spos = epos;
				}
			}
		}
		// The result is stored even when no value failed, so the list passed may be null.
		catRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList) unmatchedList);
	}

	/**
     * Helper class for obtaining organization parents
	 */
	private class PremParent implements Enumeration<GeOrgPremCon> {
		
		private Integer parentInt;
		private OrderedTable<Integer, GeOrgPremCon> premOrdTable;
		
		private GeOrgPremCon geOrgPremCon;
		private int premsize;
		private int i=0;

		public PremParent(Integer parentInt) {
			this.parentInt=parentInt;
			try {
				
				premOrdTable = GlobalInfo.getAllGePremOrdTabValues(6);
				premsize = premOrdTable.size();
				geOrgPremCon=null;
			} catch (SQLException SQLe) {
				premsize = 0;
				geOrgPremCon=null;
			}
		}

		@Override
		public boolean hasMoreElements() {
			
			boolean found = false;
			if (premOrdTable != null) {
				for (; i < premsize; i++) {
					geOrgPremCon = premOrdTable.getAt(i);
					if (geOrgPremCon.parentOrgIdInt != null
							&& parentInt != null) {
						if (geOrgPremCon.parentOrgIdInt.intValue() == parentInt
								.intValue()) {
							found = true;
							i++;
							break;
						}
					}
				}
			}
			if (!found)
				geOrgPremCon = null;
			return found;
 
		}

		@Override
		public GeOrgPremCon nextElement() {
			
			if (null != geOrgPremCon)
				return geOrgPremCon;
			else
				throw new NoSuchElementException();
		}
	}
	
	/**
	 * Initializes the data fields <code>deptICNTab</code> and <code>codeTab</code>
	 * with data extracted from the field <code>orgValuesICNTab</code>
	 */
	private void decodeDept() {

		//Id Code Name Table
		deptICNTab = new IdCodeNameTable<Integer, String, String>(1);
		
		codeTab = new OrderedTable<String, String>();

		int orgSize = orgValuesICNTab.size();
		for (int j = 0; j < orgSize; j++) {
			
			deptICNTab.put(orgValuesICNTab.getIdAt(j), orgValuesICNTab.getCodeAt(j), "org");
			codeTab.put(orgValuesICNTab.getCodeAt(j), orgValuesICNTab.getNameAt(j));

			PremParent premP = new PremParent(orgValuesICNTab.getIdAt(j));
			
			while (premP.hasMoreElements()) {
				try {
					GeOrgPremCon geOrgPremCon = premP.nextElement();
					deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr, "prem");
					codeTab.put(geOrgPremCon.codeStr,geOrgPremCon.nameStr);
				} catch (NoSuchElementException nsee) {
					logger.debug(nsee, nsee);
				}
			}
		}
	}

	/**
	 * Creates the {@link #hitListTable} and {@link #failListTable} table objects
	 * and their models
	 */
	private void createTables(){
		
		// Each model is created before the table that wraps it.
		hitListTableModel = createHitListTableModel();
		hitListTable = createHitListTable(hitListTableModel);
		failListTableModel = createFailListTableModel();
		failListTable = createFailListTable(failListTableModel);
	}

	/**
	 * Method for creating {@link #hitListTable} background table
	 * 
	 * @param model a {@link BookitJTableModel} object
	 * @return a {@link BookitJTable} object
	 */
	private BookitJTable<Integer, CaSearchResCon> createHitListTable(BookitJTableModel<Integer, CaSearchResCon> model) {
	    
		// The table reports Enter and selection changes as property events: Enter opens the record
		// tab, and selection updates the cataloguing, navigation and perform buttons. Column 0
		// shows the row number, column 6 a boolean, and several separate ranges can be selected
		// for the bulk operations.
		BookitJTable<Integer, CaSearchResCon> table = new BookitJTable<Integer, CaSearchResCon>(model);
	    table.addPropertyChangeListener(new PropertyChangeListener() {
	      @Override
	      public void propertyChange(PropertyChangeEvent pce) {
	        String propertyName = pce.getPropertyName();
	        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
	        	hitListTable_actionPerformed();
	        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
	        	hitListTable_itemStateChanged();
	        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
	        	} 
	       }
	    });
	    
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 75, 140, 185, 71, 40, 20}));
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new BookitBooleanTableCellRenderer());
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		return table;
	}

	/**
	 * Method for creating background model the table of search results
	 * 
	 * @return an {@link OrderedTableModel} object
	 */
	private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
		// Maps the seven columns to row number, location, author, title, edition, publish date and
		// the boolean flag; the boolean column has no cell tooltip.
		return new OrderedTableModel<Integer, CaSearchResCon>(
				new OrderedTable<Integer, CaSearchResCon>(),
				hitListHeaders
				) {
		  
			/**
             * A serial version UID
             */
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
    			CaSearchResCon caSearchResCon = getAt(rowIndex);
    			if (caSearchResCon == null)
    				return null;

    			Object obj = null;

    			switch (columnIndex) {
    			case 0:
    				obj = caSearchResCon.rowNoInt;
    				break; // Row number
    			case 1:
    				obj = caSearchResCon.locMarcStr;
    				break;
    			case 2:
    				obj = caSearchResCon.authorStr;
    				break;
    			case 3:
    				obj = caSearchResCon.titleStr;
    				break;
    			case 4:
    				obj = caSearchResCon.editionStr;
    				break;
    			case 5:
    				obj = caSearchResCon.publishDateStr;
    				break;
    			case 6:
    				obj = caSearchResCon.illbool;
    				break;
    			default:
    				break;
    			}
    			return obj;
    		}

    		@Override
    		public String getTooltipText(int rowIndex, int colIndex) {
    			if (colIndex == 6) {
    				return null;
    			} else {
    				return super.getTooltipText(rowIndex, colIndex);
    			}
    		}
    		
    		@Override
    		public String getHeadToolTipText(int colIndex){
    			return hitListHeadersTooltip[colIndex];
    		}
    		
    	};
	}

	

    private BookitJTable<Integer, FailureCaSearchResCon> createFailListTable(BookitJTableModel<Integer, FailureCaSearchResCon> model) {
        // Enter opens the failed record on the record tab, and selection shows its message and
        // selects the matching hit row.
        BookitJTable<Integer, FailureCaSearchResCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    failListTable_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    failList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                  }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {40, 75, 140, 185, 71, 40, 20}));
        return table;
    }

    private OrderedTableModel<Integer, FailureCaSearchResCon> createFailListTableModel() {
        // Same columns as the hit list, read from the copied failure rows.
        return new OrderedTableModel<Integer, FailureCaSearchResCon>(new OrderedTable<Integer, FailureCaSearchResCon>(), failListHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                FailureCaSearchResCon caSearchResCon = getAt(rowIndex);
                if (caSearchResCon == null) return null;
                Object obj = null;
                switch(columnIndex) {
                    case 0 : {obj = caSearchResCon.rowNoInt; break;}
                    case 1 : {obj = caSearchResCon.locMarcStr;break;}
                    case 2 : {obj = caSearchResCon.authorStr;break;}
                    case 3 : {obj = caSearchResCon.titleStr;break;}
                    case 4 : {obj = caSearchResCon.editionStr;break;}
                    case 5 : {obj = caSearchResCon.publishDateStr;break;}
                    case 6 : {obj = caSearchResCon.illbool;break;}
                    default: {break;}
                }
                return obj;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
            	if (colIndex == 6)
                    return null;
                else
                   return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex) {
                return failListHeadersTooltip[colIndex];
            }
        };
    }
    
	
	

	
	
	
	/**
	 * Highlights the ranges given by inCord in textComp.
	 */
	public void highLight(JTextComponent textComp, int[][] inCord) {
		// Removes this frame's earlier highlights and marks each start and end pair.
		removeHighlights(textComp);
		try {
			Highlighter hilite = textComp.getHighlighter();
			for (int i = 0; i < inCord.length; i++) {
				hilite.addHighlight(inCord[i][0],inCord[i][1],myHighlighter);
			}
		} catch (BadLocationException e) {
		}
	}
	// Removes only our private highlights
	public void removeHighlights(JTextComponent textComp) {
		// Only highlights painted by MyHighlightPainter are removed, so highlights from other code
		// stay.
		Highlighter hilite = textComp.getHighlighter();
		Highlighter.Highlight[] hilites = hilite.getHighlights();

		for (int i = 0; i < hilites.length; i++) {
			if (hilites[i].getPainter() instanceof MyHighlightPainter) {
				hilite.removeHighlight(hilites[i]);
			}
		}
	}
	Highlighter.HighlightPainter myHighlighter = new MyHighlightPainter(new Color(GlobalParams.HIGHLIGHT_COLOR));
	private class MyHighlightPainter extends DefaultHighlighter.DefaultHighlightPainter {
		public MyHighlightPainter(Color color) {
			super(color);
		}
	}

	/**
	 * The method scans inStr for words begining with int[0] =  "[[" and
	 * ending with int[1] = 
	 * "]]"
	 */
	int[][] getHighligtCord(String inStr) {
		// Returns each marked word's start and end in the text with the markers removed; every
		// earlier pair of "[[" and "]]" removes four characters, hence the shift by four per word.
		// "a [[b]] c [[d]]" gives 2 to 3 and 6 to 7, the positions of b and d in "a b c d".
		int pos = 0,
		ePos = 0,
		nrOfWord = 0,
		nlPos = 0;

		while ((pos = inStr.indexOf("[[", pos)) >= 0) { // Only for counting the words
			nrOfWord++;
			pos += 2;
		}
		int[][] cord = new int[nrOfWord][2];
		nrOfWord = 0;
		while ((pos = inStr.indexOf("[[", pos)) >= 0) { // To get the coordinates
			ePos = inStr.indexOf("]]", ePos);
			nlPos = inStr.indexOf("\n",pos);
			cord[nrOfWord][0] = pos-nrOfWord*4;
			if ((nlPos > 0) && (nlPos < ePos)) {
				cord[nrOfWord][1] = nlPos-2-nrOfWord*4;
			}else {
			    cord[nrOfWord][1] = ePos-2-nrOfWord*4;
			}
			nrOfWord++;
			pos += 2;
			ePos += 2;
		}
		return cord;
	}
	/**
	 * The search parameters related to mediaNode
	 */
	void addMediaNode(int index, String paramTypeStr, String valueStr, int valueInt ) {
		// Adds a media type value. A new category node and a new id list are created on its first
		// use; later values join the list, and a repeat adds no leaf.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;

		if (paramTypesList.contains(index)) {               // the mediaNode exist in the tree
			int value = rootNode.getIndex(mediaNode);

			if (mediaTypeOrdList.contains(valueInt))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				mediaTypeOrdList.put(valueInt, valueInt);

				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);		    
			}
		}else {                                             // the mediaNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			mediaTypeOrdList = new OrderedTable<Integer, Integer>();
			mediaTypeOrdList.put(valueInt, valueInt);
		}
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to litCatNode
	 */
	void addLitCatNode(int index, String paramTypeStr, String valueStr, int id) {
		// Same scheme for literature categories, keyed by id and holding the category object.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get(id); 

		if (paramTypesList.contains(index)) {               // the litCatNode exist in the tree
			int value = rootNode.getIndex(litCatNode);

			if (litCatContainer.contains(caLitCatCon))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				litCatContainer.put(id, caLitCatCon);

				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
			}
		}else {                                             // the litCatNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable<Integer, CaLitCatCon>();
			litCatContainer.put(id, caLitCatCon);
		}
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to catTypeNode
	 */
	void addCatTypeNode(int index, String paramTypeStr, String valueStr, int id) {
		// Same scheme for catalogue types, keyed by id and holding the type object.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;

		CatalogTypeCon catalogType = caCatTypeOrdTab.get(id);   // the selected catalogType

		if (paramTypesList.contains(index)) {               // the catTypeNode exist in the tree
			int value = rootNode.getIndex(catTypeNode);

			if (catalogContainer.contains(catalogType))	 {   // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				catalogContainer.put(id, catalogType);
				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);

			}
		}else {                                             // the catTypeNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			catTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catTypeNode;
			rootNode.add(catTypeNode);
			catalogContainer = new OrderedTable<Integer, CatalogTypeCon>();		
			catalogContainer.put(id, catalogType);
		}
		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to langNode
	 */
	void addLangNode(int index, String paramTypeStr, String valueStr) {
		// Finds the language by name and takes its code from the same position, then adds it with
		// the same scheme.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int j = 0;
		Enumeration<String> enu = langICNTab.names();
        String code;
		while (enu.hasMoreElements()) {
			if (enu.nextElement().equals(valueStr)) {   // We got the correct language
				code = langICNTab.getCodeAt(j);

				if (paramTypesList.contains(index)) {   // the langNode exist in the tree
					int value = rootNode.getIndex(langNode);

					if (langOrdList.contains(code))	 {   // the vlaue exists in the list	
						exists = true;
					}else {                             // the value doesn't exist in the list
						langOrdList.put(code, code);	

						parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
					}
				}else {                                 // the langNode doesn't exist
					int size = paramTypesList.size();
					paramTypesList.add(size, index);

					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new OrderedTable<String, String>();	
					langOrdList.put(code, code);
				}
				if (!exists)	{
					addLeaf(valueStr, parent);
				}
			}
			j++;
		}

	}

	/**
	 * The search parameters related to publicationTypeNode
	 */
	void addPublTypeNode(int index, String paramTypeStr, String valueStr) {
		// Looks up the publication type's id and code by name and keeps them in a CaDeptCon.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		String code = publTypeICNTab.getCodeByName(valueStr);
		Integer id = publTypeICNTab.getIdByName(valueStr);

		if (paramTypesList.contains(index)) {              // the publTypeNode exist in the tree
			int value = rootNode.getIndex(publTypeNode);

			if (publTypeOrdList.containsKey(id))  {         // the vlaue exists in the list	
				exists = true;
			}else {                                         // the value doesn't exist in the list
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code); 
				publTypeOrdList.put(id, caDeptCon);	

				parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);				
			}
		}else {                                            // the publTypeNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new OrderedTable<>();
			CaDeptCon caDeptCon = new CaDeptCon();
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			publTypeOrdList.put(id, caDeptCon);
		}	

		if (!exists)	{
			addLeaf(valueStr, parent);
		}
	}


	/**
	 * The search parameters related to locationNode
	 */
	void addLocationNode(int index, String paramTypeStr, String valueStr) {
        // Looks up the location's id and code by name and keeps them in a CaDeptCon under the
        // location category.
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        String code = locICNTab.getCodeByName(valueStr);
        int id = locICNTab.getIdByName(valueStr);

        if (paramTypesList.contains(index)) {             // the locNode exist in the tree
            int value = rootNode.getIndex(locNode);

            if (locOrdTable.containsKey(id))  {        // the vlaue exists in the list    
                exists = true;
            }else {                                    // the value doesn't exist in the list
                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(code); 
                locOrdTable.put(id, caDeptCon); 

                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);              
            }
        }else {                                        // the locNode doesn't exist
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            locNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = locNode;
            rootNode.add(locNode);
            locOrdTable = new OrderedTable<>();
            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(code);
            locOrdTable.put(id, caDeptCon);
        }   
        if (!exists)    {
            addLeaf(valueStr, parent);
        }
    }


	/**
	 * The search parameters related to Organisation
	 */
	void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
        // The id is either an organisation or a premises; the name stored in deptICNTab decides
        // which of the two tables receives it, and a repeat in either table adds no leaf.
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // valueInt represent org_id for org and prem_id for prem
        int id = valueInt;
        if (paramTypesList.contains(index)) {// the orgNode exists in the tree
        	int value = rootNode.getIndex(orgNode);

        	if (orgOrdTable != null && orgOrdTable.containsKey(id)) { // the vlaue exists in the list
        		exists = true;
        	} else if (premOrdTable != null && premOrdTable.containsKey(id)) {         		
        		exists = true;
        	} else { 	// the value doesn't exist in the list
        		String code = orgValuesICNTab.getCodeById(id);   // one of the two is null
        		if (code == null) {
        			code = premValuesICNTab.getCodeById(id);
        		}

        		String code2 = deptICNTab.getNameById(id);   // "org" or "prem"
        		CaDeptCon caDeptCon = new CaDeptCon();
        		caDeptCon.setId(id);
        		caDeptCon.setCode(code); 

        		if (code2.equals("org")) {  // one of these may be null
        			if (orgOrdTable == null)
        				orgOrdTable = new OrderedTable<>();
                    orgOrdTable.put(id, caDeptCon);
        		} else if (code2.equals("prem")) {
        			if (premOrdTable == null)
        				premOrdTable = new OrderedTable<>();
                    premOrdTable.put(id, caDeptCon);
        		}
                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);             
        	}
        } else {                           // the orgNode doesn't exist
        	int size = paramTypesList.size();
        	paramTypesList.add(size, index);

        	orgNode = new DefaultMutableTreeNode(paramTypeStr);
        	parent = orgNode;
        	rootNode.add(orgNode);
        	String code2 = deptICNTab.getNameById(id);
        	String code = null;
        	CaDeptCon caDeptCon = new CaDeptCon();

        	if (code2.equals("prem")) // prem
        		code = deptICNTab.getCodeById(id);
        	else if (code2.equals("org")) // org
        		code = orgValuesICNTab.getCodeById(id); 		// depending on if it is org or prem

        	caDeptCon.setId(id);
        	caDeptCon.setCode(code); 
        	if (code2.equals("org")) {
        		orgOrdTable = new OrderedTable<>();	
        		orgOrdTable.put(id, caDeptCon);
        	} else if (code2.equals("prem")) {
        		premOrdTable = new OrderedTable<>();	
        		premOrdTable.put(id, caDeptCon);
        	}
        }   
        if (!exists)   {
        	addLeaf(valueStr, parent);
        }
    }

	/**
	 * The search parameters related to availability (org or prem)
	 */
	void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt) {
        // Same as addOrgId, but for the availability limit and its two tables.
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // valueInt represent org_id for org and prem_id for prem
        int id = valueInt;
        if (paramTypesList.contains(index)) {// the availNode exists in the tree
        	int value = rootNode.getIndex(availNode);

        	if (availOrgTable != null && availOrgTable.containsKey(id)) { // the vlaue exists in the list
        		exists = true;
        	} else if (availPremTable != null && availPremTable.containsKey(id)) {         		
        		exists = true;
        	} else { 	// the value doesn't exist in the list
        		String code = orgValuesICNTab.getCodeById(id);   // one of the two is null
        		if (code == null) {
        			code = premValuesICNTab.getCodeById(id);
        		}

        		String code2 = deptICNTab.getNameById(id);   // "org" or "prem"
        		CaDeptCon caDeptCon = new CaDeptCon();
        		caDeptCon.setId(id);
        		caDeptCon.setCode(code); 

        		if (code2.equals("org")) {  // one of these may be null
        			if (availOrgTable == null)
        				availOrgTable = new OrderedTable<>();
                    availOrgTable.put(id, caDeptCon);
        		} else if (code2.equals("prem")) {
        			if (availPremTable == null)
        				availPremTable = new OrderedTable<>();
                    availPremTable.put(id, caDeptCon);
        		}
                parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);             
        	}
        } else {                           // the availNode doesn't exist
        	int size = paramTypesList.size();
        	paramTypesList.add(size, index);

        	availNode = new DefaultMutableTreeNode(paramTypeStr);
        	parent = availNode;
        	rootNode.add(availNode);
        	String code2 = deptICNTab.getNameById(id);
        	String code = null;
        	CaDeptCon caDeptCon = new CaDeptCon();

        	if (code2.equals("prem")) // prem
        		code = deptICNTab.getCodeById(id);
        	else if (code2.equals("org")) // org
        		code = orgValuesICNTab.getCodeById(id); 		// depending on if it is org or prem

        	caDeptCon.setId(id);
        	caDeptCon.setCode(code); 
        	if (code2.equals("org")) {
        		availOrgTable = new OrderedTable<>();	
        		availOrgTable.put(id, caDeptCon);
        	} else if (code2.equals("prem")) {
        		availPremTable = new OrderedTable<>();	
        		availPremTable.put(id, caDeptCon);
        	}
        }   
        if (!exists)   {
        	addLeaf(valueStr, parent);
        }
    }



	/**
	 * Adds the selected publish date range from the parameter combo box
	 */
	void addPublishDate() {
		// Builds "from--to" from the stored years.
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String) paramChoice.getSelectedItem();
		String valueStr = fromPublishDate + "--" + toPublishDate;
		addPublishDate(index, paramTypeStr, valueStr);
	}
	/**
	 * The search parameters related to publishing date
	 */
	void addPublishDate(int index, String paramTypeStr, String valueStr) {
		// When neither year is set, as when a saved value is loaded, the first four characters
		// become from and characters 6 to 9 become to. An existing leaf is always replaced.
		DefaultMutableTreeNode parent = null;

		if (fromPublishDate == null && toPublishDate == null) {
			fromPublishDate = valueStr.substring(0,4);
			toPublishDate = valueStr.substring(6,10);
		}
		if (paramTypesList.contains(index)) {      // the publishNode exist in the tree
			int value = rootNode.getIndex(publishDateNode);
			parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);
		}else {                                    // the publishNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publishDateNode;
			rootNode.add(publishDateNode);
		}
		parent.removeAllChildren(); 
		addLeaf(valueStr, parent);
	}

	/**
	 * Adds the selected purchases date range from the parameter combo box
	 */
	void addPurchasesDate() {
		// Builds the range leaf from the stored purchase pair.
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String) paramChoice.getSelectedItem();
		String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
		addPurchaseDate(index, paramTypeStr, valueStr);
	}
	/**
	 * The search parameters related to PurchasesDate
	 */
	void addPurchaseDate(int index, String paramTypeStr, String valueStr) {
		DefaultMutableTreeNode parent = null;

		// Saved purchase ranges hold eight digits per end: characters 0 to 7 and 10 to 17.
		if (fromPurchasesDate == null && toPurchasesDate == null) {   // range not set yet, take it from valueStr
			fromPurchasesDate = valueStr.substring(0,8);
			toPurchasesDate = valueStr.substring(10,18);
		}
		if (paramTypesList.contains(index)) {      // the purchasesDateNode exist in the tree
			int value = rootNode.getIndex(purchasesDateNode);
			parent =  (DefaultMutableTreeNode)rootNode.getChildAt(value);
		}else {                                    // the purchasesDateNode doesn't exist
			int size = paramTypesList.size();
			paramTypesList.add(size, index);

			purchasesDateNode= new DefaultMutableTreeNode(paramTypeStr);
			parent = purchasesDateNode;
			rootNode.add(purchasesDateNode);        
		}
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}

    /**
     * Adds the selected creation date range from the parameter combo box
     */
    void addCreationDate() {
        int index = paramChoice.getSelectedIndex();
        String paramTypeStr = (String) paramChoice.getSelectedItem();
        String valueStr = fromCreationDate + "--" + toCreationDate;
        addCreationDate(index, paramTypeStr, valueStr);
    }
    
    /**
     * Creates daterange or year as parameter type.
     * Separate the years or dateranges with --
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * Any previous leaf is removed and a leafnode containing the value is
     * added to the parameternode.
     * The tree is then expanded.
     */
    void addCreationDate(int index, 
	             String paramTypeStr, String valueStr) {
					 
		 DefaultMutableTreeNode parent = null;
		 
		 // When loading a saved value, the pair is split with the same positions as a publish
		 // range; any existing leaf is replaced.
		 if(fromCreationDate==null && toCreationDate==null){
		 	fromCreationDate = valueStr.substring(0, 4);
			toCreationDate	 = valueStr.substring(6, 10);
		 }
		 
		 if(paramTypesList.contains(index)) {
	      int value = (rootNode.getIndex(creationDateNode));
	      parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     creationDateNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = creationDateNode;
	   	     rootNode.add(creationDateNode);
		}	
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}
   
    
	
	/**
	 * Adds the currently set modification date range as parameter type,
	 * using the selected parameter.
	 */
	void addModificationDate() {
	
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String)paramChoice.getSelectedItem(); 
		String valueStr = fromModificationDate + "--" + toModificationDate;
		addModificationDate(index, paramTypeStr, valueStr);	
	}
	
	/**
	 * Adds modification date range as parameter type.
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * Any previous leaf is removed and a leafnode containing the value is
     * added to the parameternode.
     * The tree is then expanded.
	 */
	void addModificationDate(int index, 
	             String paramTypeStr, String valueStr) {
				
		 DefaultMutableTreeNode parent = null;
		 
		 // Splits a saved value at the same positions as a publish range and replaces any existing
		 // leaf.
		 if(fromModificationDate==null && toModificationDate==null){
		 	fromModificationDate = valueStr.substring(0, 4);
			toModificationDate	 = valueStr.substring(6, 10);
		 }
		
		 if(paramTypesList.contains(index)) {
	      int value = (rootNode.getIndex(modificationDateNode));
	      parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     modificationDateNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = modificationDateNode;
	   	     rootNode.add(modificationDateNode);
		}	
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}
   
    
	
	/**
	 * Adds age as parameter type.
     * If it's the first time a node is added a Nodename is first created and
     * added to the arraylist. Heading is the name of the parameter.
     * A leafnode containing the value is added to the parameternode
     * unless the value already exists.
     * The tree is then expanded.
	 */
	void addAgeNode(int index, 
	             String paramTypeStr, String valueStr) {
				
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The age code is looked up by its display name, and a repeated value adds no leaf.
		String code = ageGroupOrdTab.getKey(valueStr);
	
		if(paramTypesList.contains(index)) {
	      int value = (rootNode.getIndex(ageNode));
	      if(ageOrdList.contains(code))
		  	exists = true;
		  else {
		  	ageOrdList.put(code, code);
		  	parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
		  }
	     } else {
	   	     int size = paramTypesList.size();
	   	     paramTypesList.add(size, index);
	   	     ageNode = new DefaultMutableTreeNode(paramTypeStr);
			 parent = ageNode;
	   	     rootNode.add(ageNode);
			 ageOrdList = new OrderedTable<String, String>();
			 ageOrdList.put(code, code);
		}
		if(!exists)
			addLeaf(valueStr, parent);
	} 

	/**
     * Button for adding the selected parameter value to the tree.
     */
    void addButtonAction() {
		
		// Dispatches on the name of the chosen parameter. Listed values are added at once, mapping
		// the value index into the source table; date and pattern parameters open a dialog whose
		// callback adds the leaf later. Either way the tree counts as changed.
		int index = paramChoice.getSelectedIndex();
		String paramTypeStr = (String)paramChoice.getSelectedItem(); 
		String valueStr = (String)valueChoice.getSelectedItem();
	  	createRootNode();
	  
	   	if(paramChoice.getSelectedItem().equals
			(paramTypesOrdTab.get(27).nameStr)) {
	    	int vIndex = (valueChoice.getSelectedIndex());
	   		int id = (mediaTypeICNTab.getIdAt(vIndex)).intValue();
	   		addMediaNode(index, paramTypeStr, valueStr, id);
			
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(34).nameStr)) {
			CaLitCatCon caLitCatCon = caLitCategoryOrdTab.getAt
			(valueChoice.getSelectedIndex());
			int id = caLitCatCon.caLitCatIdInt;
			addLitCatNode(index, paramTypeStr, valueStr, id);
 
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(33).nameStr)) {
			CatalogTypeCon catalogType = caCatTypeOrdTab.getAt
			((valueChoice.getSelectedIndex()));
			int id = catalogType.catalogTypeIdint;
			addCatTypeNode(index, paramTypeStr, valueStr, id);
	 
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(28).nameStr)) {
			addLangNode(index, paramTypeStr, valueStr);
						
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(31).nameStr)) {
	  		addPublTypeNode(index, paramTypeStr, valueStr);			
    		
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(25).nameStr)) {
	  		addLocationNode(index, paramTypeStr, valueStr);
			
	   	} else if (paramChoice.getSelectedItem().equals
	   			(paramTypesOrdTab.get(29).nameStr)) {
			addAgeNode(index, paramTypeStr, valueStr);
												
    	} else if (paramChoice.getSelectedItem().equals
    			(paramTypesOrdTab.get(24).nameStr)) {
			int vIndex = (valueChoice.getSelectedIndex());
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
			addOrgId(index, paramTypeStr, valueStr, id);
																	
    	} else if (paramChoice.getSelectedItem().equals
    			(paramTypesOrdTab.get(36).nameStr)) {
			int vIndex = (valueChoice.getSelectedIndex());
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
	     	addAvailId(index, paramTypeStr, valueStr, id);
			
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(30).nameStr)) {
			displayDateJDialog(true);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(37).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(38).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(39).nameStr)) {
			displayDateJDialog(false);
		} else if (paramChoice.getSelectedItem().equals
				(paramTypesOrdTab.get(40).nameStr)) {
			displayDevLocationMarcDlg();
		}
		setDefaultCursor();
		// Plain save is possible only while a group is current; save-as is always possible.
		saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
		saveAsBtn.setEnabled(true);
		treeIsModify = true;
    }
    
    /**
     * Adds a leaf to the parameternodes. 
     * @param valueStr String representation of the value.
     * @param parent the parameternode to add the leaf to.
     */
    private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {
        
        // Every added leaf installs a new model on the same root and expands every row, so all
        // limits stay visible.
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
        parent.add(child);
        treeModel = new DefaultTreeModel(rootNode);
        settingsTree.setModel(treeModel);
        int rows = settingsTree.getRowCount();
        for (int i=0;i<=rows;i++) {
    	settingsTree.expandRow(i);
    	}
    	expandTree();
    }
    
    private void createRootNode() {
		// Created only once, labelled with the current group name, which may be null before any
		// group is loaded.
		if (rootNode == null) {
	    	rootNode = new DefaultMutableTreeNode(rootNodeName);
	       	treeModel = new DefaultTreeModel(rootNode);
	       	settingsTree.setModel(treeModel);
			
	     }
	}
    /**
     * Removes selected nodes.
     * if the parameternode has children they will be removed along.
     */
	public void removeButtonAction() {
		// Removes the selected node. A category loses its values, a leaf that is the only one
		// takes its category with it, and removing the root clears the whole tree and its limits.
		if (settingsTree.getSelectionCount() != 0) {
	 		boolean hasChildren = false;
	 		// get last selected
	 		DefaultMutableTreeNode selectedNode = 
			(DefaultMutableTreeNode)settingsTree.getLastSelectedPathComponent();
			if (selectedNode.getChildCount() != 0 && selectedNode != rootNode) {
			    selectedNode.removeAllChildren();
			    hasChildren = true;
			}
			if (selectedNode != rootNode) {
				removeValueFromCollection(selectedNode, hasChildren);
				boolean removeCategory = canRemoveCategory(selectedNode);
				if(removeCategory && !hasChildren) {
					DefaultMutableTreeNode parent = 
			 		(DefaultMutableTreeNode)selectedNode.getParent();
					treeModel.removeNodeFromParent(parent);
				} else
				treeModel.removeNodeFromParent(selectedNode);
				if(rootNode.getChildCount() == 0){
			 		delBtn.setEnabled(false);
				}
				saveBtn.setEnabled(searchParam.getCurrSettingGroupId() 
					!= null);
				saveAsBtn.setEnabled(true);
				treeIsModify = true;
			} else {
				// remove root node
				settingsTree.setModel(null);
				clearTree();
				saveBtn.setEnabled(false);
				saveAsBtn.setEnabled(false);
				treeIsModify = false;
			} 	
		}
		setDefaultCursor();	
	}
	
	private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode){
		// The node's own count is included in its sibling count, so 1 means it is an only child; a
		// category node with children is always removable.
		boolean removeCategory = false;
		if(selectedNode.getSiblingCount() ==1) 
			removeCategory = true;
		else if (selectedNode.getChildCount()>0)
			removeCategory = true;
		return removeCategory;
	}
	
	/**
	 * Removes a value from the corresponding OrderedTable, depending
	 * on what parameternode is selected.
	 *@param node, the selected node.
	 *@param hasChildren, if the selected node had children.
	 */
	public void removeValueFromCollection(DefaultMutableTreeNode node,
			boolean hasChildren) {
		
		// A leaf with siblings removes one value from its collection. A last leaf or a whole
		// category drops the collection and removes the parameter from the list of types already
		// in the tree. Date and pattern limits are always removed whole.
		boolean hasSiblings 	= true;
		boolean removeFromParam = false;
		if(node.getSiblingCount() == 1) {
			hasSiblings 	= false;
		}
		
		if (node == mediaNode || node.getParent() == mediaNode) {
			if (!hasChildren && hasSiblings){
				int key = mediaTypeICNTab.getIdByName
				(node.toString()).intValue();
				mediaTypeOrdList.remove(key);
			} else {
				mediaTypeOrdList = null;
				removeFromParam = true;
			}
		} else if(node == locNode || node.getParent() == locNode){
			if (!hasChildren && hasSiblings) {
				int id = locICNTab.getIdByName(node.toString()).intValue();
				locOrdTable.remove(id);
			}else {
				locOrdTable = null;
				removeFromParam = true;
			}	
		} else if (node == orgNode || node.getParent() == orgNode) {
			if(node.getParent() == rootNode) {
				orgOrdTable = null;	
				premOrdTable = null;
				removeFromParam = true;
			} else{
				int id = deptICNTab.getIdByCode(codeTab.getKey(
					node.toString())).intValue();
				String codeFromdept = deptICNTab.getNameById(id);
				if(!hasChildren && hasSiblings) {
				if(codeFromdept.equals("org"))
					orgOrdTable.remove(id);
				else if (codeFromdept.equals("prem"))
					premOrdTable.remove(id);
				} else {
					if(codeFromdept.equals("org"))
						orgOrdTable = null;
					else if (codeFromdept.equals("prem"))
						premOrdTable = null;
						
					removeFromParam = true;
				}
			}
		} else if (node == availNode || node.getParent() == availNode) {
			if(node.getParent() == rootNode) {
				availOrgTable = null;
				availPremTable = null;	
				removeFromParam = true;
			} else{
				int id = deptICNTab.getIdByCode(codeTab.getKey(
					node.toString())).intValue();
				String codeFromdept = deptICNTab.getNameById(id);
				if(!hasChildren && hasSiblings) {
				if(codeFromdept.equals("org"))
					availOrgTable.remove(id);
				else if (codeFromdept.equals("prem"))
					availPremTable.remove(id);
				} else {
					if(codeFromdept.equals("org"))
						availOrgTable = null;
					else if (codeFromdept.equals("prem"))
						availPremTable = null;
						
					removeFromParam = true;
				}
			}
		} else if (node == langNode || node.getParent() == langNode) {
			if (!hasChildren && hasSiblings) {
				Enumeration<String> enu = langICNTab.names();
				int j = 0;
				while (enu.hasMoreElements()) {
					
					if ((enu.nextElement()).equals(node.toString())) {
						String code = langICNTab.getCodeAt(j);
						langOrdList.remove(code);
					}
				j++;
				}
			} else {
				langOrdList =null;
				removeFromParam = true;
			} 
		} else if (node == ageNode || node.getParent() == ageNode) {
			if (!hasChildren && hasSiblings) {
				String key = ageGroupOrdTab.getKey(node.toString());
				ageOrdList.remove(key);
			}else {
				ageOrdList =null;
				removeFromParam = true;
			} 
		} else if (node == publTypeNode || node.getParent() == publTypeNode) {
			if (!hasChildren && hasSiblings) {
				Integer id = publTypeICNTab.getIdByName(node.toString());
				publTypeOrdList.remove(id);
			}else {
				publTypeOrdList =null;
				removeFromParam = true;
			}
		}  else if (node == catTypeNode || node.getParent() == catTypeNode) {
			if (!hasChildren && hasSiblings) {
				String value = node.toString();
				Iterator<CatalogTypeCon> iter = catalogContainer.getValues(); 
				boolean found = false;
					while((iter.hasNext()) && (!found)) {
						CatalogTypeCon catalogTypeCon = iter.next();
						if(catalogTypeCon.nameStr.equals(value)) {
							found = true;
							int id = catalogTypeCon.catalogTypeIdint;
							catalogContainer.remove(id);
						}
					}		
			}
			else {
				catalogContainer = null;
				removeFromParam = true;
			} 
			
		} else if (node == litCatNode || node.getParent() == litCatNode) {
			if (!hasChildren && hasSiblings) {
				String value = node.toString();
				Iterator<CaLitCatCon> iter = litCatContainer.getValues(); 
				boolean found = false;
					while((iter.hasNext()) && (!found)) {
						CaLitCatCon caLitCatCon = iter.next();
						if(caLitCatCon.nameStr.equals(value)) {
							found = true;
							int id = caLitCatCon.caLitCatIdInt;
							litCatContainer.remove(id);
						}
					}		
			}
			else {
				litCatContainer = null;
				removeFromParam = true;
			} 
		} else if (node == publishDateNode || node.getParent() == publishDateNode) {
			fromPublishDate = null;
			toPublishDate = null;
			removeFromParam = true;
		} else if (node == purchasesDateNode || node.getParent() == purchasesDateNode) {
			fromPurchasesDate = null;
			toPurchasesDate = null;
			removeFromParam = true;
		} else if (node == creationDateNode || node.getParent() == creationDateNode) {
			fromCreationDate = null;
			toCreationDate = null;
			removeFromParam = true;
		} else if (node == modificationDateNode	|| node.getParent() == modificationDateNode) {
			fromModificationDate = null;
			toModificationDate = null;
			removeFromParam = true;
		}  else if (node == devLocationMarcNode
				|| node.getParent() == devLocationMarcNode) {
			devLocationMarc = null;
			removeFromParam = true;
		}
		if (removeFromParam) {
			paramTypesList.remove
			(Integer.valueOf(this.findParameterIndexTypeByNode
			(node, hasChildren)));
		}
	}
	
	/**
	 * Find an integer representation of the parameter in OrderedTable.
	 * @param node, the parameternode.
	 * @return integer for the stored parameternodes.
	 */
	private int findParameterIndexTypeByNode
	(DefaultMutableTreeNode node, boolean hasChildren) {
		// Position, counting from 0, of the parameter in paramTypesOrdTab whose name equals the
		// category label; for a leaf the parent's label is used.
		String name = null;
		
		if (!hasChildren) {
			TreeNode parent = node.getParent();
			name = parent.toString();
		}else
			name = node.toString();
			
		int index = 0;
		boolean found = false;
		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();	
		while (it.hasNext() && !found) {
			CaAdvSearchParamCon c = it.next();
			 if(c.nameStr.equals(name)) {
				found = true;
				break;
			}		
			index++;
		}	
		return index;	
	}
  
    public void clearTree() {
    	// Forgets the root, every category node, every selected value and the date ranges, and
    	// empties the list of types in the tree.
    	rootNode = null;
    	mediaNode = null;
    	locNode = null;
    	orgNode = null;
    	availNode = null;
    	langNode = null;
    	ageNode = null;
    	publTypeNode = null;
	    catTypeNode = null;
	    litCatNode = null;
	    publishDateNode = null;
	    purchasesDateNode = null;
	    creationDateNode = null;
	    modificationDateNode = null;
	    fromPublishDate = null;
	    toPublishDate = null;
	    fromPurchasesDate = null;
	    toPurchasesDate = null;
	    fromCreationDate = null;
	    toCreationDate = null;
	    fromModificationDate = null;
	    toModificationDate = null;
	    orgOrdTable = null;
	    premOrdTable = null;
	    availOrgTable = null;
	    availPremTable = null;
	    litCatContainer = null;
	    catalogContainer = null;
	    locOrdTable = null;
	    mediaTypeOrdList = null;
	    langOrdList = null;
		ageOrdList = null;
		publTypeOrdList = null;
		paramTypesList.clear();
    }
    
    public void expandTree() {
    	// Expands from the root of the current model.
    	expandEntireTree((DefaultMutableTreeNode)treeModel.getRoot());
    }
    
    /**
     * Recursively expands the given node and all its descendants.
     */
    private void expandEntireTree(TreeNode tNode) {
		// Expands this node, then each child recursively.
		TreePath tp = new 
		TreePath(((DefaultMutableTreeNode)tNode).getPath());
		settingsTree.expandPath(tp);
		for(int i = 0; i < tNode.getChildCount(); i++)
			expandEntireTree(tNode.getChildAt(i));
	}

    /**
     * The remove button is enabled exactly while a tree node is selected.
     */
    private TreeSelectionListener treeNodeListener = new TreeSelectionListener() {
        //Required by TreeSelectionListener interface.
       	public void valueChanged(TreeSelectionEvent e) {
	     if (settingsTree.getSelectionCount()>0) {
		 	delBtn.setEnabled(true);
	    } else {
	    	delBtn.setEnabled(false);
	    }
	}
    };

}
