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
import se.obteza.humlan.util.PremParent;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.xml.bind.JAXBContext;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.database.ca.TotStockCurCon;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import java.awt.Color;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import java.awt.Component;
import java.awt.Container;
import javax.swing.AbstractButton;
import javax.ws.rs.client.ClientBuilder;
import javax.xml.bind.JAXBException;
import se.obteza.humlan.database.DBConn;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.swing.SwingUtilities;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.services.Print;
import java.util.Enumeration;
import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import se.obteza.humlan.database.sy.FormatCon;
import java.util.Vector;
import se.obteza.humlan.database.ca.BibExport;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.IOException;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import se.obteza.humlan.database.ca.CaUserExpSettingCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.catalogue.booking.BookingHelper;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.database.ca.storage.CaStorageStatus;
import generated.Toplevel;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.xml.bind.Unmarshaller;
import se.obteza.humlan.database.ca.CopyCon;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.NoSuchElementException;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import java.util.Arrays;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.ca.CaUserSearchQueriesCon;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Main frame for advanced catalogue search. Fields hold database helpers, child frames and dialogs
 * opened from here, cached code tables and the Swing components of the form.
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

	/** Anger databassökningen som ska göras. */
	private CaSearch search;

	/**
	 * @uml.property  name="searchFacet"
	 * @uml.associationEnd  
	 */
	private CaSearch searchFacet;

	/** The CA-manager. */
	private CaIndexAuth indexAuth;

	/** The CA-manager. */
	private Copy copy;

	/**
	 * The search parameter to use for the advanced search.
	 */
	private CaAdvSearchParam searchParam;

	/** Anger typen av katalog. */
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
	 * Decides whether the stock tables get an eleventh floating-location column. initTexts reads
	 * it when sizing the header arrays, so it must hold its final value before initTexts runs.
	 * Changing it afterwards does not resize arrays that were already built.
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
	
	/** Referens till ett <code>RecMergeFrame</code>objekt. */
	private RecMergeFrame recMergeFrame;
	
	/** Referens till <code>BookingBasketFrame</code>objekt. */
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
	
	/** Get saved filters dialog */
	private GetFilterJDialog getFilterDlg;
	
	/** Save filter dialog */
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
	 * Stores the branch ID as a key and the branch name as value.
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
	 * Stores the search parameter type groups, keyed by ID.
	 */
	private OrderedTable<Integer, CaAdvSearchParamGroupCon> paramTypeGroupsOrdTab;

	/** ID code name tabell innehållande förvärvsorganisationer */
	private IdCodeNameTable<Integer, String, String> deptICNTab;

	/** Instans av en tabell innehållande paramkodet som nyckel samt namnet som värde */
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
	
	/** Id, Namn, Kod tabell for organisationsvärden */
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
	 * Array to use when translating the lexeme type number to a CaLexemeCon.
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
	 * The list of complete suggestions.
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
	
	/** The search history connector. */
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
	 * A timer to determine whether or not the query text field has been updated
	 * or not.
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
	 * When true, a null read order is shown as 9999 in hit list column 8.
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
		/**
		 * Base query that facet clauses are appended to. It is taken from CclQuery only while no facet
		 * has been applied yet.
		 */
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
		/**
		 * Determines if the parameter choice tree changes.
		 */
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
	     * Facet clauses applied so far, in the order they were added. Each facet search appends to
	     * this list, so narrowing builds on earlier narrowing.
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
	 * Text field for search.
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

    private JButton urlBtn = new DefaultActionButton();
    private JButton resourceBtn = new DefaultActionButton();
    private JButton orderBtn = new DefaultActionButton();
    private JComboBox<String> sendToChoice = new JComboBox<>();
    /**
     * Catalogue button
     */
    private JButton cat1Btn = new DefaultActionButton();
    private JButton cat2Btn = new DefaultActionButton();
    /**
     * Quick Catalogue button
     */
    private JButton q1CatBtn = new DefaultActionButton();
    private JButton q2CatBtn = new DefaultActionButton();
    private JButton locateBtn = new DefaultActionButton();

    private JPanel stockPnl = new JPanel();
    private JPanel stockButtonPnl = new JPanel();
    /** Showing catrec for stockview. */
    private BookitJTextField catRecTxtFld1 = new BookitJTextField();
    private JLabel nbrOfResLbl0 = new JLabel();
    private JTextField nbrOfResTxtFld0 = new JTextField();
    /** Showing nbr of records in stocktable. */
    private JLabel nbrOfResLbl1 = new JLabel();
    /** Showing nbr of records in stocktable. */
    private JTextField nbrOfResTxtFld1 = new JTextField();

    private JPanel totStockPnl = new JPanel();
    private JPanel totStockTotPnl = new JPanel();
    /** Showing catrec for totstockview. */
    private BookitJTextField catRecTxtFld2 = new BookitJTextField();
    /** Showing nbr of records in totstocktable. */
    private JLabel nbrOfResLbl2 = new JLabel();
    /** Showing nbr of records in totstocktable. */
    private JTextField nbrOfResTxtFld2 = new JTextField();

    private JPanel requestQueuePnl = new JPanel();
    private JLabel branchLbl = new JLabel();
    /**
     * Combo box for branch.
     */
    private JComboBox<String> branchChoice = new JComboBox<>();
    /** Showing catrec for bookingview. */
    private BookitJTextField catRecTxtFld3 = new BookitJTextField();
    /** Showing nbr of records in queuetable. */
    private JLabel nbrOfResLbl3 = new JLabel();
    /** Showing nbr of records in queuetable. */
    private JTextField nbrOfResTxtFld3 = new JTextField();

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
    private JButton modReqBtn = new DefaultActionButton();
    private JButton delReqBtn = new DefaultActionButton();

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
    private JButton getAllHitsBtn = new DefaultActionButton();

    private JButton hideShowFacetsBtn = new DefaultActionButton();
    private JButton hideShowSettingsBtn = new DefaultActionButton();

    /**
     * Show linked series in a series button
     */
    private JButton showSerialBtn = new DefaultActionButton();
    /**
     * Enabled once a facet search has run.
     */
    private JButton backBtn = new DefaultActionButton();

    private JPopupMenu popMenu = new JPopupMenu();
    private JMenuItem removeAllMenuItem = new JMenuItem();

    /**
     * Pickup button
     */
    private JButton pickupBtn = new DefaultActionButton();
    /**
     * Locate copy button
     */
    private JButton localizeManyBtn = new DefaultActionButton();

    private JCheckBox useHistFliterChkBx = new JCheckBox();

    JScrollPane indexScrollPane;
    JScrollPane searchHistScrollPane;
    JScrollPane hitListScrollPane;
    /**
     * The facet and queue scroll panes start as null and are created later. Callers must check for
     * null before using them.
     */
    private JScrollPane facetMediaTypeScrollPane = null;
    private JScrollPane facetPublYearScrollPane = null;
    private JScrollPane facetLanguageScrollPane = null;
    private JScrollPane facetAuthorScrollPane = null;
    private JScrollPane facetLocMarcScrollPane = null;
    private JScrollPane queueScrollPane = null;

    /**
     * There are seven slots, and each is null until a JLabel is assigned to it. Code that iterates
     * over this array must not assume the entries are filled.
     */
    private JLabel labels[] = new JLabel[7];
    private JLabel dummy0 = new JLabel();
    private JLabel dummy1 = new JLabel();
    private JLabel dummy3 = new JLabel();
    private JLabel dummy4 = new JLabel();
    private JLabel dummy5 = new JLabel();
    private JLabel dummy6 = new JLabel();
    private JLabel dummy7 = new JLabel();
    private JLabel dummy8 = new JLabel();

    /**
     * Each table is paired with the model of the same name below, and the generic parameters must
     * match: key type first, then row type. The index table is keyed by String, and the other
     * tables are keyed by Integer.
     */
    BookitJTable<String, CaIndexResCon> indexTable;
    BookitJTable<Integer, TotStockCurCon> totStockTable;
    BookitJTable<Integer, CaBookingQueueCon> queueTable;
    HitListDragList<Integer, CaSearchResCon> hitListTable;
    StockMultiList<Integer, CaStockCurCon> stockTable;
    BookitJTable<Integer, SearchHistoryCon> searchHistTable;
    BookitJTable<Integer, GroupByCon> facetMediaTypeTable;
    BookitJTable<Integer, GroupByCon> facetPublYearTable;
    BookitJTable<Integer, GroupByCon> facetLanguageTable;
    BookitJTable<Integer, GroupByCon> facetAuthorTable;
    BookitJTable<Integer, GroupByCon> facetLocMarcTable;

    OrderedTableModel<String, CaIndexResCon> indexTableModel;
    ListTableModel<Integer, TotStockCurCon> totStockTableModel;
    OrderedTableModel<Integer, CaBookingQueueCon> queueTableModel;
    OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
    ListTableModel<Integer, CaStockCurCon> stockTableModel;
    OrderedTableModel<Integer, SearchHistoryCon> searchHistTableModel;
    OrderedTableModel<Integer, GroupByCon> facetMediaTypeTableModel;
    OrderedTableModel<Integer, GroupByCon> facetPublYearTableModel;
    OrderedTableModel<Integer, GroupByCon> facetLanguageTableModel;
    OrderedTableModel<Integer, GroupByCon> facetAuthorTableModel;
    OrderedTableModel<Integer, GroupByCon> facetLocMarcTableModel;

    /**
     * START is the starting offset for a search request. The hit limits below cap how many results
     * one request may return.
     */
    private static final int START = 0;
    /**
     * MAX_HITS is the normal cap. ALL_HITS and MAX_HITS_DATE_FILTER are a thousand times larger,
     * so they act as a practical "no limit" when every hit is requested or a date filter is
     * applied.
     */
    private static final int MAX_HITS = 2000;
    private static final int ALL_HITS = 2000000;
    private static final int MAX_HITS_DATE_FILTER = 2000000;

    /**
     * The constants below are static, so they are already set when this instance field is
     * initialised, even though they are declared after it. The basket starts out empty for every
     * new frame.
     */
    private Integer basketState = AdvSearchFrame.BASKET_EMPTY;
    /**
     * The basket state is held as a boxed Integer. Comparisons against these constants should use
     * equals so they do not depend on object identity.
     */
    private static final Integer BASKET_EMPTY = 0;
    private static final Integer BASKET_FULL = 1;

    /**
     * The header arrays are null until they are filled. Their lengths must match the column counts
     * of the corresponding table models.
     */
    private String indexHeaders[];
    private String totStockHeaders[];
    private String queueHeaders[];
    private String hitListHeaders[];
    private String stockHeaders[];
    private String searchHistHeaders[];  
    private String facetMediaTypeHeaders[];
    private String facetPublYearHeaders[];
    private String facetLanguageHeaders[];
    private String facetAuthorHeaders[];
    private String facetLocMarcHeaders[];
    
    /**
     * Tooltip arrays exist only for the hit list, stock and queue tables. They run parallel to
     * those tables' header arrays.
     */
    private String hitListHeadersTooltip[];
    private String stockHeadersTooltip[];
    private String queueHeadersTooltip[];
    
    private String mainTabHeaders[];
    private String tabHeaders[];
    
     /**
      * The JAXB context starts as null and is created only when it is first needed.
      */
     private JAXBContext jc = null;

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
            mainTabPnl.setEnabledAt(SRU_SEARCH, true);
            if (this.isCaExternalDBAllowed)
                sruSearchPnl.sruSrwDatabaseBtn.setEnabled(true);
            else {
                sruSearchPnl.sruSrwDatabaseBtn.setEnabled(false);
            }
        } else {
            mainTabPnl.setEnabledAt(SRU_SEARCH, false);
        }

        // The window always opens on the hit list tab.
        searchTabPnl.setSelectedIndex(TAB_HITLIST);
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

    /**
     * Loads the lookup tables, fills the choices and reads the user's facet
     * and permission settings.
     */
    @Override
    public void initBTJ() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
        // The module flags are read before super.initBTJ(), so they are already set for anything
        // the base initialisation calls.
        MODULE_FLOATING_LOC = GlobalInfo.isAvailableModule( "module_floating_localization" );
        MODULE_STORAGE_ORDER = GlobalInfo.isAvailableModule( "module_storage_order" );
        super.initBTJ();
        // Any SQLException in this block skips the remaining lookups, so userCon can still be null
        // when the facet settings are read below.
        try {
            initDBConn();

            paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();

            tmpBranchOrdTab = GlobalInfo.getAllBranchForOrg();
            branchOrdTab = new OrderedTable<Integer, String>();
            final int size = tmpBranchOrdTab.size();
            // The combo box is hidden while it is filled and shown again afterwards. The "all"
            // entry comes first, so combo index i + 1 matches branch index i in branchOrdTab.
            branchChoice.setVisible( false );
            branchChoice.addItem( GlobalParams.PARAM_ALL_CHOICES );
            for ( int i = 0; i < size; i++ ) {
                // Branch names are trimmed before they are stored and shown, so padded names from
                // the lookup compare equal to the trimmed text shown in the combo box.
                branchOrdTab.put( tmpBranchOrdTab.getKeyAt( i ), tmpBranchOrdTab.getAt( i ).trim() );
                branchChoice.addItem( tmpBranchOrdTab.getAt( i ).trim() );
            }
            branchChoice.setVisible( true );

            locICNTab = GlobalInfo.getAllLocations();

            caCatTypeOrdTab = catalogType.getAllInfoVisible();
            caLitCategoryOrdTab = caLitCat.getAllLitCategories();
            orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();
            premValuesICNTab = GlobalInfo.getAllGePremValues( 6 );
            langICNTab = GlobalInfo.getAllCaLanguagesLang();
            publTypeICNTab = GlobalInfo.getAllCaPublTypes( 3 );

            ageGroupOrdTab = GlobalInfo.getAllAgeClasses();

            mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();

            decodeDept();
            userCon = GlobalInfo.getUserInfo();

        } catch ( final SQLException sE ) {
            displayExceptionDlg( sE );
        }

        try {
            formatOrdTab = GlobalInfo.getFormats();
            // The matching description is selected if the default format id is among the formats;
            // if it is not, the first item added stays selected.
            final Integer defaultValueInt = GlobalInfo.getDefaultFormat();
            final Iterator<CaFormCon> iter = formatOrdTab.getValues();
            while ( iter.hasNext() ) {
                final CaFormCon caFormCon = iter.next();
                formatChoice.addItem( caFormCon.descrStr );
                if ( defaultValueInt.equals( caFormCon.caGenericFormIdInt ) ) {
                    formatChoice.setSelectedItem( caFormCon.descrStr );
                }
            }
        } catch ( final SQLException sE ) {
            // Error code 50273 from the format lookup is swallowed silently; any other
            // SQLException is shown to the user. On either path the format choice may stay partly
            // filled or empty.
            if ( sE.getErrorCode() != 50273 ) {
                displayExceptionDlg( sE );
            }
        }

        marcStdId = GlobalInfo.getMarcStdId();

        queryTypeChoice.addItem( getString( "txt_normal" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_author" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_title" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_keyword" ) );
        queryTypeChoice.addItem( getString( "txt_index_search_series" ) );

        queryTypeChoice.setSelectedIndex( 0 );

        // Empty selection and record position before any search has run.
        currentSelectionint = new int[0];
        currentRecint = 0;

        requestFocusInWindow( queryChoice );

        // Each flag decides whether the matching action is offered in this frame. The check goes
        // by the class name string, so renaming one of these classes would silently deny the
        // action.
        isQuickCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                            "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class" );
        isCatalogingAllowed = GlobalInfo.getMainFrame()
                                        .isFrameAllowed(
                                                         "se.obteza.humlan.catalogue.cataloguing.CataloguingRecordFrame.class" );
        isRecMergeAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.catalogue.RecMergeFrame.class" );
        isLocateAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.catalogue.locate.LocateFrame.class" );
        isRequestAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                    "se.obteza.humlan.catalogue.booking.BookingBasketFrame.class" );
        isAcOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.kif.OrderFrame.class" );
        isPeOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                    "se.obteza.humlan.periodica.order.PeOrderFrame.class" );
        isIllOrderAllowed = GlobalInfo.getMainFrame().isFrameAllowed( "se.obteza.humlan.ill.IllOrderFrame.class" );
        isCaExternalDBAllowed = GlobalInfo.getMainFrame().isFrameAllowed(
                                                                         "se.obteza.humlan.administration.CaExternalDBFrame.class" );

        // The facet visibility and suggestion settings come from the user record and replace the
        // defaults set on the fields.
        showMediaTypeFacet = userCon.facetMediaTypeBool;
        showPublYearFacet = userCon.facetPublYearBool;
        showLanguageFacet = userCon.facetLanguageBool;
        showAuthorFacet = userCon.facetAuthorBool;
        showLocMarcFacet = userCon.facetLocMarcBool;
        showExtSearchSuggestion = userCon.extSearchSuggestion;
        showIntSearchSuggestion = userCon.intSearchSuggestion;

        fuzzyZeroHitsBool = userCon.fuzzyZeroHitsBool;

        catIdTxtFld.setText( "" );
        catExtIdTxtFld.setText( "" );

        // Only the order targets the user may open are listed, in the order kif, ill, periodical;
        // the list can end up empty.
        sendToChoice.removeAllItems();
        if ( isAcOrderAllowed ) {
            sendToChoice.addItem( kifChoiceStr );
        }
        if ( isIllOrderAllowed ) {
            sendToChoice.addItem( illChoiceStr );
        }
        if ( isPeOrderAllowed ) {
            sendToChoice.addItem( peChoiceStr );
        }

        fillParamChoice();
        fillParamTypeGroupsOrdTab();

        // The lexemes are loaded last, after the parameter choices are filled.
        lexemeTab = caLexeme.getAll( 1, null );

        setDefaultCursor();
    }

    /**
     * Each model is built before its table, because every table is created around its model.
     */
    private void createTables() {
        indexTableModel = createIndexTableModel();
        indexTable = createIndexTable( indexTableModel );
        searchHistTableModel = createsearchHistTableModel();
        searchHistTable = createsearchHistTable( searchHistTableModel );
        totStockTableModel = createTotStockTableModel();
        totStockTable = createTotStockTable( totStockTableModel );
        queueTableModel = createQueueTableModel();
        queueTable = createQueueTable( queueTableModel );
        hitListTableModel = createHitListTableModel();
        hitListTable = createHitListTable( hitListTableModel );
        stockTableModel = createStockTableModel();
        stockTable = createStockTable( stockTableModel );
        facetMediaTypeTableModel = createFacetMediaTypeTableModel();
        facetMediaTypeTable = createFacetMediaTypeTable( facetMediaTypeTableModel );
        facetPublYearTableModel = createFacetPublYearTableModel();
        facetPublYearTable = createFacetPublYearTable( facetPublYearTableModel );
        facetLanguageTableModel = createFacetLanguageTableModel();
        facetLanguageTable = createFacetLanguageTable( facetLanguageTableModel );
        facetAuthorTableModel = createFacetAuthorTableModel();
        facetAuthorTable = createFacetAuthorTable( facetAuthorTableModel );
        facetLocMarcTableModel = createFacetLocMarcTableModel();
        facetLocMarcTable = createFacetLocMarcTable( facetLocMarcTableModel );

    }

    @Override
    public boolean canClose() {

        if ( copyInfoFrame != null ) {
            if ( copyInfoFrame.canClose() ) {
                copyInfoFrame.close();
                return true;
            }
            return false;
        } else if ( catRecordFrame != null ) {
            if ( catRecordFrame.canClose() ) {
                catRecordFrame.close();
                return true;
            }
            return false;
        } else if ( qCatRecordFrame != null ) {
            if ( qCatRecordFrame.canClose() ) {
                qCatRecordFrame.close();
                return true;
            }
            return false;
        } else if ( illOrderFrame != null ) {
            if ( illOrderFrame.canClose() ) {
                illOrderFrame.close();
                return true;
            }
            return false;
        } else if ( peOrderFrame != null ) {
            if ( peOrderFrame.canClose() ) {
                peOrderFrame.close();
                return true;
            }
            return false;
        } else if ( orderFrame != null ) {
            if ( orderFrame.canClose() ) {
                orderFrame.close();
                return true;
            }
            return false;
        } else if ( locateFrame != null ) {
            if ( locateFrame.canClose() ) {
                locateFrame.close();
                return true;
            }
            return false;
        } else if ( locateManyFrame != null ) {
            if ( locateManyFrame.canClose() ) {
                locateManyFrame.close();
                return true;
            }
            return false;
        } else if ( sendEmailFrame != null ) {
            if ( sendEmailFrame.canClose() ) {
                sendEmailFrame.close();
                return true;
            }
            return false;
        } else if ( searchBorrowerFrame != null ) {
            if ( searchBorrowerFrame.canClose() ) {
                searchBorrowerFrame.close();
                return true;
            }
            return false;
        } else if ( bookingBasketFrame != null ) {
            if ( bookingBasketFrame.canClose() ) {
                bookingBasketFrame.close();
                bookingBasketFrame = null;
                return true;
            }
            bookingBasketFrame.toFront();
            return false;
        }

        return true;
    }

    /**
     * Closes the open dialogs and this frame.
     */
    @Override
    public void close() {
        // Only when the loaded rows differ from nbrOfHits is a hit-list fetch left open, so the
        // open statement is closed only then; a failure here is ignored so that closing the
        // dialogs and the frame still goes ahead.
        if ( hitListTable.getNumberOfRows() != nbrOfHits.intValue() ) {
            try {
                dbConn.closecStmt();
            } catch ( final Exception e ) {}
        }
        if ( bookingDlg != null ) {
            bookingDlg.close();
        }
        if ( debtDlg != null ) {
            debtDlg.close();
        }
        if ( chooseFormatDlg != null ) {
            chooseFormatDlg.close();
        }
        if ( dateDlg != null ) {
            dateDlg.close();
        }
        if ( getFilterDlg != null ) {
            getFilterDlg.close();
        }
        if ( saveFilterDlg != null ) {
            saveFilterDlg.close();
        }
        if ( urlListDlg != null ) {
            urlListDlg.close();
        }
        if ( noOfExDlg != null ) {
            noOfExDlg.close();
        }

        super.close();
    }

    @Override
    public void killChild( final Object child ) {
        super.killChild( child );
        // The instanceof test also matches a SearchBorrowerFrame that was not stored in the field,
        // so any borrower search closing refreshes the stock tabs.
        if ( ( child == searchBorrowerFrame ) || ( child instanceof SearchBorrowerFrame ) ) {
            searchBorrowerFrame = null;
            try {
                // Resetting both flags makes the stock and stock sum tabs reload on their next
                // visit, since the borrower search may have changed what they show. Only the tab
                // on screen is refreshed at once.
                beenToTabStock = false;
                beenToTabStockSum = false;
                // Index 4 is the stock tab and index 5 the stock sum tab; these must match the tab
                // order of searchTabPnl.
                if ( searchTabPnl.getSelectedIndex() == TAB_STOCK ) {
                    setStockList( null );
                    setNoOfRes();
                    beenToTabStock = true;
                    stockTable.requestFocusInWindow();
                } else if ( searchTabPnl.getSelectedIndex() == TAB_STOCK_SUM ) {
                    setTotStockList( null );
                    setNoOfRes();
                    beenToTabStockSum = true;
                    totStockTable.requestFocusInWindow();
                }
                setDefaultCursor();
            } catch ( final SQLException sE ) {
                displayExceptionDlg( sE );
            } catch ( final Exception e ) {}
        } else if ( child == catRecordFrame ) {
            catRecordFrame = null;
        } else if ( child == qCatRecordFrame ) {
            qCatRecordFrame = null;
        } else if ( child == locateFrame ) {
            locateFrame = null;
        } else if ( child == locateManyFrame ) {
            locateManyFrame = null;
        } else if ( child == orderFrame ) {
            orderFrame = null;
        } else if ( child == copyInfoFrame ) {
            copyInfoFrame = null;
        } else if ( child == sendEmailFrame ) {
            sendEmailFrame = null;
        } else if ( child == peOrderFrame ) {
            peOrderFrame = null;
        } else if ( child == illOrderFrame ) {
            illOrderFrame = null;
        } else if ( child == showResourceFrame ) {
            showResourceFrame = null;
        } else if ( child == borrowerFrame ) {
            borrowerFrame = null;
        } else if ( child instanceof RequestFrame ) {
            if ( !( (RequestFrame) child ).isCancelPressed() ) {
                clearReservationBasket();
            }
        } else {
            // A child that is none of the tracked frames returns early, which leaves the cursor
            // and the window order as they are.
            return;
        }
        setDefaultCursor();
        toFront();
    }

    @Override
    public void reInitiate() {
        super.reInitiate();
        // The tab titles are set by position from the header arrays, so each array must not be
        // longer than the tab count of its pane.
        for ( int i = 0; i < mainTabHeaders.length; i++ ) {
            mainTabPnl.setTitleAt( i, mainTabHeaders[ i ] );
        }
        for ( int i = 0; i < tabHeaders.length; i++ ) {
            searchTabPnl.setTitleAt( i, tabHeaders[ i ] );
        }
        hitListTable.changeHeaders( hitListHeaders );
        indexTable.changeHeaders( indexHeaders );
        searchHistTable.changeHeaders( searchHistHeaders );
        stockTable.changeHeaders( stockHeaders );
        totStockTable.changeHeaders( totStockHeaders );
        queueTable.changeHeaders( queueHeaders );
        facetMediaTypeTable.changeHeaders( facetMediaTypeHeaders );
        facetPublYearTable.changeHeaders( facetPublYearHeaders );
        facetLanguageTable.changeHeaders( facetLanguageHeaders );
        facetAuthorTable.changeHeaders( facetAuthorHeaders );
        facetLocMarcTable.changeHeaders( facetLocMarcHeaders );
        if ( searchBorrowerFrame != null ) {
            searchBorrowerFrame.reInitiate();
        }
        if ( catRecordFrame != null ) {
            catRecordFrame.reInitiate();
        }
        if ( qCatRecordFrame != null ) {
            qCatRecordFrame.reInitiate();
        }
        if ( sendEmailFrame != null ) {
            sendEmailFrame.reInitiate();
        }
        if ( locateFrame != null ) {
            locateFrame.reInitiate();
        }
        if ( locateManyFrame != null ) {
            locateManyFrame.reInitiate();
        }
        if ( orderFrame != null ) {
            orderFrame.reInitiate();
        }
        if ( peOrderFrame != null ) {
            peOrderFrame.reInitiate();
        }
        if ( illOrderFrame != null ) {
            illOrderFrame.reInitiate();
        }
        if ( copyInfoFrame != null ) {
            copyInfoFrame.reInitiate();
        }
        if ( bookingDlg != null ) {
            bookingDlg.reInitiate();
        }
        if ( chooseFormatDlg != null ) {
            chooseFormatDlg.reInitiate();
        }
        if ( dateDlg != null ) {
            dateDlg.reInitiate();
        }
        if ( debtDlg != null ) {
            debtDlg.reInitiate();
        }
        if ( urlListDlg != null ) {
            urlListDlg.reInitiate();
        }
        if ( noOfExDlg != null ) {
            noOfExDlg.reInitiate();
        }

        sruSearchPnl.reInitiate();
    }

    /**
     * Callback method from dialogs to get information.
     */
    @Override
    public void dlgCallback( final Object data, final int type, final Object caller ) {
        if ( caller instanceof BookingJDlg ) {
            bookingCallback( data );
        } else if ( caller instanceof RequestDebtJDlg ) {
            requestDebtCallback( data, type );
        } else if ( caller instanceof ChooseFormatJDialog ) {
            chooseFormatCallback( data );
        } else if ( caller instanceof StorageOrderResultDlg ) {
            // The storage order result dialog is hidden and then closed here, without using the
            // callback data.
            storageOrderResultDlg.setVisible( false );
            storageOrderResultDlg.close();
        } else if ( caller instanceof UrlListDlg ) {
            urlListDlgCallback( data );
        }
    }

    /**
     * Sets default cursors and sets to front after restored from an error
     * message.
     */
    @Override
    public void dlgCallback() {
        if ( ( bookingDlg != null ) && bookingDlg.isVisible() ) {
            bookingDlg.setDefaultCursor();
            bookingDlg.toFront();
            bookingDlg.handleError();
        } else if ( ( debtDlg != null ) && debtDlg.isVisible() ) {
            debtDlg.setDefaultCursor();
            debtDlg.toFront();
            debtDlg.handleError();
        } else if ( ( dateDlg != null ) && dateDlg.isVisible() ) {
            dateDlg.setDefaultCursor();
            dateDlg.toFront();
            dateDlg.handleError();
        } else if ( ( noOfExDlg != null ) && noOfExDlg.isVisible() ) {
            noOfExDlg.setDefaultCursor();
            noOfExDlg.toFront();
            noOfExDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    private void displayDateDlg(boolean yearOrDatebool) {
        setWaitCursor();
        dateDlg = new DateJDialog(this, yearOrDatebool, false);
        dateDlg.show();
    }

    private void displayDevLocationMarcDlg() {
        setWaitCursor();
        devLocationMarcDlg = new DevLocationMarcDlg(this, devLocationMarc, false);
        devLocationMarcDlg.show();
    }

    /**
     * Displays the NoOfExDialog
     */
    private void displayExPerTitleDlg(boolean avail) {
        setWaitCursor();
        noOfExDlg = new NoOfExDialog(this, avail, false);
        noOfExDlg.show();
    }
    
    /**
     * Choose print format for cat and order info or selected cat and order rows.
     * MAY have marc formats assoccciated to each of them.
     */
    private void showChooseFormatDlg(int type) {
        setWaitCursor();
        // The dialog is created once and reused until closeFormatDlg clears it.
        if (chooseFormatDlg == null) {
            chooseFormatDlg = new ChooseFormatJDialog(this, false); // non modal
        }
        // The row count is the selection size if rows are selected, otherwise the total hit count,
        // which can exceed the rows already loaded.
        ChooseFormatCon chooseFormatCon = new ChooseFormatCon();
        chooseFormatCon.formatOrdTab = formatOrdTab;
        int[] selected = hitListTable.getSelectedRows();
        if (selected.length > 0) {
            chooseFormatCon.noOfRows = selected.length;
        } else {
            chooseFormatCon.noOfRows = nbrOfHits;
        }
        chooseFormatDlg.setDlgInfo(chooseFormatCon, type);
        chooseFormatDlg.show();
    }

    public void yearCallback(String fromDateStr, String toDateStr) {
        // Both values null means the dialog was cancelled, so it closes without touching the
        // stored range.
        if ((fromDateStr == null) && (toDateStr == null)) {
            dateDlg.dispose();
            setDefaultCursor();
            toFront();
            return;
        }
        Integer from;
        Integer to;
        try {
            from = null;
            to = null;
            // An empty or null bound leaves the stored year for that side unchanged; only
            // non-empty values overwrite it.
            if ((fromDateStr != null) && !(fromDateStr.length() == 0)) {
                from = new Integer(fromDateStr);
                // The string is stored before the range check, so a reversed range still
                // overwrites the stored year although the dialog stays open.
                fromPublishDate = fromDateStr;
            }
            if ((toDateStr != null) && !(toDateStr.length() == 0)) {
                to = new Integer(toDateStr);
                toPublishDate = toDateStr;
            }
            // The from year must not exceed the to year; if it does, the dialog remains open and
            // no publish date is added.
            if ((from != null) && (to != null)) {
                if (from.intValue() > to.intValue()) {
                    displayInfoDlg(getString("txt_wrong_year"));
                    return;
                }
            }
        } catch (Exception e) {
            displayInfoDlg(getString("txt_wrong_year"));
            return;
        }
        dateDlg.dispose();
        setDefaultCursor();
        toFront();
        // Runs only after the range passes and the dialog is disposed.
        addPublishDate();
    }

    public void dateCallback(String fromDateStr, String toDateStr) {
        if ((fromDateStr == null) && (toDateStr == null)) {
            dateDlg.dispose();
            setDefaultCursor();
            toFront();
            return;
        }
        Integer from;
        Integer to;
        try {
            from = null;
            to = null;
            String dateSeparator = "-";
            if ((fromDateStr != null) && !(fromDateStr.length() == 0)) {
                // The separator is picked per string, and once "/" is found in the from date it
                // stays in force for the to date as well.
                if (fromDateStr.contains("/")) {
                    dateSeparator = "/";
                }
                // Strips every separator so the date parses as a plain number, e.g. "2021-03-04"
                // becomes 20210304; searching again from the same index catches adjacent
                // separators.
                int tint = fromDateStr.indexOf(dateSeparator);
                while (tint != -1) {
                    fromDateStr = fromDateStr.substring(0, tint) + fromDateStr.substring(tint + 1);
                    tint = fromDateStr.indexOf(dateSeparator, tint);
                }
                from = new Integer(fromDateStr);
                // Keys 37, 38 and 39 of the selected parameter decide whether the range is stored
                // as a purchase, creation or modification date; any other key stores nothing and
                // adds nothing.
                if (paramChoice.getSelectedKey().intValue() == 37) {
                    fromPurchasesDate = fromDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 38) {
                    fromCreationDate = fromDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 39) {
                    fromModificationDate = fromDateStr;
                }
            }
            if ((toDateStr != null) && !(toDateStr.length() == 0)) {
                if (toDateStr.contains("/")) {
                    dateSeparator = "/";
                }
                int tint = toDateStr.indexOf(dateSeparator);
                while (tint != -1) {
                    toDateStr = toDateStr.substring(0, tint) + toDateStr.substring(tint + 1);
                    tint = toDateStr.indexOf(dateSeparator, tint);
                }
                to = new Integer(toDateStr);
                if (paramChoice.getSelectedKey().intValue() == 37) {
                    toPurchasesDate = toDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 38) {
                    toCreationDate = toDateStr;
                } else if (paramChoice.getSelectedKey().intValue() == 39) {
                    toModificationDate = toDateStr;
                }
            }
            // Digit-only dates compare correctly as integers, so 20210304 > 20201231 means the
            // range is reversed and the dialog stays open for correction.
            if ((from != null) && (to != null)) {
                if (from.intValue() > to.intValue()) {
                    displayInfoDlg(getString("txt_wrong_year"));
                    return;
                }
            }
        } catch (Exception e) {
            displayInfoDlg(getString("txt_wrong_year"));
            return;
        }
        dateDlg.dispose();
        setDefaultCursor();
        toFront();
        if (paramChoice.getSelectedKey().intValue() == 37) {
            addPurchasesDate();
        } else if (paramChoice.getSelectedKey().intValue() == 38) {
            addCreationDate();
        } else if (paramChoice.getSelectedKey().intValue() == 39) {
            addModificationDate();
        }
    }

    public void devLocationMarcCallback(String devLocationMarc) {
        devLocationMarcDlg.dispose();
        setDefaultCursor();
        toFront();
        // A null result means cancel; the dialog is already closed and nothing is added.
        if (devLocationMarc != null) {
            int index = paramChoice.getSelectedKey();
            String paramTypeStr = paramChoice.getSelectedValue();
            String valueStr = devLocationMarc;
            addDevLocationMarc(index, paramTypeStr, valueStr);
        }
    }

    /**
     * Called by the booking dialog when close button is hit.
     */
    private void bookingCallback(Object data) {
        if (data != null) {
            bookingDlg.setWaitCursor();
            BorrBookingDetCon borrBookingDetCon = (BorrBookingDetCon) data;
            try {
                CaBookingQueueCon qCon = queueTable.getSelectedObject();
                // The update applies to the queue row selected now; the commit follows right away
                // so the refreshed list shows the change.
                booking.update(qCon.getBookingId().toString(), borrBookingDetCon);
                dbConn.commit();
                // After the refresh the table may have fewer rows; if the old index is now past
                // the end, the previous row is selected instead.
                int row = queueTable.getSelectedRow();
                if (row >= queueTable.getNumberOfRows()) {
                    // The last row in the table is updated
                    setQueueList(row - 1);
                } else {
                    // Another row than the last is updated
                    setQueueList(row);
                }
                closeBookingDlg();
            } catch (SQLException se1) {
                bookingDlg.setDefaultCursor();
                bookingDlg.setErrorCode(se1.getErrorCode());
                displayExceptionDlg(se1);
                bookingDlg.handleError();
            } catch (Exception e) {
                bookingDlg.setDefaultCursor();
                // Non-SQL failures carry no error code, so 0 is passed.
                bookingDlg.setErrorCode(0);
                displayExceptionDlg(e);
                bookingDlg.handleError();
            }
        } else {
            // Close button is pressed
            closeBookingDlg();
        }
    }

    /**
     * Called from <CODE>UrlListDlg</CODE> by dlg when close button is hit.
     */
    private void urlListDlgCallback(Object data) {
        // A null value means the dialog was closed without a choice; either way it is closed.
        if (data != null) {
            String url = (String) data;
            try {
                GlobalInfo.launchBrowser(url, false);
            } catch (BTJBrowserException e2) {
                logger.error("Failed to launch browser.", e2);
            }
        }
        // Close button is pressed
        closeUrlListDlg();
    }

    public void noOfExCallback(String noOfExTxt, boolean availbool) {
        noOfExDlg.dispose();
        setDefaultCursor();
        toFront();
        // The dialog closes before the null check, so a cancel still restores the cursor and
        // focus.
        if (noOfExTxt == null) {
            return;
        }
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = noOfExTxt;
        // availbool decides whether the count is added for available copies or for all copies.
        if (availbool) {
            addNoOfAvilEx(index, paramTypeStr, valueStr);
        } else {
            addNoOfEx(index, paramTypeStr, valueStr);
        }
    }

    /**
     * Called when BookingJDlg is shut down.
     */
    private void closeBookingDlg() {
        // bookingDlg is used before the null check, so it must be non-null on entry.
        bookingDlg.setVisible(false);
        bookingDlg.setDefaultCursor();
        setDefaultCursor();
        if (bookingDlg != null) {
            bookingDlg.close();
            bookingDlg = null;
        }
        requestFocusInWindow(queueTable);
        toFront();
    }

    /**
     * Called when UrlListDlg is shut down.
     */
    private void closeUrlListDlg() {
        urlListDlg.setVisible(false);
        urlListDlg.setDefaultCursor();
        setDefaultCursor();
        if (urlListDlg != null) {
            urlListDlg.close();
            urlListDlg = null;
        }
    }

    /**
     * Called from <CODE>RequestDebtJDlg</CODE> by dlg when close button is hit. DO what is selected and if receipt is selected display it.
     */
    private void requestDebtCallback(Object data, int type) {
        if (data != null) {  // Close button IS Not pressed
            try {
                debtDlg.setWaitCursor();
                // Type 0 deletes the debt; types 2 and up pay it; type 1 does neither but still
                // commits, refreshes and closes.
                if (type == 0) {
                    new CiDebt(dbConn).delete(((CaBookingCon) data).getDebtIdInt());
                    dbConn.commit();
                } else if (type >= 2) {
                    // The payment result and borrower id are kept in fields so the receipt
                    // printing and email code can read them, and they are cleared right after.
                    debtReceiptTab = new CiDebt(dbConn).payOne(((CaBookingCon) data).getDebtIdInt());
                    borrIdForDeptReceipt = ((CaBookingCon) data).getBorrIdInt();
                    // Types 3 and 5 print a receipt; types 4 and 5 email it, so type 5 does both.
                    if (type == 3 || type == 5) {
                        // Receipts go to the receipt printer, and the document printer is restored
                        // afterwards so later prints are not misrouted.
                        Print.setSelectedPrinterType("receipt.printer");
                        printSpecial();
                        Print.setSelectedPrinterType("document.printer");
                    }
                    if (type == 4 || type == 5) {
                        receiptOnEmail();
                    }
                    debtReceiptTab = null;
                    borrIdForDeptReceipt = null;
                    dbConn.commit();
                }
                dbConn.commit();
                setQueueList(0);
                closeDebtDlg();
            } catch (SQLException e) {
                debtDlg.setDefaultCursor();
                debtDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                debtDlg.handleError();
            } catch (Exception ex) {
                debtDlg.setDefaultCursor();
                displayErrorDlg(ex.getMessage());
                debtDlg.handleError();
            }
        } else { // Close button is pressed
            closeDebtDlg();
        }
    }

    /**
     * Called when RequestDebtJDlg is shut down.
     */
    private void closeDebtDlg() {
        debtDlg.setVisible(false);
        debtDlg.setDefaultCursor();
        setDefaultCursor();
        if (debtDlg != null) {
            debtDlg.close();
            debtDlg = null;
        }
        requestFocusInWindow(queueTable);
        toFront();
    }

    /**
     * Do whatever is needed, print, export to file, send via email
     */
    private void chooseFormatCallback(Object data) {
        if (data != null) {
            ChooseFormatCon chooseFormatCon = (ChooseFormatCon) data;
            chooseFormatDlg.setWaitCursor();
            chooseFormatDlg.displayMsg(getString("txt_preparing_cat_rec"));
            int[] selected = hitListTable.getSelectedRows();
            StringBuilder strBuf = new StringBuilder();
            try {
                // A chosen generic form means MARC formatting per record; without one the plain
                // hit list is used.
                if (chooseFormatCon.caGenericFormIdInt != null) {
                    if (chooseFormatCon.commentbool) {
                        strBuf.append(chooseFormatCon.beforePrintStr);
                        strBuf.append("\n \n");
                    }
                    // Selected rows are read through the table while all rows go through the
                    // model, so the selection path follows the table's current row order.
                    if (selected.length > 0) {
                        // row(s) IS/ARE selected, do just for those
                        for (int i = 0; i < selected.length; i++) {
                            CaSearchResCon sCon = hitListTable.getAt(selected[i]);
                            Integer recIdInt = sCon.catIdInt;
                            strBuf.append(syFormatMarc.formatMarcStr(recIdInt, chooseFormatCon.caGenericFormIdInt, false, null));
                            strBuf.append(" \n \n");
                        }
                    } else {
                        // row(s) IS NOT selected, do for all
                        int rows = hitListTable.getNumberOfRows();
                        for (int i = 0; i < rows; i++) {
                            CaSearchResCon sCon = hitListTableModel.getAt(i);
                            Integer recIdInt = sCon.catIdInt;
                            strBuf.append(syFormatMarc.formatMarcStr(recIdInt, chooseFormatCon.caGenericFormIdInt, false, null));
                            strBuf.append(" \n \n");
                        }
                    }
                    if (chooseFormatCon.printint == 1) {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_email"));
                        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
                        if (sendEmailFrame != null) {
                            sendEmailFrame.setMessage(strBuf.toString());
                            // Sender addresses are fetched once and cached for later emails from
                            // this frame.
                            if (emailAddresses == null) {
                                emailAddresses = geAddrConn.getEmailAddresses(24, 0);
                            }
                            sendEmailFrame.setSender(emailAddresses.getSender());
                            sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());
                            sendEmailFrame.setVisible(true);
                            // Deferred so the new email frame comes to front after the current
                            // event has been handled.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    sendEmailFrame.toFront();
                                }
                            });
                        }
                        // The format dialog closes without bringing this frame forward, so the
                        // email frame keeps focus.
                        closeFormatDlg(false);
                    } else if (chooseFormatCon.printint == 2) {
                        // export to file
                        chooseFormatDlg.displayMsg(getString("txt_preparing_file"));
                        sendExportFile(selected);
                        chooseFormatDlg.displayMsg("");
                        closeFormatDlg(true);
                    } else {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_print"));
                        closeFormatDlg(true);
                        useSuperPrint = true;
                        String str;
                        str = strBuf.toString();
                        // Blank lines are dropped by the tokenizer, so only non-empty lines count
                        // toward pages.
                        StringTokenizer st = new StringTokenizer(str, "\n");
                        int rowz = st.countTokens();
                        // Page count is rows divided by rows per page, rounded up; for example 95
                        // lines at 40 per page gives 3 pages.
                        globalPages = (int) Math.ceil((double) rowz / getRowsPerPage());
                        printRecStr(strBuf.toString(), globalPages);
                    }
                } else {
                    if (chooseFormatCon.commentbool) {
                        strBuf.append(chooseFormatCon.beforePrintStr);
                        strBuf.append("\n \n");
                        // The comment is kept in fields so printing the hit list later can put it
                        // before the rows.
                        commentToHitlist = true;
                        commentToHitlistStr = strBuf.toString();
                    } else {
                        commentToHitlist = false;
                    }
                    if (chooseFormatCon.printint == 1) {
                        chooseFormatDlg.displayMsg(getString("txt_preparing_email"));
                        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
                        if (sendEmailFrame != null) {
                            // The flag is switched off only while the list is built for email,
                            // then restored so printing keeps its default.
                            readOrderNotNull = false;
                            strBuf.append(getMultiList(hitListTable, (selected.length == 0)));
                            readOrderNotNull = true;
                            sendEmailFrame.setMessage(strBuf.toString());
                            sendEmailFrame.setMessageTabSize(25);
                            sendEmailFrame.setVisible(true);
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    sendEmailFrame.toFront();
                                }
                            });
                        }
                        closeFormatDlg(false);
                    } else if (chooseFormatCon.printint == 2) {
                        // export to file
                        sendExportFile(selected);
                        closeFormatDlg(true);
                    } else {
                        closeFormatDlg(true);
                        // With no selection the whole hit list is printed, so any hits not loaded
                        // yet must be fetched first, off the event thread.
                        if (hitListTable.getSelectedRows().length <= 0) {
                            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                                @Override
                                protected Object doInBackground() throws Exception {
                                    busyPnl.setText(getString("txt_preparing_print"));
                                    busyPnl.start(false);
                                    setWaitCursor();
                                    // Check if all hits are received, if not, get them.
                                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                                        hitMList_EndEvent(false);
                                    }
                                    globalPages = (int) Math.ceil((double) hitListTable.getNumberOfRows() / getRowsPerPage());
                                    return null;
                                }

                                @Override
                                protected void done() {
                                    busyPnl.stop();
                                    setDefaultCursor();
                                    printSpecial();
                                }
                            };
                            worker.execute();
                        } else {
                            printSpecial();
                        }
                    }
                }
            } catch (SQLException e) {
                chooseFormatDlg.setDefaultCursor();
                chooseFormatDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                chooseFormatDlg.handleError();
            } catch (BTJCreateFrameException bE) {
                chooseFormatDlg.setDefaultCursor();
                chooseFormatDlg.setErrorCode(0);
                displayExceptionDlg(bE);
                chooseFormatDlg.handleError();
            }
        } else { // Close button is pressed
            closeFormatDlg(true);
        }
    }

    private void closeFormatDlg(boolean tofrontbool) {
        // Uses the dialog before the null check, so chooseFormatDlg must be set when this is
        // called.
        chooseFormatDlg.setVisible(false);
        chooseFormatDlg.setDefaultCursor();
        setDefaultCursor();
        if (chooseFormatDlg != null) {
            chooseFormatDlg.close();
            chooseFormatDlg = null;
        }
        // Focus goes back to the hit list only when no other window, such as the email frame,
        // should stay in front.
        if (tofrontbool) {
            requestFocusInWindow(hitListTable);
            toFront();
        }
    }

    public void getFilterCallback(Integer expSettingGroupId, String expSettingGroupName) {
        rootNodeName = expSettingGroupName;
        clearTree();
        try {
            // Reload paramType and parmType group OrderedTable instances
            fillParamTypeGroupsOrdTab();
        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
        // haveStandardFilter is read after the reload so the default button reflects the newly
        // filled table.
        defaultFilterBtn.setEnabled(haveStandardFilter);
        // The get-filter button is enabled only when saved filter groups exist after the reload.
        getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
        fillTree(expSettingGroupId);
        closeGetFilterDlg();
    }

    public void deleteFilterCallback(Integer expSettingGroupId) {
        if (expSettingGroupId != null) {
            try {
                // The delete is committed at once; a failure is only shown, with no rollback here.
                searchParam.settingsGroupDelete(expSettingGroupId);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    public void updateFilterCallback(Integer expSettingGroupId, boolean defaultFilter) {
        if (expSettingGroupId != null) {
            try {
                // The new default flag is committed at once; a failure is only shown.
                searchParam.settingsGroupUpdate(expSettingGroupId, defaultFilter);
                dbConn.commit();
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }


    public void updateFacetSetting(SyUserCon userCon)
    {
        // A null userCon leaves every facet setting and the hit-list sort order unchanged.
        if (userCon != null)
        {
            this.userCon = userCon;
            showMediaTypeFacet = userCon.facetMediaTypeBool;
            showPublYearFacet = userCon.facetPublYearBool;
            showLanguageFacet = userCon.facetLanguageBool;
            showAuthorFacet = userCon.facetAuthorBool;
            showLocMarcFacet = userCon.facetLocMarcBool;

            showExtSearchSuggestion = userCon.extSearchSuggestion;
            showIntSearchSuggestion = userCon.intSearchSuggestion;
            fuzzyZeroHitsBool = userCon.fuzzyZeroHitsBool;

            facetMediaTypeScrollPane.setVisible(showMediaTypeFacet);
            facetPublYearScrollPane.setVisible(showPublYearFacet);
            facetLanguageScrollPane.setVisible(showLanguageFacet);
            facetAuthorScrollPane.setVisible(showAuthorFacet);
            facetLocMarcScrollPane.setVisible(showLocMarcFacet);

            // When every facet is switched off, both the panel and the toggle button are hidden.
            if ((!showMediaTypeFacet) && (!showPublYearFacet) && (!showLanguageFacet) && (!showAuthorFacet)
                    && (!showLocMarcFacet))
            {
                if (facetPanel.isVisible())
                    facetPanel.setVisible(false);
                hideShowFacetsBtn.setVisible(false);
            }
            // The panel is reshown only if the button was hidden, which means all facets were off
            // before. Otherwise the panel's current hidden or shown state is kept as the user left
            // it.
            if (((showMediaTypeFacet) || (showPublYearFacet) || (showLanguageFacet) || (showAuthorFacet)
                    || (showLocMarcFacet)) && (!hideShowFacetsBtn.isVisible()))

            {
                hideShowFacetsBtn.setVisible(true);
                facetPanel.setVisible(true);
                hideShowFacetsBtn.setText(btn_hide_facets);
            }
            // The hit-list sort order is kept in GlobalParams, so it applies outside this frame
            // too.
            GlobalParams.sortOrderHitlist = userCon.sortOrderHitList;
        }
    }


    private void closeGetFilterDlg()
    {
        getFilterDlg.setVisible(false);
        getFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (getFilterDlg != null)
        {
            getFilterDlg.close();
            getFilterDlg = null;
        }
        requestFocusInWindow(settingsTree);
        toFront();
    }


    /************************* saveFilterDlg ***********************/
    public void saveFilterCallback(String expSettingGroupName)
    {
        // A null name closes the dialog without saving anything.
        if (expSettingGroupName != null)
        {
            Integer settingGroupID;
            try
            {
                // Record the new groupName & Id in the Database.
                settingGroupID = searchParam.settingsGroupInsert(expSettingGroupName,
                        (paramTypeGroupsOrdTab.size() == 0) ? true : false);
                // The new id must be current before saveBtn_Action runs, so the parameters are
                // stored under this group.
                searchParam.setCurrSettingGroupId(settingGroupID);
            } catch (SQLException sE)
            {
                displayExceptionDlg(sE);
                closeSaveFilterDlg();
                return;
            }
            saveBtn_Action();
            rootNodeName = expSettingGroupName;
            // The tree is rebuilt under the new group name, which becomes the root node's label.
            clearTree();
            fillTree(settingGroupID);
        }
        closeSaveFilterDlg();
    }


    private void closeSaveFilterDlg()
    {
        saveFilterDlg.setVisible(false);
        saveFilterDlg.setDefaultCursor();
        setDefaultCursor();
        if (saveFilterDlg != null)
        {
            saveFilterDlg.close();
            saveFilterDlg = null;
        }

        requestFocusInWindow(settingsTree);
        toFront();
    }


    /**
     * Leaves only the "no choice" entry. The list is hidden during the change and made visible
     * again afterwards.
     */
    private void clearValueChoice()
    {
        valueChoice.setVisible(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setVisible(true);
    }


    /**
     * Fills the value choice for the selected parameter, keyed by SyExpSetting id.
     */
    private void fillValueChoice()
    {
        clearValueChoice();
        valueChoice.setVisible(false);
        // The list is hidden while it is repopulated and shown again at the end. Keys that match
        // none of the branches keep only the "no choice" entry added by clearValueChoice.
        if (paramChoice.getSelectedKey() == 25)
        {
            Enumeration<String> enu = locICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if ((paramChoice.getSelectedKey() == 24) || (paramChoice.getSelectedKey() == 26)
                || (paramChoice.getSelectedKey() == 36))
        {
            // The entries are looked up in codeTab by department code, so the texts shown come
            // from codeTab, not from deptICNTab itself.
            Enumeration<String> enu = deptICNTab.codes();
            while (enu.hasMoreElements())
            {
                String code = enu.nextElement();
                valueChoice.addItem(codeTab.get(code));
            }
        }
        else if (paramChoice.getSelectedKey() == 35)
        {
            Enumeration<String> enu = branchOrdTab.elements();
            while (enu.hasMoreElements())
            {
                String branchStr = enu.nextElement();
                valueChoice.addItem(branchStr);
            }
        }

        else if (paramChoice.getSelectedKey() == 27)
        {
            Enumeration<String> enu = mediaTypeICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 28)
        {
            Enumeration<String> enu = langICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 30)
        {
            // Free-text parameters replace the "no choice" entry with a prompt to press the add
            // button, and enable that button, because there is no list to pick from.
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 31)
        {
            Enumeration<String> enu = publTypeICNTab.names();
            while (enu.hasMoreElements())
            {
                String name = enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 29)
        {
            Enumeration<String> enu = ageGroupOrdTab.elements();
            while (enu.hasMoreElements())
            {
                String name = enu.nextElement();
                valueChoice.addItem(name);
            }
        }
        else if (paramChoice.getSelectedKey() == 33)
        {
            Iterator<CatalogTypeCon> iter = caCatTypeOrdTab.getValues();
            while (iter.hasNext())
            {
                CatalogTypeCon catalogTypeCon = iter.next();
                valueChoice.addItem(catalogTypeCon.nameStr);
            }
        }
        else if (paramChoice.getSelectedKey() == 34)
        {
            Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
            while (it.hasNext())
            {
                CaLitCatCon caLitCatCon = it.next();
                valueChoice.addItem(caLitCatCon.nameStr);
            }
        }
        else if (paramChoice.getSelectedKey() == 37)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 38)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 39)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 40)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 41)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        else if (paramChoice.getSelectedKey() == 42)
        {
            valueChoice.removeAllItems();
            valueChoice.addItem(pushAddBtnStr);
            addBtn.setEnabled(true);
        }
        valueChoice.setEnabled(true);
        valueChoice.setVisible(true);
    }


    /**
     * Resets both choice lists, with the add and delete buttons disabled, until a parameter is
     * picked.
     */
    private void clearParamChoice()
    {
        paramChoice.setVisible(false);
        paramChoice.removeAllItems();
        paramChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        paramChoice.setVisible(true);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        valueChoice.removeAllItems();
        valueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        valueChoice.setEnabled(false);
    }


    private void fillParamChoice()
    {
        // clearParamChoice leaves a single "no choice" entry with a null key, so that entry stays
        // first, ahead of the parameter types added below.
        clearParamChoice();
        paramChoice.setVisible(false);
        int currTab = searchTabPnl.getSelectedIndex();
        // On tabs 4 and 5 only the parameters with setting id 26 or 35 are offered; every other
        // tab lists all parameter types.
        boolean onlyStock = (currTab == TAB_STOCK) || (currTab == TAB_STOCK_SUM);
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext())
        {
            CaAdvSearchParamCon c = it.next();
            if (onlyStock)
            {
                if (c.syExpSettingIdInt.equals(26) == true || c.syExpSettingIdInt.equals(35) == true)
                    paramChoice.addItem(c.syExpSettingIdInt, c.nameStr);
            } else
                paramChoice.addItem(c.syExpSettingIdInt, c.nameStr);
        }
        paramChoice.setVisible(true);
    }


    /**
     * Reads the parameter groups from the database and records whether
     * one of them is a default group.
     */
    private void fillParamTypeGroupsOrdTab() throws SQLException
    {
        CaAdvSearchParamGroupCon c;
        // haveStandardFilter is reset before the scan so it reflects only the groups just read. It
        // becomes true if any group is marked as the default.
        paramTypeGroupsOrdTab = null;
        paramTypeGroupsOrdTab = searchParam.getAllParamTypeGroups();
        haveStandardFilter = false;
        Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
        while (it.hasNext())
        {
            c = it.next();
            if (c.defaultGroup)
            {
                haveStandardFilter = true;
            }
        }
    }


    private void setEnabelForTabs()
    {
        searchTabPnl.setEnabledAt(TAB_HITLIST, true);
        if (indexTableModel.getRowCount() > 0)
        {
            searchTabPnl.setEnabledAt(TAB_INDEX_SEACH_RESULT, true);
        } else
        {
            searchTabPnl.setEnabledAt(TAB_INDEX_SEACH_RESULT, false);
        }
        if (searchHistTableModel.getRowCount() > 0)
        {
            searchTabPnl.setEnabledAt(TAB_SEARCH_HIST, true);
        } else
        {
            searchTabPnl.setEnabledAt(TAB_SEARCH_HIST, false);
        }
        // The record-level tabs 3 to 6 need a non-empty hit list with at least one selected row.
        // Tab 6 is enabled only when the "bi" restriction does not apply, but it is always
        // disabled in the else branch.
        if (hitListTableModel.getRowCount() > 0 && hitListTable.getSelectedRows().length >= 1)
        {
            searchTabPnl.setEnabledAt(TAB_RECORD, true);
            searchTabPnl.setEnabledAt(TAB_STOCK, true);
            searchTabPnl.setEnabledAt(TAB_STOCK_SUM, true);
            if (!isRestricted("bi"))
            {
                searchTabPnl.setEnabledAt(TAB_QUEUE, true);
            }
        } else
        {
            searchTabPnl.setEnabledAt(TAB_RECORD, false);
            searchTabPnl.setEnabledAt(TAB_STOCK, false);
            searchTabPnl.setEnabledAt(TAB_STOCK_SUM, false);
            searchTabPnl.setEnabledAt(TAB_QUEUE, false);
        }
        setTabPanel(searchTabPnl);
    }


    private void fillIndexMList(OrderedTable<String, CaIndexResCon> resOrdTab, boolean resetTable)
    {
        if (resetTable)
        {
            indexTable.clear();
            indexTableModel.setData(resOrdTab);
        } else
            indexTableModel.addRows(resOrdTab);
    }


    private void fillHitList(OrderedTable<Integer, CaSearchResCon> resAList, int baseRow)
    {
        // A baseRow of 0 starts a new result set and replaces the data. Any other value appends a
        // further page of hits to the rows already shown.
        if (baseRow == 0)
        {
            hitListTableModel.setData(resAList);
            hitListTable.reFreshShowCol();
        } else
            hitListTableModel.addRows(resAList);
        // Sorting is switched on only once every hit has been fetched, so sorting a partial list
        // cannot mix the order of later pages. Until then the fetch-all button stays enabled and
        // the row field disabled.
        if (hitListTable.getNumberOfRows() == nbrOfHits.intValue())
        {
            try
            {
                hitListTable.toggleSorting(true);
            } catch (Exception e)
            {
            }
            getAllHitsBtn.setEnabled(false);
            rowTxtFld.setEnabled(true);
        } else
        {
            getAllHitsBtn.setEnabled(true);
            rowTxtFld.setEnabled(false);
        }
    }


    private void fillStockList(List<CaStockCurCon> res, CaSearchResCon sCon)
    {
        // The table is cleared before new data is set. The catalogue id, title number, title and
        // author are taken from the selected hit, sCon, for use by the stock table.
        stockTable.clear();
        stockTableModel.setData(res);
        stockTable.reFreshShowCol();
        stockTable.setCatalogId(sCon.catIdInt);
        stockTable.setTitleNbrStr(sCon.titleNoStr);
        stockTable.setTitleStr(sCon.titleStr);
        stockTable.setAuthorStr(sCon.authorStr);
    }


    private void clearLists()
    {
        // Resets all per-search state, including stock and summary visit flags, selection and the
        // latest catalogue id, so that nothing from the previous search is carried over.
        hitListTable.clear();
        hitListTable.toggleSorting(false);
        getAllHitsBtn.setEnabled(false);
        rowTxtFld.setEnabled(true);
        nbrOfHitsTxtFld.setText("");
        stockTable.clear();
        totStockTable.clear();
        queueTable.clear();
        branchChoice.setSelectedIndex(-1); // Nothing selected!
        catRecordJEditPane.setText("");
        currentSelectionint = new int[0];
        currentRecint = 0;
        beenToTabStock = false;
        beenToTabStockSum = false;
        latestCatalogID = null;
        latestCatalogBtn.setEnabled(false);
    }


    /**
     * Method that gets The organisation and prem codes
     */
    private String getOrgPremCodes()
    {
        if (orgOrdTable == null && premOrdTable == null)
        {
            return null;
        }
        StringBuilder sB = new StringBuilder();
        if (orgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = orgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        if (premOrdTable != null)
        {
            Iterator<CaDeptCon> iter = premOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        return sB.toString();
    }


    /**
     * Method that gets The organisation codes
     */
    private String getOrgCodes()
    {
        // This returns an empty string rather than null when only premOrdTable is set, because the
        // null test looks at both tables.
        if (orgOrdTable == null && premOrdTable == null)
        {
            return null;
        }
        StringBuilder sB = new StringBuilder();
        if (orgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = orgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
        }
        return sB.toString();
    }


    /**
     * Unlike getOrgCodes, this returns null whenever premOrdTable is null, whatever the state of
     * orgOrdTable.
     */
    private String getPremCodes()
    {
        if (premOrdTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = premOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        }
        return null;
    }


    /**
     * Method that gets The location marc codes, with '*' replaced by '%'
     */
    private String getDevLocationMarc()
    {
        String tempStr = null;
        // The '*' wildcard entered by the user is turned into '%', the wildcard used in SQL LIKE
        // patterns. A null value stays null.
        if (devLocationMarc != null)
            tempStr = devLocationMarc.replace('*', '%');
        return tempStr;
    }


    /**
     * Method that gets the availability
     */
    private String getAvailableCodes()
    {
        if (availOrgTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = availOrgTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        } else if (availPremTable != null)
        {
            StringBuilder sB = new StringBuilder();
            Iterator<CaDeptCon> iter = availPremTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                sB.append(caDeptCon.getCode());
                sB.append(",");
            }
            return sB.toString();
        }

        return null;
    }


    /**
     * Method that will handle to get OrgIds
     */
    private void getOrgsIDForBookCollection(StringBuilder accountCodes, StringBuilder unitCodes,
                                            StringBuilder premCodes)
    {
        if (stockOrgOrdTable != null)
        {
            Iterator<CaDeptCon> iter = stockOrgOrdTable.getValues();
            while (iter.hasNext())
            {
                CaDeptCon caDeptCon = iter.next();
                if (caDeptCon.getCode().equals("org"))
                {
                    if (isAccount(caDeptCon.getId()))
                    {
                        accountCodes.append(caDeptCon.getId());
                        accountCodes.append(",");
                    } else
                    {
                        unitCodes.append(caDeptCon.getId());
                        unitCodes.append(",");
                    }
                } else if (caDeptCon.getCode().equals("prem"))
                {
                    premCodes.append(caDeptCon.getId());
                    premCodes.append(",");
                }
            }
        }

    }


    /**
     * Method that will handle to get the sorted unit ids, with the given unit first
     */

    private void getSortOrgsIDForBookCollection(StringBuilder sortUnitCodes, String firstUnintStr)
    {
        if (sortUnitOrdTable != null)
        {
            if (firstUnintStr != null)
            {
                Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = iter.next();
                    if (caDeptCon.getCode().equals(firstUnintStr))
                    {
                        sortUnitCodes.append(caDeptCon.getId());
                        sortUnitCodes.append(",");
                    }
                }
                // A fresh iterator is needed because the first pass used up the previous one. This
                // second pass skips the matching codes so no id appears twice.
                iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = iter.next();
                    if (!caDeptCon.getCode().equals(firstUnintStr))
                    {
                        sortUnitCodes.append(caDeptCon.getId());
                        sortUnitCodes.append(",");
                    }
                }

            } else
            {
                Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
                while (iter.hasNext())
                {
                    CaDeptCon caDeptCon = iter.next();
                    sortUnitCodes.append(caDeptCon.getId());
                    sortUnitCodes.append(",");
                }
            }
        }

    }

  /**
   * Get location codes from OrderedTable
   * @return Location codes, sepparated by ','.
   */
  private String getLocCodes()
  {
    // Every list builder returns null when its table was never set, which is different from an
    // empty string for a set but empty table. Each value, including the last one, is followed by a
    // comma, so codes A and B give "A,B,".
    if (locOrdTable != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CaDeptCon> iter = locOrdTable.getValues();
      while (iter.hasNext()) 
      {
        CaDeptCon caDeptCon = iter.next();
        sB.append(caDeptCon.getCode());
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLocCodes      
  
  /**
   * Get media types from OrderedTable
   * @return Media types, separated by ','.
   */
  private String getMediaTypes()
  {
    if (mediaTypeOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<Integer> iter = mediaTypeOrdList.getValues();
      while (iter.hasNext()) 
      {
      	Integer id = iter.next();
        // When marcStdId is 3, the media type is sent as its code from mediaTypeICNTab; otherwise
        // the numeric id is sent unchanged.
        if (marcStdId == 3)
          sB.append(mediaTypeICNTab.getCodeById(id));
        else
        	sB.append(id);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getMediaTypes    
  
  /**
   * Get languages from OrderedTable
   * @return Languages, separated by ','.
   */
  private String getLang()
  {
    if (langOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<String> iter = langOrdList.getValues();
      while (iter.hasNext()) 
      {
      	String langId = iter.next();
        sB.append(langId);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLang        
  
  /**
   * Get catalog type from OrderedTable
   * @return Catalog type, separated by ','.
   */
  private String getCatType()
  {
    if (catalogContainer != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
      while (iter.hasNext()) 
      {
        CatalogTypeCon catalogTypeCon = iter.next();
        sB.append(catalogTypeCon.catalogTypeIdint);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getCatType      
 
  /**
   * get from date
   */
  private String getFromDate()
  {
    return fromPublishDate;
  } // getFromDate
  
  /**
   * get to date
   */
  private String getToDate()
  {
    return toPublishDate;
  } // getToDate
  
  /**
   * get from purchases date
   */
  private String getFromPurchasesDate()
  {
    return fromPurchasesDate;
  } // getFromPurchasesDate
  
  /**
   * get to purchases date
   */
  private String getToPurchasesDate()
  {
    return toPurchasesDate;
  } // getToPurchasesDate  

  /**
   * get from creation date
   */
  private String getFromCreationDate()
  {
    return fromCreationDate;
  } // getFromCreationDate
  
  /**
   * get to creation date
   */
  private String getToCreationDate()
  {
    return toCreationDate;
  } // getToCreationDate  
  
  /**
   * get from modification date
   */
  private String getFromModificationDate()
  {
    return fromModificationDate;
  } // getFromModificationDate
  
  /**
   * get to modification date
   */
  private String getToModificationDate()
  {
    return toModificationDate;
  } // getToModificationDate    
  
  /**
   * get max hits
   */
  private int getMaxHits()
  {
    // Any purchase, creation or modification date bound raises the hit cap from 2000 to 2000000.
    // Only these six fields are checked; publish dates and the list filters leave the cap at 2000.
    // The condition must stay in step with haveDateFilter.
    if ( fromPurchasesDate == null && toPurchasesDate == null && fromCreationDate == null  && toCreationDate == null && fromModificationDate == null && toModificationDate == null )
      return 2000;
    else
      return 2000000;
  } // getMaxHits
  
  /**
   * Check whether any purchase, creation or modification date filter is set
   */
  private boolean haveDateFilter()
  {
    if ( fromPurchasesDate == null && toPurchasesDate == null && fromCreationDate == null  && toCreationDate == null && fromModificationDate == null && toModificationDate == null )
      return false;
    else
      return true;
  } // haveDateFilter
  
  /**
   * Get age group from OrderedTable
   * @return age group, separated by ','.
   */
  private String getAgeGroup()
  {
    if (ageOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<String> iter = ageOrdList.getValues();
      while (iter.hasNext()) 
      {
        String ageCode = iter.next();
        sB.append(ageCode);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getAgeGroup      
  
  /**
   * Get literature category from OrderedTable
   * @return literature category, separated by ','.
   */
  private String getLitCategory()
  {
    if (litCatContainer != null)
    {
      StringBuilder sB = new StringBuilder();
      
      Iterator<CaLitCatCon> iter = litCatContainer.getValues();
      while (iter.hasNext()) 
      {
        CaLitCatCon caLitCatCon = iter.next();
        sB.append(caLitCatCon.caLitCatIdInt);
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getLitCategory      
  
  /**
   * Get publication types from OrderedTable
   * @return Publication types, separated by ','.
   */
  private String getPublTypes()
  {
    if (publTypeOrdList != null)
    {
      StringBuilder sB = new StringBuilder();
      Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
      while (iter.hasNext()) 
      {
        CaDeptCon caDeptCon = iter.next();
        sB.append(caDeptCon.getCode());
        sB.append(",");
      }
      return sB.toString();
    }
    else
      return null;
      
  } // getPublTypes            
  
  private JPanel createTotalsPanel()
  {
    JPanel totals = null;   
    
    // column indexes of the totals labels
    int l = 0; // caption
    int d = 2; // total
    int a = 3; // available
    int s = 5; // orders
    
    int border = 1;
    
    totals = new JPanel ();
    totals.setBorder(new EmptyBorder(new Insets(0,  0, 0, 0)));
    totals.setLayout(new GridBagLayout());

    // create totals labels
    // first label
    labels[l] = new JLabel (getString("lbl_total"), SwingConstants.LEFT);
    labels[l].setVerticalAlignment (SwingConstants.CENTER);
    labels[l].setFont(boldFontS);
    labels[l].setBorder(new TotalsBorder (1, new Insets(0, 0, 0, 0)));
    // labels for last columns in list 
    for (int i = 1; i < 7; i++)
    {
      labels[i] = new JLabel (" ", SwingConstants.RIGHT);
      labels[i].setVerticalAlignment (SwingConstants.CENTER);    
      labels[i].setFont(boldFontS);
    }
    
    /* compute totals */
    int sumAvailable = 0;
    int sumTotal = 0;
    int sumOrder = 0;

    // Every copy count is unboxed, so a row with a null count throws NullPointerException here.
    for (int r = 0; r < totStockTable.getNumberOfRows(); r++)
    {
      TotStockCurCon totStockCurCon = totStockTable.getAt(r);
      sumAvailable += totStockCurCon.availableNoOfCopies.intValue();
      sumTotal     += totStockCurCon.totalNoOfCopies.intValue();
      sumOrder     += totStockCurCon.orderNoOfCopies.intValue();
    }
    
    /* set totals labels */
    String strValue;
    // total
    strValue = String.valueOf (sumTotal);
    labels[d].setText(strValue);
    // availible
    strValue = String.valueOf (sumAvailable);
    labels[a].setText(strValue);
    // orders
    strValue = String.valueOf (sumOrder);
    labels[s].setText(strValue);
    
    
    // add labels to panel
    for (int i = 0; i < 7; i++)
    {
      labels[i].setBorder(new TotalsBorder (border, new Insets(0, 0, 0, 0)));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = i;
      gridBagConstraints.gridy = 0;
      gridBagConstraints.insets = new Insets(0, 0, 0, 0);
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 1;
      totals.add(labels[i], gridBagConstraints);
    }

    // set preferred size
    labels[l].setPreferredSize (new Dimension (140, 30));
    labels[1].setPreferredSize (new Dimension (100, 30));
    labels[d].setPreferredSize (new Dimension (60, 30));
    labels[a].setPreferredSize (new Dimension (60, 30));
    labels[4].setPreferredSize (new Dimension (80, 30));
    labels[s].setPreferredSize (new Dimension (60, 30));
    labels[6].setPreferredSize (new Dimension (121, 30));      
    
    return (totals);
  } // createTotalsPanel

  /**
   * Recomputes the sums into labels 2, 3 and 5, so createTotalsPanel must already have built the
   * labels array. The row count comes from the table but each row is read from the model, so both
   * must hold the same rows.
   */
  private void updateTotalsPanel()
  {
    /* compute totals */
    int sumAvailable = 0;
    int sumTotal = 0;
    int sumOrder = 0;

    for (int r = 0; r < totStockTable.getNumberOfRows(); r++)
    {
      TotStockCurCon totStockCurCon = totStockTableModel.getAt(r);
      sumAvailable += totStockCurCon.availableNoOfCopies.intValue();
      sumTotal     += totStockCurCon.totalNoOfCopies.intValue();
      sumOrder     += totStockCurCon.orderNoOfCopies.intValue();
    }

    /* set totals labels */
    String strValue;
    // total
    strValue = String.valueOf (sumTotal);
    labels[2].setText(strValue);
    // availible
    strValue = String.valueOf (sumAvailable);
    labels[3].setText(strValue);
    // orders
    strValue = String.valueOf (sumOrder);
    labels[5].setText(strValue);

  } // updateTotalsPanel

  /**
   * A bevel border whose insets are fixed by the caller instead of taken from the bevel, so that
   * adjoining total labels line up with no extra padding.
   */
  private class TotalsBorder extends BevelBorder
  {
    private static final long serialVersionUID = 1L;
    private Insets insets = null;

    public TotalsBorder (int etchedType, Insets insets)
    {
      super (etchedType);
      this.insets = insets;
    } // Constructor

    @Override
    public Insets getBorderInsets (Component c)
    {
      return insets;
    } // getBorderInsets
  } // TotalsBorder

  /**
   * Display record in search tab (called from catalog).
   */
  public void setCatRecord (String titleNoStr, Integer nbrOfHits)
  { 
    // Sets up the hit list for a single record opened from the catalogue. Query input, search and
    // clear are then disabled, and the tab at index 1 is switched off so the user stays on this
    // result. The query text field is left enabled while RFID is running for this frame.
    this.nbrOfHits = nbrOfHits;
    setWaitCursor ();
    try
    {
      this.nbrOfHits = nbrOfHits;
      displayMsg (this, getCatRecStr);
      search.setResultStr (titleNoStr, nbrOfHits);
      
      fillHitList (search.getSearchResultOTable (getOrgCodes(), getPremCodes(), getLocCodes()), 0); // fill main search tab - search result list
      
      rowTxtFld.setText ("");
      // Selects the first row and saves that selection with currentRecint set to 0.
      // setCatRecordArea relies on this pair to find the record to show.
      hitListTable.changeSelection (0, 0);
      hitListScrollPane.getVerticalScrollBar().setValue(0);
      nbrOfHitsTxtFld.setText (nbrOfHits.toString());
      currentSelectionint  = hitListTable.getSelectedRows();
      currentRecint        = 0;
      setEnabelForTabs();   
      
      queryChoice.setEnabled(false);
      queryTypeChoice.setEnabled(false);
      if (!RFIDManager.getInstance().running(this))
        lableQueryTxtFld.setEnabled(false);
      searchBtn.setEnabled(false);
      clearBtn.setEnabled(false);
      mainTabPnl.setEnabledAt(SRU_SEARCH, false);      
    } // try
    catch (SQLException sE)
    {
      displayExceptionDlg (sE);
    } // catch
    catch (Exception e)
    {
      displayExceptionDlg (e);
    } // catch
    setDefaultCursor ();
  } // setCatRecord
  
  /**
   * Display catrecord tab
   */
  public void setCatRecordTab()
  {
    searchTabPnl.setSelectedIndex(TAB_RECORD);
  }
  
  /**
   * Display holdings tab
   */
  public void setStockTab()
  {
    searchTabPnl.setSelectedIndex(TAB_STOCK);
  } // setStockTab  
  
  /**
   * Display record in search tab (called from catalog) and holdings tab.
   */
  public void setCatRecordStock(String titleNoStr, Integer nbrOfHits)
  { 

    setWaitCursor ();
    try
    {
      this.nbrOfHits = nbrOfHits;
      displayMsg (this, getCatRecStr);
      search.setResultStr (titleNoStr, nbrOfHits);
      
      fillHitList (search.getSearchResultOTable (getOrgCodes(), getPremCodes(), getLocCodes()), 0); // fill main search tab - search result list
      
      rowTxtFld.setText ("");
      hitListTable.changeSelection (0, 0);
      hitListScrollPane.getVerticalScrollBar().setValue(0);
      nbrOfHitsTxtFld.setText (nbrOfHits.toString());
      currentSelectionint  = hitListTable.getSelectedRows();
      currentRecint        = 0;
      setEnabelForTabs();   
      
      queryChoice.setEnabled(false);
      queryTypeChoice.setEnabled(false);
      if (!RFIDManager.getInstance().running(this))
        lableQueryTxtFld.setEnabled(false);
      searchBtn.setEnabled(false);
      clearBtn.setEnabled(false);
      mainTabPnl.setEnabledAt(SRU_SEARCH, false);      
      // Index 4 is the holdings tab, the same index that setStockTab uses; index 3 is the record
      // tab.
      searchTabPnl.setSelectedIndex(TAB_STOCK);
    } // try
    catch (SQLException sE)
    {
      displayExceptionDlg (sE);
    } // catch
    catch (Exception e)
    {
      displayExceptionDlg (e);
    } // catch
    setDefaultCursor ();
  } // setCatRecordStock 
  
  /**
   * Set the catalogue record area in panel.
   */
  private void setCatRecordArea(boolean updateImage) throws SQLException
  {
    displayMsg (this, getCatRecStr);    
    // Shows the record at position currentRecint within the rows captured in currentSelectionint,
    // so both must be set from the hit list before this runs; an empty selection array makes the
    // index lookup throw.
    CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
    // The format key is looked up by the combo box position, so formatOrdTab and formatChoice must
    // hold the same entries in the same order; with nothing selected the index is -1.
    Integer caGenericFormIdInt = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
    catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(sCon.catIdInt, caGenericFormIdInt, true, queryTxtFld.getText()));       
	 // Resetting the scroll bar is queued on the event thread so it runs after the editor pane has
	 // laid out the new text; done directly, the new layout could move the view off the top again.
	 SwingUtilities.invokeLater(new Runnable()
	 {
		@Override
		public void run() {
			catRecordScrollPane.getVerticalScrollBar().setValue(0);
		}
	 });
    catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4)); 
    catRecTxtFld2.setText(catRecTxtFld1.getText());
    catRecTxtFld3.setText(catRecTxtFld1.getText());
    
    caResourceTab = caResource.getAll(sCon.catIdInt);
    resourceBtn.setEnabled(caResourceTab.size() > 0); 
    int key = 0;
    // Second pass over the same record with form id 5 and no highlight text, used only to collect
    // link values; entries that are null or empty are skipped, so the URL button stays disabled
    // when no usable link exists.
    List<FormatCon> linkList = syFormatMarc.formatMarc(sCon.catIdInt, Integer.valueOf(5), false, null);    
    urlList = new OrderedTable<Integer, String>();
    // Keys are assigned densely from 0 in the order of the list, so three non-empty values give
    // keys 0, 1 and 2 even if empty entries lay between them.
    for (FormatCon formatCon : linkList)
    {
       if (formatCon.getValue() != null && formatCon.getValue().length() > 0)
    	   urlList.put(key++, formatCon.getValue());
    }
    urlBtn.setEnabled(urlList.size() > 0);
    if (updateImage)
      loadCatalogRecordImage(GlobalInfo.getAcctOrgId(), sCon.catIdInt);
  }

  /**
   * Loads image for current catalog title
   */
  private void loadCatalogRecordImage(Integer accountOrg, Integer catalogId)
  {
    ImageIcon loadImageIcon;
    // The loading and missing-cover images come in two variants; only the exact default locale
    // string "sv_SE" picks the plain file names, and every other locale gets the "_eng" files.
    if (Locale.getDefault().toString().equals("sv_SE"))
      loadImageIcon = new ImageIcon(getClass().getResource("/images/loadingImage.png"));
    else
      loadImageIcon = new ImageIcon(getClass().getResource("/images/loadingImage_eng.png"));

    catalogRecordImage.setIcon(loadImageIcon);
    Rectangle displayArea = catalogRecordImage.getVisibleRect();
    // Painted at once rather than through repaint because this runs on the event thread before the
    // URL lookup, and a queued repaint would not show until that lookup had finished.
    catalogRecordImage.paintImmediately(displayArea);

    catalogRecordLink.setText("");
    try
    {
      // The URL list is read synchronously; on any failure it is only logged and
      // coverImageUrlsTable keeps its earlier value, which may still hold the previous record's
      // URLs or be null.
      coverImageUrlsTable = imageSupplier.getUrls(accountOrg, catalogId);
    }
    catch (SQLException e)
    {
      logger.error("Failed to load image urls from database.", e);
    }
    catch (MalformedURLException e)
    {
      logger.error("Failed to load image from url; Url is malformed.", e);
    }
    catch (Exception e)
    {
      logger.error("Unknown exception while reading image url.", e);
    }

    // Images are fetched in the background so that network loads do not block the UI; done() then
    // runs on the event thread and is the only place the loaded result touches Swing components.
    SwingWorker<ImageSupplierCon, Void> worker = new SwingWorker<ImageSupplierCon, Void>()
    {
      @Override
      public ImageSupplierCon doInBackground()
      {
        ImageIcon icon = null;
        ImageSupplierCon coverImage = null;
        try
        {
          if (coverImageUrlsTable != null)
          {
            Iterator<ImageSupplierCon> iter = coverImageUrlsTable.getValues();
            // Try to find an image that is not too small
            while (iter.hasNext() && coverImage == null)
            {
              coverImage = iter.next();
              if (coverImage != null)
              {
                logger.debug("ImageURL: " + coverImage.imageUrl);
                // An exception here ends the whole search, not just this candidate; the catch
                // below then returns whatever coverImage held at that point.
                icon = new ImageIcon(new URL(coverImage.imageUrl));
                if (icon.getIconWidth() < 10 || icon.getIconHeight() < 10)
                  coverImage = null;
              }
            }
          }
        }
        catch (Exception e)
        {
          logger.error("Unknown exception while reading image url.", e);
        }

        return coverImage;
      }

      @Override
      public void done()
      {
        ImageSupplierCon coverImage = null;
        ImageIcon icon = null;
        try
        {
          // get() can throw if the background task failed or was cancelled; coverImage then stays
          // null and the missing-cover image is shown.
          coverImage = get();
        }
        catch (Exception e)
        {
          logger.error("Failed to get loaded image.", e);
        }

        try
        {
          if (coverImage == null)
          {
            if (Locale.getDefault().toString().equals("sv_SE"))
              icon = new ImageIcon(getClass().getResource("/images/coverMissing.png"));
            else
              icon = new ImageIcon(getClass().getResource("/images/coverMissing_eng.png"));
            catalogRecordLink.setText("");
          }
          else
          {
            // The image is fetched a second time from the same URL, here on the event thread,
            // because only the ImageSupplierCon was handed back by the worker, not the icon it
            // loaded.
            icon = new ImageIcon(new URL(coverImage.imageUrl));
            catalogRecordLink.setText(getImageUrl(coverImage.nameStr, coverImage.searchUrl));
          }

          if (icon != null)
          {
            // Scale image if it's too large.
            if (icon.getIconWidth() > MAX_COVER_ICON_WIDTH)
            {
              Image originalImage = icon.getImage();

              int scaledWidth = MAX_COVER_ICON_WIDTH;
              // Keeps the aspect ratio with integer arithmetic. For example, a 250 by 400 image
              // becomes 100 by (400 * 100 / 250) = 160. Because the multiply is done first, the
              // only rounding is the final truncation.
              int scaledHeight = (icon.getIconHeight() * MAX_COVER_ICON_WIDTH / icon.getIconWidth());
              // The target has no alpha channel, and drawing with AlphaComposite.Src copies source
              // pixels without blending; any transparent areas therefore lose their transparency
              // in the scaled copy.
              BufferedImage scaledBI = new BufferedImage(scaledWidth, scaledHeight, BufferedImage.TYPE_INT_RGB);
              Graphics2D g = scaledBI.createGraphics();
              g.setComposite(AlphaComposite.Src);
              g.drawImage(originalImage, 0, 0, scaledWidth, scaledHeight, null);
              g.dispose();

              icon.setImage(scaledBI);

              // Reached only when coverImage is non-null, because the missing-cover branch uses a
              // local image that is never wider than the limit. If that image were ever replaced
              // with a wider one, coverImage here would be null.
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
   * Builds an HTML anchor for the link pane from a supplier name and URL. If either one is null
   * the result is an empty string, so no link is shown.
   */
  private String getImageUrl(String label, String url)
  {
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
   * Update holdings when location or stock table has changed
   */
  public void updateStockList()
  {

    try
    {
      // A null argument is passed to request a refresh of the holdings list. Any failure is shown
      // in a dialog and not rethrown.
      setStockList(null);
    } /* try */
    catch (Exception e) {displayExceptionDlg (e); }
  } // updateStockList

    private void setStockList(String firstUnitStr) throws SQLException {

        displayMsg(this, getCollStr);

        StringBuilder accountCodes = new StringBuilder();
        StringBuilder unitCodes = new StringBuilder();
        StringBuilder premCodes = new StringBuilder();
        StringBuilder sortUnitCodes = new StringBuilder();

        this.getOrgsIDForBookCollection(accountCodes, unitCodes, premCodes);
        this.getSortOrgsIDForBookCollection(sortUnitCodes, firstUnitStr);
        stockTable.clear();
        // currentSelectionint[currentRecint] must be a valid hit-list row. Nothing here checks for
        // an empty selection, unlike setNoOfRes.
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
        List<CaStockCurCon> stockAList = search.getStock(sCon.catIdInt,
                accountCodes.toString().length() <= 0 ? null : accountCodes.toString(),
                unitCodes.toString().length() <= 0 ? null : unitCodes.toString(),
                premCodes.toString().length() <= 0 ? null : premCodes.toString(),
                sortUnitCodes.toString().length() <= 0 ? null : sortUnitCodes.toString());
        // fill the list according to org selection
        fillStockList(stockAList, sCon);
        if (stockTable.getNumberOfRows() > 0) {

            // if there is a label search string, try to position the stock table on
            // a row with matching label.
            stockTable.changeSelection(0, 0);
            if (lableQueryTxtFld.getText().trim().length() > 0) {
                Integer row = getIndexForLabel(stockTable, lableQueryTxtFld.getText().trim());
                if (row >= 0) {
                    stockTable.changeSelection(row, row);
                }
            }

        } else {
            // With no stock rows there is no copy to act on, so the copy actions are disabled.
            // They are not re-enabled in this method when rows exist.
            copyBtn.setEnabled(false);
            pickupBtn.setEnabled(false);
            localizeManyBtn.setEnabled(false);
        }
        catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());
        nbrOfResTxtFld1.setText(search.getNbrOfReserved());
        
    }

    /**
     * This returns the first stock row whose copy label set contains labelStr exactly, or -1. Any
     * exception while reading labels is logged and gives -1. The field cLC is left pointing at the
     * last row checked.
     */
    private Integer getIndexForLabel(StockMultiList<Integer, CaStockCurCon> stockTable, String labelStr) {
        //check if label exists in cLC label vector
        Integer answer = -1;
        CaStockCurCon stockCon;
        String label, foundStr = "";
        try {
            for (int i = 0; i < stockTable.getRowCount(); i++) {
                stockCon = stockTable.getAt(i);
                foundStr = stockCon.caCopyLabelStr.toString();
                cLC = copyLabel.getInfo(foundStr);
                Vector<String> labelVec = cLC.getLabelVec();
                label = new String();

                // The label match is case-sensitive and checks the full string.
                for (Iterator iterator = labelVec.iterator(); iterator.hasNext();) {
                    label = (String) iterator.next();
                    if (labelStr.equals(label)) {
                        return i;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Failed when searching for label.", e);
        }
        return answer;
    }

    private void setTotStockList(String firstUnitStr) throws Exception {

        displayMsg(this, getCollSumStr);

        StringBuilder accountCodes = new StringBuilder();
        StringBuilder unitCodes = new StringBuilder();
        StringBuilder premCodes = new StringBuilder();
        StringBuilder sortUnitCodes = new StringBuilder();

        this.getOrgsIDForBookCollection(accountCodes, unitCodes, premCodes);
        this.getSortOrgsIDForBookCollection(sortUnitCodes, firstUnitStr);
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
        List<TotStockCurCon> totStockList =
                search.getStockSumList(sCon.catIdInt,
                accountCodes.toString().length() <= 0 ? null : accountCodes.toString(),
                unitCodes.toString().length() <= 0 ? null : unitCodes.toString(),
                premCodes.toString().length() <= 0 ? null : premCodes.toString(),
                sortUnitCodes.toString().length() <= 0 ? null : sortUnitCodes.toString());
        // fill the total stock list 
        totStockTableModel.setData(totStockList);
        catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());

        updateTotalsPanel();
        
    }

    /* get the number of reservations at the current selection */
    private void setNoOfRes() throws SQLException {
        // With an empty selection, the reservation fields keep their previous values.
        if (this.currentSelectionint.length > 0) {
            CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
            this.currCatIdint = sCon.catIdInt;
            String noOfResStr = this.search.getNoOfReservedForCatId(this.currCatIdint).toString();
            nbrOfResTxtFld0.setText(noOfResStr);
            nbrOfResTxtFld1.setText(noOfResStr);
            nbrOfResTxtFld2.setText(noOfResStr);
        }
    }

    /*  populate the queue for the currently selected record. */
    // using SwingWorker
    private void setQueueList(final int row) throws Exception {
        // Every queue action stays disabled and the count field is blanked until the background
        // load finishes and done() sets them from the new data.
        queueTable.clear();
        delReqBtn.setEnabled(false);
        modReqBtn.setEnabled(false);
        upBtn.setEnabled(false);
        downBtn.setEnabled(false);
        nbrOfResTxtFld3.setText("");
        displayMsg(this, getReqQueueStr);
        CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);

        // Update heading labels to match the current record
        try {
            catRecTxtFld1.setText(catRec.getTitleInfo(sCon.catIdInt, 2, 4));
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        catRecTxtFld2.setText(catRecTxtFld1.getText());
        catRecTxtFld3.setText(catRecTxtFld1.getText());

        SwingWorker<OrderedTable<Integer, CaBookingQueueCon>, Void> worker = new SwingWorker<OrderedTable<Integer, CaBookingQueueCon>, Void>() {

            @Override
            public OrderedTable<Integer, CaBookingQueueCon> doInBackground() {
                busyPnl.setText(getReqQueueStr);
                busyPnl.start(false);
                OrderedTable<Integer, CaBookingQueueCon> bQOrdTable = null;
                try {
                    CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
                    // load the booking queue for the current selection, for the whole account or the chosen branch
                    if (branchChoice.getSelectedIndex() == 0) {
                        bQOrdTable = booking.getRequestQueue(sCon.catIdInt, GlobalInfo.getAcctOrgId());
                    } else {
                        bQOrdTable = booking.getRequestQueueGroup(sCon.catIdInt,
                                branchOrdTab.getKeyAt(branchChoice.getSelectedIndex() - 1), null);
                    }
                } catch (Exception e) {
                    // On failure the worker returns null, and done() passes that null straight to
                    // the queue model.
                    logger.error("Failed to load booking queue.", e);
                }
                return bQOrdTable;
            }

            @Override
            public void done() {
                try {
                    bookingQueueOrdTable = get();
                } catch (Exception e) {
                    logger.error("Failed to get loaded booking queue.", e);
                    // If get() throws, done() returns here. The busy panel is then never stopped
                    // and the status message is never cleared.
                    return;
                }
                queueTableModel.setData(bookingQueueOrdTable);
                queueTable.reFreshShowCol();
                int rows = queueTable.getNumberOfRows();
                if (rows > 0) {
                    delReqBtn.setEnabled(true);
                    modReqBtn.setEnabled(true);
                } else {
                    delReqBtn.setEnabled(false);
                    modReqBtn.setEnabled(false);
                }
                upBtn.setEnabled(false);
                // The first row is selected first, so it cannot move up. Moving down needs at
                // least two rows.
                downBtn.setEnabled(queueTable.getNumberOfRows() > 1);

                // This is deferred with invokeLater so the selection and scroll happen after the
                // table has taken the new model data and laid itself out. Until then, the scroll
                // bar maximum still reflects the old row count.
                SwingUtilities.invokeLater(new Runnable() {

                    @Override
                    public void run() {
                        queueTable.changeSelection(row, row);
                        int newRow = 0;
                        // Row 0, or an empty queue, scrolls to the top. The row count check also
                        // guards the division against a zero count.
                        if (row > 0 && queueTable.getNumberOfRows() > 0) {
                            // The bar maximum is spread evenly over the rows, then multiplied by
                            // the row index, so the target row scrolls into view. Example: maximum
                            // 1000 and 20 rows gives 50 per row, and row 6 gives 300. The integer
                            // division runs first, so any remainder is dropped before the
                            // multiplication.
                            newRow = queueScrollPane.getVerticalScrollBar().getMaximum() / queueTable.getNumberOfRows() * row;
                        }
                        queueScrollPane.getVerticalScrollBar().setValue(newRow);
                    }
                });
                nbrOfResTxtFld3.setText(Integer.toString(queueTable.getNumberOfRows()));
                displayMsg(getParentFrame(), "");
                busyPnl.stop();
                busyPnl.setText("");
            }
        };
        worker.execute();
    }

    /**
     * This builds a comma-separated list of catalogue ids with a trailing comma; rows 3 and 5
     * might give "12,47,". With no selected rows, nothing is exported.
     */
    private void sendExportFile(int selected[]) {
        StringBuilder fileStrBuf = new StringBuilder();
        for (int selectedRow : selected) {
            CaSearchResCon sCon = hitListTable.getAt(selectedRow);
            fileStrBuf.append(sCon.catIdInt);
            fileStrBuf.append(",");
        }
        if (fileStrBuf.length() > 0) {
            BibExport be = new BibExport(dbConn);
            try {
                be.insertBibExport(fileStrBuf.toString());
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    private OrderedTable<String, CaIndexResCon> indexSearch(String inQueryStr, String lastHit) {
        OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
        String lexeme = null;
        hideFacetPanel();
        // append the right lexeme to the query string in order to search and browse in the right field in the
        // index tree.
        this.CclQuery = null;
        // Selector index 0, and any index above 4, leave lexeme null, and the query then ends in
        // "/null". Indexes 1 to 4 each map to a fixed key in lexemeTab.
        int searchType = this.queryTypeChoice.getSelectedIndex();
        switch (searchType) {
            case SEARCH_TYPE_INDEX_AUTHOR:
                lexeme = this.lexemeTab.get(LEXEME_ID_AUTHOR).getLexemeCode();
                break;
            case SEARCH_TYPE_INDEX_TITLE:
                lexeme = this.lexemeTab.get(LEXEME_ID_TITLE).getLexemeCode();
                break;
            case SEARCH_TYPE_INDEX_KEYWORD:
                lexeme = this.lexemeTab.get(LEXEME_ID_KEYWORD).getLexemeCode();
                break;
            case SEARCH_TYPE_INDEX_SERIES_TITLE:
                lexeme = this.lexemeTab.get(LEXEME_ID_SERIES_TITLE).getLexemeCode();
                break;
        }
        String queryStr = inQueryStr + "/" + lexeme;
        try {
            indexSearchOTable = indexAuth.indexSearchOTable(queryStr, lastHit, queryTypeChoice.getSelectedIndex());
        } catch (SQLException sE) {
            // After an SQL error, focus goes back to the query choice and the status line is
            // cleared. The method then returns null.
            this.requestFocusInWindow(queryChoice);
            displayExceptionDlg(sE);
            displayMsg(this, "");
        }
        return indexSearchOTable;
    }

    private void afterIndexSearch(OrderedTable<String, CaIndexResCon> indexSearchOTable) {
        this.fillIndexMList(indexSearchOTable, true);
        // Enable tabs as applicable
        if (indexTable.getNumberOfRows() > 0) {
            setEnabelForTabs();
            // Tab index 1 holds the index table.
            searchTabPnl.setSelectedIndex(TAB_INDEX_SEACH_RESULT); // show hits in tab 2, indextable
            indexTable.changeSelection(0, 0);
            indexScrollPane.getVerticalScrollBar().setValue(0);
            requestFocusInWindow(indexTable);
            removeDefaultBtn();
        }
    }

    private void searchAgain() {

        // This assumes a history row is selected. With no selection, sHCon would be null and the
        // label check below would throw.
        final SearchHistoryCon sHCon = searchHistTable.getSelectedObject();
        clearBtn_Action(true);
        searchBtn.setEnabled(true);
        clearBtn.setEnabled(true);

        if (sHCon.islabelSearch) {
            lableQueryTxtFld.setText(sHCon.searchPhrase);
        } else {
            queryTxtFld.setText(sHCon.searchPhrase);
            // The timer is stopped so that setting the text does not also start a delayed query on
            // top of the search below.
            queryTxtFldTimer.stop();
        }

        SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object> worker = new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

            @Override
            protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
                busyPnl.setText(getString("txt_working"));
                // This flag is set while the search runs so the text changes made by this frame
                // are not taken as user edits. done() always resets it, even when the search
                // failed.
                ignoreTextValueChanged = true;
                removeDefaultBtn();
                searchBtn.setEnabled(false);
                clearBtn.setEnabled(false);
                busyPnl.start(false);

                if (useHistFliterChkBx.isSelected()) {
                    // With the history filter on, a label search repeats its phrase while a normal
                    // search replays the stored CCL query. With the filter off, the raw phrase is
                    // searched again.
                    hitListOTable = search(sHCon.islabelSearch ? sHCon.searchPhrase : sHCon.CclQuery, sHCon.islabelSearch, false, false);
                } else {
                    hitListOTable = search(sHCon.searchPhrase, sHCon.islabelSearch, true, false);
                }
                return hitListOTable;
            }

            @Override
            protected void done() {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
                try {
                    hitListOTable = get();
                } catch (Exception ex) {
                    logger.error(ex);
                }
                // afterSearch is also called with null when the worker failed, so it has to handle
                // a null hit table.
                afterSearch(hitListOTable, sHCon.islabelSearch);
                busyPnl.stop();
                busyPnl.setText("");
                searchBtn.setEnabled(true);
                clearBtn.setEnabled(true);
                setDefaultBtn(searchBtn);
                ignoreTextValueChanged = false;
                // Facet data is fetched only when the panel is shown and the search found hits.
                if(facetPanel.isVisible() && nbrOfHits > 0){
                    try {
                        getAndFillFacetData();
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                }
            }
        };
        worker.execute();

    }

    private void searchHistTable_ItemStateChanged() {
        if (searchHistTable.getSelectedRows().length > 0) {
            toggleSaveBtn.setEnabled(true);
        } else {
            toggleSaveBtn.setEnabled(false);
        }
    }


    /**
     * Runs a search and returns its hit list, or null when there are no hits, the query is empty
     * or the database fails. As side effects it sets nbrOfHits, CclQuery and hitListArray, and for
     * filtered searches prepares searchHistoryCon for afterSearch to store.
     */
    private OrderedTable<Integer, CaSearchResCon> search(String queryStr, boolean islabelSearch,
                                                         boolean useFilter, boolean isFacetSearch) {
        try {
            showLastFacets=false;
            clearFacetTables(isFacetSearch);
            // A label search skips the empty-query check and the fuzzy count. It also clears
            // CclQuery, so a history entry made from it has no CCL query.
            if (islabelSearch) {
                nbrOfHits = search.getAllForLabel(queryStr);
                CclQuery=null;
                hideFacetPanel();
            } else {
                showLastFacets=false;
                // An empty free-text query goes no further. Like a failed search it counts -1
                // hits, so afterSearch takes its no-hit branch and no fuzzy question is asked.
                if (queryStr.length() == 0) {
                    nbrOfHits = -1;
                    displayInfoDlg(getString("txt_old_query_not_found"));
                    requestFocusInWindow(queryTxtFld);
                    return null;
                }
                tempQuery = queryStr;

                if (useFilter) {
                // The first pass uses an upper limit of 2000000 rows, which in practice gives the
                // full hit count that nbrOfHits and the history entry report.
                caSearch = search.submitAndReturnQuery(0, 2000000, tempQuery, getCatType(), getLitCategory(),
                                               getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
                                               getFromDate(), getToDate(), getPublTypes(), null,null, getAvailableCodes(),
                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,true,getDevLocationMarc(),noOfEx,noOfAvilEx);
                }
                else{
                    // Without the filter, only the purchase, creation and modification date ranges
                    // are passed, and the remaining filter arguments are null.
                    caSearch = search.submitAndReturnQuery(0, 2000000, tempQuery, null, null,
                                                           null, null, null, null, null,
                                                           null, null, null,  null,null, null,
                                                           getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,false,null,null,null);
                }

                // These counts come from the first pass only. The reduced second pass below does
                // not update nbrOfHits, so a search with 5000 hits still reports 5000 while
                // fetching at most 2000.
                nbrOfHits = caSearch.getNoOfHits();
                nbrOfHitsFuzzy = caSearch.getNoOfHitsFuzzy();
                CclQuery=caSearch.getCclQuery();
                hitListArray = caSearch.getHitListArray();

                // Too many hits without a date filter: search again limited to 2000 rows
                if (nbrOfHits.intValue() > 2000 && (!haveDateFilter())) {
                    // The second pass repeats the exact same arguments as the first, apart from
                    // the row limit, so both passes must be changed together.
                    if (useFilter) {
                        caSearch = search.submitAndReturnQuery(0, 2000, tempQuery, getCatType(), getLitCategory(),
                                                               getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
                                                               getFromDate(), getToDate(), getPublTypes(), null,null, getAvailableCodes(),
                                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,true,getDevLocationMarc(),noOfEx,noOfAvilEx);
                    }
                    else{
                        caSearch = search.submitAndReturnQuery(0, 2000, tempQuery, null, null,
                                                               null, null, null, null, null,
                                                               null, null, null,  null,null, null,
                                                               getFromPurchasesDate(),getToPurchasesDate(),getFromCreationDate(), getToCreationDate(),getFromModificationDate(), getToModificationDate(),true,false,null,null,null);
                    }
                }
            }
            // Only filtered searches create a history entry. Unfiltered searches leave
            // searchHistoryCon as it was, and afterSearch then skips the history update.
            if (useFilter) {
                searchHistoryCon = new SearchHistoryCon();
                // The id is one more than the current history size. It stays unique only while
                // entries are never removed from GlobalInfo.searchHistOTable.
                searchHistoryCon.idInt = GlobalInfo.searchHistOTable.size() + 1;
                searchHistoryCon.searchPhrase = queryStr;
                searchHistoryCon.CclQuery = CclQuery;
                searchHistoryCon.noOfHits = nbrOfHits;
                searchHistoryCon.latestUsedDatetime= GlobalInfo.getDate();
                searchHistoryCon.islabelSearch=islabelSearch;
                searchHistoryCon.save = false;
            }

            OrderedTable<Integer, CaSearchResCon> hitListOTable;
            // The result table is fetched only when there are hits. For zero hits it stays null,
            // which the zero-hit branch of afterSearch never reads.
            if (nbrOfHits.intValue() > 0) {

                hitListOTable = search.getSearchResultOTable(getOrgCodes(), getPremCodes(), getLocCodes());
            }
            else{
                hitListOTable=null;
            }

            return hitListOTable;
        }
        catch (SQLException sE) {
            // A count of -1 marks a failed search. afterSearch then takes the no-hit branch but
            // does not switch to tab 2, which it does only for exactly 0 hits.
            nbrOfHits = -1;
            requestFocusInWindow(searchBtn);
            busyPnl.stop();
            busyPnl.setText("");
            displayExceptionDlg(sE);
            displayMsg(this, "");
            return null;
        }
    }


    /**
     * Updates the window after search: records the pending history entry, then shows either the
     * single record, the hit list or the no-hit state depending on nbrOfHits.
     */
    private void afterSearch(OrderedTable<Integer, CaSearchResCon> hitListOTable, boolean labelSearch){
        if (searchHistoryCon != null){
            // Most recent search on top of the table
            GlobalInfo.searchHistOTable.putAt(searchHistoryCon.idInt, searchHistoryCon,0);
            searchHistTableModel.setData(GlobalInfo.searchHistOTable);
            
            searchHistTable.changeSelection(0, 0);
            // Cleared so the same entry is not inserted again by a later search that creates no
            // history entry.
            searchHistoryCon=null;
        }
        // With exactly one hit the record is shown directly on tab 3. The hit list is still filled
        // so the row can be selected and used by the other tabs.
        if (nbrOfHits.intValue() == 1) {
            hideFacetPanel();
            try {
                displayMsg(this, getCatRecStr);
                setEnabelForTabs();
                // If tab 3 is already selected, it is first moved to 0 so that selecting 3 again
                // below is a real change.
                if (searchTabPnl.getSelectedIndex() == TAB_RECORD) {
                    searchTabPnl.setSelectedIndex(TAB_HITLIST);
                }

                fillHitList(hitListOTable,0);

                rowTxtFld.setText("");

                nbrOfHitsTxtFld.setText(nbrOfHits.toString());

                // Selects the first row in the hit list table
                if (hitListTable.getNumberOfRows() > 0) {
                    try {
                        hitListTable.changeSelection(0, 0);
                        hitListScrollPane.getVerticalScrollBar().setValue(0);
                        currentSelectionint = hitListTable.getSelectedRows();
                    } catch (Exception e) {
                        // An empty selection means no current record. This happens when the single
                        // hit cannot be shown in the hit list.
                        currentSelectionint = new int[0];
                        displayInfoDlg(getString("txt_curr_catrec_not_indexed"));
                    }
                } else {
                    currentSelectionint = new int[0];
                    displayInfoDlg(getString("txt_curr_catrec_not_indexed"));
                }
                currentRecint = 0;
                searchTabPnl.setSelectedIndex(TAB_RECORD);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (nbrOfHits.intValue() > 0){
            try {
                showHitlist(hitListOTable);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else {
            hideFacetPanel();
            CclQuery=null;
            setEnabelForTabs();
            if (!labelSearch) {
                if (nbrOfHits.intValue() == 0) {
                    searchTabPnl.setSelectedIndex(TAB_SEARCH_HIST);
                }
                // Focus is requested later so it happens after the tab change above has been
                // processed.
                SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            queryTxtFld.requestFocusInWindow();
                            queryTxtFld.selectAll();
                        }
                    });
            } else {
                lableQueryTxtFld.requestFocusInWindow();
                lableQueryTxtFld.selectAll();
            }
        }
        displayMsg(this, "");
    }

    /**
     * Prints a debt receipt for a storage order on the receipt printer.
     */
    public void printStorageOrderDebtReceipt(OrderedTable<Integer, Object>  debtReceiptTab, Integer borrId) {
        // The table and borrower id are set only for the duration of printSpecial, because print()
        // checks debtReceiptTab to choose receipt printing over tab printing.
        this.debtReceiptTab = debtReceiptTab;
        this.borrIdForDeptReceipt = borrId;
        // The receipt printer is selected only for this job; the document printer is selected
        // again afterwards.
        Print.setSelectedPrinterType("receipt.printer");
        printSpecial();
        this.debtReceiptTab = null;
        this.borrIdForDeptReceipt = null;
        Print.setSelectedPrinterType("document.printer");
    }

    /**
     * Sends a debt receipt for a storage order to the borrower by e-mail.
     */
    public void storageOrderDebtReceiptOnEmail(OrderedTable<Integer, Object>  debtReceiptTab, Integer borrId) {
        // receiptOnEmail reads these fields, so they must be set before it is called.
        this.debtReceiptTab = debtReceiptTab;
        this.borrIdForDeptReceipt = borrId;
        receiptOnEmail();
        this.debtReceiptTab = null;
    }

    private boolean allPrinted = false;

    /**
     * Prints a pending debt receipt or the contents of the selected tab.
     *
     * @param graphics graphics to print on
     * @param pageFormat the pageformat
     * @param pageIndex current page index
     * @return 1 if no more to print, else 0
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
        // The SRU search tab prints itself
        if (mainTabPnl.getSelectedIndex() == SRU_SEARCH) {
            // An EndOfPageException from the SRU panel falls through to the normal printing below.
            try {
                return sruSearchPnl.print(graphics, pageFormat, pageIndex);
            } catch (EndOfPageException e) {
                allPrinted = false;
            }
        }
        // Once everything is printed, any later page index ends the job. Page 0 is the exception:
        // it starts a new job and resets the flag.
        if (allPrinted) {
            if (pageIndex > 0) {
                return 1;
            }
            allPrinted = false;
        }

        // A pending debt receipt takes precedence over whichever tab is selected.
        if (debtReceiptTab != null) {
            try {
                PrintReceipt printReceipt = new PrintReceipt();


                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), this.borrIdForDeptReceipt, 55);
                // The receipt keeps producing pages, returning 0, until printDebtReceipt reports
                // completion. After that, the next call with a page index above 0 returns 1
                // through the allPrinted check.
                allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex, debtReceiptTab, layoutOTable);
            } catch (EndOfPageException e) {
                allPrinted = false;
            } catch (BTJPrintException e) {
                logger.warn("printerproblem: " + e);
                e.printStackTrace();
                displayInfoDlg(e.getMessage());
                return (1);
            } catch (Exception e) {
                logger.warn("printerproblem: " + e);
                // The dialog appears only for the first page, so the user sees one message per job
                // rather than one per call.
                if (pageIndex <= 0) {
                    e.printStackTrace();
                    displayInfoDlg(getString("txt_printer_problem"));
                }
                return (1);
            }
            return 0;
        }

        // The vertical position restarts for every page.
        initYPosition();

        if (useSuperPrint) {
            int ans = super.print(graphics, pageFormat, pageIndex);
            // Super-printing ends when the superclass reports no more pages, or when the last of
            // globalPages is reached on a call where test is set.
            if (ans == 1 || (pageIndex + 1 == globalPages && test)) {
                useSuperPrint = false;
                allPrinted = true;
            }
            return ans;
        } else if (test) {
            test = false;
            return (0);
        }
        test = true;

        int panelSelected = searchTabPnl.getSelectedIndex();

        try {
            // Main headline in all cases
            graphics.setFont(Print.DEFAULT_FONT);
            fontMetrics = graphics.getFontMetrics(Print.DEFAULT_FONT);
            printHeader(graphics, pageFormat, pageIndex, getTitle());
            graphics.setFont(Print.PE_ORDER_PRINT_FONT);
            fontMetrics = graphics.getFontMetrics();
            switch (panelSelected) {
            case TAB_HITLIST:
                // The heading, optional comment and query are printed on the first page only.
                // Later pages continue the table.
                if (pageIndex == 0) {
                    printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(0), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                    if (commentToHitlist) {
                        printParagraph(graphics, pageFormat, pageIndex, commentToHitlistStr, Print.PE_ORDER_PRINT_FONT, -2, true);
                    }
                    printParagraph(graphics, pageFormat, pageIndex, queryLbl.getText() + " " + queryTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    newLine();
                }
                // readOrderNotNull is false only while the hit list table is printed, and it is
                // restored right afterwards. An exception thrown inside printTable skips that
                // restore.
                readOrderNotNull = false;
                printTable(graphics, pageFormat, hitListTable);
                readOrderNotNull = true;
                break;
            case TAB_INDEX_SEACH_RESULT:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(1), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, indexTable, false);
                break;
            case TAB_SEARCH_HIST:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(2), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, searchHistTable, false);
                break;
            case TAB_RECORD:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(3), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catIdLbl.getText() + " " + catIdTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catExtIdLbl.getText() + " " + catExtIdTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printJEditorPane(graphics, pageFormat, pageIndex, catRecordJEditPane);
                break;
            case TAB_STOCK:
                // The properties table replaces the normal stock printout for one print and is
                // then cleared, so the next print of tab 4 prints the stock view again.
                if (tempPropTable != null) {
                    // Prints the floating properties table once
                    printTable(graphics, pageFormat, tempPropTable);
                    tempPropTable = null;
                } else {
                    printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(4), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                    printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld1.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl1.getText() + " " + nbrOfResTxtFld1.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                    newLine();
                    printCompleteTable(graphics, pageFormat, stockTable, false);
                }
                break;
            case TAB_STOCK_SUM:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(5), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld2.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl2.getText() + " " + nbrOfResTxtFld2.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, totStockTable, false);
                break;
            case TAB_QUEUE:
                printParagraph(graphics, pageFormat, pageIndex, searchTabPnl.getTitleAt(6), Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, catRecTxtFld3.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                printParagraph(graphics, pageFormat, pageIndex, nbrOfResLbl3.getText() + " " + nbrOfResTxtFld3.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
                newLine();
                printCompleteTable(graphics, pageFormat, queueTable, false);
                break;
            // Only tab indices 0 to 6 are printable. Any other index is caught below and ends the
            // job with 1.
            default:
                throw new IllegalStateException("wrong panel selected : " + panelSelected);
            } // End of switch()
            return 0;
        } catch (EndOfPageException e) {
            // The intentionally thrown exception
            return 0;
        } catch (BTJPrintException e) {
            logger.warn("printerproblem: " + e, e);
            return 1;
        } catch (Exception e) {
            logger.warn("printerproblem2: " + e, e);
            return 1;
        }
    }

    /**
     * Builds the debt receipt as HTML and mails it to the borrower's active addresses, joined by
     * ";". A failure in any lookup is reported in a dialog and the remaining steps still run with
     * null values.
     */
    private void receiptOnEmail() {
        String emailBody = null;
        String subject = null;
        if (debtReceiptTab != null) {
            try {
                ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), this.borrIdForDeptReceipt, 55);
                emailBody = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);
                subject = geOrgMsgTxt.getText(borrower.getMsgLanguageId(borrIdForDeptReceipt), GlobalInfo.getBranchId(), 55, 4);
            } catch (Exception e2) {
                displayInfoDlg(e2.getMessage());
            }
        }
        GeAddrEmailCon emailAddresses = null;
        try {
            // The sender and reply-to addresses for the mail come from this lookup.
            emailAddresses = geAddrConn.getEmailAddresses(1, 0, null);
        } catch (SQLException e) {
            displayInfoDlg(e.getMessage());
        }
        String borrEmailStr = null;
        try {
            borrEmailStr = borrower.getBorrActiveEmail(this.borrIdForDeptReceipt, GlobalInfo.getAcctOrgId(), ";");
        } catch (SQLException e1) {
            displayInfoDlg(e1.getMessage());
        }

        SendMail sendMail = new SendMail(dbConn, borrEmailStr,
                                         emailAddresses.getSender(), emailAddresses.getReplyTo(), subject, emailBody);
        // The body is declared as UTF-8 HTML, matching what ReceiptForEmail produces.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");

        try {
            sendMail.sendMail();
        } catch (SQLException | IOException e) {
            displayInfoDlg(e.getMessage());
        }
    }


    /**
     * Returns a component to be focused at when the window is opened.
     */
    @Override
    public Component getDefaultFocusComponent() {
        // The query combo box gets focus first when the window opens.
        return queryChoice;
    }

    @Override
    protected int getNrOfPages() {
        int nrOfPages = 0;
        switch (searchTabPnl.getSelectedIndex()) {
            case TAB_HITLIST:
                if (hitListTable.getSelectedRows().length >= 1) {
                    // Selected rows take priority over the full hit count, so only the selection
                    // is paged. Three is added to the row count before dividing. With 20 rows per
                    // page, 10 rows give ceil(13/20) = 1 page and 18 rows give ceil(21/20) = 2
                    // pages.
                    nrOfPages = (int) Math.ceil((double) (hitListTable.getSelectedRows().length + 3) / getRowsPerPage());
                } else {
                    // nbrOfHits is an Integer, so it is unboxed here and must never be set to null
                    // or this throws NullPointerException.
                    nrOfPages = (int) Math.ceil((double) (nbrOfHits + 3) / getRowsPerPage());
                }
                break;
            case TAB_INDEX_SEACH_RESULT:
                nrOfPages = (int) Math.ceil((double) (indexTable.getNumberOfRows() + 3) / getRowsPerPage());
                break;
            case TAB_SEARCH_HIST:
                nrOfPages = (int) Math.ceil((double) (searchHistTable.getNumberOfRows() + 3) / getRowsPerPage());
                break;
            case TAB_RECORD:
                nrOfPages = 1;
                break;
            case TAB_STOCK:
                if (isPropertiesWindowVisible()) {
                    // No extra rows are added on this tab. A side effect is that the property
                    // table is kept in tempPropTable whenever the page count is asked for while
                    // the properties window is shown.
                    nrOfPages = (int) Math.ceil((double) getPropertyTable().getNumberOfRows() / getRowsPerPage());
                    tempPropTable = getPropertyTable();
                } else {
                    if (stockTable.getSelectedRows().length >= 1) {
                        nrOfPages = (int) Math.ceil((double) (stockTable.getSelectedRows().length ) / getRowsPerPage());
                    } else {
                        // If getRowsPerPage() returned 0, the double division would give Infinity
                        // (or NaN for 0/0) and the int cast would yield Integer.MAX_VALUE (or 0)
                        // rather than throwing.
                        nrOfPages = (int) Math.ceil((double) stockTable.getNumberOfRows() / getRowsPerPage());
                    }
                }
                break;
            case TAB_STOCK_SUM:
                if (totStockTable.getSelectedRows().length >= 1) {
                    nrOfPages = (int) Math.ceil((double) (totStockTable.getSelectedRows().length  ) / getRowsPerPage());
                } else {
                    nrOfPages = (int) Math.ceil((double) totStockTable.getNumberOfRows() / getRowsPerPage());
                }
                break;
            case TAB_QUEUE:
                if (queueTable.getSelectedRows().length >= 1) {
                    nrOfPages = (int) Math.ceil((double) (queueTable.getSelectedRows().length  ) / getRowsPerPage());
                } else {
                    nrOfPages = (int) Math.ceil((double) queueTable.getNumberOfRows() / getRowsPerPage());
                }
                break;
            default:
                // Reached when no tab is selected (index -1) or when a tab beyond index 6 is added
                // without a case here.
                throw new IllegalStateException("no panel selected?!?!?!");
        }
        return nrOfPages;
    }

    private void setFocusBeforeSave() {
        switch (searchTabPnl.getSelectedIndex()) {
            case TAB_HITLIST:
                // Focus is moved to the table of the current tab so that the save started by
                // Ctrl+Shift+S acts on that table.
                requestFocusInWindow(hitListTable);
                break;
            case TAB_INDEX_SEACH_RESULT:
                requestFocusInWindow(indexTable);
                break;
            case TAB_SEARCH_HIST:
                requestFocusInWindow(searchHistTable);
                break;
            case TAB_RECORD:
                // Tab 3 has no table to focus.
                break;
            case TAB_STOCK:
                if (!isPropertiesListWindowVisible())
                    requestFocusInWindow(stockTable);
                break;
            case TAB_STOCK_SUM:
                requestFocusInWindow(totStockTable);
                break;
            case TAB_QUEUE:
                requestFocusInWindow(queueTable);
                break;
            default:
                throw new IllegalStateException("no panel selected?!?!?!");
        }
    }

    @Override
    public void btjFrame_KeyPress(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
            // The backspace flag is recorded for every key press before any other handling.
            // Backspace also turns search suggestions off.
            lastKeyBackSpace = true;
            showSearchSuggestion = false;
        } else
            lastKeyBackSpace = false;

        // Ctrl+P is handled here only when a print button exists. Otherwise it falls through to
        // the superclass handling like any other key.
        if (event.getKeyCode() == KeyEvent.VK_P // print
                && event.isControlDown() && !event.isShiftDown()
                && !event.isAltDown() && hasPrintBtn())
            printBtn_ActionPerformed();
        else {
            if (event.getKeyCode() == KeyEvent.VK_S && event.isControlDown() && event.isShiftDown()
                    && !event.isAltDown()) {
                // This must run before super.btjFrame_KeyPress, which receives the same
                // Ctrl+Shift+S, so the save sees the new focus owner.
                setFocusBeforeSave();
            }
            super.btjFrame_KeyPress(event);
        }

        // This runs after the superclass has seen the event, so Ctrl+Left, Ctrl+Right and Ctrl+C
        // are handled both there and here. Paging happens only when the matching button is
        // enabled.
        if (event.isControlDown() && !event.isAltDown()) {
            if (event.getKeyCode() == KeyEvent.VK_LEFT && prevBtn.isEnabled())
                prevBtn_Action();
            else if (event.getKeyCode() == KeyEvent.VK_RIGHT && nextBtn.isEnabled())
                nextBtn_Action();
            else if (event.getKeyCode() == KeyEvent.VK_C) {
                copyIt();
            }
        }
        else if (event.getKeyCode() == KeyEvent.VK_ENTER && searchTabPnl.getSelectedIndex() == TAB_RECORD
                && (event.getSource() != hitListTable) && (event.getSource() != queryTxtFld)
                && (event.getSource() != lableQueryTxtFld)) {
            event.consume();
            searchTabPnl.setSelectedIndex(TAB_STOCK);
        } // hotkey for requesting reservation
        // F10 and F6 act only with no modifier held and only when their button is enabled, so
        // disabled actions cannot be reached by key.
        if (event.getKeyCode() == KeyEvent.VK_F10 && !event.isControlDown()
                && !event.isShiftDown() && !event.isAltDown()) {
            if (reqBtn.isEnabled())
                reqBtn.doClick();
        } // hotkey for the latest catalog button
        if (event.getKeyCode() == KeyEvent.VK_F6 && !event.isControlDown()
                && !event.isShiftDown() && !event.isAltDown()) {
            if (latestCatalogBtn.isEnabled())
                latestCatalogBtn.doClick();
        }
    }

    // **************************************************************************
    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn)
                closeBtn_Action();
            else if (object == mergeBtn) {
                mergeBtn_Action();
            } else if (object == addBtn)
                addButtonAction();
            else if (object == delBtn)
                removeButtonAction();
            else if (object == saveBtn)
                saveBtn_Action();
            else if (object == defaultFilterBtn)
                defaultFilterBtn_Action();
            else if (object == clearBtn)
                clearBtn_Action(true); // true => clear index table
            else if (object == rowTxtFld)
                rowTxtFld_EnterHit();
            else if (object == searchBtn)
                searchBtn_Action(true);
            else if (object == prevBtn)
                prevBtn_Action();
            else if (object == nextBtn)
                nextBtn_Action();
            else if (object == cat1Btn || object == cat2Btn)
                catBtn_Action();
            else if (object == q1CatBtn || object == q2CatBtn)
                qCatBtn_Action();
            else if (object == reqBtn)
                reqBtn_ActionPerformed();
            else if (object == upBtn)
                upBtn_actionPerformed();
            else if (object == downBtn)
                downBtn_actionPerformed();
            else if (object == locateBtn)
                locateBtn_ActionPerformed();
            else if (object == copyBtn)
                copyBtn_ActionPerformed();
            else if (object == delReqBtn)
                delReqBtn_ActionPerformed();
            else if (object == modReqBtn)
                modReqBtn_ActionPerformed();
            else if (object == urlBtn)
                urlBtn_ActionPerformed();
            else if (object == resourceBtn)
                resourceBtn_ActionPerformed();
            else if (object == orderBtn)
                orderBtn_ActionPerformed();
            else if (object == printBtn)
                printBtn_ActionPerformed();
            else if (object == removeAllMenuItem) {
                removeAllMenuItem_ActionPerformed();
            } else if (object == pickupBtn) {
                pickupBtn_ActionPerformed();
            } else if (object == localizeManyBtn) {
                localizeBtn_ActionPerformed();
            } else if (object == getAllHitsBtn) {
                getAllHitsBtn_ActionPerformed();
            } else if (object == toggleSaveBtn) {
                toggleSaveBtn_ActionPerformed();
            } else if (object == getFilterBtn) {
                getFilterBtn_ActionPerformed();
            } else if (object == saveAsBtn) {
                saveAsBtn_ActionPerformed();
            } else if (object == hideShowFacetsBtn) {
                hideShowFacetsBtn_ActionPerformed();
            } else if (object == hideShowSettingsBtn) {
                hideShowSettingsBtn_ActionPerformed();
            } else if (object == showSerialBtn) {
                showSerialBtn_ActionPerformed();
            } else if (object == queryTxtFldTimer) {
                // The timer is stopped before the handler runs so it fires once per pause. Passing
                // false distinguishes this delayed call from the immediate calls made on typing.
                queryTxtFldTimer.stop();
                queryTxtFld_TextValueChanged(false);
            } else if (object == queryChoice) {
                queryChoice_ItemStateChanged();
            } else if (object == borrInfoBtn) {
                // This assumes a row is selected in the queue table. getSelectedObject() is
                // dereferenced with no null check.
                createBorrowerFrame(queueTable.getSelectedObject().getCiBorrId(), 4);
            }
            else if (object == backBtn) {
                backBtn_ActionPerformed();
            }
            else if (object == latestCatalogBtn) {
                latestCatalogBtn_ActionPerformed();
            }
        }
    }

    // **************************************************************************
    private class SymCurrentTab implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent event) {
            Object object = event.getSource();
            if (object == searchTabPnl) {
                logger.debug("Switching tab");
                searchTabPnl_currentTab(event);
                logger.debug("Done switching tab");
            } else if (object == mainTabPnl) {
                switch (mainTabPnl.getSelectedIndex()) {
                    case ADV_SEARCH:
                        // Each main tab supplies its own clear button. Only tab 1 removes the
                        // print button, and nothing in this listener adds it back when tab 0 is
                        // selected.
                        setClearBtn(clearBtn);
                        break;
                    case SRU_SEARCH:
                        setClearBtn(sruSearchPnl.clearBtn);
                        removePrintBtn();
                        break;
                }
            }
        }
    }

    // **************************************************************************
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            if (object == paramChoice)
                paramChoice_ItemStateChanged(event);
            else if (object == formatChoice && event.getStateChange() == ItemEvent.SELECTED)
                formatChoice_ItemStateChanged();
            else if (object == valueChoice)
                valueChoice_ItemStateChanged(event);
            else if (object == branchChoice && event.getStateChange() == ItemEvent.SELECTED
                    && !ignoreBranchChoicechange)
                branchChoice_ItemStateChanged();
        }
    }

    // **************************************************************************
    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * The mode argument (0 for insert, 1 for remove) is not used. Both kinds of edit lead to
         * the same handler.
         */
        public void textValueChanged(int mode) {
            if (parentComponent == queryTxtFld)
                queryTxtFld_TextValueChanged(true);
            else if (parentComponent == lableQueryTxtFld)
                lableQueryTxtFld_TextValueChanged();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged(0);
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged(1);
        }

        /**
         * Attribute changes carry no text change for these fields, so they are ignored.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    // **************************************************************************
    private class SymKey extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent event) {
            Object object = event.getSource();
            if (object == queryTxtFld) {
                // Typing in queryTxtFld also fires the document listener, so one typed character
                // can call queryTxtFld_TextValueChanged(true) twice: once from here and once from
                // SymText.
                showSearchSuggestion = false;
                queryTxtFld_TextValueChanged(true);
            }
        }
    }

    // **************************************************************************
    private class SymFocus extends FocusAdapter {
        @Override
        public void focusLost(FocusEvent event) {

            Object object = event.getSource();
            // Temporary focus losses, such as to a popup or another window, are ignored, so the
            // lost-focus handlers run only on a permanent focus change.
            if (object == queryTxtFld && !event.isTemporary())
                queryTxtFld_LostFocus();
            else if (object == lableQueryTxtFld && !event.isTemporary())
                lableQueryTxtFld_LostFocus();
            else if (object == rowTxtFld && !event.isTemporary())
                rowTxtFld_FocusLost();
        }

        @Override
        public void focusGained(FocusEvent event) {

            Object object = event.getSource();
            // Focus-gained handlers run on every gain, including temporary ones.
            if (object == queryTxtFld)
                queryTxtFld_GotFocus();
            else if (object == lableQueryTxtFld)
                lableQueryTxtFld_GotFocus();
            else if (object == rowTxtFld)
                rowTxtFld_FocusGained();
        }
    }

    // **************************************************************************
    private class SymPropertyRequested implements PropertyRequestedListener {
        @Override
        public void propertyRequested(PropertyRequestedEvent event) {
            Object object = event.getSource();
            if (object == stockTable)
                stockMultiList_propertyRequested(event);
        }
    }

    // **************************************************************************
    private class SymMouse extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent event) {
            Object object = event.getSource();
            if (object == reservationBasketImgViewer)
                reservationBasketImgViewer_MouseClicked(event);
        }

        @Override
        public void mousePressed(MouseEvent e) {
            // The popup trigger comes on press on some platforms and on release on others, so both
            // events are checked.
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        /** Shows the popup menu when the reservation basket gets a popup trigger. */
        private void maybeShowPopup(MouseEvent e) {
            Object object = e.getSource();
            if (e.isPopupTrigger() && object == reservationBasketImgViewer) {
                popMenu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    /**
     * Fetches more rows when the hit list or the index list reaches its end.
     */
    private class EndListener implements EndEventListener {

        public void endReached(EndEvent event) {

            Object object = event.getSource();

            if (object == hitListTable) {
                // More rows are fetched only when the list is non-empty and the total hit count
                // exceeds the rows shown. With 100 hits and 50 rows it fetches; at 100 rows it
                // stops.
                if (hitListTable.getNumberOfRows() > 0 && nbrOfHits > hitListTable.getNumberOfRows()) {
                    hitMList_EndEvent(true);
                }
            } else if (object == indexTable) {
                // The index list has no known total, so any non-empty index list asks for more
                // rows when its end is reached.
                if (indexTable.getNumberOfRows() > 0) {
                    indexMList_EndEvent();
                }
            }
        }
    }

    /**
     * Opens web links in a browser and runs other links as a new search.
     */
    private class CatRecordPaneHyperlinkListener implements HyperlinkListener {

        public void hyperlinkUpdate(HyperlinkEvent e) {

            // Only ACTIVATED events act; hover enter and exit events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {

                String queryStr = e.getDescription();

                if (queryStr != null) {

                    // A "{WWW}" prefix marks a web link. substring(5) strips exactly those five
                    // characters, so "{WWW}abc" opens "abc".
                    if (queryStr.startsWith("{WWW}")) {

                        try {

                            GlobalInfo.launchBrowser(queryStr.substring(5), false);

                        } catch (BTJBrowserException e2) {
                            logger.error("Failed to launch browser.", e2);
                        }
                    } else {
                        try {
                            // Any other link description is treated as a URL-encoded query and
                            // decoded as UTF-8 before highlight markers are removed.
                            String searchAgainStr = URLDecoder.decode(queryStr, "UTF-8");
                            searchAgainStr = Validate.removeHighlits(searchAgainStr);

                            // Question marks are removed from both the field text and the executed
                            // query so the two stay identical.
                            queryTxtFld.setText(searchAgainStr.replace("?",""));
                            // The field timer is stopped so a pending timer run does not fire
                            // after this programmatic text change.
                            queryTxtFldTimer.stop();
                            // The current catalogue id is remembered so the latest catalog button
                            // can return to it.
                            latestCatalogID = currCatIdint;

                            do_search_again(searchAgainStr.replace("?",""), true, false);
                        } catch (UnsupportedEncodingException e1) {
                            logger.error(e1.getMessage());
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when the 'back' button is pressed.
     */
    void backBtn_ActionPerformed() {

        // The facet query is the base CCL query followed by every facet left after the newest one
        // is dropped. With facets [A, B], the query becomes base + A.
        boolean isFacetSearch = true;

        StringBuilder facetSb = new StringBuilder();

        facetSb.append(CclQueryForFacets);

        // With no facets recorded, the base query alone runs as a non-facet search.
        if (facetList.size() > 0) {
            facetList.remove(facetList.size() -1); // remove last element

            for (int i = 0; i < facetList.size(); i++) {
                facetSb.append(facetList.get(i));
            }
        }
        else isFacetSearch = false;

        String facetQuery = facetSb.toString();

        do_search_again(facetQuery, false, isFacetSearch);

        // Once the last facet is gone, back is disabled and the base query is cleared. A later
        // facet search must set it again.
        if (facetList.size() == 0) {
            backBtn.setEnabled(false);
            isFacetSearch = false;
            CclQueryForFacets = null;
        }
    }

    /**
     * Called when the "Back to latest catalog" button is pressed.
     */
    void latestCatalogBtn_ActionPerformed() {

        if (latestCatalogID != null) {

            String lexeme = null;
    		// The lexeme stored under key 49 supplies the code placed after the catalogue id.
    		lexeme = (lexemeTab.get(LEXEME_ID_CATALOG_ID)).getLexemeCode();

            // For catalogue id 123 and code X, the query is "123/X".
            String searchStr = latestCatalogID.toString() + "/" + lexeme;

            queryTxtFld.setText(searchStr);
            queryTxtFldTimer.stop();

            do_search_again(searchStr, true, false);

            // This is one-shot: the id is cleared and the button disabled after the jump.
            latestCatalogID = null;
            latestCatalogBtn.setEnabled(false);
        }
    }

    /**
     * Called when a close button is pressed.
     */
    void closeBtn_Action() {

        // The cursor is restored whether or not the frame actually closes.
        setWaitCursor();

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    /**
     * Appends one setting as "id,type,value;" to the save string.
     */
    void addToSaveString(StringBuilder s, int settingId, int settingType, int param) {

        // Each entry has the form "id,type,value;". For example, id 24, type 1 and value 7 give
        // "24,1,7;". Values are appended as they are.
        s.append(settingId);
        s.append(",");
        s.append(settingType);
        s.append(",");
        s.append(param);
        s.append(";");
    }

    /**
     * Appends one setting as "id,type,value;" to the save string.
     */
    void addToSaveString(StringBuilder s, int settingId, int settingType, String param) {

        s.append(settingId);
        s.append(",");
        s.append(settingType);
        s.append(",");
        s.append(param);
        s.append(";");
    }

    /**
     * Called when the save button is pressed.
     */
    void saveBtn_Action() {

        setWaitCursor();
        displayMsg(this, savingSettingsStr);

        StringBuilder sB = new StringBuilder();

        // Entries are written in paramTypesOrdTab order. Each setting id takes values only from
        // its own container, and a null container writes nothing.
        Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
        while (it.hasNext()) {
        	CaAdvSearchParamCon c = it.next();
            if (c.syExpSettingIdInt.equals(24)) {
                // Setting 24 is written with type 1 for org entries and type 2 for prem entries.
                // fillTree separates them by looking the name up in the org table first, then in
                // the prem table.
                if (orgOrdTable != null) {
    				Iterator<CaDeptCon> iter = orgOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        24,
                                        1,
                                        caDeptCon.getId());
    				}
                }
                if (premOrdTable != null) {
    				Iterator<CaDeptCon> iter = premOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        24,
                                        2,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(33)) {
                if (catalogContainer != null) {
    				Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
    				while (iter.hasNext()) {
    					CatalogTypeCon catalogTypeCon = iter.next();
                        addToSaveString(sB,
                                        33,
                                        10,
                                        catalogTypeCon.catalogTypeIdint);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(34)) {
                if (litCatContainer != null) {
    				Iterator<CaLitCatCon> iter = litCatContainer.getValues();
    				while (iter.hasNext()) {
    					CaLitCatCon caLitCatCon = iter.next();
                        addToSaveString(sB,
                                        34,
                                        11,
                                        caLitCatCon.caLitCatIdInt.intValue());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(27)) {
                if (mediaTypeOrdList != null) {
    				Iterator<Integer> iter = mediaTypeOrdList.getValues();
    				while (iter.hasNext()) {
    					Integer id = iter.next();
                        addToSaveString(sB,
                                        27,
                                        4,
                                        id.intValue());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(29)) {
                if (ageOrdList != null) {
    				Iterator<String> iter = ageOrdList.getValues();
    				while (iter.hasNext()) {
    					String ageCode = iter.next();
                        addToSaveString(sB,
                                        29,
                                        6,
                                        ageCode);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(25)) {
                if (locOrdTable != null) {
    				Iterator<CaDeptCon> iter = locOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        25,
                                        3,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(31)) {
                if (publTypeOrdList != null) {
    				Iterator<CaDeptCon> iter = publTypeOrdList.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        31,
                                        8,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(35)) {
                if (sortUnitOrdTable != null) {
    				Iterator<CaDeptCon> iter = sortUnitOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        35,
                                        1,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(28)) {
                if (langOrdList != null) {
    				Iterator<String> iter = langOrdList.getValues();
    				while (iter.hasNext()) {
    					String langId = iter.next();
                        addToSaveString(sB,
                                        28,
                                        5,
                                        langId);
    				}
                }
            } else if (c.syExpSettingIdInt.equals(36)) {
                if (availOrgTable != null) {
    				Iterator<CaDeptCon> iter = availOrgTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        36,
                                        1,
                                        caDeptCon.getId());
    				}
                }
                if (availPremTable != null) {
    				Iterator<CaDeptCon> iter = availPremTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
                        addToSaveString(sB,
                                        36,
                                        2,
                                        caDeptCon.getId());
    				}
                }
            } else if (c.syExpSettingIdInt.equals(26)) {
                if (stockOrgOrdTable != null) {
    				Iterator<CaDeptCon> iter = stockOrgOrdTable.getValues();
    				while (iter.hasNext()) {
    					CaDeptCon caDeptCon = iter.next();
    					// In the stock table, entries whose code is "org" get type 1 and all
    					// others get type 2.
    					if (caDeptCon.getCode().equals("org")) {
    						 addToSaveString(sB,
                                     26,
                                     1,
                                     caDeptCon.getId());
    					}
    					else {
                            addToSaveString(sB,
                                            26,
                                            2,
                                            caDeptCon.getId());

    					}
                    }
                }
            } else if (c.syExpSettingIdInt.equals(30)) {
                // A date range is saved only when both ends are set, as "from--to", for example
                // "a--b". A half-filled range is dropped.
                if (fromPublishDate != null && toPublishDate != null) {
                    String valueStr = fromPublishDate + "--" + toPublishDate;
                    addToSaveString(sB,
                                    30,
                                    7,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(37)) {
                if (fromPurchasesDate != null && toPurchasesDate != null) {
                    String valueStr = fromPurchasesDate + "--" + toPurchasesDate;
                    addToSaveString(sB,
                                    37,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(38)) {
                if (fromCreationDate != null && toCreationDate != null) {
                    String valueStr = fromCreationDate + "--" + toCreationDate;
                    addToSaveString(sB,
                                    38,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(39)) {
                if (fromModificationDate != null && toModificationDate != null) {
                    String valueStr = fromModificationDate + "--"
                                      + toModificationDate;
                    addToSaveString(sB,
                                    39,
                                    9,
                                    valueStr);
                }
            } else if (c.syExpSettingIdInt.equals(40)) {
                // Settings 40, 41 and 42 cannot be stored. When one holds a value, the user is
                // told once for that setting and nothing is appended.
                if (devLocationMarc != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            } else if (c.syExpSettingIdInt.equals(41)) {
                if (noOfAvilEx != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            } else if (c.syExpSettingIdInt.equals(42)) {
                if (noOfEx != null) {
                    displayInfoDlg(getString("txt_cant_save_setting",
                                             c.nameStr));
                }
            }
        }

        // Saving is committed at once. On success, the groups are reloaded, buttons are refreshed
        // and the modified flag is cleared. On an SQL error, the flag and buttons stay as they
        // were so the save can be retried, and the status line is cleared.
        try {
			searchParam.setDefaultSettings(sB.toString());
			dbConn.commit();
			fillParamTypeGroupsOrdTab();
			defaultFilterBtn.setEnabled(haveStandardFilter);
			getFilterBtn.setEnabled(paramTypeGroupsOrdTab.size() > 0);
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

    /**
     * Called when a Default Filter button is pressed.
     */
    void defaultFilterBtn_Action() {

    	// If several groups are flagged as default, the last one iterated wins. If none is
    	// flagged, the id stays null, so the tree is cleared and fillTree then adds nothing.
    	Integer defaultGroupId = null;
    	String expSettingGroupName = null;
		Iterator<CaAdvSearchParamGroupCon> it = paramTypeGroupsOrdTab.getValues();
		while (it.hasNext()) {
			CaAdvSearchParamGroupCon c = it.next();
			if (c.defaultGroup) {
	    		defaultGroupId = c.expSettingGroupId;
	    		expSettingGroupName = c.expSettingGroupName;
			}
		}

    	rootNodeName = expSettingGroupName;
        clearTree();
        fillTree(defaultGroupId);
    }

    /**
     * Fills the filter tree with the saved settings of the given group.
     */
    void fillTree(Integer expSettingGroupId) {

    	// A null group returns before the wait cursor is set or the root node is created.
    	if (expSettingGroupId == null) {
    		return;
    	}
        setWaitCursor();
        createRootNode();

        try {

            OrderedTable<Integer, CaUserExpSettingCon> expSetting = searchParam.getSettingsOrdTab(expSettingGroupId);

            String valueStr = null;
            Iterator<CaUserExpSettingCon> iter = expSetting.getValues();
			while (iter.hasNext()) {
				CaUserExpSettingCon userSetting = iter.next();
				Integer type = userSetting.getSyExpSettingId();
				// The position of the setting type in paramTypesOrdTab decides where the node is
				// placed in the tree.
				int index = paramTypesOrdTab.indexOf(type);
				CaAdvSearchParamCon pCon = paramTypesOrdTab.get(type);
				String paramTypeStr = pCon.nameStr;

                 if (type.intValue() == 24) {
                    // Ids for settings 24, 26 and 36 may belong to either table, so the org name
                    // is tried first and the prem name is the fallback.
                    valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    }
                    addOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 26) {
                    valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                    }
                    addStockOrgId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 36) {
                     valueStr = orgValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                     if (valueStr == null) {
						valueStr = premValuesICNTab.getNameById((Integer)userSetting.getParamValue());
                     }
                    addAvailId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 25) {
                     valueStr = locICNTab.getNameById((Integer)userSetting.getParamValue());
                     addLocationNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 27) {
					valueStr = mediaTypeICNTab.getNameById((Integer)userSetting.getParamValue());
                     addMediaNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 28) {
					valueStr = langICNTab.getNameById((String)userSetting.getParamValue());
                    addLangNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 29) {
                     valueStr = ageGroupOrdTab.get((String)userSetting.getParamValue());
                    addAgeNode(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 30) {
                     valueStr = (String)userSetting.getParamValue();
                     addPublishDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 37) {
                     valueStr = (String)userSetting.getParamValue();
                     addPurchaseDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 38) {
                     valueStr = (String)userSetting.getParamValue();
                     addCreationDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 39) {
                     valueStr = (String)userSetting.getParamValue();
                     addModificationDate(index, paramTypeStr, valueStr);
                } else if (type.intValue() == 31) {
                     valueStr = publTypeICNTab.getNameById((Integer)userSetting.getParamValue());
                     addPublTypeNode(index, paramTypeStr, valueStr);

                } else if (type.intValue() == 33) {
             		// A catalogue type id that is absent from caCatTypeOrdTab ends in the general
             		// catch below and is only logged.
             		CatalogTypeCon catalogTypeCon = caCatTypeOrdTab.get((Integer)userSetting.getParamValue());
                    valueStr = catalogTypeCon.nameStr;
                    addCatTypeNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 34) {
            		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get((Integer)userSetting.getParamValue());
                    valueStr = caLitCatCon.nameStr;
                    addLitCatNode(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 35) {
                     valueStr = branchOrdTab.get((Integer)userSetting.getParamValue());
                    addSortUnitId(index, paramTypeStr, valueStr, (Integer)userSetting.getParamValue());
                } else if (type.intValue() == 41) {
                    valueStr = (String)userSetting.getParamValue();
                    addLitCatNode(index, paramTypeStr, valueStr,(Integer) userSetting.getParamValue());
                } else if (type.intValue() == 42) {
                     valueStr = (String)userSetting.getParamValue();
                    addLitCatNode(index, paramTypeStr,
                                  valueStr,
                                  (Integer)userSetting.getParamValue());
				}
				logger.info("LEAF " + valueStr);
			}
            // The tree now matches what is stored, so the save buttons start disabled and the tree
            // counts as unmodified.
            saveBtn.setEnabled(false);
            saveAsBtn.setEnabled(false);
            treeIsModify = false;

        } catch (SQLException sE) {
            displayExceptionDlg(sE);
        }
		catch (Exception e) {
			logger.warn(e);
		}
        // The status line is cleared only when a parent frame exists.
        if (getParentFrame() != null) {
            displayMsg(this, "");
        }
        // No node is selected after a reload, so delete starts disabled.
        delBtn.setEnabled(false);

        setDefaultCursor();
    }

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
        searchTabPnl.setSelectedIndex(TAB_HITLIST);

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
        searchTabPnl.setSelectedIndex(TAB_HITLIST); // Visa fliken Sök.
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
                    if (searchSuggestionCon.searchCode.equals(lexemeTab.get(LEXEME_ID_LOCATION_MARC).getLexemeCode())
                        || searchSuggestionCon.searchCode.equals(lexemeTab.get(LEXEME_ID_CLASSIFICATION).getLexemeCode()))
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
            case TAB_RECORD:
                setNoOfRes();
                setCatRecordArea(true);
                break;
            case TAB_STOCK:
                setStockList(null);
                setNoOfRes();
                beenToTabStock = true;
                break;
            case TAB_STOCK_SUM:
                setTotStockList(null);
                setNoOfRes();
                beenToTabStockSum = true;
                break;
            case TAB_QUEUE:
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
            case TAB_RECORD:
                setNoOfRes();
                setCatRecordArea(true);
                break;
            case TAB_STOCK:
                setStockList(null);
                setNoOfRes();
                beenToTabStock = true;
                break;
            case TAB_STOCK_SUM:
                setTotStockList(null);
                setNoOfRes();
                beenToTabStockSum = true;
                break;
            case TAB_QUEUE:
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
                        searchTabPnl.setSelectedIndex(TAB_RECORD);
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

  /**
   * Collects title ids and copy ids for a request, then opens SearchBorrowerFrame with them. A
   * non-empty reservation basket takes precedence over anything selected in the tabs.
   */
  void reqBtn_ActionPerformed() {
		setWaitCursor();
		int currTabint = searchTabPnl.getSelectedIndex();
		boolean multibool = false;
		ArrayList<String> titleIdList = new ArrayList<>();
		ArrayList<String> copyIdList = new ArrayList<>();
	
		// If there are something in the reservation basket, do that!
		if (reservationContentsLinkedList.size() > 0) {
			// Check if it is copy reservation
			boolean resCopy = BookingHelper
					.reservationBasketContainsCopyReservation(reservationContentsLinkedList);
	
			// Loop the reservationContentsLinkedList and add all entries in the
			// linked list to the titleIdList and copyIdList.
			Iterator<BasketRow> it = reservationContentsLinkedList.iterator();
			while (it.hasNext()) {
				BasketRow basketRow = it.next();
				// In a copy reservation each copy id is paired with its title id, so both lists
				// stay the same length and match by index.
				if (resCopy) {
					copyIdList.add(basketRow.getCopyIdStr());
					titleIdList.add(basketRow.getCatalogIdStr());
				} else {
					titleIdList.add(basketRow.getCatalogIdStr());
				}
			}
			// Determine if the request applies for more than one title or copy.
			if (reservationContentsLinkedList.size() > 1)
				multibool = true;
		} else // if the reservation basket is empty, do as normal with only one
				// request....
			switch (currTabint) {
			// Tab 0 is the hit list. Every selected row adds its title id, and more than one row
			// makes the request a multi request.
			case TAB_HITLIST: {
				int currSelint[] = hitListTable.getSelectedRows();
				if (currSelint.length > 1) {
					multibool = true;
				}
				for (int i : currSelint) {
					CaSearchResCon sCon = hitListTable.getAt(i);
					titleIdList.add(sCon.catIdInt.toString());
				}
				break;
			}
			// Tabs 3, 5 and 6 request only the current record's title, with no copy id.
			case TAB_RECORD:
			case TAB_STOCK_SUM:
			case TAB_QUEUE: {
				// If no record is current, the handler restores the cursor and returns before
				// opening the borrower search.
				if (currentSelectionint.length == 0) {
					setDefaultCursor();
					return;
				}
	
				// Add only title id
				CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
				titleIdList.add(sCon.catIdInt.toString());
	
				break;
			}
			// Tab 4 is the stock tab, where several copies can be marked. Copy ids are only
			// collected for copies of type 1.
			case TAB_STOCK: {
				// Get selected rows since we allow multiple selection in this
				// tab.
				int currSelint[] = stockTable.getSelectedRows();
	
				if (currentSelectionint.length == 0) {
					setDefaultCursor();
					return;
				}
				// Get title object in order to get title id
				CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	
				// If sveral rows in this tab are marked, add all of them.
				if (currSelint.length > 1) {
					multibool = true;
					for (int i : currSelint) {
						// For each row, get link object and its copy id not its
						// type.
						CaStockCurCon stockCon = stockTable.getAt(i);
						// If copy type is not 'Till copy'
						if (stockCon.caCopyTypeId.intValue() != 1) {
							// break the loop and only add link object
	
							titleIdList.add(sCon.catIdInt.toString());
							multibool = false;
							setDefaultCursor();
							break;
							// If copy type is 'Till copy', add both link objects
							// and copy id.
						}
						copyIdList.add(stockCon.caCopyIdStr);
						titleIdList.add(sCon.catIdInt.toString());
					} // End of looping selected rows in stockTable
				} else if (currSelint.length == 1) {
					// If only one row is selected, we know its only a request
					// for only ONE row.
	
					// Get selected row number and its link object to get its
					// copy type.
					int selectedrow = stockTable.getSelectedRow();
					CaStockCurCon stockCon = stockTable.getAt(selectedrow);
	
					// If copy type is 'Till copy', add both link objects and
					// copy id.
					if (stockCon.caCopyTypeId.intValue() == 1) {
						copyIdList.add(stockCon.caCopyIdStr);
						titleIdList.add(sCon.catIdInt.toString());
					} else {
						// If copy type is NOT 'Till copy', add only link object.
						titleIdList.add(sCon.catIdInt.toString());
					}
				} else {// Not more or equal to 1 row in stockMultiList is
						// selected, e. g. NO rows in stockMultiList are
						// marked.
					setDefaultCursor();
					displayInfoDlg(getString("txt_no_copies_marked"));// "No copies are marked."
					return;
				}
				break;
			}
		}// End of switch
		// Also reached with empty lists if the tab is not one of 0 and 3 to 6; SearchBorrowerFrame
		// then receives empty id lists.
		try {
			searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			displayMsg(this, "");
			searchBorrowerFrame.setInfo(titleIdList, copyIdList, multibool);
			searchBorrowerFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			setDefaultCursor();
			displayExceptionDlg(bE);
		}
	}

  /**
   * Swaps the selected booking with the one above it, commits, and reloads the queue with the
   * moved row selected. On the first row getAt(row - 1) is asked for index -1, and whatever that
   * throws is only logged.
   */
  void upBtn_actionPerformed() {
	int row = queueTable.getSelectedRow();
	setWaitCursor();
	try {
	  CaBookingQueueCon con1 = queueTable.getAt(row);
	  CaBookingQueueCon con2 = queueTable.getAt(row - 1);
	  booking.changeBookingOrder(con1.getBookingId(), con2.getBookingId());
	  // The swap is committed before the list is reloaded, so the reload reads the new order.
	  dbConn.commit();
  	  setQueueList(row - 1);
	} catch (SQLException sE) {
	  displayExceptionDlg(sE);
	} catch (Exception e) {
	  logger.warn(e);
	}
	setDefaultCursor();
  }

  /**
   * Mirror of upBtn_actionPerformed, moving the booking one place down. Here a non-SQL failure is
   * also shown to the user.
   */
  void downBtn_actionPerformed() {
	int row = queueTable.getSelectedRow();
	setWaitCursor();
	try {
	  CaBookingQueueCon con1 = queueTable.getAt(row);
	  CaBookingQueueCon con2 = queueTable.getAt(row + 1);
	  booking.changeBookingOrder(con1.getBookingId(), con2.getBookingId());
	  dbConn.commit();
  	  setQueueList(row + 1);
	} catch (SQLException sE) {
	  displayExceptionDlg(sE);
	} catch (Exception e) {
	  logger.warn(e);
	  displayErrorDlg(e.getMessage());
	}
	setDefaultCursor();
  }

  /**
   * Deletes the selected booking after the user confirms; answer 0 means yes.
   */
  void delReqBtn_ActionPerformed() {
	CaBookingCon caBookingCon = null;
	int answer;
	int row = queueTable.getSelectedRow();

	if (row >= 0) {
	  try {
		answer = displayQuestionDlg(getString("txt_delete_request"), 0);
		if (answer == 0) {
		  setWaitCursor();
		  CaBookingQueueCon qCon = queueTable.getAt(row);
		  caBookingCon = booking.delete(true, true, true, false, qCon.getBookingId());
		  // If deleting created a debt, nothing is committed here and the debt dialog takes over.
		  // Otherwise the delete is committed at once.
		  if (caBookingCon.getDebtIdInt() != null) {
			caBookingCon.setBorrIdInt(qCon.getCiBorrId());
			if (debtDlg == null) {
			  debtDlg = new RequestDebtJDlg(this, false);
			}
			debtDlg.setData(caBookingCon);
			if (qCon.getCiBorrId() !=null){
				// The email lookup is skipped for queue rows without a borrower id.
				debtDlg.setBorrEmailStr(borrower.getBorrActiveEmail(qCon.getCiBorrId(), GlobalInfo.getAcctOrgId(), ";"));
			}
			debtDlg.show();
		  } else {
			dbConn.commit();
			// After the commit the list is one row shorter. If the deleted row was the last one,
			// the row above is selected instead.
			if (row >= queueTable.getNumberOfRows()) {
				setQueueList(row - 1);
			} else {
				setQueueList(row);
			}
			requestFocusInWindow(queueTable);
			setDefaultCursor();
			toFront();
		  }
		}
	  } catch (SQLException sE) {
		setDefaultCursor();
		displayExceptionDlg(sE);
	  } catch (Exception e) {
	    setDefaultCursor();
		logger.warn(e);
		displayErrorDlg(e.getMessage());
	  }
	}
  }


  /**
   * Opens the booking dialog in edit mode (flag 1) for the selected queue row. The dialog is
   * created once and reused.
   */
  void modReqBtn_ActionPerformed() {
	int row = queueTable.getSelectedRow();

	if (row >= 0) {
	  setWaitCursor();
	  if (bookingDlg == null)
		bookingDlg = new BookingJDlg(this, false);
	  try {
		CaBookingQueueCon qCon = queueTable.getAt(row);
		BorrBookingDetCon borrBookingDetCon;
		borrBookingDetCon = booking.getDetailInfo(qCon.getBookingId());
		bookingDlg.setDlgInfo(borrBookingDetCon, 1);
		bookingDlg.show();
	  } catch (SQLException e) {
		setDefaultCursor();
		displayExceptionDlg(e);
	  }
	}
  }

  void locateBtn_ActionPerformed() {
	CaSearchResCon sCon;

	logger.debug("Opening locateFrame");
	setWaitCursor();

	try {
	  locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
	  sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	  locateFrame.setLabelCon(sCon.catIdInt, catRecTxtFld1.getText());
	  locateFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
	logger.debug("Done opening locateFrame");
  }

	/**
	 * A single selected row opens copy info for that copy. For type 7 no copy label is passed,
	 * only the copy id.
	 */
	void copyBtn_ActionPerformed() {
	int[] rows = stockTable.getSelectedRows();
	if (rows.length == 0)
	  return;              //no row selected
	if (rows.length == 1) {
	  setWaitCursor();
	  try {
		copyInfoFrame =
				(CopyInfoFrame) createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");
		CaStockCurCon stockCon = stockTable.getAt(rows[0]);
		if ( stockCon.caCopyTypeId.intValue() == 7) {
			copyInfoFrame.setCatRecord(null, stockCon.caCopyIdStr);
		} else {
		  copyInfoFrame.setCatRecord(stockCon.caCopyLabelStr, stockCon.caCopyIdStr);
		}
		copyInfoFrame.setVisible(true);
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	} else { //send all (selected) to CopyInfoFrame
	  setWaitCursor();
	  try {
		copyInfoFrame =
				(CopyInfoFrame) createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");
		// Copies of types 5, 6 and 7 are skipped when several rows are sent. The first pass counts
		// the remaining rows so the array gets exactly that size, and the second pass fills it.
		// For example, 4 selected rows with one of type 6 give a 3x2 array.
		int realCopyLength = 0;
		for (int i = 0; i < rows.length; i++) {
		  CaStockCurCon stockCon = stockTable.getAt(rows[i]);
		  if ((stockCon.caCopyTypeId.intValue() != 5) &&
				(stockCon.caCopyTypeId.intValue() != 6) &&
				(stockCon.caCopyTypeId.intValue() != 7))
		  realCopyLength++;
		}
		String[][] items = new String[realCopyLength][2];
		int j = 0;
		for (int i = 0; i < rows.length; i++) {
		  CaStockCurCon stockCon = stockTable.getAt(rows[i]);
		  if ((stockCon.caCopyTypeId.intValue() != 5) &&
				(stockCon.caCopyTypeId.intValue() != 6) &&
				(stockCon.caCopyTypeId.intValue() != 7)) {
			items[j][0] = stockCon.caCopyLabelStr;
			// With several rows only labels are passed; the copy id column stays null.
			items[j][1] = null;
			j++;
		  }
		}
		copyInfoFrame.setCatRecords(items);
		copyInfoFrame.setVisible(true);
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	}
  }

  /**
   * Opening a row in the stock list does the same as the copy button, but only while that button
   * is enabled.
   */
  void stockMultiList_actionPerformed() {
	if (copyBtn.isEnabled())
	  copyBtn_ActionPerformed();
  }

	/**
	 * A single URL is opened directly in the browser. Several URLs are listed in a modal dialog so
	 * the user can choose.
	 */
	void urlBtn_ActionPerformed() {
	setWaitCursor();
	if (urlList.size() > 0) {
	  String urlStr = null;
	  if (urlList.size() == 1) {
		urlStr = urlList.get(0);
		try {
		  GlobalInfo.launchBrowser(urlStr, true);
		} catch (BTJBrowserException bE) {
		  displayExceptionDlg(bE);
		}
	  } else {
		urlListDlg = new UrlListDlg(this, true, urlList);
		urlListDlg.setVisible(true);
	  }
	}
	setDefaultCursor();
  }

  void resourceBtn_ActionPerformed() {
	CaSearchResCon sCon;

	setWaitCursor();
	try {
	  showResourceFrame =
		(ShowResourceFrame) createFrame(this, "se.obteza.humlan.catalogue.ShowResourceFrame.class");
	  sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	  showResourceFrame.setCatId(sCon.catIdInt);
	  showResourceFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
  }

  /**
   * Sends the current record to the order target picked in sendToChoice. A target that matches
   * none of the known choices only restores the cursor.
   */
  void orderBtn_ActionPerformed() {
	CaSearchResCon sCon;
	String sendToStr;

	setWaitCursor();

	sendToStr = (String) sendToChoice.getSelectedItem();

	if (sendToStr == null) {
	  setDefaultCursor();
	  return;
	}
	sCon = hitListTable.getAt(currentSelectionint[currentRecint]);

	// setVisible comes before setPurchaseItem here, while the periodical branch sets its item
	// before showing the frame.
	if (sendToStr.equals(kifChoiceStr)) {
	  try {
		orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
		orderFrame.setVisible(true);
		orderFrame.setPurchaseItem(sCon.catIdInt);

	  } catch (NumberFormatException e) {
		logger.warn(e);
		setDefaultCursor();
		displayInfoDlg(getString("txt_invalid_cat_rec"));
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	} else if (sendToStr.equals(peChoiceStr)) {
		try {
			if (sCon != null) {
				peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
				peOrderFrame.setPeriodicaItem(sCon.catIdInt);
				peOrderFrame.setVisible(true);
			} else {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
			}

		} catch (NumberFormatException e) {
			logger.warn(e);
			setDefaultCursor();
			displayInfoDlg(getString("txt_invalid_cat_rec")); // "Invalid catalogue record."
		} catch (BTJCreateFrameException bE) {
			setDefaultCursor();
			displayExceptionDlg(bE);
		}
	} else if (sendToStr.equals(illChoiceStr)) {
		try {
		  Integer catId = new Integer(catIdTxtFld.getText());

		  illOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
		  illOrderFrame.setIll(catId);
		  illOrderFrame.setVisible(true);
	  	  	} catch (BTJCreateFrameException e) {
	  setDefaultCursor();
	  displayExceptionDlg(e);
	} } else {
	  setDefaultCursor();
	}
  }

  /**
   * The copy check runs first; if it fails with an SQLException the borrower search is not opened.
   */
  private void pickupBtn_ActionPerformed() {
	CaStockCurCon stockCon = stockTable.getSelectedObject();

	// Check if the copy is inactive
	try {
	  caStorageOrder.checkCopy(stockCon.caCopyLabelStr);
	} catch (SQLException e) {
	  displayExceptionDlg(e);
	  return;
	}

	try {
	  searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
			  "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
	  displayMsg(this, "");
	  searchBorrowerFrame.setStorageOrder(true);
	  searchBorrowerFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
  }



	/**
	 * With no rows marked, every stock row is sent, including types 5 to 7. With rows marked,
	 * marked copies of types 5, 6 and 7 are left out. Either way the list goes to a new
	 * LocateFrame in special-location mode.
	 */
	private void localizeBtn_ActionPerformed() {

		CaStockCurCon scon;
		int rows[] = stockTable.getSelectedRows();
		List<MCopySearchCon> tmpList = new ArrayList<MCopySearchCon>();
		MCopySearchCon copySearchCon = null;

		// if no rows are marked, send all
		if (rows.length == 0) {
			for (int i = 0; i < stockTable.getNumberOfRows(); i++) {
				copySearchCon = new MCopySearchCon();
				scon = stockTable.getAt(i);
				copySearchCon.gePremisesNameStr = scon.gePremisesNameStr;
				copySearchCon.caLocNameStr = scon.caLocNameStr;
				copySearchCon.ciCatNameStr = scon.ciCatNameStr;
				copySearchCon.locationMarcStr = scon.locationMarcStr;
				copySearchCon.dueDateTime = Validate.parseDate(scon.dueDateTimeStr);
				copySearchCon.titleLabelStr = scon.caCopyLabelStr;
				copySearchCon.mainEntryStr = catRecTxtFld1.getText();
				// new Integer throws NumberFormatException if the copy id or the catalogue id
				// field is not numeric.
				copySearchCon.caCopyIDInt = new Integer(scon.caCopyIdStr);
				copySearchCon.caCatalogIDInt = new Integer(catIdTxtFld.getText());
				tmpList.add(copySearchCon);

			}
		} else {
			// only send marked rows
			for (int i : rows) {
				copySearchCon = new MCopySearchCon();
				scon = stockTable.getAt(i);

				// skip copies of the special types 5, 6 and 7
				if ((scon.caCopyTypeId.intValue() != 5) &&
						(scon.caCopyTypeId.intValue() != 6) &&
						(scon.caCopyTypeId.intValue() != 7)) {
					copySearchCon.gePremisesNameStr = scon.gePremisesNameStr;
					copySearchCon.caLocNameStr = scon.caLocNameStr;
					copySearchCon.ciCatNameStr = scon.ciCatNameStr;
					copySearchCon.locationMarcStr = scon.locationMarcStr;
					copySearchCon.dueDateTime = Validate.parseDate(scon.dueDateTimeStr);
					copySearchCon.titleLabelStr = scon.caCopyLabelStr;
					copySearchCon.mainEntryStr = catRecTxtFld1.getText();
					copySearchCon.caCopyIDInt = new Integer(scon.caCopyIdStr);
					copySearchCon.caCatalogIDInt = new Integer(catIdTxtFld.getText());
					tmpList.add(copySearchCon);
				}
			}
		}

		try {
			locateManyFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			locateManyFrame.setAdvSearchSpecialLoc(true);
			locateManyFrame.setMCopySearchTable(tmpList);
			locateManyFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Returns true when the storage check reports status 0 or less. A positive status asks the
	 * user, and only answer 0 lets the order go ahead.
	 */
	public boolean checkBorrower(int borrId) throws SQLException {

		CaStorageStatus status;
		CaStockCurCon stockCon = stockTable.getSelectedObject();
		boolean proceed = true;

		status = caStorageOrder.checkBorrower(borrId, stockCon.caCopyIdStr);
		if (status.getStatus().intValue() > 0) {
		    int answer = displayQuestionDlg(status.getStatusMessage(), 1);
		    if (answer != 0) 
		        proceed = false;
		}
		return proceed;
	}

	/**
	 * Creates a storage order for the selected copy. An account error with code 51112 is shown as
	 * information and the order still goes ahead; any other SQL error stops it.
	 */
	public void createOrder(int borrId){

	    CaStockCurCon stockCon = stockTable.getSelectedObject();
			try {
	            		     borrower.isValidAccount(borrId);
	      			} catch (SQLException sE) {
	        			if (sE.getErrorCode() != 51112) {
								displayExceptionDlg(sE);
								return;
	        			} else {
	          				displayInfoDlg(getString("txt_account_invalid")); 
	        			}
      						} 
			try {	    
				Integer debtId = caStorageOrder.insert(stockCon.caCopyIdStr, stockCon.caCopyLabelStr, borrId);
				// A non-null debt id means a fee was charged. The fee dialog is modal, so it is
				// closed before the completion message appears.
				if (debtId != null) {
					// If fee is created display a result with info about the debt
					storageOrderResultDlg = new StorageOrderResultDlg(this, true, getString("title_create_order"));
					storageOrderResultDlg.setData(ciDebt.getInfoForGeneral(debtId), borrId); 
					storageOrderResultDlg.setBorrEmailStr(borrower.getBorrActiveEmail(borrId, GlobalInfo.getAcctOrgId(), ";"));
					storageOrderResultDlg.setVisible(true);
				} 
				displayInfoDlg(getString("txt_storage_order_complete")); 
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
	  }

  void printBtn_ActionPerformed() {
	showChooseFormatDlg(1);
  }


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
        if ((currTabint == TAB_RECORD || currTabint == TAB_STOCK || currTabint == TAB_STOCK_SUM ||
             currTabint == TAB_QUEUE) && currentSelectionint.length > 0) {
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
        reqBtn.setEnabled((currTabint == TAB_HITLIST || currTabint == TAB_RECORD || currTabint == TAB_STOCK ||
                           currTabint == TAB_STOCK_SUM || currTabint == TAB_QUEUE) &&
                          hitListTable.getSelectedRow() != -1 && isRequestAllowed);

        // Up and Down buttons
        upBtn.setEnabled(currTabint == TAB_QUEUE && queueTable.getSelectedRow() != 0);
        // getSelectedRow() is -1 when nothing is selected. Then this test and the one for Up both
        // pass, so both buttons are enabled on the reservation tab even with no queue row
        // selected.
        downBtn.setEnabled(currTabint == TAB_QUEUE &&
                           queueTable.getSelectedRow() !=
                           queueTable.getNumberOfRows() - 1);

        // Filter buttons
        if (currTabint == TAB_HITLIST || currTabint == TAB_STOCK || currTabint == TAB_STOCK_SUM) {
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

            case TAB_HITLIST: // Tab Results

                setPrintBtn(printBtn);
                removeDefaultBtn();
                setDefaultCursor();
                requestFocusInWindow(hitListTable);
                break;

            case TAB_INDEX_SEACH_RESULT: // Tab Search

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

            case TAB_SEARCH_HIST: // Tab Search history
                removePrintBtn();

                if (searchHistTable.getSelectedRows().length > 0) {
                    toggleSaveBtn.setEnabled(true);
                } else {
                    toggleSaveBtn.setEnabled(false);
                }
                setDefaultCursor();
                requestFocusInWindow(searchHistTable);
                break;

            case TAB_RECORD: // Tab Catalogue Record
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

            case TAB_STOCK: // Tab stock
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

            case TAB_STOCK_SUM: // Total stock tab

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

            case TAB_QUEUE: //Reservation tab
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
                                queryStr = "\"" + searchSuggestionCon.wordEdit + "\"/" + lexemeTab.get(Integer.valueOf(LEXEME_ID_LOCATION_MARC)).getLexemeCode();
                            } else if (searchSuggestionCon.searchCode.equals("KL")) {
                                queryStr = "\"" + searchSuggestionCon.wordEdit + "\"/" + lexemeTab.get(Integer.valueOf(LEXEME_ID_CLASSIFICATION)).getLexemeCode();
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
                nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != TAB_HITLIST);
            }
            if (hitListTable.getSelectedRow() == 0) {
                prevBtn.setEnabled(false);
            } else {
                prevBtn.setEnabled(searchTabPnl.getSelectedIndex() != TAB_HITLIST);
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
	


	/**
	 * Text value changed in queryTxtFld.
	 */
	void queryTxtFld_TextValueChanged(boolean startTimer)
	{
		// Check if "setText()" has been invoked programmatically.
		if (ignoreTextValueChanged)
			return;
		// A non-empty main query disables the label query field, except while RFID is running for
		// this frame. The two inputs are kept mutually exclusive in this way.
		if (queryTxtFld.getText().length() > 0)
		{
			searchBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			if (getDefaultBtn() != searchBtn)
				setDefaultBtn(searchBtn);
			if (!RFIDManager.getInstance().running(this))
			{
				lableQueryTxtFld.setEnabled(false);
				lableQueryTxtFld.setEditable(false);
			}
		}
		else
		{
			searchBtn.setEnabled(false);
			clearBtn.setEnabled(false);
			removeDefaultBtn();
			lableQueryTxtFld.setEnabled(true);
			lableQueryTxtFld.setEditable(true);
		}
		if (!showIntSearchSuggestion && !showExtSearchSuggestion)
			return;
		// Suggestions are fetched only for a direct edit (startTimer false) that
		// okToGetSearchSuggestion accepts. A typed key instead restarts queryTxtFldTimer further
		// down, and a running timer makes okToGetSearchSuggestion refuse, so no fetch starts while
		// the user is still typing.
		if (okToGetSearchSuggestion(queryTxtFld.getText()) && !startTimer)
		{
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
			{
				@Override
				public Object doInBackground()
				{
					showSearchSuggestion = true;
					tempQuery = queryTxtFld.getText().trim();
					List<SearchSuggestionCon> tmpSearchSuggestionList = null;
					if (showIntSearchSuggestion)
					{
						try
						{
							tmpSearchSuggestionList = search.getSearchSuggestion(tempQuery);
						}
						catch (java.sql.SQLException sE)
						{
							displayExceptionDlg(sE);
						}
					}
					// Internal suggestions take priority. The external service is queried only
					// when the internal list is null or empty. bookitSuggestion records which
					// source won, so done() knows which list type to cast the result to.
					if (tmpSearchSuggestionList != null && tmpSearchSuggestionList.size() > 0)
					{
						bookitSuggestion = true;
						return tmpSearchSuggestionList;
					}
					if (showExtSearchSuggestion)
					{
						String url = GlobalParams.GOOGLE_SEARCH_SUGGEST_URL;
						WebTarget service = client.target(url);
						Toplevel result = null;
					    try {
							Invocation.Builder resource = service
									.queryParam("output", "toolbar")
									.queryParam("hl", "sv")
									.queryParam("q", URLEncoder.encode(tempQuery, "UTF-8"))
					    			.request("application/xml");
							String stringResult = resource.get(String.class);
					    	// The response text is turned back into UTF-8 bytes so the JAXB
					    	// unmarshaller can read it as a stream into a Toplevel.
					    	byte[] byteResult = stringResult.getBytes("UTF-8");
					        InputStream is = new ByteArrayInputStream(byteResult);
					        Unmarshaller u = jc.createUnmarshaller();
					        result = (Toplevel)u.unmarshal(is);
							List<CompleteSuggestion> tmpCompleteSuggestionList = result.getCompleteSuggestion();
							if (tmpCompleteSuggestionList != null && tmpCompleteSuggestionList.size() > 0)
							{
								bookitSuggestion = false;
								return tmpCompleteSuggestionList;
							}
							else return null;
						}
						catch (Exception e)
						{
							logger.debug("No contact with " + url + e.getMessage());
							return null; 
						}
					}
				    return null;
				}
				// Here we can call methods that updates the UI
				@Override
				public void done()
				{
					Object list = null;
					try
					{
						list = get();
					}
					catch (Exception ex)
					{
						logger.error(ex);
					}
					// showSearchSuggestion is set in doInBackground. A null result, or an
					// exception from get(), hides the popup instead of clearing the previous
					// items.
					if (list != null && showSearchSuggestion)
					{
						queryChoice.setEditable(false);
						queryChoice.removeAllItems();
						// This cast relies on bookitSuggestion having been set by the same worker
						// run. The two branches return different list element types.
						if (bookitSuggestion)
						{
							searchSuggestionList = (List<SearchSuggestionCon>)list;
							Iterator<SearchSuggestionCon> iterator = searchSuggestionList.iterator();
							while (iterator.hasNext())
							{
								SearchSuggestionCon searchSuggestionCon = iterator.next();
								String[] item = new String[2];
								item[0] = searchSuggestionCon.wordEdit;
								item[1] = searchSuggestionCon.searchType;
								queryChoice.addItem(item);
							}
							((SuggestionListCellRender)queryChoice.getRenderer()).setBookitSuggestion(true);
						}
						else
						{
							completeSuggestionList = (List<CompleteSuggestion>)list;
							Iterator<CompleteSuggestion> iterator = completeSuggestionList.iterator();
							while (iterator.hasNext())
							{
								CompleteSuggestion completeSuggestion = iterator.next();
								String[] item = new String[2];
								item[0] = completeSuggestion.getSuggestion().getData();
								item[1] = "Google";
								queryChoice.addItem(item);
							}
							((SuggestionListCellRender)queryChoice.getRenderer()).setBookitSuggestion(false);
						}
						// The combo box is made non-editable while it is refilled, then editable
						// again with no item selected, so no suggestion is applied to the query
						// automatically.
						queryChoice.setSelectedIndex(-1);
						queryChoice.setEditable(true);
						queryChoice.setPopupVisible(true);
						// Refilling the combo box can change the editor text, so the trimmed query
						// the suggestions were built from is put back.
						queryTxtFld.setText(tempQuery);
						queryTxtFldTimer.stop();
						requestFocusInWindow(queryTxtFld);
						// Showing the popup again on a later event-queue turn keeps it open after
						// the focus request on the line above.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								queryChoice.showPopup();
							}
						});
					}
					else
					{
						queryChoice.setPopupVisible(false);
					}
				}
			};
			worker.execute();
		}
		else if (lastKeyBackSpace && queryTxtFld.getText().length() < 2)
		{
			// The user has deleted the query text to less than 2 characters, so
			// make the suggestion list disappear.
			queryChoice.setPopupVisible(false);
		}
		if (startTimer)
		{
			if (queryTxtFldTimer.isRunning())
				queryTxtFldTimer.restart();
			else
				queryTxtFldTimer.start();
		}
	}
	
	/**
	 * Returns true only when all of these hold: the first query type is selected, the timer is
	 * idle, the query has no "/", the query is at least two characters long and does not end in a
	 * space, and at least one space-separated word has two or more characters. For example, "a b"
	 * is refused and "ab c" is accepted.
	 */
	private boolean okToGetSearchSuggestion(String query)
	{
		if (queryTypeChoice.getSelectedIndex() > 0)
			return false;
		if (queryTxtFldTimer.isRunning())
			return false;
		if (query.contains("/"))
			return false;
		if (query.length() < 2)
			return false;
		char[] ch = query.toCharArray();
		if (ch[ch.length -1] == ' ')
			return false;
		// Repeated spaces give empty parts. These never count toward the two-character word.
		String[] parts = query.split(" ");
		boolean partOverTwo = false;
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i].length() >= 2)
			partOverTwo = true;
		}
		return partOverTwo;
	}

	/**
	 * Text value changed in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_TextValueChanged()
	{
		// Check if "setText()" has been invoked programmatically.
		if (ignoreTextValueChanged) return;
		// Unlike queryTxtFld, this field is trimmed, so whitespace alone does not count as input.
		// When it has text, the main query field and the query type are locked.
		if (lableQueryTxtFld.getText().trim().length() > 0)
		{
			searchBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			if (getDefaultBtn() != searchBtn) setDefaultBtn(searchBtn);
			queryTxtFld.setEnabled(false);
			queryTxtFld.setEditable(false);
			queryTypeChoice.setEnabled(false);
		}
		else
		{
			searchBtn.setEnabled(false);
			clearBtn.setEnabled(false);
			removeDefaultBtn();
			queryTxtFld.setEnabled(true);
			queryTxtFld.setEditable(true);
			queryTypeChoice.setEnabled(true);
		}
	}

	/**
	 * Got focus in queryTxtFld.
	 */
	void queryTxtFld_GotFocus() 
	{
		if (!queryChoice.isPopupVisible())
			queryTxtFld.selectAll();
	}

	/**
	 * Lost focus in queryTxtFld.
	 */
	void queryTxtFld_LostFocus()
	{
		if (!queryChoice.isPopupVisible())
			queryTxtFld.select(0,0);
	}

	/**
	 * Got focus in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_GotFocus()
	{
		lableQueryTxtFld.selectAll();
	}

	/**
	 * Lost focus in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_LostFocus()
	{
		lableQueryTxtFld.select(0,0);
	}

	/**
	 * Focus gained in rowTxtFld.
	 */
	void rowTxtFld_FocusGained()
	{
		rowTxtFld.selectAll();
	}

	/**
	 * Focus lost in rowTxtFld.
	 */
	void rowTxtFld_FocusLost()
	{
		rowTxtFld.select(0,0);
	}

	/**
	 * End event generated in hitMList.
	 */
	void hitMList_EndEvent(boolean inFront)
	{
		if (inFront)
		{
			displayMsg(this, searchStr);
			setWaitCursor();
		}

		try
		{
			OrderedTable<Integer, CaSearchResCon> aList = search.getNextSearchResultOTable();

			// A null table means there is nothing further to load. This return skips the cursor
			// and message reset below.
			if (aList == null) 
				return;

			// Nothing more is buffered and the table already holds every hit, so the list is
			// complete. Only the navigation state is updated, and sorting is turned back on.
			if ((aList.size() == 0) && (search.getNbrOfHits().compareTo( Integer.valueOf(hitListTable.getNumberOfRows())) == 0) )
			{
				if (hitListTable.getSelectedRow() < hitListTable.getNumberOfRows() - 1)
					nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != TAB_HITLIST);
				else
					nextBtn.setEnabled(false);

				hitListTable.toggleSorting(true);
				rowTxtFld.setEnabled(true);

				// Put the cursor back to normal.
				if (inFront) setDefaultCursor();
				return;
			}

			// Request the creation of a new search result.
			if (aList.size() == 0)
			{
				search.submitAndReturnQuery(hitListTable.getNumberOfRows(), getMaxHits(), tempQuery, getCatType(),
						getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
						getFromDate(), getToDate(), getPublTypes(), null, null,
						getAvailableCodes(), getFromPurchasesDate(), getToPurchasesDate(), getFromCreationDate(),
						getToCreationDate(), getFromModificationDate(), getToModificationDate(), false, true, getDevLocationMarc(), noOfEx, noOfAvilEx);

				search.getNewSearchResult(getOrgCodes(), getPremCodes(), getLocCodes());
				aList = search.getNextSearchResultOTable();
			}

			// Display the next records found.
			nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != TAB_HITLIST);
			int rows = hitListTable.getNumberOfRows();
			fillHitList(aList, rows);
			requestFocusInWindow(hitListTable);
		}
		catch (java.sql.SQLException sE)
		{
			displayExceptionDlg(sE);
		}
		catch (Exception e)
		{
			logger.warn(e);
        	displayErrorDlg(e.getMessage());
		}

		// Put the cursor back to normal.
		if (inFront)
		{
			setDefaultCursor();
			displayMsg(this, "");
		}
	}

	/**
	 * End event generated in the index list.
	 */
	void indexMList_EndEvent()
	{
		// A running busy panel means an index fetch is already in progress, so a second one is not
		// started.
		if (busyPnl.isStarted()) return;
		displayMsg(this, searchStr);

		final String queryStr = queryTxtFld.getText().trim();
		// Index paging continues from the last row shown. Its search string is the starting point
		// and its code is appended to the query. An empty table yields no continuation.
		final CaIndexResCon iCon = indexTable.getAt(indexTable.getNumberOfRows() - 1);
		if (iCon == null)
			return;
		final String lastHit = iCon.searchString;
		logger.debug("Last hit: " + lastHit);
		logger.debug("Query String: " + queryStr);

		SwingWorker<OrderedTable<String, CaIndexResCon>, Object> worker = new SwingWorker<OrderedTable<String, CaIndexResCon>, Object>()
		{
			@Override
			protected OrderedTable<String, CaIndexResCon> doInBackground() throws Exception
			{
				OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
				busyPnl.setText(getString("txt_working"));
				removeDefaultBtn();
				// Set flag for not handling textValueChanged events from
				// 'queryTxtFld'.
			    ignoreTextValueChanged = true;
				searchBtn.setEnabled(false);
				clearBtn.setEnabled(false);
		    	busyPnl.start(false);
				indexSearchOTable = indexAuth.indexSearchOTable(queryStr
						+ iCon.searchCodeStr, lastHit,
						queryTypeChoice.getSelectedIndex());
				return indexSearchOTable;
		    }
			// Here we can call methods that updates the UI
			@Override
			protected void done()
			{
				OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
				try
				{
					indexSearchOTable = get();
				}
				catch (Exception ex)
				{
					logger.error(ex);
				}
				// When get() failed, fillIndexMList receives null. The buttons and flags are
				// restored in either case.
				fillIndexMList(indexSearchOTable, false);
				busyPnl.stop();
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
				setDefaultBtn(searchBtn);
				ignoreTextValueChanged = false;
				busyPnl.setText("");
			}
		};
		worker.execute();
	}


	/**
	 * Requests for properties to be shown.
	 */
	void stockMultiList_propertyRequested(PropertyRequestedEvent event)
	{
		setWaitCursor();

		try
		{
			CaStockCurCon sCon = stockTable.getSelectedObject();

			// The copy is looked up by the label and id of the selected stock row. heads and
			// values are filled in pairs, so each label lines up with the value at the same index.
			CopyCon cC = copy.getCopyInfo(sCon.caCopyLabelStr, sCon.caCopyIdStr);

			Vector<String> heads  = new Vector<String>();
			Vector<String> values = new Vector<String>();

			heads.add(getString("lbl_main_entry")); values.add(catRecTxtFld1.getText());

			heads.add(getString("lbl_titleno2"));  values.add(cC.titlenoStr);
			heads.add(getString("lbl_titlelbl"));  values.add(cC.lbltitleStr);
			heads.add(getString("lbl_label_no"));  values.add(cC.lblcopyStr);
			heads.add(getString("lbl_note"));      values.add(cC.noteStr);
			heads.add(getString("lbl_extern_remark"));      values.add(cC.externNote);
			heads.add(getString("lbl_status"));    values.add(cC.statusStr);
			heads.add(getString("lbl_prem"));      values.add(cC.premNameStr);
			heads.add(getString("lbl_loc"));       values.add(cC.locNameStr);
			heads.add(getString("lbl_pubnbr"));    values.add(cC.pubnbrStr);

			// Every optional field still adds its label, with an empty value when missing. This
			// keeps a fixed set of rows in the properties view.
			if (cC.firstlocDate != null)
			{
				heads.add(getString("lbl_first_loc"));
				values.add(Validate.formatDate(cC.firstlocDate));
			}
			else
			{
				heads.add(getString("lbl_first_loc"));
				values.add("");
			}

			if (cC.latelocDate != null)
			{
				heads.add(getString("lbl_last_loc"));
				values.add(Validate.formatDate(cC.latelocDate));
			}
			else
			{
				heads.add(getString("lbl_last_loc"));
				values.add("");
			}

			heads.add(getString("lbl_dev_sign"));
			values.add(cC.devlocmarcStr);

			if (cC.devCircCatInt != null)
			{
				heads.add(getString("lbl_circcat"));
				values.add(cC.catalogueName);
			}
			else
			{
				heads.add(getString("lbl_circcat"));
				values.add("");
			}

			if (cC.devloantimeInt != null)
			{
				heads.add(getString("lbl_dev_loantime"));
				values.add(cC.devloantimeInt.toString());
			}
			else
			{
				heads.add(getString("lbl_dev_loantime"));
				values.add("");
			}
			if (cC.totNbrOfLoansInt != null)
			{
				heads.add(getString("lbl_loan_tot"));
				values.add(cC.totNbrOfLoansInt.toString());
			}
			else
			{
				heads.add(getString("lbl_loan_tot"));
				values.add("");
			}

			if (cC.yearNbrOfLoansInt != null)
			{
				heads.add(getString("lbl_loan_year"));
				values.add(cC.yearNbrOfLoansInt.toString());
			}
			else
			{
				heads.add(getString("lbl_loan_year"));
				values.add("");
			}

			if (cC.borridInt != null)
			{
				// If client do not have right to access patron info do
				// not show borrower id.
				heads.add(getString("lbl_borrower_id"));
				// Patron details are masked unless the "bi" restriction is absent and the copy
				// grants patron access. Reservation names use the separate accessPatronReservation
				// flag.
				if (!isRestricted("bi") && cC.accessPatron)
					values.add(cC.borridInt.toString());
				else
					values.add("******");
			}
			else
			{
				heads.add(getString("lbl_borrower_id"));
				values.add("");
			}

			if (cC.renewalsInt != null)
			{
				heads.add(getString("lbl_no_renewals"));
				values.add(cC.renewalsInt.toString());
			}
			else
			{
				heads.add(getString("lbl_no_renewals"));
				values.add("");
			}

			heads.add(getString("lbl_borrower"));
			if (cC.borrNameStr != null && cC.borrNameStr.length() > 0)
			{
				// If client do not have right to access patron info do not
				// show borrower name.
				if (!isRestricted("bi") && cC.accessPatron)
					values.add(cC.borrNameStr);
				else
					values.add("******");
			}
			else
			{
				values.add("");
			}

			heads.add(getString("lbl_borr_at")); values.add(cC.ciUnitNameStr);

			if (cC.loanDate != null)
			{
				heads.add(getString("lbl_loan_date"));
				values.add(Validate.formatDate(cC.loanDate));
			}
			else
			{
				heads.add(getString("lbl_loan_date"));
				values.add("");
			}

			if (cC.dueDate != null)
			{
				String dueDateString = Validate.formatDate(cC.dueDate);
				// Parentheses around the due date mark an open loan.
				if (cC.isOpenLoan) dueDateString = "(" + dueDateString + ")";
				heads.add(getString("lbl_due_date"));
				values.add(dueDateString);
			}
			else
			{
				heads.add(getString("lbl_due_date"));
				values.add("");
			}

			heads.add(getString("lbl_returned_at"));
			values.add(cC.caughtCiUnitNameStr);

			if (cC.caughtDate != null)
			{
				heads.add(getString("lbl_date"));
				values.add(Validate.formatDate(cC.caughtDate));
			}
			else
			{
				heads.add(getString("lbl_date"));
				values.add("");
			}

			heads.add(getString("lbl_get_booking_at"));
			values.add(cC.pickPlaceNameStr);

			if (cC.resNameStr != null && cC.resNameStr.length() > 0)
			{
				// If client do not have right to access patron info do not
				// show name.
				heads.add(getString("lbl_res_name"));
				if (!isRestricted("bi") && cC.accessPatronReservation)
					values.add(cC.resNameStr);
				else
					values.add("******");
			}
			else
			{
				heads.add(getString("lbl_res_name"));
				values.add("");
			}

			if (cC.caLocationTypeName != null)
			{
				heads.add(getString("lbl_placement_type"));
				values.add(cC.caLocationTypeName);
			}
			else
			{
				heads.add(getString("lbl_placement_type"));
				values.add("");
			}

			if (cC.floatingLocValidTo != null)
			{
				heads.add(getString("lbl_floating_valid_to"));
				values.add(Validate.formatDate(cC.floatingLocValidTo));
			}
			else
			{
				heads.add(getString("lbl_floating_valid_to"));
				values.add("");
			}

			if (cC.priceDouble != null)
			{
				heads.add(getString("lbl_price"));
				values.add(cC.priceDouble.toString());
			}
			else
			{
				heads.add(getString("lbl_price"));
				values.add("");
			}

			setProperties(heads, values);

			showProperties(event);
		}
		catch (java.sql.SQLException sE)
		{
		    displayExceptionDlg(sE);
		}

		// The cursor is reset even after a database error, because the exception is handled above
		// rather than rethrown.
		setDefaultCursor();
	}

    /**
     * A double click opens the basket frame. It is created once and reused afterwards, with the
     * current contents pushed to it each time it is shown.
     */
    void reservationBasketImgViewer_MouseClicked(MouseEvent event) {
        if (event.getClickCount() >= 2)
            if (bookingBasketFrame == null) {
                try {

                bookingBasketFrame = (BookingBasketFrame) createFrame(this, "se.obteza.humlan.catalogue.booking.BookingBasketFrame.class");

                bookingBasketFrame.setVisible(true);
                // setData is skipped on first creation when the basket is empty, so the new frame
                // keeps whatever it starts with.
                if (reservationContentsLinkedList.size() > 0)
                    bookingBasketFrame.setData(reservationContentsLinkedList);
                bookingBasketFrame.addPropertyChangeListener(new ReservationBasketChangeListener());

                } catch (BTJCreateFrameException e) {

                    displayExceptionDlg(e);
                }


            } else {
                bookingBasketFrame.setVisible(true);
                bookingBasketFrame.setData(reservationContentsLinkedList);
            }
    }

    /**
     * Sätter sökfältet till sökningen genom att klicka i indextabellen.
     */
    void searchIndex() {

        CaIndexResCon iCon = indexTable.getSelectedObject();
        String queryStr = iCon.searchString;
        String searchCode = iCon.searchCodeStr;

        // Builds the query as the quoted index term followed directly by its search code, for
        // example "smith"au when the code is au.
        StringBuilder queryStrBuf = new StringBuilder();
        queryStrBuf.append('"');
        queryStrBuf.append(queryStr);
        queryStrBuf.append('"');
        queryStrBuf.append(searchCode);

        // The form is cleared before the text is set, so the query field holds only the index
        // search.
        this.clearBtn_Action(false);

        queryTxtFld.setText(queryStrBuf.toString());

        SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object> worker 
        = new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

            @Override
            protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {

                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;

                busyPnl.setText(getString("txt_working"));
                // Suppresses the search field listener while the field and results change in the
                // background.
                ignoreTextValueChanged = true;

                removeDefaultBtn();

                searchBtn.setEnabled(false);
                clearBtn.setEnabled(false);

                busyPnl.start(false);
                //Search

                hitListOTable = search(queryTxtFld.getText(), false, true, false);

                return hitListOTable;
            }

            @Override
            protected void done() {
                OrderedTable<Integer, CaSearchResCon> hitListOTable = null;

                // A failed search is only logged; afterSearch then receives null.
                try {
                    hitListOTable = this.get();
                } catch (Exception ex) {
                    logger.error(ex);
                }

                afterSearch(hitListOTable, false);

                busyPnl.stop();
                busyPnl.setText("");
                searchBtn.setEnabled(true);
                clearBtn.setEnabled(true);
                setDefaultBtn(searchBtn);

                ignoreTextValueChanged = false;

                //Check how many hits
                if (facetPanel.isVisible()) {
                    // Facet data is fetched only when facets are visible and the search produced
                    // hits.
                    if (nbrOfHits > 0) {

                        try {
                            getAndFillFacetData();
                        } catch (SQLException e) {
                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        };
        worker.execute();
    }

    private void removeAllMenuItem_ActionPerformed() {
        this.clearReservationBasket();
    }

    private void clearReservationBasket() {
        removeAllMenuItem.setEnabled(false);
        logger.debug("Emptying reservationbasket");
        reservationContentsLinkedList.clear();

        if(bookingBasketFrame != null) {
            bookingBasketFrame.setData(reservationContentsLinkedList);
            bookingBasketFrame.setVisible(false);

        }

        numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
        changeReservationBasketImage(BASKET_EMPTY);
    }

    private void changeReservationBasketImage(Integer state) {
        // The icon is swapped only on an actual state change, so repeated calls with the same
        // state just repaint. Comparing the Integer constants with == works because state and
        // basketState only ever hold these two shared instances.
        if (state == BASKET_EMPTY && basketState == BASKET_FULL) {
            reservationBasketImgViewer.setIcon(Tools.getImageIcon("/images/shoppingcart.png"));
            basketState = BASKET_EMPTY;
        } else if (state == BASKET_FULL && basketState == BASKET_EMPTY) {
            reservationBasketImgViewer.setIcon(Tools.getImageIcon("/images/shoppingcart_full.png"));
            basketState = BASKET_FULL;
        }
        reservationBasketImgViewer.repaint();
    }

    /**
     * Builds deptICNTab and codeTab from the organisation values. Each organisation is followed
     * directly by its own premises, keyed by code, so codeTab maps both organisation and premise
     * codes to names. A fresh PremParent per organisation reloads the premise table each time.
     */
    private void decodeDept() {
        deptICNTab = new IdCodeNameTable<Integer, String, String>(1);
        codeTab = new OrderedTable<String, String>();

        GeOrgPremCon geOrgPremCon;

        int orgSize = orgValuesICNTab.size();

        for (int j = 0; j < orgSize; j++) {            
            deptICNTab.put(orgValuesICNTab.getIdAt(j), orgValuesICNTab.getCodeAt(j), "org");
            codeTab.put(orgValuesICNTab.getCodeAt(j), orgValuesICNTab.getNameAt(j));
            
            PremParent premP = new PremParent(orgValuesICNTab.getIdAt(j));
            
            while (premP.hasMoreElements()) {
                
                try {
                    geOrgPremCon = premP.nextElement();
                    deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr, "prem");
                    
                    codeTab.put(geOrgPremCon.codeStr, geOrgPremCon.nameStr);
                } catch (NoSuchElementException e) {
                    logger.debug(e,e);
                }
            }
        }

    }

    /**
     * An organisation with no child premises counts as an account. A null parent is never an
     * account.
     */
    private boolean isAccount(Integer parent) {
        boolean answer = false;
        if (parent!=null) {
        PremParent premP = new PremParent(parent);
            if (!premP.hasMoreElements()) {
                answer = true;
            }
        }
        return answer;
    }

    /**
     * Only the hit list tab (index 0) contributes rows. On any other tab an empty vector is still
     * placed on the clipboard, replacing the previous contents.
     */
    private void copyIt() {
        int currTabPanel = this.searchTabPnl.getSelectedIndex();

        Vector <BasketRow>vec = new Vector<BasketRow>();
        if (currTabPanel == TAB_HITLIST) {
            int[] rows = hitListTable.getSelectedRows();

            if (rows.length >= 1) {
                for (int newVar : rows) {

                    BasketRow basket = new BasketRow();

                    CaSearchResCon sCon = this.hitListTable.getAt(newVar);

                    basket.setTitelNbrStr(sCon.titleNoStr);
                    basket.setTitelStr(sCon.titleStr);
                    basket.setAuthorStr(sCon.authorStr);
                    basket.setCatalogIdStr(sCon.catIdInt.toString());

                    basket.setReadOrder(sCon.readOrder);

                    vec.add(basket);
                }
            }
        }
        
        BasketTransferable transf = new BasketTransferable(vec);

        Clipboard c = Toolkit.getDefaultToolkit().getSystemClipboard();

        c.setContents(transf, null);
    }

    class ReservationTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent dtde) {
        }

        public void dragOver(DropTargetDragEvent dtde) {
        }

        public void dropActionChanged(DropTargetDragEvent dtde) {
        }

        public void dragExit(DropTargetEvent dte) {
        }

        public void drop(DropTargetDropEvent dtde) {
            try {
                // Only drops that carry a Vector of BasketRow under this flavor are accepted;
                // everything else is rejected. Failures while reading the data are only logged,
                // and the drop is not completed in that case.
                DataFlavor flavor = new DataFlavor(java.util.Vector.class, "Vector");

                Transferable tr = dtde.getTransferable();
                if (dtde.isDataFlavorSupported(flavor)) {
                    dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                    @SuppressWarnings("unchecked")
                    Vector<BasketRow> vec = (java.util.Vector<BasketRow>) tr.getTransferData(flavor);
                    addReservationBasketRows(vec);
                    dtde.dropComplete(true);
                } else {
                    dtde.rejectDrop();
                }
            } catch (IOException ioe) {
                logger.debug("IO Error", ioe);
            } catch (UnsupportedFlavorException ufe) {
                logger.debug("Unsupported flavor", ufe);
            }
        }
    }

    /**
     * Add one or more rows to the reservation basket.
     */
    private void addReservationBasketRows(Vector<BasketRow> vec) {

        // An empty vector changes nothing apart from the menu item check below.
        if (vec.size() > 0) {

            // Only the first incoming row is checked against the basket contents; the remaining
            // rows of the same batch are added without checking.
            if (reservationContentsLinkedList.size() > 0) {
                if (!this.canAddReservationToBasket(vec.get(0))) {
                    logger.debug("List can't contain both copy reservation and normal reservation!");
                    return;
                }
            }
            for (int i = 0; i < vec.size(); i++) {
                logger.debug("Adding key " + vec.get(i).getCatalogIdStr() + " to reservationContentsLinkedList");
                reservationContentsLinkedList.add(vec.get(i));
            }

            numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
            if (reservationContentsLinkedList.size() > 0)
                this.changeReservationBasketImage(BASKET_FULL);

            if (bookingBasketFrame != null)
                bookingBasketFrame.setData(reservationContentsLinkedList);

        }

        if (reservationContentsLinkedList.size() > 0)
            removeAllMenuItem.setEnabled(true);
    }

    /**
     * A basket holds either only copy reservations or only non-copy ones, and the same copy id may
     * not appear twice. The mixed-kind check runs only when the basket is non-empty, because an
     * empty basket contains no copy reservation and would otherwise refuse a first copy row.
     */
    private boolean canAddReservationToBasket(BasketRow row) {
        boolean isCopy = row.isCopy();

        //Only allow adding of copy reservations to basket if it allready is full of copyreservations
        //Only allow adding holding reservations to basket if it allready is full of holding reservations

        if (isCopy && !BookingHelper.reservationBasketContainsCopyReservation(reservationContentsLinkedList)) {
            return false;
        } else if (!isCopy && BookingHelper.reservationBasketContainsCopyReservation(reservationContentsLinkedList)) {
            return false;
        }

        if (isCopy && BookingHelper.reservationBasketContainsCopy(reservationContentsLinkedList, row.getCopyIdStr()))
            return false;

        return true;
    }

    public class ReservationBasketChangeListener implements PropertyChangeListener {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            boolean update = false;
            // Property names are compared with ==, so the match depends on the sender passing the
            // same interned string literals; an equal but separately built string would fall
            // through every branch.
            if (evt.getPropertyName() == "REMOVING") {
                @SuppressWarnings("unchecked")
                ArrayList<Integer> rowIds = (ArrayList<Integer>) evt.getNewValue();
                int i = 0;
                for (Integer row : rowIds) {
                    logger.debug("Removing row : " + row + " from reservationContentsLinkedList");
                    // Each earlier removal shifts later rows up by one, so the index is corrected
                    // by the number already removed. This assumes rowIds are in ascending order;
                    // an unsorted list would remove the wrong rows.
                    reservationContentsLinkedList.remove(row.intValue() + i);
                    i--;
                }
                update = true;
                if (reservationContentsLinkedList.size() < 1) {
                    removeAllMenuItem.setEnabled(false);
                    changeReservationBasketImage(BASKET_EMPTY);
                }
            } else if (evt.getPropertyName() == "ADDING") {
                addReservationBasketRows((java.util.Vector<BasketRow>) evt.getNewValue());
                update = true;
            } else if (evt.getPropertyName() == "DO_BOOKING") {
                reqBtn_ActionPerformed();
            } else if (evt.getPropertyName() == "CHANGING_ORDER") {
                // The list is replaced by the sender's instance rather than copied, so later
                // additions and removals here act on the object the basket frame handed over. The
                // count label and basket view are not refreshed for this event.
                reservationContentsLinkedList = (LinkedList<BasketRow>) evt.getNewValue();
            } 
            if (update) {
                numOfReservationsLbl.setText(new Integer(reservationContentsLinkedList.size()).toString());
                if (bookingBasketFrame != null)
                    bookingBasketFrame.setData(reservationContentsLinkedList);
            }
        }
    }

    class PopupListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                popMenu.show(e.getComponent(),
                        e.getX(), e.getY());
            }
        }
    }

    /**
     * Ruterar valet till dialogen <code>RecMergeframe</code>.
     */

    void mergeBtn_Action() {
        // Assumes exactly two selected rows, as ensured by resetMergeBtn, which enables the button
        // only for two rows. Fewer selected rows would throw here.
        int[] rows = hitListTable.getSelectedRows();

        CaSearchResCon sCon = this.hitListTable.getAt(rows[0]);
        Integer firstId = sCon.catIdInt;

        sCon = this.hitListTable.getAt(rows[1]);
        Integer secondId = sCon.catIdInt;

        // If the type lookup fails, both ids stay 0, compare equal, and the merge frame is still
        // opened.
        int firstCatalogTypeId = 0;
        int secondCatalogTypeId = 0;

        try {
            firstCatalogTypeId = this.catalogType.getCatalogTypeId(firstId);
            secondCatalogTypeId = this.catalogType.getCatalogTypeId(secondId);

        } catch (SQLException e) {
            this.displayExceptionDlg(e);
        }

        if (firstCatalogTypeId == secondCatalogTypeId) {

            try {

                recMergeFrame = (RecMergeFrame) this.createFrame(this, "se.obteza.humlan.catalogue.RecMergeFrame.class");

                recMergeFrame.fillValues(firstId, secondId);
                recMergeFrame.setVisible(true); //Om denna betraktas som en modal dialog måste det ändras.
                // The button stays disabled until resetMergeBtn is called, which also clears
                // recMergeFrame.
                mergeBtn.setEnabled(false);

            } catch (BTJCreateFrameException e) {
                this.displayExceptionDlg(e);
            }

        } else {
            this.displayInfoDlg(txtCannotMerge);
        }
    }

    /**
     * Metod för att aktivera <code>mergeBtn</code>.
     */
    public void resetMergeBtn() {
        // Two selected rows enable the button only when merging is allowed; any other count
        // disables it.
        if (hitListTable.getSelectedRows().length == 2) {
            mergeBtn.setEnabled(isRecMergeAllowed);
        }

        if (hitListTable.getSelectedRows().length != 2) {
            mergeBtn.setEnabled(false);
        }

        recMergeFrame = null;
    }

    /**
     * Metod för att hämta alla poster.
     */
    private void getAllHitsBtn_ActionPerformed() {

        // Runs only while fewer rows are loaded than nbrOfHits, or exactly as many. The background
        // loop then keeps fetching the next page until every hit is loaded.
        if (hitListTable.getNumberOfRows() <= nbrOfHits) {

            SwingWorker<Object, Object> worker 
            = new SwingWorker<Object, Object>() {

                @Override
                protected Object doInBackground() throws Exception {

                    busyPnl.setText(getString("txt_working"));

                    removeDefaultBtn();
                    ignoreTextValueChanged = true;

                    searchBtn.setEnabled(false);
                    clearBtn.setEnabled(false);
                    getAllHitsBtn.setEnabled(false);
                    busyPnl.start(false);

                    setWaitCursor();

                    // Ends only once the loaded row count reaches nbrOfHits. If a fetch adds no
                    // rows, the loop never finishes.
                    while (nbrOfHits > hitListTable.getNumberOfRows()) {
                        hitMList_EndEvent(false);
                    }
                    return null;
                }

                @Override
                protected void done() {       

                    // getAllHitsBtn is not re-enabled here and the default button is not restored.
                    busyPnl.stop();
                    searchBtn.setEnabled(true);
                    clearBtn.setEnabled(true);

                    ignoreTextValueChanged = false;

                    busyPnl.setText("");

                    setDefaultCursor();
                }
            };
            worker.execute();
        }
        requestFocusInWindow(hitListTable);
    }

    /**
     * Metod som sätter/tar bort en post ur sparade sökresultat.
     */
    private void toggleSaveBtn_ActionPerformed() {

        int[] selected = searchHistTable.getSelectedRows();

        if (selected.length > 0) {

            // Every row is written back to the global history, not only the toggled ones, and the
            // table is then reloaded from that global table. Saved queries are persisted
            // afterwards.
            for (int i = 0; i < searchHistTable.getNumberOfRows(); i++) {

                SearchHistoryCon sCon = searchHistTable.getAt(i);

                for (int j = 0; j < selected.length; j++) {
                    if (i == selected[j]) {
                         sCon.save = !sCon.save;
                    }
                }

                GlobalInfo.searchHistOTable.put(sCon.idInt, sCon);
            }

            searchHistTable.removeAll();
            searchHistTableModel.setData(GlobalInfo.searchHistOTable); 

            // Uses the first and last selected indices as row and column, so the restored
            // selection differs from the original multi-row selection.
            searchHistTable.changeSelection(selected[0], selected[selected.length - 1]);

            saveUserSearchQueries();
        } 
    }

    /**
     * Metod som hämtar sparade filter och fyller i de värden som filtret innehåller.
     */
    private void getFilterBtn_ActionPerformed() {
        getFilterDlg = new GetFilterJDialog(this, true, paramTypeGroupsOrdTab);
        getFilterDlg.setVisible(true);
    }

    /**
     * Metod för att spara nuvarande värden i huvudtabben i avancerad sökning.
     */
    private void saveAsBtn_ActionPerformed() {
        saveFilterDlg = new SaveFilterJDialog(this, true, paramTypeGroupsOrdTab);
        saveFilterDlg.setVisible(true);
    }

    /**
     * Metod som visar eller döljer facetter.
     */
    private void hideShowFacetsBtn_ActionPerformed() {
        if (facetPanel.isVisible()) {
            hideFacetPanel();
            // facestMode is 0 while facets are shown and 1 while they are hidden.
            facestMode = 1;
        } else {
            showFacetPanel();
            facestMode = 0;
        }
    }

    /**
     * Metod som visar eller döljer inställningar.
     */
    private void hideShowSettingsBtn_ActionPerformed() {

        if (mainLeftPnl.isVisible()) {
            mainLeftPnl.setVisible(false);
            hideShowSettingsBtn.setText(btn_show_settings);
        } else {
            mainLeftPnl.setVisible(true);
            hideShowSettingsBtn.setText(btn_hide_settings);
        }
    }

	private void showSerialBtn_ActionPerformed() {
		int row; 
		// Only the record at currentRecint within currentSelectionint is used; the caller must
		// keep currentRecint inside that array's bounds, or this throws.
		row = currentSelectionint[currentRecint];
		CaSearchResCon sCon = hitListTable.getAt(row);

		StringBuilder sb = new StringBuilder();
		// The query is built from the linked title number plus the lexeme codes for keys 48, 902
		// and 1054, so all three keys must be present in lexemeTab or this throws a
		// NullPointerException.
		sb.append(sCon.linkTitleNo).append("/").append(lexemeTab.get(Integer.valueOf(LEXEME_ID_TITLE_NO)).getLexemeCode()).append(" ")
				.append(lexemeTab.get(Integer.valueOf(LEXEME_ID_OR)).getLexemeCode()).append(" ").append(sCon.linkTitleNo)
				.append("/").append(lexemeTab.get(Integer.valueOf(LEXEME_ID_SERIAL_TITLE_NO)).getLexemeCode());

		// The query type is reset to the first entry and the label is cleared before the generated
		// query is inserted, so the search runs in the default mode.
		queryTypeChoice.setSelectedIndex(0);
		lableQueryTxtFld.setText("");
		queryTxtFld.setText(sb.toString());
		// The typing timer is stopped so it cannot fire a second search over the one started
		// directly below.
		queryTxtFldTimer.stop();
		searchBtn_Action(false);
	}


	private void hideFacetPanel() {
		facetPanel.setVisible(false);
		hideShowFacetsBtn.setText(btn_show_facets);
	}

	private void showFacetPanel() {
		// When showLastFacets is set, the facet panel is shown with the data it already holds and
		// no fresh database query is made.
		if (!showLastFacets) {
			try {
				getAndFillFacetData();
			} catch (SQLException sE) {
				// A database failure is shown in a dialog, and the panel is still made visible
				// afterwards.
				displayExceptionDlg(sE);
			}
		}
		facetPanel.setVisible(true);
		hideShowFacetsBtn.setText(btn_hide_facets);
	}

	/**
	 * Column layout changes from the F9 dialog are written through dbConn, so they only persist
	 * once this commit succeeds; a failed commit is shown and not retried.
	 */
	private void commit() {
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private BookitJTable<String, CaIndexResCon> createIndexTable(
			BookitJTableModel<String, CaIndexResCon> model) {
		final BookitJTable<String, CaIndexResCon> table = new BookitJTable<String, CaIndexResCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					searchIndex();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					indexMList_ItemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					// Only a dialog that reports a change leads to a commit.
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// The two widths match the two columns built by createIndexTableModel: the hit string,
		// then the number of hits.
		table.setPreferredColumnWidths(Arrays.asList(600, 50));
		// The identifiers are set before initHideColumn, which is handed the table key and works
		// with these columns.
		table.getColumnModel().getColumn(0).setIdentifier("COL_INDEX_HIT");
		table.getColumnModel().getColumn(1).setIdentifier("COL_INDEX_NO_OF_HIT");
		table.initHideColumn(this, "INDEX_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<String, CaIndexResCon> createIndexTableModel() {
		return new OrderedTableModel<String, CaIndexResCon>(new OrderedTable<String, CaIndexResCon>(), indexHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A missing row yields null for every column instead of throwing.
				CaIndexResCon caIndexResCon = getAt(rowIndex);
				if (caIndexResCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = caIndexResCon.hitStringStr;
					break;
				case 1:
					obj = caIndexResCon.noHitsint;
					break;
				default:
					break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	private BookitJTable<Integer, SearchHistoryCon> createsearchHistTable(
			BookitJTableModel<Integer, SearchHistoryCon> model) {
		final BookitJTable<Integer, SearchHistoryCon> table = new BookitJTable<Integer, SearchHistoryCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// The history listener uses AdvSearchFrame.this explicitly because the calls
					// are made from inside an anonymous class.
					AdvSearchFrame.this.searchAgain();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					AdvSearchFrame.this.searchHistTable_ItemStateChanged();
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Five widths for the five history columns: id, phrase, translated CCL query, hit count
		// and saved flag.
		table.setPreferredColumnWidths(Arrays.asList(50, 350, 300, 50, 55));
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Boolean cells in this table, which is the saved column, are drawn as a green dot or an
		// empty icon, never as text.
		table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
			ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_green.png"));
			ImageIcon emptyIcon = new ImageIcon();
			{
				setVerticalAlignment(CENTER);
				setHorizontalAlignment(CENTER);
				// The icon descriptions carry the localized true and false texts, so the meaning
				// is not conveyed by the picture alone.
				emptyIcon.setDescription(BookitJFrame.getSuperString("txt_false"));
				savedIcon.setDescription(BookitJFrame.getSuperString("txt_true"));
			}

			@Override
			public void setValue(Object value) {
				// A null value is shown the same way as false.
				if (value == null) {
					setIcon(emptyIcon);
				} else {
					Boolean selected = (Boolean) value;
					if (selected.booleanValue()) {
						setIcon(savedIcon);
					} else {
						setIcon(emptyIcon);
					}
				}
				setText("");
			}
		});

		table.getColumnModel().getColumn(0).setIdentifier("SEARCH_HIST_ID");
		table.getColumnModel().getColumn(1).setIdentifier("SEARCH_HIST_QUERY");
		table.getColumnModel().getColumn(2).setIdentifier("SEARCH_HIST_CCL_QUERY");
		table.getColumnModel().getColumn(3).setIdentifier("SEARCH_HIST_NO_OF_HIT");
		table.getColumnModel().getColumn(4).setIdentifier("SEARCH_HIST_SAVE");

		table.initHideColumn(this, "SEARCH_HIST_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<Integer, SearchHistoryCon> createsearchHistTableModel() {
		return new OrderedTableModel<Integer, SearchHistoryCon>(new OrderedTable<Integer, SearchHistoryCon>(),
				searchHistHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SearchHistoryCon searchHistoryCon = getAt(rowIndex);
				if (searchHistoryCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = searchHistoryCon.idInt;
					break;
				case 1:
					obj = searchHistoryCon.searchPhrase;
					break;
				case 2:
					// The CCL query is translated through caLexeme for display on every getValueAt
					// call; a null query gives an empty cell.
					obj = (searchHistoryCon.CclQuery == null) ? null
							: caLexeme.getTranslatedQuery(searchHistoryCon.CclQuery, lexemeTab);
					break;
				case 3:
					obj = searchHistoryCon.noOfHits;
					break;
				case 4:
					obj = searchHistoryCon.save;
					break;
				default:
					break;
				}
				return obj;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The saved column shows only an icon, so it has no cell tooltip.
				if (colIndex == 4) // save
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	private BookitJTable<Integer, TotStockCurCon> createTotStockTable(
			BookitJTableModel<Integer, TotStockCurCon> model) {
		final BookitJTable<Integer, TotStockCurCon> table = new BookitJTable<Integer, TotStockCurCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter, selection and data changes need no action in the stock table; only F9 is
				// acted on.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Seven widths, matching the seven columns built by createTotStockTableModel.
		table.setPreferredColumnWidths(Arrays.asList(140, 100, 60, 60, 80, 60, 121));

		table.getColumnModel().getColumn(0).setIdentifier("COL_DEPT");
		table.getColumnModel().getColumn(1).setIdentifier("COL_LOC");
		table.getColumnModel().getColumn(2).setIdentifier("COL_NO_COPIES");
		table.getColumnModel().getColumn(3).setIdentifier("COL_NO_IN");
		table.getColumnModel().getColumn(4).setIdentifier("COL_DUE_DATE");
		table.getColumnModel().getColumn(5).setIdentifier("COL_NO_ORDERED");
		table.getColumnModel().getColumn(6).setIdentifier("COL_EST_DEL");

		table.initHideColumn(this, "TOT_STOCK_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private ListTableModel<Integer, TotStockCurCon> createTotStockTableModel() {
		// The stock model is list-based, unlike the other models here, which are built on
		// OrderedTable.
		return new ListTableModel<Integer, TotStockCurCon>(new ArrayList<TotStockCurCon>(), totStockHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				TotStockCurCon totStockCurCon = getAt(rowIndex);
				if (totStockCurCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = totStockCurCon.gePremisesNameStr;
					break;
				case 1:
					obj = totStockCurCon.caLocNameStr;
					break;
				case 2:
					obj = totStockCurCon.totalNoOfCopies;
					break;
				case 3:
					obj = totStockCurCon.availableNoOfCopies;
					break;
				case 4:
					// Both date columns go through Validate.formatDate, so the cells hold display
					// strings, not date objects.
					obj = Validate.formatDate(totStockCurCon.loanDueDatetime);
					break;
				case 5:
					obj = totStockCurCon.orderNoOfCopies;
					break;
				case 6:
					obj = Validate.formatDate(totStockCurCon.estDeliveryDate);
					break;
				default:
					break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	private BookitJTable<Integer, CaBookingQueueCon> createQueueTable(
			BookitJTableModel<Integer, CaBookingQueueCon> model) {
		final BookitJTable<Integer, CaBookingQueueCon> table = new BookitJTable<Integer, CaBookingQueueCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					modReqBtn_ActionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					queueMList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});

		// Ten widths for the ten queue columns; columns 8 and 9 are the two boolean columns drawn
		// as ticks.
		table.setPreferredColumnWidths(Arrays.asList(35, 176, 75, 70, 45, 60, 60, 60, 20, 20));
		table.getColumnModel().getColumn(8).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());

		table.getColumnModel().getColumn(0).setIdentifier("COL_QUEUE_NO");
		table.getColumnModel().getColumn(1).setIdentifier("COL_BORR");
		table.getColumnModel().getColumn(2).setIdentifier("COL_REQ");
		table.getColumnModel().getColumn(3).setIdentifier("COL_CAUGHT_DATE");
		table.getColumnModel().getColumn(4).setIdentifier("COL_CAUGHT_AT");
		table.getColumnModel().getColumn(5).setIdentifier("COL_RESP_ORG");
		table.getColumnModel().getColumn(6).setIdentifier("COL_COLL_AT");
		table.getColumnModel().getColumn(7).setIdentifier("COL_PUBL_NO");
		// This identifier includes a trailing space; any lookup by name has to match it exactly.
		table.getColumnModel().getColumn(8).setIdentifier("COL_COPY_RES ");
		table.getColumnModel().getColumn(9).setIdentifier("COL_MESSAGE_SENT");
		// The queue and hit-list tables pass header tooltips to initHideColumn; the index, history
		// and stock tables pass null.
		table.initHideColumn(this, "QUEUE_TABLE", queueHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	private OrderedTableModel<Integer, CaBookingQueueCon> createQueueTableModel() {
		return new OrderedTableModel<Integer, CaBookingQueueCon>(new OrderedTable<Integer, CaBookingQueueCon>(),
				queueHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaBookingQueueCon caBookingQueueCon = getAt(rowIndex);
				if (caBookingQueueCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case 0:
					obj = caBookingQueueCon.getQueueNo();
					break;
				case 1:
					obj = caBookingQueueCon.getCiBorrInfo();
					break;
				case 2:
					obj = Validate.formatDate(caBookingQueueCon.getBookingDate());
					break;
				case 3:
					obj = Validate.formatDate(caBookingQueueCon.getCaughtDate());
					break;
				case 4:
					obj = caBookingQueueCon.getCaughtAt();
					break;
				case 5:
					obj = caBookingQueueCon.getGeOrgResponsibleShortName();
					break;
				case 6:
					obj = caBookingQueueCon.getGetAtShortName();
					break;
				case 7:
					obj = caBookingQueueCon.getPublishNo();
					break;
				case 8:
					obj = caBookingQueueCon.isCopyBooking();
					break;
				case 9:
					obj = caBookingQueueCon.isBookingMessageSent();
					break;
				default:
					break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The tick columns 8 and 9 have no cell tooltip.
				if (colIndex ==8 || colIndex == 9)
					return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
			
			@Override
			public String getHeadToolTipText(int colIndex) {
				// Header tooltips are read straight from queueHeadersTooltip, which must therefore
				// hold an entry for each of the ten columns.
				return queueHeadersTooltip[colIndex];
			}
		};
	}

	private HitListDragList<Integer, CaSearchResCon> createHitListTable(
			BookitJTableModel<Integer, CaSearchResCon> model) {
		final HitListDragList<Integer, CaSearchResCon> table = new HitListDragList<Integer, CaSearchResCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					hitMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// do nothing
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// do nothing
				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						commit();
					}
				}
			}
		});
		// Selection changes are handled through the selection model rather than the table's
		// selection-changed property, which this table ignores.
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				hitMultiList_itemStateChanged();
			}
		});

		// Ten widths for the ten hit-list columns identified below.
		table.setPreferredColumnWidths(Arrays.asList(40, 75, 165, 210, 71, 40, 10, 70, 10, 10));
		
		table.getColumnModel().getColumn(0).setCellRenderer(new BookitRowNrTableCellRenderer());
		table.getColumnModel().getColumn(6).setCellRenderer(new BooleanTickTableCellRenderer());
		// Column 8, the read order, uses ReadOrderTableCellRenderer, so its value must be an
		// Integer.
		table.getColumnModel().getColumn(8).setCellRenderer(new ReadOrderTableCellRenderer());
		table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());
		
		// A row sorter is installed here, so view row indexes can differ from model row indexes
		// whenever the list has been sorted.
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		table.getColumnModel().getColumn(0).setIdentifier("COL_ROW_NO");
		table.getColumnModel().getColumn(1).setIdentifier("COL_SIGN");
		table.getColumnModel().getColumn(2).setIdentifier("COL_AUTHOR");
		table.getColumnModel().getColumn(3).setIdentifier("COL_TITLE");
		table.getColumnModel().getColumn(4).setIdentifier("COL_EDITION");
		table.getColumnModel().getColumn(5).setIdentifier("COL_YEAR");
		table.getColumnModel().getColumn(6).setIdentifier("COL_AVAILIBLE");
		table.getColumnModel().getColumn(7).setIdentifier("COL_MEDIA_TYPE");
		table.getColumnModel().getColumn(8).setIdentifier("COL_READ_ORDER");
		table.getColumnModel().getColumn(9).setIdentifier("COL_ILL");

		table.initHideColumn(this, "HIT_LIST_TABLE", hitListHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true);
			
		return table;
	}

	// A read order of 9999 is shown as an empty cell.
	private class ReadOrderTableCellRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		private ReadOrderTableCellRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

		@Override
		public void setValue(Object value) {
			// The value is unboxed in the comparison below, so a null value would throw a
			// NullPointerException and a non-Integer value would throw a ClassCastException.
			Integer intValue = (Integer) value;
			if (intValue == 9999) {
				setText("");
				return;
			}
			setText(intValue.toString());
		}
	}

    /**
     * Model for the hit list. Column indexes here must match hitListHeaders and
     * hitListHeadersTooltip.
     */
    private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
        return new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(), hitListHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaSearchResCon caSearchResCon = getAt(rowIndex);
                if (caSearchResCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = caSearchResCon.rowNoInt;
                        break;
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
                        // A null copy count is treated like zero, so the tick column always gets a
                        // Boolean and never null.
                        if (caSearchResCon.nofAvailableCopies != null && caSearchResCon.nofAvailableCopies > 0) {
                            obj = true;
                        } else {
                            obj = false;
                        }
                        break;
                    case 7:
                        obj = caSearchResCon.mediaTypeName;
                        break;
                    case 8:
                        // setting read order to a large value if null
                        // so it will be sorted properly.
                        if (caSearchResCon.readOrder == null && readOrderNotNull) {
                            // 9999 sorts after any real read order, so hits without one end up
                            // last. getTooltipText depends on this exact value.
                            obj = 9999;
                        } else {
                            obj = caSearchResCon.readOrder; // sorting on int
                        }
                        break;
                    case 9:
                        obj = caSearchResCon.illbool;
                        break;
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                if (colIndex == 9 || colIndex == 6) {
                    // No tooltip for the tick columns.
                    return null;
                } else if (colIndex == 8) {
                    // Column 8 holds an Integer, so the text for the 9999 placeholder is "9999".
                    // This check must match the value set in getValueAt.
                    String readOrderStr = super.getTooltipText(rowIndex, colIndex);
                    if (readOrderStr.equals("9999")) {
                        // Placeholder value for a missing read order, no tooltip.
                        return null;
                    }

                    return readOrderStr;
                }

                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Indexed directly, so hitListHeadersTooltip needs an entry for every column.
                return hitListHeadersTooltip[colIndex];
            }
        };
    }

    /**
     * Builds the stock table. Enter, selection changes and F9 are received as property changes
     * from the table, not as Swing actions.
     */
    private StockMultiList<Integer, CaStockCurCon> createStockTable(BookitJTableModel<Integer, CaStockCurCon> model) {
        final StockMultiList<Integer, CaStockCurCon> table = new StockMultiList<Integer, CaStockCurCon>(model);

        // when the user presses an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    stockMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    stockMultiList_ItemStateChanged();
                } else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
                    // commit runs only when the show/hide column dialog reports a change.
                    if (table.showHideColumnDlg()) {
                        commit();
                    }
                }
            }
        });
        // Each width list has one entry per column: 11 with the floating column, 10 without. A
        // length that does not match the model's column count would leave columns unsized.
        if (MODULE_FLOATING_LOC) {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[]{121, 77, 18, 58, 44, 50, 70, 55, 92, 18, 18}));
        } else {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[]{139, 77, 18, 58, 44, 50, 70, 55, 92, 18}));
        }

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Column 9 is the note flag and column 10 the floating flag. Both are Booleans drawn as
        // ticks.
        table.getColumnModel().getColumn(9).setCellRenderer(new BooleanTickTableCellRenderer());
        if (MODULE_FLOATING_LOC) {
            table.getColumnModel().getColumn(10).setCellRenderer(new BooleanTickTableCellRenderer());
        }

        // This runs before the identifiers are set and before initHideColumn. Keep that order when
        // adding columns.
        table.initShowProperties();

        // The identifiers name the columns for the saved show/hide state under "STOCK_TABLE".
        // Renaming one loses the stored setting for that column.
        table.getColumnModel().getColumn(0).setIdentifier("COL_STOCK_PREMISES_NAME");
        table.getColumnModel().getColumn(1).setIdentifier("COL_STOCK_CA_LOC_NAME");
        table.getColumnModel().getColumn(2).setIdentifier("COL_STOCK_CA_COPY_TYPE_CODE");
        table.getColumnModel().getColumn(3).setIdentifier("COL_STOCK_CI_CAT_NAME");
        table.getColumnModel().getColumn(4).setIdentifier("COL_STOCK_LOC_MARC");
        table.getColumnModel().getColumn(5).setIdentifier("COL_STOCK_STATUS");
        table.getColumnModel().getColumn(6).setIdentifier("COL_STOCK_DATE");
        table.getColumnModel().getColumn(7).setIdentifier("COL_STOCK_PUBLISH_NO");
        table.getColumnModel().getColumn(8).setIdentifier("COL_STOCK_TITLE_LABEL");
        table.getColumnModel().getColumn(9).setIdentifier("COL_STOCK_NOTE");
        if (MODULE_FLOATING_LOC) {
            // Column 10 exists only with the floating module. Setting its identifier without the
            // module would address a column that does not exist.
            table.getColumnModel().getColumn(10).setIdentifier("COL_STOCK_FLOATING");
        }

        table.initHideColumn(this, "STOCK_TABLE", stockHeadersTooltip);

        // Users may reorder the columns, so code must read columns by identifier or model index,
        // not by view position.
        table.getTableHeader().setReorderingAllowed(true);

        return table;
    }

    /**
     * Model for the stock table. Column 10 is read only when the floating column is present.
     */
    private ListTableModel<Integer, CaStockCurCon> createStockTableModel() {
        return new ListTableModel<Integer, CaStockCurCon>(new ArrayList<CaStockCurCon>(), stockHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaStockCurCon stockCon = getAt(rowIndex);
                if (stockCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = stockCon.gePremisesNameStr;
                        break;
                    case 1:
                        obj = stockCon.caLocNameStr;
                        break;
                    case 2:
                        obj = stockCon.caCopyTypeCode;
                        break;
                    case 3:
                        obj = stockCon.ciCatNameStr;
                        break;
                    case 4:
                        obj = stockCon.locationMarcStr;
                        break;
                    case 5:
                        obj = stockCon.statusStr;
                        break;
                    case 6:
                        obj = stockCon.dueDateTimeStr;
                        break;
                    case 7:
                        obj = stockCon.publishNoStr;
                        break;
                    case 8:
                        obj = stockCon.caCopyLabelStr;
                        break;
                    case 9:
                        // Boolean shown as a tick. See the renderer setup in createStockTable.
                        obj = stockCon.noteExistsbool;
                        break;
                    case 10:
                        obj = stockCon.floating;
                        break;
                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Column does not use tooltip
                if (colIndex == 9 || colIndex == 10) {
                    return null;
                } else if (colIndex == 8) {
                    // Show all labels of the copy.
                    CaStockCurCon stockCon = getAt(rowIndex);
                    // Column 8 shows a single copy label, while its tooltip lists every label of
                    // the copy.
                    return getAllLabels(stockCon.caCopyLabelStr);
                } else {
                    CaStockCurCon stockCon = getAt(rowIndex);
                    // For rows whose copy type id is 8, every column except 8, 9 and 10 shows the
                    // copy note as its tooltip instead of the cell text.
                    if (stockCon != null && stockCon.caCopyTypeId == 8) {
                        // Copy type 8 shows the copy note as tooltip
                        return getCopyNote(stockCon.caCopyIdStr);
                    }
                    return super.getTooltipText(rowIndex, colIndex);
                }

            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Indexed directly, so stockHeadersTooltip needs an entry for every stock column,
                // including column 10 when it is shown.
                return stockHeadersTooltip[colIndex];
            }
        };
    }

    /**
     * Facet table for media types. Enter runs the facet search over the selections in all five
     * facet tables, not just this one.
     */
    private BookitJTable<Integer, GroupByCon> createFacetMediaTypeTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        // Several rows can be selected, and all of them go into one clause for this facet.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    /**
     * Two columns: the group name, then the number of hits for that group.
     */
    private OrderedTableModel<Integer, GroupByCon> createFacetMediaTypeTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetMediaTypeHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for publication years. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetPublYearTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetPublYearTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetPublYearHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for languages. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetLanguageTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetLanguageTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetLanguageHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for authors. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetAuthorTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetAuthorTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetAuthorHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Facet table for location marc codes. It is wired like the media type table.
     */
    private BookitJTable<Integer, GroupByCon> createFacetLocMarcTable(BookitJTableModel<Integer, GroupByCon> model) {
        final BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        // when the user selects and press an enter.
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    facetTable_actionPerformed();
                }
            }
        });

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{90, 15}));

        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetLocMarcTableModel() {
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetLocMarcHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                GroupByCon groupByCon = getAt(rowIndex);
                if (groupByCon == null) {
                    return null;
                }

                Object obj = null;
                switch (columnIndex) {
                    case 0:
                        obj = groupByCon.getGroupByName();
                        break;
                    case 1:
                        obj = groupByCon.getNofHits();
                        break;
                }

                return obj;
            }
        };
    }

    /**
     * Reads the selections in all five facet tables. It adds at most one clause per table with a
     * selection, then searches again with the base query followed by every clause collected so
     * far.
     */
    private void facetTable_actionPerformed() {
        boolean doFacetSearch = false;

        // The base is fixed on the first narrowing. Later calls keep it, so clauses from earlier
        // narrowing are not added twice.
        if (facetList.size() == 0 ) {
            CclQueryForFacets = CclQuery;
        }
        //Media Type 
        int[] rows = facetMediaTypeTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetMediaTypeTable.getAt(rows[i]);
                // Rows without a search code are skipped. If none of the selected rows has one,
                // this facet adds no clause.
                if (groupByCon.getSearchCode() != null) {
                    nameOrCodeList.add(groupByCon.getSearchCode());
                }
            }

            if (nameOrCodeList.size() > 0) {
                // Author and location marc pass true as the last argument; the other facets pass
                // false.
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeMediaType(), false));
                doFacetSearch = true;
            }
        }

        //Published Years
        rows = facetPublYearTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetPublYearTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodePubYear(), false));
                doFacetSearch = true;
            }
        }

        //Language 
        rows = facetLanguageTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetLanguageTable.getAt(rows[i]);
                if (groupByCon.getSearchCode() != null) {
                    nameOrCodeList.add(groupByCon.getSearchCode());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeLang(), false));
                doFacetSearch = true;
            }
        }

        //Author 
        rows = facetAuthorTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetAuthorTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeAuthor(), true));
                doFacetSearch = true;
            }
        }

        //LocMarc Code
        rows = facetLocMarcTable.getSelectedRows();
        if (rows.length > 0) {
            List<String> nameOrCodeList = new ArrayList<String>();

            for (int i = 0; i < rows.length; i++) {
                GroupByCon groupByCon = facetLocMarcTable.getAt(rows[i]);
                if (groupByCon.getGroupByName() != null) {
                    nameOrCodeList.add(groupByCon.getGroupByName());
                }
            }

            if (nameOrCodeList.size() > 0) {
                facetList.add(getSearchCodeForFacet(nameOrCodeList, facetsCon.getLexemeCodeLocMarc(), true));
                doFacetSearch = true;
            }
        }

        // With no usable selection in any table, nothing is searched and facetList is left
        // unchanged.
        if (doFacetSearch) {
            StringBuilder facetSb = new StringBuilder();
            facetSb.append(CclQueryForFacets);

            // Clauses are appended in the order they were added. Example: the base query, then a
            // media type clause from an earlier call, then a year clause from this call.
            for (int i = 0; i < facetList.size(); i++) {
                facetSb.append(facetList.get(i));
            }

            String facetQuery = facetSb.toString();

            // The same flags are passed for every facet search.
            do_search_again(facetQuery, false, true);

            backBtn.setEnabled(true);
        }

    }

	/**
	 * Runs a search on a background worker so the frame stays responsive. The search and filter
	 * buttons stay disabled until done() runs.
	 */
	private void do_search_again(final String query, final boolean useFilter, final boolean isFacetSearch) {

		SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>	worker	= new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

			@Override
			protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {
				OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
				busyPnl.setText(getString("txt_working"));
				searchBtn.setEnabled(false);
				clearBtn.setEnabled(false);
				busyPnl.start(false);
				// The second argument is always false here. The same value is passed to
				// afterSearch in done().
				hitListOTable = search(query, false, useFilter, isFacetSearch);
				return hitListOTable;
			}

			// Runs on the event dispatch thread once the search has finished, whether it succeeded
			// or threw.
			@Override
			protected void done() {
				// this executes on the event dispatching thread

				OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
				// If the search threw, get() rethrows it. The exception is logged only, and
				// afterSearch then gets a null hit list.
				try {
					hitListOTable = get();
				} catch (Exception ex) {
					logger.error(ex);
				}
				afterSearch(hitListOTable, false);
				busyPnl.stop();
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
				busyPnl.setText("");
				// Facet data is refreshed only when the facet panel is shown and the last search
				// found at least one hit.
				if (facetPanel.isVisible() && nbrOfHits > 0) {
					try {
						getAndFillFacetData();
					} catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}
				// The latest catalog button is enabled only after a catalog id has been recorded.
				// It is never disabled here.
				if (latestCatalogID != null) {
					latestCatalogBtn.setEnabled(true);
				}
			}

		};
		worker.execute();

	}

	/**
	 * Builds a facet clause that is appended to a query. It starts with the AND lexeme code and
	 * wraps every value as value/lexemeCode in parentheses. Values after the first are joined by
	 * the code of lexeme 902. For example, values a and b with code X and quotes on give ' <and>
	 * ("a"/X <902> "b"/X)'. An empty list gives ' <and> ()'.
	 */
	private String getSearchCodeForFacet(List<String> nameOrCodeList, String lexemeCode, boolean useQuotes) {

		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		sb.append(facetsCon.getLexemeCodeAnd());
		sb.append(" (");
		for (int i = 0; i < nameOrCodeList.size(); i++) {
			if (i > 0) {
				// values are joined by the code of lexeme 902
				sb.append(" ");
				// Expects lexeme 902 to be present in lexemeTab whenever the list has two or more
				// values.
				sb.append(lexemeTab.get(Integer.valueOf(LEXEME_ID_OR)).getLexemeCode());
				sb.append(" ");
			}

			if (useQuotes) {
				sb.append('\"');
			}

			sb.append(nameOrCodeList.get(i));

            if (useQuotes) {
                sb.append('\"');
            }

			sb.append("/");
			sb.append(lexemeCode);
		}
		sb.append(")");

		return sb.toString();
	}



	/**
	 * Gets a copy note.
	 *
	 * @param copyId id for copy
	 * @return copy note.
	 */
	private String getCopyNote(String copyId) {
		// If the lookup fails, an error dialog is shown and an empty note is returned.
		String note = "";
		try {
			note = copy.getCopyNote(copyId);
		} catch (SQLException e) {
			this.displayExceptionDlg(e); 
		}
		return note;
	}

	/**
	 * Get a string containing labels divided with BR.
	 *
	 * @param labelStr Label.
	 * @return All labels divided with BR tags.
	 */
	private String getAllLabels(String labelStr) {
		// The first label opens the html tag and each later label is preceded by a line break. For
		// example, labels A and B give "<html>A<br>B</html>".
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		try {
			// Keeps the fetched label info in the cLC field as well as using it here.
			cLC = copyLabel.getInfo(labelStr);

			Vector<String> labelVec = cLC.getLabelVec();
			for (String label : labelVec) {
				if (first) {
					sb.append("<html>");
					first = false;
				} else {
					sb.append("<br>");
				}
				sb.append(label);
			}
			sb.append("</html>");
		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
		}
		return sb.toString();
	}

	/**
	 * Replaces the user's stored queries as a whole. All existing rows for the user are deleted,
	 * then every history row marked for saving is inserted again, and one commit covers both
	 * steps.
	 */
	private void saveUserSearchQueries() {
		try {
			if (haveCaUserSearchQueries) {
				caUserSearchQueries.deleteSearchQueriesForUser(GlobalInfo.getUserId());
				// The flag is cleared after the delete and set again only if at least one row is
				// inserted.
				haveCaUserSearchQueries = false;
			}

			searchHistTable.getNumberOfRows();
			for (int i = 0; i < searchHistTable.getNumberOfRows(); i++) {
				SearchHistoryCon sHCon = searchHistTable.getAt(i);
				// Label searches and rows not marked for saving are never stored.
				if(!(sHCon.save) || sHCon.islabelSearch){
					continue;
				}
					CaUserSearchQueriesCon qCon = new CaUserSearchQueriesCon();
					qCon.setUserId(GlobalInfo.getUserId());
					qCon.setSearchPhrase(sHCon.searchPhrase);
					qCon.setCclQuery(sHCon.CclQuery);
					qCon.setLatestUsedDatetime(sHCon.latestUsedDatetime);
					qCon.setLatestNoOfHits(sHCon.noOfHits);

					// The id returned by the insert is kept on the container.
					qCon.setCaUserSearchQueriesId(caUserSearchQueries.insertSearchQueriesForUser(qCon));

					haveCaUserSearchQueries = true;
			}
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * The search history is cached in GlobalInfo, so it is read from the database only the first
	 * time and reused by later frames.
	 */
	private void getUserSearchQueries() {
		if(GlobalInfo.searchHistOTable != null){
			searchHistTableModel.setData(GlobalInfo.searchHistOTable);
			// Keeps the counter in line with the cached rows, so new history ids continue after
			// them.
			nbrOfQueries = GlobalInfo.searchHistOTable.size();
		}else{
			// The cache is created before the query runs. If the query fails, the cache stays
			// empty and the database is not read again on later calls.
			GlobalInfo.searchHistOTable = new OrderedTable<Integer, SearchHistoryCon>();

			try {
				OrderedTable<Integer,CaUserSearchQueriesCon> userQueryTab = caUserSearchQueries.getAllSearchQueriesForUser(GlobalInfo.getUserId());
				Iterator<CaUserSearchQueriesCon> it = userQueryTab.getValues();
				while(it.hasNext()) {
					CaUserSearchQueriesCon qCon = it.next();
					SearchHistoryCon sHCon = new SearchHistoryCon();

					// Loaded queries get consecutive ids starting after nbrOfQueries. Stored ids
					// are not reused.
					sHCon.idInt = ++nbrOfQueries;
					sHCon.searchPhrase = qCon.getSearchPhrase();
					sHCon.CclQuery = qCon.getCclQuery();
					sHCon.noOfHits = qCon.getLatestNoOfHits();
					sHCon.latestUsedDatetime = qCon.getLatestUsedDatetime();
					sHCon.islabelSearch = false;
					sHCon.save = true;
					searchHistTable.addRow(sHCon.idInt, sHCon);
					GlobalInfo.searchHistOTable.put(sHCon.idInt, sHCon);
					haveCaUserSearchQueries = true;
				}

			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}

	}

	/**
	 * Opens the borrower frame on the given panel. It is shown only when setBorrId accepts the
	 * borrower. The status message is cleared on every path.
	 */
	private void createBorrowerFrame(Integer borrId, int pnlId){
		try {
		      borrowerFrame = (BorrowerFrame) createFrame(this,"se.obteza.humlan.circulation.BorrowerFrame.class");
		      if (borrowerFrame != null) {
		        if (borrowerFrame.setBorrId(borrId)) {
		        	borrowerFrame.setActivePnl(pnlId);
		          	borrowerFrame.setLocation(getBounds().x, getBounds().y);
		          	borrowerFrame.setVisible(true);
		        }
		      }
		    }
		    catch (BTJCreateFrameException e) {
		      displayErrorDlg(e.getMessage());
		    }
		    catch (ConnectionException ce) {
		      displayExceptionDlg(ce);
		    }
		    catch (SQLException sqle) {
		      displayExceptionDlg(sqle);
		    }
		    setMsgStr("");
	}

	/**
	 * Each add*Node method follows the same scheme. paramTypesList records which parameter types
	 * already have a group node under rootNode. The first value of a type creates the group node
	 * and a fresh tracking table. Later values are checked against that table, so a duplicate adds
	 * no second leaf.
	 */
	void addMediaNode(int index, String paramTypeStr, String valueStr, int valueInt) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		if (paramTypesList.contains(index)) {
			// The group node's current position under rootNode is looked up each time, because
			// other groups can be added before it.
			int value = rootNode.getIndex(mediaNode);
			if (mediaTypeOrdList.contains(valueInt)) {
				exists = true;
			} else {
				mediaTypeOrdList.put(valueInt, valueInt);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			// A new group node also resets the tracking table, so earlier values do not count as
			// present.
			mediaTypeOrdList = new OrderedTable<Integer, Integer>();
			mediaTypeOrdList.put(valueInt, valueInt);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addLitCatNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get(id);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(litCatNode);

			// This checks the table for the container object rather than the id key used by put.
			if (litCatContainer.contains(caLitCatCon))
				exists = true;
			else
			{
				litCatContainer.put(id, caLitCatCon);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable();
			litCatContainer.put(id, caLitCatCon);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addCatTypeNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CatalogTypeCon catalogType = caCatTypeOrdTab.get(id);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(catTypeNode);
			if (catalogContainer.contains(catalogType))
				exists = true;
			else {
				catalogContainer.put(id, catalogType);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			catTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catTypeNode;
			rootNode.add(catTypeNode);
			catalogContainer = new OrderedTable();
			catalogContainer.put(id, catalogType);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Finds the language by its display name and takes the code at the same position in
	 * langICNTab. Names and codes are expected to be in the same order. Every entry with a
	 * matching name is handled.
	 */
	void addLangNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int j = 0;
		Enumeration<String> enu = langICNTab.names();
		while (enu.hasMoreElements()) {
			if (enu.nextElement().equals(valueStr)) {
				String code = langICNTab.getCodeAt(j);

				if (paramTypesList.contains(index)) {
					int value = rootNode.getIndex(langNode);
					if (langOrdList.contains(code))
						exists = true;
					else {
						langOrdList.put(code, code);
						parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
					}
				} else {
					int size = paramTypesList.size();
					paramTypesList.add(size, index);
					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new OrderedTable<String, String>();
					langOrdList.put(code, code);
				}
				if (!exists)
					addLeaf(valueStr, parent);
			}
			// The position counter moves on for every name, whether it matched or not.
			j++;
		}

	}

	void addPublTypeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The code and id are looked up by display name. The tracking table is keyed on the id.
		String code = publTypeICNTab.getCodeByName(valueStr);
		Integer id = publTypeICNTab.getIdByName(valueStr);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(publTypeNode);

			if (publTypeOrdList.containsKey(id))
				exists = true;
			else {
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				publTypeOrdList.put(id, caDeptCon);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new OrderedTable<Integer, CaDeptCon>();
			CaDeptCon caDeptCon = new CaDeptCon();
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			publTypeOrdList.put(id, caDeptCon);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addLocationNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	    String code = locICNTab.getCodeByName(valueStr);
	    // Expects the name to exist in locICNTab. A name that is not found has no id to unbox.
	    int id = locICNTab.getIdByName(valueStr).intValue();
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.locNode);
	
	      if (this.locOrdTable.containsKey(Integer.valueOf(id)))
	        exists = true;
	      else {
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        this.locOrdTable.put(Integer.valueOf(id), caDeptCon);
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.locNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.locNode;
	      this.rootNode.add(this.locNode);
	      this.locOrdTable = new OrderedTable<Integer, CaDeptCon>();
	      CaDeptCon caDeptCon = new CaDeptCon();
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      this.locOrdTable.put(Integer.valueOf(id), caDeptCon);
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }
	
	  /**
	   * Organisations and premises share one group node. deptICNTab's name for the id, "org" or
	   * "prem", decides which table tracks the value. An id found in either table counts as a
	   * duplicate.
	   */
	  void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
	    boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	 
	    int id = Integer.valueOf(valueInt);
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.orgNode);
	      if ((this.orgOrdTable != null) && (this.orgOrdTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else if ((this.premOrdTable != null) && (this.premOrdTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else {
	        // For a later value, the code comes from orgValuesICNTab and falls back to
	        // premValuesICNTab. For the first value, the code depends on the kind instead.
	        String code = this.orgValuesICNTab.getCodeById(id);
	        if (code == null)
	          code = this.premValuesICNTab.getCodeById(id);
	        String code2 = this.deptICNTab.getNameById(id);
	
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        // An id whose kind is neither "org" nor "prem" goes into no table but still gets a
	        // leaf, so it is not caught as a duplicate later.
	        if (code2.equals("org")) {
	          if (this.orgOrdTable == null)
	            this.orgOrdTable = new OrderedTable();
	          this.orgOrdTable.put(Integer.valueOf(id), caDeptCon);
	        } else if (code2.equals("prem")) {
	          if (this.premOrdTable == null) {
	            this.premOrdTable = new OrderedTable();
	          }
	          this.premOrdTable.put(Integer.valueOf(id), caDeptCon);
	        }
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.orgNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.orgNode;
	      this.rootNode.add(this.orgNode);
	
	      String code2 = this.deptICNTab.getNameById(id);
	      String code = null;
	      CaDeptCon caDeptCon = new CaDeptCon();
	
	      // For the first value, a premises code is taken from deptICNTab and an organisation code
	      // from orgValuesICNTab.
	      if (code2.equals("prem"))
	        code = this.deptICNTab.getCodeById(id);
	      else if (code2.equals("org")) {
	        code = this.orgValuesICNTab.getCodeById(id);
	      }
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      if (code2.equals("org")) {
	        this.orgOrdTable = new OrderedTable();
	        this.orgOrdTable.put(Integer.valueOf(id), caDeptCon);
	      }
	      else if (code2.equals("prem")) {
	        this.premOrdTable = new OrderedTable();
	        this.premOrdTable.put(Integer.valueOf(id), caDeptCon);
	      }
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }
	
	  /**
	   * Same scheme as addOrgId but for the availability group, with its own pair of tables, so
	   * one id can appear under both groups.
	   */
	  void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt) {
	    boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	
	    int id = valueInt;
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.availNode);
	      if ((this.availOrgTable != null) && (this.availOrgTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else if ((this.availPremTable != null) && (this.availPremTable.containsKey(Integer.valueOf(id)))) {
	        exists = true;
	      } else {
	        String code = this.orgValuesICNTab.getCodeById(id);
	        if (code == null)
	          code = this.premValuesICNTab.getCodeById(id);
	        String code2 = this.deptICNTab.getNameById(id);
	
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        if (code2.equals("org")) {
	          if (this.availOrgTable == null)
	            this.availOrgTable = new OrderedTable();
	          this.availOrgTable.put(Integer.valueOf(id), caDeptCon);
	        } else if (code2.equals("prem")) {
	          if (this.availPremTable == null) {
	            this.availPremTable = new OrderedTable();
	          }
	          this.availPremTable.put(Integer.valueOf(id), caDeptCon);
	        }
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.availNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.availNode;
	      this.rootNode.add(this.availNode);
	
	      String code2 = this.deptICNTab.getNameById(id);
	      String code = null;
	      CaDeptCon caDeptCon = new CaDeptCon();
	
	      if (code2.equals("prem"))
	        code = this.deptICNTab.getCodeById(id);
	      else if (code2.equals("org"))
	        code = this.orgValuesICNTab.getCodeById(id);
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      if (code2.equals("org")) {
	        this.availOrgTable = new OrderedTable();
	        this.availOrgTable.put(Integer.valueOf(id), caDeptCon);
	      }
	      else if (code2.equals("prem")) {
	        this.availPremTable = new OrderedTable();
	        this.availPremTable.put(Integer.valueOf(id), caDeptCon);
	      }
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }

    /**
     * Lägger till en beståndsorganisation i trädet.
     */
    void addStockOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        int id = valueInt;

        // paramTypesList records which categories already have a child under rootNode.
        // stockOrgNode is only valid while its index is in that list.
        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till stockOrgOrdTable
            int value = rootNode.getIndex(stockOrgNode);

            // An id that is already present adds no second leaf, so the tree and stockOrgOrdTable
            // keep one entry per id.
            if (stockOrgOrdTable != null && stockOrgOrdTable.containsKey(id)) {
                exists = true;
            } else {
                // The code stored with the id is looked up by id in deptICNTab, not taken from the
                // displayed text.
                String code = deptICNTab.getNameById(id);

                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(code);

                if (stockOrgOrdTable == null) {
                    stockOrgOrdTable = new OrderedTable<>();
                }
                stockOrgOrdTable.put(id, caDeptCon);
                // The category node is looked up by its position under rootNode. This relies on
                // stockOrgNode still being a child of rootNode.
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till stockOrgOrdTable
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            stockOrgNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = stockOrgNode;
            rootNode.add(stockOrgNode);

            String code = deptICNTab.getNameById(id);

            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(code);

            // This branch only runs when the category is new, so a fresh table starts together
            // with the new node.
            stockOrgOrdTable = new OrderedTable<>();
            stockOrgOrdTable.put(id, caDeptCon);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }

    /**
     * Lägger till en sorteringsenhet i trädet.
     */
    void addSortUnitId(int index, String paramTypeStr, String valueStr, int valueInt) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;
        int id = valueInt;

        // Works like addStockOrgId, except that the displayed text itself is stored as the code.
        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till sortUnitOrdTable
            int value = rootNode.getIndex(sortUnitNode);

            if (sortUnitOrdTable != null && sortUnitOrdTable.containsKey(id)) {
                exists = true;
            } else {
                CaDeptCon caDeptCon = new CaDeptCon();
                caDeptCon.setId(id);
                caDeptCon.setCode(valueStr);

                if (sortUnitOrdTable == null) {
                    sortUnitOrdTable = new OrderedTable<>();
                }
                sortUnitOrdTable.put(id, caDeptCon);
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till sortUnitOrdTable
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            sortUnitNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = sortUnitNode;
            rootNode.add(sortUnitNode);

            CaDeptCon caDeptCon = new CaDeptCon();
            caDeptCon.setId(id);
            caDeptCon.setCode(valueStr);

            sortUnitOrdTable = new OrderedTable<>();
            sortUnitOrdTable.put(id, caDeptCon);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }


    /**
     * Lägger till publiceringsår till trädet (GUI-komponenten).
     */
    void addPublishDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromPublishDate + "--" + toPublishDate);

        addPublishDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till utgivningsdatum i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addPublishDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The range is only parsed when neither bound is set yet, so a range already set through
        // the dialog keeps its values. The value has the form "1990--2000": characters 0 to 3 give
        // "1990" and characters 6 to 9 give "2000".
        if (fromPublishDate == null && toPublishDate == null) {
            fromPublishDate = valueStr.substring(0, 4);
            toPublishDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(publishDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = publishDateNode;
            rootNode.add(publishDateNode);
        }
        // A publish-year category holds one range only, so the old leaf is replaced rather than
        // added to.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }


    void addNoOfAvilEx(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The text must be a whole number, or a NumberFormatException is thrown before the tree is
        // touched.
        noOfAvilEx = new Integer(valueStr);

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(noOfAvilExNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            noOfAvilExNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = noOfAvilExNode;
            rootNode.add(noOfAvilExNode);
        }
        // Only one count is kept, so the previous leaf is dropped.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    void addNoOfEx(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // The text must parse as an integer, or nothing is added.
        noOfEx = new Integer(valueStr);

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(noOfExNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            noOfExNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = noOfExNode;
            rootNode.add(noOfExNode);
        }
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till inköpsdatum i till trädet (GUI-komponenten).
     */
    void addPurchasesDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromPurchasesDate + "--" + toPurchasesDate);

        addPurchaseDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till inköpsdatum i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addPurchaseDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Purchase dates use eight-digit values. For example, "20200101--20201231" gives from
        // "20200101" (characters 0 to 7) and to "20201231" (characters 10 to 17).
        if (fromPurchasesDate == null && toPurchasesDate == null) {
            fromPurchasesDate = valueStr.substring(0, 8);
            toPurchasesDate = valueStr.substring(10, 18);
        }
        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(purchasesDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            purchasesDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = purchasesDateNode;
            rootNode.add(purchasesDateNode);
        }
        // One purchase range per search, so the old leaf is replaced.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till datum då postenhet skapades i till trädet (GUI-komponenten).
     */
    void addCreationDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromCreationDate + "--" + toCreationDate);

        addCreationDate(index, paramTypeStr, valueStr);
    }

    /**
     * Lägger till datum då postenhet skapades i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addCreationDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Creation dates are cut as four-character years, the same way as publish years:
        // "2001--2005" gives "2001" and "2005".
        if (fromCreationDate == null && toCreationDate == null) {
            fromCreationDate = valueStr.substring(0, 4);
            toCreationDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(creationDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            creationDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = creationDateNode;
            rootNode.add(creationDateNode);
        }
        // The previous creation range is removed before the new leaf goes in.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }

    /**
     * Lägger till datum då postenhet modifierades till trädet (GUI-komponenten).
     */
    void addModificationDate() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (fromModificationDate + "--" + toModificationDate);

        addModificationDate(index, paramTypeStr, valueStr);
    }


    /**
     * Lägger till datum då postenhet modifierades i till trädet (GUI-komponenten).
     *
     * @param index        valda parametertypens index
     * @param paramTypeStr valda parametertypens namn
     * @param valueStr     valda argumentet
     */
    void addModificationDate(int index, String paramTypeStr, String valueStr) {
        DefaultMutableTreeNode parent = null;

        // Modification ranges are cut at 0 to 3 and 6 to 9 and only set when both bounds are still
        // null.
        if (fromModificationDate == null && toModificationDate == null) {
            fromModificationDate = valueStr.substring(0, 4);
            toModificationDate = valueStr.substring(6, 10);
        }

        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(modificationDateNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            modificationDateNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = modificationDateNode;
            rootNode.add(modificationDateNode);
        }
        // Only one modification range is kept under the category.
        parent.removeAllChildren();

        addLeaf(valueStr, parent);
    }


    /**
     * Lägger till en åldersgrupp i trädet.
     */
    void addAgeNode(int index, String paramTypeStr, String valueStr) {
        boolean exists = false;
        DefaultMutableTreeNode parent = null;

        // The age group key is found through its display name in ageGroupOrdTab, so the value must
        // match a name in that table.
        String code = ageGroupOrdTab.getKey(valueStr);

        if (paramTypesList.contains(index)) {
            // förälderkategorin finns, bifoga bara valuInt till ageOrdList
            int value = rootNode.getIndex(ageNode);

            // A repeated age group adds no leaf. ageOrdList uses the code as both key and value.
            if (ageOrdList.contains(code)) {
                exists = true;
            } else {
                ageOrdList.put(code, code);
                parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
            }
        } else {
            // bifoga kategorin i paramTypesList, skapa noden och bifoga valuInt till ageOrdList
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            ageNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = ageNode;
            rootNode.add(ageNode);

            // This runs only when the age category is first created, and it starts a new list for
            // it.
            ageOrdList = new OrderedTable<>();
            ageOrdList.put(code, code);
        }

        if (!exists) {
            addLeaf(valueStr, parent);
        }
    }

    /**
     * Lägger till eller ersätter placeringskoden i trädet.
     */
    private void addDevLocationMarc(int index, String paramTypeStr, String valueStr) {
        boolean exists = false;
        DefaultMutableTreeNode parent;

        String code = valueStr;

        // A location mark category holds one value only. When the category exists, its leaf is
        // replaced instead of a second one being added.
        if (paramTypesList.contains(index)) {
            int value = rootNode.getIndex(devLocationMarcNode);
            parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

            exists = true; // replace devLocationMarc value
        } else {
            int size = paramTypesList.size();
            paramTypesList.add(size, index);

            devLocationMarcNode = new DefaultMutableTreeNode(paramTypeStr);
            parent = devLocationMarcNode;
            rootNode.add(devLocationMarcNode);
        }

        if (exists) {
            parent.removeAllChildren();
        }
        // The field always keeps the last value given, also when it is replacing an earlier one.
        devLocationMarc = valueStr;

        addLeaf(valueStr, parent);
    }


    /**
     * Lägger till de på söksida valda paramTyper och valueArg som nod i trädet,
     * eller öppnar dialogen för att ange värdet, och uppdaterar sedan aktuell flik.
     */
    void addButtonAction() {
        int index = paramChoice.getSelectedKey();
        String paramTypeStr = paramChoice.getSelectedValue();
        String valueStr = (String) valueChoice.getSelectedItem();
        createRootNode();

        // Each parameter key sends the value to its own handler. Keys 24, 26 and 36 read the id
        // from deptICNTab at the selected row, 35 from branchOrdTab, 27 from mediaTypeICNTab. This
        // assumes valueChoice lists its items in the same order as the table it was filled from.
        if (paramChoice.getSelectedKey() == 27) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = mediaTypeICNTab.getIdAt(vIndex);
            addMediaNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 34) {
            CaLitCatCon caLitCatCon = caLitCategoryOrdTab.getAt(valueChoice.getSelectedIndex());
            int id = caLitCatCon.caLitCatIdInt;
            addLitCatNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 33) {
            CatalogTypeCon catalogType = caCatTypeOrdTab.getAt(valueChoice.getSelectedIndex());
            int id = catalogType.catalogTypeIdint;
            addCatTypeNode(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 28) {
            addLangNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 31) {
            addPublTypeNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 25) {
            addLocationNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 29) {
            addAgeNode(index, paramTypeStr, valueStr);
        } else if (paramChoice.getSelectedKey() == 24) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addOrgId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 36) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addAvailId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 26) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = deptICNTab.getIdAt(vIndex);
            addStockOrgId(index, paramTypeStr, valueStr, id);
        } else if (paramChoice.getSelectedKey() == 35) {
            int vIndex = valueChoice.getSelectedIndex();
            int id = branchOrdTab.getKeyAt(vIndex);
            addSortUnitId(index, paramTypeStr, valueStr, id);

        } else if (paramChoice.getSelectedKey() == 30) {
            displayDateDlg(true);
        } else if (paramChoice.getSelectedKey() == 37) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 38) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 39) {
            displayDateDlg(false);
        } else if (paramChoice.getSelectedKey() == 40) {
            displayDevLocationMarcDlg();
        } else if (paramChoice.getSelectedKey() == 41) {
            displayExPerTitleDlg(true);
        } else if (paramChoice.getSelectedKey() == 42) {
            displayExPerTitleDlg(false);
        }
        setWaitCursor();

        // Both flags are cleared before any reload, so a failed reload leaves them false and the
        // tab is fetched again on its next visit.
        beenToTabStock = false;
        beenToTabStockSum = false;

        // Tabs 4 and 5 show results built from the tree. They are reloaded right away when
        // visible; otherwise the cleared flags make them reload when next opened.
        if (searchTabPnl.getSelectedIndex() == TAB_STOCK) {
            try {
                setStockList(null);
                setNoOfRes();

                beenToTabStock = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (searchTabPnl.getSelectedIndex() == TAB_STOCK_SUM) {
            try {
                setTotStockList(null);
                setNoOfRes();

                beenToTabStockSum = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();

        // Save is only possible for a setting group that is already stored. Save-as is always
        // possible once something has been added.
        saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
        saveAsBtn.setEnabled(true);

        treeIsModify = true;
    }


    /**
     * Adds the user selected paramtype and value to the tree, the tree is modified
     * and updated.
     *
     * @param valueStr the value that should be added to the tree
     * @param parent   the parent node in the tree
     */
    private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {
        DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
        parent.add(child);

        // The model is rebuilt around rootNode after every insert, so the JTree shows the new
        // child without separate change events.
        treeModel = new DefaultTreeModel(rootNode);
        settingsTree.setModel(treeModel);

        // The row count grows as rows are expanded, so this loop uses the count taken before
        // expansion and expandTree does the rest.
        int rows = settingsTree.getRowCount();

        for (int i = 0; i <= rows; i++) {
            settingsTree.expandRow(i);
        }
        expandTree();
    }


    /**
     * Creates a new root node in the tree with the name and userObject rootNodeName.
     */
    private void createRootNode() {
        // The root is created only once. Later calls just reset its label to rootNodeName, which
        // removeButtonAction sets to null when the whole tree is cleared.
        if (rootNode == null) {
            if (rootNodeName == null) {
                // The root label comes from the "root_node" resource string the first time it is
                // needed.
                rootNodeName = getString("root_node");
            }

            rootNode = new DefaultMutableTreeNode(rootNodeName);

            treeModel = new DefaultTreeModel(rootNode);
            settingsTree.setModel(treeModel);
        } else {
            rootNode.setUserObject(rootNodeName);
        }
    }


    /**
     * Removes the selected value in the tree. At last the tree is modified and updated.
     * Removes poster or category with or without sub data
     */
    public void removeButtonAction() {
        // Nothing is removed when no node is selected, but the open result tab is still reloaded
        // below.
        if (settingsTree.getSelectionCount() != 0) {
            boolean hasChildren = false;

            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)
                    settingsTree.getLastSelectedPathComponent();

            // Selecting a category removes all its values first. The root is handled separately as
            // "clear all".
            if (selectedNode.getChildCount() != 0 && selectedNode != rootNode) // do if not complete tree (handled below)
            {
                selectedNode.removeAllChildren();
                hasChildren = true;
            }
            if (selectedNode != rootNode) // if not complete tree
            {
                // The stored search values are updated before the node is detached, while
                // selectedNode still has its parent and place in the tree.
                removeValueFromCollection(selectedNode, hasChildren);

                boolean removeCategory = canRemoveCategory(selectedNode);
                // When a leaf is the last value in its category, the category node is removed
                // along with it.
                if (removeCategory && !hasChildren) {
                    DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode.getParent();
                    treeModel.removeNodeFromParent(parent);
                } else {
                    treeModel.removeNodeFromParent(selectedNode);
                }
                // With no categories left there is nothing to delete, so the delete button is
                // disabled.
                if (rootNode.getChildCount() == 0) {
                    delBtn.setEnabled(false);
                }
                saveBtn.setEnabled(searchParam.getCurrSettingGroupId() != null);
                saveAsBtn.setEnabled(true);

                treeIsModify = true;
            } else {
                // entire tree
                rootNodeName = null;
                settingsTree.setModel(null);
                clearTree();

                saveBtn.setEnabled(false);
                saveAsBtn.setEnabled(false);

                // A cleared tree has nothing to save, so it no longer counts as modified.
                treeIsModify = false;
            }
        }
        setWaitCursor();

        // Removing a value changes the search, so the stock tabs have to be reloaded just as after
        // an add.
        beenToTabStock = false;
        beenToTabStockSum = false;

        if (searchTabPnl.getSelectedIndex() == TAB_STOCK) {
            try {
                setStockList(null);
                setNoOfRes();

                beenToTabStock = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        } else if (searchTabPnl.getSelectedIndex() == TAB_STOCK_SUM) {
            try {
                setTotStockList(null);
                setNoOfRes();

                beenToTabStockSum = true;
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            } catch (Exception e) {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();
    }


	/**
	 * Starts a background facet fetch for the current query and fills the facet tables when it
	 * finishes. It returns without doing anything when every facet is hidden or no CCL query has
	 * been run yet.
	 */
	private void getAndFillFacetData() throws SQLException {
		if (!showMediaTypeFacet && !showPublYearFacet && !showLanguageFacet &&
			!showAuthorFacet && !showLocMarcFacet) return;

		if (CclQuery == null) return;
		
		// A worker that is still running is cancelled before a new one starts, so only the most
		// recent query's result is written to the tables. Its done() still runs and clears
		// facetWorker, which can happen after the new worker has already been assigned.
		if (facetWorker != null) {
            SwingWorker<Object, Object> tmp = facetWorker;
            tmp.cancel(true);
		}
				
		facetWorker = new SwingWorker<Object, Object>() {
			DBConn facetDBConn = null;
			
			@Override
			protected Object doInBackground() throws Exception {			
				facetBusyPnl.setText(getString("txt_working"));
				facetBusyPnl.start(false);
				facetBusyPnl.setVisible(true);
				// Each worker opens its own DBConn, so the facet query does not share the frame's
				// main connection while the event thread keeps using it.
				facetDBConn = new DBConn(this);
				try{
					// If this constructor throws, searchFacet keeps whatever value it had before,
					// or stays null on the first run, and the getFacets call below then uses it.
					searchFacet = new CaSearch(facetDBConn);
				}
				catch(SQLException re){
					
				}
				// The null and 0 arguments and hitListArray are passed exactly as they stand. The
				// flags choose which facet groups are computed, and they are the same flags that
				// done() checks before reading the result.
				facetsCon = searchFacet.getFacets(CclQuery, null, 0, 
						hitListArray, showMediaTypeFacet, showPublYearFacet, showLanguageFacet, showAuthorFacet, showLocMarcFacet);
		        // The connection is closed only when getFacets returns normally. An exception from
		        // getFacets skips this close.
		        facetDBConn.close();
		        return null;
			}
			
			@Override
			protected void done() {
				// A cancelled worker leaves the tables and the busy panel untouched, so the worker
				// that replaced it owns both.
				if (!isCancelled()) {
					if (showMediaTypeFacet) {
						// Each table is cleared before its model gets new data, so rows from the
						// previous query do not stay next to the new ones.
						facetMediaTypeTable.clear();
						facetMediaTypeTableModel.setData(facetsCon.getMediaTypeFacets());
					}
					if (showPublYearFacet) {
						facetPublYearTable.clear();
						facetPublYearTableModel.setData(facetsCon.getPublYearFacets());
					}
					if (showLanguageFacet) {
						facetLanguageTable.clear();
						facetLanguageTableModel.setData(facetsCon.getLanguageFacets());					
					}
					if (showAuthorFacet) {
						facetAuthorTable.clear();
						facetAuthorTableModel.setData(facetsCon.getAuthorFacets());					
					}
					if (showLocMarcFacet) {
						facetLocMarcTable.clear();
						facetLocMarcTableModel.setData(facetsCon.getLocMarcFacets());					
					}
				  
					facetBusyPnl.setText("");
					facetBusyPnl.stop();
					facetBusyPnl.setVisible(false);
				}
				// These two lines run even after a cancel, so showLastFacets becomes true
				// whichever way the worker ended.
				showLastFacets = true;
				facetWorker = null;
			}
	 	};
	
		facetWorker.execute();

	}
	

		/**
		 * Returns true when the node has no siblings or has children of its own. In either case
		 * the whole category, rather than a single value, has to be removed.
		 */
		private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode) {
			boolean removeCategory = false;
			if (selectedNode.getSiblingCount() == 1) {
				removeCategory = true;
			}
			else if (selectedNode.getChildCount() > 0) {
				removeCategory = true;
			}
			return removeCategory;
		}

		/**
		 * Removes values from the collections, depending on the node type. <br>
		 * @param node - the node in the tree  
		 * @param hasChildren - true if the node has children 
		 */		
		public void removeValueFromCollection(DefaultMutableTreeNode node, boolean hasChildren){
			boolean hasSiblings = true;
			boolean removeFromParam = false;

			// getSiblingCount counts the node itself, so 1 means it is the only child of its
			// parent.
			if (node.getSiblingCount() == 1) {
				hasSiblings = false;
			}
			if (node == mediaNode || node.getParent() == mediaNode) {
				if (!hasChildren && hasSiblings) {
			    	int key = mediaTypeICNTab.getIdByName(node.toString()).intValue();
			    	mediaTypeOrdList.remove(key);
				}
				else {
					mediaTypeOrdList = null;
					removeFromParam = true;
				}
			}
			else if (node == locNode || node.getParent() == locNode) {
				if (!hasChildren && hasSiblings) {
			    	int id = locICNTab.getIdByName(node.toString()).intValue();
			    	locOrdTable.remove(id);
				}
				else {
					locOrdTable = null;
					removeFromParam = true;
				}
			}
			else if (node == orgNode || node.getParent() == orgNode) {
				// Top-level org and avail nodes stand for two tables at once, org and prem, so
				// both are cleared together.
				if (node.getParent() == rootNode) {
					orgOrdTable = null;
					premOrdTable = null;
					removeFromParam = true;
				}
				else {
					// The node text is turned into a dept id through codeTab. The dept's name,
					// "org" or "prem", then decides which of the two tables holds that id.
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					String codeFromdept = deptICNTab.getNameById(id);
					if (!hasChildren && hasSiblings) {
						if (codeFromdept.equals("org"))	orgOrdTable.remove(id);
						else if (codeFromdept.equals("prem")) premOrdTable.remove(id);
					}
					else {
						if (codeFromdept.equals("org"))	orgOrdTable = null;
						else if (codeFromdept.equals("prem")) premOrdTable = null;
						removeFromParam = true;
					}
				} 
			}
			else if (node == availNode || node.getParent() == availNode) {
				if (node.getParent() == rootNode) {
					availOrgTable = null;
					availPremTable = null;
					removeFromParam = true;
				}
				else {
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					String codeFromdept = deptICNTab.getNameById(id);
					if (!hasChildren && hasSiblings) {
						if (codeFromdept.equals("org"))	availOrgTable.remove(id);
						else if (codeFromdept.equals("prem")) availPremTable.remove(id);
					}
					else {
						if (codeFromdept.equals("org"))	availOrgTable = null;
						else if (codeFromdept.equals("prem")) availPremTable = null;
						removeFromParam = true;
					}	
				} 

			}
			
			else if (node == stockOrgNode || node.getParent() == stockOrgNode) {
				if (node.getParent() == rootNode) {
					stockOrgOrdTable = null;
					removeFromParam = true;
				}	
				else {
					int id = deptICNTab.getIdByCode(codeTab.getKey(node.toString())).intValue();
					if (!hasChildren && hasSiblings) {
						stockOrgOrdTable.remove(id);
					}
					else {
						stockOrgOrdTable = null;
						removeFromParam = true;
					}
				}
			}
			else if (node == sortUnitNode || node.getParent() == sortUnitNode) {
				if (node.getParent() == rootNode) {
					sortUnitOrdTable = null;
					removeFromParam = true;
				}	
				else {
					// Sort-unit children are looked up by their text in branchOrdTab, not through
					// deptICNTab.
					int id = branchOrdTab.getKey(node.toString()).intValue();
					if (!hasChildren && hasSiblings) {
						sortUnitOrdTable.remove(id);
					}
					else {
						sortUnitOrdTable = null;
						removeFromParam = true;
					}
				}
			}
			else if (node == langNode || node.getParent() == langNode) {
		    	if (!hasChildren && hasSiblings) {
		    		// j follows the position in the names() enumeration so that getCodeAt(j)
		    		// returns the code at the same index. This depends on names() and the code
		    		// list being in the same order.
		    		int j=0;
		    		for (Enumeration <String> enu = langICNTab.names(); enu.hasMoreElements();) {
		    			if  (enu.nextElement().equals(node.toString())) {
		    				String key = langICNTab.getCodeAt(j); 
		    				langOrdList.remove(key);
		    			}
		    			j++;
	    			}
		    	}		    		
	    		else {
	    			langOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == ageNode || node.getParent() == ageNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String key = ageGroupOrdTab.getKey(node.toString()); 
		    		ageOrdList.remove(key);
		    	}		    		
	    		else {
	    			ageOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == publTypeNode || node.getParent() == publTypeNode) {
		    	if (!hasChildren && hasSiblings) {
		    		Integer id = publTypeICNTab.getIdByName(node.toString());
		    		publTypeOrdList.remove(id);
		    	}		    		
	    		else {
	    			publTypeOrdList = null;
		    		removeFromParam = true;
		    	}
		    }
			else if (node == catTypeNode || node.getParent() == catTypeNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String value = node.toString();				    		
		    		Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
		    		boolean found = false; 
		    		// The loop stops at the first entry whose name matches, so only one entry is
		    		// removed even if several share that name.
		    		while (iter.hasNext() && !found) {
		    			CatalogTypeCon catalogTypeCon = iter.next();
		    			if (catalogTypeCon.nameStr.equals(value)) {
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
		    }
			else if (node == litCatNode || node.getParent() == litCatNode) {
		    	if (!hasChildren && hasSiblings) {
		    		String value = node.toString();				    		
		    		Iterator<CaLitCatCon> iter = litCatContainer.getValues();
		    		boolean found = false; 
		    		while (iter.hasNext() && !found) {
		    			CaLitCatCon caLitCatCon = iter.next();
		    			if (caLitCatCon.nameStr.equals(value)) {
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
		    }
			else if (node == publishDateNode || node.getParent() == publishDateNode) {
				removeFromParam = true;
				toPublishDate = null;
				fromPublishDate= null;
			}
			else if (node == purchasesDateNode || node.getParent() == purchasesDateNode) {
				removeFromParam = true;
				toPurchasesDate = null;
				fromPurchasesDate= null;
			}
			else if (node == creationDateNode || node.getParent() == creationDateNode) {
				removeFromParam = true;
				toCreationDate = null;
				fromCreationDate= null;
			}
			else if (node == modificationDateNode || node.getParent() == modificationDateNode) {
				removeFromParam = true;
				toModificationDate = null;
				fromModificationDate= null;
			}
			else if (node == devLocationMarcNode || node.getParent() == devLocationMarcNode) {
				removeFromParam = true;
				devLocationMarc = null;
			}
			else if (node == noOfAvilExNode || node.getParent() == noOfAvilExNode) {
				removeFromParam = true;
				noOfAvilEx = null;
			}
			else if (node == noOfExNode || node.getParent() == noOfExNode) {
				removeFromParam = true;
				noOfEx = null;
			}
			
			if (removeFromParam) {
				int index = findParameterIndexTypeByNode(node, hasChildren);
		    	// The key is boxed on purpose. ArrayList.remove(Integer) removes the matching
		    	// element, while remove(int) would remove by position.
		    	Integer key = new Integer(index);
		    	paramTypesList.remove(key);
			}
			
		}
		
		/**
		 * Finds the parameter type id for a node. A leaf is identified by its parent's text and a
		 * category by its own text. It returns 0 when no parameter type has that name.
		 */
		private int findParameterIndexTypeByNode(DefaultMutableTreeNode node, boolean hasChildren) {
			String name = null;
			if (!hasChildren) {
				TreeNode parent = node.getParent();
				name = parent.toString();
			}
			else {
				name = node.toString();
			}
			int index = 0;
			boolean found = false;
			Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
			while (it.hasNext() && !found) {
				CaAdvSearchParamCon c = it.next();
				if (c.nameStr.equals(name)) {
					index = c.syExpSettingIdInt;
					found = true;
					break;
				}
			}
			return index;
		}
		
		/**
		 * Clears the tree.
		 */
		public void clearTree() {
			rootNode = null;
			mediaNode = null;
			locNode = null;
			orgNode = null;
			availNode = null;
			stockOrgNode = null;
			sortUnitNode = null;
			langNode = null;
			ageNode = null;
			publTypeNode = null;
			catTypeNode = null;
			litCatNode = null;
			publishDateNode = null;
			purchasesDateNode = null;
			creationDateNode = null;
			modificationDateNode = null;
			devLocationMarcNode = null;
			noOfAvilExNode = null;
			noOfExNode = null;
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
			sortUnitOrdTable = null;
			stockOrgOrdTable = null;
			locOrdTable = null;
			mediaTypeOrdList = null;
			langOrdList = null;
			ageOrdList = null;
			publTypeOrdList = null;
			devLocationMarc = null;
			noOfAvilEx = null;
			noOfEx = null;
			paramTypesList.clear();
		}
		
		/**
		 * Expands the entire tree.
		 */
		public void expandTree() {			
			expandEntireTree((DefaultMutableTreeNode)treeModel.getRoot());
		}

		/**
		 * Expands nodes depth-first, parent before children. A child's path can only be expanded
		 * once its ancestors are.
		 */
		private void expandEntireTree(TreeNode tNode) {
			TreePath tp = new TreePath(((DefaultMutableTreeNode)tNode).getPath());               
			settingsTree.expandPath(tp);
			for (int i = 0;  i < tNode.getChildCount(); i++) {
				expandEntireTree(tNode.getChildAt(i));
			}
		}
		
		
		private TreeSelectionListener treeNodeListener = new TreeSelectionListener() {
	    	    public void valueChanged(TreeSelectionEvent e) {
	    	    	// The delete button is enabled whenever at least one node is selected.
	    	    	if (settingsTree.getSelectionCount() > 0) {
	    	    		delBtn.setEnabled(true);
	    	    	}
	    	    	else {
	    	    		delBtn.setEnabled(false);
	    	    	}
	    	    	
	    	    	// Only tabs 4 and 5 show a stock list. Tab 4 uses setStockList and tab 5 uses
	    	    	// setTotStockList. The list is refreshed only when a single sort-unit child is
	    	    	// selected, because its user object is cast to String and used as the key.
	    	    	if (settingsTree.getSelectionCount() == 1 && (searchTabPnl.getSelectedIndex() == TAB_STOCK || searchTabPnl.getSelectedIndex() == TAB_STOCK_SUM)) {
	    	    		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) settingsTree.getLastSelectedPathComponent();
	    	    		if (selectedNode.getParent() == sortUnitNode) {
	    	    			try {
	    	    				if (searchTabPnl.getSelectedIndex() == TAB_STOCK)
	    	    					setStockList((String) selectedNode.getUserObject());
	    	    				else
	    	    					setTotStockList((String) selectedNode.getUserObject()); 
	    	    			}
	    	    			catch(Exception sE) {displayExceptionDlg(sE);}
	    	    		}
	    	    	}	    	    	
	    	    }
		}; 
		

	public CaCatRec getCatRec() {
		return catRec;
	}

	public CataloguingRecordFrame getCataloguingRecordFrame() {
		return catRecordFrame;
	}

	public QuickCataloguingFrame getQuickCataloguingFrame() {
		return qCatRecordFrame;
	}

	public IllOrderFrame getIllOrderFrame() {
		return illOrderFrame;
	}

	public OrderedTable<Integer, CaFormCon> getFormatOrdTab() {
		return formatOrdTab;
	}

	public boolean isQuickCatalogingAllowed() {
		return isQuickCatalogingAllowed;
	}

	public boolean isCatalogingAllowed() {
		return isCatalogingAllowed;
	}

	public boolean isIllOrderAllowed() {
		return isIllOrderAllowed;
	}
	
	/**
	 * Resets the SRU search panel by clicking its clear button, then fills its database choice
	 * again.
	 */
	public void reloadcaExternalDBData(){
		sruSearchPnl.clearBtn.doClick();
		sruSearchPnl.fillDBChoice();			
	}		
}
