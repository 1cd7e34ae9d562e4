/*
 * Swing frame for attaching a contact person to a borrower, either by linking an existing borrower
 * or by entering the data for a new person without an account. The constructor runs initBTJOnce
 * and initBTJ to load the choice lists and field visibility, then lays out the form. Callers then
 * set borrId, typ and one of the setData overloads. The existing borrower comes from a card id
 * lookup or from the search frame through setBorr. Document and item listeners feed
 * componentsChanged, which gates the OK button and switches to new-person mode. On OK,
 * okBtn_Action packs the fields through getContactData and passes them to the parent frame's
 * insert or update method.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Frame;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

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
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.BorrContactCon;
import se.obteza.humlan.database.ci.BorrCreateCon;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiBorrAttrCon;
import se.obteza.humlan.database.ci.CiBorrContact;
import se.obteza.humlan.database.ci.CiBorrUpdateContactCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeMsgLanguage;
import se.obteza.humlan.database.ge.GeMsgLanguageCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

public class BorrContactFrame extends BookitJFrame implements BorrReceiver {

	private static final long serialVersionUID = 1L;
	/**
	 * Set once in initBTJOnce from the module check, and only changes which text initTexts puts on
	 * sparChkBox; it stays false if that check throws.
	 */
	private boolean NAVETModuleExists = false;
	private Integer borrId;
	/**
	 * Read only by okBtn_Action: 0 inserts a contact, 1 updates one, and any other value makes OK
	 * do nothing.
	 */
	private int typ;
	/**
	 * Turned on by the first componentsChanged(false) call, which locks the card lookup, and
	 * turned off again by setBorr after loading a person without an account; okBtn_Action uses it
	 * to choose between the two insert calls.
	 */
	private boolean newBorrower = false;
	/**
	 * These three data objects share the one DBConn built in initBTJ.
	 */
	private CiBorrContact ciBorrContact;
	private Borrower borrower;
	private GeMsgLanguage geMsgLanguage;
	/**
	 * Used to format the social security number, check whether it is a person or an organisation
	 * number, and derive sex and birth date from it.
	 */
	private PersonalID personalID = null;
	/**
	 * Non-null only while a search frame opened by searchParentBtn_ActionPerformed is alive;
	 * canClose and setBorr close it and clear the reference.
	 */
	private SearchBorrowerFrame searchBorrFrame;

	private OrderedTable<Integer,String> sexOrdTab = null;
	private OrderedTable<Integer,String> contactTypeOrdTab = null;
	private OrderedTable<Integer,CiCountryCon> countryOrdTab;
	private OrderedTable<Integer,GeMsgLanguageCon> langOrdTab = null;

	/**
	 * Holds the link between the owner and the contact; initBTJOnce creates an empty one and
	 * setData replaces it. The two-argument setData can set it to null, which sends OK down the
	 * MBorrowerJFrame path.
	 */
	private BorrContactCon borrContactCon;
	/**
	 * These three are kept across calls so getContactData writes into the objects loaded by
	 * setData rather than new ones.
	 */
	private BorrAddrCon borrAddrCon;
	private BorrEmailCon borrEmailCon;
	private BorrPhoneCon borrPhoneCon;

	private JLabel contactTypeLbl = new JLabel();
	private JLabel cardIdLbl = new JLabel();
	private JLabel idLbl = new JLabel();
	private JLabel nameLbl = new JLabel();
	private JLabel firstNameLbl = new JLabel();
	private JLabel surnameLbl = new JLabel();
	private JLabel socSecNoLbl = new JLabel();
	private JLabel birthDateLbl = new JLabel();
	private JLabel sexLbl = new JLabel();
	private JLabel careOfLbl = new JLabel();
	private JLabel addrLbl = new JLabel();
	private JLabel zipLbl = new JLabel();
	private JLabel cityLbl = new JLabel();
	private JLabel countryLbl = new JLabel();
	private JLabel emailLbl = new JLabel();
	private JLabel phoneLbl = new JLabel();
	private JLabel langLbl = new JLabel();
	private JLabel descLbl = new JLabel();

	private BookitJComboBox contactTypeChoice = new BookitJComboBox();
	private BookitJTextField cardIdTxtFld = new BookitJTextField();
	private BookitJComboBox sexChoice = new BookitJComboBox();

	private BookitJComboBox langChoice = new BookitJComboBox();
	private BookitJTextField surnameTxtFld = new BookitJTextField();
	private BookitJTextField firstNameTxtFld = new BookitJTextField();
	private BookitJTextField socSecNoTxtFld = new BookitJTextField();
	private DateJTextField birthDateTxtFld = new DateJTextField(this,1);
	private JCheckBox sparChkBox = new JCheckBox();
	private BookitJTextArea careOfTxtArea = new BookitJTextArea("", 0, 0);
	private BookitJTextArea addrTxtArea = new BookitJTextArea("", 0, 0);
	private BookitJTextField zipTxtFld = new BookitJTextField();
	private BookitJTextField cityTxtFld = new BookitJTextField();
	private BookitJComboBox countryChoice = new BookitJComboBox();
	private BookitJTextArea descTxtArea = new BookitJTextArea();
	private BookitJTextField emailTxtFld = new BookitJTextField();
	private BookitJTextField phoneNoTxtFld = new BookitJTextField();
	private BookitJTextField idTxtFld = new BookitJTextField();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private JButton searchParentBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * The scroll panes, not the text areas, are what sit in the layout, so hideBorrInfo must hide
	 * these to free the rows.
	 */
	private JScrollPane careOfScrPane;
	private JScrollPane addrScrPane;
	private JScrollPane descScrPane;

	/**
	 * Constructor.
	 * 
	 * <br>
	 */
	public BorrContactFrame() throws SQLException,ConnectionException,BTJCreateFrameException {
		// initBTJ runs before any add call, so hideShowFields has already set the visibility of
		// sexChoice and sparChkBox that the layout branch below tests.
		initBTJOnce();
		initBTJ();

		// The grid is one label column followed by four content columns ("span 4"), and "hidemode
		// 3" lets an invisible component give up its cell space entirely.
		setLayout(new MigLayout("fill"));

		add(contactTypeLbl,"hidemode 3");
		add(contactTypeChoice,"span 4, w 400:500:max, wrap, hidemode 3");

		add(cardIdLbl,"hidemode 3");
		add(cardIdTxtFld,"span 3, pushx, growx, hidemode 3");
		add(searchParentBtn,"width 22!, height 22!, wrap, hidemode 3");

		add(idLbl,"hidemode 3");
		add(idTxtFld,"span 4, pushx, growx, wrap, hidemode 3");
		// Id and name are display only; they are filled by the card lookup, the search callback or
		// setData.
		this.idTxtFld.setEnabled(false);

		add(nameLbl,"hidemode 3");
		add(nameTxtFld,"span 4, pushx, growx, wrap, hidemode 3");
		this.nameTxtFld.setEnabled(false);

		add(this.surnameLbl,"hidemode 3");
		this.surnameLbl.setLabelFor(this.surnameTxtFld);
		add(this.surnameTxtFld,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.firstNameLbl,"hidemode 3");
		this.firstNameLbl.setLabelFor(this.firstNameTxtFld);
		add(this.firstNameTxtFld,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.socSecNoLbl,"hidemode 3");
		this.socSecNoLbl.setLabelFor(this.socSecNoTxtFld);
		add(this.socSecNoTxtFld,"pushx, growx, hidemode 3");

		add(this.birthDateLbl,"hidemode 3");
		this.birthDateLbl.setLabelFor(this.birthDateTxtFld);
		add(this.birthDateTxtFld,"span 2, pushx, growx, wrap, hidemode 3");

		// Sex choice and checkbox share one row. With sex hidden but the checkbox shown, the
		// checkbox skips the label column. With both hidden, neither is added to the layout.
		if (this.sexChoice.isVisible()) {
			add(this.sexLbl,"hidemode 3");
			this.sexLbl.setLabelFor(this.sexChoice);
			add(this.sexChoice,"span 2, pushx, growx, hidemode 3");
			add(this.sparChkBox,"span 2, wrap, hidemode 3");

		} else if (this.sparChkBox.isVisible()) {
			add(this.sparChkBox,"skip 1, span 2, wrap, hidemode 3");
		}

		add(this.careOfLbl,"hidemode 3");
		this.careOfTxtArea.setRows(3);
		this.careOfScrPane = new JScrollPane(this.careOfTxtArea);
		add(this.careOfScrPane,"span 4, w min:400:max, push, grow, wrap, hidemode 3");

		add(this.addrLbl,"hidemode 3");
		this.addrTxtArea.setRows(3);
		this.addrScrPane = new JScrollPane(this.addrTxtArea);
		add(this.addrScrPane,"span 4, push, grow, wrap, hidemode 3");

		add(this.zipLbl,"hidemode 3");
		add(this.zipTxtFld,"pushx, growx, hidemode 3");
		add(this.cityLbl,"hidemode 3");
		add(this.cityTxtFld,"span 2, pushx, growx, wrap, hidemode 3");

		add(this.countryLbl,"hidemode 3");
		add(this.countryChoice,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.emailLbl,"hidemode 3");
		add(this.emailTxtFld,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.phoneLbl,"hidemode 3");
		add(this.phoneNoTxtFld,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.langLbl,"hidemode 3");
		add(this.langChoice,"span 4, pushx, growx, wrap, hidemode 3");

		add(this.descLbl,"hidemode 3");
		this.descTxtArea.setRows(3);
		this.descScrPane = new JScrollPane(this.descTxtArea);
		add(this.descScrPane,"span 4, pushx, growx, wrap, hidemode 3");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(this.okBtn);
		// OK starts disabled and is only turned on by componentsChanged once the required data is
		// present.
		this.okBtn.setEnabled(false);
		buttonPanel.add(this.cancelBtn);
		add(buttonPanel,"span 5, align right");

		//Add action listeners.

		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
		this.cancelBtn.addActionListener(lSymAction);
		this.searchParentBtn.addActionListener(lSymAction);
		// A text field fires an action event when Enter is pressed, which starts the card id
		// lookup.
		this.cardIdTxtFld.addActionListener(lSymAction);

		// Each SymText keeps a reference to its own field so that edits to the social security
		// field can be routed to a different handler.
		this.firstNameTxtFld.getDocument().addDocumentListener(new SymText(this.firstNameTxtFld));
		this.surnameTxtFld.getDocument().addDocumentListener(new SymText(this.surnameTxtFld));
		this.birthDateTxtFld.getDocument().addDocumentListener(new SymText(this.birthDateTxtFld));
		this.socSecNoTxtFld.getDocument().addDocumentListener(new SymText(this.socSecNoTxtFld));
		this.careOfTxtArea.getDocument().addDocumentListener(new SymText(this.careOfTxtArea));
		this.addrTxtArea.getDocument().addDocumentListener(new SymText(this.addrTxtArea));
		this.zipTxtFld.getDocument().addDocumentListener(new SymText(this.zipTxtFld));
		this.cityTxtFld.getDocument().addDocumentListener(new SymText(this.cityTxtFld));
		this.descTxtArea.getDocument().addDocumentListener(new SymText(this.descTxtArea));
		this.emailTxtFld.getDocument().addDocumentListener(new SymText(this.emailTxtFld));
		this.phoneNoTxtFld.getDocument().addDocumentListener(new SymText(this.phoneNoTxtFld));

		SymItem lSymItem = new SymItem();
		this.contactTypeChoice.addItemListener(lSymItem);
		this.countryChoice.addItemListener(lSymItem);
		this.sexChoice.addItemListener(lSymItem);
		this.langChoice.addItemListener(lSymItem);

		// The card id field is registered with the RFID manager for patron card ids, with an empty
		// callback, and the returned object is started before packing.
		RFIDManager.getInstance().addTextField(cardIdTxtFld, new RfidInvoke() {
			
			@Override
			public void invoke() {
				
			}
		}, RfidEnabledMediaTypeEnum.PATRON_CARD_ID).start();
		pack();

	}

	/**
	 * Initiate texts.
	 * 
	 */
	@Override
	public void initTexts() {

		// The labels are filled from getString keys; the search button gets a literal "..."
		// because it is only 22 pixels wide.
		this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));

		this.cardIdLbl.setText(getString("lbl_borr_card_id"));
		this.searchParentBtn.setText("...");
		this.firstNameLbl.setText(getString("lbl_firstname"));
		this.surnameLbl.setText(getString("lbl_surname"));

		this.socSecNoLbl.setText(getString("lbl_soc_sec_no"));
		this.birthDateLbl.setText(getString("lbl_birth_date"));
		this.sexLbl.setText(getString("lbl_sex"));

		// The same checkbox is shown under one of two texts, depending on which module was found
		// at start-up.
		if (this.NAVETModuleExists) {
			this.sparChkBox.setText(getString("lbl_navet_update"));

		} else {
			this.sparChkBox.setText(getString("lbl_spar_update"));
		}

		this.careOfLbl.setText(getString("lbl_care_of"));
		this.addrLbl.setText(getString("lbl_main_address"));

		this.zipLbl.setText(getString("lbl_zip"));
		this.cityLbl.setText(getString("lbl_city"));
		this.descLbl.setText(getString("lbl_desc"));

		this.countryLbl.setText(getString("lbl_country"));
		this.emailLbl.setText(getString("lbl_email"));
		this.phoneLbl.setText(getString("lbl_tel_no"));

		this.contactTypeLbl.setText(getString("lbl_type"));
		this.langLbl.setText(getString("lbl_language"));

	}

	/**
	 * Set the borrower id for the owner of the contacts.
	 * <p>
	 * 
	 * @param borrId
	 *            The borrower id for the owner of the contacts
	 */
	public void setBorrId(Integer borrId) {
		// The id is stored here and also pushed into the current contact object, so a later
		// setData with a new contact object does not carry it over on its own.
		this.borrId = borrId;

		if (this.borrContactCon != null) {
			this.borrContactCon.setBorrId(borrId);
		}
	}

	/**
	 * Set what we want to do; create or change.
	 * <p>
	 * 
	 * @param typ
	 *            0 if create contact; 1 if change contact.
	 */
	public void setType(int typ) {
		this.typ = typ;

	}

	/**
	 * Set data to fields.
	 * 
	 * @param borrContactCon
	 *            See BorrContactCon
	 */
	public void setData(BorrContactCon borrContactCon) {
		// Only for a contact that has its own account: the contact must be non-null, only the link
		// rows stay visible, and the card lookup and search button are locked so the link cannot
		// be changed.
		this.borrContactCon = borrContactCon;
		this.contactTypeChoice.setSelectedKey(borrContactCon.getContactTypeId());
		this.cardIdTxtFld.setText("#");
		this.idTxtFld.setText(borrContactCon.getBorrIdContact().toString());
		this.nameTxtFld.setText(borrContactCon.getBorrContactName());

		this.cardIdTxtFld.setEnabled(false);
		this.searchParentBtn.setEnabled(false);

		hideBorrInfo();

	}

	/**
	 * Set data to fields.
	 * 
	 * @param borrContactCon
	 *            See BorrContactCon
	 * @param updateCon
	 *            See CiBorrUpdateContactCon.
	 */
	public void setData(BorrContactCon borrContactCon,CiBorrUpdateContactCon updateCon) {
		// updateCon, its borrCreateCon and its borrAddrCon must be non-null because their fields
		// are read directly; the email and phone objects may be null and then leave their fields
		// as they are.
		this.borrContactCon = borrContactCon;
		this.borrAddrCon = updateCon.borrAddrCon;
		this.borrEmailCon = updateCon.borrEmailCon;
		this.borrPhoneCon = updateCon.borrPhoneCon;

		// A null contact hides every link row (type, card id, id, name), leaving a plain person
		// form; okBtn_Action then takes its MBorrowerJFrame branch.
		if (borrContactCon != null) {
			this.contactTypeChoice.setSelectedKey(borrContactCon.getContactTypeId());
			this.cardIdTxtFld.setText("#");
			this.idTxtFld.setText(borrContactCon.getBorrIdContact().toString());
			this.nameTxtFld.setText(borrContactCon.getBorrContactName());

		} else {
			this.contactTypeLbl.setVisible(false);
			this.contactTypeChoice.setVisible(false);

			this.cardIdLbl.setVisible(false);
			this.cardIdTxtFld.setVisible(false);
			this.searchParentBtn.setVisible(false);

			this.idLbl.setVisible(false);
			this.idTxtFld.setVisible(false);

			this.nameLbl.setVisible(false);
			this.nameTxtFld.setVisible(false);
		}

		this.cardIdTxtFld.setEnabled(false);
		this.searchParentBtn.setEnabled(false);

		this.sexChoice.setSelectedKey(updateCon.borrCreateCon.sexIdInt);
		this.surnameTxtFld.setText(updateCon.borrCreateCon.surnameStr);
		this.firstNameTxtFld.setText(updateCon.borrCreateCon.firstNameStr);
		this.socSecNoTxtFld.setText(updateCon.borrCreateCon.socSecNoStr);
		// The stored date of birth is turned into display text by Validate.formatDate before it
		// goes into the date field.
		this.birthDateTxtFld.setText(Validate.formatDate(updateCon.borrCreateCon.dateOfBirthDate));
		this.sparChkBox.setSelected(updateCon.borrCreateCon.autoUpdatebool);

		this.careOfTxtArea.setText(this.borrAddrCon.careOfStr);
		this.addrTxtArea.setText(this.borrAddrCon.streetAddrStr);
		this.zipTxtFld.setText(this.borrAddrCon.postCodeStr);
		this.cityTxtFld.setText(this.borrAddrCon.cityStr);
		this.countryChoice.setSelectedKey(this.borrAddrCon.countryIdInt);
		this.descTxtArea.setText(this.borrAddrCon.noteStr);

		if (this.borrEmailCon != null) {
			this.emailTxtFld.setText(this.borrEmailCon.emailStr);
		}

		if (this.borrPhoneCon != null) {
			this.phoneNoTxtFld.setText(this.borrPhoneCon.phoneNoStr);
		}

	}

	/**
	 * Init that only should run once
	 */
	private void initBTJOnce() {
		// OK and Cancel are registered with the base frame as its close and cancel buttons.
		setCloseBtn(this.okBtn);
		setCancelBtn(this.cancelBtn);

		try {
			// A database error here is shown to the user but does not stop construction.
			this.NAVETModuleExists = GlobalInfo.isAvailableModule("module_navet");

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// An empty contact object is created here so the card lookup and setBorr always have one
		// to fill.
		this.borrContactCon = new BorrContactCon();
	}

	/**
	 * Init.
	 * <p>
	 * Fills the contact type, sex, country and language choices.
	 * <p>
	 * 
	 * @exception SQLException
	 *                If a database error occurs
	 * @exception BTJCreateFrameException
	 *                If unable to create frame
	 * @exception ConnectionException
	 */
	@Override
	public void initBTJ() throws SQLException,ConnectionException,BTJCreateFrameException {
		// Base initialisation runs first, then the shared lookup tables are read through
		// GlobalInfo.
		super.initBTJ();

		//Initiate global parameters

		this.countryOrdTab = GlobalInfo.getAllCiCountries();
		this.sexOrdTab = GlobalInfo.getAllSex();

		// The DBConn must exist before the three data objects below, which are all built on it.
		this.dbConn = new DBConn(this);
		this.ciBorrContact = new CiBorrContact(this.dbConn);
		this.borrower = new Borrower(this.dbConn);
		this.geMsgLanguage = new GeMsgLanguage(this.dbConn);

		PersonalIDFactory pif = PersonalIDFactory.getInstance();
		this.personalID = pif.getPersonalId();

		//Fill choices

		this.contactTypeOrdTab = this.ciBorrContact.getContactType();
		this.contactTypeChoice.addData(this.contactTypeOrdTab);

		this.sexChoice.addData(this.sexOrdTab);
		this.sexChoice.setSelectedKey(GlobalParams.SEX_ID);

		// Each country is added with its id as key and its name as the shown text.
		for (Iterator<CiCountryCon> it = this.countryOrdTab.getValues(); it.hasNext();) {
			CiCountryCon countryCon = it.next();
			this.countryChoice.addItem(countryCon.getId(),countryCon.nameStr);
		}

		this.countryChoice.setSelectedKey(GlobalParams.COUNTRY_A_ID);

		this.sparChkBox.setSelected(GlobalParams.SPAR_UPD);

		//Fill language choice and set default language.
		int defaultPos = 0;
		this.langOrdTab = this.geMsgLanguage.getAll();

		int index = 0;
		for (Iterator<GeMsgLanguageCon> it = this.langOrdTab.getValues(); it.hasNext();) {
			GeMsgLanguageCon geMsgLanguageCon = it.next();
			this.langChoice.addItem(geMsgLanguageCon.getId(),geMsgLanguageCon.getName());

			if (geMsgLanguageCon.isDefaultLanguage()) {
				defaultPos = index;
			}

			index += 1;
		}

		this.langChoice.setSelectedIndex(defaultPos);

		// Visibility of the optional fields is set from the borrower attribute settings before the
		// constructor builds the layout.
		hideShowFields(GlobalInfo.getBorrAttr());
	}

	@Override
	public void reInitiate() {
		// An open search frame is re-initiated along with this one.
		super.reInitiate();

		if (this.searchBorrFrame != null) {
			this.searchBorrFrame.reInitiate();
		}

	}

	/**
	 * This method is used to determine where focus should be put when frame is shown and toFront method is called.
	 * <p>
	 * See getDefaultFocusComponent() in "BookitJFrame" for more information.
	 * <p>
	 * 
	 * @return Default focus component.
	 */
	@Override
	public Component getDefaultFocusComponent() {
		// Focus starts on the card id field, where a lookup begins.
		return this.cardIdTxtFld;
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			// Compared by identity with the frame's own components.
			if (object == BorrContactFrame.this.okBtn)
				okBtn_Action();
			else if (object == BorrContactFrame.this.cancelBtn)
				cancelBtn_Action();
			else if (object == BorrContactFrame.this.searchParentBtn) {
				searchParentBtn_ActionPerformed();

			} else if (object == BorrContactFrame.this.cardIdTxtFld && BorrContactFrame.this.cardIdTxtFld.getText().length() > 0) {
				cardIdTxtFld_EnterHit();
			}
		}
	}

	/**
	 * The method is called when user presses ok
	 */
	private void okBtn_Action() {
		// The parent frame is cast to MBorrowerJFrame when there is no contact object, and to
		// BorrowerFrame otherwise.
		Frame parentFrame = getParentFrame();

		// With no contact object, only the person's data is collected and sent for the borrower in
		// borrId.
		if (this.borrContactCon == null) {
			CiBorrUpdateContactCon updateCon = getContactData();
			((MBorrowerJFrame)parentFrame).updateContactForBorr(this.borrId,updateCon);

		} else {

			// The chosen contact type is copied into the contact object on both the create and the
			// change path.
			this.borrContactCon.setContactTypeId(this.contactTypeChoice.getSelectedKey());
			this.borrContactCon.setContactTypeName(this.contactTypeChoice.getSelectedValue());

			if (this.typ == 0) {
				// A new person has no account, so the contact name is built from the entered first
				// name and surname and sent together with the person data.
				if (this.newBorrower) {
					this.borrContactCon.setHasAccount(false);
					CiBorrUpdateContactCon updateCon = getContactData();
					this.borrContactCon.setBorrContactName(Validate.formatBorrName(updateCon.borrCreateCon.firstNameStr,
							updateCon.borrCreateCon.surnameStr));
					((BorrowerFrame)parentFrame).insertContactForBorr(this.borrContactCon,updateCon);

				} else {
					((BorrowerFrame)parentFrame).insertContactForBorr(this.borrContactCon);
				}

			} else if (this.typ == 1) {
				// A contact with its own account only needs the link updated; otherwise the person
				// data is collected and sent as well.
				if (this.borrContactCon.isHasAccount()) {
					((BorrowerFrame)parentFrame).updateContactForBorr(this.borrContactCon);

				} else {
					CiBorrUpdateContactCon updateCon = getContactData();
					this.borrContactCon.setBorrContactName(Validate.formatBorrName(updateCon.borrCreateCon.firstNameStr,
							updateCon.borrCreateCon.surnameStr));
					((BorrowerFrame)parentFrame).updateContactForBorr(this.borrContactCon,updateCon);
				}
			}
		}
	}

	/**
	 * Get contact data. Fill objects with data from fields.
	 * 
	 * @return Instance of class CiBorrUpdateContactCon.
	 */
	private CiBorrUpdateContactCon getContactData() {
		// A new BorrCreateCon is built on every call, but the address, email and phone objects are
		// fields that are reused and changed in place, so two calls return the same objects.
		CiBorrUpdateContactCon updateCon = new CiBorrUpdateContactCon();
		BorrCreateCon borrCreateCon = new BorrCreateCon();
		// The number is normalised by personalID.format before storing; the date comes from the
		// date field, not from the number.
		borrCreateCon.socSecNoStr = this.personalID.format(this.socSecNoTxtFld.getText());
		borrCreateCon.dateOfBirthDate = this.birthDateTxtFld.getDate();
		borrCreateCon.firstNameStr = this.firstNameTxtFld.getText().trim();
		borrCreateCon.surnameStr = this.surnameTxtFld.getText().trim();
		borrCreateCon.autoUpdatebool = this.sparChkBox.isSelected();
		borrCreateCon.updateBorrImport = false;
		borrCreateCon.sexIdInt = this.sexChoice.getSelectedKey();

		borrCreateCon.msgLanguageId = this.langChoice.getSelectedKey();

		// isBorrower is false because the person stored here is a contact, not a borrower.
		borrCreateCon.isBorrower = false;

		// An address loaded by setData is kept so its stored identity is updated rather than
		// replaced.
		if (this.borrAddrCon == null) {
			this.borrAddrCon = new BorrAddrCon();
		}

		// The place is taken from GlobalParams, not from the form.
		this.borrAddrCon.placeIdInt = GlobalParams.PLACE_ID;
		this.borrAddrCon.countryIdInt = this.countryChoice.getSelectedKey();
		this.borrAddrCon.careOfStr = this.careOfTxtArea.getText();
		this.borrAddrCon.streetAddrStr = this.addrTxtArea.getText();
		this.borrAddrCon.postCodeStr = this.zipTxtFld.getText();
		this.borrAddrCon.cityStr = this.cityTxtFld.getText();
		this.borrAddrCon.noteStr = this.descTxtArea.getText();

		if (this.emailTxtFld.getText().length() > 0 || this.borrEmailCon != null) {
			if (this.borrEmailCon == null) {
				this.borrEmailCon = new BorrEmailCon();
				this.borrEmailCon.borrEmailIdint = Integer.valueOf(-1);
			}

			//Set email to not active.
			this.borrEmailCon.activebool = false;
			//Removes all spaces from email.
			String email = this.emailTxtFld.getText().replaceAll(" ","");
			this.borrEmailCon.emailStr = email;

		}

		// The phone follows the same rule as email, and its country comes from the address country
		// choice because the form has no separate phone country.
		if (this.phoneNoTxtFld.getText().length() > 0 || this.borrPhoneCon != null) {
			if (this.borrPhoneCon == null) {
				this.borrPhoneCon = new BorrPhoneCon();
				this.borrPhoneCon.borrPhoneIdint = Integer.valueOf(-1);
			}

			this.borrPhoneCon.countryIdint = this.countryChoice.getSelectedKey();
			//Removes all spaces from phone number.
			String phone = this.phoneNoTxtFld.getText().replaceAll(" ","");
			this.borrPhoneCon.phoneNoStr = phone;
			//Set phone to "receive sms messages" to false.
			this.borrPhoneCon.smsbool = false;
		}

		updateCon.borrCreateCon = borrCreateCon;
		updateCon.borrAddrCon = this.borrAddrCon;
		updateCon.borrEmailCon = this.borrEmailCon;
		updateCon.borrPhoneCon = this.borrPhoneCon;

		return updateCon;
	}

	/**
	 * Cancel button action. Closes all related sub frames.
	 * 
	 */
	private void cancelBtn_Action() {
		// Closing happens only if canClose allows it, which may first close the search frame.
		if (canClose()) {
			close();
		}
	}

	/**
	 * The "enter" key is hit in the card id text field
	 */
	private void cardIdTxtFld_EnterHit() {

		// The wait cursor is reset on both the success and the failure path.
		setWaitCursor();

		try {
			// Any SQLException from the card lookup lands in the failure branch below.
			BorrSearchResCon bSRC = this.borrower.searchBorrCard(this.cardIdTxtFld.getText());

			// The contact object is filled from the lookup and marked as having an account.
			this.borrContactCon.setBorrIdContact(bSRC.borrIdInt);
			this.borrContactCon.setBorrContactName(bSRC.borrNameStr);
			this.borrContactCon.setHasAccount(true);

			this.idTxtFld.setText(bSRC.borrIdInt.toString());
			this.nameTxtFld.setText(bSRC.borrNameStr);
			this.cardIdTxtFld.setText("#");

			this.cardIdTxtFld.setEnabled(false);
			this.searchParentBtn.setEnabled(false);

			setDefaultCursor();
			// A linked account supplies its own data, so the person fields are disabled.
			enableNewBorrFields(false);

			// With the id now set, this enables OK.
			componentsChanged(true);

		} catch (java.sql.SQLException sE) {
			// The cursor is reset before the error dialog so the dialog does not show the wait
			// cursor.
			setDefaultCursor();

			// Any earlier link is cleared so a failed lookup cannot leave a stale id to be saved
			// by OK.
			this.borrContactCon.setBorrIdContact(null);
			this.borrContactCon.setBorrContactName(null);
			this.borrContactCon.setHasAccount(false);
			this.idTxtFld.setText("");
			this.nameTxtFld.setText("");

			displayExceptionDlg(sE);

			this.cardIdTxtFld.setEnabled(true);
			this.searchParentBtn.setEnabled(true);
			// The default button is removed and focus goes back to the card id field for another
			// try.
			removeDefaultBtn();

			requestFocusInWindow(this.cardIdTxtFld);
		}
	}

	/**
	 * Set if fields should be enabled.
	 * 
	 * @param staus
	 *            True is enable.
	 */
	private void enableNewBorrFields(boolean staus) {
		// Only the person fields are toggled; the card id field and search button are handled by
		// their callers.
		this.sexChoice.setEnabled(staus);
		this.surnameTxtFld.setEnabled(staus);
		this.firstNameTxtFld.setEnabled(staus);
		this.socSecNoTxtFld.setEnabled(staus);
		this.birthDateTxtFld.setEnabled(staus);
		this.sparChkBox.setEnabled(staus);

		this.careOfTxtArea.setEnabled(staus);
		this.addrTxtArea.setEnabled(staus);
		this.zipTxtFld.setEnabled(staus);
		this.cityTxtFld.setEnabled(staus);
		this.countryChoice.setEnabled(staus);
		this.descTxtArea.setEnabled(staus);
		this.emailTxtFld.setEnabled(staus);
		this.phoneNoTxtFld.setEnabled(staus);
		this.langChoice.setEnabled(staus);
	}

	/**
	 * Hide borrower fields.
	 * 
	 */
	private void hideBorrInfo() {
		// Hides every person row, used when the contact has its own account. Because every
		// component uses hidemode 3, pack afterwards shrinks the window to the remaining rows.
		this.surnameLbl.setVisible(false);
		this.surnameTxtFld.setVisible(false);

		this.firstNameLbl.setVisible(false);
		this.firstNameTxtFld.setVisible(false);

		this.socSecNoLbl.setVisible(false);
		this.socSecNoTxtFld.setVisible(false);

		this.birthDateLbl.setVisible(false);
		this.birthDateTxtFld.setVisible(false);

		this.sexLbl.setVisible(false);
		this.sexChoice.setVisible(false);

		this.sparChkBox.setVisible(false);

		this.careOfLbl.setVisible(false);
		this.careOfScrPane.setVisible(false);

		this.addrLbl.setVisible(false);
		this.addrScrPane.setVisible(false);

		this.zipLbl.setVisible(false);
		this.zipTxtFld.setVisible(false);
		this.cityLbl.setVisible(false);
		this.cityTxtFld.setVisible(false);

		this.countryLbl.setVisible(false);
		this.countryChoice.setVisible(false);

		this.emailLbl.setVisible(false);
		this.emailTxtFld.setVisible(false);

		this.phoneLbl.setVisible(false);
		this.phoneNoTxtFld.setVisible(false);

		this.langLbl.setVisible(false);
		this.langChoice.setVisible(false);

		this.descLbl.setVisible(false);
		this.descScrPane.setVisible(false);

		pack();
	}

	/**
	 * Show search borrower frame.
	 * <p>
	 * 
	 */
	private void searchParentBtn_ActionPerformed() {

		try {
			// The search frame is created by class name with this frame as parent; this frame is a
			// BorrReceiver, and setBorr handles the chosen borrower.
			this.searchBorrFrame = (SearchBorrowerFrame)createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");

			// The search is told it is not looking for a borrower.
			this.searchBorrFrame.setIsBorrower(false);
			this.searchBorrFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			displayExceptionDlg(bE);
		}
	}

	/**
	 * Set appropriate fields as enabled.
	 * 
	 * @param existBorrower
	 *            True if user entered a valid contact id and gets the name of the borrower.
	 */
	public void componentsChanged(boolean existBorrower) {

		// Decides whether OK is enabled. An existing link needs only a non-empty id. A new person
		// needs surname, address, zip and city filled, an email that is empty or valid, and a
		// valid birth date. For example, a surname with no address leaves OK disabled.
		boolean enableOK = true;

		if (existBorrower) {
			if (this.idTxtFld.getText().length() <= 0) {
				enableOK = false;
			}

		} else {

			//New borrower

			//Check that the mandatory fields are filled. 
			if (this.surnameTxtFld.getText().length() <= 0) {
				enableOK = false;
			}

			if (this.addrTxtArea.getText().length() <= 0) {
				enableOK = false;
			}

			if (this.zipTxtFld.getText().length() <= 0) {
				enableOK = false;
			}

			if (this.cityTxtFld.getText().length() <= 0) {
				enableOK = false;
			}

			// Email is optional and only checked when something is typed.
			if (this.emailTxtFld.getText().length() > 0) {
				if (!Validate.isValidEmail(this.emailTxtFld.getText())) {
					enableOK = false;
				}
			}

			if (!this.birthDateTxtFld.isValidDate()) {
				enableOK = false;
			}

			// The first edit in new-person mode locks the card lookup and bolds the labels of the
			// four required fields; newBorrower keeps this from repeating.
			if (!this.newBorrower) {

				this.cardIdTxtFld.setEnabled(false);
				this.searchParentBtn.setEnabled(false);

				this.surnameLbl.setFont(boldFontS);

				this.addrLbl.setFont(boldFontS);
				this.zipLbl.setFont(boldFontS);
				this.cityLbl.setFont(boldFontS);

				this.newBorrower = true;
			}
		}

		// The button and default-button state change only on a transition, not on every keystroke.
		if (enableOK) {
			if (!this.okBtn.isEnabled()) {
				this.okBtn.setEnabled(true);
				setDefaultBtn(this.okBtn);
			}

		} else {
			if (this.okBtn.isEnabled()) {
				this.okBtn.setEnabled(false);
				removeDefaultBtn();
			}
		}
	}

	/**
	 * Listens to one text component and reruns validation on insertions and removals.
	 */
	private class SymText implements DocumentListener {
		private final Object parentObject;

		public SymText(Object parentObject) {
			this.parentObject = parentObject;
		}

		public void textValueChanged() {

			// The social security field goes to its own handler instead of straight to
			// componentsChanged.
			if (this.parentObject == BorrContactFrame.this.socSecNoTxtFld) {
				socSecNoTxtFld_TextValueChanged();

			} else {
				componentsChanged(false);
			}
		}

		@Override
		public void insertUpdate(DocumentEvent event) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent event) {
			textValueChanged();
		}

		/**
		 * Attribute-only changes do not alter the text, so they are ignored.
		 */
		@Override
		public void changedUpdate(DocumentEvent event) {
		}
	}

	/**
	 * The social security number in the socSecNoTxtFld has changed. Tries to calculate birth date and sex from it.
	 * 
	 */
	private void socSecNoTxtFld_TextValueChanged() {

		// A valid personal number sets sex (gender 0 gives key 1, gender 1 gives key 2) and birth
		// date, then moves focus to care-of. A valid organisation number sets key 3, clears and
		// locks the birth date, sex and checkbox. An invalid personal number unlocks them again if
		// an organisation number had locked them.
		String socSecNoStr = this.socSecNoTxtFld.getText();

		if (!this.personalID.isOrgNumber(socSecNoStr)) {
			if (this.personalID.isValid(socSecNoStr)) {
				int gender = this.personalID.getGender(socSecNoStr); //Determine sex of borrower
				if (gender == 0) {
					this.sexChoice.setSelectedKey(1);

				} else if (gender == 1) {
					this.sexChoice.setSelectedKey(2);
				}

				this.birthDateTxtFld.setText(this.personalID.toDateString(socSecNoStr)); //Determine birth date of borrower

				requestFocusInWindow(this.careOfTxtArea);

			} else if (!this.sparChkBox.isEnabled()) {
				// A disabled checkbox shows that an organisation number locked these fields, so
				// they are reset to the global defaults and unlocked.
				this.sparChkBox.setSelected(GlobalParams.SPAR_UPD);
				this.sparChkBox.setEnabled(true);
				this.sexChoice.setEnabled(true);
				this.sexChoice.setSelectedKey(GlobalParams.SEX_ID);
				this.birthDateTxtFld.setEnabled(true);
				this.birthDateTxtFld.setBackground(SystemColor.text);
			}

		} else {
			// An organisation number that fails validation changes nothing.
			if (this.personalID.isValidateOrgNumber(socSecNoStr)) {
				//Set sex to business
				this.sexChoice.setSelectedKey(3);
				this.birthDateTxtFld.setText("");

				// The enabled checkbox serves as the flag that the fields are not locked yet, so
				// they are locked only once.
				if (this.sparChkBox.isEnabled()) {
					this.sparChkBox.setSelected(false);
					this.sparChkBox.setEnabled(false);
					this.sexChoice.setEnabled(false);
					this.birthDateTxtFld.setEnabled(false);
					this.birthDateTxtFld.setBackground(SystemColor.control);
				}

				// Focus moves on only after a valid number has filled the derived fields.
				requestFocusInWindow(this.careOfTxtArea);

			}
		}
	}

	/**
	 * A contact type change revalidates in whichever mode is active: a filled id means an existing
	 * link, and a filled first name means a new person. If both are empty, nothing is checked.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == BorrContactFrame.this.contactTypeChoice) {
				if (BorrContactFrame.this.idTxtFld.getText().length() > 0) {
					componentsChanged(true);

				} else if (BorrContactFrame.this.firstNameTxtFld.getText().length() > 0) {
					// User is creating a new contact borrower.
					componentsChanged(false);
				}

			} else {
				// Changes in the country, sex and language choices always revalidate as a new
				// person.
				componentsChanged(false);
			}
		}
	}

	/**
	 * Hide or show field
	 * 
	 * @param ciBorrAttrCon
	 */
	private void hideShowFields(CiBorrAttrCon ciBorrAttrCon) {

		// The optional fields follow the borrower attribute settings.
		hideShowFild(ciBorrAttrCon.isSocSecNoBool(),this.socSecNoLbl,this.socSecNoTxtFld);
		hideShowFild(ciBorrAttrCon.isBorrSexBool(),this.sexLbl,this.sexChoice);
		hideShowFild(ciBorrAttrCon.isBorrLangBool(),this.langLbl,this.langChoice);
		// The checkbox carries its own text and has no label, so null is passed.
		hideShowFild(ciBorrAttrCon.isBorrSparNavetBool(),null,this.sparChkBox);

	}

	/**
	 * Hide or show field.
	 * 
	 * @param show
	 * @param label
	 * @param comp
	 */
	private void hideShowFild(boolean show, JLabel label, Component comp) {

		// A null label is skipped, so components without a label can use the same helper.
		if (label != null) {
			label.setVisible(show);
		}

		comp.setVisible(show);

	}

	/**
	 * Tests if this window can be closed.
	 * 
	 * @return true if this window can be closed, false otherwise.
	 */
	@Override
	public boolean canClose() {
		// Returns false only if an open search frame refuses to close; otherwise that frame is
		// closed and forgotten.
		if (this.searchBorrFrame != null && this.searchBorrFrame.isVisible()) {
			if (!this.searchBorrFrame.canClose()) {
				return false;

			}

			this.searchBorrFrame.close();
			this.searchBorrFrame = null;
		}

		return true;
	}

	/**
	 * Set borrower id and name to the fields from the search borrower frame.
	 * 
	 * @param id
	 *            The id of borrower.
	 * @param name
	 *            The borrower realname.
	 * @param hasAccount
	 */
	@Override
	public void setBorr(Integer id, String name, boolean hasAccount) {

		// Called with the chosen borrower: the search frame is closed and cleared, and this frame
		// is brought to the front.
		this.searchBorrFrame.canClose();
		this.searchBorrFrame.close();
		this.searchBorrFrame = null;

		toFront();

		this.borrContactCon.setBorrIdContact(id);
		this.borrContactCon.setBorrContactName(name);
		this.borrContactCon.setHasAccount(hasAccount);

		this.cardIdTxtFld.setText("#");
		this.idTxtFld.setText(id.toString());
		this.nameTxtFld.setText(name);

		this.cardIdTxtFld.setEnabled(false);
		this.searchParentBtn.setEnabled(false);

		setDefaultCursor();

		// A contact with an account only needs the link, so the person rows are hidden. Otherwise
		// the person's stored data is loaded into the fields and shown read-only.
		if (hasAccount) {

			hideBorrInfo();

		} else {
			try {
				CiBorrUpdateContactCon updateCon = this.ciBorrContact.getInfoForContact(id);
				setData(this.borrContactCon,updateCon);
				// The setData call above sets field texts, and the document listeners can run
				// componentsChanged(false) on them, which sets newBorrower; resetting it keeps OK
				// on the existing-contact path.
				this.newBorrower = false;
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}

			enableNewBorrFields(false);
		}

		// The id field is filled at this point, so this enables OK.
		componentsChanged(true);
	}

	/**
	 * Looks up a language name in the table loaded by initBTJ, so the id should be one that
	 * GeMsgLanguage.getAll returned.
	 */
	public String getLangTxt(Integer msgLanguageId) {

		return this.langOrdTab.get(msgLanguageId).getName();
	}
}
