/*
 * Swing frame for choosing a borrower, searching the catalogue with a query plus limitation values
 * collected in a tree, and storing the hits as lists in the list group named "Profillistor", which
 * can later be re-run, trimmed, printed, e-mailed or exported. The borrower fields, the
 * per-category value collections kept in step with the tree, and the last search result
 * searchRecordCon are shared by all four tabs. prepareSearch turns the collections into arguments
 * for caList.search, which runs in a SwingWorker; its result feeds the hit list and list creation.
 * Changes on dbConn are committed by save or canClose, and dataChanged marks pending work.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.lists.SearchQueryCon;
import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.BibExport;
import se.obteza.humlan.database.ca.CaAdvSearchParamCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaList;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatalogRecordCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.ListContentInfoTypeCon;
import se.obteza.humlan.database.ca.ListGroupCon;
import se.obteza.humlan.database.ca.LitListNameTypeCon;
import se.obteza.humlan.database.ca.LiteratureListCon;
import se.obteza.humlan.database.ca.LiteratureListTypeCon;
import se.obteza.humlan.database.ca.SearchInfoCon;
import se.obteza.humlan.database.ca.SearchRecordCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.IdCodeNameComboBoxItem;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.PremParent;

/**
 * Receives the borrower chosen in the borrower search frame through setBorr; its print method
 * draws the list header and table, or the catalogue record, page by page.
 */
public class ProfileListFrame extends BookitJFrame implements BorrReceiver{
	
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(ProfileListFrame.class);

	/**
	 * Minimum frame size, applied in initBTJ through setMinWidth, setMinHeight and ensureMinSize.
	 */
	private static final int MIN_WIDTH = 1024;
	private static final int MIN_HEIGHT = 620;
		
	/**
	 * Tab indexes. They must follow the order in which the constructor adds the four tabs, because
	 * setTitleAt, setEnabledAt, setSelectedIndex and the tab listener all address tabs by these
	 * numbers. LIST_TAB and RESULT_LIST_TAB are also the values stored in lastFocusableTable.
	 */
	private static final int LIST_TAB = 0; //Litteraturlistor
	private static final int SEARCH_TAB = 1;//Sökning
	private static final int RESULT_LIST_TAB = 2; //Sökträffar
	private static final int CATALOG_RECORD_TAB = 3; //Post i titelkatalogen
	
	/** Column numbers in HitListTableModel */
	private static final int COL_COUNTER 		= 0;
	/**
	 * Column indexes shared by the header array built in initTexts, the getValueAt switch of the
	 * hit-list model and the eight preferred widths in createHitListTable. NO_OF_COL sizes the
	 * header array, so a new column needs all three updated together.
	 */
	private static final int COL_LOCATION 		= 1;
	private static final int COL_AUTHOR 		= 2;
	private static final int COL_TITLE 			= 3;
	private static final int COL_EDITION 		= 4;
	private static final int COL_PUBLISH_DATE 	= 5;
	private static final int COL_ILL 			= 6;
	private static final int COL_NO_OF_LOANS 	= 7;
	private static final int NO_OF_COL 			= 8;
	
	/**
	 * Columns of the list content table, used the same way by listContentHeaders, its model's
	 * getValueAt and the three preferred widths in createListContentTable.
	 */
	private static final int LIST_COL_COUNTER = 0;
	private static final int LIST_COL_TITLE = 1;
	private static final int LIST_COL_NO_OF_LOANS = 2;
	private static final int LIST_NO_OF_COL = 3;
	
	//Global i search
	private boolean isRequired = false;
	/**
	 * Set by textListener from the name and query fields. Together with a non-null borrId they
	 * decide isRequired in checkIsRequired, which enables the search button.
	 */
	private boolean nameIsEntered = false;
	private boolean queryIsEntered = false;
	/**
	 * Tab that opened the borrower search frame. searchBorrowButtonAction stores it and setBorr
	 * reads it to decide which tab's card field and lists to refresh; it is -1 until the first
	 * borrower search.
	 */
	private int callingTab = -1;
	/**
	 * Set when a list is printed in a chosen MARC format, making print delegate to the base class
	 * until the last page; print clears it again.
	 */
	private boolean useSuperPrint = false;
	private String rootNodeName;
	/**
	 * Which table the record tab reads its row from: RESULT_LIST_TAB after a single-row selection
	 * in the hit list, LIST_TAB after one in the list content table. showCatalogueInfo and
	 * retrieveCatalogRecordInFormat use the first selected row of that table.
	 */
	private int lastFocusableTable = 2;  //2 = sökträffar, 0 = litteraturlista
	
	//Search CA
	private CaList caList;
	/**
	 * Holds the list name, CCL query, list group and list type 4 copied in by prepareSearch;
	 * search and createListBtnAction also read the remaining list parameters from it.
	 */
	private LiteratureListCon litListCon;
	/**
	 * Id returned by caList.createList for the list created last; getNewListIndex and
	 * retrieveInfoForLiteratureList look the list up by it. It starts at 0.
	 */
	private int literatureListId;
	/**
	 * Current borrower, null when none is chosen. Search needs it, lists are loaded only for it,
	 * and removed hits are registered as unwanted titles for it.
	 */
	private Integer borrId = null;
	private String borrName = null;
	/**
	 * Id of the list group named "Profillistor", looked up in fillList; it stays null when no
	 * group of that name is returned.
	 */
	private Integer listGroupId = null;
	private CaLitCat caLitCat;
	private CatalogType catalogType;
	private SyFormatMarc syFormatMarc;
	private GeAddrConn geAddrConn;
	private CaLexeme caLexeme;
	private Borrower borrower;
	private BorrowerFrame borrowerFrame;
	private CiAlert ciAlert;
	/**
	 * Result of the last caList.search, set by search or fillProfileList. The hit list, the
	 * hit-count checks, createListBtnAction and removeCatalogIdFromArray all read it.
	 */
	private SearchRecordCon searchRecordCon;
	private OrderedTable<Integer, CatalogRecordCon> catalogRecords;
	/**
	 * Rows of the list shown in the list tab, keyed by position. fillLiteratureListContent
	 * replaces it, and fillProfileList puts re-run hits into it under keys starting at 1.
	 */
	private OrderedTable<Integer, ListContentInfoTypeCon> listContent;
	/**
	 * Search history keyed "§1", "§2" and so on, in the order the queries were run. saveQuery adds
	 * to it, and search follows its entries when the query text is one of its keys.
	 */
	OrderedTable<String, SearchQueryCon> searchQueryOrdTab = new OrderedTable<String, SearchQueryCon>();
	/**
	 * Searchable parameter types keyed by id. fillParamComboBox removes some ids and lists the
	 * rest in iteration order. fillValueComboBox and addButtonAction match the combo box text
	 * against get(id).nameStr, and findParameterIndexTypeByNode relies on that same order.
	 */
	private OrderedTable<Integer,CaAdvSearchParamCon> paramTypesOrdTab;
	/**
	 * Lists of the current borrower in the list group. Position i in listsList shows getAt(i), so
	 * the two must be rebuilt together.
	 */
	private OrderedTable<Integer,LitListNameTypeCon> litListNameType;
	private OrderedTable<Integer,LiteratureListTypeCon> literatureListTypeOrdTab;
	private OrderedTable<Integer,ListGroupCon> listOrdTab;
	private OrderedTable<Integer,CaLexemeCon> lexemeTab;
	private OrderedTable<String, String> ageGroupOrdTab;
	private OrderedTable<Integer,CatalogTypeCon> caCatTypeOrdTab;
	/**
	 * Lookup tables loaded once in initValues; deptICNTab and codeTab are derived from
	 * orgValuesICNTab in decodeDept.
	 */
	private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;
	private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;
	private IdCodeNameTable<Integer, String, String> deptICNTab;
	private IdCodeNameTable<String, String, String> langICNTab;
	private IdCodeNameTable<Integer, String, String>locICNTab;
	private IdCodeNameTable<Integer, String, String> orgValuesICNTab;
	private IdCodeNameTable<Integer, String, String> publTypeICNTab;
	private IdCodeNameTable<Integer, String, String> premValuesICNTab;
	/**
	 * Maps an org or prem code to its display name. fillValueComboBox shows these names, and
	 * removeValueFromCollection maps a tree leaf back to its code with getKey.
	 */
	private OrderedTable<String, String> codeTab;
	/**
	 * Values chosen per category, passed to caList.search. Each is null while its category is
	 * absent from the tree and is created when the first value of that category is added.
	 */
	private ArrayList<String> mediaTypeOrdList;
	private ArrayList<Integer> litCatOrdList;
	private ArrayList<Integer> catTypeOrdList;
	private ArrayList<String> langOrdList;
	private ArrayList<String> publTypeOrdList;
	private ArrayList<String> locOrdList;
	private ArrayList<String> ageOrdList;
	private ArrayList<CaDeptCon> orgOrdList;
	private ArrayList<CaDeptCon> premOrdList;
	private ArrayList<CaDeptCon> availOrdList;
	private ArrayList<String> stockOrgOrdList;
	/**
	 * Date range bounds set by the date dialog callbacks; the tree leaf shows them as "from--to".
	 */
	private String fromPublishDate;
	private String toPublishDate;
	private String fromCatalogDate;
	private String toCatalogDate;
	/**
	 * Chosen org, availability and prem values keyed by id; prepareSearch copies them into
	 * orgOrdList, availOrdList and premOrdList.
	 */
	private OrderedTable<Integer, CaDeptCon> orgOrdTable;
	private OrderedTable<Integer, CaDeptCon> availOrdTable;
	private OrderedTable<Integer, CaDeptCon> premOrdTable;
	private OrderedTable<Integer, CaLitCatCon> litCatContainer;
	private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
	/**
	 * Combo box indexes of the parameter types that have a category node in the tree. The add
	 * methods append an index only when it is absent, and removeValueFromCollection takes it out
	 * when the category goes.
	 */
	private ArrayList<Integer> paramTypesList;
	private OrderedTable<Integer, CaFormCon> formatOrdTab;
	/**
	 * Set in chooseFormatCallback when the user entered a comment; print draws commentToHitlistStr
	 * on the first page.
	 */
	private boolean commentToHitlist = false;
	private String commentToHitlistStr;
	/**
	 * Page count computed in chooseFormatCallback and returned by getSpecialNumPages; print
	 * compares it with the page index to end base-class printing.
	 */
	private int globalPages = 0; //Hur många sidor som printas
	
	/**
	 * Sender and reply-to addresses, loaded on the first e-mail and kept for later ones.
	 */
	private GeAddrEmailCon emailAddresses;
	CatalogRecordCon recordBeforeEditing = null;
	int editingRow = -1;
	private int marcStdId;
	/**
	 * True after a list was created or deleted. It drives the save button and the unsaved-items
	 * question in canClose; save and the No answer reset it.
	 */
	boolean dataChanged = false;
	private String  mWorkingStr;
	String createdText;
	String modifiedText;
	
	//Global in CA
	private DefaultTreeModel treeModel;
	/**
	 * Root of the limitation tree, created by createRootNode on the first Add. Its children are
	 * category nodes, and their children are the chosen values.
	 */
	private DefaultMutableTreeNode rootNode;
	/**
	 * Current node of each category. removeValueFromCollection identifies a category by comparing
	 * a node, or its parent, with these references.
	 */
	private DefaultMutableTreeNode mediaNode;
	private DefaultMutableTreeNode locNode;
	private DefaultMutableTreeNode orgNode;
	private DefaultMutableTreeNode availNode;
	private DefaultMutableTreeNode stockOrgNode;
	private DefaultMutableTreeNode langNode;
	private DefaultMutableTreeNode ageNode;
	private DefaultMutableTreeNode publTypeNode;
	private DefaultMutableTreeNode catTypeNode;
	private DefaultMutableTreeNode litCatNode;
	private DefaultMutableTreeNode publishDateNode;
	private DefaultMutableTreeNode catalogDateNode;
	
    JScrollPane listGroupScrollPane =  new JScrollPane();
    private TitledBorder settingsPanelTitledBorder;
	private TitledBorder curSettingsPanelTitledBorder;
	private TitledBorder searchParamPanelBorder;
	/** Lists of literate lists*/
	private JList<String> listsList;

	/** Panel for putting query on rows*/
	private JPanel QueryPanel;

    private AddJButton addButton;
    /** Buttons in result frame */
    private JPanel buttonPanelInResultTab;
    
    private JPanel buttonPanelInSearchTab;

    private JPanel vSpacer1;

    /** Cancel button*/
	private JButton cancelButton;

    /** TextPane to display catalouge record information*/
	private JPanel catalogueRecordPanel;
    private BookitJEditorPane catRecordJEditPane;
    private JScrollPane catalogueRecordScrollPane;
	
	/** Create list button*/
	private JButton createListButton;
	
	private DeleteJButton deleteListButton = new DeleteJButton();

    private JTextArea jTextArea1;

    /** Label varje limit panel */
    private JLabel limitationLabel;

    /** Label value */
    private JLabel valueLbl = new JLabel();

    /** Panel för limits */
	private JPanel limitationPanel;
	
	private JPanel listDetailPanel;
	
	private JPanel listGroupPanel;
	
	private JLabel listLabel;
	
	private JLabel listNameLabelInListTab;
	
	private JTextField listNameTextFieldInListTab;
	
	private JTextField borrNameTextFieldInListTab;
	
	private JPanel listPanel;
	
	private JScrollPane listScrollPaneInListTab;

	/** TabbedPane */
	private JTabbedPane listTabbedPane;
	
	private JLabel nameLabel;
	
	private JTextField nameTextField;
	
	/** Ok button*/
	private JButton okButton;
	
	/** All param combo box */
	private JComboBox<String>paramTypesComboBox;
	
	private JLabel questionLabel;
	
	private JScrollPane recordScrollPaneInListTab;
	
	private DeleteJButton removeButton;
	
	private DeleteJButton removeRecordBtnInListTab;
	
	private JButton printBtnInListTab;
	
	private DeleteJButton removeRecordButton;
	
	/** Create result list button */
	private JButton resultListButton;

	private JPanel resultPanel;
	
	/** Scrollpane to display search hits */
	private JScrollPane resultPanelScrollPane;
	
	private JButton saveButton;
	
	private JButton searchButton;
	
	/** Search borrower in search tab */
	private JButton searchBorrowButton;
	
	/** Search borrower in list tab */
	private JButton searchBorrowButtonInListTab;
	
	/** Show borrower button in search tab */
	private BorrowerJButton showBorrowerButton1;	
	
	/** Show borrower button in list tab */ 
	private BorrowerJButton showBorrowerButton2;	
	
	/** Show borrower textfield in search tab */
	private JTextField borrNameTextField;
	
	/** Show borrower textfield in list tab */
	private JTextField borrNameTextFieldInListTab1;
	
	private JLabel searchConditionLabel;
	
	private JTextField searchConditionTxtFld;
	
	private JScrollPane searchHistoryScrollPane;
	
	private JPanel searchPanel;
	
	private JPanel searchLeftPnl = new JPanel();
	
	private JPanel searchRightPnl = new JPanel();
	private JPanel searchParamPanel;
	
	private JPanel borrParamPanel;
	
	private JTextField searchTextField;

	private JPanel settingsPanel;
	
	private JScrollPane settingsScrollPane;
	
    JTree settingsTree;

    /** Create list from profilelist in list tab */
    private JButton createProfileListButton;
	
	/** Parameter value combo box */
	private JComboBox<String> valueComboBox;

	private JPanel buttonPanel;
	
	private JComboBox<IdCodeNameComboBoxItem> formatComboBox;
	private JLabel borrowerCardLabel;
	private JTextField borrowerCardTextField;
	private JLabel borrowerCardLabel2;
	private JTextField borrowerCardTextField2;
	private JLabel signalImgViewer = new JLabel();
	private JLabel signalImgViewer2 = new JLabel();
	private WorkingJPanel busyPnl = new WorkingJPanel();
	private DateJDialog dateDlg;
	private ChooseFormatJDialog chooseFormatDlg;
	SendEmailJFrame sendEmailFrame;
	private SearchBorrowerFrame searchBorrFrame;
	private String pushAddButtonStr;
	private BookitJTable<Integer, CatalogRecordCon> hitListTable;
	private BookitJTable<Integer, ListContentInfoTypeCon> listContentTable;
	/**
	 * Table models whose data is replaced with setData; the tables above are built on them in the
	 * constructor.
	 */
	OrderedTableModel<Integer, CatalogRecordCon> hitListTableModel;
	OrderedTableModel<Integer, ListContentInfoTypeCon> listContentTableModel;
	private String[] hitListHeaders;
	private String[] listContentHeaders;
    
