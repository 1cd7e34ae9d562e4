package se.obteza.humlan.ill;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaMediaType;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.il.IlLibrary;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.stat.StatLoanHistory;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver{
    private static final long serialVersionUID = 1L;
    /**
     * One logger shared by every instance of this frame.
     */
    static Logger logger = Logger.getLogger(IllOrderFrame.class);
    // tab position
    private static final int SEARCH_TAB = 0;
    private static final int HITLIST_TAB = 1;
    private static final int ORDER_TAB = 2;
    private static final int STATUS_TAB = 3;
    /**
     * Number of tabs. It must stay one more than the highest tab index above, so adding a tab
     * means raising it.
     */
    private static final int NO_OF_TAB = 4;
    /**
     * Column positions in the hit list table, numbered 0 to 10 without gaps.
     */
    private static final int COL_SEARCH_CI_NAME = 0;
    private static final int COL_SEARCH_SIGNUM = 1;
    private static final int COL_SEARCH_AUTHOR = 2;
    private static final int COL_SEARCH_TITLE = 3;
    private static final int COL_SEARCH_STATUS = 4;
    private static final int COL_SEARCH_STATUS_DATE = 5;
    private static final int COL_SEARCH_ORDER_DATE = 6;
    private static final int COL_BELONG_TO = 7;
    private static final int COL_SEARCH_MEDIA_TYPE = 8;
    private static final int COL_SEARCH_LANGUAGE = 9;
    private static final int COL_SEARCH_COMMENT = 10;
    /**
     * Number of hit list columns. It must stay one more than the last column index, so adding a
     * column means updating every index after it and this count.
     */
    private static final int COL_SEARCH_NO_OF_COL = 11;
    /**
     * Two flag values, 1 and 0, kept apart from the codes below even though they share the values
     * 0 and 1.
     */
    private static final int WARNING = 1;
    private static final int NOWARNING = 0;
    /**
     * Distinct action codes from 1 to 5. No code uses 0, so a 0 cannot be mistaken for one of
     * these actions.
     */
    private static final int ORDER = 1;
    private static final int RENEW = 2;
    private static final int CANCEL = 3;
    private static final int REMINDER = 4;
    private static final int TO_BORROWER = 5;
    // Pairs a label with the input field it describes
    public class RequiredField{
        private JLabel label;
        private JComponent field;
        public RequiredField(JLabel label, JComponent field){
            super();
            this.label = label;
            this.field = field;
        }
        public JLabel getLabel() {
            return label;
        }
        public void setLabel(JLabel label) {
            this.label = label;
        }
        public JComponent getField() {
            return field;
        }
        public void setField(JComponent field) {
            this.field = field;
        }
    }
    private Borrower borr;
    private IlLoan ilLoan;
    private CaCatRec caCatRec;
    private CaObjCode objCodes;
    private ExternalLang externLang;
    private IlLibrary ilLib;
    private GeAddrConn geAddrConn;
    private PrinterParam printerParam;
    private SyAddressLabel syAddressLabel;
    private GePhotoCopyType gePhotoCopyType;
    private StatLoanHistory statLoanHistory;
    private CaMediaType caMediaType;
    private SyGeMsgFormLayout syGeMsgFormLayout;
    private GeOrgMsgTxt geOrgMsgTxt;
    private CiAlert ciAlert;
    /**
     * Fixed at 18 flags, all false at the start. Any index used with this array must stay between
     * 0 and 17.
     */
    private boolean[] ignore = new boolean[18];
    private boolean ignoreStatus;
    private int marcStdId;
    private SearchBorrowerFrame searchBorrFrame;
    private SendEmailJFrame sendEmailFrame;
    private OptionDlg optionDlg;
    private IllDebtDlg debtDlg;
    private IllArrRegDlg illArrRegDlg;
    private BorrowerFrame borrowerFrame;
    private IlLoanCon saveIlLoanCon;
    private PrinterParamCon printerParamCon;
    private OrderedTable<Integer, String> branchOrdTab;
    private OrderedTable<Integer, String> allBranchOrdTab;
    private OrderedTable<Integer, String> ilOrdTab;
    private OrderedTable<String, String> objCodeOrdTab;
    private OrderedTable<Integer, ExternalLangCon> externLangTab;
    private OrderedTable<Integer, String> ordFromOrdTab;
    private List<String> userList;
    private OrderedTable<Integer, String> illCatOrdTab;
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;
    private OrderedTable<Integer, Object> debtReceiptTab;
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;
    private IdCodeNameTable<String, String, String> langICNTab;
    private boolean importbool = false;
    private Integer borrIdInt;
    private Integer borrSearchIdInt;
    private Integer catalogueIdInt;
    private Integer illIdInt;
    private int statusint;
    private int typeOfPrintint;
    private String defaultLangCode;
    private String zHost;
    private String borrEmailStr;
    private String gettingBorrInfoStr;
    private String orderStr;
    private String cancelStr;
    private String reminderStr;
    private String cancelMessStr;
    private String addTitleStr;
    private String renewTitleStr;
    private String canTitleStr;
    private String printLabelStr;
    private String cancelOrderStr;
    private String arrRegStr;
    private String renewQueryStr;
    private String returnStr;
    private String unsavedStr;
    /**
     * Read from GlobalParams once, when this frame's fields are initialised.
     */
    private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    /**
     * Holds no array until one is assigned, so it must be checked for null before it is read.
     */
    private int[] currentSelectionint;
    /**
     * Starts at 0, the first record.
     */
    private int currentRecint = 0;
    private boolean hitMListChangedbool = false;
    private boolean renewalQuerybool = false;
    private boolean borrCardNoTxtFldHaveFocus = false;
    boolean noFieldHasFocus = false;
    private boolean disableItemListner = false;
    private SessionUtilsDb sessionUtilsDb;
    private int sessionId;
    int printType;
    // Whether labels are printed with the SuperPrint method
    private boolean useSuperPrint = true;
    private boolean allPrinted = false;
    /**
     * Index 0 stands for the by-day choice.
     */
    private static final int INDEX_BY_DAY = 0;
    /**
     * Address to which e-mail will be sent
     */
    private GeAddrEmailCon emailAddresses;
    /**
     * The table rows are keyed by an Integer, and each row value is an IlLoanSearchCurCon.
     */
    BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;
    OrderedTableModel<Integer, IlLoanSearchCurCon> hitsTableModel;
    private String[] hitsHeaders;
    private String[] hitsHeadersTooltip;
    //*****************************
    //The following variables are used  to display language of the interface.
    private String titleBPnlText;
    private String displayFilterBPnlText;
    private String searchByBorrowerBPnlText;
    private String copyBPnlText;
    private String borrBPnlText;
    private String eventsBPnlText;
    private String externalRefBPnlText;
    private String orderBPnlText;
    private String commentBPnlText;
    private String searchByNumberBPnlText;
    private String searchByTitleBPnlText;
    private String searchIllBPnlText;
    /**
     * All panels and widgets below are built when the fields are initialised. They exist before
     * the constructor body runs, but nothing in this block places them in a layout.
     */
    private JTabbedPane orderTabPnl = new JTabbedPane();
    private JPanel searchByNumberPnl = new JPanel();
    private JPanel searchByTitlePnl = new JPanel();
    private JPanel searchByBorrowerPnl = new JPanel();
    private JPanel searchIllPnl = new JPanel();
    private JPanel displayFilterPnl = new JPanel();
    private JPanel controlsPnl = new JPanel();
    private JPanel borrowerInfoPnl = new JPanel();
    private JPanel titleInfoPnl = new JPanel();
    private JPanel orderingFormPnl = new JPanel();
    private JPanel titleInfoStatusPnl = new JPanel();
    private JPanel borrowerInfoStatusPnl = new JPanel();
    private JPanel copyInfoPnl = new JPanel();
    private JPanel eventsPnl = new JPanel();
    private JPanel externalRefPnl = new JPanel();
    private JPanel buttonsPnl = new JPanel();
    /**
     * This progress panel offers a cancel option. The hit list uses the plain WorkingJPanel below
     * instead.
     */
    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();
    private WorkingJPanel workInProgressPanelHitList = new WorkingJPanel();
	/*
	  ************* Serch Order Panel ********************
	*/
    private JLabel ciLabelLbl = new JLabel();
    private BookitJTextField ciLabelTxtFld = new BookitJTextField();
    private JLabel illIdLbl = new JLabel();
    private BookitJTextField illIdTxtFld = new BookitJTextField();
    // Search by field
    private JLabel searchTitleNoLbl = new JLabel();
    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();
    private JLabel searchExternalDescrLbl = new JLabel();
    private BookitJTextField searchExternalDescrTxtFld =
            new BookitJTextField();
    // Lib choice widget and field
    private JLabel libLbl = new JLabel();
    private JLabel fromLbl = new JLabel();
    private JLabel toLbl = new JLabel();
    private JLabel userLbl = new JLabel();
    private JLabel getAtLbl = new JLabel();
    private JComboBox<String> getAtChoice = new JComboBox<>();
    private JComboBox<String> libChoice = new JComboBox<>();
    // Used to determine search by period
    private DateJTextField fromTxtFld = new DateJTextField(this);
    private DateJTextField toTxtFld = new DateJTextField(this);
    // Used to determine search by user
    private JComboBox<String> userChoice = new JComboBox<>();
	/*
	  ************* Search HitList panel ********************
	*/
    private JLabel searchTitleLbl = new JLabel();
    private BookitJTextField searchTitleTxtFld = new BookitJTextField();
    private JLabel searchNoteLbl = new JLabel();
    private BookitJTextField searchNoteTxtFld = new BookitJTextField();
    private JLabel borrCardNoLbl = new JLabel();
    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();
    private JButton searchBorrBtn = new JButton();
    private JLabel borrNameLbl = new JLabel();
    private BookitJTextField borrNameTxtFld = new BookitJTextField();
    private JCheckBox insertedChkBx = new JCheckBox();
    private JCheckBox orderedChkBx = new JCheckBox();
    private JCheckBox deliveredChkBx = new JCheckBox();
    private JCheckBox canceledChkBx = new JCheckBox();
    private JCheckBox finishedChkBx = new JCheckBox();
    private JCheckBox articleChkBx = new JCheckBox();
    private JLabel articleLbl = new JLabel();
    private JButton searchBtn = new DefaultActionButton();
    private JCheckBox searchRenQChkBx = new JCheckBox();
    private JButton copyBtn = new DefaultActionButton();
    private JButton clearBtn = new DefaultActionButton();
	/*
	  ************* Search borrower order panel ********************
	*/
    private JLabel borrCardLbl = new JLabel();
    private BookitJTextField borrCardTxtFld = new BookitJTextField();
    private JButton borrBtn = new JButton();
    private BorrowerJButton borrInfBtn = new BorrowerJButton();
    private JButton borrEMailBtn = new DefaultActionButton();
    private JLabel borrLbl = new JLabel();
    private BookitJTextField borrTxtFld = new BookitJTextField();
    private JButton printBorrAddrLabelBtn = new DefaultActionButton();
	/*
	  ************* Search ill  order panel ********************
	*/
    private JLabel titleNoLbl = new JLabel();
    private JLabel isbnLbl = new JLabel();
    private JLabel authorLbl = new JLabel();
    private JLabel titleLbl = new JLabel();
    private JLabel magLbl = new JLabel();
    private JLabel locMarcLbl = new JLabel();
    private JLabel publYearLbl = new JLabel();
    private JLabel volLbl = new JLabel();
    private JLabel pagesLbl = new JLabel();
    private JLabel numberingLbl = new JLabel();
    private JLabel langLbl = new JLabel();
    private JLabel objCodeLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel locNoteLbl = new JLabel();
    private BookitJTextField titleNoTxtFld = new BookitJTextField();
    private BookitJTextField isbnTxtFld = new BookitJTextField();
    private BookitJTextField authorTxtFld = new BookitJTextField();
    private BookitJTextField locMarcTxtFld = new BookitJTextField();
    private BookitJTextField titleTxtFld = new BookitJTextField();
    private BookitJTextField editionTxtFld = new BookitJTextField();
    private BookitJTextField placeTxtFld = new BookitJTextField();
    private BookitJTextField publYearTxtFld = new BookitJTextField();
    private BookitJTextField volTxtFld = new BookitJTextField();
    private JComboBox<String> langChoice = new JComboBox<>();
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    private JComboBox<String> illCatChoice = new JComboBox<>();
    private JComboBox<String> deliveredFromChoice = new JComboBox<>();
    private BookitJTextField magTxtFld = new BookitJTextField();
    private BookitJTextField pagesTxtFld = new BookitJTextField();
    private BookitJTextField numberingTxtFld = new BookitJTextField();
    private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);
    private BookitJTextArea locNoteTxtArea = new BookitJTextArea("", 0, 0);
    private JButton newTitleBtn = new DefaultActionButton();
    private DeleteJButton delTitleBtn = new DeleteJButton();
    private JButton saveBtn = new DefaultActionButton();
    private JLabel editionLbl = new JLabel();
    private JLabel placeLbl = new JLabel();
    private JLabel delOnLbl = new JLabel();
    private JLabel toDateLbl = new JLabel();
	/*
	  ************* Order-panel      ********************
	*/
    private JLabel orderFromLbl = new JLabel();
    private JLabel referralLbl = new JLabel();
    private JLabel delFromLbl = new JLabel();
    private JLabel retToLbl = new JLabel();
    private JLabel statusLbl = new JLabel();
    private JLabel statusDateLbl = new JLabel();
    /**
     * Draws its text in red.
     */
    private ColorJLabel noHomeLoanLbl = new ColorJLabel(Color.red);
    private JComboBox<String> delToChoice = new JComboBox<>();
    private JComboBox<String> delOnChoice = new JComboBox<>();
    private DateJTextField toDateTxtFld = new DateJTextField(this);
    private JComboBox<String> orderFromChoice = new JComboBox<>();
    private JComboBox<String> referralChoice = new JComboBox<>();
    private AddJButton addBtn = new AddJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    /**
     * The JList below is built over this model, so adding or removing referrals in the model
     * changes what the list shows.
     */
    private DefaultListModel<String> referralListModel = new DefaultListModel<>();
    /**
     * Shows the entries of referralListModel.
     */
    private JList<String> referralList = new JList<>(referralListModel);
    private JComboBox<String> retToChoice = new JComboBox<>();
    private JButton printRetToAddrLabelBtn = new DefaultActionButton();
    private BookitJTextField statusTxtFld = new BookitJTextField();
    private BookitJTextField statusDateTxtFld = new BookitJTextField();
    private JCheckBox arrRegChkBx = new JCheckBox();
    private JButton printBtn = new DefaultActionButton();
    private JCheckBox onlineChkBx = new JCheckBox();
    private JButton orderBtn = new DefaultActionButton();
    private JButton arrRegBtn = new DefaultActionButton();
    private JButton retBtn = new DefaultActionButton();
    private JLabel delToLbl = new JLabel();
	/*
	  ************* Title-panel      ********************
	 */

    // Number field
    private BookitJTextField titleInfoTxtFld = new BookitJTextField();
	/*
	  ************* Borrower-panel      ********************
	 */

    // Name field
    private BookitJTextField borrowerTxtFld = new BookitJTextField();
	/*
	  ************* Copy-panel      ********************
	 */

    private JLabel circLbl = new JLabel();
    private JLabel loanLbl = new JLabel();
    private JLabel loanLabelLbl = new JLabel();
    private JLabel dueDateLbl = new JLabel();
    private JLabel dueLoanDateLbl = new JLabel();
    private JLabel renewalLbl = new JLabel();
    private JLabel returnLbl = new JLabel();
    private JLabel costLbl = new JLabel();
    private BookitJTextField circLblTxtFld = new BookitJTextField();
    private BookitJTextField loanLblTxtFld = new BookitJTextField();
    private DateJTextField dueDateTxtFld = new DateJTextField(this);
    private DateJTextField dueDateLoanTxtFld = new DateJTextField(this);
    private BookitJTextField renewalTxtFld = new BookitJTextField();
    private DateJTextField returnTxtFld = new DateJTextField(this);
    private BookitJTextField costTxtFld = new BookitJTextField();
	/*
	  ************* Events-panel      ********************
	 */


    private JLabel createdLbl = new JLabel();
    private JLabel orderedLbl = new JLabel();
    private JLabel orderedFromLbl = new JLabel();
    private JLabel delLbl = new JLabel();
    private JLabel deliveredFromLbl = new JLabel();
    private JLabel msgSentLbl = new JLabel();
    private JLabel borrowedLbl = new JLabel();
    private JLabel cancelLbl = new JLabel();
    private JLabel retLbl = new JLabel();
    private JLabel returnedToLbl = new JLabel();
    private JLabel finishedLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField orderedTxtFld = new BookitJTextField();
    private BookitJTextField orderedFromTxtFld = new BookitJTextField();
    private BookitJTextField delTxtFld = new BookitJTextField();
    private BookitJTextField delFromTxtFld = new BookitJTextField();
    private BookitJTextField msgSentTxtFld = new BookitJTextField();
    private BookitJTextField borrowedTxtFld = new BookitJTextField();
    private BookitJTextField cancelTxtFld = new BookitJTextField();
    private BookitJTextField retTxtFld = new BookitJTextField();
    private BookitJTextField retToTxtFld = new BookitJTextField();
    private BookitJTextField finishedTxtFld = new BookitJTextField();
	/*
	  ************* External-panel      ********************
	 */

    private JLabel externalIdLbl = new JLabel();
    private BookitJTextField externalIdTxtFld = new BookitJTextField();
    private JLabel externalDescrLbl = new JLabel();
    private BookitJTextField externalDescrTxtFld = new BookitJTextField();
	/*
	  ************* Comment-panel      ********************
	 */

    private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
	/*
	  ************* Button-panel      ********************
	 */

    private JButton markAllBtn = new DefaultActionButton();
    private JButton unMarkAllBtn = new DefaultActionButton();
	/*
	  ************* status-panel      ********************
	 */

    private JButton prevBtn = new DefaultActionButton();
    private JButton nextBtn = new DefaultActionButton();
    private JButton closeBtn = new DefaultActionButton();
    private JButton saveStatusBtn = new DefaultActionButton();
	/*
	  ************* controls-panel      ********************
	*/
    private JLabel searchDeliveredLbl = new JLabel();
    private JComboBox<String> searchDeliveredChoice = new JComboBox<>();
    private JLabel validToDateLbl = new JLabel();
    private JLabel validFromDateLbl = new JLabel();
    private JLabel reminderToDateLbl = new JLabel();
    private JLabel reminderFromDateLbl = new JLabel();
    private JLabel completeFromDateLbl = new JLabel();
    private JLabel completeToDateLbl = new JLabel();
    private JLabel orderFromDateLbl = new JLabel();
    private JLabel orderToDateLbl = new JLabel();
    private DateJTextField validToDateTxtFld = new DateJTextField(this);
    private DateJTextField validFromDateTxtFld = new DateJTextField(this);
    private DateJTextField reminderToDateTxtFld = new DateJTextField(this);
    private DateJTextField reminderFromDateTxtFld = new DateJTextField(this);
    private DateJTextField completeToDateTxtFld = new DateJTextField(this);
    private DateJTextField completeFromDateTxtFld = new DateJTextField(this);
    private DateJTextField orderToDateTxtFld = new DateJTextField(this);
    private DateJTextField orderFromDateTxtFld = new DateJTextField(this);
    private JLabel reminderLbl = new JLabel();
    private BookitJTextField reminderTxtFld = new BookitJTextField();
    private JButton reminderManyBtn = new DefaultActionButton();
    private JButton reminderBtn = new DefaultActionButton();
    private JButton renewalBtn = new DefaultActionButton();
    /**
     * Starts false and stays false until clear is pressed.
     */
    private boolean clearBtnWasPressed = false;
	/*
	 * Bild vy
	 */
    private JLabel signalImgViewer = new JLabel();
    private String[] tabHeaders;
    /**
     * Starts empty and keeps the label-field pairs in the order they are added.
     */
    private List<RequiredField> requiredFields = new ArrayList<>(); 

}
