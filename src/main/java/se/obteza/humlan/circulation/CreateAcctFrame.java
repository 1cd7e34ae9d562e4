/*
 * Collects the details of a new borrower account and stores them, then closes or opens a follow-up
 * frame. The constructor lays out a five-column MigLayout grid. initBTJ then creates the database
 * helpers, loads lookup tables from GlobalInfo, empties the combos and refills them with defaults,
 * and initBTJOnce sets the button roles from the GDPR module check. Listeners rebuild the group
 * and class combos on selection changes and enable buttons only while both dates are valid. Each
 * action button validates input, commits a parent CreateBorrowerFrame's borrower, inserts the
 * account built by fillBorrAcctCon and reports card creation. It then closes this frame or hides
 * it behind a BorrowerFrame or BorrowFrame, whose death closes this one through killChild.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidEnabledMediaTypeEnum;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrAcctCon;
import se.obteza.humlan.database.ci.BorrCardInfoCon;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.database.ci.CardsCreatedCon;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.sy.SyPostalAddress;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

import symantec.itools.awt.shape.HorizontalLine;

public class CreateAcctFrame extends BookitJFrame 
{
	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(CreateAcctFrame.class);

	/**
	 * Set only by cancelBtn_ActionPerformed, after close, so a caller can read isCancelPressed
	 * once this frame is gone.
	 */
	private boolean cancelPressed = false;
	
	/**
	 * True after setBorrSpar has filled the address. fillBorrAcctCon then writes spar_online as 1
	 * and passes effDate on with the account.
	 */
	private boolean spar_online = false;
	private Date effDate = null;
	
	/**
	 * Index 0 always holds the PARAM_NO_CHOICE_MADE placeholder, so entry i of borrGrpOrdTab sits
	 * at combo index i + 1.
	 */
	private javax.swing.JComboBox<String> borrGrpChoice = new javax.swing.JComboBox<String>();
	/**
	 * Has no placeholder, so the combo index equals the position in borrCatOrdTab.
	 */
	private javax.swing.JComboBox<String> borrCatChoice = new javax.swing.JComboBox<String>();
	private se.obteza.humlan.components.DateJTextField acctValidToTxtFld = new se.obteza.humlan.components.DateJTextField(this, 2);
    private JLabel borrGrpLbl = new JLabel();
    private JLabel cardLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextField cardTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private JLabel cardValidToLbl = new JLabel();
    private se.obteza.humlan.components.DateJTextField cardValidToTxtFld = new se.obteza.humlan.components.DateJTextField(this, 2);
    private JLabel phoneLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextField phoneCodeTxtFld = new se.obteza.humlan.components.BookitJTextField();
    /**
     * Filled from countryOrdTab in table order, so the combo index is also the table position that
     * fillBorrAcctCon reads the key from.
     */
    private javax.swing.JComboBox<String> phoneCountryChoice = new javax.swing.JComboBox<String>();
    private JLabel emailLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextField emailTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private JLabel placeLbl = new JLabel();
    private javax.swing.JComboBox<String> placeChoice = new javax.swing.JComboBox<String>();
    private JLabel careOfLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextArea careOfTxtArea = new se.obteza.humlan.components.BookitJTextArea("", 0, 0);
    private JLabel addressLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextArea addressTxtArea = new se.obteza.humlan.components.BookitJTextArea("", 0, 0);
    private JLabel zipLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextField zipTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private JLabel cityLbl = new JLabel();
    private se.obteza.humlan.components.BookitJTextField cityTxtFld = new se.obteza.humlan.components.BookitJTextField();
    private JLabel countryLbl = new JLabel();
    private javax.swing.JComboBox<String> countryChoice = new javax.swing.JComboBox<String>();
    private HorizontalLine horizontalLine1 = new HorizontalLine();
    private HorizontalLine horizontalLine2 = new HorizontalLine();
    private HorizontalLine horizontalLine3 = new HorizontalLine();
    private HorizontalLine horizontalLine4 = new HorizontalLine();
    private HorizontalLine horizontalLine5 = new HorizontalLine();
    private HorizontalLine horizontalLine6 = new HorizontalLine();
    private HorizontalLine horizontalLine7 = new HorizontalLine();
    private JButton okBtn = new DefaultActionButton();
    private JButton showBorrBtn = new DefaultActionButton();
    private JButton showLoanBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JLabel phoneCountryLbl = new JLabel();
    private JLabel borrCatLbl = new JLabel();
    private JLabel acctValidToLbl = new JLabel();
    /**
     * Both extra combos start with the placeholder, so entry i of their tables sits at combo index
     * i + 1.
     */
    private javax.swing.JComboBox<String> extra1Choice = new javax.swing.JComboBox<String>();
    private javax.swing.JComboBox<String> extra2Choice = new javax.swing.JComboBox<String>();
    private JLabel extra1Lbl = new JLabel();
    private JLabel extra2Lbl = new JLabel();
    private JCheckBox smsChBox = new JCheckBox();
    private JLabel geOrgUnitLbl = new JLabel();
    private JLabel ciClassLbl = new JLabel();
    /**
     * Items carry a key as well as a label; the placeholder's key is null, and
     * rebuildCiClassChoice uses that to disable the class combo.
     */
    private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
    private BookitJComboBox ciClassChoice = new BookitJComboBox();

    /**
     * Every insert is made for this id, so it must be set before any action button is pressed.
     */
    private Integer borrIdInt; // Set by setBorrId() method
    private OrderedTable<Integer,String> borrCatOrdTab;
    private OrderedTable<Integer,String> borrGrpOrdTab;
    /**
     * Backs both countryChoice and phoneCountryChoice, which hold the same rows in the same order.
     */
    private OrderedTable<Integer,CiCountryCon> countryOrdTab;
    /**
     * Stays null until setDefaultValues loads it; the load is skipped while it is non-null, and
     * close sets it back to null.
     */
    private OrderedTable<Integer,GeBorrExtra1Con> extra1OrdTab = null;
    private OrderedTable<Integer,GeBorrExtra2Con> extra2OrdTab = null;
    /**
     * Replaced by rebuildCiClassChoice each time a unit is chosen.
     */
    private OrderedTable<Integer,BorrClassCon> unitClassTab = null;
    /**
     * Loaded at most once while this frame lives, because setDefaultValues checks it for null
     * first.
     */
    private OrderedTable<Integer,IdCodeNameCon> branchOrdTab = null;
    private GeBorrExtra1Con geBorrExtra1Con;
    private GeBorrExtra2Con geBorrExtra2Con;
    private GeBorrExtra1 geBorrExtra1;
    private GeBorrExtra2 geBorrExtra2;
    private BorrCatBorrGrp borrCatBorrGrp;
    private CiClassOrg ciClassOrg;
    private GeOrg geOrg;
    private OrderedTable<Integer,String> placeOrdTab;

    private CiAccount ciAccount;
    private SyPostalAddress syPostalAddress;
  
    private BorrowerFrame borrowerFrame = null;
    private BorrowFrame borrowFrame = null;
    /**
     * Stays false if the module query fails. When true, only showBorrBtn is ever enabled.
     */
    private boolean GDPRModuleExists = false;

