package se.obteza.humlan.catalogue;

import generated.CompleteSuggestion;
import java.sql.Array;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.ws.rs.client.Client;

import org.apache.log4j.Logger;
import org.glassfish.jersey.client.ClientConfig;

import se.obteza.humlan.catalogue.booking.BookingBasketFrame;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.catalogue.storage.StorageOrderResultDlg;
import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ca.CaAdvSearchParam;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaAdvSearchParamGroupCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchHitsAndCcl;
import se.obteza.humlan.database.ca.CaUserSearchQueries;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.FacetsCon;
import se.obteza.humlan.database.ca.ImageSupplier;
import se.obteza.humlan.database.ca.ImageSupplierCon;
import se.obteza.humlan.database.ca.Resource;
import se.obteza.humlan.database.ca.ResourceCon;
import se.obteza.humlan.database.ca.SearchSuggestionCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;

/**
 * Main frame for advanced catalogue search. Fields hold database helpers, child frames and dialogs
 * opened from here, cached code tables and the Swing components of the form. The class body here
 * declares only state; every field starts either null, false, zero or as a newly created
 * component.
 */
public class AdvSearchFrame extends BookitJFrame {

	/**
	 * @uml.property  name="config"
	 * @uml.associationEnd  
	 */
	private ClientConfig config;

	/**
	 * @uml.property  name="client"
	 * @uml.associationEnd  
	 */
	private Client client;

	/**
	 * The class is Serializable through its Swing superclass, so a fixed version id keeps
	 * serialized form stable across recompiles of this file.
	 */
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
	/**
	 * Search type codes. Normal search is 0 and each index search (author, title, keyword, series
	 * title) has its own code from 1 to 4; the values only need to be distinct.
	 */
	private static final int SEARCH_TYPE_NORMAL = 0;
	private static final int SEARCH_TYPE_INDEX_AUTHOR = 1; 
	private static final int SEARCH_TYPE_INDEX_TITLE = 2;
	private static final int SEARCH_TYPE_INDEX_KEYWORD = 3;
	private static final int SEARCH_TYPE_INDEX_SERIES_TITLE = 4;
	
	

	/**
	 * Codes telling whether a text change was an insertion or a removal.
	 */
	private static final int TXT_INSERT = 0;
	private static final int TXT_REMOVE = 1;
	
	/**
	 * Tab positions in the result tab pane, 0 to 6. TAB_NO_OF_TABS must stay one past the last
	 * index, so adding a tab means renumbering it.
	 */
	private static final int TAB_HITLIST = 0;
	private static final int TAB_INDEX_SEACH_RESULT = 1;
	private static final int TAB_SEARCH_HIST = 2;
	private static final int TAB_RECORD = 3;
	private static final int TAB_STOCK = 4;
	private static final int TAB_STOCK_SUM = 5;
	private static final int TAB_QUEUE = 6;
	private static final int TAB_NO_OF_TABS = 7;

	/**
	 * Indexes of the two main tabs, advanced search and SRU search; NO_OF_MAIN_TAB is their count.
	 */
	private static final int ADV_SEARCH = 0;
	private static final int SRU_SEARCH = 1;
	private static final int NO_OF_MAIN_TAB = 2;
	
	/**
	 * Column indexes of the stock summary table. COL_EST_DEL is 6 and TOT_STOCK_NO_OF_COL is 7,
	 * one past the last column, so a new column must go before the count and raise it.
	 */
	private static final int COL_DEPT = 0;
	private static final int COL_LOC = 1;
	private static final int COL_NO_COPIES = 2;
	private static final int COL_NO_IN = 3;
	private static final int COL_DUE_DATE = 4;
	private static final int COL_NO_ORDERED = 5;

	private static final int COL_EST_DEL = 6;
	private static final int TOT_STOCK_NO_OF_COL = 7;

