/*
 * Provides a Swing window for finding reservations, either directly by booking criteria or through
 * the titles that carry them, and for viewing, changing, deleting and committing them. Criteria
 * from the search tab go into a SearchBookingParamsCon and text fields, and searchBtnAction runs
 * searchByBooking or searchByTitle on a SwingWorker; its done step fills the matching table and
 * enables its tab. The flags bookingSearch and titleSearch are set by the listeners and cleared by
 * updateSearch, and they decide which search runs and which criteria stay editable. Changes and
 * deletions run row by row in background workers on the shared DBConn, with failures collected in
 * the failed table and their exceptions in errorOrdTab. dataChanged keeps them pending until save
 * commits, or canClose commits or rolls back.
 */
package se.obteza.humlan.catalogue.booking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.MBooking;
import se.obteza.humlan.database.ca.SearchBookingRecordCon;
import se.obteza.humlan.database.ca.SearchBookingResultsCon;
import se.obteza.humlan.database.ca.SearchTitleDetailRecordCon;
import se.obteza.humlan.database.ca.SearchTitleRecordCon;
import se.obteza.humlan.database.ca.SearchTitleResultsCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.ge.GeOrgGroupMember;
import se.obteza.humlan.database.ge.GeOrgGroupMemberCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BookingDetails;
import se.obteza.humlan.util.IdCodeNameComboBoxItem;
import se.obteza.humlan.util.OrderedTable;

/**
 * Event listeners on the Swing thread and SwingWorker background methods share these fields, so
 * most state changes pass through the runOnEdt helper or a worker's done step.
 */
public class MBookingFrame extends BookitJFrame {

  private static final long serialVersionUID = 1L;

  // get log4j handler
  private static Logger logger = Logger.getLogger(MBookingFrame.class);

  /**
   * Tab indexes; they must follow the order in which initLayout adds the five tabs, because every
   * setEnabledAt and setSelectedIndex call uses them.
   */
  private static final int SEARCH_TAB = 0;
  private static final int TITLE_TAB = 1;
  private static final int BOOKING_TAB = 2;
  private static final int DETAIL_TAB = 3;
  private static final int ERROR_TAB = 4;

  /**
   * Booking table column indexes; the bookingHeaders array, the getValueAt and tooltip switches
   * and the 15-entry width list in createBookingTable all follow this order.
   */
  private static final int COL_BOOKING_COUNTER = 0;
  private static final int COL_TITLE = 1;
  private static final int COL_BORROWER = 2;
  private static final int COL_BORR_CAT = 3;
  private static final int COL_RESP_UNIT = 4;
  private static final int COL_PICK_UP_UNIT = 5;
  private static final int COL_BOOKING_DATE = 6;
  private static final int COL_FROM_DATE = 7;
  private static final int COL_TO_DATE = 8;
  private static final int COL_CAUGHT = 9;
  private static final int COL_E = 10;
  private static final int COL_SERIAL = 11;
  private static final int COL_CATCH_FIRST = 12;
  private static final int COL_GLOBAL = 13;
  private static final int COL_ORDER_EXISTS = 14;
  private static final int NO_OF_BOOKING_TABLE_COL = 15;

  /**
   * Column indexes of the failed table, which shows bookings whose update or delete threw an
   * SQLException.
   */
  private static final int FAILED_COL_BOOKING_COUNTER = 0;
  private static final int FAILED_COL_TITLE = 1;
  private static final int FAILED_COL_BORROWER = 2;
  private static final int NO_OF_FAILED_TABLE_COL = 3;

  /**
   * Title table column indexes; titlesHeaders, the title model switches and the 12-entry width
   * list in createTitlesTable follow this order.
   */
  private static final int TABLE_TITLES_COL_BOOKING_COUNTER = 0;
  private static final int TABLE_TITLES_COL_TITLE = 1;
  private static final int TABLE_TITLES_COL_NO_TOTAL = 2;
  private static final int TABLE_TITLES_COL_NO_TITLE = 3;
  private static final int TABLE_TITLES_COL_NO_COPIES = 4;
  private static final int TABLE_TITLES_COL_NO_ACTIVE = 5;
  private static final int TABLE_TITLES_COL_NO_INACTIVE = 6;
  private static final int TABLE_TITLES_COL_NO_EXPIRED = 7;
  private static final int TABLE_TITLES_COL_NO_COPIES_TOTAL = 8;
  private static final int TABLE_TITLES_COL_NO_ORDER = 9;
  private static final int TABLE_TITLES_COL_NO_STOCK_BOOKINGS = 10;
  private static final int TABLE_TITLES_COL_NO_WARNING = 11;
  private static final int TABLE_TITLES_NBR_OF_COLS = 12;

  /**
   * Column indexes of the per-unit detail table shown under the title table.
   */
  private static final int DETAIL_COL_UNIT = 0;
  private static final int DETAIL_COL_TOTAL = 1;
  private static final int DETAIL_COL_NO_STD_COPIES = 2;
  private static final int DETAIL_COL_NO_ORDER = 3;
  private static final int DETAIL_COL_NO_STOCK_BOOKINGS = 4;
  private static final int NO_OF_DETAIL_TABLE_COL = 5;

  /**
   * Marks pending database work: update and remove runs and saved column settings set it, and
   * save, a rollback in canClose and a cancelled search clear it.
   */
  boolean dataChanged = false;

  /**
   * Loaded once in initValues; every unit combo box is filled from it in its row order, so a combo
   * index maps back to a row by subtracting the number of leading fixed items.
   */
  private GeOrg geOrg;
  private GeOrgGroup geOrgGroup;
  private MBooking mBooking;
  private GeOrgGroupMember geOrgGroupMember;
  private IdCodeNameTable<Integer, String, String> geOrgOrdTab;
  /**
   * Keyed by group id; fillRespUnitCmbBox and fillCommonRespUnitCmbBx use it only to read the
   * group name for the group item.
   */
  private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;
  /**
   * Overwritten by getAllGeOrgForGroup each time a group item is chosen.
   */
  private OrderedTable<Integer, GeOrgGroupMemberCon> geOrgGroupMemberTab;
  OrderedTable<Integer, SearchTitleRecordCon> searchTitleRecordConOrdTab;
  OrderedTable<Integer, SearchBookingRecordCon> searchBookingRecordConOrdTab;
  /**
   * Collects booking type, status, responsible unit and pick-up unit from the radio buttons and
   * combo boxes; searchByBooking reads it when a search runs.
   */
  SearchBookingParamsCon bookingCon;
  /**
   * Exceptions of failed rows, keyed 0, 1, 2 in the order the failures were added, so position i
   * matches row i of the failed table.
   */
  OrderedTable<Integer, SQLException> errorOrdTab = new OrderedTable<Integer, SQLException>();

  private AdvSearchFrame advSearchFrame;
  private OrderFrame orderFrame;
  private PeOrderFrame peOrderFrame;
  private IllOrderFrame illOrderFrame;
  private BorrowerFrame borrowerFrame;

  private ImageIcon emtyImage;
  private ImageIcon warningImage;

  /**
   * Which kind of search the current criteria describe; every assignment that sets one flag to
   * true sets the other to false, so they are never both true.
   */
  boolean titleSearch = false;
  boolean bookingSearch = false;

  private String mWorkingStr;

  int bookingTypeRadioButton = 0;

  /**
   * Shared size for the reservation date labels and fields, used as minimum, maximum and preferred
   * size so the fields keep 100 x 22.
   */
  private Dimension dateTxtFlds = new Dimension(100,22);

  /**
   * False while either reservation date field holds an invalid date; the status radio buttons then
   * leave bookingStatus unchanged.
   */
  private boolean isDateValid = true;

  Font errorFont;

  /**
   * Set in initValues from isRestricted("mod"); when true initButtonState locks the change
   * controls and enablechangeRecordButton never enables the change button.
   */
  private boolean isRestrictedModbool = false;

  /**
   * Set from isRestricted("rem"); when true the selection listener of the booking table never
   * enables the remove button.
   */
  private boolean isRestrictedRembool = false;

  /**
   * True while initValues fills the combo boxes, so comboBoxItemListener ignores the SELECTED
   * events that adding the first item fires.
   */
  private boolean fillingCmbBx = false;

  /**
   * Row of the user's branch in geOrgOrdTab, or -1 when none matched; the combo index adds 1 for
   * the "all" item and 1 more when a group item exists.
   */
  private int indexPreSelectedUnit = 0;

  /**
   * Localized destination names; fillSendToCmbBx adds them to sendToCmbBx and sendToBtnAction
   * compares the selected text with them to choose a target.
   */
  private String kifChoiceStr;
  private String illChoiceStr;
  private String peChoiceStr;
  /**
   * Message shown by checkReservationNumber when a reservation count is missing or invalid.
   */
  String reservationRequired;

  private SessionUtilsDb sessionUtilsDb;
  /**
   * Database session id of the current connection; a cancelled search kills this session and
   * stores the id of the new one.
   */
  private int sessionId;

  private TitledBorder radioBtnPanel1TitleBorder;
  private TitledBorder radioBtnPanel2TitleBorder;
  private TitledBorder reservationPanelTitledBorder;
  private TitledBorder titlePanelTitledBorder;
  private TitledBorder reservationDateTitledBorder;
  private JPanel reservationDatePnl;
  private DateJTextField reservationDateFromTxtFld;
  private DateJTextField reservationDateToTxtFld;
  private JRadioButton activeRadioBtn;
  private JRadioButton all2RadioBtn;
  private JRadioButton allRadioBtn;
  private JPanel bookingPanel;
  private JComboBox<IdCodeNameComboBoxItem> pickUpUnitCmbBx;
  private JComboBox<String> sendToCmbBx;
  private JButton sendToBtn;
  private JLabel pickUpUnitLbl;
  private JLabel responsibleUnitLblInBookingTab;
  private JLabel borrowUnitLblInBookingTab;
  private JPanel buttonPanel;
  private JRadioButton capturedRadioBtn;
  private JLabel cclBookLbl;
  private JLabel cclTitleLbl;
  private JTextField cclBookTxtFld;
  private JTextField cclTitleTxtFld;
  private JButton clearBtn;
  private JButton closeBtn;
  private JRadioButton expiredOnShelfRadioBtn;
  private JRadioButton expiredRadioBtn;
  private JComboBox<IdCodeNameComboBoxItem> responsibleUnitCmbBx;
  private JComboBox<IdCodeNameComboBoxItem> changeUnitCmbBx;
  private JPanel bookingBtnPanel;
  private JTabbedPane mBookingTabbedPane;
  private JPanel noOfHitsPanel;
  private JLabel noOfHitsLbl;
  private JScrollPane noOfHitsScollPane;
  private JTextArea noOfHitsTxtArea;
  private JTextField noOfResTitelTxtFld;
  private JTextField noOfResExTxtFld;
  private JLabel noOfResTitelLbl;
  private JLabel noOfResExLbl;
  private JLabel respUnitTitleLbl;
  private JComboBox<IdCodeNameComboBoxItem> respUnitTitleCmbBx;
  private JComboBox<IdCodeNameComboBoxItem> pickUpUnitTitleCmbBx;
  private JLabel pickUpUnitTitleLbl;
  private JLabel commonRespUnitTitleLbl;
  private JComboBox<IdCodeNameComboBoxItem> commonRespUnitTitleCmbBx;
  private JRadioButton nonCapturableRadioBtn;
  private JRadioButton passiveRadioBtn;
  private JPanel radioBtnPanel1;
  private JPanel radioBtnPanel2;
  private JPanel recordPanel;
  private JRadioButton recordRadioBtn;
  private DeleteJButton removeRecordButton;
  private EditJButton changeRecordButton;
  private JPanel reservationPanel;
  private JComboBox<IdCodeNameComboBoxItem> respUnitComBx;
  private JLabel respUnitLbl;
  private JComboBox<IdCodeNameComboBoxItem> commonRespUnitCmbBx;
  private JLabel commonRespUnitLbl;
  private JPanel respUnitPanel;
  private JButton resultListBtn;
  private JPanel resultPanel;
  private JScrollPane resultScrollPane2;
  private JTextArea failedTxtArea;
  private JButton searchBtn;
  private ButtonGroup searchByBtnGroup;
  private ButtonGroup searchBy2BtnGroup;
  private JPanel searchPanel;
  private JPanel titleInTitlePanel;
  private JPanel titlePanel;
  private JRadioButton titleRadioBtn;

  /**
   * Created lazily by getInfoDialog and set to null when hidden by a key press or focus loss, so
   * the next request builds a fresh dialog.
   */
  private JDialog infoDialog;
  private JTextArea titleText;
  private JScrollPane titleScroll;


  /**
   * Component shown as the detail tab; the tab listener loads it with the bookings selected in the
   * booking table.
   */
  private BookingDetails bookingDetails;
  private JButton printTitleButton;
  private JButton printBookingButton;
  private CatalogJButton advSearchBtn;
  private BorrowerJButton borrInfoBtn = new BorrowerJButton();
  private JButton saveButton;

  private JLabel reservationDateFromLbl;
  private JLabel reservationDateToLbl;
  private JLabel reservationDateSplitter;
  private JLabel changeDateFromLbl;
  private JLabel changeDateToLbl;
  private DateJTextField changeDateFromTxtFld;
  private DateJTextField changeDateToTxtFld;

  /** Working indicator with cancel button. */
  private WorkingCancelJPanel busyPanel;

  /**
   * Tables are built in initTables from the models below; titleTable is a TitleDragList rather
   * than a plain BookitJTable.
   */
  BookitJTable<Integer, SearchBookingRecordCon> bookingTable;
  BookitJTable<Integer, SearchBookingRecordCon> failedTable;
  TitleDragList<Integer,SearchTitleRecordCon> titleTable;
  BookitJTable<Integer, SearchTitleDetailRecordCon> titleDetailTable;

  /**
   * Models behind the tables; update and remove runs read bookingTableModel directly when no row
   * is selected and the whole table is processed.
   */
  OrderedTableModel<Integer,SearchBookingRecordCon> bookingTableModel;
  OrderedTableModel<Integer,SearchBookingRecordCon> failedTableModel;
  OrderedTableModel<Integer,SearchTitleRecordCon> titleTableModel;
  OrderedTableModel<Integer,SearchTitleDetailRecordCon> titleDetailTableModel;

  /**
   * Filled by initTexts; the create model methods pass them as column headers, so initTexts must
   * run before initTables.
   */
  String[] titlesHeaders;
  String[] bookingHeaders;
  String[] failedHeaders;
  String[] titlesDetailHeaders;

  /**
   * Tab captions set in initTexts and read by initLayout when the tabs are added.
   */
  private String[] bookingTabbedPaneLabels;

  /**
   * Header tooltips indexed by column; only some entries are set, and a null entry gives the
   * header no tooltip.
   */
  String[] headersTooltip;
  String[] titlesHeadersTooltip;


