/*
 * Runs a Swing administration window for economy export settings. A top table lists configurations
 * with organisation and FTP fields, and three tabs show the invoice, credit note and payment type
 * records of the selected row, with ordered column lists for invoice and credit note. Selecting a
 * row makes configTable_itemStateChanged load those records through GeEco and fill or clear each
 * tab. Add and modify buttons open one of three dialogs created on demand; their results return
 * through dlgCallback, which writes through GeEco and enables saving. Saving commits the shared
 * DBConn, and closing with pending changes asks first.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeEco;
import se.obteza.humlan.database.ge.GeEcoConfigColumnCon;
import se.obteza.humlan.database.ge.GeEcoConfigCon;
import se.obteza.humlan.database.ge.GeEcoConfigTypeCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Keeps the selected configuration's three type records and two column lists in fields, and
 * mirrors them in read-only widgets. The set*Tab and clear*Tab methods move each tab between its
 * filled state and its empty state, and every button handler below reaches the database through
 * the single geEco instance built in initBTJ.
 */
public class EcoConfigFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	/**
	 * Used where a load failure is logged and the frame carries on with empty or unchanged data,
	 * instead of showing an error dialog.
	 */
	private static Logger logger = Logger
			.getLogger(EcoConfigFrame.class);

	// Eoc_config_table
	private static final int ECO_CONFIG_COL_ORG_NAME = 0;
	/**
	 * With ECO_CONFIG_COL_ORG_NAME these are the column indexes of the configuration table;
	 * getValueAt maps each index to one GeEcoConfigCon getter, and initTexts fills
	 * ecoConfigTableHeaders in the same order.
	 */
	private static final int ECO_CONFIG_COL_FTP_TYPE = 1;
	private static final int ECO_CONFIG_COL_FTP_NAME = 2;
	private static final int ECO_CONFIG_COL_FTP_PASSWORD = 3;
	private static final int ECO_CONFIG_COL_FTP_HOST = 4;
	
	/**
	 * Length of ecoConfigTableHeaders; it must match the five indexes above and the five entries
	 * passed to setPreferredColumnWidths.
	 */
	private static final int NO_OF_ECO_CONFIG_COL = 5;
	
	/**
	 * Configuration type ids. They are passed as invoiceType to the dialogs, stamped on new type
	 * and column records, sent to getEcoConfigType and getAllConfigColumn, and compared with
	 * getConfigTypeId in the callbacks to decide which tab or table receives a result.
	 */
	public static final int INVOICE = 1;
	public static final int CREDIT_NOTE = 2;
	public static final int PAYMENT = 3;
	
	// Eoc_column_table
	private static final int ECO_COLUMN_COL_HEADER = 0;
	/**
	 * With ECO_COLUMN_COL_HEADER these index the column tables; the column model maps 0 to the
	 * header, 1 to the value, 2 to the pre value and 3 to the post value.
	 */
	private static final int ECO_COLUMN_COL_VALUE =  1;
	private static final int ECO_COLUMN_COL_PRE_VALUE = 2;
	private static final int ECO_COLUMN_COL_POST_VALUE =  3;
	
	/**
	 * Length of columnTableHeaders, matching the four width entries set in createColumnTable.
	 */
	private static final int NO_OF_ECO_COLUMN_COL = 4;
	
	/**
	 * Tab indexes. They must follow the order of the addTab calls in the constructor, because the
	 * column table listener compares configTypeTabPnl.getSelectedIndex() with them to decide which
	 * column table fired.
	 */
	private static final int TAB_INVOICE = 0;
	private static final int TAB_CREDIT_NOTE = 1;
	private static final int TAB_PAYMENT = 2;
	
	/**
	 * Length of tabHeaders, one title per tab.
	 */
	private static final int TAB_NO_OF_TABS = 3;
	
	// Global "constants".
	public static final int MOVE_UP = 1;
	/**
	 * Step values handed to updateColumnOrder; moveConfigColumn also uses them to shift the
	 * expected selected row by minus one or plus one.
	 */
	public static final int MOVE_DOWN = 2;
	
	/**
	 * Every read and write of configuration data goes through this instance. close sets it to
	 * null, so no handler may run after the frame is closed.
	 */
	private GeEco geEco = null;
	private GeOrg geOrg = null;
	/**
	 * Organisation hierarchy of the account organisation, loaded once in initBTJ and given to each
	 * newly created EcoConfigDlg.
	 */
	private Vector<OrgCircCon> orgVec;
	
	/**
	 * Type records of the selected configuration. A null field means its tab is cleared and only
	 * its add button is offered; showConfigTypeDlg refuses a modify while the matching field is
	 * null.
	 */
	private GeEcoConfigTypeCon invoiceTypeCon = null;
	private GeEcoConfigTypeCon creditNoteTypeCon = null;
	private GeEcoConfigTypeCon paymentTypeCon = null;
	
	/**
	 * Column lists fetched per type id only. configTable_itemStateChanged loads each of them the
	 * first time it finds the field null, and moveConfigColumn replaces them after a reorder.
	 */
	private OrderedTable<Integer,GeEcoConfigColumnCon> invoiceColumnordTab = null;
	private OrderedTable<Integer,GeEcoConfigColumnCon> creditNoteColumnordTab = null;
	/**
	 * Base column lookup loaded in initBTJ and handed to each newly created column dialog.
	 */
	private OrderedTable<String,String> baseColumnordTab = null;

	/**
	 * Dialog instances are created on first use and set back to null by the matching close*Dlg
	 * method, so the next open builds a fresh dialog.
	 */
	private EcoConfigDlg ecoConfigDlg = null;
	/**
	 * Row index of the configuration being modified, captured when the modify dialog opens and
	 * used by ecoConfigCallback to replace that table row; it stays -1 until the first modify.
	 */
	private int modRow = -1;
	private EcoConfigTypeDlg ecoConfigTypeDlg = null;
	private EcoConfigColumnDlg ecoConfigColumnDlg = null;
	
	private String nameStr = null;

	/**
	 * Title of the column panels, set by initTexts; it must be set before createInvoiceTab and
	 * createCreditNoteTab build their borders.
	 */
	private String txt_columns;

	private boolean okbool = false;

	/**
	 * When true, btjFrame_KeyPress returns on the Delete key before the superclass handler sees
	 * it.
	 */
	private boolean focusbool = false;
	
	// Components to the ORG table
	private BookitJTable<Integer,GeEcoConfigCon> ecoConfigTable;
	/**
	 * Model behind ecoConfigTable, keyed by the configuration id from getIdInt.
	 */
	private OrderedTableModel<Integer,GeEcoConfigCon> ecoConfigTableModel;
	private String[] ecoConfigTableHeaders;
	
	// components to the COLUMN tables
	private BookitJTable<Integer,GeEcoConfigColumnCon> invoiceColumnTable;
	/**
	 * Invoice and credit note tables each get their own model from createColumnTableModel, so
	 * their data never mixes.
	 */
	private OrderedTableModel<Integer,GeEcoConfigColumnCon> invoiceColumnTableModel;

	private BookitJTable<Integer,GeEcoConfigColumnCon> creditNoteColumnTable;
	private OrderedTableModel<Integer,GeEcoConfigColumnCon> creditNoteColumnTableModel;
	
	private String[] columnTableHeaders;
	
	private String[] tabHeaders;
	
	/**
	 * Id of the selected configuration, or null while nothing is selected; showConfigTypeDlg
	 * stamps it on new type records.
	 */
	private Integer ecoConfigId;
	
	// BTJ Swing components
	// Invoice Config txt
	private JLabel i_rowDelimiterLbl = new JLabel();
	/**
	 * Invoice tab widgets. The text fields are made read-only in createInvoiceTab, so values only
	 * change through setInivoiceTab and clearInivoiceTab after a dialog round trip.
	 */
	private JTextField i_rowDelimiterTxtFld = new JTextField();
	private JLabel i_seperateInvoiceFilesLbl = new JLabel();
	private JCheckBox i_seperateInvoiceFilesChkBox = new JCheckBox();
	private JLabel i_columnDelimiterLbl = new JLabel();
	private JTextField i_columnDelimiterTxtFld = new JTextField();
	private JLabel i_fileEncodingLbl = new JLabel();
	private JTextField i_fileEncodingTxtFld = new JTextField();
	private JLabel i_fileNameStartLbl = new JLabel();
	private JTextField i_fileNameStartTxtFld = new JTextField();
	private JLabel i_amountDecimalLbl = new JLabel();
	private JTextField i_amountDecimalTxtFld = new JTextField();
	private JLabel i_includeColumnHeaderLbl = new JLabel();
	private JCheckBox i_includeColumnHeaderChkBox = new JCheckBox();
	private JLabel i_ftpFolderLbl = new JLabel();
	private JTextField i_ftpFolderTxtFld = new JTextField();
	private JLabel i_urlLbl = new JLabel();
	private JTextField i_urlTxtFld = new JTextField();
	private JLabel i_createdLbl = new JLabel();
	private JTextField i_createdTxtFld = new JTextField();
	private JLabel i_modifiedLbl = new JLabel();
	private JTextField i_modifiedTxtFld = new JTextField();
	
	// Credit note Config txt
	private JLabel cn_rowDelimiterLbl = new JLabel();
	/**
	 * Credit note widgets mirror the invoice set field for field and are driven by
	 * setCreditNoteTab and clearCreditNoteTab.
	 */
	private JTextField cn_rowDelimiterTxtFld = new JTextField();
	private JLabel cn_seperateInvoiceFilesLbl = new JLabel();
	private JCheckBox cn_seperateInvoiceFilesChkBox = new JCheckBox();
	private JLabel cn_columnDelimiterLbl = new JLabel();
	private JTextField cn_columnDelimiterTxtFld = new JTextField();
	private JLabel cn_fileEncodingLbl = new JLabel();
	private JTextField cn_fileEncodingTxtFld = new JTextField();
	private JLabel cn_fileNameStartLbl = new JLabel();
	private JTextField cn_fileNameStartTxtFld = new JTextField();
	private JLabel cn_amountDecimalLbl = new JLabel();
	private JTextField cn_amountDecimalTxtFld = new JTextField();
	private JLabel cn_includeColumnHeaderLbl = new JLabel();
	private JCheckBox cn_includeColumnHeaderChkBox = new JCheckBox();
	private JLabel cn_ftpFolderLbl = new JLabel();
	private JTextField cn_ftpFolderTxtFld = new JTextField();
	private JLabel cn_urlLbl = new JLabel();
	private JTextField cn_urlTxtFld = new JTextField();
	private JLabel cn_createdLbl = new JLabel();
	private JTextField cn_createdTxtFld = new JTextField();
	private JLabel cn_modifiedLbl = new JLabel();
	private JTextField cn_modifiedTxtFld = new JTextField();
		
	// Payment Config txt
	private JLabel p_invoiceDelimiterLbl = new JLabel();
	/**
	 * Payment widgets differ from the other two tabs: an invoice delimiter, first and last line
	 * ignore counts and an invoice reference instead of row and column delimiters, and no column
	 * table.
	 */
	private JTextField p_invoiceDelimiterTxtFld = new JTextField();
	private JLabel p_fileEncodingLbl = new JLabel();
	private JTextField p_fileEncodingTxtFld = new JTextField();
	private JLabel p_fileNameStartLbl = new JLabel();
	private JTextField p_fileNameStartTxtFld = new JTextField();
	private JLabel p_ingnoreStartLbl = new JLabel();
	private JTextField p_ingnoreStartTxtFld = new JTextField();
	private JLabel p_ingnoreEndLbl = new JLabel();
	private JTextField p_ingnoreEndTxtFld = new JTextField();
	private JLabel p_invoiceReferensLbl = new JLabel();
	private JTextField p_invoiceReferensTxtFld = new JTextField();
	private JLabel p_ftpFolderLbl = new JLabel();
	private JTextField p_ftpFolderTxtFld = new JTextField();
	private JLabel p_urlLbl = new JLabel();
	private JTextField p_urlTxtFld = new JTextField();
	private JLabel p_createdLbl = new JLabel();
	private JTextField p_createdTxtFld = new JTextField();
	private JLabel p_modifiedLbl = new JLabel();
	private JTextField p_modifiedTxtFld = new JTextField();
	
	// Config table buttons
	private final AddJButton addBtn = new AddJButton();
	/**
	 * Buttons acting on the top configuration table.
	 */
	private final EditJButton modBtn = new EditJButton();
	private final DeleteJButton delBtn = new DeleteJButton();

	// Invoice Config buttons
	private final JButton i_addBtn = new  DefaultActionButton();
	/**
	 * Per tab type buttons. setInivoiceTab disables add and enables modify and delete subject to
	 * the restriction flags; clearInivoiceTab does the reverse, so a tab never offers add and
	 * modify at once.
	 */
	private final JButton i_modBtn = new  DefaultActionButton();
	private final JButton i_delBtn = new  DefaultActionButton();
	
	// Credit note Config  buttons
	private final JButton cn_addBtn = new  DefaultActionButton();
	private final JButton cn_modBtn = new  DefaultActionButton();
	private final JButton cn_delBtn = new  DefaultActionButton();
	
	// Payment Config  buttons
	private final JButton p_addBtn = new  DefaultActionButton();
	private final JButton p_modBtn = new  DefaultActionButton();
	private final JButton p_delBtn = new  DefaultActionButton();
	
	// Invoice Columns buttons
	private final JButton i_col_addBtn = new  DefaultActionButton();
	/**
	 * Column buttons of the invoice tab; up and down are plain JButtons carrying only an icon,
	 * enabled by columnTable_invoice_itemStateChanged.
	 */
	private final JButton i_col_modBtn = new  DefaultActionButton();
	private final JButton i_col_delBtn = new  DefaultActionButton();
	private final JButton i_col_upBtn = new  JButton();
	private final JButton i_col_downBtn = new  JButton();
	
	// Credit note Columns buttons
	private final JButton cn_col_addBtn = new  DefaultActionButton();
	/**
	 * Credit note column buttons, enabled by columnTable_credit_note_itemStateChanged in the same
	 * way as the invoice set.
	 */
	private final JButton cn_col_modBtn = new  DefaultActionButton();
	private final JButton cn_col_delBtn = new  DefaultActionButton();
	private final JButton cn_col_upBtn = new  JButton();
	private final JButton cn_col_downBtn = new  JButton();
	
	private final JButton createTestFileBtn = new  DefaultActionButton();
	
	// Bottom buttons
	private final JButton okBtn = new DefaultActionButton();
	/**
	 * Bottom buttons; setCloseBtn, setCancelBtn and setSaveBtn register them with the superclass
	 * at the end of the constructor.
	 */
	private final JButton cancelBtn = new DefaultActionButton();
	private final JButton saveBtn = new DefaultActionButton();
	
	/**
	 * Its selected index routes selection and Enter events from the shared column table listener.
	 */
	private JTabbedPane configTypeTabPnl = new JTabbedPane();
	
	/**
	 * Read once in the constructor from isRestricted. The selection handlers and the set and clear
	 * tab methods consult them before enabling any add, modify, delete, up or down button.
	 */
	private final boolean areModificationsRestricted;
	private final boolean isRemovalRestricted;
	
	/**
	 * Builds the frame top to bottom: connection and lookups first, then models and tables, the
	 * top table with its buttons, the three tabs, and the bottom buttons. It then loads the
	 * configurations, selects the first row, wires one shared listener and finally applies the
	 * restriction flags. The header arrays and txt_columns must already be filled by initTexts
	 * when this body runs, since the models and tabs read them.
	 */
	public EcoConfigFrame()
	throws SQLException, ConnectionException, BTJCreateFrameException{

		// Fixed start size of 1024 by 620, which is also used as the minimum size.
		setLayout(new MigLayout("fill"));
		setSize(1024,620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();
		this.setVisible(false);
		this.setResizable(true);

		// Must run before anything touches geEco, geOrg, orgVec or baseColumnordTab, because it
		// creates the connection and these objects and loads the organisation hierarchy and base
		// columns.
		initBTJ();

		// Models come first because each table is built around its model, and the tables must
		// exist before the tab builders wrap them in scroll panes.
		ecoConfigTableModel = createEcoConfigTableModel();
		ecoConfigTable = createEcoConfigTable(ecoConfigTableModel);
		
		// The same factory is called twice so that the invoice and credit note tables get separate
		// model instances.
		invoiceColumnTableModel = createColumnTableModel();
		invoiceColumnTable = createColumnTable(invoiceColumnTableModel);
		
		creditNoteColumnTableModel = createColumnTableModel();
		creditNoteColumnTable = createColumnTable(creditNoteColumnTableModel);
		

		// North panel START---------------------
		JScrollPane scrollPane = new JScrollPane(ecoConfigTable);

		// The configuration table keeps at least 780 pixels of width and shares spare space with
		// the tab pane.
		add(scrollPane, "wmin 780, grow, push, wrap");

		JPanel topButtonPanel = new JPanel(new MigLayout(""));
		topButtonPanel.add(addBtn, "cell 0 0");
		topButtonPanel.add(modBtn, "cell 1 0");
		topButtonPanel.add(delBtn, "cell 2 0");
		
		add(topButtonPanel, "align right, wrap");

		// North panel END---------------------

		// Center panel START------------------
		
		configTypeTabPnl.addTab(tabHeaders[TAB_INVOICE], createInvoiceTab());
		configTypeTabPnl.addTab(tabHeaders[TAB_CREDIT_NOTE], createCreditNoteTab());
		configTypeTabPnl.addTab(tabHeaders[TAB_PAYMENT], createPaymentTab());
		
		add(configTypeTabPnl, "grow, push, wrap");

		// Center panel END------------------
		
		// South panel START---------------------
		
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(createTestFileBtn);
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		// South panel END---------------------
		

		OrderedTable<Integer,GeEcoConfigCon> ecoConfigData = new OrderedTable<Integer,GeEcoConfigCon>();
		try{
			ecoConfigData = geEco.getAllEcoConfig();
		}catch(SQLException e){
			logger.error("Failed to load config table data.", e);
		}
		ecoConfigTableModel.setData(ecoConfigData);
		// Selecting row 0 is meant to trigger the selection listener, which loads the first
		// configuration's types and columns into the tabs.
		ecoConfigTable.changeSelection(0, 0);

		// Connecting listeners
		EcoActionListener commonListener = new EcoActionListener();
		
		// Northpanel listeners
		addBtn.addActionListener(commonListener);
		modBtn.addActionListener(commonListener);
		delBtn.addActionListener(commonListener);
				
		// Center panel listeners
		// Invoice tab
		i_addBtn.addActionListener(commonListener);
		i_modBtn.addActionListener(commonListener);
		i_delBtn.addActionListener(commonListener);
		
		// Credit note tab
		cn_addBtn.addActionListener(commonListener);
		cn_modBtn.addActionListener(commonListener);
		cn_delBtn.addActionListener(commonListener);
		
		// Payment tab
		p_addBtn.addActionListener(commonListener);
		p_modBtn.addActionListener(commonListener);
		p_delBtn.addActionListener(commonListener);
		
		// Invoice columns
		i_col_addBtn.addActionListener(commonListener);
		i_col_modBtn.addActionListener(commonListener);
		i_col_delBtn.addActionListener(commonListener);
		i_col_upBtn.addActionListener(commonListener);
		i_col_downBtn.addActionListener(commonListener);
		
		// Credit note columns
		cn_col_addBtn.addActionListener(commonListener);
		cn_col_modBtn.addActionListener(commonListener);
		cn_col_delBtn.addActionListener(commonListener);
		cn_col_upBtn.addActionListener(commonListener);
		cn_col_downBtn.addActionListener(commonListener);
		
		// South panel listeners
		createTestFileBtn.addActionListener(commonListener);
		okBtn.addActionListener(commonListener);
		cancelBtn.addActionListener(commonListener);
		saveBtn.addActionListener(commonListener);
		
		// Restrictions are applied after the initial selection, so these calls override any button
		// state the selection handling set above.
		isRemovalRestricted = isRestricted("rem");
		if (isRemovalRestricted) {
			delBtn.setEnabled(false);
			i_delBtn.setEnabled(false);
			cn_delBtn.setEnabled(false);
			p_delBtn.setEnabled(false);
			i_col_delBtn.setEnabled(false);
			cn_col_delBtn.setEnabled(false);
		} else {
			// Without a removal restriction, delete starts enabled only when the initial selection
			// produced a selected row.
			delBtn.setEnabled(!ecoConfigTable.getSelectionModel().isSelectionEmpty());
		}
		// Nothing has been written yet, so save starts disabled; enableSave and the table data
		// listeners turn it on later.
		saveBtn.setEnabled(false);
		areModificationsRestricted = isRestricted("mod");
		if (areModificationsRestricted) {
			modBtn.setEnabled(false);
			addBtn.setEnabled(false);
			i_addBtn.setEnabled(false);
			i_modBtn.setEnabled(false);
			cn_addBtn.setEnabled(false);
			cn_modBtn.setEnabled(false);
			p_addBtn.setEnabled(false);
			p_modBtn.setEnabled(false);
			i_col_addBtn.setEnabled(false);
			i_col_modBtn.setEnabled(false);
			i_col_upBtn.setEnabled(false);
			i_col_downBtn.setEnabled(false);
			cn_col_addBtn.setEnabled(false);
			cn_col_modBtn.setEnabled(false);
			cn_col_upBtn.setEnabled(false);
			cn_col_downBtn.setEnabled(false);
		} else {
			// Same rule as delete: modify starts enabled only with a selected configuration row.
			modBtn.setEnabled(!ecoConfigTable.getSelectionModel().isSelectionEmpty());
		}

		// Hands the three bottom buttons to the superclass.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}
	
	/**
	 * Method for creating the INVOICE tab
	 */
	private JPanel createInvoiceTab() {
		// Left side holds the type settings and their buttons; right side holds the invoice column
		// table and its buttons.
		JPanel invoicePanel = new JPanel(new MigLayout("fill"));
		
		JPanel leftPanel = new JPanel(new MigLayout("fill"));
		JPanel rightPanel = new JPanel(new MigLayout("fill"));
		
		// Fields only display values; changes go through EcoConfigTypeDlg.
		i_rowDelimiterTxtFld.setEditable(false);
		i_columnDelimiterTxtFld.setEditable(false);
		i_fileEncodingTxtFld.setEditable(false);
		i_fileNameStartTxtFld.setEditable(false);
		i_amountDecimalTxtFld.setEditable(false);
		i_ftpFolderTxtFld.setEditable(false);
		i_urlTxtFld.setEditable(false);
		i_createdTxtFld.setEditable(false);
		i_modifiedTxtFld.setEditable(false);
		
		// A blank title gives the left panel a titled border frame without text.
		leftPanel.setBorder(BorderFactory.createTitledBorder(" "));
		leftPanel.add(i_rowDelimiterLbl);
		leftPanel.add(i_rowDelimiterTxtFld, "w 200!, wrap");
		leftPanel.add(i_columnDelimiterLbl);
		leftPanel.add(i_columnDelimiterTxtFld, "w 200!, wrap");
		leftPanel.add(i_fileEncodingLbl);
		leftPanel.add(i_fileEncodingTxtFld, "w 200!, wrap");
		leftPanel.add(i_fileNameStartLbl);
		leftPanel.add(i_fileNameStartTxtFld, "w 200!, wrap");
		leftPanel.add(i_amountDecimalLbl);
		leftPanel.add(i_amountDecimalTxtFld, "w 200!, wrap");
		leftPanel.add(i_ftpFolderLbl);
		leftPanel.add(i_ftpFolderTxtFld, "w 200!, wrap");
		leftPanel.add(i_urlLbl);
		leftPanel.add(i_urlTxtFld, "w 200!, wrap");
		// Checkboxes skip the label column and share one cell with their label text.
		leftPanel.add(i_seperateInvoiceFilesChkBox, "skip 1, split 2");
		leftPanel.add(i_seperateInvoiceFilesLbl, "wrap");
		leftPanel.add(i_includeColumnHeaderChkBox, "skip 1, split 2");
		leftPanel.add(i_includeColumnHeaderLbl, "wrap");
		leftPanel.add(i_createdLbl);
		leftPanel.add(i_createdTxtFld, "w 200!, wrap");
		leftPanel.add(i_modifiedLbl);
		leftPanel.add(i_modifiedTxtFld, "w 200!, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(i_addBtn, "cell 0 0");
		buttonPanel.add(i_modBtn, "cell 1 0");
		buttonPanel.add(i_delBtn, "cell 2 0");
		
		leftPanel.add(buttonPanel, "span 2, align right, wrap");
		
		// The left panel is fixed at 350 pixels wide, so the column panel takes the remaining
		// width.
		invoicePanel.add(leftPanel, "w 350!, growy, pushy");
		
		rightPanel.setBorder(BorderFactory.createTitledBorder(txt_columns));
		JScrollPane scrollPane = new JScrollPane(invoiceColumnTable);
		rightPanel.add(scrollPane, "grow, push");
		// Zero insets keep the up and down arrows close to the column table.
		JPanel colOrderPanel = new JPanel(new MigLayout("ins 0"));
		colOrderPanel.add(i_col_upBtn, "wrap");
		i_col_upBtn.setIcon(new ImageIcon(getClass().getResource(  "/images/navigate_up.png" )));
		// Arrows stay disabled until a column row is selected.
		i_col_upBtn.setEnabled(false);
		colOrderPanel.add(i_col_downBtn);
		i_col_downBtn.setIcon(new ImageIcon(getClass().getResource(  "/images/navigate_down.png" )));
		i_col_downBtn.setEnabled(false);
		rightPanel.add(colOrderPanel, "alignx center, wrap");
		JPanel colButtonPanel = new JPanel(new MigLayout(""));
		colButtonPanel.add(i_col_addBtn, "cell 0 0");
		colButtonPanel.add(i_col_modBtn, "cell 1 0");
		colButtonPanel.add(i_col_delBtn, "cell 2 0");
		rightPanel.add(colButtonPanel, "align right");
		invoicePanel.add(rightPanel, "grow, push");
		
		
		return invoicePanel;
	}
	
	/**
	 * Method for creating the CREDIT_NOTE tab
	 */
	private JPanel createCreditNoteTab() {
		// Same structure as createInvoiceTab, bound to the cn_ widgets and the credit note column
		// table.
		JPanel creditNotePanel = new JPanel(new MigLayout("fill"));
		
		JPanel leftPanel = new JPanel(new MigLayout("fill"));
		JPanel rightPanel = new JPanel(new MigLayout("fill"));
		
		cn_rowDelimiterTxtFld.setEditable(false);
		cn_columnDelimiterTxtFld.setEditable(false);
		cn_fileEncodingTxtFld.setEditable(false);
		cn_fileNameStartTxtFld.setEditable(false);
		cn_amountDecimalTxtFld.setEditable(false);
		cn_ftpFolderTxtFld.setEditable(false);
		cn_urlTxtFld.setEditable(false);
		cn_createdTxtFld.setEditable(false);
		cn_modifiedTxtFld.setEditable(false);
		
		// The border title is a single space, giving a frame with no text, as on the invoice tab.
		leftPanel.setBorder(BorderFactory.createTitledBorder(" "));
		leftPanel.add(cn_rowDelimiterLbl);
		leftPanel.add(cn_rowDelimiterTxtFld, "w 200!, wrap");
		leftPanel.add(cn_columnDelimiterLbl);
		leftPanel.add(cn_columnDelimiterTxtFld, "w 200!, wrap");
		leftPanel.add(cn_fileEncodingLbl);
		leftPanel.add(cn_fileEncodingTxtFld, "w 200!, wrap");
		leftPanel.add(cn_fileNameStartLbl);
		leftPanel.add(cn_fileNameStartTxtFld, "w 200!, wrap");
		leftPanel.add(cn_amountDecimalLbl);
		leftPanel.add(cn_amountDecimalTxtFld, "w 200!, wrap");
		leftPanel.add(cn_ftpFolderLbl);
		leftPanel.add(cn_ftpFolderTxtFld, "w 200!, wrap");
		leftPanel.add(cn_urlLbl);
		leftPanel.add(cn_urlTxtFld, "w 200!, wrap");
		leftPanel.add(cn_seperateInvoiceFilesChkBox, "skip 1, split 2");
		leftPanel.add(cn_seperateInvoiceFilesLbl, "wrap");
		leftPanel.add(cn_includeColumnHeaderChkBox, "skip 1, split 2");
		leftPanel.add(cn_includeColumnHeaderLbl, "wrap");
		leftPanel.add(cn_createdLbl);
		leftPanel.add(cn_createdTxtFld, "w 200!, wrap");
		leftPanel.add(cn_modifiedLbl);
		leftPanel.add(cn_modifiedTxtFld, "w 200!, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(cn_addBtn, "cell 0 0");
		buttonPanel.add(cn_modBtn, "cell 1 0");
		buttonPanel.add(cn_delBtn, "cell 2 0");
		
		leftPanel.add(buttonPanel, "span 2, align right, wrap");
		
		creditNotePanel.add(leftPanel, "w 350!, growy, pushy");
		
		rightPanel.setBorder(BorderFactory.createTitledBorder(txt_columns));
		JScrollPane scrollPane = new JScrollPane(creditNoteColumnTable);
		rightPanel.add(scrollPane, "grow, push");
		JPanel colOrderPanel = new JPanel(new MigLayout("ins 0"));
		colOrderPanel.add(cn_col_upBtn, "wrap");
		// Same icons as the invoice arrows, loaded from the classpath.
		cn_col_upBtn.setIcon(new ImageIcon(getClass().getResource(  "/images/navigate_up.png" )));
		cn_col_upBtn.setEnabled(false);
		colOrderPanel.add(cn_col_downBtn);
		cn_col_downBtn.setIcon(new ImageIcon(getClass().getResource(  "/images/navigate_down.png" )));
		cn_col_downBtn.setEnabled(false);
		rightPanel.add(colOrderPanel, "alignx center, wrap");
		JPanel colButtonPanel = new JPanel(new MigLayout(""));
		colButtonPanel.add(cn_col_addBtn, "cell 0 0");
		colButtonPanel.add(cn_col_modBtn, "cell 1 0");
		colButtonPanel.add(cn_col_delBtn, "cell 2 0");
		rightPanel.add(colButtonPanel, "align right");
		creditNotePanel.add(rightPanel, "grow, push");
		
		return creditNotePanel;
	}
	
	/**
	 * Method for creating the PAYMENT tab
	 */
	private JPanel createPaymentTab() {
		// Payment has no column table, so its settings panel takes a fixed 490 pixels instead of
		// sharing the width.
		JPanel paymentPanel = new JPanel(new MigLayout("fill"));
		
		JPanel leftPanel = new JPanel(new MigLayout("fill"));
		
		// Read-only like the other tabs; values come from setPaymentTab.
		p_invoiceDelimiterTxtFld.setEditable(false);
		p_fileEncodingTxtFld.setEditable(false);
		p_fileNameStartTxtFld.setEditable(false);
		p_ingnoreStartTxtFld.setEditable(false);
		p_ingnoreEndTxtFld.setEditable(false);
		p_invoiceReferensTxtFld.setEditable(false);
		p_ftpFolderTxtFld.setEditable(false);
		p_urlTxtFld.setEditable(false);
		p_createdTxtFld.setEditable(false);
		p_modifiedTxtFld.setEditable(false);
		
		leftPanel.setBorder(BorderFactory.createTitledBorder(" "));
		leftPanel.add(p_invoiceDelimiterLbl);
		leftPanel.add(p_invoiceDelimiterTxtFld, "w 200!, wrap");
		leftPanel.add(p_fileEncodingLbl);
		leftPanel.add(p_fileEncodingTxtFld, "w 200!, wrap");
		leftPanel.add(p_fileNameStartLbl);
		leftPanel.add(p_fileNameStartTxtFld, "w 200!, wrap");
		leftPanel.add(p_ingnoreStartLbl);
		leftPanel.add(p_ingnoreStartTxtFld, "w 200!, wrap");
		leftPanel.add(p_ingnoreEndLbl);
		leftPanel.add(p_ingnoreEndTxtFld, "w 200!, wrap");
		leftPanel.add(p_invoiceReferensLbl);
		leftPanel.add(p_invoiceReferensTxtFld, "w 200!, wrap");
		leftPanel.add(p_ftpFolderLbl);
		leftPanel.add(p_ftpFolderTxtFld, "w 200!, wrap");
		leftPanel.add(p_urlLbl);
		leftPanel.add(p_urlTxtFld, "w 200!, wrap");
		leftPanel.add(p_createdLbl);
		leftPanel.add(p_createdTxtFld, "w 200!, wrap");		
		leftPanel.add(p_modifiedLbl);
		leftPanel.add(p_modifiedTxtFld, "w 200!, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout(""));
		buttonPanel.add(p_addBtn, "cell 0 0");
		buttonPanel.add(p_modBtn, "cell 1 0");
		buttonPanel.add(p_delBtn, "cell 2 0");
		
		// Buttons span both layout columns and sit at the right edge.
		leftPanel.add(buttonPanel, "span 2, align right, wrap");
		
		paymentPanel.add(leftPanel, "w 490!, growy, pushy");
		
		return paymentPanel;
	}

	/**
	 * Init all text-strings
	 */
	public void initTexts(){

		// Fills the arrays and texts the constructor depends on; the tabHeaders slots 0, 1 and 2
		// line up with TAB_INVOICE, TAB_CREDIT_NOTE and TAB_PAYMENT.
		tabHeaders = new String[TAB_NO_OF_TABS];
		tabHeaders[0] = getString("txt_invoice");
		tabHeaders[1] = getString("txt_credit_note");
		tabHeaders[2] = getString("txt_payment");

		// Header order must match the ECO_CONFIG_COL_* indexes used in getValueAt.
		ecoConfigTableHeaders = new String[NO_OF_ECO_CONFIG_COL];
		ecoConfigTableHeaders[0] = getString("head_org");
		ecoConfigTableHeaders[1] = getString("head_ftp_type");
		ecoConfigTableHeaders[2] = getString("head_ftp_user");
		ecoConfigTableHeaders[3] = getString("head_ftp_pwd");
		ecoConfigTableHeaders[4] = getString("head_ftp_host");
		
		// Header order must match the ECO_COLUMN_COL_* indexes used in the column model.
		columnTableHeaders = new String[NO_OF_ECO_COLUMN_COL];
		columnTableHeaders[0] = getString("head_column_header");
		columnTableHeaders[1] = getString("head_column_value");
		columnTableHeaders[2] = getString("head_column_start");
		columnTableHeaders[3] = getString("head_column_end");
		
		createTestFileBtn.setText(getString("btn_create_test_file"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		
		// All three tabs and both column panels reuse the same add, modify and delete texts.
		i_addBtn.setText(getString("btn_add_open"));
		i_modBtn.setText(getString("btn_modify_open"));
		i_delBtn.setText(getString("btn_del"));
		
		cn_addBtn.setText(getString("btn_add_open"));
		cn_modBtn.setText(getString("btn_modify_open"));
		cn_delBtn.setText(getString("btn_del"));
		
		p_addBtn.setText(getString("btn_add_open"));
		p_modBtn.setText(getString("btn_modify_open"));
		p_delBtn.setText(getString("btn_del"));
		
		i_col_addBtn.setText(getString("btn_add_open"));
		i_col_modBtn.setText(getString("btn_modify_open"));
		i_col_delBtn.setText(getString("btn_del"));
		
		cn_col_addBtn.setText(getString("btn_add_open"));
		cn_col_modBtn.setText(getString("btn_modify_open"));
		cn_col_delBtn.setText(getString("btn_del"));
		
		// invoice config labels
		i_rowDelimiterLbl.setText(getString("lbl_row_delimiter"));
		i_seperateInvoiceFilesLbl.setText(getString("lbl_seperate_invoice_files"));
		i_columnDelimiterLbl.setText(getString("lbl_collumn_delimiter"));
		i_fileEncodingLbl.setText(getString("lbl_file_encodning"));
		i_fileNameStartLbl.setText(getString("lbl_file_name_start"));
		i_amountDecimalLbl.setText(getString("lbl_decimal_delimiter"));
		i_includeColumnHeaderLbl.setText(getString("lbl_include_column_header"));
		i_ftpFolderLbl.setText(getString("lbl_ftp_host_path"));
		i_urlLbl.setText(getString("lbl_link"));
		i_createdLbl.setText(getString("lbl_created"));
		i_modifiedLbl.setText(getString("lbl_changed"));
		
		// Credit note config labels
		cn_rowDelimiterLbl.setText(getString("lbl_row_delimiter"));
		cn_seperateInvoiceFilesLbl.setText(getString("lbl_seperate_invoice_files"));
		cn_columnDelimiterLbl.setText(getString("lbl_collumn_delimiter"));
		cn_fileEncodingLbl.setText(getString("lbl_file_encodning"));
		cn_fileNameStartLbl.setText(getString("lbl_file_name_start"));
		cn_amountDecimalLbl.setText(getString("lbl_decimal_delimiter"));
		cn_includeColumnHeaderLbl.setText(getString("lbl_include_column_header"));
		cn_ftpFolderLbl.setText(getString("lbl_ftp_host_path"));
		cn_urlLbl.setText(getString("lbl_link"));
		cn_createdLbl.setText(getString("lbl_created"));
		cn_modifiedLbl.setText(getString("lbl_changed"));
				
		// Payment config labels
		p_invoiceDelimiterLbl.setText(getString("lbl_invoice_delimiter"));
		p_fileEncodingLbl.setText(getString("lbl_file_encodning"));
		p_fileNameStartLbl.setText(getString("lbl_file_name_start"));
		p_ingnoreStartLbl.setText(getString("lbl_ignore_first_line"));
		p_ingnoreEndLbl.setText(getString("lbl_ignore_last_line"));
		p_invoiceReferensLbl.setText(getString("lbl_invoice_reference"));
		p_ftpFolderLbl.setText(getString("lbl_ftp_host_path"));
		p_urlLbl.setText(getString("lbl_link"));
		p_createdLbl.setText(getString("lbl_created"));
		p_modifiedLbl.setText(getString("lbl_changed"));
		
		// Used as the border title of both column panels.
		txt_columns = getString("txt_columns");
	
	}

	/**
	 * Initiate the BookIT variables in the database package
	 */
	public void initBTJ() 
	throws SQLException,ConnectionException,BTJCreateFrameException{
		
		// The superclass setup runs first; then a connection owned by this frame is created, and
		// geEco and geOrg are both built on it, so their writes share one transaction that
		// saveBtn_Action and canClose commit.
		super.initBTJ();
		
		dbConn = new DBConn(this);
		geEco = new GeEco(dbConn);
		geOrg = new GeOrg(dbConn);
		
		// The organisation hierarchy is rooted at the logged-in account organisation from
		// GlobalInfo.
		Integer acctOrgId = new Integer(GlobalInfo.getAcctOrgId());
		orgVec = geOrg.getOrgNameHierarchy(acctOrgId);
		
		// Base columns are loaded once per initBTJ and handed to each new column dialog.
		baseColumnordTab = geEco.getAllBaseColumn();

		
	}
	
	/**
	 * Reset all member-variables for dialogs
	 */
	public void reInitiate(){
		// Passes the reset to each dialog that currently exists; dialogs still null are skipped.
		super.reInitiate();
		if (ecoConfigDlg != null){
			ecoConfigDlg.reInitiate();
		}
		if (ecoConfigTypeDlg != null){
			ecoConfigTypeDlg.reInitiate();
		}
		if (ecoConfigColumnDlg != null){
			ecoConfigColumnDlg.reInitiate();
		}
	}

	/**
	 * Checks if it is okay to close this dialog.
	 * 
	 * @return the answer
	 */
	public boolean canClose() {
		// A disabled save button means nothing is pending, so the frame may close without asking.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			// Answer 0 commits before closing, answer 2 keeps the frame open, and any other answer
			// closes without committing. A failed commit shows the error and keeps the frame open.
			if (answer == 0) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == 2) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Close the dialog.
	 */
	public void close(){
		
		// Child dialogs are closed before the superclass close so none is left open behind the
		// frame.
		if (ecoConfigDlg != null) {
			ecoConfigDlg.close();
		}
		if (ecoConfigTypeDlg != null) {
			ecoConfigTypeDlg.close();
		}
		if (ecoConfigColumnDlg != null) {
			ecoConfigColumnDlg.close();
		}
		
		// Close the superclass
		super.close();
		// Cleared after super.close; any later handler that uses geEco would fail.
		geEco = null;
	}

	/**
	 * Returns the OK state of the frame.
	 * 
	 * @return okbool
	 */
	public boolean isOK() {
		return okbool;
	}

	/**
	 * The selected Organisations name
	 * 
	 * @return nameStr
	 */
	public String getBorrOrgName() {
		return nameStr;
	}
	
	/**
	 * Styr aktiv/inaktiv state på saveBtn.
	 * 
	 * @param state
	 */
	private void enableSave(boolean state) {
		// Returns early when the button already has the requested state, so setEnabled is called
		// only on a real change.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			// Redundant
			return;
		}
		saveBtn.setEnabled(state);
	}
	
	
	
	/**
	 * Initiate the INVOICE tab with data 
	 */
	private void setInivoiceTab(GeEcoConfigTypeCon invoiceTypeCon) {
		// Enables every widget of the invoice tab before filling it, undoing a previous
		// clearInivoiceTab.
		i_rowDelimiterLbl.setEnabled(true);
		i_rowDelimiterTxtFld.setEnabled(true);
		i_seperateInvoiceFilesLbl.setEnabled(true);
		i_seperateInvoiceFilesChkBox.setEnabled(true);
		i_columnDelimiterLbl.setEnabled(true);
		i_columnDelimiterTxtFld.setEnabled(true);
		i_fileEncodingLbl.setEnabled(true);
		i_fileEncodingTxtFld.setEnabled(true);
		i_fileNameStartLbl.setEnabled(true);
		i_fileNameStartTxtFld.setEnabled(true);
		i_amountDecimalLbl.setEnabled(true);
		i_amountDecimalTxtFld.setEnabled(true);
		i_includeColumnHeaderLbl.setEnabled(true);
		i_includeColumnHeaderChkBox.setEnabled(true);
		i_ftpFolderLbl.setEnabled(true);
		i_ftpFolderTxtFld.setEnabled(true);
		i_urlLbl.setEnabled(true);
		i_urlTxtFld.setEnabled(true);
		i_createdLbl.setEnabled(true);
		i_createdTxtFld.setEnabled(true);
		i_modifiedLbl.setEnabled(true);
		i_modifiedTxtFld.setEnabled(true);
		
		// Copies each value of the type record into its read-only field or checkbox.
		i_rowDelimiterTxtFld.setText(invoiceTypeCon.getRowDelimiter());
		i_seperateInvoiceFilesChkBox.setSelected(invoiceTypeCon.isSeperateInvoiceFiles());
		i_columnDelimiterTxtFld.setText(invoiceTypeCon.getColumnDelimiter());
		i_fileEncodingTxtFld.setText(invoiceTypeCon.getFileEncoding());
		i_fileNameStartTxtFld.setText(invoiceTypeCon.getFileNameStart());
		i_amountDecimalTxtFld.setText(invoiceTypeCon.getAmountDecimal());
		i_includeColumnHeaderChkBox.setSelected(invoiceTypeCon.isIncludeColumnHeader());
		i_ftpFolderTxtFld.setText(invoiceTypeCon.getFtpFolder());
		i_urlTxtFld.setText(invoiceTypeCon.getUrl());
		i_createdTxtFld.setText(invoiceTypeCon.getCreatedStr());
		i_modifiedTxtFld.setText(invoiceTypeCon.getModifiedStr());
		
		// A configuration holds at most one record per type here, so add is off while one is
		// shown; modify and delete follow the restriction flags.
		i_addBtn.setEnabled(false);
		i_modBtn.setEnabled(!areModificationsRestricted);
		i_delBtn.setEnabled(!isRemovalRestricted);
	}

	/**
	 * Initiate the CREDIT NOTE tab with data 
	 */
	private void setCreditNoteTab(GeEcoConfigTypeCon creditNoteTypeCon) {
		// Credit note counterpart of setInivoiceTab, with the same enabling order and button rule.
		cn_rowDelimiterLbl.setEnabled(true);
		cn_rowDelimiterTxtFld.setEnabled(true);
		cn_seperateInvoiceFilesLbl.setEnabled(true);
		cn_seperateInvoiceFilesChkBox.setEnabled(true);
		cn_columnDelimiterLbl.setEnabled(true);
		cn_columnDelimiterTxtFld.setEnabled(true);
		cn_fileEncodingLbl.setEnabled(true);
		cn_fileEncodingTxtFld.setEnabled(true);
		cn_fileNameStartLbl.setEnabled(true);
		cn_fileNameStartTxtFld.setEnabled(true);
		cn_amountDecimalLbl.setEnabled(true);
		cn_amountDecimalTxtFld.setEnabled(true);
		cn_includeColumnHeaderLbl.setEnabled(true);
		cn_includeColumnHeaderChkBox.setEnabled(true);
		cn_ftpFolderLbl.setEnabled(true);
		cn_ftpFolderTxtFld.setEnabled(true);
		cn_urlLbl.setEnabled(true);
		cn_urlTxtFld.setEnabled(true);
		cn_createdLbl.setEnabled(true);
		cn_createdTxtFld.setEnabled(true);
		cn_modifiedLbl.setEnabled(true);
		cn_modifiedTxtFld.setEnabled(true);
		
		cn_rowDelimiterTxtFld.setText(creditNoteTypeCon.getRowDelimiter());
		cn_seperateInvoiceFilesChkBox.setSelected(creditNoteTypeCon.isSeperateInvoiceFiles());
		cn_columnDelimiterTxtFld.setText(creditNoteTypeCon.getColumnDelimiter());
		cn_fileEncodingTxtFld.setText(creditNoteTypeCon.getFileEncoding());
		cn_fileNameStartTxtFld.setText(creditNoteTypeCon.getFileNameStart());
		cn_amountDecimalTxtFld.setText(creditNoteTypeCon.getAmountDecimal());
		cn_includeColumnHeaderChkBox.setSelected(creditNoteTypeCon.isIncludeColumnHeader());
		cn_ftpFolderTxtFld.setText(creditNoteTypeCon.getFtpFolder());
		cn_urlTxtFld.setText(creditNoteTypeCon.getUrl());
		cn_createdTxtFld.setText(creditNoteTypeCon.getCreatedStr());
		cn_modifiedTxtFld.setText(creditNoteTypeCon.getModifiedStr());
		
		// Same rule as the invoice tab: no add while a record is shown.
		cn_addBtn.setEnabled(false);
		cn_modBtn.setEnabled(!areModificationsRestricted);
		cn_delBtn.setEnabled(!isRemovalRestricted);
	}
	
	/**
	 * Initiate the PAYMENT tab with data 
	 */
	private void setPaymentTab(GeEcoConfigTypeCon paymentTypeCon) {
		// Payment counterpart of setInivoiceTab.
		p_invoiceDelimiterLbl.setEnabled(true);
		p_invoiceDelimiterTxtFld.setEnabled(true);
		p_fileEncodingLbl.setEnabled(true);
		p_fileEncodingTxtFld.setEnabled(true);
		p_fileNameStartLbl.setEnabled(true);
		p_fileNameStartTxtFld.setEnabled(true);
		p_ingnoreStartLbl.setEnabled(true);
		p_ingnoreStartTxtFld.setEnabled(true);
		p_ingnoreEndLbl.setEnabled(true);
		p_ingnoreEndTxtFld.setEnabled(true);
		p_invoiceReferensLbl.setEnabled(true);
		p_invoiceReferensTxtFld.setEnabled(true);
		p_ftpFolderLbl.setEnabled(true);
		p_ftpFolderTxtFld.setEnabled(true);
		p_urlLbl.setEnabled(true);
		p_urlTxtFld.setEnabled(true);
		p_createdLbl.setEnabled(true);
		p_createdTxtFld.setEnabled(true);		
		p_modifiedLbl.setEnabled(true);
		p_modifiedTxtFld.setEnabled(true);
		
		p_invoiceDelimiterTxtFld.setText(paymentTypeCon.getInvoiceDelimiter());
		p_fileEncodingTxtFld.setText(paymentTypeCon.getFileEncoding());
		p_fileNameStartTxtFld.setText(paymentTypeCon.getFileNameStart());
		// The ignore counts are not strings, so they are shown through toString.
		p_ingnoreStartTxtFld.setText(paymentTypeCon.getIgnoreFirstLine().toString());
		p_ingnoreEndTxtFld.setText(paymentTypeCon.getIgnoreLastLine().toString());
		p_invoiceReferensTxtFld.setText(paymentTypeCon.getInvoiceReference());
		p_ftpFolderTxtFld.setText(paymentTypeCon.getFtpFolder());
		p_urlTxtFld.setText(paymentTypeCon.getUrl());
		p_createdTxtFld.setText(paymentTypeCon.getCreatedStr());
		p_modifiedTxtFld.setText(paymentTypeCon.getModifiedStr());
		
		// Same button rule as the other tabs.
		p_addBtn.setEnabled(false);
		p_modBtn.setEnabled(!areModificationsRestricted);
		p_delBtn.setEnabled(!isRemovalRestricted);
	}
	
	/**
	 * Clear the INVOICE tab
	 */
	private void clearInivoiceTab() {
		// Disables and empties every invoice widget, the state used when no type record exists or
		// nothing is selected.
		i_rowDelimiterLbl.setEnabled(false);
		i_rowDelimiterTxtFld.setEnabled(false);
		i_seperateInvoiceFilesLbl.setEnabled(false);
		i_seperateInvoiceFilesChkBox.setEnabled(false);
		i_columnDelimiterLbl.setEnabled(false);
		i_columnDelimiterTxtFld.setEnabled(false);
		i_fileEncodingLbl.setEnabled(false);
		i_fileEncodingTxtFld.setEnabled(false);
		i_fileNameStartLbl.setEnabled(false);
		i_fileNameStartTxtFld.setEnabled(false);
		i_amountDecimalLbl.setEnabled(false);
		i_amountDecimalTxtFld.setEnabled(false);
		i_includeColumnHeaderLbl.setEnabled(false);
		i_includeColumnHeaderChkBox.setEnabled(false);
		i_ftpFolderLbl.setEnabled(false);
		i_ftpFolderTxtFld.setEnabled(false);
		i_urlLbl.setEnabled(false);
		i_urlTxtFld.setEnabled(false);
		i_createdLbl.setEnabled(false);
		i_createdTxtFld.setEnabled(false);
		i_modifiedLbl.setEnabled(false);
		i_modifiedTxtFld.setEnabled(false);
		
		i_rowDelimiterTxtFld.setText("");
		i_seperateInvoiceFilesChkBox.setSelected(false);
		i_columnDelimiterTxtFld.setText("");
		i_fileEncodingTxtFld.setText("");
		i_fileNameStartTxtFld.setText("");
		i_amountDecimalTxtFld.setText("");
		i_includeColumnHeaderChkBox.setSelected(false);
		i_ftpFolderTxtFld.setText("");
		i_urlTxtFld.setText("");
		i_createdTxtFld.setText("");
		i_modifiedTxtFld.setText("");
		
		// With no record, only add is offered, and only when modifications are allowed.
		i_addBtn.setEnabled(!areModificationsRestricted);
		i_modBtn.setEnabled(false);
		i_delBtn.setEnabled(false);
	}

	/**
	 * Clear the CREDIT NOTE tab
	 */
	private void clearCreditNoteTab() {
		// Credit note counterpart of clearInivoiceTab.
		cn_rowDelimiterLbl.setEnabled(false);
		cn_rowDelimiterTxtFld.setEnabled(false);
		cn_seperateInvoiceFilesLbl.setEnabled(false);
		cn_seperateInvoiceFilesChkBox.setEnabled(false);
		cn_columnDelimiterLbl.setEnabled(false);
		cn_columnDelimiterTxtFld.setEnabled(false);
		cn_fileEncodingLbl.setEnabled(false);
		cn_fileEncodingTxtFld.setEnabled(false);
		cn_fileNameStartLbl.setEnabled(false);
		cn_fileNameStartTxtFld.setEnabled(false);
		cn_amountDecimalLbl.setEnabled(false);
		cn_amountDecimalTxtFld.setEnabled(false);
		cn_includeColumnHeaderLbl.setEnabled(false);
		cn_includeColumnHeaderChkBox.setEnabled(false);
		cn_ftpFolderLbl.setEnabled(false);
		cn_ftpFolderTxtFld.setEnabled(false);
		cn_urlLbl.setEnabled(false);
		cn_urlTxtFld.setEnabled(false);
		cn_createdLbl.setEnabled(false);
		cn_createdTxtFld.setEnabled(false);
		cn_modifiedLbl.setEnabled(false);
		cn_modifiedTxtFld.setEnabled(false);
		
		cn_rowDelimiterTxtFld.setText("");
		cn_seperateInvoiceFilesChkBox.setSelected(false);
		cn_columnDelimiterTxtFld.setText("");
		cn_fileEncodingTxtFld.setText("");
		cn_fileNameStartTxtFld.setText("");
		cn_amountDecimalTxtFld.setText("");
		cn_includeColumnHeaderChkBox.setSelected(false);
		cn_ftpFolderTxtFld.setText("");
		cn_urlTxtFld.setText("");
		cn_createdTxtFld.setText("");
		cn_modifiedTxtFld.setText("");
		
		cn_addBtn.setEnabled(!areModificationsRestricted);
		cn_modBtn.setEnabled(false);
		cn_delBtn.setEnabled(false);
	}
	
	/**
	 * Clear the PAYMENT tab
	 */
	private void clearPaymentTab() {
		// Payment counterpart of clearInivoiceTab.
		p_invoiceDelimiterLbl.setEnabled(false);
		p_invoiceDelimiterTxtFld.setEnabled(false);
		p_fileEncodingLbl.setEnabled(false);
		p_fileEncodingTxtFld.setEnabled(false);
		p_fileNameStartLbl.setEnabled(false);
		p_fileNameStartTxtFld.setEnabled(false);
		p_ingnoreStartLbl.setEnabled(false);
		p_ingnoreStartTxtFld.setEnabled(false);
		p_ingnoreEndLbl.setEnabled(false);
		p_ingnoreEndTxtFld.setEnabled(false);
		p_invoiceReferensLbl.setEnabled(false);
		p_invoiceReferensTxtFld.setEnabled(false);
		p_ftpFolderLbl.setEnabled(false);
		p_ftpFolderTxtFld.setEnabled(false);
		p_urlLbl.setEnabled(false);
		p_urlTxtFld.setEnabled(false);
		p_createdLbl.setEnabled(false);
		p_createdTxtFld.setEnabled(false);		
		p_modifiedLbl.setEnabled(false);
		p_modifiedTxtFld.setEnabled(false);
		
		p_invoiceDelimiterTxtFld.setText("");
		p_fileEncodingTxtFld.setText("");
		p_fileNameStartTxtFld.setText("");
		p_ingnoreStartTxtFld.setText("");
		p_ingnoreEndTxtFld.setText("");
		p_invoiceReferensTxtFld.setText("");
		p_ftpFolderTxtFld.setText("");
		p_urlTxtFld.setText("");
		p_createdTxtFld.setText("");
		p_modifiedTxtFld.setText("");
		
		p_addBtn.setEnabled(!areModificationsRestricted);
		p_modBtn.setEnabled(false);
		p_delBtn.setEnabled(false);
	}
	
	/**
	 * Opens up a dialog with a empty set of data or the selected data
	 * 
	 * @param type can be 0 = add or 1 = modify
	 */
	private void showConfigDlg(int type) {
		// Type 0 opens an add dialog at any time; type 1 needs a selected row and does nothing
		// otherwise.
		int row = ecoConfigTable.getSelectedRow();
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			// A new dialog receives the organisation list once at creation; later opens reuse it
			// until closeConfigDlg drops it.
			if (ecoConfigDlg == null){
				ecoConfigDlg = new EcoConfigDlg(this, false);
				ecoConfigDlg.setOrgVector(orgVec);
			}
			switch (type) {
			case 0:
				// An add starts from a fresh GeEcoConfigCon.
				ecoConfigDlg.setDlgInfo(new GeEcoConfigCon(), type);
				break;
			case 1:
				GeEcoConfigCon ecoConfigCon = ecoConfigTable.getSelectedObject();
				// The row is remembered so that ecoConfigCallback can replace exactly this row
				// when the dialog returns.
				modRow = row;
				ecoConfigDlg.setDlgInfo(ecoConfigCon.clone(),type);
				break;
			}
			ecoConfigDlg.show();
		}
	}
	
	/**
	 * Opens up a dialog with a empty set of data or the selected data
	 * 
	 * @param type can be 0 = add or 1 = modify
	 * @param invoiceType can be 1=invoice, 2=credit_note or 3=payment
	 */
	private void showConfigTypeDlg(int type, int invoiceType) {
		// Add is always allowed; modify is allowed only when the type record of the given tab is
		// loaded. For example, type 1 with CREDIT_NOTE while creditNoteTypeCon is null opens
		// nothing.
		if (type == 0 || (type == 1 && invoiceType == INVOICE && invoiceTypeCon != null) || 
				(type == 1 && invoiceType == CREDIT_NOTE && creditNoteTypeCon != null) ||
				(type == 1 && invoiceType == PAYMENT && paymentTypeCon != null)) {
			setWaitCursor();
			if (ecoConfigTypeDlg == null){
				ecoConfigTypeDlg = new EcoConfigTypeDlg(this, false);
			}
			switch (type) {
			case 0:
				// A new record is tagged with its type id and with the selected configuration id;
				// ecoConfigId is null when no configuration row is selected.
				GeEcoConfigTypeCon geEcoConfigTypeCon = new GeEcoConfigTypeCon();
				geEcoConfigTypeCon.setConfigTypeId(invoiceType);
				geEcoConfigTypeCon.setEcoConfigId(ecoConfigId);
				ecoConfigTypeDlg.setDlgInfo(geEcoConfigTypeCon, type);
				break;
			case 1:
				// Reset so that an invoiceType outside the three cases reaches setDlgInfo as null.
				geEcoConfigTypeCon = null;
				switch (invoiceType) {
				case (INVOICE):
					geEcoConfigTypeCon = (GeEcoConfigTypeCon)invoiceTypeCon.clone();
					break;
				case (CREDIT_NOTE):
					geEcoConfigTypeCon = (GeEcoConfigTypeCon)creditNoteTypeCon.clone();
					break;
				case (PAYMENT):
					geEcoConfigTypeCon = (GeEcoConfigTypeCon)paymentTypeCon.clone();
					break;
				}
				ecoConfigTypeDlg.setDlgInfo(geEcoConfigTypeCon,type);
				break;
			}
			ecoConfigTypeDlg.show();
		}
	}
	
	/**
	 * Opens up a dialog with a empty set of data or the selected data
	 * 
	 * @param type can be 0 = add or 1 = modify
	 * @param invoiceType can be 1=invoice or 2=credit note
	 */
	private void showConfigColumnDlg(int type, int invoiceType) {
		// Add is always allowed; modify needs a selected row in the column table of the given
		// type.
		if (type == 0 || (type == 1 && invoiceType == INVOICE && invoiceColumnTable.getSelectedRow() >= 0) || 
				(type == 1 && invoiceType == CREDIT_NOTE && creditNoteColumnTable.getSelectedRow() >= 0)) {
			setWaitCursor();
			if (ecoConfigColumnDlg == null) {
					ecoConfigColumnDlg = new EcoConfigColumnDlg(this, false);
					// The base column lookup is handed over once per new dialog.
					ecoConfigColumnDlg.setBaseColumnordTab(baseColumnordTab);
			}
			switch (type) {
				case 0:
					GeEcoConfigColumnCon configColumnCon = new GeEcoConfigColumnCon();
					// A new column is tagged with the type id that callbacks later use to pick the
					// target table.
					configColumnCon.setConfigTypeId(invoiceType);
					ecoConfigColumnDlg.setDlgInfo(configColumnCon, type);
					break;
				case 1:
					configColumnCon = null;
					switch (invoiceType) {
						case (INVOICE):
							configColumnCon = (GeEcoConfigColumnCon)invoiceColumnTable.getSelectedObject().clone();
							break;
						case (CREDIT_NOTE):
							configColumnCon = (GeEcoConfigColumnCon)creditNoteColumnTable.getSelectedObject().clone();
							break;
						// Payment has no column table, so this case leaves configColumnCon null.
						case (PAYMENT):
							break;
					}
					ecoConfigColumnDlg.setDlgInfo(configColumnCon,type);
					break;
			}
			ecoConfigColumnDlg.show();
		}
	}
	
	/**
	 * Handles the callback when the dialog closes
	 */
	public void dlgCallback(){
		// When one of the dialogs is still showing, the callback is treated as that dialog's turn:
		// its cursor is reset, it is brought forward and it handles its own error state. Only with
		// no visible dialog does the frame fall back to the superclass.
		if (ecoConfigDlg != null  && ecoConfigDlg.isVisible()){
			ecoConfigDlg.setDefaultCursor();
			ecoConfigDlg.toFront();
			ecoConfigDlg.handleError();
		} else if (ecoConfigTypeDlg != null  && ecoConfigTypeDlg.isVisible()){
			ecoConfigTypeDlg.setDefaultCursor();
			ecoConfigTypeDlg.toFront();
			ecoConfigTypeDlg.handleError();
		} else if (ecoConfigColumnDlg != null  && ecoConfigColumnDlg.isVisible()){
			ecoConfigColumnDlg.setDefaultCursor();
			ecoConfigColumnDlg.toFront();
			ecoConfigColumnDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}
	
	/**
	 * Handles the callback from the special dialogs, as EcoConfigDlg, EcoConfigTypeDlg, EcoConfigColumnDlg
	 * 
	 * @param data
	 * @param type
	 * @param caller
	 */
	public void dlgCallback (Object data, int type, Object caller){
		// Routes the result by the class of the calling dialog; a caller of any other class is
		// ignored.
		if (caller instanceof EcoConfigDlg) {
			ecoConfigCallback(data, type);
		} else if (caller instanceof EcoConfigTypeDlg){
			ecoConfigTypeCallback(data, type);
		} else if (caller instanceof EcoConfigColumnDlg){
			ecoConfigColumnCallback(data, type);
		}
		return;
	}
	
	/**
	 * Stores the data from the config dialog.
	 * 
	 * @param data
	 * @param type
	 */
	private void ecoConfigCallback(Object data, int type) {
		// A null result closes the dialog without writing anything.
		if (data != null) {
			try {
				ecoConfigDlg.setWaitCursor();
				GeEcoConfigCon newData = (GeEcoConfigCon) data;
				switch (type) {
				case 0:
					// Type 0 inserts and appends a row keyed by the record's id; type 1 updates
					// and replaces the row saved in modRow. Either case enables save for the
					// pending write.
					geEco.insert(newData);
					enableSave(true);
					ecoConfigTable.addRow(newData.getIdInt(), newData);
					break;
				case 1:
					geEco.update(newData);
					enableSave(true);
					ecoConfigTable.updateRow(newData.getIdInt(), modRow,
							newData);
					break;
				}
				// Reached only when the write succeeded.
				closeConfigDlg();
			} catch (SQLException e) {
				// On failure the dialog stays open with the SQL error code, so the user can
				// correct the input and retry.
				ecoConfigDlg.setDefaultCursor();
				ecoConfigDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				ecoConfigDlg.handleError();
			}
		} else {
			closeConfigDlg();
		}
	}

	/**
	 * Close the config dialog.
	 */
	private void closeConfigDlg() {
		// Hides and closes the dialog and drops the reference, so the next showConfigDlg builds a
		// new dialog.
		ecoConfigDlg.setVisible(false);
		ecoConfigDlg.setDefaultCursor();
		setDefaultCursor();
		if (ecoConfigDlg != null) {
			ecoConfigDlg.close();
			ecoConfigDlg = null;
		}
		// Focus is requested later on the event queue, after the events from hiding the dialog
		// have been handled, so the table ends up with focus.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				ecoConfigTable.requestFocusInWindow();
			}
		});
		toFront();
	}
	
	/**
	 * Stores the data from the config type dialog.
	 * 
	 * @param data
	 * @param type
	 */
	private void ecoConfigTypeCallback(Object data, int type) {
		if (data != null) {
			try {
				ecoConfigTypeDlg.setWaitCursor();
				GeEcoConfigTypeCon newData = (GeEcoConfigTypeCon) data;
				switch (type) {
				case 0:
					geEco.insertType(newData);
					enableSave(true);
					break;
				case 1:
					geEco.updateType(newData);
					enableSave(true);
					break;
				}
				
				// After a successful write the returned record becomes the tab's current record
				// and the tab is refreshed, which also switches its buttons to modify and delete.
				switch (newData.getConfigTypeId()) {
				case (INVOICE):
					invoiceTypeCon = newData;
					setInivoiceTab(invoiceTypeCon);
					break;
				case (CREDIT_NOTE):
					creditNoteTypeCon = newData;
					setCreditNoteTab(creditNoteTypeCon);
					break;
				case (PAYMENT):
					paymentTypeCon = newData;
					setPaymentTab(paymentTypeCon);
					break;
				}
				
				// Reached only after a successful write; on an SQLException the dialog stays open.
				closeConfigTypeDlg();
			} catch (SQLException e) {
				ecoConfigTypeDlg.setDefaultCursor();
				ecoConfigTypeDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				ecoConfigTypeDlg.handleError();
			}
		} else {
			closeConfigTypeDlg();
		}
	}
	
	/**
	 * Close the config dialog.
	 */
	private void closeConfigTypeDlg() {
		// Same sequence as closeConfigDlg, for the type dialog, without the deferred focus
		// request.
		ecoConfigTypeDlg.setVisible(false);
		ecoConfigTypeDlg.setDefaultCursor();
		setDefaultCursor();
		if (ecoConfigTypeDlg != null) {
			ecoConfigTypeDlg.close();
			ecoConfigTypeDlg = null;
		}
		toFront();
	}
	
	/**
	 * Stores the data from the config column dialog.
	 * 
	 * @param data
	 * @param type
	 */
	private void ecoConfigColumnCallback(Object data, int type) {
		if (data != null) {
			try {
				ecoConfigColumnDlg.setWaitCursor();
				GeEcoConfigColumnCon newData = (GeEcoConfigColumnCon) data;
				switch (type) {
				case 0:
					geEco.insertColumn(newData);
					enableSave(true);
					// A new column goes to the table of its type id; a payment column is written
					// but added to no table.
					switch (newData.getConfigTypeId()) {
					case (INVOICE):
						invoiceColumnTable.addRow(newData.getIdInt(), newData);
						break;
					case (CREDIT_NOTE):
						creditNoteColumnTable.addRow(newData.getIdInt(), newData);
						break;
					case (PAYMENT):
						break;
					}
					break;
				case 1:
					// Update path; the row is looked up by id below instead of trusting the
					// current selection.
					geEco.updateColumn(newData);
					enableSave(true);
					switch (newData.getConfigTypeId()) {
					case (INVOICE):
						// The edited row replaces the row with the same id in its table, since the
						// selection or the row order may have changed while the dialog was open.
						int invoiceRow = invoiceColumnTableModel.getData().indexOf(newData.getIdInt());
						if (invoiceRow >= 0) {
							invoiceColumnTableModel.updateRow(newData.getIdInt(), invoiceRow, newData);
						}
						break;
					case (CREDIT_NOTE):
						int creditNoteRow = creditNoteColumnTableModel.getData().indexOf(newData.getIdInt());
						if (creditNoteRow >= 0) {
							creditNoteColumnTableModel.updateRow(newData.getIdInt(), creditNoteRow, newData);
						}
						break;
					}
					break;
				}
				// Reached only after a successful write; errors keep the dialog open.
				closeConfigColumnDlg();
			} catch (SQLException e) {
				ecoConfigColumnDlg.setDefaultCursor();
				ecoConfigColumnDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				ecoConfigColumnDlg.handleError();
			}
		} else {
			closeConfigColumnDlg();
		}
	}
	
	/**
	 * Close the config dialog.
	 */
	private void closeConfigColumnDlg() {
		// Same sequence as closeConfigTypeDlg, for the column dialog.
		ecoConfigColumnDlg.setVisible(false);
		ecoConfigColumnDlg.setDefaultCursor();
		setDefaultCursor();
		if (ecoConfigColumnDlg != null) {
			ecoConfigColumnDlg.close();
			ecoConfigColumnDlg = null;
		}
		toFront();
	}
	
	
	/****************** Inner classes ******************************/
	
	class EcoActionListener implements ActionListener {
		
		/**
		 * Directs the action to the concerning method
		 * 
		 * @param event
		 */
		public void actionPerformed(ActionEvent event) {
			// Compares the source by identity against each known component; an unknown source does
			// nothing.
			Object object = event.getSource();
			// With modifications allowed, an event from the configuration table is turned into a
			// modify click, so it follows the same path as the button.
			if (object == ecoConfigTable && !areModificationsRestricted) {
				modBtn.requestFocusInWindow();
				modBtn.doClick();
			} else if (object == addBtn) {
				addBtn_Action();
			} else if (object == modBtn) {
				modBtn_Action();
			} else if (object == delBtn) {
				delBtn_Action();
			} else if (object == i_addBtn) {
				i_addBtn_Action();
			} else if (object == i_modBtn) {
				i_modBtn_Action();
			} else if (object == i_delBtn) {
				i_delBtn_Action();
			} else if (object == cn_addBtn) {
				cn_addBtn_Action();
			} else if (object == cn_modBtn) {
				cn_modBtn_Action();
			} else if (object == cn_delBtn) {
				cn_delBtn_Action();
			} else if (object == p_addBtn) {
				p_addBtn_Action();
			} else if (object == p_modBtn) {
				p_modBtn_Action();
			} else if (object == p_delBtn) {
				p_delBtn_Action();
			} else if (object == i_col_addBtn) {
				i_col_addBtn_Action();
			} else if (object == i_col_modBtn) {
				i_col_modBtn_Action();
			} else if (object == i_col_delBtn) {
				i_col_delBtn_Action();
			} else if (object == i_col_upBtn) {
				i_col_upBtn_Action();
			} else if (object == i_col_downBtn) {
				i_col_downBtn_Action();
			} else if (object == cn_col_addBtn) {
				cn_col_addBtn_Action();
			} else if (object == cn_col_modBtn) {
				cn_col_modBtn_Action();
			} else if (object == cn_col_delBtn) {
				cn_col_delBtn_Action();
			} else if (object == cn_col_upBtn) {
				cn_col_upBtn_Action();
			} else if (object == cn_col_downBtn) {
				cn_col_downBtn_Action();
			} else if (object == createTestFileBtn) {
				createTestFileBtn_Action();
			} else if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			}
		}
	}

	/********************** Eventlisteners etc.*****************************/

	class SymKey extends KeyAdapter {
		/**
		 * Forwards key presses to btjFrame_KeyPress.
		 */
		public void keyPressed(KeyEvent keyEvent) {
			btjFrame_KeyPress(keyEvent);
		}
	}

	private void addBtn_Action() {
		showConfigDlg(0);
	}
	
	private void modBtn_Action() {
		showConfigDlg(1);
	}
		
	private void delBtn_Action() {
		ecoConfigTable.requestFocusInWindow();
		// Nothing happens without a selected row.
		int selectedRow = ecoConfigTable.getSelectedRow();
		if (selectedRow >= 0) {
			setWaitCursor();
			try {
				GeEcoConfigCon selectedObject = ecoConfigTable.getSelectedObject();
				// Removes the configuration through deleteAll by its id, then drops the same row
				// from the table.
				geEco.deleteAll(selectedObject.getIdInt());
				ecoConfigTable.deleteRow(selectedRow);
				setDefaultCursor();
				// Focus moves to the save button after the deletion.
				requestFocusInWindow(saveBtn);
			} catch(SQLException e){
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	private void i_addBtn_Action() {
		showConfigTypeDlg(0, INVOICE);
	}
	
	private void i_modBtn_Action() {
		showConfigTypeDlg(1, INVOICE);
	}
		
	private void i_delBtn_Action() {
		try {
			// Deletes the shown invoice type record by id and marks the change as pending save; a
			// failure is shown in a dialog.
			geEco.deleteType(invoiceTypeCon.getIdInt());
			enableSave(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// The tab is then emptied and offers add again.
		invoiceTypeCon = null;
		clearInivoiceTab();
	}
	
	private void cn_addBtn_Action() {
		showConfigTypeDlg(0, CREDIT_NOTE);
	}
	
	private void cn_modBtn_Action() {
		showConfigTypeDlg(1, CREDIT_NOTE);
	}
		
	private void cn_delBtn_Action() {
		try {
			geEco.deleteType(creditNoteTypeCon.getIdInt());
			enableSave(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		creditNoteTypeCon = null;
		clearCreditNoteTab();
	}
	
	private void p_addBtn_Action() {
		showConfigTypeDlg(0, PAYMENT);
	}
	
	private void p_modBtn_Action() {
		showConfigTypeDlg(1, PAYMENT);
	}
		
	private void p_delBtn_Action() {
		try {
			geEco.deleteType(paymentTypeCon.getIdInt());
			enableSave(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		paymentTypeCon = null;
		clearPaymentTab();
	}
	
	private void i_col_addBtn_Action() {
		showConfigColumnDlg(0, INVOICE);
	}
	
	private void i_col_modBtn_Action() {
		showConfigColumnDlg(1, INVOICE);
	}
		
	private void i_col_delBtn_Action() {
		// getSelectedObject gives null when no column row is selected, and then nothing happens.
		GeEcoConfigColumnCon configColumnCon = invoiceColumnTable.getSelectedObject();
		if (configColumnCon != null) {
			try {
				geEco.deleteColumn(configColumnCon.getIdInt());
				// Deletes in the database first and removes the table row only after that delete
				// succeeds.
				invoiceColumnTable.deleteRow(invoiceColumnTable.getSelectedRow());
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
	
	private void i_col_upBtn_Action() {
		// Up and down delegate to moveConfigColumn with the tab's type id.
		moveConfigColumn(INVOICE,MOVE_UP);
	}
	
	private void i_col_downBtn_Action() {
		moveConfigColumn(INVOICE,MOVE_DOWN);
	}
	
	private void cn_col_addBtn_Action() {
		showConfigColumnDlg(0, CREDIT_NOTE);
	}
	
	private void cn_col_modBtn_Action() {
		showConfigColumnDlg(1, CREDIT_NOTE);
	}
		
	private void cn_col_delBtn_Action() {
		// Credit note counterpart of i_col_delBtn_Action.
		GeEcoConfigColumnCon configColumnCon = creditNoteColumnTable.getSelectedObject();
		if (configColumnCon != null) {
			try {
				geEco.deleteColumn(configColumnCon.getIdInt());
				creditNoteColumnTable.deleteRow(creditNoteColumnTable.getSelectedRow());
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
	
	private void cn_col_upBtn_Action() {
		moveConfigColumn(CREDIT_NOTE,MOVE_UP);
	}
	
	private void cn_col_downBtn_Action() {
		moveConfigColumn(CREDIT_NOTE,MOVE_DOWN);
	}
	
	private void createTestFileBtn_Action() {
		// Only shows an information message; no file is written.
		displayInfoDlg("Funktion f\u00f6r \"Skapa testfil\" \u00e4r inte fixat");
	}
	
	private void okBtn_Action() {
		// Saves pending changes first, so after a successful commit save is disabled and canClose
		// closes without asking. If the commit fails, save stays enabled and the close prompt
		// appears.
		if (saveBtn.isEnabled()) {
			saveBtn_Action();
		}
		cancelBtn_Action();
	}
	
	private void cancelBtn_Action() {
		// The wait cursor covers the close check; the default cursor is restored whether or not
		// the frame closed.
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	private void saveBtn_Action() {
		setWaitCursor();
		try {
			// Commits everything written through geEco since the last commit, then disables save;
			// on failure save stays enabled so the user can retry.
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Moves the selected column one step up or down and reloads the column table.
	 */
	private void moveConfigColumn(int invoiceType, int moveStep) {
		// Finds the selected column's id and row, predicts the row the column will occupy after
		// the move, asks the database to reorder, then reloads that type's list and reselects. For
		// example, a column at row 3 moved up leaves selectedRow at 2, so the reloaded table
		// selects the same column in its new place.
		int selectedRow=0;
		Integer configColumnId = null;
		switch (invoiceType) {
			case (INVOICE):
				// Relies on a selected row; the arrows are enabled only while one exists.
				configColumnId = invoiceColumnTable.getSelectedObject().getIdInt();
				selectedRow = invoiceColumnTable.getSelectedRow();
				break;
			case (CREDIT_NOTE):
					configColumnId = creditNoteColumnTable.getSelectedObject().getIdInt();
				selectedRow = creditNoteColumnTable.getSelectedRow();
				break;
		}
		
		switch (moveStep) {
			case(MOVE_UP):
				selectedRow--;
				break;
			case(MOVE_DOWN):
				selectedRow++;
				break;
		}
		try {
			// The order changes in the database; the table is rebuilt from a fresh fetch instead
			// of swapping rows locally.
			geEco.updateColumnOrder(configColumnId,moveStep);
			switch (invoiceType) {
				case (INVOICE):
					// The fresh fetch also replaces the cached list that
					// configTable_itemStateChanged reuses.
					invoiceColumnordTab = geEco.getAllConfigColumn(INVOICE);
					invoiceColumnTableModel.setData(invoiceColumnordTab);
					invoiceColumnTable.changeSelection(selectedRow, selectedRow);
					break;
				case (CREDIT_NOTE):
					creditNoteColumnordTab = geEco.getAllConfigColumn(CREDIT_NOTE);
					creditNoteColumnTableModel.setData(creditNoteColumnordTab);
					creditNoteColumnTable.changeSelection(selectedRow, selectedRow);
					break;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Handles a key-click event on the main frame.
	 * 
	 * @param event
	 */
	public void btjFrame_KeyPress(KeyEvent event) {
		// Ctrl shortcuts of menu items are left for the menu.
		if (event.isControlDown() && isMenuItemEvent(event)) {
			return;
		}
		
		// While the frame is busy the key is consumed so nothing else reacts to it.
		if (super.isWorking()) {
			event.consume();
			return;
		}
		
		if (focusbool && event.getKeyCode() == KeyEvent.VK_DELETE) {
			// Do nothing to prevent direct delete of row
			return;
		}
		// All other keys get the superclass handling.
		super.btjFrame_KeyPress(event);
	}

	/**
	 * Creates the Config table
	 */
	private BookitJTable<Integer,GeEcoConfigCon> createEcoConfigTable(
			BookitJTableModel<Integer,GeEcoConfigCon> model) {
		// Reacts to three property events fired by BookitJTable: Enter opens modify when allowed,
		// a selection change reloads the tabs, and a data change enables save.
		BookitJTable<Integer,GeEcoConfigCon> table  = new BookitJTable<Integer, GeEcoConfigCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (!areModificationsRestricted)
						modBtn_Action();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Each selection change reloads type and column data from the database.
					configTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					saveBtn.setEnabled(true);
				}
			}
		});
		
		// One width per configuration column, five in all.
		table.setPreferredColumnWidths(
				Arrays.asList(
						new Integer[] {100, 100, 100, 100, 100}));
		return table;
	}

	/**
	 * Creates the table model
	 */
	private OrderedTableModel<Integer,GeEcoConfigCon> createEcoConfigTableModel() {
		// Starts with an empty ordered table; the constructor replaces it through setData.
		return new OrderedTableModel<Integer,GeEcoConfigCon>(new OrderedTable<Integer,GeEcoConfigCon>(), ecoConfigTableHeaders) {
			private static final long serialVersionUID = 1L;
			
			/**
			 * @see javax.swing.table.TableModel#getValueAt(int, int)
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A missing row object or an index outside the five known columns yields null,
				// which shows as an empty cell.
				GeEcoConfigCon con = getAt(rowIndex);
				Object ret = null;
				if(con != null) {
					if(columnIndex == ECO_CONFIG_COL_ORG_NAME) {
						ret = con.getGeOrgName();
					} else if(columnIndex == ECO_CONFIG_COL_FTP_TYPE) {
						ret = con.getFtpType();
					} else if(columnIndex == ECO_CONFIG_COL_FTP_NAME) {
						ret = con.getFtpUserName();
					} else if(columnIndex == ECO_CONFIG_COL_FTP_PASSWORD) {
						// The FTP password column returns the stored value as it is.
						ret = con.getFtpPassword();
					} else if(columnIndex == ECO_CONFIG_COL_FTP_HOST) {
						ret = con.getFtpHost();
					}
				}
				return ret;
			}
			// Overrides without change and only delegates to the superclass.
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	/**
	 * Loads the type and column data of the selected config into the tabs.
	 */
	private void configTable_itemStateChanged() {
		// Empty selection clears all three tabs and ecoConfigId; otherwise the selected
		// configuration is loaded.
		boolean isRowSelected = !ecoConfigTable.getSelectionModel().isSelectionEmpty();

		if (isRowSelected) {
			GeEcoConfigCon geEcoConfigCon = ecoConfigTable.getSelectedObject();
			try {
				// Each of the three types is fetched by configuration id and type id; a null
				// result means that type is not set up and its tab is cleared below.
				invoiceTypeCon = geEco.getEcoConfigType(geEcoConfigCon.getIdInt(), INVOICE);
				creditNoteTypeCon = geEco.getEcoConfigType(geEcoConfigCon.getIdInt(), CREDIT_NOTE);
				paymentTypeCon = geEco.getEcoConfigType(geEcoConfigCon.getIdInt(), PAYMENT);
				// Column lists are fetched by type only, so every configuration row shows the same
				// two lists; each is loaded the first time and reused afterwards.
				if (invoiceColumnordTab == null) {
					invoiceColumnordTab = geEco.getAllConfigColumn(INVOICE);
				}
				if (creditNoteColumnordTab == null) {
					creditNoteColumnordTab = geEco.getAllConfigColumn(CREDIT_NOTE);
				}
			}catch(SQLException e){
				// A load failure is only logged, and the tabs are filled from whatever the fields
				// hold at that point.
				logger.error("Failed to load configType data.", e);
			}
			
			if (invoiceTypeCon != null) {
				setInivoiceTab(invoiceTypeCon);
			} else {
				clearInivoiceTab();
			}
			if (creditNoteTypeCon != null) {
				setCreditNoteTab(creditNoteTypeCon);
			} else {
				clearCreditNoteTab();
			}
			if (paymentTypeCon != null) {
				setPaymentTab(paymentTypeCon);
			} else {
				clearPaymentTab();
			}
			
			// An empty list clears the table instead of calling setData.
			if (invoiceColumnordTab.size() > 0) {
				invoiceColumnTableModel.setData(invoiceColumnordTab);
			} else {
				invoiceColumnTable.clear();
			}
			if (creditNoteColumnordTab.size() > 0) {
				creditNoteColumnTableModel.setData(creditNoteColumnordTab);
			} else {
				creditNoteColumnTable.clear();
			}
			// Stored last, after the tabs are filled, for use by new type records.
			ecoConfigId = geEcoConfigCon.getIdInt();
		} else {
			clearInivoiceTab();
			clearCreditNoteTab();
			clearPaymentTab();
			ecoConfigId = null;
		}
		// Modify and delete follow the selection unless their restriction flag keeps them off.
		if (!areModificationsRestricted) {
			modBtn.setEnabled(isRowSelected);
		}
		if (!isRemovalRestricted) {
			delBtn.setEnabled(isRowSelected);
		}
	}

	/**
	 * Creates the Column table
	 */
	private BookitJTable<Integer,GeEcoConfigColumnCon> createColumnTable(
			BookitJTableModel<Integer,GeEcoConfigColumnCon> model) {
		// One listener serves both column tables and picks the target by the visible tab, not by
		// evt.getSource().
		BookitJTable<Integer,GeEcoConfigColumnCon> table  = new BookitJTable<Integer, GeEcoConfigColumnCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (!areModificationsRestricted) {
						// Enter clicks the visible tab's modify button, so it follows the same
						// path and the same enabled checks as a mouse click.
						if (configTypeTabPnl.getSelectedIndex() == TAB_INVOICE) {
							i_col_modBtn.doClick();
						} else if (configTypeTabPnl.getSelectedIndex() == TAB_CREDIT_NOTE) {
							cn_col_modBtn.doClick();
						}
						
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Button states are updated for the table on the visible tab.
					if (configTypeTabPnl.getSelectedIndex() == TAB_INVOICE) {
						columnTable_invoice_itemStateChanged();
					} else if (configTypeTabPnl.getSelectedIndex() == TAB_CREDIT_NOTE) {
						columnTable_credit_note_itemStateChanged();
					}
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					saveBtn.setEnabled(true);
				}
			}
		});
		
		// Sorting is off so that displayed row indexes match the stored column order that the up
		// and down buttons move and check.
		table.toggleSorting(false);
		table.setPreferredColumnWidths(
				Arrays.asList(
						new Integer[] {50, 50, 30, 30}));
		return table;
	}
	
	/**
	 * Creates the Column table model
	 */
	private OrderedTableModel<Integer,GeEcoConfigColumnCon> createColumnTableModel() {
		// Same pattern as the configuration model, with four columns read from
		// GeEcoConfigColumnCon.
		return new OrderedTableModel<Integer,GeEcoConfigColumnCon>(new OrderedTable<Integer,GeEcoConfigColumnCon>(), columnTableHeaders) {
			private static final long serialVersionUID = 1L;
			
			/**
			 * @see javax.swing.table.TableModel#getValueAt(int, int)
			 */
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A missing row object or an unknown column index yields null.
				GeEcoConfigColumnCon con = getAt(rowIndex);
				Object ret = null;
				if(con != null) {
					if(columnIndex == ECO_COLUMN_COL_HEADER) {
						ret = con.getColumnHeader();
					} else if(columnIndex == ECO_COLUMN_COL_VALUE) {
						ret = con.getColumnValue();
					} else if(columnIndex == ECO_COLUMN_COL_PRE_VALUE) {
						ret = con.getPreValue();
					} else if(columnIndex == ECO_COLUMN_COL_POST_VALUE) {
						ret = con.getPostValue();
					}
				}
				return ret;
			}
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}
	
	/**
	 * Updates the invoice column buttons after a selection change.
	 */
	private void columnTable_invoice_itemStateChanged() {
		// With n rows, up is enabled for rows 1 to n-1 and down for rows 0 to n-2. For example,
		// with 5 rows, row 0 enables only down, row 4 only up, and a single row enables neither.
		int selectedRow = invoiceColumnTable.getSelectedRow();
		boolean isRowSelected = selectedRow >= 0;

		if (!areModificationsRestricted) {
			i_col_modBtn.setEnabled(isRowSelected);
			if (isRowSelected) {
				i_col_upBtn.setEnabled(selectedRow > 0);
				i_col_downBtn.setEnabled(selectedRow < invoiceColumnTable.getNumberOfRows()-1);
			} else {
				i_col_upBtn.setEnabled(false);
				i_col_downBtn.setEnabled(false);
			}
		}
		// Delete follows the selection unless removal is restricted.
		if (!isRemovalRestricted) {
			i_col_delBtn.setEnabled(isRowSelected);
		}
	}
	
	/**
	 * Updates the credit note column buttons after a selection change.
	 */
	private void columnTable_credit_note_itemStateChanged() {
		// Credit note counterpart of columnTable_invoice_itemStateChanged, with the same row
		// bounds for up and down.
		int selectedRow = creditNoteColumnTable.getSelectedRow();
		boolean isRowSelected = selectedRow >= 0;

		if (!areModificationsRestricted) {
			cn_col_modBtn.setEnabled(isRowSelected);
			if (isRowSelected) {
				cn_col_upBtn.setEnabled(selectedRow > 0);
				cn_col_downBtn.setEnabled(selectedRow < creditNoteColumnTable.getNumberOfRows()-1);
			} else {
				cn_col_upBtn.setEnabled(false);
				cn_col_downBtn.setEnabled(false);
			}
		}
		if (!isRemovalRestricted) {
			cn_col_delBtn.setEnabled(isRowSelected);
		}
	}
	
}