	/**
	 * Column indexes of the detailed stock table, 0 to 10. STOCK_NO_OF_COL (11) is the column
	 * count and must match the highest index plus one.
	 */
	private static final int COL_STOCK_PREMISES_NAME = 0;
	private static final int COL_STOCK_CA_LOC_NAME = 1;
	private static final int COL_STOCK_CA_COPY_TYPE_CODE = 2;
	private static final int COL_STOCK_CI_CAT_NAME = 3;
	private static final int COL_STOCK_LOC_MARC = 4;
	private static final int COL_STOCK_STATUS = 5;
	private static final int COL_STOCK_DATE = 6;
	private static final int COL_STOCK_PUBLISH_NO = 7;
	private static final int COL_STOCK_TITLE_LABEL = 8;
	private static final int COL_STOCK_NOTE = 9;
	private static final int COL_STOCK_FLOATING = 10;
	private static final int STOCK_NO_OF_COL = 11;

	/**
	 * Column count and indexes of the request queue table. Here the count comes first; it equals
	 * 10 because COL_MESSAGE_SENT, the last column, is 9.
	 */
	private static final int NUM_COL_QUEUE_LIST = 10;
	private static final int COL_QUEUE_NO = 0;
	private static final int COL_BORR = 1;
	private static final int COL_REQ = 2;
	private static final int COL_CAUGHT_DATE = 3;
	private static final int COL_CAUGHT_AT = 4;
	private static final int COL_RESP_ORG = 5;
	private static final int COL_COLL_AT = 6;
	private static final int COL_PUBL_NO = 7;
	private static final int COL_COPY_RES = 8;
	private static final int COL_MESSAGE_SENT = 9;

	/**
	 * Codes for the limiting parameters of the search settings, numbered from 1 up to C_NO_EX at
	 * 12. Unlike the column indexes they do not start at 0, so they are not usable as zero-based
	 * positions.
	 */
	private static final int C_GE_ORG = 1;
	private static final int C_GE_PREMISES = 2;
	private static final int C_CA_LOC = 3;
	private static final int C_CA_MEDIA_TYPE = 4;  
	private static final int C_LANG = 5;
	private static final int C_SY_CA_AGE_GRP = 6;
	private static final int C_YEAR_RANGE = 7;
	private static final int C_PUBL_TYPE = 8;
	private static final int C_CATALOG_DATE = 9;
	private static final int C_CA_CATALOG_TYPE = 10;
	private static final int C_CA_LIT_CAT = 11;
	private static final int C_NO_EX = 12;
	
	/**
	 * Column layout of the index search result table: the hit text and its hit count, two columns
	 * in all.
	 */
	private static final int COL_INDEX_HIT = 0;
	private static final int COL_INDEX_NO_OF_HIT = 1;	
	private static final int COL_INDEX_NO_OF_COL = 2;
	
	/**
	 * Column layout of the search history table, five columns from id to the save flag.
	 */
	private static final int SEARCH_HIST_ID = 0;
	private static final int SEARCH_HIST_QUERY = 1;
	private static final int SEARCH_HIST_CCL_QUERY = 2;
	private static final int SEARCH_HIST_NO_OF_HIT= 3;
	private static final int SEARCH_HIST_SAVE= 4;
	private static final int SEARCH_HIST_NO_OF_COL= 5;

	/**
	 * Column indexes of the hit list table, 0 to 9; HIT_LIST_NO_OF_COL below is their count.
	 */
	private static final int COL_ROW_NO = 0;
	private static final int COL_SIGN = 1;
	private static final int COL_AUTHOR = 2;
	private static final int COL_TITLE = 3;
	private static final int COL_EDITION = 4;
	private static final int COL_YEAR = 5;
	private static final int COL_AVAILIBLE = 6;
	private static final int COL_MEDIA_TYPE = 7;
	private static final int COL_READ_ORDER = 8;
	private static final int COL_ILL = 9;
	// Number of columns in the hit list table
	private static final int HIT_LIST_NO_OF_COL = 10;

	
	/**
	 * Column layout of the facet tables: facet name and number of hits.
	 */
	private static final int FACET_COL_NAME = 0;
	private static final int FACET_COL_NR_OF_HITS = 1;
	private static final int FACET_NO_OF_COL = 2;
	
	/**
	 * Values for facestMode.
	 */
	private static final int SHOW_FACET = 0;
	private static final int HIDE_FACET = 1;
	
	/**
	 * Lexeme ids used when building queries. They are fixed numbers as stored by the lexeme
	 * tables, and the search types above map onto the first four.
	 */
	private static final int LEXEME_ID_AUTHOR = 92;
	
