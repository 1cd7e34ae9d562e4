/*
 * Maintains the circulation units of one chosen branch in a Swing window. The constructor builds a
 * branch combo box, a fourteen-column table and add, edit, delete, OK, Cancel and Save buttons,
 * then fills the combo from GlobalInfo.getAllBranches. Picking a branch loads that branch's
 * receipt formats for message areas 3, 4 and 5 and then its units into the table. Add and edit
 * open a CircUnitDlg, whose result returns through dlgCallback to be checked for a duplicate name,
 * written through CiUnit and shown in the table. Each write enables Save, and OK, Save or a Yes in
 * canClose commits the shared dbConn and calls GlobalInfo.resetCiUnitTabs.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.table.ColumnGroup;
import se.obteza.humlan.components.table.GroupableTableHeader;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeMsgForm;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

public class CircUnitFrame extends BookitJFrame  {

	private static final long serialVersionUID = 5535261796094769402L;

	/**
	 * Model column indexes; the model's getValueAt, the column groups, the width list and both
	 * header arrays in initTexts are all indexed by these, so changing the order means changing
	 * all of them together.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_DESC = 1;
	private static final int COL_AUTO_REC_LOAN = 2;
	private static final int COL_AUTO_REC_RENEWAL = 3;
	private static final int COL_AUTO_REC_RETURN = 4;
	private static final int COL_AUTO_REC_RES = 5;
	private static final int COL_AUTO_REC_PAYMENT = 6;
	private static final int COL_REC_TYPE_LOAN = 7;
	private static final int COL_REC_TYPE_RENEWAL = 8;
	private static final int COL_REC_TYPE_RETURN = 9;
	private static final int COL_TIME_UNIT_LOAN = 10;
	private static final int COL_TIME_UNIT_RENEWAL = 11;
	private static final int COL_ALERT_TYPE = 12;
	private static final int COL_FINAL_DEST = 13;
	
	/**
	 * Length of the header and tooltip arrays; it must equal the highest column index plus one (13
	 * + 1 = 14).
	 */
	private static final int NO_OF_COL = 14;
	
	/**
	 * Icons for the alert-type column: levelTwo holds the warning image and is shown for
	 * alertTypeIdint 1, levelOne holds the stop image and is shown for 2.
	 */
	private ImageIcon levelTwoImageIcon;
	private ImageIcon levelOneImageIcon;

	/**
	 * Placeholder entry at combo index 0 until a branch is picked; orgChoice_ItemStateChanged
	 * removes it, after which combo index i matches orgOrdTab index i.
	 */
	private String noChoiceMadeStr;
	/**
	 * Tooltip texts for the alert-type column, matching the icons shown for types 2 and 1.
	 */
	private String stopString;
	private String warningString;
	
	/**
	 * Branch names keyed by branch id, in the same order as the combo entries that follow the
	 * placeholder.
	 */
	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Units of the current branch as last read by getValues; fillValueMLst hands this table to the
	 * table model as its data.
	 */
	private OrderedTable<Integer, CiUnitCon> valueOrdTab;

	private CiUnit ciUnit;

	/**
	 * Edit dialog, created on first use in showDlg and closed and set to null in closeDlg.
	 */
	private CircUnitDlg circUnitDlg;

	/**
	 * Receipt formats of the current branch keyed by form id, for loan, renewal and return
	 * (message areas 3, 4 and 5); they give the text of the receipt-type columns and are passed
	 * into each CiUnitCon sent to the dialog.
	 */
	private OrderedTable<Integer, SyGeFormCon> loanFormatOrdTab;
	private OrderedTable<Integer, SyGeFormCon> renewalFormatOrdTab;
	private OrderedTable<Integer, SyGeFormCon> returnFormatOrdTab;

	private SyGeMsgForm syGeMsgForm;


	// Visuella komponenter

	private JLabel	orgLbl = new JLabel();
	private JComboBox<String> orgComboBox = new JComboBox<String>();

	/**
	 * Filled by initTexts; the tooltip array leaves name, description, the three receipt-type
	 * columns and the alert column null.
	 */
	private String[] ciUnitTableHeaders;
	private String[] ciUnitTableHeadersTooltip;
	
	private OrderedTableModel<Integer, CiUnitCon> ciUnitTableModel;
	private DTOBaseJTable<Integer, CiUnitCon> ciUnitTable;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();


	/**
	 * initBTJ also registers these three with the frame as its close, cancel and save buttons.
	 */
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();


	/**
	 * Titles of the three column groups drawn above the ordinary column headers.
	 */
	private String autoRecText;
	private String recTypeText;
	private String timeUnitText;

	/**
	 * Constructor
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public CircUnitFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		super();

		setLayout(new MigLayout("fill"));

		setVisible(false);
		// Size and minimum size are both 1024 x 620.
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		// initBTJ creates dbConn, ciUnit and syGeMsgForm, which every later database step depends
		// on.
		initBTJOnce();

		initBTJ();

		
		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(orgLbl);
		topPanel.add(orgComboBox, "pushx, growx");
		add(topPanel, "wrap");

		// The model is built first because the table's column model, groups and renderers come
		// from its columns; ciUnitTableHeaders must already hold the header texts at this point.
		ciUnitTableModel = createCiUnitTableModel();
		ciUnitTable = createCiUnitTable(ciUnitTableModel); 
		add(new JScrollPane(ciUnitTable), "span 2, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right" );
	
		// One SymAction serves all six buttons and picks the action by event source.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);

		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		orgComboBox.addItemListener(lSymItem);

		// clearAll puts the placeholder into the combo and disables add, edit, delete and Save; it
		// has to run before fillOrgChoice so the placeholder lands at index 0.
		clearAll();
		
		// Fyll org-choice-listan

		try {
			// On failure the combo keeps only the placeholder and the error is shown rather than
			// thrown out of the constructor.
			fillOrgChoice();
		}
		catch (SQLException e) {
			displayExceptionDlg(e);
		}
		

		// invokeLater runs the focus request after the events already queued, once the frame has
		// been built.
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				orgComboBox.requestFocusInWindow();
				
			}
		});

	}

	/**
	 * @return
	 */
	private OrderedTableModel<Integer, CiUnitCon> createCiUnitTableModel() {
		
		// Maps each CiUnitCon row onto the fourteen columns: flags return Booleans for the tick
		// renderers, receipt types and time units return text, and the alert type returns an icon
		// or an empty string.
		return new OrderedTableModel<Integer, CiUnitCon>(new OrderedTable<Integer, CiUnitCon>(), ciUnitTableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CiUnitCon item = getAt(rowIndex);
				// A row with no unit gives an empty cell.
				if (item == null)
					return null;
				switch (columnIndex) {
				case COL_NAME:
					return item.nameStr;
				case COL_DESC:
					return item.descStr;
				case COL_AUTO_REC_LOAN:
					return item.autoRecLoanbool;
				case COL_AUTO_REC_RENEWAL:
					return item.autoRecRenewalbool;
				case COL_AUTO_REC_RETURN:
					return item.autoRecReturnbool;
				case COL_AUTO_REC_RES:
					return item.autoRecResbool;
				case COL_AUTO_REC_PAYMENT:
					return item.autoDeptPaymentbool;
				case COL_REC_TYPE_LOAN:
					// Each receipt-type column shows the text of the form whose id the unit holds,
					// taken from the matching per-area table of the current branch.
					return getFormText(loanFormatOrdTab, item.formLoanIdInt);
				case COL_REC_TYPE_RENEWAL:
					return getFormText(renewalFormatOrdTab, item.formRenewalIdInt);
				case COL_REC_TYPE_RETURN:
					return getFormText(returnFormatOrdTab, item.formReturnIdInt);
				case COL_TIME_UNIT_LOAN:
					// Time unit codes: 0 days, 1 hours, 2 date, 3 time; any other code shows an
					// empty string. Example: timeUnitLoanIdint 1 gives PARAM_DATE_UNIT_HOURS.
					String timeUnit = "";
					switch (item.timeUnitLoanIdint) {

					case 0:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_DAYS;
						break;
					case 1:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_HOURS;
						break;
					case 2:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_DATE;
						break;
					case 3:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_TIME;
						break;

					default:
						break;
					}
					return timeUnit;
				case COL_TIME_UNIT_RENEWAL:
					// Reuses the timeUnit variable declared in the loan case, since both cases
					// share one switch scope.
					timeUnit = "";
					switch (item.timeUnitRenewalIdint) {

					case 0:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_DAYS;
						break;
					case 1:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_HOURS;
						break;
					case 2:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_DATE;
						break;
					case 3:
						timeUnit = GlobalParams.PARAM_DATE_UNIT_TIME;
						break;

					default:
						break;
					}
					return timeUnit;
				case COL_ALERT_TYPE:
					
					// Type 1 shows the warning icon, type 2 the stop icon, any other value an
					// empty string.
					switch (item.alertTypeIdint) {
					case 1:
						return levelTwoImageIcon;
					case 2:
						return levelOneImageIcon;
	
					default:
						return "";
					}
				case COL_FINAL_DEST:
					return item.finalCaughtUnitbool;
				default:
					return null;
				}
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// The tick columns get no cell tooltip; the alert column gets the word matching
				// its icon; every other column falls back to the model's default tooltip.
				switch (colIndex) {
				case COL_AUTO_REC_LOAN:
				case COL_AUTO_REC_RENEWAL:
				case COL_AUTO_REC_RETURN:
				case COL_AUTO_REC_RES:
				case COL_FINAL_DEST:
				case COL_AUTO_REC_PAYMENT:
					return null;
				case COL_ALERT_TYPE:
					CiUnitCon item = getAt(rowIndex);
					
					switch (item.alertTypeIdint) {
					case 1:
						return warningString;
					case 2:
						return stopString;
	
					default:
						return "";
					}
				default:
					return super.getTooltipText(rowIndex, colIndex);
				}
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Columns without an entry in the tooltip array yield null.
				return ciUnitTableHeadersTooltip[colIndex]; 
			}
			
		};
	}

	/**
	 * @param formatOrdTab
	 * @param formId
	 * @return
	 */
	private String getFormText(OrderedTable<Integer, SyGeFormCon> formatOrdTab, Integer formId) {
		// Returns null when no format table has been loaded yet, or when formId has no entry in
		// it.
		String retStr = null;
		if (formatOrdTab != null) {
			SyGeFormCon syGeFormCon = formatOrdTab.get(formId);
			if (syGeFormCon != null) {
				retStr = syGeFormCon.textStr;
			}
		}
		return retStr;
	}

	/**
	 * @param model
	 * @return
	 */
	private DTOBaseJTable<Integer, CiUnitCon> createCiUnitTable(OrderedTableModel<Integer, CiUnitCon> model) {
		// Overriding createDefaultTableHeader makes the table start out with a
		// GroupableTableHeader; the one built below, which carries the groups, then replaces it.
		DTOBaseJTable<Integer, CiUnitCon> table = new DTOBaseJTable<Integer, CiUnitCon>(model) {
			private static final long serialVersionUID = 6145376700325266742L;

			@Override
			protected JTableHeader createDefaultTableHeader() {
				return new GroupableTableHeader(columnModel);
			}
		};
		TableColumnModel cm = table.getColumnModel();

		// Groups join adjacent columns under one title: auto-receipt covers columns 2 to 6,
		// receipt type 7 to 9, and time unit 10 to 11.
		ColumnGroup gCol =  new ColumnGroup(autoRecText);
		gCol.add(cm.getColumn(COL_AUTO_REC_LOAN));
		gCol.add(cm.getColumn(COL_AUTO_REC_RENEWAL));
		gCol.add(cm.getColumn(COL_AUTO_REC_RETURN));
		gCol.add(cm.getColumn(COL_AUTO_REC_RES));
		gCol.add(cm.getColumn(COL_AUTO_REC_PAYMENT));

		ColumnGroup gCol2 =  new ColumnGroup(recTypeText);
		gCol2.add(cm.getColumn(COL_REC_TYPE_LOAN));
		gCol2.add(cm.getColumn(COL_REC_TYPE_RENEWAL));
		gCol2.add(cm.getColumn(COL_REC_TYPE_RETURN));

		ColumnGroup gCol3 =  new ColumnGroup(timeUnitText);
		gCol3.add(cm.getColumn(COL_TIME_UNIT_LOAN));
		gCol3.add(cm.getColumn(COL_TIME_UNIT_RENEWAL));
		
		
		GroupableTableHeader header = new GroupableTableHeader(table.getColumnModel());
		header.addColumnGroup(gCol);
		header.addColumnGroup(gCol2);
		header.addColumnGroup(gCol3);

		table.setTableHeader(header);

		// Change the column widths
		
		table.setPreferredColumnWidths(
				Arrays.asList(
						new Integer[] {
								94,
								260,
								39,
								39,
								39,
								39,
								39,
								110,
								110,
								100,
								50,		
								50,
								70,
								39
						}
				)
		);
		
		// The five auto-receipt columns and the final-destination column are drawn as ticks.
		table.getColumnModel().getColumn(COL_AUTO_REC_LOAN).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_AUTO_REC_RENEWAL).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_AUTO_REC_RETURN).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_AUTO_REC_RES).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_AUTO_REC_PAYMENT).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_FINAL_DEST).setCellRenderer(new BooleanTickTableCellRenderer());
		
		// Single selection, because edit and delete act only on getSelectedRow.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		
		table.toggleSorting(true);

		// Enter on a row acts like the edit button, and every selection change re-evaluates
		// whether edit and delete are enabled.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});

		return table;
	}

	/**
	 *	Initiera systemtexter.
	 */
	public void initTexts() {

		orgLbl.setText(getString("lbl_loan_unit")   );

		autoRecText = getString("txt_auto_receipt");
		recTypeText = getString("txt_default_rec_type");
		timeUnitText = getString("txt_time_unit");
		
		// Indexed by the column constants; the loan and renewal short texts appear both under
		// auto-receipt and under time unit, and the group titles tell them apart.
		ciUnitTableHeaders = new String[NO_OF_COL];
		ciUnitTableHeaders[COL_NAME]	 = getString("head_name");
		ciUnitTableHeaders[COL_DESC]     = getString("head_desc");
		ciUnitTableHeaders[COL_AUTO_REC_LOAN] = getString("head_borrow_short");
		ciUnitTableHeaders[COL_AUTO_REC_RENEWAL] = getString("head_renewal_short");
		ciUnitTableHeaders[COL_AUTO_REC_RETURN] = getString("head_return_short");
		ciUnitTableHeaders[COL_AUTO_REC_RES] = getString("head_borrow_res");
		ciUnitTableHeaders[COL_AUTO_REC_PAYMENT] = getString("head_payment_short");
		ciUnitTableHeaders[COL_REC_TYPE_LOAN]	 =  getString("head_borrow");
		ciUnitTableHeaders[COL_REC_TYPE_RENEWAL]	 =  getString("head_renewal");
		ciUnitTableHeaders[COL_REC_TYPE_RETURN]	 =  getString("head_return");
		ciUnitTableHeaders[COL_TIME_UNIT_LOAN]	 =  getString("head_borrow_short");
		ciUnitTableHeaders[COL_TIME_UNIT_RENEWAL]	 =  getString("head_renewal_short");
		ciUnitTableHeaders[COL_ALERT_TYPE]	 =  getString("head_msg_type_short");
		ciUnitTableHeaders[COL_FINAL_DEST] = getString("head_final_caught_unit_short");
		
		// Only the columns listed here get header tooltips; the rest stay null.
		ciUnitTableHeadersTooltip = new String[NO_OF_COL];
		
		ciUnitTableHeadersTooltip[COL_AUTO_REC_LOAN] = getString("head_borrow");
		ciUnitTableHeadersTooltip[COL_AUTO_REC_RENEWAL] = getString("head_renewal");
		ciUnitTableHeadersTooltip[COL_AUTO_REC_RETURN] = getString("head_return");
		ciUnitTableHeadersTooltip[COL_AUTO_REC_RES] = getString("head_booking");
		ciUnitTableHeadersTooltip[COL_AUTO_REC_PAYMENT] = getString("head_payment");
		ciUnitTableHeadersTooltip[COL_TIME_UNIT_LOAN]	 =  getString("head_borrow");
		ciUnitTableHeadersTooltip[COL_TIME_UNIT_RENEWAL]	 =  getString("head_renewal");
		ciUnitTableHeadersTooltip[COL_FINAL_DEST] = getString("head_final_caught_unit");
		
    	okBtn.setText(getString("btn_ok"));
    	cancelBtn.setText(getString("btn_cancel"));
    	saveBtn.setText(getString("btn_save"));

		// The placeholder comes from GlobalParams rather than getString, and
		// orgChoice_ItemStateChanged compares the selected item against this same value.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		stopString = getString("lbl_stop");
		warningString = getString("lbl_warning");
	}

	/**
	 *	Initiera andra variabler.
	 *
	 *	@exception SQLException
	 *	@exception ConnectionException
	 *	@exception BTJCreateFrameException
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// Descriptions for both icons come from getSuperString.
		levelTwoImageIcon = Tools.getImageIcon("/images/warning_transp.png");
		levelTwoImageIcon.setDescription(BookitJFrame.getSuperString("txt_warning"));
		levelOneImageIcon = Tools.getImageIcon("/images/stop_transp.png");
		levelOneImageIcon.setDescription(BookitJFrame.getSuperString("head_stop"));

		// ciUnit and syGeMsgForm share this one connection, so a commit on it covers every insert,
		// update and delete made in this window.
		dbConn = new DBConn(this);
		ciUnit = new CiUnit(dbConn);
		syGeMsgForm = new SyGeMsgForm(dbConn);

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
	}

	/**
	 *	Kontrollera om fönstret kan stängas direkt.
	 *	return		Returnera true/false.
	 */
	public boolean canClose() {

		// An enabled Save button marks writes since the last commit. Yes commits and closes, No
		// closes without committing, and Cancel or a failing commit keeps the window open.
		if (saveBtn.isEnabled()) {

			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION) {

				try {
					dbConn.commit();
					GlobalInfo.resetCiUnitTabs();
				}
				catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}

			}
			else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	/**
	 *	Stäng fönstret.
	 */
	public void close() {

		// Any open edit dialog is closed together with the frame.
		if (circUnitDlg != null)
			circUnitDlg.close();

		super.close();
	}

	/**
	 *  Called when a dialog is closed.
	 *	@param data Data from the dialog.
	 *	@param type The type of modification.
	 *
	 *	@see dlgCallback
	 */
	
	public void dlgCallback(Object data, int type) {

		// Null data only closes the dialog.
		if (data != null) {

			try {

				// Ändra markören.
				circUnitDlg.setWaitCursor();

				CiUnitCon ciUnitCon = (CiUnitCon)data;

				// A duplicate name throws a plain Exception, which the second catch shows before
				// calling handleError with error code 0, so the dialog stays open.
				if (checkDuplicate(ciUnitCon, type)) {
					throw(new Exception(getString("txt_name_already_exists")));
				}


				// Type 0 inserts a new row and type 1 updates the edited row; any other type
				// only closes the dialog.
				switch (type) {
				case 0:
					Integer key = insertValue(ciUnitCon);
					ciUnitTable.addRow(key, ciUnitCon);
					break;
				case 1:
					key = updateValue(ciUnitCon);
					// The row is found by the unit id, since the selection (or the branch shown)
					// may have changed while the dialog was open.
					int row = ciUnitTableModel.getData().indexOf(key);
					if (row >= 0) {
						ciUnitTableModel.updateRow(key, row, ciUnitCon);
					}
					break;
				}
				closeDlg();
			}
			catch (SQLException e) {
				// Ändra tillbaka markören.
				circUnitDlg.setDefaultCursor();
				// The SQL error code is handed to the dialog before handleError; other exceptions
				// pass 0.
				circUnitDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				circUnitDlg.handleError();
			}	
			catch (Exception e) {
				// Ändra tillbaka markören.
				circUnitDlg.setDefaultCursor();
				displayExceptionDlg(e);
				circUnitDlg.setErrorCode(0);
				circUnitDlg.handleError();
			}	
		}
		else {
			closeDlg();
		}
	}

    /**
     * @param ciUnitCon
     * @return
     */
    private boolean checkDuplicate(CiUnitCon ciUnitCon, int type) {
		// Check if a similar CiUnitCon exists
    	
    	boolean ret = false;
    	
    	// Scans every loaded unit of the branch. On update (type 1) the unit's own row, matched by
    	// id, is skipped, so keeping its own name is allowed: editing "A" and keeping "A" passes,
    	// but renaming "B" to "A" fails. The name comparison is exact and case-sensitive.
    	OrderedTable<Integer, CiUnitCon> oTab = ciUnitTableModel.getData();
    	Iterator<CiUnitCon> it = oTab.getValues();
    	while (it.hasNext()) {
    		CiUnitCon cCon = it.next();
    		if (type == 1 &&  cCon.getId().equals(ciUnitCon.getId())) {
    			continue;
    		}
			if (cCon.nameStr.equals(ciUnitCon.nameStr)) {
				ret = true;
				break;
			}

    	}
    	return ret;
	}

	/**
	 *	Stäng dialogen och sätt om markören.
	 */
	private void closeDlg() {
		
		// Hides and closes the dialog, resets both cursors, then hands focus back to the table
		// once the queued events have run and raises the frame.
		circUnitDlg.setVisible(false);
		circUnitDlg.setDefaultCursor();
		setDefaultCursor();
		if (circUnitDlg != null) {
			circUnitDlg.close();
			circUnitDlg = null;
		}
		
		SwingUtilities.invokeLater(new Runnable() {
			
			public void run() {
				ciUnitTable.requestFocusInWindow();
				
			}
		});
		toFront();
	}

	
	/**
	 *	Called from the Dialog, when ESC is pressed.
	 */
	public void dlgCallback() {

		// While the dialog is visible, ESC stays with the dialog: its cursor is reset, it is
		// raised and handleError is called; otherwise the frame's own handling runs.
		if (circUnitDlg != null && circUnitDlg.isVisible()) {

			circUnitDlg.setDefaultCursor();
			circUnitDlg.toFront();
			circUnitDlg.handleError();
		}
		else {

			super.dlgCallback();
		}
	}



	/**
	 * Lägg till en value.
	 *
	 *	@param ciUnitCon Värdet att lägga till.
	 *
	 *	@exception SQLException
	 */

	private Integer insertValue(CiUnitCon ciUnitCon) throws SQLException {

		// The unit is stored under the branch selected at this moment, and the id read from
		// ciUnitCon after the insert becomes the table row key.
		ciUnit.insert(ciUnitCon, orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex()));

		enableSave(true);
		return ciUnitCon.getId() ;

	}

	/**
	 *	Uppdatera en value.
	 *
	 *	@param ciUnitCon Värdet att uppdatera.
	 *
	 *	@exception SQLException
	 */
	private Integer updateValue(CiUnitCon ciUnitCon) throws SQLException {
		
		// Returns the unit's id so dlgCallback can find the row to refresh.
		ciUnit.update(ciUnitCon);
		enableSave(true);
		return ciUnitCon.getId();

	}

	/**
	 *	Ta bort en value.
	 *
	 *	@param ciUnitCon Värdet att ta bort.
	 *
	 *	@exception SQLException
	 */
	private void deleteValue(CiUnitCon ciUnitCon) throws SQLException {

		// Deletes by id only, and enables Save so the deletion can be committed.
		ciUnit.delete(ciUnitCon.getId());
		enableSave(true);
	}

	/**
	 *	Hämta alla values.
	 *
	 *	@exception SQLException
	 */
	private void getValues() throws SQLException {

		// Uses the combo index as an orgOrdTab index, which is valid only after the placeholder
		// has been removed.
		valueOrdTab = ciUnit.getAllInfo(orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex()));

	}

	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllBranches();
	}
	
	/**
	 *	Öppna en dialog för att ta in värden.
	 *
	 *	@param type Typen av modifiering.
	 */
	private void showDlg(int type) {

		int row = ciUnitTable.getSelectedRow();
		CiUnitCon ciUnitCon = null;

		// Add always opens the dialog; edit opens it only when a row is selected.
		if (type == 0 || (type == 1 && row >= 0)) {

			setWaitCursor();



			// An existing dialog is reused rather than recreated.
			if (circUnitDlg == null) {
				circUnitDlg = new CircUnitDlg(this, false);
			}

			
			switch (type) {
			case 0:
				
				ciUnitCon = new CiUnitCon(null);
				ciUnitCon.setDefaultValues();
				break;

			case 1:
				// Edit works on a clone, so the table row changes only through updateRow in
				// dlgCallback after a successful write.
				ciUnitCon = (CiUnitCon)ciUnitTable.getSelectedObject().clone();
				break;
			}

			// Each unit sent to the dialog carries the current branch's three format tables.
			ciUnitCon.loanFormatOrdTab = loanFormatOrdTab;
			ciUnitCon.renewalFormatOrdTab = renewalFormatOrdTab;
			ciUnitCon.returnFormatOrdTab = returnFormatOrdTab;
			circUnitDlg.setDlgInfo(ciUnitCon, type);
			circUnitDlg.show();
		}
	}

	/**
	 * rensa allt.
	 */
	private void clearAll() {
		// Restores the starting state: an empty table, only the placeholder in the combo, and add,
		// insert, edit, delete and Save all off.
		ciUnitTableModel.clear();
		orgComboBox.removeAllItems();
		orgComboBox.addItem(noChoiceMadeStr);
		addBtn.setEnabled(false);
		removeInsertBtn();
		enableMod(false);
		enableSave(false);
	}

	/**
	 *	Fyll choice med org-värden.
	 *
	 *	@exception SQLException
	 */
	private void fillOrgChoice() throws SQLException {
		// Appends the branch names after the placeholder, in orgOrdTab order.
		getOrg();
		int size = orgOrdTab.size();

		for (int i = 0; i < size; i++) {
			orgComboBox.addItem(orgOrdTab.getAt(i));
		}
	}

	/**
	 *	Fyll listan med värden.
	 *
	 *	@exception SQLException
	 */
	private void fillValueMLst() throws SQLException {
		// Replaces the table data. A non-empty result selects the first row and enables edit and
		// delete; an empty one disables them.
		ciUnitTableModel.clear();
		getValues();
		int size = valueOrdTab.size();
		ciUnitTableModel.setData(valueOrdTab);

		if (size == 0) {
			enableMod(false);
		}
		else {
			enableMod(true);
			ciUnitTable.changeSelection(0, 0);
		}
	}

	/**
	 * Visa spara-knappen.
	 *
	 * @param state True eller false.
	 */
	private void enableSave(boolean state) {
		// Does nothing when Save is already in the requested state.
		if (state && saveBtn.isEnabled() || (!state && !saveBtn.isEnabled()))
			return;
		saveBtn.setEnabled(state);
	}

	/**
	 * Visa modifieringsknapparna.
	 *
	 * @param state True eller false.
	 */
	private void enableMod(boolean state) {
		// Edit and delete are switched together; only modBtn is checked for the early return, and
		// delete is also registered with or removed from the frame as its delete button.
		if (state && modBtn.isEnabled() || (!state && !modBtn.isEnabled()))
			return;
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		
		if (state)
			setDeleteBtn(remBtn);
		else
			removeDeleteBtn();
	}

	/**
	 * Initiera BTJ.
	 *
	 * Väljer default objekt bland knapparna.
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	/**
	 * org-valet har blivit aktiverat.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == CircUnitFrame.this.orgComboBox)
				orgChoice_ItemStateChanged();
		}
	}

	void orgChoice_ItemStateChanged() {
		Object selectedItem = orgComboBox.getSelectedItem();

		// Ignores the placeholder and the null selection seen while the combo is being emptied.
		if (selectedItem != null && !selectedItem.equals(noChoiceMadeStr)) {
			setWaitCursor();
			try {

				// Exceptions here are swallowed; the placeholder is already gone on every pick
				// after the first.
				orgComboBox.removeItem(noChoiceMadeStr);
				addBtn.setEnabled(true);
				setInsertBtn(addBtn);
			}
			catch (Exception e) {
			}

			try {
				// The placeholder is removed before this index is read. Example: with branches A
				// and B the combo is [placeholder, A, B]; picking B removes the placeholder,
				// leaving B at index 1, which is B's index in orgOrdTab.
				Integer loanOrgIdId = orgOrdTab.getKeyAt(orgComboBox.getSelectedIndex());
				// Meddelandeområden: 3 = lån, 4 = omlån, 5 = återlämning
				loanFormatOrdTab = syGeMsgForm.getAllForMsgArea(loanOrgIdId, 3);
				renewalFormatOrdTab = syGeMsgForm.getAllForMsgArea(loanOrgIdId , 4);
				returnFormatOrdTab = syGeMsgForm.getAllForMsgArea(loanOrgIdId , 5);
				
				fillValueMLst();
				setDefaultCursor();
			}
			catch (SQLException e) {
				// Ändra tillbaka markören.
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * En value har blivit aktiverad.
	 */
	void valueMLst_itemStateChanged() {

		// Edit and delete follow whether any row is selected.
		if (ciUnitTable.getSelectedRow() >= 0) {
			enableMod(true);
		}
		else {
			enableMod(false);
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == CircUnitFrame.this.addBtn)
				addBtn_Action();
			else if (object == CircUnitFrame.this.modBtn)
				modBtn_Action();
			else if (object == CircUnitFrame.this.remBtn)
				remBtn_Action();
			else if (object == CircUnitFrame.this.okBtn)
				okBtn_Action();
			else if (object == CircUnitFrame.this.cancelBtn)
				cancelBtn_Action();
			else if (object == CircUnitFrame.this.saveBtn)
				saveBtn_Action();
		}
	}

	void valueMLst_actionPerformed() {
		// doClick goes through SymAction, so Enter on a row opens the edit dialog exactly as the
		// button does.
		modBtn.doClick();
	}

	/**
	 * Lägg till-knappen har tryckts in.
	 */
	void addBtn_Action() {
		showDlg(0);
	}

	/**
	 * Modifiera-knappen har tryckts in.
	 */
	void modBtn_Action() {
		showDlg(1);
	}

	/**
	 * Radera-knappen har tryckts in.
	 */
	void remBtn_Action() {

		int row = ciUnitTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor();
			try {
				// The database delete comes first; the table row is removed only if no
				// SQLException is thrown.
				deleteValue(ciUnitTable.getSelectedObject());
				ciUnitTable.deleteRow(row);
				setDefaultCursor();
				ciUnitTable.requestFocusInWindow();
			}
			catch (SQLException e) {

				// Ändra tillbaka markören.
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Ok-knappen har tryckts in.
	 */
	void okBtn_Action() {


		setWaitCursor();
		try {
			// Commits, resets the global unit tables, then closes; a failing commit shows the
			// error and leaves the window open.
			dbConn.commit();
			GlobalInfo.resetCiUnitTabs();
			close();
			setDefaultCursor();

		}
		catch (SQLException e) {
			// Change back the cursor.
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Cancel-knappen har tryckts in.
	 */
	void cancelBtn_Action() {

		setWaitCursor();

		// canClose may prompt about unsaved writes and can keep the window open.
		if (canClose())
			close();

		setDefaultCursor();
	}

	/**
	 * Spara-knappen har tryckts in.
	 */
	void saveBtn_Action() {
		
		setWaitCursor();

		try {
			// Commits without closing, and Save stays disabled until the next write.
			dbConn.commit();
			GlobalInfo.resetCiUnitTabs();
			setDefaultCursor();
			enableSave(false);
		}
		catch (SQLException e) {
			// Change back the cursor.
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	

}
