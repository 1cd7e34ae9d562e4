/*
 * Edits one organisation unit record (GeOrganisationCon) in a three-column dialog, either to add a
 * new unit or to modify an existing one. The constructor builds the panels, reads the module flags
 * and, through initBTJ, fills the lists that every unit shares. setDlgInfo chooses ADD or MODIFY
 * mode and setData copies a record into the widgets, loading the lists that depend on the unit's
 * id. SymItem, SymText and SymKey route user input to checkEnable and checkEnableComponents, which
 * keep OK and the other buttons in step with the required fields and the chosen org type. On OK,
 * getData writes the widgets back into the base class's data object and hands it to
 * parentFrame.dlgCallback; the debit and Libris sub-dialogs report back through dlgCallback.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPasswordField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.DebitInfoCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.ge.LibrisInfoCon;
import se.obteza.humlan.database.sy.LogoType;
import se.obteza.humlan.database.sy.SyOrgType;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Create/Modify organization
 */
public class OrgDlg extends BookitJDialog
{
   private static final long serialVersionUID = 1L;

   /**
    * Used only in setData, to log at debug level the SQLException raised while loading debit info
    * or substitute units; no message is shown to the user for that failure.
    */
   private static Logger logger = Logger.getLogger(OrgDlg.class);

   /** No changes on closing flag */
   public static final int NONE = 0;

   /** The unit has been closed temporary status code */
   public static final int BEENCLOSED = 1;

   /** The unit has been open from a closed status code */
   public static final int BEENOPEN = 2;

   /** Number of character for attribute used for sms. */
   public final static int MAX_CHAR_SMS_ATTRIB = 11;

   /**
    * Record most recently passed to setData. The Libris callback and the parent-choice listener
    * write into it, and setInherit and the Libris button read it, so setData must have run before
    * any of those paths fire.
    */
   private GeOrganisationCon organisationCon = null;
   /**
    * Parent unit's record, looked up from OrgFrame by setInherit; it stays null until setInherit
    * runs with a parent selected. The SMTP and Swish inherit handlers copy values from it, and the
    * Libris button passes its API key on when it is present.
    */
   private GeOrganisationCon parentOrganisationCon = null;

   /**
    * Text fields that checkRequired insists are non-empty. initBTJOnce fills it a single time with
    * the code, short name, name and minimum payment fields.
    */
   private java.util.Vector<BookitJTextField> requiredVec = new Vector<BookitJTextField>();

   /**
    * Borrower categories for the current unit. Combo index i maps to table position i-1, because
    * index 0 of both borrCatIdChoice and webBorrCatIdChoice holds noChoiceMadeStr. Both combos are
    * filled from this one table, so the same offset holds for each.
    */
   private OrderedTable<Integer, String> borrCatOrdTab = null;
   /**
    * Borrower groups shown in borrGrpIdChoice, with the same one-position offset as the combo.
    * rebuildborrGrpChoice replaces it with the groups linked to the selected category.
    */
   private OrderedTable<Integer, String> borrGrpOrdTab = null;

   private OrderedTable<Integer, String> placeTypeOrdTab = null;
   /**
    * Countries keyed by id, holding the full CiCountryCon. Both country combos list the nameStr
    * values in table order, so getData finds the country with getAt(index - 1) and reads its id.
    */
   private OrderedTable<Integer, CiCountryCon> countryOrdTab = null;
   /**
    * Funding accounts for the current unit; accountChoice displays each entry's fundingStr, in
    * table order after the no-choice entry.
    */
   private OrderedTable<Integer, AcFundingCon> acAccountOrdTab = null;

   /**
    * Logo types keyed by a String id. setData selects the entry at indexOf(id) + 1 and getData
    * reads the key back with getKeyAt(index - 1).
    */
   private OrderedTable<String, String> logoOrdTab = null;

   /**
    * Circulation units for the unit. It remains null until updateStdCirkChoice is called with a
    * non-null org id, and setData selects the no-choice entry while it is null.
    */
   private OrderedTable<Integer, String> stdCirkOrdTab = null;

   /**
    * Branches under the unit's parent, with the unit's own id removed. It feeds
    * geOrgSubstituteChoice after that combo's null-keyed no-choice entry.
    */
   private OrderedTable<Integer, String> orgSubstituteOrdTab = null;

   /**
    * Working debit info. setData loads it from the database, the debit dialog callback replaces
    * it, and getData copies a clone into the record unless the info is marked inherited.
    */
   private DebitInfoCon debitInfoCon = null;

   /**
    * Database helpers created by initBTJ from parentFrame.dbConn; they are created again each time
    * initBTJ runs.
    */
   private GeOrganisation geOrganisation;
   private GeOrg geOrg;
   private BorrCatBorrGrp borrCatBorrGrp;
   private CiUnit ciUnit;

   /**
    * The child dialogs are non-null only while open; the close methods set them back to null, so
    * each button press builds a fresh instance.
    */
   private DebitInfoDlg debitInfoDlg = null;
   private LibrisInfoDlg librisInfoDlg = null;

   /**
    * Localised strings cached by initTexts, so that setDlgInfo, reInitiate, setData and the
    * open/close button can swap titles and labels without looking them up again.
    */
   private String modifyTitleStr;
   private String addTitleStr;
   private String noChoiceMadeStr;
   private String btnOpenText;
   private String closeTemporaryText;
   private String closeUnitTemporaryText;
   private String openTemporaryClosedText;
   private String closedText;

   // Integer, Organisation Id
   private java.lang.Integer orgIdInt = null;

   /**
    * Starts true; checkEnable enables OK only when this flag and checkRequired are both true.
    */
   private boolean isSmsFieldsValid = true;
   /**
    * Set by the public setOkBtnAsDefaultButton and not cleared afterwards. While it is true, both
    * sub-dialog callbacks put focus and the default button on OK.
    */
   private boolean setOkBtnAsDefaultButton = false;
   /**
    * Module flags read once by initModule from the constructor. They stay false if the lookup
    * fails partway.
    */
   private boolean moduleMapAvalible = false;
   private boolean moduleDeweyAvalible = false;
   private boolean moduleExternalInvoice = false;
   private boolean NAVETModuleExists = false;
   private boolean modulePatronImport = false;
   private boolean moduleSwishPaymentAvalible = false;
   /**
    * True when the record loaded by setData carries a substitute org id. getData combines it with
    * openClosedStatus to decide whether closing data is sent.
    */
   private boolean isClosed = false;

   /**
    * Starts as NONE. The open/close button sets it to BEENOPEN or BEENCLOSED, and getData passes
    * it on in the record.
    */
   private int openClosedStatus = NONE;

   /**
    * Titled sub-panels that the constructor places into the dialog's three-column MigLayout grid;
    * initTexts gives each its bordered title.
    */
   private javax.swing.JPanel orgPnl = new javax.swing.JPanel();
   private javax.swing.JPanel borrPnl = new javax.swing.JPanel();
   private javax.swing.JPanel phonePnl = new javax.swing.JPanel();
   private javax.swing.JPanel extDebitPnl = new javax.swing.JPanel();
   private javax.swing.JPanel onlinePayPnl = new javax.swing.JPanel();
   private javax.swing.JPanel smsPnl = new javax.swing.JPanel();
   private javax.swing.JPanel createdPnl = new javax.swing.JPanel();
   private javax.swing.JPanel modifiedPnl = new javax.swing.JPanel();
   private javax.swing.JPanel bottomPnl = new javax.swing.JPanel();
   private javax.swing.JPanel borrRegPnl = new javax.swing.JPanel();
   private javax.swing.JPanel openClosePnl = new javax.swing.JPanel();
   private javax.swing.JPanel swishPnl = new javax.swing.JPanel();

   private javax.swing.JLabel smsGatewayLbl = new javax.swing.JLabel();
   private javax.swing.JLabel smsAttributeLbl = new javax.swing.JLabel();
   private javax.swing.JLabel smsCountryCodeFormatLbl = new javax.swing.JLabel();

   private se.obteza.humlan.components.BookitJTextField smsGatewayTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private se.obteza.humlan.components.BookitJTextField smsAttributeTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private se.obteza.humlan.components.BookitJTextField smsCountryCodeFormatTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel smtpHostLbl = new javax.swing.JLabel();
   private javax.swing.JLabel smtpPortLbl = new javax.swing.JLabel();
   private javax.swing.JLabel smtpUserLbl = new javax.swing.JLabel();
   private javax.swing.JLabel smtpPasswordLbl = new javax.swing.JLabel();

   private BookitJTextField smtpHostTxtFld = new BookitJTextField();
   private BookitJTextField smtpPortTxtFld = new BookitJTextField();
   private BookitJTextField smtpUserTxtFld = new BookitJTextField();
   /**
    * getData reads the password as a char array and builds a String from it before storing it in
    * the record.
    */
   private JPasswordField smtpPasswordTxtFld = new JPasswordField();

   private javax.swing.JCheckBox smtpSSLChkbox = new javax.swing.JCheckBox();
   /**
    * When selected, its handler copies the parent's SMTP values into the fields and locks them.
    * getData then clears the unit's own SMTP values.
    */
   private javax.swing.JCheckBox smtpInheritsChkbox = new javax.swing.JCheckBox();

   /**
    * Its selection mirrors the record's inherit-Libris-key flag; checkEnableComponents and
    * setInherit set its visibility and label.
    */
   private javax.swing.JCheckBox inheritLibrisApiFromAccChkbox = new javax.swing.JCheckBox();

   private javax.swing.JLabel codeLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField codeTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel shortNameLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField shortNameTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel nameLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField nameTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel orgTypeLbl = new javax.swing.JLabel();
   /**
    * Keyed combo. Index 0 carries key 0 with noChoiceMadeStr, so "no type" reads as key 0 in
    * checkEnableComponents.
    */
   private se.obteza.humlan.components.BookitJComboBox orgTypeChoice = new se.obteza.humlan.components.BookitJComboBox();

   private javax.swing.JLabel parentOrgLbl = new javax.swing.JLabel();
   /**
    * Lists the short names of OrgFrame.valueOrdTab in table order after the no-choice entry. Index
    * i therefore maps to valueOrdTab.getAt(i - 1), a mapping that getData, the parent listener and
    * the fictitious checks all rely on.
    */
   private javax.swing.JComboBox<String> parentOrgChoice = new javax.swing.JComboBox<String>();

   private se.obteza.humlan.components.BookitJTextField branchCodeTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private javax.swing.JLabel branchCodeLbl = new javax.swing.JLabel();
   private javax.swing.JButton debInfoBtn = new se.obteza.humlan.components.DefaultActionButton();
   private javax.swing.JButton librisInfoBtn = new se.obteza.humlan.components.DefaultActionButton();

   private javax.swing.JCheckBox autoUpdateChkbx = new javax.swing.JCheckBox();

   private javax.swing.JLabel borrCatIdLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> borrCatIdChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JLabel borrGrpIdLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> borrGrpIdChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JLabel nodAccountLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField nodAccountTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel nodBorrCardLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField nodBorrCardTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel countryIdPhoneLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> countryIdPhoneChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JPanel defBPnl = new javax.swing.JPanel();

   private javax.swing.JLabel accountLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> accountChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JLabel logoLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> logoChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JPanel addressPnl = new javax.swing.JPanel();

   private javax.swing.JLabel placeIdAddressLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> placeIdAddressChoice = new javax.swing.JComboBox<String>();

   private javax.swing.JLabel countryIdAddressLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> countryIdAddressChoice = new javax.swing.JComboBox<String>();

	private javax.swing.JPanel smtpBPnl = new javax.swing.JPanel();
   
	private se.obteza.humlan.components.BookitJTextField createdTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private se.obteza.humlan.components.BookitJTextField modifiedTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel modifiedLbl = new javax.swing.JLabel();
   private javax.swing.JLabel createdLbl = new javax.swing.JLabel();

   private javax.swing.JLabel geOrgSubstituteLbl = new javax.swing.JLabel();
   /**
    * Keyed combo of substitute branches. Choosing any entry past index 0 enables the open/close
    * button.
    */
   private se.obteza.humlan.components.BookitJComboBox geOrgSubstituteChoice = new se.obteza.humlan.components.BookitJComboBox();

   private javax.swing.JLabel remarkOnClosingLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField remarkOnClosingTxtFld = new se.obteza.humlan.components.BookitJTextField();

   /**
    * Red label that shows closedText while the unit is shown as closed and is empty otherwise.
    */
   private se.obteza.humlan.components.ColorJLabel closedLbl = new se.obteza.humlan.components.ColorJLabel(Color.red);
   private javax.swing.JButton openCloseUnitBtn = new se.obteza.humlan.components.DefaultActionButton();

   private javax.swing.JPanel fictitiousPanel = new javax.swing.JPanel();

   private javax.swing.JButton okBtn = new se.obteza.humlan.components.DefaultActionButton();
   private javax.swing.JButton cancelBtn = new se.obteza.humlan.components.DefaultActionButton();

   private javax.swing.JCheckBox oneTimePwdChkbox = new javax.swing.JCheckBox();