	private static final int LEXEME_ID_TITLE = 91;
	
	private static final int LEXEME_ID_KEYWORD = 90;
	
	private static final int LEXEME_ID_SERIES_TITLE = 30;
	
	private static final int LEXEME_ID_OR = 902;

	private static final int LEXEME_ID_TITLE_NO = 48;
	
	private static final int LEXEME_ID_SERIAL_TITLE_NO = 1054;
	
	private static final int LEXEME_ID_LOCATION_MARC = 11;
	
	private static final int LEXEME_ID_CLASSIFICATION = 17;
	
	private static final int LEXEME_ID_CATALOG_ID = 49;

	/**
	 * Upper bound on the cover image width in the hit list.
	 */
	private static final Integer MAX_COVER_ICON_WIDTH = 100;
	
    /**
     * Text shown in place of a value that is withheld from the user.
     */
    private static final String censurString = "******";

    /**
     * Marker for a search run without fuzzy matching.
     */
    private static final int NO_FUZZY = -1;

	/**
	 * @uml.property  name="booking"
	 * @uml.associationEnd  
	 */
	private CaBooking booking;

	/**
	 * @uml.property  name="catRec"
	 * @uml.associationEnd  
	 */
	private CaCatRec catRec;

	/**
	 * @uml.property  name="caLitCat"
	 * @uml.associationEnd  
	 */
	private CaLitCat caLitCat;

	/**
	 * @uml.property  name="syFormatMarc"
	 * @uml.associationEnd  
	 */
	private SyFormatMarc syFormatMarc;

	/**
	 * @uml.property  name="search"
	 * @uml.associationEnd  
	 */
	private CaSearch search;

	/**
	 * @uml.property  name="searchFacet"
	 * @uml.associationEnd  
	 */
	private CaSearch searchFacet;

	/**
	 * @uml.property  name="indexAuth"
	 * @uml.associationEnd  
	 */
	private CaIndexAuth indexAuth;

	/**
	 * @uml.property  name="copy"
	 * @uml.associationEnd  
	 */
	private Copy copy;

	/**
	 * @uml.property  name="searchParam"
	 * @uml.associationEnd  
	 */
	private CaAdvSearchParam searchParam;

	/**
	 * @uml.property  name="catalogType"
	 * @uml.associationEnd  
	 */
	private CatalogType catalogType;

	/**
	 * @uml.property  name="caResource"
	 * @uml.associationEnd  
	 */
	private Resource caResource;

	/**
	 * @uml.property  name="geAddrConn"
	 * @uml.associationEnd  
	 */
	private GeAddrConn geAddrConn;

	/**
	 * @uml.property  name="caStorageOrder"
	 * @uml.associationEnd  
	 */
	private CaStorageOrder caStorageOrder;

	/**
	 * @uml.property  name="ciDebt"
	 * @uml.associationEnd  
	 */
	private CiDebt ciDebt;

	/**
	 * @uml.property  name="imageSupplier"
	 * @uml.associationEnd  
	 */
	private ImageSupplier imageSupplier;


	/**
	 * @uml.property  name="caUserSearchQueries"
	 * @uml.associationEnd  
	 */
	private CaUserSearchQueries caUserSearchQueries;

	/**
	 * @uml.property  name="caLexeme"
	 * @uml.associationEnd  
	 */
	private CaLexeme caLexeme;

	/**
	 * @uml.property  name="syGeMsgFormLayout"
	 * @uml.associationEnd  
	 */
	private SyGeMsgFormLayout syGeMsgFormLayout;

	/**
	 * @uml.property  name="borrower"
	 * @uml.associationEnd  
	 */
	private Borrower borrower;

	/**
	 * @uml.property  name="geOrgMsgTxt"
	 * @uml.associationEnd  
	 */
	private GeOrgMsgTxt geOrgMsgTxt;

	/**
	 * @uml.property  name="copyLabel"
	 * @uml.associationEnd  
	 */
	private CaCopyLabel copyLabel;

	/**
	 * Module switches. Both start off.
	 */
	private boolean MODULE_FLOATING_LOC = false;

	private boolean MODULE_STORAGE_ORDER = false;
	
