package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.LocTime;
import se.obteza.humlan.database.ci.LocTimeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * A LocTimeFrame object is used for administering latest pick up for loan type.
 */
public class LocTimeFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	// If module "module_seq_no_on_bookings" is enabled, a new column in the table
	// "Latest pick up" is shown. Sequence numbers appear in this column.
	private boolean moduleSeqNoEnabled = false;

	// Column indices
	private static final int COL_TITLE_INFO = 0;
	private static final int COL_EX = 1;
	private static final int COL_BORROWER = 2;
	private static final int COL_BORROWER_ID = 3;
	private static final int COL_CI_CAT_NAME = 4;
	private static final int COL_LATEST_PICKUP = 5;
	private static final int COL_SEQ_NO = 6;

	// Hidden columns
	private static final int COL_ID = 7;
	private static final int COL_CAT_ID = 8;

	/**
	 * Catalogue search frame for the selected copy.
	 */
	private AdvSearchFrame advSearchFrame;

	/**
	 * Borrower frame for the borrower of the selected copy.
	 */
	private BorrowerFrame borrowerFrame;

	/**
	 * Database access for latest pick up times.
	 */
	private LocTime locTime;

	/**
	 * The organizations handled.
	 */
	private OrderedTable<Integer, String> orgOrdTab;

	/**
	 * Text shown for the "no choice made" entry in the organization choice.
	 */
	private String noChoiceMadeStr;

	// User dialog items:
	// combo box fields
	private BookitJComboBox orgChoice = new BookitJComboBox();

	// Label fields
	private JLabel orgLbl = new JLabel();

	// Button fields
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton remAllBtn = new DefaultActionButton();
	private JButton printBtn = new DefaultActionButton();
	private CatalogJButton advSearchBtn = new CatalogJButton();
	private BorrowerJButton borroweBtn = new BorrowerJButton();

	/**
	 * Table listing the latest pick up values.
	 */
	BookitJTable<Integer, LocTimeCon> valueTable;

	OrderedTableModel<Integer, LocTimeCon> valueTableModel;
	/**
	 * Array to hold the column headers in the table.
	 */
	String[] valueTableHeaders;

	/** Constructor */
	public LocTimeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		moduleSeqNoEnabled = GlobalInfo.isAvailableModule("module_seq_no_on_bookings");

		// The once-only button hookup runs first; initBTJ then opens the connection and fills the
		// organization choice, which must happen before the table model is built.
		initBTJOnce();
		initBTJ();

		// Set up the value table
		valueTableModel = createValueTableModel();
		valueTable = createValueTable(valueTableModel);

		// Add components to dialog window
		setLayout(new MigLayout("fill"));

		add(orgLbl, "spanx, split 2, align left, gapright 15");
		add(orgChoice, "align left, pushx, wrap");

		// Add scroll pane for hit list
		add(new JScrollPane(valueTable), "spanx, height 300, width 750, push, grow, wrap");

		JPanel buttonLeftPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonLeftPanel.add(advSearchBtn);
		buttonLeftPanel.add(borroweBtn);
		add(buttonLeftPanel, "align left");

		// Disable local buttons
		advSearchBtn.setEnabled(false);
		borroweBtn.setEnabled(false);
		// end disable local buttons

		add(remBtn, "spanx, split 3, gapleft, pushx, align right");
		add(remAllBtn, "align right");
		add(printBtn, "align right, wrap");
		add(closeBtn, "spanx, gapleft, pushx, align right");

		pack();

		// Register self as listener to all events
		SymAction lSymAction = new SymAction();
		remBtn.addActionListener(lSymAction);
		remAllBtn.addActionListener(lSymAction);
		printBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		advSearchBtn.addActionListener(lSymAction);
		borroweBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
	}

	/**
	 * Initialize all texts.
	 */
	@Override
	public void initTexts() {

		// Setup labels and tool tips
		orgLbl.setText(getString("lbl_loan_unit"));

		// Initiate the headers for valueTable
		if (moduleSeqNoEnabled) {
			// Seven headers are needed for COL_SEQ_NO (6) to fit; the else branch stops at six, so
			// COL_SEQ_NO must stay the last visible index.
			valueTableHeaders = new String[7];
			valueTableHeaders[COL_TITLE_INFO] = getString("head_title_info_2");
			valueTableHeaders[COL_EX] = getString("head_lbl_no");
			valueTableHeaders[COL_BORROWER] = getString("head_borrower");
			valueTableHeaders[COL_BORROWER_ID] = getString("head_borrower_id");
			valueTableHeaders[COL_CI_CAT_NAME] = getString("head_circ_cat");
			valueTableHeaders[COL_LATEST_PICKUP] = getString("head_latest");
			valueTableHeaders[COL_SEQ_NO] = getString("head_seq_no");
		} else {
			valueTableHeaders = new String[6];
			valueTableHeaders[COL_TITLE_INFO] = getString("head_title_info_2");
			valueTableHeaders[COL_EX] = getString("head_lbl_no");
			valueTableHeaders[COL_BORROWER] = getString("head_borrower");
			valueTableHeaders[COL_BORROWER_ID] = getString("head_borrower_id");
			valueTableHeaders[COL_CI_CAT_NAME] = getString("head_circ_cat");
			valueTableHeaders[COL_LATEST_PICKUP] = getString("head_latest");
		}

		closeBtn.setText(getString("btn_close"));
		printBtn.setText(getString("btn_print"));
		remAllBtn.setText(getString("btn_del_all"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

	}

	private BookitJTable<Integer, LocTimeCon> createValueTable(OrderedTableModel<Integer, LocTimeCon> model) {
		BookitJTable<Integer, LocTimeCon> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
						|| propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					setAdvSearchAvailability();
				}
				// A selection change also enables the delete buttons; Enter only updates the
				// lookup buttons.
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		if (moduleSeqNoEnabled) {
			// One width per visible column, in column-index order; this list must stay the same
			// length as valueTableHeaders.
			table.setPreferredColumnWidths(Arrays.asList(270, 90, 144, 70, 60, 90, 60));
		} else {
			table.setPreferredColumnWidths(Arrays.asList(330, 90, 144, 70, 60, 90));
		}
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		return table;
	}

	private OrderedTableModel<Integer, LocTimeCon> createValueTableModel() {
		return new OrderedTableModel<Integer, LocTimeCon>(new OrderedTable<Integer, LocTimeCon>(), valueTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				LocTimeCon valueData = getAt(rowIndex);
				if (valueData == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_TITLE_INFO:
					return valueData.titleInfo;
				case COL_EX:
					return valueData.copyNoStr;
				case COL_BORROWER:
					return valueData.borrowerStr;
				case COL_BORROWER_ID:
					return valueData.borrowerIdInt;
				case COL_CI_CAT_NAME:
					return valueData.ciCatNameStr;
				case COL_LATEST_PICKUP:
					return valueData.latestCaught;
				// Without the module this column is not visible, so an empty string is returned.
				case COL_SEQ_NO:
					if (moduleSeqNoEnabled && valueData.seqNbrInt != null) {
						return valueData.seqNbrInt;
					} else if (moduleSeqNoEnabled && valueData.seqNbrInt == null) {
						// No sequence number yet, leave the cell empty
						return null;
					} else
						return "";
				case COL_ID:
					return valueData.idInt;
				case COL_CAT_ID:
					return valueData.caCatalogId;
				default:
					return null;
				}
			}
		};
	}

	/** Display the record in the catalogue. */
	private void showCatalogPost() {
		try {
			setWaitCursor();
			advSearchFrame = (AdvSearchFrame) createFrame(this,
					"se.obteza.humlan.catalogue.AdvSearchFrame.class"); // NOI18N
			advSearchFrame.addWindowListener(windowListener);
			System.out.println(valueTable.getAt(valueTable.getSelectedRow()).caCatalogId);
			// Only reached when exactly one row is selected, since the catalogue button is enabled
			// only then.
			advSearchFrame.setCatRecordStock(valueTable.getAt(valueTable.getSelectedRow()).caCatalogId.toString(), 1);
			advSearchFrame.setVisible(true);

		} catch (BTJCreateFrameException bE) {
			displayExceptionDlg(bE);
			setDefaultCursor();
		}
	}

	/** Show information about the borrower for selected value copy. */
	private void borroweBtn_Action() {
		// With no selected row there is no borrower to show, and nothing happens.
		if (valueTable.getSelectedRow() >= 0) {

			setWaitCursor();
			try {
				borrowerFrame = (BorrowerFrame) createFrame(this,
						"se.obteza.humlan.circulation.BorrowerFrame.class"); // NOI18N
				if (borrowerFrame != null) {
					borrowerFrame.setNewBorrId(valueTable.getSelectedObject().borrowerIdInt);
					borrowerFrame.setActivePnl(4);
					borrowerFrame.setLocation(getLocation());
					borrowerFrame.setVisible(true);
				}
			} catch (se.obteza.humlan.exceptions.BTJCreateFrameException bE) {
				setDefaultCursor();
				displayExceptionDlg(bE);
			} catch (Exception e) {
				displayErrorDlg(e.getMessage());
				setDefaultCursor();
			}
			setMsgStr("");
			setDefaultCursor();
		}
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// Closing this frame itself needs no refocus; for a child, focus and selection return to
		// the table once the event queue has run.
		if (child == this) {
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				int row = valueTable.getSelectedRow();
				valueTable.requestFocusInWindow();
				// Reselecting the same row restores keyboard focus on it after a child window
				// closes.
				valueTable.changeSelection(row, row);
			}
		});
	}

	public WindowListener windowListener = new WindowListener() {
		@Override
		public void windowOpened(WindowEvent e) {
		}

		@Override
		public void windowClosing(WindowEvent e) {
		}

		@Override
		public void windowClosed(WindowEvent e) {
			setDefaultCursor();
			int row = valueTable.getSelectedRow();
			valueTable.requestFocusInWindow();
			valueTable.changeSelection(row, row);
			// The listener is registered each time a catalogue frame opens, so it removes itself
			// after one use.
			removeWindowListener(this);
		}

		@Override
		public void windowIconified(WindowEvent e) {
		}

		@Override
		public void windowDeiconified(WindowEvent e) {
		}

		@Override
		public void windowActivated(WindowEvent e) {
		}

		@Override
		public void windowDeactivated(WindowEvent e) {
		}
	};

	/**
	 * Initialize the BookIT components that are set up only once.
	 */
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setPrintBtn(printBtn);
		setCatalogBtn(advSearchBtn);
		setBorrowerBtn(borroweBtn);
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Connect to the database
		dbConn = new DBConn(this);

		locTime = new LocTime(dbConn);
		try {
			fillOrgChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Set focus to the organization choice.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});
	}

	/** Commit to the Database when the user click on the close button. */
	@Override
	public boolean canClose() {
		// Closing is refused when the commit fails, so pending changes are not lost silently.
		try {
			dbConn.commit();
			return true;
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}
	}

	/** What to do after the canClose method returns true. Perform any cleanups. */
	@Override
	public void close() {
		super.close();
		locTime = null;
		orgOrdTab = null;
	}

	/** Enables or disables the modification and delete buttons. */
	private void enableMod(boolean state) {
		// Nothing changes when both delete buttons already match the requested state, so
		// setDeleteBtn is not registered again.
		if ((state && remBtn.isEnabled() && remAllBtn.isEnabled())
				|| (!state && !remBtn.isEnabled() && !remAllBtn.isEnabled())) {
			;// no need to enable/disable
		} else {
			// Under the "mod" restriction the delete buttons stay disabled whatever the state;
			// only printing follows it.
			if (isRestricted("mod") || isRestricted("mod")) {
				remBtn.setEnabled(false);
				remAllBtn.setEnabled(false);
				printBtn.setEnabled(state);
			} else {
				remBtn.setEnabled(state);
				remAllBtn.setEnabled(state);
				printBtn.setEnabled(state);
				if (state) {
					setDeleteBtn(remBtn);
				} else {
					removeDeleteBtn();
				}
			}
		}
	} // END enableMod

	private void clearValueMLst() {
		enableMod(false);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});
		valueTable.clear();
	}

	private void deleteValue(Object data) throws SQLException {
		LocTimeCon locTimeCon = (LocTimeCon) data;
		// The row is deleted by its hidden id, not by display values.
		locTime.delete(true, true, true, false, locTimeCon.idInt);
	}

	/**
	 * Lists the values for the selected organization.
	 */
	private void getValues() throws SQLException {
		valueTableModel.setData(locTime.getAllInfo(orgChoice.getSelectedKey()));
	}

	/**
	 * Gets the organization choice info.
	 */
	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllBranchForOrg();
	}

	private Object getOneRow(int row) {
		// The view index is mapped to the model index, so a sorted or filtered table still deletes
		// the row the user sees.
		return valueTableModel.getAt(valueTable.convertRowIndexToModel(row));
	}

	// Populate the organization choice list.
	private void fillOrgChoice() throws SQLException {
		getOrg();
		orgChoice.setVisible(false);
		// The null key makes the first entry stand for "no organization chosen".
		orgChoice.addItem(null, noChoiceMadeStr);
		orgChoice.addData(orgOrdTab);
		orgChoice.setVisible(true);
	}

	private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
		valueTable.clear();
		getValues(); // method does the insertion to value multi list.
		int size = valueTableModel.getRowCount();
		// An empty result is reported as an SQLException, which orgChoice_ItemStateChanged turns
		// into the "empty hit list" message.
		if (size == 0) {
			enableMod(false);
			throw new SQLException();
		}
		if (selectedRow >= 0) {
			// A remembered row past the end of a shorter list is clamped to the last row, e.g. row
			// 7 of a 5-row list becomes row 4.
			if (selectedRow >= size) {
				selectedRow = size - 1;
			}
			// Selection failures are ignored, since the data is already loaded and only the
			// selection and focus are lost.
			try {
				valueTable.changeSelection(selectedRow, 0);
				requestFocusInWindow(valueTable);
				enableMod(true);
			} catch (Exception e) {
				// Do nothing
			}
		}
	}

	/**
	 * Listens for selection changes in the organization choice.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED) {
				Object object = event.getSource();
				if (object == orgChoice) {
					orgChoice_ItemStateChanged();
				}
			}
		}
	}

	/**
	 * Takes care of the buttons.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == remBtn) {
				remBtn_Action();
			} else if (object == remAllBtn) {
				remAllBtn_Action();
			} else if (object == closeBtn) {
				okBtn_Action();
			} else if (object == printBtn) {
				printBtn_ActionPerformed();
			} else if (object == advSearchBtn) {
				showCatalogPost();
			} else if (object == borroweBtn) {
				borroweBtn_Action();
			}
		}
	}

	/** Enable or disable local buttons. */
	private void setAdvSearchAvailability() {
		// Catalogue and borrower lookups act on one copy, so they are enabled only when exactly
		// one row is selected.
		if (valueTable.getSelectedRows().length == 1) {
			advSearchBtn.setEnabled(true);
			borroweBtn.setEnabled(true);
		} else {
			advSearchBtn.setEnabled(false);
			borroweBtn.setEnabled(false);
		}
	}

	// If an organization is selected - perform a search.
	void orgChoice_ItemStateChanged() {
		// Index 0 is the "no choice made" entry added first in fillOrgChoice.
		if (orgChoice.getSelectedIndex() != 0) {
			setWaitCursor();
			try {
				// Passing row 0 selects the first row after each new search.
				fillValueMLst(null, 0);
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						displayInfoDlg(getString("txt_empty_hit_list"));
					}
				});
			}
		} else { // No choice made
			valueTable.clear();
			enableMod(false);
		}

	}

	// If a value is selected then the enableMod() is called to
	// enable the modification buttons.
	void valueMLst_itemStateChanged() {
		if (!remBtn.isEnabled()) {
			enableMod(true);
		}
	}

	// Delete all selected values from the database and from the value list.
	void remBtn_Action() {
		Object currentObject = null;
		int size = valueTable.getNumberOfRows();
		int[] rows = valueTable.getSelectedRows();
		setWaitCursor();
		// Rows are taken from the highest selected index down, so deleting one row never shifts
		// the index of a selected row still to be handled.
		for (int i = rows.length - 1; i >= 0; i--) {
			int row = rows[i];
			if (row >= 0) {
				try {
					currentObject = getOneRow(row);
					deleteValue(currentObject);
					// Each deletion is committed on its own, so a later failure does not roll back
					// rows already removed.
					dbConn.commit();
					// Deleting the only remaining row clears the list and disables the delete
					// buttons instead of selecting a row that no longer exists.
					if (size == 1) {
						clearValueMLst();
						setDefaultCursor();
						size--;
						break;
					} else if (size - row == 1) {
						valueTable.deleteRow(row);
						if (i == 0) {
							valueTable.setRowSelectionInterval(size - 2, size - 2);
						}
						size--;
					} else {
						// Otherwise the row that moves up into the deleted position is selected,
						// so the next item stays selected.
						valueTable.deleteRow(row);
						if (i == 0) {
							valueTable.setRowSelectionInterval(row, row);
						}
						size--;
					}
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
				}
			}
		}
		setDefaultCursor();
		if (size > 0) {
			valueTable.requestFocusInWindow();
		}
	}

	// Delete all listed values from the database and from the value list.
	void remAllBtn_Action() {
		String questionYesNo = getString("txt_question_delete_all");
		String questionStr = getString("txt_print_before_delete");

		int yes_no = displayQuestionDlg(questionYesNo, 0);
		// Answer 1 is treated as "no" and cancels; any other answer goes on to the print question.
		if (yes_no == 1) {
			return;
		}
		yes_no = displayQuestionDlg(questionStr, 0);
		// Printing is triggered through the normal button action before anything is deleted, so
		// the list is printed in full.
		if (yes_no == 0) {
			printBtn.requestFocusInWindow();
			printBtn_ActionPerformed();
		}
		Object currentObject = null;

		// Walking from the last row to the first keeps every index not yet visited valid while
		// rows are removed above it.
		int size = valueTable.getNumberOfRows(); // size is not adjusted, we are going from below
		for (int i = size - 1; i >= 0; i--) {
			int row = i;
			if (row >= 0) {
				setWaitCursor();
				try {
					currentObject = getOneRow(row);
					deleteValue(currentObject);
					dbConn.commit();
					valueTable.deleteRow(row);
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
		}
		setDefaultCursor();
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	// The print button is pressed.
	void printBtn_ActionPerformed() {
		setWaitCursor();

		printSpecial();
		setDefaultCursor();
	}

}