public CreateAcctFrame() throws SQLException, ConnectionException, BTJCreateFrameException
{ 
	// User interface initialisation.
	
    setLayout(new MigLayout("fill"));

	// Each row fills five columns, which is why the separator lines span 5.
	add(cardLbl);
	cardLbl.setLabelFor(cardTxtFld);
    add(cardTxtFld, "span 2, pushx, growx");
    add(cardValidToLbl);
    cardValidToLbl.setLabelFor(cardValidToTxtFld);
    add(cardValidToTxtFld, "pushx, growx, wrap");
    
    // Each separator gets bevel style 0 and is disabled. A veto of the style change is ignored and
    // the line is still added.
    try {horizontalLine2.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine2, "span 5, pushx, growx, wrap");
    horizontalLine2.setEnabled(false);

    add(borrGrpLbl);
	borrGrpLbl.setLabelFor(borrGrpChoice);
    add(borrGrpChoice, "span 2, pushx, growx, wrap");
    add(borrCatLbl);
    borrCatLbl.setLabelFor(borrCatChoice);
    add(borrCatChoice, "span 2, pushx, growx");
    add(acctValidToLbl);
    acctValidToLbl.setLabelFor(acctValidToTxtFld);
    add(acctValidToTxtFld, "pushx, growx, wrap");

    try {horizontalLine1.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine1, "span 5, pushx, growx, wrap");
    horizontalLine1.setEnabled(false);

	add(phoneLbl);
	phoneLbl.setLabelFor(phoneCodeTxtFld);
    add(phoneCodeTxtFld, "pushx, growx");
    add(smsChBox);
    add(phoneCountryLbl);
	phoneCountryLbl.setLabelFor(phoneCountryChoice);
    add(phoneCountryChoice, "pushx, growx, wrap");

    try {horizontalLine3.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine3, "span 5, pushx, growx, wrap");
    horizontalLine3.setEnabled(false);

	add(emailLbl);
	emailLbl.setLabelFor(emailTxtFld);
    add(emailTxtFld, "span 4, pushx, growx, wrap");

    try {horizontalLine4.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine4, "span 5, pushx, growx, wrap");
    horizontalLine4.setEnabled(false);

	add(placeLbl);
	placeLbl.setLabelFor(placeChoice);
    add(placeChoice, "span 2, pushx, growx, wrap");
    
	add(careOfLbl);
    JScrollPane careOfScrPane = new JScrollPane(careOfTxtArea);
	careOfLbl.setLabelFor(careOfTxtArea);
    add(careOfScrPane, "span 4, push, grow, wrap");

	add(addressLbl);
    JScrollPane addressScrPane = new JScrollPane(addressTxtArea);
	addressLbl.setLabelFor(addressTxtArea);
    add(addressScrPane, "span 4, push, grow, wrap");

    add(zipLbl);
	zipLbl.setLabelFor(zipTxtFld);
    add(zipTxtFld, "pushx, growx");
    add(cityLbl);
	cityLbl.setLabelFor(cityTxtFld);
    add(cityTxtFld, "span 2, pushx, growx, wrap");

	add(countryLbl);
	countryLbl.setLabelFor(countryChoice);
    add(countryChoice, "span 2, pushx, growx, wrap");

    try {horizontalLine5.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine5, "span 5, pushx, growx, wrap");
    horizontalLine5.setEnabled(false);

    add(geOrgUnitLbl);
    geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
    add(geOrgUnitChoice, "pushx, growx");
    // skip 1 leaves the checkbox column empty, so the class combo lines up with the phone-country
    // combo above it.
    add(ciClassLbl, "skip 1");
    ciClassLbl.setLabelFor(ciClassChoice);
    add(ciClassChoice, "pushx, growx, wrap");

    try {horizontalLine6.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine6, "span 5, pushx, growx, wrap");
    horizontalLine6.setEnabled(false);

    add(extra1Lbl);
    extra1Lbl.setLabelFor(extra1Choice);
    add(extra1Choice, "pushx, growx");
    add(extra2Lbl, "skip 1");
    extra2Lbl.setLabelFor(extra2Choice);
    add(extra2Choice, "pushx, growx, wrap");

    try {horizontalLine7.setBevelStyle(0); } catch (PropertyVetoException e1) {}
    add(horizontalLine7, "span 5, pushx, growx, wrap");
    horizontalLine7.setEnabled(false);

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(showBorrBtn);
    buttonPanel.add(showLoanBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 5, align right");

	// initBTJ fills the combos before any listener is attached. Filling them therefore fires no
	// SymItem or SymText events, which is why setDefaultValues calls rebuildborrGrpChoice itself.
	initBTJ();
	initBTJOnce();
	
	SymAction lSymAction = new SymAction();
	okBtn.addActionListener(lSymAction);
	cancelBtn.addActionListener(lSymAction);
	showBorrBtn.addActionListener(lSymAction);
	showLoanBtn.addActionListener(lSymAction);
	SymKey aSymKey = new SymKey();
	cardTxtFld.addKeyListener(aSymKey);
	SymFocus symFocus = new SymFocus();
	cardTxtFld.addFocusListener(symFocus);
	SymItem lSymItem  = new SymItem();
	borrCatChoice.addItemListener(lSymItem);
	geOrgUnitChoice.addItemListener(lSymItem);
	// The same listener type watches both date fields. Any edit to either re-checks both dates and
	// switches the action buttons on or off.
	acctValidToTxtFld.getDocument().addDocumentListener(new SymText(acctValidToTxtFld));
    cardValidToTxtFld.getDocument().addDocumentListener(new SymText(cardValidToTxtFld));
    
	// Lets the card field be filled from an RFID patron card.
	RFIDManager.getInstance().addTextField(cardTxtFld, new RfidInvoke() {
        @Override
        public void invoke() {
          }
      }, RfidEnabledMediaTypeEnum.PATRON_CARD_ID ).start();
    
    // Size the frame once the components are laid out.
    SwingUtilities.invokeLater(new Runnable() {
		@Override
		public void run() {
			pack();
		}
	});
}

/**
 * Initiate captions, etc.
 */

@Override
public void initTexts ()
{
	acctValidToLbl.setText(getString("lbl_valid_to_2"));
	borrCatLbl.setText(getString("lbl_borr_cat"));
	borrGrpLbl.setText(getString("lbl_borr_grp"));
	cardLbl.setText(getString("lbl_borr_card_id"));
	cardValidToLbl.setText(getString("lbl_valid_to_2"));
	phoneLbl.setText(getString("lbl_tel_no"));
	emailLbl.setText(getString("lbl_email"));
	placeLbl.setText(getString("lbl_address_place"));
	careOfLbl.setText(getString("lbl_care_of"));
	addressLbl.setText(getString("lbl_main_address"));
	zipLbl.setText(getString("lbl_zip"));
	cityLbl.setText(getString("lbl_city"));
	countryLbl.setText(getString("lbl_country"));
	okBtn.setText(getString("btn_ok"));
	cancelBtn.setText(getString("btn_cancel"));
	showBorrBtn.setText(getString("lbl_show_borr"));
	showLoanBtn.setText(getString("btn_show_loan"));
	phoneCountryLbl.setText(getString("lbl_country"));
	extra1Lbl.setText(getString("lbl_extra1"));
    extra2Lbl.setText(getString("lbl_extra2"));
    smsChBox.setText(getString("lbl_chbx_sms"));
    geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
    ciClassLbl.setText(getString("lbl_ci_class"));
}

/**
 * Returns false if a visible borrower or borrow frame refuses to close;
 * otherwise closes those frames and returns true.
 */

@Override
public boolean canClose()
{
   	// Checks the borrower frame before the borrow frame. The first one that refuses stops the
   	// check, and a frame that agrees is closed at once.
   	if (borrowerFrame != null && borrowerFrame.isVisible())
	{
		if (!borrowerFrame.canClose()) return false;
		borrowerFrame.close();
	}
   	if (borrowFrame != null && borrowFrame.isVisible())
    {
        if (!borrowFrame.canClose()) return false;
        borrowFrame.close();
    }

	return true;
}

/**
 * Reinitiates this frame, and {@code borrowerFrame} and {@code borrowFrame}
 * if they are not null.
 */

@Override
public void reInitiate()
{ 
	// The parent is reinitiated first, then each child frame that still exists.
	super.reInitiate();
	if (borrowerFrame != null) borrowerFrame.reInitiate();
	if (borrowFrame != null) borrowFrame.reInitiate();
}


/**
 * functionality needed for dbConn and BTJ.
 */

@Override
public void initBTJ()
		throws SQLException, ConnectionException, BTJCreateFrameException
{
	super.initBTJ();

	// A new connection is made on each call, and every table helper below is built on it.
	dbConn = new DBConn(this);
	ciAccount = new CiAccount(dbConn);
	geBorrExtra1 = new GeBorrExtra1(dbConn);
	geBorrExtra2 = new GeBorrExtra2(dbConn);
	syPostalAddress = new SyPostalAddress(dbConn);
	borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
	ciClassOrg = new CiClassOrg(dbConn);
	geOrg = new GeOrg(dbConn);
	// All four lookup tables come from GlobalInfo. setDefaultValues and fillBorrAcctCon depend on
	// them matching the combo order.
	placeOrdTab = GlobalInfo.getAllPlaces();
    borrCatOrdTab = GlobalInfo.getAllBorrCat();
    borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
    countryOrdTab = GlobalInfo.getAllCiCountries();
	// Clearing must come before setDefaultValues, because that method only adds items and would
	// otherwise append duplicates.
	clearAll();
	setDefaultValues();

    // The focus request waits for the event queue so the frame can be shown and laid out before
    // the card field takes focus.
    SwingUtilities.invokeLater(new Runnable()
    {
        @Override
        public void run()
        {
            cardTxtFld.requestFocusInWindow();
        }
    });
}

@Override
public Component getDefaultFocusComponent()
{
	return cardTxtFld;
}

/**
 * Copies the looked-up address into the form and marks the account so it is sent with spar_online
 * and the effective date.
 */
public void setBorrSpar(BorrSparCon bsc)
{
    careOfTxtArea.setText(bsc.careOfStr);
    addressTxtArea.setText(bsc.streetAdrStr);
	zipTxtFld.setText(bsc.postCodeStr);
    cityTxtFld.setText(bsc.cityStr);
    effDate = bsc.effDate;
    spar_online = true;
}

public void setBorrFromCard(BorrCardInfoCon con)
{
    // The card's first address line goes to the street area and its second line to the zip field.
    cardTxtFld.setText(con.getPatronTickNoStr());
    addressTxtArea.setText(con.getPatronAddr1Str());
    zipTxtFld.setText(con.getPatronAddr2Str());
    // The card gives a municipal code. It is turned into the name shown in extra1Choice, or the
    // placeholder is chosen when no code matches.
    String municipalCodeStr = getMunicipalNameFromCode(con.getPatronMunicipalNo());
    if (municipalCodeStr != null)
    {
        extra1Choice.setSelectedItem(municipalCodeStr);
    }
    else
    {
        extra1Choice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    }
    
    // Looks up the city by zip within the selected address country. new Integer throws
    // NumberFormatException on an empty or non-numeric zip, and then the city is left as it is.
    Integer countryID = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());
    try
    {
        String city = syPostalAddress.getCityForZipCode(countryID, new Integer(zipTxtFld.getText()));
        cityTxtFld.setText(city);
    }
    catch (SQLException e)
    {
        displayExceptionDlg(e);
    }
    catch (NumberFormatException e)
    {
        logger.debug(e);
    }
    
}
    
