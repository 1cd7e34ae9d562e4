/*
 * Implements the acquisitions window, which has three tabs. The search tab queries purchase
 * records through AcSearch and shows the holdings of the selected title. The order tab lists a
 * purchase's supplier articles in the middle table and its order rows per organisation in the
 * bottom table. The detail tab shows one order row read-only. Selection flows downward: a single
 * selected hit sets activePurchaseId, a middle row sets activePurchaseDetailId and a bottom row
 * sets activePurchaseInfoId, and the tab listener reloads each level from the database. Edits go
 * through dialogs that answer in dlgCallback and write through the shared DBConn. The frame then
 * stays unsaved until OK or Save commits, or a No answer rolls back. Searches run in SwingWorkers
 * that fetch hits in batches, and every access to Swing components is routed to the event thread
 * through runOnEdt.
 */
package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ac.AcArrRegCon;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcPurchaseList;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaCopy;
import se.obteza.humlan.database.ca.CaCopyCollectionCon;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.util.OrderedTable;
import java.awt.Color;
import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import javax.swing.ImageIcon;
import java.util.Iterator;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.MOrderSearchParamCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatalogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.exceptions.BTJBrowserException;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.ac.AcPurchaseRec;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.langindep.ExLangParams;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import java.util.Date;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.database.sy.SyUserCon;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BooleanDotTableCellRenderer;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.sy.FormatCon;

/**
 * The frame is also a DropTargetListener. The constructor registers it as the drop target of
 * priceInfoBtn, so dropping a vector of shopping basket rows on that button sends a price inquiry
 * for those purchases through drop() and createAndSendPriceInquiry.
 */
public class OrderFrame extends BookitJFrame implements DropTargetListener
{
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger           (OrderFrame.class);

	/**
	 * The database accessors below are all created on the shared dbConn in initDBConn. They are
	 * created again when a search worker is cancelled, and close sets several of them back to
	 * null.
	 */
	AcDelivery           acDelivery            =   null ;
	/** AC Purchase list accessor */
	AcPurchaseList       acPurchaseList        =   null ;
	/** AC Purchase accessor */
	AcPurchase           acPurchase            =   null ;
	/** AC Purchase Detail (title) accessor */
	AcPurchaseDetail     acPurchaseDetail      =   null ;
	/** AC Purchase Info (perannons)  accessor */
	AcPurchaseInfo       acPurchaseInfo        =   null ;
	/** AC Search accessor */
	AcSearch             acSearch              =   null ;
	/** GE Currency table accessor */
	GeCurrency           geCurrency            =   null ;
	/** SY Order type accessor */
	SyOrderType          syOrderType           =   null ;
	/** AC Restricted accessor */
	AcRestricted         acRestricted          =   null ;
	/** AC Order accessor */
	AcOrder         	acOrder              =   null;
	/** CA Form accessor */
	CaForm          	caForm	            =   null;
    /** AdvSearch entry */
    NewTitleDialog.Entry advSearchEntry		   =   null	;
	/** AC Supplier accessor */
	AcSupplier           acSupplier          =   null ;
	/** CA Supplier accessor */
	CaSupplier           caSupplier         =   null ;
	/** CA Copy accessor */
	CaCopy               caCopy                 =   null ; 
	/** AC Status Closed accessor */
	AcStatusClosed       acStatusClosed         =   null ;
	/** LA External Lang Forms accessor */
	ExternalLangForms    externalLangForms      =   null ;
	/** GE Address Connection accessor */
	GeAddrConn 		     geAddrConn		        =   null;   
	/** SY Format marc accessor */
	SyFormatMarc		 syFormatMarc		    =   null;
	/**
	 * Set once by initBTJOnce from the module check. When true, the bottom table gets an eleventh
	 * column for the floating flag, with its own width, dot renderer and header tooltip, so the
	 * flag must be known before initTexts sizes bottomHeaders and before createTables builds the
	 * bottom table.
	 */
	private boolean      MODULE_FLOATING_LOC	         =   false;
	
	/**
	 * Only read in canClose and cleared in killChild. While it is non-null, its own canClose alone
	 * decides whether this frame may close.
	 */
	AdvSearchFrame advSearchFrame 			= 	null;
	/**
	 * The latest cancellation mail window opened by createCancelOrderMail. It is kept in a field
	 * so the toFront call queued with invokeLater can still reach it.
	 */
	private SendEmailJFrame 	sendEmailFrame		=	null;
	/** Order parameters dialog */
	OrderParamDialog		orderParamDialog 			=	null;
	/** Neg exp dialog */
	NegExpDialog negExpDialog			=	null;
    /** New Title dialog*/
    NewTitleDialog newTitleDialog               =   null ;  //Holds the dialog.
	/** Purchase Detail Dialog*/
	PurchaseDetailDialog purchaseDetailDialog  			=	null;
                                  
    /**
     * Order suppliers keyed by id, loaded once by setInitialSearchState. Item i+1 of
     * supplierChoice is the entry at position i here, because item 0 is the no-choice entry;
     * do_search and getListData subtract one from the combo index for that reason.
     */
    private OrderedTable                        < Integer        , AcSupplierCon         > acSupplierOrdTab = null;
    /**
     * CA suppliers loaded once in setInitialDetailState. orderTabShown scans them for the
     * description that matches a purchase's caSupplierId, and the new title dialog receives the
     * whole table.
     */
    private OrderedTable                        < Integer        , CaSupplierCon         > caSupplierOrdTab = null;
    /** List name for supplier */
    private OrderedTable                        < Integer        , String                > listVector 		= null;
    /**
     * Currencies loaded once in setInitialDetailState and handed to the new title dialog and the
     * purchase detail dialog when those are created.
     */
    private Vector                              < GeCurrency.Entry                       > currencyVector = null;    
    /**
     * Reloaded from syOrderType each time a middle row is selected. fetchOrderTypeId searches it
     * by name, and AddUpdateOrderDialog receives it when created.
     */
    private Vector                              < SyOrderType.Entry                      > orderTypeVector  =   null ;
    /** Allowed organisations for user */
    private Vector                              < AcRestricted.OrgEntry               >    allowedOrgsVector   =   null;
    /** Allowed accounts for user */
    private Vector                      		< AcRestricted.AccountEntry            >    allowedAccountsVector   =   null;
    /**
     * Closed-status names with their ids, loaded once. fetchStatusId maps a row's status text to
     * its id here and returns 0 when no name matches.
     */
    private Vector                              < AcStatusClosed.Entry                  > statusClosedVector   = null;
    /** Allowed locations for user */
    private Vector                              < AcRestricted.LocalEntry                   > locationVector = null ;         
    /**
     * Catalogue ids, codes and names for the title whose properties were last requested; only the
     * first code is formatted and shown.
     */
    private IdCodeNameTable                     < Integer        , String        , String > catIdTable       = null;
    /** Extendend location table management. */
    private IdCodeNameTable                     < Integer        , String        , String > locICNTab;
    /**
     * All circulation categories from GlobalInfo. The bottom model turns a row's cat_id into the
     * category name shown in its column through this table.
     */
    private OrderedTable                        < Integer        , String                > circCatOrdTab;
    /**
     * Status keys 1 to 8 mapped to their localised texts by fillStatusCmbBx. Item i+1 of
     * searchStatusChoice corresponds to position i here.
     */
    private OrderedTable                        < Integer        , String                > statusOrdTab = null;
                    
    /**
     * Sender and reply-to addresses for cancellation mails, fetched when the first mail is built
     * and reused for later ones.
     */
    private GeAddrEmailCon emailAddresses;

    /** Saved State */
    private boolean         savedState 			= 	false;
    /**
     * Raised while listChoice is refilled during a fetch-more step, so the item events caused by
     * removeItemAt, addItem and setSelectedIndex do not re-enter listChoice_ItemStateChanged.
     */
    private boolean         disableListChoiceItemStateChanged  =   false ;
    /** Session data*/
    private SessionUtilsDb          sessionUtilsDb;
    /** Session id*/
    private int             sessionId;
    String currencyId = null;
	/** Warning string for window closing handling. It is used at canClose
	 * if saving is necessary.
	 */
	private String saveTxtStr = null;
	/**
	 * Message shown when a search worker finishes with an empty first batch.
	 */
	private String noHitsStr = null;
	/**
	 * Localised text of the extra list entry that stands for loading further lists.
	 * getAllForSupplier receives it, and the list handlers compare the selected item and the last
	 * listVector value against it.
	 */
	private String txtFetchMore =null;
	/**
	 * The status texts are static, so all OrderFrame instances share the values set by the latest
	 * initTexts. fillStatusCmbBx reads them to build statusOrdTab.
	 */
	private static String txt_new = null;
	private static String txt_planned = null;
	private static String txt_ordered = null;
	private static String txt_order_delivered = null;
	private static String txt_order_canceled = null;
	private static String txt_order_out_of_stock = null;
	private static String txt_neg_exp = null;
	private static String txt_no_title_no = null;
    /**
     * True once the last batch of the current search has been loaded, or while no search is
     * active. addToSearchList returns at once while it is set, and the end-of-list handler then
     * fetches nothing.
     */
    boolean searchDone              =   true ;
    /**
     * Raised while the hit list is being cleared or filled, so scroll events caused by that change
     * do not start another batch fetch.
     */
    boolean disableEndlistner   =   false ;
    boolean orgChanged              =   false ;
    /**
     * Tab indices in the order initLayout adds the tabs; the keyboard handler, getNrOfPages, print
     * and the tab change handler all switch on these values.
     */
    private static final int  SEARCH_OVERVIEW_TAB      = 0;
    private static final int    ORDER_TAB            =   1;
    private static final int    DETAIL_TAB           =   2;
    private static final int NO_OF_TAB       =   3;

    private static final int   SEARCH_TITLE_NO_MISSING_COL = 0;
    private static final int   SEARCH_ARTICLE_NO_COL = 1; 
    private static final int   SEARCH_AUTHOR_COL = 2;
    private static final int   SEARCH_TITLE_COL = 3 ;
    private static final int   SEARCH_LOC_MARC_COL = 4 ;
    private static final int   SEARCH_NO_COPIES_COL = 5 ;
    private static final int   SEARCH_NO_EX_COL = 6 ;
    private static final int   SEARCH_NO_PLANNED_COL = 7;
    private static final int   SEARCH_NO_BOOKINGS = 8;
    private static final int   SEARCH_NOT_ORDERED_COL = 9;
    private static final int SEARCH_NO_OF_COL = 10 ;
    
    private static final int COLLECTION_TITLE_LABEL = 0;
    private static final int COLLECTION_PREMISES_NAME = 1;
    private static final int COLLECTION_CA_LOC_NAME = 2;
    private static final int COLLECTION_NO_OF_CURRENT_LOAN = 3;
    private static final int COLLECTION_OLD_NO_OF_LOAN = 4;
    private static final int COLLECTION_NO_OF_COL = 5 ;
    
    private static final int  MIDDLE_SUPPLIER              =   0;  
    private static final int MIDDLE_ARTICLE_NO           =   1 ;
    private static final int MIDDLE_BINDING              =   2 ;
    private static final int MIDDLE_PRICE                =   3 ; 
    private static final int MIDDLE_CURRENCY             =   4 ;
    private static final int    MIDDLE_DEL_DATE             =   5 ;
    private static final int MIDDLE_LAST_ORDER_DATE	   = 6;
    private static final int  MIDDLE_NOTE                =   7 ; 
    private static final int  MIDDLE_LIST_NAME            = 8;  
    private static final int MIDDLE_NO_OF_COL      =   9 ;
    
    private static final int      BOTTOM_ORG_NAME          =   0;
    private static final int      BOTTOM_LOCATION          =   1; 
    private static final int     BOTTOM_NO_OF_ORDER        =   2 ;
    private static final int      BOTTOM_ACCOUNT           =   3;
    private static final int      BOTTOM_EST_DEL_DATE      =   4 ;
    private static final int      BOTTOM_STATUS            =   5 ;
    private static final int      BOTTOM_CIRKCAT            =   6 ;
    private static final int      BOTTOM_DEV_MARC          =   7 ;
    private static final int      BOTTOM_DEV_LOANTIME         = 8 ;
    private static final int 	   BOTTOM_PUBLISH_NO  = 9;
    private static final int      BOTTOM_FLOATING          = 10;
    private static final int BOTTOM_NO_OF_COL            =   11 ; 
    
    /**
     * Purchase shown on the order tab. It is set from the selected hit or from a newly inserted
     * title, read by orderTabShown and by the title and rejection dialogs, and reset to 0 whenever
     * the hit selection stops being a single row.
     */
    int activePurchaseId = 0;
    /**
     * Purchase detail of the selected middle row, or 0. updateSearchPlanned uses it to find the
     * hit whose planned count changes, and when it is 0 the title edit falls back to the detail id
     * stored in the selected hit.
     */
    int activePurchaseDetailId = 0;
    /**
     * Order row selected in the bottom table. updatePost writes to this id, and the order
     * parameter callback creates the order for it.
     */
    int activePurchaseInfoId = 0;
    
    private static final int ARR_REG_DATE         = 0;
    private static final int  ARR_REG_APPROVED       = 1;
    private static final int ARR_REG_NO_OF_COL  = 2;
    
    private static final int  BTJLINK = 1;
    private static final int  EMAIL = 2;
    private static final int  LETTER = 3;
    
    /**
     * Number of list pages requested from acPurchaseList for the current supplier. It is reset to
     * 1 on a supplier change and incremented each time more lists are fetched.
     */
    int timeGettingList ;
    /**
     * Set by setPurchaseItem. Once it is non-null, fetchCollectionInformation reads the title from
     * advSearchEntry instead of the selected hit.
     */
    Integer externCaCatalogId = null;
    
    SymItem                 saveSymItem;
    BookitJFrame.SymFocus          saveSymFocus;
    SymPropertyRequested savelSymPropertyRequested;
    
    /**
     * Position in acSupplierOrdTab of a proposed new supplier, or -1. bottomAddBtn_ActionPerformed
     * asks about a supplier change only while it is set, and canClose resets it after a rollback.
     */
    int newSupplierindex = -1;
    /** New currency */
    String newCurrencyStr = null;

    /**
     * Flags used by bottomAddBtn_ActionPerformed and validateSupplier. supplierTypebool mirrors
     * the iso2709 flag of the selected detail's supplier. firstTimebool is cleared once the
     * not-iso2709 message has been shown. canClose resets both when changes are rolled back.
     */
    boolean firstTimebool = true;
    boolean supplierTypebool = false;
    boolean autobool = false;
    boolean noChangeSupplierbool = false;
    /**
     * Distinct account names already added to searchAccountChoice, so an account that exists for
     * several years appears only once in the choice.
     */
    private Vector<String> accountNames = null;
    /**
     * Next hit-list row to print. It is kept between print calls so each page continues where the
     * previous page stopped, and it is reset to 0 by printSpecial and after a tab has finished
     * printing.
     */
    int multiListRow = 0;   
	/**
	 * Position within the selected rows while a selection is being printed.
	 */
	int selectedCounter = 0 ;
	/**
	 * Set when printing of a selection has run out of rows; the next call with a page index above
	 * 0 then answers NO_SUCH_PAGE.
	 */
	boolean eop = false;
	boolean test = true;
    /**
     * Created on first use and then reused. The add and change handlers switch it to the right
     * mode before showing it again.
     */
    private AddUpdateOrderDialog addUpdateOrderDialog = null;
    /** Manager for Auth post. */
    private AuthPostForOrderingFrame authPostForOrderingFrame = null;

    //***************** frame components ***********************
    private String head_hitlist;
    private String head_stock;
    private String head_article_info;

    private String head_order_info;
    private String head_note;
  
    /**
     * Panel for the tabs
     */
    private                     JTabbedPane     tabPanel                = new JTabbedPane();
    // search tab
    private                     JLabel          searchLbl               = new JLabel();
    private                     JLabel          supplierLbl             = new JLabel();
    private                     JLabel          listLbl              =   new JLabel();
    private                     JLabel          searchType1Lbl          = new JLabel();
    private                     JLabel          searchTerm1Lbl          =   new JLabel();
    private                     JLabel          searchType2Lbl          = new JLabel();
    private                     JLabel          searchTerm2Lbl          = new JLabel();
    private                     JLabel          searchType3Lbl          = new JLabel();
    private                     JLabel          searchTerm3Lbl          = new JLabel();

    private                     JComboBox<String>       supplierChoice          =  new JComboBox<String>();
    private                     JComboBox<String>       listChoice              =  new JComboBox<String>();   
    /**
     * Editor component of listChoice. When the user types a list name that is not loaded yet, the
     * typed text is read from here.
     */
    private	JTextField 			listTxtFld	=	(JTextField) listChoice.getEditor().getEditorComponent();                        
    
    private                     JButton         searchBtn               = new DefaultActionButton();
    private                     JButton         resetBtn                =   new DefaultActionButton() ;
    
    
    private                     JLabel          supplierOutLbl          = new JLabel();;
    /**
     * Textfield displaying the old_id of the supplier.
     */
    private                     BookitJTextField         supplierOutTxtFld       = new BookitJTextField();
    private                     JLabel          listOutLbl              = new JLabel(); ;
    /**
     * Textfield displaying the list name of the selected title.
     */
    private                     BookitJTextField         listOutTxtFld           = new BookitJTextField();
    private                     JButton         getAllHitsBtn               = new DefaultActionButton() ;
    private                     JButton         rejectBtn               = new DefaultActionButton() ;
    
    private                     JButton         toggleExpBtn            = new DefaultActionButton() ;
    private                     AddJButton         addTitleBtn = new AddJButton() ;
    private                     EditJButton         modTitleBtn = new EditJButton() ;
    private                     DeleteJButton         removeBtn = new DeleteJButton() ;

    private                     JLabel                  rowNumLbl               =   new JLabel() ;    
    private 	BookitJTextField             rowTxtFld               =   new BookitJTextField() ;    
    
    
    /**
     * Besides the text it shows, this field carries author, title number, title and purchase id,
     * all set in orderTabShown.
     */
    private						TitleInfoTextField	titleInfoTxtFld		=	new TitleInfoTextField();
    private                     JLabel          topTitleNrLbl           = new JLabel();
    private                     BookitJTextField         topTitleNrTxtFld        = new BookitJTextField();
    private                     JLabel          topAuthorLbl            = new JLabel();
    private                     BookitJTextField         topAuthorTxtFld         = new BookitJTextField();
    private                     JLabel          topTitleLbl             = new JLabel();
    private                     BookitJTextField         topTitleTxtFld          = new BookitJTextField();
    private                     JLabel          topSignLbl              = new JLabel();
    private                     BookitJTextField         topSignTxtFld           = new BookitJTextField();
    private                     JLabel          topIsbnLbl              = new JLabel();
    private                     BookitJTextField         topIsbnTxtFld           = new BookitJTextField();   
    private                     JLabel          topCaSupplierLbl       = new JLabel();
    private                     BookitJTextField         topCaSupplierTxtFld     = new BookitJTextField();
    
     private                     JButton         prevBtn                 = new DefaultActionButton() ;
     /** The button made default when the AddUpdateOrderDialog closes. */
     private                     JButton         nextBtn                 = new DefaultActionButton() ;
     private                     JButton         searchAuthPostBtn   = new DefaultActionButton();
     private                     JButton         topRejectBtn        = new DefaultActionButton() ;
    
    private                     AddJButton         middleAddBtn        = new AddJButton() ;
    private                     EditJButton         middleChangeBtn     = new EditJButton() ;
    private                     DeleteJButton         middleRemoveBtn     = new DeleteJButton() ;
    
    private                     JButton         bottomCreatOrderBtn     = new DefaultActionButton() ;
    private                     AddJButton         bottomAddBtn     = new AddJButton() ;
    private                     EditJButton         bottomChangeBtn     = new EditJButton() ;
    private                     DeleteJButton         bottomRemoveBtn     = new DeleteJButton() ;
    private                     JButton         bottomDivideBtn        = new DefaultActionButton() ;
    private                     JButton         bottomPrintBtn         = new DefaultActionButton() ;
    
    
    // detail tab
    private                     JLabel          rowTopTitleNrLbl    =   new JLabel();
    private                     BookitJTextField         rowtopTitleNrTxtFld =   new BookitJTextField()   ;
    private                     JLabel          rowTopAuthorLabel    = new JLabel();
    private                     BookitJTextField         rowtopAuthorTxtFld  = new BookitJTextField();
    private                     JLabel rowTopTitleLabel   = new JLabel();
    private                     BookitJTextField rowtopTitleTxtFld = new BookitJTextField();
    private                     JLabel rowTopSignLabel     =   new JLabel(); 
    private                     BookitJTextField rowtopSignTxtFld   =   new BookitJTextField(); 
    private                     JLabel rowTopIsbnLabel     =   new JLabel(); 
    /** Holds the text for the selected isbn nbr */
    private                     BookitJTextField rowtopIsbnTxtFld   =   new BookitJTextField();
    private                     JLabel rowTopCaSupplierLbl 		= 	new JLabel() ;
    private                     BookitJTextField rowTopCaSupplierTxtFld 		= 	new BookitJTextField() ;
    
    private                     JLabel rowMiddleArticleLabel = new JLabel();
    private                     BookitJTextField rowmiddleArticleTxtFld = new BookitJTextField();
    
    private                     JLabel rowMiddleSupplierLabel  = new JLabel();
    private                     BookitJTextField rowMiddleSupplierTxtFld = new BookitJTextField();
    private                     JLabel rowMiddleListLabel               = new JLabel();
    private                     BookitJTextField rowMiddleListTxtFld    = new BookitJTextField();
         
    private                     JLabel rowMiddlePriceLabel   = new JLabel() ;
    private                     BookitJTextField rowmiddlePriceTxtFld  = new BookitJTextField();
     
    private                     JLabel rowMiddleCurrencyLabel      = new JLabel();
    private                     BookitJTextField rowMiddleCurrencyTxtFld = new BookitJTextField() ;
     
    private                     JLabel rowMiddleBindingLabel    = new JLabel() ;
    private                     BookitJTextField rowMiddleBindingTxtFld   = new BookitJTextField() ;
    
    //left
    private                     JLabel leftOrderNrLabel =   new JLabel(); 
    private                    BookitJTextField leftOrderNrTxtFld          =   new BookitJTextField() ;
    private                     JLabel leftOrderDateLabel  =   new JLabel() ;
    private                     BookitJTextField   leftOrderDateTxtFld =   new BookitJTextField() ;
    private                       JLabel   leftEstDelDateLabel       =   new JLabel() ;        
    private                       BookitJTextField   leftEstDelDateTxtFld        =   new BookitJTextField() ;
    private                       JLabel leftRateLabel   =   new JLabel();
    private                       BookitJTextField  leftRateTxtFld            =   new BookitJTextField();
    private                     JLabel leftOrderTypeLabel = new JLabel() ;
    private                     BookitJTextField   leftOrderTypeTxtFld = new BookitJTextField() ;
    private                       JLabel       leftOrderCountLabel    =   new JLabel() ;
    private                     BookitJTextField leftOrderCountTxtFld    =   new BookitJTextField() ; 
     
    private                     JLabel leftAmountLabel      =   new JLabel();
    private                     BookitJTextField leftAmountTxtFld        = 	new BookitJTextField();
    