	/** Creates new form ProfileListFrame */
	public ProfileListFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		
		// Components are created before initBTJ because initBTJ, through initValues and fillList,
		// fills the format and parameter combo boxes and disables the add button.
		listTabbedPane = new JTabbedPane();
		searchPanel = new JPanel();
		borrParamPanel = new JPanel();
		limitationPanel = new JPanel();
		limitationLabel = new JLabel();
		paramTypesComboBox = new JComboBox<String>();
		valueComboBox = new JComboBox<String>();
		searchParamPanel = new JPanel();
		nameLabel = new JLabel();
		nameTextField = new JTextField();
		borrNameTextField = new JTextField();
		searchHistoryScrollPane = new JScrollPane();
		jTextArea1 = new JTextArea();
		QueryPanel = new JPanel();
		questionLabel = new JLabel();
		searchTextField = new JTextField();
		buttonPanelInSearchTab = new JPanel();
		searchButton = new DefaultActionButton();
		searchBorrowButton = new JButton();
		searchBorrowButtonInListTab = new JButton();
		showBorrowerButton1 = new BorrowerJButton();	
		showBorrowerButton2 = new BorrowerJButton();	
		borrNameTextFieldInListTab1 = new JTextField();
		resultListButton = new DefaultActionButton();
		addButton = new AddJButton();
		removeButton = new DeleteJButton();
		settingsPanel = new JPanel();
		settingsScrollPane = new JScrollPane();
		settingsTree = new JTree();
		// treeModel is still null here, so the tree starts without a model; createRootNode
		// installs one on the first Add.
		settingsTree.setModel(treeModel);
		
		resultPanel = new JPanel();
		resultPanelScrollPane = new JScrollPane();
		buttonPanelInResultTab = new JPanel();
	
		removeRecordButton = new DeleteJButton();
		createListButton = new JButton();

		catalogueRecordPanel = new JPanel();
		catRecordJEditPane = new BookitJEditorPane();
		
		listPanel = new JPanel();
		listGroupPanel = new JPanel();
		listLabel = new JLabel();
		listScrollPaneInListTab = new JScrollPane();
		listsList = new JList<String>();
		
		listDetailPanel = new JPanel();
		listNameLabelInListTab = new JLabel();
		listNameTextFieldInListTab = new JTextField();
		borrNameTextFieldInListTab = new JTextField();
		searchConditionLabel = new JLabel();
		searchConditionTxtFld = new JTextField();
		
		recordScrollPaneInListTab = new JScrollPane();
		removeRecordBtnInListTab = new DeleteJButton();
		printBtnInListTab = new JButton();
		createProfileListButton = new JButton();

		okButton = new JButton();
		cancelButton = new JButton();
		saveButton = new JButton();
		
		buttonPanel = new JPanel();
		formatComboBox = new JComboBox<IdCodeNameComboBoxItem>();

		borrowerCardLabel = new JLabel();
		borrowerCardTextField = new JTextField();
		borrowerCardLabel2 = new JLabel();
		borrowerCardTextField2 = new JTextField();
		
		initBTJ();
		
		// The two tables are created after initBTJ, so the checks on them in fillList find them
		// null during construction.
		hitListTableModel = createHitListTableModel();
		hitListTable = createHitListTable(hitListTableModel);
		listContentTableModel = createListContentTableModel();
		listContentTable = createListContentTable(listContentTableModel);
		
		getContentPane().setLayout( new GridBagLayout());
	// LISTLISTS
	    listTabbedPane.setPreferredSize(new Dimension(1024, 590));
		// List tab: borrower and list names on the left with weightx 0.3, the open list's details
		// and content on the right with weightx 0.7.
		listPanel.setLayout( new GridBagLayout());
	
		listGroupPanel.setLayout( new MigLayout());
		listGroupPanel.setBorder(BorderFactory.createEtchedBorder());
		
        // The card field grows and the search button is fixed at 22 pixels, followed by the
        // show-borrower button and the alert icon; the read-only name field spans the four columns
        // below.
        listGroupPanel.add(borrowerCardLabel2, "wrap");
        listGroupPanel.add(borrowerCardTextField2, "growx, pushx");
        listGroupPanel.add(searchBorrowButtonInListTab, "w 22!");
        listGroupPanel.add(showBorrowerButton2);
        listGroupPanel.add(signalImgViewer2, "w 22!, wrap");
        listGroupPanel.add(borrNameTextFieldInListTab1, "span 4, growx, pushx, wrap");
        borrNameTextFieldInListTab1.setEditable(false);
        
		listGroupPanel.add(listLabel, "wrap");
		listScrollPaneInListTab.setViewportView(listsList);
		listGroupPanel.add(listScrollPaneInListTab, "span 4, grow, push, wrap");
		listGroupPanel.add(deleteListButton, "right, span 4");
		
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		listPanel.add(listGroupPanel, gridBagConstraints);
		
		listDetailPanel.setLayout( new GridBagLayout());
		listDetailPanel.setBorder(BorderFactory.createEtchedBorder());
				
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		listDetailPanel.add(listNameLabelInListTab, gridBagConstraints);

		listNameTextFieldInListTab.setMaximumSize(new Dimension(200, 22));
		listNameTextFieldInListTab.setMinimumSize(new Dimension(200, 22));
		listNameTextFieldInListTab.setPreferredSize(new Dimension(200, 22));
		listNameTextFieldInListTab.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		listDetailPanel.add(listNameTextFieldInListTab, gridBagConstraints);

		borrNameTextFieldInListTab.setMaximumSize(new Dimension(200, 22));
		borrNameTextFieldInListTab.setMinimumSize(new Dimension(200, 22));
		borrNameTextFieldInListTab.setPreferredSize(new Dimension(200, 22));
		borrNameTextFieldInListTab.setEditable(false);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		listDetailPanel.add(borrNameTextFieldInListTab, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		listDetailPanel.add(searchConditionLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		searchConditionTxtFld.setEditable(false);
		listDetailPanel.add(searchConditionTxtFld, gridBagConstraints);
		
		// Create profile list button
		createProfileListButton.setMaximumSize(new Dimension(200, 22));
		createProfileListButton.setMinimumSize(new Dimension(160, 22));
		createProfileListButton.setPreferredSize(new Dimension(180, 22));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		listDetailPanel.add(createProfileListButton, gridBagConstraints);
		// Stays disabled until selectCurrentListGroup finds at least one list for the borrower.
		createProfileListButton.setEnabled(false);

		recordScrollPaneInListTab.setOpaque(false);
		recordScrollPaneInListTab.setPreferredSize(new Dimension(452, 402));
		recordScrollPaneInListTab.setViewportView( listContentTable );
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		listDetailPanel.add(recordScrollPaneInListTab, gridBagConstraints);
		
		// The print button sits at gridx 3, left of the remove button at gridx 4, in a panel
		// placed at the bottom right of the details.
		buttonPanel.setLayout(new GridBagLayout());
		
		// Delete record button
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		removeRecordBtnInListTab.setMaximumSize(new Dimension(80, 22));
		removeRecordBtnInListTab.setMinimumSize(new Dimension(80, 22));
		removeRecordBtnInListTab.setPreferredSize(new Dimension(80, 22));
		buttonPanel.add(removeRecordBtnInListTab, gridBagConstraints);
		removeRecordBtnInListTab.setEnabled(false);

		//Print button
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		printBtnInListTab.setMargin(new Insets(2, 4, 2, 4));
		printBtnInListTab.setMaximumSize(new Dimension(80, 22));
		printBtnInListTab.setMinimumSize(new Dimension(80, 22));
		printBtnInListTab.setPreferredSize(new Dimension(80, 22));
		buttonPanel.add(printBtnInListTab, gridBagConstraints);
		printBtnInListTab.setEnabled(false);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 8;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 0, 0, 4);
		listDetailPanel.add(buttonPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);

		//fixa storleken på listdetailpanelen
		listDetailPanel.setMaximumSize(new Dimension(500, 300));
		listDetailPanel.setMinimumSize(new Dimension(500, 300));
		listDetailPanel.setPreferredSize(new Dimension(500, 300));
		
		listPanel.add(listDetailPanel, gridBagConstraints);
		
		// Tabs are added with empty titles, which setTitleAt fills in at the end of the
		// constructor.
		listTabbedPane.addTab("", listPanel);

	// Search
		searchPanel.setLayout( new MigLayout("fill" ));

		// Search tab. The left column holds the borrower, list name, limitation combo boxes, add
		// and remove buttons and the limitation tree. The right column holds the query history
		// above the query field with the search and hit-list buttons.
		searchLeftPnl.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
		borrParamPanel.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
		borrowerCardLabel.setFont(boldFontS);
	        
		borrParamPanel.add(borrowerCardLabel, "wrap");
        borrParamPanel.add(borrowerCardTextField, "growx, pushx");
        borrParamPanel.add(searchBorrowButton, "w 22!");
        borrParamPanel.add(showBorrowerButton1);
        borrParamPanel.add(signalImgViewer, "w 22!, wrap");
        borrParamPanel.add(borrNameTextField, "span 4, growx, pushx, wrap");
        borrNameTextField.setEditable(false);
		borrParamPanel.add(nameLabel, "span 4, growx, pushx, wrap");
        nameLabel.setFont(boldFontS);
        borrParamPanel.add(nameTextField, "span 4, growx, pushx, wrap");
 
  	    searchLeftPnl.add(borrParamPanel, "wrap");
        // The MigLayout set a few lines below replaces this GridBagLayout on limitationPanel.
        limitationPanel.setLayout(new GridBagLayout());
		settingsPanelTitledBorder = new TitledBorder(new EtchedBorder(), "");
		limitationPanel.setBorder(settingsPanelTitledBorder);
		limitationPanel.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
        searchLeftPnl.add(limitationPanel, "growx, pushx, wrap");
        
        limitationPanel.add(limitationLabel, "wrap");
		limitationPanel.add(paramTypesComboBox, "growx, pushx, wrap");
		limitationPanel.add(valueLbl, "wrap");
		limitationPanel.add(valueComboBox, "growx, pushx, wrap");

		JPanel addDelBtnPanel = new JPanel(new MigLayout("fill, insets 10"));
		addDelBtnPanel.add(addButton);
		addDelBtnPanel.add(removeButton);
		settingsPanel.setLayout(new MigLayout());
		
		curSettingsPanelTitledBorder = new TitledBorder(new EtchedBorder(), "");
		settingsPanel.setBorder(curSettingsPanelTitledBorder);

		searchLeftPnl.add(addDelBtnPanel, "alignx center, wrap");
		settingsPanel.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
		settingsTree.setModel(treeModel);
		JScrollPane currSettingsScroller = new JScrollPane(settingsTree);
		settingsPanel.add(currSettingsScroller, "grow, push");
		searchLeftPnl.add(settingsPanel, "wrap, grow, push");

		searchPanel.add(searchLeftPnl);
		searchRightPnl.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
		// Read-only history area; saveQuery appends one line per search.
		jTextArea1.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		jTextArea1.setColumns(20);
		jTextArea1.setEditable(false);
		jTextArea1.setRows(5);
		jTextArea1.setEnabled(true);
		searchHistoryScrollPane.setViewportView(jTextArea1);
		searchParamPanelBorder = new TitledBorder(new EtchedBorder(), "");
        searchHistoryScrollPane.setBorder(searchParamPanelBorder);
        searchRightPnl.add(searchHistoryScrollPane, "grow, push, wrap");
		QueryPanel.setLayout( new MigLayout("fill", "0[]5", "0[]5"));

        QueryPanel.add(questionLabel);
        questionLabel.setFont(boldFontS);
         
        QueryPanel.add(searchTextField, "growx, pushx, wrap");
     
        buttonPanelInSearchTab.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanelInSearchTab.add(searchButton);
        
        buttonPanelInSearchTab.add(resultListButton);
        QueryPanel.add(buttonPanelInSearchTab, "span 2, align right");
        
        searchRightPnl.add( QueryPanel, "growx, pushx");

		searchPanel.add( searchRightPnl, "grow, push");
        
        listTabbedPane.addTab("", searchPanel);
	// HITLIST
		resultPanel.setLayout( new GridBagLayout());
	
		// Hit-list tab: the table fills the panel, and the remove and create-list buttons sit
		// below it on the right.
		resultPanelScrollPane.setViewportView( hitListTable );
        
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 0, 4);
		
		resultPanel.add( resultPanelScrollPane, gridBagConstraints );

		// Panel for buttons
		buttonPanelInResultTab.setLayout( new GridBagLayout());
		
		// Delete record button
		removeRecordButton.setMaximumSize(new Dimension(90, 22));
		removeRecordButton.setMinimumSize(new Dimension(90, 22));
		removeRecordButton.setPreferredSize(new Dimension(90, 22));
		buttonPanelInResultTab.add(removeRecordButton, new GridBagConstraints());

