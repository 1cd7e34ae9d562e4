/*
 * Swing dialog for adding or editing a circulation unit, held as a CiUnitCon. The constructor
 * builds the MigLayout panels and calls initBTJ first, so the icons and fixed choice lists exist
 * before they are placed. setDlgInfo resets the dialog, and setData copies the record into the
 * controls. getData writes the controls back into the same record, which the OK button hands to
 * parentFrame.dlgCallback; Cancel hands over null. One shared item listener shows, hides or
 * enables dependent controls and turns OK on once name and description are both non-empty.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GePhotoCopyType;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to add/modify a circulation unit.
 */
public class CircUnitDlg extends BookitJDialog {

	/** Version of the class, used in serialization. */
    private static final long serialVersionUID = 593171192777148400L;

    // text strings for locale usage
    
    private GePhotoCopyType gePhotoCopyType;
    /**
     * Photocopy types for the record's organisation, reloaded by every setData call. Table
     * position i appears at choice index i + 1, because index 0 of photoCopyTypesChoice holds the
     * no-choice entry; null after a failed load.
     */
    private OrderedTable<Integer, GePhotoCopyTypeCon> gePhotoTypeCon;
    
	private String modifyTitleStr;
	private String addTitleStr;
	private String txtReceiptPreSelected;
	private String txtEMailPreSelected;
	private String txtEMailAndReceiptPreSelected;

	/**
	 * Form tables taken from the record in setData; each combo is filled in table order, so a
	 * combo's selected index is also the table position that getData turns back into a form id.
	 */
	private OrderedTable<Integer, SyGeFormCon> loanFormatOrdTab;
	private OrderedTable<Integer, SyGeFormCon> renewalFormatOrdTab;
	private OrderedTable<Integer, SyGeFormCon> returnFormatOrdTab;

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();

	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField descTxtFld = new BookitJTextField();

	private TitledBorder autoRecTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel autoRecPanel = new JPanel();

	private JCheckBox autoRecLoanChkBox = new JCheckBox();
	private JCheckBox autoRecResChkBox = new JCheckBox();
	private JCheckBox autoRecRenewalChkBox = new JCheckBox();
	private JCheckBox autoRecReturnChkBox = new JCheckBox();
	private JCheckBox autoDetpPaymentChkBox = new JCheckBox();
	private JCheckBox finalCaughtUnitChkBox = new JCheckBox();
	private JCheckBox receiptOnEmailChkBox = new JCheckBox();

	private TitledBorder recTypeTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel recTypePanel = new JPanel();
	private JComboBox<String> loanFormChoice = new JComboBox<String>();
	private JComboBox<String> renewalFormChoice = new JComboBox<String>();
	private JComboBox<String> returnFormChoice = new JComboBox<String>();
	private JLabel loanFormLbl = new JLabel();
	private JLabel renewalFormLbl = new JLabel();
	private JLabel returnFormLbl = new JLabel();

	private TitledBorder msgTypeTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel msgTypePanel = new JPanel();
	private JRadioButton levelTwoRBtn = new JRadioButton();
	private ButtonGroup levelGroup = new ButtonGroup();
	private JRadioButton levelOneRBtn = new JRadioButton();

	private TitledBorder dateUnitTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel dateUnitPanel = new JPanel();
	private JLabel dateUnitLoanLbl = new JLabel();
	private JLabel dateUnitRenewalLbl = new JLabel();
	private JLabel OnEmailLbl = new JLabel();
	
	private JComboBox<String> unitLoanChoice = new JComboBox<String>();
	private JComboBox<String> unitRenewalChoice = new JComboBox<String>();
	private BookitJComboBox OnEmailChoice = new BookitJComboBox();
	

	private TitledBorder updatesTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel updatesPanel = new JPanel();

	private TitledBorder miscTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel miscPanel = new JPanel();

	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	
	private JCheckBox allowPhotoCopyChkBox = new JCheckBox();
	private JComboBox<String> photoCopyTypesChoice = new JComboBox<String>();
	
	private TitledBorder yearStatTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel yearStatPanel = new JPanel();