	/**
	 * @uml.property  name="catRecordFrame"
	 * @uml.associationEnd  
	 */
	private CataloguingRecordFrame catRecordFrame;
	
	/**
	 * @uml.property  name="qCatRecordFrame"
	 * @uml.associationEnd  
	 */
	private QuickCataloguingFrame qCatRecordFrame;
	
	/**
	 * @uml.property  name="sendEmailFrame"
	 * @uml.associationEnd  
	 */
	private SendEmailJFrame sendEmailFrame;
	
	/**
	 * @uml.property  name="copyInfoFrame"
	 * @uml.associationEnd  
	 */
	private CopyInfoFrame copyInfoFrame;
	
	/**
	 * @uml.property  name="locateFrame"
	 * @uml.associationEnd  
	 */
	private LocateFrame locateFrame;
	
	/**
	 * @uml.property  name="locateManyFrame"
	 * @uml.associationEnd  
	 */
	private LocateFrame locateManyFrame;


	/**
	 * @uml.property  name="orderFrame"
	 * @uml.associationEnd  
	 */
	private OrderFrame orderFrame;
	
	/**
	 * @uml.property  name="peOrderFrame"
	 * @uml.associationEnd  
	 */
	private PeOrderFrame peOrderFrame;

	/**
	 * @uml.property  name="illOrderFrame"
	 * @uml.associationEnd  
	 */
	private IllOrderFrame illOrderFrame;
	
	/**
	 * @uml.property  name="searchBorrowerFrame"
	 * @uml.associationEnd  
	 */
	private SearchBorrowerFrame searchBorrowerFrame;
	
	/**
	 * @uml.property  name="showResourceFrame"
	 * @uml.associationEnd  
	 */
	private ShowResourceFrame showResourceFrame;
	
	/**
	 * @uml.property  name="recMergeFrame"
	 * @uml.associationEnd  
	 */
	private RecMergeFrame recMergeFrame;
	
	/**
	 * @uml.property  name="bookingBasketFrame"
	 * @uml.associationEnd  
	 */
	private BookingBasketFrame bookingBasketFrame;
	
	/**
	 * @uml.property  name="borrowerFrame"
	 * @uml.associationEnd  
	 */
	private BorrowerFrame borrowerFrame;
	
	/**
	 * @uml.property  name="bookingDlg"
	 * @uml.associationEnd  
	 */
	private BookingJDlg bookingDlg;
	
	/**
	 * @uml.property  name="dateDlg"
	 * @uml.associationEnd  
	 */
	private DateJDialog dateDlg;
	
	/**
	 * @uml.property  name="debtDlg"
	 * @uml.associationEnd  
	 */
	private RequestDebtJDlg debtDlg;
		
	/**
	 * @uml.property  name="chooseFormatDlg"
	 * @uml.associationEnd  
	 */
	private ChooseFormatJDialog chooseFormatDlg;
	
	/**
	 * @uml.property  name="storageOrderResultDlg"
	 * @uml.associationEnd  
	 */
	private StorageOrderResultDlg storageOrderResultDlg;
	
	/**
	 * @uml.property  name="getFilterDlg"
	 * @uml.associationEnd  
	 */
	private GetFilterJDialog getFilterDlg;
	
	/**
	 * @uml.property  name="saveFilterDlg"
	 * @uml.associationEnd  
	 */
	private SaveFilterJDialog saveFilterDlg;
	
	/**
	 * @uml.property  name="urlListDlg"
	 * @uml.associationEnd  
	 */
	private UrlListDlg urlListDlg;
	
	/**
	 * @uml.property  name="devLocationMarcDlg"
	 * @uml.associationEnd  
	 */
	private DevLocationMarcDlg devLocationMarcDlg;
	
	/**
	 * @uml.property  name="noOfExDlg"
	 * @uml.associationEnd  
	 */
	private NoOfExDialog noOfExDlg;

