/*
 * Checks in loaned copies one label at a time, typed into the copy field or read by RFID, and
 * lists each returned copy in a table. returnBtn_Clicked calls ciLoan.returnLoan and, when the
 * result asks for a decision, shows a dialog and calls it again with the answer. It then fills the
 * borrower panel and caches that borrower's loan counts, debt, alert signal and message flags in
 * maps keyed by borrower id, so transMultiLst_itemStateChanged can restore the panel when another
 * row is selected. A Swing timer flashes a traffic-light image for yellow or red alerts. When New
 * return or Exit is pressed, print() e-mails and/or prints a receipt for all the listed rows, and
 * clear() then resets the session state.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ci.CiAlertCon;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.LoanFrameCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ci.ReturnLoanCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.SendMail;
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
 * Session state (the table rows, the per-borrower maps, borrIdint and sameBorrIdAllReturn) builds
 * up over several returns and is discarded only by clear(), initBTJ() or closing the frame.
 */
public class ReturnCopyFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	// normally class name
	private static Logger logger = Logger
			.getLogger(ReturnCopyFrame.class);

	/**
	 * Number of flash ticks before the timer stops; with FLASH_TIME per tick the image alternates
	 * 12 times, which is six on/off pairs.
	 */
	private static final int TIMER_COUNT = 12;

	// multilist column position
	private static final int COL_LOCATION = 0;
	private static final int COL_MAIN_ENTRY = 1;
	private static final int COL_DUE_DATE = 2;
	private static final int COL_BORROWER = 3;
	private static final int COL_FEE = 4;
	/**
	 * COL_LOCATION through COL_LABEL are indices 0 to 5 and must match the order of
	 * transTableHeaders, the width list in createTransTable and the switch in the table model's
	 * getValueAt.
	 */
	private static final int COL_LABEL = 5;

	// copy_sq_flag
	private static final int CHECK_FLAG_AT_SORT_OUT = 0;

	/**
	 * DO_INDEX and SINGLE_SORT_OUT are passed unchanged to Copy.sortOut when a temporary copy is
	 * removed after its return.
	 */
	private static final boolean DO_INDEX = true;
	private static final boolean SINGLE_SORT_OUT = false;

	// receipt objects

	private LongReceipt longReceipt;

	// databaseObjects
	private CiLoan ciLoan;
	private CiAlert ciAlert; // Get borrower alerts
	private Borrower borrower;
	private ShortReceipt shortReceipt;
	/** Interface to the receipt form layout */
	private SyGeMsgFormLayout syGeMsgFormLayout;

	/**
	 * Used only by receiptOnEmail to fetch the sender and reply-to addresses.
	 */
	private GeAddrConn geAddrConn;

	/**
	 * Set by moreInfoBtn_Action; canClose asks this frame before letting the return frame close.
	 */
	private BorrowerFrame borrowerFrame = null;

	// rfid
	private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;

	// local variables
	private Map<Integer, String> borrIdDueMap; // Key: borrower id int ->
												// (String) number of due loans
	private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

	// Key: borrower id int -> (String) number of current loans
	private Map<Integer, String> borrIdCurrMap;

	// Key: borrower id int -> (Integer) alert id "_Int" for signal
	private Map<Integer, Integer> borrIdSignalMap;

	// Key: borrower id int -> (String) due amount
	private Map<Integer, String> borrIdDebtMap;

	/** borrower caught info */
	private Map<Integer, Boolean> borrIdCaughtMap = new HashMap<Integer, Boolean>();

	/** borrower has messages */
	private Map<Integer, Boolean> borrIdMessageAlertMap;

	/** borrower no pincode exists */
	private Map<Integer, Boolean> borrIdNoPinCodeExistsMap;

	/**
	 * Receipt formats loaded in initBTJ, in the same order as the items in recTypeChoice, so the
	 * combo's selected index can be passed straight to getAt.
	 */
	private OrderedTable<Integer, SyGeFormCon> recTypeOrdTab;
	/**
	 * Filled by getInfoForLongReceipt; entry 0 is read as a ReceiptCon to take the e-mail subject.
	 */
	private OrderedTable<Integer, Object> longReceiptTab;
	/**
	 * Result of getReservationForLoan: entry 0 is a ReservationCon and entry 1 a GeAddrCon.
	 */
	private OrderedTable<Integer, Object> reservationReceiptTab;
	private LoanFrameCon loanFrameCon;

	/**
	 * Borrower of the latest return, or -1 when there is none (copy not on loan, reset, error, or
	 * return declined); receipt code tests it for negative values.
	 */
	private int borrIdint = -1;
	/**
	 * Counts ticks since setFlashingSignal; flashTimer_TimerEvent stops the timer when it reaches
	 * TIMER_COUNT.
	 */
	private int timerCountint;
	/**
	 * oldSignalint and newSignalint are swapped on each tick, so the image alternates between the
	 * alert colour and green.
	 */
	private int oldSignalint;
	private int newSignalint;
	/**
	 * Account organisation passed to returnLoan; reset to the user's own organisation after each
	 * return, and kept on another value only while the user accepts a copy from another
	 * organisation.
	 */
	private Integer borrAccInt;

	// msg variables
	private String returningStr;
	private String gettingBorrInfoStr;
	private String longReceiptMessStr;

	/**
	 * Set when the borrower frame could not be filled and is being closed, so killChild only
	 * clears the copy field instead of refreshing the debt of the selected row.
	 */
	private boolean skipKillChildbool;
	/**
	 * Set by setCopyLabel when this frame was opened from a BorrowerFrame, so the more-info button
	 * stays disabled.
	 */
	private boolean disableMoreInfobool;
	/**
	 * True only while printReservationReceipt runs; it steers print(Graphics, ...) to the
	 * reservation branch.
	 */
	private boolean printReservation = false;

	/**
	 * Contains the result of the BorrReceipt operation saved at returned loan
	 */
	private BorrReceiptCon borrReceiptCon;

	/**
	 * Result of the latest returnLoan call; receiptOnEmail reads its e-mail address and the RFID
	 * error dialog reads its contents.
	 */
	private ReturnLoanCon returnLoanCon;
	private SymAction symAction;
	/**
	 * Fires the shared SymAction every FLASH_TIME ms; SymAction tells timer ticks apart from
	 * button clicks by the event source.
	 */
	Timer flashTimer;

	// Group box border
	TitledBorder borrowerShortBorder = BorderFactory
			.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
	TitledBorder transactionBorder = BorderFactory
			.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

	// image
	ImageViewer signalImageViewer = new ImageViewer();

	// jtable
	BookitJTable<Integer, TransTableData> transTable;

	// jtable model
	OrderedTableModel<Integer, ReturnCopyFrame.TransTableData> transTableModel;
	/**
	 * Filled by initTexts, in the order given by the COL_ constants.
	 */
	String[] transTableHeaders;

	// choices
	JComboBox<String> recTypeChoice = new JComboBox<String>();

	// labels
	JLabel borrowerLbl = new JLabel();
	JLabel currLoansLbl = new JLabel();
	JLabel dueLoansLbl = new JLabel();
	JLabel debtLbl = new JLabel();
	/**
	 * Shows the caught, message and missing-PIN notices joined by " - " in red; startShowInfo
	 * hides it when there is nothing to show.
	 */
	ColorJLabel infoLbl = new ColorJLabel(Color.red);
	String messageAlertStr;
	String noPinCodeExistsStr;
	String caughtStr;
	JLabel borrIdLbl = new JLabel();
	JLabel copyLbl = new JLabel();
	JLabel recTypeLbl = new JLabel();
	JLabel devReturnTimeLbl = new JLabel();

	// textfields
	JTextField borrowerTxtFld = new JTextField(13);
	JTextField currLoansTxtFld = new JTextField(8);
	JTextField dueLoansTxtFld = new JTextField(8);
	JTextField borrIdTxtFld = new JTextField(8);
	JTextField debtTxtFld = new JTextField(8);
	JTextField copyTxtFld = new JTextField(13);

	/** Due return time */
	DateJTextField devReturnTimeTxtFld = new DateJTextField(this, 1);

	// Checkboxes
	JCheckBox receiptChkBox = new JCheckBox();
	JCheckBox receiptOnEmailChkBox = new JCheckBox();

	// buttons
	JButton returnBtn = new DefaultActionButton();
	JButton exitBtn = new DefaultActionButton();
	JButton newReturnBtn = new DefaultActionButton();
	/**
	 * Opens the borrower frame for the selected row; it is enabled only when a row with a real
	 * borrower exists and the user is not restricted.
	 */
	private BorrowerJButton moreInfoBtn = new BorrowerJButton();

	/**
	 * Invoked from RFID by user action
	 */
	RfidInvoke rfidInvoke;

	// constructor
	public ReturnCopyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ must run before the listeners are attached below, because it creates the
		// symAction that is read into lSymAction.
		initBTJOnce();
		initBTJ();

		// The model is built first because createTransTable needs it to set column widths and the
		// fee renderer.
		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

		// set LayoutManager
		setLayout(new MigLayout("insets n n 0 n, fill", "", "[]2[]"));

		// top panel containing borrower information and signal
		JPanel borrowerShortPanel = new JPanel();
		borrowerShortPanel.setLayout(new MigLayout("insets 0 0 0 0, fill", "", "[] 0 []"));
		borrowerShortPanel.setBorder(borrowerShortBorder);
		add(borrowerShortPanel, "growx, wrap");

		borrowerTxtFld.setEditable(false);
		borrowerTxtFld.setFont(boldFontS_L);
		currLoansTxtFld.setEditable(false);
		dueLoansTxtFld.setEditable(false);
		debtTxtFld.setEditable(false);
		borrIdTxtFld.setEditable(false);

		moreInfoBtn.setEnabled(false);
		infoLbl.setVisible(false);
		infoLbl.setFont(boldFontS_L);

		// snygg ram runt signal, borrower, caught, etc
		JPanel borrowerInfoPanel = new JPanel(new MigLayout("insets 0 0 0 5, gapx 10, fill"));

		// 1
		borrowerInfoPanel.add(borrowerLbl, "");
		borrowerLbl.setLabelFor(borrowerTxtFld);
		borrowerInfoPanel.add(borrowerTxtFld, "spanx, growx, wrap");

		// 2
		borrowerInfoPanel.add(currLoansLbl, "");
		currLoansLbl.setLabelFor(currLoansTxtFld);
		borrowerInfoPanel.add(currLoansTxtFld, "growx, pushx");

		borrowerInfoPanel.add(borrIdLbl, "");
		borrIdLbl.setLabelFor(borrIdTxtFld);
		borrowerInfoPanel.add(borrIdTxtFld, "growx, pushx, wrap");

		// 3
		borrowerInfoPanel.add(dueLoansLbl, "");
		dueLoansLbl.setLabelFor(dueLoansTxtFld);
		borrowerInfoPanel.add(dueLoansTxtFld, "growx, pushx");

		borrowerInfoPanel.add(debtLbl, "");
		debtLbl.setLabelFor(debtTxtFld);
		borrowerInfoPanel.add(debtTxtFld, "growx, pushx, wrap");

		// add the borrower info container
		borrowerShortPanel.add(borrowerInfoPanel, "spanx, growx, pushx");

		// container med signal
		JPanel borrowerSignalPanel = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		borrowerSignalPanel.add(signalImageViewer, "spany, pushy, height 100, width 80");
		borrowerShortPanel.add(borrowerSignalPanel, "spany, pushy, width 100, dock west");

		// borrower messages
		JPanel borrowerMsgPanel = new JPanel(new MigLayout("insets 0 0 0 5, fill"));
		borrowerMsgPanel.add(infoLbl, "span 2, align center");
		borrowerMsgPanel.add(moreInfoBtn, "span 1, align right, wrap");
		borrowerShortPanel.add(borrowerMsgPanel, "dock south");

		// transaction panel
		JPanel transactionPanel = new JPanel(new MigLayout("insets 0 5 0 5, fill"));
		transactionPanel.setBorder(transactionBorder);
		add(transactionPanel, "span, grow, push, wrap");

		transactionPanel.add(devReturnTimeLbl, "split 2");
		devReturnTimeLbl.setLabelFor(devReturnTimeTxtFld);
		transactionPanel.add(devReturnTimeTxtFld, "w 150!, wrap");
		transactionPanel.add(new JScrollPane(transTable),
				"height 293, width 700, span, grow, push, wrap");
		transactionPanel.add(copyLbl, "split 2");
		copyLbl.setLabelFor(copyTxtFld);
		transactionPanel.add(copyTxtFld, "");
		returnBtn.setEnabled(false);
		transactionPanel.add(returnBtn, "align right, wrap");

		// Button panel
		JPanel buttonPanel = new JPanel(new MigLayout("insets 0 0 0 2, fill"));

		buttonPanel.add(receiptChkBox, "span 4, split 4, align left");
		buttonPanel.add(receiptOnEmailChkBox, "align left");

		buttonPanel.add(recTypeLbl, "gapleft 10");
		recTypeLbl.setLabelFor(recTypeChoice);
		buttonPanel.add(recTypeChoice, "pushx");

		newReturnBtn.setEnabled(false);
		buttonPanel.add(newReturnBtn, "split 2, align right");
		buttonPanel.add(exitBtn, "align right, wrap");

		add(buttonPanel, "growx 100, growy 0, wrap");

		// setup our Sym events
		SymAction lSymAction = symAction;
		returnBtn.addActionListener(lSymAction);
		exitBtn.addActionListener(lSymAction);
		newReturnBtn.addActionListener(lSymAction);
		moreInfoBtn.addActionListener(lSymAction);

		// Each SymText keeps its source field, so one listener class can tell a label edit from a
		// date edit.
		copyTxtFld.getDocument().addDocumentListener(new SymText(copyTxtFld));
		devReturnTimeTxtFld.getDocument().addDocumentListener(new SymText(devReturnTimeTxtFld));

		SymItem lSymItem = new SymItem();
		receiptChkBox.addItemListener(lSymItem);
		receiptOnEmailChkBox.addItemListener(lSymItem);

		// An RFID read puts the label into copyTxtFld and then triggers the same return as
		// clicking the button.
		rfidInvoke = new RfidInvoke() {
			@Override
			public void invoke() {
				returnBtn_Clicked(); // Make the transaction
			}
		};
		// Registers copyTxtFld for check-in with one tag read at a time and starts the RFID reader
		// for this frame.
		RFIDManager.getInstance().setActionType(ActionTypeEnum.CHECK_IN)
				.setSelectionMode(SelectionModeEnum.SINGLE_MODE).addTextField(copyTxtFld, rfidInvoke).start();

		// add tab components
		addTabComponent(moreInfoBtn);
		addTabComponent(devReturnTimeTxtFld);
		addTabComponent(copyTxtFld);
		addTabComponent(returnBtn);
		addTabComponent(receiptChkBox);
		addTabComponent(receiptOnEmailChkBox);
		addTabComponent(recTypeChoice);
		addTabComponent(newReturnBtn);
		addTabComponent(exitBtn);

		symAction = lSymAction;

		pack();
	}

	/**
	 * re-initiate.
	 */
	@Override
	public void reInitiate() {
		// The RFID error dialog, if one is open, is re-initialised together with the frame.
		super.reInitiate();
		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.reInitiate();
		}
	}

	/**
	 * Initiate the text resource string
	 */
	@Override
	public void initTexts() {
		borrIdLbl.setText(getString("lbl_borrower_id"));
		debtLbl.setText(getString("lbl_debt"));
		copyLbl.setText(getString("lbl_label_no"));
		dueLoansLbl.setText(getString("lbl_overdueloans"));
		borrowerLbl.setText(getString("lbl_name"));
		recTypeLbl.setText(getString("lbl_receipt_type"));

		// These three notice texts are joined by startShowInfo.
		caughtStr = getString("lbl_copy_to_get");
		messageAlertStr = getString("txt_message_alert");
		noPinCodeExistsStr = getString("txt_no_pincode_exists");
		returnBtn.setText(getString("btn_return"));
		currLoansLbl.setText(getString("lbl_currloans"));
		receiptChkBox.setText(getString("txt_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		exitBtn.setText(getString("btn_exit"));
		newReturnBtn.setText(getString("btn_new_return"));

		devReturnTimeLbl.setText(getString("lbl_dev_return_time"));

		// strings used for messages
		longReceiptMessStr = getString("txt_long_receipt_no_data");

		// table headers
		transTableHeaders = new String[6];
		// The six header keys are placed at the indices of COL_LOCATION through COL_LABEL.
		transTableHeaders[0] = getString("head_loc2");
		transTableHeaders[1] = getString("head_authtitle");
		transTableHeaders[2] = getString("txt_duedate");
		transTableHeaders[3] = getString("txt_borrower");
		transTableHeaders[4] = getString("head_fee");
		transTableHeaders[5] = getString("head_lbl_no");

		// group box border titles
		borrowerShortBorder.setTitle(getString("lbl_borrower_info"));
		transactionBorder.setTitle(getString("lbl_transaction"));

		// messages
		returningStr = getString("txt_returning_copy");
		gettingBorrInfoStr = getString("txt_getting_borr_info");

	}

	/**
	 * Builds the return table; a property-change listener refreshes the borrower panel whenever
	 * the selection changes or Enter is pressed in the table.
	 */
	private BookitJTable<Integer, TransTableData> createTransTable(OrderedTableModel<Integer, TransTableData> model) {
		BookitJTable<Integer, TransTableData> table = new BookitJTable<Integer, TransTableData>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				// Both events route to transMultiLst_itemStateChanged, which restores the borrower
				// panel from the cached maps for the selected row.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Transaction list item selected
					transMultiLst_itemStateChanged(evt);
				}
			}
		});

		// define visual attributes for the multilist
		table.setPreferredColumnWidths(Arrays.asList(100, 300, 105, 101, 60, 150)); // COL_LOCATION ... COL_LABEL

		// Several rows can be selected, but the handlers use only getSelectedRow, which returns
		// the first selected row.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// The fee column holds preformatted strings from formatCurrencyJTable, drawn with the
		// currency renderer.
		table.getColumnModel().getColumn(COL_FEE).setCellRenderer(new BookitCurrencyTableCellRenderer());

		// ensure that all selected bits are get cleared
		table.clearSelection();

		return table;
	}

	/**
	 *:::::: JTABLES ::::::
	 */
	private OrderedTableModel<Integer, ReturnCopyFrame.TransTableData> createTransTableModel() {

		// The model keys rows by their insertion position, which returnBtn_Clicked passes as the
		// row count before adding.
		return new OrderedTableModel<Integer, TransTableData>(new OrderedTable<Integer, TransTableData>(),
				transTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// A row index with no stored data shows an empty cell rather than throwing.
				TransTableData transData = getAt(rowIndex);

				if (transData == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_LOCATION:
					return transData.location; // String

				case COL_MAIN_ENTRY:
					return transData.mainEntry; // String

				case COL_DUE_DATE:
					return transData.dueDate; // String

				case COL_BORROWER:
					return transData.borrowerName; // String

				case COL_FEE:
					return transData.fee; // String

				case COL_LABEL:
					return transData.label; // String
				}

				return null;
			}
		};
	}

	/**
	 * Wires the exit and more-info buttons into the base frame's close, cancel and borrower
	 * handling; called once from the constructor.
	 */
	private void initBTJOnce() {
		setCloseBtn(exitBtn);
		setCancelBtn(exitBtn);
		setBorrowerBtn(moreInfoBtn);
	}

	/**
	 * Initiates the set of BTJ variables.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Resets the session to "no borrower" and to the user's own account organisation.
		borrIdint = -1;
		borrAccInt = GlobalInfo.getAcctOrgId();

		if (symAction == null) {
			symAction = new SymAction();
		}
		// A new timer is created on each initBTJ call and reuses the existing SymAction if there
		// is one.
		flashTimer = new Timer(GlobalParams.FLASH_TIME, symAction);

		dbConn = new DBConn(this);
		ciLoan = new CiLoan(dbConn);
		ciAlert = new CiAlert(dbConn);
		borrower = new Borrower(dbConn);
		shortReceipt = new ShortReceipt(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);

		geAddrConn = new GeAddrConn(dbConn);

		// Fresh per-borrower caches; clear() replaces them in the same way.
		borrIdDueMap = new HashMap<Integer, String>();
		borrIdCurrMap = new HashMap<Integer, String>();
		borrIdSignalMap = new HashMap<Integer, Integer>();
		borrIdDebtMap = new HashMap<Integer, String>();
		borrIdCaughtMap = new HashMap<Integer, Boolean>();
		borrIdMessageAlertMap = new HashMap<Integer, Boolean>();
		borrIdNoPinCodeExistsMap = new HashMap<Integer, Boolean>();

		receiptChkBox.setEnabled(true);
		// E-mail receipts can be offered only when the global e-mail option is on.
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL);

		try {
			// Fills the format combo in table order so that combo index N matches
			// recTypeOrdTab.getAt(N).
			recTypeOrdTab = GlobalInfo.getAllReturnFormats();
			for (Iterator<SyGeFormCon> it = recTypeOrdTab.getValues(); it.hasNext();) {
				SyGeFormCon syFormCon = it.next();
				recTypeChoice.addItem(syFormCon.textStr);
			}

			// if no layouts exist add dummy and disable the checkbox
			if (recTypeOrdTab.size() == 0) {
				recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
				receiptChkBox.setSelected(false);
				receiptChkBox.setEnabled(false); // receipt checkbox
				receiptOnEmailChkBox.setSelected(false);
				receiptOnEmailChkBox.setEnabled(false);
			}

		} catch (SQLException e) {
			logger.debug(e);
			recTypeChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);
			receiptChkBox.setSelected(false);
			receiptChkBox.setEnabled(false); // receipt checkbox
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			displayExceptionDlg(e);
		}

		// print as default
		if (receiptChkBox.isEnabled()) {
			// The paper receipt is pre-ticked only when return receipts are used and paper is the
			// default.
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
		}

		if (receiptOnEmailChkBox.isEnabled()) {
			receiptOnEmailChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		}

		// The format combo is usable only while at least one receipt kind is ticked; SymItem keeps
		// this in step later.
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());

		// select the default return receipt type
		try {
			// Preselects the configured default return format; an index below 0 keeps the first
			// item.
			int indexOf = recTypeOrdTab.indexOf(GlobalParams.DEFAULT_REC_TYPE_RETURN);
			if (indexOf >= 0) {
				recTypeChoice.setSelectedIndex(indexOf);
			}
		} catch (Exception e) {
			logger.debug(e.getMessage());
		}

		// Starts with a green light and the more-info button allowed.
		setSignal(0); // Get a green traffic light
		disableMoreInfobool = false;

		// Focus is requested after pending events so that it lands on the copy field once the
		// frame is shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Closing is refused only when an open borrower frame refuses to close; otherwise that frame
	 * is closed first.
	 */
	@Override
	public boolean canClose() {
		if (borrowerFrame != null) {
			if (borrowerFrame.isVisible()) {
				if (!borrowerFrame.canClose()) {
					return false;
				} else {
					borrowerFrame.close();
				}
			}
		}
		return true;
	}

	@Override
	public void close() {
		// The timer is stopped and detached before the base close so no tick reaches a closed
		// frame.
		flashTimer.stop();
		flashTimer.removeActionListener(symAction);

		super.close();

		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.close();
		}

	}

	/**
	 * Runs when a child frame closes; for the borrower frame it reloads the selected row's alert
	 * and debt, because they may have changed there.
	 */
	@Override
	public void killChild(Object child) {
		super.killChild(child);

		if (child instanceof BorrowerFrame) {
			// The borrower frame failed to load in moreInfoBtn_Action, so only the copy field is
			// reset.
			if (skipKillChildbool) {
				copyTxtFld.setText("");
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyTxtFld.requestFocusInWindow();
					}
				});
				skipKillChildbool = false;
				return;
			}

			try {
				// Reloads the signal and debt for the selected row's borrower and updates both the
				// panel and the cached maps.
				borrIdint = transTable.getAt(transTable.getSelectedRow()).borrowerId;

				CiAlertCon ciAlertCon = ciAlert.getBorrAlertDebt(borrIdint);

				setSignal(ciAlertCon.alertIdint);
				borrIdSignalMap.put(new Integer(borrIdint), new Integer(ciAlertCon.alertIdint));

				// A positive debt is shown bold red; a null or zero debt in plain text.
				if (ciAlertCon.debtDbl != null && ciAlertCon.debtDbl > 0) {
					debtTxtFld.setFont(boldFontS);
					debtTxtFld.setForeground(Color.red);
				} else {
					debtTxtFld.setFont(plainFontS);
					debtTxtFld.setForeground(SystemColor.textText);
				}
				debtTxtFld.setText(Validate.formatCurrency(ciAlertCon.debtDbl));

				// Put the debt amount in the debt map
				borrIdDebtMap.put(new Integer(borrIdint), debtTxtFld.getText());

				setDefaultCursor();
			} catch (SQLException e) {
				// show the exception dialog
				setDefaultCursor();
				logger.debug(e);
				getToolkit().beep();
				displayExceptionDlg(e);
			}

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					copyTxtFld.requestFocusInWindow();
					copyTxtFld.setText("");
				}
			});

			// moreInfoBtn_Action hid this frame when it opened the borrower frame, so it is shown
			// again here.
			setVisible(true); // Frame made invisible when the borrower frame
								// was opened
		}
	}

	/**
	 * Clears the copy field if it has focus when a dialog calls back.
	 * 
	 * @param o
	 *            The data to be returned from the dialog
	 * @see se.obteza.humlan.components.BookitJFrame#dlgCallback
	 */
	@Override
	public void dlgCallback(Object o) {
		// Resets the copy field only when it has focus, so a dialog answer does not leave the
		// previous label in it.
		Component comp = this.getFocusOwner();

		if (comp != null) {
			if (comp == copyTxtFld) {
				copyTxtFld.requestFocusInWindow();
				copyTxtFld.setText("");
			}
		}
		super.dlgCallback(o);
	}

	@Override
	public Component getDefaultFocusComponent() {
		// The copy field is the default focus, since each return starts with scanning a label.
		return copyTxtFld;

	}

	/**
	 * Hides the borrower notice line without touching the cached flags.
	 */
	private void stopShowInfo() {
		infoLbl.setText("");
		infoLbl.setVisible(false);
	}

	/**
	 * Builds the notice line from the three flag maps; each flag is unboxed directly, so all three
	 * maps must hold an entry for borrId, as returnBtn_Clicked stores before calling.
	 */
	private void startShowInfo(final Integer borrId) {
		StringBuilder messageToShow = new StringBuilder();

		Boolean caughtBool = borrIdCaughtMap.get(borrId);
		Boolean messageAlertBool = borrIdMessageAlertMap.get(borrId);
		Boolean noPinCodeExistsBool = borrIdNoPinCodeExistsMap.get(borrId);

		// Example: caught true, message false, no PIN true gives caughtStr + " - " +
		// noPinCodeExistsStr.
		if (caughtBool) {
			messageToShow.append(caughtStr);
		}

		if (messageAlertBool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(messageAlertStr);
		}

		if (noPinCodeExistsBool) {
			if (messageToShow.length() > 0) {
				messageToShow.append(" - ");
			}
			messageToShow.append(noPinCodeExistsStr);
		}

		// A beep goes with every non-empty notice.
		if (messageToShow.length() > 0) {
			infoLbl.setText(messageToShow.toString());
			infoLbl.setVisible(true);
			getToolkit().beep();
		} else {
			infoLbl.setText("");
			infoLbl.setVisible(false);
		}
	}

	/**
	 * Used when a copy should automatically be returned from another component
	 * (viewCopy)
	 */
	public void setCopyLabel(String label) {
		copyTxtFld.setText(label);
		// The label is only placed in the field; the return still has to be started through the
		// button or Enter. When the parent or the parent's parent is a BorrowerFrame, the
		// more-info button is kept off.
		Frame parentFrame = this.getParentFrame();
		if (parentFrame != null) {
			if (parentFrame instanceof BorrowerFrame) {
				disableMoreInfobool = true;

			} else if (((BookitJFrame) parentFrame).getParentFrame() instanceof BorrowerFrame) {
				disableMoreInfobool = true;
			}
		}
	}

	/**
	 * Sends the e-mail receipt before the paper receipt, and only when at least one copy was
	 * returned in this session.
	 */
	private void print() {
		if (transTable.getNumberOfRows() > 0) {
			// Normal return receipt
			if (receiptOnEmailChkBox.isSelected()) {
				receiptOnEmail();
			}

			if (receiptChkBox.isSelected()) {
				printSpecial();
			}

		}
	}

	@Override
	public int getNrOfPages() {
		// Reports five pages and stores that in the base frame's pages field.
		return pages = 5;
	}

	/**
	 * Alternates on each call to print(Graphics, ...); a page is drawn on every second call.
	 */
	private boolean test = true;

	/**
	 * Set when the receipt builder reports the whole receipt drawn; the next request for a page
	 * above 0 then ends the print job.
	 */
	private boolean printFinished = false;
	/**
	 * Reservation and address data held for print(Graphics, ...) while printReservation is true.
	 */
	private ReservationCon rc;
	private GeAddrCon ac;

	/**
	 * Printable callback for the paper receipt; it draws the reservation receipt, the long receipt
	 * or the short receipt depending on printReservation and the selected format.
	 */
	@Override
	public int print(Graphics grw, PageFormat fmwf, int pgIntegerx) {

		// skriv ut nästa sida
		if (printFinished) {
			// After a finished receipt, page 0 may start a new job, so the flag is cleared for
			// that case.
			if (pgIntegerx > 0) {
				return Printable.NO_SUCH_PAGE;
			}
			printFinished = false;
		}

		// Nothing is printed unless a paper receipt is ticked or a reservation receipt is being
		// printed.
		if (!receiptChkBox.isSelected() && !printReservation) {
			return Printable.NO_SUCH_PAGE;
		}

		// test är en boolean som växlar fram och tillbaks
		if (test) {
			// Of each pair of calls, the first returns PAGE_EXISTS without drawing and the second
			// draws.
			test = false;
			return Printable.PAGE_EXISTS;
		} else {
			test = true;
		}

		// Each drawn page restarts the vertical position and measures text with the receipt font.
		initYPosition();
		fontMetrics = grw.getFontMetrics(Print.RECEIPT_PRINT_FONT);

		newLine(); // Create a new line

		if (printReservation) {

			// The reservation layout is fetched for the reserving borrower set in
			// returnBtn_Clicked, not for the borrower of the return.
			try {
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), reservationBorrIdInt,
						38);

				// open a builder for the reservation receipt
				PrintReceipt printReceipt = new PrintReceipt();

				// Page results come from the builder; the EndOfPageException handler below only
				// clears printFinished.
				printFinished = printReceipt.printReservationReceipt((Graphics2D) grw, fmwf, pgIntegerx, rc, ac, dbConn,
						layoutOTable);

			} catch (EndOfPageException e) {
				// The receipt did not fit on this page, so printFinished stays false and the next
				// call continues.
				printFinished = false;
			} catch (BTJPrintException e) {
				logger.error("" + e, e);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}

			// The reservation branch reports a page whatever the outcome; printFinished governs
			// when the job ends.
			return Printable.PAGE_EXISTS;
		}

		// Vector with receipt transaction
		Vector<PrintTransCon> tempVec = new Vector<PrintTransCon>();

		// One PrintTransCon is built per table row, copying title, fee, borrower id and label.
		int multiRows = transTable.getNumberOfRows();

		if (multiRows > 0) {
			// Borrower info
			for (int i = 0; i < multiRows; i++) {
				PrintTransCon printTransCon = new PrintTransCon();
				printTransCon.mainEntryStr = transTable.getAt(i).mainEntry;
				// Due info
				printTransCon.debtStr = transTable.getAt(i).fee;
				printTransCon.borrIdInt = transTable.getAt(i).borrowerId;
				printTransCon.copyLabelStr = transTable.getAt(i).label;
				// construct vector with data for the receipt content
				tempVec.addElement(printTransCon);
			}

			SyGeFormCon syGeFormCon = new SyGeFormCon();

			try {
				// The selected format is taken by the combo index, which matches the table order
				// set in initBTJ.
				syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());
				// no borrower: use format 10 instead of format 25
				if (borrIdint < 0 && syGeFormCon.formIdInt.equals(25)) {
					// Unlike getAt, get looks up the entry by its key.
					syGeFormCon = recTypeOrdTab.get(10);
				}

				// is it a long receipt
				if (syGeFormCon.formIdInt.equals(23) // Long receipt full
						|| syGeFormCon.formIdInt.equals(24) // Xml full
						|| syGeFormCon.formIdInt.equals(25)) { // Xml customer
																// half

					boolean longReceiptOK = getInfoForLongReceipt();

					// When the long-receipt data cannot be loaded, the print job is ended;
					// getInfoForLongReceipt has already told the user.
					if (longReceiptOK) {

						// open a builder for the long receipt
						PrintReceipt printReceipt = new PrintReceipt();

						layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
								syGeFormCon.formIdInt);

						printFinished = printReceipt.printLongReceipt((Graphics2D) grw, fmwf, pgIntegerx, syGeFormCon,
								longReceiptTab, borrReceiptCon, layoutOTable);

					} else {
						// Returning NO_SUCH_PAGE here ends the job with nothing printed for this
						// page.
						return Printable.NO_SUCH_PAGE;
					}
				} else {

					// Short receipt data is read for the current borrower; entry 0 is the receipt
					// text and entry 1 the address.
					OrderedTable<Integer, Object> shortReceiptTab = shortReceipt.getInfoForShortReceipt(
							GlobalInfo.getAcctOrgId(), GlobalInfo.getBranchId(), "3", borrIdint);

					ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.getAt(0);
					GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.getAt(1);

					// open a builder for the short receipt
					PrintReceipt printReceipt = new PrintReceipt();

					layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
							syGeFormCon.formIdInt);

					printFinished = printReceipt.printShortReceipt((Graphics2D) grw, fmwf, pgIntegerx, syGeFormCon,
							tempVec, txtForShortReceipt, borrReceiptCon, geAddrCon, layoutOTable);

				}

			} catch (EndOfPageException e) {
				// A full page: the next page call continues the same receipt.
				printFinished = false;
			} catch (BTJPrintException e) {
				// Print errors are shown to the user and end the job.
				getToolkit().beep();
				displayInfoDlg(e.getMessage());
				// Cancel the print operation
				return Printable.NO_SUCH_PAGE;

			} catch (Exception e2) {
				getToolkit().beep();
				displayInfoDlg(e2.getMessage());
				// Cancel the print operation
				return Printable.NO_SUCH_PAGE;
			}

		}

		return Printable.PAGE_EXISTS;
	}

	/**
	 * Sets the reservation fields, prints through printSpecial and then switches back, so later
	 * print calls draw the normal receipt again.
	 */
	private void printReservationReceipt(ReservationCon rCon, GeAddrCon geAddrCon) {
		printReservation = true; // Skriv ut requestListan
		rc = rCon;
		ac = geAddrCon;
		printSpecial();
		printReservation = false; // Skriv ut normalt kvitto

	}

	/**
	 * Sends the return receipt to the borrower by e-mail.
	 */
	private void receiptOnEmail() {

		// Builds the receipt body and subject and sends them to returnLoanCon.emailAddrStr; the
		// sender and reply-to come from address record 1.
		String emailBody = null;
		String subject = null;

		// Select the format according to the selection of print options
		try {

			// The format is read from the same combo as for paper; formats 23, 24 and 25 use the
			// long-receipt builder.
			SyGeFormCon syGeFormCon = recTypeOrdTab.getAt(recTypeChoice.getSelectedIndex());

			// is it an xml receipt

			if (syGeFormCon.formIdInt.equals(23) // Long receipt full
					|| syGeFormCon.formIdInt.equals(24) // Xml full
					|| syGeFormCon.formIdInt.equals(25)) { // Xml topic
															// customer half

				boolean longReceiptOK = getInfoForLongReceipt();

				if (longReceiptOK) {

					ReceiptForEmail receiptForEmail = new ReceiptForEmail();

					layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
							syGeFormCon.formIdInt);

					emailBody = receiptForEmail.longReceipt(syGeFormCon, longReceiptTab, borrReceiptCon, layoutOTable);
					subject = ((ReceiptCon) longReceiptTab.getAt(0)).subject;
				}

			} else {

				if (transTable.getNumberOfRows() > 0) {
					// Normal return receipt

					ReceiptForEmail receiptForEmail = new ReceiptForEmail();

					// Vector with receipt transaction
					Vector<PrintTransCon> data = new Vector<PrintTransCon>();

					int multiRows = transTable.getNumberOfRows();
					// Construct a vector with copy, loan and receipt info
					for (int i = 0; i < multiRows; i++) {
						PrintTransCon printTransCon = new PrintTransCon();
						printTransCon.mainEntryStr = transTable.getAt(i).mainEntry;
						// due info
						printTransCon.debtStr = transTable.getAt(i).fee;
						printTransCon.borrIdInt = transTable.getAt(i).borrowerId;
						printTransCon.copyLabelStr = transTable.getAt(i).label;
						printTransCon.borrIdInt = borrIdint;

						data.add(printTransCon);
					}

					OrderedTable<Integer, Object> shortReceiptTab = shortReceipt.getInfoForShortReceipt(
							GlobalInfo.getAcctOrgId(), GlobalInfo.getBranchId(), "3", borrIdint);

					ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.getAt(0);

					subject = txtForShortReceipt.subject;
					GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.getAt(1);

					layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdint,
							syGeFormCon.formIdInt);

					emailBody = receiptForEmail.shortReceipt(syGeFormCon, data, txtForShortReceipt, borrReceiptCon,
							geAddrCon, layoutOTable);
				}
			}

		} catch (Exception e2) {
			// A failure while building is shown and the method goes on to the sending step.
			displayInfoDlg(e2.getMessage());
			// Continue
		}

		GeAddrEmailCon emailAddresses = null;

		// Address number 1 will be used

		try {
			// If the sender addresses cannot be read, the mail is not sent.
			emailAddresses = geAddrConn.getEmailAddresses(Integer.valueOf(1), Integer.valueOf(0), null);
		} catch (SQLException e) {
			displayInfoDlg(e.getMessage());
			return;
		}

		// The recipient is taken from the latest return result, so this depends on
		// returnBtn_Clicked having run.
		SendMail sendMail = new SendMail(dbConn, returnLoanCon.emailAddrStr, emailAddresses.getSender(),
				emailAddresses.getReplyTo(), subject, emailBody);
		// The body is sent as UTF-8 HTML.
		sendMail.setBodyContentMimeType("text/html; charset=utf-8");

		try {

			sendMail.sendMail();

		} catch (SQLException e) {
			displayInfoDlg(e.getMessage());
		} catch (IOException e) {
			displayInfoDlg(e.getMessage());
		}

	}

	/*
	 * Get info for long receipt
	 **/
	private boolean getInfoForLongReceipt() {
		// Loads long-receipt data for the current borrower into longReceiptTab; it returns false
		// and tells the user when the query fails or finds nothing.
		longReceipt = new LongReceipt(dbConn);
		String receiptTypeStr = "3";
		Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();
		try {
			longReceiptTab = longReceipt.getInfoForLongReceipt(borrIdint, acctOrgIdInt, receiptTypeStr);
		} catch (SQLException e) {
			getToolkit().beep();
			displayInfoDlg(longReceiptMessStr);
			return false;
		}
		// A null table counts as no data, handled the same way as an SQL error.
		if (longReceiptTab == null) {
			getToolkit().beep();
			displayInfoDlg(longReceiptMessStr);
			return false;
		}

		return true;
	}

	/*
	 * clear all data for a new copy
	 **/
	private void clear() {
		// Resets everything for a new session: table, borrower panel, signal, caches,
		// sameBorrIdAllReturn and the receipt check boxes.
		stopShowInfo();
		borrAccInt = GlobalInfo.getAcctOrgId();
		// setFlashingSignal(0) resets the tick count and shows green without starting the timer.
		setFlashingSignal(0); // Get a green traffic light
		transTable.clear(); // Clear the return list
		newReturnBtn.setEnabled(false);
		moreInfoBtn.setEnabled(false);

		skipKillChildbool = false;

		borrIdint = -1;

		devReturnTimeTxtFld.setText("");
		borrowerTxtFld.setText("");
		currLoansTxtFld.setText("");
		dueLoansTxtFld.setText("");
		borrIdTxtFld.setText("");
		debtTxtFld.setText("");
		copyTxtFld.setText("");

		// Initial values map
		borrIdDueMap = new HashMap<Integer, String>();
		// The maps are replaced, not emptied, so rows cleared from the table cannot reach old
		// borrower data.
		borrIdCurrMap = new HashMap<Integer, String>();
		borrIdSignalMap = new HashMap<Integer, Integer>();
		borrIdDebtMap = new HashMap<Integer, String>();
		borrIdCaughtMap = new HashMap<Integer, Boolean>();
		borrIdMessageAlertMap = new HashMap<Integer, Boolean>();
		borrIdNoPinCodeExistsMap = new HashMap<Integer, Boolean>();

		// one loan, one borrower
		sameBorrIdAllReturn = true;

		// receipt on paper
		if (GlobalParams.RECEIPT_ON_EMAIL) {
			// With e-mail enabled both boxes get their defaults; otherwise only paper is offered,
			// ticked when return receipts are used.
			receiptChkBox.setEnabled(true);
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
			// Receipt on email
			receiptOnEmailChkBox.setEnabled(true);
			receiptOnEmailChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		} else {
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			receiptChkBox.setEnabled(true);
			receiptChkBox.setSelected(GlobalParams.RETURN_USE_RECEIPT);
		}
	}

	/*
	 * set all borrower data to empty value
	 **/
	private void setEmpty() {
		// Clears only the borrower panel and signal; the table and caches are kept.
		stopShowInfo();
		borrIdint = -1;
		moreInfoBtn.setEnabled(false);

		borrowerTxtFld.setText("");
		currLoansTxtFld.setText("");
		dueLoansTxtFld.setText("");
		borrIdTxtFld.setText("");
		debtTxtFld.setText("");

		setSignal(0); // Get a green traffic light
	}

	/**
	 * set the signal to value signal to show it.
	 */
	private void setFlashingSignal(int signalId) {

		// Shows the image for signal 0, 1 or 2; for 1 and 2 it starts the timer so the colour
		// alternates with green (newSignalint 0). Other values leave the image as it is.
		timerCountint = 0;

		try {
			switch (signalId) {
			case 0: // send green traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
				break;

			case 1: // send yellow traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));

				// For yellow: the first tick shows green (0), the next yellow (1), and so on.
				newSignalint = 0;
				oldSignalint = 1;

				flashTimer.start();
				break;

			case 2: // send red traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
				newSignalint = 0;
				oldSignalint = 2;

				flashTimer.start();
				break;
			}
			// The viewer is repainted even when no case matched; image load errors are only
			// logged.
			signalImageViewer.repaint();
		} catch (Exception e) {
			logger.debug("Exception: ", e);
		}
	}

	/**
	 * set the signal to value signal.
	 */
	private void setSignal(int signalId) {

		// Shows a still signal image without touching the timer; flashTimer_TimerEvent calls it on
		// each tick.
		try {
			switch (signalId) {
			case 0: // send green traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
				break;

			case 1: // send yellow traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
				break;

			case 2: // send red traffic light signal
				signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
				break;
			}
			signalImageViewer.repaint();
		} catch (Exception e) {
			logger.debug(e);
		}
	}

	/**
	 * This class is used to handle events for the buttons
	 * 
	 */
	class SymAction implements ActionListener {

		/**
		 * Routes every button click and timer tick by comparing the event source with each
		 * component.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == moreInfoBtn)
				moreInfoBtn_Action();
			else if (object == flashTimer)
				flashTimer_TimerEvent();
			else if (object == returnBtn)
				returnBtn_Clicked(); // Return Clicked
			else if (object == exitBtn)
				exitBtn_Clicked(); // Exit Clicked
			else if (object == newReturnBtn)
				newReturnBtn_Clicked(); // New return
		}
	}

	/**
	 * This class is used to handle events for the textfields
	 * 
	 */
	class SymText implements javax.swing.event.DocumentListener {
		/**
		 * The field whose document this listener watches.
		 */
		private Component parent;

		public SymText(Component parent) {
			this.parent = parent;
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			// Any edit of the label or the date rechecks whether a return can start.
			if (parent == copyTxtFld) {
				checkEnableReturnBtn();
			} else if (parent == devReturnTimeTxtFld) {
				devReturnTimeTxtFld_TextValueChanged();
				checkEnableReturnBtn();
			}
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			// Removals and attribute changes are handled like insertions.
			insertUpdate(e);
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			insertUpdate(e);
		}
	}

	/**
	 * Either receipt check box toggles whether the format combo is usable.
	 */
	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == receiptChkBox || object == receiptOnEmailChkBox)
				receiptChkBox_ItemStateChanged(); // print data
		}
	}

	/**
	 * Method to handle flashing signal after a copy transaction.
	 */
	void flashTimer_TimerEvent() {

		// While the frame is hidden (borrower frame open), ticks are ignored and the count does
		// not advance.
		if (!isVisible()) {
			return;
		}

		// Example with red: start new=0, old=2. Tick 1 shows green and swaps to new=2, old=0. Tick
		// 2 shows red. Ticks alternate until tick 12.
		timerCountint++;
		setSignal(newSignalint);
		int tempint = newSignalint;
		newSignalint = oldSignalint;
		oldSignalint = tempint;

		// Tick 12 shows the alert colour, swaps so old again holds it, and the final
		// setSignal(old) leaves the alert colour on.
		if (timerCountint == TIMER_COUNT) {
			flashTimer.stop();
			setSignal(oldSignalint);
		}
	}

	/*
	 * the more info button is controlled. event handled.
	 **/
	void moreInfoBtn_Action() {
		// Opens the borrower frame on panel 2 when the selected borrower has an alert above 0, on
		// panel 3 when notices are shown, else on panel 0.
		int panel = 0;
		setWaitCursor();
		displayMsg(this, gettingBorrInfoStr);

		int row = transTable.getSelectedRow();
		// The borrower comes from the selected row, so a row must be selected; the button is
		// disabled otherwise.
		Integer borrId = transTable.getAt(row).borrowerId;

		// The signal map holds an entry for every borrower id added to the table.
		if (borrIdSignalMap.get(borrId) > 0) {
			panel = 2; // borrower has an alert
		} else if (infoLbl.isVisible()) {
			panel = 3; // borrower messages are shown
		}
		try {
			// The frame is created by class name through the base frame's factory.
			borrowerFrame = (BorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null) {

				// Focus is queued for the copy field so it is ready when this frame is shown
				// again.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						copyTxtFld.requestFocusInWindow();
					}
				});

				try {
					borrowerFrame.setNewBorrId(borrId);
					borrowerFrame.setActivePnl(panel);
					borrowerFrame.setLocation(getBounds().x, getBounds().y);
					borrowerFrame.setVisible(true);
					// This frame is hidden while the borrower frame is open; killChild shows it
					// again.
					setVisible(false);

				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					// skipKillChildbool stops killChild from reloading data for a frame that never
					// loaded.
					skipKillChildbool = true;
					borrowerFrame.close();
				}
			}
		} catch (BTJCreateFrameException e2) {
			setDefaultCursor();
			displayExceptionDlg(e2);
		} catch (ConnectionException ce) {
			setDefaultCursor();
			displayExceptionDlg(ce);
		}
		// The status message is cleared in all cases.
		setMsgStr("");
	}

	/*
	 * the new return button is controlled. events handled and new process is
	 * initiated
	 **/
	void newReturnBtn_Clicked() {

		// Sends or prints the session's receipt before clear() empties the table it reads.
		print();
		clear();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The exit button becomes the default again after the queued focus change.
				setDefaultBtn(exitBtn);
				copyTxtFld.requestFocusInWindow();
			}
		});

		// The default button is removed now; the queued task sets the exit button later.
		removeDefaultBtn();
	}

	/*
	 * the exit button is controlled, and the events are handled.
	 **/
	void exitBtn_Clicked() {
		// Receipts for the session are produced before the frame closes.
		print();
		close();

	}

	/**
	 * Stays true while every return of the session belongs to one borrower; e-mail receipts are
	 * offered only then.
	 */
	private boolean sameBorrIdAllReturn = true;
	/**
	 * Borrower of the latest reservation receipt, used for that receipt's layout lookup.
	 */
	private int reservationBorrIdInt = -1;

	/**
	 * Returns the copy entered in the copy field
	 */
	void returnBtn_Clicked() {
		// Returns the copy in copyTxtFld through ciLoan.returnLoan. The call is repeated when the
		// result asks about a caught booking, a temporary relocation or a booking freeze, each
		// time with the user's answer. The outcome goes into the table, the caches and the receipt
		// state.
		boolean callRFID = false;
		setWaitCursor();
		displayMsg(this, returningStr);
		// Kept to detect a change of borrower, which ends sameBorrIdAllReturn.
		int oldBorrIdint = borrIdint;
		// No borrower is ever supplied; returnLoan works out the borrower from the copy label.
		Integer tempBorrIdInt = null;
		String copyLabelStr = copyTxtFld.getText().trim();

		try {
			Integer bookingFreezeAction = null;
			Integer removeCaughtBooking = null;
			// Initiate return transaction

			returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(), borrAccInt,
					1, bookingFreezeAction, removeCaughtBooking);

			// The first result asks whether to remove a caught booking; answer 0 gives 1, any
			// other answer 0, and the return is run again with it.
			if (returnLoanCon.doRemoveCaughtBooking) {
				getToolkit().beep();
				setDefaultCursor();
				int answer = displayQuestionDlg(returnLoanCon.statusStr, 0);
				setWaitCursor();

				removeCaughtBooking = new Integer(((answer == 0) ? 1 : 0));

				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(),
						borrAccInt, 1, bookingFreezeAction, removeCaughtBooking);
			}

			// The copy is on a temporary relocation; on answer 0 the relocation is set before the
			// return is repeated.
			if (returnLoanCon.tempLocbool) {
				// Temporary relocation

				boolean loanExist = false;
				Integer tempLocCopyIdInt = null;
				Copy copy = new Copy(dbConn);

				getToolkit().beep();
				setDefaultCursor();

				int answer = displayQuestionDlg(returnLoanCon.statusStr, 0);
				setWaitCursor();
				if (answer == 0) {
					// we want a transfer
					tempLocCopyIdInt = returnLoanCon.tempLocCopyIdInt;

					// When updateCopyRelocate reports no existing loan, the change is committed at
					// once; otherwise it is reversed and committed after the repeated return.
					loanExist = copy.updateCopyRelocate(tempLocCopyIdInt, true);

					if (!loanExist) {
						dbConn.commit();
					}
				}

				// This repeat and the freeze repeat pass 0 where the first call passed 1.
				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(),
						borrAccInt, 0, bookingFreezeAction, removeCaughtBooking);

				if (loanExist) {
					copy.updateCopyRelocate(tempLocCopyIdInt, false);
					dbConn.commit();
				}
			}

			// The return needs a booking-freeze decision; answer 0 gives 1, any other answer 0.
			if (returnLoanCon.tempFreezeAction) {
				// Ask for the booking freeze action
				getToolkit().beep();
				setDefaultCursor();

				int answer = displayQuestionDlg(returnLoanCon.statusStr, 1);
				setWaitCursor();
				bookingFreezeAction = new Integer(((answer == 0) ? 1 : 0));

				returnLoanCon = ciLoan.returnLoan(copyLabelStr, tempBorrIdInt, devReturnTimeTxtFld.getDate(),
						borrAccInt, 0, bookingFreezeAction, removeCaughtBooking);
			}

			// The copy was not on loan: setEmpty sets borrIdint to -1, so the row and its cache
			// entries are keyed by -1.
			if (returnLoanCon.notBorrowedbool) {
				setEmpty();

				// Save the borrowerId
				Integer borrIdInt = borrIdint;

				displayMsg(this, getString("txt_copy_not_borrowed"));

				int row = transTable.getNumberOfRows();

				// The row has no due date or fee, and its borrower column shows the not-borrowed
				// marker.
				TransTableData transTableData = new TransTableData();

				transTableData.mainEntry = returnLoanCon.mainEntryStr;
				transTableData.label = copyLabelStr;
				transTableData.location = returnLoanCon.locStr;
				transTableData.borrowerName = GlobalParams.PARAM_NOT_BORROWED;
				transTableData.borrowerId = borrIdInt;

				transTableModel.addRow(Integer.valueOf(row), transTableData);
				callRFID = true;

				// Change to new item
				borrIdSignalMap.remove(borrIdInt);
				// Cache entries for key -1 give an empty panel and a green signal when this row is
				// selected later.
				borrIdSignalMap.put(borrIdInt, 0);

				borrIdCurrMap.remove(borrIdInt);
				borrIdDueMap.remove(borrIdInt);

				borrIdCurrMap.put(borrIdInt, "");
				borrIdDueMap.put(borrIdInt, "");
				borrIdDebtMap.put(borrIdInt, "");

				borrIdCaughtMap.put(borrIdInt, new Boolean(false));
				borrIdMessageAlertMap.put(borrIdInt, new Boolean(false));
				borrIdNoPinCodeExistsMap.put(borrIdInt, new Boolean(false));

				// The first row of a session enables New return.
				if (row == 0) {
					newReturnBtn.setEnabled(true);
				}

				try {
					transTable.changeSelection(row, 0);
				} catch (Exception e2) {
					logger.debug(e2);
				}

				borrAccInt = GlobalInfo.getAcctOrgId();
				setDefaultCursor();

				// A non-empty status is shown; with reservation receipts enabled and a booking id
				// present, the reservation receipt is printed.
				if (returnLoanCon.statusStr.length() != 0) {

					displayInfoDlg(returnLoanCon.statusStr);
					requestFocus();

					if (GlobalParams.RESERVATION_USE_RECEIPT && returnLoanCon.bookingIdInt != null) {

						setWaitCursor();

						// Get the information for the receipt
						reservationReceiptTab = ciLoan.getReservationForLoan(GlobalInfo.getBranchId(),
								GlobalInfo.getUnitId(), returnLoanCon.bookingIdInt, false);

						// A null reservation skips the receipt; the address entry is used only
						// inside printReservationReceipt.
						ReservationCon tRc = (ReservationCon) reservationReceiptTab.getAt(0);
						GeAddrCon geAddrCon = (GeAddrCon) reservationReceiptTab.getAt(1);

						if (tRc != null) {

							// The reserving borrower's print info is loaded into borrReceiptCon
							// before the reservation receipt is printed.
							reservationBorrIdInt = new Integer(tRc.borrIdStr);
							getBorrPrintInfo(reservationBorrIdInt);
							printReservationReceipt(tRc, geAddrCon);
						}

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});

						setDefaultCursor();

						this.toFront();
					} else {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});
					}
				} else {
					// clear entry field for next copy
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							copyTxtFld.requestFocusInWindow();
							copyTxtFld.setText("");
						}
					});
					displayMsg(this, getString("txt_copy_not_borrowed"));
				}

				// A not-borrowed copy always ends single-borrower mode, so no e-mail receipt is
				// offered afterwards.
				sameBorrIdAllReturn = false;

			} else {
				// The copy was on loan: the borrower and their account organisation come from the
				// return result.
				borrIdint = returnLoanCon.borrIdInt;

				Integer oldBorrAcctId = borrAccInt;

				borrower.setBorrLatestInfo(borrIdint);
				borrAccInt = returnLoanCon.acctOrgIdInt;

				// Copy from another account organisation. Answer 0 repeats the return with
				// borrAccInt already set to that organisation, so the recursive call sees old and
				// new values equal and goes on normally. Any other answer resets and discards the
				// borrower.
				if (borrAccInt != null && borrAccInt.intValue() != oldBorrAcctId.intValue()) {
					getToolkit().beep();
					setDefaultCursor();

					int answer = displayQuestionDlg(getString("txt_copy_from_other_acct_org"), 1);
					if (answer == 0) {

						returnBtn_Clicked();

					} else {

						borrAccInt = GlobalInfo.getAcctOrgId();

						displayMsg(this, "");

						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});

						// Declining leaves no borrower, so getBorrPrintInfo below is skipped.
						borrIdint = -1;
						sameBorrIdAllReturn = false;
					}

				} else {

					// Save the borrower id
					Integer borrIdInt = borrIdint;
					int row = transTable.getNumberOfRows();

					// Get info for loan
					loanFrameCon = ciLoan.getInfoForLoan(borrIdint, GlobalInfo.getAcctOrgId());

					// Each cache is overwritten with this return's values, so later rows for the
					// same borrower show the newest data.
					borrIdSignalMap.remove(borrIdInt);
					borrIdSignalMap.put(borrIdInt, returnLoanCon.alertIdInt);

					borrIdCaughtMap.remove(borrIdInt);
					borrIdCaughtMap.put(borrIdInt, returnLoanCon.caughtbool);

					borrIdMessageAlertMap.remove(borrIdInt);
					borrIdMessageAlertMap.put(borrIdInt, loanFrameCon.messageAlertBool);

					borrIdNoPinCodeExistsMap.remove(borrIdInt);
					// The map stores whether a PIN is missing, the opposite of pinCodeExistsbool.
					borrIdNoPinCodeExistsMap.put(borrIdInt, !loanFrameCon.pinCodeExistsbool);

					// Every flag map entry for this borrower is stored above, as startShowInfo
					// needs.
					startShowInfo(borrIdInt);
					currLoansTxtFld.setText(Integer.toString(returnLoanCon.currLoansint));
					dueLoansTxtFld.setText(Integer.toString(returnLoanCon.dueLoansint));
					borrIdTxtFld.setText(borrIdInt.toString());

					// Put the fetched debt on the borrower info textfield
					if (returnLoanCon.debtDbl != null && returnLoanCon.debtDbl > 0) {
						debtTxtFld.setFont(boldFontS);
						debtTxtFld.setForeground(Color.red);
					} else {
						debtTxtFld.setFont(plainFontS);
						debtTxtFld.setForeground(SystemColor.textText);
					}
					debtTxtFld.setText(Validate.formatCurrency(returnLoanCon.debtDbl));

					// The formatted name goes to both the panel and the row.
					String nameStr = Validate.formatBorrName(returnLoanCon.firstNameStr, returnLoanCon.surnameStr);
					borrowerTxtFld.setText(nameStr);

					borrIdCurrMap.remove(borrIdInt);
					borrIdDueMap.remove(borrIdInt);

					borrIdCurrMap.put(borrIdInt, currLoansTxtFld.getText());
					borrIdDueMap.put(borrIdInt, dueLoansTxtFld.getText());
					borrIdDebtMap.remove(borrIdInt);

					// Put the debt amount in the debt map
					borrIdDebtMap.put(borrIdInt, debtTxtFld.getText());

					TransTableData transTableData = new TransTableData();

					transTableData.mainEntry = returnLoanCon.mainEntryStr;
					transTableData.dueDate = Validate.formatDueDate(returnLoanCon.dueDate);
					transTableData.label = copyLabelStr;
					transTableData.location = returnLoanCon.locStr;
					transTableData.borrowerName = nameStr;
					transTableData.fee = Validate.formatCurrencyJTable(returnLoanCon.delayFeeDbl);
					transTableData.borrowerId = borrIdInt;

					// The row key is the row count before insertion, so keys run 0, 1, 2 for the
					// session.
					transTableModel.addRow(Integer.valueOf(row), transTableData);
					callRFID = true;

					try {
						transTable.changeSelection(row, 0);
					} catch (Exception e2) {
						logger.debug(e2);
					}

					// New return and more-info are enabled on the first row only; later rows leave
					// the buttons as they are.
					if (row == 0) {
						newReturnBtn.setEnabled(true);
						if (!isRestricted("bi") && !disableMoreInfobool) {
							moreInfoBtn.setEnabled(true);
						}
					}

					// The returned copy is temporary; answer 0 sorts it out and commits.
					if (returnLoanCon.tempCopybool) {
						getToolkit().beep();
						setDefaultCursor();

						int answer = displayQuestionDlg(getString("txt_delete_temp_copy"), 0);
						setWaitCursor();
						if (answer == 0) {
							Copy copy = new Copy(dbConn);

							// Element 1 of sortOut's result is a message text and element 2 a
							// catalogue record id.
							Vector<Object> tempVec = copy.sortOut(copyLabelStr, 1, CHECK_FLAG_AT_SORT_OUT, DO_INDEX,
									SINGLE_SORT_OUT);

							// A non-empty message leads to deleting the catalogue record whose id
							// is in element 2.
							String messageStr = tempVec.elementAt(1).toString();

							if (messageStr.length() != 0) {
								// Delete if there is a catalogue record without
								// copie
								CaCatRec caCatRec = new CaCatRec(dbConn);
								caCatRec.delCatRec(Integer.parseInt(tempVec.elementAt(2).toString()),
										0, false);
							}

							// Now we can commit all we like
							dbConn.commit();
						}
					}

					borrAccInt = GlobalInfo.getAcctOrgId();
					setDefaultCursor();

					if (returnLoanCon.statusStr.length() != 0) {

						displayInfoDlg(returnLoanCon.statusStr);
						requestFocus();

						if (GlobalParams.RESERVATION_USE_RECEIPT && returnLoanCon.bookingIdInt != null) {

							// Get the information for the receipt
							reservationReceiptTab = ciLoan.getReservationForLoan(GlobalInfo.getBranchId(),
									GlobalInfo.getUnitId(), returnLoanCon.bookingIdInt, false);

							ReservationCon tRc = (ReservationCon) reservationReceiptTab.getAt(0);
							GeAddrCon geAddrCon = (GeAddrCon) reservationReceiptTab.getAt(1);

							if (tRc != null) {

								reservationBorrIdInt = new Integer(tRc.borrIdStr);
								getBorrPrintInfo(reservationBorrIdInt);
								printReservationReceipt(tRc, geAddrCon);
							}
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									copyTxtFld.requestFocusInWindow();
									copyTxtFld.setText("");
									toFront();
								}
							});
						} else {
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									copyTxtFld.requestFocusInWindow();
									copyTxtFld.setText("");
								}
							});
						}
					} else {
						// clear entry field for next copy
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								copyTxtFld.requestFocusInWindow();
								copyTxtFld.setText("");
							}
						});

					}
					// A return for a different borrower than the previous one ends single-borrower
					// mode; -1 before the first return does not.
					if (oldBorrIdint != borrIdint && oldBorrIdint != -1) {
						sameBorrIdAllReturn = false;
					}

				}

				// The account organisation is reset after every loaned-copy return.
				borrAccInt = GlobalInfo.getAcctOrgId(); // switch from browsing
														// other organisations
			}

			// Get the information for the receipt

			if (borrIdint >= 0) {
				// Loads borrower print info for the receipt whenever a borrower is known after
				// this return.
				getBorrPrintInfo(borrIdint);
			}

		} catch (SQLException e) {
			// Any database error clears the borrower and the organisation, shows the error and
			// readies the copy field.
			borrAccInt = GlobalInfo.getAcctOrgId();

			displayMsg(this, "");

			setDefaultCursor();
			displayExceptionDlg(e);

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					copyTxtFld.requestFocusInWindow();
					copyTxtFld.setText("");
				}
			});

			borrIdint = -1;

			borrAccInt = GlobalInfo.getAcctOrgId();
		}

		// Offers e-mail only when all returns so far belong to one borrower, the e-mail option is
		// on and the latest result has an address; otherwise e-mail is unticked and disabled and
		// paper stays usable.
		if (sameBorrIdAllReturn == true && GlobalParams.RECEIPT_ON_EMAIL && returnLoanCon != null
				&& returnLoanCon.emailAddrStr != null && returnLoanCon.emailAddrStr.length() > 0) {
			// Receipt on paper
			receiptChkBox.setEnabled(true);
			// Receipt on email
			receiptOnEmailChkBox.setEnabled(true);
		} else {
			// Receipt on email
			receiptOnEmailChkBox.setSelected(false);
			receiptOnEmailChkBox.setEnabled(false);
			receiptChkBox.setEnabled(true);
		}

		// callRFID is true only when a row was added; performAction returns false on an RFID
		// security error, which opens or extends the error dialog.
		boolean RFIDSecureStatus = RFIDManager.getInstance().performAction(this, callRFID);

		if (RFIDSecureStatus == false) {
			if (rfidSecurityErrorDlg == null) {
				// One dialog collects errors for this frame; later failures add the label and
				// title to it.
				rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this, false, true, false);
				rfidSecurityErrorDlg.setCopyLabelStr(copyLabelStr);
				rfidSecurityErrorDlg.setDlgInfo(returnLoanCon, 0);
			} else {
				rfidSecurityErrorDlg.addDlgInfo(copyLabelStr, returnLoanCon.mainEntryStr);
			}
		}
		// For user ids ending in that suffix, each return is confirmed in a dialog.
		if (GlobalInfo.getUserId().endsWith("bbb")) {
			displayInfoDlg("Exemplarnr " + copyLabelStr + " återlämnat.");
		}
		// The error dialog, if any, is brought forward after pending events; otherwise this frame
		// is.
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
	}

	/**
	 * Loads receipt print info for a borrower into borrReceiptCon, which both receipt builders
	 * use.
	 */
	private void getBorrPrintInfo(Integer borrId) {
		try {

			borrReceiptCon = borrower.getPrintInfoForBorr(borrId, GlobalInfo.getAcctOrgId());
		} catch (SQLException e) {
			// This error code is ignored without a dialog; other errors are shown.
			if (e.getErrorCode() != 50087) {
				displayExceptionDlg(e);
			}

		}
	}

	/**
	 * ...... EVENT METHODS ......
	 */

	/*
	 * Whether the return button is to be enabled or not depends on the below
	 * function
	 **/
	void checkEnableReturnBtn() {
		// The return button needs a non-empty label and a valid return date; while it is disabled,
		// Enter goes to New return if that is enabled, else to Exit.
		if (copyTxtFld.getText().trim().length() == 0 || (devReturnTimeTxtFld.isValidDate() == false)) {
			returnBtn.setEnabled(false);
			if (newReturnBtn.isEnabled()) {
				setDefaultBtn(newReturnBtn);
			} else {
				setDefaultBtn(exitBtn);
			}
		} else if (!returnBtn.isEnabled()) {
			// The return button is enabled and made default only on the change from disabled, so
			// repeated edits do not reset it.
			returnBtn.setEnabled(true);
			setDefaultBtn(returnBtn);
		}
	}

	/**
	 * Highlights the return date field when it holds a valid date
	 */
	void devReturnTimeTxtFld_TextValueChanged() {
		// A non-empty valid date turns the field yellow, and anything else restores the normal
		// background.
		setWaitCursor();
		if (devReturnTimeTxtFld.getText().length() != 0) {
			if (devReturnTimeTxtFld.isValidDate()) {
				devReturnTimeTxtFld.setBackground(Color.yellow);
			} else {
				devReturnTimeTxtFld.setBackground(SystemColor.text);
			}
		} else {
			devReturnTimeTxtFld.setBackground(SystemColor.text);
		}
		setDefaultCursor();
	}

	/**
	 * When an item in the transaction jtable is selected, it gives a traffic
	 * signal color based on the borrower
	 */
	void transMultiLst_itemStateChanged(PropertyChangeEvent event) {

		// Restores the borrower panel, signal and notices for the selected row from the caches
		// filled by returnBtn_Clicked.
		int row = transTable.getSelectedRow();

		if (row >= 0) {
			if (!moreInfoBtn.isEnabled() && !isRestricted("bi") && !disableMoreInfobool) {
				moreInfoBtn.setEnabled(true);
			}

			// Any flash in progress stops before the selected row's signal starts its own flash.
			flashTimer.stop();

			Integer borrId = transTable.getAt(row).borrowerId;
			// Rows for copies not on loan carry -1, so more-info is disabled and the id field left
			// empty.
			if (borrId.intValue() < 0) {
				moreInfoBtn.setEnabled(false);
			}

			currLoansTxtFld.setText(borrIdCurrMap.get(borrId));
			dueLoansTxtFld.setText(borrIdDueMap.get(borrId));
			if (borrId.intValue() >= 0) {
				borrIdTxtFld.setText(borrId.toString());
			} else {
				borrIdTxtFld.setText("");
			}

			// The debt is cached as formatted text and parsed back to choose the font; a parse
			// error leaves the plain style.
			String debtStr = borrIdDebtMap.get(borrId);
			Double tempDbl = null;

			try {
				if (debtStr != null && debtStr.length() != 0) {
					tempDbl = Validate.parseCurrency(debtStr);
				}
			} catch (Exception e) {
				logger.debug(e.getMessage());
			}

			if (tempDbl != null && tempDbl > 0) {
				debtTxtFld.setFont(boldFontS);
				debtTxtFld.setForeground(Color.red);
			} else {
				debtTxtFld.setFont(plainFontS);
				debtTxtFld.setForeground(SystemColor.textText);
			}

			debtTxtFld.setText(debtStr);
			// The signal map is unboxed directly, so every row's borrower id needs an entry there.
			setFlashingSignal((borrIdSignalMap.get(borrId)).intValue());
			startShowInfo(borrId);

			// Show borrower
			borrowerTxtFld.setText(transTable.getAt(row).borrowerName);
		}
	}

	/**
	 * Keeps the format combo enabled only while a receipt on paper or by e-mail is ticked.
	 */
	void receiptChkBox_ItemStateChanged() {
		recTypeChoice.setEnabled(receiptChkBox.isSelected() || receiptOnEmailChkBox.isSelected());
	}

	/**
	 * Hold current transaction information
	 */
	public class TransTableData implements Cloneable {

		/**
		 * One table row; all display fields are preformatted strings, so the model returns them
		 * unchanged.
		 */
		public String location;
		public String mainEntry;
		public String dueDate;
		public String borrowerName;
		public String fee;
		public String label;

		/**
		 * Borrower of the row, or -1 for a copy that was not on loan.
		 */
		public Integer borrowerId;

		/**
		 * Shallow copy; if cloning fails the same instance is returned.
		 */
		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				return this;
			}
		}
	}

	@Override
	public void dlgCallback(Object data, int dlgType, Object caller) {
		// Called back by the RFID error dialog: that dialog is closed and dropped, so the next
		// security error creates a new one.
		setDefaultCursor();

		if (rfidSecurityErrorDlg != null) {
			rfidSecurityErrorDlg.setVisible(false);
			rfidSecurityErrorDlg.setDefaultCursor();
			rfidSecurityErrorDlg.close();
			rfidSecurityErrorDlg = null;
		}
		toFront();
		// The callback data must be a non-null Boolean; true shows the follow-up message.
		Boolean showMessage = (Boolean) data;
		if (showMessage) {
			displayInfoDlg(getString("txt_not_armed_done"));
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				copyTxtFld.requestFocusInWindow();
				copyTxtFld.setText("");
			}
		});
	}
}
