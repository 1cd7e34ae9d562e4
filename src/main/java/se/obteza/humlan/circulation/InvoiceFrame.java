/*
 * Provides a window for finding and managing a borrower's external reminder cases, shown as
 * invoices, and for changing their status or ending them. initBTJ fills the status and issue-type
 * combo boxes from the database and wires the listeners. The Search action turns the filter fields
 * into ids and loads matching rows into the table model, and row selection then decides which row
 * buttons are enabled. Status changes are written through the shared dbConn but are not committed,
 * so they only stick when save commits them; until then Save stays enabled, and canClose offers to
 * commit or roll back. Child windows for borrower search, borrower view and invoice details are
 * kept in fields so that killChild and reInitiate can reach them.
 */
package se.obteza.humlan.circulation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.Collator;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiRemMsg;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceCon;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceDetailCon;
import se.obteza.humlan.database.ci.CiRemMsgStatus;
import se.obteza.humlan.database.ci.CiRemMsgStatusCon;
import se.obteza.humlan.database.sy.SyGeMsgType;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

/**
 * The Invoice frame is used to view and edit borrowers issues and their status.
 */
public class InvoiceFrame extends BookitJFrame  implements BorrReceiver
{
	private static final long serialVersionUID = 1L;

	// The table columns.
	private static final int COL_BORR_ID = 0;
	/**
	 * The column indices are chained from COL_BORR_ID, so they run 0 to 7 in display order. The
	 * same constants index invoiceTableHeaders and the switch in getValueAt, and the header array
	 * of size 8 in initTexts must equal COL_STATUS_CHANGED + 1.
	 */
	private static final int COL_BORR_NAME = COL_BORR_ID + 1;
	private static final int COL_BORR_SOC_SEC_NO = COL_BORR_NAME + 1;
	private static final int COL_MSG_TYPE = COL_BORR_SOC_SEC_NO + 1;
	private static final int COL_INVOICE_NO = COL_MSG_TYPE + 1;
	private static final int COL_REMINDER_DATE = COL_INVOICE_NO + 1;
	private static final int COL_STATUS = COL_REMINDER_DATE + 1;
	private static final int COL_STATUS_CHANGED = COL_STATUS + 1;

	/**
	 * These database helpers are all built on the frame's dbConn in initValues. ciRemMsg does the
	 * searches, the status updates and the ending of cases.
	 */
	CiRemMsg ciRemMsg;
	Borrower borr;
	SyGeMsgType syGeMsgType;
	/**
	 * Maps a status id to its status, in the order the two status combo boxes list them after
	 * their leading no-choice item. Combo index i therefore maps to the key at position i - 1.
	 */
	OrderedTable<Integer, CiRemMsgStatusCon> statuses;
	/**
	 * Maps message type id to name for the issue-type combo box, in the same order as the box
	 * after its no-choice item.
	 */
	OrderedTable<Integer, String> issueTypes;
	/**
	 * The borrower used as a search filter; null means any borrower. The card-number field and
	 * setBorr set it, and Clear resets it.
	 */
	Integer borrId;
	/**
	 * The child windows are created on demand and kept here so that killChild, reInitiate and
	 * showDetails can reach them. detailDlg is reused across showDetails calls.
	 */
	SearchBorrowerFrame searchBorrFrame;
	BorrowerFrame borrowerFrame;
	InvoiceDetailDlg detailDlg;
	String noHitsText;
	/**
	 * buttonFont is the Search button's normal font, captured in the constructor. boldButtonFont
	 * is its bold form, shown while a search can be started.
	 */
	Font buttonFont;
	Font boldButtonFont;

	// The frame's GUI controls:
	private JLabel borrowerCardLabel = new JLabel();
	JTextField borrowerCardTextField = new JTextField(10);
	JTextField borrowerTextField = new JTextField();
	private JPanel buttonPanel = new JPanel();
	JButton cancelButton = new DefaultActionButton();
	JButton changeStatusButton = new DefaultActionButton();
	JComboBox<String> changeStatusComboBox = new JComboBox<String>();
	JButton clearButton = new DefaultActionButton();
	private JLabel fromDateLabel = new JLabel();
	DateJTextField fromDateTextField = new DateJTextField(this, 1);
	private JLabel invoiceLabel = new JLabel();
	private JPanel invoicePanel = new JPanel();
	private JScrollPane invoiceScrollPane = new JScrollPane();
	BookitJTable<Integer, CiRemMsgInvoiceCon> invoiceTable;
	OrderedTableModel<Integer, CiRemMsgInvoiceCon> invoiceTableModel;
	String[] invoiceTableHeaders;
	JTextField invoiceTextField = new JTextField();
	JComboBox<String> issueTypeComboBox = new JComboBox<String>();
	private JLabel issueTypeLabel = new JLabel();
	JButton detailButton = new DefaultActionButton();
	JButton okButton = new DefaultActionButton();
	JButton saveButton = new DefaultActionButton();
	JButton searchBorrowerButton = new JButton();
	JButton searchButton = new DefaultActionButton();
	private JPanel searchPanel = new JPanel();
	private BorrowerJButton showBorrowerButton1 = new BorrowerJButton();
	private BorrowerJButton showBorrowerButton2 = new BorrowerJButton();
	JComboBox<String> statusComboBox = new JComboBox<String>();
	private JLabel statusLabel = new JLabel();
	JButton terminateButton = new DefaultActionButton();
	private JLabel toDateLabel = new JLabel();
	DateJTextField toDateTextField = new DateJTextField(this, 1);