	/**
	 * @uml.property  name="ageGroupOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<String, String> ageGroupOrdTab;

	/**
	 * @uml.property  name="caCatTypeOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;	

	/**
	 * @uml.property  name="mediaTypeICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;

	/**
	 * @uml.property  name="tmpBranchOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, String> tmpBranchOrdTab;

	/**
	 * @uml.property  name="branchOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, String> branchOrdTab;

	/**
	 * @uml.property  name="formatOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaFormCon> formatOrdTab;

	/**
	 * @uml.property  name="caLitCategoryOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;

	/**
	 * @uml.property  name="paramTypesOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;
	
	//Resource
	/**
	 * @uml.property  name="caResourceTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<String, ResourceCon> caResourceTab;

	/**
	 * @uml.property  name="paramTypeGroupsOrdTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;

	/**
	 * @uml.property  name="deptICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> deptICNTab;

	/**
	 * @uml.property  name="codeTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<String, String> codeTab;
	
	/**
	 * @uml.property  name="langICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<String, String, String> langICNTab;

	/**
	 * @uml.property  name="locICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> locICNTab;
	
	/**
	 * @uml.property  name="orgValuesICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
	
	/**
	 * @uml.property  name="publTypeICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> publTypeICNTab;

	/**
	 * @uml.property  name="premValuesICNTab"
	 * @uml.associationEnd  
	 */
	private IdCodeNameTable<Integer, String, String> premValuesICNTab;

	/**
	 * Reservation basket contents, created with the frame so it is never null.
	 */
	private LinkedList<BasketRow> reservationContentsLinkedList = new LinkedList<BasketRow>();

	/**
	 * @uml.property  name="bookingQueueOrdTable"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaBookingQueueCon> bookingQueueOrdTable;

	/**
	 * @uml.property  name="caSearch"
	 * @uml.associationEnd  
	 */
	private CaSearchHitsAndCcl caSearch = new CaSearchHitsAndCcl();

	/**
	 * @uml.property  name="lexemeTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, CaLexemeCon > lexemeTab;

	/**
	 * @uml.property  name="coverImageUrlsTable"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, ImageSupplierCon> coverImageUrlsTable;


	/**
	 * @uml.property  name="urlList"
	 * @uml.associationEnd  
	 */

	private OrderedTable<Integer, String> urlList;

	/**
	 * @uml.property  name="completeSuggestionList"
	 * @uml.associationEnd  
	 */

	private List<CompleteSuggestion> completeSuggestionList;

	/**
	 * Suggestions from the internal search, kept separate from completeSuggestionList.
	 */
	private List<SearchSuggestionCon> searchSuggestionList;

	/**
	 * @uml.property  name="layoutOTable"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

	/**
	 * @uml.property  name="debtReceiptTab"
	 * @uml.associationEnd  
	 */
	private OrderedTable<Integer, Object> debtReceiptTab;
	
	/**
	 * @uml.property  name="cLC"
	 * @uml.associationEnd  
	 */

	private CaCopyLabelCon cLC;

	/**
	 * @uml.property  name="userCon"
	 * @uml.associationEnd  
	 */

	private SyUserCon userCon = null;
	
	/**
	 * @uml.property  name="searchHistoryCon"
	 * @uml.associationEnd  
	 */
	private SearchHistoryCon searchHistoryCon = null;

	// Language-dependent strings
	private String getCatRecStr;
	/**
	 * Texts in the user's language.
	 */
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

	/**
	 * Texts for the show and hide toggles of the settings and facet panels. Each show text pairs
	 * with a hide text, and the button shows one or the other.
	 */
	private String lbl_delimit_search;
	private String btn_hide_settings;
	private String btn_hide_facets;
	private String btn_show_settings;
	private String btn_show_facets;
	
	
	
	/**
	 * Timer driving delayed handling of typing in the query field.
	 */
	Timer queryTxtFldTimer;
	
	

	// Other variables
	/**
	 * @uml.property  name="nbrOfHits"
	 */
	private Integer nbrOfHits = 0;
	
	/**
	 * @uml.property  name="nbrOfHitsFuzzy"
	 */
	private Integer nbrOfHitsFuzzy = 0;
	
	/**
	 * Set once the stock tab or stock summary tab has been visited.
	 */
	private boolean beenToTabStock = false;
	private boolean beenToTabStockSum = false;
	/**
	 * Selected rows and current record position in the hit list.
	 */
	private int[] currentSelectionint;
	private int currentRecint;
	/**
	 * Counter of queries run in this frame, starting at 0.
	 */
	private int nbrOfQueries = 0;
	private int currCatIdint = 0;
	private boolean commentToHitlist = false;
	private String commentToHitlistStr;
	/**
	 * Starts as true.
	 */
	private boolean readOrderNotNull = true;