	private JRadioButton personalRadioButton = new JRadioButton();
	private JRadioButton borrowerRadioButton = new JRadioButton();
	private ButtonGroup yearStatGroup = new ButtonGroup();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Values written to and compared with yearStatCat; any stored value other than PERSONAL is
	 * shown as borrower.
	 */
	private static final int PERSONAL = 0;
	private static final int BORROWER = 1;

    /** The required fields watcher. */
    private RequiredFieldsWatcher requiredFieldsWatcher;

    /** Image icon for level two warnings. */
    private ImageIcon levelTwoImageIcon;

    /** Image icon for level one warnings. */
    private ImageIcon levelOneImageIcon;

	/**
	 * Constructor
	 * 
	 * @param parent the parent frame
	 * @param modal if the dialog is modal or not
	 */
	public CircUnitDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		
		// Kept hidden while components are added; the caller decides when to show it.
		setVisible(false);

		// Must run before the panels are built: it creates the two warning icons used for the
		// labels further down and fills the time unit and email choices.
		initBTJ();
		
        // general properties		
		
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "pushx, w 350, growx, wrap");
		// Limits the name field to at most 10 characters.
		nameTxtFld.setMaxNumbersOfChar(this, 10);

		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "pushx, w 350, growx, wrap");
		
		// check boxes for auto reciepts
		
		autoRecPanel.setBorder(autoRecTitledBorder);
		// flowy stacks the check boxes vertically in one column.
		autoRecPanel.setLayout(new MigLayout("fill, flowy"));
		autoRecPanel.add(autoRecLoanChkBox);
		autoRecPanel.add(autoRecRenewalChkBox);
		autoRecPanel.add(autoRecReturnChkBox);
		autoRecPanel.add(autoRecResChkBox);
        autoRecPanel.add(autoDetpPaymentChkBox);
		// No wrap here, so the receipt type panel below lands on the same row; the layout
		// alternates "grow" and "grow, wrap" to give two panels per row.
		add(autoRecPanel, "grow");
		
		// selection of default form types, and if receipt or email first
		
		recTypePanel.setBorder(recTypeTitledBorder);
		recTypePanel.setLayout(new MigLayout("fill"));
		recTypePanel.add(loanFormLbl);
		recTypePanel.add(loanFormChoice, "growx, wrap");
		recTypePanel.add(renewalFormLbl);
		recTypePanel.add(renewalFormChoice, "growx, wrap");
		recTypePanel.add(returnFormLbl);
		recTypePanel.add(returnFormChoice, "growx, wrap");
		recTypePanel.add(receiptOnEmailChkBox, "growx, wrap" );
		recTypePanel.add(OnEmailLbl);
		recTypePanel.add(OnEmailChoice, "growx, wrap");
		add(recTypePanel, "grow, wrap");

		// alert types 1 & 2

		msgTypePanel.setBorder(msgTypeTitledBorder);
		msgTypePanel.setLayout(new MigLayout("fill"));
		levelGroup.add(levelTwoRBtn);
		levelGroup.add(levelOneRBtn);
		msgTypePanel.add(levelTwoRBtn);
		// levelTwoImageIcon and levelOneImageIcon were assigned in initBTJ; building these labels
		// before that call would leave them without icons.
		msgTypePanel.add(new JLabel(levelTwoImageIcon), "wrap");
		msgTypePanel.add(levelOneRBtn);
		msgTypePanel.add(new JLabel(levelOneImageIcon));
		add(msgTypePanel, "grow");

		// default time units

		dateUnitPanel.setBorder(dateUnitTitledBorder);
		dateUnitPanel.setLayout(new MigLayout("fill"));
		dateUnitPanel.add(dateUnitLoanLbl);
		dateUnitPanel.add(unitLoanChoice, "wrap");
		dateUnitPanel.add(dateUnitRenewalLbl);
		dateUnitPanel.add(unitRenewalChoice);
		add(dateUnitPanel, "grow, wrap");
		
		// year stats

		yearStatPanel.setBorder(yearStatTitledBorder);
		yearStatPanel.setLayout(new MigLayout("fill, flowy"));
		yearStatPanel.add(personalRadioButton);
		yearStatGroup.add(personalRadioButton);
		yearStatPanel.add(borrowerRadioButton);
		yearStatGroup.add(borrowerRadioButton);
		add(yearStatPanel, "grow");
		
		// photo copying

		miscPanel.setBorder(miscTitledBorder);
		miscPanel.setLayout(new MigLayout("fill"));
		miscPanel.add(allowPhotoCopyChkBox );
		miscPanel.add(photoCopyTypesChoice , "wrap");
		miscPanel.add(finalCaughtUnitChkBox, "span 2");
		add(miscPanel,  "grow, wrap");
		

		// updates data

		updatesPanel.setBorder(updatesTitledBorder);
		updatesPanel.setLayout(new MigLayout());
		updatesPanel.add(createdLbl);
		createdTxtFld.setEditable(false);
		updatesPanel.add(createdTxtFld, "w 200, wrap");

		updatesPanel.add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		updatesPanel.add(modifiedTxtFld, "w 200");
		// Spans both columns of the dialog grid so the audit fields take a full row.
		add(updatesPanel, "span 2, wrap");

		// add OK and CANCEL buttons
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		// listeners

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Every check box, radio button and combo shares one item listener, so any change re-runs
		// checkEnable and can enable OK.
		SymItem lSymItem = new SymItem();
		autoRecLoanChkBox.addItemListener(lSymItem);
		autoRecRenewalChkBox.addItemListener(lSymItem);
		autoRecReturnChkBox.addItemListener(lSymItem);
		autoRecResChkBox.addItemListener(lSymItem);
        autoDetpPaymentChkBox.addItemListener(lSymItem);
		finalCaughtUnitChkBox.addItemListener(lSymItem);
		
		loanFormChoice.addItemListener(lSymItem);
		renewalFormChoice.addItemListener(lSymItem);
		returnFormChoice.addItemListener(lSymItem);
		receiptOnEmailChkBox.addItemListener(lSymItem);
		levelOneRBtn.addItemListener(lSymItem);
		levelTwoRBtn.addItemListener(lSymItem);
		unitLoanChoice.addItemListener(lSymItem);
		unitRenewalChoice.addItemListener(lSymItem);
		allowPhotoCopyChkBox.addItemListener(lSymItem);
		photoCopyTypesChoice.addItemListener(lSymItem);
		personalRadioButton.addItemListener(lSymItem);
		borrowerRadioButton.addItemListener(lSymItem);
		OnEmailChoice.addItemListener(lSymItem);

		// a watcher to control the enablement of buttons
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		// Only name and description are registered as required fields.
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);
		
		pack();
	}

	/**
	 * Constructor
	 * 
	 * @param parent the parent frame
	 * @param title the title to use
	 * @param modal if the dialog is modal or not
	 */
	public CircUnitDlg(JFrame parent, String title, boolean modal) {
		// Builds the full dialog through the two-argument constructor, then overrides the title.
		this(parent , modal);		
		setTitle(title);
	}

    /**
     * Initiates the texts used.
     */
    @Override
	public void initTexts() {

		// Kept for reInitiate and setDlgInfo, which choose between them by dialog type.
		modifyTitleStr = getString("title_mod_circ_unit");
		addTitleStr = getString("title_add_circ_unit");
		
		// set texts and titles

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		autoRecLoanChkBox.setText(getString("head_borrow"));
		autoRecRenewalChkBox.setText(getString("head_renewal"));
		autoRecReturnChkBox.setText(getString("head_return"));
		autoRecResChkBox.setText(getString("head_booking"));
        autoDetpPaymentChkBox.setText(getString("head_payment"));
		finalCaughtUnitChkBox.setText(getString("head_final_caught_unit"));
		loanFormLbl.setText(getString("lbl_loan"));
		renewalFormLbl.setText(getString("lbl_renewal"));
		returnFormLbl.setText(getString("lbl_return"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		dateUnitLoanLbl.setText(getString("lbl_loan"));
		dateUnitRenewalLbl.setText(getString("lbl_renewal"));

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));

		autoRecTitledBorder.setTitle(getString("txt_auto_receipt"));
		recTypeTitledBorder.setTitle(getString("txt_default_rec_type"));
		msgTypeTitledBorder.setTitle(getString("txt_msg_type"));
		dateUnitTitledBorder.setTitle(getString("txt_default_time_unit"));
		updatesTitledBorder.setTitle(getString("head_updates"));
		miscTitledBorder.setTitle(getString("head_other"));
		yearStatTitledBorder.setTitle(getString("head_year_stat_cat"));
		allowPhotoCopyChkBox.setText(getString("head_register_photocopy"));
		personalRadioButton.setText(getString("head_staff"));
		borrowerRadioButton.setText(getString("head_borrower"));
		OnEmailLbl.setText(getString("lbl_pre_selected"));

		// Labels for the three email preselection items that initBTJ adds under keys 1 to 3.
		txtReceiptPreSelected = getString("txt_receipt_pre_selected");
		txtEMailPreSelected = getString("txt_email_pre_selected");
		txtEMailAndReceiptPreSelected = getString("txt_email_and_receipt_pre_selected");


	}
	
	/**
	 * Initialize database access, buttons, icons and choices
	 */
    @Override
	public void initBTJ() {

        super.initBTJ();

        // Created here from the parent frame's connection so setData can query photocopy types per
        // organisation.
        gePhotoCopyType = new GePhotoCopyType(parentFrame.dbConn);
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

        levelTwoImageIcon = Tools.getImageIcon("/images/warning_transp.png");
		levelTwoImageIcon.setDescription(BookitJFrame.getSuperString("txt_warning"));

		levelOneImageIcon = Tools.getImageIcon("/images/stop_transp.png");
		levelOneImageIcon.setDescription(BookitJFrame.getSuperString("head_stop"));

		// time units

		unitLoanChoice.removeAllItems();
		// Order matters: the selected index, not the text, is stored as timeUnitLoanIdint, so DAYS
		// = 0, HOURS = 1, DATE = 2, TIME = 3.
		unitLoanChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DAYS);
		unitLoanChoice.addItem(GlobalParams.PARAM_DATE_UNIT_HOURS);
        unitLoanChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DATE);
        unitLoanChoice.addItem(GlobalParams.PARAM_DATE_UNIT_TIME);

		unitRenewalChoice.removeAllItems();
		// Same order as the loan list so the two stored indexes mean the same units.
		unitRenewalChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DAYS);
		unitRenewalChoice.addItem(GlobalParams.PARAM_DATE_UNIT_HOURS);
        unitRenewalChoice.addItem(GlobalParams.PARAM_DATE_UNIT_DATE);
        unitRenewalChoice.addItem(GlobalParams.PARAM_DATE_UNIT_TIME);
        
        OnEmailChoice.removeAllItems();
        // Keys 1, 2 and 3 are the values stored in receiptOnEmail; 0 is kept for "no email
        // receipt" and has no item.
        OnEmailChoice.addItem(1, txtReceiptPreSelected);
        OnEmailChoice.addItem(2, txtEMailPreSelected);
        OnEmailChoice.addItem(3, txtEMailAndReceiptPreSelected);
        
        
        

	}

    /**
     * Fill photo copy choice.
     */
    private void fillPhotoCopyChoice() {
    	photoCopyTypesChoice.removeAllItems();
    	// Placeholder at index 0, so a real type is never at index 0.
    	photoCopyTypesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// The null check lets a failed database load leave only the placeholder.
		for (int i = 0; gePhotoTypeCon != null && i < gePhotoTypeCon.size(); i++) {
        	
            photoCopyTypesChoice.addItem(gePhotoTypeCon.getAt(i).getName());
		}
    }
    
	/*
	 * Re-initiates the dialog and sets the title for the current dialog type
	 * 
	 * @see se.obteza.humlan.components.BookitJDialog#reInitiate()
	 */
    @Override
	public void reInitiate() {

		super.reInitiate();

		// Dialog types other than ADD and MODIFY keep the current title.
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);

	}

	/*
	 * Sets dialog info
	 * 
	 * @see se.obteza.humlan.components.BookitJDialog#setDlgInfo(java.lang.Object,
	 * int)
	 */
    @Override
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		// Each new record starts with OK disabled and Cancel as default button; checkEnable itself
		// never disables OK again, it only enables it.
		requiredFieldsWatcher.reset();
		nameTxtFld.requestFocusInWindow();

		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);

		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		// Repacked because titles and content may have changed size.
		pack();

	}

	/**
	 * Check if ok-button should be enabled and set as default button
	 */
	private void checkEnable() {
		// Both text fields must hold at least one character, e.g. name "A" with an empty
		// description leaves OK unchanged.
		if (nameTxtFld.getText().length() > 0 && descTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	/**
	 * Sets data to be displayed
	 * 
	 * @param data a CiUnitCon object
	 */
    @Override
	public void setData(Object data) {

		super.setData(data);

		CiUnitCon ciUnitCon = (CiUnitCon) data;

		nameTxtFld.setText(ciUnitCon.nameStr);
		descTxtFld.setText(ciUnitCon.descStr);
		autoRecLoanChkBox.setSelected(ciUnitCon.autoRecLoanbool);
		autoRecRenewalChkBox.setSelected(ciUnitCon.autoRecRenewalbool);
		autoRecReturnChkBox.setSelected(ciUnitCon.autoRecReturnbool);
		autoRecResChkBox.setSelected(ciUnitCon.autoRecResbool);
        autoDetpPaymentChkBox.setSelected(ciUnitCon.autoDeptPaymentbool);
		finalCaughtUnitChkBox.setSelected(ciUnitCon.finalCaughtUnitbool);
		modifiedTxtFld.setText(ciUnitCon.modifiedStr);
		createdTxtFld.setText(ciUnitCon.createdStr);
		
		// Stored so getData can map selected indexes back to form ids.
		loanFormatOrdTab = ciUnitCon.loanFormatOrdTab;
		renewalFormatOrdTab = ciUnitCon.renewalFormatOrdTab;
		returnFormatOrdTab = ciUnitCon.returnFormatOrdTab;

		int index;

		loanFormChoice.removeAllItems();

		int size = loanFormatOrdTab.size();
		for (int i = 0; i < size; i++)
			loanFormChoice.addItem(loanFormatOrdTab.getAt(i).textStr);

		// With no forms the combo gets a single placeholder entry so it is never empty.
		if (size == 0)
			loanFormChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);

		if (ciUnitCon.formLoanIdInt != null) {
			// A missing id (index below 0) leaves the selection on the first item, which the combo
			// selects when items are added to an empty list.
			index = loanFormatOrdTab.indexOf(ciUnitCon.formLoanIdInt);
			if (index >= 0)
				loanFormChoice.setSelectedIndex(loanFormatOrdTab.indexOf(ciUnitCon.formLoanIdInt));
		}

		renewalFormChoice.removeAllItems();

		size = renewalFormatOrdTab.size();
		for (int i = 0; i < size; i++)
			renewalFormChoice.addItem(renewalFormatOrdTab.getAt(i).textStr);

		if (size == 0)
			renewalFormChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);

		if (ciUnitCon.formRenewalIdInt != null) {
			index = renewalFormatOrdTab.indexOf(ciUnitCon.formRenewalIdInt);
			if (index >= 0)
				renewalFormChoice.setSelectedIndex(renewalFormatOrdTab.indexOf(ciUnitCon.formRenewalIdInt));
		}

		returnFormChoice.removeAllItems();

		size = returnFormatOrdTab.size();
		for (int i = 0; i < size; i++)
			returnFormChoice.addItem(returnFormatOrdTab.getAt(i).textStr);

		if (size == 0)
			returnFormChoice.addItem(GlobalParams.PARAM_MISSING_VALUE);

		if (ciUnitCon.formReturnIdInt != null) {
			index = returnFormatOrdTab.indexOf(ciUnitCon.formReturnIdInt);
			if (index >= 0)
				returnFormChoice.setSelectedIndex(returnFormatOrdTab.indexOf(ciUnitCon.formReturnIdInt));
		}
		
		// Any positive value switches email receipts on and selects that key, e.g. 3 selects the
		// email-and-receipt item; 0 or a negative value hides the preselection controls.
		if (ciUnitCon.receiptOnEmail > 0) {
			receiptOnEmailChkBox.setSelected(true);
			OnEmailLbl.setVisible(true);
			OnEmailChoice.setVisible(true);
			OnEmailChoice.setSelectedKey(ciUnitCon.receiptOnEmail);
		}
		else {
			receiptOnEmailChkBox.setSelected(false);
			OnEmailLbl.setVisible(false);
			OnEmailChoice.setVisible(false);
		}
		
		// The stored value is used directly as a list index, matching the order set in initBTJ;
		// e.g. 1 selects hours.
		unitLoanChoice.setSelectedIndex(ciUnitCon.timeUnitLoanIdint);
		unitRenewalChoice.setSelectedIndex(ciUnitCon.timeUnitRenewalIdint);

		// Alert type 2 maps to level one (stop icon) and 1 to level two (warning icon); any other
		// value selects neither button, and getData then saves it as 1.
		levelOneRBtn.setSelected(ciUnitCon.alertTypeIdint == 2);
		levelTwoRBtn.setSelected(ciUnitCon.alertTypeIdint == 1);

        try {
            // If this fails, the table is cleared, and the photocopy filling below offers only the
            // no-choice entry.
            gePhotoTypeCon = gePhotoCopyType.getAllForAccountOrg(ciUnitCon.geOrgId);
        } catch (SQLException e) {
            gePhotoTypeCon = null;
            displayExceptionDlg(e);
        }
		
		allowPhotoCopyChkBox.setSelected(ciUnitCon.photoCopyHandout);
		
		// The enabled state follows the check box here, because setSelected does not fire the item
		// listener when the value is already the same.
		if (allowPhotoCopyChkBox.isSelected()) {
            photoCopyTypesChoice.setEnabled(true);
		}
		else {
			photoCopyTypesChoice.setEnabled(false);
		}

        // Filled after the table load so the choice reflects the current organisation or just the
        // placeholder after a failure.
        fillPhotoCopyChoice();
        
        if (ciUnitCon.gePhotoCopyTypeId != null && gePhotoTypeCon != null) {
        	index = gePhotoTypeCon.indexOf(ciUnitCon.gePhotoCopyTypeId);
        	if (index != -1) {
        		// Shifted by one for the placeholder, e.g. a type at table position 0 is selected
        		// at choice index 1.
        		photoCopyTypesChoice.setSelectedIndex(index + 1);
        	}
        }
				
		// equals is needed because yearStatCat is compared as an object against the boxed PERSONAL
		// constant.
		if (ciUnitCon.yearStatCat.equals(PERSONAL)) {
			personalRadioButton.setSelected(true);
		}
		else {
			borrowerRadioButton.setSelected(true);
		}
	}

	/**
	 * @return the Object set, (CiUnitCon)
	 */
    @Override
	public Object getData() {
		// Updates the object passed to setData in place, so the returned reference is the same
		// record.
		CiUnitCon ciUnitCon = (CiUnitCon) data;

		ciUnitCon.nameStr = nameTxtFld.getText();
		ciUnitCon.descStr = descTxtFld.getText();
		ciUnitCon.autoRecLoanbool = autoRecLoanChkBox.isSelected();
		ciUnitCon.autoRecRenewalbool = autoRecRenewalChkBox.isSelected();
		ciUnitCon.autoRecReturnbool = autoRecReturnChkBox.isSelected();
		ciUnitCon.autoRecResbool = autoRecResChkBox.isSelected();
        ciUnitCon.autoDeptPaymentbool = autoDetpPaymentChkBox.isSelected();
		ciUnitCon.finalCaughtUnitbool = finalCaughtUnitChkBox.isSelected();

		// The selected index is used as the table position; this holds only while the combo still
		// lists the table in the order setData added it.
		ciUnitCon.formLoanIdInt = loanFormatOrdTab.getKeyAt(loanFormChoice.getSelectedIndex());
		ciUnitCon.formRenewalIdInt = renewalFormatOrdTab.getKeyAt(renewalFormChoice.getSelectedIndex());
		ciUnitCon.formReturnIdInt = returnFormatOrdTab.getKeyAt(returnFormChoice.getSelectedIndex());
		
		// An unchecked box always stores 0, whatever item the hidden choice still shows.
		if (receiptOnEmailChkBox.isSelected()) {
			ciUnitCon.receiptOnEmail = OnEmailChoice.getSelectedKey();
		}
		else {
			ciUnitCon.receiptOnEmail = 0;
		}
		
		// Stores positions in the DAYS, HOURS, DATE, TIME list, not unit names.
		ciUnitCon.timeUnitLoanIdint = unitLoanChoice.getSelectedIndex();
		ciUnitCon.timeUnitRenewalIdint = unitRenewalChoice.getSelectedIndex();
		
		// Inverse of the mapping in setData: level one saves 2, anything else saves 1.
		if (levelOneRBtn.isSelected()) {
			ciUnitCon.alertTypeIdint = 2;
		}
		else {
			ciUnitCon.alertTypeIdint = 1;
		}
		
		ciUnitCon.photoCopyHandout = allowPhotoCopyChkBox.isSelected();
		
        int index = photoCopyTypesChoice.getSelectedIndex();
        
        // Index 0 is the placeholder and stores null; otherwise the index is shifted back, e.g.
        // choice 3 reads table entry 2.
        if (index != 0) {
            ciUnitCon.gePhotoCopyTypeId = gePhotoTypeCon.getAt(index - 1).getPhotoTypeId();
		}
		else {
			ciUnitCon.gePhotoCopyTypeId = null;
		}
        
		if (personalRadioButton.isSelected()) {
			ciUnitCon.yearStatCat = PERSONAL;
		}
		else {
			ciUnitCon.yearStatCat = BORROWER;
		}

		return ciUnitCon;

	}

	/**
	 * Handle error after last action
	 */
    @Override
	public void handleError() {

		// Returns focus to the name field after the parent reports a failed save.
		nameTxtFld.requestFocusInWindow();

		return;

	}

    /**
     * The action listener class for buttons
     */
    class SymAction implements ActionListener {
		
    	/**
		 * Action performed
		 * 
		 * @param event the event generating actionPeformed
		 */
		@Override
		public void actionPerformed(ActionEvent event) {
			// Compares the source by identity to decide which handler runs.
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * Handle OK button actions
	 */
	void okBtn_Action() {
		// Passes the filled record and the dialog type to the parent frame, which decides what to
		// save.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Handle CANCEL button actions
	 */
	void cancelBtn_Action() {
		// Null data with the dialog type tells the parent the edit was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

    /**
     * The item listener for check boxes etc
     */
    class SymItem implements ItemListener {
		
    	/**
		 * Item state changed
		 * 
		 * @param event the event generating itemStateChanged
		 */
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// Dependent controls are updated first so checkEnable runs after the layout reflects
			// the change.
			if (object == allowPhotoCopyChkBox)
				allowPhotoCopyChkBox_ItemStateChanged();
			else if (object == receiptOnEmailChkBox)
				receiptOnEmailChkBox_ItemStateChanged();
			checkEnable();
		}
	}

	/**
	 * Handle item listener for photo copy check box
	 */
	private void allowPhotoCopyChkBox_ItemStateChanged() {
		
		if (!allowPhotoCopyChkBox.isSelected()) {
			photoCopyTypesChoice.setEnabled(false);
			// Resets to the placeholder so getData stores no photocopy type while copying is
			// disallowed.
			photoCopyTypesChoice.setSelectedIndex(0);
		}
		else {
			photoCopyTypesChoice.setEnabled(true);
		}

	}
	
	/**
	 * Handle item listener for email or receipt first check box
	 */
	private void receiptOnEmailChkBox_ItemStateChanged() {
		
		// The preselection label and choice are only meaningful while email receipts are on, so
		// they are hidden together.
		if (receiptOnEmailChkBox.isSelected()) {
			OnEmailLbl.setVisible(true);
			OnEmailChoice.setVisible(true);
		}
		else {
			OnEmailLbl.setVisible(false);
			OnEmailChoice.setVisible(false);
		}

	}


    /**
     * Set the panel handling this dialog.
     *
     * @param handler the handler
     */
    @Override
    public void setHandler(JPanel handler) {

    }

}