   private javax.swing.JLabel paymentRegistrationNumberLbl = new javax.swing.JLabel();
   private javax.swing.JLabel externalPaymentRegistrationNumberLbl = new javax.swing.JLabel();

   private se.obteza.humlan.components.BookitJTextField paymentRegistrationNumberTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private se.obteza.humlan.components.BookitJTextField externalPaymentRegistrationNumberTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel paymentMinAmountLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField paymentMinAmountTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JCheckBox showCollecChkbox = new javax.swing.JCheckBox();

   private javax.swing.JLabel showMapLbl = new javax.swing.JLabel();
   private javax.swing.JCheckBox showMapChkbox = new javax.swing.JCheckBox();

   private javax.swing.JCheckBox setFictitiousChkbox = new javax.swing.JCheckBox();
   private javax.swing.JCheckBox setFictEMediaChkbox = new javax.swing.JCheckBox();
   private javax.swing.JCheckBox setNewWhenFictChkbox = new javax.swing.JCheckBox();
   private javax.swing.JCheckBox autoSoSecNoBorrCardChkbox = new javax.swing.JCheckBox();
   private javax.swing.JCheckBox autoBorrIdBorrCardChkbox = new javax.swing.JCheckBox();
   private javax.swing.JCheckBox deweyAsLocationMarcChkbox = new javax.swing.JCheckBox();

   private javax.swing.JCheckBox borrImportChkbx = new javax.swing.JCheckBox();

   private javax.swing.JLabel webBorrCatIdLbl = new javax.swing.JLabel();
   private javax.swing.JComboBox<String> webBorrCatIdChoice = new javax.swing.JComboBox<String>();
   private javax.swing.JLabel webNodAccountLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField webNodAccountTxtFld = new se.obteza.humlan.components.BookitJTextField();
   private javax.swing.JLabel webAgeBorrRegLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField webAgeBorrRegTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JLabel stdCirkLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJComboBox stdCirkChoice = new se.obteza.humlan.components.BookitJComboBox();

   private javax.swing.JLabel swishPaymentNumberLbl = new javax.swing.JLabel();
   private se.obteza.humlan.components.BookitJTextField swishPaymentNumberTxtFld = new se.obteza.humlan.components.BookitJTextField();

   private javax.swing.JCheckBox inheritSwishNumberFromAccChkbox = new javax.swing.JCheckBox();

   /**
    * Builds the whole layout, registers the required fields and listeners, and loads the shared
    * lists. Per-record content arrives later through setDlgInfo and setData.
    */
   public OrgDlg(javax.swing.JFrame parent, boolean modal)
   {
      super(parent, modal);

      // Module flags are read first, so that the initBTJ call below can enable or disable the map
      // and Dewey check boxes from them.
      initModule();

      // The cell constraints read column, row, column span, row span. For example, orgPnl at "cell
      // 0 0 1 3" fills rows 0 to 2 of column 0, and row 6 carries the created field, the modified
      // field and the buttons.
      this.setLayout(new MigLayout("fill, insets 10"));

      // Column 0
      this.add(orgPnl, "cell 0 0 1 3, grow, push");
      this.add(smsPnl, "cell 0 3 1 1, grow, push");
      this.add(extDebitPnl, "cell 0 4 1 1, grow, push");

      // Unlike its neighbours, the Swish panel does not grow; its width runs from a minimum of 330
      // through its preferred size up to the maximum.
      this.add(swishPnl, "cell 0 5 1 1, w 330:pref:max");
      
      this.add(createdPnl, "cell 0 6 1 1, growx, pushx");
      // Column 1 
      this.add(borrPnl, "cell 1 0 1 2, grow, push");
      this.add(onlinePayPnl, "cell 1 2 1 1, grow, push");
      this.add(smtpBPnl, "cell 1 3 1 1, grow, push");
      this.add(borrRegPnl, "cell 1 4 1 2, grow, push");
      
      this.add(modifiedPnl, "cell 1 6 1 1, growx, pushx");
      // Column 2
      this.add(defBPnl, "cell 2 0 1 1, grow, push");
      this.add(phonePnl, "cell 2 1 1 1, grow, push");
      this.add(addressPnl, "cell 2 2 1 1, grow, push");
      this.add(openClosePnl, "cell 2 3 1 1, grow, push");
      this.add(fictitiousPanel, "cell 2 4 1 2, grow, push");
      this.add(bottomPnl, "cell 2 6 1 1, align right");

      // org pnl
      orgPnl.setLayout(new MigLayout("fill", "2[]2", "1[]1"));

      codeLbl.setFont(BookitJDialog.boldFontS);
      // The "95!" constraint fixes the label width, so that the field column lines up across rows
      // in this panel.
      orgPnl.add(codeLbl, "width 95!");
      orgPnl.add(codeTxtFld, "width 178, wrap, growx");

      shortNameLbl.setFont(BookitJDialog.boldFontS);
      orgPnl.add(shortNameLbl, "width 95!");
      orgPnl.add(shortNameTxtFld, "width 178, wrap, growx");

      // Limits input to 10 characters; the branch code below is limited to 7.
      shortNameTxtFld.setMaxNumbersOfChar(this, 10);

      nameLbl.setFont(BookitJDialog.boldFontS);
      orgPnl.add(nameLbl, "width 95!");
      orgPnl.add(nameTxtFld, "width 178, wrap, growx");

      orgTypeLbl.setFont(BookitJDialog.boldFontS);
      orgPnl.add(orgTypeLbl, "width 95!");
      orgPnl.add(orgTypeChoice, "width 178, wrap, growx");

      parentOrgLbl.setFont(BookitJDialog.boldFontS);
      orgPnl.add(parentOrgLbl, "width 95!");
      orgPnl.add(parentOrgChoice, "width 178, wrap, growx");

      orgPnl.add(branchCodeLbl, "width 95!");
      orgPnl.add(branchCodeTxtFld, "width 178, wrap, growx");
      branchCodeTxtFld.setMaxNumbersOfChar(this, 7);

      // "skip 1, split 2" leaves the label column empty and puts both info buttons side by side in
      // the field column of one row.
      orgPnl.add(debInfoBtn, "skip 1, split 2, width 95!");
      orgPnl.add(librisInfoBtn, "wrap");
      // Starts disabled; setData and checkEnable enable it.
      librisInfoBtn.setEnabled(false);
      orgPnl.add(showCollecChkbox);
      orgPnl.add(showMapChkbox, "split 2");
      orgPnl.add(deweyAsLocationMarcChkbox);

      //smspnl
      smsPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      smsPnl.add(smsGatewayLbl, "width 90!");
      smsPnl.add(smsGatewayTxtFld, "width 178, wrap, growx");

      smsPnl.add(smsAttributeLbl, "width 90!");
      smsPnl.add(smsAttributeTxtFld, "width 178, wrap, growx");

      // The attribute is capped at MAX_CHAR_SMS_ATTRIB characters, and SymKey also restricts which
      // characters can be typed.
      smsAttributeTxtFld.setMaxNumbersOfChar(this, MAX_CHAR_SMS_ATTRIB);

      smsPnl.add(smsCountryCodeFormatLbl, "width 90!");
      smsPnl.add(smsCountryCodeFormatTxtFld, "width 178, wrap, growx");

      // debitPnl
      extDebitPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      extDebitPnl.add(externalPaymentRegistrationNumberLbl, "width 90!");
      extDebitPnl.add(externalPaymentRegistrationNumberTxtFld, "width 178, wrap, growx");

      // swishPnl
      swishPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      swishPnl.add(swishPaymentNumberLbl, "width 90!");
      swishPnl.add(swishPaymentNumberTxtFld, "growx, pushx");
      // With hidemode 3, the inherit box takes up no space while it is invisible, which is the
      // case for org types with key 1 or below.
      swishPnl.add(inheritSwishNumberFromAccChkbox, "hidemode 3, wrap");
      
      //Created panel
      createdPnl.setLayout(new MigLayout("fill, ins 0"));
      createdPnl.add(createdLbl);
      // The created and modified fields only display setData's timestamps and cannot take focus or
      // edits.
      createdTxtFld.setFocusable(false);
      createdTxtFld.setEditable(false);
      createdPnl.add(createdTxtFld, "growx, pushx");

      // borrpnl
      borrPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      borrPnl.add(borrCatIdLbl, "width 105!");
      borrPnl.add(borrCatIdChoice, "width 178, wrap, growx");

      borrPnl.add(borrGrpIdLbl, "width 105!");
      borrPnl.add(borrGrpIdChoice, "width 178, wrap, growx");

      borrPnl.add(nodAccountLbl, "width 105!");
      borrPnl.add(nodAccountTxtFld, "width 178, wrap, growx");

      borrPnl.add(nodBorrCardLbl, "width 105!");
      borrPnl.add(nodBorrCardTxtFld, "width 178, wrap, growx");

      // Selected until setData applies the record's value, where a null value also counts as
      // selected.
      autoUpdateChkbx.setSelected(true);
      borrPnl.add(autoUpdateChkbx, "growx");
      borrPnl.add(borrImportChkbx, "growx, wrap");

      borrPnl.add(autoSoSecNoBorrCardChkbox);
      borrPnl.add(autoBorrIdBorrCardChkbox);

      // pay
      onlinePayPnl.setLayout(new MigLayout("fill", "2[]2", "4[top]4"));

      onlinePayPnl.add(paymentMinAmountLbl, "width 105!");
      onlinePayPnl.add(paymentMinAmountTxtFld, "width 178, wrap, growx");

      onlinePayPnl.add(paymentRegistrationNumberLbl, "width 105!");
      onlinePayPnl.add(paymentRegistrationNumberTxtFld, "width 178, wrap, growx");

      // open close
      openClosePnl.setLayout(new MigLayout("fill", "2[]2", "4[top]4"));

      openClosePnl.add(geOrgSubstituteLbl, "width 105!");
      openClosePnl.add(geOrgSubstituteChoice, "width 178, wrap, growx");

      openClosePnl.add(remarkOnClosingLbl, "width 105!");
      openClosePnl.add(remarkOnClosingTxtFld, "width 178, wrap, growx");

      openClosePnl.add(closedLbl);

      openClosePnl.add(openCloseUnitBtn, "align right");

      closedLbl.setFont(BookitJFrame.boldFontS_L);

      // borr registration

      //Create BorrRegPanel
      borrRegPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      borrRegPnl.add(webBorrCatIdLbl, "width 105!");
      borrRegPnl.add(webBorrCatIdChoice, "width 178, wrap, growx");

      borrRegPnl.add(webNodAccountLbl, "width 105!");
      borrRegPnl.add(webNodAccountTxtFld, "width 178, wrap, growx");

      borrRegPnl.add(webAgeBorrRegLbl, "width 105!");
      borrRegPnl.add(webAgeBorrRegTxtFld, "width 178, wrap, growx");

      //Modified panelen   
      modifiedPnl.setLayout(new MigLayout("fill, ins 0"));
      modifiedPnl.add(modifiedLbl);
      modifiedTxtFld.setFocusable(false);
      modifiedTxtFld.setEditable(false);
      modifiedPnl.add(modifiedTxtFld, "growx, pushx");

      // default

      defBPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      defBPnl.add(accountLbl, "width 80!");
      defBPnl.add(accountChoice, "width 178, wrap, growx");

      defBPnl.add(logoLbl, "width 80!");
      defBPnl.add(logoChoice, "width 178, wrap, growx");

      defBPnl.add(stdCirkLbl, "width 80!");
      defBPnl.add(stdCirkChoice, "width 178, wrap, growx");

      // Spans both columns, so the check box label can use the full panel width.
      defBPnl.add(oneTimePwdChkbox, "spanx 2, wrap, growx");
      
      // phone
      phonePnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      phonePnl.add(countryIdPhoneLbl, "width 80!");
      phonePnl.add(countryIdPhoneChoice, "width 178, wrap, growx");

      // address
      addressPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      addressPnl.add(placeIdAddressLbl, "width 80!");
      addressPnl.add(placeIdAddressChoice, "width 178, wrap, growx");

      addressPnl.add(countryIdAddressLbl, "width 80!");
      addressPnl.add(countryIdAddressChoice, "width 178, wrap, growx");
      
      //SMTP panelen
      smtpBPnl.setLayout(new MigLayout("fill", "2[]2", "3[]3"));
      // The inherit box spans two columns; SSL skips one and ends the row, so host/port and
      // user/password follow as label-field pairs.
      smtpBPnl.add(smtpInheritsChkbox,"span 2");
      smtpBPnl.add(smtpSSLChkbox,"skip 1, wrap");
      smtpBPnl.add(smtpHostLbl);
      smtpBPnl.add(smtpHostTxtFld, "width 110, growx");
      smtpBPnl.add(smtpPortLbl);
      smtpBPnl.add(smtpPortTxtFld, "width 110, wrap, growx");
      smtpBPnl.add(smtpUserLbl);
      smtpBPnl.add(smtpUserTxtFld, "width 110, growx");
      smtpBPnl.add(smtpPasswordLbl);
      smtpBPnl.add(smtpPasswordTxtFld, "width 110, wrap, growx");

      fictitiousPanel.setLayout(new MigLayout("fill", "2[]2", "3[]3"));

      fictitiousPanel.add(setFictitiousChkbox, "spanx 2, wrap");
      fictitiousPanel.add(setFictEMediaChkbox, "spanx 2, wrap");
      fictitiousPanel.add(setNewWhenFictChkbox, "spanx 2");
      // Stays disabled until the e-media box is selected, which is handled by
      // setFictEMediaChkbox_ItemStateChanged.
      setNewWhenFictChkbox.setEnabled(false);

      // bottom panel
      bottomPnl.setLayout(new MigLayout("fill, ins 0"));

      bottomPnl.add(okBtn, "align right");
      bottomPnl.add(cancelBtn, "align right");

      // required fields and dialog buttons
      initBTJOnce();

      // common dialog initialisation
      initBTJ();

      // ActionListener on buttons
      SymAction lSymAction = new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);
      debInfoBtn.addActionListener(lSymAction);
      librisInfoBtn.addActionListener(lSymAction);
      openCloseUnitBtn.addActionListener(lSymAction);

