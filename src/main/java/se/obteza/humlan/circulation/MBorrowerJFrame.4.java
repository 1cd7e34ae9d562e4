package se.obteza.humlan.circulation;
import java.sql.SQLException;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.database.ci.BorrOrgCon;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAgeGroupCon;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * MBorrowerFrame is the first and main frame in the multiple change borrower
 */
@SuppressWarnings("serial")
public class MBorrowerJFrame extends BookitJFrame {

	private static Logger logger = Logger.getLogger(MBorrowerJFrame.class);

	private CiBorr ciBorr;
	private CiBorrContact ciBorrContact;
	
	private PrinterParam printerParam;
	private SyAddressLabel syAddressLabel;

	private BorrCatBorrGrp borrCatBorrGrp;
	private GeAddrConn geAddrConn;

	private CiClassOrg ciClassOrg = null;
	private GeOrg geOrg;

	/**
	 * BorrowerFrame opened from this frame
	 */
	private BorrowerFrame borrowerFrame;

	/**
	 * dialogs opened from this frame
	 */
	private AddMsgDlg addMsgDlg;
	private SendSMSDlg sendSMSDlg;
	private SendManyMailDlg sendManyMailDlg;
	/**
	 * Loaded lookup lists by index: 0 institutions, 1 borrower categories, 2 borrower types, 3 and
	 * 4 borrower extra 1 and 2, 5 message types, 6 reminder update types, 7 age groups.
	 * initChoices depends on this order.
	 */
	private OrderedTable<Integer, Object> choicesOrdTab[];
	private OrderedTable<Integer, String> branchOrdTab;

	private ImageIcon levelOneImage;
	private ImageIcon levelTwoImage;

	private String noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	private String hasNoValueStr = " "; // one empty space

	// select choices for e-mail and SMS
	private String activeEmails, inactiveEmails;
	private String activeSMS, inactiveSMS;
	// extra eligibility
	private String extraEligibilitySet, extraEligibilityUnSet;
	// choices in change tab
	private String changeExtraESet, changeExtraEUnSet;
	private String changeOvertimeWarningSet, changeOvertimeWarningUnSet;

	private String hasNoDefPickupStr;
	private String acceptMailingsStr, doNotacceptMailingsStr;

	private boolean isRestrictedModbool = false;
	private boolean isRestrictedRembool = false;
	private boolean isRestrictedBibool = false;
	private boolean isRestrictedSendMessage = false;
	private SessionUtilsDb sessionUtilsDb;
	private int sessionId;// session id used in multiple change

	/**
	 * Tabbed Panel
	 */
	private JTabbedPane searchTabPnl = new JTabbedPane();

	// select dialog stuff
	private JComboBox<String> institutionChoice = new JComboBox<String>();
	private JComboBox<String> borrCatChoice = new JComboBox<String>();
	private JComboBox<String> borrTypeChoice = new JComboBox<String>();

