/*
 * A Swing window for browsing earlier reminder message runs and approving and sending the bills in
 * them, across three tabs. The search tab runs a background query for the chosen branch and date
 * interval and lists the runs. Selecting a run loads its bills into the hit list tab, and
 * selecting exactly one bill loads its invoice lines and parties into the detail tab. Approval and
 * sent flags are written through ciRemMsg and mirrored in the table rows. The enabled save button
 * marks uncommitted work that save, OK, cancel, print and send handle through dbConn. Two boolean
 * fields stop listeners from reacting to the frame's own programmatic changes.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiRemMsg;
import se.obteza.humlan.database.ci.CiRemMsgCon;
import se.obteza.humlan.database.ci.InvoiceLinesCon;
import se.obteza.humlan.database.ci.PrintedForSendExtBillCon;
import se.obteza.humlan.database.ci.SellerPartyCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This window will create preview for ecopolis rem messages.
 */
public class EcoPreviewFrame extends BookitJFrame
{
	private static final long serialVersionUID = 1L;
	/**
	 * Tab indices, matching the order in which initLayout adds the tabs; they also index
	 * tabHeaders, so all three must stay in step.
	 */
	private static final int SEARCH_PANEL = 0;
	private static final int HITLIST_PANEL = 1;
	private static final int DETAIL_PANEL = 2;
	/**
	 * Size of tabHeaders; it must equal the number of tab index constants above.
	 */
	private static final int NO_OF_PANEL = 3;

	/**
	 * Model column indices of the run table; getValueAt branches on them, and the seven preferred
	 * widths in createOldMsgTable follow the same order.
	 */
	private static final int COL_LOAN_ORG_AT = 0;
	private static final int COL_LOAN_ORG_FOR = 1;
	private static final int COL_MSG_AREA = 2;
	private static final int COL_MSG_TYPE = 3;
	private static final int COL_FORMAT = 4;
	private static final int COL_MSG_DATE = 5;
	private static final int COL_NOF = 6;
	/**
	 * Length of oldMsgTableHeaders, which becomes the column count of the run table model.
	 */
	private static final int NO_OF_COL = 7;

	/**
	 * Model column indices of the bill table, used for headers, getValueAt, cell renderers, column
	 * identifiers and the fourteen preferred widths, all in this order.
	 */
	private static final int EXT_BILL_COL_BILL_NO = 0;
	private static final int EXT_BILL_COL_DATE = 1;
	private static final int EXT_BILL_COL_NOTE = 2;
	private static final int EXT_BILL_COL_NO_OF_ROW = 3;
	private static final int EXT_BILL_COL_TOTAL_AMT = 4;
	private static final int EXT_BILL_COL_AGE_GROUP = 5;
	private static final int EXT_BILL_COL_BORR_NAME = 6;
	private static final int EXT_BILL_COL_BORR_SO_SEC_NO = 7;
	private static final int EXT_BILL_COL_BORR_ADDR = 8;
	private static final int EXT_BILL_COL_GARDIAN_NAME = 9;
	private static final int EXT_BILL_COL_GARDIAN_ADDR = 10;
	private static final int EXT_BILL_COL_BRANCH = 11;
	private static final int EXT_BILL_COL_APPROVED = 12;
	private static final int EXT_BILL_COL_SENDED = 13;
	/**
	 * Length of the bill header and header tooltip arrays.
	 */
	private static final int NO_OF_EXT_BILL_COL = 14;

	/**
	 * Model column indices of the invoice line table; the five preferred widths in
	 * createinvoiceLinesTable follow this order.
	 */
	private static final int INVOICE_COL_LABEL = 0;
	private static final int INVOICE_COL_DESCRIPTION = 1;
	private static final int INVOICE_COL_NOTE = 2;
	private static final int INVOICE_COL_AMOUNT = 3;
	private static final int INVOICE_COL_ILL = 4;
	/**
	 * Length of the invoice line header and tooltip arrays.
	 */
	private static final int NO_OF_INVOICE_COL = 5;

	private static final int MIN_WIDTH = 1024; // Minimum width in pixels.
	private static final int MIN_HEIGHT = 620; // Minimum height in pixels.

	/**
	 * Data access objects built in initBTJ on the same dbConn, so their writes are committed or
	 * rolled back together by the save, OK and cancel paths.
	 */
	private CiRemMsg ciRemMsg;
	private GeReport geReport;
	private GeAddrConn addrConn;
	/**
	 * Branches in the same order as the combo box items after its leading all-choices entry, so
	 * combo index minus one is a row index here.
	 */
	private OrderedTable<Integer, String> orgOrdTab;

	/**
	 * True while oldMsgTable_itemStateChanged reloads the bill table, so selection events caused
	 * by the reload do not run the detail loading.
	 */
	private boolean disableExtBillTableStateChanged = false;
	/**
	 * True while the frame itself sets a status checkbox, so SymItem does not revert that change.
	 */
	private boolean ignoreItemListner = false;

	private BookitJTable<Integer, CiRemMsgCon> oldMsgTable;
	private BookitJTable<Integer, PrintedForSendExtBillCon> sendExtBillTable;
	private BookitJTable<Integer, InvoiceLinesCon> invoiceLinesTable;

	private OrderedTableModel<Integer, CiRemMsgCon> oldMsgTableModel;
	private OrderedTableModel<Integer, PrintedForSendExtBillCon> sendExtBillTableModel;
	private OrderedTableModel<Integer, InvoiceLinesCon> invoiceLinesTableModel;

	/**
	 * Header texts filled by initTexts; the tooltip arrays hold entries for only some columns and
	 * stay null elsewhere.
	 */
	private String[] oldMsgTableHeaders;
	private String[] sendExtBillTableHeaders;
	private String[] invoiceLinesTableHeaders;
	private String[] sendExtBillTableHeadersTooltip;
	private String[] invoiceLinesTableHeadersTooltip;
	/**
	 * Tab titles indexed by the tab index constants.
	 */
	private String[] tabHeaders;

	private JLabel orgLbl = new JLabel();
	private JComboBox<String> orgChoice = new JComboBox<String>();
	private JLabel dateIntervalLbl = new JLabel();
	private DateJTextField fromDateIntervalTxtFld = new DateJTextField(this, 1);
	private JLabel dateSeperatorLbl = new JLabel("-");
	private DateJTextField toDateIntervalTxtFld = new DateJTextField(this, 1);
	private JButton searchBtn = new DefaultActionButton();
	private JLabel dummyLbl = new JLabel();

	/**
	 * Holds the three tabs; the hit list and detail tabs start disabled.
	 */
	private JTabbedPane tabPnl = new JTabbedPane();
	/**
	 * Shows the searching text while the background search runs.
	 */
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	/**
	 * Read-only style text blocks of the detail tab, each 28 columns wide, filled when one bill is
	 * selected.
	 */
	private BookitJTextArea sellerTextArea = new BookitJTextArea("", 0, 28);
	private BookitJTextArea reciverTextArea = new BookitJTextArea("", 0, 28);
	private BookitJTextArea contactTextArea = new BookitJTextArea("", 0, 28);
	private BookitJTextArea invoiceTextArea = new BookitJTextArea("", 0, 28);

	/**
	 * OK, cancel and save are also registered with the base frame in initBTJOnce.
	 */
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton sendApprovedBtn = new DefaultActionButton();
	private JButton printNotApprovedBtn = new DefaultActionButton();

	/**
	 * Approve and undo buttons below the bill table; they act on every selected bill.
	 */
	private JButton mainApproveBtn = new DefaultActionButton();
	private JButton mainUndoApproveBtn = new DefaultActionButton();

	private JButton prevBtn = new DefaultActionButton();
	private JButton nextBtn = new DefaultActionButton();
	/**
	 * Detail tab copies of approve and undo; SymAction sends them to the same handler as the main
	 * buttons.
	 */
	private JButton detailApproveBtn = new DefaultActionButton();
	private JButton detailUndoApproveBtn = new DefaultActionButton();

	/**
	 * Status display only; SymItem flips back any change the user makes.
	 */
	private JCheckBox approvedChkBox = new JCheckBox();
	private JCheckBox sendedChkBox = new JCheckBox();

	/**
	 * Question text for the save warning dialog, set in initTexts.
	 */
	private String saveTxtStr = null;
	/**
	 * Busy panel text shown while searching, set in initTexts.
	 */
	private String searchStr;

