/*
 * Shows two searchable audit logs for one borrower in one window: an access log of which user
 * looked up the borrower and when, and a change log of inserted, updated and deleted borrower
 * data. Each panel has its own borrower id field, date range and search button, and a document
 * listener enables that button only while the id is a parseable integer and both dates are valid.
 * A search asks the matching database helper for rows in the range and loads them into a sortable
 * table; change-log rows first have their pin code fields masked. Selecting exactly one change row
 * fills the old and new data areas, and for updates only the fields that differ are shown.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.StBorrChangeLog;
import se.obteza.humlan.database.stat.StBorrChangeLogCon;
import se.obteza.humlan.database.stat.StBorrInfoLog;
import se.obteza.humlan.database.stat.StBorrInfoLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

////////////////////////////////////////////////////////////////////////////

/**
 * A frame class which displays information about stat_borr_info_log table
 */
public class StBorrInfoLogFrame extends BookitJFrame {

	private static final long serialVersionUID = 4153195471960778867L;
	private static final Logger logger = Logger.getLogger(StBorrInfoLogFrame.class);

	// Database classes
	private StBorrInfoLog stBorrInfoLog = null;
	/**
	 * Both helpers are created in initBTJ on the same DBConn, so they are null until that call has
	 * run.
	 */
	private StBorrChangeLog stBorrChangeLog = null;

	// OrderedTables for displaying changes in the tables
	private OrderedTable<Integer, StBorrInfoLogCon> valueOrdTab;

	/**
	 * Holds the last change-log result. hidePinCode rewrites its entries in place before it is
	 * handed to changeTableModel, so the table only ever sees masked data.
	 */
	private OrderedTable<Integer, StBorrChangeLogCon> changeOrdTab;

	// Table columns
	private static final int HIT_COL_SY_USER_ID = 0;
	/**
	 * Column indexes for the access-log table. The change-log model uses the literal indexes 0 to
	 * 3 in the same order instead of these constants.
	 */
	private static final int HIT_COL_ACESS_DATETIME = 1;
	@SuppressWarnings("unused")
	private static final int HIT_COL_TABLE_NAME = 2;
	@SuppressWarnings("unused")
	private static final int HIT_COL_CHANE_TYPE = 3;

	// The number of infoTableColumns in the tables.
	private static final int NO_OF_COL_CHANGE = 4;
	/**
	 * Sizes the header arrays built in initTexts, so each count must match the cases handled by
	 * the corresponding getValueAt switch.
	 */
	private static final int NO_OF_COL_USER_LOGG = 2;

	/**
	 * Set in initTexts and shown in an info dialog when either search returns zero rows.
	 */
	private String noHitStr;

	// Status when validated date and borrower id
	private static final int STATUS_TRUE = 0;
	/**
	 * Only STATUS_TRUE is compared by the listeners; the other values just say which field failed
	 * first, in the order id, from date, to date.
	 */
	private static final int STATUS_INVALID_BORR_ID = 1;
	private static final int STATUS_INVALID_FROM_DATE = 2;
	private static final int STATUS_INVALID_TO_DATE = 3;

	// GUI Objects
	// borrower id label
	private JLabel ciBorrIdLbl = new JLabel();
	// borrower id text field
	private JTextField ciBorrIdTxtFld = new JTextField();
	// date label
	private JLabel dateLbl = new JLabel();
	// The '-' in between start date and stop date
	private JLabel separatorLbl = new JLabel();
	// from date text field
	private DateJTextField startDateTxtFld = new DateJTextField(this, 1);
	// to date text field
	private DateJTextField stopDateTxtFld = new DateJTextField(this, 1);
	// search button
	private JButton searchBtn = new DefaultActionButton();

	// borrower id label
	private JLabel changeCiBorrIdLbl = new JLabel();
	// borrower id text field
	private JTextField changeCiBorrIdTxtFld = new JTextField();
	// date label
	private JLabel changeDateLbl = new JLabel();
	// The '-' in between start date and stop date
	private JLabel changeSeparatorLbl = new JLabel();
	// from date text field
	private DateJTextField changeStartDateTxtFld = new DateJTextField(this, 1);
	// to date text field
	private DateJTextField changeStopDateTxtFld = new DateJTextField(this, 1);

