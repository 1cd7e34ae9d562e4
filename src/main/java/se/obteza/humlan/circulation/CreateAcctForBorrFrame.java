/*
 * Lets staff open a borrower account for one existing borrower in the current account organization
 * and choose its category, group, card, e-mail, address, unit, class and extra values. The
 * constructor lays out the rows, then runs initBTJ, which builds the database helpers, loads the
 * category, group and place tables and empties the combos. The caller must then call setBorrId,
 * which fetches the borrower's addresses, e-mails and cards and fills every combo through
 * setDefaultValues. Item, focus and document listeners keep the group and class choices, the card
 * entry and the enabled and default buttons in step with the user's input. OK and Show borrower
 * both insert the account built by fillBorrAcctCon, then open a follow-up frame or close; each
 * ordered table lines up with its combo, shifted by one wherever a no-choice entry comes first.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrAcctCon;
import se.obteza.humlan.database.ci.BorrCardCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.database.ci.CiAcctInfoCon;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiBorrCard;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

import symantec.itools.awt.shape.HorizontalLine;

public class CreateAcctForBorrFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(CreateAcctFrame.class);
	JLabel acctValidToLbl = new JLabel();
	JLabel borrCatLbl = new JLabel();
	JComboBox<String> borrGrpChoice = new JComboBox<String>();
	JComboBox<String> borrCatChoice = new JComboBox<String>();
	DateJTextField acctValidToTxtFld = new DateJTextField(this, 2);
	JLabel borrGrpLbl = new JLabel();
	JLabel cardLbl = new JLabel();
	JTextField cardTxtFld = new JTextField();
	JButton cardBtn = new DefaultActionButton();
	JComboBox<String> cardChoice = new JComboBox<String>();
	JLabel cardValidToLbl = new JLabel();
	DateJTextField cardValidToTxtFld = new DateJTextField(this, 2);
	JComboBox<String> emailChoice = new JComboBox<String>();
	JLabel emailLbl = new JLabel();
	JLabel actAddrLbl = new JLabel();
	JComboBox<String> placeChoice = new JComboBox<String>();
	HorizontalLine horizontalLine1 = new HorizontalLine();
	HorizontalLine horizontalLine2 = new HorizontalLine();
	HorizontalLine horizontalLine3 = new HorizontalLine();
	HorizontalLine horizontalLine4 = new HorizontalLine();
	HorizontalLine horizontalLine5 = new HorizontalLine();
	HorizontalLine horizontalLine6 = new HorizontalLine();
	JButton okBtn = new DefaultActionButton();
	JButton showBorrBtn = new DefaultActionButton();
	JLabel newCardLbl = new JLabel();
	JButton cancelBtn = new DefaultActionButton();
	private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
	private BookitJComboBox ciClassChoice = new BookitJComboBox();
	private JComboBox<String> extra1Choice = new JComboBox<String>();
	private JComboBox<String> extra2Choice = new JComboBox<String>();
	private JLabel geOrgUnitLbl = new JLabel();
	private JLabel ciClassLbl = new JLabel();
	private JLabel extra1Lbl = new JLabel();
	private JLabel extra2Lbl = new JLabel();
	private Integer borrIdInt;
	/**
	 * Holds every place from GlobalInfo; setBorrInfo filters it into addrOrdTab.
	 */
	private OrderedTable<Integer, String> placeOrdTab;
	/**
	 * The places that are also among the borrower's addresses, kept in place order; placeChoice
	 * index i maps to the entry at i - 1.
	 */
	private OrderedTable<Integer, String> addrOrdTab;
	private OrderedTable<Integer, String> emailOrdTab;
	private OrderedTable<Integer, String> borrCatOrdTab;
	private OrderedTable<Integer, String> borrGrpOrdTab;
	private OrderedTable<Integer, BorrClassCon> unitClassTab;
	/**
	 * Loaded only while still null, so the unit list is fetched once for the life of the frame;
	 * extra1OrdTab and extra2OrdTab follow the same rule.
	 */
	private OrderedTable<Integer, IdCodeNameCon> branchOrdTab = null;
	private OrderedTable<Integer, GeBorrExtra1Con> extra1OrdTab;
	private OrderedTable<Integer, GeBorrExtra2Con> extra2OrdTab;
	private GeBorrExtra1Con geBorrExtra1Con;
	private GeBorrExtra2Con geBorrExtra2Con;
	/**
	 * The borrower's card ids; cardChoice index i maps to element i - 1, and
	 * cardBtn_ActionPerformed appends to both together so this holds.
	 */
	private Vector<String> cardVec;
	/**
	 * Becomes true only after insertForBorr succeeds, and is read by callers through isOk.
	 */
	private boolean okbool;
	/**
	 * initBTJ sets this to true, and the OK, Show borrower and card buttons clear it, so a frame
	 * closed any other way reports a cancel.
	 */
	private boolean cancelPressed = false;
	private CiAccount ciAccount;
	private CiBorrCard ciBorrCard;
	private BorrCatBorrGrp borrCatBorrGrp;
	private GeBorrExtra1 geBorrExtra1;
	private GeBorrExtra2 geBorrExtra2;
	private CiClassOrg ciClassOrg;
	private GeOrg geOrg;
	private BorrowerFrame borrowerFrame = null;
	private BorrowFrame borrowFrame = null;
	/**
	 * While true, okBtn is never enabled by this class, so Show borrower is the only way to save.
	 */
	private boolean GDPRModuleExists = false;

	/**
	 * Rows are added in reading order, and MigLayout "wrap" ends each row. Listeners are attached
	 * only after initBTJ has emptied the combos, so those removals trigger no handlers.
	 */
	public CreateAcctForBorrFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));
		CiBorrAttrCon ciBorrAttrCon = GlobalInfo.getBorrAttr();
		add(borrGrpLbl, "hidemode 3");
		add(borrGrpChoice, "pushx, growx, wrap, hidemode 3");
		add(borrCatLbl);
		add(borrCatChoice, "pushx, growx");
		add(acctValidToLbl, "hidemode 3");

		add(acctValidToTxtFld, "w 100!, wrap");
		try {
			// setBevelStyle may throw a veto; it is ignored and the line is still added with its
			// default style.
			horizontalLine1.setBevelStyle(0);
		} catch (PropertyVetoException mae) {
		}
		add(horizontalLine1, "span 4, pushx, growx, wrap");
		add(newCardLbl);

		add(cardTxtFld, "pushx, growx");
		add(cardBtn, "wrap");
		cardBtn.setEnabled(false);
		add(cardLbl);
		add(cardChoice, "pushx, growx");
		add(cardValidToLbl, "hidemode 3");

		add(cardValidToTxtFld, "w 100!, wrap");
		try {
			horizontalLine2.setBevelStyle(0);
		} catch (PropertyVetoException mae) {
		}
		add(horizontalLine2, "span 4, pushx, growx, wrap");
		add(emailLbl);
		add(emailChoice, "pushx, growx, wrap");
		try {
			horizontalLine3.setBevelStyle(0);
		} catch (PropertyVetoException mae) {
		}
		horizontalLine3.setBounds(0, 127, 447, 2);
		add(horizontalLine3, "span 4, pushx, growx, wrap");
		add(actAddrLbl);
		add(placeChoice, "pushx, growx, wrap");
		try {
			horizontalLine4.setBevelStyle(0);
		} catch (PropertyVetoException mae) {
		}
		add(horizontalLine4, "span 4, pushx, growx, wrap");

		add(geOrgUnitLbl, "hidemode 3");
		add(geOrgUnitChoice, "pushx, growx, wrap, hidemode 3");
				
		add(ciClassLbl, "hidemode 3");
		add(ciClassChoice, "pushx, growx, wrap, hidemode 3");
		
		// This separator is added only when the unit or class row can be shown, matching the
		// visibility that hideShowFields sets later.
		if (ciBorrAttrCon.isBorrUnitSchoolBool() || ciBorrAttrCon.isBorrClassBool())
        {
		
			try { horizontalLine5.setBevelStyle(0); }
			catch (PropertyVetoException mae) { }
			add(horizontalLine5, "span 4, pushx, growx, wrap");
        }
		
		add(extra1Lbl, "hidemode 3");
		add(extra1Choice, "pushx, growx, wrap, hidemode 3");
				
		add(extra2Lbl, "hidemode 3");
		add(extra2Choice, "pushx, growx, wrap, hidemode 3");
		
		if (ciBorrAttrCon.isBorrExtra1Bool() || ciBorrAttrCon.isBorrExtra2Bool())
		{
			try { horizontalLine6.setBevelStyle(0); }
			catch (PropertyVetoException mae) { }
			add(horizontalLine6, "span 4, pushx, growx, wrap");		
		}

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0")); // Button panel
		buttonPanel.add(okBtn);
		buttonPanel.add(showBorrBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 4, align right");

		// initBTJ must run before hideShowFields and the listeners, because it creates the helpers
		// and tables that the handlers read.
		initBTJ();

		initBTJOnce();

		hideShowFields(ciBorrAttrCon);
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		showBorrBtn.addActionListener(lSymAction);
		cardBtn.addActionListener(lSymAction);

		SymFocus symFocus = new SymFocus();
		cardTxtFld.addFocusListener(symFocus);
		SymItem lSymItem = new SymItem();
		cardChoice.addItemListener(lSymItem);
		placeChoice.addItemListener(lSymItem);
		borrCatChoice.addItemListener(lSymItem);
		geOrgUnitChoice.addItemListener(lSymItem);
		// Each field gets its own SymText, which keeps its source field, because document events
		// carry no component.
		cardTxtFld.getDocument().addDocumentListener(new SymText(cardTxtFld));
		acctValidToTxtFld.getDocument().addDocumentListener(new SymText(acctValidToTxtFld));
		cardValidToTxtFld.getDocument().addDocumentListener(new SymText(cardValidToTxtFld));
		
		// The RFID callback is empty, so anything that follows a read comes only from the text
		// field's own document listener.
		RFIDManager.getInstance().addTextField(
				cardTxtFld,
				new RfidInvoke() {
					public void invoke() {
					}
				},
				RfidEnabledMediaTypeEnum.PATRON_CARD_ID
			).start();
		
		// Packing is queued on the event thread, so it runs after the constructor has returned and
		// the frame has its final contents.
		SwingUtilities.invokeLater(new Runnable() {
            public void run() {
            	CreateAcctForBorrFrame.this.pack();
            }
        });
		
	}

	/**
	 * Sets all texts of labels and buttons.
	 */
	public void initTexts () {

		acctValidToLbl.setText(getString("lbl_valid_to_2"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		cardLbl.setText(getString("lbl_borr_card_id"));
		newCardLbl.setText(getString("lbl_new_card"));
		cardValidToLbl.setText(getString("lbl_valid_to_2"));
		emailLbl.setText(getString("lbl_active_email"));
		actAddrLbl.setText(getString("lbl_active_address"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		showBorrBtn.setText(getString("lbl_show_borr"));
		cardBtn.setText(getString("btn_add"));
		
		geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
        ciClassLbl.setText(getString("lbl_ci_class"));
        extra1Lbl.setText(getString("lbl_extra1"));
        extra2Lbl.setText(getString("lbl_extra2"));
	}

	/**
	 * Check if frame can be closed, also check if all visible embedded frames
	 * can be closed.
	 * 
	 * @return boolean True if frame can be closed.
	 */
	public boolean canClose() {

		// Each visible child is asked in turn and closed at once if it agrees. If the borrower
		// frame agrees but the borrow frame refuses, the first one is already closed when false is
		// returned.
		if (borrowerFrame != null && borrowerFrame.isVisible()) {
			if (!borrowerFrame.canClose()) {
				return false;
			}
			borrowerFrame.close();
		}
		if (borrowFrame != null && borrowFrame.isVisible()) {
			if (!borrowFrame.canClose()) {
				return false;
			}
			borrowFrame.close();
		}
		return true;
	}

	/**
	 * Reinitiates this frame and its child frames.
	 */
	public void reInitiate() {
		super.reInitiate();
		// Let child frames reinitiate themselves.
		if (borrowerFrame != null) {
			borrowerFrame.reInitiate();
		}
		if (borrowFrame != null) {
			borrowFrame.reInitiate();
		}
	}

	/**
	 * Runs on every (re)initialisation: it creates a fresh DBConn and helpers, resets okbool and
	 * reloads the global tables. The combos stay empty until setBorrId fills them.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		okbool = false;
		dbConn = new DBConn(this);
		ciAccount = new CiAccount(dbConn);
		ciBorrCard = new CiBorrCard(dbConn);
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		geBorrExtra1 = new GeBorrExtra1(dbConn);
		geBorrExtra2 = new GeBorrExtra2(dbConn);
		ciClassOrg = new CiClassOrg(dbConn);
		geOrg = new GeOrg(dbConn);
		

		// to be set default button
		setDefaultBtn(showBorrBtn);

		borrCatOrdTab = GlobalInfo.getAllBorrCat();
		borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
		placeOrdTab = GlobalInfo.getAllPlaces();

		clearAll();
		setCancelPressed(true);
	}

	/**
	 * Method to return the default focus component.
	 * 
	 * @return Component The default focus component
	 */
	public Component getDefaultFocusComponent() {

		return cardTxtFld;
	}

	/**
	 * Turning the buttons on makes Show borrower the default button. Turning them off removes the
	 * default only if Show borrower held it, so another default button is kept.
	 */
	private void enableOkBtns(boolean state) {

		if (GDPRModuleExists == false) {
			okBtn.setEnabled(state);
		}
		showBorrBtn.setEnabled(state);
		if (state) {
			setDefaultBtn(showBorrBtn);
		} else {
			if (showBorrBtn == getDefaultBtn()) {
				removeDefaultBtn();
			}
		}
	}

	/**
	 * Loads the account info of the borrower and fills the choices.
	 */
	private void setBorrInfo() {
		// Show borrower is disabled when the grandparent is BorrowSearchBorrowerFrame or
		// restriction "bi" applies. The parent frame is cast to BookitJFrame to reach that
		// grandparent.
		try {
			Frame parentFrame = getParentFrame();
			if (parentFrame != null) {
				if ((((BookitJFrame) parentFrame).getParentFrame()) instanceof BorrowSearchBorrowerFrame) {
					showBorrBtn.setEnabled(false);
				} else if (isRestricted("bi")) {
					showBorrBtn.setEnabled(false);
				} else {
					showBorrBtn.setEnabled(true);
				}
			} else {
				showBorrBtn.setEnabled(true);
			}
			CiAcctInfoCon ciAcctInfoCon;
			ciAcctInfoCon = ciAccount.getInfoForNew(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()));
			// addrVec holds keys as strings. For example, place keys 3, 7 and 9 with addrVec
			// ["7","9"] give addrOrdTab {7, 9}, still in place order.
			int size = placeOrdTab.size();
			// Keep only the places among the borrower's addresses
			addrOrdTab = new OrderedTable<Integer, String>();
			for (int i = 0; i < size; i++) {
				if (ciAcctInfoCon.addrVec.contains(placeOrdTab.getKeyAt(i).toString())) {
					addrOrdTab.put(placeOrdTab.getKeyAt(i), placeOrdTab.getAt(i));
				}
			}
			emailOrdTab = ciAcctInfoCon.emailOrdTab;
			cardVec = ciAcctInfoCon.cardVec;
			// setDefaultValues appends to combos that clearAll in initBTJ emptied earlier. On an
			// SQLException the dialog is shown and the combos stay empty.
			setDefaultValues();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// The focus request is queued so it runs after any dialog and combo events already
		// pending.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cardTxtFld.requestFocusInWindow();
			}
		});
	}

	public boolean isOk() {

		return okbool;
	}

	/**
	 * Locks or unlocks manual card entry and the card combo. cardBtn is always disabled here, and
	 * only typing in cardTxtFld enables it again.
	 */
	private void setCard(boolean state) {

		cardTxtFld.setEditable(state);
		cardBtn.setEnabled(false);
		cardChoice.setEnabled(state);
	}

	/**
	 * Drops the table references before the superclass closes the frame.
	 */
	public void close() {

		borrCatOrdTab = null;
		borrGrpOrdTab = null;
		placeOrdTab = null;
		addrOrdTab = null;
		emailOrdTab = null;
		cardVec = null;
		super.close();
	}

	private void initBTJOnce() {

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		try {
			// If the module lookup fails, a dialog is shown and the flag stays false, so okBtn is
			// used normally.
			GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		if (GDPRModuleExists) {
			okBtn.setEnabled(false);
		}
	}

	/**
	 * This is the entry point after construction. Nothing is loaded for a borrower until it is
	 * called.
	 */
	public void setBorrId(Integer borrId) {

		borrIdInt = borrId;
		setBorrInfo();
	}

	// called by child frame
	public void killChild(Object child) {

		// Closing a BorrowerFrame or BorrowFrame child closes this frame as well. The early return
		// stops this frame from reacting to itself.
		super.killChild(child);
		if (child == this) {
			return;
		}
		if (child instanceof BorrowerFrame) {
			close();
		}
		if (child instanceof BorrowFrame) {
			close();
		}

	}

	/**
	 * Fill BorrAcctCon
	 */
	private BorrAcctCon fillBorrAcctCon() {
		// Converts each combo position back to a table key. Category has no no-choice entry, so
		// index i maps to key i; the other combos subtract one, so emailChoice index 2 maps to the
		// emailOrdTab key at 1.
		BorrAcctCon borrAcctCon = new BorrAcctCon();
		borrAcctCon.validToDate = acctValidToTxtFld.getDate();
		borrAcctCon.borrCatIdInt = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex());
		if (!borrGrpChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			borrAcctCon.borrGrpIdInt = borrGrpOrdTab.getKeyAt(borrGrpChoice.getSelectedIndex() - 1);
		}
		if (!emailChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			borrAcctCon.borrEmailIdInt = emailOrdTab.getKeyAt(emailChoice.getSelectedIndex() - 1);
		}
		if (!placeChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			borrAcctCon.placeIdInt = addrOrdTab.getKeyAt(placeChoice.getSelectedIndex() - 1);
		}
		if (!cardChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			borrAcctCon.borrCardIdStr = cardVec.elementAt(cardChoice.getSelectedIndex() - 1);
		}
		borrAcctCon.cardValidToDate = cardValidToTxtFld.getDate();
		// When an extra table never loaded, the extra field is left untouched rather than set to
		// null.
		if (extra1OrdTab != null) {
			if (!extra1Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
				borrAcctCon.extra1IdInt = extra1OrdTab.getKeyAt(extra1Choice.getSelectedIndex() - 1);
			} else {
				borrAcctCon.extra1IdInt = null;
			}
		}
		if (extra2OrdTab != null) {
			if (!extra2Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
				borrAcctCon.extra2IdInt = extra2OrdTab.getKeyAt(extra2Choice.getSelectedIndex() - 1);
			} else {
				borrAcctCon.extra2IdInt = null;
			}
		}
		// The unit and class combos were given a null key for their no-choice entry, so "no
		// choice" is stored as null.
		borrAcctCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
        borrAcctCon.ciClassId = ciClassChoice.getSelectedKey();
		return borrAcctCon;
	}

	/**
	 * The extra, unit and class combos are not cleared here, because setDefaultValues rebuilds
	 * them itself. The card date stays read-only until a card is chosen.
	 */
	private void clearAll() {
		borrCatChoice.removeAllItems();
		borrGrpChoice.removeAllItems();

		placeChoice.removeAllItems();
		emailChoice.removeAllItems();
		cardChoice.removeAllItems();

		setCard(true);
		cardValidToTxtFld.setEditable(false);
	}

	private void setDefaultValues() {
		// With the listeners attached, adding the first item to an empty combo selects it and
		// fires SymItem. Filling borrCatChoice therefore already runs rebuildborrGrpChoice.
		int size = borrCatOrdTab.size();
		for (int i = 0; i < size; i++) {
			borrCatChoice.addItem(borrCatOrdTab.getAt(i));
		}
		// Default borr_cat can be found in GlobalParams.BORR_CAT
		if (GlobalParams.BORR_CAT != null) {
			// Selects the position of GlobalParams.BORR_CAT when it is found, otherwise the first
			// category when there is one.
			int borrCatInd = borrCatOrdTab.indexOf(GlobalParams.BORR_CAT);
			if (borrCatInd >= 0) {
				borrCatChoice.setSelectedIndex(borrCatOrdTab.indexOf(GlobalParams.BORR_CAT));
			} else {
				if (size > 0) {
					borrCatChoice.setSelectedIndex(0);
				}
			}
		} else if (size > 0) {
			borrCatChoice.setSelectedIndex(0);
		}

		// Called again so the groups match the category that has just been selected.
		rebuildborrGrpChoice();

		// Default borr_grp can be found in GlobalParams.BORR_GRP
		if (GlobalParams.BORR_GRP != null) {
			// One is added to skip the no-choice entry at index 0.
			borrGrpChoice.setSelectedIndex(borrGrpOrdTab.indexOf(GlobalParams.BORR_GRP) + 1);
		} else {
			// set "No choice made"
			borrGrpChoice.setSelectedIndex(0);
		}

		// The field is cleared first, so if the date lookup fails it stays empty rather than
		// keeping an old value.
		acctValidToTxtFld.setText("");

		try {
			acctValidToTxtFld.setText(Validate.formatDate(GlobalInfo.getAcctValidToDate()));
		} catch (SQLException e) {
		}

		cardTxtFld.setText("");
		cardValidToTxtFld.setText("");

		placeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		size = addrOrdTab.size();
		for (int i = 0; i < size; i++) {
			placeChoice.addItem(addrOrdTab.getAt(i));
		}

		// The borrower's first known address is preselected, while no card is preselected.
		if (addrOrdTab.size() > 0) {
			placeChoice.setSelectedIndex(1);
		} else {
			placeChoice.setSelectedIndex(0);
		}

		cardChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		size = cardVec.size();
		for (int i = 0; i < size; i++) {
			cardChoice.addItem(cardVec.elementAt(i));
		}
		cardChoice.setSelectedIndex(0);
		emailChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		size = emailOrdTab.size();
		for (int i = 0; i < size; i++) {
			emailChoice.addItem(emailOrdTab.getAt(i));
		}
		if (emailOrdTab.size() > 0) {
			emailChoice.setSelectedIndex(1);
		} else {
			emailChoice.setSelectedIndex(0);
		}

		int defPos = 0;
		if (extra1OrdTab == null) {
			try {
				extra1Choice.setEnabled(true);
				extra1OrdTab = geBorrExtra1.getAllInfo(GlobalInfo.getAcctOrgId());
				extra1Choice.removeAllItems();
				int extra1Size = extra1OrdTab.size();
				extra1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				if ((extra1Size) > 0) {
					for (int j = 0; j < extra1Size; j++) {
						// If several entries have defbool set, the last one wins. Defaults at j=0
						// and j=2 give defPos 3, because the no-choice entry sits at 0.
						geBorrExtra1Con = extra1OrdTab.getAt(j);
						extra1Choice.addItem(geBorrExtra1Con.nameStr);
						if (geBorrExtra1Con.defbool) {
							defPos = j + 1;
						}
					}
					extra1Choice.setSelectedIndex(defPos);
				} else {
					extra1Choice.setEnabled(false);
				}
			} catch (SQLException e) {
				extra1Choice.setEnabled(false);
			}
		}
		defPos = 0;
		if (extra2OrdTab == null) {
			try {
				extra2Choice.setEnabled(true);
				extra2OrdTab = geBorrExtra2.getAllInfo(GlobalInfo.getAcctOrgId());
				extra2Choice.removeAllItems();
				int extra2Size = extra2OrdTab.size();
				extra2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				if ((extra2Size) > 0) {
					for (int j = 0; j < extra2Size; j++) {
						geBorrExtra2Con = extra2OrdTab.getAt(j);
						extra2Choice.addItem(geBorrExtra2Con.nameStr);
						if (geBorrExtra2Con.defbool) {
							defPos = j + 1;
						}
					}
					extra2Choice.setSelectedIndex(defPos);
				} else {
					extra2Choice.setEnabled(false);
				}
			} catch (SQLException e) {
				extra2Choice.setEnabled(false);
			}
		}
		if (branchOrdTab == null) {
			try {
				branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
				// Clearing and refilling the unit combo fires item events and so runs
				// rebuildCiClassChoice.
				geOrgUnitChoice.removeAllItems();
                geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
                Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
                while (e.hasMoreElements())
                {
                    IdCodeNameCon item = e.nextElement();
                    geOrgUnitChoice.addItem(item.idInt, item.nameStr);
                }
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		
		// The class combo is always reset to the disabled no-choice entry afterwards, so a class
		// can only be picked once a unit has been chosen.
		ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        ciClassChoice.setEnabled(false);
	}

	/**
	 * Errors are shown here and not passed on, and clearMsg runs on every path. The panel index
	 * passed to setActivePnl depends only on the GDPR flag.
	 */
	private void createBorrowerFrame() {
		setWaitCursor();
		displayMsg(this, getString("txt_getting_borr_info"));
		try {
			borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null) {
				try {
					borrowerFrame.setNewBorrId(borrIdInt);
					if (GDPRModuleExists) {
						borrowerFrame.setActivePnl(6);
					} else {
						borrowerFrame.setActivePnl(0);
					}
					borrowerFrame.setLocation(getBounds().x, getBounds().y);
					borrowerFrame.setVisible(true);
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					// If loading the borrower fails, the half-built child frame is closed.
					borrowerFrame.close();
				}

			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (ConnectionException ce) {
			setDefaultCursor();
			displayExceptionDlg(ce);
		}
		clearMsg();
	}

	/**
	 * Returns whether Cancel was pressed or not.
	 * 
	 * @return <code>true</code> if cancel was clicked, otherwise
	 *         <code>false</code>.
	 */
	public boolean isCancelPressed() {
		return cancelPressed;
	}

	/**
	 * Sets whether cancel was pressed or not.
	 * 
	 * @param cancelPressed
	 *            <code>true</code> if cancel was pressed, otherwise
	 *            <code>false</code>.
	 */
	public void setCancelPressed(boolean cancelPressed) {
		this.cancelPressed = cancelPressed;
	}

	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			// Cancel leaves cancelPressed as it is, so it stays true from initBTJ.
			if (object == okBtn) {
				setCancelPressed(false);
				okBtn_ActionPerformed();
			} else if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
			} else if (object == showBorrBtn) {
				setCancelPressed(false);
				showBorrBtn_ActionPerformed();
			} else if (object == cardBtn) {
				setCancelPressed(false);
				cardBtn_ActionPerformed();
			}

		}
	}

	void okBtn_ActionPerformed() {

		setWaitCursor();
		try {
			// The account is inserted before any frame change. On an SQLException okbool stays
			// false and this frame stays open.
			Integer soSecCardCreated = ciAccount.insertForBorr(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()),
					fillBorrAcctCon());

			checkSoSecCardCreated(soSecCardCreated);
			
			okbool = true;
			Frame parentFrame = getParentFrame();
			if (parentFrame != null) {
				// When the search frame is the grandparent, a BorrowFrame for the same borrower is
				// opened and this frame is only hidden. Otherwise the frame is closed.
				if ((((BookitJFrame) parentFrame).getParentFrame()) instanceof BorrowSearchBorrowerFrame) {
					try {
						borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
						borrowFrame.setLocation(getBounds().x, getBounds().y);
						borrowFrame.setBorrId(borrIdInt);
						borrowFrame.setVisible(true);
						setVisible(false);
					} catch (BTJCreateFrameException e) {
						setDefaultCursor();
						displayExceptionDlg(e);
					}
				} else {
					close();
				}
			} else {
				close();
			}
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}

	}

	void cancelBtn_ActionPerformed() {

		setWaitCursor();
		close();
		setDefaultCursor();
	}

	void showBorrBtn_ActionPerformed() {

		setWaitCursor();
		try {
			Integer soSecCardCreated = ciAccount.insertForBorr(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()),
					fillBorrAcctCon());

			checkSoSecCardCreated(soSecCardCreated);
					
			// Open BorrowerFrame
			createBorrowerFrame();
			setVisible(false);
			okbool = true;
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cardBtn_ActionPerformed() {

		// A new card gets its default validToDate from
		// GlobalInfo.getBorrCardValidToDate()

		setWaitCursor();
		try {
			BorrCardCon borrCardCon = new BorrCardCon();
			borrCardCon.borrCardIdStr = cardTxtFld.getText();
			try {
				borrCardCon.validToDate = GlobalInfo.getBorrCardValidToDate();
			} catch (SQLException e) {
			}

			boolean newbool = true;
			// A card id the borrower already has is only selected. A new id is inserted with no
			// account attached and appended to cardVec and the combo together, keeping index i
			// matched to element i - 1.
			if (cardVec.contains(borrCardCon.borrCardIdStr)) {
				cardChoice.setSelectedItem(borrCardCon.borrCardIdStr);
				newbool = false;
			}
			if (newbool) {
				ciBorrCard.insertNoAcct(borrIdInt, borrCardCon);
				cardVec.addElement(borrCardCon.borrCardIdStr);
				cardChoice.addItem(borrCardCon.borrCardIdStr);
				// Selecting the card also fires cardChoice_ItemStateChanged, and the date set next
				// overwrites the text that handler wrote.
				cardChoice.setSelectedItem(borrCardCon.borrCardIdStr);
			}
			cardValidToTxtFld.setEditable(true);
			cardValidToTxtFld.setText(Validate.formatDate(borrCardCon.validToDate));
			setCard(false);
			// Clearing the field fires the document listener, which disables cardBtn again.
			cardTxtFld.setText("");
			setDefaultCursor();
			cardValidToTxtFld.requestFocusInWindow();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private class SymFocus extends FocusAdapter {

		public void focusLost(FocusEvent event) {
			Object object = event.getSource();

			if (object == cardTxtFld) {
				cardTxtFld_FocusLost();
			}

		}

		public void focusGained(FocusEvent event) {
			Object object = event.getSource();

			if (object == cardTxtFld) {
				cardTxtFld_FocusGained();
			}

		}
	}

	void cardTxtFld_FocusGained() {
		// cardBtn becomes the default button only when there is text to add.
		if (cardTxtFld.getText().length() > 0) {
			setDefaultBtn(cardBtn);
		}
	}

	void cardTxtFld_FocusLost() {

		// Falls back to Show borrower as default, or to OK when Show borrower is disabled.
		if (showBorrBtn.isEnabled()) {
			setDefaultBtn(showBorrBtn);
		} else {
			setDefaultBtn(okBtn);
		}
	}
	private class SymItem implements ItemListener {
        /**
         * Swing fires this for both the deselected and the selected item, so each handler can run
         * twice for one change.
         */
        public void itemStateChanged(ItemEvent event)
        {
            Object object = event.getSource();

            if (object == cardChoice)
            {
                cardChoice_ItemStateChanged();
            }
            else if (object == placeChoice)
            {
                placeChoice_ItemStateChanged();
            }
            else if (object == borrCatChoice)
            {
                rebuildborrGrpChoice();
            }
            else if (object == geOrgUnitChoice)
            {
                rebuildCiClassChoice();
            }
        }
    }
	
	/**
	 * Once a card is chosen, setCard(false) disables both manual entry and the card combo, so the
	 * choice can't be changed in this frame.
	 */
	void cardChoice_ItemStateChanged() {
		if (!cardChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			setCard(false);
			cardValidToTxtFld.setEditable(true);
			try {
				cardValidToTxtFld.setText(Validate.formatDate(GlobalInfo.getBorrCardValidToDate()));
			} catch (SQLException e) {
			}
			cardValidToTxtFld.requestFocusInWindow();
		}
	}

	void placeChoice_ItemStateChanged() {
		// A real address enables the buttons. Going back to no-choice disables them only if the
		// borrower has addresses; with none, the buttons keep their state.
		if (!(placeChoice.getSelectedIndex() == 0)) {
			enableOkBtns(true);
		} else if (addrOrdTab.size() > 0 && placeChoice.getSelectedIndex() == 0) {
			enableOkBtns(false);
		}
	}

	// Reacts to text changes in the card and date fields
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			if (parentComponent == cardTxtFld) {
				cardTxtFld_TextValueChanged();
			} else {
				dateTxtFld_TextValueChanged();
			}
		}

		/**
		 * Attribute-only changes don't alter the text, so there is nothing to check.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {

		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}

	void cardTxtFld_TextValueChanged() {
		// The button is enabled only on the switch from disabled, so the default button isn't
		// reset on every keystroke.
		if (cardTxtFld.getText().length() > 0) {
			if (!cardBtn.isEnabled()) {
				cardBtn.setEnabled(true);
				setDefaultBtn(cardBtn);
			}
		} else {
			cardBtn.setEnabled(false);
			if (showBorrBtn.isEnabled()) {
				setDefaultBtn(showBorrBtn);
			} else {
				setDefaultBtn(okBtn);
			}
		}
	}
	
	/**
	 * Both date fields must hold valid dates, even when hidden, or both save buttons are disabled.
	 * This can override the state that placeChoice_ItemStateChanged set.
	 */
	private void dateTxtFld_TextValueChanged() {
        if (acctValidToTxtFld.isValidDate() && cardValidToTxtFld.isValidDate()) {
            if (GDPRModuleExists == false) {
                okBtn.setEnabled(true);
            }
            showBorrBtn.setEnabled(true);
            setDefaultBtn(showBorrBtn);
        }
        else {
            okBtn.setEnabled(false);
            showBorrBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

	public void rebuildborrGrpChoice() {
		borrGrpChoice.removeAllItems();
		borrGrpChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// Takes the selected category's key. If that category has no linked groups, every group is
		// offered; on an SQLException the previous group table is kept.
		int borrCatInd = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex()).intValue();

		try {
			borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
			if (borrGrpOrdTab.isEmpty()) {
				borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
			}
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		int size = borrGrpOrdTab.size();
		for (int i = 0; i < size; i++) {
			String ans = borrGrpOrdTab.getAt(i);
			borrGrpChoice.addItem(ans);
		}
	}
	
	private void rebuildCiClassChoice()
    {
        Integer geOrgIdUnit = geOrgUnitChoice
                .getSelectedKey();
        
        ciClassChoice.removeAllItems();
        ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

        // The no-choice unit has a null key, which leaves classes disabled. Otherwise the unit's
        // classes are listed after the no-choice entry.
        if (geOrgIdUnit == null) {
            ciClassChoice.setEnabled(false);
        } else {
            try {
                unitClassTab = ciClassOrg
                        .getAllClassForOrg(geOrgIdUnit);
            } catch (SQLException e) {
                displayExceptionDlg(e);
            }
            Iterator<BorrClassCon> it = unitClassTab.getValues();
            while (it.hasNext()) {
                BorrClassCon borrClassCon = it
                        .next();
                ciClassChoice.addItem(
                        borrClassCon.getId(),
                        borrClassCon.nameStr);
            }
            ciClassChoice.setEnabled(true);
        }
    }
	
	private void checkSoSecCardCreated(Integer soSecCardCreated) {
        
        // Only a result of exactly 0 shows the not-created message and logs it; null and any other
        // value are silent.
        if (soSecCardCreated != null && soSecCardCreated.intValue() == 0) {
        	displayInfoDlg(getString("txt_so_sec_borr_card_not_created"));
            logger.info(getString("txt_so_sec_borr_card_not_created"));
        }
    }
	
	/**
	 * Each flag shows or hides a label together with its field. With MigLayout "hidemode 3",
	 * hidden components take no space.
	 */
	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon)
    {
        hideShowFild(ciBorrAttrCon.isBorrGrpBool() , borrGrpLbl   , borrGrpChoice);
        hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool()  , geOrgUnitLbl, geOrgUnitChoice);
        hideShowFild(ciBorrAttrCon.isBorrClassBool() , ciClassLbl     , ciClassChoice);
        hideShowFild(ciBorrAttrCon.isBorrExtra1Bool()  , extra1Lbl   , extra1Choice);
        hideShowFild(ciBorrAttrCon.isBorrExtra2Bool()  , extra2Lbl   , extra2Choice);
        hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool()  , acctValidToLbl   , acctValidToTxtFld);
        hideShowFild(ciBorrAttrCon.isBorrCardValidToBool()  , cardValidToLbl   , cardValidToTxtFld);
    }
	
	private void hideShowFild(boolean show, JLabel label, Component comp)
    {
    	label.setVisible(show);
    	comp.setVisible(show);
    }
}