	/**
	 * Builds the frame; base frame setup and the data access objects come first, the table models
	 * are built before the tables that wrap them, and the layout comes last because the tabs place
	 * those tables in scroll panes.
	 */
	public EcoPreviewFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super();

		// Registers OK, cancel and save with the base frame before initBTJ runs.
		this.initBTJOnce();
		this.initBTJ();

		// The models read the header arrays filled by initTexts, so those arrays must be set
		// before this point.
		oldMsgTableModel = createOldMsgTableModel();
		oldMsgTable = createOldMsgTable(oldMsgTableModel);

		sendExtBillTableModel = createSendExtBillTableModel();
		sendExtBillTable = createSendExtBillTable(sendExtBillTableModel);

		invoiceLinesTableModel = createinvoiceLinesTableModel();
		invoiceLinesTable = createinvoiceLinesTable(invoiceLinesTableModel);

		// Listeners are attached only after the layout, so building the tabs fires no handlers.
		this.initLayout();

		// Add listener.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		sendApprovedBtn.addActionListener(lSymAction);
		printNotApprovedBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);

		mainApproveBtn.addActionListener(lSymAction);
		mainUndoApproveBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);
		detailApproveBtn.addActionListener(lSymAction);
		detailUndoApproveBtn.addActionListener(lSymAction);

		// Each date field gets its own SymText, which keeps the field to tell the two apart.
		fromDateIntervalTxtFld.getDocument().addDocumentListener(new SymText(fromDateIntervalTxtFld));
		toDateIntervalTxtFld.getDocument().addDocumentListener(new SymText(toDateIntervalTxtFld));

		// One SymItem serves the branch combo box and both status checkboxes.
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		approvedChkBox.addItemListener(lSymItem);

		sendedChkBox.addItemListener(lSymItem);

	}

	/**
	 * Creates tabbed pane, Hit list pane and adds components to the panes.
	 * 
	 * @throws SQLException
	 */
	private void initLayout() throws SQLException
	{
		// The tabbed pane fills the frame, and the button panel is docked to the south edge.
		setLayout(new MigLayout("fill"));

		// Set size from default width and height.
		setSize(1024, 620);

		// Set minimum size.
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);

		changeMinWidthHeight();

		ensureMinSize();

		// The tabbed pane grows with the frame.
		add(tabPnl, "grow");

		// create tabs
		tabPnl.addTab(tabHeaders[SEARCH_PANEL], this.createSearchTab());
		tabPnl.addTab(tabHeaders[HITLIST_PANEL], this.createHitlistTab());
		tabPnl.addTab(tabHeaders[DETAIL_PANEL], this.createDetailTab());

		// add button panel
		add(createButtonsPanel(), "dock south");

		// disable
		tabPnl.setEnabledAt(HITLIST_PANEL, false);
		tabPnl.setEnabledAt(DETAIL_PANEL, false);
	}

	/**
	 * Creates and returns the search panel for use in tabbed pane.
	 * 
	 * @return the search panel for use in tabbed pane.
	 */
	private JPanel createSearchTab()
	{
		// Builds the search tab: a titled criteria box with the branch row and the date row above
		// a scrolling run table.
		JPanel searchPanel = new JPanel(new MigLayout());

		JPanel searchBorderPnl = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		searchBorderPnl.setBorder(BorderFactory.createTitledBorder(this.getString("head_search2")));
		searchBorderPnl.add(orgLbl);
		// Fixed width of 300 pixels; push x lets the column take the spare width.
		searchBorderPnl.add(orgChoice, "width 300!, push x, wrap");
		searchBorderPnl.add(dateIntervalLbl);
		// The split 3 places the from field, the separator and the to field in one cell, each with
		// a fixed width.
		searchBorderPnl.add(fromDateIntervalTxtFld, "width 142!, push x, split 3");
		dateSeperatorLbl.setFont(BookitJFrame.boldFontS_L);
		searchBorderPnl.add(dateSeperatorLbl, "width 8!");
		searchBorderPnl.add(toDateIntervalTxtFld, "width 142!");
		// The search button sits at the right end of the date row.
		searchBorderPnl.add(searchBtn, "growx, right");
		searchPanel.add(searchBorderPnl, "growx, wrap");

		// add table -------------------------------------------
		JPanel TablePnl = new JPanel(new MigLayout("insets 0 0 0 0, fill"));
		JScrollPane oldMsgScrPane = new JScrollPane(oldMsgTable);

		// The table grows so the run list takes all remaining height.
		TablePnl.add(oldMsgScrPane, "grow, push, wrap");

		searchPanel.add(TablePnl, "grow, push, wrap");

		return searchPanel;
	}

	/**
	 * Creates and returns the Hit list panel for use in tabbed pane.
	 * 
	 * @return the hit list panel for use in tabbed pane.
	 */
	private JPanel createHitlistTab()
	{
		// Builds the hit list tab: the bill table across four cells above the four action buttons.
		JPanel hitlistPanel = new JPanel(new MigLayout());

		// add table
		JScrollPane sendExtBillScrPane = new JScrollPane(sendExtBillTable);
		// span 4 matches the four buttons added in the next row.
		hitlistPanel.add(sendExtBillScrPane, "span 4, grow, push, wrap");

		// add button panel
		hitlistPanel.add(sendApprovedBtn, "al right");
		hitlistPanel.add(printNotApprovedBtn, "al right");
		hitlistPanel.add(mainApproveBtn, "al right");
		hitlistPanel.add(mainUndoApproveBtn, "al right");

		// All four start disabled; the state methods enable them from the loaded and selected
		// bills.
		sendApprovedBtn.setEnabled(false);
		printNotApprovedBtn.setEnabled(false);

		mainApproveBtn.setEnabled(false);
		mainUndoApproveBtn.setEnabled(false);

		return hitlistPanel;
	}

	/**
	 * Creates and returns the detail panel for use in tabbed pane.
	 * 
	 * @return the detail panel for use in tabbed pane.
	 */
	private JPanel createDetailTab()
	{
		// Builds the detail tab: invoice number line, the seller, receiver and contact blocks, the
		// invoice line table, then the status checkboxes and navigation and approval buttons.
		JPanel detailPanel = new JPanel(new MigLayout());

		JPanel topPanel = new JPanel(new MigLayout("fill, insets 0"));
		// skip 1 leaves the first cell empty, so the invoice text sits in the second column above
		// the receiver block.
		topPanel.add(invoiceTextArea, "skip 1, growx, pushx, wrap");
		topPanel.add(sellerTextArea, "growx, pushx");
		sellerTextArea.setBorder(BorderFactory.createTitledBorder(this.getString("head_reporting_user")));
		topPanel.add(reciverTextArea, "growx, pushx");
		reciverTextArea.setBorder(BorderFactory.createTitledBorder(this.getString("head_receiver")));
		topPanel.add(contactTextArea, "growx, pushx");
		contactTextArea.setBorder(BorderFactory.createTitledBorder(this.getString("head_contact")));

		// span 6 matches the six cells of the bottom row: status panel, filler label and four
		// buttons.
		detailPanel.add(topPanel, "span 6, wrap");

		// add table
		JScrollPane invoiceLinesScrPane = new JScrollPane(invoiceLinesTable);
		detailPanel.add(invoiceLinesScrPane, "span 6, grow, push, wrap");

		// add status and button panel
		JPanel statusPanel = new JPanel(new MigLayout("fill, insets 0"));
		statusPanel.add(approvedChkBox);
		statusPanel.add(sendedChkBox);

		detailPanel.add(statusPanel);

		// The filler label takes the spare width so the buttons stay at the right.
		detailPanel.add(dummyLbl, "growx, pushx");
		detailPanel.add(prevBtn, "al right");
		detailPanel.add(nextBtn, "al right");
		detailPanel.add(detailApproveBtn, "al right");
		detailPanel.add(detailUndoApproveBtn, "al right");

		// These buttons are enabled by setNextPrevState and setApprovedState once a bill is shown.
		prevBtn.setEnabled(false);
		nextBtn.setEnabled(false);
		detailApproveBtn.setEnabled(false);
		detailUndoApproveBtn.setEnabled(false);

		// Not focusable, so the keyboard cannot reach them; mouse clicks are still reverted by
		// SymItem.
		approvedChkBox.setFocusable(false);
		sendedChkBox.setFocusable(false);

		return detailPanel;
	}

	/**
	 * Creates and returns panel containing busy icon, cancel button, OK button and save button.
	 * 
	 * @return the created busy panel, cancel/OK button panel and save button.
	 */
	private Component createButtonsPanel()
	{

		// Builds the bottom row: busy panel on the left, then OK, cancel and save pushed to the
		// right by gap push.
		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, ins 10 7 4 7, fillx"));

		buttonPanel.add(busyPnl);
		buttonPanel.add(okBtn, "gap push");
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);

		// Save starts disabled and is enabled by approval changes or a changed column setup in the
		// bill table.
		saveBtn.setEnabled(false);

		return buttonPanel;
	}

	/**
	 * Initializes all text texts.
	 */
	@Override
	public void initTexts()
	{
		// Fills every header, label and button text from the resource strings; each array is sized
		// by its count constant and filled by index constant.
		tabHeaders = new String[NO_OF_PANEL];
		tabHeaders[SEARCH_PANEL] = getString("head_search");
		tabHeaders[HITLIST_PANEL] = getString("head_hitlist");
		tabHeaders[DETAIL_PANEL] = getString("head_detail");

		oldMsgTableHeaders = new String[NO_OF_COL];
		oldMsgTableHeaders[COL_LOAN_ORG_AT] = getString("head_at_unit");
		oldMsgTableHeaders[COL_LOAN_ORG_FOR] = getString("head_for_unit");
		oldMsgTableHeaders[COL_MSG_AREA] = getString("head_msg_area");
		oldMsgTableHeaders[COL_MSG_TYPE] = getString("head_msg_type");
		oldMsgTableHeaders[COL_FORMAT] = getString("head_format");
		oldMsgTableHeaders[COL_MSG_DATE] = getString("head_date");
		oldMsgTableHeaders[COL_NOF] = getString("head_counter");

		sendExtBillTableHeaders = new String[NO_OF_EXT_BILL_COL];
		sendExtBillTableHeaders[EXT_BILL_COL_BILL_NO] = getString("head_bill_no");
		sendExtBillTableHeaders[EXT_BILL_COL_DATE] = getString("head_date");
		sendExtBillTableHeaders[EXT_BILL_COL_NOTE] = getString("head_note");
		sendExtBillTableHeaders[EXT_BILL_COL_NO_OF_ROW] = getString("head_nof_row");
		sendExtBillTableHeaders[EXT_BILL_COL_TOTAL_AMT] = getString("head_total_amt");
		sendExtBillTableHeaders[EXT_BILL_COL_AGE_GROUP] = getString("head_age_group");
		sendExtBillTableHeaders[EXT_BILL_COL_BORR_NAME] = getString("head_borrower");
		sendExtBillTableHeaders[EXT_BILL_COL_BORR_SO_SEC_NO] = getString("head_soc_sec_no");
		sendExtBillTableHeaders[EXT_BILL_COL_BORR_ADDR] = getString("head_adress");
		sendExtBillTableHeaders[EXT_BILL_COL_GARDIAN_NAME] = getString("head_contact");
		// Both address columns share the same header key; the column before it uses the contact
		// key.
		sendExtBillTableHeaders[EXT_BILL_COL_GARDIAN_ADDR] = getString("head_adress");
		sendExtBillTableHeaders[EXT_BILL_COL_BRANCH] = getString("head_branch_short");
		sendExtBillTableHeaders[EXT_BILL_COL_APPROVED] = getString("head_approved_short");
		sendExtBillTableHeaders[EXT_BILL_COL_SENDED] = getString("head_sended_short");

		// Only the approved and sent columns get header tooltips; the other entries stay null, and
		// getHeadToolTipText returns them as they are.
		sendExtBillTableHeadersTooltip = new String[NO_OF_EXT_BILL_COL];
		sendExtBillTableHeadersTooltip[EXT_BILL_COL_APPROVED] = getString("head_approved_long");
		sendExtBillTableHeadersTooltip[EXT_BILL_COL_SENDED] = getString("head_sended");

		invoiceLinesTableHeaders = new String[NO_OF_INVOICE_COL];
		invoiceLinesTableHeaders[INVOICE_COL_LABEL] = getString("head_label");
		invoiceLinesTableHeaders[INVOICE_COL_DESCRIPTION] = getString("head_main_entry");
		invoiceLinesTableHeaders[INVOICE_COL_NOTE] = getString("head_note");
		invoiceLinesTableHeaders[INVOICE_COL_AMOUNT] = getString("head_amount");
		invoiceLinesTableHeaders[INVOICE_COL_ILL] = getString("head_ill");

		invoiceLinesTableHeadersTooltip = new String[NO_OF_INVOICE_COL];
		// Only the ILL column gets a header tooltip.
		invoiceLinesTableHeadersTooltip[INVOICE_COL_ILL] = getString("head_ill2");

		searchStr = getString("txt_searching");

		saveTxtStr = getString("txt_save");

		searchBtn.setText(getString("btn_search2"));

		dateIntervalLbl.setText(getString("lbl_date_interval"));
		orgLbl.setText(getString("lbl_org"));

		// The navigation buttons show icons loaded from the classpath under /images instead of
		// text.
		prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

		okBtn.setText(getString("btn_ok"));
		saveBtn.setText(getString("btn_save"));
		cancelBtn.setText(getString("btn_cancel"));
		sendApprovedBtn.setText(getString("btn_send_approved"));
		printNotApprovedBtn.setText(getString("btn_print_not_approved"));

		mainApproveBtn.setText(getString("btn_approve"));
		// The main and detail approve buttons share one text, and so do the two undo buttons.
		detailApproveBtn.setText(getString("btn_approve"));

		mainUndoApproveBtn.setText(getString("btn_undo_approve"));
		detailUndoApproveBtn.setText(getString("btn_undo_approve"));

		approvedChkBox.setText(getString("head_approved_long"));
		sendedChkBox.setText(getString("head_sended"));

	}// END initTexts

	/**
	 * Disables the send approved button when the frame is shown.
	 * 
	 * @see javax.swing.JFrame#addNotify()
	 */
	@Override
	public void addNotify()
	{
		// Send approved is disabled before the native peer is created; only setSendApprovedState
		// enables it again.
		sendApprovedBtn.setEnabled(false);

		super.addNotify();
	} // END addNotify

	private void initBTJOnce()
	{
		// Passes OK, cancel and save to the base frame; called from the constructor, before
		// initBTJ.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 * Establishes a database connection and get necessary data.
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		// The base setup runs first; then a new DBConn is made and the three data access objects
		// below share it.
		super.initBTJ();

		// Establish a database connection.
		dbConn = new DBConn(this);

		// All three objects use the same connection, so a commit or rollback on dbConn covers the
		// work of each one.
		ciRemMsg = new CiRemMsg(dbConn);
		geReport = new GeReport(dbConn);
		addrConn = new GeAddrConn(dbConn);

		// Refresh combo box depending on choice of organization group.
		try
		{
			// If loading the branches fails, an error dialog is shown and setup goes on with
			// whatever the combo box holds.
			fillgeOrgChoice();
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}

		// Set date interval in text fields.
		initializeDates();

		// Enter runs the search until checkSearchButton or a run selection removes the default
		// button.
		setDefaultBtn(searchBtn);

		// Link the from and to date fields to each other.
		fromDateIntervalTxtFld.setToDateField(toDateIntervalTxtFld);
		// Each field gets a reference to the other, so the from and to fields work as one
		// interval.
		toDateIntervalTxtFld.setFromDateField(fromDateIntervalTxtFld);

		requestFocusInWindow(orgChoice);
	}

	/**
	 * Check if user want to save before canceling window.
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#canClose()
	 */
	@Override
	public boolean canClose()
	{
		// Asks only while save is enabled, that is while changes are uncommitted. Yes commits, No
		// rolls back, Cancel keeps the window open, and any other dialog result falls through and
		// allows closing.
		if (saveBtn.isEnabled())
		{
			switch (displayWarningDlg(saveTxtStr))
			{
				case JOptionPane.YES_OPTION:
					saveBtn_ActionPerformed();
					break;

				case JOptionPane.NO_OPTION:
					rollback();
					break;

				case JOptionPane.CANCEL_OPTION:
					return false;
			}
		}

		return true;
	}

	/**
	 * Close the frame and release database objects.
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#close()
	 */
	@Override
	public void close()
	{
		// After the base close, the run and report objects are released.
		super.close();

		ciRemMsg = null;
		geReport = null;
	}

	/**
	 * Get branches for the organization.
	 * 
	 * @throws SQLException
	 */
	private void getOrg() throws SQLException
	{
		// Replaces orgOrdTab with a fresh branch list; fillgeOrgChoice relies on it right after.
		orgOrdTab = GlobalInfo.getAllBranchForOrg();
	}

	/**
	 * Fill org groups list combo box with data received from db.
	 * 
	 * @throws SQLException
	 */
	private void fillgeOrgChoice() throws SQLException
	{
		// Rebuilds the branch combo box: the all-choices entry at index 0, then one entry per
		// orgOrdTab row in order. The user's own branch is preselected only when no organisation
		// group is set. Example: keys 10 and 12 with user branch 12 give items all, name10 and
		// name12, and name12 at index 2 is selected.
		String userGeOrg = null;

		orgChoice.removeAllItems();

		getOrg();
		orgChoice.addItem(GlobalParams.PARAM_ALL_CHOICES);

		for (int i = 0, size = orgOrdTab.size(); i < size; i++)
		{
			orgChoice.addItem(orgOrdTab.getAt(i));

			// If several rows carry the user's branch id, the last match is the one selected.
			if (GlobalInfo.getBranchId() == orgOrdTab.getKeyAt(i).intValue())
			{
				userGeOrg = orgOrdTab.getAt(i);
			}
		}
		if (GlobalInfo.getOrgGrpId() == null && userGeOrg != null)
		{
			orgChoice.setSelectedItem(userGeOrg);
		}
	}

	/**
	 * Sets from date and to date interval.
	 */
	private void initializeDates()
	{
		// Set todays date to date interval text field.
		Date todaysDate = new Date();
		// The to date is today, and the from date is 30 days earlier by calendar arithmetic, which
		// crosses month ends. Example: on 5 March of a non-leap year, the from date is 3 February.
		toDateIntervalTxtFld.setText(Validate.formatDate(todaysDate));

		// Set the start date of the date interval 30 days back in time.
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, -30);

		fromDateIntervalTxtFld.setText(Validate.formatDate(cal.getTime()));
	}

	/**
	 * Search for old rem messages in the selected date interval.
	 * 
	 * @return OrderedTable with the result.
	 * @throws SQLException
	 */
	private OrderedTable<Integer, CiRemMsgCon> search() throws SQLException
	{
		// Combo index 0 is the all-choices entry, so subtracting one gives the orgOrdTab row.
		// Example: with name12 selected at index 2, row 1 gives key 12.
		int index = orgChoice.getSelectedIndex() - 1;
		Integer geOrgId = orgOrdTab.getKeyAt(index);

		Date fromDate = fromDateIntervalTxtFld.getDate();
		Date toDate = toDateIntervalTxtFld.getDate();

		OrderedTable<Integer, CiRemMsgCon> oldMsgOrdTab;
		// The branch key, the organisation group, the fixed value 23 and the two dates from the
		// fields are passed to getAllOldMsg.
		oldMsgOrdTab = ciRemMsg.getAllOldMsg(geOrgId, GlobalInfo.getOrgGrpId(), 23, fromDate, toDate);

		return oldMsgOrdTab;
	}

	/**
	 * Checks if the from date and to date is entered to enable/disable the search button.
	 */
	void checkSearchButton()
	{
		// Called on every edit of either date field and on branch changes. Search is enabled and
		// becomes the default button only when both dates parse; otherwise it is disabled and no
		// longer default, so Enter cannot start a search with a bad interval.
		if (fromDateIntervalTxtFld.isValidDate() && toDateIntervalTxtFld.isValidDate())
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

	/**
	 * Fill the list with old rem messages.
	 * 
	 * @throws SQLException
	 */
	private void fillOldMsgMLst() throws SQLException
	{
		// The run table is emptied at once on the event thread, before the query starts, so old
		// rows are not shown during the search.
		oldMsgTable.clear();

		SwingWorker<OrderedTable<Integer, CiRemMsgCon>, Object> worker;

		worker = new SwingWorker<OrderedTable<Integer, CiRemMsgCon>, Object>()
		{
			@Override
			protected OrderedTable<Integer, CiRemMsgCon> doInBackground() throws Exception
			{
				// doInBackground runs on a worker thread; it starts the busy panel and returns the
				// search result for done.
				busyPnl.setText(searchStr);
				busyPnl.start(false);

				return search();
			}

			@Override
			protected void done()
			{
				// done runs on the event thread, so the busy panel stops and the cursor resets
				// whether the search worked or failed.
				busyPnl.stop();

				setDefaultCursor();

				try
				{
					// Fill list
					OrderedTable<Integer, CiRemMsgCon> oldMsgOrdTab = get();
					oldMsgTableModel.setData(oldMsgOrdTab);

					if (oldMsgTable.getNumberOfRows() > 0)
					{
						// Selecting the first row fires the table's selection event, which loads
						// that run's bills into the hit list.
						oldMsgTable.changeSelection(0, 0);

						// The focus request is queued behind the events now being handled, so it
						// runs after them.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								oldMsgTable.requestFocusInWindow();
							}
						});
					}
					else
					{
						// An empty result gives an info dialog instead of a selection.
						displayInfoDlg(getString("txt_no_hits"));
					}
				}
				catch (Exception ex)
				{
					displayExceptionDlg(ex);
				}
			}
		};

		worker.execute();
	}

	/**
	 * Handles item changes; the status checkboxes in the detail panel revert any user change.
	 */
	class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			// Returns at once while the frame sets a checkbox itself, so programmatic changes are
			// neither reverted nor acted on.
			if (ignoreItemListner)
			{
				return;
			}

			Object object = event.getSource();
			if (object == orgChoice)
			{
				// A branch change rechecks the search button state.
				checkSearchButton();
			}
			else if (object == approvedChkBox)
			{
				// The checkbox is set back to its state before the click; the flag makes the event
				// from that reset return at the top. Example: a click that ticks the box arrives
				// as selected, and the box is unticked again.
				ignoreItemListner = true;

				if (approvedChkBox.isSelected())
				{
					approvedChkBox.setSelected(false);
				}
				else
				{
					approvedChkBox.setSelected(true);
				}

				ignoreItemListner = false;
			}
			else if (object == sendedChkBox)
			{
				// Same reset as above, for the sent checkbox.
				ignoreItemListner = true;

				if (sendedChkBox.isSelected())
				{
					sendedChkBox.setSelected(false);
				}
				else
				{
					sendedChkBox.setSelected(true);
				}

				ignoreItemListner = false;
			}
		}
	}

	/**
	 * Handle action performed for buttons.
	 */
	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			// Dispatches by comparing the source with each button; approve and undo each come from
			// two buttons and differ only in the flag passed to approvedBtn_ActionPerformed.
			Object object = event.getSource();

			if (object == okBtn)
			{
				okBtn_ActionPerformed();
			}
			else if (object == saveBtn)
			{
				saveBtn_ActionPerformed();
			}
			else if (object == cancelBtn)
			{
				cancelBtn_ActionPerformed();
			}
			else if (object == sendApprovedBtn)
			{
				sendApprovedBtn_ActionPerformed();
			}
			else if (object == printNotApprovedBtn)
			{
				printNotApprovedBtn_ActionPerformed();
			}
			else if (object == searchBtn)
			{
				searchBtn_ActionPerformed();
			}

			else if (object == mainApproveBtn || object == detailApproveBtn)
			{
				approvedBtn_ActionPerformed(true);
			}
			else if (object == mainUndoApproveBtn || object == detailUndoApproveBtn)
			{
				approvedBtn_ActionPerformed(false);
			}
			else if (object == prevBtn)
			{
				prevBtn_ActionPerformed();
			}
			else if (object == nextBtn)
			{
				nextBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Checks if the date field have valid date and removes the default button if they don't.
	 */
	private class SymText implements DocumentListener
	{
		/**
		 * The date field this listener watches, compared by identity in textValueChanged.
		 */
		private final Object parentComponent;

		public SymText(Object parentComponent)
		{
			this.parentComponent = parentComponent;
		}

		public void textValueChanged()
		{
			// Both fields lead to the same check; the branches only tell which field changed.
			if (parentComponent == fromDateIntervalTxtFld)
			{
				checkSearchButton();
			}
			else if (parentComponent == toDateIntervalTxtFld)
			{
				checkSearchButton();
			}
		}

		// DocumentListener methods.
		@Override
		public void insertUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		/**
		 * Attribute changes do not alter the text, so they need no date check.
		 */
		@Override
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	/**
	 * Shows selected ecopolis rem. message
	 */
	private void oldMsgTable_itemStateChanged()
	{
		// Set first so the clear and reload of the bill table below do not trigger detail loading;
		// cleared on every path at the end.
		disableExtBillTableStateChanged = true;

		// Search stops being the default button once a run is handled here.
		removeDefaultBtn();

		int selRow = oldMsgTable.getSelectedRow();
		if (selRow >= 0)
		{
			// The hit list tab opens as soon as a run is selected, even if loading its bills
			// fails.
			tabPnl.setEnabledAt(HITLIST_PANEL, true);

			CiRemMsgCon ciRemMsgCon = oldMsgTable.getAt(oldMsgTable.getSelectedRow());

			try
			{
				OrderedTable<Integer, PrintedForSendExtBillCon> ordTab;
				// The bill table is emptied first, so on a query error it stays empty rather than
				// showing the previous run.
				sendExtBillTable.clear();
				// The bills are selected by the run's printing organisation, its send occasion and
				// its start and end numbers.
				ordTab = ciRemMsg.getPrintedForSendExtBill(ciRemMsgCon.geOrgIdPrintedForInt, ciRemMsgCon.geSendOccationIdInt,
						ciRemMsgCon.startNoInt, ciRemMsgCon.endNoInt);

				sendExtBillTableModel.setData(ordTab);
			}
			catch (SQLException e)
			{
				displayExceptionDlg(e);
			}
		}
		else
		{
			// With no run selected, only the hit list tab is disabled.
			tabPnl.setEnabledAt(HITLIST_PANEL, false);
		}

		disableExtBillTableStateChanged = false;
	}

	/**
	 * Shows selected approved and not approved arkiv ecopolis rem. messages.
	 */
	private void sendExtBillTable_itemStateChanged()
	{
		OrderedTable<Integer, InvoiceLinesCon> invoiceLinesOTab = null;
		SellerPartyCon sellerPartyCon = null;

		// Skips the work while oldMsgTable_itemStateChanged is reloading this table.
		if (disableExtBillTableStateChanged)
			return;

		int[] selRow = sendExtBillTable.getSelectedRows();
		// Exactly one selected bill fills the detail tab; two or more, or none, disable it. The
		// three button state methods at the end run in every case.
		if (selRow.length == 1)
		{
			tabPnl.setEnabledAt(DETAIL_PANEL, true);

			// The run and bill rows come from the current selections of both tables, which this
			// branch requires.
			CiRemMsgCon ciRemMsgCon = oldMsgTable.getAt(oldMsgTable.getSelectedRow());
			PrintedForSendExtBillCon printedForSendExtBillCon = sendExtBillTable.getSelectedObject();

			invoiceLinesTable.clear();

			try
			{
				invoiceLinesOTab = ciRemMsg.getPrintedForSendExtBillDet(ciRemMsgCon.geOrgIdPrintedForInt,
						ciRemMsgCon.geSendOccationIdInt, printedForSendExtBillCon.messageId);
				// The seller block is read from the address of the run's printing organisation,
				// not from the bill.
				sellerPartyCon = addrConn.getAddrForBill(ciRemMsgCon.geOrgIdPrintedForInt);
			}
			catch (SQLException e)
			{
				displayExceptionDlg(e);
			}

			invoiceLinesTableModel.setData(invoiceLinesOTab);

			// Seller party ---------------------------------------
			StringBuilder sb = new StringBuilder();
			// Seller block: name, street, postal zone and city on one line, country, contact name,
			// phone and email; a null field becomes a space so every value keeps its own line.
			sb.append(sellerPartyCon.partyName == null ? " " : sellerPartyCon.partyName);
			sb.append('\n');
			sb.append(sellerPartyCon.streetName == null ? " " : sellerPartyCon.streetName);
			sb.append('\n');
			sb.append(sellerPartyCon.postalZone == null ? " " : sellerPartyCon.postalZone);
			sb.append(' ');
			sb.append(sellerPartyCon.cityName == null ? " " : sellerPartyCon.cityName);
			sb.append('\n');
			sb.append(sellerPartyCon.countryCode == null ? " " : sellerPartyCon.countryCode);
			sb.append('\n');
			sb.append(sellerPartyCon.contactName == null ? " " : sellerPartyCon.contactName);
			sb.append('\n');
			sb.append(sellerPartyCon.contactPhone == null ? " " : sellerPartyCon.contactPhone);
			sb.append('\n');
			sb.append(sellerPartyCon.contactElectronicMail == null ? " " : sellerPartyCon.contactElectronicMail);
			sb.append('\n');

			sellerTextArea.setText(sb.toString());

			// reciverTextArea
			StringBuilder sbReciver = new StringBuilder();
			// Receiver block: age group and the borrower's number always, the note only when
			// present, and name and address only when the bill has no contact name.
			sbReciver.append(printedForSendExtBillCon.ageGroup == null ? " " : printedForSendExtBillCon.ageGroup);
			sbReciver.append('\n');
			sbReciver.append(printedForSendExtBillCon.soSecNo == null ? " " : printedForSendExtBillCon.soSecNo);
			sbReciver.append('\n');

			if (printedForSendExtBillCon.note != null)
			{
				sbReciver.append(printedForSendExtBillCon.note);
				sbReciver.append('\n');
			}

			if (printedForSendExtBillCon.contactBorrName == null)
			{
				sbReciver.append(printedForSendExtBillCon.borrName == null ? " " : printedForSendExtBillCon.borrName);
				sbReciver.append('\n');
				sbReciver.append(printedForSendExtBillCon.borrAddr == null ? " " : printedForSendExtBillCon.borrAddr);
			}

			reciverTextArea.setText(sbReciver.toString());
			
			
			// Contact
			StringBuilder sbContact = new StringBuilder();
			// Contact block: number, name and address, with spaces for null fields.
			sbContact.append(printedForSendExtBillCon.contactSoSecNo == null ? " "
					: printedForSendExtBillCon.contactSoSecNo);
			sbContact.append('\n');
			sbContact.append(printedForSendExtBillCon.contactBorrName == null ? " "
					: printedForSendExtBillCon.contactBorrName);
			sbContact.append('\n');
			sbContact.append(printedForSendExtBillCon.contactBorrAddr == null ? " "
					: printedForSendExtBillCon.contactBorrAddr);

			contactTextArea.setText(sbContact.toString());

			// Bill no

			StringBuilder sbInvoice = new StringBuilder();

			// Text is the label, the invoice number, then the issue date in parentheses, using the
			// date's own string form rather than Validate.formatDate as the table column does.
			sbInvoice.append(this.getString("lbl_bill_no"));
			sbInvoice.append(printedForSendExtBillCon.invoiceNo);
			sbInvoice.append(" (");
			sbInvoice.append(printedForSendExtBillCon.issueDate);
			sbInvoice.append(")");

			invoiceTextArea.setText(sbInvoice.toString());

			// The flag keeps SymItem from flipping these programmatic updates back.
			ignoreItemListner = true;
			approvedChkBox.setSelected(printedForSendExtBillCon.isApproved);

			sendedChkBox.setSelected(printedForSendExtBillCon.remSent);

			ignoreItemListner = false;

			// The navigation buttons follow the new single selection.
			setNextPrevState();
		}
		else if (selRow.length > 1)
		{
			tabPnl.setEnabledAt(DETAIL_PANEL, false);
		}
		else
		{
			tabPnl.setEnabledAt(DETAIL_PANEL, false);
		}

		// Runs for every selection size, so the approval, print and send buttons always match the
		// current selection and rows.
		setApprovedState();
		setPrintNotApprovedState();
		setSendApprovedState();
	}

	/**
	 * Save any changes and close the screen
	 */
	private void okBtn_ActionPerformed()
	{
		// Commits pending changes before closing. The window stays open if the commit throws.
		if (saveBtn.isEnabled())
		{
			try
			{
				dbConn.commit();
			}
			catch (SQLException ex)
			{
				displayExceptionDlg(ex);
				return;
			}
		}

		// OK closes directly, without the canClose prompt, because pending changes were just
		// committed.
		close();
	}

	/**
	 * Saves changes to database.
	 */
	private void saveBtn_ActionPerformed()
	{
		// Commits every pending change on dbConn; save is disabled only after a successful commit,
		// so after a failure it stays enabled and canClose will ask again.
		try
		{
			dbConn.commit();

			// No changes done, disable save button.
			saveBtn.setEnabled(false);
		}
		catch (SQLException ex)
		{
			displayExceptionDlg(ex);
		}
	}

	/**
	 * Roll back changes and disable save button.
	 */
	private void rollback()
	{
		try
		{
			// Discards every pending change on dbConn; save stays enabled if the rollback fails.
			dbConn.rollback();

			// No changes done, disable save button.
			saveBtn.setEnabled(false);
		}
		catch (SQLException ex)
		{
			displayExceptionDlg(ex);
		}
	}

	/**
	 * Close the screen
	 */
	private void cancelBtn_ActionPerformed()
	{
		// Closes only when canClose allows it, after the user has handled unsaved changes.
		if (canClose())
		{
			close();
		}
	}

	/**
	 * Print not approved bill
	 */
	private void printNotApprovedBtn_ActionPerformed()
	{
		// Prints the bills that are neither approved nor sent. With unsaved changes, Yes commits
		// them and goes on, while No and Cancel both return without printing and without
		// discarding anything.
		String tempStr;
		CiRemMsgCon ciRemMsgCon;

		if (saveBtn.isEnabled())
		{
			// Save any previous changes.
			switch (displayWarningDlg(saveTxtStr))
			{
				case JOptionPane.YES_OPTION:
					saveBtn_ActionPerformed();
					break;
				case JOptionPane.NO_OPTION:
					return;
				case JOptionPane.CANCEL_OPTION:
					return;
			}
		}
		try
		{
			// A clone of the selected run is changed and printed, so the row object in the run
			// table keeps its own form and format ids.
			ciRemMsgCon = (CiRemMsgCon) oldMsgTable.getSelectedObject().clone();
			ciRemMsgCon.syGeMsgFormIdInt = 59;
			ciRemMsgCon.syGeFormatIdInt = 2;
			// printAgain returns what is handed to the browser launcher.
			tempStr = geReport.printAgain(ciRemMsgCon, false);
			GlobalInfo.launchBrowser(tempStr, false);
			setDefaultCursor();
		}
		catch (SQLException sE)
		{
			// If no billno was created, we save the BillNo.
			if (sE.getErrorCode() == 50749)
			{
				displayExceptionDlg(sE);
				try
				{
					dbConn.commit();
				}
				catch (SQLException sE2)
				{
					displayExceptionDlg(sE2);
				}
			}
			else
			{
				displayExceptionDlg(sE);
			}

			setDefaultCursor();
		}
		catch (BTJBrowserException bE)
		{
			setDefaultCursor();
			// A browser failure is shown as an info message, not an error dialog.
			displayInfoDlg(bE.getMessage());
		}
	}

	/**
	 * Set message send.
	 */
	private void sendApprovedBtn_ActionPerformed()
	{
		// Marks each approved, unsent bill as sent, then prints the run again. With unsaved
		// changes, Yes commits and goes on, while No and Cancel return.
		if (saveBtn.isEnabled())
		{
			// Save any previous changes.
			switch (displayWarningDlg(saveTxtStr))
			{
				case JOptionPane.YES_OPTION:
					saveBtn_ActionPerformed();
					break;
				case JOptionPane.NO_OPTION:
					return;
				case JOptionPane.CANCEL_OPTION:
					return;
			}
		}

		// Counts the bills marked sent here; the count is shown only in the 51291 error path
		// below.
		Integer noOfExtBill = 0;
		// A clone of the selected run supplies the message type and send occasion and is printed,
		// leaving the row object unchanged.
		CiRemMsgCon ciRemMsgCon = (CiRemMsgCon) oldMsgTable.getSelectedObject().clone();

		for (int i = 0; i < sendExtBillTable.getNumberOfRows(); i++)
		{
			PrintedForSendExtBillCon printedForSendExtBillCon = sendExtBillTable.getRowAt(i);

			// Example: rows approved and unsent, approved and sent, and unapproved and unsent
			// update only the first row, so the count ends at 1.
			if (printedForSendExtBillCon.isApproved && printedForSendExtBillCon.remSent == false)
			{
				try
				{
					// The bill's message id is passed as both bounds, so each call covers exactly
					// that one message.
					ciRemMsg.doUpdateSent(ciRemMsgCon.syGeMsgTypeIdInt, ciRemMsgCon.geSendOccationIdInt,
							printedForSendExtBillCon.messageId, printedForSendExtBillCon.messageId);

					printedForSendExtBillCon.remSent = true;
					// The row is replaced under its invoice number, so the sent tick updates at
					// once.
					sendExtBillTable.updateRow(printedForSendExtBillCon.invoiceNo, i, printedForSendExtBillCon);
					noOfExtBill++;
				}
				catch (SQLException ex)
				{
					// A failing bill is reported and the loop goes on with the next rows.
					displayExceptionDlg(ex);
				}
			}
		}

		try
		{
			geReport.printAgain(ciRemMsgCon, false);
		}
		catch (SQLException ex)
		{
			// Error code 51291 only shows the sent count; any other code shows the error and rolls
			// back every uncommitted change.
			if (ex.getErrorCode() == 51291)
			{
				String message = getString("txt_invoices_sent", noOfExtBill.toString());
				displayInfoDlg(message);
			}
			else
			{
				displayExceptionDlg(ex);
				rollback();
			}
		}

		// Once all approved bills are sent, no row qualifies and the button is disabled.
		setSendApprovedState();
	}

	/**
	 * Search for messages.
	 */
	private void searchBtn_ActionPerformed()
	{
		// The dependent tabs close before the reload; selecting a run in the new result opens the
		// hit list again.
		tabPnl.setEnabledAt(HITLIST_PANEL, false);
		tabPnl.setEnabledAt(DETAIL_PANEL, false);

		try
		{
			fillOldMsgMLst();
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}

	/**
	 * Approved message.
	 */
	private void approvedBtn_ActionPerformed(boolean approve)
	{
		// Writes the approval flag to the database for each selected bill, updates its row, and
		// marks the window as having unsaved changes. The loop stops at the first SQLException;
		// earlier rows keep their new flag, and the state updates and the save enabling below are
		// skipped.
		int[] selRow = sendExtBillTable.getSelectedRows();

		try
		{
			for (int i = 0; i < selRow.length; i++)
			{
				PrintedForSendExtBillCon extBillCon = sendExtBillTable.getAt(selRow[i]);
				// The fixed value 23 is also passed to getAllOldMsg in search.
				ciRemMsg.doUpdateApproval(extBillCon.messageId, 23, approve);
				extBillCon.isApproved = approve;
				sendExtBillTable.updateRow(extBillCon.invoiceNo, selRow[i], extBillCon);

				// The detail checkbox is updated with the guard flag set, so SymItem does not flip
				// it back.
				if (tabPnl.isEnabledAt(DETAIL_PANEL))
				{
					ignoreItemListner = true;
					approvedChkBox.setSelected(approve);
					ignoreItemListner = false;
				}
			}
			setApprovedState();
			setPrintNotApprovedState();
			setSendApprovedState();

			// The enabled save button is the unsaved-changes marker that canClose, OK, print and
			// send check.
			saveBtn.setEnabled(true);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
	}

	/**
	 * Move marker up
	 */
	private void prevBtn_ActionPerformed()
	{
		// Moving the selection fires the table's selection event, which reloads the detail tab for
		// the new row; at the first row nothing moves.
		int row = sendExtBillTable.getSelectedRow();

		if (row > 0)
		{
			sendExtBillTable.changeSelection(row - 1, row - 1);
		}

		setNextPrevState();
	}

	/**
	 * Move marker down
	 */
	private void nextBtn_ActionPerformed()
	{
		// At the last row nothing moves; with no selection the row is -1, so the first row is
		// selected if the table has rows.
		int row = sendExtBillTable.getSelectedRow();
		int maxRow = sendExtBillTable.getNumberOfRows() - 1;

		if (row < maxRow)
		{
			sendExtBillTable.changeSelection(row + 1, row + 1);
		}

		setNextPrevState();
	}

	/**
	 * Enable/disable next prev buttons.
	 */
	private void setNextPrevState()
	{
		// Sets the navigation buttons from the selected row and the last row index. Example with
		// five rows, last index 4: row 0 enables only next, row 2 enables both, and row 4 enables
		// only prev. One row, an empty table or no selection disables both.
		int row = sendExtBillTable.getSelectedRow();
		int rowMax = sendExtBillTable.getNumberOfRows() - 1;

		if (row < 0 || rowMax == 0)
		{
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(false);
		}
		else if (row == 0)
		{
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(true);
		}
		else if (row > 0 && row < rowMax)
		{
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
		}
		else if (row == rowMax)
		{
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(false);
		}
		else
		{
			// Reached only when the row is past the last index; both buttons are enabled.
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
		}
	}

	/**
	 * Enable/disable approved buttons.
	 */
	private void setApprovedState()
	{
		// Enables approve and undo from the approval state of the selection. With one bill, only
		// the opposite action is offered, on both tabs. With several bills, approve needs all
		// unapproved and undo needs all approved, so a mix, such as one approved and one not,
		// disables both; the detail buttons stay off for several bills.
		int[] selRow = sendExtBillTable.getSelectedRows();

		if (selRow.length == 0)
		{
			mainApproveBtn.setEnabled(false);
			mainUndoApproveBtn.setEnabled(false);
			detailApproveBtn.setEnabled(false);
			detailUndoApproveBtn.setEnabled(false);
		}
		else if (selRow.length == 1)
		{
			boolean approved = sendExtBillTable.getAt(selRow[0]).isApproved;
			mainApproveBtn.setEnabled(!approved);
			detailApproveBtn.setEnabled(!approved);

			mainUndoApproveBtn.setEnabled(approved);
			detailUndoApproveBtn.setEnabled(approved);
		}
		else
		{
			boolean approved = false;
			boolean notapproved = false;
			for (int i = 0; i < selRow.length; i++)
			{
				if (sendExtBillTable.getAt(selRow[i]).isApproved)
				{
					approved = true;
				}

				if (sendExtBillTable.getAt(selRow[i]).isApproved == false)
				{
					notapproved = true;
				}
			}
			mainApproveBtn.setEnabled(!approved);
			mainUndoApproveBtn.setEnabled(!notapproved);

			detailApproveBtn.setEnabled(false);
			detailUndoApproveBtn.setEnabled(false);
		}
	}

	/**
	 * Enable/disable print not approved button.
	 */
	private void setPrintNotApprovedState()
	{
		// Enabled when at least one row in the whole table, selected or not, is neither approved
		// nor sent.
		boolean printNotApprovedState = false;

		for (int i = 0; i < sendExtBillTable.getNumberOfRows(); i++)
		{
			PrintedForSendExtBillCon printedForSendExtBillCon = sendExtBillTable.getRowAt(i);

			if (printedForSendExtBillCon.isApproved == false && printedForSendExtBillCon.remSent == false)
			{
				printNotApprovedState = true;
			}
		}
		printNotApprovedBtn.setEnabled(printNotApprovedState);
	}

	/**
	 * Enable/disable send approved button.
	 */
	private void setSendApprovedState()
	{
		// Enabled when at least one row in the whole table is approved but not yet sent.
		boolean sendApprovedState = false;

		for (int i = 0; i < sendExtBillTable.getNumberOfRows(); i++)
		{
			PrintedForSendExtBillCon printedForSendExtBillCon = sendExtBillTable.getRowAt(i);

			if (printedForSendExtBillCon.isApproved && printedForSendExtBillCon.remSent == false)
			{
				sendApprovedState = true;
			}
		}

		sendApprovedBtn.setEnabled(sendApprovedState);
	}

	/** ------------------------- Create Custom Table ------------------------------------------ */

	/**
	 * Creates and returns a customized table fore old rem messages.
	 * 
	 * @param model
	 *            The table model to create the customized table.
	 * @return the new customized table object.
	 */
	private BookitJTable<Integer, CiRemMsgCon> createOldMsgTable(OrderedTableModel<Integer, CiRemMsgCon> model)
	{
		// Enter in the run table switches to the hit list tab, and a selection change loads that
		// run's bills.
		BookitJTable<Integer, CiRemMsgCon> table = new BookitJTable<Integer, CiRemMsgCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					tabPnl.setSelectedIndex(HITLIST_PANEL);
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					oldMsgTable_itemStateChanged();
				}
			}
		});

		// Seven widths, in COL_ constant order.
		table.setPreferredColumnWidths(Arrays.asList(90, 90, 90, 236, 90, 120, 60));

		return table;
	}

	/**
	 * Creates and returns a table model for old rem messages.
	 * 
	 * @return a table model for old rem messages.
	 */
	private OrderedTableModel<Integer, CiRemMsgCon> createOldMsgTableModel()
	{
		// Maps run rows to cells by column index; a missing row gives null for every cell, and the
		// date column is formatted with date and time.
		return new OrderedTableModel<Integer, CiRemMsgCon>(new OrderedTable<Integer, CiRemMsgCon>(), oldMsgTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				CiRemMsgCon ciRemMsgCon;

				ciRemMsgCon = getAt(rowIndex);

				if (ciRemMsgCon == null)
				{
					return null;
				}

				Object ret = null;

				if (columnIndex == COL_LOAN_ORG_AT)
				{
					ret = ciRemMsgCon.geOrgNamePrintedAtStr;
				}
				else if (columnIndex == COL_LOAN_ORG_FOR)
				{
					ret = ciRemMsgCon.geOrgNamePrintedForStr;
				}
				else if (columnIndex == COL_MSG_AREA)
				{
					ret = ciRemMsgCon.syGeMsgAreaNameStr;
				}
				else if (columnIndex == COL_MSG_TYPE)
				{
					ret = ciRemMsgCon.syGeMsgTypeNameStr;
				}
				else if (columnIndex == COL_FORMAT)
				{
					ret = ciRemMsgCon.syGeMsgFormNameStr;
				}
				else if (columnIndex == COL_MSG_DATE)
				{
					ret = Validate.formatDateTime(ciRemMsgCon.sendDatetime);
				}
				else if (columnIndex == COL_NOF)
				{
					// The message count is returned as it is, without formatting.
					ret = ciRemMsgCon.noOfMsgInt;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex)
			{
				// Only delegates; cell tooltips come from the base model.
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	/**
	 * Creates and returns a customized table fore send bills.
	 * 
	 * @param model
	 *            The table model to create the customized table.
	 * @return the new customized table object.
	 */
	private BookitJTable<Integer, PrintedForSendExtBillCon> createSendExtBillTable(
			OrderedTableModel<Integer, PrintedForSendExtBillCon> model)
	{
		// The table is final so the listener below can call showHideColumnDlg on it.
		final BookitJTable<Integer, PrintedForSendExtBillCon> table = new BookitJTable<Integer, PrintedForSendExtBillCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();

				// Enter switches to the detail tab, a selection change loads the detail tab, and
				// F9 opens the show and hide column dialog.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					tabPnl.setSelectedIndex(DETAIL_PANEL);
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					sendExtBillTable_itemStateChanged();
				}
				else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED"))
				{
					if (table.showHideColumnDlg())
					{
						// A column setup changed in the dialog counts as unsaved work, so save is
						// enabled.
						saveBtn.setEnabled(true);
					}
				}
			}
		});

		// Fourteen widths, in EXT_BILL_COL_ constant order; the last two are the narrow tick
		// columns.
		table.setPreferredColumnWidths(Arrays.asList(90, 80, 90, 65, 65, 90, 90, 95, 150, 90, 130, 90, 10, 10));

		// Columns are looked up by view index here, which still equals the model index because
		// reordering is enabled only below.
		table.getColumnModel().getColumn(EXT_BILL_COL_APPROVED).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(EXT_BILL_COL_SENDED).setCellRenderer(new BooleanTickTableCellRenderer());

		// Multiple selection lets approve and undo act on several bills at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// Each column gets a name identifier before initHideColumn is called with the table key
		// and the header tooltips.
		table.getColumnModel().getColumn(EXT_BILL_COL_BILL_NO).setIdentifier("EXT_BILL_COL_BILL_NO");
		table.getColumnModel().getColumn(EXT_BILL_COL_DATE).setIdentifier("EXT_BILL_COL_DATE");
		table.getColumnModel().getColumn(EXT_BILL_COL_NOTE).setIdentifier("EXT_BILL_COL_NOTE");
		table.getColumnModel().getColumn(EXT_BILL_COL_NO_OF_ROW).setIdentifier("EXT_BILL_COL_NO_OF_ROW");
		table.getColumnModel().getColumn(EXT_BILL_COL_TOTAL_AMT).setIdentifier("EXT_BILL_COL_TOTAL_AMT");
		table.getColumnModel().getColumn(EXT_BILL_COL_AGE_GROUP).setIdentifier("EXT_BILL_COL_AGE_GROUP");
		table.getColumnModel().getColumn(EXT_BILL_COL_BORR_NAME).setIdentifier("EXT_BILL_COL_BORR_NAME");
		table.getColumnModel().getColumn(EXT_BILL_COL_BORR_SO_SEC_NO).setIdentifier("EXT_BILL_COL_BORR_SO_SEC_NO");
		table.getColumnModel().getColumn(EXT_BILL_COL_BORR_ADDR).setIdentifier("EXT_BILL_COL_BORR_ADDR");
		table.getColumnModel().getColumn(EXT_BILL_COL_GARDIAN_NAME).setIdentifier("EXT_BILL_COL_GARDIAN_NAME");
		table.getColumnModel().getColumn(EXT_BILL_COL_GARDIAN_ADDR).setIdentifier("EXT_BILL_COL_GARDIAN_ADDR");
		table.getColumnModel().getColumn(EXT_BILL_COL_BRANCH).setIdentifier("EXT_BILL_COL_BRANCH");
		table.getColumnModel().getColumn(EXT_BILL_COL_APPROVED).setIdentifier("EXT_BILL_COL_APPROVED");
		table.getColumnModel().getColumn(EXT_BILL_COL_SENDED).setIdentifier("EXT_BILL_COL_SENDED");

		// Init table first try to load data if not use default hide columns
		table.initHideColumn(this, "SEND_EXT_BILL_TABLE", sendExtBillTableHeadersTooltip);
		// The user may reorder columns on screen, while the model keeps the EXT_BILL_COL_ indices.
		table.getTableHeader().setReorderingAllowed(true);

		return table;
	}

	/**
	 * Creates and returns a table model for Send Bills.
	 * 
	 * @return a table model for send bills.
	 */
	private OrderedTableModel<Integer, PrintedForSendExtBillCon> createSendExtBillTableModel()
	{
		// Maps bill rows to cells; the approved and sent columns return booleans for the tick
		// renderer, and the date is formatted while the total is returned as it is.
		return new OrderedTableModel<Integer, PrintedForSendExtBillCon>(new OrderedTable<Integer, PrintedForSendExtBillCon>(),
				sendExtBillTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				PrintedForSendExtBillCon sendExtBillCon;

				sendExtBillCon = getAt(rowIndex);

				if (sendExtBillCon == null)
				{
					return null;
				}

				Object ret = null;

				if (columnIndex == EXT_BILL_COL_BILL_NO)
				{
					ret = sendExtBillCon.invoiceNo;
				}
				else if (columnIndex == EXT_BILL_COL_DATE)
				{
					ret = Validate.formatDate(sendExtBillCon.issueDate);
				}
				else if (columnIndex == EXT_BILL_COL_NOTE)
				{
					ret = sendExtBillCon.note;
				}
				else if (columnIndex == EXT_BILL_COL_NO_OF_ROW)
				{
					ret = sendExtBillCon.lineItemCount;
				}
				else if (columnIndex == EXT_BILL_COL_TOTAL_AMT)
				{
					ret = sendExtBillCon.leagelTotal;
				}
				else if (columnIndex == EXT_BILL_COL_AGE_GROUP)
				{
					ret = sendExtBillCon.ageGroup;
				}
				else if (columnIndex == EXT_BILL_COL_BORR_NAME)
				{
					ret = sendExtBillCon.borrName;
				}
				else if (columnIndex == EXT_BILL_COL_BORR_SO_SEC_NO)
				{
					ret = sendExtBillCon.soSecNo;
				}
				else if (columnIndex == EXT_BILL_COL_BORR_ADDR)
				{
					ret = sendExtBillCon.borrAddr;
				}
				else if (columnIndex == EXT_BILL_COL_GARDIAN_NAME)
				{
					ret = sendExtBillCon.contactBorrName;
				}
				else if (columnIndex == EXT_BILL_COL_GARDIAN_ADDR)
				{
					ret = sendExtBillCon.contactBorrAddr;
				}
				else if (columnIndex == EXT_BILL_COL_BRANCH)
				{
					ret = sendExtBillCon.geOrgName;
				}
				else if (columnIndex == EXT_BILL_COL_APPROVED)
				{
					ret = sendExtBillCon.isApproved;
				}
				else if (columnIndex == EXT_BILL_COL_SENDED)
				{
					ret = sendExtBillCon.remSent;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex)
			{
				// The tick columns have no cell tooltip; the others use the base model's.
				if (colIndex == EXT_BILL_COL_APPROVED || colIndex == EXT_BILL_COL_SENDED)
				{
					return null;
				}

				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex)
			{
				// Returns null for every column except approved and sent, which have no other
				// entry.
				return sendExtBillTableHeadersTooltip[colIndex];
			}
		};
	}

	/**
	 * Creates and returns a customized table fore invoice lines.
	 * 
	 * @param model
	 *            The table model to create the customized table.
	 * @return the new customized table object.
	 */
	private BookitJTable<Integer, InvoiceLinesCon> createinvoiceLinesTable(
			OrderedTableModel<Integer, InvoiceLinesCon> model)
	{
		BookitJTable<Integer, InvoiceLinesCon> table = new BookitJTable<Integer, InvoiceLinesCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{

			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();

				// Both the Enter and the selection events are caught, and neither one triggers any
				// action.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
				}
			}
		});

		// Five widths, in INVOICE_COL_ constant order.
		table.setPreferredColumnWidths(Arrays.asList(50, 400, 50, 50, 20));

		// The ILL column shows a tick built from the boolean returned by getValueAt.
		table.getColumnModel().getColumn(INVOICE_COL_ILL).setCellRenderer(new BooleanTickTableCellRenderer());

		return table;
	}

	/**
	 * Creates and returns a table model for Invoice Lines.
	 * 
	 * @return a table model for send invoice lines.
	 */
	private OrderedTableModel<Integer, InvoiceLinesCon> createinvoiceLinesTableModel()
	{
		// Maps invoice lines to cells; amounts are formatted as currency.
		return new OrderedTableModel<Integer, InvoiceLinesCon>(new OrderedTable<Integer, InvoiceLinesCon>(),
				invoiceLinesTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				InvoiceLinesCon invoiceLinesCon;

				invoiceLinesCon = getAt(rowIndex);

				if (invoiceLinesCon == null)
				{
					return null;
				}

				Object ret = null;

				if (columnIndex == INVOICE_COL_LABEL)
				{
					ret = invoiceLinesCon.itemIdentification;
				}
				else if (columnIndex == INVOICE_COL_DESCRIPTION)
				{
					ret = invoiceLinesCon.description;
				}
				else if (columnIndex == INVOICE_COL_NOTE)
				{
					ret = invoiceLinesCon.note;
				}
				else if (columnIndex == INVOICE_COL_AMOUNT)
				{
					ret = Validate.formatCurrency(invoiceLinesCon.amount);
				}
				else if (columnIndex == INVOICE_COL_ILL)
				{
					// The ILL cell is ticked only when the string holds at least one character; a
					// null or zero-length value shows unticked.
					if (invoiceLinesCon.ill != null)
						ret = invoiceLinesCon.ill.length() > 0;
					else
						ret = false;
				}

				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex)
			{
				// The tick column has no cell tooltip; it has a header tooltip instead.
				if (colIndex == INVOICE_COL_ILL)
				{
					return null;
				}

				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex)
			{
				// Only the ILL column has a header tooltip; the others return null.
				return invoiceLinesTableHeadersTooltip[colIndex];
			}
		};
	}
}
