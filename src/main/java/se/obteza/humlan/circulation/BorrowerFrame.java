package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.database.ci.BorrCardCon;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.database.ci.BorrDebtAllCon;
import se.obteza.humlan.database.ci.BorrDebtDelayFeeCon;
import se.obteza.humlan.database.ci.BorrDebtGeneralCon;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.database.ci.CiBorrCard;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.CiBorrUpdateContactCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.CiLoanCon;
import se.obteza.humlan.database.ci.ExternalDebt;
import se.obteza.humlan.database.ci.ExternalDebtCon;
import se.obteza.humlan.database.ci.ExternalDebtWithDetailCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame with tabs of information on one borrower: the borrower and its cards and addresses, its
 * debts, messages, loans, reservations and contacts, and its consent. The tab indexes are those
 * the opening frames pass to setActivePnl: 0 the borrower, 1 the debts (from invoices), 2 the
 * messages (a borrower with an alert), 3 the loans, 4 the reservations (from the booking frames),
 * 5 the contacts and 6 the consent (after an account is made with the GDPR module).
 */
public class BorrowerFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(BorrowerFrame.class);

	// Tabs, in the order they are added
	private static final int TAB_BORROWER = 0;
	private static final int TAB_DEBT = 1;
	private static final int TAB_MESSAGE = 2;
	private static final int TAB_LOAN = 3;
	private static final int TAB_BOOKING = 4;
	private static final int TAB_CONTACT = 5;
	private static final int TAB_CONSENT = 6;
	/**
	 * TAB_COUNT and TAB_KEYS must follow the tabPnl.add calls in the constructor; setTabTitles
	 * stops at the smaller of TAB_COUNT and the tabs present.
	 */
	private static final int TAB_COUNT = 7;

	/**
	 * Indexed by the TAB_ constants.
	 */
	private static final String[] TAB_KEYS = { "tab_borrower", "tab_debts", "tab_messages",
		"tab_loans", "tab_reservations", "tab_contacts", "tab_consent" };

	/**
	 * Layout form of debt receipts, the one the loan frame uses too.
	 */
	private static final int DEBT_RECEIPT_FORM = 55;

	// Borrower fields, in the order they are laid out. FIELD_COUNT must be one more than the last.
	private static final int F_NAME = 0;
	private static final int F_NOTE = 1;
	private static final int F_ID = 2;
	private static final int F_SOC_SEC_NO = 3;
	private static final int F_BIRTH_DATE = 4;
	private static final int F_INSTITUTION = 5;
	private static final int F_UNIT = 6;
	private static final int F_CATEGORY = 7;
	private static final int F_GROUP = 8;
	private static final int F_CLASS = 9;
	private static final int F_AGE_GROUP = 10;
	private static final int F_VALID_TO = 11;
	private static final int F_PICKUP = 12;
	private static final int F_CREATED = 13;
	private static final int F_MODIFIED = 14;
	/**
	 * FIELD_COUNT sizes fieldLbls and fieldTxtFlds and bounds every loop over them; FIELD_KEYS
	 * needs one key per field or initTexts runs past its end.
	 */
	private static final int FIELD_COUNT = 15;

	/**
	 * In F_ order: key i labels field i.
	 */
	private static final String[] FIELD_KEYS = { "lbl_name", "lbl_note", "lbl_borrower_id",
		"lbl_soc_sec_no", "lbl_birth_date", "lbl_institution", "lbl_unit_school", "lbl_borr_cat",
		"lbl_borr_grp", "lbl_class", "lbl_age_group", "lbl_valid_to", "lbl_def_pickup", "lbl_created",
		"lbl_changed" };

	// Header keys of the tables, one per column
	private static final String[] CARD_HEAD_KEYS = { "head_card", "head_valid", "head_active", "head_valid_to" };
	private static final String[] ADDR_HEAD_KEYS = { "head_care_of", "head_address", "head_zip", "head_city",
		"head_country", "head_active" };
	private static final String[] PHONE_HEAD_KEYS = { "head_phone", "head_sms", "head_note" };
	private static final String[] EMAIL_HEAD_KEYS = { "head_email", "head_active", "head_note" };
	private static final String[] DEBT_HEAD_KEYS = { "head_debt_type", "head_created", "head_amount",
		"head_payed", "head_rest", "head_invoice_no", "head_comment" };
	private static final String[] EXT_DEBT_HEAD_KEYS = { "head_msg_type", "head_invoice_no", "head_date",
		"head_debt", "head_payed" };
	private static final String[] MSG_HEAD_KEYS = { "head_message", "head_note", "head_organisation",
		"head_created_by", "head_created" };
	private static final String[] LOAN_HEAD_KEYS = { "head_label", "head_title", "head_loan_date",
		"head_due_date", "head_reminder", "head_renewals" };
	private static final String[] BOOKING_HEAD_KEYS = { "head_title", "head_booking_date", "head_get_at",
		"head_caught_at", "head_caught_date", "head_remark" };
	private static final String[] CONTACT_HEAD_KEYS = { "head_name", "head_contact_type",
		"head_responsible_payment", "head_has_account" };

	/**
	 * Values of the columns of one row of a table.
	 */
	private interface RowValues<V> {
		/**
		 * columnIndex runs from 0 to one less than the number of header keys. Each implementation
		 * below answers its last column from the default case, so adding a column at the end means
		 * giving the former last column a case of its own.
		 */
		Object getValueAt(V row, int columnIndex);
	}

	/**
	 * The database wrappers, all made in initBTJ on the frame's one connection.
	 */
	private Borrower borrower;
	private CiDebt ciDebt;
	private CaBooking caBooking;
	private CiBorrContact ciBorrContact;
	private CiAccount ciAccount;
	private CiBorrCard ciBorrCard;
	private ExternalDebt externalDebt;
	private SyGeMsgFormLayout syGeMsgFormLayout;
	private GeOrgMsgTxt geOrgMsgTxt;
	private GeAddrConn geAddrConn;

	/** The borrower shown, null until one is set */
	private Integer borrIdInt = null;
	/**
	 * Read by readBorrower. The PIN code and Swish dialogs are given this object, and a typed PIN
	 * code is stored through it.
	 */
	private BorrFrameCon borrFrameCon = null;
	/**
	 * The borrower's active e-mail addresses joined by commas; the debt dialogs and the e-mailed
	 * receipts use it.
	 */
	private String borrEmailStr = null;
	/** The title the frame was opened with, before a borrower name was added */
	private String frameTitleStr = null;

	/** Set when the account was deleted here; the opening frame then closes too. */
	private boolean acctDeletedbool = false;

	/** Whether the modules of extra eligibility and of Swish payments are available */
	private boolean extraEligibilityModuleExists = false;
	private boolean swishModuleExists = false;

	/** The receipt of the debt being paid while it is printed, null otherwise */
	private OrderedTable<Integer, Object> debtReceiptTab = null;
	/**
	 * True once the receipt's last page is printed; print then answers NO_SUCH_PAGE for later
	 * pages and starts again at page 0.
	 */
	private boolean allPrinted = false;

	// Child windows
	private BorrContactFrame contactFrame;
	/**
	 * At most one of each; killChild clears the field when the window goes.
	 */
	private ReturnCopyFrame returnCopyFrame;
	private ReLoanDecFrame reLoanDecFrame;
	private DebtGeneralDlg debtGeneralDlg;
	private DebtDelayFeeDlg debtDelayFeeDlg;
	/**
	 * The open dialog of a card, an address, a phone, an e-mail, the PIN code, a new debt, an
	 * external debt, the payment or loan history, a message, the eligibility or a Swish payment;
	 * null when none is open.
	 */
	private BookitJDialog borrDlg;

	private JTabbedPane tabPnl = new JTabbedPane();

	// Borrower tab
	private JLabel[] fieldLbls = new JLabel[FIELD_COUNT];
	/**
	 * fieldLbls and fieldTxtFlds are indexed by the F_ constants.
	 */
	private BookitJTextField[] fieldTxtFlds = new BookitJTextField[FIELD_COUNT];
	private JPanel cardPnl = new JPanel(new MigLayout("fill, ins 0"));
	private JPanel addrPnl = new JPanel(new MigLayout("fill, ins 0"));
	private JPanel phonePnl = new JPanel(new MigLayout("fill, ins 0"));
	private JPanel emailPnl = new JPanel(new MigLayout("fill, ins 0"));
	private OrderedTableModel<String, BorrCardCon> cardTableModel;
	private OrderedTableModel<Integer, BorrAddrCon> addrTableModel;
	private OrderedTableModel<Integer, BorrPhoneCon> phoneTableModel;
	private OrderedTableModel<Integer, BorrEmailCon> emailTableModel;
	private BookitJTable<String, BorrCardCon> cardTable;
	private BookitJTable<Integer, BorrAddrCon> addrTable;
	private BookitJTable<Integer, BorrPhoneCon> phoneTable;
	private BookitJTable<Integer, BorrEmailCon> emailTable;
	private JButton addCardBtn = new DefaultActionButton();
	private JButton modCardBtn = new DefaultActionButton();
	private JButton addAddrBtn = new DefaultActionButton();
	private JButton modAddrBtn = new DefaultActionButton();
	private JButton addPhoneBtn = new DefaultActionButton();
	private JButton modPhoneBtn = new DefaultActionButton();
	private JButton addEmailBtn = new DefaultActionButton();
	private JButton modEmailBtn = new DefaultActionButton();
	private JButton pinCodeBtn = new DefaultActionButton();
	private JButton eligibilityBtn = new DefaultActionButton();
	private JButton deleteAcctBtn = new DefaultActionButton();

	// Debt tab
	private OrderedTableModel<Integer, BorrDebtAllCon> debtTableModel;
	private BookitJTable<Integer, BorrDebtAllCon> debtTable;
	private JLabel debtTotalLbl = new JLabel();
	private BookitJTextField debtTotalTxtFld = new BookitJTextField();
	private JButton showDebtBtn = new DefaultActionButton();
	private JButton addDebtBtn = new DefaultActionButton();
	private JButton swishBtn = new DefaultActionButton();
	private JButton paymentHistoryBtn = new DefaultActionButton();
	private JPanel extDebtPnl = new JPanel(new MigLayout("fill, ins 0"));
	private OrderedTableModel<Integer, ExternalDebtCon> extDebtTableModel;
	private BookitJTable<Integer, ExternalDebtCon> extDebtTable;
	private JButton showExtDebtBtn = new DefaultActionButton();

	// Message tab
	private OrderedTableModel<Integer, BorrMsgCon> msgTableModel;
	private BookitJTable<Integer, BorrMsgCon> msgTable;
	private JButton modMsgBtn = new DefaultActionButton();

	// Loan tab
	private OrderedTableModel<Integer, CiLoanCon> loanTableModel;
	private BookitJTable<Integer, CiLoanCon> loanTable;
	private JButton returnBtn = new DefaultActionButton();
	private JButton renewBtn = new DefaultActionButton();
	private JButton loanHistoryBtn = new DefaultActionButton();

	// Booking tab
	private OrderedTableModel<Integer, BorrBookingCon> bookingTableModel;

	// Contact tab
	private OrderedTableModel<Integer, BorrContactCon> contactTableModel;
	private BookitJTable<Integer, BorrContactCon> contactTable;
	private JButton addContactBtn = new DefaultActionButton();
	private JButton modContactBtn = new DefaultActionButton();
	private JButton delContactBtn = new DefaultActionButton();

	// Consent tab
	private JCheckBox consentChkBox = new JCheckBox();
	private JLabel consentModifiedLbl = new JLabel();
	private BookitJTextField consentModifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * Set while the consent box is filled, so that its listener does nothing.
	 */
	private boolean fillingbool = false;

	/**
	 * Creates the frame; the borrower is set with setBorrId or setNewBorrId.
	 *
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public BorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The labels and fields are made first, since initTexts sets the label texts through these
		// arrays.
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldLbls[i] = new JLabel();
			fieldTxtFlds[i] = new BookitJTextField();
			fieldTxtFlds[i].setEditable(false);
		}
		debtTotalTxtFld.setEditable(false);
		consentModifiedTxtFld.setEditable(false);

		// initBTJ comes before the layout, which reads the module flags it sets to show or hide
		// the eligibility and Swish buttons.
		initBTJ();

		setLayout(new MigLayout("fill"));

		// Tables
		cardTableModel = createTableModel(CARD_HEAD_KEYS, new RowValues<BorrCardCon>() {
			public Object getValueAt(BorrCardCon row, int col) {
				switch (col) {
				case 0: return row.borrCardIdStr;
				case 1: return Boolean.valueOf(row.validbool);
				case 2: return Boolean.valueOf(row.activebool);
				default: return Validate.formatDate(row.validToDate);
				}
			}
		}, String.class, Boolean.class, Boolean.class, String.class);
		addrTableModel = createTableModel(ADDR_HEAD_KEYS, new RowValues<BorrAddrCon>() {
			public Object getValueAt(BorrAddrCon row, int col) {
				switch (col) {
				case 0: return row.careOfStr;
				case 1: return row.streetAddrStr;
				case 2: return row.postCodeStr;
				case 3: return row.cityStr;
				case 4: return row.countryNameStr;
				default: return Boolean.valueOf(row.activebool);
				}
			}
		}, String.class, String.class, String.class, String.class, String.class, Boolean.class);
		phoneTableModel = createTableModel(PHONE_HEAD_KEYS, new RowValues<BorrPhoneCon>() {
			public Object getValueAt(BorrPhoneCon row, int col) {
				switch (col) {
				case 0: return row.phoneNoStr;
				case 1: return Boolean.valueOf(row.smsbool);
				default: return row.noteStr;
				}
			}
		}, String.class, Boolean.class, String.class);
		emailTableModel = createTableModel(EMAIL_HEAD_KEYS, new RowValues<BorrEmailCon>() {
			public Object getValueAt(BorrEmailCon row, int col) {
				switch (col) {
				case 0: return row.emailStr;
				case 1: return Boolean.valueOf(row.activebool);
				default: return row.noteStr;
				}
			}
		}, String.class, Boolean.class, String.class);
		debtTableModel = createTableModel(DEBT_HEAD_KEYS, new RowValues<BorrDebtAllCon>() {
			public Object getValueAt(BorrDebtAllCon row, int col) {
				switch (col) {
				case 0: return row.typeStr;
				case 1: return Validate.formatDate(row.createDate);
				case 2: return Validate.formatCurrency(row.amountDbl);
				case 3: return Validate.formatCurrency(row.amountPayedDbl);
				case 4: return Validate.formatCurrency(row.amountRestDbl);
				case 5: return row.invoiceNo;
				default: return row.commentStr;
				}
			}
		});
		extDebtTableModel = createTableModel(EXT_DEBT_HEAD_KEYS, new RowValues<ExternalDebtCon>() {
			public Object getValueAt(ExternalDebtCon row, int col) {
				switch (col) {
				case 0: return row.getMessageTypeNameStr();
				case 1: return row.getInvoiceNbrInt();
				case 2: return Validate.formatDate(row.getMessageDate());
				case 3: return row.getDebtAmountInt();
				default: return row.getPaidAmountInt();
				}
			}
		});
		msgTableModel = createTableModel(MSG_HEAD_KEYS, new RowValues<BorrMsgCon>() {
			public Object getValueAt(BorrMsgCon row, int col) {
				switch (col) {
				case 0: return row.msgStr;
				case 1: return row.noteStr;
				case 2: return row.orgNameStr;
				case 3: return row.userCreateStr;
				default: return row.createDateStr;
				}
			}
		});
		loanTableModel = createTableModel(LOAN_HEAD_KEYS, new RowValues<CiLoanCon>() {
			public Object getValueAt(CiLoanCon row, int col) {
				switch (col) {
				case 0: return row.labelStr;
				case 1: return row.mainEntryStr;
				case 2: return Validate.formatDate(row.loanDate);
				case 3:
					// Parentheses around the due date mark an open loan.
					String dueDateStr = Validate.formatDate(row.dueDate);
					// An empty formatted due date stays empty, without parentheses.
					return row.openLoanTime && dueDateStr.length() > 0 ? "(" + dueDateStr + ")" : dueDateStr;
				case 4: return row.remStepStr;
				default: return row.nofRenewals;
				}
			}
		});
		bookingTableModel = createTableModel(BOOKING_HEAD_KEYS, new RowValues<BorrBookingCon>() {
			public Object getValueAt(BorrBookingCon row, int col) {
				switch (col) {
				case 0: return row.getCaCatalogTitle();
				case 1: return Validate.formatDate(row.getBookingDateTime());
				case 2: return row.getGetAtShortName();
				case 3: return row.getCaughtAt();
				case 4: return Validate.formatDate(row.getCaughtDate());
				default: return row.getRemark();
				}
			}
		});
		contactTableModel = createTableModel(CONTACT_HEAD_KEYS, new RowValues<BorrContactCon>() {
			public Object getValueAt(BorrContactCon row, int col) {
				switch (col) {
				case 0: return row.getBorrContactName();
				case 1: return row.getContactTypeName();
				case 2: return Boolean.valueOf(row.isResponsiblePayment());
				default: return Boolean.valueOf(row.isHasAccount());
				}
			}
		}, String.class, String.class, Boolean.class, Boolean.class);

		// One preferred width per column, in header order.
		cardTable = createTable(cardTableModel, modCardBtn, Arrays.asList(120, 50, 50, 80));
		addrTable = createTable(addrTableModel, modAddrBtn, Arrays.asList(80, 150, 60, 100, 80, 50));
		phoneTable = createTable(phoneTableModel, modPhoneBtn, Arrays.asList(120, 40, 120));
		emailTable = createTable(emailTableModel, modEmailBtn, Arrays.asList(180, 50, 100));
		debtTable = createTable(debtTableModel, showDebtBtn, Arrays.asList(120, 80, 70, 70, 70, 70, 200));
		extDebtTable = createTable(extDebtTableModel, showExtDebtBtn, Arrays.asList(150, 80, 80, 70, 70));
		msgTable = createTable(msgTableModel, modMsgBtn, Arrays.asList(250, 150, 120, 80, 80));
		// Loans and bookings pass no button, so Enter and a double click do nothing on them.
		loanTable = createTable(loanTableModel, null, Arrays.asList(90, 250, 80, 80, 100, 50));
		contactTable = createTable(contactTableModel, modContactBtn, Arrays.asList(200, 120, 60, 60));

		// Borrower tab
		JPanel borrPnl = new JPanel(new MigLayout("fill, wrap 4", "[pref!][grow][pref!][grow]"));
		// The four grid columns hold two label and field pairs a row; name and note take a row
		// each. The other 13 fields fill six rows and half of a seventh, and the last one wraps.
		for (int i = 0; i < FIELD_COUNT; i++) {
			borrPnl.add(fieldLbls[i]);
			if (i == F_NAME || i == F_NOTE) {
				borrPnl.add(fieldTxtFlds[i], "span 3, growx");
			} else if (i == FIELD_COUNT - 1) {
				// The tables start on a row of their own.
				borrPnl.add(fieldTxtFlds[i], "w 160, growx, wrap");
			} else {
				borrPnl.add(fieldTxtFlds[i], "w 160, growx");
			}
		}
		// Each table of the borrower has buttons to add a row and to change the chosen one.
		addListPnl(cardPnl, cardTable, addCardBtn, modCardBtn);
		addListPnl(addrPnl, addrTable, addAddrBtn, modAddrBtn);
		addListPnl(phonePnl, phoneTable, addPhoneBtn, modPhoneBtn);
		addListPnl(emailPnl, emailTable, addEmailBtn, modEmailBtn);
		// Each list spans two of the four columns: cards beside addresses, phones beside e-mails.
		borrPnl.add(cardPnl, "span 2, grow");
		borrPnl.add(addrPnl, "span 2, grow");
		borrPnl.add(phonePnl, "span 2, grow");
		borrPnl.add(emailPnl, "span 2, grow");
		JPanel borrButtonPnl = new JPanel(new MigLayout("ins 0"));
		borrButtonPnl.add(pinCodeBtn);
		// Eligibility at other organisations belongs to the extra eligibility module.
		borrButtonPnl.add(eligibilityBtn, "hidemode 3");
		// With hidemode 3 a hidden button takes no space in the row.
		eligibilityBtn.setVisible(extraEligibilityModuleExists);
		borrButtonPnl.add(deleteAcctBtn);
		borrPnl.add(borrButtonPnl, "span 4, align right");
		// Tabs are added in the order of the TAB_ constants; setActivePnl and enableLoanPnl select
		// by those indexes.
		tabPnl.add(borrPnl);

		// Debt tab
		JPanel debtPnl = new JPanel(new MigLayout("fill", "[pref!][pref!][grow]"));
		debtPnl.add(new JScrollPane(debtTable), "span 3, grow, push, wrap");
		debtPnl.add(debtTotalLbl);
		debtPnl.add(debtTotalTxtFld, "w 100");
		JPanel debtButtonPnl = new JPanel(new MigLayout("ins 0"));
		debtButtonPnl.add(addDebtBtn);
		debtButtonPnl.add(showDebtBtn);
		// The total debt is paid by Swish only with the Swish payment module.
		debtButtonPnl.add(swishBtn, "hidemode 3");
		swishBtn.setVisible(swishModuleExists);
		debtButtonPnl.add(paymentHistoryBtn);
		debtPnl.add(debtButtonPnl, "align right, wrap");
		// The debts handed over to an external collector, one row per message sent
		extDebtPnl.add(new JScrollPane(extDebtTable), "h 80, grow, push, wrap");
		extDebtPnl.add(showExtDebtBtn, "align right");
		debtPnl.add(extDebtPnl, "span 3, grow");
		tabPnl.add(debtPnl);

		// Message tab
		JPanel msgPnl = new JPanel(new MigLayout("fill"));
		msgPnl.add(new JScrollPane(msgTable), "grow, push, wrap");
		msgPnl.add(modMsgBtn, "align right");
		tabPnl.add(msgPnl);

		// Loan tab
		JPanel loanPnl = new JPanel(new MigLayout("fill"));
		loanPnl.add(new JScrollPane(loanTable), "grow, push, wrap");
		JPanel loanButtonPnl = new JPanel(new MigLayout("ins 0"));
		loanButtonPnl.add(renewBtn);
		loanButtonPnl.add(returnBtn);
		loanButtonPnl.add(loanHistoryBtn);
		loanPnl.add(loanButtonPnl, "align right");
		tabPnl.add(loanPnl);

		// Booking tab
		JPanel bookingPnl = new JPanel(new MigLayout("fill"));
		// No field keeps the booking table: it has no button and enableButtons never reads it.
		bookingPnl.add(new JScrollPane(createTable(bookingTableModel, null, Arrays.asList(250, 80, 80, 80, 80, 150))), "grow, push");
		tabPnl.add(bookingPnl);

		// Contact tab
		JPanel contactPnl = new JPanel(new MigLayout("fill"));
		contactPnl.add(new JScrollPane(contactTable), "grow, push, wrap");
		JPanel contactButtonPnl = new JPanel(new MigLayout("ins 0"));
		contactButtonPnl.add(addContactBtn);
		contactButtonPnl.add(modContactBtn);
		contactButtonPnl.add(delContactBtn);
		contactPnl.add(contactButtonPnl, "align right");
		tabPnl.add(contactPnl);

		// Consent tab
		JPanel consentPnl = new JPanel(new MigLayout("wrap 2", "[pref!][grow]"));
		consentPnl.add(consentChkBox, "span 2");
		consentPnl.add(consentModifiedLbl);
		consentPnl.add(consentModifiedTxtFld, "w 250, growx");
		tabPnl.add(consentPnl);

		add(tabPnl, "w 820, h 460, grow, push, wrap");

		JPanel buttonPnl = new JPanel(new MigLayout("ins 0"));
		buttonPnl.add(okBtn);
		buttonPnl.add(cancelBtn);
		buttonPnl.add(saveBtn);
		add(buttonPnl, "align right");

		// Titles are set after the last tab is added, since only tabs that are present get one.
		setTabTitles();
		setTableHeaders();
		initListeners();
		// Save starts disabled and is enabled by each change not yet committed; canClose and OK
		// read it.
		saveBtn.setEnabled(false);
		// With no borrower yet, every button that needs one starts disabled.
		enableButtons();
		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// One connection for the frame; save, OK and canClose commit or roll back everything done
		// on it.
		dbConn = new DBConn(this);
		borrower = new Borrower(dbConn);
		ciDebt = new CiDebt(dbConn);
		caBooking = new CaBooking(dbConn);
		ciBorrContact = new CiBorrContact(dbConn);
		ciAccount = new CiAccount(dbConn);
		ciBorrCard = new CiBorrCard(dbConn);
		externalDebt = new ExternalDebt(dbConn);
		syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
		geOrgMsgTxt = new GeOrgMsgTxt(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		// Module availability is read once, when the frame is made.
		extraEligibilityModuleExists = GlobalInfo.isAvailableModule("module_extra_eligibility");
		swishModuleExists = GlobalInfo.isAvailableModule("module_swish_payment");
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	@Override
	public void initTexts() {
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldLbls[i].setText(getString(FIELD_KEYS[i]));
		}
		cardPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_cards")));
		addrPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_addresses")));
		phonePnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_phones")));
		emailPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_emails")));
		addCardBtn.setText(getString("btn_add"));
		modCardBtn.setText(getString("btn_change"));
		addAddrBtn.setText(getString("btn_add"));
		modAddrBtn.setText(getString("btn_change"));
		addPhoneBtn.setText(getString("btn_add"));
		modPhoneBtn.setText(getString("btn_change"));
		addEmailBtn.setText(getString("btn_add"));
		modEmailBtn.setText(getString("btn_change"));
		pinCodeBtn.setText(getString("btn_pin_code"));
		eligibilityBtn.setText(getString("btn_eligibility"));
		deleteAcctBtn.setText(getString("btn_delete_account"));
		debtTotalLbl.setText(getString("lbl_debt_total"));
		showDebtBtn.setText(getString("btn_show_debt"));
		addDebtBtn.setText(getString("btn_add_debt"));
		swishBtn.setText(getString("btn_swish_payment"));
		paymentHistoryBtn.setText(getString("btn_payment_history"));
		extDebtPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_external_debts")));
		showExtDebtBtn.setText(getString("btn_show_external_debt"));
		modMsgBtn.setText(getString("btn_change"));
		renewBtn.setText(getString("btn_renew"));
		returnBtn.setText(getString("btn_return"));
		loanHistoryBtn.setText(getString("btn_loan_history"));
		addContactBtn.setText(getString("btn_add"));
		modContactBtn.setText(getString("btn_change"));
		delContactBtn.setText(getString("btn_remove"));
		consentChkBox.setText(getString("lbl_has_consented"));
		consentModifiedLbl.setText(getString("lbl_changed"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
	}

	private void setTabTitles() {
		// Bounded by both counts, so fewer tabs than TAB_COUNT cause no error.
		for (int i = 0; i < TAB_COUNT && i < tabPnl.getTabCount(); i++) {
			tabPnl.setTitleAt(i, getString(TAB_KEYS[i]));
		}
	}

	private void setTableHeaders() {
		cardTableModel.setHeaders(getStrings(CARD_HEAD_KEYS));
		addrTableModel.setHeaders(getStrings(ADDR_HEAD_KEYS));
		phoneTableModel.setHeaders(getStrings(PHONE_HEAD_KEYS));
		emailTableModel.setHeaders(getStrings(EMAIL_HEAD_KEYS));
		debtTableModel.setHeaders(getStrings(DEBT_HEAD_KEYS));
		extDebtTableModel.setHeaders(getStrings(EXT_DEBT_HEAD_KEYS));
		msgTableModel.setHeaders(getStrings(MSG_HEAD_KEYS));
		loanTableModel.setHeaders(getStrings(LOAN_HEAD_KEYS));
		bookingTableModel.setHeaders(getStrings(BOOKING_HEAD_KEYS));
		contactTableModel.setHeaders(getStrings(CONTACT_HEAD_KEYS));
	}

	private String[] getStrings(String[] keys) {
		String[] strs = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			strs[i] = getString(keys[i]);
		}
		return strs;
	}

	/**
	 * Appends the borrower's name to the title the frame was opened with.
	 */
	private void setFrameTitle() {
		// The first title is kept, so a second borrower replaces the name: a frame opened as T
		// reads T - second name, not T - first name - second name.
		if (frameTitleStr == null) {
			frameTitleStr = getTitle();
		}
		// Needs borrFrameCon, so it runs at the end of readBorrower.
		setTitle(frameTitleStr + " - " + Validate.formatBorrName(borrFrameCon.firstNameStr, borrFrameCon.surnameStr));
	}

	@Override
	public void reInitiate() {
		// The texts are set first, then the same is done for every open child window and dialog.
		super.reInitiate();
		setTabTitles();
		setTableHeaders();
		if (contactFrame != null)
			contactFrame.reInitiate();
		if (returnCopyFrame != null)
			returnCopyFrame.reInitiate();
		if (reLoanDecFrame != null)
			reLoanDecFrame.reInitiate();
		if (debtGeneralDlg != null)
			debtGeneralDlg.reInitiate();
		if (debtDelayFeeDlg != null)
			debtDelayFeeDlg.reInitiate();
		if (borrDlg != null)
			borrDlg.reInitiate();
	}

	private void initListeners() {
		// One listener serves every button and the consent box; it dispatches on the event source.
		SymAction lSymAction = new SymAction();
		addCardBtn.addActionListener(lSymAction);
		modCardBtn.addActionListener(lSymAction);
		addAddrBtn.addActionListener(lSymAction);
		modAddrBtn.addActionListener(lSymAction);
		addPhoneBtn.addActionListener(lSymAction);
		modPhoneBtn.addActionListener(lSymAction);
		addEmailBtn.addActionListener(lSymAction);
		modEmailBtn.addActionListener(lSymAction);
		pinCodeBtn.addActionListener(lSymAction);
		eligibilityBtn.addActionListener(lSymAction);
		deleteAcctBtn.addActionListener(lSymAction);
		addDebtBtn.addActionListener(lSymAction);
		showDebtBtn.addActionListener(lSymAction);
		swishBtn.addActionListener(lSymAction);
		paymentHistoryBtn.addActionListener(lSymAction);
		showExtDebtBtn.addActionListener(lSymAction);
		modMsgBtn.addActionListener(lSymAction);
		renewBtn.addActionListener(lSymAction);
		returnBtn.addActionListener(lSymAction);
		loanHistoryBtn.addActionListener(lSymAction);
		addContactBtn.addActionListener(lSymAction);
		modContactBtn.addActionListener(lSymAction);
		delContactBtn.addActionListener(lSymAction);
		consentChkBox.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
	}

	@Override
	public Component getDefaultFocusComponent() {
		return tabPnl;
	}

	// ---------------------------------------------------------------- members the callers use

	/**
	 * Shows the given borrower.
	 *
	 * @param borrId the borrower
	 * @return true if the borrower was found and is shown, false otherwise
	 * @throws SQLException
	 * @throws ConnectionException
	 */
	public boolean setBorrId(Integer borrId) throws SQLException, ConnectionException {
		// A null id shows nothing and gives no message.
		if (borrId == null) {
			return false;
		}
		readBorrower(borrId);
		// A borrower that is not found comes back without a name.
		if (borrFrameCon.firstNameStr == null && borrFrameCon.surnameStr == null) {
			displayInfoDlg(getString("txt_borr_not_found", borrId.toString()));
			return false;
		}
		return true;
	}

	/**
	 * Shows the given borrower, just found or made by the opening frame.
	 *
	 * @param borrId the borrower
	 * @throws SQLException
	 * @throws ConnectionException
	 */
	public void setNewBorrId(Integer borrId) throws SQLException, ConnectionException {
		// Unlike setBorrId, a borrower that is not found gives no message here.
		readBorrower(borrId);
	}

	/**
	 * Shows the tab with the given index (see the class comment); an index with no enabled tab
	 * is ignored.
	 *
	 * @param pnl the index of the tab
	 */
	public void setActivePnl(int pnl) {
		// Out-of-range indexes and a disabled tab, such as the loans when turned off, leave the
		// selection as it is.
		if (pnl >= 0 && pnl < tabPnl.getTabCount() && tabPnl.isEnabledAt(pnl)) {
			tabPnl.setSelectedIndex(pnl);
		}
	}

	/**
	 * Whether the borrower's account was deleted in this frame.
	 */
	public boolean getAcctDeleted() {
		return acctDeletedbool;
	}

	/**
	 * Enables or disables the loan tab; it is disabled when the frame is opened from a frame that
	 * handles the loans itself.
	 *
	 * @param enable true to enable the tab
	 */
	public void enableLoanPnl(boolean enable) {
		// The loan tab is left before it is disabled, so a disabled tab is never the one shown.
		if (!enable && tabPnl.getSelectedIndex() == TAB_LOAN) {
			tabPnl.setSelectedIndex(TAB_BORROWER);
		}
		tabPnl.setEnabledAt(TAB_LOAN, enable);
	}

	/**
	 * Pays an amount of one debt in cash, commits it and prints or e-mails the receipt when asked.
	 * Called by the debt dialogs.
	 *
	 * @param debtIdInt the debt
	 * @param payDbl the amount paid
	 * @param receipt true to print a receipt
	 * @param receiptOnEmail true to e-mail a receipt to the borrower
	 * @throws SQLException when the payment is refused
	 */
	public void payDebtOne(Integer debtIdInt, Double payDbl, boolean receipt, boolean receiptOnEmail)
			throws SQLException {
		// The receipt rows are kept in debtReceiptTab while the receipt is printed or mailed;
		// print uses them instead of the frame.
		debtReceiptTab = ciDebt.payOne(debtIdInt, CiDebt.CASH, null, payDbl, false);
		// Committed at once, like save(), so everything done on the frame's connection goes with
		// it.
		dbConn.commit();
		if (receipt) {
			// The receipt printer is used only for the receipt.
			Print.setSelectedPrinterType(Print.RECEIPT_PRINTER_PROPERTY);
			printSpecial();
			// Back to the document printer, so the frame's other printing does not go to the
			// receipt printer.
			Print.setSelectedPrinterType(Print.DOCUMENT_PRINTER_PROPERTY);
		}
		if (receiptOnEmail) {
			debtReceiptOnEmail();
		}
		// Cleared so that later printing of the frame prints the frame again.
		debtReceiptTab = null;
		// The debts are read again to show the new rest amounts.
		readDebts();
	}

	/**
	 * Adds a contact that has an account (or is a known borrower) to the borrower. Called by
	 * BorrContactFrame.
	 *
	 * @param borrContactCon the contact
	 */
	public void insertContactForBorr(BorrContactCon borrContactCon) {
		try {
			ciBorrContact.insert(borrIdInt, borrContactCon.getBorrIdContact(), borrContactCon.getContactTypeId());
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// Runs after a failure too, so the contacts are read again either way.
		afterContactChange();
	}

	/**
	 * Adds a contact typed into BorrContactFrame: the person is stored with its address, e-mail and
	 * phone and then linked to the borrower.
	 *
	 * @param borrContactCon the contact
	 * @param updateCon the person's data
	 */
	public void insertContactForBorr(BorrContactCon borrContactCon, CiBorrUpdateContactCon updateCon) {
		try {
			// The person is made first, since the address, e-mail, phone and link all need its new
			// id.
			Integer contactId = borrower.createBorr(updateCon.borrCreateCon);
			borrower.insertBorrAddr(contactId.intValue(), updateCon.borrAddrCon);
			// An empty e-mail or phone is not stored.
			if (updateCon.borrEmailCon != null && updateCon.borrEmailCon.emailStr.length() > 0) {
				borrower.insertBorrEmail(contactId.intValue(), updateCon.borrEmailCon);
			}
			if (updateCon.borrPhoneCon != null && updateCon.borrPhoneCon.phoneNoStr.length() > 0) {
				borrower.insertBorrPhone(contactId.intValue(), updateCon.borrPhoneCon);
			}
			borrContactCon.setBorrIdContact(contactId);
			ciBorrContact.insert(borrIdInt, contactId, borrContactCon.getContactTypeId());
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		afterContactChange();
	}

	/**
	 * Changes the type of a contact with an account. Called by BorrContactFrame.
	 *
	 * @param borrContactCon the contact
	 */
	public void updateContactForBorr(BorrContactCon borrContactCon) {
		try {
			ciBorrContact.update(borrContactCon.getId(), borrContactCon.getContactTypeId());
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		afterContactChange();
	}

	/**
	 * Changes a contact without an account: its type and the person's data, address, e-mail and
	 * phone. Called by BorrContactFrame.
	 *
	 * @param borrContactCon the contact
	 * @param updateCon the person's data
	 */
	public void updateContactForBorr(BorrContactCon borrContactCon, CiBorrUpdateContactCon updateCon) {
		Integer contactId = borrContactCon.getBorrIdContact();
		try {
			ciBorrContact.update(borrContactCon.getId(), borrContactCon.getContactTypeId());
			borrower.updateBorr(contactId, updateCon.borrCreateCon);
			borrower.updateBorrAddr(contactId.intValue(), updateCon.borrAddrCon);

			// An id of 0 or less means the e-mail is not stored yet and is inserted. A stored
			// e-mail that is now empty is deleted. Otherwise it is updated. Phones alike.
			if (updateCon.borrEmailCon != null) {
				if (updateCon.borrEmailCon.borrEmailIdint <= 0) {
					if (updateCon.borrEmailCon.emailStr.length() > 0) {
						borrower.insertBorrEmail(contactId.intValue(), updateCon.borrEmailCon);
					}
				} else if (updateCon.borrEmailCon.emailStr.length() <= 0) {
					borrower.deleteBorrEmail(contactId.intValue(), updateCon.borrEmailCon.borrEmailIdint);
				} else {
					borrower.updateBorrEmail(contactId.intValue(), updateCon.borrEmailCon);
				}
			}
			if (updateCon.borrPhoneCon != null) {
				if (updateCon.borrPhoneCon.borrPhoneIdint <= 0) {
					if (updateCon.borrPhoneCon.phoneNoStr.length() > 0) {
						borrower.insertBorrPhone(contactId.intValue(), updateCon.borrPhoneCon);
					}
				} else if (updateCon.borrPhoneCon.phoneNoStr.length() <= 0) {
					borrower.deleteBorrPhone(updateCon.borrPhoneCon.borrPhoneIdint);
				} else {
					borrower.updateBorrPhone(updateCon.borrPhoneCon);
				}
			}
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		afterContactChange();
	}

	// ---------------------------------------------------------------- reading

	/**
	 * Reads everything shown on the tabs for the borrower.
	 */
	private void readBorrower(Integer borrId) throws SQLException {
		setWaitCursor();
		try {
			// Set first, because the readers called below use borrIdInt.
			borrIdInt = borrId;
			int acctOrgId = GlobalInfo.getAcctOrgId();
			borrFrameCon = borrower.getBorrFrameInfo(borrId.intValue(), acctOrgId, true);

			setField(F_NAME, Validate.formatBorrName(borrFrameCon.firstNameStr, borrFrameCon.surnameStr));
			setField(F_ID, borrId);
			setField(F_SOC_SEC_NO, borrFrameCon.socSecNoStr);
			setField(F_BIRTH_DATE, Validate.formatDate(borrFrameCon.dateOfBirthDate));
			setField(F_INSTITUTION, borrFrameCon.instNameStr);
			setField(F_UNIT, borrFrameCon.geOrgIdUnitName);
			setField(F_CATEGORY, borrFrameCon.borrCatDescrStr);
			setField(F_GROUP, borrFrameCon.borrGrpDescrStr);
			setField(F_CLASS, borrFrameCon.ciClassIdName);
			setField(F_AGE_GROUP, borrFrameCon.ageGroup);
			setField(F_VALID_TO, Validate.formatDate(borrFrameCon.validToDate));
			setField(F_PICKUP, borrFrameCon.defPickupStr);
			setField(F_NOTE, borrFrameCon.noteStr);
			setField(F_CREATED, borrFrameCon.createdStr);
			setField(F_MODIFIED, borrFrameCon.modifiedStr);
			cardTableModel.setData(borrFrameCon.borrCardOrdTab);

			fillingbool = true;
			// A null consent shows an empty box.
			consentChkBox.setSelected(borrFrameCon.gdprHasConsented != null && borrFrameCon.gdprHasConsented.booleanValue());
			fillingbool = false;
			consentModifiedTxtFld.setText(borrFrameCon.gdprModifyConsented);

			addrTableModel.setData(borrower.getBorrAddr(borrId.intValue(), acctOrgId));
			phoneTableModel.setData(borrower.getBorrPhone(borrId.intValue()));
			emailTableModel.setData(borrower.getBorrEmail(borrId.intValue(), acctOrgId));
			// All active addresses of the account organisation, comma separated, ready for one
			// mail.
			borrEmailStr = borrower.getBorrActiveEmail(borrId.intValue(), acctOrgId, ",");

			msgTableModel.setData(borrower.getBorrMsg(borrId.intValue()));
			readDebts();
			readLoans();
			bookingTableModel.setData(caBooking.getInfoForBorr(borrId.intValue(), acctOrgId));
			readContacts();

			setFrameTitle();
		} finally {
			// The cursor and the buttons are reset even when a read fails.
			setDefaultCursor();
			enableButtons();
		}
	}

	private void readDebts() throws SQLException {
		OrderedTable<Integer, BorrDebtAllCon> debtOrdTab = ciDebt.getInfoForBorr(borrIdInt.intValue(), GlobalInfo.getAcctOrgId());
		extDebtTableModel.setData(externalDebt.getMessageDebtForBorr(borrIdInt, Integer.valueOf(GlobalInfo.getAcctOrgId())));
		debtTableModel.setData(debtOrdTab);
		// The total is the sum of the rest amounts: rests of 50.00 and 25.50 give 75.50.
		double restDbl = 0;
		Iterator<BorrDebtAllCon> it = debtOrdTab.getValues();
		while (it.hasNext()) {
			restDbl += it.next().amountRestDbl.doubleValue();
		}
		debtTotalTxtFld.setText(Validate.formatCurrency(Double.valueOf(restDbl)));
		// Swish needs a debt row, so the buttons follow the new table.
		enableButtons();
	}

	private void readLoans() throws SQLException {
		loanTableModel.setData(borrower.getAcctAllLoan(borrIdInt.intValue()));
		enableButtons();
	}

	private void readContacts() throws SQLException {
		contactTableModel.setData(ciBorrContact.getAllContactsForBorr(borrIdInt, Integer.valueOf(GlobalInfo.getAcctOrgId())));
		enableButtons();
	}

	private void setField(int field, Object value) {
		fieldTxtFlds[field].setText(value == null ? "" : value.toString());
		// Caret at 0 so the start of a long text is what shows.
		fieldTxtFlds[field].setCaretPosition(0);
	}

	// ---------------------------------------------------------------- closing

	@Override
	public boolean canClose() {
		// Children are asked in turn and closed when they agree; the first refusal keeps this
		// frame open, with the children before it already closed.
		if (contactFrame != null) {
			if (!contactFrame.canClose())
				return false;
			contactFrame.close();
		}
		if (returnCopyFrame != null) {
			if (!returnCopyFrame.canClose())
				return false;
			returnCopyFrame.close();
		}
		if (reLoanDecFrame != null) {
			if (!reLoanDecFrame.canClose())
				return false;
			reLoanDecFrame.close();
		}
		// An enabled save button means uncommitted changes. Yes commits, no rolls back, any other
		// answer keeps the frame open.
		if (saveBtn.isEnabled()) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				// A failed commit keeps the frame open.
				return save();
			case JOptionPane.NO_OPTION:
				try {
					dbConn.rollback();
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

	@Override
	public void close() {
		// The dialogs are closed before the frame itself.
		closeDebtDlg();
		closeBorrDlg();
		super.close();
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// The frame's own closing needs no rereading.
		if (child == this) {
			return;
		}
		if (child instanceof BorrContactFrame) {
			contactFrame = null;
		} else if (child instanceof ReturnCopyFrame || child instanceof ReLoanDecFrame) {
			if (child instanceof ReturnCopyFrame) {
				returnCopyFrame = null;
			} else {
				reLoanDecFrame = null;
			}
			// The loans, and the debts they make, may have changed in the child.
			try {
				if (borrIdInt != null) {
					readLoans();
					readDebts();
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		// The wait cursor set when the child was opened ends here.
		setDefaultCursor();
		toFront();
	}

	/**
	 * Commits the changes. A failed commit leaves save enabled.
	 */
	private boolean save() {
		try {
			dbConn.commit();
			saveBtn.setEnabled(false);
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}
	}

	// ---------------------------------------------------------------- account and consent

	/**
	 * Deletes the borrower's account in the account organisation, or the whole borrower, after
	 * asking; the frame then closes and getAcctDeleted tells the opening frame.
	 */
	private void deleteAcctBtn_Action() {
		// With no borrower shown, or any answer but yes, nothing is deleted.
		if (borrIdInt == null || displayQuestionDlg(getString("txt_delete_account",
				fieldTxtFlds[F_NAME].getText()), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		JCheckBox deleteBlockedCardsChkBx = new JCheckBox(getString("lbl_delete_blocked_cards"));
		JCheckBox deleteRemindersChkBx = new JCheckBox(getString("lbl_delete_reminders"));
		JPanel delBorrSettingPnl = new JPanel(new MigLayout("ins 0, wrap 1"));
		delBorrSettingPnl.add(deleteBlockedCardsChkBx);
		delBorrSettingPnl.add(deleteRemindersChkBx);
		// Yes removes the borrower totally (level 1), no only the account (level 0).
		int deleteLevel = displayQuestionDlg(getString("txt_remove_borrower_totally"), 1, delBorrSettingPnl)
				== JOptionPane.YES_OPTION ? 1 : 0;

		setWaitCursor();
		try {
			ciAccount.delete(borrIdInt, Integer.valueOf(deleteLevel), deleteBlockedCardsChkBx.isSelected(),
					deleteRemindersChkBx.isSelected());
			// The deletion is committed at once, with anything else pending, so nothing is left to
			// save.
			dbConn.commit();
			saveBtn.setEnabled(false);
			acctDeletedbool = true;
			GlobalInfo.removeFromLatestBorrower(borrIdInt);
			// A borrower search that opened this frame searches again.
			if (getParentFrame() instanceof DoSearchBorrowerFrame) {
				((DoSearchBorrowerFrame) getParentFrame()).setAccRemoved(true);
			}
			setDefaultCursor();
			// close() is called directly; with save disabled there is nothing for canClose to ask.
			close();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private void consentChkBox_Action() {
		// Ignored while the box is filled from the data and when no borrower is shown.
		if (fillingbool || borrIdInt == null) {
			return;
		}
		try {
			borrower.updateBorrConsent(borrIdInt.intValue(), Boolean.valueOf(consentChkBox.isSelected()));
			saveBtn.setEnabled(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
			// The box is turned back to match what is stored, with fillingbool set around the
			// change.
			fillingbool = true;
			consentChkBox.setSelected(!consentChkBox.isSelected());
			fillingbool = false;
		}
	}

	// ---------------------------------------------------------------- the borrower's dialogs

	/**
	 * Opens the card dialog to add a card (type 0) or change the chosen one (type 1).
	 */
	private void showCardDlg(int type) {
		BorrCardCon borrCardCon = new BorrCardCon();
		if (type == BookitJDialog.MODIFY) {
			borrCardCon = cardTable.getSelectedObject();
			if (borrCardCon == null) {
				return;
			}
		}
		// The wait cursor lasts until dlgCallback resets it when the dialog answers.
		setWaitCursor();
		// Only one borrower dialog is open at a time; an open one is closed without storing.
		closeBorrDlg();
		borrDlg = new BorrCardDlg(this, false);
		borrDlg.setDlgInfo(borrCardCon, type);
		borrDlg.show();
	}

	/**
	 * Opens the address dialog to add an address (type 0) or change the chosen one (type 1). The
	 * dialog chooses among all places and countries.
	 */
	private void showAddrDlg(int type) {
		BorrAddrCon borrAddrCon = new BorrAddrCon();
		if (type == BookitJDialog.MODIFY) {
			borrAddrCon = addrTable.getSelectedObject();
			if (borrAddrCon == null) {
				return;
			}
			// A copy goes to the dialog, so the place and country lists added below stay off the
			// table's row.
			borrAddrCon = (BorrAddrCon) borrAddrCon.clone();
		}
		setWaitCursor();
		closeBorrDlg();
		try {
			borrAddrCon.placeOrdTab = GlobalInfo.getAllPlaces();
			borrAddrCon.countryOrdTab = GlobalInfo.getAllCiCountries();
			borrDlg = new BorrAddrDlg(this, false);
			borrDlg.setDlgInfo(borrAddrCon, type);
			borrDlg.show();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the phone dialog to add a phone (type 0) or change the chosen one (type 1).
	 */
	private void showPhoneDlg(int type) {
		PhoneCon phoneCon = new PhoneCon();
		if (type == BookitJDialog.MODIFY) {
			phoneCon.borrPhoneCon = phoneTable.getSelectedObject();
			if (phoneCon.borrPhoneCon == null) {
				return;
			}
		}
		setWaitCursor();
		closeBorrDlg();
		try {
			phoneCon.countryOrdTab = GlobalInfo.getAllCiCountries();
			borrDlg = new PhoneDlg(this, false);
			borrDlg.setDlgInfo(phoneCon, type);
			borrDlg.show();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the e-mail dialog to add an e-mail address (type 0) or change the chosen one (type 1).
	 */
	private void showEmailDlg(int type) {
		BorrEmailCon borrEmailCon = new BorrEmailCon();
		if (type == BookitJDialog.MODIFY) {
			borrEmailCon = emailTable.getSelectedObject();
			if (borrEmailCon == null) {
				return;
			}
		}
		setWaitCursor();
		closeBorrDlg();
		borrDlg = new EmailDlg(this, false);
		borrDlg.setDlgInfo(borrEmailCon, type);
		borrDlg.show();
	}

	/**
	 * Opens the PIN code dialog. Besides a typed PIN code it offers to send a new one to the
	 * borrower's active e-mail addresses and SMS phones.
	 */
	private void pinCodeBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		PinCodeDlg pinCodeDlg = new PinCodeDlg(this, false);
		// The dialog gets the current e-mail and phone rows to offer where a new code can be sent.
		pinCodeDlg.setBorrEmailOrdTab(emailTableModel.getData());
		pinCodeDlg.setBorrPhoneOrdTab(phoneTableModel.getData());
		borrDlg = pinCodeDlg;
		borrDlg.setDlgInfo(borrFrameCon, BookitJDialog.MODIFY);
		borrDlg.show();
	}

	/**
	 * Opens the dialog of the organisations the borrower is eligible at; it stores each change
	 * itself.
	 */
	private void eligibilityBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		// It is given the frame's connection; a true answer in storeBorrDlgData then enables save.
		borrDlg = new BorrEligibilityDlg(this, false, dbConn, borrIdInt);
		borrDlg.show();
	}

	/**
	 * Opens the dialog of a new debt of the borrower.
	 */
	private void addDebtBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		AddDebtDlg addDebtDlg = new AddDebtDlg(this, false);
		addDebtDlg.setBorrEmailStr(borrEmailStr);
		borrDlg = addDebtDlg;
		borrDlg.setDlgInfo(new BorrDebtGeneralCon(), BookitJDialog.ADD);
		borrDlg.show();
	}

	/**
	 * Opens the Swish dialog to pay the borrower's total debt to the Swish number of the branch,
	 * or of the account organisation when the branch inherits it.
	 */
	private void swishBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		try {
			GeOrganisationCon branchOrgCon = GlobalInfo.getBranchOrgInfo();
			// A branch that inherits the number uses the account organisation's.
			String swishPayeeAlias = branchOrgCon.isInheritSwishNumberFromAcc()
					? GlobalInfo.getAcctOrgInfo().getSwishNumber() : branchOrgCon.getSwishNumber();
			SwishPaymentDlg swishPaymentDlg = new SwishPaymentDlg(this, false);
			swishPaymentDlg.setBorrEmailOrdTab(emailTableModel.getData());
			swishPaymentDlg.setBorrPhoneOrdTab(phoneTableModel.getData());
			// The amount is the formatted total as shown in the debt tab.
			swishPaymentDlg.setAmountStr(debtTotalTxtFld.getText());
			swishPaymentDlg.setSwishPayeeAlias(swishPayeeAlias);
			borrDlg = swishPaymentDlg;
			borrDlg.setDlgInfo(borrFrameCon, 0);
			borrDlg.show();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Shows the borrower's payments; the dialog reads them and closes itself.
	 */
	private void paymentHistoryBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		borrDlg = new PaymentHistoryDlg(this, false, borrIdInt.intValue(), fieldTxtFlds[F_NAME].getText());
		borrDlg.show();
		// The cursor is reset at once, without waiting for the dialog.
		setDefaultCursor();
	}

	/**
	 * Shows the details of the chosen external debt, with the values of its message.
	 */
	private void showExtDebtBtn_Action() {
		ExternalDebtCon extDebtCon = extDebtTable.getSelectedObject();
		if (extDebtCon == null) {
			return;
		}
		setWaitCursor();
		closeBorrDlg();
		try {
			// The details come from the message; the rest of the dialog's values come from the
			// chosen row.
			ExternalDebtWithDetailCon detailCon = externalDebt.getDebtDetailForMsg(extDebtCon.getMessageIdInt());
			detailCon.setNameStr(fieldTxtFlds[F_NAME].getText());
			detailCon.setBorrIdStr(borrIdInt.toString());
			detailCon.setMessageTypeNameStr(extDebtCon.getMessageTypeNameStr());
			detailCon.setInvoiceNbrStr(String.valueOf(extDebtCon.getInvoiceNbrInt()));
			detailCon.setMessageDateStr(Validate.formatDate(extDebtCon.getMessageDate()));
			detailCon.setAmountDebtStr(String.valueOf(extDebtCon.getDebtAmountInt()));
			detailCon.setAmountPayedStr(String.valueOf(extDebtCon.getPaidAmountInt()));
			borrDlg = new ExternalDebtDetailDlg(this, false);
			borrDlg.setDlgInfo(detailCon, 1);
			borrDlg.show();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the chosen message to change it.
	 */
	private void modMsgBtn_Action() {
		BorrMsgCon borrMsgCon = msgTable.getSelectedObject();
		if (borrMsgCon == null) {
			return;
		}
		setWaitCursor();
		closeBorrDlg();
		borrDlg = new ChangeMsgDlg(this, false);
		borrDlg.setDlgInfo(borrMsgCon, BookitJDialog.MODIFY);
		borrDlg.show();
	}

	/**
	 * Shows all of the borrower's loan history; the dialog closes itself.
	 */
	private void loanHistoryBtn_Action() {
		setWaitCursor();
		closeBorrDlg();
		try {
			borrDlg = new LoanHistoryDlg(this, false, borrower.getAcctHistLoan(borrIdInt.intValue(), null),
					fieldTxtFlds[F_NAME].getText());
			borrDlg.show();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Stores the answer of the open dialog with the wrapper that belongs to it. A wrong value or a
	 * refused change is shown and handed back to the dialog, which stays open.
	 *
	 * @return true if the answer is stored (or has nothing to store) and the dialog may close
	 */
	private boolean storeBorrDlgData(Object data) {
		// ADD or MODIFY, as the dialog was opened.
		int type = borrDlg.getDialogType();
		int borrId = borrIdInt.intValue();
		borrDlg.setWaitCursor();
		try {
			if (borrDlg instanceof BorrCardDlg) {
				BorrCardCon borrCardCon = (BorrCardCon) data;
				// A card not used by the account has no valid-to date.
				borrCardCon.validToDate = Validate.parseDate(borrCardCon.validToStr);
				// An empty date is allowed; a non-empty one that does not parse is refused.
				if (borrCardCon.validToDate == null && borrCardCon.validToStr.length() > 0) {
					borrDlg.setDefaultCursor();
					borrDlg.setErrorCode(BorrCardDlg.DATE_ERROR);
					displayInfoDlg(getString("txt_invalid_date"));
					borrDlg.handleError();
					return false;
				}
				if (type == BookitJDialog.ADD) {
					ciBorrCard.insert(borrIdInt, borrCardCon);
				} else {
					ciBorrCard.update(borrIdInt, borrCardCon);
				}
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof BorrAddrDlg) {
				BorrAddrCon borrAddrCon = (BorrAddrCon) data;
				if (type == BookitJDialog.ADD) {
					borrower.insertBorrAddr(borrId, borrAddrCon);
				}
				// A new address takes no active flag; one made active is updated with it.
				if (type != BookitJDialog.ADD || borrAddrCon.activebool) {
					borrower.updateBorrAddr(borrId, borrAddrCon);
				}
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof PhoneDlg) {
				BorrPhoneCon borrPhoneCon = ((PhoneCon) data).borrPhoneCon;
				if (type == BookitJDialog.ADD) {
					borrower.insertBorrPhone(borrId, borrPhoneCon);
				} else {
					borrower.updateBorrPhone(borrPhoneCon);
				}
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof EmailDlg) {
				BorrEmailCon borrEmailCon = (BorrEmailCon) data;
				if (type == BookitJDialog.ADD) {
					borrower.insertBorrEmail(borrId, borrEmailCon);
				} else {
					borrower.updateBorrEmail(borrId, borrEmailCon);
				}
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof PinCodeDlg) {
				PinCodeCon pinCodeCon = (PinCodeCon) data;
				// A PIN code sent by e-mail or SMS was made and stored by the dialog's call.
				if (!pinCodeCon.autoGenerated) {
					// A typed code must match its confirmation.
					if (!pinCodeCon.newPinCodeStr.equals(pinCodeCon.confirmNewPinCodeStr)) {
						borrDlg.setDefaultCursor();
						displayInfoDlg(getString("txt_pin_code_not_confirmed"));
						borrDlg.handleError();
						return false;
					}
					// The new code is put into borrFrameCon, which is stored whole.
					borrFrameCon.pinCodeStr = pinCodeCon.newPinCodeStr;
					borrFrameCon.pinCodeChanged = true;
					borrower.updateBorr(borrFrameCon);
				}
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof AddDebtDlg) {
				BorrDebtGeneralCon generalCon = (BorrDebtGeneralCon) data;
				Double partPaymDbl = null;
				try {
					generalCon.amountToPayDbl = Validate.parsePosCurrency(generalCon.amountToPayStr);
					if (generalCon.amountPartPaymStr.length() > 0) {
						partPaymDbl = Validate.parsePosCurrency(generalCon.amountPartPaymStr);
					}
				} catch (BTJCurrencyFormatException e) {
					// Error code 0 makes the dialog point out the wrong amount.
					borrDlg.setDefaultCursor();
					borrDlg.setErrorCode(0);
					displayInfoDlg(e.getMessage());
					borrDlg.handleError();
					return false;
				}
				// payDebtOne below pays generalCon.idInt, the id of the debt just inserted.
				ciDebt.insert(borrId, generalCon);
				// A part payment is paid at once, which commits the new debt with it.
				if (partPaymDbl != null) {
					payDebtOne(generalCon.idInt, partPaymDbl, generalCon.printDebtRecipt,
							generalCon.printDebtReciptOnEmail);
				} else {
					saveBtn.setEnabled(true);
				}
			} else if (borrDlg instanceof ChangeMsgDlg) {
				borrower.updateBorrMsg(borrId, (BorrMsgCon) data);
				saveBtn.setEnabled(true);
			} else if (borrDlg instanceof BorrEligibilityDlg) {
				// True when the dialog stored a change.
				if (((Boolean) data).booleanValue()) {
					saveBtn.setEnabled(true);
				}
			}
			// True also for a dialog with nothing to store.
			return true;
		} catch (SQLException e) {
			borrDlg.setDefaultCursor();
			// The SQL error code goes to the dialog with the error.
			borrDlg.setErrorCode(e.getErrorCode());
			displayExceptionDlg(e);
			borrDlg.handleError();
			return false;
		}
	}

	/**
	 * Reads again what the closed dialog may have changed.
	 */
	private void readAfterBorrDlg(BookitJDialog dlg) throws SQLException {
		int borrId = borrIdInt.intValue();
		int acctOrgId = GlobalInfo.getAcctOrgId();
		if (dlg instanceof BorrCardDlg) {
			cardTableModel.setData(borrower.getBorrCard(borrId));
		} else if (dlg instanceof BorrAddrDlg) {
			addrTableModel.setData(borrower.getBorrAddr(borrId, acctOrgId));
		} else if (dlg instanceof PhoneDlg) {
			phoneTableModel.setData(borrower.getBorrPhone(borrId));
		} else if (dlg instanceof EmailDlg) {
			emailTableModel.setData(borrower.getBorrEmail(borrId, acctOrgId));
			borrEmailStr = borrower.getBorrActiveEmail(borrId, acctOrgId, ",");
		} else if (dlg instanceof PinCodeDlg) {
			// A new PIN code changes borrFrameCon, so the whole borrower is read again.
			readBorrower(borrIdInt);
		} else if (dlg instanceof AddDebtDlg || dlg instanceof SwishPaymentDlg) {
			readDebts();
		} else if (dlg instanceof ChangeMsgDlg) {
			msgTableModel.setData(borrower.getBorrMsg(borrId));
		}
		enableButtons();
	}

	private void closeBorrDlg() {
		if (borrDlg != null) {
			// Hidden before it is closed, and forgotten so that a new one can open.
			borrDlg.setVisible(false);
			borrDlg.close();
			borrDlg = null;
		}
	}

	// ---------------------------------------------------------------- debts

	/**
	 * Opens the debt dialog of the chosen debt: the delay fee dialog for a delay fee, the general
	 * one otherwise.
	 */
	private void showDebtBtn_Action() {
		BorrDebtAllCon debtCon = debtTable.getSelectedObject();
		if (debtCon == null) {
			return;
		}
		setWaitCursor();
		// Only one debt dialog is open at a time.
		closeDebtDlg();
		try {
			String nameStr = fieldTxtFlds[F_NAME].getText();
			// The delay fee info is read for every debt; its rows decide which dialog opens.
			BorrDebtDelayFeeCon delayFeeCon = ciDebt.getInfoForDelayFee(debtCon.idInt);
			// A delay fee is a debt with delay fee rows.
			if (delayFeeCon.delayFeeDetOrdTab != null && delayFeeCon.delayFeeDetOrdTab.size() > 0) {
				delayFeeCon.nameStr = nameStr;
				delayFeeCon.borrIdStr = borrIdInt.toString();
				debtDelayFeeDlg = new DebtDelayFeeDlg(this, false);
				debtDelayFeeDlg.setDlgInfo(delayFeeCon, BookitJDialog.MODIFY);
				debtDelayFeeDlg.setBorrEmailStr(borrEmailStr);
				debtDelayFeeDlg.show();
			} else {
				BorrDebtGeneralCon generalCon = ciDebt.getInfoForGeneral(debtCon.idInt);
				generalCon.nameStr = nameStr;
				generalCon.borrIdStr = borrIdInt.toString();
				debtGeneralDlg = new DebtGeneralDlg(this, false);
				debtGeneralDlg.setDlgInfo(generalCon, BookitJDialog.MODIFY);
				debtGeneralDlg.setBorrEmailStr(borrEmailStr);
				debtGeneralDlg.show();
			}
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Callback from the dialogs. OK in the general debt dialog stores the changed amount and
	 * comment; cancel, and OK in the delay fee dialog, close the dialog. The debts are read again,
	 * since the dialogs pay through payDebtOne. The answer of any other dialog of the frame is
	 * stored by storeBorrDlgData; then the dialog closes and what it changed is read again.
	 */
	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// The debt dialogs are never borrDlg, so they go on below.
		if (caller != null && caller == borrDlg) {
			// A null answer is a cancel.
			if (data != null && !storeBorrDlgData(data)) {
				return;
			}
			closeBorrDlg();
			try {
				readAfterBorrDlg((BookitJDialog) caller);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
			toFront();
			return;
		}
		// OK in the general debt dialog: the amount is parsed and the debt updated; a wrong amount
		// or a refusal keeps the dialog open.
		if (caller instanceof DebtGeneralDlg && data != null) {
			BorrDebtGeneralCon generalCon = (BorrDebtGeneralCon) data;
			try {
				debtGeneralDlg.setWaitCursor();
				generalCon.amountToPayDbl = Validate.parseCurrency(generalCon.amountToPayStr);
				ciDebt.update(borrIdInt.intValue(), generalCon);
				saveBtn.setEnabled(true);
			} catch (BTJCurrencyFormatException e) {
				debtGeneralDlg.setDefaultCursor();
				debtGeneralDlg.setErrorCode(DebtGeneralDlg.DEBT);
				displayInfoDlg(e.getMessage());
				debtGeneralDlg.handleError();
				return;
			} catch (SQLException e) {
				debtGeneralDlg.setDefaultCursor();
				debtGeneralDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				debtGeneralDlg.handleError();
				return;
			}
		}
		// After a stored change or any other answer, the debt dialog closes and the debts are read
		// again.
		if (caller instanceof DebtGeneralDlg || caller instanceof DebtDelayFeeDlg) {
			closeDebtDlg();
			try {
				readDebts();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
			toFront();
		}
	}

	private void closeDebtDlg() {
		if (debtGeneralDlg != null) {
			debtGeneralDlg.setVisible(false);
			debtGeneralDlg.close();
			debtGeneralDlg = null;
		}
		if (debtDelayFeeDlg != null) {
			debtDelayFeeDlg.setVisible(false);
			debtDelayFeeDlg.close();
			debtDelayFeeDlg = null;
		}
	}

	/**
	 * Prints the receipt of the debt being paid, or else what the frame prints.
	 */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		// With no payment under way, the frame prints as usual.
		if (debtReceiptTab == null) {
			return super.print(graphics, pageFormat, pageIndex);
		}
		// Once the receipt is printed, later page indexes end the job.
		if (allPrinted) {
			if (pageIndex > 0) {
				return NO_SUCH_PAGE;
			}
			// A call for page 0 after a finished receipt starts it again, as when the same page is
			// asked for twice. With a one-page receipt, page 0 prints and sets allPrinted, and
			// page 1 gets NO_SUCH_PAGE.
			allPrinted = false;
		}
		try {
			allPrinted = new PrintReceipt().printDebtReceipt((Graphics2D) graphics, pageFormat, pageIndex,
					debtReceiptTab, syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(),
							borrIdInt, DEBT_RECEIPT_FORM));
		} catch (EndOfPageException e) {
			// More pages follow.
			allPrinted = false;
		} catch (BTJPrintException e) {
			logger.warn("printerproblem: " + e);
			displayInfoDlg(e.getMessage());
			return NO_SUCH_PAGE;
		} catch (Exception e) {
			logger.warn("printerproblem: " + e);
			// After the first page the job just ends; on page 0 the user is told.
			if (pageIndex > 0) {
				return NO_SUCH_PAGE;
			}
			displayInfoDlg(getString("txt_printer_problem"));
			return NO_SUCH_PAGE;
		}
		return PAGE_EXISTS;
	}

	/**
	 * E-mails the receipt of the debt being paid to the borrower's active addresses.
	 */
	private void debtReceiptOnEmail() {
		try {
			String text = new ReceiptForEmail().debtReceipt(debtReceiptTab,
					syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt, DEBT_RECEIPT_FORM));
			// The subject is text number 4 of the receipt form, in the borrower's language.
			String subject = geOrgMsgTxt.getText(borrower.getMsgLanguageId(borrIdInt), GlobalInfo.getBranchId(),
					DEBT_RECEIPT_FORM, 4);
			GeAddrEmailCon emailAddrCon = geAddrConn.getEmailAddresses(1, 0, null);
			SendMail sendMail = new SendMail(dbConn, borrEmailStr, emailAddrCon.getSender(),
					emailAddrCon.getReplyTo(), subject, text);
			// The receipt text is sent as HTML in UTF-8.
			sendMail.setBodyContentMimeType(SendMail.TEXT_HTML_UTF_8);
			sendMail.sendMail();
		} catch (Exception e) {
			// Any failure is shown as a message; the payment is already committed.
			displayInfoDlg(e.getMessage());
		}
	}

	// ---------------------------------------------------------------- loans

	/**
	 * Renews the chosen loans, or all loans when none is chosen, in the renewal frame.
	 */
	private void renewBtn_Action() {
		setWaitCursor();
		try {
			reLoanDecFrame = (ReLoanDecFrame) createFrame(this, "se.obteza.humlan.circulation.ReLoanDecFrame.class");
			if (reLoanDecFrame != null) {
				int[] rows = loanTable.getSelectedRows();
				// With no selection, all loans are renewed.
				if (rows.length == 0) {
					reLoanDecFrame.setBorrower(borrIdInt);
				} else {
					ArrayList<Integer> copyList = new ArrayList<Integer>();
					for (int row : rows) {
						copyList.add(loanTable.getAt(row).copyIdInt);
					}
					reLoanDecFrame.setBorrower(borrIdInt, copyList);
				}
				// The child opens at this frame's top-left corner.
				reLoanDecFrame.setLocation(getBounds().x, getBounds().y);
				reLoanDecFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Returns the chosen loan in the return frame.
	 */
	private void returnBtn_Action() {
		CiLoanCon loanCon = loanTable.getSelectedObject();
		if (loanCon == null) {
			return;
		}
		setWaitCursor();
		try {
			returnCopyFrame = (ReturnCopyFrame) createFrame(this, "se.obteza.humlan.circulation.ReturnCopyFrame.class");
			if (returnCopyFrame != null) {
				returnCopyFrame.setCopyLabel(loanCon.labelStr);
				returnCopyFrame.setLocation(getBounds().x, getBounds().y);
				returnCopyFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	// ---------------------------------------------------------------- contacts

	/**
	 * Opens BorrContactFrame to add a contact (type 0) or change the chosen one (type 1).
	 */
	private void showContactFrame(int type) {
		BorrContactCon borrContactCon = null;
		if (type == 1) {
			borrContactCon = contactTable.getSelectedObject();
			if (borrContactCon == null) {
				return;
			}
			// The contact frame gets a copy; the table shows the stored data once the contacts are
			// read again.
			borrContactCon = (BorrContactCon) borrContactCon.clone();
		}
		setWaitCursor();
		try {
			contactFrame = (BorrContactFrame) createFrame(this, "se.obteza.humlan.circulation.BorrContactFrame.class");
			if (contactFrame != null) {
				contactFrame.setType(type);
				if (type == 1) {
					// A contact without an account is changed together with its person data.
					if (borrContactCon.isHasAccount()) {
						contactFrame.setData(borrContactCon);
					} else {
						contactFrame.setData(borrContactCon,
								ciBorrContact.getInfoForContact(borrContactCon.getBorrIdContact()));
					}
				}
				contactFrame.setBorrId(borrIdInt);
				contactFrame.setLocation(getBounds().x, getBounds().y);
				contactFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private void delContactBtn_Action() {
		BorrContactCon borrContactCon = contactTable.getSelectedObject();
		if (borrContactCon == null || displayQuestionDlg(getString("txt_delete_contact",
				borrContactCon.getBorrContactName()), 1) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			// Only the link is removed; the contact person stays.
			ciBorrContact.delete(borrContactCon.getId(), false);
			saveBtn.setEnabled(true);
			readContacts();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * After a contact was stored from BorrContactFrame: reads the contacts again and closes that
	 * frame.
	 */
	private void afterContactChange() {
		try {
			readContacts();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		toFront();
		// The contact frame closes only if it agrees.
		if (contactFrame != null && contactFrame.canClose()) {
			contactFrame.close();
			contactFrame = null;
		}
		// The contact tab is shown after the change.
		tabPnl.setSelectedIndex(TAB_CONTACT);
	}

	// ---------------------------------------------------------------- events and tables

	private void enableButtons() {
		boolean borrShown = borrIdInt != null;
		// The mod restriction stops every change; rem stops the account deletion.
		boolean modAllowed = !isRestricted("mod");
		addCardBtn.setEnabled(borrShown && modAllowed);
		// The null checks cover calls made before the tables exist in the constructor.
		modCardBtn.setEnabled(cardTable != null && cardTable.getSelectedRow() >= 0 && modAllowed);
		addAddrBtn.setEnabled(borrShown && modAllowed);
		modAddrBtn.setEnabled(addrTable != null && addrTable.getSelectedRow() >= 0 && modAllowed);
		addPhoneBtn.setEnabled(borrShown && modAllowed);
		modPhoneBtn.setEnabled(phoneTable != null && phoneTable.getSelectedRow() >= 0 && modAllowed);
		addEmailBtn.setEnabled(borrShown && modAllowed);
		modEmailBtn.setEnabled(emailTable != null && emailTable.getSelectedRow() >= 0 && modAllowed);
		pinCodeBtn.setEnabled(borrShown && modAllowed);
		eligibilityBtn.setEnabled(borrShown && modAllowed);
		deleteAcctBtn.setEnabled(borrShown && !isRestricted("rem"));
		addDebtBtn.setEnabled(borrShown && modAllowed);
		showDebtBtn.setEnabled(debtTable != null && debtTable.getSelectedRow() >= 0);
		// Swish pays the total, so it needs at least one debt row, chosen or not.
		swishBtn.setEnabled(debtTable != null && debtTable.getNumberOfRows() > 0);
		paymentHistoryBtn.setEnabled(borrShown);
		showExtDebtBtn.setEnabled(extDebtTable != null && extDebtTable.getSelectedRow() >= 0);
		modMsgBtn.setEnabled(msgTable != null && msgTable.getSelectedRow() >= 0 && modAllowed);
		// Renew needs a loan but no selection, since none chosen renews all.
		renewBtn.setEnabled(loanTable != null && loanTable.getNumberOfRows() > 0);
		returnBtn.setEnabled(loanTable != null && loanTable.getSelectedRow() >= 0);
		loanHistoryBtn.setEnabled(borrShown);
		addContactBtn.setEnabled(borrShown && modAllowed);
		boolean contactChosen = contactTable != null && contactTable.getSelectedRow() >= 0;
		modContactBtn.setEnabled(contactChosen && modAllowed);
		delContactBtn.setEnabled(contactChosen && modAllowed);
		consentChkBox.setEnabled(borrShown && modAllowed);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == addCardBtn) {
				showCardDlg(BookitJDialog.ADD);
			} else if (object == modCardBtn) {
				showCardDlg(BookitJDialog.MODIFY);
			} else if (object == addAddrBtn) {
				showAddrDlg(BookitJDialog.ADD);
			} else if (object == modAddrBtn) {
				showAddrDlg(BookitJDialog.MODIFY);
			} else if (object == addPhoneBtn) {
				showPhoneDlg(BookitJDialog.ADD);
			} else if (object == modPhoneBtn) {
				showPhoneDlg(BookitJDialog.MODIFY);
			} else if (object == addEmailBtn) {
				showEmailDlg(BookitJDialog.ADD);
			} else if (object == modEmailBtn) {
				showEmailDlg(BookitJDialog.MODIFY);
			} else if (object == pinCodeBtn) {
				pinCodeBtn_Action();
			} else if (object == eligibilityBtn) {
				eligibilityBtn_Action();
			} else if (object == deleteAcctBtn) {
				deleteAcctBtn_Action();
			} else if (object == addDebtBtn) {
				addDebtBtn_Action();
			} else if (object == showDebtBtn) {
				showDebtBtn_Action();
			} else if (object == swishBtn) {
				swishBtn_Action();
			} else if (object == paymentHistoryBtn) {
				paymentHistoryBtn_Action();
			} else if (object == showExtDebtBtn) {
				showExtDebtBtn_Action();
			} else if (object == modMsgBtn) {
				modMsgBtn_Action();
			} else if (object == renewBtn) {
				renewBtn_Action();
			} else if (object == returnBtn) {
				returnBtn_Action();
			} else if (object == loanHistoryBtn) {
				loanHistoryBtn_Action();
			} else if (object == addContactBtn) {
				showContactFrame(0);
			} else if (object == modContactBtn) {
				showContactFrame(1);
			} else if (object == delContactBtn) {
				delContactBtn_Action();
			} else if (object == consentChkBox) {
				consentChkBox_Action();
			} else if (object == saveBtn) {
				save();
			} else if (object == okBtn) {
				// OK commits first when needed; canClose then finds save disabled and asks
				// nothing.
				if ((!saveBtn.isEnabled() || save()) && canClose()) {
					close();
				}
			} else if (object == cancelBtn) {
				if (canClose()) {
					close();
				}
			}
		}
	}

	/**
	 * A table model of rows keyed by K whose column values come from values; the headers are set
	 * by setTableHeaders.
	 */
	private <K, V> OrderedTableModel<K, V> createTableModel(String[] headKeys, final RowValues<V> values,
			Class<?>... headerClasses) {
		// The rows start as an empty OrderedTable, and the headers as an array of the right length
		// that setTableHeaders fills. headerClasses may be empty, as for the debt and message
		// models.
		return new OrderedTableModel<K, V>(new OrderedTable<K, V>(), new String[headKeys.length], headerClasses) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				V row = getAt(rowIndex);
				// A missing row gives null in every column.
				return row == null ? null : values.getValueAt(row, columnIndex);
			}
		};
	}

	/**
	 * Adds a table of the borrower tab to its panel, with the buttons that add a row and change
	 * the chosen one under it.
	 */
	private void addListPnl(JPanel pnl, BookitJTable<?, ?> table, JButton addBtn, JButton modBtn) {
		// The table's minimum and preferred height is 70.
		pnl.add(new JScrollPane(table), "h 70:70, grow, push, wrap");
		JPanel buttonPnl = new JPanel(new MigLayout("ins 0"));
		buttonPnl.add(addBtn);
		buttonPnl.add(modBtn);
		pnl.add(buttonPnl, "align right");
	}

	/**
	 * A table of the model; Enter or a double click runs enterBtn when given and enabled, and a
	 * new selection updates the buttons.
	 */
	private <K, V> BookitJTable<K, V> createTable(OrderedTableModel<K, V> model, final JButton enterBtn,
			java.util.List<Integer> widths) {
		BookitJTable<K, V> table = new BookitJTable<K, V>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (BookitJTable.PROPERTY_ENTER_ACTION.equals(propertyName)
						|| BookitJTable.PROPERTY_DUOBLE_CLICK_ACTION.equals(propertyName)) {
					// A disabled button also blocks Enter and a double click, so the restrictions
					// hold for them too.
					if (enterBtn != null && enterBtn.isEnabled())
						enterBtn.doClick();
				} else if (BookitJTable.PROPERTY_TABLE_SELECTION_CHANGED.equals(propertyName)) {
					enableButtons();
				}
			}
		});
		table.setPreferredColumnWidths(widths);
		return table;
	}
}