		// Create list button
		createListButton.setMargin(new Insets(2, 4, 2, 4));
		createListButton.setMaximumSize(new Dimension(90, 22));
		createListButton.setMinimumSize(new Dimension(90, 22));
		createListButton.setOpaque(false);
		createListButton.setPreferredSize(new Dimension(90, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		buttonPanelInResultTab.add(createListButton, gridBagConstraints);
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		resultPanel.add( buttonPanelInResultTab, gridBagConstraints );
		
		listTabbedPane.addTab("", resultPanel);
		
	// Posten i titelkatalogen	
		catalogueRecordPanel.setLayout( new GridBagLayout());
		// Record tab: the format combo box on the top row, with the formatted record below it
		// spanning two columns.
		catalogueRecordScrollPane = new JScrollPane(catRecordJEditPane);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.weightx = 0.5;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		catalogueRecordPanel.add( catalogueRecordScrollPane, gridBagConstraints );
		
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		formatComboBox.setPreferredSize(new Dimension(200, 22));
		catalogueRecordPanel.add( formatComboBox, gridBagConstraints );
		
		listTabbedPane.addTab("", catalogueRecordPanel);

		// The tab pane takes all spare space. The busy panel and the OK, cancel and save buttons
		// follow in the row below, and OK's weightx of 1.0 with an EAST anchor pushes the buttons
		// to the right.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		getContentPane().add( listTabbedPane, gridBagConstraints );

	// Working pnl
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		getContentPane().add( busyPnl, gridBagConstraints );
		
		
		// Console setup commando gui buttons 
		okButton.setMargin(new Insets(2, 4, 2, 4));
		okButton.setMaximumSize(new Dimension(80, 22));
		okButton.setMinimumSize(new Dimension(80, 22));
		okButton.setPreferredSize(new Dimension(80, 22));
		gridBagConstraints = new GridBagConstraints();

		saveButton.setMargin(new Insets(2, 4, 2, 4));
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.weightx = 1.0;
		getContentPane().add( okButton, gridBagConstraints );

		cancelButton.setMargin(new Insets(2, 4, 2, 4));
		cancelButton.setMaximumSize(new Dimension(80, 22));
		cancelButton.setMinimumSize(new Dimension(80, 22));
		cancelButton.setPreferredSize(new Dimension(80, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 0);
		getContentPane().add( cancelButton, gridBagConstraints );

		saveButton.setMaximumSize(new Dimension(80, 22));
		saveButton.setMinimumSize(new Dimension(80, 22));
		saveButton.setPreferredSize(new Dimension(80, 22));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.insets = new Insets(4, 4, 4, 4);
		getContentPane().add( saveButton, gridBagConstraints );
		
		// Created here, after initBTJ. clearValueComboBox reads it only from combo box events, and
		// those have no listener until initListeners runs.
		paramTypesList = new ArrayList<Integer>();
		
		// Titles use the tab constants, so they land on the tabs added above in that order.
		listTabbedPane.setTitleAt(LIST_TAB, getString("head_reservation_list"));
		listTabbedPane.setTitleAt(SEARCH_TAB, getString("head_search"));
		listTabbedPane.setTitleAt(RESULT_LIST_TAB, getString("head_hitlist"));
		listTabbedPane.setTitleAt(CATALOG_RECORD_TAB, getString("head_record"));

		settingsPanelTitledBorder.setTitle(getString("head_settings"));
		curSettingsPanelTitledBorder.setTitle(getString("head_settings_curr"));
		searchParamPanelBorder.setTitle(getString("lbl_query_history"));
		
		// Listeners are attached only after initBTJ has filled the combo boxes, so the selection
		// events fired while items were added reach no handler.
		initListeners();
		initButtonState();
		// The list tab is shown first, so focus starts in its card field.
		requestFocusInWindow( borrowerCardTextField2 );
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
	BTJCreateFrameException {
		// Base setup runs first. formatOrdTab must be loaded before initValues because
		// fillFormatComboBox, reached through fillList, iterates it.
		super.initBTJ();
		formatOrdTab = GlobalInfo.getFormats();
		initValues();
		
		// These helpers need the dbConn that initValues creates.
		syFormatMarc = new SyFormatMarc(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		borrower = new Borrower(dbConn);
		ciAlert = new CiAlert(dbConn);
		
		// Registers the three buttons with the base frame.
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);
		
//	  Minsta storlek på frame
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT); 
		this.changeMinWidthHeight();
		ensureMinSize();
	}

	private void initListeners() {
		
		// One item listener serves the parameter, value and format combo boxes and tells them
		// apart by source.
		paramTypesComboBox.addItemListener(comboBoxItemListener);

		valueComboBox.addItemListener(comboBoxItemListener);

		formatComboBox.addItemListener(comboBoxItemListener);

		okButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
		removeButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		deleteListButton.addActionListener(buttonListener);
		searchButton.addActionListener(buttonListener);
		searchBorrowButton.addActionListener(buttonListener);
		searchBorrowButtonInListTab.addActionListener(buttonListener);
		showBorrowerButton1.addActionListener(buttonListener);
		showBorrowerButton2.addActionListener(buttonListener);
		resultListButton.addActionListener(buttonListener);
		addButton.addActionListener(buttonListener);
		removeRecordButton.addActionListener(buttonListener);
		removeRecordBtnInListTab.addActionListener(buttonListener);
		printBtnInListTab.addActionListener(buttonListener);
		createListButton.addActionListener(buttonListener);
		createProfileListButton.addActionListener(buttonListener);
		
		listTabbedPane.addChangeListener(tabListener);
		listsList.addListSelectionListener(listSelectionListener);
		
		searchTextField.addKeyListener(textListener);
		nameTextField.addKeyListener(textListener);
	
		// A text field's ActionListener fires when Enter is pressed, which starts the card lookup.
		borrowerCardTextField.addActionListener(buttonListener);
		borrowerCardTextField2.addActionListener(buttonListener);

		// Keeps the remove button in step with the tree selection.
		settingsTree.addTreeSelectionListener(treeNodeListener);
	}

	/** Will disable delete, save and remove (in search tab) buttons*/
	void initButtonState() {
		// The hit-list tab opens after a search with hits, and the record tab after a single-row
		// selection in one of the tables.
		listTabbedPane.setEnabledAt(LIST_TAB, true);
		listTabbedPane.setEnabledAt(SEARCH_TAB, true);
		listTabbedPane.setEnabledAt(RESULT_LIST_TAB, false);
		listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
		addButton.setEnabled(false);
		removeButton.setEnabled(true);
		okButton.setEnabled( true );
		saveButton.setEnabled( false );
		// This later call wins, so the remove button starts disabled.
		removeButton.setEnabled(false);
		cancelButton.setEnabled( true );
		createListButton.setEnabled(true);
		deleteListButton.setEnabled( false );
		searchButton.setEnabled(false);
		searchBorrowButton.setEnabled(true);
		resultListButton.setEnabled(false);
		showBorrowerButton1.setEnabled(false);	
		showBorrowerButton2.setEnabled(false);	
	}

	void setSearchParamButtonState() {
		// Add stays disabled until a real value is chosen in the value combo box.
		addButton.setEnabled(false);
	}

	void setSearchButtonState() {
		// nameIsEntered and queryIsEntered also have an impact on the enabling
		// of the search button. Therefore, checkIsRequired() will also do
		// a call to this method.
		searchButton.setEnabled(isRequired);
		// Making search the default button lets Enter run it once a borrower, a name and a query
		// are present.
		if(isRequired) {
		    setDefaultBtn(searchButton);
		} else {
		    removeDefaultBtn();
		}
	}
	
	private TreeSelectionListener treeNodeListener = new TreeSelectionListener(){

		public void valueChanged(TreeSelectionEvent e) {
			// When the root is selected, or nothing is, there is nothing to remove; any category
			// or value node may be removed.
			if(settingsTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)settingsTree.getLastSelectedPathComponent();
				if(selectedNode.getParent() == null){
						removeButton.setEnabled(false);
				} else {
					removeButton.setEnabled(true);
				}
			} else {
				removeButton.setEnabled(false);
			}
		}
		
	};

	/** Set select appropriate tab when tab is clicked*/
	private ChangeListener tabListener = new ChangeListener() {
		public void stateChanged(ChangeEvent e) {
			// Runs whenever the selected tab changes, including changes made in code with
			// setSelectedIndex.
			int selIndex = listTabbedPane.getSelectedIndex();
			switch (selIndex) {
			case CATALOG_RECORD_TAB:
				showCatalogueInfo();
				break;
			case RESULT_LIST_TAB:
				break;
			case LIST_TAB:
				// With exactly one list row selected, the list is left as it is, so returning from
				// the record tab keeps the open list. Otherwise the card field is cleared and the
				// borrower's lists are reloaded.
				if(listContentTable.getSelectedRows().length !=1) {
				borrowerCardTextField2.setText("");
				fillListTab(); 
				// Without a borrower, the name and alert icons are cleared. With one, the first
				// list is selected, which opens it through listSelectionListener.
				if (borrId == null) {
					borrNameTextFieldInListTab1.setText("");
					setSignal(null);
				}
				else {
					requestFocusInWindow( listsList );
					listsList.setSelectedIndex( 0 );
				}
				}
				break;
			case SEARCH_TAB:
				// Only the card field is cleared; a chosen borrower is kept and focus goes to the
				// list name field.
				borrowerCardTextField.setText("");

				if (borrId == null) {
					borrNameTextField.setText("");
					setSignal(null);
				}
				else
					requestFocusInWindow( nameTextField );
				break;
			}
		}
	};

	/** Enable search button when there is something in search query */
	private KeyListener textListener = new KeyListener() {
		public void keyTyped(KeyEvent e) {
		}
		
		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {
			// Key release is used because by then the field text includes the typed key; each flag
			// records whether its field holds any text.
			if (e.getSource() == searchTextField) {
				if (! searchTextField.getText().equals("")) {
					queryIsEntered = true;
				}
				else {
					queryIsEntered = false;
				}
			}
			else if (e.getSource() == nameTextField) {
				if (! nameTextField.getText().equals("")) {
					nameIsEntered = true;
				}
				else {
					nameIsEntered = false;
				}
			}
			checkIsRequired();
		}
	};

	/** Takes action on the selected event*/
	private ActionListener buttonListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == okButton) {
				// OK commits before closing, so closing never asks about unsaved lists. If the
				// commit fails, the frame stays open.
				save();
				if (!saveButton.isEnabled())
					close();
			} else if (source == saveButton) {
				// save resets dataChanged on success, so the button ends disabled unless the
				// commit failed.
				save( );
				saveButton.setEnabled(dataChanged);	
			} else if (source == cancelButton) {
				if (canClose( )) {
					close();
				}
			}  else if (source == createListButton) {
				// createListBtnAction stores the new list id in literatureListId. getNewListIndex
				// then reloads the borrower's lists and finds the list's position, fillListsList
				// rebuilds the names, and selecting that index opens the list. An index of -1
				// clears the selection.
				createListBtnAction();

				listTabbedPane.setEnabledAt(LIST_TAB, true);
				listTabbedPane.setSelectedIndex(LIST_TAB);
				int index = getNewListIndex( listGroupId, literatureListId );
				fillListsList();
				listsList.setSelectedIndex( index );
				dataChanged = true;
				saveButton.setEnabled(dataChanged);
			} else if(source == deleteListButton) {
				
				deleteListBtnAction();
			} else if (source == searchButton) {
				searchBtnAction( );
			}else if (source == searchBorrowButton) {
				searchBorrowButtonAction( SEARCH_TAB );
			}else if (source == searchBorrowButtonInListTab) {
				searchBorrowButtonAction(LIST_TAB );
			}else if (source == showBorrowerButton1) {
				showBorrower(borrId);
			}else if (source == showBorrowerButton2) {
				showBorrower(borrId);
			} else if (source == resultListButton) {
				// The hit-list button is acted on only when the last search had hits.
				if(searchRecordCon.getNoHits() > 0){
					resultListBtnAction( );
				}
			} else if (source == addButton) {
				addButtonAction();
			} else if (source == removeButton) {
				removeButtonAction();
			} else if (source == removeRecordButton) {
				removeRecordBtnAction();
			} else if (source == removeRecordBtnInListTab) {
				removeRecordBtnInListTabAction( );
			}else if (source == printBtnInListTab) {
				printBtnInListTabAction( );
			} else if (source == createProfileListButton) {
				fillProfileList();
			}
			else if (source == borrowerCardTextField) {
				// An empty card field clears the borrower. Otherwise the card is looked up, a
				// message is shown for a disabled, expired or invalid card, and the borrower is
				// taken over.
				boolean borrCardError = false;
				String borrowerCardText = borrowerCardTextField.getText();
				if (borrowerCardText.length() == 0) {
					borrId = null;
					enableShowBorrowerButtons();
					borrName = null;
					borrNameTextField.setText("");
					setSignal(borrId);
				}
				else {
					try {
						BorrSearchResCon result = borrower
						.searchBorrCard(borrowerCardTextField.getText());
						// isValidAccount runs before borrId is assigned, so when it throws, the
						// borrower shown earlier is kept.
						borrower.isValidAccount(result.borrIdInt);
					
						borrCardError = showMessageShort( result );
					
						borrId = result.borrIdInt;
						enableShowBorrowerButtons();
						borrName = result.borrNameStr;
						borrNameTextField.setText( borrName + " / " + borrId );
						borrNameTextFieldInListTab1.setText( 
								borrName + " / " + borrId );
						setSignal(borrId);
					}
					catch (SQLException ex) {
						// With error code 51112, only an info dialog with the invalid-account text
						// is queued and the earlier borrower stays. Any other SQL error clears the
						// borrower and shows the exception.
						if(ex.getErrorCode() == 51112){
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									displayInfoDlg(
											getString("txt_account_invalid"));					
								}
							});
						}
						else {
							borrId = null;
							enableShowBorrowerButtons();
							borrName = null;
							borrNameTextField.setText("");
							borrNameTextFieldInListTab1.setText("");
							setSignal(borrId);
							displayExceptionDlg(ex);
						}
					}
				}
				// After a card message, the focus request for the show-borrower button is queued
				// behind the dialog so it takes effect once the dialog has closed; otherwise focus
				// goes to the list name field.
				if(borrCardError) {
					setDefaultCursor();
					toFront();
					// Flyttar fokus efter dialogens stängning
					SwingUtilities.invokeLater(new Runnable() {	
						public void run() {
							showBorrowerButton1.requestFocusInWindow();
						}
					});
				}
				else {
					borrNameTextField.setCaretPosition( 0 );
					requestFocusInWindow( nameTextField );
				}
			}
	
			else if (source == borrowerCardTextField2) {
				// List-tab version of the card lookup. It refreshes the borrower's lists in every
				// outcome except the error that clears the borrower.
				boolean borrCardError = false;
				BorrSearchResCon result = null;
				String borrowerCardText = borrowerCardTextField2.getText();
				if (borrowerCardText.length() == 0) {
					borrId = null;
					enableShowBorrowerButtons();
					borrNameTextFieldInListTab1.setText("");
					setSignal(borrId);

					fillListTab();
				}
				else {
					try {
						result = borrower.searchBorrCard( 
								borrowerCardTextField2.getText());
						
						borrCardError = showMessageShort( result );

						borrId = result.borrIdInt;
						enableShowBorrowerButtons();
						borrName = result.borrNameStr;
						borrNameTextFieldInListTab1.setText( borrName + " / " + borrId  );
						borrNameTextField.setText( borrName + " / " + borrId  );
						setSignal(borrId);

						borrNameTextFieldInListTab1.setCaretPosition( 0 );
						// Here isValidAccount runs after the borrower is taken over, so with error
						// 51112 the new borrower stays and the lists are loaded for it.
						borrower.isValidAccount(result.borrIdInt);
			
						fillListTab();
					} catch (SQLException ex) {
						if(ex.getErrorCode() == 51112){
							
							SwingUtilities.invokeLater(new Runnable() {
					            public void run() {
									displayInfoDlg(
											getString("txt_account_invalid"));}
					        });
							
							fillListTab();
						}
						else {
							borrId = null;
							enableShowBorrowerButtons();
							borrName = null;
							borrNameTextField.setText("");
							borrNameTextFieldInListTab1.setText("");
							setSignal(borrId);
							displayExceptionDlg(ex);
						}
					}
				}
				if(borrCardError) {
					setDefaultCursor();
					toFront();
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							showBorrowerButton2.requestFocusInWindow();}
			        });
				}
				else {
					// Selecting the first name opens that list through listSelectionListener.
					requestFocusInWindow( listsList );
					listsList.setSelectedIndex( 0 );
				}
			}
		}
    };
    
	private void enableShowBorrowerButtons() {
		// Both show-borrower buttons are enabled only while a borrower is chosen.
		showBorrowerButton1.setEnabled( borrId != null );
		showBorrowerButton2.setEnabled( borrId != null );
	}

	private boolean showMessageShort( BorrSearchResCon borrSearchResCon ) {
		// Shows at most one info dialog, checking the disabled flag first, then the expired flag,
		// then the invalid flag. It returns true when any of the three flags is set, and callers
		// then move focus to the show-borrower button.
		if( borrSearchResCon.cardDisabledbool )
			displayInfoDlg( getString("txt_card_disabled1") );
		else if( borrSearchResCon.cardExpiredbool )
			displayInfoDlg( getString("txt_card_invalid1") );
		else if( borrSearchResCon.cardInvalidbool )
			displayInfoDlg( getString("txt_card_expired1") );

		return  borrSearchResCon.cardInvalidbool ||
				borrSearchResCon.cardDisabledbool ||
				borrSearchResCon.cardExpiredbool;
	}
	
	/** Sets the used tab to search history and to display hit list*/
	private void resultListBtnAction() {
		// The working text is shown while the hits are fetched, and the default button set when
		// the search finished is cleared.
		displayMsg(this, mWorkingStr);
		retrieveSearchHits();
		displayMsg(this, "");
		removeDefaultBtn();
		
		listTabbedPane.setSelectedIndex(RESULT_LIST_TAB);
	}

	private void selectCurrentListGroup() {
		try {
			// Reloads the borrower's lists; without a borrower the table is emptied, so no names
			// are shown. If the query fails, the previous table is kept.
			litListNameType = caList.getLitList(listGroupId, borrId);
			if (borrId == null)
				litListNameType.removeAll();
		} catch (SQLException exception) {
			displayExceptionDlg(exception);
		}
		fillListsList();
		// The profile-list button is enabled only when at least one list exists.
		enableProfileList(litListNameType.size() > 0 );
	}

	/** Fill text fields with information and initialize buttons states*/
	private ItemListener comboBoxItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events are handled; the DESELECTED event fired for the previous item
			// is ignored.
			if (e.getStateChange() == ItemEvent.SELECTED) {	
				Object source = e.getSource();
				if (source == paramTypesComboBox && 
						!checkNoChoiceMade( paramTypesComboBox )) {
					// Choosing a real parameter disables Add, removes the placeholder item and
					// refills the values for that parameter.
					setSearchParamButtonState();
					removeNoChoiceMade( paramTypesComboBox );
					fillValueComboBox();
				}
				if (source == valueComboBox && !checkNoChoiceMade( valueComboBox )) {
					// A real value drops the placeholder and enables Add.
					removeNoChoiceMade( valueComboBox );
					addButton.setEnabled(true);
				}

				if (source == formatComboBox) {
					// Reformats the record in the record tab in the newly chosen format.
					retrieveCatalogRecordInFormat();
				}
			}
		}
	};

	/** Enable profilelist*/
	private void enableProfileList(boolean enable){
		createProfileListButton.setEnabled( enable );
	}
	
	private void retrieveCatalogRecordInFormat(){
		int row;
		int[] rows;
		int id = 0;
		// Reads the first selected row of the table that last had a single-row selection; id stays
		// 0 if neither table had one.
		if(lastFocusableTable == RESULT_LIST_TAB){
			rows = hitListTable.getSelectedRows();
			row = rows[0];
			CatalogRecordCon catalogRecord = hitListTable.getRowAt(row);
			id = catalogRecord.getCatalogId();
		}
		else if(lastFocusableTable == LIST_TAB){	
			rows = listContentTable.getSelectedRows();
			row = rows[0];
			ListContentInfoTypeCon listInfo = listContentTable.getRowAt(row);
			id = listInfo.getCatalog_id();
		}
		IdCodeNameComboBoxItem inc = (IdCodeNameComboBoxItem)
		(formatComboBox.getSelectedItem());
		int formatId = inc.getId();

		try {
			// formatMarc gets the catalogue id and the chosen format id. The scroll reset is
			// queued so that it runs after the new text has been laid out.
			catRecordJEditPane.convertAndSetText(
					syFormatMarc.formatMarc(Integer.valueOf(id),
							Integer.valueOf(formatId), false, null));
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					catalogueRecordScrollPane.getVerticalScrollBar().setValue( 0 );
				}
			});
		} catch (Exception exception) {
			displayExceptionDlg(exception);
		}
	}
		
	void showBorrower(Integer pBorrId){
		try {
			// The frame is created by class name. It is shown, on panel 1 and at this frame's
			// position, only when setBorrId accepts the id.
			borrowerFrame = (BorrowerFrame) createFrame(this,
							"se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null && borrowerFrame.setBorrId(pBorrId)) {
				borrowerFrame.setActivePnl(1);
				borrowerFrame.setLocation(getLocation());
				borrowerFrame.setVisible(true);
			}
		}
		catch (BTJCreateFrameException ex) {
			displayExceptionDlg(ex);
			setDefaultCursor();
			toFront();
		}
		catch (Exception ex) {
			// BTJCreateFrameException gets the exception dialog, and other failures an error
			// dialog with the message; both restore the cursor and bring this frame back to the
			// front.
			displayErrorDlg(ex.getMessage());
			setDefaultCursor();
			toFront();
		}
	}

	private void showCatalogueInfo(){
		int row;
		int[] rows;
		int id = 0;
		// Same row lookup as retrieveCatalogRecordInFormat, but the record is shown in the default
		// format, and nothing is done when id is 0.
		if(lastFocusableTable == RESULT_LIST_TAB){
			rows = hitListTable.getSelectedRows();
			row = rows[0];
			CatalogRecordCon catalogRecord = hitListTable.getRowAt(row);
			id = catalogRecord.getCatalogId();
		}
		else if(lastFocusableTable == LIST_TAB){	
			rows = listContentTable.getSelectedRows();
			row = rows[0];
			ListContentInfoTypeCon listInfo = listContentTable.getRowAt(row);
			id = listInfo.getCatalog_id();
		}
		if(id != 0){
			try {
				catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(
						Integer.valueOf(id), GlobalInfo.getDefaultFormat(), false, null));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						catalogueRecordScrollPane.getVerticalScrollBar().setValue( 0 );
					}
				});
				// Syncs the combo box with the default format. If another format was selected,
				// this fires comboBoxItemListener, which formats the record once more in the
				// default format.
				setDefaultFormatSelected(GlobalInfo.getDefaultFormat());
			} catch (SQLException e) {
				displayExceptionDlg(e);
			} catch (Exception exception) {
				displayExceptionDlg(exception);
			}
		}
	}
	
	private void setDefaultFormatSelected(Integer defaultValueInt){
		Integer formatId;
		CaFormCon caFormCon;
		// Combo box positions match formatOrdTab positions because fillFormatComboBox adds one
		// item per entry in the table's iteration order, so indexOf on the key gives the combo
		// index.
		Iterator<CaFormCon> it = formatOrdTab.getValues();
		while( it.hasNext() ) {
			caFormCon = it.next();
			formatId = caFormCon.caGenericFormIdInt;
			if(defaultValueInt.equals(formatId)){
				formatComboBox.setSelectedIndex(formatOrdTab.indexOf(defaultValueInt));
				break;
			}
		}
		
	}

	/** 
	 * Fill text fields with information and initialize buttons states. Set
	 * editable for the fields
	 */
	private ListSelectionListener listSelectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
			// Events that are still adjusting are skipped, so a list is loaded once per final
			// selection.
			if (!e.getValueIsAdjusting()) {
				int index = listsList.getSelectedIndex();
				if (index >= 0) {
					// Details are cleared before the chosen list is loaded; a cleared selection
					// also disables delete.
					enableListItems();
					deleteListButton.setEnabled( true );
					LitListNameTypeCon litListNameTypeCon = litListNameType.getAt( index );
					// This local shadows the field, so the field literatureListId keeps the id of
					// the list created last.
					int literatureListId = litListNameTypeCon.getLiteratureListId();
					try {
						literatureListTypeOrdTab = caList.getAllForList(literatureListId);
					}
					catch (Exception exception) {
						displayExceptionDlg(exception);
					}
					// Both fill methods read the first row of literatureListTypeOrdTab. If loading
					// failed, they show data from the table loaded before.
					fillLiteratureListTypeInfo( );
					fillLiteratureListContent( );
					listsList.setSelectedIndex( index );
				} else {
					deleteListButton.setEnabled( false );
					enableListItems();
				}
			}
		}
	};

	/** Initialize values */
	private void initValues() throws SQLException, ConnectionException{	
        // dbConn is created here, so every helper that needs it must be created afterwards.
        dbConn = new DBConn( this );
        caList = new CaList( dbConn );
		litListCon = new LiteratureListCon();
		caLitCat = new CaLitCat(dbConn);
		catalogType = new CatalogType(dbConn);
		paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();
		caCatTypeOrdTab = catalogType.getAllInfoVisible();
		caLitCategoryOrdTab = caLitCat.getAllLitCategories();
		mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();
		locICNTab = GlobalInfo.getAllLocations();
		publTypeICNTab = GlobalInfo.getAllCaPublTypes(3);
		langICNTab = GlobalInfo.getAllCaLanguagesLang();
		ageGroupOrdTab = GlobalInfo.getAllAgeClasses();
		orgValuesICNTab =
			GlobalInfo.getAllAcctOrgHierarchy();
	 	premValuesICNTab = 
	 		GlobalInfo.getAllGePremValues(6);
		// decodeDept needs orgValuesICNTab, and fillList needs formatOrdTab and paramTypesOrdTab,
		// so these two calls come last.
		decodeDept();
		fillList();

	}

	/** Fill lists with values*/
	private void fillList() {
		fillFormatComboBox();
		fillParamComboBox();
		caLexeme = new CaLexeme( dbConn );
		
		try {
			// lexemeTab is passed to getTranslatedQuery wherever a CCL query is shown in the list
			// tab or in the history.
			lexemeTab = caLexeme.getAll(1,null);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		try {
			listOrdTab = caList.getListGroups();

			// Takes the list type id of the first group named "Profillistor" as listGroupId; when
			// no group matches, it stays null.
			int size = listOrdTab.size( );
			for (int i = 0; i < size; i++) {
			ListGroupCon list = listOrdTab.getAt( i );
				if(list.getName().equals("Profillistor")){
					listGroupId = list.getListTypeId();
					break;
				}
			}
			if (listGroupId == null) {
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		// Enables remove when either table already holds rows.
		if((listContentTable != null) && (listContentTable.getNumberOfRows() > 0)) {
			removeButton.setEnabled(true);
		}
		if((hitListTable != null) && (hitListTable.getNumberOfRows() > 0)) {
			removeButton.setEnabled(true);
		}

	}

	/** Fill literatelist tab*/
	private void fillListTab(){
		try {
			// Without a borrower, the loaded lists are emptied before display.
			litListNameType = caList.getLitList(listGroupId, borrId);

			if (borrId == null)
				litListNameType.removeAll();
			fillListsList();
			// Loads the list whose id is in the field literatureListId. selectCurrentListGroup and
			// enableListItems run after it and clear the detail fields and content table again, so
			// the tab ends with the names listed and no list open.
			retrieveInfoForLiteratureList();
			selectCurrentListGroup();
			enableListItems();
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/** Retrive information for literature list */
	private void retrieveInfoForLiteratureList() throws SQLException{
		// Details are filled only when a list with that id exists.
		literatureListTypeOrdTab = caList.getAllForList( literatureListId );

		if (literatureListTypeOrdTab.size( ) > 0) {
			fillLiteratureListTypeInfo();
			fillLiteratureListContent();
		}
	}

	/** Fill lists in list tab for literature lists owned by current borrower */
	private void fillListsList() {    
		int size = litListNameType.size();
		// A new model replaces the old one and its positions match litListNameType;
		// clearComponents empties the details because no list is selected in it.
		DefaultListModel<String> model = new DefaultListModel<String>();
		for (int index = 0; index < size; index++) {
			LitListNameTypeCon litListNameTypeCon =
				litListNameType.getAt( index );
			String name = litListNameTypeCon.getLiteratureListName();
			model.add(index, name);
		}
		listsList.setModel( model );
		clearComponents();
	}
	
	/** Fill combox box for result list display formats */
	private void fillFormatComboBox(){
		// Fills the format combo box once; later calls find items already there and do nothing.
		if (formatComboBox.getItemCount() == 0 ) {
			Integer formatId;
			Integer defaultValueInt = Integer.valueOf( 0 );
			boolean found = false;

			try {
				// If the default cannot be read, 0 is used, and no entry is preselected unless a
				// format has that id.
				defaultValueInt = GlobalInfo.getDefaultFormat();
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
			}

			CaFormCon caFormCon;

			Iterator<CaFormCon> it = formatOrdTab.getValues();
			while( it.hasNext() ) {

				caFormCon = it.next();
				formatId = caFormCon.caGenericFormIdInt;
				formatComboBox.addItem(new IdCodeNameComboBoxItem(
						formatId,
						null,
						caFormCon.descrStr));
				// Only the first entry whose id equals the default is selected; its combo index is
				// its position in formatOrdTab.
				if( !found && defaultValueInt.equals(formatId)) {
					
					formatComboBox.setSelectedIndex(
							formatOrdTab.indexOf(defaultValueInt));
					found = true;
				}
			}

		}
	}

	/**
	 * Get the index of a literature list in the list group
	 */
	private int getNewListIndex( int listGroupID, int litListID ) {
		try {
			// As a side effect, the field litListNameType is replaced with the reloaded lists,
			// which fillListsList then shows.
			litListNameType = caList.getLitList(listGroupID, borrId );
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		int size = litListNameType.size( );
		for (int index = 0; index < size; index++) {
			LitListNameTypeCon litListNameTypeCon = litListNameType.getAt( index );
			if( litListID == 
				litListNameTypeCon.getLiteratureListId() )
				return index;
		}

		// Returns -1 when the list is not among the borrower's lists; setSelectedIndex(-1) then
		// clears the selection.
		return -1;
	}

	/** Fill information for selected literaturlist */
	private void fillLiteratureListTypeInfo( ) {
		// Uses the first row, which carries the list's name and stored CCL query.
		LiteratureListTypeCon literatureListTypeCon = literatureListTypeOrdTab.getAt( 0 );
		listNameTextFieldInListTab.setText( literatureListTypeCon.getLiteratureListName());
		borrNameTextFieldInListTab.setText( borrName + " / " + borrId);
		// The stored query is shown through getTranslatedQuery with lexemeTab.
		searchConditionTxtFld.setText(
				caLexeme.getTranslatedQuery(literatureListTypeCon.getCclQuery(), lexemeTab));
	}

	/** Fill literaturelist from db*/
	private void fillLiteratureListContent() {
		LiteratureListTypeCon literatureListTypeCon = literatureListTypeOrdTab.getAt( 0 );
		int literatureListId = literatureListTypeCon.getLiteratureListId();
		try {
			// If the query fails, listContent keeps its earlier rows and those are shown.
			listContent = caList.getAllInfoForLitListId( literatureListId );
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
        listContentTableModel.setData(listContent);
        // Selecting the first row fires the table's selection event, which enables the remove
        // button and the record tab and sets lastFocusableTable to LIST_TAB.
        listContentTable.changeSelection(0, 0, false, false);
        requestFocusInWindow(listContentTable);
	}

	/** Clear the list details and the list content table */
	private void enableListItems( ) {
		// Despite its name, this only empties the detail fields and the content table.
		listNameTextFieldInListTab.setText( "");
		borrNameTextFieldInListTab.setText( "");
		searchConditionTxtFld.setText("");
		clearListFrameTableModel();
	}

	/** Fill parameter combo box */
	private void fillParamComboBox() {
		// Parameter types that are not offered here
		paramTypesOrdTab.remove(37);
		paramTypesOrdTab.remove(38);
		paramTypesOrdTab.remove(39);
		paramTypesOrdTab.remove(40);
		paramTypesOrdTab.remove(41);
		paramTypesOrdTab.remove(42);

		// The placeholder goes in first, so the parameters start at combo index 1 until
		// removeNoChoiceMade drops it. After that, a combo index equals the parameter's position
		// in paramTypesOrdTab's iteration order.
		clearParamComboBox();
		paramTypesComboBox.setVisible(false);

		CaAdvSearchParamCon c;

		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();

		while( it.hasNext() ) {

			c = it.next();
			paramTypesComboBox.addItem( c.nameStr );
		}
		paramTypesComboBox.setVisible(true);
	}

	/**Empty the param ComboBox Put in "Choose parameter..." */
	private void clearParamComboBox() {
		// Both combo boxes get the placeholder; the value box is disabled and Add stays off until
		// a parameter is chosen.
		paramTypesComboBox.setVisible(false);
		paramTypesComboBox.removeAllItems();
		paramTypesComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		paramTypesComboBox.setVisible(true);
		addButton.setEnabled( false );
		valueComboBox.removeAllItems();
		valueComboBox.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
		valueComboBox.setEnabled( false );
	}

	/** Fill value combo box*/
	void fillValueComboBox( ){
		// Branches compare the selected text with the name of a fixed parameter id. A parameter
		// without a branch gets no values beyond what clearValueComboBox added.
		clearValueComboBox();
	
		if(paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get( 25 ).nameStr)){
			Enumeration<String> enu = locICNTab.names(  );
			while( enu.hasMoreElements(  )){				
				valueComboBox.addItem( enu.nextElement());
			}				
		}
		else if ((paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				24).nameStr)) 
				|| (paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
						26).nameStr))
				|| (paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
						36).nameStr))) {

					// For these three parameters, codes are listed in deptICNTab row order and
					// shown by their codeTab name. A value's combo index therefore equals its
					// deptICNTab row once the placeholder is gone, which addButtonAction relies on
					// with getIdAt.
					Enumeration<String> enu = deptICNTab.codes( );
					
					while( enu.hasMoreElements(  )){					
						String code = enu.nextElement();						
						valueComboBox.addItem(codeTab.get(code));
					}
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				27).nameStr)){
			Enumeration<String> enu = mediaTypeICNTab.names(  );
			while( enu.hasMoreElements(  )){					
				valueComboBox.addItem( enu.nextElement());
			}
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				28).nameStr)){
			Enumeration<String> enu = langICNTab.names(  );
			while( enu.hasMoreElements(  )){					
				valueComboBox.addItem( enu.nextElement());
			}
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				30).nameStr)){
			// This parameter has no values: a prompt text is shown and Add is enabled at once;
			// pressing Add then opens the date dialog.
			valueComboBox.removeAllItems();
			valueComboBox.addItem( pushAddButtonStr );
			addButton.setEnabled( true );
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				31).nameStr)){
			Enumeration<String> enu = publTypeICNTab.names(  );
			while( enu.hasMoreElements(  )){			
				valueComboBox.addItem( enu.nextElement());
			}
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				29).nameStr)){
			Enumeration<String> enu = ageGroupOrdTab.elements(  );
			while( enu.hasMoreElements(  )){					
				valueComboBox.addItem( enu.nextElement());
			}
		}
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				33).nameStr)) {
			CatalogTypeCon catalogTypeCon;
			Iterator<CatalogTypeCon> iter = caCatTypeOrdTab.getValues();
			while(iter.hasNext()) {
				catalogTypeCon = iter.next();
				valueComboBox.addItem(catalogTypeCon.nameStr);
			}
		} 
		else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				34).nameStr)) {
			CaLitCatCon caLitCatCon;
			Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
			while(it.hasNext()) {
				caLitCatCon = it.next();
				valueComboBox.addItem(caLitCatCon.nameStr);
			}
		}
		
		// Enabled for every parameter, so the value box is usable from the first choice on.
		valueComboBox.setEnabled( true );
		valueComboBox.setVisible(true);
	}

	/** Empty the value ComboBox */
	private void clearValueComboBox() {
		valueComboBox.setVisible(false);
		valueComboBox.removeAllItems();
		// The placeholder is added only when the parameter has no category in the tree yet.
		// Otherwise the first real value is selected as it is added, and its selection event
		// enables Add straight away.
		int index = paramTypesComboBox.getSelectedIndex();
		if(!paramTypesList.contains(index)){
			valueComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}	
		valueComboBox.setVisible(true);
	}

	private void removeNoChoiceMade( JComboBox<String> comboBox ) {
		// Example: with items placeholder, A and B and B chosen at index 2, item 0 is removed and
		// index 1, now B, is selected, so the choice is kept.
		if( comboBox.getItemAt( 0 ).equals( GlobalParams.PARAM_NO_CHOICE_MADE))  {
			int index = comboBox.getSelectedIndex() - 1;
			comboBox.removeItemAt( 0 );
			comboBox.setSelectedIndex( index );
		}
	}

	
	/** Add media type to search */
	void addMediaNode(int index, String paramTypeStr, String valueStr){
		// Pattern shared by the add methods. The first value of a category appends the combo index
		// to paramTypesList, creates the category node under the root and starts a new value
		// collection. Later values reuse the existing category node and add a leaf only when their
		// key is not yet in the collection.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int vIndex = valueComboBox.getSelectedIndex();
		int key = mediaTypeICNTab.getIdAt(vIndex).intValue();
		String keyStr = "";	

		// The key is the media type code when marcStdId is 3, and the id as text otherwise;
		// removeValueFromCollection uses the same rule when a leaf is removed.
		if(marcStdId == 3){
			keyStr = mediaTypeICNTab.getCodeById(key);
		} else {
			keyStr =  key + "";
		}
		if(paramTypesList.contains(index)){
			// The category node is found again by its position under the root.
			int value = rootNode.getIndex(mediaNode);
			if(mediaTypeOrdList.contains(keyStr)){	
				exists = true;
			} else {
					mediaTypeOrdList.add(keyStr);
					parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			mediaTypeOrdList = new ArrayList<String>();
			mediaTypeOrdList.add(keyStr);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add literature category to search.*/
	void addLitCatNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The value combo lists categories in caLitCategoryOrdTab order, so the selected index
		// picks the entry directly.
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.getAt(
				valueComboBox.getSelectedIndex());
		int id = caLitCatCon.caLitCatIdInt;
		
		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(litCatNode);
			// The duplicate check passes the entry object to contains; a new value is stored under
			// its id.
			if(litCatContainer.contains(caLitCatCon)) {
				exists = true;
			} else {
				litCatContainer.put(id, caLitCatCon);
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable<Integer, CaLitCatCon>();
			litCatContainer.put(id, caLitCatCon);
		}
		
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add catalog type to search */
	void addCatTypeNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Catalog types are looked up by the value combo index, in caCatTypeOrdTab order.
		CatalogTypeCon catalogType = caCatTypeOrdTab.getAt(valueComboBox.getSelectedIndex());
		int id = catalogType.catalogTypeIdint;
		
		if(paramTypesList.contains(index)) {
			int value = rootNode.getIndex(catTypeNode);
			if (catalogContainer.contains(catalogType)) {
				exists = true;
			} else {
				catalogContainer.put(id, catalogType);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			catTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catTypeNode;
			rootNode.add(catTypeNode);
			catalogContainer = new OrderedTable<Integer, CatalogTypeCon>();
			catalogContainer.put(id, catalogType);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add language to search */
	void addLangNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		
		// j counts positions in langICNTab's name order; the code stored is the one at the
		// position whose name matches the chosen value.
		int j = 0;
		String code;
		Enumeration<String> enu = langICNTab.names(  );
		while( enu.hasMoreElements(  )){					
			if(enu.nextElement().equals(valueStr)){
				code = langICNTab.getCodeAt(j);
				
				if(paramTypesList.contains(index)){
					int value = rootNode.getIndex(langNode);
					if(langOrdList.contains(code)){
						exists = true;
					} else {
						langOrdList.add(code);
						parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
					}
				} else {
					int size = paramTypesList.size();
					paramTypesList.add(size, Integer.valueOf(index));
					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new ArrayList<String>();
					langOrdList.add(code);
				}
				if(!exists){
					addLeaf(valueStr, parent);
				}
			}
			j++;
		}
	}
	
	/** Add publication type to search */
	void addPublTypeNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Publication types are stored as codes found from the displayed name; locations and age
		// classes below are handled the same way.
		String code = publTypeICNTab.getCodeByName(valueStr);

		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(publTypeNode);
			if(publTypeOrdList.contains(code)){	
				exists = true;
			} else {
					publTypeOrdList.add(code);
					parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new ArrayList<String>();
			publTypeOrdList.add(code);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add location to search */
	void addLocationNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		String code = locICNTab.getCodeByName(valueStr);

		
		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(locNode);
			if(locOrdList.contains(code)){	
				exists = true;
			} else {
				locOrdList.add(code);
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			locNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = locNode;
			rootNode.add(locNode);
			locOrdList = new ArrayList<String>();
			locOrdList.add(code);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
		
	}

	/** Add department values to search */
	void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int id;
		// valueInt is the deptICNTab id at the selected value index, passed in by addButtonAction.
		id = valueInt;

		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(orgNode);
				
			// The org check and the prem check are separate ifs, and the else belongs only to the
			// prem check. A value already in either table is marked as existing, so no leaf is
			// added for it.
			if(orgOrdTable != null && orgOrdTable.containsKey(id)){	
				exists = true;
			} 
			if(premOrdTable != null && premOrdTable.containsKey(id)){	
				exists = true;
			} else {
				
				// The code is taken from the org values, or from the prem values when the org
				// table has none for this id.
				String code = orgValuesICNTab.getCodeById(id);
				
				if(code == null){
					code = premValuesICNTab.getCodeById(id);
				}
				// The name column of deptICNTab holds the tag "org" or "prem", which picks the
				// table the value goes into.
				String code2 = deptICNTab.getNameById(id);
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				if( code2.equals("org")){
					if (orgOrdTable == null){
						orgOrdTable = new OrderedTable<Integer, CaDeptCon>();
					}
					orgOrdTable.put(id, caDeptCon);
				} else if( code2.equals("prem")){
					if (premOrdTable == null){
						premOrdTable = new OrderedTable<Integer, CaDeptCon>();
					}
					premOrdTable.put(id, caDeptCon);
				}
				
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			orgNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = orgNode;
			rootNode.add(orgNode);
			// For the first value, a prem code comes from deptICNTab and an org code from
			// orgValuesICNTab.
			String code2 = deptICNTab.getNameById(id);
			String code = null;
			CaDeptCon caDeptCon = new CaDeptCon();
			if( code2.equals("prem")){
				code = deptICNTab.getCodeById(id);
			} else if( code2.equals("org")){
				code = orgValuesICNTab.getCodeById(id);
			}
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			if( code2.equals("org")){
				orgOrdTable = new OrderedTable<Integer, CaDeptCon>();
				orgOrdTable.put(id, caDeptCon);
			} else if( code2.equals("prem")){
				premOrdTable = new OrderedTable<Integer, CaDeptCon>();
				premOrdTable.put(id, caDeptCon);

			}

		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add availability (division/department) values to search */
	void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int id;
		id = valueInt;

		// Same as addOrgId, except that org and prem values both go into availOrdTable.
		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(availNode);
				
			if(availOrdTable != null && availOrdTable.containsKey(id)){	
				exists = true;
			} else {
				
				String code = orgValuesICNTab.getCodeById(id);
				
				if(code == null){
					code = premValuesICNTab.getCodeById(id);
				}
				String code2 = deptICNTab.getNameById(id);
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				if( code2.equals("org")){
					if (availOrdTable == null){
					 availOrdTable = new OrderedTable<Integer, CaDeptCon>();
					}
					availOrdTable.put(id, caDeptCon);
				} else if( code2.equals("prem")){
					if (availOrdTable == null){
						 availOrdTable = new OrderedTable<Integer, CaDeptCon>();
					}
					availOrdTable.put(id, caDeptCon);
				}
				
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			availNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = availNode;
			rootNode.add(availNode);
			String code2 = deptICNTab.getNameById(id);
			String code = null;
			CaDeptCon caDeptCon = new CaDeptCon();
			if( code2.equals("prem")){
				code = deptICNTab.getCodeById(id);
			} else if( code2.equals("org")){
				code = orgValuesICNTab.getCodeById(id);
			}
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			if( code2.equals("org")){
				availOrdTable = new OrderedTable<Integer, CaDeptCon>();
				availOrdTable.put(id, caDeptCon);
			} else if( code2.equals("prem")){
				availOrdTable = new OrderedTable<Integer, CaDeptCon>();
				availOrdTable.put(id, caDeptCon);
			}

		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add stock/collection values to search */
	void addStockOrgId(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Stock values are stored as the displayed text itself.
		String code = valueStr;

		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(stockOrgNode);
			if(stockOrgOrdList.contains(code)){	
				exists = true;
			} else {
				stockOrgOrdList.add(code);
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			stockOrgNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = stockOrgNode;
			rootNode.add(stockOrgNode);
			stockOrgOrdList = new ArrayList<String>();
			stockOrgOrdList.add(code);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}
	}
	
	/** Add catalog publication date to search */
	void addPublishDate(){
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		DefaultMutableTreeNode parent = null;
		// A bound left empty in the dialog keeps the value the field held before, which may be
		// null.
		String valueStr = fromPublishDate + "--" + toPublishDate;
		

		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(publishDateNode);
			parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publishDateNode;
			rootNode.add(publishDateNode);
		}
			// The category holds one range leaf, so the previous range is removed before the new
			// one is added; for example, 1990 and 2000 give the leaf "1990--2000".
			parent.removeAllChildren();
			addLeaf(valueStr, parent);
		}
	
	/** Add registration date to search */
	void addCatalogDate() {
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		DefaultMutableTreeNode parent = null;
		String valueStr = fromCatalogDate + "--" + toCatalogDate;
		
		if(paramTypesList.contains(index)) {
			int value = rootNode.getIndex(catalogDateNode);
			parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			catalogDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catalogDateNode;
			rootNode.add(catalogDateNode);
		}
		// The catalogue date range replaces the previous one in the same way.
		parent.removeAllChildren();
		addLeaf(valueStr, parent);
	}
	
	/** Add age to search */
	void addAgeNode(int index, String paramTypeStr, String valueStr){
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The age class key is found from its displayed name with a reverse lookup.
		String code = ageGroupOrdTab.getKey(valueStr);

		
		if(paramTypesList.contains(index)){
			int value = rootNode.getIndex(ageNode);
			if(ageOrdList.contains(code)){	
				exists = true;
			} else {
				ageOrdList.add(code);
				parent = (DefaultMutableTreeNode)rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			ageNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = ageNode;
			rootNode.add(ageNode);
			ageOrdList = new ArrayList<String>();
			ageOrdList.add(code);
		}
		if(!exists){
			addLeaf(valueStr, parent);
		}			
	}
	
	/** Do actions when add button is clicked*/
	void addButtonAction() {
		// The index and texts are read before anything changes, and the root is created on the
		// first Add so that the add methods have a parent to attach to.
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		String valueStr = (String) valueComboBox.getSelectedItem();
		createRootNode();
		
		if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				27).nameStr)){
			addMediaNode(index, paramTypeStr, valueStr);
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				34).nameStr)){
			addLitCatNode(index, paramTypeStr, valueStr);	
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				33).nameStr)){
			addCatTypeNode(index, paramTypeStr, valueStr);
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				28).nameStr)){
			addLangNode(index, paramTypeStr, valueStr);
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				31).nameStr)){
			addPublTypeNode(index, paramTypeStr, valueStr);	
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				25).nameStr)){
			addLocationNode(index, paramTypeStr, valueStr);	
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				29).nameStr)){
			addAgeNode(index, paramTypeStr, valueStr);	
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				24).nameStr)){
			// The value index maps to the deptICNTab id, as set up in fillValueComboBox.
			int vIndex = valueComboBox.getSelectedIndex();
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
			addOrgId(index, paramTypeStr, valueStr, id);
			
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				36).nameStr)){
			int vIndex = valueComboBox.getSelectedIndex();
			int id = (deptICNTab.getIdAt(vIndex)).intValue();
			addAvailId(index, paramTypeStr, valueStr, id);
			
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				26).nameStr)){
			addStockOrgId(index, paramTypeStr, valueStr);
		} else if(paramTypesComboBox.getSelectedItem().equals(paramTypesOrdTab.get(
				30).nameStr)){ 
			// Date ranges are added later, from the dialog's callback, once the user has entered
			// the range.
			displayDateDlg( true );
		}
	}
	
	/** Add leaf to the the tree */
	private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {
		// The model is rebuilt over rootNode after each insert so that the tree shows the change.
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
		parent.add(child);
		treeModel = new DefaultTreeModel(rootNode);
		settingsTree.setModel(treeModel);
		// Expanding by row covers only the rows present before expansion, so expandTree then
		// expands every path recursively.
		int rows = settingsTree.getRowCount();
		for (int i = 0; i <= rows; i++) {
			settingsTree.expandRow(i);
		}
		expandTree();
	}
	
	/** create root node for search tree */
	private void createRootNode() {
		// The root is created once and kept; the tree is emptied only by removing its children.
		if(rootNode == null) {
			rootNode = new DefaultMutableTreeNode(rootNodeName);
			treeModel = new DefaultTreeModel(rootNode);
			settingsTree.setModel(treeModel);
		}
	}

	/** Do actions when remove button is clicked*/
	public void removeButtonAction() {
		// Three cases: a category node drops its children and itself; a value with siblings
		// removes only itself; the last value of a category takes the category node with it. The
		// root itself is never removed.
		if(settingsTree.getSelectionCount() != 0 ) {
			boolean hasChildren = false;
			DefaultMutableTreeNode selectedNode = 
				(DefaultMutableTreeNode)settingsTree.getLastSelectedPathComponent();
			// Children are removed directly on the node; the later removeNodeFromParent tells the
			// model about the structure change.
			if(selectedNode.getChildCount() != 0 && selectedNode != rootNode) {
				selectedNode.removeAllChildren();
				hasChildren = true;
			} 
			if(selectedNode != rootNode) {
				// The collection is updated before the node leaves the tree, because
				// removeValueFromCollection reads the node's parent and sibling count.
				removeValueFromCollection(selectedNode, hasChildren);
				boolean removeCategory = canRemoveCategory(selectedNode);
				DefaultMutableTreeNode parent;
				// Example: removing the only value under a category gives a sibling count of 1, so
				// the parent category node is removed instead of the leaf.
				if(removeCategory && !hasChildren) {
					parent = (DefaultMutableTreeNode)selectedNode.getParent();
					treeModel.removeNodeFromParent(parent);
				} else {
					treeModel.removeNodeFromParent(selectedNode);
				}
				// With no categories left, there is nothing to remove.
				if(rootNode.getChildCount() == 0)	{//Did we delete the last node?
				    removeButton.setEnabled(false);
				}
			}
		}
	}
	
	 /** Check whether we can delete everything*/
	private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode) {
		boolean removeCategory = false;
		// getSiblingCount counts the node itself, so 1 means the node is its parent's only child.
		if(selectedNode.getSiblingCount() == 1) {
			removeCategory = true;
		} else if(selectedNode.getChildCount() > 0) {
			removeCategory = true;
		}
		return removeCategory;
	}
	
	/** Remove value from collection */
	public void removeValueFromCollection(DefaultMutableTreeNode node, boolean hasChildren) {
		// When hasChildren is true, a category node was selected and its values are gone, so the
		// whole collection is dropped and the parameter leaves paramTypesList. A value with
		// siblings removes only its own entry.
		boolean hasSiblings = true;
		boolean removeFromParam = false;
		if(node.getSiblingCount() == 1) {
			hasSiblings = false;
		} 
		// Nodes are matched by identity with the stored category nodes, so each branch covers both
		// the category and its values.
		if(node == mediaNode || node.getParent() == mediaNode){
			if(!hasChildren && hasSiblings) {
				if(marcStdId == 3){
					String code = mediaTypeICNTab.getCodeByName(node.toString());
					mediaTypeOrdList.remove(code);
				} else {
					int id = mediaTypeICNTab.getIdByName(node.toString()).intValue();
					mediaTypeOrdList.remove("" + id);
				}
			}
			else {
				mediaTypeOrdList = null;	
				removeFromParam = true;
			}
		}	
		else if(node == locNode || node.getParent() == locNode){

			
			if(!hasChildren && hasSiblings) {
				String code = locICNTab.getCodeByName(node.toString());
				locOrdList.remove(code);
			}
			else {
				locOrdList = null;	
				removeFromParam = true;
			}
		} 
		else if(node == orgNode || node.getParent() == orgNode){
			// Removing the category node of the org values drops both the org and prem tables.
			if(node.getParent() == rootNode){
				orgOrdTable= null;	
				premOrdTable = null;
				removeFromParam = true;
			} else {
				// A leaf holds the display name: codeTab.getKey turns it back into a code, and
				// deptICNTab gives the id and its "org" or "prem" tag.
				int id = (deptICNTab.getIdByCode(codeTab.getKey(node.toString()))).intValue();
				String codeFromdept = deptICNTab.getNameById(id);

				if(!hasChildren && hasSiblings) {
					if(codeFromdept.equals("org")){
						orgOrdTable.remove(id);
					} else if(codeFromdept.equals("prem")) {
						premOrdTable.remove(id);
					}
				}
				else {
					if(codeFromdept.equals("org")){
						orgOrdTable = null;
					} else if(codeFromdept.equals("prem")) {
						premOrdTable = null;
					}
						
					removeFromParam = true;
				}
			}
		}
		else if(node == availNode || node.getParent() == availNode){
			if(node.getParent() == rootNode){
				availOrdTable = null;	
				removeFromParam = true;
			} else {
				int id = (deptICNTab.getIdByCode(codeTab.getKey(node.toString()))).intValue();
				String codeFromdept = deptICNTab.getNameById(id);

				if(!hasChildren && hasSiblings) {
					if(codeFromdept.equals("org") || codeFromdept.equals("prem")){
						availOrdTable.remove(id);
					}
				}
				else {
					if(codeFromdept.equals("org") || codeFromdept.equals("prem")){
						availOrdTable = null;	
					}
						
					removeFromParam = true;
				}
			}
		} 
		
		else if(node == stockOrgNode || node.getParent() == stockOrgNode){
			if(!hasChildren && hasSiblings) {
				String code = node.toString();
				stockOrgOrdList.remove(code);
			}
			else {
				stockOrgOrdList = null;	
				removeFromParam = true;
			}
		} 
		else if(node == langNode || node.getParent() == langNode){
			if(!hasChildren && hasSiblings) {
				String code = langICNTab.getCodeByName(node.toString());
				langOrdList.remove(code);
			}
			else {
				langOrdList = null;	
				removeFromParam = true;
			}
		} 
		else if(node == ageNode || node.getParent() == ageNode){
			if(!hasChildren && hasSiblings) {
				String key = ageGroupOrdTab.getKey(node.toString());
				ageOrdList.remove(key);
			}
			else {
				ageOrdList = null;
				removeFromParam = true;
			}
		} 
		else if(node == publTypeNode || node.getParent() == publTypeNode){
			if(!hasChildren && hasSiblings) {
				String code = publTypeICNTab.getCodeByName(node.toString());
				publTypeOrdList.remove(code);
			}
			else {
				publTypeOrdList = null;
				removeFromParam = true;
			}
		} 
		else if(node == catTypeNode || node.getParent() == catTypeNode){
			if(!hasChildren && hasSiblings) {
				// Catalog types, and literature categories below, are found by name and removed by
				// id; only the first match is removed.
				String value = node.toString();
				Iterator<CatalogTypeCon> iter = catalogContainer.getValues();
				boolean found = false;
				while(iter.hasNext() && !found) {
					CatalogTypeCon catalogTypeCon = iter.next(); 
					if(catalogTypeCon.nameStr.equals(value)) {
						found = true;
						int id = catalogTypeCon.catalogTypeIdint;
						catalogContainer.remove(id);
					}
				}
			} else {
				catalogContainer = null;
				removeFromParam = true;
			}
		} 
		else if(node == litCatNode || node.getParent() == litCatNode){
			if(!hasChildren && hasSiblings) {
				String value = node.toString();
				Iterator<CaLitCatCon> iter = litCatContainer.getValues();
				boolean found = false;
				while(iter.hasNext() && !found) {
					CaLitCatCon caLitCatCon = iter.next(); 
					if(caLitCatCon.nameStr.equals(value)) {
						found = true;
						int id = caLitCatCon.caLitCatIdInt;
						litCatContainer.remove(id);
					}
				}
			} else {
				litCatContainer = null;
				removeFromParam = true;
			}
		}
		else if(node == publishDateNode || node.getParent() == publishDateNode){
			// The publication date range is cleared as a whole, whichever of its nodes is removed.
			removeFromParam = true;
			fromPublishDate = null;
			toPublishDate = null;
		}
		if(removeFromParam == true) {
			int index = findParameterIndexTypeByNode(node, hasChildren);
			// The parameter is removed as an Integer object, so List.remove(Object) removes that
			// value rather than the element at that position.
			Integer key = Integer.valueOf(index);
			paramTypesList.remove(key);
		}
	}
	
	/** Find parameter index for a node */
	private int findParameterIndexTypeByNode(DefaultMutableTreeNode node, boolean hasChildren) {
		String name = null;
		
		// For a value leaf, the category name is its parent's text; for a category node, it is the
		// node's own text.
		if(!hasChildren) {
			TreeNode parent = node.getParent();
			name = parent.toString();
		} else {
			name = node.toString();
		}
		int index = 0;
		CaAdvSearchParamCon c;
		boolean found = false;
		// The position in paramTypesOrdTab's iteration order equals the combo index used when the
		// category was added, because the placeholder had already been removed. If no name
		// matches, the number of entries is returned.
		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
		while(it.hasNext() && !found) {
			c = it.next();
			if(c.nameStr.equals(name)) {
				found = true;
				break;
			}
			index++;
		}
		return index;
	}
	
	// expanderar hela trädet
	public void expandTree() {
		expandEntireTree((DefaultMutableTreeNode) treeModel.getRoot());
	}
		
	private void expandEntireTree(TreeNode tNode) {
    	// Expands this node's path, then recurses into every child, so the whole tree ends up
    	// expanded.
    	TreePath tp = new TreePath(((DefaultMutableTreeNode) tNode).getPath());
    	settingsTree.expandPath(tp);
    	for(int i=0; i<tNode.getChildCount(); i++) {
    		expandEntireTree(tNode.getChildAt(i));
    	}
    }
	/** Display Date dialog */
	private void displayDateDlg(boolean yearOrDatebool){
		// The cursor stays busy until a callback closes the dialog; dateCallback or yearCallback
		// receives the result.
		setWaitCursor();
		dateDlg = new DateJDialog( this, yearOrDatebool, false );
		dateDlg.show();

	}
	
	public void dateCallback(String fromDateStr, String toDateStr) {
		// Both bounds null means the dialog was cancelled; it is closed and nothing is added.
		if ( fromDateStr==null && toDateStr==null ) {
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}
		try {
			Integer from = null;
			Integer to = null;

                    // Every dash is removed; indexOf restarts at the same position because the
                    // string has shrunk there. Example: "2021-03-15" becomes "20210315" and is
                    // parsed as 20210315.
                    if (fromDateStr.length() != 0) {
                        for (int tint = fromDateStr.indexOf("-"); tint != -1; 
                            tint = fromDateStr.indexOf("-", tint)) {
                                fromDateStr = fromDateStr.substring(0, tint)
                                    + fromDateStr.substring(tint + 1);
                            } 
                            from = new Integer( fromDateStr );
                            fromCatalogDate = fromDateStr;
                    }

                    if (toDateStr.length() != 0) {
                        for (int tint = toDateStr.indexOf("-"); tint != -1; 
                            tint = toDateStr.indexOf("-", tint)) {
                            toDateStr = toDateStr.substring(0, tint)
                                + toDateStr.substring(tint + 1);
                        }
                        to = new Integer( toDateStr );
                        toCatalogDate = toDateStr;    
                    }

                    // If from is later than to, a message is shown and the method returns with the
                    // dialog still open. The fields already hold the new bounds, but no leaf is
                    // added.
                    if( from != null && to != null && from.intValue() > to.intValue() ) {
                        displayInfoDlg( getString("txt_wrong_year") );
                        return;
                    }

		} catch (Exception e) {
			// A text that is not a number ends the same way.
			displayInfoDlg( getString("txt_wrong_year") );
			return;
		}
		dateDlg.dispose();
		setDefaultCursor();
		toFront();
		addCatalogDate();
	}




	public void yearCallback(String fromDateStr, String toDateStr) {
		if ( fromDateStr==null && toDateStr==null ) {
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}
		try {
			Integer from = null;
			Integer to = null;

                    // Publication years are parsed as given, without removing characters; for
                    // example, from 2005 to 1999 gives the message.
                    if (fromDateStr.length() != 0) {
                        from = new Integer( fromDateStr ); 
                        fromPublishDate = fromDateStr;
                    }

                    if (toDateStr.length() != 0) {
                        to = new Integer( toDateStr );
                        toPublishDate = toDateStr;
                    }

                    if( from != null && to != null && from.intValue() > to.intValue() ) {
                        displayInfoDlg( getString("txt_wrong_year") );
                        return;
                    }

		} catch (Exception e) {
			displayInfoDlg( getString("txt_wrong_year") );
			return;
		}
		dateDlg.dispose();
		setDefaultCursor();
		toFront();
		addPublishDate();
	}
	
	/** Called from chooseFormatJdialog to handle actions.*/
	public void dlgCallback(Object data, int type, Object caller) {
		// Only results from the format dialog are handled.
		if(caller instanceof ChooseFormatJDialog) {
			chooseFormatCallback(data);
		}
	}
	
	/** Handle action when a new format in choosen in the ChooseFormatJDialog
	 * and comment is entered. */
	private void chooseFormatCallback(Object data) {
		StringBuilder strBuf;
		// null data means the dialog was cancelled.
		if(data != null){
			ChooseFormatCon chooseFormatCon = (ChooseFormatCon)data;
			chooseFormatDlg.setWaitCursor();
			chooseFormatDlg.displayMsg(getString("txt_preparing_cat_rec"));
			// The selected rows decide which records are output; with none selected, every row is
			// output.
			int[] selected = listContentTable.getSelectedRows();
			strBuf = new StringBuilder();
			try {
				if(chooseFormatCon != null && 
						chooseFormatCon.caGenericFormIdInt != null ) {
					
					// The comment and a blank line go first; commentToHitlistStr keeps just this
					// part for the first printed page.
					if(chooseFormatCon.commentbool){
						strBuf.append(chooseFormatCon.beforePrintStr);
						strBuf.append('\n');
						strBuf.append(" ");
						strBuf.append('\n');
						commentToHitlist = true;
						commentToHitlistStr = strBuf.toString();
					} else {
						commentToHitlist = false;
					}
					// The header repeats the borrower, list name and search condition from the
					// list tab, each followed by a line break.
					strBuf.append(borrNameTextFieldInListTab.getText());
					strBuf.append('\n');
					strBuf.append(listNameLabelInListTab.getText());
					strBuf.append(" ");
					strBuf.append(listNameTextFieldInListTab.getText());
					strBuf.append('\n');
					strBuf.append(searchConditionLabel.getText());
					strBuf.append(" ");
					strBuf.append(searchConditionTxtFld.getText());
					strBuf.append('\n');
					strBuf.append(" ");
					strBuf.append('\n');
						// Each record is formatted in the chosen format and followed by a blank
						// line.
						if(selected.length > 0){
							for(int i = 0; i < selected.length; i++){
								ListContentInfoTypeCon listContentInfo = 
									listContentTable.getRowAt( selected[i] );

								Integer recIdInt = listContentInfo.getCatalog_id();
								strBuf.append(syFormatMarc.formatMarcStr(
										recIdInt, chooseFormatCon.caGenericFormIdInt, 
										false, null) );
								strBuf.append('\n');
								strBuf.append(" ");
								strBuf.append('\n');
							}
						}
						else {
							// Without a selection, rows are read from listContent by position, up
							// to the table's row count.
							int rows = listContentTable.getRowCount();
							for(int i = 0; i < rows; i++){
								ListContentInfoTypeCon listContentInfo = 
									listContent.getAt( i );

								Integer recIdInt = listContentInfo.getCatalog_id();
								strBuf.append(syFormatMarc.formatMarcStr(
										recIdInt, chooseFormatCon.caGenericFormIdInt, 
										false, null) );
								strBuf.append('\n');
								strBuf.append(" ");
								strBuf.append('\n');
							}

						}
						
						// email
					if(chooseFormatCon.printint == 1){
						// printint 1 mails the text; the sender and reply-to addresses are read
						// once and cached.
						chooseFormatDlg.displayMsg( getString("txt_preparing_email") );
						sendEmailFrame =
							(SendEmailJFrame) createFrame(this,
							"se.obteza.humlan.mainframe.SendEmailJFrame.class");
						if (sendEmailFrame != null) {
							sendEmailFrame.setMessage(strBuf.toString());	
							
							if ( emailAddresses == null ) {
								emailAddresses = geAddrConn.getEmailAddresses(23, 0 );
							}
							sendEmailFrame.setSender(emailAddresses.getSender());
							sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());
							sendEmailFrame.setVisible(true);
							sendEmailFrame.toFront();
						}
						
						closeFormatDlg(false);
					}
					
					// Marcfil
					else if(chooseFormatCon.printint == 2){	
						// printint 2 exports the selected records; printing is the remaining case.
						closeFormatDlg(true);
						sendExportFile(selected);							
					}							

						// print
					else {
						chooseFormatDlg.displayMsg( getString("txt_preparing_print") );
						closeFormatDlg(true);	
						//denna för att printa mer än är visat
						useSuperPrint = true;
						// Counts lines: each pass moves past one line break, and the final pass,
						// which finds none, counts the last line. Example: a text with 5 breaks
						// gives rowz 6, and with 50 rows per page globalPages is ceil(6/50) = 1.
						int index = 0;
						int rowz = 0;
						String str = strBuf.toString();
						while(index != -1){
							index = str.indexOf( "\n" );
							str = str.substring(index + 1);
							rowz++;
						}
						globalPages = (int)Math.ceil((double) rowz / getRowsPerPage());
						
						printRecStr(strBuf.toString(), getSpecialNumPages());
					}
				}
				else {
		    		//kommentar utan valt marcformat
					if(chooseFormatCon.commentbool){
						// Without a chosen format, only the comment and the header are built; the
						// e-mail branch appends the rows through getMultiList, taking all rows
						// when nothing is selected.
						strBuf.append(chooseFormatCon.beforePrintStr);
						strBuf.append('\n');
						strBuf.append(" ");
						strBuf.append('\n');
						commentToHitlist = true;
						commentToHitlistStr = strBuf.toString();
					}else {
						commentToHitlist = false;
					}
					strBuf.append(borrNameTextFieldInListTab.getText());
					strBuf.append('\n');
					strBuf.append(listNameLabelInListTab.getText());
					strBuf.append(" ");
					strBuf.append(listNameTextFieldInListTab.getText());
					strBuf.append('\n');
					strBuf.append(searchConditionLabel.getText());
					strBuf.append(" ");
					strBuf.append(searchConditionTxtFld.getText());
					strBuf.append('\n');
					strBuf.append(" ");
					strBuf.append('\n');
					
			    	// email
					if(chooseFormatCon.printint == 1){
						chooseFormatDlg.displayMsg( getString("txt_preparing_email") );
						sendEmailFrame =
							(SendEmailJFrame) createFrame(this,
							"se.obteza.humlan.mainframe.SendEmailJFrame.class");
						if (sendEmailFrame != null) {
							strBuf.append(getMultiList(listContentTable, selected.length==0));
							sendEmailFrame.setMessage(strBuf.toString());
							sendEmailFrame.setVisible(true);
							sendEmailFrame.toFront();
						}
						
						closeFormatDlg(false);
					}
					// Marcfil
					else if(chooseFormatCon.printint == 2){
						closeFormatDlg(true);
						sendExportFile(selected);
					}
					// print
					else {
						chooseFormatDlg.displayMsg(getString("txt_preparing_print"));
						// Pages are computed from the row count only when nothing is selected;
						// otherwise globalPages is left as it was for printSpecial.
						if(listContentTable.getSelectedRows().length <= 0) { 
							globalPages = (int)Math.ceil((double) listContentTable.getRowCount() / getRowsPerPage());
						}
						closeFormatDlg(true);
						printSpecial();
					}
				}
			} catch (SQLException e) {
				// Before handleError, the dialog gets the SQL error code, or 0 for a frame
				// creation failure.
				chooseFormatDlg.setDefaultCursor();
				chooseFormatDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				chooseFormatDlg.handleError();
			} catch (BTJCreateFrameException bE) {
				chooseFormatDlg.setDefaultCursor();
				chooseFormatDlg.setErrorCode(0);// no vendor specific error code
				displayExceptionDlg(bE);
				chooseFormatDlg.handleError();
			}
		}
		else {
			closeFormatDlg(true);	
		}
	}
	
	private void closeFormatDlg(boolean tofrontbool){
		// The dialog is closed and released, so showChooseFormatDlg builds a new one next time.
		// tofrontbool decides whether this frame is brought to the front; the e-mail branches pass
		// false, leaving the mail frame in front.
		chooseFormatDlg.setVisible(false);
		chooseFormatDlg.setDefaultCursor();
		setDefaultCursor();
		if (chooseFormatDlg != null	) {
			chooseFormatDlg.close();
			chooseFormatDlg = null;
		}
		if ( tofrontbool ) toFront();
	}
	
	@Override
	public void initTexts() {
		// Loads every user-visible text. The header arrays are sized by the column constants and
		// filled by index, so their order follows those constants.
		rootNodeName = getString("root_node");
		hitListHeaders = new String[NO_OF_COL];
		hitListHeaders[COL_COUNTER] = getString("head_number");
		hitListHeaders[COL_LOCATION] = getString("head_shelf");
		hitListHeaders[COL_AUTHOR] = getString("head_author");
		hitListHeaders[COL_TITLE] = getString("head_title");
		hitListHeaders[COL_EDITION] = getString("head_edition");
		hitListHeaders[COL_PUBLISH_DATE] = getString("head_year");
		hitListHeaders[COL_ILL] = getString("head_ill2");
		hitListHeaders[COL_NO_OF_LOANS] = getString("head_no_copies");

		busyPnl.setText( getString("txt_working"));
		
		listContentHeaders = new String[LIST_NO_OF_COL];
		listContentHeaders[LIST_COL_COUNTER] = getString("head_number");
		listContentHeaders[LIST_COL_TITLE] = getString("head_title");
		listContentHeaders[LIST_COL_NO_OF_LOANS] = getString("head_no_copies");

		createProfileListButton.setText(getString("btn_create_profile_list"));
		okButton.setText( getString("btn_ok" ));
		cancelButton.setText( getString("btn_cancel" ));
		saveButton.setText( getString("btn_save_list" ));
		createListButton.setText( getString("btn_create_lit_list" ));
		resultListButton.setText( getString("btn_hitlist" ));
		searchButton.setText( getString("btn_search2"));
		searchBorrowButton.setText( "...");
		searchBorrowButtonInListTab.setText( "...");
		printBtnInListTab.setText(getString("btn_print_open"));
		borrowerCardLabel.setText( getString("lbl_borr_card_no" ));
		borrowerCardLabel2.setText( getString("lbl_borr_card_no" ));
		limitationLabel.setText( getString("lbl_choose_limit" ));
		valueLbl.setText( getString("lbl_limit_to" ));
		nameLabel.setText( getString("lbl_circ_list_name" ));
		questionLabel.setText( getString("lbl_search_query" ));
		listLabel.setText( getString("lbl_circ_list_name" ));
		listNameLabelInListTab.setText( getString("lbl_circ_list_name" ));
		searchConditionLabel.setText( getString("lbl_search_filter" ));
		pushAddButtonStr = getString("txt_push_add_btn");	
		mWorkingStr = getString("txt_working");
	}

	/** Prepared for a search and check if the criterias are OK*/
	private boolean prepareSearch() {
		
		// Copies the current name, query and group into litListCon with list type 4, then turns
		// the chosen department, category and type tables into the lists that search passes on.
		litListCon.setListName( nameTextField.getText());
		litListCon.setCclQuery( searchTextField.getText());
		litListCon.setListGroupId(listGroupId);
		litListCon.setListTypeId( 4 );
		
		convertOrgOrdTableToArrayList();
		convertPremOrdTableToArrayList();
		convertLitCatOrdTableToArrayList();
		convertCatOrdTableToArrayList();
		convertAvailOrdTableToArrayList();
		return true;
	}
	
	/** Convert data into lit cat ordered arraylist*/
	private void convertLitCatOrdTableToArrayList() {
		// Unlike the other category lists, these start as empty lists rather than null when their
		// category is absent.
		litCatOrdList = new ArrayList<Integer>();
		if(litCatContainer != null) {	
			CaLitCatCon caLitCatCon;
			Iterator<CaLitCatCon> iter = litCatContainer.getValues();
			while(iter.hasNext()) {
				caLitCatCon = iter.next();
				litCatOrdList.add(caLitCatCon.caLitCatIdInt);
			}
		}
	}
	
	/** Convert data into catalog type ordered arraylist */
	private void convertCatOrdTableToArrayList() {
		catTypeOrdList = new ArrayList<Integer>();
		if(catalogContainer != null) {
			CatalogTypeCon catalogTypeCon;
			Iterator<CatalogTypeCon> it = catalogContainer.getValues();
			while(it.hasNext()) {
				catalogTypeCon = it.next();
				catTypeOrdList.add(catalogTypeCon.catalogTypeIdint);
			}
		}
	}
	
	/** Convert data into prem ordered arraylist */
	private void convertPremOrdTableToArrayList() {
		premOrdList = new ArrayList<CaDeptCon>();
		if(premOrdTable != null){
			CaDeptCon caDeptCon;
			Iterator<CaDeptCon> iter = premOrdTable.getValues();
			while( iter.hasNext() ) {
				caDeptCon = iter.next();
				premOrdList.add(caDeptCon);
			}
		}
	}
	
	/** Convert data into org Id ordered arraylist */
	private void convertOrgOrdTableToArrayList() {
		orgOrdList = new ArrayList<CaDeptCon>();
		if(orgOrdTable != null) {
			CaDeptCon caDeptCon;
			Iterator<CaDeptCon> iter = orgOrdTable.getValues();
			while(iter.hasNext()) {
				caDeptCon = iter.next();
				orgOrdList.add(caDeptCon);
			}
		}
	}
                
	/** Convert data into avail ordered arraylist */
	private void convertAvailOrdTableToArrayList() {
		availOrdList = new ArrayList<CaDeptCon>();
		if(availOrdTable != null){
			CaDeptCon caDeptCon;
			Iterator<CaDeptCon> iter = availOrdTable.getValues();
			while( iter.hasNext() ) {
				caDeptCon = iter.next();
				availOrdList.add(caDeptCon);
			}
		}
	}

	/** Search with the current query and limits */
	private void search( ) {
		
		// Runs on the SwingWorker thread, so every Swing update below is handed to the event
		// thread with invokeLater.
		String query = litListCon.getCclQuery();
		String textFieldQuery = searchTextField.getText();

		// History keys are resolved only when the query field holds exactly one of them, such as
		// "§2". Each entry's stored query then replaces the current one for as long as the query
		// still starts with "§".
		if ( searchQueryOrdTab.containsKey( textFieldQuery )) {
			SearchQueryCon searchQueryCon;

			// Resolve references to earlier queries in the history
			while( query.substring( 0, 1 ).equals( "\u00a7" ) ) {
				searchQueryCon = searchQueryOrdTab.get( query );
				query = searchQueryCon.getQuery();
			}
		}
		try {
			// Every limitation list is passed, null for categories not in the tree, together with
			// the list parameters from litListCon and the borrower.
			searchRecordCon = caList.search(catTypeOrdList, litCatOrdList, orgOrdList,
					premOrdList, locOrdList, mediaTypeOrdList, langOrdList,
					ageOrdList, publTypeOrdList, fromPublishDate, toPublishDate,
					fromCatalogDate, toCatalogDate, query, litListCon.getListGroupId(), 
					litListCon.getListTypeId(), litListCon.getFromDate(), 
					litListCon.getToDate(), litListCon.getMaxNoOfHits(), borrId, null,
					availOrdList);
			// The history entry is added on the event thread once the result is in
			// searchRecordCon.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					saveQuery();
				}
			});
		} catch (final SQLException e) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					displayExceptionDlg(e);
				}
			});
		}
		// The tabs are reset to their pre-search state. These runnables are queued before done()
		// runs, and done() then re-enables the hit list when there are hits.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listTabbedPane.setEnabledAt(LIST_TAB, true);
				listTabbedPane.setEnabledAt(SEARCH_TAB, true);
				listTabbedPane.setEnabledAt(RESULT_LIST_TAB, false);
				listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
			}
		});
	}

	/** Store the query in the search history */
	private void saveQuery() {

		// The stored query is the text as typed. The history line shows the executed CCL from
		// searchRecordCon in translated form, together with the hit count.
		SearchQueryCon searchQuery = new SearchQueryCon();
		searchQuery.setQuery( litListCon.getCclQuery());
		searchQuery.setNoHits( searchRecordCon.getNoHits());

		String query = searchRecordCon.getCclQuery();
		String showQuery = caLexeme.getTranslatedQuery( query, lexemeTab );
		// The key is the number after the current size: with two entries, the new one is "§3".
		int size = searchQueryOrdTab.size();
		size++;
		int index = size;
        String key = "\u00a7" + index;

        searchQueryOrdTab.put( key, searchQuery );

        String oldText = jTextArea1.getText();
        jTextArea1.setFont(boldFontS);
		jTextArea1.setForeground(Color.BLACK);
        // The first entry sets the text; later ones are appended on a new line.
        if( oldText.equals( "" ))
        	jTextArea1.setText( key  + " " + showQuery + " " + searchRecordCon.getNoHits());
        	else
        		jTextArea1.setText( oldText + "\n" + key + " " + showQuery + " " + searchRecordCon.getNoHits());
	}

	/** Retrive information for search list*/
	private void retrieveSearchHits() {
		try {
			// 4 is the same list type that prepareSearch gives litListCon.
			catalogRecords = caList.getSearchHits(searchRecordCon, 4);
			if (catalogRecords.size()>= 0) {
				hitListTableModel.setData(catalogRecords);
				listTabbedPane.setEnabledAt(RESULT_LIST_TAB, true);
				// Selecting the first row fires the table listener, which enables the remove
				// button and the record tab.
				hitListTable.getSelectionModel().setSelectionInterval( 0, 0 );
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/** Search information */
	void searchBtnAction() {
		// prepareSearch runs on the event thread because it reads the text fields; only search
		// runs in the background.
		setWaitCursor();
		busyPnl.start();
		final boolean isOk = prepareSearch( );
		
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				// search runs off the event thread and passes its Swing updates to the event
				// thread. done() runs on the event thread once it finishes.
				if( isOk )
					search();
				
				return null;
			}

               @Override
               protected void done() {
                  setDefaultCursor();
                  busyPnl.stop();
                  
                  // done runs on the event thread after search. When there are hits, the hit-list
                  // button becomes the default button and the hits are fetched.
                  if(searchRecordCon.getNoHits() > 0) {
  					resultListButton.setEnabled( true );
  					listTabbedPane.setEnabledAt(RESULT_LIST_TAB, true);
  					removeDefaultBtn();
  					setDefaultBtn(resultListButton);
  					resultListButton.requestFocusInWindow();
  				
                    retrieveSearchHits();
                	}
         }
	};
	
	sw.execute();
	}

	public void killChild(Object child) {
		super.killChild(child);
		// Forgets the borrower search frame when it closes, then restores the cursor and brings
		// this frame back to the front.
		if (child == searchBorrFrame) {
			searchBorrFrame = null;
			setDefaultCursor();
			toFront();
			return;
		}
	}
	void searchBorrowButtonAction( int tab ) {		
		// Remembers which tab asked, so setBorr refreshes that tab.
		callingTab = tab;
		setWaitCursor();
		try {
			searchBorrFrame =
				(SearchBorrowerFrame) createFrame(this,
						"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
				searchBorrFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			setDefaultCursor();
			displayExceptionDlg(bE);
		}
	}

	/** save changes in database */
	void save( ) {
		try {
			// Commits all pending work on dbConn. On failure the exception is shown, and
			// dataChanged and the save button are left as they were.
			dbConn.commit();
			dataChanged = false;
			saveButton.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	void removeRecordBtnAction( ) {		
		int row;
		int[] rows;
		rows = hitListTable.getSelectedRows();
		
		// Rows are handled from the last selected to the first, so deleting a row does not shift
		// the rows still to come; for selected rows 1 and 3, row 3 goes first.
		for( int i = rows.length - 1; i >= 0; i-- ) {
			row = rows[ i ];
			
			CatalogRecordCon catalogRecord;
			catalogRecord = hitListTable.getRowAt( row );
			int id = catalogRecord.getCatalogId();
			// With a borrower, each removed hit is registered as unwanted for that borrower; a
			// failure there is ignored and the row is removed anyway.
			if(borrId != null) {
				try {
					doInsertForUnwantedTitle(borrId, id);
				} catch (SQLException e) {}
			}
			// remove cat id from searchRecordCon
			removeCatalogIdFromArray(id);
			// The hit is also taken out of searchRecordCon, so a list created afterwards leaves it
			// out.
			hitListTable.deleteRow( row );
		}
	}

	/** Remove catalog id from searchRecordCon */
	private void removeCatalogIdFromArray(int id) {
		// Removes the first entry with the id. The loop stops right after the removal, so the
		// iterator is not advanced over the changed list.
		Iterator<SearchInfoCon> iter = searchRecordCon.getCreateInfoCon().iterator();
	    int index = 0;
		boolean found = false;
		while(iter.hasNext() && !found) {
			SearchInfoCon searchInfoCon = iter.next();
			int catalogId = searchInfoCon.getId();
			if(catalogId == id) {
				searchRecordCon.getCreateInfoCon().remove(index);
				found = true;
			}
			index++;
		}
	}

	void removeRecordBtnInListTabAction(){
		int row;
		int[] rows;
		
			rows = listContentTable.getSelectedRows();
		
			// Same back-to-front removal as in the hit list.
			for( int i = rows.length - 1; i >= 0; i-- ) {
			row = rows[ i ];
			
			ListContentInfoTypeCon listContent;
			
			listContent = listContentTable.getRowAt( row );
			int id = listContent.getCatalog_id();
			
			if(borrId != null) {
				try {
					doInsertForUnwantedTitle(borrId, id);
				} catch (SQLException e) {}
			}
			listContentTable.deleteRow(row );
		}
		// Enables save after rows were removed, so the work done on dbConn can be committed.
		saveButton.setEnabled(true);	
	}

	/** Create a list in database */
	void createListBtnAction( ) {
		try {
			// The list is built from the last search: its executed CCL, the remaining hits, and
			// the org, prem and location lists from prepareSearch. On failure, literatureListId
			// keeps its earlier value.
			literatureListId =
				caList.createList(
					litListCon.getListTypeId(),
					litListCon.getListName(),
					litListCon.getListGroupId(),
                    searchRecordCon.getCclQuery(),
					litListCon.getFromDate(),
					litListCon.getToDate(),
					orgOrdList,	
					premOrdList,
					locOrdList,
					litListCon.getMaxNoOfHits(),	
					searchRecordCon.getCreateInfoCon(), borrId, null );
				} catch (SQLException e) {
					displayExceptionDlg(e);
				} catch (IOException e) {
					displayExceptionDlg(e);
				}
	}

	void deleteListBtnAction() {
		// Nothing happens without a selected list. After a deletion, dataChanged is set so that it
		// is committed by save or settled in canClose.
		int index = listsList.getSelectedIndex();
		if( index >= 0 ) {
			LitListNameTypeCon litListNameTypeCon = litListNameType.getAt( index );
			int literatureListId = litListNameTypeCon.getLiteratureListId();
			try {
				caList.deleteList( literatureListId );
				dataChanged = true;
				saveButton.setEnabled( true );
				updateListsList();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	private void printBtnInListTabAction(){
		// Type 1 is passed on to the format dialog.
		showChooseFormatDlg( 1 );
	}
	
	// Returns number of pages when printing hits in search or in lists.
	protected int getSpecialNumPages(){
		// Set by chooseFormatCallback before printing.
		return globalPages;
	}
	// Export the selected records
	private void sendExportFile(int[] selected){		
		// Builds a comma-separated id list with a trailing comma, such as "101,205,"; nothing is
		// exported when no row is selected.
		StringBuilder fileStrBuf = new StringBuilder();	
		for(int i = 0; i < selected.length; i++){
			ListContentInfoTypeCon  listContentInfo = 
				listContentTable.getRowAt( selected[i] );
			Integer recIdInt = listContentInfo.getCatalog_id();
			fileStrBuf.append(recIdInt);
			fileStrBuf.append(",");
		}
		if( fileStrBuf.length() > 0 ){
			BibExport be =  new BibExport(dbConn);
			try {
				be.insertBibExport(fileStrBuf.toString());
		    } catch( SQLException sE ) {
		    	displayExceptionDlg(sE);
		    }
		}
	}

	private void showChooseFormatDlg( int type ) {
		setWaitCursor();
		// The dialog is reused while open; closeFormatDlg releases it.
		if(chooseFormatDlg == null){
			chooseFormatDlg = new ChooseFormatJDialog( this, false);
		}
		ChooseFormatCon chooseFormatCon = new ChooseFormatCon();
		chooseFormatCon.formatOrdTab = formatOrdTab;
		int[] selected = listContentTable.getSelectedRows();
		
		// The dialog is told how many records will be output: the selected rows, or all rows when
		// none is selected.
		if(selected.length > 0) {
			chooseFormatCon.noOfRows = selected.length; 
		}
	    else {
	    	chooseFormatCon.noOfRows = listContentTable.getRowCount();
	    }
		
		chooseFormatDlg.setDlgInfo( chooseFormatCon, type );
		chooseFormatDlg.show();
	}

	private void updateListsList() {
		// Clears the details, then reloads and shows the borrower's lists.
		clearComponents();
		selectCurrentListGroup();
	}

	private void clearComponents(  ) {
		listNameTextFieldInListTab.setText("");
		borrNameTextFieldInListTab.setText("");
		searchConditionTxtFld.setText("");
     
        clearListFrameTableModel();
	}
	
    private void clearListFrameTableModel(){
        if( listContentTable != null) {
            listContentTable.clear();
        }
     
        // The two buttons are disabled in a task queued on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
        		removeRecordBtnInListTab.setEnabled( false );
        		printBtnInListTab.setEnabled( false );
            }
        });
       
    }
	
	public boolean canClose( ) {
	// The question is asked only when dataChanged is set.
	return canClose(
		dataChanged );
	}

	public boolean canClose( boolean changesExist ) {
		// Yes commits, No rolls back and clears dataChanged, and any other answer cancels; a
		// failed commit or rollback also keeps the frame open.
		if ( changesExist ) {
			switch ( displayWarningDlg( getString( "txt_unsaved_items" ))) {
				case JOptionPane.YES_OPTION:
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
				case JOptionPane.NO_OPTION:
					try {
						dbConn.rollback();
						dataChanged= false;
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
				break;
				default: {
					return false;
				}
			}
		}
    	return true;
    }	

	private void decodeDept( ) {
		
		// deptICNTab holds org values and the prem values under each org. Its name column holds
		// "org" or "prem" as a type tag. codeTab maps org and prem codes to display names.
		deptICNTab = new IdCodeNameTable<Integer, String, String>(1);
		// Example: an org with id 10 and code "A" gives deptICNTab the row (10, "A", "org") and
		// codeTab the pair ("A", its name); each prem under that org gets a row tagged "prem".
		codeTab = new OrderedTable<String, String>();
		int orgSize = orgValuesICNTab.size(); 
		for(int j = 0; j < orgSize; j++){
			deptICNTab.put(orgValuesICNTab.getIdAt(j), orgValuesICNTab.getCodeAt(j), "org");
			codeTab.put( orgValuesICNTab.getCodeAt(j), orgValuesICNTab.getNameAt(j));
			PremParent premP = new PremParent( orgValuesICNTab.getIdAt(j) );
			while (premP.hasMoreElements()) {
				try {
					GeOrgPremCon geOrgPremCon = premP.nextElement();          
					// Prem rows are keyed by geOrgPremCon.orgIdInt.
					deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr, "prem");
					codeTab.put( geOrgPremCon.codeStr, geOrgPremCon.nameStr);
				} catch (NoSuchElementException e) {
					// A missing element is logged, and the loop goes on while hasMoreElements
					// reports more.
					logger.debug(e, e);
				}
			}

		}

	}

	public void setBorr(Integer id, String name, boolean hasAccount) {
		// The borrower search frame is closed first; then the borrower is taken over and the
		// calling tab is refreshed.
		searchBorrFrame.canClose();
		searchBorrFrame.close();
		searchBorrFrame = null;
		setDefaultCursor();
		toFront();
		
		borrId = id;
		enableShowBorrowerButtons();
		borrName= name;
		borrNameTextFieldInListTab1.setText( borrName + " / " + borrId);
		borrNameTextField.setText( borrName + " / " + borrId);
		setSignal(borrId);
		// Only the tab that opened the search is updated; the list tab also reloads the lists and
		// opens the first one.
		if(callingTab == SEARCH_TAB){
			borrowerCardTextField.setText("");
			requestFocusInWindow( nameTextField );
		}
		if(callingTab == LIST_TAB){
			borrowerCardTextField2.setText("");
			fillListTab();
			requestFocusInWindow( listsList );
			listsList.setSelectedIndex( 0 );
		}
		// The account is checked last, so the borrower is set even when the account is invalid.
		// Error 51112 gives an info dialog; other SQL errors are dropped.
		try {
			borrower.isValidAccount(id);
		} catch (SQLException sE) {
			if(sE.getErrorCode() == 51112){
				SwingUtilities.invokeLater(new Runnable() {
		            public void run() {
						displayInfoDlg(
								getString("txt_account_invalid"));}
		        });
			}
		}

				
	}
	
	/** Enable or disable 'search' button */
	private void checkIsRequired() {
		// Search needs a borrower, a query and a list name.
		if (borrId != null && queryIsEntered 
				&& nameIsEntered ) {
			isRequired = true;
		}
		else {
			isRequired = false;
		}
		setSearchButtonState();
	}

	private boolean checkNoChoiceMade(JComboBox<String>  comboBox) {
		// True while the placeholder item is selected.
		return comboBox.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE);
	}

	/** 
	 * Register a title as unwanted by the borrower
	 * @param borrId
	 * @param catalogId
	 * @throws SQLException
	 */
	public void doInsertForUnwantedTitle(int borrId, 
										int catalogId) throws SQLException{
		
		// The two inputs are set in the order borrower id, catalogue id, and the call is run
		// through dbConn.
		SPObj spObj = new SPObj("pkg_ci_borr_event.do_insert_for_unwanted_title");
        spObj.setIn(borrId);
        spObj.setIn(catalogId);
		dbConn.exesp(spObj);
	}
	
	private void fillProfileList(){
		// The table is emptied before the background search starts.
		listContentTable.clear();
		
		SwingWorker<Object, Object> sw = new SwingWorker<Object, Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				
				setWaitCursor();
		        busyPnl.start();

		        // The open list's first row supplies the stored query and list parameters for the
		        // re-run.
		        LiteratureListTypeCon literatureListTypeCon = literatureListTypeOrdTab.getAt( 0 );
		    	
				ArrayList dummy = new ArrayList();

				try {
					// Every limitation list is passed empty and the date bounds as null, so only
					// the stored query, the list's own group, type, dates and hit limit, and the
					// borrower shape the search.
					searchRecordCon = caList.search(dummy, dummy, dummy,
							dummy, dummy, dummy, dummy,
							dummy, dummy, null, null,
							null, null, literatureListTypeCon.getCclQuery(), literatureListTypeCon.getListGroupId(), 
							literatureListTypeCon.getListTypeId(), literatureListTypeCon.getFromDate(), 
							literatureListTypeCon.getToDate(), literatureListTypeCon.getMaxNoOfHits(),
							borrId,null, dummy);
				
	       		} catch (SQLException exception) {
	    			displayExceptionDlg(exception);
	    		}
                 
				return null;
			}

		       @Override
		       protected void done() {
		          setDefaultCursor();
		          busyPnl.stop();
		          
		          try {
		        		// done runs on the event thread: the hits are fetched with list type 4 and
		        		// turned into list rows.
		        		catalogRecords = caList.getSearchHits(
		        								searchRecordCon, 4);
		        	} catch (SQLException e) {
		        		displayExceptionDlg(e);
		        	}
		          // Each hit becomes a row whose title text is location, author and title
		          // separated by spaces, with its catalogue id and number available. Keys run 1,
		          // 2, 3 and so on in listContent, replacing any entries with those keys.
		          Iterator<CatalogRecordCon> iter = catalogRecords.getValues();
					int i = 1;
					while(iter.hasNext()) {
						CatalogRecordCon catalogRecordCon = iter.next();
						ListContentInfoTypeCon listContentInfoTypeCon = new ListContentInfoTypeCon();
						StringBuilder sb2 = new StringBuilder();
						sb2.append(catalogRecordCon.getLocation());
						sb2.append(" ");
						sb2.append(catalogRecordCon.getAuthor());
						sb2.append(" ");
						sb2.append(catalogRecordCon.getTitle());
						listContentInfoTypeCon.setTitleInfo(sb2.toString());
						listContentInfoTypeCon.setCatalog_id(catalogRecordCon.getCatalogId());
						listContentInfoTypeCon.setNoOfEx(catalogRecordCon.getNoOfAvailable());
						listContentInfoTypeCon.setIndex(i);
						listContent.put(i, listContentInfoTypeCon);
						i++;
					}
					// Once the rows are shown, the first row is selected and printing is enabled.
					listContentTableModel.setData(listContent);
					listContentTable.changeSelection(0, 0, false, false);
					requestFocusInWindow(listContentTable);
					printBtnInListTab.setEnabled( true );
		         }
		   };
		   
		   sw.execute();
	}
	
	/**
	 * Set when a base-class print job has reached its end. The next call with a page index above 0
	 * then reports no page, and a call for page 0 resets the flag.
	 */
	private boolean allPrinted = false;

	@Override
	public void btjFrame_KeyPress(KeyEvent event) {
	  	super.btjFrame_KeyPress(event);
	  	
	  	//Ctrl click won't work
	  	if(!event.isControlDown()) {
	  		// Alt+L opens the borrower of the current tab, but only when that tab's show-borrower
	  		// button is enabled; with Ctrl held, nothing happens here.
	  		if(event.isAltDown() && event.getKeyCode() == KeyEvent.VK_L ) {
	  			int selIndex = listTabbedPane.getSelectedIndex();
	  			if (selIndex == SEARCH_TAB && showBorrowerButton1.isEnabled() ) {
	  				showBorrower(borrId);
	  			}
	  			else if (selIndex == LIST_TAB && showBorrowerButton2.isEnabled() ) {
	  				showBorrower(borrId);
	  			}
	  		}
	  	}
	}
	
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
	throws PrinterException {
		if (allPrinted) {
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE;
			} else {
				allPrinted = false;
			}
		}
		// The vertical position restarts with each call.
		initYPosition();
		
		if (useSuperPrint) {
            int ans = super.print(graphics, pageFormat, pageIndex);
    		// && binds tighter than ||, so the job ends when the base class has no more pages, or
    		// on the last page (pageIndex + 1 == globalPages) while test is set; with globalPages
    		// 3, that is page index 2.
    		if (ans == Printable.NO_SUCH_PAGE || (pageIndex + 1 == globalPages) && test) {
    			useSuperPrint = false; //till nästa gång
				allPrinted = true;
			}			
			return ans;
		}
		// test alternates between calls: a call with test set only clears it and reports the page
		// without drawing, and the next call sets it and draws.
		if (test) {
			test = false;
			return Printable.PAGE_EXISTS;
		}
		test = true;
		// Indent placed before the list name and search condition values.
		String start = "                                ";
		try {
			graphics.setFont(Print.DEFAULT_FONT);
			graphics.setFont(Print.PE_ORDER_PRINT_FONT);
			fontMetrics = graphics.getFontMetrics();
			printHeader(graphics, pageFormat, pageIndex, getTitle());
			// The list, search and hit-list tabs all print the list tab's header and its content
			// table; the record tab prints the formatted record.
			int panelSelected = listTabbedPane.getSelectedIndex();
			switch (panelSelected) {
			
			case LIST_TAB:
			case SEARCH_TAB:
			case RESULT_LIST_TAB:
				// The header goes on the first page only, with the optional comment above it.
				if(pageIndex == 0){
					if(commentToHitlist){
						printParagraph(graphics, pageFormat, pageIndex,
								commentToHitlistStr, Print.PE_ORDER_PRINT_FONT, -2, true);
					}
					printParagraph(graphics, pageFormat, pageIndex,
							borrNameTextFieldInListTab.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
					printParagraph(graphics, pageFormat, pageIndex,
							listNameLabelInListTab.getText(), Print.PE_ORDER_PRINT_FONT, -2, false);
					printParagraph(graphics, pageFormat, pageIndex,
							start + listNameTextFieldInListTab.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
					printParagraph(graphics, pageFormat, pageIndex,
							searchConditionLabel.getText(), Print.PE_ORDER_PRINT_FONT, -2, false );
					printParagraph(graphics, pageFormat, pageIndex,
							start + searchConditionTxtFld.getText(), Print.PE_ORDER_PRINT_FONT, -2, true);
					newLine();
				}

				printTable( graphics, pageFormat, listContentTable );
				break;
				
			case CATALOG_RECORD_TAB:
				printParagraph(graphics, pageFormat, pageIndex, listTabbedPane
						.getTitleAt(CATALOG_RECORD_TAB),
						Print.PE_ORDER_PRINT_FONT_BOLD, -2, true);
				newLine();
				printJEditorPane(graphics, pageFormat, pageIndex, catRecordJEditPane);
				break;
			}
			return Printable.PAGE_EXISTS;
		} catch (EndOfPageException e) {
			// EndOfPageException means the page is full and more follows, so the page is reported
			// as existing.
			return Printable.PAGE_EXISTS;
		} catch (BTJPrintException e) {
			logger.warn("printerproblem: " + e, e);
		} catch (Exception e2) {
			logger.warn("printerproblem2: " + e2, e2);
		}
		// Other print errors are logged and end the job.
		return Printable.NO_SUCH_PAGE;
	}
	
	/** Number of pages when printing information in tabbat panel.
	 *  
	 */
	protected int getNrOfPages() {
		// Counts the selected rows, or all rows when none is selected, plus 3 header lines; for
		// example, 97 rows at 50 rows per page give ceil(100/50) = 2 pages.
		int nrOfPages = 0;
		int noOfRows = 0;
		// No selection - print everything in list
		if (listContentTable.getSelectedRows().length == 0) {
			noOfRows = listContentTable.getNumberOfRows();
		} else {
			//Selection - print selected records
			noOfRows = listContentTable.getSelectedRows().length;
		}
		nrOfPages = (int) Math.ceil((double)(noOfRows + 3) / getRowsPerPage());
		return nrOfPages;
	}
	
	private void setSignal(Integer borrId) {
		// With no borrower, both alert icons are cleared.
		if (borrId == null) {
			signalImgViewer.setIcon(new ImageIcon());
			signalImgViewer2.setIcon(new ImageIcon());
		}	
		else {
			int[] alertIdint;
			try {
				// If the alerts cannot be read, the exception is shown and the icons are left as
				// they were.
				alertIdint = ciAlert.getBorrAlerts(borrId);
			}
			catch (SQLException e) {
				displayExceptionDlg(e);
				return;
			}
			try {
			// Alert type 1 shows the warning icon and type 2 the stop icon in both tabs; any other
			// value clears them. Errors while loading the icons are only logged.
			switch (alertIdint[CiAlert.ALERT_TYPE]) {
			case 1:
				signalImgViewer.setIcon(Tools.getImageIcon(
				"/images/warning_transp.png"));
				signalImgViewer2.setIcon(Tools.getImageIcon(
				"/images/warning_transp.png"));
				break;
			case 2:
				signalImgViewer.setIcon(Tools.getImageIcon(
				"/images/stop_transp.png"));
				signalImgViewer2.setIcon(Tools.getImageIcon(
				"/images/stop_transp.png"));
				break;
			default:
				signalImgViewer.setIcon(new ImageIcon());
				signalImgViewer2.setIcon(new ImageIcon());
			}
			} catch (Exception e2) {
				logger.debug(e2.getMessage());
			}
		}
    }
	
	private BookitJTable<Integer, CatalogRecordCon> createHitListTable(
			BookitJTableModel<Integer, CatalogRecordCon> model) {
		BookitJTable<Integer, CatalogRecordCon> table = new BookitJTable<Integer, CatalogRecordCon>(model);
		// The table reports Enter and selection changes as property change events; other property
		// names are ignored.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter with exactly one row selected opens the record tab; when the tab actually
				// changes, tabListener also calls showCatalogueInfo.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (hitListTable.getSelectedRows().length == 1) {
						listTabbedPane.setSelectedIndex(CATALOG_RECORD_TAB);
						showCatalogueInfo();
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Remove needs at least one selected row and the record tab exactly one; a
					// single selection also makes this table the source for the record tab.
					int[] selectedRows = hitListTable.getSelectedRows();
					removeRecordButton.setEnabled(selectedRows.length > 0);
					
					if(selectedRows.length == 1){
						listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
						lastFocusableTable = RESULT_LIST_TAB;
					}
					else {
						listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
					}
				} else  if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) { 
				}
			}
		});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// Eight widths in column order, matching the column constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{25, 35,  175, 175, 50,50, 25, 25}));
		
		// The ILL column is drawn as a tick from the boolean returned by isIll.
		table.getColumnModel().getColumn(COL_ILL).setCellRenderer( new BooleanTickTableCellRenderer());
		return table;
	}
	
	private OrderedTableModel<Integer, CatalogRecordCon>  createHitListTableModel() {
		// The model starts with an empty table and the headers filled in by initTexts.
		return new OrderedTableModel<Integer, CatalogRecordCon>(new OrderedTable<Integer, CatalogRecordCon>(),
				hitListHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				// Rows are looked up by index; a missing row or an unknown column gives null.
				CatalogRecordCon catRecCon = getAt(rowIndex);
				if (catRecCon != null) {
					switch (columnIndex) {
						case(COL_COUNTER):
							return catRecCon.getCounter();
						case(COL_LOCATION):
							return catRecCon.getLocation();
						case (COL_AUTHOR):
							return catRecCon.getAuthor();
						case (COL_TITLE):
							return catRecCon.getTitle();
						case (COL_EDITION):
							return catRecCon.getEdition();
						case (COL_PUBLISH_DATE):
							return catRecCon.getPublishDate();
						case (COL_ILL):
							return catRecCon.isIll();
						case (COL_NO_OF_LOANS):
							return catRecCon.getNoOfAvailable();
					}
				}
               return null;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// No tooltip for the tick column.
				if (colIndex == COL_ILL) {
					return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	
	private BookitJTable<Integer, ListContentInfoTypeCon> createListContentTable(
			BookitJTableModel<Integer, ListContentInfoTypeCon> model) {
		BookitJTable<Integer, ListContentInfoTypeCon> table = new BookitJTable<Integer, ListContentInfoTypeCon>(model);
		// Same events as in the hit list, for the list content table.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (listContentTable.getSelectedRows().length == 1) {
						listTabbedPane.setSelectedIndex(CATALOG_RECORD_TAB);	
						showCatalogueInfo();
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					int[] selectedRows = listContentTable.getSelectedRows();
					removeRecordBtnInListTab.setEnabled(selectedRows.length > 0);
					
					// A single selection here makes the list table the source for the record tab.
					if(selectedRows.length == 1){
						listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
						lastFocusableTable = LIST_TAB;
					}
					else {
						listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
					}
				} else  if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) { 
				}
			}
		});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		// Three widths: counter, title text and number available.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[]{35, 500, 35}));
		return table;
	}
	
	private OrderedTableModel<Integer, ListContentInfoTypeCon>  createListContentTableModel() {
		return new OrderedTableModel<Integer, ListContentInfoTypeCon>(new OrderedTable<Integer, ListContentInfoTypeCon>(),
				listContentHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				// The counter column shows the row's stored index, not its table position.
				ListContentInfoTypeCon listContentInfoTypeCon = getAt(rowIndex);
				if (listContentInfoTypeCon != null) {
					switch (columnIndex) {
						case (LIST_COL_COUNTER):
							return listContentInfoTypeCon.getIndex();
						case (LIST_COL_TITLE):
							return listContentInfoTypeCon.getTitleInfo();
						case (LIST_COL_NO_OF_LOANS):
							return listContentInfoTypeCon.getNoOfEx();
					}
				}
               return null;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
}
