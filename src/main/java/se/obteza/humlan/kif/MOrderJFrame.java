/*
 * Builds a tabbed Swing window for searching purchase orders and supplier articles, listing the
 * hits, changing order status, deleting orders or articles and opening catalogue records for a
 * title. Changes to the criteria on the search tab set one of two modes, orderSearch or
 * articleSearch, and updateSearch enables or disables fields and buttons from that mode.
 * searchBtnAction asks MOrder for a hit count in a SwingWorker; resultListBtnAction and fillMList
 * then fetch the rows held by the same MOrder object into the order or article table model. Status
 * changes and deletions run in SwingWorkers on the shared DBConn, record per-row failures for the
 * failure tab and enable saveBtn. Changes are committed only through save, OK or the
 * unsaved-changes prompt in canClose. Every search combo gets a leading no-choice item, so a
 * selected index minus one addresses the backing vector or table.
 */
package se.obteza.humlan.kif;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcPurchaseList;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ac.ArticleRecordCon;
import se.obteza.humlan.database.ac.MOrder;
import se.obteza.humlan.database.ac.MOrderSearchParamCon;
import se.obteza.humlan.database.ac.OrderRecordCon;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The frame owns one DBConn and the data-access objects built on it, and it replaces all of them
 * together when a cancelled search forces a new connection. Combo contents, search mode flags and
 * table models are instance state shared between the event listeners and the SwingWorkers started
 * from them.
 */
