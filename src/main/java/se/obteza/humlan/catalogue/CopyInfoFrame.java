package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCopyHistoryCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.CopyCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame showing the information on one copy, or on each of several copies chosen in a list: its
 * title, location, status, loan and reservation, its reminders, and its history on request.
 */
public class CopyInfoFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Shown instead of borrower and reserver data the user may not see.
	 */
	private static final String HIDDEN = "******";

	// The info fields, in the order they are laid out. FIELD_COUNT must be one more than the last.
	private static final int F_MAIN_ENTRY = 0;
	private static final int F_NOTE = 1;
	private static final int F_EXTERN_NOTE = 2;
	private static final int F_TITLE_NO = 3;
	private static final int F_TITLE_LABEL = 4;
	private static final int F_COPY_LABEL = 5;
	private static final int F_STATUS = 6;
	private static final int F_PREM = 7;
	private static final int F_LOC = 8;
	private static final int F_PUB_NBR = 9;
	private static final int F_FIRST_LOC = 10;
	private static final int F_LAST_LOC = 11;
	private static final int F_DEV_SIGN = 12;
	private static final int F_CIRC_CAT = 13;
	private static final int F_DEV_LOAN_TIME = 14;
	private static final int F_PLACEMENT_TYPE = 15;
	private static final int F_FLOATING_VALID_TO = 16;
	private static final int F_PRICE = 17;
	private static final int F_LOAN_TOT = 18;
	private static final int F_LOAN_YEAR = 19;
	private static final int F_BORR_ID = 20;
	private static final int F_BORROWER = 21;
	private static final int F_BORR_AT = 22;
	private static final int F_RENEWALS = 23;
	private static final int F_LOAN_DATE = 24;
	private static final int F_DUE_DATE = 25;
	private static final int F_RETURNED_AT = 26;
	private static final int F_RETURNED_DATE = 27;
	private static final int F_BOOKING_AT = 28;
	private static final int F_RES_NAME = 29;
	/**
	 * The arrays are sized by FIELD_COUNT and initTexts reads FIELD_KEYS for each index below it,
	 * so FIELD_KEYS must hold one key per field, in this order.
	 */
	private static final int FIELD_COUNT = 30;

	/**
	 * Resource keys of the field labels, by field index.
	 */
	private static final String[] FIELD_KEYS = {
		"lbl_main_entry", "lbl_note", "lbl_extern_remark", "lbl_titleno2", "lbl_titlelbl",
		"lbl_label_no", "lbl_status", "lbl_prem", "lbl_loc", "lbl_pubnbr", "lbl_first_loc",
		"lbl_last_loc", "lbl_dev_sign", "lbl_circcat", "lbl_dev_loantime", "lbl_placement_type",
		"lbl_floating_valid_to", "lbl_price", "lbl_loan_tot", "lbl_loan_year", "lbl_borrower_id",
		"lbl_borrower", "lbl_borr_at", "lbl_no_renewals", "lbl_loan_date", "lbl_due_date",
		"lbl_returned_at", "lbl_date", "lbl_get_booking_at", "lbl_res_name" };

	// Copy list columns
	private static final int COL_LABEL = 0;
	private static final int COL_COPY_ID = 1;
	private static final int COPY_COL_COUNT = 2;

	// Reminder table columns
	private static final int COL_REM_STEP = 0;
	private static final int COL_REM_DATE = 1;
	private static final int REM_COL_COUNT = 2;

	private JLabel[] fieldLbls = new JLabel[FIELD_COUNT];
	private BookitJTextField[] fieldTxtFlds = new BookitJTextField[FIELD_COUNT];

	private JPanel copyPnl = new JPanel(new MigLayout("fill"));
	private JPanel infoPnl = new JPanel(new MigLayout("fill, wrap 4", "[pref!][grow][pref!][grow]"));
	private JPanel reminderPnl = new JPanel(new MigLayout("fill"));

	private String[] copyHeaders;
	private String[] reminderHeaders;
	private OrderedTableModel<Integer, String[]> copyTableModel;
	private BookitJTable<Integer, String[]> copyTable;
	private OrderedTableModel<String, String> reminderTableModel;
	private BookitJTable<String, String> reminderTable;

	private JButton historyBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	private Copy copy;
	private CaCatRec catRec;
	private CopyHistoryDlg copyHistoryDlg;

	/**
	 * The copy shown, null before one is found.
	 */
	private CopyCon copyCon = null;

	/**
	 * The row of the copy list shown, so that repeated selection events do not read it again.
	 */
	private String[] shownItem = null;

	/**
	 * The title the frame was opened with, before a label was added.
	 */
	private String frameTitleStr = null;

	/**
	 * Creates the frame.
	 *
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	public CopyInfoFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The labels must exist before initBTJ, since initTexts, run from it, sets their text.
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldLbls[i] = new JLabel();
			fieldTxtFlds[i] = new BookitJTextField();
			fieldTxtFlds[i].setEditable(false);
		}
		fieldTxtFlds[F_MAIN_ENTRY].setBackground(new Color(GlobalParams.RECORD_COLOR));

		// initTexts, run by initBTJ, fills the header arrays the table models take.
		initBTJ();

		// The models are created only after initBTJ, so that initTexts has already filled the
		// header arrays they are given.
		copyTableModel = createCopyTableModel();
		copyTable = createCopyTable(copyTableModel);
		reminderTableModel = createReminderTableModel();
		reminderTable = createReminderTable(reminderTableModel);

		setLayout(new MigLayout("fill, hidemode 3"));

		copyPnl.add(new JScrollPane(copyTable), "w 300, h 90, grow");
		add(copyPnl, "growx, wrap");
		// The list is shown only when several copies are given.
		copyPnl.setVisible(false);

		for (int i = 0; i < FIELD_COUNT; i++) {
			infoPnl.add(fieldLbls[i]);
			// The main entry, notes and remarks take a whole row.
			if (i == F_MAIN_ENTRY || i == F_NOTE || i == F_EXTERN_NOTE) {
				// With four columns per row, span 3 fills the rest of a row. These three fields
				// come first, so each starts its own row; the other fields fill two label and
				// field pairs per row.
				infoPnl.add(fieldTxtFlds[i], "span 3, w 500, growx");
			} else {
				infoPnl.add(fieldTxtFlds[i], "w 180, growx");
			}
		}
		add(infoPnl, "growx, wrap");

		reminderPnl.add(new JScrollPane(reminderTable), "h 80, grow");
		add(reminderPnl, "grow, push, wrap");

		JPanel buttonPnl = new JPanel(new MigLayout("ins 0"));
		buttonPnl.add(historyBtn);
		buttonPnl.add(closeBtn);
		add(buttonPnl, "align right");

		SymAction lSymAction = new SymAction();
		historyBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		historyBtn.setEnabled(false);

		pack();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// Copy and CaCatRec share this one connection.
		dbConn = new DBConn(this);
		copy = new Copy(dbConn);
		catRec = new CaCatRec(dbConn);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	@Override
	public void initTexts() {
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldLbls[i].setText(getString(FIELD_KEYS[i]));
		}

		copyHeaders = new String[COPY_COL_COUNT];
		copyHeaders[COL_LABEL] = getString("head_label");
		copyHeaders[COL_COPY_ID] = getString("head_copy_id");

		reminderHeaders = new String[REM_COL_COUNT];
		reminderHeaders[COL_REM_STEP] = getString("head_reminder");
		reminderHeaders[COL_REM_DATE] = getString("head_date");

		copyPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_copies")));
		infoPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_copy_info")));
		reminderPnl.setBorder(new TitledBorder(new EtchedBorder(), getString("txt_reminders")));

		historyBtn.setText(getString("btn_history"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// The models stay null until the constructor has passed initBTJ. Both are created
		// together, so testing one covers both.
		if (copyTableModel != null) {
			copyTableModel.setHeaders(copyHeaders);
			reminderTableModel.setHeaders(reminderHeaders);
		}
		if (copyHistoryDlg != null) {
			copyHistoryDlg.reInitiate();
		}
	}

	@Override
	public boolean canClose() {
		// Nothing is changed here, so the frame can always close.
		return true;
	}

	@Override
	public void close() {
		// The history dialog does not outlive the frame.
		if (copyHistoryDlg != null) {
			copyHistoryDlg.close();
			copyHistoryDlg = null;
		}
		super.close();
	}

	/**
	 * Shows the copy with the given label, or with the given copy id when the label is null.
	 *
	 * @param labelStr the label of the copy, may be null
	 * @param copyIdStr the id of the copy, may be null
	 */
	public void setCatRecord(String labelStr, String copyIdStr) {
		// A single copy needs no list, so it is hidden.
		copyPnl.setVisible(false);
		showCopy(labelStr, copyIdStr);
		pack();
	}

	/**
	 * Lists several copies, each given as {label, copy id} where either may be null, and shows the
	 * first.
	 *
	 * @param items the copies
	 */
	public void setCatRecords(String[][] items) {
		OrderedTable<Integer, String[]> copyOrdTab = new OrderedTable<Integer, String[]>();
		for (int i = 0; i < items.length; i++) {
			copyOrdTab.put(Integer.valueOf(i), items[i]);
		}
		// Forgetting the shown row makes the selection listener read the first row.
		shownItem = null;
		copyTableModel.setData(copyOrdTab);
		copyPnl.setVisible(true);
		// Cleared so that the previous copy does not stay on screen when no row gets shown.
		clearFields();
		// The selection listener shows the chosen copy.
		copyTable.changeSelection(0, 0);
		pack();
	}

	/**
	 * Reads the copy and fills the fields. On a database error the fields are left empty.
	 */
	private void showCopy(String labelStr, String copyIdStr) {
		setWaitCursor();
		clearFields();
		try {
			copyCon = copy.getCopyInfo(labelStr, copyIdStr);
			fillFields(copyCon);
			// The history is read by copy id, so a copy id of 0 leaves the button disabled.
			historyBtn.setEnabled(copyCon.copyidint != 0);
		} catch (SQLException e) {
			// With copyCon null, the history button does nothing.
			copyCon = null;
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	private void clearFields() {
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldTxtFlds[i].setText("");
		}
		reminderTable.clear();
		historyBtn.setEnabled(false);
	}

	private void fillFields(CopyCon cC) throws SQLException {
		// The label of the copy is appended to the title the frame was opened with.
		if (frameTitleStr == null) {
			frameTitleStr = getTitle();
		}
		setTitle(frameTitleStr + " - "
				+ (cC.lblcopyStr != null && cC.lblcopyStr.length() > 0 ? cC.lblcopyStr : cC.lbltitleStr));

		if (cC.catalogueidint != null) {
			setField(F_MAIN_ENTRY, catRec.getTitleInfo(cC.catalogueidint, 2, 4));
		}
		setField(F_TITLE_NO, cC.titlenoStr);
		setField(F_TITLE_LABEL, cC.lbltitleStr);
		setField(F_COPY_LABEL, cC.lblcopyStr);
		setField(F_STATUS, cC.statusStr);
		setField(F_PREM, cC.premNameStr);
		setField(F_LOC, cC.locNameStr);
		setField(F_PUB_NBR, cC.pubnbrStr);
		setField(F_FIRST_LOC, Validate.formatDate(cC.firstlocDate));
		setField(F_LAST_LOC, Validate.formatDate(cC.latelocDate));
		setField(F_DEV_SIGN, cC.devlocmarcStr);
		setField(F_CIRC_CAT, cC.devCircCatInt != null ? cC.catalogueName : null);
		setField(F_DEV_LOAN_TIME, cC.devloantimeInt);
		setField(F_PLACEMENT_TYPE, cC.caLocationTypeName);
		setField(F_FLOATING_VALID_TO, Validate.formatDate(cC.floatingLocValidTo));
		setField(F_PRICE, cC.priceDouble);
		setField(F_LOAN_TOT, cC.totNbrOfLoansInt);
		setField(F_LOAN_YEAR, cC.yearNbrOfLoansInt);

		// Borrower data is shown only when the user has no "bi" restriction and the copy grants
		// access to it; the reserver follows its own access flag.
		boolean showBorrower = !isRestricted("bi") && cC.accessPatron;
		// The field is left empty when there is no borrower. HIDDEN is shown only where a value
		// exists.
		if (cC.borridInt != null) {
			setField(F_BORR_ID, showBorrower ? cC.borridInt.toString() : HIDDEN);
		}
		if (cC.borrNameStr != null && cC.borrNameStr.length() > 0) {
			setField(F_BORROWER, showBorrower ? cC.borrNameStr : HIDDEN);
		}
		setField(F_BORR_AT, cC.ciUnitNameStr);
		setField(F_RENEWALS, cC.renewalsInt);
		setField(F_LOAN_DATE, Validate.formatDate(cC.loanDate));
		if (cC.dueDate != null) {
			// Parentheses around the due date mark an open loan.
			String dueDateStr = Validate.formatDate(cC.dueDate);
			setField(F_DUE_DATE, cC.isOpenLoan ? "(" + dueDateStr + ")" : dueDateStr);
		}
		setField(F_RETURNED_AT, cC.caughtCiUnitNameStr);
		setField(F_RETURNED_DATE, Validate.formatDate(cC.caughtDate));
		setField(F_BOOKING_AT, cC.pickPlaceNameStr);
		if (cC.resNameStr != null && cC.resNameStr.length() > 0) {
			setField(F_RES_NAME, !isRestricted("bi") && cC.accessPatronReservation ? cC.resNameStr : HIDDEN);
		}
		setField(F_NOTE, cC.noteStr);
		setField(F_EXTERN_NOTE, cC.externNote);

		// A null table leaves the reminders as clearFields left them: empty.
		if (cC.demandOrdTab != null) {
			reminderTableModel.setData(cC.demandOrdTab);
		}
		// Moves the caret to the start, so long values show their beginning.
		for (int i = 0; i < FIELD_COUNT; i++) {
			fieldTxtFlds[i].setCaretPosition(0);
		}
	}

	/**
	 * Shows the value in the field, an empty field for null.
	 */
	private void setField(int field, Object value) {
		fieldTxtFlds[field].setText(value == null ? "" : value.toString());
	}

	/**
	 * Opens the history of the copy shown.
	 */
	private void historyBtn_Action() {
		if (copyCon == null) {
			return;
		}
		setWaitCursor();
		try {
			OrderedTable<Integer, CaCopyHistoryCon> histOrdTab =
				copy.getCopyHistory(String.valueOf(copyCon.copyidint), null);
			// Only one history dialog is open at a time; the earlier one is closed first.
			if (copyHistoryDlg != null) {
				copyHistoryDlg.close();
			}
			copyHistoryDlg = new CopyHistoryDlg(this, false, histOrdTab, copyCon.lblcopyStr,
					copyCon.titlenoStr, fieldTxtFlds[F_MAIN_ENTRY].getText());
			copyHistoryDlg.setLocationRelativeTo(this);
			copyHistoryDlg.setVisible(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == historyBtn) {
				historyBtn_Action();
			} else if (object == closeBtn) {
				if (canClose()) {
					close();
				}
			}
		}
	}

	private OrderedTableModel<Integer, String[]> createCopyTableModel() {
		return new OrderedTableModel<Integer, String[]>(new OrderedTable<Integer, String[]>(), copyHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Each row is the {label, copy id} pair given to setCatRecords.
				String[] item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_LABEL:
					return item[0];
				case COL_COPY_ID:
					return item[1];
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, String[]> createCopyTable(OrderedTableModel<Integer, String[]> model) {
		BookitJTable<Integer, String[]> table = new BookitJTable<Integer, String[]>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				if (BookitJTable.PROPERTY_TABLE_SELECTION_CHANGED.equals(evt.getPropertyName())) {
					String[] item = copyTable.getSelectedObject();
					// Compares by reference. The same row selected again is not read twice, while
					// two rows with equal contents are still read separately.
					if (item != null && item != shownItem) {
						shownItem = item;
						showCopy(item[0], item[1]);
					}
				}
			}
		});
		// Widths are given in column order: label, then copy id.
		table.setPreferredColumnWidths(Arrays.asList(150, 100));
		return table;
	}

	private OrderedTableModel<String, String> createReminderTableModel() {
		return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), reminderHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				switch (columnIndex) {
				case COL_REM_STEP:
					// The key is the reminder step and the value its date.
					return getKeyAt(rowIndex);
				case COL_REM_DATE:
					return getAt(rowIndex);
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<String, String> createReminderTable(OrderedTableModel<String, String> model) {
		BookitJTable<String, String> table = new BookitJTable<String, String>(model);
		table.setPreferredColumnWidths(Arrays.asList(300, 100));
		return table;
	}
}