/**
 * Scans extra1OrdTab from the start and returns the name of the first entry whose code equals the
 * argument, ignoring case. Returns null if none matches. It relies on setDefaultValues having
 * loaded extra1OrdTab.
 */
private String getMunicipalNameFromCode(String patronMunicipalNo)
{
    GeBorrExtra1Con borrExtra1Con;
    int size = extra1OrdTab.size();
    for (int i = 0; i < size; i++)
    {
        borrExtra1Con = extra1OrdTab.getAt(i);
        if (borrExtra1Con.codeStr.compareToIgnoreCase(patronMunicipalNo) == 0)
            return borrExtra1Con.nameStr;
    }
    return null;
}
/**
 * Checks input validity - but checks ALL input, not just what is currently being
 * edited. If some input is invalid, a message is displayed in an info dialog, and 
 * there is an attempt to put focus on the erroneus TextField, and FALSE is returned. 
 * If validation succeeds, it returns TRUE.
 * <p>
 * Effects: Validates phoneCodeTxtFld.getText()<br>
 * Validates emailTxtFld.getText()<br>
 */

private boolean validateInput()
{
	// The phone code is always checked, even when empty; Validate decides whether an empty code
	// passes.
	if (!Validate.isValidLocalCode(phoneCodeTxtFld.getText()))
	{
		// The text is selected now, while the focus request is put on the event queue so it runs
		// after the current event has finished.
		phoneCodeTxtFld.selectAll();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				phoneCodeTxtFld.requestFocusInWindow();
			}
		});
        displayInfoDlg(getString("txt_inval_local_code"));
        return false;
	}
	
	// An empty email is allowed; only a non-empty one must pass Validate.isValidEmail.
	if (emailTxtFld.getText().length() > 0 
			&& !Validate.isValidEmail(emailTxtFld.getText()))
	{
		displayInfoDlg(getString("txt_wrong_email"));
		emailTxtFld.selectAll();
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				emailTxtFld.requestFocusInWindow();
			}
		});
		return false;
	}
	
	return true;
}



