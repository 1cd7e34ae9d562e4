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
import java.sql.SQLException;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import java.awt.Component;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import se.obteza.humlan.circulation.CreateAcctFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.il.IllArrRegCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Print;
import javax.swing.SwingUtilities;
import se.obteza.humlan.database.ci.BorrAddrCon;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.StringTokenizer;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.PrintReceipt;
import java.io.IOException;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Validate;
import java.util.Vector;
import javax.swing.UIManager;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.il.IlLoan3950Con;
import se.obteza.humlan.database.la.ExternalLangForms;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Date;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import se.obteza.humlan.exceptions.BTJFaustNumberCreationException;
import java.awt.event.ItemEvent;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import java.awt.print.PrinterException;
import se.obteza.humlan.services.PrintLabel;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import se.obteza.humlan.services.Tools;

/**
 * Frame for searching, listing and editing interlibrary loan orders. Tab 0 holds the search
 * fields, tab 1 the hit list, tab 2 the order form and tab 3 the change-order view. It receives
 * borrowers through BorrReceiver.
 */
public class IllOrderFrame extends BookitJFrame implements BorrReceiver{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by every instance; receives the print-problem warnings raised while printing.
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
    /**
     * Pairs a label with its input field. saveBtn_ActionPerformed checks only objCodeChoice and
     * publYearTxtFld among these.
     */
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
    /** Borrower database connection. */
    private Borrower borr;
    // The ILL order functionality for the database.
    //
    private IlLoan ilLoan;
    private CaCatRec caCatRec;
    private CaObjCode objCodes;
    private ExternalLang externLang;
    private IlLibrary ilLib;
    /** Connection for getting notification e-mail addresses. */
    private GeAddrConn geAddrConn;
    private PrinterParam printerParam;
    /**
     * A reference to the address label wrapper class.
     */
    private SyAddressLabel syAddressLabel;
    private GePhotoCopyType gePhotoCopyType;
    private StatLoanHistory statLoanHistory;
    private CaMediaType caMediaType;
    /**
     * Source of the receipt layouts, which are read again on every print call while a debt receipt
     * is pending.
     */
    private SyGeMsgFormLayout syGeMsgFormLayout;
    /** Connection for e-mail receipt handling. */
    private GeOrgMsgTxt geOrgMsgTxt;
    private CiAlert ciAlert;
    /**
     * One suppression flag per detail field, indexed by the handlers below (0-8 and 11-17 are used
     * here); a set flag swallows exactly one change event and is then cleared, so text set by code
     * does not enable saving.
     */
    private boolean[] ignore = new boolean[18];
    /**
     * Unlike the ignore array, this flag is never cleared by the handlers here, so status field
     * changes stay suppressed until other code resets it.
     */
    private boolean ignoreStatus;
    private int marcStdId;
    private SearchBorrowerFrame searchBorrFrame;
    private SendEmailJFrame sendEmailFrame;
    /** Interlibrary ordering option dialog. */
    private OptionDlg optionDlg;
    /** Interlibrary debt dialog. */
    private IllDebtDlg debtDlg;
    private IllArrRegDlg illArrRegDlg;
    private BorrowerFrame borrowerFrame;
    /**
     * Loan data the print methods read from; it must be set before printOrder or showIllDebtDlg is
     * called.
     */
    private IlLoanCon saveIlLoanCon;
    private PrinterParamCon printerParamCon;
    // The ordered table containing all branch names.
    //
    private OrderedTable<Integer, String> branchOrdTab;
    private OrderedTable<Integer, String> allBranchOrdTab;
    private OrderedTable<Integer, String> ilOrdTab;
    private OrderedTable<String, String> objCodeOrdTab;
    // The ordered table containing extern AR type of languages.
    //
    private OrderedTable<Integer, ExternalLangCon> externLangTab;
    private OrderedTable<Integer, String> ordFromOrdTab;
    private List<String> userList;
    private OrderedTable<Integer, String> illCatOrdTab;
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;
    /**
     * Debt rows for the e-mail receipt; when null, receiptOnEmail sends no receipt content.
     */
    private OrderedTable<Integer, Object> debtReceiptTab;
    // layouts (SyGeFormLayoutCon) for the debt receipt
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;
    // The in memory tree containing all language names and its short codes.
    //
    private IdCodeNameTable<String, String, String> langICNTab;
    private boolean importbool = false;
    /**
     * Borrower whose layouts are looked up for the debt receipt.
     */
    private Integer borrIdInt;
    // The last selected local id (borrower id or fake bor id), in the borrowers
    // search result.
    //
    private Integer borrSearchIdInt;
    private Integer catalogueIdInt;
    private Integer illIdInt;
    private int statusint;
    /** Type of print */
    private int typeOfPrintint;
    private String defaultLangCode;
    private String zHost;
    /**
     * Recipient address for the receipt mail and the address handed to the debt dialog.
     */
    private String borrEmailStr;
    /**
     * Localized message and title texts. They are filled in by initTexts and must be set before
     * any dialog uses them.
     */
    private String gettingBorrInfoStr;
    private String orderStr;
    private String cancelStr;
    private String reminderStr;
    private String cancelMessStr;
    private String addTitleStr;
    private String renewTitleStr;
    private String canTitleStr;
    /** String print label */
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
    //
    // Set to TRUE if we have a renewal request query, used to enable
    // reminder number (ren req).
    //
    private boolean renewalQuerybool = false;
    // Set in optional borr card no handling.
    //
    private boolean borrCardNoTxtFldHaveFocus = false;
    boolean noFieldHasFocus = false;
    //
    // Set TRUE to disable any itemListener call.
    //
    private boolean disableItemListner = false;
    // The session utils from the database.
    //
    private SessionUtilsDb sessionUtilsDb;
    // The database session id.
    //
    private int sessionId;
    /** Int print type */
    int printType;
    /**
     * When true, the order tab is printed field by field below; when false, printing that tab is
     * handed to printOrder.
     */
    private boolean useSuperPrint = true;
    /**
     * Set once the current document has been printed in full. On the next call it ends the job for
     * any page index above zero, or is reset when page zero starts a new job.
     */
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
     * This field is package-private and is passed to createPnlHits as it stands. If it is still
     * null when createHitlistTab runs, the scroll pane is created with no view.
     */
    BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;
    OrderedTableModel<Integer, IlLoanSearchCurCon> hitsTableModel;
    private String[] hitsHeaders; //header names in hit list
    private String[] hitsHeadersTooltip;
    //*****************************
    //The following variables are used  to display language of the interface.
    /**
     * Localized titles for panel borders. They must be set by initTexts before the setup methods
     * call createTitledBorder with them.
     */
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
    private JPanel borrowerInfoPnl = new JPanel(); //Left panel of orderpanel
    private JPanel titleInfoPnl = new JPanel(); //Left panel of orderpanel
    /**
     * The order tab puts this panel in the upper cell of its right column, above the comment
     * panel.
     */
    private JPanel orderingFormPnl = new JPanel(); //Right upper panel of orderpanel
    /**
     * The upper panel of the status tab, showing information about the record currently shown
     * on the status tab.
     */
    private JPanel titleInfoStatusPnl = new JPanel();
    /**
     * The upper panel of the status tab, showing information about the borrower of the item
     * currently shown on the status tab.
     */
    private JPanel borrowerInfoStatusPnl = new JPanel();
    /**
     * The upper panel of the status tab, showing information about the copy of the item
     * currently shown on the status tab.
     */
    private JPanel copyInfoPnl = new JPanel();
    /**
     * The upper panel of the status tab, showing information about the events of the item
     * currently shown on the status tab.
     */
    private JPanel eventsPnl = new JPanel();
    /**
     * The upper panel of the status tab, showing information about the external reference of the item
     * currently shown on the status tab.
     */
    private JPanel externalRefPnl = new JPanel();
    /**
     * The lower panel of the status tab, containing the buttons of the status tab.
     */
    private JPanel buttonsPnl = new JPanel();
    /**
     * This progress panel offers a cancel option. The hit list uses the plain WorkingJPanel below
     * instead.
     */
    private WorkingCancelJPanel workInProgressPanel = new WorkingCancelJPanel();
    /**
     * The hit list uses the plain working panel, while the search controls use the cancellable
     * one.
     */
    private WorkingJPanel workInProgressPanelHitList = new WorkingJPanel();
	/*
	  ************* Serch Order Panel ********************
	*/
    /**
     * The label displaying "Circulation label". To the right of this label the circulation
     * label of the item currently shown on the status tab is displayed.
     */
    private JLabel ciLabelLbl = new JLabel();
    private BookitJTextField ciLabelTxtFld = new BookitJTextField();
    /**
     * The label displaying "ILL Id". To the right of this label the ILL id of the copy
     * ordered, and thus the order id, is displayed.
     */
    private JLabel illIdLbl = new JLabel();
    private BookitJTextField illIdTxtFld = new BookitJTextField();
    // Search by field
    /**
     * The label displaying "Titleno". To the right of this label the title number of
     * the item, whose circulation label is searched for, is displayed.
     */
    private JLabel searchTitleNoLbl = new JLabel();
    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();
    /**
     * The label for the external description in the search.
     */
    private JLabel searchExternalDescrLbl = new JLabel();
    private BookitJTextField searchExternalDescrTxtFld =
            new BookitJTextField();
    // Lib choice widget and field
    /**
     * The label displaying "Ordered from". To the right of this label the lender library
     * is displayed.
     */
    private JLabel libLbl = new JLabel();
    /**
     * The label displaying "Added". To the right of this label the date the order was
     * submitted is displayed.
     */
    private JLabel fromLbl = new JLabel();
    /**
     * The label displaying "-".
     */
    private JLabel toLbl = new JLabel();
    /**
     * The label displaying "Added by". To the right of this label the user who submits
     * the order is displayed.
     */
    private JLabel userLbl = new JLabel();
    /**
     * The label displaying "Delivered on". To the right of this label the date of
     * notification of delivery is displayed.
     */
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
    /**
     * The label displaying "Title info". To the right of this label the "short" MARC
     * information is displayed.
     */
    private JLabel searchTitleLbl = new JLabel();
    private BookitJTextField searchTitleTxtFld = new BookitJTextField();
    /**
     * The label displaying "Comment". To the right of this label the comment is
     * displayed.
     */
    private JLabel searchNoteLbl = new JLabel();
    private BookitJTextField searchNoteTxtFld = new BookitJTextField();
    /**
     * The label displaying "Borr(ower) card no". To the right of this label the
     * card number of the borrower for the order of the item is displayed.
     */
    private JLabel borrCardNoLbl = new JLabel(); //search for ill order(OrderedTab)
    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();
    /**
     * The button displaying "...", thus giving the opportunity to search for the borrower
     * of the current order.
     */
    private JButton searchBorrBtn = new JButton();
    /**
     * The label displaying "Borr(ower)". To the right of this label the name of the
     * borrower of the current order is displayed.
     */
    private JLabel borrNameLbl = new JLabel();
    private BookitJTextField borrNameTxtFld = new BookitJTextField();
    /**
     * The checkbox displaying only unfinished items.
     */
    private JCheckBox insertedChkBx = new JCheckBox();
    /**
     * The checkbox displaying only ordered items.
     */
    private JCheckBox orderedChkBx = new JCheckBox();
    private JCheckBox deliveredChkBx = new JCheckBox();
    private JCheckBox canceledChkBx = new JCheckBox();
    private JCheckBox finishedChkBx = new JCheckBox();
    private JCheckBox articleChkBx = new JCheckBox();
    /**
     * The label displaying "Article".
     */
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
    /** a combo box that holds (gets and sets) a code */
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    /**
     * A combo choice displaying the ILL categories.
     */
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
     * The label text is drawn in red.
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
     * The list is bound to referralListModel, so entries added or removed through that model show
     * up here.
     */
    private JList<String> referralList = new JList<>(referralListModel);
    private JComboBox<String> retToChoice = new JComboBox<>();
    private JButton printRetToAddrLabelBtn = new DefaultActionButton();
    private BookitJTextField statusTxtFld = new BookitJTextField();
    private BookitJTextField statusDateTxtFld = new BookitJTextField();
    private JCheckBox arrRegChkBx = new JCheckBox();
    private JButton printBtn = new DefaultActionButton();
    /**
     * When selected, a normal print skips the option dialog unless forcePrint is set.
     */
    private JCheckBox onlineChkBx = new JCheckBox();
    private JButton orderBtn = new DefaultActionButton();
    private JButton arrRegBtn = new DefaultActionButton();
    private JButton retBtn = new DefaultActionButton();
    private JLabel delToLbl = new JLabel();
	/*
	  ************* Title-panel      ********************
	 */

    /**
     * A text field to display the title information of the item currently shown on
     * the status tab.
     */
    private BookitJTextField titleInfoTxtFld = new BookitJTextField();
	/*
	  ************* Borrower-panel      ********************
	 */

    /**
     * A text field to display the borrower of the item currently shown on the
     * status tab.
     */
    private BookitJTextField borrowerTxtFld = new BookitJTextField();
	/*
	  ************* Copy-panel      ********************
	 */

    /**
     * The label displaying "Circulation label". To the right of this label the circulation
     * label of the item currently shown on the status tab is displayed.
     */
    private JLabel circLbl = new JLabel();
    /**
     * The label for the ILL category. To the right of this label the ILL category
     * of the item currently shown on the status tab is displayed.
     */
    private JLabel loanLbl = new JLabel();
    /**
     * The label displaying "Lender's label". To the right of this label the lender's label of
     * the item currently shown on the status tab is displayed.
     */
    private JLabel loanLabelLbl = new JLabel();
    /**
     * The label displaying "Due date". To the right of this label the due date of
     * the item currently shown on the status tab is displayed.
     */
    private JLabel dueDateLbl = new JLabel();
    /**
     * The label displaying "Due date (loan)". To the right of this label the due date returned
     * from the lending library is displayed.
     */
    private JLabel dueLoanDateLbl = new JLabel();
    /**
     * The label displaying "Last renewed". To the right of this label the last renewed date of
     * the item currently shown on the status tab is displayed.
     */
    private JLabel renewalLbl = new JLabel();
    /**
     * The label displaying "Return latest". To the right of this label the latest return date
     * of the item currently shown on the status tab is displayed.
     */
    private JLabel returnLbl = new JLabel();
    /**
     * The label displaying "Cost". To the right of this label the cost of
     * the item currently shown on the status tab is displayed.
     */
    private JLabel costLbl = new JLabel();
    /**
     * A text field to display the circulation label of the item currently shown on the
     * status tab.
     */
    private BookitJTextField circLblTxtFld = new BookitJTextField();
    /**
     * A text field to display the lender's label of the item currently shown on the
     * status tab.
     */
    private BookitJTextField loanLblTxtFld = new BookitJTextField();
    /**
     * A text field to display the due date of the item currently shown on the
     * status tab.
     */
    private DateJTextField dueDateTxtFld = new DateJTextField(this);
    /**
     * A text field to display the due date (loan) of the item currently shown on the
     * status tab.
     */
    private DateJTextField dueDateLoanTxtFld = new DateJTextField(this);
    /**
     * A text field to display the latest renewed date of the item currently shown on
     * the status tab.
     */
    private BookitJTextField renewalTxtFld = new BookitJTextField();
    /**
     * A text field to display the latest return date of the item currently shown on
     * the status tab.
     */
    private DateJTextField returnTxtFld = new DateJTextField(this);
    /**
     * A text field to display the cost of the item currently shown on the
     * status tab.
     */
    private BookitJTextField costTxtFld = new BookitJTextField();
	/*
	  ************* Events-panel      ********************
	 */


    /**
     * The label displaying "Added". To the right of this label the date this item was
     * created is displayed.
     */
    private JLabel createdLbl = new JLabel();
    /**
     * The label displaying "Ordered". To the right of this label the date this item was
     * ordered is displayed.
     */
    private JLabel orderedLbl = new JLabel();
    /**
     * The label displaying "Ordered from". To the right of this label the library
     * from where this item was ordered is displayed.
     */
    private JLabel orderedFromLbl = new JLabel();
    /**
     * The label displaying "Delivered". To the right of this label the date this
     * item was delivered is displayed.
     */
    private JLabel delLbl = new JLabel();
    /**
     * The label displaying "Del(ivered) fr(om)". To the right of this label the
     * library from where this item was delivered is displayed.
     */
    private JLabel deliveredFromLbl = new JLabel();
    /**
     * The label for the renewal request. To the right of this label the date
     * a renewal request for this item was sent is displayed.
     */
    private JLabel msgSentLbl = new JLabel();
    /**
     * The label displaying "Borrowed". To the right of this label the last loan
     * date for this item is displayed.
     */
    private JLabel borrowedLbl = new JLabel();
    /**
     * The label displaying "Cancelled". To the right of this label the date this
     * item was cancelled is displayed.
     */
    private JLabel cancelLbl = new JLabel();
    /**
     * The label displaying "Returned". To the right of this label the date this
     * item was returned to the lending library.
     */
    private JLabel retLbl = new JLabel();
    /**
     * The label displaying "Returned to". To the right of this label the library
     * the item was returned to is displayed.
     */
    private JLabel returnedToLbl = new JLabel();
    /**
     * The label displaying "Finished". To the right of this label the date this
     * item was finished is displayed.
     */
    private JLabel finishedLbl = new JLabel();
    /**
     * A text field to display the date this item was created in the Humlan system.
     */
    private BookitJTextField createdTxtFld = new BookitJTextField();
    /**
     * A text field to display the date this item was ordered.
     */
    private BookitJTextField orderedTxtFld = new BookitJTextField();
    /**
     * A text field to display the library this item was ordered from
     */
    private BookitJTextField orderedFromTxtFld = new BookitJTextField();
    /**
     * A text field to display the date this item was delivered.
     */
    private BookitJTextField delTxtFld = new BookitJTextField();
    /**
     * A text field to display the library this item was delivered from.
     */
    private BookitJTextField delFromTxtFld = new BookitJTextField();
    /**
     * A text field to display the date a renewal request for this item was sent.
     */
    private BookitJTextField msgSentTxtFld = new BookitJTextField();
    /**
     * A text field to display the last loan date for this item.
     */
    private BookitJTextField borrowedTxtFld = new BookitJTextField();
    /**
     * A text field to display the cancel date for this item.
     */
    private BookitJTextField cancelTxtFld = new BookitJTextField();
    /**
     * A text field to display the return date for this item.
     */
    private BookitJTextField retTxtFld = new BookitJTextField();
    /**
     * A text field to display the library this item was returned to.
     */
    private BookitJTextField retToTxtFld = new BookitJTextField();
    /**
     * A text field to display the date this item was finished.
     */
    private BookitJTextField finishedTxtFld = new BookitJTextField();
	/*
	  ************* External-panel      ********************
	 */

    /**
     * The label for the external id of the item currently shown on the status tab.
     */
    private JLabel externalIdLbl = new JLabel();
    /**
     * A text field to display the external id of the item currently shown on the
     * status tab.
     */
    private BookitJTextField externalIdTxtFld = new BookitJTextField();
    /**
     * The label for the external description of the item currently shown on the
     * status tab.
     */
    private JLabel externalDescrLbl = new JLabel();
    /**
     * A text field to display the external description of the item currently shown on the status
     * tab. It is read-only.
     */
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
    /**
     * A button for saving changes made on the status tab.
     */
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
    // Ren search
    private DateJTextField validToDateTxtFld = new DateJTextField(this);
    private DateJTextField validFromDateTxtFld = new DateJTextField(this);
    // Reminder search
    private DateJTextField reminderToDateTxtFld = new DateJTextField(this);
    private DateJTextField reminderFromDateTxtFld = new DateJTextField(this);
    // Completed - order date
    private DateJTextField completeToDateTxtFld = new DateJTextField(this);
    private DateJTextField completeFromDateTxtFld = new DateJTextField(this);
    // Order date
    private DateJTextField orderToDateTxtFld = new DateJTextField(this);
    private DateJTextField orderFromDateTxtFld = new DateJTextField(this);
    /**
     * The label for the reminder date. To the right of this label the reminder date of this item
     * is displayed.
     */
    private JLabel reminderLbl = new JLabel();
    /**
     * A text field to display the reminder date for this item.
     */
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
    /* Used in tab and panel headers */
    private String[] tabHeaders;
    /**
     * Starts empty and keeps the label-field pairs in the order they are added.
     */
    private List<RequiredField> requiredFields = new ArrayList<>(); 

    /* Construct main artifacts */
    public IllOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The order of these calls matters. initLayout indexes tabHeaders[0..3], so initBTJ has to
        // fill tabHeaders with at least four entries first or initLayout fails with a null or
        // out-of-bounds error. createTables also runs before initLayout, so the hit table exists
        // when the hitlist tab is built.
        initBTJ();
        createTables();
        initLayout();

        // One SymAction instance serves every button and Enter-key text field. The handler must
        // tell sources apart by event source, so any new button registered here also needs a
        // branch there.
        SymAction lSymAction = new SymAction();
        searchBtn.addActionListener(lSymAction);

        copyBtn.addActionListener(lSymAction);

        clearBtn.addActionListener(lSymAction);

        borrBtn.addActionListener(lSymAction);
        newTitleBtn.addActionListener(lSymAction);
        delTitleBtn.addActionListener(lSymAction);

        addBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);

        orderBtn.addActionListener(lSymAction);
        arrRegBtn.addActionListener(lSymAction);
        retBtn.addActionListener(lSymAction);
        prevBtn.addActionListener(lSymAction);
        nextBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        searchBorrBtn.addActionListener(lSymAction);
        // Both card number fields fire an action on Enter as well as through their buttons, so a
        // card number can be looked up without clicking.
        borrCardNoTxtFld.addActionListener(lSymAction);
        borrCardTxtFld.addActionListener(lSymAction);
        borrInfBtn.addActionListener(lSymAction);
        borrEMailBtn.addActionListener(lSymAction);
        printBorrAddrLabelBtn.addActionListener(lSymAction);
        printRetToAddrLabelBtn.addActionListener(lSymAction);
        printBtn.addActionListener(lSymAction);
        saveStatusBtn.addActionListener(lSymAction);

        reminderManyBtn.addActionListener(lSymAction);
        reminderBtn.addActionListener(lSymAction);
        renewalBtn.addActionListener(lSymAction);

        markAllBtn.addActionListener(lSymAction);
        unMarkAllBtn.addActionListener(lSymAction);

        // SymText - events when text is changed.
        ciLabelTxtFld.getDocument().addDocumentListener(new SymText(ciLabelTxtFld));
        illIdTxtFld.getDocument().addDocumentListener(new SymText(illIdTxtFld));
        searchTitleNoTxtFld.getDocument().addDocumentListener(new SymText(searchTitleNoTxtFld));
        searchExternalDescrTxtFld.getDocument().addDocumentListener(new SymText(searchExternalDescrTxtFld));
        searchTitleTxtFld.getDocument().addDocumentListener(new SymText(searchTitleTxtFld));
        searchNoteTxtFld.getDocument().addDocumentListener(new SymText(searchNoteTxtFld));
        borrCardNoTxtFld.getDocument().addDocumentListener(new SymText(borrCardNoTxtFld));
        borrTxtFld.getDocument().addDocumentListener(new SymText(borrTxtFld));
        isbnTxtFld.getDocument().addDocumentListener(new SymText(isbnTxtFld));
        authorTxtFld.getDocument().addDocumentListener(new SymText(authorTxtFld));
        titleTxtFld.getDocument().addDocumentListener(new SymText(titleTxtFld));
        magTxtFld.getDocument().addDocumentListener(new SymText(magTxtFld));
        locMarcTxtFld.getDocument().addDocumentListener(new SymText(locMarcTxtFld));
        editionTxtFld.getDocument().addDocumentListener(new SymText(editionTxtFld));
        placeTxtFld.getDocument().addDocumentListener(new SymText(placeTxtFld));
        publYearTxtFld.getDocument().addDocumentListener(new SymText(publYearTxtFld));
        volTxtFld.getDocument().addDocumentListener(new SymText(volTxtFld));
        pagesTxtFld.getDocument().addDocumentListener(new SymText(pagesTxtFld));
        numberingTxtFld.getDocument().addDocumentListener(new SymText(numberingTxtFld));
        descTxtArea.getDocument().addDocumentListener(new SymText(descTxtArea));
        noteTxtArea.getDocument().addDocumentListener(new SymText(noteTxtArea));
        locNoteTxtArea.getDocument().addDocumentListener(new SymText(locNoteTxtArea));
        toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));
        circLblTxtFld.getDocument().addDocumentListener(new SymText(circLblTxtFld));
        loanLblTxtFld.getDocument().addDocumentListener(new SymText(loanLblTxtFld));
        dueDateTxtFld.getDocument().addDocumentListener(new SymText(dueDateTxtFld));
        returnTxtFld.getDocument().addDocumentListener(new SymText(returnTxtFld));
        dueDateLoanTxtFld.getDocument().addDocumentListener(new SymText(dueDateLoanTxtFld));

        SymItem lSymItem = new SymItem();
        libChoice.addItemListener(lSymItem);
        searchDeliveredChoice.addItemListener(lSymItem);
        getAtChoice.addItemListener(lSymItem);
        userChoice.addItemListener(lSymItem);
        delOnChoice.addItemListener(lSymItem);
        orderFromChoice.addItemListener(lSymItem);
        delToChoice.addItemListener(lSymItem);
        retToChoice.addItemListener(lSymItem);
        deliveredFromChoice.addItemListener(lSymItem);
        arrRegChkBx.addItemListener(lSymItem);
        articleChkBx.addItemListener(lSymItem);
        langChoice.addItemListener(lSymItem);
        onlineChkBx.addItemListener(lSymItem);
        objCodeChoice.addItemListener(lSymItem);
        illCatChoice.addItemListener(lSymItem);
        searchRenQChkBx.addItemListener(lSymItem);

        // The five status check boxes use their own listener, apart from SymItem, so toggling them
        // goes through the display filter handling and not the general item handling.
        SymChkBxItem lSymChkBxItem = new SymChkBxItem();
        insertedChkBx.addItemListener(lSymChkBxItem);
        orderedChkBx.addItemListener(lSymChkBxItem);
        deliveredChkBx.addItemListener(lSymChkBxItem);
        canceledChkBx.addItemListener(lSymChkBxItem);
        finishedChkBx.addItemListener(lSymChkBxItem);

        SymKey aSymKey = new SymKey();
        descTxtArea.addKeyListener(aSymKey);
        locNoteTxtArea.addKeyListener(aSymKey);
        noteTxtArea.addKeyListener(aSymKey);

        SymFocus symFocus = new SymFocus();
        // Only the search card field listens for focus, so leaving it can react to a typed card
        // number.
        borrCardNoTxtFld.addFocusListener(symFocus);

        SymPropertyChange lSymChange = new SymPropertyChange();
        orderTabPnl.addChangeListener(lSymChange);

        // One TextListener watches all the search date ranges. Any date field added to the search
        // panel needs to be registered here as well, or its changes go unnoticed.
        TextListener textListener = new TextListener();
        validToDateTxtFld.getDocument().addDocumentListener(textListener);
        validFromDateTxtFld.getDocument().addDocumentListener(textListener);
        reminderToDateTxtFld.getDocument().addDocumentListener(textListener);
        reminderFromDateTxtFld.getDocument().addDocumentListener(textListener);

        fromTxtFld.getDocument().addDocumentListener(textListener);
        toTxtFld.getDocument().addDocumentListener(textListener);

        orderToDateTxtFld.getDocument().addDocumentListener(textListener);
        orderFromDateTxtFld.getDocument().addDocumentListener(textListener);

        completeToDateTxtFld.getDocument().addDocumentListener(textListener);
        completeFromDateTxtFld.getDocument().addDocumentListener(textListener);

        // Show the search tab; the hitlist and status tabs start disabled
        orderTabPnl.setSelectedIndex(SEARCH_TAB);
        // Tab indexes follow the order tabs are added in initLayout: 0 search, 1 hitlist, 2 order,
        // 3 status. Tabs 1 and 3 stay disabled until code elsewhere enables them, so only search
        // and order can be reached at first.
        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
        orderTabPnl.setEnabledAt(STATUS_TAB, false);

        // Item labels and patron cards read by RFID go straight into these two search fields. The
        // manager is started only after both fields are added.
        RFIDManager.getInstance().addTextField(ciLabelTxtFld, RfidEnabledMediaTypeEnum.ITEM_LABEL)
                .addTextField(borrCardNoTxtFld, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
        // This runs last, after layout, because it changes the fonts of labels that are already
        // placed.
        initRequiredFields();
    }

    /**
     * Builds the required field list. Title is always required. Media type and publication year
     * are required only when their keys appear in the comma separated
     * GlobalParams.REQUIRED_FIELDS_ILL. Entries are trimmed, so "title, media_type" matches too.
     * Unknown keys are ignored. A required label is shown in bold.
     */
    private void initRequiredFields() {
        // On an empty setting split gives one empty entry that matches nothing, so only title
        // stays required.
        String fields[] = GlobalParams.REQUIRED_FIELDS_ILL.split(",");

        requiredFields.add(new RequiredField(titleLbl, titleTxtFld));
        titleLbl.setFont(boldFontS);

        for (String field : fields) {
            // There is no break, so a key listed twice adds the same RequiredField twice.
            if (field.trim().equals("media_type")) {
                requiredFields.add(new RequiredField(objCodeLbl, objCodeChoice));
                objCodeLbl.setFont(boldFontS);
            }
            if (field.trim().equals("publication_year")) {
                requiredFields.add(new RequiredField(publYearLbl, publYearTxtFld));
                publYearLbl.setFont(boldFontS);
            }
        }
    }

    /**
     * The model must exist before the table is built from it.
     */
    private void createTables() {
        hitsTableModel = createHitsTableModel();
        hitsTable = createHitsTable(hitsTableModel);
    }

    /**
     * Build this IllOrderFrame using a MigLayout with a tabbed pane and a pane at bottom for the buttons.
     *
     * @throws SQLException
     */
    private void initLayout() throws SQLException {

        // The frame starts at its minimum size of 1024 x 620 and cannot shrink below that.
        setSize(1024, 620); // JFrame
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
        setLayout(new MigLayout("fill, insets 10"));
        // The tabbed pane takes all free space. The button panel docks south beneath it.
        add(orderTabPnl, "grow");

        // Tabs are added in a fixed order, and setEnabledAt and setSelectedIndex elsewhere use
        // these positions. Reordering them breaks that code.
        orderTabPnl.addTab(tabHeaders[0], createSearchTab());
        orderTabPnl.addTab(tabHeaders[1], createHitlistTab());
        orderTabPnl.addTab(tabHeaders[2], createOrderTab());
        orderTabPnl.addTab(tabHeaders[3], createStatusTab());

        add(createButtonsPanel(), "dock south");

        // Initially show the last tab
        orderTabPnl.setSelectedIndex(STATUS_TAB);
    }

    /**
     * Adds 'Next', 'Previous' and 'Close' buttons at the bottom of the screen.
     */
    private JPanel createButtonsPanel() {
        JPanel buttonsPanel = new JPanel();
        JLabel lblFiller = new JLabel("");
        // The empty first column pushes prev, next and close to the right edge.
        buttonsPanel.setLayout(new MigLayout("insets 5 10 10 10", "[]push" + "[fill][fill][fill]", ""));
        buttonsPanel.add(lblFiller);
        buttonsPanel.add(prevBtn);
        buttonsPanel.add(nextBtn);

        // getResource returns null if the image is missing from the classpath, and building the
        // ImageIcon then fails.
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

        buttonsPanel.add(closeBtn);

        // No default button is set, so Enter in a field does not trigger any button in this panel.
        setDefaultBtn(null); // Set the Enter-key acceleration to no button
        // Navigation starts disabled until there are hits to step through.
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        closeBtn.setEnabled(true);
        return buttonsPanel;
    }

    /**
     * Build search tab, with UI tools and layout.
     */
    private JPanel createSearchTab() {
        JPanel searchPanel = new JPanel();
        // Upper search criteria sit above the lower filter and controls row, with no gap between
        // them.
        searchPanel.setLayout(new MigLayout("insets 2 2 2 2", "[grow, fill]", "[fill] 0 [fill]"));

        // The sub-panels must be filled before the upper and lower panels that contain them are
        // put together.
        setupsearchByNumberPnl();
        setupsearchByTitlePnl();
        setupsearchByBorrowerPnl();
        setupsearchIllPnl();
        setupPnlDisplayFilter();
        setupPnlControls();
        JPanel leftUpperPanel = setupLeftUpperPanel();
        JPanel rightUpperPanel = setupRightUpperPanel();
        JPanel upperPanel = setupUpperPanel(leftUpperPanel, rightUpperPanel);
        JPanel lowerPanel = setupLowerPanel(displayFilterPnl, controlsPnl);
        searchPanel.add(upperPanel, "cell 0 0");
        searchPanel.add(lowerPanel, "cell 0 1");
        return searchPanel;
    }

    /**
     * Set-up search by number panel
     */
    private void setupsearchByNumberPnl() {
        searchByNumberPnl.setBorder(BorderFactory.createTitledBorder(searchByNumberBPnlText));
        // The label column is at least 135 wide, so labels line up across the number, title and
        // borrower panels.
        searchByNumberPnl.setLayout(new MigLayout("", "[135:pref:max][grow, fill]"));

        searchByNumberPnl.add(ciLabelLbl, "cell 0 0");
        searchByNumberPnl.add(ciLabelTxtFld, "cell 1 0");
        searchByNumberPnl.add(illIdLbl, "cell 0 1");
        searchByNumberPnl.add(illIdTxtFld, "cell 1 1");
        searchByNumberPnl.add(searchTitleNoLbl, "cell 0 2");
        searchByNumberPnl.add(searchTitleNoTxtFld, "cell 1 2");
        searchByNumberPnl.add(searchExternalDescrLbl, "cell 0 3");
        searchByNumberPnl.add(searchExternalDescrTxtFld, "cell 1 3");
    }

    /**
     * Set-up search by title panel
     */
    private void setupsearchByTitlePnl() {
        searchByTitlePnl.setBorder(BorderFactory.createTitledBorder(searchByTitleBPnlText));
        searchByTitlePnl.setLayout(new MigLayout("", "[135:pref:max][grow, fill]"));
        searchByTitlePnl.add(searchTitleLbl, "cell 0 0");
        searchByTitlePnl.add(searchTitleTxtFld, "cell 1 0");
        searchByTitlePnl.add(searchNoteLbl, "cell 0 1");
        searchByTitlePnl.add(searchNoteTxtFld, "cell 1 1");
    }

    /**
     * Set-up search by borrower panel
     */
    private void setupsearchByBorrowerPnl() {
        searchByBorrowerPnl.setBorder(BorderFactory.createTitledBorder(searchByBorrowerBPnlText));
        // The third column is fixed at 22 px for the square borrower search button.
        searchByBorrowerPnl.setLayout(new MigLayout("", "[135:pref:max] [grow, fill] [22!]", ""));

        searchByBorrowerPnl.add(borrCardNoLbl, "cell 0 0");
        searchByBorrowerPnl.add(borrCardNoTxtFld, "cell 1 0");
        searchByBorrowerPnl.add(searchBorrBtn, "cell 2 0, width 22!, height 22!");
        searchByBorrowerPnl.add(borrNameLbl, "cell 0 1");
        // The name spans the field and button columns. It is read-only and filled in from a
        // borrower lookup.
        searchByBorrowerPnl.add(borrNameTxtFld, "cell 1 1 2 1");
        borrNameTxtFld.setEditable(false);
        borrNameTxtFld.setFont(boldFontS);
    }

    /**
     * Set-up ILL search panel
     */
    private void setupsearchIllPnl() {
        searchIllPnl.setBorder(BorderFactory.createTitledBorder(searchIllBPnlText));
        // The push between rows keeps the date block at the bottom of the panel.
        searchIllPnl.setLayout(new MigLayout("", "[grow, fill]", "[grow, fill]push[fill]"));

        JPanel pnlUpper = new JPanel(new MigLayout("", "[left][grow, fill]"));
        JPanel pnlLower = new JPanel(new MigLayout("", "[left][grow, fill] [] [grow, fill]"));

        pnlUpper.add(searchDeliveredLbl, "cell 0 0");
        pnlUpper.add(searchDeliveredChoice, "cell 1 0");
        pnlUpper.add(getAtLbl, "cell 0 1");
        pnlUpper.add(getAtChoice, "cell 1 1");
        pnlUpper.add(libLbl, "cell 0 2");
        pnlUpper.add(libChoice, "cell 1 2");
        pnlUpper.add(userLbl, "cell 0 3");
        pnlUpper.add(userChoice, "cell 1 3");

        pnlLower.add(fromLbl, "cell 0 0");
        pnlLower.add(fromTxtFld, "cell 1 0");
        pnlLower.add(toLbl, "cell 2 0");
        pnlLower.add(toTxtFld, "cell 3 0");
        pnlLower.add(orderFromDateLbl, "cell 0 1");
        pnlLower.add(orderFromDateTxtFld, "cell 1 1");
        pnlLower.add(orderToDateLbl, "cell 2 1");
        pnlLower.add(orderToDateTxtFld, "cell 3 1");
        pnlLower.add(validFromDateLbl, "cell 0 2");
        pnlLower.add(validFromDateTxtFld, "cell 1 2");
        pnlLower.add(validToDateLbl, "cell 2 2");
        pnlLower.add(validToDateTxtFld, "cell 3 2");
        pnlLower.add(reminderFromDateLbl, "cell 0 3");
        pnlLower.add(reminderFromDateTxtFld, "cell 1 3");
        pnlLower.add(reminderToDateLbl, "cell 2 3");
        pnlLower.add(reminderToDateTxtFld, "cell 3 3");
        // The completed date range is read-only here, even though the TextListener still watches
        // it.
        completeFromDateTxtFld.setEditable(false);
        completeToDateTxtFld.setEditable(false);
        pnlLower.add(completeFromDateLbl, "cell 0 4");
        pnlLower.add(completeFromDateTxtFld, "cell 1 4");
        pnlLower.add(completeToDateLbl, "cell 2 4");
        pnlLower.add(completeToDateTxtFld, "cell 3 4");

        searchIllPnl.add(pnlUpper, "cell 0 0");
        searchIllPnl.add(pnlLower, "cell 0 1");
    }

    /**
     * Display filter panel
     */
    private void setupPnlDisplayFilter() {
        displayFilterPnl.setBorder(BorderFactory.createTitledBorder(displayFilterBPnlText));
        // Only five columns are declared. MigLayout adds the extra cells 5 and 6 for the mark
        // buttons on its own.
        displayFilterPnl.setLayout(new MigLayout("", "[left] [left] [left] [left] [left]", "[fill]"));
        displayFilterPnl.add(insertedChkBx, "cell 0 0");
        displayFilterPnl.add(orderedChkBx, "cell 1 0");
        displayFilterPnl.add(deliveredChkBx, "cell 2 0");
        displayFilterPnl.add(canceledChkBx, "cell 3 0");
        displayFilterPnl.add(finishedChkBx, "cell 4 0");
        displayFilterPnl.add(markAllBtn, "cell 5 0");
        displayFilterPnl.add(unMarkAllBtn, "cell 6 0");

        // By default only inserted and ordered ILLs are shown. Delivered, canceled and finished
        // stay hidden until they are checked.
        insertedChkBx.setSelected(true);
        orderedChkBx.setSelected(true);
    }