	// Data text area
	private BookitJTextArea oldDataTxtArea = new BookitJTextArea();
	/**
	 * Read-only areas filled by changeTable_itemStateChanged, one line per field, for the selected
	 * change-log row.
	 */
	private BookitJTextArea newDataTxtArea = new BookitJTextArea();

	// Data scrollpane
	private JScrollPane oldDataScrollPane = new JScrollPane();
	private JScrollPane newDataScrollPane = new JScrollPane();

	// search button
	private JButton changeSearchBtn = new DefaultActionButton();
	// close button
	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Outer panel of the access-log search; its titled border uses userLoggBorderText, so that
	 * text must be set before the constructor builds the border.
	 */
	private JPanel userLoggPnl = new JPanel();
	private JPanel changeLoggPnl = new JPanel();
	private JPanel showDataPanel = new JPanel();

	// Table models
	private OrderedTableModel<Integer, HitItem> hitTableModel;
	/**
	 * The tables are built after initBTJ and initTexts have set the header arrays, because the
	 * models take those arrays when they are constructed.
	 */
	private BookitJTable<Integer, HitItem> hitTable;
	private String[] hitTableHeaders;
	private OrderedTableModel<Integer, StBorrChangeLogCon> changeTableModel;
	private BookitJTable<Integer, StBorrChangeLogCon> changeTable;
	private String[] changeTableHeaders;

	// Border texts
	private String userLoggBorderText;
	/**
	 * These border titles are read only once, when the constructor creates the titled borders, so
	 * changing them later does not relabel the panels.
	 */
	private String changeLoggBorderText;
	private String oldDataBorderText;
	private String newDataBorderText;

	/**
	 * The order matters: initBTJOnce wires the date fields, initBTJ opens the database helpers,
	 * and only then are the models and tables built, since they use hitTableHeaders and
	 * changeTableHeaders, which are set only in initTexts.
	 */
	public StBorrInfoLogFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		initBTJOnce();
		initBTJ();

		hitTableModel = createTableModel();
		hitTable = createTable(hitTableModel);
		changeTableModel = createChangeTableModel();
		changeTable = createChangeTable(changeTableModel);

		// Each panel uses a five-cell row (id field, start date, separator, stop date, button), so
		// the tables and the data panel span 5 to line up under it.
		setLayout(new MigLayout("fill")); // fill the frame

		{ // User logging
			userLoggPnl.setLayout(new MigLayout("fill"));
			userLoggPnl.setBorder(BorderFactory.createTitledBorder(userLoggBorderText));

			ciBorrIdLbl.setFont(boldFontS);
			userLoggPnl.add(ciBorrIdLbl);
			userLoggPnl.add(dateLbl, "wrap");

			ciBorrIdTxtFld.setColumns(20);
			userLoggPnl.add(ciBorrIdTxtFld);

			startDateTxtFld.setColumns(10);
			userLoggPnl.add(startDateTxtFld);

			separatorLbl.setText("-");
			separatorLbl.setFont(boldFontS);
			userLoggPnl.add(separatorLbl);

			stopDateTxtFld.setColumns(10);
			userLoggPnl.add(stopDateTxtFld);

			userLoggPnl.add(searchBtn, "wrap");

			// The minimum width of 350 keeps the two access-log columns readable when the frame is
			// packed small.
			userLoggPnl
					.add(new JScrollPane(hitTable), "w min:350:max, h min:125:max,  grow, push, span 5, wrap");

			add(userLoggPnl, "grow, push, wrap");
		}

