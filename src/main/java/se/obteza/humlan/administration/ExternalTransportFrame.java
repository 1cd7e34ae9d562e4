/*
 * Swing frame that lists and edits external transport records for one accounting organization at a
 * time. The constructor lays out the frame, creates the shared DBConn and GeExternalTransport in
 * initBTJ, disables everything through clearAll and then loads the organization names into the
 * combo box. Picking an organization removes the placeholder entry, enables adding and loads that
 * organization's rows into the table. Add and modify open ExternalTransportDlg, which returns its
 * result through dlgCallback to insert or update; delete acts directly. Every change goes through
 * the one dbConn and is committed only by save, OK or the unsaved-changes prompt in canClose, with
 * the enabled save button marking uncommitted work.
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
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeExternalTransport;
import se.obteza.humlan.database.ge.GeExternalTransportCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalTransportFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/* Gui components */
	private JLabel orgLbl = new JLabel();
	/**
	 * Starts with the placeholder entry; once a real organization is picked the placeholder is
	 * removed, so combo index i then matches position i in orgOrdTab.
	 */
	private JComboBox<String> orgChoice = new JComboBox<String>();
	/**
	 * Both arrays hold NO_OF_COL entries indexed by the COL_ constants: short column titles here,
	 * longer header tooltips in the next.
	 */
	private String[] externalTransportTableHeaders;
	private String[] externalTransportTableHeadersTooltip;
	/**
	 * Rows are keyed by external transport id, which is the key used by addRow and updateRow in
	 * dlgCallback.
	 */
	private OrderedTableModel<Integer, GeExternalTransportCon> externalTransportTableModel;
	private BookitJTable<Integer, GeExternalTransportCon> externalTransportTable;
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/** The column indices in the external transport table */
	private static final int 
		COL_NAME = 0,
		COL_PARTY_FROM = 1,
		COL_PARTY_FROM_TYPE = 2,
		COL_PARTY_FROM_DETAIL = 3,
		COL_PARTY_FROM_DETAIL_TYPE = 4,
		COL_PARTY_TO = 5,
		COL_PARTY_TO_TYPE = 6,
		COL_PARTY_TO_DETAIL = 7,
		COL_PARTY_TO_DETAIL_TYPE = 8,
		COL_RECEIVER_REF = 9,
		COL_RECEIVER_REF_DETAIL = 10,
		COL_SERVICE_ORG = 11,
		COL_SERVICE_PRO = 12,
		COL_SERVICE_DOC = 13,
		COL_URL = 14,
		COL_EXTERNAL_URL = 15,
		COL_APPROVAL_REQ = 16,
		NO_OF_COL = 17;

	/* Variables */
	private String noChoiceMadeStr;
	/**
	 * Accounting organizations keyed by id, with display names as values; the key at the selected
	 * index is the organization passed to the dialog and the row query.
	 */
	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Rows of the currently selected organization, handed straight to the table model.
	 */
	private OrderedTable<Integer, GeExternalTransportCon> valueOrdTab;

	/* Database classes */
	private GeExternalTransport externalTransport;

	/* Dialogs */
	private ExternalTransportDlg externalTransportDlg;

	/**
	 * Create a external transport frame
	 */
	public ExternalTransportFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));

		setVisible(false);

		// initBTJ must run before any database call because it creates dbConn and
		// externalTransport.
		initBTJOnce();
		initBTJ();

		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(orgLbl);

		// Placeholder shown until an organization is chosen; clearAll below replaces the combo
		// contents with noChoiceMadeStr.
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		orgChoice.setSelectedIndex(0);
		topPanel.add(orgChoice, "growx");

		add(topPanel, "growx, wrap");

		externalTransportTableModel = createCircCatTableModel();
		externalTransportTable = createCircCatTable(externalTransportTableModel);
		// The table spans both layout columns, with a minimum height of 250 and a minimum width of
		// 980 before it grows.
		add(new JScrollPane(externalTransportTable), "span 2, h 250:pref:max, w 980:pref:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		// One listener serves all six buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);

		// Disables all functions
		clearAll();

		// A failed organization load is shown to the user, but the frame still opens with only the
		// placeholder to choose.
		try {
			fillOrgChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		pack();

	}

	private OrderedTableModel<Integer, GeExternalTransportCon> createCircCatTableModel() {
		return new OrderedTableModel<Integer, GeExternalTransportCon>(new OrderedTable<Integer, GeExternalTransportCon>(), externalTransportTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				// A row index with no object yields an empty cell instead of an exception.
				GeExternalTransportCon item = getAt(rowIndex);

				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_NAME:
					return item.getGeOrgName();
				case COL_PARTY_FROM:
					return item.getPartyFrom();
				case COL_PARTY_FROM_TYPE:
					return item.getPartyFromType();
				case COL_PARTY_FROM_DETAIL:
					return item.getPartyFromDetail();
				case COL_PARTY_FROM_DETAIL_TYPE:
					return item.getPartyFromDetailType();
				case COL_PARTY_TO:
					return item.getPartyTo();
				case COL_PARTY_TO_TYPE:
					return item.getPartyToType();
				case COL_PARTY_TO_DETAIL:
					return item.getPartyToDetail();
				case COL_PARTY_TO_DETAIL_TYPE:
					return item.getPartyToDetailType();
				case COL_RECEIVER_REF:
					return item.getReceiverRef();
				case COL_RECEIVER_REF_DETAIL:
					return item.getReceiverRefDetail();
				case COL_SERVICE_ORG:
					return item.getServiceOrganization();
				case COL_SERVICE_PRO:
					return item.getServiceProcess();
				case COL_SERVICE_DOC:
					return item.getServiceDocName();
				case COL_URL:
					return item.getUrl();
				case COL_EXTERNAL_URL:
					return item.getUrlExternal();
				case COL_APPROVAL_REQ:
					// Returns a boolean, which the tick renderer set in createCircCatTable draws
					// instead of text.
					return item.isApprovalRequired();
				default:
					return null;
				}
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				/* Override approval required column (checkbox) */
				if (colIndex == COL_APPROVAL_REQ) {
					return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Header tooltips come from the parallel long-text array, so colIndex must be
				// below NO_OF_COL.
				return externalTransportTableHeadersTooltip[colIndex];
			}
		};
	}

	private BookitJTable<Integer, GeExternalTransportCon> createCircCatTable(OrderedTableModel<Integer, GeExternalTransportCon> model) {
		BookitJTable<Integer, GeExternalTransportCon> table = new BookitJTable<Integer, GeExternalTransportCon>(model);

		// One width per column in COL_ order: sixteen of 85 and a narrow 20 for the approval tick
		// column, 17 in total.
		table.setPreferredColumnWidths(Arrays.asList(85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 85, 20));

		TableColumn column = null;
		column = table.getColumnModel().getColumn(COL_APPROVAL_REQ);
		column.setCellRenderer(new BooleanTickTableCellRenderer());

		// The table reports Enter and selection changes as property change events: Enter acts like
		// pressing modify, and a selection change enables modify and remove.
		table.addPropertyChangeListener(new PropertyChangeListener() {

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

	/**
	 * Init the labels
	 */
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));

		externalTransportTableHeaders = new String[NO_OF_COL];
		externalTransportTableHeaders[COL_NAME] = getString("head_org_code_short");
		externalTransportTableHeaders[COL_PARTY_FROM] = getString("head_party_from");
		externalTransportTableHeaders[COL_PARTY_FROM_TYPE] = getString("head_party_from_type");
		externalTransportTableHeaders[COL_PARTY_FROM_DETAIL] = getString("head_party_from_detail");
		externalTransportTableHeaders[COL_PARTY_FROM_DETAIL_TYPE] = getString("head_party_from_detail_type");
		externalTransportTableHeaders[COL_PARTY_TO] = getString("head_party_to");
		externalTransportTableHeaders[COL_PARTY_TO_TYPE] = getString("head_party_to_type");
		externalTransportTableHeaders[COL_PARTY_TO_DETAIL] = getString("head_party_to_detail");
		externalTransportTableHeaders[COL_PARTY_TO_DETAIL_TYPE] = getString("head_party_to_detail_type");
		externalTransportTableHeaders[COL_RECEIVER_REF] = getString("head_receiver_ref");
		externalTransportTableHeaders[COL_RECEIVER_REF_DETAIL] = getString("head_receiver_ref_detail");
		externalTransportTableHeaders[COL_SERVICE_ORG] = getString("head_service_organization");
		externalTransportTableHeaders[COL_SERVICE_PRO] = getString("head_service_process");
		externalTransportTableHeaders[COL_SERVICE_DOC] = getString("head_service_doc_name");
		externalTransportTableHeaders[COL_URL] = getString("head_url_internal");
		externalTransportTableHeaders[COL_EXTERNAL_URL] = getString("head_url_external");
		externalTransportTableHeaders[COL_APPROVAL_REQ] = getString("head_approval_required_short");

		externalTransportTableHeadersTooltip = new String[NO_OF_COL];
		externalTransportTableHeadersTooltip[COL_NAME] = getString("head_org");
		externalTransportTableHeadersTooltip[COL_PARTY_FROM] = getString("head_party_from_2");
		externalTransportTableHeadersTooltip[COL_PARTY_FROM_TYPE] = getString("head_party_from_type_2");
		externalTransportTableHeadersTooltip[COL_PARTY_FROM_DETAIL] = getString("head_party_from_detail_2");
		externalTransportTableHeadersTooltip[COL_PARTY_FROM_DETAIL_TYPE] = getString("head_party_from_detail_type_2");
		externalTransportTableHeadersTooltip[COL_PARTY_TO] = getString("head_party_to_2");
		externalTransportTableHeadersTooltip[COL_PARTY_TO_TYPE] = getString("head_party_to_type_2");
		externalTransportTableHeadersTooltip[COL_PARTY_TO_DETAIL] = getString("head_party_to_detail_2");
		externalTransportTableHeadersTooltip[COL_PARTY_TO_DETAIL_TYPE] = getString("head_party_to_detail_type_2");
		externalTransportTableHeadersTooltip[COL_RECEIVER_REF] = getString("head_receiver_ref_2");
		externalTransportTableHeadersTooltip[COL_RECEIVER_REF_DETAIL] = getString("head_receiver_ref_detail_2");
		externalTransportTableHeadersTooltip[COL_SERVICE_ORG] = getString("head_service_organization_2");
		externalTransportTableHeadersTooltip[COL_SERVICE_PRO] = getString("head_service_process_2");
		externalTransportTableHeadersTooltip[COL_SERVICE_DOC] = getString("head_service_doc_name_2");
		externalTransportTableHeadersTooltip[COL_URL] = getString("head_url_internal_2");
		externalTransportTableHeadersTooltip[COL_EXTERNAL_URL] = getString("head_url_external_2");
		externalTransportTableHeadersTooltip[COL_APPROVAL_REQ] = getString("head_approval_required");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		// Kept as a field because orgChoice_ItemStateChanged compares the combo selection against
		// it to ignore the placeholder.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

	}

	/**
	 * Init GUI components and dialogs
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

		super.initBTJ();

		// Each frame gets its own connection, so all inserts, updates and deletes made here are
		// committed or left together.
		dbConn = new DBConn(this);

		/* Init database classes */
		externalTransport = new GeExternalTransport(dbConn);

		// The save button is registered only here, while close and cancel are registered in
		// initBTJOnce as well.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// Deferred so the focus request runs after the frame has been built and laid out.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});

	}

	/**
	 * Examines whether it is possible to close the frame; asks whether unsaved changes should be saved
	 * @return true if it is possible to close, else false
	 */
	@Override
	public boolean canClose() {

		// Only asks when save is enabled. Answer 0 commits and closes, answer 2 keeps the frame
		// open, and any other answer closes without committing. A failed commit also keeps the
		// frame open so nothing is lost silently.
		int answer = 0;
		if (saveBtn.isEnabled()) {
			answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == 0) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}

			} else {
				if (answer == 2) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Closes the frame
	 */
	@Override
	public void close() {
		// An open edit dialog is closed before the frame itself.
		if (externalTransportDlg != null) {
			externalTransportDlg.close();
		}
		super.close();
	}

	/**
	 * Handles the external transport to be added or modified
	 * @param data An external transport object
	 * @param type The dialog type; insert or modify
	 */
	@Override
	public void dlgCallback(Object data, int type) {

		// Null data means the dialog was dismissed without a result, so it is just closed.
		if (data != null) {

			try {

				externalTransportDlg.setWaitCursor();
				GeExternalTransportCon externalTransportCon = (GeExternalTransportCon) data;

				switch (type) {
				/* Add item */
				case 0: {
					// The id returned by the insert is stored on the object and used as its row
					// key, so a later modify or delete of that row finds the database record.
					Integer geExternalTransportId = externalTransport.insert(externalTransportCon);
					externalTransportCon.setGeExternalTransportId(geExternalTransportId);
					externalTransportTable.addRow(geExternalTransportId, externalTransportCon);
				}
					break;
				/* Modify item */
				case 1: {
					externalTransport.update(externalTransportCon);
					// The edited copy replaces the row at the current selection under its existing
					// id.
					externalTransportTable.updateRow(externalTransportCon.getGeExternalTransportId(), externalTransportTable.getSelectedRow(), externalTransportCon);
				}
					break;

				}


				// The record is written but not committed, so save is enabled to show pending
				// work.
				enableSave(true);
				closeDlg();

			} catch (SQLException e) {
				// On failure the dialog stays open, gets the database error code and handles the
				// error itself so the user can correct the input.
				externalTransportDlg.setDefaultCursor();
				externalTransportDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				externalTransportDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * Hides and disposes the dialog and clears the field, so the next showDlg builds a fresh
	 * dialog for the currently selected organization; focus returns to the table afterwards.
	 */
	private void closeDlg() {
		externalTransportDlg.setVisible(false);
		externalTransportDlg.setDefaultCursor();
		setDefaultCursor();
		if (externalTransportDlg != null) {
			externalTransportDlg.close();
			externalTransportDlg = null;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				externalTransportTable.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Brings a visible dialog back to front after an error, else lets the frame handle it
	 */
	@Override
	public void dlgCallback() {
		// A visible dialog is brought back and told to handle the error; otherwise the base frame
		// deals with it.
		if (externalTransportDlg != null && externalTransportDlg.isVisible()) {
			externalTransportDlg.setDefaultCursor();
			externalTransportDlg.toFront();
			externalTransportDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	private void showDlg(int type) {
		// Type 0 (insert) always opens the dialog; type 1 (modify) needs a selected row, so with
		// no selection (row -1) nothing happens.
		int row = externalTransportTable.getSelectedRow();
		// 0 = insert, 1 = modify
		if (type == 0
				|| (type == 1 && row >= 0)) {
			setWaitCursor();
			if (externalTransportDlg == null) {
				try {
					// The dialog receives the selected organization's key and name, which relies
					// on the placeholder having been removed so combo and orgOrdTab indexes line
					// up.
					externalTransportDlg = new ExternalTransportDlg(this, "", false, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()), orgOrdTab.getAt(orgChoice.getSelectedIndex()));
				} catch (SQLException e) {
					displayExceptionDlg(e);
					setDefaultCursor();
					return;
				}
			}

			switch (type) {
			case 0: {
				externalTransportDlg.setDlgInfo(new GeExternalTransportCon(), type);
			}
				break;
			case 1: {
				GeExternalTransportCon selectedObject = externalTransportTable.getSelectedObject();
				// A clone is edited so the table row stays unchanged until dlgCallback applies a
				// confirmed update.
				externalTransportDlg.setDlgInfo(selectedObject.clone(), type);
			}
				break;
			}
			externalTransportDlg.show();

		}
	}

	private void clearAll() {
		// Empties the table and leaves only the placeholder in the combo; the handler ignores both
		// the null selection during removal and the placeholder.
		externalTransportTableModel.clear();
		orgChoice.removeAllItems();
		orgChoice.addItem(noChoiceMadeStr);
		addBtn.setEnabled(false);
		// Unregisters add from the base frame's insert action; orgChoice_ItemStateChanged
		// registers it again once an organization is picked.
		removeInsertBtn();
		enableMod(false);
		enableSave(false);
	}

	private void fillOrgChoice() throws SQLException {

		// Get and add Organizations (names)
		getOrg();
		// Names are added after the placeholder, so while it remains, combo index equals orgOrdTab
		// index plus one.
		int size = orgOrdTab.size();
		for (int i = 0; i < size; i++) {
			orgChoice.addItem(orgOrdTab.getAt(i));
		}
	}

	private void fillValueMLst() throws SQLException {

		externalTransportTableModel.clear();

		// The selected index is read after the placeholder was removed, so it indexes orgOrdTab
		// directly.
		valueOrdTab = externalTransport.getAllForAccountOrg(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()));
		final int size = valueOrdTab.size();

		externalTransportTableModel.setData(valueOrdTab);

		// Selects the first row so modify and Enter have a target at once.
		externalTransportTable.changeSelection(0, 0);

		// An organization with no rows leaves modify and remove disabled while add stays enabled.
		if (size == 0) {
			enableMod(false);
		} else {
			enableMod(true);
		}
	}

	private void enableSave(boolean state) {
		// Does nothing if the button is already in the requested state, for example
		// enableSave(true) while save is already enabled.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state) {
		// Modify and remove always change together, and remove is registered as the base frame's
		// delete button only while enabled.
		if (state && modBtn.isEnabled() || !state && !modBtn.isEnabled()) {
			return;
		}
		modBtn.setEnabled(state);
		remBtn.setEnabled(state);
		if (state) {
			setDeleteBtn(remBtn);
		} else {
			removeDeleteBtn();
		}
	}

	/**
	 * Registers close and cancel with the base frame before the first initBTJ runs.
	 */
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgChoice) {
				orgChoice_ItemStateChanged();
			}
		}
	}

	/**
	 * Reads the current combo selection instead of the event item, so both selection and
	 * deselection events lead here; null and the placeholder are ignored.
	 */
	void orgChoice_ItemStateChanged() {
		Object selectedItem = orgChoice.getSelectedItem();
		if (selectedItem != null) {
			if (!noChoiceMadeStr.equals(selectedItem)) {
				setWaitCursor();
				try {
					// Removing the placeholder means it cannot be chosen again; any failure in
					// these steps is ignored so the rows still load.
					orgChoice.removeItem(noChoiceMadeStr);
					addBtn.setEnabled(true);
					setInsertBtn(addBtn);
				} catch (Exception e) {
				}
				setDefaultCursor();

				try {
					fillValueMLst();
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
			}
		}
	}

	/**
	 * Enables modify and remove once a row is selected, for example after they were disabled for
	 * an empty table.
	 */
	void valueMLst_itemStateChanged() {
		if (!modBtn.isEnabled())
			enableMod(true);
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

	/**
	 * Enter on the table goes through the modify button, so it opens the dialog for the selected
	 * row only when modify is enabled.
	 */
	void valueMLst_actionPerformed() {
		modBtn.doClick();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	/**
	 * Deletes the selected record without confirmation and removes its row; the deletion stays
	 * uncommitted, so save is enabled.
	 */
	void remBtn_Action() {
		int row = externalTransportTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				GeExternalTransportCon selectedObject = externalTransportTable.getSelectedObject();
				externalTransport.delete(selectedObject.getGeExternalTransportId());
				externalTransportTable.deleteRow(row);

				enableSave(true);
				setDefaultCursor();
				externalTransportTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Commits all pending changes before closing; a failed commit shows the error and keeps the
	 * frame open.
	 */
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

	/**
	 * canClose offers to commit unsaved changes first and may keep the frame open.
	 */
	void cancelBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	/**
	 * After a successful commit nothing is pending, so save is disabled again.
	 */
	void saveBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
}
