/*
 * Shows the outcome of a batch of reservation requests in a sortable table. The user can retry
 * reservation for selected rows and settle a fee attached to the result by paying, deleting or
 * deferring it. setData works on a clone of the given CaBookingCon. The fee controls are enabled
 * only when a debt message exists, and while they are enabled the close button is disabled, so a
 * fee choice must be committed first. Payments go through ciDebt on parentFrame.dbConn, which is
 * committed on success and rolled back on SQLException. Radio button events drive the receipt
 * check boxes, using GlobalParams and the borrower email set through setBorrEmailStr.
 */
package se.obteza.humlan.catalogue;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class RequestResultDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed to printRequestDebtReceipt to choose a paper receipt or an email receipt.
	 */
	public static final int RECEIPT = 0;
	public static final int RECEIPT_ON_EMAIL = 1;

	private CiDebt ciDebt;

	private CaBooking caBooking;
	/**
	 * Built during payDebt. The first payOne result becomes the table, and for each later payment
	 * the value that getAt(1) returns is put under keys 2, 3 and so on.
	 */
	private OrderedTable<Integer, Object> debtReceiptTab;

	private BookitJTextArea DebtTextArea = new BookitJTextArea("", 0, 0);
	private JPanel debtPanel = new JPanel();
	private JPanel chkBoxPnl = new JPanel();
	private ButtonGroup chkBoxGrp = new ButtonGroup();
	private JRadioButton payDebtRBtn = new JRadioButton();
	private JRadioButton delDebtRBtn = new JRadioButton();
	private JRadioButton payLaterDebtRBtn = new JRadioButton();
	private JCheckBox deptReceiptChkBox = new JCheckBox();
	private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();

	private JPanel buttonPnl = new JPanel();
	private JButton payBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton reservBtn = new DefaultActionButton();

	ListTableModel<Integer, CaBookingTypeCon> resultTableModel;

	BookitJTable<Integer, CaBookingTypeCon> resultTable;

	private String[] resultHeaders;

	private static final int COL_TITLE = 0;
	private static final int COL_MESSAGE = 1;
	private static final int COL_STATUS = 2;
	private static final int NO_OF_COL = 3;

	/**
	 * Working copy of the result: list index k in its booking rows is table model row k, and
	 * complementResult overwrites entries in place after a retry.
	 */
	private CaBookingCon initialResultData;
	/**
	 * Holds only the rows of the last reservation retry and stays null until one succeeds;
	 * payBtn_ActionPerformed prefers it over initialResultData.
	 */
	private CaBookingCon tempBookingCon;
	private String title;

	private String borrEmailStr;

	public RequestResultDlg(JFrame frame, boolean modal, String title) {
		super(frame, modal);
		this.title = title;
		// Runs first so that ciDebt and caBooking are built from parentFrame.dbConn before any
		// listener can use them.
		initBTJ();

		createTables();
		setLayout(new MigLayout("fill"));

		JScrollPane resultScrollPane = new JScrollPane(resultTable);
		add(resultScrollPane, "span 3, h min:200:max, grow, push, wrap");

		JScrollPane debtScrollPane = new JScrollPane(DebtTextArea);
		add(debtScrollPane, "grow, push");
		DebtTextArea.setRows(6);
		DebtTextArea.setColumns(20);
		DebtTextArea.setEditable(false);
		DebtTextArea.setFont(BookitJFrame.boldFontS);
		DebtTextArea.setBackground(UIManager.getDefaults().getColor("TextField.inactiveBackground"));

		// Three grid rows, one per fee option; the pay row also carries both receipt check boxes.
		chkBoxPnl.setLayout(new GridLayout(3, 0));
		
		final JPanel payDeptPanel = new JPanel(new MigLayout("ins 0"));
		payDeptPanel.add(payDebtRBtn);
		payDeptPanel.add(deptReceiptChkBox);
		payDeptPanel.add(deptReceiptOnEmailChkBox);
		
		chkBoxPnl.add(payDeptPanel);
		chkBoxPnl.add(delDebtRBtn);
		chkBoxPnl.add(payLaterDebtRBtn);
		chkBoxGrp.add(payDebtRBtn);
		chkBoxGrp.add(delDebtRBtn);
		chkBoxGrp.add(payLaterDebtRBtn);
		debtPanel.setLayout(new MigLayout("fill"));
		debtPanel.setBorder(BorderFactory.createTitledBorder(""));
		debtPanel.add(chkBoxPnl);
		debtPanel.add(payBtn, "align right bottom");
		add(debtPanel);

		buttonPnl.setLayout(new MigLayout());
		buttonPnl.add(reservBtn);
		reservBtn.setEnabled(false);
		buttonPnl.add(closeBtn);
		add(buttonPnl, "align right bottom");
		setCloseBtn(closeBtn);
		// The window's close box does nothing by itself; btjDialog_WindowClosing only clicks the
		// close button when it is enabled, so a pending fee blocks closing.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		initListeners();

		pack();
		// Selecting pay after listeners are attached fires SymItem, which gives the receipt boxes
		// their starting state.
		payDebtRBtn.setSelected(true);
	}

	@Override
	public void initBTJ() {
		initiate();
		ciDebt = new CiDebt(parentFrame.dbConn);
		caBooking = new CaBooking(parentFrame.dbConn);
	}

	private void initListeners() {
		SymAction symAction = new SymAction();
		closeBtn.addActionListener(symAction);
		payBtn.addActionListener(symAction);
		reservBtn.addActionListener(symAction);
		
		SymItem lSymItem = new SymItem();
		payDebtRBtn.addItemListener(lSymItem);
		delDebtRBtn.addItemListener(lSymItem);
		payLaterDebtRBtn.addItemListener(lSymItem);
	}

	@Override
	public void setData(final Object result) {
		// The dialog keeps the object returned by clone(), not the passed one.
		initialResultData = (CaBookingCon) ((CaBookingCon) result).clone();
		resultTableModel.setData(initialResultData.getBookingTypeCon());
		DebtTextArea.setText(initialResultData.getDebtMsg());
		// A null or empty debt message leaves the fee controls off and the close button active.
		enablePayFeatures((initialResultData.getDebtMsg() != null && initialResultData.getDebtMsg().length() > 0));
	}

	public void setBorrEmailStr(String borrEmailStr) {
		this.borrEmailStr = borrEmailStr;
		// Byt val fram och tillbaka så att kvittorutorna uppdateras.
		payLaterDebtRBtn.setSelected(true);
		// Selecting pay when it is already selected would fire no item event, hence the detour
		// through pay-later so SymItem re-reads the new email.
		payDebtRBtn.setSelected(true);
	}

	/**
	 * Updates only the given model rows in the table, then resets the debt text and fee controls
	 * from the retry result.
	 */
	private void reinitData(final CaBookingCon newBookingCons, final int[] rows) {
		fillResultList(rows, newBookingCons.getBookingTypeCon());
		DebtTextArea.setText(newBookingCons.getDebtMsg());
		enablePayFeatures((newBookingCons.getDebtMsg() != null && newBookingCons.getDebtMsg().length() > 0));
	}

	/**
	 * rows[k] is the model index for the k-th returned entry, e.g. rows {4, 1}: entry 0 replaces
	 * index 4 and entry 1 replaces index 1. The new list must be no longer than rows.
	 */
	private void complementResult(final CaBookingCon newBookingCons, final CaBookingCon oldBookingCons, final int[] rows) {
		int row = 0;
		for (CaBookingTypeCon changedBookingTypeCon : newBookingCons.getBookingTypeCon()) {
			oldBookingCons.getBookingTypeCon().set(rows[row++], changedBookingTypeCon);			
		}
	}

	/**
	 * true turns the fee controls on, disables close, makes pay the default and removes the cancel
	 * button; false reverses this and focuses close.
	 */
	private void enablePayFeatures(boolean b) {
		DebtTextArea.setEnabled(b);
		payDebtRBtn.setEnabled(b);
		delDebtRBtn.setEnabled(b);
		payLaterDebtRBtn.setEnabled(b);
		payBtn.setEnabled(b);

		if (b) {
			closeBtn.setEnabled(false);
			setDefaultBtn(payBtn);
			setCancelBtn(null);// Avbryt deaktiveras
		} else {
			closeBtn.setEnabled(true);
			closeBtn.requestFocusInWindow();
			setDefaultBtn(closeBtn);// Default sätts till OK
			setCancelBtn(closeBtn);

		}
	}

	private void fillResultList(final int[] rows, final ArrayList<CaBookingTypeCon> caBookingTypeCons) {
		int len = caBookingTypeCons.size();
		for (int i = 0; i < len; i++) {			
			// Entry i of the list goes to model row rows[i]. Both lists must have the same order
			// and length.
			resultTableModel.updateRow(rows[i],caBookingTypeCons.get(i));
		}
		
	}

	public void setHandler(final JPanel panel) {

	}

	/**
	 * Header array is indexed by the column constants; the dialog title is the localized prefix, "
	 * - " and the title given to the constructor.
	 */
	public void initTexts() {
		resultHeaders = new String[NO_OF_COL];
		resultHeaders[COL_TITLE] = getString("head_title");
		resultHeaders[COL_MESSAGE] = getString("head_message");
		resultHeaders[COL_STATUS] = getString("head_booking_ok");

		reservBtn.setText(getString("btn_order"));
		closeBtn.setText(getString("btn_close"));
		payBtn.setText(getString("btn_commit"));
		payDebtRBtn.setText(getString("txt_pay_fee"));
		delDebtRBtn.setText(getString("txt_del_fee"));
		payLaterDebtRBtn.setText(getString("txt_pay_fee_later"));
		deptReceiptChkBox.setText(getString("txt_receipt"));
		deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		setTitle(getString("title_reservation_result") + " - " + title);
	}

	public boolean canClose() {

		return true;
	}

	/**
	 * Handle action for the component.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(final ActionEvent event) {
			Object object = event.getSource();

			// Close hands the dialog to parentFrame.dlgCallback with null and 0.
			if (object == closeBtn) {
				okBtn_ActionPerformed();
			} else if (object == payBtn) {
				payBtn_ActionPerformed();
			} else if (object == reservBtn) {
				reservBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Handle item changes for the component.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			Object object = event.getSource();
			// Pay selected: the paper box is enabled and the email box only with email receipts on
			// and a non-empty email. Any other option clears and disables both boxes.
			if (object == payDebtRBtn) {								
				// Example: RECEIPT_ON_EMAIL true but email "" goes to the else branch, so only the
				// paper box is usable and follows DEPT_PAYMENT_USE_RECEIPT.
				if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) {
					deptReceiptChkBox.setEnabled(true);					
					deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
					
					deptReceiptOnEmailChkBox.setEnabled(true);
					deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
					
				} else {
					deptReceiptChkBox.setEnabled(true);
					deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
					
					deptReceiptOnEmailChkBox.setEnabled(false);
					deptReceiptOnEmailChkBox.setSelected(false);
				}
			} else {
				deptReceiptChkBox.setEnabled(false);
				deptReceiptChkBox.setSelected(false);
				deptReceiptOnEmailChkBox.setEnabled(false);
				deptReceiptOnEmailChkBox.setSelected(false);
			}
		}
	}

	private void reservBtn_ActionPerformed() {
		ArrayList<CaBookingTypeCon> tempList = new ArrayList<CaBookingTypeCon>();
		int[] selRows = resultTable.getSelectedRows();
		for (int i = 0; i < selRows.length; i++) {
			// View rows are converted in place, because with sorting view row 0 may be model row
			// 3; selRows then holds model indices for reinitData and complementResult.
			selRows[i] = resultTable.convertRowIndexToModel(selRows[i]);
			tempList.add(initialResultData.getBookingTypeCon().get(selRows[i]));
		}
		// The clone keeps the other fields of the initial result; only its row list is replaced by
		// the selected rows.
		tempBookingCon = (CaBookingCon) initialResultData.clone();
		tempBookingCon.setBookingTypeCon(tempList);
		try {
			caBooking.createBooking(tempBookingCon);
			reinitData(tempBookingCon, selRows);
			complementResult(tempBookingCon, initialResultData, selRows);
			// Re-checks the selection against the updated rows, so rows that are now booked
			// disable the button again.
			enableReservation();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void payBtn_ActionPerformed() {
		// Pay-later does no database work; it only turns the fee controls off so the dialog can be
		// closed.
		if (!payLaterDebtRBtn.isSelected()) {
			// After a retry, fees are settled only for the rows of that retry.
			if (tempBookingCon == null) {
				payDebt(initialResultData);
			} else {
				payDebt(tempBookingCon);
			}
		} else {
			enablePayFeatures(false);
		}
	}

	/**
	 * Only rows with isBookingOk are processed: pay calls payOne and delete calls delete per debt
	 * id. Receipts are printed only when the parent is a RequestFrame and at least one payment was
	 * made.
	 */
	private void payDebt(final CaBookingCon bookingCon) {
		boolean firstDept = true;
		// Later receipts are stored from key 2 upwards, after the first payment's table.
		int j = 2;
		try {
			for (CaBookingTypeCon con : bookingCon.getBookingTypeCon()) {
				// Kontrollera om reservationen gick bra
				if (con.isBookingOk()) {
					if (payDebtRBtn.isSelected()) {
						if (firstDept) {
							debtReceiptTab = ciDebt.payOne(con.getDebtId());
							firstDept = false;
						} else {
							OrderedTable<Integer, Object> tmpDebtReceiptTab = ciDebt.payOne(con.getDebtId());
							debtReceiptTab.put(j++, tmpDebtReceiptTab.getAt(1));
						}
					} else if (delDebtRBtn.isSelected()) {
						ciDebt.delete(con.getDebtId());
					}
				}
			}
			// With delete selected nothing is paid, so debtReceiptTab stays null and no receipt is
			// printed.
			if (deptReceiptChkBox.isSelected() && debtReceiptTab != null){
				if (parentFrame instanceof RequestFrame) {					
					((RequestFrame) parentFrame).printRequestDebtReceipt(debtReceiptTab, RECEIPT);
				}
			}

			if (deptReceiptOnEmailChkBox.isSelected() && debtReceiptTab != null){
				if (parentFrame instanceof RequestFrame) {					
					((RequestFrame) parentFrame).printRequestDebtReceipt(debtReceiptTab, RECEIPT_ON_EMAIL);
				}
			}

			// This is cleared before the commit so that the next payment starts a fresh receipt
			// table. On an SQLException no commit is made and the work is rolled back.
			debtReceiptTab = null;
			parentFrame.dbConn.commit();
			enablePayFeatures(false);
		} catch (SQLException e) {
			// Cleared on failure as well, so a new attempt does not append to a half-built table.
			debtReceiptTab = null;
			try {
				// A failing rollback is shown before the original error.
				parentFrame.dbConn.rollback();
			} catch (SQLException e2) {
				displayExceptionDlg(e2);
			}
			displayExceptionDlg(e);
		}
	}

	private void okBtn_ActionPerformed() {
		parentFrame.dlgCallback(null, 0, this);
	}

	private void resultTable_ItemStateChanged() {
		// An empty selection leaves the reserve button as it was.
		if (resultTable.getSelectedRows().length > 0) {
			enableReservation();
		}
	}

	/**
	 * Enabled only if no selected row is ill or already booked; one such row disables it. An empty
	 * selection skips the loop and enables it.
	 */
	private void enableReservation() {
		int[] rows = resultTable.getSelectedRows();
		CaBookingTypeCon con;
		for (int i : rows) {
			con = initialResultData.getBookingTypeCon().get(resultTable.convertRowIndexToModel(i));
			if (con.isIll() || con.isBookingOk()) {
				reservBtn.setEnabled(false);
				return;
			}
		}
		reservBtn.setEnabled(true);
	}

	private void createTables() {
		resultTableModel = createResultTableModel();
		resultTable = createResultTable(resultTableModel);
	}

	private BookitJTable<Integer, CaBookingTypeCon> createResultTable(final BookitJTableModel<Integer, CaBookingTypeCon> model) {
		BookitJTable<Integer, CaBookingTypeCon> table = new BookitJTable<Integer, CaBookingTypeCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(final PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				// Enter actions and data-modified events are received but ignored.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					resultTable_ItemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});

		table.getColumnModel().getColumn(COL_STATUS).setCellRenderer(new BooleanTickTableCellRenderer());
		// Row sorting is on, so selected rows are converted to model indices before use as list
		// indices in initialResultData and in updateRow.
		table.setAutoCreateRowSorter(true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Widths in column order: title, message, status.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 338, 392, 54 }));
		return table;
	}

	private ListTableModel<Integer, CaBookingTypeCon> createResultTableModel() {
		return new ListTableModel<Integer, CaBookingTypeCon>(new ArrayList<CaBookingTypeCon>(), resultHeaders) {

			private static final long serialVersionUID = 1L;

			// A missing row gives null in every column; the status column returns the Boolean
			// drawn by the tick renderer, and unknown columns give null.
			public Object getValueAt(final int rowIndex, final int columnIndex) {
				CaBookingTypeCon bookingTypeCon = getAt(rowIndex);
				if (bookingTypeCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
					case COL_TITLE:
						obj = bookingTypeCon.getTitleInfo();
						break;
					case COL_MESSAGE:
						obj = bookingTypeCon.getBookingMsg();
						break;
					case COL_STATUS:
						obj = bookingTypeCon.isBookingOk();
						break;
					default:
				}
				return obj;
			}

			/*
			 * Inga tooltips för statuskolumnen som visas med BooleanTickTableCellRenderer.
			 */			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {if (colIndex == COL_STATUS) return null;
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	@Override
	protected void btjDialog_WindowClosing() {
		// Acts only when close is enabled, i.e. when no fee choice is pending.
		if (closeBtn.isEnabled()) {
			closeBtn.requestFocusInWindow();
			closeBtn.doClick();
		}
	}

}