/* Close method: some mem mngmnt first, then super. */
@Override
public void close()
{
    // Drops the lookup tables before the parent close. A later setDefaultValues reloads the extra
    // tables because they are null again.
    borrCatOrdTab = null;
    borrGrpOrdTab = null;
    countryOrdTab = null;
    extra1OrdTab = null;
    extra2OrdTab = null;
    placeOrdTab = null;
    super.close();
}

/**
 * Set up functionality of close, cancel, and default buttons, accoring to GDPR module.
 */

private void initBTJOnce()
{
    // okBtn closes the frame, cancelBtn cancels, and showBorrBtn starts as the default button.
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    setDefaultBtn(showBorrBtn);
    
    try
    {
        GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");
    }
    catch (SQLException e)
    {
        displayExceptionDlg(e);
    }
    
    // With GDPR, accounts can only be saved through showBorrBtn. SymText keeps these two buttons
    // disabled afterwards as well.
    if (GDPRModuleExists)
    {
        okBtn.setEnabled(false);
        showLoanBtn.setEnabled(false);
    }
}

/**
 * Sets the borrower id for this instance.
 */

public void setBorrId (Integer borrId)
{
	borrIdInt = borrId;
}

@Override
public void killChild(Object child)
{
    // The parent bookkeeping always runs first; when the child is this frame nothing else happens.
    super.killChild(child);

    if (child == this)
    {
        return;
    }

    if (child instanceof BorrowerFrame)
    {
        // The null check means only the first notice about the borrower frame closes this frame.
        // After that the field is null and a repeat returns early.
        if (borrowerFrame == null) return;

        borrowerFrame = null;

        close();
    }

    if (child instanceof BorrowFrame)
    {
        // The borrow frame's death always closes this frame, with no repeat guard.
        borrowFrame = null;
        close();
    }
}



/**
 * fillBorrAcctCon() fills a BorrAcctCon container with data
 * from local flds. It returns the filled BorrAcctCon.
 */

