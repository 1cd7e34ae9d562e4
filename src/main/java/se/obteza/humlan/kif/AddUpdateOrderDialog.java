/*
 * A Swing dialog for entering order rows, or editing one, for a purchase. The user types an
 * organisation code or picks an organisation name. An allowed code enables the lower fields, loads
 * that organisation's allowed locations and preselects its default account for the default budget
 * year. Add turns the fields into an AcPurchaseInfo.RowEntry and appends it to callBackVector,
 * which goes to parentFrame.dlgCallback: at once in change mode, or on Close in add mode. Several
 * boolean flags are shared between the listeners so that changes made by code are not handled
 * again as user choices. The constructors require this order: createDialog, initializeComponents,
 * then the org, account, status and order-type lists.
 */
package se.obteza.humlan.kif;

import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingYearCon;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ca.location.CaLocationType;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class AddUpdateOrderDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(AddUpdateOrderDialog.class);

	private Vector<AcStatusClosed.Entry> statusClosedVector = null;
	private Vector<AcRestricted.OrgEntry> allowedOrgsVector = null;
	private AcRestricted acRestricted = null;
	private Vector<AcRestricted.AccountEntry> allowedAccountsVector = null;
	private Vector<AcRestricted.LocalEntry> locationVector = null;
	private Vector<SyOrderType.Entry> orderTypeVector = null;
	private AcFunding acFunding = null;
	private CaLocationType locationType = null;
	/**
	 * Set by initBTJ from the module check; it decides whether the holding-type row is laid out,
	 * filled, enabled and read into the row on Add.
	 */
	private boolean MODULE_FLOATING_LOC = false;
	/**
	 * Circulation categories keyed by id; combo item i+1 corresponds to table position i because
	 * item 0 is a blank entry.
	 */
	private OrderedTable<Integer, String> circCatOrdTab;
	/**
	 * Location types keyed by id; as with categories, combo item 0 is the no-choice entry, so
	 * combo index = table position + 1.
	 */
	private OrderedTable<Integer, CaLocationTypeCon> locationTypeOrdTab;
	
	/**
	 * Raised before updateLocationChoice is called; that method only refills locations while it is
	 * true, and clears it.
	 */
	private boolean orgChanged = false;

	private Vector<String> accountYearVector = null;
	private Vector<String> accountNames = null;

	/**
	 * The entry last loaded by setValues; in change or reinit mode its locName is reselected after
	 * the location list is refilled.
	 */
	private AcPurchaseInfo.RowEntry rowEntry = null;

	/**
	 * True when editing an existing order: Close is hidden, the title and Add caption change, and
	 * every Add is sent back at once.
	 */
	private boolean  change = false;
	/**
	 * Set by reinitDialog so the next location refill reselects the loaded row's location instead
	 * of the organisation's default place; setLocationChoice clears it.
	 */
	private boolean reInit = false;

	/**
	 * Rows built by Add, waiting to be passed to dlgCallback; clearCallBackVector empties it only
	 * when the order-count field is empty or not positive.
	 */
	private Vector<AcPurchaseInfo.RowEntry> callBackVector = new Vector<AcPurchaseInfo.RowEntry>();

	/**
	 * Zero means no preset; any other id is preselected as order type in add mode.
	 */
	private int supplierOrderTypeId = 0;
	/**
	 * Account name taken from the organisation's default or from a loaded row; used when a year is
	 * picked while the account box is blank.
	 */
	private String defaultAccount = "";
	/**
	 * Last row sent on Close; reinitDialog reloads the fields from it.
	 */
	private AcPurchaseInfo.RowEntry tempEntry = null;
	
	/**
	 * These flags make a listener return early while another handler is setting that combo box
	 * from code.
	 */
	private boolean ignoreBottomOrgNameChoiceItemStateChanged = false;
	private boolean ignoreBottomAccountChoiceItemStateChanged = false;
	private boolean ignoreBbottomAccountYearChoiceItemStateChanged = false;
	/**
	 * Status of the loaded row; statusChanged becomes true only when the user picks a different
	 * status that is not the first item.
	 */
	private boolean statusChanged = false;
	private String oldStatus = "";
	private Frame frame = null;
	/**
	 * True only for rows with a positive orderId; the status box is enabled only then, and only in
	 * change mode.
	 */
	private boolean enableChangeStatus = false;
	/**
	 * Set by setValues so that the next org-code change with an allowed code keeps the loaded
	 * account instead of applying the default; that handler resets it.
	 */
	private boolean ignore = false;

	private JLabel orgLbl = new JLabel();
	private JTextField bottomOrgTxtFld = new JTextField();

	private JLabel orgNameChoiceLbl = new JLabel();
	private JComboBox<String> bottomOrgNameChoice = new JComboBox<String>();

	private JLabel orgLocationChoiceLbl = new JLabel();
	private JComboBox<String> bottomLocationChoice = new JComboBox<String>();

	private JLabel orderCountLbl = new JLabel();
	private BookitJTextField bottomOrderCountTxtFld = new BookitJTextField();

	private JLabel accountChoiceLbl = new JLabel();
	private JComboBox<String> bottomAccountChoice = new JComboBox<String>();

	private JLabel accountYearChoiceLbl = new JLabel();
	private JComboBox<String> bottomAccountYearChoice = new JComboBox<String>();

	private JLabel deliveryDateLbl = new JLabel();
	private DateJTextField bottomDeliveryDateTxtFld = new DateJTextField(this);

	private JLabel orderTypeLbl = new JLabel();
	/**
	 * Items are added with a key (the order type id), and selection is set and read by key.
	 */
	private BookitJComboBox bottomOrderTypeChoice = new BookitJComboBox();

	private JLabel statusChoiceLbl = new JLabel();
	private JComboBox<String> bottomStatusChoice = new JComboBox<String>();

	private JLabel cirkCatLbl = new JLabel();
	private JComboBox<String> bottomCirkCatChoice = new JComboBox<String>();
	
	private JLabel devLocLbl = new JLabel();
	private BookitJTextField bottomDevLocTxtFld = new BookitJTextField();
	
	private JLabel publishLbl = new JLabel();
	private BookitJTextField bottomPublishTxtFld = new BookitJTextField();
	
	private JLabel devLoantimeLbl = new JLabel();
	private BookitJTextField bottomDevLoantimeTxtFld = new BookitJTextField();
	
	private JLabel noteLbl = new JLabel();
	private BookitJTextField bottomNoteTxtFld = new BookitJTextField();
	
	private JLabel holdingTypeLbl = new JLabel();
	private JComboBox<String> locationTypeChoice = new JComboBox<String>();
	
	private JButton resetBtn = new DefaultActionButton();
	private JButton addBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JPanel buttonPnl = new JPanel();

	/**
	 * Builds, fills and shows the dialog without a preset supplier order type; the boolean selects
	 * edit mode.
	 */
	public AddUpdateOrderDialog(JFrame frame, Vector<AcRestricted.OrgEntry> allowedOrgsVector, 
			Vector<AcRestricted.AccountEntry> allowedAccountsVector, Vector<AcStatusClosed.Entry> statusClosedVector, 
			Vector<SyOrderType.Entry> orderTypeVector, boolean change) {

		super(frame, "", false);

		this.frame = frame;

		this.change = change;
		
		// Create all the dialog components
		createDialog(this);
		

		// Initialize the dialog components
		initializeComponents();
		// The organisation list must be stored before any code is typed, because isAllowedOrg,
		// getOrgIndex and getOrgCode iterate it.
		setOrg(allowedOrgsVector);

		// Depends on accountNames and accountYearVector, which are created at the end of
		// createDialog, so this must run after it.
		setAccount(allowedAccountsVector);

		setStatus(statusClosedVector);
		setOrderType(orderTypeVector);
		
		show();

	}
	
	/**
	 * Same as the other constructor, but supplierOrderTypeId is stored before setOrderType runs so
	 * that add mode preselects that type.
	 */
	public AddUpdateOrderDialog(JFrame frame, Vector<AcRestricted.OrgEntry> allowedOrgsVector, 
			Vector<AcRestricted.AccountEntry> allowedAccountsVector, Vector<AcStatusClosed.Entry> statusClosedVector, 
			Vector<SyOrderType.Entry> orderTypeVector, int supplierOrderTypeId, boolean change) {

		super(frame, "", false);
		this.frame = frame;

		this.change = change;
		this.supplierOrderTypeId = supplierOrderTypeId;
		
		// Create all the dialog components
		createDialog(this);
		

		// Initialize the dialog components
		initializeComponents();
		setOrg(allowedOrgsVector);

		setAccount(allowedAccountsVector);

		setStatus(statusClosedVector);
		setOrderType(orderTypeVector);
		
		show();

	}

	/**
	 * Calls initBTJ first so that MODULE_FLOATING_LOC is known before deciding whether the
	 * holding-type row and its listener exist. Then it lays out label/field pairs in two MigLayout
	 * columns, one pair per row, adds the button row and registers all listeners.
	 */
	private void createDialog(BookitJDialog dialog) {

		initBTJ();

		dialog.setLayout(new MigLayout("fill"));
		
		//Org code
		dialog.add(orgLbl);
		orgLbl.setFont(BookitJDialog.boldFontS);
		// In MigLayout, "400!" fixes minimum, preferred and maximum width at 400 for the code
		// field.
		dialog.add(bottomOrgTxtFld, "w 400!, wrap");

		//Org Name
		dialog.add(orgNameChoiceLbl);
		orgNameChoiceLbl.setFont(BookitJDialog.boldFontS);
		dialog.add(bottomOrgNameChoice, "growx, pushx, wrap");

		//Location
		dialog.add(orgLocationChoiceLbl);
		dialog.add(bottomLocationChoice, "growx, pushx, wrap");

		dialog.add(orderCountLbl);
		orderCountLbl.setFont(BookitJDialog.boldFontS);
		dialog.add(bottomOrderCountTxtFld, "growx, pushx, wrap");
		
		//Circcat
		dialog.add(cirkCatLbl);
		dialog.add(bottomCirkCatChoice, "growx, pushx, wrap");
		
		dialog.add(accountChoiceLbl);
		dialog.add(bottomAccountChoice, "growx, pushx, wrap");

		dialog.add(accountYearChoiceLbl);
		dialog.add(bottomAccountYearChoice, "growx, pushx, wrap");

		dialog.add(deliveryDateLbl);
		dialog.add(bottomDeliveryDateTxtFld, "growx, pushx, wrap");

		dialog.add(orderTypeLbl);
		dialog.add(bottomOrderTypeChoice, "growx, pushx, wrap");
		
		//Note
		dialog.add(noteLbl);
		dialog.add(bottomNoteTxtFld, "growx, pushx, wrap");
		
		dialog.add(statusChoiceLbl);
		dialog.add(bottomStatusChoice, "growx, pushx, wrap");
		
		//Dev loc
		dialog.add(devLocLbl);
		dialog.add(bottomDevLocTxtFld, "growx, pushx, wrap");
		
		//Publishnumber
		dialog.add(publishLbl);
		dialog.add(bottomPublishTxtFld, "growx, pushx, wrap");
		
		//Dev loantime
		dialog.add(devLoantimeLbl);
		dialog.add(bottomDevLoantimeTxtFld, "growx, pushx, wrap");
		
		// The holding-type row exists only when the floating localization module is available.
		if (MODULE_FLOATING_LOC) {
			dialog.add(holdingTypeLbl);
			dialog.add(locationTypeChoice, "growx, pushx, wrap");
		}
		
		buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPnl.add(resetBtn, "align right");
		buttonPnl.add(addBtn, "align right");
		buttonPnl.add(cancelBtn, "align right");
		// hidemode 3 lets the Close button take no space while it is hidden in change mode.
		buttonPnl.add(closeBtn, "align right, hidemode 3");
		// The button panel spans both columns and is right-aligned under the fields.
		add(buttonPnl, "align right, wrap, span 2");
		
		initializeButtons(change);
		// Add starts disabled until a code, a count and a valid date are present.
		setModifiedState(false);

		// Register listeners
		SymFocus focusListener = new SymFocus();
		SymItem itemListener = new SymItem();
		SymAction actionListener = new SymAction();
		KeyIgnorer keyIgnorer = new KeyIgnorer();

		// Text
		bottomOrgTxtFld.getDocument().addDocumentListener(new SymText(bottomOrgTxtFld));
		bottomOrgTxtFld.addFocusListener(focusListener);

		bottomOrderCountTxtFld.getDocument().addDocumentListener(new SymText(bottomOrderCountTxtFld));
		bottomOrderCountTxtFld.addFocusListener(focusListener);
		
		// SymItem reacts only to SELECTED events and dispatches by source component.
		bottomOrgNameChoice.addItemListener(itemListener);

		bottomLocationChoice.addItemListener(itemListener);
		bottomAccountChoice.addItemListener(itemListener);
		bottomAccountYearChoice.addItemListener(itemListener);
		bottomStatusChoice.addItemListener(itemListener);
		bottomCirkCatChoice.addItemListener(itemListener);
		bottomOrderTypeChoice.addItemListener(itemListener);
		
		if (MODULE_FLOATING_LOC) {
			locationTypeChoice.addItemListener(itemListener);
		}
		
		// Dev Loc
		bottomDevLocTxtFld.getDocument().addDocumentListener(new SymText(bottomDevLocTxtFld));
		bottomDevLocTxtFld.addFocusListener(focusListener);

		// Publish no
		bottomPublishTxtFld.getDocument().addDocumentListener(new SymText(bottomPublishTxtFld));
		bottomPublishTxtFld.addFocusListener(focusListener);

		// Dev Loantime
		bottomDevLoantimeTxtFld.getDocument().addDocumentListener(new SymText(bottomDevLoantimeTxtFld));
		bottomDevLoantimeTxtFld.addFocusListener(focusListener);
		
		// Delivery date
		bottomDeliveryDateTxtFld.getDocument().addDocumentListener(new SymText(bottomDeliveryDateTxtFld));
		bottomDeliveryDateTxtFld.addFocusListener(focusListener);
		
		// Note
		bottomNoteTxtFld.getDocument().addDocumentListener(new SymText(bottomNoteTxtFld));
		bottomNoteTxtFld.addFocusListener(focusListener);

		// Actions
		closeBtn.addActionListener(actionListener);
		addBtn.addActionListener(actionListener);
		cancelBtn.addActionListener(actionListener);
		resetBtn.addActionListener(actionListener);

		// Ignore keys
		bottomOrderCountTxtFld.addKeyListener(keyIgnorer);
		bottomDevLoantimeTxtFld.addKeyListener(keyIgnorer);
		
		// setAccount uses these to skip duplicate account names and years.
		accountYearVector = new Vector<String>();
		accountNames = new Vector<String>();
		
		pack();
		
	}

	/**
	 * Close is visible only in add mode, where rows collect until Close sends them; in change mode
	 * Add sends each row at once.
	 */
	public void initializeButtons(boolean pChange) {
		change = pChange;

		closeBtn.setVisible(!change);
	}

	/**
	 * Loads the module flag and the lookup data, fills the category and location-type boxes and
	 * hands the Cancel, Close and Clear buttons to the base dialog.
	 */
	public void initBTJ () {
		super.initBTJ();

		try {
			// Check whether the floating localization module is available
			MODULE_FLOATING_LOC = GlobalInfo.isAvailableModule("module_floating_localization");
			
			// The data objects and categories are created only while all three are still null, so
			// repeated calls do not reload them. On SQLException the error is only logged and the
			// fields that were not set stay null.
			if (acRestricted == null && acFunding == null && circCatOrdTab == null) {
				acRestricted = new AcRestricted(parentFrame.dbConn);
	
				acFunding = new AcFunding(parentFrame.dbConn);
				circCatOrdTab = GlobalInfo.getAllCircCat();
				
			}
			
			if (MODULE_FLOATING_LOC && locationType == null) {
				locationType = new CaLocationType(parentFrame.dbConn);
			}
			
		} catch (SQLException ex) {
			logger.warn (ex);
		}
		
		// The blank first entry gives the +1 offset between combo index and category table
		// position.
		bottomCirkCatChoice.addItem("");
		
		// If the categories could not be loaded, the box holds only the blank entry.
		if (circCatOrdTab != null) {
			Iterator<String> it = circCatOrdTab.getValues();
			while (it.hasNext()) {
				bottomCirkCatChoice.addItem(it.next());
			}			
		}
		
		if (MODULE_FLOATING_LOC) {
			
			fillLocationTypes();
			
		}

		// Set the Cancel-button
		setCancelBtn(cancelBtn);

		// Set the Close-button
		setCloseBtn(closeBtn);

		// Set the clear button
		setClearBtn(resetBtn);

	}
	
	/**
	 * Fills the holding-type box once: first the no-choice entry, then each type name in table
	 * order. If getAll throws, an error dialog is shown and the table stays null, so a later call
	 * tries again.
	 */
	private void fillLocationTypes() {
		
		if (locationTypeOrdTab == null) {
		
			try {
				locationTypeOrdTab = locationType.getAll();
							
				locationTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				
				Iterator<CaLocationTypeCon> it = locationTypeOrdTab.getValues();
				while (it.hasNext()) {
											
					CaLocationTypeCon typeCon = it.next();
					locationTypeChoice.addItem(typeCon.getLocTypeName());
											
				}
				
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		
		}
		
	}

	/**
	 * Label and button texts come from resource keys via getString; the Add caption and title are
	 * set by setDialogTitle because they depend on the mode.
	 */
	public void initTexts() {

		orgLbl.setText(getString("lbl_org_code"));
		orgNameChoiceLbl.setText(getString("lbl_organisation"));
		orgLocationChoiceLbl.setText(getString("lbl_loc"));
		orderCountLbl.setText(getString("lbl_no_of_order"));
		accountChoiceLbl.setText(getString("lbl_account"));
		accountYearChoiceLbl.setText(getString("lbl_year"));
		deliveryDateLbl.setText(getString("lbl_del_date"));
		orderTypeLbl.setText(getString("lbl_order_type"));
		noteLbl.setText(getString("lbl_note"));
		statusChoiceLbl.setText(getString("lbl_status"));
		cirkCatLbl.setText(getString("lbl_circcat"));
		devLocLbl.setText(getString("lbl_dev_sign"));
		publishLbl.setText(getString("lbl_pubnbr"));
		devLoantimeLbl.setText(getString("lbl_dev_loantime"));
		holdingTypeLbl.setText(getString("lbl_placement_type"));
		
		resetBtn.setText(getString("btn_clear"));
		closeBtn.setText(getString("btn_close"));
		cancelBtn.setText(getString("btn_cancel"));
		
		setDialogTitle(change);

	}
	
	/**
	 * Edit mode gets the modify title and the change caption on Add; add mode gets the add title
	 * and caption.
	 */
	private void setDialogTitle(boolean change) {
		if (change) {

			setTitle(getString("title_mod_order"));

			addBtn.setText(getString("btn_change"));

		} else {

			setTitle(getString("title_add_order"));
			
			addBtn.setText(getString("btn_add"));
			
		}
	}
	
	/**
	 * Only the title and Add caption change; the change field is not updated, so Close visibility
	 * and the callback timing keep their current mode.
	 */
	public void setChangeMode(boolean val) {
		setDialogTitle(val);
	}

	/**
	 * Clearing the count fires its document listener, which disables Add; clearAll also resets
	 * every other field.
	 */
	public void clearOrderCount(boolean clearAll) {
		bottomOrderCountTxtFld.setText("");
		bottomOrgTxtFld.requestFocusInWindow();

		if (clearAll) {
			resetDialog();
		}
	}

	/**
	 * After a Close, the saved last row is reloaded with its note blanked, and reInit makes the
	 * location refill keep that row's location. Without a saved row the fields are reset. The
	 * count is cleared either way, so the next row needs a new count.
	 */
	public void reinitDialog() {

		if (tempEntry != null) {
			reInit = true;
			tempEntry.note = "";
			setValues(tempEntry);

		} else {
			resetDialog();
		}
		clearOrderCount(false);
	}

	/**
	 * Clearing the org code makes its listener disable the lower panel and reset the organisation
	 * name and location, so those boxes are not set here. Index 0 is the blank or no-choice entry
	 * in every box except status, where it is the first status.
	 */
	private void resetDialog() {

		bottomOrgTxtFld.setText("");
		bottomOrderCountTxtFld.setText("");

		bottomAccountChoice.setSelectedIndex(0);
		bottomAccountYearChoice.setSelectedIndex(0);
		bottomNoteTxtFld.setText("");
		bottomDevLocTxtFld.setText("");
		bottomPublishTxtFld.setText("");
		bottomDevLoantimeTxtFld.setText("");
		bottomDeliveryDateTxtFld.setText("");
		bottomCirkCatChoice.setSelectedIndex(0);
		
		if (MODULE_FLOATING_LOC) {
			locationTypeChoice.setSelectedIndex(0);
		}
		
		bottomStatusChoice.setSelectedIndex(0);
		statusChanged = false;
		oldStatus = "";
		bottomOrgTxtFld.requestFocusInWindow();

	}

	/**
	 * Combo item i+1 holds the name of allowedOrgsVector element i; updateLocationChoice, the
	 * org-name handler, Add and getOrgIndex all rely on this offset.
	 */
	private void setOrg(Vector<AcRestricted.OrgEntry> v) {

		allowedOrgsVector = v;
		bottomOrgNameChoice.removeAllItems();
		bottomOrgNameChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		AcRestricted.OrgEntry orgEntry = null;

		Iterator<AcRestricted.OrgEntry> it = allowedOrgsVector.iterator();
		while (it.hasNext()) {
			orgEntry = it.next();
			bottomOrgNameChoice.addItem(orgEntry.name);
		}
	}

	/**
	 * Takes effect only on the first call. An account can appear once per year, so names and years
	 * are deduplicated. For example, entries Books/Y1, Books/Y2 and Media/Y2 give accounts "",
	 * Books, Media and years "", Y1, Y2.
	 */
	private void setAccount(Vector<AcRestricted.AccountEntry> v) {

		if (allowedAccountsVector == null) {

			allowedAccountsVector = v;

			bottomAccountChoice.removeAllItems();
			bottomAccountChoice.addItem("");

			bottomAccountYearChoice.removeAllItems();
			bottomAccountYearChoice.addItem("");

			AcRestricted.AccountEntry entry = null;

			Iterator<AcRestricted.AccountEntry> it = allowedAccountsVector.iterator();
			while (it.hasNext()) {
				entry = it.next();

				if (!accountNames.contains(entry.name)) {
					accountNames.add(entry.name);
					bottomAccountChoice.addItem(entry.name);
				}
				if (!accountYearVector.contains("" + entry.year)) {
					accountYearVector.add("" + entry.year);
					bottomAccountYearChoice.addItem("" + entry.year);
				}
			}

		}
	}

	/**
	 * Replaces the year list with the years funded for the selected account, after a blank entry.
	 * If the lookup throws SQLException the box keeps only the blank entry.
	 */
	private void refillYear() {

		String accountName = (String) bottomAccountChoice.getSelectedItem();
		int accountID = getAccountID(accountName);

		bottomAccountYearChoice.removeAllItems();
		bottomAccountYearChoice.addItem("");

		try {

			// An unknown or blank account name gives id -1 from getAccountID.
			OrderedTable<Integer, AcFundingYearCon> budgetOrdTab = acFunding.getAccountYears(new Integer(accountID));

			int size = budgetOrdTab.size();

			for (int i = 0; i < size; i++) {
				AcFundingYearCon acFundingYearCon = budgetOrdTab.getAt(i);
				bottomAccountYearChoice.addItem("" + acFundingYearCon.yearint);
			}

		} catch (SQLException e) {

		}

	}

	/**
	 * Linear search by name; since one account may have an entry per year, the id of the first
	 * match is returned, or -1 when none matches.
	 */
	private int getAccountID(String accountName) {
		AcRestricted.AccountEntry entry = null;

		Iterator<AcRestricted.AccountEntry> it = allowedAccountsVector.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (accountName.compareTo(entry.name) == 0) {
				return entry.accountId;
			}
		}
		return -1;
	}

	/**
	 * Unlike setOrderType, this selects the key in either mode.
	 */
	public void setSupplierOrderType(int id) {
		supplierOrderTypeId = id;
		bottomOrderTypeChoice.setSelectedKey(supplierOrderTypeId);
	}
	
	/**
	 * Fills the keyed box only on the first call. A nonzero supplier type is preselected only in
	 * add mode, so a row being edited keeps its own type.
	 */
	private void setOrderType(Vector<SyOrderType.Entry> v) {

		if (orderTypeVector == null) {

			orderTypeVector = v;

			SyOrderType.Entry entry = null;

			Iterator<SyOrderType.Entry> it = orderTypeVector.iterator();

			while (it.hasNext()) {
				entry = it.next();
				bottomOrderTypeChoice.addItem(entry.orderTypeId, entry.orderType);
			}

		}

		if (!change && supplierOrderTypeId != 0) {
			bottomOrderTypeChoice.setSelectedKey(supplierOrderTypeId);
		}

	}

	/**
	 * Returns the position of the first entry with a matching id, or the vector size when none
	 * matches; with three types and no match the result is 3.
	 */
	public int findOrderTypeIndex(Integer orderTypeId) {

		int index = 0;
		SyOrderType.Entry entry = null;
		Iterator<SyOrderType.Entry> it = orderTypeVector.iterator();

		while (it.hasNext()) {
			entry = it.next();

			if (entry.orderTypeId == orderTypeId) {
				return index;
			}
			index++;
		}

		return index;
	}

	/**
	 * Only the first call has an effect: it stores the vector and leaves a single blank entry in
	 * the box without adding the vector's names.
	 */
	public void setLocation(Vector<AcRestricted.LocalEntry> v) {

		if (locationVector == null) {
			locationVector = v;
			bottomLocationChoice.removeAllItems();
			bottomLocationChoice.addItem("");
		}

	}

	/**
	 * Filled once, with no blank entry, so index 0 is the first status; the status handler treats
	 * index 0 as no change.
	 */
	private void setStatus(Vector<AcStatusClosed.Entry> v) {

		if (statusClosedVector == null) {

			statusClosedVector = v;
			bottomStatusChoice.removeAllItems();

			AcStatusClosed.Entry entry = null;

			Iterator<AcStatusClosed.Entry> it = statusClosedVector.iterator();
			while (it.hasNext()) {
				entry = it.next();
				bottomStatusChoice.addItem(entry.status);
			}

		}
	}

	/**
	 * Loads a row into the fields. The ignore flag makes the org-code handler skip applying the
	 * default account, so the row's own account survives.
	 */
	public void setValues(AcPurchaseInfo.RowEntry e) {
		ignore = true;
		// rowEntry must be set before the org code, because setText fires the document listener
		// synchronously and setLocationChoice reads rowEntry.locName in change or reinit mode.
		rowEntry = e;

		if (e.orderId <= 0) {
			enableChangeStatus = false;
		} else {
			enableChangeStatus = true;
		}

		// Organisation types: 10 = premises, 5 = unit, 1 = account
		if (e.gePremisesIdInt != null) {
			bottomOrgTxtFld.setText(getOrgCode(e.gePremisesIdInt, 10));
		} else if (e.geOrgIdUnitInt != null) {
			bottomOrgTxtFld.setText(getOrgCode(e.geOrgIdUnitInt, 5));
		} else {
			bottomOrgTxtFld.setText(getOrgCode(e.geOrgIdAccountInt, 1));
		}

		// Location
		setSelectedLocation(e.locName);

		bottomOrgTxtFld.requestFocusInWindow();
		bottomOrgTxtFld.selectAll();

		bottomOrderCountTxtFld.setText("" + rowEntry.noOfCopies);

		//Get account name and budget year from account+year string (accountYear)
		String accountNameYear = rowEntry.accountYear;
		// accountYear holds "account year" as Add writes it. Splitting at the last space keeps
		// account names with spaces intact: "Kids books 25" gives "Kids books" and "25".
		if (accountNameYear.trim().length() > 0) {

			int count = accountNameYear.lastIndexOf(" ");

			String accountName = accountNameYear.substring(0, count);
			String accountYear = accountNameYear.substring(count + 1, accountNameYear.length());
			defaultAccount = accountName;

			bottomAccountChoice.setSelectedItem(accountName);

			// The years are refilled for this account before the year is selected, so the year
			// exists in the list.
			refillYear();
			bottomAccountYearChoice.setSelectedItem(accountYear);

		}
		
		//Set Circcat name
		bottomCirkCatChoice.setSelectedIndex(fetchCircCatNameIndex(rowEntry.cat_id) == -1 ? 0 : fetchCircCatNameIndex(rowEntry.cat_id) + 1);
		
		//Published no
		bottomPublishTxtFld.setText(rowEntry.publish_no);
		
		//Deviating loc
		bottomDevLocTxtFld.setText(rowEntry.deviating_loc);
		
		//Deviating loantime
		bottomDevLoantimeTxtFld.setText(rowEntry.deviating_loantime==0?"":""+rowEntry.deviating_loantime);
		
		if (MODULE_FLOATING_LOC) {
			
			int index;
			
			if (rowEntry.locationTypeId == null) {
				index = 0;
			} else {
				// Table position + 1 because of the no-choice entry; a -1 from indexOf lands on
				// that entry.
				index = locationTypeOrdTab.indexOf(rowEntry.locationTypeId) + 1;
			}
			
			locationTypeChoice.setSelectedIndex(index);
			
			
		}
		
		bottomDeliveryDateTxtFld.setText(Validate.formatDate(rowEntry.estDelDate));
		bottomStatusChoice.setSelectedItem(rowEntry.status);
		// Reset after the selection above, because that selection may already have run the status
		// listener.
		statusChanged = false;
		oldStatus = rowEntry.status;

		bottomOrderTypeChoice.setSelectedKey(rowEntry.orderTypeId);

		bottomNoteTxtFld.setText(rowEntry.note);
	}

	public boolean getChange() {
		return change;
	}

	/**
	 * Acts only after orgChanged was raised. Index 0 means no organisation, which just selects the
	 * no-choice location.
	 */
	private void updateLocationChoice() {

		int index = bottomOrgNameChoice.getSelectedIndex();

		if (orgChanged) {
			orgChanged = false;

			if (index > 0) {
				AcRestricted.OrgEntry entry = allowedOrgsVector.elementAt(index - 1);
				setLocationChoice(entry.orgType, entry.premOrgId);
			} else {
				setLocationChoice(-1, null);
			}

		}
	}

	/**
	 * Loads the allowed locations for the organisation. The id goes into the argument that matches
	 * its type (1 account, 5 unit, 10 premises) and the other two stay null. On SQLException
	 * locationVector keeps its previous contents.
	 */
	private void setLocationChoice(int orgType, Integer id) {


		if (orgType == -1) {

			bottomLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		} else {

			setWaitCursor();

			Integer ge_org_id_account = null;
			Integer ge_org_id_unit = null;
			Integer ge_premises_id = null;

			if (orgType == 1) {
				ge_org_id_account = id;
			} else if (orgType == 5) {
				ge_org_id_unit = id;
			} else if (orgType == 10) {
				ge_premises_id = id;
			}

			// This one creates the vector

			try {
				locationVector = acRestricted.getAllAllowedLoc(ge_org_id_account, ge_org_id_unit, ge_premises_id);
			} catch (SQLException ex) {
				displayExceptionDlg(ex);
			}

			int size = locationVector.size();
			int choiceCount = bottomLocationChoice.getItemCount();

			// With more than one item present, the list is merged: if every new name is already
			// present, only the items missing from the new list are removed. Otherwise the list is
			// rebuilt. Example: [no-choice, A, B, C] with new [A, C] becomes [no-choice, A, C];
			// with new [A, D] it is rebuilt as [no-choice, A, D].
			if (choiceCount != 1) {

				Vector<String> locationChoiceVec = new Vector<String>();
				Vector<String> locationStrVec = new Vector<String>();

				AcRestricted.LocalEntry entry = null;
				Iterator<AcRestricted.LocalEntry> it = locationVector.iterator();
				while (it.hasNext()) {
					entry = it.next();
					locationStrVec.addElement(entry.name);
				}

				for (int i=0;i<choiceCount;i++) {
					locationChoiceVec.addElement(bottomLocationChoice.getItemAt(i));
				}

				boolean removeAll = false;
				for (int i=0;i<size;i++) {

					if (!locationChoiceVec.contains(locationStrVec.elementAt(i))) {

						removeAll = true;
						break;
					}
				}

				if (!removeAll) {

					bottomLocationChoice.setVisible(false);

					// Starts at 1 so the no-choice entry stays; the loop walks the snapshot, not
					// the box being changed.
					for (int i=1;i<choiceCount;i++) {
						if (!locationStrVec.contains(locationChoiceVec.elementAt(i))) {
							bottomLocationChoice.removeItem(locationChoiceVec.elementAt(i));
						}

					}

					bottomLocationChoice.setVisible(true);

				} else {


					bottomLocationChoice.setVisible(false);
					bottomLocationChoice.removeAllItems();
					bottomLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

					Iterator<String> it1 = locationStrVec.iterator();

					while (it1.hasNext()) {
						bottomLocationChoice.addItem(it1.next());
					}

					bottomLocationChoice.setVisible(true);


				}

			} else {

				// A box holding only its first entry just gets the new names appended.
				AcRestricted.LocalEntry entry = null;
				Iterator<AcRestricted.LocalEntry> it = locationVector.iterator();
				while (it.hasNext()) {
					entry = it.next();
					bottomLocationChoice.addItem(entry.name);
				}
			}
			
			
			// We only set this if not a change mode
			if (!change && !reInit) {
				

				AcRestricted.OrgEntry orgEntry = allowedOrgsVector.get(bottomOrgNameChoice.getSelectedIndex() - 1);

				String locStr = GlobalParams.DEF_LOC;

				if (orgEntry != null) {
					if (orgEntry.defPlaceIdInt != null) {
						AcRestricted.LocalEntry locEntry = null;

						Iterator<AcRestricted.LocalEntry> it = locationVector.iterator();
						while (it.hasNext()) {
							locEntry = it.next();
							if (locEntry.caLocId == orgEntry.defPlaceIdInt.intValue()) {
								locStr = locEntry.name;
								break;
							}
						}
					}
				}

				setSelectedLocation(locStr);
			} else {
				setSelectedLocation(rowEntry.locName);
				reInit = false;
			}

		// Restores the cursor set to wait at the start of this branch.
		setDefaultCursor();
	}
	}

	/**
	 * Null selects the no-choice entry. For a non-editable JComboBox, a value not in the list
	 * leaves the selection unchanged.
	 */
	private void setSelectedLocation(String selectStr) {

		if(selectStr == null) {
			bottomLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		} else {
			bottomLocationChoice.setSelectedItem(selectStr);
		}
	}

	/**
	 * Starts with the lower fields disabled and only the no-choice location until an allowed code
	 * is entered.
	 */
	private void initializeComponents() {
		enableBottomPanel(false);

		bottomLocationChoice.removeAllItems();
		bottomLocationChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
	}

	/**
	 * Enabling Add also registers it with the base dialog as default button; disabling removes the
	 * default button.
	 */
	private void setModifiedState(boolean state) {
		addBtn.setEnabled(state);
		
		if (state) {
			setDefaultBtn(addBtn);
		} else {
			removeDefaultBtn();
		}
	}

	/**
	 * Runs on every insert and removal in the org-code field. An allowed code enables the fields,
	 * syncs the organisation name and location, and applies the default account. Any other text,
	 * for example a partial code while typing, clears organisation, location and default account.
	 */
	private void bottomOrgTxtFld_TextValueChanged() {

		// Keeps the org-name handler from writing a code back into this field; Swing does not
		// allow changing a document from inside its own listener.
		ignoreBottomOrgNameChoiceItemStateChanged = true;
		String code = bottomOrgTxtFld.getText();

		// The lower fields are enabled only for an allowed code in an editable field.
		if (isAllowedOrg(code) && bottomOrgTxtFld.isEditable()) {
			enableBottomPanel(true);
		} else {
			enableBottomPanel(false);
		}

		if (isAllowedOrg(code)) {

			boolean allowedOrgbool = false;

			// Add also needs a count and a valid delivery date.
			if((bottomOrderCountTxtFld.getText().length() > 0) && bottomDeliveryDateTxtFld.isValidDate()) {
				setModifiedState(true);
			} else {
				setModifiedState(false);
			}

			// getOrgIndex returns the combo index (list position + 1), or 0 when the code is not
			// found.
			int index = getOrgIndex(code);

			if(index > 0) {
				bottomOrgNameChoice.setSelectedIndex(index);
				allowedOrgbool = true;
				orgChanged = true;
				updateLocationChoice();

			}

			if(!allowedOrgbool) {
				bottomOrgNameChoice.setSelectedIndex(0);
				bottomLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);

				if (bottomLocationChoice.isEnabled()) {
					bottomLocationChoice.setEnabled(false);
				}
			}

			// A location box holding only the no-choice entry is disabled.
			if(bottomLocationChoice.isEnabled() && bottomLocationChoice.getItemCount() == 1) {

				bottomLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				bottomLocationChoice.setEnabled(false);
			}

			boolean found = false;

			// Looks for the organisation's default account in the default budget year and selects
			// its name and year; with no match both boxes go blank. This is skipped once after
			// setValues.
			if (!ignore) {
				AcRestricted.OrgEntry orgEntry = allowedOrgsVector.get(bottomOrgNameChoice.getSelectedIndex() - 1);

				if (orgEntry != null) {
					if (orgEntry.defAcctIdInt != null) {
						AcRestricted.AccountEntry entry = null;
						Iterator<AcRestricted.AccountEntry> it = allowedAccountsVector.iterator();
						while (it.hasNext()) {
							entry = it.next();
							if (entry.accountId == orgEntry.defAcctIdInt.intValue()) {
								if (entry.year == GlobalParams.DEF_BUDGET_YEAR) {

									bottomAccountChoice.setSelectedItem(entry.name);
									bottomAccountYearChoice.setSelectedItem("" + entry.year);
									defaultAccount = entry.name;
									found = true;

									break;
								}
							}
						}
					}
				}

				if (!found) {

					bottomAccountChoice.setSelectedIndex(0);
					bottomAccountYearChoice.setSelectedIndex(0);
					defaultAccount = "";
				}
			} else {
				ignore = false;
			}



		} else {
			bottomOrgNameChoice.setSelectedIndex(0);
			orgChanged = true;
			bottomLocationChoice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
			defaultAccount = "";
		}

		ignoreBottomOrgNameChoiceItemStateChanged = false;



	}

	/**
	 * Also serves every text field except the org code: Add is enabled only with a non-empty count
	 * and a valid date.
	 */
	private void bottomOrderCountTxtFld_TextValueChanged() {
		if ((bottomOrderCountTxtFld.getText().length() > 0) && bottomDeliveryDateTxtFld.isValidDate()) {
			setModifiedState(true);
		} else {
			setModifiedState(false);
		}

	}

	/**
	 * Writes the chosen organisation's code into the code field, which runs the org-code handler;
	 * index 0 empties the field. It returns early while that handler is setting this box.
	 */
	private void bottomOrgNameChoice_ItemStateChanged() {

		if (ignoreBottomOrgNameChoiceItemStateChanged) {
			return;
		}

		int index = bottomOrgNameChoice.getSelectedIndex();

		if (index > 0) {
			AcRestricted.OrgEntry entry = allowedOrgsVector.elementAt(index - 1);

			bottomOrgTxtFld.setText(entry.code);
		}else {
			bottomOrgTxtFld.setText("");
		}
	}

	/**
	 * Example: a row loaded with status "Ordered" gives true when "Received" is picked, and false
	 * again when "Ordered" is picked back.
	 */
	private void bottomStatusChoice_ItemStateChanged() {

		if (bottomStatusChoice.getSelectedIndex() > 0 && !((String) bottomStatusChoice.getSelectedItem()).equals(oldStatus)) {
			statusChanged = true;
		} else {
			statusChanged = false;
		}

		choice_ItemStateChanged();
	}

	/**
	 * Enables Add when the code, the count and a valid date are present; the code is only checked
	 * for being non-empty.
	 */
	private void choice_ItemStateChanged() {

		if ((bottomOrgTxtFld.getText().length() > 0) && (bottomOrderCountTxtFld.getText().length() > 0) && bottomDeliveryDateTxtFld.isValidDate()) {
			setModifiedState(true);
		} else {
			setModifiedState(false);
		}
	}

	/**
	 * Routes document changes by the component it was created for: the org-code field to its own
	 * handler, all others to the order-count check.
	 */
	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {

			if(parentComponent == bottomOrgTxtFld) {
				bottomOrgTxtFld_TextValueChanged();
			} else {
				bottomOrderCountTxtFld_TextValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute-only changes do not alter text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {}

	}

	/**
	 * Compares each year item, trimmed and ignoring case, with the default budget year.
	 */
	private boolean defaultYearExists() {

		String defaultYear = "" + GlobalParams.DEF_BUDGET_YEAR;

		int count = bottomAccountYearChoice.getItemCount();

		for (int i = 0; i < count; i ++) {

			if (bottomAccountYearChoice.getItemAt(i).trim().compareToIgnoreCase(defaultYear) == 0) {
				return true;
			}

		}

		return false;

	}

	/**
	 * After a new account is picked, its years are reloaded. When the year box then shows the
	 * blank entry, the default budget year is chosen if listed, otherwise the last item; for years
	 * "", A, B without the default, that is B. The year handler is muted meanwhile.
	 */
	private void bottomAccountChoice_ItemStateChanged() {

		if (ignoreBottomAccountChoiceItemStateChanged) {
			return;
		}

		if (((String) bottomAccountChoice.getSelectedItem()).length() > 0) {
			refillYear();

			if (((String) bottomAccountYearChoice.getSelectedItem()).length() <= 0) {
				ignoreBbottomAccountYearChoiceItemStateChanged = true;

				if (defaultYearExists()) {
					bottomAccountYearChoice.setSelectedItem("" + GlobalParams.DEF_BUDGET_YEAR);
				} else {
					bottomAccountYearChoice.setSelectedIndex(bottomAccountYearChoice.getItemCount() - 1);
				}



				ignoreBbottomAccountYearChoiceItemStateChanged = false;
			}
		}
	}

	/**
	 * Picking a year while no account is selected fills in defaultAccount, or else the first real
	 * account at index 1. The account handler is muted so it does not reload the years and lose
	 * this selection.
	 */
	private void bottomAccountYearChoice_ItemStateChanged() {

		if (ignoreBbottomAccountYearChoiceItemStateChanged) {
			return;
		}

		ignoreBottomAccountChoiceItemStateChanged = true;
		if ((((String) bottomAccountYearChoice.getSelectedItem()).length() > 0)
				&& (((String) bottomAccountChoice.getSelectedItem()).length() <= 0)) {

			if (defaultAccount.length() > 0) {
				bottomAccountChoice.setSelectedItem(defaultAccount);
			} else {
				bottomAccountChoice.setSelectedIndex(1);
			}
		}

		ignoreBottomAccountChoiceItemStateChanged = false;


	}

	/**
	 * Keeps the last row for reinitDialog, sends all collected rows with code 0, then empties the
	 * list if the count field is empty.
	 */
	private void closeBtn_ActionPerformed() {
		saveTemporaryData();
		parentFrame.dlgCallback(callBackVector, 0, this);
		clearCallBackVector();
	}

	private void resetBtn_ActionPerformed() {
		resetDialog();
	}

	/**
	 * After Add the count field is cleared, so the list is normally emptied here. A count still
	 * typed in keeps the rows.
	 */
	private void clearCallBackVector() {

		Integer orderCount = getOrderCount();

		if (orderCount.intValue() <= 0) {
			callBackVector.removeAllElements();
		}

	}

	private void saveTemporaryData() {
		if (callBackVector != null) {
			if (callBackVector.size() > 0) {
				tempEntry = callBackVector.lastElement();
			}
		}
	}

	/**
	 * Cancel sends null instead of rows.
	 */
	private void cancelBtn_ActionPerformed() {
		parentFrame.dlgCallback(null, 0, this);
	}

	/**
	 * Refuses a count that is not positive. Otherwise it builds a row from the fields, appends it,
	 * and clears count, category and location type while keeping organisation, account and date
	 * for the next row.
	 */
	private void addBtn_ActionPerformed() {

		Integer orderCount = getOrderCount();

		if (orderCount.intValue() <= 0) {
			displayInfoDlg(getString("txt_inval_nof_copies_order"));
			bottomOrderCountTxtFld.requestFocusInWindow();
			bottomOrderCountTxtFld.selectAll();
			toFront();
			return;
		}

		AcPurchaseInfo.RowEntry purchaseInfo = new AcPurchaseInfo.RowEntry();
		int index = bottomOrgNameChoice.getSelectedIndex();

		if (index > 0) {

			// Store the id in the field matching the organisation type
			AcRestricted.OrgEntry entry = allowedOrgsVector.elementAt(index - 1);

			// The organisation id goes into the field for its type: 10 premises, 5 unit, anything
			// else account. setValues reads them back in that order.
			if (entry.orgType == 10) {
				purchaseInfo.gePremisesIdInt = entry.premOrgId;
			} else if (entry.orgType == 5) {
				purchaseInfo.geOrgIdUnitInt = entry.premOrgId;
			} else {
				purchaseInfo.geOrgIdAccountInt = entry.premOrgId;
			}

		} else {
			purchaseInfo.geOrgIdAccountInt = null;
			purchaseInfo.geOrgIdUnitInt = null;
			purchaseInfo.gePremisesIdInt = null;
		}

		purchaseInfo.orgName = (String) bottomOrgNameChoice.getSelectedItem();
		purchaseInfo.locName = (String) bottomLocationChoice.getSelectedItem();
		purchaseInfo.noOfCopies = orderCount;

		// Stored as "account year" with one space; setValues splits it again at the last space.
		purchaseInfo.accountYear = (String)bottomAccountChoice.getSelectedItem() +
				" " + (String)bottomAccountYearChoice.getSelectedItem();

		purchaseInfo.estDelDate = bottomDeliveryDateTxtFld.getDate();
		purchaseInfo.orderTypeId = bottomOrderTypeChoice.getSelectedKey();
		purchaseInfo.status = (String)bottomStatusChoice.getSelectedItem();
		purchaseInfo.statusChanged = statusChanged;
		purchaseInfo.note = bottomNoteTxtFld.getText();
		// Combo index minus one maps back to the category table position, undoing the blank-entry
		// offset.
		purchaseInfo.cat_id = circCatOrdTab.getKeyAt(bottomCirkCatChoice.getSelectedIndex() - 1);
		
		if (MODULE_FLOATING_LOC) {
			purchaseInfo.locationTypeId = locationTypeOrdTab.getKeyAt(locationTypeChoice.getSelectedIndex() - 1);
		}
		
		purchaseInfo.publish_no = bottomPublishTxtFld.getText();
		purchaseInfo.deviating_loc = bottomDevLocTxtFld.getText();
		// Leading whitespace is stripped from the deviating location.
		purchaseInfo.deviating_loc = purchaseInfo.deviating_loc.replaceAll("^\\s*", "");
		if (bottomDevLoantimeTxtFld.getText().length() > 0) {
			Integer loantime = new Integer(bottomDevLoantimeTxtFld.getText());
			purchaseInfo.deviating_loantime = loantime;
		} else {
			purchaseInfo.deviating_loantime = 0;
		}

		callBackVector.add(purchaseInfo);
		bottomOrgTxtFld.requestFocusInWindow();
		bottomOrgTxtFld.selectAll();
		addBtn.setEnabled(false);
		
		bottomOrderCountTxtFld.setText("");
		bottomCirkCatChoice.setSelectedIndex(0);
		
		if (MODULE_FLOATING_LOC) {
			locationTypeChoice.setSelectedIndex(0);
		}
		
		// Deferred until the current event finishes, then Close becomes the default button and
		// focus returns to the org code for the next row.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				setDefaultBtn(closeBtn);
				bottomOrgTxtFld.requestFocusInWindow();
			}
			});
		
		
		// In change mode the row is sent at once and the list emptied, since the cleared count
		// reads as 0.
		if (change) {
			parentFrame.dlgCallback(callBackVector, 0, this);
			clearCallBackVector();
		}

	}

	/**
	 * Empty or all-blank text counts as 0; any other text is parsed as an Integer.
	 */
	private Integer getOrderCount() {
		String orderCountStr = bottomOrderCountTxtFld.getText();
		Integer orderCount = null;

		if (orderCountStr.trim().length() > 0) {
			orderCount = new Integer(orderCountStr);
		} else {
			orderCount = new Integer(0);
		}

		return orderCount;
	}

	/**
	 * Exact, case-sensitive match against the allowed organisation codes.
	 */
	private boolean isAllowedOrg(String code) {

		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = allowedOrgsVector.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (code.equals(entry.code)) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Returns list position + 1 so it matches the name combo: the third entry gives 3, and no
	 * match gives -1 + 1 = 0, the no-choice entry.
	 */
	private int getOrgIndex(String code) {

		int index = -1;
		int i = 0;

		AcRestricted.OrgEntry entry = null;

		Iterator<AcRestricted.OrgEntry> it = allowedOrgsVector.iterator();
		while (it.hasNext()) {
			entry = it.next();
			if (code.equals(entry.code)) {
				index = i;
				break;
			}
			i++;
		}

		return index+1;
	}

	/**
	 * Both the id and the organisation type must match. A null id or no match gives an empty code.
	 */
	private String getOrgCode(Integer orgPremIdInt, int type) {

		String code = "";
		AcRestricted.OrgEntry entry = null;

		if (orgPremIdInt != null) {

			Iterator<AcRestricted.OrgEntry> it = allowedOrgsVector.iterator();

			while (it.hasNext()) {

				entry = it.next();

				if (entry.premOrgId != null && orgPremIdInt.compareTo(entry.premOrgId) == 0  && entry.orgType == type) {
					code = entry.code;
					break;
				}
			}

		}

		return code;
	}
	
	/**
	 * Returns the category's table position; setValues treats -1 as not found.
	 */
	private int fetchCircCatNameIndex(Integer circ_catId) {

		return circCatOrdTab.indexOf(circ_catId);

	}

	/**
	 * Enables or disables the fields below the organisation name; the code field and name box are
	 * not changed. Enabling also turns Add on when count and date are valid, and enables status
	 * only for an existing order in change mode.
	 */
	private void enableBottomPanel(boolean state) {

		if (state) {

			if (!bottomLocationChoice.isEnabled()) {
				bottomLocationChoice.setEnabled(true);
			}

			if (!addBtn.isEnabled()) {
				if (bottomOrderCountTxtFld.getText().length() > 0 && bottomDeliveryDateTxtFld.isValidDate()) {
					addBtn.setEnabled(true);
					setDefaultBtn(addBtn);
				}
			}

			if (!bottomOrderCountTxtFld.isEditable()) {
				bottomOrderCountTxtFld.setEditable(true);
			}

			if (!bottomAccountChoice.isEnabled()) {
				bottomAccountChoice.setEnabled(true);
			}

			if (!bottomAccountYearChoice.isEnabled()) {
				bottomAccountYearChoice.setEnabled(true);
			}

			if (!bottomDeliveryDateTxtFld.isEditable()) {
				bottomDeliveryDateTxtFld.setEditable(true);
			}

			if (!bottomStatusChoice.isEnabled()) {

				if (change && enableChangeStatus) {
					bottomStatusChoice.setEnabled(true);
				}

			}

			if (!bottomCirkCatChoice.isEnabled()) {
				bottomCirkCatChoice.setEnabled(true);
			}

			if (!bottomOrderTypeChoice.isEnabled()) {
				bottomOrderTypeChoice.setEnabled(true);
			}
			
			if (MODULE_FLOATING_LOC) {
				
				if (!locationTypeChoice.isEnabled()) {
					locationTypeChoice.setEnabled(true);
				}
				
			}

		} else {
			
			removeDefaultBtn();

			if (bottomLocationChoice.isEnabled()) {
				bottomLocationChoice.setEnabled(false);
			}

			if (addBtn.isEnabled()) {
				addBtn.setEnabled(false);
				if (getDefaultBtn() == addBtn) {
					removeDefaultBtn();
				}
			}

			if (bottomOrderCountTxtFld.isEditable()) {
				bottomOrderCountTxtFld.setEditable(false);
			}

			if (bottomAccountChoice.isEnabled()) {
				bottomAccountChoice.setEnabled(false);
			}

			if (bottomAccountYearChoice.isEnabled()) {
				bottomAccountYearChoice.setEnabled(false);
			}

			if (bottomDeliveryDateTxtFld.isEditable()) {
				bottomDeliveryDateTxtFld.setEditable(false);
			}

			if (bottomStatusChoice.isEnabled()) {
				bottomStatusChoice.setEnabled(false);
			}

			if (bottomCirkCatChoice.isEnabled()) {
				bottomCirkCatChoice.setEnabled(false);
			}

			if (bottomOrderTypeChoice.isEnabled()) {
				bottomOrderTypeChoice.setEnabled(false);
			}
			
			if (MODULE_FLOATING_LOC && locationTypeChoice.isEnabled()) {
				locationTypeChoice.setEnabled(false);
			}
		}
	}

	/**
	 * Only SELECTED events are handled. Location, category, order type and location type changes
	 * go to the generic Add check.
	 */
	private class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {

			if(event.getStateChange() == ItemEvent.SELECTED) {

				Object object = event.getSource();

				if (object == bottomAccountChoice) {
					bottomAccountChoice_ItemStateChanged();
				} else if (object == bottomAccountYearChoice) {
					bottomAccountYearChoice_ItemStateChanged();
				} else if (object == bottomOrgNameChoice) {
					bottomOrgNameChoice_ItemStateChanged();
				} else if (object == bottomStatusChoice) {
					bottomStatusChoice_ItemStateChanged();
				} else {
					choice_ItemStateChanged();
				}
			}
		}
	}

	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {

			Object o = e.getSource();

			if (o == closeBtn) {
				closeBtn_ActionPerformed();
			} else if (o == addBtn) {
				addBtn_ActionPerformed();
			} else if (o == cancelBtn) {
				cancelBtn_ActionPerformed();
			} else if (o == resetBtn) {
				resetBtn_ActionPerformed();
			}

		}
	}

	private class SymFocus implements FocusListener {

		public void focusGained(FocusEvent e) {

			if (e.getSource() instanceof TextField) {
				((TextField) e.getSource()).selectAll();
			}
		}
		/**
		 * Temporary focus losses keep the selection.
		 */
		public void focusLost(FocusEvent e) {

			if (e.getSource() instanceof TextField && !e.isTemporary()) {
				((TextField) e.getSource()).select(0,0);
			}
		}
	}

	/**
	 * Overrides the base hook with an empty body, so a passed handler panel is ignored.
	 */
	@Override
	public void setHandler(JPanel handler) {}

	// Lets only digits and backspace through
	private class KeyIgnorer extends KeyAdapter {

		public void keyTyped(KeyEvent e) {

			char ch= e.getKeyChar();
			// Backspace passes so the user can still delete; every other non-digit key is consumed
			// before it reaches the field.
			if ((ch< '0' || ch> '9') && ch != KeyEvent.VK_BACK_SPACE) {
				e.consume();
			}
		}
	}

	
}
