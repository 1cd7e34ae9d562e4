/*
 * Swing frame that registers a new library borrower and opens an account for the current account
 * organisation. The constructor hides fields according to the borrower attribute settings, lays
 * out the form with MigLayout, loads lookup tables and defaults through initBTJ, sets the button
 * modes in initBTJOnce, and only then attaches listeners. Typing a personal identity number starts
 * a lookup that can switch to an existing borrower, to an account-creation frame, or to a SPAR
 * online address fetch. OK, Show borrower and Show loans all validate the input first. Each then
 * creates the borrower with createBorr and the account with ciAccount.insert from fillBorrAcctCon,
 * and opens its follow-up frame. killChild closes this frame when one of those children goes away.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyVetoException;
import java.sql.SQLException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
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
import se.obteza.humlan.database.ci.BorrCreateCon;
import se.obteza.humlan.database.ci.BorrSearchCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CardsCreatedCon;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.GeBorrExtra1;
import se.obteza.humlan.database.ci.GeBorrExtra1Con;
import se.obteza.humlan.database.ci.GeBorrExtra2;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.SyPostalAddress;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

import symantec.itools.awt.shape.HorizontalLine;

/**
 * Several combo boxes (borrGrp, extra1, extra2, geOrgUnit, ciClass and boorOrgChoice) hold a
 * placeholder entry at index 0, so their selected index is one ahead of the matching table
 * position. The borrower category, place and both country combos have no placeholder and map index
 * to index.
 */