    private                     JLabel leftCurrencyLabel    =   new JLabel();
    private                     BookitJTextField leftCurrencyTxtFld       =   new BookitJTextField(); 
    private                		BookitJTextField   leftAmountDefCurrTxtFld     =   new BookitJTextField();
    private                		BookitJTextField   leftCurrencyDefTxtFld      =   new BookitJTextField() ;
     
private                         JLabel      leftOrgLabel                =   new JLabel();
private                         BookitJTextField leftOrgTxtFld              =   new BookitJTextField();

private                         JLabel leftLocationLabel               =   new JLabel();
 private                         BookitJTextField   leftLocationTxtFld             =   new BookitJTextField() ;
private                         JLabel       leftAccountLabel                =   new JLabel();
 private                        BookitJTextField  leftAccountTxtFld        =   new BookitJTextField();   
 private                       JLabel        leftStatusLabel                     = new JLabel();
 private                       BookitJTextField        leftStatusTxtFld                =   new BookitJTextField();
private                       JLabel               leftStatusDateLabel                   =  new JLabel();
private                    	BookitJTextField        leftStatusDateTxtFld              =   new BookitJTextField();
 private                     JLabel         leftNoteLabel               =   new JLabel();
 private                     BookitJTextField         leftNoteTxtFld              =   new BookitJTextField() ;
  
  
// right hand from top
 private                   WorkingCancelJPanel  busyPnl                              =   new    WorkingCancelJPanel() ; 

private                     JLabel      delNofAppLbl  =   new JLabel() ;          
private                     JLabel      delNofCompLbl   =   new JLabel() ;
private                     JLabel      delNofRepLbl    =   new JLabel() ; 
private                     JLabel      delReminderDateLbl    =   new JLabel() ;
private                     JLabel      delReminderLevelLbl   =   new JLabel() ;
private                     BookitJTextField     delNofAppTxtFld        =   new BookitJTextField() ;
private                 BookitJTextField     delNofLocTxtFld     =   new BookitJTextField() ;
private                     BookitJTextField     delReminderDateTxtFld =   new BookitJTextField() ;
private                     BookitJTextField     delReminderLevelTxtFld    =   new BookitJTextField() ;
private                     JLabel      delNofLocLbl    =   new JLabel() ; 

private                         JButton nextDetailBtn       =   new DefaultActionButton() ;
private                         JButton prevDetailBtn       =   new DefaultActionButton() ;
private                         JButton okBtn       =   new DefaultActionButton();
private                         JButton abortBtn =  new DefaultActionButton();
private                         JButton saveBtn     =  new DefaultActionButton();
private                     JLabel      rowTopReservationDoneLabel = new JLabel() ;

private                         JButton 	priceInfoBtn      = new DefaultActionButton();

private                         JLabel      hitListDummyLbl        =   new JLabel()   ; 
private                         JLabel         middleTableDummyLbl      =   new JLabel()   ;
private                         JLabel      bottomTableDummyLbl     =   new JLabel()   ;

// Advaced search 
private						JLabel cclSearchLbl = new JLabel();
private						BookitJTextField cclSearchTxtFld = new BookitJTextField();

private						JLabel searchAuthorLbl = new JLabel();
private						BookitJTextField searchAuthorTxtFld = new BookitJTextField();

private						JLabel searchTitleLbl = new JLabel();
private						BookitJTextField searchTitleTxtFld = new BookitJTextField();

private						JLabel searchSignLbl = new JLabel();
private						BookitJTextField searchSignTxtFld = new BookitJTextField();

private						JLabel searchIsbnLbl = new JLabel();
private						BookitJTextField searchIsbnTxtFld = new BookitJTextField();

private						JLabel searchArtNrLbl = new JLabel();
private						BookitJTextField searchArtNrTxtFld = new BookitJTextField();

private						JLabel searchTitleNrLbl = new JLabel();
private						BookitJTextField searchTitleNrTxtFld = new BookitJTextField();

private						JLabel searchOrderNrLbl = new JLabel();
private						BookitJTextField searchOrderNrTxtFld = new BookitJTextField();

private						JLabel searchPremisesLbl = new JLabel();
private						JComboBox<String> searchPremisesChoice = new JComboBox<String>();


private						JLabel searchLocationLbl = new JLabel();
private						JComboBox<String> searchLocationChoice = new JComboBox<String>();


private						JLabel searchAccountLbl = new JLabel();
private						JComboBox<String> searchAccountChoice = new JComboBox<String>();

private						JLabel searchAccountYearLbl = new JLabel();
private						BookitJTextField searchAccountYearTxtFld = new BookitJTextField();
private 					JLabel searchEstDelDateLbl = new JLabel();
private						DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(this);
private						DateJTextField searchEstDelDateToTxtFld = new DateJTextField(this);


private                     JLabel  searchOrdDateLbl = new JLabel();
private                	DateJTextField   searchOrdDateFromTxtFld   = new DateJTextField(this); 
private                	DateJTextField  searchOrdDateToTxtFld      = new DateJTextField(this);

private						JLabel dateSplitterDel = new JLabel("-");
private						JLabel dateSplitterOrd = new JLabel("-");

private						JLabel searchStatudLbl = new JLabel();
private						JComboBox<String> searchStatusChoice = new JComboBox<String>();
				


// Search hit list (all list)
/**
 * The top table displaying search result
 */
OrderMultiList<Integer, AcSearch.Entry>           searchTable;
BookitJTable<Integer, CaCopyCollectionCon>            collectionTable;
/**
 * The middle table displaying purchase details.
 */
BookitJTable<Integer, AcPurchaseDetail.Entry>       middleTable;
/**
 * The bottom table displaying purchase orders.
 */
BookitJTable<Integer, AcPurchaseInfo.Entry>        bottomTable;
BookitJTable<Integer, AcArrRegCon>      arrRegTable;

ListTableModel<Integer, AcSearch.Entry>           searchTableModel;
ListTableModel<Integer, CaCopyCollectionCon>            collectionTableModel;
ListTableModel<Integer, AcPurchaseDetail.Entry>       middleTableModel;
ListTableModel<Integer, AcPurchaseInfo.Entry>        bottomTableModel;
OrderedTableModel<Integer, AcArrRegCon>      arrRegTableModel;

    private String[] searchHeaders;
    private String[] collectionHeaders; 
    private String[] middleHeaders ;
    private String[] bottomHeaders;
    private    String[] arrRegHeaders;

    private String[]                       searchHeadersTooltip;

    private    String[]                       arrRegHeadersTooltip;

	// ---------------------------------------------------------------------------------------
	// ------------------------------------ [ PropertyRequested ] ------------------------------
	// ---------------------------------------------------------------------------------------

	private class SymPropertyRequested implements PropertyRequestedListener {
		/**
		 * @param event  the PropertyRequestedEvent
		 */
		@Override
		public void propertyRequested( final PropertyRequestedEvent event ) {
			// Forwards property requests only when they come from the hit list.
			Object object = event.getSource();
			if ( object == searchTable ) {
				searchMultiList_propertyRequested( event );
			}
		}
	}
	
	private JScrollPane hitListScrollPane;
    
    private String[] tabHeaders;

	// --------------------------------------------------------------------
	// ------------------ hitlist key navigation listner ------------------
	// --------------------------------------------------------------------

	/* Notified when the hit list has been scrolled to its end
	 * 
	 */
	private class EndListener implements EndEventListener {
		/**
		 * This method is invoked when the scrollbar reach end value
		 * (buttom or right)
		 * @param event  the EndEvent
		 */
		@Override
		public void endReached( final EndEvent event ) {
			// Forwards to searchMultiList_EndEvent, which decides whether another batch may be
			// fetched.
			searchMultiList_EndEvent();
		}
	}
    