	/** Creates a new instance of InvoiceFrame. */
	public InvoiceFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		// initBTJ runs first, so dbConn, the combo box contents and the listeners exist before the
		// table is built. The listener fields are anonymous instances initialized before this
		// constructor body runs, so initListeners and createInvoiceTable can use them.
		initBTJ();
		// The model is created before the table because the table is constructed around it.
		invoiceTableModel = createInvoiceTableModel();
		invoiceTable = createInvoiceTable(invoiceTableModel);

		setLayout(new MigLayout("fill"));
	    // The starting size of 1024 by 620 is also set as the minimum size.
	    setSize(1024, 620);
	    setMinWidth(1024);
	    setMinHeight(620);
		changeMinWidthHeight();
		// After the JFrame created and is resizable the following call will make it not smaller
		// than prev. method calls.
		ensureMinSize();
	    setFocusTraversalPolicy(new AddingOrderFocusTraversalPolicy());
		// Leftside panel:
		searchPanel.setLayout(new MigLayout("fillx"));
		// In the search panel, spanx with wrap puts each label and its field on a row of their
		// own. The card field, the "..." search button and the first show-borrower button share
		// one row.
		searchPanel.add(borrowerCardLabel, "spanx, align left, wrap");
		searchPanel.add(borrowerCardTextField, "growx, align left");
		searchBorrowerButton.setText("...");
		searchPanel.add(searchBorrowerButton, "align left");
		showBorrowerButton1.setEnabled(false);
		searchPanel.add(showBorrowerButton1, "align left, wrap");
		borrowerTextField.setEditable(false);
		borrowerTextField.setFocusable(false);
		searchPanel.add(borrowerTextField, "spanx, growx, wrap");
		searchPanel.add(invoiceLabel, "spanx, align left, wrap");
		searchPanel.add(invoiceTextField, "spanx, growx, wrap");
		searchPanel.add(issueTypeLabel, "spanx, align left, wrap");
		searchPanel.add(issueTypeComboBox, "spanx, growx, wrap");
		searchPanel.add(fromDateLabel, "spanx, align left, wrap");
		searchPanel.add(fromDateTextField, "spanx, growx, wrap");
		searchPanel.add(toDateLabel, "spanx, align left, wrap");
		searchPanel.add(toDateTextField, "spanx, growx, wrap");
		searchPanel.add(statusLabel, "spanx, align left, wrap");
		searchPanel.add(statusComboBox, "spanx, growx, wrap");
		// split 2 puts Search and Clear on the same right-aligned row.
		searchPanel.add(searchButton, "spanx, split 2, align right");
		// The font is read here, after the Search button exists, and the bold variant is derived
		// from it once.
		buttonFont = searchButton.getFont();
		boldButtonFont = buttonFont.deriveFont(Font.BOLD);
		searchPanel.add(clearButton, "align right");
		add(searchPanel, "gapbottom, aligny top");

		// Middlepanel:
		invoicePanel.setLayout(new MigLayout("fill"));
		invoiceScrollPane.setViewportView(invoiceTable);
		// The table sits in a scroll pane with a preferred size of 680 by 250, and it takes up the
		// extra space when the frame grows.
		invoicePanel.add(invoiceScrollPane, "spanx, height 250, width 680, grow 100, push, wrap");
		showBorrowerButton2.setEnabled(false);
		// split 4 puts show borrower, details, change status and the target status combo on one
		// row. Terminate is pushed to the right end of the same row.
		invoicePanel.add(showBorrowerButton2, "split 4, align left");
		detailButton.setEnabled(false);
		invoicePanel.add(detailButton, "align left");
		changeStatusButton.setEnabled(false);
		invoicePanel.add(changeStatusButton, "gapleft 15, align left");
		invoicePanel.add(changeStatusComboBox, "align left");
		terminateButton.setEnabled(false);
		invoicePanel.add(terminateButton, "spanx, gapleft, pushx, align right, wrap");
		// Bottom.
		buttonPanel.setLayout(new MigLayout("fill, insets 0"));
		buttonPanel.add(okButton, "spanx, split 3, gapleft, align right");
		buttonPanel.add(cancelButton, "align right");
		saveButton.setEnabled(false);
		buttonPanel.add(saveButton, "align right");

