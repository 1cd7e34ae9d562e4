/*
 * Searches overdue periodical releases and turns the selected rows into reminders sent to
 * suppliers, as printed letters or as one email. The constructor builds the search panel, the
 * result table and the buttons, and initUI fills the supplier and department choices. A search
 * runs on a SwingWorker that refills the table model, and any edit of a search field clears the
 * results. Create inserts one reminder per selected row, builds one ReminderLetterCon per row from
 * the database and the supplier's lead texts, then prints one page per letter or opens an email
 * frame for a single letter. The inserts stay uncommitted until Save, OK or the save prompt in
 * canClose commits or rolls them back.
 */
package se.obteza.humlan.periodica;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.PrintOrEmailDlg;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.database.pe.Reminder;
import se.obteza.humlan.database.pe.ReminderCon;
import se.obteza.humlan.database.pe.ReminderLetterCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for searching overdue periodical releases and creating reminders to the suppliers, by print or email.
 */
public class ReminderFrame extends BookitJFrame {


	private static final long serialVersionUID = -3755329628576814832L;

	// Loggers
	private static Logger logger = Logger.getLogger(ReminderFrame.class);

	// The order of the following number and the order how they are added to the table model
	// controls the order in which the columns are placed in the table.
	private static final int REMINDER_TITLE_COL = 0;
	private static final int REMINDER_PUB_NO_COL = 1;
	private static final int REMINDER_EXPECTED_DATE_COL = 2;
	private static final int REMINDER_DEPARTMENT_COL = 3;
	private static final int REMINDER_SUPPLIER_COL = 4;
	private static final int REMINDER_COMPLAINT_LEV_COL = 5;
	private static final int REMINDER_LOC_NAME = 6;
	private static final int REMINDER_DEV_LOC_MARC = 7;
	private static final int REMINDER_CIRC_CAT = 8;
	private static final int REMINDER_LOAN_TIME = 9;
	private static final int REMINDER_ACCOUNT_NAME = 10;
	private static final int REMINDER_HANDLE_TYPE = 11;
	private static final int REMINDER_AVAILABLE_DIRECT = 12;
	private static final int REMINDER_AVAILABLE_IN_STACK = 13;
	private static final int REMINDER_NOTE = 14;
	private static final int REMINDER_REMARK = 15;
	private static final int REMINDER_REMARK_TO_SUPPLIER = 16;
	private static final int REMINDER_VALID_FROM = 17;
	private static final int REMINDER_VALID_TO = 18;
	private static final int REMINDER_ACTIVATED = 19;
	private static final int REMINDER_CREATED = 20;
	private static final int REMINDER_CHANGED = 21;
	private static final int REMINDER_DAYS_BEFORE_COMPLAINT = 22;
	private static final int REMINDER_DAYS_BETWEEN_COMPLAINT = 23;
	private static final int REMINDER_EAN_CODE = 24;
	private static final int REMINDER_SISAC_CODE = 25;
	private static final int REMINDER_ARTICLE_NO = 26;
	private static final int REMINDER_NO_PER_YEAR = 27;
	private static final int REMINDER_STAT1 = 28;
	private static final int REMINDER_STAT2 = 29;

	// Font and print related
	private static final Font PRINT_FONT = new Font("serif", Font.PLAIN, 12);

	// Vars
	private Reminder reminder;
	/**
	 * Used only to fetch the sender and reply-to addresses for an email; rebuilt on the new
	 * connection whenever initDBConn runs.
	 */
	private GeAddrConn geAddrConn;
	
	/**
	 * Created on demand by mCreateBtn_ActionPerformed and set back to null by closeDlg, by the
	 * email branch of createLetter and by close; the callbacks use it while a create is in
	 * progress.
	 */
	private PrintOrEmailDlg printOrEmailDlg;
	/**
	 * Set when an email letter is opened and cleared by killChild when that frame goes away; while
	 * it is set, canClose lets this frame decide whether closing is allowed.
	 */
	private SendEmailJFrame sendEmailFrame;

	/**
	 * Suppliers loaded by initUI for supplier type 2, in the same order as the supplier combo
	 * entries after its first "all" entry, so combo index i maps to position i-1 here.
	 */
	private OrderedTable<Integer, AcSupplierCon> mSupplierOrdTab;

	private String mSaveTxtStr;
	private String mNoHitsTxtStr;

	private String mPrintEmailTitleStr;
	/**
	 * Letters handed from printPeComplaint to PrintableClaim, which reads them by position rather
	 * than by key.
	 */
	private OrderedTable<Integer, ReminderLetterCon> letConOrdTab;
	/**
	 * Position of the next letter PrintableClaim will draw; createLetter sets it to 0 before each
	 * batch and each drawn page advances it by one.
	 */
	private int loopId = 0;
	/**
	 * Toggle shared with PrintableClaim: while true, the next print call only reports the page and
	 * sets it false; the call after that sets it true again and draws.
	 */
	private boolean test = true;
	/**
	 * Sender and reply-to addresses, fetched the first time an email is built and reused for later
	 * emails while this frame lives.
	 */
	private GeAddrEmailCon emailAddresses;
	
	// GUI Var
	private JPanel searchPnl = new JPanel();

	/**
	 * Entry 0 is GlobalParams.PARAM_ALL_CHOICES, meaning no supplier filter; the other entries are
	 * supplier oldIdStr values in mSupplierOrdTab order.
	 */
	private JComboBox<String> supplierComboBox = new JComboBox<>();
	/**
	 * Entry 0 is a placeholder OrgEntry named GlobalParams.PARAM_NO_CHOICE_MADE, meaning no
	 * organisation filter; the others are the organisations the current user is allowed.
	 */
	private JComboBox<AcRestricted.OrgEntry> departmentsComboBox = new JComboBox<>();
	private JLabel supplierLabel = new JLabel();
	private JLabel complaintLevLbl = new JLabel();
	private JLabel departmentsLbl = new JLabel();
	private JLabel dateLbl = new JLabel();
	private JTextField complaintLevTxt = new JTextField();
	/**
	 * Linked to toDate in initBTJ; SymText enables Search only while both date fields hold valid
	 * dates.
	 */
	private DateJTextField fromDate = new DateJTextField(this);
	private DateJTextField toDate = new DateJTextField(this);

	private JButton searchBtn = new DefaultActionButton();

	/**
	 * Filled only by initTexts and indexed by the REMINDER_* constants, so it has to be set before
	 * createTableModel passes it to the model.
	 */
	private String[] reminderTableHeaders;
	private OrderedTableModel<Integer, ReminderCon> reminderTableModel;
	private BookitJTable<Integer, ReminderCon> reminderTable;

	private JButton createBtn = new DefaultActionButton();

	private JButton saveBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();

	/**
	 * Shows the searching status and is handed each search worker through setworker before the
	 * worker starts.
	 */
	private WorkingCancelJPanel busyPanel = new WorkingCancelJPanel();

	/** Used to kill the database session of a cancelled search. */
	private SessionUtilsDb sessionUtilsDb;

	/**
	 * Database session id of the current dbConn, read in initBTJ; after a cancelled search that
	 * session is killed and this is replaced by the id of the new connection.
	 */
	private int sessionId;

	/**
	 * Create a new ReminderFrame
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */
	public ReminderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Size and minimum size are fixed at 1024 by 620 before anything else is laid out.
		setLayout(new MigLayout("fill"));
		setSize(1024, 620);

		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		// Opens the connection and the session helper that initUI needs at the end of the
		// constructor, and links the two date fields.
		initBTJ();

		searchPnl.setBorder(BookitBorderFactory.createBorder());
		searchPnl.setLayout(new MigLayout("fill"));

		searchPnl.add(this.supplierLabel, "align right");
		searchPnl.add(this.supplierComboBox, "sg comboBoxGroup");
		searchPnl.add(this.complaintLevLbl, "gapbefore 20, align right");
		searchPnl.add(this.complaintLevTxt, "w 100, wrap");
		searchPnl.add(this.departmentsLbl, "align right");
		searchPnl.add(this.departmentsComboBox, "sg comboBoxGroup");
		searchPnl.add(this.dateLbl, "align right");