	private boolean useSuperPrint = false; // Shall SuperPrint be used
	/**
	 * Id of the MARC standard in use.
	 */
	private int marcStdId; // Marc standard id
	
	
	/**
	 * Page count of the current print job, reset to 0 between prints.
	 */
	private int globalPages = 0; // Number of pages when printing
	/**
	 * When true, changes to the branch choice are ignored, so that filling the choice from code
	 * does not act as a user selection.
	 */
	private boolean ignoreBranchChoicechange = false;
	/**
	 * Null until a debt receipt is being made for a borrower.
	 */
	private Integer borrIdForDeptReceipt = null; // borrower id for the debt receipt

    private boolean haveStandardFilter = false; // true if there is a standard filter to use
    private boolean haveCaUserSearchQueries = false; // true if we can get saved queries (from CaUserSearchQueries)
    /**
     * Starts off; unlike the permission flags below it has no comment saying what it enables.
     */
    private boolean bookitSuggestion = false;
    private boolean isQuickCatalogingAllowed = false; // true if quick cataloguing is permitted
    private boolean isCatalogingAllowed = false; // true if cataloguing is permitted
    private boolean isRecMergeAllowed = false; // true if record merge is permitted
    private boolean isLocateAllowed = false; // true if locate is permitted
    private boolean isRequestAllowed = false; // true if requests are permitted
    /**
     * Orders permission, false until granted.
     */
    private boolean isAcOrderAllowed = false;
    private boolean isPeOrderAllowed = false; // true if periodical orders are permitted
    private boolean isIllOrderAllowed = false; // true if ILL orders are permitted
    private boolean isCaExternalDBAllowed = false; // true if external databases are permitted
    
	// Facet display settings
    private boolean showMediaTypeFacet = true;
    private boolean showPublYearFacet = true;
    private boolean showLanguageFacet = false;
    private boolean showAuthorFacet = false;
    private boolean showLocMarcFacet = false;

    // Facets
    private SwingWorker<Object, Object> facetWorker = null;

    
    /**
     * Starts false.
     */
    private boolean showLastFacets = false;
    /**
     * Holds SHOW_FACET (0) or HIDE_FACET (1); any other value matches neither.
     */
    private int facestMode = 0; // 0 - show facets, 1 - hide facets
    
    /**
     * Set when the last key in the query field was backspace.
     */
    private boolean lastKeyBackSpace = false;
    
    /**
     * Search suggestions start off as a whole, while external and internal suggestions each start
     * on.
     */
    private boolean showSearchSuggestion = false;
    private boolean showExtSearchSuggestion = true;
    private boolean showIntSearchSuggestion = true;
    
    /**
     * With no hits the search is repeated as a fuzzy search, written with a tilde. nbrOfHitsFuzzy
     * holds the count of that repeat.
     */
    private boolean fuzzyZeroHitsBool = true; // if zero hits then search with fuzzy = tilde 
    
    
	/**
	 * @uml.property  name="tempPropTable"
	 * @uml.associationEnd  
	 */
	BookitJTable<Integer, PropertyJWindow.PropertyPair> tempPropTable;
	
	/**
	 * @uml.property  name="tempQuery"
	 */
		private String tempQuery;
		/**
		 * CCL query text of the current search, and the one used to fetch facets.
		 */
		private String CclQuery;
		private String CclQueryForFacets;
	    /**
	     * Hit list as a JDBC array.
	     */
	    private Array hitListArray; 
		
	    /**
	     * @uml.property  name="emailAddresses"
	     * @uml.associationEnd  
	     */
	    private GeAddrEmailCon emailAddresses;
	    
		// Settings tree
		private boolean treeIsModify=false; 
		
		/**
		 * When true, text change events are ignored, so that text set from code does not count as
		 * user input.
		 */
		private boolean ignoreTextValueChanged = false;
		
		/**
		 * @uml.property  name="latestCatalogID"
		 */
		private Integer latestCatalogID = null;

		/**
		 * @uml.property  name="fromPublishDate"
		 */
		private String fromPublishDate;
		