/*******************************************************************************
*                                                                              *
*   1.   private methods                                                       *
*                                                                              *
*******************************************************************************/


/**
 * Set the panel containing the controls
 */
	private void setupPnlControls() {
		controlsPnl.setBorder(BorderFactory.createTitledBorder(""));
		// The first column fills and pushes, so it takes all spare width and keeps the three
		// following columns against the right edge. The cells 0 to 3 used below must match these
		// four columns.
		String r1="[fill]push" + "[right]" + " [right]" + " [right]";
		controlsPnl.setLayout(new MigLayout("",r1,""));
		controlsPnl.add(workInProgressPanel, 	"cell 0 0");
		controlsPnl.add(searchRenQChkBx, 		"cell 1 0, height 22!");
		controlsPnl.add(searchBtn, 				"cell 2 0, height 22!");
		controlsPnl.add(clearBtn, 				"cell 3 0, height 22!");
		// MigLayout's default hide mode keeps the size of an invisible component. The first column
		// therefore holds its space while the panel is hidden, and the check box and buttons do
		// not shift when it is shown.
		workInProgressPanel.setVisible(false);
		searchRenQChkBx.setSelected(false);		
		// Registers searchBtn as the frame's default button through the BookitJFrame helper.
		setDefaultBtn(searchBtn);
	}

/**
 * Set the left hand panel on the search tab with number, title and borrower
 * @return JPanel containing the three smaller panels 
 */	
	private JPanel setupLeftUpperPanel() {
		JPanel lftUpperPnl = new JPanel(new MigLayout("", "[grow, fill]"));
		lftUpperPnl.add(searchByNumberPnl, 			"cell 0 0");
		lftUpperPnl.add(searchByTitlePnl, 			"cell 0 1");
		lftUpperPnl.add(searchByBorrowerPnl, 		"cell 0 2");
		return lftUpperPnl;
	}

/**
 * Set the right hand panel on the search tab with the ILL search panel
 * @return JPanel to be inserted in the right hand slot of the MigLayout in setupUpperPanel
 */	
	private JPanel setupRightUpperPanel() {
		JPanel rhtUpperPnl = new JPanel(new MigLayout("", "[grow, fill]", "[grow, fill]"));
		rhtUpperPnl.add(searchIllPnl, 				"cell 0 0");
		return rhtUpperPnl;
	}

/**
 * Set the Upper panel as the combination of the left and right panels. The dividing line is around 80% of the panel
 * @param lftPanel
 * @param rhtPanel
 * @return
 */
	private JPanel setupUpperPanel(JPanel lftPanel, JPanel rhtPanel) {
		// The 80 and 20 grow weights split only the spare width, not the whole width. For example,
		// 500 spare pixels go 400 to the left column and 100 to the right.
		JPanel upPnl = new JPanel(new MigLayout("", 	"[grow 80, fill] " 
											+ 			"[grow 20, fill]",  "[fill]"));
		upPnl.add(lftPanel, 						"cell 0 0");
		upPnl.add(rhtPanel, 						"cell 1 0");
		return upPnl;
	}

