/*
 * Runs the checkout screen for one borrower. setBorrId loads the account into the summary fields.
 * After that, each label that is typed, dropped or read by the RFID reader into the copy field
 * goes through loanBtn_Clicked to ciLoan.createLoan. A non-zero status sent back opens questions
 * or dialogs in checkStatus; these set flags on the shared createLoanInCon and call
 * loanBtn_Clicked(null), which sends the same request again. A renewal result hands control to a
 * ReLoanDecFrame, and each finished loan becomes a table row keyed by its label. When the frame is
 * closed, those rows feed a paper and/or e-mail receipt through print() before close() runs.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.RequestDebtJDlg;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaTempCopyCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiAlertCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.CiRenewalCon;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.database.ci.CreateLoanInCon;
import se.obteza.humlan.database.ci.LoanFrameCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.stat.StatLoanHistory;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

import symantec.itools.multimedia.ImageViewer;

/**
 * The frame is also the DropTargetListener for the copy label field and the value field, so labels
 * can be dropped in as text as well as typed or scanned.
 */
public class BorrowFrame
        extends BookitJFrame
        implements DropTargetListener {

    private static final long serialVersionUID = 1L;

    // Log4J logger
    private static Logger logger = Logger.getLogger(
            BorrowFrame.class);

    /**
     * The flash timer's listener. close() detaches only this instance. The buttons get their own
     * SymAction in the constructor, so removing this one leaves them working.
     */
    private SymAction symAction = new SymAction();

    /**
     * Built in initBTJ with GlobalParams.FLASH_TIME as its delay. Only setFlashingSignal starts
     * it, for a red signal, and flashTimer_TimerEvent stops it after TIMER_COUNT ticks.
     */
    Timer flashTimer;

    private CiAlert ciAlert;

    private CiLoan ciLoan;

    private Copy copy;

    private Borrower borrower;

    private LongReceipt longReceipt;

    private GePhotoCopyType gePhotoCopyType;

    private StatLoanHistory statLoanHistory;

    private ShortReceipt shortReceipt;

    private SyGeMsgFormLayout syGeMsgFormLayout;

    private GeAddrConn geAddrConn;

    private GeOrgMsgTxt geOrgMsgTxt;

    /**
     * Non-null only while a borrower information frame opened from this one exists. killChild and
     * canClose read it, and killChild resets it to null.
     */
    private BorrowerFrame borrowerFrame = null;

    /**
     * Non-null while a renewal decision frame is open. killChild reads getRenewed() from it before
     * setting it back to null.
     */
    private ReLoanDecFrame reLoanDecFrame = null;

    private TempCopyDlg tempCopyDlg;

    private RequestDebtJDlg debtDlg;

    private RegisterPhotoCopyDlg registerPhotoCopyDlg;

    /**
     * Created in loanBtn_Clicked's finally block the first time an RFID action fails for a lent
     * copy. Later failures add rows to the same dialog until the dlgCallback branch for it closes
     * the dialog and sets this back to null.
     */
    private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;

    /**
     * Labels handled for the current borrower, used to ask before the same label is lent twice.
     * clearAll empties it. addOneTrans appends to it even when the label already has a table row.
     */
    private Vector<String> labelVec;

    // Rec Types
    private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;

    // Long Rec
    private OrderedTable<Integer, Object> longReceiptTab;

    // photo copy type
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoCopyTypeOrdTab;

    /**
     * Reloaded before every print or e-mail call, for the form id that path uses.
     */
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

    /**
     * Non-null only inside requestDebtCallback's payment branch. While it is set, print and
     * receiptOnEmail build a debt receipt instead of a loan receipt.
     */
    private OrderedTable<Integer, Object> debtReceiptTab;

    // Long and Debt receipt
    private BorrReceiptCon borrReceiptCon;

    /**
     * Account summary from ciLoan.getInfoForLoan. Besides the fields it fills, it supplies the
     * e-mail address for receipts and debt dialogs and the caught, message and PIN flags for the
     * warning label.
     */
    private LoanFrameCon loanFrameCon;

    // Global variables
    private int borrIdint;

    /**
     * The alert level from loanFrameCon. It chooses the signal colour, the default button, and the
     * tab the borrower frame opens on (tab 2 when greater than 0, tab 3 otherwise).
     */
    private int alertIdint;

    /**
     * Ticks since the last red flash started. setFlashingSignal and close() reset it to 0.
     */
    private int timerCountint;

    /**
     * Together with newSignalint, these are the two signal ids the flash alternates between. They
     * are swapped on every tick.
     */
    private int oldSignalint;

    private int newSignalint;

    private String titleStr;

    private String borrowerStr;

    private String alreadyBorrowedStr;

    private String gettingBorrInfoStr;

    private String lendingCopyStr;

    private String copyLentStr;

    private String loanCancelledStr;

    private String fullNameStr;

    private String renewalStr;

    private String copyRenewedStr;

    private String longReceiptMessStr;

    private String removeBookingStr;

    /**
     * Label that started the current renewal. killChild uses it to add or update the table row
     * once the renewal frame reports success.
     */
    private String renewalLabelIdStr;

    /**
     * Set in showInfo. The next time the copy field becomes empty, copyLblTxtFld_TextValueChanged
     * resets it and removes the default button instead of making Close the default.
     */
    private boolean progUpdatebool = false;

    /**
     * Set by disableBorrInfo. showInfo then chooses Close as the default button even when an alert
     * exists.
     */
    private boolean disableMoreInfobool;

    /**
     * False while the booking fee dialog is open, so the finally block in loanBtn_Clicked does not
     * run the RFID action. requestDebtCallback sets it back to true in both its branches.
     */
    private boolean doPerformRfid = true;

    /**
     * Refreshed from GlobalInfo.getDate() by each of the three loan-time methods. It is the lower
     * bound for a deviating due date.
     */
    private Date todaysDate;

    private CiRenewalCon ciRenewalCon;

    /**
     * The loan request for the label being lent. It is built only when loanBtn_Clicked gets a
     * non-null event. checkStatus and the dialog callbacks change its flags and then call
     * loanBtn_Clicked(null), which sends the same object again.
     */
    private CreateLoanInCon createLoanInCon;

    /**
     * Flips on every print call in the loan receipt paths. When it is true, the long path sets it
     * to false and returns PAGE_EXISTS without drawing. When it is false, the short path sets it
     * to true and draws.
     */
    private boolean test = true;

    /**
     * Set from the PrintReceipt result after drawing. While it is true, a call with pageIndex
     * above 0 ends the job, and a call with page 0 resets it.
     */
    private boolean allPrinted = false;

    private boolean startOver = true;

    /**
     * Columns of the transaction table.
     */
    private static final int COL_MAIN_ENTRY = 0;

    private static final int COL_DUE_DATE = 1;

    private static final int COL_LABEL_ID = 2;

    /**
     * Status codes found in CreateLoanCon.statusint. checkStatus handles each of them except
     * STATUS_INFO. STATUS_INFO is only shown to the user, and the loan goes on.
     */
    private static final int STATUS_TEMP_COPY = 1;

    private static final int STATUS_HOME_LOAN = 2;

    private static final int STATUS_ALREADY_BORROWED = 3;

    private static final int STATUS_MAX_LOAN = 4;

    private static final int STATUS_BOOKING_FEE = 5;

    private static final int STATUS_INFO = 6;

    private static final int STATUS_CAPTURED = 7;

    private static final int STATUS_BORR_BOOKING = 9;

    private static final int STATUS_ORDER = 10;

    /**
     * Number of flash ticks. Starting from off (3) and red (2), ticks 1 to 6 show off, red, off,
     * red, off, red, so the flash always ends with the signal on red.
     */
    private static final int TIMER_COUNT = 6;

    /**
     * Value of loanFrameCon.redAlertInt that makes showInfo show the red-alert stop message.
     */
    private static final int RED_ALERT_STOP = 1;

    // Controls
    TitledBorder borrowerShortBorder = BorderFactory.
            createTitledBorder(BorderFactory.createEtchedBorder(
                            EtchedBorder.LOWERED));

    TitledBorder transactionBorder = BorderFactory
            .createTitledBorder(BorderFactory
                    .createEtchedBorder(EtchedBorder.LOWERED));

    JLabel borrowerLbl = new JLabel();

    JLabel cathLbl = new JLabel();

    JTextField borrowerTxtFld = new JTextField(13);

    JTextField currLoansTxtFld = new JTextField(8);

    JTextField dueLoansTxtFld = new JTextField(8);

    JTextField lastLoanDateTxtFld = new JTextField(8);

    JTextField debtTxtFld = new JTextField(8);

    JTextField cathTxtFld = new JTextField(13);

    JTextField groupTxtFld = new JTextField(13);

    JTextField ageGrpTxtFld = new JTextField(13);

    JTextField borrIdTxtFld = new JTextField(13);

    JLabel currLoansLbl = new JLabel();

    JLabel dueLoansLbl = new JLabel();

    JLabel lastLoanDateLbl = new JLabel();

    ImageViewer signalImageViewer = new ImageViewer();

    JLabel groupLbl = new JLabel();

    BorrowerJButton moreInfoBtn = new BorrowerJButton();

    JLabel ageGrpLbl = new JLabel();

    JLabel borrIdLbl = new JLabel();

    JLabel debtLbl = new JLabel();

    /**
     * Shows the joined warnings from startShowInfo in red. stopShowInfo hides it when the next
     * borrower is loaded.
     */
    ColorJLabel infoLbl = new ColorJLabel(Color.red);

    String messageAlertStr; //Message Alert No Item Registered

    String noPinCodeExistsStr;

    String caughtStr;

    /**
     * Set when loanFrameCon says a copy for this borrower was caught before. It is copied into
     * ciRenewalCon before a renewal frame opens.
     */
    boolean caughtbool = false;

    //Transaction
    JTextField valueTxtFld = new JTextField(13);

    JComboBox<String> unitChoice = new JComboBox<>();

    /**
     * Rows are TransTableData keyed by Integer. addOneTrans keeps at most one row per label.
     */
    BookitJTable<Integer, TransTableData> transTable;

    OrderedTableModel<Integer, TransTableData> transTableModel;

    String[] transTableHeaders;

    JTextField copyLblTxtFld = new JTextField(13);

    JButton registerPhotoCopyBtn = new DefaultActionButton();

    JButton loanBtn = new DefaultActionButton();

    JLabel labelLbl = new JLabel();

    JLabel valueLbl = new JLabel();

    JLabel unitLbl = new JLabel();

    JCheckBox receiptOnEmailChkBox = new JCheckBox();

    JCheckBox receiptChkBox = new JCheckBox();

    JLabel recTypeLbl = new JLabel();

    JComboBox<String> recTypeChoice = new JComboBox<>();

    JButton closeBtn = new DefaultActionButton();

    /**
     * Called by the RFID manager after it has put a label into the copy field. It runs a loan as
     * if the Loan button were pressed.
     */
    RfidInvoke rfidInvoke;

    /**
     * Creates a Loan Menu object.
     *
     * @exception SQLException
     * @Exception ConnectionException
     * @Exception BTJCreateFrameException
     *
     */
    public BorrowFrame()
            throws SQLException, ConnectionException, BTJCreateFrameException {

        initBTJOnce();
        initBTJ();

        // createTransTableModel reads transTableHeaders at this point, so the column titles are
        // whatever initTexts has stored by now.
        transTableModel = createTransTableModel();
        transTable = createTransTable(transTableModel);

        // MigLayout has three rows: borrower summary, transaction panel and button row. The
        // constraints "insets n n 0 n" and "[]2[]" remove the bottom inset and leave a 2-pixel gap
        // between the rows.
        setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

        JPanel borrowerShortPanel = new JPanel();
        borrowerShortPanel.setLayout(new MigLayout("insets 0 0 0 0, fill", "",
                "[] 0 []"));
        borrowerShortPanel.setBorder(borrowerShortBorder);
        add(borrowerShortPanel, "growx, wrap");

        JPanel borrowerInfoPanel = new JPanel(new MigLayout(
                "insets 0 0 0 5, gapx 10, fill"));
        borrowerInfoPanel.add(borrowerLbl, "");
        borrowerLbl.setLabelFor(borrowerTxtFld);
        borrowerInfoPanel.add(borrowerTxtFld, "spanx, growx, wrap");
        borrowerInfoPanel.add(currLoansLbl, "");
        currLoansLbl.setLabelFor(currLoansTxtFld);
        borrowerInfoPanel.add(currLoansTxtFld, "growx, pushx");
        borrowerInfoPanel.add(cathLbl, "");
        cathLbl.setLabelFor(cathTxtFld);
        borrowerInfoPanel.add(cathTxtFld, "growx, pushx, wrap");
        borrowerInfoPanel.add(dueLoansLbl, "");
        dueLoansLbl.setLabelFor(dueLoansTxtFld);
        borrowerInfoPanel.add(dueLoansTxtFld, "growx, pushx");
        borrowerInfoPanel.add(groupLbl, "");
        groupLbl.setLabelFor(groupTxtFld);
        borrowerInfoPanel.add(groupTxtFld, "growx, pushx, wrap");
        borrowerInfoPanel.add(lastLoanDateLbl, "");
        lastLoanDateLbl.setLabelFor(lastLoanDateTxtFld);
        borrowerInfoPanel.add(lastLoanDateTxtFld, "growx, pushx");
        borrowerInfoPanel.add(ageGrpLbl, "");
        ageGrpLbl.setLabelFor(ageGrpTxtFld);
        borrowerInfoPanel.add(ageGrpTxtFld, "growx, pushx, wrap");

        borrowerInfoPanel.add(debtLbl, "");
        debtLbl.setLabelFor(debtTxtFld);
        borrowerInfoPanel.add(debtTxtFld, "growx, pushx");
        borrowerInfoPanel.add(borrIdLbl, "");
        borrIdLbl.setLabelFor(borrIdTxtFld);
        borrowerInfoPanel.add(borrIdTxtFld, "growx, pushx, wrap");

        borrowerShortPanel.add(borrowerInfoPanel, "growx, pushx");

        currLoansTxtFld.setEditable(false);
        dueLoansTxtFld.setEditable(false);
        lastLoanDateTxtFld.setEditable(false);
        debtTxtFld.setEditable(false);
        cathTxtFld.setEditable(false);
        groupTxtFld.setEditable(false);
        ageGrpTxtFld.setEditable(false);
        borrIdTxtFld.setEditable(false);

        JPanel borrowerSignalPanel = new JPanel(new MigLayout(
                "insets 0 0 0 0, fill"));
        // The traffic-light image sits in a fixed 80×100 area on the west edge of the borrower
        // panel.
        borrowerSignalPanel.add(signalImageViewer,
                "aligny top, gaptop 10, spany, pushy, height 100, width 80");
        borrowerShortPanel.add(borrowerSignalPanel,
                "spany, pushy, width 100, dock west");

        borrowerTxtFld.setEditable(false);
        borrowerTxtFld.setFont(BookitJFrame.boldFontS_L);
        infoLbl.setFont(BookitJFrame.boldFontS_L);

        JPanel borrowerMsgPanel = new JPanel(new MigLayout(
                "insets 0 0 0 5, fill"));
        // The red warning label and the More info button share the south strip of the borrower
        // panel. The label skips two cells and spans three.
        borrowerMsgPanel.add(infoLbl, "skip 2, span 3, align left");
        borrowerMsgPanel.add(moreInfoBtn, "span 1, align right, wrap");
        borrowerShortPanel.add(borrowerMsgPanel, "dock south");

        JPanel transactionPanel = new JPanel();
        transactionPanel
                .setLayout(new MigLayout("insets 0 5 0 5, fill"));
        transactionPanel.setBorder(transactionBorder);
        add(transactionPanel, "span, grow, push, wrap");

        transactionPanel.add(valueLbl, "spanx, span 4, split 4");
        valueLbl.setLabelFor(valueTxtFld);
        transactionPanel.add(valueTxtFld, "");
        transactionPanel.add(unitLbl, "gapleft 10");
        unitLbl.setLabelFor(unitChoice);
        transactionPanel.add(unitChoice, "wrap");

        transactionPanel.add(new JScrollPane(transTable),
                "height 240, width 700, span, grow, push, wrap");

        transactionPanel.add(labelLbl, "split 2");
        labelLbl.setLabelFor(copyLblTxtFld);
        transactionPanel.add(copyLblTxtFld, "");

        // Hidden until showInfo finds that the unit hands out photocopies.
        registerPhotoCopyBtn.setVisible(false);
        transactionPanel.add(registerPhotoCopyBtn, "align right");
        // Disabled until the copy field holds text. copyLblTxtFld_TextValueChanged and
        // enableLoanBtn switch it on.
        loanBtn.setEnabled(false);
        transactionPanel.add(loanBtn, "align right, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 2, fill"));
        add(buttonPanel, "growx, wrap");

        buttonPanel.add(receiptChkBox, "span 4, split 4, align left");
        buttonPanel.add(receiptOnEmailChkBox, "align left");
        buttonPanel.add(recTypeLbl, "gapleft 10");
        recTypeLbl.setLabelFor(recTypeChoice);
        buttonPanel.add(recTypeChoice);
        buttonPanel.add(closeBtn, "gapleft push, wrap");

        // A separate listener instance for the buttons. The timer keeps the symAction field, which
        // close() removes.
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        loanBtn.addActionListener(lSymAction);
        moreInfoBtn.addActionListener(lSymAction);
        registerPhotoCopyBtn.addActionListener(lSymAction);

        // Each SymText remembers which field it watches, so one class serves both document
        // listeners.
        copyLblTxtFld.getDocument().addDocumentListener(new SymText(
                copyLblTxtFld));
        valueTxtFld.getDocument().addDocumentListener(new SymText(valueTxtFld));

        SymItem lSymItem = new SymItem();
        receiptChkBox.addItemListener(lSymItem);
        receiptOnEmailChkBox.addItemListener(lSymItem);
        unitChoice.addItemListener(lSymItem);

        // The RFID path passes a real ActionEvent. loanBtn_Clicked therefore builds a new
        // CreateLoanInCon, as it does for a button click.
        rfidInvoke = new RfidInvoke() {
            @Override
            public void invoke() {
                loanBtn_Clicked(new ActionEvent(loanBtn, ActionEvent.ACTION_PERFORMED, loanBtn.getActionCommand()));
            }
        };
        // Registers the copy field with the RFID manager in check-out, single-selection mode and
        // starts it. Labels read by the reader land in that field and then trigger rfidInvoke.
        RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_OUT).setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(copyLblTxtFld, rfidInvoke).start();

        // Both fields accept dropped text. drop() only fills in the text; it does not start a
        // loan.
        new DropTarget(copyLblTxtFld, DnDConstants.ACTION_COPY, this);
        new DropTarget(valueTxtFld, DnDConstants.ACTION_COPY, this);
        pack();

    } // constructor main

    /**
     * Loads the screen texts through getString, fills the unit choice, and stores the messages
     * used later by the loan and renewal flows.
     */
    @Override
    public void initTexts() {
        ageGrpLbl.setText(getString("lbl_age_group"));
        borrIdLbl.setText(getString("lbl_borrower_id"));
        debtLbl.setText(getString("lbl_debt"));
        labelLbl.setText(getString("lbl_label_no"));
        cathLbl.setText(getString("lbl_borr_cat"));
        groupLbl.setText(getString("lbl_borr_grp"));
        dueLoansLbl.setText(getString("lbl_overdueloans"));
        borrowerLbl.setText(getString("lbl_name"));
        valueLbl.setText(getString("lbl_other_loan_time"));
        unitLbl.setText(getString("lbl_unit"));
        lastLoanDateLbl.setText(getString("lbl_last_loan_date"));
        loanBtn.setText(getString("btn_loan"));
        currLoansLbl.setText(getString("lbl_currloans"));
        caughtStr = getString("lbl_copy_to_get");
        messageAlertStr = getString("txt_message_alert");
        noPinCodeExistsStr = getString("txt_no_pincode_exists");
        closeBtn.setText(getString("btn_exit"));
        receiptChkBox.setText(getString("txt_receipt"));
        receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
        recTypeLbl.setText(getString("lbl_receipt_type"));

        // loan time units
        unitChoice.removeAllItems();
        unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DAYS);
        unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_HOURS);
        unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DATE);
        unitChoice.addItem(GlobalParams.PARAM_DATE_UNIT_TIME);

        // Header order must match COL_MAIN_ENTRY, COL_DUE_DATE and COL_LABEL_ID.
        transTableHeaders = new String[3];
        transTableHeaders[0] = getString("head_authtitle");
        transTableHeaders[1] = getString("txt_duedate");
        transTableHeaders[2] = getString("head_lbl_no");
        borrowerShortBorder.setTitle(getString("lbl_borrower_info"));
        transactionBorder.setTitle(getString("lbl_transaction"));
        titleStr = getString("menupoint_borrow");
        borrowerStr = getString("txt_borrower");
        alreadyBorrowedStr = getString("txt_copy_already_borrowed");
        gettingBorrInfoStr = getString("txt_getting_borr_info");
        lendingCopyStr = getString("txt_lending_copy");
        copyLentStr = getString("txt_copy_lent");
        loanCancelledStr = getString("txt_loan_cancelled");
        renewalStr = getString("txt_opening_renewal_dec");
        copyRenewedStr = getString("txt_copy_renewed");
        longReceiptMessStr = getString("txt_long_receipt_no_data");
        removeBookingStr = getString("txt_remove_booking");
        registerPhotoCopyBtn.setText(getString("btn_loan_photo_copy"));
    }

    /**
     * Wraps the model in a table with fixed column widths and multi-row selection. addOneTrans
     * later selects the row it changed.
     */
    private BookitJTable<Integer, TransTableData> createTransTable(
            OrderedTableModel<Integer, TransTableData> model) {
        BookitJTable<Integer, TransTableData> table = new BookitJTable<>
                (model);
        table.setPreferredColumnWidths(Arrays.asList(330, 105, 106));
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.clearSelection();
        return table;
    }

    private OrderedTableModel<Integer, TransTableData> createTransTableModel() {
        // Anonymous model that maps a TransTableData row to the three columns by index. An empty
        // row position or an unknown column gives null.
        return new OrderedTableModel<Integer, TransTableData>(new OrderedTable
                (), transTableHeaders) {

                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object getValueAt(int rowIndex, int columnIndex) {
                        TransTableData transData = getAt(rowIndex);
                        if (transData == null) {
                            return null;
                        }
                        switch (columnIndex) {
                            case COL_MAIN_ENTRY: //0
                                return transData.authorTitle;
                            case COL_DUE_DATE: //1
                                return transData.dueDate;
                            case COL_LABEL_ID: //2
                                return transData.headLabelNumber;
                        }
                        return null;
                    }

                };
    }

    /**
     * Enables the more info button and registers the close, cancel and
     * borrower buttons.
     */
    private void initBTJOnce() {
        // disableMoreInfobool is still false when the constructor calls this, so at that point
        // only the "bi" restriction decides whether More info is enabled.
        moreInfoBtn.setEnabled(!isRestricted("bi") && !disableMoreInfobool);
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setBorrowerBtn(moreInfoBtn);

    }

    /**
     * Creates the database objects and initiates the receipt controls.
     * @throws ConnectionException if there is no open connection.
     * @throws BTJCreateFrameException if creation of frame fails.
     */
    @Override
    public void initBTJ()
    throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // The timer's events reach flashTimer_TimerEvent through symAction.
        flashTimer = new Timer(GlobalParams.FLASH_TIME, symAction);
        dbConn = new DBConn(this);

        ciAlert = new CiAlert(dbConn);
        ciLoan = new CiLoan(dbConn);
        copy = new Copy(dbConn);
        borrower = new Borrower(dbConn);
        gePhotoCopyType = new GePhotoCopyType(dbConn);
        statLoanHistory = new StatLoanHistory(dbConn);
        shortReceipt = new ShortReceipt(dbConn);
        syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
        geAddrConn = new GeAddrConn(dbConn);
        geOrgMsgTxt = new GeOrgMsgTxt(dbConn);

        receiptChkBox.setEnabled(true);
        receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);

        try {
            // Items are added in the table's iteration order, which keeps combo index i pointing
            // at entry i of recTypeOrdTab for print and receiptOnEmail.
            recTypeOrdTab = GlobalInfo.getAllLoanFormats();
            Iterator<SyGeFormCon> it = recTypeOrdTab.getValues();
            while (it.hasNext()) {
                recTypeChoice.addItem(it.next().textStr);
            }
            // With no formats, a placeholder item keeps the combo box from being empty, and both
            // receipt checkboxes are cleared and disabled. print() then returns early because the
            // table size is 0.
            if (recTypeOrdTab.size() == 0) {
                // insert dummy
                recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
                // disable receipt
                receiptChkBox.setSelected(false);
                receiptChkBox.setEnabled(false);
                receiptOnEmailChkBox.setSelected(false);
                receiptOnEmailChkBox.setEnabled(false);
            }
        } catch (SQLException e) {
            logger.debug(e);
            // insert dummy
            recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
            // disable receipt
            receiptChkBox.setSelected(false);
            receiptChkBox.setEnabled(false);
            receiptOnEmailChkBox.setSelected(false);
            receiptOnEmailChkBox.setEnabled(false);
            // display error message
            displayExceptionDlg(e);
        }

        // The default settings are applied only to checkboxes that are still enabled. A checkbox
        // disabled by the fallback stays unselected.
        if (receiptChkBox.isEnabled()) {
            receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
        }

        if (receiptOnEmailChkBox.isEnabled()) {
            receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
        }

        // The receipt type can be chosen only while at least one receipt output is selected.
        // receiptChkBox_ItemStateChanged keeps this rule up to date later.
        recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

        labelVec = new Vector<String>();

        disableMoreInfobool = false;

        gePhotoCopyTypeOrdTab = gePhotoCopyType.getAllForAccountOrg(
                GlobalInfo.getAcctOrgId());

    }

    /**
     * Checks if it is safe to close the frame. Closes an open borrower or
     * renewal frame if it can be closed.
     * @return boolean, true if safe.
     */
    @Override
    public boolean canClose() {
        if (borrowerFrame != null && borrowerFrame.isVisible()) {
            if (!borrowerFrame.canClose()) {
                return false;
            }
            borrowerFrame.close();
        } else if (reLoanDecFrame != null && reLoanDecFrame.isVisible()) {
            if (!reLoanDecFrame.canClose()) {
                return false;
            }
            reLoanDecFrame.close();
        }

        return true;
    }

    /**
     * Closes the frame, its dialogs and stops the flash timer.
     */
    @Override
    public void close() {
        // The parent close runs first. Then the open dialogs are closed and the flash timer is
        // stopped and detached, so no later tick repaints the signal.
        super.close();

        if (tempCopyDlg != null) {
            tempCopyDlg.close();
        }
        if (debtDlg != null) {
            debtDlg.close();
        }

        if (rfidSecurityErrorDlg != null) {
            rfidSecurityErrorDlg.close();
        }

        flashTimer.stop();
        flashTimer.removeActionListener(symAction);
        timerCountint = 0;
    } //close

    /**
     * Reinitiates this frame and its open child frames and dialogs.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (borrowerFrame != null) {
            borrowerFrame.reInitiate();
        }
        if (reLoanDecFrame != null) {
            reLoanDecFrame.reInitiate();
        }
        if (rfidSecurityErrorDlg != null) {
            rfidSecurityErrorDlg.reInitiate();
        }
    } // reInitiate

    /**
     * A frame has been killed. Decides what frame that should show up. Set
     * default cursor and focus.
     * @see se.obteza.humlan.components.BookitJFrame
     */
    @Override
    public void killChild(Object child) {
        super.killChild(child);
        if (child == this) {
            return;
        }

        boolean performRfid = false;
        String msg = "";

        if (child == this) {
            return;
        }

        if (child instanceof ReLoanDecFrame) {
            if (reLoanDecFrame == null) {
                return;
            }
            // A renewed copy is stored with incCurrLoans false, because the loan count does not
            // change. The overdue count drops when the old due date is before now: renewing an
            // overdue copy turns "2" into "1".
            if (reLoanDecFrame.getRenewed()) {
                // The last param is true if it is now open loan time.
                try {
                    addOneTrans(renewalLabelIdStr, ciRenewalCon.titleStr,
                            reLoanDecFrame.getNewDueDate(), ciRenewalCon.
                            copyIdInt, false, reLoanDecFrame.
                            getOldDueDate().before(GlobalInfo.getDateTime()), false);
                    performRfid = true;
                    msg = copyRenewedStr;
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                }
            } else {
                msg = getString("txt_copy_not_renewed");
            }
            // The copy field is cleared whether or not the renewal went through.
            copyLblTxtFld.setText("");
            reLoanDecFrame = null;
            setVisible(true);
            // The RFID action is told it succeeded only when the renewal was stored in the table.
            RFIDManager.getInstance().performAction(this, performRfid);
        } else if (child instanceof BorrowerFrame) {
            if (borrowerFrame == null) {
                return;
            }
            // If the borrower frame deleted the account, this frame closes too. The refresh below
            // is skipped because there is no borrower left to query.
            if (borrowerFrame.getAcctDeleted()) {
                borrowerFrame = null;
                close();
                return;
            }
            borrowerFrame = null;
            setVisible(true);
        }

        try {
            // Uses a steady signal rather than a flashing one, and reformats the debt. The debt
            // field's colour and font stay as showInfo set them.
            CiAlertCon ciAlertCon = ciAlert.getBorrAlertDebt(borrIdint);
            setSignal(ciAlertCon.alertIdint);
            debtTxtFld.setText(Validate.formatCurrency(ciAlertCon.debtDbl));
        } catch (java.sql.SQLException e) {
            logger.debug(e.getMessage());
            displayExceptionDlg(e);
        }

        // msg stays empty after a borrower frame closes, so the message line is cleared.
        displayMsg(this, msg);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
        setDefaultCursor();
        toFront();
    }

    /**
     * Sets default focus.
     *
     * @see se.obteza.humlan.components.BookitJFrame#getDefaultFocusComponent()
     */
    @Override
    public Component getDefaultFocusComponent() {
        return copyLblTxtFld;
    }

    /**
     * Joins the active warnings with " - ". A borrower with a caught copy and no PIN gets
     * caughtStr + " - " + noPinCodeExistsStr. The label is shown and a beep sounded only when at
     * least one warning applies.
     */
    private void startShowInfo() {
        StringBuilder messageToShow = new StringBuilder();

        if (loanFrameCon.caughtbool) {
            // caught before
            messageToShow.append(caughtStr);
            caughtbool = true;
        }

        if (loanFrameCon.messageAlertBool) {
            if (messageToShow.length() > 0) {
                messageToShow.append(" - ");
            }
            messageToShow.append(messageAlertStr);
        }
        if (!loanFrameCon.pinCodeExistsbool) {
            if (messageToShow.length() > 0) {
                messageToShow.append(" - ");
            }
            messageToShow.append(noPinCodeExistsStr);
        }

        if (messageToShow.length() > 0) {
            infoLbl.setText(messageToShow.toString());
            infoLbl.setVisible(true);
            getToolkit().beep();
        }
    }

    private void stopShowInfo() {
        caughtbool = false;
        infoLbl.setVisible(false);
    }

    /**
     * Turns off borrower information for this frame. The flag also keeps showInfo from choosing
     * More info as the default button.
     */
    public void disableBorrInfo() {
        disableMoreInfobool = true;
        moreInfoBtn.setEnabled(false);
    }

    /**
     * Sets the borrower and shows the borrower's information.
     * @param borrId
     */
    public void setBorrId(int borrId) {
        setMsgStr("");
        borrIdint = borrId;
        showInfo();
    } // setBorrId

    /**
     * Gets information about an account from the database.
     */
    private void showInfo() {
        clearAll();
        try {
            loanFrameCon = ciLoan.getInfoForLoan(borrIdint,
                    GlobalInfo.getAcctOrgId());

            // A failure here only shows an error. The rest of the summary still loads, and
            // borrReceiptCon keeps its previous value.
            getBorrPrintInfo();

            // The e-mail receipt is offered only when e-mail receipts are on and the borrower has
            // a non-empty address. Paper then also depends on DEFAULT_RECEIPT_ON_PAPER.
            if (GlobalParams.RECEIPT_ON_EMAIL && loanFrameCon.emailAddrStr != null && loanFrameCon.emailAddrStr.length() > 0) {
                receiptChkBox.setEnabled(true);
                receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
                receiptOnEmailChkBox.setEnabled(true);
                receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
            } else {
                // With no usable address, e-mail is switched off and paper is selected from
                // LOAN_USE_RECEIPT alone.
                receiptOnEmailChkBox.setSelected(false);
                receiptOnEmailChkBox.setEnabled(false);
                receiptChkBox.setEnabled(true);
                receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
            }

            fullNameStr = Validate.formatBorrName(loanFrameCon.firstNameStr,
                    loanFrameCon.surnameStr);
            borrowerTxtFld.setText(fullNameStr);
            setTitle(titleStr + " - " + borrowerStr
                    + " - " + fullNameStr);
            lastLoanDateTxtFld.setText(Validate.formatDate(loanFrameCon.
                    lastLoanDate));
            currLoansTxtFld.setText(Integer.toString(loanFrameCon.currLoansint));
            dueLoansTxtFld.setText(Integer.toString(loanFrameCon.dueLoansint));
            cathTxtFld.setText(loanFrameCon.borrCatNameStr);
            groupTxtFld.setText(loanFrameCon.borrGrpNameStr);
            // Red bold text marks an age-group alert. The else branch restores the plain look, so
            // a previous borrower's alert does not carry over.
            if (loanFrameCon.ageGrpAlertbool) {
                ageGrpTxtFld.setFont(BookitJFrame.boldFontS);
                ageGrpTxtFld.setForeground(new Color(0xFF0000));
            } else {
                ageGrpTxtFld.setFont(BookitJFrame.plainFontS);
                ageGrpTxtFld.setForeground(SystemColor.textText);
            }

            ageGrpTxtFld.setText(loanFrameCon.ageGrpNameStr);

            // Debt is highlighted only when it is present and positive. A null debt takes the
            // plain style and is passed to formatCurrency as it is.
            if (loanFrameCon.debtDbl != null && loanFrameCon.debtDbl > 0) {
                debtTxtFld.setFont(BookitJFrame.boldFontS);
                debtTxtFld.setForeground(new Color(0xFF0000));
            } else {
                debtTxtFld.setFont(BookitJFrame.plainFontS);
                debtTxtFld.setForeground(SystemColor.textText);
            }

            debtTxtFld.setText(Validate.formatCurrency(loanFrameCon.debtDbl));

            borrIdTxtFld.setText(Integer.toString(
                    borrIdint));

            alertIdint = loanFrameCon.alertIdint;
            // Only red (2) starts the flash. Green and yellow are shown steady.
            setFlashingSignal(alertIdint);
            progUpdatebool = true;
            // More info becomes the default button only when there is an alert, borrower info is
            // not restricted or disabled, and the button is enabled. Every other case makes Close
            // the default.
            if (alertIdint != 0
                    && (isRestricted("bi") || disableMoreInfobool) == false) {
                if (moreInfoBtn.isEnabled()) {
                    setDefaultBtn(moreInfoBtn);
                } else {
                    setDefaultBtn(closeBtn);
                }
            } else {
                setDefaultBtn(closeBtn);
            }

            // An invalid account shows a notice. In that branch the cursor is not reset here.
            if (loanFrameCon.acctValidbool == false) {
                displayInfoDlg(getString("txt_account_invalid"));
            } else {
                setDefaultCursor();
            }

            startShowInfo();

            if (loanFrameCon.redAlertInt == RED_ALERT_STOP) {
                displayInfoDlg(getString("txt_red_alert_stop"));
            }

            // The photocopy button is only ever made visible here. Once shown, it stays visible
            // for later borrowers loaded into this frame.
            if (GlobalInfo.getUnitInfo().photoCopyHandout) {
                registerPhotoCopyBtn.setVisible(true);
            }

        } catch (SQLException e) {
            logger.debug(e);
            displayExceptionDlg(e);
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });

    } // showInfo

    /**
     * Resets the per-borrower state: warnings, table rows, copy and value fields, the list of lent
     * labels, the time unit and the receipt defaults.
     */
    private void clearAll() {
        stopShowInfo();
        transTable.clear();
        copyLblTxtFld.setText("");
        borrIdTxtFld.setText("");
        // Emptying labelVec restarts repeat-label detection for the new borrower.
        labelVec.removeAllElements();
        unitChoice.setSelectedIndex(GlobalParams.
                DEFAULT_DATE_UNIT_LOAN);
        valueTxtFld.setText("");
        if (receiptChkBox.isEnabled()) {
            receiptChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
        }

        if (receiptOnEmailChkBox.isEnabled()) {
            receiptOnEmailChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
        }
        recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

        // Selects the default loan receipt format when recTypeOrdTab has it. Any exception,
        // including a null table after a failed load, leaves the current selection in place.
        try {
            int indexOf = recTypeOrdTab.indexOf(GlobalParams.DEFAULT_REC_TYPE_LOAN);
            if (indexOf >= 0) {
                recTypeChoice.setSelectedIndex(indexOf);
            }
        } catch (Exception e) {
            // ignore
        }

    }

    /**
     * Prints the debt receipt or the selected loan receipt.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // Ends a finished job on later pages. For example, if page 0 drew everything, the call for
        // page 1 returns NO_SUCH_PAGE, while a new call for page 0 clears the flag for a new job.
        if (allPrinted) {
            if (pageIndex > 0) {
                return NO_SUCH_PAGE;
            } else {
                allPrinted = false;
            }
        }

        if (debtReceiptTab != null) {
            try {
                PrintReceipt printReceipt = new PrintReceipt();

                // The debt receipt always uses the layout for form id 55 at the current branch.
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(),
                        borrIdint, 55);

                allPrinted = printReceipt.printDebtReceipt((Graphics2D) graphics,
                        pageFormat, pageIndex, debtReceiptTab, layoutOTable);
            } catch (EndOfPageException e) {
                allPrinted = false;
            } catch (BTJPrintException e) {
                logger.warn("printerproblem: " + e);
                e.printStackTrace();
                displayInfoDlg(e.getMessage());
                return NO_SUCH_PAGE;
            } catch (Exception e) {
                logger.warn("printerproblem: " + e);
                if (pageIndex > 0) {
                    return NO_SUCH_PAGE;
                }
                e.printStackTrace();
                displayInfoDlg(getString("txt_printer_problem"));
                return NO_SUCH_PAGE;
            }
            return PAGE_EXISTS;

        } else {
            //print normal receipt
            try {
                // recTypeOrdTab and recTypeChoice share one order, so the combo index selects the
                // form.
                SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());

                //
                // LONG Receipt
                //
                if (syGeFormCon.formIdInt.equals(23)
                        || syGeFormCon.formIdInt.equals(24)
                        || syGeFormCon.formIdInt.equals(25)) {
                    if (test) {
                        test = false;
                        return PAGE_EXISTS;
                    } else {
                        test = true;
                    }
                    boolean longReceiptOK = getInfoForLongReceipt();
                    if (longReceiptOK) {
                        PrintReceipt printReceipt = new PrintReceipt();
                        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(
                                GlobalInfo.getBranchId(),
                                borrIdint, syGeFormCon.formIdInt);
                        allPrinted = printReceipt.printLongReceipt(
                                (Graphics2D) graphics, pageFormat, pageIndex,
                                syGeFormCon, longReceiptTab, borrReceiptCon, layoutOTable);
                        return PAGE_EXISTS;
                    } else {
                        return NO_SUCH_PAGE;
                    }

                    //
                    // SHORT Receipts
                    //
                } else {
                    // A short receipt lists this session's table rows, one PrintTransCon each. An
                    // empty table produces no page.
                    if (transTable.getNumberOfRows() >= 1) {
                        if (!test) {
                            test = true;
                            PrintReceipt printReceipt = new PrintReceipt();
                            Vector<PrintTransCon> data = new Vector<PrintTransCon>();

                            // This is for the receipt-table
                            PrintTransCon printTransCon;
                            int multiRows = transTable.getNumberOfRows();
                            for (int i = 0; i < multiRows; i++) {
                                printTransCon = new PrintTransCon();
                                printTransCon.mainEntryStr = transTable.
                                        getAt(i).authorTitle;
                                printTransCon.dueDateStr = transTable.getAt(i).
                                        dueDate;
                                printTransCon.copyLabelStr = transTable.getAt(i).
                                        headLabelNumber;
                                printTransCon.borrIdInt = borrIdint;
                                data.add(printTransCon);
                            }

                            // printTransCon contains info from current created loan only, not old receipts
                            OrderedTable<Integer, Object> shortReceiptTab = shortReceipt.
                                    getInfoForShortReceipt(GlobalInfo.getAcctOrgId(), GlobalInfo.
                                            getBranchId(), "1", borrIdint);
                            ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.
                                    getAt(0);
                            GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.
                                    getAt(1);

                            layoutOTable = syGeMsgFormLayout.
                                    getAllForFormatOrgPrint(GlobalInfo.
                                            getBranchId(), borrIdint,
                                            syGeFormCon.formIdInt);
                            allPrinted = printReceipt.printShortReceipt(
                                    (Graphics2D) graphics, pageFormat, pageIndex,
                                    syGeFormCon, data, txtForShortReceipt,
                                    borrReceiptCon, geAddrCon,
                                    layoutOTable);
                            return PAGE_EXISTS;
                        } else {
                            test = false;
                            return PAGE_EXISTS;
                        }
                    } else {
                        return NO_SUCH_PAGE;
                    }

                }

            } catch (EndOfPageException e) {
                allPrinted = false;
                return PAGE_EXISTS;
            } catch (BTJPrintException e) {
                logger.warn("printerproblem: " + e);
                e.printStackTrace();
                displayInfoDlg(e.getMessage());
                return NO_SUCH_PAGE;
            } catch (Exception e) {
                logger.warn("printerproblem: " + e);
                if (pageIndex > 0) {
                    return NO_SUCH_PAGE;
                }
                e.printStackTrace();
                displayInfoDlg(getString("txt_printer_problem"));
                return NO_SUCH_PAGE;
            }

        }
    } // print

    /**
     * Builds the same receipt that print() would choose, as HTML text with a subject, and mails it
     * to the borrower's address from loanFrameCon. An error while building shows a dialog, and
     * sending is still attempted with whatever text and subject were set.
     */
    private void receiptOnEmail() {
        String text = null;
        String subject = null;

        if (debtReceiptTab != null) {
            try {
                ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(
                        GlobalInfo.getBranchId(), borrIdint, 55);
                text = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);

                // The debt receipt subject is message text 4 of form 55, in the borrower's message
                // language, for the current branch.
                subject = geOrgMsgTxt.getText(borrower.getMsgLanguageId(borrIdint), GlobalInfo.getBranchId(), 55, 4);

            } catch (Exception e) {
                displayInfoDlg(e.getMessage());
            }

        } else {
            try {
                SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.
                        getSelectedIndex());

                //
                // LONG Receipt
                //
                if (syGeFormCon.formIdInt.equals(23)
                        || syGeFormCon.formIdInt.equals(24)
                        || syGeFormCon.formIdInt.equals(25)) {
                    boolean longReceiptOK = getInfoForLongReceipt();
                    if (longReceiptOK) {
                        ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(
                                GlobalInfo.getBranchId(), borrIdint, syGeFormCon.formIdInt);
                        text = receiptForEmail.longReceipt(syGeFormCon, longReceiptTab,
                                borrReceiptCon, layoutOTable);

                        // The long receipt subject comes from the ReceiptCon at the start of
                        // longReceiptTab.
                        subject = ((ReceiptCon) longReceiptTab.getAt(0)).subject;
                    }

                    //
                    // SHORT Receipts
                    //
                } else {
                    // With an empty table on a short format, text and subject stay null.
                    if (transTable.getNumberOfRows() > 0) {
                        ReceiptForEmail receiptForEmail = new ReceiptForEmail();
                        Vector<PrintTransCon> data = new Vector<PrintTransCon>();

                        // This is for the receipt-table
                        PrintTransCon printTransCon;

                        int multiRows = transTable.getNumberOfRows();
                        for (int i = 0; i < multiRows; i++) {
                            printTransCon = new PrintTransCon();
                            printTransCon.mainEntryStr = transTable.
                                    getAt(i).authorTitle;
                            printTransCon.dueDateStr = transTable.getAt(i).
                                    dueDate;
                            printTransCon.copyLabelStr = transTable.getAt(i).
                                    headLabelNumber;
                            printTransCon.borrIdInt = borrIdint;
                            data.add(printTransCon);
                        }

                        // printTransCon contains info from current created loan only, not old receipts
                        OrderedTable<Integer, Object> shortReceiptTab = shortReceipt.
                                getInfoForShortReceipt(GlobalInfo.getAcctOrgId(), GlobalInfo.
                                        getBranchId(), "1", borrIdint);
                        ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.
                                getAt(0);

                        subject = txtForShortReceipt.subject;

                        GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.
                                getAt(1);

                        layoutOTable = syGeMsgFormLayout.
                                getAllForFormatOrgPrint(GlobalInfo.
                                        getBranchId(), borrIdint, syGeFormCon.formIdInt);

                        text = receiptForEmail.shortReceipt(syGeFormCon,
                                data, txtForShortReceipt, borrReceiptCon, geAddrCon,
                                layoutOTable);
                    }
                }

            } catch (Exception e) {
                displayInfoDlg(e.getMessage());
            }
        }

        GeAddrEmailCon emailAddrCon = null;
        try {
            // Sender and reply-to addresses come from getEmailAddresses(1, 0, null). A
            // SQLException here shows a dialog and leaves emailAddrCon null.
            emailAddrCon = geAddrConn.getEmailAddresses(1, 0, null);
        } catch (SQLException e) {
            displayInfoDlg(e.getMessage());
        }

        SendMail sendMail = new SendMail(dbConn, loanFrameCon.emailAddrStr,
                emailAddrCon.getSender(),
                emailAddrCon.getReplyTo(), subject, text);
        // The receipt builders produce HTML, so the body is sent as UTF-8 HTML.
        sendMail.setBodyContentMimeType("text/html; charset=utf-8");
        try {
            sendMail.sendMail();
        } catch (SQLException | IOException e) {
            displayInfoDlg(e.getMessage());
        }

    }

    /**
     * Loads the borrower's receipt details into borrReceiptCon. On SQL failure it shows the error
     * and keeps the old value.
     */
    private void getBorrPrintInfo() {
        try {
            borrReceiptCon = borrower.getPrintInfoForBorr(borrIdint,
                    GlobalInfo.getAcctOrgId());
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Sends and/or prints the selected receipt.
     */
    private void print() {

        // With no formats loaded, nothing is printed or mailed.
        SyGeFormCon syGeFormCon = recTypeOrdTab.size() == 0 ? null
                : recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());
        if (syGeFormCon == null) {
            return;
        }

        if (syGeFormCon.formIdInt != 23 && syGeFormCon.formIdInt != 24 && syGeFormCon.formIdInt != 25) {
            if (transTable.getNumberOfRows() > 0) {
                if (receiptOnEmailChkBox.isSelected()) {
                    receiptOnEmail();
                }
                if (receiptChkBox.isSelected()) {
                    printSpecial();
                }
            }
        } else {
            if (receiptOnEmailChkBox.isSelected()) {
                receiptOnEmail();
            }
            if (receiptChkBox.isSelected()) {
                printSpecial();
            }

        }

    }

    /**
     * Return the number of pages that should be printed.
     */
    @Override
    protected int getNrOfPages() {
        pages = 10;
        return pages;
    }

    /**
     * Gets the information for the long receipt into longReceiptTab.
     * @return boolean true if the information was found.
     **/
    private boolean getInfoForLongReceipt() {
        if (longReceipt == null) {
            longReceipt = new LongReceipt(dbConn);
        }

        String receiptTypeStr = "1"; //String because varcharfield

        Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();
        try {
            longReceiptTab = longReceipt.getInfoForLongReceipt(borrIdint,
                    acctOrgIdInt, receiptTypeStr);
        } catch (SQLException e) {
            displayInfoDlg(longReceiptMessStr);
            return false;
        }

        if (longReceiptTab == null) {
            displayInfoDlg(longReceiptMessStr);
            return false;
        }
        return true;
    }

    /**
     * Returns the deviating return date from the value field and the unit
     * chosen in the unit combo box, or null if the field is empty or the
     * value is invalid or before today.
     */
    private Date getDevReturnDate() {

        String valueStr = valueTxtFld.getText();
        // It is possible to use the default loan time if valueTxtFld is empty
        if (valueStr.length() == 0) {
            return null;
        }

        Date newDate = null;
        Integer millis;

        try {
            todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            logger.debug(e);
            displayExceptionDlg(e);
            return null;
        }

        int selectedUnit = unitChoice.getSelectedIndex();
        switch (selectedUnit) {
            // Days accept 0 to 999 and give the end of the day that many days ahead. "14" means
            // the end of the day fourteen days after today; "0" means the end of today, which is
            // still accepted.
            case 0: // Days
                try {
                    millis = new Integer(valueStr);
                } catch (NumberFormatException ne) {
                    return null;
                }
                if (millis.intValue() < 0 || millis.intValue() > 999) {
                    return null;
                }

                newDate = Validate.setEndOfDay(Validate.addDaysToDate(todaysDate,
                        millis));
                break;
            // Hours accept 0 to 999 and count from the current date-time rather than from the
            // start of today. "3" means three hours from now.
            case 1: // Hours
                try {
                    millis = new Integer(valueStr);
                } catch (NumberFormatException ne) {
                    return null;
                }
                if (millis.intValue() < 0 || millis.intValue() > 999) {
                    return null;
                }
                try {
                    newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);
                } catch (SQLException e) {
                    displayErrorDlg(e.getMessage());
                    return null;
                }
                break;
            // A full date gives the end of that day, so any chosen day is lent until its last
            // moment.
            case 2: // Date
                if (Validate.isValidDate(valueStr) == false) {
                    return null;
                }
                newDate = Validate.setEndOfDay(Validate.parseDate(valueStr));
                break;
            // A full date-time is used as it is. A bare time is placed on today's date by copying
            // today's year, month and day into it, so "16:00" means today at 16:00.
            case 3: // Time
                if (Validate.isValidDateTime(valueStr)) {
                    newDate = Validate.parseDateTime(valueStr);
                } else {
                    if (Validate.isValidTime(valueStr) == false) {
                        return null;
                    }
                    newDate = Validate.parseTime(valueStr);
                    Calendar cal = Calendar.getInstance();
                    Calendar cal2 = Calendar.getInstance();
                    cal.setTime(todaysDate);
                    cal2.setTime(newDate);
                    cal2.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.
                            get(Calendar.DATE));
                    newDate = cal2.getTime();
                }
                break;
        } // switch unitChoice

        // Return null if new duedate is before today
        if (newDate.before(todaysDate)) {
            return null;
        }

        return newDate;
    }

    /**
     * Same input rules as getDevReturnDate, but without the end-of-day adjustment.
     * valueTxtFld_TextValueChanged and unitChoice_ItemStateChanged use it to colour the field
     * while the user types. The only dialog it shows is for a date before today or a date lookup
     * error.
     */
    private boolean isValidDevLoanTime() {

        String valueStr = valueTxtFld.getText();

        // If valueStr is empty, it's ok
        if (valueStr.length() == 0) {
            return true;
        }

        Date newDate = null;
        Integer millis;

        try {
            todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            displayErrorDlg(e.getMessage());
            return false;
        }

        int selectedUnit = unitChoice.getSelectedIndex();
        switch (selectedUnit) {
            case 0: // Days
                try {
                    millis = new Integer(valueStr);
                } catch (NumberFormatException ne) {
                    return false;
                }
                if (millis.intValue() < 0 || millis.intValue() > 999) {
                    return false;
                }
                newDate = Validate.addDaysToDate(todaysDate, millis);
                break;
            case 1: // Hours
                try {
                    millis = new Integer(valueStr);
                } catch (NumberFormatException ne) {
                    return false;
                }
                if (millis.intValue() < 0 || millis.intValue() > 999) {
                    return false;
                }
                try {
                    newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), millis);
                } catch (SQLException e) {
                    displayErrorDlg(e.getMessage());
                    return false;
                }
                break;
            case 2: // Date
                if (Validate.isValidDate(valueStr) == false) {
                    return false;
                }
                newDate = Validate.parseDate(valueStr);
                break;
            case 3: // Time
                if (Validate.isValidDateTime(valueStr)) {
                    newDate = Validate.parseDateTime(valueStr);
                } else {
                    if (Validate.isValidTime(valueStr) == false) {
                        return false;
                    }
                    newDate = Validate.parseTime(valueStr);
                    // A bare time is turned into a date by adding its millisecond value to
                    // todaysDate's milliseconds.
                    newDate.setTime(newDate.getTime() + todaysDate.getTime());
                }
                break;
        } // switch unitChoice

        // Return false if new duedate is before today
        if (newDate.before(todaysDate)) {
            displayInfoDlg(getString("txt_date_before"));
            return false;
        }

        return true;

    } // isValidDevLoanTime

    /**
     * Checks whether the value field and the unit give an acceptable
     * deviating loan time that is not before today. Shows a message and
     * focuses the value field if not.
     *
     * @return boolean, true if the loan time is acceptable.
     */
    private boolean checkDevLoanTime() {

        String valueStr = valueTxtFld.getText();
        // It is possible to use the default loan time if valueTxtFld is empty
        if (valueStr.length() == 0) {
            return true;
        }

        Date newDate = null;
        try {
            todaysDate = GlobalInfo.getDate();
        } catch (SQLException e) {
            displayErrorDlg(e.getMessage());
            return false;
        }

        int selectedUnit = unitChoice.getSelectedIndex();
        switch (selectedUnit) {
            case 0: // Days

                // Negative counts are thrown as NumberFormatException, so one catch handles both
                // non-numeric and negative input.
                int days;
                try {
                    days = new Integer(valueStr);
                    if (days < 0) {
                        throw new NumberFormatException();
                    }
                    newDate = Validate.addDaysToDate(todaysDate, days);

                } catch (NumberFormatException ne) {
                    displayMsg(this, "");
                    valueTxtFld.selectAll();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            valueTxtFld.requestFocusInWindow();
                        }
                    });
                    displayInfoDlg(getString("txt_wrong_loan_time"));
                    return false;
                }
                break;
            case 1: // Hours
                try {
                    int hour = new Integer(valueStr);
                    if (hour < 0) {
                        throw new NumberFormatException();
                    }
                    newDate = Validate.addHourToDate(GlobalInfo.getDateTime(), hour);
                } catch (NumberFormatException ne) {
                    displayMsg(this, "");
                    valueTxtFld.selectAll();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            valueTxtFld.requestFocusInWindow();
                        }
                    });
                    displayInfoDlg(getString("txt_wrong_loan_time"));
                    return false;
                } catch (SQLException e) {
                    displayErrorDlg(e.getMessage());
                    return false;
                }

                break;
            case 2: // Date
                if (Validate.isValidDate(valueStr) == false) {
                    valueTxtFld.selectAll();
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            valueTxtFld.requestFocusInWindow();
                        }
                    });
                    displayMsg(this, "");
                    displayInfoDlg(getString("txt_wrong_loan_time"));
                    return false;
                }
                newDate = Validate.parseDate(valueStr);
                break;
            case 3: // Time
                if (Validate.isValidDateTime(valueStr)) {
                    newDate = Validate.parseDateTime(valueStr);
                } else {
                    if (Validate.isValidTime(valueStr) == false) {
                        valueTxtFld.selectAll();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                valueTxtFld.requestFocusInWindow();
                            }
                        });
                        displayInfoDlg(getString("txt_wrong_loan_time"));
                        return false;
                    }
                    newDate = Validate.parseTime(valueStr);
                    newDate.setTime(newDate.getTime() + todaysDate.getTime());
                }
                break;
        } // switch unitChoice

        // Return false if new duedate is before today
        if (newDate.before(todaysDate)) {
            valueTxtFld.selectAll();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    valueTxtFld.requestFocusInWindow();
                }
            });
            displayInfoDlg(getString("txt_date_before"));
            return false;
        }

        // Everything was successful
        return true;
    } // checkDevLoanTime

    /**
     * Checks the status and takes appropriate action.
     * @param status the status.
     * @param msg the message from the create loan method.
     * @param catalogueId the id for the catalogue.
     * @param debtId the id for the debt.
     * @throws SQLException if sql command fails.
     */
    private void checkStatus(int status, String msg, Integer catalogueId,
            Integer debtId)
            throws SQLException {

        switch (status) {
            case STATUS_TEMP_COPY: // Temporary copy
                // A temporary copy can be added only for a non-blank, valid label. Otherwise only
                // focus, and possibly an invalid-label dialog, follow.
                if (copyLblTxtFld.getText().trim().length() > 0) {
                    if (checkValidLabel()) {
                        setDefaultCursor();
                        int answer = displayQuestionDlg(msg, 1);
                        if (answer == 0) {
                            setWaitCursor();
                            // With a known catalogue record, the temporary copy is added and
                            // committed at once, and the loan is sent again. Without one, a modal
                            // dialog collects the details, and tempCopyCallback continues from
                            // there.
                            if (catalogueId != null) {
                                // Catalogue found and a temporary copy can be added
                                copy.addTempCopy(catalogueId, createLoanInCon.copyLblStr);
                                dbConn.commit();
                                setDefaultCursor();
                                loanBtn_Clicked(null);
                                return;
                            } else {
                                tempCopyDlg = new TempCopyDlg(this,
                                        true);
                                // The list offered in the temporary copy dialog depends on
                                // GlobalInfo.getMarcStdId().
                                if (GlobalInfo.getMarcStdId() == 3) {
                                    tempCopyDlg.setDlgInfo(GlobalInfo.
                                            getAllMediaTypesICNTab());
                                } else {
                                    tempCopyDlg.setDlgInfo(GlobalInfo.
                                            getAllCaObjCodes(2));
                                }
                                tempCopyDlg.show();
                            }
                        } else {
                            displayMsg(this, loanCancelledStr);
                            copyLblTxtFld.setText("");
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    copyLblTxtFld.requestFocusInWindow();
                                }
                            });
                        }
                    } else { //!checkValidLabel()
                        setDefaultCursor();
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                copyLblTxtFld.requestFocusInWindow();
                            }
                        });
                    }
                } else {
                    setDefaultCursor();
                    displayInfoDlg(getString("txt_inval_label"));
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                }
                break;
            case STATUS_HOME_LOAN: // Home Loan
                setDefaultCursor();
                int answer = displayQuestionDlg(msg, 1);
                if (answer == 0) {
                    createLoanInCon.checkHomeLoanbool = true;
                    loanBtn_Clicked(null);
                } else {
                    displayMsg(this, loanCancelledStr);
                    copyLblTxtFld.setText("");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                    toFront();
                }
                break;
            case STATUS_ALREADY_BORROWED: // Already borrowed
                setDefaultCursor();
                answer = displayQuestionDlg(msg, 1);
                if (answer == 0) {
                    createLoanInCon.checkHistbool = true;
                    loanBtn_Clicked(null);
                } else {
                    displayMsg(this, loanCancelledStr);
                    copyLblTxtFld.setText("");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                    toFront();
                }
                break;
            case STATUS_MAX_LOAN: // Nr max loan reached
                setDefaultCursor();
                answer = displayQuestionDlg(msg, 1);
                if (answer == 0) {
                    createLoanInCon.checkMaxLoanbool = true;
                    loanBtn_Clicked(null);
                } else {
                    displayMsg(this, loanCancelledStr);
                    copyLblTxtFld.setText("");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                    toFront();
                }
                break;
            case STATUS_CAPTURED: // Captured booking
                setDefaultCursor();
                answer = displayQuestionDlg(msg, 1);
                if (answer == 0) {
                    // Once the captured-booking warning is accepted, the check is turned off for
                    // the next try. The second question then decides remove_caught_booking before
                    // the loan is sent again.
                    createLoanInCon.check_caught_booking = false;

                    answer = displayQuestionDlg(removeBookingStr, 1);
                    if (answer == 0) {
                        createLoanInCon.remove_caught_booking = false;
                    } else {
                        createLoanInCon.remove_caught_booking = true;
                    }
                    loanBtn_Clicked(null);
                } else {
                    displayMsg(this, loanCancelledStr);
                    copyLblTxtFld.setText("");
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                    toFront();
                }
                break;
            case STATUS_BOOKING_FEE: // Booking fee
                // The debt dialog is non-modal and is reused while it exists. doPerformRfid is
                // cleared so loanBtn_Clicked's finally block skips the RFID step until
                // requestDebtCallback resolves the fee.
                if (debtDlg == null) {
                    debtDlg = new RequestDebtJDlg(this, false);
                }
                CaBookingCon caBookingCon = new CaBookingCon();
                caBookingCon.setMessageStr(msg);
                caBookingCon.setDebtIdInt(debtId);
                debtDlg.setData(caBookingCon);
                debtDlg.setBorrEmailStr(loanFrameCon.emailAddrStr);
                doPerformRfid = false;
                debtDlg.show();
                break;
            case STATUS_BORR_BOOKING: // Borrower booking
                setDefaultCursor();
                answer = displayQuestionDlg(msg, 1);
                // Answer 0 sets both booking flags and answer 1 clears them. Any other answer
                // leaves them unchanged, and the loan is sent again in every case.
                if (answer == 0) {
                    createLoanInCon.check_borr_bookingbool = true;
                    createLoanInCon.remove_borr_bookingbool = true;
                }

                if (answer == 1) {
                    createLoanInCon.check_borr_bookingbool = false;
                    createLoanInCon.remove_borr_bookingbool = false;
                }
                loanBtn_Clicked(null);
                break;
            case STATUS_ORDER:
                setDefaultCursor();
                answer = displayQuestionDlg(msg, 1);
                // The loan is sent again only after the first question is confirmed. The second
                // question only decides whether the order is removed.
                if (answer == 0) {
                    answer = displayQuestionDlg(getString("txt_remove_order"), 1);
                    if (answer == 0) {
                        createLoanInCon.removeOrder = true;
                    } else {
                        createLoanInCon.removeOrder = false;
                    }
                    createLoanInCon.checkOrder = false;
                    loanBtn_Clicked(null);
                }
                break;
            default:
                break;
        }
    }

    /*
     * Callback method in BookitJFrame.
     */
    @Override
    public void dlgCallback() {
        if (tempCopyDlg != null && tempCopyDlg.isVisible()) {
            tempCopyDlg.setDefaultCursor();
            tempCopyDlg.toFront();
            tempCopyDlg.handleError();
        } else if (debtDlg != null && debtDlg.isVisible()) {
            debtDlg.setDefaultCursor();
            debtDlg.toFront();
            debtDlg.handleError();
        } else if (rfidSecurityErrorDlg != null && rfidSecurityErrorDlg.isVisible()) {
            rfidSecurityErrorDlg.setDefaultCursor();
            rfidSecurityErrorDlg.toFront();
        } else {
            super.dlgCallback();
        }

        copyLblTxtFld.setText("");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
    } // dlgCallback

    /*
     * Callback method for the dialogs opened by this frame.
     */
    @Override
    public void dlgCallback(Object data, int type, Object caller) {

        if (caller instanceof TempCopyDlg) {
            tempCopyCallback(data);

        } else if (caller instanceof RequestDebtJDlg) {
            requestDebtCallback(data, type);

        } else if (caller instanceof RegisterPhotoCopyDlg) {
            registerPhotoCopyCallback(data);

        } else if (caller instanceof RFIDSecurityErrorDlg || rfidSecurityErrorDlg != null) {

            setDefaultCursor();
            if (rfidSecurityErrorDlg != null) {
                rfidSecurityErrorDlg.setVisible(false);
                rfidSecurityErrorDlg.setDefaultCursor();
                rfidSecurityErrorDlg.close();
                rfidSecurityErrorDlg = null;
            }

            toFront();

            // The RFID error dialog passes a Boolean saying whether to report copies that were not
            // disarmed.
            Boolean showMessage = (Boolean) data;
            if (showMessage) {
                displayInfoDlg(getString("txt_not_disarmed_done"));
            }

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    copyLblTxtFld.requestFocusInWindow();
                    copyLblTxtFld.setText("");
                }
            });
        }
    } // dlgCallback

    /**
     * Callback from the temporary copy dialog.
     * @param data Incoming data
     */
    private void tempCopyCallback(Object data) {
        if (data != null) {

            try {
                tempCopyDlg.setVisible(false);

                copy.addTempCopy((CaTempCopyCon) data, createLoanInCon.copyLblStr);
                dbConn.commit();

                loanBtn_Clicked(null);
            } catch (SQLException e) {
                displayExceptionDlg(e);
                // The error code is given to the dialog before it is closed below.
                tempCopyDlg.setErrorCode(e.getErrorCode());
            }

            closeTempCopyDlg();
        } else {
            closeTempCopyDlg();
        }
    }

    /**
     * Hides, closes and forgets the temporary copy dialog, then gives focus back to the copy field
     * and brings this frame forward.
     */
    private void closeTempCopyDlg() {
        tempCopyDlg.setVisible(false);
        tempCopyDlg.setDefaultCursor();
        setDefaultCursor();
        if (tempCopyDlg != null) {
            tempCopyDlg.close();
            tempCopyDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Records a photocopy statistic for this borrower and account organisation when the dialog
     * returned data. The dialog is closed either way.
     */
    private void registerPhotoCopyCallback(Object data) {
        if (data != null) {
            RegisterPhotoCopyCon registerPhotoCopyCon = (RegisterPhotoCopyCon) data;
            try {
                statLoanHistory.createStatForPhotoCopy(registerPhotoCopyCon,
                        Integer.valueOf(borrIdint),
                        Integer.valueOf(GlobalInfo.getAcctOrgId()));
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
        closeBorrowPhotoCopyDlg();
    }

    /**
     * Closes and forgets the photocopy dialog, so the button can open a new one, and makes Close
     * the default button.
     */
    private void closeBorrowPhotoCopyDlg() {
        registerPhotoCopyDlg.setVisible(false);
        if (registerPhotoCopyDlg != null) {
            registerPhotoCopyDlg.close();
            registerPhotoCopyDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
        setDefaultBtn(closeBtn);
        toFront();
    }

    @SuppressWarnings("unchecked")
    private void requestDebtCallback(Object data, int type) {
        if (data != null) {
            try {
                debtDlg.setWaitCursor();
                if (type == 0) {
                    new CiDebt(dbConn).delete(((CaBookingCon) data).getDebtIdInt());
                } else if (type >= 2) {
                    // While debtReceiptTab is set, printSpecial and receiptOnEmail go down their
                    // debt paths. It is cleared again before the commit.
                    debtReceiptTab = new CiDebt(dbConn).payOne(((CaBookingCon) data).getDebtIdInt());

                    if (type == 3 || type == 5) {
                        // The printer is switched to the receipt printer for the debt receipt
                        // only, then set back to the document printer.
                        Print.setSelectedPrinterType("receipt.printer");
                        printSpecial();
                        Print.setSelectedPrinterType("document.printer");
                    }
                    if (type == 4 || type == 5) {
                        receiptOnEmail();
                    }

                    debtReceiptTab = null;
                } else {
                    new CiDebt(dbConn).convert(((CaBookingCon) data).getDebtIdInt());
                }
                dbConn.commit();
                debtDlg.setVisible(false);
                debtDlg.setDefaultCursor();
                if (debtDlg != null) {
                    debtDlg.close();
                    debtDlg = null;
                }

                doPerformRfid = true;
                loanBtn_Clicked(null);
                toFront();

            } catch (SQLException e) {
                debtDlg.setDefaultCursor();
                debtDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                debtDlg.handleError();
            }
        } else {
            closeDebtDlg();

            doPerformRfid = true;
            RFIDManager.getInstance().performAction(this, false);
            toFront();
        }
    }

    private void closeDebtDlg() {
        debtDlg.setVisible(false);
        debtDlg.setDefaultCursor();
        setDefaultCursor();
        if (debtDlg != null) {
            debtDlg.close();
            debtDlg = null;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
        toFront();
    }

    /**
     * Adds or updates the table row for a label, with its title, a formatted due date and the copy
     * id. It can also raise the current-loan count and lower the overdue count shown in the
     * summary. The changed row is selected.
     */
    private void addOneTrans(String labelId, String mainEntry, Date dueDate,
            Integer copyId, boolean incCurrLoans, boolean decDueLoans, boolean isOpen) {
        // The label is recorded even when its row already exists, for example after a renewal, so
        // labelVec can hold duplicates.
        labelVec.addElement(labelId);
        int row = transTable.getNumberOfRows();
        TransTableData transTableData = null;
        // Looks for an existing row with this label. If none is found, row stays at the row count,
        // so the new row is appended at the end.
        for (int i = 0; i < row; i++) {
            if (transTable.getAt(i).headLabelNumber.equals(labelId)) {
                transTableData = transTable.getAt(i);
                row = i;
                break;
            }
        }

        if (transTableData == null) {
            transTableData = new TransTableData();
            transTable.addRow(row, transTableData);
        }
        transTableData.authorTitle = mainEntry;
        StringBuilder theDueDate = new StringBuilder(Validate.formatDueDate(dueDate));

        // Open loan time is shown within parentheses
        if (isOpen) {
            theDueDate.insert(0, "(");
            theDueDate.append(")");
        }

        transTableData.dueDate = theDueDate.toString();
        transTableData.headLabelNumber = labelId;
        transTableData.copyId = copyId;

        // updateRow needs the model's key for the row position, so the key is looked up after any
        // append.
        Integer dataId = transTableModel.getKeyAt(row);
        transTable.updateRow(dataId, row, transTableData);

        // The counters are stored only as field text and parsed back. "3" current loans becomes
        // "4".
        if (incCurrLoans) {
            currLoansTxtFld.setText(Integer.toString(
                    Integer.parseInt(currLoansTxtFld.getText()) + 1));
        }

        if (decDueLoans) {
            dueLoansTxtFld.setText(Integer.toString(
                    Integer.parseInt(dueLoansTxtFld.getText()) - 1));
        }

        try {
            // Selection problems are only logged; the row is already stored.
            transTable.changeSelection(row, 0);
        } catch (Exception e) {
            logger.debug(e);
        }

    }

    /**
     * Creates a <code>ReLoanDecFrame</code> object for the renewal of a copy.
     *
     * @param pCiRenewalCon The renewal information.
     */
    private void createReLoanDecFrame(CiRenewalCon pCiRenewalCon) {
        try {
            reLoanDecFrame = ((ReLoanDecFrame) createFrame(this,
                    "se.obteza.humlan.circulation.ReLoanDecFrame.class"));
            if (reLoanDecFrame != null) {
                reLoanDecFrame.setCopy(pCiRenewalCon);
                reLoanDecFrame.setLocation(getBounds().x, getBounds().y);
                reLoanDecFrame.setVisible(true);
                setVisible(false);
                reLoanDecFrame.toFront();
            }
        } catch (BTJCreateFrameException e) {
            displayErrorDlg(e.getMessage());
        }
    }

    /**
     * Set traffic signal and begin flashing
     */
    private void setFlashingSignal(int signalId) {
        try {
            switch (signalId) {
                case 0: // green
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
                    break;
                case 1: // yellow
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
                    break;
                case 2: // red
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
                    timerCountint = 0;
                    newSignalint = 3; // off
                    oldSignalint = 2; // red
                    flashTimer.start();
                    break;
            } // switch (signalId)
            signalImageViewer.repaint();

        } catch (Exception e) {
            logger.debug(e);
        }

    } // setFlashingSignal()

    /**
     * set steady traffic signal
     */
    private void setSignal(int signalId) {
        try {
            switch (signalId) {
                case 0: // green
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
                    break;
                case 1: // yellow
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
                    break;
                case 2: // red
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
                    break;
                case 3: // off
                    signalImageViewer.setImage(Tools.getImage("/images/trafficlight_off_big.png"));
                    break;
            }

            signalImageViewer.repaint();

        } catch (Exception e) {
            logger.debug(e);
        }

    }

    /**
     * Creates a <code>BorrowerFrame</code> object. The frame has tabs
     * with information of the borrower.
     */
    private void createBorrowerFrame() {
        setWaitCursor();
        displayMsg(this, gettingBorrInfoStr);
        // Panel to open in the borrower frame
        int panel;
        if (alertIdint > 0) {
            panel = 2;
        } else {
            panel = 3;
        }
        try {
            borrowerFrame = ((BorrowerFrame) createFrame(this,
                    "se.obteza.humlan.circulation.BorrowerFrame.class"));
            if (borrowerFrame != null
                    && borrowerFrame.setBorrId(borrIdint)) {
                borrowerFrame.setActivePnl(panel);
                borrowerFrame.setLocation(getBounds().x, getBounds().y);
                borrowerFrame.setVisible(true);
                setVisible(false);
            }
        } catch (BTJCreateFrameException e) {
            setDefaultCursor();
            displayErrorDlg(e.getMessage());

        } catch (ConnectionException ce) {
            setDefaultCursor();
            displayExceptionDlg(ce);
        } catch (SQLException sqle) {
            setDefaultCursor();
            displayExceptionDlg(sqle);
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
        setMsgStr("");

    } // createBorrowerFrame

    /**
     * Runs both the length check on the trimmed label and the format check, so bad input can show
     * two error dialogs. Returns false if either check fails.
     */
    private boolean checkValidLabel() {
        boolean answer = true;

        if (copyLblTxtFld.getText().trim().length() > GlobalParams.LABEL_LENGTH) {
            displayErrorDlg(getString("txt_long_lbl"));
            answer = false;
        }

        if (Validate.isValidLabel(copyLblTxtFld.getText().trim()) == false) {
            displayErrorDlg(getString("txt_inval_label"));
            answer = false;
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                copyLblTxtFld.requestFocusInWindow();
            }
        });

        return answer;

    } // checkValidLabel

    /**
     * Listens to changes in the copy label and value text fields.
     */
    private class SymText
            implements DocumentListener {

        private Component parent;

        public SymText(Component parent) {
            super();
            this.parent = parent;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (parent == copyLblTxtFld) {
                copyLblTxtFld_TextValueChanged();
            } else if (parent == valueTxtFld) {
                valueTxtFld_TextValueChanged();
            }

        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            insertUpdate(e);
        }

    } // SymText

    /**
     * Action listener for the buttons and the flash timer.
     */
    private class SymAction
            implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
            if (object == moreInfoBtn) {
                moreInfoBtn_Action();
            } else if (object == flashTimer) {
                flashTimer_TimerEvent();
            } else if (object == closeBtn) {
                closeBtn_Clicked();
            } else if (object == loanBtn) {
                loanBtn_Clicked(event);
            } else if (object == registerPhotoCopyBtn) {
                loanPhotoCopyBtn_ActionPerformed();
            }

        } // actionPerformed
    } // SymAction()

    /**
     * Opens the modal photocopy dialog only when none is open. A SQLException while loading its
     * lists shows the error and leaves registerPhotoCopyDlg set.
     */
    private void loanPhotoCopyBtn_ActionPerformed() {
        if (registerPhotoCopyDlg == null) {
            registerPhotoCopyDlg = new RegisterPhotoCopyDlg(
                    this, true,
                    getString("title_register_photocopy"));
            try {
                registerPhotoCopyDlg.setDlgInfo(GlobalInfo.
                        getAllCaObjCodes(2), GlobalInfo.getAllCaLanguagesLang(),
                        gePhotoCopyTypeOrdTab,
                        GlobalInfo.getUnitInfo());

                registerPhotoCopyDlg.show();
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
        }
    } // loanPhotoCopyBtn_ActionPerformed()

    /**
     * Item listener for the receipt check boxes and the unit combo box.
     */
    private class SymItem
            implements ItemListener {

        @Override
        public void itemStateChanged(ItemEvent event) {

            Object object = event.getSource();
            if (object == receiptChkBox || object == receiptOnEmailChkBox) {
                receiptChkBox_ItemStateChanged();

            } else if (object == unitChoice) {
                unitChoice_ItemStateChanged();
            }
        } // itemStateChanged

    } // SymItem()

    /**
     * A non-blank label enables Loan and makes it the default once. Clearing the field disables
     * Loan and makes Close the default; right after showInfo, the default button is removed
     * instead.
     */
    void copyLblTxtFld_TextValueChanged() {
        if (copyLblTxtFld.getText().trim().length() != 0) {
            if (loanBtn.isEnabled() == false) {
                loanBtn.setEnabled(true);
                setDefaultBtn(loanBtn);
            }
            displayMsg(this, "");
        } else {
            loanBtn.setEnabled(false);
            if (progUpdatebool == false) {
                setDefaultBtn(closeBtn);
            } else {
                progUpdatebool = false;
                // field cleared by the program: remove the default button
                removeDefaultBtn();
            }
        }
    } // copyLblTxtFld_TextValueChanged

    /**
     * A valid deviating time gives a yellow background and an invalid one red text, and the Loan
     * button follows the result. An empty field restores normal colours, because the default loan
     * time will then be used.
     */
    void valueTxtFld_TextValueChanged() {

        if (valueTxtFld.getText().length() > 0) {

            if (isValidDevLoanTime()) {
                valueTxtFld.setForeground(SystemColor.textText);
                valueTxtFld.setBackground(Color.yellow);
                enableLoanBtn(true);
            } else {
                valueTxtFld.setForeground(Color.red);
                valueTxtFld.setBackground(SystemColor.text);
                enableLoanBtn(false);
            }
        } else {
            valueTxtFld.setForeground(SystemColor.textText);
            valueTxtFld.setBackground(SystemColor.text);
            enableLoanBtn(true);
        }

    }

    /**
     * Loan is enabled only when asked and a label is present. Each time it turns on it also
     * becomes the default button. Disabling it removes the default button.
     */
    void enableLoanBtn(boolean enable) {
        if (enable && copyLblTxtFld.getText().trim().length() != 0) {
            if (loanBtn.isEnabled() == false) {
                loanBtn.setEnabled(true);
                setDefaultBtn(loanBtn);
            }
        } else {
            loanBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    /**
     * Shows the next signal and swaps the pair. Ticks are skipped while the frame is hidden and do
     * not advance the count, so the flash resumes once the frame is visible again.
     */
    void flashTimer_TimerEvent() {

        if (this.isVisible() == false) {
            return;
        }

        timerCountint++;
        setSignal(newSignalint);
        int tempint = newSignalint;
        newSignalint = oldSignalint;
        oldSignalint = tempint;
        if (timerCountint == TIMER_COUNT) {
            flashTimer.stop();
        }
    } // flashTimer_TimerEvent

    /**
     * Lends the label in the copy field. It checks the label, asks about a repeat, checks the
     * deviating time, and sends the request. Then it either handles a status, starts a renewal, or
     * adds the loan row. The finally block runs the RFID step after every path, including the
     * early returns.
     */
    void loanBtn_Clicked(ActionEvent event) {
        boolean performRfid = false;

        String labelStr = null;
        CreateLoanCon createLoanCon = null;
        try {
            // Cleared so that the field clearing after this loan makes Close the default button.
            progUpdatebool = false;
            labelStr = copyLblTxtFld.getText().trim();

            if (checkValidLabel() == false) {
                return;
            }

            displayMsg(this, lendingCopyStr);

            // A label already lent in this session needs confirmation. Answer 1 clears the field
            // and stops; any other answer goes on, and the server then decides between renewal and
            // other statuses.
            if (labelVec.contains(labelStr)) {
                int answer = displayQuestionDlg(alreadyBorrowedStr, 1);
                if (answer == 1) {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            copyLblTxtFld.setText("");
                            copyLblTxtFld.requestFocusInWindow();
                        }
                    });
                    return;
                }
            }

            setWaitCursor();

            // A bad deviating time cancels the loan before any database call.
            if (!checkDevLoanTime()) {
                displayMsg(this, loanCancelledStr);
                setDefaultCursor();
                return;
            }

            Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();
            try {
                // A new loan transaction; repeated calls (event == null)
                // reuse the current createLoanInCon
                if (event != null) {
                    createLoanInCon = new CreateLoanInCon();
                    createLoanInCon.acctOrgIdInt = acctOrgIdInt;
                    createLoanInCon.copyLblStr = labelStr;
                    createLoanInCon.borrIdInt = borrIdint;
                    createLoanInCon.acctOrgIdInt = acctOrgIdInt;
                    // A null date from getDevReturnDate sends the loan with the default loan time.
                    createLoanInCon.deviatingReturnDate = getDevReturnDate();
                    createLoanInCon.deviatingLoanDate = null;

                }
                createLoanCon = ciLoan.createLoan(createLoanInCon);

                // Any positive status other than STATUS_INFO stops this attempt here. checkStatus
                // may send it again through loanBtn_Clicked(null).
                if (createLoanCon.statusint > 0) {
                    if (createLoanCon.statusint != STATUS_INFO) {
                        checkStatus(createLoanCon.statusint,
                                createLoanCon.messageStr,
                                createLoanCon.catalogueIdInt, createLoanCon.debtIdInt);
                        // Cancel loan
                        return;
                    } else {
                        // Information only, continue with the loan
                        displayInfoDlg(createLoanCon.messageStr);
                    }
                }

                // A renewal is finished in ReLoanDecFrame. The label and the caught flag are kept
                // so killChild can record the result.
                if (createLoanCon.renewalbool) {
                    displayMsg(this, renewalStr);
                    renewalLabelIdStr = labelStr;
                    ciRenewalCon = createLoanCon.ciRenewalCon;

                    ciRenewalCon.caughtbool = caughtbool;

                    createReLoanDecFrame(ciRenewalCon);

                    return;
                } // if renewal

                // The last param is true if it is now open loan time.
                addOneTrans(labelStr, createLoanCon.mainEntryStr,
                        createLoanCon.dueDate,
                        createLoanCon.copyIdInt, true, false, createLoanCon.isOpenLoanTime);

                // Only a loan that was added to the table tells the RFID manager it succeeded.
                performRfid = true;

                displayMsg(this, copyLentStr);
            } catch (SQLException e) {
                displayMsg(this, loanCancelledStr);
                setDefaultCursor();
                displayExceptionDlg(e);
            }

            // Resetting the field and the default button is deferred so it runs after this event
            // finishes. The empty field also disables Loan through the document listener.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setDefaultBtn(closeBtn);
                    copyLblTxtFld.setText("");
                    copyLblTxtFld.requestFocusInWindow();
                }
            });

            if (GlobalInfo.getUserId().endsWith("bbb")) {
                displayInfoDlg("Exemplarnr " + labelStr + " utl\u00e5nat.");
            }

            setDefaultCursor();

        } // try loanBtn_Clicked
        finally {
            boolean RFIDSecureStatus = true;

            if (doPerformRfid) {
                RFIDSecureStatus = RFIDManager.getInstance().performAction(this, performRfid);
            }

            // The first failure creates the non-modal error dialog with the loan details. Later
            // failures add the label and title to the dialog that is already open.
            if (!RFIDSecureStatus && labelStr != null && createLoanCon != null) {
                if (rfidSecurityErrorDlg == null) {
                    rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this, false, false, false);
                    rfidSecurityErrorDlg.setCopyLabelStr(labelStr);
                    rfidSecurityErrorDlg.setDlgInfo(createLoanCon, 0);
                } else {
                    rfidSecurityErrorDlg.addDlgInfo(labelStr, createLoanCon.mainEntryStr);
                }
            }

            // If an error dialog exists, it is shown and brought forward after this event
            // finishes. Otherwise this frame comes to the front.
            if (rfidSecurityErrorDlg == null) {
                toFront();
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        rfidSecurityErrorDlg.show();
                        rfidSecurityErrorDlg.toFront();
                    }
                });
            }

        } // finally

    } // loanBtn_Clicked

    /**
     * Receipts are made only when the frame may close, and before close() runs, so the table and
     * borrower data are still there. removeDefaultBtn keeps Enter from reaching the frame during
     * printing.
     */
    void closeBtn_Clicked() {
        setWaitCursor();
        if (canClose()) {
            setDefaultCursor();
            removeDefaultBtn();
            print();
            close();
        } else {
            setDefaultCursor();
        }
    } // closeBtn_Clicked

    // Opens the borrower information
    void moreInfoBtn_Action() {
        createBorrowerFrame();
    } // moreInfoBtn_Action()

    /**
     * Keeps the receipt type choice usable only while paper or e-mail is selected.
     */
    void receiptChkBox_ItemStateChanged() {
        recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
    } // stateChanged

    /**
     * Recolours only the background for the newly chosen unit. The text colour and the Loan button
     * keep their state from the last edit.
     */
    void unitChoice_ItemStateChanged() {
        if (valueTxtFld.getText().length() > 0) {
            if (isValidDevLoanTime()) {
                valueTxtFld.setBackground(Color.yellow);
            } else {
                valueTxtFld.setBackground(SystemColor.text);
            }
        } else {
            valueTxtFld.setBackground(SystemColor.text);
        }

    } // unitChoice_ItemStateChanged

    /*************** DropTargetListener *******************************************/
    public void dragEnter(DropTargetDragEvent dtde) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    /**
     * Accepts only plain string data and writes it into whichever field the DropTarget belongs to.
     * The document listener then updates the Loan button. IO and flavor errors are logged, and the
     * drop is neither completed nor rejected.
     */
    public void drop(DropTargetDropEvent e) {
        try {
            DataFlavor stringFlavor = DataFlavor.stringFlavor;
            Transferable tr = e.getTransferable();
            if (e.isDataFlavorSupported(stringFlavor)) {
                String labelStr = (String) tr.getTransferData(stringFlavor);
                e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                DropTarget t = (DropTarget) e.getSource();

                ((JTextField) t.getComponent()).setText(labelStr);

                e.dropComplete(true);
                toFront();
            } else {
                e.rejectDrop();
            }
        } catch (IOException ex) {
            logger.error(ex, ex);
        } catch (UnsupportedFlavorException ex) {
            logger.error(ex, ex);
        }
    }

    public void dragExit(DropTargetEvent dte) {
    }

    /**
     * One transaction table row. The outer class reads and writes its private fields directly.
     * clone is a shallow field copy.
     */
    public class TransTableData implements Cloneable {

        private String authorTitle;
        private String dueDate;
        private String headLabelNumber;
        private Integer copyId;

        @Override
        public Object clone() {
            try {
                return (TransTableData) super.clone();
            } catch (CloneNotSupportedException e) {
                return this; // never happens since Cloneable is implemented
            }
        }
    }

} // BorrowFrame