    private class SymCurrentTab implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Reacts only to changes of the tab pane and reloads the tab being shown.
            Object object = e.getSource();
            if (object == tabPanel) {
                tabPanelTabChanged(e);
            }
        }
    }
	
	/**
	 * The order of calls matters. initBTJOnce sets MODULE_FLOATING_LOC, initBTJ opens the
	 * connection and accessors, createTables builds models from the header arrays that initTexts
	 * fills, and initLayout places those tables before the listeners below are attached to the
	 * components.
	 */
	public OrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        
		initBTJOnce();
		initBTJ();
		
		createTables();
		initLayout();
		
		// One SymAction instance handles every button and the row field, dispatching on the event
		// source.
		SymAction lSymAction = new SymAction(); 
		rowTxtFld.addActionListener(lSymAction); 
		rejectBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		resetBtn.addActionListener(lSymAction);
		toggleExpBtn.addActionListener(lSymAction);
		removeBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		abortBtn.addActionListener(lSymAction);
		topRejectBtn.addActionListener(lSymAction);
		middleAddBtn.addActionListener(lSymAction);
		middleChangeBtn.addActionListener(lSymAction);
		middleRemoveBtn.addActionListener(lSymAction);
		bottomAddBtn.addActionListener(lSymAction);
		bottomChangeBtn.addActionListener(lSymAction);
		bottomPrintBtn.addActionListener(lSymAction);
		bottomRemoveBtn.addActionListener(lSymAction);
		nextDetailBtn.addActionListener(lSymAction);
		prevDetailBtn.addActionListener(lSymAction);
		addTitleBtn.addActionListener(lSymAction);
		modTitleBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);
		searchAuthPostBtn.addActionListener(lSymAction);
		bottomCreatOrderBtn.addActionListener(lSymAction);
		priceInfoBtn.addActionListener(lSymAction);
		getAllHitsBtn.addActionListener(lSymAction);
		
	
		// Item events from the supplier, list and search choices go to SymItem, which reacts only
		// to SELECTED events.
		SymItem lSymItem = new SymItem(); 
		supplierChoice.addItemListener(lSymItem);
		listChoice.addItemListener(lSymItem);
		searchPremisesChoice.addItemListener(lSymItem);
		searchLocationChoice.addItemListener(lSymItem);
		searchAccountChoice.addItemListener(lSymItem);
		searchStatusChoice.addItemListener(lSymItem);
		
		// Every search text field gets textListener, so any typed change clears the hit list and
		// rechecks whether the search button may be enabled.
		cclSearchTxtFld.addKeyListener(textListener);
		searchAuthorTxtFld.addKeyListener(textListener);
		searchTitleTxtFld.addKeyListener(textListener);
		searchSignTxtFld.addKeyListener(textListener);
		searchIsbnTxtFld.addKeyListener(textListener);
		searchArtNrTxtFld.addKeyListener(textListener);
		searchTitleNrTxtFld.addKeyListener(textListener);
		searchOrderNrTxtFld.addKeyListener(textListener);
		searchAccountYearTxtFld.addKeyListener(textListener);
		searchEstDelDateFromTxtFld.addKeyListener(textListener);
		searchEstDelDateToTxtFld.addKeyListener(textListener);
		searchOrdDateFromTxtFld.addKeyListener(textListener);
		searchOrdDateToTxtFld.addKeyListener(textListener);

		
		// Must exist before setInitialSearchState runs, because fillFundingCmbBx adds names to it.
		accountNames = new Vector<String>();
	
	    SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		searchTable.addPropertyRequestedListener(lSymPropertyRequested);
		
		tabPanel.addChangeListener(new SymCurrentTab());
		
	    EndListener eL = new EndListener();
		// The hit list listens to its own vertical scroll bar and raises an end event at the
		// bottom, which loads the next batch through EndListener.
		hitListScrollPane.getVerticalScrollBar().addAdjustmentListener(searchTable);
		searchTable.addEndEventListener(eL);
		
		saveSymItem = lSymItem;
		savelSymPropertyRequested = lSymPropertyRequested;

		// Drops on the price info button are delivered to drop() in this class, with copy as the
		// accepted action.
		new DropTarget(priceInfoBtn, DnDConstants.ACTION_COPY, this);	// For file drag & drop
        setCloseBtn(okBtn);
        setCancelBtn(abortBtn);
        setSaveBtn(saveBtn);
        setDefaultBtn(searchBtn);

        // Starts in the saved state, which also disables the save button.
        setSavedState(true);		// no change has been performed

        // The status choice is filled before setInitialSearchState selects its no-choice item.
        fillStatusCmbBx();

        setInitialSearchState();	// set up visual components for searching state
        setInitialDetailState();	//	init detail screen state
        setSearchMultiListState(false);	//	init search screen to MultiListState
        selectSearchPanel();
        
        // The order and detail tabs stay disabled until a single hit is selected and, for the
        // detail tab, an order row.
        tabPanel.setEnabledAt(ORDER_TAB, false);
        tabPanel.setEnabledAt(DETAIL_TAB, false);
		requestFocusInWindow(supplierChoice);

		// Clears any hits and enables the search button only while the date and year fields are
		// valid.
		setAlteredSearchState();
	}  //-- end constructor
	
    /**
     * Builds the three tabs in the index order of the tab constants and docks the OK, cancel and
     * save buttons below them. The detail tab is selected here, but the constructor switches to
     * the search tab afterwards, once the change listener is attached.
     */
    private void initLayout() throws SQLException {
    	
    	setLayout(new MigLayout("fill, insets 10"));
    	
    	// The frame starts at 1024 by 620 pixels and uses the same values as its minimum size.
    	setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

    	add(tabPanel, "grow");
    	tabPanel.addTab(tabHeaders[0], createSearchOverviewTab());
    	tabPanel.addTab(tabHeaders[1], createOrderTab());
    	tabPanel.addTab(tabHeaders[2], createDetailTab());

    	add(createButtonsPanel(), "dock south");
    	
    	tabPanel.setSelectedIndex(DETAIL_TAB);
    }

    private Component createButtonsPanel() {

    	// The busy panel sits at the left, and the gap push constraint moves the three buttons to
    	// the right edge.
    	JPanel buttonPanel = new JPanel(new MigLayout("nogrid, ins 0 7 4 7, fillx"));
    	buttonPanel.add(busyPnl);
    	buttonPanel.add(okBtn, "gap push");
		buttonPanel.add(abortBtn);
		buttonPanel.add(saveBtn);
		return buttonPanel;
	}
    
    private JPanel createSearchOverviewTab() {

    	// Two columns: the criteria panel spans both rows on the left, and the hit list and the
    	// holdings table share the right column, with the holdings row kept between 100 and 200
    	// pixels high.
    	JPanel searchOverviewPanel = new JPanel(new MigLayout("fill", "[pref!][pref]", "[grow, fill][100:140:200]"));
    	
    	JPanel searchPanel = new JPanel(new MigLayout("fill", "2[]2", "2[]2"));
    	JPanel searchBottonPanel = new JPanel(new MigLayout("fill", "2[]2", "4[]4"));
    	JPanel hitListPanel = new JPanel(new MigLayout("fill"));
    	JPanel collectionPanel = new JPanel(new MigLayout("fill"));
    	
    	searchPanel.add(supplierLbl);
    	// Each criterion field is fixed at 148 pixels and spans three cells, so the two date rows,
    	// each made of from field, splitter and to field, line up under the other fields.
    	searchPanel.add(supplierChoice, "width 148!, span 3, wrap");
    	searchPanel.add(listLbl);
    	searchPanel.add(listChoice, "width 148!, span 3, wrap");
    	searchPanel.add(cclSearchLbl);
    	searchPanel.add(cclSearchTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchAuthorLbl);
    	searchPanel.add(searchAuthorTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchTitleLbl);
    	searchPanel.add(searchTitleTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchPremisesLbl);
    	searchPanel.add(searchPremisesChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchLocationLbl);
    	searchPanel.add(searchLocationChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchAccountLbl);
    	searchPanel.add(searchAccountChoice, "width 148!, span 3, wrap");
    	searchPanel.add(searchAccountYearLbl);
    	searchPanel.add(searchAccountYearTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchSignLbl);
    	searchPanel.add(searchSignTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchIsbnLbl);
    	searchPanel.add(searchIsbnTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchArtNrLbl);
    	searchPanel.add(searchArtNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchTitleNrLbl);
    	searchPanel.add(searchTitleNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchOrderNrLbl);
    	searchPanel.add(searchOrderNrTxtFld, "width 148!, span 3, wrap");
    	searchPanel.add(searchEstDelDateLbl);
    	searchPanel.add(searchEstDelDateFromTxtFld, "width 70!");
    	searchPanel.add(dateSplitterDel);
    	searchPanel.add(searchEstDelDateToTxtFld, "width 70!, wrap");
    	searchPanel.add(searchOrdDateLbl);
    	searchPanel.add(searchOrdDateFromTxtFld, "width 70!");
    	searchPanel.add(dateSplitterOrd);
    	searchPanel.add(searchOrdDateToTxtFld, "width 70!, wrap");
    	searchPanel.add(searchStatudLbl);
    	searchPanel.add(searchStatusChoice, "width 148!, span 3, wrap");
    	
    	searchBottonPanel.add(searchBtn);
    	searchBottonPanel.add(resetBtn);
    	
    	searchPanel.add(searchBottonPanel, "span 4, alignx right");
    	
    	hitListPanel.setBorder(BorderFactory.createTitledBorder(head_hitlist));
    	hitListPanel.add(supplierOutLbl);
    	hitListPanel.add(supplierOutTxtFld, "growx, pushx, span 3");
    	supplierOutTxtFld.setEditable(false);
    	hitListPanel.add(listOutLbl);
    	hitListPanel.add(listOutTxtFld, "growx, pushx, wrap");
    	listOutTxtFld.setEditable(false);
    	// Kept in a field because the row number handler and the end-of-list listener both use its
    	// vertical scroll bar.
    	hitListScrollPane = new JScrollPane(searchTable);
    	hitListPanel.add(hitListScrollPane, "span 9, grow, push, wrap");
    	
    	// Disabled until a search leaves further batches to fetch.
    	getAllHitsBtn.setEnabled(false);
    	hitListPanel.add(getAllHitsBtn);
    	hitListPanel.add(addTitleBtn);
    	hitListPanel.add(modTitleBtn);
    	hitListPanel.add(removeBtn);
    	hitListPanel.add(rejectBtn);
    	hitListPanel.add(toggleExpBtn);
    	hitListPanel.add(hitListDummyLbl, "growx, pushx");
    	hitListPanel.add(rowNumLbl);
    	hitListPanel.add(rowTxtFld, "width 80!");
    	
    	collectionPanel.setBorder(BorderFactory.createTitledBorder(head_stock));
    	
    	JScrollPane collectionScrollPane = new JScrollPane(collectionTable);
    	
    	collectionPanel.add(collectionScrollPane, "grow, push");
    	
    	searchOverviewPanel.add(searchPanel, "cell 0 0 1 2");
    	searchOverviewPanel.add(hitListPanel, "cell 1 0, grow, push");
    	searchOverviewPanel.add(collectionPanel, "cell 1 1, grow, push");
    	
    	return searchOverviewPanel;
    }
    
    private JPanel createOrderTab() {
    	
    	// Title summary on top, the purchase details table with navigation and edit buttons in the
    	// middle, and the order rows with reprint, create and edit buttons at the bottom.
    	JPanel orderPanel = new JPanel(new MigLayout("fill"));
    	
    	JPanel middleDetailPanel = new JPanel(new MigLayout("fill"));
    	JPanel bottomBorderPanel = new JPanel(new MigLayout("fill"));
    	JPanel middleButtonPnl = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));
    	JPanel bottomButtonPnl = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));
    	
    	orderPanel.add(topTitleNrLbl);
    	orderPanel.add(topTitleLbl);
    	orderPanel.add(topIsbnLbl);
    	orderPanel.add(topCaSupplierLbl, "wrap");
    	
    	orderPanel.add(topTitleNrTxtFld, "growx, pushx");
    	topTitleNrTxtFld.setEditable(false);
    	orderPanel.add(titleInfoTxtFld, "growx, pushx");
    	titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
    	titleInfoTxtFld.setEditable(false);
    	orderPanel.add(topIsbnTxtFld, "growx, pushx");
    	topIsbnTxtFld.setEditable(false);
    	orderPanel.add(topCaSupplierTxtFld, "growx, pushx");
    	topCaSupplierTxtFld.setEditable(false);
    	orderPanel.add(rowTopReservationDoneLabel, "wrap, growx, pushx");
    	rowTopReservationDoneLabel.setForeground(Color.red);
    	rowTopReservationDoneLabel.setFont(boldFontS_L);
    	
    	middleDetailPanel.setBorder(BorderFactory.createTitledBorder(head_article_info));
    	
    	JScrollPane middleScrollPane = new JScrollPane(middleTable);
    	
    	middleDetailPanel.add(middleScrollPane, "grow, push, wrap");
    	
    	middleButtonPnl.add(prevBtn, "align left");
    	middleButtonPnl.add(nextBtn, "align left");
    	middleButtonPnl.add(middleTableDummyLbl, "growx, pushx");
    	middleButtonPnl.add(searchAuthPostBtn, "align right");
    	middleButtonPnl.add(middleAddBtn, "align right");
    	middleButtonPnl.add(middleChangeBtn, "align right");
    	middleButtonPnl.add(middleRemoveBtn, "align right");
    	
    	middleDetailPanel.add(middleButtonPnl, "growx, pushx");
    	
    	orderPanel.add(middleDetailPanel, "grow, push, wrap, span 5");
    	
    	bottomBorderPanel.setBorder(BorderFactory.createTitledBorder(head_order_info));
    	
    	JScrollPane bottomScrollPane = new JScrollPane(bottomTable);
    	
    	bottomBorderPanel.add(bottomScrollPane, "grow, push, wrap");

    	bottomButtonPnl.add(bottomPrintBtn, "align left");
    	// Reprint stays disabled until a selected order row already has an order id.
    	bottomPrintBtn.setEnabled(false);
    	bottomButtonPnl.add(bottomCreatOrderBtn, "align left");
    	bottomButtonPnl.add(bottomTableDummyLbl, "growx, pushx");
    	bottomButtonPnl.add(bottomAddBtn, "align right");
    	bottomButtonPnl.add(bottomChangeBtn, "align right");
    	bottomButtonPnl.add(bottomRemoveBtn, "align right");
    	
    	bottomBorderPanel.add(bottomButtonPnl, "growx, pushx");
    	orderPanel.add(bottomBorderPanel, "grow, push, wrap, span 5");
    	
    	return orderPanel;
    }
    

	private JPanel createDetailTab() {		
		// Every field here is read-only and filled by detailTabShown; the right panel holds the
		// arrival registration table.
		JPanel detailPanel = new JPanel(new MigLayout("fill"));

		// top panel
		JPanel rowpanelNorth = new JPanel(new MigLayout("fill"));
		rowpanelNorth.setBorder(BorderFactory
				.createTitledBorder(""));

		rowpanelNorth.add(rowTopTitleNrLbl);
		rowpanelNorth.add(rowTopAuthorLabel);
		rowpanelNorth.add(rowTopTitleLabel);
		rowpanelNorth.add(rowTopSignLabel);
		rowpanelNorth.add(rowTopIsbnLabel, "wrap");
		
		rowpanelNorth.add(rowtopTitleNrTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopAuthorTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopTitleTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopSignTxtFld, "growx, pushx");
		rowpanelNorth.add(rowtopIsbnTxtFld, "wrap, growx, pushx");
		
		rowpanelNorth.add(rowTopCaSupplierLbl, "wrap");
		rowpanelNorth.add(rowTopCaSupplierTxtFld, "growx, pushx");

		rowtopTitleNrTxtFld.setEditable(false);
		rowtopAuthorTxtFld.setEditable(false);
		rowtopTitleTxtFld.setEditable(false);
		rowtopSignTxtFld.setEditable(false);
		rowtopIsbnTxtFld.setEditable(false);
		rowTopCaSupplierTxtFld.setEditable(false);

		detailPanel.add(rowpanelNorth,  "wrap, growx, pushx, span 2");

		// middle panel
		JPanel rowpanelCenter = new JPanel(new MigLayout("fill"));
		rowpanelCenter.setBorder(BorderFactory
				.createTitledBorder(""));

		rowpanelCenter.add(rowMiddleArticleLabel);
		rowpanelCenter.add(rowMiddleSupplierLabel);
		rowpanelCenter.add(rowMiddleListLabel);
		rowpanelCenter.add(rowMiddlePriceLabel);
		rowpanelCenter.add(rowMiddleCurrencyLabel);
		rowpanelCenter.add(rowMiddleBindingLabel, "wrap");
		rowpanelCenter.add(rowmiddleArticleTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleSupplierTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleListTxtFld, "growx, pushx");
		rowpanelCenter.add(rowmiddlePriceTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleCurrencyTxtFld, "growx, pushx");
		rowpanelCenter.add(rowMiddleBindingTxtFld, "growx, pushx");
		
		rowmiddleArticleTxtFld.setEditable(false);
		rowMiddleSupplierTxtFld.setEditable(false);
		rowMiddleListTxtFld.setEditable(false);
		rowmiddlePriceTxtFld.setEditable(false);
		rowMiddleCurrencyTxtFld.setEditable(false);
		rowMiddleBindingTxtFld.setEditable(false);

		detailPanel.add(rowpanelCenter,  "wrap, growx, pushx, span 2");
		
		// Left panel
		JPanel rowpanelSouth = new JPanel(new MigLayout("fill"));
		rowpanelSouth.setBorder(BorderFactory
				.createTitledBorder(""));
	
		rowpanelSouth.add(leftOrderNrLabel);
		rowpanelSouth.add(leftOrderDateLabel);
		rowpanelSouth.add(leftEstDelDateLabel);
		rowpanelSouth.add(leftRateLabel);
		rowpanelSouth.add(leftOrderTypeLabel, "wrap");
		rowpanelSouth.add(leftOrderNrTxtFld, "growx, pushx");
		rowpanelSouth.add(leftOrderDateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftEstDelDateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftRateTxtFld, "growx, pushx");
		rowpanelSouth.add(leftOrderTypeTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftOrderCountLabel);
		rowpanelSouth.add(leftAmountLabel);
		rowpanelSouth.add(leftCurrencyLabel, "wrap");
		rowpanelSouth.add(leftOrderCountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftAmountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftCurrencyTxtFld, "wrap, growx, pushx");
		rowpanelSouth.add(leftAmountDefCurrTxtFld, "skip 1, growx, pushx");
		rowpanelSouth.add(leftCurrencyDefTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftOrgLabel);
		rowpanelSouth.add(leftLocationLabel);
		rowpanelSouth.add(leftAccountLabel);
		rowpanelSouth.add(leftStatusLabel);
		rowpanelSouth.add(leftStatusDateLabel, "wrap");
		rowpanelSouth.add(leftOrgTxtFld, "growx, pushx");
		rowpanelSouth.add(leftLocationTxtFld, "growx, pushx");
		rowpanelSouth.add(leftAccountTxtFld, "growx, pushx");
		rowpanelSouth.add(leftStatusTxtFld, "growx, pushx");
		rowpanelSouth.add(leftStatusDateTxtFld, "wrap, growx, pushx");
		
		rowpanelSouth.add(leftNoteLabel, "wrap");
		rowpanelSouth.add(leftNoteTxtFld, "span 5, growx, pushx");
		
		
		leftOrderNrTxtFld.setEditable(false);
		leftOrderDateTxtFld.setEditable(false);
		leftEstDelDateTxtFld.setEditable(false);
		leftRateTxtFld.setEditable(false);
		leftOrderTypeTxtFld.setEditable(false);
		leftOrderCountTxtFld.setEditable(false);
		leftAmountTxtFld.setEditable(false);
		leftCurrencyTxtFld.setEditable(false);
		leftAmountDefCurrTxtFld.setEditable(false);
		leftCurrencyDefTxtFld.setEditable(false);
		leftOrgTxtFld.setEditable(false);
		leftLocationTxtFld.setEditable(false);
		leftAccountTxtFld.setEditable(false);
		leftStatusTxtFld.setEditable(false);
		leftStatusDateTxtFld.setEditable(false);
		leftNoteTxtFld.setEditable(false);

		
		detailPanel.add(rowpanelSouth,  "growx, pushx");
		
		// Right panel
		JPanel rowpanelEast = new JPanel(new MigLayout("fill"));
		rowpanelEast.setBorder(BorderFactory
				.createTitledBorder( getString("title_arr_reg")));

		// The table will have 2 columns, "timestamp" and "accepted"
        JScrollPane bottomScrollPane = new JScrollPane(arrRegTable);	
		
		rowpanelEast.add(bottomScrollPane, "width 190!");
		detailPanel.add(rowpanelEast, "wrap");		
		
		JPanel rowpanelBtn = new JPanel(new MigLayout("fill", "0[]0","0[]0"));
		rowpanelBtn.add(prevDetailBtn, "align right");
		rowpanelBtn.add(nextDetailBtn, "align right");
		detailPanel.add(rowpanelBtn, "align right, span 2");

		return detailPanel;
	}
	
	@Override
	public void initTexts() {
		 // Loads all localised labels, headings and header arrays. createTables and initLayout
		 // read the arrays and headings set here, and bottomHeaders gets its eleventh entry only
		 // if MODULE_FLOATING_LOC is already true at this point.
		 rowNumLbl.setText(getString("lbl_row_number"));

		 saveTxtStr = getString("txt_save");
		 noHitsStr = getString("txt_no_hits");
 
	    // The order of these headers must match the tab constants, because initLayout adds the
	    // tabs in this order.
	    tabHeaders = new String[3];
	    tabHeaders[0] = getString("head_search_overview");
	    tabHeaders[1] = getString("head_order");
		tabHeaders[2] = getString("head_detail");
		busyPnl.setText(getString("txt_working"));
	 
	    searchLbl.setText(getString("txt_search"));
		
		supplierLbl.setText(getString("lbl_supplier"));
		listLbl.setText(getString("lbl_list"));
		searchType1Lbl.setText(getString("lbl_search_type"));
		searchTerm1Lbl.setText(getString("lbl_search_term"));
		searchType2Lbl.setText(getString("lbl_search_type"));
		searchTerm2Lbl.setText(getString("lbl_search_term"));
	    searchType3Lbl.setText(getString("lbl_search_type"));
		searchTerm3Lbl.setText(getString("lbl_search_term"));

		searchBtn.setText(getString("btn_search2"));
		
		resetBtn.setText(getString("btn_clear"));
		
		supplierOutLbl.setText(getString("lbl_supplier"));
		listOutLbl.setText(getString("lbl_list"));
		
		head_hitlist = getString("head_hitlist");
		head_stock = getString("head_stock");
		head_article_info = getString("head_article_info");
		head_order_info = getString("head_order_info");

		// Ten headers, one per column of the search model. Column 0 is the title-number-missing
		// flag, with a blank heading and its explanation in the tooltip array.
		searchHeaders = new String[10];
		searchHeaders[0] = " ";
	    searchHeaders[1] = getString("head_article_nr");
	    searchHeaders[2] = getString("head_author");
	    searchHeaders[3] = getString("head_title");
	    searchHeaders[4] = getString("head_sign");
	    searchHeaders[5] = getString("head_no_ex");
	    searchHeaders[6] = getString("head_no_ordered");
	    searchHeaders[7] = getString("head_no_planned");
	    searchHeaders[8] = getString("head_reserv_mark");
		searchHeaders[9] = getString("head_neg_exp");

		// Tooltip slots 1 to 4 stay null, so getHeadToolTipText returns null for those columns.
		searchHeadersTooltip = new String[10];
		searchHeadersTooltip[0] = getString("txt_no_title_no");
		searchHeadersTooltip[5] = getString("head_no_ex");
		searchHeadersTooltip[6] = getString("head_no_ordered");
		searchHeadersTooltip[7] = getString("head_no_planned");
		searchHeadersTooltip[8] = getString("head_no_res");
		searchHeadersTooltip[9] = getString("head_neg_exp");
		
		collectionHeaders  = new String[5];
	    collectionHeaders[0] = getString("head_label");
	    collectionHeaders[1] = getString("head_premises");
	    collectionHeaders[2] = getString("head_location");
	    collectionHeaders[3] = getString("head_loans_this_year");
	    collectionHeaders[4] = getString("head_loans_total");
	    
	    middleHeaders  = new String[9];
		middleHeaders[0] = getString("head_supplier");
		middleHeaders[1] = getString("head_article_nr");
		middleHeaders[2] = getString("head_binding");
		middleHeaders[3] = getString("head_price");
		middleHeaders[4] = getString("head_currency");
		middleHeaders[5] = getString("head_del_date");
		middleHeaders[6] = getString("head_last_order_date");
		middleHeaders[7] = getString("head_note");	  
		middleHeaders[8] = getString("head_list_number");	  

		// one extra column when the floating loc-module is in use
		bottomHeaders = new String[MODULE_FLOATING_LOC ? 11 : 10];
		bottomHeaders[0] = getString("head_org");
		bottomHeaders[1] = getString("head_loc2");
		bottomHeaders[2] = getString("head_no_ordered");
		bottomHeaders[3] = getString("head_funding");
		bottomHeaders[4] = getString("head_del_date");
		bottomHeaders[5] = getString("head_status");
		bottomHeaders[6] = getString("head_circ_cat");
		bottomHeaders[7] = getString("head_sign");
		bottomHeaders[8] = getString("head_loantime");
		bottomHeaders[9] = getString("head_pubnbr");

		if (MODULE_FLOATING_LOC)
			bottomHeaders[10] = getString("head_floating_short");

		arrRegHeaders = new String[2];
		arrRegHeaders[0] = getString("head_timestamp");
		arrRegHeaders[1] = getString("head_accepted");
		
		// Only the accepted column has a header tooltip; slot 0 stays null.
		arrRegHeadersTooltip = new String[2];
		arrRegHeadersTooltip[1] = getString("head_accepted_long");

		rejectBtn.setText(getString("btn_reject"));
		toggleExpBtn.setText(getString("btn_toggle_exp"));
		okBtn.setText(getString("btn_ok"));

		saveBtn.setText(getString("btn_save"));
		
		abortBtn.setText(getString("btn_cancel"));
	
		
		// order tab
	    topTitleNrLbl.setText(getString("lbl_titleno"));
	    topAuthorLbl.setText(getString("lbl_author"));
	    topTitleLbl.setText(getString("lbl_title"));
	    topSignLbl.setText(getString("lbl_sign"));
	    topIsbnLbl.setText(getString("lbl_isbn"));
		topCaSupplierLbl.setText(getString("lbl_ca_supplier"));
	    prevBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
	    nextBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));

	    searchAuthPostBtn.setText(getString("btn_search"));
	    topRejectBtn.setText(getString("btn_reject"));
	    bottomDivideBtn.setText(getString("btn_divide"));
	    bottomPrintBtn.setText(getString("lbl_reprint"));
	    
	    // detail tab 

		rowTopTitleNrLbl.setText(getString("lbl_titleno"));
		rowTopAuthorLabel.setText(getString("lbl_author"));
		rowTopTitleLabel.setText(getString("lbl_title"));
		rowTopSignLabel.setText(getString("lbl_sign"));
		rowTopIsbnLabel.setText(getString("lbl_isbn"));
		rowTopCaSupplierLbl.setText(getString("lbl_ca_supplier"));
		rowTopReservationDoneLabel.setText("");
		rowMiddleArticleLabel.setText(getString("lbl_article_nr"));
		rowMiddleSupplierLabel.setText(getString("lbl_supplier"));
		rowMiddleListLabel.setText(getString("lbl_list"));
		rowMiddlePriceLabel.setText(getString("lbl_price"));
		rowMiddleCurrencyLabel.setText(getString("lbl_currency"));
		rowMiddleBindingLabel.setText(getString("lbl_binding"));
		leftOrderNrLabel.setText(getString("lbl_order_nr"));
		leftOrderDateLabel.setText(getString("lbl_order_date"));
		leftEstDelDateLabel.setText(getString("lbl_est_del_date"));
		leftRateLabel.setText(getString("lbl_rate"));
		leftOrderTypeLabel.setText(getString("lbl_order_type"));
		leftOrderCountLabel.setText(getString("lbl_no_order"));
		leftAmountLabel.setText(getString("lbl_amount"));
		leftCurrencyLabel.setText(getString("lbl_currency"));
		leftOrgLabel.setText(getString("lbl_organisation"));
		leftLocationLabel.setText(getString("lbl_loc"));
		leftAccountLabel.setText(getString("lbl_account"));
		leftStatusLabel.setText(getString("lbl_status"));
		leftStatusDateLabel.setText(getString("lbl_status_date"));
		leftNoteLabel.setText(getString("lbl_note"));
	    delNofAppLbl.setText(getString("lbl_no_accepted"));
	    delNofCompLbl.setText(getString("lbl_no_rejected"));
		delNofRepLbl.setText(getString("lbl_no_replaced"));
		delNofLocLbl.setText(getString("lbl_no_located"));

		delReminderLevelLbl.setText(getString("lbl_reminder_level"));
		delReminderDateLbl.setText(getString("lbl_date"));
		
		bottomCreatOrderBtn.setText(getString("btn_create_order2"));

		prevDetailBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_left.png")));
		nextDetailBtn.setIcon(new ImageIcon(this.getClass().getResource("/images/navigate_right.png")));

		priceInfoBtn.setText(getString("btn_price_info"));
		
		head_note = getString("head_note");
		
		getAllHitsBtn.setText(getString("btn_get_all"));
		
		cclSearchLbl.setText(getString("lbl_ccl_query"));
	    
		searchAuthorLbl.setText(getString("lbl_author"));
		
		searchTitleLbl.setText(getString("lbl_title"));
		
		searchSignLbl.setText(getString("lbl_sign"));

		searchIsbnLbl.setText(getString("lbl_isbn"));

		searchArtNrLbl.setText(getString("lbl_article_nr"));
			
		searchTitleNrLbl.setText(getString("lbl_titleno2"));
		
		searchOrderNrLbl.setText(getString("lbl_order_nr"));
		
		searchPremisesLbl.setText(getString("lbl_organisation"));
		
		searchLocationLbl.setText(getString("lbl_loc"));
			
		searchAccountLbl.setText(getString("lbl_account"));
	
		searchAccountYearLbl.setText(getString("lbl_funding_year"));	
	
		searchEstDelDateLbl.setText(getString("lbl_est_del_date"));	
		
		searchOrdDateLbl.setText(getString("lbl_order_date"));	
		
		searchStatudLbl.setText(getString("lbl_status"));
		
		// These static texts feed fillStatusCmbBx, which the constructor calls after initTexts has
		// run.
		txt_new = getString("txt_new");
		txt_planned = getString("txt_planned");
		txt_ordered = getString("txt_ordered");
		txt_order_delivered = getString("txt_order_delivered");
		txt_order_canceled = getString("txt_order_canceled");
		txt_order_out_of_stock = getString("txt_order_out_of_stock");
		txt_neg_exp = getString("txt_neg_exp");
		txt_no_title_no = getString("txt_no_title_no");
		
		txtFetchMore = getString("txt_fetch_more");
		
	}

	/**
	 * Set title of frame. Overridden super class setTitle
	 * so that the navigation window gets the same title.
	 * @param title
	 */
	public void setTitle( final String title )
	{
		super.setTitle( title );

		// Call local setNavigateWinTitle to ensure that 
		// Address Navigation window gets correct title.
		setNavigateWinTitle( title );

	}

	public void initBTJOnce()
		throws SQLException
	{
		// Runs before initBTJ in the constructor, so the module flag is known before the header
		// arrays and the bottom table are built.
		MODULE_FLOATING_LOC = GlobalInfo.isAvailableModule(
			"module_floating_localization" );
		
	}

	public void initBTJ()
		throws SQLException, ConnectionException, BTJCreateFrameException
	{
		// Opens the connection and the accessors, records the database session id and links each
		// from-date field to its to-date field and back.
		super.initBTJ();
		initDBConn();
		sessionUtilsDb     = new SessionUtilsDb(dbConn);
		// The session id is needed later: when a search worker is cancelled, this session is
		// killed and a new id is recorded.
		sessionId          = sessionUtilsDb.getSessionId();

		circCatOrdTab = GlobalInfo.getAllCircCat();

		advSearchEntry = null;
        setClearBtn(resetBtn);
        
		// set to/from fields
		searchEstDelDateFromTxtFld.setToDateField(searchEstDelDateToTxtFld);
		searchEstDelDateToTxtFld.setFromDateField(searchEstDelDateFromTxtFld);
		searchOrdDateFromTxtFld.setToDateField(searchOrdDateToTxtFld);
		searchOrdDateToTxtFld.setFromDateField(searchOrdDateFromTxtFld);
    }

    /**************************************************************************
     * Method for creating the connection objects and initiating the dbConn.
     **************************************************************************
     */
    private void initDBConn()
        throws SQLException, ConnectionException
    {
        // Each call replaces dbConn and every accessor, so after a cancelled search the frame
        // continues on a fresh connection and fresh accessor objects.
        dbConn = new DBConn(this);
        acSearch = new AcSearch( dbConn );
        acPurchaseDetail = new AcPurchaseDetail( dbConn );
        acPurchase = new AcPurchase( dbConn );
        acPurchaseInfo = new AcPurchaseInfo( dbConn );
        acRestricted = new AcRestricted( dbConn );
        acOrder = new AcOrder( dbConn );
        caCopy = new CaCopy( dbConn );
        acSupplier = new AcSupplier( dbConn );
        geCurrency = new GeCurrency( dbConn );
        caSupplier = new CaSupplier( dbConn );
        acDelivery = new AcDelivery( dbConn );
        syOrderType = new SyOrderType( dbConn );
        acPurchaseList = new AcPurchaseList( dbConn );
        caForm = new CaForm( dbConn );
        acStatusClosed = new AcStatusClosed( dbConn );
        externalLangForms = new ExternalLangForms( dbConn );
        geAddrConn = new GeAddrConn( dbConn );
        syFormatMarc = new SyFormatMarc( dbConn );
    }

	/**
	 * Method that check if subwindows and this window can be closed
	 * @return true if allowed to close, otherwise return false
	 */
	public boolean canClose() {
		// Can close if AdvFrame is open and returns true
		if( advSearchFrame != null ){
			// While an advanced search frame is open, its own canClose alone decides the answer,
			// and the unsaved-state check below is not reached.
			if (advSearchFrame.canClose()) {
				advSearchFrame.close();
				return true;
			} else {
				return false;
			}
		}

		// With unsaved changes the warning answer decides: 0 commits through
		// saveBtn_ActionPerformed, 1 rolls back and resets the supplier-change flags, and 2 keeps
		// the window open.
		if( !savedState ){
			switch( displayWarningDlg(saveTxtStr) ){
				case 0:
					saveBtn_ActionPerformed();
					break;
				case 1: //No
					// rollback the transaction
					rollback();
					newSupplierindex = -1;
					newCurrencyStr = null;
					firstTimebool = true;
					supplierTypebool = false;
					break;
				case 2: // Cancel
					return false;
					}
		}
		return true;
	}
    /**
     * Closes the window and dispose all variables.
     */

    public void close(){
        // Visible child dialogs are closed first, then the frame itself, and after that the
        // accessor references are dropped.
        if( null != orderParamDialog && orderParamDialog.isVisible()){
            orderParamDialog.close();
        }
        if( null != negExpDialog && negExpDialog.isVisible()){
            negExpDialog.close();
        }
        if( null != newTitleDialog && newTitleDialog.isVisible()){
            newTitleDialog.close();
        }
        if( null != purchaseDetailDialog && purchaseDetailDialog.isVisible()){
            purchaseDetailDialog.close();
        }
        super.close();
        acDelivery = null;
        caCopy = null;
        acPurchaseList = null;
        acPurchase = null;
        acPurchaseDetail = null;
        acPurchaseInfo = null;
        acSearch = null;
        geCurrency = null;
        syOrderType = null;
        acRestricted = null;
        acOrder = null;
        caForm = null;
        advSearchEntry = null;
        listVector = null;
    }

	/**
	 * Implementation of method killChild(Object child).
	 * @param child
	 */
	public void killChild(Object child) {
		// Child frames report their closing here. The matching field is cleared so the next
		// request creates a new frame, and the cursor is reset in case it was left waiting.
		super.killChild(child);
		// Handles closing from within itself.
	    if (child == this) {
	        return;
	    }

	    if (child instanceof AdvSearchFrame ) {
			advSearchFrame = null;
		}
		if( child instanceof AuthPostForOrderingFrame )
		{
			authPostForOrderingFrame = null;
			setDefaultCursor();
		}

		setDefaultCursor();
		toFront();
	}




	/**
	 * Checks if next and prev buttons should be disabled.
	 */
	private void checkDetailButtons() {
        // Example with 4 rows: row 0 disables previous and reprint and enables next; row 2 enables
        // both; row 3 enables previous and disables next. No selection (-1) disables all three.
        int row = bottomTable.getSelectedRow();
		int numberOfRows = bottomTable.getNumberOfRows();

		if( row > 0 ) {
			if( !prevDetailBtn.isEnabled() ) {
				prevDetailBtn.setEnabled( true );
			}
		} else {
			bottomPrintBtn.setEnabled( false );
			prevDetailBtn.setEnabled( false );
        }

		if( row >= 0 && row < numberOfRows -1) {
			if( !nextDetailBtn.isEnabled() ) {
				nextDetailBtn.setEnabled( true );
			}
		} else {
			nextDetailBtn.setEnabled( false );
		}
	}

	/** Set the selected item....
	 * @param catId Id of selected item
	 */
	public void setPurchaseItem( Integer catId ) {
		   try{
			   // Entry point for a title chosen in another window. The title is read from the
			   // catalogue into advSearchEntry, and then a search limited to its title number and
			   // CA supplier loads its first batch.
			   externCaCatalogId = catId;
		   	   setWaitCursor();
		   	   advSearchEntry = new NewTitleDialog.Entry();
		   	   // Reads the title explicit.
			   CaCatalogCon cC = new CaCatRec( dbConn ).getTitle(catId);
			   advSearchEntry.titleNo = cC.titleNoStr;
			   advSearchEntry.caSupplierId = cC.caSupplierId;
			   advSearchEntry.author = cC.authorStr;
			   advSearchEntry.title = cC.titleStr;
			   advSearchEntry.isbn = cC.isbnStr;
			   advSearchEntry.sign = cC.locMarcStr;
			   advSearchEntry.articleNo = "";
			   MOrderSearchParamCon sCon = new MOrderSearchParamCon();
			   sCon.setTitleNo( cC.titleNoStr );
			   sCon.setCaSupplierId( cC.caSupplierId );
			   acSearch.search(sCon);
			   // Cleared so that addToSearchList loads the batch instead of returning at once.
			   searchDone = false;
			   // With hits, the first row is selected and a single hit goes straight to the order
			   // tab. Without hits, the new title dialog opens prefilled from advSearchEntry with
			   // the article field focused.
			   if (addToSearchList(true)) {
				   // Select the first row in the search list.
				   searchTable.changeSelection(0, 0);
				   setSearchMultiListState(true);
				   removeDefaultBtn();
				   // Highlight the details btn panel if only one row in search list.
				   if (searchTable.getNumberOfRows() == 1) {
					   selectDetailPanel();
				   } else {
					   setDefaultCursor();
				   }
			   } else {
				   setSearchMultiListState(false);
				   showNewTitleDialog(0);
			   }
		   } catch (SQLException sE) {
		   		setDefaultCursor();
				displayExceptionDlg(sE);
		   } catch (Exception ex) {
		   		setDefaultCursor();
				logger.warn(ex);
				displayErrorDlg(ex.getMessage());
			}
	}

	/**
	 * Enables or disables the change button at bottom panel; disabling
	 * also disables the print button.
	 * @param state the buttons will be enabled is state = true and disabled if
	 * otherwise
	 */
	private void enableBottomPanel(boolean state) {
		// Enabling touches only the change button; the reprint button is enabled elsewhere, once
		// the selected row has an order id.
		if (state) {
			if (!bottomChangeBtn.isEnabled()) {
				bottomChangeBtn.setEnabled(true);
			}
		} else {
			removeDefaultBtn();
			if (bottomPrintBtn.isEnabled()) {
				bottomPrintBtn.setEnabled(false);
			}
			if (bottomChangeBtn.isEnabled()) {
				bottomChangeBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Checks if the user is allowed to change an OrderEntry
	 * @param acPurchaseInfoEntry an AcPurchaseInfo.Entry
	 * @return true if the user is allowed to change the order else false
	 */
	private boolean isAllowedOrg(
	    AcPurchaseInfo.Entry acPurchaseInfoEntry
	) {
		// The row's organisation is taken in the priority order premises, unit, account id, and
		// only that one value is compared with premOrgId of each allowed entry, whatever the
		// entry's orgType. Example: a row with premises id 7 and unit id 3 is allowed if any entry
		// has premOrgId 7; the unit id is never looked at.
		AcRestricted.OrgEntry entry = null;
		if( acPurchaseInfoEntry != null ){
			for
			    ( Iterator<AcRestricted.OrgEntry> it =
			            allowedOrgsVector.iterator();
			        it.hasNext();
			    )
			{
				entry =  it.next();

				if ( acPurchaseInfoEntry.gePremisesIdInt != null ){
					if (
					    acPurchaseInfoEntry.gePremisesIdInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				} else if ( acPurchaseInfoEntry.geOrgIdUnitInt != null ) {
					if (
					    acPurchaseInfoEntry.geOrgIdUnitInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				} else {
					if (
					    acPurchaseInfoEntry.geOrgIdAccountInt
					        .equals(entry.premOrgId)
					) {
						return true;
					}
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the user is allowed to order by that account name
	 * @param name the name of the account
	*/
	private boolean isAllowedAccount(String name)
	{
		// Blank names and a single space count as allowed. Otherwise the text must equal an
		// allowed entry's name, a space and its year, the same format insertPosts later splits at
		// the last space.
		if (name == null || name.length() == 0 || name.equals(" "))
			return true;
		AcRestricted.AccountEntry entry = null;
		for
		    ( Iterator<AcRestricted.AccountEntry> it =
		            allowedAccountsVector.iterator();
		        it.hasNext();
		    )
		{
			entry = it.next();
			if (name.equals(entry.name + " " + entry.year)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets the saved state and enables the save button when unsaved.
	 * @param saved true if everything is saved
	 */
	private void setSavedState(boolean saved) {
		// Switching to the saved state also moves focus back to the hit list.
		if (saved) {
			savedState = true;
			saveBtn.setEnabled(false);
			requestFocusInWindow(searchTable);
		} else {
			savedState = false;
			saveBtn.setEnabled(true);
		}
	}

	/**
	 * Sets the standard  search state:<br>
	 * Fills and resets the choices<br>
	 * Clears textfields<br>
	 * Sets the search button as default and focuses the supplier choice
	 */
	private void setInitialSearchState() {
	    // Lookup lists are loaded only while their fields are still null. Later calls just reset
	    // the selections and clear the text fields.
	    if( acSupplierOrdTab == null ) {
	        supplierChoice.removeAllItems();
	        supplierChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
	        try {
	            // Suppliers of type 1 are requested. Item i+1 of the combo then matches position i
	            // of the ordered table.
	            acSupplierOrdTab =
	                acSupplier.getAllSupplierForSupplierType(1);
	            AcSupplierCon acSupplierCon = null;
	            for
	                ( Iterator<AcSupplierCon> it =
	                        acSupplierOrdTab.getValues();
	                    it.hasNext();
	                )
	            {
	                acSupplierCon = it.next();
	                supplierChoice.addItem(acSupplierCon.oldIdStr);
	            }

	        } catch (SQLException ex) {
	            displayExceptionDlg(ex);
	        }
	        catch (Exception ex) {
	            logger.error( ex, ex );
	        }
	    }
	    // fillOrgCmbBx leaves allowedOrgsVector null on failure, so the next reset tries again.
	    if( allowedOrgsVector == null ) {
            fillOrgCmbBx();
        }
		searchPremisesChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        // The location choice is refilled each time because its content depends on the premises
        // choice that was just reset.
        fillLocationCmbBx();
		searchLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		if (allowedAccountsVector == null) {
			fillFundingCmbBx();
		}
		searchAccountChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// If the selection actually changes, selecting index 0 fires the supplier item handler.
		// With index 0, getListData does nothing and fillListChoice empties and disables the list
		// choice, which the next lines do as well.
		supplierChoice.setSelectedIndex(0);
		listChoice.removeAllItems();
		listChoice.setEnabled(false);
        listChoice.setEditable(false);
	    setDefaultBtn(searchBtn);
		cclSearchTxtFld.setText("");
		searchAuthorTxtFld.setText("");
		searchTitleTxtFld.setText("");
		searchAccountYearTxtFld.setText("");
		searchSignTxtFld.setText("");
		searchIsbnTxtFld.setText("");
		searchArtNrTxtFld.setText("");
		searchTitleNrTxtFld.setText("");
		searchOrderNrTxtFld.setText("");
		searchEstDelDateFromTxtFld.setText("");
		searchEstDelDateToTxtFld.setText("");
		searchOrdDateFromTxtFld.setText("");
		searchOrdDateToTxtFld.setText("");
		searchStatusChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		requestFocusInWindow(supplierChoice);
	}

	/**
	 * Sets the searchMultiList state:<br>
	 * Enables or disables the search list buttons; when disabled the
	 * collection table is cleared.<br>
	 */
	private void setSearchMultiListState(boolean state) {
		if(state) {
			toggleExpBtn.setEnabled(true);
			removeBtn.setEnabled(true);
			rejectBtn.setEnabled(true);
			modTitleBtn.setEnabled(true);
		} else {
			toggleExpBtn.setEnabled(false);
			removeBtn.setEnabled(false);
			rejectBtn.setEnabled(false);
			modTitleBtn.setEnabled(false);
			if( collectionTable.getNumberOfRows() > 0 )
				collectionTable.clear();
		}
	}
	/** Setup of status choice combo box
	 *
	 */

	private void fillStatusCmbBx() {
		// Status keys 1 to 8 are fixed here. do_search sends statusOrdTab.getKeyAt(index - 1), so
		// choosing the third status item (combo index 3) sends key 3.
		statusOrdTab = new OrderedTable<>();
		statusOrdTab.put(1, txt_new);
		statusOrdTab.put(2, txt_planned);
		statusOrdTab.put(3, txt_ordered);
		statusOrdTab.put(4, txt_order_delivered);
		statusOrdTab.put(5, txt_order_canceled);
		statusOrdTab.put(6, txt_order_out_of_stock);
		statusOrdTab.put(7, txt_neg_exp);
		statusOrdTab.put(8, txt_no_title_no);

		searchStatusChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
  
		int size = statusOrdTab.size();
		for (int i = 0; i < size; i++) {
			 searchStatusChoice.addItem(statusOrdTab.getAt(i));
		}
	}

    /**
     * Fill up the comboBox with the allowed Premises or Organisations
     */
    private void fillOrgCmbBx() {
        // Item i+1 of searchPremisesChoice maps to position i of allowedOrgsVector;
        // fillLocationCmbBx and do_search subtract one from the index for that reason.
        try {
            allowedOrgsVector = acRestricted.getAllAllowedOrgs();
        } catch (SQLException e) {
            logger.warn("SQLException: ", e);
            displayExceptionDlg(e);
            return;
        }
        searchPremisesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        int size = allowedOrgsVector.size();
        for (int i = 0; i < size ; i++) {
            AcRestricted.OrgEntry entry =  allowedOrgsVector.get(i);
            searchPremisesChoice.addItem(entry.name);
        }
    }

    /** Setup of location list, limited to the selected premises or
     * organisation if one is chosen
     */

    private void fillLocationCmbBx() {
    	// Item 0 of the premises choice is the no-choice entry. With an organisation chosen, its
    	// allowed locations come from acRestricted into locationVector; otherwise all locations
    	// come from GlobalInfo into locICNTab. do_search picks the source by the same test.
    	searchLocationChoice.removeAllItems();

    	int index = searchPremisesChoice.getSelectedIndex();
        if (index != 0 ) {
            AcRestricted.OrgEntry entry = allowedOrgsVector.elementAt(index-1);
            Integer ge_org_id_account = null;
            Integer ge_org_id_unit = null;
            Integer ge_premises_id = null;
            // orgType decides which of the three id arguments carries premOrgId: 1 the account
            // organisation, 5 the unit, 10 the premises. Any other type passes all three as null.
            if (entry.orgType == 1) {
                ge_org_id_account = entry.premOrgId;
            } else if (entry.orgType == 5) {
                ge_org_id_unit = entry.premOrgId;
            } else if (entry.orgType == 10) {
                ge_premises_id = entry.premOrgId;
            }
            try {
                locationVector = acRestricted.getAllAllowedLoc(
                    ge_org_id_account,
                    ge_org_id_unit,
                    ge_premises_id);
            } catch (SQLException e) {
                logger.warn("SQLException: ", e);
                displayExceptionDlg(e);
                return;
            }
            searchLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            int size = locationVector.size();
            for (int i = 0; i < size; i++) {
                searchLocationChoice.addItem(locationVector.get(i).name);
            }
        } else {
            try {
                locICNTab = GlobalInfo.getAllLocations();
            } catch (SQLException e) {
                logger.warn("SQLException: ", e);
                displayExceptionDlg(e);
                return;
            }

            searchLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            int size = locICNTab.size();
            for (int i = 0; i < size; i++) {
                searchLocationChoice.addItem(locICNTab.getNameAt(i));
            }
        }
    }

    private void fillFundingCmbBx() {

        //Retrieve all allowed accounts and store them locally.
        try {
            // After a failure, allowedAccountsVector stays null, so setInitialSearchState calls
            // this method again on the next reset.
            allowedAccountsVector = acRestricted.
                                    getAllAllowedAccounts(GlobalInfo.getUserId());
        } catch (SQLException e) {
            // nothing to allow, no item is added
            logger.warn("SQLException: ", e);
            displayExceptionDlg(e);
            return;
        }
        //Fill choices
        searchAccountChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
        int size = allowedAccountsVector.size();

        for (int i = 0; i < size; i++) {
            AcRestricted.AccountEntry entry = allowedAccountsVector.get(i);

            // Accounts are stored per name and year, but the choice shows each name once.
            // getAccountID later resolves the name to the first entry that has it.
            if (!accountNames.contains(entry.name)) {
                accountNames.add(entry.name);
                searchAccountChoice.addItem(entry.name);
            }
        }
    }

    /**
     * Runs on every change to the criteria. It discards the current hits and the active purchase
     * and disables the order and detail tabs. Searching stays possible only while all four date
     * fields hold valid dates and the year field passes isYearTxtFldValid.
     */
    private void setAlteredSearchState() {
        if (searchTable.getNumberOfRows() > 0) {
            // The end listener is switched off while the table is cleared, so the scroll change
            // does not fetch; searchDone stops further fetching into the old result.
            disableEndlistner = true;
            searchDone = true;
            searchTable.clear();
            searchTable.toggleSorting(false);
            disableEndlistner = false;
        }
        getAllHitsBtn.setEnabled(false);
        rowTxtFld.setEnabled(true);
        setSearchMultiListState(false);
        activePurchaseId = 0;
        tabPanel.setEnabledAt(ORDER_TAB, false);
        tabPanel.setEnabledAt(DETAIL_TAB, false);
        supplierOutTxtFld.setText("");
        listOutTxtFld.setText("");

        if (searchEstDelDateFromTxtFld.isValidDate() &&
            searchEstDelDateToTxtFld.isValidDate() &&
            searchOrdDateFromTxtFld.isValidDate() &&
            searchOrdDateToTxtFld.isValidDate() &&
            isYearTxtFldValid()) {
            searchBtn.setEnabled(true);
            setDefaultBtn(searchBtn);
        } else {
            searchBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    // Check contents of funding year textfield
    private boolean isYearTxtFldValid() {
        // An empty field passes. Otherwise only exactly four digits pass, so "123" or "12345"
        // turns the text red and disables the search button.
        if (searchAccountYearTxtFld.getText().equalsIgnoreCase("")) {
            searchAccountYearTxtFld.setForeground(Color.BLACK);
            return true;
        }
        if (searchAccountYearTxtFld.getText().matches("^(\\d{4})$")
           ) {
            searchAccountYearTxtFld.setForeground(Color.BLACK);
            return true;
        } else {
            searchAccountYearTxtFld.setForeground(Color.RED);
            return false;
        }
    }

    private void setInitialDetailState() {

        // Each lookup is loaded only while it is still null, so a failure leaves it null and the
        // next call tries again.
        try {
            if (currencyVector == null) {
                currencyVector = geCurrency.getAll();
            }
            if (caSupplierOrdTab == null) {
                caSupplierOrdTab = caSupplier.getAll();
            }
            if (statusClosedVector == null) {
                statusClosedVector = acStatusClosed.getAll();
            }
        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        } catch (Exception ex) {
            logger.error(ex, ex);
        }

        setMiddleModifiedState(false);
        setBottomModifiedState(false);
    }

    private void setNextPrevState() {
        // Example with 5 hits (rowMax 4): row 0 disables previous and enables next; row 2 enables
        // both; row 4 enables previous and disables next. A single hit (rowMax 0) or no selection
        // disables both.
        int row = searchTable.getSelectedRow();
        int rowMax = searchTable.getNumberOfRows() - 1;

        if ((row >= 0) && (rowMax != 0)) {
            if (row == 0) {
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(true);
            } else if ((row > 0) && (row < rowMax)) {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(true);
            } else if (row == rowMax) {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(false);
            } else {
                prevBtn.setEnabled(true);
                nextBtn.setEnabled(true);
            }
        } else {
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
        }
    }

    /**
     * Runs r on the event thread and waits for it; runs it at once when already there.
     */
    private void runOnEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            // invokeAndWait blocks until the runnable has finished, so values it writes, such as
            // searchDone, are already set when the worker continues.
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException e) {
            // An interrupt restores the thread's interrupt flag and returns; the runnable may not
            // have run in that case.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the runnable are rethrown unchanged; any other cause is
            // wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            throw (cause instanceof RuntimeException) ? (RuntimeException) cause : new RuntimeException(cause);
        }
    }

    /**
     * Fetches the next batch of search results from AcSearch and puts
     * them into the search list.
     */
    boolean addToSearchList(boolean first) {

        // The result is true when the fetched batch had rows or when searchDone was already set.
        // It is false for an empty batch or a fetch that failed before any rows arrived.
        boolean hitBool = false;

        if (searchDone) {
            return true;
        }

        // The end listener is blocked while rows are added, because filling the table moves the
        // scroll bar.
        disableEndlistner = true;

        try {

            final Vector<AcSearch.Entry> v = acSearch.getNextSearchDetails();
            final int size = v.size();
            final boolean firstBatch = first;
            if (size > 0) {
                hitBool = true;
            }

            // The table and buttons are updated on the event thread, since this may run in a
            // worker.
            runOnEdt(new Runnable() {
            @Override
            public void run() {

            // A batch shorter than GlobalParams.AC_MAX is the last one: sorting is switched on,
            // get-all is disabled and the row field is enabled. A full batch may have more behind
            // it, so get-all is enabled and the row field disabled. Example with a limit of 100: a
            // batch of 100 rows leaves searchDone false, and a batch of 37 rows ends the search.
            if (size < GlobalParams.AC_MAX) {
                searchDone = true;
                try {
                    searchTable.toggleSorting(true);
                } catch (Exception e) {
                    // failures when enabling sorting are ignored
                }
                getAllHitsBtn.setEnabled(false);
                rowTxtFld.setEnabled(true);
            } else {
                searchDone = false;
                getAllHitsBtn.setEnabled(true);
                rowTxtFld.setEnabled(false);
            }

            // The first batch replaces the model's data; later batches are appended.
            if (firstBatch) {
                searchTableModel.setData(v);
            } else {
                searchTableModel.addRows(v);
            }
            }
            });
        } catch (final SQLException ex) {
            // The two session-kill codes are only logged. Any other error code shows a dialog on
            // the event thread.
            if (ex.getErrorCode() == 28) // session killed
                logger.info("Session killed successfully");
            else if (ex.getErrorCode() == 31) // session marked for kill
                logger.info("Session marked for kill");
            else
                runOnEdt(new Runnable() {
                    @Override
                    public void run() {
                        displayExceptionDlg(ex);
                    }
                });
        } catch (final Exception ex) { //Other exceptions should show the stack
            runOnEdt(new Runnable() {
                @Override
                public void run() {
                    displayExceptionDlg(ex);
                }
            });
            logger.error(ex, ex);
        }
        // Re-enabled on every path, including failures, since both catch blocks fall through to
        // here.
        disableEndlistner = false;
        return hitBool;
    }

    /**
     * This method first removes any collectionitems from table and
     * then adds what is hopefully collection items that are accociated
     * with the selected item.
     */
    private void fetchCollectionInformation() {
        // Shows the holdings of the current title: normally from the selected hit, or from
        // advSearchEntry once setPurchaseItem has set externCaCatalogId. A missing or empty title
        // number leaves the table cleared.
        Integer caSupplierId = null;
        try {
            displayMsg(this, getString("txt_working"));
            //First clear collection table
            collectionTable.clear();
            //Get titleNumber
            if (externCaCatalogId == null) {
                AcSearch.Entry entry = searchTable.getSelectedObject();
                if (entry != null) {
                    String titleNoStr = entry.titleNoStr;
                    caSupplierId = entry.caSupplierId;
                    if (titleNoStr != null && titleNoStr.length() > 0) {
                        collectionTableModel.setData(
                                caCopy.getCopyInfoForTitleNo(titleNoStr,
                                caSupplierId));
                    }
                } //Non valid search item
            } else { //CaCatalog is active
                String titleNoStr = advSearchEntry.titleNo;
                caSupplierId = advSearchEntry.caSupplierId;
                if (titleNoStr != null && titleNoStr.length() > 0) {
                    collectionTableModel.setData(
                            caCopy.getCopyInfoForTitleNo(titleNoStr,
                            caSupplierId));
                }
            }
            displayMsg(this, "");
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }


    private void selectSearchPanel() {
        tabPanel.setSelectedIndex(SEARCH_OVERVIEW_TAB);
    }

    private void selectDetailPanel() {
        // Switching the tab fires SymCurrentTab, which loads the order tab. Nothing happens when
        // no hit is selected, and no event fires when that tab is already showing.
        if (searchTable.getSelectedRow() != -1) {
            tabPanel.setSelectedIndex(ORDER_TAB);
        }
    }

    private void selectRowPanel() {
        // Same rule for the detail tab: it is only shown with an order row selected.
        if (bottomTable.getSelectedRow() != -1) {
            tabPanel.setSelectedIndex(DETAIL_TAB);
        }
    }

    private void setMiddleSelectedState(boolean state) {
        if (state) {
            searchAuthPostBtn.setEnabled(true);
            middleAddBtn.setEnabled(true);
            middleChangeBtn.setEnabled(true);
            middleRemoveBtn.setEnabled(true);
        } else {
            searchAuthPostBtn.setEnabled(false);
            middleAddBtn.setEnabled(false);
            middleChangeBtn.setEnabled(false);
            middleRemoveBtn.setEnabled(false);
        }
    }

    private void setMiddleModifiedState(boolean state) {
        // The active state with a selected row enables change and disables remove. The inactive
        // state only disables change and leaves remove as it was.
        if (state) {
            if (middleTable.getSelectedRow() != -1) {
                middleChangeBtn.setEnabled(true);
                middleRemoveBtn.setEnabled(false);
            }
        } else {
            middleChangeBtn.setEnabled(false);
        }
    }

    private void setBottomSelectedState(boolean state) {
        // Also enables or disables the detail tab, which only has content when an order row is
        // selected.
        bottomRemoveBtn.setEnabled(state);
        bottomCreatOrderBtn.setEnabled(state);
        bottomDivideBtn.setEnabled(state);
        tabPanel.setEnabledAt(DETAIL_TAB, state);
    }

    private void setBottomModifiedState(boolean state) {
        // In the inactive state, create, remove and divide are enabled again only for a selected
        // row whose organisation and account the user may use; otherwise those buttons keep their
        // earlier state.
        int row = bottomTable.getSelectedRow();

        if (state) { // active

            if (bottomAddBtn.isEnabled()) {

                setDefaultBtn(bottomAddBtn);
            }
            if (row != -1) {

                bottomChangeBtn.setEnabled(true);
                bottomCreatOrderBtn.setEnabled(false);
                bottomRemoveBtn.setEnabled(false);
                bottomDivideBtn.setEnabled(false);
            }
        } else { // Not active

            removeDefaultBtn();

            bottomChangeBtn.setEnabled(false);
            bottomPrintBtn.setEnabled(false);

            if (row != -1) {

                AcPurchaseInfo.Entry entry = bottomTable.getSelectedObject();
                if (isAllowedOrg(entry) && isAllowedAccount(entry.accountYear)) {

                    bottomCreatOrderBtn.setEnabled(true);
                    bottomRemoveBtn.setEnabled(true);
                    bottomDivideBtn.setEnabled(true);
                }
            }
        }
    }

    private void showNewTitleDialog(int type) {
        // Type 1 edits the active purchase and its detail, and type 0 adds a title, prefilled from
        // advSearchEntry when it is set. Type 1 without an active purchase, or any other type,
        // only resets the cursor. The dialog is created lazily and set to null when closed, so
        // each opening builds a new one with the lookup lists.
        setWaitCursor();
        if (newTitleDialog == null) {
            newTitleDialog = new NewTitleDialog(this, false);
            newTitleDialog.setAcSupplier(acSupplierOrdTab);
            newTitleDialog.setCaSupplier(caSupplierOrdTab);
            newTitleDialog.setCurrency(currencyVector);
        }
        NewTitleDialog.Entry e = new NewTitleDialog.Entry();

        if (type == 1 && activePurchaseId != 0) { //Change
            try {
                //Fill dialog with selected data
                newTitleDialog.setModify(true);
                AcPurchase.PurchaseEntry purchaseEntry = acPurchase.getAllForPurchaseId(activePurchaseId);

                e.titleNo = purchaseEntry.titleNo;
                e.caSupplierId = purchaseEntry.caSupplierId;
                e.title = purchaseEntry.title;
                e.author = purchaseEntry.author;
                e.isbn = purchaseEntry.isbn;
                e.sign = purchaseEntry.classification;
                e.titleNote = purchaseEntry.note;

                //Fields from purchase details
                int searchRow = searchTable.getSelectedRow();

                int purchaseDetailId;
                if (activePurchaseDetailId == 0) {
                    purchaseDetailId =
                            searchTable.getAt(searchRow).acPurchaseDetailId;
                } else {
                    purchaseDetailId = activePurchaseDetailId;
                }

                AcPurchaseDetail.Entry entry = acPurchaseDetail.getAllForPurchaseDetailId(
                        purchaseDetailId);

                e.articleNo = entry.articleNo;
                e.acSupplierId = entry.supplierId;
                e.listName = entry.listName;
                e.binding = entry.binding;
                e.price = entry.price;
                e.currency = entry.currency;
                e.delDate = entry.delDate;
                e.articleNote = entry.note;

                newTitleDialog.setValues(e, false);
                newTitleDialog.show(); //After setting the values show dialog
            } catch (SQLException ex) {
                setDefaultCursor();
                displayExceptionDlg(ex);
            } catch (Exception ex) {
                setDefaultCursor();
                logger.warn(ex);
                displayErrorDlg(ex.getMessage());
            }
        } else if (type == 0) { //Add title
            newTitleDialog.setModify(false);
            boolean articleFocus = false;

            if (advSearchEntry != null) {
                e = advSearchEntry;
                articleFocus = true;
                newTitleDialog.setValues(e, articleFocus);
            } else {
                newTitleDialog.setValues(e, articleFocus);
            }
            newTitleDialog.show();
        } else {
            setDefaultCursor();
        }
    }

    private void updateSearchPlanned(int deltaCount) {
        // Adjusts the planned count of the hit whose detail id equals activePurchaseDetailId.
        // Example: changing an order row from 3 to 5 copies passes +2, which raises a planned
        // count of 7 to 9. If no hit matches, nothing changes.
        int row = -1;
        int size = searchTable.getNumberOfRows();
        for (int i = 0; i < size; i++) {
            if (activePurchaseDetailId ==
                searchTableModel.getAt(i).
                acPurchaseDetailId) {

                row = i;
                break;
            }
        }
        if (row > -1) {
            AcSearch.Entry entry = searchTableModel.getAt(row);
            entry.totalPlanned += deltaCount;
            searchTableModel.updateRow(row, entry);
        }
    }

    /**
     * Sets supplierTypebool to whether the supplier of the selected row
     * has the ISO2709 flag set.
     */
    private void validateSupplier() {

        // The supplier is matched by oldId against acSupplierOrdTab. Without a selected detail,
        // both supplierTypebool and firstTimebool are set to true.
        AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

        if (entry != null) {
            String oldIdStr = entry.oldId;
            AcSupplierCon supCon = null;

            supplierTypebool = false;

            Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();

            while (it.hasNext()) {

                supCon = it.next();
                if (oldIdStr.equals(supCon.oldIdStr)) {

                    if (supCon.iso2709bool) {
                        supplierTypebool = true;
                        return;
                    }
                }

            }
        } else {
            supplierTypebool = true;
            firstTimebool = true;
        }
    }

    public void showDocument(String urlString) {
        // A null or empty URL opens nothing; browser failures are shown as an info message.
        try {
            if ((urlString != null) && !urlString.equals(""))
                GlobalInfo.launchBrowser(urlString, true);
            setDefaultCursor();
        } catch (BTJBrowserException bE) {
            displayInfoDlg(bE.getMessage());
        }
    }

    @Override
    protected void printSpecial() {
        // Restarts hit-list printing at the first row before the shared print routine runs.
        multiListRow = 0;

        super.printSpecial();
    }

    @Override
    public int getNrOfPages() {
        // The page count for the search tab is estimated from getNumOfSearchMultiListRows, the
        // count for the order tab from the bottom table rows, and the detail tab is one page.
        switch (tabPanel.getSelectedIndex()) {
        case SEARCH_OVERVIEW_TAB: //search page, taking into account the number of multiList rows
            return (int) Math.ceil((double) getNumOfSearchMultiListRows() /
                                   getRowsPerPage());

        case ORDER_TAB:
            return (int) Math.ceil((double) bottomTable.getNumberOfRows() /
                                   getRowsPerPage());
        case DETAIL_TAB:
            return 1;
        }
        return 0;
    }

    private int getNumOfSearchMultiListRows() {
        // Counts printed lines for the selected hits, or for all hits when none is selected, and
        // adds 1.5 lines for each change of sortNameStr between consecutive rows. Example: 10 rows
        // in three runs of sort names give 10 + (int) 4.5 = 14 lines.
        int extraCount = 0;
        int noOfRows = 0;
        String lastSortNameStr = "";

        //Count number of rows in search table
        int[] rows = searchTable.getSelectedRows();

        if (rows.length > 0) {
            noOfRows = rows.length;
            for (int i = 0; i < rows.length; i++) {
                AcSearch.Entry entry = searchTable.getAt(rows[i]);
                String sortNameStr = entry.sortNameStr;

                if (!sortNameStr.equals(lastSortNameStr)) {
                    lastSortNameStr = sortNameStr;
                    extraCount++;
                }
            }
        } else {
            noOfRows = searchTable.getNumberOfRows();

            for (int i = 0; i < noOfRows; i++) {
                AcSearch.Entry entry = searchTableModel.getAt(i);
                String sortNameStr = entry.sortNameStr;

                if (!sortNameStr.equals(lastSortNameStr)) {
                    lastSortNameStr = sortNameStr;
                    extraCount++;
                }
            }
        }
        return noOfRows + (int) (extraCount * 1.5);
    }

	@Override
	public int print(Graphics g, PageFormat pf, int pageIndex) {

		// Once printing of a selection has finished, later page indices are refused. Page 0 clears
		// the flag so a new print job starts over.
		if (eop) {
			if (pageIndex > 0) {
				return NO_SUCH_PAGE;
			} else {
				eop = false; 
			}
		}

		// Calls alternate: the first of each pair answers PAGE_EXISTS without drawing, and only
		// the second one draws the page.
		if (test == true) {
			test = false;
			return PAGE_EXISTS;
		}
		test = true;

		int panelSelected = tabPanel.getSelectedIndex();

		switch (panelSelected) {
		case SEARCH_OVERVIEW_TAB:{

			// Column widths are taken from the table on screen, so the printout keeps their
			// proportions.
			int cols = searchTable.getColumnCount();
			int[] colSizes = new int[cols];

			for (int i = 0; i < cols; i++) {
				colSizes[i] = searchTable.getColumnModel().getColumn(i).getWidth();
			}

			int pageHeight= (int)pf.getHeight()-(Print.DEFAULT_MARGIN_TOP*2);
			int pageWidth = (int)pf.getWidth()-(Print.DEFAULT_MARGIN_LEFT*2);

			// The total starts at 100 to reserve room for the note column printed after the last
			// table column. Example: widths summing 900 on a printable width of 500 give scale 500
			// / 1000 = 0.5, so a column 200 wide prints 100 wide.
			int colTotal = 100;
			for (int i=0; i<colSizes.length; i++) {
				colTotal = colTotal + colSizes[i];
			}

			fontMetrics = g.getFontMetrics();
			double scale = (double) pageWidth / (double) colTotal; 
			String text;   
			String textToPrint;
			int xpos = Print.DEFAULT_MARGIN_LEFT;
			initYPosition();

			g.setFont(Print.DEFAULT_FONT);
			printHeader(g,pf,pageIndex,getTitle());

			g.setFont(Print.DEFAULT_BOLD_FONT);
			try {
				// The loop runs one index past the last column. The out-of-range access lands in
				// the catch block, which prints the note heading in the reserved slot. The inner
				// loop skips columns narrower than 20.
				for (int i = 0; i < (cols+1); i++) {

					// skip columns too narrow to print
					for(; colSizes[i] < 20; i++)
						;	   

					text = getPrintableText(searchHeaders[i],colSizes[i]*scale ,fontMetrics);
					g.drawString(text, xpos, printYPosition);

					xpos = xpos+(int)(colSizes[i]*scale);
				}
			} catch(ArrayIndexOutOfBoundsException e) {
				text = getPrintableText(head_note,100 * scale ,fontMetrics);
				g.drawString(text, xpos, printYPosition);
			} finally {
				printYPosition = printYPosition + fontMetrics.getHeight();
			}
			g.setFont(Print.DEFAULT_FONT);

			int multiListLength = searchTable.getNumberOfRows();
			int[] selectedRows = searchTable.getSelectedRows();
			boolean notAll = false;
			Object object= null;

			// With a selection, only the selected rows are printed, walking selectedRows through
			// selectedCounter; otherwise all model rows are printed from multiListRow on.
			if (selectedRows.length > 0) {
				notAll = true;
				multiListRow = selectedRows[selectedCounter];
			}

			// Rows are printed until the page height is exceeded; multiListRow then holds the
			// first row of the following page.
			while (multiListRow < multiListLength) { 
				xpos = Print.DEFAULT_MARGIN_LEFT;

				AcSearch.Entry entry = null;
				if (notAll) {
					entry = searchTable.getAt(multiListRow);
				} else {
					entry = searchTableModel.getAt(multiListRow);
				}
				Integer nCaSupplierId = entry.caSupplierId;
				if (nCaSupplierId == null) {
					nCaSupplierId = 0;
				}

				String listName = entry.listName;
				if (listName == null) {
					listName = " " ;
				}

				try {
					for (int i = 0; i < (cols+1); i++) {

						for(; colSizes[i] < 20; i++)
							;

						if (notAll) {
							object = searchTable.getValueAt(multiListRow, i);
						} else {
							object = searchTableModel.getValueAt(multiListRow, i);
						}

						if (object != null) {
							textToPrint = object.toString();
						} else {
							textToPrint = " ";
						}


						text =
							getPrintableText(
									textToPrint,
									colSizes[i] * scale,
									fontMetrics);


						g.drawString(text, xpos, printYPosition);

						xpos = xpos + (int) (colSizes[i] * scale);
					}
				} catch (ArrayIndexOutOfBoundsException e) {

					// Past the last column, the title note is printed in the 100-unit slot
					// reserved in the scale.
					textToPrint = entry.titleNoteStr;
					if (textToPrint == null) {
						textToPrint = " ";
					}

					text =
						getPrintableText(
								textToPrint,
								100 * scale,
								fontMetrics);


					if (!(text == null || text.equals("null"))) {
						g.drawString(text, xpos, printYPosition);
					}
				}

				if (notAll) {
					try {
						// Running past the last selected row resets both counters and sets eop, so
						// the next page index is refused.
						multiListRow = selectedRows[++selectedCounter];
					} catch (ArrayIndexOutOfBoundsException e) {
						multiListRow = 0;
						selectedCounter = 0;
						eop = true;
						return PAGE_EXISTS;
					}
				} else {
					multiListRow++;
				}

				printYPosition = printYPosition + fontMetrics.getHeight();
				if (printYPosition > pageHeight) {
					return PAGE_EXISTS;
				}

			}
			break;}
		case ORDER_TAB: 

		// On page 0 the title block, the article table and the order heading are printed;
		// printCompleteTable is then called for the order table on every page. An
		// EndOfPageException means another page follows.
		fontMetrics = g.getFontMetrics();
		initYPosition();
		newLine();
		printHeader(g,pf,pageIndex,getTitle());
		// A fixed run of spaces that indents each value under its label.
		String start = "                                "; 
		try {
			if (pageIndex < 1) {
				printParagraph(
						g, pf, pageIndex,
						getString("head_order"), Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
				newLine();
				printParagraph(
						g, pf, pageIndex,
						topTitleNrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topTitleNrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topTitleLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topTitleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topIsbnLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topIsbnTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						topCaSupplierLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + topCaSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				newLine();
				printParagraph(g, pf, pageIndex, head_article_info, Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
				printCompleteTable(g, pf, middleTable,true);

				newLine();
				printParagraph(g, pf, pageIndex, head_order_info, Print.PE_ORDER_PRINT_FONT_BOLD, -2,true);
			}
			printCompleteTable(g, pf, bottomTable, false);

		}	catch (BTJPrintException e) {
			logger.warn("printerproblem: " + e, e);
			return NO_SUCH_PAGE;
		} catch (EndOfPageException e) {
			return PAGE_EXISTS;
		} catch (Exception e2) {
			logger.warn("printerproblem2: " + e2, e2);
			return NO_SUCH_PAGE;
		} 
		break;
		case DETAIL_TAB:
			
			// Prints the label and value pairs of the detail tab one after another; any
			// EndOfPageException again reports that a page follows.
			fontMetrics = g.getFontMetrics();
			initYPosition();
			newLine();
			printHeader(g,pf,pageIndex,getTitle());
			start = "                                "; 
			try {
				printParagraph(
						g, pf, pageIndex,
						rowTopTitleNrLbl.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopTitleNrTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopAuthorLabel.getText(), Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopAuthorTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopTitleLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopTitleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopSignLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopSignTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopIsbnLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowtopIsbnTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowTopCaSupplierLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowTopCaSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleArticleLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowmiddleArticleTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleSupplierLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleSupplierTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleListLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleListTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddlePriceLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowmiddlePriceTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleCurrencyLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleCurrencyTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						rowMiddleBindingLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + rowMiddleBindingTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderNrLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderNrTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftEstDelDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftEstDelDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderTypeLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderTypeTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftRateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftRateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrderCountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrderCountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftAmountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftAmountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftCurrencyLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftCurrencyTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftOrgLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftOrgTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftLocationLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftLocationTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftAccountLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftAccountTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftStatusLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftStatusTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftStatusDateLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftStatusDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						leftNoteLabel.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + leftNoteTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delNofAppLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delNofAppTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delNofCompLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						delNofRepLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						delNofLocLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delNofLocTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delReminderLevelLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delReminderLevelTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);
				printParagraph(
						g, pf, pageIndex,
						delReminderDateLbl.getText(),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2,false);
				printParagraph(
						g, pf, pageIndex,
						start + delReminderDateTxtFld.getText(),
						Print.PE_ORDER_PRINT_FONT, -2,true);



			}	catch (BTJPrintException e) {
				logger.warn("printerproblem: " + e, e);
				return NO_SUCH_PAGE;
			} catch (EndOfPageException e) {
				return PAGE_EXISTS;
			} catch (Exception e2) {
				logger.warn("printerproblem2: " + e2, e2);
				return NO_SUCH_PAGE;
			} 
			break;
		}

		// Reset after a tab has finished printing, so the next print job starts from the first
		// hit.
		multiListRow = 0;
		return PAGE_EXISTS;
	}

    /** The callback from dialogs etc */
    @Override
    public void dlgCallback(Object object, int type, Object caller) {
        // Each dialog reports its result here, and a null object means it was cancelled, so it is
        // only closed. For the title and purchase detail dialogs, type selects change (1) or
        // insert (0).
        if (caller instanceof NegExpDialog) {
            if (object != null) {
                // Yes the user wants to set a value for does the title not
                // exists/ get an order.
                try {
                    negExpDialog.setWaitCursor();
                    AcPurchase.NotOrderedEntry entry = (AcPurchase.NotOrderedEntry) object;
                    int row = searchTable.getSelectedRow();
                    AcSearch.Entry AcSearchEntry = searchTable.getAt(row);
                    // Only the first character of the value is stored, so a value "Xyz" is saved
                    // as "X"; an empty or null value clears the mark.
                    if (entry.value != null && entry.value.length() != 0) {
                        acPurchase.setNotOrdered(activePurchaseId, entry.value.substring(0, 1), entry.reason);
                        AcSearchEntry.notOrdered = entry.value.substring(0, 1);
                    } else {
                        acPurchase.setNotOrdered(activePurchaseId, "", entry.reason);
                        AcSearchEntry.notOrdered = "";
                    }
                    searchTable.updateRow(row, AcSearchEntry);
                    closeNegExpDlg();

                } catch (SQLException ex) {
                    negExpDialog.setDefaultCursor();
                    negExpDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    negExpDialog.handleError();
                }

            } else {
                closeNegExpDlg();
            }
        } else if (caller instanceof NewTitleDialog) {
            if (object != null) {
                try {
                    newTitleDialog.setWaitCursor();

                    NewTitleDialog.Entry entry = (NewTitleDialog.Entry) object;
                    AcSupplierCon acSupplierCon;
                    AcSearch.Entry acSearchEntry;
                    int row = 0;
                    // Set so that the end listener fetches no further batches into the table
                    // edited below.
                    searchDone = true;

                    switch (type) {
                        case 1:
                            // The change path updates the purchase and its detail, using the hit's
                            // own detail id when no middle row was chosen, and then copies the new
                            // values into the selected hit row.
                            row = searchTable.getSelectedRow();
                            acPurchase.update(activePurchaseId, entry.titleNo, entry.title, entry.author, entry.isbn,
                                    entry.sign, entry.titleNote, entry.caSupplierId);
                            acSearchEntry = searchTable.getAt(row);
                            if (activePurchaseDetailId == 0) {
                                activePurchaseDetailId = acSearchEntry.acPurchaseDetailId;
                            }
                            acPurchaseDetail.update(activePurchaseDetailId, entry.listName, entry.currency,
                                    entry.acSupplierId, entry.articleNo, entry.binding, (float) entry.price,
                                    entry.articleNote, entry.delDate, null);
                            acSearchEntry.acPurchaseId = activePurchaseId;
                            acSearchEntry.acPurchaseDetailId = activePurchaseDetailId;
                            acSearchEntry.titleNoStr = entry.titleNo;
                            acSearchEntry.title = entry.title;
                            acSearchEntry.author = entry.author;
                            acSearchEntry.locMarcStr = entry.sign;
                            acSearchEntry.articleNo = entry.articleNo;
                            acSearchEntry.titleNoteStr = entry.articleNote;
                            acSearchEntry.caSupplierId = entry.caSupplierId;
                            acSearchEntry.listName = entry.listName;
                            acSearchEntry.orderId = "";

                            // Fetch supplier data.
                            acSupplierCon = acSupplierOrdTab.get(entry.acSupplierId);
                            acSearchEntry.supplierName = acSupplierCon.nameStr;
                            supplierOutTxtFld.setText(acSupplierCon.oldIdStr);

                            listOutTxtFld.setText(acSearchEntry.listName);
                            searchTable.updateRow(row, acSearchEntry);
                            break;
                        case 0:
                            // The insert path creates the purchase and its detail, makes both
                            // active and appends a matching hit row.
                            activePurchaseId = acPurchase.insert(entry.titleNo, entry.title, entry.author, entry.isbn,
                                    entry.sign, entry.titleNote, null, null, entry.caSupplierId);
                            activePurchaseDetailId = acPurchaseDetail.insert(entry.listName, entry.currency,
                                    activePurchaseId, entry.acSupplierId, entry.articleNo, entry.binding,
                                    (float) entry.price, entry.articleNote, entry.delDate, null);

                            acSearchEntry = new AcSearch.Entry();
                            acSearchEntry.acPurchaseId = activePurchaseId;
                            acSearchEntry.acPurchaseDetailId = activePurchaseDetailId;
                            acSearchEntry.titleNoStr = entry.titleNo;
                            acSearchEntry.title = entry.title;
                            acSearchEntry.author = entry.author;
                            acSearchEntry.locMarcStr = entry.sign;
                            acSearchEntry.articleNo = entry.articleNo;
                            acSearchEntry.titleNoteStr = entry.articleNote;
                            acSearchEntry.caSupplierId = entry.caSupplierId;
                            acSearchEntry.listName = entry.listName;
                            acSearchEntry.orderId = "";

                            // Fetch supplier data.
                            acSupplierCon = acSupplierOrdTab.get(entry.acSupplierId);
                            acSearchEntry.supplierName = acSupplierCon.nameStr;
                            supplierOutTxtFld.setText(acSupplierCon.oldIdStr);
                            listOutTxtFld.setText(acSearchEntry.listName);
                            searchTable.addRow(acSearchEntry);
                            break;
                    }

                    // On the order tab the view is reloaded and the previously selected middle row
                    // reselected if it was above row 0. On any other tab, a title that came from
                    // the advanced search moves on to the order tab.
                    if (tabPanel.getSelectedIndex() == ORDER_TAB) {
                        int row2 = middleTable.getSelectedRow();
                        orderTabShown();
                        if (row2 > 0) {
                            middleTable.changeSelection(row2, row2);
                        }
                    } else {
                        if (advSearchEntry != null)
                            selectDetailPanel();
                    }
                    closeNewTitleDlg();

                } catch (SQLException ex) {
                    newTitleDialog.setDefaultCursor();
                    newTitleDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    newTitleDialog.handleError();
                }

            } else {
                closeNewTitleDlg();
            }
        } else if (caller instanceof OrderParamDialog) {
            if (object != null) {
                try {
                    orderParamDialog.setWaitCursor();

                    // The dialog returns the chosen order option as an Integer. The order is
                    // created for activePurchaseInfoId, and any status message and URL returned
                    // are shown.
                    Integer i = (Integer) object;
                    AcOrder.CarryOutEntry acOrderEntry = acOrder.createOrderWithOptions(activePurchaseInfoId, i);
                    if (acOrderEntry.statusMessage != null && !acOrderEntry.statusMessage.equals(""))
                        displayInfoDlg(acOrderEntry.statusMessage);
                    showDocument(acOrderEntry.otherUrlString);
                    closeOrderParamDlg();
                } catch (SQLException ex) {
                    orderParamDialog.setDefaultCursor();
                    orderParamDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    orderParamDialog.handleError();
                }
            } else {
                closeOrderParamDlg();
            }
    	} else if(caller instanceof AddUpdateOrderDialog) {
		    AddUpdateOrderDialog orderDialog=(AddUpdateOrderDialog)caller;
            if (object != null) {
                // Rows are added, or the selected row updated, only for a non-empty vector. The
                // next button then becomes the default, ready to step to the following hit.
                if (((Vector) object).isEmpty() == false) {
			    	fillBottomMList((Vector)object,
					    orderDialog.getChange(),
					    middleTable.getSelectedObject());
                }
		
		    	// Remove and repaint standard JButton in this dialog.
		    	removeDefaultBtn();
		    	setDefaultBtn(nextBtn);
			    closeAddUpdateOrderDlg(orderDialog);
			    requestFocusInWindow(nextBtn);
            } else {
			    closeAddUpdateOrderDlg(orderDialog);
		    }
		    // The frame is marked unsaved here only when getChange() is true; the final check
		    // below skips this dialog.
		    if(orderDialog.getChange()){
                setSavedState(false);
		    }
        } else if (caller instanceof AuthPostForOrderingFrame) {
            // The chosen authority record replaces the title data of the selected hit.
            closeAuthPostForOrderingFrame(authPostForOrderingFrame);
            if (object != null) {
                CaSearchResCon data = (CaSearchResCon) object;
                updateEmptyTitleNbr(data.titleNoStr, data.titleStr, data.isbnNoStr, data.locMarcStr, data.authorStr,
                        data.caSupplierId);
            }
            setSavedState(false);
        } else if (caller instanceof PurchaseDetailDialog) {
            if (object != null) {
                try {
                    purchaseDetailDialog.setWaitCursor();

                    AcPurchaseDetail.Entry entry = (AcPurchaseDetail.Entry) object;
                    int row = 0;

                    switch (type) {
                        // Change updates the selected middle row only if one is still selected;
                        // insert attaches the new detail to activePurchaseId.
                        case 1:
                            row = middleTable.getSelectedRow();
                            if (row >= 0) {
                                acPurchaseDetail.update(entry.purchaseDetailId, entry.listName, entry.currency,
                                        entry.supplierId, entry.articleNo, entry.binding, (float) entry.price,
                                        entry.note, entry.delDate, entry.lastOrderDate);
                                middleTable.updateRow(row, entry);
                            }
                            break;
                        case 0:
                            entry.purchaseDetailId = acPurchaseDetail.insert(entry.listName, entry.currency,
                                    activePurchaseId, entry.supplierId, entry.articleNo, entry.binding,
                                    (float) entry.price, entry.note, entry.delDate, entry.lastOrderDate);
                            middleTable.addRow(entry);
                            break;
                    }
                    closePurchaseDetailDialog();

                } catch (SQLException ex) {
                    purchaseDetailDialog.setDefaultCursor();
                    purchaseDetailDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    purchaseDetailDialog.handleError();
                }

            } else {
                closePurchaseDetailDialog();
            }
        }

        // Mark the frame as unsaved; the AddUpdateOrderDialog branch does this
        // itself only when something was changed.
        if (!(caller instanceof AddUpdateOrderDialog)) {
            setSavedState(false);
        }

    }

    public void updateEmptyTitleNbr(String titleNbrStr, String titleStr, String isbnStr, String classificationStr,
            String authorStr, Integer caSupplierId) {
        // Writes the chosen title data to the purchase of the selected hit. The previous ISBN is
        // kept when the new one is empty or a single space, and the note comes from the selected
        // detail row. The order tab is then reloaded and the hit row updated.
        int row = searchTable.getSelectedRow();
        AcSearch.Entry entry = searchTable.getAt(row);
        String isbnInStr;
        if ((isbnStr != null) && (isbnStr.length() > 0) && (!isbnStr.equals(" "))) {
            isbnInStr = isbnStr;
        } else {
            // Restore old ISBN
            isbnInStr = rowtopIsbnTxtFld.getText();
        }
        AcPurchaseDetail.Entry detailEntry = middleTable.getSelectedObject();
        try {
            acPurchase.update(entry.acPurchaseId, titleNbrStr, titleStr, authorStr, isbnInStr, classificationStr,
                    detailEntry.note, caSupplierId);
            orderTabShown();
            entry.title = titleStr;
            entry.author = authorStr;
            entry.locMarcStr = classificationStr;
            entry.titleNoStr = titleNbrStr;
            entry.caSupplierId = caSupplierId;
            searchTable.updateRow(row, entry);
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Method to close the NewTitleDialog and set the cursor correctly
     */
    private void closeNewTitleDlg() {
        // Closes the dialog and nulls the field, so the next request builds a new dialog. Focus
        // returns to the hit list only while the search tab is showing.
        newTitleDialog.setVisible(false);
        newTitleDialog.setDefaultCursor();
        setDefaultCursor();
        if (newTitleDialog != null) {
            newTitleDialog.close();
            newTitleDialog = null;
        }
        // Don't requestFocusInWindow(searchTable) when other tabs have focus
        if (tabPanel.getSelectedIndex() == SEARCH_OVERVIEW_TAB)
            requestFocusInWindow(searchTable);
        toFront();
    }

    /**
     * Method to close the OrderParamDialog and set the cursor correctly
     */
    private void closeOrderParamDlg() {
        // Only hides the dialog; the field keeps it, and bottomCreatOrderBtn shows the same
        // instance again.
        orderParamDialog.setVisible(false);
        orderParamDialog.setDefaultCursor();
        setDefaultCursor();
        if (tabPanel.getSelectedIndex() == SEARCH_OVERVIEW_TAB) {
            requestFocusInWindow(searchTable);
        }
        toFront();
    }

    /**
     * Method to close the AddUpdateOrderDialog and set the cursor correctly.
     */
    private void closeAddUpdateOrderDlg(BookitJDialog pDialog) {
        // Hides and closes the given dialog, resets both cursors and raises this frame.
        pDialog.setVisible(false);
        pDialog.setDefaultCursor();
        setDefaultCursor();
        if (pDialog != null) {
            pDialog.close();
            pDialog = null;
        }
        toFront();
    }

    /** Method to close the AuthPostForOrderingFrame. */
    private void closeAuthPostForOrderingFrame(BookitJFrame frame) {
        frame.setVisible(false);
        if (frame != null) {
            frame.close();
            frame = null;
        }
        toFront();
    }

    /**
     * Method to close the NegExpDlg and set the cursor correctly
     */
    private void closeNegExpDlg() {
        negExpDialog.setVisible(false);
        negExpDialog.setDefaultCursor();
        setDefaultCursor();
        if (negExpDialog != null) {
            negExpDialog.close();
            negExpDialog = null;
        }
        // Don't requestFocusInWindow(searchTable) when other tabs have focus
        if (tabPanel.getSelectedIndex() == SEARCH_OVERVIEW_TAB) {
            requestFocusInWindow(searchTable);
        }
        toFront();
    }

    private void closePurchaseDetailDialog() {
        // Focus returns to the middle table, whose rows the dialog edits.
        purchaseDetailDialog.setVisible(false);
        purchaseDetailDialog.setDefaultCursor();
        setDefaultCursor();
        if (purchaseDetailDialog != null) {
            purchaseDetailDialog.close();
            purchaseDetailDialog = null;
        }
        requestFocusInWindow(middleTable);
        toFront();
    }

    /**
     * Help method to fill the bottom multilist with data from vector-&gt; purchase info.
     * @param v
     *            Vector containing the RowEntrys that should be inserted in the multilist and thereby also into the db.
     * @param change
     *            True to update the selected row with the first entry, false to insert all entries.
     * @param mEntry
     *            The selected purchase detail entry.
     */
    private void fillBottomMList(Vector<AcPurchaseInfo.RowEntry> v, boolean change, AcPurchaseDetail.Entry mEntry) {
        // Help variables
        int row = -1;
        // Check for multi or single valued operation.
        if (change == false) { // insert mode
            // Fill bottom mlist(purchase info) with the entrys in the vector.
            int size = v.size();
            // Insert mode converts each RowEntry into a table entry, stores it in the database
            // through insertPosts and shows it with the returned id.
            AcPurchaseInfo.RowEntry rowEntry = null;
            AcPurchaseInfo.Entry entry = null;
            for (int i = 0; i < size; i++) {
                rowEntry = v.elementAt(i);
                entry = new AcPurchaseInfo.Entry();
                entry.gePremisesIdInt = rowEntry.gePremisesIdInt;
                entry.geOrgIdUnitInt = rowEntry.geOrgIdUnitInt;
                entry.geOrgIdAccountInt = rowEntry.geOrgIdAccountInt;
                entry.name = rowEntry.orgName;
                entry.locId = fetchLocationId(rowEntry.locName);
                entry.locName = rowEntry.locName;
                entry.noOfCopies = rowEntry.noOfCopies;
                entry.accountYear = rowEntry.accountYear;
                entry.estDelDate = rowEntry.estDelDate;
                entry.status = rowEntry.status;
                entry.cat_id = rowEntry.cat_id;
                entry.deviating_loc = rowEntry.deviating_loc;
                entry.publish_no = rowEntry.publish_no;
                entry.deviating_loantime = rowEntry.deviating_loantime;
                entry.locationTypeId = rowEntry.locationTypeId;
                entry.orderTypeId = rowEntry.orderTypeId;
                entry.note = rowEntry.note;

                // Inserting data into purchase info.
                entry.purchaseInfoId = insertPosts(v.elementAt(i), mEntry);
                bottomTable.addRow(entry);
            }
        } else {
            // Update the bottomMtable with the contents of the vector(1 item).
            AcPurchaseInfo.RowEntry rowEntry = null;
            AcPurchaseInfo.Entry entry = null;
            // Check that a row is selected before sending the calling and
            // possibly update the db.
            // One can by accident unselect a row and then make permanent
            // changes to it.
            row = bottomTable.getSelectedRow();
            if (row >= 0) {
                entry = bottomTable.getSelectedObject();
                // Remember the number of copies prior to the change.
                int prevNoOrder = entry.noOfCopies;
                // Update the entry with whatever changes made.
                rowEntry = v.elementAt(0);
                entry.gePremisesIdInt = rowEntry.gePremisesIdInt;
                entry.geOrgIdUnitInt = rowEntry.geOrgIdUnitInt;
                entry.geOrgIdAccountInt = rowEntry.geOrgIdAccountInt;
                entry.name = rowEntry.orgName;
                entry.locId = fetchLocationId(rowEntry.locName);
                entry.locName = rowEntry.locName;
                entry.noOfCopies = rowEntry.noOfCopies;
                entry.accountYear = rowEntry.accountYear;
                entry.estDelDate = rowEntry.estDelDate;
                entry.status = rowEntry.status;
                entry.cat_id = rowEntry.cat_id;
                entry.deviating_loc = rowEntry.deviating_loc;
                entry.publish_no = rowEntry.publish_no;
                entry.deviating_loantime = rowEntry.deviating_loantime;
                entry.locationTypeId = rowEntry.locationTypeId;
                entry.orderTypeId = rowEntry.orderTypeId;
                entry.note = rowEntry.note;
                // Update the data in the purchase info table with the data
                // contained in the row entry.
                updatePost(rowEntry, prevNoOrder);
                bottomTable.updateRow(row, entry);

                if (rowEntry.statusChanged) {
                    // Status id 2 means the order is cancelled; send a cancellation.
                    if (fetchStatusId(rowEntry.status) == 2) {

                        AcPurchaseDetail.Entry bottomMEntry = middleTable.getSelectedObject();

                        // Get the supplier.
                        Integer acSupplierID = null;
                        // When the detail entry has no supplier id, the id is looked up from its
                        // oldId.
                        if (bottomMEntry.supplierId == null)
                            acSupplierID = getacSupplierID(bottomMEntry.oldId);
                        else
                            acSupplierID = bottomMEntry.supplierId;

                        try {
                            AcPurchaseInfo.RowEntry infoEntry = acPurchaseInfo
                                    .getAllForPurchaseInfoId(entry.purchaseInfoId);

                            // Get supplier data.
                            AcSupplierCon acSupplierCon = acSupplierOrdTab.get(acSupplierID);

                            // Only send a cancellation if the supplier has an e-mail and a cancel text.
                            acSupplier.getFormText(acSupplierCon, ExLangParams.FORM_PE_ORDER_CANCEL);
                            if (acSupplierCon.emailStr != null && acSupplierCon.orderCancelledStr != null) {
                                // Get cancel texts.
                                OrderedTable<Integer, String> txtOTab = externalLangForms.getAllTextForUnknownLang(
                                        ExLangParams.FORM_KIF_CANCEL, acSupplierID);

                                // Get orderinfo
                                AcOrder.OrderInfoEntry OrderInfoEntry = acOrder
                                        .getOrderInfo((infoEntry.orderId) + "");

                                // Create and send KIF CANCEL.
                                createCancelOrderMail(acSupplierCon, txtOTab, rowEntry, infoEntry, OrderInfoEntry);
                            }
                        } catch (SQLException e) {
                            // Display the errors noticed by using the db.
                            displayExceptionDlg(e);
                        } catch (BTJCreateFrameException Be) {
                            displayExceptionDlg(Be);
                        }
                    }
                }
            }
        }

        // Release the selection so mouse click will show the pressed item
        // selected.
        bottomTable.getSelectionModel().clearSelection();

    }

    /** Creates and sends a price inquiry. */

    private void createAndSendPriceInquiry(Vector<BasketRow> vec) {

        // First create the necessary string and array.
        Vector<AcPurchaseRec> purchaseVec = new Vector<AcPurchaseRec>();
        // Check if it is from shopping basket
        if (vec != null) {
            // Dropped basket rows carry the purchase id as text, which is parsed into an Integer.
            Iterator<BasketRow> it = vec.iterator();
            while (it.hasNext()) {
                BasketRow row = it.next();
                purchaseVec.add(new AcPurchaseRec(null, new Integer(row.getPurchaseIdStr())));
            }
        } else {
            // Without dropped rows, each selected hit contributes its purchase id; with no
            // selection the list stays empty.
            int[] rows = searchTable.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                purchaseVec.add(new AcPurchaseRec(null, Integer.valueOf(searchTable.getAt(rows[i]).acPurchaseId)));
            }
        }

        // Send the request to the database.
        try {
            // The database turns the collected purchase ids into an inquiry URL, which is then
            // opened in a browser.
            String url = acSupplier.getPriceInquiryURL(purchaseVec);

            // Open the inquiry in a browser.
            try {
                GlobalInfo.launchBrowser(url, true);
            } catch (BTJBrowserException e) {
                displayExceptionDlg(e);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

    }

    /**
     * Overrides method in <code>BookitJFrame</code> to setToFront if a Dialog is open.
     */
    @Override
    public void dlgCallback() {
        // A visible child dialog is raised instead of the frame; only without one does the base
        // handling run.
        if (negExpDialog != null && negExpDialog.isVisible()) {
            negExpDialog.setDefaultCursor();
            negExpDialog.toFront();
        } else if (newTitleDialog != null && newTitleDialog.isVisible()) {
            newTitleDialog.toFront();
            newTitleDialog.setDefaultCursor();
        } else {
            super.dlgCallback();
        }
    }



	/**
	 * Child dialogs call this for the allowed locations of an organisation. orgType 1, 5 or 10
	 * puts id into the account, unit or premises argument. -1 returns null at once, and a database
	 * error returns null after the error dialog.
	 */
	public Vector< AcRestricted.LocalEntry > dlgCallbackGetLocal( int orgType, Integer id ) {
		Vector< AcRestricted.LocalEntry > v = null;
		if ( orgType == -1 ) { return null; }

		try {
			Integer ge_org_id_account = null;
			Integer ge_org_id_unit = null;
			Integer ge_premises_id = null;
			if ( orgType == 1 ) {
				ge_org_id_account = id;
			} else if ( orgType == 5 ) {
				ge_org_id_unit = id;
			} else if ( orgType == 10 ) {
				ge_premises_id = id;
			}
			v = acRestricted.getAllAllowedLoc( ge_org_id_account, ge_org_id_unit, ge_premises_id );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
		return v;
	}

	/**
	 * Used for keyboard short cuts for going back and forward using Ctrl and
	 * arrow keys left and right. Only acts when the matching button is enabled.
	 * @param event  the KeyEvent
	 */
	@Override
	public void btjFrame_KeyPress( final KeyEvent event ) {
		// The base handling runs first; the arrow keys act only with Ctrl held and Alt released.
		super.btjFrame_KeyPress( event );
		if ( event.isControlDown() && ! event.isAltDown() ) {
			int currTabint = tabPanel.getSelectedIndex(); // returns -1 as
			// default
			if ( currTabint == ORDER_TAB && event.getKeyCode() == KeyEvent.VK_LEFT &&
					prevBtn.isEnabled() ) {
				prevBtn_ActionPerformed();
			} else if ( currTabint == ORDER_TAB && event.getKeyCode() == KeyEvent.VK_RIGHT &&
					nextBtn.isEnabled() ) {
				nextBtn_ActionPerformed();
			} else if ( currTabint == DETAIL_TAB && event.getKeyCode() == KeyEvent.VK_LEFT &&
					prevDetailBtn.isEnabled() ) {
				prevDetailBtn_ActionPerformed();
			} else if ( currTabint == DETAIL_TAB && event.getKeyCode() == KeyEvent.VK_RIGHT &&
					nextDetailBtn.isEnabled() ) {
				nextDetailBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Fetches the next batch of hits when the end of the hit list is reached.
	 */
	private void searchMultiList_EndEvent() {
		// Nothing is fetched when the result is complete or while a fill is in progress. The fetch
		// runs on the thread that raised the end event.
		if ( ! searchDone && ! disableEndlistner ) {
			setWaitCursor();
			addToSearchList( false );
			setDefaultCursor();
		}
	}

	// --------------------------------------------------------------------
	// ------------------- button and text listeners ----------------------
	// --------------------------------------------------------------------

	private class SymAction implements ActionListener { // $codepro.audit.disable  - it's a inner class
		/**
		 * This method is invoked when a BookitJButton or
		 * a TextField is pressed or TopRowToolBar
		 * @param event  the ActionEvent
		 */
		@Override
		public void actionPerformed( final ActionEvent event ) {
			// Dispatches by comparing the event source with each component field.
			Object object = event.getSource();
			if ( object == rowTxtFld ) {
				rowTxtFld_EnterHit();
			} else if ( object == rejectBtn ) {
				rejectBtn_Action();
			} else if ( object == searchBtn ) {
				searchBtn_ActionPerformed();
			} else if ( object == resetBtn ) {
				resetBtn_ActionPerformed();
			} else if ( object == toggleExpBtn ) {
				toggleExpBtn_ActionPerformed();
			} else if ( object == removeBtn ) {
				removeBtn_ActionPerformed();
			} else if ( object == okBtn ) {
				okBtn_ActionPerformed();
			} else if ( object == saveBtn ) {
				saveBtn_ActionPerformed();
			} else if ( object == abortBtn ) {
				abortBtn_ActionPerformed();
			} else if ( object == topRejectBtn ) {
				topRejectBtn_ActionPerformed();
			} else if ( object == middleAddBtn ) {
				middleAddBtn_ActionPerformed();
			} else if ( object == middleChangeBtn ) {
				middleChangeBtn_ActionPerformed();
			} else if ( object == middleRemoveBtn ) {
				middleRemoveBtn_ActionPerformed();
			} else if ( object == bottomAddBtn ) {
				bottomAddBtn_ActionPerformed();
			} else if ( object == bottomChangeBtn ) {
				bottomChangeBtn_ActionPerformed();
			} else if ( object == bottomPrintBtn ) {
				bottomPrintBtn_ActionPerformed();
			} else if ( object == bottomRemoveBtn ) {
				bottomRemoveBtn_ActionPerformed();
			} else if ( object == prevBtn ) {
				prevBtn_ActionPerformed();
			} else if ( object == nextBtn ) {
				nextBtn_ActionPerformed();
			} else if ( object == searchAuthPostBtn ) {
				searchAuthPostBtn_ActionPerformed();
			} else if ( object == bottomCreatOrderBtn ) {
				bottomCreatOrderBtn_ActionPerformed();
			} else if ( object == nextDetailBtn ) {
				nextDetailBtn_ActionPerformed();
			} else if ( object == prevDetailBtn ) {
				prevDetailBtn_ActionPerformed();
			} else if ( object == addTitleBtn ) {
				addTitleBtn_ActionPerformed();
			} else if ( object == modTitleBtn ) {
				modTitleBtn_ActionPerformed();
			} else if ( object == priceInfoBtn ) {
				priceInfoBtn_ActionPerformed();
			} else if ( object == getAllHitsBtn ) {
				getAllHitsBtn_ActionPerformed();
			}
		}

		/**
		 * Method: rowTxtFld_EnterHit
		 * Parameters: -
		 * Description: Marks the desired row number in the table when
		 * hitting the enter button.
		 */
		private void rowTxtFld_EnterHit() {
			try {
				// Integer.decode also accepts hexadecimal "0x" input and reads a leading zero as
				// octal, so "010" means row 8. Row numbers start at 1, and a number past the end
				// selects the last row. The scroll value is the scroll bar maximum divided by the
				// row count, times the row index: with a maximum of 400, 20 rows and input 5, the
				// bar is set to 20 * 4 = 80.
				Integer tempInt = Integer.decode( rowTxtFld.getText() );

				if ( tempInt.intValue() > searchTable.getNumberOfRows() ) {
					searchTable.changeSelection(
							searchTable.getNumberOfRows() - 1,
							searchTable.getNumberOfRows() - 1 );

					int newRow =
							( hitListScrollPane.getVerticalScrollBar().getMaximum() /
									searchTable.getNumberOfRows() ) * (
									searchTable.getNumberOfRows() - 1 );

					hitListScrollPane.getVerticalScrollBar().setValue( newRow );
				} else {
					searchTable.changeSelection(
							tempInt.intValue() - 1, tempInt.intValue() - 1 );


					int newRow =
							( hitListScrollPane.getVerticalScrollBar().getMaximum() /
									searchTable.getNumberOfRows() ) * (
									tempInt.intValue() - 1 );

					hitListScrollPane.getVerticalScrollBar().setValue( newRow );
				}
			} catch ( Exception exep ) {

			}
		}
	}
	// end ( SymAction interface )

	/**
	 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged( final ItemEvent event ) {
			// Only SELECTED events are handled, so the deselection of the previous item does not
			// run the handlers a second time.
			if ( event.getStateChange() == ItemEvent.SELECTED ) {
				Object object = event.getSource();
				if ( object == supplierChoice ) {
					supplierChoice_ItemStateChanged();
				} else if ( object == listChoice ) {
					if ( ! disableListChoiceItemStateChanged ) {
						listChoice_ItemStateChanged();
					}
				} else if ( object == searchPremisesChoice ) {
					searchPremisesChoice_ItemStateChanged();
				} else if ( object == searchLocationChoice ) {
					searchLocationChoice_ItemStateChanged();
				} else if ( object == searchAccountChoice ) {
					searchAccountChoice_ItemStateChanged();
				} else if ( object == searchStatusChoice ) {
					searchStatusChoice_ItemStateChanged();
				}
			}
		}
	}

	private KeyListener textListener = new KeyListener() {
		@Override
		public void keyTyped( KeyEvent e ) {
			// The order number and year fields accept only typed digits and backspace; other keys
			// are consumed before they reach the field.
			if ( e.getSource() == searchOrderNrTxtFld ||
					e.getSource() == searchAccountYearTxtFld ) {
				char ch = e.getKeyChar();
				if ( ( ch < '0' || ch > '9' ) && ch != KeyEvent.VK_BACK_SPACE ) {
					e.consume();
				}
			}
		}
		
		@Override
		public void keyPressed( KeyEvent e ) {
		}

		@Override
		public void keyReleased( KeyEvent e ) {
			char ch = e.getKeyChar();
			// Every released key other than Enter invalidates the current hits. Enter is excluded,
			// so releasing it after starting a search leaves the new hits in place.
			if ( ch != '\n' ) {
				setAlteredSearchState();
			}
		}
	};

	void okBtn_ActionPerformed() {
		// Commits only when something is unsaved, then closes without asking.
		if ( ! savedState ) {
			try {
				dbConn.commit();
			} catch ( SQLException ex ) {
				displayExceptionDlg( ex );
			}
		}
		close();
	}

	void saveBtn_ActionPerformed() {
		// Commits the shared connection; after a failure the frame stays unsaved.
		try {
			dbConn.commit();
			setSavedState( true );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
	}

	private void rollback() {
		// Discards everything since the last commit and marks the frame saved again.
		try {
			dbConn.rollback();
			setSavedState( true );
		} catch ( SQLException ex ) {
			displayExceptionDlg( ex );
		}
	}

	void abortBtn_ActionPerformed() {
		// Closes only if canClose allows it, which may save, roll back or keep the window open.
		if ( canClose() ) {
			close();
		}
	}


	/**
	 * Method: do_search()
	 * Parameters: -
	 * Description: Searches the database content with the specified
	 * or non-specified search properties.
	 */
	private Boolean do_search() {
		// Runs inside the search worker. The criteria are read on the event thread through
		// runOnEdt, which waits, so sCon is complete before the query starts. The query and the
		// first batch then run on the worker thread, and the result tells whether that batch had
		// hits.
		boolean ret = false;
		final MOrderSearchParamCon sCon = new MOrderSearchParamCon();

		// ======== EXAMINE RESTRICTED FIELDS AND FILL SAVE CONTEINER
		// The fields are read on the event thread, since this runs in a worker.
		runOnEdt( new Runnable() {
		@Override
		public void run() {

		// Choice item 0 is the no-choice entry, so index - 1 addresses the backing table: supplier
		// item 3 sends acSupplierOrdTab.getKeyAt(2).
		int idx = supplierChoice.getSelectedIndex();
		if ( idx > 0 ) {
			sCon.setAcSupplierId( acSupplierOrdTab.getKeyAt( idx - 1 ) );
		}

		idx = listChoice.getSelectedIndex();
		if ( idx > 0 ) {
			sCon.setAcPurchaseListId(
					listVector.getKeyAt( idx - 1 ) );
		}

		int index = searchPremisesChoice.getSelectedIndex();
		if ( index != 0 ) {
			AcRestricted.OrgEntry entry =
					allowedOrgsVector.
					get( index - 1 );
			// Only unit (5) and premises (10) organisations restrict the search; an account
			// organisation (1) adds no organisation filter.
			if ( entry.orgType == 5 ) {
				sCon.setOrgId( entry.premOrgId );
			} else if ( entry.orgType == 10 ) {
				sCon.setPremisesId( entry.premOrgId );
			}
		}

		index = searchLocationChoice.getSelectedIndex();
		if ( index != 0 ) {
			// the location list depends on whether a premises is selected
			if ( searchPremisesChoice.getSelectedIndex() != 0 ) {
				sCon.setLocId(
						locationVector.
						get( index - 1 ).caLocId );
			} else {
				sCon.setLocId(
				locICNTab.getIdAt( index - 1 ) );
			}
		}

		index = searchAccountChoice.getSelectedIndex();
		if ( index != 0 ) {
			// Accounts are resolved by name alone, and -1 is sent when no allowed account has that
			// name.
			sCon.setAcAccountId(
					getAccountID(
							(String) searchAccountChoice.getSelectedItem() ) );
		}

		// === other filds on the screen

		if ( searchArtNrTxtFld.getText().length() > 0 ) {
			sCon.setArticleNo( searchArtNrTxtFld.getText() );
		}

		if ( searchOrderNrTxtFld.getText().length() > 0 ) {
			// textListener admits only digits when typing into this field.
			sCon.setAcOrderId( new Integer( searchOrderNrTxtFld.getText() ) );
		}

		if ( searchTitleNrTxtFld.getText().length() > 0 ) {
			sCon.setTitleNo( searchTitleNrTxtFld.getText() );
		}

		if ( cclSearchTxtFld.getText().length() > 0 ) {
			sCon.setCclQuery( cclSearchTxtFld.getText() );
		}

		if ( searchAuthorTxtFld.getText().length() > 0 ) {
			sCon.setAuthor( searchAuthorTxtFld.getText() );
		}

		if ( searchTitleTxtFld.getText().length() > 0 ) {
			sCon.setTitle( searchTitleTxtFld.getText() );
		}

		if ( searchSignTxtFld.getText().length() > 0 ) {
			sCon.setLocationMarc( searchSignTxtFld.getText() );
		}

		if ( searchIsbnTxtFld.getText().length() > 0 ) {
			sCon.setIsbn( searchIsbnTxtFld.getText() );
		}

		// Date fields are read only when they are not empty; setAlteredSearchState has already
		// required each of them to hold a valid date before the search button was enabled.
		if ( searchEstDelDateFromTxtFld.getText().length() > 0 ) {
			sCon.setEstDelDateFrom( searchEstDelDateFromTxtFld.getDate() );
		}

		if ( searchEstDelDateToTxtFld.getText().length() > 0 ) {
			sCon.setEstDelDateTo( searchEstDelDateToTxtFld.getDate() );
		}

		if ( searchOrdDateFromTxtFld.getText().length() > 0 ) {
			sCon.setOrderDateFrom( searchOrdDateFromTxtFld.getDate() );
		}

		if ( searchOrdDateToTxtFld.getText().length() > 0 ) {
			sCon.setOrderDateTo( searchOrdDateToTxtFld.getDate() );
		}

		if ( searchAccountYearTxtFld.getText().length() > 0 ) {
			sCon.setYear( new Integer( searchAccountYearTxtFld.getText() ) );
		}

		index = searchStatusChoice.getSelectedIndex();
		if ( index != 0 ) {
			sCon.setAcStatus(
					statusOrdTab.getKeyAt( index - 1 ) );
		}
		}
		} );

		// ======== DO SEARCH
		try {
			// Runs off the event thread; searchDone is cleared so addToSearchList loads the first
			// batch.
			acSearch.search( sCon );
			searchDone = false;
			ret = addToSearchList( true );
		} catch ( final SQLException e ) {
			if ( e.getErrorCode() == 28 ) {
				logger.info( "Session killed successfully" );
			} else if ( e.getErrorCode() == 31 ) {
				logger.info( "Session marked for kill" );
			} else {
				runOnEdt( new Runnable() {
					@Override
					public void run() {
						displayExceptionDlg( e );
					}
				} );
			}
		}
		return ret;
	}


	/**
	 * <b>Method:  getAccountID </b>
	 * @param accountName String
	 * @return int
	 */
	private int getAccountID ( String accountName) {
		// Returns the id of the first allowed account with exactly this name, whatever its year,
		// or -1.
		AcRestricted.AccountEntry entry = null;
		Iterator<AcRestricted.AccountEntry> it = allowedAccountsVector.iterator();// $codepro.audit.disable selfDocumentingExpressions
		while (it.hasNext()) {
			entry = it.next();
			if (accountName.compareTo( entry.name ) == 0) {
				return entry.accountId;
			}
		}
		return -1;
	 }

   void searchBtn_ActionPerformed(){
      // The hit list and holdings are reset before the worker starts, with the end listener
      // switched off during the clear.
      rowTxtFld.setText("");
      collectionTable.clear();
      disableEndlistner = true;
      searchDone = true;
      searchTable.clear();
      searchTable.toggleSorting(false);
      disableEndlistner = false;

      getAllHitsBtn.setEnabled(false);
      rowTxtFld.setEnabled(true);

      busyPnl.setText(getString("lbl_status_searching"));
      busyPnl.start(true);
      SwingWorker<Boolean, Object> sw = new SwingWorker<Boolean, Object>() {
         @Override
         protected Boolean doInBackground() throws Exception {
            return do_search();
         }

         @Override
         protected void done() {
            // A cancelled search opens a new connection and accessors, clears the hit state, kills
            // the old database session by its recorded id and records the new session's id.
            if(isCancelled()){
               try{
                  OrderFrame.this.initDBConn();
                  OrderFrame.this.setAlteredSearchState();
                  sessionUtilsDb = new SessionUtilsDb(OrderFrame.this.dbConn);
                  // refresh session id
                  sessionUtilsDb.killSession(sessionId);
                  sessionId = sessionUtilsDb.getSessionId();
               } catch(Exception ex){
                  logger.error(ex);
               }
            } else
            try {
               // A true result selects the first hit, focuses the list and loads its holdings; a
               // false result reports that nothing was found.
               Boolean sDone = get();
               if (sDone) {
                  searchTable.changeSelection(0, 0);
                  setSearchMultiListState(true);
                  OrderFrame.this.requestFocusInWindow(searchTable);
                  OrderFrame.this.removeDefaultBtn();
                  fetchCollectionInformation();
                } else {
                  setSearchMultiListState(false);
                  OrderFrame.this.busyPnl.stop();
                  OrderFrame.this.busyPnl.setText("");
                  OrderFrame.this.displayInfoDlg(noHitsStr);
                  toFront();
               }
            } catch (Exception ex) {
               displayInfoDlg(ex.getMessage());
               OrderFrame.logger.error(ex);
            }
           // The busy panel is stopped on every outcome.
           OrderFrame.this.busyPnl.stop();
           OrderFrame.this.busyPnl.setText("");
         }

      };
      busyPnl.setworker(sw);
      sw.execute();
   }

  private void getAllHitsBtn_ActionPerformed(){
    // Loads all remaining batches in a worker; addToSearchList moves each table update to the
    // event thread. The existing loop condition also stops on an empty batch.
    if(!searchDone){
      busyPnl.setText(getString("txt_working"));
      busyPnl.start(false);
      setWaitCursor();
      SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
        @Override
        protected Object doInBackground() throws Exception{
          // A failed fetch leaves searchDone unset, so the loop also stops on it.
          while (!searchDone) {
            if (!addToSearchList(false)) {
              break;
            }
          }
          return null;
        }
        @Override
        protected void done(){
          busyPnl.stop();
          setDefaultCursor();
        }
      };
      worker.execute();
    }
    requestFocusInWindow(searchTable);
  }

  void resetBtn_ActionPerformed(){
     // Deferred with invokeLater, so the reset runs after the current event has been handled.
     SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
           setInitialSearchState();
        }
     });
  }

  void rejectBtn_Action(){
      // Opens the rejection dialog with the current values for activePurchaseId; the answer
      // arrives in dlgCallback.
      setWaitCursor();
      if(negExpDialog==null){
         negExpDialog = new NegExpDialog(this,false);
      }
      try{
         AcPurchase.NotOrderedEntry entry =
            acPurchase.getNotOrdered(activePurchaseId);
         negExpDialog.setValues(entry);
         negExpDialog.show();
      }catch (SQLException ex){
         setDefaultCursor();
         displayExceptionDlg(ex);
      } catch (Exception ex) {
         setDefaultCursor();
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
   }

   void toggleExpBtn_ActionPerformed(){
      setWaitCursor();
      // Toggles the not-ordered mark of the selected hit's detail in the database and mirrors it
      // locally: a set mark becomes "", and an empty or null one becomes "X".
      int row = searchTable.getSelectedRow();
      AcSearch.Entry entry = searchTable.getAt(row);
      try{
         acPurchase.toggleNotOrdered(entry.acPurchaseDetailId);
         if(entry.notOrdered!=null &&
            !entry.notOrdered.equals("")){
            entry.notOrdered = "";
         } else{
            entry.notOrdered = "X";
         }
         searchTable.updateRow(row, entry);
      }catch (SQLException ex){
         displayExceptionDlg(ex);
      } catch (Exception ex) {
        logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
      setDefaultCursor();
      setSavedState(false);
      requestFocusInWindow(searchTable);
   }

   void removeBtn_ActionPerformed(){
      setWaitCursor();
      // Deletes the purchase detail of the selected hit and its row, then clears the active
      // purchase and marks the frame unsaved.
      int row = searchTable.getSelectedRow();
      int rows = searchTable.getNumberOfRows();
      try {
         acPurchaseDetail.delete(
            searchTable.getSelectedObject().acPurchaseDetailId);
         searchTable.deleteRow(row);
         setSearchMultiListState(false);
         if (row == rows-1) {
            --row;
         }
         if (rows >0) {
            middleTable.changeSelection(row, row);
         }
         setDefaultCursor();
         activePurchaseId = 0;
         setSavedState(false);
      }catch (SQLException ex){
         displayExceptionDlg(ex);
         setDefaultCursor();
      } catch (Exception ex) {
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
      setDefaultCursor();
   }

    void addTitleBtn_ActionPerformed(){
      showNewTitleDialog(0);
   }

   void modTitleBtn_ActionPerformed(){
      showNewTitleDialog(1);
   }

  void priceInfoBtn_ActionPerformed(){
    createAndSendPriceInquiry(null);
  }

   void searchMultiList_actionPerformed(){
      selectDetailPanel();
   }

   void prevBtn_ActionPerformed(){
      // Moving the selection fires the hit selection listener, which sets activePurchaseId again
      // and clears activePurchaseDetailId; orderTabShown then reloads for the new hit.
      int row = searchTable.getSelectedRow();
      if(row>0){
         AcSearch.Entry entry = searchTable.getAt(row-1);
         activePurchaseId = entry.acPurchaseId;
         searchTable.changeSelection(row-1,row-1);
      }
      setNextPrevState();
      orderTabShown();
   }

   void nextBtn_ActionPerformed(){
      int row = searchTable.getSelectedRow();
      int maxRow = searchTable.getNumberOfRows()-1;
      if(row<maxRow){
         AcSearch.Entry entry = searchTable.getAt(row+1);
         activePurchaseId = entry.acPurchaseId;
         searchTable.changeSelection(row+1,row+1);
      }
      setNextPrevState();
      orderTabShown();
   }

   void searchAuthPostBtn_ActionPerformed() {
      // Opens one authority search frame, prefilled with the selected hit's title. While the frame
      // exists the button opens nothing more; killChild clears the field and resets the cursor,
      // and the frame's result arrives in dlgCallback.
      setWaitCursor();
      if(authPostForOrderingFrame==null){
          try{
              authPostForOrderingFrame = (AuthPostForOrderingFrame)createFrame(this,"se.obteza.humlan.kif.AuthPostForOrderingFrame.class");
              authPostForOrderingFrame.setParentFrame(this);
              authPostForOrderingFrame.setTitleSearchField(getCurrentSelectedTitle());
              authPostForOrderingFrame.setVisible(true);
          } catch(BTJCreateFrameException bE){
             displayExceptionDlg(bE);
          }
      }
   }

   private String getCurrentSelectedTitle(){
      return searchTable.getSelectedObject().title;
   }

   void topRejectBtn_ActionPerformed(){
      rejectBtn_Action();

   }

  void middleAddBtn_ActionPerformed(){
    showPurchaseDetailDialog(0);
  }


  void middleChangeBtn_ActionPerformed(){
    showPurchaseDetailDialog(1);
  }

    void showPurchaseDetailDialog(int type){
    // Type 0 adds a detail and type 1 changes the selected middle row. The dialog is reused while
    // it exists and is set to null when closed.
    setWaitCursor();
    if(purchaseDetailDialog == null){
      purchaseDetailDialog = new PurchaseDetailDialog(this,false);
      purchaseDetailDialog.setAcSupplier(acSupplierOrdTab);
      purchaseDetailDialog.setCurrency(currencyVector);
    }

    AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

    purchaseDetailDialog.setDlgInfo(entry, type);
    purchaseDetailDialog.setData();
    purchaseDetailDialog.show();
  }

   void middleRemoveBtn_ActionPerformed(){
      setWaitCursor();
      // Deleting a detail also empties the order rows under it and clears the active detail. The
      // selection then stays at the same position, or moves up one when the last row was deleted.
      // Example: removing row 4 of 5 selects row 3.
      int row = middleTable.getSelectedRow();
      int rows = middleTable.getNumberOfRows();
      int id = middleTable.getAt(row).purchaseDetailId;
      try {
         acPurchaseDetail.delete(id);
         middleTable.deleteRow(row);

         setMiddleSelectedState(false);
         activePurchaseDetailId = 0;
         setSavedState(false);

         setBottomSelectedState(false);
         bottomTable.clear();

         if (row == rows-1) {
            --row;
         }
         if (rows >0) {
            middleTable.changeSelection(row, row);
         }
         setDefaultCursor();
      }catch (SQLException ex){
         setDefaultCursor();
         displayExceptionDlg(ex);
      } catch (Exception ex) {
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
         setDefaultCursor();
      }
  }

  void bottomCreatOrderBtn_ActionPerformed(){
     // Shows the order option dialog, and the order itself is created in dlgCallback once the
     // dialog returns a choice. Reprint is enabled here already.
     setWaitCursor();
      if(orderParamDialog==null){
         orderParamDialog = new OrderParamDialog(this,false);
      }
      orderParamDialog.show();
      bottomPrintBtn.setEnabled(true);
   }

   void bottomAddBtn_ActionPerformed(){
      // Sets supplierTypebool from the selected detail's supplier before the checks below.
      validateSupplier();

      // A pending supplier change is confirmed first. Yes stores newCurrencyStr on the selected
      // detail and dispatches an action event to the change button; No returns focus to the middle
      // table and drops the proposal.
      if(supplierTypebool && !firstTimebool && (newSupplierindex != -1)){
         StringBuilder sB = new StringBuilder(getString("txt_change_supplier"));

         String changeSupplierStr = acSupplierOrdTab.getAt(newSupplierindex).oldIdStr;
         sB.append(changeSupplierStr);
         String sStr = sB.toString();

         int answer = displayQuestionDlg( sStr,JOptionPane.YES_NO_OPTION);
        if (answer==JOptionPane.YES_OPTION) {
           AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();
           entry.currency = newCurrencyStr;
           middleChangeBtn.dispatchEvent(
              new ActionEvent(middleChangeBtn, ActionEvent.ACTION_PERFORMED,null));
        }
        if (answer==JOptionPane.NO_OPTION) {
           requestFocusInWindow(middleTable);
           noChangeSupplierbool = true;
           newSupplierindex = -1;
           return;
        }
     }
     AcPurchaseDetail.Entry detailEntry = middleTable.getSelectedObject();

     Integer acSupplierID;
     if(detailEntry.supplierId== null){
        acSupplierID = getacSupplierID(detailEntry.oldId);   //old_id
     }
     else
        acSupplierID = detailEntry.supplierId;

     AcSupplierCon acSupplierCon = acSupplierOrdTab.get(acSupplierID);

      // With supplierTypebool set, the first press, or any press while no supplier change is
      // pending, only shows the not-iso2709 message and clears firstTimebool.
      if(supplierTypebool && firstTimebool ||
         (supplierTypebool && !firstTimebool && (newSupplierindex == -1)))
      {
         firstTimebool = false;
         autobool = true;
         noChangeSupplierbool = false;
         displayInfoDlg(getString("txt_not_iso2709"));
         return;
      } else

      if(addUpdateOrderDialog ==null){
         addUpdateOrderDialog = new AddUpdateOrderDialog(this,
               allowedOrgsVector, allowedAccountsVector, statusClosedVector,
               orderTypeVector, acSupplierCon.orderTypeIdInt.intValue(), false);
      }
      else{
         addUpdateOrderDialog.setChangeMode(false);
         addUpdateOrderDialog.initializeButtons(false);
         addUpdateOrderDialog.reinitDialog();
         addUpdateOrderDialog.setSupplierOrderType(acSupplierCon.orderTypeIdInt);
         addUpdateOrderDialog.show();
      }
   }

   /**
    * Finds a supplier id by oldIdStr in acSupplierOrdTab and returns null when none matches.
    */
   private Integer getacSupplierID(String name) {
      AcSupplierCon acSupplierCon = null;
      Integer acSupplierId = null;
      Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
      while(it.hasNext()){
         acSupplierCon = it.next();
         if ( name.equals(acSupplierCon.oldIdStr) ) {
            acSupplierId = acSupplierCon.acSupplierIdInt;
            break;
         }
      }
      return acSupplierId;
   }

   void bottomChangeBtn_ActionPerformed(){
     try{
     // Needs a selected order row. The dialog is put in change mode and then filled with the full
     // row read from the database; database errors are only logged.
     int iRow = bottomTable.getSelectedRow();

       if (iRow >= 0){
         if(addUpdateOrderDialog ==null){
           addUpdateOrderDialog = new AddUpdateOrderDialog(this,
              allowedOrgsVector, allowedAccountsVector, statusClosedVector,
              orderTypeVector, true);
         }
         else{
           addUpdateOrderDialog.clearOrderCount(true);
           addUpdateOrderDialog.setChangeMode(true);
           addUpdateOrderDialog.initializeButtons(true);
           addUpdateOrderDialog.show();
         }

          // fetch info values to AddUpdateDialog
         AcPurchaseInfo.RowEntry e = acPurchaseInfo.getAllForPurchaseInfoId(
            bottomTable.getSelectedObject().purchaseInfoId);
         addUpdateOrderDialog.setValues(e);

      }
     }catch(SQLException e){
       logger.error(e,e);

     }

   }

  /**
   * Case-insensitive lookup of an order type name in orderTypeVector; the result is null when the
   * name is absent.
   */
  private Integer fetchOrderTypeId(String orderType) {
    SyOrderType.Entry entry = null;
    for (int i = 0;i < orderTypeVector.size();++i) {
       entry = orderTypeVector.elementAt(i);
       if (orderType.compareToIgnoreCase(entry.orderType) == 0) {
         return entry.orderTypeId;
       }
    }
    return null;
  }

  /**
   * Case-insensitive lookup of a closed-status name; the result is 0 when no status matches.
   */
  private int fetchStatusId(String status) {
    AcStatusClosed.Entry entry = null;
    for (int i = 0;i < statusClosedVector.size();++i) {
       entry = statusClosedVector.elementAt(i);
       if (status.compareToIgnoreCase(entry.status) == 0) {
         return entry.statusClosedId;
       }
    }
    return 0;
 }

  /**
   * Matches the trimmed name ignoring case together with the exact year; the result is -1 when no
   * allowed account fits.
   */
  private int fetchAccountId(String accountName,Integer accountYear) {
     AcRestricted.AccountEntry accountEntry = null;
     for (int i = 0;i < allowedAccountsVector.size();++i) {
        accountEntry = allowedAccountsVector.elementAt(i);
        if ((accountEntry.name.trim().compareToIgnoreCase(accountName.trim())== 0) &&
            (accountEntry.year == accountYear.intValue())) {
          return accountEntry.accountId;
        }
    }
    return -1;
  }

  // Org types: 10 = premises, 5 = unit, 1 = account organisation
  private AcRestricted.OrgEntry fetchOrgEntry(AcPurchaseInfo.RowEntry rowEntry) {
     // Uses the same premises, unit, account priority as isAllowedOrg, but also requires the
     // matching orgType. The result is null when the row is null, has no id set, or matches no
     // allowed entry.
     AcRestricted.OrgEntry orgEntry = null;
     if ((rowEntry != null) &&
         (rowEntry.gePremisesIdInt  != null)) {
        for (int i = 0;i < allowedOrgsVector.size();++i) {
           orgEntry = allowedOrgsVector.elementAt(i);
           if ((rowEntry.gePremisesIdInt.compareTo(orgEntry.premOrgId) == 0) &&
               (orgEntry.orgType == 10)) {
               return orgEntry;
           }
        }
     } else if ((rowEntry != null) &&
                (rowEntry.geOrgIdUnitInt != null)) {
           for (int i = 0;i < allowedOrgsVector.size();++i) {
              orgEntry = allowedOrgsVector.elementAt(i);
              if ((rowEntry.geOrgIdUnitInt.compareTo(orgEntry.premOrgId) == 0) &&
                  (orgEntry.orgType == 5)) {
                  return orgEntry;
              }
           }
     } else if ((rowEntry != null) &&
                (rowEntry.geOrgIdAccountInt != null)) {
           for (int i = 0;i < allowedOrgsVector.size();++i) {
              orgEntry = allowedOrgsVector.elementAt(i);
              if ((rowEntry.geOrgIdAccountInt.compareTo(orgEntry.premOrgId) == 0) &&
                  (orgEntry.orgType == 1)) {
                  return orgEntry;
              }
           }
     }
     return null;
  }

  /**
   * Returns -1 for the no-choice text, when no location list is loaded, or when no name matches
   * ignoring case; otherwise it returns the caLocId of the first match in locationVector.
   */
  private int fetchLocationId(String loc) {
     if (loc.equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
        return -1;
     }

     if (locationVector == null) {
       return -1;
     }
     AcRestricted.LocalEntry entry = null;
     for (int i = 0;i < locationVector.size();++i) {
        entry = locationVector.elementAt(i);
        if (entry.name.compareToIgnoreCase(loc) == 0)
           return entry.caLocId;

     }
     return -1;
  }
  /**
   * A null category id shows as empty text.
   */
  private String fetchCircCatName(Integer circ_catId) {
     if (circ_catId != null) {
        return circCatOrdTab.get(circ_catId);
     }
     return "";
  }

  /**
   * Resolves the row's ids, inserts one order row under the detail mEntry and raises the hit's
   * planned count by its copies. The result is the new id, or 0 when the insert failed.
   */
  private int insertPosts(AcPurchaseInfo.RowEntry inRowEntry, AcPurchaseDetail.Entry mEntry) {
    int deltaCount  = 0;
    int purchaseInfoId    = 0;
    AcPurchaseInfo.RowEntry entry = inRowEntry;
    int orderTypeId           = entry.orderTypeId;
    int statusClosedId        = fetchStatusId(entry.status);
    int noOfCopies            = entry.noOfCopies;
    int accountId             = -1;
    String accountNameYear    = entry.accountYear;
    String accountYearStr     = "";
    // accountYear holds a name and a year separated by the last space. Example: "Adult fiction 12"
    // splits at index 13 into "Adult fiction" and "12". A blank value leaves the account id at -1
    // and the year text empty.
    if (accountNameYear.trim().length() > 0) {
      int count = accountNameYear.lastIndexOf(" ");
      String accountName     = accountNameYear.substring(0, count).trim();
      accountYearStr            = accountNameYear.substring(count + 1,accountNameYear.length());
      Integer accountYear    = new Integer(accountYearStr.trim());
      accountId                 = fetchAccountId(accountName, accountYear);
    }
    int orgOrPrem             = -1;
    Integer orgOrPremId       = null;
    // The row must match an allowed organisation, because its type and id are read directly.
    AcRestricted.OrgEntry orgEntry = fetchOrgEntry(entry);
    orgOrPrem    = orgEntry.orgType;
    orgOrPremId  = orgEntry.premOrgId;
    // Reloads locationVector for this organisation, so the location name is resolved among that
    // organisation's own locations.
    initLocation(orgOrPrem, orgOrPremId);
    int locIdInt              = fetchLocationId(entry.locName);
    String note          = entry.note;
    Date estDelDate      = entry.estDelDate;
    Integer ge_org_id_account = null;
    Integer ge_org_id_unit    = null;
    Integer ge_premises_id    = null;
    if(orgOrPrem == 1) { // [Is Account]
      ge_org_id_account = orgOrPremId;
    }
    else if(orgOrPrem == 5) { // [Is Unit]
      ge_org_id_unit    = orgOrPremId;
    }
    else if(orgOrPrem == 10) { // [Is Premises]
      ge_premises_id    = orgOrPremId;
    }
    try {
      purchaseInfoId = acPurchaseInfo.insert(mEntry.purchaseDetailId, orderTypeId,
              statusClosedId, noOfCopies, accountId, accountYearStr,
              ge_org_id_account, ge_org_id_unit, ge_premises_id,
              locIdInt, note, estDelDate, 0, 0,
              entry.cat_id, entry.publish_no,entry.deviating_loc,entry.deviating_loantime,
              entry.locationTypeId);
      deltaCount = noOfCopies;
      updateSearchPlanned(deltaCount);
    }
    catch(SQLException ex) {
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.error(ex, ex);
      setDefaultCursor();
    }
    return purchaseInfoId;
  }

  /**
   * Same resolution as insertPosts, except that the name part is not trimmed and the row written
   * is activePurchaseInfoId. The planned count changes by the new copies minus prevNoOrder.
   */
  private void updatePost(AcPurchaseInfo.RowEntry entry, int prevNoOrder) {
    int orderTypeId           = entry.orderTypeId;
    int statusClosedId        = fetchStatusId(entry.status);
    int deltaCount  = 0;
    int noOfCopies            = entry.noOfCopies;
    int accountId             = -1;
    String accountNameYear    = entry.accountYear;
    String accountYearStr     = "";
    if (accountNameYear.trim().length() > 0) {
      int count = accountNameYear.lastIndexOf(" ");
      String accountName     = accountNameYear.substring(0, count);
      accountYearStr            = accountNameYear.substring(count + 1,accountNameYear.length());
      Integer accountYear    = new Integer(accountYearStr);
      accountId                 = fetchAccountId(accountName, accountYear);
    }
    int orgOrPrem             = -1;
    Integer orgOrPremId       = null;
    AcRestricted.OrgEntry orgEntry = fetchOrgEntry(entry);
    orgOrPrem    = orgEntry.orgType;
    orgOrPremId  = orgEntry.premOrgId;
    initLocation(orgOrPrem, orgOrPremId);
    int locIdInt              = fetchLocationId(entry.locName);
    String note          = entry.note;
    Date estDelDate      = entry.estDelDate;
    Integer ge_org_id_account = null;
    Integer ge_org_id_unit    = null;
    Integer ge_premises_id    = null;
    if(orgOrPrem == 1) { // [Is Account]
      ge_org_id_account = orgOrPremId;
    }
    else if(orgOrPrem == 5) { // [Is Unit]
      ge_org_id_unit    = orgOrPremId;
    }
    else if(orgOrPrem == 10) { // [Is Premises]
      ge_premises_id    = orgOrPremId;
    }
    try {
      acPurchaseInfo.update(activePurchaseInfoId, orderTypeId,
                               statusClosedId, noOfCopies, accountId,
                               accountYearStr, ge_org_id_account,
                               ge_org_id_unit, ge_premises_id, locIdInt,
                               note, estDelDate,entry.cat_id, entry.publish_no,entry.deviating_loc,
                               entry.deviating_loantime,entry.locationTypeId);
      deltaCount = noOfCopies - prevNoOrder;
      updateSearchPlanned(deltaCount);
    }
    catch(SQLException ex) {
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.error(ex, ex);
      setDefaultCursor();
    }
  }



  // MAIN TAB: resend
  void bottomPrintBtn_ActionPerformed() {
    // Resends the order of the selected row. Type 3 opens a report URL, type 2 calls emailOrder,
    // type 1 calls exportOrders, and any other or unknown type reports failure; a positive return
    // counts as sent. Reprint is disabled again afterwards.
    setWaitCursor();
    try {
      AcPurchaseInfo.Entry e = bottomTable.getSelectedObject();
      StringBuilder strBuf = new StringBuilder();
      AcPurchaseInfo.RowEntry entry = acPurchaseInfo
                             .getAllForPurchaseInfoId(e.purchaseInfoId);
      strBuf.append(entry.orderId);
      Integer orderTypeIdInt = fetchOrderTypeId(e.orderType);

      int sent = 0;
      if (orderTypeIdInt != null &&
          orderTypeIdInt.intValue() == 3) {
        showDocument(acOrder.getReportUrl(strBuf.toString(), 1));
      } else {

        if (orderTypeIdInt != null &&
            orderTypeIdInt.intValue() == 2) {
          sent = acOrder.emailOrder(strBuf.toString());
        } else if (orderTypeIdInt != null &&
                   orderTypeIdInt.intValue() == 1) {
          sent = acOrder.exportOrders(strBuf.toString());
        } else {
          sent = 0;
        }

        if (sent > 0) {
          displayInfoDlg(getString("txt_reprint_ok"));
        } else {
          displayInfoDlg(getString("txt_reprint_failed"));
        }
      }
    }
    catch(SQLException e) {
      displayExceptionDlg(e);
      bottomPrintBtn.setEnabled(false);
      setDefaultCursor();
    }
    bottomPrintBtn.setEnabled(false);
    setDefaultCursor();
  }

  // MAIN TAB: remove order from purchase info list
  void bottomRemoveBtn_ActionPerformed () {
    setWaitCursor();
    // The copy count is read before the row is deleted, so the planned count can drop by it:
    // removing a row of 4 copies passes -4. Deleting the last of 3 rows selects row 1.
    int row  = bottomTable.getSelectedRow();
    int rows = bottomTable.getNumberOfRows();
    int id   = (bottomTable.getAt(row)).purchaseInfoId;
    int deltaCount = 0;
    try {
      acPurchaseInfo.delete(id);
      deltaCount = bottomTable.getAt(row).noOfCopies * (-1);
      setBottomSelectedState (false);
      activePurchaseInfoId = 0;
      setSavedState(false);
      updateSearchPlanned(deltaCount);
      try { bottomTable.deleteRow(row); }
      catch(Exception e2) {logger.warn(e2);}
      if (row == rows - 1)  row--;
      if (rows > 0) bottomTable.changeSelection(row,  row);
      setDefaultCursor();
    }
    catch(SQLException ex) {
      setDefaultCursor();
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.warn(ex);
      displayErrorDlg(ex.getMessage());
      setDefaultCursor();
    }
  }

  // MAIN TAB: action in the order list
  void bottomMultiList_actionPerformed() {
    selectRowPanel();
  }

  // RHS:next order
  void nextDetailBtn_ActionPerformed() {
    // Moves the order row selection by one; checkDetailButtons enables these buttons only while a
    // neighbouring row exists.
    int row = bottomTable.getSelectedRow();
    bottomTable.changeSelection(row + 1, row + 1);
    checkDetailButtons();
    detailTabShown();
  }

  // RHS:previous order
  void prevDetailBtn_ActionPerformed() {
    int row = bottomTable.getSelectedRow();
    bottomTable.changeSelection(row - 1, row - 1);
    checkDetailButtons();
    detailTabShown();
  }

  // Search Tab: active
  void searchTabShown() {
    // An open new title dialog keeps priority: it is raised and its article field focused.
    requestFocusInWindow(searchTable);
    if ( newTitleDialog != null && newTitleDialog.isVisible() ) {
      newTitleDialog.toFront();
      requestFocusInWindow(newTitleDialog.articleField);
    }
  }

  // Main tab: active
  void orderTabShown() {
    // Reloads the order tab for activePurchaseId whenever a hit is selected: title fields, the CA
    // supplier description and all purchase details. The selected detail is the one the hit refers
    // to, or the first row.
    int row;

    setNextPrevState();
    setWaitCursor();
    int index = searchTable.getSelectedRow();
    if ( index != -1) {
      try {
        AcPurchase.PurchaseEntry purchaseEntry
                                      = acPurchase.getAllForPurchaseId(activePurchaseId);
        topTitleNrTxtFld.setText(purchaseEntry.titleNo);
        titleInfoTxtFld.setText(purchaseEntry.titleInfo);
        titleInfoTxtFld.setToolTipText(purchaseEntry.titleInfo);
        rowTopReservationDoneLabel.setText( purchaseEntry.reservationDonebool ? getString("txt_reservation_exists") : "");
        topAuthorTxtFld.setText(purchaseEntry.author);
        topTitleTxtFld.setText(purchaseEntry.title);
        topSignTxtFld.setText(purchaseEntry.classification);
        topIsbnTxtFld.setText(purchaseEntry.isbn);
        topCaSupplierTxtFld.setText("");
        // The description shown is the one of the first CA supplier whose id equals the purchase's
        // caSupplierId; otherwise the field stays empty.
        if (caSupplierOrdTab != null) {
          Iterator<CaSupplierCon> it = caSupplierOrdTab.getValues();
          CaSupplierCon         caSupplierCon;
          while (it.hasNext()) {
            caSupplierCon = it.next();
            if ((caSupplierCon.suppIdInt != null) &&
                caSupplierCon.suppIdInt.equals(purchaseEntry.caSupplierId)) {
              topCaSupplierTxtFld.setText(caSupplierCon.suppDescrStr);
              break;
            }
          }
        }
        titleInfoTxtFld.setAuthorStr(purchaseEntry.author);
        titleInfoTxtFld.setTitleNbrStr(purchaseEntry.titleNo);
        titleInfoTxtFld.setTitleStr(purchaseEntry.title);
        titleInfoTxtFld.setPurchaseIdStr("" + searchTable.getAt(index).acPurchaseId);
        Vector<AcPurchaseDetail.Entry> v = acPurchaseDetail.getAllForPurchaseId(activePurchaseId);
        AcPurchaseDetail.Entry entry     = null;
        int                indexSelect   = 0;
        row                              = 0;
        int purchaseDetailId             = searchTable.getAt(index).acPurchaseDetailId;
        middleTable.clear();
        middleTableModel.setData(v);
        Iterator<AcPurchaseDetail.Entry> it                        = v.iterator();
        while (it.hasNext()) {
          entry = it.next();
          if (purchaseDetailId == entry.purchaseDetailId) {
            indexSelect = row;
          }
          row++;
        }
        middleTable.changeSelection(indexSelect, indexSelect);
      }
      catch(SQLException ex) {
        displayExceptionDlg(ex);
      }
      catch(Exception ex) {
        logger.warn(ex);
        displayErrorDlg(ex.getMessage());
      }
    }
    setDefaultCursor();
    requestFocusInWindow(bottomAddBtn);
    // The default button is set through the event queue, so the change takes effect after events
    // that are already pending.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setDefaultBtn(bottomAddBtn);
      }
    });
  }

  // RHS: goto detail
  void detailTabShown() {

    // Title fields are copied from the order tab, so they show what orderTabShown loaded last.
    // Everything else comes from the selected order row, read again from the database together
    // with its arrival registrations.
    setWaitCursor();
    int row = bottomTable.getSelectedRow();
    checkDetailButtons();
    if (row != -1){
      try {
        AcPurchaseInfo.RowEntry entry = acPurchaseInfo.getAllForPurchaseInfoId((bottomTable.getAt(row)).purchaseInfoId);
        rowtopTitleNrTxtFld.setText(topTitleNrTxtFld.getText());
        rowtopAuthorTxtFld.setText(topAuthorTxtFld.getText());
        rowtopTitleTxtFld.setText(topTitleTxtFld.getText());
        rowtopSignTxtFld.setText(topSignTxtFld.getText());
        rowtopIsbnTxtFld.setText(topIsbnTxtFld.getText());
        rowTopCaSupplierTxtFld.setText(topCaSupplierTxtFld.getText());
        rowmiddleArticleTxtFld.setText(entry.articleNo);
        rowMiddleSupplierTxtFld.setText(entry.supplierName);
        rowMiddleListTxtFld.setText(entry.listName);
        rowmiddlePriceTxtFld.setText(Validate.formatCurrency(new Double(entry.price)));
        rowMiddleCurrencyTxtFld.setText(entry.currency);
        rowMiddleBindingTxtFld.setText(entry.binding);
        rowMiddleListTxtFld.setText(entry.listName);
        // An order id of 0 or less shows as blank.
        leftOrderNrTxtFld.setText(entry.orderId > 0 ? "" + entry.orderId : "");
        leftOrderDateTxtFld.setText(Validate.formatDate(entry.orderDate));
        leftEstDelDateTxtFld.setText(Validate.formatDate(entry.estDelDate));
        leftRateTxtFld.setText("" + entry.orderRate);
        leftOrderTypeTxtFld.setText(entry.orderTypeName);
        leftOrderCountTxtFld.setText("" + entry.noOfCopies);
        leftAmountTxtFld.setText(Validate.formatCurrency(new
              Double(entry.orderPriceDom)));
        leftCurrencyTxtFld.setText(entry.currency);
        leftAmountDefCurrTxtFld.setText(Validate.formatCurrency(Double.valueOf(entry.orderPriceDefCurr)));
        leftCurrencyDefTxtFld.setText(GlobalParams.DEF_CURR);
        leftOrgTxtFld.setText(entry.orgName);
        leftLocationTxtFld.setText(entry.locName);
        leftAccountTxtFld.setText(entry.accountYear);
        leftStatusTxtFld.setText(entry.status);
        leftStatusDateTxtFld.setText(Validate.formatDate(entry.statusDate));
        leftNoteTxtFld.setText(entry.note);
        delNofAppTxtFld.setText("" + entry.noOfApprint);
        delNofLocTxtFld.setText("" + entry.noOfLocint);
        delReminderLevelTxtFld.setText(entry.reminderLevelStr);
        delReminderDateTxtFld.setText(Validate.formatDate(entry.reminderDate));
        arrRegTable.clear();
        OrderedTable<Integer,AcArrRegCon> arrRegOrdTab
                          = acDelivery
                          .getDelForPurchaseInfo((bottomTable.getAt(row)).purchaseInfoId);
        arrRegTableModel.setData(arrRegOrdTab);
      }
      catch(SQLException ex) {
        displayExceptionDlg(ex);
      }
      catch(Exception ex) {
        logger.error(ex, ex);
        displayErrorDlg(ex.getMessage());
      }
    }
    setDefaultCursor();
    // Focus goes to next, then previous, then the title number field, whichever comes first in
    // that order of preference.
    if ( nextDetailBtn.isEnabled()) {
      requestFocusInWindow(nextDetailBtn);
    } else if ( prevDetailBtn.isEnabled()) {
      requestFocusInWindow(prevDetailBtn);
    } else {
      requestFocusInWindow(rowtopTitleNrTxtFld);
    }
  }

  void negExpCheckbox_ComponentHidden() {
    setAlteredSearchState();
  }

  void supplierChoice_ItemStateChanged() {
    // A new supplier restarts list paging at page 1, reloads and refills the list choice and
    // invalidates the current hits.
    timeGettingList = 1;
    getListData();
    fillListChoice();
    listTxtFld.selectAll();
    setAlteredSearchState();
  }

    void listChoice_ItemStateChanged() {
        // Three cases depending on the selection. The fetch-more item as last entry loads the next
        // page of lists. Any other real item moves focus to the CCL field. No selection with typed
        // text searches further pages for that name in a worker.
        int selRow = listChoice.getSelectedIndex();
        final String listTxt = listTxtFld.getText();

        // Example: the items no-choice, five lists and fetch-more give 7 items. Picking index 6
        // loads the next page, replaces the fetch-more item with the new lists, keeps index 6
        // selected and reopens the popup.
        if (selRow > 0 && selRow == (listChoice.getItemCount() - 1)) {
            if (listChoice.getSelectedItem().equals(txtFetchMore)) {
                timeGettingList++;
                getListData();
                disableListChoiceItemStateChanged = true;
                addToListChoice(selRow);
                listChoice.setSelectedIndex(selRow);

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        listChoice.showPopup();
                        listChoice.setPopupVisible(true);
                        listTxtFld.setText(GlobalParams.PARAM_NO_CHOICE_MADE);
                        listTxtFld.selectAll();
                    }
                });
                disableListChoiceItemStateChanged = false;
                return;
            }
        } else if (selRow > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    requestFocusInWindow(cclSearchTxtFld);
                }
            });
        } else if (selRow < 0 && listTxt.length() > 0) {

            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    busyPnl.setText(getString("txt_working"));
                    busyPnl.start(true);
                    // Keeps fetching pages while the typed name is absent and the last entry is
                    // still the fetch-more text, or until the worker is cancelled.
                    while (!listVector.contains(listTxt)
                            && listVector.getAt(listVector.size() - 1).equals(txtFetchMore) && !isCancelled()) {
                        timeGettingList++;
                        getListData();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    busyPnl.stop();
                    fillListChoice();
                    // The typed name must match a list name exactly; the item index is its
                    // position plus one because of the no-choice entry.
                    Integer key = listVector.getKey(listTxt);
                    int index = listVector.indexOf(key);
                    if (index >= 0) {
                        listChoice.setSelectedIndex(index + 1);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                requestFocusInWindow(cclSearchTxtFld);
                            }
                        });

                    } else {
                        displayInfoDlg(getString("txt_list_missing", listTxt));
                        listChoice.setSelectedIndex(0);
                    }
                }
            };

            busyPnl.setworker(worker);
            worker.execute();
        }

        setAlteredSearchState();
    }

    void searchPremisesChoice_ItemStateChanged() {
        // Location choices depend on the premises, so they are rebuilt before the hits are
        // invalidated.
        fillLocationCmbBx();
        setAlteredSearchState();
    }

    void searchLocationChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchAccountChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchStatusChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchMultiList_itemStateChanged() {
        // Exactly one selected hit enables the order tab, loads its holdings and makes its
        // purchase active with no detail chosen. Zero or several selected hits disable both tabs
        // and clear the active ids.
        int numRows = searchTable.getSelectedRows().length;
        if (numRows == 1) {
            fetchCollectionInformation();
            int row = searchTable.getSelectedRow();
            AcSearch.Entry entry = searchTable.getAt(row);
            tabPanel.setEnabledAt(ORDER_TAB, true);

            supplierOutTxtFld.setText(entry.supplierName);
            listOutTxtFld.setText(entry.listName);
            setSearchMultiListState(true);
            activePurchaseId = entry.acPurchaseId;
            activePurchaseDetailId = 0;
        } else {
            disableDetailPanel();
        }
    }

    private void disableDetailPanel() {
        activePurchaseId = 0;
        activePurchaseDetailId = 0;
        setSearchMultiListState(false);
        tabPanel.setEnabledAt(ORDER_TAB, false);
        tabPanel.setEnabledAt(DETAIL_TAB, false);
    }

    void middleMultiList_itemStateChanged() {
        Vector<AcPurchaseInfo.Entry> v;
        // Loads the order rows of the selected detail, refreshing the order types each time. A
        // null entry returns early; with no selection, the active detail is cleared and adding
        // order rows is disabled.
        setMiddleModifiedState(false);

        int numRows = middleTable.getSelectedRows().length;
        if (numRows > 0) {
            AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

            if (entry == null) {
                return;
            }

            bottomAddBtn.setEnabled(true);

            setMiddleSelectedState(true);
            activePurchaseDetailId = entry.purchaseDetailId;

            try {
                orderTypeVector = syOrderType.getAllForSupplier();
                bottomTable.clear();
                setBottomSelectedState(false);
                v = acPurchaseInfo.getAllForPurchaseDetailId(activePurchaseDetailId);

                bottomTableModel.setData(v);

                setBottomModifiedState(false);

            } catch (SQLException ex) {
                displayExceptionDlg(ex);

            } catch (Exception ex) {
                logger.error(ex, ex);
            }

        } else {
            activePurchaseDetailId = 0;
            bottomAddBtn.setEnabled(false);
            setMiddleSelectedState(false);
        }
    }

    /**
     * Replaces locationVector with the allowed locations of the given organisation, using the 1,
     * 5, 10 type mapping; after an error the old list stays.
     */
    private void initLocation(int orgType, Integer id) {

        Integer ge_org_id_account = null;
        Integer ge_org_id_unit = null;
        Integer ge_premises_id = null;

        if (orgType == 1) {
            ge_org_id_account = id;
        } else if (orgType == 5) {
            ge_org_id_unit = id;
        } else if (orgType == 10) {
            ge_premises_id = id;
        }

        try {
            locationVector = acRestricted.getAllAllowedLoc(ge_org_id_account, ge_org_id_unit, ge_premises_id);

        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
    }

    void bottomMultiList_itemStateChanged() {
        // Makes the selected order row active. Rows of an organisation or account the user may not
        // use only open the detail tab. Allowed rows also enable create, remove and divide, and
        // reprint once an order id exists.
        setBottomModifiedState(false);
        bottomPrintBtn.setEnabled(false);

        int row = bottomTable.getSelectedRow();
        if (row >= 0) {
            enableBottomPanel(true);

            AcPurchaseInfo.Entry entry = bottomTable.getAt(row);
            activePurchaseInfoId = entry.purchaseInfoId;

            if (!isAllowedOrg(entry)) {
                enableBottomPanel(false);
                tabPanel.setEnabledAt(DETAIL_TAB, true);
                return;
            }

            if (!isAllowedAccount(entry.accountYear)) {
                enableBottomPanel(false);
                tabPanel.setEnabledAt(DETAIL_TAB, true);
                return;
            }

            setBottomSelectedState(true);

            try {
                AcPurchaseInfo.RowEntry rowEntry = acPurchaseInfo.getAllForPurchaseInfoId(entry.purchaseInfoId);

                if (rowEntry.orderId > 0) {
                    bottomPrintBtn.setEnabled(true);
                }

            } catch (SQLException e) {
                bottomPrintBtn.setEnabled(false);
                setDefaultCursor();
            }

        } else {
            activePurchaseInfoId = 0;
            setBottomSelectedState(false);
            tabPanel.setEnabledAt(DETAIL_TAB, false);
        }
    }

    void middleArticleTxtFld_FocusGained() {
        // Enter triggers change when the selected detail's supplier has the iso2709 flag,
        // otherwise add. The other FocusGained handlers below work the same way, and each
        // FocusLost partner removes the default button again.
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleArticleTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleBandTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleBandTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middlePriceTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middlePriceTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleDeliveryTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleDeliveryTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleOrderTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleOrderTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleNoteTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleNoteTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void getListData() {
        Integer supplierIdInt;
        // Fetches the lists of the chosen supplier up to page timeGettingList, passing
        // txtFetchMore along. With no supplier selected, listVector keeps its old value.
        int index = supplierChoice.getSelectedIndex();

        if (index != 0) {
            supplierIdInt = acSupplierOrdTab.getKeyAt(index - 1);

            try {
                listVector = acPurchaseList.getAllForSupplier(supplierIdInt, timeGettingList, txtFetchMore);
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    private void createCancelOrderMail(AcSupplierCon acSupplierCon, OrderedTable<Integer, String> txtOTab, AcPurchaseInfo.RowEntry entry, AcPurchaseInfo.RowEntry infoEntry, AcOrder.OrderInfoEntry orderInfoEntry)
            throws BTJCreateFrameException, SQLException {

        // Opens a mail window prefilled with the cancellation: the subject is text 1 of the cancel
        // form, the body comes from createEmailStr and the receiver is the supplier's e-mail.
        // Sender addresses are looked up once and cached.
        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
        if (sendEmailFrame != null) {

            sendEmailFrame.setSubject(txtOTab.get(1));
            sendEmailFrame.setMessage(createEmailStr(acSupplierCon, txtOTab, entry, infoEntry, orderInfoEntry));
            sendEmailFrame.setReceiver(acSupplierCon.emailStr);

            if (emailAddresses == null) {
                emailAddresses = geAddrConn.getEmailAddresses(4, 0);
            }

            sendEmailFrame.setSender(emailAddresses.getSender());
            sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());

            sendEmailFrame.setVisible(true);
            // toFront is queued so it runs after the window has been made visible.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    sendEmailFrame.toFront();
                }
            });
        }
    }

    private String createEmailStr(AcSupplierCon supCon, OrderedTable<Integer, String> txtOTab, AcPurchaseInfo.RowEntry entry, AcPurchaseInfo.RowEntry infoEntry, AcOrder.OrderInfoEntry orderInfoEntry)
            throws SQLException {
        // Builds the message as a list of lines and joins them at the end.
        StringBuilder strBuf = new StringBuilder();
        Vector<String> messVec = new Vector<>();

        String headingTxt = txtOTab.get(ExLangParams.KIF_ORDER_HEADING);
        String custNoLbl = txtOTab.get(ExLangParams.KIF_ORDER_CUSTOMER_NO);
        String referenceLbl = txtOTab.get(ExLangParams.KIF_ORDER_CONTACT);
        String phoneLbl = txtOTab.get(ExLangParams.KIF_ORDER_TEL);
        String faxLbl = txtOTab.get(ExLangParams.KIF_ORDER_FAX);
        String emailLbl = txtOTab.get(ExLangParams.KIF_ORDER_EMAIL);
        String articleNoLbl = txtOTab.get(ExLangParams.KIF_ORDER_ARTICLE_NO);
        String noOfCopiesLbl = txtOTab.get(ExLangParams.KIF_ORDER_NO_OF);
        String titleLbl = txtOTab.get(ExLangParams.KIF_ORDER_AUTHOR_TITLE);
        String isbnLbl = txtOTab.get(ExLangParams.KIF_ORDER_ISBN);

        messVec.addElement(Validate.formatDate(GlobalInfo.getDate()));
        messVec.addElement(headingTxt + "\n");
        messVec.addElement(custNoLbl + " " + orderInfoEntry.custNo);
        messVec.addElement(" \n");

        messVec.addElement(supCon.orderCancelledStr);

        messVec.addElement(" \n");

        if (infoEntry.articleNo != null && infoEntry.articleNo.length() != 0) {
            messVec.addElement(articleNoLbl + " " + infoEntry.articleNo);
        }

        if (entry.noOfCopies > 0) {
            messVec.addElement(noOfCopiesLbl + " " + entry.noOfCopies);
        }

        // Find the document with this articleNo
        AcOrder.OrderInfoRecordEntry orderInfoRecordEntry = null;
        // If several records share the article number, the last one is used; when none matches,
        // the ISBN and title lines are left out.
        for (AcOrder.OrderInfoRecordEntry tmpEntry : orderInfoEntry.recordVector) {
            if (tmpEntry.articleNo.equals(infoEntry.articleNo)) {
                orderInfoRecordEntry = tmpEntry;
            }
        }

        if (orderInfoRecordEntry != null && orderInfoRecordEntry.isbn != null && orderInfoRecordEntry.isbn.length() != 0) {
            messVec.addElement(isbnLbl + " " + orderInfoRecordEntry.isbn);
        }

        if (orderInfoRecordEntry != null && orderInfoRecordEntry.title != null) {
            messVec.addElement(titleLbl + " " + orderInfoRecordEntry.author + " " + orderInfoRecordEntry.title);
        }

        messVec.addElement(" \n");

        // The contact lines come from the user recorded on the order, looked up by its user id.
        OrderedTable<String, SyUserCon> ordTab = GlobalInfo.getAllUserInfo();
        SyUserCon syUserCon = ordTab.get(orderInfoEntry.syUserId);
        if (syUserCon != null) {
            messVec.addElement(referenceLbl + " " + syUserCon.firstnameStr + " " + syUserCon.surnameStr);
            if (syUserCon.phoneStr != null) {
                messVec.addElement(phoneLbl + " " + syUserCon.phoneStr);
            }
            if (syUserCon.faxStr != null) {
                messVec.addElement(faxLbl + " " + syUserCon.faxStr);
            }
            if (syUserCon.eMailStr != null) {
                messVec.addElement(emailLbl + " " + syUserCon.eMailStr);
            }
        }

        messVec.addElement(" \n");

        int length = messVec.size();

        // Null, empty and single-space entries are dropped. Entries equal to " \n" are appended as
        // they are to form blank lines, and every other entry gets " \n" after it. Example: ["A",
        // " \n", null] yields "A \n \n".
        for (int i = 0; i < length; i++) {
            String tempStr = messVec.elementAt(i);
            if (tempStr != null && tempStr.length() > 0 && !tempStr.equals(" ")) {
                strBuf.append(tempStr);

                // No new line for empty string.
                if (!tempStr.equals(" \n")) {
                    strBuf.append(" \n");
                }
            }
        }

        return strBuf.toString();
    }

    void fillListChoice() {
        setWaitCursor();

        // Rebuilds listChoice from listVector: the no-choice item first, then every list name,
        // enabled and editable so a name can be typed. With no supplier selected, the choice is
        // emptied and disabled.
        int index = supplierChoice.getSelectedIndex();

        listChoice.removeAllItems();

        if (index != 0) {
            listChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            try {
                Iterator<String> it = listVector.getValues();

                while (it.hasNext()) {
                    listChoice.addItem(it.next());
                }

                listChoice.setEnabled(true);
                listChoice.setEditable(true);
                requestFocusInWindow(listChoice);

            } catch (Exception ex) {
                logger.warn(ex);
                displayErrorDlg(ex.getMessage());
            }
        } else {
            listChoice.setEnabled(false);
            listChoice.setEditable(false);
        }

        setDefaultCursor();
    }

    private void addToListChoice(int row) {
        // Removes the fetch-more item and appends listVector from position row - 1 onward.
        // Example: with no-choice at 0, five lists at 1 to 5 and fetch-more at 6, row 6 appends
        // from position 5, so combo index stays list position plus one as long as the refetched
        // listVector starts with the same entries.
        listChoice.removeItemAt(row);

        for (int i = row - 1; i < listVector.size(); i++) {
            listChoice.addItem(listVector.getAt(i));
        }
    }

    void bottomMultiList_focusGained() {
        setInsertBtn(bottomAddBtn);
        if (bottomTable.getSelectedRow() >= 0) {
            setDeleteBtn(bottomRemoveBtn);
        }
    }

    void tabPanelTabChanged(ChangeEvent event) {
        // Each tab change reloads the tab being shown, so its content follows the current
        // selections.
        int currTabint = tabPanel.getSelectedIndex();

        if (currTabint == SEARCH_OVERVIEW_TAB) {
            searchTabShown();
        } else if (currTabint == ORDER_TAB) {
            orderTabShown();
        } else if (currTabint == DETAIL_TAB) {
            detailTabShown();
        }
    }

    void searchMultiList_propertyRequested(PropertyRequestedEvent event) {

        // Shows the formatted record of the first catalogue that holds the selected hit's title
        // number and CA supplier. A null or "0" title number shows nothing, and the catalogue code
        // is parsed as a base-10 integer.
        Integer caSupplierId = null;

        setWaitCursor();

        AcSearch.Entry entry = searchTable.getSelectedObject();
        String titleNoStr = entry.titleNoStr;
        caSupplierId = entry.caSupplierId;

        if (titleNoStr != null && !"0".equals(titleNoStr)) {
            try {
                /* Get caIds for all catalogs that have this title_no */
                catIdTable = caForm.getAllCatalogForTitle(titleNoStr, caSupplierId);

                int tabSizeint = catIdTable.size();

                if (tabSizeint > 0) {
                    String x = catIdTable.getCodeAt(0);
                    List<FormatCon> formatList = syFormatMarc.formatMarc(
                                                     Integer.valueOf(x, 10),
                                                     GlobalInfo.getDefaultFormat(),
                                                     false,
                                                     null);

                    setTextAreaProperties(formatList);
                    showTextAreaProperties(event);
                }
            } catch (Exception ex) {
                displayInfoDlg(ex.getMessage());
            }
        }

        setDefaultCursor();
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void drop(DropTargetDropEvent dtde) {
        try {
            // Only data offered as a Vector is accepted; it is cast to basket rows and turned into
            // a price inquiry, and anything else is rejected.
            DataFlavor flavor = new DataFlavor(Vector.class, "Vector");
            Transferable tr = dtde.getTransferable();
            if (dtde.isDataFlavorSupported(flavor)) {
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                Vector<BasketRow> vec = (Vector<BasketRow>) tr.getTransferData(flavor);

                /*
                 * Process the dropped things
                 */
                createAndSendPriceInquiry(vec);

                dtde.dropComplete(true);
                toFront();
            } else {
                dtde.rejectDrop();
            }
        } catch (IOException ioe) {
            // Transfer failures are only logged at debug level.
            logger.debug("IO Error", ioe);
        } catch (UnsupportedFlavorException ufe) {
            logger.debug("Unsupported flavor", ufe);
        }
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    private void createTables() {
        // Each model is built before its table, and the models take the header arrays set in
        // initTexts.
        searchTableModel = createSearchTableModel();
        searchTable = createSearchTable(searchTableModel);

        collectionTableModel = createCollectionTableModel();
        collectionTable = createCollectionTable(collectionTableModel);

        middleTableModel = createMiddleMultiListTableModel();
        middleTable = createMiddleMultiListTable(middleTableModel);

        bottomTableModel = createBottomTableModel();
        bottomTable = createBottomTable(bottomTableModel);

        arrRegTableModel = createArrRegTableModel();
        arrRegTable = createArrRegTable(arrRegTableModel);
    }

    /*
     * CREATE searchMultiList
     */
    private OrderMultiList<Integer, AcSearch.Entry>
    createSearchTable(BookitJTableModel<Integer, AcSearch.Entry> model) {
        OrderMultiList<Integer, AcSearch.Entry> table = new OrderMultiList<Integer, AcSearch.Entry>(model);
        // Enter on a hit opens the order tab, and every selection change runs
        // searchMultiList_itemStateChanged.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    searchMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                searchMultiList_itemStateChanged();
            }
        });
        // Ten widths, one per column of the search model, in the same order.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            8, 90, 190, 205, 70, 45, 45, 45, 45, 70
        }));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Boolean cells, such as the title-number-missing flag in column 0, show a yellow dot when
        // true and no icon when false, always without text.
        table.setDefaultRenderer(Boolean.class, new DefaultTableCellRenderer() {
            private static final long serialVersionUID = 1L;
            ImageIcon savedIcon = new ImageIcon(getClass().getResource("/images/dot_yellow.png"));
            ImageIcon emptyIcon = new ImageIcon();

            {
                setVerticalAlignment(JLabel.CENTER);
                setHorizontalAlignment(JLabel.CENTER);
            }

            @Override
            public void setValue(Object value) {
                Boolean selected = (Boolean) value;

                if (selected) {
                    setIcon(savedIcon);
                } else {
                    setIcon(emptyIcon);
                }
                setText("");
            }
        });
        table.initShowProperties();
        return table;
    }

    private ListTableModel<Integer,AcSearch.Entry> createSearchTableModel() {
        return new ListTableModel<Integer, AcSearch.Entry>(new ArrayList<AcSearch.Entry>(), searchHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcSearch.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch(columnIndex) {
                case 0:
                    // Column 0 is true when the hit has no title number or when its CA supplier id
                    // is 20.
                    boolean titleNoMissing = false;
                    if (entry.titleNoStr == null) {
                        titleNoMissing = true;
                    }
                    else if (entry.caSupplierId != null && entry.caSupplierId.intValue() == 20) {
                        titleNoMissing = true;
                    }
                    obj = titleNoMissing;
                    break;
                case 1:
                    obj = entry.articleNo;
                    break;
                case 2:
                    obj = entry.author;
                    break;
                case 3:
                    obj = entry.title;
                    break;
                case 4:
                    obj = entry.locMarcStr;
                    break;
                case 5:
                    obj = entry.totalCopies;
                    break;
                case 6:
                    obj = entry.totalOrdered;
                    break;
                case 7:
                    obj = entry.totalPlanned;
                    break;
                case 8:
                    obj = entry.totalBookings;
                    break;
                case 9:
                    obj = entry.notOrdered;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                if (colIndex == 0) {
                    return null;
                } else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                // Header tooltips come from searchHeadersTooltip, which holds null for columns 1
                // to 4.
                return searchHeadersTooltip[colIndex];
            }
        };
    }

    /*
     * Create collectionMultiList
     */
    private BookitJTable<Integer, CaCopyCollectionCon>
    createCollectionTable(BookitJTableModel<Integer, CaCopyCollectionCon> model) {
        BookitJTable<Integer, CaCopyCollectionCon> table = new BookitJTable<Integer, CaCopyCollectionCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            120, 200, 255, 100, 100
        }));
        return table;
    }

    private ListTableModel<Integer, CaCopyCollectionCon> createCollectionTableModel() {
        return new ListTableModel<Integer, CaCopyCollectionCon>(new ArrayList<CaCopyCollectionCon>(), collectionHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaCopyCollectionCon copyCon = getAt(rowIndex);
                if (copyCon == null) {
                    return null;
                }
                Object obj = null;
                switch(columnIndex) {
                case 0:
                    obj = copyCon.getTitleLabel();
                    break;
                case 1:
                    obj = copyCon.getGePremisesName();
                    break;
                case 2:
                    obj = copyCon.getCaLocName();
                    break;
                case 3:
                    obj = copyCon.getNoOfLoanCurrYear();
                    break;
                case 4:
                    obj = copyCon.getOldNoOfLoan();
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

    /*
     * Create middleMultiList
     */
    private BookitJTable<Integer, AcPurchaseDetail.Entry>
    createMiddleMultiListTable(BookitJTableModel<Integer, AcPurchaseDetail.Entry> model) {
        BookitJTable<Integer, AcPurchaseDetail.Entry> table = new BookitJTable<Integer, AcPurchaseDetail.Entry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    // Selection changes load the order rows of the chosen detail.
                    middleMultiList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            200, 85, 40, 60, 60, 75, 75, 267, 96
        }));
        // Column 3 holds the price, formatted by the model and drawn by the currency renderer.
        table.getColumnModel().getColumn(3).setCellRenderer(new BookitCurrencyTableCellRenderer());
        return table;
    }

    // CHECKSTYLE.OFF: MethodLength
    private ListTableModel<Integer,AcPurchaseDetail.Entry> createMiddleMultiListTableModel() {
        return new ListTableModel<Integer, AcPurchaseDetail.Entry>(new ArrayList<AcPurchaseDetail.Entry>(), middleHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcPurchaseDetail.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = entry.oldId;
                    break;
                case 1:
                    obj = entry.articleNo;
                    break;
                case 2:
                    obj = entry.binding;
                    break;
                case 3:
                    // Price and dates are formatted here, so these columns hold display strings
                    // rather than raw values.
                    obj = Validate.formatCurrencyJTable(Double.valueOf(entry.price));
                    break;
                case 4:
                    obj = entry.currency;
                    break;
                case 5:
                    obj = Validate.formatDate(entry.delDate);
                    break;
                case 6:
                    obj = Validate.formatDate(entry.lastOrderDate);
                    break;
                case 7:
                    obj = entry.note;
                    break;
                case 8:
                    obj = entry.listName;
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

    /*
     * CREATE bottomMultiList
     */
    private BookitJTable<Integer, AcPurchaseInfo.Entry>
    createBottomTable(BookitJTableModel<Integer, AcPurchaseInfo.Entry> model) {
        BookitJTable<Integer, AcPurchaseInfo.Entry> table = new BookitJTable<Integer, AcPurchaseInfo.Entry>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter opens the detail tab, and selection changes update the buttons and the
                // active order row.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    bottomMultiList_actionPerformed();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    bottomMultiList_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        // The eleventh width and the dot renderer exist only with the floating module, matching
        // the header count set in initTexts.
        if (MODULE_FLOATING_LOC) {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                187, 85, 50, 135, 85, 90, 90, 83, 73, 80, 25
            }));
            table.getColumnModel().getColumn(10).setCellRenderer(new BooleanDotTableCellRenderer());
        } else {
            table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
                187, 85, 50, 135, 85, 90, 90, 83, 73, 80
            }));
        }
        return table;
    }

    private ListTableModel<Integer, AcPurchaseInfo.Entry> createBottomTableModel() {
        return new ListTableModel<Integer, AcPurchaseInfo.Entry>(new ArrayList<AcPurchaseInfo.Entry>(), bottomHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcPurchaseInfo.Entry entry = getAt(rowIndex);
                if (entry == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = entry.name;
                    break;
                case 1:
                    // A row without a location shows the no-choice text.
                    if (entry.locName == null) {
                        obj = GlobalParams.PARAM_NO_CHOICE_MADE;
                    } else {
                        obj = entry.locName;
                    }
                    break;
                case 2:
                    obj = entry.noOfCopies;
                    break;
                case 3:
                    obj = entry.accountYear;
                    break;
                case 4:
                    obj = Validate.formatDate(entry.estDelDate);
                    break;
                case 5:
                    obj = entry.status;
                    break;
                case 6:
                    obj = fetchCircCatName(entry.cat_id);
                    break;
                case 7:
                    obj = entry.deviating_loc;
                    break;
                case 8:
                    obj = entry.deviating_loantime;
                    break;
                case 9:
                    obj = entry.publish_no;
                    break;
                case 10:
                    // The floating column is true when the row has a location type id.
                    obj = entry.locationTypeId != null;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // Column 10 has no cell tooltip and shows the floating text as its header tooltip;
                // no other column has a header tooltip.
                if (MODULE_FLOATING_LOC && colIndex == 10) {
                    return null;
                } else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                if (MODULE_FLOATING_LOC && colIndex == 10) {
                    return OrderFrame.this.getString("head_floating");
                } else {
                    return null;
                }
            }
        };
    }
    // CHECKSTYLE.ON: MethodLength

    /*
     * Create arrRegTable
     */
    private BookitJTable<Integer, AcArrRegCon>
    createArrRegTable(BookitJTableModel<Integer, AcArrRegCon> model) {
        BookitJTable<Integer, AcArrRegCon> table = new BookitJTable<Integer, AcArrRegCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {
            110, 60
        }));
        return table;
    }

    private OrderedTableModel<Integer, AcArrRegCon> createArrRegTableModel() {
        // Backed by an OrderedTable that detailTabShown fills with the registrations of the
        // selected order row: a formatted timestamp and the accepted count.
        return new OrderedTableModel<Integer, AcArrRegCon>(new OrderedTable<Integer, AcArrRegCon>(), arrRegHeaders) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                AcArrRegCon arrRegCon = getAt(rowIndex);
                if (arrRegCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case 0:
                    obj = Validate.formatDateTime(arrRegCon.createDate);
                    break;
                case 1:
                    obj = arrRegCon.nofApprint;
                    break;
                }
                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

            @Override
            public String getHeadToolTipText(int colIndex) {
                return arrRegHeadersTooltip[colIndex];
            }
        };
    }

        
              
}