	private DateJTextField remDateFromTxtFld = new DateJTextField(this);
	private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);

	// dates of birth
	private DateJTextField ageFromTxtFld = new DateJTextField(this);
	private DateJTextField ageToTxtFld = new DateJTextField(this, 1);
	// date of borrower created
	private DateJTextField createdFromTxtFld = new DateJTextField(this);
	private DateJTextField createdToTxtFld = new DateJTextField(this, 1);
	// valid to
	private DateJTextField validToFromTxtFld = new DateJTextField(this);
	private DateJTextField validToToTxtFld = new DateJTextField(this, 1);
	// debt date
	private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
	private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);
	// delete Inactive
	private JTextField noDaysInactiveTxtFld = new JTextField();

	// buttons
	private JButton searchBtn = new DefaultActionButton(); 
	private JButton clearBtn = new DefaultActionButton();
	
	// change stuff - status changeChoiceTab
	private JComboBox<String> changeBorrCatChoice = new JComboBox<String>();
	private JComboBox<String> changeBorrExtra1Choice = new JComboBox<String>();
	private DateJTextField changeValidTotextField = new DateJTextField(this, 2);
	private JComboBox<String> changeBorrTypeChoice = new JComboBox<String>();
	private JComboBox<String> changeBorrExtra2Choice = new JComboBox<String>();
	private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
	private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
	private JComboBox<String> changeOvertimeChoice = new JComboBox<String>();
	private JComboBox<String> changeExtraEChoice = new JComboBox<String>();
	private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();
	
	// buttons
	private JButton sendEmailBtn = new DefaultActionButton();
	private JButton sendSMSBtn = new DefaultActionButton();
	private JButton printAddrLabelsBtn = new DefaultActionButton();
	private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
	private JButton changeBorrowersBtn = new DefaultActionButton();
	private JButton deleteCommentBtn = new DefaultActionButton();
	private JButton deleteDebtBtn = new DefaultActionButton();
	private JButton deleteBorrowersBtn = new DefaultActionButton();
	private JButton changeMessageBtn = new DefaultActionButton();
	private JButton showContactForBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton printBorrowBtn = new DefaultActionButton();
	
	// checkbox
	private JCheckBox deleteBlockedCardsChkBx = new JCheckBox();
	private JCheckBox deleteRemindersChkBx = new JCheckBox();

	/**
	 * Tables
	 */
	BookitJTable<Integer, BorrRecCon> hitListTable, failureTable;

	/**
	 * Headers
	 */
	// for hit List
	private String[] hitListTableHeaders;
	// for failure table
	private String failureTableheaders[];

	// the Tabs headers
	private String[] tabHeaders;

	/**
	 * Sets up restrictions, initial component states and date field links
	 */
	private void initBTJOnce() {
		// Kept disabled from the start, independent of the restriction flags below.
		noDaysInactiveTxtFld.setEnabled(false);

		isRestrictedModbool = isRestricted("mod");
		isRestrictedRembool = isRestricted("rem");
		isRestrictedBibool = isRestricted("bi");
		isRestrictedSendMessage = isRestricted("send_message");
		// The "mod" restriction locks every change-tab control. The date field is also made
		// non-editable.
		if (isRestrictedModbool) {
			changeBorrCatChoice.setEnabled(false);
			changeBorrTypeChoice.setEnabled(false);
			changeBorrExtra1Choice.setEnabled(false);
			changeBorrExtra2Choice.setEnabled(false);
			changeGeOrgUnitChoice.setEnabled(false);
			changeCiClassChoice.setEnabled(false);
			changeDefPickupPlaceChoice.setEnabled(false);
			changeExtraEChoice.setEnabled(false);
			changeOvertimeChoice.setEnabled(false);
			changeValidTotextField.setEnabled(false);
			changeValidTotextField.setEditable(false);
		}
		// These action buttons always start disabled here, whatever the restrictions.
		printAddrLabelsBtn.setEnabled(false);
		sendEmailBtn.setEnabled(false);
		sendSMSBtn.setEnabled(false);
		deleteDebtBtn.setEnabled(false);
		deleteCommentBtn.setEnabled(false);
		changeMessageBtn.setEnabled(false);
		showContactForBtn.setEnabled(false);
		showContactForBtn.setVisible(false); // not in use
		changeBorrowersBtn.setEnabled(false);
		deleteBorrowersBtn.setEnabled(false);
		changeBorrowerBtn.setEnabled(false);
		saveBtn.setEnabled(false);

		setDefaultBtn(searchBtn);

		// Reminder date range fields start disabled.
		remDateFromTxtFld.setEnabled(false);
		remDateToTxtFld.setEnabled(false);

		deleteBlockedCardsChkBx.setSelected(false);
		// By default reminders are deleted and blocked cards are kept.
		deleteRemindersChkBx.setSelected(true);

		/**
		 * to Date fields
		 */
		remDateFromTxtFld.setToDateField(remDateToTxtFld);
		// Each from/to pair is linked in both directions so each field knows its partner.
		remDateToTxtFld.setFromDateField(remDateFromTxtFld);

		ageFromTxtFld.setToDateField(ageToTxtFld);
		ageToTxtFld.setFromDateField(ageFromTxtFld);

		createdFromTxtFld.setToDateField(createdToTxtFld);
		createdToTxtFld.setFromDateField(createdFromTxtFld);

		validToFromTxtFld.setToDateField(validToToTxtFld);
		validToToTxtFld.setFromDateField(validToFromTxtFld);

		debtDateFromTxtFld.setToDateField(debtDateToTxtFld);
		debtDateToTxtFld.setFromDateField(debtDateFromTxtFld);

		// The cancel button serves as both the close and the cancel button.
		setCloseBtn(cancelBtn);

		setCancelBtn(cancelBtn);
		setClearBtn(clearBtn);
		setPrintBtn(printBorrowBtn);
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		try {
			// A missing image is only logged, so either icon may stay null.
			levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
			levelOneImage.setDescription(getSuperString("head_stop"));

			levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
			levelTwoImage.setDescription(getSuperString("txt_warning"));

		} catch (Exception e) {
			logger.debug(e.getMessage());
		}
		// The minimum is 1024 x 620, while the initial size asks for a height of 600.
		setMinWidth(1024);
		setMinHeight(620);
		setSize(1024, 600);
		changeMinWidthHeight();
		ensureMinSize();

		// Connections must exist before the session id is read and before initChoices, which reads
		// through ciBorr and geOrg.
		initDBConn();
		sessionUtilsDb = new SessionUtilsDb(dbConn);
		sessionId = sessionUtilsDb.getSessionId();
		initChoices();

	}

	/**
	 * Inits Db Connection
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 */
	private void initDBConn() throws SQLException, ConnectionException {
		dbConn = new DBConn(this);
		ciBorr = new CiBorr(dbConn);
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		// Used for branch choices
		branchOrdTab = GlobalInfo.getAllBranchForOrg();
		ciClassOrg = new CiClassOrg(dbConn);
		geOrg = new GeOrg(dbConn);
		ciBorrContact = new CiBorrContact(dbConn);

	}

	/**
	 * Reinits this btj frame
	 *
	 */
	public void reInitiate() {
		super.reInitiate();
		hitListTable.changeHeaders(hitListTableHeaders);
		failureTable.changeHeaders(failureTableheaders);
		// tabHeaders[i] titles tab i, so the array must not be longer than the tab count.
		for (int i = 0; i < tabHeaders.length; i++)
			searchTabPnl.setTitleAt(i, tabHeaders[i]);
		// Open child windows are refreshed too; ones never opened or already closed are null and
		// skipped.
		if (borrowerFrame != null) {
			borrowerFrame.reInitiate();
		}
		if (addMsgDlg != null) {
			addMsgDlg.reInitiate();
		}
		if (sendSMSDlg != null) {
			sendSMSDlg.reInitiate();
		}
		if (sendManyMailDlg != null) {
			sendManyMailDlg.reInitiate();
		}
	}

	/**
	 * Field Choices and Order Tabs
	 */
	private void initChoices() {
		// In every list the placeholder items are added before the loaded values, so the "no
		// choice" entry always sits first.
		try {
			// Initialize the borrower choices
			emailTypeChoice.addItem(noChoiceMadeStr);
			emailTypeChoice.addItem(activeEmails);
			emailTypeChoice.addItem(inactiveEmails);
			SMSChoice.addItem(noChoiceMadeStr);
			SMSChoice.addItem(activeSMS);
			SMSChoice.addItem(inactiveSMS);
			acceptMailingsChoice.addItem(noChoiceMadeStr);
			acceptMailingsChoice.addItem(acceptMailingsStr);
			acceptMailingsChoice.addItem(doNotacceptMailingsStr);

			// Retrieve the init values
			choicesOrdTab = ciBorr.getInitValues();

			// Add the borrower category choices
			borrCatChoice.addItem(noChoiceMadeStr);
			changeBorrCatChoice.addItem(noChoiceMadeStr);

			// Add the institution choices
			institutionChoice.addItem(noChoiceMadeStr);

			// Add the borrower type choices
			borrTypeChoice.addItem(noChoiceMadeStr);

			// Add info
			geOrgUnitChoice.addItem(null, noChoiceMadeStr);
			ciClassChoice.addItem(null, noChoiceMadeStr);
			// Add borrower extra 1 and 2 for select tab
			borrExtra1Choice.addItem(noChoiceMadeStr);
			borrExtra2Choice.addItem(noChoiceMadeStr);

			// Add borrower type choices for change tab
			changeBorrTypeChoice.addItem(noChoiceMadeStr);
			// In the change tab, the one-space entry after "no choice" means set the borrower's
			// value to empty, not leave it unchanged.
			changeBorrTypeChoice.addItem(hasNoValueStr);

			// GeOrgUnit and CiporgClass
			changeGeOrgUnitChoice.addItem(-1, noChoiceMadeStr);
			// In change-tab combos the key -1 means leave unchanged and the key null means clear
			// the value.
			changeGeOrgUnitChoice.addItem(null, hasNoValueStr);
							
			// Class choice gets no clear entry, only the -1 "no choice" key.
			changeCiClassChoice.addItem(-1, noChoiceMadeStr);
		

			// borrExtra 1 and 2 for change tab
			changeBorrExtra1Choice.addItem(noChoiceMadeStr);
			changeBorrExtra1Choice.addItem(hasNoValueStr);
			changeBorrExtra2Choice.addItem(noChoiceMadeStr);
			changeBorrExtra2Choice.addItem(hasNoValueStr);

			// Default Pickup place for change Tab
			changeDefPickupPlaceChoice.addItem(-1, noChoiceMadeStr);
			// Same keys as the org unit choice: -1 leaves the pickup place unchanged, null removes
			// it.
			changeDefPickupPlaceChoice.addItem(null, hasNoValueStr);
			// Default Pickup place for select tab
			defPickupPlaceChoice.addItem(0, noChoiceMadeStr);
			// The select tab uses key 0 for no filter and null to find borrowers without a default
			// pickup place. This differs from the change tab's -1.
			defPickupPlaceChoice.addItem(null, hasNoDefPickupStr);
			// Age groups
			ageGrpChoice.addItem(null, noChoiceMadeStr);

			geMsgTypeChoice.addItem(noChoiceMadeStr);
			autoUpdateTypeChoice.addItem(noChoiceMadeStr);

			// Add values to the order table
			Iterator<Object> it, it1, it2, it3, it4, it5, it6, it7;

			// borr cat
			it = choicesOrdTab[1].getValues();
			while (it.hasNext()) {
				String ans = (String)it.next();
				changeBorrCatChoice.addItem(ans); // change tab
				borrCatChoice.addItem(ans); 
			}

			// institutions
			it1 = choicesOrdTab[0].getValues();
			while (it1.hasNext())
				institutionChoice.addItem((((BorrOrgCon)it1.next()).nameStr));
			// borr type
			it2 = choicesOrdTab[2].getValues();
			while (it2.hasNext()) {
				String ans = (String)it2.next();
				borrTypeChoice.addItem(ans); // select tab
				changeBorrTypeChoice.addItem(ans); // change tab
			}
			// borrExtra1
			it3 = choicesOrdTab[3].getValues();
			while (it3.hasNext()) {
				String ans = (((GeBorrExtra1Con)it3.next()).nameStr);
				borrExtra1Choice.addItem(ans); // select Tab
				changeBorrExtra1Choice.addItem(ans); // change tab
			}
			// borrExtra2
			it4 = choicesOrdTab[4].getValues();
			while (it4.hasNext()) {
				String ans = (((GeBorrExtra2Con)it4.next()).nameStr);
				borrExtra2Choice.addItem(ans); // select Tab
				changeBorrExtra2Choice.addItem(ans); // change tab
			}
					
			// geMsgType
			it5 = choicesOrdTab[5].getValues();
			while (it5.hasNext())
				geMsgTypeChoice.addItem((String)it5.next());
			// reminder automatic update
			it6 = choicesOrdTab[6].getValues();
			while (it6.hasNext())
				autoUpdateTypeChoice.addItem((String)it6.next());
			// age Groups
			it7 = choicesOrdTab[7].getValues();
			while (it7.hasNext()) {
				CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon)it7.next();
				ageGrpChoice.addItem(ciAgeGroupCon.getId(), ciAgeGroupCon.nameStr);
			}

			// Default Pickup place for change Tab
			changeDefPickupPlaceChoice.addData(branchOrdTab);
			// Default Pickup place for select tab
			defPickupPlaceChoice.addData(branchOrdTab);
			// GeOrgUnit and CiOrgClass
			geOrgUnitChoice.addData(branchOrdTab);
			// Branches are appended after the placeholder items added above, so index 0 stays the
			// placeholder in all four combos.
			changeGeOrgUnitChoice.addData(branchOrdTab);

			/** org class &org unit */
			ciClassChoice.setEnabled(false);

			/** extra eligibility choices for select tab */
			extraEligibilityChoice.addItem(noChoiceMadeStr);
			extraEligibilityChoice.addItem(extraEligibilityUnSet);
			extraEligibilityChoice.addItem(extraEligibilitySet);
	
			// Keys null, 0 and 1 mean no filter, not consented and consented.
			consentedChoice.addItem(null, noChoiceMadeStr);
			consentedChoice.addItem(0, getString("txt_has_not_consented"));
			consentedChoice.addItem(1, getString("txt_has_consented"));

			/** get all organisations that have extra eligibility */
			OrderedTable<Integer, IdCodeNameCon> orgEligibilityTab = geOrg
					.getAllOrgElgForAccOrg(GlobalInfo.getAcctOrgId(),
							GlobalInfo.getOrgGrpId());

			// Key null means no filter and -1 means any organisation with extra eligibility.
			extraEligibilityOrgChoice.addItem(null, noChoiceMadeStr);
			extraEligibilityOrgChoice.addItem(-1,
					GlobalParams.PARAM_ALL_CHOICES);
			// In the change tab, key null stands for all organisations; there is no separate "no
			// choice" entry.
			changeExtraEOrgChoice.addItem(null,
					GlobalParams.PARAM_ALL_CHOICES);

			// Both combos get the same organisation ids as keys, in table order.
			for (int i = 0; i < orgEligibilityTab.size(); i++) {
				extraEligibilityOrgChoice.addItem(orgEligibilityTab.getKeyAt(i),
						orgEligibilityTab.getAt(i).nameStr);
				changeExtraEOrgChoice.addItem(orgEligibilityTab.getKeyAt(i),
						orgEligibilityTab.getAt(i).nameStr);
			}

			changeExtraEChoice.addItem(noChoiceMadeStr);
			changeExtraEChoice.addItem(changeExtraEUnSet);
			changeExtraEChoice.addItem(changeExtraESet);

			/** OVER TIME WARNING */

			changeOvertimeChoice.addItem(noChoiceMadeStr);
			changeOvertimeChoice.addItem(changeOvertimeWarningUnSet);
			changeOvertimeChoice.addItem(changeOvertimeWarningSet);

		} catch (SQLException e) {
			// The error is only logged. Lists filled before the failure keep their items and the
			// frame still opens.
			logger.debug("Error: " + e, e);
		}

	}

	/**
	 * Dialog callback. Get the user feeed back (in data) from the dialog which
	 * called this callback.
	 * 
	 * @param data
	 *            is the object feed back from user.
	 * @param type
	 *            is used to identify the batch of dialogs using same callback.
	 * @param caller
	 *            is the dialog instance who called this callback.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		// Dispatch goes by the dialog's class; the type argument is ignored.
		if (caller instanceof AddMsgDlg)
			addMsgCallback(data);
		else if (caller instanceof SendSMSDlg)
			sendSMSCallback(data);
		else if (caller instanceof SendManyMailDlg)
			closeSendManyMailCallbackDlg();
		else if (caller instanceof ContactForDlg) {
		}
	}

	public void addMsgCallback(Object data) {
		// The dialog is closed first; a null result means nothing is sent.
		closeAddMsgDlg();
		if (data != null) {
			final BorrMsgCon borrMsgCon = (BorrMsgCon)data;
			// Failures from an earlier run are cleared so the count in done() covers only this
			// run.
			failureTableModel.clear();
			final int selectedRows[] = hitListTable.getSelectedRows();

			final int noOfRows;
			// With no selection the whole hit list is used; checkIfHitlistIsComplete runs first,
			// before the row count is read.
			if (hitListTable.getSelectedRows().length == 0) {
				checkIfHitlistIsComplete();
				noOfRows = hitListTableModel.getRowCount();
			} else
				noOfRows = selectedRows.length;

			// Inserts run off the event thread. The row count and selected rows are fixed before
			// the worker starts.
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

				@Override
				protected Object doInBackground() throws Exception {
					workInProgressPanel.setText(txtWorking);
					workInProgressPanel.start(false);
					setWaitCursor();
					for (int i = 0; i < noOfRows; i++) { // Go through the
															// rows to process
						int rowId;
						// An empty selection means row i of the model; otherwise the i-th selected
						// row.
						if (hitListTable.getSelectedRows().length == 0)
							rowId = i;
						else
							rowId = selectedRows[i];
						// Column 2 of the hit list model holds the borrower id.
						Integer borrId = (Integer)hitListTableModel
								.getValueAt(rowId, 2);
						try { // insert the borrower message
							// Created once, on first use, and reused for all rows.
							if (borrower == null)
								borrower = new Borrower(dbConn);

							// Every message is stamped with the account organisation, overriding
							// what the dialog set.
							borrMsgCon.orgIdint = GlobalInfo.getAcctOrgId();
							borrower.insertBorrMsg(borrId, borrMsgCon);
						} catch (SQLException e) {
							// A failed insert copies the row to the failure table with the
							// database message as its note, and processing goes on with the next
							// row.
							BorrRecCon borrRecCon = getObjectFromHitList(rowId);
							borrRecCon.noteStr = e.getMessage();
							failureTableModel.addRow(borrRecCon.id, borrRecCon);
						}
					}
					return null;

				}

				@SuppressWarnings("synthetic-access")
				protected void done() {
					// Success count is rows minus failures, e.g. 10 rows with 3 failures reports
					// 7.
					int failint = failureTable.getNumberOfRows();
					workInProgressPanel.setText("");
					workInProgressPanel.stop();
					setDefaultCursor();
					String message = getString(
							"txt_change_multiple_borrower_done",
							Integer.toString(noOfRows),
							new Integer(noOfRows - failint).toString());
					displayInfoDlg(message);
					// On any failure the failure tab (index 2) is shown. Save is enabled only if
					// at least one row succeeded.
					if (failint > 0) { // if failed
						searchTabPnl.setEnabledAt(2, true);
						searchTabPnl.setSelectedIndex(2);
						if (failint < noOfRows)
							saveBtn.setEnabled(true);
					} else
						saveBtn.setEnabled(true);
					requestFocusInWindow(okBtn);
				}
			};
			worker.execute();
		}
	}

	private void closeAddMsgDlg() {
		addMsgDlg.setVisible(false);
		addMsgDlg.setDefaultCursor();
		setDefaultCursor();
		if (addMsgDlg != null) {
			addMsgDlg.close();
			// Dropping the reference makes the next message action build a new dialog and keeps
			// reInitiate from touching a closed one.
			addMsgDlg = null;
		}
		toFront();
	}

}