/**
 * The lower panel which is used on the search tab
 * @param upPnl
 * @param ctrlPnl
 * @return
 */
	private JPanel setupLowerPanel(JPanel upPnl, JPanel ctrlPnl) {
		// The explicit 0 gap puts the control bar directly under the upper panel with no row
		// spacing.
		JPanel lowPnl = new JPanel(new MigLayout("", "[grow, fill]",  "[fill] 0 [fill]"));
		lowPnl.add(upPnl,							"cell 0 0");
		lowPnl.add(ctrlPnl,							"cell 0 1");
		return lowPnl;
	}

	private JPanel 			createHitlistTab() {
		JPanel hitlistPnl = new JPanel();
		JPanel lowerBtnPnl = new JPanel();
		
		hitlistPnl.setLayout(new MigLayout("fill"));
		JScrollPane pnlHits = createPnlHits(hitsTable);
		hitlistPnl.add(pnlHits, "grow");
	
		// The push sits between the third and fourth columns, so cells 0 to 2 stay packed to the
		// left. Only those three cells are filled here.
		lowerBtnPnl.setLayout(new MigLayout("", "[left] [left] [left]push[right]",
				"[fill]"));
		lowerBtnPnl.add(reminderManyBtn, "cell 0 0, height 22!");
		lowerBtnPnl.add(renewalBtn, "cell 1 0, height 22!");
		lowerBtnPnl.add(workInProgressPanelHitList, "cell 2 0");
		workInProgressPanelHitList.setVisible(false);
		// Both batch buttons start disabled. Code outside this builder has to enable them.
		reminderManyBtn.setEnabled(false);
		renewalBtn.setEnabled(false);
		
	
		// Docking "south" puts the button bar along the bottom edge, outside the grid, and the hit
		// table grows into the rest of the panel.
		hitlistPnl.add(lowerBtnPnl, "south");
		return hitlistPnl;
	}

	/**
	 * Add the scroll pane to the places where it is required
	 * @param table
	 * @return
	 */
	private JScrollPane createPnlHits(BookitJTable<Integer, IlLoanSearchCurCon> table) {
        JScrollPane scrollPane = new JScrollPane (table);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        return scrollPane;
	}

	/**
	 * Create the order panel 
	 * @return JPanel with order form
	 */
	private JPanel createOrderTab() {
		JPanel ordPnl = new JPanel();
		// Insets run top, left, bottom, right, so only a 2 px right margin is kept. The two equal
		// grow columns split the width evenly between the left and right halves.
		ordPnl.setLayout(new MigLayout("insets 0 0 0 2",  "[grow, fill] [grow, fill]"));

		// These three calls must come before setupLeftPanel and setupRightPanel. MigLayout keeps
		// each component's constraints inside the layout instance, so a panel added first and
		// given a new layout afterwards would lose its cell placements.
		setupPnlBorrowerInfo();
		
		setupPnlTitleInfo();

		setupPnlOrderingForm();

		JPanel leftPanel = setupLeftPanel();
		JPanel rightPanel = setupRightPanel();
		
		ordPnl.add(leftPanel, 					"cell 0 0");
		ordPnl.add(rightPanel, 					"cell 1 0");
		
		return ordPnl;
	}

	/** Set up the panel with the borrower information
	 */
	private void setupPnlBorrowerInfo() {
		borrowerInfoPnl.setLayout(new MigLayout("insets 0 0 0 0", 
				"[left][grow, fill][22!][min:30:30][22!][min:90:90]"));
		borrowerInfoPnl.setBorder(BorderFactory.createTitledBorder(borrBPnlText));

		borrowerInfoPnl.add(borrCardLbl, 	"cell 0 0");
		borrowerInfoPnl.add(borrCardTxtFld, "cell 1 0");
		borrowerInfoPnl.add(borrBtn, 		"cell 2 0, width 22!, height 22:22:max");
		borrowerInfoPnl.add(borrInfBtn, 	"cell 3 0");	
		// Starts with an empty ImageIcon so the label shows no image until another icon is set.
		signalImgViewer.setIcon(new ImageIcon());
		
		borrowerInfoPnl.add(signalImgViewer,		"cell 4 0");
		borrowerInfoPnl.add(borrEMailBtn, 	"cell 5 0");
		borrowerInfoPnl.add(borrLbl, 			"cell 0 1");
		// Spans four columns (1 to 4) in one row. This runs the borrower field under the card
		// field and the three small columns, up to the e-mail button column.
		borrowerInfoPnl.add(borrTxtFld, 		"cell 1 1 4 1");
		borrowerInfoPnl.add(printBorrAddrLabelBtn, "cell 5 1");
		borrTxtFld.setEditable(false);
	}

	/**
	 *  Set-up the panel with the title information. There are some smaller layouts, 
	 *  when necessary to get the correct appearance
	 */
	private void setupPnlTitleInfo() {
		titleInfoPnl.setBorder(BorderFactory.createTitledBorder(titleBPnlText));
		MigLayout pnlTitleLayout = new MigLayout("insets 0 0 0 0", 
				"[left][grow, fill]", 
				"[fill] [fill] [fill] [fill] [fill] [fill] [fill] [fill]push[fill]");
		titleInfoPnl.setLayout(pnlTitleLayout);
			
		// Shared constraint for sub-panels that lay their components out in a single flowing row
		// instead of a strict grid.
		String i0000nogrid = "insets 0 0 0 0, nogrid";
		JPanel pnlNumbers = new JPanel(new MigLayout(i0000nogrid, 
								"[grow, fill] [right] [grow, fill] [right] [grow, fill]"));
		pnlNumbers.add(titleNoTxtFld, 		"width 80!");
		pnlNumbers.add(isbnLbl, "");
		pnlNumbers.add(isbnTxtFld, 		"grow");
		pnlNumbers.add(locMarcLbl, 		"");
		pnlNumbers.add(locMarcTxtFld,  "width 80!, wrap");
		titleNoTxtFld.setEditable(false);
		
		JPanel pnlLeft = new JPanel(new MigLayout("insets 0 0 0 0",  
								"[left]", "[fill]push[fill]push[fill]"));
		pnlLeft.add(editionLbl, 			"cell 0 0");
		pnlLeft.add(objCodeLbl, 		"cell 0 1");
		pnlLeft.add(langLbl, 				"cell 0 2");

		JPanel pnlRight = new JPanel(new MigLayout("insets 0 0 0 0",  
				 				"[grow, fill][left][grow, fill]"));
		// The width is given as min:pref:max, meaning 50, 150 and 500 px.
		pnlRight.add(editionTxtFld, 	 	"cell 0 0, width 50:150:500");
		pnlRight.add(objCodeChoice, 		"cell 0 1, width 50:150:500");
		pnlRight.add(langChoice, 			"cell 0 2, width 50:150:500");
	
		pnlRight.add(placeLbl, 				"cell 1 0");
		pnlRight.add(volLbl, 				"cell 1 1");
		pnlRight.add(publYearLbl, 				"cell 1 2");
			
		pnlRight.add(placeTxtFld, 			"cell 2 0");
		pnlRight.add(volTxtFld, 			"cell 2 1");
		pnlRight.add(publYearTxtFld, 			"cell 2 2");

		JPanel pnlArticle = new JPanel(new MigLayout
								(i0000nogrid, 
								"[fill] [right] [grow, fill]"));
		pnlArticle.add(articleChkBx, "");
		pnlArticle.add(magLbl, "");
		// Grow priority 110 is above the default of 100, so the magazine field takes extra width
		// before the other cells.
		pnlArticle.add(magTxtFld, 			"gp 110, grow, wrap");
		
		JScrollPane pnlDescription = getScrollPane(descTxtArea, null);
		pnlDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		JScrollPane pnlRemarks = getScrollPane(locNoteTxtArea, null);
		pnlRemarks.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlRemarks.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);		
		
		JPanel pnlTitleInfoButtons = new JPanel(new MigLayout
				("insets 2 0 2 0, nogrid", "[grow, fill] [fill] [fill] [fill] [fill] [fill]"));
		// The empty label fills the growing first column and so pushes the title buttons to the
		// right.
		pnlTitleInfoButtons.add(new JLabel(""), "");
		pnlTitleInfoButtons.add(copyBtn, "");
		pnlTitleInfoButtons.add(newTitleBtn, "");
		pnlTitleInfoButtons.add(delTitleBtn, "");
		pnlTitleInfoButtons.add(saveBtn, "wrap");

		copyBtn.setEnabled(false);
		// At start only a new title can be created. Copy, delete and save stay disabled until
		// other code enables them.
		newTitleBtn.setEnabled(true);
		delTitleBtn.setEnabled(false);
		saveBtn.setEnabled(false);
		
		titleInfoPnl.add(titleNoLbl, 		"cell 0 0");
		titleInfoPnl.add(pnlNumbers,		"cell 1 0");
		titleInfoPnl.add(authorLbl, 		"cell 0 1");
		titleInfoPnl.add(authorTxtFld, 		"cell 1 1");
		titleInfoPnl.add(titleLbl, 			"cell 0 2");
		titleInfoPnl.add(titleTxtFld, 		"cell 1 2");
		titleInfoPnl.add(pnlLeft, 			"cell 0 3");
		titleInfoPnl.add(pnlRight, 				"cell 1 3");
		titleInfoPnl.add(articleLbl, 			"cell 0 4");
		titleInfoPnl.add(pnlArticle, 						"cell 1 4");
		titleInfoPnl.add(pagesLbl, 			"cell 0 5");
		titleInfoPnl.add(pagesTxtFld, 		"cell 1 5");
		titleInfoPnl.add(descLbl, 			"cell 0 6");
		titleInfoPnl.add(pnlDescription, 	"cell 1 6");
		titleInfoPnl.add(locNoteLbl, 		"cell 0 7");
		titleInfoPnl.add(pnlRemarks,		"cell 1 7");
		// The blank label keeps column 0 of the last row occupied beside the button row.
		titleInfoPnl.add(new JLabel(" "), 	"cell 0 8");
		titleInfoPnl.add(pnlTitleInfoButtons, 	"cell 1 8");
		
		pagesTxtFld.setEditable(false);
		// Four rows set the preferred height of each text area, and through it the height of its
		// scroll pane.
		descTxtArea.setRows(4);
		locNoteTxtArea.setRows(4);
	}

	/**
	 *  Set-up the Ordering Panel
	 */
	private void setupPnlOrderingForm() {
		String i0000 = "insets 0 0 0 0";
		JPanel pnlAddRemoveButtons = new JPanel(new MigLayout(i0000, "[grow, fill]", 
																	"[grow, fill] [grow, fill]"));
		pnlAddRemoveButtons.add(addBtn, 				"cell 0 0");
		pnlAddRemoveButtons.add(delBtn, 				"cell 0 1");
		
		JPanel pnlReturnTo = new JPanel(new MigLayout(i0000, "[grow, fill]push[fill]"));
		pnlReturnTo.add(retToChoice, 					"cell 0 0");
		pnlReturnTo.add(printRetToAddrLabelBtn, 
				"cell 1 0");
		JPanel pnlCheckBoxes = new JPanel(new MigLayout(i0000, 
				"[fill] [fill] [grow, fill]"));
		pnlCheckBoxes.add(arrRegChkBx, 	 				"cell 0 0");
		pnlCheckBoxes.add(onlineChkBx,	 				"cell 1 0");
		pnlCheckBoxes.add(noHomeLoanLbl, 	"cell 2 0");
		// The bold font, together with the red colour of ColorJLabel, makes the no-home-loan
		// warning stand out.
		noHomeLoanLbl.setFont(boldFontS_L);
		
		JPanel pnlOrderingFormButtons = new JPanel(new MigLayout("insets 0 0 0 0", 
				"[fill] [fill] [fill] [fill] [fill]"));
		pnlOrderingFormButtons.add(orderBtn, 			"cell 0 0");
		pnlOrderingFormButtons.add(printBtn, 			"cell 1 0");
		pnlOrderingFormButtons.add(arrRegBtn, 			"cell 2 0");
		pnlOrderingFormButtons.add(reminderBtn, 		"cell 3 0");
		pnlOrderingFormButtons.add(retBtn, 				"cell 4 0");
		
		orderBtn.setEnabled(false);
		printBtn.setEnabled(false);
		arrRegBtn.setEnabled(false);
		reminderBtn.setEnabled(false);
		retBtn.setEnabled(false);
		// Three visible rows fix the preferred viewport height of the referral scroll pane.
		referralList.setVisibleRowCount(3);


		JScrollPane pnlReferral = getScrollPane(referralList, null);
		
		JPanel pnlUpperOrderingForm = new JPanel();
		pnlUpperOrderingForm.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		pnlUpperOrderingForm.add(delToLbl, 				"cell 0 0");
		pnlUpperOrderingForm.add(delToChoice, 			"cell 1 0");
		pnlUpperOrderingForm.add(delOnLbl, 				"cell 0 1");
		pnlUpperOrderingForm.add(delOnChoice, 			"cell 1 1");
		pnlUpperOrderingForm.add(toDateLbl, 			"cell 0 2");
		pnlUpperOrderingForm.add(toDateTxtFld, 			"cell 1 2");
		pnlUpperOrderingForm.add(orderFromLbl, 			"cell 0 3");
		pnlUpperOrderingForm.add(orderFromChoice, 		"cell 1 3");
		pnlUpperOrderingForm.add(referralLbl, 			"cell 0 4");
		pnlUpperOrderingForm.add(referralChoice, 		"cell 1 4");
		pnlUpperOrderingForm.add(pnlAddRemoveButtons, 	"cell 0 5");
		pnlUpperOrderingForm.add(pnlReferral, 			"cell 1 5");
		pnlUpperOrderingForm.add(delFromLbl, 			"cell 0 6");
		pnlUpperOrderingForm.add(deliveredFromChoice, 	"cell 1 6");
		pnlUpperOrderingForm.add(retToLbl, 				"cell 0 7");
		pnlUpperOrderingForm.add(pnlReturnTo, 			"cell 1 7");
		pnlUpperOrderingForm.add(statusLbl, 			"cell 0 8");
		pnlUpperOrderingForm.add(statusTxtFld, 			"cell 1 8");
		pnlUpperOrderingForm.add(statusDateLbl, 		"cell 0 9");
		pnlUpperOrderingForm.add(statusDateTxtFld, 		"cell 1 9");
		
		delToLbl.setFont(boldFontS);
		delOnLbl.setFont(boldFontS);
		orderFromLbl.setFont(boldFontS);
		statusTxtFld.setEditable(false);
		statusDateTxtFld.setEditable(false);
		
		JPanel pnlLower = new JPanel(new MigLayout(i0000, "[grow, fill]", "[grow, fill] [grow, fill]"));
		pnlLower.add(pnlCheckBoxes, 					"cell 0 0");
		pnlLower.add(pnlOrderingFormButtons, 			"cell 0 1");
		
		orderingFormPnl.setBorder(BorderFactory.createTitledBorder(orderBPnlText));
		orderingFormPnl.setLayout(new MigLayout(i0000, "[grow, fill]", 
				"[grow, fill] [grow, fill]"));
		orderingFormPnl.add(pnlUpperOrderingForm, 		"cell 0 0");
		orderingFormPnl.add(pnlLower, 					"cell 0 1");
		
		pnlReferral.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		pnlReferral.setAutoscrolls(true);
		pnlReferral.setEnabled(true);
	}

	/**
	 *  Creation of scroll pane with some parameterization
	 * @param txtArea
	 * @param txtBorder
	 * @return
	 */
	private JScrollPane getScrollPane(JComponent txtArea, TitledBorder txtBorder) {
		JScrollPane pnlDescription = new JScrollPane(txtArea);
		// With a null border the scroll pane keeps its default border.
		if(txtBorder != null)	{
			pnlDescription.setBorder(txtBorder);
		}
		pnlDescription.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		pnlDescription.setAlignmentX(Component.LEFT_ALIGNMENT);
		pnlDescription.setAlignmentY(Component.TOP_ALIGNMENT);
		pnlDescription.setEnabled(true);
		pnlDescription.setVisible(true);
		return pnlDescription;
	}

	/**
	 * Set up the left hand panel to be used as a container for the borrower and title panels
	 * @return
	 */
	private JPanel setupLeftPanel() {
		JPanel lftPanel = new JPanel();
		lftPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));
		lftPanel.add(borrowerInfoPnl, 			"cell 0 0");
		lftPanel.add(titleInfoPnl, 				"cell 0 1");
		return lftPanel;
	}

	/**
	 * Set up the right hand panel to be used as a container for the ordering and comment panels
	 * @return
	 */
	private JPanel setupRightPanel() {
		JPanel rhtPanel = new JPanel();
		rhtPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));

		JPanel commentPnl = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[grow, fill] [grow, fill]"));
		JScrollPane commentScPnl = getScrollPane(noteTxtArea, null);
		// Added without a cell constraint, so it takes the first cell. The second row in the row
		// spec stays empty.
		commentPnl.add(commentScPnl);
		commentPnl.setBorder(BorderFactory.createTitledBorder(commentBPnlText));
		noteTxtArea.setRows(5);
		// Word-boundary wrapping only applies when line wrapping is turned on for the text area.
		noteTxtArea.setWrapStyleWord (true);
		rhtPanel.add(orderingFormPnl, 			"cell 0 0");
		rhtPanel.add(commentPnl, 				"cell 0 1");
		return rhtPanel;
	}

	/***************************************************************************
    * Creates the status tab, i.e. the upper and the lower panel
    * in which the following data is displayed: the title, the
    * borrower and the copy of the IL order, the external id and external
    * description, together with some buttons.
    *
    * @return statusPanel JPanel
    **************************************************************************/
	private JPanel createStatusTab(){

		// The root of the status tab, returned to the caller to place in its tab.
		JPanel statusPanel = new JPanel();
		// Three stacked rows with zero gaps and no insets, so the upper block, the external
		// reference panel and the buttons sit flush; each row fills its cell and the single column
		// grows with the frame.
		statusPanel.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill] 0 [fill] 0 [fill]"));

		// Each sub-panel must get its border, layout and children before it is nested below. The
		// order of these six calls does not matter, but they must all run before the containers
		// that hold them are built.
		setupPnlTitleInfoStatus();
		setupPnlBorrowerInfoStatus();
		setupPnlCopyInfo();
		setupPnlEvents();
		setupPnlExternalReference();
		setupPnlButtons();

		// The left and right halves are built after their sub-panels are set up, then combined
		// into the upper part of the tab.
		JPanel leftUpperPanel = setupLeftUpperStatusPanel();
		JPanel rightUpperPanel = setupRightUpperStatusPanel();
		JPanel upperPanel = setupPanel(leftUpperPanel, rightUpperPanel);

		// Row 0 is the upper block, row 1 the external reference panel and row 2 the buttons,
		// matching the three row constraints above.
		statusPanel.add(upperPanel, "cell 0 0");
		statusPanel.add(externalRefPnl, "cell 0 1");
		statusPanel.add(buttonsPnl, "cell 0 2");
		// The save button starts disabled, so nothing can be saved from the status tab until
		// something enables it; setupPnlButtons disables it as well.
		saveStatusBtn.setEnabled(false);
		return statusPanel;
	}

	/***************************************************************************
    * Sets up the status tab's panel containing data about the title of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlTitleInfoStatus(){

		// The border title comes from titleBPnlText, so initTexts must run before this method or
		// the border is titled with null.
		titleInfoStatusPnl.setBorder(BorderFactory.createTitledBorder(titleBPnlText));
		titleInfoStatusPnl.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]"));
		// Minimum, preferred and maximum widths of 300, 500 and 1000 pixels keep long titles
		// readable without stretching the field without limit.
		titleInfoStatusPnl.add(titleInfoTxtFld, "width 300:500:1000");
		// The title field uses the shared record colour from GlobalParams, so it matches record
		// displays elsewhere.
		titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
		titleInfoTxtFld.setEditable(false);
		titleInfoTxtFld.setFont(boldFontS);
	}

	/***************************************************************************
    * Sets up the status tab's panel containing data about the borrower of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlBorrowerInfoStatus(){

		borrowerInfoStatusPnl.setBorder(BorderFactory.createTitledBorder(borrBPnlText));
		// A single column that grows, so the borrower text spans the whole panel width.
		borrowerInfoStatusPnl.setLayout(new MigLayout("insets 0 0 0 0", "[grow, fill]"));
		borrowerInfoStatusPnl.add(borrowerTxtFld, "cell 0 0");
		borrowerTxtFld.setEditable(false);
	}

	/***************************************************************************
    * Sets up the status tab's panel containing data about the copy of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlCopyInfo() {

		// One "[fill]" per copy-info row, so each field fills its row height. The panel places
		// content in rows 0 to 6.
		String rowCtrl = 	"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill] " +
							"[fill]";

		BookitJTextField fldFiller1 = new BookitJTextField();
		BookitJTextField fldFiller2 = new BookitJTextField();
		fldFiller1.setVisible(false);
		fldFiller2.setVisible(false);

		copyInfoPnl.setBorder(BorderFactory.createTitledBorder(copyBPnlText));
		// Column 0 holds left-aligned captions and column 1 grows with the panel. The row
		// constraint gives each row fill, and cells are placed by explicit "cell column row"
		// positions.
		copyInfoPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]", rowCtrl));
		copyInfoPnl.add(circLbl,               		"cell 0 0");
		copyInfoPnl.add(circLblTxtFld,         		"cell 1 0");
		copyInfoPnl.add(loanLabelLbl,          		"cell 0 1");
		copyInfoPnl.add(loanLblTxtFld,         		"cell 1 1");
		copyInfoPnl.add(loanLbl,              	    "cell 0 2");
		copyInfoPnl.add(illCatChoice,             	"cell 1 2");
		copyInfoPnl.add(dueDateLbl,            		"cell 0 3");
		copyInfoPnl.add(dueDateTxtFld,         		"cell 1 3");
		copyInfoPnl.add(dueLoanDateLbl,         	"cell 0 4");
		copyInfoPnl.add(dueDateLoanTxtFld,         	"cell 1 4");
		copyInfoPnl.add(returnLbl,             		"cell 0 5");
		copyInfoPnl.add(returnTxtFld,          		"cell 1 5");
		copyInfoPnl.add(costLbl,               		"cell 0 6");
		copyInfoPnl.add(costTxtFld,            		"cell 1 6");

		// Every copy field is read-only, and the category combo is disabled rather than made
		// non-editable, so the status tab only shows these values.
		circLblTxtFld.setEditable(false);
		loanLblTxtFld.setEditable(false);
		illCatChoice.setEnabled(false);
		dueDateTxtFld.setEditable(false);
		dueDateLoanTxtFld.setEditable(false);
		// Only the loan due date field is set up with setOpenDate; the other date fields here are
		// not.
		dueDateLoanTxtFld.setOpenDate();
		returnTxtFld.setEditable(false);
		costTxtFld.setEditable(false);
	}

	/***************************************************************************
    * Sets up the status tab's panel containing data about the events of
    * the Ill order.
    *
    **************************************************************************/
	private void setupPnlEvents(){

		eventsPnl.setBorder(BorderFactory.createTitledBorder(eventsBPnlText));
		// Same caption and value column scheme as the copy panel. The thirteen rows are given no
		// row constraints, so they use MigLayout defaults.
		eventsPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		eventsPnl.add(createdLbl,	                 		"cell 0 0");
		eventsPnl.add(createdTxtFld,				     	"cell 1 0");
		eventsPnl.add(orderedLbl,						  	"cell 0 1");
		eventsPnl.add(orderedTxtFld,    	  			 	"cell 1 1");
		eventsPnl.add(orderedFromLbl,	              		"cell 0 2");
		eventsPnl.add(orderedFromTxtFld,	              	"cell 1 2");
		eventsPnl.add(delLbl,              					"cell 0 3");
		eventsPnl.add(delTxtFld,               				"cell 1 3");
		eventsPnl.add(deliveredFromLbl,    			 		"cell 0 4");
		eventsPnl.add(delFromTxtFld,				 		"cell 1 4");
		eventsPnl.add(borrowedLbl,                  		"cell 0 5");
		eventsPnl.add(borrowedTxtFld,               		"cell 1 5");
		eventsPnl.add(renewalLbl,              				"cell 0 6");
		eventsPnl.add(renewalTxtFld,               			"cell 1 6");
		eventsPnl.add(msgSentLbl,              				"cell 0 7");
		eventsPnl.add(msgSentTxtFld,               			"cell 1 7");
		eventsPnl.add(retLbl,                       		"cell 0 8");
		eventsPnl.add(retTxtFld,                    		"cell 1 8");
		eventsPnl.add(returnedToLbl,               			"cell 0 9");
		eventsPnl.add(retToTxtFld,                 	 		"cell 1 9");
		eventsPnl.add(cancelLbl,                     		"cell 0 10");
		eventsPnl.add(cancelTxtFld,                       	"cell 1 10");
		eventsPnl.add(finishedLbl,                 	 		"cell 0 11");
		eventsPnl.add(finishedTxtFld,                 	 	"cell 1 11");
		eventsPnl.add(reminderLbl,                 	 		"cell 0 12");
		eventsPnl.add(reminderTxtFld,                 	 	"cell 1 12");

		// All event fields are read-only; they show dates and libraries recorded for the order.
		createdTxtFld.setEditable(false);
		orderedTxtFld.setEditable(false);
		orderedFromTxtFld.setEditable(false);
		delTxtFld.setEditable(false);
		delFromTxtFld.setEditable(false);
		borrowedTxtFld.setEditable(false);
		renewalTxtFld.setEditable(false);
		msgSentTxtFld.setEditable(false);
		retTxtFld.setEditable(false);
		retToTxtFld.setEditable(false);
		cancelTxtFld.setEditable(false);
		finishedTxtFld.setEditable(false);
		reminderTxtFld.setEditable(false);
	}

	/***************************************************************************
    * Sets up the status tab's panel containing data about the external reference
    * of the Ill order.
    *
    **************************************************************************/
	private void setupPnlExternalReference(){

		externalRefPnl.setBorder(BorderFactory.createTitledBorder(externalRefBPnlText));
		// The external id and description rows use the same two-column caption and value scheme as
		// the other status panels.
		externalRefPnl.setLayout(new MigLayout("insets 0 0 0 0", "[left][grow, fill]"));
		externalRefPnl.add(externalIdLbl,	                "cell 0 0");
		externalRefPnl.add(externalIdTxtFld,				"cell 1 0");
		externalRefPnl.add(externalDescrLbl,				"cell 0 1");
		externalRefPnl.add(externalDescrTxtFld, 	        "cell 1 1");

		externalIdTxtFld.setEditable(false);
		externalDescrTxtFld.setEditable(false);
	}

	/***************************************************************************
    * Sets up the status tab's button panel.
    *
    **************************************************************************/
	private void setupPnlButtons(){

		// The right inset of 8 keeps the save button off the panel edge. The "push" gap between
		// the two columns pushes the button to the far right.
		buttonsPnl.setLayout(new MigLayout("insets 0 0 0 8", "[]push[right]", "[fill]"));
        // A single-space label takes column 0, so the push gap has something to its left and the
        // row keeps a text height.
        JLabel lblFiller = new JLabel(" ");
        buttonsPnl.add(lblFiller, "cell 0 0");
		buttonsPnl.add(saveStatusBtn,	    "cell 1 0");
		saveStatusBtn.setEnabled(false);
	}

	/***************************************************************************
    * Sets up the status tab's panel including the title, borrower's and copy
    * information.
    *
    * @return panel the status tab's panel including the title,
    * borrower's and copy information.
    **************************************************************************/
	private JPanel setupLeftUpperStatusPanel() {

		// The push between rows 1 and 2 moves the copy panel to the bottom of the left column,
		// aligning its bottom with the events panel on the right.
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill] [fill]push[fill]"));

		panel.add(titleInfoStatusPnl, "cell 0 0");
		panel.add(borrowerInfoStatusPnl, "cell 0 1");
		panel.add(copyInfoPnl, "cell 0 2");

		return panel;
	}

	/***************************************************************************
    * Sets up the status tab's panel including the events information.
    *
    * @return panel the status tab's panel including the events information.
    **************************************************************************/
	private JPanel setupRightUpperStatusPanel() {

		// A wrapper with one filling cell, so the events panel can grow to match the height of the
		// left column.
		JPanel panel = new JPanel(new MigLayout("insets 0 0 0 0", "[grow, fill]", "[fill]"));

		panel.add(eventsPnl, "cell 0 0");

		return panel;

	}

	/***************************************************************************
    * Sets up the the upper part of the the status tab, which contains all panels
    * except for the external reference and buttons panels.
    *
    * @return panel the upper part of  the the status tab, which contains all panels
    * except for the external reference and buttons panels.
    **************************************************************************/
	private JPanel setupPanel(JPanel left, JPanel right) {

		// The title, borrower and copy stack and the events panel share the width in two columns
		// that grow equally. Unlike the other panels, this one keeps MigLayout's default insets.
		JPanel panel = new JPanel(new MigLayout("", "[grow, fill] [grow, fill]", "[grow, fill]"));

		panel.add(left, "cell 0 0");
		panel.add(right, "cell 1 0");

		return panel;
	}

	/***************************************************************************
    * Sets the texts in the different labels, check boxes buttons etc. in the
    * active language of the system.
    *
    **************************************************************************/
	@Override
	public void initTexts(){

		// Four tabs: search, hit list, order and status. Their positions here set the tab order.
		tabHeaders = new String[4];

		tabHeaders[0] = getString("head_search2");
		tabHeaders[1] = getString("head_hitlist");
		tabHeaders[2] = getString("head_order");
		tabHeaders[3] = getString("head_status");

		// The order of these eleven headers sets the hit list column order; hitsHeadersTooltip is
		// indexed the same way.
		hitsHeaders = new String[11];

		hitsHeaders[0] = getString("head_borrower");
		hitsHeaders[1] = getString("head_signum");
		hitsHeaders[2] = getString("head_author");
		hitsHeaders[3] = getString("head_title");
		hitsHeaders[4] = getString("head_status");
		hitsHeaders[5] = getString("head_status_date");
		hitsHeaders[6] = getString("head_ill_order_date");
		hitsHeaders[7] = getString("head_ill_resp_unit");
		hitsHeaders[8] = getString("head_media_type");
		hitsHeaders[9] = getString("head_language");
		hitsHeaders[10] = getString("head_comment");

		// Only the order date and responsible unit columns get a long tooltip text. The other nine
		// entries stay null, so whatever reads this array must accept null entries.
		hitsHeadersTooltip = new String[11];

		// Indices 6 and 7 must match the same positions in hitsHeaders, whose short headers these
		// texts expand.
		hitsHeadersTooltip[6] = getString("head_ill_order_date_long");
		hitsHeadersTooltip[7] = getString("head_ill_resp_unit_long");

		searchByNumberBPnlText = getString("head_search_circ_lbl");
		searchByTitleBPnlText = getString("head_search_ill_for_title");
		searchIllBPnlText = getString("head_search_ill");
		searchByBorrowerBPnlText = getString("head_search_ill_for_borr");
		displayFilterBPnlText = getString("head_show_only");

		titleBPnlText = getString("head_title");
		orderBPnlText = getString("head_order");
		commentBPnlText = getString("head_comment");
		copyBPnlText = getString("head_copy");
		borrBPnlText = getString("head_borrower");
		eventsBPnlText = getString("head_event");
		externalRefBPnlText = getString("head_external_ref");

		ciLabelLbl.setText(getString("lbl_circ_lbl"));
		illIdLbl.setText(getString("lbl_ill_id"));
		searchTitleNoLbl.setText(getString("lbl_titleno"));
		searchExternalDescrLbl.setText(getString("lbl_external_descr"));
		searchTitleLbl.setText(getString("lbl_title_inf"));
		searchNoteLbl.setText(getString("lbl_comment"));
		libLbl.setText(getString("lbl_ordered_from"));
		fromLbl.setText(getString("lbl_added"));
		// The "-" separators are not localized; they sit between a from-date field and a to-date
		// field.
		toLbl.setText("-");
		userLbl.setText(getString("lbl_added_by"));
		getAtLbl.setText(getString("lbl_del_on"));

		borrCardNoLbl.setText(getString("lbl_borr_card_no"));        //search for ill order(OrderedTab)
		borrNameLbl.setText(getString("lbl_borrower"));
		borrCardLbl.setText(getString("lbl_borr_card_no_short"));    //internal order
		borrLbl.setText(getString("lbl_borrower"));
		titleNoLbl.setText(getString("lbl_titleno2"));
		isbnLbl.setText(getString("lbl_isbn_issn"));
		authorLbl.setText(getString("lbl_author"));
		titleLbl.setText(getString("lbl_title"));
		magLbl.setText(getString("lbl_host"));
		locMarcLbl.setText(getString("lbl_signum"));
		publYearLbl.setText(getString("lbl_publ_year"));
		volLbl.setText(getString("lbl_vol"));
		pagesLbl.setText(getString("lbl_year_and_pages"));
		numberingLbl.setText(getString("lbl_year_numbering"));
		langLbl.setText(getString("lbl_language"));
		objCodeLbl.setText(getString("lbl_objcode"));
		descLbl.setText(getString("lbl_desc"));
		locNoteLbl.setText(getString("lbl_loc_note"));
		delOnLbl.setText(getString("lbl_del_on"));
		toDateLbl.setText(getString("lbl_to_date"));
		orderFromLbl.setText(getString("lbl_order_from"));
		referralLbl.setText(getString("lbl_referral"));
		delToLbl.setText(getString("lbl_del_to"));
		statusLbl.setText(getString("lbl_status"));
		statusDateLbl.setText(getString("lbl_status_date"));
		delFromLbl.setText(getString("lbl_del_from"));
		noHomeLoanLbl.setText(getString("lbl_no_homeloan"));
		placeLbl.setText(getString("lbl_city"));
		editionLbl.setText(getString("lbl_edition"));
		searchRenQChkBx.setText(getString("btn_searchRenQ"));
		insertedChkBx.setText(getString("head_unfinished"));
		orderedChkBx.setText(getString("head_ordered"));
		deliveredChkBx.setText(getString("head_delivered"));
		canceledChkBx.setText(getString("head_returned"));
		finishedChkBx.setText(getString("lbl_chkbx_il_finished"));
		articleLbl.setText(getString("lbl_article_2"));
		arrRegChkBx.setText(getString("head_arr_reg"));
		onlineChkBx.setText(getString("head_online_request"));

		searchBtn.setText(getString("btn_search2"));
		copyBtn.setText(getString("btn_copy"));
		newTitleBtn.setText(getString("btn_new2"));
		saveBtn.setText(getString("btn_save"));
		saveStatusBtn.setText(getString("btn_save"));
		orderBtn.setText(getString("btn_order2"));
		arrRegBtn.setText(getString("btn_arr_reg_open"));
		retBtn.setText(getString("btn_return2"));
		printBtn.setText(getString("btn_send_again"));
		closeBtn.setText(getString("btn_close"));

		borrEMailBtn.setText(getString("btn_send_e-mail"));
		printBorrAddrLabelBtn.setText(getString("btn_print_addr_label"));
		printRetToAddrLabelBtn.setText(getString("btn_print_addr_label"));

		// Both borrower lookup buttons show "..." in every language: one on the internal order,
		// one on the search tab.
		borrBtn.setText("...");      //internal order
		searchBorrBtn.setText("...");//search for ill order(OrderedTab)
		retToLbl.setText(getString("lbl_return_to"));

        circLbl.setText(getString("lbl_circ_lbl"));
		loanLabelLbl.setText(getString("lbl_lenders_label"));
        loanLbl.setText(getString("lbl_circ_cat"));
        dueDateLbl.setText(getString("lbl_due_date2"));
		dueLoanDateLbl.setText(getString("lbl_due_loan_date"));
        renewalLbl.setText(getString("lbl_last_renewed"));
        returnLbl.setText(getString("lbl_return_latest"));
        costLbl.setText(getString("lbl_cost"));

		createdLbl.setText(getString("lbl_added"));
		orderedLbl.setText(getString("lbl_ordered"));
		orderedFromLbl.setText(getString("lbl_ordered_from_2"));
		delLbl.setText(getString("lbl_delivered"));
		deliveredFromLbl.setText(getString("lbl_del_from"));
		borrowedLbl.setText(getString("lbl_loaned"));
		msgSentLbl.setText(getString("lbl_renewal_request"));
		retLbl.setText(getString("lbl_returned"));
		returnedToLbl.setText(getString("lbl_return_to"));
		cancelLbl.setText(getString("lbl_canceled"));
		finishedLbl.setText(getString("lbl_completed"));

		// Message texts for dialogs and status lines are stored here rather than on components,
		// because they are shown only when needed.
		gettingBorrInfoStr = getString("txt_getting_borr_info");
		returnStr = getString("txt_ill_return");
		unsavedStr = getString("txt_modified_item");
		orderStr = getString("btn_order2");
		cancelStr = getString("btn_cancel_order");
		cancelMessStr = getString("btn_cancel_mess_order");
		cancelOrderStr = getString("txt_cancel_order");
		arrRegStr = getString("btn_arr_reg_open");
		renewQueryStr = getString("btn_renew_query");
		clearBtn.setText(getString("btn_clear"));
		addTitleStr = getString("title_choose_order_method");
		canTitleStr = getString("title_cancel_order_method");
		renewTitleStr = getString("title_choose_renew_method");
		searchDeliveredLbl.setText(getString("lbl_del_to"));
		validToDateLbl.setText("-");
		validFromDateLbl.setText(getString("lbl_to_date"));
		reminderToDateLbl.setText("-");
		reminderFromDateLbl.setText(getString("lbl_reminder_ill_date"));
		orderToDateLbl.setText("-");
		orderFromDateLbl.setText(getString("lbl_ill_order_date"));
		completeToDateLbl.setText("-");
		completeFromDateLbl.setText(getString("lbl_completed"));
		renewalBtn.setText(getString("btn_renew_query"));
		reminderManyBtn.setText(getString("btn_ill_reminder"));
		reminderBtn.setText(getString("btn_ill_reminder"));
		reminderStr = getString("btn_ill_reminder");
		reminderLbl.setText(getString("lbl_ill_reminder"));

		externalIdLbl.setText(getString("lbl_external_id"));
		externalDescrLbl.setText(getString("lbl_external_descr"));
		markAllBtn.setText(getString("btn_mark_all"));
		unMarkAllBtn.setText(getString("btn_unmark_all"));
	}

	/**
	 * Sets a title of the frame and the navigation window title.
	 */

	@Override
	public void setTitle(String title){
		super.setTitle(title);
		setNavigateWinTitle(title);
	}

	/**
	 *	Initializes the frame: database connections, choice lists and
	 *	button states.
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
		super.initBTJ();

		// Init frame variables and prepare frame for use.
		currentSelectionint = new int[0];
		currentRecint = 0;

		initDBConn();
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		sessionId = sessionUtilsDb.getSessionId();

		// The choices are hidden while they are refilled and shown again at the end of
		// initialisation.
		objCodeChoice.setVisible(false);
		libChoice.setVisible(false);
		delOnChoice.setVisible(false);
		delToChoice.setVisible(false); 
		orderFromChoice.setVisible(false);
		referralChoice.setVisible(false);
		retToChoice.setVisible(false);

		objCodeChoice.removeAllItems();
		libChoice.removeAllItems();
		userChoice.removeAllItems();
		delOnChoice.removeAllItems();
		delToChoice.removeAllItems(); 	  
		orderFromChoice.removeAllItems();
		referralChoice.removeAllItems();
		retToChoice.removeAllItems();
		illCatChoice.removeAllItems();

		// Search choices start with a no-choice entry and edit choices with an empty entry, so
		// index 0 always means "nothing selected".
		libChoice.addItem(noChoiceMadeStr);
		userChoice.addItem(noChoiceMadeStr);    
		delToChoice.addItem(""); 		
		orderFromChoice.addItem("");	 
		referralChoice.addItem("");
		retToChoice.addItem("");
		deliveredFromChoice.addItem(""); 

		marcStdId = GlobalInfo.getMarcStdId();

		gePhotoCopyTypeOrdTab = gePhotoCopyType.getAllForAccountOrg(GlobalInfo.getAcctOrgId());

		ordFromOrdTab = ilLoan.getOrderedFrom();
		userList = ilLoan.getUsers();

		branchOrdTab = GlobalInfo.getAllBranchForOrg();    
		allBranchOrdTab = GlobalInfo.getAllBranchForAccOrg();


		// MARC standard 3 lists top-level media types in the object code choice and relabels it;
		// other standards list object codes instead.
		if(marcStdId == 3) {
	
			objCodeOrdTab = caMediaType.getAllTopMediaTypes();
			objCodeLbl.setText(getString("lbl_media_type"));
		} else {

			objCodeOrdTab = objCodes.getAllCaObjCodes(1);
		}

		// Each entry is shown as "code - name" with the code as its key, so getSelectedCode
		// returns the bare code.
		Iterator<String> iter = objCodeOrdTab.getKeys();
		while(iter.hasNext()) {
			String code = iter.next();
			objCodeChoice.addItem(code, code + " - " + objCodeOrdTab.get(code));
		}

		objCodeChoice.setSelectedIndex(0);

		externLangTab = externLang.getAll();
		ilOrdTab = ilLib.getAll(GlobalInfo.getAcctOrgId());
		Enumeration<String> ordFromElems = ordFromOrdTab.elements();

		while (ordFromElems.hasMoreElements()){
			libChoice.addItem(ordFromElems.nextElement());
		}

		for(String user : userList) {

			userChoice.addItem(user);
		} // End of for - loop.

		searchDeliveredChoice.addItem(noChoiceMadeStr);  
		getAtChoice.addItem(noChoiceMadeStr);
		Enumeration<String> branchElems = branchOrdTab.elements();

		while (branchElems.hasMoreElements()){

			String tStr = branchElems.nextElement();
			delOnChoice.addItem(tStr);   
			searchDeliveredChoice.addItem(tStr); 
			delToChoice.addItem(tStr); 
			getAtChoice.addItem(tStr);
		}

		Enumeration<String> ilElems = ilOrdTab.elements();

		while (ilElems.hasMoreElements()){

			String tStr = ilElems.nextElement();
			orderFromChoice.addItem(tStr); 
			referralChoice.addItem(tStr); 
			retToChoice.addItem(tStr); 
			deliveredFromChoice.addItem(tStr); 
		} // End of while - loop.  

		langChoice.removeAllItems();
		langICNTab = GlobalInfo.getAllCaLanguagesLang(); 

		int size = langICNTab.size();
		for(int i=0; i<size; i++) {

			langChoice.addItem(langICNTab.getNameAt(i));
		} // End of for - loop.

		defaultLangCode = fetchDefaultLangCode();

		// With no default language code the first language in the list is selected.
		if(defaultLangCode != null) {

			langChoice.setSelectedItem(langICNTab.getNameByCode(defaultLangCode));
		} else {

			langChoice.setSelectedIndex(0);
		} // End of else.

		illCatOrdTab = ilLoan.getAllIllCat();
		Iterator<String> illCatIter = illCatOrdTab.getValues();
		while(illCatIter.hasNext()) {
			illCatChoice.addItem(illCatIter.next());
		}

		clearAll();
		setDefaultBtn(searchBtn);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setClearBtn(clearBtn);
		setBorrowerBtn(borrInfBtn);
		reminderBtn.setEnabled(false);

		setSaveBtn(saveBtn);
		enableSaveStatusBtn(false);
		nextBtn.setEnabled(false);
		prevBtn.setEnabled(false);
		magTxtFld.setEditable(false);
		pagesTxtFld.setEditable(false);

		// Without the "mod" right all fields are disabled, so the frame can only be used for
		// lookups.
		if(isRestricted("mod")) {

			setAllEnabled(false);
		} else {

			setAllEnabled(true);
		}

		objCodeChoice.setVisible(true);
		libChoice.setVisible(true);
		delOnChoice.setVisible(true);
		delToChoice.setVisible(true); 
		orderFromChoice.setVisible(true);
		referralChoice.setVisible(true);
		retToChoice.setVisible(true);

		// The date fields are paired as from/to so each can check the other end of its range.
		fromTxtFld.setToDateField(toTxtFld);
		toTxtFld.setFromDateField(fromTxtFld);
		validFromDateTxtFld.setToDateField(validToDateTxtFld);
		validToDateTxtFld.setFromDateField(validFromDateTxtFld);
		reminderFromDateTxtFld.setToDateField(reminderToDateTxtFld);
		reminderToDateTxtFld.setFromDateField(reminderFromDateTxtFld);
		orderFromDateTxtFld.setToDateField(orderToDateTxtFld);
		orderToDateTxtFld.setFromDateField(orderFromDateTxtFld);
		completeFromDateTxtFld.setToDateField(completeToDateTxtFld);
		completeToDateTxtFld.setFromDateField(completeFromDateTxtFld);

		requestFocusInWindow(ciLabelTxtFld);
	} // End of initBTJ().

	/**
	 * This method creates instances of the database classes used in this
	 * module.
	 *
	 * @exception ConnectionException
	 */

	private void initDBConn() throws SQLException, ConnectionException {

		dbConn = new DBConn(this);
		ilLoan = new IlLoan(dbConn);
		caCatRec = new CaCatRec(dbConn);
		borr = new Borrower(dbConn);
		objCodes = new CaObjCode(dbConn);
		externLang = new ExternalLang(dbConn);
		ilLib = new IlLibrary(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);
		gePhotoCopyType = new GePhotoCopyType(dbConn);
		statLoanHistory = new StatLoanHistory(dbConn);
		caMediaType = new CaMediaType(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
		geOrgMsgTxt = new GeOrgMsgTxt(dbConn);
		ciAlert = new CiAlert(dbConn);
	}

	/**
	 * Re-initiates this frame and its open child frames and dialogs.
	 */

	@Override
	public void reInitiate(){

		super.reInitiate();

		if(searchBorrFrame != null) {

			searchBorrFrame.reInitiate();
		}

		if(borrowerFrame != null) {

			borrowerFrame.reInitiate();
		}

		if(sendEmailFrame != null) {

			sendEmailFrame.reInitiate();
		}

		if(optionDlg != null) {

			optionDlg.reInitiate();
		}

		if(debtDlg != null) {

			debtDlg.reInitiate();
		}

		if(illArrRegDlg != null) {

			illArrRegDlg.reInitiate();
		}
	} // End of reInitiate().

	/**
	 * Checks whether the frame can be closed, closing visible child frames
	 * that allow it.
	 *
	 * @return <code>true</code> if this frame can be closed otherwise <code>false</code>.
	 *
	 * @see #close
	 */

	@Override
	public boolean canClose(){

		// Each visible child frame must agree to close before this frame can; one refusal stops
		// the close and leaves the rest open.
		if (borrowerFrame != null && borrowerFrame.isVisible()){

			if (!borrowerFrame.canClose()){
				return false;
			} else {
				borrowerFrame.close();
				borrowerFrame = null;
			}
		}

		if (searchBorrFrame != null && searchBorrFrame.isVisible()){

			if (!searchBorrFrame.canClose()){
				return false;
			} else {
				searchBorrFrame.close();
				searchBorrFrame = null;
			}
		}

		if (sendEmailFrame != null && sendEmailFrame.isVisible()){
			if (!sendEmailFrame.canClose()){
				return false;
			} else {
				sendEmailFrame.close();
				sendEmailFrame = null;
			}
		}

		// Unsaved changes are checked last, after the child frames have already been closed.
		if(!checkSave()) {
			return false;
		}

		return true;
	}

	/**
	 * This method is called if the frame is to be closed.
	 * Release all resources and then call the super.close().
	 */

	@Override
	public void close() {

		// close child dialogs
		if (optionDlg != null) {
			optionDlg.close();
			optionDlg = null;
		}

		if (debtDlg != null) {
			debtDlg.close();
			debtDlg = null;
		}

		if (illArrRegDlg != null) {
			illArrRegDlg.close();
			illArrRegDlg = null;
		}

		super.close();				
	}

	/**
	 * Called when a child frame has closed.
	 *
	 * @param	child	The child frame.
	 *
	 */

	@Override
	public void killChild(Object child){

		super.killChild(child);

		// A callback about this frame itself needs nothing beyond the base handling.
		if(child == this) {

			return;
		}

		if (child instanceof BorrowerFrame) {

			// A borrower frame that is no longer referenced has already been handled, so the frame
			// is not shown again.
			if(borrowerFrame == null) {

				return;
			}

			borrowerFrame = null;

			this.setVisible(true);

		} else if (child instanceof SendEmailJFrame) {   
			sendEmailFrame = null;
			setDefaultCursor();         
		} else if(child instanceof CreateAcctFrame) {

			// After an account is created, the card number field that was in use gets an action
			// event so the new borrower is looked up again.
			if(!((CreateAcctFrame)child).isCancelPressed()) {

				if(noFieldHasFocus) {

					borrCardNoTxtFld.postActionEvent();
				} else {

					borrCardTxtFld.postActionEvent();
				} // End of else.
			}
		}

		toFront();
		setDefaultCursor();
	}

	/**
	*	Receives data from the called dialogs and dispatches it to the
	*	callback for the calling dialog.
	*
	*	@param	data		The data from the dialog, or null on cancel.
	*	@param	type		The type of action.
	*	@param	caller	The dialog calling the method.
	*
	*/

	@Override
	public void dlgCallback(Object data, int type, Object caller){

		if(caller instanceof IllArrRegDlg) {

			illArrRegCallback(data);

		} else if (caller instanceof OptionDlg){

			optionCallback(data, type);

		} else if (caller instanceof IllDebtDlg){

			illDebtCallback(data, type);
		}
	}

	/**
	 * This method must be implemented so the frame
	 * can pick the focus when showed.
	 *
	 * @return The Component to request focus.
	 */

	@Override
	public Component getDefaultFocusComponent(){

		// Focus goes back to the borrower card number field if it held focus last, otherwise to
		// the label field.
		if (borrCardNoTxtFldHaveFocus) {

			return borrCardNoTxtFld;
		} else {

			return ciLabelTxtFld;
		}
	}

	public void illDebtCallback(Object data, int type) {

		if (data != null) {

			try{

				debtDlg.setWaitCursor();

				if (type == 0){ // Delete.

					new CiDebt(dbConn).delete(((CaBookingCon)data).getDebtIdInt());

				} else if (type >= 2){// Pay.

					// The receipt table lives only while this branch prints or mails it; it is
					// cleared again below once both outputs are done.
					debtReceiptTab = new CiDebt(dbConn).payOne(
											((CaBookingCon)data).getDebtIdInt());

					// Types 3 and 5 print a receipt, types 4 and 5 mail one, so type 5 does both
					// and type 2 pays without a receipt.
					if (type == 3 || type == 5){

						// The printer type is switched to the receipt printer only for this print
						// and restored to the document printer afterwards, so later prints keep
						// their usual target.
						Print.setSelectedPrinterType("receipt.printer");
						printSpecial();
						Print.setSelectedPrinterType("document.printer");
					}

					if (type == 4 || type == 5){

						receiptOnEmail();
					}

					debtReceiptTab = null;
				}

				// Delete and pay are committed together here; a cancelled dialog rolls back
				// instead, so nothing is left pending either way.
				dbConn.commit();
				closeIllDebtDlg();

		    } catch(SQLException e) {

				debtDlg.setDefaultCursor();
				debtDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				debtDlg.handleError();
			}
		} else {

			try{
				dbConn.rollback();
			} catch(SQLException e){
				logger.info(e);
			}

			closeIllDebtDlg();
		} // End of else.
	}

	private void closeIllDebtDlg() {

		// The dialog is used here before the null check below, so this method must only be called
		// while debtDlg is set.
		debtDlg.setVisible(false);
		debtDlg.setDefaultCursor();
		setDefaultCursor();

		if(debtDlg != null) {

			debtDlg.close();
			debtDlg = null;
		} // End of if.

		// When the loan is not online, closing the debt dialog leads straight into the letter or
		// e-mail option dialog, with addTitleStr as the label text.
		if(onlineChkBx.isSelected()) {

			toFront();
		} else {

			typeOfPrintint = 1;
			printLabelStr = addTitleStr;
			showOptionDlg(false);
		} // End of else.
	}

	private void illArrRegCallback(Object data) {

		if(data != null) {

			IllArrRegCon iARC = (IllArrRegCon)data;
			// The arrival record is tied to the loan currently shown in the frame before it is
			// registered.
			iARC.illIdInt = illIdInt;
			String msgStr = "";

			try {

				setWaitCursor();
				// A non-empty message from the registration is shown after the try block; it stays
				// empty if the registration throws.
				msgStr = ilLoan.arrReg(iARC);
				setIll();
	
				// Statistics.
				String medieCode;
				String objCode;
				
				// With MARC standard 3 the code list holds media types, so the selected code goes
				// to the media column and the object code is null; otherwise the reverse.
				if(marcStdId == 3) {
				
					medieCode = objCodeChoice.getSelectedCode();
					objCode = null;
				} else {

					objCode = objCodeChoice.getSelectedCode();
					medieCode = null;
				} // End of else.

				String lang = null;

				// A negative index means no language is selected, and the statistics then get a
				// null language.
				if(langChoice.getSelectedIndex() >= 0) {

					lang = langICNTab.getCodeAt(langChoice.getSelectedIndex());
				} // End of if.

				statLoanHistory.createStatForPhotoCopy(objCode, 
															  medieCode, 
															  lang, 
															  iARC.photoCopyTypeId,
															  true, 
														   	  borrIdInt, 
													      	  GlobalInfo.getAcctOrgId()); 															       
	
				closeIllArrRegDlg();

			} catch(SQLException sqlE) {

				illArrRegDlg.setDefaultCursor();
				illArrRegDlg.setErrorCode(sqlE.getErrorCode());
				displayExceptionDlg(sqlE);
				illArrRegDlg.handleError();
			} // End of catch.

			// This runs after both success and failure, so a message returned before an error
			// would still be shown.
			if(msgStr.length() > 0) {
				
				getToolkit().beep();	                                         
				displayInfoDlg(msgStr);
			} // End of if.

		} else { // Cancel.

			closeIllArrRegDlg();
		} // End of else.
	}

	private void closeIllArrRegDlg() {

		if(illArrRegDlg != null) {

			illArrRegDlg.setVisible(false);
			illArrRegDlg.setDefaultCursor();
		} 

		setDefaultCursor();

		if(illArrRegDlg != null) {

			illArrRegDlg.close();
			illArrRegDlg = null;
		} // End of if.

		toFront();	
	}

	private void optionCallback(Object data, int type) {

		if(data != null) {

			// The status message is cleared at the end for every path except an SQL error, which
			// returns early and leaves it.
			displayMsg(this);

			try {

				// Type 0 sends by e-mail and type 1 prints a letter; any other type does nothing
				// but clear the message.
				switch(type) {

					case 0: // E-mail.
						initPrintEmailSequence(type);
						printOfEmail();
						break;

					case 1: // Letter.
						initPrintEmailSequence(type);
						printOfLetter();
						break;
				} // End of switch.
			} catch(SQLException e) {

				displayExceptionDlg(e);

				if(optionDlg != null) {

					optionDlg.setErrorCode(e.getErrorCode());
				} // End of if.

				return;
			} catch(BTJCreateFrameException bcE) {

				displayExceptionDlg(bcE);
			} // End of catch.
		} else {

			closeOptionDlg();
		} // End of else.

		clearMsg();	
	} 

    private void initPrintEmailSequence( int pPrintType) throws SQLException {

	//
	// Set label strings to contain correct texts.
	//
	
	getLabelsFromDB ( saveIlLoanCon );
	
	//
	// Display a window saying that this may take a while..
	//
	
	if ( pPrintType == 0 ) {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_email" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_email" ));
        }
	}
	else if ( pPrintType == 1 ) {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_print" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_print" ));
        }
	}
        else {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_iso_renew" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_iso_renew" ));
        }
	}

	saveIlLoanCon.setTitleInfoStr( getTitleInfoFromOrderTab( saveIlLoanCon ));
	
	if ( typeOfPrintint == 1 || typeOfPrintint == 5 ) {
	    saveIlLoanCon.setBorrAddrCon( new BorrAddrCon() );
            //Borr name is saved in txt field, need to retrive the BorrNameStr.
            String borrName = borrTxtFld.getText();
            // Keeps only the part of the field text before the first "/". If the text has no "/",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
            saveIlLoanCon.setBorrStr( borrName.substring( 0, borrName.indexOf("/")));

	    try {
		saveIlLoanCon.setBorrAddrCon( borr.getActiveAddr(saveIlLoanCon.getBorrIdInt()) );
	    }
	    catch (SQLException e) {
		// SQL error code 50536 is swallowed without a dialog, so the address stays as the empty
		// BorrAddrCon set above. Any other SQLException is shown to the user and the sequence
		// continues.
		if (e.getErrorCode() != 50536) {
		    displayExceptionDlg( e );
		}
	    }
	}
	
	// Type 2 addresses the library the item was delivered from when one is recorded. Every other
	// type, or type 2 with no delivering library, falls back to the library it was ordered from.
	if ( typeOfPrintint == 2 && saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
	    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
	}
	else {
	    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
	}
	//Retrieve info from ge_addr.
	Integer tempInt = saveIlLoanCon.getDelToInt();
	// Falls back from the delivery-to id to the delivery-at id. If both are null, the address and
	// contact lookups below are called with null.
	if ( tempInt == null ) {
	    tempInt = saveIlLoanCon.getDelAtInt();
	}
	
	saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr (new Integer(GlobalInfo.getAcctOrgId()), 
                                                          tempInt,
                                                          null, Integer.valueOf( 4 ) ) );
	
	// A null id means no address of the requested type exists for the organisation. Answer 1
	// cancels the whole sequence, and any other answer continues with the empty address.
	if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
	    int answer = displayQuestionDlg(getString("txt_no_addr_of_type_for_org",
                                                      saveIlLoanCon.getFromAddrCon().addrTypeNameStr,
                                                      (String)delToChoice.getSelectedItem()), 
                                            0);
	    // Cancelling closes the progress dialog here because the caller gets no signal that the
	    // sequence stopped.
	    if ( answer == 1 ) {
		closeOptionDlg();
		return;
	    }
	}
	
	//Retrieve contact info from sy_user.
	
	saveIlLoanCon.setSyUserCon( GlobalInfo.getContact (Integer.valueOf(GlobalInfo.getAcctOrgId()), 
                                                      tempInt,
                                                      null, Integer.valueOf( 1 ) ) );
	// A null user id means no contact was found. The same cancel-or-continue choice as for the
	// address applies.
	if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
	    int answer = displayQuestionDlg(getString("txt_no_contact_of_type_for_org",
                                                      saveIlLoanCon.getSyUserCon().contactTypeNameStr,
                                                      (String)delToChoice.getSelectedItem()), 
                                            0);
	    if ( answer == 1 ) {
		closeOptionDlg();
		return;
	    }
	}
    }

   private void printOfLetter() throws SQLException {
	// printType and useSuperPrint are read by printSpecial, so both must be set before the call.
	// useSuperPrint is restored afterwards, but if printSpecial throws it stays false.
	printType = typeOfPrintint;
        useSuperPrint = false;

	printSpecial();

        useSuperPrint = true;
        
	// Only types 2 and 4 write to the database, each committing its own update right after it.
	// Other types only print.
	if ( typeOfPrintint == 2 ) {
	    ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
	    dbConn.commit();
	}
	else if (typeOfPrintint == 4) {
	    ilLoan.updateIllReminderDate(saveIlLoanCon.getIllIdInt());
	    dbConn.commit();
	}
	closeOptionDlg();
    }

    private void printOfEmail() throws BTJCreateFrameException, SQLException {
	sendEmailFrame = (SendEmailJFrame)createFrame( this, 
                                                       "se.obteza.humlan.mainframe.SendEmailJFrame.class" );
	if ( sendEmailFrame != null ) {
	    sendEmailFrame.setSubject(saveIlLoanCon.getHeadingLblStr() + " " +
                                      saveIlLoanCon.getIllIdInt().toString() + ", " +
                                      saveIlLoanCon.getFromAddrCon().nameStr);
	    sendEmailFrame.setMessage( createEmailStr( saveIlLoanCon, typeOfPrintint ) );
	    sendEmailFrame.setReceiver( saveIlLoanCon.getToGeLibCon().eMailStr );
	    // The sender and reply-to addresses are fetched once and cached for later email orders
	    // from this frame.
	    if ( emailAddresses == null ) {
		emailAddresses = geAddrConn.getEmailAddresses(3,0);
	    }
	    sendEmailFrame.setSender( emailAddresses.getSender() );
	    sendEmailFrame.setReplyTo ( emailAddresses.getReplyTo() );
	    sendEmailFrame.setVisible( true );
	    // The renew or reminder update is committed once the email frame is shown, not after the
	    // mail is actually sent.
	    if ( typeOfPrintint == 2 ) {
		ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
		dbConn.commit();
	    }
	    else if (typeOfPrintint == 4) {
		ilLoan.updateIllReminderDate(saveIlLoanCon.getIllIdInt());
		dbConn.commit();
	    }
	}
	if ( optionDlg != null ) {
	    optionDlg.setVisible( false );
	    optionDlg.setDefaultCursor();
	    optionDlg.close();
	    optionDlg = null;
	}
	if ( sendEmailFrame!= null ) {
	    // Deferred so it runs after the progress dialog has closed and the focus changes have
	    // settled, otherwise this frame could cover the email window.
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			sendEmailFrame.toFront();
		    }      
		} );
	}
    }

    private void printOfEmailToBorrower( String pRecipients ) throws BTJCreateFrameException, SQLException {
	sendEmailFrame = (SendEmailJFrame)createFrame( this, 
                                                       "se.obteza.humlan.mainframe.SendEmailJFrame.class" );
	if ( sendEmailFrame != null ) {
	    sendEmailFrame.setSubject(saveIlLoanCon.getHeadingLblStr() + " " +
                                      saveIlLoanCon.getIllIdInt().toString() + ", " +
                                      saveIlLoanCon.getFromAddrCon().nameStr);
	    // Always builds the message as type 5, whatever typeOfPrintint is. Sender addresses are
	    // fetched fresh each time, not taken from the cache.
	    sendEmailFrame.setMessage( createEmailStr( saveIlLoanCon, 5 ) );
	    sendEmailFrame.setReceiver( pRecipients );
            GeAddrEmailCon eMailCon = geAddrConn.getEmailAddresses(3,0);
	    sendEmailFrame.setSender( eMailCon.getSender() );
	    sendEmailFrame.setReplyTo ( eMailCon.getReplyTo() );
	    sendEmailFrame.setVisible( true );
	}
	if ( sendEmailFrame!= null ) {
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			sendEmailFrame.toFront();
		    }      
		} );
	}
    }

    private void closeOptionDlg() {
	if ( optionDlg != null ) {
	    optionDlg.setVisible( false );
	    optionDlg.setDefaultCursor();
	    optionDlg.close();
	    optionDlg = null;
	}
	setDefaultCursor();
	toFront();
    }

    public int getNrOfPages() {
	int nrOfPages = 1;
	// Only tab 1 counts pages. With selected rows, pages = ceil(selected / rowsPerPage), for
	// example 25 rows at 10 per page gives 3. With no selection, all rows are counted instead.
	switch (orderTabPnl.getSelectedIndex() ) {
            case HITLIST_TAB: {
		int[] sr = hitsTable.getSelectedRows();
		if ( sr.length > 0 ) {
		    nrOfPages = (int)Math.ceil(((double)sr.length/(double)getRowsPerPage()));
		}
		else {
		    nrOfPages = (int)Math.ceil(((double)hitsTable.getNumberOfRows()/(double)getRowsPerPage()));
		}
		break;
	    }
            default: {
                // Only this branch stores the count in pages. Tab 1 returns its count without
                // updating the field.
                nrOfPages = 1;
                this.pages = nrOfPages;
            }
	}
        return nrOfPages;
    }

	/**
	 * Toggled on every non-receipt print call, so that content is drawn only on every second call.
	 */
	boolean test = true;

	/**
	 * Prints a pending debt receipt, or else the contents of the
	 * selected tab panel.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {

		// check if we are printing debt receipt
		if (allPrinted) {
			// A finished document ends the job here. Page zero instead starts a fresh document, so
			// a reprint is not cut short by the flag from the last run.
			if (pageIndex > 0)
				return Printable.NO_SUCH_PAGE;
			else
				allPrinted = false;		// reset for next time
		}
		// are we going to print debt receipt
		if (debtReceiptTab != null) {
			// A pending debt receipt takes precedence over whatever tab is selected.
			try {
				PrintReceipt printReceipt = new PrintReceipt();
				// The layout is fetched again for every page index, so each page uses the current
				// layout rows for this branch and borrower.
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt, 55);

				// The receipt printer reports whether the whole receipt fit. A true result makes
				// the next page index end the job.
				allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex, debtReceiptTab,
						layoutOTable);

			} catch (EndOfPageException e) {
				// The page filled up before the receipt ended, so another page follows. Leaving
				// the flag set would end the job at the next index and drop the rest of the
				// receipt.
				allPrinted = false;		// MUST CLEAR !!
				return Printable.PAGE_EXISTS;
			} catch (BTJPrintException e) {
				logger.warn("printerproblem: " + e);
				e.printStackTrace();

				// The printer error text is shown to the user as is, and the job stops at this
				// page.
				displayInfoDlg(e.getMessage());
				return Printable.NO_SUCH_PAGE;
			} catch (Exception ex) {
				logger.warn("printerproblem: " + ex);
				// The dialog is shown only on the first page, so a failure that repeats on later
				// page indices raises a single message.
				if (pageIndex <= 0) {
					ex.printStackTrace();
					displayInfoDlg(getString("txt_printer_problem"));
				}
				return Printable.NO_SUCH_PAGE;
			}
			// Reached when the receipt fit on this page; the flag set above ends the job on the
			// next index.
			return Printable.PAGE_EXISTS;
		}

		// every other call returns without drawing anything
		if (test) {
			// The first call of each pair draws nothing but still reports a page. The page is
			// drawn on the following call, which turns the flag back on.
			test = false;
			return Printable.PAGE_EXISTS;
		}
		test = true;

		// Selects what is printed: 0 delegates to the frame, 1 is the hit table, 2 is the order,
		// and 3 is the loan. Any other index, including -1 when no tab is selected, reaches the
		// default branch.
		int panelSelected = orderTabPnl.getSelectedIndex();

		try {
			// The font and metrics are set up before the vertical position is reset, because line
			// height depends on them.
			graphics.setFont(Print.IL_LOAN_FONT);
			fontMetrics = graphics.getFontMetrics();
			// Each call lays out from the top of the page, so everything before the current page
			// index must be laid out again to reach the right spot.
			initYPosition();
			switch (panelSelected) {
			case SEARCH_TAB:
				// The first tab is printed by the frame's own print routine.
				super.print(graphics, pageFormat, pageIndex);
				break;
			case HITLIST_TAB:

				// print header
			printHeader(graphics, pageFormat, pageIndex, getTitle());

			// print table
			printTable(graphics, pageFormat, hitsTable);

				break;
			case ORDER_TAB:
				// The labels and values in this tab are printed in pairs. The label call passes
				// false and the value call passes true, and the pairs below follow the same
				// pattern.
				if (useSuperPrint) {

				// splits multi-line texts into lines
				StringTokenizer token;

					// indentation of the values
					String start = "                                ";
					// separator line
					String middleSep =
						"-------------------------------------------------------------------------------------------------------------------------------------------";
				// print header
				printHeader(graphics, pageFormat, pageIndex, getTitle());

				// Tab title used as the heading of the order printout.
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderTabPnl.getTitleAt(2),
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

				// BORROWING LIBRARY
				if (borrTxtFld.getText().length() > 0){
					// Each field is printed only when its raw text is not empty. The value is
					// trimmed, so a field holding only spaces still prints its label over a blank
					// value.
					printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							borrLbl.getText().trim(),
							Print.IL_LOAN_FONT,
							-2,
							false);
					printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + borrTxtFld.getText().trim(),
							Print.IL_LOAN_FONT,
							-2,
							true);
				}
				//  print empty line
				newLine();

				// print line
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						middleSep,
								Print.IL_LOAN_FONT,
								-2,
								true);

					// TITLE BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					titleBPnlText,
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

					// TITLENUMBER
					if (titleNoTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							titleNoLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + titleNoTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ISBN
					if (isbnTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							isbnLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + isbnTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// AUTHOR
					if (authorTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							authorLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + authorTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// TITLE
					if (titleTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							titleLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + titleTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// LocMarc
					if (locMarcTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							locMarcLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						// This value, and the pages and numbering values below, are printed
						// untrimmed, so their spaces are kept.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + locMarcTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// EDITION
					if (editionTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							editionLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + editionTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PLACE
					if (placeTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							placeLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + placeTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PUBLYEAR
					if (publYearTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							publYearLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + publYearTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// VOL
					if (volTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							volLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + volTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// LANG
					if (((String)langChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							langLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + langChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// OBJCODE
					if (objCodeChoice.getSelectedValue().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							objCodeLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + objCodeChoice.getSelectedValue(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// MAGAZIN
					if (magTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							magLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + magTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// PAGES
					if (pagesTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							pagesLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + pagesTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// NUMBERING
					if (numberingTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							numberingLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + numberingTxtFld.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	DESCR
					String desc = descTxtArea.getText();

					// Each line of the description is printed separately under the same
					// indentation. Since the tokenizer uses newline as its delimiter, blank lines
					// are dropped, and several newlines in a row count as one.
					if (desc.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							descLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						// The tokenizer is shared by the multi-line fields and recreated for each
						// one.
						token= new StringTokenizer(desc, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}

					//	LOC NOTE
					String locNote = locNoteTxtArea.getText();

					if (locNote.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							locNoteLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						token= new StringTokenizer(locNote, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}

					// line
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						middleSep,
								Print.IL_LOAN_FONT,
								-2,
								true);

					// ORDER BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderBPnlText,
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

					// DEL TO
					if (((String)delToChoice.getSelectedItem()).length() > 0) {
						// The choice values are cast to String before the length check. With no
						// selection the cast yields null, and the resulting exception ends the job
						// through the general catch below.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							delToLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + delToChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

						// DELIVERED ON
						if (((String)delOnChoice.getSelectedItem()).length() > 0){
						printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								delOnLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
						printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + delOnChoice.getSelectedItem(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

					// TO DATE
					if (toDateTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							toDateLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + toDateTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ORDERED FROM
					if (((String)orderFromChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							orderFromLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + orderFromChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// REFERRAL
					if (referralList.getModel().getSize() > 0) {
						// The referral section is printed when the list has entries, even if the
						// combo box selection is empty. The combo selection is printed first,
						// followed by every list item.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							referralLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + referralChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
						// The list content is printed in full, whatever rows are selected.
						String[] list = getItemsFromReferralList();
						for (String item : list) {
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + item,
										Print.IL_LOAN_FONT,
										-2,
										true);
						}
					}

					// DELIVERED FROM
					if (((String)deliveredFromChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							delFromLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + deliveredFromChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// Return-to destination, printed only when a value is chosen.
					if (((String)retToChoice.getSelectedItem()).length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							retToLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + retToChoice.getSelectedItem(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// STATUS
					if (statusTxtFld.getText().length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							statusLbl.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									false);
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							start + statusTxtFld.getText().trim(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					// ARRIVED REG
					if (arrRegChkBx.isSelected()) {
						// Check boxes print only their own caption, and only when ticked; there is
						// no separate label line.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							arrRegChkBx.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	ONLINE
					if (onlineChkBx.isSelected()) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							onlineChkBx.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	HOMELOAN
					if (noHomeLoanLbl.isVisible()) {
						// The no-home-loan warning is printed only while it is visible on screen.
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							noHomeLoanLbl.getText(),
									Print.IL_LOAN_FONT,
									-2,
									true);
					}

					//	COMMENT
					String commentNote = noteTxtArea.getText();

					// The comment box caption serves as its label, and each comment line follows
					// with the same indentation.
					if (commentNote.length() > 0) {
						printParagraph(
							graphics,
							pageFormat,
							pageIndex,
							commentBPnlText,
									Print.IL_LOAN_FONT,
									-2,
									false);
						token= new StringTokenizer(commentNote, "\n");
						while (token.hasMoreTokens())
							printParagraph(
								graphics,
								pageFormat,
								pageIndex,
								start + token.nextToken(),
										Print.IL_LOAN_FONT,
										-2,
										true);
					}
				} else {
					// Used when field-by-field printing is turned off.
					printOrder(graphics, pageFormat, pageIndex);
				}

				break;
			case STATUS_TAB:
				// The loan tab uses a wider value indentation than the order tab.
				String start = "                                       ";
				printHeader(graphics, pageFormat, pageIndex, getTitle());

				// Tab title used as the heading of the loan printout.
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					orderTabPnl.getTitleAt(3),
					Print.IL_LOAN_FONT_HEAD,
							-2,
							true);

				// TITELINFORMATION
				if (titleInfoTxtFld.getText().length() > 0) {
					// The title and borrower summaries are labelled with box captions instead of
					// field labels.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						titleBPnlText,
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + titleInfoTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// BORROWER INFORMATION
				if (borrowerTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						borrBPnlText,
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + borrowerTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// LOAN INFORMATION BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					copyBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// CIRC LBL
				if (circLblTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						circLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + circLblTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// LOAN LBL
				if (loanLblTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						loanLabelLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + loanLblTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ILLCat
				if (((String)illCatChoice.getSelectedItem()).length() > 0) {
					// The loan category value is taken from the ILL category choice but printed
					// under the loan label. It is trimmed like the text fields.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						loanLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + ((String)illCatChoice.getSelectedItem()).trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DUE DATE
				if (dueDateTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						dueDateLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + dueDateTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}
				// DUE  LOAN
				if (dueDateLoanTxtFld.getText().length() > 0) {
					// Second due date, for the loan itself; it sits next to the due date above.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						dueLoanDateLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + dueDateLoanTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}


				// RETURN
				if (returnTxtFld.getText().length() > 0) {
					// The remaining loan fields follow the same pair pattern: skipped when empty,
					// label first, then the indented value.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						returnLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + returnTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// COST
				if (costTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						costLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + costTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// EVENTS BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					eventsBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// CREATED
				if (createdTxtFld.getText().length() > 0) {
					// The events section lists each recorded event date, in the same order as on
					// the tab.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						createdLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + createdTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ORDERED
				if (orderedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						orderedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + orderedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// ORDERED FROM
				if (orderedFromTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						orderedFromLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + orderedFromTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DELIVERED
				if (delTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						delLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + delTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// DELIVERED FROM
				if (delFromTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						deliveredFromLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + delFromTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// BORROWED
				if (borrowedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						borrowedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + borrowedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RENEWAL
				if (renewalTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						renewalLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + renewalTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// msgSent
				if (msgSentTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						msgSentLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + msgSentTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RET
				if (retTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						retLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + retTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// RET TO
				if (retToTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						returnedToLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + retToTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// CANCEL
				if (cancelTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						cancelLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + cancelTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// FINISHED
				if (finishedTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						finishedLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + finishedTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// REMINDER
				if (reminderTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						reminderLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + reminderTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				//  print empty line
				newLine();

				// EXTERNAL BOX HEADER
				printParagraph(
					graphics,
					pageFormat,
					pageIndex,
					externalRefBPnlText,
							Print.IL_LOAN_FONT_ITALIC,
							-2,
							true);

				// EXTERNALID
				if (externalIdTxtFld.getText().length() > 0) {
					// External reference fields close the loan printout.
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						externalIdLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + externalIdTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}

				// EXTERNALDESCR
				if (externalDescrTxtFld.getText().length() > 0) {
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						externalDescrLbl.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								false);
					printParagraph(
						graphics,
						pageFormat,
						pageIndex,
						start + externalDescrTxtFld.getText().trim(),
								Print.IL_LOAN_FONT,
								-2,
								true);
				}
				// Reached only if the whole tab fit on this page.
				break;

			default:
				// Caught by the general handler below, which logs it and ends the job.
				throw new IllegalStateException("wrong panel selected : " + panelSelected);
			}

		} catch (EndOfPageException e) {
			// The page filled up, so another page index follows. The flag stays false so that
			// index is not refused.
			return Printable.PAGE_EXISTS;
		} catch (BTJPrintException e) {
			// Print errors on tab content are only logged, with no dialog, and the job ends at
			// this page.
			logger.warn ("printerproblem: " + e, e);
			return Printable.NO_SUCH_PAGE;
		} catch (Exception ex) {
			logger.warn ("printerproblem2: " + ex, ex);
			return Printable.NO_SUCH_PAGE;
		}

		// Everything fit on this page. The next call, unless it is page zero, reports no more
		// pages and ends the job.
		allPrinted = true; // everything printed
		return Printable.PAGE_EXISTS;
	}

    /**
     * Sends the debt receipt to the borrower by e-mail.
     */
    private void receiptOnEmail() {
        String emailBody = null;
        String subject = null;

        // With no debt receipt table the mail is still sent, but subject and body stay null.
        if (debtReceiptTab != null) {
            try {
                ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                // The layout table is fetched per branch and borrower and kept in the field; the
                // form code 55 is the same one passed to the subject lookup below, so body and
                // subject come from one message type.
                layoutOTable =
                        syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt,
                                55);
                emailBody =
                        receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);
                // The subject uses the borrower's own message language, not the branch language,
                // so borrIdInt must be set before this runs.
                subject =
                        geOrgMsgTxt.getText(borr.getMsgLanguageId(borrIdInt),
                                GlobalInfo.getBranchId(),
                                55,
                                4);

            } catch (Exception e2) {
                displayInfoDlg(e2.getMessage());
            }
        }

        GeAddrEmailCon emailAddresses = null;
        try {
            emailAddresses =
                    geAddrConn.getEmailAddresses(1, 0, null);
        } catch (SQLException e) {
            displayInfoDlg(e.getMessage());
        }


        // If the address lookup failed, emailAddresses is still null here and the getSender call
        // throws; the SQLException dialog does not stop this step.
        SendMail sendMail =
                                            new se.obteza.humlan.database.ge.SendMail(dbConn,
                                            borrEmailStr,
                                            emailAddresses.getSender(),
                                            emailAddresses.getReplyTo(),
                                            subject,
                                            emailBody);

        // The receipt body is sent as HTML in UTF-8, so the body from debtReceipt must be HTML
        // markup.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");
        try {
            sendMail.sendMail();
        } catch (SQLException | IOException e) {
            displayInfoDlg(e.getMessage());
        }
    }

    /**
     * Prints the interlibrary loan item order.
     * Uses <code>java.awt.Graphics</code>, <code>java.awt.print.PageFormat</code>
     * and the specified page index.
     * @param graphics The graphics context.
     * @param pageFormat The size and orientation for the page to be printed.
     * @param pageIndex The index of the page to be printed.
     * @exception EndOfPageException If end of page is reached.
     * @exception BTJPrintException In case of a printing error.
     * @exception SQLException In case of a database access error.
     */
    private void printOrder(Graphics graphics,
                            PageFormat pageFormat,
                            int pageIndex)
        throws EndOfPageException, BTJPrintException, SQLException
    {
        String startSep = "==============================================================================";
        String middleSep = "-------------------------------------------------------------------------------------------------------------------------------------------";

        String headingLblStr = null;

        // Font metrics must be set before any printParagraph call, because the layout of every
        // line depends on them.
        fontMetrics = graphics.getFontMetrics(Print.IL_LOAN_FONT);
        graphics.setFont(Print.IL_LOAN_FONT);

        /*
         * Position.
         */

        newLine();

        /*
         * Data for header line.
         */

        if (saveIlLoanCon.getHeadingLblStr() != null) {
            headingLblStr = saveIlLoanCon.getHeadingLblStr();

            // The heading is the optional label, then the loan id and today's date, each separated
            // by two spaces; without a label only id and date are printed.
            printParagraph(graphics, pageFormat, pageIndex,
                           headingLblStr +
                           "  " + saveIlLoanCon.getIllIdInt().toString() + "  " +
                           Validate.formatDate(GlobalInfo.getDate()),
                           Print.IL_LOAN_FONT_HEAD, -2, true);
        } else {
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getIllIdInt().toString() + "  " +
                           Validate.formatDate(GlobalInfo.getDate()),
                           Print.IL_LOAN_FONT_HEAD, -2, true);
        }

        String lastDateStr = Validate.formatDate(saveIlLoanCon.getValidToDate());

        // The last-date line and its blank line are skipped when the loan has no valid-to date to
        // format.
        if (lastDateStr != null && lastDateStr.length() > 0) {
            lastDateStr = saveIlLoanCon.getLastDateLblStr() + " " + lastDateStr;

            printParagraph(graphics, pageFormat, pageIndex, lastDateStr, Print.IL_LOAN_FONT, -2, true);
            newLine();
        }

        /*
         * Data for original loan address line.
         */

        printParagraph(graphics, pageFormat, pageIndex, startSep, Print.IL_LOAN_FONT, -2, true);
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFromLblStr(), Print.IL_LOAN_FONT, -2, true);

        if (saveIlLoanCon.getFromAddrCon() != null) {
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFromAddrCon().nameStr, Print.IL_LOAN_FONT, -2, true);

            if (saveIlLoanCon.getFromAddrCon().addressStr != null) {
                // Line breaks in the stored address are replaced by spaces so the address fits on
                // one printed line.
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getFromAddrCon().addressStr.replace('\n', ' '),
                               Print.IL_LOAN_FONT, -2, true);
            }

            // This paragraph is printed with false as its last argument, so the "To" label below
            // can share its vertical position at column 250.
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getFromAddrCon().zipStr + " " + saveIlLoanCon.getFromAddrCon().cityStr,
                           Print.IL_LOAN_FONT, -2, false);
        }

        /*
         * Data for order library address line.
         */

        int toColumn = 270;

        // Column 250 holds the label; the receiving library's details are indented further, to
        // column 270.
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToLblStr(), Print.IL_LOAN_FONT, 250, false);

        if (saveIlLoanCon.getToGeLibCon() != null) {
            String libNameStr = saveIlLoanCon.getToGeLibCon().nameStr;

            if (saveIlLoanCon.getToGeLibCon().libCodeStr != null) {
                // When a library code exists the name reads "Name (CODE)", otherwise the plain
                // name is printed.
                libNameStr = saveIlLoanCon.getToGeLibCon().nameStr + " (" + saveIlLoanCon.getToGeLibCon().libCodeStr + ")";
            }

            printParagraph(graphics, pageFormat, pageIndex, libNameStr, Print.IL_LOAN_FONT, toColumn, true);
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().addrStr,
                           Print.IL_LOAN_FONT, toColumn, true);
            printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().postAddrStr, Print.IL_LOAN_FONT, toColumn, true);
            newLine();
            newLine();

            if (saveIlLoanCon.getPhoneLblStr() != null) {
                // Phone is printed only when it has non-blank text; whitespace-only values are
                // dropped by trim.
                if (saveIlLoanCon.getToGeLibCon().phoneStr != null &&
                    saveIlLoanCon.getToGeLibCon().phoneStr.trim().length() > 0) {

                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getPhoneLblStr() + " " +
                                   saveIlLoanCon.getToGeLibCon().phoneStr, Print.IL_LOAN_FONT, toColumn, true);
                }
            } else {
                if (saveIlLoanCon.getToGeLibCon().phoneStr != null &&
                    saveIlLoanCon.getToGeLibCon().phoneStr.trim().length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().phoneStr,
                                   Print.IL_LOAN_FONT, toColumn, true);
                }
            }

            if (saveIlLoanCon.getFaxLblStr() != null) {
                // Unlike the phone check, the fax check does not trim, so a fax of only spaces is
                // still printed.
                if (saveIlLoanCon.getToGeLibCon().faxStr != null &&
                    saveIlLoanCon.getToGeLibCon().faxStr.length() > 0) {

                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getFaxLblStr() + " " +
                                   saveIlLoanCon.getToGeLibCon().faxStr, Print.IL_LOAN_FONT, toColumn, true);
                }
            } else {
                if (saveIlLoanCon.getToGeLibCon().faxStr != null &&
                    saveIlLoanCon.getToGeLibCon().faxStr.length() > 0) {
                    printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getToGeLibCon().faxStr,
                                   Print.IL_LOAN_FONT, toColumn, true);
                }
            }
        }

        // Referral data appears only on the order form, not on the renewal form.
        if (printType == ExLangParams.FORM_ILL_ORDER.intValue()) {
            /*
             * Referral name information
             */

            if (saveIlLoanCon.getReferralNameStr() != null) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getRefLblStr(), Print.IL_LOAN_FONT, toColumn, true);
                printMultiParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getReferralNameStr(),
                                    Print.IL_LOAN_FONT, toColumn, true);
            } else {
                // Without a stored referral name, the referral list items are printed one per
                // line, each ending with a newline.
                String[] referralItems = getItemsFromReferralList();
                StringBuilder nameSB = new StringBuilder();

                for (String item : referralItems) {
                    nameSB.append(item);
                    nameSB.append("\n");
                }

                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getRefLblStr(), Print.IL_LOAN_FONT, toColumn, true);
                printMultiParagraph(graphics, pageFormat, pageIndex, nameSB.toString(),
                                    Print.IL_LOAN_FONT, toColumn, true);
            }
        }

        /*
         * Position.
         */

        newLine();
        newLine();

        printParagraph(graphics, pageFormat, pageIndex, middleSep, Print.IL_LOAN_FONT, -2, true);

        /*
         * Data for user line.
         */
        if (saveIlLoanCon.getSyUserCon() != null) {
            printParagraph(graphics,
                           pageFormat,
                           pageIndex,
                           saveIlLoanCon.getUserLblStr() +
                           " " + saveIlLoanCon.getSyUserCon().firstnameStr +
                           " " + saveIlLoanCon.getSyUserCon().surnameStr,
                           Print.IL_LOAN_FONT,
                           -2,
                           true);

            if (saveIlLoanCon.getSyUserCon().phoneStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getPhoneLblStr() +
                               " " + saveIlLoanCon.getSyUserCon().phoneStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }

            if (saveIlLoanCon.getSyUserCon().faxStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getFaxLblStr() +
                               " " + saveIlLoanCon.getSyUserCon().faxStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }

            if (saveIlLoanCon.getSyUserCon().eMailStr != null) {
                printParagraph(graphics,
                               pageFormat,
                               pageIndex,
                               saveIlLoanCon.getSyUserCon().eMailStr,
                               Print.IL_LOAN_FONT,
                               -2,
                               true);
            }
        }

        /*
         * Position.
         */

        newLine();

        /*
         * Data for label line and name line.
         */
        printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getBorrowerLblStr(), Print.IL_LOAN_FONT, -2, true);

        // First name and surname are trimmed, so padded database values do not leave gaps in the
        // name line.
        printParagraph(graphics,
                       pageFormat,
                       pageIndex,
                       saveIlLoanCon.getFirstNameStr().trim() +
                       " " + saveIlLoanCon.getSurnameStr().trim(),
                       Print.IL_LOAN_FONT,
                       -2,
                       true);

        if (saveIlLoanCon.getBorrAddrCon() != null) {
            boolean careOfbool = false;
            boolean streetAddrbool = false;
        
            if (saveIlLoanCon.getBorrAddrCon().careOfStr != null) { careOfbool = true; }
            if (saveIlLoanCon.getBorrAddrCon().streetAddrStr != null) { streetAddrbool = true; }

            // Care-of and street are joined on one line; the postal code is set off by two spaces
            // and the city follows after one space.
            if (careOfbool && streetAddrbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + " " +
                               saveIlLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                           +
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            } else if (careOfbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                             +
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            } else if (streetAddrbool) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " +
                               saveIlLoanCon.getBorrAddrCon().postCodeStr + " "                                                + 
                               saveIlLoanCon.getBorrAddrCon().cityStr,
                               Print.IL_LOAN_FONT, -2, true);

            }

        }

        /*
         * Position.
         */

        newLine();

        printMultiParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTitleInfoStr(), Print.IL_LOAN_FONT, -2, true);

        /*
         * Position.
         */

        newLine();
        printParagraph(graphics, pageFormat, pageIndex, middleSep, Print.IL_LOAN_FONT, -2, true);

        newLine();

        // The free text labels are printed in order 01 to 15, and null or empty ones are skipped.
        if (printType == ExLangParams.FORM_ILL_ORDER.intValue()) {

            /*
             * Data for freetext lines.
             */

            if (saveIlLoanCon.getTxt01LblStr() != null && !saveIlLoanCon.getTxt01LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex,
                               saveIlLoanCon.getTxt01LblStr(),
                               Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt02LblStr() != null && !saveIlLoanCon.getTxt02LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt02LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt03LblStr() != null && !saveIlLoanCon.getTxt03LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt03LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt04LblStr() != null && !saveIlLoanCon.getTxt04LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt04LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt05LblStr() != null && !saveIlLoanCon.getTxt05LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt05LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt06LblStr() != null && !saveIlLoanCon.getTxt06LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt06LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt07LblStr() != null && !saveIlLoanCon.getTxt07LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt07LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt08LblStr() != null && !saveIlLoanCon.getTxt08LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt08LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt09LblStr() != null && !saveIlLoanCon.getTxt09LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt09LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt10LblStr() != null && !saveIlLoanCon.getTxt10LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt10LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt11LblStr() != null && !saveIlLoanCon.getTxt11LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt11LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt12LblStr() != null && !saveIlLoanCon.getTxt12LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt12LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt13LblStr() != null && !saveIlLoanCon.getTxt13LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt13LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt14LblStr() != null && !saveIlLoanCon.getTxt14LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt14LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

            if (saveIlLoanCon.getTxt15LblStr() != null && !saveIlLoanCon.getTxt15LblStr().equals("")) {
                printParagraph(graphics, pageFormat, pageIndex, saveIlLoanCon.getTxt15LblStr(), Print.IL_LOAN_FONT, -2, true);
            }

        }

        // The renewal form shows the label number, the current return date and a blank line for
        // writing the new date.
        if (printType == ExLangParams.FORM_ILL_RENEWAL.intValue()) {
            /*
             * Loan data for label, return date and new return date.
             */

            String labelStr;

            labelStr = saveIlLoanCon.getBorrLblStr();

            // The borrower label is preferred; the circulation label is used when it is null or
            // empty, and an empty string when both are missing.
            if (labelStr == null || labelStr.equals("")) {
                labelStr = saveIlLoanCon.getCircLblStr();

                if (labelStr == null) {
                    labelStr = "";
                }
            }

            String returnDateStr = saveIlLoanCon.getReturnDateStr();

            if (returnDateStr == null) {
                returnDateStr = "";
            }

            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getLabelNoLblStr() + " " + labelStr,
                           Print.IL_LOAN_FONT, -2, true);
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getReturnLblStr() + " " + returnDateStr,
                           Print.IL_LOAN_FONT, -2, true);
            printParagraph(graphics, pageFormat, pageIndex,
                           saveIlLoanCon.getNewReturnLblStr() + " _________________",
                           Print.IL_LOAN_FONT, -2, true);
        }

    }

    /**
     * Shows option dialog.
     * @param forcePrint <code>true</code> to show the option dialog even when
     *                   the online check box is selected.
     * @see OptionDlg#setDlgInfo
     * @see OptionDlg#setVisible
     */

    private void showOptionDlg(boolean forcePrint) {

        setWaitCursor();

        // Print types 2 and 4 always show the dialog and build it with false; other types build it
        // with true and may skip it when online is selected.
        if (typeOfPrintint != 2 && typeOfPrintint != 4) {
            if (forcePrint || !onlineChkBx.isSelected()) {
                // The dialog is created once and reused, so the boolean passed first time is kept
                // even if the print type changes later.
                if (optionDlg == null) { optionDlg = new OptionDlg(this, true); }

                optionDlg.setDlgInfo(Boolean.valueOf(GlobalParams.ILL_EMAIL_ORDER), printLabelStr);
                optionDlg.setVisible(true);
            } else {
                // No dialog is shown, so the wait cursor set above is reset here; in the other
                // branches that reset is left to the dialog flow.
                setDefaultCursor();
            }

        } else {

            if (optionDlg == null) { optionDlg = new OptionDlg(this, false); }

            optionDlg.setDlgInfo(Boolean.valueOf(GlobalParams.ILL_EMAIL_ORDER), printLabelStr);
            optionDlg.setVisible(true);

        }
    }

    /**
     * Shows debt dialog.
     * @param data The data.
     * @see IllDebtDlg#setData
     * @see IllDebtDlg#setBorrEmailStr
     * @see IllDebtDlg#setVisible
     */

    private void showIllDebtDlg(Object data) {
        // The data is expected to be an ordered table whose first entry holds the debt id as key
        // and the message as value.
        OrderedTable<Integer, String> illTable = (OrderedTable<Integer, String>) data;

        CaBookingCon bC = new CaBookingCon();
        bC.setMessageStr(illTable.getAt(0));
        bC.setDebtIdInt(illTable.getKeyAt(0));
        bC.setBorrIdInt(saveIlLoanCon.getBorrIdInt());

        setWaitCursor();
        // A new debt dialog is made on every call, unlike the reused option dialog.
        debtDlg = new IllDebtDlg(this, true);
        debtDlg.setData(bC);
        debtDlg.setBorrEmailStr(borrEmailStr);
        debtDlg.setVisible(true);
    }

  /**
   * Prepare the content of the Email according to the type
   */
  private String createEmailStr(IlLoanCon ilLoanCon, int typeOfPrint) throws SQLException {
    String phoneStr, tempStr;
    Vector<String> messVec;
    int i, length;
    StringBuilder strBuf;
    String libNameStr;
    String lastDateStr;

    strBuf = new StringBuilder();
    messVec = new Vector<>();
    // The heading line joins the heading label, the ILL id and the current formatted date. The id
    // must not be null, or toString throws.
    messVec.addElement(ilLoanCon.getHeadingLblStr() + "  " + ilLoanCon.getIllIdInt().toString() + "   "
        + Validate.formatDate(GlobalInfo.getDate()));

    // Print the last valid date if there is one.
    lastDateStr = Validate.formatDate(ilLoanCon.getValidToDate());
    // The last-valid-date line and the blank line after it appear only when the formatted valid-to
    // date is non-null and non-empty.
    if (lastDateStr != null && lastDateStr.length() > 0) {
      lastDateStr = ilLoanCon.getLastDateLblStr() + " " + lastDateStr;
      messVec.addElement(lastDateStr);
      messVec.addElement("\n");
    }

    // Type 5 leaves out the whole addressee block (to-library, referral and from-address) and goes
    // straight to the user section; every other type prints it.
    if (typeOfPrint != 5) {
      messVec.addElement(ilLoanCon.getToLblStr());
      libNameStr = ilLoanCon.getToGeLibCon().nameStr;
      if (ilLoanCon.getToGeLibCon().libCodeStr != null) {
        libNameStr = ilLoanCon.getToGeLibCon().nameStr + " (" + ilLoanCon.getToGeLibCon().libCodeStr + ")";
      }
      messVec.addElement(libNameStr);
      messVec.addElement(ilLoanCon.getToGeLibCon().addrStr);
      messVec.addElement(ilLoanCon.getToGeLibCon().postAddrStr);

      // The referral lines are added only for type 1, and only when a referral name is present and
      // non-empty.
      if (typeOfPrint == 1 && ilLoanCon.getReferralNameStr() != null && !ilLoanCon.getReferralNameStr().equals("")) {
        messVec.addElement("\n");
        messVec.addElement(ilLoanCon.getRefLblStr());
        messVec.addElement(ilLoanCon.getReferralNameStr());
      }
      messVec.addElement("------------------------------------------------------------------------------------------");
      messVec.addElement(ilLoanCon.getFromLblStr());
      messVec.addElement(ilLoanCon.getFromAddrCon().nameStr);
      messVec.addElement(ilLoanCon.getFromAddrCon().addressStr.replace('\n', ' ') + " " + ilLoanCon.getFromAddrCon().zipStr + " "
          + ilLoanCon.getFromAddrCon().cityStr);
      messVec.addElement("\n");
    }
    messVec.addElement(ilLoanCon.getUserLblStr());
    // The concatenation always yields a non-null string, even when phone or fax is null (those
    // print as "null"), so the null check below never replaces it.
    phoneStr = ilLoanCon.getPhoneLblStr() + "  " + ilLoanCon.getSyUserCon().phoneStr + "  " + ilLoanCon.getFaxLblStr() + "  "
        + ilLoanCon.getSyUserCon().faxStr;
    if (phoneStr == null) {
      phoneStr = "";
    }
    messVec.addElement(ilLoanCon.getSyUserCon().firstnameStr + " " + ilLoanCon.getSyUserCon().surnameStr + " " + phoneStr);

    if (ilLoanCon.getSyUserCon().eMailStr != null) {
      messVec.addElement(ilLoanCon.getSyUserCon().eMailStr);
    }
    // The borrower block is printed only when a borrower address is attached to the loan.
    if (ilLoanCon.getBorrAddrCon() != null) {
      messVec.addElement("\n");
      messVec.addElement(ilLoanCon.getBorrowerLblStr());
      messVec.addElement(ilLoanCon.getBorrStr());
      messVec.addElement(ilLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + "  "
          + ilLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " + ilLoanCon.getBorrAddrCon().postCodeStr + "  "
          + ilLoanCon.getBorrAddrCon().cityStr);
      messVec.addElement("\n");
    }
    messVec.addElement("------------------------------------------------------------------------------------------");

    messVec.addElement(ilLoanCon.getTitleInfoStr());
    // Type 1 appends the fifteen optional text labels in fixed order from 01 to 15, skipping each
    // one that is null or empty.
    if (typeOfPrint == 1) {
      if (ilLoanCon.getTxt01LblStr() != null && !ilLoanCon.getTxt01LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt01LblStr());
      }
      if (ilLoanCon.getTxt02LblStr() != null && !ilLoanCon.getTxt02LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt02LblStr());
      }
      if (ilLoanCon.getTxt03LblStr() != null && !ilLoanCon.getTxt03LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt03LblStr());
      }
      if (ilLoanCon.getTxt04LblStr() != null && !ilLoanCon.getTxt04LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt04LblStr());
      }
      if (ilLoanCon.getTxt05LblStr() != null && !ilLoanCon.getTxt05LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt05LblStr());
      }
      if (ilLoanCon.getTxt06LblStr() != null && !ilLoanCon.getTxt06LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt06LblStr());
      }
      if (ilLoanCon.getTxt07LblStr() != null && !ilLoanCon.getTxt07LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt07LblStr());
      }
      if (ilLoanCon.getTxt08LblStr() != null && !ilLoanCon.getTxt08LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt08LblStr());
      }
      if (ilLoanCon.getTxt09LblStr() != null && !ilLoanCon.getTxt09LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt09LblStr());
      }
      if (ilLoanCon.getTxt10LblStr() != null && !ilLoanCon.getTxt10LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt10LblStr());
      }
      if (ilLoanCon.getTxt11LblStr() != null && !ilLoanCon.getTxt11LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt11LblStr());
      }
      if (ilLoanCon.getTxt12LblStr() != null && !ilLoanCon.getTxt12LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt12LblStr());
      }
      if (ilLoanCon.getTxt13LblStr() != null && !ilLoanCon.getTxt13LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt13LblStr());
      }
      if (ilLoanCon.getTxt14LblStr() != null && !ilLoanCon.getTxt14LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt14LblStr());
      }
      if (ilLoanCon.getTxt15LblStr() != null && !ilLoanCon.getTxt15LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt15LblStr());
      }
    }
    // Type 2 prints a label number line, the current return date, and a blank line for writing a
    // new return date by hand.
    if (typeOfPrint == 2) {
      tempStr = ilLoanCon.getBorrLblStr();
      // The borrower label is preferred; the circulation label is the fallback when it is null or
      // empty, and an empty string is used when both are missing.
      if (tempStr == null || tempStr.equals("")) {
        tempStr = ilLoanCon.getCircLblStr();
        if (tempStr == null) {
          tempStr = "";
        }
      }
      String returnDateStr = ilLoanCon.getReturnDateStr();
      if (returnDateStr == null) {
        returnDateStr = "";
      }
      messVec.addElement(ilLoanCon.getLabelNoLblStr() + " " + tempStr);
      messVec.addElement(ilLoanCon.getReturnLblStr() + " " + returnDateStr);
      messVec.addElement("\n");
      messVec.addElement(ilLoanCon.getNewReturnLblStr() + " _________________");
      messVec.addElement("\n");
    }

    // This assembles the final text. Null, empty and single-space entries are dropped, so a
    // missing field leaves no blank line. A "\n" entry is appended as is and gets no extra
    // newline, so it yields exactly one empty line. Every other entry is followed by one newline.
    // For example, the entries ["A", "\n", "B"] give "A\n\nB\n".
    length = messVec.size();
    for (i = 0; i < length; i++) {
      tempStr = messVec.elementAt(i);
      if (tempStr != null && tempStr.length() > 0 && !tempStr.equals(" ")) {
        strBuf.append(tempStr);
        if (!tempStr.equals("\n")) {
          strBuf.append("\n");
        }
      }
    }
    return strBuf.toString();
  } // createEmailStr

  /**
   * Enable or disable save button So that button is not active after clear.
   */
  private void checkEnableSave() {
    // Save stays disabled once after a clear. The flag is reset on every call, so the next call
    // enables Save again.
    if (clearBtnWasPressed) {
      saveBtn.setEnabled(false);
    } else {
      saveBtn.setEnabled(true);
    }
    clearBtnWasPressed = false;
  }

  /**
   * Enable or disable copy button
   */
  private void enableCopy(boolean state) {
    // Copy is always disabled for users restricted from "mod", and also whenever no ILL record is
    // loaded (illIdInt is null).
    if (isRestricted("mod")) {
      copyBtn.setEnabled(false);
    } else {
      if (illIdInt == null) {
        copyBtn.setEnabled(false);
      } else {
        // The button is left alone when it already has the requested state.
        if ((state && copyBtn.isEnabled()) || (!state && !copyBtn.isEnabled())) {
          return;
        }
        copyBtn.setEnabled(state);
      }
    }
  }

  private void enableSaveStatusBtn(boolean state) {
    // The button is left alone when it already has the requested state.
    if ((state && saveStatusBtn.isEnabled()) || (!state && !saveStatusBtn.isEnabled())) {
      return;
    }
    saveStatusBtn.setEnabled(state);
  }

  /**
   * Clear all fields and restore original enabled state of components.
   */
  private void clearAll() {
    int i;

    // Every ignore flag is set before the fields are cleared. This covers all 18 entries of the
    // array, so the loop bound must match its size.
    for (i = 0; i < 18; i++) {
      ignore[i] = true;
    }
    clearOrderFields();
    clearTitleFields();
    clearSearchFields();
    searchRenQChkBx.setSelected(false);
    borrCardTxtFld.setText("");
    borrTxtFld.setText("");
    borrIdInt = null;
    setSignal(borrIdInt);
    borrInfBtn.setEnabled(false);
    setBorrEmail(false);
    printBorrAddrLabelBtn.setEnabled(false);
    printRetToAddrLabelBtn.setEnabled(false);
    // Dropping the loaded ids and the saved loan object makes the enableCopy(false) call below
    // disable Copy through the null-id branch.
    illIdInt = null;
    catalogueIdInt = null;
    saveIlLoanCon = null;
    enableCopy(false);
    saveBtn.setEnabled(false);
    enableSaveStatusBtn(false);
    orderBtn.setEnabled(false);
    reminderBtn.setEnabled(false);
    printBtn.setEnabled(false);
    arrRegBtn.setEnabled(false);
    retBtn.setEnabled(false);
    // A status of -1 marks that no loan is loaded.
    statusint = -1;
  }

  /**
   * Clear order fields
   */
  private void clearOrderFields() {
    // The delivery choices are rebuilt only when an organisation group id is set. Otherwise their
    // existing items are kept.
    if (GlobalInfo.getOrgGrpId() != null) {
      restoreDelOndelToChoice();
    }
    // Delivery-to defaults to the current branch's name, and delivery-on mirrors that same
    // selection.
    delToChoice.setSelectedItem(branchOrdTab.get(GlobalInfo.getBranchId()));
    delOnChoice.setSelectedItem(delToChoice.getSelectedItem());
    delOnChoice.setEnabled(true);
    toDateTxtFld.setText("");
    orderFromChoice.setSelectedItem("");
    orderFromChoice.setEnabled(true);
    referralChoice.setSelectedItem("");
    referralListModel.clear();
    retToChoice.setSelectedItem("");
    printRetToAddrLabelBtn.setEnabled(false);
    statusTxtFld.setText("");
    statusDateTxtFld.setText("");
    // Index 0 is the default entry. The combo box must hold at least one item, or setSelectedIndex
    // throws.
    deliveredFromChoice.setSelectedIndex(0);

    retToChoice.setEnabled(false);
    deliveredFromChoice.setEnabled(false);
    arrRegChkBx.setSelected(true);
    onlineChkBx.setSelected(true);
    noHomeLoanLbl.setVisible(false);
    // The Order and arrival-registration buttons get back their default captions, which other
    // states may have changed.
    orderBtn.setText(orderStr);
    arrRegBtn.setText(arrRegStr);
  }

  /**
   * Clear title fields
   */
  private void clearTitleFields() {
    titleNoTxtFld.setText("");
    isbnTxtFld.setText("");
    authorTxtFld.setText("");
    titleTxtFld.setText("");
    magTxtFld.setText("");
    placeTxtFld.setText("");
    editionTxtFld.setText("");
    locMarcTxtFld.setText("");
    publYearTxtFld.setText("");
    volTxtFld.setText("");
    pagesTxtFld.setText("");
    numberingTxtFld.setText("");
    // The language is reset only when the list is filled and a default code is known.
    if (langChoice.getItemCount() > 0 && defaultLangCode != null) {
      langChoice.setSelectedItem(langICNTab.getNameByCode(defaultLangCode));
    }
    if (objCodeChoice.getItemCount() > 0) {
      // The default object code depends on the MARC standard: lower-case "a" when marcStdId is 3,
      // otherwise "A " with a trailing space. The code must match the list's entries exactly.
      if (marcStdId == 3) {
        objCodeChoice.setSelectedCode("a");
      } else {
        objCodeChoice.setSelectedCode("A ");
      }
    }
    descTxtArea.setText("");
    locNoteTxtArea.setText("");
    noteTxtArea.setText("");
    zHost = "";
  }

  private void clearSearchFields() {
    ciLabelTxtFld.setText("");
    illIdTxtFld.setText("");
    searchTitleNoTxtFld.setText("");
    searchExternalDescrTxtFld.setText("");
    // Each search combo box must hold at least one item for index 0 to be selected.
    searchDeliveredChoice.setSelectedIndex(0);
    libChoice.setSelectedIndex(0);
    getAtChoice.setSelectedIndex(0);
    userChoice.setSelectedIndex(0);
    fromTxtFld.setText("");
    toTxtFld.setText("");
    searchTitleTxtFld.setText("");
    searchNoteTxtFld.setText("");
    borrCardNoTxtFld.setText("");
    validFromDateTxtFld.setText("");
    validToDateTxtFld.setText("");
    reminderFromDateTxtFld.setText("");
    reminderToDateTxtFld.setText("");
    orderFromDateTxtFld.setText("");
    orderToDateTxtFld.setText("");
    completeFromDateTxtFld.setText("");
    completeToDateTxtFld.setText("");
    // The completion date range starts read-only after a clear.
    completeFromDateTxtFld.setEditable(false);
    completeToDateTxtFld.setEditable(false);
    // The default search covers only inserted and ordered loans.
    insertedChkBx.setSelected(true);
    orderedChkBx.setSelected(true);
    deliveredChkBx.setSelected(false);
    canceledChkBx.setSelected(false);
    finishedChkBx.setSelected(false);
  }

  /**
   * Clear status fields
   */
  private void clearStatusFields() {
    titleInfoTxtFld.setText("");
    borrowerTxtFld.setText("");
    circLblTxtFld.setText("");
    circLblTxtFld.setEditable(false);
    loanLblTxtFld.setText("");
    loanLblTxtFld.setEditable(false);
    dueDateTxtFld.setEditable(false);
    dueDateTxtFld.setText("");
    illCatChoice.setSelectedIndex(0);
    illCatChoice.setEnabled(false);
    dueDateLoanTxtFld.setEditable(false);
    dueDateLoanTxtFld.setText("");
    renewalTxtFld.setText("");
    returnTxtFld.setEditable(false);
    returnTxtFld.setText("");
    costTxtFld.setText("");
    createdTxtFld.setText("");
    orderedTxtFld.setText("");
    orderedFromTxtFld.setText("");
    delFromTxtFld.setText("");
    delTxtFld.setText("");
    retToTxtFld.setText("");
    borrowedTxtFld.setText("");
    cancelTxtFld.setText("");
    retTxtFld.setText("");
    finishedTxtFld.setText("");
    msgSentTxtFld.setText("");
    reminderTxtFld.setText("");
  }

  /**
   * Restore delToChoice and delOnChoice.
   */
  private void restoreDelOndelToChoice() {
    String tStr;

    // Item listeners are suppressed while both lists are rebuilt, so removing and adding items
    // fires no selection handling. The flag must be cleared again at the end.
    disableItemListner = true;
    delOnChoice.removeAllItems();
    delToChoice.removeAllItems();
    // Only delivery-to gets a leading empty entry, so it can be left unselected. Delivery-on
    // always has a branch selected.
    delToChoice.addItem("");

    // Both lists are filled in branchOrdTab's element order, so their branch entries line up
    // except for delivery-to's leading blank.
    Enumeration<String> e = branchOrdTab.elements();
    while (e.hasMoreElements()) {
      tStr = e.nextElement();
      delOnChoice.addItem(tStr);
      delToChoice.addItem(tStr);
    }
    disableItemListner = false;
  }

   /**
    * Gets the IL Loan from the view in an IlLoanCon object.
    */

    private IlLoanCon getIll() {
        // Copies every field of the view into a new IlLoanCon, including the held ids illIdInt,
        // catalogueIdInt and borrIdInt, which may be null.
        IlLoanCon iLC = new IlLoanCon();
        iLC.setIllIdInt(illIdInt);
        iLC.setCatalogueIdInt(catalogueIdInt);
        iLC.setBorrIdInt(borrIdInt);
        iLC.setBorrStr(borrTxtFld.getText());
        iLC.setTitleNoStr(titleNoTxtFld.getText());
        iLC.setSignStr(locMarcTxtFld.getText());
        iLC.setAuthorStr(authorTxtFld.getText());
        iLC.setEditionStr(editionTxtFld.getText());
        iLC.setPlaceStr(placeTxtFld.getText());
        iLC.setPubYearStr(publYearTxtFld.getText());
        iLC.setTitleStr(titleTxtFld.getText());
        iLC.setVolStr(volTxtFld.getText());
        iLC.setISBNStr(isbnTxtFld.getText());
        iLC.setLocNoteStr(locNoteTxtArea.getText());
        iLC.setNoteStr(noteTxtArea.getText());
        iLC.setDescrStr(descTxtArea.getText());
        iLC.setValueObjectStr(magTxtFld.getText());
        iLC.setPagesStr(pagesTxtFld.getText());
        iLC.setNumberingStr(numberingTxtFld.getText());
        iLC.setObjectCodeStr(objCodeChoice.getSelectedCode());
        // langICNTab is indexed by the same position as langChoice, so the two must hold their
        // rows in the same order. With no selection the language is stored as null.
        if (langChoice.getSelectedIndex() >= 0) {
        iLC.setLanguageStr(langICNTab.getCodeAt(langChoice.getSelectedIndex()));
        } else {
            iLC.setLanguageStr(null);
        }
        // The Z host flag is true only when zHost is non-null and non-empty.
        if (zHost != null && zHost.length() > 0) {
            iLC.setZHostbool(true);
        } else {
            iLC.setZHostbool(false);
        }
        // The delivery branches and the delivered-at branch are looked up by display name in
        // allBranchOrdTab. The return branch is looked up in ilOrdTab, so each combo must show
        // names from the matching table.
        iLC.setDelAtInt(allBranchOrdTab.getKey((String)delOnChoice.getSelectedItem()));
        iLC.setValidToDate(toDateTxtFld.getDate());
        iLC.setOrderedFromStr((String)orderFromChoice.getSelectedItem());
        try {
            // Index 0 of orderFromChoice is not backed by ilOrdTab, so the selected index is
            // shifted down by one. When that entry is selected, or nothing is (index -1), getKeyAt
            // gets -1 or -2. If that throws IndexOutOfBoundsException, the ordered-from id is left
            // null.
            iLC.setOrderedFromInt(ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()-1));
        } catch (IndexOutOfBoundsException e) {
            iLC.setOrderedFromInt(null);
        }
        // deliveredFromChoice uses the same offset as orderFromChoice: entry 0 means no library
        // and is stored as null. Entry n maps to row n-1 of ilOrdTab. This step has no catch, so
        // with no selection (-1) the call is getKeyAt(-2).
        int index = deliveredFromChoice.getSelectedIndex();
            if (index == 0) {
                iLC.setIlLibraryDeliveredFromIdInt(null);
            } else {
                iLC.setIlLibraryDeliveredFromIdInt(ilOrdTab.getKeyAt(deliveredFromChoice.getSelectedIndex()-1));
            }
        // Each referral name must be a key of ilOrdTab, because toString is called on the result
        // of getKey. The ids become a comma-joined string such as "4,9" and the names become
        // "A\nB\n". An empty list gives an empty id string and an empty name string.
        String[] tStr = getItemsFromReferralList();
            StringBuilder sB = new StringBuilder();
            StringBuilder nameSB = new StringBuilder();
        for (int i = 0; i < tStr.length; i++) {
            if (i != 0) {
                sB.append(",");
            }
            sB.append(ilOrdTab.getKey(tStr[i]).toString());
            nameSB.append(tStr[i]);
            nameSB.append("\n");
        }
        iLC.setReferralStr(sB.toString());
        iLC.setReferralNameStr(nameSB.toString());
        iLC.setDelToInt(allBranchOrdTab.getKey((String)delToChoice.getSelectedItem()));
        iLC.setRetToInt(ilOrdTab.getKey((String)retToChoice.getSelectedItem()));
        iLC.setArrReg(arrRegChkBx.isSelected());
        iLC.setOnline(onlineChkBx.isSelected());
        iLC.setBorrLblStr(loanLblTxtFld.getText());
        iLC.setCircLblStr(circLblTxtFld.getText());
        iLC.setReturnDateStr(returnTxtFld.getText());
        iLC.setIlDueDateStr(dueDateTxtFld.getText());
        // Edition and place were already set above. Setting them again here leaves the result
        // unchanged.
        iLC.setEditionStr(editionTxtFld.getText());
        iLC.setPlaceStr(placeTxtFld.getText());
        iLC.setIlArticlebool(articleChkBx.isSelected());
        iLC.setStatusStr(statusTxtFld.getText());
        return iLC;
    }

    /**
     * Gets the items from a JList as a String array.
     *
     * @return the items in the JList
     */
    private String[] getItemsFromReferralList() {
        // Reads the names straight from the list model, in display order. The order decides the
        // order of the referral ids.
        int size = referralList.getModel().getSize();
        String[] referral = new String[size];
        for (int i = 0; i < size; i++) {
            referral[i] = referralList.getModel().getElementAt(i);
        }
        return referral;
    }

    /**
     * Builds the title information text from the order tab, using the labels
     * of the given il loan, and sets edition and place in the il loan.
     * @param ilLoanCon the IL Loan supplying the labels.
     * @return the title information.
     */
     private String getTitleInfoFromOrderTab(IlLoanCon ilLoanCon) {
        // Each present field is written as "label value" and followed by two spaces. A field pair
        // shares one line, and the newline is added only if either field of the pair is set. For
        // example, sign "X1" and year "1999" give "<sign> X1  <year> 1999  \n".
        StringBuilder tempStrBuf = new StringBuilder();
        if (authorTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getAuthorLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(authorTxtFld.getText());
            tempStrBuf.append("  ");
            // An author with no title ends its own line. Otherwise the title continues on the
            // author's line.
            if (titleTxtFld.getText().length() ==0) {
                tempStrBuf.append('\n');
            }
        }
        if (titleTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getTitleLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(titleTxtFld.getText());
            tempStrBuf.append('\n');
        }
        if (locMarcTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getSignLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(locMarcTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (publYearTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPubYearLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(publYearTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (locMarcTxtFld.getText().length() > 0 || publYearTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (isbnTxtFld.getText().length() > 0) {
            // The ISBN label is taken from the label on screen, trimmed, rather than from
            // ilLoanCon.
            tempStrBuf.append(isbnLbl.getText().trim());
            tempStrBuf.append(" ");
            tempStrBuf.append(isbnTxtFld.getText());
            tempStrBuf.append('\n');
        }
        if (editionTxtFld.getText().length() > 0) {
            // This method also writes edition and place back into ilLoanCon, but only when the
            // fields are non-empty. Empty fields leave the loan's earlier values untouched.
            ilLoanCon.setEditionStr(editionTxtFld.getText());
            tempStrBuf.append(ilLoanCon.getEditionLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(editionTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (placeTxtFld.getText().length() > 0) {
            ilLoanCon.setPlaceStr(placeTxtFld.getText());
            tempStrBuf.append(ilLoanCon.getPlaceLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(placeTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (editionTxtFld.getText().length() > 0 || placeTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (volTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getVolLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(volTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (pagesTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPagesLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(pagesTxtFld.getText());
            tempStrBuf.append("  ");
        }
        if (volTxtFld.getText().length() > 0 || pagesTxtFld.getText().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (magTxtFld.getText().length() > 0) {
            tempStrBuf.append(ilLoanCon.getMagLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(magTxtFld.getText());
            tempStrBuf.append('\n');
        }
        // This assumes langChoice has a selected item. A null selection would fail on the cast and
        // length call. The printed value is the code from langICNTab at the same index, not the
        // shown name.
        if (((String)langChoice.getSelectedItem()).length() > 0) {
            tempStrBuf.append(ilLoanCon.getLangLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(langICNTab.getCodeAt(langChoice.getSelectedIndex()));
            tempStrBuf.append("  ");
        }
        String objStr = objCodeChoice.getSelectedCode();
        // This assumes getSelectedCode returns non-null here. getIll, by contrast, passes the same
        // value on without any check.
        if (objStr.length() > 0) {
            tempStrBuf.append(ilLoanCon.getObjLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(objStr);
            tempStrBuf.append(" ");
        }
        // The language/object line is followed by a blank line. The description, when present,
        // starts after one more newline and so is set off from the title block.
        if (objStr.length() > 0 || ((String)langChoice.getSelectedItem()).length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append('\n');
        }
        if (descTxtArea.getText().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append(descTxtArea.getText());
            tempStrBuf.append('\n');
        }
        return tempStrBuf.toString();
    }

    /**
     * This mirrors getTitleInfoFromOrderTab with the same layout, but reads values from the given
     * loan instead of the view. Every value is checked for null as well as emptiness, and the loan
     * is never modified. The ISBN is not included here. Language is printed as the stored code.
     */
    private String getTitleInfoFromILLoan(IlLoanCon ilLoanCon) {

        StringBuilder tempStrBuf = new StringBuilder();
// From iLL
        if (ilLoanCon.getAuthorStr() != null && ilLoanCon.getAuthorStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getAuthorLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getAuthorStr());
            tempStrBuf.append("  ");
            if (ilLoanCon.getTitleStr() == null || ilLoanCon.getTitleStr().length() ==0) {
                tempStrBuf.append('\n');
            }
        }
        if (ilLoanCon.getTitleStr() != null &&ilLoanCon. getTitleStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getTitleLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getTitleStr());
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getSignStr() != null && ilLoanCon.getSignStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getSignLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getSignStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPubYearStr() != null && ilLoanCon.getPubYearStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPubYearLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPubYearStr());
            tempStrBuf.append("  ");
        }
        // The && checks bind tighter than ||, so a newline is added when either sign or
        // publication year is non-empty.
        if (ilLoanCon.getSignStr() != null && ilLoanCon.getSignStr().length() > 0 ||
            ilLoanCon.getPubYearStr() != null && ilLoanCon.getPubYearStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getEditionStr() != null && ilLoanCon.getEditionStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getEditionLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getEditionStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPlaceStr() != null && ilLoanCon.getPlaceStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPlaceLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPlaceStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getEditionStr() != null && ilLoanCon.getEditionStr().length() > 0 ||
            ilLoanCon.getPlaceStr() != null && ilLoanCon.getPlaceStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getVolStr() != null && ilLoanCon.getVolStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getVolLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getVolStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getPagesStr() != null && ilLoanCon.getPagesStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getPagesLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getPagesStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getVolStr() != null && ilLoanCon.getVolStr().length() > 0 ||
            ilLoanCon.getPagesStr() != null && ilLoanCon.getPagesStr().length() > 0) {
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getValueObjectStr() != null && ilLoanCon.getValueObjectStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getMagLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getValueObjectStr());
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getLanguageStr() != null && ilLoanCon.getLanguageStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getLangLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getLanguageStr());
            tempStrBuf.append("  ");
        }
        if (ilLoanCon.getObjectCodeStr() != null && ilLoanCon.getObjectCodeStr().length() > 0) {
            tempStrBuf.append(ilLoanCon.getObjLblStr());
            tempStrBuf.append(" ");
            tempStrBuf.append(ilLoanCon.getObjectCodeStr());
            tempStrBuf.append(" ");
        }
        // As in the order-tab version, two newlines close the language/object line whenever either
        // value is present.
        if (ilLoanCon.getLanguageStr() != null && ilLoanCon.getLanguageStr().length() > 0 ||
            ilLoanCon.getObjectCodeStr() != null && ilLoanCon.getObjectCodeStr().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append('\n');
        }
        if (ilLoanCon.getDescrStr() != null && ilLoanCon.getDescrStr().length() > 0) {
            tempStrBuf.append('\n');
            tempStrBuf.append(ilLoanCon.getDescrStr());
            tempStrBuf.append('\n');
        }
        return tempStrBuf.toString();

    }

	/**
	 * Builds the print labels for one loan and returns the same object filled in, or null after
	 * showing the error if a lookup fails.
	 */
	private IlLoanCon getLabelsFromDB(IlLoanCon ilLoanCon) {
		ExternalLangForms exForms = new ExternalLangForms(dbConn);
		OrderedTable<Integer, String> txtOT = new OrderedTable<Integer, String>();

		// -1 is used when neither the passed object nor this frame has a loan id; the passed
		// object's id wins, and the frame's id is copied into it when it has none.
		int idint = (-1);
		if (ilLoanCon.getIllIdInt() != null)
			idint = ilLoanCon.getIllIdInt().intValue();
		else if (illIdInt != null) {
			ilLoanCon.setIllIdInt(illIdInt);
			idint = illIdInt.intValue();
		}

		// Order matters: every print type except 4 first gets the full order label set, and types
		// 2 and 3 then replace the heading and add their own labels on top of it.
		try {
			// Type 4 takes its labels from the reminder form, which has no Txt01 to Txt15 labels.
			if (typeOfPrintint == 4) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_REMINDER, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_HEADING));
				ilLoanCon.setFromLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_FROM));
				ilLoanCon.setToLblStr(txtOT.get(ExLangParams.ILL_REMINDER_TO));
				ilLoanCon.setBorrowerLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_BORR));
				ilLoanCon.setAuthorLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_AUTHOR));
				ilLoanCon.setTitleLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_TITLE));
				ilLoanCon.setSignLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_SIGNUM));
				ilLoanCon.setPubYearLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PUBL_YEAR));
				ilLoanCon.setLastDateLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_LAST_DATE));
				ilLoanCon.setMagLblStr(txtOT.get(ExLangParams.ILL_REMINDER_MAG));
				ilLoanCon.setVolLblStr(txtOT.get(ExLangParams.ILL_REMINDER_VOL));
				ilLoanCon.setPagesLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PAGES));
				ilLoanCon.setPhoneLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_TEL));
				ilLoanCon.setFaxLblStr(txtOT.get(ExLangParams.ILL_REMINDER_FAX));
				ilLoanCon.setRefLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_REFERRAL));
				ilLoanCon.setLangLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_LANGUAGE));
				ilLoanCon.setObjLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_OBJ_CODE));
				ilLoanCon.setPlaceLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_PLACE));
				ilLoanCon.setEditionLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_EDITION));
				ilLoanCon.setUserLblStr(txtOT
						.get(ExLangParams.ILL_REMINDER_REFERENCE));

			} else {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_ORDER, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_HEADING));
				ilLoanCon.setFromLblStr(txtOT.get(ExLangParams.ILL_ORDER_FROM));
				ilLoanCon.setToLblStr(txtOT.get(ExLangParams.ILL_ORDER_TO));
				ilLoanCon
						.setUserLblStr(txtOT.get(ExLangParams.ILL_ORDER_CONTACT));
				ilLoanCon.setBorrowerLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_LENDER));
				ilLoanCon
						.setAuthorLblStr(txtOT.get(ExLangParams.ILL_ORDER_AUTHOR));
				ilLoanCon.setTitleLblStr(txtOT.get(ExLangParams.ILL_ORDER_TITLE));
				ilLoanCon.setSignLblStr(txtOT.get(ExLangParams.ILL_ORDER_SIGNUM));
				ilLoanCon.setPubYearLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_REL_YEAR));
				ilLoanCon.setLastDateLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_LAST_DATE));
				ilLoanCon.setMagLblStr(txtOT.get(ExLangParams.ILL_ORDER_MAG));
				ilLoanCon.setVolLblStr(txtOT.get(ExLangParams.ILL_ORDER_VOL));
				ilLoanCon
						.setPagesLblStr(txtOT.get(ExLangParams.ILL_ORDER_PAGES));
				ilLoanCon.setPhoneLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_PHONE));
				ilLoanCon.setFaxLblStr(txtOT.get(ExLangParams.ILL_ORDER_FAX));
				ilLoanCon.setRefLblStr(txtOT.get(ExLangParams.ILL_ORDER_REF));
				ilLoanCon.setLangLblStr(txtOT.get(ExLangParams.ILL_ORDER_LANG));
				ilLoanCon.setObjLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_OBJ_CODE));
				ilLoanCon
						.setPlaceLblStr(txtOT.get(ExLangParams.ILL_ORDER_PLACE));
				ilLoanCon.setEditionLblStr(txtOT
						.get(ExLangParams.ILL_ORDER_EDITION));
				ilLoanCon.setTxt01LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT01));
				ilLoanCon.setTxt02LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT02));
				ilLoanCon.setTxt03LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT03));
				ilLoanCon.setTxt04LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT04));
				ilLoanCon.setTxt05LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT05));
				ilLoanCon.setTxt06LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT06));
				ilLoanCon.setTxt07LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT07));
				ilLoanCon.setTxt08LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT08));
				ilLoanCon.setTxt09LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT09));
				ilLoanCon.setTxt10LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT10));
				ilLoanCon.setTxt11LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT11));
				ilLoanCon.setTxt12LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT12));
				ilLoanCon.setTxt13LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT13));
				ilLoanCon.setTxt14LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT14));
				ilLoanCon.setTxt15LblStr(txtOT.get(ExLangParams.ILL_ORDER_TXT15));
			}

			// Runs after the order labels, so a renewal or cancel print keeps the order labels and
			// only its heading and extra fields differ.
			if (typeOfPrintint == 2) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_RENEWAL, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_HEADING));
				ilLoanCon.setLabelNoLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_LABEL_NO));
				ilLoanCon.setReturnLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_RET_DATE));
				ilLoanCon.setNewReturnLblStr(txtOT
						.get(ExLangParams.ILL_RENEWAL_NEW_RET_DATE));
			} else if (typeOfPrintint == 3) {
				txtOT = exForms.getAllTextForUnknownLang(
						ExLangParams.FORM_ILL_CANCEL, idint);
				ilLoanCon.setHeadingLblStr(txtOT
						.get(ExLangParams.ILL_CANCEL_HEADING));
			}

		} catch (SQLException e) {
			// display a sql exception dialog
			displayExceptionDlg(e);
			// The error code is passed to the option dialog so it can react to the failure;
			// callers must handle the null return.
			optionDlg.setErrorCode(e.getErrorCode());
			return null;
		}
		return ilLoanCon;
	}

	/**
	 * Enables or locks every editable order field together.
	 */
	private void setAllEnabled(boolean bool) {

		delOnChoice.setEnabled(bool);
		toDateTxtFld.setEditable(bool);
		orderFromChoice.setEnabled(bool);
		referralChoice.setEnabled(bool);
		delToChoice.setEnabled(bool);
		arrRegChkBx.setEnabled(bool);

		onlineChkBx.setEnabled(bool);
		borrCardTxtFld.setEditable(bool);
		addBtn.setEnabled(bool);
		delBtn.setEnabled(bool);
		newTitleBtn.setEnabled(bool);
		// The delete-title button is enabled only when enabling and a loan is loaded; with no loan
		// id there is nothing to delete.
		if (bool) {
			if (illIdInt != null) {
				delTitleBtn.setEnabled(bool);
			}else{
				delTitleBtn.setEnabled(false);				
			}		
		} else {
			delTitleBtn.setEnabled(false);

		}
		enableCopy(bool);
		borrBtn.setEnabled(bool);

		isbnTxtFld.setEditable(bool);
		authorTxtFld.setEditable(bool);
		titleTxtFld.setEditable(bool);
		editionTxtFld.setEditable(bool);
		placeTxtFld.setEditable(bool);
		locMarcTxtFld.setEditable(bool);
		publYearTxtFld.setEditable(bool);
		volTxtFld.setEditable(bool);
		langChoice.setEnabled(bool);
		objCodeChoice.setEnabled(bool);
		descTxtArea.setEditable(bool);
		locNoteTxtArea.setEditable(bool);
		noteTxtArea.setEditable(bool);

		// The grey background is only set when locking; enabling does not restore the colour here.
		if (!bool) {
			referralList.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			descTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			locNoteTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
			noteTxtArea.setBackground(UIManager.getDefaults().getColor(
					"TextField.inactiveBackground"));
		}

		// This prevent the user typing something, when not suppose to!
		retToChoice.setEnabled(false);
		deliveredFromChoice.setEnabled(false);
	}

	/**
	 * @see se.obteza.humlan.util.BorrReceiver#setBorr(Integer, String, boolean)
	 */
	@Override
	public void setBorr(final Integer id, String name, boolean hasAccount) {

		// The search window is closed and dropped before the fields are filled, so a later
		// borrower search opens a new window.
		searchBorrFrame.canClose();
		searchBorrFrame.close();
		searchBorrFrame = null;

		// Make sure we get focus back after closing the SearchBorr window.
		toFront();

		// Tab 0 is the search tab: the borrower becomes a search criterion, and "#" in the card
		// field marks that it was chosen by id rather than by card number. Any other tab sets the
		// borrower on the order itself.
		if (orderTabPnl.getSelectedIndex() == SEARCH_TAB) {
			borrCardNoTxtFld.setText("#");
			borrNameTxtFld.setText(name);
			borrSearchIdInt = id;
			requestFocusInWindow(searchBtn);
		} else {
			borrCardTxtFld.setText("");
			borrTxtFld.setText(name + " / " + id);
			requestFocusInWindow(borrCardTxtFld);
			borrIdInt = id;

			// Selecting a borrower on the order unlocks borrower info and address-label printing
			// and re-checks whether ordering is possible.
			setSignal(borrIdInt);
			borrInfBtn.setEnabled(true);
			setBorrEmail(true);

			printBorrAddrLabelBtn.setEnabled(true);
			checkEnableOrderBtn();
		}

		// The account check runs after the borrower is already set, so an invalid account only
		// warns and does not undo the choice. Only error 51112 shows a message; other database
		// errors from this check are not shown.
		try {
			borr.isValidAccount(id);
		} catch (SQLException sE) {
			// 51112: account is invalid
			if (sE.getErrorCode() == 51112) {
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						displayInfoDlg(getString("txt_account_invalid"));
					}
				};

				// Displays an information dialog.
				SwingUtilities.invokeLater(runnable);
			}
		}
	}

	/**
	 * Shows the hit at position currentRecint of the current selection. An empty selection clears
	 * the form instead.
	 */
	private void setIll() {
		if (currentSelectionint.length == 0) {
			clearAll();
			return;
		}
		// All 18 ignore flags are reset to true before a loaded loan is shown.
		for (int i = 0; i < 18; i++) {
			ignore[i] = true;
		}

		// currentRecint indexes the selection, not the table; the result is the table row.
		int row = currentSelectionint[currentRecint];

		setWaitCursor();
		IlLoanSearchCurCon illCon = hitsTable.getAt(row);
		illIdInt = illCon.ilLoanIDInt;
		catalogueIdInt = illCon.caCatalogIDInt;
		borrIdInt = illCon.ciBorrIDInt;
		titleInfoTxtFld.setText(illCon.locationMarcStr + " "
				+ illCon.authorStr + ", " + illCon.titleStr);
		borrowerTxtFld.setText(illCon.ciBorrNameStr);
		// The wait cursor is reset on every path, including both error paths.
		try {

			setInfo(illIdInt, catalogueIdInt);
			setDefaultCursor();
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
			setDefaultCursor();
		} catch (Exception e) {
			// displays an information dialog
			displayInfoDlg(e.getMessage());
			setDefaultCursor();
		}

		setBorrEmail(true);
	}

	/**
	 * Starts a new order from a catalogue record: no remote host and tab 2 is opened with the card
	 * field focused.
	 */
	public void setIll(Integer catalogueId) {
		setWaitCursor();
		try {
			removeDefaultBtn();
			clearAll();
			zHost = null;
			setInfo(catalogueId);
			orderTabPnl.setSelectedIndex(ORDER_TAB);
			requestFocusInWindow(borrCardTxtFld);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
			setDefaultCursor();
		} catch (Exception e) {
			// displays an information dialog
			displayInfoDlg(e.getMessage());
			setDefaultCursor();
		}
		// Runs even after an error, so arrival registration is always preselected.
		arrRegChkBx.setSelected(true);
	}

	/**
	 * Starts a new order from a fetched catalogue record, optionally with a lending library,
	 * messages and article details.
	 */
	public void setIll(CatalogRecCon catRecCon, String host,
			Integer illLibraryId, String message, String responderNote,
			boolean article, String articleTitle, String articleAuthor,
			String pages, Integer transactionId, Integer transactionGroupId) {

		setWaitCursor();

		try {
			// Emptying the selection detaches the form from any search hit shown earlier.
			currentSelectionint = new int[0];
			currentRecint = 0;
			removeDefaultBtn();
			clearAll();
			zHost = host;

			IlLoan3950Con con = caCatRec.formatRecord(catRecCon);

			isbnTxtFld.setText(con.issn);
			authorTxtFld.setText(con.author);
			titleTxtFld.setText(con.title);
			editionTxtFld.setText(con.edition);
			publYearTxtFld.setText(con.publicationYear);
			placeTxtFld.setText(con.publicationPlace);
			volTxtFld.setText(con.volumeNumber);

			String language = langICNTab.getNameByCode(con.mainLanguage.trim());

			if (language == null)
				langChoice.setSelectedIndex(0);
			else
				langChoice.setSelectedItem(language);
			// For standard 3 the object code is first set to "undef"; the record's own code is
			// applied right after and replaces it if the combo accepts it.
			if (marcStdId == 3) {
				// default value = undef, object code
				objCodeChoice.setSelectedCode("undef");
			}

			objCodeChoice.setSelectedCode(con.objectCode);

			magTxtFld.setText(con.hostObject);
			pagesTxtFld.setText(con.pages);
			numberingTxtFld.setText(con.numbering);
			descTxtArea.setText(con.description);
			articleChkBx.setSelected(con.article);
			// An empty description, or an empty local note below, clears the matching ignore flag;
			// a filled one leaves it as it was.
			if (con.description != null && con.description.length() != 0) {

			} else {
				ignore[11] = false;
			}

			locNoteTxtArea.setText(con.localNote);

			if (con.localNote != null && con.localNote.length() != 0) {

			} else {
				ignore[12] = false;
			}

			arrRegChkBx.setSelected(true);
			orderTabPnl.setSelectedIndex(ORDER_TAB);

			if (illLibraryId != null) {
				// first entry of the combo box is empty
				orderFromChoice.setSelectedIndex(ilOrdTab.indexOf(illLibraryId) + 1);
				orderedFromTxtFld.setText((String) orderFromChoice.getSelectedItem());
			}

			// With a transaction id the local note gets an ordered-via text appended. For example,
			// note "Shelf 4" and message "Urgent" give "Shelf 4", a blank line, the ordered-via
			// text, then the message label and "Urgent" on the next line.
			if (transactionId != null) {
				StringBuilder builder = new StringBuilder();
				String locNote = locNoteTxtArea.getText();
				builder.append(locNote);
				if (locNote != null && locNote.length() > 0) {
					builder.append("\n\n");
				}
				builder.append(getString("txt_ill_ordered_via_zearch_it"));
				if (message != null && message.length() > 0) {
					builder.append("\n");
					builder.append(getString("lbl_msg"));
					builder.append(' ');
					builder.append(message);
					builder.append("\n");
				}
				if (responderNote != null && responderNote.length() > 0) {
					builder.append("\n");
					builder.append(responderNote);
					builder.append("\n");
				}
				locNoteTxtArea.setText(builder.toString());
				// The note was changed here, so its ignore flag is set back to true even if it was
				// cleared above.
				ignore[12] = true;
			}

			// handle if article
			if (article) {
				articleChkBx.setSelected(true);
				magTxtFld.setEditable(true);
				pagesTxtFld.setEditable(true);
				if (articleTitle != null && articleTitle.length() > 0) {
					magTxtFld.setText(titleTxtFld.getText());
					titleTxtFld.setText(articleTitle);
					authorTxtFld.setText(articleAuthor);
				} else {
					magTxtFld.setText(titleTxtFld.getText());
				}
				pagesTxtFld.setText(pages);
			}

			// Save is re-checked only after every field is filled, so it reflects the final
			// contents.
			checkEnableSave();

		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (Exception e) {
			setDefaultCursor();
			displayInfoDlg(e.getMessage());
		}
	}

  public void setIll( String inRec ) {
    setWaitCursor();
    try {
      currentSelectionint = new int[0];
      currentRecint = 0;
      removeDefaultBtn();
      clearAll();
      // The record text gets a fixed terminator appended before parsing; formatRecord receives
      // inRec plus that suffix, never inRec alone.
      IlLoan3950Con con = caCatRec.formatRecord( inRec + "*\u00A4" );

      isbnTxtFld.setText( con.issn );
      authorTxtFld.setText( con.author );
      titleTxtFld.setText( con.title );
      editionTxtFld.setText( con.edition );
      publYearTxtFld.setText( con.publicationYear );
      placeTxtFld.setText( con.publicationPlace );
      volTxtFld.setText( con.volumeNumber );
      // Lang
      String language = langICNTab.getNameByCode( con.mainLanguage.trim().toLowerCase() );
      // A language code not found in the table falls back to the first entry of the list.
      if( language == null )
        langChoice.setSelectedIndex( 0 );
      else
        langChoice.setSelectedItem( language );
      // For marcStdId 3 the object code is first reset to "undef", so a code in the record that
      // does not select anything leaves "undef" selected rather than the previous record's code.
      if( marcStdId == 3 )
        objCodeChoice.setSelectedCode( "undef" );
      objCodeChoice.setSelectedCode( con.objectCode.trim() );
      magTxtFld.setText( con.hostObject );
      // Volume details
      pagesTxtFld.setText( con.pages );
      numberingTxtFld.setText( con.numbering );
      descTxtArea.setText( con.description );
      articleChkBx.setSelected( con.article );
      // Empty or null description clears ignore flag 11; a non-empty one leaves the flag as it
      // was.
      if( con.description == null || con.description.length() == 0 )
        ignore[ 11] = false;
      // Local details
      locNoteTxtArea.setText( con.localNote );
      // Same rule for the local note and ignore flag 12.
      if( con.localNote == null || con.localNote.length() == 0 )
        ignore[ 12] = false;
      arrRegChkBx.setSelected( true );
      orderTabPnl.setSelectedIndex( ORDER_TAB );
      checkEnableSave();
    }
    catch( SQLException e ) {
      setDefaultCursor();
      displayExceptionDlg( e );
    }
    catch( Exception e ) {
      setDefaultCursor();
      displayInfoDlg( e.getMessage() );
    }
  }

  /**
   * Loads a catalogue record with no Ill order (null order id) and fills only the borrower and
   * title fields; it restores the default cursor on success only.
   */
  private void setInfo( Integer catalogueId ) throws SQLException, Exception {
    IlLoanCon iLC = ilLoan.getInfo( null, catalogueId );
    saveIlLoanCon = iLC;
    borrIdInt = iLC.getBorrIdInt();
    currentSelectionint = new int[0];
    currentRecint = 0;
    enableCopy( true );
    borrCardTxtFld.setText( "" );
    // Without a borrower every borrower action is disabled and the name field is blanked; the card
    // field is cleared in both cases.
    if( borrIdInt == null ) {
      borrTxtFld.setText( "" );
      borrInfBtn.setEnabled( false );
      setBorrEmail( false );
      printBorrAddrLabelBtn.setEnabled( false );
    }
    else {
      borrInfBtn.setEnabled( true );
      setBorrEmail( true );
      printBorrAddrLabelBtn.setEnabled( true );
      String borrName = Validate.formatBorrName( iLC.getFirstNameStr(),
          iLC.getSurnameStr() );
      borrTxtFld.setText( borrName + " / " + borrIdInt );
    }
    setSignal( borrIdInt );
    titleNoTxtFld.setText( iLC.getTitleNoStr() );
    locMarcTxtFld.setText( iLC.getSignStr() );
    authorTxtFld.setText( iLC.getAuthorStr() );
    editionTxtFld.setText( iLC.getEditionStr() );
    placeTxtFld.setText( iLC.getPlaceStr() );
    publYearTxtFld.setText( iLC.getPubYearStr() );
    titleTxtFld.setText( iLC.getTitleStr() );
    volTxtFld.setText( iLC.getVolStr() );
    isbnTxtFld.setText( iLC.getISBNStr() );
    descTxtArea.setText( iLC.getDescrStr() );
    if( iLC.getDescrStr() == null || iLC.getDescrStr().length() == 0 )
      ignore[ 11] = false;
    locNoteTxtArea.setText( iLC.getLocNoteStr() );
    if( iLC.getLocNoteStr() == null || iLC.getLocNoteStr().length() == 0 )
      ignore[ 12] = false;
    magTxtFld.setText( iLC.getValueObjectStr() );
    pagesTxtFld.setText( iLC.getPagesStr() );
    numberingTxtFld.setText( iLC.getNumberingStr() );
    // Here the code is lower-cased but not trimmed, and an unknown code passes null to
    // setSelectedItem.
    langChoice.setSelectedItem( langICNTab.getNameByCode( iLC.getLanguageStr().toLowerCase() ) );
    // Same reset as in setIll: "undef" is selected first so an unmatched object code does not keep
    // the previous selection.
    if( marcStdId == 3 )
      objCodeChoice.setSelectedCode( "undef" );
    objCodeChoice.setSelectedCode( iLC.getObjectCodeStr() );
    articleChkBx.setSelected( iLC.isIlArticlebool() );
    setDefaultCursor();
  }

  /**
   * Loads the order illIdInt (the field, not the illId parameter) and fills every tab;
   * ignoreStatus stays true while fields are set and is cleared at the end, and Save is disabled
   * since nothing is edited yet.
   */
  private void setInfo( Integer illId,
      Integer catalogueId ) throws SQLException, Exception {
    // Branch choices are restored only when an organisation group is set, before any branch item
    // is looked up.
    if( GlobalInfo.getOrgGrpId() != null )
      restoreDelOndelToChoice();
    IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueId );
    enableCopy( true );
    setFrameTitle( illIdInt );
    if( illIdInt != null )
      delTitleBtn.setEnabled( true );
    else {
      delTitleBtn.setEnabled( false );
    }
    saveIlLoanCon = iLC;
    ignoreStatus = true;
    borrIdInt = iLC.getBorrIdInt();
    borrCardTxtFld.setText( "" );
    if( borrIdInt == null ) {
      borrTxtFld.setText( "" );
      borrInfBtn.setEnabled( false );
      setBorrEmail( false );
      printBorrAddrLabelBtn.setEnabled( false );
    }
    else {
      borrInfBtn.setEnabled( true );
      setBorrEmail( true );
      printBorrAddrLabelBtn.setEnabled( true );
      String borrName = Validate.formatBorrName( iLC.getFirstNameStr(),
          iLC.getSurnameStr() );
      borrTxtFld.setText( borrName + " / " + borrIdInt );
    }
    setSignal( borrIdInt );
    titleNoTxtFld.setText( iLC.getTitleNoStr() );
    locMarcTxtFld.setText( iLC.getSignStr() );
    authorTxtFld.setText( iLC.getAuthorStr() );
    editionTxtFld.setText( iLC.getEditionStr() );
    placeTxtFld.setText( iLC.getPlaceStr() );
    publYearTxtFld.setText( iLC.getPubYearStr() );
    titleTxtFld.setText( iLC.getTitleStr() );
    volTxtFld.setText( iLC.getVolStr() );
    isbnTxtFld.setText( iLC.getISBNStr() );
    // Clear the ignore flag when the field was and stays empty
    String descr = descTxtArea.getText();
    descTxtArea.setText( iLC.getDescrStr() );
    if( descr.length() == 0 && descTxtArea.getText().length() == 0 )
      ignore[ 11] = false;
    String note = locNoteTxtArea.getText();
    locNoteTxtArea.setText( iLC.getLocNoteStr() );
    if( note.length() == 0 && locNoteTxtArea.getText().length() == 0 )
      ignore[ 12] = false;
    magTxtFld.setText( iLC.getValueObjectStr() );
    pagesTxtFld.setText( iLC.getPagesStr() );
    numberingTxtFld.setText( iLC.getNumberingStr() );
    // Language priority: the loan's own code, then defaultLangCode, then the first list entry.
    if( iLC.getLanguageStr().length() > 0 )
      langChoice.setSelectedItem( langICNTab.getNameByCode( iLC.getLanguageStr() ) );
    else if( defaultLangCode.length() > 0 )
      langChoice.setSelectedItem( langICNTab.getNameByCode( defaultLangCode ) );
    else
      langChoice.setSelectedIndex( 0 );
    // Same reset to "undef" before applying the loan's object code.
    if( marcStdId == 3 )
      objCodeChoice.setSelectedCode( "undef" );
    objCodeChoice.setSelectedCode( iLC.getObjectCodeStr() );
    if( iLC.getDelAtInt() != null ) {
      String tStr = branchOrdTab.get( iLC.getDelAtInt() );
      // A branch missing from the local list is looked up in allBranchOrdTab and appended to the
      // combo so it can still be shown selected.
      if( tStr == null ) {
        tStr = allBranchOrdTab.get( iLC.getDelAtInt() );
        delOnChoice.addItem( tStr );
      }
      delOnChoice.setSelectedItem( tStr );
    }
    else {
      // With no delivery branch, the empty entry is selected only for an existing order; a new one
      // keeps the current choice.
      if( illId != null )
        delOnChoice.setSelectedItem( "" );
    }
    // Delivery branch can be changed only in status 1 or 2.
    if( iLC.getStatus() == 1 || iLC.getStatus() == 2 )
      delOnChoice.setEnabled( true );
    else
      delOnChoice.setEnabled( false );
    toDateTxtFld.setText( Validate.formatDate( iLC.getValidToDate() ) );
    if( iLC.getOrderedFromInt() != null ) {
      orderFromChoice.setSelectedItem( ilOrdTab.get( iLC.getOrderedFromInt() ) );
    }
    else {
      orderFromChoice.setSelectedItem( "" );
    }
    referralListModel.clear();
    for( int i = 0; i < iLC.getReferralOrdTab().size(); i++ )
      referralListModel.add( i, iLC.getReferralOrdTab().getAt( i ) );
    if( iLC.getDelToInt() != null ) {
      String tStr = branchOrdTab.get( iLC.getDelToInt() );
      if( tStr == null ) {
        tStr = allBranchOrdTab.get( iLC.getDelToInt() );
        delToChoice.addItem( tStr );
      }
      delToChoice.setSelectedItem( tStr );
    }
    else
      delToChoice.setSelectedItem( "" );
    if( iLC.getIlLibraryDeliveredFromIdInt() != null ) {
      // The combo has a leading blank entry, so list index i maps to combo index i+1; a missing id
      // gives indexOf -1 and selects the blank entry at 0.
      int index = ilOrdTab.indexOf( iLC.getIlLibraryDeliveredFromIdInt() );
      deliveredFromChoice.setSelectedIndex( index + 1 );
    }
    else
      deliveredFromChoice.setSelectedIndex( 0 );
    if( iLC.getStatus() == 3 )
      deliveredFromChoice.setEnabled( true );
    else
      deliveredFromChoice.setEnabled( false );
    if( iLC.getRetToInt() != null ) {
      // Same +1 offset for the leading blank entry as in deliveredFromChoice.
      int index = ilOrdTab.indexOf( iLC.getRetToInt() );
      retToChoice.setSelectedIndex( index + 1 );
      printRetToAddrLabelBtn.setEnabled( true );
    }
    else {
      retToChoice.setSelectedIndex( 0 );
      printRetToAddrLabelBtn.setEnabled( false );
    }
    // Return-to library is editable only in status 3 or 5.
    if( iLC.getStatus() == 5 || iLC.getStatus() == 3  )
      retToChoice.setEnabled( true );
    else
      retToChoice.setEnabled( false );
    statusint = iLC.getStatus();
    statusTxtFld.setText( iLC.getStatusStr() );
    // The status date shows the timestamp matching the status: 1 created, 2 ordered, 3 delivered,
    // 4 cancelled, 5 finished; any other status shows nothing.
    switch( statusint ) {
    case 1:
      statusDateTxtFld.setText( iLC.getCreateStr() );
      break;
    case 2:
      statusDateTxtFld.setText( iLC.getOrderStr() );
      break;
    case 3:
      statusDateTxtFld.setText( iLC.getDeliverStr() );
      break;
    case 4:
      statusDateTxtFld.setText( iLC.getCancelStr() );
      break;
    case 5:
      statusDateTxtFld.setText( iLC.getFinishStr() );
      break;
    default:
      statusDateTxtFld.setText( "" );
    }
    // In status 2 the order button cancels the order instead of placing one.
    if( iLC.getStatus() == 2 ) {
      orderBtn.setText( cancelStr );
    }
    else {
      orderBtn.setText( orderStr );
    }
    if( iLC.getStatus() == 3 ) {
      arrRegBtn.setText( renewQueryStr );
    }
    else {
      arrRegBtn.setText( arrRegStr );
    }
    // Status 4 overrides the label set just above, since it runs after the status 3 check.
    if( iLC.getStatus() == 4 ) {
      arrRegBtn.setText( cancelMessStr );
    }
    arrRegChkBx.setSelected( iLC.getArrReg() );
    onlineChkBx.setSelected( iLC.getOnline() );
    noHomeLoanLbl.setVisible( iLC.getRef() );
    reminderBtn.setEnabled( statusint == 2 );
    checkEnableOrderBtn();
    printBtn.setEnabled( statusint == 2 && !onlineChkBx.isSelected() );
    // Arrival registration is allowed in status 2 only when the arrival flag is set, and always in
    // status 3 and 4.
    arrRegBtn.setEnabled( ( statusint == 2 && arrRegChkBx.isSelected() ) || statusint == 3 || statusint == 4 );
    retBtn.setEnabled( statusint != 5 );
    circLblTxtFld.setText( iLC.getCircLblStr() );
    // Label fields are editable only when delivered (status 3), the borrowed date has at most 4
    // characters, and a label already exists.
    if( iLC.getStatus() == 3 && iLC.getBorrStr().length() <= 4 && iLC.getCircLblStr().length() != 0 )
      circLblTxtFld.setEditable( true );
    else
      circLblTxtFld.setEditable( false );
    loanLblTxtFld.setText( iLC.getBorrLblStr() );
    if( iLC.getStatus() == 3 && iLC.getBorrStr().length() <= 4 && iLC.getBorrLblStr().length() != 0 )
      loanLblTxtFld.setEditable( true );
    else
      loanLblTxtFld.setEditable( false );
    if( iLC.getStatus() == 3  )
      dueDateTxtFld.setEditable( true );
    else
      dueDateTxtFld.setEditable( false );
    dueDateTxtFld.setText( iLC.getIlDueDateStr() );
    // Unlike the other combos there is no +1 offset; an unknown category selects index 0.
    int index = illCatOrdTab.indexOf( iLC.getCiCatIdInt() );
    if( index == -1 )
      illCatChoice.setSelectedIndex( 0 );
    else
      illCatChoice.setSelectedIndex( index );
    // Copies that are free lock the category; otherwise it is editable only in status 3.
    if( iLC.isIlCopiesForFreebool() )
      illCatChoice.setEnabled( false );
    else {
      if( iLC.getStatus() == 3 )
        illCatChoice.setEnabled( true );
      else
        illCatChoice.setEnabled( false );
    }
    articleChkBx.setSelected( iLC.isIlArticlebool() );
    if( articleChkBx.isSelected() ) {
      magTxtFld.setEditable( true );
      pagesTxtFld.setEditable( true );
    }
    else {
      magTxtFld.setEditable( false );
      pagesTxtFld.setEditable( false );
    }
    if( iLC.getStatus() == 3 && iLC.getOpenLoanTime() )
      dueDateLoanTxtFld.setEditable( true );
    else
      dueDateLoanTxtFld.setEditable( false );
    // With an open loan time the loan due date is shown in parentheses, e.g. "2024-05-01" becomes
    // "(2024-05-01)".
    if( iLC.getOpenLoanTime() ) {
      dueDateLoanTxtFld.setText( addParenthesis( iLC.getLoanDueDateStr() ) );
    }
    else
      dueDateLoanTxtFld.setText( iLC.getLoanDueDateStr() );
    // Strings of 4 characters or fewer are treated as empty for the date fields below.
    if( iLC.getRenewalStr().length() > 4 )
      renewalTxtFld.setText( iLC.getRenewalStr() );
    else
      renewalTxtFld.setText( "" );
    if( iLC.getStatus() == 3 )
      returnTxtFld.setEditable( true );
    else
      returnTxtFld.setEditable( false );
    returnTxtFld.setText( iLC.getReturnDateStr() );
    costTxtFld.setText( iLC.getCostStr() );
    createdTxtFld.setText( iLC.getCreateStr() );
    if( iLC.getOrderStr().length() > 4 )
      orderedTxtFld.setText( iLC.getOrderStr() );
    else
      orderedTxtFld.setText( "" );
    // These read the combo selections set above, so they must stay after those selections.
    orderedFromTxtFld.setText( (String)orderFromChoice.getSelectedItem() );
    if( iLC.getDeliverStr().length() > 4 )
      delTxtFld.setText( iLC.getDeliverStr() );
    else
      delTxtFld.setText( "" );
    delFromTxtFld.setText( (String)deliveredFromChoice.getSelectedItem() );
    retToTxtFld.setText( (String)retToChoice.getSelectedItem() );
    if( iLC.getBorrStr().length() > 4 )
      borrowedTxtFld.setText( iLC.getBorrStr() );
    else
      borrowedTxtFld.setText( "" );
    if( iLC.getCancelStr().length() > 4 )
      cancelTxtFld.setText( iLC.getCancelStr() );
    else
      cancelTxtFld.setText( "" );
    if( iLC.getRetStr().length() > 4 )
      retTxtFld.setText( iLC.getRetStr() );
    else
      retTxtFld.setText( "" );
    if( iLC.getFinishStr().length() > 4 )
      finishedTxtFld.setText( iLC.getFinishStr() );
    else
      finishedTxtFld.setText( "" );
    if( iLC.getReminderStr().length() > 4 )
      reminderTxtFld.setText( iLC.getReminderStr() );
    else
      reminderTxtFld.setText( "" );
    if( iLC.getExternalId() != null )
      externalIdTxtFld.setText( iLC.getExternalId().toString() );
    else
      externalIdTxtFld.setText( "" );
    externalDescrTxtFld.setText( iLC.getExternalDescr() );
    
    if( iLC.getReqMsgStr().length() > 4 )
      msgSentTxtFld.setText( iLC.getReqMsgStr() );
    else
      msgSentTxtFld.setText( "" );
    noteTxtArea.setText( iLC.getNoteStr() );
    ignoreStatus = false;
    saveBtn.setEnabled( false );
  }

  /**
   * Add parenthesis to str
   * @param str
   * @return str enclosed in parentheses
   */
  String addParenthesis( String str ){
    // Prepends "(" and appends ")"; "abc" gives "(abc)".
    StringBuilder sb = new StringBuilder( str );
    sb.append( ")" );
    sb.insert( 0, "(" );
    return sb.toString();
  }

  /**
   * Sets the title of this frame, replacing any earlier id in brackets with
   * the given Ill order id.
   * 
   * @param
   *           ilID The id to append to the frame title, or null for none.
   */
  void setFrameTitle( Integer ilID ) {
    String title = getTitle();
    // Everything from the first '[' on is dropped, so repeated calls keep one id, e.g. "Order
    // [12]" with 15 becomes "Order [15]"; a null id leaves just "Order".
    int index = title.indexOf( '[' );
    if( index != -1 )
      title = title.substring( 0, index );
    if( ilID != null )
      title = title.trim() + " [" + ilID + "]";
    setTitle( title.trim() );
  }

    /**
     * Enable or disable Order Button
     *
     */
    private void checkEnableOrderBtn() {

        //To enable Order Button the User has to select an order from -value, 
        //the status integer must be equal or less than 2 and an ILL id must exist.
        if ((statusint <= 2) && !(orderFromChoice.getSelectedItem().equals("")) && (illIdInt != null)
                && (!(delToChoice.getSelectedItem().equals("")) || !(arrRegChkBx.isSelected())))
            orderBtn.setEnabled(true);
        else
            orderBtn.setEnabled(false);
    }

    /**
     * If data has been changed, ask user what to do.
     *
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSave() {
        boolean answer = true;

        //If changed:
        if (saveBtn.isEnabled() || saveStatusBtn.isEnabled()) {

            // The dialog result is read as 0 for save, 1 for don't save and anything else for
            // cancel, matching the codes save and the checkSave helpers use.
            int i = displayWarningDlg(unsavedStr);

            //if YES save data and continue
            if (i == 0)
                answer = save(i);
                //if NO continue
            else if (i == 1) {
                // Choosing not to save still calls save(1) so the dirty buttons get disabled; its
                // result is ignored and the caller always continues.
                save(i);
                answer = true;
            }
            //If CANCEL
            else
                answer = false;
        }

        return answer;
    }

    /**
     * Check if there exist any changed data, if so save them wich:
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     * @return false if user canceled the operation
     * true if save or not save
     */
    boolean save(int i) {
        // Both sections are processed even when the first fails, so a rejected order save does not
        // stop the status section from being handled; false from either makes the whole result
        // false.
        boolean answer = true;

        //if Order Menu data has been changed
        if (saveBtn.isEnabled()) {
            boolean ans = checkSaveBtn(i);

            if (!(ans))
                answer = ans;
        }

        if (saveStatusBtn.isEnabled()) {
            boolean ans = checkSaveStatusBtn(i);

            if (!(ans))
                answer = ans;
        }

        return answer;
    }

    /**
     * If user selects not save, the save status button is disabled; if user
     * cancels the operation, nothing happens; else controls data before saving.
     *
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     *          
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSaveStatusBtn(int i) {
        boolean answer = true;

        // With code 1 the default branch only disables the status save button and returns true;
        // any code other than 0 or 2 behaves the same way.
        switch (i) {
            //If user hit save and dates and label are OK, save
            case 0:
                // A failed date or label check returns false, so the caller treats it like a
                // cancel and the frame stays open with focus on the faulty field.
                if (isValidReturnOrDueDate() && isValidLabel())
                    saveStatusBtn_ActionPerformed();
                    //If dates or label are not OK
                else
                    answer = false;

                break;
            //If CANCEL
            case 2:
                answer = false;

                break;
            default:
                enableSaveStatusBtn(false);
        }

        return answer;
    }

    /**
     * If user selects not save, the save button is disabled; if user cancels
     * the operation, nothing happens; else save order data.
     *
     * @param i 0 if user select save
     *          1 if user select not save
     *          2 if user select cancel
     *          
     * @return false if user canceled the operation
     * true if save or not save
     */
    private boolean checkSaveBtn(int i) {
        boolean answer = true;

        // Unlike the status variant, an unknown code changes nothing here and returns true.
        switch (i) {
            //If YES, save
            case 0:
                answer = saveBtn_ActionPerformed();

                break;
            //If NO, order data will not be saved 
            case 1:
                saveBtn.setEnabled(false);

                break;
            //If CANCEL
            case 2:
                answer = false;

                break;
        }

        return answer;
    }

    /**
     * Dates are OK if they are valid dates and
     * return date is not before due date.
     *
     * @return true if dates are OK else false
     */
    private boolean isValidReturnOrDueDate() {
        String dueDateStr = dueDateTxtFld.getText();
        String dueDateLoanStr = dueDateLoanTxtFld.getText();
        String returnDateStr = returnTxtFld.getText();
        // Each check fires only when the field text differs from the value held in saveIlLoanCon,
        // so unchanged stored dates are never re-validated and cannot block a save.
        boolean changedDueDatebool = !dueDateStr.equals(saveIlLoanCon.getIlDueDateStr());
        boolean changedDueDateLoanbool = !dueDateLoanStr.equals(saveIlLoanCon.getLoanDueDateStr());
        boolean changedReturnDueDatebool = !returnDateStr.equals(saveIlLoanCon.getReturnDateStr());

        Date dueDate = dueDateTxtFld.getDate();
        Date dueDateLoan = dueDateLoanTxtFld.getDate();
        Date returnDate = returnTxtFld.getDate();


        // The return date is checked first, and against both due dates; a failure moves focus to
        // the due-date field, not the return field, because the return date is taken as the newer
        // input.
        if (changedReturnDueDatebool) {
            if (!(returnTxtFld.isValidDate())) {
                requestFocusInWindow(returnTxtFld);

                return false;
            } else if (dueDate != null && returnDate.before(dueDate)) {
                dueDateTxtFld.selectAll();
                requestFocusInWindow(dueDateTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_return_date_after_due_date"));

                return false;
            } else if (dueDateLoan != null && returnDate.before(dueDateLoan)) {
                dueDateLoanTxtFld.selectAll();
                requestFocusInWindow(dueDateLoanTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_return_date_after_due_date"));

                return false;
            }
        }

        // A changed due date is compared with the return date only when the return date itself is
        // unchanged; when both changed, the return-date branch above has already checked the pair.
        if (changedDueDatebool) {
            if (!(dueDateTxtFld.isValidDate())) {
                requestFocusInWindow(dueDateTxtFld);

                return false;
            }

            //If due date has changed and is after the return date
            if (!changedReturnDueDatebool && (returnDate != null) && dueDate.after(returnDate)) {
                returnTxtFld.selectAll();
                requestFocusInWindow(returnTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_due_date_before_return_date"));

                return false;
            }
        }

        // Same rule as the due date above, applied to the loan due date, with the same message
        // text.
        if (changedDueDateLoanbool) {
            if (!(dueDateLoanTxtFld.isValidDate())) {
                requestFocusInWindow(dueDateLoanTxtFld);

                return false;
            }

            //If loan due date has changed and is after the return date
            if (!changedReturnDueDatebool && (returnDate != null) && dueDateLoan.after(returnDate)) {
                returnTxtFld.selectAll();
                requestFocusInWindow(returnTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_due_date_before_return_date"));

                return false;
            }
        }

        return true;
    }

    /**
     * Check if label isn't empty and is valid label in the library
     *
     * @return true if value is OK else false
     */
    private boolean isValidLabel() {
        boolean answer = true;

        // Only a changed label is validated, so a stored label that would now fail the length or
        // format check still saves untouched.
        boolean changedCircLblbool = !(saveIlLoanCon.getCircLblStr().equals(circLblTxtFld.getText()));

        if (changedCircLblbool) {
            //If the new label is empty.
            if (circLblTxtFld.getText().length() == 0) {
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_value_required"));
                answer = false;
            } else if (circLblTxtFld.getText().length() > GlobalParams.LABEL_LENGTH) {
                // If the new label is too long.
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_long_lbl"));
                answer = false;
            } else if (!Validate.isValidLabel(circLblTxtFld.getText())) {
                // If the new label is not a valid label.
                circLblTxtFld.selectAll();
                requestFocusInWindow(circLblTxtFld);
                displayMsg(this, "");
                displayInfoDlg(getString("txt_inval_label"));
                answer = false;
            }
        }

        return answer;
    }

    private class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (object == searchBtn)
                searchBtn_ActionPerformed();
            else if (object == clearBtn)
                clearBtn_ActionPerformed();
            else if (object == copyBtn)
                copyBtn_ActionPerformed();
            else if (object == borrBtn)
                borrBtn_ActionPerformed();
            else if (object == newTitleBtn) {
                // The frame title is cleared before the new-title form is set up, and focus then
                // goes to the borrower card field for the first entry.
                setFrameTitle(null);
                newTitleBtn_ActionPerformed();
                //cursor in borrCard field
                requestFocusInWindow(borrCardTxtFld);
            } else if (object == delTitleBtn)
                delTitleBtn_ActionPerformed();
            else if (object == addBtn)
                addBtn_ActionPerformed();
            else if (object == delBtn)
                delBtn_ActionPerformed();
            else if (object == orderBtn)
                orderBtn_ActionPerformed();
            else if (object == arrRegBtn)
                arrRegBtn_ActionPerformed();
            else if (object == retBtn)
                retBtn_ActionPerformed();
            else if (object == prevBtn)
                prevBtn_ActionPerformed();
            else if (object == nextBtn)
                nextBtn_ActionPerformed();
            else if (object == closeBtn)
                closeBtn_ActionPerformed();
            else if (object == saveBtn)
                save(0);
            else if (object == saveStatusBtn)
                save(0);
            else if (object == searchBorrBtn)
                searchBorrBtn_ActionPerformed();
            else if (object == borrCardNoTxtFld) {
                // Enter in an empty card-number field is ignored so no lookup runs with a blank
                // card.
                if (borrCardNoTxtFld.getText().length() > 0)
                    borrCardNoTxtFld_EnterHit();
            } else if (object == borrCardTxtFld) {
                if (borrCardTxtFld.getText().length() > 0)
                    borrCardTxtFld_EnterHit();
            } else if (object == borrInfBtn)
                borrInfBtn_ActionPerformed();
            else if (object == borrEMailBtn)
                borrEMailBtn_ActionPerformed();
            else if (object == printBorrAddrLabelBtn)
                printBorrAddrLabelBtn_ActionPerformed();
            else if (object == printRetToAddrLabelBtn)
                printRetToAddrLabelBtn_ActionPerformed();
            else if (object == printBtn) {
                // The print type and label text are set before the print handler runs, since it
                // reads these fields rather than taking arguments.
                typeOfPrintint = 1;
                printLabelStr = addTitleStr;
                printBtn_ActionPerformed();
            } else if (object == reminderManyBtn)
                reminderManyBtn_ActionPerformed();
            else if (object == reminderBtn)
                reminderBtn_ActionPerformed();
            else if (object == renewalBtn)
                renewalBtn_ActionPerformed();
            else if (object == markAllBtn)
                markAllBtn_ActionPerformed();
            else if (object == unMarkAllBtn)
                unMarkAllBtn_ActionPerformed();
        }
    }

    /**
     * Inner class used when the text of a field changes
     *
     */
    private class SymText implements DocumentListener {
        /**
         * Held so one listener class can route changes for many fields by identity comparison.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {

            if (parentComponent == ciLabelTxtFld)
                ciLabelTxtFld_TextValueChanged();
            else if (parentComponent == searchTitleTxtFld)
                searchTitleTxtFld_TextValueChanged();
            else if (parentComponent == searchNoteTxtFld)
                searchNoteTxtFld_TextValueChanged();
            else if (parentComponent == borrCardNoTxtFld)
                borrCardNoTxtFld_TextValueChanged();
            else if (parentComponent == borrTxtFld)
                borrTxtFld_TextValueChanged();
            else if (parentComponent == isbnTxtFld)
                isbnTxtFld_TextValueChanged();
            else if (parentComponent == authorTxtFld)
                authorTxtFld_TextValueChanged();
            else if (parentComponent == titleTxtFld)
                titleTxtFld_TextValueChanged();
            else if (parentComponent == magTxtFld)
                magTxtFld_TextValueChanged();
            else if (parentComponent == locMarcTxtFld)
                locMarcTxtFld_TextValueChanged();
            else if (parentComponent == publYearTxtFld)
                publYearTxtFld_TextValueChanged();
            else if (parentComponent == volTxtFld)
                volTxtFld_TextValueChanged();
            else if (parentComponent == pagesTxtFld)
                pagesTxtFld_TextValueChanged();
            else if (parentComponent == descTxtArea)
                descTxtArea_TextValueChanged();
            else if (parentComponent == locNoteTxtArea)
                locNoteTxtArea_TextValueChanged();
            else if (parentComponent == noteTxtArea)
                noteTxtArea_TextValueChanged();
            else if (parentComponent == toDateTxtFld)
                toDateTxtFld_TextValueChanged();
            else if (parentComponent == illIdTxtFld)
                illIdTxtFld_TextValueChanged();
            else if (parentComponent == searchTitleNoTxtFld)
                searchTitleNoTxtFld_TextValueChanged();
            else if (parentComponent == searchExternalDescrTxtFld)
                searchExternalDescrTxtFld_TextValueChanged();
            else if (parentComponent == editionTxtFld)
                editionTxtFld_TextValueChanged();
            else if (parentComponent == placeTxtFld)
                placeTxtFld_TextValueChanged();
            else if (parentComponent == circLblTxtFld)
                circLblTxtFld_TextValueChanged();
            else if (parentComponent == loanLblTxtFld)
                loanLblTxtFld_TextValueChanged();
            else if (parentComponent == dueDateTxtFld)
                dueDateTxtFld_TextValueChanged();
            else if (parentComponent == dueDateLoanTxtFld)
                dueDateLoanTxtFld_TextValueChanged();
            else if (parentComponent == returnTxtFld)
                returnTxtFld_TextValueChanged();
            else if (parentComponent == numberingTxtFld)
                numberingTxtFld_TextValueChanged();
        }

        /**
         * Insert and remove both count as edits; attribute-only changes are ignored.
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    }

    /**
     * Called when a key is pressed. Intercepts
     * CTRL+ARROW LEFT and CTRL+ARROW RIGHT events here.
     */
    @Override
    public void btjFrame_KeyPress(KeyEvent event) {

        // Enter on the borrower card field returns before the superclass handler, leaving it to
        // the action listener.
        if ((event.getSource() == borrCardTxtFld) && (event.getKeyCode() == KeyEvent.VK_ENTER))
            // The ENTER key will be handled elsewhere.		        
            return;

        // Alt must be up so Ctrl+Alt combinations are not taken as record navigation; prev/next
        // run only when their buttons are enabled, and the event is consumed so the field doesn't
        // also move its caret.
        if (event.isControlDown() && !event.isAltDown()) {
            if ((event.getKeyCode() == KeyEvent.VK_LEFT) && prevBtn.isEnabled()) {
                prevBtn_ActionPerformed();
                event.consume();
            } else if ((event.getKeyCode() == KeyEvent.VK_RIGHT) && nextBtn.isEnabled()) {
                nextBtn_ActionPerformed();
                event.consume();
            }
        }
        // The superclass handler still sees every key that reaches here, including consumed
        // navigation keys.
        super.btjFrame_KeyPress(event);
    }

    private class SymItem implements java.awt.event.ItemListener
    {

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
	    // disableItemListner lets code change choices programmatically without triggering these
	    // handlers.
	    if (!disableItemListner)
	    {
		Object object = event.getSource();
		// Any change to these four filters goes to the same search-value handler.
		if ( (object == libChoice)			||
		     (object == userChoice)			||
		     (object == searchDeliveredChoice)		||
		     (object == getAtChoice)
		   )
		    searchIll_ValueChanged();
		else if (object == searchRenQChkBx)
		    searchRenQChkBx_itemStateChanged();
		else if (object == delOnChoice)
		    delOnChoice_ItemStateChanged();
                else if (object == orderFromChoice)
		    orderFromChoice_ItemStateChanged();
		else if (object == delToChoice)
		    delToChoice_ItemStateChanged();
		else if (object == retToChoice)
		    retToChoice_ItemStateChanged();
		else if (object == arrRegChkBx)
		    arrRegChkBx_ItemStateChanged();
		else if (object == langChoice)
		    langChoice_ItemStateChanged();
		else if (object == onlineChkBx)
		    onlineChkBx_ItemStateChanged();
		else if (object == objCodeChoice)
		    objCodeChoice_itemStateChanged();
		else if (object == deliveredFromChoice)
		    deliveredFromChoice_itemStateChanged();
		else if (object == illCatChoice)
		    illCatChoice_itemStateChanged();
		else if (object == articleChkBx)
		    articleChkBx_itemStateChanged();
	    }
	}
    }

    private class SymChkBxItem implements java.awt.event.ItemListener
    {

	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
	    // Mark all is disabled only when all five status boxes are checked, unmark all only when
	    // none are.
	    if ( insertedChkBx.isSelected()  &&
		 orderedChkBx.isSelected()   &&
		 deliveredChkBx.isSelected() &&
		 canceledChkBx.isSelected()  &&
		 finishedChkBx.isSelected()
	       )
		markAllBtn.setEnabled(false);
	    else
		markAllBtn.setEnabled(true);

	    if ( !insertedChkBx.isSelected()  &&
		 !orderedChkBx.isSelected()   &&
		 !deliveredChkBx.isSelected() &&
		 !canceledChkBx.isSelected()  &&
		 !finishedChkBx.isSelected()
	       )
		unMarkAllBtn.setEnabled(false);    
	    else
		unMarkAllBtn.setEnabled(true);

            // Completion dates can be edited only while the finished status is searched for.
            if( finishedChkBx.isSelected() )
            {
                completeFromDateTxtFld.setEditable(true);
                completeToDateTxtFld.setEditable(true);
            }
            else
            {
		completeFromDateTxtFld.setEditable(false);
                completeToDateTxtFld.setEditable(false);

            }
	    
	    // The search button becomes the default button only while enabled, so Enter cannot start a
	    // search the button state forbids.
	    if ( setSearchButtonState() )
	    {
		searchBtn.setEnabled(true);
		setDefaultBtn(searchBtn);
	    }
	    else
	    {
		searchBtn.setEnabled(false);
		removeDefaultBtn();
	    }
	}
    }

    private class SymKey extends java.awt.event.KeyAdapter
    {
	@Override
	public void keyPressed(java.awt.event.KeyEvent event)
	{
	    Object object = event.getSource();
	    if (object == descTxtArea)
		descTxtArea_KeyPressed(event);
	    else if (object == locNoteTxtArea)
		locNoteTxtArea_KeyPressed(event);
	    else if (object == noteTxtArea)
		noteTxtArea_KeyPressed(event);
	}
    }

    private class SymFocus extends java.awt.event.FocusAdapter
    {

        /**
         * Any focus gain on a component using this listener sets the borrower card flag, not only
         * the card number field.
         */
        @Override
	public void focusGained(java.awt.event.FocusEvent event)
	{
	    removeDefaultBtn();
            borrCardNoTxtFldHaveFocus = true;
	}

	@Override
	public void focusLost(java.awt.event.FocusEvent event)
	{
	    Object object = event.getSource();
	    if (object == borrCardNoTxtFld )
		borrCardNoTxtFld_FocusLost();
	}
    }

    private class SymPropertyChange implements ChangeListener
    {
        @Override
	public void stateChanged(ChangeEvent event)
	{
	    Object object = event.getSource();
	    if (object == orderTabPnl)
		orderTabPnl_propertyChange(event);
	}
    }

    /**
     * Runs off the event thread (called from doInBackground) but reads the status check boxes,
     * text fields and choices directly, so their state is the one at the moment the worker runs,
     * not a snapshot. The status list is a comma-terminated string of codes 1 to 5 in fixed order,
     * e.g. inserted and canceled checked gives "1,4,"; with none checked it is the empty string.
     */
    private Vector<IlLoanSearchCurCon> doSearch(
                  java.util.Date fromDate,
                  java.util.Date toDate,
                  java.util.Date validFromDate,
                  java.util.Date validToDate,
                  java.util.Date reminderFromDate,
                  java.util.Date reminderToDate,
                  java.util.Date orderFromDate,
                  java.util.Date orderToDate,
                  java.util.Date completeFromDate,
                  java.util.Date completeToDate,
                  Integer tIllIdInt) throws SQLException
    {
        StringBuilder sB = new StringBuilder();
	if (insertedChkBx.isSelected())
	    sB.append("1,");
	if (orderedChkBx.isSelected())
	    sB.append("2,");
	if (deliveredChkBx.isSelected())
	    sB.append("3,");
	if (canceledChkBx.isSelected())
	    sB.append("4,");
	if (finishedChkBx.isSelected())
	    sB.append("5,");
	return ilLoan.search(
                    ciLabelTxtFld.getText().trim(),
                    0,
		    getSelectedUser(),
		    ordFromOrdTab.getKeyAt(libChoice.getSelectedIndex()-1),
		    getSelectedsearchDelivered(),
                    getSelectedGetAt(),
		    GlobalInfo.getOrgGrpId(),
		    fromDate,
		    toDate,
                    validFromDate,
		    validToDate,
                    reminderFromDate,
		    reminderToDate,
                    orderFromDate,
		    orderToDate,
		    searchTitleTxtFld.getText(),
		    searchNoteTxtFld.getText(),
		    borrSearchIdInt,
		    tIllIdInt,
                    searchTitleNoTxtFld.getText(),
                    sB.toString(),
                    searchExternalDescrTxtFld.getText(),
                    completeFromDate,
                    completeToDate
                 );
    }

    void searchBtn_ActionPerformed()
    {
        // A renewal-request query ignores every other search field and runs synchronously through
        // searchRenReq, so it returns before the dates are read.
        if ( searchRenQChkBx.isSelected() )
	{
	    searchRenReq();
	    return;
	}
        if (!checkSave())
        {
            return;
        }

        java.util.Date fromDate = fromTxtFld.getDate();
	java.util.Date toDate = toTxtFld.getDate();
        java.util.Date validFromDate = validFromDateTxtFld.getDate();
	java.util.Date validToDate = validToDateTxtFld.getDate();
        java.util.Date reminderFromDate = reminderFromDateTxtFld.getDate();
	java.util.Date reminderToDate = reminderToDateTxtFld.getDate();
        java.util.Date orderFromDate = orderFromDateTxtFld.getDate();
	java.util.Date orderToDate = orderToDateTxtFld.getDate();
        java.util.Date completeFromDate = completeFromDateTxtFld.getDate();
        java.util.Date completeToDate = completeToDateTxtFld.getDate();

	// Final so the anonymous SwingWorker below can capture it; every path either assigns it once
	// or returns.
	final Integer	tIllIdInt;
	if (illIdTxtFld.getText().length()!=0)
	    try
	    {
		// Radix 10 is explicit; an empty field yields a null id, while any text that does not
		// parse as an int, including overflow beyond Integer range, stops the search with a beep
		// and an info dialog.
		tIllIdInt = Integer.parseInt(illIdTxtFld.getText(), 10 );
	    }
	    catch (Exception e)
	    {
		getToolkit().beep();
		displayInfoDlg(getString("txt_invalid_character"));
		requestFocusInWindow(illIdTxtFld);
		return;
	    }
	else
	    tIllIdInt = null;

        // Cleared before each ordinary search; only searchRenReq turns renewalQuerybool and the
        // renewal button back on.
        renewalBtn.setEnabled(false);
	renewalQuerybool = false;

        workInProgressPanel.setText(getString("lbl_status_searching"));
	workInProgressPanel.start(true);
        // The dates are read on the event thread before the worker starts, but doSearch still
        // reads the other fields from the background thread.
        SwingWorker<Vector<IlLoanSearchCurCon>, Object> worker =
		new SwingWorker<Vector<IlLoanSearchCurCon>, Object>()
	{
            @Override
	    protected Vector<IlLoanSearchCurCon> doInBackground() throws Exception {
		return doSearch(
                            fromDate,
                            toDate,
                            validFromDate,
                            validToDate,
                            reminderFromDate,
                            reminderToDate,
                            orderFromDate,
                            orderToDate,
                            completeFromDate,
                            completeToDate,
                            tIllIdInt
                       );
	    }
	    @Override
	    public void done()
	    {
		Vector<IlLoanSearchCurCon> hitListVector = null;
	        // On cancel the database session is killed and a new session id fetched, so sessionId
	        // must refer to the session running the search; any failure here is only logged.
	        if (isCancelled())
		{
		    try
		    {
			initDBConn();
			hitsTable.clear();
			currentSelectionint = new int[0];
			// Tabs 1 and 3 are enabled only while there are hits; every path that clears the table
			// disables them and resets the selection to an empty array.
			orderTabPnl.setEnabledAt(HITLIST_TAB,false);
			orderTabPnl.setEnabledAt(STATUS_TAB,false);
			sessionUtilsDb =
			    new SessionUtilsDb(dbConn);
			sessionUtilsDb.killSession(sessionId);
			sessionId = sessionUtilsDb.getSessionId();
		    }
		    catch (Exception ex)
		    {
			logger.error(ex);
		    }
		}
		else
		{
		    try
		    {
			hitListVector = get();
			if (hitListVector != null && hitListVector.size() > 0)
			{
			    orderTabPnl.setEnabledAt(HITLIST_TAB,true);
			    orderTabPnl.setEnabledAt(STATUS_TAB,true);
			    orderTabPnl.setSelectedIndex(HITLIST_TAB);
			    fillSearchList(hitListVector);
			    hitsTable.changeSelection(0,0);
			    // A single hit jumps straight to tab 2 with save disabled; several hits leave the
			    // focus on the result table.
			    if (hitsTable.getNumberOfRows() == 1)
			    {
				orderTabPnl.setSelectedIndex(ORDER_TAB);
				saveBtn.setEnabled(false);
				enableSaveStatusBtn(false);
			    }
			    else
				requestFocusInWindow(hitsTable);
			}
			else
			{
			    hitsTable.clear();
			    currentSelectionint = new int[0];
			    orderTabPnl.setEnabledAt(HITLIST_TAB,false);
			    orderTabPnl.setEnabledAt(STATUS_TAB,false);
                	    // stop is also called after the try block, so on the no-hit and error
                	    // paths it runs twice before the dialog and again after it.
                	    workInProgressPanel.stop();
			    displayInfoDlg(getString("txt_no_hits"));
			}
		    }
		    catch (Exception ex)
		    {
			logger.error(ex);
			hitsTable.clear();
			currentSelectionint = new int[0];
			orderTabPnl.setEnabledAt(HITLIST_TAB,false);
			orderTabPnl.setEnabledAt(STATUS_TAB,false);
                	workInProgressPanel.stop();
			displayInfoDlg(ex.getMessage());
		    }
		}
		workInProgressPanel.stop();
            }
        };
        workInProgressPanel.setworker(worker);
        worker.execute();
    }

    private void searchRenReq()
    {

	if (!checkSave())
	    return;

	setWaitCursor();

 	// Unlike the ordinary search this blocks the event thread and has no cancel; the wait cursor
 	// is reset at the end on every path that does not throw out of the catch blocks.
 	try
	{
	    Vector<IlLoanSearchCurCon>	hitListVector;
            // Mode 1 selects renewal requests; only the delivered-to branch and the organisation
            // group narrow the result, all other criteria are null.
            hitListVector = ilLoan.search(
                                    null,
                                    1,
                                    null,
                                    null,
                                    getSelectedsearchDelivered(),
                                    null,
                                    GlobalInfo.getOrgGrpId(),
                                    null, null, null, null,  // fromDate  toDate  validFromDate  validToDate
                                    null, null, null, null, // reminderFromDate  reminderToDate  orderFromDate  orderToDate
                                    null, // title
                                    null, // note
                                    null, // borrower id
                                    null, // ill id
                                    null, // title number
                                    null, // status list
                                    null, // external description
                                    null, null //  completeFromDate  completeToDate
                                 );
	    // An empty but non-null result still enables the renewal tabs and selects row 0, unlike
	    // the ordinary search which requires at least one hit.
	    if (hitListVector != null)
	    {
	        renewalBtn.setEnabled(true);
	        renewalQuerybool = true; 
		reminderManyBtn.setEnabled(false);
	        orderTabPnl.setEnabledAt(HITLIST_TAB,true);
                orderTabPnl.setEnabledAt(STATUS_TAB,true);
	        orderTabPnl.setSelectedIndex(HITLIST_TAB);
		fillSearchList(hitListVector);
		hitsTable.changeSelection(0,0);
		if (hitsTable.getNumberOfRows() == 1)
		    orderTabPnl.setSelectedIndex(ORDER_TAB);
		else
		    requestFocusInWindow(hitsTable);
	    }
            else
            {
                orderTabPnl.setEnabledAt(HITLIST_TAB,false);
                orderTabPnl.setEnabledAt(STATUS_TAB,false);
            }
	}
	catch(SQLException sE)
	{
	    hitsTable.clear();
	    displayExceptionDlg(sE);
            SwingUtilities.invokeLater(
                            new Runnable(){
                                @Override
                                public void run()
                                {
                                    // SQL error code 50000 also resets the search form via the
                                    // clear button; this is deferred with invokeLater so it runs
                                    // after the exception dialog has been shown.
                                    if (sE.getErrorCode()==50000)
                                        clearBtn.doClick();
                                    toFront();
                                }
                            } );
	}
	catch(Exception e)
	{
	    hitsTable.clear();
	    displayErrorDlg(e.getMessage());
	}
	setDefaultCursor();
    }

    /**
     * Index 0 means no user filter and yields an empty string, not null.
     */
    private String getSelectedUser()
    {
        String user = "";
	if (userChoice.getSelectedIndex() > 0)
	    user = (String)userChoice.getSelectedItem();
	return user;
    }

    /**
     * Index 0 means no branch and yields null; other indexes map to branchOrdTab one position
     * lower, e.g. index 3 gives the key at position 2.
     */
    private Integer getSelectedsearchDelivered()
    {
        Integer orgId;
	if (searchDeliveredChoice.getSelectedIndex() > 0)  
	    orgId = branchOrdTab.getKeyAt(
                            searchDeliveredChoice.getSelectedIndex()-1
                                  );
	else
	    orgId = null;
	return orgId;
    }

    /**
     * Same index-to-key rule as the delivered-to choice, using the same branch table.
     */
    private Integer getSelectedGetAt()
    {
        Integer orgId;
	if (getAtChoice.getSelectedIndex() > 0)  
	    orgId = branchOrdTab.getKeyAt(
                            getAtChoice.getSelectedIndex()-1
                                  );
	else
	    orgId = null;
	return orgId; 
    }

    /*
     ** Checks if there is a reminder status in one of the selected states
     ** Tests each item listed in the currentSelectionint array.
     */
    private boolean checkReminder()
    {
        boolean	answer = false;
	// Returns true as soon as one selected row has status 2; an empty selection gives false. The
	// rows are taken as view indexes into hitsTable.
	for (int row : currentSelectionint) 
	{
            Integer statusInt = null;
            IlLoanSearchCurCon illCon = hitsTable.getAt(row);
	    statusInt = illCon.statusInt;
	    if (statusInt != null && statusInt == 2)
            {
	        answer = true;
		break;
	    }
	}
        return answer;
    }

    /**
     * Sorting is switched off while the model is replaced and on again afterwards. Rows are keyed
     * by ILL loan id, so a duplicate id keeps only one entry in the result table.
     */
    private void fillSearchList(Vector<IlLoanSearchCurCon> resVec)
    {

	int size = resVec.size();
	hitsTable.toggleSorting(false);
        OrderedTable<Integer,IlLoanSearchCurCon> resOrdTable = new OrderedTable<>();
        for (int i=0;i<size;i++)
            resOrdTable.put(resVec.elementAt(i).ilLoanIDInt, resVec.elementAt(i));
        hitsTableModel.setData(resOrdTable);
	hitsTable.toggleSorting(true);
    }

    /**
     * Returns the short code of the first external language marked default, or null when none is
     * marked or the table is empty; the lookup goes by language name.
     */
    private String fetchDefaultLangCode()
    {

	String langCode;
	ExternalLangCon extLangCon;
	for (int i=0; i<externLangTab.size(); i++)
	{
	     extLangCon = externLangTab.getAt(i);
	     if (extLangCon.defaultBool)
	     {
		langCode = langICNTab.getCodeByName(extLangCon.nameStr);
		return langCode;
	     }
	}
	return null;
    }

    void copyBtn_ActionPerformed() {
    	
        if(checkSave()) {
            
            illIdInt = null;
            statusint = -1;
            titleNoTxtFld.setText("");
            statusTxtFld.setText("");
            delOnChoice.setEnabled(true);
            orderBtn.setText(orderStr);
            arrRegBtn.setText(arrRegStr);
            arrRegBtn.setEnabled(false);
            printBtn.setEnabled(false);
            retBtn.setEnabled(false);
            delTitleBtn.setEnabled(false);
            retToChoice.setSelectedIndex(0);
            printRetToAddrLabelBtn.setEnabled(false);
            deliveredFromChoice.setSelectedIndex(0);
            retToChoice.setEnabled(false);
            deliveredFromChoice.setEnabled(false);
            arrRegChkBx.setSelected(true);
            onlineChkBx.setSelected(true);
            noHomeLoanLbl.setVisible(false);
            prevBtn.setEnabled(false);
            nextBtn.setEnabled(false);
            
            // statusint was just set to -1, so this always disables the reminder button.
            reminderBtn.setEnabled(statusint == 2);
            
            checkEnableOrderBtn();
            // Tabs 1 and 3 depend on a saved loan, so they are disabled until the copy is saved.
            orderTabPnl.setEnabledAt(HITLIST_TAB, false);
            orderTabPnl.setEnabledAt(STATUS_TAB, false);
            hitsTable.clear();
            checkEnableSave();
            delTitleBtn.setEnabled(false); 
            enableCopy(false);
        }
        else {
            
            // checkSave refused, so the copy button is disabled instead of leaving unsaved data to
            // be overwritten.
            if(copyBtn.isEnabled())
                copyBtn.setEnabled(false);
        }
    }

    void clearBtn_ActionPerformed() {
    	
        // This flag is set before newTitleBtn_ActionPerformed runs, so later code can tell that a
        // clear caused the reset.
        clearBtnWasPressed = true;
        clearSearchFields();
        searchRenQChkBx.setSelected(false);
        orderTabPnl.setSelectedIndex(SEARCH_TAB);
        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
        orderTabPnl.setEnabledAt(STATUS_TAB, false);
        hitsTable.clear();
        newTitleBtn_ActionPerformed();
        borrTxtFld.setText("");
        setSignal(null);
        setDefaultBtn(searchBtn);
        requestFocusInWindow(ciLabelTxtFld);
    }

    void borrBtn_ActionPerformed()
    {
    	searchBorrBtn_ActionPerformed();
    }

    void newTitleBtn_ActionPerformed() {
        
        // If checkSave refuses, nothing is cleared, which keeps unsaved edits intact.
        if ( !checkSave() )
            return;         
        setWaitCursor();
        // Every entry of the 18-element ignore array is set so the field clears below do not count
        // as edits.
        for(int i=0; i<18; i++)
            ignore[i] = true;   
        clearTitleFields();
        clearOrderFields();
        borrTxtFld.setText("");
        borrCardTxtFld.setText("");
        borrIdInt = null;
        setSignal (borrIdInt);
        borrInfBtn.setEnabled(false);
        setBorrEmail(false);
        printBorrAddrLabelBtn.setEnabled(false);
        illIdInt = null;
        enableCopy(false);
        delTitleBtn.setEnabled(false);
        orderBtn.setEnabled(false);
        reminderBtn.setEnabled(false);
        printBtn.setEnabled(false);
        arrRegBtn.setEnabled(false);
        retBtn.setEnabled(false);
        catalogueIdInt = null;
        statusint = -1;
        setDefaultCursor();
        saveBtn.setEnabled(false);
        enableSaveStatusBtn(false);
        prevBtn.setEnabled(false);
        nextBtn.setEnabled(false);
        hitsTable.clear();
        orderTabPnl.setEnabledAt(HITLIST_TAB, false);
        orderTabPnl.setEnabledAt(STATUS_TAB, false);
    }

    /**
     * Behandlar med knappen Ta bort titel.
     */
    void delTitleBtn_ActionPerformed() {
        setWaitCursor();
        try {
            ilLoan.delete(illIdInt, 0, 1);
            // The row to remove is the current record within the multi-row selection.
            // currentRecint must index into currentSelectionint, or this throws and the generic
            // catch clears the whole form.
            int row = currentSelectionint[currentRecint];
            hitsTable.deleteRow(row);   
            if (hitsTable.getNumberOfRows()>0)
            {
                // When the deleted row was the last one, the row index would equal the new row
                // count, so it steps back one. For example, deleting row 4 of 5 leaves 4 rows and
                // selects row 3.
                if (row == hitsTable.getNumberOfRows())
                    row--;                
                hitsTable.changeSelection(row, row);
                // The selection array is rebuilt from the table because the deleted row shifted
                // every later index.
                currentSelectionint = hitsTable.getSelectedRows();
                setIll();
            }
            else
            {
                clearAll();
                currentSelectionint = new int[0];
            }
            if(hitsTable.getSelectedRows().length > 0)
                delTitleBtn.setEnabled(true);
            else
                delTitleBtn.setEnabled(false);
            setDefaultCursor();
        }
        catch (SQLException sE) {

            // Error codes 51027 and 51028 mean the delete was refused with a warning. If the user
            // confirms, the delete is retried with its last argument 0 instead of 1, and nothing
            // else changes between the two calls.
            if (sE.getErrorCode() == 51027 ||
                    sE.getErrorCode() == 51028) {
                
                int res = displayWarningDlg(sE.getMessage());
                
                if(res != 0) {
                    
                    setDefaultCursor();
                    return;
                }
                
                try {

                    // After this forced delete, the selection always resets to row 0. That differs
                    // from the normal path, which keeps the cursor near the deleted row.
                    ilLoan.delete(illIdInt, 0, 0);
                    hitsTable.deleteRow(currentSelectionint[currentRecint]);
                    
                    if (hitsTable.getNumberOfRows()>0)
                    {
                        hitsTable.changeSelection(0, 0);
                        setIll();
                    }
                    else {
                        clearAll();
                    }
                    delTitleBtn.setEnabled(false);
                    setDefaultCursor();
                }
                catch (SQLException e) {                
                    setDefaultCursor();
                    displayExceptionDlg(e);
                }
                catch (Exception e) {
                    setDefaultCursor();
                    clearAll();
                }
            }
            else {
                 setDefaultCursor();
                 displayExceptionDlg(sE);
            }
        }
        catch (Exception e) {
            setDefaultCursor();
            clearAll();
        }
    }

    void addBtn_ActionPerformed() {

        // Empty choices and duplicates are never added to the referral list.
        if ( !(referralChoice.getSelectedItem().equals("")) ) {
            
            int size = referralList.getModel().getSize();
            String tStr = (String)referralChoice.getSelectedItem();
            boolean contains = false;
            
            for (int i=0; i<size; i++) {
                if ( referralListModel.get(i).equals(tStr) ) {
                    contains = true;
                }
            }
            
            if ( !contains ) {
                
                int pos = referralListModel.getSize();
                referralListModel.add(pos, tStr);               
            }
        }
        
        checkEnableSave();
    }

    void delBtn_ActionPerformed() {
        
        int pos = referralList.getSelectedIndex();
        
        // A selected index of -1 means no selection, so nothing is removed.
        if (pos >= 0) {
            referralListModel.remove(pos);
        }
        checkEnableSave();
    }

    void orderBtn_ActionPerformed() {
        
        if ( !checkSave() )
            return;

        setWaitCursor();
        Integer libId;
        
        try {
        
            // The button text decides the action, so orderStr and cancelStr must differ, and the
            // text must be set to one of them elsewhere.
            if((orderBtn.getText()).equals(orderStr)) {
                try {
                    // This call only checks that an active address exists. A SQLException here
                    // means there is none, and the user can still go on by answering anything
                    // other than 1.
                    borr.getActiveAddr(borrIdInt);
                }
                catch(SQLException e) {
                    int res = displayQuestionDlg(getString("txt_no_active_addr"), 0);
                    if(res == 1) {
                        setDefaultCursor();
                        setFocusBtn(orderBtn);
                        return;
                    }
                }
                // Index 0 of orderFromChoice is not in ilOrdTab, so the table key sits one
                // position below the combo index. With nothing chosen, the index becomes -1.
                libId = ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()-1);
                
                // A non-empty first entry in the result is passed to the debt dialog. An empty
                // entry means the order was submitted cleanly, and the add-label print options are
                // offered.
                OrderedTable<Integer, String> illTab = ilLoan.submitOrder(illIdInt, libId);
                
                if(illTab != null) {
                    String tempStr = illTab.getAt(0);

                    if(tempStr != null) {
                        
                        if (!tempStr.equals("")) 
                            showIllDebtDlg(illTab);
                        else {
                            
                            // typeOfPrintint is 1 for add, 2 for renew and 3 for cancel. It is
                            // always set together with the matching printLabelStr before
                            // showOptionDlg.
                            typeOfPrintint = 1;  //add
                            printLabelStr = addTitleStr;
                            showOptionDlg(false);
                            setDefaultCursor();                        
                        }
                    }
                }
                // setIll must run after submitOrder, so the status and renewal fields reflect the
                // submitted order.
                setIll(); //to fill in status, renewal.  Don't move call.
            }
            else if((orderBtn.getText()).equals(cancelStr)) {
                
                int res = displayWarningDlg(cancelOrderStr);
                
                if(res == 0) {
                    ilLoan.cancelIll(illIdInt);
                    setIll();
                    typeOfPrintint = 3; //cancel
                    printLabelStr = canTitleStr;
                    showOptionDlg(false);
                }
            }
        }
        catch(SQLException sE) {
            
            displayExceptionDlg(sE);
        }
        setDefaultCursor();
        setFocusBtn(orderBtn);        
    }

    void arrRegBtn_ActionPerformed() {
        
        setWaitCursor();
        
        // The arrival-registration button does one of three jobs depending on its text. Any text
        // other than arrRegStr or cancelMessStr falls through to renew.
        if((arrRegBtn.getText()).equals(arrRegStr)) {
            
            try {
                illArrRegDlg = new IllArrRegDlg(this, false, GlobalInfo.getUnitInfo());
            }
            catch(SQLException e) {
                displayExceptionDlg(e);
                // This return leaves the wait cursor set, because setDefaultCursor is only reached
                // on the success path.
                return;
            }

            illArrRegDlg.setInfo(ilOrdTab, gePhotoCopyTypeOrdTab,
                                (String)orderFromChoice.getSelectedItem(), articleChkBx.isSelected());
            setDefaultCursor();
            illArrRegDlg.setVisible(true);
        }
        else if((arrRegBtn.getText()).equals(cancelMessStr)) {
            
            typeOfPrintint = 3; //cancel
            printLabelStr = canTitleStr;
            // Only this branch calls showOptionDlg with true. The other print paths pass false.
            showOptionDlg(true);
        }
        else {
            
            typeOfPrintint = 2; //renew
            printLabelStr = renewTitleStr;
            showOptionDlg(false);
        }
    }

    void retBtn_ActionPerformed() {
        
        int res = displayQuestionDlg(returnStr, 0);
        
        if (res == 0) {
            
            setWaitCursor();
            
			try {
                ilLoan.finish(illIdInt, 1);
                setIll();
                setFocusBtn(closeBtn);
                setDefaultCursor();
            }
            catch (SQLException sE) {
				
                // A 51027 or 51028 warning on finish can be overridden by the user, who confirms
                // with answer 0. The retry then passes 0 instead of 1.
                if (sE.getErrorCode() == 51027 ||
                        sE.getErrorCode() == 51028) {
                    
					res = displayQuestionDlg(sE.getMessage(), 0);
                    if (res == 0) {
                        
						try {
                            ilLoan.finish(illIdInt, 0);
                            setIll();
                            setFocusBtn(closeBtn);
                            setDefaultCursor();
						}
                        catch (SQLException e) {
                            setDefaultCursor();
                            displayExceptionDlg(e);
                            setFocusBtn(closeBtn);					
						}
						catch (Exception e) {
                            setDefaultCursor();
                            clearAll();
                            setFocusBtn(closeBtn);
                        }
					}
                    else
                        setDefaultCursor();
					
				}				
                else {
                    setDefaultCursor();
                    displayExceptionDlg(sE);
                    setFocusBtn(closeBtn);
                }        
			}
            catch (Exception e) {
                setDefaultCursor();
                clearAll();
                setFocusBtn(closeBtn);
            }
        }        
    }

    private void setFocusBtn(JButton btn) {
        
        JButton btnToGetFocus = btn;
        requestFocusInWindow(btnToGetFocus);
    }

    void prevBtn_ActionPerformed() {

        displayMsg(this, "");
                
        if ( !checkSave() )
            return;         
        // Nothing is selected, so there is no record to step from.
        if(currentSelectionint.length < 1)
            return;
        // With a single selected row, navigation moves the table selection itself. With several
        // rows, it moves currentRecint within the existing selection.
        if(currentSelectionint.length == 1) {
            
            if(currentSelectionint[0] == 0)
                return;
            hitsTable.changeSelection(currentSelectionint[0]-1, currentSelectionint[0]-1);
            currentSelectionint = hitsTable.getSelectedRows();
        }

        // currentRecint is decremented before the button states are computed and is then clamped
        // at 0. In the single-row case it goes from 0 to -1 and back to 0.
        currentRecint--;
        prevBtn.setEnabled(isPrevBtnEnable());
        nextBtn.setEnabled(isNextBtnEnable());
        
        if(currentRecint < 0)
            currentRecint = 0;
        
        // Focus moves off the Previous button once it becomes disabled, so focus is not left on a
        // dead control.
        if (!prevBtn.isEnabled())
            requestFocusInWindow(nextBtn);
        setIll();
    }

    void nextBtn_ActionPerformed() {

		displayMsg(this, "");
        
        if ( !checkSave() )
            return;
        if(currentSelectionint.length < 1)
            return;
        if(currentSelectionint.length == 1) {
            
            // The last row has no next row, so nothing happens here.
            if(currentSelectionint[0] == (hitsTable.getNumberOfRows() - 1))
                return;
            hitsTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
            currentSelectionint = hitsTable.getSelectedRows();
        }

        // currentRecint stops at the last selected index. For 3 selected rows, it never goes past
        // 2.
        if(currentRecint < currentSelectionint.length-1)
            currentRecint++;
        
        prevBtn.setEnabled(isPrevBtnEnable());
        nextBtn.setEnabled(isNextBtnEnable());
        
        if (!nextBtn.isEnabled())
            requestFocusInWindow(prevBtn);
        setIll();
    }

	void closeBtn_ActionPerformed() {
		
		if(canClose())
            close();
        else {
            setDefaultCursor();
            toFront();
		}
	}    

    /**
     * Validates the form, then inserts or updates the loan. Returns false when validation fails or
     * the user cancels, otherwise true.
     */
    private boolean saveBtn_ActionPerformed() {

        String questionText;
        int answer;
       
		// Validation order matters: title first, then the required fields, then the date. The
		// first failure focuses its field and aborts the save.
		if (titleTxtFld.getText().length() == 0) {
            
			displayInfoDlg(getString("txt_no_title"));			
            requestFocusInWindow(titleTxtFld);
			return false;
		}
		
		for (RequiredField field : requiredFields) {
		    
		    // The object code is only required to differ from the default. For marcStdId 3 the
		    // default is lowercase "a", otherwise "A". The user may still accept the default by
		    // answering 0.
		    if (field.getField() == objCodeChoice) {
                
		        boolean changed = false;
		        
                if (marcStdId == 3) {
		        
                    String medieCode = objCodeChoice.getSelectedCode();
                    changed = !medieCode.equals("a");
                    questionText = getString("txt_no_media_type");
		        }
                else {
		            
                    String objCode = objCodeChoice.getSelectedCode();
                    changed = !objCode.equals("A");
                    questionText = getString("txt_no_obj_code");
		        }
		        
                if (!changed) {            
                            
                    answer = displayQuestionDlg(questionText, 0);
		        
                    if ( answer != 0 ) {

                        requestFocusInWindow(objCodeChoice);
                        return false; 
                    }
		        }
		    }
		    if (field.getField() == publYearTxtFld) {
		        
		        // A publication year needs at least 4 characters. Only the length is checked, not
		        // the content.
		        if (publYearTxtFld.getText().length() < 4) {
		            
                    displayInfoDlg(getString("txt_no_publ_year"));          
                    requestFocusInWindow(publYearTxtFld);
                    return false;
		        }
		    }
		}
		
		if ( !toDateTxtFld.isValidDate() ) {
    
			requestFocusInWindow(toDateTxtFld);
			return false;
		}

        setWaitCursor();
        
        try {

            // A null illIdInt means this is a new loan, so it is inserted and a row is added to
            // the hits table. Otherwise the existing loan is updated.
            if (illIdInt == null) {
                
                if((titleNoTxtFld.getText()).length() == 0) {
                    String titleNoStr = "";
                    
                    try {
                        // Faust number creation can fail on a remainder of 10, so a fresh title
                        // number is fetched and tried once more. If the second attempt also fails,
                        // the title number field is set to an empty string.
                        titleNoStr = GlobalInfo.createFaustnumber(new CaCatRec(dbConn).getTitleNo());
                    } catch ( BTJFaustNumberCreationException bfnce ) {
                        // we hope we don't get the remainder 10 second time around
                        try {
                            titleNoStr = GlobalInfo.createFaustnumber(new CaCatRec(dbConn).getTitleNo());
                        } catch ( BTJFaustNumberCreationException bfnce2 ) {
                            logger.error("Second time we get remainder 10" + bfnce2);
                        }
                    }
                    
                    titleNoTxtFld.setText(titleNoStr);
                }
                
                IlLoanCon iLC;

                // When a Z host is configured, the loan is inserted under the Z supplier ID.
                // Otherwise it uses the ordinary supplier ID.
                if (zHost != null && zHost.length() > 0) {
					
                    iLC = ilLoan.insert(GlobalParams.Z_ILL_SUPPLIER_ID, getIll());
                    saveIlLoanCon = iLC;
				}
                else {
					
                    iLC = ilLoan.insert(GlobalParams.ILL_SUPPLIER_ID, getIll());
                    saveIlLoanCon = iLC;
				}

                clearStatusFields();
                illIdInt = iLC.getIllIdInt();
                checkEnableOrderBtn();
                catalogueIdInt = iLC.getCatalogueIdInt();
                
                // The current user is added to the user filter list only once, keeping userList
                // and userChoice in step.
                if(!userList.contains(GlobalInfo.getUserId())) {
                    userList.add(GlobalInfo.getUserId());
                    userChoice.addItem(GlobalInfo.getUserId());
                }
            
                IlLoanSearchCurCon illCon = new IlLoanSearchCurCon();
                illCon.ilLoanIDInt = illIdInt;
                illCon.ciBorrIDInt = iLC.getBorrIdInt();
                illCon.caCatalogIDInt = catalogueIdInt;
                 
                // The new row goes at the end of the table, so the old row count is its index.
                int row = hitsTable.getNumberOfRows();
                hitsTable.addRow(illCon.ilLoanIDInt, illCon);
                hitsTable.changeSelection(row, 0);
                delTitleBtn.setEnabled(true);
                enableCopy(true);
            }
            else {
                
                IlLoanCon iLC = getIll();

                if (currentSelectionint.length > 0) {
                    
                    int row = currentSelectionint[currentRecint];
                    IlLoanSearchCurCon ilLoanSearchCurCon = hitsTable.getAt(row);
                    // The borrower string may be "name/…". Only the part before the first '/' is
                    // shown. An index of 0 or -1 keeps the whole string.
                    int index = iLC.getBorrStr().indexOf('/');

                    if (index > 0)
                        ilLoanSearchCurCon.ciBorrNameStr = (iLC.getBorrStr().substring(0, index));
                    else
                        ilLoanSearchCurCon.ciBorrNameStr = (iLC.getBorrStr());
                    
                    ilLoanSearchCurCon.locationMarcStr = (iLC.getSignStr());
                    ilLoanSearchCurCon.authorStr = (iLC.getAuthorStr());
                    ilLoanSearchCurCon.titleStr = (iLC.getTitleStr());
                    ilLoanSearchCurCon.remarkStr = (iLC.getNoteStr());
                    ilLoanSearchCurCon.statusStr = (iLC.getStatusStr());
                    // The table row is updated before the database update. If the update then
                    // fails, the row already shows the unsaved values.
                    hitsTable.updateRow(ilLoanSearchCurCon.ilLoanIDInt, row, ilLoanSearchCurCon );
                }
                
                ilLoan.update( iLC, 1 );
            }
            setIll();
            saveBtn.setEnabled(false);
            requestFocusInWindow(delToChoice);
            orderTabPnl.setEnabledAt(STATUS_TAB, true);
			setDefaultCursor();
        }

        catch (SQLException sE) {

            // Error 51030 is a warning the user can override. The retry updates with 0 instead of
            // 1, and unlike the normal path it skips setIll and does not enable tab 3.
            if (sE.getErrorCode() == 51030)  {				
				
				int res = displayWarningDlg(sE.getMessage());
                
				if (res != 0) {
                    setDefaultCursor();
                    return false;
                }
                else {

                    try {
                        IlLoanCon tempCon = getIll();
                        ilLoan.update(tempCon, 0);
                        saveBtn.setEnabled(false);
                        requestFocusInWindow(borrCardTxtFld);
                        setDefaultCursor();
                    }
                    catch (SQLException e) {
                        setDefaultCursor();
                        displayExceptionDlg(e);
                        return false;
                    }
                }
			}
            else {                
                setDefaultCursor();
                displayExceptionDlg(sE);
                return false; 
            }		
		}
        //Behov att uppdatera ILL listorna
        String lib = (String)orderFromChoice.getSelectedItem();
        
        // A newly used lending library is added to the library filter list. Its key is taken at
        // the combo index without the -1 offset used when ordering.
        if (!ordFromOrdTab.contains(lib) && lib.length() > 0) {
            
            ordFromOrdTab.put(ilOrdTab.getKeyAt(orderFromChoice.getSelectedIndex()), lib);
            libChoice.addItem(lib);
        }
        setDefaultCursor();
        return true;
    }

    /**
     * The category id is looked up by list position, so illCatOrdTab must hold its entries in the
     * same order as illCatChoice.
     */
    private void saveStatusBtn_ActionPerformed() {
        setWaitCursor();
        Integer ciCatId = illCatOrdTab.getKeyAt( illCatChoice.getSelectedIndex() );
        String dueDateStr = dueDateTxtFld.getText();
        String dueDateLoanStr = dueDateLoanTxtFld.getText();
        String returnDateStr = returnTxtFld.getText();
        // Each field is compared with the last saved value. Unchanged dates stay null and
        // unchanged labels stay "-1", so updateStatusInfo receives only the changed values. Do not
        // pass the field text straight through.
        boolean changedDueDatebool = !dueDateStr.equals( saveIlLoanCon.getIlDueDateStr() );
        boolean changedDueDateLoanbool = !dueDateLoanStr.equals( saveIlLoanCon.getLoanDueDateStr() );

        boolean changedReturnDueDatebool = !returnDateStr.equals( saveIlLoanCon.getReturnDateStr() );
        boolean changedCircLblbool = !( saveIlLoanCon.getCircLblStr().equals( circLblTxtFld.getText() ) );
        boolean changedloanLblbool = !( saveIlLoanCon.getBorrLblStr().equals( loanLblTxtFld.getText() ) );
        Date dueDate = null;
        Date dueDateLoan = null;
        Date returnDate = null;
        String circLblStr = "-1";
        String changeLblStr = "-1";
        if ( changedDueDatebool ) {
            dueDate = dueDateTxtFld.getDate();
        }
        if ( changedDueDateLoanbool ) {
            dueDateLoan = dueDateLoanTxtFld.getDate();
        }
        if ( changedReturnDueDatebool ) {
            returnDate = returnTxtFld.getDate();
        }
        if ( changedCircLblbool ) {
            circLblStr = circLblTxtFld.getText();
        }
        if ( changedloanLblbool ) {
            changeLblStr = loanLblTxtFld.getText();
        }
        try {
            ilLoan.updateStatusInfo( illIdInt, ciCatId, dueDate, returnDate,
                    circLblStr, changeLblStr, dueDateLoan, saveIlLoanCon.getCiLoandId(),
                    saveIlLoanCon.getOpenLoanTime() );
            // Committing before the saved copy is updated keeps that copy in step with the
            // database. After an SQLException the old values stay and the save button stays
            // enabled.
            dbConn.commit();
            enableSaveStatusBtn( false );
            saveIlLoanCon.setIllIdInt( illIdInt );
            saveIlLoanCon.setCiCatIdInt( ciCatId );
            // Only changed values are written back into saveIlLoanCon, so the next save compares
            // against what was actually committed. The loan due date is not written back, so an
            // unchanged value in that field still counts as changed on the next save.
            if ( changedDueDatebool ) {
                saveIlLoanCon.setIlDueDateStr( dueDateStr );
            }
            if ( changedReturnDueDatebool ) {
                saveIlLoanCon.setReturnDateStr( returnDateStr );
            }
            if ( changedCircLblbool ) {
                saveIlLoanCon.setCircLblStr( circLblTxtFld.getText() );
            }
            if ( changedloanLblbool ) {
                saveIlLoanCon.setBorrLblStr( loanLblTxtFld.getText() );
            }
        } catch ( SQLException sE ) {
            displayExceptionDlg( sE );
        }
        setDefaultCursor();
    }

    void searchBorrBtn_ActionPerformed() {
        setWaitCursor();
        try {
            this.searchBorrFrame = ( SearchBorrowerFrame ) createFrame(
                    this, "se.obteza.humlan.circulation.SearchBorrowerFrame.class" );
            this.searchBorrFrame.setVisible( true );
        } catch ( BTJCreateFrameException bE ) {
            setDefaultCursor();
            displayExceptionDlg( bE );
        }

    }

    private void markAllBtn_ActionPerformed() {
        insertedChkBx.setSelected( true );
        orderedChkBx.setSelected( true );
        deliveredChkBx.setSelected( true );
        canceledChkBx.setSelected( true );
        finishedChkBx.setSelected( true );
        setFocusInSearchTab();

    }

    private void unMarkAllBtn_ActionPerformed() {
        insertedChkBx.setSelected( false );
        orderedChkBx.setSelected( false );
        deliveredChkBx.setSelected( false );
        canceledChkBx.setSelected( false );
        finishedChkBx.setSelected( false );
        setFocusInSearchTab();

    }

    /**
     * Focus goes to the first editable search field in form order. The library list is used when
     * isEditableSearchIll is true, and the card number field is the last resort.
     */
    private void setFocusInSearchTab() {
        if ( ciLabelTxtFld.isEditable() ) {
            requestFocusInWindow( ciLabelTxtFld );
        } else if ( illIdTxtFld.isEditable() ) {
            requestFocusInWindow( illIdTxtFld );
        } else if ( searchTitleNoTxtFld.isEditable() ) {
            requestFocusInWindow( searchTitleNoTxtFld );
        } else if ( isEditableSearchIll() ) {
            requestFocusInWindow( libChoice );
        } else if ( searchTitleTxtFld.isEditable() ) {
            requestFocusInWindow( searchTitleTxtFld );
        } else if ( searchNoteTxtFld.isEditable() ) {
            requestFocusInWindow( searchNoteTxtFld );
        } else {
            requestFocusInWindow( borrCardNoTxtFld );
        }

    }

    void renewalBtn_ActionPerformed() {
        setWaitCursor();
        // typeOfPrintint also selects the body text built by createEmailStr, so it has to be set
        // before the loop.
        this.typeOfPrintint = 2;
        int numberOfSentRenewalInquiries = 0;
        // The loop commits after each loan. When one loan fails, the earlier ones stay sent and
        // marked, and the loop moves on to the next selected row.
        for ( int row : currentSelectionint ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( row );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                saveIlLoanCon = ilLoan.getInfo( illIdInt, catalogueIdInt );
                getLabelsFromDB( saveIlLoanCon );
                saveIlLoanCon.setTitleInfoStr( getTitleInfoFromILLoan( saveIlLoanCon ) );
                // The mail goes to the library that delivered the item when one is recorded,
                // otherwise to the library the item was ordered from.
                if ( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
                } else {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
                }
                // The deliver-to organisation takes priority, and deliver-at is the fallback. The
                // same id picks both the sender address and the contact.
                Integer tempInt = saveIlLoanCon.getDelToInt();
                if ( tempInt == null ) {
                    tempInt = saveIlLoanCon.getDelAtInt();
                }

                saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr( Integer.valueOf( GlobalInfo.getAcctOrgId() ),
                        tempInt, null, Integer.valueOf( 4 ) ) );
                // A missing address or contact is shown as a question. Answer 1 skips this loan
                // without sending or counting it. Any other answer goes on with the incomplete
                // data.
                if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_addr_of_type_for_org",
                            saveIlLoanCon.getFromAddrCon().addrTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                saveIlLoanCon.setSyUserCon( GlobalInfo.getContact( Integer.valueOf( GlobalInfo.getAcctOrgId() ),
                        tempInt, null, Integer.valueOf( 1 ) ) );
                if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_contact_of_type_for_org",
                            saveIlLoanCon.getSyUserCon().contactTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                StringBuilder subject = new StringBuilder();
                subject.append( this.saveIlLoanCon.getHeadingLblStr() );
                subject.append( " " );
                subject.append( this.saveIlLoanCon.getIllIdInt().toString() );
                subject.append( ", " );
                subject.append( this.saveIlLoanCon.getFromAddrCon().nameStr );

                // The sender and reply-to addresses are fetched once, on first use, and reused for
                // every later mail from this frame.
                if ( this.emailAddresses == null ) {
                    this.emailAddresses = this.geAddrConn.getEmailAddresses( 3, 0 );
                }

                GlobalInfo.sendMail( saveIlLoanCon.getToGeLibCon().eMailStr,
                        emailAddresses.getSender(), emailAddresses.getReplyTo(),
                        subject.toString(), createEmailStr( this.saveIlLoanCon, this.typeOfPrintint ) );
                // The renewal request is recorded only after sendMail returns, so a failed send
                // leaves the loan unmarked.
                ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
                dbConn.commit();
                numberOfSentRenewalInquiries++;
            } catch ( SQLException e ) {
                displayExceptionDlg( e );
            } catch ( Exception e ) {
            }
        }
        setDefaultCursor();
        // The count shows sent mails against selected rows. For example, "3 of 5" means two rows
        // were skipped or failed.
        displayInfoDlg( this.getString( "txt_number_of_sent_renewals",
                Integer.toString( numberOfSentRenewalInquiries, 10 ), Integer.toString( currentSelectionint.length, 10 ) ) );
        // Ticking the renewal-query filter and firing its item event, then firing a search,
        // reloads the list so that the loans just asked about are shown.
        searchRenQChkBx.setSelected( true );
        searchRenQChkBx.dispatchEvent( new ItemEvent( searchRenQChkBx, ItemEvent.ITEM_STATE_CHANGED, searchRenQChkBx.getText(), ItemEvent.SELECTED ) );
        searchBtn.dispatchEvent( new ActionEvent( searchBtn, ActionEvent.ACTION_PERFORMED, null ) );

    }

    /**
     * This works like renewalBtn_ActionPerformed, but it updates the reminder date instead. Any
     * exception stops the whole batch, so later rows are not tried.
     */
    void reminderManyBtn_ActionPerformed() {
        setWaitCursor();
        this.typeOfPrintint = 4;
        int numberOfSentReminders = 0;

        for ( int row : currentSelectionint ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( row );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                saveIlLoanCon = iLC;
                getLabelsFromDB( saveIlLoanCon );
                saveIlLoanCon.setTitleInfoStr( getTitleInfoFromILLoan( saveIlLoanCon ) );

                if ( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
                } else {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
                }

                Integer tempInt = saveIlLoanCon.getDelToInt();
                if ( tempInt == null ) {
                    tempInt = saveIlLoanCon.getDelAtInt();
                }
                saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr( Integer.valueOf( GlobalInfo.getAcctOrgId() ), tempInt, null, Integer.valueOf( 4 ) ) );

                if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_addr_of_type_for_org",
                            saveIlLoanCon.getFromAddrCon().addrTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }
                saveIlLoanCon.setSyUserCon( GlobalInfo.getContact( Integer.valueOf( GlobalInfo.getAcctOrgId() ), tempInt, null, Integer.valueOf( 1 ) ) );
                if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_contact_of_type_for_org",
                            saveIlLoanCon.getSyUserCon().contactTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                StringBuilder subject = new StringBuilder();
                subject.append( this.saveIlLoanCon.getHeadingLblStr() );
                subject.append( " " );
                subject.append( this.saveIlLoanCon.getIllIdInt().toString() );
                subject.append( ", " );
                subject.append( this.saveIlLoanCon.getFromAddrCon().nameStr );
                if ( this.emailAddresses == null ) {
                    // This uses the three-argument getEmailAddresses. The renewal path calls the
                    // two-argument form, so the cached emailAddresses may differ depending on
                    // which button ran first.
                    this.emailAddresses = this.geAddrConn.getEmailAddresses( 3, 0, null );
                }
                // email
                GlobalInfo.sendMail( this.saveIlLoanCon.getToGeLibCon().eMailStr,
                        emailAddresses.getSender(), emailAddresses.getReplyTo(),
                        subject.toString(), createEmailStr( this.saveIlLoanCon, this.typeOfPrintint ) );
                ilLoan.updateIllReminderDate( saveIlLoanCon.getIllIdInt() );
                this.dbConn.commit();
                numberOfSentReminders++;
            } catch ( SQLException e ) {
                logger.warn( e, e );
                displayExceptionDlg( e );
                break;
            } catch ( Exception e ) {
                logger.warn( e, e );
                displayExceptionDlg( e );
                break;
            }
        }
        setDefaultCursor();
        displayInfoDlg( this.getString( "txt_number_of_sent_reminders", Integer.toString( numberOfSentReminders, 10 ), Integer.toString( currentSelectionint.length, 10 ) ) );
    }

    /**
     * Only loans whose status is 2 are handled. Several rows go straight to optionCallback with
     * option 1, without a dialog. A single row opens the option dialog instead, and no selection
     * does nothing.
     */
    void reminderBtn_ActionPerformed() {
        this.typeOfPrintint = 4;
        this.printLabelStr = reminderStr;

        // selectedRow is used only when exactly one row is selected, in which case it equals
        // rows[0].
        int[] rows = hitsTable.getSelectedRows();
        int selectedRow = hitsTable.getSelectedRow();

        if ( rows.length > 1 ) {
            for ( int i : rows ) {
                IlLoanSearchCurCon illCon = hitsTable.getAt( i );
                illIdInt = illCon.ilLoanIDInt;
                catalogueIdInt = illCon.caCatalogIDInt;
                try {
                    IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                    if ( iLC.getStatus() == 2 ) {
                        saveIlLoanCon = iLC;
                        optionCallback( new Object(), 1 );
                    }
                } catch ( SQLException e ) {
                    displayExceptionDlg( e );
                }
            }
        } else if ( rows.length == 1 ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( selectedRow );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                if ( iLC.getStatus() == 2 ) {
                    saveIlLoanCon = iLC;
                    showOptionDlg( true );
                }
            } catch ( SQLException e ) {
                displayExceptionDlg( e );
            }

        }

    }

    void borrCardNoTxtFld_EnterHit() {
        setWaitCursor();
        try {

            BorrSearchResCon bSRC =
                    borr.searchBorrCard( borrCardNoTxtFld.getText() );
            borrSearchIdInt = bSRC.borrIdInt;
            // borrSearchIdInt is the borrower used as a search filter. It is kept separate from
            // borrIdInt, the borrower on the order tab.
            borrNameTxtFld.setText( bSRC.borrNameStr + " / " + borrSearchIdInt );

            setDefaultCursor();
        } catch ( SQLException sE ) {
            setDefaultCursor();
            requestFocusInWindow( borrCardNoTxtFld );
            borrCardNoTxtFld.selectAll();
            displayExceptionDlg( sE );
        }
        // This line also runs after a failed lookup, so focus ends on the search button even then.
        requestFocusInWindow( searchBtn );
    }

    void hitMList_actionPerformed() {
        // checkSave may cancel switching tabs, for example to keep unsaved changes.
        if ( !checkSave() ) {
            return;
        }
        setWaitCursor();
        orderTabPnl.setSelectedIndex( ORDER_TAB );
        setDefaultCursor();
    }

    void borrCardTxtFld_EnterHit() {
        boolean borrCardError = false;
        BorrSearchResCon bSRC = null;
        setWaitCursor();
        try {
            bSRC = borr.searchBorrCard( borrCardTxtFld.getText() );
            // isValidAccount is expected to signal an invalid account only by throwing an
            // SQLException. Its return value is not used.
            borr.isValidAccount( bSRC.borrIdInt );

            borrCardError = showMessageShort( bSRC );
            borrIdInt = bSRC.borrIdInt;
            borrInfBtn.setEnabled( true );
            setBorrEmail( true );
            printBorrAddrLabelBtn.setEnabled( true );
            borrTxtFld.setText( bSRC.borrNameStr + " / " + borrIdInt );
            setSignal( borrIdInt );
            checkEnableSave();
            checkEnableOrderBtn();
        } catch ( SQLException sE ) {
            // Error code 51112 is the one case where the lookup still goes on. The borrower found
            // by searchBorrCard is filled in as if the account check had passed, and only the
            // txt_account_invalid notice is shown. Any other SQL error leaves the borrower fields
            // untouched and returns early.
            if ( sE.getErrorCode() != 51112 ) {
                requestFocusInWindow( borrCardNoTxtFld );
                displayExceptionDlg( sE );
                setDefaultCursor();
                toFront();
                // exit method
                return;
            } else {
                // hack to make sure that this is shown last on top of all
                // message boxes
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        displayInfoDlg( getString( "txt_account_invalid" ) );
                    }
                }
                );
                // bSRC is not null here because the search returned before isValidAccount threw.
                // Keep searchBorrCard as the first call in the try, or this line can fail.
                borrIdInt = bSRC.borrIdInt;
                borrInfBtn.setEnabled( true );
                setBorrEmail( true );
                printBorrAddrLabelBtn.setEnabled( true );
                borrTxtFld.setText( bSRC.borrNameStr + " / " + borrIdInt );
                setSignal( borrIdInt );
                checkEnableSave();
                checkEnableOrderBtn();
            }

        }
        if ( borrCardError ) {
            setDefaultCursor();
            toFront();
            // hack to make sure that this is shown last on top of all
            // message boxes
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    borrInfBtn.requestFocusInWindow();
                }
            }
            );
        } else {
            requestFocusInWindow( isbnTxtFld );
            setDefaultCursor();
        }
    }

    private boolean showMessageShort( BorrSearchResCon pBorrSearchResCon ) {
        if ( pBorrSearchResCon.cardDisabledbool ) {
            displayInfoDlg( getString( "txt_card_disabled1" ) );
        } else if ( pBorrSearchResCon.cardExpiredbool ) {
            displayInfoDlg( getString( "txt_card_invalid1" ) );
        } else if ( pBorrSearchResCon.cardInvalidbool ) {
            displayInfoDlg( getString( "txt_card_expired1" ) );
        }
        // The result is true when any of the three card flags is set. Only the first set flag, in
        // the order checked above, gets a dialog.
        return ( pBorrSearchResCon.cardInvalidbool || pBorrSearchResCon.cardDisabledbool
                || pBorrSearchResCon.cardExpiredbool );
    }

    void borrInfBtn_ActionPerformed() {
        setWaitCursor();
        // The progress message is cleared at the end whether or not the frame opened. When it does
        // open, this frame is hidden and the borrower frame appears at the same position.
        displayMsg( this, gettingBorrInfoStr );
        try {
            this.borrowerFrame = ( BorrowerFrame ) createFrame(
                    this, "se.obteza.humlan.circulation.BorrowerFrame.class" );
            if ( this.borrowerFrame != null ) {
                this.borrowerFrame.setNewBorrId( borrIdInt );
                this.borrowerFrame.setActivePnl( 0 );
                this.borrowerFrame.setLocation( getLocation() );

                this.borrowerFrame.setVisible( true );

                setVisible( false );
            }
        } catch ( BTJCreateFrameException bE ) {
            setDefaultCursor();
            displayExceptionDlg( bE );
        } catch ( Exception e ) {
            displayErrorDlg( e.getMessage() );
            logger.warn( e );
            setDefaultCursor();
        }
        setMsgStr( "" );

    }

    void borrEMailBtn_ActionPerformed() {
        // There is nothing to mail until a loan has been loaded into saveIlLoanCon.
        if ( this.saveIlLoanCon == null ) {
            return;
        }
        try {
            // typeOfPrintint must be set before initPrintEmailSequence, which may read it.
            this.typeOfPrintint = 5;
            this.initPrintEmailSequence( 0 );
            printOfEmailToBorrower( borrEmailStr );
        } catch ( SQLException e ) {
            displayExceptionDlg( e );
        } catch ( BTJCreateFrameException fe ) {
            displayExceptionDlg( fe );
        }
    }

	void printBorrAddrLabelBtn_ActionPerformed(){
		setWaitCursor();
		// Printing goes ahead only when printer parameters are available; the wait cursor is
		// restored on every path.
		if (getPrinterParams())
	  {
	try{
		//Print Borr address label
          String label = syAddressLabel.getLabel(1,
                                                 borrIdInt, null);
		try{
	  	new PrintLabel().printLabel(printerParamCon, label, 1);
		}catch (PrinterException pr){
				displayExceptionDlg(pr);}
		}catch (SQLException e) {
		  displayExceptionDlg(e);
		}
	  }
	  setDefaultCursor();
	}

	void printRetToAddrLabelBtn_ActionPerformed(){
		setWaitCursor();
		if (getPrinterParams())
		{
	try{
          // Label type 3 is built from the library looked up by the loan's return-to id; this
          // needs saveIlLoanCon to hold a loan.
          String label = syAddressLabel.getLabel(3,
                                                 GlobalInfo.getIlLibrary(saveIlLoanCon.getRetToInt()).
                                                 idInt, null);
		try{
	  	new PrintLabel().printLabel(printerParamCon, label, 1);
		}catch (PrinterException pr){
				displayExceptionDlg(pr);}
		}catch (SQLException e) {
		  displayExceptionDlg(e);
		}
		}
	  setDefaultCursor();
	}

	  /**
	   * Gets the print parameters for printout of 'Borr/Ret to' label.
	   * Opens the label printer setup if no profile exists.
	   *
	   * @return <code>true</code> if the printer params where read
	   *        otherwise <code>false</code>
	   */
	private boolean getPrinterParams()
	{
	// The profile is read only once and cached; after a successful read, later calls skip the
	// database.
	if (printerParamCon == null)
		try{		
		  printerParamCon = printerParam.getPrinterParam(
		  	3, GlobalInfo.getUserId());
		}catch (SQLException e)	{
			displayExceptionDlg(e);
			// On error code 51219 the label printer setup frame is opened so the user can create a
			// profile; any SQL error still returns false and nothing is printed.
			if (e.getErrorCode() == 51219)
			try{
				createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class").setVisible(true);
			}catch (BTJCreateFrameException ex){
				displayExceptionDlg(ex);
			}
			return false;
		}
	return true;
	}

	void printBtn_ActionPerformed(){

		showOptionDlg(false);
	}

	private void setEnableSearchNumber(boolean _state){

		illIdTxtFld.setEditable(_state);
		searchTitleNoTxtFld.setEditable(_state);
		ciLabelTxtFld.setEditable(_state);
		searchExternalDescrTxtFld.setEditable(_state);
	}

	private void setEnableSearchTitle(boolean _state){

		searchTitleTxtFld.setEditable(_state );
		searchNoteTxtFld.setEditable(_state );
	}

	private void setEnableSearchBorrower(boolean _state){

		borrCardNoTxtFld.setEditable(_state);
		searchBorrBtn.setEnabled(_state);
	}

	private void setEnableSearchIll(boolean _state){
		
		// On disabling, the choices go back to index 0 before they are turned off, so
		// isEditableSearchIll() reads them as unused.
		if(!_state){
			libChoice.setSelectedIndex(0);
			userChoice.setSelectedIndex(0);
			searchDeliveredChoice.setSelectedIndex(0);
			getAtChoice.setSelectedIndex(0);
		}
		libChoice.setEnabled(_state);
		userChoice.setEnabled(_state);
		searchDeliveredChoice.setEnabled(_state);
		getAtChoice.setEnabled(_state);
		
		fromTxtFld.setEditable(_state);
		toTxtFld.setEditable(_state);
		validToDateTxtFld.setEditable(_state);
		validFromDateTxtFld.setEditable(_state);
		reminderToDateTxtFld.setEditable(_state);
		reminderFromDateTxtFld.setEditable(_state);
		orderToDateTxtFld.setEditable(_state);
		orderFromDateTxtFld.setEditable(_state);
		// The completion date range can be edited only while the finished status box is ticked.
		completeToDateTxtFld.setEditable(_state && finishedChkBx.isSelected());
		completeFromDateTxtFld.setEditable(_state && finishedChkBx.isSelected());
	}

	private void setEnableSearchShowable(boolean _state){

		// Enabled: default filter shows inserted and ordered orders only. Disabled: every status
		// is ticked, so locked boxes do not narrow a search run by number or label.
		if(_state){
				insertedChkBx.setSelected(true);
				orderedChkBx.setSelected(true);
				deliveredChkBx.setSelected(false);
				canceledChkBx.setSelected(false);
				finishedChkBx.setSelected(false);
		}else{
				insertedChkBx.setSelected(true);
				orderedChkBx.setSelected(true);
				deliveredChkBx.setSelected(true);
				canceledChkBx.setSelected(true);
				finishedChkBx.setSelected(true);
		}

		insertedChkBx.setEnabled(_state);
		orderedChkBx.setEnabled(_state);
		deliveredChkBx.setEnabled(_state);
		canceledChkBx.setEnabled(_state);
		finishedChkBx.setEnabled(_state);
	
	}

	void ciLabelTxtFld_TextValueChanged(){

		// A non-blank label turns off every other search group; only this field trims, so
		// whitespace alone counts as empty here but as text in the other number fields.
		if(ciLabelTxtFld.getText().trim().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			illIdTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
			illIdTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);
		}

	}

	void illIdTxtFld_TextValueChanged(){

		if(illIdTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
			ciLabelTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);
		}

	}

	void searchTitleNoTxtFld_TextValueChanged(){

		if(searchTitleNoTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			illIdTxtFld.setEditable(false);
			searchExternalDescrTxtFld.setEditable(false);
		}else{

			ciLabelTxtFld.setEditable(true);
			illIdTxtFld.setEditable(true);
			searchExternalDescrTxtFld.setEditable(true);			
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	void searchExternalDescrTxtFld_TextValueChanged(){

		if(searchExternalDescrTxtFld.getText().length() != 0){

			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
			ciLabelTxtFld.setEditable(false);
			illIdTxtFld.setEditable(false);
			searchTitleNoTxtFld.setEditable(false);
		}else{

			ciLabelTxtFld.setEditable(true);
			illIdTxtFld.setEditable(true);
			searchTitleNoTxtFld.setEditable(true);			
			
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	/**
	 * True as soon as any ILL choice is off index 0 or any date field holds text; empty fields
	 * count as unused.
	 */
	private boolean isEditableSearchIll(){

		boolean answer = false;

		if(libChoice.getSelectedIndex() != 0)
			answer = true;
		else if (userChoice.getSelectedIndex() != 0)
			answer = true;
		else if (searchDeliveredChoice.getSelectedIndex() != 0)
			answer = true;
		else if (getAtChoice.getSelectedIndex() != 0)
			answer = true;
		else if (fromTxtFld.getText().length() != 0)
			answer = true;
		else if (toTxtFld.getText().length() != 0)
			answer = true;
		else if (validToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (validFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (reminderToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (reminderFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (orderToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (orderFromDateTxtFld.getText().length() != 0)
			answer = true;
		else if (completeToDateTxtFld.getText().length() != 0)
			answer = true;
		else if (completeFromDateTxtFld.getText().length() != 0)
			answer = true;

		return answer;
	}

  /**
   * Sets, and optionally activates the e-mail button, depending on the
   * parameter.
   * @param set If set, query borr for e-mail, otherwise set null
   */
  private void setBorrEmail(boolean set)
  {
  // A null borrower id, or set false, clears the address and disables the button instead of
  // querying.
  if(set && borrIdInt != null)
  {
  try {
    borrEmailStr = borr.getBorrActiveEmail(borrIdInt,
                                           GlobalInfo.
                                           getAcctOrgId()," ; ");
  }
  catch (SQLException e) {
    displayExceptionDlg(e);
  }

  // The button needs status above 1 and a non-empty address; on a SQL error the previous
  // borrEmailStr stays and is checked here.
  borrEMailBtn.setEnabled(statusint > 1 && borrEmailStr != null &&
                          borrEmailStr.length() > 0);
  }
  else
  {
  borrEmailStr = null;
  borrEMailBtn.setEnabled(false);
  }
  }

	void searchIll_ValueChanged(){

		// While the renewal query box is ticked the other groups stay locked, whatever the ILL
		// fields hold.
		if(!searchRenQChkBx.isSelected()){
			if(isEditableSearchIll()){
				setEnableSearchNumber(false);
				setEnableSearchTitle(false);
				setEnableSearchBorrower(false);
			}else{
				setEnableSearchNumber(true);
				setEnableSearchTitle(true);
				setEnableSearchBorrower(true);
			}
		}

	}

	void searchRenQChkBx_itemStateChanged(){

		if(searchRenQChkBx.isSelected()){
			// The delivered choice is the only criterion kept for a renewal query: its index is
			// saved before the clear and restored after.
			int i = searchDeliveredChoice.getSelectedIndex();
			clearSearchFields();

			searchDeliveredChoice.setEnabled(true);
			searchDeliveredChoice.setSelectedIndex(i);

			setEnableSearchNumber(false);
			setEnableSearchTitle(false);
			setEnableSearchBorrower(false);
			setEnableSearchShowable(false);
			setEnableSearchIll(false);
		}else{
			setEnableSearchNumber(true);
			setEnableSearchTitle(true);
			setEnableSearchBorrower(true);
			setEnableSearchShowable(true);
			setEnableSearchIll(true);
		}
	}

	private void searchTitleTxtFld_TextValueChanged()
	{
		if(searchTitleTxtFld.getText().length() != 0)
		{
			setEnableSearchIll(false);
			setEnableSearchBorrower(false);
			setEnableSearchNumber(false);
			searchNoteTxtFld.setEditable(false);
		}
		else
		{
			setEnableSearchIll(true);
			setEnableSearchBorrower(true);
			setEnableSearchNumber(true);
			searchNoteTxtFld.setEditable(true);
		}
	}

	private void searchNoteTxtFld_TextValueChanged()
	{
		if(searchNoteTxtFld.getText().length() != 0)
		{
			setEnableSearchIll(false);
			setEnableSearchBorrower(false);
			setEnableSearchNumber(false);
			searchTitleTxtFld.setEditable(false);
		}
		else
		{
			setEnableSearchIll(true);
			setEnableSearchBorrower(true);
			setEnableSearchNumber(true);
			searchTitleTxtFld.setEditable(true);
		}
	}

	void borrCardNoTxtFld_TextValueChanged(){

		//Any entry other than "#" clears the borrower found earlier
		if(!borrCardNoTxtFld.getText().equals("#")){
			borrNameTxtFld.setText("");
			borrSearchIdInt = null;
		}

		// While a card number is typed the default button is removed, so Enter does not start a
		// search; it comes back once the field is empty.
		if(borrCardNoTxtFld.getText().length() != 0){

			removeDefaultBtn();			
			
			setEnableSearchIll(false);
			setEnableSearchNumber(false);
			setEnableSearchTitle(false);
		}else{

			setDefaultBtn(searchBtn);			
			setEnableSearchIll(true);
			setEnableSearchNumber(true);
			setEnableSearchTitle(true);
		}
	}

	void borrTxtFld_TextValueChanged(){

		// Restricted users never enable saving; their events clear the suppression flag instead.
		if (!ignore[0] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[0]=false;
	}

	void isbnTxtFld_TextValueChanged(){

		if (!ignore[1] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[1]=false;
	}

	void authorTxtFld_TextValueChanged(){

		if (!ignore[2] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[2]=false;
	}

	void titleTxtFld_TextValueChanged(){

		if (!ignore[3] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[3]=false;
	}

	void magTxtFld_TextValueChanged(){

		if (!ignore[4] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[4]=false;
	}

	void locMarcTxtFld_TextValueChanged(){

		if (!ignore[5] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[5]=false;
	}

	void publYearTxtFld_TextValueChanged(){

		if (!ignore[6] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[6]=false;
	}

	void volTxtFld_TextValueChanged(){

		if (!ignore[7] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[7]=false;
	}

	void pagesTxtFld_TextValueChanged(){

		if (!ignore[8] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[8]=false;
	}

	void descTxtArea_TextValueChanged(){

		if (!ignore[11] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[11]=false;
	}

	void locNoteTxtArea_TextValueChanged(){

		if (!ignore[12] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[12]=false;
	}

	void toDateTxtFld_TextValueChanged(){

		if (!ignore[13] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[13]=false;
	}

	void editionTxtFld_TextValueChanged(){

		if (!ignore[14] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[14]=false;
	}

	void placeTxtFld_TextValueChanged(){

		if (!ignore[15] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[15]=false;
	}

	void noteTxtArea_TextValueChanged(){

		if (!ignore[16] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[16]=false;
	}

	void numberingTxtFld_TextValueChanged(){

		if (!ignore[17] && !isRestricted("mod"))
			checkEnableSave();
		else
			ignore[17]=false;
	}

	void circLblTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){
			
			enableSaveStatusBtn(true);
		}
	}

	void loanLblTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){
			 
			enableSaveStatusBtn(true);
		}
	}

	void dueDateTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			// A blank date disables status saving; whitespace counts as blank.
			if (dueDateTxtFld.getText().trim().length() == 0){
					
				enableSaveStatusBtn(false);
			}
			else{
				
				enableSaveStatusBtn(true);
			}
		}
	}

	void dueDateLoanTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			if (dueDateLoanTxtFld.getText().trim().length() == 0){
		
				enableSaveStatusBtn(false);
			}
			else{

				enableSaveStatusBtn(true);
			}
		}
	}

	void returnTxtFld_TextValueChanged(){

		if (!ignoreStatus && !isRestricted("mod")){

			if (returnTxtFld.getText().trim().length() == 0){
				
				enableSaveStatusBtn(false);
			}
			else{

				enableSaveStatusBtn(true);
			}
		}
	}

	void delOnChoice_ItemStateChanged(){

		checkEnableSave();
	}

	void langChoice_ItemStateChanged(){

		checkEnableSave();
	}

	void objCodeChoice_itemStateChanged(){
		
		checkEnableSave();
	}

	void onlineChkBx_ItemStateChanged(){

		// Online orders cannot be printed; with the box cleared, printing is enabled only for
		// status 2 and otherwise left as it is.
		if(onlineChkBx.isSelected()){
			printBtn.setEnabled(false);
			checkEnableSave();
		}else{
			if (statusint == 2){
				printBtn.setEnabled(true);
				checkEnableSave();
			}else{
				checkEnableSave();
			}
		}
	}

	/**
	 * Magazine and pages fields can be edited only for article orders.
	 */
	void articleChkBx_itemStateChanged(){
			
		if(articleChkBx.isSelected()){
			magTxtFld.setEditable(true);
			pagesTxtFld.setEditable(true);
		}else {
			magTxtFld.setEditable(false);
			pagesTxtFld.setEditable(false);	
		}			
		checkEnableSave();
	}

	void hitMList_itemStateChanged()
	{
	  hitMListChangedbool = true;
	  currentSelectionint = hitsTable.getSelectedRows();
	  currentRecint = 0;
	  if (currentSelectionint.length > 0)
	{
		// Tab index 1 gets the reminder and renewal buttons; every other tab gets previous/next
		// navigation through the selection.
		if (orderTabPnl.getSelectedIndex() != HITLIST_TAB)
	  {
		// Only the first selected row is checked, since currentRecint was just reset to 0; prev is
		// disabled when that row is the top of the table.
		if (currentSelectionint[currentRecint] == 0 )
		prevBtn.setEnabled(false);
		else
		prevBtn.setEnabled(true);

		// Next is disabled when the first selected row is the last row, e.g. row 9 of a 10-row
		// table.
		if (currentSelectionint[currentRecint] ==
		  hitsTable.getNumberOfRows() - 1)
		{
		nextBtn.setEnabled(false);
		}
		else
		nextBtn.setEnabled(true);
	  }
	  else
	  {
		// Renewal query results enable renewal as soon as any row is selected; other results
		// enable reminders only if checkReminder() accepts the selection.
		if (renewalQuerybool)
		renewalBtn.setEnabled(true);
		else
		{
		removeDefaultBtn();
		reminderManyBtn.setEnabled(checkReminder());
		}
	  }
	}
	else
	{
	  // Empty selection: both bulk buttons go off whatever the tab, but prev/next keep their
	  // previous state.
	  renewalBtn.setEnabled(false);
	  reminderManyBtn.setEnabled(false);
	  removeDefaultBtn();
	}
	}

	void orderFromChoice_ItemStateChanged(){

		checkEnableSave();
		checkEnableOrderBtn();	
	}

	void delToChoice_ItemStateChanged(){

		checkEnableSave();
		checkEnableOrderBtn();		
	}

    void retToChoice_ItemStateChanged(){
        // Index 0 counts as no return address, so the label can be printed only after a later
        // entry is chosen.
        printRetToAddrLabelBtn.setEnabled(retToChoice.getSelectedIndex() > 0);
        checkEnableSave();
    }

    void deliveredFromChoice_itemStateChanged(){
        checkEnableSave();
    }

    void illCatChoice_itemStateChanged(){
       // The save-status button is enabled only when status updates are not being suppressed and
       // the user is not restricted for "mod".
       if (!ignoreStatus && !isRestricted("mod")  ) {
            enableSaveStatusBtn(true);           
        } 
    }

// Listener    
    
    void arrRegChkBx_ItemStateChanged(){
        // Arrival registration is allowed for status 2 only while the checkbox is ticked, and
        // always for status 3 or 4.
        arrRegBtn.setEnabled((statusint == 2 && arrRegChkBx.isSelected()) 
                || statusint == 3 || statusint == 4);
        checkEnableSave();
        checkEnableOrderBtn();
        
    }

    void descTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }

    void locNoteTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }

    void noteTxtArea_KeyPressed(KeyEvent e){
        if(e.getKeyCode()== KeyEvent.VK_DELETE){
            checkEnableSave();
        }
    }

    void borrCardNoTxtFld_FocusLost(){

        // Once the card number field loses focus, Enter again triggers the search.
        setDefaultBtn(searchBtn);
        borrCardNoTxtFldHaveFocus = false;
        
    }

    private boolean isPrevBtnEnable(){
        
        boolean answer = true;
        
        int currentTab = orderTabPnl.getSelectedIndex();
              
        // Tabs 0 and 1 show lists, not a single record, so there is nothing to step back through.
        if(currentTab == 0){ //search hit list tab is select 
            answer = false;
        } else if (currentTab == 1) { // change hit list tab is select
            answer = false;
        } else if (currentSelectionint == null ){
            answer = false;
        } else if(currentSelectionint.length == 0){
            answer = false;
        } else if(currentSelectionint.length > 1 && currentRecint == 0){ // more than 1 record is selected
            answer = false;
        } else if(currentSelectionint[0] == 0){ // the record is the first in the list
            answer = false;
        }
        
        return answer;
        
    }    

    private boolean isNextBtnEnable(){

        boolean answer = true;
        
        int currentTab = orderTabPnl.getSelectedIndex();
              
        // Tabs 0 and 1 show lists, not a single record, so there is nothing to step forward
        // through.
        if(currentTab == 0){ //search hit list tab is select 
            answer = false;
        } else if (currentTab == 1) { // change hit list tab is select
            answer = false;
        } else if (currentSelectionint == null ){
            answer = false;
        } else if(currentSelectionint.length == 0){
            answer = false;
        } else if(currentSelectionint.length > 1 && currentRecint == currentSelectionint.length -1){ // more than 1 record is selected
            answer = false;
        } else if(currentSelectionint[currentSelectionint.length -1] == hitsTable.getNumberOfRows() -1){ // the record is the last in the list
            answer = false;
        }
        
        return answer;   
    }        

    void orderTabPnl_propertyChange(ChangeEvent e){
        setWaitCursor();
        
        int currentTab = orderTabPnl.getSelectedIndex();
        
        switch (currentTab){

            case 0 : // search hit list tab is selected

                setFrameTitle(null);
                setDefaultBtn(searchBtn);
                noHomeLoanLbl.setVisible(false);
                setFocusInSearchTab();
                prevBtn.setEnabled(false);
                nextBtn.setEnabled(false);
                break;

            default :
                {

                    removeDefaultBtn();

                    if (currentTab == 1)
                    {

                        // change hit list tab is selected

                        setFrameTitle(null);
                        noHomeLoanLbl.setVisible(false);

                        requestFocusInWindow(hitsTable);

                        prevBtn.setEnabled(false);
                        nextBtn.setEnabled(false);
                    }
                    else if (currentTab == 2)
                    {

                        // order ILL tab is selected

                        setFrameTitle(illIdInt);
                        // The "no home loan" label follows getRef of the loaded loan. It stays
                        // hidden when no loan has been loaded.
                        if (saveIlLoanCon != null) {
                            noHomeLoanLbl.setVisible(saveIlLoanCon.getRef());
                        } else {
                            noHomeLoanLbl.setVisible(false);
                        }
                        prevBtn.setEnabled(isPrevBtnEnable());
                        nextBtn.setEnabled(isNextBtnEnable());

                        requestFocusInWindow(borrCardTxtFld);
                    }
                    else
                    {

                        if (saveIlLoanCon != null) {
                            noHomeLoanLbl.setVisible(saveIlLoanCon.getRef());
                        } else {
                            noHomeLoanLbl.setVisible(false);
                        }
                        prevBtn.setEnabled(isPrevBtnEnable());
                        nextBtn.setEnabled(isNextBtnEnable());

                        requestFocusInWindow(closeBtn);
                    }
                    // The order is reloaded only when the hit list selection changed since it was
                    // last shown and no import is in progress. The flag is cleared first, so
                    // setIll runs once per change.
                    if (currentTab == 2 && hitMListChangedbool && !importbool) // new order tab
                    {

                        hitMListChangedbool = false;

                        setIll();
                    }
                    if (currentTab == 3 && hitMListChangedbool && !importbool) // change order tab
                    {

                        hitMListChangedbool = false;
                        setIll();
                    }
                    if (currentTab == 0 && !importbool) {

                        setDefaultCursor();
                        // The cursor is reset before returning so it does not stay in wait mode.
                        return;
                    }
                }
        }
        setDefaultCursor();
    }

    private class TextListener implements DocumentListener{

        public void insertUpdate (DocumentEvent e){
            if(setSearchButtonState()){
                searchBtn.setEnabled(true);
                setDefaultBtn(searchBtn);
            }else{
                searchBtn.setEnabled(false);
                removeDefaultBtn();
            }
            
            // Deferring lets the document finish delivering its notification before the search
            // state is refreshed.
            SwingUtilities.invokeLater(doInfoChange);
            
        }
        
        public void removeUpdate (DocumentEvent e){
            // Insert, remove and attribute changes all take the same path, so the search button
            // state is rechecked on every edit.
            insertUpdate(e);
        }
        
        public void changedUpdate(DocumentEvent e){
            insertUpdate(e);
        }
        
    }

    /**
     * Returns true only when all ten date fields report a valid date and at least one of the five
     * status boxes is checked. Otherwise the search button is disabled.
     */
    private boolean setSearchButtonState(){
        
        boolean ret = true;

        // fields to be checked
        
            if (!validToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!validFromDateTxtFld.isValidDate()){                
                ret = false;
            }
            if (!reminderToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!reminderFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!fromTxtFld.isValidDate()){
                ret = false;
            }
            if (!toTxtFld.isValidDate()){
                ret = false;
            }
            if (!orderToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!orderFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!completeToDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!completeFromDateTxtFld.isValidDate()){
                ret = false;
            }
            if (!( insertedChkBx.isSelected() || orderedChkBx.isSelected()
                    || deliveredChkBx.isSelected() || canceledChkBx.isSelected() 
                    || finishedChkBx.isSelected() )){
                ret = false;
            }
            
        return ret;
    }

    /**
     * The inner invokeLater is posted from inside the outer one, so searchIll_ValueChanged runs
     * two event-queue turns after the document change, behind any events queued meanwhile.
     */
    final Runnable doInfoChange = new Runnable(){
            
        public void run(){
            SwingUtilities.invokeLater(new Runnable(){
                public void run(){
                    searchIll_ValueChanged();
                }
            });              
        }
            
    };  

    private BookitJTable<Integer,IlLoanSearchCurCon> createHitsTable(OrderedTableModel<Integer,IlLoanSearchCurCon>  model){

        BookitJTable<Integer,IlLoanSearchCurCon> table = new BookitJTable<Integer,IlLoanSearchCurCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent evt){
                String propertyName = evt.getPropertyName();

                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
                {

                    hitMList_actionPerformed();
                }
                else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {

                    hitMList_itemStateChanged();
                }
                else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")){

                    // The commit runs only when the dialog returns true, so that the column
                    // visibility change made through dbConn is kept.
                    if (table.showHideColumnDlg()){

                        try
                        {

                            dbConn.commit();
                        }
                        catch (SQLException e)
                        {

                            displayExceptionDlg(e);
                        }
                    }
                }
            }
        });

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // There are eleven widths, one per column, in the order of the identifiers below. With
        // auto-resize off the table keeps these widths and scrolls horizontally.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{
            150, 60, 200, 200, 80, 85, 85, 90, 130, 80, 130}));

        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);


        // Identifiers are tied to model positions, which must match getValueAt. Users may reorder
        // the header, but each identifier stays with its column.
        table.getColumnModel().getColumn(0).setIdentifier("COL_SEARCH_CI_NAME");
        table.getColumnModel().getColumn(1).setIdentifier("COL_SEARCH_SIGNUM");
        table.getColumnModel().getColumn(2).setIdentifier("COL_SEARCH_AUTHOR");
        table.getColumnModel().getColumn(3).setIdentifier("COL_SEARCH_TITLE");
        table.getColumnModel().getColumn(4).setIdentifier("COL_SEARCH_STATUS");
        table.getColumnModel().getColumn(5).setIdentifier("COL_SEARCH_STATUS_DATE");
        table.getColumnModel().getColumn(6).setIdentifier("COL_SEARCH_ORDER_DATE");
        table.getColumnModel().getColumn(7).setIdentifier("COL_BELONG_TO");
        table.getColumnModel().getColumn(8).setIdentifier("COL_SEARCH_MEDIA_TYPE");
        table.getColumnModel().getColumn(9).setIdentifier("COL_SEARCH_LANGUAGE");
        table.getColumnModel().getColumn(10).setIdentifier("COL_SEARCH_COMMENT");

        table.initHideColumn(this, "ILL_HIT_LIST", hitsHeadersTooltip);
        table.getTableHeader().setReorderingAllowed(true);

        return table;
    }

    private OrderedTableModel<Integer,IlLoanSearchCurCon> createHitsTableModel(){
        
        return new OrderedTableModel<Integer,IlLoanSearchCurCon>(new OrderedTable(), hitsHeaders){
            
            private static final long serialVersionUID = 1L;
           
            // Column indexes 0 to 10 must match the identifiers and widths set in createHitsTable.
            // An index outside that range yields null.
            public Object getValueAt(int rowIndex, int columnIndex) {

                
                IlLoanSearchCurCon hitsData = getAt(rowIndex);

                // If there is no row object at this index, every cell of the row is empty.
                if (hitsData == null)
                    return null;

                Object ret = null;

                if (columnIndex == 0)
                    ret = hitsData.ciBorrNameStr;
                else if (columnIndex == 1)
                    ret = hitsData.locationMarcStr;
                else if (columnIndex == 2)
                    ret = hitsData.authorStr;
                else if (columnIndex == 3)
                    ret = hitsData.titleStr;
                else if (columnIndex == 4)
                    ret = hitsData.statusStr;
                else if (columnIndex == 5)
                    ret = Validate.formatDate(hitsData.statusDate);
                else if (columnIndex == 6)
                    ret = Validate.formatDate(hitsData.order_date);
                else if (columnIndex == 7)
                {

                    // A missing delivery branch id gives an empty cell. Otherwise the branch name
                    // is looked up in allBranchOrdTab.
                    if (hitsData.geOrgIdDeliverTo != null)
                        ret = allBranchOrdTab.get(hitsData.geOrgIdDeliverTo);
                    else
                        ret = (String)null;

                }
                else if (columnIndex == 8)
                    ret = hitsData.medieTypeStr;
                else if (columnIndex == 9)
                    ret = hitsData.languageStr;
                else if (columnIndex == 10)
                    ret = hitsData.remarkStr;

                return ret;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex) {
                // colIndex must be within hitsHeadersTooltip, which needs one entry per column.
                return hitsHeadersTooltip[colIndex];
            }

        };            
    }

    // sets the signal image for the borrower's alerts
    private void setSignal(Integer borrId){

        // When no borrower is given, the icon is cleared.
        if (borrId == null){
            signalImgViewer.setIcon(new ImageIcon());
        } else {

            int[] alertIds;
            try {

                alertIds = ciAlert.getBorrAlerts(borrIdInt);
            } catch (SQLException e) {

                // If the lookup fails, the error is shown and the current icon is left as it is.
                displayExceptionDlg(e);
                return;
            }
            try {

                // The ALERT_TYPE slot selects the icon: 1 is a warning, 2 is a block, and any
                // other value clears the icon.
                switch (alertIds[CiAlert.ALERT_TYPE]) {

                    case 1:  // warning alert

                        signalImgViewer.setIcon(Tools.getImageIcon("/images/warning_transp.png"));

                        break;

                    case 2:    // block alert

                        signalImgViewer.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
                        break;
                    default:
                        signalImgViewer.setIcon(new ImageIcon());
                }

            } catch (Exception e){
                // Any failure while picking the icon, such as an array too short for ALERT_TYPE,
                // is only logged at debug level and leaves the icon unchanged.
                logger.debug(e.getMessage());
            }
        }
    }

}