		{ // Change Logging
			changeLoggPnl.setLayout(new MigLayout("fill"));
			changeLoggPnl.setBorder(BorderFactory.createTitledBorder(changeLoggBorderText));

			changeCiBorrIdLbl.setFont(boldFontS);
			changeLoggPnl.add(changeCiBorrIdLbl);
			changeLoggPnl.add(changeDateLbl, "wrap");

			changeCiBorrIdTxtFld.setColumns(20);
			changeLoggPnl.add(changeCiBorrIdTxtFld);

			changeStartDateTxtFld.setColumns(10);
			changeLoggPnl.add(changeStartDateTxtFld);

			changeSeparatorLbl.setText("-");
			changeSeparatorLbl.setFont(boldFontS);
			changeLoggPnl.add(changeSeparatorLbl);

			changeStopDateTxtFld.setColumns(10);
			changeLoggPnl.add(changeStopDateTxtFld);

			changeLoggPnl.add(changeSearchBtn, "wrap");

			// Unlike the access-log table, no width is given here; the column widths come from
			// setPreferredColumnWidths in createChangeTable.
			changeLoggPnl.add(new JScrollPane(changeTable), "h min:125:max, grow, push, span 5, wrap");

			// Show data panel used for layout reasons
			showDataPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

			oldDataTxtArea.setEditable(false);
			oldDataTxtArea.setFocusable(false);
			oldDataTxtArea.setRows(2);
			oldDataScrollPane.setViewportView(oldDataTxtArea);
			oldDataScrollPane.setBorder(BorderFactory.createTitledBorder(oldDataBorderText));

			// The fixed height of 75 keeps the two data areas the same size, side by side,
			// whatever text they hold.
			showDataPanel.add(oldDataScrollPane, "h 75!, growx, pushx");

			newDataTxtArea.setEditable(false);
			newDataTxtArea.setFocusable(false);
			newDataTxtArea.setRows(2);
			newDataScrollPane.setViewportView(newDataTxtArea);
			newDataScrollPane.setBorder(BorderFactory.createTitledBorder(newDataBorderText));

			showDataPanel.add(newDataScrollPane, "h 75!, growx, pushx, wrap");

			changeLoggPnl.add(showDataPanel, "grow, push, span 5, wrap");

			add(changeLoggPnl, "grow, push, wrap");
		}

		// Close button:
		add(closeBtn, "span 5, align right");

		// One listener serves all three buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		changeSearchBtn.addActionListener(lSymAction);

		// create input listener
		InputListener inputListener = new InputListener();
		// Every insert or removal in any of the three fields revalidates the whole panel, so the
		// search button follows the input as the user types; the focus listeners only change the
		// text selection.
		ciBorrIdTxtFld.getDocument().addDocumentListener(inputListener);
		startDateTxtFld.getDocument().addDocumentListener(inputListener);
		stopDateTxtFld.getDocument().addDocumentListener(inputListener);
		ciBorrIdTxtFld.addFocusListener(inputListener);
		startDateTxtFld.addFocusListener(inputListener);
		stopDateTxtFld.addFocusListener(inputListener);

		ChangeInputListener changeInputListener = new ChangeInputListener();
		changeCiBorrIdTxtFld.getDocument().addDocumentListener(changeInputListener);
		changeStartDateTxtFld.getDocument().addDocumentListener(changeInputListener);
		changeStopDateTxtFld.getDocument().addDocumentListener(changeInputListener);
		changeCiBorrIdTxtFld.addFocusListener(changeInputListener);
		changeStartDateTxtFld.addFocusListener(changeInputListener);
		changeStopDateTxtFld.addFocusListener(changeInputListener);

