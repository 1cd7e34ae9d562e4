/*
 * Administers the links between an accounting organisation and its suppliers, branches, premises,
 * funding accounts and customer numbers, shown in a filterable table. Picking an organisation in
 * orgChoice loads the lookup tables for the four filter boxes and then queries the matching link
 * rows; changing any filter runs the query again. Add and modify open a CustSuppDlg that reports
 * back through dlgCallback, where the row is inserted or updated through acCustSupp and mirrored
 * into the table model, while delete acts on the selected row directly. Each write only enables
 * the save button, and dbConn is committed only by Save, OK or the unsaved-items prompt in
 * canClose. The dialog can open address or user frames, and killChild refreshes the dialog's lists
 * when they close.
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
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.PropertyJWindow;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ac.AcCustSupp;
import se.obteza.humlan.database.ac.AcCustSuppCon;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ge.GeAddr;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class to handle Customer number and Supplier connections
 */
public class CustSuppFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(CustSuppFrame.class);

	/**
	 * Column indexes shared by the header array in initTexts, the model's getValueAt switch and
	 * the property popup switch, so a reordered column must change in all three places.
	 */
	private static final int COL_SUPPLIER = 0;
	private static final int COL_ORG = 1;
	private static final int COL_PREM = 2;
	private static final int COL_ACCOUNT = 3;
	private static final int COL_CUST_NO = 4;
	private static final int COL_DEL_ADDR = 5;
	private static final int COL_INV_ADDR = 6;
	private static final int COL_USER = 7;
	private static final int COL_NOTE = 8;
	private static final int NO_OF_COL = 9;

	/**
	 * Text of the first orgChoice entry; orgChoice_ItemStateChanged compares the selected value to
	 * it to tell the no-organisation state from a real organisation.
	 */
	private String noChoiceMadeStr;

	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Result of the last getValues query, handed whole to the table model by fillValueMLst.
	 */
	private OrderedTable<Integer, AcCustSuppCon> valueOrdTab;
	/**
	 * Full address records keyed by address id for the property popup; getChoiceValues and
	 * clearAll set it to null so the next popup reloads it for the current organisation.
	 */
	private OrderedTable<Integer, GeAddrCon> addrAllOrdTab;
	private AcCustSupp acCustSupp;
	private GePrem gePrem;
	private GeOrg geOrg;
	private AcSupplier acSupplier;
	private AcFunding acFunding;
	private GeAddr geAddr;
	private CustSuppDlg custSuppDlg;
	/**
	 * User records keyed by user id, loaded on first need by showDlg or the popup and shared by
	 * both; clearAll drops it.
	 */
	private OrderedTable<String, SyUserCon> userOrdTab;
	/**
	 * Per-organisation lookup tables filled by getChoiceValues, used both to fill the filter boxes
	 * and to feed the edit dialog in showDlg.
	 */
	private OrderedTable<Integer, String> supplierOrdTab;
	private OrderedTable<Integer, IdCodeNameCon> premOrdTab;
	private OrderedTable<Integer, String> accountOrdTab;
	private OrderedTable<Integer, String> addrOrdTab;
	private OrderedTable<Integer, IdCodeNameCon> branchOrgOrdTab;

	/**
	 * Child frames opened from dlgCallback; they are non-null while open, reset to null in
	 * killChild, and while visible they make canClose refuse.
	 */
	private AddrAdminFrame addrAdminFrame;
	private UserFrame userFrame;
	/**
	 * Callback type that opened the address frame, -4 or -3, kept so killChild puts the chosen
	 * address into the delivery or the invoice field of the dialog.
	 */
	private int addrTypeint;

	/**
	 * Set while fillChoices rebuilds the filter boxes so SymItem ignores the selection events that
	 * removeAllItems and addItem fire; without it each rebuild would run a row query per added
	 * item.
	 */
	private boolean disableSymItem = false;

	private JLabel orgLbl = new JLabel();
	private BookitJComboBox orgChoice = new BookitJComboBox();

	private BookitJComboBox supplierChoice = new BookitJComboBox();
	private BookitJComboBox branchOrgChoice = new BookitJComboBox();
	private BookitJComboBox premChoice = new BookitJComboBox();
	private BookitJComboBox accountChoice = new BookitJComboBox();

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	BookitJTable<Integer, AcCustSuppCon> custSuppTable;
	OrderedTableModel<Integer, AcCustSuppCon> custSuppTableModel;

	/**
	 * Header texts indexed by the COL_ constants; createCustSuppTableModel passes this array to
	 * the table model.
	 */
	private String[] custSuppHeaders;

	/**
	 * Creates new form CustSuppFrame
	 */
	public CustSuppFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		// Opens the DBConn and the data-access objects before anything in the constructor queries
		// through them.
		initBTJ();
		// The table and its model must exist before the layout wraps the table in a scroll pane
		// and before the property-requested listener is attached.
		createTables();

		setLayout(new MigLayout("fill"));

		JPanel orgPanel = new JPanel();
		orgPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		orgPanel.add(orgLbl);
		orgPanel.add(orgChoice);
		add(orgPanel, "wrap");

		JPanel filterPanel = new JPanel();
		filterPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		filterPanel.add(supplierChoice, "w 150!");
		filterPanel.add(branchOrgChoice, "w 150!");
		filterPanel.add(premChoice, "w 150!");
		filterPanel.add(accountChoice, "w 70!");
		add(filterPanel, "wrap");

		JScrollPane custSuppScrollPane = new JScrollPane(custSuppTable);
		add(custSuppScrollPane, "w 950:pref:max, grow, push, wrap");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		// One listener serves all six buttons and dispatches on the event source; SymItem does the
		// same for the five combo boxes.
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		supplierChoice.addItemListener(lSymItem);
		branchOrgChoice.addItemListener(lSymItem);
		premChoice.addItemListener(lSymItem);
		accountChoice.addItemListener(lSymItem);

		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		custSuppTable.addPropertyRequestedListener(lSymPropertyRequested);

		// Starts in the no-organisation state: empty table, add, modify, delete and save disabled,
		// filters disabled.
		clearAll();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		// If loading the organisations fails, an error is shown but the frame still opens with
		// only the no-choice entry in orgChoice.
		try {
			fillOrgChoice();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Queued on the event thread so the focus request runs after construction and pack have
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
		});

		pack();
	}

	@Override
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));

		// Filled by COL_ index rather than by position, so the header order always follows the
		// constants; the nine slots match the nine columns.
		custSuppHeaders = new String[9];
		custSuppHeaders[COL_SUPPLIER] = getString("head_supplier");
		custSuppHeaders[COL_ORG] = getString("head_branch_short");
		custSuppHeaders[COL_PREM] = getString("head_premise_short");
		custSuppHeaders[COL_ACCOUNT] = getString("head_funding");
		custSuppHeaders[COL_CUST_NO] = getString("head_cust_no");
		custSuppHeaders[COL_DEL_ADDR] = getString("head_del_addr");
		custSuppHeaders[COL_INV_ADDR] = getString("head_inv_addr");
		custSuppHeaders[COL_USER] = getString("head_contact");
		custSuppHeaders[COL_NOTE] = getString("head_comment");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// All six data-access objects share this one DBConn, so a single commit covers every
		// insert, update and delete made through acCustSupp.
		dbConn = new DBConn(this);
		acCustSupp = new AcCustSupp(dbConn);
		gePrem = new GePrem(dbConn);
		geOrg = new GeOrg(dbConn);
		acSupplier = new AcSupplier(dbConn);
		acFunding = new AcFunding(dbConn);
		geAddr = new GeAddr(dbConn);
	}

	/**
	 * Used to notify that there is a new SQLConnection or to clear cache.
	 */
	@Override
	public void reInitiate() {
		// Passes the new connection or cache reset on to each child frame and the dialog that is
		// currently open.
		super.reInitiate();
		if (addrAdminFrame != null) {
			addrAdminFrame.reInitiate();
		}
		if (userFrame != null) {
			userFrame.reInitiate();
		}
		if (custSuppDlg != null) {
			custSuppDlg.reInitiate();
		}
	}

	/**
	 * Called when a child is closed or killed.
	 */
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// When the frame itself is the closing child there is no dialog to refresh.
		if (child == this) {
			return;
		}

		// When the address frame closes with an address id, the organisation's address names are
		// reloaded and pushed into the dialog, then the id is placed in the delivery field for
		// type -4 or the invoice field for type -3.
		if (child instanceof AddrAdminFrame) {
			Integer addrId = addrAdminFrame.getAddrId();
			if (addrId != null) {
				try {
					Integer orgId = orgChoice.getSelectedKey();
					addrOrdTab = geAddr.getAllNamesForOrg(orgId);
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// If the reload fails the edit dialog is closed, abandoning the edit in
					// progress.
					custSuppDlg.close();
					return;
				}
				custSuppDlg.setAddrOrdTab(addrOrdTab);
				logger.debug("addrId" + addrId);
				if (addrTypeint == -4) {
					custSuppDlg.setDelAddr(addrId);
				} else if (addrTypeint == -3) {
					custSuppDlg.setInvAddr(addrId);
				}
			}
			addrAdminFrame = null;
		}

		// Same pattern for the user frame: reload all users, refresh the dialog's contact list and
		// preselect the returned user id.
		if (child instanceof UserFrame) {
			String userId = userFrame.getUserId();
			if (userId != null) {
				try {
					userOrdTab = GlobalInfo.getAllUserInfo();
				} catch (SQLException e) {
					displayExceptionDlg(e);
					custSuppDlg.close();
					return;
				}
				custSuppDlg.setUserOrdTab(userOrdTab);
				custSuppDlg.setContact(userId);
			}
			userFrame = null;
		}

		// After any child closes, the dialog is brought back to the front with its normal cursor.
		custSuppDlg.setDefaultCursor();
		custSuppDlg.toFront();
	}

	@Override
	public boolean canClose() {
		// Closing is refused while an address or user frame opened from the dialog is still
		// visible.
		if (addrAdminFrame != null && addrAdminFrame.isVisible()) {
			return false;
		}
		if (userFrame != null && userFrame.isVisible()) {
			return false;
		}

		// An enabled save button means writes since the last commit; YES commits before closing,
		// CANCEL keeps the frame open, and any other answer closes without committing.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
					saveBtn.setEnabled(false);
				} catch (SQLException e) {
					displayExceptionDlg(e);
					// A failed commit keeps the frame open so the changes are not lost from view.
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void close() {
		// Closes the dialog first, then drops the data-access objects and lookup tables before the
		// base class closes the frame.
		if (custSuppDlg != null) {
			custSuppDlg.close();
		}
		acCustSupp = null;
		gePrem = null;
		geOrg = null;
		acSupplier = null;
		acFunding = null;
		geAddr = null;
		userOrdTab = null;
		supplierOrdTab = null;
		premOrdTab = null;
		accountOrdTab = null;
		addrOrdTab = null;
		branchOrgOrdTab = null;
		super.close();
	}

	/**
	 * Loads the five lookup tables for the chosen organisation; addrAllOrdTab is reset so that
	 * property popups load the new organisation's addresses.
	 */
	private void getChoiceValues(Integer acctOrgId) throws SQLException {
		premOrdTab = gePrem.getAllForAcctOrg(acctOrgId);
		branchOrgOrdTab = geOrg.getBranchNameCodeForOrg(acctOrgId, GlobalInfo.getOrgGrpId());
		supplierOrdTab = acSupplier.getAllNamesForOrg(acctOrgId);
		accountOrdTab = acFunding.getAllNamesForOrg(acctOrgId);
		addrOrdTab = geAddr.getAllNamesForOrg(acctOrgId);
		addrAllOrdTab = null;
	}

	private void fillChoices() {
		// The boxes are hidden while they are emptied and refilled.
		setChoicesVisible(false);
		disableSymItem = true;
		supplierChoice.removeAllItems();
		branchOrgChoice.removeAllItems();
		premChoice.removeAllItems();
		accountChoice.removeAllItems();

		// Each box starts with an entry whose key is null, so getSelectedKey returns null while
		// the box is left on that entry.
		supplierChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		branchOrgChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		premChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		accountChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);

		// Supplier and account tables map keys to names and go in through addData; branch and
		// premise hold IdCodeNameCon entries and are added one by id and name.
		int size = supplierOrdTab.size();
		if (size > 0) {
			supplierChoice.addData(supplierOrdTab);
		}
		size = branchOrgOrdTab.size();
		for (int i = 0; i < size; i++) {
			IdCodeNameCon idCodeNameCon = branchOrgOrdTab.getAt(i);
			branchOrgChoice.addItem(idCodeNameCon.idInt, idCodeNameCon.nameStr);
		}
		size = premOrdTab.size();
		for (int i = 0; i < size; i++) {
			IdCodeNameCon idCodeNameCon = premOrdTab.getAt(i);
			premChoice.addItem(idCodeNameCon.idInt, idCodeNameCon.nameStr);
		}
		size = accountOrdTab.size();
		if (size > 0) {
			accountChoice.addData(accountOrdTab);
		}
		setChoicesVisible(true);
		disableSymItem = false;
	}

	private void enableChoices(boolean state) {
		supplierChoice.setEnabled(state);
		branchOrgChoice.setEnabled(state);
		premChoice.setEnabled(state);
		accountChoice.setEnabled(state);
	}

	private void setChoicesVisible(boolean visible) {
		supplierChoice.setVisible(visible);
		branchOrgChoice.setVisible(visible);
		premChoice.setVisible(visible);
		accountChoice.setVisible(visible);
	}

	@Override
	public void dlgCallback(Object data, int type) {
		// Type -4 or -3 opens the address frame with data as the address id, -5 opens the user
		// frame with data as the user id; any other type carries the dialog's AcCustSuppCon for
		// add (0) or modify (1), and null data just closes the dialog.
		if (type == -4 || type == -3) {
			try {
				addrAdminFrame =
						(AddrAdminFrame) createFrame(this, "se.obteza.humlan.administration.AddrAdminFrame.class");
				if (addrAdminFrame != null) {
					addrAdminFrame.setAcctOrg(orgChoice.getSelectedKey());
					addrAdminFrame.setVisible(true);
					addrAdminFrame.setAddrId((Integer) data);
				}
			} catch (BTJCreateFrameException e) {
				custSuppDlg.setDefaultCursor();
				displayExceptionDlg(e);
				custSuppDlg.handleError();
			}
			// Recorded so killChild can route the returned address to the delivery or the invoice
			// field.
			addrTypeint = type;
		} else if (type == -5) {
			try {
				userFrame = (UserFrame) createFrame(this, "se.obteza.humlan.administration.UserFrame.class");
				if (userFrame != null) {
					userFrame.searchBtn_ActionPerformed();
					userFrame.setVisible(true);
					userFrame.setUserId((String) data);
				}
			} catch (BTJCreateFrameException e) {
				custSuppDlg.setDefaultCursor();
				displayExceptionDlg(e);
				custSuppDlg.handleError();
			}
		} else if (data != null) {
			custSuppDlg.setWaitCursor();
			try {
				AcCustSuppCon acCustSuppCon = (AcCustSuppCon) data;
				switch (type) {
					case 0:// add
						insertValue(acCustSuppCon);
						// The new row is added under acCustSuppCon.idInt as it stands after
						// insertValue has run.
						custSuppTable.addRow(acCustSuppCon.idInt, acCustSuppCon);
						break;
					case 1:// modify
						updateValue(acCustSuppCon);
						// Modify replaces the row with the same id, since the selection (or the
						// filtered list) may have changed while the dialog was open.
						int row = custSuppTableModel.getData().indexOf(acCustSuppCon.idInt);
						// When the edited id is not in the current filtered list, the table is
						// left as it is.
						if (row >= 0) {
							custSuppTableModel.updateRow(acCustSuppCon.idInt, row, acCustSuppCon);
						}
						break;
					default:
						break;
				}
				closeDlg();
			} catch (SQLException e) {
				custSuppDlg.setDefaultCursor();
				custSuppDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				custSuppDlg.handleError();
			}
		} else {
			closeDlg();
		}
		setDefaultCursor();
	}

	private void closeDlg() {
		// The dialog is hidden, then closed and forgotten, so the next showDlg creates a new one.
		custSuppDlg.setVisible(false);
		custSuppDlg.setDefaultCursor();
		setDefaultCursor();
		if (custSuppDlg != null) {
			custSuppDlg.close();
			custSuppDlg = null;
		}
		// Focus returns to the table on the event thread, after the dialog has gone.
		SwingUtilities.invokeLater(() -> custSuppTable.requestFocusInWindow());
		toFront();
	}

	@Override
	public void dlgCallback() {
		// A no-argument callback while the dialog is visible returns control to it for error
		// handling; otherwise the base frame handles it.
		if (custSuppDlg != null && custSuppDlg.isVisible()) {
			custSuppDlg.setDefaultCursor();
			custSuppDlg.toFront();
			custSuppDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

	private Integer insertValue(AcCustSuppCon acCustSuppCon) throws SQLException {
		// Both insert and update pass the selected organisation id, and each enables save to mark
		// a pending commit.
		acCustSupp.insert(acCustSuppCon, orgChoice.getSelectedKey());
		enableSave(true);
		return acCustSuppCon.idInt;
	}

	private Integer updateValue(AcCustSuppCon acCustSuppCon) throws SQLException {
		acCustSupp.update(acCustSuppCon, orgChoice.getSelectedKey());
		enableSave(true);
		return acCustSuppCon.idInt;
	}

	private void deleteValue(AcCustSuppCon acCustSuppCon) throws SQLException {
		acCustSupp.delete(acCustSuppCon.idInt);
		enableSave(true);
	}

	private void getValues(Integer acctOrgId) throws SQLException {
		// Each filter key is null while its box is on the all-choices entry, and every key is read
		// whether or not its box is enabled.
		Integer supplierId = supplierChoice.getSelectedKey();
		Integer branchOrgId = branchOrgChoice.getSelectedKey();
		Integer premId = premChoice.getSelectedKey();
		Integer accountId = accountChoice.getSelectedKey();

		// Every caller in this class passes null, so the organisation selected in orgChoice is
		// used.
		if (acctOrgId != null) {
			valueOrdTab = acCustSupp.getAllForOrg(acctOrgId, supplierId, branchOrgId, premId, accountId);
		} else {
			valueOrdTab = acCustSupp.getAllForOrg(orgChoice.getSelectedKey(), supplierId, branchOrgId, premId, accountId);
		}
	}

	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	/**
	 * Addresses are loaded lazily for the property popup and cached until clearAll or an
	 * organisation change.
	 */
	private void getAllAddr() throws SQLException {
		addrAllOrdTab = geAddr.getAllForOrg(orgChoice.getSelectedKey());
	}

	private void showDlg(int type) {
		int row = custSuppTable.getSelectedRow();
		// Add always opens the dialog; modify opens it only when a row is selected.
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			// An existing dialog is reused, since closeDlg sets the field to null after closing
			// it.
			if (custSuppDlg == null) {
				custSuppDlg = new CustSuppDlg(this, false);
			}
			// Users are loaded on first use; if that fails, the dialog is not shown.
			if (userOrdTab == null) {
				try {
					userOrdTab = GlobalInfo.getAllUserInfo();
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					return;
				}
			}
			// The lookup tables are pushed on every opening, so the dialog always sees the current
			// organisation's lists.
			custSuppDlg.setUserOrdTab(userOrdTab);
			custSuppDlg.setPremOrdTab(premOrdTab);
			custSuppDlg.setOrgOrdTab(branchOrgOrdTab);
			custSuppDlg.setSupplierOrdTab(supplierOrdTab);
			custSuppDlg.setAccountOrdTab(accountOrdTab);
			custSuppDlg.setAddrOrdTab(addrOrdTab);
			switch (type) {
				case 0:// add
					custSuppDlg.setDlgInfo(new AcCustSuppCon(), type);
					break;
				case 1:// mod
					// Modify gives the dialog a clone of the selected row; the table row is
					// replaced only in dlgCallback through updateRow.
					custSuppDlg.setDlgInfo(custSuppTable.getAt(row).clone(), type);
					break;
				default:
					break;
			}
			custSuppDlg.show();
		}
	}

	/**
	 * Returns to the no-organisation state; removeInsertBtn undoes the setInsertBtn done in
	 * orgChoice_ItemStateChanged, and the cached addresses and users are dropped so they are
	 * reloaded later.
	 */
	private void clearAll() {
		custSuppTable.clear();
		addBtn.setEnabled(false);
		removeInsertBtn();
		enableMod(false);
		enableSave(false);
		enableChoices(false);
		addrAllOrdTab = null;
		userOrdTab = null;
	}

	private void fillOrgChoice() throws SQLException {
		orgChoice.removeAllItems();
		// The first entry has a null key and noChoiceMadeStr as its text; selecting it sends
		// orgChoice_ItemStateChanged to clearAll.
		orgChoice.addItem(null, noChoiceMadeStr);
		getOrg();
		if (orgOrdTab.size() > 0) {
			orgChoice.addData(orgOrdTab);
		}
	}

	private void fillValueMLst(Integer acctOrgId) throws SQLException {
		// The table is emptied before the query, so an empty result leaves it empty with modify
		// and delete disabled.
		custSuppTable.clear();
		getValues(acctOrgId);
		if (valueOrdTab.size() > 0) {
			custSuppTableModel.setData(valueOrdTab);
			// A non-empty result selects the first row, so modify and delete can act at once.
			custSuppTable.changeSelection(0, 0);
			enableMod(true);
		} else {
			enableMod(false);
		}
	}

	private void enableSave(boolean state) {
		// Returns early when the button already has the wanted state, so setEnabled runs only on a
		// change.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state) {
		// Same early return; modify and delete are toggled together, and remBtn is registered with
		// or removed from the base frame as delete button in step with its enabled state.
		if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) {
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

	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			// Only SELECTED events count, so the deselection of the previous item does not trigger
			// a second query.
			if (event.getStateChange() == ItemEvent.SELECTED && !disableSymItem) {
				Object object = event.getSource();
				if (object == orgChoice) {
					orgChoice_ItemStateChanged();
				} else if (object == supplierChoice) {
					supplierChoice_ItemStateChanged();
				} else if (object == branchOrgChoice) {
					branchOrgChoice_ItemStateChanged();
				} else if (object == premChoice) {
					premChoice_ItemStateChanged();
				} else if (object == accountChoice) {
					accountChoice_ItemStateChanged();
				}
			}
		}
	}

	void orgChoice_ItemStateChanged() {
		// Order matters: lookups load first, then the boxes are rebuilt with events suppressed,
		// then rows are queried with every filter on all-choices, and only then are filters and
		// add enabled.
		if (!orgChoice.getSelectedValue().equals(noChoiceMadeStr)) {
			setWaitCursor();
			try {
				getChoiceValues(orgChoice.getSelectedKey());
				fillChoices();
				fillValueMLst(null);
				enableChoices(true);
				addBtn.setEnabled(true);
				setInsertBtn(addBtn);
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		} else {
			clearAll();
		}
	}

	void valueMLst_itemStateChanged() {
		int row = custSuppTable.getSelectedRow();
		if (row >= 0) {
			enableMod(true);
		} else {
			enableMod(false);
		}
	}

	void supplierChoice_ItemStateChanged() {
		setWaitCursor();
		try {
			fillValueMLst(null);
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void branchOrgChoice_ItemStateChanged() {
		setWaitCursor();
		// Choosing a specific branch disables the premise and account boxes, and going back to
		// all-choices enables them again; supplier is never disabled by this.
		if (branchOrgChoice.getSelectedValue().equals(GlobalParams.PARAM_ALL_CHOICES)) {
			premChoice.setEnabled(true);
			accountChoice.setEnabled(true);
		} else {
			premChoice.setEnabled(false);
			accountChoice.setEnabled(false);
		}
		try {
			fillValueMLst(null);
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void premChoice_ItemStateChanged() {
		setWaitCursor();
		// A specific premise disables the branch and account boxes, in the same way as the branch
		// filter.
		if (premChoice.getSelectedValue().equals(GlobalParams.PARAM_ALL_CHOICES)) {
			branchOrgChoice.setEnabled(true);
			accountChoice.setEnabled(true);
		} else {
			branchOrgChoice.setEnabled(false);
			accountChoice.setEnabled(false);
		}
		try {
			fillValueMLst(null);
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void accountChoice_ItemStateChanged() {
		setWaitCursor();
		// A specific account disables the branch and premise boxes, in the same way as the branch
		// filter.
		if (accountChoice.getSelectedValue().equals(GlobalParams.PARAM_ALL_CHOICES)) {
			branchOrgChoice.setEnabled(true);
			premChoice.setEnabled(true);
		} else {
			branchOrgChoice.setEnabled(false);
			premChoice.setEnabled(false);
		}
		try {
			fillValueMLst(null);
			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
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

	void valueMLst_actionPerformed() {
		// Enter in the table acts as modify, but only while a row is available to modify.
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
		int row = custSuppTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				// The database delete runs first, and the row leaves the table only if it
				// succeeded; deleteValue also enables save.
				deleteValue(custSuppTable.getAt(row));
				custSuppTable.deleteRow(row);
				setDefaultCursor();
				custSuppTable.requestFocusInWindow();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	void okBtn_Action() {
		setWaitCursor();
		try {
			// Save if there are items to be saved before close.
			dbConn.commit();
			close();
			setDefaultCursor();

		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * canClose may ask about unsaved changes and can refuse, in which case the frame stays open.
	 */
	void cancelBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();
		try {
			// Save stays enabled when the commit fails, since the changes are still pending.
			dbConn.commit();
			setDefaultCursor();
			enableSave(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private class SymPropertyRequested implements PropertyRequestedListener {
		@Override
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object = event.getSource();
			if (object == custSuppTable) {
				valueMLst_propertyRequested(event);
			}
		}
	}

	void valueMLst_propertyRequested(PropertyRequestedEvent event) {
		setWaitCursor();
		// Builds the popup for the clicked column; only the delivery, invoice and contact columns
		// with a non-null id produce one, and any other column just restores the cursor.
		AcCustSuppCon acCustSuppCon = custSuppTable.getSelectedObject();
		boolean showProp = false;
		List<PropertyJWindow.PropertyPair> properties = new LinkedList<PropertyJWindow.PropertyPair>();
		switch (event.getCol()) {
			case COL_DEL_ADDR:
				if (acCustSuppCon.delAddrIdInt != null) {
					// The full address table is loaded once per organisation and reused for later
					// popups.
					if (addrAllOrdTab == null) {
						try {
							getAllAddr();
						} catch (SQLException e) {
							setDefaultCursor();
							displayExceptionDlg(e);
							return;
						}
					}
					// The row's delivery address id is looked up in the full address table, which
					// holds the detail fields that the name list lacks.
					GeAddrCon geAddrCon = addrAllOrdTab.get(acCustSuppCon.delAddrIdInt);
					properties
							.add(new PropertyJWindow.PropertyPair(getString("lbl_desc"), geAddrCon.addrNameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_name"),
							geAddrCon.nameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_main_address"),
							geAddrCon.addressStr));
					properties
							.add(new PropertyJWindow.PropertyPair(getString("lbl_zip"), geAddrCon.zipStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_city"),
							geAddrCon.cityStr));
					showProp = true;
				}
				break;
			case COL_INV_ADDR:
				if (acCustSuppCon.invAddrIdInt != null) {
					if (addrAllOrdTab == null) {
						try {
							getAllAddr();
						} catch (SQLException e) {
							setDefaultCursor();
							displayExceptionDlg(e);
							return;
						}
					}
					GeAddrCon geAddrCon = addrAllOrdTab.get(acCustSuppCon.invAddrIdInt);
					properties
							.add(new PropertyJWindow.PropertyPair(getString("lbl_desc"), geAddrCon.addrNameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_name"),
							geAddrCon.nameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_main_address"),
							geAddrCon.addressStr));
					properties
							.add(new PropertyJWindow.PropertyPair(getString("lbl_zip"), geAddrCon.zipStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_city"),
							geAddrCon.cityStr));
					showProp = true;
				}
				break;
			case COL_USER:
				// The contact is looked up by user id in the shared user table, loaded here if
				// showDlg has not already loaded it.
				if (acCustSuppCon.userIdStr != null) {
					if (userOrdTab == null) {
						try {
							userOrdTab = GlobalInfo.getAllUserInfo();
						} catch (SQLException e) {
							setDefaultCursor();
							displayExceptionDlg(e);
							return;
						}
					}
					SyUserCon syUserCon = userOrdTab.get(acCustSuppCon.userIdStr);
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_username"),
							syUserCon.useridStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_firstname"),
							syUserCon.firstnameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_surname"),
							syUserCon.surnameStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_tel_no"),
							syUserCon.phoneStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_fax_no"),
							syUserCon.faxStr));
					properties.add(new PropertyJWindow.PropertyPair(getString("lbl_email"),
							syUserCon.eMailStr));
					showProp = true;
				}
				break;
		}
		setDefaultCursor();
		// The popup is shown only when one of the three cases filled the property list.
		if (showProp) {
			setProperties(properties);
			showProperties(event);
		}
	}

	private void createTables() {
		custSuppTableModel = createCustSuppTableModel();
		custSuppTable = createCustSuppTable(custSuppTableModel);
	}

	private BookitJTable<Integer, AcCustSuppCon> createCustSuppTable(BookitJTableModel<Integer, AcCustSuppCon> model) {
		BookitJTable<Integer, AcCustSuppCon> table = new BookitJTable<Integer, AcCustSuppCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// The table reports Enter and selection changes through property change events
				// with these names.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
			}
		});

		// Nine widths in column order; the first four match the widths of the supplier, branch,
		// premise and account filter boxes above the table.
		table.setPreferredColumnWidths(Arrays.asList(150, 150, 150, 70, 90, 105, 95, 95, 79));
		table.initShowProperties();
		return table;
	}

	private OrderedTableModel<Integer, AcCustSuppCon> createCustSuppTableModel() {
		return new OrderedTableModel<Integer, AcCustSuppCon>(new OrderedTable<Integer, AcCustSuppCon>(),
				custSuppHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// A null row gives null for every column.
				AcCustSuppCon acCustSuppCon = getAt(rowIndex);
				if (acCustSuppCon == null) {
					return null;
				}

				Object obj = null;
				switch (columnIndex) {
					case COL_SUPPLIER:// Supplier
						obj = acCustSuppCon.supplierStr;
						break;
					case COL_ORG:// Org
						// The branch name is shown only when the branch id is set; the premise
						// column works the same way.
						if (acCustSuppCon.orgIdInt != null) {
							obj = acCustSuppCon.orgNameStr;
						}
						break;
					case COL_PREM:// Premise
						if (acCustSuppCon.premIdInt != null) {
							obj = acCustSuppCon.premNameStr;
						}
						break;
					case COL_ACCOUNT:// AccountNo
						obj = acCustSuppCon.accountStr;
						break;
					case COL_CUST_NO:// CustNo
						obj = acCustSuppCon.custNoStr;
						break;
					case COL_DEL_ADDR:// Delivery address
						obj = acCustSuppCon.delAddrStr;
						break;
					case COL_INV_ADDR:// Invoice address
						obj = acCustSuppCon.invAddrStr;
						break;
					case COL_USER:// Contact
						obj = acCustSuppCon.userIdStr;
						break;
					case COL_NOTE:// Note
						obj = acCustSuppCon.noteStr;
						break;
					default:
						break;
				}
				return obj;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}
}