private BorrAcctCon fillBorrAcctCon ()
{
	// ciBorrId and geOrgId are left unset here; the caller supplies the borrower id and org id to
	// ciAccount.insert separately.
	BorrAcctCon borrAcctCon = new BorrAcctCon();
    // Note - ciBorrId and geOrgId are not set, but to be set by caller.
	borrAcctCon.validToDate = acctValidToTxtFld.getDate();
	borrAcctCon.borrCatIdInt = 
        borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex());
	// The placeholder leaves borrGrpIdInt unset. Otherwise the index is shifted by one past it:
	// combo index 3 reads the key at table position 2.
	if(!borrGrpChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
	{
		borrAcctCon.borrGrpIdInt = 
            borrGrpOrdTab.getKeyAt(borrGrpChoice.getSelectedIndex() - 1);
	}
    // An empty phone field leaves phoneCodeStr at the container's default.
    if (phoneCodeTxtFld.getText().length() > 0)
    {
        borrAcctCon.phoneCodeStr = phoneCodeTxtFld.getText();
    }
	borrAcctCon.phoneCountryIdInt = 
        countryOrdTab.getKeyAt(phoneCountryChoice.getSelectedIndex());
	borrAcctCon.sms = smsChBox.isSelected();
	borrAcctCon.placeIdInt = 
        placeOrdTab.getKeyAt(placeChoice.getSelectedIndex());
	borrAcctCon.borrEmailStr = emailTxtFld.getText().replaceAll(" ", "");
	borrAcctCon.careOfStr = careOfTxtArea.getText();
	borrAcctCon.addrStr = addressTxtArea.getText();
	borrAcctCon.zipStr = zipTxtFld.getText();
	borrAcctCon.cityStr = cityTxtFld.getText();
	borrAcctCon.countryIdInt = 
        countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());
	borrAcctCon.borrCardIdStr = cardTxtFld.getText();
	borrAcctCon.cardValidToDate = cardValidToTxtFld.getDate();
    // The extra ids are set only when the matching table was loaded. The placeholder stores null,
    // and any other choice uses the index minus one.
    if (extra1OrdTab != null)
    {
        if (!extra1Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
        {
            borrAcctCon.extra1IdInt = extra1OrdTab.getKeyAt(extra1Choice.getSelectedIndex() - 1);
        }
        else
        {
            borrAcctCon.extra1IdInt = null;
        }
    }
    if (extra2OrdTab != null)
    {
        if (!extra2Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))
        {
            borrAcctCon.extra2IdInt = extra2OrdTab.getKeyAt(extra2Choice.getSelectedIndex() - 1);
        }
        else
        {
            borrAcctCon.extra2IdInt = null;
        }
    }
    if (spar_online)
    {
        borrAcctCon.spar_online = 1;
        borrAcctCon.effDate = effDate;
    }
    // Both come from item keys, so the placeholder in either combo stores null.
    borrAcctCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
    borrAcctCon.ciClassId = ciClassChoice.getSelectedKey();
	return borrAcctCon;
}

/**
 * clearAll() clears all menu choices, combos, etc.
 */

private void clearAll()
{
	// Only the list-backed combos are emptied here; text fields are reset one by one in
	// setDefaultValues.
	borrCatChoice.removeAllItems();
	borrGrpChoice.removeAllItems();
	placeChoice.removeAllItems();
	countryChoice.removeAllItems();
    phoneCountryChoice.removeAllItems();
    extra1Choice.removeAllItems();
    extra2Choice.removeAllItems();
}

/**
 * setDefaultValues() sets default values at startup.
 */

