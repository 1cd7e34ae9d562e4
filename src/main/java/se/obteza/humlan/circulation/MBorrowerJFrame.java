package se.obteza.humlan.circulation;
import java.sql.SQLException;
import java.util.Date;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.BorrTabUpdateCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;
import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import net.miginfocom.swing.MigLayout;
import javax.swing.ScrollPaneConstants;
import java.util.Iterator;
import javax.swing.SwingWorker;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.database.ci.BorrOrgCon;
import se.obteza.humlan.database.ci.CiAgeGroupCon;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.services.Tools;
import java.awt.Color;
import se.obteza.humlan.services.Validate;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.ActionEvent;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import javax.swing.SwingUtilities;
import se.obteza.humlan.database.ci.CiBorrUpdateContactCon;
import java.awt.print.PrinterException;
import java.net.URI;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.services.PrintLabel;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.exceptions.BTJPrintException;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.OrigColumnSizeCon;

public class MBorrowerJFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    // Logging with Log4j
    private static Logger logger = Logger.getLogger(MBorrowerJFrame.class);

    /**
     * Tab positions in searchTabPnl. They hold only because initLayout adds the search, hit list
     * and failure tabs in exactly this order; tabbedPaneStateChanged, print and getNrOfPages
     * switch on these values.
     */
    private static final int TAB_SEARCH = 0;
    private static final int TAB_HITLIST = 1;
    private static final int TAB_FAILLIST = 2;

    /**
     * Column positions of the hit list. The same order must be kept by hitListTableHeaders in
     * initTexts, by getValueAt in createHitListTableModel, by the width list and identifiers in
     * createHitListTable, and by the raw numbers passed to hideShowCol in hideShowFields (16 is
     * the group column, 27 the social security number column).
     */
    private static final int HIT_COL_ROW_NUM = 0;
    private static final int HIT_COL_SIGNAL = 1;
    private static final int HIT_COL_ID = 2;
    private static final int HIT_COL_SURNAME = 3;
    private static final int HIT_COL_FIRSTNAME = 4;
    private static final int HIT_COL_BIRTH_DATE = 5;
    private static final int HIT_COL_CO_ADDRESS = 6;
    private static final int HIT_COL_ADDRESS = 7;
    private static final int HIT_COL_ZIP = 8;
    private static final int HIT_COL_CITY = 9;
    private static final int HIT_COL_TOTAL_LOANS = 10;
    private static final int HIT_COL_LOANS_THIS_YEAR = 11;
    private static final int HIT_COL_LATEST_LOAN = 12;
    private static final int HIT_COL_DEBT = 13;
    private static final int HIT_COL_OVERTIME_WARNING = 14;
    private static final int HIT_COL_LOANER_CATEGORY = 15;
    private static final int HIT_COL_LOANER_GROUP = 16;
    private static final int HIT_COL_SEX = 17;
    private static final int HIT_COL_UNIT_SCHOOL = 18;
    private static final int HIT_COL_CLASS = 19;
    private static final int HIT_COL_EXTRA1 = 20;
    private static final int HIT_COL_EXTRA2 = 21;
    private static final int HIT_COL_INSTITUTION = 22;
    private static final int HIT_COL_NOTE = 23;
    private static final int HIT_COL_COUNTRY = 24;
    private static final int HIT_COL_LANGUAGE = 25;
    private static final int HIT_COL_ACTIVE_EMAIL = 26;
    private static final int HIT_COL_SO_SEC_NO = 27;
    private static final int HIT_COL_DEF_PICKUP = 28;
    private static final int HIT_COL_EXTRA_ELIGIBILITY = 29;
    private static final int HIT_COL_ACCEPT_MAILINGS = 30;

    private static final int COLUMNS = 31;

    /**
     * Column positions of the failure table; getValueAt in createFailureTableModel and
     * failureTableheaders use the same order, and killChild reads the borrower id through
     * FAIL_COL_ID.
     */
    private static final int FAIL_COL_ID = 0;
    private static final int FAIL_COL_SURNAME = 1;
    private static final int FAIL_COL_FIRSTNAME = 2;
    private static final int FAIL_COL_MSG = 3;

    private static final int FAIL_COLUMNS = 4;

    private static final int MIN_WIDTH = 1024;
    private static final int MIN_HEIGHT = 620;

    private static final int noChoiceMadeInt = 0;

    public static final int CONTACT_UPDATE = 1;

    /**
     * Created on first use by addMsgCallback, sendSMSCallback and updateContactForBorr, and
     * replaced with a new instance at the start of every overtime batch in
     * changeBorrowersBtn_Action.
     */
    private Borrower borrower;
    /**
     * Reference to the global database object.
     */
    private CiBorr ciBorr;
    /**
     * These database helpers are created in initDBConn on the current dbConn and are rebuilt
     * whenever initDBConn runs again after a cancelled search or list fill.
     */
    private CiBorrContact ciBorrContact;
    private PrinterParam printerParam;
    private SyAddressLabel syAddressLabel;

    private BorrCatBorrGrp borrCatBorrGrp;
    private GeAddrConn geAddrConn;
    private CiClassOrg ciClassOrg = null;
    private GeOrg geOrg;

    /**
     * BorrowerFrame opened from this frame
     */
    private BorrowerFrame borrowerFrame;
    /**
     * dialogs opened from this frame
     */
    private AddMsgDlg addMsgDlg;
    // Create the send sms dialog
    private SendSMSDlg sendSMSDlg;
    // Create the send many email dialog
    private SendManyMailDlg sendManyMailDlg;
    /**
     * Dialog listing the borrowers that the selected contact is contact for; a new one is built on
     * every press of showContactForBtn.
     */
    private ContactForDlg contactForDlg;
    /**
     * Frame for editing a contact person; opened by changeBorrowerBtn_Action in contact mode and
     * closed again at the end of updateContactForBorr when it allows closing.
     */
    private BorrContactFrame contactFrame;

    /**
     * Filled by ciBorr.getInitValues and read by position: 0 institutions, 1 categories, 2 groups,
     * 3 extra field 1, 4 extra field 2, 5 message types, 6 automatic update types, 7 age groups.
     * Because each search combo starts with one no-choice entry, combo index i maps to getKeyAt(i
     * - 1); the change-tab combos with two fixed entries map index i to getKeyAt(i - 2).
     */
    private OrderedTable<Integer, Object>[] choicesOrdTab; // 1=Cat, 2=Type
    /**
     * Ordered table of borrower groups for the selected borrower category.
     */
    private OrderedTable<Integer, String> borrGrpOrdTab;
    /**
     * All branches of the organisation from GlobalInfo; initChoices loads it into both pickup
     * place combos and both unit combos, so their keys are branch ids.
     */
    private OrderedTable<Integer, String> branchOrdTab;
    /**
     * Classes of the unit last chosen in either unit combo; reloaded by the item listener each
     * time geOrgUnitChoice or changeGeOrgUnitChoice changes.
     */
    private OrderedTable<Integer, BorrClassCon> unitClassTab = null;

    /**
     * Borrower attribute settings.
     */
    private CiBorrAttrCon ciBorrAttrCon;
    /**
     * Label printer settings, fetched on the first address label print and then reused for every
     * later print in this frame.
     */
    private PrinterParamCon printerParamCon;

    /**
     * Icons for the signal column: getValueAt returns levelTwoImage for alertIdint 1,
     * levelOneImage for alertIdint 2 and an empty icon for any other value.
     */
    private ImageIcon levelOneImage;
    private ImageIcon levelTwoImage;

    /**
     * Status text shown by createBorrowerFrame while a borrower frame is being built.
     */
    private String gettingBorrInfoStr;
    /**
     * Label text shown before the number of hits.
     */
    private String nbrOfRowsTxtStr;
    /**
     * First entry of nearly every combo; selecting it (index 0, or the key attached to it) means
     * the filter or change is not applied.
     */
    private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    /**
     * Second fixed entry of several change-tab combos; choosing it sends null for that field in
     * changeBorrowersBtn_Action, which clears the value instead of leaving it unchanged.
     */
    private String hasNoValueStr = " "; // one empty space
    private String txtWorking;
    // select choices for e-mail and SMS
    private String activeEmails;
    /**
     * Together with activeEmails these fill emailTypeChoice after the no-choice entry, so active
     * is index 1 and inactive index 2; hitListEnableButtons enables sending email only for index
     * 1.
     */
    private String inactiveEmails;
    private String activeSMS;
    /**
     * activeSMS is SMSChoice index 1 and inactiveSMS index 2; only index 1 can enable sendSMSBtn.
     */
    private String inactiveSMS;
    // extra eligibility
    private String extraEligibilitySet;
    /**
     * extraEligibilityUnSet sits at index 1 and extraEligibilitySet at index 2 of
     * extraEligibilityChoice; the raw index goes to searchMany, and only index 2 enables the
     * organisation filter.
     */
    private String extraEligibilityUnSet;
    // choices in change tab
    private String changeExtraESet;
    /**
     * changeExtraEUnSet is index 1 and changeExtraESet index 2 of changeExtraEChoice;
     * changeBorrowersBtn_Action subtracts one, sending 0 for unset and 1 for set.
     */
    private String changeExtraEUnSet;
    private String changeOvertimeWarningSet;
    /**
     * changeOvertimeWarningUnSet is index 1 and changeOvertimeWarningSet index 2 of
     * changeOvertimeChoice; index 1 switches the warning off and index 2 on.
     */
    private String changeOvertimeWarningUnSet;
    /**
     * Text of the pickup place filter entry whose key is null, searching for borrowers without a
     * default pickup place.
     */
    private String hasNoDefPickupStr;
    /**
     * Text of the class filter entry whose key is null, added after the no-choice entry whenever
     * geOrgUnitChoice changes.
     */
    private String hasNoClassStr;

    /**
     * Total number of matches reported by the search, taken from nofHits of the first returned
     * record. Row fetching continues while the table holds fewer rows than this; deletions in
     * deleteBorrowersBtn_Action and killChild lower it by one per removed row.
     */
    private int totalSearchHits = 0;
    /**
     * Stores the total current number of rows/hits in hitlist.
     */
    private int currentNoOfRows = 0;
    /**
     * Passed to ciBorr.deleteBorrower; deleteBorrowersBtn_Action sets 1 when the second
     * confirmation returns 0 and 0 otherwise, and leaves it untouched in no-account mode where it
     * is not used.
     */
    private int deleteLevel = 0;
    /**
     * Set by hitListEnableButtons and read by the changeBorrowersBtn_Action worker: accountUpdate
     * runs the account field update, overtimeUpdate the overtime warning update, and both can be
     * true in one batch.
     */
    private boolean accountUpdate = false;
    // Set boolean for borrower overtime updates
    private boolean overtimeUpdate = false;

    /**
     * Rebuilt for each borrower inside the overtime loop of changeBorrowersBtn_Action, holding
     * that borrower's id and the new warning flag.
     */
    private BorrTabUpdateCon tabUpdateCon;

    /**
     * Id of the borrower opened in a BorrowerFrame. The deferred Runnable reads it to build the
     * frame, and killChild uses it to remove that borrower from both lists when the frame reports
     * the account deleted.
     */
    private Integer borrIdToBorrowerFrame = null;

    /**
     * Texts of acceptMailingsChoice after the no-choice entry; acceptMailingsStr also serves as
     * the header of the mailings column.
     */
    private String acceptMailingsStr;
    private String doNotacceptMailingsStr;

    /** The row you want to count in printSelection() */
    private int selectedCounter = 0;
    /** current row in printSelection() */
    private int printRow = 0;
    /** number of printed headers */
    private int headerCounter = 0;

    /**
     * Set when print completes a pass without running out of page. The next call then ends the job
     * for any page index above zero, or resets the counters when page 0 is asked for again.
     */
    private boolean allPrinted = false;

    /**
     * Guard for the item listener: the days checkboxes set it while unchecking each other so that
     * programmatic change does not run the handler again and clear the shared text field.
     */
    private boolean disableItemListener = false;

    /**
     * The date when debt is/was created from
     */
    private Date debtDateFrom = null;
    /**
     * The date when debt is/was created to
     */
    private Date debtDateTo = null;

    /**
     * True makes print draw the active table with the inherited table printing;
     * printBorrowBtn_Action sets it false only for its own printSpecial run so print uses
     * printHeader and printSelection instead.
     */
    private boolean useSuperPrint = true;

    // Defines the rows that should be printed; empty means all rows
    private int[] rows;

    // Set restriction booleans for modifying and removing borrowers
    private boolean isRestrictedModbool = false;
    /**
     * isRestrictedRembool blocks deleting borrowers; it is read in hitListEnableButtons to keep
     * deleteBorrowersBtn disabled.
     */
    private boolean isRestrictedRembool = false;
    // Set restriction for changing a single borrower (for buttons)
    private boolean isRestrictedBibool = false;
    // Set restriction for sending messages and whether the SMS module is available
    private boolean isRestrictedSendMessage = false;

    /**
     * Module checks evaluated once when the frame is created; a missing extra eligibility module
     * hides its search and change controls, and a missing SMS module keeps sendSMSBtn disabled.
     */
    private boolean extraEligibilityModuleExists = GlobalInfo.isAvailableModule("module_extra_eligibility");
    private boolean isModuleSmsAvailable = GlobalInfo.isAvailableModule("module_sms");

    //GDPR check
    private boolean GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");

    /**
     * Holds the database session used by searches; when a search or list fill is cancelled, that
     * session is killed and sessionId is replaced by the id of the new connection's session.
     */
    private SessionUtilsDb sessionUtilsDb;
    private int sessionId; // session id used in multiple change

    // Set the ge email addresses for sending SMS
    private GeAddrEmailCon emailAddresses;

    /**
     * Holds the search, hit list and failure tabs; its change listener calls
     * tabbedPaneStateChanged, and the hit list and failure tabs are enabled only while they have
     * something to show.
     */
    private JTabbedPane searchTabPnl = new JTabbedPane();

    private JPanel searchPnl = new JPanel();
    private JPanel searchLeftPnl = new JPanel();
    private JPanel searchRightPnl = new JPanel();
    private JPanel loanerBorderPnl = new JPanel();
    private JPanel demandBorderPnl = new JPanel();
    private JPanel intervalsBorderPnl = new JPanel();
    private JPanel miscBorderPanel = new JPanel();
    private JPanel emailBorderPnl = new JPanel();
    private JPanel addressBorderPnl = new JPanel();
    private JPanel searchButtomPnl = new JPanel();
    private JPanel hitListPnl = new JPanel();
    private JPanel hitListChoisepnl = new JPanel();
    private JPanel hitListNoOfHitsPnl = new JPanel();
    private JPanel hitListButtomPnl = new JPanel();
    private JPanel failurePnl = new JPanel();
    private JPanel buttomPnl = new JPanel();
    private JPanel buttonPnl = new JPanel();
    private JPanel delBorrSettingPnl = new JPanel();
    /**
     * Shows progress for searches and batch jobs. The search and fill workers are handed to it
     * through setworker, and hitListBtn_Action checks isStarted so no second fill starts while one
     * runs.
     */
    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();

    private JLabel institutionLbl = new JLabel();
    private JComboBox<String> institutionChoice = new JComboBox<String>();
    private JLabel borrCatLbl = new JLabel();
    private JComboBox<String> borrCatChoice = new JComboBox<String>();
    private JLabel borrGrpLbl = new JLabel();
    private JComboBox<String> borrTypeChoice = new JComboBox<String>();
    private JLabel borrExtra1Lbl = new JLabel();
    private JComboBox<String> borrExtra1Choice = new JComboBox<String>();
    private JLabel borrExtra2Lbl = new JLabel();
    private JComboBox<String> borrExtra2Choice = new JComboBox<String>();
    private JLabel geOrgUnitLbl = new JLabel();
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private JLabel ciClassLbl = new JLabel();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();
    private JLabel geMsgTypeLbl = new JLabel();
    private JComboBox<String> geMsgTypeChoice = new JComboBox<String>();
    private JLabel remDateLbl = new JLabel();
    private DateJTextField remDateFromTxtFld = new DateJTextField(this);
    private JLabel more1Lbl = new JLabel();
    private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);
    private JLabel ageLbl = new JLabel();
    private DateJTextField ageFromTxtFld = new DateJTextField(this);
    private JLabel more2Lbl = new JLabel();
    private DateJTextField ageToTxtFld = new DateJTextField(this, 1);
    private JLabel debtAmountLbl = new JLabel();
    private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();
    private JLabel more3Lbl = new JLabel();
    private BookitJTextField debtAmountToTxtFld = new BookitJTextField();
    private JLabel createdLbl = new JLabel();
    private DateJTextField createdFromTxtFld = new DateJTextField(this);
    private JLabel created2Lbl = new JLabel();
    private DateJTextField createdToTxtFld = new DateJTextField(this, 1);
    private JLabel validToLbl = new JLabel();
    private DateJTextField validToFromTxtFld = new DateJTextField(this);
    private JLabel validTo2Lbl = new JLabel();
    private DateJTextField validToToTxtFld = new DateJTextField(this, 1);
    private JLabel debtDateLbl = new JLabel();
    private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
    private JLabel debtDate2Lbl = new JLabel();
    private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);
    private JLabel autoUpdateLbl = new JLabel();
    private JComboBox<String> autoUpdateTypeChoice = new JComboBox<String>();
    // When selected, search for borrowers inactive for the number of days
    // in noDaysInactiveTxtFld.
    private JCheckBox noDaysInactiveChkBx = new JCheckBox();
    // When selected, search for borrowers active within the number of days
    // in noDaysInactiveTxtFld.
    private JCheckBox noDaysActiveChkBx = new JCheckBox();
    // Contains the number of days, either borrowers inactive or borrowers active.
    private JTextField noDaysInactiveTxtFld = new JTextField();
    private JLabel noDaysInactive2Lbl = new JLabel();
    private JLabel extraEligibilityLbl = new JLabel();
    private JLabel extraEligibilityOrgLbl = new JLabel();
    private JComboBox<String> extraEligibilityChoice = new JComboBox<String>();
    private BookitJComboBox extraEligibilityOrgChoice = new BookitJComboBox();
    private JLabel defPickupPlaceLbl = new JLabel();
    private BookitJComboBox defPickupPlaceChoice = new BookitJComboBox();
    private JLabel emailLabel = new JLabel();
    private JTextField emailTxtFld = new JTextField();
    private JLabel emailTypeLbl = new JLabel();
    private JComboBox<String> emailTypeChoice = new JComboBox<String>();
    private JTextField resultTxtFld = new JTextField();
    private JLabel postCodeLbl = new JLabel();
    private JTextField postCodeTxtFld = new JTextField();
    private JLabel phoneLbl = new JLabel();
    private JTextField phoneTxtFld = new JTextField();
    private JLabel cityLbl = new JLabel();
    private JTextField cityTxtFld = new JTextField();

    private JButton searchBtn = new DefaultActionButton();
    private JButton hitListBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();

    private JLabel SMSLbl = new JLabel();
    private JComboBox<String> SMSChoice = new JComboBox<String>();

    /**
     * Splits the hit list tab into the table on top and the batch change controls below.
     */
    private JSplitPane hitListsplitPane = new JSplitPane();
    private JScrollPane hitListscrollPane = new JScrollPane();

    private JLabel changeBorrCatLbl = new JLabel();
    private JComboBox<String> changeBorrCatChoice = new JComboBox<String>();

    private JLabel changeBorrExtra1Lbl = new JLabel();
    private JComboBox<String> changeBorrExtra1Choice = new JComboBox<String>();
    private JLabel changeValidToLbl = new JLabel();
    private DateJTextField changeValidTotextField = new DateJTextField(this, 2);
    private JLabel changeBorrTypeLbl = new JLabel();
    private JComboBox<String> changeBorrTypeChoice = new JComboBox<String>();
    private JLabel changeBorrExtra2Lbl = new JLabel();
    private JComboBox<String> changeBorrExtra2Choice = new JComboBox<String>();
    private JLabel changeGeOrgUnitLbl = new JLabel();
    private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
    private JLabel changeCiClassLbl = new JLabel();
    private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
    private JLabel noHitsLbl = new JLabel();
    private BookitJTextField noHitsTxtFld = new BookitJTextField();
    private JLabel changeOvertimeLbl = new JLabel();
    private JComboBox<String> changeOvertimeChoice = new JComboBox<String>();
    private JLabel changeExtraELbl = new JLabel();
    private JComboBox<String> changeExtraEChoice = new JComboBox<String>();
    private JLabel changeExtraEOrgChoiceLbl = new JLabel();
    private BookitJComboBox changeExtraEOrgChoice = new BookitJComboBox();
    private JLabel changeDefPickupPlaceLbl = new JLabel();
    private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();

    private JLabel ageGrpLbl = new JLabel();
    private BookitJComboBox ageGrpChoice = new BookitJComboBox();

    private JLabel consentedLbl = new JLabel();
    private BookitJComboBox consentedChoice = new BookitJComboBox();
    private JCheckBox alertChkBx = new JCheckBox();
    private JCheckBox haveParentChkBx = new JCheckBox();
    private JCheckBox haveReservationChkBx = new JCheckBox();
    private JCheckBox haveCommentChkBx = new JCheckBox();
    private JCheckBox isContactChkBx = new JCheckBox();

    private JButton getAllHitsBtn = new DefaultActionButton();
    private JButton sendEmailBtn = new DefaultActionButton();
    private JButton sendSMSBtn = new DefaultActionButton();
    private JButton printAddrLabelsBtn = new DefaultActionButton();
    /**
     * Opens the selected hit for editing; enabled by hitListEnableButtons only when exactly one
     * row is selected and single-borrower changes are allowed.
     */
    private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
    private JButton changeBorrowersBtn = new DefaultActionButton();
    private JButton deleteCommentBtn = new DefaultActionButton();
    private JButton deleteDebtBtn = new DefaultActionButton();
    private JButton deleteBorrowersBtn = new DefaultActionButton();
    private JButton changeMessageBtn = new DefaultActionButton();
    private JButton showContactForBtn = new DefaultActionButton();
    private JButton changeClearBtn = new DefaultActionButton();

    /**
     * Scroll pane around failureTable, which lists the borrowers whose last batch operation
     * failed, with the reason in the last column.
     */
    private JScrollPane failureScrollPane = new JScrollPane();
    private BorrowerJButton failChangeBorrowerBtn = new BorrowerJButton();

    private JLabel acceptMailingsLbl = new JLabel();
    private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();

    private JLabel dummyLbl = new JLabel();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /** Save changes button.
     */
    private JButton saveBtn = new DefaultActionButton();
    private JButton printBorrowBtn = new DefaultActionButton();

    /**
     * Switches the search to borrowers without an account; while checked, most criteria are
     * disabled, hitListEnableButtons enables only deleting, and deleteBorrowersBtn_Action uses
     * deleteOnlyBorrower.
     */
    private JCheckBox hasNoAccountChkBx = new JCheckBox();
    /**
     * These two checkboxes sit in delBorrSettingPnl, which is shown inside the second delete
     * confirmation; their states go to ciBorr.deleteBorrower. Reminder deletion starts selected
     * and blocked-card deletion unselected.
     */
    private JCheckBox deleteBlockedCardsChkBx = new JCheckBox();
    private JCheckBox deleteRemindersChkBx = new JCheckBox();

    // Create the table for the borrower's information
    BookitJTable<Integer, BorrRecCon> hitListTable;
    /**
     * Lists the rows collected by the last batch operation that failed; the same BorrRecCon
     * records are shown, with noteStr holding the error text.
     */
    BookitJTable<Integer, BorrRecCon> failureTable;

    /**
     * Accessed by model position; when the user has selected rows, batch actions read through
     * hitListTable instead, so both paths must be kept apart (see getObjectFromHitList).
     */
    OrderedTableModel<Integer, BorrRecCon> hitListTableModel; // contains search data for hitListTable
    /**
     * TableModel for the failurelist.
     */
    OrderedTableModel<Integer, BorrRecCon> failureTableModel;

    /**
     * Headers
     */
    // for hit List
    private String[] hitListTableHeaders;
    /**
     * Header tooltips by column; only the signal and overtime warning positions are filled in
     * initTexts, and getHeadToolTipText returns null for the rest.
     */
    private String[] hitListTableHeadersTooltip;
    // for failure table
    private String[] failureTableheaders;
    // the Tabs headers
    private String[] tabHeaders;

    private String loanerBorderText;
    private String emailBorderText;
    private String SMSBorderText;
    private String addressBorderText;
    private String demandBorderText;
    private String intervalsBorderText;
    private String miscBorderText;

    /**
     * The models are built before the tables that display them, and the tables before initLayout
     * puts them in scroll panes and before hideShowFields zeroes the width of hidden columns.
     * initListeners comes last because it hooks the hit list scroll bar created by the layout.
     */
    public MBorrowerJFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJOnce();
        initBTJ();

        hitListTableModel = createHitListTableModel();
        hitListTable = createHitListTable(hitListTableModel);
        hitListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        failureTableModel = createFailureTableModel();
        failureTable = createFailureTable(failureTableModel);

        initLayout();

        ciBorrAttrCon = GlobalInfo.getBorrAttr();

        hideShowFields(ciBorrAttrCon);

        initListeners();

        // With the default-unit parameter on and the unit/school attribute in use, the search
        // starts filtered on the user's own branch; clearBtn_Action restores the same default.
        if (GlobalParams.DEF_UNIT_SELECTED) {

            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            }
        }
    }

    /**
     * Reacts to every tab switch by resetting which button Enter and clear map to and where focus
     * goes. Opening the hit list with an empty model runs hitListBtn_Action, which refills the
     * list from the last search.
     */
    private void tabbedPaneStateChanged() {

        int selIndex = searchTabPnl.getSelectedIndex();

        switch (selIndex) {
            case TAB_SEARCH:
                if (hitListBtn.isEnabled()) {
                    setDefaultBtn(hitListBtn);
                } else {
                    removeDefaultBtn();
                }
                setClearBtn(clearBtn);
                requestFocusInWindow(institutionChoice);

                showContactForBtn.setVisible(false);

                break;

            case TAB_HITLIST:
                removeDefaultBtn();
                hitListEnableButtons();

                // With rows present the first row is selected, which also refreshes the buttons
                // through the table's selection event.
                if (hitListTableModel.getRowCount() > 0) {
                    hitListTable.changeSelection(0, 0, false, false);
                    requestFocusInWindow(hitListTable);
                } else {
                    hitListBtn_Action();
                }

                // Re-enables the tab pane as a whole in case it was disabled while a job was
                // running.
                if (!searchTabPnl.isEnabled()) {
                    searchTabPnl.setEnabled(true);
                }

                setClearBtn(changeClearBtn);

                break;

            // An empty failure list leaves nothing to open, so the change button is switched off
            // and focus goes to cancel.
            case TAB_FAILLIST:
                failureTableEnableButtons();

                if (failureTable.getRowCount() == 0) {
                    if (failChangeBorrowerBtn.isEnabled()) {
                        failChangeBorrowerBtn.setEnabled(false);
                    }
                    requestFocusInWindow(cancelBtn);
                } else {
                    requestFocusInWindow(failureTable);
                }

                removeDefaultBtn();
                removeClearBtn();

                break;

            default:
                // Reached only for an index outside the three tabs, for example -1 when no tab is
                // selected.
                logger.debug("Utanför tab ");
                break;
        }
    }

    @Override
    public boolean canClose() {
        // An enabled save button means the database connection holds uncommitted changes. Yes
        // commits before closing, No closes without committing, Cancel keeps the frame open, and a
        // failed commit also keeps it open after showing the error.
        if (saveBtn.isEnabled()) {

            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    private boolean canContinue() {
        // Same check as canClose, but any answer other than Yes returns false, so declining to
        // save also stops the next step instead of continuing without a commit.
        if (saveBtn.isEnabled()) {

            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                try {
                    dbConn.commit();
                    return true;
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    private void initListeners() {
        // One SymAction instance serves every button and dispatches on the event source; adding a
        // button means registering it here and adding a branch in SymAction.
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);
        hitListBtn.addActionListener(lSymAction);
        clearBtn.addActionListener(lSymAction);
        printAddrLabelsBtn.addActionListener(lSymAction);
        sendEmailBtn.addActionListener(lSymAction);
        sendSMSBtn.addActionListener(lSymAction);
        changeBorrowerBtn.addActionListener(lSymAction);
        changeBorrowersBtn.addActionListener(lSymAction);
        deleteBorrowersBtn.addActionListener(lSymAction);
        deleteDebtBtn.addActionListener(lSymAction);
        deleteCommentBtn.addActionListener(lSymAction);
        changeMessageBtn.addActionListener(lSymAction);
        showContactForBtn.addActionListener(lSymAction);
        failChangeBorrowerBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        printBorrowBtn.addActionListener(lSymAction);
        changeClearBtn.addActionListener(lSymAction);
        getAllHitsBtn.addActionListener(lSymAction);

        // One item listener serves all combos and checkboxes; it resets the tabs for search
        // criteria and refreshes buttons for change choices, see MyItemListener.
        MyItemListener itemListener = new MyItemListener();
        institutionChoice.addItemListener(itemListener);
        borrCatChoice.addItemListener(itemListener);
        borrTypeChoice.addItemListener(itemListener);
        geOrgUnitChoice.addItemListener(itemListener);
        ciClassChoice.addItemListener(itemListener);
        borrExtra1Choice.addItemListener(itemListener);
        borrExtra2Choice.addItemListener(itemListener);
        consentedChoice.addItemListener(itemListener);
        geMsgTypeChoice.addItemListener(itemListener);
        autoUpdateTypeChoice.addItemListener(itemListener);
        changeBorrExtra1Choice.addItemListener(itemListener);
        changeBorrExtra2Choice.addItemListener(itemListener);
        changeDefPickupPlaceChoice.addItemListener(itemListener);
        changeBorrTypeChoice.addItemListener(itemListener);
        changeBorrCatChoice.addItemListener(itemListener);
        changeGeOrgUnitChoice.addItemListener(itemListener);
        changeCiClassChoice.addItemListener(itemListener);
        noDaysInactiveChkBx.addItemListener(itemListener);
        noDaysActiveChkBx.addItemListener(itemListener);
        changeOvertimeChoice.addItemListener(itemListener);
        changeExtraEChoice.addItemListener(itemListener);
        emailTypeChoice.addItemListener(itemListener);
        SMSChoice.addItemListener(itemListener);
        extraEligibilityChoice.addItemListener(itemListener);
        extraEligibilityOrgChoice.addItemListener(itemListener);
        acceptMailingsChoice.addItemListener(itemListener);
        defPickupPlaceChoice.addItemListener(itemListener);
        hasNoAccountChkBx.addItemListener(itemListener);
        haveCommentChkBx.addItemListener(itemListener);
        haveParentChkBx.addItemListener(itemListener);
        isContactChkBx.addItemListener(itemListener);

        // Key releases in these fields re-run checkSearchButton, or hitListEnableButtons for the
        // valid-to change field, so the search button follows the validity of the input as it is
        // typed.
        MyKeyListener textKeyListener = new MyKeyListener();
        emailTxtFld.addKeyListener(textKeyListener);
        postCodeTxtFld.addKeyListener(textKeyListener);
        phoneTxtFld.addKeyListener(textKeyListener);
        cityTxtFld.addKeyListener(textKeyListener);
        remDateFromTxtFld.addKeyListener(textKeyListener);
        remDateToTxtFld.addKeyListener(textKeyListener);
        ageFromTxtFld.addKeyListener(textKeyListener);
        ageToTxtFld.addKeyListener(textKeyListener);
        debtAmountFromTxtFld.addKeyListener(textKeyListener);
        debtAmountToTxtFld.addKeyListener(textKeyListener);
        createdFromTxtFld.addKeyListener(textKeyListener);
        createdToTxtFld.addKeyListener(textKeyListener);
        validToFromTxtFld.addKeyListener(textKeyListener);
        validToToTxtFld.addKeyListener(textKeyListener);
        debtDateFromTxtFld.addKeyListener(textKeyListener);
        debtDateToTxtFld.addKeyListener(textKeyListener);
        noDaysInactiveTxtFld.addKeyListener(textKeyListener);
        changeValidTotextField.addKeyListener(textKeyListener);

        searchTabPnl.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                MBorrowerJFrame.this.tabbedPaneStateChanged();
            }
        });

        // The hit list table loads more rows when scrolled to the end
        EndListener eL = new EndListener();
        // The hit list table itself listens to the vertical scroll bar and raises an end event,
        // which EndListener turns into a fetch of the next batch.
        hitListscrollPane.getVerticalScrollBar().addAdjustmentListener(hitListTable);
        hitListTable.addEndEventListener(eL);

    }

    /**
     * Builds the search tab as two columns of titled groups. Components marked hidemode 3 take no
     * space when hideShowFields makes them invisible, so hidden attributes leave no gaps.
     */
    private JPanel createSearchTab() {

        /* Search tab */
        // Main left and right area
        searchPnl.setLayout(new MigLayout(" ", "[grow,fill][grow,fill]"));

        // Left side search pnl
        searchLeftPnl.setLayout(new MigLayout("ins 0"));

        // LoanerBorder
        loanerBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        loanerBorderPnl.setBorder(BorderFactory.createTitledBorder(loanerBorderText));
        loanerBorderPnl.add(institutionLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(institutionChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrCatLbl, "width 100:125:150");
        loanerBorderPnl.add(borrCatChoice, "width 200:250:300, wrap");
        loanerBorderPnl.add(borrGrpLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrTypeChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(geOrgUnitLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(geOrgUnitChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(ciClassLbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(ciClassChoice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrExtra1Lbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrExtra1Choice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(borrExtra2Lbl, "width 100:125:150, hidemode 3");
        loanerBorderPnl.add(borrExtra2Choice, "width 200:250:300, wrap, hidemode 3");
        loanerBorderPnl.add(ageGrpLbl, "width 100:125:150");
        loanerBorderPnl.add(ageGrpChoice, "width 200:250:300, wrap");

        // The consent filter row exists only with the GDPR module; without it consentedChoice is
        // still filled and reset but never shown.
        if (GDPRModuleExists) {
            loanerBorderPnl.add(consentedLbl, "width 100:125:150");
            loanerBorderPnl.add(consentedChoice, "width 200:250:300, wrap");
        } // if

        searchLeftPnl.add(loanerBorderPnl, "wrap");


        // Email / SMS Border
        emailBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        emailBorderPnl.setBorder(BorderFactory.createTitledBorder(emailBorderText + " / " + SMSBorderText));
        emailBorderPnl.add(emailLabel, "width 100:125:150");
        emailBorderPnl.add(emailTxtFld, "width 200:250:300, wrap");
        emailBorderPnl.add(emailTypeLbl, "width 100:125:150");
        emailBorderPnl.add(emailTypeChoice, "width 200:250:300, wrap");
        emailBorderPnl.add(SMSLbl, "width 100:125:150");
        emailBorderPnl.add(SMSChoice, "width 200:250:300, wrap");

        searchLeftPnl.add(emailBorderPnl, "wrap");


        // Address Border
        addressBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10[]10[]10", "0[]1[]0"));
        addressBorderPnl.setBorder(BorderFactory.createTitledBorder(addressBorderText));
        addressBorderPnl.add(postCodeLbl, "width 100:125:150");
        addressBorderPnl.add(postCodeTxtFld, "width 50!");
        addressBorderPnl.add(cityLbl);
        addressBorderPnl.add(cityTxtFld, "growx, pushx, wrap");
        addressBorderPnl.add(phoneLbl, "width 100:125:150");
        addressBorderPnl.add(phoneTxtFld, "span 3, width 200:250:300, wrap");

        searchLeftPnl.add(addressBorderPnl, "wrap");


        // Demand Border
        demandBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        demandBorderPnl.setBorder(BorderFactory.createTitledBorder(demandBorderText));
        demandBorderPnl.add(geMsgTypeLbl, "width 100:125:150");
        demandBorderPnl.add(geMsgTypeChoice, "width 200:250:300, spanx 3, wrap");
        demandBorderPnl.add(remDateLbl, "width 100:125:150");
        demandBorderPnl.add(remDateFromTxtFld, "width 112!");
        demandBorderPnl.add(more1Lbl);
        demandBorderPnl.add(remDateToTxtFld, "width 112!, wrap");

        searchLeftPnl.add(demandBorderPnl, "wrap");

        searchPnl.add(searchLeftPnl, "left");

        // Right side search pnl
        searchRightPnl.setLayout(new MigLayout("ins 0"));

        // ************** IntervalsBorder*************
        // intervals Border
        intervalsBorderPnl.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        intervalsBorderPnl.setBorder(BorderFactory.createTitledBorder(intervalsBorderText));
        intervalsBorderPnl.add(ageLbl, "width 100:125:150");
        intervalsBorderPnl.add(ageFromTxtFld, "width 120!");
        intervalsBorderPnl.add(more2Lbl);
        intervalsBorderPnl.add(ageToTxtFld, "width 120!, wrap");
        intervalsBorderPnl.add(createdLbl, "width 100:125:150");
        intervalsBorderPnl.add(createdFromTxtFld, "width 120!");
        intervalsBorderPnl.add(created2Lbl);
        intervalsBorderPnl.add(createdToTxtFld, "width 120!, wrap");
        intervalsBorderPnl.add(validToLbl, "width 100:125:150, hidemode 3");
        intervalsBorderPnl.add(validToFromTxtFld, "width 120!, hidemode 3");
        intervalsBorderPnl.add(validTo2Lbl, "hidemode 3");
        intervalsBorderPnl.add(validToToTxtFld, "width 120!, wrap, hidemode 3");
        intervalsBorderPnl.add(debtAmountLbl, "width 100:125:150");
        intervalsBorderPnl.add(debtAmountFromTxtFld, "width 120!");
        intervalsBorderPnl.add(more3Lbl);
        intervalsBorderPnl.add(debtAmountToTxtFld, "width 120!, wrap");
        intervalsBorderPnl.add(debtDateLbl, "width 100:125:150");
        intervalsBorderPnl.add(debtDateFromTxtFld, "width 120!");
        intervalsBorderPnl.add(debtDate2Lbl);
        intervalsBorderPnl.add(debtDateToTxtFld, "width 120!, wrap");

        searchRightPnl.add(intervalsBorderPnl, "wrap");

        // ************** miscBorder*************
        // misc Border
        miscBorderPanel.setLayout(new MigLayout(" ", "10[]10[]10", "0[]1[]0"));
        miscBorderPanel.setBorder(BorderFactory.createTitledBorder(miscBorderText));

        miscBorderPanel.add(autoUpdateLbl, "width 100:125:150");
        miscBorderPanel.add(autoUpdateTypeChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(extraEligibilityLbl, "width 100:125:150");
        miscBorderPanel.add(extraEligibilityChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(extraEligibilityOrgLbl, "width 100:125:150");
        // The organisation filter stays disabled until extraEligibilityChoice is set to index 2,
        // the choice for borrowers with extra eligibility set.
        extraEligibilityOrgChoice.setEnabled(false);
        miscBorderPanel.add(extraEligibilityOrgChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(acceptMailingsLbl, "width 100:125:150");
        miscBorderPanel.add(acceptMailingsChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(defPickupPlaceLbl, "width 100:125:150");
        miscBorderPanel.add(defPickupPlaceChoice, "width 200:300:400, spanx 2, wrap");
        miscBorderPanel.add(noDaysInactiveChkBx, "split 2");
        miscBorderPanel.add(noDaysActiveChkBx);
        miscBorderPanel.add(noDaysInactiveTxtFld, "growx, pushx");
        miscBorderPanel.add(noDaysInactive2Lbl, "wrap");
        miscBorderPanel.add(alertChkBx, "");
        miscBorderPanel.add(haveCommentChkBx, "wrap");
        miscBorderPanel.add(haveParentChkBx);
        miscBorderPanel.add(isContactChkBx, "wrap");
        miscBorderPanel.add(haveReservationChkBx, "wrap");
        miscBorderPanel.add(hasNoAccountChkBx, "wrap");

        // Add miscBorderPnl
        searchRightPnl.add(miscBorderPanel, "wrap");

        resultTxtFld.setFont(BookitJFrame.boldFontS);
        // Read-only field that shows the hit count after each search and is blanked by clear or a
        // cancelled fill.
        resultTxtFld.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
        resultTxtFld.setEditable(false);
        searchRightPnl.add(resultTxtFld, "growx, wrap");

        // Button panel
        searchButtomPnl.setLayout(new MigLayout("ins 0"));
        searchButtomPnl.add(searchBtn);
        searchButtomPnl.add(hitListBtn);
        searchButtomPnl.add(clearBtn);
        searchRightPnl.add(searchButtomPnl, "right");

        searchPnl.add(searchRightPnl, "right");


        // Without the extra eligibility module both filters are disabled and hidden, so their
        // index and key stay at the no-choice values that searchMany sends.
        if (!extraEligibilityModuleExists) {
            extraEligibilityChoice.setEnabled(false);
            extraEligibilityLbl.setVisible(false);
            extraEligibilityChoice.setVisible(false);

            extraEligibilityOrgLbl.setVisible(false);
            extraEligibilityOrgChoice.setEnabled(false);
            extraEligibilityOrgChoice.setVisible(false);
        } // if


        return searchPnl;
    } // createSearchTab

 /**
  * Builds the hit list tab: the table in the top of a split pane, the batch change controls in
  * three small panels below, and the hit count, load-all button and action buttons under the split
  * pane.
  */
 private JPanel createHitListTab() {

       hitListPnl.setLayout(new MigLayout("fill"));

       hitListsplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
       hitListsplitPane.setOneTouchExpandable(true);
       hitListsplitPane.setDividerSize(10);
       hitListsplitPane.setDividerLocation(340);
       hitListsplitPane.setResizeWeight(1.0); // all extra space to upper component...
       hitListsplitPane.setBorder(null);
       // The table runs with auto resize off, so the horizontal scroll bar is needed to reach its
       // 31 columns.
       hitListscrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);       
	   hitListscrollPane.setViewportView(hitListTable);
	   
	   hitListsplitPane.setTopComponent(hitListscrollPane);      
       
       hitListChoisepnl.setLayout(new MigLayout("ins 0"));
       
       // choice_1
	   JPanel choise1pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
       
	   choise1pnl.add(changeBorrCatLbl,"width 100:125:150");
	   choise1pnl.add(changeBorrCatChoice,"width 200:250:300, wrap");
	   choise1pnl.add(changeBorrTypeLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeBorrTypeChoice,"width 200:250:300, hidemode 3, wrap");
	   choise1pnl.add(changeGeOrgUnitLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeGeOrgUnitChoice,"width 200:250:300, hidemode 3, wrap");
	   choise1pnl.add(changeCiClassLbl,"width 100:125:150, hidemode 3");
	   choise1pnl.add(changeCiClassChoice,"width 200:250:300, hidemode 3");
	   
       // choice_2
       JPanel choise2pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
       
       choise2pnl.add(changeBorrExtra1Lbl,"right, hidemode 3");    
       choise2pnl.add(changeBorrExtra1Choice,"width 200:250:300, hidemode 3, wrap");
       choise2pnl.add(changeBorrExtra2Lbl,"right, hidemode 3");    
       choise2pnl.add(changeBorrExtra2Choice,"width 200:250:300, hidemode 3, wrap");
       choise2pnl.add(changeExtraELbl,"right");
       choise2pnl.add(changeExtraEChoice,"width 200:250:300, wrap");
       choise2pnl.add(changeExtraEOrgChoiceLbl,"right");
       choise2pnl.add(changeExtraEOrgChoice,"width 200:250:300, wrap");
       // Enabled by the item listener once changeExtraEChoice is set to unset or set (index above
       // 0).
       changeExtraEOrgChoice.setEnabled(false);       
                 
	   // choice_3
	   JPanel choise3pnl= new JPanel(new MigLayout(" ","5[]5[]5","5[]1[]0"));
	   
	   choise3pnl.add(changeOvertimeLbl,"right"); 
	   choise3pnl.add(changeOvertimeChoice,"width 200:250:300, span 2, wrap"); 
	   choise3pnl.add(changeValidToLbl,"right, hidemode 3");
	   choise3pnl.add(changeValidTotextField,"width 200:250:300, span 2, hidemode 3, wrap");
	   choise3pnl.add(changeDefPickupPlaceLbl,"right");
	   choise3pnl.add(changeDefPickupPlaceChoice,"width 200:250:300, span 2, wrap");
	   choise3pnl.add(changeClearBtn,"skip 1, right");
	   choise3pnl.add(changeBorrowersBtn,"right");
	             
       hitListChoisepnl.add(choise1pnl);       
       hitListChoisepnl.add(choise2pnl);
       hitListChoisepnl.add(choise3pnl); 
       
       
	   hitListsplitPane.setBottomComponent(hitListChoisepnl);
	
	   hitListPnl.add(hitListsplitPane,"span 2, grow, wrap");	
	   
	   // add no_of_hits - label-textfields to left on getall button to right
	   hitListNoOfHitsPnl.setLayout(new MigLayout("ins 0"));
	   hitListNoOfHitsPnl.add(noHitsLbl,"cell 0 0");
	   hitListNoOfHitsPnl.add(noHitsTxtFld,"cell 1 0, w 40!");
	   hitListNoOfHitsPnl.add(getAllHitsBtn,"cell 2 0");
	   
	   // The hit count is display only; getAllHitsBtn is enabled by the search and fetch code only
	   // while fewer rows are loaded than totalSearchHits.
	   noHitsTxtFld.setEditable(false);	   
	   getAllHitsBtn.setEnabled(false);
	   
	   hitListPnl.add(hitListNoOfHitsPnl,"left"); 
	   
	   // add buttons to list
	   
	   hitListButtomPnl.setLayout(new MigLayout("ins 0"));
	   hitListButtomPnl.add(sendSMSBtn,"cell 0 0");
	   hitListButtomPnl.add(sendEmailBtn,"cell 1 0");	   
	   hitListButtomPnl.add(printAddrLabelsBtn,"cell 2 0");
	   hitListButtomPnl.add(printBorrowBtn,"cell 3 0");
	   hitListButtomPnl.add(changeBorrowerBtn,"cell 4 0");
	   hitListButtomPnl.add(deleteCommentBtn,"cell 5 0");
	   hitListButtomPnl.add(deleteDebtBtn,"cell 6 0");
	   hitListButtomPnl.add(deleteBorrowersBtn,"cell 7 0");
	   hitListButtomPnl.add(changeMessageBtn,"cell 8 0");
	   
	   hitListPnl.add(hitListButtomPnl,"right"); 
	   
	   // Without the extra eligibility module the change controls are hidden; changeExtraEChoice
	   // then stays at index 0 and changeBorrowersBtn_Action sends -1, meaning no change.
	   if (!extraEligibilityModuleExists) {
		   // Hide Extra_Eligibility Selection
		 changeExtraEChoice.setEnabled(false);
		 changeExtraELbl.setVisible(false);
		 changeExtraEChoice.setVisible(false);
	     changeExtraEOrgChoiceLbl.setVisible(false);
	     changeExtraEOrgChoice.setVisible(false);
	   }	   
	   	 
       return hitListPnl;
 }

	/**
	 * Failure tab: the failure table fills the space and the change button opens the borrower in
	 * the selected failure row.
	 */
	private JPanel createFailListTab() {

	       failurePnl.setLayout(new MigLayout("fill"));	
	           
	       
		   failureScrollPane.setViewportView(failureTable);		   
		   failurePnl.add(failureScrollPane,"grow, push");	
		   failurePnl.add(failChangeBorrowerBtn,"aligny baseline");
	
		   return failurePnl;		
	 }

	/**
	 * Bottom bar: progress panel on the left, a growing empty label in the middle that pushes the
	 * button panel to the right edge.
	 */
	private JPanel createButtomPnl(){
		
		 buttomPnl.setLayout(new MigLayout(" ","[pref!][grow,fill][pref!]"));
		 
		 buttomPnl.add(workInProgressPanel, "cell 0 0, left");
		 
		 buttonPnl.setLayout(new MigLayout());
		 
		 buttonPnl.add(showContactForBtn, "cell 0 0");
				 
		 buttonPnl.add(okBtn,"cell 1 0");
		 buttonPnl.add(cancelBtn,"cell 2 0");
		 buttonPnl.add(saveBtn,"cell 3 0");
     		 
		 buttomPnl.add(dummyLbl,"cell 1 0");
		 buttomPnl.add(buttonPnl,"cell 2 0, right");
		 
		 return buttomPnl;
	}

	private void initLayout() throws SQLException{
		
  
	 // Zero bottom inset because the bottom bar is docked south directly under the tabs.
	 setLayout(new MigLayout("fill, insets 10 10 0 10")); // 10px top, left, right -- 0 px bottom..
	
   
	 add(searchTabPnl,"grow");
     searchTabPnl.addTab(tabHeaders[0],createSearchTab());
     searchTabPnl.addTab(tabHeaders[1],createHitListTab());
     searchTabPnl.addTab(tabHeaders[2],createFailListTab());
     
     add(createButtomPnl(),"dock south");

	    
     // Only the search tab is usable at start; the hit list tab is enabled by a search with hits
     // and the failure tab by a batch with failures.
     searchTabPnl.setEnabledAt(TAB_SEARCH, true);
     searchTabPnl.setEnabledAt(TAB_HITLIST, false);
     searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
     searchTabPnl.setSelectedIndex(TAB_SEARCH);
     
     // This panel is never added to the frame; deleteBorrowersBtn_Action passes it into the second
     // delete question so the two delete options appear in that dialog.
     delBorrSettingPnl.setLayout(new MigLayout("fill"));
     
     delBorrSettingPnl.add(deleteBlockedCardsChkBx);
     delBorrSettingPnl.add(deleteRemindersChkBx);
	}

	@Override
	public void initTexts(){
		
		tabHeaders = new String[3];
		
		tabHeaders[0] = getString("head_search");	
		tabHeaders[1] = getString("head_hitlist");
		tabHeaders[2] = getString("head_failure");
 
		loanerBorderText   	= getString("pnl_borrower");
		
		emailBorderText   	= getString("pnl_email");
		SMSBorderText       = getString("head_sms");
		 
		addressBorderText  	= getString("pnl_address"); 
		 
		demandBorderText   	= getString("pnl_demand");
		intervalsBorderText = getString("pnl_interval");
		miscBorderText      = getString("pnl_misc");
		 
		SMSLbl.setText(getString("lbl_sms"));
		emailLabel.setText(getString("lbl_email"));
		emailTypeLbl.setText(getString("lbl_email_type"));
		
		institutionLbl.setText(getString("lbl_borr_org"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		
		geMsgTypeLbl.setText(getString("lbl_msg_type"));

		postCodeLbl.setText(getString("lbl_zip"));
		
		phoneLbl.setText(getString("lbl_phone"));
		
		cityLbl.setText(getString("lbl_city"));
		
		remDateLbl.setText(getString("lbl_rem_date"));
		
		ageLbl.setText(getString("lbl_birth_date2"));
        debtAmountLbl.setText(getString("lbl_debt_amount"));
        
        noDaysInactiveChkBx.setText(getString("lbl_days_inactive"));
        noDaysActiveChkBx.setText(getString("lbl_active"));
        noDaysInactive2Lbl.setText(getString("lbl_days_inactive2"));
       
        searchBtn.setText(getString("btn_search2"));
        hitListBtn.setText(getString("btn_hitlist"));
        clearBtn.setText(getString("btn_clear"));
        changeClearBtn.setText(getString("btn_clear"));
        
        activeEmails = getString("lbl_choice_only_active_email");
		inactiveEmails = getString("lbl_choice_only_inactive_email");
        
        activeSMS = getString("txt_active_sms");
        inactiveSMS = getString("txt_no_active_sms");
        
        acceptMailingsLbl.setText(getString("lbl_mailings"));
        
        acceptMailingsStr = getString("txt_accept_mailings");
        doNotacceptMailingsStr = getString("txt_disagree_mailings");
        
        createdLbl.setText(getString("lbl_created_date"));
        validToLbl.setText(getString("lbl_valid_to"));
    // Filled position by position in HIT_COL order, 31 entries; the last header reuses the accept
    // mailings choice text.
    hitListTableHeaders = new String[31];             		


	hitListTableHeaders[0] = getString("head_no");
	hitListTableHeaders[1] = getString("head_level_short");
	hitListTableHeaders[2] = getString("head_borrower_id");           
	hitListTableHeaders[3] = getString("head_surname"); 
	hitListTableHeaders[4] = getString("head_firstname");
	hitListTableHeaders[5] = getString("head_birth_date");
	hitListTableHeaders[6] = getString("head_care_of"); 
	hitListTableHeaders[7] = getString("head_street_address"); 
	hitListTableHeaders[8] = getString("head_zip");
	hitListTableHeaders[9] = getString("head_city");
	hitListTableHeaders[10] = getString("head_tot_loans");
	hitListTableHeaders[11] = getString("head_loans_this_year");
	hitListTableHeaders[12] = getString("head_latest_loan");
	hitListTableHeaders[13] = getString("head_debt");
	hitListTableHeaders[14] = getString("head_overtime_warning");
	hitListTableHeaders[15] = getString("head_loaner_category");
	hitListTableHeaders[16] = getString("head_loaner_group");
	hitListTableHeaders[17] = getString("head_sex");
	hitListTableHeaders[18] = getString("head_unit_or_school");
	hitListTableHeaders[19] = getString("head_ci_class");
	hitListTableHeaders[20] = getString("head_extra_1");	
	hitListTableHeaders[21] = getString("head_extra_2");		
	hitListTableHeaders[22] = getString("head_org"); 
	hitListTableHeaders[23] = getString("head_comment");        	 
	hitListTableHeaders[24] = getString("head_country"); 
	hitListTableHeaders[25] = getString("head_language"); 
	hitListTableHeaders[26] = getString("head_email");
	hitListTableHeaders[27] = getString("head_soc_sec_no"); 
	hitListTableHeaders[28] = getString("head_del_on");
	hitListTableHeaders[29] = getString("head_extra_eligibility");
	hitListTableHeaders[30] = acceptMailingsStr;	
	               
	// Only positions 1 (signal) and 14 (overtime warning) get header tooltips, the two columns
	// whose cells show icons or ticks.
	hitListTableHeadersTooltip = new String[31];
	hitListTableHeadersTooltip[14] = (getString("head_overtime_warning_long")); 
	hitListTableHeadersTooltip[1] = (getString("head_signals")); 
               
   
   printAddrLabelsBtn.setText(getString("btn_print_addr_labels"));
   sendSMSBtn.setText(getString("btn_send_SMS"));
   sendEmailBtn.setText(getString("btn_send_e-mail"));
     
   changeValidToLbl.setText(getString("lbl_valid_to"));    
   
   changeBorrowersBtn.setText(getString("btn_change_borrowers"));
   deleteBorrowersBtn.setText(getString("btn_delete_borrowers"));
   changeMessageBtn.setText(getString("btn_change_message"));
   
   showContactForBtn.setText(getString("lbl_contact_for"));
   
   deleteDebtBtn.setText(getString("btn_change_debt"));
   deleteCommentBtn.setText(getString("btn_delete_comment"));
   
   changeBorrTypeLbl.setText(getString("lbl_borr_grp"));
   changeBorrCatLbl.setText(getString("lbl_borr_cat"));
    
	geOrgUnitLbl.setText(getString("lbl_unit_or_school")); 
	ciClassLbl.setText(getString("lbl_ci_class")); 
	
	changeGeOrgUnitLbl.setText(getString("lbl_unit_or_school")); 
	changeCiClassLbl.setText(getString("lbl_ci_class")); 
	
	changeBorrExtra1Lbl.setText(getString("lbl_extra1"));
	changeBorrExtra2Lbl.setText(getString("lbl_extra2"));
	
	borrExtra1Lbl.setText(getString("lbl_extra1"));
	borrExtra2Lbl.setText(getString("lbl_extra2"));
	
	autoUpdateLbl.setText(getString("lbl_change_id"));
	
	extraEligibilityLbl.setText(getString("lbl_extra_eligibility"));
	changeExtraELbl.setText(getString("lbl_extra_eligibility"));
	
	extraEligibilityOrgLbl.setText(getString("lbl_extra_access_units"));	
	changeExtraEOrgChoiceLbl.setText(getString("lbl_extra_access_units"));
	
	extraEligibilitySet = getString("lbl_choice_only_extra_eligibility_set");	
	extraEligibilityUnSet = getString("lbl_choice_only_extra_eligibility_un_set");

	changeExtraESet = getString("lbl_change_extra_eligibility_set");	
	changeExtraEUnSet = getString("lbl_change_extra_eligibility_un_set");
			
	
	changeOvertimeLbl.setText(getString("lbl_change_overtime_warning"));	
	changeOvertimeWarningSet = getString("lbl_change_overtime_warning_set");
	changeOvertimeWarningUnSet = getString("lbl_change_overtime_warning_un_set");
	
	
	changeDefPickupPlaceLbl.setText(getString("lbl_del_org"));
	
	defPickupPlaceLbl.setText(getString("lbl_del_org"));
	
	consentedLbl.setText(getString("lbl_consent"));

		// The range fields are separated by a plain dash label.
		more1Lbl.setText("-");
		more2Lbl.setText("-");
		more3Lbl.setText("-");
		
		created2Lbl.setText("-");
		validTo2Lbl.setText("-");
		debtDate2Lbl.setText("-");
		
		// Four headers in FAIL_COL order: id, surname, first name and the failure text.
		failureTableheaders = new String[4];
		
		failureTableheaders[0] = (getString("head_borrower_id"));
		failureTableheaders[1] =  (getString("head_surname"));
		failureTableheaders[2] =  (getString("head_firstname"));
		failureTableheaders[3] =  (getString("head_fault_desc"));
		
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        okBtn.setText(getString("btn_ok"));
        printBorrowBtn.setText(getString("btn_print"));
        
        hasNoAccountChkBx.setText(getString("lbl_has_no_account"));
        deleteBlockedCardsChkBx.setText(getString("lbl_delete_blocked_cards"));
        deleteRemindersChkBx.setText(getString("lbl_delete_reminders"));
        
        haveCommentChkBx.setText(getString("lbl_have_comment"));
        
        gettingBorrInfoStr = getString("txt_searching_borr");
        nbrOfRowsTxtStr = getString("txt_nbr_of_rows");

        txtWorking = getWorkingStr();
        
        hasNoDefPickupStr = getString("txt_no_del_on");

        hasNoClassStr = getString("txt_no_class");	
        
        ageGrpLbl.setText(getString("lbl_age_group"));
        
        alertChkBx.setText(getString("lbl_have_signals"));
        
        haveParentChkBx.setText(getString("lbl_have_guardian"));
         isContactChkBx.setText(getString("lbl_is_contact"));
        
        haveReservationChkBx.setText(getString("lbl_have_reservation"));
        
        debtDateLbl.setText(getString("lbl_debt_date"));
        
        noHitsLbl.setText(getString("txt_nbr_of_rows"));
        getAllHitsBtn.setText(getString("btn_get_all"));
		
	}		

	/**
	 * Sets up restrictions, initial component states and date field links
	 */
	private void initBTJOnce() {
		// The days field stays disabled until one of the two days checkboxes is checked.
		noDaysInactiveTxtFld.setEnabled(false);

		// Each flag comes from the user's permissions; with modification restricted every
		// change-tab control is disabled here, and setBusyState and
		// setEnableDepenentOf_hasNoAccountIsContactChkBx skip them so they are never re-enabled.
		isRestrictedModbool = isRestricted("mod");
		isRestrictedRembool = isRestricted("rem");
		isRestrictedBibool = isRestricted("bi");
		isRestrictedSendMessage = isRestricted("send_message");
		if (isRestrictedModbool) {
			changeBorrCatChoice.setEnabled(false);
			changeBorrTypeChoice.setEnabled(false);
			changeBorrExtra1Choice.setEnabled(false);
			changeBorrExtra2Choice.setEnabled(false);
			changeGeOrgUnitChoice.setEnabled(false);
			changeCiClassChoice.setEnabled(false);
			changeDefPickupPlaceChoice.setEnabled(false);
			changeExtraEChoice.setEnabled(false);
			changeOvertimeChoice.setEnabled(false);
			changeValidTotextField.setEnabled(false);
			changeValidTotextField.setEditable(false);
		}
		// All hit list actions start disabled; hitListEnableButtons decides them once the hit list
		// tab is shown or the selection changes.
		printAddrLabelsBtn.setEnabled(false);
		sendEmailBtn.setEnabled(false);
		sendSMSBtn.setEnabled(false);
		deleteDebtBtn.setEnabled(false);
		deleteCommentBtn.setEnabled(false);
		changeMessageBtn.setEnabled(false);
		showContactForBtn.setEnabled(false);
		showContactForBtn.setVisible(false); // not in use
		changeBorrowersBtn.setEnabled(false);
		deleteBorrowersBtn.setEnabled(false);
		changeBorrowerBtn.setEnabled(false);
		saveBtn.setEnabled(false);

		setDefaultBtn(searchBtn);

		// Reminder date fields are enabled by the item listener only while a message type is
		// chosen.
		remDateFromTxtFld.setEnabled(false);
		remDateToTxtFld.setEnabled(false);

		deleteBlockedCardsChkBx.setSelected(false);
		deleteRemindersChkBx.setSelected(true);

		/**
		 * to Date fields
		 */
		remDateFromTxtFld.setToDateField(remDateToTxtFld);
		remDateToTxtFld.setFromDateField(remDateFromTxtFld);

		ageFromTxtFld.setToDateField(ageToTxtFld);
		ageToTxtFld.setFromDateField(ageFromTxtFld);

		createdFromTxtFld.setToDateField(createdToTxtFld);
		createdToTxtFld.setFromDateField(createdFromTxtFld);

		validToFromTxtFld.setToDateField(validToToTxtFld);
		validToToTxtFld.setFromDateField(validToFromTxtFld);

		debtDateFromTxtFld.setToDateField(debtDateToTxtFld);
		debtDateToTxtFld.setFromDateField(debtDateFromTxtFld);

		// Cancel is registered as the frame's close and cancel button, clear as its clear button
		// and the print button as its print button, which btjFrame_KeyPress checks through
		// hasPrintBtn.
		setCloseBtn(cancelBtn);

		setCancelBtn(cancelBtn);
		setClearBtn(clearBtn);
		setPrintBtn(printBorrowBtn);
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		// A failure to load or label the signal icons is logged at debug level only and does not
		// stop the frame from opening.
		try {
			levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
			levelOneImage.setDescription(getSuperString("head_stop"));

			levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
			levelTwoImage.setDescription(getSuperString("txt_warning"));

		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		setMinWidth(1024);
		setMinHeight(620);
		setSize(1024, 600);
		changeMinWidthHeight();
		ensureMinSize();

		// The connection must exist before the session helper, and the session id is kept for
		// killing a cancelled search later; initChoices comes last because it queries ciBorr and
		// geOrg.
		initDBConn();
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		sessionId = sessionUtilsDb.getSessionId();
		initChoices();

	}

	/**
	 * Inits Db Connection
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 */
	private void initDBConn() throws SQLException, ConnectionException {
		// Creates a new connection and rebuilds every helper on it. It is called again when a
		// search or fill is cancelled, so helpers created here always refer to the newest
		// connection.
		dbConn = new DBConn(this);
		ciBorr = new CiBorr(dbConn);
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		// Used for branch choices
		branchOrdTab = GlobalInfo.getAllBranchForOrg();
		ciClassOrg = new CiClassOrg(dbConn);
		geOrg = new GeOrg(dbConn);
		ciBorrContact = new CiBorrContact(dbConn);

	}

	/**
	 * Reinits this btj frame
	 *
	 */
	public void reInitiate() {
		// Re-applies the current header and tab texts after a text reload and passes the call on
		// to the child frame and dialogs that are open.
		super.reInitiate();
		hitListTable.changeHeaders(hitListTableHeaders);
		failureTable.changeHeaders(failureTableheaders);
		for (int i = 0; i < tabHeaders.length; i++)
			searchTabPnl.setTitleAt(i, tabHeaders[i]);
		if (borrowerFrame != null) {
			borrowerFrame.reInitiate();
		}
		if (addMsgDlg != null) {
			addMsgDlg.reInitiate();
		}
		if (sendSMSDlg != null) {
			sendSMSDlg.reInitiate();
		}
		if (sendManyMailDlg != null) {
			sendManyMailDlg.reInitiate();
		}
	}

	/**
	 * Field Choices and Order Tabs
	 */
	private void initChoices() {
		try {
			// Initialize the borrower choices
			emailTypeChoice.addItem(noChoiceMadeStr);
			emailTypeChoice.addItem(activeEmails);
			emailTypeChoice.addItem(inactiveEmails);
			SMSChoice.addItem(noChoiceMadeStr);
			SMSChoice.addItem(activeSMS);
			SMSChoice.addItem(inactiveSMS);
			acceptMailingsChoice.addItem(noChoiceMadeStr);
			acceptMailingsChoice.addItem(acceptMailingsStr);
			acceptMailingsChoice.addItem(doNotacceptMailingsStr);

			// Retrieve the init values
			choicesOrdTab = ciBorr.getInitValues();

			// Add the borrower category choices
			borrCatChoice.addItem(noChoiceMadeStr);
			// Both category combos get the same leading entry, so category index i in either combo
			// maps to choicesOrdTab[1].getKeyAt(i - 1).
			changeBorrCatChoice.addItem(noChoiceMadeStr);

			// Add the institution choices
			institutionChoice.addItem(noChoiceMadeStr);

			// Add the borrower type choices
			borrTypeChoice.addItem(noChoiceMadeStr);

			// Add info
			geOrgUnitChoice.addItem(null, noChoiceMadeStr);
			ciClassChoice.addItem(null, noChoiceMadeStr);
			// Add borrower extra 1 and 2 for select tab
			borrExtra1Choice.addItem(noChoiceMadeStr);
			borrExtra2Choice.addItem(noChoiceMadeStr);

			// Add borrower type choices for change tab
			changeBorrTypeChoice.addItem(noChoiceMadeStr);
			// The change group combo has two fixed entries, no change at index 0 and clear at
			// index 1, so group entries start at index 2.
			changeBorrTypeChoice.addItem(hasNoValueStr);

			// GeOrgUnit and CiporgClass
			changeGeOrgUnitChoice.addItem(-1, noChoiceMadeStr);
			changeGeOrgUnitChoice.addItem(null, hasNoValueStr);
							
			// The change class combo starts with only no change; the clear entry and classes are
			// added once a unit is chosen.
			changeCiClassChoice.addItem(-1, noChoiceMadeStr);
		

			// borrExtra 1 and 2 for change tab
			changeBorrExtra1Choice.addItem(noChoiceMadeStr);
			changeBorrExtra1Choice.addItem(hasNoValueStr);
			changeBorrExtra2Choice.addItem(noChoiceMadeStr);
			changeBorrExtra2Choice.addItem(hasNoValueStr);

			// Default Pickup place for change Tab
			changeDefPickupPlaceChoice.addItem(-1, noChoiceMadeStr);
			changeDefPickupPlaceChoice.addItem(null, hasNoValueStr);
			// Default Pickup place for select tab
			defPickupPlaceChoice.addItem(0, noChoiceMadeStr);
			defPickupPlaceChoice.addItem(null, hasNoDefPickupStr);
			// Age groups
			ageGrpChoice.addItem(null, noChoiceMadeStr);

			geMsgTypeChoice.addItem(noChoiceMadeStr);
			autoUpdateTypeChoice.addItem(noChoiceMadeStr);

			// Add values to the order table
			Iterator<Object> it, it1, it2, it3, it4, it5, it6, it7;

			// borr cat
			it = choicesOrdTab[1].getValues();
			// Categories go into both the search and the change combo in the same order, so one
			// index mapping serves both.
			while (it.hasNext()) {
				String ans = (String)it.next();
				changeBorrCatChoice.addItem(ans); // change tab
				borrCatChoice.addItem(ans); 
			}

			// institutions
			it1 = choicesOrdTab[0].getValues();
			// Institutions are BorrOrgCon records of which only the name is shown; searchMany
			// turns the index back into a key through choicesOrdTab[0].
			while (it1.hasNext())
				institutionChoice.addItem((((BorrOrgCon)it1.next()).nameStr));
			// borr type
			it2 = choicesOrdTab[2].getValues();
			while (it2.hasNext()) {
				String ans = (String)it2.next();
				borrTypeChoice.addItem(ans); // select tab
				changeBorrTypeChoice.addItem(ans); // change tab
			}
			// borrExtra1
			it3 = choicesOrdTab[3].getValues();
			while (it3.hasNext()) {
				String ans = (((GeBorrExtra1Con)it3.next()).nameStr);
				borrExtra1Choice.addItem(ans); // select Tab
				changeBorrExtra1Choice.addItem(ans); // change tab
			}
			// borrExtra2
			it4 = choicesOrdTab[4].getValues();
			while (it4.hasNext()) {
				String ans = (((GeBorrExtra2Con)it4.next()).nameStr);
				borrExtra2Choice.addItem(ans); // select Tab
				changeBorrExtra2Choice.addItem(ans); // change tab
			}
					
			// geMsgType
			it5 = choicesOrdTab[5].getValues();
			while (it5.hasNext())
				geMsgTypeChoice.addItem((String)it5.next());
			// reminder automatic update
			it6 = choicesOrdTab[6].getValues();
			while (it6.hasNext())
				autoUpdateTypeChoice.addItem((String)it6.next());
			// age Groups
			it7 = choicesOrdTab[7].getValues();
			// Age groups are stored with their own ids as combo keys, so searchMany reads the key
			// directly.
			while (it7.hasNext()) {
				CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon)it7.next();
				ageGrpChoice.addItem(ciAgeGroupCon.getId(), ciAgeGroupCon.nameStr);
			}

			// Default Pickup place for change Tab
			changeDefPickupPlaceChoice.addData(branchOrdTab);
			// Default Pickup place for select tab
			defPickupPlaceChoice.addData(branchOrdTab);
			// GeOrgUnit and CiOrgClass
			geOrgUnitChoice.addData(branchOrdTab);
			changeGeOrgUnitChoice.addData(branchOrdTab);

			/** org class &org unit */
			ciClassChoice.setEnabled(false);

			/** extra eligibility choices for select tab */
			extraEligibilityChoice.addItem(noChoiceMadeStr);
			extraEligibilityChoice.addItem(extraEligibilityUnSet);
			extraEligibilityChoice.addItem(extraEligibilitySet);
	
			// Consent keys: null means no filter, 0 not consented, 1 consented; searchMany turns 1
			// into true and 0 into false.
			consentedChoice.addItem(null, noChoiceMadeStr);
			consentedChoice.addItem(0, getString("txt_has_not_consented"));
			consentedChoice.addItem(1, getString("txt_has_consented"));

			/** get all organisations that have extra eligibility */
			OrderedTable<Integer, IdCodeNameCon> orgEligibilityTab = geOrg
					.getAllOrgElgForAccOrg(GlobalInfo.getAcctOrgId(),
							GlobalInfo.getOrgGrpId());

			// Search organisation keys: null for no filter and -1 for all organisations; the
			// change combo starts with an all entry whose key is null, then every organisation
			// with its id.
			extraEligibilityOrgChoice.addItem(null, noChoiceMadeStr);
			extraEligibilityOrgChoice.addItem(-1,
					GlobalParams.PARAM_ALL_CHOICES);
			changeExtraEOrgChoice.addItem(null,
					GlobalParams.PARAM_ALL_CHOICES);

			for (int i = 0; i < orgEligibilityTab.size(); i++) {
				extraEligibilityOrgChoice.addItem(orgEligibilityTab.getKeyAt(i),
						orgEligibilityTab.getAt(i).nameStr);
				changeExtraEOrgChoice.addItem(orgEligibilityTab.getKeyAt(i),
						orgEligibilityTab.getAt(i).nameStr);
			}

			changeExtraEChoice.addItem(noChoiceMadeStr);
			changeExtraEChoice.addItem(changeExtraEUnSet);
			changeExtraEChoice.addItem(changeExtraESet);

			/** OVER TIME WARNING */

			changeOvertimeChoice.addItem(noChoiceMadeStr);
			changeOvertimeChoice.addItem(changeOvertimeWarningUnSet);
			changeOvertimeChoice.addItem(changeOvertimeWarningSet);

		} catch (SQLException e) {
			// A database error here is only logged, leaving the combos filled up to the failing
			// query.
			logger.debug("Error: " + e, e);
		}

	}

	/**
	 * Dialog callback. Get the user feeed back (in data) from the dialog which
	 * called this callback.
	 * 
	 * @param data
	 *            is the object feed back from user.
	 * @param type
	 *            is used to identify the batch of dialogs using same callback.
	 * @param caller
	 *            is the dialog instance who called this callback.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		// Routes a dialog's result by the dialog's class; ContactForDlg results are accepted
		// without any action.
		if (caller instanceof AddMsgDlg)
			addMsgCallback(data);
		else if (caller instanceof SendSMSDlg)
			sendSMSCallback(data);
		else if (caller instanceof SendManyMailDlg)
			closeSendManyMailCallbackDlg();
		else if (caller instanceof ContactForDlg) {
		}
	}

	public void addMsgCallback(Object data) {
		closeAddMsgDlg();
		// Null data means the dialog was cancelled, so only the close above happens.
		if (data != null) {
			final BorrMsgCon borrMsgCon = (BorrMsgCon)data;
			failureTableModel.clear();
			final int selectedRows[] = hitListTable.getSelectedRows();

			final int noOfRows;
			// With no selection the whole search is the target, so the remaining batches are
			// loaded first and every hit gets the message; the count is fixed before the worker
			// starts.
			if (hitListTable.getSelectedRows().length == 0) {
				checkIfHitlistIsComplete();
				noOfRows = hitListTableModel.getRowCount();
			} else
				noOfRows = selectedRows.length;

			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

				@Override
				protected Object doInBackground() throws Exception {
					workInProgressPanel.setText(txtWorking);
					workInProgressPanel.start(false);
					setWaitCursor();
					for (int i = 0; i < noOfRows; i++) { // Go through the
															// rows to process
						int rowId;
						// The selection is read again for every row; with no selection rows are
						// taken in model order, otherwise the selected row numbers are used.
						if (hitListTable.getSelectedRows().length == 0)
							rowId = i;
						else
							rowId = selectedRows[i];
						Integer borrId = (Integer)hitListTableModel
								.getValueAt(rowId, HIT_COL_ID);
						try { // insert the borrower message
							if (borrower == null)
								borrower = new Borrower(dbConn);

							// Every message is stored with the account organisation of the
							// logged-in user before insertion.
							borrMsgCon.orgIdint = GlobalInfo.getAcctOrgId();
							borrower.insertBorrMsg(borrId, borrMsgCon);
						} catch (SQLException e) {
							BorrRecCon borrRecCon = getObjectFromHitList(rowId);
							borrRecCon.noteStr = e.getMessage();
							failureTableModel.addRow(borrRecCon.id, borrRecCon);
						}
					}
					return null;

				}

				@SuppressWarnings("synthetic-access")
				protected void done() {
					// Example: 10 target rows and 3 failures gives a message with 10 and 7, opens
					// the failure tab and enables save because 3 < 10; if all 10 fail, save is not
					// enabled by this batch.
					int failint = failureTable.getNumberOfRows();
					workInProgressPanel.setText("");
					workInProgressPanel.stop();
					setDefaultCursor();
					String message = getString(
							"txt_change_multiple_borrower_done",
							Integer.toString(noOfRows),
							new Integer(noOfRows - failint).toString());
					displayInfoDlg(message);
					if (failint > 0) { // if failed
						searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
						searchTabPnl.setSelectedIndex(TAB_FAILLIST);
						if (failint < noOfRows)
							saveBtn.setEnabled(true);
					} else
						saveBtn.setEnabled(true);
					requestFocusInWindow(okBtn);
				}
			};
			worker.execute();
		}
	}

	private void closeAddMsgDlg() {
		// Hides the dialog, restores both cursors and drops the reference, so
		// changeMessageBtn_Action builds a fresh AddMsgDlg next time.
		addMsgDlg.setVisible(false);
		addMsgDlg.setDefaultCursor();
		setDefaultCursor();
		if (addMsgDlg != null) {
			addMsgDlg.close();
			addMsgDlg = null;
		}
		toFront();
	}

   /*****************************************************************************
    * This method controls the answer from the send SMS dialog
    *
    * @param objSMSMessage an object holding information from the dialog:
    *    messages for sending SMS
    ****************************************************************************/
   private void sendSMSCallback( Object objSMSMessage ) {
      // Clear previous failures
      failureTableModel.clear();
      BorrRecCon borrRecCon;
      int failRow = 0;

      // Runs on the event thread, unlike the other batch actions. Null means the dialog was
      // cancelled; an empty message shows a notice and hands the dialog back through handleError
      // without closing it.
      if ( objSMSMessage != null ) {
         // Set dialog's cursor to the wait cursor
         sendSMSDlg.setWaitCursor();
         PhoneCon phoneCon = (PhoneCon) objSMSMessage;

         if ( phoneCon.SMSMessage.length() == 0 ) {
            sendSMSDlg.setDefaultCursor();
            displayInfoDlg( getString("txt_value_required") );
            sendSMSDlg.handleError();
         } else {
            Integer borrId;
            int rowId;
            // Get the rows to send to: the selected ones, or all if none is selected
            int[] selectedRows = hitListTable.getSelectedRows();
            // With no selection the count is the number of rows currently loaded into the model;
            // the list is not completed first here.
            int noOfRows;
            if (hitListTable.getSelectedRows().length == 0) {
               noOfRows = hitListTableModel.getRowCount();
            } else {
               noOfRows = selectedRows.length;
            }

            // Get the email addresses used for sending SMS
            if (emailAddresses == null) {
               try {
                  emailAddresses = geAddrConn.getEmailAddressesForSMS();
               } catch ( SQLException e ) {
                  setDefaultCursor();
                  displayExceptionDlg( e );
               }
            }

            // Send the SMS and show the failed attempts
            for (int i = 0; i < noOfRows; i++) {
               if (hitListTable.getSelectedRows().length == 0) {
                  rowId = i;
               } else {
                  rowId = selectedRows[i];
               }
               // Selected rows are resolved through the table, other rows through the model by
               // position, matching getObjectFromHitList.
               if (hitListTable.getSelectedRows().length == 0) {
                  borrId = hitListTableModel.getAt(rowId).id;
               } else {
                  borrId = hitListTable.getAt(rowId).id;
               }

               // Send the SMS
               if (borrower == null) {
                  borrower = new Borrower(dbConn);
               }
               // Each borrower is sent the same text with the cached recipients and sender; a
               // database error on one borrower puts that row in the failure list and the loop
               // goes on.
               try {
                  borrower.sendSMS(borrId, null, phoneCon.SMSMessage,
                        emailAddresses.getRecipients(), emailAddresses.getSender() );
               } catch (SQLException e) {
                  borrRecCon = getObjectFromHitList(rowId);
                  borrRecCon.noteStr = e.getMessage();
                  failureTableModel.addRow(borrRecCon.id, borrRecCon);
                  failRow = failRow + 1;
               }
            }

            // The failure tab is opened only if at least one send failed; the dialog is closed in
            // either case.
            if (failRow > 0) {
               searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
               searchTabPnl.setSelectedIndex(TAB_FAILLIST);
            }

            // Close the dialog
            closeSendSMSCallbackDlg();
         }
      } else {
         closeSendSMSCallbackDlg();
      }
   }

   /*****************************************************************************
    * This method closes and disposes the send SMS callback dialog
    ****************************************************************************/
   private void closeSendSMSCallbackDlg() {
      // Hide the dialog
      sendSMSDlg.setVisible( false );

      // Set the cursor to the default cursor
      sendSMSDlg.setDefaultCursor();
      // The frame's own cursor is reset too, since sendSMSBtn_Action set the wait cursor before
      // opening the dialog.
      setDefaultCursor();

      // Close the dialog and release it
      if ( sendSMSDlg != null ) {
         // Dropping the reference makes sendSMSBtn_Action build a new dialog next time.
         sendSMSDlg.close();
         sendSMSDlg = null;
      }
      toFront();
   }

   /*****************************************************************************
    * This method closes and disposes the send many emails callback dialog
    ****************************************************************************/
   private void closeSendManyMailCallbackDlg() {
      // Hide the dialog
      sendManyMailDlg.setVisible( false );

      // Set the cursor to the default cursor
      sendManyMailDlg.setDefaultCursor();
      setDefaultCursor();

      // Close the dialog and release it
      if ( sendManyMailDlg != null ) {
         // Dropping the reference makes sendEmailBtn_Action build a new dialog when the next
         // address list is too long.
         sendManyMailDlg.close();
         sendManyMailDlg = null;
      }
      toFront();
   }

   /*******************************************************************************
    * This method enables or disables buttons as necessary
    ******************************************************************************/
   void hitListEnableButtons() {
      // Decides every hit list button from three modes. In contact mode only opening one row and
      // showing its contacts are possible; in no-account mode only deletion; in normal mode the
      // batch change button follows the change choices, and the other buttons follow the
      // permissions, selection size and search filters.
      showContactForBtn.setEnabled( false );
      showContactForBtn.setVisible( false );
      int length = hitListTable.getSelectedRows().length;
      // Contact mode: a single selected row enables the contacts button and, when allowed, the
      // change button; any other selection size disables changing.
      if ( isContactChkBx.isSelected() ) {
         printAddrLabelsBtn.setEnabled( false );
         deleteDebtBtn.setEnabled( false );
         deleteCommentBtn.setEnabled( false );
         changeMessageBtn.setEnabled( false );
         deleteBorrowersBtn.setEnabled( false );
         if ( length == 1 ) {
            showContactForBtn.setEnabled( true );
            showContactForBtn.setVisible( true );
            if ( (! isRestrictedBibool) ) {
               changeBorrowerBtn.setEnabled( true );
            } else {
               changeBorrowerBtn.setEnabled( false );
            }
         } else {
            changeBorrowerBtn.setEnabled( false );
         }
      } else if ( hasNoAccountChkBx.isSelected() ) {
         printAddrLabelsBtn.setEnabled( false );
         deleteDebtBtn.setEnabled( false );
         deleteCommentBtn.setEnabled( false );
         changeMessageBtn.setEnabled( false );
         if ( (! isRestrictedRembool ) ) {
            deleteBorrowersBtn.setEnabled( true );
         } else {
            deleteBorrowersBtn.setEnabled( false );
         }
         if (deleteBorrowersBtn.isEnabled()) {
            setDefaultBtn( deleteBorrowersBtn );
         }
      } else {
         // Any change choice other than no change, or a non-empty valid date in the valid-to
         // field, marks an account update. The overtime choice alone marks only an overtime
         // update. Example: category chosen and overtime at index 2 makes both flags true; only
         // overtime at index 1 gives accountUpdate false and overtimeUpdate true; nothing chosen
         // disables the button.
         if ( (length >= 0)
            && ((changeBorrCatChoice.getSelectedIndex() != 0)
               || (changeBorrExtra2Choice.getSelectedIndex() != 0)
               || (changeBorrExtra1Choice.getSelectedIndex() != 0)
               || (changeBorrTypeChoice.getSelectedIndex() != 0)
               || (changeGeOrgUnitChoice.getSelectedIndex() != 0)
               || (changeCiClassChoice.getSelectedIndex() != 0)
               || (changeExtraEChoice.getSelectedIndex() != 0)
               || (changeDefPickupPlaceChoice.getSelectedIndex() != 0)
               || ((changeValidTotextField.getText().length() > 0)
                   && changeValidTotextField.isValidDate())
            ) ) {
            accountUpdate = true;
            changeBorrowersBtn.setEnabled( true );
            accountUpdate = true;
            if ( changeOvertimeChoice.getSelectedIndex() != 0 ) {
               overtimeUpdate = true;
            } else {
               overtimeUpdate = false;
            }
         } else {
            if ( changeOvertimeChoice.getSelectedIndex() != 0 ) {
               overtimeUpdate = true;
               accountUpdate = false;
               changeBorrowersBtn.setEnabled( true );
            } else {
               changeBorrowersBtn.setEnabled( false );
               accountUpdate = false;
               overtimeUpdate = false;
            }
         }
         // Opening a single borrower needs exactly one selected row and no restriction on
         // single-borrower changes.
         if ( length == 1 ) {
            if ( (! isRestrictedBibool) ) {
               changeBorrowerBtn.setEnabled( true );
            } else {
               changeBorrowerBtn.setEnabled( false );
            }
         } else {
            changeBorrowerBtn.setEnabled( false );
         }
         if ( (! isRestrictedRembool) ) {
            deleteBorrowersBtn.setEnabled( true );
         } else {
            deleteBorrowersBtn.setEnabled( false );
         }
         if ( (! isRestrictedModbool) ) {
            printAddrLabelsBtn.setEnabled( true );
            deleteDebtBtn.setEnabled( true );
            deleteCommentBtn.setEnabled( true );
            changeMessageBtn.setEnabled( true );
         } else {
            printAddrLabelsBtn.setEnabled( false );
            deleteDebtBtn.setEnabled( false );
            deleteCommentBtn.setEnabled( false );
            changeMessageBtn.setEnabled( false );
         }
         // Sending is offered only when the search itself was limited to borrowers with active SMS
         // or active email (index 1 of the respective filter), messaging is not restricted and,
         // for SMS, the SMS module exists.
         sendSMSBtn.setEnabled( ( SMSChoice.getSelectedIndex() == 1 )
               && (! isRestrictedSendMessage )
               && isModuleSmsAvailable );
         sendEmailBtn.setEnabled( ( emailTypeChoice.getSelectedIndex() == 1 )
               && (! isRestrictedSendMessage ) );
         // Enter runs the batch change when it is possible; when only a single change is possible
         // there is no default; otherwise Enter presses OK.
         if ( changeBorrowersBtn.isEnabled() ) {
            setDefaultBtn( changeBorrowersBtn );
         } else if ( changeBorrowerBtn.isEnabled() ) {
            removeDefaultBtn();
         } else {
            setDefaultBtn( okBtn );
         }
      }
   }

   /*****************************************************************************
    * This method enables or disables buttons as necessary
    ****************************************************************************/
   void failureTableEnableButtons () {
      // The failure list's change button needs exactly one selected row and no restriction on
      // single-borrower changes; Enter falls back to OK.
      int length = failureTable.getSelectedRows().length;
      failChangeBorrowerBtn.setEnabled(
            (length == 1) && (! isRestrictedBibool) );
      if (failChangeBorrowerBtn.isEnabled()) {
         setDefaultBtn(failChangeBorrowerBtn);
      } else {
         setDefaultBtn(okBtn);
      }
   }

   /*****************************************************************************
    * This method checks if the input is valid
    ****************************************************************************/
   private boolean isValidValue( JTextField textField ) {
      // An empty field counts as valid. Otherwise the text must parse as an Integer, so "12"
      // passes, while "1a" or a value beyond the int range such as "99999999999" fails; the text
      // turns red on failure and black on success.
      boolean ret = true;

      if ( ( textField.getText() != null )
            && (textField.getText().length() > 0) ) {
         try {
            new Integer( textField.getText() );
         } catch ( NumberFormatException e ) {
            ret = false;
         }
      }
      if ( ret ) {
         textField.setForeground( Color.BLACK );
      } else {
         textField.setForeground( Color.RED );
      }
      return ret;
   }

   /*****************************************************************************
    * This method checks if the input is valid
    ****************************************************************************/
   private boolean isValidCurrency( BookitJTextField textField ) {
      // An empty field counts as valid; otherwise Validate.isValidPosCurrency decides, and the
      // text colour shows the outcome as in isValidValue.
      boolean ret = true;

      if ( ( textField.getText() != null )
            && (textField.getText().length() > 0) ) {
         ret = Validate.isValidPosCurrency(textField.getText());
      }
      if ( ret ) {
         textField.setForeground( Color.BLACK );
      } else {
         textField.setForeground( Color.RED );
      }
      return ret;
   }

   /*****************************************************************************
    * This method checks if the searchbutton is to be enabled
    ****************************************************************************/
   void checkSearchButton() {
      // Any edit in a search field invalidates the listed result: the hit list and failure tabs
      // and the hit list button are disabled until a new search.
      searchTabPnl.setEnabledAt(TAB_HITLIST, false);
      searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
      hitListBtn.setEnabled(false);
      // The checks are joined with &&, so evaluation stops at the first invalid field and the
      // currency and days fields after it are not recoloured. When any check fails, search is
      // disabled and Enter maps to clear.
      if ( (remDateFromTxtFld.isValidDate())
            && (remDateToTxtFld.isValidDate())
            && (createdFromTxtFld.isValidDate())
            && (createdToTxtFld.isValidDate())
            && (validToFromTxtFld.isValidDate())
            && (validToToTxtFld.isValidDate())
            && (debtDateFromTxtFld.isValidDate())
            && (debtDateToTxtFld.isValidDate())
            && (ageFromTxtFld.isValidDate())
            && (ageToTxtFld.isValidDate())
            && isValidCurrency( debtAmountFromTxtFld )
            && isValidCurrency( debtAmountToTxtFld )
            && isValidValue(noDaysInactiveTxtFld) ) {
         searchBtn.setEnabled( true );
         setDefaultBtn( searchBtn );
      } else {
         searchBtn.setEnabled( false );
         setDefaultBtn( clearBtn );
      }
   }

         /**
          * Handles all combo and checkbox changes in one place. JComboBox raises one event for the
          * deselected item and one for the selected item, so every branch reads the current
          * selection rather than the event's item and does the same work on both events.
          */
         private class MyItemListener implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // Set while the days checkboxes uncheck each other, so that change is ignored here.
            if (disableItemListener) {
                return;
            }

            Object object = event.getSource();

            /* code for CHANGE ChoiceObject */

            if (object == changeBorrCatChoice) {
                // Rebuilds the change group combo with its two fixed entries, then lists the
                // groups of the chosen change category, or of the search category when the change
                // category is at no change, or all groups when neither is chosen. A category
                // without groups also falls back to all groups.
                changeBorrTypeChoice.removeAllItems();
                changeBorrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.addItem(hasNoValueStr);
                if (changeBorrCatChoice.getSelectedIndex() != 0) {
                    // Example: change category index 3 gives choicesOrdTab[1].getKeyAt(2), the
                    // third category added by initChoices.
                    int catidint = choicesOrdTab[1].getKeyAt(changeBorrCatChoice.getSelectedIndex()-1);
                    try {
                        // borrGrpOrdTab is shared with searchMany and changeBorrowersBtn_Action,
                        // so the category looked up last decides how group indexes are turned into
                        // ids. On a database error it keeps its previous content.
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    int size = borrGrpOrdTab.size();
                    String ans;
                    if (size != 0) {
                        for (int i=0; i<size; i++){
                           ans = borrGrpOrdTab.getAt(i);
                           changeBorrTypeChoice.addItem(ans);
                        }
                    } else {
                       Iterator<Object> it = choicesOrdTab[2].getValues();
                         while (it.hasNext()) {
                            ans = (String)it.next();
                            changeBorrTypeChoice.addItem(ans);
                        }
                    }        
                } else if(borrCatChoice.getSelectedIndex() != 0){
                    int catidint = choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex()-1);
                    try {
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    int size = borrGrpOrdTab.size();
                    String ans;
                    if (size != 0) {
                       for (int i=0; i<size; i++){
                           ans = borrGrpOrdTab.getAt(i);
                           changeBorrTypeChoice.addItem(ans);
                       }
                    } else {
                        Iterator<Object> it = choicesOrdTab[2].getValues();
                        while (it.hasNext()) {
                            ans = (String)it.next();
                            changeBorrTypeChoice.addItem(ans);
                        }

                    }
                } else {
                    Iterator<Object> it = choicesOrdTab[2].getValues();
                    String ans;
                    while (it.hasNext()) {
                        ans = (String)it.next();
                        changeBorrTypeChoice.addItem(ans);
                    }
                }

            }

            // A new search category rebuilds both group combos: the search one with only the
            // no-choice entry in front, the change one with no change and clear, then the same
            // groups in both.
            if (object == borrCatChoice) {
                borrTypeChoice.removeAllItems();
                borrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.removeAllItems();
                changeBorrTypeChoice.addItem(noChoiceMadeStr);
                changeBorrTypeChoice.addItem(hasNoValueStr);
                if (borrCatChoice.getSelectedIndex() != 0) {
                    int catidint = choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex()-1);
                    try {
                        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(catidint);
                    } catch (SQLException e) {
                        setDefaultCursor ();
                        displayExceptionDlg(e);
                    }
                    String ans;
                    int size = borrGrpOrdTab.size();
                    if ( size != 0) {
                        for (int i=0 ; i<size; i++){
                            ans = borrGrpOrdTab.getAt(i);
                            changeBorrTypeChoice.addItem(ans);
                            borrTypeChoice.addItem(ans);
                        }       
                    } else {
                        Iterator<Object> it = choicesOrdTab[2].getValues();
                        while (it.hasNext()) {
                            ans = (String)it.next();
                            borrTypeChoice.addItem(ans);
                            changeBorrTypeChoice.addItem(ans);
                        }
                    }
                } else {                                                
                    Iterator<Object> it = choicesOrdTab[2].getValues();
                    String ans;
                    while (it.hasNext()) {
                        ans = (String)it.next();
                        borrTypeChoice.addItem(ans);
                        changeBorrTypeChoice.addItem(ans);
                    }
                }

            }

            if (object == changeGeOrgUnitChoice) {
                // The change class combo is reset to no change; when the chosen unit key is not
                // null, a clear entry and that unit's classes follow, while the clear-unit entry,
                // whose key is null, leaves no class choice.
                Integer geOrgIdUnit = changeGeOrgUnitChoice.getSelectedKey();
                changeCiClassChoice.removeAllItems();
                changeCiClassChoice.addItem(-1, noChoiceMadeStr);
                if (geOrgIdUnit != null) {
                    try {
                        unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                    changeCiClassChoice.addItem(null, hasNoValueStr);
                    Iterator<BorrClassCon> it = unitClassTab.getValues();
                    while (it.hasNext()) {
                        BorrClassCon borrClassCon = it.next();
                        changeCiClassChoice.addItem(borrClassCon.getId(), 
                                borrClassCon.nameStr);  
                    }
                }
            }

            if (object == extraEligibilityChoice) {
                // The organisation filter only applies to borrowers with extra eligibility set,
                // index 2.
                extraEligibilityOrgChoice.setEnabled(
                        extraEligibilityChoice.getSelectedIndex()==2);
            }

            if (object == changeExtraEChoice) {
                // An organisation can be chosen for both set and unset, any index above 0.
                changeExtraEOrgChoice.setEnabled(
                        changeExtraEChoice.getSelectedIndex()>0);
            }

            /* end CHANGE ChoiceObject */

            if (object == geOrgUnitChoice) {
                // Search class keys: 0 for no filter and null for borrowers without a class. A
                // unit key of null, the no-choice entry, disables the class combo; any other unit
                // loads its classes and enables it.
                Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
                ciClassChoice.removeAllItems();
                ciClassChoice.addItem(0, noChoiceMadeStr);
                ciClassChoice.addItem(null, hasNoClassStr);
                if(geOrgIdUnit == null) {
                    ciClassChoice.setEnabled(false);
                } else {
                    try {
                        unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
                    } catch (SQLException e) {
                        displayExceptionDlg(e);
                    }
                    Iterator<BorrClassCon> it = unitClassTab.getValues();
                    while(it.hasNext()) {
                        BorrClassCon borrClassCon = it.next();
                        ciClassChoice.addItem(borrClassCon.getId(), 
                                borrClassCon.nameStr);
                    }
                    ciClassChoice.setEnabled(true);
                }
            }

            if(object == geMsgTypeChoice) {
                // Reminder dates only make sense together with a message type, so they are enabled
                // only when one is chosen.
                if(geMsgTypeChoice.getSelectedIndex() !=0) {
                    remDateFromTxtFld.setEnabled(true);
                    remDateToTxtFld.setEnabled(true);
                } else {
                    remDateFromTxtFld.setEnabled(false);
                    remDateToTxtFld.setEnabled(false);
                }
            } else if (object == changeBorrCatChoice ||
                    object == changeBorrExtra1Choice ||
                    object == changeBorrExtra2Choice ||
                    object == changeDefPickupPlaceChoice ||
                    object == changeBorrTypeChoice ||
                    object == changeOvertimeChoice ||
                    object == changeExtraEChoice ||
                    object == changeGeOrgUnitChoice ||
                    object == changeCiClassChoice) {
                hitListEnableButtons();
            } 

            // The inactive and active checkboxes exclude each other and share one days field.
            // Example: checking inactive while active is checked unchecks active under the guard,
            // so the field stays enabled and keeps its text; checking or unchecking one alone
            // enables or disables and empties the field.
            if( object == noDaysInactiveChkBx) {
                boolean enable = noDaysInactiveChkBx.isSelected();
                if(enable && noDaysActiveChkBx.isSelected()) {
                    disableItemListener=true;
                    noDaysActiveChkBx.setSelected(false);
                    disableItemListener=false;
                } else {
                    enableNoDaysInactiveTxtFld(enable);
                }
            } else if (object == noDaysActiveChkBx) {
                boolean enable = noDaysActiveChkBx.isSelected();
                if(enable && noDaysInactiveChkBx.isSelected()) {
                    disableItemListener=true;
                    noDaysInactiveChkBx.setSelected(false);
                    disableItemListener=false;
                } else {
                    enableNoDaysInactiveTxtFld(enable);
                }

            } else if(object == hasNoAccountChkBx) {
                if(hasNoAccountChkBx.isSelected()) {
                    clearBtn_Action(false);
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(false, true);
                } else {
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(true, true);
                }
            } else if(object == isContactChkBx) {
                if(isContactChkBx.isSelected()) {
                    clearBtn_Action(false);
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(false, false);
                } else {
                    setEnableDepenentOf_hasNoAccountIsContactChkBx(true, false);
                }
            }

            // Any change of a search criterion invalidates the shown result and makes Enter start
            // a new search.
            if (object == institutionChoice ||
                    object == borrCatChoice ||
                    object == borrTypeChoice ||
                    object == borrExtra1Choice ||
                    object == borrExtra2Choice ||
                    object == geMsgTypeChoice ||
                    object == geOrgUnitChoice ||
                    object == ciClassChoice ||
                    object == consentedChoice ||
                    object == autoUpdateTypeChoice ||
                    object == emailTypeChoice ||
                    object == SMSChoice ||
                    object == extraEligibilityChoice ||
                    object == extraEligibilityOrgChoice ||
                    object == noDaysInactiveChkBx ||
                    object == noDaysActiveChkBx ||
                    object == acceptMailingsChoice ||
                    object == defPickupPlaceChoice ||
                    object == hasNoAccountChkBx ||
                    object == ageGrpChoice ||
                    object == alertChkBx ||
                    object == haveParentChkBx ||
                    object == haveCommentChkBx ||
                    object == haveReservationChkBx 
               ) 
            {
                searchTabPnl.setEnabledAt(TAB_HITLIST, false);
                searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
                hitListBtn.setEnabled(false);
                setDefaultBtn(searchBtn);
            }
        }
    }           

    /**
     * The field is emptied on every switch. Enabling it disables search until a key release runs
     * checkSearchButton, which accepts the field once it holds a valid integer or is empty again.
     */
    private void enableNoDaysInactiveTxtFld(boolean enable) {
        noDaysInactiveTxtFld.setEnabled(enable);
        noDaysInactiveTxtFld.setText("");
        if(enable) {
            searchBtn.setEnabled(false);
        } else {
            searchBtn.setEnabled(true);
        }
    }

    /**
     * SEARCH FOR BORROWERS, Action performed on the Search Button. The search is run
     * in a SwingWorker.
     * @param event actionEvent
     */
    void searchBtn_Action(ActionEvent event)
    {
		// Locks the criteria, clears the old result text and disables the buttons that act on the
		// previous result.
		workInProgressPanel.setText(getString("lbl_status_searching"));
		workInProgressPanel.start(true);
		setBusyState(true);
		// clear previous results
		resultTxtFld.setText("");
		removeDefaultBtn();
		searchBtn.setEnabled(false);
		changeBorrowerBtn.setEnabled(false);
		sendSMSBtn.setEnabled(false);
		// A null event keeps the failure list and the tab states as they are; only a real button
		// event resets them.
		if (event != null)
		{
			searchTabPnl.setEnabledAt(TAB_HITLIST, false);
			searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
			failureTableModel.clear();            
		}
		hitListBtn.setEnabled(false);

		SwingWorker<OrderedTable<Integer, BorrRecCon>, Object> worker = new SwingWorker<OrderedTable<Integer, BorrRecCon>, Object>()
		{
		    // Runs on the worker thread; done() runs on the event thread and installs the result.
		    public OrderedTable<Integer, BorrRecCon> doInBackground()
		    {
			return searchMany();
		    }

		    public void done()
		    {            
			// On cancel a new connection is opened, the old search session is killed through it,
			// and the new session id is stored; the frame returns to the search tab.
			if (isCancelled())
			{
				//Get new sessionId.
			    try
			    {
					initDBConn();
					sessionUtilsDb = new SessionUtilsDb(dbConn);

					sessionUtilsDb.killSession(sessionId);
					sessionId = sessionUtilsDb.getSessionId();                
			    }
			    catch (Exception ex)
			    {                
				logger.error(ex);
			    }

			    searchTabPnl.setEnabledAt(TAB_HITLIST, false);
			    searchTabPnl.setEnabledAt(TAB_FAILLIST, false);                
			    searchTabPnl.setEnabledAt( TAB_SEARCH, true );			    

			    setBusyState(false);
			    hitListBtn.setEnabled(false);
			    requestFocusInWindow(institutionChoice);
			    searchTabPnl.setSelectedIndex(TAB_SEARCH);
			    setDefaultBtn(searchBtn);
			}
			else
			{
			    Integer nrOfRows = 0;
			    OrderedTable<Integer, BorrRecCon> catalogRecords = null;
			    
			    try
			    {
				// Any exception from the worker is logged and treated as no hits.
				catalogRecords = this.get();
			    }
			    catch (Exception ex)
			    {            
				logger.error(ex);
			    }
                            
			    // clear any old data from table model
			    hitListTableModel.clear();
                            
			    // turn off table sorting when adding lots of data:
			    hitListTable.toggleSorting(false);
			    if (catalogRecords != null && catalogRecords.size() > 0)
			    {
			        // the number is embedded in the first element:
				nrOfRows = catalogRecords.getAt(0).nofHits;
				// 1. set the data for the table model
				hitListTableModel.setData(catalogRecords);
				// 2. show new data in table
				hitListTable.reFreshShowCol();
				// 3. enable the hitlist tab
				searchTabPnl.setEnabledAt(TAB_HITLIST, true);
				// 4. show the hitlist
				searchTabPnl.setSelectedIndex(TAB_HITLIST);
				// 5. set the keyboard focus on the table
				requestFocusInWindow(hitListTable);
			    }
                            
			    resultTxtFld.setText( nbrOfRowsTxtStr + ": " + nrOfRows );
			    noHitsTxtFld.setText(nrOfRows + "");

			    totalSearchHits = nrOfRows;

			    searchBtn.setEnabled(true);
			    currentNoOfRows = nrOfRows;
			    
			    setDefaultCursor();
			    setBusyState(false);

			    // With no hits the hit list cannot be opened and Enter stays on search.
			    if (currentNoOfRows == 0)
			    {				
				hitListBtn.setEnabled(false);
				setDefaultBtn(searchBtn); 
				searchBtn.requestFocus();
			    }
			    else
			    {
				hitListBtn.setEnabled(true);                                
			    }

			    if (hitListTable.getNumberOfRows() == totalSearchHits)
			    {
				hitListTable.toggleSorting(true);
				getAllHitsBtn.setEnabled(false);
			    }
			    else
			    {
				getAllHitsBtn.setEnabled(true);
			    }
			}
			workInProgressPanel.stop();
			workInProgressPanel.setText("");            
		    }
		};

		workInProgressPanel.setworker(worker);
		worker.execute();
    }

    /**
     * Pulls further batches until the table holds totalSearchHits rows. It does this only when the
     * list is partial and getAllHitsBtn is enabled. A hitListTable_EndEvent call that adds no rows
     * ends the loop.
     */
    private void checkIfHitlistIsComplete()
    {  
        if (hitListTable.getNumberOfRows() < totalSearchHits && getAllHitsBtn.isEnabled())
        {            
            while (totalSearchHits > hitListTable.getNumberOfRows())
            {
            	// A fetch that adds no rows, for example after an error dialog, ends the loop
            	// instead of repeating the same request forever.
            	int rowsBefore = hitListTable.getNumberOfRows();
            	hitListTable_EndEvent(false);
            	if (hitListTable.getNumberOfRows() == rowsBefore)
            	{
            		break;
            	}
            }
        }
    }

    /**
     * Search for many borrowers, search.
     * @return OrderedTable<Integer, BorrRecCon> ( BorrRecCon contains recPriority, BorrowerCon and number of search hits )
     */
    private OrderedTable<Integer, BorrRecCon> searchMany()
    {
        // Collects the criteria from the form; every criterion left null or at no choice is passed
        // as such. Input that fails to parse is logged and the criterion is dropped instead of
        // stopping the search.
        Integer grpId = null; 
        Date dobFrom = null;
        Date dobTo = null;
        Double debtAmountFrom = null;
        Double debtAmountTo = null;
        Integer noDaysInactive = null;
        Integer noDaysActive = null;
        Date createdFrom = null;
        Date createdTo = null;
        Date validToFrom = null;
        Date validToTo = null;
        Boolean hasConsented = null;
        
        dobFrom = ageFromTxtFld.getDate();

        dobTo = ageToTxtFld.getDate();
        try
        {
            if (debtAmountFromTxtFld.getText().length() > 0)
            {
                debtAmountFrom = Validate.parsePosCurrency( debtAmountFromTxtFld.getText() );
            }
        }
        catch (BTJCurrencyFormatException e)
        {
            logger.error(e);
        }

        try
        {
            if (debtAmountToTxtFld.getText().length() > 0)
            {
                debtAmountTo = Validate.parsePosCurrency( debtAmountToTxtFld.getText() );
            }
        }
        catch (BTJCurrencyFormatException e)
        {
            logger.error(e);
        }

        try
        {
            // Both checkboxes share noDaysInactiveTxtFld; only the checked one turns the text into
            // its parameter, so at most one of the two values is set.
            if (noDaysInactiveChkBx.isSelected())
            {
                if (noDaysInactiveTxtFld.getText().length() > 0)
                {
                    noDaysInactive = new Integer( noDaysInactiveTxtFld.getText() );
                }
            }
        }
        catch (NumberFormatException e)
        {
            logger.error(e);
        }

        try
        {
            if (noDaysActiveChkBx.isSelected())
            {
                if (noDaysInactiveTxtFld.getText().length() > 0)
                {
                    noDaysActive = new Integer( noDaysInactiveTxtFld.getText() );
                }
            }
        }
        catch (NumberFormatException e)
        {
            logger.error(e);
        }

        createdFrom = createdFromTxtFld.getDate();
        createdTo = createdToTxtFld.getDate();
        validToFrom = validToFromTxtFld.getDate();
        validToTo = validToToTxtFld.getDate();
        // Debt dates are also kept in fields because deleteDebtBtn_Action deletes debt within the
        // dates of the last search.
        debtDateFrom = debtDateFromTxtFld.getDate();
        debtDateTo = debtDateToTxtFld.getDate();

        // When a search category with groups is chosen, borrTypeChoice lists that category's
        // groups from borrGrpOrdTab; otherwise it lists all groups from choicesOrdTab[2]. The
        // index minus the one leading entry selects the id in whichever list filled the combo.
        if (borrTypeChoice.getSelectedIndex() != 0)
        {
            if (borrCatChoice.getSelectedIndex() != 0 && borrGrpOrdTab.size() != 0)
            {
                grpId = borrGrpOrdTab.getKeyAt(borrTypeChoice.getSelectedIndex() - 1);                
            }
            else
            {
                grpId = choicesOrdTab[2].getKeyAt(borrTypeChoice.getSelectedIndex() - 1);
            }
        }
        
        if ( GDPRModuleExists )
        {
            if ( consentedChoice.getSelectedIndex() > 0 )
            {
                // Stays null unless the GDPR module exists and a choice other than the first is
                // made; key 1 gives true and key 0 gives false.
                hasConsented = (consentedChoice.getSelectedKey() == 1 ? true : false );
            }
        }

        OrderedTable<Integer, BorrRecCon> catalogRecords = null;
        try
        {
            // Each choicesOrdTab lookup subtracts one for the leading no-choice entry, so an
            // unchosen combo passes index -1 to getKeyAt. SMS, email type and accept mailings are
            // sent as index + 1 (1 for no choice, 2 and 3 for the options), extra eligibility as
            // its raw index 0 to 2, and the other combos by their keys.
            catalogRecords = ciBorr.searchMany(
            	    	    choicesOrdTab[0].getKeyAt(institutionChoice.getSelectedIndex() - 1),
            	    	    choicesOrdTab[1].getKeyAt(borrCatChoice.getSelectedIndex() - 1),
            	    	    grpId,
            	    	    choicesOrdTab[3].getKeyAt(borrExtra1Choice.getSelectedIndex() - 1),
            	    	    choicesOrdTab[4].getKeyAt(borrExtra2Choice.getSelectedIndex() - 1),
            	    	    dobFrom,
            	    	    dobTo,
            	    	    postCodeTxtFld.getText(),
            	    	    phoneTxtFld.getText(),
            	    	    SMSChoice.getSelectedIndex() + 1,
            	    	    cityTxtFld.getText(),
            	    	    choicesOrdTab[5].getKeyAt(geMsgTypeChoice.getSelectedIndex() - 1),
            	    	    remDateFromTxtFld.getDate(),
            	    	    remDateToTxtFld.getDate(),
            	    	    debtAmountFrom,
            	    	    debtAmountTo,
            	    	    debtDateFrom,
            	    	    debtDateTo,
            	    	    noDaysInactive,
            	    	    noDaysActive,
            	    	    choicesOrdTab[6].getKeyAt(autoUpdateTypeChoice.getSelectedIndex() - 1),
            	    	    emailTxtFld.getText(),
            	    	    emailTypeChoice.getSelectedIndex() + 1,
            	    	    createdFrom,
            	    	    createdTo,
            	    	    validToFrom,
            	    	    validToTo,
            	    	    extraEligibilityChoice.getSelectedIndex(),
            	    	    extraEligibilityOrgChoice.getSelectedKey(),
            	    	    acceptMailingsChoice.getSelectedIndex() + 1,
            	    	    defPickupPlaceChoice.getSelectedKey(),
            	    	    hasNoAccountChkBx.isSelected(),
            	    	    ageGrpChoice.getSelectedKey(),
            	    	    alertChkBx.isSelected(),
            	    	    haveParentChkBx.isSelected(),
            	    	    haveReservationChkBx.isSelected(),
            	    	    geOrgUnitChoice.getSelectedKey(),
            	    	    ciClassChoice.getSelectedKey(), 
            	    	    hasConsented,
            	    	    isContactChkBx.isSelected(),
            	    	    haveCommentChkBx.isSelected()
            	    	    );
        }
        catch (SQLException e)
        {
            // A database error is shown and null is returned, which done() treats as zero hits.
            displayExceptionDlg(e);
        }
        return catalogRecords;
    }

    /**
     * HITLIST, Action performed event.
     */
    void hitMList_EndEvent()
    {
        // 1. collect data from database module and store in table model
        OrderedTable<Integer, BorrRecCon> mBorrRecTab = ciBorr.getSearchHits();
        hitListTableModel.setData(mBorrRecTab);

        // 2. show result in table
        this.hitListTable.reFreshShowCol();

        requestFocusInWindow(this.hitListTable);
    }

    /**
     * For SwingWorker
     *
     * @return OrderedTable<Integer, BorrRecCon>
     */
    OrderedTable<Integer, BorrRecCon> hitMList_EndEvent_2()
    {
        // Same fetch without touching the table, so it can run on a worker thread; fillMList
        // installs the result in done().
        return ciBorr.getSearchHits();
    } // End of hitMList_EndEvent_2()

    /**
     * Change from search borrower screen to hitlist. Is called if the hitList button or
     * hitList menu item is pressed. Sets also the focus to the hitList table.
     *
     */
    private void hitListBtn_Action()
    {
        // Nothing starts while a job shows progress. If fillMList started a worker, the second
        // check finds the panel running and leaves the buttons alone; with no hits it updates them
        // at once.
        if ( !workInProgressPanel.isStarted()  )
        {
            fillMList( currentNoOfRows );
        }
        if ( !workInProgressPanel.isStarted()  )
        {
        	hitListEnableButtons();
        }
    }

    /**
     * Fills hit list.
     *
     * @param nrOfRows int which contains the number of hits from search
     */
    private void fillMList(int nrOfRows)
    {
        // Reloads the stored search hits into the table on a worker; with no hits it only moves
        // focus to search and disables the hit list and failure tabs.
        if (nrOfRows > 0)
        {
            workInProgressPanel.setText( getString("lbl_status_filling_list") );
            workInProgressPanel.start(true);            
            setBusyState(true);
            hitListBtn.setEnabled(true);
            
            SwingWorker<OrderedTable<Integer, BorrRecCon>, Object> worker = new SwingWorker<OrderedTable<Integer, BorrRecCon>, Object>()
            {                
                protected OrderedTable<Integer, BorrRecCon> doInBackground() throws Exception
                {                                    
                    return hitMList_EndEvent_2();
                }

                public void done()
                {
                    // Cancel handling matches the search: a new connection kills the old session,
                    // takes a new session id and the frame returns to the search tab.
                    if (isCancelled())
                    {
                        try
			{
			    initDBConn();
			    sessionUtilsDb = new SessionUtilsDb(dbConn);

			    sessionUtilsDb.killSession(sessionId);
			    sessionId = sessionUtilsDb.getSessionId();
			}
                        catch (Exception ex)
			{
			    logger.error(ex);
			}
                        
			resultTxtFld.setText("");
                        searchTabPnl.setEnabledAt(TAB_HITLIST, false);
                        searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
                        searchTabPnl.setEnabledAt( TAB_SEARCH, true );
                        
			setBusyState(false);	
			hitListBtn.setEnabled(false);
			requestFocusInWindow(institutionChoice);
			searchTabPnl.setSelectedIndex(TAB_SEARCH);
			setDefaultBtn(searchBtn);
                     }
                     else
                     {
                        try
                        {
                            OrderedTable<Integer, BorrRecCon> temp = this.get();
                            
                            // A null result or an exception leaves the current table content in
                            // place; the hit list tab is selected either way.
                            if ( temp != null)
                            {
                                hitListTableModel.setData(temp);
                                hitListTable.reFreshShowCol();                          
                                requestFocusInWindow(hitListTable);
                            }
                        }
                        catch (Exception ex)
                        {
                            logger.error(ex);
                        }
			setBusyState(false);
                        searchTabPnl.setSelectedIndex(TAB_HITLIST);
                     }
                     workInProgressPanel.stop();
			workInProgressPanel.setText("");

                }
            };
            
            workInProgressPanel.setworker(worker);
            worker.execute();     
        }
        else
        {
            setDefaultBtn(searchBtn);
            requestFocusInWindow(searchBtn);
            searchTabPnl.setEnabledAt(TAB_HITLIST, false);
            searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
        }
    }

    void clearBtn_Action(boolean all)
    {
	// Resetting combos fires the item listener, which rebuilds the group combos and disables the
	// hit list tab. all false comes from checking a mode checkbox and keeps both mode checkboxes
	// and the created dates; all true also unchecks the modes, which re-enables the criteria
	// through the listener.
	institutionChoice.setSelectedIndex(0);
	borrCatChoice.setSelectedIndex(0);
	borrTypeChoice.setSelectedIndex(0);
	geOrgUnitChoice.setSelectedIndex(0);
	borrExtra1Choice.setSelectedIndex(0);
	borrExtra2Choice.setSelectedIndex(0);	
	geMsgTypeChoice.setSelectedIndex(0);
	autoUpdateTypeChoice.setSelectedIndex(0);

	postCodeTxtFld.setText("");
	cityTxtFld.setText("");
	phoneTxtFld.setText("");
	remDateFromTxtFld.setText("");
	remDateToTxtFld.setText("");
	ageFromTxtFld.setText("");
	ageToTxtFld.setText("");

	if ( all )
	{
		if ( hasNoAccountChkBx.isSelected() )
		{
			hasNoAccountChkBx.setSelected(false);	
		}
		
		if ( isContactChkBx.isSelected() )
		{
			isContactChkBx.setSelected(false);
		}
		
		createdFromTxtFld.setText("");
		createdToTxtFld.setText(""); 
	}

	validToFromTxtFld.setText("");
	validToToTxtFld.setText("");
	debtDateFromTxtFld.setText("");
	debtDateToTxtFld.setText("");
	// The stored debt dates are cleared too, so a debt deletion after clear runs without date
	// limits.
	debtDateFrom = null;
	debtDateTo = null;
	emailTxtFld.setText("");
	emailTypeChoice.setSelectedIndex(0);
	SMSChoice.setSelectedIndex(0);
	acceptMailingsChoice.setSelectedIndex(0);

	debtAmountFromTxtFld.setText("");
	debtAmountToTxtFld.setText("");
	noDaysInactiveTxtFld.setText("");
	noDaysInactiveChkBx.setSelected(false);
	noDaysActiveChkBx.setSelected(false);
	extraEligibilityChoice.setSelectedIndex(0);
	extraEligibilityOrgChoice.setSelectedIndex(0);

	defPickupPlaceChoice.setSelectedIndex(0);

	ageGrpChoice.setSelectedIndex(0);
	consentedChoice.setSelectedIndex(0);
	alertChkBx.setSelected(false);
	haveParentChkBx.setSelected(false);
	haveReservationChkBx.setSelected(false);
	haveCommentChkBx.setSelected(false);

        resultTxtFld.setText("");
	hitListTableModel.clear();
	failureTableModel.clear();

        searchBtn.setEnabled(true);        
        hitListBtn.setEnabled(false);        

        searchTabPnl.setEnabledAt(TAB_FAILLIST, false);
        searchTabPnl.setEnabledAt(TAB_HITLIST, false);

        // The default unit is restored as in the constructor.
        if ( GlobalParams.DEF_UNIT_SELECTED && ciBorrAttrCon.isBorrUnitSchoolBool() )
	{	
		geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());		
	}
    }

    private void changeClearBtn_Action() {
        // Resets every change choice to no change; the item events refresh the buttons, and the
        // batch button is disabled directly for the date field, whose clearing raises no item
        // event.
        changeBorrCatChoice.setSelectedIndex(0);
        changeBorrTypeChoice.setSelectedIndex(0);
        changeBorrExtra1Choice.setSelectedIndex(0);
        changeBorrExtra2Choice.setSelectedIndex(0);
        changeGeOrgUnitChoice.setSelectedIndex(0);
        changeCiClassChoice.setSelectedIndex(0);
        changeDefPickupPlaceChoice.setSelectedIndex(0);
        changeOvertimeChoice.setSelectedIndex(0);
        if (extraEligibilityModuleExists)
            changeExtraEChoice.setSelectedIndex(0);
        changeValidTotextField.setText("");
        changeBorrowersBtn.setEnabled(false);
    }

    void saveBtn_Action() {
        // Commits everything the batch actions and contact updates wrote; save is disabled even
        // when the commit fails after the error is shown.
        try {
            dbConn.commit();
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }
        saveBtn.setEnabled(false);
    }

    void cancelBtn_Action() {
        // Closes only when canClose allows it, so unsaved changes are asked about first.
        if (canClose()) {
            close();
        }
    }

    void changeBorrowerBtn_Action() {
        // Opens the selected hit: in contact mode a row that is not a borrower opens a contact
        // frame, otherwise a borrower frame is opened for the row's id.
        int row = hitListTable.getSelectedRow();
        if (row >= 0) {
            if (isContactChkBx.isSelected()
                    && (!hitListTable.getAt(row).isBorr)) {
                try {
                    // The contact frame receives the contact's data and id; the changes come back
                    // through updateContactForBorr.
                    contactFrame = (BorrContactFrame)
                        createFrame(this,
                                    "se.obteza.humlan.circulation.BorrContactFrame.class");
                    if (contactFrame != null) {
                        contactFrame.setLocation(getBounds().x, getBounds().y);
                        contactFrame.setType(1);
                        CiBorrUpdateContactCon updateCon
                            = ciBorrContact.getInfoForContact(hitListTable.getAt(row).id);
                        // NOTE: 1) Only fields that must be changed is given
                        //       2) You must enter borrId
                        contactFrame.setData(null, updateCon);
                        contactFrame.setBorrId(hitListTable.getAt(row).id);
                        contactFrame.setVisible(true);
                    }
                }
                catch (BTJCreateFrameException e2) {
                    displayExceptionDlg(e2);
                }
                catch (SQLException e) {
                    displayExceptionDlg(e);
                }
            } else {
                // The id is kept in a field because the deferred Runnable and killChild read it.
                // Unsaved changes must be committed first, and the frame is then built after the
                // current event has finished.
                borrIdToBorrowerFrame = hitListTable.getAt(row).id;
                if (canContinue()) {
                    saveBtn.setEnabled(false);
                    SwingUtilities.invokeLater(
                        new Runnable() {
                            @Override
                            public void run() {
                                createBorrowerFrame(borrIdToBorrowerFrame.intValue());
                            }
                        }
                    );
                }
            }
        }
    }

    void failChangeBorrowerBtn_Action() {
        // Opens a borrower from the failure list the same way, so a failed row can be fixed by
        // hand.
        int row = failureTable.getSelectedRow();
        if (row >= 0) {
            borrIdToBorrowerFrame = failureTable.getAt(row).id;
            if (canContinue()) {
                saveBtn.setEnabled(false);
                SwingUtilities.invokeLater(
                    new Runnable() {
                        @Override
                        public void run() {
                            createBorrowerFrame(borrIdToBorrowerFrame.intValue());
                        }
                    }
                );
            }
        }
    }

    void changeBorrowersBtn_Action() {
        // With no selection the list is completed first and every hit is changed; the count is
        // fixed before the confirmation so the question shows the real number.
        final int[] selectedRows = hitListTable.getSelectedRows();
        final int noOfRows;
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else {
            noOfRows = selectedRows.length;
        }

        String changeMultipleCopies
            = getString("txt_change_multiple_borrower",
                        Integer.toString(noOfRows));
        // An answer of 1 returns before any change is made.
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        SwingWorker<Object, Object> worker =
            new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    // Runs on the worker thread: the account update, then the overtime update,
                    // each over the same rows; failures collect in the failure list.
                    failureTableModel.clear();
                    workInProgressPanel.setText(txtWorking);
                    workInProgressPanel.start(false);
                    setWaitCursor();

                    // Update borrower account information
                    if (accountUpdate) {
                        // The first entry means no change, which gives -1
                        int catRow = changeBorrCatChoice.getSelectedIndex() - 1;
                        Integer borrCat = null;
                        if (catRow == -1) {
                            borrCat = catRow;
                        } else {
                            borrCat = choicesOrdTab[1].getKeyAt(catRow);
                        }
                        // Group index 0 gives -1 and index 1 gives null. From index 2 on, the id
                        // comes from position index - 2 of the list that filled the combo: all
                        // groups when both category combos are at no choice, the shared
                        // borrGrpOrdTab when it holds groups, otherwise all groups. Example: index
                        // 4 reads position 2.
                        int grpRow = changeBorrTypeChoice.getSelectedIndex();
                        Integer borrGrp = null;
                        String borrGrpName = null;
                        if (grpRow == 0) {
                            borrGrp = -1;
                        } else if (grpRow == 1) {
                            borrGrp = null;
                        } else if ((changeBorrCatChoice.getSelectedIndex() == 0)
                                    && (borrCatChoice.getSelectedIndex() == 0)) {
                            borrGrp
                                = choicesOrdTab[2].getKeyAt(grpRow - 2);
                            borrGrpName
                                = (String) choicesOrdTab[2].getAt(grpRow - 2);
                        } else if ((borrGrpOrdTab != null)
                                   && (borrGrpOrdTab.size() != 0)) {
                            borrGrp = borrGrpOrdTab.getKeyAt(grpRow - 2);
                            borrGrpName = borrGrpOrdTab.getAt(grpRow - 2);
                        } else {
                            borrGrp
                                = choicesOrdTab[2].getKeyAt(grpRow - 2);
                            borrGrpName
                                = (String) choicesOrdTab[2].getAt(grpRow - 2);
                        }
                        // Extra field entries follow the same scheme: 0 no change (-1), 1 clear
                        // (null), otherwise position index - 2.
                        int ext1Row = changeBorrExtra1Choice.getSelectedIndex();
                        Integer borrExt1 = null;
                        if (ext1Row == 0) {
                            borrExt1 = new Integer(-1);
                        } else if (ext1Row == 1) {
                            borrExt1 = null;
                        } else {
                            borrExt1
                                = choicesOrdTab[3].getKeyAt(ext1Row - 2);
                        }
                        int ext2Row = changeBorrExtra2Choice.getSelectedIndex();
                        Integer borrExt2 = null;
                        if (ext2Row == 0) {
                            borrExt2 = new Integer(-1);
                        } else if (ext2Row == 1) {
                            borrExt2 = null;
                        } else {
                            borrExt2
                                = choicesOrdTab[4].getKeyAt(ext2Row - 2);
                        }
                        Integer geOrgIdUnit
                            = changeGeOrgUnitChoice.getSelectedKey();
                        Integer ciClassId
                            = changeCiClassChoice.getSelectedKey();
                        // A cleared unit also clears the class, since a class belongs to a unit.
                        if (geOrgIdUnit == null) {
                            ciClassId = null;
                        }
                        Integer extraEligibility;
                        Integer extraEligibilityOrg;
                        // The first entry means no change (-1 for both values); the organisation
                        // key is null when all organisations is chosen.
                        if (changeExtraEChoice.getSelectedIndex() != 0) {
                            // The first entry means no change; the others map to 0 and 1
                            extraEligibility = changeExtraEChoice.getSelectedIndex() - 1;
                            extraEligibilityOrg = changeExtraEOrgChoice.getSelectedKey();
                        } else {
                            extraEligibility = -1;
                            extraEligibilityOrg = -1;
                        }
                        Date changeValidToDate
                            = changeValidTotextField.getDate();
                        Integer defPickupPlaceId
                            = changeDefPickupPlaceChoice.getSelectedKey();

                        for (int i = 0; i < noOfRows; i++) {
                            int rowId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                rowId = i;
                            } else {
                                rowId = selectedRows[i];
                            }
                            Integer borrId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                borrId = hitListTableModel.getAt(rowId).id;
                            } else {
                                borrId = hitListTable.getAt(rowId).id;
                            }
                            // updateBorrAccount returns null on success and an error text
                            // otherwise.
                            String ans = ciBorr.updateBorrAccount(borrId, borrCat,
                                                                  borrGrp, borrExt1,
                                                                  borrExt2, extraEligibility,
                                                                  extraEligibilityOrg,
                                                                  changeValidToDate,
                                                                  defPickupPlaceId,
                                                                  geOrgIdUnit, ciClassId);
                            if (ans != null) {
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.noteStr = ans;
                                failureTableModel.addRow(borrRecCon.id, borrRecCon);
                            } else {
                                // Update the hit list entry with the new values
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                if (borrCat > -1) {
                                    borrRecCon.borrCatName = (String) choicesOrdTab[1].getAt(catRow);
                                }
                                if (borrGrp == null) {
                                    borrRecCon.borrGrpName = null;
                                } else if (borrGrp > -1) {
                                    borrRecCon.borrGrpName = borrGrpName;
                                }
                                if (borrExt1 == null) {
                                    borrRecCon.borrExtra1Name = null;
                                } else if (borrExt1 > -1) {
                                    borrRecCon.borrExtra1Name
                                        = ((GeBorrExtra1Con)
                                                   choicesOrdTab[3].getAt(ext1Row - 2)).nameStr;
                                }
                                if (borrExt2 == null) {
                                    borrRecCon.borrExtra2Name = null;
                                } else if (borrExt2 > -1) {
                                    borrRecCon.borrExtra2Name
                                        = ((GeBorrExtra2Con)
                                                   choicesOrdTab[4].getAt(ext2Row - 2)).nameStr;
                                }
                                if (geOrgIdUnit == null) {
                                    borrRecCon.geOrgUnitName = null;
                                } else if (geOrgIdUnit > -1) {
                                    // Names are taken from the selected combo text, since the
                                    // combos hold the same names the database uses.
                                    borrRecCon.geOrgUnitName = changeGeOrgUnitChoice.getSelectedValue();
                                }
                                if (ciClassId == null) {
                                    borrRecCon.ciClassName = null;
                                } else if (ciClassId > -1) {
                                    borrRecCon.ciClassName = changeCiClassChoice.getSelectedValue();
                                }
                                // 0 and 1 are turned into false and true for the tick column.
                                if (extraEligibility > -1) {
                                    borrRecCon.extraEligibility = (extraEligibility == 1);
                                }
                                if (defPickupPlaceId == null) {
                                    borrRecCon.defPickupPlaceStr = null;
                                } else if (defPickupPlaceId > -1) {
                                    borrRecCon.defPickupPlaceStr = changeDefPickupPlaceChoice.getSelectedValue();
                                }
                            }
                        }
                    } // end of update borr account information

                    // Update borrower overtime information
                    if (overtimeUpdate) {
                        borrower = new Borrower(dbConn);
                        for (int i = 0; i < noOfRows; i++) {
                            int rowId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                rowId = i;
                            } else {
                                rowId = selectedRows[i];
                            }
                            Integer borrId;
                            if (hitListTable.getSelectedRows().length == 0) {
                                borrId = hitListTableModel.getAt(rowId).id;
                            } else {
                                borrId = hitListTable.getAt(rowId).id;
                            }

                            tabUpdateCon = new BorrTabUpdateCon();
                            tabUpdateCon.setCiBorrId(borrId);
                            // Index 1 switches the overtime warning off and index 2 switches it
                            // on; the shown record is updated on success.
                            if (changeOvertimeChoice.getSelectedIndex() == 1) {
                                tabUpdateCon.setOvertimeWarning(false);
                            } else {
                                tabUpdateCon.setOvertimeWarning(true);
                            }
                            try {
                                borrower.updateTabBorr(tabUpdateCon);
                                // Update hitlist table
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.overDueWarning
                                    = (changeOvertimeChoice.getSelectedIndex() == 2);
                                hitListTable.updateRow(borrRecCon.id, rowId, borrRecCon);
                            }
                            catch (SQLException e) {
                                BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                                borrRecCon.noteStr = e.getMessage();
                                failureTableModel.addRow(borrRecCon.id, borrRecCon);
                            }
                        }
                    } // end of update borrower overtime information
                    return null;
                }

                @Override
                protected void done() {
                    // After the summary and the save rule used by every batch, all change choices
                    // go back to no change so the next batch starts from a clean state.
                    int failint = failureTable.getNumberOfRows();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    setDefaultCursor();
                    String message
                        = getString("txt_change_multiple_borrower_done",
                                    Integer.toString(noOfRows),
                                    new Integer(noOfRows - failint).toString());
                    displayInfoDlg(message);
                    if (failint > 0) {
                        searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
                        searchTabPnl.setSelectedIndex(TAB_FAILLIST);
                        if (failint < noOfRows) {
                            saveBtn.setEnabled(true);
                        }
                    } else {
                        saveBtn.setEnabled(true);
                    }

                    // Clear the choices for next use...
                    changeBorrCatChoice.setSelectedIndex(0);
                    changeBorrTypeChoice.setSelectedIndex(0);
                    changeGeOrgUnitChoice.setSelectedIndex(0);
                    changeCiClassChoice.setSelectedIndex(0);
                    changeBorrExtra1Choice.setSelectedIndex(0);
                    changeBorrExtra2Choice.setSelectedIndex(0);
                    changeDefPickupPlaceChoice.setSelectedIndex(0);
                    changeOvertimeChoice.setSelectedIndex(0);
                    if (extraEligibilityModuleExists)
                        changeExtraEChoice.setSelectedIndex(0);
                    changeValidTotextField.setText("");
                    changeBorrowersBtn.setEnabled(false);
                    requestFocusInWindow(okBtn);
                }
            };
        worker.execute();
    }

    void deleteDebtBtn_Action() {
        // Deletes debt for the target rows within the debt dates of the last search; a successful
        // row shows debt 0, a failed one goes to the failure list.
        failureTableModel.clear();
        final int[] selectedRows = hitListTable.getSelectedRows();
        final int noOfRows;
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else {
            noOfRows = selectedRows.length;
        }

        String changeMultipleCopies
            = getString("txt_change_multiple_borrower",
                        Integer.toString(noOfRows));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        SwingWorker<Object, Object> worker =
            new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    workInProgressPanel.setText(txtWorking);
                    workInProgressPanel.start(false);
                    setWaitCursor();

                    for (int i = 0; i < noOfRows; i++) {
                        int rowId;
                        if (hitListTable.getSelectedRows().length == 0) {
                            rowId = i;
                        } else {
                            rowId = selectedRows[i];
                        }
                        Integer borrId;
                        if (hitListTable.getSelectedRows().length == 0) {
                            borrId = hitListTableModel.getAt(rowId).id;
                        } else {
                            borrId = hitListTable.getAt(rowId).id;
                        }
                        // debtDateFrom and debtDateTo come from searchMany, or are null after a
                        // clear.
                        String ans = ciBorr.deleteBorrDebt(borrId, debtDateFrom, debtDateTo);
                        if (ans != null) {
                            BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                            borrRecCon.noteStr = ans;
                            failureTableModel.addRow(borrRecCon.id, borrRecCon);
                        } else {
                            BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                            borrRecCon.debt = 0;
                            hitListTable.updateRow(borrRecCon.id,
                                                   rowId, borrRecCon);
                        }
                    }
                    return null;
                }

                @Override
                protected void done() {
                    int failint = failureTable.getNumberOfRows();

                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    setDefaultCursor();
                    String message
                        = getString("txt_change_multiple_borrower_done",
                                    Integer.toString(noOfRows),
                                    new Integer(noOfRows - failint).toString());
                    displayInfoDlg(message);
                    if (failint > 0) {
                        searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
                        searchTabPnl.setSelectedIndex(TAB_FAILLIST);
                        if (failint < noOfRows) {
                            saveBtn.setEnabled(true);
                        }
                    } else {
                        saveBtn.setEnabled(true);
                    }
                    requestFocusInWindow(okBtn);
                }
            };
        worker.execute();
    }

    void deleteCommentBtn_Action() {
        // Clear the failure list
        failureTableModel.clear();
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        String changeMultipleCopies = getString("txt_change_multiple_borrower", Integer.toString(noOfRows));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                workInProgressPanel.setText(txtWorking);
                workInProgressPanel.start(false);
                setWaitCursor();
                for (int i = 0; i < noOfRows; i++) {
                    int rowId;
                    if (hitListTable.getSelectedRows().length == 0) {
                        rowId = i;
                    } else {
                        rowId = selectedRows[i];
                    }
                    Integer borrId;
                    if (hitListTable.getSelectedRows().length == 0)  {
                        borrId = hitListTableModel.getAt(rowId).id;
                    } else {
                        borrId = hitListTable.getAt(rowId).id;
                    }
                    // Called with null as the second argument for every borrower.
                    String ans = ciBorr.deleteBorrComment(borrId, null);
                    if (ans != null) {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = ans;
                        failureTableModel.addRow(borrRecCon.id, borrRecCon);
                    } else {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = "";
                        hitListTable.updateRow(borrRecCon.id, rowId, borrRecCon);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                int failint = failureTable.getNumberOfRows();
                workInProgressPanel.setText("");
                workInProgressPanel.stop();
                setDefaultCursor();
                String message = getString("txt_change_multiple_borrower_done",
                        Integer.toString(noOfRows), (new Integer(noOfRows - failint)).toString());
                displayInfoDlg(message);
                if (failint > 0) {
                    searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
                    searchTabPnl.setSelectedIndex(TAB_FAILLIST);
                    if (failint < noOfRows) {
                        saveBtn.setEnabled(true);
                    }
                } else {
                    saveBtn.setEnabled(true);
                }
                requestFocusInWindow(okBtn);
            }
        };
        worker.execute();
    }

    void deleteBorrowersBtn_Action() {
        // Clear the failure list
        failureTableModel.clear();
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        String changeMultipleCopies = getString("txt_multiple_remove_borrower", Integer.toString(noOfRows));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }

        if (!hasNoAccountChkBx.isSelected()) {
            // The second question carries delBorrSettingPnl; an answer of 0 sets deleteLevel 1 and
            // any other answer 0.
            if (displayQuestionDlg(getString("txt_remove_borrower_totally"), 1, delBorrSettingPnl)
                    == 0) {
                deleteLevel = 1;
            } else {
                deleteLevel = 0;
            }
        }

        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
            @Override
            protected Object doInBackground() throws Exception {
                workInProgressPanel.setText(txtWorking);
                workInProgressPanel.start(false);
                setWaitCursor();
                // Rows are processed from the last to the first so deleting a row never shifts the
                // rows still to come. Example: selected rows 2, 5 and 7 are handled as 7, 5, 2,
                // and each index is still valid when its turn comes.
                for (int i = noOfRows - 1; i >= 0; i--) {
                    int rowId;
                    if (hitListTable.getSelectedRows().length == 0) {
                        rowId = i;
                    } else {
                        rowId = selectedRows[i];
                    }
                    Integer borrId;
                    if (hitListTable.getSelectedRows().length == 0)  {
                        borrId = hitListTableModel.getAt(rowId).id;
                    } else {
                        borrId = hitListTable.getAt(rowId).id;
                    }
                    String ans;
                    // No-account mode removes only the borrower record; otherwise deleteBorrower
                    // gets the level and both option checkboxes.
                    if (hasNoAccountChkBx.isSelected()) {
                        ans = ciBorr.deleteOnlyBorrower(borrId);
                    } else {
                        ans = ciBorr.deleteBorrower(borrId, deleteLevel, deleteBlockedCardsChkBx.isSelected(),
                                deleteRemindersChkBx.isSelected());
                    }
                    // A successful delete removes the row, lowers totalSearchHits so fetching
                    // stays in step, and drops the borrower from the latest-borrower list.
                    if (ans == null) {
                        hitListTable.deleteRow(rowId);
                        totalSearchHits--;
                        // Remove the borrower from latest borrower list
                        GlobalInfo.removeFromLatestBorrower(borrId);
                    } else {
                        BorrRecCon borrRecCon = getObjectFromHitList(rowId);
                        borrRecCon.noteStr = ans;
                        failureTableModel.addRow(borrRecCon.id, borrRecCon);
                    }
                }
                return null;
            }

            @Override
            protected void done() {
                int failint = failureTable.getNumberOfRows();
                workInProgressPanel.setText("");
                workInProgressPanel.stop();
                setDefaultCursor();
                String message = getString("txt_multiple_remove_borrower_done",
                        Integer.toString(noOfRows), (new Integer(noOfRows - failint)).toString());
                displayInfoDlg(message);
                if (failint > 0) {
                    searchTabPnl.setEnabledAt(TAB_FAILLIST, true);
                    searchTabPnl.setSelectedIndex(TAB_FAILLIST);
                    if (failint < noOfRows) {
                        saveBtn.setEnabled(true);
                    }
                } else {
                    saveBtn.setEnabled(true);
                }
                requestFocusInWindow(okBtn);
            }
        };
        worker.execute();
    }

    void printAddrLabelsBtn_Action() {
        // Prints one address label per target row, directly on the event thread.
        setWaitCursor();

        // Printer settings are read once per frame. When reading fails the error is shown, a
        // particular database error code opens the label printer setup frame, and no labels are
        // printed.
        if (printerParamCon == null) {
            try {
                printerParamCon = printerParam.getPrinterParam(3,
                        GlobalInfo.getUserId());
            } catch (SQLException e) {
                displayExceptionDlg(e);
                if (e.getErrorCode() == 51219) {
                    try {
                        createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
                    } catch (BTJCreateFrameException ex) {
                        displayExceptionDlg(ex);
                    }
                }
                setDefaultCursor();
                return;
            }
        }
        try {
            int noOfRows;
            int[] selectedRows = hitListTable.getSelectedRows();
            if (hitListTable.getSelectedRows().length == 0) {
                checkIfHitlistIsComplete();
                noOfRows = hitListTableModel.getRowCount();
            } else
                noOfRows = selectedRows.length;
            for (int i = 0; i < noOfRows; i++) {
                int rowId;
                if (hitListTable.getSelectedRows().length == 0) {
                    rowId = i;
                } else {
                    rowId = selectedRows[i];
                }
                Integer borrId;
                if (hitListTable.getSelectedRows().length == 0)  {
                    borrId = hitListTableModel.getAt(rowId).id;
                } else {
                    borrId = hitListTable.getAt(rowId).id;
                }
                // The label text is built by the database for each borrower; a printer error for
                // one label is shown and printing moves on to the next label, while a database
                // error stops the loop.
                String label = syAddressLabel.getLabel(1, borrId, null);
                PrintLabel pl = new PrintLabel();
                try {
                    pl.printLabel(printerParamCon, label, 1);
                } catch (PrinterException e) {
                    displayExceptionDlg(e);
                }
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    private void printBorrowBtn_Action() {
        // Resets the print counters and switches print to the custom path for the duration of
        // printSpecial, then restores table printing.
        useSuperPrint = false;
        selectedCounter = 0;
        printRow = 0;
        headerCounter = 0;
        allPrinted = false;
        printSpecial();
        useSuperPrint = true;
    }

    private void sendEmailBtn_Action() {
        // Joins the valid email addresses of the target rows into one mailto link separated by
        // "%3B%20", the encoded form of a semicolon and a space. Example: two addresses give
        // mailto:first%3B%20second. Rows without an address or with an invalid one are skipped.
        int count = 0;
        StringBuilder mailurl = new StringBuilder();
        mailurl.append("mailto:");
        int noOfRows;
        int[] selectedRows = hitListTable.getSelectedRows();
        if (hitListTable.getSelectedRows().length == 0) {
            checkIfHitlistIsComplete();
            noOfRows = hitListTableModel.getRowCount();
        } else
            noOfRows = selectedRows.length;
        for (int i = 0; i < noOfRows; i++) {
            int rowId;
            if (hitListTable.getSelectedRows().length == 0) {
                rowId = i;
            } else {
                rowId = selectedRows[i];
            }
            String userEmail;
            if (hitListTable.getSelectedRows().length == 0)  {
                userEmail = hitListTableModel.getAt(rowId).email;
            } else {
                userEmail = hitListTable.getAt(rowId).email;
            }
            if (userEmail != null && userEmail.length() > 0 && Validate.isValidEmails(userEmail)) {
                if (count > 0)
                    mailurl.append("%3B%20");
                mailurl.append(userEmail);
                count++;
            }
        }

        if (count > 0) {
            // Links up to 1499 characters go to the mail program; longer ones open a dialog with
            // the decoded address list, where getSchemeSpecificPart turns each separator back into
            // "; ".
            if (mailurl.length() < 1500) {
                try {
                    GlobalInfo.launchMail(mailurl.toString(), true);
                } catch (BTJBrowserException bE) {
                    displayExceptionDlg(bE);
                }
            } else {
                if (sendManyMailDlg == null)
                    sendManyMailDlg = new SendManyMailDlg(MBorrowerJFrame.this, false);
                URI uri = URI.create(mailurl.toString());
                sendManyMailDlg.setDlgInfo(uri.getSchemeSpecificPart(), 0);
                sendManyMailDlg.show();
            }
        }
    }

    private void sendSMSBtn_Action() {
        // The wait cursor stays until the dialog answers; the answer arrives through dlgCallback
        // in sendSMSCallback, which restores the cursor.
        setWaitCursor();
        if (sendSMSDlg == null) {
            sendSMSDlg = new SendSMSDlg(MBorrowerJFrame.this, false,false);
        }
        PhoneCon phoneCon = new PhoneCon();
        sendSMSDlg.setDlgInfo(phoneCon, 0);
        sendSMSDlg.show();
    }

    void changeMessageBtn_Action() {
        // With no selection the confirmation counts totalSearchHits, every match of the search,
        // even before the remaining batches are loaded; addMsgCallback completes the list before
        // inserting.
        int size = hitListTable.getSelectedRows().length;
        if (size < 1) {
            size = totalSearchHits;
        }
        String changeMultipleCopies = getString("txt_change_multiple_borrower", Integer.toString(size));
        if (displayQuestionDlg(changeMultipleCopies, 1) == 1) {
            return;
        }
        setWaitCursor();
        if (addMsgDlg == null) {
            addMsgDlg = new AddMsgDlg(MBorrowerJFrame.this, false);
        }
        BorrMsgCon borrMsgCon = new BorrMsgCon();
        addMsgDlg.setDlgInfo(borrMsgCon, 0);
        addMsgDlg.show();
    }

    private void getAllHitsBtn_ActionPerformed() {
        // Loads every remaining batch on a worker thread; hitListTable_EndEvent(false) keeps the
        // wait cursor on until done() resets it and selects the first row.
        if (hitListTable.getNumberOfRows() <= totalSearchHits) {
            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    workInProgressPanel.setText(getString("lbl_status_filling_list"));
                    workInProgressPanel.start(false);
                    setWaitCursor();
                    while (totalSearchHits > hitListTable.getNumberOfRows()) {
                        hitListTable_EndEvent(false);
                    }
                    return null;
                }

                @Override
                protected void done() {
                    hitListTable.changeSelection(0, 0);
                    workInProgressPanel.stop();
                    setDefaultCursor();
                }
            };
            worker.execute();
        }
        requestFocusInWindow(hitListTable);
    }

    private void showContactForBtn_ActionPerformed() {
        // Lists the borrowers that the selected contact is contact for, with the contact's name as
        // surname, first name.
        Integer borrIdContact = hitListTable.getSelectedObject().id;
        String name = hitListTable.getSelectedObject().surname + ", "
                + hitListTable.getSelectedObject().firstName;
        if (borrIdContact != null)
           try {
            OrderedTable<Integer, BorrContactCon> contactForOrdTab
                    = ciBorrContact.getAllBorrForContact(borrIdContact);
            contactForDlg = new ContactForDlg(MBorrowerJFrame.this, false, contactForOrdTab, name);
            contactForDlg.show();
           } catch (SQLException sqle) {
               displayExceptionDlg(sqle);
           }
    }

    public void createBorrowerFrame(int borrId) {
        // Opens a borrower frame at this frame's position on its first panel. If setBorrId refuses
        // the id the frame is not shown and the status text stays; creation errors reset the
        // cursor and show a dialog.
        setWaitCursor();
        displayMsg(this, gettingBorrInfoStr);        
        try {
            borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
            if (borrowerFrame != null)
                if (borrowerFrame.setBorrId(borrId)) {
                    borrowerFrame.setActivePnl(0);
                    borrowerFrame.setLocation(getBounds().x,getBounds().y);
                    borrowerFrame.setVisible(true);
                    displayMsg(this, "");
                }
        } catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        } catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        } catch (SQLException sqle) {
            setDefaultCursor();
            displayExceptionDlg(sqle);
        }
    }

    // Cleans up after a closed child window
    @Override
    public void killChild(Object child) {
        // When a borrower frame reports its account deleted, every row with that borrower id is
        // removed from the failure list and the hit list. Both loops run backwards so removals do
        // not shift rows still to be checked, and each removed hit lowers totalSearchHits.
        super.killChild(child);

        if (child == this) {
            return;
        }

        if (child instanceof BorrowerFrame) {
            if (borrowerFrame.getAcctDeleted()) {
                if (borrIdToBorrowerFrame != null) {
                    // Remove entries from failure list
                    int len = failureTableModel.getRowCount();
                    if (len > 0) {
                        for (int i = len - 1; i >= 0; i--) {
                            if (borrIdToBorrowerFrame.equals(failureTableModel.getValueAt(i, FAIL_COL_ID))) {
                                failureTable.deleteRow(i);
                            }
                        }
                    }
                    // remove entry in hitlist
                    len = hitListTableModel.getRowCount();
                    if (len > 0) {
                        for (int i = len - 1; i >= 0; i--) {
                            if (borrIdToBorrowerFrame.equals(hitListTableModel.getValueAt(i, HIT_COL_ID))) {
                                hitListTable.deleteRow(i);
                                totalSearchHits--;
                            }
                        }
                    }
                }
            }
            // The id and frame reference are dropped for any borrower frame that closes, deleted
            // or not.
            borrIdToBorrowerFrame = null;
            borrowerFrame = null;
        }
        if (child instanceof CreateAcctForBorrFrame) {
            //Nothing to do here
        }

        setDefaultCursor();
        toFront();
    }

  /**
   * Enables/disables the controls depending on whether the frame is busy.
   * 
   * @param busy true disables the controls, false enables them.
   */
  void setBusyState(boolean busy) {
    // isBusy is the enable state, the inverse of busy. The criteria are only toggled when neither
    // mode checkbox is checked, since those modes keep them disabled; created dates and the main
    // buttons are toggled in every case.
    boolean isBusy = !busy;
    if (!this.hasNoAccountChkBx.isSelected()) {
      if (!isContactChkBx.isSelected()) {
        this.hasNoAccountChkBx.setEnabled(isBusy);
        ageFromTxtFld.setEnabled(isBusy);
        ageToTxtFld.setEnabled(isBusy);
        phoneTxtFld.setEnabled(isBusy);
        autoUpdateTypeChoice.setEnabled(isBusy);
        borrCatChoice.setEnabled(isBusy);
        geOrgUnitChoice.setEnabled(isBusy);
        // The class filter is enabled again only when a unit is chosen (index above 0).
        if (geOrgUnitChoice.getSelectedIndex() > 0) {
          ciClassChoice.setEnabled(isBusy);
        }
        borrExtra1Choice.setEnabled(isBusy);
        borrExtra2Choice.setEnabled(isBusy);
        borrTypeChoice.setEnabled(isBusy);
        cityTxtFld.setEnabled(isBusy);
        validToFromTxtFld.setEnabled(isBusy);
        validToToTxtFld.setEnabled(isBusy);
        debtDateFromTxtFld.setEnabled(isBusy);
        debtDateToTxtFld.setEnabled(isBusy);
        debtAmountFromTxtFld.setEnabled(isBusy);
        debtAmountToTxtFld.setEnabled(isBusy);
        emailTypeChoice.setEnabled(isBusy);
        acceptMailingsChoice.setEnabled(isBusy);
        defPickupPlaceChoice.setEnabled(isBusy);
        ageGrpChoice.setEnabled(isBusy);
        consentedChoice.setEnabled(isBusy);
        alertChkBx.setEnabled(isBusy);
        haveParentChkBx.setEnabled(isBusy);
        haveCommentChkBx.setEnabled(isBusy);
        haveReservationChkBx.setEnabled(isBusy);
        isContactChkBx.setEnabled(isBusy);
        SMSChoice.setEnabled(isBusy);
        geMsgTypeChoice.setEnabled(isBusy);
        institutionChoice.setEnabled(isBusy);
        // The days field is enabled again only when one of the two days checkboxes is checked.
        if (noDaysInactiveChkBx.isSelected() || noDaysActiveChkBx.isSelected()) {
          noDaysInactiveTxtFld.setEnabled(isBusy);
        } else {
          noDaysInactiveTxtFld.setEnabled(false);
        }
        noDaysInactiveChkBx.setEnabled(isBusy);
        noDaysActiveChkBx.setEnabled(isBusy);
        postCodeTxtFld.setEnabled(isBusy);
        remDateFromTxtFld.setEnabled(isBusy);
        remDateToTxtFld.setEnabled(isBusy);
        emailTxtFld.setEnabled(isBusy);
        if (extraEligibilityModuleExists) {
          extraEligibilityChoice.setEnabled(isBusy);
          // When enabling, the organisation controls follow their eligibility choices again rather
          // than being switched on unconditionally.
          if (isBusy) {
            extraEligibilityOrgChoice.setEnabled(extraEligibilityChoice.getSelectedIndex() == 2);
          } else {
            extraEligibilityOrgChoice.setEnabled(false);
          }
          if (!isRestrictedModbool) {
            changeExtraEChoice.setEnabled(isBusy);
            if (isBusy) {
              changeExtraEOrgChoice.setEnabled(changeExtraEChoice.getSelectedIndex() > 0);
            } else {
              changeExtraEOrgChoice.setEnabled(false);
            }
          }
        }
        // Change controls are never re-enabled when modification is restricted.
        if (!isRestrictedModbool) {
          changeOvertimeChoice.setEnabled(isBusy);
          changeBorrCatChoice.setEnabled(isBusy);
          changeBorrExtra1Choice.setEnabled(isBusy);
          changeBorrExtra2Choice.setEnabled(isBusy);
          changeGeOrgUnitChoice.setEnabled(isBusy);
          changeCiClassChoice.setEnabled(isBusy);
          changeDefPickupPlaceChoice.setEnabled(isBusy);
          changeBorrTypeChoice.setEnabled(isBusy);
          changeValidTotextField.setEnabled(isBusy);
        }
      }
    }

    searchPnl.setEnabled(isBusy);
    createdFromTxtFld.setEnabled(isBusy);
    createdToTxtFld.setEnabled(isBusy);

    searchBtn.setEnabled(isBusy);
    hitListBtn.setEnabled(isBusy);
    clearBtn.setEnabled(isBusy);

    okBtn.setEnabled(isBusy);
    cancelBtn.setEnabled(isBusy);
  }

  /**
   * Enables/disables the controls that depend on the "has no account" and "is contact" checkboxes.
   * 
   * @param ativateDeactivateAll the enable/disable controls boolean
   * @param hasNoAccount true sets the "is contact" checkbox, false the "has no account" checkbox
   */
  private void setEnableDepenentOf_hasNoAccountIsContactChkBx(boolean ativateDeactivateAll, boolean hasNoAccount) {

    // Enables or disables every criterion and change control for the two modes. The checkbox that
    // was just checked stays untouched so the user can uncheck it, while the other mode checkbox
    // is toggled. Example: checking no-account calls this with false and true, disabling the
    // contact checkbox but not the no-account one. Created dates are left alone.
    institutionChoice.setEnabled(ativateDeactivateAll);
    borrCatChoice.setEnabled(ativateDeactivateAll);
    borrTypeChoice.setEnabled(ativateDeactivateAll);
    geOrgUnitChoice.setEnabled(ativateDeactivateAll);
    borrExtra1Choice.setEnabled(ativateDeactivateAll);
    borrExtra2Choice.setEnabled(ativateDeactivateAll);
    emailTxtFld.setEnabled(ativateDeactivateAll);
    emailTypeChoice.setEnabled(ativateDeactivateAll);
    SMSChoice.setEnabled(ativateDeactivateAll);
    postCodeTxtFld.setEnabled(ativateDeactivateAll);
    phoneTxtFld.setEnabled(ativateDeactivateAll);
    cityTxtFld.setEnabled(ativateDeactivateAll);
    geMsgTypeChoice.setEnabled(ativateDeactivateAll);
    ageFromTxtFld.setEnabled(ativateDeactivateAll);
    ageToTxtFld.setEnabled(ativateDeactivateAll);
    debtAmountFromTxtFld.setEnabled(ativateDeactivateAll);
    debtAmountToTxtFld.setEnabled(ativateDeactivateAll);
    validToFromTxtFld.setEnabled(ativateDeactivateAll);
    validToToTxtFld.setEnabled(ativateDeactivateAll);
    debtDateFromTxtFld.setEnabled(ativateDeactivateAll);
    debtDateToTxtFld.setEnabled(ativateDeactivateAll);
    autoUpdateTypeChoice.setEnabled(ativateDeactivateAll);
    noDaysInactiveChkBx.setEnabled(ativateDeactivateAll);
    noDaysActiveChkBx.setEnabled(ativateDeactivateAll);
    if (extraEligibilityModuleExists) {
      extraEligibilityChoice.setEnabled(ativateDeactivateAll);
      if (ativateDeactivateAll) {
        extraEligibilityOrgChoice.setEnabled(extraEligibilityChoice.getSelectedIndex() == 2);
      } else {
        extraEligibilityOrgChoice.setEnabled(false);
      }
    }
    acceptMailingsChoice.setEnabled(ativateDeactivateAll);
    defPickupPlaceChoice.setEnabled(ativateDeactivateAll);
    ageGrpChoice.setEnabled(ativateDeactivateAll);
    consentedChoice.setEnabled(ativateDeactivateAll);
    alertChkBx.setEnabled(ativateDeactivateAll);
    haveParentChkBx.setEnabled(ativateDeactivateAll);
    haveCommentChkBx.setEnabled(ativateDeactivateAll);
    haveReservationChkBx.setEnabled(ativateDeactivateAll);
    // Change controls stay disabled under a modification restriction whatever the mode.
    if (!isRestrictedModbool) {
      changeOvertimeChoice.setEnabled(ativateDeactivateAll);
      changeBorrCatChoice.setEnabled(ativateDeactivateAll);
      changeBorrExtra1Choice.setEnabled(ativateDeactivateAll);
      changeBorrExtra2Choice.setEnabled(ativateDeactivateAll);
      changeGeOrgUnitChoice.setEnabled(ativateDeactivateAll);
      changeCiClassChoice.setEnabled(ativateDeactivateAll);
      if (extraEligibilityModuleExists) {
        changeExtraEChoice.setEnabled(ativateDeactivateAll);
        if (ativateDeactivateAll) {
          changeExtraEOrgChoice.setEnabled(changeExtraEChoice.getSelectedIndex() > 0);
        } else {
          changeExtraEOrgChoice.setEnabled(false);
        }
      }
      changeDefPickupPlaceChoice.setEnabled(ativateDeactivateAll);
      changeBorrTypeChoice.setEnabled(ativateDeactivateAll);
      changeValidTotextField.setEnabled(ativateDeactivateAll);
    }
    changeClearBtn.setEnabled(ativateDeactivateAll);
    printBorrowBtn.setEnabled(ativateDeactivateAll);
    if (hasNoAccount) {
      isContactChkBx.setEnabled(ativateDeactivateAll);
    } else {
      hasNoAccountChkBx.setEnabled(ativateDeactivateAll);
    }
  } // END setEnableDepenentOf_hasNoAccountIsContactChkBx method

  /**
   * Listens to all ActionEvents in the MBorrowerJFrame.
   */
  private class SymAction implements ActionListener {
    /**
     * Dispatches each button press by its source. OK commits first and then closes; since the
     * commit disables save, canClose does not ask again.
     */
    public void actionPerformed(ActionEvent e) {
      Object o = e.getSource();

      if (o == searchBtn) {
        searchBtn_Action(e);
      } else if (o == hitListBtn) {
        hitListBtn_Action();
      } else if (o == clearBtn) {
        clearBtn_Action(true);
      } else if (o == changeClearBtn) {
        changeClearBtn_Action();
      } else if (o == changeBorrowerBtn) {
        changeBorrowerBtn_Action();
      } else if (o == changeBorrowersBtn) {
        changeBorrowersBtn_Action();
      } else if (o == deleteDebtBtn) {
        deleteDebtBtn_Action();
      } else if (o == deleteCommentBtn) {
        deleteCommentBtn_Action();
      } else if (o == deleteBorrowersBtn) {
        deleteBorrowersBtn_Action();
      } else if (o == printAddrLabelsBtn) {
        printAddrLabelsBtn_Action();
      } else if (o == printBorrowBtn) {
        printBorrowBtn_Action();
      } else if (o == sendEmailBtn) {
        sendEmailBtn_Action();
      } else if (o == sendSMSBtn) {
        sendSMSBtn_Action();
      } else if (o == failChangeBorrowerBtn) {
        failChangeBorrowerBtn_Action();
      } else if (o == changeMessageBtn) {
        changeMessageBtn_Action();
      } else if (o == okBtn) {

        saveBtn_Action();
        cancelBtn_Action();
      } else if (o == cancelBtn) {
        cancelBtn_Action();
      } else if (o == saveBtn) {
        saveBtn_Action();
      } else if (o == getAllHitsBtn) {

        getAllHitsBtn_ActionPerformed();
      } else if (o == showContactForBtn) {

        showContactForBtn_ActionPerformed();
      }
    }
  }

  private class MyKeyListener implements KeyListener {

    public void keyTyped(KeyEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Uses key release so the field text already includes the typed key. Empty or a valid date in
     * the valid-to change field re-evaluates the buttons; a partial date disables the batch
     * change; every other field re-checks the search button.
     */
    public void keyReleased(KeyEvent e) {
      if (e.getSource() == changeValidTotextField) {
        if (changeValidTotextField.getText().length() == 0) {
          hitListEnableButtons();
        } else {
          if (changeValidTotextField.isValidDate()) {
            hitListEnableButtons();
          } else {
            changeBorrowersBtn.setEnabled(false);
            removeDefaultBtn();
          }// END if-else
        } // END if-else
      } else {
        // Enable the buttons according value in some of the fields input...
        checkSearchButton();
      }
    }
  }

  /**
   * implementation of EndListener interface
   * 
   */
  private class EndListener implements EndEventListener {

    /**
     * Fetches the next batch when the hit list is scrolled to its end, but only when it holds rows
     * and fewer rows than totalSearchHits.
     */
    public void endReached(EndEvent e) {
      Object source = e.getSource();
      if (source == hitListTable) {
        if (hitListTable.getNumberOfRows() > 0) {
          // fetch more only if there are hits left
          if (totalSearchHits > hitListTable.getNumberOfRows()) {
            hitListTable_EndEvent(true);

          } // END if
        } // END if
      } // END if
    } // END endReached method

  } // END inner class EndListener

  /**
   * Fetches more rows into the hit list (if any)
   * 
   * @param inFront whether to restore the default cursor when done
   */
  void hitListTable_EndEvent(boolean inFront) {

    // Asks ciBorr for the rows that follow the ones already shown, passing the current row count,
    // and appends them. Example: 100 shown of 250 requests from 100, the next call from the new
    // count. With inFront false the wait cursor stays on for loops that fetch several batches; an
    // error resets it and shows a dialog.
    setWaitCursor();

    try {
      OrderedTable<Integer, BorrRecCon> catalogRecords = null;
      int noRowsDisplayed = hitListTable.getNumberOfRows();
      catalogRecords = ciBorr.getFirstRows(noRowsDisplayed);

      if (catalogRecords != null && catalogRecords.size() > 0) {
        hitListTableModel.addRows(catalogRecords);
      }
      // are we done yet?
      if (hitListTable.getNumberOfRows() == totalSearchHits) {
        hitListTable.toggleSorting(true);
        getAllHitsBtn.setEnabled(false);
      } else {
        getAllHitsBtn.setEnabled(true);
      }
      if (inFront) {
        setDefaultCursor();
      }
    } catch (Exception e) {
      logger.warn(e);
      setDefaultCursor();
      displayErrorDlg(e.getMessage());
    }

  } // END hitListTable_EndEvent method

  /**
   * User action: [ctrl]P prints, [alt]L changes a borrower
   */
  public void btjFrame_KeyPress(KeyEvent e) {
    // Ctrl+P without Shift or Alt prints with the custom layout when a print button is registered;
    // other keys go to the frame first, and Alt+L then opens the borrower of the hit list or
    // failure tab when its change button is enabled.
    if (e.getKeyCode() == KeyEvent.VK_P && e.isControlDown() && !e.isShiftDown() && !e.isAltDown()
        && hasPrintBtn()) {
      printBorrowBtn_Action();
    } else {
      super.btjFrame_KeyPress(e);
      if (!e.isControlDown()) {
        if (e.isAltDown()) {
          if (e.getKeyCode() == KeyEvent.VK_L) {
            int selIndex = searchTabPnl.getSelectedIndex();
            if (selIndex == TAB_HITLIST) {
              if (changeBorrowerBtn.isEnabled()) {
                changeBorrowerBtn_Action();
              }
            } else if (selIndex == TAB_FAILLIST) {
              if (failChangeBorrowerBtn.isEnabled()) {
                failChangeBorrowerBtn_Action();
              }
            }
          }
        }
      } // END if
    } // END if-else
  } // END btjFrame_KeyPress method

  /**
   * Implement the Printable interface and print selected borrower records.
   * <p>
   * 
   * @param graphics the Graphics
   * @param pageFormat the PageFormat
   * @param pageIndex the page number (0-based)
   * 
   * @return 0 if the page was rendered successfully or <code>Printable.NO_SUCH_PAGE</code> if <code>pageNumber</code>
   *         specifies a non-existent page.
   * 
   * @throws PrinterException if an error causes printing to be terminated.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
    // test flips on every call; when it is already set the call returns PAGE_EXISTS without
    // drawing, so drawing and the advance of the print counters happen only on alternate calls.
    if (test) {
      test = false;
      return Printable.PAGE_EXISTS;
    }
    test = true;
    try {
      // A completed pass ends the job at any later page; a new request for page 0 starts over with
      // reset counters.
      if (allPrinted) {
        if (pageIndex > 0) {
          return Printable.NO_SUCH_PAGE;
        }
        allPrinted = false;
        selectedCounter = 0;
        headerCounter = 0;
      } // END if
      // Row position on the page restarts for every page; selectedCounter carries on from the
      // previous page.
      printRow = 0;
      graphics.setFont(Print.CI_MBORR_FONT);
      fontMetrics = graphics.getFontMetrics();
      initYPosition();

      int panelSelected = searchTabPnl.getSelectedIndex();
      switch (panelSelected) {
        case TAB_HITLIST:
          if (useSuperPrint) {
            graphics.setFont(Print.DEFAULT_FONT);
            printHeader(graphics, pageFormat, pageIndex, getTitle());
            printTable(graphics, pageFormat, hitListTable);
          } else {
            // The criteria header is drawn only while headerCounter is 0, so it appears on the
            // first page of a custom print only.
            if (headerCounter == 0) {
              printHeader(graphics, pageFormat, pageIndex);
            }
            printSelection(graphics, pageFormat, pageIndex);
          } // END if-else

          break;
        case TAB_FAILLIST:
          printHeader(graphics, pageFormat, pageIndex, getTitle());
          printTable(graphics, pageFormat, failureTable);
          break;
      } // END switch

    } catch (EndOfPageException epe) {

      return Printable.PAGE_EXISTS;

    } catch (Exception e) {
      logger.debug(e, e);
      throw new PrinterException(e.getMessage());
    } // END try-catch
    // Reaching this point means everything fit, so the next page index ends the job.
    allPrinted = true;
    return Printable.PAGE_EXISTS;
  } // END print method

	/**
	 * Prints headers.
	 * @param page the Graphics 
	 * @param pf the PageFormat
	 * @param pageIndex the current page.
	 * @throws EndOfPageException when end of page has been reached
	 * @throws BTJPrintException BookIT print exception
	 */
	private void printHeader(Graphics page, PageFormat pf, int pageIndex)
		throws EndOfPageException, BTJPrintException {

		// Builds one line for each search criterion in use, formatted as label, two spaces, value.
		// Reminder ranges are joined with " - " and the other ranges with " > "; a single bound is
		// printed alone.
		String startSep =
			"==================================================================";
		String headerDateStr = null;		
		String borrCatStr = null;
		String borrOrgStr = null;
		String borrTypeStr = null;
		String extra1Str = null;
		String extra2Str = null;
		String msgTypeStr = null;	
		String autoUpdateTypeStr = null;
		String postCodeStr = null;
		String phoneStr = null;
		String cityStr = null;
		String remDateStr = null;
		String ageStr = null;
		String debtStr = null;
		String inactiveStr = null;
		String activeStr = null;
		String extraeligibilityStr = null;
		String emailtypeStr = null;
		String emailStr = null;
		String smsTypeStr = null;
		String createdStr = null;
		String validToStr = null;
		String debtDateStr = null;
		String acceptMailingsString = null;

		// First, retrieve information from the GUI...
		//---------------------------------------------------------------------

		// Debt amount.
		if (debtAmountFromTxtFld.getText().trim().length() != 0) {
			debtStr = debtAmountLbl.getText() + "  " +
			debtAmountFromTxtFld.getText();
		}
		
		// Inactive no days.
		if (noDaysInactiveChkBx.isSelected()) {
			inactiveStr = noDaysInactiveChkBx.getText() + "  " +
				noDaysInactiveTxtFld.getText() + " " + noDaysInactive2Lbl.getText();

		}
		
		// Active no days.
		if (noDaysActiveChkBx.isSelected()) {
			activeStr = noDaysActiveChkBx.getText() + "  " +
				noDaysInactiveTxtFld.getText() + " " + noDaysInactive2Lbl.getText();

		}

		// Reminder date.
		if (remDateFromTxtFld.getText().trim().length() != 0 &&
			remDateToTxtFld.getText().trim().length() != 0) {

			remDateStr = remDateLbl.getText() + "  " +
				remDateFromTxtFld.getText() + " - "
				+ remDateToTxtFld.getText();
		} else if (remDateFromTxtFld.getText().trim().length() != 0) {
			remDateStr = remDateLbl.getText() + "  "
					+ remDateFromTxtFld.getText();
		} else if (remDateToTxtFld.getText().trim().length() != 0) {
			remDateStr = remDateLbl.getText() + "  "
				+ remDateToTxtFld.getText();
		}

		// Age.
		if (ageFromTxtFld.getText().trim().length() != 0 &&
				ageToTxtFld.getText().trim().length() != 0) {

			ageStr =
				ageLbl.getText() + "  " + ageFromTxtFld.getText() + " > " +
				ageToTxtFld.getText();
		} else if (ageFromTxtFld.getText().trim().length() != 0) {
			ageStr = ageLbl.getText() + "  " + ageFromTxtFld.getText();
		} else if (ageToTxtFld.getText().trim().length() != 0) {
			ageStr = ageLbl.getText() + "  " + ageToTxtFld.getText();
		}

		// City.
		if (cityTxtFld.getText().trim().length() != 0) {
			cityStr =
				cityLbl.getText() + "  " + cityTxtFld.getText();
		}
		
		// Phone.
		if (phoneTxtFld.getText().trim().length() != 0) {
			phoneStr =
				phoneLbl.getText() + " " + phoneTxtFld.getText();
		}		
		
		// Postcode.
		if (postCodeTxtFld.getText().trim().length() != 0) {
			postCodeStr =
				postCodeLbl.getText() + "  " + postCodeTxtFld.getText();
		}
		
		// Message Type.
		if (geMsgTypeChoice.getSelectedIndex() != 0) {
			msgTypeStr =
				geMsgTypeLbl.getText() + "  " + geMsgTypeChoice.getSelectedItem();
		}
		// Auto Update type
		if (autoUpdateTypeChoice.getSelectedIndex() != 0) {
			autoUpdateTypeStr =
				autoUpdateLbl.getText() + "  " + autoUpdateTypeChoice.getSelectedItem();
		}

		// Patron type.
		if (borrTypeChoice.getSelectedIndex() != 0) {
			borrTypeStr =
				borrGrpLbl.getText() + "  " + borrTypeChoice.getSelectedItem();
		}

		// Patron extra field 1.
		if (borrExtra1Choice.getSelectedIndex() != 0) {
			extra1Str =
				borrExtra1Lbl.getText() + "  " + borrExtra1Choice.getSelectedItem();
		}

		// Patron extra field 2.
			if (borrExtra2Choice.getSelectedIndex() != 0) {
				extra2Str =
					borrExtra2Lbl.getText() + "  " + borrExtra2Choice.getSelectedItem();
			}

		// Patron organisation.
			if (institutionChoice.getSelectedIndex() != 0) {
				borrOrgStr =
					institutionLbl.getText() + "  " + institutionChoice.getSelectedItem();
			}

		// Patron category.
			if (borrCatChoice.getSelectedIndex() != 0) {
				borrCatStr =
					borrCatLbl.getText() + "  " + borrCatChoice.getSelectedItem();
			}

	    //e-mail type
			if (emailTypeChoice.getSelectedIndex() != 0) {
				emailtypeStr =
					emailTypeLbl.getText() + "  " + emailTypeChoice.getSelectedItem();
			}

			//extra eligibility
			if (extraEligibilityChoice.getSelectedIndex() != 0) {
				extraeligibilityStr =
					extraEligibilityLbl.getText() + "  " + extraEligibilityChoice.getSelectedItem();
			}
			
			//e-mail
			if (emailTxtFld.getText().trim().length() != 0) {
				emailStr =
					emailLabel.getText() + "  " + emailTxtFld.getText();
			}

			// SMS Message Type.
			if (SMSChoice.getSelectedIndex() != 0) {
				smsTypeStr =
					SMSLbl.getText() + "  " + SMSChoice.getSelectedItem();
			}
			
			//created date
			if (createdFromTxtFld.getText().trim().length() != 0 &&
					createdToTxtFld.getText().trim().length() != 0) {

				createdStr = createdLbl.getText() + "  "
					+ createdFromTxtFld.getText() + " > "
					+ createdToTxtFld.getText();

			} else if (createdFromTxtFld.getText().trim().length() != 0) {
				createdStr = createdLbl.getText() + "  "
						+ createdFromTxtFld.getText();
			} else if (createdToTxtFld.getText().trim().length() != 0) {
				createdStr = createdLbl.getText() + "  " +
						createdToTxtFld.getText();
			}
			
			
			//valid to date
			if (validToFromTxtFld.getText().trim().length() != 0 &&
					validToToTxtFld.getText().trim().length() != 0) {

				validToStr = validToLbl.getText() + "  "
				+ validToFromTxtFld.getText() + " > " + validToToTxtFld.getText();

			} else if (validToFromTxtFld.getText().trim().length() != 0) {
				validToStr = validToLbl.getText() + "  "
					  + validToFromTxtFld.getText();
			} else if (validToToTxtFld.getText().trim().length() != 0) {
				validToStr = validToLbl.getText() + "  "
					  + validToToTxtFld.getText();
			}
			
			//debt date 
			if (debtDateFromTxtFld.getText().trim().length() != 0 &&
					debtDateToTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateFromTxtFld.getText() + " > " + debtDateToTxtFld.getText();

			} else if (debtDateFromTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateFromTxtFld.getText();
			} else if (debtDateToTxtFld.getText().trim().length() != 0) {
				debtDateStr = debtDateLbl.getText() + "  " +
					debtDateToTxtFld.getText();
			}
			
			//accept mailings
			if (acceptMailingsChoice.getSelectedIndex() != 0) {
				acceptMailingsString = acceptMailingsLbl.getText() + "  " + acceptMailingsChoice.getSelectedItem();
			}
			
		
		//---------------------------------------------------------------------
		// Now, created and print our headers.
		//---------------------------------------------------------------------

		newLine();
		
		//fetches today's date
		try{
			// The date comes from GlobalInfo; a database error is logged and leaves it null.
			headerDateStr = Validate.formatDate(GlobalInfo.getDate());
		}catch(SQLException e){
			logger.error("" + e, e);
		}		
		
		// datebool stays true until the date is printed: printHeaderHelp prints it together with
		// the first criterion line, or, when no criterion is set, it is printed alone before the
		// separator.
		boolean datebool = true;
		
		if (borrOrgStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrOrgStr, headerDateStr, datebool);
		}

		// Print the borrower category...
		if (borrCatStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrCatStr, headerDateStr, datebool);
		}

		// Print the borrower group/type...
		if (borrTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, borrTypeStr, headerDateStr, datebool);
		}

		// Print the extra field 1...
		if (extra1Str != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extra1Str, headerDateStr, datebool);
		}

		// Print the extra field 2...
		if (extra2Str != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extra2Str, headerDateStr, datebool);
		}

		// Print the extra email...
		if (emailStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, emailStr, headerDateStr, datebool);
		}

		// Print the extra emailtype...
		if (emailtypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, emailtypeStr, headerDateStr, datebool);
		}
		
		// Print the SMS type ...
		if (smsTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, smsTypeStr, headerDateStr, datebool);
		}

		// Print postcode ...
		if (postCodeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, postCodeStr, headerDateStr, datebool);
		}

		// Print city ...
		if (cityStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, cityStr, headerDateStr, datebool);
		}		
		
		// Print phone ...
		if (phoneStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, phoneStr, headerDateStr, datebool);
		}

		
		// The general message type.
		if (msgTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, msgTypeStr, headerDateStr, datebool);
		}

		if (remDateStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, remDateStr, headerDateStr, datebool);
		}

		// The patron age parameters.
		if (ageStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, ageStr, headerDateStr, datebool);
		}

		// The debt amount paramter.
		if (debtStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, debtStr, headerDateStr, datebool);
		}
		
		//creation date ...
		if (createdStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, createdStr, headerDateStr, datebool);
		}

		//valid to date ...
		if (validToStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, validToStr, headerDateStr, datebool);
		}

		//debt date ...
		if (debtDateStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, debtDateStr, headerDateStr, datebool);
		}
		
		// Auto update type ...
		if (autoUpdateTypeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, autoUpdateTypeStr, headerDateStr, datebool);
		}		
		
		// Inactive days ...
		if (inactiveStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, inactiveStr, headerDateStr, datebool);
		}
		
		// Active days ...
		if (activeStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, activeStr, headerDateStr, datebool);
		}		
		
		//extra eligibility 				
		if (extraeligibilityStr != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, extraeligibilityStr, headerDateStr, datebool);
		}
		
		//accept mailings				
		if (acceptMailingsString != null) {
			datebool = printHeaderHelp(page, pf, pageIndex, acceptMailingsString, headerDateStr, datebool);
		}

		
		if(datebool == true){
			printParagraph(page, pf, pageIndex,
					headerDateStr, Print.CI_MBORR_FONT_HEAD,
							-1, true);
			datebool = false;
		}

			printParagraph(page, pf, pageIndex,
				startSep, Print.CI_MBORR_FONT,
							-2, true);

		// Counts printed headers so print draws the header only for the first page.
		headerCounter++;
	}

	/**
	 * Prints one header line, followed by the date on the first call.
	 * @param page the Graphics
	 * @param pf the PageFormat
	 * @param pageIndex the int
	 * @param printStr the String 
	 * @param headerDateStr the String
	 * @param datebool the boolean
	 * @return boolean
	 * @throws EndOfPageException
	 * @throws BTJPrintException
	 */
	private boolean printHeaderHelp(Graphics page, PageFormat pf, int pageIndex, 
					String printStr, String headerDateStr, boolean datebool) throws EndOfPageException, BTJPrintException{

		// Prints the criterion and, the first time only, the date after it, then returns false so
		// later lines are printed alone; without a date it prints only the criterion.
		if (datebool == true && headerDateStr != null) {
			printParagraph(page, pf, pageIndex,
					printStr, Print.CI_MBORR_FONT_HEAD,
							-2, false);
			printParagraph(page, pf, pageIndex,
					headerDateStr, Print.CI_MBORR_FONT_HEAD,
								-1, true);
			datebool = false;

		} else {
			printParagraph(page, pf, pageIndex,
					printStr, Print.CI_MBORR_FONT_HEAD,
							-2, true);
		}
		return datebool;
	}

	/**
	 * Prints the selected values.
	 * @param page the Graphics 
	 * @param pf the PageFormat
	 * @param pageIndex the current page.
	 * @throws EndOfPageException when end of page has been reached
	 * @throws BTJPrintException BookIT print exception
	 */
	private void printSelection(Graphics page, PageFormat pf, int pageIndex)
		throws EndOfPageException, BTJPrintException {

		// Prints one block per record: name and id, address, postcode and city, note, and a
		// separator line. Before each block the needed lines are counted, and a block that does
		// not fit ends the page before selectedCounter advances, so the same record starts the
		// next page.
		String middleSep =
			"---------------------------------------------------------------------------------------------------------------------";

		page.setFont(Print.CI_MBORR_FONT);
		fontMetrics = page.getFontMetrics(Print.CI_MBORR_FONT);

		// Usable height is the page height minus the top margin twice.
		int pageHeight = (int)pf.getHeight() - Print.DEFAULT_MARGIN_TOP * 2;
		int fontHeight = fontMetrics.getHeight();
		
		// rows is set by getNrOfPages: empty means every loaded row in model order, otherwise only
		// the selected rows, read through the table.
		int sizeOfSelection = rows.length;
		
		if (sizeOfSelection == 0) {	// Then, print all rows.
			sizeOfSelection = hitListTable.getNumberOfRows();
		}

		while (selectedCounter < sizeOfSelection) {
			
			StringBuilder strBuf = new StringBuilder();
						 
			BorrRecCon borrRecCon;	
			if (rows.length != 0) {	// Then, print user-selected rows.
				printRow = rows[selectedCounter];							
				borrRecCon = hitListTable.getAt(printRow);
			}
			else {	// Print all rows.
				borrRecCon = hitListTableModel.getAt(selectedCounter);	
			}
							
			String surNameStr = borrRecCon.surname;
			String firstNameStr = borrRecCon.firstName;
			String idStr = borrRecCon.id.toString();
			String addressStr = borrRecCon.address;
			String postCodeStr = borrRecCon.postCodeStr;
			String cityStr = borrRecCon.city;
			String noteStr = borrRecCon.noteStr;

			// The name line joins the parts that are present. Example: surname S, first name F and
			// id 42 give "S, F / 42"; without any name only "42" is printed.
			if (surNameStr != null && surNameStr.trim().length() > 0) {
				strBuf.append(surNameStr);
			}

			if (firstNameStr != null && firstNameStr.trim().length() > 0) {
				if (surNameStr != null && surNameStr.trim().length() > 0) {
					strBuf.append(", ");		//$NON-NLS-1$
				}
				strBuf.append(firstNameStr);
			}

			if ((firstNameStr != null && firstNameStr.trim().length() > 0) ||
				(surNameStr != null && surNameStr.trim().length() > 0)) {

				if (idStr.length() > 0) {
					strBuf.append(" / "); //$NON-NLS-1$
				}
			}

			strBuf.append(idStr);

			int calculatedRows = 0;	// Number of rows in the
									// current block of data.

			calculatedRows += calculateRows(page, pf,
							strBuf.toString(), Print.CI_MBORR_FONT);

			calculatedRows += calculateRows(page, pf,
			addressStr, Print.CI_MBORR_FONT);

			calculatedRows += calculateRows(page, pf,
			postCodeStr, Print.CI_MBORR_FONT);

			calculatedRows += calculateRows(page, pf,
			noteStr, Print.CI_MBORR_FONT);

            calculatedRows += calculateRows(page, pf,
			middleSep, Print.CI_MBORR_FONT);

			// One more line is counted for the blank line printed before each block.
			calculatedRows++;		// Because we always add
									// a blank row after
									// this row.

			checkSelectionSize(pageHeight, fontHeight, calculatedRows);

			selectedCounter++;
			newLine();

				printParagraph(page, pf, pageIndex,
				strBuf.toString(), Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				addressStr, Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				postCodeStr + " " + cityStr, Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				noteStr, Print.CI_MBORR_FONT,
						-2, true);

				printParagraph(page, pf, pageIndex,
				middleSep, Print.CI_MBORR_FONT,
						-2, true);

			// In all-rows mode printRow follows selectedCounter; in selection mode it is taken
			// from rows.
			if (rows.length == 0) {		// Then, print all rows.
				printRow++;
			}
		}
	}

	public void updateContactForBorr(Integer borrIdContact, CiBorrUpdateContactCon updateCon) {
		// Called back by the contact frame. Writes the contact's personal data, address, email and
		// phone to the database, copies the shown fields into the selected hit row, and enables
		// save because nothing is committed yet.
		try {
			if (borrower == null) borrower = new Borrower(dbConn);
            
            BorrRecCon borrRecCon = hitListTable.getSelectedObject();
            
            // CiBorrCon
            borrRecCon.soSecNr = updateCon.borrCreateCon.socSecNoStr;
            borrRecCon.birthDate = Validate.formatDate(updateCon.borrCreateCon.dateOfBirthDate);
            borrRecCon.firstName = updateCon.borrCreateCon.firstNameStr;
            borrRecCon.surname = updateCon.borrCreateCon.surnameStr;
			
			OrderedTable<Integer, String> sexOrdTab = GlobalInfo.getAllSex();
            // Sex is shown by name, looked up by id in the global sex table; the language text
            // comes from the contact frame.
            borrRecCon.sex = sexOrdTab.get(updateCon.borrCreateCon.sexIdInt);
            borrRecCon.language = contactFrame.getLangTxt(updateCon.borrCreateCon.msgLanguageId);
            
            borrower.updateBorr(borrIdContact, updateCon.borrCreateCon);
            
            // CiBorrAddrCon
            borrRecCon.address = updateCon.borrAddrCon.streetAddrStr;
            borrRecCon.postCodeStr = updateCon.borrAddrCon.postCodeStr;   
            borrRecCon.city = updateCon.borrAddrCon.cityStr;
            borrRecCon.careOf = updateCon.borrAddrCon.careOfStr;   
            borrRecCon.country = updateCon.borrAddrCon.countryNameStr;   
            
            borrower.updateBorrAddr(borrIdContact, updateCon.borrAddrCon);

            // CiBorrEmailCon
            if (updateCon.borrEmailCon != null) {
                borrRecCon.email = updateCon.borrEmailCon.emailStr; 
            
                // An email id of 0 or less means a new address to insert; an existing address with
                // empty text is deleted, otherwise it is updated. No email data blanks the shown
                // address.
                if (updateCon.borrEmailCon.borrEmailIdint <= 0) {
                    borrower.insertBorrEmail(borrIdContact, updateCon.borrEmailCon);
                } else {
                    if (updateCon.borrEmailCon.emailStr.length() <= 0) {
                        borrower.deleteBorrEmail(borrIdContact, updateCon.borrEmailCon.borrEmailIdint);   
                    } else {
                        borrower.updateBorrEmail(borrIdContact, updateCon.borrEmailCon);
                    }
                }
            } else {
                borrRecCon.email = "";
            }
            	
			// CiBorrPhoneCon	
			if (updateCon.borrPhoneCon != null) {
				// Phone numbers follow the same insert, delete or update rule but are not shown in
				// the hit list.
				if (updateCon.borrPhoneCon.borrPhoneIdint <= 0) {
					borrower.insertBorrPhone(borrIdContact, updateCon.borrPhoneCon);
				} else {
					if (updateCon.borrPhoneCon.phoneNoStr.length() <= 0) {
						borrower.deleteBorrPhone(updateCon.borrPhoneCon.borrPhoneIdint);
					} else {
						borrower.updateBorrPhone(updateCon.borrPhoneCon);
					}	
				}
			}

			this.saveBtn.setEnabled(true);
            
            // Update the selected record of the hit list
			this.hitListTable.updateRow(borrRecCon.id, this.hitListTable.getSelectedRow(), borrRecCon);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		toFront(); // the instance of this frame.
		// The contact frame is closed only if it allows closing; focus then returns to the hit
		// list.
		if (contactFrame.canClose())
		{
			contactFrame.close();
			contactFrame = null;
		}
		this.hitListTable.requestFocusInWindow();
	}

	private BorrRecCon getObjectFromHitList(int row) {
		// Returns the borrower at the given row of the hit list.
		BorrRecCon borrRecCon = null;
		// A row number means a view row when rows are selected and a model position otherwise;
		// callers compute rowId under the same rule, and the two must stay in step.
		int len = this.hitListTable.getSelectedRows().length;
		
		if (len == 0)
		{
			borrRecCon = this.hitListTableModel.getAt(row);
		}
		else
		{
			borrRecCon = this.hitListTable.getAt(row);
		}
		
		return borrRecCon;
	}

	private void checkSelectionSize(int pageHeight, int fontHeight, int calculatedRows) throws EndOfPageException {
		// Throws when the block would pass the bottom of the page. Example: y position 600, font
		// height 12 and 6 lines reach 672, which exceeds a usable height of 650.
		int tempYPosition = printYPosition;
		tempYPosition += ((fontHeight) * calculatedRows);
		if (tempYPosition > pageHeight)
		{
			throw new EndOfPageException();
		}
	}

	protected int getNrOfPages()
	{
		int nrOfPages = 0;
		// Also sets rows for printSelection. With no selection in the hit list, every remaining
		// batch is loaded first so the whole search is printed.
		int panelSelected = this.searchTabPnl.getSelectedIndex();

		switch (panelSelected)
		{
			case TAB_HITLIST: // HitList
				this.rows = this.hitListTable.getSelectedRows();
    			if (this.rows.length == 0)
    			{
					while (this.totalSearchHits > this.hitListTable.getNumberOfRows())
					{
						this.hitListTable_EndEvent(true);
					}
					// The custom layout divides the row count by 7 and rounds up: 15 rows give 15
					// / 7.0 = 2.14, so 3 pages. Table printing divides by getRowsPerPage instead.
					if (!this.useSuperPrint)
					{
						nrOfPages = (int)(Math.ceil(this.hitListTable.getNumberOfRows() / 7.0));
					}
					else
					{
						nrOfPages = (int)(Math.ceil(this.hitListTable.getNumberOfRows() / (double)(this.getRowsPerPage())));
					}
				}
				else
				{
					if (!this.useSuperPrint)
					{
						nrOfPages = (int)(Math.ceil((this.hitListTable.getSelectedRows()).length / 7.0));
					}
					else
					{
						nrOfPages = (int)(Math.ceil((this.hitListTable.getSelectedRows()).length / (double)(this.getRowsPerPage())));							
					}
				}
		
				break;

			case TAB_FAILLIST: // Failed records
				// The failure list counts its selected rows or all rows, always with table
				// printing.
				this.rows = this.failureTable.getSelectedRows();
    			if (this.rows.length == 0)
				{
					nrOfPages = (int)(Math.ceil(this.failureTable.getNumberOfRows() / (double)(this.getRowsPerPage())));
				}
				else
				{
					nrOfPages = (int)(Math.ceil((this.failureTable.getSelectedRows()).length / (double)(this.getRowsPerPage())));
				}
				break;
		}
		return nrOfPages;
	} // end getNrOfPages

	private BookitJTable<Integer, BorrRecCon> createHitListTable(OrderedTableModel<Integer, BorrRecCon> model)
    {
        // Enter opens the selected borrower unless single-borrower changes are restricted or
        // no-account mode is on; every selection change refreshes the buttons; F9 opens the column
        // dialog, and a change made there enables save.
        BookitJTable<Integer, BorrRecCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    if (!isRestrictedBibool && !hasNoAccountChkBx.isSelected())
                        changeBorrowerBtn_Action();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    hitListEnableButtons();
                }
                else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED"))
                {
					if (table.showHideColumnDlg())
					{
                        saveBtn.setEnabled(true);
                    }
                }
            }
        });
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The boolean columns are drawn as ticks.
        table.getColumnModel().getColumn(HIT_COL_OVERTIME_WARNING).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(HIT_COL_EXTRA_ELIGIBILITY).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(HIT_COL_ACCEPT_MAILINGS).setCellRenderer(new BooleanTickTableCellRenderer());
        // 31 preferred widths in column order, one for each HIT_COL position.
        table.setPreferredColumnWidths(Arrays.asList(44,20,85,100,110,85,120,120,60,130,60,80,80,45,30,150,100,60,80,70,70,70,120,150,90,90,200,120,100,110,120));
        // The identifiers name the columns for the hide-column handling set up below, which is
        // registered under the key "HIT_LIST" with the header tooltips.
        table.getColumnModel().getColumn(0).setIdentifier("HIT_COL_ROW_NUM");
        table.getColumnModel().getColumn(1).setIdentifier("HIT_COL_SIGNAL");
        table.getColumnModel().getColumn(2).setIdentifier("COL_ID");
        table.getColumnModel().getColumn(3).setIdentifier("COL_SURNAME");
        table.getColumnModel().getColumn(4).setIdentifier("COL_FIRSTNAME");
        table.getColumnModel().getColumn(5).setIdentifier("COL_BIRTH_DATE");
        table.getColumnModel().getColumn(6).setIdentifier("COL_CO_ADDRESS");
        table.getColumnModel().getColumn(7).setIdentifier("COL_ADDRESS");
        table.getColumnModel().getColumn(8).setIdentifier("COL_ZIP");
        table.getColumnModel().getColumn(9).setIdentifier("COL_CITY");
        table.getColumnModel().getColumn(10).setIdentifier("COL_TOTAL_LOANS");
        table.getColumnModel().getColumn(11).setIdentifier("COL_LOANS_THIS_YEAR");
        table.getColumnModel().getColumn(12).setIdentifier("COL_LATEST_LOAN");
        table.getColumnModel().getColumn(13).setIdentifier("COL_DEBT");
        table.getColumnModel().getColumn(14).setIdentifier("COL_OVERTIME_WARNING");
        table.getColumnModel().getColumn(15).setIdentifier("COL_LOANER_CATEGORY");
        table.getColumnModel().getColumn(16).setIdentifier("COL_LOANER_GROUP");
        table.getColumnModel().getColumn(17).setIdentifier("COL_SEX");
        table.getColumnModel().getColumn(18).setIdentifier("HIT_COL_UNIT_SCHOOL");
        table.getColumnModel().getColumn(19).setIdentifier("HIT_COL_CLASS");
        table.getColumnModel().getColumn(20).setIdentifier("COL_EXTRA1");
        table.getColumnModel().getColumn(21).setIdentifier("COL_EXTRA2");
        table.getColumnModel().getColumn(22).setIdentifier("COL_INSTITUTION");
        table.getColumnModel().getColumn(23).setIdentifier("COL_NOTE");
        table.getColumnModel().getColumn(24).setIdentifier("COL_COUNTRY");
        table.getColumnModel().getColumn(25).setIdentifier("COL_LANGUAGE");
        table.getColumnModel().getColumn(26).setIdentifier("COL_ACTIVE_EMAIL");
        table.getColumnModel().getColumn(27).setIdentifier("COL_SO_SEC_NO");
        table.getColumnModel().getColumn(28).setIdentifier("COL_DEF_PICKUP");
        table.getColumnModel().getColumn(29).setIdentifier("COL_EXTRA_ELIGIBILITY");
        table.getColumnModel().getColumn(30).setIdentifier("COL_ACCEPT_MAILINGS");
 		table.initHideColumn(this, "HIT_LIST", this.hitListTableHeadersTooltip);
		table.getTableHeader().setReorderingAllowed(true); 
        return table;
    }

    private OrderedTableModel<Integer, BorrRecCon> createHitListTableModel()
    {
	    // Maps each HIT_COL position to one BorrRecCon field; a row without a record shows
	    // nothing.
	    return new OrderedTableModel<Integer, BorrRecCon>(new OrderedTable<Integer, BorrRecCon>(), this.hitListTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrRecCon borrRecCon = getAt(rowIndex);
                if (borrRecCon == null)
                    return null;
                Object ret = null;
                if (columnIndex == HIT_COL_ROW_NUM)
                    ret = borrRecCon.rowNoInt;
                else if (columnIndex == HIT_COL_SIGNAL) {
					// alertIdint 1 shows the warning icon, 2 the stop icon, any other value an
					// empty icon so the cell still holds an icon.
					switch (borrRecCon.alertIdint)
                    {
                    case 1:
                        ret = levelTwoImage;
                        break;
                    case 2:
                        ret = levelOneImage;
                        break;
                    default:
                        ret = new ImageIcon();
                        break;
                    }
                } else if (columnIndex == HIT_COL_ID)
                    ret = borrRecCon.id;
                else if (columnIndex == HIT_COL_SURNAME)
                    ret = borrRecCon.surname;
                else if (columnIndex == HIT_COL_FIRSTNAME)
                    ret = borrRecCon.firstName;
                else if (columnIndex == HIT_COL_BIRTH_DATE)
                    ret = borrRecCon.birthDate;
                else if (columnIndex == HIT_COL_CO_ADDRESS)
                    ret = borrRecCon.careOf;
                else if (columnIndex == HIT_COL_ADDRESS)
                    ret = borrRecCon.address;
                else if (columnIndex == HIT_COL_ZIP)
                    ret = borrRecCon.postCodeStr;
                else if (columnIndex == HIT_COL_CITY)
                    ret = borrRecCon.city;
                else if (columnIndex == HIT_COL_TOTAL_LOANS)
                    ret = borrRecCon.oldNoOfLoan;
                else if (columnIndex == HIT_COL_LOANS_THIS_YEAR)
                    ret = borrRecCon.noOfLoanCurrYear;
                else if (columnIndex == HIT_COL_LATEST_LOAN)
                    ret = borrRecCon.latestLoan;
                else if (columnIndex == HIT_COL_DEBT)
                    ret = borrRecCon.debt;
                else if (columnIndex == HIT_COL_OVERTIME_WARNING)
                    ret = borrRecCon.overDueWarning;
                else if (columnIndex == HIT_COL_LOANER_CATEGORY)
                    ret = borrRecCon.borrCatName;
                else if (columnIndex == HIT_COL_LOANER_GROUP)
                    ret = borrRecCon.borrGrpName;
                else if (columnIndex == HIT_COL_SEX)
                    ret = borrRecCon.sex;
                else if (columnIndex == HIT_COL_UNIT_SCHOOL)
                    ret = borrRecCon.geOrgUnitName;
                else if (columnIndex == HIT_COL_CLASS)
                    ret = borrRecCon.ciClassName;
                else if (columnIndex == HIT_COL_EXTRA1)
                    ret = borrRecCon.borrExtra1Name;
                else if (columnIndex == HIT_COL_EXTRA2)
                    ret = borrRecCon.borrExtra2Name;
                else if (columnIndex == HIT_COL_INSTITUTION)
                    ret = borrRecCon.institutionName;
                else if (columnIndex == HIT_COL_NOTE)
                    ret = borrRecCon.noteStr;
                else if (columnIndex == HIT_COL_COUNTRY)
                    ret = borrRecCon.country;
                else if (columnIndex == HIT_COL_LANGUAGE)
                    ret = borrRecCon.language;
      			else if (columnIndex == HIT_COL_ACTIVE_EMAIL)
                    ret = borrRecCon.email;
                else if (columnIndex == HIT_COL_SO_SEC_NO)
                    ret = borrRecCon.soSecNr;
     			else if (columnIndex == HIT_COL_DEF_PICKUP)
                    ret = borrRecCon.defPickupPlaceStr;
                else if (columnIndex == HIT_COL_EXTRA_ELIGIBILITY)
                    ret = borrRecCon.extraEligibility;
                else if (columnIndex == HIT_COL_ACCEPT_MAILINGS)
                    ret = borrRecCon.acceptMailings;
                return ret;
            }

            public String getTooltipText(int rowIndex, int colIndex)
            {
                // Cell tooltips are suppressed for the signal column and the three tick columns.
                if (colIndex == 14 || colIndex == 29 || colIndex == 30 || colIndex == 1)
                    return null;
                else
                    return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex)
            {
                // Returns the header tooltip set in initTexts, or null for columns without one.
                return hitListTableHeadersTooltip[colIndex];
            }
        
		};
    }

    private BookitJTable<Integer, BorrRecCon> createFailureTable(OrderedTableModel<Integer, BorrRecCon> model)
    {
        // Enter opens the borrower of the selected failure row unless single-borrower changes are
        // restricted; selection changes refresh the failure tab buttons.
        BookitJTable<Integer, BorrRecCon> table = new BookitJTable<>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {
                    if (!isRestrictedBibool)
                        failChangeBorrowerBtn_Action();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    failureTableEnableButtons();
                }
            }
        });
        // The wide last column holds the failure text.
        table.setPreferredColumnWidths(Arrays.asList(85,100,110, 800));
        return table;
    }

    private OrderedTableModel<Integer, BorrRecCon> createFailureTableModel()
    {
	    // Maps the four failure columns to id, surname, first name and the error text kept in
	    // noteStr.
	    return new OrderedTableModel<Integer, BorrRecCon>(new OrderedTable<Integer, BorrRecCon>(), this.failureTableheaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrRecCon borrRecCon = getAt(rowIndex);
                if (borrRecCon == null)
                    return null;
                Object ret = null;
                if (columnIndex == FAIL_COL_ID)
                    ret = borrRecCon.id;
                else if (columnIndex == FAIL_COL_SURNAME)
                    ret = borrRecCon.surname;
                else if (columnIndex == FAIL_COL_FIRSTNAME)
                    ret = borrRecCon.firstName;
                else if (columnIndex == FAIL_COL_MSG)
                    ret = borrRecCon.noteStr;
                return ret;
            }
            public String getTooltipText(int rowIndex, int colIndex)
            {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

	/** Hide or view Borrower fields according to Customize Circulation Module attributes.
	*/
	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {
		
		// Each borrower attribute switched off in the circulation settings hides both its search
		// control and its change control, and the matching hit list column is collapsed through
		// hideShowCol.
		hideShowFild(ciBorrAttrCon.isBorrOrgBool(), this.institutionLbl, this.institutionChoice);
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), this.borrGrpLbl, this.borrTypeChoice);
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), this.changeBorrTypeLbl, this.changeBorrTypeChoice);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.validToLbl, this.validToFromTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.validTo2Lbl, this.validToToTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), this.changeValidToLbl, this.changeValidTotextField);

		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), this.geOrgUnitLbl, this.geOrgUnitChoice);
		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), this.changeGeOrgUnitLbl, this.changeGeOrgUnitChoice);
		
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), this.ciClassLbl, this.ciClassChoice);
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), this.changeCiClassLbl, this.changeCiClassChoice);
		
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), this.borrExtra1Lbl, this.borrExtra1Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), this.changeBorrExtra1Lbl, this.changeBorrExtra1Choice);
		
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), this.borrExtra2Lbl, this.borrExtra2Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), this.changeBorrExtra2Lbl, this.changeBorrExtra2Choice);
		
		hideShowCol(ciBorrAttrCon.isBorrGrpBool(), this.hitListTable, 16);
		hideShowCol(ciBorrAttrCon.isBorrSexBool(), this.hitListTable, 17);
		hideShowCol(ciBorrAttrCon.isBorrUnitSchoolBool(), this.hitListTable, 18);
		hideShowCol(ciBorrAttrCon.isBorrClassBool(), this.hitListTable, 19);
		hideShowCol(ciBorrAttrCon.isBorrExtra1Bool(), this.hitListTable, 20);
		hideShowCol(ciBorrAttrCon.isBorrExtra2Bool(), this.hitListTable, 21);
		hideShowCol(ciBorrAttrCon.isBorrOrgBool(), this.hitListTable, 22);
		hideShowCol(ciBorrAttrCon.isBorrLangBool(), this.hitListTable, 25);
		hideShowCol(ciBorrAttrCon.isSocSecNoBool(), this.hitListTable, 27);
		
    } 

	/**
	 * Shows or hides a label together with its input component.
	 */
	private void hideShowFild(boolean show, JLabel label, Component comp) {
		if (show) {
			label.setVisible(true);
			comp.setVisible(true);
		} else {
			label.setVisible(false);
			comp.setVisible(false);
		}
	}

	private void hideShowCol(boolean show, JTable table, int colId) {
		// Collapses a column to zero width and marks it hidden in the table's stored original
		// sizes; show true changes nothing, so a column is never reopened here.
		if (!show) {
			table.getColumnModel().getColumn(colId).setMinWidth(0);
			table.getColumnModel().getColumn(colId).setMaxWidth(0);
			table.getColumnModel().getColumn(colId).setPreferredWidth(0);
			List<OrigColumnSizeCon> colList = ((BookitJTable)table).getOrigColumnSizes();
			colList.get(colId).setShowCol(false);
			((BookitJTable)table).setOrigColumnSizes(colList);
		}
	}

}