public class CreateBorrowerAcctFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * A non-empty PIN must have exactly this many characters and must also parse as a base-10
	 * integer.
	 */
	private static final int PIN_CODE_LENGTH = 4;

	/**
	 * SQL error code that borrower searches raise when nothing matches. Both lookups here treat it
	 * as an empty result, not as a failure.
	 */
	private static final int BORROWER_NOT_FOUND = 50091;
		
	private static Logger logger = Logger.getLogger(CreateBorrowerAcctFrame.class);
	
	/**
	 * Set by cancelBtn_ActionPerformed after the frame is closed, so callers can tell a cancel
	 * from a completed creation through isCancelPressed.
	 */
	private boolean cancelPressed = false;	

	/**
	 * Becomes true only in setBorrSpar. fillBorrAcctCon then marks the account with spar_online =
	 * 1 and copies effDate.
	 */
	private boolean spar_online = false;	

	/**
	 * Decides whether the auto-update check box is labelled for NAVET or for SPAR in initTexts.
	 */
	private boolean NAVETModuleExists = false;

	/**
	 * The organisation's default for the import check box, read in initBTJ. It is restored when
	 * the identity field leaves organisation-number mode.
	 */
	private boolean defaultValueBorrImport = false;
	
	/**
	 * Effective date returned by the SPAR lookup. It is only passed to the account when
	 * spar_online is set.
	 */
	private Date effDate = null;

	private OrderedTable<Integer, String> sexOrdTab = null;
	
	private OrderedTable<Integer, GeMsgLanguageCon> langOrdTab = null;

	/**
	 * Institutions for boorOrgChoice, fetched only while null, so they are loaded at most once per
	 * instance.
	 */
	private OrderedTable<Integer, String> instTab;

	private String wrongSocSecNoStr;

	private String searchingStr;

	private String creatingStr;

	private String createdStr;

	private String doneStr;

	private String hitsStr;

	private String hitStr;

	private String creatingHitListStr;
	
	/**
	 * Written as a side effect of checkForDublicatedNames and createBorr. It is null when the
	 * organisation combo shows its placeholder.
	 */
	private Integer borrOrgId;
	
	//GUI
	
	private JComboBox<String> borrGrpChoice = new JComboBox<>();	
	private JComboBox<String> borrCatChoice = new JComboBox<>();		
	private DateJTextField acctValidToTxtFld = new DateJTextField(this, 2);	
	private JLabel borrGrpLbl = new JLabel();			
	private JLabel cardLbl = new JLabel();
	private BookitJTextField cardTxtFld = new BookitJTextField();	
	private JLabel cardValidToLbl = new JLabel();	
	private DateJTextField cardValidToTxtFld = new DateJTextField(this, 2);
	private JLabel phoneLbl = new JLabel();
	private BookitJTextField phoneCodeTxtFld = new BookitJTextField();
	private JComboBox<String> phoneCountryChoice = new JComboBox<>();
	private JLabel emailLbl = new JLabel();
	private BookitJTextField emailTxtFld = new BookitJTextField();
	private JLabel placeLbl = new JLabel();
	private JComboBox<String> placeChoice = new JComboBox<>();
	private JLabel careOfLbl = new JLabel();	
	private BookitJTextArea careOfTxtArea = new BookitJTextArea("", 0, 0);	
	private JLabel addressLbl = new JLabel();	
	private BookitJTextArea addressTxtArea = new BookitJTextArea("", 0, 0);	
	private JLabel zipLbl = new JLabel();	
	private BookitJTextField zipTxtFld = new BookitJTextField();	
	private JLabel cityLbl = new JLabel();	
	private BookitJTextField cityTxtFld = new BookitJTextField();	
	private JLabel countryLbl = new JLabel();	
	private JComboBox<String> countryChoice = new JComboBox<>();	
	private HorizontalLine horizontalLine1 = new HorizontalLine();	
	private HorizontalLine horizontalLine2 = new HorizontalLine();	
	private JButton okBtn = new DefaultActionButton();	
	private JButton showBorrBtn = new DefaultActionButton();	
	private JButton showLoanBtn = new DefaultActionButton();	
	private JButton cancelBtn = new DefaultActionButton();		
	private JLabel phoneCountryLbl = new JLabel();
	private JLabel borrCatLbl = new JLabel();		
	private JLabel acctValidToLbl = new JLabel();
	private JComboBox<String> extra1Choice = new JComboBox<>();
	private JComboBox<String> extra2Choice = new JComboBox<>();
	private JLabel extra1Lbl = new JLabel();
	private JLabel extra2Lbl = new JLabel();
	private JCheckBox smsChBox = new JCheckBox();	 
	private JLabel geOrgUnitLbl = new JLabel();	
	private JLabel ciClassLbl = new JLabel();	
	private BookitJComboBox sexChoice = new BookitJComboBox();	
	private BookitJComboBox langChoice = new BookitJComboBox();	
	private BookitJComboBox boorOrgChoice = new BookitJComboBox();	
	private BookitJTextField surnameTxtFld = new BookitJTextField();	
	private BookitJTextField firstNameTxtFld = new BookitJTextField();	
	private BookitJTextField socSecNoTxtFld = new BookitJTextField();
	private DateJTextField birthDateTxtFld = new DateJTextField(this, 1);
	private JPasswordField pinCodeTxtFld = new JPasswordField();
	private JLabel firstNameLbl = new JLabel();
	private JLabel surnameLbl = new JLabel();
	private JLabel socSecNoLbl = new JLabel();
	private JLabel birthDateLbl = new JLabel();	
	private JLabel sexLbl = new JLabel();
	private JLabel orgLbl = new JLabel();
	private JLabel pinCodeLbl = new JLabel();
	private JLabel langLbl = new JLabel();
	private BookitJComboBox geOrgUnitChoice = new BookitJComboBox();
	private BookitJComboBox ciClassChoice = new BookitJComboBox();
	private JCheckBox sparChkBox = new JCheckBox();
	private JCheckBox borrImportChkBox = new JCheckBox();
	
	/**
	 * Id of the borrower just created by createBorr, or of an existing borrower found by the
	 * identity-number lookup. ciAccount.insert and the child frames receive it.
	 */
	private Integer borrIdInt = null;
	
	//Tables for choices
	
	private OrderedTable<Integer, String> borrCatOrdTab;
	/**
	 * Replaced by rebuildborrGrpChoice with the groups of the selected category, so position i
	 * here matches borrGrpChoice index i+1.
	 */
	private OrderedTable<Integer, String> borrGrpOrdTab;
	private OrderedTable<Integer, CiCountryCon> countryOrdTab;
	/**
	 * Stays null until a successful load in setDefaultValues. While null, fillBorrAcctCon skips
	 * extra1 and getMunicipalNameFromCode cannot be used.
	 */
	private OrderedTable<Integer, GeBorrExtra1Con> extra1OrdTab = null;
	private OrderedTable<Integer, GeBorrExtra2Con> extra2OrdTab = null;
	private OrderedTable<Integer, BorrClassCon> unitClassTab = null;
	/**
	 * Branches shown in geOrgUnitChoice, loaded only while null and so once per instance.
	 */
	private OrderedTable<Integer, IdCodeNameCon> branchOrdTab = null;

	//Info objects for extra1/2
	
	private GeBorrExtra1Con geBorrExtra1Con;
	private GeBorrExtra2Con geBorrExtra2Con;
		
	//Instances of dialogs and frames
	
	private GeBorrExtra1 geBorrExtra1;
	private GeBorrExtra2 geBorrExtra2;
	private BorrCatBorrGrp borrCatBorrGrp;
	private CiClassOrg ciClassOrg;
	private GeOrg geOrg;
	private OrderedTable<Integer, String> placeOrdTab;
	private CiAccount ciAccount;	
	private SyPostalAddress syPostalAddress;
	private SearchBorrowerFrame searchBorrowerFrame = null;
	private BorrowerFrame borrowerFrame = null;	
	private BorrowFrame borrowFrame = null;	
	private CreateAcctForBorrFrame createAcctForBorrFrame = null;
	private Borrower borrower;
	private GeMsgLanguage geMsgLanguage;

	private PersonalID personalID = null;
	
	//Instance for spar/navet update

	private SparOnline sparOnline;
	
	/**
	 * Set in initBTJOnce. It decides which buttons are enabled and which panel BorrowerFrame opens
	 * on.
	 */
	private boolean GDPRModuleExists = false;
	
	public CreateBorrowerAcctFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

 		// Module availability checks are database lookups, which is why the constructor declares
 		// SQLException.
 		NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");	

        //Added for patron import module
		borrImportChkBox.setVisible(GlobalInfo
				.isAvailableModule("module_patron_import"));

		// Must run before the layout code, because the add calls below test the visibility of
		// sparChkBox and borrImportChkBox to choose their cells.
		this.hideShowFields(GlobalInfo.getBorrAttr());

		setLayout(new MigLayout("fill"));

		// Cells marked hidemode 3 take no space when their component is hidden, so whole rows
		// collapse. Cells marked hidemode 0 keep their space, which keeps the column alignment of
		// a row.
		add(socSecNoLbl, "hidemode 3");
		socSecNoLbl.setLabelFor(socSecNoTxtFld);
		add(socSecNoTxtFld, "hidemode 3, span 2, pushx, growx");
		add(birthDateLbl);
		birthDateLbl.setLabelFor(birthDateTxtFld);
        add(birthDateTxtFld, "span 2, pushx, growx, wrap");
        add(surnameLbl);
		surnameLbl.setLabelFor(surnameTxtFld);
		add(surnameTxtFld, "span 5, pushx, growx, wrap");
        add(firstNameLbl);
		firstNameLbl.setLabelFor(firstNameTxtFld);
		add(firstNameTxtFld, "span 5, pushx, growx, wrap");
		// Three cases: both check boxes share one row; only the import box gets a row; or no row
		// is added. In the first case the import box keeps its cell even when hidden.
		if (sparChkBox.isVisible()) {
			add(sparChkBox,"skip 1, hidemode 0");
			add(borrImportChkBox,"skip 1, span 2, wrap, hidemode 0");
		} else if (borrImportChkBox.isVisible()) {
			add(borrImportChkBox, "skip 1, wrap");
		} 
        add(cardLbl);
        cardLbl.setLabelFor(cardTxtFld);
        add(cardTxtFld, "span 2, pushx, growx");
        add(cardValidToLbl,"span 2, hidemode 0");
        cardValidToLbl.setLabelFor(cardValidToTxtFld);
		add(cardValidToTxtFld, "pushx, growx, wrap, hidemode 0");
        add(pinCodeLbl);
        pinCodeLbl.setLabelFor(pinCodeTxtFld);
        add(pinCodeTxtFld, "pushx, growx");
        add(acctValidToLbl,"skip 1, span 2, hidemode 0");
        acctValidToLbl.setLabelFor(acctValidToTxtFld);
        add(acctValidToTxtFld, "pushx, growx, wrap, hidemode 0");
        add(borrCatLbl);
		borrCatLbl.setLabelFor(borrCatChoice);
		add(borrCatChoice, "span 2, pushx, growx");
        add(sexLbl, "skip 1, , hidemode 0");
		sexLbl.setLabelFor(sexChoice);
		add(sexChoice, "pushx, growx, wrap, hidemode 0");
        // A vetoed bevel change is ignored and the line keeps its default style.
        try {
			horizontalLine2.setBevelStyle(0);
		} catch (PropertyVetoException ex) {
		}
		add(horizontalLine2, "span 6, pushx, growx, wrap");
		horizontalLine2.setEnabled(false);
		add(addressLbl);
		// The multi-line areas sit in scroll panes, but each label points at the text area itself
		// so mnemonics focus the editable component.
		JScrollPane addressScrPane = new JScrollPane(addressTxtArea);
		addressLbl.setLabelFor(addressTxtArea);
		add(addressScrPane, "span 5, push, grow, wrap");
        add(zipLbl);
        zipLbl.setLabelFor(zipTxtFld);
        add(zipTxtFld, "pushx, growx");
        add(cityLbl);
		cityLbl.setLabelFor(cityTxtFld);
		add(cityTxtFld, "span 3, pushx, growx, wrap");
        add(countryLbl);
		countryLbl.setLabelFor(countryChoice);
		add(countryChoice, "span 2, pushx, growx");
		add(placeLbl, "span 2");
		placeLbl.setLabelFor(placeChoice);
		add(placeChoice, "span 2, pushx, growx, wrap");
		add(careOfLbl);
		JScrollPane careOfScrPane = new JScrollPane(careOfTxtArea);
		careOfLbl.setLabelFor(careOfTxtArea);
		add(careOfScrPane, "span 5, push, grow, wrap");
        add(phoneLbl);
        phoneLbl.setLabelFor(phoneCodeTxtFld);
        add(phoneCodeTxtFld, "pushx, growx");
		add(smsChBox);
		add(phoneCountryLbl,"span 2");
		phoneCountryLbl.setLabelFor(phoneCountryChoice);
		add(phoneCountryChoice, "pushx, growx, wrap");
        add(emailLbl);
        emailLbl.setLabelFor(emailTxtFld);
        add(emailTxtFld, "span 5, pushx, growx, wrap");
        try {
			horizontalLine1.setBevelStyle(0);
		} catch (PropertyVetoException ex) {
		}
		add(horizontalLine1, "span 6, pushx, growx, wrap");
		horizontalLine1.setEnabled(false);
		add(geOrgUnitLbl, "hidemode 3");
		geOrgUnitLbl.setLabelFor(geOrgUnitChoice);
		add(geOrgUnitChoice, "span 2, pushx, growx, hidemode 3");
		add(ciClassLbl, "hidemode 3");
		ciClassLbl.setLabelFor(ciClassChoice);
		add(ciClassChoice, "span 2, pushx, growx, wrap, hidemode 3");
		add(borrGrpLbl, "hidemode 3");		
		borrGrpLbl.setLabelFor(borrGrpChoice);
		add(borrGrpChoice, "span 2, pushx, growx, wrap, hidemode 3");
		add(extra1Lbl, "hidemode 3");
		extra1Lbl.setLabelFor(extra1Choice);
		add(extra1Choice, "span 2, pushx, growx, hidemode 3");
		add(extra2Lbl, "hidemode 3");
		extra2Lbl.setLabelFor(extra2Choice);
		add(extra2Choice, "span 2, pushx, growx, wrap, hidemode 3");
		add(orgLbl, "hidemode 3");
		orgLbl.setLabelFor(boorOrgChoice);
		add(boorOrgChoice, "span 2, pushx, growx, hidemode 3");
		add(langLbl, "hidemode 3");
		langLbl.setLabelFor(langChoice);
		add(langChoice, "span 2, pushx, growx, wrap, hidemode 0");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(showBorrBtn);
		buttonPanel.add(showLoanBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 6, align right");
		// initBTJ fills the combos before any listener exists, so that population does not fire
		// SymItem rebuilds. setDefaultValues calls rebuildborrGrpChoice itself instead.
		initBTJ();
		initBTJOnce();

		// One SymAction instance serves all four buttons and dispatches by event source.
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		showBorrBtn.addActionListener(lSymAction);
		showLoanBtn.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		borrCatChoice.addItemListener(lSymItem);		
		geOrgUnitChoice.addItemListener(lSymItem);
		// Every insertion or removal in the identity field reruns socSecNoTxtFld_TextValueChanged,
		// including its database search once the number becomes valid.
		socSecNoTxtFld.getDocument().addDocumentListener(new BorrSymText(socSecNoTxtFld));

		// Registers the card field with the RFID manager for patron card ids. The invoke callback
		// does nothing, so a read triggers no extra action here.
		RFIDManager.getInstance()
				.addTextField(cardTxtFld, new RfidInvoke() {
					@Override
					public void invoke() {
					}
				}, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();

		// Packing is deferred to the event queue so the frame is sized after the current
		// construction work has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				CreateBorrowerAcctFrame.this.pack();
			}
		});
	}

	/**
	 * Translates strings in GUI
	 */
	@Override
	public void initTexts() {
		//main form
		acctValidToLbl.setText(getString("lbl_acc_valid_to"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		cardLbl.setText(getString("lbl_borr_card_id"));
		cardValidToLbl.setText(getString("lbl_card_valid_to"));
		phoneLbl.setText(getString("lbl_tel_no"));
		emailLbl.setText(getString("lbl_email"));
		placeLbl.setText(getString("lbl_address_place"));
		careOfLbl.setText(getString("lbl_care_of"));
		addressLbl.setText(getString("lbl_main_address"));
		zipLbl.setText(getString("lbl_zip"));
		cityLbl.setText(getString("lbl_city"));
		countryLbl.setText(getString("lbl_country"));
		//Buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		showBorrBtn.setText(getString("lbl_show_borr"));
		showLoanBtn.setText(getString("btn_show_loan"));
		//Others
		phoneCountryLbl.setText(getString("lbl_country_code"));
		extra1Lbl.setText(getString("lbl_extra1"));
		extra2Lbl.setText(getString("lbl_extra2"));
		smsChBox.setText(getString("lbl_chbx_sms"));
		geOrgUnitLbl.setText(getString("lbl_unit_or_school"));
		ciClassLbl.setText(getString("lbl_ci_class"));
		// These message strings are cached here because they are read outside initTexts, for
		// example by validateSocSecNo.
		wrongSocSecNoStr = getString("txt_inval_soc_sec_no");
		searchingStr = getString("txt_searching_borr");
		creatingStr = getString("txt_creating_borr");
		createdStr = getString("txt_borr_created_opening");
        doneStr = getString("txt_borr_created");
        hitsStr = getString("txt_hits");
		hitStr = getString("txt_hit");
		creatingHitListStr = getString("txt_creating_hitlist");
		//main form
		firstNameLbl.setText(getString("lbl_firstname"));
		surnameLbl.setText(getString("lbl_surname"));
		socSecNoLbl.setText(getString("lbl_soc_sec_no"));
		birthDateLbl.setText(getString("lbl_birth_date"));
		sexLbl.setText(getString("lbl_sex"));
		// The same check box drives automatic updates; only its caption depends on whether the
		// NAVET module is present.
		if (NAVETModuleExists) {
			sparChkBox.setText(getString("lbl_navet_update"));
		} else {
			sparChkBox.setText(getString("lbl_spar_update"));			
		}
		borrImportChkBox.setText(getString("lbl_patron_import"));
		orgLbl.setText(getString("lbl_organisation"));
		pinCodeLbl.setText(getString("lbl_pin_code"));
		langLbl.setText(getString("lbl_language"));
	}

	/** 
	 * Checks if possibility to close this frame.
	 */
	@Override
	public boolean canClose() {

		//If searchBorrowerFrame exists and is showing
		if(searchBorrowerFrame != null && searchBorrowerFrame.isShowing()){
			// A showing search frame decides on its own: the method returns right after it and
			// does not look at the borrower or borrow frames.
			if(searchBorrowerFrame.canClose()){
				searchBorrowerFrame.close();
				return true;
			}else{
				return false;
			}
		}

		//If borrowerFrame exists and is showing
		if(borrowerFrame != null && borrowerFrame.isVisible()){
			// A child that agrees is closed at once. Any child that refuses keeps this frame open.
			if(!borrowerFrame.canClose()){
				return false;
			}else{
				borrowerFrame.close();
			}
		}

		//If borrowFrame exists and is showing
		if(borrowFrame != null && borrowFrame.isVisible()){
			if(!borrowFrame.canClose()){
				return false;
			}else{
				borrowFrame.close();
			}
		}		
		//All pass, we can close this frame
		return true;
	}

	/**
	 * ReInitiate subFrames
	 */
	@Override
	public void  reInitiate(){

		// The parent is re-initiated first, then each child frame that has been created.
		super.reInitiate();

		if(searchBorrowerFrame != null){
			searchBorrowerFrame.reInitiate();
		}
		if(borrowerFrame != null){
			borrowerFrame.reInitiate();
		}
		if(borrowFrame != null){
			borrowFrame.reInitiate();
		}

	}

	/**
	 * Opens Database connection and creates objects
	 */
	@Override
	public void initBTJ () throws SQLException, ConnectionException, BTJCreateFrameException {

		// The base initialisation runs first, before the database connection below is created.
		super.initBTJ();
		// Create DB object
		dbConn = new DBConn(this);
		//Create objects for DB and access to paramTab
		ciAccount = new CiAccount(dbConn);
		geBorrExtra1 = new GeBorrExtra1(dbConn);
		geBorrExtra2 = new GeBorrExtra2(dbConn);
		syPostalAddress = new SyPostalAddress(dbConn);		
		borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
		ciClassOrg = new CiClassOrg(dbConn);
		geOrg = new GeOrg(dbConn);		
		// These shared tables must be loaded before setDefaultValues, which iterates over them to
		// fill the combos.
		placeOrdTab = GlobalInfo.getAllPlaces();
		borrCatOrdTab = GlobalInfo.getAllBorrCat();
		borrGrpOrdTab = GlobalInfo.getAllBorrGrp();		
		countryOrdTab = GlobalInfo.getAllCiCountries();

		//Set default values
		clearAll();
		setDefaultValues();

		borrower = new Borrower(this.dbConn);

		geMsgLanguage = new GeMsgLanguage(this.dbConn);

		// The SPAR client exists only when online lookups are configured.
		if (GlobalParams.SPAR_ONLINE) {
		    sparOnline = new SparOnline();
		}
		
		try {
			// A failure here is reported but leaves defaultValueBorrImport false, so the import
			// box starts unchecked.
			GeOrganisationCon orgCon = GlobalInfo.getAcctOrgInfo();
			defaultValueBorrImport = orgCon.isBorrImport();
		} catch (SQLException e) {
            displayExceptionDlg(e);
		}
				
        // The personal-ID variant from the factory decides how identity numbers are validated,
        // formatted and decoded throughout the frame.
        PersonalIDFactory pif = PersonalIDFactory.getInstance();
        personalID = pif.getPersonalId();
        
        sexOrdTab = GlobalInfo.getAllSex();
		sexChoice.addData(sexOrdTab);
		sexChoice.setSelectedKey(GlobalParams.SEX_ID);
		// The last language flagged as default wins, and with none flagged the first entry is
		// used. For example, with three languages and the second flagged, defaultPos becomes 1.
		int defaultPos = 0;
		langOrdTab = geMsgLanguage.getAll();
		int index = 0;
		Iterator<GeMsgLanguageCon> it = langOrdTab.getValues();
		while (it.hasNext()) {
		    GeMsgLanguageCon geMsgLanguageCon = it.next();
		    langChoice.addItem(geMsgLanguageCon.getId(),
		            geMsgLanguageCon.getName());
		    if (geMsgLanguageCon.isDefaultLanguage()) {
		        defaultPos = index;
		    }
		    index++;
		}
		langChoice.setSelectedIndex(defaultPos);
		
		// The auto-update and import boxes start from the configured defaults.
		// socSecNoTxtFld_TextValueChanged overrides them for organisation numbers.
		sparChkBox.setSelected(GlobalParams.SPAR_UPD);
		borrImportChkBox.setSelected(defaultValueBorrImport);
		
		// The null check means the institution list and its placeholder are built only on the
		// first call.
		if (instTab == null) {
			try {
				instTab = GlobalInfo.getAllInstitutions();
				boorOrgChoice.removeAllItems();
				boorOrgChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
				boorOrgChoice.addData(instTab);
			} catch (SQLException e) {
	            displayExceptionDlg(e);
			}
		}
		
		// Focus goes to the identity field when it is shown, otherwise to the birth date field.
		if (socSecNoTxtFld.isVisible()) {
			requestFocusInWindow(socSecNoTxtFld);
		} else {
			requestFocusInWindow(birthDateTxtFld);
		}
	}

	/**
	 * The frame's default focus is the card field, which differs from the focus initBTJ requests.
	 */
	@Override
	public Component getDefaultFocusComponent() {
		
		return cardTxtFld;
	}

	/**
	 * Sets values fetched from spar-online.
	 */
	private void setBorrSpar(BorrSparCon bsc){		
		// Only address fields are filled here; doSparOnline sets the names. Setting spar_online
		// makes the account record carry the SPAR effective date.
		careOfTxtArea.setText(bsc.careOfStr);
		addressTxtArea.setText(bsc.streetAdrStr);
		zipTxtFld.setText(bsc.postCodeStr);
		cityTxtFld.setText(bsc.cityStr);
		effDate = bsc.effDate;
		spar_online = true;
	}

	/*
	 * Sets values read from a borrower card
	 */
	public void setBorrFromCard(BorrCardInfoCon con){

		//Set values
		cardTxtFld.setText(con.getPatronTickNoStr());
		addressTxtArea.setText(con.getPatronAddr1Str());
		zipTxtFld.setText(con.getPatronAddr2Str());
		//If address code exists
		String municipalCodeStr = getMunicipalNameFromCode(con.getPatronMunicipalNo());
		if (municipalCodeStr != null) {
			extra1Choice.setSelectedItem(municipalCodeStr);
		}else{
			extra1Choice.setSelectedItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		}

		//Get city
		Integer countryID = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());		
		try {
			// The zip text is parsed as an Integer to look up the city for the selected country.
			String city = syPostalAddress.getCityForZipCode(countryID, new Integer(zipTxtFld.getText()));
			cityTxtFld.setText(city);
		}catch (SQLException e) {
            displayExceptionDlg(e);
		}
	}

	private String getMunicipalNameFromCode(String patronMunicipalNo){
		// Linear, case-insensitive scan in which the first match wins. For example, a card code
		// "abc" matches an entry with codeStr "ABC" and returns that entry's nameStr.
		int size = extra1OrdTab.size();
		for(int i=0; i<size; i++){
			GeBorrExtra1Con borrExtra1Con = extra1OrdTab.getAt(i);
			if(borrExtra1Con.codeStr.compareToIgnoreCase(patronMunicipalNo) == 0){
				return borrExtra1Con.nameStr;
			}
		}
		//No match found
		return null;
	}
	
	/**
	 * The checks run in a fixed order and stop at the first failure. The duplicate-name check
	 * comes before the PIN, phone and email checks, so it can open a search frame even while later
	 * fields are still invalid.
	 */
	private boolean validateInput() {
				
		// Only one of surname and first name has to be filled.
		if (surnameTxtFld.getText().length() == 0
				&& firstNameTxtFld.getText().length() == 0) {
			displayInfoDlg(getString("txt_name_required"));
			requestFocusInWindow(surnameTxtFld);
			return false;
		}

		if (!validateSocSecNo()) {
			return false;
		} 
		// This check can hide this frame and open a search frame. It then returns false so no
		// borrower is created.
		if (!checkForDublicatedNames()) {
			return false;
		} 
		
		if( !validatePinCode() ){
			return false;
		}
						
		if (!validatePhoneCode()) {
			return false;
		} 
		if (!validateEmail()) {
			return false;
		}
		return true;
	}

	/**
	 * Closes objects for DB access and other objects
	 */
	@Override
	public void close() {

		//Choosers
		borrCatOrdTab = null;
		// Nulling the extra1/extra2 tables makes the next setDefaultValues reload them from the
		// database.
		borrGrpOrdTab = null;
		countryOrdTab = null;
		extra1OrdTab = null;
		extra2OrdTab = null;
		placeOrdTab = null;

		//Close
		super.close();
	}

	/**
	 * Initiates objects once and handles properties. To be called only once whenever a new 
	 * instance is created.
	 */
	private void initBTJOnce(){	

		//Set Close/Cancel button
		setCloseBtn(okBtn);		
		// okBtn is registered as the close button even when GDPR mode disables it.
		setCancelBtn(cancelBtn);	

		try {
			// On a lookup error GDPRModuleExists stays false, so the frame falls back to the
			// non-GDPR button setup.
			GDPRModuleExists = GlobalInfo.isAvailableModule("module_gdpr");
			
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		// In GDPR mode only Show borrower is enabled and becomes the default button, so a new
		// borrower always ends in BorrowerFrame.
		if(GDPRModuleExists){
			showBorrBtn.setEnabled(true);
			okBtn.setEnabled(false);
			showLoanBtn.setEnabled(false);
			setDefaultBtn(showBorrBtn);
			
		}else{
			okBtn.setEnabled(true);
			showBorrBtn.setEnabled(true);
			showLoanBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	@Override
	public void killChild(Object child) {

		// The base class handles the child first. Being told about itself needs no extra work
		// here.
		super.killChild(child);
		if (child == this) {
			return;
		}

		// Closing a tracked BorrowerFrame also closes this frame. If no borrower frame is tracked,
		// the method returns without looking at the other child types.
		if(child instanceof BorrowerFrame){
			if(borrowerFrame == null){
				return;
			} else {
				borrowerFrame = null;
				close();
			}
		} 
		
		// A closed BorrowFrame or CreateAcctForBorrFrame also closes this frame, since it was
		// hidden when they opened.
		if(child instanceof BorrowFrame){
			borrowFrame = null;
			close();
		}
		if(child instanceof CreateAcctForBorrFrame){
			close();
		}
	}
	
	/**
	 * Method retrieves all non-mandatory fields values, creates a BorrAcctCon 
	 * and returns it.
	 */
	private BorrAcctCon fillBorrAcctCon() {
		
		// Builds the account record from the current form. Each combo index is mapped back to a
		// table key as described below.
		BorrAcctCon borrAcctCon = new BorrAcctCon();

		borrAcctCon.validToDate = acctValidToTxtFld.getDate();		
		// The category combo has no placeholder, so its selected index is used directly as the
		// table position.
		borrAcctCon.borrCatIdInt = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex());			
		// The -1 skips the placeholder. For example, selected index 3 maps to borrGrpOrdTab
		// position 2, and the placeholder leaves borrGrpIdInt unset.
		if (!(borrGrpChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE))) {
			borrAcctCon.borrGrpIdInt = borrGrpOrdTab.getKeyAt(borrGrpChoice
					.getSelectedIndex()-1);
		}
		// An empty phone code leaves phoneCodeStr at whatever BorrAcctCon starts with.
		if (phoneCodeTxtFld.getText().length() > 0) {
			borrAcctCon.phoneCodeStr = phoneCodeTxtFld.getText();
		}
		// Both the phone-country and the address-country combos were filled in countryOrdTab
		// order, so the index works as the table position.
		borrAcctCon.phoneCountryIdInt = countryOrdTab.getKeyAt(phoneCountryChoice.getSelectedIndex());
		borrAcctCon.sms = smsChBox.isSelected();
		borrAcctCon.placeIdInt = placeOrdTab.getKeyAt(placeChoice.getSelectedIndex());
		// Every space is removed from the email address, including spaces inside it.
		borrAcctCon.borrEmailStr = emailTxtFld.getText().replaceAll(" ", "");
		borrAcctCon.careOfStr = careOfTxtArea.getText();
		borrAcctCon.addrStr = addressTxtArea.getText();
		borrAcctCon.zipStr = zipTxtFld.getText();
		borrAcctCon.cityStr = cityTxtFld.getText();
		borrAcctCon.countryIdInt = countryOrdTab.getKeyAt(countryChoice.getSelectedIndex());		
		borrAcctCon.borrCardIdStr = cardTxtFld.getText();
		borrAcctCon.cardValidToDate = cardValidToTxtFld.getDate();	
		// A null table means extra1 could not be loaded, and the field is left untouched.
		// Otherwise the placeholder gives null and any other entry uses index-1.
		if (extra1OrdTab != null) {
			if(!extra1Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)){ 
				borrAcctCon.extra1IdInt =  extra1OrdTab.getKeyAt(extra1Choice.getSelectedIndex()-1);
			}else{
				borrAcctCon.extra1IdInt =  null;
			}
		}
		if (extra2OrdTab != null) {
			if(!extra2Choice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)){ 
				borrAcctCon.extra2IdInt = extra2OrdTab.getKeyAt(extra2Choice.getSelectedIndex()-1);
			}else{
				borrAcctCon.extra2IdInt =  null;
			}
		}
		// The SPAR marker and effective date are sent only after a successful SPAR fetch in this
		// frame.
		if (spar_online) {
			borrAcctCon.spar_online = 1;
			borrAcctCon.effDate = effDate;
		}
		// The selected keys are the placeholder's null key when nothing has been chosen.
		borrAcctCon.geOrgIdUnit = geOrgUnitChoice.getSelectedKey();		
		borrAcctCon.ciClassId = ciClassChoice.getSelectedKey();
				
		return borrAcctCon;
	}	

	/**
	 * Removes all choice values
	 */
	private void clearAll(){

		// The unit and class combos are not cleared here; setDefaultValues rebuilds them
		// separately.
		borrCatChoice.removeAllItems();
		borrGrpChoice.removeAllItems();
		placeChoice.removeAllItems();
		countryChoice.removeAllItems();
		phoneCountryChoice.removeAllItems();
		extra1Choice.removeAllItems();
		extra2Choice.removeAllItems();
	}
	
	/**
	 * Set default values for the components.
	 */
	private void setDefaultValues(){
		
		//Local var
		CiCountryCon ciCountryCon;
		//Fill the borrower category choice
		int size = borrCatOrdTab.size(); 
		// The category combo holds table values in table order, with no placeholder.
		for (int i=0;i<size;i++){
			borrCatChoice.addItem(borrCatOrdTab.getAt(i));
		}

		//Select the default category if found, otherwise the first one
		if(GlobalParams.BORR_CAT != null){
		    // If the configured category is missing, or no category is configured, the first one
		    // is selected. An empty table leaves the combo without a selection.
		    int borrCatInd = borrCatOrdTab.indexOf(GlobalParams.BORR_CAT);
		    if (borrCatInd >= 0)
		        borrCatChoice.setSelectedIndex(borrCatOrdTab.indexOf(GlobalParams.BORR_CAT));
		    else {
		        if (size > 0)
		            borrCatChoice.setSelectedIndex(0);
		    }
		}else{
		    if (size > 0)
		        borrCatChoice.setSelectedIndex(0);
		}
		// The group combo depends on the selected category, so it is rebuilt before the group
		// default is applied.
		rebuildborrGrpChoice();

		// The +1 skips the placeholder. A miss that indexOf reports as -1 becomes 0 and selects
		// the placeholder.
		if(GlobalParams.BORR_GRP != null){
			borrGrpChoice.setSelectedIndex(borrGrpOrdTab.indexOf(GlobalParams.BORR_GRP)+1);
		}else{
			borrGrpChoice.setSelectedIndex(0);
		}
		// The field is blanked first, so it stays empty if the default date cannot be read.
		acctValidToTxtFld.setText("");
		try {
		acctValidToTxtFld.setText(Validate.formatDate(GlobalInfo.getAcctValidToDate()));
		} catch (SQLException e) {
			logger.info(e);
		}
		
		cardTxtFld.setText("");
		cardValidToTxtFld.setText("");
		try {
			cardValidToTxtFld.setText(Validate.formatDate(GlobalInfo.getBorrCardValidToDate()));
		} catch (SQLException e) {
			logger.warn(e);
		}
		phoneCodeTxtFld.setText("");
		
		// Phone-country items show the country name followed by its country code.
		size = countryOrdTab.size();
		for (int i=0;i<size;i++){
			ciCountryCon = countryOrdTab.getAt(i);
			phoneCountryChoice.addItem(ciCountryCon.nameStr +" " +ciCountryCon.countryCodeStr);
		}		
		// The catch covers an index that setSelectedIndex rejects when the configured country is
		// not in the table.
		try {
			phoneCountryChoice.setSelectedIndex(countryOrdTab.indexOf(GlobalParams.COUNTRY_T_ID));
		}
		catch (Exception e) {
			logger.warn(e);
		}
		
		// Places keep table order, so placeholder-free indexes work in fillBorrAcctCon.
		size = placeOrdTab.size();
		for (int i=0;i<size;i++){
			placeChoice.addItem(placeOrdTab.getAt(i));
		}
		try {
			placeChoice.setSelectedIndex(placeOrdTab.indexOf(GlobalParams.PLACE_ID));
		}
		catch (Exception e) {
			logger.warn(e);
		}
		
		emailTxtFld.setText("");
		careOfTxtArea.setText("");
		addressTxtArea.setText("");
		zipTxtFld.setText("");
		cityTxtFld.setText("");
		
		// The address-country combo uses the same table as the phone-country combo but can select
		// a different default.
		size = countryOrdTab.size();
		for (int i=0;i<size;i++){
			ciCountryCon = countryOrdTab.getAt(i);
			countryChoice.addItem(ciCountryCon.nameStr);
		}		
		try {
			countryChoice.setSelectedIndex(countryOrdTab.indexOf(GlobalParams.COUNTRY_A_ID));
		}
		catch (Exception e) {
			logger.warn(e);
		}

		/*
		 * Extra 1
		 */
		
		//If extra1OrdTab == null get all values from database	
			int defPos = 0; 
			// Loaded only while null. The combo starts enabled and is disabled if the organisation
			// has no entries or the query fails.
			if (extra1OrdTab == null) { 
				try { 
					extra1Choice.setEnabled(true); 
					extra1OrdTab = geBorrExtra1.getAllInfo(GlobalInfo.getAcctOrgId()); 
					extra1Choice.removeAllItems(); 
					int extra1Size = extra1OrdTab.size(); 
					extra1Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE); 
					if (extra1Size > 0) { 
						for (int j=0;j<extra1Size;j++){ 
							//Add all, but set default the one marked as default
							//If no one is default no one of them is selected
							geBorrExtra1Con = extra1OrdTab.getAt(j); 
							extra1Choice.addItem(geBorrExtra1Con.nameStr); 
							// The last entry flagged as default wins, and j+1 skips the
							// placeholder. For example, a default at table position 2 selects
							// combo index 3; with no default the placeholder (0) stays selected.
							if (geBorrExtra1Con.defbool) { 
								defPos = j+1; 
							} 
						} 
						// Reached only when at least one entry exists, so index defPos is within
						// the combo.
						extra1Choice.setSelectedIndex(defPos); 
					} else { 
						// With no entries only the placeholder remains, and the combo is disabled.
						extra1Choice.setEnabled(false); 
					} 
				} catch (SQLException e) { 
					//If database error occurs, the dropdown can not be used 
					extra1Choice.setEnabled(false); 
				} 
			}		

		/*
		 * Extra 2
		 */
		
		//If extra2OrdTab == null get all values from database	
		defPos = 0; 
			// Same loading rules as extra1, applied to the extra2 table and combo.
			if (extra2OrdTab == null) { 
				try { 
					extra2Choice.setEnabled(true); 
					extra2OrdTab = geBorrExtra2.getAllInfo(GlobalInfo.getAcctOrgId()); 
					extra2Choice.removeAllItems(); 
					int extra2Size = extra2OrdTab.size(); 
					extra2Choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE); 
					if (extra2Size > 0) { 
						for (int j=0;j<extra2Size;j++){ 
							//Add all, but set default the one marked as default 
							//If no one is default no one of them is selected
							geBorrExtra2Con = extra2OrdTab.getAt(j); 
							extra2Choice.addItem(geBorrExtra2Con.nameStr); 

							if (geBorrExtra2Con.defbool) { 
								defPos = j+1; 
							} 
						} 
						extra2Choice.setSelectedIndex(defPos); 
					} else { 
						extra2Choice.setEnabled(false); 
					} 
				} catch (SQLException e) { 
					//If database error occurs, the dropdown can not be used 
					extra2Choice.setEnabled(false); 
				} 
			}
						
			//If branchOrdTab == null get all values from database
			if (branchOrdTab == null) {
	            // Branches of the account organisation within its organisation group. Each is
	            // keyed by its id, with a null-keyed placeholder first.
	            try {
	                branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), 
	                        GlobalInfo.getOrgGrpId());
	                geOrgUnitChoice.removeAllItems();
	                geOrgUnitChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

	                // Order follows the table's enumeration.
	                for (Enumeration<IdCodeNameCon> e = branchOrdTab.elements(); e.hasMoreElements();) {
	                    IdCodeNameCon item = e.nextElement();	                    
	                    geOrgUnitChoice.addItem(item.idInt,item.nameStr);
	                }
	            } catch (SQLException e) {
	                displayExceptionDlg(e); 
	            }
			}
			// Classes depend on the chosen unit, so the class combo starts with only its
			// placeholder and stays disabled until rebuildCiClassChoice runs.
			ciClassChoice.removeAllItems();
			ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
			ciClassChoice.setEnabled(false);
	}
	
	/**
	 * Creates BorrowerFrame and shows in given postion.
	 */
	private void createBorrowerFrame(){
		
		//Open borrowerFrame 
		setWaitCursor();
		// The status message is cleared at the end whether or not the frame opened.
		displayMsg(this, getString("txt_getting_borr_info"));
		try {
			// The child frame is created by class name through the base class. It may return null,
			// in which case nothing is shown.
			borrowerFrame = (BorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
			if (borrowerFrame != null) {
				try {	
					borrowerFrame.setNewBorrId(borrIdInt);
					// The panel BorrowerFrame opens on depends on GDPR mode.
					if (GDPRModuleExists)
					    borrowerFrame.setActivePnl(6);
					else
					    borrowerFrame.setActivePnl(0);
					// The child opens at this frame's top-left corner, over the frame that is
					// about to be hidden.
					borrowerFrame.setLocation(this.getBounds().x, this.getBounds().y);
					borrowerFrame.setVisible(true);
					borrowerFrame.toFront();
				} catch (SQLException e) {
					setDefaultCursor();
					displayInfoDlg(e.getMessage());			
				} 
		   }
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} catch (ConnectionException ce) {
			setDefaultCursor();
			displayExceptionDlg(ce);
		}
		// clearMsg runs on every path, but the wait cursor is reset here only after an exception.
		clearMsg();
	}
	
	/**
	 * Opens BorrowFrame for the given borrower id at this frame's position.
	 */
	private void createBorrowFrame(Integer borrId){
				
		setWaitCursor();
		try {
			// A null result from createFrame silently skips showing the loan frame.
			borrowFrame = (BorrowFrame) createFrame(this, "se.obteza.humlan.circulation.BorrowFrame.class");
			if(borrowFrame != null){

				borrowFrame.setBorrId(borrId);
				borrowFrame.setLocation(this.getBounds().x, this.getBounds().y);
				borrowFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		
		clearMsg();

	}

	/**
	 * Handles events from Buttons.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			
			// An action that arrives while a multi-line area still holds focus, as when the
			// default button is fired by Enter, is ignored and focus is put back on the area.
			if (careOfTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						careOfTxtArea.requestFocusInWindow();
					}
				});
				return;
			}
			
			if (addressTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						addressTxtArea.requestFocusInWindow();
					}
				});
				return;
			}
			Object object = event.getSource();
			// Cancel is handled before validation, so it works even with invalid input.
			if (object == cancelBtn) {
				cancelBtn_ActionPerformed();
				return;
			}
			// Every other button first passes validateInput, which may already have redirected to
			// a search frame.
			if (!validateInput()) return;
			if (object == okBtn) {
				okBtn_ActionPerformed();
			} else if (object == showBorrBtn) {
				showBorrBtn_ActionPerformed();
			} else if (object == showLoanBtn) {
				showLoanBtn_ActionPerformed();
			} 
		}
	}
	
	/**
	 * Handles events from the borrower category and unit choices.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			
			Object object = event.getSource();
			// A category change refills the group combo, and a unit change refills the class
			// combo.
			if (object == borrCatChoice) {				
				rebuildborrGrpChoice();
			} else if (object == geOrgUnitChoice) {
				rebuildCiClassChoice();
			} 
		}
	}
	
	/*
	 * Handles document changes for the given text field.
	 */	
	private class BorrSymText implements DocumentListener {

		/**
		 * The component this listener watches; textValueChanged acts only when it is the identity
		 * field.
		 */
		private final Object parentObject;
		
		public BorrSymText(Object parentObject) {
			this.parentObject = parentObject;
		}
		
		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged(parentObject);
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged(parentObject);
		}

		/**
		 * Attribute changes do not alter the text, so they are ignored.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
			// na
		}
		
		/*
		 * The text in a comp. has changed. Call appropriate method.
		 */
		public void textValueChanged(Object object) {
			// Only the identity field is handled, even though the listener takes any component.
			if (parentObject == socSecNoTxtFld) {
				socSecNoTxtFld_TextValueChanged();
			}
		}
	}		
	
	/*
	 * OK button pressed
	 */
	void okBtn_ActionPerformed() {
		
		setWaitCursor();
		try {
			// createBorr must run first because it sets borrIdInt, which ciAccount.insert uses for
			// the new account.
			createBorr();
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt,new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			checkCardCreated(cardsCreatedCon);
			close();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/*
	 * Cancel button pressed
	 */
	void cancelBtn_ActionPerformed() {
		setWaitCursor();
		// The flag is set after close, so code that observes the close sees the earlier false
		// value until this line runs.
		close();
		setCancelPressed(true);
		setDefaultCursor();
	}

	/*
	 * Show borrowers info button pressed
	 */
	void showBorrBtn_ActionPerformed() {

		setWaitCursor();
		try {
			createBorr();
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt,new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			checkCardCreated(cardsCreatedCon);
			// The frame is hidden, not closed, while BorrowerFrame is open. killChild closes it
			// once that child is gone.
			createBorrowerFrame();
			this.setVisible(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/*
	 * Show loan info button pressed
	 */
	void showLoanBtn_ActionPerformed() {

		setWaitCursor();
		try {
			createBorr();
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt,new Integer(GlobalInfo.getAcctOrgId()), fillBorrAcctCon());
			checkCardCreated(cardsCreatedCon);
			// Same sequence as Show borrower, but the loan frame opens for the new id.
			createBorrowFrame(borrIdInt);
			this.setVisible(false);
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	/**
	 * Handles keyPressed for the main frame.
	 */
	@Override
	public void btjFrame_KeyPress(KeyEvent event) {
		
		//TAB key = 09, ENTER key = 10
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {	
				//card fld, enter triggers move to next field
				if (event.getSource() == cardTxtFld) {
					// Enter in the card field is consumed and only moves focus, so the base
					// handler never sees it for this field.
					event.consume();
					cardTxtFld.transferFocus();
				} else {
					super.btjFrame_KeyPress(event);
				}
		} else {
			super.btjFrame_KeyPress(event);
		}	
	}
	
	private boolean checkForDublicatedNames() {

		// Returns true (no blocking duplicate) unless the user chooses to view the matches.
		boolean ret = true;
		
		// The check runs only without an identity number and with both names filled, since a given
		// number is checked separately as it is typed.
		if (socSecNoTxtFld.getText().length() == 0 && surnameTxtFld.getText().length() > 0 && 
				firstNameTxtFld.getText().length() > 0) {
			BorrSearchCon borrSearchCon = new BorrSearchCon();
			borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
			borrSearchCon.birthDate = birthDateTxtFld.getDate();
			// Index 0 is the placeholder, meaning no organisation filter. This also updates
			// borrOrgId.
			if (boorOrgChoice.getSelectedIndex() == 0) {
				borrSearchCon.orgNameStr = null;
	            borrOrgId = null;
			} else {
				borrSearchCon.orgNameStr = boorOrgChoice.getSelectedValue();
	            borrOrgId = boorOrgChoice.getSelectedKey();
			}
			borrSearchCon.firstNameStr = firstNameTxtFld.getText().trim();
			borrSearchCon.surNameStr = surnameTxtFld.getText().trim();
			borrSearchCon.fuzzyPatronSearch = false;
			try {
				// Exact search (fuzzy off) on names, birth date and organisation within the
				// account organisation.
				int nofHits = borrower.getSearchHits(borrSearchCon, true);
				if (nofHits > 0) {
					int answer = displayQuestionDlg(getString("txt_borrower_name_already_exists"), 1);
					// Answer 0 opens the search results and hides this frame. Any other answer
					// goes on with creation.
					if (answer == 0) {
						ret = false;
						BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
						searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this, "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
						searchBorrowerFrame.setSearchRes(borrSearchResCon);
						searchBorrowerFrame.setVisible(true);
						setVisible(false);
						setMsgStr("");
						setDefaultCursor();					    
					}
				}
			} catch (SQLException e) {
				// A not-found code means no duplicate, and ret stays true. Other database errors
				// are shown but still let validation continue.
				if (e.getErrorCode() != BORROWER_NOT_FOUND) {
		            displayExceptionDlg(e);
				}
			} catch (BTJCreateFrameException e) {
				logger.warn(e);
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
		return  ret;
	}

	public boolean isCancelPressed() {
		return cancelPressed;
	}

	public void setCancelPressed(boolean cancelPressed) {
		this.cancelPressed = cancelPressed;
	}
		
	public void rebuildborrGrpChoice() {

		// Rebuilt on every category change, always starting with the placeholder at index 0.
		borrGrpChoice.removeAllItems();
		borrGrpChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		// The category key at the selected position, passed on to fetch its groups.
		int borrCatInd = borrCatOrdTab.getKeyAt(borrCatChoice.getSelectedIndex()).intValue();
		try {
			borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);
			// A category with no linked groups offers every borrower group instead.
			if(borrGrpOrdTab.isEmpty()){
				borrGrpOrdTab = GlobalInfo.getAllBorrGrp();
			}
		} catch (SQLException e) {
			// On error, borrGrpOrdTab keeps its previous contents, and those are listed below.
			setDefaultCursor();
			displayExceptionDlg(e);
		}
		int size = borrGrpOrdTab.size();
		for (int i=0;i<size;i++) {
			String ans = borrGrpOrdTab.getAt(i);
			borrGrpChoice.addItem(ans);			
		}		
	}

	private void rebuildCiClassChoice() {
		
		// The placeholder's null key means no unit is selected.
		Integer geOrgIdUnit = geOrgUnitChoice.getSelectedKey();
		
		ciClassChoice.removeAllItems();
		ciClassChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);

		// Without a unit only the placeholder remains and the combo is disabled.
		if (geOrgIdUnit == null) {
			ciClassChoice.setEnabled(false);
			return;
		}
		
		try {
			// On error, unitClassTab keeps whatever the previous unit loaded.
			unitClassTab = ciClassOrg.getAllClassForOrg(geOrgIdUnit);
		} catch (SQLException e) {
            displayExceptionDlg(e);
		}
		Iterator<BorrClassCon> it = unitClassTab.getValues();
		while (it.hasNext()) {
			BorrClassCon borrClassCon = it.next();
			ciClassChoice.addItem(borrClassCon.getId(), borrClassCon.nameStr);
		}
		ciClassChoice.setEnabled(true);
	}
	
	private void checkCardCreated(CardsCreatedCon cardsCreatedCon) {

		// Each card flag is an Integer. Only an explicit 0 produces a notice, while null is
		// ignored.
		if (cardsCreatedCon.getSoSecCardCreated() != null && cardsCreatedCon.getSoSecCardCreated().intValue() == 0) {
			displayInfoDlg(getString("txt_so_sec_borr_card_not_created"));
			logger.info(getString("txt_so_sec_borr_card_not_created"));
		}
		if (cardsCreatedCon.getCiBorrIdCardCreated() != null && cardsCreatedCon.getCiBorrIdCardCreated().intValue() == 0) {
			displayInfoDlg(getString("txt_borr_id_borr_card_not_created"));
			logger.info(getString("txt_borr_id_borr_card_not_created"));
		}
	}

	/**
	 * Fires on every edit, so the branches below run repeatedly as the number is typed. Personal
	 * numbers and organisation numbers take separate paths.
	 */
	private void socSecNoTxtFld_TextValueChanged() {
		
		String socSecNoStr = socSecNoTxtFld.getText();
		// Personal-number path. A valid number fills sex and birth date and searches for an
		// existing borrower.
		if (!personalID.isOrgNumber(socSecNoStr)) {
			if (personalID.isValid(socSecNoStr)) {
				// Gender code 0 selects sex key 1 and code 1 selects key 2. Any other code leaves
				// the selection unchanged.
				int gender = personalID.getGender(socSecNoStr);
				if (gender == 0) {
		            sexChoice.setSelectedKey(1);
				}  else if (gender == 1) {
		            sexChoice.setSelectedKey(2);
				}
				// The birth date field is filled from the number itself, so the two stay
				// consistent.
				birthDateTxtFld.setText(personalID.toDateString(socSecNoStr));
				BorrSearchCon borrSearchCon = new BorrSearchCon();
				borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
				// The search uses the formatted number, so differently typed forms of the same
				// number match the same borrower.
				borrSearchCon.socSecNoStr = personalID.format(socSecNoStr);
				borrSearchCon.fuzzyPatronSearch = false;
				try {
					int nofHits = borrower.getSearchHits(borrSearchCon, true);
					if (nofHits > 0) {
					    BorrSearchResCon borrSearchResCon = borrower.getSearchDetails(true);
                        // The first result's id is kept so an account or borrower frame can be
                        // opened for it.
                        borrIdInt = borrSearchResCon.borrIdInt;
						// The borrower exists without an account here. Answer 0 opens
						// CreateAcctForBorrFrame, and any other answer closes this frame.
						if (!borrSearchResCon.acctExistsbool) { 
			                int answer = displayQuestionDlg(getString("txt_account_missing_create"), 1);
			                if (answer == 0) {
			                	createCreateAcctFrame(borrIdInt);
			                } else {
			                	close();
			                }
						} else {
			                // A borrower with an account exists. Any answer but 0 returns focus to
			                // the surname so entry can continue; 0 opens BorrowerFrame and hides
			                // this frame.
			                int answer = displayQuestionDlg(getString("txt_borrower_already_exists"), 0);
			                if (answer != 0) {
			                    // Set cursor to surname field
			                    SwingUtilities.invokeLater(new Runnable() {
			                        @Override
			                        public void run() {
			                            requestFocusInWindow(surnameTxtFld);
			                        }
			                    });
			                    return;
			                }
							// borrIdInt was set from the search, so BorrowerFrame shows the
							// existing borrower.
							createBorrowerFrame();
							this.setVisible(false);
						}
					}
				} catch (SQLException e) {
				    // No match offers a SPAR fetch when online lookups are enabled. Other errors
				    // are shown.
				    if (e.getErrorCode() == BORROWER_NOT_FOUND) {
				        if (GlobalParams.SPAR_ONLINE) {
				            doSparOnline(socSecNoStr);
				        }
				    } else {
				        displayExceptionDlg(e);
				    }
				}
				// After a lookup the cursor moves on to the surname field.
				requestFocusInWindow(surnameTxtFld);
			} else {
				// A disabled auto-update box marks organisation-number mode. An invalid personal
				// number leaves that mode and restores the defaults, since the text may be on its
				// way to a new number.
				if (!sparChkBox.isEnabled()) {
					sparChkBox.setSelected(GlobalParams.SPAR_UPD);
					sparChkBox.setEnabled(true);
					sexChoice.setEnabled(true);
					sexChoice.setSelectedKey(GlobalParams.SEX_ID);
					birthDateTxtFld.setEnabled(true);
					birthDateTxtFld.setBackground(SystemColor.text);
					borrImportChkBox.setEnabled(true);
					borrImportChkBox.setSelected(defaultValueBorrImport);
				}
			}
		} else {
			// Only a valid organisation number switches modes: sex key 3, no birth date, and
			// auto-update and import switched off.
			if (personalID.isValidateOrgNumber(socSecNoStr)) {
		        sexChoice.setSelectedKey(3);
				birthDateTxtFld.setText("");
				requestFocusInWindow(surnameTxtFld);
				// The enabled state acts as the mode flag, so the fields are switched only once
				// per change of mode.
				if (sparChkBox.isEnabled()) {
					sparChkBox.setSelected(false);
					sparChkBox.setEnabled(false);
					sexChoice.setEnabled(false);
					birthDateTxtFld.setEnabled(false);
					birthDateTxtFld.setBackground(SystemColor.control);
					borrImportChkBox.setSelected(false);
					borrImportChkBox.setEnabled(false);
				}
			}
		}
	}

    private void doSparOnline(String socSecNoStr) {
        int answer = displayQuestionDlg(getString("txt_spar_question"), 1);
        if (answer == 0) {
            try {
                displayMsg(this, getWorkingStr());
                // The full number for SPAR is built from the formatted number plus the birth-date
                // string derived from it.
                String pnumber = sparOnline.addFirstNumbersInBirthDate(personalID.format(socSecNoStr), personalID.toDateString(socSecNoStr));
                BorrSparCon bsc = sparOnline.doCallSparOnline(pnumber);
                firstNameTxtFld.setText(bsc.nameStr.trim());
                surnameTxtFld.setText(bsc.surNameStr.trim());
                setBorrSpar(bsc);
            } catch (Exception se1) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_spar_update_failed"));
            }
        }
    }
	
	/**
	 * Validate Soc Sec No. If incorrect sets focus in soc sec no txt fld.
	 */
	private boolean validateSocSecNo() {

		boolean ret = true;
		if (socSecNoTxtFld.getText().length() > 0) {
			String socSecNoStr = socSecNoTxtFld.getText();
			// An organisation-shaped number passes here without its checksum test; an empty field
			// passes too.
			if (!personalID.isValid(socSecNoStr) && !personalID.isOrgNumber(socSecNoStr)) {
				ret = false;
				displayInfoDlg(wrongSocSecNoStr);
				// Focus and selection are deferred so they apply after the info dialog has closed.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						requestFocusInWindow(socSecNoTxtFld);
						socSecNoTxtFld.selectAll();
					}
				});
			}
		}
		return ret;
	}

	/**
	 * Validate Org No. If incorrect sets focus in soc sec no txt fld.
	 */
	private boolean validateOrgNumber() {
		
		if (socSecNoTxtFld.getText().length() == 0)return true;
		
		String socSecNoStr = socSecNoTxtFld.getText();
		if (personalID.isOrgNumber(socSecNoStr)) {
			if (!personalID.isValidateOrgNumber(socSecNoStr)) {
				requestFocusInWindow(socSecNoTxtFld);
				socSecNoTxtFld.selectAll();
				displayInfoDlg(wrongSocSecNoStr);
				requestFocusInWindow(socSecNoTxtFld);
				return false;
			} 
			return true;
		} 
		return false;
	}

	/**
	 * Validate Pin Code. If incorrect sets focus in pin code txt fld.
	 */
	private boolean validatePinCode() {

		boolean answer = true;
		try {
		   // The PIN is rebuilt from the password char array to check its length and format.
		   char[] pinCodearr = pinCodeTxtFld.getPassword();
		   StringBuilder newPinCodeStrBild = new StringBuilder();
		   for(int i = 0; i<pinCodearr.length; i++){
			   newPinCodeStrBild.append(pinCodearr[i]);
		   }
		   String pinCodeStr = newPinCodeStrBild.toString();
		   if (pinCodeStr.length() != 0) {
			   // The parse result is discarded; it only rejects non-numeric input. For example,
			   // "12a4" is rejected, "123" is rejected by length, and "0042" is accepted.
			   Integer.parseInt(pinCodeStr, 10);
			   if (pinCodeStr.length() != PIN_CODE_LENGTH) {

				   requestFocusInWindow(pinCodeTxtFld);
				   pinCodeTxtFld.selectAll();
				   displayInfoDlg(getString("txt_wrong_pin_code"));
				   answer =  false;
			   }
		   }
		}
		catch (NumberFormatException ne) {
			// The catch path reports the same message as the length check.
			requestFocusInWindow(pinCodeTxtFld);
			pinCodeTxtFld.selectAll();
			displayInfoDlg(getString("txt_wrong_pin_code"));
			answer =  false;
		}
		if (!answer) requestFocusInWindow(pinCodeTxtFld);
		return answer;
	}

	private boolean validatePhoneCode() {
		
		// An empty phone code is allowed; only a non-empty one is validated.
		if (phoneCodeTxtFld.getText().length() > 0) {
			if (!Validate.isValidLocalCode(phoneCodeTxtFld.getText())) {
				phoneCodeTxtFld.selectAll();
				displayInfoDlg(getString("txt_inval_local_code"));
				requestFocusInWindow(phoneCodeTxtFld);
				return false;
			}
		} 
		return true;
	}

	private boolean validateEmail() {
		
		// An empty email is allowed; only a non-empty one is validated.
		if (emailTxtFld.getText().length() > 0) {
			if (!Validate.isValidEmail(emailTxtFld.getText())) {
				displayInfoDlg(getString("txt_wrong_email"));
				emailTxtFld.selectAll();
				requestFocusInWindow(emailTxtFld);
				return false;
			}
		} 
		return true;
	}

	private void createBorr() throws SQLException {
		BorrCreateCon borrCreateCon = new BorrCreateCon();
		// The number is stored in its formatted form, matching how the lookups search for it.
		borrCreateCon.socSecNoStr = personalID.format(socSecNoTxtFld.getText());
		borrCreateCon.dateOfBirthDate = birthDateTxtFld.getDate();
		borrCreateCon.firstNameStr = firstNameTxtFld.getText().trim();
		borrCreateCon.surnameStr = surnameTxtFld.getText().trim();
		borrCreateCon.autoUpdatebool = sparChkBox.isSelected();
		borrCreateCon.updateBorrImport = borrImportChkBox.isSelected();
		borrCreateCon.sexIdInt = sexChoice.getSelectedKey();
		// The PIN goes into the record as a String, rebuilt from the password field's char array.
		char[] pinCodearr = pinCodeTxtFld.getPassword();
		StringBuilder newPinCodeStrBild = new StringBuilder();
		for(int i = 0; i<pinCodearr.length; i++){
			newPinCodeStrBild.append(pinCodearr[i]);
		}
		borrCreateCon.pinCodeStr = newPinCodeStrBild.toString();	
        // An index of 0 (placeholder) or -1 (no selection) gives no organisation.
        borrOrgId = boorOrgChoice.getSelectedIndex() <= 0 ? null : boorOrgChoice.getSelectedKey();
        borrCreateCon.borrOrgIdInt = borrOrgId;
		borrCreateCon.msgLanguageId = langChoice.getSelectedKey(); 

		// Sets borrIdInt, which the caller then passes to ciAccount.insert.
		borrIdInt = borrower.createBorr(borrCreateCon);		
	}
	
	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {
		
		// Each attribute flag shows or hides a field together with its label. The auto-update box
		// has no label, so only the box itself is toggled.
		hideShowFild(ciBorrAttrCon.isSocSecNoBool(), socSecNoLbl, socSecNoTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrSexBool(), sexLbl, sexChoice);
		hideShowFild(ciBorrAttrCon.isBorrOrgBool(), orgLbl, boorOrgChoice);
		hideShowFild(ciBorrAttrCon.isBorrLangBool(), langLbl, langChoice);		
		hideShowFild(ciBorrAttrCon.isBorrCardValidToBool(), cardValidToLbl, cardValidToTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrGrpBool(), borrGrpLbl, borrGrpChoice);
		hideShowFild(ciBorrAttrCon.isBorrAcctValidToBool(), acctValidToLbl, acctValidToTxtFld);	
		hideShowFild(ciBorrAttrCon.isBorrUnitSchoolBool(), geOrgUnitLbl, geOrgUnitChoice);
		hideShowFild(ciBorrAttrCon.isBorrClassBool(), ciClassLbl, ciClassChoice);
		hideShowFild(ciBorrAttrCon.isBorrExtra1Bool(), extra1Lbl, extra1Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl, extra2Choice);
		hideShowFild(ciBorrAttrCon.isBorrExtra2Bool(), extra2Lbl, extra2Choice);
		//Hide only check box. Label not visible
		hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(), null, sparChkBox);
	}
	
	private void hideShowFild(boolean show, JLabel label, Component comp){	
		// A null label is allowed, for components shown without one.
		if(label != null){
			label.setVisible(show);
		}
		comp.setVisible(show);	
	}
	
	private void createCreateAcctFrame(int borrId){

		//Open createAcctForBorrFrame
		setWaitCursor();
		try {
			// Opened for an existing borrower that has no account. This frame hides, and killChild
			// closes it when the account frame goes away.
			createAcctForBorrFrame = (CreateAcctForBorrFrame) createFrame(this, "se.obteza.humlan.circulation.CreateAcctForBorrFrame.class");							
			if (createAcctForBorrFrame != null) {
				createAcctForBorrFrame.setBorrId(new Integer(borrId));
				createAcctForBorrFrame.setLocation(this.getBounds().x, this.getBounds().y);
				createAcctForBorrFrame.setVisible(true);
				// Hiding happens only when the account frame was actually created.
				this.setVisible(false);
			}
		} catch (BTJCreateFrameException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		} 
	}	
	
}