		// rightPanel stacks the invoice panel over the OK, Cancel and Save row. Only the invoice
		// panel grows vertically.
		JPanel rightPanel = new JPanel(new MigLayout("fill, insets 0"));
		rightPanel.add(invoicePanel, "push, grow 100, wrap");
		rightPanel.add(buttonPanel, "spanx, align right, growx 100, growy 0");

		add(rightPanel, "grow 100, push, wrap");
	}

	/**
	 *	Initialize the <code>BookitJFrame</code> and
	 *  it's components.
	 *
	 *	@exception SQLException	if a database access error occurs during initialization
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		// The base class is set up first; then initValues creates dbConn and fills the combo
		// boxes, and initListeners attaches the handlers. Last, the buttons are handed to the base
		// class under their close, cancel, save, clear and borrower roles.
		super.initBTJ();
		initValues();
		initListeners();
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);
		setClearBtn(clearButton);
		setBorrowerBtn(showBorrowerButton2);
	}

	/** Performs ReInitiation (frame & dialogs/Frames). */
	public void reInitiate()
	{
		// The call is passed on only to child windows that have been created, which is why each
		// one is checked for null.
		super.reInitiate();
		if (searchBorrFrame != null)
			searchBorrFrame.reInitiate();
		if (detailDlg != null)
			detailDlg.reInitiate();
	}

	/**
	 * Activates the text for each component in the right language.
	 *
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	public void initTexts()
	{
		// The table headers:
		invoiceTableHeaders = new String[8];
		// Each header is stored at its column constant, so the order matches getValueAt and the
		// eight widths in createInvoiceTable.
		invoiceTableHeaders[COL_BORR_ID] = getString("head_borrower_id");
		invoiceTableHeaders[COL_BORR_NAME] = getString("head_name");
		invoiceTableHeaders[COL_BORR_SOC_SEC_NO] = getString("head_soc_sec_no");
		invoiceTableHeaders[COL_MSG_TYPE] = getString("head_issue_type");
		invoiceTableHeaders[COL_INVOICE_NO] = getString("head_issue_no");
		invoiceTableHeaders[COL_REMINDER_DATE] = getString("head_reminder_date");
		invoiceTableHeaders[COL_STATUS] = getString("head_status");
		invoiceTableHeaders[COL_STATUS_CHANGED] = getString("head_status_changed");
		// Search panel components:
		searchPanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_search")));
		borrowerCardLabel.setText(getString("lbl_borr_card_no"));
		invoiceLabel.setText(getString("lbl_issue_no"));
		issueTypeLabel.setText(getString("lbl_issue_type"));
		fromDateLabel.setText(getString("lbl_from"));
		toDateLabel.setText(getString("lbl_to"));
		statusLabel.setText(getString("lbl_status"));
		searchButton.setText(getString("btn_search2"));
		clearButton.setText(getString("btn_clear"));
		// Issues panel
		invoicePanel.setBorder(new TitledBorder(new EtchedBorder(), getString("head_issues")));
		detailButton.setText(getString("btn_detail"));
		changeStatusButton.setText(getString("btn_change_status_to"));
		terminateButton.setText(getString("btn_terminate_issues"));
		okButton.setText(getString("btn_ok"));
		cancelButton.setText(getString("btn_cancel"));
		saveButton.setText(getString("btn_save"));
		// Texts
		noHitsText = getString("txt_no_hits");
	}

	/**
	 * Creates the table of invoices.
	 *
	 * @return the table of invoices
	 */
	private BookitJTable<Integer, CiRemMsgInvoiceCon> createInvoiceTable(OrderedTableModel<Integer, CiRemMsgInvoiceCon> model)
	{
		// The table reports Enter and selection changes as property changes. Enter clicks the
		// detail button only while it is enabled, which is when exactly one row is selected. A
		// selection change recomputes which buttons are enabled.
		BookitJTable<Integer, CiRemMsgInvoiceCon> table = new BookitJTable<Integer, CiRemMsgInvoiceCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					if (detailButton.isEnabled())
						detailButton.doClick();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
					tableSelectionChanged();
			}
		});
		// Table style
		// Set the column size.
		table.setPreferredColumnWidths(Arrays.asList(90, 150, 110, 90, 80, 110, 100, 180));
		// Multiple selection lets Change status update several invoices at once.
		table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		// A right-click request opens the detail dialog for the row it names.
		table.addPropertyRequestedListener(rightClickEventListener);
		table.initShowProperties();
		return table;
	}

	/**
	 * Creates the model for the table of invoices.
	 *
	 * @return the model for the table of invoices
	 */
	private OrderedTableModel<Integer, CiRemMsgInvoiceCon> createInvoiceTableModel()
	{
		// The model stores invoice rows in an OrderedTable keyed by Integer, and it is built with
		// the header array as it is at this point. getValueAt maps each column constant to one
		// field of the row object.
		return new OrderedTableModel<Integer, CiRemMsgInvoiceCon>(new OrderedTable<Integer, CiRemMsgInvoiceCon>(), invoiceTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				CiRemMsgInvoiceCon invoiceData = getAt(rowIndex);
				// A row index with no data gives an empty cell instead of an exception.
				if (invoiceData == null)
					return null;
				switch (columnIndex)
				{
					case COL_BORR_ID:
						return invoiceData.getBorrId();
					case COL_BORR_NAME:
						return invoiceData.getBorrName();
					case COL_BORR_SOC_SEC_NO:
						return invoiceData.getBorrSocSecNo();
					case COL_MSG_TYPE:
						return invoiceData.getMsgType();
					case COL_INVOICE_NO:
						return invoiceData.getInvoiceNo();
					case COL_REMINDER_DATE:
						// The reminder date is formatted through Validate. The status-changed cell
						// joins the change time and the user who made it into one text.
						return Validate.formatDate(invoiceData.getReminderDate());
					case COL_STATUS:
						return invoiceData.getStatus();
					case COL_STATUS_CHANGED:
						return Validate.formatCreateModInfo(invoiceData.getStatusChanged(), invoiceData.getStatusChangedBy());
					default:
						return null;
				}
			}
		};
	}

	/**
	 *	Initialisation of all the variables.
	 *
	 *  @exception	SQLException	if a database access error occurs during initialization
	 *  @exception  ConnectionException  if a connection error occurs during initialisation
	 */
	private void initValues() throws SQLException, ConnectionException
	{
		// One connection is shared by every helper, so status updates made through ciRemMsg are
		// committed or rolled back only by the dbConn calls in save and canClose.
		dbConn = new DBConn(this);
		ciRemMsg = new CiRemMsg(dbConn);
		borr = new Borrower(dbConn);
		syGeMsgType = new SyGeMsgType(dbConn);
		statuses = new CiRemMsgStatus(dbConn).getAll();
		// Both status combos start with the no-choice item, followed by the statuses in iteration
		// order. The Search and Change status actions rely on this by subtracting 1 from the
		// selected index.
		statusComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		changeStatusComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		for (Iterator<CiRemMsgStatusCon> iter = statuses.getValues(); iter.hasNext();)
		{
			String statusName = iter.next().getName();
			statusComboBox.addItem(statusName);
			changeStatusComboBox.addItem(statusName);
		}
		issueTypes = new OrderedTable<Integer, String>();
		// Message types 23 (external invoice) and 24 (external collection), sorted by name.
		String externalInvoiceName = syGeMsgType.getName(23);
		String externalCollectionName = syGeMsgType.getName(24);
		// The default-locale Collator decides which of the two names sorts first, and that one is
		// inserted first. For example, if the name for 23 compares greater than the name for 24,
		// key 24 goes in first, and issue combo index 1 then maps to 24.
		if (Collator.getInstance().compare(externalInvoiceName, externalCollectionName) > 0)
		{
			issueTypes.put(24, externalCollectionName);
			issueTypes.put(23, externalInvoiceName);
		}
		else
		{
			issueTypes.put(23, externalInvoiceName);
			issueTypes.put(24, externalCollectionName);
		}
		// As with the statuses, index 0 is the no-choice item, and index n maps to issueTypes key
		// n - 1.
		issueTypeComboBox.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		for (Iterator<String> issueTypeIter = issueTypes.getValues(); issueTypeIter.hasNext();)
		{
			String msgTypeName = issueTypeIter.next();
			issueTypeComboBox.addItem(msgTypeName);
		}
		// Each date field is given a reference to the other one.
		fromDateTextField.setToDateField(toDateTextField);
		toDateTextField.setFromDateField(fromDateTextField);
	}

	/**
	 *	Adds the listeners to the objects.
	 */
	private void initListeners()
	{
		// One actionListener handles every button and also the card number field, which fires an
		// action event when Enter is pressed in it.
		okButton.addActionListener(actionListener);
		cancelButton.addActionListener(actionListener);
		saveButton.addActionListener(actionListener);
		searchBorrowerButton.addActionListener(actionListener);
		showBorrowerButton1.addActionListener(actionListener);
		searchButton.addActionListener(actionListener);
		clearButton.addActionListener(actionListener);
		showBorrowerButton2.addActionListener(actionListener);
		detailButton.addActionListener(actionListener);
		changeStatusButton.addActionListener(actionListener);
		terminateButton.addActionListener(actionListener);
		borrowerCardTextField.addActionListener(actionListener);
		changeStatusComboBox.addItemListener(itemListener);
		// Every insert into or removal from these fields re-runs checkEnableSearch, so the Search
		// button tracks the validity of the input as it is typed.
		invoiceTextField.getDocument().addDocumentListener(documentListener);
		fromDateTextField.getDocument().addDocumentListener(documentListener);
		toDateTextField.getDocument().addDocumentListener(documentListener);
		// Enter in any filter field or combo clicks Search, but only while Search is enabled.
		invoiceTextField.addKeyListener(searchKeyListener);
		issueTypeComboBox.addKeyListener(searchKeyListener);
		fromDateTextField.addKeyListener(searchKeyListener);
		toDateTextField.addKeyListener(searchKeyListener);
		statusComboBox.addKeyListener(searchKeyListener);
		invoiceTextField.addFocusListener(searchFocusListener);
		issueTypeComboBox.addFocusListener(searchFocusListener);
		fromDateTextField.addFocusListener(searchFocusListener);
		toDateTextField.addFocusListener(searchFocusListener);
		statusComboBox.addFocusListener(searchFocusListener);
	}

	/**
	 * Called when the user wants to close the window. Close the window if the user
	 * want's in spite of having unsaved changes.
	 *
	 * @return boolean 	return false if the window should not be closed
	 */
	public boolean canClose()
	{
		// An enabled Save button is the marker for uncommitted status changes.
		return canClose(saveButton.isEnabled());
	}

	/**
	 *	Check if this window may be closed, i.e. returns false if the window contains unsaved data
	 *  and the user does not want to discard the changes.
	 *
	 *  @param  changes  dialog changes (new, updated or removed item)
	 *  @return boolean  false if the window should not be closed
	 */
	public boolean canClose(boolean changes)
	{
		if (changes)
		{

			// As the case labels show, 0 is Yes, 1 is No and anything else is Cancel. Yes commits,
			// No rolls back, and if either call fails with an SQLException the window stays open.
			switch (displayWarningDlg(getString("txt_unsaved_items")))
			{
				// Yes option
				case (0):
				{
					try
					{
						dbConn.commit();
					}
					catch (SQLException e)
					{
						displayExceptionDlg(e);
						return false;
					}
					break;
				}
					// No option
				case (1):
				{
					try
					{
						dbConn.rollback();
						// Save is disabled only after the rollback succeeds, so that a later check
						// finds no pending changes.
						saveButton.setEnabled(false);
					}
					catch (SQLException e)
					{
						displayExceptionDlg(e);
						return false;
					}
					break;
				}
					// Cancel option
				default:
				{
					return false;
				}
			}
		}
		// Reached when nothing was pending, or when the pending changes were committed or rolled
		// back without error.
		return true;
	}

	/**
	 * Tell that the selected row in the table of invoices has changed, so enable/disable the buttons.
	 */
	private void tableSelectionChanged()
	{
		// Show borrower and Details need exactly one selected row. Change status needs at least
		// one row and a real target status, since index 0 is the no-choice item. Terminate needs
		// at least one row.
		int[] selectedRows = invoiceTable.getSelectedRows();
		showBorrowerButton2.setEnabled(selectedRows.length == 1);
		detailButton.setEnabled(selectedRows.length == 1);
		changeStatusButton.setEnabled(changeStatusComboBox.getSelectedIndex() != 0 && selectedRows.length > 0);
		terminateButton.setEnabled(selectedRows.length > 0);
	}

	/**
	 * Called when a child window closes to enable main window.
	 *
	 * @param child 	the child window which closes
	 */
	public void killChild(Object child)
	{
		// Only the reference of the child that closed is cleared. The borrower frame hid this
		// frame in showBorrower, so this frame is made visible again. Any other child returns
		// early, without resetting the cursor or bringing this frame to the front.
		super.killChild(child);
		if (child == searchBorrFrame)
			searchBorrFrame = null;
		else if (child == borrowerFrame)
		{
			borrowerFrame = null;
			setVisible(true); // Shows the main window again
		}
		else
			return;
		setDefaultCursor();
		toFront();
	}

	/**
	 * The actionlistener for all buttons in the frame, called when a button has been clicked.
	 */
	private ActionListener actionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			// The source is compared against each control in turn to decide the action.
			Object source = e.getSource();
			// Ok
			if (source == okButton)
			{
				// The window is only closed when the commit succeeded and Save was disabled.
				save();

				// save() disables Save only when its commit succeeds, so a failed commit keeps the
				// frame open.
				if (!saveButton.isEnabled())
					close();
			}
			// Cancel
			else if (source == cancelButton)
			{
				if (canClose())
					close();
			}
			// Save
			else if (source == saveButton)
			{
				save();
			}
			// Search borrower.
			else if (source == searchBorrowerButton)
			{
				// The wait cursor stays until the search frame closes; setBorr and killChild
				// restore the default cursor. When creating the frame fails, the cursor is
				// restored at once.
				setWaitCursor();
				try
				{
					searchBorrFrame =
						(SearchBorrowerFrame) createFrame(InvoiceFrame.this, "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
					searchBorrFrame.setVisible(true);// display the search borrower dialog
				}
				catch (BTJCreateFrameException createFrameEx)
				{
					setDefaultCursor();
					displayExceptionDlg(createFrameEx);
				}
			}
			// Show borrower.
			else if (source == showBorrowerButton1)
			{
				showBorrower(borrId);
			}
			// Search issues.
			else if (source == searchButton)
			{
				// The combo indices are turned into ids: index 0 gives a null filter, and index n
				// gives the key at position n - 1. For example, choosing the second issue type, at
				// combo index 2, gives issueTypes.getKeyAt(1).
				int selectedIssueIndex = issueTypeComboBox.getSelectedIndex();
				Integer msgTypeId = null;
				if (selectedIssueIndex > 0)
					msgTypeId = issueTypes.getKeyAt(selectedIssueIndex - 1);
				Integer invoiceNo = null;
				// Search is enabled only after checkEnableSearch has accepted this text as an int,
				// and an empty field means no invoice-number filter.
				if (invoiceTextField.getText().length() > 0)
					invoiceNo = new Integer(invoiceTextField.getText());
				int selectedStatusIndex = statusComboBox.getSelectedIndex();
				Integer statusId = null;
				if (selectedStatusIndex > 0)
					statusId = statuses.getKeyAt(selectedStatusIndex - 1);
				Date from = fromDateTextField.getDate();
				Date to = toDateTextField.getDate();
				try
				{
					// The results replace the whole model. Selecting row 0 fires the
					// selection-changed property, which enables the row buttons; an empty result
					// shows the no-hits message instead.
					invoiceTableModel.setData(ciRemMsg.searchRemMsgInvoices(borrId, msgTypeId, invoiceNo, statusId, from, to));
					if (invoiceTable.getRowCount() > 0)
						invoiceTable.changeSelection(0, 0, false, false);
					else
						displayInfoDlg(noHitsText);
				}
				catch (SQLException ex)
				{
					displayExceptionDlg(ex);
				}
			}
			// Clear.
			else if (source == clearButton)
			{
				// Clear resets the filters and the borrower, but it leaves the current result rows
				// in the table.
				borrId = null;
				borrowerCardTextField.setText("");
				showBorrowerButton1.setEnabled(false);
				borrowerTextField.setText("");
				invoiceTextField.setText("");
				issueTypeComboBox.setSelectedIndex(0);
				fromDateTextField.setText("");
				toDateTextField.setText("");
				statusComboBox.setSelectedIndex(0);
			}
			// Show borrower.
			else if (source == showBorrowerButton2)
			{
				// This button is enabled only when exactly one row is selected, so getSelectedRow
				// refers to that row.
				CiRemMsgInvoiceCon invoice = invoiceTable.getAt(invoiceTable.getSelectedRow());
				showBorrower(invoice.getBorrId());
			}
			// Show details.
			else if (source == detailButton)
			{
				showDetails(invoiceTable.getSelectedRow());
			}
			// Change the selected invoice's status.
			else if (source == changeStatusButton)
			{
				int[] rows = invoiceTable.getSelectedRows();
				try
				{
					// The first combo entry is the no-choice item, hence the - 1. For example,
					// combo index 3 selects statuses entry 2, both for the database key and for
					// the name shown.
					int statusIndex = changeStatusComboBox.getSelectedIndex() - 1;
					for (int row : rows)
					{
						CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);
						// Every selected row is updated. The change stays uncommitted until Save
						// or OK commits it, which is why Save is enabled afterwards.
						ciRemMsg.update(invoice.getCiRemMsgId(), statuses.getKeyAt(statusIndex));
						saveButton.setEnabled(true);
						// The row object in memory is updated, so the table shows the new status
						// name without a new search. The view index is converted to a model index
						// before the model fires its update.
						invoiceTable.getAt(row).setStatus(statuses.getAt(statusIndex).getName());
						int modelRow = invoiceTable.convertRowIndexToModel(row);
						invoiceTableModel.fireTableRowsUpdated(modelRow, modelRow);
					}
				}
				catch (SQLException ex)
				{
					displayExceptionDlg(ex);
				}
			}
			// Terminate the selected invoice.
			else if (source == terminateButton)
			{
				// The warning dialog result decides the mode: 0 ends the case with remove set to
				// true, 1 ends it with remove set to false, and any other result does nothing.
				// Only the row from getSelectedRow, the lowest selected index, is handled.
				int ret = displayWarningDlg(getString("txt_close_warning"));
				if (ret == 0)
				{
					int row = invoiceTable.getSelectedRow();
					// The row leaves the table only when terminateInvoice reports that finishCase
					// succeeded.
					if (terminateInvoice(row, true))
						invoiceTable.deleteRow(row);
				}
				else if (ret == 1)
				{
					int row = invoiceTable.getSelectedRow();
					if (terminateInvoice(row, false))
						invoiceTable.deleteRow(row);
				}
			}
			// Borrower card number.
			else if (source == borrowerCardTextField)
			{
				String borrowerCardText = borrowerCardTextField.getText();
				// Pressing Enter on an empty card field removes the borrower filter. Otherwise the
				// card is looked up, and on success the name and id are shown and focus moves to
				// the invoice field.
				if (borrowerCardText.length() == 0)
				{
					borrId = null;
					borrowerTextField.setText("");
				}
				else
				{
				    try
				    {
				    	BorrSearchResCon result = borr.searchBorrCard(borrowerCardTextField.getText());
						borrId = result.borrIdInt;
						borrowerTextField.setText(result.borrNameStr + " / " + borrId);
						borrowerTextField.setCaretPosition(0);
						requestFocusInWindow(invoiceTextField);
					}
				    // Problem with borrower card number, or the borrower wasn't found.
					catch (SQLException ex)
					{
						// An SQLException, which also covers a card with no borrower, clears the
						// borrower filter and shows the error.
						borrId = null;
						borrowerTextField.setText("");
						displayExceptionDlg(ex);
					}
				}
				// The first show-borrower button is enabled exactly when a borrower filter is set.
				showBorrowerButton1.setEnabled(borrId != null);
			}
		}
	};

	/**
	 * The listener for status change combobox.
	 */
	private ItemListener itemListener = new ItemListener()
	{
		public void itemStateChanged(ItemEvent e)
		{
			// Selecting a new item also fires a DESELECTED event for the old one, and only the
			// SELECTED event is handled. The button logic matches tableSelectionChanged.
			if (e.getStateChange() == ItemEvent.SELECTED)
			{
				if (changeStatusComboBox.getSelectedIndex() == 0)
					changeStatusButton.setEnabled(false);
				else
					changeStatusButton.setEnabled(invoiceTable.getSelectedRows().length > 0);
			}
		}
	};

	/**
	 * Listener for the search text fields, enables or disables the search button.
	 */
	private DocumentListener documentListener = new DocumentListener()
	{
		public void insertUpdate(DocumentEvent e)
		{
			checkEnableSearch();
		}

		public void removeUpdate(DocumentEvent e)
		{
			checkEnableSearch();
		}

		// Plain text fields do not send attribute changes that affect the check, so this is left
		// empty.
		public void changedUpdate(DocumentEvent e)
		{

		}
	};

	/**
	 * Keylistener for the textfields and comboboxes, to catch enter.
	 */
	private KeyListener searchKeyListener = new KeyAdapter()
	{
		public void keyPressed(KeyEvent e)
		{
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				if (searchButton.isEnabled())
					searchButton.doClick();
			}
		}
	};
	// END KeyListener, searchKeyListener

	/**
	 * Propertlistener for the table, called when a rightclick has been performed.
	 */
	private PropertyRequestedListener rightClickEventListener = new PropertyRequestedListener()
	{
		public void propertyRequested(PropertyRequestedEvent evt)
		{
			// The detail dialog opens for the row named by the event, which can differ from the
			// current selection.
			showDetails(evt.getRow());
		}
	};

	/**
	 * Focuslistener for the search components, sets the font for the searchbutton.
	 */
	private FocusListener searchFocusListener = new FocusListener()
	{
		public void focusGained(FocusEvent e)
		{
			// Focus on a filter field makes Search bold only while it is enabled, as a hint that
			// Enter will search. Losing focus always restores the normal font.
			if (searchButton.isEnabled())
				searchButton.setFont(boldButtonFont);
		}

		public void focusLost(FocusEvent e)
		{
			searchButton.setFont(buttonFont);
		}
	};

	/**
	 * Checks if the search button should be enabled, i.e. if the search fields hold valid values.
	 */
	void checkEnableSearch()
	{
		// The invoice field must be empty or parse as an int; for example "12a" turns the text red
		// and disables Search. Both date fields must also report a valid date. The bold font
		// follows the result.
		boolean enable = true;
		if (invoiceTextField.getText().length() > 0)
		{
			try
			{
				Integer.parseInt(invoiceTextField.getText());
				invoiceTextField.setForeground(Color.BLACK);
			}
			catch (NumberFormatException e)
			{
				enable = false;
				invoiceTextField.setForeground(Color.RED);
			}
		}
		else
			invoiceTextField.setForeground(Color.BLACK);
		if (!fromDateTextField.isValidDate())
			enable = false;
		if (!toDateTextField.isValidDate())
			enable = false;
		searchButton.setEnabled(enable);
		if (enable)
			searchButton.setFont(boldButtonFont);
		else
			searchButton.setFont(buttonFont);
	}

	/**
	 * Terminates the case the specified row represents.
	 *
	 * @param row the row whose case to terminate
	 * @param remove whether the invoice should be removed
	 * @return if the termination was successful
	 */
	boolean terminateInvoice(int row, boolean remove)
	{
		// The case is ended in the database for the invoice's message id and borrower. The finally
		// block restores the cursor on both success and failure.
		CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);
		setWaitCursor();
		try
		{
			ciRemMsg.finishCase(invoice.getCiRemMsgId(), invoice.getBorrId(), remove);
		}
		catch (SQLException ex)
		{
			displayExceptionDlg(ex);
			return false;
		}
		finally
		{
			setDefaultCursor();
		}
		return true;
	}

	/**
	 * Commits made changes and disables the save button.
	 */
	void save()
	{
		try
		{
			// Save is disabled only after a successful commit. On failure it stays enabled, so the
			// OK action does not close the frame.
			dbConn.commit();
			saveButton.setEnabled(false);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}

	/**
	 * Receives the borrower picked in the search borrower frame. It closes and drops that frame,
	 * restores the cursor, sets borrId, clears the card field, shows name and id, and moves focus
	 * to the invoice number field.
	 */
	public void setBorr(Integer id, String name, boolean hasAccount)
    {
        searchBorrFrame.canClose();
        searchBorrFrame.close();
		searchBorrFrame = null;
		setDefaultCursor();
		toFront();
		borrId = id;
		showBorrowerButton1.setEnabled(true);
		borrowerCardTextField.setText(null);
		borrowerTextField.setText(name + " / " + borrId);
		borrowerTextField.setCaretPosition(0);
		requestFocusInWindow(invoiceTextField);
    }

	/**
	 * Shows the details for the borrower represented by the specified ID.
	 *
	 * @param pBorrId the borrower's ID
	 */
	void showBorrower(Integer pBorrId)
	{
		try
		{
			// Nothing is shown when createFrame returns null or setBorrId returns false. On
			// success the borrower frame takes this frame's position and this frame is hidden;
			// killChild shows it again when the borrower frame closes.
			borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null)
			{
				// Shows the panel if the borrower was found
				// otherwise returns false.
				if (borrowerFrame.setBorrId(pBorrId))
				{
					borrowerFrame.setActivePnl(1);
					borrowerFrame.setLocation(this.getLocation());
					borrowerFrame.setVisible(true);
					setVisible(false);
				}
			}
		}
		catch (BTJCreateFrameException ex)
		{
			displayExceptionDlg(ex);
			setDefaultCursor();
			toFront();
		}
		catch (Exception ex)
		{
			displayErrorDlg(ex.getMessage());
			setDefaultCursor();
			toFront();
		}
	}

	/**
	 * Shows details about the invoice that the row specified by the argument represents.
	 *
	 * @param row the invoice's row
	 */
	void showDetails(int row)
	{
		// The dialog is placed just under the row: x is the viewport's screen x plus the cell's x,
		// and y is the table's screen y plus the cell's bottom edge. For example, a row with cell
		// y 32 and height 16 puts the dialog top 48 pixels below the table top.
		CiRemMsgInvoiceCon invoice = invoiceTable.getAt(row);
		Rectangle cellRect = invoiceTable.getCellRect(row, 0, true);
		Point viewportPosition = invoiceScrollPane.getViewport().getLocationOnScreen();
		Point tablePosition = invoiceTable.getLocationOnScreen();
		Point position = new Point(viewportPosition.x + cellRect.x, tablePosition.y + cellRect.y + cellRect.height);
		try
		{
			List<CiRemMsgInvoiceDetailCon> list = ciRemMsg.getRemMsgInvoiceDetails(invoice.getCiRemMsgId());
			if (detailDlg == null)
			{
				detailDlg = new InvoiceDetailDlg(this);
				detailDlg.setAutoCenterOnParent(false);
			}
			// The dialog is created once and then reused, and it gets fresh detail rows each time.
			// Its width is set to the viewport width, and its current height is kept.
			detailDlg.setData(list);
			detailDlg.setLocation(position);
			detailDlg.setSize(invoiceScrollPane.getViewport().getBounds().width, detailDlg.getHeight());
			detailDlg.setVisible(true);
			detailDlg.toFront();
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}
}