		// Sizes the frame to the preferred sizes of the panels built above.
		pack();
	}

	/**
	 * The model keeps HitItem rows keyed by Integer. getValueAt maps column 0 to the user id and
	 * column 1 to the formatted access time; any other column gives null.
	 */
	private OrderedTableModel<Integer, HitItem> createTableModel() {
		return new OrderedTableModel<Integer, HitItem>(new OrderedTable<Integer, HitItem>(), hitTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A row index with no item gives an empty cell rather than an exception.
				HitItem item = getAt(rowIndex);

				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case HIT_COL_SY_USER_ID:
					return item.userId;
				case HIT_COL_ACESS_DATETIME:
					return Validate.formatDateTime(item.accesDateTime);
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Multiple rows may be selected and sorting is on. Selection of this table drives nothing else
	 * in the frame.
	 */
	private BookitJTable<Integer, HitItem> createTable(OrderedTableModel<Integer, HitItem> model) {
		BookitJTable<Integer, HitItem> table = new BookitJTable<Integer, HitItem>(model);

		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		return table;
	}

	/**
	 * Maps the four change-log columns to user, formatted transaction date, table name and
	 * change-type text.
	 */
	private OrderedTableModel<Integer, StBorrChangeLogCon> createChangeTableModel() {
		return new OrderedTableModel<Integer, StBorrChangeLogCon>(new OrderedTable<Integer, StBorrChangeLogCon>(),
				changeTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				StBorrChangeLogCon item = getAt(rowIndex);

				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case 0:
					return item.syUserIDStr;
				case 1:
					return Validate.formatDateTime(item.transactionDate);
				case 2:
					return item.actualTableName;
				case 3:
					return item.changeTypeText;
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Builds the change-log table and subscribes to its property events; only a selection change
	 * is acted on.
	 */
	private BookitJTable<Integer, StBorrChangeLogCon> createChangeTable(
			OrderedTableModel<Integer, StBorrChangeLogCon> model) {
		BookitJTable<Integer, StBorrChangeLogCon> table = new BookitJTable<Integer, StBorrChangeLogCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				// Enter in the table and cell edits are ignored on purpose; this table is only for
				// viewing.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					changeTable_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// Cell Editing: doesn't make sense to implement
				}
			}
		});

		// Four widths of 138, one for each column named in changeTableHeaders.
		table.setPreferredColumnWidths(Arrays.asList(138, 138, 138, 138));
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		return table;
	}

	/**
	 * Fills the old and new data areas for the selected change-log row. prevData and newData hold
	 * fields joined by '|'. UPDATE shows only the fields that differ, INSERT shows every new
	 * field, and DELETE shows every old field, each one per line.
	 */
	void changeTable_itemStateChanged() {
		ArrayList<String> prevList = new ArrayList<String>();
		ArrayList<String> newList = new ArrayList<String>();

		int[] selection = changeTable.getSelectedRows();
		// With zero or several rows selected, both areas are cleared at the end instead of mixing
		// rows.
		if (selection.length == 1) {
			StBorrChangeLogCon stBorrChangeLogCon = changeTable.getSelectedObject();

			// Change types other than UPDATE, INSERT and DELETE match no branch and leave both
			// areas as they were.
			if (stBorrChangeLogCon.changeType.equals("UPDATE")) {

				// Old data
				StringTokenizer prevStrTok = new StringTokenizer(stBorrChangeLogCon.prevData, "|");

				while (prevStrTok.hasMoreElements()) {
					prevList.add(prevStrTok.nextToken());
				}

				// New data
				StringTokenizer newStrTok = new StringTokenizer(stBorrChangeLogCon.newData, "|");

				while (newStrTok.hasMoreElements()) {
					newList.add(newStrTok.nextToken());
				}

				StringBuilder prevStringB = new StringBuilder();
				StringBuilder newStringB = new StringBuilder();
				boolean first = true;

				// Compare every datafield, if they are not equal add it to
				// the string builders
				for (int i = 0; i < (prevList.size() > newList.size() ? newList.size() : prevList.size()); i++) {
					if (!prevList.get(i).equals(newList.get(i))) {
						if (!first) {
							prevStringB.append("\n");
							newStringB.append("\n");
						}
						prevStringB.append(prevList.get(i));
						newStringB.append(newList.get(i));
						first = false;
					}
				}

				// Set the text on the text areas
				oldDataTxtArea.setText(prevStringB.toString());
				newDataTxtArea.setText(newStringB.toString());
			} else if (stBorrChangeLogCon.changeType.equals("INSERT")) {
				// There is no previous row for an insert, so the old area is blanked.
				oldDataTxtArea.setText("");

				// New data
				StringTokenizer newStrTok = new StringTokenizer(stBorrChangeLogCon.newData, "|");

				while (newStrTok.hasMoreElements()) {
					newList.add(newStrTok.nextToken());
				}

				// Put them in a String builder
				StringBuilder newStringB = new StringBuilder();
				boolean first = true;
				// Joins with '\n' between fields, not after the last one, so the area has no
				// trailing blank line.
				for (int i = 0; i < newList.size(); i++) {
					if (!first) {
						newStringB.append("\n");
					}
					newStringB.append(newList.get(i));
					first = false;
				}
				newDataTxtArea.setText(newStringB.toString());
			} else if (stBorrChangeLogCon.changeType.equals("DELETE")) {
				// There is no new row for a delete, so the new area is blanked.
				newDataTxtArea.setText("");

				// Old data
				StringTokenizer prevStrTok = new StringTokenizer(stBorrChangeLogCon.prevData, "|");

				while (prevStrTok.hasMoreElements()) {
					prevList.add(prevStrTok.nextToken());
				}

				// Put them in a String builder
				StringBuilder prevStringB = new StringBuilder();
				boolean first = true;

				for (int i = 0; i < prevList.size(); i++) {
					if (!first) {
						prevStringB.append("\n");
					}
					prevStringB.append(prevList.get(i));
					first = false;
				}

				// Set the text on the text areas
				oldDataTxtArea.setText(prevStringB.toString());
			}
		} else {
			oldDataTxtArea.setText("");
			newDataTxtArea.setText("");
		}

	}

	/**
	 * Initiate localized texts for this class.
	 */
	@Override
	public void initTexts() {
		// Fills all the labels, headers and border titles from localized resources; the
		// constructor needs these fields set before it builds models and borders.
		closeBtn.setText(getString("btn_close"));
		searchBtn.setText(getString("btn_search2"));
		ciBorrIdLbl.setText(getString("lbl_txt_borrower_id"));
		dateLbl.setText(getString("txt_date"));
		changeSearchBtn.setText(getString("btn_search2"));
		changeCiBorrIdLbl.setText(getString("lbl_txt_borrower_id"));
		changeDateLbl.setText(getString("txt_date"));

		noHitStr = getString("txt_empty_hit_list");

		userLoggBorderText = getString("head_borr_info_log");
		changeLoggBorderText = getString("head_borr_change_log");
		oldDataBorderText = getString("head_prev_data");
		newDataBorderText = getString("head_new_data");

		// The keys are in the same order as the column cases in the table models.
		hitTableHeaders = new String[NO_OF_COL_USER_LOGG];
		hitTableHeaders[0] = getString("head_user");
		hitTableHeaders[1] = getString("head_date");

		changeTableHeaders = new String[NO_OF_COL_CHANGE];
		changeTableHeaders[0] = getString("head_user");
		changeTableHeaders[1] = getString("head_date");
		changeTableHeaders[2] = getString("head_msg_area");
		changeTableHeaders[3] = getString("head_change_type");
	}

	/**
	 * Wiring that needs no database. The search button starts disabled until the input listener
	 * finds valid input, and each pair of date fields is linked as a from/to range.
	 */
	private void initBTJOnce() {
		searchBtn.setEnabled(false);

		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		startDateTxtFld.setToDateField(stopDateTxtFld);
		stopDateTxtFld.setFromDateField(startDateTxtFld);

		changeStartDateTxtFld.setToDateField(changeStopDateTxtFld);
		changeStopDateTxtFld.setFromDateField(changeStartDateTxtFld);
	}

	/**
	 * Initiate database connection.
	 * 
	 * @throws SQLException
	 *             when SQL error
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Opens the connection and gives the same DBConn to both log helpers, so both panels query
		// through one connection.
		super.initBTJ();

		dbConn = new DBConn(this);
		stBorrInfoLog = new StBorrInfoLog(dbConn);
		stBorrChangeLog = new StBorrChangeLog(dbConn);
	}

	@Override
	public boolean canClose() {
		// Nothing in this frame is editable, so closing never needs a confirmation.
		return true;
	}

	/**
	 * Kill the child.
	 * 
	 * @param child
	 *            a child object
	 */
	@Override
	public void killChild(Object child) {

		// When the frame itself is the child there is nothing more to do. For any other child, the
		// cursor is reset and this frame is raised back to the front.
		super.killChild(child);

		if (child == this) {
			return;
		}

		setDefaultCursor();
		toFront();
	}

	private boolean isValidBorrID(String ciBorrIdStr) {
		boolean answer = false;

		// An empty string is rejected before parsing. Any text Integer.parseInt accepts counts as
		// valid, including a sign such as "-5"; "12a" and values beyond int range throw and give
		// false.
		if (ciBorrIdStr.length() > 0) {
			try {
				Integer.parseInt(ciBorrIdStr, 10);
				answer = true;
			} catch (NumberFormatException e) {
				answer = false;
			}

		}

		return answer;
	}

	//////////////////////////////////////////////////////////////////////////
	// Local EventListeners
	//////////////////////////////////////////////////////////////////////////

	/** Action listener when buttons are clicked */
	private class SymAction implements ActionListener {
		/**
		 * Compares by identity with the three button fields, so events from any other source are
		 * ignored.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == searchBtn) {
				searchBtn_Action();
			} else if (object == changeSearchBtn) {
				changeSearchBtn_Action();
			}

		}
	}

	/**
	 * canClose always returns true here, so the close button always closes.
	 */
	private void closeBtn_Action() {
		if (canClose()) {
			close();
		}
	}

	/**
	 * Runs the access-log search on the event thread. The button is disabled and the default
	 * button removed first so a second Enter or click cannot start a new query while one is
	 * running.
	 */
	private void searchBtn_Action() {
		removeDefaultBtn();
		searchBtn.setEnabled(false);
		// Clearing before the query means that if it fails, no rows from the previous search are
		// left in the table.
		hitTableModel.clear();

		setWaitCursor();

		// getDate is read from both date fields; the search button is only enabled after the
		// listener found them valid.
		try {
			// Fetch the log entries for the borrower and period
			valueOrdTab = stBorrInfoLog.getAllForBorrId(ciBorrIdTxtFld.getText(), startDateTxtFld.getDate(),
					stopDateTxtFld.getDate());

			// Update the table with the hit list
			updateTable();

			setDefaultCursor();
			// After a successful search the table is empty when nothing was found, so a dialog
			// explains why.
			if (valueOrdTab.size() == 0) {
				displayInfoDlg(noHitStr);
			}

			// Re-enabling is queued after the pending events, so a keystroke already queued cannot
			// fire the button again. On SQLException this never runs, and the button stays
			// disabled until the next edit revalidates the fields.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					searchBtn.setEnabled(true);
					setDefaultBtn(searchBtn);
					ciBorrIdTxtFld.requestFocusInWindow();
				}
			});
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		// Clears the status message whether the search worked or failed.
		displayMsg(this, "");
	}

	/**
	 * Same flow as searchBtn_Action but for the change log, with pin code masking added between
	 * the fetch and the table update.
	 */
	private void changeSearchBtn_Action() {
		removeDefaultBtn();
		changeSearchBtn.setEnabled(false);
		changeTableModel.clear();

		setWaitCursor();

		try {
			// Fetch the change log entries for the borrower and period
			changeOrdTab = stBorrChangeLog.getAllChangLoggForBorrId(changeCiBorrIdTxtFld.getText(),
					changeStartDateTxtFld.getDate(), changeStopDateTxtFld.getDate());

			// Mask pin codes if there are any
			hidePinCode();

			// Update the table with the hit list
			changeTableModel.setData(changeOrdTab);
			// Selects the first row so the table has a selection after loading; on an empty result
			// there is no row to select.
			changeTable.changeSelection(0, 0);

			setDefaultCursor();
			if (changeOrdTab.size() == 0) {
				displayInfoDlg(noHitStr);
			}

			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					changeSearchBtn.setEnabled(true);
					setDefaultBtn(changeSearchBtn);
					changeCiBorrIdTxtFld.requestFocusInWindow();
				}
			});
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		displayMsg(this, "");
	}

	/**
	 * Replaces pin code values in UPDATE rows before display. Only rows whose old and new lists
	 * have the same field count are rewritten, and only when an old field starts with "Pin code:
	 * ". Example: prev "Name: A|Pin code: 1234" and new "Name: A|Pin code: 9999" become "Name:
	 * A|Pin code: ****|" and "Name: A|Pin code: ####|", so a changed pin still shows as different
	 * while an unchanged one shows "****" on both sides.
	 */
	private void hidePinCode() {
		boolean havePinCodeStr = false;
		String roundChars = "****";
		String squareChars = "####";
		ArrayList<String> prevList = new ArrayList<String>();
		ArrayList<String> newList = new ArrayList<String>();

		// The flag is reset for each row so one row with a pin does not cause the next row to be
		// rewritten.
		for (int j = 0; j < changeOrdTab.size(); j++) {
			havePinCodeStr = false;
			StBorrChangeLogCon stBorrChangeLogCon = changeOrdTab.getAt(j);
			// The key is read so setAt can put the rewritten row back under the same key at the
			// same index.
			Integer key = changeOrdTab.getKeyAt(j);

			if (stBorrChangeLogCon.changeType.equals("UPDATE")) {
				prevList.clear();
				newList.clear();

				// Old data
				StringTokenizer prevStrTok = new StringTokenizer(stBorrChangeLogCon.prevData, "|");

				while (prevStrTok.hasMoreElements()) {
					prevList.add(prevStrTok.nextToken());
				}

				// New data
				StringTokenizer newStrTok = new StringTokenizer(stBorrChangeLogCon.newData, "|");

				while (newStrTok.hasMoreElements()) {
					newList.add(newStrTok.nextToken());
				}

				// If the counts differ, fields cannot be matched by position, and the row is left
				// as it is.
				if (prevList.size() == newList.size()) {
					StringBuilder prevStringB = new StringBuilder();
					StringBuilder newStringB = new StringBuilder();

					for (int i = 0; i < prevList.size(); i++) {
						// The pin is detected from the old field only; a pin that appears only in
						// the new data is not masked.
						if (prevList.get(i).startsWith("Pin code: ")) {
							havePinCodeStr = true;
							if (!prevList.get(i).equals(newList.get(i))) {
								prevStringB.append("Pin code: ");
								newStringB.append("Pin code: ");
								prevStringB.append(roundChars);
								newStringB.append(squareChars);
								prevStringB.append("|");
								newStringB.append("|");
							} else {
								prevStringB.append("Pin code: ");
								newStringB.append("Pin code: ");
								prevStringB.append(roundChars);
								newStringB.append(roundChars);
								prevStringB.append("|");
								newStringB.append("|");
							}
						} else {
							prevStringB.append(prevList.get(i));
							newStringB.append(newList.get(i));
							prevStringB.append("|");
							newStringB.append("|");
						}
					}

					// Rows without a pin field keep their original strings, so the rebuilt text,
					// which has a trailing '|', replaces only rows that held a pin.
					if (havePinCodeStr) {
						stBorrChangeLogCon.prevData = prevStringB.toString();
						stBorrChangeLogCon.newData = newStringB.toString();

						changeOrdTab.setAt(key, stBorrChangeLogCon, j);
					}
				}
			}
		}
	}

	/**
	 * Update the table with all borrower hit lists.
	 */
	private void updateTable() {
		// Copies each log row into a HitItem keyed 0, 1, 2 and so on, in the order getValues
		// returns them, so the table keys follow the query order and not the original keys.
		OrderedTable<Integer, HitItem> orderedTable = new OrderedTable<Integer, HitItem>();
		int row = 0;

		Iterator<StBorrInfoLogCon> it = valueOrdTab.getValues();
		while (it.hasNext()) {
			StBorrInfoLogCon stBorrInfoLogCon = it.next();

			HitItem hitItem = new HitItem(stBorrInfoLogCon.syUserIDStr, stBorrInfoLogCon.accessDatetime);
			orderedTable.put(row, hitItem);
			row++;
		}

		// Set table data
		hitTableModel.setData(orderedTable);
		// Selects the first row once the new data is set.
		hitTable.changeSelection(0, 0);
	}

	/**
	 * Watches the three access-log input fields and enables searchBtn, as the default button, only
	 * while all three are valid.
	 */
	private class InputListener implements DocumentListener, FocusListener {

		private boolean isValidInput() {
			return checkValidInput() == STATUS_TRUE;
		}

		/**
		 * Check if input is valid.
		 * 
		 * @return <code>STATUS_TRUE</code> if input is valid; otherwise the
		 *         status of the first invalid field.
		 */
		private int checkValidInput() {
			int validvalue = STATUS_TRUE;

			// Checked in a fixed order and stopping at the first failure, so an invalid id hides
			// any date error.
			if (!isValidBorrID(ciBorrIdTxtFld.getText())) {
				validvalue = STATUS_INVALID_BORR_ID;
			} else if (!startDateTxtFld.isValidDate()) {
				validvalue = STATUS_INVALID_FROM_DATE;
			} else if (!stopDateTxtFld.isValidDate()) {
				validvalue = STATUS_INVALID_TO_DATE;
			}

			return validvalue;
		}

		/**
		 * Toggles both the button and the default-button state, so Enter can start a search only
		 * when it could succeed.
		 */
		private void validateTextFields() {
			if (isValidInput()) {
				searchBtn.setEnabled(true);
				setDefaultBtn(searchBtn);
			} else {
				searchBtn.setEnabled(false);
				removeDefaultBtn();
			}
		}

		/**
		 * Select first character in the text field.
		 */
		@Override
		public void focusLost(FocusEvent event) {
			// Temporary losses, such as a popup taking focus, keep the selection so it is still
			// there when focus comes back.
			Object source = event.getSource();

			if (source instanceof JTextField) {
				// Don't bother about temporary focus loss
				if (!event.isTemporary()) {
					((JTextField) source).select(0, 0);
				}
			}
		}

		/**
		 * Select contents of the text field.
		 */
		@Override
		public void focusGained(FocusEvent event) {
			// Selecting all on focus lets new typing replace the old value.
			Object source = event.getSource();

			if (source instanceof JTextField) {
				((JTextField) source).selectAll();
			}
		}

		/**
		 * All three document callbacks revalidate, so any kind of edit updates the button.
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			validateTextFields();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			validateTextFields();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			validateTextFields();
		}
	}

	/**
	 * Same checks and focus behaviour as InputListener, but on the change-log fields and
	 * changeSearchBtn.
	 */
	private class ChangeInputListener implements DocumentListener, FocusListener {

		private boolean isValidInput() {
			return checkValidInput() == STATUS_TRUE;
		}

		/**
		 * Check if input is valid.
		 * 
		 * @return <code>STATUS_TRUE</code> if input is valid; otherwise the
		 *         status of the first invalid field.
		 */
		private int checkValidInput() {
			int validvalue = STATUS_TRUE;

			if (!isValidBorrID(changeCiBorrIdTxtFld.getText())) {
				validvalue = STATUS_INVALID_BORR_ID;
			} else if (!changeStartDateTxtFld.isValidDate()) {
				validvalue = STATUS_INVALID_FROM_DATE;
			} else if (!changeStopDateTxtFld.isValidDate()) {
				validvalue = STATUS_INVALID_TO_DATE;
			}

			return validvalue;
		}

		private void validateTextFields() {
			if (isValidInput()) {
				changeSearchBtn.setEnabled(true);
				setDefaultBtn(changeSearchBtn);
			} else {
				changeSearchBtn.setEnabled(false);
				removeDefaultBtn();
			}
		}

		/**
		 * Select first character in the text field.
		 */
		@Override
		public void focusLost(FocusEvent event) {
			Object source = event.getSource();

			if (source instanceof JTextField) {
				// Don't bother about temporary focus loss
				if (!event.isTemporary()) {
					((JTextField) source).select(0, 0);
				}
			}
		}

		/**
		 * Select contents of the text field.
		 */
		@Override
		public void focusGained(FocusEvent event) {
			Object source = event.getSource();

			if (source instanceof JTextField) {
				((JTextField) source).selectAll();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			validateTextFields();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			validateTextFields();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			validateTextFields();
		}
	}

	/**
	 * One access-log row for the table: the user id text and the access time, both fixed when the
	 * row is built.
	 */
	private static class HitItem {
		final String userId;
		final Date accesDateTime;

		public HitItem(String user, Date accessDatetime) {
			this.userId = user;
			this.accesDateTime = accessDatetime;
		}
	}
}