		/**
		 * @uml.property  name="toPublishDate"
		 */
		private String toPublishDate;
	    
	    /**
	     * Bounds of the purchase, creation and modification date limits and the location MARC
	     * limit, in the same form as the publish date bounds.
	     */
	    private String fromPurchasesDate;
	    private String toPurchasesDate;
	    private String fromCreationDate;
	    private String toCreationDate;
	    private String fromModificationDate;
	    private String toModificationDate;
	    private String devLocationMarc;
	    /**
	     * Copy count limits. Null means the limit is not set.
	     */
	    private Integer noOfAvilEx = null;
	    private Integer noOfEx = null;
	    /**
	     * Chosen values of each limit in the settings tree, one table per tree node below.
	     */
	    private OrderedTable<Integer,CaDeptCon> orgOrdTable;
	    private OrderedTable<Integer,CaDeptCon> premOrdTable;
	    private OrderedTable<Integer,CaDeptCon> availOrgTable;
	    private OrderedTable<Integer,CaDeptCon> availPremTable;
	    private OrderedTable<Integer,CaLitCatCon> litCatContainer;
	    private OrderedTable<Integer,CatalogTypeCon> catalogContainer;
	    private OrderedTable<Integer,CaDeptCon> sortUnitOrdTable;
	    private OrderedTable<Integer,CaDeptCon> stockOrgOrdTable;
	    private OrderedTable<Integer,CaDeptCon> locOrdTable;
	    
	    /**
	     * Chosen values of the media type, language, age group and publication type limits.
	     */
	    private OrderedTable<Integer,Integer> mediaTypeOrdList;
	    private OrderedTable<String,String> langOrdList;
	    private OrderedTable<String,String> ageOrdList;
	    private OrderedTable<Integer,CaDeptCon> publTypeOrdList;
	    
	    /**
	     * @uml.property  name="facetsCon"
	     * @uml.associationEnd  
	     */
	    private FacetsCon facetsCon;
	    /**
	     * Parameter types in use.
	     */
	    private ArrayList<Integer> paramTypesList;

	    /**
	     * Facet names, created with the frame so it is never null.
	     */
	    private List<String> facetList = new ArrayList<String>();
	    
	    /**
	     * Model and root of the settings tree. Each limit has its own child node.
	     */
	    private DefaultTreeModel treeModel;
	    
	    private DefaultMutableTreeNode rootNode;
	    /**
	     * @uml.property  name="mediaNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode mediaNode;
	    /**
	     * @uml.property  name="locNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode locNode;
	    /**
	     * @uml.property  name="orgNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode orgNode;
	    /**
	     * @uml.property  name="availNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode availNode;
	    /**
	     * @uml.property  name="stockOrgNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode stockOrgNode;
	    /**
	     * @uml.property  name="sortUnitNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode sortUnitNode;
	    /**
	     * @uml.property  name="langNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode langNode;
	    /**
	     * @uml.property  name="ageNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode ageNode;
	    /**
	     * @uml.property  name="publTypeNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode publTypeNode;
	    /**
	     * @uml.property  name="catTypeNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode catTypeNode;
	    /**
	     * @uml.property  name="litCatNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode litCatNode;
	    /**
	     * @uml.property  name="publishDateNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode publishDateNode;
	    /**
	     * @uml.property  name="purchasesDateNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode purchasesDateNode;
	    /**
	     * @uml.property  name="creationDateNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode creationDateNode;
	    /**
	     * @uml.property  name="modificationDateNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode modificationDateNode;
	    /**
	     * @uml.property  name="devLocationMarcNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode devLocationMarcNode;
	    /**
	     * @uml.property  name="noOfAvilExNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode noOfAvilExNode;
	    /**
	     * @uml.property  name="noOfExNode"
	     * @uml.associationEnd  
	     */
	    private DefaultMutableTreeNode noOfExNode;
	    /**
	     * Display name of the tree root.
	     */
	    private String rootNodeName;
	    
	    /**
	     * Created eagerly, so it is never null.
	     */
	    private JTree settingsTree = new JTree();

	
	    /**
	     * @uml.property  name="sruSearchPnl"
	     * @uml.associationEnd  
	     */
	    private SruSearchPnl sruSearchPnl;
	    
