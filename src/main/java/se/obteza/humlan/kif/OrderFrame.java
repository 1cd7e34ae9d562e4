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

/**
 * Besides being a BookitJFrame, this class is a DropTargetListener, so the drag-and-drop callbacks
 * of that interface are part of its contract.
 */
public class OrderFrame extends BookitJFrame implements DropTargetListener
{
    /**
     * JFrame is Serializable through Component. A fixed serialVersionUID keeps the class identity
     * in a serialized stream stable when fields change.
     */
    private static final long serialVersionUID = 1L;
    /**
     * One logger is shared by all instances of this class.
     */
    private static Logger logger = Logger.getLogger           (OrderFrame.class);

	/**
	 * The data-access objects below start as null. Any use before assignment throws
	 * NullPointerException.
	 */
	AcDelivery           acDelivery            =   null ;
	AcPurchaseList       acPurchaseList        =   null ;
	AcPurchase           acPurchase            =   null ;
	AcPurchaseDetail     acPurchaseDetail      =   null ;
	AcPurchaseInfo       acPurchaseInfo        =   null ;
	AcSearch             acSearch              =   null ;
	GeCurrency           geCurrency            =   null ;
	SyOrderType          syOrderType           =   null ;
	AcRestricted         acRestricted          =   null ;
	AcOrder         	acOrder              =   null;
	CaForm          	caForm	            =   null;
    NewTitleDialog.Entry advSearchEntry		   =   null	;
	AcSupplier           acSupplier          =   null ;
	CaSupplier           caSupplier         =   null ;
	CaCopy               caCopy                 =   null ; 
	AcStatusClosed       acStatusClosed         =   null ;
	ExternalLangForms    externalLangForms      =   null ;
	GeAddrConn 		     geAddrConn		        =   null;   
	SyFormatMarc		 syFormatMarc		    =   null;
	private boolean      MODULE_FLOATING_LOC	         =   false;
	
	/**
	 * Dialogs and child frames start as null and hold nothing until assigned.
	 */
	AdvSearchFrame advSearchFrame 			= 	null;
	private SendEmailJFrame 	sendEmailFrame		=	null;
	OrderParamDialog		orderParamDialog 			=	null;
	NegExpDialog negExpDialog			=	null;
    NewTitleDialog newTitleDialog               =   null ;
	PurchaseDetailDialog purchaseDetailDialog  			=	null;
                                  
    /**
     * These lookup structures start as null or unassigned. Reading one before it is filled throws
     * NullPointerException.
     */
    private OrderedTable                        < Integer        , AcSupplierCon         > acSupplierOrdTab = null;
    private OrderedTable                        < Integer        , CaSupplierCon         > caSupplierOrdTab = null;
    private OrderedTable                        < Integer        , String                > listVector 		= null;
    private Vector                              < GeCurrency.Entry                       > currencyVector = null;    
    private Vector                              < SyOrderType.Entry                      > orderTypeVector  =   null ;
    private Vector                              < AcRestricted.OrgEntry               >    allowedOrgsVector   =   null;
    private Vector                      		< AcRestricted.AccountEntry            >    allowedAccountsVector   =   null;
    private Vector                              < AcStatusClosed.Entry                  > statusClosedVector   = null;
    private Vector                              < AcRestricted.LocalEntry                   > locationVector = null ;         
    private IdCodeNameTable                     < Integer        , String        , String > catIdTable       = null;
    private IdCodeNameTable                     < Integer        , String        , String > locICNTab;
    private OrderedTable                        < Integer        , String                > circCatOrdTab;
    private OrderedTable                        < Integer        , String                > statusOrdTab = null;
                    
    private GeAddrEmailCon emailAddresses;