		JPanel arrivalDatePanel = new JPanel(new MigLayout("fill, ins 0"));
		arrivalDatePanel.add(fromDate, "w 75!, sg dateGroup");
		arrivalDatePanel.add(new JLabel("-"), "");
		arrivalDatePanel.add(toDate, "w 75!, sg dateGroup");
		searchPnl.add(arrivalDatePanel, "align left");

		searchPnl.add(this.searchBtn, "align right");
		add(searchPnl, "growx, wrap");

		// The model takes reminderTableHeaders, so initTexts must already have filled it; auto
		// resize is switched off, which is why the scroll pane always shows a horizontal bar for
		// the thirty columns.
		reminderTableModel = createTableModel();
		reminderTable = createTable(reminderTableModel);
		reminderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		add(new JScrollPane(reminderTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS), "w 690, h 200, spanx, push, grow, wrap");

		add(this.createBtn, "wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(this.okBtn, "align right");
		buttonPanel.add(this.cancelBtn, "align right");
		buttonPanel.add(this.saveBtn, "align right");

		JPanel southPanel = new JPanel(new MigLayout("ins 0"));
		southPanel.add(busyPanel, "align left");
		southPanel.add(new JLabel(), "growx, pushx");
		southPanel.add(buttonPanel, "align right");
		add(southPanel, "pushx, growx, spanx");

		// ReminderFrame Listeners
		SymAction lSymAction = new SymAction();
		// One SymAction serves all five buttons and picks the handler by event source.
		this.searchBtn.addActionListener(lSymAction);
		this.createBtn.addActionListener(lSymAction);
		this.cancelBtn.addActionListener(lSymAction);
		this.saveBtn.addActionListener(lSymAction);
		this.okBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		// Any change of supplier or department only calls searchAltered, so shown results never
		// belong to a different filter.
		this.supplierComboBox.addItemListener(lSymItem);
		this.departmentsComboBox.addItemListener(lSymItem);

		// Typing in the level or date fields clears the results; date edits also re-check both
		// dates to enable or disable Search.
		complaintLevTxt.getDocument().addDocumentListener(new ReminderFrame.SymText(complaintLevTxt));
		fromDate.getDocument().addDocumentListener(new ReminderFrame.SymText(fromDate));
		toDate.getDocument().addDocumentListener(new ReminderFrame.SymText(toDate));

		// Finally, initialize the GUI in this frame
		initUI();
	}

	/**
	 * Builds a model whose rows are ReminderCon objects and maps each column to one field. The
	 * case numbers equal the values of the REMINDER_* constants, so reordering those constants
	 * needs matching changes here, in the header array and in the width list.
	 */
	private OrderedTableModel<Integer, ReminderCon> createTableModel() {
		return new OrderedTableModel<Integer, ReminderCon>(new OrderedTable<Integer, ReminderCon>(), reminderTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A row index with no item gives null for every column.
				ReminderCon item = getAt(rowIndex);

				if (item == null)
					return null;

				switch (columnIndex) {
				case 0:
					return item.title;

				case 1:
					return item.relName;

				case 2:
					// Only the expected release date goes through Validate.formatDate; the other
					// columns return the field exactly as stored.
					return Validate.formatDate(item.relDate);

				case 3:
					return item.premises;

				case 4:
					return item.supplier;

				case 5:
					return item.level;

				case 6:
					return item.locationName;

				case 7:
					return item.deviationLocationMarc;

				case 8:
					return item.circCat;

				case 9:
					return item.loanTime;

				case 10:
					return item.accountName;

				case 11:
					return item.handleType;

				case 12:
					return item.availableDirect;

				case 13:
					return item.availableInStack;

				case 14:
					return item.localRemark;

				case 15:
					return item.remark;

				case 16:
					return item.remarkToSupplier;

				case 17:
					return item.validFrom;

				case 18:
					return item.validTo;

				case 19:
					return item.activated;

				case 20:
					return item.createDate;

				case 21:
					return item.modifyDate;

				case 22:
					return item.daysBeforeComplaint;

				case 23:
					return item.daysBetweenComplaint;

				case 24:
					return item.eanCode;

				case 25:
					return item.sisacCode;

				case 26:
					return item.articalNo;

				case 27:
					return item.noPerYear;

				case 28:
					return item.stat1;

				case 29:
					return item.stat2;

				// Any column index outside 0 to 29 shows as null.
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Creates the result table with multiple-interval selection, sorting and movable columns.
	 */
	private BookitJTable<Integer, ReminderCon> createTable(OrderedTableModel<Integer, ReminderCon> model) {
		BookitJTable<Integer, ReminderCon> table = new BookitJTable<Integer, ReminderCon>(model);

		// Thirty widths, one per column in REMINDER_* order, for example 178 for the title and 70
		// for each of the two statistics columns.
		table.setPreferredColumnWidths(Arrays.asList(178, 94, 114, 134, 114, 50, 80, 60, 70, 60, 60, 90, 90, 90, 100, 100, 100, 80, 80, 30, 80, 80, 100, 110, 80, 80, 70, 60, 70, 70));

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.getTableHeader().setReorderingAllowed(true);

		// Only the selection-changed property is acted on, and it re-evaluates the Create button;
		// the enter-action property is accepted and ignored.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					mReminderMList_itemStateChanged();
				}
			}
		});