	// Components used in this frame:
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	/**
	 * Busy panel for the facet search, separate from busyPnl so the facet work can show progress
	 * on its own.
	 */
	private WorkingCancelJPanel facetBusyPnl = new WorkingCancelJPanel();
	/**
	 * Left and right halves of the main layout.
	 */
	private JPanel mainLeftPnl = new JPanel();
	private JPanel mainRightPnl = new JPanel();

	// Panel with components for catalogue record
	private JLabel catIdLbl = new JLabel();
	/**
	 * Fields for fetching a record by catalogue id or external id.
	 */
	private JLabel catExtIdLbl = new JLabel();
	private JTextField catIdTxtFld = new JTextField();
	private JTextField catExtIdTxtFld = new JTextField();
	/**
	 * Settings panel, holding the parameter and value choices and the add and delete buttons.
	 */
	private JPanel settingsBorderPnl = new JPanel();
	private JLabel paramLbl = new JLabel();
	private JLabel valueLbl = new JLabel();
	private BookitJComboBox paramChoice = new BookitJComboBox();
	private JComboBox<String> valueChoice = new JComboBox<String>();
	private JComboBox<String> queryTypeChoice = new JComboBox<String>();
	private AddJButton addBtn = new AddJButton();
	private DeleteJButton delBtn = new DeleteJButton();
	private JPanel currSettingsBorderPnl = new JPanel();
	/**
	 * Filter buttons: default filter, save, get, save as, toggle save, latest catalogue.
	 */
	private JButton defaultFilterBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton getFilterBtn = new DefaultActionButton();
	private JButton saveAsBtn = new DefaultActionButton();
	private JButton toggleSaveBtn = new DefaultActionButton();
	private JButton latestCatalogBtn = new DefaultActionButton();
	/**
	 * Reservation count and basket icon.
	 */
	private JLabel numOfReservationsLbl = new JLabel();
	private JLabel reservationBasketImgViewer = new JLabel();

	/**
	 * Main tabs (advanced search and SRU search) and the result tabs inside.
	 */
	private JTabbedPane mainTabPnl = new JTabbedPane();
	private JTabbedPane searchTabPnl = new JTabbedPane();

	/**
	 * Panels for settings, search, search history, index results and facets.
	 */
	private JPanel settingMainPanel = new JPanel();
	private JPanel searchPnl = new JPanel();
	private JPanel searchHistPnl = new JPanel();
	private JPanel indexSearchResultPnl = new JPanel();
	private JPanel facetPanel = new JPanel();

	/**
	 * @uml.property  name="queryTxtFld"
	 * @uml.associationEnd  
	 */
	private JTextField queryTxtFld;
	/**
	 * Query history and label query inputs. Unlike the other fields, queryTxtFld above is not
	 * created here and stays null until assigned.
	 */
	private JComboBox<String[]> queryChoice = new JComboBox<String[]>();
	private JTextField lableQueryTxtFld = new JTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();
	private JLabel queryHistoryLbl = new JLabel();
	private JLabel queryLbl = new JLabel();
	private JLabel lableQueryLbl = new JLabel();

	// Panel with components for hit list
	private JPanel hitListPnl = new JPanel();
	/**
	 * Hit list row position and hit count fields.
	 */
	private JLabel rowLbl = new JLabel();		
	private JTextField rowTxtFld = new JTextField();
	private JLabel nbrOfHitsLbl = new JLabel();
	private JTextField nbrOfHitsTxtFld = new JTextField();
	private JButton printBtn = new DefaultActionButton();

	//Panel with components for catalog record
	private JPanel catRecordPnl = new JPanel();

	/**
	 * Record display: output format choice and record pane.
	 */
	private JComboBox<String> formatChoice = new JComboBox<String>();
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	/**
	 * Created with an empty text, aligned left.
	 */
	private JLabel catalogRecordImage = new JLabel("",JLabel.LEFT); //image from catalog record
	/**
	 * Created as an empty HTML pane, so the link is set as HTML text.
	 */
	private JEditorPane catalogRecordLink = new JEditorPane("text/html",""); //url link from catalog record
	/**
	 * Not created here; null until assigned.
	 */
	private JScrollPane catRecordScrollPane;
}