private void setDefaultValues()
{
	// borrCat
	int size = borrCatOrdTab.size();
	
	// Categories are added in table order with no placeholder. GlobalParams.BORR_CAT is selected
	// when it is found, and otherwise the first entry when there is one.
	for (int i = 0; i < size; i++)
	{
		borrCatChoice.addItem(borrCatOrdTab.getAt(i));
	}
	
	if ( GlobalParams.BORR_CAT != null)
	{
		int borrCatInd = borrCatOrdTab.indexOf(GlobalParams.BORR_CAT); 
	
		if (borrCatInd >= 0)
		{
			borrCatChoice.setSelectedIndex(borrCatOrdTab.indexOf(GlobalParams.BORR_CAT));
		}
		else if (size > 0)
		{
			borrCatChoice.setSelectedIndex(0);
		}
	}
	else if (size > 0)
	{
		borrCatChoice.setSelectedIndex(0);
	}
	// The group list depends on the chosen category, so it is rebuilt before a group is selected.
	rebuildborrGrpChoice();
	if (GlobalParams.BORR_GRP != null)
	{
		// The +1 skips the placeholder, so the configured group at table position 2 is combo index
		// 3.
		borrGrpChoice.setSelectedIndex(borrGrpOrdTab.indexOf(GlobalParams.BORR_GRP)+1);
	}
	else 
	{
		borrGrpChoice.setSelectedIndex(0);
	}
	
	// Field: Valid to date.
	acctValidToTxtFld.setText("");
	
	// The field is cleared first, so a failed lookup leaves it empty. The date listeners then see
	// an invalid date.
	try
	{
		acctValidToTxtFld.setText(Validate
				.formatDate(GlobalInfo.getAcctValidToDate()));
	}
	catch (SQLException e)
	{
		logger.info(e);
	}

	// Field: CardId.
	cardTxtFld.setText("");
	
	// Field: card valid to.
	cardValidToTxtFld.setText("");
	
	try
	{
		cardValidToTxtFld.setText(Validate.formatDate(
				GlobalInfo.getBorrCardValidToDate()));
	}
	catch (SQLException e)
	{
		logger.warn(e);
	}

	// Field: Phone nr
	phoneCodeTxtFld.setText("");
		
	// Field: Phone Country.
	size = countryOrdTab.size();
	
	// Each entry shows the country name and country code joined by one space.
	for (int i = 0; i < size; i++)
	{
        CiCountryCon ciCountryCon = countryOrdTab.getAt(i);
		phoneCountryChoice.addItem(ciCountryCon.nameStr + " " + ciCountryCon.countryCodeStr);
	}
	
	// A failed lookup or selection is only logged, and the combo keeps its current selection.
	try
	{	
        phoneCountryChoice.setSelectedIndex(countryOrdTab.indexOf(GlobalParams.COUNTRY_T_ID));
	}
	catch (Exception e) 
	{
		logger.warn(e);
	}


	// Field: Place
	size = placeOrdTab.size();
	
	for (int i = 0; i < size; i++)
	{
		placeChoice.addItem(placeOrdTab.getAt(i));
	}
	
	try
	{
        placeChoice.setSelectedIndex(placeOrdTab.indexOf(GlobalParams.PLACE_ID));
	}
	catch (Exception e) 
	{
		logger.warn(e);
	}

	// Field: Email.
	emailTxtFld.setText("");

    // Field: Care of.
    careOfTxtArea.setText("");
        
    // Field: Address.
    addressTxtArea.setText("");
        
   // Field: Zip.
    zipTxtFld.setText("");
            
    // Field: City.
    cityTxtFld.setText("");

    // Field: Country
    size = countryOrdTab.size();
    
    // The address combo shows names only, but uses the same order as countryOrdTab so
    // fillBorrAcctCon can read the key by index.
    for (int i = 0; i < size; i++)
    {
        CiCountryCon ciCountryCon = countryOrdTab.getAt(i);
        countryChoice.addItem(ciCountryCon.nameStr);
    }
    
    try
    {   
        countryChoice.setSelectedIndex(countryOrdTab.indexOf(GlobalParams.COUNTRY_A_ID));
    }
    catch (Exception e) 
    {
        logger.warn(e);
    }

    // Extra1
    int defPos = 0;
    // Loaded only when not yet present, for the account's organisation. A failed query or an empty
    // result leaves the combo disabled.
    if (extra1OrdTab == null)
    {
        try
        {
            extra1Choice.setEnabled(true);
            extra1OrdTab = geBorrExtra1.getAllInfo(GlobalInfo.getAcctOrgId());
            extra1Choice.removeAllItems();
            int extra1Size = extra1OrdTab.size();
            extra1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            if (extra1Size > 0)
            {
                for (int j = 0; j < extra1Size; j++)
                {
                    geBorrExtra1Con = extra1OrdTab.getAt(j);
                    extra1Choice.addItem(geBorrExtra1Con.nameStr);
                    if (geBorrExtra1Con.defbool)
                    {
                        // The last entry flagged as default wins, plus one for the placeholder.
                        // With entries A, B (default) and C (default), defPos ends as 3 and C is
                        // selected.
                        defPos = j + 1;
                    }
                }
                extra1Choice.setSelectedIndex(defPos);
            }
            else
            {
                extra1Choice.setEnabled(false);
            }
        }
        catch (SQLException e)
        {
            extra1Choice.setEnabled(false);
        }
    }

    // Extra2
    defPos = 0;
    // Same loading and default rule as Extra1, but for the second table.
    if (extra2OrdTab == null)
    {
        try
        {
            extra2Choice.setEnabled(true);
            extra2OrdTab = geBorrExtra2.getAllInfo(GlobalInfo.getAcctOrgId());
            extra2Choice.removeAllItems();
            int extra2Size = extra2OrdTab.size();
            extra2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            if (extra2Size > 0)
            {
                for (int j = 0; j < extra2Size; j++)
                {
                    geBorrExtra2Con = extra2OrdTab.getAt(j);
                    extra2Choice.addItem(geBorrExtra2Con.nameStr);
                    if (geBorrExtra2Con.defbool)
                    {
                        defPos = j + 1;
                    }
                }
                extra2Choice.setSelectedIndex(defPos);
            }
            else
            {
                extra2Choice.setEnabled(false);
            }
        
        }
        catch (SQLException e)
        {
            extra2Choice.setEnabled(false);
        }
    }

    // Field: unit.
    if (branchOrdTab == null)
    {
        try
        {
            branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(),
                    GlobalInfo.getOrgGrpId());
            geOrgUnitChoice.removeAllItems();
            geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
            Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
            while (e.hasMoreElements())
            {
                IdCodeNameCon item = e.nextElement();
                geOrgUnitChoice.addItem(item.idInt, item.nameStr);
            }
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
    }
    
    // Field: Class. Depends on unit.
    ciClassChoice.removeAllItems();
    ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    ciClassChoice.setEnabled(false);
}

/**
 * createBorrowerFrame() creates BorrowerFrame for the borrower specified by borrIdInt 
 */
 
private void createBorrowerFrame()
{
	setWaitCursor();
	// The message is cleared at the end of every path, but the default cursor is reset only on the
	// error paths.
	displayMsg(this, getString("txt_getting_borr_info"));

	try
	{
		borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
		
		if (borrowerFrame != null)
		{	
			try
			{
				// The new frame shows the borrower stored by the insert. Under GDPR it opens on
				// panel 6, and otherwise on panel 0.
				borrowerFrame.setNewBorrId(borrIdInt);
                // Make sure we start out on correct panel.
                if (GDPRModuleExists)
                {
                    borrowerFrame.setActivePnl(6);
                }
                else
                {
                    borrowerFrame.setActivePnl(0);
                }
				// Opened at this frame's position, since this frame is hidden straight after.
				borrowerFrame.setLocation(getBounds().x,getBounds().y);
				borrowerFrame.setVisible(true);
			}
			catch (SQLException e)
			{
				setDefaultCursor();
				displayInfoDlg(e.getMessage());
			}
		}
	}
	catch (BTJCreateFrameException e)
	{
		setDefaultCursor();
		displayExceptionDlg(e);
	}
	catch (ConnectionException ce)
	{
		setDefaultCursor();
		displayExceptionDlg(ce);
	}
	clearMsg();
}

