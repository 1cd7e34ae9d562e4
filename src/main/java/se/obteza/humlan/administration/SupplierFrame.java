/*
 * Shows the suppliers of one accounting organisation in a table and lets the user add, modify,
 * delete and print address labels for them, holding the changes on one shared connection until
 * they are committed. The constructor creates the database helpers, builds the table and loads
 * lookup lists (currencies, order types, countries, languages, supplier types) that are handed to
 * every SupplierDlg it opens. Picking an organisation reloads the table. The dialog reports back
 * through dlgCallback(data, type), which validates the entered text, inserts or updates the row,
 * reloads the table and reselects the saved supplier. The enabled state of the save button marks
 * uncommitted work, which canClose checks before the frame may close.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ac.AcSupplierType;
import se.obteza.humlan.database.ac.AcSupplierTypeCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.la.ExternalLang;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Main frame for Supplier.
 */

public class SupplierFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Used only to log form texts that fail to load while a modify dialog is being prepared.
	 */
	private static Logger logger = Logger.getLogger(SupplierFrame.class);

	// Table columns.
	private static final int COL_NAME = 0;
	/**
	 * Column indexes shared by the header array in initTexts and the switch in getValueAt;
	 * NO_OF_COL sizes the header array.
	 */
	private static final int COL_OLD_ID = 1;
	private static final int COL_CITY = 2;
	private static final int COL_PHONE = 3;
	private static final int COL_EMAIL = 4;
	private static final int NO_OF_COL = 5;

	/**
	 * Database helpers created in initBTJ on the one dbConn, so their inserts, updates and deletes
	 * are committed or kept pending together.
	 */
	private AcSupplier acSupplier;
	private AcSupplierType acSupplierType;
	private PrinterParam printerParam;
	private SyAddressLabel syAddressLabel;

	/**
	 * The single open add/modify dialog; showDlg replaces it, closeDlg closes it and sets it back
	 * to null.
	 */
	private SupplierDlg supplierDlg;

	// Ordered tables.
	private OrderedTable<Integer, String> orgOrdTab;
	/**
	 * Rows for the selected organisation, replaced by getValues on every reload.
	 */
	private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab;
	private OrderedTable<Integer, String> orderTypeOrdTab;
	private OrderedTable<Integer, CiCountryCon> countryOrdTab;
	private OrderedTable<Integer, ExternalLangCon> langOrdTab;
	private OrderedTable<Integer, AcSupplierTypeCon> supplierTypeOrdTab;

	/**
	 * Currency ids loaded once in the constructor and passed to each new dialog.
	 */
	private Vector<String> currencyVec;
	/**
	 * Label printer settings fetched on the first print; it stays null after a failed fetch, so
	 * the next click tries again.
	 */
	private PrinterParamCon printerParamCon;

	/**
	 * Text of the placeholder entry in orgChoice; orgChoice_ItemStateChanged compares against it
	 * to tell that no organisation is chosen.
	 */
	private String noChoiceMadeStr;

	private BookitJComboBox orgChoice = new BookitJComboBox();
	private JLabel orgLbl = new JLabel();

	private JButton printAddrLabelBtn = new DefaultActionButton();

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	private BookitJTable<Integer, AcSupplierCon> acSupplierTable;
	private OrderedTableModel<Integer, AcSupplierCon> acSupplierTableModel;
	/**
	 * Filled by initTexts and given to the table model when createTables builds it.
	 */
	private String[] acSupplierHeaders;

	/**
	 * Constructor.
	 * 
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */
	public SupplierFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		// initBTJ must run first because it creates dbConn and the helpers used below;
		// createTables must run before the layout because the scroll pane wraps acSupplierTable.
		initBTJ();
		createTables();
		setLayout(new MigLayout());
		// Accounting org
		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		topPanel.add(orgLbl);
		topPanel.add(orgChoice, "grow, push");
		add(topPanel, "span 2, wrap");
		JScrollPane acSupplierScrollPane = new JScrollPane(acSupplierTable);
		add(acSupplierScrollPane, "span 2, w min:800:max, grow, push, wrap");
		add(printAddrLabelBtn);
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "align right");

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setInsertBtn(addBtn);
		setSaveBtn(saveBtn);

		// Created before the try so they are never null; if any query below fails, the error is
		// shown and the lookups after it stay unset for later dialogs.
		currencyVec = new Vector<>();
		orderTypeOrdTab = new OrderedTable<>();

		try {
			fillOrgChoice();

			Vector<GeCurrency.Entry> currencys = new GeCurrency(dbConn).getAll();
			int size = currencys.size();

			// Only the currency id of each entry is kept.
			for (int i = 0; i < size; i++)
				currencyVec.addElement(currencys.elementAt(i).geCurrencyId);

			Vector<SyOrderType.Entry> orderTypes = new SyOrderType(dbConn).getAll();
			size = orderTypes.size();

			// Maps each order type id to its display text.
			for (int i = 0; i < size; i++)
				orderTypeOrdTab.put(orderTypes.elementAt(i).orderTypeId,
						orderTypes.elementAt(i).orderType);

			countryOrdTab = GlobalInfo.getAllCiCountries();

			langOrdTab = new ExternalLang(dbConn).getAll();

			supplierTypeOrdTab = acSupplierType.getAllSupplierTypes();

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		requestFocusInWindow(orgChoice);

		// Listeners for action events
		SymAction lSymAction = new SymAction();
		printAddrLabelBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		// Listeners for item events
		SymItem lSymItem = new SymItem();
		// Added after fillOrgChoice, so the entries added while filling the combo box do not
		// trigger a table load.
		orgChoice.addItemListener(lSymItem);
		pack();
	}

	@Override
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));

		// Each header is stored at its COL_ index so it lines up with getValueAt.
		acSupplierHeaders = new String[NO_OF_COL];
		acSupplierHeaders[COL_NAME] = getString("head_name");
		acSupplierHeaders[COL_OLD_ID] = getString("head_org_short_name");
		acSupplierHeaders[COL_CITY] = getString("head_city");
		acSupplierHeaders[COL_PHONE] = getString("head_phone");
		acSupplierHeaders[COL_EMAIL] = getString("head_email");

		printAddrLabelBtn.setText(getString("btn_print_addr_label"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	@Override
	public void addNotify() {
		// Once the frame is displayable, add, modify, print and save start disabled until an
		// organisation is chosen and rows are loaded.
		super.addNotify();
		enableAdd(false);
		enableMod(false);
		enableSave(false);
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		acSupplier = new AcSupplier(dbConn);
		acSupplierType = new AcSupplierType(dbConn);
		printerParam = new PrinterParam(dbConn);
		syAddressLabel = new SyAddressLabel(dbConn);
	}

	@Override
	public void reInitiate() {
		// An open dialog is reinitiated along with the frame.
		super.reInitiate();
		if (supplierDlg != null)
			supplierDlg.reInitiate();
	}

	@Override
	public boolean canClose() {
		// An enabled save button means uncommitted changes. YES commits and allows closing, CANCEL
		// keeps the frame open, and any other answer closes without committing; a failed commit
		// keeps the frame open.
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
					enableSave(false);
				} catch (SQLException e) {
					displayExceptionDlg(e);
					return false;
				}
			} else if (answer == JOptionPane.CANCEL_OPTION)
				return false;
		}
		return true;
	}

	@Override
	public void close() {
		// The dialog is closed before the base close, and the lookup data is dropped afterwards.
		if (supplierDlg != null)
			supplierDlg.close();

		super.close();

		acSupplier = null;
		currencyVec = null;
		orderTypeOrdTab = null;
		countryOrdTab = null;
		langOrdTab = null;
		supplierTypeOrdTab = null;
	}

	/**
	 * Sets the save button.
	 */
	private void enableSave(boolean state) {
		// Returns early when the button is already in the requested state.
		if ((state && saveBtn.isEnabled())
				|| (!(state) && !(saveBtn.isEnabled())))
			return;

		saveBtn.setEnabled(state);
	}

	/**
	 * Sets the insert button.
	 */
	private void enableAdd(boolean state) {
		if ((state && addBtn.isEnabled())
				|| (!(state) && !(addBtn.isEnabled())))
			return;

		// A "mod" restriction keeps the add button disabled whatever state is asked for.
		if (isRestricted("mod"))
			addBtn.setEnabled(false);
		else
			addBtn.setEnabled(state);
	}

	/**
	 * Sets the edit button.
	 */
	private void enableMod(boolean state) {
		// The print button follows the state regardless of restrictions. "mod" disables both
		// modify and remove, while "rem" disables only remove; the frame's delete button is
		// registered or removed only when remove is not restricted.
		printAddrLabelBtn.setEnabled(state);
		if (isRestricted("mod")) {
			modBtn.setEnabled(false);
			remBtn.setEnabled(false);
		} else {
			modBtn.setEnabled(state);

			if (isRestricted("rem"))
				remBtn.setEnabled(false);
			else {
				remBtn.setEnabled(state);
				if (state)
					setDeleteBtn(remBtn);
				else {
					removeDeleteBtn();
				}
			}
		}
	}

	/**
	 * Type 0 always opens an empty dialog; type 1 opens only when a row is selected, and any other
	 * case does nothing. Every call builds a new dialog and passes it the lookup data again.
	 */
	private void showDlg(int type) {
		int row = acSupplierTable.getSelectedRow();
		// 0 = add, 1 = modify the selected row
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor();
			supplierDlg = new SupplierDlg(this, false);

			supplierDlg.setCurrencyVec(currencyVec);
			supplierDlg.setCountryOrdTab(countryOrdTab);
			supplierDlg.setLangOrdTab(langOrdTab);
			supplierDlg.setOrderTypeOrdTab(orderTypeOrdTab);
			supplierDlg.setSupplierType(supplierTypeOrdTab);

			switch (type) {
			case 0:
				supplierDlg.setDlgInfo(new AcSupplierCon(), type);
				break;
			case 1:
				// The dialog works on the object returned by clone() rather than on the row's own
				// object; the texts for four forms are then loaded into it, and a failure there is
				// only logged, so the dialog still opens.
				AcSupplierCon modifiedAcSupplier = (AcSupplierCon) acSupplierTable
						.getAt(row).clone();
				try {
					acSupplier.getFormText(modifiedAcSupplier,
							ExLangParams.FORM_KIF_ORDER);
					acSupplier.getFormText(modifiedAcSupplier,
							ExLangParams.FORM_PE_ORDER);
					acSupplier.getFormText(modifiedAcSupplier,
							ExLangParams.FORM_PE_REMINDER);
					acSupplier.getFormText(modifiedAcSupplier,
							ExLangParams.FORM_PE_ORDER_CANCEL);
				} catch (SQLException e) {
					logger.warn(e, e);
				}
				supplierDlg.setDlgInfo(modifiedAcSupplier, type);
				break;
			default:
				break;
			}
			supplierDlg.show();
		}
	}

	/**
	 * Gets the org in ordered table.
	 */
	private void getOrg() throws SQLException {
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	/**
	 * Fill the organisation choice.
	 */
	private void fillOrgChoice() throws SQLException {
		getOrg();
		// The placeholder goes first with a null key, followed by the organisations.
		orgChoice.addItem(null, noChoiceMadeStr);
		orgChoice.addData(orgOrdTab);
	}

	/**
	 * Returns control to invoker when dialog has been closed and bring the
	 * dialog window to front.
	 */
	@Override
	public void dlgCallback() {
		// While the dialog is still visible it is brought forward and asked to show its error;
		// otherwise the base class handles the callback.
		if (supplierDlg != null && supplierDlg.isVisible()) {
			supplierDlg.setDefaultCursor();
			supplierDlg.toFront();
			supplierDlg.handleError();
		} else
			super.dlgCallback();
	}

	/**
	 * Returns control to invoker when dialog has been closed by OK button.
	 * 
	 * @param data
	 *            the object containing the data.
	 * @param type
	 *            0 for add, 1 for modify.
	 */
	@Override
	public void dlgCallback(Object data, int type) {
		// Null data means the dialog was cancelled and is simply closed. Otherwise the fields are
		// checked in the order delivery time, discount, charge, short name; on the first failure
		// the dialog gets an error code and stays open, and nothing is saved.
		if (data != null) {
			supplierDlg.setWaitCursor();
			AcSupplierCon acSupplierCon = (AcSupplierCon) data;

			if (acSupplierCon.delTimeStr.length() > 0) {
				try {
					// Integer.decode also accepts hex and octal, so "0x1A" gives 26 and "010"
					// gives 8; "-5" parses but is rejected below, and "abc" throws
					// NumberFormatException.
					acSupplierCon.delTimeInt = Integer
							.decode(acSupplierCon.delTimeStr);

					if (acSupplierCon.delTimeInt.intValue() < 0) {
						supplierDlg.setDefaultCursor();
						supplierDlg.setErrorCode(2);
						displayInfoDlg(getString("txt_negative_number_error"));
						supplierDlg.handleError();
						return;
					}
				} catch (NumberFormatException ne) {
					supplierDlg.setDefaultCursor();
					supplierDlg.setErrorCode(2);
					displayInfoDlg(getString("txt_general_number_format_error"));
					supplierDlg.handleError();
					return;
				}
			} else
				acSupplierCon.delTimeInt = null;

			// An empty text is stored as null rather than zero, for both discount and charge.
			if (acSupplierCon.discStr.length() > 0) {
				try {
					acSupplierCon.discDbl = Validate
							.parsePosCurrency(acSupplierCon.discStr);
				} catch (BTJCurrencyFormatException e) {
					supplierDlg.setDefaultCursor();
					supplierDlg.setErrorCode(3);
					displayExceptionDlg(e);
					supplierDlg.handleError();
					return;
				}
			} else
				acSupplierCon.discDbl = null;

			if (acSupplierCon.chargeStr.length() > 0) {
				try {
					acSupplierCon.chargeDbl = Validate
							.parsePosCurrency(acSupplierCon.chargeStr);
				} catch (BTJCurrencyFormatException e) {
					supplierDlg.setDefaultCursor();
					supplierDlg.setErrorCode(1);
					displayExceptionDlg(e);
					supplierDlg.handleError();
					return;
				}
			} else
				acSupplierCon.chargeDbl = null;

			// The short name is required; an empty value stops the save.
			if (acSupplierCon.oldIdStr.length() <= 0) {
				supplierDlg.setDefaultCursor();
				supplierDlg.setErrorCode(4);
				displayInfoDlg(getString("txt_general_number_format_error"));
				supplierDlg.handleError();
				return;
			}

			// After a successful insert or update the table is reloaded and the saved supplier
			// selected. closeDlg runs only on success; on an SQLException the dialog stays open
			// with the exception's error code.
			try {
				switch (type) {
				case 0:
					fillValueMLst(insertValue(data));
					break;
				case 1:
					fillValueMLst(updateValue(data));
					break;
				default:
					break;
				}
				closeDlg();
			} catch (SQLException e) {
				supplierDlg.setDefaultCursor();
				supplierDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				supplierDlg.setErrorCode(e.getErrorCode());
			}
		} else
			closeDlg();
	}

	/**
	 * Hides and closes the dialog, resets both cursors and returns focus to the table.
	 */
	private void closeDlg() {
		supplierDlg.setVisible(false);
		supplierDlg.setDefaultCursor();
		setDefaultCursor();

		if (supplierDlg != null) {
			supplierDlg.close();
			supplierDlg = null;
		}
		requestFocusInWindow(acSupplierTable);
		toFront();
	}

	/**
	 * Inserts data to DB.
	 */
	private Integer insertValue(Object data) throws SQLException {
		// Saves under the selected organisation. The change stays pending until commit, so save is
		// enabled, and the returned id, read from the object after the insert, is used by
		// fillValueMLst to reselect the row.
		AcSupplierCon acSupplierCon = (AcSupplierCon) data;
		acSupplier.insert(acSupplierCon, orgChoice.getSelectedKey());
		enableSave(true);
		return acSupplierCon.acSupplierIdInt;
	}

	/**
	 * Updates data in DB.
	 */
	private Integer updateValue(Object data) throws SQLException {
		AcSupplierCon acSupplierCon = (AcSupplierCon) data;

		// Same flow as insertValue, updating the existing row under the selected organisation.
		acSupplier.update(acSupplierCon, orgChoice.getSelectedKey());
		enableSave(true);
		return acSupplierCon.acSupplierIdInt;
	}

	/**
	 * Deletes data in DB.
	 */
	private void deleteValue(Object data) throws SQLException {
		AcSupplierCon acSupplierCon = (AcSupplierCon) data;
		// Deletes by id only; the change stays pending until commit.
		acSupplier.delete(acSupplierCon.acSupplierIdInt);
		enableSave(true);
	}

	/**
	 * Gets data from DB.
	 */
	private void getValues() throws SQLException {
		// Loads suppliers for the organisation key currently selected in orgChoice.
		acSupplierOrdTab = acSupplier.getAllForOrg(orgChoice.getSelectedKey());
	}

	/**
	 * Reloads the table and selects the row whose id matches selectedId, otherwise row 0. For ids
	 * [7, 12, 30] and selectedId 12 the loop leaves selectedRow at 1. With a null id or no match,
	 * row 0 is selected; with an empty table modify, remove and print are disabled.
	 */
	private void fillValueMLst(Integer selectedId) throws SQLException {
		int selectedRow = 0;

		getValues();

		acSupplierTable.clear();
		acSupplierTableModel.setData(acSupplierOrdTab);

		int size = acSupplierTable.getNumberOfRows();

		if (size > 0 && selectedId != null) {
			acSupplierTable.changeSelection(0, 0);
			for (int i = 0; i < size; i++) {
				if (acSupplierTable.getAt(i).acSupplierIdInt
						.equals(selectedId)) {
					selectedRow = i;
				}
			}
		}

		if (size == 0) {
			enableMod(false);
		} else {
			enableMod(true);
			acSupplierTable.changeSelection(selectedRow, selectedRow);
		}
	}

	/**
	 * ItemListener for the organisation choice.
	 */
	class SymItem implements ItemListener {
		/**
		 * Reacts only to events from orgChoice.
		 */
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == orgChoice)
				orgChoice_ItemStateChanged();
		}
	}

	/**
	 * ActionListener for the frame's buttons.
	 */
	class SymAction implements ActionListener {
		/**
		 * Dispatches by comparing the event source with each button.
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == printAddrLabelBtn)
				printAddrLabelBtn_Action();
			else if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
		}
	}

	void orgChoice_ItemStateChanged() {
		// Compares the displayed text, not the key, with the placeholder. Choosing the placeholder
		// clears the table and disables add and modify, but leaves the save state as it is.
		if (!orgChoice.getSelectedValue().equals(noChoiceMadeStr)) {
			setWaitCursor();
			enableAdd(true);
			try {
				fillValueMLst(null);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			setDefaultCursor();
		} else {
			acSupplierTable.clear();
			enableAdd(false);
			enableMod(false);
		}
	}

	void acSupplierTable_itemStateChanged() {
		// getSelectedRow returns -1 when no row is selected.
		enableMod(acSupplierTable.getSelectedRow() != -1);
	}
	
	void acSupplierTable_actionPerformed() {
		// Enter in the table acts like a click on modify; doClick has no effect while the button
		// is disabled, so the same restrictions apply.
		modBtn.doClick();
	}

	/**
	 * Fetches the label printer settings for the current user only on the first call. If that
	 * fails, the error is shown and the method returns without printing, possibly after opening
	 * the setup frame. Otherwise the label text of the selected supplier is fetched and printed.
	 */
	void printAddrLabelBtn_Action() {
		setWaitCursor();
		if (printerParamCon == null) {
			try {
				printerParamCon = printerParam.getPrinterParam(
						3, GlobalInfo.getUserId());
			} catch (SQLException e) {
				displayExceptionDlg(e);
				// No label printer defined: open the label printer setup
				if (e.getErrorCode() == 51219) {
					try {
						createFrame(this,
								"se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class")
								.setVisible(true);
					} catch (BTJCreateFrameException ex) {
						displayExceptionDlg(ex);
					}
				}
				setDefaultCursor();
				return;
			}
		}
		try {
			int row = acSupplierTable.getSelectedRow();
			Integer id = acSupplierTable.getAt(row).acSupplierIdInt;
			String label = syAddressLabel.getLabel(2, id, null);
			try {
				new PrintLabel().printLabel(printerParamCon, label, 1);
			} catch (PrinterException e) {
				displayExceptionDlg(e);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	void addBtn_Action() {
		showDlg(0);
	}

	void modBtn_Action() {
		showDlg(1);
	}

	/**
	 * Deletes the selected supplier in the database, still uncommitted, and removes its row
	 * locally without a reload; if the delete fails the row stays.
	 */
	void remBtn_Action() {
		int row = acSupplierTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				deleteValue(acSupplierTable.getAt(row));
				acSupplierTable.deleteRow(row);
				requestFocusInWindow(acSupplierTable);
				setDefaultCursor();
			} catch (SQLException e) {
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}

	/**
	 * Commits and closes without the canClose prompt, since nothing is left pending; if the commit
	 * fails the frame stays open.
	 */
	void okBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			close();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	void cancelBtn_Action() {
		setWaitCursor();
		// Closes only if canClose allows it after asking about unsaved changes.
		if (canClose())
			close();

		setDefaultCursor();
	}

	void saveBtn_Action() {
		setWaitCursor();
		try {
			// Commits all pending changes and disables save, which clears the unsaved flag used by
			// canClose.
			dbConn.commit();
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Create table models and tables.
	 */
	private void createTables() {

		// The model must exist before the table that displays it.
		acSupplierTableModel = createAcSupplierTableModel();
		acSupplierTable = createAcSupplierTable(acSupplierTableModel);
	}

	private BookitJTable<Integer, AcSupplierCon> createAcSupplierTable(
			BookitJTableModel<Integer, AcSupplierCon> model) {
		BookitJTable<Integer, AcSupplierCon> table = new BookitJTable<>(model);
		// Enter in the table opens the modify dialog, and a change of selection updates the
		// modify, remove and print buttons.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName
						.equals("BOOKITJTABLE_ENTER_ACTION")) {
					acSupplierTable_actionPerformed();
				} else if (propertyName
						.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					acSupplierTable_itemStateChanged();
				}
			}
		});
		// Widths are given in column order: name, short name, city, phone, email.
		table.setPreferredColumnWidths(Arrays.asList(150, 130, 134, 100, 200));
		return table;
	}

	private OrderedTableModel<Integer, AcSupplierCon> createAcSupplierTableModel() {
		return new OrderedTableModel<Integer, AcSupplierCon>(
				new OrderedTable<Integer, AcSupplierCon>(), acSupplierHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AcSupplierCon acSupplierCon = getAt(rowIndex);
				if (acSupplierCon == null) {
					return null;
				}
				Object obj = null;
				switch (columnIndex) {
				case COL_NAME:
					obj = acSupplierCon.nameStr;
					break;
				case COL_OLD_ID:
					obj = acSupplierCon.oldIdStr;
					break;
				case COL_CITY:
					obj = acSupplierCon.cityStr;
					break;
				case COL_PHONE:
					obj = acSupplierCon.phoneStr;
					break;
				case COL_EMAIL:
					obj = acSupplierCon.emailStr;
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
