/*
 * A window with three tabs for purchase orders. Tab one finds lists and titles not yet ordered for
 * the chosen organisations and creates orders from the marked rows. Tab two finds orders not yet
 * carried out and carries out, deletes or previews them, and tab three shows one such order with
 * its lines. Both tabs share one selection of organisations, kept in step across two list models
 * and two vectors. Searches run in a SwingWorker, while create, carry out, strike and line removal
 * call AcOrder on the event thread and then drop the affected rows.
 */
package se.obteza.humlan.kif;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBooleanTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.WorkingPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;

/**
 * The frame creates its own DBConn in initBTJ and builds the AcOrder and AcRestricted accessors on
 * it, and every database call in the three tabs goes through those two accessors.
 */
public class OrderManagementFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(OrderManagementFrame.class);

	/**
	 * Rows added to the preview's page count for the head fields that print places above the
	 * detail table; see getNrOfPages.
	 */
	private static final int EXTRA_ROWS = 6;
	/**
	 * Every id list sent to AcOrder is built by appending each id followed by this character, so a
	 * non-empty list always ends with it; e.g. ids 12 and 15 give "12,15,".
	 */
	private static final char LIST_SEPARATOR = ',';

	// Panel tabs
	private static final int NOT_ORDERED_PANEL = 0;
	private static final int NOT_CARRIED_OUT_PANEL = 1;
	private static final int PREVIEW_PANEL = 2;
	private static final int NO_OF_TAB = 3;

	// Table One columns for lists
	private static final int ONE_LIST_NUMBER_COL = 0;
	private static final int ONE_LIST_SUPPLIER_COL = 1;
	private static final int ONE_LIST_MARK_COL = 2;
	/**
	 * Each NO_OF_ count equals the length of the matching header array created in initTexts and
	 * the number of cases in that model's getValueAt.
	 */
	private static final int NO_OF_LIST_COL = 3;

	// Table One columns for titles
	private static final int ONE_TITLE_SUPPLIER_COL = 0;
	private static final int ONE_TITLE_AUTHOR_COL = 1;
	private static final int ONE_TITLE_TITLE_COL = 2;
	private static final int ONE_TITLE_MARK_COL = 3;
	private static final int NO_OF_TITLE_COL = 4;

	// Table Two
	private static final int TWO_ORDER_NO_COL = 0;
	private static final int TWO_SUPPLIER_COL = 1;
	private static final int TWO_ORDERER_COL = 2;
	private static final int TWO_CUST_NO_COL = 3;
	private static final int TWO_MARK_COL = 4;
	private static final int NO_OF_ORDER_COL = 5;

	// Table Three
	private static final int THREE_ARTICLE_NO = 0;
	private static final int THREE_AUTHOR = 1;
	private static final int THREE_TITLE = 2;
	private static final int THREE_ISBN = 3;
	private static final int THREE_NO_OF_COPIES = 4;
	private static final int NO_OF_DETAIL_COL = 5;

	/**
	 * Both accessors stay null until initBTJ creates them on the frame's DBConn, so no handler may
	 * run before initBTJ.
	 */
	private AcOrder acOrder = null;
	private AcRestricted acRestricted = null;

	/**
	 * Localised messages loaded in initTexts: the question shown on close while rows are marked,
	 * the notice after an empty tab one search, and the notice after an empty tab two search.
	 */
	private String txtMarkExists = null;
	private String txtNoOrder = null;
	private String txtNotCarriedOut = null;

	/**
	 * noChoiceMadeStr is the first item of both department combos; the head_ strings title the
	 * panel borders, so initTexts must run before the tabs are built.
	 */
	private String noChoiceMadeStr = null;
	private String head_search_params = null;
	private String head_result = null;
	private String head_head = null;

	/**
	 * Index into orderTable of the order shown in the preview; set from the first selected order
	 * row, reset to 0 after each tab two search, and moved by the previous and next buttons.
	 */
	private int currentRow = 0;
	/**
	 * All allowed organisations, in the order they were added to the combos after the no-choice
	 * item, so a combo index minus one is the index into this vector.
	 */
	private Vector<AcRestricted.OrgEntry> orgOrPremVector = null; // Existing organisations or premises
	/**
	 * The two current vectors hold the same entries in the same order as oneDepartmentListModel
	 * and twoDepartmentListModel; every add and remove handler changes all four together so one
	 * index is valid for each.
	 */
	private Vector<AcRestricted.OrgEntry> currentOrgOrPremVector = null; // One
	private Vector<AcRestricted.OrgEntry> twoCurrentOrgOrPremVector = null; // Two

	private JTabbedPane tabPanel = new JTabbedPane();

	// One Choice and list
	private JComboBox<String> oneDepartmentChoice = new JComboBox<>();
	private AddJButton oneAddBtn = new AddJButton();
	private DeleteJButton oneRemoveBtn = new DeleteJButton();

	private DefaultListModel<String> oneDepartmentListModel = new DefaultListModel<>();

	private JList<String> oneDepartmentList = new JList<>(oneDepartmentListModel);

	private JButton oneSearchBtn = new DefaultActionButton();
	private JButton changeSelBtn = new DefaultActionButton();
	private JButton oneCreateOrderBtn = new DefaultActionButton();

	// Two Choice and list
	private JComboBox<String> twoDepartmentChoice = new JComboBox<>();
	private AddJButton twoAddBtn = new AddJButton();
	private DeleteJButton twoRemoveBtn = new DeleteJButton();
	private DefaultListModel<String> twoDepartmentListModel = new DefaultListModel<>();
	private JList<String> twoDepartmentList = new JList<>(twoDepartmentListModel);

	private JButton twoSearchBtn = new DefaultActionButton();
	private JButton twoChangeBtn = new DefaultActionButton();
	private JButton twoCarryOutBtn = new DefaultActionButton();
	private JButton twoStrikeBtn = new DefaultActionButton();

	// Three
	private JLabel threeCustomerIdLbl = new JLabel();
	private BookitJTextField threeOrderIdField = new BookitJTextField();

	private JLabel threeSupplierLbl = new JLabel();
	private BookitJTextField threeSupplierField = new BookitJTextField();

	private JLabel threeOrdererLbl = new JLabel();
	private BookitJTextField threeOrdererField = new BookitJTextField();

	private JLabel threeInvoiceAddressLbl = new JLabel();
	private BookitJTextArea threeInvoiceAddressArea = new BookitJTextArea("", 0, 0);

	private JLabel threeDeliveryAddressLbl = new JLabel();
	private BookitJTextArea threeDeliveryAddressArea = new BookitJTextArea("", 0, 0);

	private JLabel threeResultLbl = new JLabel();
	private BookitJTextField threeResultField = new BookitJTextField();

	private JButton threePrevBtn = new DefaultActionButton();
	private JButton threeNextBtn = new DefaultActionButton();
	private DeleteJButton threeRemoveBtn = new DeleteJButton();

	private JLabel threeOrderTypeLbl = new JLabel();
	private BookitJTextField threeOrderTypeField = new BookitJTextField();

	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Shows the searching text while a SwingWorker search runs; it is started before the worker is
	 * executed and stopped in done().
	 */
	private WorkingPanel busyPanel = new WorkingPanel();
	
	/**
	 * Each table is paired with the model built for it in createTables; the list, planned and
	 * order entries carry a save flag, which the models show as the mark column.
	 */
	private BookitJTable<Integer, AcOrder.ListEntry> listTable;
	private BookitJTable<Integer, AcOrder.TitleEntry> plannedTable;
	private BookitJTable<Integer, AcOrder.NotCarriedOutEntry> orderTable;
	private BookitJTable<Integer, AcOrder.OrderInfoRecordEntry> detailTable;
	private ListTableModel<Integer, AcOrder.ListEntry> listTableModel;
	private ListTableModel<Integer, AcOrder.TitleEntry> plannedTableModel;
	private ListTableModel<Integer, AcOrder.NotCarriedOutEntry> orderTableModel;
	private ListTableModel<Integer, AcOrder.OrderInfoRecordEntry> detailTableModel;

	/**
	 * Header arrays filled in initTexts and handed to the models in createTables, so initTexts
	 * must run before createTables.
	 */
	private String[] listHeaders;
	private String[] plannedHeaders;
	private String[] orderHeaders;
	private String[] detailHeaders;
	private String[] tabHeaders;
	
	/**
	 * Creates a new instance of OrderManagementFrame
	 * 
	 * @throws BTJCreateFrameException
	 */
	public OrderManagementFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ loads the texts and database accessors first, because createTables passes the
		// header arrays to the models and initLayout reads the tab titles and border headings;
		// calling the later steps first would give them null fields.
		initBTJ(); // BookitJFrame
		createTables();

		initLayout();

		// *************************************************************
		// Local listener registrations
		SymAction lSymAction = new SymAction();
		// One SymAction instance serves every button and dispatches on the event source, so a new
		// button needs both a registration here and a branch in SymAction.
		oneSearchBtn.addActionListener(lSymAction);
		changeSelBtn.addActionListener(lSymAction);
		oneCreateOrderBtn.addActionListener(lSymAction);
		twoSearchBtn.addActionListener(lSymAction);
		twoChangeBtn.addActionListener(lSymAction);
		twoCarryOutBtn.addActionListener(lSymAction);
		threePrevBtn.addActionListener(lSymAction);
		threeNextBtn.addActionListener(lSymAction);
		threeRemoveBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		twoStrikeBtn.addActionListener(lSymAction);

		twoAddBtn.addActionListener(lSymAction);
		twoRemoveBtn.addActionListener(lSymAction);

		oneAddBtn.addActionListener(lSymAction);
		oneRemoveBtn.addActionListener(lSymAction);

		// Combo item changes only move the default button between add and search for the tab whose
		// combo changed.
		SymItem lSymItem = new SymItem();
		oneDepartmentChoice.addItemListener(lSymItem);
		twoDepartmentChoice.addItemListener(lSymItem);

		ListSymItem lListSymItem = new ListSymItem();
		oneDepartmentList.addListSelectionListener(lListSymItem);
		twoDepartmentList.addListSelectionListener(lListSymItem);

		// SymCurrentTab sets focus on each tab change and, for the preview, reloads the order at
		// currentRow.
		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		tabPanel.addChangeListener(lSymCurrentTab);

		SymFocus symFocus = new SymFocus();
		oneDepartmentList.addFocusListener(symFocus);
		oneDepartmentChoice.addFocusListener(symFocus);
		twoDepartmentList.addFocusListener(symFocus);
		twoDepartmentChoice.addFocusListener(symFocus);

		// The preview tab starts disabled; twoSearchBtn_ActionPerformed enables it only when a
		// search returns at least one order.
		tabPanel.setSelectedIndex(NOT_ORDERED_PANEL);
		tabPanel.setEnabledAt(2, false);


		// With the tables still empty these calls turn off the create, change, carry-out, strike
		// and detail remove buttons before the frame is shown.
		listTable_itemStateChanged();
		orderTable_itemStateChanged();
		detailTable_itemStateChanged();

		listTable.clear();
		plannedTable.clear();

		orderTable.clear();
		detailTable.clear();

		requestFocusInWindow(oneDepartmentChoice);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	/**
	 * Fixed start and minimum size of 1024 by 620; the tabs are added in the order of the tab
	 * constants, so their indices match NOT_ORDERED_PANEL, NOT_CARRIED_OUT_PANEL and
	 * PREVIEW_PANEL.
	 */
	private void initLayout() throws SQLException {
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();
		setLayout(new MigLayout("fill, insets 10"));
		add(tabPanel, "grow");

		tabPanel.addTab(tabHeaders[NOT_ORDERED_PANEL], createNotOrderedTab());
		tabPanel.addTab(tabHeaders[NOT_CARRIED_OUT_PANEL], createNotCarridOutTab());
		tabPanel.addTab(tabHeaders[PREVIEW_PANEL], createPreviewTab());

		add(createButtonsPanel(), "dock south");
	}

	/**
	 * Tab one: the department combo with add and remove buttons over the chosen-department list
	 * and the search button on the left; on the right the list table above the planned-title
	 * table, with the mark-toggle and create-order buttons below.
	 */
	private JPanel createNotOrderedTab() {
		JPanel notOrderedPanel = new JPanel(new MigLayout("fill"));

		JPanel searchPanel = new JPanel(new MigLayout("fill"));
		JPanel resultPanel = new JPanel(new MigLayout("fill"));
		JPanel resultButtonPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));

		searchPanel.setBorder(BorderFactory.createTitledBorder(head_search_params));
		searchPanel.add(oneDepartmentChoice, "width 200!, span 2,  wrap");
		searchPanel.add(oneAddBtn);
		searchPanel.add(oneRemoveBtn, "align right, wrap");
		// Thirty visible rows sets the list's preferred height, while growy and pushy let the
		// scroll pane take the panel's remaining height.
		oneDepartmentList.setVisibleRowCount(30);
		JScrollPane oneDepartmentScrollPane = new JScrollPane(oneDepartmentList);
		searchPanel.add(oneDepartmentScrollPane, "width 200!, span 2, growy, pushy, wrap");
		searchPanel.add(oneSearchBtn, "span 2, align center, wrap");
		notOrderedPanel.add(searchPanel);

		resultPanel.setBorder(BorderFactory.createTitledBorder(head_result));
		JScrollPane listScrollPane = new JScrollPane(listTable);
		resultPanel.add(listScrollPane, "grow, push, wrap");
		JScrollPane plannedScrollPane = new JScrollPane(plannedTable);
		resultPanel.add(plannedScrollPane, "grow, push, wrap");
		resultButtonPanel.add(changeSelBtn, "align right");
		resultButtonPanel.add(oneCreateOrderBtn, "align right");
		resultPanel.add(resultButtonPanel, "align right, wrap");
		notOrderedPanel.add(resultPanel, "grow, push, wrap");
		return notOrderedPanel;
	}
	
	/**
	 * Tab two repeats tab one's search column with its own combo, list and buttons, and shows a
	 * single order table with the toggle, carry-out and strike buttons.
	 */
	private JPanel createNotCarridOutTab() {
		JPanel notCarridOutPanel = new JPanel(new MigLayout("fill"));
		JPanel searchPanel = new JPanel(new MigLayout("fill"));
		JPanel resultPanel = new JPanel(new MigLayout("fill"));
		JPanel resultButtonPanel = new JPanel(new MigLayout("fill", "0[]0", "0[]0"));

		searchPanel.setBorder(BorderFactory.createTitledBorder(head_search_params));
		searchPanel.add(twoDepartmentChoice, "width 200!, span 2,  wrap");
		
		searchPanel.add(twoAddBtn);
		searchPanel.add(twoRemoveBtn, "align right, wrap");
		twoDepartmentList.setVisibleRowCount(30);
		JScrollPane twoDepartmentScrollPane = new JScrollPane(twoDepartmentList);
		searchPanel.add(twoDepartmentScrollPane, "width 200!, span 2, growy, pushy, wrap");
		searchPanel.add(twoSearchBtn, "span 2, align center, wrap");
		notCarridOutPanel.add(searchPanel);

		resultPanel.setBorder(BorderFactory.createTitledBorder(head_result));
		JScrollPane orderScrollPane = new JScrollPane(orderTable);
		resultPanel.add(orderScrollPane, "grow, push, wrap");
		resultButtonPanel.add(twoChangeBtn, "align right");
		resultButtonPanel.add(twoCarryOutBtn, "align right");
		resultButtonPanel.add(twoStrikeBtn, "align right");
		resultPanel.add(resultButtonPanel, "align right, wrap");
		notCarridOutPanel.add(resultPanel, "grow, push, wrap");
		
		return notCarridOutPanel;
	}
	
	/**
	 * Builds the preview: read-only head fields for the shown order on the left, then the detail
	 * table, sum field, order type and the previous, next and remove buttons.
	 */
	private JPanel createPreviewTab() {
		JPanel previewPanel = new JPanel(new MigLayout("fill"));
		JPanel headPanel = new JPanel(new MigLayout("fill"));
		JPanel resultPanel = new JPanel(new MigLayout("fill"));
		headPanel.setBorder(BorderFactory.createTitledBorder(head_head));
		// threeOrdererLbl carries the order-number text set in initTexts and heads the order id
		// field, while threeCustomerIdLbl carries the orderer text and heads threeOrdererField;
		// print pairs them the same way.
		headPanel.add(threeOrdererLbl, "wrap");
		threeOrderIdField.setEditable(false);
		headPanel.add(threeOrderIdField, "width 200!, wrap");

		headPanel.add(threeSupplierLbl, "wrap");
		threeSupplierField.setEditable(false);
		headPanel.add(threeSupplierField, "width 200!, wrap");

		headPanel.add(threeCustomerIdLbl, "wrap");
		threeOrdererField.setEditable(false);
		headPanel.add(threeOrdererField, "width 200!, wrap");

		headPanel.add(threeInvoiceAddressLbl, "wrap");
		threeInvoiceAddressArea.setEditable(false);
		// The inactive text field colour from UIManager gives the read-only areas the same look as
		// non-editable text fields in the current look and feel.
		threeInvoiceAddressArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		JScrollPane threeInvoiceAddressScrollPane = new JScrollPane(threeInvoiceAddressArea);
		threeInvoiceAddressScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		headPanel.add(threeInvoiceAddressScrollPane, "width 200!, wrap");

		headPanel.add(threeDeliveryAddressLbl, "wrap");
		threeDeliveryAddressArea.setEditable(false);
		threeDeliveryAddressArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));
		JScrollPane threeDeliveryAddressScrollPane = new JScrollPane(threeDeliveryAddressArea);
		threeDeliveryAddressScrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		headPanel.add(threeDeliveryAddressScrollPane, "width 200!, wrap");
		previewPanel.add(headPanel, "aligny top");

		resultPanel.setBorder(BorderFactory.createTitledBorder(head_result));
		JScrollPane detailScrollPane = new JScrollPane(detailTable);
		resultPanel.add(detailScrollPane, "span 5, grow, push, wrap");
		resultPanel.add(threeResultLbl, "skip 3");

		threeResultField.setEnabled(false);
		resultPanel.add(threeResultField, "width 80!, wrap");
		resultPanel.add(threeOrderTypeLbl, "alignx right");
		threeOrderTypeField.setEditable(false);
		resultPanel.add(threeOrderTypeField, "growx, pushx");
		resultPanel.add(threePrevBtn);
		resultPanel.add(threeNextBtn);
		resultPanel.add(threeRemoveBtn);
		previewPanel.add(resultPanel, "grow, push");
		// Both images must be on the classpath under /images, since a null URL from getResource
		// makes the ImageIcon constructor throw.
		threePrevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		threeNextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		return previewPanel;
	}
	
	/**
	 * Bottom strip: the busy indicator on the left and the close button pushed to the right.
	 */
	private Component createButtonsPanel() {
		
		JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));
		buttonPanel.add(busyPanel);
		buttonPanel.add(closeBtn, "gap push");
		return buttonPanel;
	}

	/**
	 * Called from initBTJ before any component is built; loads every localised string the tabs,
	 * borders, tables and buttons use.
	 */
	@Override
	public void initTexts() {
		// Constant texts
		txtMarkExists = getString("txt_mark_exist_close");
		txtNoOrder = getString("txt_no_order");
		txtNotCarriedOut = getString("txt_no_not_carried_out_orders");

		// Headers
		tabHeaders = new String[3];
		tabHeaders[NOT_ORDERED_PANEL] = getString("head_not_ordered");
		tabHeaders[NOT_CARRIED_OUT_PANEL] = getString("head_not_carried_out_order");
		tabHeaders[PREVIEW_PANEL] = getString("head_preview");

		// Each array is sized to its table's column count and filled by the column constants, so
		// adding a column means changing the size, the constant and the model's getValueAt
		// together.
		listHeaders = new String[3];
		listHeaders[ONE_LIST_NUMBER_COL] = getString("head_list_number");
		listHeaders[ONE_LIST_SUPPLIER_COL] = getString("head_list_supplier");
		listHeaders[ONE_LIST_MARK_COL] = getString("head_mark");

		plannedHeaders = new String[4];
		plannedHeaders[ONE_TITLE_SUPPLIER_COL] = getString("head_supplier");
		plannedHeaders[ONE_TITLE_AUTHOR_COL] = getString("head_author");
		plannedHeaders[ONE_TITLE_TITLE_COL] = getString("head_title");
		plannedHeaders[ONE_TITLE_MARK_COL] = getString("head_mark");

		orderHeaders = new String[5];
		orderHeaders[TWO_ORDER_NO_COL] = getString("head_order_number");
		orderHeaders[TWO_SUPPLIER_COL] = getString("head_supplier");
		orderHeaders[TWO_ORDERER_COL] = getString("head_orderer");
		orderHeaders[TWO_CUST_NO_COL] = getString("head_cust_no");
		orderHeaders[TWO_MARK_COL] = getString("head_mark2");

		detailHeaders = new String[5];
		detailHeaders[THREE_ARTICLE_NO] = getString("head_article_nr");
		detailHeaders[THREE_AUTHOR] = getString("head_author");
		detailHeaders[THREE_TITLE] = getString("head_title");
		detailHeaders[THREE_ISBN] = getString("head_isbn");
		detailHeaders[THREE_NO_OF_COPIES] = getString("head_counter");

		head_search_params = getString("head_search_params");
		head_result = getString("head_result");
		head_head = getString("head_head");

		// Buttons
		oneSearchBtn.setText(getString("btn_search2"));

		changeSelBtn.setText(getString("btn_change_sel"));
		oneCreateOrderBtn.setText(getString("btn_create_order2"));
		twoSearchBtn.setText(getString("btn_search2"));
		twoChangeBtn.setText(getString("btn_change_sel"));
		twoCarryOutBtn.setText(getString("btn_carry_out_order"));
		twoStrikeBtn.setText(getString("btn_strike_order"));

		// Labels
		threeCustomerIdLbl.setText(getString("lbl_orderer"));
		threeSupplierLbl.setText(getString("lbl_supplier"));
		threeOrdererLbl.setText(getString("lbl_order_nr"));
		threeInvoiceAddressLbl.setText(getString("lbl_invoice_address"));
		threeDeliveryAddressLbl.setText(getString("lbl_delivery_address"));
		threeResultLbl.setText(getString("lbl_sum"));
		threeOrderTypeLbl.setText(getString("lbl_order_type"));

		// other
		closeBtn.setText(getString("btn_close"));
		// The no-choice text comes from GlobalParams rather than getString, and it must be set
		// here before initBTJ adds it to the combos.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * Sets up texts, the database connection and accessors, empties both department selections
	 * and, on the first call only, loads the allowed organisations into both combos.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		initTexts();
		// A new DBConn is created on each call, and acOrder and acRestricted are rebuilt on it,
		// replacing any earlier accessors.
		dbConn = new DBConn(this);
		acOrder = new AcOrder(dbConn);
		acRestricted = new AcRestricted(dbConn);
		currentOrgOrPremVector = new Vector<>();
		twoCurrentOrgOrPremVector = new Vector<>();
		oneDepartmentList.removeAll();
		twoDepartmentList.removeAll();
		oneRemoveBtn.setEnabled(false);
		twoRemoveBtn.setEnabled(false);
		// Fill department choices
		if (orgOrPremVector == null) {
			orgOrPremVector = acRestricted.getAllAllowedOrgs();
			oneDepartmentChoice.addItem(noChoiceMadeStr);
			twoDepartmentChoice.addItem(noChoiceMadeStr);
			AcRestricted.OrgEntry entry = null;
			Iterator<AcRestricted.OrgEntry> it = orgOrPremVector.iterator();
			while (it.hasNext()) {
				entry = it.next();
				oneDepartmentChoice.addItem(entry.name);
				twoDepartmentChoice.addItem(entry.name);
			}
		}
		// With an empty organisation vector the combo selection is left as it is; otherwise both
		// combos start on the no-choice entry.
		if (orgOrPremVector.size() > 0) {
			oneDepartmentChoice.setSelectedItem(noChoiceMadeStr);
			twoDepartmentChoice.setSelectedItem(noChoiceMadeStr);
		}
	}

	/**
	 * Always allows closing; the question about marked rows is asked in closeBtn_ActionPerformed
	 * instead.
	 */
	@Override
	public boolean canClose() {
		return true;
	}

	/**
	 * Returns true when the combo's selected name is not yet in the tab one selection, matching by
	 * name; the no-choice entry is never in the vector, so it also gives true. E.g. with Library A
	 * already added, selecting Library A gives false.
	 */
	private boolean isNewOrgOneSelected() {
		String item = (String) oneDepartmentChoice.getSelectedItem();
		boolean found = false;
		AcRestricted.OrgEntry e = null;
		Iterator<AcRestricted.OrgEntry> it = currentOrgOrPremVector.iterator();
		while (it.hasNext()) {
			e = it.next();
			if (e.name.equals(item)) {
				found = true;
				break;
			}
		}
		return !found;
	}

	/**
	 * Same test against the tab two vector; the vectors hold the same entries, so both methods
	 * agree for the same name.
	 */
	private boolean isNewOrgTwoSelected() {
		String item = (String) twoDepartmentChoice.getSelectedItem();
		boolean found = false;
		AcRestricted.OrgEntry e = null;
		Iterator<AcRestricted.OrgEntry> it = twoCurrentOrgOrPremVector.iterator();
		while (it.hasNext()) {
			e = it.next();
			if (e.name.equals(item)) {
				found = true;
				break;
			}
		}
		return !found;
	}

	/**
	 * Routes each button to its handler by comparing the event source with the button fields; a
	 * source with no branch is ignored.
	 */
	@SuppressWarnings("unused")
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == oneSearchBtn) {
				oneSearchBtn_ActionPerformed();
			} else if (object == changeSelBtn) {
				changeSelBtn_ActionPerformed();
			} else if (object == oneCreateOrderBtn) {
				oneCreateOrderBtn_ActionPerformed();
			} else if (object == twoSearchBtn) {
				twoSearchBtn_ActionPerformed();
			} else if (object == twoChangeBtn) {
				twoChangeBtn_ActionPerformed();
			} else if (object == twoCarryOutBtn) {
				twoCarryOutBtn_ActionPerformed();
			} else if (object == threePrevBtn) {
				threePrevBtn_ActionPerformed();
			} else if (object == threeNextBtn) {
				threeNextBtn_ActionPerformed();
			} else if (object == threeRemoveBtn) {
				threeRemoveBtn_ActionPerformed();
			} else if (object == closeBtn) {
				closeBtn_ActionPerformed();
			} else if (object == twoStrikeBtn) {
				twoStrikeBtn_ActionPerformed();
			} else if (object == oneAddBtn) {
				oneAddBtn_ActionPerformed();
			} else if (object == oneRemoveBtn) {
				oneRemoveBtn_ActionPerformed();
			} else if (object == twoAddBtn) {
				twoAddBtn_ActionPerformed();
			} else if (object == twoRemoveBtn) {
				twoRemoveBtn_ActionPerformed();
			}

		}
	}

	/**
	 * Item events come for both deselection and selection; each one reruns the default-button
	 * choice for the combo that changed.
	 */
	@SuppressWarnings("unused")
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == oneDepartmentChoice) {
				oneDepartmentChoice_itemStateChanged();
			} else if (object == twoDepartmentChoice) {
				twoDepartmentChoice_itemStateChanged();
			}

		}
	}

	/**
	 * Selection changes in either department list only update that tab's remove button and default
	 * button.
	 */
	@SuppressWarnings("unused")
	private class ListSymItem implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent event) {
			Object object = event.getSource();
			if (object == oneDepartmentList) {
				oneDepartmentList_ItemStateChanged();
			} else if (object == twoDepartmentList) {
				twoDepartmentList_ItemStateChanged();
			}
		}
	}

	/**
	 * The default button becomes add when the chosen organisation is new to the selection, and
	 * search when it is already there.
	 */
	void oneDepartmentChoice_itemStateChanged() {
		if (isNewOrgOneSelected()) {
			setDefaultBtn(oneAddBtn);
		} else {
			setDefaultBtn(oneSearchBtn);
		}
	}

	void twoDepartmentChoice_itemStateChanged() {
		if (isNewOrgTwoSelected()) {
			setDefaultBtn(twoAddBtn);
		} else {
			setDefaultBtn(twoSearchBtn);
		}
	}

	/**
	 * The remove button is enabled whenever the list is non-empty, regardless of selection; once
	 * the list is empty, focus returns to the combo with add as the default button.
	 */
	void oneDepartmentList_ItemStateChanged() {
		boolean notEmpty = oneDepartmentListModel.size() > 0;
		oneRemoveBtn.setEnabled(notEmpty);
		if (!notEmpty) {
			setDefaultBtn(oneAddBtn);
			requestFocusInWindow(oneDepartmentChoice);
		}
	}

	void twoDepartmentList_ItemStateChanged() {
		boolean notEmpty = twoDepartmentListModel.size() > 0;
		twoRemoveBtn.setEnabled(notEmpty);
		if (!notEmpty) {
			setDefaultBtn(twoAddBtn);
			requestFocusInWindow(twoDepartmentChoice);
		}
	}

	/**
	 * Keeps tab one's buttons in step with the tables: create is enabled if any row in either
	 * table is marked, and the change button follows whether any row in either table is selected.
	 * The default button moves to the change button only on the change from disabled to enabled,
	 * so repeated selection events do not keep resetting it.
	 */
	void listTable_itemStateChanged() {
		boolean createButtonEnable = false;

		int size = listTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			if (listTableModel.getAt(i).save) {
				createButtonEnable = true;
			}
		}
		size = plannedTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			if (plannedTableModel.getAt(i).save) {
				createButtonEnable = true;
			}
		}
		
		oneCreateOrderBtn.setEnabled(createButtonEnable);

		if (listTable.getSelectedRows().length <= 0 && plannedTable.getSelectedRows().length <= 0) {
			changeSelBtn.setEnabled(false);
			setDefaultBtn(oneSearchBtn);
		} else if (!changeSelBtn.isEnabled()) {
			changeSelBtn.setEnabled(true);
			setDefaultBtn(changeSelBtn);
		}
	}

	/**
	 * Planned-table selection uses the same combined check over both tab one tables.
	 */
	void plannedTable_itemStateChanged() {
		listTable_itemStateChanged();
	}

	/**
	 * Adds the chosen organisation to both tabs' selections when not already present. The combo's
	 * first item is the no-choice entry, so the vector index is the selected index minus one; e.g.
	 * selected index 3 takes orgOrPremVector element 2.
	 */
	void twoAddBtn_ActionPerformed() {
		if (!twoDepartmentChoice.getSelectedItem().equals(noChoiceMadeStr)) {
			int index = twoDepartmentChoice.getSelectedIndex() - 1;
			String item = (String) twoDepartmentChoice.getSelectedItem();
			// Appending to all four collections keeps the shared order that the remove handlers
			// rely on.
			if (isNewOrgTwoSelected()) {
				twoCurrentOrgOrPremVector.addElement(orgOrPremVector.elementAt(index));
				currentOrgOrPremVector.addElement(orgOrPremVector.elementAt(index));
				twoDepartmentListModel.addElement(item);
				oneDepartmentListModel.addElement(item);
			}
			setDefaultBtn(twoSearchBtn);
		}
	}

	/**
	 * Removes the selected organisation from both list models at the same list index, and from
	 * both vectors at the index where its name is found in the tab two vector, which is valid for
	 * both because the vectors are kept identical.
	 */
	void twoRemoveBtn_ActionPerformed() {
		String item = twoDepartmentList.getSelectedValue();
		int index = twoDepartmentList.getSelectedIndex();
		twoDepartmentListModel.remove(index);
		oneDepartmentListModel.remove(index);
		int size = twoCurrentOrgOrPremVector.size();
		AcRestricted.OrgEntry e = null;
		for (int i = 0; i < size; i++) {
			e = twoCurrentOrgOrPremVector.elementAt(i);
			if (e.name.equals(item)) {
				twoCurrentOrgOrPremVector.removeElementAt(i);
				currentOrgOrPremVector.removeElementAt(i);
				break;
			}
		}
		// Keeps a selection next to the removed entry: removing the last of 3 entries (index 2)
		// moves the index to 1, and removing the only entry gives -1, so nothing is selected.
		if (index >= twoDepartmentListModel.size()) {
			index = twoDepartmentListModel.size() - 1;
		}
		if (index >= 0 && twoDepartmentListModel.size() > 0) {
			twoDepartmentList.setSelectedIndex(index);
			oneDepartmentList.setSelectedIndex(index);
			requestFocusInWindow(twoDepartmentList);
		}
		twoDepartmentList_ItemStateChanged();
	}

	/**
	 * Tab one counterpart of twoAddBtn_ActionPerformed, with the same minus-one mapping from combo
	 * index to vector index and the same four appends.
	 */
	void oneAddBtn_ActionPerformed() {
		if (!oneDepartmentChoice.getSelectedItem().equals(noChoiceMadeStr)) {
			int index = oneDepartmentChoice.getSelectedIndex() - 1;
			String item = (String) oneDepartmentChoice.getSelectedItem();
			if (isNewOrgOneSelected()) {

				currentOrgOrPremVector.addElement(orgOrPremVector.elementAt(index));
				twoCurrentOrgOrPremVector.addElement(orgOrPremVector.elementAt(index));
				oneDepartmentListModel.addElement(item);
				twoDepartmentListModel.addElement(item);
			}
			setDefaultBtn(oneSearchBtn);
		}
	}

	/**
	 * Tab one counterpart of twoRemoveBtn_ActionPerformed; the vector index comes from the tab one
	 * vector and is applied to both vectors.
	 */
	void oneRemoveBtn_ActionPerformed() {
		String item = oneDepartmentList.getSelectedValue();
		int index = oneDepartmentList.getSelectedIndex();
		oneDepartmentListModel.remove(index);
		twoDepartmentListModel.remove(index);
		int size = currentOrgOrPremVector.size();
		AcRestricted.OrgEntry e = null;
		for (int i = 0; i < size; i++) {
			e = currentOrgOrPremVector.elementAt(i);
			if (e.name.equals(item)) {
				currentOrgOrPremVector.removeElementAt(i);
				twoCurrentOrgOrPremVector.removeElementAt(i);
				break;
			}
		}
		if (index >= oneDepartmentListModel.size()) {
			index = oneDepartmentListModel.size() - 1;
		}
		if (index >= 0 && oneDepartmentListModel.size() > 0) {
			oneDepartmentList.setSelectedIndex(index);
			twoDepartmentList.setSelectedIndex(index);
			requestFocusInWindow(oneDepartmentList);
		}
		oneDepartmentList_ItemStateChanged();
	}

	void oneSearchBtn_ActionPerformed() {
		// The cursor, busy panel and tables are changed on the event dispatch thread; the worker
		// only runs the lookup on a copy of the selected organisations.
		setWaitCursor();
		busyPanel.setText(getString("lbl_status_searching"));
		busyPanel.start();
		// Copying the vector means adds or removes made while the search runs do not change the
		// organisations being searched.
		final Vector<AcRestricted.OrgEntry> orgs = new Vector<>(currentOrgOrPremVector);
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			// getAllNotOrdered fills these vectors and done() reads them; they start empty, so
			// done() still has data to set after an error.
			private Vector<AcOrder.ListEntry> listVector = new Vector<>();
			private Vector<AcOrder.TitleEntry> titleVector = new Vector<>();
			private Exception error = null;

			@Override
			protected Object doInBackground() throws Exception {
				StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
				StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
				StringBuilder gePremisesIdStrBuf = new StringBuilder();
				AcRestricted.OrgEntry e = null;
				Iterator<AcRestricted.OrgEntry> it = orgs.iterator();
				// Splits the organisations into three id lists by org type, each id followed by
				// the separator; e.g. an account with id 7, a unit with id 3 and an account with
				// id 9 give "7,9,", "3," and an empty premises list. Other org types go into none
				// of the three.
				while (it.hasNext()) {
					e = it.next();
					// Org types: 1 = account, 5 = unit, 10 = premises
					if (e.orgType == 1) {
						geOrgIdAccountStrBuf.append(e.premOrgId);
						geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
					} else if (e.orgType == 5) {
						geOrgIdUnitStrBuf.append(e.premOrgId);
						geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
					} else if (e.orgType == 10) {
						gePremisesIdStrBuf.append(e.premOrgId);
						gePremisesIdStrBuf.append(LIST_SEPARATOR);
					}
				}
				// SQL errors are kept for the database error dialog in done(); other errors are
				// logged here and shown as plain messages. Neither is rethrown, so done() always
				// refreshes the tables.
				try {
					acOrder.getAllNotOrdered(geOrgIdAccountStrBuf.toString(), geOrgIdUnitStrBuf.toString(), gePremisesIdStrBuf.toString(), listVector, titleVector);
				} catch (SQLException ex) {
					error = ex;
				} catch (Exception ex) {
					error = ex;
					logger.warn(ex);
				}

				return null;
			}

			@Override
			protected void done() {
				// done() runs on the event dispatch thread, so the dialogs and table updates below
				// happen there rather than on the worker thread.
				if (error instanceof SQLException) {
					displayExceptionDlg((SQLException) error);
				} else if (error != null) {
					displayErrorDlg(error.getMessage());
				}

				// Both tables are cleared and refilled even after an error, from the vectors as
				// they stand.
				listTable.clear();
				listTableModel.setData(listVector);

				plannedTable.clear();
				plannedTableModel.setData(titleVector);

				busyPanel.setText("");
				busyPanel.stop();
				setDefaultCursor();
				// The create button is enabled whenever either table has rows, marked or not;
				// listTable_itemStateChanged sets it from the marks on the next selection change.
				if (listTable.getNumberOfRows() + plannedTable.getNumberOfRows() == 0) {
					displayInfoDlg(txtNoOrder);
					oneCreateOrderBtn.setEnabled(false);
				} else {
					oneCreateOrderBtn.setEnabled(true);
				}

			}
		};
		worker.execute();
	}

	/**
	 * Flips the mark of every selected row in both tables and writes each entry back with
	 * updateRow so the mark column redraws, then recomputes tab one's buttons.
	 */
	void changeSelBtn_ActionPerformed() {
		int[] row = listTable.getSelectedRows();
		AcOrder.ListEntry listEntry = null;
		for (int i = 0; i < row.length; i++) {
			listEntry = listTable.getAt(row[i]);
			if (listEntry.save == false) {
				listEntry.save = true;
			} else {
				listEntry.save = false;
			}
			listTable.updateRow(row[i], listEntry);
		}

		row = plannedTable.getSelectedRows();
		AcOrder.TitleEntry titleEntry = null;
		for (int i = 0; i < row.length; i++) {
			titleEntry = plannedTable.getAt(row[i]);
			if (titleEntry.save == false) {
				titleEntry.save = true;
			} else {
				titleEntry.save = false;
			}
			plannedTable.updateRow(row[i], titleEntry);
		}

		listTable_itemStateChanged();
	}

	/**
	 * Creates orders from the marked rows of both tables for the chosen organisations. It runs on
	 * the event dispatch thread under the wait cursor, unlike the searches, and builds the
	 * organisation lists the same way as the search worker.
	 */
	void oneCreateOrderBtn_ActionPerformed() {
		setWaitCursor();
		StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
		StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
		StringBuilder gePremisesIdStrBuf = new StringBuilder();
		AcRestricted.OrgEntry e = null;
		Iterator<AcRestricted.OrgEntry> it = currentOrgOrPremVector.iterator();
		while (it.hasNext()) {
			e = it.next();
			// Org types: 1 = account, 5 = unit, 10 = premises
			if (e.orgType == 1) {
				geOrgIdAccountStrBuf.append(e.premOrgId);
				geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
			} else if (e.orgType == 5) {
				geOrgIdUnitStrBuf.append(e.premOrgId);
				geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
			} else if (e.orgType == 10) {
				gePremisesIdStrBuf.append(e.premOrgId);
				gePremisesIdStrBuf.append(LIST_SEPARATOR);
			}
		}
		// Only marked rows are sent, as id lists in separator form; e.g. marked lists 4 and 8 give
		// "4,8,", and with no marked titles the title list is empty.
		StringBuilder listBuffer = new StringBuilder();
		int size = listTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.ListEntry listEntry = listTableModel.getAt(i);
			if (listEntry.save) {
				listBuffer.append(listEntry.acPurchaseListId);
				listBuffer.append(LIST_SEPARATOR);

			}
		}
		StringBuilder titleBuffer = new StringBuilder();
		size = plannedTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.TitleEntry titleEntry = plannedTableModel.getAt(i);
			if (titleEntry.save) {
				titleBuffer.append(titleEntry.acPurchaseDetailId);
				titleBuffer.append(LIST_SEPARATOR);
			}
		}

		try {
			acOrder.createOrder(listBuffer.toString(), titleBuffer.toString(), geOrgIdAccountStrBuf.toString(), geOrgIdUnitStrBuf.toString(),
					gePremisesIdStrBuf.toString());

			// Marked rows are removed only after createOrder returns without an exception, going
			// from the last row down so deleting one row does not shift the indices still to be
			// visited.
			size = listTable.getNumberOfRows();
			for (int i = size - 1; i >= 0; i--) {
				AcOrder.ListEntry listEntry = listTableModel.getAt(i);
				if (listEntry.save) {
					listTableModel.deleteRow(i);
				}
			}
			size = plannedTable.getNumberOfRows();
			for (int i = size - 1; i >= 0; i--) {
				AcOrder.TitleEntry titleEntry = plannedTableModel.getAt(i);
				if (titleEntry.save) {
					plannedTableModel.deleteRow(i);
				}
			}

		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		} catch (Exception ex) {
			logger.warn(ex);
			displayErrorDlg(ex.getMessage());
		}
		// Runs after success or failure, so the create and change buttons reflect the rows that
		// remain.
		listTable_itemStateChanged();
		setDefaultCursor();
	}

	/**
	 * Carry-out follows whether any order row is marked; change and strike follow whether any row
	 * is selected. The first selected row is stored in currentRow, which is the order the preview
	 * opens with.
	 */
	void orderTable_itemStateChanged() {
		boolean carryOutButtonEnable = false;
		int size = orderTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.NotCarriedOutEntry notCarriedOutEntry = orderTableModel.getAt(i);
			if (notCarriedOutEntry.save) {
				carryOutButtonEnable = true;
			}
		}

		if (carryOutButtonEnable) {
			if (!twoCarryOutBtn.isEnabled()) {
				twoCarryOutBtn.setEnabled(true);
			}
		} else {
			twoCarryOutBtn.setEnabled(false);
		}

		int[] row = orderTable.getSelectedRows();
		if (row.length > 0) {
			currentRow = row[0];
			if (!twoChangeBtn.isEnabled()) {
				twoChangeBtn.setEnabled(true);
				setDefaultBtn(twoChangeBtn);
			}
			if (!twoStrikeBtn.isEnabled()) {
				twoStrikeBtn.setEnabled(true);
			}
		} else {
			twoChangeBtn.setEnabled(false);
			twoStrikeBtn.setEnabled(false);
			setDefaultBtn(twoSearchBtn);
		}
	}

	/**
	 * Enter on the order table loads the order at currentRow and switches to the preview; if
	 * another tab was selected, the tab change makes SymCurrentTab load it once more.
	 */
	void orderTable_actionPerformed() {
		fillPreviewPanel();
		tabPanel.setSelectedIndex(PREVIEW_PANEL);
	}

	/**
	 * Same worker pattern as the tab one search, using a copy of the tab two organisations and
	 * getNotCarriedOutOrders.
	 */
	void twoSearchBtn_ActionPerformed() {
		setWaitCursor();
		busyPanel.setText(getString("lbl_status_searching"));
		busyPanel.start();
		final Vector<AcRestricted.OrgEntry> orgs = new Vector<>(twoCurrentOrgOrPremVector);
		SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
			private Vector<AcOrder.NotCarriedOutEntry> vector = null;
			private Exception error = null;

			@Override
			protected Object doInBackground() throws Exception {
				StringBuilder geOrgIdAccountStrBuf = new StringBuilder();
				StringBuilder geOrgIdUnitStrBuf = new StringBuilder();
				StringBuilder gePremisesIdStrBuf = new StringBuilder();
				AcRestricted.OrgEntry e = null;
				Iterator<AcRestricted.OrgEntry> it = orgs.iterator();
				while (it.hasNext()) {
					e = it.next();
					// Org types: 1 = account, 5 = unit, 10 = premises
					if (e.orgType == 1) {
						geOrgIdAccountStrBuf.append(e.premOrgId);
						geOrgIdAccountStrBuf.append(LIST_SEPARATOR);
					} else if (e.orgType == 5) {
						geOrgIdUnitStrBuf.append(e.premOrgId);
						geOrgIdUnitStrBuf.append(LIST_SEPARATOR);
					} else if (e.orgType == 10) {
						gePremisesIdStrBuf.append(e.premOrgId);
						gePremisesIdStrBuf.append(LIST_SEPARATOR);
					}
				}
				try {
					vector = acOrder.getNotCarriedOutOrders(geOrgIdAccountStrBuf.toString(), geOrgIdUnitStrBuf.toString(), gePremisesIdStrBuf.toString());
				} catch (SQLException ex) {
					error = ex;
				} catch (Exception ex) {
					logger.warn(ex);
					error = ex;
				}
				return null;
			}

			@Override
			protected void done() {
				if (error instanceof SQLException) {
					displayExceptionDlg((SQLException) error);
				} else if (error != null) {
					displayErrorDlg(error.getMessage());
				}

				busyPanel.setText("");
				busyPanel.stop();
				setDefaultCursor();
				// After refilling, the preview starts again at the first order, and the preview
				// tab is enabled only when at least one order was found.
				orderTable.clear();
				orderTableModel.setData(vector);
				currentRow = 0;
				if (orderTable.getNumberOfRows() == 0) {
					tabPanel.setEnabledAt(2, false);
					displayInfoDlg(txtNotCarriedOut);
				} else {
					tabPanel.setEnabledAt(2, true);
				}
			}
		};
		worker.execute();
	}

	/**
	 * Flips the mark on each selected order, writes it back so the mark column redraws, and
	 * refreshes the carry-out button.
	 */
	void twoChangeBtn_ActionPerformed() {
		int[] row = orderTable.getSelectedRows();
		AcOrder.NotCarriedOutEntry notCarriedOutEntry = null;
		for (int i = 0; i < row.length; i++) {
			notCarriedOutEntry = orderTable.getAt(row[i]);
			if (notCarriedOutEntry.save == false) {
				notCarriedOutEntry.save = true;
			} else {
				notCarriedOutEntry.save = false;
			}
			orderTable.updateRow(row[i], notCarriedOutEntry);
		}
		orderTable_itemStateChanged();
	}

	
	/**
	 * Opens the given address through GlobalInfo.launchBrowser when it is longer than one
	 * character; null, empty and one-character values are skipped. A browser failure is shown as
	 * an information message, and then the cursor reset inside the try is skipped.
	 */
	public void showDocument(String urlString) {
		try {
			if (urlString != null && urlString.length() > 1) {
				GlobalInfo.launchBrowser(urlString, true);
			}
		
			setDefaultCursor();
		} catch (BTJBrowserException bE) {
			displayInfoDlg(bE.getMessage());
		}
	}

	/**
	 * Carries out every marked order, not only the selected ones, with one carryOutOrder call on
	 * the id list.
	 */
	void twoCarryOutBtn_ActionPerformed() {
		setWaitCursor();
		StringBuilder buffer = new StringBuilder();
		int size = orderTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.NotCarriedOutEntry notCarriedOutEntry = orderTableModel.getAt(i);
			if (notCarriedOutEntry.save) {
				buffer.append(notCarriedOutEntry.acOrderId);
				buffer.append(LIST_SEPARATOR);

			}
		}
		try {
			AcOrder.CarryOutEntry acOrderEntry = acOrder.carryOutOrder(buffer.toString());
			// Marked rows are deleted from the last index down once the call returns; the returned
			// entry's status message is shown when present, and its address is handed to
			// showDocument.
			for (int i = size - 1; i >= 0; i--) {
				AcOrder.NotCarriedOutEntry notCarriedOutEntry = orderTableModel.getAt(i);
				if (notCarriedOutEntry.save) {
					orderTableModel.deleteRow(i);
				}
			}
			if (acOrderEntry.statusMessage != null && !acOrderEntry.statusMessage.isEmpty()) {
				displayInfoDlg(acOrderEntry.statusMessage);
			}
			showDocument(acOrderEntry.otherUrlString);

		} catch (SQLException ex) {
			displayExceptionDlg(ex);

		} catch (Exception ex) {
			// Errors other than SQLException are logged here and produce no dialog.
			logger.warn(ex);
		}

		// With no orders left the preview tab is disabled, since there is no row for currentRow to
		// point at.
		if (orderTable.getNumberOfRows() <= 0) {
			tabPanel.setEnabledAt(2, false);
		}

		orderTable_itemStateChanged();
		setDefaultCursor();
	}

	/**
	 * Deletes the selected orders, not the marked ones, through acOrder.delete, then removes those
	 * rows from the table starting with the last selected index so earlier indices stay valid.
	 */
	void twoStrikeBtn_ActionPerformed() {
		setWaitCursor();
		StringBuilder buffer = new StringBuilder();
		int[] row = orderTable.getSelectedRows();
		for (int i = 0; i < row.length; i++) {
			AcOrder.NotCarriedOutEntry notCarriedOutEntry = orderTable.getAt(row[i]);
			buffer.append(notCarriedOutEntry.acOrderId);
			buffer.append(LIST_SEPARATOR);
		}


		try {
			acOrder.delete(buffer.toString());

			for (int i = row.length - 1; i >= 0; i--) {
				orderTable.deleteRow(row[i]);
			}

		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		} catch (Exception ex) {
			logger.warn(ex);
			displayErrorDlg(ex.getMessage());
		}

		if (orderTable.getNumberOfRows() <= 0) {
			tabPanel.setEnabledAt(PREVIEW_PANEL, false);
		}
		orderTable_itemStateChanged();
		setDefaultCursor();
	}

	/**
	 * The preview's remove button is enabled only while at least one detail line is selected.
	 */
	void detailTable_itemStateChanged() {
		int[] row = detailTable.getSelectedRows();
		threeRemoveBtn.setEnabled(row.length != 0);
	}

	/**
	 * Steps the preview back one order; fillPreviewPanel recomputes both navigation buttons, and
	 * focus stays on the previous button unless it was just disabled at the first order.
	 */
	void threePrevBtn_ActionPerformed() {
		currentRow--;
		fillPreviewPanel();
		if (threePrevBtn.isEnabled()) {
			threePrevBtn.requestFocusInWindow();
		} else {
			threeNextBtn.requestFocusInWindow();
		}

	}

	/**
	 * Steps forward one order; at the last order the next button is disabled and focus moves to
	 * the previous button.
	 */
	void threeNextBtn_ActionPerformed() {
		currentRow++;
		fillPreviewPanel();
		if (threeNextBtn.isEnabled()) {
			threeNextBtn.requestFocusInWindow();
		} else {
			threePrevBtn.requestFocusInWindow();
		}
	}

	/**
	 * Removes the selected lines from the shown order in the database, then deletes them from the
	 * detail table from the last index down; on an error the table keeps all its lines.
	 */
	void threeRemoveBtn_ActionPerformed() {
		StringBuilder buffer = new StringBuilder();
		int[] row = detailTable.getSelectedRows();
		for (int i = 0; i < row.length; i++) {
			AcOrder.OrderInfoRecordEntry orderInfoRecordEntry = detailTable.getAt(row[i]);
			buffer.append(orderInfoRecordEntry.acPurchaseInfoId);
			buffer.append(LIST_SEPARATOR);
		}

		try {
			acOrder.removePurchaseInfoFromOrder(buffer.toString());

			for (int i = row.length - 1; i >= 0; i--) {
				detailTable.deleteRow(row[i]);
			}

		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		} catch (Exception ex) {
			logger.warn(ex);
			displayErrorDlg(ex.getMessage());
		}
		detailTable_itemStateChanged();
	}

	/**
	 * Closes at once when no row in tab one is marked; otherwise asks the txtMarkExists question
	 * and closes only on answer 0, the yes option.
	 */
	void closeBtn_ActionPerformed() {
		boolean closeOk = true;
		int size = listTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.ListEntry listEntry = listTableModel.getAt(i);
			if (listEntry.save) {
				closeOk = false;
			}
		}
		size = plannedTable.getNumberOfRows();
		for (int i = 0; i < size; i++) {
			AcOrder.TitleEntry titleEntry = plannedTableModel.getAt(i);
			if (titleEntry.save) {
				closeOk = false;
			}
		}

		if (closeOk) {
			close();
		} else {			
			switch (displayQuestionDlg(txtMarkExists, 0)) {
			case 0: // Yes option
				close();
				break; 
			default: 
				break;
			}
		}
	}

	/**
	 * Runs on every tab change; selecting the preview reloads the order at currentRow before
	 * setting focus, so the preview follows the order table's current row.
	 */
	@SuppressWarnings("unused")
	private class SymCurrentTab implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			Object object = e.getSource();
			if (object == tabPanel) {
				int currTabint = tabPanel.getSelectedIndex();
				if (currTabint == NOT_ORDERED_PANEL) {
					onePanel_ComponentShown();
				} else if (currTabint == NOT_CARRIED_OUT_PANEL) {
					twoPanel_ComponentShown();
				} else if (currTabint == 2) {
					fillPreviewPanel();
					threePanel_ComponentShown();
				}
			}
		}
	}

	/**
	 * Loads the order at currentRow from the database into the preview. Previous is enabled when
	 * currentRow is above 0 and next when it is below the last row; e.g. with 3 orders and
	 * currentRow 2, previous is on and next is off.
	 */
	private void fillPreviewPanel() {
		setWaitCursor();
		if (currentRow > 0) {
			if (!threePrevBtn.isEnabled()) {
				threePrevBtn.setEnabled(true);
			}
		} else {
			threePrevBtn.setEnabled(false);
		}
		if (currentRow < orderTable.getNumberOfRows() - 1) {
			if (!threeNextBtn.isEnabled()) {
				threeNextBtn.setEnabled(true);
			}
		} else {
			threeNextBtn.setEnabled(false);
		}
		// With one order or none neither navigation button can be used, so removeDefaultBtn is
		// called.
		if (orderTable.getNumberOfRows() <= 1) {
			removeDefaultBtn();
		}
		// Selecting the row in the order table keeps tab two's selection on the order shown in the
		// preview.
		orderTable.changeSelection(currentRow, currentRow);
		try {
			String id = orderTable.getAt(currentRow).acOrderId;
			AcOrder.OrderInfoEntry infoEntry = acOrder.getOrderInfo(id);
			threeOrderIdField.setText(id);
			threeSupplierField.setText(infoEntry.supplierName);
			// The orderer field holds the user id and customer number joined by one space, which
			// print later splits at the first space.
			threeOrdererField.setText(infoEntry.syUserId + " " + infoEntry.custNo);
			threeInvoiceAddressArea.setText(infoEntry.invoiceAddress);
			threeDeliveryAddressArea.setText(infoEntry.deliveryAddress);
			threeOrderTypeField.setText(infoEntry.orderType);
			detailTable.clear();
			detailTableModel.setData(infoEntry.recordVector);
			// The sum is the total of part_sum over all lines, e.g. lines of 120.50 and 79.50 give
			// 200.00, shown through Validate.formatCurrency followed by the currency symbol.
			int size = infoEntry.recordVector.size();
			double price = 0.00D;
			AcOrder.OrderInfoRecordEntry recordEntry = null;
			for (int i = 0; i < size; i++) {
				recordEntry = infoEntry.recordVector.elementAt(i);
				price = price + recordEntry.part_sum;
			}
			threeResultField.setText(Validate.formatCurrency(new Double(price)) + " " + infoEntry.currencySymbol);

		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		} catch (Exception ex) {
			logger.warn(ex);
			displayErrorDlg(ex.getMessage());
		}
		// Refreshes the remove button for the reloaded detail table, after both success and
		// failure.
		detailTable_itemStateChanged();
		setDefaultCursor();
	}

	/**
	 * Focus goes to the change button, which also becomes the default button, when tab one has a
	 * selected row, and to the department combo otherwise.
	 */
	void onePanel_ComponentShown() {
		if (listTable.getSelectedRows().length <= 0 && plannedTable.getSelectedRows().length <= 0) {
			requestFocusInWindow(oneDepartmentChoice);
		} else {
			requestFocusInWindow(changeSelBtn);
			setDefaultBtn(changeSelBtn);
		}
	}

	/**
	 * Focus goes to the change button when tab two has a selected order, and to the department
	 * combo otherwise.
	 */
	void twoPanel_ComponentShown() {
		if (orderTable.getSelectedRows().length > 0) {
			requestFocusInWindow(twoChangeBtn);
			setDefaultBtn(twoChangeBtn);
		} else {
			testStuff(false);
			requestFocusInWindow(twoDepartmentChoice);
		}
	}

	private void testStuff(boolean one) {
	}

	/**
	 * Focus prefers next, then previous, then the detail table, depending on which navigation
	 * buttons fillPreviewPanel left enabled.
	 */
	void threePanel_ComponentShown() {
		if (threeNextBtn.isEnabled()) {
			requestFocusInWindow(threeNextBtn);
		} else if (threePrevBtn.isEnabled()) {
			requestFocusInWindow(threePrevBtn);
		} else {
			requestFocusInWindow(detailTable);
		}
	}

	/**
	 * Focus changes on the department combos and lists move the default button with the focused
	 * control: add or remove while it has focus, search once it leaves.
	 */
	private class SymFocus extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == oneDepartmentList) {
				oneDepartmentList_FocusLost();
			} else if (object == oneDepartmentChoice) {
				oneDepartmentChoice_FocusLost();
			} else if (object == twoDepartmentList) {
				twoDepartmentList_FocusLost();
			} else if (object == twoDepartmentChoice) {
				twoDepartmentChoice_focusLost();
			}
		}

		@Override
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == oneDepartmentList) {
				oneDepartmentList_FocusGained();
			} else if (object == oneDepartmentChoice) {
				oneDepartmentChoice_FocusGained();
			} else if (object == twoDepartmentList) {
				twoDepartmentList_FocusGained();
			} else if (object == twoDepartmentChoice) {
				twoDepartmentChoice_focusGained();
			}
		}
	}

	/**
	 * With an entry selected the remove button becomes the default, otherwise the add button.
	 */
	void oneDepartmentList_FocusGained() {
		if (oneDepartmentList.getSelectedIndex() >= 0) {
			setDefaultBtn(oneRemoveBtn);
		} else {
			setDefaultBtn(oneAddBtn);
		}
	}

	void oneDepartmentList_FocusLost() {
		setDefaultBtn(oneSearchBtn);
	}

	void oneDepartmentChoice_FocusGained() {
		if (isNewOrgOneSelected()) {
			setDefaultBtn(oneAddBtn);
		} else {
			setDefaultBtn(oneSearchBtn);
		}
	}

	void oneDepartmentChoice_FocusLost() {
		setDefaultBtn(oneSearchBtn);
	}

	void twoDepartmentList_FocusGained() {
		if (twoDepartmentList.getSelectedIndex() >= 0) {
			setDefaultBtn(twoRemoveBtn);
		} else {
			setDefaultBtn(twoAddBtn);
		}
	}

	void twoDepartmentList_FocusLost() {
		setDefaultBtn(twoSearchBtn);
	}

	void twoDepartmentChoice_focusGained() {
		if (isNewOrgTwoSelected()) {
			setDefaultBtn(twoAddBtn);
		} else {
			setDefaultBtn(twoSearchBtn);
		}
	}

	void twoDepartmentChoice_focusLost() {
		setDefaultBtn(twoSearchBtn);
	}

	@Override
	public void btjFrame_KeyPress(KeyEvent event) {
		if ((event.isControlDown()) && (!event.isAltDown())) {
			// Ctrl with the left or right arrow, without Alt, steps through the preview when that
			// direction is enabled.
			if (event.getKeyCode() == KeyEvent.VK_LEFT && threePrevBtn.isEnabled()) {
				threePrevBtn_ActionPerformed();
			} else if (event.getKeyCode() == KeyEvent.VK_RIGHT && threeNextBtn.isEnabled()) {
				threeNextBtn_ActionPerformed();

			}
		}
		// The key is passed on to the base frame in every case, also after a preview step.
		super.btjFrame_KeyPress(event);
	}

	/**
	 * allPrinted records that the last drawing call reached the end of the content; pages keeps
	 * the last page count computed for the preview.
	 */
	private boolean allPrinted = false;
	private int pages = 0;
	
	/**
	 * Page count for the shown tab: the row total divided by getRowsPerPage, rounded up. E.g. tab
	 * one with 30 list rows and 15 title rows at 40 rows per page gives ceil(45 / 40) = 2.
	 */
	@Override
	protected int getNrOfPages() {
		
		switch (tabPanel.getSelectedIndex()) {
		case NOT_ORDERED_PANEL:
			return (int) Math.ceil((double) (plannedTable.getNumberOfRows() + listTable.getNumberOfRows()) / getRowsPerPage());
		case NOT_CARRIED_OUT_PANEL:
			return (int) Math.ceil((double) orderTable.getNumberOfRows()/getRowsPerPage());
		case PREVIEW_PANEL:
			// The preview also counts the non-empty address lines plus EXTRA_ROWS for the head;
			// e.g. 20 lines with 3 delivery and 4 invoice address lines at 30 rows per page give
			// ceil(33 / 30) = 2.
			int rowsTextArea = getNumRowsOfTextAreaComponent(threeDeliveryAddressArea) + getNumRowsOfTextAreaComponent(threeInvoiceAddressArea);
			pages = (int) Math.ceil((double)(detailTable.getNumberOfRows() + rowsTextArea + EXTRA_ROWS) / getRowsPerPage());
			return pages;
		default:
			return 0;

		}
	}
	
	/**
	 * Counts non-empty lines, since StringTokenizer skips runs of newlines: a line, a blank line
	 * and another line give 2, and empty text gives 0. print tokenizes the addresses the same way,
	 * so count and output agree.
	 */
	private int getNumRowsOfTextAreaComponent(BookitJTextArea textArea) {
		int rows = 0;
		StringTokenizer token = new StringTokenizer(textArea.getText(), "\n");
        while (token.hasMoreTokens()) {
	          	rows = rows + 1;
	        	token.nextToken();
        }
		return rows;
	}
	
	
    /**
     * Draws one page of the shown tab. After a call that reaches the end sets allPrinted, the next
     * call with a page index above 0 returns NO_SUCH_PAGE, while index 0 clears the flag and
     * starts again.
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        
    	if (allPrinted) {
    		if (pageIndex > 0) {
    			return (NO_SUCH_PAGE);
    		} else {
    			allPrinted = false;
    		}
    	}
    	// The test flag alternates between calls: every other call returns PAGE_EXISTS at once
    	// without drawing, and the calls in between draw the page.
    	if (test) {
    		test = false;
    		return (PAGE_EXISTS);
    	} else {
    		test = true;
    	}
    	// Resets the vertical position so each drawing call starts at the top of the page.
    	initYPosition();
    	int panelSelected = tabPanel.getSelectedIndex();
    	String start = "                                "; // Indenting of values
    	
		try {
    		graphics.setFont(Print.DEFAULT_FONT);
    		// fontMetrics is taken from the default font before the header or any paragraph is
    		// measured by the print helpers.
    		fontMetrics = graphics.getFontMetrics();
    		
			newLine();    		
			printHeader(graphics, pageFormat, pageIndex, getTitle());

    		switch (panelSelected) {
    		case NOT_ORDERED_PANEL:
    			printParagraph(graphics, pageFormat, pageIndex, tabPanel.getTitleAt(NOT_ORDERED_PANEL), Print.DEFAULT_BOLD_FONT, -2, true);
    			newLine();
    			printTable(graphics, pageFormat, listTable);
    			newLine();
    			// The planned table is printed only when it has rows, while the list table is
    			// always printed.
    			if (plannedTable.getNumberOfRows() > 0) {
    				printTable(graphics, pageFormat, plannedTable);
    			}
    			break;
    		case NOT_CARRIED_OUT_PANEL:
    			printParagraph(graphics, pageFormat, pageIndex, tabPanel.getTitleAt(NOT_CARRIED_OUT_PANEL), Print.DEFAULT_BOLD_FONT, -2, true);
    			newLine();
    			printTable(graphics, pageFormat, orderTable);
    			break;
    		case PREVIEW_PANEL:
    			printParagraph(graphics, pageFormat, pageIndex, tabPanel.getTitleAt(PREVIEW_PANEL), Print.DEFAULT_BOLD_FONT, -2, true);
    			newLine();
    			// Order head is only printed on the first page
    			if (pageIndex < 1) {
    				printParagraph(graphics, pageFormat, pageIndex, threeOrdererLbl.getText().trim(), Print.DEFAULT_FONT, -2, false);
    				printParagraph(graphics, pageFormat, pageIndex, start + threeOrderIdField.getText().trim(), Print.DEFAULT_FONT, -2, true);
    				printParagraph(graphics, pageFormat, pageIndex, threeOrderTypeLbl.getText().trim(), Print.DEFAULT_FONT, -2, false);
    				printParagraph(graphics, pageFormat, pageIndex, start + threeOrderTypeField.getText().trim(), Print.DEFAULT_FONT, -2, true);
    				printParagraph(graphics, pageFormat, pageIndex, threeSupplierLbl.getText().trim(), Print.DEFAULT_FONT, -2, false);
    				printParagraph(graphics, pageFormat, pageIndex, start + threeSupplierField.getText().trim(), Print.DEFAULT_FONT, -2, true);
    				
    				// The orderer label is split at its slash: the part before, minus the
    				// character just before the slash, plus a colon, and the part after, with a
    				// colon added unless the label already ends in one. E.g. "Contact / Cust no"
    				// gives "Contact:" and "Cust no:".
    				String ordererLbl = threeCustomerIdLbl.getText();
    				int index = ordererLbl.indexOf(47); // slash
    				if (index >= 0) {
    					String contactLbl = ordererLbl.substring(0, index - 1) + ":";
    					String custNumLbl = "";
    					if (ordererLbl.endsWith(":")) {
    						custNumLbl = ordererLbl.substring(index + 1, ordererLbl.length());
    					} else {
        					custNumLbl = ordererLbl.substring(index + 1, ordererLbl.length()) + ":";
    					}
    					// The field is split at its first space into user id and customer number,
    					// matching how fillPreviewPanel joined them; e.g. "user1 4711" prints
    					// "user1" and "4711".
    					String ordererField = threeOrdererField.getText();
    					index = ordererField.indexOf(32); // whitespace
    					String contactField = ordererField.substring(0, index);
    					String custNumField =  ordererField.substring(index + 1, ordererField.length());
    					printParagraph(graphics, pageFormat, pageIndex, contactLbl.trim(), Print.DEFAULT_FONT, -2, false);
    					printParagraph(graphics, pageFormat, pageIndex, start + contactField.trim(), Print.DEFAULT_FONT, -2, true);
    					printParagraph(graphics, pageFormat, pageIndex, custNumLbl.trim(), Print.DEFAULT_FONT, -2, false);
    					printParagraph(graphics, pageFormat, pageIndex, start + custNumField.trim(), Print.DEFAULT_FONT, -2, true);
    				} else {
    					// Without a slash the label and the whole orderer field print as one pair.
    					printParagraph(graphics, pageFormat, pageIndex, threeCustomerIdLbl.getText(), Print.DEFAULT_FONT, -2, false);
    					printParagraph(graphics, pageFormat, pageIndex, start + threeOrdererField.getText().trim(), Print.DEFAULT_FONT, -2, true);
    				}
    				printParagraph(graphics, pageFormat, pageIndex, threeResultLbl.getText(), Print.DEFAULT_FONT, -2, false);
    				printParagraph(graphics, pageFormat, pageIndex, start + threeResultField.getText(), Print.DEFAULT_FONT, -2, true);
				
    				// The delivery address is printed first; each label is followed by its own
    				// address text.
    				printParagraph(graphics, pageFormat, pageIndex, threeDeliveryAddressLbl.getText(), Print.DEFAULT_FONT, -2, false);
    				String deliveryAdress = threeDeliveryAddressArea.getText();
    		        StringTokenizer token = new StringTokenizer(deliveryAdress, "\n");
    		        while (token.hasMoreTokens()) {
    		        	printParagraph(graphics, pageFormat, pageIndex, start + token.nextToken(), Print.DEFAULT_FONT, -2, true);
    		        }
  				
    		        printParagraph(graphics, pageFormat, pageIndex, threeInvoiceAddressLbl.getText(), Print.DEFAULT_FONT, -2, false);
      				String invoiceAdress = threeInvoiceAddressArea.getText();
      		        token = new StringTokenizer(invoiceAdress, "\n");
      		        while (token.hasMoreTokens()) {
      		        	printParagraph(graphics, pageFormat, pageIndex, start + token.nextToken(), Print.DEFAULT_FONT, -2, true);
      		        }

      		        newLine();
    			}
    			printTable(graphics, pageFormat, detailTable);
    			break;
    		}
    		
	    } catch (EndOfPageException e) {
    		// EndOfPageException returns PAGE_EXISTS and leaves allPrinted false, so the next page
    		// index is requested.
    		return PAGE_EXISTS;
    	}  catch (BTJPrintException e) {
    		// Print helper errors and any other exception are logged and end the job with
    		// NO_SUCH_PAGE.
    		logger.warn(e);
    		return NO_SUCH_PAGE;
	    } catch (Exception e) {
    		logger.warn(e);
    		return NO_SUCH_PAGE;
    	}
	    allPrinted = true;
    	return PAGE_EXISTS;
    }
    
	/**
	 * Builds each model before its table; the models take the header arrays from initTexts, so
	 * this must run after initBTJ.
	 */
	private void createTables() {
		
		listTableModel = createListTableModel();
		listTable = createListTable(listTableModel);

		plannedTableModel = createPlannedTableModel();
		plannedTable = createPlannedTable(plannedTableModel);

		orderTableModel = createOrderTableModel();
		orderTable = createOrderTable(orderTableModel);

		detailTableModel = createDetailTableModel();
		detailTable = createDetailTable(detailTableModel);
		
	}

	/**
	 * Wraps the model in a BookitJTable and forwards its selection-changed property events to
	 * listTable_itemStateChanged; the enter and data events are accepted and ignored.
	 */
	private BookitJTable<Integer, AcOrder.ListEntry> createListTable(BookitJTableModel<Integer, AcOrder.ListEntry> model) {

		BookitJTable<Integer, AcOrder.ListEntry> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// nothing to do
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					listTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// nothing to do
				}
			}
		});

		// One preferred width per column, in the order of the ONE_LIST column constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 163, 350, 40 }));
		
		// Multiple selection lets the change button toggle several marks at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Boolean cells, which here are the mark column, use the shared boolean renderer.
		table.setDefaultRenderer(Boolean.class, new BookitBooleanTableCellRenderer());
		return table;
	}

	/**
	 * getValueAt maps each column constant to a field of the row entry; an absent row or an
	 * unknown column gives null.
	 */
	private ListTableModel<Integer, AcOrder.ListEntry> createListTableModel() {

		return new ListTableModel<Integer, AcOrder.ListEntry>(new ArrayList<AcOrder.ListEntry>(), listHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				AcOrder.ListEntry listCon = getAt(rowIndex);
				if (listCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
					case ONE_LIST_NUMBER_COL:
						obj = listCon.listName;
						break;
					case ONE_LIST_SUPPLIER_COL:
						obj = listCon.supplierName;
						break;
					case ONE_LIST_MARK_COL:
						obj = listCon.save;
						break;
					default:
						break;
				}

				return obj;
			}

			// The tooltip override returns the base model's text unchanged.
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	/**
	 * Same setup as the list table, but selection events go through plannedTable_itemStateChanged.
	 */
	private BookitJTable<Integer, AcOrder.TitleEntry> createPlannedTable(BookitJTableModel<Integer, AcOrder.TitleEntry> model) {

		BookitJTable<Integer, AcOrder.TitleEntry> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// nothing to do
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					plannedTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// nothing to do
				}
			}
		});

		// One preferred width per column, in the order of the ONE_TITLE constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 153, 180, 180, 40 }));
		
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDefaultRenderer(Boolean.class, new BookitBooleanTableCellRenderer());
		return table;
	}

	/**
	 * Columns follow the ONE_TITLE constants; an absent row or an unknown column gives null.
	 */
	private ListTableModel<Integer, AcOrder.TitleEntry> createPlannedTableModel() {

		return new ListTableModel<Integer, AcOrder.TitleEntry>(new ArrayList<AcOrder.TitleEntry>(), plannedHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				AcOrder.TitleEntry listCon = getAt(rowIndex);
				if (listCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case ONE_TITLE_SUPPLIER_COL:
					obj = listCon.supplierName;
					break;
				case ONE_TITLE_AUTHOR_COL:
					obj = listCon.author;
					break;
				case ONE_TITLE_TITLE_COL:
					obj = listCon.title;
					break;
				case ONE_TITLE_MARK_COL:
					obj = listCon.save;
					break;
				default:
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	/**
	 * Unlike the tab one tables, Enter here opens the preview for currentRow through
	 * orderTable_actionPerformed.
	 */
	private BookitJTable<Integer, AcOrder.NotCarriedOutEntry> createOrderTable(BookitJTableModel<Integer, AcOrder.NotCarriedOutEntry> model) {

		BookitJTable<Integer, AcOrder.NotCarriedOutEntry> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					orderTable_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					orderTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// nothing to do
				}
			}
		});

		// One preferred width per column, in the order of the TWO_ constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 100, 160, 160, 93, 40 }));
		
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setDefaultRenderer(Boolean.class, new BookitBooleanTableCellRenderer());
		return table;
	}

	/**
	 * Columns follow the TWO_ constants; the mark column returns the save flag that the carry-out
	 * handler reads.
	 */
	private ListTableModel<Integer, AcOrder.NotCarriedOutEntry> createOrderTableModel() {

		return new ListTableModel<Integer, AcOrder.NotCarriedOutEntry>(new ArrayList<AcOrder.NotCarriedOutEntry>(), orderHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				AcOrder.NotCarriedOutEntry oCon = getAt(rowIndex);
				if (oCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case TWO_ORDER_NO_COL:
					obj = oCon.acOrderId;
					break;
				case TWO_SUPPLIER_COL:
					obj = oCon.supplierName;
					break;
				case TWO_ORDERER_COL:
					obj = oCon.orderer;
					break;
				case TWO_CUST_NO_COL:
					obj = oCon.custNo;
					break;
				case TWO_MARK_COL:
					obj = oCon.save;
					break;
				default:
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

	/**
	 * The detail table has no mark column, so no boolean renderer is set; its selection drives the
	 * preview's remove button.
	 */
	private BookitJTable<Integer, AcOrder.OrderInfoRecordEntry> createDetailTable(BookitJTableModel<Integer, AcOrder.OrderInfoRecordEntry> model) {

		BookitJTable<Integer, AcOrder.OrderInfoRecordEntry> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// nothing to do
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					detailTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// nothing to do
				}
			}
		});

		// One preferred width per column, in the order of the THREE_ constants.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 80, 160, 176, 80, 40 }));
	
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		return table;
	}

	/**
	 * Columns follow the THREE_ constants and show the order lines as loaded by fillPreviewPanel,
	 * with no save flag.
	 */
	private ListTableModel<Integer, AcOrder.OrderInfoRecordEntry> createDetailTableModel() {

		return new ListTableModel<Integer, AcOrder.OrderInfoRecordEntry>(new ArrayList<AcOrder.OrderInfoRecordEntry>(), detailHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				AcOrder.OrderInfoRecordEntry dCon = getAt(rowIndex);
				if (dCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
				case THREE_ARTICLE_NO:
					obj = dCon.articleNo;
					break;
				case THREE_AUTHOR:
					obj = dCon.author;
					break;
				case THREE_TITLE:
					obj = dCon.title;
					break;
				case THREE_ISBN:
					obj = dCon.isbn;
					break;
				case THREE_NO_OF_COPIES:
					obj = dCon.noOfCopies;
					break;
				default:
					break;
				}

				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}

}