      // ItemListener on choices
      SymItem lSymItem = new SymItem();
      parentOrgChoice.addItemListener(lSymItem);
      orgTypeChoice.addItemListener(lSymItem);
      autoUpdateChkbx.addItemListener(lSymItem);
      borrCatIdChoice.addItemListener(lSymItem);
      borrGrpIdChoice.addItemListener(lSymItem);
      countryIdPhoneChoice.addItemListener(lSymItem);
      placeIdAddressChoice.addItemListener(lSymItem);
      countryIdAddressChoice.addItemListener(lSymItem);
      accountChoice.addItemListener(lSymItem);
      logoChoice.addItemListener(lSymItem);
      stdCirkChoice.addItemListener(lSymItem);
      oneTimePwdChkbox.addItemListener(lSymItem);
      showCollecChkbox.addItemListener(lSymItem);
      showMapChkbox.addItemListener(lSymItem);
      setFictitiousChkbox.addItemListener(lSymItem);
      setFictEMediaChkbox.addItemListener(lSymItem);
      setNewWhenFictChkbox.addItemListener(lSymItem);
      autoSoSecNoBorrCardChkbox.addItemListener(lSymItem);
      autoBorrIdBorrCardChkbox.addItemListener(lSymItem);
      deweyAsLocationMarcChkbox.addItemListener(lSymItem);

      webBorrCatIdChoice.addItemListener(lSymItem);
      borrImportChkbx.addItemListener(lSymItem);
      geOrgSubstituteChoice.addItemListener(lSymItem);
      
      smtpSSLChkbox.addItemListener(lSymItem);
      smtpInheritsChkbox.addItemListener(lSymItem);

      inheritSwishNumberFromAccChkbox.addItemListener(lSymItem);
      
      // DocumentListener on text fields
      SymText lSymText = new SymText();
      smsCountryCodeFormatTxtFld.getDocument().addDocumentListener(lSymText);
      smsGatewayTxtFld.getDocument().addDocumentListener(lSymText);

      branchCodeTxtFld.getDocument().addDocumentListener(lSymText);
      nodAccountTxtFld.getDocument().addDocumentListener(lSymText);
      nodBorrCardTxtFld.getDocument().addDocumentListener(lSymText);
      codeTxtFld.getDocument().addDocumentListener(lSymText);
      shortNameTxtFld.getDocument().addDocumentListener(lSymText);
      smsAttributeTxtFld.getDocument().addDocumentListener(lSymText);
      nameTxtFld.getDocument().addDocumentListener(lSymText);
      paymentMinAmountTxtFld.getDocument().addDocumentListener(lSymText);
      paymentRegistrationNumberTxtFld.getDocument().addDocumentListener(lSymText);
      externalPaymentRegistrationNumberTxtFld.getDocument().addDocumentListener(lSymText);
      webNodAccountTxtFld.getDocument().addDocumentListener(lSymText);
      webAgeBorrRegTxtFld.getDocument().addDocumentListener(lSymText);
      smtpHostTxtFld.getDocument().addDocumentListener(lSymText);
      smtpPortTxtFld.getDocument().addDocumentListener(lSymText);
      smtpUserTxtFld.getDocument().addDocumentListener(lSymText);
      smtpPasswordTxtFld.getDocument().addDocumentListener(lSymText);
      swishPaymentNumberTxtFld.getDocument().addDocumentListener(lSymText);

      // Minimum payment and Swish number accept digits only, and the SMS attribute accepts
      // letters, digits and space. keyTyped has no branch for the SMTP port field, so the port is
      // checked only in getData.
      paymentMinAmountTxtFld.addKeyListener(SymKey);
      smtpPortTxtFld.addKeyListener(SymKey);

      smsAttributeTxtFld.addKeyListener(SymKey);
      swishPaymentNumberTxtFld.addKeyListener(SymKey);