/**
 * createBorrowFrame() creates BorrowFrame for the borrower specified by borrId 
 */
 
private void createBorrowFrame(Integer borrId)
{
	setWaitCursor();
	try
	{
		borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
		
		if (borrowFrame != null)
        {
            // The borrower id is passed in rather than read from the field; the only caller passes
            // borrIdInt.
            borrowFrame.setBorrId(borrId);
            borrowFrame.setLocation(getBounds().x,getBounds().y);
            borrowFrame.setVisible(true);
        }
	}
	catch (BTJCreateFrameException e)
	{
		setDefaultCursor();
		displayExceptionDlg(e);
	}
	clearMsg();
}

private class SymAction implements java.awt.event.ActionListener
{
    @Override
    public void actionPerformed(java.awt.event.ActionEvent event)
	{
		// An action that arrives while a text area holds focus is dropped and focus is handed back
		// to that area, so nothing is saved.
		if (careOfTxtArea.hasFocus())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					careOfTxtArea.requestFocusInWindow();
				}
			});
			return;
		}
		if (addressTxtArea.hasFocus())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					addressTxtArea.requestFocusInWindow();
				}
			});
			return;
		}

		// Routes by source button. Each handler validates and saves on its own, except cancel.
		Object object = event.getSource();
		
		if (object == okBtn)
			okBtn_ActionPerformed();
		else if (object == cancelBtn)
			cancelBtn_ActionPerformed();
		else if (object == showBorrBtn)
			showBorrBtn_ActionPerformed();
		else if (object == showLoanBtn)
            showLoanBtn_ActionPerformed();
	}
}

private class SymItem implements java.awt.event.ItemListener
{
	@Override
	public void itemStateChanged(java.awt.event.ItemEvent event)
	{
		Object object = event.getSource();
		
		// A new category rebuilds the group list, and a new unit rebuilds the class list.
		if (object == borrCatChoice)
			rebuildborrGrpChoice();
        else if (object == geOrgUnitChoice)
            rebuildCiClassChoice();

	}
}

/**
 * The parent field is passed on but unused; textValueChanged always checks both date fields,
 * whichever one changed.
 */
private class SymText implements DocumentListener 
{
	private final Object parentObject;
	public SymText(Object parentObject) {
		this.parentObject = parentObject;
	}

	@Override
	public void insertUpdate(DocumentEvent e) 
	{
		textValueChanged(parentObject);
	}

	@Override
	public void removeUpdate(DocumentEvent e) 
	{
		textValueChanged(parentObject);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {}

	public void textValueChanged (Object object)
	{
		// Buttons are on only while both dates are valid. Each branch first checks the current
		// enabled state, so repeated edits do not reset the default button each time.
		if (acctValidToTxtFld.isValidDate() && cardValidToTxtFld.isValidDate())
		{
            // Under GDPR a valid pair enables only showBorrBtn; okBtn and showLoanBtn stay
            // disabled.
            if (GDPRModuleExists)
            {
                if (!showBorrBtn.isEnabled())
                {
                    showBorrBtn.setEnabled(true);
                    okBtn.setEnabled(false);
                    showLoanBtn.setEnabled(false);
                    setDefaultBtn(showBorrBtn);
                }
            }
            else if (!okBtn.isEnabled())
            {
                okBtn.setEnabled(true);
                showBorrBtn.setEnabled(true);
                showLoanBtn.setEnabled(true);
                setDefaultBtn(showBorrBtn);
            }
		}
		else if (GDPRModuleExists)
		{
    		if (showBorrBtn.isEnabled())
    		{
    		    showBorrBtn.setEnabled(false);
    		    okBtn.setEnabled(false);
    		    showLoanBtn.setEnabled(false);
    			removeDefaultBtn();
    		}
		}
		else
		{
			if (okBtn.isEnabled())
			{
				okBtn.setEnabled(false);
				showBorrBtn.setEnabled(false);
				showLoanBtn.setEnabled(false);
				removeDefaultBtn();
			}
		}
	}
}
/**
 * Invoked when okBtn is pressed. 
 */

void okBtn_ActionPerformed ()
{	
	// Invalid input stops here, before the wait cursor, so no cursor needs resetting.
	if (!validateInput()) return;	
	setWaitCursor();

	try
	{
        // When opened from CreateBorrowerFrame, the parent's borrower is committed before the
        // account insert for borrIdInt runs.
        if (getParentFrame() instanceof CreateBorrowerFrame)
            ((CreateBorrowerFrame)getParentFrame()).commitBorrower();
        
		CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt, 
                new Integer(GlobalInfo.getAcctOrgId()),
                fillBorrAcctCon());
		
		// Card creation is reported before the frame closes. On SQLException the frame stays open
		// with the default cursor restored.
		checkCardCreated(cardsCreatedCon);
        close();
	}
	catch(SQLException e)
	{
		setDefaultCursor();
		displayExceptionDlg(e);
	}
}

void cancelBtn_ActionPerformed () 
{
	setWaitCursor();

	// The frame closes before the flag is set, so cancelPressed turns true only after close has
	// returned.
	close();
	setCancelPressed(true);
	setDefaultCursor();
}

