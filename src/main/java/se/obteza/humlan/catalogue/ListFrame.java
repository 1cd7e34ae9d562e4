/*
 * Builds a Swing frame that searches the catalogue and turns the hits into literature and
 * reservation lists. It has four tabs: search settings, hit list, formatted record and stored
 * lists. Limitation values chosen in the search tab become leaves in settingsTree, and matching
 * code lists and id tables record the same choices. prepareSearch copies those into the lists that
 * a SwingWorker passes to CaList.search. Hits fill resultListTable, and createListBtnAction stores
 * a list and opens it in the list tab. List changes stay uncommitted on dbConn until save or
 * canClose, and dataChanged tracks whether any are pending.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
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
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.OrigColumnSizeCon;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.constants.ListTypeIds;
import se.obteza.humlan.database.DBConn;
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
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.IdCodeNameComboBoxItem;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.PremParent;

/**
 * Litterary lists and reservation lists.
 */
public class ListFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ListFrame.class);

	/**
	 * Minimum frame size, applied in initBTJ through setMinWidth and setMinHeight.
	 */
	private static final int MIN_WIDTH = 1024;

	private static final int MIN_HEIGHT = 620;

	/**
	 * Tab indexes; they must follow the order in which the constructor adds the tabs to
	 * listTabbedPane.
	 */
	private static final int SEARCH_TAB = 0;

	private static final int RESULT_LIST_TAB = 1;

	private static final int CATALOG_RECORD_TAB = 2;

	private static final int LIST_TAB = 3;

	/**
	 * Column indexes of resultListTable, shared by getValueAt, showColumn, the header array and
	 * the preferred width list.
	 */
	private final static int HIT_COL_COUNTER = 0;

	private final static int HIT_COL_LOCATION = 1;

	private final static int HIT_COL_AUTHOR = 2;

	private final static int HIT_COL_TITLE = 3;

	private final static int HIT_COL_EDITION = 4;

	private final static int HIT_COL_PUBLISH_DATE = 5;

	private final static int HIT_COL_NO_OF_LOANS = 6;

	private final static int HIT_COL_NO_OF_BOOKING = 7;

	private final static int HIT_COL_DATE = 8;

	/**
	 * Number of hit columns; sizes resultLisHeaders in initTexts.
	 */
	private final static int NO_OF_HIT_COL = 9;

	/**
	 * Column indexes of listFrameTable, used the same way as the hit columns.
	 */
	private final static int LIST_COL_COUNTER = 0;

	private final static int LIST_COL_TITLE = 1;

	private final static int LIST_COL_NO_OF_LOANS = 2;

	private final static int LIST_COL_NO_OF_BOOKING = 3;

	private final static int LIST_COL_DATE = 4;

	private final static int NO_OF_LIST_COL = 5;

	/**
	 * Set once fillListTab has filled the list tab combo boxes; itemSelectionListener ignores
	 * their events before that.
	 */
	private boolean valuesAreFilled = false;

	/**
	 * The three entered flags are kept by actionListener and textListener, and all must be true
	 * before checkIsRequired can enable search.
	 */
	private boolean listGroupIsEntered = false;

	private boolean listTypeIsEntered = false;

	private boolean queryIsEntered = false;

	private String rootNodeName;

	/**
	 * Tells the record tab which table supplies the catalog id: RESULT_LIST_TAB or LIST_TAB.
	 */
	private int lastFocusableTable = RESULT_LIST_TAB;

	private CaList caList; // Remote class that gathers information..

	private LiteratureListCon litListCon; // Contains search criteria..

	/**
	 * Id returned when a list was last created here; retrieveInfoForLiteratureList loads the list
	 * with this id.
	 */
	private int literatureListId;

	/**
	 * Last list type chosen in the search tab, read by prepareSearch and checkIsRequired.
	 */
	private int listTypeId;

	private CaLitCat caLitCat;

	private CatalogType catalogType;

	private SyFormatMarc syFormatMarc;

	private GeAddrConn geAddrConn;

	private CaLexeme caLexeme;

	private SearchRecordCon searchRecordCon; // Keeps track on searchstatistics
												// and info..

	private OrderedTable<Integer, CatalogRecordCon> catalogRecords; // Gets retrieved
																	// information
																	// from
																	// database..

	private OrderedTable<Integer, ListContentInfoTypeCon> listContent; // Gets
																		// information
																		// which
																		// belongs
																		// to
																		// litterary
																		// and
																		// reservationlist
																		// from
																		// database..

	OrderedTable<String, SearchQueryCon> searchQueryOrdTab = new OrderedTable<>(); // Contains
																					// queries
																					// and
																					// keyset..

	private OrderedTable<Integer, String> listTypes, listGroups; // List types
																	// and list
																	// groups by
																	// id..

	private OrderedTable<Integer, CaAdvSearchParamCon> paramTypesOrdTab;

	private OrderedTable<Integer, LitListNameTypeCon> litListNameType; // Gets list
																		// names..

	private OrderedTable<Integer, LiteratureListTypeCon> literatureListTypeOrdTab; // Information
																					// about
																					// litterary
																					// and
																					// reservationlist..

	private OrderedTable<Integer, ListGroupCon> listOrdTab;

	/**
	 * Lexemes used by getTranslatedQuery to turn stored queries into display text.
	 */
	private OrderedTable<Integer, CaLexemeCon> lexemeTab;

	private OrderedTable<String, String> ageGroupOrdTab;

	private OrderedTable<Integer, CatalogTypeCon> caCatTypeOrdTab;

	private IdCodeNameTable<Integer, String, String> mediaTypeICNTab;

	private OrderedTable<Integer, CaLitCatCon> caLitCategoryOrdTab;

	/**
	 * Built by decodeDept: organisations and premises by id and code, with the text org or prem
	 * stored in the name slot as a kind marker.
	 */
	private IdCodeNameTable<Integer, String, String> deptICNTab;

	/**
	 * Department code to display name, built by decodeDept and used to list and look up department
	 * values.
	 */
	private OrderedTable<String, String> codeTab;

	private IdCodeNameTable<String, String, String> langICNTab;

	private IdCodeNameTable<Integer, String, String> locICNTab;

	private IdCodeNameTable<Integer, String, String> orgValuesICNTab;

	private IdCodeNameTable<Integer, String, String> publTypeICNTab;

	private IdCodeNameTable<Integer, String, String> premValuesICNTab;

	private ArrayList<String> mediaTypeOrdList; // Saves combinations for the
												// search result..

	private ArrayList<Integer> litCatOrdList;

	/**
	 * Catalog type ids, rebuilt from catalogContainer before each search.
	 */
	private ArrayList<Integer> catTypeOrdList;

	private ArrayList<String> langOrdList;

	private ArrayList<String> publTypeOrdList;

	private ArrayList<String> locOrdList;

	private ArrayList<String> ageOrdList;

	/**
	 * Rebuilt from orgOrdTable before each search; availOrdList and premOrdList are rebuilt the
	 * same way from their tables.
	 */
	private ArrayList<CaDeptCon> orgOrdList;

	private ArrayList<CaDeptCon> availOrdList;

	private ArrayList<CaDeptCon> premOrdList;

	private ArrayList<String> stockOrgOrdList;

	/**
	 * Publish year range set by yearCallback; both ends are cleared when the publish date entry
	 * leaves the tree.
	 */
	private String fromPublishDate;

	private String toPublishDate;

	/**
	 * Catalog date range set by dateCallback, stored with its hyphens removed.
	 */
	private String fromCatalogDate;

	private String toCatalogDate;

	/**
	 * Chosen organisation values keyed by id; null while the org category is absent from the tree.
	 */
	private OrderedTable<Integer, CaDeptCon> orgOrdTable;

	private OrderedTable<Integer, CaDeptCon> availOrdTable;

	private OrderedTable<Integer, CaDeptCon> premOrdTable;

	private OrderedTable<Integer, CaLitCatCon> litCatContainer;

	private OrderedTable<Integer, CatalogTypeCon> catalogContainer;

	/**
	 * Positions in paramTypesComboBox of the categories present in the settings tree; every add
	 * method checks it to decide between reusing and creating a category node.
	 */
	private ArrayList<Integer> paramTypesList;

	private OrderedTable<Integer, CaFormCon> formatOrdTab;

	/**
	 * Page count for the next print job, read through getSpecialNumPages.
	 */
	private int globalPages = 0;

	private GeAddrEmailCon emailAddresses;

	CatalogRecordCon recordBeforeEditing = null;
	int editingRow = -1;

	/**
	 * Decides whether media types are recorded by code or by numeric id, in both addMediaNode and
	 * removeValueFromCollection.
	 */
	private int marcStdId;

	/**
	 * True while list changes already sent to the database are still uncommitted.
	 */
	boolean dataChanged = false;
	private String mWorkingStr;
	String createdText;
	String modifiedText;

	private SessionUtilsDb sessionUtilsDb;
	/**
	 * Database session of dbConn; it is replaced after a cancelled search.
	 */
	private int sessionId;

	/* Tree start. */
	private DefaultTreeModel treeModel;

	/**
	 * Root of the settings tree, created lazily. Each category node below is kept in its own field
	 * so removals can match nodes by identity.
	 */
	private DefaultMutableTreeNode rootNode;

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

	/* Tree end. */

	BookitJTable<Integer, CatalogRecordCon> resultListTable;
	BookitJTable<Integer, ListContentInfoTypeCon> listFrameTable;
	OrderedTableModel<Integer, CatalogRecordCon> resultListTableModel;
	OrderedTableModel<Integer, ListContentInfoTypeCon> listFrameTableModel;

	/**
	 * Header arrays filled by initTexts; their date entry is relabelled for date-based list types.
	 */
	private String[] resultLisHeaders;
	private String[] listFrameHeaders;

	/* GUI components start. */
	JScrollPane listGroupScrollPane = new JScrollPane();

	private TitledBorder settingsPanelTitledBorder;

	private TitledBorder curSettingsPanelTitledBorder;

	/**
	 * @element-type String
	 */
	private JList<String> listsList;

	private AddJButton addButton;

	private JPanel buttonPanelInResultTab;

	private JPanel buttonPanelInSearchTab;

	private JButton cancelButton;

	private JPanel catalogueRecordPanel;

	private BookitJEditorPane catRecordJEditPane;

	private JScrollPane catalogueRecordScrollPane;

	private JLabel commentExLbl;

	private JLabel commentsLabelInListTab;

	private JButton createListButton;

	private DeleteJButton deleteListButton = new DeleteJButton();

	private JLabel fromDateLbl;

	private DateJTextField fromDateTxtFld;

	private JTextArea jTextArea1;

	private JLabel limitationLabel;

	private JPanel leftSearchPanel;

	private JPanel limitationPanel;

	private JPanel listDetailPanel;

	/**
	 * @element-type IdCodeNameComboBoxItem
	 */
	private JComboBox<Object> listGroupComboBox;

	/**
	 * @element-type IdCodeNameComboBoxItem
	 */
	private JComboBox<Object> listGroupComboBox2;

	/**
	 * @element-type IdCodeNameComboBoxItem
	 */
	private JComboBox<Object> listGroupComboBoxInListTab;

	private JLabel listGroupLabel;

	private JLabel listGroupLabel2;

	private JLabel listGroupLabelInListTab;

	private JPanel listGroupPanel;

	private JLabel listLabel;

	private JLabel listNameLabelInListTab;

	private JTextField listNameTextFieldInListTab;

	private JPanel listPanel;

	private JScrollPane listScrollPaneInListTab;

	private JPanel listSettingsPanel;

	JTabbedPane listTabbedPane;

	private JComboBox<Object> listTypeComboBox;

	private JLabel listTypeLabelInListTab;

	private JLabel listTypeLabel;

	private JTextField listTypeTextFieldInListTab;

	private JLabel nameLabel;

	private JLabel listIdLabel;

	private JTextField listIdTextField;

	private JTextField nameTextField;

	private JLabel numberOfHitsLbl;

	private JTextField numberOfHitsTxtFld;

	private JButton okButton;

	private JComboBox<Object> paramTypesComboBox;

	private JPanel questionPanel;

	private JLabel questionLabel;

	private JScrollPane recordScrollPaneInListTab;

	private DeleteJButton removeButton;

	private DeleteJButton removeRecordBtnInListTab;

	private JButton printBtnInListTab;

	private DeleteJButton removeRecordButton;

	private JButton resultListButton;

	private JPanel resultPanel;

	private JScrollPane resultPanelScrollPane;

	private JButton saveButton;

	private JButton searchButton;

	private JButton clearBtn = new DefaultActionButton();

	private JLabel searchConditionLabel;

	private JTextField searchConditionTxtFld;

	private JLabel searchHistoryLabel;

	private JScrollPane searchHistoryScrollPane;

	private JPanel searchPanel;

	private JPanel searchParamPanel;

	private JTextField searchTextField;

	private JPanel settingsPanel;

	private JScrollPane settingsScrollPane;

	JTree settingsTree;

	private JLabel toDateLbl;

	private DateJTextField toDateTxtFld;

	private JButton updateButton;

	private JComboBox<Object> valueComboBox;

	private JPanel buttonPanel;

	private JPanel mainButtonPanel;

	/**
	 * @element-type IdCodeNameComboBoxItem
	 */
	private JComboBox<IdCodeNameComboBoxItem> formatComboBox;

	private JLabel noOfDaysLbl;

	private JTextField noOfDaysTxtFld;

	/**
	 * Will show who created this reservation list.
	 */
	private JLabel createdByLbl;

	/**
	 * Will show who changed this reservation list.
	 */
	private JLabel modifiedByLbl;

	/**
	 * Will show date and user who created this reservation list.
	 */
	private JTextField createdByTxtFld;

	/**
	 * Will show date and user who changed this reservation list.
	 */
	private JTextField modifiedByTxtFld;

	/* GUI components end. */

	private String TXT_SEARCH_TAB;
	private String TXT_RESULT_LIST_TAB;
	private String TXT_CATALOG_RECORD_TAB;
	private String TXT_LIST_TAB;
	private String settingsPanelTitledBorderTxt;
	private String curSettingsPanelTitledBorderTxt;
	
	/**
	 * Progress panel shown while a search runs; it is given the search worker before the worker
	 * starts.
	 */
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	private DateJDialog dateDlg;

	private ChooseFormatJDialog chooseFormatDlg;

	SendEmailJFrame sendEmailFrame;

	/**
	 * Prompt shown as the only value of the date parameter.
	 */
	private String pushAddButtonStr;

	/**
	 * Creates every component first, then loads data through initBTJ and builds the two tables. It
	 * then assembles the layout and fills the combo boxes, and only after that attaches the
	 * listeners. It throws if the database connection or the frame setup fails.
	 */
	public ListFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		listTabbedPane = new JTabbedPane();
		searchPanel = new JPanel();
		leftSearchPanel = new JPanel();
		limitationPanel = new JPanel();
		limitationLabel = new JLabel();
		paramTypesComboBox = new JComboBox<>();
		valueComboBox = new JComboBox<>();
		searchParamPanel = new JPanel();
		listSettingsPanel = new JPanel();
		nameLabel = new JLabel();
		nameTextField = new JTextField();
		listGroupLabel = new JLabel();
		listGroupComboBox = new JComboBox<>();
		listTypeLabel = new JLabel();
		listTypeComboBox = new JComboBox<>();
		fromDateTxtFld = new DateJTextField(this);
		toDateLbl = new JLabel();
		toDateTxtFld = new DateJTextField(this);
		fromDateLbl = new JLabel();
		numberOfHitsLbl = new JLabel();
		searchHistoryLabel = new JLabel();
		numberOfHitsTxtFld = new JTextField();
		searchHistoryScrollPane = new JScrollPane();
		jTextArea1 = new JTextArea();
		questionLabel = new JLabel();
		questionPanel = new JPanel();
		searchTextField = new JTextField();
		buttonPanelInSearchTab = new JPanel();
		searchButton = new DefaultActionButton();
		resultListButton = new DefaultActionButton();
		addButton = new AddJButton();
		removeButton = new DeleteJButton();
		settingsPanel = new JPanel();
		settingsScrollPane = new JScrollPane();
		settingsTree = new JTree();
		// treeModel is still null here, so the tree starts empty; createRootNode installs a real
		// model when the first limitation is added.
		settingsTree.setModel(treeModel);
		resultPanel = new JPanel();
		resultPanelScrollPane = new JScrollPane();
		buttonPanelInResultTab = new JPanel();
		removeRecordButton = new DeleteJButton();
		createListButton = new DefaultActionButton();
		catalogueRecordPanel = new JPanel();
		catRecordJEditPane = new BookitJEditorPane();
		listPanel = new JPanel();
		listGroupPanel = new JPanel();
		listGroupLabel2 = new JLabel();
		listGroupComboBox2 = new JComboBox<>();
		listLabel = new JLabel();
		listScrollPaneInListTab = new JScrollPane();
		listsList = new JList<>();
		listDetailPanel = new JPanel();
		listNameLabelInListTab = new JLabel();
		listNameTextFieldInListTab = new JTextField();
		listGroupLabelInListTab = new JLabel();
		listGroupComboBoxInListTab = new JComboBox<>();
		listTypeLabelInListTab = new JLabel();
		listTypeTextFieldInListTab = new JTextField();
		listIdLabel = new JLabel();
		listIdTextField = new JTextField();
		searchConditionLabel = new JLabel();
		searchConditionTxtFld = new JTextField();
		searchConditionTxtFld.setEditable(false);
		commentsLabelInListTab = new JLabel();
		recordScrollPaneInListTab = new JScrollPane();
		removeRecordBtnInListTab = new DeleteJButton();
		printBtnInListTab = new DefaultActionButton();
		commentExLbl = new JLabel();
		updateButton = new DefaultActionButton();
		okButton = new DefaultActionButton();
		cancelButton = new DefaultActionButton();
		saveButton = new DefaultActionButton();
		buttonPanel = new JPanel();
		mainButtonPanel = new JPanel();
		formatComboBox = new JComboBox<>();
		createdByLbl = new JLabel();
		modifiedByLbl = new JLabel();
		createdByTxtFld = new JTextField();
		modifiedByTxtFld = new JTextField();
		noOfDaysLbl = new JLabel();
		noOfDaysTxtFld = new JTextField();

		// Must run before the tables and initValues, because it opens dbConn and loads
		// paramTypesOrdTab, formatOrdTab and the other lookup tables they read.
		initBTJ();

		// The table models take the header arrays filled by initTexts. Each table receives its
		// model so the property listeners can be attached in the create methods.
		resultListTableModel = createResultListTableModel();
		resultListTable = createResultListTable(resultListTableModel);

		listFrameTableModel = createListFrameTableModel();
		listFrameTable = createListFrameTable(listFrameTableModel);

		getContentPane().setLayout(new MigLayout("fill"));

		searchPanel.setLayout(new MigLayout("fill"));
		leftSearchPanel.setLayout(new MigLayout());
		limitationPanel.setLayout(new MigLayout());

		settingsPanelTitledBorder = new TitledBorder(new EtchedBorder(),
				settingsPanelTitledBorderTxt);
		limitationPanel.setBorder(settingsPanelTitledBorder);

		limitationPanel.add(limitationLabel, "wrap");
		// Fixed 220-pixel widths keep the two limitation combo boxes aligned whatever their item
		// texts.
		limitationPanel.add(paramTypesComboBox, "wrap, width 220!");
		limitationPanel.add(valueComboBox, "width 220!");
		leftSearchPanel.add(limitationPanel, "wrap");

		JPanel addDelBtnPanel = new JPanel(new MigLayout("fill, insets 0"));
		addDelBtnPanel.add(addButton);
		addDelBtnPanel.add(removeButton);

		leftSearchPanel.add(addDelBtnPanel, "alignx center, wrap");

		settingsPanel.setLayout(new MigLayout("fill"));
		curSettingsPanelTitledBorder = new TitledBorder(new EtchedBorder(),
				curSettingsPanelTitledBorderTxt);
		settingsPanel.setBorder(curSettingsPanelTitledBorder);
		settingsScrollPane.setViewportView(settingsTree);

		settingsPanel.add(settingsScrollPane, "grow, pushy");
		leftSearchPanel.add(settingsPanel, "grow , pushy");
		searchPanel.add(leftSearchPanel, "grow, pushy");

		searchParamPanel.setLayout(new MigLayout("fill"));
		listSettingsPanel.setLayout(new MigLayout("fill"));
		listSettingsPanel.add(nameLabel);
		listSettingsPanel.add(nameTextField, "width 150:200:300");

		// Empty label that absorbs spare width so the name field keeps its sized width.
		JLabel dummy1 = new JLabel();
		listSettingsPanel.add(dummy1, "growx, pushx, wrap");
		listSettingsPanel.add(listGroupLabel);
		listSettingsPanel.add(listGroupComboBox, "width 150:200:300, wrap");
		listSettingsPanel.add(listTypeLabel);
		listSettingsPanel.add(listTypeComboBox, "width 150:200:300, wrap");

		listSettingsPanel.add(fromDateLbl);
		listSettingsPanel.add(fromDateTxtFld, "width 80!, wrap");
		listSettingsPanel.add(toDateLbl);
		listSettingsPanel.add(toDateTxtFld, "width 80!, wrap");
		listSettingsPanel.add(noOfDaysLbl);
		listSettingsPanel.add(noOfDaysTxtFld, "width 80!, wrap");
		listSettingsPanel.add(numberOfHitsLbl);
		listSettingsPanel.add(numberOfHitsTxtFld, "width 80!, wrap");

		searchParamPanel.add(listSettingsPanel, "wrap, aligny top, growx");
		searchParamPanel.add(searchHistoryLabel, "wrap");

		jTextArea1
				.setBackground(UIManager.getDefaults().getColor(
						"TextField.inactiveBackground"));
		jTextArea1.setColumns(40);
		jTextArea1.setEditable(false);
		jTextArea1.setRows(20);
		jTextArea1.setEnabled(true);
		searchHistoryScrollPane.setViewportView(jTextArea1);

		searchParamPanel.add(searchHistoryScrollPane, "wrap, grow, push");

		questionPanel.setLayout(new MigLayout("fill"));
		questionPanel.add(questionLabel);
		questionPanel.add(searchTextField, "growx, pushx 700");

		searchParamPanel.add(questionPanel, "wrap, growx");

		buttonPanelInSearchTab.setLayout(new MigLayout());

		buttonPanelInSearchTab.add(searchButton);
		buttonPanelInSearchTab.add(resultListButton);
		buttonPanelInSearchTab.add(clearBtn);

		searchParamPanel.add(buttonPanelInSearchTab, "align right");

		searchPanel.add(searchParamPanel, "grow, push");

		// Tabs are added in the order search, hit list, record, list, matching SEARCH_TAB through
		// LIST_TAB.
		listTabbedPane.addTab(TXT_SEARCH_TAB, searchPanel);

		resultPanel.setLayout(new MigLayout("fill"));

		resultListTable.setModel(resultListTableModel);
		resultPanelScrollPane.setViewportView(resultListTable);

		resultPanel.add(resultPanelScrollPane, "grow, wrap");

		buttonPanelInResultTab.setLayout(new MigLayout());

		buttonPanelInResultTab.add(removeRecordButton);
		buttonPanelInResultTab.add(createListButton);

		resultPanel.add(buttonPanelInResultTab, "align right");

		listTabbedPane.addTab(TXT_RESULT_LIST_TAB, resultPanel);

		catalogueRecordPanel.setLayout(new MigLayout("fill"));
		formatComboBox.setPreferredSize(new Dimension(200, 22));
		catalogueRecordPanel.add(formatComboBox, "wrap, width 300!");
		catalogueRecordScrollPane = new JScrollPane(catRecordJEditPane);
		catalogueRecordPanel.add(catalogueRecordScrollPane, "push, grow");
		listTabbedPane.addTab(TXT_CATALOG_RECORD_TAB, catalogueRecordPanel);

		listPanel.setLayout(new MigLayout("fill"));
		listGroupPanel.setLayout(new MigLayout());
		listGroupPanel.setBorder(BorderFactory.createEtchedBorder());
		listGroupPanel.add(listGroupLabel2, "wrap");
		listGroupPanel.add(listGroupComboBox2, "wrap, width 250!");
		listGroupPanel.add(listLabel, "wrap");
		listScrollPaneInListTab.setViewportView(listsList);
		listGroupPanel.add(listScrollPaneInListTab, "wrap, grow, pushy 1500");
		listGroupPanel.add(deleteListButton, "align right");

		listPanel.add(listGroupPanel, "growy");

		listDetailPanel.setLayout(new MigLayout("fill"));
		listDetailPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel listDetailPanelTop = new JPanel(new MigLayout("fill, ins 0"));

		listDetailPanelTop.add(listNameLabelInListTab);
		listDetailPanelTop.add(listNameTextFieldInListTab, "growx, pushx");

		listDetailPanelTop.add(listIdLabel);
		listIdTextField.setEditable(false);
		listDetailPanelTop.add(listIdTextField, "growx, pushx, wrap");

		listDetailPanelTop.add(listGroupLabelInListTab);
		listDetailPanelTop.add(listGroupComboBoxInListTab, "growx, pushx");

		listDetailPanelTop.add(listTypeLabelInListTab);
		listTypeTextFieldInListTab.setEditable(false);
		listDetailPanelTop.add(listTypeTextFieldInListTab, "growx, pushx, wrap");

		listDetailPanelTop.add(searchConditionLabel);
		listDetailPanelTop.add(searchConditionTxtFld,
				"span 3, growx, pushx, wrap");

		listDetailPanel.add(listDetailPanelTop, "growx, pushx, wrap");
		recordScrollPaneInListTab.setViewportView(listFrameTable);
		listDetailPanel.add(recordScrollPaneInListTab, "grow, push, wrap");

		JPanel listDetailPanelDown = new JPanel(new MigLayout("fill, ins 0"));

		buttonPanel.setLayout(new MigLayout("fill, ins 0"));
		buttonPanel.add(removeRecordBtnInListTab);
		buttonPanel.add(printBtnInListTab);
		listDetailPanelDown.add(createdByLbl);
		createdByTxtFld.setEditable(false);
		listDetailPanelDown.add(createdByTxtFld, "w 200!");

		JLabel dummy = new JLabel();
		listDetailPanelDown.add(dummy, "growx, pushx");

		listDetailPanelDown.add(buttonPanel, "align right, wrap");
		listDetailPanelDown.add(modifiedByLbl);
		modifiedByTxtFld.setEditable(false);
		listDetailPanelDown.add(modifiedByTxtFld, "w 200!");
		listDetailPanelDown.add(updateButton, "skip 1,align right");

		listDetailPanel.add(listDetailPanelDown, "growx, pushx, wrap");

		listPanel.add(listDetailPanel, "grow, push");
		listTabbedPane.addTab(TXT_LIST_TAB, listPanel);

		// The tabbed pane spans both columns; the next row holds the busy panel on the left and
		// the main buttons on the right.
		getContentPane().add(listTabbedPane, "spanx 2, grow, push, wrap");

		getContentPane().add(busyPnl, "align left");

		mainButtonPanel.setLayout(new MigLayout());
		mainButtonPanel.add(okButton);
		mainButtonPanel.add(cancelButton);
		mainButtonPanel.add(saveButton);

		getContentPane().add(mainButtonPanel, "align right");

		paramTypesList = new ArrayList<>();

		// Combo boxes are filled before initListeners, so selections made while filling, such as
		// the default format, do not reach the item listeners.
		initValues();
		initListeners();
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);

		// Runs last, so its tab and button states replace any states set during filling.
		initButtonState();
	}

	/**
	 * Opens the connection and session tracking, then loads every lookup table the frame uses.
	 * initDBConn must come first, because catalogType and caLitCat are created there.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();

		initDBConn(); // Get connection to database..
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		// The session id of this connection is kept so that a cancelled search can kill this
		// session from a fresh connection.
		sessionId = sessionUtilsDb.getSessionId();

		// All usefull information in this frame..
		paramTypesOrdTab = GlobalInfo.getAllCaParamTypes();
		caCatTypeOrdTab = catalogType.getAllInfoVisible();
		caLitCategoryOrdTab = caLitCat.getAllLitCategories();
		mediaTypeICNTab = GlobalInfo.getAllMediaTypesICNTab();
		locICNTab = GlobalInfo.getAllLocations();
		publTypeICNTab = GlobalInfo.getAllCaPublTypes(3);
		langICNTab = GlobalInfo.getAllCaLanguagesLang();
		ageGroupOrdTab = GlobalInfo.getAllAgeClasses();
		orgValuesICNTab = GlobalInfo.getAllAcctOrgHierarchy();
		premValuesICNTab = GlobalInfo.getAllGePremValues(6);
		formatOrdTab = GlobalInfo.getFormats();
		marcStdId = GlobalInfo.getMarcStdId();

		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		changeMinWidthHeight();
		ensureMinSize();
	}

	/**
	 * Init db connection.
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * 
	 */
	private void initDBConn() throws SQLException, ConnectionException {
		// Each helper below wraps the new dbConn. After a cancelled search, done() calls this
		// again, so all helpers are replaced and use the fresh connection; litListCon is also
		// recreated, dropping criteria set earlier.
		dbConn = new DBConn(this);

		caList = new CaList(dbConn);
		litListCon = new LiteratureListCon();
		caLitCat = new CaLitCat(dbConn);
		catalogType = new CatalogType(dbConn);
		syFormatMarc = new SyFormatMarc(dbConn);
		geAddrConn = new GeAddrConn(dbConn);

	}

	/**
	 * Adds listeners to components in frame.
	 * 
	 */
	private void initListeners() {
		// One shared listener per event kind; each handler branches on the event source.
		paramTypesComboBox.addItemListener(comboBoxItemListener);
		valueComboBox.addItemListener(comboBoxItemListener);
		formatComboBox.addItemListener(comboBoxItemListener);
		okButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);
		removeButton.addActionListener(buttonListener);
		updateButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		deleteListButton.addActionListener(buttonListener);
		searchButton.addActionListener(buttonListener);
		resultListButton.addActionListener(buttonListener);
		clearBtn.addActionListener(buttonListener);
		addButton.addActionListener(buttonListener);
		removeRecordButton.addActionListener(buttonListener);
		removeRecordBtnInListTab.addActionListener(buttonListener);
		printBtnInListTab.addActionListener(buttonListener);
		createListButton.addActionListener(buttonListener);
		listTabbedPane.addChangeListener(tabListener);
		listsList.addListSelectionListener(listSelectionListener);
		listGroupComboBox2.addItemListener(itemSelectionListener);
		listGroupComboBoxInListTab.addItemListener(itemSelectionListener);

		searchTextField.addKeyListener(textListener);
		nameTextField.addKeyListener(textListener);
		fromDateTxtFld.addKeyListener(textListener);
		toDateTxtFld.addKeyListener(textListener);
		noOfDaysTxtFld.addKeyListener(textListener);
		numberOfHitsTxtFld.addKeyListener(textListener);

		// JComboBox also fires action events for programmatic selection changes, so clearBtnAction
		// resetting these boxes clears the entered flags as well.
		listGroupComboBox.addActionListener(actionListener);
		listTypeComboBox.addActionListener(actionListener);
		listNameTextFieldInListTab.addKeyListener(keyTextListener);

		settingsTree.addTreeSelectionListener(treeNodeListener);

	}

	/**
	 * Sets availability for buttons in mainbuttonpanel and tabs.
	 * 
	 */
	void initButtonState() {

		// Only the search and list tabs are open at start; the hit tab waits for a search and the
		// record tab for a single selected row.
		listTabbedPane.setEnabledAt(SEARCH_TAB, true);
		listTabbedPane.setEnabledAt(RESULT_LIST_TAB, false);
		listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
		listTabbedPane.setEnabledAt(LIST_TAB, true);
		addButton.setEnabled(false);
		removeButton.setEnabled(true);
		okButton.setEnabled(true);
		saveButton.setEnabled(false);
		removeButton.setEnabled(false);
		updateButton.setEnabled(false);
		cancelButton.setEnabled(true);
		createListButton.setEnabled(true);
		deleteListButton.setEnabled(false);
		// Search stays disabled until checkIsRequired finds the group, type, query and any fields
		// the type needs filled.
		searchButton.setEnabled(false);
		resultListButton.setEnabled(false);
		// Date, day and hit-count fields start disabled; the list type handled in actionListener
		// enables the ones it uses.
		fromDateTxtFld.setEnabled(false);
		toDateTxtFld.setEnabled(false);
		noOfDaysTxtFld.setEnabled(false);
		numberOfHitsTxtFld.setEnabled(false);
	}

	/**
	 * Disable addButton in SearchParams.
	 * 
	 */
	void setSearchParamButtonState() {
		// Called when a new parameter type is chosen, so nothing can be added until a value of
		// that type is picked.
		addButton.setEnabled(false);
	}

	/**
	 * Enables search button and sets default button.
	 * 
	 */
	void setSearchButtonState(boolean isRequired) {

		// When search is allowed it becomes the frame's default button; otherwise no default
		// button remains.
		searchButton.setEnabled(isRequired);
		if (isRequired) {
			setDefaultBtn(searchButton);
		} else {
			removeDefaultBtn();
		}
	}

	/**
	 * Sets status of columns, to hide or show them in resultlist.
	 * 
	 * @param columnNo
	 *            column number
	 * @param enable
	 *            hide/show
	 */
	private void showColumn(int columnNo, boolean enable) {
		// Hides a column by forcing its min, max and preferred widths to 0. It shows the column
		// again with min 15, max 20000 and preferred 75 for the loan count or 130 otherwise. The
		// show flag is stored in that column's OrigColumnSizeCon entry, and the list is set back
		// on the table.
		List<OrigColumnSizeCon> origColumnSizes = resultListTable
				.getOrigColumnSizes();
		OrigColumnSizeCon origColumnSize = origColumnSizes.get(columnNo);

		if (enable) {
			resultListTable.getColumnModel().getColumn(columnNo)
					.setMinWidth(15);
			resultListTable.getColumnModel().getColumn(columnNo)
					.setMaxWidth(20000);
			if (columnNo == HIT_COL_NO_OF_LOANS)
				resultListTable.getColumnModel().getColumn(columnNo)
						.setPreferredWidth(75);
			else
				resultListTable.getColumnModel().getColumn(columnNo)
						.setPreferredWidth(130);

			origColumnSize.setShowCol(true);
		} else {
			resultListTable.getColumnModel().getColumn(columnNo).setMinWidth(0); // Hide
																					// col..
			resultListTable.getColumnModel().getColumn(columnNo).setMaxWidth(0);// Hide
																				// col..
			resultListTable.getColumnModel().getColumn(columnNo)
					.setPreferredWidth(0);

			origColumnSize.setShowCol(false);
		}
		origColumnSizes.set(columnNo, origColumnSize);
		resultListTable.setOrigColumnSizes(origColumnSizes);
	}

	/**
	 * Sets status of columns, to hide or show them in listlist.
	 * 
	 * @param columnNo
	 *            column number
	 * @param enable
	 *            hide/show
	 */
	private void showListColumn(int columnNo, boolean enable) {
		// Same as showColumn, for listFrameTable, with LIST_COL_NO_OF_LOANS getting the narrow
		// width.
		List<OrigColumnSizeCon> origColumnSizes = listFrameTable
				.getOrigColumnSizes();
		OrigColumnSizeCon origColumnSize = origColumnSizes.get(columnNo);

		if (enable) {
			listFrameTable.getColumnModel().getColumn(columnNo).setMinWidth(15);
			listFrameTable.getColumnModel().getColumn(columnNo)
					.setMaxWidth(20000);
			if (columnNo == LIST_COL_NO_OF_LOANS)
				listFrameTable.getColumnModel().getColumn(columnNo)
						.setPreferredWidth(75);
			else
				listFrameTable.getColumnModel().getColumn(columnNo)
						.setPreferredWidth(130);

			origColumnSize.setShowCol(true);
		} else {
			listFrameTable.getColumnModel().getColumn(columnNo).setMinWidth(0); // Hide
																				// col..
			listFrameTable.getColumnModel().getColumn(columnNo).setMaxWidth(0);// Hide
																				// col..
			listFrameTable.getColumnModel().getColumn(columnNo)
					.setPreferredWidth(0);

			origColumnSize.setShowCol(false);
		}
		origColumnSizes.set(columnNo, origColumnSize);
		listFrameTable.setOrigColumnSizes(origColumnSizes);
	}

	/**
	 * Enables the remove button when a non-root node is selected in the
	 * settings tree.
	 * 
	 */
	private TreeSelectionListener treeNodeListener = new TreeSelectionListener() {

		public void valueChanged(TreeSelectionEvent e) {

			// The root has no parent and cannot be removed, so removal is allowed only for a
			// selected node below it; with no selection the button is disabled.
			if (settingsTree.getSelectionCount() > 0) {
				DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) settingsTree
						.getLastSelectedPathComponent();
				if (selectedNode.getParent() == null)
					removeButton.setEnabled(false);
				else
					removeButton.setEnabled(true);

			} else
				removeButton.setEnabled(false);
		}

	};

	/**
	 * Enables the update button when the list name is edited.
	 * 
	 */
	private KeyListener keyTextListener = new KeyAdapter() {

		@Override
		public void keyPressed(KeyEvent e) {
			// Any key press in the list-name field counts as an edit, even one that leaves the
			// text unchanged.
			Object source = e.getSource();

			if (source == listNameTextFieldInListTab)
				enableUpdateButton(true);
		}

	};

	/**
	 * Changes catalogue info, when changin tab..
	 * 
	 */
	private ChangeListener tabListener = new ChangeListener() {

		public void stateChanged(ChangeEvent e) {

			// The search tab needs no work. The hit tab marks resultListTable as the record
			// source, the record tab renders the record, and the list tab is filled on its first
			// visit.
			int selIndex = listTabbedPane.getSelectedIndex();
			switch (selIndex) {
			case RESULT_LIST_TAB:
				lastFocusableTable = RESULT_LIST_TAB;
				break;
			case CATALOG_RECORD_TAB:
				showCatalogueInfo();
				break;
			case LIST_TAB:
				fillListTab();
				break;
			}
		}

	};

	/**
	 * Toggles date and day fields and checks if search can be enabled.
	 * 
	 */
	private KeyListener textListener = new KeyListener() {

		public void keyTyped(KeyEvent e) {
		}

		public void keyPressed(KeyEvent e) {
		}

		public void keyReleased(KeyEvent e) {

			// Tracks whether the query field is non-empty; whitespace alone counts as entered.
			if (e.getSource() == searchTextField) {
				if (!searchTextField.getText().equals(""))
					queryIsEntered = true;
				else
					queryIsEntered = false;

			} else if (e.getSource() == fromDateTxtFld
					|| e.getSource() == toDateTxtFld) {
				// Dates and a day count are alternatives. Text in either date field disables the
				// day field, and text in the day field disables both dates; clearing them enables
				// the others again.
				if (fromDateTxtFld.getText().equals("")
						&& toDateTxtFld.getText().equals(""))
					noOfDaysTxtFld.setEnabled(true);
				else
					noOfDaysTxtFld.setEnabled(false);

			} else if (e.getSource() == noOfDaysTxtFld) {
				if (noOfDaysTxtFld.getText().equals("")) {
					fromDateTxtFld.setEnabled(true);
					toDateTxtFld.setEnabled(true);
				} else {
					fromDateTxtFld.setEnabled(false);
					toDateTxtFld.setEnabled(false);
				}
			}
			// Every key release re-evaluates whether search can be enabled.
			checkIsRequired();
		}

	};

	/**
	 * Handles list group and list type choices and checks if search can be
	 * enabled.
	 * 
	 */
	private ActionListener actionListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {
			// Selecting the placeholder item clears the flag again.
			if (e.getSource() == listGroupComboBox) {
				if (checkNoChoiceMade(listGroupComboBox))
					listGroupIsEntered = false;
				else
					listGroupIsEntered = true;

			} else if (e.getSource() == listTypeComboBox) {
				if (checkNoChoiceMade(listTypeComboBox)) {
					listTypeIsEntered = false;
				} else {
					listTypeIsEntered = true;
					IdCodeNameComboBoxItem listType = (IdCodeNameComboBoxItem) listTypeComboBox
							.getSelectedItem();
					// The chosen id is cached in listTypeId for prepareSearch and checkIsRequired.
					int id = listType.getId();
					listTypeId = id;
					// Types 1 and 6 use max hits, types 2, 5 and 7 use dates only
					if (id == ListTypeIds.TOP_LIST || id == ListTypeIds.TOP_LIST_BOOKING) {
						enableTopListComponents(id);
					} else if (id == ListTypeIds.NEW_COPY || id == ListTypeIds.NEW_MEDIA || id == ListTypeIds.NEW_COPY_ORDERED) {
						enableNewCopy();
					} else {
						disableListComponents();
					}
				}
			}
			checkIsRequired();
		}
	};

	/**
	 * Dispatches button actions.
	 * 
	 */
	private ActionListener buttonListener = new ActionListener() {

		public void actionPerformed(ActionEvent e) {

			Object source = e.getSource();

			// OK closes only if the commit succeeded, because save clears dataChanged only on
			// success.
			if (source == okButton) {
				save();
				if (!dataChanged)
					close();
			} else if (source == saveButton) {
				// If the commit fails, dataChanged stays true and the Save button stays enabled.
				save();
				saveButton.setEnabled(dataChanged);
			} else if (source == updateButton) {
				// updateBtnAction writes through caList now; the flag makes save or canClose
				// commit it later.
				updateBtnAction();
				dataChanged = true;
				saveButton.setEnabled(dataChanged);
				updateButton.setEnabled(false);
			} else if (source == cancelButton) {

				// canClose asks about pending changes. It returns false if the user cancels or if
				// the commit or rollback fails.
				if (canClose())
					close();
			} else if (source == createListButton)
				createListBtnAction();
			else if (source == deleteListButton)
				deleteListBtnAction();
			else if (source == searchButton)
				searchBtnAction();
			else if (source == resultListButton) {
				// The button acts only when the last search found hits.
				if (searchRecordCon.getNoHits() > 0)
					resultListBtnAction(); // Get searchhits and go to this
											// tab..
			} else if (source == clearBtn)
				clearBtnAction();
			else if (source == addButton)
				addButtonAction();
			else if (source == removeButton)
				removeButtonAction();
			else if (source == removeRecordButton)
				removeRecordBtnAction();
			else if (source == removeRecordBtnInListTab)
				removeRecordBtnInListTabAction();
			else if (source == printBtnInListTab)
				printBtnInListTabAction();
		}

	};

	/**
	 * Show resultlist tab.
	 * 
	 */
	private void resultListBtnAction() {
		// Shows the working text and then clears it before switching tabs.
		displayMsg(this, mWorkingStr);
		displayMsg(this, "");
		removeDefaultBtn();
		
		listTabbedPane.setSelectedIndex(RESULT_LIST_TAB);
	}

	/**
	 * Handles list group selections in the list tab.
	 * 
	 */
	private ItemListener itemSelectionListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			Object source = e.getSource();

			if (source == listGroupComboBox2) {
				// Events are ignored until fillListTab has filled the boxes, and only the newly
				// selected item of a change is handled, not the deselected one.
				if (valuesAreFilled && e.getStateChange() == ItemEvent.SELECTED) {

					selectCurrentListGroup();
				}
			} else if (source == listGroupComboBoxInListTab) {
				if (valuesAreFilled && e.getStateChange() == ItemEvent.SELECTED) {
					// Moving a list to another group is an edit that waits for updateButton.
					enableUpdateButton(true);
				}
			}
		}
	};

	/**
	 * Fills up listTab::listgrouplist, with changed values for listgroups..
	 * 
	 */
	private void selectCurrentListGroup() {
		// listGroupComboBox2 has no placeholder, so its index maps straight onto listGroups. On a
		// database error litListNameType keeps its previous content, and the list is refilled from
		// that.
		int index = listGroupComboBox2.getSelectedIndex();
		if (index >= 0) {
			int listGroupId = listGroups.getKeyAt(index).intValue();
			try {
				litListNameType = caList.getLitList(listGroupId, null);
			} catch (SQLException exception) {
				displayExceptionDlg(exception);
			}
			fillListsList();

		}
	}

	/**
	 * Handles selections in the parameter, value and format combo boxes.
	 * 
	 */
	private ItemListener comboBoxItemListener = new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			// Only selection events count; the deselection event of the same change is skipped.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				Object source = e.getSource();
				if (source == paramTypesComboBox) {
					// Once a real parameter is chosen, the placeholder leaves the parameter box.
					// Its indexes then equal positions in paramTypesOrdTab values, and the value
					// box is refilled for the new parameter.
					if (!checkNoChoiceMade(paramTypesComboBox)) {
						setSearchParamButtonState();
						removeNoChoiceMade(paramTypesComboBox);
						fillValueComboBox();
					}
				}
				if (source == valueComboBox) {
					// Choosing a real value drops that box's placeholder too and allows adding the
					// value to the tree.
					if (!checkNoChoiceMade(valueComboBox)) {
						removeNoChoiceMade(valueComboBox);
						addButton.setEnabled(true);
					}
				}
				if (source == formatComboBox) {
					// A format change re-renders the record shown in the record tab.
					retrieveCatalogRecordInFormat();
				}
			}
		}
	};

	/**
	 * Gets catalog record in chosen format..
	 * 
	 */
	private void retrieveCatalogRecordInFormat() {

		// Takes the catalog id from the selected row of the table used last and renders that
		// record in the chosen format. The id stays 0 if lastFocusableTable names neither table.
		int id = 0;
		if (lastFocusableTable == RESULT_LIST_TAB) {
			CatalogRecordCon catalogRecord = resultListTable.getSelectedObject();
			id = catalogRecord.getCatalogId();
		} else if (lastFocusableTable == LIST_TAB) {
			ListContentInfoTypeCon listInfo = listFrameTable.getSelectedObject();
			id = listInfo.getCatalog_id();
		}

		IdCodeNameComboBoxItem inc = (IdCodeNameComboBoxItem) formatComboBox
				.getSelectedItem();
		int formatId = inc.getId();
		try {
			catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(
					id, formatId, false, null));

			// Queued so the scroll reset runs after the text change has been processed, leaving
			// the view at the top.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					catalogueRecordScrollPane.getVerticalScrollBar()
							.setValue(0);
				}
			});
		} catch (Exception exception) {
			displayExceptionDlg(exception);
		}
	}

	/**
	 * Formats catalogRecord with default format, when activating button in
	 * resultList
	 * 
	 */
	void showCatalogueInfo() {
		// Renders the record with the global default format and then selects that format in
		// formatComboBox. If that changes the selection, the item listener renders the record once
		// more in the same format.
		int id = 0;
		if (lastFocusableTable == RESULT_LIST_TAB) {
			CatalogRecordCon catalogRecord = resultListTable.getSelectedObject();
			id = catalogRecord.getCatalogId();
		} else if (lastFocusableTable == LIST_TAB) {
			ListContentInfoTypeCon listInfo = listFrameTable.getSelectedObject();
			id = listInfo.getCatalog_id();
		}
		// Id 0 means no source row, so nothing is rendered.
		if (id != 0) {
			try {
				catRecordJEditPane
						.convertAndSetText(syFormatMarc.formatMarc(
								id, GlobalInfo.getDefaultFormat(), false, null));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						catalogueRecordScrollPane.getVerticalScrollBar()
								.setValue(0);
					}
				});

				setDefaultFormatSelected(GlobalInfo.getDefaultFormat());
			} catch (SQLException e) {
				displayExceptionDlg(e);
			} catch (Exception exception) {
				displayExceptionDlg(exception);
			}
		}
	}

	/**
	 * Selects the given format in formatComboBox, if it exists.
	 * 
	 */
	private void setDefaultFormatSelected(Integer defaultValueInt) {
		// The combo box was filled in the order of formatOrdTab values, so a key's position in
		// formatOrdTab is also its combo index. Nothing changes if no format has that id.
		Iterator<CaFormCon> iter = formatOrdTab.getValues();
		while (iter.hasNext()) {
			CaFormCon caFormCon = iter.next();
			if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
				formatComboBox.setSelectedIndex(formatOrdTab
						.indexOf(defaultValueInt));
				break;
			}
		}
	}

	/**
	 * Enables updateButton.
	 */
	void enableUpdateButton(boolean enable) {
		updateButton.setEnabled(enable);
	}

	private void resultListTable_itemStateChanged() {

		// Removal needs at least one selected row. The record tab needs exactly one, since it
		// shows a single record.
		int[] selectedRows = resultListTable.getSelectedRows();
		removeRecordButton.setEnabled(selectedRows.length > 0);
		if (selectedRows.length == 1) // Enable catalogRecordTab if only 1 row
										// is selected
			listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
		else
			listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);

		lastFocusableTable = RESULT_LIST_TAB;
	}

	private void listFrameTable_itemStateChanged() {

		int[] selectedRows = listFrameTable.getSelectedRows();
		removeRecordBtnInListTab.setEnabled(selectedRows.length > 0);

		if (selectedRows.length == 1) // Enable catalogRecordTab if only 1 row
										// is selected
			listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
		else
			listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);

		lastFocusableTable = LIST_TAB;
	}

	/**
	 * Enter on a hit row opens the record tab; the tab switch fires tabListener, which renders
	 * that record.
	 */
	private void resultListTable_ActionPerformed() {
		lastFocusableTable = RESULT_LIST_TAB;
		listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
		listTabbedPane.setSelectedIndex(CATALOG_RECORD_TAB);
	}

	/**
	 * Same as for the hit list, with the list tab's table as the record source.
	 */
	private void listFrameTable_ActionPerformed() {
		lastFocusableTable = LIST_TAB;

		listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, true);
		listTabbedPane.setSelectedIndex(CATALOG_RECORD_TAB);

	}

	/**
	 * Will Change list elements.
	 * 
	 */
	private ListSelectionListener listSelectionListener = new ListSelectionListener() {

		public void valueChanged(ListSelectionEvent e) {
			// Handles only the final event of a selection change. A list's row in listsList equals
			// its position in litListNameType, because fillListsList built the model from it in
			// order.
			if (!e.getValueIsAdjusting()) {
				int index = listsList.getSelectedIndex();
				if (index >= 0) {
					enableListItems(true);
					deleteListButton.setEnabled(true);

					LitListNameTypeCon litListNameTypeCon = litListNameType
							.getAt(index);
					// Loads the list header and its content; if loading fails, the previous
					// literatureListTypeOrdTab is displayed instead.
					int literatureListId = litListNameTypeCon
							.getLiteratureListId();
					try {
						literatureListTypeOrdTab = caList
								.getAllForList(literatureListId);
					} catch (Exception exception) {
						displayExceptionDlg(exception);
					}
					fillLiteratureListTypeInfo();
					fillLiteratureListContent();
				} else {
					// With nothing selected, the detail fields are cleared and disabled.
					deleteListButton.setEnabled(false);
					enableListItems(false);
				}

			}
		}
	};

	/**
	 * Some init.
	 * 
	 */
	private void initValues() throws SQLException, ConnectionException {
		// decodeDept must run first, since department values are listed from deptICNTab and
		// codeTab. The two date fields are then linked to each other.
		decodeDept();
		fillList();
		fromDateTxtFld.setToDateField(toDateTxtFld);
		toDateTxtFld.setFromDateField(fromDateTxtFld);
	}

	/**
	 * Fills values into comboboxes..
	 * 
	 */
	private void fillList() {
		// Loads formats, parameter types, lexemes and list groups. The list types and groups go
		// into the search tab combo boxes with a placeholder at index 0.
		fillFormatComboBox();
		fillParamComboBox();
		listGroups = new OrderedTable<>();
		caLexeme = new CaLexeme(dbConn);
		try {
			lexemeTab = caLexeme.getAll(1, null);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		try {
			listOrdTab = caList.getListGroups();
			int size = listOrdTab.size();
			for (int i = 0; i < size; i++) {
				ListGroupCon list = listOrdTab.getAt(i);
				// The group with exactly this name is left out of listGroups, so it appears in no
				// combo box and is not searched for duplicate names. listGroups is keyed by each
				// group's getListTypeId value.
				if (!list.getName().equals("Profillistor"))// Do
															// not
															// show
															// Profillist
															// in
															// list..
					listGroups.put(list.getListTypeId(), list.getName());
			}

			// A local table; the listTypes field is set only by updateListTypes.
			OrderedTable<Integer, String> listTypes = caList.getListTypes();

			fillListGroups(listTypeComboBox, listTypes, true);
			fillListGroups(listGroupComboBox, listGroups, true);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		if (listFrameTable.getRowCount() > 0) {
			listFrameTable.changeSelection(0, 0);
			removeButton.setEnabled(true);
		}

		if (resultListTable.getRowCount() > 0) {
			resultListTable.changeSelection(0, 0);
			removeButton.setEnabled(true);
		}
	}

	/**
	 * Fills up listTab.
	 * 
	 */
	private void fillListTab() {

		// The body runs only while listGroupComboBox2 is empty, so the tab loads on its first
		// visit and later visits keep the current state.
		if (listGroupComboBox2.getItemCount() == 0) {
			try {
				fillListGroups(listGroupComboBoxInListTab, listGroups, false);
				fillListGroups(listGroupComboBox2, listGroups, false);

				// Set after the boxes are filled, so the selection events from filling are ignored
				// by itemSelectionListener.
				valuesAreFilled = true;

				// Loads the lists of the group held in litListCon and the list stored in
				// literatureListId. It then reloads the lists of the group shown in
				// listGroupComboBox2 and clears the details, leaving no list selected.
				litListNameType = caList.getLitList(litListCon.getListGroupId(),
						null);
				fillListsList();

				retrieveInfoForLiteratureList();
				selectCurrentListGroup();
				enableListItems(false);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Fetches information from database about literatureList.
	 * 
	 */
	private void retrieveInfoForLiteratureList() throws SQLException {

		// Nothing is displayed when the query returns no header rows for the list.
		literatureListTypeOrdTab = caList.getAllForList(literatureListId);

		if (literatureListTypeOrdTab.size() > 0) {
			fillLiteratureListTypeInfo();
			fillLiteratureListContent();
		}
	}

	/**
	 * Fills up litlist-list in ListFrame..
	 * 
	 * 
	 */
	private void fillListsList() {

		// Rebuilds the visible list from litListNameType in the same order, so list indexes match
		// table positions for the listeners. clearComponents then empties the details, because no
		// list is selected yet.
		int size = litListNameType.size();

		DefaultListModel<String> model = new DefaultListModel<String>();

		for (int index = 0; index < size; index++) {
			LitListNameTypeCon litListNameTypeCon = litListNameType
					.getAt(index);
			String name = litListNameTypeCon.getLiteratureListName();
			model.add(index, name);
		}
		listsList.setModel(model);
		clearComponents();
	}

	/**
	 * Fills up formatComboBox with the available formats..
	 * 
	 */
	private void fillFormatComboBox() {
		// Fills the box only once. Each format is added as an id and description item, and the
		// first format whose id equals the default is selected.
		if (formatComboBox.getItemCount() == 0) {

			Integer defaultValueInt = 0;
			boolean found = false;
			try {
				defaultValueInt = GlobalInfo.getDefaultFormat();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}

			Iterator<CaFormCon> iter = formatOrdTab.getValues();
			while (iter.hasNext()) {
				CaFormCon caFormCon = iter.next();
				formatComboBox.addItem(new IdCodeNameComboBoxItem(
						caFormCon.caGenericFormIdInt, null, caFormCon.descrStr));
				if (!found) {
					if (defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
						// Items are appended in formatOrdTab order, so the key's position there is
						// the index of the item just added.
						formatComboBox.setSelectedIndex(formatOrdTab
								.indexOf(defaultValueInt));
						found = true;
					}
				}
			}
		}
	}

	/**
	 * Gets new list, using the data in database. Returns current index..
	 * 
	 */
	private int getNewListIndex(int listGroupID, int litListID) {
		// Reloads the group's lists into litListNameType and returns the position of the given
		// list id, or -1 if it is absent. On a database error the search runs over the table
		// already held.
		try {
			litListNameType = caList.getLitList(listGroupID, null);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		int size = litListNameType.size();

		for (int index = 0; index < size; index++) {
			LitListNameTypeCon litListNameTypeCon = litListNameType
					.getAt(index);
			if (litListID == litListNameTypeCon.getLiteratureListId()) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Fills up the upper part of ListFrame, if any list is chosen..
	 * 
	 */
	private void fillLiteratureListTypeInfo() {

		// Shows the first row of literatureListTypeOrdTab in the detail fields.
		LiteratureListTypeCon literatureListTypeCon = literatureListTypeOrdTab
				.getAt(0);

		listNameTextFieldInListTab.setText(literatureListTypeCon
				.getLiteratureListName());
		listTypeTextFieldInListTab
				.setText(literatureListTypeCon.getListTypeName());
		listIdTextField.setText(Integer.toString(literatureListTypeCon
				.getLiteratureListId()));
		// Finds the position of the list's group among the listGroups keys. The list tab group box
		// has no placeholder, so that position is its combo index.
		Iterator<Integer> iter = listGroups.getKeys();
		int index = 0;
		int listGroupId = literatureListTypeCon.getListGroupId();
		while (iter.hasNext()) {
			if (iter.next().equals(listGroupId))
				break;
			index++;
		}

		listGroupComboBoxInListTab.removeItemListener(itemSelectionListener); // Do
																				// not
																				// update
																				// liststatus...
		listGroupComboBoxInListTab.setSelectedIndex(index);
		listGroupComboBoxInListTab.addItemListener(itemSelectionListener);

		// The stored query and any date, day or hit limits are joined into one string, then
		// translated with the lexeme table for display.
		String text = getSearchConditionText(literatureListTypeCon);

		searchConditionTxtFld.setText(caLexeme.getTranslatedQuery(text,
				lexemeTab));
		createdByTxtFld.setText(Validate.formatDateTime(literatureListTypeCon
				.getCreateDateTime())
				+ "  - " + literatureListTypeCon.getSyUserIdCreate());
		modifiedByTxtFld.setText(Validate
				.formatDateTime(literatureListTypeCon.getModifyDateTime())
				+ "  - " + literatureListTypeCon.getSyUserIdModify());
	}

	/**
	 * Retrives Searchcondition text.
	 * 
	 */
	private String getSearchConditionText(
			LiteratureListTypeCon literatureListTypeCon) {
		// Appends each stored limit after its current label text and skips absent ones. A query q
		// with only a maximum of 10 hits gives q, a space, the max-hits label, a space and 10.
		StringBuilder sb = new StringBuilder();

		sb.append(literatureListTypeCon.getCclQuery());
		if (literatureListTypeCon.getFromDate() != null)
			sb.append(" " + fromDateLbl.getText() + " "
					+ Validate.formatDate(literatureListTypeCon.getFromDate()));
		if (literatureListTypeCon.getToDate() != null)
			sb.append(" " + toDateLbl.getText() + " "
					+ Validate.formatDate(literatureListTypeCon.getToDate()));
		if (literatureListTypeCon.getNoOfDays() != null) {
			sb.append(" " + noOfDaysLbl.getText() + " "
					+ literatureListTypeCon.getNoOfDays());
		}
		if (literatureListTypeCon.getMaxNoOfHits() != 0) {
			sb.append(" " + numberOfHitsLbl.getText() + " "
					+ literatureListTypeCon.getMaxNoOfHits());
		}
		return sb.toString();

	}

	/**
	 * Fills listTab with data about current list.
	 * 
	 */
	private void fillLiteratureListContent() {

		// Loads the rows of the shown list, sets the visible columns for its type and relabels the
		// date column for date-based types. On a load error the previously loaded listContent is
		// shown.
		LiteratureListTypeCon literatureListTypeCon = literatureListTypeOrdTab
				.getAt(0);

		int literatureListId = literatureListTypeCon.getLiteratureListId();

		try {
			listContent = caList.getAllInfoForLitListId(literatureListId);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		listFrameTable.clear();
		listFrameTableModel.setData(listContent);

		hideShowListCol(literatureListTypeCon.getListTypeId());
		int id = literatureListTypeCon.getListTypeId();

		if (id == ListTypeIds.NEW_COPY || id == ListTypeIds.NEW_MEDIA || id == ListTypeIds.NEW_COPY_ORDERED) {

			// The ordered-copy type takes the head_ill_order_date header; the other date-based
			// types take head_loc_dates.
			if (id == ListTypeIds.NEW_COPY_ORDERED)
				listFrameHeaders[LIST_COL_DATE] = getString("head_ill_order_date");
			else
				listFrameHeaders[LIST_COL_DATE] = getString("head_loc_dates");

			listFrameTable.changeHeaders(listFrameHeaders);
		}
	}

	/**
	 * Clears items in listDetailPanel
	 * 
	 */
	private void enableListItems(boolean enable) {
		// The detail fields and the table are always cleared. The flag sets whether group and name
		// can be edited; false disables updateButton, but true does not enable it.
		listGroupComboBoxInListTab.setEnabled(enable);
		listNameTextFieldInListTab.setEnabled(enable);
		listNameTextFieldInListTab.setText("");
		listTypeTextFieldInListTab.setText("");
		listIdTextField.setText("");
		if (!enable)
			updateButton.setEnabled(enable);
		searchConditionTxtFld.setText("");
		listFrameTable.clear();

	}

	/**
	 * Fills up a combo box with the given list groups or list types.
	 * 
	 */
	private void fillListGroups(JComboBox<Object> listGroupComboBox,
			OrderedTable<Integer, String> list, boolean useNoChoiceMade) {

		// The box is hidden while it is refilled. With useNoChoiceMade, the placeholder takes
		// index 0, so the combo index is the table position plus one; without it the two are
		// equal. The second group is therefore at index 2 in listGroupComboBox but at 1 in
		// listGroupComboBox2.
		listGroupComboBox.setVisible(false);
		listGroupComboBox.removeAllItems();

		if (useNoChoiceMade)
			listGroupComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		int size = list.size();
		for (int i = 0; i < size; i++) {
			Integer id = list.getKeyAt(i);
			String listname = list.getAt(i);
			listGroupComboBox.addItem(new IdCodeNameComboBoxItem(id, null,
					listname));
		}
		listGroupComboBox.setVisible(true);
	}

	/**
	 * Removes parameter types not used here and fills paramTypesComboBox.
	 * 
	 */
	private void fillParamComboBox() {

		// The entries under keys 37 to 42 are taken out of paramTypesOrdTab before listing. They
		// are neither offered nor counted in positions later derived from its values.
		paramTypesOrdTab.remove(37);
		paramTypesOrdTab.remove(38);
		paramTypesOrdTab.remove(39);
		paramTypesOrdTab.remove(40);
		paramTypesOrdTab.remove(41);
		paramTypesOrdTab.remove(42);

		clearParamComboBox();
		paramTypesComboBox.setVisible(false);

		// Names are added in value order after the placeholder put in by clearParamComboBox.
		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
		while (it.hasNext()) {
			CaAdvSearchParamCon c = it.next();
			paramTypesComboBox.addItem(c.nameStr);
		}
		paramTypesComboBox.setVisible(true);
	}

	/**
	 * Clears leftSearchPanel
	 * 
	 */
	private void clearParamComboBox() {
		// Resets both boxes to just the placeholder; the value box stays disabled until a
		// parameter is chosen.
		paramTypesComboBox.setVisible(false);
		paramTypesComboBox.removeAllItems();
		paramTypesComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		paramTypesComboBox.setVisible(true);
		addButton.setEnabled(false);
		valueComboBox.removeAllItems();
		valueComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		valueComboBox.setEnabled(false);
	}

	/**
	 * Fills up valuelist depending on which kind of paramTypesComboBox that's
	 * selected..
	 * 
	 */
	void fillValueComboBox() {
		// Chooses the value source by comparing the selected name with the names stored under
		// fixed keys of paramTypesOrdTab. addButtonAction uses the same key-to-category mapping,
		// so both must change together.
		clearValueComboBox();

		if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(25).nameStr)) {
			Enumeration<String> enu = locICNTab.names();
			while (enu.hasMoreElements()) {
				valueComboBox.addItem(enu.nextElement());
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(24).nameStr)
				|| paramTypesComboBox.getSelectedItem().equals(
						paramTypesOrdTab.get(26).nameStr)
				|| paramTypesComboBox.getSelectedItem().equals(
						paramTypesOrdTab.get(36).nameStr)) {
			// Department-type parameters list codeTab names in deptICNTab code order. Once the
			// placeholder is gone, a value's combo index is therefore its deptICNTab index.
			Enumeration<String> enu = deptICNTab.codes();
			while (enu.hasMoreElements()) {
				String code = enu.nextElement();
				valueComboBox.addItem(codeTab.get(code));
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(27).nameStr)) {
			Enumeration<String> enu = mediaTypeICNTab.names();
			while (enu.hasMoreElements()) {
				valueComboBox.addItem(enu.nextElement());
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(28).nameStr)) {
			Enumeration<String> enu = langICNTab.names();
			while (enu.hasMoreElements()) {
				valueComboBox.addItem(enu.nextElement());
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(30).nameStr)) {
			// This parameter takes no value from the list. A prompt replaces the contents, add is
			// enabled at once, and adding opens the date dialog.
			valueComboBox.removeAllItems();
			valueComboBox.addItem(pushAddButtonStr);
			addButton.setEnabled(true);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(31).nameStr)) {
			Enumeration<String> enu = publTypeICNTab.names();
			while (enu.hasMoreElements()) {
				valueComboBox.addItem(enu.nextElement());
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(29).nameStr)) {

			Enumeration<String> enu = ageGroupOrdTab.elements();
			while (enu.hasMoreElements()) {
				valueComboBox.addItem(enu.nextElement());
			}

		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(33).nameStr)) {
			Iterator<CatalogTypeCon> iter = caCatTypeOrdTab.getValues();
			while (iter.hasNext()) {
				CatalogTypeCon catalogTypeCon = iter.next();
				valueComboBox.addItem(catalogTypeCon.nameStr);
			}
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(34).nameStr)) {
			Iterator<CaLitCatCon> it = caLitCategoryOrdTab.getValues();
			while (it.hasNext()) {
				CaLitCatCon caLitCatCon = it.next();
				valueComboBox.addItem(caLitCatCon.nameStr);
			}
		}

		valueComboBox.setEnabled(true);
		valueComboBox.setVisible(true);
	}

	/**
	 * Clears contents in valueist.
	 * 
	 */
	private void clearValueComboBox() {
		// A category already in the tree gets no placeholder, so its first value can be added at
		// once; a new category starts with the placeholder.
		valueComboBox.setVisible(false);
		valueComboBox.removeAllItems();
		int index = paramTypesComboBox.getSelectedIndex();
		if (!paramTypesList.contains(index))
			valueComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		valueComboBox.setVisible(true);
	}

	/**
	 * Removes PARAM_NO_CHOICE_MADE. Will only remove on first index!
	 * 
	 */
	private void removeNoChoiceMade(JComboBox<Object> comboBox) {
		// Keeps the same item selected after removing index 0. With the placeholder at 0 and index
		// 3 selected, the item moves to 2 and index 2 is reselected.
		if (comboBox.getItemAt(0).equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			int index = comboBox.getSelectedIndex() - 1;
			comboBox.removeItemAt(0);
			comboBox.setSelectedIndex(index);
		}
	}

	/**
	 * Update information of list..
	 * 
	 */
	void updateListTypes() {
		// Replaces the content of listsList with the list type names.
		try {
			listTypes = caList.getListTypes();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		DefaultListModel<String> model = new DefaultListModel<String>();

		Iterator<String> iter = listTypes.getValues();
		while (iter.hasNext()) {
			model.addElement(iter.next());
		}
		listsList.setModel(model);
	}

	/**
	 * Adds media node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addMediaNode(int index, String paramTypeStr, String valueStr) {
		// This is the pattern the add methods share. If the category index is already in
		// paramTypesList, the value goes under the existing category node unless its key is
		// already recorded. Otherwise a new category node is appended to the root, the index is
		// recorded and a fresh collection is started; addLeaf then adds the visible leaf.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int vIndex = valueComboBox.getSelectedIndex();
		// The value box lists media type names in mediaTypeICNTab order, so the selected index
		// picks the matching id.
		int key = mediaTypeICNTab.getIdAt(vIndex);
		String keyStr = "";
		// With marcStdId 3 the media code is recorded, otherwise the numeric id as text.
		// removeValueFromCollection makes the same choice, so a removal finds the same string.
		if (marcStdId == 3) {
			keyStr = mediaTypeICNTab.getCodeById(key);
		} else {
			keyStr = "" + key;
		}
		if (paramTypesList.contains(index)) {
			// getIndex finds the category among the root's children, and getChildAt returns that
			// same node.
			int value = rootNode.getIndex(mediaNode);
			if (mediaTypeOrdList.contains(keyStr)) {
				exists = true;
			} else {
				mediaTypeOrdList.add(keyStr);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			mediaTypeOrdList = new ArrayList<>();
			mediaTypeOrdList.add(keyStr);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds litCat node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addLitCatNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The value box lists category names in caLitCategoryOrdTab order, so the selected index
		// picks the record. Duplicates are found by containment in litCatContainer, which is keyed
		// by category id.
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.getAt(valueComboBox
				.getSelectedIndex());
		int id = caLitCatCon.caLitCatIdInt;

		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(litCatNode);
			if (litCatContainer.contains(caLitCatCon)) {
				exists = true;
			} else {
				litCatContainer.put(id, caLitCatCon);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable<>();
			litCatContainer.put(id, caLitCatCon);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds catType node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addCatTypeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Same as addLitCatNode, with catalogContainer keyed by catalog type id.
		CatalogTypeCon catalogType = caCatTypeOrdTab.getAt(valueComboBox
				.getSelectedIndex());
		int id = catalogType.catalogTypeIdint;
		if (paramTypesList.contains(index)) {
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
			catalogContainer = new OrderedTable<>();
			catalogContainer.put(id, catalogType);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds lang node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addLangNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The language code is found by position: j counts names up to the one equal to valueStr,
		// and the code at the same position is used.
		Enumeration<String> enu = langICNTab.names();
		int j = 0;
		while (enu.hasMoreElements()) {
			if (enu.nextElement().equals(valueStr)) {
				String code = langICNTab.getCodeAt(j);
				if (paramTypesList.contains(index)) {
					int value = rootNode.getIndex(langNode);
					if (langOrdList.contains(code)) {
						exists = true;
					} else {
						langOrdList.add(code);
						parent = (DefaultMutableTreeNode) rootNode
								.getChildAt(value);
					}
				} else {
					int size = paramTypesList.size();
					paramTypesList.add(size, Integer.valueOf(index));
					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new ArrayList<>();
					langOrdList.add(code);
				}
				if (!exists)
					addLeaf(valueStr, parent);
			}
			j++;
		}
	}

	/**
	 * Adds publType node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addPublTypeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Publication types are recorded by the code found for the displayed name.
		String code = publTypeICNTab.getCodeByName(valueStr);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(publTypeNode);
			if (publTypeOrdList.contains(code)) {
				exists = true;
			} else {
				publTypeOrdList.add(code);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new ArrayList<>();
			publTypeOrdList.add(code);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds location node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addLocationNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Locations are recorded by the code found for the displayed name.
		String code = locICNTab.getCodeByName(valueStr);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(locNode);
			if (locOrdList.contains(code)) {
				exists = true;
			} else {
				locOrdList.add(code);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			locNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = locNode;
			rootNode.add(locNode);
			locOrdList = new ArrayList<>();
			locOrdList.add(code);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds org node to search parameteres. Will add existing node with existing
	 * value.
	 * 
	 */
	void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
		// Org and premises values share one tree category but go into two tables, chosen by the
		// kind decodeDept stored in deptICNTab's name slot. The code comes from the org table or,
		// when that has none, from the premises table.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int id = valueInt;
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(orgNode);
			if (orgOrdTable != null && orgOrdTable.containsKey(id)) {
				exists = true;
			}
			if (premOrdTable != null && premOrdTable.containsKey(id)) {
				exists = true;
			} else {
				String code = orgValuesICNTab.getCodeById(id);
				if (code == null)
					code = premValuesICNTab.getCodeById(id);
				String code2 = deptICNTab.getNameById(id);
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				if (code2.equals("org")) {
					if (orgOrdTable == null)
						orgOrdTable = new OrderedTable<>();
					orgOrdTable.put(id, caDeptCon);
				} else if (code2.equals("prem")) {
					if (premOrdTable == null)
						premOrdTable = new OrderedTable<>();
					premOrdTable.put(id, caDeptCon);
				}

				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			orgNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = orgNode;
			rootNode.add(orgNode);
			// For a new category, premises take their code from deptICNTab and organisations from
			// orgValuesICNTab.
			String code2 = deptICNTab.getNameById(id);
			String code = null;
			CaDeptCon caDeptCon = new CaDeptCon();
			if (code2.equals("prem")) {
				code = deptICNTab.getCodeById(id);
			} else if (code2.equals("org")) {
				code = orgValuesICNTab.getCodeById(id);
			}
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
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds avail node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt) {
		// Like addOrgId, but both kinds of value go into availOrdTable.
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int id = valueInt;
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(availNode);
			if (availOrdTable != null && availOrdTable.containsKey(id)) {
				exists = true;
			} else {
				String code = orgValuesICNTab.getCodeById(id);
				if (code == null)
					code = premValuesICNTab.getCodeById(id);
				String code2 = deptICNTab.getNameById(id);
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				if (code2.equals("org")) {
					if (availOrdTable == null)
						availOrdTable = new OrderedTable<>();
					availOrdTable.put(id, caDeptCon);
				} else if (code2.equals("prem")) {
					if (availOrdTable == null)
						availOrdTable = new OrderedTable<>();
					availOrdTable.put(id, caDeptCon);
				}
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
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
			if (code2.equals("prem")) {
				code = deptICNTab.getCodeById(id);
			} else if (code2.equals("org")) {
				code = orgValuesICNTab.getCodeById(id);
			}
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			if (code2.equals("org")) {
				availOrdTable = new OrderedTable<>();
				availOrdTable.put(id, caDeptCon);
			} else if (code2.equals("prem")) {
				availOrdTable = new OrderedTable<>();
				availOrdTable.put(id, caDeptCon);
			}
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds stockOrg node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addStockOrgId(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Stock organisation values are recorded by their displayed text.
		String code = valueStr;
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(stockOrgNode);
			if (stockOrgOrdList.contains(code)) {
				exists = true;
			} else {
				stockOrgOrdList.add(code);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			stockOrgNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = stockOrgNode;
			rootNode.add(stockOrgNode);
			stockOrgOrdList = new ArrayList<>();
			stockOrgOrdList.add(code);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds publishDate node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addPublishDate() {
		// Only one range is kept. The category node is reused or created, and its old leaf is
		// removed before the new leaf is added: fromPublishDate and toPublishDate joined by two
		// hyphens.
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		DefaultMutableTreeNode parent = null;
		String valueStr = fromPublishDate + "--" + toPublishDate;
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(publishDateNode);
			parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			publishDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publishDateNode;
			rootNode.add(publishDateNode);
		}
		parent.removeAllChildren(); // Remove all nodes in publishDate..
		addLeaf(valueStr, parent);
	}

	/**
	 * Adds catalogDate node to search parameteres. Will add existing node with
	 * existing value.
	 * 
	 */
	void addCatalogDate() {
		// Same as addPublishDate, for the catalog date range set by dateCallback.
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		DefaultMutableTreeNode parent = null;
		String valueStr = fromCatalogDate + "--" + toCatalogDate;
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(catalogDateNode);
			parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			catalogDateNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catalogDateNode;
			rootNode.add(catalogDateNode);
		}
		parent.removeAllChildren(); // Remove all nodes in catalogDate..
		addLeaf(valueStr, parent);
	}

	/**
	 * Adds age node to search parameteres. Will add existing node with existing
	 * value.
	 * 
	 */
	void addAgeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// Age groups are recorded by their key in ageGroupOrdTab, found from the displayed name.
		String code = ageGroupOrdTab.getKey(valueStr);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(ageNode);

			if (ageOrdList.contains(code)) {
				exists = true;
			} else {
				ageOrdList.add(code);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, Integer.valueOf(index));
			ageNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = ageNode;
			rootNode.add(ageNode);
			ageOrdList = new ArrayList<>();
			ageOrdList.add(code);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Adds current choice to parameterlist. Will check for right parameters ..
	 * 
	 */
	void addButtonAction() {
		// Dispatches on the selected parameter name, compared with the names stored under the same
		// keys as in fillValueComboBox. The root node is created first so every add method can
		// attach to it.
		int index = paramTypesComboBox.getSelectedIndex();
		String paramTypeStr = (String) paramTypesComboBox.getSelectedItem();
		String valueStr = (String) valueComboBox.getSelectedItem();
		createRootNode();

		if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(27).nameStr)) {
			addMediaNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(34).nameStr)) {
			addLitCatNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(33).nameStr)) {
			addCatTypeNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(28).nameStr)) {
			addLangNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(31).nameStr)) {
			addPublTypeNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(25).nameStr)) {
			addLocationNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(29).nameStr)) {
			addAgeNode(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(24).nameStr)) {
			// Department-type values take their id from deptICNTab at the value's index.
			int vIndex = valueComboBox.getSelectedIndex();
			int id = deptICNTab.getIdAt(vIndex);
			addOrgId(index, paramTypeStr, valueStr, id);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(36).nameStr)) {
			int vIndex = valueComboBox.getSelectedIndex();
			int id = deptICNTab.getIdAt(vIndex);
			addAvailId(index, paramTypeStr, valueStr, id);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(26).nameStr)) {
			addStockOrgId(index, paramTypeStr, valueStr);
		} else if (paramTypesComboBox.getSelectedItem().equals(
				paramTypesOrdTab.get(30).nameStr)) {
			// The date parameter adds nothing here; a callback adds the range once the dialog
			// reports valid values.
			displayDateDlg(true);
		}
	}

	/**
	 * Save some data into tree.
	 * 
	 */
	private void addLeaf(String valueStr, DefaultMutableTreeNode parent) {

		// Nodes are changed directly, not through the model, so a new DefaultTreeModel is
		// installed on every add to make the tree show the change. The rows are then expanded so
		// every choice stays visible.
		DefaultMutableTreeNode child = new DefaultMutableTreeNode(valueStr);
		parent.add(child);
		treeModel = new DefaultTreeModel(rootNode);
		settingsTree.setModel(treeModel);
		int rows = settingsTree.getRowCount();
		for (int i = 0; i <= rows; i++) {
			settingsTree.expandRow(i);
		}
		expandTree();
	}

	/**
	 * Will create root node the first time.
	 * 
	 */
	private void createRootNode() {
		// The root is created on the first add and is never removed afterwards.
		if (rootNode == null) {
			rootNode = new DefaultMutableTreeNode(rootNodeName);
			treeModel = new DefaultTreeModel(rootNode);
			settingsTree.setModel(treeModel);
		}
	}

	/**
	 * Will remove selected item from tree and arraylist.. Regarding connection
	 * to other components.
	 * 
	 */
	public void removeButtonAction() {
		// A category node first loses its children and is marked hasChildren.
		// removeValueFromCollection runs before the node leaves the tree, because it reads the
		// node's parent and siblings.
		if (settingsTree.getSelectionCount() != 0) {
			boolean hasChildren = false;
			DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) settingsTree
					.getLastSelectedPathComponent();
			if (selectedNode.getChildCount() != 0 && selectedNode != rootNode) {
				selectedNode.removeAllChildren();
				hasChildren = true;
			}
			if (selectedNode != rootNode) {
				removeValueFromCollection(selectedNode, hasChildren);
				boolean removeCategory = canRemoveCategory(selectedNode);
				if (removeCategory && !hasChildren) { // Last value of a
														// category, remove the
														// category node..
					DefaultMutableTreeNode parent = (DefaultMutableTreeNode) selectedNode
							.getParent();
					treeModel.removeNodeFromParent(parent);
				} else {
					treeModel.removeNodeFromParent(selectedNode);
				}
				// With no categories left, there is nothing more to remove.
				if (rootNode.getChildCount() == 0)
					removeButton.setEnabled(false);
			}
		}
	}

	/**
	 * Will check if selectedCategory will remai after item is removed..
	 * 
	 * @param selectedNode
	 * @return boolean
	 */
	private boolean canRemoveCategory(DefaultMutableTreeNode selectedNode) {
		// getSiblingCount counts the node itself, so 1 means the node is the only value in its
		// category. If a category holds one leaf, removing that leaf removes the whole category
		// node.
		boolean removeCategory = false;

		if (selectedNode.getSiblingCount() == 1)
			removeCategory = true;
		else if (selectedNode.getChildCount() > 0)
			removeCategory = true;

		return removeCategory;
	}

	/**
	 * Will remove selected item from arraylists. Regarding connection to other
	 * components and disables unused items..
	 * 
	 */
	public void removeValueFromCollection(DefaultMutableTreeNode node,
			boolean hasChildren) {
		// Walks the category nodes in a fixed order, matching the node or its parent by identity.
		// A leaf with siblings removes only its key from that category's collection. A category
		// node, or a category's last leaf, sets the whole collection to null and marks the
		// category for removal from paramTypesList.
		boolean hasSiblings = true;
		boolean removeFromParam = false;
		if (node.getSiblingCount() == 1)
			hasSiblings = false;
		if (node != mediaNode && node.getParent() != mediaNode) {
			if (node != locNode && node.getParent() != locNode) {
				if (node != orgNode && node.getParent() != orgNode) {
					if (node != availNode && node.getParent() != availNode) {
						if (node != stockOrgNode
								&& node.getParent() != stockOrgNode) {
							if (node != langNode && node.getParent() != langNode) {
								if (node != ageNode && node.getParent() != ageNode) {
									if (node != publTypeNode
											&& node.getParent() != publTypeNode) {
										if (node != catTypeNode
												&& node.getParent() != catTypeNode) {
											if (node != litCatNode
													&& node.getParent() != litCatNode) {
												// The publish date category holds a single leaf, so
												// any removal there clears both ends of the range.
												if (node == publishDateNode
														|| node.getParent() == publishDateNode) {
													removeFromParam = true;
													fromPublishDate = null;
													toPublishDate = null;
												}
											} else {
												if (!hasChildren
														&& hasSiblings) {
													String value = node
															.toString();
													// Literature categories are matched by displayed
													// name and removed by id; the loop stops at the
													// first match.
													Iterator<CaLitCatCon> iter = litCatContainer
															.getValues();
													boolean found = false;
													while (iter.hasNext()
															&& !found) {
														CaLitCatCon caLitCatCon = iter
																.next();
														if (caLitCatCon.nameStr
																.equals(value)) {
															found = true;
															int id = caLitCatCon.caLitCatIdInt;
															litCatContainer
																	.remove(id);
														}
													}
												} else {
													litCatContainer = null;
													removeFromParam = true;
												}
											}
										} else {
											if (!hasChildren && hasSiblings) {
												String value = node.toString();
												Iterator<CatalogTypeCon> iter = catalogContainer
														.getValues();
												boolean found = false;
												while (iter.hasNext() && !found) {
													CatalogTypeCon catalogTypeCon = iter
															.next();
													if (catalogTypeCon.nameStr
															.equals(value)) {
														found = true;
														int id = catalogTypeCon.catalogTypeIdint;
														catalogContainer
																.remove(id);
													}
												}
											} else {
												catalogContainer = null;
												removeFromParam = true;
											}
										}
									} else {
										if (!hasChildren && hasSiblings) {
											String code = publTypeICNTab
													.getCodeByName(node
															.toString());
											publTypeOrdList.remove(code);
										} else {
											publTypeOrdList = null;
											removeFromParam = true;
										}
									}
								} else {
									if (!hasChildren && hasSiblings) {
										String key = ageGroupOrdTab
												.getKey(node.toString());
										ageOrdList.remove(key);
									} else {
										ageOrdList = null;
										removeFromParam = true;
									}
								}
							} else {
								if (!hasChildren && hasSiblings) {
									String code = langICNTab
											.getCodeByName(node.toString());
									langOrdList.remove(code);
								} else {
									langOrdList = null;
									removeFromParam = true;
								}
							}
						} else {
							if (!hasChildren && hasSiblings) {
								String code = node.toString();
								stockOrgOrdList.remove(code);
							} else {
								stockOrgOrdList = null;
								removeFromParam = true;
							}
						}
					} else {
						// Removing the availability category itself clears its table. For a leaf,
						// the id is found from the name through codeTab and then from the code
						// through deptICNTab.
						if (node.getParent() == rootNode) {
							availOrdTable = null;
							removeFromParam = true;
						} else {
							int id = (deptICNTab
									.getIdByCode(codeTab
											.getKey(node.toString())))
									.intValue();

							String codeFromdept = deptICNTab
									.getNameById(id);
							if (!hasChildren && hasSiblings) {
								if (codeFromdept.equals("org")
										|| codeFromdept.equals("prem")) {
									availOrdTable.remove(id);
								}
							} else {
								// in order to remove parentNode, all the idCode
								// lists must be set to null and removeValue
								// added
								if (codeFromdept.equals("org")
										|| codeFromdept.equals("prem")) {
									availOrdTable = null;
								}
								removeFromParam = true;
							}
						}
					}
				} else {
					// The org category holds both organisation and premises values, so removing it
					// clears both tables.
					if (node.getParent() == rootNode) {
						orgOrdTable = null;
						premOrdTable = null;
						removeFromParam = true;
					} else {
						int id = (deptICNTab
								.getIdByCode(codeTab
										.getKey(node.toString())))
								.intValue();
						String codeFromdept = deptICNTab.getNameById(id);
						if (!hasChildren && hasSiblings) {
							if (codeFromdept.equals("org")) {
								orgOrdTable.remove(id);
							} else if (codeFromdept.equals("prem")) {
								premOrdTable.remove(id);
							}
						} else {
							// in order to remove parentNode, all the
							// idCode lists must be set to null and
							// removeValue added
							if (codeFromdept.equals("org")) {
								orgOrdTable = null;
							} else if (codeFromdept.equals("prem")) {
								premOrdTable = null;
							}
							removeFromParam = true;
						}
					}
				}
			} else {
				if (!hasChildren && hasSiblings) {
					String code = locICNTab.getCodeByName(node.toString());
					locOrdList.remove(code);
				} else {
					locOrdList = null;
					removeFromParam = true;
				}
			}
		} else {
			if (!hasChildren && hasSiblings) {
				// Mirrors addMediaNode: the code when marcStdId is 3, the numeric id as text
				// otherwise.
				if (marcStdId == 3) {
					String code = mediaTypeICNTab.getCodeByName(node.toString());
					mediaTypeOrdList.remove(code);
				} else {
					int id = mediaTypeICNTab.getIdByName(node.toString())
							.intValue();

					mediaTypeOrdList.remove("" + id);
				}
			} else {
				mediaTypeOrdList = null;
				removeFromParam = true;
			}
		}
		if (removeFromParam) {
			// Passing an Integer object makes List.remove drop that value, not the element at that
			// position.
			int index = findParameterIndexTypeByNode(node, hasChildren);
			Integer key = new Integer(index);
			paramTypesList.remove(key);
		}
	}

	/**
	 * Tries to find right parameter by the name of the node or its parent.
	 * 
	 * @param node
	 * @param hasChildren
	 * @return int
	 */

	private int findParameterIndexTypeByNode(DefaultMutableTreeNode node,
			boolean hasChildren) {
		// Uses the parent's name for a leaf and the node's own name for a category node. It
		// returns that name's position among paramTypesOrdTab values, which is the combo index
		// recorded in paramTypesList once the placeholder is gone. If no name matches, the number
		// of values is returned.
		String name = null;

		if (!hasChildren) {
			TreeNode parent = node.getParent();
			name = parent.toString();
		} else {
			name = node.toString();
		}

		int index = 0;
		boolean found = false;
		Iterator<CaAdvSearchParamCon> it = paramTypesOrdTab.getValues();
		while (it.hasNext() && !found) {
			CaAdvSearchParamCon c = it.next();
			if (c.nameStr.equals(name)) {
				found = true;
				break;
			}
			index++;
		}
		return index;
	}

	/**
	 * Expands tree.
	 * 
	 */
	public void expandTree() {

		expandEntireTree((DefaultMutableTreeNode) treeModel.getRoot());
	}

	/**
	 * Expands tree
	 * 
	 */
	private void expandEntireTree(TreeNode tNode) {
		// Expands each node's path and then its children, depth first, so every nested level
		// opens.
		TreePath tp = new TreePath(((DefaultMutableTreeNode) tNode).getPath());
		settingsTree.expandPath(tp);
		for (int i = 0; i < tNode.getChildCount(); i++)
			expandEntireTree(tNode.getChildAt(i));
	}

	/**
	 * Show DateDialog..
	 * 
	 */
	private void displayDateDlg(boolean yearOrDatebool) {
		// The busy cursor stays until a callback closes the dialog.
		setWaitCursor();
		dateDlg = new DateJDialog(this, yearOrDatebool, false);
		dateDlg.show();
	}

	/**
	 * Empty control and handles data from daydlg..
	 * 
	 */
	public void dateCallback(String fromDateStr, String toDateStr) {
		// If both values are null, the dialog is closed and nothing is added. Otherwise every
		// hyphen is removed so the values compare as integers; 12-34 becomes 1234. If from exceeds
		// to, or a value does not parse, an info dialog is shown and the date dialog stays open.
		if (fromDateStr != null || toDateStr != null) {

			try {
				Integer from = null;
				Integer to = null;
				if (fromDateStr.length() != 0) {

					int tint = fromDateStr.indexOf("-");
					while (tint != -1) {
						fromDateStr = fromDateStr.substring(0, tint)
								+ fromDateStr.substring(tint + 1);
						// The search resumes at the same position, because removing the hyphen
						// moved the rest of the text left.
						tint = fromDateStr.indexOf("-", tint);
					}
					from = new Integer(fromDateStr);
					fromCatalogDate = fromDateStr;
				}

				if (toDateStr.length() != 0) {

					int tint = toDateStr.indexOf("-");
					while (tint != -1) {
						toDateStr = toDateStr.substring(0, tint)
								+ toDateStr.substring(tint + 1);
						tint = toDateStr.indexOf("-", tint);
					}
					to = new Integer(toDateStr);
					toCatalogDate = toDateStr;
				}
				if (from != null && to != null) {
					if (from.intValue() > to.intValue()) {
						displayInfoDlg(getString("txt_wrong_year"));
						return;
					}
				}
			} catch (Exception e) {
				displayInfoDlg(getString("txt_wrong_year"));
				return;
			}
		} else {
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		dateDlg.dispose();
		setDefaultCursor();
		toFront();

		// Only a valid range gets here and becomes the catalog date leaf.
		addCatalogDate();
	}

	/**
	 * Empty control and handles data from yeardlg..
	 * 
	 */
	public void yearCallback(String fromDateStr, String toDateStr) {
		// Same flow as dateCallback, but values are parsed as whole years without removing
		// hyphens, and a valid range becomes the publish date leaf.
		if (fromDateStr != null || toDateStr != null) {

			try {
				Integer from = null;
				Integer to = null;
				if (fromDateStr.length() != 0) {

					from = new Integer(fromDateStr);
					fromPublishDate = fromDateStr;
				}
				if (toDateStr.length() != 0) {

					to = new Integer(toDateStr);
					toPublishDate = toDateStr;
				}
				if (from != null && to != null) {
					if (from.intValue() > to.intValue()) {
						displayInfoDlg(getString("txt_wrong_year"));
						return;
					}
				}
			} catch (Exception e) {
				displayInfoDlg(getString("txt_wrong_year"));
				return;
			}
		} else {
			dateDlg.dispose();
			setDefaultCursor();
			toFront();
			return;
		}

		dateDlg.dispose();
		setDefaultCursor();
		toFront();

		addPublishDate();
	}

	// CALLBACK METHOD TO BE CALLED FROM A DILOG
	// IN ORDER TO NOTIFY THE FRAME
	@Override
	public void dlgCallback(Object data, int type, Object caller) {

		// Only the format dialog reports back here; other callers are ignored.
		if (caller instanceof ChooseFormatJDialog) {
			chooseFormatCallback(data);
		}
	}

	/**
	 * Null data means the dialog was dismissed. Otherwise the text is built from the selected
	 * rows, or from all rows when none is selected. It holds formatted records when a format id
	 * was chosen and comes from getMultiList when not. printint 1 emails it, 2 exports it and any
	 * other value prints it.
	 */
	private void chooseFormatCallback(Object data) {

		if (data != null) {
			ChooseFormatCon chooseFormatCon = (ChooseFormatCon) data;
			chooseFormatDlg.setWaitCursor();
			chooseFormatDlg
					.displayMsg(getString("txt_preparing_cat_rec"));
			int[] selected = listFrameTable.getSelectedRows();
			StringBuilder strBuf = new StringBuilder();

			try {
				if (chooseFormatCon != null
						&& chooseFormatCon.caGenericFormIdInt != null) {

					// An optional comment heads the text, followed by a line with one space.
					if (chooseFormatCon.commentbool) {
						strBuf.append(chooseFormatCon.beforePrintStr);
						strBuf.append('\n');
						strBuf.append(" ");
						strBuf.append('\n');
					}

					// Each record is followed by a line holding one space, which separates the
					// records.
					if (selected.length > 0) {
						for (int i = 0; i < selected.length; i++) {
							ListContentInfoTypeCon listContentInfo = listFrameTable
									.getAt(selected[i]);
							Integer recIdInt = listContentInfo.getCatalog_id();
							strBuf.append(syFormatMarc.formatMarcStr(recIdInt,
									chooseFormatCon.caGenericFormIdInt, false,
									null));
							strBuf.append('\n');
							strBuf.append(" ");
							strBuf.append('\n');
						}
					} else {
						int rows = listFrameTable.getRowCount();
						for (int i = 0; i < rows; i++) {
							// With nothing selected, the rows are read from listContent in load
							// order.
							ListContentInfoTypeCon listContentInfo = listContent
									.getAt(i);
							Integer recIdInt = listContentInfo.getCatalog_id();
							strBuf.append(syFormatMarc.formatMarcStr(recIdInt,
									chooseFormatCon.caGenericFormIdInt, false,
									null));
							strBuf.append('\n');
							strBuf.append(" ");
							strBuf.append('\n');
						}
					}

					if (chooseFormatCon.printint == 1) {
						chooseFormatDlg
								.displayMsg(getString("txt_preparing_email"));
						sendEmailFrame = (SendEmailJFrame) createFrame(this,
								"se.obteza.humlan.mainframe.SendEmailJFrame.class");
						// The sender and reply-to addresses are loaded on the first email and
						// reused for later ones.
						if (sendEmailFrame != null) {
							sendEmailFrame.setMessage(strBuf.toString());
							// get sender & reply-to information.
							if (emailAddresses == null)
								emailAddresses = geAddrConn.getEmailAddresses(
										23, 0);
							sendEmailFrame.setSender(emailAddresses.getSender());// sender
							sendEmailFrame.setReplyTo(emailAddresses
									.getReplyTo());// reply-to
							sendEmailFrame.setVisible(true);
							// Queued so the email frame comes to the front after it has become
							// visible.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									sendEmailFrame.toFront();
								}
							});
						}
						// close dlg after showing emailDlg, in order not to
						// show the mainframe in white in between
						closeFormatDlg(false);

					} else if (chooseFormatCon.printint == 2) {
						closeFormatDlg(true);
						// Export uses only the selected rows; with none selected, nothing is
						// exported.
						sendExportFile(selected);	
					} else {
						chooseFormatDlg
								.displayMsg(getString("txt_preparing_print"));
						closeFormatDlg(true);
						int index = 0;
						int rowz = 0;
						/* count rows to print */
						String str = strBuf.toString();
						// Counts lines: each pass cuts up to and including the next newline, and
						// the final pass, with no newline left, counts the last line. Text with
						// three newlines gives 4 rows; if getRowsPerPage returned 50, 120 rows
						// would give ceil(2.4) = 3 pages.
						while (index != -1) {
							index = str.indexOf("\n");
							str = str.substring(index + 1);
							rowz++;
						}
						globalPages = (int) Math.ceil(rowz
								/ ((double) getRowsPerPage()));
						/* print it */
						printRecStr(strBuf.toString(), getSpecialNumPages());
					}
				} else {
					if (chooseFormatCon.commentbool) {
						strBuf.append(chooseFormatCon.beforePrintStr);
						strBuf.append('\n');
						strBuf.append(" ");
						strBuf.append('\n');
					}

					if (chooseFormatCon.printint == 1) {
						chooseFormatDlg
								.displayMsg(getString("txt_preparing_email"));
						sendEmailFrame = (SendEmailJFrame) createFrame(this,
								"se.obteza.humlan.mainframe.SendEmailJFrame.class");
						if (sendEmailFrame != null) {
							
							// Without a format, getMultiList supplies the text; the flag asks for
							// every row when none is selected.
							strBuf.append(getMultiList(listFrameTable,
										selected.length == 0));
							
							sendEmailFrame.setMessage(strBuf.toString());
							sendEmailFrame.setVisible(true);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									sendEmailFrame.toFront();
								}
							});
						}
						closeFormatDlg(false);

					} else if (chooseFormatCon.printint == 2) {
						closeFormatDlg(true);
						sendExportFile(selected);						
					} else {
						chooseFormatDlg
								.displayMsg(getString("txt_preparing_print"));
						// Pages are recomputed only when no row is selected; with a selection,
						// globalPages keeps its current value.
						if (listFrameTable.getSelectedRows().length <= 0) {
							globalPages = (int) Math
									.ceil((double) listFrameTable.getRowCount()
											/ (double) getRowsPerPage());
						}
						closeFormatDlg(true);
						printSpecial();
					}
				}
			} catch (SQLException e) {
				// On failure the dialog gets the error code and its handleError is called.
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

		} else {
			closeFormatDlg(true);
		}
	}

	/**
	 * Hides and closes the dialog and drops the reference, so showChooseFormatDlg creates a fresh
	 * one next time. The email path passes false, so this frame does not cover the new email
	 * frame.
	 */
	private void closeFormatDlg(boolean tofrontbool) {
		chooseFormatDlg.setVisible(false);
		chooseFormatDlg.setDefaultCursor();
		setDefaultCursor();
		if (chooseFormatDlg != null) {
			chooseFormatDlg.close();
			chooseFormatDlg = null;
		}
		if (tofrontbool) {
			toFront();
		}
	}

	/**
	 * initTexts gets texts matching the locale from resource bundle.
	 */
	@Override
	public void initTexts() {
		TXT_SEARCH_TAB = getString("head_search");
		TXT_RESULT_LIST_TAB = getString("head_hitlist");
		TXT_CATALOG_RECORD_TAB = getString("head_record");
		TXT_LIST_TAB = getString("head_reservation_list");
		rootNodeName = getString("root_node");
		settingsPanelTitledBorderTxt = getString("head_settings");
		curSettingsPanelTitledBorderTxt = getString("head_settings_curr");
		busyPnl.setText(getString("txt_working"));
		// Headers are placed by the column constants; the date entries are relabelled later for
		// each list type.
		resultLisHeaders = new String[NO_OF_HIT_COL];
		resultLisHeaders[HIT_COL_COUNTER] = getString("head_number");
		resultLisHeaders[HIT_COL_LOCATION] = getString("head_shelf");
		resultLisHeaders[HIT_COL_AUTHOR] = getString("head_author");
		resultLisHeaders[HIT_COL_TITLE] = getString("head_title");
		resultLisHeaders[HIT_COL_EDITION] = getString("head_edition");
		resultLisHeaders[HIT_COL_PUBLISH_DATE] = getString("head_year");
		resultLisHeaders[HIT_COL_NO_OF_LOANS] = getString("head_no_of_loans");
		resultLisHeaders[HIT_COL_NO_OF_BOOKING] = getString("head_no_res_long");
		resultLisHeaders[HIT_COL_DATE] = getString("head_loc_dates");

		listFrameHeaders = new String[NO_OF_LIST_COL];
		listFrameHeaders[LIST_COL_COUNTER] = getString("head_number");
		listFrameHeaders[LIST_COL_TITLE] = getString("head_title");
		listFrameHeaders[LIST_COL_NO_OF_LOANS] = getString("head_number_borrowed");
		listFrameHeaders[LIST_COL_NO_OF_BOOKING] = getString("head_no_res_long");
		listFrameHeaders[LIST_COL_DATE] = getString("head_loc_dates");

		updateButton.setText(getString("btn_update"));
		okButton.setText(getString("btn_ok"));
		cancelButton.setText(getString("btn_cancel"));
		saveButton.setText(getString("btn_save_list"));
		createListButton.setText(getString("btn_create_lit_list"));
		resultListButton.setText(getString("btn_hitlist"));
		clearBtn.setText(getString("btn_clear"));
		searchButton.setText((getString("btn_search2")));
		printBtnInListTab.setText(getString("btn_print_open"));
		limitationLabel.setText(getString("lbl_choose_limit"));
		listGroupLabel.setText(getString("lbl_listgroups"));
		listGroupLabel2.setText(getString("lbl_listgroups"));
		listTypeLabel.setText(getString("lbl_listtypes"));
		nameLabel.setText(getString("lbl_name"));
		questionLabel.setText(getString("lbl_search_query"));
		listLabel.setText(getString("lbl_circ_list_name"));
		commentsLabelInListTab.setText(getString("lbl_comment"));
		searchHistoryLabel.setText(getString("lbl_query_history"));
		listTypeLabelInListTab.setText(getString("lbl_listtypes"));
		listNameLabelInListTab.setText(getString("lbl_circ_list_name"));
		listIdLabel.setText(getString("lbl_list_id"));
		fromDateLbl.setText(getString("lbl_from"));
		toDateLbl.setText(getString("lbl_to"));
		numberOfHitsLbl.setText(getString("lbl_max_no"));
		listGroupLabelInListTab.setText(getString("lbl_listgroups"));
		searchConditionLabel.setText(getString("lbl_search_filter"));
		commentExLbl.setText(getString("lbl_comment"));
		createdByLbl.setText(getString("lbl_created"));
		modifiedByLbl.setText(getString("lbl_changed"));
		noOfDaysLbl.setText(getString("lbl_no_of_days"));
		// Shown as the only value of the date parameter in fillValueComboBox.
		pushAddButtonStr = getString("txt_push_add_btn");
		mWorkingStr = getString("txt_working");
	}

	/**
	 * Prepares litListCon for search.
	 * 
	 * @returns true on success false on error, error is displayed..
	 */
	private boolean prepareSearch() {
		// Limits from an earlier search are cleared first, so only fields that apply to the
		// current list type are sent.
		litListCon.setFromDate(null);
		litListCon.setToDate(null);
		litListCon.setNoOfDays(null);
		litListCon.setMaxNoOfHits(0);

		setSearchQuery();
		setListGroup();
		setListType();

		// Date-based types take dates only when both are filled, and a day count when one is
		// present; an invalid entry stops the search. Top lists also need a positive maximum hit
		// count.
		if (listTypeId == ListTypeIds.NEW_COPY || listTypeId == ListTypeIds.NEW_MEDIA || listTypeId == ListTypeIds.NEW_COPY_ORDERED) {
			if (fromDateTxtFld.getText().length() > 0
					&& toDateTxtFld.getText().length() > 0) {
				if (!setListDates())
					return false;
			}
			if (noOfDaysTxtFld.getText().length() > 0) {
				if (!setNoOfDays())
					return false;
			}
		}

		if (listTypeId == ListTypeIds.TOP_LIST || listTypeId == ListTypeIds.TOP_LIST_BOOKING) {
			if (fromDateTxtFld.getText().length() > 0
					&& toDateTxtFld.getText().length() > 0) {
				if (!setListDates())
					return false;
			}
			if (noOfDaysTxtFld.getText().length() > 0) {
				if (!setNoOfDays())
					return false;
			}

			if (!(checkMaxHits()))
				return false;

			setMaxHits();

		}

		// The tree collections are copied into the lists that search passes on.
		convertOrgOrdTableToArrayList();
		convertAvailOrdTableToArrayList();
		convertPremOrdTableToArrayList();
		convertLitCatOrdTableToArrayList();
		convertCatOrdTableToArrayList();

		return true;
	}

	/**
	 * Converts the litCatContainer values to litCatOrdList..
	 * 
	 */
	private void convertLitCatOrdTableToArrayList() {
		// A new list is made even when the container is null, so search receives an empty list
		// rather than null.
		litCatOrdList = new ArrayList<>();
		if (litCatContainer != null) {
			Iterator<CaLitCatCon> iter = litCatContainer.getValues();
			while (iter.hasNext()) {
				CaLitCatCon caLitCatCon = iter.next();
				litCatOrdList.add(caLitCatCon.caLitCatIdInt);
			}
		}
	}

	/**
	 * Converts the catalogContainer values to catTypeOrdList..
	 * 
	 */
	private void convertCatOrdTableToArrayList() {
		catTypeOrdList = new ArrayList<>();
		if (catalogContainer != null) {
			Iterator<CatalogTypeCon> it = catalogContainer.getValues();
			while (it.hasNext()) {
				CatalogTypeCon catalogTypeCon = it.next();
				catTypeOrdList.add(Integer
						.valueOf(catalogTypeCon.catalogTypeIdint));
			}
		}
	}

	/**
	 * Converts the premOrdTable values to premOrdList..
	 * 
	 */
	private void convertPremOrdTableToArrayList() {
		premOrdList = new ArrayList<>();
		if (premOrdTable != null) {
			Iterator<CaDeptCon> iter = premOrdTable.getValues();
			while (iter.hasNext()) {
				CaDeptCon caDeptCon = iter.next();
				premOrdList.add(caDeptCon);
			}
		}
	}

	/**
	 * Converts the orgOrdTab values to an orgOrdList..
	 * 
	 */
	private void convertOrgOrdTableToArrayList() {
		orgOrdList = new ArrayList<>();
		if (orgOrdTable != null) {
			Iterator<CaDeptCon> iter = orgOrdTable.getValues();
			while (iter.hasNext()) {
				CaDeptCon caDeptCon = iter.next();
				orgOrdList.add(caDeptCon);
			}
		}
	}

	/**
	 * Converts the availOrdTab values to an availOrdList..
	 * 
	 */
	private void convertAvailOrdTableToArrayList() {
		availOrdList = new ArrayList<>();
		if (availOrdTable != null) {
			Iterator<CaDeptCon> iter = availOrdTable.getValues();
			while (iter.hasNext()) {
				CaDeptCon caDeptCon = iter.next();
				availOrdList.add(caDeptCon);
			}
		}
	}

	/**
	 * Will set searchQuery.
	 * 
	 */
	private void setSearchQuery() {
		litListCon.setCclQuery(searchTextField.getText());
	}

	/**
	 * Sets listType in litListCon.
	 * 
	 */
	private void setListType() {
		// Index 0 is the placeholder, so with no type chosen litListCon keeps its earlier type id.
		if (listTypeComboBox.getSelectedIndex() > 0) {
			IdCodeNameComboBoxItem listType = (IdCodeNameComboBoxItem) listTypeComboBox
					.getSelectedItem();
			litListCon.setListTypeId(listType.getId());
		}
	}

	/**
	 * Sets listGroup in litListCon.
	 * 
	 */
	private void setListGroup() {
		if (listGroupComboBox.getSelectedIndex() > 0) {
			IdCodeNameComboBoxItem listGroup = (IdCodeNameComboBoxItem) listGroupComboBox
					.getSelectedItem();
			litListCon.setListGroupId(listGroup.getId());
		}
	}

	/**
	 * Sets from and to date in litListCon if they are valid..
	 * 
	 */
	private boolean setListDates() {
		// Returns false without a message when either field fails isValidDate; a valid field that
		// yields no date shows a message instead.
		if (fromDateTxtFld.isValidDate() && toDateTxtFld.isValidDate()) {
			Date fromDate = fromDateTxtFld.getDate();
			Date toDate = toDateTxtFld.getDate();
			if (fromDate != null) {
				if (toDate != null) {
					litListCon.setFromDate(fromDate);
					litListCon.setToDate(toDate);
				} else {
					displayInfoDlg(getString("txt_to_date_before"));
					return false;
				}
			} else {
				displayInfoDlg(getString("txt_wrong_form_date"));
				return false;
			}
		} else
			return false;
		return true;
	}

	/**
	 * Checks from and todate were entered..
	 * 
	 */
	private boolean checkDates() {
		// Used while typing, to decide whether search can be enabled. Without a day count, both
		// dates must be present and valid. With one, it must parse as an integer of any sign.
		String fromDate = fromDateTxtFld.getText();
		String toDate = toDateTxtFld.getText();

		if (noOfDaysTxtFld.getText().equals("")) {
			if (fromDate.equals(""))
				return false;
			if (!fromDateTxtFld.isValidDate())
				return false;
			if (toDate.equals(""))
				return false;
			if (!toDateTxtFld.isValidDate())
				return false;
		} else {
			try {
				Integer.parseInt(noOfDaysTxtFld.getText());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if number of repeats was entered in literaturelist and
	 * reseravtionlist..
	 * 
	 */
	private boolean checkMaxHits() {
		// True only for a positive integer; empty, non-numeric, zero or negative text shows the
		// same message.
		String text = numberOfHitsTxtFld.getText();
		if (!text.equals("")) { // true if textfield isnot empty
			try {
				int hits = Integer.parseInt(numberOfHitsTxtFld.getText());
				if (hits > 0) {
					return true;
				}
				displayInfoDlg(getString("txt_max_hits_must_be_entered"));
				return false;

			} catch (NumberFormatException e) {
				displayInfoDlg(getString("txt_max_hits_must_be_entered"));
				return false;
			}
		}
		displayInfoDlg(getString("txt_max_hits_must_be_entered"));
		return false;
	}

	/**
	 * Checks if textfield is integer
	 * 
	 */
	private boolean checkTxtFldIsInt(JTextField TxtFld) {
		// True only for a positive integer. checkIsRequired calls this on key releases, so
		// non-numeric text shows the parse message while typing; empty, zero or negative text
		// returns false without a message.
		String text = TxtFld.getText();
		if (!text.equals("")) { // true if textfield isnot empty
			try {
				int intValue = Integer.parseInt(text);
				if (intValue > 0) {
					return true;
				}
			} catch (NumberFormatException e) {
				displayInfoDlg(e.getMessage());
				return false;
			}
		}

		return false;
	}

	/**
	 * Sets max repeat in litListCon.
	 * 
	 */
	private void setMaxHits() {
		// Called only after checkMaxHits has accepted the same text.
		litListCon.setMaxNoOfHits(Integer.parseInt(numberOfHitsTxtFld.getText()));
	}

	/**
	 * Sets number of days in litListCon if it is a number..
	 * 
	 */
	private boolean setNoOfDays() {
		try {
			Integer NoOfDays = Integer.parseInt(noOfDaysTxtFld.getText());
			litListCon.setNoOfDays(NoOfDays);
		} catch (NumberFormatException e) {
			// A non-numeric day count stops the search without a message.
			return false;
		}
		return true;

	}

	/**
	 * searches for resultlist, fetches results and adds to searchHistory..
	 * 
	 */
	private OrderedTable<Integer, CatalogRecordCon> search() {
		// Runs on the worker thread from doInBackground. If the query field holds a history key
		// such as §2, the stored query is looked up, repeatedly while the result still starts with
		// §, so an earlier search can be rerun by its key.
		System.out.println("Listtype: "
				+ ((IdCodeNameComboBoxItem) listTypeComboBox.getSelectedItem())
						.getId());
		String query = litListCon.getCclQuery();
		String textFieldQuery = searchTextField.getText();
		if (searchQueryOrdTab.containsKey(textFieldQuery)) {
			SearchQueryCon searchQueryCon;
			while (query.substring(0, 1).equals("§")) {
				searchQueryCon = searchQueryOrdTab.get(query);
				query = searchQueryCon.getQuery();
			}
		}
		try {
			// All limits are passed in one call; a null list means that category was never chosen
			// or has been removed.
			searchRecordCon = caList.search(catTypeOrdList, litCatOrdList,
					orgOrdList, premOrdList, locOrdList, mediaTypeOrdList,
					langOrdList, ageOrdList, publTypeOrdList,
					fromPublishDate, toPublishDate, fromCatalogDate,
					toCatalogDate, query, litListCon.getListGroupId(),
					litListCon.getListTypeId(), litListCon.getFromDate(),
					litListCon.getToDate(), litListCon.getMaxNoOfHits(), null,
					litListCon.getNoOfDays(), availOrdList);
			// saveQuery changes jTextArea1, so it is queued onto the event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					saveQuery();
				}
			});
			// The hits are fetched with the search handle just returned and the list type.
			return caList.getSearchHits(searchRecordCon,
					litListCon.getListTypeId());
		} catch (SQLException e) {
			// A database error is only logged and the hit count set to 0, so done() leaves the hit
			// list disabled.
			logger.error(e);
			searchRecordCon.setNoHits(0);
			return null;
		}

	}

	/**
	 * Saves the executed query.
	 * 
	 */
	private void saveQuery() {
		// Each search gets the next key in sequence: with two stored queries, the next one is §3.
		// The history line shows the key, the translated query and the hit count.
		SearchQueryCon searchQuery = new SearchQueryCon();

		searchQuery.setQuery(litListCon.getCclQuery());
		searchQuery.setNoHits(searchRecordCon.getNoHits());

		String query = searchRecordCon.getCclQuery();
		String showQuery = caLexeme.getTranslatedQuery(query, lexemeTab);

		int size = searchQueryOrdTab.size();
		size++;
		int index = size;
		String key = "§" + index;

		searchQueryOrdTab.put(key, searchQuery);

		String oldText = jTextArea1.getText();
		jTextArea1.setFont(BookitJFrame.boldFontS);
		jTextArea1.setForeground(Color.BLACK);
		if (oldText.equals(""))
			jTextArea1.setText(key + " " + showQuery + " "
					+ searchRecordCon.getNoHits());
		else
			jTextArea1.setText(oldText + "\n" + key + " " + showQuery + " "
					+ searchRecordCon.getNoHits());
	}

	/**
	 * Fills resultlist with information gathered from search.
	 * 
	 */
	private void setSearchHits() {
		// Loads the hits, enables the hit tab, selects the first row and sets the visible columns
		// for the chosen list type.
		if (catalogRecords.size() >= 0) {

			resultListTableModel.setData(catalogRecords);

			listTabbedPane.setEnabledAt(RESULT_LIST_TAB, true);
			resultListTable.changeSelection(0, 0);
			hideShowCol();

			IdCodeNameComboBoxItem listType = (IdCodeNameComboBoxItem) listTypeComboBox
					.getSelectedItem();
			int id = listType.getId();
			if (id == ListTypeIds.NEW_COPY || id == ListTypeIds.NEW_MEDIA || id == ListTypeIds.NEW_COPY_ORDERED) {

				if (id == ListTypeIds.NEW_COPY_ORDERED) {
					resultLisHeaders[HIT_COL_DATE] = getString("head_ill_order_date");
				} else {
					resultLisHeaders[HIT_COL_DATE] = getString("head_loc_dates");
				}

				resultListTable.changeHeaders(resultLisHeaders);
			}
		}
	}

	/**
	 * Prepares search and then searches from database..
	 * 
	 */
	void searchBtnAction() {
		// Locks the hit and record tabs and both search buttons while the worker runs. done()
		// enables search again and, when there are hits, the hit list too.
		busyPnl.start(true);
		listTabbedPane.setEnabledAt(SEARCH_TAB, true);
		listTabbedPane.setEnabledAt(RESULT_LIST_TAB, false);
		listTabbedPane.setEnabledAt(CATALOG_RECORD_TAB, false);
		listTabbedPane.setEnabledAt(LIST_TAB, true);

		removeDefaultBtn();
		searchButton.setEnabled(false);
		resultListButton.setEnabled(false);

		SwingWorker<OrderedTable<Integer, CatalogRecordCon>, Object> sw = new SwingWorker<OrderedTable<Integer, CatalogRecordCon>, Object>() {

			@Override
			protected OrderedTable<Integer, CatalogRecordCon> doInBackground()
					throws Exception {
				// Validation also runs in the background; a rejected form returns null.
				boolean isOk = prepareSearch();
				if (isOk) {
					return search();
				}
				return null;
			}

			@Override
			protected void done() {
				busyPnl.stop();
				searchButton.setEnabled(true);
				// After a cancel, the database session may still be running the query. The
				// connection is reopened, the old session killed by its stored id and the old
				// connection then closed. Its uncommitted list edits go with it, so nothing is
				// left to save.
				if (isCancelled()) {
					try {
						DBConn oldDbConn = dbConn;
						initDBConn();
						dataChanged = false;
						saveButton.setEnabled(dataChanged);
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
						oldDbConn.close();
					} catch (Exception ex) {
						logger.error(ex);
					}
					setDefaultBtn(searchButton);
					searchTextField.requestFocusInWindow();

				} else {
					try {
						catalogRecords = get();
					} catch (InterruptedException | ExecutionException e1) {
						displayExceptionDlg(e1);
					}

					// The hit list is offered only when the search found something.
					if (searchRecordCon.getNoHits() > 0) {
						resultListButton.setEnabled(true);
						listTabbedPane.setEnabledAt(RESULT_LIST_TAB, true);
						removeDefaultBtn();
						setDefaultBtn(resultListButton);
						resultListButton.requestFocusInWindow();
						setSearchHits();
					}
				}
			}
		};

		// The busy panel gets the worker before it starts.
		busyPnl.setworker(sw);
		sw.execute();
	}

	/**
	 * Clears all chosen values and the resultlist.
	 * 
	 */
	void clearBtnAction() {
		// Resetting the combo boxes fires actionListener, which clears the group and type flags
		// and disables search. The settings tree and the search history are left as they are.
		nameTextField.setText("");
		listGroupComboBox.setSelectedIndex(0);
		listTypeComboBox.setSelectedIndex(0);
		fromDateTxtFld.setText("");
		toDateTxtFld.setText("");
		noOfDaysTxtFld.setText("");
		numberOfHitsTxtFld.setText("");
		searchTextField.setText("");
		resultListTable.clear();
		resultListButton.setEnabled(false);
		listTabbedPane.setEnabledAt(RESULT_LIST_TAB, false);
	}

	/**
	 * Commits every pending list change on dbConn. On failure, dataChanged and the Save button
	 * stay as they were.
	 */
	void save() {
		try {
			dbConn.commit();
			dataChanged = false;
			saveButton.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Shows or hide columns in resultlist depending in listtype..
	 * 
	 */
	private void hideShowCol() {
		// Top lists show the loan or the reservation count column, date-based types show the date
		// column, and other types show none of the three. Both count columns read getNoofloan, and
		// only one of them is made visible at a time.
		IdCodeNameComboBoxItem listType = (IdCodeNameComboBoxItem) listTypeComboBox
				.getSelectedItem();
		int id = listType.getId();
		if (id == ListTypeIds.TOP_LIST || id == ListTypeIds.TOP_LIST_BOOKING) {

			if (id == ListTypeIds.TOP_LIST_BOOKING) {
				showColumn(HIT_COL_NO_OF_LOANS, false);
				showColumn(HIT_COL_NO_OF_BOOKING, true);
				showColumn(HIT_COL_DATE, false);
			} else {
				showColumn(HIT_COL_NO_OF_LOANS, true);
				showColumn(HIT_COL_NO_OF_BOOKING, false);
				showColumn(HIT_COL_DATE, false);
			}

		} else if (id == ListTypeIds.NEW_COPY || id == ListTypeIds.NEW_MEDIA || id == ListTypeIds.NEW_COPY_ORDERED) {

			showColumn(HIT_COL_NO_OF_LOANS, false);
			showColumn(HIT_COL_NO_OF_BOOKING, false);
			showColumn(HIT_COL_DATE, true);

		} else {

			showColumn(HIT_COL_NO_OF_LOANS, false);
			showColumn(HIT_COL_NO_OF_BOOKING, false);
			showColumn(HIT_COL_DATE, false);
		}
	}

	/**
	 * Shows or hide columns in listlist depending in listtype..
	 * 
	 */
	private void hideShowListCol(int id) {

		// Same rules as hideShowCol, for listFrameTable, with the type of the shown list passed
		// in.
		if (id == ListTypeIds.TOP_LIST || id == ListTypeIds.TOP_LIST_BOOKING) {

			if (id == ListTypeIds.TOP_LIST_BOOKING) {
				showListColumn(LIST_COL_NO_OF_LOANS, false);
				showListColumn(LIST_COL_NO_OF_BOOKING, true);
				showListColumn(LIST_COL_DATE, false);
			} else {
				showListColumn(LIST_COL_NO_OF_LOANS, true);
				showListColumn(LIST_COL_NO_OF_BOOKING, false);
				showListColumn(LIST_COL_DATE, false);
			}

		} else if (id == ListTypeIds.NEW_COPY || id == ListTypeIds.NEW_MEDIA || id == ListTypeIds.NEW_COPY_ORDERED) {

			showListColumn(LIST_COL_NO_OF_LOANS, false);
			showListColumn(LIST_COL_NO_OF_BOOKING, false);
			showListColumn(LIST_COL_DATE, true);

		} else {

			showListColumn(LIST_COL_NO_OF_LOANS, false);
			showListColumn(LIST_COL_NO_OF_BOOKING, false);
			showListColumn(LIST_COL_DATE, false);
		}
	}

	/**
	 * Enable components for list with order and date
	 * 
	 */
	void enableTopListComponents(int id) {
		// Top lists can be limited by dates or days and by a maximum number of hits, so all four
		// fields are enabled.
		fromDateTxtFld.setEnabled(true);
		toDateTxtFld.setEnabled(true);
		numberOfHitsTxtFld.setEnabled(true);
		noOfDaysTxtFld.setEnabled(true);
	}

	/**
	 * Enable components for list with date
	 * 
	 */
	void enableNewCopy() {
		// Date-based lists take dates or days but no hit limit, so the hit and day fields are
		// cleared.
		fromDateTxtFld.setEnabled(true);
		toDateTxtFld.setEnabled(true);
		numberOfHitsTxtFld.setEnabled(false);
		noOfDaysTxtFld.setEnabled(true);
		numberOfHitsTxtFld.setText("");
		noOfDaysTxtFld.setText("");
	}

	/**
	 * Will disable components for list with date and interval...
	 * 
	 */
	void disableListComponents() {
		// Other list types use none of these fields, so they are disabled and emptied.
		fromDateTxtFld.setEnabled(false);
		toDateTxtFld.setEnabled(false);
		numberOfHitsTxtFld.setEnabled(false);
		noOfDaysTxtFld.setEnabled(false);
		fromDateTxtFld.setText("");
		toDateTxtFld.setText("");
		numberOfHitsTxtFld.setText("");
		noOfDaysTxtFld.setText("");
	}

	/**
	 * Will remove one or more rows from resultlist and searchInfo..
	 * 
	 */
	void removeRecordBtnAction() {
		// Removes rows from the last selected to the first, so earlier deletions do not shift rows
		// still to be removed; with rows 2 and 5 selected, 5 goes first. Each record also leaves
		// searchRecordCon's create info, so a list created later leaves it out.
		int[] rows = resultListTable.getSelectedRows();
		for (int i = rows.length - 1; i >= 0; i--) {
			CatalogRecordCon catalogRecord = resultListTable.getAt(rows[i]);
			catalogRecord.getCounter();
			int id = catalogRecord.getCatalogId();
			removeCatalogIdFromArray(id);
			resultListTableModel.deleteRow(rows[i]);
		}
	}

	/**
	 * Remove catalogRecords from searchRecordCon..
	 * 
	 */
	private void removeCatalogIdFromArray(int id) {
		// Removes only the first entry with that id. The found flag ends the loop before the
		// iterator is used again after the removal.
		Iterator<SearchInfoCon> iter = searchRecordCon.getCreateInfoCon().iterator();
		int index = 0;
		boolean found = false;
		while (iter.hasNext() && !found) {
			SearchInfoCon searchInfoCon = iter.next();
			int catalogId = searchInfoCon.getId();
			if (catalogId == id) {
				searchRecordCon.getCreateInfoCon().remove(index);
				found = true;
			}
			index++;
		}
	}

	/**
	 * Will remove one or more rows from listfrmae and CatalogInfo..
	 * 
	 */
	void removeRecordBtnInListTabAction() {
		// Deletes each selected row from the database and the table, last to first. notWholeList
		// is false when every row is selected and is passed with each delete. The changes stay
		// uncommitted until saved.
		int[] rows = listFrameTable.getSelectedRows();

		boolean notWholeList = true;
		if (rows.length == listFrameTable.getRowCount()) {
			notWholeList = false;
		}

		for (int i = rows.length - 1; i >= 0; i--) {
			ListContentInfoTypeCon listContent = listFrameTable.getAt(rows[i]);
			int listContentId = listContent.getListContentsId();
			try {
				caList.deleteRecord(listContentId, notWholeList);
				listFrameTable.deleteRow(rows[i]);
				dataChanged = true;
				saveButton.setEnabled(dataChanged);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Will create reservationlist/litterarylist. If list is created from
	 * resulttab and searchtab, list will be created in database..
	 * 
	 */
	void createListBtnAction() {
		// Needs a name that no list in any shown group uses. The list is created with the current
		// criteria and the hits left in searchRecordCon, then the list tab opens with the new list
		// selected.
		litListCon.setListName(nameTextField.getText());
		if (litListCon.getListName().length() > 0) {
			if (!(checkDublicateName(litListCon.getListName()))) {

				try {
					literatureListId = caList.createList(
							litListCon.getListTypeId(),
							litListCon.getListName(),
							litListCon.getListGroupId(),
							searchRecordCon.getCclQuery(),
							litListCon.getFromDate(),
							litListCon.getToDate(), orgOrdList, premOrdList, locOrdList,
							litListCon.getMaxNoOfHits(),
							searchRecordCon.getCreateInfoCon(), null,
							litListCon.getNoOfDays());
					// Selecting the list tab runs fillListTab when the tab has not been filled
					// yet.
					listTabbedPane.setEnabledAt(LIST_TAB, true);
					listTabbedPane.setSelectedIndex(LIST_TAB);
					// listGroupComboBox has a placeholder at 0, so subtracting 1 gives the
					// position in listGroups and in listGroupComboBox2, which has no placeholder.
					int listGroupId = listGroups
							.getKeyAt(listGroupComboBox.getSelectedIndex() - 1);

					// Select new list in listTab..
					int index = getNewListIndex(listGroupId, literatureListId);

					// Once the list tab is filled, changing this box reloads the group's lists
					// through itemSelectionListener. fillListsList then rebuilds the model, so the
					// index from getNewListIndex points at the new list's row.
					listGroupComboBox2
							.setSelectedIndex(listGroupComboBox
									.getSelectedIndex() - 1);
					fillListsList();
					listsList.setSelectedIndex(index);
					// The new list stays pending until it is committed.
					dataChanged = true;
					saveButton.setEnabled(dataChanged);
				} catch (SQLException e) {
					displayExceptionDlg(e);
				} catch (IOException e) {
					displayExceptionDlg(e);
				}
			} else {
				// Focus moves on the next event cycle, after the tab change has finished.
				displayInfoDlg(getString("txt_name_already_exists"));
				listTabbedPane.setSelectedIndex(SEARCH_TAB);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						nameTextField.requestFocusInWindow();
					}
				});
			}
		} else {
			displayInfoDlg(getString("txt_name_required"));
			listTabbedPane.setSelectedIndex(SEARCH_TAB);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nameTextField.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Will delete list from database and list...
	 * 
	 */
	void deleteListBtnAction() {
		// Deletes the selected list and reloads the group's lists; the deletion stays pending
		// until it is committed.
		int index = listsList.getSelectedIndex();
		if (index >= 0) {
			LitListNameTypeCon litListNameTypeCon = litListNameType
					.getAt(index);
			int literatureListId = litListNameTypeCon.getLiteratureListId();
			try {
				caList.deleteList(literatureListId);
				dataChanged = true;
				saveButton.setEnabled(dataChanged);
				updateListsList();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Will update list..
	 * 
	 */
	void updateBtnAction() {

		// Writes the shown list's name and group to the database; with no group selected, the id
		// sent is 0. The caller marks the change as pending.
		LiteratureListTypeCon listInfo = literatureListTypeOrdTab.get(0);
		int literatureListId = listInfo.getLiteratureListId();
		int listGroupId = 0;
		String listName = listNameTextFieldInListTab.getText();
		if (listGroupComboBoxInListTab.getSelectedIndex() >= 0) {
			IdCodeNameComboBoxItem listGroup = (IdCodeNameComboBoxItem) listGroupComboBoxInListTab
					.getSelectedItem();
			listGroupId = listGroup.getId();
		}

		try {
			caList.updateListInfo(literatureListId, listGroupId, listName);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (IOException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Check if name already exists.
	 * 
	 */
	private boolean checkDublicateName(String listname) {
		// Queries every group in listGroups and compares names exactly, case included. If one
		// group's query fails, an error is shown and the other groups are still checked.
		boolean dublicateName = false;
		Iterator<Integer> iter = listGroups.getKeys();
		while (iter.hasNext()) {
			Integer groupId = iter.next();
			try {
				OrderedTable<Integer, LitListNameTypeCon> tmpLitListName = caList
						.getLitList(groupId, null);
				Iterator<LitListNameTypeCon> iter2 = tmpLitListName.getValues();

				while (iter2.hasNext()) {
					LitListNameTypeCon litListNameTypeCon = iter2
							.next();
					if (litListNameTypeCon.getLiteratureListName().equals(
							listname)) {
						dublicateName = true;
					}
				}
			} catch (SQLException exception) {
				displayExceptionDlg(exception);
			}
		}

		return dublicateName;
	}

	/**
	 * prints in listTab..
	 * 
	 */
	private void printBtnInListTabAction() {
		showChooseFormatDlg(1);
	}

	/**
	 * returns number of pages..
	 * 
	 */
	protected int getSpecialNumPages() {
		// Returns the page count computed in chooseFormatCallback just before printing.
		return globalPages;
	}

	/**
	 * Sends the catalog ids of the selected list rows to the bib export.
	 * 
	 * @param selected list row numbers of selected catRecords to export.
	 */
	private void sendExportFile(int[] selected) {
		// Joins the catalog ids of the given rows with a comma after each, so ids 12 and 40 give
		// 12,40, and sends nothing when no rows are given.
		StringBuilder fileStrBuf = new StringBuilder();
		for (int i = 0; i < selected.length; i++) {
			ListContentInfoTypeCon listContentInfo = listFrameTable.getAt(selected[i]);
			Integer recIdInt = listContentInfo.getCatalog_id();
			fileStrBuf.append(recIdInt);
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

	/**
	 * Show ChooseFormatDlg..
	 * 
	 */
	private void showChooseFormatDlg(int type) {

		// The dialog is created on first use or after closeFormatDlg has dropped it. It is told
		// how many records will be handled: the selected rows or, with none selected, every row.
		setWaitCursor();

		if (chooseFormatDlg == null) { // created first time..
			chooseFormatDlg = new ChooseFormatJDialog(this, false);
		}

		ChooseFormatCon chooseFormatCon = new ChooseFormatCon();
		chooseFormatCon.formatOrdTab = formatOrdTab;
		int[] selected = listFrameTable.getSelectedRows();
		if (selected.length > 0) {
			chooseFormatCon.noOfRows = selected.length;
		} else {

			chooseFormatCon.noOfRows = listFrameTable.getRowCount();
		}
		chooseFormatDlg.setDlgInfo(chooseFormatCon, type);
		chooseFormatDlg.show();
	}

	/**
	 * Clears the list details and reloads the lists of the current group.
	 * 
	 */
	private void updateListsList() {
		clearComponents();

		selectCurrentListGroup();

	}

	/**
	 * Clears the list details in listTab.
	 * 
	 */
	private void clearComponents() {

		listNameTextFieldInListTab.setText("");
		listTypeTextFieldInListTab.setText("");
		listIdTextField.setText("");
		searchConditionTxtFld.setText("");
		listFrameTable.clear();
		removeRecordBtnInListTab.setEnabled(false);
		updateButton.setEnabled(false);
	}

	// Override if frame has data to save...
	@Override
	public boolean canClose() {
		// The user is asked only when dataChanged is set.
		return canClose(dataChanged);
	}

	public boolean canClose(boolean changesExist) {

		// Yes commits, No rolls back, and any other answer keeps the frame open; a failed commit
		// or rollback also keeps it open.
		if (changesExist) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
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
					dataChanged = false;
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * Collects institution names in organization and maintanance..
	 */

	private void decodeDept() {
		// Merges organisations and their premises into deptICNTab, with org or prem in the name
		// slot as a kind marker, and maps each code to its display name in codeTab. Each
		// organisation is followed by its premises, and that order sets the order of department
		// values in the value box.
		deptICNTab = new IdCodeNameTable<>(1);
		codeTab = new OrderedTable<>();
		int orgSize = orgValuesICNTab.size();
		for (int j = 0; j < orgSize; j++) {
			deptICNTab.put(orgValuesICNTab.getIdAt(j),
					orgValuesICNTab.getCodeAt(j), "org");
			codeTab.put(orgValuesICNTab.getCodeAt(j),
					orgValuesICNTab.getNameAt(j));
			PremParent premP = new PremParent(orgValuesICNTab.getIdAt(j));
			while (premP.hasMoreElements()) {
				try {
					GeOrgPremCon geOrgPremCon = premP
							.nextElement();
					deptICNTab.put(geOrgPremCon.orgIdInt, geOrgPremCon.codeStr,
							"prem");
					codeTab.put(geOrgPremCon.codeStr, geOrgPremCon.nameStr);
				} catch (NoSuchElementException e) {
					// A failed element is logged at debug level and the loop goes on.
					logger.debug(e, e);
				}
			}
		}
	}

	/**
	 * Checks which parameters that's entered.
	 * 
	 */
	private void checkIsRequired() {
		// Search needs a group, a type and a query. Top lists also need valid dates or a positive
		// day count, plus a positive hit limit. Date-based types need checkDates, and other types
		// need nothing more.
		if (listGroupIsEntered && listTypeIsEntered && queryIsEntered) {
			if (listTypeId == ListTypeIds.TOP_LIST || listTypeId == ListTypeIds.TOP_LIST_BOOKING)
				setSearchButtonState((checkDates() || checkTxtFldIsInt(noOfDaysTxtFld))
						&& checkTxtFldIsInt(numberOfHitsTxtFld));

			else if (listTypeId == ListTypeIds.NEW_COPY || listTypeId == ListTypeIds.NEW_MEDIA || listTypeId == ListTypeIds.NEW_COPY_ORDERED)
				setSearchButtonState(checkDates());

			else
				setSearchButtonState(true);
		} else
			setSearchButtonState(false);
	}

	/**
	 * Checks whether the no-choice item is selected in the combo box.
	 * 
	 */
	private boolean checkNoChoiceMade(JComboBox<Object> comboBox) {
		return comboBox.getSelectedItem().equals(
				GlobalParams.PARAM_NO_CHOICE_MADE);
	}

	private BookitJTable<Integer, CatalogRecordCon> createResultListTable(
			BookitJTableModel<Integer, CatalogRecordCon> model) {
		BookitJTable<Integer, CatalogRecordCon> table = new BookitJTable<Integer, CatalogRecordCon>(
				model);
		// The table reports Enter and selection changes as property changes. Enter opens the
		// record tab, and a selection change updates the buttons and the record tab.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")) {
					resultListTable_ActionPerformed();

				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					resultListTable_itemStateChanged();
				}
			}
		});
		// One width per hit column, in HIT_COL order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 25, 75,
				300, 300, 50, 50, 75, 130, 100 }));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.initHideColumn(this, "RESULT_LIST", null, false);
		return table;
	}

	private OrderedTableModel<Integer, CatalogRecordCon> createResultListTableModel() {

		return new OrderedTableModel<Integer, CatalogRecordCon>(
				new OrderedTable<Integer, CatalogRecordCon>(), resultLisHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A null row gives null for every column.
				CatalogRecordCon catalogRecordCon = getAt(rowIndex);

				if (catalogRecordCon == null)
					return null;

				Object obj = null;
				switch (columnIndex) {
				case HIT_COL_COUNTER:
					obj = catalogRecordCon.getCounter();
					break;
				case HIT_COL_LOCATION:
					obj = catalogRecordCon.getLocation();
					break;
				case HIT_COL_AUTHOR:
					obj = catalogRecordCon.getAuthor();
					break;
				case HIT_COL_TITLE:
					obj = catalogRecordCon.getTitle();
					break;
				case HIT_COL_EDITION:
					obj = catalogRecordCon.getEdition();
					break;
				case HIT_COL_PUBLISH_DATE:
					obj = catalogRecordCon.getPublishDate();
					break;
				case HIT_COL_NO_OF_LOANS:
					obj = catalogRecordCon.getNoofloan();
					break;
				case HIT_COL_NO_OF_BOOKING:
					// Shares its getter with the loan column; hideShowCol decides which of the two
					// is visible.
					obj = catalogRecordCon.getNoofloan();
					break;
				case HIT_COL_DATE:

					// Dates are formatted through Validate.formatDate for display.
					obj = Validate
							.formatDate(catalogRecordCon.getLocateOrderDate());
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

	private BookitJTable<Integer, ListContentInfoTypeCon> createListFrameTable(
			BookitJTableModel<Integer, ListContentInfoTypeCon> model) {
		BookitJTable<Integer, ListContentInfoTypeCon> table = new BookitJTable<Integer, ListContentInfoTypeCon>(
				model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")) {
					listFrameTable_ActionPerformed();

				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					listFrameTable_itemStateChanged();
				}
			}
		});
		// One width per list column, in LIST_COL order, with the title widest.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 25, 500,
				75, 130, 100 }));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.initHideColumn(this, "LIST_LIST", null, false);
		return table;
	}

	private OrderedTableModel<Integer, ListContentInfoTypeCon> createListFrameTableModel() {
		return new OrderedTableModel<Integer, ListContentInfoTypeCon>(
				new OrderedTable<Integer, ListContentInfoTypeCon>(),
				listFrameHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				ListContentInfoTypeCon listContentInfoTypeCon = getAt(rowIndex);

				if (listContentInfoTypeCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case LIST_COL_COUNTER:
					obj = listContentInfoTypeCon.getIndex();
					break;
				case LIST_COL_TITLE:
					obj = listContentInfoTypeCon.getTitleInfo();
					break;
				case LIST_COL_NO_OF_LOANS:
					obj = listContentInfoTypeCon.getNoOfLoan();
					break;
				case LIST_COL_NO_OF_BOOKING:
					obj = listContentInfoTypeCon.getNoOfLoan();
					break;
				case LIST_COL_DATE:
					obj = Validate.formatDate(listContentInfoTypeCon
							.getSortDate());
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

}