		return table;
	}

	/**
	 * The method sets texts on labels, buttons etc.
	 */
	@Override
	public void initTexts() {
		// Thirty slots, one for each column constant from 0 to 29.
		reminderTableHeaders = new String[30];
		reminderTableHeaders[REMINDER_TITLE_COL] = getString("head_title");
		reminderTableHeaders[REMINDER_PUB_NO_COL] = getString("head_pubnbr");
		reminderTableHeaders[REMINDER_EXPECTED_DATE_COL] = getString("head_release_date_abbr");
		reminderTableHeaders[REMINDER_DEPARTMENT_COL] = getString("head_org");
		reminderTableHeaders[REMINDER_SUPPLIER_COL] = getString("head_supplier");
		reminderTableHeaders[REMINDER_COMPLAINT_LEV_COL] = getString("head_complaint_level");
		reminderTableHeaders[REMINDER_LOC_NAME] = getString("head_location");
		reminderTableHeaders[REMINDER_DEV_LOC_MARC] = getString("head_loc_marc");
		reminderTableHeaders[REMINDER_CIRC_CAT] = getString("head_circ_cat");
		reminderTableHeaders[REMINDER_LOAN_TIME] = getString("head_loan_time");
		reminderTableHeaders[REMINDER_ACCOUNT_NAME] = getString("head_account_name");
		reminderTableHeaders[REMINDER_HANDLE_TYPE] = getString("head_handle_type");
		reminderTableHeaders[REMINDER_AVAILABLE_DIRECT] = getString("head_available_direct");
		reminderTableHeaders[REMINDER_AVAILABLE_IN_STACK] = getString("head_available_in_stack");
		reminderTableHeaders[REMINDER_NOTE] = getString("head_local_remark");
		reminderTableHeaders[REMINDER_REMARK] = getString("head_remark_subscr");
		reminderTableHeaders[REMINDER_REMARK_TO_SUPPLIER] = getString("head_remark_supplier");
		reminderTableHeaders[REMINDER_VALID_FROM] = getString("head_period_start");
		reminderTableHeaders[REMINDER_VALID_TO] = getString("head_period_end");
		reminderTableHeaders[REMINDER_ACTIVATED] = getString("head_activated");
		reminderTableHeaders[REMINDER_CREATED] = getString("head_created");
		reminderTableHeaders[REMINDER_CHANGED] = getString("head_changed");
		reminderTableHeaders[REMINDER_DAYS_BEFORE_COMPLAINT] = getString("head_days_before_delay");
		reminderTableHeaders[REMINDER_DAYS_BETWEEN_COMPLAINT] = getString("head_days_between_delay");
		reminderTableHeaders[REMINDER_EAN_CODE] = getString("head_ean");
		reminderTableHeaders[REMINDER_SISAC_CODE] = getString("head_sisac");
		reminderTableHeaders[REMINDER_ARTICLE_NO] = getString("head_article_no");
		reminderTableHeaders[REMINDER_NO_PER_YEAR] = getString("head_no_per_year");
		reminderTableHeaders[REMINDER_STAT1] = getString("head_stat1");
		reminderTableHeaders[REMINDER_STAT2] = getString("head_stat2");

		// Labels
		this.supplierLabel.setText(getString("lbl_supplier"));
		this.complaintLevLbl.setText(getString("lbl_complaint_level"));
		this.departmentsLbl.setText(getString("lbl_department"));
		this.dateLbl.setText(getString("lbl_arrival_interval"));

		// Buttons
		this.searchBtn.setText(getString("btn_search2"));
		this.createBtn.setText(getString("btn_create"));
		this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		this.saveBtn.setText(getString("btn_save"));

		// Vars
		this.mSaveTxtStr = getString("txt_save");
		// Kept for the no-hits information dialog shown after an empty search.
		this.mNoHitsTxtStr = getString("txt_no_hits");

		// Title shown on the print-or-email dialog when exactly one row is created.
		this.mPrintEmailTitleStr = getString("title_choose_reminder_method");
	}

	/**
	 * Initiate some basic features needed by this class.
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The superclass setup runs first, then a fresh connection is opened; the session id is
		// read straight away so a later cancelled search knows which session to kill.
		super.initBTJ();

		initDBConn();

		sessionUtilsDb = new SessionUtilsDb(dbConn);
		sessionId = sessionUtilsDb.getSessionId();

		// Creates an empty supplier table only when none exists; initUI replaces it with the
		// loaded suppliers.
		if (mSupplierOrdTab == null) {
			mSupplierOrdTab = new OrderedTable<Integer, AcSupplierCon>();
		}

		// Link the date fields to each other in both directions.
		fromDate.setToDateField(toDate);
		toDate.setFromDateField(fromDate);
	}

	/**
	 * Initiate a DBConnection, this is separated so the connection can be reopened should it be killed.
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 */
	private void initDBConn() throws SQLException, ConnectionException {
		// Replaces dbConn and rebuilds Reminder and GeAddrConn on it, so later searches, inserts
		// and address lookups use the new connection; done() in updateReminders calls this after a
		// cancelled search.
		dbConn = new DBConn(this);

		reminder = new Reminder(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
	}

	/**
	 * This method initiates the user interface.
	 *
	 * @exception SQLException
	 */
	private void initUI() throws SQLException {
		// The combo is rebuilt from scratch: the "all" entry first, then one oldIdStr per supplier
		// in mSupplierOrdTab iteration order, which updateReminders relies on when mapping an
		// index back to a key.
		supplierComboBox.removeAllItems();
		supplierComboBox.addItem(GlobalParams.PARAM_ALL_CHOICES);
		AcSupplier mAcSupplier = new AcSupplier(dbConn);
		mSupplierOrdTab = mAcSupplier.getAllSupplierForSupplierType(2);
		Iterator<AcSupplierCon> it = mSupplierOrdTab.getValues();
		while (it.hasNext()) {
			AcSupplierCon acSupplierCon = it.next();
			supplierComboBox.addItem(acSupplierCon.oldIdStr);
		}
		
		final AcRestricted acRestricted = new AcRestricted(dbConn);
		departmentsComboBox.removeAllItems();
		// Placeholder entry so index 0 means no department filter.
		AcRestricted.OrgEntry emptyEntry = new AcRestricted.OrgEntry();
		emptyEntry.name = GlobalParams.PARAM_NO_CHOICE_MADE;
		departmentsComboBox.addItem(emptyEntry);
		for (AcRestricted.OrgEntry entry : acRestricted.getAllAllowedOrgs(GlobalInfo.getUserId())) {
			departmentsComboBox.addItem(entry);
		}
		// Index 0 selects "all"; Search is enabled only when at least one supplier was loaded,
		// that is more than the single "all" entry.
		supplierComboBox.setSelectedIndex(0);
		if (supplierComboBox.getItemCount() > 1) {
			searchBtn.setEnabled(true);
			setDefaultBtn(searchBtn);
		} else {
			searchBtn.setEnabled(false);
		}

		// Start with empty results, Create disabled, and Save and OK disabled because nothing is
		// pending.
		reminderTableModel.clear();

		complaintLevTxt.setText("");
        createBtn.setEnabled(false);

		saveBtn.setEnabled(false);
		okBtn.setEnabled(false);

		// Registers OK, Cancel and Save with BookitJFrame as its close, cancel and save buttons.
		setCloseBtn(this.okBtn);
		setCancelBtn(this.cancelBtn);
		setSaveBtn(this.saveBtn);
	}

	/**
	 * Overridden method from BookitJFrame, returns false if the operator chooses Cancel (2) in the warning dialog.
	 *
	 * @return <code>boolean</code> true or false depending on answer from operator.
	 */
	@Override
	public boolean canClose() {
		// An open email frame decides first: if it agrees to close it is closed and this frame
		// closes without the save prompt, otherwise closing is refused.
		if (sendEmailFrame != null) {
			if (sendEmailFrame.canClose()) {
				sendEmailFrame.close();
				return true;
			} else {
				return false;
			}
		}
		// Save being enabled means reminders were inserted but not committed. Answer 0 commits, 1
		// rolls back (a rollback failure is only shown), 2 keeps the frame open, and any other
		// answer closes without either.
		if (saveBtn.isEnabled()) {
			switch (displayWarningDlg(mSaveTxtStr)) { // Confirmation
			case 0:
				mSaveBtn_ActionPerformed();
				break;
			case 1:
				try {
					dbConn.rollback();
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
				break;
			case 2:
				return false;
			default:
				break;
			}
		}

		return true;
	}

	/**
	 * Overridden method, &quot;kill&quot; the child frames off this parent.
	 * 
	 * @param child The child frame to be &quot;killed&quot;.
	 */
	@Override
	public void killChild(Object child) {
		super.killChild(child);

		// A kill aimed at this frame itself needs no cursor reset or raising.
		if (child == this) {
			return;
		}

		// Dropping the reference makes canClose stop deferring to the closed email frame.
		if (child instanceof SendEmailJFrame) {
			sendEmailFrame = null;
		}

		setDefaultCursor();
		toFront();

	}

	/**
	 * Overridden method from BookitJFrame.
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();

		// The open email frame is re-initiated together with this frame.
		if (sendEmailFrame != null) {
			sendEmailFrame.reInitiate();
		}
	}

	/**
	 * Overridden method from BookitJFrame, closes the current window and sets references to null.
	 */
	@Override
	public void close() {
		// The print-or-email dialog is closed before the BookitJFrame close; reminder is cleared
		// only after super.close returns.
		if (printOrEmailDlg != null) {
			printOrEmailDlg.close();
			printOrEmailDlg = null;
		}

		mSupplierOrdTab = null;

		super.close();

		reminder = null;
	}

	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// The dialog result and choice are passed straight on; the caller argument is not used.
		printOrEmailCallback(data, type);
	}

	@Override
	public void dlgCallback() {
		// While the print-or-email dialog is visible it is raised, its cursor reset and it handles
		// the error itself; otherwise the default handling runs.
		if ((printOrEmailDlg != null) && (printOrEmailDlg.isVisible())) {
			printOrEmailDlg.setDefaultCursor();
			printOrEmailDlg.toFront();
			printOrEmailDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	/**
	 * This method updates the reminder table according to the search fields.
	 */
	private void updateReminders(final Integer complaintLev) {
		// The table model is cleared and the search fields are read on the event thread before
		// the query runs.
		reminderTableModel.clear();
		final ReminderCon inRemCon = new ReminderCon();
		// complaintLev is null when the level field was left empty.
		inRemCon.level = complaintLev;
		if (supplierComboBox.getSelectedIndex() > 0) {
			// Combo index 0 is "all", so index i maps to the supplier key at position i-1; for
			// example index 3 picks the key of the third loaded supplier, and index 0 leaves the
			// supplier null.
			inRemCon.supplierIDInt = mSupplierOrdTab.getKeyAt(supplierComboBox.getSelectedIndex()-1);
		} else {
			inRemCon.supplierIDInt = null;
		}
		if (departmentsComboBox.getSelectedIndex() > 0) {
			// The selected entry supplies both the organisation id and its type; the placeholder
			// at index 0 leaves both null.
			AcRestricted.OrgEntry orgEntry = departmentsComboBox.getItemAt(departmentsComboBox.getSelectedIndex());
			inRemCon.organisation = orgEntry.premOrgId;
			inRemCon.organisationType = orgEntry.orgType;
		} else {
			inRemCon.organisation = null;
			inRemCon.organisationType = null;
		}
		// Both dates are read here on the event thread, so the worker only uses the finished
		// ReminderCon.
		inRemCon.releaseFromDate = fromDate.getDate();
		inRemCon.releaseToDate = toDate.getDate();
        // The query runs in doInBackground off the event thread; done() runs on the event thread
        // and is the only place that fills the table.
        SwingWorker<Vector<ReminderCon>, Object> doSearch = new SwingWorker<Vector<ReminderCon>, Object>() {
            @Override
            protected Vector<ReminderCon> doInBackground() throws Exception {
        		Vector<ReminderCon> remVec = null;
        		
        		try {
        			remVec = reminder.getAll(inRemCon);
        		} catch (SQLException e) {
        			// Codes 28 and 31 are only logged, with messages for a killed or kill-marked
        			// session, so a cancelled search shows no dialog. Other SQL errors are shown
        			// through invokeLater because this code is off the event thread, and every SQL
        			// failure returns null.
        			if (e.getErrorCode() == 28) {
    					logger.info("Session killed successfully");
        			} else if (e.getErrorCode() == 31) {
        				logger.info("Session marked for kill");
        			} else {
        				final SQLException sqle = e;
        				SwingUtilities.invokeLater(new Runnable() {
        					public void run() {
        						displayExceptionDlg(sqle);
        					}
        				});
        			}
        		}
        		return remVec;
            }
            
            @Override
            protected void done() {
        		Vector<ReminderCon> remVec = null;
        		

                // On cancel the old session is killed from a fresh connection: initDBConn replaces
                // dbConn and its helpers, the new SessionUtilsDb kills the recorded sessionId, and
                // the new connection's id is kept for the next cancel. Failures here are only
                // logged.
                if (isCancelled()) {
					try {
						initDBConn();
						sessionUtilsDb = new SessionUtilsDb(dbConn);
						sessionUtilsDb.killSession(sessionId);
						sessionId = sessionUtilsDb.getSessionId();
					} catch (Exception ex) {
						logger.error(ex);
					}
                    busyPanel.stop();
                    busyPanel.setText("");
                } else {
                    try {
                    	// A failure from get() is logged and treated the same as no result.
                    	remVec = get();
                    } catch (Exception ex) {
                        logger.error(ex);
                    }
            		
            		// Rows are keyed 0, 1, 2 and so on in result order; a null result gives an
            		// empty table.
            		int row = 0;
                	OrderedTable<Integer, ReminderCon> reminderOrderedTable = new OrderedTable<Integer, ReminderCon>();
                    //Fill the table
                    if (remVec != null) {
                        Iterator<ReminderCon> it = remVec.iterator();
                        while (it.hasNext()) {
                        	ReminderCon remCon = it.next();
                        	reminderOrderedTable.put(row, remCon);
                        	row++;
                        }
                    }
                    reminderTableModel.setData(reminderOrderedTable);
                    
                    // Change the cursor back to default.
            		setDefaultCursor();
            		busyPanel.stop();
        			busyPanel.setText("");

            		// With hits the first row is selected and focus moves to the table after the
            		// current event; with none, Search becomes default again and the no-hits
            		// message is shown.
            		if (reminderTable.getNumberOfRows() > 0) {
            			reminderTable.changeSelection(0, 0);
            			SwingUtilities.invokeLater(new Runnable() {
            				public void run() {
            					reminderTable.requestFocusInWindow();
            				}
            			});
            		} else {
            			setDefaultBtn(searchBtn);
            			displayInfoDlg(mNoHitsTxtStr);
            			setDefaultCursor();
            			searchBtn.requestFocusInWindow();
            		}
            		
                }
            }
        };
            
		busyPanel.setText(getString("lbl_status_searching"));
		busyPanel.start(true);
		busyPanel.setworker(doSearch);
        doSearch.execute();
	}

	/**
	 * This method is called when a search field is altered. It clears the reminder table,
	 * disables the Create button and makes the Search button default.
	 */
	private void searchAltered() {
		// Each step is guarded, so repeated edits after the results are cleared change nothing
		// further.
		if (reminderTable.getNumberOfRows() > 0) {
			reminderTableModel.clear();
		}
		if (createBtn.isEnabled()) {
			createBtn.setEnabled(false);
		}
		if (getDefaultBtn() != searchBtn) {
			setDefaultBtn(searchBtn);
		}
	}

	/**
	 * This is the callback which is invoked when the user makes a choice on the print or email dialog.
	 * It creates the reminders and starts building a document for printing or emailing.
	 *
	 * @param data - if <code>null</code> the dialog is closed without creating anything
	 * @param type - If <code>0</code> then choice equals email
	 * else If <code>1</code> then choice equals print
	 */
	private void printOrEmailCallback(Object data, int type) {
		// Non-null data means the operator made a choice; type is forwarded unchanged and show is
		// true so the preparing message appears in the dialog.
		if (data != null) {
			try {
				createReminder(type, true);
			} catch (SQLException sqle) {
				// Each failure resets the dialog cursor, records an error code (the SQL code,
				// otherwise 0), shows the error and then lets the dialog handle it; a
				// BTJPrintException is shown only as an information message.
				printOrEmailDlg.setDefaultCursor();
				printOrEmailDlg.setErrorCode(sqle.getErrorCode());
				displayExceptionDlg(sqle);
				printOrEmailDlg.handleError();
			} catch (BTJCreateFrameException bE) {
				printOrEmailDlg.setDefaultCursor();
				printOrEmailDlg.setErrorCode(0);
				displayExceptionDlg(bE);
				printOrEmailDlg.handleError();
			} catch (BTJPrintException e) {
				printOrEmailDlg.setDefaultCursor();
				printOrEmailDlg.setErrorCode(0);
				displayInfoDlg(e.getMessage());
				printOrEmailDlg.handleError();
			} catch (Exception e) {
				printOrEmailDlg.setDefaultCursor();
				printOrEmailDlg.setErrorCode(0);
				displayExceptionDlg(e);
				printOrEmailDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * This method is called when the dialogbox is closed.
	 */
	private void closeDlg() {
		// Hides and closes the dialog, clears the reference, restores both cursors and raises this
		// frame.
		printOrEmailDlg.setVisible(false);
		printOrEmailDlg.setDefaultCursor();
		setDefaultCursor();
		if (printOrEmailDlg != null) {
			printOrEmailDlg.close();
			printOrEmailDlg = null;
		}
		toFront();
	}

	/**
	 * This method inserts a reminder for each selected row, calls createLetter and removes the rows from the table.
	 *
	 * @param type - If 0 create email order, if 1 create printed order
	 * @param show - Tells us whether we should show dialog for prep or not.
	 * @exception SQLException
	 * @exception BTJCreateFrameException
	 * @exception BTJPrintException
	 */
	private void createReminder(int type, boolean show) throws Exception {
		// The selection is read once; each selected row gives a new reminder carrying only its
		// release and subscription ids, and all are inserted before any letter is built.
		int[] selRows = reminderTable.getSelectedRows();
		ReminderCon remCon = null;

		for (int i=0; i<selRows.length; i++) {
			remCon = new ReminderCon();
			ReminderCon selectedReminderCon = reminderTable.getAt(selRows[i]);
			remCon.relID = selectedReminderCon.relID;
			remCon.subID = selectedReminderCon.subID;

			reminder.insert(remCon);
		}

		// createLetter reads the same table selection, so it must run before the selected rows are
		// deleted below.
		createLetter(type, show);

		// Remove the items from the table
		int rows = selRows.length;
		// JTable returns selected rows in ascending order, so deleting from the last to the first
		// keeps the smaller indices pointing at the right rows; with selection {2, 5}, row 5 goes
		// first, then row 2.
		for (int i=rows; i>0; i--) {
			reminderTable.deleteRow(selRows[i-1]);
		}

		// The first remaining row is selected again; when none remain, Create is disabled and
		// Search becomes the default button.
		if (reminderTable.getNumberOfRows() > 0) {
			reminderTable.changeSelection(0, 0);
		} else {
			if (createBtn.isEnabled()) {
				createBtn.setEnabled(false);
			}
			if (getDefaultBtn() != searchBtn) {
				setDefaultBtn(searchBtn);
			}
		}

		// The inserts are still uncommitted, so Save and OK are enabled, and the enabled Save also
		// makes canClose prompt before closing.
		saveBtn.setEnabled(true);
		okBtn.setEnabled(true);
	}

	/**
	 * This method creates the letter and prepares the document for printing or email.
	 *
	 * @param type - If 0 create email order, if 1 create printed order
	 */
	private void createLetter(int type, boolean show) throws Exception {
		OrderedTable<Integer, ReminderLetterCon> tLetConOrdTab = new OrderedTable<Integer, ReminderLetterCon>();
		ExternalLangForms exForms = new ExternalLangForms(dbConn);
		// Reset so PrintableClaim starts drawing from the first letter of this batch.
		loopId = 0;

		// With show true a preparing message is shown for email (0) or print (1). With show false,
		// type 1 goes on to print without a message, and any other type closes the dialog and
		// returns without building letters.
		if ((type == 0) && (show == true)) {
			printOrEmailDlg.displayMsg(getString("txt_preparing_email"));
		} else if ((type == 1) && (show == true)) {
			printOrEmailDlg.displayMsg(getString("txt_preparing_print"));
		} else if (type != 1) {
			closeDlg();

			return;
		}

		// Get the selected rows in RemainderTable and make loop on the reminders
		int[] selRows = reminderTable.getSelectedRows();

		for (int i=0; i<selRows.length; i++) {
			ReminderCon selectedReminderCon = reminderTable.getAt(selRows[i]);

			ReminderLetterCon letCon = new ReminderLetterCon();

			// Get the title- and subid from row in table
			letCon.titleIDint = selectedReminderCon.titleID;
			letCon.titleStr = selectedReminderCon.title;
			letCon.relNameStr = selectedReminderCon.relName;
			letCon.subIDint = selectedReminderCon.subID;
			letCon.orderNoStr = selectedReminderCon.subNumber;
			letCon.complaintLevelint = selectedReminderCon.level;
			letCon.supplierIDint = selectedReminderCon.supplierIDInt; // supplierId can be null

			// getLetterInfo completes letCon; the supplier, delivery, orderer, article, customer
			// and reason fields read later by the print and email code are not set in this method.
			reminder.getLetterInfo(letCon);

			// Get the lead texts of the letter for the supplier
			OrderedTable<Integer, String> txtOT = exForms.getAllTextForUnknownLang(ExLangParams.FORM_PE_REMINDER, letCon.supplierIDint);

			// Lead texts are the labels placed before values in the letter; the print and email
			// code checks them for null or empty before pairing them with a value.
			letCon.leadHeadingStr = txtOT.get(ExLangParams.PE_REMINDER_HEADING);
			letCon.leadReminderNoStr = txtOT.get(ExLangParams.PE_REMINDER_NO);
			letCon.leadTitleStr = txtOT.get(ExLangParams.PE_REMINDER_TITLE);
			letCon.leadReleaseStr = txtOT.get(ExLangParams.PE_REMINDER_RELEASE);
			letCon.leadArticleStr = txtOT.get(ExLangParams.PE_REMINDER_ARTICLE_NO);
			letCon.leadCustomerNoStr = txtOT.get(ExLangParams.PE_REMINDER_CUSTOMER_NO);
			letCon.leadDelAddressStr = txtOT.get(ExLangParams.PE_REMINDER_DEL_ADDRESS);
			letCon.leadYourSincerelyStr = txtOT.get(ExLangParams.PE_REMINDER_YOURS_SINCERELY);
			letCon.leadTelStr = txtOT.get(ExLangParams.PE_REMINDER_TEL);
			letCon.leadFaxStr = txtOT.get(ExLangParams.PE_REMINDER_FAX);
			letCon.leadEmailStr = txtOT.get(ExLangParams.PE_REMINDER_EMAIL);
			letCon.leadOrderNoStr = txtOT.get(ExLangParams.PE_REMINDER_ORDERNR);

			// Keyed by the table row index, not by loop position; later code reads the letters by
			// position with getAt.
			tLetConOrdTab.put(selRows[i], letCon);
		}

		if (type == 0) { // create the email
			// Only the first letter by position is used; the email route is offered only when
			// exactly one row was selected.
			ReminderLetterCon letCon = tLetConOrdTab.getAt(0); // Send letter in an email.

			// When no email frame is created nothing is sent, but the dialog below is still
			// closed.
			sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
			if (sendEmailFrame != null) {
				// For example heading "Reminder", article lead "Art no" and number "123" give the
				// subject "Reminder - Art no 123"; without an article number the subject is the
				// heading alone.
				if ((letCon.articleNumberStr != null) && (letCon.articleNumberStr.length() > 0)) {
					sendEmailFrame.setSubject(letCon.leadHeadingStr + " - " + letCon.leadArticleStr + " " + letCon.articleNumberStr);
				} else {
					sendEmailFrame.setSubject(letCon.leadHeadingStr);
				}
				
				sendEmailFrame.setMessage(makeEmailStr(tLetConOrdTab));

				// To is the supplier email
				sendEmailFrame.setReceiver(letCon.supplierEmailStr);
				// Get sender and reply to addresses
				if (emailAddresses == null) {
					// Fetched once and cached in emailAddresses for later emails from this frame.
					emailAddresses = geAddrConn.getEmailAddresses(7, 0);
				}
				sendEmailFrame.setSender(emailAddresses.getSender());
				sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());
				sendEmailFrame.setVisible(true);
			}

			// hide window
			printOrEmailDlg.setVisible(false);
			printOrEmailDlg.setDefaultCursor();
			setDefaultCursor();
			if (printOrEmailDlg != null) {
				printOrEmailDlg.close();
				printOrEmailDlg = null;
			}

		} else if (type == 1) { // create the printed order
			// Printing finishes before the dialog is closed, so a print failure propagates to the
			// caller with the dialog still open.
			printPeComplaint(tLetConOrdTab);

			closeDlg();
		}
	}

	/**
	 * This method adds one page per letter and prints them using the PrintableClaim class.
	 *
	 * @param complaintOrdTab - The letters containing the requested information
	 */
	private void printPeComplaint(OrderedTable<Integer, ReminderLetterCon> complaintOrdTab) throws BTJPrintException {
		// Stored in the shared field because PrintableClaim reads the letters from there while the
		// printing runs.
		letConOrdTab = complaintOrdTab;

		Print tPrint = new Print(this);
		Print.setOrientation(PageFormat.PORTRAIT);
		int numPages;
		// The vertical print position starts at the top margin for each print run.
		printYPosition = Print.DEFAULT_MARGIN_TOP;

		numPages = letConOrdTab.size();

        // One shared PrintableClaim is added once per letter; which letter a page shows is decided
        // by loopId, not by the page index.
        Printable printableClaim = new PrintableClaim();
        
        for (int i = 0; i < numPages; i++) {
        	tPrint.addPrintable(printableClaim);
        }

		try {
			tPrint.print();
		} catch (BTJPrintException e) {
			// Logged and rethrown, so the caller shows the message and lets the dialog handle the
			// error.
			logger.error("PrintException: " + e);
			throw e;
		}
	}

	/**
	 * Set once the last letter has been drawn; a later call for any page after the first then
	 * returns NO_SUCH_PAGE, while a call for page 0 clears it and starts again.
	 */
	private boolean allPrinted = false;
	/**
	 * Draws the letters one per page in position order, using loopId as the cursor and test to
	 * draw on every second call. With two letters: page 0's first call only reports, its second
	 * draws letter 0 and loopId becomes 1; page 1 draws letter 1, loopId reaches 2, which equals
	 * the size, so allPrinted is set and a call for page 2 returns NO_SUCH_PAGE.
	 */
	class PrintableClaim implements Printable {
		public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
			// Stop if it was printed the last time.
			if (allPrinted) {
				if (pageIndex > 0) {
					return NO_SUCH_PAGE;
				} else {
					allPrinted = false;
				}
			}

			// Every other call only reports the page; the next call draws it.
			if (test) {
				test = false;
				return PAGE_EXISTS;
			}
			test = true;

			// Line layout is measured with Print.DEFAULT_FONT, while the text itself is printed in
			// PRINT_FONT.
			fontMetrics = graphics.getFontMetrics(Print.DEFAULT_FONT);

			// Every drawn page starts at the top position, one line down.
			initYPosition();
			newLine();

			int size;
			try {
				size = letConOrdTab.size();
				// An empty letter table throws, which is only logged, and the page is still
				// reported as existing.
				if (size == 0) {
					throw new BTJPrintException();
				}

				// Fetches the next letter by position; loopId advances even when no letter is
				// found there.
				ReminderLetterCon letCon = letConOrdTab.getAt(loopId);
				loopId++;
				if (letCon != null) {
					newLine();
					newLine();
					newLine();
					newLine();

					// ADDR_COL is passed to printParagraph for the supplier address block and
					// COL_WIDTH for values printed after a lead text.
					final int ADDR_COL = 255;
					final int COL_WIDTH = 100;

					// Supplier name, address and post code or city each take one line; an empty
					// part prints a blank line so the address block keeps its height.
					if ((letCon.supplierNameStr != null) && (letCon.supplierNameStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.supplierNameStr, PRINT_FONT, ADDR_COL, true);
					} else {
						newLine();
					}

					if ((letCon.supplierAddressStr != null) && (letCon.supplierAddressStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.supplierAddressStr, PRINT_FONT, ADDR_COL, true);
					} else {
						newLine();
					}

					// Post code and city are joined by one space when both are present; otherwise
					// whichever one exists is printed alone.
					if (((letCon.supplierPostCodeStr != null) && (letCon.supplierPostCodeStr.length() > 0)) || ((letCon.supplierCityStr != null) && (letCon.supplierCityStr.length() > 0))) {
						if ((letCon.supplierPostCodeStr != null) && (letCon.supplierPostCodeStr.length() > 0) && (letCon.supplierCityStr != null) && (letCon.supplierCityStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.supplierPostCodeStr + " " + letCon.supplierCityStr, PRINT_FONT, ADDR_COL, true);
						} else if ((letCon.supplierPostCodeStr != null) && (letCon.supplierPostCodeStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.supplierPostCodeStr, PRINT_FONT, ADDR_COL, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.supplierCityStr, PRINT_FONT, ADDR_COL, true);
						}
					} else {
						newLine();
					}

					newLine();
					// Today's date from GlobalInfo, formatted by Validate.formatDate.
					printParagraph(graphics, pageFormat, pageIndex, Validate.formatDate(GlobalInfo.getDate()), PRINT_FONT, -2, true);
					newLine();

					// Level 0 prints nothing; otherwise the lead and level, for example lead
					// "Reminder no" and level 2 give "Reminder no 2", or just "2" without a lead.
					if (letCon.complaintLevelint != 0) {
						if (letCon.leadReminderNoStr != null) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadReminderNoStr + " " + letCon.complaintLevelint, PRINT_FONT, -2, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, "" + letCon.complaintLevelint, PRINT_FONT, -2, true);
						}

						newLine();
					}

					if ((letCon.reasonDescrStr != null) && (letCon.reasonDescrStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.reasonDescrStr, PRINT_FONT, -2, true);
						newLine();
					}

					// Labelled fields follow one pattern: with both lead and value, the lead is
					// printed with false and the value at COL_WIDTH with true; a value alone is
					// printed without a lead, and for title and release a lead alone is printed
					// too.
					if ((letCon.titleStr != null) && (letCon.titleStr.length() > 0)) {
						if ((letCon.leadTitleStr != null) && (letCon.leadTitleStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadTitleStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.titleStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.titleStr, PRINT_FONT, COL_WIDTH, true);
						}
					} else if ((letCon.leadTitleStr != null) && (letCon.leadTitleStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.leadTitleStr, PRINT_FONT, -2, true);
					}

					if ((letCon.relNameStr != null) && (letCon.relNameStr.length() > 0)) {
						if ((letCon.leadReleaseStr != null) && (letCon.leadReleaseStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadReleaseStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.relNameStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.relNameStr, PRINT_FONT, COL_WIDTH, true);
						}
					} else if ((letCon.leadReleaseStr != null) && (letCon.leadReleaseStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.leadReleaseStr, PRINT_FONT, -2, true);
					}

					// Unlike title and release, a lead text without an article number prints
					// nothing.
					if ((letCon.articleNumberStr != null) && (letCon.articleNumberStr.length() > 0)) {
						if ((letCon.leadArticleStr != null) && (letCon.leadArticleStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadArticleStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.articleNumberStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.articleNumberStr, PRINT_FONT, -2, true);
						}
					}

					if ((letCon.orderNoStr != null) && (letCon.orderNoStr.length() > 0)) {
						if ((letCon.leadOrderNoStr != null) && (letCon.leadOrderNoStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadOrderNoStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.orderNoStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.orderNoStr, PRINT_FONT, -2, true);
						}
					}

					// A blank line separates the article and order block from the customer number
					// and delivery block.
					newLine();

					if ((letCon.customerNumberStr != null) && (letCon.customerNumberStr.length() > 0)) {
						if ((letCon.leadCustomerNoStr != null) && (letCon.leadCustomerNoStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadCustomerNoStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.customerNumberStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.customerNumberStr, PRINT_FONT, -2, true);
						}
					}

					// The delivery address follows its lead text when one exists; otherwise it is
					// printed without a label.
					if ((letCon.leadDelAddressStr != null) && (letCon.leadDelAddressStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.leadDelAddressStr, PRINT_FONT, -2, false);
						printLevInfo(graphics, pageFormat, pageIndex, COL_WIDTH, letCon);
					} else {
						printLevInfo(graphics, pageFormat, pageIndex, COL_WIDTH, letCon);
					}

					newLine();
					newLine();

					// The closing greeting, followed by the orderer's name and contact details.
					printParagraph(graphics, pageFormat, pageIndex, letCon.leadYourSincerelyStr, PRINT_FONT, -2, true);

					newLine();

					// Print the name of the Person who orders
					if ((letCon.ordFirstNameStr != null) && (letCon.ordFirstNameStr.length() > 0) && (letCon.ordSurnameStr != null) && (letCon.ordSurnameStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.ordFirstNameStr + "  " + letCon.ordSurnameStr, PRINT_FONT, -2, true);
					} else if ((letCon.ordSurnameStr != null) && (letCon.ordSurnameStr.length() > 0)) {
						printParagraph(graphics, pageFormat, pageIndex, letCon.ordSurnameStr, PRINT_FONT, -2, true);
					} else {
						printParagraph(graphics, pageFormat, pageIndex, letCon.ordFirstNameStr, PRINT_FONT, -2, true);
					}

					// Phone, fax and email each print only when a value exists, with their lead
					// text before them when that is non-empty.
					if ((letCon.ordPhoneStr != null) && (letCon.ordPhoneStr.length() > 0)) {
						if ((letCon.leadTelStr != null) && (letCon.leadTelStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadTelStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordPhoneStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordPhoneStr, PRINT_FONT, COL_WIDTH, true);
						}
					}

					if ((letCon.ordFaxStr != null) && (letCon.ordFaxStr.length() > 0)) {
						if ((letCon.leadFaxStr != null) && (letCon.leadFaxStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadFaxStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordFaxStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordFaxStr, PRINT_FONT, COL_WIDTH, true);
						}
					}

					if ((letCon.ordEmailStr != null) && (letCon.ordEmailStr.length() > 0)) {
						if ((letCon.leadEmailStr != null) && (letCon.leadEmailStr.length() > 0)) {
							printParagraph(graphics, pageFormat, pageIndex, letCon.leadEmailStr, PRINT_FONT, -2, false);
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordEmailStr, PRINT_FONT, COL_WIDTH, true);
						} else {
							printParagraph(graphics, pageFormat, pageIndex, letCon.ordEmailStr, PRINT_FONT, COL_WIDTH, true);
						}
					}
					// Drawing the last letter of the table sets allPrinted, so the next page
					// request past the first ends the run.
					if (loopId == letConOrdTab.size()) {
						allPrinted = true;
					}
				}
			} catch (SQLException e) {
				logger.debug(e, e);
			} catch (BTJPrintException e) {
				logger.error(e, e);
			} catch (EndOfPageException e) {
				logger.error(e, e);
			}

			return PAGE_EXISTS;
		}
	}

	/**
	 * Prints the delivery name, address and post code or city, each only when non-empty and all at
	 * the given width; post code and city are joined by two spaces.
	 */
	private void printLevInfo(Graphics graphics, PageFormat pageFormat, int pageIndex, int width, ReminderLetterCon letCon) throws BTJPrintException, EndOfPageException {
		boolean enterbool = false;

		if ((letCon.levNameStr != null) && (letCon.levNameStr.length() > 0)) {
			printParagraph(graphics, pageFormat, pageIndex, letCon.levNameStr, PRINT_FONT, width, true);
			enterbool = true;
		}

		if ((letCon.levAddressStr != null) && (letCon.levAddressStr.length() > 0)) {
			printParagraph(graphics, pageFormat, pageIndex, letCon.levAddressStr, PRINT_FONT, width, true);
			enterbool = true;
		}

		if (((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0)) || ((letCon.levCityStr != null) && (letCon.levCityStr.length() > 0))) {
			if ((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0) && (letCon.levCityStr != null) && (letCon.levCityStr.length() > 0)) {
				printParagraph(graphics, pageFormat, pageIndex, letCon.levPostCodeStr + "  " + letCon.levCityStr, PRINT_FONT, width, true);
				enterbool = true;
			} else if ((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0)) {
				printParagraph(graphics, pageFormat, pageIndex, letCon.levPostCodeStr, PRINT_FONT, width, true);
				enterbool = true;
			} else {
				printParagraph(graphics, pageFormat, pageIndex, letCon.levCityStr, PRINT_FONT, width, true);
				enterbool = true;
			}

			if (!enterbool) {
				printParagraph(graphics, pageFormat, pageIndex, "", PRINT_FONT, width, true);
			}
		}
	}

	/**
	 * This method checks the ReminderLetterCon and prepares the information in the email format and returns the string.
	 *
	 * @param letCon - The ReminderLetterCon containing the requested information
	 */
	private String mailtLevInfo(ReminderLetterCon letCon) {
		// Email counterpart of printLevInfo: the same delivery fields, each line ending with a
		// newline, and an empty string when all are empty; for example post code "12345" and city
		// "Town" give "12345  Town\n".
		StringBuilder strBuf = new StringBuilder();

		if ((letCon.levNameStr != null) && (letCon.levNameStr.length() > 0)) {
			strBuf.append(letCon.levNameStr);
			strBuf.append("\n");
		}

		if ((letCon.levAddressStr != null) && (letCon.levAddressStr.length() > 0)) {
			strBuf.append(letCon.levAddressStr);
			strBuf.append("\n");
		}

		if (((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0)) || ((letCon.levCityStr != null) && (letCon.levCityStr.length() > 0))) {
			if ((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0) && (letCon.levCityStr != null) && (letCon.levCityStr.length() > 0)) {
				strBuf.append(letCon.levPostCodeStr + "  " + letCon.levCityStr);
				strBuf.append("\n");
			} else if ((letCon.levPostCodeStr != null) && (letCon.levPostCodeStr.length() > 0)) {
				strBuf.append(letCon.levPostCodeStr);
				strBuf.append("\n");
			} else {
				strBuf.append(letCon.levCityStr);
				strBuf.append("\n");
			}
		}

		return strBuf.toString();
	}

	/**
	 * This method checks the OrderedTable<Integer, ReminderLetterCon> and prepares the information into an email format and returns the string.
	 *
	 * @param pLetConOrdTab - The OrderedTable<ReminderLetterCon> containing the requested information
	 */
	private String makeEmailStr(OrderedTable<Integer, ReminderLetterCon> pLetConOrdTab) throws SQLException {
		// The body follows the printed letter: date, level, reason, labelled title, release and
		// article, order and customer numbers, delivery block, greeting, orderer name and
		// contacts, with blank lines between the groups.
		ReminderLetterCon letCon = pLetConOrdTab.getAt(0); // Only one letter is created for an email order.
		StringBuilder strBuf = new StringBuilder();

		// Create the string that have all info that should be added to the Email body.
		strBuf.append(Validate.formatDate(GlobalInfo.getDate()));
		strBuf.append("\n");
		strBuf.append("\n");

		// Level 0 is left out; otherwise the lead and level, or the level alone, followed by a
		// blank line.
		if (letCon.complaintLevelint != 0) {
			if (letCon.leadReminderNoStr != null) {
				strBuf.append(letCon.leadReminderNoStr + " " + letCon.complaintLevelint);
			} else {
				strBuf.append("" + letCon.complaintLevelint);
			}
			strBuf.append("\n");
			strBuf.append("\n");
		}

		if ((letCon.reasonDescrStr != null) && (letCon.reasonDescrStr.length() > 0)) {
			strBuf.append(letCon.reasonDescrStr);
			strBuf.append("\n");
			strBuf.append("\n");
		}

		// Labelled fields become "lead value" on one line when both exist; a value alone stands
		// without a label, and for title and release a lead alone is also written.
		if ((letCon.titleStr != null) && (letCon.titleStr.length() > 0)) {
			if ((letCon.leadTitleStr != null) && (letCon.leadTitleStr.length() > 0)) {
				strBuf.append(letCon.leadTitleStr);
				strBuf.append(" ");
				strBuf.append(letCon.titleStr);
			} else {
				strBuf.append(letCon.titleStr);
			}

			strBuf.append("\n");
		} else if ((letCon.leadTitleStr != null) && (letCon.leadTitleStr.length() > 0)) {
			strBuf.append(letCon.leadTitleStr);
			strBuf.append("\n");
		}

		if ((letCon.relNameStr != null) && (letCon.relNameStr.length() > 0)) {
			if ((letCon.leadReleaseStr != null) && (letCon.leadReleaseStr.length() > 0)) {
				strBuf.append(letCon.leadReleaseStr);
				strBuf.append(" ");
				strBuf.append(letCon.relNameStr);
			} else {
				strBuf.append(letCon.relNameStr);
			}

			strBuf.append("\n");
		} else if ((letCon.leadReleaseStr != null) && (letCon.leadReleaseStr.length() > 0)) {
			strBuf.append(letCon.leadReleaseStr);
			strBuf.append("\n");
		}

		if ((letCon.articleNumberStr != null) && (letCon.articleNumberStr.length() > 0)) {
			if ((letCon.leadArticleStr != null) && (letCon.leadArticleStr.length() > 0)) {
				strBuf.append(letCon.leadArticleStr);
				strBuf.append(" ");
				strBuf.append(letCon.articleNumberStr);
			} else {
				strBuf.append(letCon.articleNumberStr);
			}

			strBuf.append("\n");
		}

		// Blank line between the title block and the order and customer numbers.
		strBuf.append("\n");

		if ((letCon.orderNoStr != null) && (letCon.orderNoStr.length() > 0)) {
			if ((letCon.leadOrderNoStr != null) && (letCon.leadOrderNoStr.length() > 0)) {
				strBuf.append(letCon.leadOrderNoStr);
				strBuf.append(" ");
				strBuf.append(letCon.orderNoStr);
			} else {
				strBuf.append(letCon.orderNoStr);
			}

			strBuf.append("\n");
		}

		if ((letCon.customerNumberStr != null) && (letCon.customerNumberStr.length() > 0)) {
			if ((letCon.leadCustomerNoStr != null) && (letCon.leadCustomerNoStr.length() > 0)) {
				strBuf.append(letCon.leadCustomerNoStr);
				strBuf.append(" ");
				strBuf.append(letCon.customerNumberStr);
			} else {
				strBuf.append(letCon.customerNumberStr);
			}

			strBuf.append("\n");
		}

		// A delivery lead text gets a blank line before it and the delivery lines from
		// mailtLevInfo after it.
		if ((letCon.leadDelAddressStr != null) && (letCon.leadDelAddressStr.length() > 0)) {
			strBuf.append("\n");
			strBuf.append(letCon.leadDelAddressStr);
			strBuf.append("\n");
			strBuf.append(mailtLevInfo(letCon));
			strBuf.append("\n");
		} else {
			strBuf.append(mailtLevInfo(letCon));
			strBuf.append("\n");
		}

		strBuf.append("\n");

		// The greeting is written only when non-empty, unlike the printed letter, which always
		// passes it on.
		if ((letCon.leadYourSincerelyStr != null) && (letCon.leadYourSincerelyStr.length() > 0)) {
			strBuf.append(letCon.leadYourSincerelyStr);
			strBuf.append("\n");
		}

		strBuf.append("\n");

		// Print the name of the Person who orders
		if ((letCon.ordFirstNameStr != null) && (letCon.ordFirstNameStr.length() > 0) && (letCon.ordSurnameStr != null) && (letCon.ordSurnameStr.length() > 0)) {
			strBuf.append(letCon.ordFirstNameStr + "  " + letCon.ordSurnameStr);
			strBuf.append("\n");
		} else if ((letCon.ordSurnameStr != null) && (letCon.ordSurnameStr.length() > 0)) {
			strBuf.append(letCon.ordSurnameStr);
			strBuf.append("\n");
		} else {
			strBuf.append(letCon.ordFirstNameStr);
			strBuf.append("\n");
		}

		if ((letCon.ordPhoneStr != null) && (letCon.ordPhoneStr.length() > 0)) {
			if ((letCon.leadTelStr != null) && (letCon.leadTelStr.length() > 0)) {
				strBuf.append(letCon.leadTelStr);
				strBuf.append(" ");
				strBuf.append(letCon.ordPhoneStr);
			} else {
				strBuf.append(letCon.ordPhoneStr);
			}

			strBuf.append("\n");
		}

		if ((letCon.ordFaxStr != null) && (letCon.ordFaxStr.length() > 0)) {
			if ((letCon.leadFaxStr != null) && (letCon.leadFaxStr.length() > 0)) {
				strBuf.append(letCon.leadFaxStr);
				strBuf.append(" ");
				strBuf.append(letCon.ordFaxStr);
			} else {
				strBuf.append(letCon.ordFaxStr);
			}

			strBuf.append("\n");
		}

		if ((letCon.ordEmailStr != null) && (letCon.ordEmailStr.length() > 0)) {
			if ((letCon.leadEmailStr != null) && (letCon.leadEmailStr.length() > 0)) {
				strBuf.append(letCon.leadEmailStr);
				strBuf.append(" ");
				strBuf.append(letCon.ordEmailStr);
			} else {
				strBuf.append(letCon.ordEmailStr);
			}

			strBuf.append("\n");
		}

		return strBuf.toString();
	}

	// Class used for the search selection choice etc.
	private class SymAction implements ActionListener {
		/**
		 * Picks the handler by comparing the event source with each button.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == searchBtn) {
				mSearchBtn_ActionPerformed();
			} else if (object == createBtn) {
				mCreateBtn_ActionPerformed();
			} else if (object == cancelBtn) {
				mCancelBtn_ActionPerformed();
			} else if (object == saveBtn) {
				mSaveBtn_ActionPerformed();
			} else if (object == okBtn) {
				mOKBtn_ActionPerformed();
			}
		}
	}

	private class SymItem implements ItemListener {
		/**
		 * Every item event of either combo box, selection or deselection, ends in searchAltered.
		 */
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == supplierComboBox) {
				mSupplierChoice_itemStateChanged();
			} else if (object == departmentsComboBox) {
				departmentsComboBox_itemStateChanged();
			}
		}
	}

	private class SymText implements DocumentListener {
		/**
		 * The component whose document this listener watches; only the two date fields trigger the
		 * date check.
		 */
		private final Object parentComponent;

		/**
		 * Constructor for class SymText.
		 *
		 * @param parentComponent The component where to install listener.
		 */
		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		/**
		 * Clears the results for any edit; for a date field, Search is enabled and made default
		 * only when both dates are valid, otherwise disabled with no default button.
		 */
		public void textValueChanged() {
			searchAltered();
			if (parentComponent == fromDate || parentComponent == toDate) {
				if (fromDate.isValidDate() && toDate.isValidDate()) {
					searchBtn.setEnabled(true);
					setDefaultBtn(searchBtn);
				} else {
					searchBtn.setEnabled(false);
					removeDefaultBtn();
				}
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	void mSearchBtn_ActionPerformed() {
		// An empty field means no level filter (null); "2" becomes level 2, while text such as
		// "two" is rejected with a message, the field selected and refocused after the event, and
		// the results cleared.
		final String complaintLevStr = complaintLevTxt.getText().trim();
		Integer complaintLev = null;
		if (!complaintLevStr.equals("")) {
			try {
				complaintLev = new Integer(complaintLevStr);
			} catch (NumberFormatException e) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						complaintLevTxt.requestFocusInWindow();
					}
				});
				complaintLevTxt.selectAll();
				displayInfoDlg(getString("txt_inval_value"));
				reminderTableModel.clear();
		        createBtn.setEnabled(false);
				setDefaultBtn(searchBtn);
				return;
			}
		}
		
    	updateReminders(complaintLev);
	}

	/**
	 * Create needs at least one selected row and a non-empty level field; the text is checked only
	 * for being present, not for being a number.
	 */
	void mReminderMList_itemStateChanged() {
		if ((reminderTable.getSelectedRows().length > 0) && complaintLevTxt.getText().trim().length() > 0) {
	        createBtn.setEnabled(true);
			setDefaultBtn(createBtn);
		} else {
	        createBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	/**
	 * The wait cursor stays until the chosen path restores it; the dialog is created on demand
	 * because both paths use it.
	 */
	void mCreateBtn_ActionPerformed() {
		setWaitCursor();

		int[] selRows = reminderTable.getSelectedRows();

		if (printOrEmailDlg == null) {
			printOrEmailDlg = new PrintOrEmailDlg(this, false);
		}

		// Zero or several rows are created as printed letters without asking; exactly one row
		// opens the dialog, whose choice comes back through dlgCallback to printOrEmailCallback.
		if (selRows.length != 1) {
			try {
				createReminder(1, false); // creates printed order
			} catch (SQLException e) {
				displayExceptionDlg(e);
			} catch (BTJCreateFrameException bE) {
				displayExceptionDlg(bE);
			} catch (BTJPrintException e) {
				displayInfoDlg(e.getMessage());
			} catch (Exception e) {
				displayExceptionDlg(e);
			}

			setDefaultCursor();

			toFront();
		} else {
			if (printOrEmailDlg == null) {
				printOrEmailDlg = new PrintOrEmailDlg(this, false);
			}
			
			// Let the operator choose between email and print
			printOrEmailDlg.setDlgInfo(new Boolean(GlobalParams.PE_EMAIL_ORDER), mPrintEmailTitleStr);
			printOrEmailDlg.show();
		}
	}

	/**
	 * Goes through canClose, so pending reminders trigger the save prompt first.
	 */
	void mCancelBtn_ActionPerformed() {
		if (canClose()) {
			this.close();
		}
	}

	/**
	 * Commits the pending reminders and disables Save; OK stays enabled and commits again before
	 * closing.
	 */
	void mSaveBtn_ActionPerformed() {
		try {
			dbConn.commit();
			saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Commits and closes; when the commit fails the error is shown and the frame stays open.
	 */
	void mOKBtn_ActionPerformed() {
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return;
		}
		close();
	}

	/**
	 * A supplier change invalidates the shown results.
	 */
	void mSupplierChoice_itemStateChanged() {
		searchAltered();
	}

	/**
	 * A department change invalidates the shown results.
	 */
	void departmentsComboBox_itemStateChanged() {
		searchAltered();
	}
}
