/*
 * A window for sorting out copies by label number. Each number typed into the text field and
 * confirmed with Enter, or delivered through the RFID manager, is passed to copy.sortOut. On
 * success, a row holding the label number and the returned main entry is appended to the table and
 * selected. After every attempt, the RFID manager's performAction is told whether sortOut
 * returned. The close button commits the frame's database connection and then closes the window.
 */
package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class SoftSortOutFrame extends BookitJFrame {
	private static final long		serialVersionUID		= 1L;

	private static Logger			logger					= Logger.getLogger(SoftSortOutFrame.class);

	/**
	 * Passed unchanged as the second argument of every copy.sortOut call.
	 */
	private static final int		CHECK_FLAG_AT_SORT_OUT	= 0;

	JLabel							lblNoLbl				= new JLabel();
	JTextField						lblNoTxtFld				= new JTextField(15);

	BookitJTable<Integer, SortOutContainer>				sortOutTable;
	OrderedTableModel<Integer, SortOutContainer>			sortOutTableModel;
	/**
	 * createSortOutTableModel hands this array to the model at construction; initTexts assigns a
	 * fresh array each time, so a model already built keeps the reference it was given.
	 */
	String[]						sortOutTableHeaders;

	JButton						closeBtn				= new DefaultActionButton();

	private Copy					copy;

	private static final int		COL_LABEL				= 0;
	private static final int		COL_MAIN_ENTRY			= 1;

	/**
	 * These two flags are passed as the fourth and fifth arguments of every sortOut call.
	 */
	private static final boolean	DO_INDEX				= true;
	private static final boolean	SINGLE_SORT_OUT			= false;

	private RfidInvoke				rfidInvoke;

	public SoftSortOutFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		setLayout(new MigLayout("fill"));
		// The first initBTJ runs before the table exists, so it skips clearing it, but it creates
		// dbConn and the Copy used by the Enter handler.
		initBTJ();

		sortOutTableModel = createSortOutTableModel();
		sortOutTable = createSortOutTable(sortOutTableModel);
		// These widths are set after createSortOutTable's preferred widths of 100 and 314, so they
		// replace them on the column model; column 0 is also capped at 300 pixels.
		sortOutTable.getColumnModel().getColumn(0).setPreferredWidth(150);
		sortOutTable.getColumnModel().getColumn(0).setMaxWidth(300);
		sortOutTable.getColumnModel().getColumn(1).setPreferredWidth(400);

		// The label and field share the first row through "split 2"; the table row below takes all
		// spare space and the close button sits alone on the last row.
		add(lblNoLbl, "spanx, split 2, align left");
		add(lblNoTxtFld, "wrap");
		add(new JScrollPane(sortOutTable),
				"height 200, span, grow, push, wrap");
		add(closeBtn, "spanx, align right");
		pack();

		addTabComponent(lblNoTxtFld);
		addTabComponent(closeBtn);

		SymFocus symFocus = new SymFocus();
		lblNoTxtFld.addFocusListener(symFocus);
		SymAction lSymAction = new SymAction();
		lblNoTxtFld.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);

		// An RFID read runs exactly the same handler as pressing Enter in the label field.
		rfidInvoke = new RfidInvoke(){

			@Override
			public void invoke() {
			    lblNoTxtFld_EnterHit();				
			}
			
		};
		// Registers the label field with the RFID manager in multiple-selection mode with the
		// discard action; rfidInvoke must exist before this call.
		RFIDManager.getInstance().setSelectionMode(SelectionModeEnum.MULTIPLE_MODE).setActionType(ActionTypeEnum.DISCARD).addTextField(lblNoTxtFld, rfidInvoke).start();

		// By the second call the table exists, so initBTJ now clears it, empties the field and
		// requests focus now that the field is in the window.
		initBTJ();
	}

	public void initTexts() {
		sortOutTableHeaders = new String[2];
		// The COL_ constants index the headers, so they must match the column numbers used in
		// getValueAt.
		sortOutTableHeaders[COL_LABEL] = getString("head_lbl_no");
		sortOutTableHeaders[COL_MAIN_ENTRY] = getString("head_main_entry");

		lblNoLbl.setText(getString("lbl_label_no"));

		closeBtn.setText(getString("btn_close"));
	}

	private BookitJTable<Integer, SortOutContainer> createSortOutTable(final OrderedTableModel<Integer, SortOutContainer> model) {
		BookitJTable<Integer, SortOutContainer> table = new BookitJTable<>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

				}
			}
		});
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 100, 314 }));
		// Several rows, contiguous or not, can be selected at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		return table;
	}
	
	private OrderedTableModel<Integer, SortOutContainer> createSortOutTableModel() {
		return new OrderedTableModel<Integer, SortOutContainer>(new OrderedTable(), sortOutTableHeaders) {
			private static final long serialVersionUID = 1L;

			// Column 0 shows the label number and column 1 the main entry; a row that getAt cannot
			// supply, or any other column, shows null.
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SortOutContainer transData = getAt(rowIndex);
				if (transData == null)
					return null;

				switch (columnIndex) {
				case 0:
					return transData.labelNumber;
				case 1:
					return transData.mainEntry;
				default:
					return null;
				}
			}
		};
	}
	
	/**
	 * The connection is opened by the first call only; the constructor's second call keeps it
	 * rather than leave it open and open another.
	 */
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		super.initBTJ();
		if (dbConn == null)
			dbConn = new DBConn(this);
		// A new Copy is built on each call, bound to whatever connection dbConn holds at that
		// moment.
		copy = new Copy(dbConn);

		lblNoTxtFld.setText("");

		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		// Null only on the constructor's first call, before the table is created.
		if (sortOutTable != null)
			sortOutTable.clear();
		lblNoTxtFld.requestFocusInWindow();
	}

	public boolean canClose() {
		return true;
	}

	class SymFocus extends java.awt.event.FocusAdapter {
		/**
		 * A temporary focus loss leaves the selection in place, so returning to the window finds
		 * the text still selected.
		 */
		public void focusLost(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == lblNoTxtFld && !event.isTemporary())
				lblNoTxtFld_LostFocus();
		}

		public void focusGained(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == lblNoTxtFld)
				lblNoTxtFld_GotFocus();
		}
	}

	void lblNoTxtFld_GotFocus() {
		lblNoTxtFld.selectAll();
	}

	void lblNoTxtFld_LostFocus() {
		lblNoTxtFld.select(0, 0);
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == lblNoTxtFld) {
				lblNoTxtFld_EnterHit();
			} else if (object == closeBtn) {
				okBtn_Action();
			}
		}
	}

	/**
	 * Blank input calls no sortOut and reports false to the RFID manager. Otherwise performRfid
	 * becomes true only once sortOut has returned, so an SQLException reports false. Example: with
	 * 3 rows already in the table, a successful sort-out adds a new row at index 3 and selects it.
	 */
	void lblNoTxtFld_EnterHit() {
		boolean performRfid = false;
		try {
			String lblNoStr = lblNoTxtFld.getText().trim();
			if (lblNoStr.length() == 0) {

			} else {
				setWaitCursor();
				try {
					Vector<Object> v = copy.sortOut(lblNoStr, CHECK_FLAG_AT_SORT_OUT, 0, DO_INDEX,
							SINGLE_SORT_OUT);
					performRfid = true;
					// The main entry is the toString of the vector's first element; an empty
					// vector would throw an exception here that the SQLException handler does not
					// catch.
					String mainEntryStr = v.elementAt(0).toString();

					int row = sortOutTable.getNumberOfRows();
					SortOutContainer sortOutContainer = new SortOutContainer();
					sortOutContainer.labelNumber = lblNoStr;
					sortOutContainer.mainEntry = mainEntryStr;
					sortOutTable.addRow(row, sortOutContainer);
					sortOutTable.changeSelection(row, 0);

					setDefaultCursor();
				} catch (SQLException sE) {
					setDefaultCursor();
					displayExceptionDlg(sE);
				}
			}
			// Selecting the text lets the next typed or scanned number replace it.
			lblNoTxtFld.selectAll();
		} finally {
			// Inside finally, so the RFID manager is notified even when something other than an
			// SQLException is thrown.
			RFIDManager.getInstance().performAction(this, performRfid);
		}
	}

	/**
	 * Closing still goes ahead when the commit fails, because canClose always returns true; the
	 * error is logged and shown first.
	 */
	void okBtn_Action() {

		try {
			dbConn.commit();
		} catch (SQLException e) {
			logger.info(e.toString(), e);
			displayExceptionDlg(e);
		}

		if (canClose()) {
			close();
		}
	}

	/**
	 * One table row; getValueAt reads its two package-visible fields directly.
	 */
	public class SortOutContainer {
		String labelNumber;
		String mainEntry;
	}
	public Component getDefaultFocusComponent() {
		return lblNoTxtFld;
	}
}