void showBorrBtn_ActionPerformed () 
{
	// Same validate, commit and insert steps as okBtn. The frame then hides instead of closing and
	// lives on until killChild sees the borrower frame die.
	if (!validateInput()) return;	
	setWaitCursor();

	try
	{
        if (getParentFrame() instanceof CreateBorrowerFrame)
            ((CreateBorrowerFrame)getParentFrame()).commitBorrower();
           
		CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt, 
                new Integer(GlobalInfo.getAcctOrgId()),
				fillBorrAcctCon());
		
			// Create a borrowerFrame for the borrower
			checkCardCreated(cardsCreatedCon);
			// The borrower frame is built from borrIdInt, which the insert just used.
			createBorrowerFrame();
			this.setVisible(false);
	}
	catch(SQLException e)
	{
		setDefaultCursor();
		displayExceptionDlg(e);
	}
}

void showLoanBtn_ActionPerformed ()
{
    // Like showBorrBtn_ActionPerformed, but opens the borrow frame for the same borrower.
    if (!validateInput()) return;   
    setWaitCursor();

    try
    {
        if (getParentFrame() instanceof CreateBorrowerFrame)
            ((CreateBorrowerFrame)getParentFrame()).commitBorrower();
           
        CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt,
                new Integer(GlobalInfo.getAcctOrgId()), 
                fillBorrAcctCon()); 
        checkCardCreated(cardsCreatedCon);
        createBorrowFrame(borrIdInt);
        setVisible(false);
    }
    catch (SQLException e)
    {
        setDefaultCursor();
        displayExceptionDlg(e);
    }
}

private class SymKey extends java.awt.event.KeyAdapter
{
	@Override
	public void keyPressed(java.awt.event.KeyEvent event)
	{			
		Object object = event.getSource();
		
		if (object == cardTxtFld)
	        cardTxtFld_KeyPressed(event);
	}
}

/**
 * Invoked on key pressed event. If the Enter key was pressed in cardTxtFld,
 * then tab to next text field.
 */

void cardTxtFld_KeyPressed (java.awt.event.KeyEvent event)
{
	// Enter in the card field moves focus to the next component instead of firing an action. The
	// event is consumed so no other handler sees it.
	if (event.getKeyCode() == KeyEvent.VK_ENTER)
	{
		event.consume();
		cardTxtFld.transferFocus();
	}
}

private class SymFocus extends java.awt.event.FocusAdapter
{
	@Override
	public void focusLost(java.awt.event.FocusEvent event)
	{
		Object object = event.getSource();
		
		if (object == cardTxtFld)
			cardTxtFld_FocusLost();
	}

	@Override
	public void focusGained(java.awt.event.FocusEvent event)
	{
		Object object = event.getSource();
		
		if (object == cardTxtFld)
			cardTxtFld_FocusGained();
	}
}

/**
 * While the card field has focus there is no default button, so Enter at the end of a typed or
 * scanned card number cannot save the account.
 */
void cardTxtFld_FocusGained()
{
	removeDefaultBtn();
}

void cardTxtFld_FocusLost ()
{
	// showBorrBtn becomes the default again as soon as focus leaves the card field.
	setDefaultBtn(showBorrBtn);
}

/**
 *
 * @return true if cancel button was pushed, otherwise false.
 */
public boolean isCancelPressed()
{
    return cancelPressed;
}

public void setCancelPressed(boolean cancelPressed)
{
    this.cancelPressed = cancelPressed;
}

/**
 * Always starts with the placeholder, then adds the groups tied to the selected category. When
 * there are none, all groups are listed.
 */
public void rebuildborrGrpChoice()
{
    borrGrpChoice.removeAllItems();
    borrGrpChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    
    // The category key is read at the selected index, so a category must be selected;
    // setDefaultValues selects one first.
    int borrCatInd = borrCatOrdTab.getKeyAt(
            borrCatChoice.getSelectedIndex()).intValue();
    
    try
    {
        // borrGrpOrdTab is replaced here, so fillBorrAcctCon resolves group indexes against the
        // list the user actually sees.
        borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
        if (borrGrpOrdTab.isEmpty())
        {
            borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
        }
    }
    catch (SQLException e)
    {
        setDefaultCursor();
        displayExceptionDlg(e);
    }
    
    int size = borrGrpOrdTab.size();
    for (int i = 0; i < size; i++)
    {
        String ans = borrGrpOrdTab.getAt(i);
        borrGrpChoice.addItem(ans);
    }

}

/**
 * The placeholder is always the first item. A null unit key leaves only the placeholder and
 * disables the combo.
 */
private void rebuildCiClassChoice()
{
    Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
    
    ciClassChoice.removeAllItems();
    ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        
    if (geOrgIdUnit == null)
    {
        ciClassChoice.setEnabled(false);
    }
    else
    {
        try
        {
            // Loads the classes of the chosen unit. The combo is then enabled and given focus so a
            // class can be picked straight away.
            unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
        Iterator<BorrClassCon> it = unitClassTab.getValues();
        while (it.hasNext())
        {
            BorrClassCon borrClassCon = it.next();
            ciClassChoice.addItem(borrClassCon.getId(), borrClassCon.nameStr);
        }
        ciClassChoice.setEnabled(true);
        requestFocusInWindow(ciClassChoice);    
    }        
}

/**
 * A count of 0 means that kind of card was not created, and null means nothing was reported. Each
 * missing card is shown and logged on its own.
 */
private void checkCardCreated(CardsCreatedCon cardsCreatedCon)
{
	if (cardsCreatedCon.getSoSecCardCreated() != null && cardsCreatedCon.getSoSecCardCreated() == 0)
	{	
		displayInfoDlg(getString("txt_so_sec_borr_card_not_created"));
		logger.info(getString("txt_so_sec_borr_card_not_created"));
	}
		
	if (cardsCreatedCon.getCiBorrIdCardCreated() != null && cardsCreatedCon.getCiBorrIdCardCreated() == 0)
	{	
		displayInfoDlg(getString("txt_borr_id_borr_card_not_created"));
		logger.info(getString("txt_borr_id_borr_card_not_created"));
	}
}
}
