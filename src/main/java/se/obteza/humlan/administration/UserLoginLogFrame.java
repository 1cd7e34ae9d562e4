/*
 * Searches the login history between a start and a stop date and shows the hits in a sortable
 * six-column table. The constructor calls initBTJOnce and then initBTJ: they link the two date
 * fields, open the database connection and the Licence, and put the current GlobalInfo date in
 * both fields. Each key released in a date field runs checkSearchButton, which allows a search
 * only while both dates are valid. A search asks licence.getAllLoginHist for rows, loads them into
 * the table model, and the model's getValueAt maps each column index to one field of
 * UserLoginHistCon.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.UserLoginHistCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class UserLoginLogFrame extends BookitJFrame {

	private static final long serialVersionUID = -2035566993449542085L;

	private static final Logger logger = Logger
			.getLogger(UserLoginLogFrame.class);

	private Licence licence = null;

	/**
	 * Result of the last search. It is also the data the table model shows.
	 */
	private OrderedTable<Integer, UserLoginHistCon> valueOrdTab;

	/**
	 * Column indexes used by getValueAt. They must match the header order set in initTexts and the
	 * width list in createTable.
	 */
	private static final int COL_SY_USER_ID = 0;
	private static final int COL_SY_USER_NAME = 1;
	private static final int COL_GE_ORG_NAME = 2;
	private static final int COL_CI_UNIT_NAME = 3;
	private static final int COL_DATETIME = 4;
	private static final int COL_ACTION = 5;

	private static final int NO_OF_COL = 6;

	/**
	 * Shown in an info dialog when a search returns no rows.
	 */
	private String noHitStr;

	private JLabel dateLbl = new JLabel();
	private JLabel separatorLbl = new JLabel();
	private DateJTextField startDateTxtFld = new DateJTextField(this);
	private DateJTextField stopDateTxtFld = new DateJTextField(this, 1);
	private JButton searchBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	private OrderedTableModel<Integer, UserLoginHistCon> loginHistTableModel;
	private BookitJTable<Integer, UserLoginHistCon> loginHistTable;
	private String[] loginHistTableHeaders;

	/**
	 * Constructor.
	 */
	public UserLoginLogFrame()
		throws SQLException, ConnectionException, BTJCreateFrameException {

		// initBTJ must run before any search, because it creates licence. checkSearchButton at the
		// end relies on the dates it fills in.
		initBTJOnce();
		initBTJ();

		// The model takes loginHistTableHeaders as it is at this point, so initTexts must already
		// have filled it.
		loginHistTableModel = createTableModel();
		loginHistTable = createTable(loginHistTableModel);

		setLayout(new MigLayout("fill"));
		JPanel datePanel = new JPanel(new MigLayout("ins 0"));
		datePanel.add(dateLbl);
		datePanel.add(startDateTxtFld, "w 80!");
		separatorLbl.setText("-");
		separatorLbl.setFont(boldFontS);
		datePanel.add(separatorLbl);
		datePanel.add(stopDateTxtFld, "w 80!");
		add(datePanel, "align left");
		add(searchBtn, "align right, wrap");

		add(new JScrollPane(loginHistTable),
			"w min:700:max, h min:300:max, " +
			" grow, push, span 2, wrap");
		add(closeBtn, "span 2, align right");

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);

		MyKeyListener textKeyListener = new MyKeyListener();
		startDateTxtFld.addKeyListener(textKeyListener);
		stopDateTxtFld.addKeyListener(textKeyListener);

		pack();

		// Sets the first enabled state of the search button from the dates that initBTJ filled in.
		checkSearchButton();
	}

	/**
	 * @return table model for the login history table
	 */
	private OrderedTableModel<Integer, UserLoginHistCon> createTableModel() {

		return new OrderedTableModel<Integer, UserLoginHistCon>(
						new OrderedTable<Integer, UserLoginHistCon>(),
						loginHistTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// A row with no item gives null, so every cell in that row is blank.
				UserLoginHistCon item = getAt(rowIndex);

				if (item == null) {
					return null;
				}

				switch (columnIndex) {

				case COL_SY_USER_ID:
					return item.syUserId;

				case COL_SY_USER_NAME:
					return item.userName;

				case COL_GE_ORG_NAME:
					return item.geOrgName;

				case COL_CI_UNIT_NAME:
					return item.ciUnitName;

				case COL_DATETIME:
					// The timestamp is returned as formatted text, not as the raw date.
					return Validate.formatDateTime(item.actionDate);

				case COL_ACTION:
					return item.actionStr;

				default:
					return null;

				} // end switch
			}
		};
	}

	/**
	 * @param model - {@link OrderedTableModel}
	 * @return {@link BookitJTable}
	 */
	private BookitJTable<Integer, UserLoginHistCon> createTable(
			OrderedTableModel<Integer, UserLoginHistCon> model) {

		BookitJTable<Integer, UserLoginHistCon> table = new
			BookitJTable<Integer, UserLoginHistCon>(model);

		// Six widths in column order: id 100, user, organisation and unit 200 each, timestamp and
		// event 150 each.
		table.setPreferredColumnWidths(
				Arrays.asList(100, 200, 200, 200, 150, 150));
		table.toggleSorting(true);

		return table;
	}

	@Override
	public void initTexts() {
		closeBtn.setText(getString("btn_close"));
		searchBtn.setText(getString("btn_search2"));
		dateLbl.setText(getString("txt_date"));
		noHitStr = getString("txt_empty_hit_list");
		// Index i holds the header for column i, matching the COL_ constants, so entry 4 is the
		// timestamp.
		loginHistTableHeaders = new String[6];
		loginHistTableHeaders[0] = getString("head_user");
		loginHistTableHeaders[1] = getString("head_name");
		loginHistTableHeaders[2] = getString("head_organisation");
		loginHistTableHeaders[3] = getString("head_ci_unit_short");
		loginHistTableHeaders[4] = getString("head_timestamp");
		loginHistTableHeaders[5] = getString("head_event");
	}

	/**
	 * Ties the fields together as the two ends of a date range. closeBtn serves as both the close
	 * and the cancel button.
	 */
	private void initBTJOnce() {
		startDateTxtFld.setToDateField(stopDateTxtFld);
		stopDateTxtFld.setFromDateField(startDateTxtFld);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	@Override
	public void initBTJ()
		throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		dbConn = new DBConn(this);
		licence = new Licence(dbConn);
		// Both fields start on the same date, GlobalInfo.getDate(), so the first range covers that
		// one date.
		startDateTxtFld.setText(Validate.formatDate(GlobalInfo.getDate()));
		stopDateTxtFld.setText(Validate.formatDate(GlobalInfo.getDate()));
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// Nothing is left to restore if the frame itself is being closed. After a child closes,
		// the wait cursor is cleared and the frame comes forward.
		if (child == this)
			return;
		/* remove hour glass cursor set by child object */
		setDefaultCursor();
		toFront();
	}

	/**
	 * Event handler class.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == searchBtn) {
				searchBtn_Action();
			}
		}
	}

	private void closeBtn_Action() {
		if (canClose()) {
			close();
		}
	}

	private void searchBtn_Action() {
		// The button is disabled and stops being the default, so neither Enter nor a click starts
		// another search while this one runs.
		removeDefaultBtn();
		searchBtn.setEnabled(false);

		// Old hits are removed first, so a failed query leaves an empty table.
		loginHistTableModel.clear();

		setWaitCursor();
		try {
			valueOrdTab = licence.getAllLoginHist(
					startDateTxtFld.getDate(), stopDateTxtFld.getDate());
			loginHistTableModel.setData(valueOrdTab);

			/* select first row, will scroll table automatically. */
			loginHistTable.changeSelection(0, 0);

			setDefaultCursor();

			// The no-hit message appears only after the wait cursor is gone.
			if (valueOrdTab.size() == 0) {
				displayInfoDlg(noHitStr);
			}

			// Enabling and focusing are queued behind pending events. If an SQLException is
			// thrown, the button stays disabled until a key release in a date field runs
			// checkSearchButton again.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					searchBtn.setEnabled(true);
					loginHistTable.requestFocusInWindow();
				}
			});

		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		// Clears the message line on both the success path and the error path.
		displayMsg(this, "");
	}

	/**
	 * Keyboard event handler.
	 */
	private class MyKeyListener implements KeyListener {
		public MyKeyListener() {
		}

		/** Unused */
		@Override
		public void keyTyped(KeyEvent e) {
		}

		/** Unused */
		@Override
		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Invoked when a key has been released.
		 * 
		 * @param e
		 */
		@Override
		public void keyReleased(KeyEvent e) {

			// Every key release checks both dates again, so the button follows the text as it is
			// typed.
			checkSearchButton();
		}
	}

	/**
	 * Enables the search button only when both dates are valid.
	 */
	private void checkSearchButton() {

		// When both dates are valid, the button is enabled and made the default, so Enter starts a
		// search. Otherwise it is disabled and no default button is set.
		if (startDateTxtFld.isValidDate() && stopDateTxtFld.isValidDate()) {
			searchBtn.setEnabled(true);
			setDefaultBtn(searchBtn);
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

}
