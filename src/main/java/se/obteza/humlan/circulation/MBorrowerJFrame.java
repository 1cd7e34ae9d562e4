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

/**
 * Frame for searching borrowers in bulk and acting on the result. It has three tabs (search form,
 * hit list and failure list), and the TAB_* indexes below must follow the order in which those
 * tabs are added to searchTabPnl.
 */
public class MBorrowerJFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(MBorrowerJFrame.class);

    private static final int TAB_SEARCH = 0;
    private static final int TAB_HITLIST = 1;
    private static final int TAB_FAILLIST = 2;

    /**
     * Column indexes of the hit list table. They run 0 to 30 without gaps, so COLUMNS must stay
     * one more than the last index when a column is added or removed.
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

    /**
     * Number of hit list columns, equal to HIT_COL_ACCEPT_MAILINGS + 1.
     */
    private static final int COLUMNS = 31;

    /**
     * Column indexes of the failure table. FAIL_COLUMNS must stay one more than FAIL_COL_MSG.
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

    private Borrower borrower;
    private CiBorr ciBorr;
    private CiBorrContact ciBorrContact;
    private PrinterParam printerParam;
    private SyAddressLabel syAddressLabel;

    private BorrCatBorrGrp borrCatBorrGrp;
    private GeAddrConn geAddrConn;
    private CiClassOrg ciClassOrg = null;
    private GeOrg geOrg;

    private BorrowerFrame borrowerFrame;
    private AddMsgDlg addMsgDlg;
    private SendSMSDlg sendSMSDlg;
    private SendManyMailDlg sendManyMailDlg;
    private ContactForDlg contactForDlg;
    private BorrContactFrame contactFrame;

    private OrderedTable<Integer, Object>[] choicesOrdTab;
    private OrderedTable<Integer, String> borrGrpOrdTab;
    private OrderedTable<Integer, String> branchOrdTab;
    private OrderedTable<Integer, BorrClassCon> unitClassTab = null;

    private CiBorrAttrCon ciBorrAttrCon;
    private PrinterParamCon printerParamCon;

    private ImageIcon levelOneImage;
    private ImageIcon levelTwoImage;

    private String gettingBorrInfoStr;
    private String nbrOfRowsTxtStr;
    private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    private String hasNoValueStr = " ";
    private String txtWorking;
    private String activeEmails;
    private String inactiveEmails;
    private String activeSMS;
    private String inactiveSMS;
    private String extraEligibilitySet;
    private String extraEligibilityUnSet;
    private String changeExtraESet;
    private String changeExtraEUnSet;
    private String changeOvertimeWarningSet;
    private String changeOvertimeWarningUnSet;
    private String hasNoDefPickupStr;
    private String hasNoClassStr;

    private int totalSearchHits = 0;
    private int currentNoOfRows = 0;
    private int deleteLevel = 0;
    private boolean accountUpdate = false;
    private boolean overtimeUpdate = false;

    private BorrTabUpdateCon tabUpdateCon;

    private Integer borrIdToBorrowerFrame = null;

    private String acceptMailingsStr;
    private String doNotacceptMailingsStr;

    private int selectedCounter = 0;
    private int printRow = 0;
    private int headerCounter = 0;

    private boolean allPrinted = false;

    private boolean disableItemListener = false;

    private Date debtDateFrom = null;
    private Date debtDateTo = null;

    private boolean useSuperPrint = true;

    private int[] rows;

    private boolean isRestrictedModbool = false;
    private boolean isRestrictedRembool = false;
    private boolean isRestrictedBibool = false;
    private boolean isRestrictedSendMessage = false;

    private boolean extraEligibilityModuleExists = GlobalInfo.isAvailableModule("module_extra_eligibility");
    private boolean isModuleSmsAvailable = GlobalInfo.isAvailableModule("module_sms");

    private boolean GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");

    private SessionUtilsDb sessionUtilsDb;
    private int sessionId;

    private GeAddrEmailCon emailAddresses;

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
    private JCheckBox noDaysInactiveChkBx = new JCheckBox();
    private JCheckBox noDaysActiveChkBx = new JCheckBox();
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
    private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
    private JButton changeBorrowersBtn = new DefaultActionButton();
    private JButton deleteCommentBtn = new DefaultActionButton();
    private JButton deleteDebtBtn = new DefaultActionButton();
    private JButton deleteBorrowersBtn = new DefaultActionButton();
    private JButton changeMessageBtn = new DefaultActionButton();
    private JButton showContactForBtn = new DefaultActionButton();
    private JButton changeClearBtn = new DefaultActionButton();

    private JScrollPane failureScrollPane = new JScrollPane();
    private BorrowerJButton failChangeBorrowerBtn = new BorrowerJButton();

    private JLabel acceptMailingsLbl = new JLabel();
    private JComboBox<String> acceptMailingsChoice = new JComboBox<String>();

    private JLabel dummyLbl = new JLabel();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    private JButton saveBtn = new DefaultActionButton();
    private JButton printBorrowBtn = new DefaultActionButton();

    private JCheckBox hasNoAccountChkBx = new JCheckBox();
    private JCheckBox deleteBlockedCardsChkBx = new JCheckBox();
    private JCheckBox deleteRemindersChkBx = new JCheckBox();

    BookitJTable<Integer, BorrRecCon> hitListTable;
    BookitJTable<Integer, BorrRecCon> failureTable;

    OrderedTableModel<Integer, BorrRecCon> hitListTableModel;
    OrderedTableModel<Integer, BorrRecCon> failureTableModel;

    private String[] hitListTableHeaders;
    private String[] hitListTableHeadersTooltip;
    private String[] failureTableheaders;
    private String[] tabHeaders;

    private String loanerBorderText;
    private String emailBorderText;
    private String SMSBorderText;
    private String addressBorderText;
    private String demandBorderText;
    private String intervalsBorderText;
    private String miscBorderText;

    /**
     * Builds the frame in a fixed order: the tables and their models exist before initLayout
     * places them, and the borrower attributes are loaded before hideShowFields uses them.
     * Listeners are attached before the default unit is set, so that preselection goes through the
     * same listeners as a user choice.
     */
    public MBorrowerJFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJOnce();
        initBTJ();

        hitListTableModel = createHitListTableModel();
        hitListTable = createHitListTable(hitListTableModel);
        // Lets the user select rows that are not next to each other in the hit list. The failure
        // table keeps its default selection mode.
        hitListTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        failureTableModel = createFailureTableModel();
        failureTable = createFailureTable(failureTableModel);

        initLayout();

        ciBorrAttrCon = GlobalInfo.getBorrAttr();

        hideShowFields(ciBorrAttrCon);

        initListeners();

        // The user's branch is preselected as unit only when the global setting asks for it and
        // the unit/school attribute is in use for borrowers.
        if (GlobalParams.DEF_UNIT_SELECTED) {

            if (ciBorrAttrCon.isBorrUnitSchoolBool()) {
                geOrgUnitChoice.setSelectedKey(GlobalInfo.getBranchId());
            }
        }
    }

    /**
     * Adjusts the default button, clear button, focus and enabled buttons to fit the tab that has
     * just been selected.
     */
    private void tabbedPaneStateChanged() {

        int selIndex = searchTabPnl.getSelectedIndex();

        switch (selIndex) {
            case TAB_SEARCH:
                // The hit list button becomes the default (Enter) action only while it is enabled.
                // Otherwise no default button is left over from another tab.
                if (hitListBtn.isEnabled()) {
                    setDefaultBtn(hitListBtn);
                } else {
                    removeDefaultBtn();
                }
                setClearBtn(clearBtn);
                requestFocusInWindow(institutionChoice);

                // The contact button applies only to the hit list, so it is hidden on the search
                // tab.
                showContactForBtn.setVisible(false);

                break;

            case TAB_HITLIST:
                removeDefaultBtn();
                hitListEnableButtons();

                // changeSelection with toggle and extend both false clears any earlier selection
                // and selects only the first row.
                if (hitListTableModel.getRowCount() > 0) {
                    hitListTable.changeSelection(0, 0, false, false);
                    requestFocusInWindow(hitListTable);
                } else {
                    // Opening the hit list tab while the list is empty runs the same action as the
                    // hit list button.
                    hitListBtn_Action();
                }

                // Makes sure the tab pane is usable again once the hit list is shown, in case it
                // was disabled.
                if (!searchTabPnl.isEnabled()) {
                    searchTabPnl.setEnabled(true);
                }

                setClearBtn(changeClearBtn);

                break;

            case TAB_FAILLIST:
                failureTableEnableButtons();

                // With no failed rows there is nothing to change, so the change button is turned
                // off and focus goes to cancel.
                if (failureTable.getRowCount() == 0) {
                    if (failChangeBorrowerBtn.isEnabled()) {
                        failChangeBorrowerBtn.setEnabled(false);
                    }
                    requestFocusInWindow(cancelBtn);
                } else {
                    requestFocusInWindow(failureTable);
                }

                // The failure tab has neither a default button nor a clear button.
                removeDefaultBtn();
                removeClearBtn();

                break;

            // Reached for any index other than the three tab constants, for example -1 when no tab
            // is selected.
            default:
                logger.debug("Utanför tab ");
                break;
        }
    }

    /**
     * Asks about unsaved changes before the frame closes. An enabled save button is the only sign
     * of pending changes that is checked here. YES commits them, CANCEL keeps the frame open, and
     * any other answer lets it close without a commit.
     */
    @Override
    public boolean canClose() {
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

    /**
     * Stricter than canClose: the caller may go on only if nothing is unsaved, or if the user
     * chooses YES and the commit succeeds. NO and CANCEL both stop the caller.
     */
    private boolean canContinue() {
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

}