    private boolean         savedState 			= 	false;
    private boolean         disableListChoiceItemStateChanged  =   false ;
    private SessionUtilsDb          sessionUtilsDb;
    private int             sessionId;
    String currencyId = null;
	private String saveTxtStr = null;
	private String noHitsStr = null;
	private String txtFetchMore =null;
	/**
	 * These texts are static, so one value is shared by every OrderFrame instance. Whichever frame
	 * assigns them last sets the text all frames see.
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
     * searchDone starts true, so the frame begins in the same state as after a finished search.
     */
    boolean searchDone              =   true ;
    boolean disableEndlistner   =   false ;
    boolean orgChanged              =   false ;
    /**
     * Zero-based tab positions. NO_OF_TAB is the count, one past the last position: DETAIL_TAB is
     * 2, so 3.
     */
    private static final int  SEARCH_OVERVIEW_TAB      = 0;
    private static final int    ORDER_TAB            =   1;
    private static final int    DETAIL_TAB           =   2;
    private static final int NO_OF_TAB       =   3;

    /**
     * Zero-based column positions of the search hit list. SEARCH_NO_OF_COL is the column count,
     * one past the last index: SEARCH_NOT_ORDERED_COL is 9, so the count is 10. Inserting a column
     * means shifting every later index and raising the count together.
     */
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
    
    /**
     * Same scheme for the collection columns: indices 0 to 4, so COLLECTION_NO_OF_COL is 5.
     */
    private static final int COLLECTION_TITLE_LABEL = 0;
    private static final int COLLECTION_PREMISES_NAME = 1;
    private static final int COLLECTION_CA_LOC_NAME = 2;
    private static final int COLLECTION_NO_OF_CURRENT_LOAN = 3;
    private static final int COLLECTION_OLD_NO_OF_LOAN = 4;
    private static final int COLLECTION_NO_OF_COL = 5 ;
    
    /**
     * Middle table columns use indices 0 to 8. MIDDLE_NO_OF_COL, 9, is the count and not a column
     * of its own.
     */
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
    
    /**
     * Bottom table columns use indices 0 to 10, so BOTTOM_NO_OF_COL is 11. A new column after
     * BOTTOM_FLOATING takes 11 and moves the count to 12.
     */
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
     * All three ids start at 0 until a purchase, detail or info row is made active.
     */
    int activePurchaseId = 0;
    int activePurchaseDetailId = 0;
    int activePurchaseInfoId = 0;
    
    /**
     * Two columns, at indices 0 and 1, giving a count of 2.
     */
    private static final int ARR_REG_DATE         = 0;
    private static final int  ARR_REG_APPROVED       = 1;
    private static final int ARR_REG_NO_OF_COL  = 2;
    
    /**
     * A separate set of values that starts at 1, unlike the zero-based index constants above.
     */
    private static final int  BTJLINK = 1;
    private static final int  EMAIL = 2;
    private static final int  LETTER = 3;
    
    int timeGettingList ;
    /**
     * Boxed so that null stays distinct from every numeric id, including 0.
     */
    Integer externCaCatalogId = null;
    
    SymItem                 saveSymItem;
    BookitJFrame.SymFocus          saveSymFocus;
    SymPropertyRequested savelSymPropertyRequested;
    
    /**
     * -1 lies outside the valid index range, which starts at 0. It matches what
     * JComboBox.getSelectedIndex returns when nothing is selected.
     */
    int newSupplierindex = -1;
    String newCurrencyStr = null;

    /**
     * firstTimebool starts true and the other flags start false.
     */
    boolean firstTimebool = true;
    boolean supplierTypebool = false;
    boolean autobool = false;
    boolean noChangeSupplierbool = false;
    private Vector<String> accountNames = null;
    int multiListRow = 0;   
	int selectedCounter = 0 ;
	boolean eop = false;
	boolean test = true;
    private AddUpdateOrderDialog addUpdateOrderDialog = null;
    private AuthPostForOrderingFrame authPostForOrderingFrame = null;

    //***************** frame components ***********************
    private String head_hitlist;
    private String head_stock;
    private String head_article_info;

    private String head_order_info;
    private String head_note;
  
    private                     JTabbedPane     tabPanel                = new JTabbedPane();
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
     * Instance fields are initialised in textual order, so listChoice must stay declared above
     * this line or getEditor() would be called on null. The cast only works while the combo's
     * editor component is a JTextField. The reference is taken once, here, so if listChoice later
     * gets a different editor, listTxtFld still points at the old one.
     */
    private	JTextField 			listTxtFld	=	(JTextField) listChoice.getEditor().getEditorComponent();                        
    