  /**
   * Constructor of the MBookingFrame class.
   */
  public MBookingFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    // The order matters: components and borders must exist before texts are set on them, tables
    // need the header arrays, and initLayout places the tables and tab labels.
    super();
    // Created first, since initLayout adds it as the detail tab and initBookingDetilsText passes
    // its texts to it.
    bookingDetails = new BookingDetails();
    initComponents();
    initBTJ();
    initTables();
    initLayout();
    initButtonState();
  }

  /**
   * Builds each model from its header array and wraps it in its table; the model fields are kept
   * because the workers and fill methods write to them directly.
   */
  private void initTables() {

    bookingTableModel = createBookingTableModel();
    bookingTable = createBookingTable(bookingTableModel);
    failedTableModel = createFailedTableModel();
    failedTable = createFailedTable(failedTableModel);
    titleTableModel = createTitlesTableModel();
    titleTable = createTitlesTable(titleTableModel);
    titleDetailTableModel = createTitlesDetailTableModel();
    titleDetailTable = createTitlesDetailTable(titleDetailTableModel);


    // Requests raised by the booking table reach getBookingInfo, which shows serial or group
    // reservation info for the selected row.
    SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
    bookingTable.addPropertyRequestedListener(lSymPropertyRequested);
  }

  /**
   * Creates the components and the titled borders whose text initTexts fills in later; placement
   * is done separately in initLayout.
   */
  private void initComponents() throws SQLException, ConnectionException, BTJCreateFrameException {
    searchByBtnGroup = new javax.swing.ButtonGroup();
    searchBy2BtnGroup = new javax.swing.ButtonGroup();
    mBookingTabbedPane = new javax.swing.JTabbedPane();
    searchPanel = new javax.swing.JPanel();
    reservationPanel = new javax.swing.JPanel();
    reservationDatePnl = new javax.swing.JPanel();
    reservationDateFromTxtFld = new DateJTextField(this);
    reservationDateToTxtFld = new DateJTextField(this,1);
    respUnitPanel = new javax.swing.JPanel();
    respUnitLbl = new javax.swing.JLabel();
    respUnitComBx = new JComboBox<>();
    commonRespUnitCmbBx = new JComboBox<>();
    commonRespUnitLbl = new javax.swing.JLabel();
    pickUpUnitLbl = new javax.swing.JLabel();
    pickUpUnitCmbBx = new JComboBox<>();
    radioBtnPanel1 = new javax.swing.JPanel();
    allRadioBtn = new javax.swing.JRadioButton();
    titleRadioBtn = new javax.swing.JRadioButton();
    recordRadioBtn = new javax.swing.JRadioButton();
    radioBtnPanel2 = new javax.swing.JPanel();
    all2RadioBtn = new javax.swing.JRadioButton();
    activeRadioBtn = new javax.swing.JRadioButton();
    passiveRadioBtn = new javax.swing.JRadioButton();
    expiredRadioBtn = new javax.swing.JRadioButton();
    capturedRadioBtn = new javax.swing.JRadioButton();
    expiredOnShelfRadioBtn = new javax.swing.JRadioButton();
    nonCapturableRadioBtn = new javax.swing.JRadioButton();
    titlePanel = new javax.swing.JPanel();
    titleInTitlePanel = new javax.swing.JPanel();
    noOfResTitelLbl = new javax.swing.JLabel();
    noOfResExLbl = new javax.swing.JLabel();
    noOfResTitelTxtFld = new javax.swing.JTextField();
    noOfResExTxtFld = new javax.swing.JTextField();
    respUnitTitleLbl = new javax.swing.JLabel();
    respUnitTitleCmbBx = new JComboBox<>();
    pickUpUnitTitleCmbBx = new JComboBox<>();
    pickUpUnitTitleLbl = new javax.swing.JLabel();
    commonRespUnitTitleLbl = new javax.swing.JLabel();
    commonRespUnitTitleCmbBx = new JComboBox<>();
    cclBookLbl = new javax.swing.JLabel();
    cclTitleLbl = new javax.swing.JLabel();
    cclBookTxtFld = new javax.swing.JTextField();
    cclTitleTxtFld = new javax.swing.JTextField();
    noOfHitsPanel = new javax.swing.JPanel();
    noOfHitsLbl = new javax.swing.JLabel();
    noOfHitsScollPane = new javax.swing.JScrollPane();
    noOfHitsTxtArea = new javax.swing.JTextArea();
    buttonPanel = new javax.swing.JPanel();
    clearBtn = new DefaultActionButton();
    resultListBtn = new DefaultActionButton();
    searchBtn = new DefaultActionButton();
    recordPanel = new javax.swing.JPanel();
    bookingPanel = new javax.swing.JPanel();
    bookingBtnPanel = new javax.swing.JPanel();
    responsibleUnitLblInBookingTab = new javax.swing.JLabel();
    borrowUnitLblInBookingTab = new javax.swing.JLabel();
    responsibleUnitCmbBx = new JComboBox<>();
    changeUnitCmbBx = new JComboBox<>();
    removeRecordButton = new DeleteJButton();
    changeRecordButton = new EditJButton();
    resultPanel = new javax.swing.JPanel();
    resultScrollPane2 = new javax.swing.JScrollPane();
    failedTxtArea = new javax.swing.JTextArea();
    closeBtn = new DefaultActionButton();
    reservationDateFromLbl = new JLabel();
    reservationDateToLbl = new JLabel();
    reservationDateSplitter = new JLabel("-");
    reservationDateSplitter.setFont(boldFontS_L);
    sendToBtn = new DefaultActionButton();
    sendToCmbBx = new JComboBox<>();
    printTitleButton = new DefaultActionButton();
    printBookingButton = new DefaultActionButton();
    advSearchBtn = new CatalogJButton();
    saveButton = new DefaultActionButton();
    busyPanel = new WorkingCancelJPanel();
    changeDateFromLbl =  new JLabel();
    changeDateToLbl =  new JLabel();
    changeDateFromTxtFld = new DateJTextField(this);
    changeDateToTxtFld = new DateJTextField(this,2);
    reservationDateTitledBorder = new javax.swing.border.TitledBorder("");

    // The content pane uses MigLayout with fill so the tabbed pane can grow with the window.
    getContentPane().setLayout(new net.miginfocom.swing.MigLayout("fill"));

    radioBtnPanel1TitleBorder = new javax.swing.border.TitledBorder("");
    radioBtnPanel2TitleBorder = new javax.swing.border.TitledBorder("");

    titlePanelTitledBorder = new javax.swing.border.TitledBorder("");


    // The search tab and its inner panels use GridBagLayout, each component placed with its own
    // fresh GridBagConstraints.
    searchPanel.setLayout(new java.awt.GridBagLayout());

    reservationPanel.setLayout(new java.awt.GridBagLayout());
    reservationPanelTitledBorder = new javax.swing.border.TitledBorder("");	
    reservationPanel.setBorder(reservationPanelTitledBorder);

    respUnitPanel.setLayout(new java.awt.GridBagLayout());

  }

  /**
   * Places every component: the search tab grid, the title and booking tabs in MigLayout, the
   * failure tab, then the tabs and bottom buttons in the content pane.
   */
  private void initLayout() {

    java.awt.GridBagConstraints gridBagConstraints;

    // respUnitPanel has labels in column 0 and fields in column 1, in rows 0 to 3: booking query,
    // responsible unit, cooperation unit and pick-up unit.
    cclBookLbl.setPreferredSize(new Dimension(150, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
    respUnitPanel.add(cclBookLbl, gridBagConstraints);

    cclBookTxtFld.setPreferredSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
    respUnitPanel.add(cclBookTxtFld, gridBagConstraints);

    respUnitLbl.setPreferredSize(new Dimension(150, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);

    respUnitPanel.add(respUnitLbl, gridBagConstraints);

    respUnitComBx.setPreferredSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
    // weightx 1.0 on the combo box column gives it any spare width, so labels keep their fixed 150
    // pixel width.
    gridBagConstraints.weightx = 1.0;
    respUnitPanel.add(respUnitComBx, gridBagConstraints);

    commonRespUnitLbl.setPreferredSize(new Dimension(150, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);

    respUnitPanel.add(commonRespUnitLbl, gridBagConstraints);

    commonRespUnitCmbBx.setPreferredSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
    respUnitPanel.add(commonRespUnitCmbBx, gridBagConstraints);

    pickUpUnitLbl.setPreferredSize(new Dimension(150, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);

    respUnitPanel.add(pickUpUnitLbl, gridBagConstraints);

    pickUpUnitCmbBx.setPreferredSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 4);
    respUnitPanel.add(pickUpUnitCmbBx, gridBagConstraints);

    // respUnitPanel goes in row 1 of reservationPanel, the type radio panel in row 2, the status
    // panel in row 3 and the date panel in row 4.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 8, 4, 4);
    reservationPanel.add(respUnitPanel, gridBagConstraints);

    radioBtnPanel1.setLayout(new java.awt.GridBagLayout());
    radioBtnPanel1.setBorder(radioBtnPanel1TitleBorder);

    // Type buttons in one ButtonGroup make the choice exclusive; updateSearch walks this group to
    // enable or disable all three together.
    searchByBtnGroup.add(allRadioBtn);
    allRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    allRadioBtn.setMargin(new Insets(0,0,0,0)); 
    allRadioBtn.setPreferredSize(new Dimension(102, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel1.add(allRadioBtn, gridBagConstraints);

    searchByBtnGroup.add(titleRadioBtn);
    titleRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    titleRadioBtn.setMargin(new Insets(0,0,0,0)); 
    titleRadioBtn.setPreferredSize(new Dimension(102, 15));

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel1.add(titleRadioBtn, gridBagConstraints);

    searchByBtnGroup.add(recordRadioBtn);
    recordRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    recordRadioBtn.setMargin(new Insets(0,0,0,0));   	
    recordRadioBtn.setPreferredSize(new Dimension(120, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel1.add(recordRadioBtn, gridBagConstraints);



    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weighty = 0.4;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);

    reservationPanel.add(radioBtnPanel1, gridBagConstraints);


    radioBtnPanel2.setLayout(new java.awt.GridBagLayout());
    radioBtnPanel2.setBorder(radioBtnPanel2TitleBorder);	

    // Seven status buttons in three columns: row 0 ordinary, active, passive; row 1 expired,
    // caught, expired on shelf; row 2 non-capturable.
    searchBy2BtnGroup.add(all2RadioBtn);
    all2RadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    all2RadioBtn.setMargin(new Insets(0,0,0,0));  
    all2RadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(all2RadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(activeRadioBtn);
    activeRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    activeRadioBtn.setMargin(new Insets(0,0,0,0));  
    activeRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;

    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(activeRadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(passiveRadioBtn);
    passiveRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    passiveRadioBtn.setMargin(new Insets(0,0,0,0));   
    passiveRadioBtn.setOpaque(false);
    passiveRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;

    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(passiveRadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(expiredRadioBtn);
    expiredRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    expiredRadioBtn.setMargin(new Insets(0,0,0,0));   
    expiredRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;

    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(expiredRadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(capturedRadioBtn);
    capturedRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    capturedRadioBtn.setMargin(new Insets(0,0,0,0));   
    capturedRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;

    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(capturedRadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(expiredOnShelfRadioBtn);
    expiredOnShelfRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    expiredOnShelfRadioBtn.setMargin(new Insets(0,0,0,0));   
    expiredOnShelfRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(expiredOnShelfRadioBtn, gridBagConstraints);

    searchBy2BtnGroup.add(nonCapturableRadioBtn);
    nonCapturableRadioBtn.setBorder(BorderFactory.createEmptyBorder(0,0,0,0)); 
    nonCapturableRadioBtn.setMargin(new Insets(0,0,0,0));   
    nonCapturableRadioBtn.setPreferredSize(new Dimension(130, 15));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    radioBtnPanel2.add(nonCapturableRadioBtn, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    reservationPanel.add(radioBtnPanel2, gridBagConstraints);


    reservationDatePnl.setBorder(reservationDateTitledBorder);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.1;
    // Minimum, maximum and preferred sizes are all set to dateTxtFlds so GridBagLayout cannot
    // stretch or shrink the date controls.
    reservationDateFromLbl.setMinimumSize(dateTxtFlds);
    reservationDateFromLbl.setMaximumSize(new Dimension(dateTxtFlds));
    reservationDateFromLbl.setPreferredSize(new Dimension(dateTxtFlds));	    
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    reservationDatePnl.add(reservationDateFromLbl, gridBagConstraints);
    reservationDatePnl.setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0.1;
    reservationDateFromTxtFld.setMinimumSize(dateTxtFlds);
    reservationDateFromTxtFld.setMaximumSize(new Dimension(dateTxtFlds));
    reservationDateFromTxtFld.setPreferredSize(new Dimension(dateTxtFlds));
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    reservationDatePnl.add(reservationDateFromTxtFld, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    reservationDatePnl.add(reservationDateSplitter, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 0.1;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    reservationDatePnl.add(reservationDateSplitter, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    reservationDatePnl.add(reservationDateToLbl, gridBagConstraints);

    gridBagConstraints = new GridBagConstraints();
    reservationDateToTxtFld.setMinimumSize(dateTxtFlds);
    reservationDateToTxtFld.setMaximumSize(new Dimension(dateTxtFlds));
    reservationDateToTxtFld.setPreferredSize(new Dimension(dateTxtFlds));
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    reservationDatePnl.add(reservationDateToTxtFld, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new Insets(4, 4, 4, 4);
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL; 

    reservationPanel.add(reservationDatePnl, gridBagConstraints);


    // reservationPanel spans two grid rows in column 0, beside the title panel in row 0 and the
    // hits panel in row 1 of column 1.
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridheight = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 0.5;    
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 4);
    searchPanel.add(reservationPanel, gridBagConstraints);



    titlePanel.setLayout(new java.awt.GridBagLayout());
    titlePanel.setBorder(titlePanelTitledBorder);

    titleInTitlePanel.setLayout(new java.awt.GridBagLayout());

    // Title search rows: query, per-title count, per-copy count, responsible unit, cooperation
    // unit and pick-up unit, each label with its field.
    cclTitleLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(cclTitleLbl, gridBagConstraints);

    cclTitleTxtFld.setPreferredSize(new Dimension(250, 22));
    cclTitleTxtFld.setMinimumSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0); 
    titleInTitlePanel.add(cclTitleTxtFld, gridBagConstraints);



    noOfResTitelLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(noOfResTitelLbl, gridBagConstraints);

    // The count fields are only 50 pixels wide; KeyIgnorer limits typing in them to digits.
    noOfResTitelTxtFld.setPreferredSize(new Dimension(50, 22));
    noOfResTitelTxtFld.setMinimumSize(new Dimension(50, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(noOfResTitelTxtFld, gridBagConstraints);

    noOfResExLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(noOfResExLbl, gridBagConstraints);

    noOfResExTxtFld.setPreferredSize(new Dimension(50, 22));
    noOfResExTxtFld.setMinimumSize(new Dimension(50, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0); 
    titleInTitlePanel.add(noOfResExTxtFld, gridBagConstraints);

    respUnitTitleLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(respUnitTitleLbl, gridBagConstraints);

    respUnitTitleCmbBx.setPreferredSize(new Dimension(250, 22));
    respUnitTitleCmbBx.setMinimumSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);
    titleInTitlePanel.add(respUnitTitleCmbBx, gridBagConstraints);


    commonRespUnitTitleLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0);

    titleInTitlePanel.add(commonRespUnitTitleLbl, gridBagConstraints);

    commonRespUnitTitleCmbBx.setPreferredSize(new Dimension(250, 22));
    commonRespUnitTitleCmbBx.setMinimumSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,0,0); 
    titleInTitlePanel.add(commonRespUnitTitleCmbBx, gridBagConstraints);

    pickUpUnitTitleLbl.setPreferredSize(new Dimension(170, 14));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,4,0);

    titleInTitlePanel.add(pickUpUnitTitleLbl, gridBagConstraints);


    pickUpUnitTitleCmbBx.setPreferredSize(new Dimension(250, 22));
    pickUpUnitTitleCmbBx.setMinimumSize(new Dimension(250, 22));
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 5;
    gridBagConstraints.gridwidth = GridBagConstraints.RELATIVE;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4,4,4,0); 
    titleInTitlePanel.add(pickUpUnitTitleCmbBx, gridBagConstraints);	

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 0.2;
    titlePanel.add(titleInTitlePanel, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.weightx = 0.5;
    gridBagConstraints.weighty = 0.5;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 4);
    searchPanel.add(titlePanel, gridBagConstraints);


    noOfHitsPanel.setLayout(new java.awt.GridBagLayout());

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
    noOfHitsPanel.add(noOfHitsLbl, gridBagConstraints);

    // The hits area is read only and takes the inactive text field background, because
    // updateSearchHistoryText is its only writer.
    noOfHitsTxtArea.setColumns(20);
    noOfHitsTxtArea.setRows(5);
    noOfHitsTxtArea.setEditable(false);
    noOfHitsTxtArea.setFont(boldFontS);
    noOfHitsTxtArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
    noOfHitsScollPane.setViewportView(noOfHitsTxtArea);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 0);
    noOfHitsPanel.add(noOfHitsScollPane, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 1.0;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);
    searchPanel.add(noOfHitsPanel, gridBagConstraints);

    // Search, hit list and clear buttons sit in one row under both search tab columns, anchored to
    // the right.
    buttonPanel.setLayout(new MigLayout());
    buttonPanel.add(searchBtn);
    buttonPanel.add(resultListBtn);
    buttonPanel.add(clearBtn);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridwidth = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
    searchPanel.add(buttonPanel, gridBagConstraints);
    searchPanel.getAccessibleContext().setAccessibleParent(null);

    // Title tab: title table above the per-unit detail table, then the send-to button and
    // destination box on the left and print on the right.
    recordPanel.setLayout(new net.miginfocom.swing.MigLayout("fill"));

    JScrollPane titleScrollPane = new JScrollPane(titleTable);
    recordPanel.add(titleScrollPane, "span 2, grow, push, wrap");

    JScrollPane titleDetailScrollPane = new JScrollPane(titleDetailTable);
    recordPanel.add(titleDetailScrollPane, "span 2, grow, push, wrap");

    JPanel recordBtnPanel = new JPanel();
    recordBtnPanel.setLayout(new MigLayout("fill", "0[]5", "0[]0"));
    recordBtnPanel.add(sendToBtn);

    // "w 180!" fixes the width of the destination box at 180 pixels.
    recordBtnPanel.add(sendToCmbBx,"w 180!");

    recordPanel.add(recordBtnPanel, "align left");

    recordPanel.add(printTitleButton, "align right");

    bookingPanel.setLayout(new net.miginfocom.swing.MigLayout("fill"));

    JScrollPane bookingScrollPane = new JScrollPane(bookingTable);
    bookingPanel.add(bookingScrollPane, "grow, push, wrap");


    // Booking tab controls: labels in row 1 above their controls in row 2, for responsible unit,
    // pick-up unit and the two validity dates.
    bookingBtnPanel.setLayout(new MigLayout("fill, ins 0"));
    bookingBtnPanel.add(responsibleUnitLblInBookingTab, "cell 0 1");
    bookingBtnPanel.add(responsibleUnitCmbBx, "cell 0 2");	
    bookingBtnPanel.add(borrowUnitLblInBookingTab, "cell 1 1");
    bookingBtnPanel.add(changeUnitCmbBx, "cell 1 2");	
    bookingBtnPanel.add(changeDateFromLbl, "cell 2 1");
    bookingBtnPanel.add(changeDateFromTxtFld, "cell 2 2, w 90!");
    bookingBtnPanel.add(changeDateToLbl, "cell 3 1");
    bookingBtnPanel.add(changeDateToTxtFld, "cell 3 2, w 90!");

    // An empty panel in cell 4 grows horizontally and pushes the change, remove, print and save
    // buttons to the right edge.
    JPanel dummy = new JPanel(null);
    bookingBtnPanel.add(dummy, "cell 4 2, growx, pushx");

    bookingBtnPanel.add(changeRecordButton, "cell 5 2");	
    bookingBtnPanel.add(removeRecordButton, "cell 6 2");
    bookingBtnPanel.add(printBookingButton, "cell 7 1");
    bookingBtnPanel.add(saveButton, "cell 7 2");

    bookingPanel.add(bookingBtnPanel, "growx, pushx");


    // Failure tab: failed bookings on top with weighty 0.6, and the error text of the selected one
    // below with 0.4.
    resultPanel.setLayout(new java.awt.GridBagLayout());

    JScrollPane failedScrollPane = new JScrollPane(failedTable);
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the failed table takes the rest of
    // its row.
    gridBagConstraints.gridwidth = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weightx = 1.0;
    gridBagConstraints.weighty = 0.6;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 0, 4);  
    resultPanel.add(failedScrollPane, gridBagConstraints);

    failedTxtArea.setColumns(20);
    failedTxtArea.setRows(5);
    resultScrollPane2.setViewportView(failedTxtArea);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.weighty = 0.4;
    gridBagConstraints.insets = new java.awt.Insets(4, 4, 4, 4);

    resultPanel.add(resultScrollPane2, gridBagConstraints);


    // Tabs are added in the order the SEARCH_TAB to ERROR_TAB constants assume; adding or moving a
    // tab means changing those constants too.
    mBookingTabbedPane.addTab(bookingTabbedPaneLabels[0], searchPanel);
    mBookingTabbedPane.addTab(bookingTabbedPaneLabels[1], recordPanel);
    mBookingTabbedPane.addTab(bookingTabbedPaneLabels[2], bookingPanel);
    mBookingTabbedPane.addTab(bookingTabbedPaneLabels[3], bookingDetails);
    mBookingTabbedPane.addTab(bookingTabbedPaneLabels[4], resultPanel);

    getContentPane().add(mBookingTabbedPane, "span 2, grow, push, wrap");

    // The catalogue and borrower buttons and the busy indicator share the lower left, and the
    // close button sits to the right.
    JPanel leftButtonPanel = new JPanel(new MigLayout("ins 0"));
    leftButtonPanel.add(advSearchBtn);
    leftButtonPanel.add(borrInfoBtn);
    leftButtonPanel.add(busyPanel);
    getContentPane().add(leftButtonPanel, "align left");

    getContentPane().add(closeBtn, "align right");

  }

  /**
   * Initiation with some BTJ specific values.
   */
  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    // Base frame setup runs first; the images, sizes and button roles below build on it.
    super.initBTJ();	
    // Image loading problems are only logged at debug level; the icon fields may then stay null,
    // and the title table's warning column takes its value from them.
    try {
      emtyImage = Tools.getImageIcon("/images/no_check.gif");
      emtyImage.setDescription(getSuperString("txt_false"));
      warningImage = Tools.getImageIcon("/images/warning_transp.png");
      warningImage.setDescription(getSuperString("txt_warning"));
    } catch (Exception e) {
      logger.debug( e.getMessage());
    }

    // The start size is also the minimum size, 1024 x 620.
    setSize(1024,620);

    setMinWidth(1024);
    setMinHeight(620);
    changeMinWidthHeight();
    ensureMinSize();	
    setCloseBtn(closeBtn);
    setCancelBtn(closeBtn);
    setClearBtn(clearBtn);
    setCatalogBtn(advSearchBtn);
    setBorrowerBtn(borrInfoBtn);
    // Listeners are attached before initValues, so the preselected responsible unit that
    // clearAllComponents selects goes through comboBoxItemListener and is written into bookingCon.
    initListeners();
    initValues();
  }

  /**
   * Initiation of variables.
   */
  private void initValues() throws SQLException, ConnectionException {
    // bookingCon must exist before the combo boxes get selections, because comboBoxItemListener
    // writes into it.
    bookingCon = new SearchBookingParamsCon();
    // The database objects are created here and again after a cancelled search; the session id is
    // read from the new connection so it can be killed later.
    initDBConn();
    sessionUtilsDb = new SessionUtilsDb(dbConn);
    sessionId = sessionUtilsDb.getSessionId();
    geOrgOrdTab = geOrg.getAllBranchCoopRes();
    geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
    // Suppresses comboBoxItemListener while items are added, because adding the first item to an
    // empty JComboBox selects it and fires SELECTED.
    fillingCmbBx = true;
    indexPreSelectedUnit = fillRespUnitCmbBox();
    fillCommonRespUnitCmbBx();
    fillrespUnitTitleCmbBx();
    fillPickUpUnitTitleCmbBx();
    fillcommonRespUnitTitleCmbBx();
    fillBorrUnitCmbBox();
    fillChangeUnitCmbBox();
    fillSendToCmbBx();
    fillingCmbBx = false;
    clearSearchCriterias();
    // Converts the geOrgOrdTab row to a combo index: row 3 becomes index 5 with a group item (0
    // all, 1 group) and index 4 without one.
    if(GlobalParams.DEF_UNIT_SELECTED && indexPreSelectedUnit >= 0){
      Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
      respUnitComBx.setSelectedIndex(indexPreSelectedUnit+(GeOrgGroupId != null ? 2 : 1)); // pre-selected unit and unit group
    }

    // initButtonState, which runs after initBTJ in the constructor, reads these flags to lock the
    // change controls.
    isRestrictedModbool = isRestricted("mod");	
    isRestrictedRembool = isRestricted("rem");  

    // Links each from field with its to field and the other way round, for both the search dates
    // and the change dates.
    reservationDateFromTxtFld.setToDateField(reservationDateToTxtFld);
    reservationDateToTxtFld.setFromDateField(reservationDateFromTxtFld);
    changeDateFromTxtFld.setToDateField(changeDateToTxtFld);
    changeDateToTxtFld.setFromDateField(changeDateFromTxtFld);
  }

  /**
   * Sets up a new DBConn and the database objects that use it.
   */
  private void initDBConn() throws SQLException, ConnectionException {
    // All database objects share this one DBConn, so commit and rollback in save and canClose
    // cover the work of MBooking.
    dbConn = new DBConn(this);

    mBooking = new MBooking(dbConn);
    geOrg = new GeOrg(dbConn);
    geOrgGroup = new GeOrgGroup(dbConn);
    geOrgGroupMember = new GeOrgGroupMember(dbConn);
  }

  /**
   * Fills the pick up unit combobox with data from geOrgOrdTab.
   */
  private void fillBorrUnitCmbBox() {
    int size;

    // Item 0 is "all" with id 0; choosing it sends id 0 to setGeOrgIdGetAt. Items after it follow
    // geOrgOrdTab, so combo index i+1 is row i.
    pickUpUnitCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_ALL_CHOICES));

    size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      pickUpUnitCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
    }
  }

  private void fillrespUnitTitleCmbBx() {	
    int size;

    // Item 0 means no choice; getGeOrgResponFromCmbxs and getGeOrgPickup treat index 0 of the
    // title boxes as no filter.
    respUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_NO_CHOICE_MADE));

    size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      respUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
    }
  }

  private void fillPickUpUnitTitleCmbBx() {	
    int size;

    pickUpUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_NO_CHOICE_MADE));

    size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      pickUpUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
    }
  }

  private void fillcommonRespUnitTitleCmbBx() {	
    int size;

    commonRespUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_NO_CHOICE_MADE));

    size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      commonRespUnitTitleCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
    }
  }

  /**
   * Fills the respUnit combobox with data from geOrgOrdTab.
   * Also, a check for the default ge org id is made.
   * @return the index of the default ge org among the ge orgs, or -1 if not found.
   */
  private int fillRespUnitCmbBox() {

    // Index 0 is "all" and, when the user has an org group, index 1 is the group; the listener
    // chooses by index, not by the id stored in the item.
    respUnitComBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_ALL_CHOICES));
    Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
    if(GeOrgGroupId != null ) {
      // The group label joins the "all in group" text with the group name looked up in
      // geOrgGroupTab by the user's group id.
      respUnitComBx.addItem(new IdCodeNameComboBoxItem(1,null,getString("lbl_all_unitgroup")+geOrgGroupTab.get(GeOrgGroupId).getGrpName()));
    }

    // Stays -1 unless default unit selection is on and a row's id equals the user's branch id; if
    // several rows match, the last one wins.
    int defIndex = -1;

    int size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      respUnitComBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
      if (GlobalParams.DEF_UNIT_SELECTED &&
          GlobalInfo.getBranchId() == id.intValue()) {
        defIndex = i;
      }
    }

    return defIndex;
  }

  /**
   * Fills the commonRespUnit combobox with data from geOrgOrdTab.
   */
  private void fillCommonRespUnitCmbBx() {

    // Same leading items as respUnitComBx, so the listener's offset of 2 with a group and 1
    // without applies to both boxes.
    commonRespUnitCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_ALL_CHOICES));

    Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
    if(GeOrgGroupId != null) {
      commonRespUnitCmbBx.addItem(new IdCodeNameComboBoxItem(1,null,getString("lbl_all_unitgroup")+geOrgGroupTab.get(GeOrgGroupId).getGrpName()));
    }

    int size = geOrgOrdTab.size();
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);
      commonRespUnitCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
    }
  }

  /**
   * Fills the responsible unit and change unit comboboxes with data from geOrgOrdTab.
   */
  private void fillChangeUnitCmbBox() {
    int size;

    // Index 0 means leave unchanged: changeRecordBtnAction turns it into -1, and updateUnit
    // changes only units whose id is above 0.
    responsibleUnitCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_NO_CHOICE_MADE));
    changeUnitCmbBx.addItem(new IdCodeNameComboBoxItem(0, null, GlobalParams.PARAM_NO_CHOICE_MADE));

    size = geOrgOrdTab.size();	 
    for (int i = 0; i < size; i++) {
      Integer id = geOrgOrdTab.getIdAt(i);
      String orgName = geOrgOrdTab.getNameAt(i);	 
      responsibleUnitCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));
      changeUnitCmbBx.addItem(new IdCodeNameComboBoxItem(id, null, orgName));	 
    }
  }

  /**
   * Fills sendToCmbBx with the available order destinations.
   */
  private void fillSendToCmbBx() {
    // The strings must already be set by initTexts; the box order is purchase, ILL, periodical,
    // and sendToBtnAction matches by text, not by index.
    sendToCmbBx.addItem(kifChoiceStr);
    sendToCmbBx.addItem(illChoiceStr);
    sendToCmbBx.addItem(peChoiceStr);
  }

  /**
   * Initiation of listeners. Listeners are activated with addActionListener,
   * addItemStateListener, addTextListener etc.
   */
  private void initListeners() {
    // One buttonListener serves all buttons and radio buttons and branches on the event source.
    advSearchBtn.addActionListener(buttonListener);	
    borrInfoBtn.addActionListener(buttonListener);
    closeBtn.addActionListener(buttonListener);
    clearBtn.addActionListener(buttonListener);
    searchBtn.addActionListener(buttonListener);
    searchBtn.addKeyListener(keyListener);
    removeRecordButton.addActionListener(buttonListener);
    changeRecordButton.addActionListener(buttonListener);
    sendToBtn.addActionListener(buttonListener);
    resultListBtn.addActionListener(buttonListener);
    printTitleButton.addActionListener(buttonListener);
    printBookingButton.addActionListener(buttonListener);
    saveButton.addActionListener(buttonListener);
    allRadioBtn.addActionListener(buttonListener);
    titleRadioBtn.addActionListener(buttonListener);
    recordRadioBtn.addActionListener(buttonListener);
    all2RadioBtn.addActionListener(buttonListener);
    activeRadioBtn.addActionListener(buttonListener);
    passiveRadioBtn.addActionListener(buttonListener);
    capturedRadioBtn.addActionListener(buttonListener);
    expiredRadioBtn.addActionListener(buttonListener);
    nonCapturableRadioBtn.addActionListener(buttonListener);
    expiredOnShelfRadioBtn.addActionListener(buttonListener);
    respUnitComBx.addItemListener(comboBoxItemListener);	
    commonRespUnitCmbBx.addItemListener(comboBoxItemListener);
    respUnitTitleCmbBx.addItemListener(comboBoxItemListener);
    pickUpUnitTitleCmbBx.addItemListener(comboBoxItemListener);
    commonRespUnitTitleCmbBx.addItemListener(comboBoxItemListener);
    pickUpUnitCmbBx.addItemListener(comboBoxItemListener);
    responsibleUnitCmbBx.addItemListener(comboBoxItemListener);
    changeUnitCmbBx.addItemListener(comboBoxItemListener);
    // textListener keeps the search mode, the search button and the reservation counts in line
    // with what is typed.
    cclBookTxtFld.addKeyListener(textListener);
    cclTitleTxtFld.addKeyListener(textListener);
    noOfResTitelTxtFld.addKeyListener(textListener);
    noOfResExTxtFld.addKeyListener(textListener);
    reservationDateFromTxtFld.addKeyListener(textListener);
    reservationDateToTxtFld.addKeyListener(textListener);
    // The count fields get a second key listener that drops non-digit keys before they reach the
    // text.
    noOfResTitelTxtFld.addKeyListener(new KeyIgnorer());
    noOfResExTxtFld.addKeyListener(new KeyIgnorer());
    // Typing in the change date fields only re-evaluates whether the change button may be enabled.
    changeDateFromTxtFld.addKeyListener(changeTextListener);
    changeDateToTxtFld.addKeyListener(changeTextListener);
    mBookingTabbedPane.addChangeListener(tabListener);
  }

  /**
   * Ignores all key presses except numbers and backspace.
   */
  private class KeyIgnorer extends KeyAdapter {
    @Override
    public void keyTyped(KeyEvent e) {
      char ch = e.getKeyChar();
      // Consuming the typed event keeps the character out of the field: '7' and backspace pass,
      // while 'a' or '-' are dropped.
      if ((ch < '0' || ch > '9') && ch != '\b') {
        e.consume();
      }
    }
  }

  // Closes the info dialog when a key is typed in it.
  private KeyListener keyListener = new KeyListener() {
    @Override
    public void keyTyped(KeyEvent e) {
      // Only acts on events from the info dialog; it hides the dialog and drops the reference so
      // getInfoDialog builds a new one next time.
      if(e.getSource() == infoDialog) {
        infoDialog.setVisible(false);
        infoDialog = null;
      }
    }
    @Override
    public void keyPressed(KeyEvent e) {}
    @Override
    public void keyReleased(KeyEvent e) {}
  };

  private class SymPropertyRequested implements PropertyRequestedListener {
    @Override
    public void propertyRequested(PropertyRequestedEvent event) {
      // Reacts only to requests from the booking table; the serial or group dialog is then shown
      // for its first selected row.
      Object object = event.getSource();
      if (object == bookingTable) {
        getBookingInfo(); 
      }
    }
  }

  // On change of index in tabs.
  private ChangeListener tabListener = new ChangeListener() {
    @Override
    public void stateChanged(ChangeEvent e) {
      // The default button is cleared on every tab change; the other handlers set it again where a
      // tab has one.
      removeDefaultBtn();

      if(mBookingTabbedPane.getSelectedIndex() == BOOKING_TAB) {
        // After a title search, opening the booking tab reloads bookings for the titles selected
        // at that moment through showBooking.
        if(titleSearch == true) {
          showBooking();
        }
      } else if (mBookingTabbedPane.getSelectedIndex() == DETAIL_TAB) {
        // The detail view is cleared, then filled from one selected booking, or from all selected
        // bookings when there are several; with none it stays empty.
        bookingDetails.clearBookings();
        if (bookingTable.getSelectedRows().length == 1) {
          int bookingId = getSelectedBookingId();
          try {
            // Retrieve selected row, and set to details view
            bookingDetails.retrieveValues(bookingId);
          } catch (SQLException e1) {
            displayExceptionDlg(e1);
          }
        } else if (bookingTable.getSelectedRows().length > 1){
          try {
            // Retrieve all selected rows, and set to details view
            bookingDetails.retrieveValuesMany(getSelectedBookingIds());
          } catch (SQLException ex) {
            displayExceptionDlg(ex);
          }
        }
        bookingDetails.requestFocusInWindow();
      } else if (mBookingTabbedPane.getSelectedIndex() == TITLE_TAB) {
        mBookingTabbedPane.setEnabledAt(TITLE_TAB, true);
        mBookingTabbedPane.setEnabledAt(DETAIL_TAB, false);
      }
    }
  };

  private WindowListener windowListener = new WindowListener() {
    @Override
    public void windowOpened(WindowEvent e) {}
    @Override
    public void windowClosing(WindowEvent e) {}
    @Override
    public void windowClosed(WindowEvent e) {
      // Attached to the AdvSearchFrame that showCatalogPost opens; when it closes the wait cursor
      // set there is cleared and focus returns to this frame.
      setDefaultCursor();
      requestFocus();
      removeWindowListener(windowListener);
    }
    @Override
    public void windowIconified(WindowEvent e) {}
    @Override
    public void windowDeiconified(WindowEvent e) {}
    @Override
    public void windowActivated(WindowEvent e) {} 
    @Override
    public void windowDeactivated(WindowEvent e) {}
  };

  /**
   * Action listener for buttons and radio buttons.
   */
  private ActionListener buttonListener = new ActionListener() {
    @Override
    public void actionPerformed(ActionEvent e) {
      Object source = e.getSource();
      // canClose may commit or roll back; if it returns false, for example after a cancel or a
      // failed commit, the frame stays open.
      if (source == closeBtn) {
        if((canClose())) {
          close();
        } else
          return;
      } else if (source == advSearchBtn && titleSearch == true) {
        showCatalogPost(true);
      } else if (source == advSearchBtn && bookingSearch == true) {
        showCatalogPost(false);	
      } else if (source == borrInfoBtn) {
        showBorrower();
      }

      // Type buttons write 1 to 3 and status buttons 1 to 7 into bookingCon, so choosing passive
      // stores status 3; a status click is ignored while a date is invalid.
      if (source instanceof JRadioButton) {
        if (source == allRadioBtn) {
          bookingCon.setBookingType(1);
          enableRadioBtnPanel2();
        } else if (source == titleRadioBtn) {
          bookingCon.setBookingType(2);
          enableRadioBtnPanel2();
        } else if (source == recordRadioBtn) {
          bookingCon.setBookingType(3);
          enableRadioBtnPanel2();	
        } else if (source == all2RadioBtn && isDateValid) {
          bookingCon.setBookingStatus(1);
        } else if (source == activeRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(2);
        } else if (source == passiveRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(3);	
        } else if (source == capturedRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(4);
        } else if (source == expiredRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(5);
        } else if (source == nonCapturableRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(6);	    
        } else if (source == expiredOnShelfRadioBtn && isDateValid) {
          bookingCon.setBookingStatus(7);
        }
        // Any radio button click puts the window in booking search mode, and updateSearch then
        // locks the title criteria.
        bookingSearch = true;
        titleSearch = false;
        updateSearch();
        setSearchOkState();
      } else if (source == clearBtn) {
        // Clearing resets criteria and flags first, then initButtonState disables every result tab
        // and the selection-based buttons.
        clearSearchCriterias();
        initButtonState();
      } else if (source == searchBtn) {
        searchBtnAction();
      } else if (source == removeRecordButton) {
        removeRecordBtnAction();
      } else if (source == changeRecordButton) {
        changeRecordBtnAction();
      } else if (source == sendToBtn) {
        sendToBtnAction();
      } else if (source == resultListBtn) {
        resultListBtnAction();
      } else if (source == printTitleButton) {
        printTitleBtnAction();
      } else if (source == printBookingButton) {
        printBookingButtonAction();
      } else if (source == saveButton) {
        save();
      }
    }
  };

  /**
   * ItemListener for combo boxes.
   */
  private ItemListener comboBoxItemListener = new ItemListener() {

    @Override
    public void itemStateChanged(ItemEvent e) {
      // Changing the selection fires DESELECTED for the old item and SELECTED for the new one;
      // only SELECTED is handled, and none while boxes are being filled.
      if (e.getStateChange() == ItemEvent.SELECTED && ! fillingCmbBx) {
        Object source = e.getSource();

        // Index 0 gives null, meaning any unit; index 1 with a group gives the comma list of group
        // members; any other index gives the id of that unit.
        if (source == respUnitComBx) {
          String geOrgIdResponsibl=null;
          int index = respUnitComBx.getSelectedIndex();
          Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
          if(index ==1 && GeOrgGroupId != null) {
            geOrgIdResponsibl = getAllGeOrgForGroup(GeOrgGroupId);	              
          }else if(index >0){	             
            IdCodeNameComboBoxItem respUnit = respUnitComBx.getItemAt(index);
            geOrgIdResponsibl = respUnit.getId().toString();
          }          
          bookingCon.setGeOrgIdResponsibleStr(geOrgIdResponsibl);
          bookingSearch = true;
          titleSearch = false;
          setSearchOkState();
          // The two responsible boxes exclude each other: a choice in one disables the other until
          // it is set back to index 0.
          if (index > 0){
            commonRespUnitCmbBx.setEnabled(false);
          } else {
            commonRespUnitCmbBx.setEnabled(true);
          }
        }
        // Example: with a group item, index 2 reads the code of geOrgOrdTab row 0; without one,
        // index 1 reads that same row.
        if (source == commonRespUnitCmbBx) {
          String geOrgIdResponsibl=null;
          int index = commonRespUnitCmbBx.getSelectedIndex();
          Integer GeOrgGroupId = GlobalInfo.getOrgGrpId();
          if(index ==1 && GeOrgGroupId != null) {
            geOrgIdResponsibl = getAllGeOrgForGroup(GeOrgGroupId);	              
          }else if(index >0){	             
            // This box uses the code column of geOrgOrdTab, not the id. The offset skips the "all"
            // item and, when present, the group item at index 1.
            geOrgIdResponsibl = geOrgOrdTab.getCodeAt(index-(GeOrgGroupId != null ? 2 : 1));
          }
          bookingCon.setGeOrgIdResponsibleStr(geOrgIdResponsibl);
          bookingSearch = true;
          titleSearch = false;
          setSearchOkState();
          if (index > 0){
            respUnitComBx.setEnabled(false);
          } else {
            respUnitComBx.setEnabled(true);
          }
        }

        // The id of the chosen pick-up unit, 0 for "all", goes straight into bookingCon.
        if (source == pickUpUnitCmbBx) {
          int index = pickUpUnitCmbBx.getSelectedIndex();
          IdCodeNameComboBoxItem borrUnit = pickUpUnitCmbBx.getItemAt(index);
          int id = borrUnit.getId();
          bookingCon.setGeOrgIdGetAt(id);
          bookingSearch = true;
          titleSearch = false;
          setSearchOkState();
        }

        // Choosing a unit in one title box disables the other two; updateSearch enables them again
        // only when every title criterion is empty.
        if (source == respUnitTitleCmbBx || source == pickUpUnitTitleCmbBx || source == commonRespUnitTitleCmbBx) {
          bookingSearch = false;
          titleSearch = true;
          if (respUnitTitleCmbBx.getSelectedIndex() > 0){
            commonRespUnitTitleCmbBx.setEnabled(false);
            pickUpUnitTitleCmbBx.setEnabled(false);
          }
          if (commonRespUnitTitleCmbBx.getSelectedIndex() > 0){
            respUnitTitleCmbBx.setEnabled(false);
            pickUpUnitTitleCmbBx.setEnabled(false);
          }
          if (pickUpUnitTitleCmbBx.getSelectedIndex() > 0){
            commonRespUnitTitleCmbBx.setEnabled(false);
            respUnitTitleCmbBx.setEnabled(false);
          }

          // A unit alone is not enough: with both count fields empty checkReservationNumber
          // returns false and the search button stays disabled.
          if (checkReservationNumber() == true) {
            searchBtn.setEnabled(true);
            setDefaultBtn(searchBtn);
            noOfResTitelLbl.setForeground(Color.BLACK);
            noOfResExLbl.setForeground(Color.BLACK);
          } else {
            removeDefaultBtn();
            searchBtn.setEnabled(false);
            noOfResTitelLbl.setForeground(Color.RED);
            noOfResExLbl.setForeground(Color.RED);
          }
        }

        // Both change unit boxes only re-evaluate the change button; they do not touch the search
        // state.
        if (source == responsibleUnitCmbBx) {
          enablechangeRecordButton();
        }
        if (source == changeUnitCmbBx) {
          enablechangeRecordButton();
        }
        // Runs after every handled selection, so emptying all criteria drops the search mode and
        // unlocks both criteria groups.
        updateSearch();
      }
    }
  };

  /**
   * Builds the member unit ids of the group as a comma list, for example "12,15,20"; an empty
   * group gives "", and a database error shows a dialog and gives null.
   */
  private String getAllGeOrgForGroup(Integer GeOrgGroupId) {
    String geOrgIdResponsibl;
    StringBuilder sb = new StringBuilder();
    boolean first=true;
    try {					 
      // The member table is read from the database on each call and replaces geOrgGroupMemberTab.
      geOrgGroupMemberTab = geOrgGroupMember.getGeOrgGroup(GeOrgGroupId);
    } catch (SQLException ee) {
      displayExceptionDlg(ee);	                
      return null;
    }
    Iterator<GeOrgGroupMemberCon> it = geOrgGroupMemberTab.getValues();	              
    while(it.hasNext()) {
      GeOrgGroupMemberCon geOrgGroupMemberCon = it.next();
      if(first) {
        first = false;
      } else {
        sb.append(",");
      }
      sb.append(geOrgGroupMemberCon.getGeOrgIDUnit());
    }
    geOrgIdResponsibl = sb.toString();
    return geOrgIdResponsibl;
  }

  /**
   * The change button is enabled when a responsible unit, a pick-up unit or a valid date is
   * chosen, and never while change rights are restricted.
   */
  private void enablechangeRecordButton() {
    boolean fail = false;

    int resIndex = responsibleUnitCmbBx.getSelectedIndex();
    boolean resUnit = resIndex != 0;

    int index = changeUnitCmbBx.getSelectedIndex();
    boolean unit = index != 0;
    boolean fromField = changeDateFromTxtFld.isValidDate();
    boolean toField = changeDateToTxtFld.isValidDate();

    if((resUnit || unit || fromField || toField) && ! isRestrictedModbool && !fail)
      changeRecordButton.setEnabled(true);
    else
      changeRecordButton.setEnabled(false);

  }

  /**
   * Checks if there are any invalid dates in the date text fields.
   * @return true if all date text fields are valid, false otherwise.
   */
  public boolean isDateFieldValid() {
    // Both reservation date fields must report a valid date for booking searches to be allowed.
    boolean fromField = reservationDateFromTxtFld.isValidDate();
    boolean toField = reservationDateToTxtFld.isValidDate();

    return fromField && toField;
  }

  /* KeyListener for the change date text fields. */

  private KeyListener changeTextListener = new KeyListener() {

    /* KeyEvent when key is pressed and released. */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /* KeyEvent when key is pressed. */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    /* KeyEvent when key is released. */
    @Override
    public void keyReleased(KeyEvent e) {	   
      // The key release event is used so the field text already contains the typed character when
      // the dates are checked.
      if (e.getSource() == changeDateFromTxtFld || e.getSource() == changeDateToTxtFld) {
        enablechangeRecordButton();
      }
    } 
  };

  /* KeyListener for text fields. */

  private KeyListener textListener = new KeyListener() {

    /* KeyEvent when key is pressed and released. */
    @Override
    public void keyTyped(KeyEvent e) {
    }

    /* KeyEvent when key is pressed. */
    @Override
    public void keyPressed(KeyEvent e) {
    }

    /* KeyEvent when key is released. */
    @Override
    public void keyReleased(KeyEvent e) {	   
      // Date typing sets isDateValid, which also gates the status radio buttons, and enables the
      // search button only while both dates are valid.
      if (e.getSource() == reservationDateFromTxtFld || e.getSource() == reservationDateToTxtFld) {
        if (isDateFieldValid() == true) {
          isDateValid = true;
          searchBtn.setEnabled(true);
          setDefaultBtn(searchBtn);
        } else {
          isDateValid = false;
          removeDefaultBtn();
          searchBtn.setEnabled(false);
        }
        bookingSearch = true;
        titleSearch = false;
      }
      // An empty booking query disables the search button, and any text enables it; either way the
      // window is in booking search mode.
      if (e.getSource() == cclBookTxtFld) {
        if (cclBookTxtFld.getText().equals("")) {
          removeDefaultBtn();
          searchBtn.setEnabled(false);
        } else {
          searchBtn.setEnabled(true);
          setDefaultBtn(searchBtn);
        }
        bookingSearch = true;
        titleSearch = false;
      }
      // May drop booking mode again when every booking criterion is back at its default, which
      // also unlocks the title criteria.
      updateSearch();
      // Title search needs a non-empty title query and a valid count in one of the two count
      // fields.
      if (e.getSource() == cclTitleTxtFld || e.getSource() == noOfResTitelTxtFld || e.getSource() == noOfResExTxtFld) {
        titleSearch = true;
        bookingSearch = false;
        updateSearch();
        if ((cclTitleTxtFld.getText().equals("") == true) || !checkReservationNumber()) {
          removeDefaultBtn();
          searchBtn.setEnabled(false);
          // The count labels turn red only when a query exists but the count is missing or
          // invalid, so an empty form shows no warning.
          if (cclTitleTxtFld.getText().equals("") != true) {
            noOfResTitelLbl.setForeground(Color.RED);
            noOfResExLbl.setForeground(Color.RED);
            noOfResExTxtFld.setEnabled(true);
            noOfResTitelTxtFld.setEnabled(true);
          }
        } else {
          searchBtn.setEnabled(true);
          setDefaultBtn(searchBtn);
          noOfResTitelLbl.setForeground(Color.BLACK);
          noOfResExLbl.setForeground(Color.BLACK);
        }
        // The count fields exclude each other: text in the per-title field disables the per-copy
        // field, and the other way round.
        if (noOfResTitelTxtFld.getText().equals("") != true) {
          noOfResExTxtFld.setEnabled(false);
        } 
        if (noOfResExTxtFld.getText().equals("") != true) {
          noOfResTitelTxtFld.setEnabled(false);
        }
      } 
    }
  };

  /**
   * Checks that a valid number of reservations has been entered,
   * per title or per copy.
   * @return true if a non-negative number has been entered, false otherwise.
   */
  private boolean checkReservationNumber(){
    // A non-negative per-title count returns true; otherwise, after any message, the per-copy
    // field decides. Both empty returns false with no message.
    if(!noOfResTitelTxtFld.getText().equals("")){
      try {
        int no = Integer.parseInt(noOfResTitelTxtFld.getText());
        if(no >= 0){
          return true;		
      }else {
        displayInfoDlg(reservationRequired);		
      }
      }catch(NumberFormatException exc){
        displayInfoDlg(reservationRequired);		
      }
    } 
    // Example: per-title "" and per-copy "3" gives true; per-copy "x" shows the message and gives
    // false.
    if (!noOfResExTxtFld.getText().equals("")){
      try {
        int no = Integer.parseInt(noOfResExTxtFld.getText());
        if(no >= 0){
          return true;		
      }else{
        displayInfoDlg(reservationRequired);
        return false;			
      }
      }catch(NumberFormatException exc){
        displayInfoDlg(reservationRequired);
        return false;	
      }
    }else{
      return false;
    }
  }

  /**
   * Initiation of texts in different languages.
   */
  @Override
  public void initTexts() {
    // Header arrays are sized to the column counts and filled by the column constants, so a new
    // column needs both a constant and a header here.
    initBookingDetilsText();
    titlesHeaders = new String[12];
    bookingHeaders = new String[15];
    failedHeaders = new String[3];
    titlesDetailHeaders = new String[5];
    titlesHeaders[TABLE_TITLES_COL_BOOKING_COUNTER] = getString("head_number");
    titlesHeaders[TABLE_TITLES_COL_TITLE] = getString("head_title");
    titlesHeaders[TABLE_TITLES_COL_NO_TOTAL] = getString("head_total_amt");
    titlesHeaders[TABLE_TITLES_COL_NO_TITLE] = getString("head_title_res");
    titlesHeaders[TABLE_TITLES_COL_NO_COPIES] = getString("head_copy_res_2");
    titlesHeaders[TABLE_TITLES_COL_NO_ACTIVE] = getString("head_active");
    titlesHeaders[TABLE_TITLES_COL_NO_INACTIVE] = getString("head_passive");
    titlesHeaders[TABLE_TITLES_COL_NO_EXPIRED] = getString("head_expired");
    titlesHeaders[TABLE_TITLES_COL_NO_COPIES_TOTAL] = getString("head_nr_copies");
    titlesHeaders[TABLE_TITLES_COL_NO_ORDER] = getString("head_nr_orders");
    titlesHeaders[TABLE_TITLES_COL_NO_STOCK_BOOKINGS] = getString("head_count_res_per_copy");
    // The warning column header is a blank string; the column shows an icon per row instead of
    // text.
    titlesHeaders[TABLE_TITLES_COL_NO_WARNING] = " ";
    titlesDetailHeaders[DETAIL_COL_UNIT] = getString("head_del_on");
    titlesDetailHeaders[DETAIL_COL_TOTAL] = getString("head_no_res");
    titlesDetailHeaders[DETAIL_COL_NO_STD_COPIES] = getString("head_nr_copies");
    titlesDetailHeaders[DETAIL_COL_NO_ORDER] = getString("head_nr_orders");
    titlesDetailHeaders[DETAIL_COL_NO_STOCK_BOOKINGS] = getString("head_count_res_per_copy");
    bookingHeaders[COL_BOOKING_COUNTER] = getString("head_number");
    bookingHeaders[COL_TITLE] = getString("head_title");
    bookingHeaders[COL_BORROWER] = getString("head_borrower");
    bookingHeaders[COL_BORR_CAT] = getString("head_borr_cat");
    bookingHeaders[COL_RESP_UNIT] = getString("head_resp_unit");
    bookingHeaders[COL_PICK_UP_UNIT] = getString("head_del_on");
    bookingHeaders[COL_BOOKING_DATE] = getString("head_booking_date");
    bookingHeaders[COL_FROM_DATE] = getString("head_from_date");
    bookingHeaders[COL_TO_DATE] = getString("head_to_date");
    bookingHeaders[COL_CAUGHT] = getString("head_caught");
    bookingHeaders[COL_E] = getString("head_copy_res");
    bookingHeaders[COL_SERIAL] = getString("head_level_short");
    bookingHeaders[COL_CATCH_FIRST] = getString("head_ill");
    bookingHeaders[COL_GLOBAL] = getString("head_group");
    bookingHeaders[COL_ORDER_EXISTS] = getString("head_booked");
    // Tab captions in tab order; initLayout reads all five entries by index.
    bookingTabbedPaneLabels = new String[5];
    bookingTabbedPaneLabels[0] = getString("head_search");
    bookingTabbedPaneLabels[1] = getString("head_titles");
    bookingTabbedPaneLabels[2] = getString("head_reservations");
    bookingTabbedPaneLabels[3] = getString("head_detail");
    bookingTabbedPaneLabels[4] = getString("head_failure");
    // Header tooltips are set only for the tick columns; the text columns keep null entries and so
    // get no header tooltip.
    headersTooltip = new String[15];
    headersTooltip[COL_E] = getString("txt_copy_reservation");
    headersTooltip[COL_SERIAL] = getString("txt_serial_reservation");
    headersTooltip[COL_CATCH_FIRST] = getString("txt_group_reservation");
    headersTooltip[COL_GLOBAL] = getString("txt_global_reservation");
    headersTooltip[COL_ORDER_EXISTS] = getString("txt_order_exist");
    // In the title table only the warning column gets a header tooltip.
    titlesHeadersTooltip = new String[12];
    titlesHeadersTooltip[TABLE_TITLES_COL_NO_WARNING] = getString("txt_no_capturable_copies");
    String[] headers3 = new String[3];
    headers3[FAILED_COL_BOOKING_COUNTER] = getString("head_number");
    headers3[FAILED_COL_TITLE] = getString("head_title");
    headers3[FAILED_COL_BORROWER] = getString("head_borrower");


    radioBtnPanel1TitleBorder.setTitle(getString("head_booking_type"));
    radioBtnPanel2TitleBorder.setTitle(getString("head_booking_status"));
    reservationPanelTitledBorder.setTitle(getString("head_reservations"));
    titlePanelTitledBorder.setTitle(getString("head_titles"));
    reservationDateTitledBorder.setTitle(getString("head_res_date"));
    busyPanel.setText(getString("lbl_status_searching"));
    respUnitLbl.setText(getString("lbl_resp_org"));
    pickUpUnitLbl.setText(getString("lbl_del_on"));
    noOfResTitelLbl.setText(getString("lbl_count_res_per_title"));
    noOfResExLbl.setText(getString("lbl_count_res_per_copy"));
    noOfHitsLbl.setText(getString("txt_nbr_of_rows"));
    cclBookLbl.setText(getString("lbl_ccl_query"));
    cclTitleLbl.setText(getString("lbl_ccl_query"));
    borrowUnitLblInBookingTab.setText(getString("lbl_change_get_at"));
    responsibleUnitLblInBookingTab.setText(getString("lbl_change_resp_unit"));
    reservationDateFromLbl.setText(getString("lbl_date_from"));
    reservationDateToLbl.setText(getString("lbl_date_to"));
    changeDateFromLbl.setText(getString("head_valid_from"));
    changeDateToLbl.setText(getString("head_valid_to"));
    respUnitTitleLbl.setText(getString("lbl_resp_org"));
    pickUpUnitTitleLbl.setText(getString("lbl_del_on"));
    commonRespUnitTitleLbl.setText(getString("lbl_reservation_cooperation"));
    commonRespUnitLbl.setText(getString("lbl_reservation_cooperation"));
    allRadioBtn.setText(getString("lbl_ordinary"));
    titleRadioBtn.setText(getString("head_title"));
    recordRadioBtn.setText(getString("lbl_copy2"));
    all2RadioBtn.setText(getString("lbl_ordinary"));
    activeRadioBtn.setText(getString("lbl_active"));
    passiveRadioBtn.setText(getString("lbl_passive"));
    expiredRadioBtn.setText(getString("lbl_expired2"));
    capturedRadioBtn.setText(getString("lbl_copy_caught"));
    expiredOnShelfRadioBtn.setText(getString("lbl_expired_on_shelf"));
    nonCapturableRadioBtn.setText(getString("lbl_non_capturable"));
    clearBtn.setText(getString("btn_clear"));
    resultListBtn.setText(getString("btn_hitlist"));
    searchBtn.setText(getString("btn_search2"));
    closeBtn.setText(getString("btn_close"));
    sendToBtn.setText(getString("btn_send_to"));
    printTitleButton.setText(getString("btn_print"));
    printBookingButton.setText(getString("btn_print"));
    saveButton.setText(getString("btn_save"));
    // The destination names double as keys for sendToBtnAction, so the same localized text must be
    // used for the box and the comparison.
    kifChoiceStr = getString("txt_pur");
    illChoiceStr = getString("txt_ill");
    peChoiceStr = getString("txt_pe");
    reservationRequired = getString("txt_reservation_must_be_entered");
    mWorkingStr = getString("txt_working");
  }
  /**
   * initBookingDetilsText is used to initialize the texts used in booking details.
   */
  private void initBookingDetilsText() {
    // BookingDetails receives its labels as a map from resource key to localized text, looked up
    // here with this frame's getString.
    Map<String, String> titleTextMap = new HashMap<String, String>();
    titleTextMap.put("btn_ok", getString("btn_ok"));
    titleTextMap.put("btn_cancel", getString("btn_cancel"));
    titleTextMap.put("lbl_name", getString("lbl_name"));
    titleTextMap.put("lbl_id", getString("lbl_id"));
    titleTextMap.put("lbl_borr_cat", getString("lbl_borr_cat"));
    titleTextMap.put("lbl_group_booking_no", getString("lbl_group_booking_no"));
    titleTextMap.put("lbl_group_series_res", getString("lbl_group_series_res"));
    titleTextMap.put("lbl_group_series_res_seq", getString("lbl_group_series_res_seq"));
    titleTextMap.put("lbl_title", getString("lbl_title"));
    titleTextMap.put("lbl_label_no", getString("lbl_label_no"));
    titleTextMap.put("lbl_pubnbr", getString("lbl_pubnbr"));
    titleTextMap.put("lbl_global_res", getString("lbl_global_res"));
    titleTextMap.put("lbl_shelf_booking_res", getString("lbl_shelf_booking_res"));
    titleTextMap.put("lbl_forced_booking_res", getString("lbl_forced_booking_res"));
    titleTextMap.put("lbl_booking_date", getString("lbl_booking_date"));
    titleTextMap.put("lbl_valid_from", getString("lbl_valid_from"));
    titleTextMap.put("lbl_valid_to", getString("lbl_valid_to"));
    titleTextMap.put("lbl_responsible", getString("lbl_responsible"));
    titleTextMap.put("lbl_created_at", getString("lbl_created_at"));
    titleTextMap.put("lbl_last_pickup_date", getString("lbl_last_pickup_date"));
    titleTextMap.put("lbl_get_booking_at", getString("lbl_get_booking_at"));
    titleTextMap.put("lbl_caught", getString("lbl_caught"));
    titleTextMap.put("lbl_caught_at", getString("lbl_caught_at"));
    titleTextMap.put("lbl_label_no", getString("lbl_label_no"));
    titleTextMap.put("lbl_created", getString("lbl_created"));
    titleTextMap.put("lbl_changed", getString("lbl_changed"));
    titleTextMap.put("lbl_sent", getString("lbl_sent"));
    titleTextMap.put("lbl_message_format", getString("lbl_message_format"));
    titleTextMap.put("head_lbl_no", getString("head_lbl_no"));
    titleTextMap.put("head_dept", getString("head_dept"));
    titleTextMap.put("head_loc", getString("head_loc"));
    titleTextMap.put("head_pubnbr", getString("head_pubnbr"));
    titleTextMap.put("lbl_seq_no", getString("lbl_seq_no"));
    titleTextMap.put("head_available", getString("head_available"));
    titleTextMap.put("head_borrower", getString("head_borrower"));
    titleTextMap.put("head_type", getString("head_type"));
    titleTextMap.put("head_group_series", getString("head_group_series"));
    titleTextMap.put("head_title", getString("head_title"));
    titleTextMap.put("head_booking_info", getString("head_booking_info"));
    titleTextMap.put("head_caught", getString("head_caught"));
    titleTextMap.put("head_comment", getString("head_comment"));
    titleTextMap.put("head_message", getString("head_message"));
    titleTextMap.put("head_updates", getString("head_updates"));
    bookingDetails.initText(titleTextMap);
  }

  /**
   * Sets buttons to initial state.
   */
  protected void initButtonState(){
    // Only the search tab stays reachable; the result tabs are enabled later by search results and
    // table selections.
    mBookingTabbedPane.setEnabledAt(SEARCH_TAB, true);
    mBookingTabbedPane.setEnabledAt(TITLE_TAB, false);
    mBookingTabbedPane.setEnabledAt(BOOKING_TAB, false);
    mBookingTabbedPane.setEnabledAt(DETAIL_TAB, false);
    mBookingTabbedPane.setEnabledAt(ERROR_TAB, false);
    resultListBtn.setEnabled(false);
    clearBtn.setEnabled(false);
    changeRecordButton.setEnabled(false);
    removeRecordButton.setEnabled(false);
    sendToBtn.setEnabled(false);
    saveButton.setEnabled(false);
    advSearchBtn.setEnabled(false);
    borrInfoBtn.setEnabled(false); 

    // setSelected does not fire ActionEvents, so bookingCon is not changed here;
    // clearSearchCriterias writes the matching values 1 and 1.
    allRadioBtn.setSelected(true);
    all2RadioBtn.setSelected(true);
    noOfResTitelTxtFld.setEnabled(true);
    noOfResExTxtFld.setEnabled(true);
    cclBookTxtFld.setEnabled(true);
    cclTitleTxtFld.setEnabled(true);
    setSearchOkState();
    // With restricted change rights the change controls are locked here, and no other code in this
    // class enables them again.
    if(isRestrictedModbool){
      responsibleUnitCmbBx.setEditable(false);
      responsibleUnitCmbBx.setEnabled(false);
      changeUnitCmbBx.setEditable(false);
      changeUnitCmbBx.setEnabled(false);
      changeDateFromTxtFld.setEditable(false);
      changeDateToTxtFld.setEditable(false);
      responsibleUnitLblInBookingTab.setEnabled(false);
      borrowUnitLblInBookingTab.setEnabled(false);
      changeDateFromLbl.setEnabled(false);
      changeDateToLbl.setEnabled(false);
    }
    requestFocusInWindow(cclBookTxtFld);		 
  }

  /**
   * A type choice enables every status button again, after updateSearch may have disabled them in
   * title mode.
   */
  protected void enableRadioBtnPanel2(){
    all2RadioBtn.setEnabled(true);
    activeRadioBtn.setEnabled(true);
    passiveRadioBtn.setEnabled(true);
    expiredRadioBtn.setEnabled(true);
    capturedRadioBtn.setEnabled(true);
    expiredOnShelfRadioBtn.setEnabled(true);
    nonCapturableRadioBtn.setEnabled(true);
  }

  /**
   * Makes the search button usable and the default button, so Enter starts a search.
   */
  protected void setSearchOkState(){
    searchBtn.setEnabled(true);
    setDefaultBtn(searchBtn);

  }
  /**
   * Set the tabs to the correct state each time the search button is clicked.
   */
  protected void setTabSearchState() {
    // Runs before every search so the result tabs of an earlier search cannot be opened while the
    // new one runs.
    mBookingTabbedPane.setEnabledAt(SEARCH_TAB, true);
    mBookingTabbedPane.setEnabledAt(TITLE_TAB, false);
    mBookingTabbedPane.setEnabledAt(BOOKING_TAB, false);
    mBookingTabbedPane.setEnabledAt(DETAIL_TAB, false);
    mBookingTabbedPane.setEnabledAt(ERROR_TAB, false);
  }

  /**
   * Shows information about a serial reservation.
   * @param bookingId the serial booking id
   */
  protected void getSeries(int bookingId) 
  {              
    try {
      // The serial information is read as text, and the dialog is reused if one is still open.
      String serialTitleInfo = mBooking.getInfoOnSerial(bookingId);
      infoDialog = getInfoDialog();
      showTitleDialog(serialTitleInfo);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Creates the dialog showing information on serial and group reservations, if not already created.
   * @return the info dialog
   */
  private JDialog getInfoDialog() {
    // On first use the dialog gets its icon, title and a text area inside a scroll pane;
    // showTitleDialog adds that scroll pane to it.
    if(infoDialog == null){
      infoDialog = new JDialog();
      infoDialog.setIconImage(Tools.getImage("images/bookit32x32.png"));
      infoDialog.setTitle(getString("txt_serial_reservation"));
      titleText = new JTextArea();
      titleScroll = new JScrollPane();
      titleScroll.setViewportView(titleText);
    return infoDialog;
    }else{
      return infoDialog;
    }
  }

  /**
   * Show information of the title.
   * @param serialTitleInfo serialTitleInfo
   */
  private void showTitleDialog(String serialTitleInfo) {
    // The dialog is 400 x 250 and opens at the mouse position when the pointer is over this frame.
    titleText.setText(serialTitleInfo);
    Point point = getMousePosition();
    // getMousePosition returns null when the pointer is outside the frame; the dialog is then
    // placed relative to the frame.
    if (point != null) {
      infoDialog.setBounds(point.x,point.y,400,250);
    } else {
      infoDialog.setSize(400,250);
      infoDialog.setLocationRelativeTo(this);
    }
    infoDialog.add(titleScroll);
    infoDialog.setVisible(true);
    // Once shown, a typed key or focus loss hides the dialog and clears the infoDialog field.
    infoDialog.addKeyListener(keyListener);
    infoDialog.addFocusListener(dialogFocusListener);
  }

  private FocusListener dialogFocusListener = new FocusListener() {
    @Override 
    public void focusLost(FocusEvent e) {
      // Focus leaving the dialog, for example a click back in the frame, hides and drops it.
      if(infoDialog != null){
        infoDialog.setVisible(false);
        infoDialog = null;
      }
    }
    @Override                
    public void focusGained(FocusEvent e) {
    }
  };
  /**
   * Shows information about a catch first (group) reservation.
   * @param  catchFirstId the catch first id
   */
  protected void getCatchFirst(int  catchFirstId) 
  {             
    try {
      // Same dialog as the serial info, filled with group text for the given catch first id.
      String groupTitleInfo = mBooking.getInfoOnGroup(catchFirstId);
      if(infoDialog == null){
        infoDialog = getInfoDialog();
      }
      showTitleDialog(groupTitleInfo);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Method getSelectedBookingId retrieves booking Id.
   * @return booking Id
   */
  protected int getSelectedBookingId() {
    // Uses the first selected row in view order; 0 means no row is selected.
    int[] rows = bookingTable.getSelectedRows();
    if (rows.length > 0) {
      int row = rows[0];
      SearchBookingRecordCon booking = bookingTable.getAt(row);
      return booking.getCaBookingId();
    }
    return 0;
  }

  /**
   * Method getSelectedBookingIds retrieves booking Ids.
   * @return booking Ids, or null if no row is selected
   */
  protected int[] getSelectedBookingIds() {
    // Ids follow the selection order; callers get null with no selection, and the tab listener
    // calls this only when more than one row is selected.
    int[] rows = bookingTable.getSelectedRows();
    int[] bookingIds = new int[rows.length];
    if (rows.length > 0) {
      for (int i=0; i<rows.length; i++) {
        SearchBookingRecordCon booking = bookingTable.getAt(rows[i]);
        bookingIds[i] = booking.getCaBookingId();
      }
      return bookingIds;
    }
    return null;
  }

  /**
   * Method to retrieve serial_booking_id
   */   
  protected int getSelectedSerialBookingId() {
    int[] rows = bookingTable.getSelectedRows();
    if (rows.length > 0) {
      int row = rows[0];
      // The view row is read through bookingTable, so sorting and deleted rows are handled.
      SearchBookingRecordCon booking = bookingTable.getAt(row);
      // A serial booking id of 0 means the booking is not serial; the booking table shows the same
      // test in its serial tick column.
      return booking.getSerialBookingId();
    }
    return 0;
  }

  /**
   * Method to retrieve catch_first_res_id.
   */   
  protected int getCatchFirstId() {
    // A catch first id of 0 means the booking is not a group reservation, as in the group tick
    // column.
    int[] rows = bookingTable.getSelectedRows();
    if (rows.length > 0) {
      int row = rows[0];
      SearchBookingRecordCon booking = bookingTable.getAt(row);
      return booking.getCatchFirstResId();
    }
    return 0;
  }

  /**
   * Method showCatalogPost is launching the AdvSearchFrame
   * with selected CatRecordId information.
   */
  private void showCatalogPost(boolean isTitle) 
  {      
    try {
      // The wait cursor stays until the opened frame closes and windowListener clears it, or is
      // cleared at once if the frame cannot be created.
      setWaitCursor();
      advSearchFrame = (AdvSearchFrame)createFrame(this, "se.obteza.humlan.catalogue.AdvSearchFrame.class");
      advSearchFrame.addWindowListener(windowListener);
      if (isTitle == true) {
        // Needs a selected row; advSearchBtn is enabled only when exactly one row is selected in
        // the table used here.
        advSearchFrame.setCatRecordStock((titleTable.getAt(titleTable.getSelectedRow())).getCatalogId() + ",",1);
      } else {
        advSearchFrame.setCatRecordStock((bookingTable.getAt(bookingTable.getSelectedRow())).getCaCatalogId() + ",",1);
      }
      advSearchFrame.setVisible(true);
    } catch (BTJCreateFrameException bE) {
      displayExceptionDlg(bE);
      setDefaultCursor();
    }
  }

  /**
   * Launching the BorrowerFrame with the selected borrower.
   */
  private void showBorrower() 
  {
    // Panel 4 is passed to setActivePnl, and the borrower frame opens at this frame's top-left
    // corner.
    int pnlId = 4;
    Integer borrId = bookingTable.getSelectedObject().getCiBorrId();
    try {
      borrowerFrame = (BorrowerFrame)createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
      // Nothing is shown when the frame was not created or setBorrId returns false for the
      // borrower of the selected booking.
      if (borrowerFrame != null && borrowerFrame.setBorrId(borrId)) {
        borrowerFrame.setActivePnl(pnlId);
        borrowerFrame.setLocation(getBounds().x, getBounds().y);
        borrowerFrame.setVisible(true);
      }
    } catch (BTJCreateFrameException e) {
      displayErrorDlg(e.getMessage());
    } catch (ConnectionException ce) {
      displayExceptionDlg(ce);
    } catch (SQLException sqle) {
      displayExceptionDlg(sqle);
    }
  }

  /**
   * method to retrieve either serial_reservation or catch first info.
   */

  private void getBookingInfo() {

    // A serial reservation takes priority; group info is looked up only when the serial id is 0,
    // and with both 0 nothing is shown.
    int id = getSelectedSerialBookingId();    
    if (id != 0) {
      getSeries(id);
    } else {
      id = getCatchFirstId();
      if (id != 0)
        getCatchFirst(id);
    }       
  }

  protected void showBooking(){
    // Collects the catalog ids of the selected titles in view order and loads their bookings into
    // the booking tab.
    int[] rows = titleTable.getSelectedRows();

    int[] idToRetrieve = new int[rows.length];
    for (int i=0; i<rows.length; i++) {
      SearchTitleRecordCon title = titleTable.getAt(rows[i]);
      int catalogId = title.getCatalogId();

      idToRetrieve[i] = catalogId;     
    } 
    retrieveBookingFromDatabase(idToRetrieve);
    // The booking tab is enabled and selected even when no title is selected and nothing was
    // loaded.
    mBookingTabbedPane.setEnabledAt(BOOKING_TAB, true);
    mBookingTabbedPane.setSelectedIndex(BOOKING_TAB);


  }
  private void retrieveBookingFromDatabase(int[] idToRetrieve) {

    // An empty id list skips the database call, so the booking table keeps its current rows.
    if (idToRetrieve.length > 0) {
      try {                       
        searchBookingRecordConOrdTab = mBooking.retrieveBookingByCatalogId(idToRetrieve);
        fillBookingTable(searchBookingRecordConOrdTab);                      
      } catch (SQLException e) {
        displayExceptionDlg(e);
      }
    }
  }

  protected void updateUnit(int responsibleGeOrgId, int geOrgId){ 
    // With no selected rows the change applies to every row in the booking table; the count goes
    // into the confirmation and the final message.
    int[] rows = bookingTable.getSelectedRows();
    if (rows.length == 0)
      rows = bookingTable.getAllRows();

    final int noOfRows = rows.length;

    // Failures of an earlier run are cleared and the error tab disabled before the new run starts.
    failedTable.clear();
    errorOrdTab.removeAll();
    mBookingTabbedPane.setEnabledAt(ERROR_TAB, false);

    if (checkChangeRecords(noOfRows) == true) {
      busyPanel.setText(mWorkingStr);
      busyPanel.start(false);
      setWaitCursor();

      // The worker reads rows again and notes whether it is working on all rows, since those are
      // read through the model, not the table view.
      SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
        @Override
        protected Object doInBackground() throws Exception {
          IdCodeNameCon responsibleNameCon = null;
          IdCodeNameCon nameCon = null;

          int[] rows = bookingTable.getSelectedRows();
          boolean allRows = false;
          if (rows.length == 0) {
            rows = bookingTable.getAllRows();
            allRows = true;
          }           

          // Unit names are looked up once per run; if a lookup fails the dialog shows and the run
          // stops before any row is changed.
          if (responsibleGeOrgId > 0) {
            try {
              responsibleNameCon = geOrg.getInfoForGeOrgId(responsibleGeOrgId);
            } catch (SQLException e) {
              displayExceptionDlg(e);
              return null;
            }
          }
          if (geOrgId > 0) {
            try {
              nameCon = geOrg.getInfoForGeOrgId(geOrgId);
            } catch (SQLException e) {
              displayExceptionDlg(e);
              return null;
            }
          }

          for (int i=0; i<rows.length; i++) {
            SearchBookingRecordCon booking;
            if (allRows) {
              booking = bookingTableModel.getAt(rows[i]); 
            } else {
              booking = bookingTable.getAt(rows[i]);
            }
            // Ids of -1 or 0 leave the unit unchanged; otherwise the new short name goes into the
            // record so the table shows it.
            if (responsibleGeOrgId > 0){
              booking.setResponsibleUnit(responsibleNameCon.shortNameStr);
            }
            if (geOrgId > 0){
              booking.setGetAtUnit(nameCon.shortNameStr);
            }

            int bookingId = booking.getCaBookingId();
            Date validFromDate;
            // An empty change field keeps the booking's own date, so updateBooking always gets
            // both dates; with only the to date filled, the from date stays as stored.
            if (changeDateFromTxtFld.getText().length() > 0) {
              validFromDate = changeDateFromTxtFld.getDate();
              booking.setValidFromDate(validFromDate);
            } else {
              validFromDate = booking.getValidFromDate();
            }
            Date validToDate;
            if (changeDateToTxtFld.getText().length() > 0) {
              validToDate = changeDateToTxtFld.getDate();
              booking.setValidToDate(validToDate);
            } else {
              validToDate = booking.getValidToDate();
            }
            // updateInDatabase adds a failing row to the failed table and returns false, so that
            // row is not updated in the booking table.
            boolean ret = updateInDatabase(booking, bookingId, responsibleGeOrgId, geOrgId, validFromDate, validToDate);
            if (ret) {
              final int row = rows[i];
              final boolean all = allRows;
              // Table models are touched on the event thread only; invokeAndWait makes the worker
              // wait before moving to the next row.
              runOnEdt(() -> {
                if (all) {
                  bookingTableModel.updateRow(booking.getIndex(), row, booking);
                } else {
                  bookingTable.updateRow(booking.getIndex(), row, booking);
                }
              });
            }
          }
          return null;
        }

        @Override
        protected void done() {
          // done runs on the event thread after all rows, selects the first row and marks the work
          // as unsaved.
          bookingTable.changeSelection(0, 0);
          dataChanged = true;
          saveButton.setEnabled(true);
          // Example: 10 rows with 2 failures gives a message with 10 and 8.
          int okint = noOfRows - failedTable.getNumberOfRows();
          String message = getString("txt_change_multiple_bookings_done", Integer.toString(noOfRows), (new Integer(okint)).toString());
          setDefaultCursor();
          busyPanel.setText("");
          busyPanel.stop();
          displayInfoDlg(message);
          // When any row failed the error tab is enabled and selected, and its table takes focus.
          if (failedTable.getNumberOfRows() > 0) {
            mBookingTabbedPane.setEnabledAt(ERROR_TAB, true);
            mBookingTabbedPane.setSelectedIndex(ERROR_TAB);
            failedTable.requestFocusInWindow();
          }
        }
      };
      worker.execute();
    }
  }

  /**
   * Returns true only for a positive row count and the first option (0) in the question dialog; 0
   * rows gives false without asking.
   */
  protected boolean checkChangeRecords(int rows) {
    String changeMultipleCopies = null;
    // check if user really wants to change the bookings
    if (rows > 0) {
      changeMultipleCopies = getString("txt_change_multiple_bookings", Integer.toString(rows));
      int returnValue = displayQuestionDlg(changeMultipleCopies, 0);
      if (returnValue == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same confirmation as for changes, with the remove text.
   */
  protected boolean checkRemoveRecords(int rows) {
    String removeMultipleCopies = null;
    // check if user really wants to remove the bookings
    if (rows > 0) {
      removeMultipleCopies = getString("txt_remove_multiple_bookings", Integer.toString(rows));
      int returnValue = displayQuestionDlg(removeMultipleCopies, 0);
      if (returnValue == 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Runs the task on the event dispatch thread and waits for it to finish.
   */
  private void runOnEdt(Runnable task) {
    // Called from the workers' background threads; it blocks until the task ran, restores the
    // interrupt flag if interrupted and logs exceptions thrown inside the task.
    try {
      SwingUtilities.invokeAndWait(task);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (InvocationTargetException e) {
      logger.error(e.getCause());
    }
  }

  private boolean updateInDatabase(SearchBookingRecordCon booking, int bookingId, int responsibleGeOrgId, int geOrgId, Date validFromDate, Date validToDate) {

    try {
      // The last argument of updateBooking is always null here.
      mBooking.updateBooking(bookingId, responsibleGeOrgId, geOrgId, validFromDate, validToDate, null);
      return true;
    } catch (SQLException e) {
      // The booking is added to the failed model under its booking id and its exception under the
      // next position, so row i of the failed table matches entry i of errorOrdTab.
      runOnEdt(() -> {
        failedTableModel.addRow(booking.getCaBookingId(), booking);
        int size = errorOrdTab.size();
        errorOrdTab.put(size, e);
      });
    }
    return false;
  }

  protected void removeRecordBtnAction(){
    // The remove run follows updateUnit: no selection means every row, failures are cleared first,
    // and the user must confirm the count.
    int[] rows = bookingTable.getSelectedRows();
    failedTable.clear();
    errorOrdTab.removeAll();
    mBookingTabbedPane.setEnabledAt(ERROR_TAB, false);
    if (rows.length == 0)
      rows = bookingTable.getAllRows();

    final int noOfRows = rows.length;

    if (checkRemoveRecords(noOfRows) == false) {
      return;
    }
    busyPanel.setText(mWorkingStr);
    busyPanel.start(false);
    setWaitCursor();

    SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
      @Override
      protected Object doInBackground() throws Exception {
        SearchBookingRecordCon booking;
        int[] rows = bookingTable.getSelectedRows();
        boolean allRows = false;
        if (rows.length == 0) {
          rows = bookingTable.getAllRows();
          allRows = true;
        }
        // Rows are handled from last to first so deleting a row does not shift the rows still
        // waiting; selected rows 2, 5 and 7 are removed as 7, 5, 2.
        for (int i=rows.length-1; i >= 0; i--) {
          int row = rows[i];
          if (allRows) {
            booking = bookingTableModel.getAt(row);
          } else {
            booking = bookingTable.getAt(row);
          }
          int id = booking.getCaBookingId();
          final SearchBookingRecordCon failed = booking;
          final boolean all = allRows;
          try {
            // The four flags are passed unchanged for every booking; only the booking id varies.
            mBooking.deleteBooking(true, true, false, false, id);
            // A row leaves the table only after its delete succeeded; a failing row stays and is
            // copied into the failed table.
            runOnEdt(() -> {
              if (all) {
                bookingTableModel.deleteRow(row);
              } else {
                bookingTable.deleteRow(row);
              }
            });
          } catch (SQLException e) {
            runOnEdt(() -> {
              failedTableModel.addRow(failed.getCaBookingId(), failed);
              int size = errorOrdTab.size();
              errorOrdTab.put(size, e);
            });
          }
        }

        return null;
      }

      @Override
      protected void done() {
        // The summary message uses the count from before the run and the failures collected during
        // it, as in updateUnit.
        bookingTable.changeSelection(0, 0);
        dataChanged = true;
        saveButton.setEnabled(true);
        int okint = noOfRows - failedTable.getNumberOfRows();
        String message = getString("txt_remove_multiple_bookings_done", Integer.toString(noOfRows), (new Integer(okint)).toString());
        setDefaultCursor();
        busyPanel.setText("");
        busyPanel.stop();
        displayInfoDlg(message);
        if (failedTable.getNumberOfRows() > 0) {
          mBookingTabbedPane.setEnabledAt(ERROR_TAB, true);
          mBookingTabbedPane.setSelectedIndex(ERROR_TAB);
          failedTable.requestFocusInWindow();
        }
      }
    };
    worker.execute();
  }

  protected  void searchBtnAction(){
    // The search button stays disabled until done runs, so a second search cannot start while one
    // is running.
    searchBtn.setEnabled(false);
    busyPanel.setText(getString("lbl_status_searching"));
    busyPanel.start(true);
    SwingWorker<Object,Object> doSearch = new SwingWorker<Object,Object>(){

      @Override
      protected Object doInBackground() throws Exception {
        // With neither mode set the search runs as a booking search with whatever bookingCon
        // holds, and bookingSearch is set so done reads the booking result.
        if (bookingSearch == true) {
          return searchByBooking();
        } else if (titleSearch == true) {
          return searchByTitle();
        } else {
          // no criteria chosen, search bookings
          bookingSearch = true;
          return searchByBooking();
        }
      }

      @Override
      protected void done() {

        // When the busy panel's cancel stops the worker, a new connection replaces every database
        // object, the old session is killed by its id and the new id is kept.
        if(isCancelled()) {
          // set new connection as DBConn and kill the old session
          try {
            initDBConn();
            mBookingTabbedPane.setEnabledAt(SEARCH_TAB, true);
            mBookingTabbedPane.setEnabledAt(TITLE_TAB, false);
            mBookingTabbedPane.setEnabledAt(BOOKING_TAB, false);
            mBookingTabbedPane.setEnabledAt(DETAIL_TAB, false);
            mBookingTabbedPane.setEnabledAt(ERROR_TAB, false);
            sessionUtilsDb = new SessionUtilsDb(dbConn);
            sessionUtilsDb.killSession(sessionId);
            sessionId = sessionUtilsDb.getSessionId();
            // Uncommitted changes ended with the old session, so nothing is left to save.
            dataChanged = false;
            saveButton.setEnabled(false);
          } catch (Exception ex) {
            logger.error(ex);
          }  
        } else {
          // search (from search criterias)
          try {
            // get() returns the search method's result; null means the search failed and its error
            // was shown or logged there, so the tables stay as they were.
            if (bookingSearch == true) {
              SearchBookingResultsCon searchBookingResultsCon = (SearchBookingResultsCon) get();
              if (searchBookingResultsCon != null) {
                searchBookingRecordConOrdTab = searchBookingResultsCon.getSearchBookingRecord();
                int noHits = searchBookingResultsCon.getNoHits();

                // With hits the list button becomes the default and the result tab opens; with
                // none, clear becomes the default.
                if (noHits > 0) {
                  resultListBtn.setEnabled(true);
                  setDefaultBtn(resultListBtn);
                  requestFocusInWindow(resultListBtn);
                  mBookingTabbedPane.setEnabledAt(BOOKING_TAB, true);
                } else {
                  resultListBtn.setEnabled(false);
                  setDefaultBtn(clearBtn);
                }
                // Each search adds one "query count" line to the hits history on the search tab.
                updateSearchHistoryText(noHits, cclBookTxtFld.getText());
                fillBookingTable(searchBookingRecordConOrdTab);
              }
            } else { // title search
              SearchTitleResultsCon searchResultsCon = (SearchTitleResultsCon) get();
              if (searchResultsCon != null) {
                searchTitleRecordConOrdTab = searchResultsCon.getSearchTitleRecordCon();
                int noHits = searchResultsCon.getNoHits();

                if (noHits > 0) {
                  resultListBtn.setEnabled(true);
                  setDefaultBtn(resultListBtn);
                  requestFocusInWindow(resultListBtn);
                  mBookingTabbedPane.setEnabledAt(TITLE_TAB, true);
                } else {
                  resultListBtn.setEnabled(false);
                  setDefaultBtn(clearBtn);
                }
                updateSearchHistoryText(noHits, cclTitleTxtFld.getText());
                fillTitleTable(searchTitleRecordConOrdTab);
              }
            }
          } catch (Exception ex) {
            logger.error(ex);
          }  
        }
        // The busy indicator stops and the search button returns whether the search finished,
        // failed or was cancelled.
        busyPanel.stop();
        busyPanel.setText("");
        searchBtn.setEnabled(true);
      }
    };
    // Buttons that need a selected row are disabled until the new result table gets a selection.
    advSearchBtn.setEnabled(false);
    borrInfoBtn.setEnabled(false);
    setTabSearchState();
    // The busy panel gets the worker so its cancel button can cancel this search.
    busyPanel.setworker(doSearch);
    doSearch.execute();
    displayMsg(this,mWorkingStr);
    displayMsg(this,"");
  }

  protected void changeRecordBtnAction(){
    // Index 0 gives -1 for "unchanged"; index 3 gives the id of geOrgOrdTab row 2, since both
    // change boxes start with one fixed item.
    int responsibleIndex = responsibleUnitCmbBx.getSelectedIndex();
    IdCodeNameComboBoxItem responsibleChangeUnit = responsibleUnitCmbBx.getItemAt(responsibleIndex);
    int responsibleId = -1;
    if (responsibleIndex > 0)
      responsibleId = responsibleChangeUnit.getId();

    int index = changeUnitCmbBx.getSelectedIndex();
    IdCodeNameComboBoxItem changeUnit = changeUnitCmbBx.getItemAt(index);
    int id = -1;
    if (index > 0)
      id = changeUnit.getId();

    updateUnit(responsibleId, id);

  }
  protected void sendToBtnAction(){
    setWaitCursor();
    // The destination is chosen by comparing the selected text with the localized names from
    // initTexts.
    String sendToStr = (String)sendToCmbBx.getSelectedItem();
    SearchTitleRecordCon title;
    // Uses the first selected title; sendToBtn is enabled only when exactly one title is selected.
    int selectedRecord = titleTable.getSelectedRow();
    title = titleTable.getAt(selectedRecord);
    int catalogId = title.getCatalogId();
    if(sendToStr.equals(kifChoiceStr)) {
      sendToKif(catalogId);
    }
    else if(sendToStr.equals(peChoiceStr)){
      sendToPe(catalogId);
    }
    else if(sendToStr.equals(illChoiceStr)){		
      sendToIll(catalogId);			  
    }	
    setDefaultCursor();
  }
  protected void resultListBtnAction(){
    // Selecting row 0 fires the table's selection event, which enables the buttons that need a
    // selected row; the button is enabled only after a search with hits.
    if (titleSearch == true)  {
      mBookingTabbedPane.setSelectedIndex(TITLE_TAB);
      titleTable.setRowSelectionInterval(0,0);
      sendToBtn.setEnabled(true);
    }
    else if(bookingSearch == true) {
      mBookingTabbedPane.setSelectedIndex(BOOKING_TAB);
      bookingTable.setRowSelectionInterval(0,0);
    }
  }

  /**
   * Both print buttons print the whole frame.
   */
  protected void printTitleBtnAction(){
    printFrame();
  }
  protected void printBookingButtonAction(){
    printFrame();
  }
  /**
   * Save all changes to database
   */
  void save() {
    try {
      // Commits everything pending on the shared connection; on failure dataChanged and the save
      // button stay as they were.
      dbConn.commit();
      dataChanged = false;
      saveButton.setEnabled(false);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }
  /**
   * When choice is made to send to KIF.
   */
  private void sendToKif(int catalogId){
    try {
      // The purchase frame is shown before the catalog id is set; a NumberFormatException is
      // reported as an invalid catalogue record.
      orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
      orderFrame.setVisible(true);
      orderFrame.setPurchaseItem(catalogId); 
    } catch (NumberFormatException e) {
      setDefaultCursor();
      displayInfoDlg(getString("txt_invalid_cat_rec"));
    } catch (BTJCreateFrameException bE) {
      setDefaultCursor();
      displayExceptionDlg(bE);
    }
  }
  /**
   * When choice is made to send to Periodica order.
   */
  private void sendToPe(int catalogId){
    try {// Navigate to Periodica (one title order form)
      // Here the catalog id is set before the frame is made visible.
      peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
      peOrderFrame.setPeriodicaItem(catalogId);
      peOrderFrame.setVisible(true);
    } catch (NumberFormatException e) {
      setDefaultCursor();
      displayInfoDlg(getString("txt_invalid_cat_rec"));
    } catch (BTJCreateFrameException bE) {
      setDefaultCursor();
      displayExceptionDlg(bE);
    }
  }

  /**
   * When choice is made to send to ILL order.
   */
  private void sendToIll(int catalogId){
    try {
      illOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
      // The ILL frame takes the catalog id as an Integer.
      illOrderFrame.setIll(Integer.valueOf(catalogId));
      illOrderFrame.setVisible(true);
    } catch (BTJCreateFrameException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  /**
   * Get the responsible unit string from the choices in the title comboboxes.
   * @return geOrgId string to use in search, or null if none is chosen.
   */
  private String getGeOrgResponFromCmbxs() {
    int index;
    String geOrgResponStr;
    // The responsible box is read first, then the cooperation box; each blocks the other through
    // the listener, so at most one is set.
    index = respUnitTitleCmbBx.getSelectedIndex();
    if (index != 0) {
      IdCodeNameComboBoxItem respUnit = respUnitTitleCmbBx.getItemAt(index);
      geOrgResponStr = respUnit.getId().toString();
      return geOrgResponStr;
    }
    index = commonRespUnitTitleCmbBx.getSelectedIndex();
    if (index != 0) {
      // The title cooperation box has no group item, so the offset is 1: index 4 reads the code of
      // geOrgOrdTab row 3.
      geOrgResponStr = geOrgOrdTab.getCodeAt(index-1);
      return geOrgResponStr;
    }
    return null;
  }
  /**
   * Get the pickup string from the choice in the pick up unit combobox.
   * @return geOrgId string to use in search, or null if none is chosen.
   */
  private String getGeOrgPickup() {
    int index;
    String geOrgPickupStr;
    // The id of the chosen pick-up unit as text, or null for index 0.
    index = pickUpUnitTitleCmbBx.getSelectedIndex();
    if (index != 0) {
      IdCodeNameComboBoxItem pickUpUnit = pickUpUnitTitleCmbBx.getItemAt(index);
      geOrgPickupStr = pickUpUnit.getId().toString();
      return geOrgPickupStr;
    }
    return null;
  }

  private SearchTitleResultsCon searchByTitle() {
    try{
      // An empty per-title count is sent as 0 and an empty per-copy count as null, so the two
      // filters have different defaults.
      String noOfResTitel = noOfResTitelTxtFld.getText();
      String noOfResEx = noOfResExTxtFld.getText();
      int hitsTitel = 0;
      Integer hitsEx = null;
      if (noOfResTitel != null && noOfResTitel.length()>0) {
        hitsTitel = Integer.parseInt(noOfResTitel);
      }
      if (noOfResEx != null && noOfResEx.length()>0) {
        hitsEx = Integer.parseInt(noOfResEx);
      }
      String geOrgRespon = getGeOrgResponFromCmbxs();
      String geOrgPickup = getGeOrgPickup();

      SearchTitleResultsCon searchResultsCon = mBooking.searchByTitle(cclTitleTxtFld.getText(), hitsTitel, hitsEx, geOrgRespon, geOrgPickup);
      return searchResultsCon;
    } catch (NumberFormatException e) {
      displayExceptionDlg(e);
    } catch (SQLException e) {
      // These two error codes arise when a cancelled search kills the session, so they are only
      // logged and the search returns null.
      if (e.getErrorCode() == 28) {//ORA-00028: your session has been killed
        logger.info("Session killed successfully");
      } else if (e.getErrorCode() == 31){//ORA-00031: session marked for kill...          
        logger.info("Session marked for kill");
      } else {
        displayExceptionDlg(e);
      }
    }
    return null;
  }
  /**
   * Updates the search history text area with last search result.
   * @param noHits No of hits for current search.
   * @param cclQuery the query used for search, for the history list.
   */
  private void updateSearchHistoryText(int noHits, String cclQuery) {
    // The first entry is written without a leading newline; later ones are added as new lines, for
    // example "query 12".
    if (noOfHitsTxtArea.getText().equals("")) {
      noOfHitsTxtArea.setText(cclQuery + " " + noHits);
    } else {
      noOfHitsTxtArea.setText(noOfHitsTxtArea.getText() + "\n" + cclQuery + " " + noHits);
    }
  }

  /**
   * Fill the title table with new items.
   * @param pSearchTitleRecordConOrdTab OrderedTable with SearchTitleRecordCon objects to fill table with.
   */
  private void fillTitleTable(OrderedTable<Integer, SearchTitleRecordCon> pSearchTitleRecordConOrdTab) {
    // A null or empty result leaves the title table as it was.
    if (pSearchTitleRecordConOrdTab != null && pSearchTitleRecordConOrdTab.size() > 0) {
      titleTableModel.setData(pSearchTitleRecordConOrdTab);
    }
  }

  private SearchBookingResultsCon searchByBooking(){

    try{
      // Every booking criterion is read at the moment the search runs; the first argument is
      // always null.
      SearchBookingResultsCon searchBookingResultsCon = mBooking.searchByBooking(null, bookingCon.getBookingType(), bookingCon.getGeOrgIdResponsibleStr(), bookingCon.getGeOrgIdGetAt(), bookingCon.getBookingStatus(), reservationDateFromTxtFld.getDate(), reservationDateToTxtFld.getDate(), cclBookTxtFld.getText()); 
    return searchBookingResultsCon;	  
  } catch (SQLException e) {                       
    if (e.getErrorCode() == 28) {//ORA-00028: your session has been killed
      logger.info("Session killed successfully");
    } else if (e.getErrorCode() == 31){//ORA-00031: session marked for kill...          
      logger.info("Session marked for kill");
    } else {
      displayExceptionDlg(e);
    }
  }
  return null;
  }
  /**
   * Fill the booking table with new items.
   */
  private void fillBookingTable(OrderedTable<Integer, SearchBookingRecordCon> pSearchBookingRecordConOrdTab) {

    // An empty result leaves the previous bookings in the table.
    if (pSearchBookingRecordConOrdTab.size() > 0) {
      bookingTableModel.setData(pSearchBookingRecordConOrdTab);
    }
  }

  /**
   * clearSearchCriterias is called to reset the search criterias in Booking
   */
  protected void clearSearchCriterias(){
    // Clearing the fields may fire listeners that set a search mode, so both flags are reset after
    // clearAllComponents.
    clearAllComponents();
    bookingSearch = false;
    titleSearch = false;
    // The values match the ordinary type and status buttons that clearAllComponents selects, since
    // setSelected fires no ActionEvent to do it.
    bookingCon.setBookingType(1); // 1 is the values for allRadioBtn
    bookingCon.setBookingStatus(1);

    // With both flags false updateSearch unlocks all criteria and disables the clear button.
    updateSearch(); // disable clear
    requestFocusInWindow(cclBookTxtFld);
  }
/**
 * ClearAllComponents is called to clear all the components in each tab panel
 */
protected void clearAllComponents(){
// Combo boxes set to index 0 fire the item listener when they change, which writes "no filter"
// back into bookingCon.
allRadioBtn.setSelected(true);
all2RadioBtn.setSelected(true);
noOfResTitelTxtFld.setText("");
noOfResExTxtFld.setText("");
reservationDateFromTxtFld.setText("");
reservationDateToTxtFld.setText("");
cclBookTxtFld.setText("");
cclTitleTxtFld.setText("");
noOfHitsTxtArea.setText("");
respUnitComBx.setSelectedIndex(0);
commonRespUnitCmbBx.setSelectedIndex(0);
pickUpUnitCmbBx.setSelectedIndex(0);
respUnitTitleCmbBx.setSelectedIndex(0);
pickUpUnitTitleCmbBx.setSelectedIndex(0);
commonRespUnitTitleCmbBx.setSelectedIndex(0);
// The user's own unit is selected again with the same offset as in initValues, so the responsible
// filter goes back to it.
if (GlobalParams.DEF_UNIT_SELECTED && indexPreSelectedUnit >= 0) {
	Integer GeOrgGroupId = GlobalInfo.getOrgGrpId(); 
	respUnitComBx.setSelectedIndex(indexPreSelectedUnit+(GeOrgGroupId != null ? 2 : 1)); // pre-selected unit and unit group
}

}

  /**
   * updateSearch is called to set if we have a selection.
   */
  protected void updateSearch(){

    // Title mode is dropped when the title query, both counts and all three title unit boxes are
    // empty.
    if (titleSearch == true && cclTitleTxtFld.getText().length() == 0  && noOfResTitelTxtFld.getText().length() == 0 && noOfResExTxtFld.getText().length() == 0 
        && respUnitTitleCmbBx.getSelectedIndex() == 0  && pickUpUnitTitleCmbBx.getSelectedIndex() == 0 && commonRespUnitTitleCmbBx.getSelectedIndex() == 0) {
      titleSearch = false;
    }

    // Booking mode is dropped when the query, unit boxes and dates are empty and both radio groups
    // are on their ordinary choice.
    if (bookingSearch == true && cclBookTxtFld.getText().length() == 0 && respUnitComBx.getSelectedIndex() == 0 && commonRespUnitCmbBx.getSelectedIndex() == 0 && pickUpUnitCmbBx.getSelectedIndex() == 0
        && reservationDateFromTxtFld.getText().length() == 0 && reservationDateToTxtFld.getText().length() == 0 && allRadioBtn.isSelected() && all2RadioBtn.isSelected()) {
      bookingSearch = false;
    }

    // In title mode every booking criterion is locked and the title query label is bold.
    if (titleSearch == true) {
      Enumeration<AbstractButton> e = searchByBtnGroup.getElements(); 
      respUnitComBx.setEnabled(false);
      commonRespUnitCmbBx.setEnabled(false);
      pickUpUnitCmbBx.setEnabled(false);
      reservationDateFromTxtFld.setEnabled(false);
      reservationDateToTxtFld.setEnabled(false);
      cclBookTxtFld.setEnabled(false);
      while (e.hasMoreElements()) {
        JRadioButton tempButton = (JRadioButton) e.nextElement();
        tempButton.setEnabled(false);
      }
      e = searchBy2BtnGroup.getElements(); 
      while (e.hasMoreElements()) {
        JRadioButton tempButton = (JRadioButton) e.nextElement();
        tempButton.setEnabled(false);
      }		    
      cclTitleLbl.setFont(BookitJFrame.boldFontS);
    }
    // In booking mode every title criterion is locked.
    if (bookingSearch == true) {
      cclTitleTxtFld.setEnabled(false);
      noOfResTitelTxtFld.setEnabled(false);
      noOfResExTxtFld.setEnabled(false);
      respUnitTitleCmbBx.setEnabled(false);
      pickUpUnitTitleCmbBx.setEnabled(false);
      commonRespUnitTitleCmbBx.setEnabled(false);
    }
    // With no mode every criterion is unlocked, the count labels turn black and clear is disabled;
    // any mode enables clear.
    if (bookingSearch == false && titleSearch == false) {
      clearBtn.setEnabled(false);
      searchBtn.setEnabled(true);
      setDefaultBtn(searchBtn);
      Enumeration<AbstractButton> e = searchByBtnGroup.getElements(); 
      respUnitComBx.setEnabled(true);
      commonRespUnitCmbBx.setEnabled(true);
      pickUpUnitCmbBx.setEnabled(true);
      reservationDateFromTxtFld.setEnabled(true);
      reservationDateToTxtFld.setEnabled(true);
      cclBookTxtFld.setEnabled(true);
      while (e.hasMoreElements()) {
        JRadioButton tempButton = (JRadioButton) e.nextElement();
        tempButton.setEnabled(true);
      }
      e = searchBy2BtnGroup.getElements(); 
      while (e.hasMoreElements()) {
        JRadioButton tempButton = (JRadioButton) e.nextElement();
        tempButton.setEnabled(true);
      }		    
      cclTitleLbl.setFont(plainFontS);
      noOfResTitelLbl.setForeground(Color.BLACK);
      noOfResExLbl.setForeground(Color.BLACK);
      cclTitleTxtFld.setEnabled(true);
      noOfResTitelTxtFld.setEnabled(true);
      noOfResExTxtFld.setEnabled(true);
      respUnitTitleCmbBx.setEnabled(true);
      pickUpUnitTitleCmbBx.setEnabled(true);
      commonRespUnitTitleCmbBx.setEnabled(true);
    } else {
      clearBtn.setEnabled(true);
    }
  }

  @Override
  public boolean canClose() {
    // Uses dataChanged, so unsaved update, remove or column work makes closing ask first.
    return canClose(dataChanged);
  }

  /**
   * Checks if we can close. If changes exist the user is asked whether to save them.
   */

  public boolean canClose(boolean changesExist) {
    // Yes commits, no rolls back and clears dataChanged, and any other answer keeps the frame
    // open; a failed commit or rollback also keeps it open.
    if (changesExist) {
      switch (displayWarningDlg(getString("txt_unsaved_items"))) {
      case JOptionPane.YES_OPTION:
        // commit changes
        try {
          dbConn.commit();
        } catch (SQLException e) {
          displayExceptionDlg(e);
          return false;
        }
        break;
      case JOptionPane.NO_OPTION:
        // rollback changes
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

  void  setTitleDetail() {
    // Called when exactly one title is selected; the detail rows are reloaded for its catalog id
    // with no unit filters.
    titleDetailTable.clear();
    SearchTitleRecordCon sCon = titleTable.getSelectedObject();
    OrderedTable<Integer, SearchTitleDetailRecordCon> titleDetailOTable = null;
    try {
      titleDetailOTable = mBooking.searchTitleDetail(sCon.getCatalogId(),null,null);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    titleDetailTableModel.setData(titleDetailOTable);
  }

  private boolean doWarning(SearchTitleRecordCon searchCon) {
    // Example: 0 orders and 0 standard copies gives a warning; 1 order or 1 copy gives none.
    if (searchCon.getNoOfOrders() == 0 && searchCon.getNoOfStandardCopies() == 0) 
      // No of orders and no of std copies zero is necessary and sufficient for warning
      return true;
    return false;	
  }
  private BookitJTable<Integer,SearchBookingRecordCon> createBookingTable(BookitJTableModel<Integer,SearchBookingRecordCon> model) {

    final BookitJTable<Integer,SearchBookingRecordCon> table = new BookitJTable<Integer,SearchBookingRecordCon>(model); 
    // BookitJTable reports enter, selection changes and F9 as property change events, told apart
    // by property name.
    table.addPropertyChangeListener(new PropertyChangeListener () {

      @Override
      public void propertyChange (PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          // Enter on a booking opens the detail tab, whose listener loads the selected bookings.
          mBookingTabbedPane.setEnabledAt(DETAIL_TAB, true);
          mBookingTabbedPane.setSelectedIndex(DETAIL_TAB);

        } else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          int[] selectedRows = bookingTable.getSelectedRows();

          enablechangeRecordButton();
          // The remove button is enabled only while the error tab is disabled, so after a run with
          // failures it stays off until a later run or search disables that tab.
          if (!isRestrictedRembool)
            removeRecordButton.setEnabled(!mBookingTabbedPane.isEnabledAt(ERROR_TAB));

          if (selectedRows.length > 0) {
            mBookingTabbedPane.setEnabledAt(DETAIL_TAB, true);
          } else {
            mBookingTabbedPane.setEnabledAt(DETAIL_TAB, false);
          }

          // The catalogue and borrower buttons need exactly one booking, since they open frames
          // for a single record.
          if (selectedRows.length == 1) {
            advSearchBtn.setEnabled(true);
            borrInfoBtn.setEnabled(true);
          } else {
            advSearchBtn.setEnabled(false);
            borrInfoBtn.setEnabled(false);
          }

        } else if(propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
          // A true result from the column dialog counts as unsaved work and enables the save
          // button.
          if (table.showHideColumnDlg()) {
            dataChanged = true;
            saveButton.setEnabled(true);			        	 
          } 

        }
      }
    });

    // Fifteen widths in column order, from the counter to the ordered tick column.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] {10, 185, 90, 55, 50, 50, 45, 45, 45, 45, 5, 5, 5, 5, 5}));

    // The five flag columns hold Booleans and are drawn as ticks.
    table.getColumnModel().getColumn(COL_E).setCellRenderer(new BooleanTickTableCellRenderer());
    table.getColumnModel().getColumn(COL_SERIAL).setCellRenderer(new BooleanTickTableCellRenderer());
    table.getColumnModel().getColumn(COL_CATCH_FIRST).setCellRenderer(new BooleanTickTableCellRenderer());
    table.getColumnModel().getColumn(COL_GLOBAL).setCellRenderer(new BooleanTickTableCellRenderer());
    table.getColumnModel().getColumn(COL_ORDER_EXISTS).setCellRenderer(new BooleanTickTableCellRenderer());

    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    table.initShowProperties();

    // Each column gets its constant's name as identifier before initHideColumn is given the table
    // name and header tooltips.
    table.getColumnModel().getColumn(COL_BOOKING_COUNTER).setIdentifier("COL_BOOKING_COUNTER");
    table.getColumnModel().getColumn(COL_TITLE).setIdentifier("COL_TITLE");
    table.getColumnModel().getColumn(COL_BORROWER).setIdentifier("COL_BORROWER");
    table.getColumnModel().getColumn(COL_BORR_CAT).setIdentifier("COL_BORR_CAT");
    table.getColumnModel().getColumn(COL_RESP_UNIT).setIdentifier("COL_RESP_UNIT");
    table.getColumnModel().getColumn(COL_PICK_UP_UNIT).setIdentifier("COL_PICK_UP_UNIT");
    table.getColumnModel().getColumn(COL_BOOKING_DATE).setIdentifier("COL_BOOKING_DATE");
    table.getColumnModel().getColumn(COL_FROM_DATE).setIdentifier("COL_FROM_DATE");
    table.getColumnModel().getColumn(COL_TO_DATE).setIdentifier("COL_TO_DATE");
    table.getColumnModel().getColumn(COL_CAUGHT).setIdentifier("COL_CAUGHT");
    table.getColumnModel().getColumn(COL_E).setIdentifier("COL_E");
    table.getColumnModel().getColumn(COL_SERIAL).setIdentifier("COL_SERIAL");
    table.getColumnModel().getColumn(COL_CATCH_FIRST).setIdentifier("COL_CATCH_FIRST");
    table.getColumnModel().getColumn(COL_GLOBAL).setIdentifier("COL_GLOBAL");
    table.getColumnModel().getColumn(COL_ORDER_EXISTS).setIdentifier("COL_ORDER_EXISTS");

    table.initHideColumn(this, "BOOKING_TABLE", headersTooltip);

    // Column reordering is switched on if the table has it off.
    if (table.getTableHeader().getReorderingAllowed() != true) {
      // overwrite default value 
      table.getTableHeader().setReorderingAllowed(true);
    }

    return table;
  }

  private OrderedTableModel<Integer,SearchBookingRecordCon> createBookingTableModel() {
    return  new OrderedTableModel<Integer,SearchBookingRecordCon>(new OrderedTable<Integer,SearchBookingRecordCon>(), bookingHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        // A missing record gives an empty cell instead of an exception.
        SearchBookingRecordCon searchCon = getAt(rowIndex);
        if (searchCon == null) {return null;}
        Object obj = null;	    	  
        switch (columnIndex) {
        case COL_BOOKING_COUNTER :
          obj = searchCon.getIndex();
          break;
        case COL_TITLE:
          obj = searchCon.getTitleInfo();
          break;
        case COL_BORROWER :
          obj = searchCon.getBorrowerInfo();
          break;
        case COL_BORR_CAT :
          obj = searchCon.getBorrCatName();
          break;
        case COL_RESP_UNIT :
          obj = searchCon.getResponsibleUnit();
          break;
        case COL_PICK_UP_UNIT :
          obj = searchCon.getGetAtUnit();
          break;
        case COL_BOOKING_DATE : 
          // The three date columns are formatted through Validate.formatDate, not shown as raw
          // Date objects.
          obj = Validate.formatDate(searchCon.getBookingDateTime());
          break;
        case COL_FROM_DATE :
          obj = Validate.formatDate(searchCon.getValidFromDate());
          break;
        case COL_TO_DATE :
          obj = Validate.formatDate(searchCon.getValidToDate());
          break;
        case COL_CAUGHT :
          obj = searchCon.getCaughtAt();
          break;
        case COL_E :
          // Ticks are derived: a copy reservation has a label, and a serial or group reservation
          // has a non-zero id.
          obj = searchCon.getLabel() != null ? true : false;
          break;
        case COL_SERIAL :
          obj = searchCon.getSerialBookingId() != 0 ? true : false;
          break;
        case COL_CATCH_FIRST :
          obj = searchCon.getCatchFirstResId() != 0 ? true : false;
          break;
        case COL_GLOBAL :
          obj = searchCon.isGlobalBooking();
          break;
        case COL_ORDER_EXISTS :
          obj = searchCon.isOrderExists();
          break;
        }
        return obj;
      }
      // Text columns use the default cell tooltip; tick columns have none, because their headers
      // carry the explanation.
      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        switch (colIndex) {
        case COL_BOOKING_COUNTER :
        case COL_TITLE:
        case COL_BORROWER :
        case COL_BORR_CAT :
        case COL_RESP_UNIT :
        case COL_PICK_UP_UNIT :
        case COL_BOOKING_DATE : 
        case COL_FROM_DATE :
        case COL_TO_DATE :
        case COL_CAUGHT :{
         return super.getTooltipText(rowIndex, colIndex);
        }
        case COL_E :
        case COL_SERIAL :
        case COL_CATCH_FIRST :
        case COL_GLOBAL :
        case COL_ORDER_EXISTS :{
          return null;
        }
        }
        return super.getTooltipText(rowIndex, colIndex);
      }

      @Override
      public String getHeadToolTipText(int colIndex) {
        // Header tooltips come from headersTooltip by column index and are null for text columns.
        return headersTooltip[colIndex];
      }
    };
  }

  private BookitJTable<Integer,SearchBookingRecordCon> createFailedTable(BookitJTableModel<Integer,SearchBookingRecordCon> model) {
    final BookitJTable<Integer,SearchBookingRecordCon> table = new BookitJTable<Integer,SearchBookingRecordCon>(model); 
    table.addPropertyChangeListener(new PropertyChangeListener () {
      @Override
      public void propertyChange (PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
        }
        else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          // Row i of the failed table shows entry i of errorOrdTab, since both are added in the
          // same order; a missing entry shows as "null".
          int selectedRow = failedTable.getSelectedRow();
          if (selectedRow >= 0) {
            SQLException error = errorOrdTab.getAt(selectedRow);
            failedTxtArea.setText(""+error);
          } else {
            failedTxtArea.setText("");
          }
        } else if(propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
        }
      }
    });

    // Three widths: counter, title and borrower.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] {10, 450, 450}));

    return table;
  }

  private OrderedTableModel<Integer,SearchBookingRecordCon> createFailedTableModel() {
    return  new OrderedTableModel<Integer,SearchBookingRecordCon>(new OrderedTable<Integer,SearchBookingRecordCon>(), failedHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        // Shows only the counter, title and borrower of each failed booking.
        SearchBookingRecordCon searchCon = getAt(rowIndex);
        if (searchCon == null) {return null;}
        Object obj = null;	    	  
        switch (columnIndex) {
        case FAILED_COL_BOOKING_COUNTER :
          obj = searchCon.getIndex();
          break;
        case FAILED_COL_TITLE:
          obj = searchCon.getTitleInfo();
          break;
        case FAILED_COL_BORROWER :
          obj = searchCon.getBorrowerInfo();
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

  private TitleDragList<Integer,SearchTitleRecordCon> createTitlesTable(BookitJTableModel<Integer,SearchTitleRecordCon> model) {

    final TitleDragList<Integer,SearchTitleRecordCon> table = new TitleDragList<Integer,SearchTitleRecordCon>(model); 
    table.addPropertyChangeListener(new PropertyChangeListener () {

      @Override
      public void propertyChange (PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Enter on titles loads their bookings and switches to the booking tab.
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          showBooking();

        } else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          int[] selectedRows = titleTable.getSelectedRows();
          // Several titles allow the booking tab only; one title also enables catalogue and
          // send-to and loads its detail rows; none disables all.
          if (selectedRows.length > 1) {
            mBookingTabbedPane.setEnabledAt(BOOKING_TAB, true);
            advSearchBtn.setEnabled(false);
            sendToBtn.setEnabled(false);
            titleDetailTable.clear();
          } else if (selectedRows.length == 1) {
            mBookingTabbedPane.setEnabledAt(BOOKING_TAB, true);
            advSearchBtn.setEnabled(true);
            sendToBtn.setEnabled(true);
            setTitleDetail();
          }
          else {
            mBookingTabbedPane.setEnabledAt(BOOKING_TAB, false);
            advSearchBtn.setEnabled(false);
            sendToBtn.setEnabled(false);
            titleDetailTable.clear();
          }
          // The borrower button belongs to the booking table and stays off whenever the title
          // selection changes.
          borrInfoBtn.setEnabled(false);
        } else if(propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
        }else if(propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
          if (table.showHideColumnDlg()) {
            dataChanged = true;
            saveButton.setEnabled(true);			        	 
          } 
        }
      }
    });

    // Twelve widths in column order, ending with the narrow warning icon column.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] {10, 250, 55, 55, 55, 55, 60, 60, 60, 60, 120, 20}));

    table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    table.getColumnModel().getColumn(TABLE_TITLES_COL_BOOKING_COUNTER).setIdentifier("TABLE_TITLES_COL_BOOKING_COUNTER");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_TITLE).setIdentifier("TABLE_TITLES_COL_TITLE");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_TOTAL).setIdentifier("TABLE_TITLES_COL_NO_TOTAL");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_TITLE).setIdentifier("TABLE_TITLES_COL_NO_TITLE");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_COPIES).setIdentifier("TABLE_TITLES_COL_NO_COPIES");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_ACTIVE).setIdentifier("TABLE_TITLES_COL_NO_ACTIVE");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_INACTIVE).setIdentifier("TABLE_TITLES_COL_NO_INACTIVE");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_EXPIRED).setIdentifier("TABLE_TITLES_COL_NO_EXPIRED");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_COPIES_TOTAL).setIdentifier("TABLE_TITLES_COL_NO_COPIES_TOTAL");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_ORDER).setIdentifier("TABLE_TITLES_COL_NO_ORDER");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_STOCK_BOOKINGS).setIdentifier("TABLE_TITLES_COL_NO_STOCK_BOOKINGS");
    table.getColumnModel().getColumn(TABLE_TITLES_COL_NO_WARNING).setIdentifier("TABLE_TITLES_COL_NO_WARNING");

    table.initHideColumn(this, "TITLES_TABLE", titlesHeadersTooltip);

    if (table.getTableHeader().getReorderingAllowed() != true) {
      //overwrite default value 
      table.getTableHeader().setReorderingAllowed(true);
    }
    return table;
  }

  private OrderedTableModel<Integer,SearchTitleRecordCon> createTitlesTableModel() {
    return  new OrderedTableModel<Integer,SearchTitleRecordCon>(new OrderedTable<Integer,SearchTitleRecordCon>(), titlesHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        // Counts come straight from the search record; only the warning column is computed.
        SearchTitleRecordCon searchCon = getAt(rowIndex);
        if (searchCon == null) {return null;}
        Object obj = null;	    	  
        switch (columnIndex) {
        case TABLE_TITLES_COL_BOOKING_COUNTER :
          obj = searchCon.getIndex();
          break;
        case TABLE_TITLES_COL_TITLE:
          obj = searchCon.getTitleInfo();
          break;
        case TABLE_TITLES_COL_NO_TOTAL :
          obj = searchCon.getTotalNoOfBookings();
          break;
        case TABLE_TITLES_COL_NO_TITLE :
          obj = searchCon.getNoOfTitleBookings();
          break;
        case TABLE_TITLES_COL_NO_COPIES :
          obj = searchCon.getNoOfCopyBookings();
          break;
        case TABLE_TITLES_COL_NO_ACTIVE :
          obj = searchCon.getNoOfActiveBookings();
          break;
        case TABLE_TITLES_COL_NO_INACTIVE :
          obj = searchCon.getNoOfInactiveBookings();
          break;
        case TABLE_TITLES_COL_NO_EXPIRED :
          obj = searchCon.getNoOfExpiredBookings();
          break;
        case TABLE_TITLES_COL_NO_COPIES_TOTAL :
          obj = searchCon.getNoOfStandardCopies();
          break;
        case TABLE_TITLES_COL_NO_ORDER :
          obj = searchCon.getNoOfOrders();
          break;
        case TABLE_TITLES_COL_NO_STOCK_BOOKINGS :
          obj = searchCon.getNoOfStockBookings();
          break;
        // The warning icon appears when doWarning is true, and the empty icon otherwise.
        case TABLE_TITLES_COL_NO_WARNING :
          if (doWarning(searchCon))
            obj = warningImage;
          else
            obj = emtyImage;
        }
        return obj;
      }

      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        switch (colIndex) {
        case TABLE_TITLES_COL_BOOKING_COUNTER :
        case TABLE_TITLES_COL_TITLE:
        case TABLE_TITLES_COL_NO_TOTAL :
        case TABLE_TITLES_COL_NO_TITLE :
        case TABLE_TITLES_COL_NO_COPIES :
        case TABLE_TITLES_COL_NO_ACTIVE :
        case TABLE_TITLES_COL_NO_INACTIVE :
        case TABLE_TITLES_COL_NO_EXPIRED :
        case TABLE_TITLES_COL_NO_COPIES_TOTAL :
        case TABLE_TITLES_COL_NO_ORDER :            
        case TABLE_TITLES_COL_NO_STOCK_BOOKINGS :
          return  super.getTooltipText(rowIndex, colIndex);
        // Only rows that show the warning get a cell tooltip in that column.
        case TABLE_TITLES_COL_NO_WARNING : 
          SearchTitleRecordCon searchCon = getAt(rowIndex);
          if (doWarning(searchCon))
            return getString("txt_no_capturable_copies");
          else
            return null;
        }
        return super.getTooltipText(rowIndex, colIndex);
      }

      @Override
      public String getHeadToolTipText(int colIndex) {
        // Header tooltips come from titlesHeadersTooltip, where only the warning column has text.
        return titlesHeadersTooltip[colIndex];
      }

    };
  }

  private BookitJTable<Integer,SearchTitleDetailRecordCon> createTitlesDetailTable(BookitJTableModel<Integer,SearchTitleDetailRecordCon> model) {

    final BookitJTable<Integer,SearchTitleDetailRecordCon> table = new BookitJTable<Integer,SearchTitleDetailRecordCon>(model);
    table.addPropertyChangeListener(new PropertyChangeListener () {
      @Override
      public void propertyChange (PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        // Enter, selection and data events need no action in the detail table; only F9 for column
        // settings is handled.
        if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")||
            propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")||
            propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {

        }else if(propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
          if (table.showHideColumnDlg()) {
            dataChanged = true;
            saveButton.setEnabled(true);			        	 
          } 
        }
      }
    });

    // Five widths: a wide unit column and four count columns.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] {400, 150, 150, 150, 150}));
    table.getColumnModel().getColumn(DETAIL_COL_UNIT).setIdentifier("DETAIL_COL_UNIT");
    table.getColumnModel().getColumn(DETAIL_COL_TOTAL).setIdentifier("DETAIL_COL_TOTAL");
    table.getColumnModel().getColumn(DETAIL_COL_NO_STD_COPIES).setIdentifier("DETAIL_COL_NO_STD_COPIES");
    table.getColumnModel().getColumn(DETAIL_COL_NO_ORDER).setIdentifier("DETAIL_COL_NO_ORDER");
    table.getColumnModel().getColumn(DETAIL_COL_NO_STOCK_BOOKINGS).setIdentifier("DETAIL_COL_NO_STOCK_BOOKINGS");

    table.initHideColumn(this, "TITLES_DETAIL_TABLE", null);

    if (table.getTableHeader().getReorderingAllowed() != true) {
      // overwrite default value
      table.getTableHeader().setReorderingAllowed(true);
    }
    return table;
  }

  private OrderedTableModel<Integer,SearchTitleDetailRecordCon> createTitlesDetailTableModel() {
    return  new OrderedTableModel<Integer,SearchTitleDetailRecordCon>(new OrderedTable<Integer,SearchTitleDetailRecordCon>(), titlesDetailHeaders) {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        SearchTitleDetailRecordCon searchDetCon = getAt(rowIndex);
        if (searchDetCon == null) {return null;}
        Object obj = null;	    	  
        switch (columnIndex) {
        case DETAIL_COL_UNIT :
          // The unit name is looked up in geOrgOrdTab by the record's unit id, so units missing
          // there get whatever getNameById returns.
          obj = geOrgOrdTab.getNameById(searchDetCon.getGe_org_id_unit());
          break;
        case DETAIL_COL_TOTAL:
          obj = searchDetCon.getTotalNoOfBookings();
          break;
        case DETAIL_COL_NO_STD_COPIES :
          obj = searchDetCon.getNoOfStandardCopies();
          break;
        case DETAIL_COL_NO_ORDER :
          obj = searchDetCon.getNoOfOrders();
          break;
        case DETAIL_COL_NO_STOCK_BOOKINGS :
          obj = searchDetCon.getNoOfStockBookings();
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
} // End of MBookingFrame