public class MOrderJFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(MOrderJFrame.class);
	/**
	 * Used both as the initial window size and as the minimum the user can shrink the window to.
	 */
	private static final int MIN_WIDTH = 1024;
	private static final int MIN_HEIGHT = 620;

	/**
	 * Indexes into mOrderTabbedPane; they are valid only because the constructor adds the search,
	 * orders, articles and failure panels in exactly this order.
	 */
	private static final int SEARCH_TAB     = 0; // Tabnr, Panelen 1.
	private static final int ORDER_TAB      = 1; // Tabnr, Panelen 2.
	private static final int ARTICLE_TAB    = 2; // Tabnr, Panelen 3.
	private static final int ERROR_TAB      = 3; // Tabnr, Panelen 4.

	/**
	 * Model column indexes of the order table, used by getValueAt, initTableHeders, the cell
	 * renderers and the column identifiers. NO_OF_ORDER_TABLE_COL sizes the header array and must
	 * stay equal to the number of columns, which also matches the 22 widths passed in
	 * createOrderTable.
	 */
	private static final int COL_SUPPLIER = 0;
	private static final int COL_LISTNAME = 1;
	private static final int COL_IS_BOOKED = 2;
	private static final int COL_AUTHOR = 3;
	private static final int COL_TITLE = 4;
	private static final int COL_LOKATIONMARC = 5;
	private static final int COL_STATUS_CLOSE_ID = 6;
	private static final int COL_NO_OF_COPIES = 7;
	private static final int COL_EST_DEL_DATE = 8;
	private static final int COL_ORG_PREM_NAME = 9;
	private static final int COL_LOC_NAME = 10;
	private static final int COL_AC_ACCOUNT_ID = 11;
	private static final int COL_YEAR = 12;
	private static final int COL_NOTE = 13;
	private static final int COL_ORDER_DATE = 14;
	private static final int COL_ORDER_NUMMER = 15;
	private static final int COL_ORDER_PRICE = 16;
	private static final int COL_ARTICLE_NO = 17;
	private static final int COL_ISBN = 18;
	private static final int COL_TITLE_NO = 19;
	private static final int COL_ORDER_TYPE_ID = 20;
	private static final int COL_TOTAL_APPROVED = 21;
	private static final int NO_OF_ORDER_TABLE_COL = 22;

	/**
	 * Model column indexes of the article table; nine columns, matching the nine widths given in
	 * createArticleTable.
	 */
	private static final int ART_SUPPLIER = 0;
	private static final int ART_LISTNAME = 1;
	private static final int ART_AUTHOR = 2;
	private static final int ART_TITLE = 3;
	private static final int ART_LOKATIONMARC = 4;
	private static final int ART_TITLE_NO = 5;
	private static final int ART_ARTICLE_NO = 6;
	private static final int ART_PRICE = 7;
	private static final int ART_BINDING = 8;
	private static final int NO_OF_ARTICLE_TABLE_COL = 9;

	/**
	 * Columns of the failure table. FAIL_ORDER_ARTICLE shows either an order number or an article
	 * id, and its header text is rewritten by the worker that fills the table.
	 */
	private static final int FAIL_ORDER_ARTICLE = 0;
	private static final int FAIL_AUTHOR = 1;
	private static final int FAIL_TITLE = 2;
	private static final int FAIL_ERROR = 3;
	private static final int NO_OF_FAIL_TABLE_COL = 4;

	/**
	 * Suppliers shared by both supplier combos. Position i in this table is combo index i + 1
	 * because the no-choice item comes first.
	 */
	private OrderedTable<Integer, AcSupplierCon> suppliersOrdTab = null;
	/**
	 * Accounts allowed for the current user; fills fundingCmbBx and turns account ids into names
	 * for the order table.
	 */
	private Vector<AcRestricted.AccountEntry> accountVec = null;
	private Vector<AcRestricted.OrgEntry> orgVec = null;
	/**
	 * Purchase lists of the selected supplier, fetched page by page; entry i is shown at listCmbBx
	 * index i + 1, and the list-name lookup treats a last entry equal to txtFetchMore as a request
	 * for the next page.
	 */
	private OrderedTable<Integer, String> listVector = null;
	private Vector<SyOrderType.Entry> orderTypeVector = null;
	private Vector<AcRestricted.LocalEntry> locationVector = null;
	/**
	 * Order status keys 1 to 5 mapped to the localized texts; built fresh in fillStatusCmbBx.
	 */
	private OrderedTable<Integer, String> statusOrdTab = null;
	/**
	 * Article filter keys 1 and 2; the chosen key is sent to MOrder.searchByArticle as the search
	 * condition.
	 */
	private OrderedTable<Integer, String> artFilterTab = null;
	/**
	 * All locations, used for locationCmbBx only while no organisation is chosen; with an
	 * organisation chosen, locationVector is used instead, and searchByOrder picks between them
	 * the same way.
	 */
	private IdCodeNameTable<Integer, String, String> locICNTab;
	/**
	 * Closed-status entries shown in changeStatusCmbBx with no extra leading item, so combo index
	 * equals position in this vector.
	 */
	private Vector<AcStatusClosed.Entry> statusClosedVector = null;
	/**
	 * Catalogue ids for one title, filled by showCatRec.
	 */
	private IdCodeNameTable<Integer, String, String> catIdTable = null;

	/**
	 * Data-access objects bound to dbConn; initDBConn recreates all of them whenever it is called.
	 */
	private AcPurchaseList acPurchaseList = null;
	private AcSupplier acSupplier = null;
	private AcRestricted acRestricted = null;
	private SyOrderType syOrderType = null;
	private MOrder mOrder = null;
	private AcStatusClosed acStatusClosed = null;
	private AcPurchaseInfo acPurchaseInfo = null;
	private CaForm caForm = null;

	/**
	 * Child catalogue search window; set in showCatRec and cleared in killChild when that child
	 * closes.
	 */
	private AdvSearchFrame advSearchFrame;

	/**
	 * Search mode flags. Listeners set one true and the other false; clearSearchCriterias sets
	 * both false, and the search workers then fall back to order search.
	 */
	private boolean orderSearch = false; // true => sökning i beställningflik.
	private boolean articleSearch = false; // true => sökning i utbudsflik.

	/**
	 * Read once in initBTJ from isRestricted("mod") and isRestricted("rem"); they keep the status
	 * change and delete controls disabled for the life of the frame.
	 */
	private boolean isRestrictedModbool = false;
	private boolean isRestrictedRembool = false;
	/**
	 * True only while initValues fills the combos, so the SELECTED events fired by addItem are
	 * ignored by comboBoxItemListener.
	 */
	private boolean fillingCmbBx = false;
	/**
	 * Set while fetched lists are spliced into listCmbBx, so the programmatic reselection of the
	 * same row does not fetch again.
	 */
	private boolean disableListChoiceItemStateChanged = false;
	/**
	 * Hit count of the last completed search, passed to fillMList by resultListBtnAction; zero
	 * means there is nothing to fetch.
	 */
	private int currentNoOfRows = 0;
	/**
	 * Page counter for AcPurchaseList.getAllForSupplier; reset to 1 when the supplier changes and
	 * increased by one for every further fetch.
	 */
	private int timeGettingList;
	/**
	 * Localized fetch-more text; compared with the selected list item and with the last entry of
	 * listVector.
	 */
	private String txtFetchMore;
	private SessionUtilsDb sessionUtilsDb;
	/**
	 * Database session id of dbConn; replaced after a cancelled search kills the old session.
	 */
	private int sessionId;

	/**
	 * Localized texts filled by initTexts; fillStatusCmbBx, fillExpenstansCmbBx and getStatusStr
	 * read them, so they must be set before those run.
	 */
	private static String txt_art_not_ordered_neg_exp;
	private static String txt_art_not_ordered_pos_exp;
	private static String txt_planned;
	private static String txt_ordered;
	private static String txt_order_delivered;
	private static String txt_order_canceled;
	private static String txt_order_out_of_stock;

	// Componentvariabler.
	private JTabbedPane mOrderTabbedPane = new JTabbedPane();

	private JPanel searchPanel = new JPanel();
	private JPanel searchOrderPanel = new JPanel(); // Panelen 1.
	private TitledBorder searchOrderPanelTitledBorder;
	private JPanel orderPanel = new JPanel(); // Panelen 2.
	private JPanel articlePanel = new JPanel(); // Panelen 3.
	private JPanel failurePanel = new JPanel(); // Panelen 4
	private JPanel searchIntervallPanel = new JPanel();
	private JPanel searchArticlePanel = new JPanel(); // Panelen 1.
	private TitledBorder searchArticlePanelTitledBorder;
	private JPanel noOfHitsPanel = new JPanel();
	private JPanel buttonPanel = new JPanel();
	/**
	 * Busy indicator for searches and list filling; it is handed each worker through setworker so
	 * that worker can be cancelled. The two WorkingJPanel instances below are used by the order
	 * and article tab workers.
	 */
	private WorkingCancelJPanel busyPanel = new WorkingCancelJPanel();
	private WorkingJPanel busyPanelOrder = new WorkingJPanel();
	private WorkingJPanel busyPanelArticle = new WorkingJPanel();
	private JScrollPane noOfHitsScollPane = new JScrollPane();
	private JPanel closePanel = new JPanel();

	private JLabel supplierLbl = new JLabel();
	private JLabel listLbl = new JLabel();
	private JLabel orgLbl = new JLabel();
	private JLabel locationLbl = new JLabel();
	private JLabel fundingLbl = new JLabel();
	private JLabel fundingYearLbl = new JLabel();
	private JLabel statusLbl = new JLabel();
	private JLabel orderTypeLbl = new JLabel();
	private JLabel noOfHitsLbl = new JLabel();
	private JLabel orderNrLbl = new JLabel();
	private JLabel articleNrLbl = new JLabel();
	private JLabel titleNrLbl = new JLabel();
	private JLabel authorLbl = new JLabel();
	private JLabel titleLbl = new JLabel();
	private JLabel shelfLbl = new JLabel();
	private JLabel isbnIssnLbl = new JLabel();
	private JLabel dateSplitterDev = new JLabel( "-" ); // Mellan Leveransdatumen.
	private JLabel dateSplitterOrd = new JLabel( "-" ); // Mellan Ordedatumen.
	private JLabel fromLbl = new JLabel();
	private JLabel toLbl = new JLabel();
	private JLabel deliveryDateLbl = new JLabel();
	private JLabel orderDateLbl = new JLabel();
	private JLabel artikelsupplierLbl = new JLabel();
	private JLabel createDateLbl = new JLabel();
	private JLabel expenstansLbl = new JLabel();
	private JLabel changeStatusLbl = new JLabel();

	private JTextField orderNrTxtFld = new JTextField();
	private JTextField articleNrTxtFld = new JTextField();
	private JTextField titleNrTxtFld = new JTextField();
	private JTextField authorTxtFld = new JTextField();
	private JTextField titleTxtFld = new JTextField();
	private JTextField shelfTxtFld = new JTextField();
	private JTextField isbnIssnTxtFld = new JTextField();
	/**
	 * Date fields take this frame in their constructor; initValues links each from/to pair so the
	 * two fields of a range know each other.
	 */
	private DateJTextField deliveryDateFromTxtFld = new DateJTextField( this );
	private DateJTextField deliveryDateToTxtFld = new DateJTextField( this );
	private DateJTextField orderDateFromTxtFld = new DateJTextField( this );
	private DateJTextField orderDateToTxtFld = new DateJTextField( this );

	private DateJTextField createDateTxtFld = new DateJTextField( this, 1 ); 
	private JTextField fundingYearTxtFld = new JTextField();

	private JButton searchBtn = new DefaultActionButton();
	private JButton resultListBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	private EditJButton changeBtn = new EditJButton();
	private DeleteJButton orderDelBtn = new DeleteJButton();
	private DeleteJButton articleDelBtn = new DeleteJButton();

	private CatalogJButton catRecOrderBtn = new CatalogJButton();
	private CatalogJButton catRecArticleBtn = new CatalogJButton();

	private JComboBox<String> supplierCmbBx = new JComboBox<String>();
	private JComboBox<String> listCmbBx = new JComboBox<String>();
	/**
	 * The editor of the editable list combo, used to read a list name typed by the user and to
	 * select and focus it. The cast holds for the default Swing combo editor, whose component is a
	 * JTextField.
	 */
	private JTextField listTxtFld = (JTextField)listCmbBx.getEditor().getEditorComponent();
	private JComboBox<String> orgCmbBx = new JComboBox<String>();
	private JComboBox<String> locationCmbBx = new JComboBox<String>();
	private JComboBox<String> fundingCmbBx = new JComboBox<String>();
	private JComboBox<String> statusCmbBx = new JComboBox<String>();
	private JComboBox<String> orderTypeCmbBx = new JComboBox<String>();
	private JComboBox<String> artikelSupplierCmbBx = new JComboBox<String>();
	private JComboBox<String> expenstansCmbBx = new JComboBox<String>();
	private JComboBox<String> changeStatusCmbBx = new JComboBox<String>();
	private JCheckBox removeArticle = new JCheckBox();
	/**
	 * Shows the hit count of the last search; searchBtnAction clears it before each search and
	 * updateSearchHistoryText writes the new count.
	 */
	private JTextArea noOfHitsTxtArea = new JTextArea();

	private BookitJTable<Integer, OrderRecordCon> orderTable;
	private OrderedTableModel<Integer, OrderRecordCon> orderTableModel;
	private BookitJTable<Integer, ArticleRecordCon> articleTable;
	private OrderedTableModel<Integer, ArticleRecordCon> articleTableModel;
	private BookitJTable<Integer, ArticleRecordCon> failureTable;
	private OrderedTableModel<Integer, ArticleRecordCon> failureTableModel;

	private String[] articleColumnNames;
	private String[] orderColumnNames;
	private String[] failureColumnNames;
	private JScrollPane orderScrollPane = new JScrollPane();
	private JScrollPane articleScrollPane = new JScrollPane();
	private JScrollPane failureScrollPane = new JScrollPane();

	/**
	 * Order of steps matters: initBTJ creates dbConn and the data-access objects before the tables
	 * and combos use them, initListeners runs before initValues, so filling combos must be guarded
	 * by fillingCmbBx, and tab titles need the tabs added first.
	 */
	public MOrderJFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		dateSplitterDev.setFont( BookitJFrame.boldFontS_L );
		dateSplitterOrd.setFont( BookitJFrame.boldFontS_L );
		initBTJ(); // Will create dbConn
		// The model is built before its table because the table constructor takes the model;
		// createOrderTableModel passes the current orderColumnNames array as headers.
		orderTableModel = createOrderTableModel( new OrderedTable<Integer, OrderRecordCon>() );

		orderTable = createOrderTable( orderTableModel );
		// Multiple selection lets status change and delete act on several rows; with no selection
		// they act on every row.
		orderTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

		articleTableModel = createArticleTableModel( new OrderedTable<Integer, ArticleRecordCon>() );

		articleTable = createArticleTable( articleTableModel );
		articleTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );

		failureTableModel = createFailureTableModel( new OrderedTable<Integer, ArticleRecordCon>() );

		// The failure table keeps the default selection mode since no action reads its selection.
		failureTable = createFailureTable( failureTableModel );
		// Layout.
		getContentPane().setLayout( new MigLayout( "fill" )); // Ram.
		searchPanel.setLayout( new MigLayout( "fill" )); // Panel 1.
		// MigLayout "cell column row" constraints place labels in even columns and inputs in the
		// odd column to their right, giving three label/input column pairs.
		searchOrderPanel.setLayout( new MigLayout( "gapx 5:10:50, fill" )); // Panel 1.1.
		searchOrderPanelTitledBorder = new TitledBorder( new EtchedBorder(), "" );
		searchOrderPanel.setBorder( searchOrderPanelTitledBorder );

		searchOrderPanel.add( supplierLbl, "cell 0 0, width 50:100:200" );
		searchOrderPanel.add( supplierCmbBx, "cell 1 0, width 100:150:300" );
		searchOrderPanel.add( listLbl, "cell 0 1, width 50:100:200" );
		searchOrderPanel.add( listCmbBx, "cell 1 1, width 100:150:300" );
		searchIntervallPanel.setLayout( new MigLayout() ); // Panel 1.1.1.
		searchIntervallPanel.add( fromLbl, "cell 1 0, width 50:75:150" );
		searchIntervallPanel.add( toLbl, "cell 3 0, width 50:75:150" );
		searchIntervallPanel.add( deliveryDateLbl, "cell 0 1, width 100:115:200" );
		searchIntervallPanel.add( deliveryDateFromTxtFld, "cell 1 1, width 50:75:150" );
		searchIntervallPanel.add( dateSplitterDev, "cell 2 1, width 1:5:10" );
		searchIntervallPanel.add( deliveryDateToTxtFld, "cell 3 1, width 50:75:150" );

		searchIntervallPanel.add( orderDateLbl, "cell 0 2, width 100:115:200" );
		searchIntervallPanel.add( orderDateFromTxtFld, "cell 1 2, width 50:75:150" );
		searchIntervallPanel.add( dateSplitterOrd, "cell 2 2, width 1:5:10" );
		searchIntervallPanel.add( orderDateToTxtFld, "cell 3 2, width 50:75:150" );

		// The date interval panel spans two columns and three rows under the supplier and list
		// rows.
		searchOrderPanel.add( searchIntervallPanel, "cell 0 2 2 3" );
		searchOrderPanel.add( orgLbl, "cell 2 0, width 50:100:200" );
		searchOrderPanel.add( orgCmbBx, "cell 3 0, width 100:150:300" );
		searchOrderPanel.add( locationLbl, "cell 2 1, width 50:100:200" );
		searchOrderPanel.add( locationCmbBx, "cell 3 1, width 100:150:300" );
		searchOrderPanel.add( fundingLbl, "cell 2 2, width 50:100:200" );
		searchOrderPanel.add( fundingCmbBx, "cell 3 2, width 100:150:300" );
		searchOrderPanel.add( fundingYearLbl, "cell 2 3, width 50:100:200" );
		searchOrderPanel.add( fundingYearTxtFld, "cell 3 3, width 100:150:300" );
		searchOrderPanel.add( statusLbl, "cell 2 4, width 50:100:200" );
		searchOrderPanel.add( statusCmbBx, "cell 3 4, width 100:150:300" );
		searchOrderPanel.add( orderTypeLbl, "cell 2 5, width 50:100:200" );
		searchOrderPanel.add( orderTypeCmbBx, "cell 3 5, width 100:150:300" );
		
		searchOrderPanel.add( authorLbl, "cell 4 0, width 50:100:200" );
		searchOrderPanel.add( authorTxtFld, "cell 5 0, width 100:150:300" );
		searchOrderPanel.add( titleLbl, "cell 4 1, width 50:100:200" );
		searchOrderPanel.add( titleTxtFld, "cell 5 1, width 100:150:300" );
		searchOrderPanel.add( shelfLbl, "cell 4 2, width 50:100:200" );
		searchOrderPanel.add( shelfTxtFld, "cell 5 2, width 100:150:300" );
		searchOrderPanel.add( isbnIssnLbl, "cell 4 3, width 50:100:200" );
		searchOrderPanel.add( isbnIssnTxtFld, "cell 5 3, width 100:150:300" );
		searchOrderPanel.add( orderNrLbl, "cell 4 4, width 50:100:200" );
		searchOrderPanel.add( orderNrTxtFld, "cell 5 4, width 100:150:300" );
		searchOrderPanel.add( articleNrLbl, "cell 4 5, width 50:100:200" );
		searchOrderPanel.add( articleNrTxtFld, "cell 5 5, width 100:150:300" );
		searchOrderPanel.add( titleNrLbl, "cell 4 6, width 50:100:200" );
		searchOrderPanel.add( titleNrTxtFld, "cell 5 6, width 100:150:300" );
		
		// The order criteria panel spans both columns of searchPanel; the article criteria and hit
		// count panels share the next row.
		searchPanel.add( searchOrderPanel, "span 2, aligny top, growx, pushx, wrap" );

		searchArticlePanel.setLayout( new MigLayout( "gapx 5:10:50, fill" )); // Panel 1.2.
		searchArticlePanelTitledBorder = new TitledBorder( new EtchedBorder(), "" );
		searchArticlePanel.setBorder( searchArticlePanelTitledBorder );
		searchArticlePanel.add( artikelsupplierLbl, "width 100:150:400" );
		searchArticlePanel.add( artikelSupplierCmbBx, "wrap, width 200:300:500" );
		searchArticlePanel.add( createDateLbl, "width 100:150:400" );
		searchArticlePanel.add( createDateTxtFld, "wrap, width 200:300:500" );
		searchArticlePanel.add( expenstansLbl, "width 100:150:400" );
		searchArticlePanel.add( expenstansCmbBx, "wrap, width 200:300:500" );

		searchPanel.add( searchArticlePanel, "alignx left" );

		noOfHitsPanel.setLayout( new MigLayout() ); // Panel 1.2.
		noOfHitsPanel.add( noOfHitsLbl );
		noOfHitsTxtArea.setColumns( 10 );
		noOfHitsTxtArea.setRows( 1 );
		noOfHitsTxtArea.setEditable( false );
		noOfHitsTxtArea.setFont( BookitJFrame.boldFontS );
		noOfHitsTxtArea.setBackground( UIManager.getDefaults().getColor( "TextField.inactiveBackground" ));
		noOfHitsScollPane.setViewportView( noOfHitsTxtArea );
		noOfHitsPanel.add( noOfHitsScollPane );

		// The blank label below grows vertically so the button row stays at the bottom of the tab.
		searchPanel.add( noOfHitsPanel, "aligny top, alignx right, wrap" );
		// Fill.
		searchPanel.add( new JLabel( " " ), "span 2, growy, pushy, wrap" );
		// Knappar.
		buttonPanel.setLayout( new MigLayout() );
		buttonPanel.add( searchBtn );
		buttonPanel.add( resultListBtn );
		buttonPanel.add( clearBtn );

		searchPanel.add( buttonPanel, "span 2, align right, growy" );
		// Tabs are added with empty titles; the titles are set further down by index once all four
		// tabs exist.
		mOrderTabbedPane.addTab( "", searchPanel );
		// Orders.
		orderPanel.setLayout( new MigLayout( "fill" ));
		// With auto-resize off, the 22 order columns keep their preferred widths and the table
		// scrolls horizontally instead of squeezing them.
		orderScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS );
		orderTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		orderScrollPane.setViewportView( orderTable );
		orderPanel.add( orderScrollPane, "span 2, grow, push, wrap" );

		JPanel orderBottomPnl = new JPanel( new MigLayout() );
		orderBottomPnl.add( catRecOrderBtn );
		orderBottomPnl.add( changeStatusLbl, "align left" );
		orderBottomPnl.add( changeStatusCmbBx, "gapbefore 10px, width 100:150:300" );
		orderBottomPnl.add( changeBtn );
		orderBottomPnl.add( orderDelBtn );
		orderBottomPnl.add( removeArticle, "width 100:150:300" );
		
		// Busy indicator on the left and the action controls on the right of the same row under
		// the order table.
		orderPanel.add( busyPanelOrder, "align left" );
		orderPanel.add( orderBottomPnl, "align right" );
		// Borttagning av beställning inkluderat checkbox plus knappen "Ta bort".
		mOrderTabbedPane.addTab( "", orderPanel );
		// Articles.
		articlePanel.setLayout( new MigLayout( "fill" ));
		articleScrollPane.setHorizontalScrollBarPolicy( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
		articleTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		articleScrollPane.setViewportView( articleTable );
		articlePanel.add( articleScrollPane, "span 2, grow, push, wrap" );

		JPanel articleBottomPnl = new JPanel( new MigLayout() );
		articleBottomPnl.add( catRecArticleBtn );
		articleBottomPnl.add( articleDelBtn );

		articlePanel.add( busyPanelArticle, "align left" );
		articlePanel.add( articleBottomPnl, "align right" );
		mOrderTabbedPane.addTab( "", articlePanel );
		// Error.
		failurePanel.setLayout( new MigLayout( "fill" ));
		failureTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		failureScrollPane.setViewportView( failureTable );
		failurePanel.add( failureScrollPane, "grow, push, wrap" );
		mOrderTabbedPane.addTab( "", failurePanel );

		// The tabbed pane fills the frame; busyPanel and the close buttons sit on the row below
		// it.
		getContentPane().add( mOrderTabbedPane, "span 2, grow, push, wrap" );
		// Close buttons.
		closePanel.setLayout( new MigLayout( "fill" ));
		closePanel.add( okBtn );
		closePanel.add( cancelBtn );
		closePanel.add( saveBtn );

		getContentPane().add( busyPanel, "align left" );
		getContentPane().add( closePanel, "align right" );
		
		// setTitleAt needs the tabs to exist, so these calls come after every addTab above.
		mOrderTabbedPane.setTitleAt( SEARCH_TAB, getString( "head_search" ));
		mOrderTabbedPane.setTitleAt( ORDER_TAB, getString( "head_orders" ));
		mOrderTabbedPane.setTitleAt( ARTICLE_TAB, getString( "head_articles" ));
		mOrderTabbedPane.setTitleAt( ERROR_TAB, getString( "head_failure" ));
		searchOrderPanelTitledBorder.setTitle( getString( "head_orders" ));
		searchArticlePanelTitledBorder.setTitle( getString( "head_articles" ));
		initListeners();
		initValues();
	}
	
	/**
	 * Runs the base initialization, then creates the connection and data-access objects through
	 * initDBConn and reads the database session id from that connection; a later cancelled search
	 * relies on that id to kill the session. The frame is sized and its minimum set, then buttons
	 * are registered with the base class and restriction flags disable controls. saveBtn starts
	 * disabled because canClose treats its enabled state as "uncommitted changes exist".
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		initDBConn();
		sessionUtilsDb = new SessionUtilsDb( dbConn );
		sessionId = sessionUtilsDb.getSessionId();

		setSize( MIN_WIDTH, MIN_HEIGHT );
		setMinWidth( MIN_WIDTH );
		setMinHeight( MIN_HEIGHT );
		changeMinWidthHeight();
		ensureMinSize();

		// cancelBtn is registered both as the close and the cancel button of the base frame.
		setCloseBtn( cancelBtn );
		setCancelBtn( cancelBtn );
		setClearBtn( clearBtn );
		saveBtn.setEnabled( false );
		changeBtn.setEnabled( false );

		// The restriction checks are done once here; controls disabled below are never re-enabled
		// later in this class.
		isRestrictedModbool = isRestricted( "mod" );
		isRestrictedRembool = isRestricted( "rem" );
		if( isRestrictedModbool ) {
			changeStatusCmbBx.setEnabled( false );
		}
		if( isRestrictedRembool ) {
			orderDelBtn.setEnabled( false );
			removeArticle.setEnabled( false );
			articleDelBtn.setEnabled( false );
		}
		// Catalogue buttons stay disabled until exactly one table row is selected.
		catRecOrderBtn.setEnabled( false );
		catRecArticleBtn.setEnabled( false ); // Aktiveras när en rad selekteras i tabellen.
	}
	/**
	 * Fyller alla comboRutor och rensar sökkriterierna.
	 */
	private void initValues() throws SQLException, ConnectionException
	{
		// Fills every combo with item events suppressed, then resets the criteria. The list combo
		// is filled after the supplier combo because its content depends on the selected supplier.
		fillingCmbBx = true;
		fillSupplierCmbBx();
		// With supplier index 0 selected after filling, getListData fetches nothing and
		// fillListCmbBx shows only the no-choice item.
		getListData();
		fillListCmbBx();
		fillOrgCmbBx();
		fillLocationCmbBx();
		fillFundingCmbBx();
		fillStatusCmbBx();
		fillOrderTypeCmbBx();
		fillArtikelSupplierCmbBx();
		fillExpenstansCmbBx();
		fillChangeStatusCmbBx();
		fillingCmbBx = false;
		// Runs with fillingCmbBx already false, so events from resetting selections reach the
		// listener; clearSearchCriterias resets the mode flags afterwards.
		clearSearchCriterias();
		// Kopplar ihop från- och till-datumfälten.
		deliveryDateFromTxtFld.setToDateField( deliveryDateToTxtFld );
		deliveryDateToTxtFld.setFromDateField( deliveryDateFromTxtFld );
		orderDateFromTxtFld.setToDateField( orderDateToTxtFld );
		orderDateToTxtFld.setFromDateField( orderDateFromTxtFld );
	}
	/**
	 * Fyller comboRutan leverantör.
	 */
	private void fillSupplierCmbBx()
	{
		// The supplier table is fetched once and shared with fillArtikelSupplierCmbBx, whichever
		// runs first.
		if( suppliersOrdTab == null ) {
			try {
				suppliersOrdTab = acSupplier.getAllSupplierForSupplierType( 1 );
			}
			catch( SQLException e ) {
				logger.warn( "SQLException: ", e );
				displayExceptionDlg( e );
				// On failure the combo gets no items, not even the no-choice item.
				return;
			}
		}
		// The no-choice item first means combo index 3 maps to suppliersOrdTab.getKeyAt(2).
		supplierCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );

		int size = suppliersOrdTab.size();
		for( int i = 0; i < size; i++ ) {
			AcSupplierCon asc = suppliersOrdTab.getAt( i );
			supplierCmbBx.addItem( asc.oldIdStr );
		}
	}
	/*
	 * Hämtar listdata för vald leverantör.
	 */
	void getListData() {
		// Fetches the page timeGettingList of purchase lists for the selected supplier. Index 0 is
		// the no-choice item, so nothing is fetched and listVector keeps its previous value; on
		// SQLException the error is shown and listVector is also left unchanged.
		int index = supplierCmbBx.getSelectedIndex();
		if( index != 0 ) {
			Integer supplierIdInt = suppliersOrdTab.getKeyAt( index - 1 );
			try {
				// txtFetchMore is passed so that the returned table can carry the fetch-more text
				// as an entry.
				listVector = acPurchaseList.getAllForSupplier( supplierIdInt, timeGettingList, txtFetchMore );
			} catch( SQLException ex ) {
				displayExceptionDlg( ex );
			}
		}
	}

	/*
	 * fyll in vektor i comboRutan listor.
	 */
	private void fillListCmbBx() {
		// Rensa alla f.g. poster.
		listCmbBx.removeAllItems();
		// Empties and refills the list combo from listVector; with no supplier it holds only the
		// no-choice item and is disabled.
		int index = supplierCmbBx.getSelectedIndex();
		if( index != 0 ) {
		  	listCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
			int size = listVector.size();
			for( int i = 0; i < size; i++ ) {
				listCmbBx.addItem( listVector.getAt( i ));
			}
			// Editable so the user can type a list name; the listener then searches all pages for
			// it when the typed text matches no item.
			listCmbBx.setEditable(true);
			listCmbBx.setEnabled(true);
		} else {
			listCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
			listCmbBx.setEditable(false);
			listCmbBx.setEnabled(false);
		}
	}

	/*
	 * Ersätter raden "hämta fler" med de nyss hämtade listorna.
	 */
	private void addToListChoice(int row) {
		// Replaces the fetch-more item at combo row `row` with the lists now in listVector. Combo
		// row k shows listVector position k - 1, so appending from position row - 1 keeps index =
		// position + 1. Example: fetch-more at row 21 is removed and listVector entries from
		// position 20 onward are appended from row 21.
		listCmbBx.removeItemAt( row );
		for(int i=row-1; i < listVector.size(); i++ ) {
			listCmbBx.addItem( listVector.getAt( i ));
		}
	}

	/**
	 * fyll comboRutan org.
	 */
	private void fillOrgCmbBx() {
		// Fetches the organisations the user may use; orgVec position i is orgCmbBx index i + 1.
		try {
			orgVec = acRestricted.getAllAllowedOrgs();
		}
		catch( SQLException e ) {
			logger.warn( "SQLException: ", e );
			displayExceptionDlg( e );
			// On failure the combo gets no items.
			return;
		}
		orgCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = orgVec.size();
		for( int i = 0; i < size; i++ ) {
			AcRestricted.OrgEntry entry = orgVec.get( i );
			orgCmbBx.addItem( entry.name );
		}
	}
	/**
	 * Fyll i comboRutan locationar.
	 */
	private void fillLocationCmbBx() {
		// Rebuilds the location combo for the chosen organisation. orgType 1, 5 and 10 put
		// premOrgId into the account, unit or premises argument respectively; any other type sends
		// all three as null.
		locationCmbBx.removeAllItems();
		int index = orgCmbBx.getSelectedIndex();
		if( index != 0 ) {
			// elementAt(index - 1) because of the leading no-choice item.
			AcRestricted.OrgEntry entry = orgVec.elementAt( index - 1 );
			Integer ge_org_id_account = null;
			Integer ge_org_id_unit = null;
			Integer ge_premises_id = null;

			if( entry.orgType == 1 ) {
				ge_org_id_account = entry.premOrgId;
			} else if( entry.orgType == 5 ) {
				ge_org_id_unit = entry.premOrgId;
			} else if( entry.orgType == 10 ) {
				ge_premises_id = entry.premOrgId;
			}
			try {
				// These locations back the combo while an organisation is chosen; searchByOrder
				// reads caLocId from the same vector.
				locationVector = acRestricted.getAllAllowedLoc(ge_org_id_account, ge_org_id_unit, ge_premises_id);
			} catch( SQLException e ) {
				logger.warn( "SQLException: ", e );
				displayExceptionDlg( e );
				return;
			}
			locationCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
			int size = locationVector.size();
			for( int i = 0; i < size; i++ )
			{
				locationCmbBx.addItem( locationVector.get( i ).name );
			}
		} else {
			// Visar alla locationar om ingen organisation valts.
			try {
				// With no organisation the full location table is used; searchByOrder then reads
				// ids with getIdAt.
				locICNTab = GlobalInfo.getAllLocations();
			} catch( SQLException e ) {
				logger.warn( "SQLException: ", e );
				displayExceptionDlg( e );
				return;
			}
			locationCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
			int size = locICNTab.size();
			for( int i = 0; i < size; i++ )
			{
				locationCmbBx.addItem( locICNTab.getNameAt( i ));
			}
		}
	}
	/**
	 * Fyller comboRutan funding med konton.
	 */
	private void fillFundingCmbBx() {
		// Collect all allowed Pe Accounts.
		try {
			// Only accounts allowed for the logged-in user are listed; getaccountName resolves
			// account ids against this same vector.
			accountVec = acRestricted.getAllAllowedPeAccounts( GlobalInfo.getUserId() );
		}
		catch( SQLException e ) {
			logger.warn( "SQLException: ", e );
			displayExceptionDlg( e );
			return;
		}
		fundingCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = accountVec.size();
		for( int i = 0; i < size; i++ ) {
			AcRestricted.AccountEntry entry = accountVec.get( i );
			fundingCmbBx.addItem( entry.name );
		}
	}
	/**
	 * Fyller comboRutan orderstatus.
	 */
	private void fillStatusCmbBx() {
		// Keys 1 to 5 are put in display order, so the visible item at index n sends key n to the
		// search; the third status sends key 3.
		statusOrdTab = new OrderedTable<Integer, String>();
		statusOrdTab.put( 1, txt_planned );
		statusOrdTab.put( 2, txt_ordered );
		statusOrdTab.put( 3, txt_order_delivered );
		statusOrdTab.put( 4, txt_order_canceled );
		statusOrdTab.put( 5, txt_order_out_of_stock );

		statusCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = statusOrdTab.size();
		for( int i = 0; i < size; i++ ) {
			statusCmbBx.addItem( statusOrdTab.getAt( i ));
		}
	}
	/**
	 * fylla på kombinationslåda beställningstyp.
	 */
	private void fillOrderTypeCmbBx() {
		try {
			// The entries are kept in orderTypeVector so searchByOrder and getOrderTypeName can
			// map index or id back to the entry.
			orderTypeVector = syOrderType.getAllForSupplier();
		} catch( SQLException e ) {
			logger.warn( "SQLException: ", e );
			displayExceptionDlg( e );
			return;
		}
		orderTypeCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = orderTypeVector.size();
		for( int i = 0; i < size; i++ )
		{
			SyOrderType.Entry entry = orderTypeVector.get( i );
			orderTypeCmbBx.addItem( entry.orderType );
		}
	}
	/**
	 * fyll i comboRutan artikel leverantörer.
	 */
	private void fillArtikelSupplierCmbBx() {
		// Leverantörerna kan redan vara hämtade.
		if( suppliersOrdTab == null ) {
			try {
				// Reuses the supplier table when fillSupplierCmbBx has fetched it already, so both
				// supplier combos have the same order.
				suppliersOrdTab = acSupplier.getAllSupplierForSupplierType( 1 );
			} catch( SQLException e ) {
				logger.warn( "SQLException: ", e );
				displayExceptionDlg( e );
				return;
			}
		}
		artikelSupplierCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = suppliersOrdTab.size();
		for( int i = 0; i < size; i++ ) {
			AcSupplierCon asc = suppliersOrdTab.getAt( i );
			artikelSupplierCmbBx.addItem( asc.oldIdStr );
		}
	}
	/**
	 * Fyller comboRutan förväntan.
	 */
	private void fillExpenstansCmbBx() {
		// Two fixed filter choices with keys 1 and 2, passed as searchCondition by
		// searchByArticle.
		artFilterTab = new OrderedTable<Integer, String>();
		artFilterTab.put( 1, txt_art_not_ordered_neg_exp );
		artFilterTab.put( 2, txt_art_not_ordered_pos_exp );

		expenstansCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		int size = artFilterTab.size();
		for( int i = 0; i < size; i++ ) {
			expenstansCmbBx.addItem( artFilterTab.getAt( i ));
		}
	}
	/**
	 * fylla i comboRutan Status ändra.
	 */
	private void fillChangeStatusCmbBx() {
		try {
			// No no-choice item is prepended here; instead the entry with statusClosedId 0 is
			// shown with the no-choice text, so combo index equals vector position.
			statusClosedVector = acStatusClosed.getAll();
		} catch( SQLException e ) {
			logger.warn( "SQLException: ", e );
			displayExceptionDlg( e );
			return;
		}

		int size = statusClosedVector.size();
		for( int i = 0; i < size; i++ ) {
			AcStatusClosed.Entry entry = statusClosedVector.get( i );
			// status 0 visas som inget val
			if( entry.statusClosedId == 0 ) {
				changeStatusCmbBx.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
			} else {
				changeStatusCmbBx.addItem( entry.status );
			}
		}
	}
	private void initDBConn()
		throws SQLException, ConnectionException {
		// Creates a new connection and rebuilds every data-access object on it, so none of them
		// keeps using the previous connection. Also called from the done methods of cancelled
		// workers; mOrder is replaced there too, which drops any search hits it held.
		dbConn = new DBConn( this );
		acPurchaseList = new AcPurchaseList( dbConn );
		acRestricted = new AcRestricted( dbConn );
		acSupplier = new AcSupplier( dbConn );
		syOrderType = new SyOrderType( dbConn );
		mOrder = new MOrder( dbConn );
		acStatusClosed = new AcStatusClosed( dbConn );
		acPurchaseInfo = new AcPurchaseInfo( dbConn );
		caForm = new CaForm( dbConn );
	}
	/**
	 * Sets all component texts, the static texts the combos read, and the table headers through
	 * initTableHeders.
	 */
	public void initTexts()
	{
		// Texts in components.
		supplierLbl.setText( getString( "lbl_supplier" ));
		listLbl.setText( getString( "lbl_list" ));
		orgLbl.setText( getString( "lbl_organisation" ));
		locationLbl.setText( getString( "lbl_loc" ));
		fundingLbl.setText( getString( "lbl_funding" ));
		fundingYearLbl.setText( getString( "lbl_funding_year" ));
		statusLbl.setText( getString( "lbl_status" ));
		orderTypeLbl.setText( getString( "lbl_order_type" ));
		noOfHitsLbl.setText( getString( "lbl_nof_hits" ));
		orderNrLbl.setText( getString( "lbl_order_nr" ));
		articleNrLbl.setText( getString( "lbl_article_nr" ));
		titleNrLbl.setText( getString( "lbl_titleno" ));
		authorLbl.setText( getString( "lbl_author" ));
		titleLbl.setText( getString( "lbl_title" ));
		shelfLbl.setText( getString( "lbl_location" ));
		isbnIssnLbl.setText( getString( "lbl_isbn_issn" ));
		fromLbl.setText( getString( "head_from_date" ));
		toLbl.setText( getString( "head_to_date" ));
		deliveryDateLbl.setText( getString( "lbl_del_date" ));
		orderDateLbl.setText( getString( "lbl_order_date" ));
		artikelsupplierLbl.setText( getString( "lbl_supplier" ));
		createDateLbl.setText( getString( "lbl_inserted_date" ));
		expenstansLbl.setText( getString( "lbl_exp" ));
		changeStatusLbl.setText( getString( "lbl_status" ));

		searchBtn.setText( getString( "btn_search2" ));
		resultListBtn.setText( getString( "btn_hitlist" ));
		clearBtn.setText( getString( "btn_clear" ));

		cancelBtn.setText( getString( "btn_cancel" ));
		saveBtn.setText( getString( "btn_save" ));
		okBtn.setText( getString( "btn_ok" ));

		removeArticle.setText( getString( "lbl_also_remove_article" ));
		// Combobox/Global texts.
		txt_art_not_ordered_neg_exp = getString( "txt_art_not_ordered_neg_exp" );
		txt_art_not_ordered_pos_exp = getString( "txt_art_not_ordered_pos_exp" );
		txt_planned = getString( "txt_planned" );
		txt_ordered = getString( "txt_ordered" );
		txt_order_delivered = getString( "txt_order_delivered" );
		txt_order_canceled = getString( "txt_order_canceled" );
		txt_order_out_of_stock = getString( "txt_order_out_of_stock" );
		// Stored per instance because the list listener compares combo items and listVector
		// entries with this exact text.
		txtFetchMore = getString( "txt_fetch_more" );

		// The column name arrays are rebuilt here; the table models take the array reference they
		// are given at creation.
		initTableHeders();
	}
	/**
	 * Propagates reinitialisation to the open catalogue search frame, if any.
	 */
	public void reInitiate() {
		super.reInitiate();

		if( advSearchFrame != null ) {
			advSearchFrame.reInitiate();
		}
	}
	/**
	 * Called when a child frame goes away. The frame hides itself in showCatRec when opening the
	 * catalogue window, so it is shown and brought to front here.
	 */
	public void killChild( Object child ) {
		super.killChild( child );

		if( child == this ) {
			return;
		}
		// Dropping the reference stops reInitiate from reaching a closed catalogue window.
		if( child instanceof AdvSearchFrame ) {
			advSearchFrame = null;
		}
		setVisible( true );
		setDefaultCursor();
		toFront();
	}
	/**
	 * Fills the three header arrays by column constant, so array position always matches the
	 * column index used in getValueAt.
	 */
	private void initTableHeders()
	{
		// failure table
		failureColumnNames = new String[NO_OF_FAIL_TABLE_COL];
		// The failure header defaults to order number; the article delete path may change it to
		// article number.
		failureColumnNames[FAIL_ORDER_ARTICLE] = getString( "head_order_number" );
		failureColumnNames[FAIL_AUTHOR] = getString( "head_author" );
		failureColumnNames[FAIL_TITLE] = getString( "head_title" );
		failureColumnNames[FAIL_ERROR] = getString( "head_fault_desc" );

		// article table
		articleColumnNames = new String[NO_OF_ARTICLE_TABLE_COL];
		articleColumnNames[ART_SUPPLIER] = getString( "head_supplier" );
		articleColumnNames[ART_LISTNAME] = getString( "head_list_number" );
		articleColumnNames[ART_AUTHOR] = getString( "head_author" );
		articleColumnNames[ART_TITLE] = getString( "head_title" );
		articleColumnNames[ART_LOKATIONMARC] = getString( "head_shelf" );
		articleColumnNames[ART_TITLE_NO] = getString( "head_titleno" );
		articleColumnNames[ART_ARTICLE_NO] = getString( "head_article_nr" );
		articleColumnNames[ART_PRICE] = getString( "head_price" );
		articleColumnNames[ART_BINDING] = getString( "head_binding_long" );

		// table orderkolumner
		orderColumnNames = new String[NO_OF_ORDER_TABLE_COL];
		orderColumnNames[COL_SUPPLIER] = getString( "head_supplier" );
		orderColumnNames[COL_LISTNAME] = getString( "head_list_number" );
		orderColumnNames[COL_IS_BOOKED] = getString( "head_requested" );
		orderColumnNames[COL_AUTHOR] = getString( "head_author" );
		orderColumnNames[COL_TITLE] = getString( "head_title" );
		orderColumnNames[COL_LOKATIONMARC] = getString( "head_shelf" );
		orderColumnNames[COL_STATUS_CLOSE_ID] = getString( "head_status" );
		orderColumnNames[COL_NO_OF_COPIES] = getString( "head_nof_copies" );
		orderColumnNames[COL_EST_DEL_DATE] = getString( "head_del_date" );
		orderColumnNames[COL_ORG_PREM_NAME] = getString( "head_org" );
		orderColumnNames[COL_LOC_NAME] = getString( "head_location" );
		orderColumnNames[COL_AC_ACCOUNT_ID] = getString( "head_funding" );
		orderColumnNames[COL_YEAR] = getString( "head_funding_year" );
		orderColumnNames[COL_NOTE] = getString( "head_note" );
		orderColumnNames[COL_ORDER_DATE] = getString( "head_order_date" );
		orderColumnNames[COL_ORDER_NUMMER] = getString( "head_order_number" );
		orderColumnNames[COL_ORDER_PRICE] = getString( "head_price" );
		orderColumnNames[COL_ARTICLE_NO] = getString( "head_article_nr" );
		orderColumnNames[COL_ISBN] = getString( "head_isbn" );
		orderColumnNames[COL_TITLE_NO] = getString( "head_titleno" );
		orderColumnNames[COL_ORDER_TYPE_ID] = getString( "head_order_type" );
		orderColumnNames[COL_TOTAL_APPROVED] = getString( "head_arr_reg" );
	}
	/**
	 * One listener object per event kind; each dispatches on the event source, so adding a control
	 * means both registering it here and adding a branch in the listener.
	 */
	private void initListeners()
	{
		okBtn.addActionListener( buttonListener );
		cancelBtn.addActionListener( buttonListener );
		saveBtn.addActionListener( buttonListener );
		clearBtn.addActionListener( buttonListener );
		searchBtn.addActionListener( buttonListener );
		resultListBtn.addActionListener( buttonListener );
		changeBtn.addActionListener( buttonListener );
		orderDelBtn.addActionListener( buttonListener );
		articleDelBtn.addActionListener( buttonListener );
		
		catRecOrderBtn.addActionListener( buttonListener );
		catRecArticleBtn.addActionListener( buttonListener );

		supplierCmbBx.addItemListener( comboBoxItemListener );
		listCmbBx.addItemListener( comboBoxItemListener );
		orgCmbBx.addItemListener( comboBoxItemListener );
		locationCmbBx.addItemListener( comboBoxItemListener );
		fundingCmbBx.addItemListener( comboBoxItemListener );
		statusCmbBx.addItemListener( comboBoxItemListener );
		orderTypeCmbBx.addItemListener( comboBoxItemListener );
		artikelSupplierCmbBx.addItemListener( comboBoxItemListener );
		expenstansCmbBx.addItemListener( comboBoxItemListener );
		// The checkbox is registered on the combo listener; none of its branches matches it, so
		// its state is only read when deleting orders.
		removeArticle.addItemListener( comboBoxItemListener );
		changeStatusCmbBx.addItemListener( comboBoxItemListener );

		// All text fields share textListener, which sets the search mode on key release and lets
		// only digits into orderNrTxtFld.
		orderNrTxtFld.addKeyListener( textListener );
		articleNrTxtFld.addKeyListener( textListener );
		titleNrTxtFld.addKeyListener( textListener );
		authorTxtFld.addKeyListener( textListener );
		titleTxtFld.addKeyListener( textListener );
		shelfTxtFld.addKeyListener( textListener );
		isbnIssnTxtFld.addKeyListener( textListener );
		deliveryDateFromTxtFld.addKeyListener( textListener );
		deliveryDateToTxtFld.addKeyListener( textListener );
		orderDateFromTxtFld.addKeyListener( textListener );
		orderDateToTxtFld.addKeyListener( textListener );
		createDateTxtFld.addKeyListener( textListener );
		fundingYearTxtFld.addKeyListener( textListener );

		// Tab changes may trigger a fetch of the result list.
		mOrderTabbedPane.addChangeListener( tabListener );
	}
	/**
	 * Commits all pending updates and deletions on dbConn. saveBtn is disabled afterwards whether
	 * or not the commit succeeded.
	 */
	void saveBtn_Action() {
		try{
			dbConn.commit();
		} catch( SQLException e ) {
			displayExceptionDlg( e );
		}
		saveBtn.setEnabled( false );
	}
	/**
	 * The frame closes only when canClose confirms that pending changes were committed or rolled
	 * back.
	 */
	void cancelBtn_Action() {
		if( canClose() ) {
			close();
		}
	}
	/**
	 * saveBtn being enabled is the signal that uncommitted changes exist.
	 */
	public boolean canClose()
	{
		return canClose( saveBtn.isEnabled() );
	}
	/**
	 * With changes pending, the user chooses: yes commits, no rolls back, cancel or closing the
	 * dialog returns false. A failing commit or rollback shows the error and keeps the window
	 * open; without changes it returns true at once.
	 */
	public boolean canClose( boolean changesExist ) {
		if( changesExist ) {
			switch( displayWarningDlg( getString( "txt_unsaved_items" ))) {
				case JOptionPane.YES_OPTION:
					try {
						dbConn.commit();
					} catch( SQLException e ) {
						displayExceptionDlg( e );
						return false;
					}
					break;
				case JOptionPane.NO_OPTION:
					try {
						dbConn.rollback();
					} catch( SQLException e ) {
						displayExceptionDlg( e );
						return false;
					}
					break;
				case JOptionPane.CANCEL_OPTION:
					return false;
				default:
					return false;
			}
		}
		return true;
	}
	/**
	 * Recomputes which search is possible. In order mode, if every order criterion is empty the
	 * mode is dropped and search is disabled; if any date or the year is invalid only search is
	 * disabled; otherwise search becomes the default button. Article mode works the same with its
	 * three criteria. Finally the fields of the other mode are disabled.
	 */
	private void updateSearch() {
		if( orderSearch == true ) {
			// Every order text field and every order combo must be at its empty or no-choice state
			// for the order mode to be dropped.
			if( orderNrTxtFld.getText().length() == 0 &&
				articleNrTxtFld.getText().length() == 0 &&
				titleNrTxtFld.getText().length() == 0 &&

				authorTxtFld.getText().length() == 0 &&
				titleTxtFld.getText().length() == 0 &&
				shelfTxtFld.getText().length() == 0 &&
				isbnIssnTxtFld.getText().length() == 0 &&

				deliveryDateFromTxtFld.getText().length() == 0 &&
				deliveryDateToTxtFld.getText().length() == 0 &&
				orderDateFromTxtFld.getText().length() == 0 &&
				orderDateToTxtFld.getText().length() == 0 &&

				fundingYearTxtFld.getText().length() == 0 &&
				supplierCmbBx.getSelectedIndex() == 0 &&

				listCmbBx.getSelectedIndex() == 0 &&
				orgCmbBx.getSelectedIndex() == 0 &&
				locationCmbBx.getSelectedIndex() == 0 &&
				fundingCmbBx.getSelectedIndex() == 0 &&
				statusCmbBx.getSelectedIndex() == 0 &&
				orderTypeCmbBx.getSelectedIndex() == 0 )
			{
				orderSearch = false;
				searchBtn.setEnabled( false );
				removeDefaultBtn();
				resultListBtn.setEnabled( false );
				// Resets the year colour, since isYearTxtFldValid is not called on this path.
				fundingYearTxtFld.setForeground( Color.BLACK );
			} else if( !deliveryDateFromTxtFld.isValidDate() ||
				   !deliveryDateToTxtFld.isValidDate() ||
				   !orderDateFromTxtFld.isValidDate() ||
				   !orderDateToTxtFld.isValidDate() ||
				   !isYearTxtFldValid() ) {

				// isYearTxtFldValid also recolours the year field, so this check paints a bad year
				// red as a side effect.
				searchBtn.setEnabled( false );
				removeDefaultBtn();
			} else {
				searchBtn.setEnabled( true );
				setDefaultBtn( searchBtn );
			}
		} else {
			fundingYearTxtFld.setForeground( Color.BLACK );
		}

		if( articleSearch == true ) {
			if( createDateTxtFld.getText().length() == 0 &&
				artikelSupplierCmbBx.getSelectedIndex() == 0 &&
				expenstansCmbBx.getSelectedIndex() == 0 )
			{
				articleSearch = false;
				searchBtn.setEnabled( false );
				removeDefaultBtn();
				resultListBtn.setEnabled( false );
			} else if( artikelSupplierCmbBx.getSelectedIndex() <= 0 && !createDateTxtFld.isValidDate() ) {
				searchBtn.setEnabled( false );
				removeDefaultBtn();
			} else {
				searchBtn.setEnabled( true );
				setDefaultBtn( searchBtn );
			}
		}

		// Order criteria are locked while article mode is active, and article criteria are locked
		// while order mode is active below, so only one kind of search can be built at a time.
		orderNrTxtFld.setEnabled( !articleSearch );
		articleNrTxtFld.setEnabled( !articleSearch );
		titleNrTxtFld.setEnabled( !articleSearch );
		authorTxtFld.setEnabled( !articleSearch );
		titleTxtFld.setEnabled( !articleSearch );
		shelfTxtFld.setEnabled( !articleSearch );
		isbnIssnTxtFld.setEnabled( !articleSearch );

		deliveryDateFromTxtFld.setEnabled( !articleSearch );
		deliveryDateToTxtFld.setEnabled( !articleSearch );
		orderDateFromTxtFld.setEnabled( !articleSearch );
		orderDateToTxtFld.setEnabled( !articleSearch );
		fundingYearTxtFld.setEnabled( !articleSearch );

		supplierCmbBx.setEnabled( !articleSearch );
		int index = supplierCmbBx.getSelectedIndex();
		// The list combo is usable only when a supplier is chosen, since its content is that
		// supplier's lists.
		if( index != 0 ) {
			listCmbBx.setEnabled( !articleSearch );
		} else {
			listCmbBx.setEnabled( false );
			listCmbBx.setEditable(false);
		}
		orgCmbBx.setEnabled( !articleSearch );
		locationCmbBx.setEnabled( !articleSearch );
		fundingCmbBx.setEnabled( !articleSearch );
		statusCmbBx.setEnabled( !articleSearch );
		orderTypeCmbBx.setEnabled( !articleSearch );

		artikelSupplierCmbBx.setEnabled( !orderSearch );
		createDateTxtFld.setEnabled( !orderSearch );
		expenstansCmbBx.setEnabled( !orderSearch );

		// Any call here enables clear; clearSearchCriterias disables it again after calling this
		// method.
		clearBtn.setEnabled( true ); // Clear button is always enabled (from here).
	}
	/**
	 * Resets every criterion, then sets both mode flags false. The reset fires combo listeners
	 * that set orderSearch true, so the flags must be reset after clearAllComponents for the
	 * cleared state to hold. Only the search tab stays enabled afterwards.
	 */
	protected void clearSearchCriterias() {
		clearAllComponents();
		orderSearch = false;
		articleSearch = false;
		updateSearch();
		requestFocusInWindow( supplierCmbBx ); // Cursorn läggs på denna komponent.
		searchBtn.setEnabled( false );
		removeDefaultBtn();
		resultListBtn.setEnabled( false );

		clearBtn.setEnabled( false ); // Clear button is always disabled (from here).

		mOrderTabbedPane.setEnabledAt( SEARCH_TAB, true );
		mOrderTabbedPane.setEnabledAt( ORDER_TAB, false );
		mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, false );
		mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );
	}

	/**
	 * Empties all fields and selects the no-choice item in every search combo; the three table
	 * models are cleared together, guarded only by the order model check.
	 */
	protected void clearAllComponents() {
		orderNrTxtFld.setText( "" );
		articleNrTxtFld.setText( "" );
		titleNrTxtFld.setText( "" );
		authorTxtFld.setText( "" );
		titleTxtFld.setText( "" );
		shelfTxtFld.setText( "" );
		isbnIssnTxtFld.setText( "" );
		deliveryDateFromTxtFld.setText( "" );
		deliveryDateToTxtFld.setText( "" );
		orderDateFromTxtFld.setText( "" );
		orderDateToTxtFld.setText( "" );
		createDateTxtFld.setText( "" );
		fundingYearTxtFld.setText( "" );
		noOfHitsTxtArea.setText("");

		// Changing the supplier to index 0 fires the listener, which refills the list combo with
		// only its no-choice item before the next line selects it.
		supplierCmbBx.setSelectedIndex( 0 );
		listCmbBx.setSelectedIndex( 0 );
		orgCmbBx.setSelectedIndex( 0 );
		locationCmbBx.setSelectedIndex( 0 );
		fundingCmbBx.setSelectedIndex( 0 );
		statusCmbBx.setSelectedIndex( 0 );
		orderTypeCmbBx.setSelectedIndex( 0 );
		artikelSupplierCmbBx.setSelectedIndex( 0 );
		expenstansCmbBx.setSelectedIndex( 0 );

		if( orderTableModel != null ) {
			orderTableModel.clear();
			articleTableModel.clear();
			failureTableModel.clear();
		}
	}

	/**
	 * While busy, search, result list and clear are disabled. Leaving the busy state re-enables
	 * only search and clear; resultListBtn keeps the state the worker's done method gave it.
	 */
	void setBusyState( boolean busy ) {
		searchBtn.setEnabled( !busy );
		if ( busy == true ) {
			resultListBtn.setEnabled( !busy );
		}
		clearBtn.setEnabled( !busy ); // Clear button is disabled while busy.
	}

	/**
	 * Builds the order search parameters from every non-empty criterion and asks MOrder for the
	 * number of hits; the rows are fetched later by fillOrder. Runs on a SwingWorker thread
	 * started from searchBtnAction.
	 */
	int searchByOrder()
	{
		MOrderSearchParamCon paramCon = new MOrderSearchParamCon();
		int index = supplierCmbBx.getSelectedIndex();
		if( index != 0 ) {
			paramCon.setAcSupplierId( suppliersOrdTab.getKeyAt( index - 1 ));
		}
		index = listCmbBx.getSelectedIndex();
		if( index != 0 ) {
			paramCon.setAcPurchaseListId( listVector.getKeyAt( index - 1 ));
		}
		index = orgCmbBx.getSelectedIndex();
		if( index != 0 ) {
			// The organisation type decides which parameter receives premOrgId, using the same 1,
			// 5 and 10 mapping as fillLocationCmbBx.
			AcRestricted.OrgEntry entry = orgVec.get( index - 1 );
			if( entry.orgType == 1 ) {
				paramCon.setAcAccountId( entry.premOrgId );
			} else if( entry.orgType == 5 ) {
				paramCon.setOrgId( entry.premOrgId );
			} else if( entry.orgType == 10 ) {
				paramCon.setPremisesId( entry.premOrgId );
			}
		}
		index = locationCmbBx.getSelectedIndex();
		if( index != 0 ) {
			// The location index must be resolved against the same collection that filled the
			// combo, which depends on whether an organisation is chosen.
			if( orgCmbBx.getSelectedIndex() != 0 ) {
				paramCon.setLocId( locationVector.get( index - 1 ).caLocId );
			} else {
				paramCon.setLocId( locICNTab.getIdAt( index - 1 ));
			}
		}
		index = fundingCmbBx.getSelectedIndex();
		if( index != 0 ) {
			// Set after the organisation, so a chosen funding account replaces an account id taken
			// from an organisation of type 1.
			paramCon.setAcAccountId( accountVec.get( index - 1 ).accountId );
		}
		index = statusCmbBx.getSelectedIndex();
		if( index != 0 ) {
			paramCon.setAcStatus( statusOrdTab.getKeyAt( index - 1 ));
		}
		index = orderTypeCmbBx.getSelectedIndex();
		if( index != 0 ) {
			paramCon.setSyOrderTypeId( orderTypeVector.get( index - 1 ).orderTypeId );
		}
		if( orderNrTxtFld.getText().length() > 0 ) {
			// keyTyped admits only digits and backspace here; text longer than the int range makes
			// new Integer throw NumberFormatException, which this method does not catch.
			paramCon.setAcOrderId( new Integer( orderNrTxtFld.getText() ));
		}
		if( articleNrTxtFld.getText().length() > 0 ) {
	 		paramCon.setArticleNo( articleNrTxtFld.getText() );
	 	}
		if( titleNrTxtFld.getText().length() > 0 ) {
	 		paramCon.setTitleNo( titleNrTxtFld.getText() );
	 	}
	 	if( authorTxtFld.getText().length() > 0 ) {
	 		paramCon.setAuthor( authorTxtFld.getText() );
	 	}
	 	if( titleTxtFld.getText().length() > 0 ) {
	 		paramCon.setTitle( titleTxtFld.getText() );
	 	}
	 	if( shelfTxtFld.getText().length() > 0 ) {
	 		paramCon.setLocationMarc( shelfTxtFld.getText() );
	 	}
		if( isbnIssnTxtFld.getText().length() > 0 ) {
			paramCon.setIsbn( isbnIssnTxtFld.getText() );
	 	}
		if( deliveryDateFromTxtFld.getText().length() > 0 ) {
			paramCon.setEstDelDateFrom( deliveryDateFromTxtFld.getDate() );
		}
		if( deliveryDateToTxtFld.getText().length() > 0 ) {
			paramCon.setEstDelDateTo( deliveryDateToTxtFld.getDate() );
		}
		if( orderDateFromTxtFld.getText().length() > 0 ) {
			paramCon.setOrderDateFrom( orderDateFromTxtFld.getDate() );
		}
		if( orderDateToTxtFld.getText().length() > 0 ) {
			paramCon.setOrderDateTo( orderDateToTxtFld.getDate() );
		}
		if( fundingYearTxtFld.getText().length() > 0 ) {
			// updateSearch enables search only for an empty year or exactly four digits, so this
			// parse gets a four-digit number.
			paramCon.setYear( new Integer( fundingYearTxtFld.getText() ));
		}
		// Every failure returns 0 hits. Errors with vendor codes 28 and 31 are only logged at info
		// level; any other SQLException is shown to the user.
		int hits = 0;
		try{
			hits = mOrder.searchByOrder( paramCon );
		} catch( SQLException e ) {
			if ( e.getErrorCode() == 28 ) {
				logger.info("Session killed successfully");
			} else if ( e.getErrorCode() == 31) {
				logger.info("Session marked for kill");
			} else {
				displayExceptionDlg(e);	
			}
		}
		return hits;
	}

	/**
	 * Builds the article search from supplier, create date and filter key; any criterion left at
	 * no choice is sent as null. Returns the hit count, or 0 on any SQLException.
	 */
	int searchByArticle() {
		Integer supplierId = null;
		Date createDate = null;
		Integer searchCondition = null;

		int index = artikelSupplierCmbBx.getSelectedIndex();
		if( index != 0 ) {
			supplierId = suppliersOrdTab.getKeyAt( index - 1 );
		}
		// Read even when the field is empty; whatever getDate returns then is passed as
		// createDate.
		createDate = createDateTxtFld.getDate();
		index = expenstansCmbBx.getSelectedIndex();
		if( index != 0 ) {
			searchCondition = artFilterTab.getKeyAt( index - 1 );
		}
		int hits = 0;
		try {
			// Error codes 28 and 31 are handled the same way as in searchByOrder.
			hits = mOrder.searchByArticle( supplierId, createDate, searchCondition );
		} catch( SQLException e ) {
			if ( e.getErrorCode() == 28 ) {
				logger.info("Session killed successfully");
			} else if ( e.getErrorCode() == 31) {
				logger.info("Session marked for kill");
			} else {
				displayExceptionDlg(e);	
			}			
		}
		return hits;
	}
	/**
	 * Frågar om status ska ändras för flera poster.
	 */
	private boolean checkChangeRecords( int rows ) {
		// Asks the user to confirm a status change for the given number of rows. Zero rows returns
		// false without asking; only the yes answer returns true.
		String changeMultipleCopies = null;

		if( rows > 0 ) {
			changeMultipleCopies = getString( "txt_change_multiple_order", Integer.toString( rows ));
			int returnValue = displayQuestionDlg( changeMultipleCopies, 0 );
			if( returnValue == JOptionPane.YES_OPTION ) {
				return true;
			}
		}
		return false; // user pressed NO_OPTION
	}
	protected boolean checkRemoveRecords( int rows, int tabbPane ) {
		// Same confirmation for deletions, with the message text chosen by tab: order wording for
		// ORDER_TAB, article wording otherwise.
		String removeMultipleCopies = null;
		if( rows > 0 ) {
			if( tabbPane == ORDER_TAB ) {
				removeMultipleCopies = getString( "txt_remove_multiple_order", Integer.toString( rows ));
			} else {
				removeMultipleCopies = getString( "txt_remove_multiple_article", Integer.toString( rows ));
			}
			int returnValue = displayQuestionDlg( removeMultipleCopies, 0 );
			if( returnValue == JOptionPane.YES_OPTION ) {
				return true;
			}
		}
		return false; // user pressed NO_OPTION
	}
	/**
	 * Uppdatera status.
	 */
	protected void uppdateStatus( final int newStatusId )
	{
		// clear error table
		failureTableModel.clear();
		mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );
		// get no of rows to update
		int[] rows = orderTable.getSelectedRows();
		final int noToUpdate;
		// An empty selection means every row is affected, and the loop below then indexes the
		// model directly.
		if( rows.length == 0 ) {
			noToUpdate = orderTable.getNumberOfRows();
		} else {
			noToUpdate = rows.length;
		}
		// check if no of rows to update is acceptable
		if( checkChangeRecords( noToUpdate )) {
			busyPanelOrder.setText( getString( "txt_working" ));
			busyPanelOrder.start();
			setWaitCursor();
			SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>() {
				@Override
				protected Object doInBackground() throws Exception
				{
					int failureRows = 0;
					OrderedTable<Integer, ArticleRecordCon> failure = new OrderedTable<Integer, ArticleRecordCon>();
					for( int i = 0; i < noToUpdate; i++ ) {
						OrderRecordCon orderCon;
						// Without a selection i is a model row; with a selection rows[i] is a
						// table row passed to orderTable.getAt.
						if( rows.length == 0 ) {
							orderCon = orderTableModel.getAt( i );
						} else {
							orderCon = orderTable.getAt( rows[i] );
						}
						// Status 0 with a null order id is a planned row; getStatusStr shows it as
						// txt_planned, and it ends up in the failure table with that text instead
						// of being updated.
						if( orderCon.getAcStatusClosedId().equals( 0 ) && orderCon.getOrderId() != null ) {
							try {
								Integer purchaseInfoId = orderCon.getAcPurchaseInfoId();
								// update status in database
								acPurchaseInfo.updateStatus( purchaseInfoId, newStatusId );
								// update list row value
								orderCon.setAcStatusClosedId( newStatusId );
								if( rows.length == 0 ) {
									// The row is replaced under its order id key at the same
									// position, so row indexes used by later iterations stay
									// valid.
									orderTableModel.updateRow(
										orderCon.getOrderId(), // key
										i, // row
										orderCon // entry
									);
								} else {
									orderTable.updateRow(
										orderCon.getOrderId(),
										rows[i],
										orderCon
									);
								}
							}
							catch( SQLException e ) {
								ArticleRecordCon failureCon = new ArticleRecordCon();
								failureCon.setOrderId( orderCon.getOrderIdInt() );
								failureCon.setAuthor( orderCon.getAuthor() );
								failureCon.setTitle( orderCon.getTitle() );
								// Order id is filled and article id is 0, so the failure column
								// shows the order number.
								failureCon.setArtId( 0 ); // can not be null
								failureCon.setError( e.getMessage() );
								failure.put( failureRows, failureCon );
								failureRows++;
							}
							// Enabled once an update has been attempted on the connection, marking
							// uncommitted work for canClose and save.
							saveBtn.setEnabled( true );
						} else {
							ArticleRecordCon failureCon = new ArticleRecordCon();
							failureCon.setOrderId( orderCon.getOrderIdInt() );
							failureCon.setAuthor( orderCon.getAuthor() );
							failureCon.setTitle( orderCon.getTitle() );
							failureCon.setArtId( 0 ); // can not be null
							// Example: a row whose status id is 0 and order id null gets "Kan inte
							// ändra status " followed by txt_planned.
							failureCon.setError( "Kan inte ändra status "+getStatusStr( orderCon.getAcStatusClosedId(),orderCon.getOrderId() ));
							failure.put( failureRows, failureCon );
							failureRows++;
						}
					}
					// put failure list in failure table model
					if( !failure.isEmpty()) {
						failureTableModel.setData( failure );
						// The header is reset to order number because the shared array may hold
						// article wording from an earlier article deletion.
						failureColumnNames[FAIL_ORDER_ARTICLE] = getString( "head_order_number" );
						failureTableModel.setHeaders( failureColumnNames );
						failureTable.setPreferredColumnWidths( Arrays.asList(new Integer[] {100, 200, 200, 400} ));
					}
	    				return null;
	    			}
				@Override
				protected void done() {
					setDefaultCursor();
					busyPanelOrder.setText( "" );
					busyPanelOrder.stop();
					// The success count in the message is the row count minus the failure rows;
					// with 10 rows and 2 failures it reports 10 and 8.
					int failint = failureTable.getNumberOfRows();
					String message = getString(
						"txt_change_multiple_order_done",
						new Integer( noToUpdate ).toString(),
						new Integer( noToUpdate - failint ).toString()
						);
					displayInfoDlg( message );
					// The failure tab is enabled and selected only when failures exist; otherwise
					// it stays disabled as set at the start.
					if( failint > 0 ) {
						// view failure tab
						mOrderTabbedPane.setEnabledAt( ERROR_TAB, true );
						mOrderTabbedPane.setSelectedIndex( ERROR_TAB );
					}
				}
			};

			worker.execute();
		}
	}
	/**
	 * Index 0 is the no-choice text and does nothing. Because this combo has no prepended item,
	 * the index is used on statusClosedVector without subtracting one.
	 */
	private void changeBtnAction() {
		int index = changeStatusCmbBx.getSelectedIndex();
		if( index > 0 ) {
			// get selected status
			AcStatusClosed.Entry entry = statusClosedVector.get( index );
			// update status
			uppdateStatus( entry.statusClosedId );
		}
	}
	/**
	 * Deletes the selected order rows, or all rows when nothing is selected, after confirmation.
	 * The removeArticle checkbox is passed to the database call. Rows that fail go to the failure
	 * table; done reports totals and opens the failure tab if needed.
	 */
	private void orderDelAction() {
		failureTableModel.clear();
		mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );
		// get no of rows
		int[] rows = orderTable.getSelectedRows();
		if( rows.length == 0 ) {
			// The count here is used for the confirmation and the final message; the worker reads
			// the selection again when it starts.
			rows = orderTable.getAllRows();
		}
		final int noOfRows = rows.length;
		// check if no of rows are acceptable
		if( checkRemoveRecords( noOfRows, ORDER_TAB )) {
			busyPanelOrder.setText( getString( "txt_working" ));
			busyPanelOrder.start();
			setWaitCursor();
			SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>() {
				@Override
				protected Object doInBackground() throws Exception
				{
					OrderedTable<Integer, ArticleRecordCon> failure = new OrderedTable<Integer, ArticleRecordCon>();
					// Read again inside the worker, so the rows deleted are those selected when
					// the worker runs.
					int[] rows = orderTable.getSelectedRows();
					boolean allRows = false;
					if( rows.length == 0 ) {
						rows = orderTable.getAllRows();
						allRows = true;
					}
					int failureRows = 0;
					// Deletes from the highest index down so earlier indexes stay valid. Example:
					// with rows {2, 5}, row 5 goes first; deleting row 2 first would move the old
					// row 5 to index 4.
					for( int i = rows.length - 1; i >= 0; i-- ) {
						int row = rows[i];
						OrderRecordCon orderCon;
						if( allRows ) {
							orderCon = orderTableModel.getAt( row );
						} else {
							orderCon = orderTable.getAt( row );
						}
						Integer purchaseInfoId = orderCon.getAcPurchaseInfoId();

						try {
							// The database removal comes before the table row removal, so a
							// failing row stays visible in the table.
							acPurchaseInfo.removeOrder( purchaseInfoId, removeArticle.isSelected() );
							if( allRows ) {
								orderTableModel.deleteRow( row );
							} else {
								orderTable.deleteRow( row );
							}
							// Marks uncommitted deletions so save and canClose know work is
							// pending.
							saveBtn.setEnabled( true );
						}
						catch( SQLException e ) {
							ArticleRecordCon failureCon = new ArticleRecordCon();
							failureCon.setOrderId( orderCon.getOrderIdInt() );
							failureCon.setAuthor( orderCon.getAuthor() );
							failureCon.setTitle( orderCon.getTitle() );
							failureCon.setArtId( 0 ); // can not be null
							failureCon.setError( e.getMessage() );
							failure.put( failureRows, failureCon );
							failureRows++;
						}
					}
					// put failure list in failure table model
					if( !failure.isEmpty()) {
						failureTableModel.setData( failure );
						// Failures here are orders, so the header shows order number.
						failureColumnNames[FAIL_ORDER_ARTICLE] = getString( "head_order_number" );
						failureTableModel.setHeaders( failureColumnNames );
						failureTable.setPreferredColumnWidths( Arrays.asList(new Integer[] {100, 200, 200, 400} ));
					}
					return null;
    				}
				@Override
				protected void done() {
					setDefaultCursor();
					busyPanelOrder.setText( "" );
					busyPanelOrder.stop();
					// report if any failure
					int failint = failureTable.getNumberOfRows();
					String message = getString(
						"txt_remove_multiple_order_done",
						new Integer( noOfRows ).toString(),
						new Integer( noOfRows - failint ).toString()
						);
					displayInfoDlg( message );
					if( failint > 0 ) {
						// view failure tab
						mOrderTabbedPane.setEnabledAt( ERROR_TAB, true );
						mOrderTabbedPane.setSelectedIndex( ERROR_TAB );
					}
				}
			};
			worker.execute();
		}
	}
	/**
	 * Deletes selected articles, or every article when nothing is selected, after confirmation;
	 * works like orderDelAction but removes by article id through MOrder and reports in the
	 * article tab's busy panel.
	 */
	private void articleDelAction() {
		failureTableModel.clear();
		mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );
		// get no of rows
		int[] rows = articleTable.getSelectedRows();
		if( rows.length == 0 ) {
			rows = articleTable.getAllRows();
		}
		final int noOfRows = rows.length;
		// check if no of rows are acceptable
		if( checkRemoveRecords( noOfRows, ARTICLE_TAB )) {
			busyPanelArticle.setText( getString( "txt_working" ));
			busyPanelArticle.start();
			setWaitCursor();
			SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>() {
				@Override
				protected Object doInBackground() throws Exception
				{
					OrderedTable<Integer, ArticleRecordCon> failure = new OrderedTable<Integer, ArticleRecordCon>();
					int[] rows = articleTable.getSelectedRows();
					boolean allRows = false;
					if( rows.length == 0 ) {
						rows = articleTable.getAllRows();
						allRows = true;
					}
					// Runs from the highest index down so deleteRow does not shift rows still to
					// be processed.
					for( int i = rows.length - 1; i >= 0; i-- ) {
						int row = rows[i];
						ArticleRecordCon articleCon;
						if( allRows ) {
							articleCon = articleTableModel.getAt( row );
						} else {
							articleCon = articleTable.getAt( row );
						}
						Integer artId = articleCon.getArtId();
						try {
							// Database removal happens first; the table row is removed only when
							// it succeeds.
							mOrder.removeArticle( artId );
							if( allRows ) {
								articleTableModel.deleteRow( row );
							} else {
								articleTable.deleteRow( row );
							}
							saveBtn.setEnabled( true );
						}
						catch( SQLException e ) {
							ArticleRecordCon failureCon = new ArticleRecordCon();
							failureCon.setArtId( articleCon.getArtId() );
							failureCon.setAuthor( articleCon.getAuthor() );
							failureCon.setTitle( articleCon.getTitle() );
							// Order id 0 makes the failure column show the article id instead.
							failureCon.setOrderId( 0 ); // can not be null
							failureCon.setError( e.getMessage() );
							// Failures go straight into the failure table model, keyed by article
							// id, while the worker is still running.
							failureTableModel.addRow( failureCon.getArtId(), failureCon );
						}
					}
					// put failure list in failure table model
					if( !failure.isEmpty()) {
						failureTableModel.setData( failure );
						failureColumnNames[FAIL_ORDER_ARTICLE] = getString( "head_article_nr" );
						failureTableModel.setHeaders( failureColumnNames );
						failureTable.setPreferredColumnWidths( Arrays.asList(new Integer[] {100, 200, 200, 400} ));
					}
					return null;
    				}
				@Override
				protected void done() {
					setDefaultCursor();
					busyPanelArticle.setText( "" );
					busyPanelArticle.stop();
					// report if any failure
					int failint = failureTable.getNumberOfRows();
					// The reported success count is the row count minus the failure rows found in
					// the table.
					String message = getString(
						"txt_remove_multiple_article_done",
						new Integer( noOfRows ).toString(),
						new Integer( noOfRows - failint ).toString()
						);
					displayInfoDlg( message );
					if( failint > 0 ) {
						// view failure tab
						mOrderTabbedPane.setEnabledAt( ERROR_TAB, true );
						mOrderTabbedPane.setSelectedIndex( ERROR_TAB );
					}
				}
			};
			worker.execute();
		}
	}
	/**
	 * Linear lookup of the display name for an order type id in orderTypeVector; returns null when
	 * the id is not among the fetched types, which leaves the table cell empty.
	 */
	public String getOrderTypeName( Integer orderTypeId ) {
		int size = orderTypeVector.size();
		for( int i = 0; i < size; i++ ) {
			SyOrderType.Entry entry = orderTypeVector.get( i );
			if( orderTypeId.equals( entry.orderTypeId )) {
				return entry.orderType;
			}
		}
		return null;
	}
	/**
	 * Resolves an account id to its name among the accounts allowed for this user; ids outside
	 * that set give null.
	 */
	public String getaccountName( Integer acAccountId ) {
		int size = accountVec.size();
		for( int i = 0; i < size; i++ ) {
			AcRestricted.AccountEntry entry = accountVec.get( i );
			if( acAccountId.equals( entry.accountId )) {
				return entry.name;
			}
		}
		return null;
	}
	/**
	 * Maps a closed-status id to display text. Status 0 is split in two: txt_planned when the row
	 * has no order id yet and txt_ordered when it has one; other ids use the entry's own text, and
	 * unknown ids give null.
	 */
	public String getStatusStr( Integer statusClosedId, Integer orderId    ){
		int size = statusClosedVector.size();
		for( int i = 0; i < size; i++) {
			AcStatusClosed.Entry entry = statusClosedVector.get( i );
			if( statusClosedId.equals( entry.statusClosedId )) {
				// modify planned start status
				if( entry.statusClosedId == 0 ) {
					if( orderId == null ) {
						return txt_planned;
					} else {
						return txt_ordered;
					}
				} else {
					return entry.status;
				}
			}
		}
		return null;
	}
	/**
	 * Fetches the rows of the last search into the matching table. Results tabs are disabled first
	 * and re-enabled by fillMList only when rows arrive; resultListBtn is disabled so the same
	 * hits are not fetched twice. With neither mode flag set nothing is fetched.
	 */
	protected void resultListBtnAction() {
		orderTableModel.clear();
		articleTable.clear();
		failureTableModel.clear();
		mOrderTabbedPane.setEnabledAt( ORDER_TAB, false );
		mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, false );
		mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );

		if( orderSearch == true ) {
			// currentNoOfRows comes from the last completed search; zero makes fillMList skip the
			// fetch and make search the default button instead.
			fillMList( currentNoOfRows );
		} else if( articleSearch == true ) {
			fillMList( currentNoOfRows );
		}
		resultListBtn.setEnabled( false );
	}
	/**
	 * Starts a cancellable count search. Buttons are disabled and old results cleared first, then
	 * a SwingWorker runs searchByOrder or searchByArticle. done runs on the EDT: after
	 * cancellation it rebuilds the connection and kills the old database session; otherwise it
	 * records the hit count and, when hits exist, enables the result list button and the results
	 * tab.
	 */
	protected void searchBtnAction() {

		setBusyState( true );
		busyPanel.setText( getString( "lbl_status_searching" ));
		busyPanel.start( true );
		noOfHitsTxtArea.setText("");
		orderTableModel.clear();
		articleTableModel.clear();
		failureTableModel.clear();
		// The worker's result is the hit count returned by the search method.
		SwingWorker<Integer,Object> doSearch = new SwingWorker<Integer,Object>() {
			@Override
			protected Integer doInBackground()
				throws Exception {
				if( orderSearch ) {
					return searchByOrder();
				} else if( articleSearch ) {
					return searchByArticle();
				} else {
					orderSearch = true; // Försvarsåtgärd.
				return searchByOrder(); // Sökning prioriteras framför artikelsökning.
				}
			}
			/* When this SwingWorker's doInBackground() finishes, the done() method is invoked on the EDT
			 * and the return value of get() can now be reported to the user.  Make sure the done() method
			 * only does GUI-related work.
			 */
			protected void done() {
				// get() on a cancelled worker would throw CancellationException, so this branch
				// never calls it.
				if( isCancelled() ) {
					try {
						// A new connection is needed because the old session may still be running
						// the query; every data-access object is rebuilt with it.
						initDBConn(); // New connection.
						removeDefaultBtn();
						mOrderTabbedPane.setEnabledAt( SEARCH_TAB, true );
						mOrderTabbedPane.setEnabledAt( ORDER_TAB, false );  // Gray no hits.
						mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, false );
						mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );

						sessionUtilsDb = new SessionUtilsDb( dbConn );
						// The new SessionUtilsDb runs on the new connection and kills the old
						// session by the id saved earlier, then the new session's id replaces it.
						sessionUtilsDb.killSession( sessionId ); // Kill the old session.
						sessionId = sessionUtilsDb.getSessionId(); // Get new session id.
					} catch( Exception ex ) {
						logger.error( ex );
					}
				} else {
					try {
						if( orderSearch ) {
							Integer noHits = get();
							// With zero hits the results tab stays disabled and the result list
							// button stays disabled from setBusyState(true).
							if( noHits > 0 ) {
								resultListBtn.setEnabled( true );
								setDefaultBtn( resultListBtn );
								requestFocusInWindow( resultListBtn );
								mOrderTabbedPane.setEnabledAt( ORDER_TAB, true );
							}
							updateSearchHistoryText( noHits );
							// Kept for resultListBtnAction, which passes it to fillMList.
							currentNoOfRows = noHits;
						} else {
							Integer noHits = get();
							if( noHits > 0 ) {
								resultListBtn.setEnabled( true );
								setDefaultBtn( resultListBtn );
								requestFocusInWindow( resultListBtn );
								mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, true );
							}
							updateSearchHistoryText( noHits );
							currentNoOfRows = noHits;
						}
					} catch( Exception ex ) {
						logger.error( ex );
					}
				}
				// Runs for both outcomes so the busy state and buttons are restored even after
				// cancellation.
				busyPanel.stop();
				busyPanel.setText( "" );
				setBusyState( false );
			}	
		};

		// Passing the worker to busyPanel is what lets its cancel control stop this search.
		busyPanel.setworker( doSearch ); // Makes the search cancellable.
		doSearch.execute();
	}
	/**
	 * Writes the count with a leading space into an empty area; if text is already there, the
	 * count is appended on a new line.
	 */
	private void updateSearchHistoryText( int noHits ) {
		if( noOfHitsTxtArea.getText().equals( "" )) {
			noOfHitsTxtArea.setText( " " + noHits );
		} else {
			noOfHitsTxtArea.setText( noOfHitsTxtArea.getText() + "\n" + noHits );
		}
	}
	/**
	 * Fetches the rows of the last search in a cancellable worker and fills the order or article
	 * table model in done, then selects that tab. With no hits it only makes search the default
	 * button and disables the result tabs.
	 */
	private void fillMList( int nrOfRows ) {
		if( nrOfRows > 0 ) {
			busyPanel.setText( getString( "lbl_status_filling_list" ));
			busyPanel.start( true );
			setBusyState( true );
			SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>()
			{
				@Override
				protected Object doInBackground() throws Exception {

					// The fetch follows the same mode as the count search, falling back to order
					// mode when neither flag is set.
					if ( orderSearch ) {
						return fillOrder();
					} else if ( articleSearch ) {
						return fillArticle();
					} else {
						orderSearch = true; // Försvarsåtgärd.
						return fillOrder(); // sökning prioriteras framför artikelsökning.
					}
				}
			@SuppressWarnings("unchecked")
			public void done() {
				// Cancellation gets the same fresh connection and session kill as a cancelled
				// search, then returns the user to the search tab with focus on the supplier combo
				// of the active mode.
				if( isCancelled() ) {
					try {
						initDBConn(); // New connection.
						sessionUtilsDb = new SessionUtilsDb( dbConn );
						sessionUtilsDb.killSession( sessionId ); // Kill the old session.
						sessionId = sessionUtilsDb.getSessionId(); // Get new session id.				
					} catch( Exception ex ) {
						logger.error( ex );
					}
					setBusyState( false );
					if ( orderSearch ) {
						requestFocusInWindow( supplierCmbBx );
					} else {
						requestFocusInWindow( artikelSupplierCmbBx );
					}
					mOrderTabbedPane.setSelectedIndex( SEARCH_TAB );
					setDefaultBtn( searchBtn );
				} else {
					try {
						if( orderSearch ) {
							// The cast matches the mode because doInBackground returned
							// fillOrder's result for order mode; a null result leaves the tab
							// disabled.
							OrderedTable<Integer, OrderRecordCon> temp = (OrderedTable<Integer, OrderRecordCon>)get();
							if( temp != null ) {
								orderTableModel.setData( temp );
								mOrderTabbedPane.setEnabledAt( ORDER_TAB, true );
								mOrderTabbedPane.setSelectedIndex( ORDER_TAB );
							}
						} else if( articleSearch ) {
							OrderedTable<Integer, ArticleRecordCon> temp = (OrderedTable<Integer, ArticleRecordCon>)get();
							if( temp != null ) {
								articleTableModel.setData( temp );
								mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, true );
								mOrderTabbedPane.setSelectedIndex( ARTICLE_TAB );
							}
						}
						// Removing the default button after filling stops Enter on the results tab
						// from starting another action.
						removeDefaultBtn();
					} catch( Exception ex ) {
						logger.error( ex );
					}
					setBusyState( false );
				}
				busyPanel.stop();
				busyPanel.setText( "" );
			}
		};
		busyPanel.setworker( worker );
		worker.execute();
		} else {
			setDefaultBtn( searchBtn );
			requestFocusInWindow( searchBtn );
			mOrderTabbedPane.setEnabledAt( ORDER_TAB, false );
			mOrderTabbedPane.setEnabledAt( ARTICLE_TAB, false );
			mOrderTabbedPane.setEnabledAt( ERROR_TAB, false );
		}
	}
	/**
	 * getSearchHitsOrder takes no criteria, so it returns what the same mOrder object found in its
	 * last searchByOrder; after initDBConn replaces mOrder a new search is needed.
	 */
	private OrderedTable<Integer, OrderRecordCon> fillOrder() {
		return mOrder.getSearchHitsOrder();
	}
	/**
	 * Article counterpart of fillOrder; it depends on the last searchByArticle run on this mOrder
	 * object.
	 */
	private OrderedTable<Integer, ArticleRecordCon> fillArticle()  {
		return mOrder.getSearchHitsArticle();
	}
	/**
	 * Dispatches every button by event source. OK saves first, which disables saveBtn, so the
	 * close path that follows asks no question about unsaved changes.
	 */
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed( ActionEvent e ) {
			Object source = e.getSource();

			if( source == okBtn ) {
				saveBtn_Action();
				cancelBtn_Action();
			} else if( source == cancelBtn ) {
				cancelBtn_Action();
			} else if( source == saveBtn ) {
				saveBtn_Action();
			} else if( source == clearBtn) {
				clearSearchCriterias();
			} else if( source == searchBtn ) {
				searchBtnAction();
			} else if( source == resultListBtn ) {
				resultListBtnAction();
			} else if( source == changeBtn ) {
				changeBtnAction();
			} else if( source == orderDelBtn ) {
				orderDelAction();
			} else if( source == articleDelBtn ) {
				articleDelAction();
			} else if( source == catRecOrderBtn ) {
				catRecOrderBtnAction();
			} else if( source == catRecArticleBtn ) {
				catRecArticleBtnAction();
			}
		}
	};
	/**
	 * Handles only SELECTED events and ignores them while initValues fills the combos. Each branch
	 * sets the search mode that its combo belongs to and refreshes the controls through
	 * updateSearch; the change-status combo only toggles changeBtn.
	 */
	private ItemListener comboBoxItemListener = new ItemListener() {
		public void itemStateChanged( ItemEvent e ) {
			if( e.getStateChange() == ItemEvent.SELECTED && !fillingCmbBx ) {
				Object source = e.getSource();

				if( source == supplierCmbBx ) {
					// A new supplier starts list paging again at page 1, refetches its lists and
					// refills the list combo before the mode is set.
					timeGettingList = 1;
					getListData();
					fillListCmbBx();
					orderSearch = true;
					articleSearch = false;
					updateSearch();
					// Selecting the editor text lets the user type a list name over the no-choice
					// text at once.
					if (listTxtFld.isEnabled()) {
						listTxtFld.selectAll();
						requestFocusInWindow( listTxtFld );
					}
				}
				// Three cases: the last row is fetch-more, so the next page is fetched and spliced
				// in; an ordinary list is picked, so focus moves on to the delivery date; or
				// nothing matches and the typed text is searched for across all pages in a worker.
				if ( source == listCmbBx && !disableListChoiceItemStateChanged ) {
					final int selRow = listCmbBx.getSelectedIndex();
					final String listTxt = listTxtFld.getText();
					// selRow > 0 excludes the no-choice item, and only the last row can be the
					// fetch-more item.
					if( selRow>0 && selRow==listCmbBx.getItemCount()-1 ) {
						if ( listCmbBx.getSelectedItem().equals(txtFetchMore) ) {
							// Each fetch-more press advances one page before getListData runs.
							timeGettingList++;
							getListData();
							// The flag makes the synchronous SELECTED event from setSelectedIndex
							// below skip this branch, so the splice does not trigger another
							// fetch.
							disableListChoiceItemStateChanged = true;
								
							addToListChoice(selRow);
							// The reselected row now holds the first newly fetched list instead of
							// the fetch-more text.
							listCmbBx.setSelectedIndex(selRow); // Triggers itemStateChanged.
							// Problem to show popup setPopupVisible says 'EDIT: setPopupVisible does nothing if the combo
							// box is not displayable'. Solution SwingUtilites.
							SwingUtilities.invokeLater(new Runnable() {
					        	public void run() {
					        		listCmbBx.showPopup();
									listCmbBx.setPopupVisible(true);
									listTxtFld.setText( GlobalParams.PARAM_NO_CHOICE_MADE );
									listTxtFld.selectAll();
					        	}
							});
							// Cleared here because the event from setSelectedIndex has already
							// been delivered; returning skips the mode update below for this pass.
							disableListChoiceItemStateChanged = false;
							return;
						}	
					} else if( selRow>0 ) {
						// Deferred so the focus change happens after the combo finishes handling
						// the selection.
						SwingUtilities.invokeLater(new Runnable() {
				        	public void run() {
				        		requestFocusInWindow( deliveryDateFromTxtFld );
				        	}
						});
					} else if( selRow<0 && listTxt.length() > 0 ) {
						// Fetch all lists until list in textField is found
						SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>() {
							@Override
							protected Object doInBackground()
									throws Exception {
								busyPanel.setText( getString("txt_working") );
								busyPanel.start( true );
								// Keeps fetching pages until the typed name appears in listVector,
								// the last entry is no longer the fetch-more text, or the worker
								// is cancelled through busyPanel.
								while( !listVector.contains(listTxt) && listVector.getAt( (listVector.size()-1) ).equals(txtFetchMore) && !isCancelled() ) {
									timeGettingList++;
									getListData();
								}
								return null;
							}
							protected void done() {
								busyPanel.stop();
								fillListCmbBx();
								// The key of the typed name gives its position in listVector; the
								// combo index is that position plus one for the no-choice item.
								Integer key = listVector.getKey(listTxt);
								int index = listVector.indexOf(key);
								if ( index >= 0 ) {
									listCmbBx.setSelectedIndex( index + 1) ;
									SwingUtilities.invokeLater(new Runnable() {
							        	public void run() {
											requestFocusInWindow( deliveryDateFromTxtFld );
							        	}
									});
								} else {
									// When all pages were fetched without a match the user is told
									// and the combo returns to no choice.
									displayInfoDlg( getString("txt_list_missing",listTxt) );
									listCmbBx.setSelectedIndex( 0 );
								}
							}
						};
						busyPanel.setworker( worker );
						worker.execute();	
					}
					// Reached in every case except the fetch-more splice, which returns earlier.
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				// A new organisation changes which locations are allowed, so the location combo is
				// rebuilt before the mode update.
				if( source == orgCmbBx ) {
					fillLocationCmbBx();
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				if( source == locationCmbBx ) {
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				if( source == fundingCmbBx ) {
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				if( source == statusCmbBx ) {
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				if( source == orderTypeCmbBx ) {
					orderSearch = true;
					articleSearch = false;
					updateSearch();
				}
				// Both article criteria combos switch to article mode, which locks the order
				// criteria in updateSearch.
				if( source == artikelSupplierCmbBx ) {
					orderSearch = false;
					articleSearch = true;
					updateSearch();
				}
				if( source == expenstansCmbBx ) {
					orderSearch = false;
					articleSearch = true;
					updateSearch();
				}
				// The change button needs a real status and no modify restriction; table selection
				// is checked separately in orderTable_itemStateChanged.
				if( source == changeStatusCmbBx ) {
					if( changeStatusCmbBx.getSelectedIndex() == 0 ) {
						changeBtn.setEnabled( false );
					} else if( isRestrictedModbool ) {
						changeBtn.setEnabled( false );
					} else {
						changeBtn.setEnabled( true );
					}
				}
			}
		}
	};
	/**
	 * Accepts an empty text or exactly four digits; anything else, such as three digits or
	 * letters, turns the text red and returns false. Called by updateSearch to decide whether
	 * search is allowed.
	 */
	private boolean isYearTxtFldValid() {
		if( fundingYearTxtFld.getText().equalsIgnoreCase( "" )) {
			fundingYearTxtFld.setForeground( Color.BLACK );
			return true;
		} else if( fundingYearTxtFld.getText().matches( "^(\\d{4})$" )) {
			fundingYearTxtFld.setForeground( Color.BLACK );
			return true;
		} else {
			fundingYearTxtFld.setForeground( Color.RED );
			return false;
		}
	}
	/**
	 * Filters typing in the order number field and, on key release, sets the search mode from the
	 * field that was edited and refreshes the controls.
	 */
	private KeyListener textListener = new KeyListener() {
		public void keyTyped( KeyEvent e ) {
			if( e.getSource() == orderNrTxtFld ) {
				char ch = e.getKeyChar();
				// Consuming the event discards every character except digits and backspace, so the
				// field normally holds only digits for the Integer parse in searchByOrder.
				if( !( ch >= '0' && ch <= '9' || ch == KeyEvent.VK_BACK_SPACE )) {
					e.consume();
				}
			}
		}
		public void keyPressed( KeyEvent e ) {
		}
		public void keyReleased( KeyEvent e )
		{
			// The create date is the only article criterion that is a text field, so typing there
			// switches to article mode.
			if( e.getSource() == createDateTxtFld ) {
				orderSearch = false;
				articleSearch = true;
			}
			if( e.getSource() == orderNrTxtFld ||
				e.getSource() == articleNrTxtFld ||
				e.getSource() == titleNrTxtFld ||

				e.getSource() == authorTxtFld ||
				e.getSource() == titleTxtFld ||
				e.getSource() == shelfTxtFld ||
				e.getSource() == isbnIssnTxtFld ||

				e.getSource() == deliveryDateFromTxtFld ||
				e.getSource() == deliveryDateToTxtFld ||
				e.getSource() == orderDateFromTxtFld ||
				e.getSource() == orderDateToTxtFld ||
				e.getSource() == fundingYearTxtFld ) {
				orderSearch = true;
				articleSearch = false;
			}
			// Runs for every registered field, including the create date field, so buttons follow
			// every keystroke.
			updateSearch();
  		}
	};
	/**
	 * When the orders or articles tab is opened while the result list button is enabled, the hits
	 * are fetched automatically. Opening the orders tab also resets the change-status choice so no
	 * stale status is applied.
	 */
	private ChangeListener tabListener = new ChangeListener()
	{
		public void stateChanged( ChangeEvent e )
		{
			// Kollar vilken flik som är vald.
			if( mOrderTabbedPane.getSelectedIndex() != SEARCH_TAB ) {
				if( mOrderTabbedPane.getSelectedIndex() == ORDER_TAB ) {
					if( resultListBtn.isEnabled() ) {
						resultListBtnAction(); // Uppdatera table.
					}
					// Selecting index 0 fires the combo listener, which disables changeBtn as
					// well.
					changeStatusCmbBx.setSelectedIndex( 0 );
					changeBtn.setEnabled( false );
				} else if ( mOrderTabbedPane.getSelectedIndex() == ARTICLE_TAB ) {
					if( resultListBtn.isEnabled() ) {
						resultListBtnAction(); // Uppdatera table.
					}
				} else if ( mOrderTabbedPane.getSelectedIndex() == ERROR_TAB ) {
				}
			}
		}
	};
	/**
	 * Order-tableL create.
	 */
	private BookitJTable<Integer, OrderRecordCon> createOrderTable( BookitJTableModel<Integer, OrderRecordCon> model ) {
		// Builds the order table: selection changes update the catalogue and change buttons, and
		// F9 opens the column show/hide dialog. Renderers, preferred widths and column identifiers
		// are all addressed through the COL_ constants.
		BookitJTable<Integer, OrderRecordCon> table = new BookitJTable<Integer, OrderRecordCon>( model );
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt )
			{
				String propertyName = evt.getPropertyName();
				if( propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {
				} else if( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					orderTable_itemStateChanged();
				} else if( propertyName.equals( "PROPERTY_TABLE_F9_KEY_PRESSED" )) {
					// A change in the column dialog enables saveBtn.
					if( table.showHideColumnDlg()) {
						saveBtn.setEnabled( true );
					}
				}
			}
		} );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		// Renderers are set on the column model by model index before any reordering by the user,
		// so they stay attached to the right data.
		table.getColumnModel().getColumn( COL_IS_BOOKED ).setCellRenderer( new BooleanTickTableCellRenderer() );
		table.getColumnModel().getColumn( COL_ORDER_PRICE ).setCellRenderer( new BookitCurrencyTableCellRenderer() );
		// One width per column in model order, 22 entries matching NO_OF_ORDER_TABLE_COL.
		table.setPreferredColumnWidths( Arrays.asList(new Integer[] {100, 100, 100, 400, 400, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100 } ));
		// Kolumnidentifierare för dölj/visa kolumner.
		table.getColumnModel().getColumn( COL_SUPPLIER ).setIdentifier( "COL_SUPPLIER" );
		table.getColumnModel().getColumn( COL_LISTNAME ).setIdentifier( "COL_LISTNAME" );
		table.getColumnModel().getColumn( COL_IS_BOOKED ).setIdentifier( "COL_IS_BOOKED" );
		table.getColumnModel().getColumn( COL_AUTHOR ).setIdentifier( "COL_AUTHOR" );
		table.getColumnModel().getColumn( COL_TITLE ).setIdentifier( "COL_TITLE" );
		table.getColumnModel().getColumn( COL_LOKATIONMARC ).setIdentifier( "COL_LOKATIONMARC" );
		table.getColumnModel().getColumn( COL_STATUS_CLOSE_ID ).setIdentifier( "COL_STATUS_CLOSE_ID" );
		table.getColumnModel().getColumn( COL_NO_OF_COPIES ).setIdentifier( "COL_NO_OF_COPIES" );
		table.getColumnModel().getColumn( COL_EST_DEL_DATE ).setIdentifier( "COL_EST_DEL_DATE" );
		table.getColumnModel().getColumn( COL_ORG_PREM_NAME ).setIdentifier( "COL_ORG_PREM_NAME" );
		table.getColumnModel().getColumn( COL_LOC_NAME ).setIdentifier( "COL_LOC_NAME" );
		table.getColumnModel().getColumn( COL_AC_ACCOUNT_ID ).setIdentifier( "COL_AC_ACCOUNT_ID" );
		table.getColumnModel().getColumn( COL_YEAR ).setIdentifier( "COL_YEAR" );
		table.getColumnModel().getColumn( COL_NOTE ).setIdentifier( "COL_NOTE" );
		table.getColumnModel().getColumn( COL_ORDER_DATE ).setIdentifier( "COL_ORDER_DATE" );
		table.getColumnModel().getColumn( COL_ORDER_NUMMER ).setIdentifier( "COL_ORDER_NUMMER" );
		table.getColumnModel().getColumn( COL_ORDER_PRICE ).setIdentifier( "COL_ORDER_PRICE" );
		table.getColumnModel().getColumn( COL_ARTICLE_NO ).setIdentifier( "COL_ARTICLE_NO" );
		table.getColumnModel().getColumn( COL_ISBN ).setIdentifier( "COL_ISBN" );
		table.getColumnModel().getColumn( COL_TITLE_NO ).setIdentifier( "COL_TITLE_NO" );
		table.getColumnModel().getColumn( COL_ORDER_TYPE_ID ).setIdentifier( "COL_ORDER_TYPE_ID" );
		table.getColumnModel().getColumn( COL_TOTAL_APPROVED ).setIdentifier( "COL_TOTAL_APPROVED" );

		// The identifiers set above are what initHideColumn uses to recognise columns;
		// "ORDER_LIST" keys the hide settings for this table.
		table.initHideColumn( this, "ORDER_LIST", null );
		table.getTableHeader().setReorderingAllowed( true );
		return table;
	}
	/**
	 * Create order-tabellmodel
	 */
	private OrderedTableModel<Integer, OrderRecordCon> createOrderTableModel(OrderedTable<Integer, OrderRecordCon> orderData ) {
		// Maps each model column to a getter of OrderRecordCon. Status, account and order type ids
		// are turned into text through getStatusStr, getaccountName and getOrderTypeName; dates
		// and price are formatted with Validate. A null row gives null for every column.
		return new OrderedTableModel<Integer, OrderRecordCon>( orderData, orderColumnNames ) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt( int rowIndex, int columnIndex ) {
				OrderRecordCon orderRecCon = getAt( rowIndex );
				if( orderRecCon == null ) {
					return null;
				}

				Object ret = null;
				if( columnIndex == COL_SUPPLIER ) {
					ret = orderRecCon.getSupplier();
				} else if( columnIndex == COL_LISTNAME ) {
					ret = orderRecCon.getListName();
				} else if( columnIndex == COL_IS_BOOKED ) {
					ret = orderRecCon.getBooked();
				} else if( columnIndex == COL_AUTHOR ) {
					ret = orderRecCon.getAuthor();
				} else if( columnIndex == COL_TITLE ) {
					ret = orderRecCon.getTitle();
				} else if( columnIndex == COL_LOKATIONMARC ) {
					ret = orderRecCon.getDeviatingLocationMarc();
				} else if( columnIndex == COL_STATUS_CLOSE_ID ) {
					// The status text depends on both the status id and whether an order number
					// exists.
					ret = getStatusStr( orderRecCon.getAcStatusClosedId(), orderRecCon.getOrderId() );
				} else if( columnIndex == COL_NO_OF_COPIES ) {
					ret = orderRecCon.getNoOfCopies();
				} else if( columnIndex == COL_EST_DEL_DATE ) {
					ret = Validate.formatDate( orderRecCon.getEstDelDate());
				} else if( columnIndex == COL_ORG_PREM_NAME ) {
					ret = orderRecCon.getOrgPremName();
				} else if( columnIndex == COL_LOC_NAME ) {
					ret = orderRecCon.getLocName();
				} else if( columnIndex == COL_AC_ACCOUNT_ID ) {
					ret = getaccountName( orderRecCon.getAcAccountId() );
				} else if( columnIndex == COL_YEAR ) {
					ret = orderRecCon.getYear();
				} else if( columnIndex == COL_NOTE ) {
					ret = orderRecCon.getNote();
				} else if( columnIndex == COL_ORDER_DATE ) {
					ret = Validate.formatDate( orderRecCon.getOrderDate());
				} else if( columnIndex == COL_ORDER_NUMMER ) {
					ret = orderRecCon.getOrderId();
				} else if( columnIndex == COL_ORDER_PRICE ) {
					ret = Validate.formatCurrencyJTable( orderRecCon.getOrderPrice());
				} else if( columnIndex == COL_ARTICLE_NO ) {
					ret = orderRecCon.getArticleNo();
				} else if( columnIndex == COL_ISBN ) {
					ret = orderRecCon.getIsbn();
				} else if( columnIndex == COL_TITLE_NO ) {
					ret = orderRecCon.getTitleNo();
				} else if( columnIndex == COL_ORDER_TYPE_ID ) {
					ret = getOrderTypeName( orderRecCon.getSyOrderTypeId() );
				} else if( columnIndex == COL_TOTAL_APPROVED ) {
					ret = orderRecCon.getTotalApproved();
				}
				return ret;
			}
			public String getTooltipText( int rowIndex, int colIndex )
			{
				// Only the booked column has its own tooltip, shown for booked rows; other columns
				// fall back to the model's default.
				if( colIndex == COL_IS_BOOKED ) {
					if( getAt( rowIndex ).getBooked()) {
						return getString( "head_requested" );
					} else {
						return null;
					}
				} else {
					return super.getTooltipText( rowIndex, colIndex );
				}
			}
		};
	}
	/**
	 * Article-tableL create.
	 */
	private BookitJTable<Integer, ArticleRecordCon> createArticleTable( BookitJTableModel<Integer, ArticleRecordCon> model ) {
		// Builds the article table like the order table: selection changes update the catalogue
		// button, F9 opens the column dialog, and widths and identifiers follow the ART_
		// constants.
		BookitJTable<Integer, ArticleRecordCon> table = new BookitJTable<Integer, ArticleRecordCon>( model );
		table.addPropertyChangeListener( new PropertyChangeListener() {
			public void propertyChange( PropertyChangeEvent evt )
			{
				String propertyName = evt.getPropertyName();
				if( propertyName.equals( "BOOKITJTABLE_ENTER_ACTION" )) {
				} else if( propertyName.equals( "BOOKITJTABLE_TABLE_SELECTION_CHANGED" )) {
					articleTable_itemStateChanged();
				} else if( propertyName.equals( "PROPERTY_TABLE_F9_KEY_PRESSED" )) {
					if( table.showHideColumnDlg()) {
						saveBtn.setEnabled( true );
					}
				}
			}
		} );
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.getColumnModel().getColumn( ART_PRICE ).setCellRenderer( new BookitCurrencyTableCellRenderer() );
		// Nine widths in model order, one per article column.
		table.setPreferredColumnWidths( Arrays.asList(new Integer[] {90, 90, 200, 200, 85, 80, 70, 70, 70} ));
		// Kolumnidentifierare för dölj/visa kolumner.
		table.getColumnModel().getColumn( ART_SUPPLIER ).setIdentifier( "ART_SUPPLIER" );
		table.getColumnModel().getColumn( ART_LISTNAME ).setIdentifier( "ART_LISTNAME" );
		table.getColumnModel().getColumn( ART_AUTHOR ).setIdentifier( "ART_AUTHOR" );
		table.getColumnModel().getColumn( ART_TITLE ).setIdentifier( "ART_TITLE" );
		table.getColumnModel().getColumn( ART_LOKATIONMARC ).setIdentifier( "ART_LOKATIONMARC" );
		table.getColumnModel().getColumn( ART_TITLE_NO ).setIdentifier( "ART_TITLE_NO" );
		table.getColumnModel().getColumn( ART_ARTICLE_NO ).setIdentifier( "ART_ARTICLE_NO" );
		table.getColumnModel().getColumn( ART_PRICE ).setIdentifier( "ART_PRICE" );
		table.getColumnModel().getColumn( ART_BINDING ).setIdentifier( "ART_BINDING" );

		table.initHideColumn( this, "ARTICLE_LIST", null );
		table.getTableHeader().setReorderingAllowed( true );
		return table;
	}
	/**
	 * Create article-tabellmodel
	 */
	private OrderedTableModel<Integer, ArticleRecordCon> createArticleTableModel(OrderedTable<Integer, ArticleRecordCon> articleData ) {
		// Maps each article column to a getter of ArticleRecordCon; the shelf column shows the
		// classification and the price is formatted for display.
		return new OrderedTableModel<Integer, ArticleRecordCon>( articleData, articleColumnNames ) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt( int rowIndex, int columnIndex ) {
				ArticleRecordCon articleCon = getAt( rowIndex );
				if( articleCon == null ) {
					return null;
				}

				Object ret = null;
				if( columnIndex == ART_SUPPLIER ) {
					ret = articleCon.getSupplierName();
				} else if( columnIndex == ART_LISTNAME ) {
					ret = articleCon.getListName();
				} else if( columnIndex == ART_AUTHOR ) {
					ret = articleCon.getAuthor();
				} else if( columnIndex == ART_TITLE ) {
					ret = articleCon.getTitle();
				} else if( columnIndex == ART_LOKATIONMARC ) {
					ret = articleCon.getClassification();
				} else if( columnIndex == ART_TITLE_NO ) {
					ret = articleCon.getTitle_no();
				} else if( columnIndex == ART_ARTICLE_NO ) {
					ret = articleCon.getArtNo();
				} else if( columnIndex == ART_PRICE ) {
					ret = Validate.formatCurrencyJTable( articleCon.getPrice());
				} else if( columnIndex == ART_BINDING ) {
					ret = articleCon.getBinding();
				}
				return ret;
			}
			public String getTooltipText( int rowIndex, int colIndex )
			{
				return super.getTooltipText( rowIndex, colIndex );
			}
		};
	}
	/**
	 * Failure-tableL create.
	 */
	private BookitJTable<Integer, ArticleRecordCon> createFailureTable( BookitJTableModel<Integer, ArticleRecordCon> model ) {
		// The failure table gets only its four widths; it has no listeners because no action reads
		// its selection.
		BookitJTable<Integer, ArticleRecordCon> table = new BookitJTable<Integer, ArticleRecordCon>( model );
		table.setPreferredColumnWidths( Arrays.asList(new Integer[] {100, 200, 200, 400} ));
		return table;
	}
	/**
	 * Create failure-tabellmodel
	 */
	private OrderedTableModel<Integer, ArticleRecordCon> createFailureTableModel( OrderedTable<Integer, ArticleRecordCon> failureData ) {
		// Shows the failure rows built by the status and delete workers. The first column shows
		// the order id when it is not 0 and the article id otherwise, which is why each worker
		// sets the unused id to 0.
		return new OrderedTableModel<Integer, ArticleRecordCon>( failureData, failureColumnNames ) {
			private static final long serialVersionUID = 1L;
			public Object getValueAt( int rowIndex, int columnIndex ) {
				ArticleRecordCon failureCon = getAt( rowIndex );
				if( failureCon == null ) {
					return null;
				}

				Object ret = null;
				if( columnIndex == FAIL_ORDER_ARTICLE ) {
					if( failureCon.getOrderId() != 0 ) {
						ret = failureCon.getOrderId();
					} else {
						ret = failureCon.getArtId();
					}
				} else if( columnIndex == FAIL_AUTHOR ) {
					ret = failureCon.getAuthor();
				} else if( columnIndex == FAIL_TITLE ) {
					ret = failureCon.getTitle();
				} else if( columnIndex == FAIL_ERROR ) {
					ret = failureCon.getError();
				}
				return ret;
			}
			public String getTooltipText( int rowIndex, int colIndex )
			{
				return super.getTooltipText( rowIndex, colIndex );
			}
		};
	}
	/**
	 * Enables the catalogue button only for exactly one selected row, because catRecOrderBtnAction
	 * opens one record. The change button also needs a selection, a chosen status and no modify
	 * restriction.
	 */
	void orderTable_itemStateChanged() {
		int[] rows = orderTable.getSelectedRows();

		if( rows.length > 0 ) {
			if( rows.length == 1 ) {
				catRecOrderBtn.setEnabled( true );
				setCatalogBtn( catRecOrderBtn );
			} else {
				catRecOrderBtn.setEnabled( false );
			}
			if( changeStatusCmbBx.getSelectedIndex() == 0 ) {
				changeBtn.setEnabled( false );
			} else if( isRestrictedModbool ) {
				changeBtn.setEnabled( false );
			} else {
				changeBtn.setEnabled( true );
			}
		} else {
			catRecOrderBtn.setEnabled( false );
			changeBtn.setEnabled( false );
		}
	}
	/**
	 * Enables the article catalogue button only for exactly one selected row.
	 */
	void articleTable_itemStateChanged() {
		int[] rows = articleTable.getSelectedRows();

		if( rows.length > 0 ) {
			if( rows.length == 1 ) {
				catRecArticleBtn.setEnabled( true );
				setCatalogBtn( catRecArticleBtn );
			} else {
				catRecArticleBtn.setEnabled( false );
			}
		} else {
			catRecArticleBtn.setEnabled( false );
		}
	}
	/**
	 * Looks up catalogue records for a title number and opens them in a new catalogue search
	 * frame. Non-null codes are joined with a trailing comma and counted. Example: codes A, null,
	 * B give "A,B," with 2 records. With no codes the user is told the record is missing.
	 */
	void showCatRec( String titleNo ) {
		int nrOfRec = 0;
		try {
			catIdTable = caForm.getAllCatalogForTitle( titleNo, null );
		} catch( SQLException ex ) {
			displayExceptionDlg( ex );
			return;
		}
		// If the catalogue lookup throws, the error is shown and no catalogue record is opened.
		int tabSizeint = catIdTable.size();
		StringBuilder sb = new StringBuilder();
		for( int i = 0; i < tabSizeint; i++ ) {
			String x = catIdTable.getCodeAt( i );
			if( x != null ) {
				sb.append( x );
				sb.append( "," );
				nrOfRec++;
			}
		}
		if( nrOfRec > 0 ) {
			try {
				// The frame is created by class name through the base class; on success this frame
				// hides itself, and killChild shows it again when the child goes away.
				advSearchFrame = (AdvSearchFrame)createFrame( this, "se.obteza.humlan.catalogue.AdvSearchFrame.class" );
				advSearchFrame.addWindowListener( windowListener );
				advSearchFrame.setCatRecord( sb.toString(), nrOfRec );
				advSearchFrame.setVisible( true );
				advSearchFrame.setCatRecordTab();
				setVisible( false );
			} catch( BTJCreateFrameException bE ) {
				// The cursor is reset here because no child opened to take over.
				setDefaultCursor();
				displayExceptionDlg( bE );
			}
		} else {
			displayInfoDlg( getString( "txt_catalog_record_missing" ));
		}
	}
	/**
	 * The button is enabled only when exactly one row is selected, so getSelectedObject returns
	 * that row.
	 */
	void catRecOrderBtnAction() {
		OrderRecordCon oCon = orderTable.getSelectedObject();
		showCatRec( oCon.getTitleNo() );
	}
	/**
	 * Article counterpart of catRecOrderBtnAction, reading the title number from the selected
	 * article.
	 */
	void catRecArticleBtnAction() {
		ArticleRecordCon aCon = articleTable.getSelectedObject();
		showCatRec( aCon.getTitle_no() );
	}
	/**
	 * Attached to the catalogue frame in showCatRec; only the closed event is acted on.
	 */
	private WindowListener windowListener = new WindowListener()
	{
		public void windowOpened( WindowEvent e ) {
		}

		public void windowClosing( WindowEvent e ) {
		}

		// Restores the normal cursor and focus on this frame when the catalogue window closes.
		public void windowClosed( WindowEvent e )
		{
			setDefaultCursor();
			requestFocus();
			removeWindowListener( windowListener );
		}

		public void windowIconified( WindowEvent e ) {
		}

		public void windowDeiconified( WindowEvent e ) {
		}

		public void windowActivated( WindowEvent e ) {
		}

		public void windowDeactivated( WindowEvent e ) {
		}
	};
}