    private                     JButton         searchBtn               = new DefaultActionButton();
    private                     JButton         resetBtn                =   new DefaultActionButton() ;
    
    
    private                     JLabel          supplierOutLbl          = new JLabel();;
    private                     BookitJTextField         supplierOutTxtFld       = new BookitJTextField();
    private                     JLabel          listOutLbl              = new JLabel(); ;
    private                     BookitJTextField         listOutTxtFld           = new BookitJTextField();
    private                     JButton         getAllHitsBtn               = new DefaultActionButton() ;
    private                     JButton         rejectBtn               = new DefaultActionButton() ;
    
    private                     JButton         toggleExpBtn            = new DefaultActionButton() ;
    private                     AddJButton         addTitleBtn = new AddJButton() ;
    private                     EditJButton         modTitleBtn = new EditJButton() ;
    private                     DeleteJButton         removeBtn = new DeleteJButton() ;

    private                     JLabel                  rowNumLbl               =   new JLabel() ;    
    private 	BookitJTextField             rowTxtFld               =   new BookitJTextField() ;    
    
    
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
    
    
    private                     JLabel          rowTopTitleNrLbl    =   new JLabel();
    private                     BookitJTextField         rowtopTitleNrTxtFld =   new BookitJTextField()   ;
    private                     JLabel          rowTopAuthorLabel    = new JLabel();
    private                     BookitJTextField         rowtopAuthorTxtFld  = new BookitJTextField();
    private                     JLabel rowTopTitleLabel   = new JLabel();
    private                     BookitJTextField rowtopTitleTxtFld = new BookitJTextField();
    private                     JLabel rowTopSignLabel     =   new JLabel(); 
    private                     BookitJTextField rowtopSignTxtFld   =   new BookitJTextField(); 
    private                     JLabel rowTopIsbnLabel     =   new JLabel(); 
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
/**
 * These date fields are handed this frame while its field initialisers are still running, before
 * the constructor body. Any field declared further down is still null or at its default value at
 * that moment.
 */
private						DateJTextField searchEstDelDateFromTxtFld = new DateJTextField(this);
private						DateJTextField searchEstDelDateToTxtFld = new DateJTextField(this);


private                     JLabel  searchOrdDateLbl = new JLabel();
private                	DateJTextField   searchOrdDateFromTxtFld   = new DateJTextField(this); 
private                	DateJTextField  searchOrdDateToTxtFld      = new DateJTextField(this);

/**
 * Two separate dash labels are needed because a Swing component can have only one parent, and each
 * date range shows its own.
 */
private						JLabel dateSplitterDel = new JLabel("-");
private						JLabel dateSplitterOrd = new JLabel("-");

private						JLabel searchStatudLbl = new JLabel();
private						JComboBox<String> searchStatusChoice = new JComboBox<String>();
				


// Search hit list (all list)
OrderMultiList<Integer, AcSearch.Entry>           searchTable;
BookitJTable<Integer, CaCopyCollectionCon>            collectionTable;
BookitJTable<Integer, AcPurchaseDetail.Entry>       middleTable;
BookitJTable<Integer, AcPurchaseInfo.Entry>        bottomTable;
BookitJTable<Integer, AcArrRegCon>      arrRegTable;

/**
 * The four ListTableModel fields pair one-to-one, by key and row type, with the tables above. The
 * arr-reg model is an OrderedTableModel instead.
 */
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

	/**
	 * Routes property-request events by reference identity. Only an event whose source is the very
	 * object now held in searchTable reaches searchMultiList_propertyRequested; an event from any
	 * other source passes through without effect. If searchTable is null, or has been replaced
	 * since this listener was registered on an earlier instance, nothing is forwarded.
	 */
	private class SymPropertyRequested implements PropertyRequestedListener{
		@Override
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object = event.getSource();
			if (object == searchTable) {
				searchMultiList_propertyRequested(event);
				} // if

			}
		}

        
              
}