      // pack is queued on the event thread, so it runs after the event being handled finishes.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            pack();
         }
      });
   }

   /**
    * The given title is only provisional, because setDlgInfo replaces it with the add or modify
    * title.
    */
   public OrgDlg(javax.swing.JFrame parent, String title, boolean modal)
   {
      this(parent, modal);
      this.setTitle(title);
   }

   /**
    * Initialize all strings.
    */
   public void initTexts()
   {
      // These titles are cached for setDlgInfo and reInitiate rather than applied here.
      modifyTitleStr = getString("title_mod_org");
      addTitleStr = getString("title_add_org");

      debInfoBtn.setText(getString("btn_debit_info"));
      librisInfoBtn.setText(getString("btn_libris_info"));
      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));


      codeLbl.setText(getString("lbl_org_code"));
      shortNameLbl.setText(getString("lbl_org_short_name"));
      nameLbl.setText(getString("lbl_org_name"));
      parentOrgLbl.setText(getString("lbl_belongs_to"));
      branchCodeLbl.setText(getString("lbl_branch_code"));
      
      // The label depends on the NAVET module flag, which initModule set in the constructor.
      if(NAVETModuleExists)
      	autoUpdateChkbx.setText(getString("lbl_navet_update"));
      else
      	autoUpdateChkbx.setText(getString("lbl_spar_update"));
      
      orgTypeLbl.setText(getString("lbl_org_type"));
      accountLbl.setText(getString("lbl_account"));

      borrCatIdLbl.setText(getString("lbl_borr_cat"));
      borrGrpIdLbl.setText(getString("lbl_borr_grp"));
      nodAccountLbl.setText(getString("lbl_account_validity"));
      nodBorrCardLbl.setText(getString("lbl_card_validity"));

      countryIdPhoneLbl.setText(getString("lbl_country"));
      placeIdAddressLbl.setText(getString("lbl_place_type"));
      countryIdAddressLbl.setText(getString("lbl_country"));

      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));

      // Taken from GlobalParams rather than the resource strings. Every combo uses it as its
      // index-0 entry, so it must be set before the update*Choice methods fill the lists.
      noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
      logoLbl.setText(getString("lbl_logo_image"));

      smsGatewayLbl.setText(getString("lbl_gateway"));
      smsAttributeLbl.setText(getString("lbl_sms_attribute"));
      smsCountryCodeFormatLbl.setText(getString("lbl_sms_code_format"));
      
      smtpHostLbl.setText(getString("lbl_server_name"));
      // The port label reuses the lbl_z3950_port resource text.
      smtpPortLbl.setText(getString("lbl_z3950_port"));
      smtpUserLbl.setText(getString("lbl_user"));
      smtpPasswordLbl.setText(getString("lbl_password"));
      smtpSSLChkbox.setText(getString("lbl_encrypted"));
      

      phonePnl.setBorder(BorderFactory.createTitledBorder(getString("head_create_phone")));
      extDebitPnl.setBorder(BorderFactory.createTitledBorder(getString("head_external_transport")));
      addressPnl.setBorder(BorderFactory.createTitledBorder(getString("head_create_address")));
      orgPnl.setBorder(BorderFactory.createTitledBorder(getString("head_org_unit")));
      defBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_default_values_misc")));
      borrPnl.setBorder(BorderFactory.createTitledBorder(getString("head_create_borrower")));
      smtpBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_smtp_login")));
      onlinePayPnl.setBorder(BorderFactory.createTitledBorder(getString("head_online_payment")));
      fictitiousPanel.setBorder(BorderFactory.createTitledBorder(getString("lbl_fictitious")));
      smsPnl.setBorder(BorderFactory.createTitledBorder(getString("head_default_values_sms")));
      borrRegPnl.setBorder(BorderFactory.createTitledBorder(getString("head_default_values_borr_reg")));
      swishPnl.setBorder(BorderFactory.createTitledBorder(getString("head_swish_payment")));
      oneTimePwdChkbox.setText(getString("lbl_one_time_password"));

      paymentRegistrationNumberLbl.setText(getString("lbl_payment_registration_id"));
      // The internal and external payment number fields share one label text.
      externalPaymentRegistrationNumberLbl.setText(getString("lbl_payment_registration_id"));
      paymentMinAmountLbl.setText(getString("lbl_payment_min_amount"));
      showCollecChkbox.setText(getString("lbl_show_collection"));
      showMapChkbox.setText(getString("lbl_show_map"));
      setFictitiousChkbox.setText(getString("lbl_create_fictitious"));
      setFictEMediaChkbox.setText(getString("lbl_create_fict_e-media"));
      setNewWhenFictChkbox.setText(getString("txt_newly_released"));
      deweyAsLocationMarcChkbox.setText(getString("lbl_deway"));
      autoSoSecNoBorrCardChkbox.setText(getString("lbl_SoSecNo_As_BorrCard"));
      autoBorrIdBorrCardChkbox.setText(getString("lbl_borr_id_as_borr_card"));

      webBorrCatIdLbl.setText(getString("lbl_borr_cat"));
      webNodAccountLbl.setText(getString("lbl_account_validity"));
      webAgeBorrRegLbl.setText(getString("lbl_age_limit_reg"));

      borrImportChkbx.setText(getString("lbl_patron_import"));

      stdCirkLbl.setText(getString("lbl_circ_unit"));

      geOrgSubstituteLbl.setText(getString("lbl_substitute_unit"));
      remarkOnClosingLbl.setText(getString("lbl_comment"));

      btnOpenText = getString("btn_open_resource");
      closeTemporaryText = getString("txt_close_temporary");
      closeUnitTemporaryText = getString("txt_close_unit_temporary");
      openTemporaryClosedText = getString("txt_open_temporary_closed");
      closedText = getString("txt_closed");

      // The initial state offers the "close temporarily" action with no closed marker; setData
      // switches it for units that are already closed.
      openCloseUnitBtn.setText(closeTemporaryText);
      closedLbl.setText("");
      openClosePnl.setBorder(BorderFactory.createTitledBorder(closeUnitTemporaryText));

      swishPaymentNumberLbl.setText(getString("lbl_swish_number"));

   }

   private void initBTJOnce()
   {
      setRequired(codeTxtFld); // Mandatory data
      setRequired(shortNameTxtFld); // Mandatory data
      setRequired(nameTxtFld); // Mandatory data
      // The payment field stays required even when online payment is disabled. enableOnlinePayment
      // then writes a single space into it, so checkRequired still passes.
      setRequired(paymentMinAmountTxtFld); // Mandatory data

      // Button panel
      setCloseBtn(okBtn);
      // The base class is told which buttons close and cancel the dialog.
      setCancelBtn(cancelBtn);
   }

   /**
    * Each module flag is looked up by name. If a lookup throws, the flags after it keep their
    * initial false value and an error dialog is shown.
    */
   private void initModule()
   {
      try
      {
         moduleMapAvalible = GlobalInfo.isAvailableModule("module_map");
         moduleDeweyAvalible = GlobalInfo.isAvailableModule("module_dewey");
         moduleExternalInvoice = GlobalInfo.isAvailableModule("module_external_invoice");
         NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");
         modulePatronImport = GlobalInfo.isAvailableModule("module_patron_import");
         moduleSwishPaymentAvalible = GlobalInfo.isAvailableModule("module_swish_payment");
      }
      catch (SQLException e)
      {
         displayExceptionDlg(e);
      }
   }

   /**
    * Initialize Data
    */
   public void initBTJ()
   {
      // The base initialisation runs before the module flags are applied and the helpers and lists
      // are rebuilt.
      super.initBTJ();

      // module
      if (moduleMapAvalible)
      {
         // The map label's enabled state follows the map check box.
         showMapLbl.setEnabled(true);
         showMapChkbox.setEnabled(true);
      }
      else
      {
         showMapLbl.setEnabled(false);
         showMapChkbox.setEnabled(false);
      }
      if (moduleDeweyAvalible)
      {

         deweyAsLocationMarcChkbox.setEnabled(true);
      }
      else
      {
         deweyAsLocationMarcChkbox.setEnabled(false);
      }

      // Helpers are rebuilt each time, so they use the current parentFrame.dbConn.
      geOrganisation = new GeOrganisation(parentFrame.dbConn);
      geOrg = new GeOrg(parentFrame.dbConn);
      borrCatBorrGrp = new BorrCatBorrGrp(parentFrame.dbConn);
      ciUnit = new CiUnit(parentFrame.dbConn);

      // Fills the parent, org type, place and country lists, which do not depend on the unit being
      // edited.
      updateAllChoice();
   }

   /**
    * Re-initiat when database connection is reset.
    */
   public void reInitiate()
   {
      // After the base re-initialises, the title is restored from the current dialog type.
      super.reInitiate ();

      // Any other dialog type leaves the title as the base class set it.
      if (getDialogType () == ADD)
         this.setTitle(addTitleStr);
      else if (getDialogType () == MODIFY)
         this.setTitle(modifyTitleStr);
   }
   
   /**
    * @param data
    *           -
    * @param type
    *           -
    */
   public void setDlgInfo(Object data, int type)
   {
      // The base stores the data and type first; getDialogType and the restrictions below depend
      // on them.
      super.setDlgInfo(data, type);

      if (type == ADD)
      {
         // In ADD the title is set and the per-unit lists are emptied.
         setTitle(addTitleStr);

         // Clear the choices
         borrCatIdChoice.removeAllItems();
         // In ADD these combos are left empty and disabled, since their contents depend on an
         // organisation id that a new unit does not have yet.
         borrCatIdChoice.setEnabled(false);

         // The group and account combos get the same treatment for the same reason.
         borrGrpIdChoice.removeAllItems();
         borrGrpIdChoice.setEnabled(false);

         accountChoice.removeAllItems();
         accountChoice.setEnabled(false);

         webBorrCatIdChoice.removeAllItems();
         webBorrCatIdChoice.setEnabled(false);

         // Only in ADD can the user choose the parent and type; setRestriction disables both in
         // MODIFY.
         parentOrgChoice.setEnabled(true);
         orgTypeChoice.setEnabled(true);
      }
      else if (type == MODIFY)
      {
         setTitle(modifyTitleStr);
      }

      // Runs only for MODIFY, with orgIdInt from the last setData.
      setRestriction();

      // Disable ok button
      okBtn.setEnabled(false);
      // Cancel stays the default until checkEnable finds every required input present.
      setDefaultBtn(cancelBtn);

      // Focus is requested after the current event, once the dialog can take it.
      SwingUtilities.invokeLater(new Runnable()
      {
         public void run()
         {
            codeTxtFld.requestFocusInWindow();
         }
      });
   }

   /**
    * Restrictions. Only a few fields can be editable if the parentFrame is restricted and the unit is not the
    * user's own branch.
    */
   private void setRestriction()
   {
      // In ADD nothing is restricted here; setDlgInfo has already set the ADD state.
      if (getDialogType() == OrgDlg.MODIFY)
      {
         // A frame restricted for "mod_unit" may edit only the user's own branch. For any other
         // existing unit the identifying, validity and list fields are locked.
         if (parentFrame.isRestricted("mod_unit") && orgIdInt != null && orgIdInt != GlobalInfo.getBranchId())
         {
            // Edit enable
            codeTxtFld.setEditable(false);
            shortNameTxtFld.setEditable(false);
            nameTxtFld.setEditable(false);
            branchCodeTxtFld.setEditable(false);
            shortNameTxtFld.setEditable(false);
            nodAccountTxtFld.setEditable(false);
            nodBorrCardTxtFld.setEditable(false);

            // Fields are disabled as well as made read-only, so they also look inactive.
            codeTxtFld.setEnabled(false);
            shortNameTxtFld.setEnabled(false);
            nameTxtFld.setEnabled(false);
            branchCodeTxtFld.setEnabled(false);
            shortNameTxtFld.setEnabled(false);
            nodAccountTxtFld.setEnabled(false);
            nodBorrCardTxtFld.setEnabled(false);

            // For the web registration fields, one is made read-only and the other disabled.
            webNodAccountTxtFld.setEditable(false);
            webAgeBorrRegTxtFld.setEnabled(false);

            // Choice
            orgTypeChoice.setEnabled(false);
            parentOrgChoice.setEnabled(false);
            autoUpdateChkbx.setEnabled(false);
            borrCatIdChoice.setEnabled(false);
            borrGrpIdChoice.setEnabled(false);
            countryIdPhoneChoice.setEnabled(false);
            accountChoice.setEnabled(false);
            logoChoice.setEnabled(false);
            placeIdAddressChoice.setEnabled(false);
            countryIdAddressChoice.setEnabled(false);

            webBorrCatIdChoice.setEnabled(false);

            // Check boxes
            oneTimePwdChkbox.setEnabled(false);
            borrImportChkbx.setEnabled(false);

            // Others
            debInfoBtn.setEnabled(false);
            librisInfoBtn.setEnabled(false);
         }
         else
         {
            // Enable disable choices

            borrCatIdChoice.setEnabled(true);
            // The account and borrower lists become selectable because a stored unit has an id to
            // load them for.
            borrGrpIdChoice.setEnabled(true);
            accountChoice.setEnabled(true);
            // When modifying, the type and parent of a unit are fixed; they can be chosen only in
            // ADD, where setDlgInfo enables them.
            parentOrgChoice.setEnabled(false);
            orgTypeChoice.setEnabled(false);
         }
      }// else defined in setDlgInfo ()
   }// setRestriction ()


   /**
    * Moves focus to the field given by the error code.
    */
   public void handleError()
   {
      // getData sets the error codes: 0 branch code, 1 account validity, 2 card validity, 3 web
      // account validity, 4 web age limit. Codes 5 and 6 select name and short name, and any other
      // code selects the code field.
      switch (getErrorCode())
      {
         case 0:
            // Focus is requested after the current event, while selectAll runs now, so the bad
            // text is already highlighted when focus arrives.
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  branchCodeTxtFld.requestFocusInWindow();
               }
            });
            branchCodeTxtFld.selectAll();
            break;
         case 1:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  nodAccountTxtFld.requestFocusInWindow();
               }
            });
            nodAccountTxtFld.selectAll();
            break;
         case 2:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  nodBorrCardTxtFld.requestFocusInWindow();
               }
            });
            nodBorrCardTxtFld.selectAll();
            break;
         case 3:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  webNodAccountTxtFld.requestFocusInWindow();
               }
            });
            webNodAccountTxtFld.selectAll();
            break;
         case 4:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  webAgeBorrRegTxtFld.requestFocusInWindow();
               }
            });
            webAgeBorrRegTxtFld.selectAll();
            break;
         case 5:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  nameTxtFld.requestFocusInWindow();
               }
            });
            nameTxtFld.selectAll();
            break;
         case 6:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  shortNameTxtFld.requestFocusInWindow();
               }
            });
            shortNameTxtFld.selectAll();
            break;
         default:
            SwingUtilities.invokeLater(new Runnable()
            {
               public void run()
               {
                  codeTxtFld.requestFocusInWindow();
               }
            });
            codeTxtFld.selectAll();
            break;
      }// switch
   }

   private void setRequired(BookitJTextField textField)
   {
      // Duplicates are not checked; a field added twice is simply tested twice.
      requiredVec.addElement(textField);
   }

   /**
    * The callback method is overridden.
    */
   public void dlgCallback(Object pData, int type, Object caller)
   {
      // if caller -> debitInfoDlg
      if (caller instanceof DebitInfoDlg)
         debitInfoDlgCallback(pData);

      else if (caller instanceof LibrisInfoDlg)
         librisInfoDlgCallback(pData);
   }

   /**
    * A null pData means the user cancelled the debit dialog, so only the dialog is closed.
    * Otherwise inherited info becomes an empty DebitInfoCon and own info is kept as a clone of the
    * returned object.
    */
   private void debitInfoDlgCallback(Object pData)
   {
      if (pData != null)
      {
         GeOrganisationCon geOrganisationCon = (GeOrganisationCon) pData;

         if (geOrganisationCon.getDebitInfoCon().isInheritedbool())
            debitInfoCon = new DebitInfoCon();
         else
            debitInfoCon = (DebitInfoCon) geOrganisationCon.getDebitInfoCon().clone();
         // Re-evaluates buttons, then makes OK the default regardless of the result.
         checkEnable ();
         setDefaultBtn (okBtn);
      }

      // The debit dialog is closed whether the user confirmed or cancelled it.
      closeDebitInfoDlg ();

      // Set okBtn as default button
      if (setOkBtnAsDefaultButton)
      {
         okBtn.requestFocusInWindow();
         setDefaultBtn(okBtn);
      }
   }// debitInfoDlgCallback ()

   /**
    * Copies the five Libris values straight into organisationCon rather than into a separate
    * working copy like the debit info; a null pData leaves them unchanged.
    */
   private void librisInfoDlgCallback(Object pData)
   {
      if (pData != null)
      {
         LibrisInfoCon librisInfoCon = (LibrisInfoCon) pData;

         organisationCon.setBiblNumberStr(librisInfoCon.getBiblNumberStr());
         organisationCon.setLibrisUser(librisInfoCon.getLibrisUser());
         organisationCon.setLibrisPassword(librisInfoCon.getLibrisPassword());
         organisationCon.setInheritLibrisApiKeyFromAcc(librisInfoCon.isInheritLibrisApiKeyFromAcc());
         organisationCon.setLibrisApiKey(librisInfoCon.getLibrisApiKey());
         
         checkEnable();
      }

      // The Libris dialog is closed on both confirm and cancel.
      closeLibrisInfoDlg();

      // Set okBtn as default button
      if (setOkBtnAsDefaultButton)
      {
         okBtn.requestFocusInWindow();
         setDefaultBtn(okBtn);
      }
   }// librisInfoDlgCallback ()

   /**
    * Makes the sub-dialog callbacks return focus to OK; nothing shown resets it.
    */
   public void setOkBtnAsDefaultButton()
   {
      setOkBtnAsDefaultButton = true;
   }

   /**
    * Hides the child and restores both cursors, then closes and drops the child so the next button
    * press creates a new one. toFront hands focus back to this dialog.
    */
   private void closeDebitInfoDlg()
   {
      debitInfoDlg.setVisible(false);
      debitInfoDlg.setDefaultCursor();
      setDefaultCursor();
      debitInfoDlg.close();
      debitInfoDlg = null;
      toFront();
   }

   private void closeLibrisInfoDlg()
   {
      librisInfoDlg.setVisible(false);
      librisInfoDlg.setDefaultCursor();
      setDefaultCursor();
      librisInfoDlg.close();
      librisInfoDlg = null;
      toFront();
   }

   /**
    * @param data
    *           -
    */
   public void setData(Object data)
   {
      // The base stores the record before the widgets are filled.
      super.setData(data);

      // The previous unit's debit info is dropped; it is reloaded below or left null if loading
      // fails.
      debitInfoCon = null;
      organisationCon = (GeOrganisationCon) data;

      // All lists that hold per-unit ids are reloaded before any selection below looks up a table
      // position.
      updateLogoChoice();

      // Loading the lists replaces borrCatOrdTab, borrGrpOrdTab, acAccountOrdTab and
      // stdCirkOrdTab, which the selections below index into.
      updateBorrChoice(organisationCon.getOrgIdInt());
      updateAccountChoice(organisationCon.getOrgIdInt());
      updateStdCirkChoice(organisationCon.getOrgIdInt());

      // A stored circulation unit is selected by key; otherwise, or with no table loaded, the
      // no-choice entry is selected.
      if (stdCirkOrdTab != null)
      {
         if (organisationCon.getStdCirk() != null)
            stdCirkChoice.setSelectedKey(organisationCon.getStdCirk());
         else
            stdCirkChoice.setSelectedIndex(0);
      }
      else
         stdCirkChoice.setSelectedIndex(0);

      // org pnl
      codeTxtFld.setText(organisationCon.getCodeStr());
      // The short name has a 10-character limit when typed, which setText does not enforce.
      shortNameTxtFld.setText(organisationCon.getShortNameStr());
      nameTxtFld.setText(organisationCon.getNameStr());
      // The parent is matched by short name against the parentOrgChoice items. An empty name
      // selects the no-choice entry.
      if (organisationCon.getParentShortNameStr().equals(""))
         parentOrgChoice.setSelectedIndex(0);
      else
         parentOrgChoice.setSelectedItem(organisationCon.getParentShortNameStr());

      // Branch code
      if (organisationCon.getBranchCodeInt() == null)
         branchCodeTxtFld.setText("");
      else
         branchCodeTxtFld.setText(organisationCon.getBranchCodeInt().toString());

      // A null flag counts as on. For example, null or 1 select the box, and 0 clears it.
      autoUpdateChkbx.setSelected(organisationCon.getAutoUpdateInt() == null || organisationCon.getAutoUpdateInt() == 1);

      //debChoice
      if (organisationCon.getAccountIdInt() == null)
         accountChoice.setSelectedIndex(0);
      else
         accountChoice.setSelectedIndex(acAccountOrdTab.indexOf(organisationCon.getAccountIdInt()) + 1);

      //borr
      if (organisationCon.getBorrCatIdInt() == null)
         borrCatIdChoice.setSelectedIndex(0);
      else
         borrCatIdChoice.setSelectedItem(borrCatOrdTab.get(organisationCon.getBorrCatIdInt()));

      // Selecting a category above fires borrCatIdChoice_ItemStateChanged, which rebuilds the
      // groups with the previous orgIdInt. This call rebuilds them with the new unit's id before
      // the stored group is selected.
      rebuildborrGrpChoice(organisationCon.getOrgIdInt());

      if (organisationCon.getBorrGrpIdInt() == null)
         borrGrpIdChoice.setSelectedIndex(0);
      else
         borrGrpIdChoice.setSelectedItem(borrGrpOrdTab.get(organisationCon.getBorrGrpIdInt()));

      // nod account
      if (organisationCon.getNodAccountInt() == null)
         nodAccountTxtFld.setText("");
      else
         nodAccountTxtFld.setText(organisationCon.getNodAccountInt().toString());

      // nod borr card
      if (organisationCon.getNodBorrCardInt() == null)
         nodBorrCardTxtFld.setText("");
      else
         nodBorrCardTxtFld.setText(organisationCon.getNodBorrCardInt().toString());

      // Both borrower card options are copied straight from the record.
      autoSoSecNoBorrCardChkbox.setSelected(organisationCon.isAutoSoSecNoBorrCard());
      autoBorrIdBorrCardChkbox.setSelected(organisationCon.isAutoBorrIdBorrCard());

      //phone
      if (organisationCon.getCountryIdPhoneInt() == null)
         countryIdPhoneChoice.setSelectedIndex(0);
      else
         countryIdPhoneChoice.setSelectedItem(countryOrdTab.get(organisationCon.getCountryIdPhoneInt()).nameStr);

      //place count
      if (organisationCon.getPlaceIdAddressInt() == null)
         placeIdAddressChoice.setSelectedIndex(0);
      else
         placeIdAddressChoice.setSelectedItem(placeTypeOrdTab.get(organisationCon.getPlaceIdAddressInt()));

      //place count

      if (organisationCon.getCountryIdAddressInt() == null)
         countryIdAddressChoice.setSelectedIndex(0);
      else
         countryIdAddressChoice.setSelectedItem(countryOrdTab.get(organisationCon.getCountryIdAddressInt()).nameStr);

      // The SMS fields are filled even when the org type later disables them.
      smsGatewayTxtFld.setText(organisationCon.getSmsGateway());
      smsAttributeTxtFld.setText(organisationCon.getSmsAttribute());
      smsCountryCodeFormatTxtFld.setText(organisationCon.getSmsCountryCodeFormat());

      // Timestamps are shown as the record's strings, without formatting.
      modifiedTxtFld.setText(organisationCon.getModifiedStr());
      createdTxtFld.setText(organisationCon.getCreatedStr());

      // The one-time password box follows the record; checkEnableComponents decides whether it can
      // be changed.
      oneTimePwdChkbox.setSelected(organisationCon.isTemporaryPwdbool());

      //payment
      paymentMinAmountTxtFld.setText(organisationCon.getPaymentMinAmountStr());
      // Both registration numbers are copied as text.
      paymentRegistrationNumberTxtFld.setText(organisationCon.getPaymentRegistrationNumber());
      externalPaymentRegistrationNumberTxtFld.setText(organisationCon.getExternPaymentRegistrationNumber());

      //show collection
      showCollecChkbox.setSelected(organisationCon.isShowCollectionbool());

      // fict
      setFictitiousChkbox.setSelected(organisationCon.isCreate_fictitiousbool());
      // The e-media and "new when fictitious" boxes are restored independently. Selecting the
      // e-media box fires its listener, which enables the dependent box.
      setFictEMediaChkbox.setSelected(organisationCon.isCreateFictitiousAut());
      setNewWhenFictChkbox.setSelected(organisationCon.isNewMediaAut());

      // Dewey as location
      deweyAsLocationMarcChkbox.setSelected(organisationCon.isDeweyAsLocationMarc());

      //logo
      if (organisationCon.getLogoIdStr() == null)
         logoChoice.setSelectedIndex(0);
      else
         logoChoice.setSelectedIndex(logoOrdTab.indexOf(organisationCon.getLogoIdStr()) + 1);

      // The debit button needs all required inputs and a stored, non-zero unit id; a new unit
      // cannot open it yet.
      if (checkRequired() && organisationCon.getOrgIdInt() != null && organisationCon.getOrgIdInt() != 0)
         debInfoBtn.setEnabled(true);
      else
         debInfoBtn.setEnabled(false);

      // Set debitinfo
      try
      {
         // A unit without an id borrows its parent's debit info.
         if (organisationCon.getOrgIdInt() != null)
            debitInfoCon = geOrganisation.getInfo(organisationCon.getOrgIdInt());

         else
            debitInfoCon = geOrganisation.getInfo(organisationCon.getParentOrgIdInt());

         // Substitutes are the parent's branches minus this unit, so a unit cannot be its own
         // substitute.
         if (organisationCon.getParentOrgIdInt() != null)
         {
            orgSubstituteOrdTab = geOrg.getAllBranchForOrg(organisationCon.getParentOrgIdInt(), null);
            orgSubstituteOrdTab.remove(organisationCon.getOrgIdInt());
         }
      }
      catch (SQLException sqle)
      {
         // On failure the debit info is left null; debInfoBtn_actionperformed clones debitInfoCon
         // and needs it to be set.
         debitInfoCon = null;
         logger.debug(sqle);
      }

      // The substitute combo is rebuilt with its null-keyed no-choice entry first.
      geOrgSubstituteChoice.removeAllItems();
      geOrgSubstituteChoice.addItem(null, noChoiceMadeStr);
      if (orgSubstituteOrdTab != null)
         geOrgSubstituteChoice.addData(orgSubstituteOrdTab);

      // orgIdInt is set only now, after the group rebuild above, so handlers that fired earlier in
      // setData still saw the previous unit's id.
      orgIdInt = organisationCon.getOrgIdInt();

      //show map
      showMapChkbox.setSelected(organisationCon.isShowMap());

      // borr import
      borrImportChkbx.setSelected(organisationCon.isBorrImport());

      // borr register

      if (organisationCon.getWebCiBorrCatId() == null)
      {
         // With no web category stored, the no-choice entry is selected.
         webBorrCatIdChoice.setSelectedIndex(0);
      }
      else
      {
         // The web category shares borrCatOrdTab with the ordinary category combo.
         webBorrCatIdChoice.setSelectedItem(borrCatOrdTab.get(organisationCon.getWebCiBorrCatId()));
      }

      if (organisationCon.getWebNodAccount() == null)
      {
         // Blank text means "not set"; getData maps it back to null.
         webNodAccountTxtFld.setText("");
      }
      else
      {
         // Stored numbers are shown in decimal text form.
         webNodAccountTxtFld.setText(organisationCon.getWebNodAccount().toString());
      }

      if (organisationCon.getWebAgeBorrReg() == null)
      {
         // A blank web age limit is saved as null.
         webAgeBorrRegTxtFld.setText("");
      }
      else
      {
         // The age limit is shown as digits; getData parses it back.
         webAgeBorrRegTxtFld.setText(organisationCon.getWebAgeBorrReg().toString());
      }

      // Get open info data
      if (organisationCon.getRemarksOnClosing() == null)   // if null, then the unit are not set as closed.
         remarkOnClosingTxtFld.setText("");
      else
         remarkOnClosingTxtFld.setText(organisationCon.getRemarksOnClosing());

      // A stored substitute id marks the unit as closed. Without one, the panel offers the close
      // action and any remark is cleared.
      if (organisationCon.getOrgIdSubstituteInt() == null)  // if null, then the unit are not set as closed.
      {
         geOrgSubstituteChoice.setSelectedIndex(0);
         remarkOnClosingTxtFld.setText("");
         isClosed = false;
         openCloseUnitBtn.setText(closeTemporaryText);
         openClosePnl.setBorder(BorderFactory.createTitledBorder(closeUnitTemporaryText));
         closedLbl.setText("");
      }
      else
      {
         // A closed unit shows its substitute locked, and the button offers to reopen it.
         geOrgSubstituteChoice.setSelectedKey(organisationCon.getOrgIdSubstituteInt());
         geOrgSubstituteChoice.setEnabled(false);
         isClosed = true;

         openCloseUnitBtn.setText(btnOpenText);
         openClosePnl.setBorder(BorderFactory.createTitledBorder(openTemporaryClosedText));
         closedLbl.setText(closedText);
      }

      // SMTP fields show the unit's own values; a null port becomes blank text.
      smtpHostTxtFld.setText(organisationCon.getSmtpHost());
      if(organisationCon.getSmtpPort() != null) smtpPortTxtFld.setText(organisationCon.getSmtpPort().toString());
      else smtpPortTxtFld.setText("");      
      smtpUserTxtFld.setText(organisationCon.getSmtpUser());
      smtpPasswordTxtFld.setText(organisationCon.getSmtpPassword());
      smtpSSLChkbox.setSelected(organisationCon.isSmtpSSL());
      
      // The org type is selected by key, which also fires its listener and so reruns checkEnable
      // and checkEnableComponents.
      orgTypeChoice.setSelectedKey(organisationCon.getOrgTypeIdInt());

      // The Libris button becomes usable for any loaded record; checkEnable may disable it again.
      librisInfoBtn.setEnabled(true);
      
      // Inherit flags are restored before checkEnableComponents reads the Swish box.
      inheritLibrisApiFromAccChkbox.setSelected(organisationCon.isInheritLibrisApiKeyFromAcc());
      swishPaymentNumberTxtFld.setText(organisationCon.getSwishNumber());
      inheritSwishNumberFromAccChkbox.setSelected(organisationCon.isInheritSwishNumberFromAcc());
      
      // Runs last, because it reads the final org type, parent and inherit selections.
      checkEnableComponents();
   }// setData


   /**
    * @return Object -
    */
   public Object getData()
   {
      // Writes the widget values into the base class's data object in place and returns that same
      // object.
      GeOrganisationCon organisationCon = (GeOrganisationCon) data;

      //org
      organisationCon.setCodeStr(codeTxtFld.getText());
      organisationCon.setShortNameStr(shortNameTxtFld.getText());
      organisationCon.setNameStr(nameTxtFld.getText());
      // Index 0, or no selection, means no parent: an empty name and a null id.
      if (parentOrgChoice.getSelectedIndex() < 1)
      {
         organisationCon.setParentShortNameStr("");
         organisationCon.setParentOrgIdInt(null);
      }
      else
      {
         organisationCon.setParentShortNameStr(parentOrgChoice.getSelectedItem().toString());
         // The parent id comes from the OrgFrame table at the same position; selecting index 3,
         // for example, reads valueOrdTab.getAt(2).
         organisationCon.setParentOrgIdInt((((OrgFrame) parentFrame).valueOrdTab.getAt(parentOrgChoice
               .getSelectedIndex() - 1)).getOrgIdInt());
      }

      // org type
      organisationCon.setOrgTypeIdInt(orgTypeChoice.getSelectedKey());

      // Branch code
      if (branchCodeTxtFld.getText().length() == 0)
         organisationCon.setBranchCodeInt(null);
      else
      {
         // Non-numeric text such as "12a" throws here. The branch code alone calls handleError
         // before rethrowing, and fields set before this point are already written into the
         // record.
         try
         {
            organisationCon.setBranchCodeInt(new Integer(branchCodeTxtFld.getText()));
         }
         catch (NumberFormatException e)
         {
            setErrorCode(0);
            handleError();
            throw e;
         }
      }

      // Auto import
      organisationCon.setAutoUpdateInt(autoUpdateChkbx.isSelected() ? 1 : 0);

      //----- debit account
      if (accountChoice.getSelectedIndex() < 1)
         organisationCon.setAccountIdInt(null);
      else
         organisationCon.setAccountIdInt(acAccountOrdTab.getKeyAt(accountChoice.getSelectedIndex() - 1));

      //---- User
      if (borrCatIdChoice.getSelectedIndex() < 1)
         organisationCon.setBorrCatIdInt(null);
      else
         organisationCon.setBorrCatIdInt(borrCatOrdTab.getKeyAt(borrCatIdChoice.getSelectedIndex() - 1));

      // Groups use borrGrpOrdTab as last rebuilt for the selected category.
      if (borrGrpIdChoice.getSelectedIndex() < 1)
         organisationCon.setBorrGrpIdInt(null);
      else
         organisationCon.setBorrGrpIdInt(borrGrpOrdTab.getKeyAt(borrGrpIdChoice.getSelectedIndex() - 1));

      //nod
      if (nodAccountTxtFld.getText().equals(""))
         organisationCon.setNodAccountInt(null);
      else
      {
         // A non-numeric account validity sets error code 1 and rethrows; okBtn_Action shows the
         // message.
         try
         {
            organisationCon.setNodAccountInt(new Integer(nodAccountTxtFld.getText()));
         }
         catch (NumberFormatException e)
         {
            setErrorCode(1);
            throw e;
         }
      }

      // A blank card validity is stored as null.
      if (nodBorrCardTxtFld.getText().equals(""))
         organisationCon.setNodBorrCardInt(null);
      else
      {
         // Parse failure sets error code 2 and rethrows.
         try
         {
            organisationCon.setNodBorrCardInt(new Integer(nodBorrCardTxtFld.getText()));
         }
         catch (NumberFormatException e)
         {
            setErrorCode(2);
            throw e;
         }
      }

      // Check boxes map straight to booleans.
      organisationCon.setAutoSoSecNoBorrCard(autoSoSecNoBorrCardChkbox.isSelected());
      organisationCon.setAutoBorrIdBorrCard(autoBorrIdBorrCardChkbox.isSelected());

      //phone
      if (countryIdPhoneChoice.getSelectedIndex() < 1)
         organisationCon.setCountryIdPhoneInt(null);
      else
      {
         // Countries are stored by their CiCountryCon id rather than by table key.
         CiCountryCon country = countryOrdTab.getAt(countryIdPhoneChoice.getSelectedIndex() - 1);
         organisationCon.setCountryIdPhoneInt(country.getId());
      }

      //place
      if (placeIdAddressChoice.getSelectedIndex() < 1)
         organisationCon.setPlaceIdAddressInt(null);
      else
         organisationCon.setPlaceIdAddressInt(placeTypeOrdTab.getKeyAt(placeIdAddressChoice.getSelectedIndex() - 1));

      //address pnl
      if (countryIdAddressChoice.getSelectedIndex() < 1)
         organisationCon.setCountryIdAddressInt(null);
      else
      {
         // The address country uses the same table and offset as the phone country.
         CiCountryCon country = countryOrdTab.getAt(countryIdAddressChoice.getSelectedIndex() - 1);
         organisationCon.setCountryIdAddressInt(country.getId());
      }

      // The one-time password flag is saved as selected.
      organisationCon.setTemporaryPwdbool(oneTimePwdChkbox.isSelected());

      //payment
      organisationCon.setPaymentServiceIdStr("");
      // if it was a white space move 0 instead
      if (paymentMinAmountTxtFld.getText().equals(" "))
         organisationCon.setPaymentMinAmountStr("0");
      else
         organisationCon.setPaymentMinAmountStr(paymentMinAmountTxtFld.getText());
      // The payment number text is saved as it stands, blank included.
      organisationCon.setPaymentRegistrationNumber(paymentRegistrationNumberTxtFld.getText());
      organisationCon.setExternPaymentRegistrationNumber(externalPaymentRegistrationNumberTxtFld.getText());

      //sms
      organisationCon.setSmsGateway(smsGatewayTxtFld.getText());
      organisationCon.setSmsAttribute(smsAttributeTxtFld.getText());
      organisationCon.setSmsCountryCodeFormat(smsCountryCodeFormatTxtFld.getText());

      //payment
      organisationCon.setPaymentAddFee(false);
      // The fee flags are written as false in every save.
      organisationCon.setPaymentFeeTestMode(false);
      //show collection
      organisationCon.setShowCollectionbool(showCollecChkbox.isSelected());

      // fictitious
      organisationCon.setCreate_fictitiousbool(setFictitiousChkbox.isSelected());
      // The fictitious flags are saved independently of their enabled state.
      organisationCon.setCreateFictitiousAut(setFictEMediaChkbox.isSelected());
      organisationCon.setNewMediaAut(setNewWhenFictChkbox.isSelected());

      // Dewey as location
      organisationCon.setDeweyAsLocationMarc(deweyAsLocationMarcChkbox.isSelected());

      //logo
      if (logoChoice.getSelectedIndex() < 1)
         organisationCon.setLogoIdStr(null);
      else
         organisationCon.setLogoIdStr(logoOrdTab.getKeyAt(logoChoice.getSelectedIndex() - 1));

      // Inherited or missing debit info is saved as an empty DebitInfoCon; own info goes in as a
      // clone.
      if (debitInfoCon != null && !debitInfoCon.isInheritedbool())
         organisationCon.setDebitInfoCon((DebitInfoCon) debitInfoCon.clone());
      else{
         organisationCon.setDebitInfoCon(new DebitInfoCon());
      }
      // Index 0 is the null-keyed no-choice entry, saved as no circulation unit.
      int index = this.stdCirkChoice.getSelectedIndex();
      if (index == 0)
         organisationCon.setStdCirk(null);
      else
         organisationCon.setStdCirk(this.stdCirkChoice.getSelectedKey());

      // Saved from the box regardless of module availability.
      organisationCon.setShowMap(showMapChkbox.isSelected());

      // borr import
      organisationCon.setBorrImport(borrImportChkbx.isSelected());

      // borr registration

      if (webBorrCatIdChoice.getSelectedIndex() < 1)
      {
         organisationCon.setWebCiBorrCatId(null);
      }
      else
      {
         // The web category reuses borrCatOrdTab's offset.
         organisationCon.setWebCiBorrCatId(borrCatOrdTab.getKeyAt(webBorrCatIdChoice.getSelectedIndex() - 1));
      }

      if (webNodAccountTxtFld.getText().equals(""))
      {
         organisationCon.setWebNodAccount(null);
      }
      else
      {
         try
         {
            // A non-numeric value sets error code 3 and rethrows.
            organisationCon.setWebNodAccount(new Integer(webNodAccountTxtFld.getText()));
         }
         catch (NumberFormatException e)
         {
            setErrorCode(3);
            throw e;
         }
      }

      if (webAgeBorrRegTxtFld.getText().equals(""))
      {
         organisationCon.setWebAgeBorrReg(null);
      }
      else
      {
         try
         {
            // A non-numeric age limit sets error code 4 and rethrows.
            organisationCon.setWebAgeBorrReg(new Integer(webAgeBorrRegTxtFld.getText()));
         }
         catch (NumberFormatException e)
         {
            setErrorCode(4);
            throw e;
         }
      }

      // Open/close unit info
      if (!isClosed && openClosedStatus == NONE)                // If not set as closed or open, then send null.
      {
         // An open unit left untouched sends no closing data. Any other case sends the selected
         // substitute key and remark, including reopening a closed unit (BEENOPEN).
         organisationCon.setOrgIdSubstituteInt(null);
         organisationCon.setRemarksOnClosing(null);
      }
      else
      {
         organisationCon.setOrgIdSubstituteInt(geOrgSubstituteChoice.getSelectedKey());
         organisationCon.setRemarksOnClosing(remarkOnClosingTxtFld.getText());
      }

      // The status lets the receiver tell a new closing or opening from no change.
      organisationCon.setOpenClosedStatus(openClosedStatus);

      // Smtp
      if (smtpInheritsChkbox.isSelected()) 
      {
         // Inheriting clears every SMTP value of the unit, with SSL off.
         organisationCon.setSmtpHost(null);
         organisationCon.setSmtpPort(null);
         organisationCon.setSmtpUser(null);
         organisationCon.setSmtpPassword(null);
         organisationCon.setSmtpSSL(false);
      }
      else
      {
	      organisationCon.setSmtpHost(smtpHostTxtFld.getText());
	      String portStr = smtpPortTxtFld.getText();
	      // Only all-digit text becomes a port, so "25" gives 25 while "" or "2a" give null
	      // without an error. A digit string too large for int still throws NumberFormatException
	      // from new Integer.
	      if(portStr.length() > 0 && portStr.matches("[0-9]+")) organisationCon.setSmtpPort(new Integer(portStr));
	      else organisationCon.setSmtpPort(null);
	      organisationCon.setSmtpUser(smtpUserTxtFld.getText());
	      
	      // The password chars are appended one by one into a String for the record.
	      char[] smtpPasswordArr = smtpPasswordTxtFld.getPassword();
	      StringBuilder smtpPasswordStrBild = new StringBuilder();
	      for(int i = 0; i< smtpPasswordArr.length; i++)
	      {
	      	smtpPasswordStrBild.append(smtpPasswordArr[i]);
	      }
	      organisationCon.setSmtpPassword(smtpPasswordStrBild.toString());
	      
	      // SSL is saved only when not inheriting.
	      organisationCon.setSmtpSSL(smtpSSLChkbox.isSelected());
      }

      // When inheriting, the own Swish number is saved as an empty string.
      organisationCon.setInheritSwishNumberFromAcc(inheritSwishNumberFromAccChkbox.isSelected());
	  if(!inheritSwishNumberFromAccChkbox.isSelected()) organisationCon.setSwishNumber(swishPaymentNumberTxtFld.getText());
	  else organisationCon.setSwishNumber("");

      return organisationCon;
   }

   /**
    * @param id
    *           -
    */
   private void updateBorrChoice(Integer id)
   {
      // Each combo is hidden while rebuilt and shown again at the end. Index 0 is the no-choice
      // entry, and both category combos receive the same entries.
      borrCatIdChoice.setVisible(false);
      borrCatIdChoice.removeAllItems();
      borrCatIdChoice.addItem(noChoiceMadeStr);

      webBorrCatIdChoice.setVisible(false);
      webBorrCatIdChoice.removeAllItems();
      webBorrCatIdChoice.addItem(noChoiceMadeStr);

      try
      {
         BorrCat borrCat = new BorrCat(parentFrame.dbConn);

         // If this query throws, the combos keep only the no-choice entry while borrCatOrdTab
         // keeps its previous contents.
         borrCatOrdTab = borrCat.getAllCat(id);

         Iterator<String> iter = borrCatOrdTab.getValues();
         while (iter.hasNext())
         {
            String item = iter.next();
            borrCatIdChoice.addItem(item);
            webBorrCatIdChoice.addItem(item);
         }

      }
      catch (SQLException e)
      {
         this.displayExceptionDlg(e);
      }

      borrGrpIdChoice.setVisible(false);
      borrGrpIdChoice.removeAllItems();
      borrGrpIdChoice.addItem(noChoiceMadeStr);

      try
      {
         BorrGrp borrGrp = new BorrGrp(parentFrame.dbConn);

         // Groups are loaded unfiltered here; setData rebuilds them by category right after.
         borrGrpOrdTab = borrGrp.getAllGrp(id);

         Iterator<String> iter = borrGrpOrdTab.getValues();
         while (iter.hasNext())
            borrGrpIdChoice.addItem(iter.next());
      }
      catch (SQLException e)
      {
         this.displayExceptionDlg(e);
      }

      borrGrpIdChoice.setVisible(true);
      borrCatIdChoice.setVisible(true);
      webBorrCatIdChoice.setVisible(true);
   }// updateBorrChoice ()

   /**
    * @param orgId
    *           -
    */
   private void updateAccountChoice(Integer orgId)
   {
      // The account list is rebuilt from scratch for the given unit.
      accountChoice.setVisible(false);
      accountChoice.removeAllItems();
      accountChoice.addItem(noChoiceMadeStr);

      try
      {
         AcFunding acFunding = new AcFunding(parentFrame.dbConn);

         acAccountOrdTab = acFunding.getAllForOrg(orgId);

         AcFundingCon acFundingCon = null;

         Iterator<AcFundingCon> it = acAccountOrdTab.getValues();
         while (it.hasNext())
         {
            acFundingCon = it.next();
            // The funding text is what the user sees; getData maps the selection back to the table
            // key.
            accountChoice.addItem(acFundingCon.fundingStr);
         }
      }
      catch (SQLException e)
      {
         this.displayExceptionDlg(e);
      }

      accountChoice.setVisible(true);
   }// updateAccountChoice ()

   /**
    * @param orgId - Org Id
    */
   private void updateStdCirkChoice(Integer orgId)
   {
      // The no-choice entry has a null key, which getData turns into a null circulation unit.
      this.stdCirkChoice.setVisible(false);
      stdCirkChoice.removeAllItems();
      stdCirkChoice.addItem(null, noChoiceMadeStr);

      // Without an org id the list holds only the no-choice entry.
      if (orgId != null)
      {
         try
         {
            this.stdCirkOrdTab = ciUnit.getAllForOrg(orgId);
            stdCirkChoice.addData(stdCirkOrdTab);
         }
         catch (SQLException e)
         {
            displayExceptionDlg(e);
         }
      }
      stdCirkChoice.setVisible(true);
   }// updateStdCirkChoice ()

   private void updateLogoChoice()
   {
      // Logos do not depend on the unit, but the list is reloaded on each setData.
      logoChoice.setVisible(false);
      logoChoice.removeAllItems();
      logoChoice.addItem(noChoiceMadeStr);
      try
      {
         LogoType logoType = new LogoType(parentFrame.dbConn);

         logoOrdTab = logoType.getAll();
         Iterator<String> it = logoOrdTab.getValues();
         while (it.hasNext())
            logoChoice.addItem(it.next());
      }
      catch (SQLException e)
      {
         this.displayExceptionDlg(e);
      }
      logoChoice.setVisible(true);
   }// updateLogoChoice ()

   /**
    * Fails on the first empty required field. Then both the org type and the parent must be past
    * index 0; with every text filled but no parent, for example, the result is false.
    */
   private boolean checkRequired()
   {
      Iterator<BookitJTextField> it = requiredVec.iterator();
      while (it.hasNext())
         if (it.next().getText().length() == 0)
            return false;

      // if others selected, same as no value in text fields -> return false.
      if (orgTypeChoice.getSelectedIndex() != 0 && parentOrgChoice.getSelectedIndex() != 0)
         return true;

      return false;
   }

   /**
    * Checks the required fields and enable ok and info buttons.
    */
   void checkEnable()
   {
      // OK, Libris and the debit button depend on the same result; on failure Cancel becomes the
      // default.
      if (checkRequired() && isSmsFieldsValid)
      {
         int orgTypeIndex = orgTypeChoice.getSelectedIndex();
         // The debit button further needs a chosen type and a stored unit id.
         if (orgTypeIndex != 0 && ((GeOrganisationCon) data).getOrgIdInt() != null)
            debInfoBtn.setEnabled(true);
         else
            debInfoBtn.setEnabled(false);

         okBtn.setEnabled(true);
         setDefaultBtn(okBtn);
         
         // Libris follows OK whenever the required inputs are present.
         librisInfoBtn.setEnabled(true);
      }
      else
      {
         okBtn.setEnabled(false);
         debInfoBtn.setEnabled(false);
         librisInfoBtn.setEnabled(false);
         setDefaultBtn(cancelBtn);
      }
   }// checkEnable ()

   private void checkEnableComponents()
   {
      // No type selected reads as key 0, which takes the key-1-or-below branch.
      int orgType = orgTypeChoice.getSelectedKey();

      // The fictitious and Dewey rules depend on the parent's settings and apply only in MODIFY.
      if (getDialogType() == MODIFY)
      {
         enableFictitiousChkboxes(orgType);
         enableDeweyAsLocationMarcChkbox(orgType);
      }

      // Types with key 1 or below get the logo, payment, SMS, web registration and borrower card
      // settings. Higher keys get the circulation unit and the inherit options instead.
      if (orgType <= 1)
      {
         logoChoice.setEnabled(true);
         stdCirkChoice.setEnabled(false);

         oneTimePwdChkbox.setEnabled(true);

         enableOnlinePayment(true);
         enableSMSSettings(true);
         enableBorrReg(true);

         enableOpenClose(false);

         autoSoSecNoBorrCardChkbox.setEnabled(true);
         autoBorrIdBorrCardChkbox.setEnabled(true);
         autoUpdateChkbx.setEnabled(true);
         // Patron import additionally needs its module.
         borrImportChkbx.setEnabled(modulePatronImport);
         // The SMTP inherit option is hidden for these types.
         smtpInheritsChkbox.setVisible(false);
         
         inheritSwishNumberFromAccChkbox.setVisible(false);
         // The Swish number is editable only with the Swish module and a super user.
         if (moduleSwishPaymentAvalible && GlobalInfo.getMainFrame().isSuperUser())
         {
         	swishPaymentNumberTxtFld.setEnabled(true);
         }
         else
         {
         	swishPaymentNumberTxtFld.setEnabled(false);
         }
         // The Libris inherit box is hidden for these types.
         inheritLibrisApiFromAccChkbox.setVisible(false);
      }
      else
      {
         logoChoice.setEnabled(false);

         stdCirkChoice.setEnabled(true);

         oneTimePwdChkbox.setEnabled(false);

         enableOnlinePayment(false);
         enableSMSSettings(false);
         enableBorrReg(false);

         // Open/close applies only while modifying a stored unit of the higher types.
         enableOpenClose(getDialogType() == MODIFY);

         autoSoSecNoBorrCardChkbox.setEnabled(false);
         autoBorrIdBorrCardChkbox.setEnabled(false);
         autoUpdateChkbx.setEnabled(false);
         borrImportChkbx.setEnabled(false);

         // With the module and a super user, the number is editable unless inheritance is chosen;
         // otherwise both the box and the number are locked.
         if (moduleSwishPaymentAvalible && GlobalInfo.getMainFrame().isSuperUser())
         {
         	inheritSwishNumberFromAccChkbox.setVisible(true);
         	swishPaymentNumberTxtFld.setEnabled(!inheritSwishNumberFromAccChkbox.isSelected());
         }
         else
         {
         	inheritSwishNumberFromAccChkbox.setVisible(true);
         	inheritSwishNumberFromAccChkbox.setEnabled(false);
         	swishPaymentNumberTxtFld.setEnabled(false);
         }         
			         
         inheritLibrisApiFromAccChkbox.setVisible(true);
         // Labels the inherit options with the parent and may pre-select SMTP inheritance.
         setInherit();
      }

      // Type key 5 re-enables auto update after the branch above disabled it, and sets the map box
      // from its module flag.
      if (orgType == 5)
      {
         autoUpdateChkbx.setEnabled(true);

         if (moduleMapAvalible)
         {
            showMapChkbox.setEnabled(true);
            showMapLbl.setEnabled(true);
         }
         else
         {
            showMapChkbox.setEnabled(false);
            showMapLbl.setEnabled(false);
         }
      }

      // Without the external invoice module the external number stays disabled; nothing here
      // enables it again.
      if (!moduleExternalInvoice)
         externalPaymentRegistrationNumberTxtFld.setEnabled(false);
   }// checkEnableComponents ()

   /**
    * Disabling also writes a single space, which satisfies checkRequired; getData saves that space
    * as "0". The bold label marks the field as required only while it is enabled.
    */
   private void enableOnlinePayment(boolean enabled)
   {
      paymentMinAmountTxtFld.setEditable(enabled);
      paymentMinAmountTxtFld.setEnabled(enabled);

      if (!enabled)
      {
         paymentMinAmountTxtFld.setText(" "); // Needs for check required.
         paymentMinAmountLbl.setFont(BookitJDialog.plainFontS);
      }
      else
         paymentMinAmountLbl.setFont(BookitJDialog.boldFontS);
   }

   /**
    * Read-only and disabled are set together for each SMS field.
    */
   private void enableSMSSettings(boolean enable)
   {
      smsCountryCodeFormatTxtFld.setEditable(enable);
      smsGatewayTxtFld.setEditable(enable);
      smsAttributeTxtFld.setEditable(enable);

      smsCountryCodeFormatTxtFld.setEnabled(enable);
      smsGatewayTxtFld.setEnabled(enable);
      smsAttributeTxtFld.setEnabled(enable);
   }

   /**
    * The web registration widgets are locked or unlocked as a group.
    */
   private void enableBorrReg(boolean enable)
   {
      webBorrCatIdChoice.setEnabled(enable);
      webNodAccountTxtFld.setEditable(enable);
      webAgeBorrRegTxtFld.setEditable(enable);

      webNodAccountTxtFld.setEnabled(enable);
      webAgeBorrRegTxtFld.setEnabled(enable);
   }

   /**
    * The button is enabled only when enabling and the unit is already closed. For an open unit it
    * waits until geOrgSubstituteChoice selects a substitute.
    */
   private void enableOpenClose(boolean enable)
   {
      geOrgSubstituteChoice.setEnabled(enable);
      remarkOnClosingTxtFld.setEnabled(enable);

      if (enable && isClosed)
         openCloseUnitBtn.setEnabled(enable);
      else
         openCloseUnitBtn.setEnabled(false);
   }

   /**
    * Type key 1 may set both options. Other types start enabled and are disabled when the selected
    * parent already has that option set.
    */
   private void enableFictitiousChkboxes(int orgType)
   {
      if (orgType == 1)
      {
         setFictitiousChkbox.setEnabled(true);
         setFictEMediaChkbox.setEnabled(true);
      }
      else 
      {
         setFictitiousChkbox.setEnabled(true);
         setFictEMediaChkbox.setEnabled(true);
         Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
         while (iter.hasNext())
         {
            GeOrganisationCon tmpCon = iter.next();

            // The match compares each OrgFrame entry's id with the id at the selected parent
            // position.
            if (parentOrgChoice.getSelectedIndex() > 0
                  && tmpCon.getOrgIdInt() == (((OrgFrame) parentFrame).valueOrdTab.getAt(parentOrgChoice
                  .getSelectedIndex() - 1)).getOrgIdInt())
            {
               if (tmpCon.isCreate_fictitiousbool())
                  setFictitiousChkbox.setEnabled(false);

               if (tmpCon.isCreateFictitiousAut())
                  setFictEMediaChkbox.setEnabled(false);
            }
         }
      }
   }

   /**
    * Without the Dewey module the box is disabled. Otherwise it follows the same rule as the
    * fictitious boxes: disabled when the selected parent already uses Dewey as location.
    */
   private void enableDeweyAsLocationMarcChkbox(int orgType)
   {
      if (moduleDeweyAvalible)
      {
         if (orgType == 1)
         {
            deweyAsLocationMarcChkbox.setEnabled(true);
         }
         else 
         {
            deweyAsLocationMarcChkbox.setEnabled(true);
            Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
            while (iter.hasNext())
            {
               GeOrganisationCon tmpCon = iter.next();

               if (parentOrgChoice.getSelectedIndex() > 0
                     && tmpCon.getOrgIdInt() == (((OrgFrame) parentFrame).valueOrdTab.getAt(parentOrgChoice
                     .getSelectedIndex() - 1)).getOrgIdInt()
                     && tmpCon.isDeweyAsLocationMarc())
                  deweyAsLocationMarcChkbox.setEnabled(false);
            }
         }
      }
      else
         deweyAsLocationMarcChkbox.setEnabled(false);
   }

   /**
    * With no parent selected, the labels and inherit state are left untouched.
    */
   private void setInherit()
   {
      if (parentOrgChoice.getSelectedIndex() == 0)
         return;

      // Get parent org con
      parentOrganisationCon = null;
      // The parent is looked up by the record's parent id, which the parent listener keeps
      // current.
      if (organisationCon.getParentOrgIdInt() != null)
         parentOrganisationCon = ((OrgFrame) parentFrame).getOrganisationCon(organisationCon.getParentOrgIdInt());
      
      // SMTP inheritance is pre-selected only when the parent has a host and the unit has none.
      // Selecting the box fires its listener, which copies the parent's values.
      if(parentOrganisationCon != null && // if there are a parent organisation.
         parentOrganisationCon.getSmtpHost() != null && // If the parent organisation has a smtp email server.
         parentOrganisationCon.getSmtpHost().length() > 0 &&
         (organisationCon.getSmtpHost() == null || // and if this organisation has no yet not choosen an email server. 
         organisationCon.getSmtpHost().length() == 0)
      ) smtpInheritsChkbox.setSelected(true);
      
      // All three inherit labels name the selected parent.
      smtpInheritsChkbox.setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));
      smtpInheritsChkbox.setVisible(true);
      
      inheritSwishNumberFromAccChkbox.setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));
      inheritLibrisApiFromAccChkbox.setText(getString("lbl_inherits_from", (String) parentOrgChoice.getSelectedItem()));
   }// setInherit ()

   /**
    * Fills the lists shared by all units; per-unit lists come from setData.
    */
   private void updateAllChoice()
   {
      this.parentOrgChoice.removeAllItems();
      this.parentOrgChoice.addItem(noChoiceMadeStr);

      // Parents are listed in valueOrdTab order, which the index-1 lookups elsewhere depend on.
      Iterator<GeOrganisationCon> iter = ((OrgFrame) parentFrame).valueOrdTab.getValues();
      while (iter.hasNext())
         parentOrgChoice.addItem(iter.next().getShortNameStr());

      this.orgTypeChoice.removeAllItems();
      // The explicit key-0 entry is what "no type" selects.
      this.orgTypeChoice.addItem(Integer.valueOf(0), noChoiceMadeStr);

      try
      {
         SyOrgType syOrgType = new SyOrgType(parentFrame.dbConn);
         OrderedTable<Integer, String> orgTypeOrdTab = syOrgType.getAll();
         // remove(0) runs on the loaded table before addData, so that entry is not added after the
         // no-choice item.
         orgTypeOrdTab.remove(0);
         orgTypeChoice.addData(orgTypeOrdTab);
      }
      catch (SQLException e)
      {
         displayExceptionDlg(e);
      }


      //Address, county
      this.placeIdAddressChoice.removeAllItems();
      placeIdAddressChoice.addItem(noChoiceMadeStr);

      try
      {
         // Place types are listed by name in table order after the no-choice entry.
         placeTypeOrdTab = GlobalInfo.getAllPlaces();

         Iterator<String> iter1 = placeTypeOrdTab.getValues();
         while (iter1.hasNext())
         {
            String nameStr = iter1.next();
            placeIdAddressChoice.addItem(nameStr);
         }
      }
      catch (SQLException e)
      {
         displayExceptionDlg(e);
      }

      this.countryIdPhoneChoice.removeAllItems();
      countryIdPhoneChoice.addItem(noChoiceMadeStr);

      this.countryIdAddressChoice.removeAllItems();
      countryIdAddressChoice.addItem(noChoiceMadeStr);

      try
      {
         // Both country combos get the names in the same order, so one offset serves both.
         countryOrdTab = GlobalInfo.getAllCiCountries();

         Iterator<CiCountryCon> iter1 = countryOrdTab.getValues();
         while (iter1.hasNext())
         {
            String nameStr = iter1.next().nameStr;

            countryIdPhoneChoice.addItem(nameStr);
            countryIdAddressChoice.addItem(nameStr);
         }
      }
      catch (SQLException e)
      {
         displayExceptionDlg(e);
      }

   }// updateAllChoice ()

   private class SymAction implements java.awt.event.ActionListener
   {
      public void actionPerformed(java.awt.event.ActionEvent event)
      {
         // Buttons are told apart by identity of the event source.
         Object object = event.getSource();
         if (object == okBtn)
            okBtn_Action();
         else if (object == cancelBtn)
            cancelBtn_Action();
         else if (object == debInfoBtn)
            debInfoBtn_actionperformed();
         else if (object == librisInfoBtn)
            librisInfoBtn_actionperformed();
         else if (object == openCloseUnitBtn)
            openCloseUnitBtn_actionperformed();
      }
   }

   private class SymItem implements java.awt.event.ItemListener
   {
      public void itemStateChanged(java.awt.event.ItemEvent event)
      {
         Object object = event.getSource();

         // Combos fire DESELECTED and SELECTED, and only SELECTED is handled for them. Check boxes
         // are handled on both changes, and the inherit handlers receive the state.
         if (event.getStateChange() == java.awt.event.ItemEvent.SELECTED || object instanceof JCheckBox)
         {
            if (object == orgTypeChoice)
               orgTypeChoice_ItemStateChanged();

            // This choice triggers check/restriction on all
            else if (object == parentOrgChoice)
               parentOrgChoice_ItemStateChanged();

            else if (object == borrCatIdChoice)
               borrCatIdChoice_ItemStateChanged();

            else if (object == setFictEMediaChkbox)
               setFictEMediaChkbox_ItemStateChanged();

            else if (object == geOrgSubstituteChoice)
               geOrgSubstituteChoice_ItemStateChanged();
            
            else if (object == smtpInheritsChkbox)
            	smtpInheritsChkbox_ItemStateChanged(event.getStateChange());
            
            else if (object == inheritSwishNumberFromAccChkbox)
            	inheritSwishNumberFromAccChkbox_ItemStateChanged(event.getStateChange());

            else
               checkEnable();
         }
      }
   }

   private class SymText implements javax.swing.event.DocumentListener
   {
      /**
       * Insert, remove and attribute changes all rerun checkEnable.
       */
      public void textValueChanged()
      {
         checkEnable();
      }

      public void insertUpdate(javax.swing.event.DocumentEvent e)
      {
         textValueChanged();
      }

      public void removeUpdate(javax.swing.event.DocumentEvent e)
      {
         textValueChanged();
      }

      public void changedUpdate(DocumentEvent e)
      {
         textValueChanged();
      }

   }

   private KeyListener SymKey = new KeyListener()
   {
      // Consumed key events are not inserted into the field.
      public void keyTyped(KeyEvent event)
      {
         Object object = event.getSource();

         if (object == paymentMinAmountTxtFld || object == swishPaymentNumberTxtFld)
            keyIgnorer(event);
         
         else if (object == smsAttributeTxtFld)
            keySmsAttributeIgnorer(event);

      }

      public void keyPressed(KeyEvent event)
      {
      }

      public void keyReleased(KeyEvent event)
      {
      }
   };

   /**
    * getData then the parent callback. A number format error shows a message and leaves the dialog
    * open; fields written before the error stay in the record.
    */
   void okBtn_Action()
   {
      try
      {
         parentFrame.dlgCallback (getData (), getDialogType ());
      }
      catch (NumberFormatException e)
      {
         displayInfoDlg(getString("txt_general_number_format_error"));
      }
   }

   void cancelBtn_Action()
   {
      // A null payload tells the parent frame that the user cancelled.
      parentFrame.dlgCallback (null, getDialogType ());
   }

   /**
    * getData first writes the current widgets into the record, so the debit dialog sees unsaved
    * edits. debitInfoCon must be set, because its clone is attached before the dialog opens.
    */
   private void debInfoBtn_actionperformed()
   {
      // Create the dialog with a parent frame.
      GeOrganisationCon geOrganisationCon = (GeOrganisationCon) getData();

      geOrganisationCon.setDebitInfoCon((DebitInfoCon) debitInfoCon.clone());

      // This dialog is passed as the callback target, so the result comes back through
      // dlgCallback.
      debitInfoDlg = new DebitInfoDlg(this.parentFrame, this, true);
      debitInfoDlg.setDlgInfo(geOrganisationCon, BookitJDialog.MODIFY);
      debitInfoDlg.show();
   }// debInfoBtn_actionperformed ()

   private void librisInfoBtn_actionperformed()
   {   
      // Builds a fresh LibrisInfoCon from the type, the parent name, the cached parent's API key
      // when setInherit found one, and the record's current Libris values.
      LibrisInfoCon librisInfoCon = new LibrisInfoCon();
     
      librisInfoCon.setOrgTypeIdInt(orgTypeChoice.getSelectedKey());
      librisInfoCon.setParentOrgIdName((String)parentOrgChoice.getSelectedItem());

      if(parentOrganisationCon != null) librisInfoCon.setParentLibrisApiKey(parentOrganisationCon.getLibrisApiKey());
      
      librisInfoCon.setBiblNumberStr(organisationCon.getBiblNumberStr());
      librisInfoCon.setLibrisUser(organisationCon.getLibrisUser());
      librisInfoCon.setLibrisPassword(organisationCon.getLibrisPassword());
   
      librisInfoCon.setLibrisApiKey(organisationCon.getLibrisApiKey());
      librisInfoCon.setInheritLibrisApiKeyFromAcc(organisationCon.isInheritLibrisApiKeyFromAcc());
 		 
      librisInfoDlg = new LibrisInfoDlg(this.parentFrame, this, true);
      librisInfoDlg.setDlgInfo (librisInfoCon, BookitJDialog.MODIFY);
      librisInfoDlg.show();
   }// librisInfoBtn_actionperformed ()


   /**
    * Toggles the displayed state and records BEENOPEN or BEENCLOSED. isClosed keeps its loaded
    * value; then the button and substitute fields are disabled.
    */
   private void openCloseUnitBtn_actionperformed()
   {
      if (isClosed) // if the unit has been closed, then open it.
      {
         openCloseUnitBtn.setText(closeTemporaryText);
         openClosePnl.setBorder(BorderFactory.createTitledBorder(closeUnitTemporaryText));
         closedLbl.setText("");
         openClosedStatus = BEENOPEN;
      }
      else           // Close the unit temporary
      {
         openCloseUnitBtn.setText(btnOpenText);
         openClosePnl.setBorder(BorderFactory.createTitledBorder(openTemporaryClosedText));
         closedLbl.setText(closedText);
         openClosedStatus = BEENCLOSED;
      }

      enableOpenClose(false);
      checkEnable();
   }// openCloseUnitBtn_actionperformed ()

   private void orgTypeChoice_ItemStateChanged()
   {
      // Buttons are rechecked first, then the type-dependent widgets.
      checkEnable();
      checkEnableComponents();
   }

   /**
    * The record's parent id is updated at once, so setInherit and the fictitious checks see the
    * new parent.
    */
   private void parentOrgChoice_ItemStateChanged()
   {
      // Organisation field.
      if (parentOrgChoice.getSelectedIndex() < 1)
         organisationCon.setParentOrgIdInt(null);
      else
         organisationCon.setParentOrgIdInt((((OrgFrame) parentFrame).valueOrdTab
               .getAt(parentOrgChoice.getSelectedIndex() - 1)).getOrgIdInt());

      checkEnable();
      checkEnableComponents();
   }// parentOrgChoice_ItemStateChanged ()


   void borrCatIdChoice_ItemStateChanged()
   {
      // Groups are rebuilt for the selected category, using the unit id recorded by setData.
      rebuildborrGrpChoice(orgIdInt);
      checkEnable();
   }

   void setFictEMediaChkbox_ItemStateChanged()
   {
      // The "new when fictitious" box is usable only with e-media selected; clearing e-media also
      // clears it.
      if (setFictEMediaChkbox.isSelected())
         setNewWhenFictChkbox.setEnabled(true);

      else
      {
         setNewWhenFictChkbox.setEnabled(false);
         setNewWhenFictChkbox.setSelected(false);
      }
      checkEnable();
   }// setFictEMediaChkbox_ItemStateChanged ()

   private void geOrgSubstituteChoice_ItemStateChanged()
   {
      // A substitute must be chosen before a unit can be closed.
      if (geOrgSubstituteChoice.getSelectedIndex() > 0)
         openCloseUnitBtn.setEnabled(true);
      else
         openCloseUnitBtn.setEnabled(false);

      checkEnable();
   }// geOrgSubstituteChoice_ItemStateChanged ()

   private void smtpInheritsChkbox_ItemStateChanged(int stateChange)
   {
   		// Selecting copies the parent's SMTP values and locks the fields; deselecting clears and
   		// unlocks them. parentOrganisationCon must be set before selection.
   		if(stateChange == ItemEvent.SELECTED)
   		{
   			smtpHostTxtFld.setText(parentOrganisationCon.getSmtpHost());
   			if(parentOrganisationCon.getSmtpPort() != null) smtpPortTxtFld.setText(parentOrganisationCon.getSmtpPort().toString());
   			else smtpPortTxtFld.setText("");
   			smtpUserTxtFld.setText(parentOrganisationCon.getSmtpUser());
   			smtpPasswordTxtFld.setText(parentOrganisationCon.getSmtpPassword());
   			smtpSSLChkbox.setSelected(parentOrganisationCon.isSmtpSSL());
   			
   			smtpHostTxtFld.setEnabled(false);
   			smtpPortTxtFld.setEnabled(false);
   			smtpUserTxtFld.setEnabled(false);
   			smtpPasswordTxtFld.setEnabled(false);
   			smtpSSLChkbox.setEnabled(false);
   		}
   		else
   		{
   			smtpHostTxtFld.setText("");
   			smtpPortTxtFld.setText("");
   			smtpUserTxtFld.setText("");
   			smtpPasswordTxtFld.setText("");
   			smtpSSLChkbox.setSelected(false);
   			
   			smtpHostTxtFld.setEnabled(true);
   			smtpPortTxtFld.setEnabled(true);
   			smtpUserTxtFld.setEnabled(true);
   			smtpPasswordTxtFld.setEnabled(true);
   			smtpSSLChkbox.setEnabled(true);
 		}
   		
   		checkEnable();
   }
   
   private void inheritSwishNumberFromAccChkbox_ItemStateChanged(int stateChange)
   {
   		if(stateChange == ItemEvent.SELECTED)
   		{
   			// Without a cached parent there is no number to inherit, so the field is left empty.
   			swishPaymentNumberTxtFld.setText(parentOrganisationCon != null ? parentOrganisationCon.getSwishNumber() : "");
   			
   			swishPaymentNumberTxtFld.setEnabled(false);
   		}
   		else
   		{
   			swishPaymentNumberTxtFld.setText("");
   			
   			swishPaymentNumberTxtFld.setEnabled(true);
 		}
   		
   		checkEnable();
   }

   /**
    * Lets digits and backspace through and consumes every other typed character.
    */
   public void keyIgnorer(KeyEvent e)
   {
      char ch = e.getKeyChar();

      // Accepted chars: 0 - 9 and Backspace.
      if (!(ch >= '0' && ch <= '9') && ch != (char) 8)
         e.consume();
   }

   /**
    * Each accepted range clears the consume flag; any other character is dropped.
    */
   private void keySmsAttributeIgnorer(KeyEvent e)
   {
      boolean consume = true;
      char ch = e.getKeyChar();

      // Accepted chars: 0 - 9, A-Z, a-z, space and Backspace.
      if (ch >= 48 && ch <= 57)
         consume = false;

      if (ch >= 65 && ch <= 90)
         consume = false;

      if (ch >= 97 && ch <= 122)
         consume = false;

      if (ch == 32 || ch == (char) 8)
         consume = false;

      if (consume) e.consume();

   }// keySmsAttributeIgnorer ()

   /**
    * With a category selected, uses the groups linked to it, or every group for the unit when none
    * are linked. With no category, loads every group. If a query throws, the list is rebuilt from
    * the previous borrGrpOrdTab.
    */
   public void rebuildborrGrpChoice(Integer id)
   {
      if (borrCatIdChoice.getSelectedIndex() != 0)
      {
         int borrCatInd = borrCatOrdTab.getKeyAt(borrCatIdChoice.getSelectedIndex() - 1);

         try
         {
            borrGrpOrdTab = borrCatBorrGrp.getGrpIdOrdTab(borrCatInd);

            if (borrGrpOrdTab.isEmpty())
            {
               BorrGrp borrGrp = new BorrGrp(parentFrame.dbConn);
               borrGrpOrdTab = borrGrp.getAllGrp(id);
            }
         }
         catch (SQLException e)
         {
            setDefaultCursor();
            this.displayExceptionDlg(e);
         }
      }
      else
      {
         try
         {
            // borrCat not selected, just build as normal.
            BorrGrp borrGrp = new BorrGrp(parentFrame.dbConn);

            borrGrpOrdTab = borrGrp.getAllGrp(id);
         }
         catch (SQLException e)
         {
            setDefaultCursor();
            this.displayExceptionDlg(e);
         }

      }

      borrGrpIdChoice.setVisible(false);
      borrGrpIdChoice.removeAllItems();
      borrGrpIdChoice.addItem(noChoiceMadeStr);

      Iterator<String> iter = borrGrpOrdTab.getValues();
      while (iter.hasNext())
         borrGrpIdChoice.addItem(iter.next());

      borrGrpIdChoice.setVisible(true);
   }


   /**
    * Empty; the handler panel is ignored.
    */
   public void setHandler(javax.swing.JPanel handler)
   {
   }// setHandler ()

}
