/*
 * Keeps age group statistics entries per organisation in a window whose organisations come from
 * GlobalInfo.getAllAcctOrg. Choosing an organisation in the combo box loads its entries through
 * StAgeGroupStat into a sortable single-selection table. Add and Edit open AgeGroupStatDlg, whose
 * result comes back through dlgCallback(Object, int); it is checked for a non-negative integer
 * start age, written on the frame's DBConn and then mirrored in the table. Each insert, update or
 * delete enables Save, and only Save, OK or a yes answer in canClose commit the connection.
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

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.StAgeGroupStat;
import se.obteza.humlan.database.stat.StAgeGroupStatCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class AgeGroupStatFrame extends BookitJFrame {


	private static final long serialVersionUID = 6566128783045195762L;

	private StAgeGroupStat stAgeGroupStat;

	/**
	 * Created lazily in showDlg and set back to null in closeDlg, so null means no dialog is open.
	 */
	private AgeGroupStatDlg ageGroupStatDlg;

	// row being modified in the open dialog
	private int modRow = -1;

	// variables for lookups
	private OrderedTable<Integer, String> orgOrdTab;

	/**
	 * Entries of the selected organisation, handed to the table model by fillValueMLst.
	 */
	private OrderedTable<Integer, StAgeGroupStatCon> valueOrdTab;

	// buffer
	private String noChoiceMadeStr;

	/**
	 * These indices fill tableHeaders and pick the field in getValueAt; NO_OF_COL sizes the header
	 * array.
	 */
	private static final int COL_NAME = 0;

	private static final int COL_DESC = 1;

	private static final int COL_START_AGE = 2;

	private static final int NO_OF_COL = 3;


	private JLabel orgLbl = new JLabel();

	private JComboBox<String> orgChoice = new JComboBox<>();

	/**
	 * createTableModel passes this array, so initTexts must have filled it before the constructor
	 * builds the model.
	 */
	private String tableHeaders[];

	private OrderedTableModel<Integer, StAgeGroupStatCon> tableModel;

	private DTOBaseJTable<Integer, StAgeGroupStatCon> valueTable;

	private AddJButton addBtn = new AddJButton();

	private EditJButton modBtn = new EditJButton();

	private DeleteJButton remBtn = new DeleteJButton();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	private JButton saveBtn = new DefaultActionButton();


	public AgeGroupStatFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// The buttons are registered with the base frame before initBTJ opens the connection and
		// the data access object that use it.
		initBTJOnce();
		initBTJ();

		setLayout(new MigLayout("fill"));

		setVisible(false);

		add(orgLbl);
		add(orgChoice, "wrap");
		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		add(new JScrollPane(valueTable), "span 2, w 500, h 200, pushy, grow, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);

		pack();
		// If loading the organisations fails, the error is shown and the combo stays empty, not
		// even holding the placeholder.
		try {
			fillOrgChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// Queued on the event thread so the focus request runs after construction has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}

		});
	}
	private OrderedTableModel<Integer, StAgeGroupStatCon> createTableModel() {
		return new OrderedTableModel<Integer, StAgeGroupStatCon>(new OrderedTable<Integer, StAgeGroupStatCon>(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A row with no item yields null, which leaves every cell of that row blank.
				StAgeGroupStatCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}

				switch (columnIndex) {
				case COL_NAME:
					return item.nameStr;
				case COL_DESC:
					return item.descStr;
				case COL_START_AGE:
					return item.startAgeStr;
				}

				return null;
			}
		};
	}
	private DTOBaseJTable<Integer, StAgeGroupStatCon> createTable(OrderedTableModel<Integer, StAgeGroupStatCon> model) {

		DTOBaseJTable<Integer, StAgeGroupStatCon> table = new DTOBaseJTable<Integer, StAgeGroupStatCon>(model);

		table.setPreferredColumnWidths(Arrays.asList(100, 170, 50));

		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		// DTOBaseJTable reports keys through property changes: Enter acts like Edit, and a
		// selection change enables Edit and Delete.
		table.addPropertyChangeListener(new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {

				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		return table;
	}
	// BTJ methods
	@Override
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));

		tableHeaders = new String[NO_OF_COL];
		tableHeaders[COL_NAME] = getString("head_name");
		tableHeaders[COL_DESC] = getString("head_desc");
		tableHeaders[COL_START_AGE] = getString("head_start_age");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		// The placeholder is the first combo entry and is compared against in
		// orgChoice_ItemStateChanged to tell that no organisation is chosen.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;


	}
	@Override
	public void addNotify() {
		super.addNotify();
		enableAdd(false);
		enableMod(false);
		enableSave(false);
	}
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);
	}
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		stAgeGroupStat = new StAgeGroupStat(dbConn);
	}
	@Override
	public void reInitiate() {
		super.reInitiate();

		if (ageGroupStatDlg != null) {
			ageGroupStatDlg.reInitiate();
		}
	}
	@Override
	public boolean canClose() {
		// An enabled Save button is the only marker of uncommitted changes.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			// 0 = yes (commit), 2 = cancel (stay open)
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
	@Override
	public void close() {
		if (ageGroupStatDlg != null) {
			ageGroupStatDlg.close();
		}
		super.close();

		// Dropped after the base close so the data access object is not reused.
		stAgeGroupStat = null;
	}
	private void enableSave(boolean state) {
		// Returns early when the button already has the requested state.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
			return;
		}

		saveBtn.setEnabled(state);

	}
	private void enableAdd(boolean state) {
		if ((state && addBtn.isEnabled()) || (!state && !addBtn.isEnabled())) {
			return;
		}

		// With the "mod" restriction, Add stays disabled whatever state is requested.
		if (isRestricted("mod")) {
			addBtn.setEnabled(false);
		} else {
			addBtn.setEnabled(state);
		}
	}
	private void enableMod(boolean state) {
		// Edit and Delete are switched separately; Delete follows the "rem" restriction and is
		// also registered with or removed from the base frame as its delete button.
		if (!((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled()))) {
			if (isRestricted("mod")) {
				modBtn.setEnabled(false);
			} else {
				modBtn.setEnabled(state);
			}
		}

		if (!((state && remBtn.isEnabled()) || (!state && !remBtn.isEnabled()))) {
			if (isRestricted("rem")) {
				remBtn.setEnabled(false);
			} else {
				remBtn.setEnabled(state);

				if (state) {
					setDeleteBtn(remBtn);
				} else {
					removeDeleteBtn();
				}
			}
		}
	}
	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}
	private void fillOrgChoice()   throws SQLException {
		getOrg();

		int size = orgOrdTab.size();

		// Hidden while filling; adding the first item to the empty combo selects it, so the item
		// listener first sees the placeholder and clears the table.
		orgChoice.setVisible(false);

		orgChoice.addItem(noChoiceMadeStr);

		for (int i = 0; i < size; i++) {
			orgChoice.addItem(orgOrdTab.getAt(i));
		}
		orgChoice.setVisible(true);
	}
	// type 0 = insert, 1 = modify
	private void showDlg(int type) {
		// Insert always opens; modify opens only with a selected row and records that row in
		// modRow for the later updateRow.
		int row = valueTable.getSelectedRow();
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			// An existing dialog is reused rather than creating a second one.
			if (ageGroupStatDlg == null) {
				ageGroupStatDlg = new AgeGroupStatDlg(this, false);
			}

			switch (type) {
			case 0:
				ageGroupStatDlg
				.setDlgInfo(new StAgeGroupStatCon(null), type);
				break;
			case 1:
				modRow = row;
				ageGroupStatDlg.setDlgInfo(valueTable.getSelectedObject().clone(), type);
				break;
			default:
				break;

			}
			ageGroupStatDlg.show();
		}
	}
	@Override
	public void dlgCallback() {
		// While the dialog is showing, an error callback is routed back to it instead of the base
		// frame.
		if ((ageGroupStatDlg != null) && ageGroupStatDlg.isVisible()) {
			ageGroupStatDlg.setDefaultCursor();
			ageGroupStatDlg.toFront();
			ageGroupStatDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}
	@Override
	public void dlgCallback(Object data, int type) {
		// Null data closes the dialog without writing anything.
		if (data != null) {
			ageGroupStatDlg.setWaitCursor();

			StAgeGroupStatCon stAgeGroupStatCon = (StAgeGroupStatCon) data;

			try {
				// Example: "12" passes; "-1", "abc", an empty string or null is rejected with
				// error code 1 and the dialog stays open for correction.
				int tempint = (Integer.parseInt(stAgeGroupStatCon.startAgeStr));
				if (tempint < 0) {
					ageGroupStatDlg.setDefaultCursor();
					ageGroupStatDlg.setErrorCode(1);
					displayInfoDlg((getString("txt_wrong_start_age")));
					ageGroupStatDlg.handleError();
					return;
				}
			} catch (NumberFormatException ne) {
				ageGroupStatDlg.setDefaultCursor();
				ageGroupStatDlg.setErrorCode(1);
				displayInfoDlg((getString("txt_wrong_start_age")));
				ageGroupStatDlg.handleError();
				return;
			}


			try {

				// type is the value showDlg passed to setDlgInfo; the new row is keyed by getId()
				// read after the insert.
				switch (type) {
				case 0:
					insertValue(stAgeGroupStatCon);
					valueTable.addRow(stAgeGroupStatCon.getId(), stAgeGroupStatCon);
					break;
				case 1:
					updateValue(stAgeGroupStatCon);
					// The row is replaced at the row that was selected when the dialog was opened.
					valueTable.updateRow(stAgeGroupStatCon.getId(), modRow, stAgeGroupStatCon);
					break;
				default:
					break;

				}
				closeDlg();
			} catch (SQLException e) {
				// On an SQL failure the dialog stays open and gets the database error code.
				displayExceptionDlg(e);
				ageGroupStatDlg.setErrorCode(e.getErrorCode());
			}
		} else {
			closeDlg();
		}
	}
	/**
	 * The dialog is closed and discarded, so the next showDlg builds a fresh one; focus goes back
	 * to the table once pending events are done.
	 */
	private void closeDlg() {
		ageGroupStatDlg.setVisible(false);
		ageGroupStatDlg.setDefaultCursor();
		setDefaultCursor();
		if (ageGroupStatDlg != null) {
			ageGroupStatDlg.close();
			ageGroupStatDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				valueTable.requestFocusInWindow();
			}

		});
		toFront();
	}
	private Integer insertValue(StAgeGroupStatCon stAgeGroupStatCon) throws SQLException {
		// The -1 turns the combo index into an orgOrdTab position, e.g. combo index 3 gives
		// position 2; Add is only enabled while a real organisation is selected.
		stAgeGroupStat.insert(stAgeGroupStatCon, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
		enableSave(true);

		return stAgeGroupStatCon.getId();
	}
	private Integer updateValue(Object data)  throws SQLException {
		StAgeGroupStatCon stAgeGroupStatCon = (StAgeGroupStatCon) data;

		stAgeGroupStat.update(stAgeGroupStatCon, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
		enableSave(true);

		return stAgeGroupStatCon.getId();
	}
	private void deleteValue(Object data)  throws SQLException {
		StAgeGroupStatCon stAgeGroupStatCon = (StAgeGroupStatCon) data;

		// Deletes by id alone; the organisation key is not passed.
		stAgeGroupStat.delete(stAgeGroupStatCon.getId());
		enableSave(true);

	}
	private void getValues()  throws SQLException {
		valueOrdTab = stAgeGroupStat.getAllAgeGroupInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()-1));
	}
	private void fillValueMLst()  throws SQLException {
		getValues();

		int size = valueOrdTab.size();

		// Edit and Delete are enabled whenever the organisation has rows, even with no selection;
		// showDlg and remBtn_Action check the selected row themselves.
		if (size == 0) {
			enableMod(false);
		} else {
			enableMod(true);
		}
		tableModel.clear();
		tableModel.setData(valueOrdTab);
	}
	// Action Listeners
	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == orgChoice) {
				orgChoice_ItemStateChanged();
			}
		}
	}
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == addBtn) {
				addBtn_Action();
			} else if (object == modBtn) {
				modBtn_Action();
			} else if (object == remBtn) {
				remBtn_Action();
			} else if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			}
		}
	}
	// Action Actions

	void orgChoice_ItemStateChanged() {
		// Choosing the placeholder disables Add, Edit and Delete and empties the table without a
		// database call.
		if (!orgChoice.getSelectedItem().equals(noChoiceMadeStr)) {
			setWaitCursor();
			enableAdd(true);

			try {
				fillValueMLst();
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			enableAdd(false);
			enableMod(false);
			tableModel.clear();

		}
	}
	void valueMLst_itemStateChanged() {
		// Selection only ever enables Edit and Delete here; clearing it does not disable them.
		if (!modBtn.isEnabled()) {
			enableMod(true);
		}
	}
	void valueMLst_actionPerformed() {
		// Enter on a row behaves like clicking Edit, but only when Edit is enabled.
		if (modBtn.isEnabled()) {
			modBtn.doClick();
		}
	}
	void addBtn_Action() {
		showDlg(0);
	}
	void modBtn_Action() {
		showDlg(1);
	}
	void remBtn_Action() {
		int row = valueTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				// The table row is removed only after the database delete succeeds.
				deleteValue(valueTable.getSelectedObject());
				valueTable.deleteRow(row);
				setDefaultCursor();
				valueTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}
	void okBtn_Action() {
		setWaitCursor();
		try {
			// OK commits and then closes; if the commit fails, the frame stays open and shows the
			// error.
			dbConn.commit();
			close();
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	void cancelBtn_Action() {
		setWaitCursor();
		// canClose may commit, or keep the frame open when the user cancels.
		if (canClose()) {
			close();
		}
		setDefaultCursor();

	}
	void saveBtn_Action() {
		setWaitCursor();

		try {
			// After a successful commit Save is disabled until the next insert, update or delete.
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
}
