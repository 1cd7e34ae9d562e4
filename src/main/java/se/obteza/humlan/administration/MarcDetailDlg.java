/*
 * Edits one MARC detail in a modal dialog. setData copies a MarcDetailCon into the form, getData
 * copies the form back into it, and OK or Cancel hands that result or null to the parent frame's
 * dlgCallback. Five radio buttons choose the detail type; each type's handler rebuilds
 * requiredVec, blanks and disables the inputs the type does not use, and bolds the labels of the
 * ones it does. Text edits and checkbox changes re-run enableOkBtn, which gates OK on required
 * fields, indicator validity and numeric positions. Indicators show spaces as underscores on
 * screen and are turned back into spaces in getData. setFieldProtected must be called before
 * setData and setDlgInfo, because both read the flag.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.RegExpTextField;
import se.obteza.humlan.database.ca.MarcDetailCon;
import se.obteza.humlan.event.ValidateEvent;
import se.obteza.humlan.event.ValidateEventListener;

/**
 * Depends on the base dialog for the data field, parentFrame, the bold and plain fonts, getString,
 * the ADD and MODIFY dialog types, and default-button, close-button and question-dialog handling.
 */
public class MarcDetailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	// Constants used to set MARC-detail type
	private static final Integer PF_CODE = new Integer (0);
	/**
	 * These values 0 to 4 are matched with equals against marcDetailTypeInt in setData and
	 * setDlgInfo and written back to that field in getData, so each must equal what the container
	 * holds for its type.
	 */
	private static final Integer INDICATOR = new Integer (1);
	private static final Integer CTRL_FIELD = new Integer (2);
	private static final Integer PF_CODE_IND = new Integer (3);
	private static final Integer PF_CODE_CTRL_FIELD = new Integer (4);

	/**
	 * Both titles are filled by initTexts and applied by setDlgInfo, so they stay null until
	 * initTexts has run.
	 */
	private String modifyTextStr;
	private String addTextStr;

	/**
	 * Taken from the container in setData and written back unchanged in getData; no control in the
	 * dialog edits it.
	 */
	private Integer marcStdIdInt;

	
	// This vector contains all fields that are required to fill in before Ok-button gets enabled
	Vector<JTextField> requiredVec = new Vector<JTextField>();

	// Variable string used for validating indicator values
	private String ind1matchers = "";
	/**
	 * Both hold the container's valid indicator lists after spaces become underscores. setData
	 * splits them on commas into the patterns for the two indicator fields.
	 */
	private String ind2matchers = "";

	// Used for checking if indicators contain one of the valid values.
	private boolean isIndValid = false;
	
	// Used to keep information on whether mandatory has changed or not
	private boolean hasMandatoryChkBxChanged = false;
	
	// Information on if the MARC templates should be updated with the new mandatory value.
	private boolean updateTemplates = true;
	
	// Translation string used in dialog asking if templates should be updated with new mandatory value.
	private String dlgChangeTemplatesQuestion = "";
	
	/**
	 * Set only through setFieldProtected. When true, setData and setDlgInfo show the protected box
	 * checked and disabled, and getData stores protectedBool as false whatever the box shows.
	 */
	private boolean fieldProtected = false;

    ////////////////////////////////////////////////////////////////////////////////////////////////
    //    DECLARE COMPONENTS
    ////////////////////////////////////////////////////////////////////////////////////////////////

    //   TEXT FIELDS

	// Info on concept data
    private BookitJTextField conceptTxtFld = new BookitJTextField();
    private BookitJTextField conceptDetailIdTxtFld = new BookitJTextField();
    private BookitJTextField conceptDetailTxtFld = new BookitJTextField();

	// Description type
    private JPanel descrTypeBPnl = new JPanel();
    private JRadioButton pfCodeRadioBtn = new JRadioButton();
    /**
     * The group allows only one type to be selected at a time, so the if-else chains in getData
     * and SymItem find at most one selected button.
     */
    private ButtonGroup marcDetailTypeGrp = new ButtonGroup();
    private JRadioButton indRadioBtn = new JRadioButton();
    private JRadioButton ctrlFieldRadioBtn = new JRadioButton();
    private JRadioButton pfCodeIndRadioBtn = new JRadioButton();
    private JRadioButton pfCodeCtrlFieldRadioBtn = new JRadioButton();
  
    
    // Description for marc-detail.
    private JPanel descrBPnl = new JPanel();
		// Fields for marc-detail of type PF-code
    	private BookitJTextField pfCodeTxtFld = new BookitJTextField();
		// Fields for marc-detail of type indicator
    	private RegExpTextField ind1TxtFld = new RegExpTextField(true);
    	/**
    	 * Indicator inputs receive their allowed patterns in setData and report validity changes
    	 * to SymValidate.
    	 */
    	private RegExpTextField ind2TxtFld = new RegExpTextField(true);
    	// Fields for marc-detail of type control field
    	private BookitJTextField startPosTxtFld = new BookitJTextField();
    	/**
    	 * Parsed into Integers by getData. enableOkBtn keeps OK disabled while either field holds
    	 * text that is not a whole number.
    	 */
    	private BookitJTextField endPosTxtFld = new BookitJTextField();

    // Fields valid for all kind of marc-detail types
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descrTxtFld = new BookitJTextField();

    /**
     * Display-only dates filled by setData; getData does not copy them back.
     */
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    //   BUTTONS
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();


    //   LABELS
    private JLabel conceptLbl = new JLabel();
    private JLabel conceptDetailIdLbl = new JLabel();
    private JLabel conceptDetailLbl = new JLabel();
	private JLabel pfCodeLbl = new JLabel();
	private JLabel ind1Lbl = new JLabel();
	private JLabel ind2Lbl = new JLabel();
	private JLabel fromPosLbl = new JLabel();
	private JLabel toPosLbl = new JLabel();
    private JLabel nameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();

    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

	// Check boxes
    private JCheckBox mandatoryChkBox = new JCheckBox();
    private JCheckBox repeatableChkBox = new JCheckBox();
    private JCheckBox protectedChkBox = new JCheckBox();	
    private JCheckBox importChkBox = new JCheckBox();
	
    
    /** 
     * 	Create a new top-modal dialog.
     * 	
     */
    public MarcDetailDlg(JFrame parent, boolean modal) {
        super (parent, modal);
        
		// Three grid columns: labels at preferred size, then two growable columns at least 150
		// wide. Most fields span both growable columns, while the type panel and the checkboxes
		// skip the label column.
		setLayout(new MigLayout("fill", "[pref!][150:pref:max][150:pref:max]", "[pref!]"));

        // 	Concept
		add(conceptLbl);
		conceptTxtFld.setEditable(false);
		add(conceptTxtFld, "span 2, growx, pushx, wrap");

		//	Concept detail identification
		add(conceptDetailIdLbl);
		conceptDetailIdTxtFld.setEditable(false);
		add(conceptDetailIdTxtFld, "span 2, growx, pushx, wrap");

		//	Concept detail
		add(conceptDetailLbl);
		conceptDetailTxtFld.setEditable(false);
		add(conceptDetailTxtFld, "span 2, growx, pushx, wrap");

		//	Description type
		descrTypeBPnl.setLayout(new MigLayout("fill"));
		
			// The buttons are put in the group before they are laid out, which keeps the five
			// types mutually exclusive.
			marcDetailTypeGrp.add(pfCodeRadioBtn);
			marcDetailTypeGrp.add(indRadioBtn);
			marcDetailTypeGrp.add(ctrlFieldRadioBtn);
			marcDetailTypeGrp.add(pfCodeIndRadioBtn);
			marcDetailTypeGrp.add(pfCodeCtrlFieldRadioBtn);
			
		descrTypeBPnl.add(pfCodeRadioBtn, "wrap");
		descrTypeBPnl.add(indRadioBtn, "wrap");
		descrTypeBPnl.add(ctrlFieldRadioBtn, "wrap");
		descrTypeBPnl.add(pfCodeIndRadioBtn, "wrap");
		descrTypeBPnl.add(pfCodeCtrlFieldRadioBtn, "wrap");

		add(descrTypeBPnl, "skip 1");

		//	Description
		descrBPnl.setLayout(new MigLayout("fill"));
		
		descrBPnl.add(pfCodeLbl);
		// The description panel has its own grid: the PF code on one row, the two indicators on
		// the next, and the two positions on the third, each input fixed at 40 pixels.
		descrBPnl.add(pfCodeTxtFld, "w 40!, wrap");

			descrBPnl.add(ind1Lbl);
			descrBPnl.add(ind1TxtFld, "w 40!");
			descrBPnl.add(ind2Lbl);
			descrBPnl.add(ind2TxtFld, "w 40!, wrap");

			descrBPnl.add(fromPosLbl);
			descrBPnl.add(startPosTxtFld, "w 40!");
			descrBPnl.add(toPosLbl);
			descrBPnl.add(endPosTxtFld, "w 40!, wrap");

		add(descrBPnl, "wrap");

		add(mandatoryChkBox, "skip 1, wrap");
		add(repeatableChkBox, "skip 1, wrap");
		add(protectedChkBox, "skip 1, wrap");
		add(importChkBox, "skip 1, wrap");
		
		//	Name
		add(nameLbl);
		nameLbl.setFont(boldFontS);
		add(nameTxtFld, "span 2, growx, pushx, wrap");

		//	Desc
		add(descrLbl);
		descrLbl.setFont(boldFontS);
		add(descrTxtFld, "span 2, growx, pushx, wrap");

		//	Created
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "span 2, growx, pushx, wrap");

		//	Modified
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "span 2, growx, pushx, wrap");

		//	Buttons
		JPanel buttonPanel = new JPanel(); 
		// Zero insets on every side, so the buttons line up with the right edge of the form.
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

        //  Add listeners to components
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        // A single SymItem serves all type buttons and checkboxes and dispatches on the event
        // source.
        pfCodeRadioBtn.addItemListener(lSymItem);
        ctrlFieldRadioBtn.addItemListener(lSymItem);
        indRadioBtn.addItemListener(lSymItem);
        pfCodeIndRadioBtn.addItemListener(lSymItem);
        pfCodeCtrlFieldRadioBtn.addItemListener(lSymItem);
        mandatoryChkBox.addItemListener(lSymItem);
        repeatableChkBox.addItemListener(lSymItem);
        protectedChkBox.addItemListener(lSymItem);
        mandatoryChkBox.addItemListener(lSymItem);
        importChkBox.addItemListener(lSymItem);
 		
        // Any insert or removal in these fields re-runs enableOkBtn. The concept field is
        // read-only, but setText from setData still fires document events on it.
        pfCodeTxtFld.getDocument().addDocumentListener (new SymText(pfCodeTxtFld));
        ind1TxtFld.getDocument().addDocumentListener (new SymText(ind1TxtFld));
        ind2TxtFld.getDocument().addDocumentListener (new SymText(ind2TxtFld));
        startPosTxtFld.getDocument().addDocumentListener (new SymText(startPosTxtFld));
        endPosTxtFld.getDocument().addDocumentListener (new SymText(endPosTxtFld));

        descrTxtFld.getDocument().addDocumentListener (new SymText(descrTxtFld)); 
        nameTxtFld.getDocument().addDocumentListener (new SymText(nameTxtFld));  
        conceptTxtFld.getDocument().addDocumentListener (new SymText(conceptTxtFld));
        
        // Change spaces into underscores for indicators (still spaces will be saved to database)
        SymKey lSymKey = new SymKey();
        ind1TxtFld.addKeyListener(lSymKey);
        ind2TxtFld.addKeyListener(lSymKey);
        
        SymValidate lSymValidate = new SymValidate();
        // SymValidate only records isIndValid. The OK button reflects that flag the next time
        // enableOkBtn runs.
        ind1TxtFld.addValidateModelListener(lSymValidate);
        ind2TxtFld.addValidateModelListener(lSymValidate);
        
        initBTJ();
        
        // Packing and centring are queued on the event thread, so they run after the current
        // event's work, including any setup that follows construction.
        SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		        pack();
		        setCenterOfParentLocation();
			}
        });
    }


	/**
	 * 	Create a new top-modal dialog. Set title.
	 */
	public MarcDetailDlg (JFrame parent, String title, boolean modal) {
		// A later setDlgInfo call for ADD or MODIFY replaces this title.
		this(parent, modal);
		setTitle(title);
	}


    /** 
     *  Initiate all Strings in component.
     */
	public void initTexts() {

		// The titles are only stored here; setDlgInfo applies whichever fits the dialog type.
		addTextStr = getString("title_add_marc_detail");
		modifyTextStr = getString("title_mod_marc_detail");
			
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

		conceptLbl.setText(getString("lbl_concept"));
		conceptDetailIdLbl.setText(getString("lbl_concept_detail_id"));
		conceptDetailLbl.setText(getString("lbl_concept_detail"));

		pfCodeRadioBtn.setText(getString("lbl_rbtn_part_field"));
		indRadioBtn.setText(getString("lbl_rbtn_indicator"));
		ctrlFieldRadioBtn.setText(getString("lbl_rbtn_control_field"));
        repeatableChkBox.setText(getString("lbl_chbx_repeatable"));
        protectedChkBox.setText(getString("lbl_chbx_protected"));
        mandatoryChkBox.setText(getString("lbl_chbx_mandatory"));
        importChkBox.setText(getString("lbl_do_import"));
		
		pfCodeLbl.setText(getString("lbl_pfcode"));
		descrLbl.setText(getString("lbl_desc"));
		ind1Lbl.setText(getString("lbl_ind1_short"));
		ind2Lbl.setText(getString("lbl_ind2_short"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		nameLbl.setText(getString("lbl_name"));		
		
		pfCodeIndRadioBtn.setText(getString("lbl_pf_code_ind"));
		pfCodeCtrlFieldRadioBtn.setText(getString("lbl_pf_code_contr"));
		
		fromPosLbl.setText(getString("lbl_from_pos"));
		toPosLbl.setText(getString("lbl_to_pos"));
		
		// Kept for the template question that okBtn_Action shows when mandatory has been
		// unchecked.
		dlgChangeTemplatesQuestion = getString("lbl_update_templates_question");
		
		descrTypeBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_desc_type")));
		descrBPnl.setBorder(BorderFactory.createTitledBorder(getString("head_desc")));
	}


    /** 
     * 	Set defaults in BookitDialog
     */
	public void initBTJ() {
		// The base setup runs first, then OK and Cancel are registered as the base dialog's close
		// and cancel buttons.
		super.initBTJ();
		setCloseBtn (okBtn);
		setCancelBtn (cancelBtn);
	}


	/** 
	 * 	Set information on the presentation and behavior of dialog. 
	 * 
	 *	@param	data		database-container object (marcdetail)
	 *	@param	dlgType		type of dialog	
	 */
	public void setDlgInfo (Object data, int dlgType) {

		super.setDlgInfo (data, dlgType);
		
		MarcDetailCon mdc = (MarcDetailCon)data;
		
		if (dlgType == ADD) {

			// Set initial required fields.
			setRequired(descrTxtFld);
			
			startPosTxtFld.setEnabled(false);
			endPosTxtFld.setEnabled(false);

			pfCodeRadioBtn.setSelected(true);

			// Set cursor in first radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pfCodeRadioBtn.requestFocusInWindow();
				}
			});

			// Called directly because setSelected fires no item event when the button is already
			// selected. The handler clears requiredVec and refills it with PF code, name and
			// description, replacing the description-only entry added above.
			pfCodeRadioBtn_ItemStateChanged();
			setTitle(addTextStr);
		
		} else if (dlgType == MODIFY) {

			// These calls append to requiredVec without clearing it, so it may already hold the
			// same fields from a type handler. allRequiredFieldsOk only tests each entry for empty
			// text, so duplicates do not change the result.
			if (mdc.marcDetailTypeInt.equals(PF_CODE)) {
				setRequired(pfCodeTxtFld);
			} else if (mdc.marcDetailTypeInt.equals(PF_CODE_IND)) {
				setRequired(pfCodeTxtFld);
			} else if (mdc.marcDetailTypeInt.equals(INDICATOR)) {
				setRequired(ind1TxtFld);
				setRequired(ind2TxtFld);
			} else if (mdc.marcDetailTypeInt.equals(CTRL_FIELD)) {
				setRequired(startPosTxtFld);
				setRequired(endPosTxtFld);
			} else if (mdc.marcDetailTypeInt.equals(PF_CODE_CTRL_FIELD)) {
				setRequired(pfCodeTxtFld);
				setRequired(startPosTxtFld);
				setRequired(endPosTxtFld);
			}

			repeatableChkBox.setSelected(mdc.repeatablebool);
			mandatoryChkBox.setSelected(mdc.mandatorybool);
			importChkBox.setSelected(mdc.importBool);
			
			if (fieldProtected) {
				// check and disable protected box if field is protected.
				protectedChkBox.setSelected(true);
				protectedChkBox.setEnabled(false);
			} else {
				// set protected with right information
				protectedChkBox.setSelected(mdc.protectedBool);
			}

			setRequired(descrTxtFld);
			setRequired(nameTxtFld);
			
			setTitle(modifyTextStr);

			// A freshly loaded record starts with OK disabled and Cancel as the default button,
			// even if loading the fields enabled OK. A further edit that re-runs enableOkBtn is
			// needed before OK can be pressed.
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}	
	}

	/**
	 * Information on if check box for protected should be checked.
	 * This is information from marc-field.
	 * 
	 * @param fieldProtected
	 */
	public void setFieldProtected(boolean fieldProtected) {
		// Read by setData, setDlgInfo and getData, so it has to be set before the dialog is
		// filled.
		this.fieldProtected = fieldProtected;
	}

	/**
	 * Information on if check box for import should be enabled.
	 * This is information from marc-field.
	 * 
	 * @param fieldImport
	 */
	public void setImport(boolean fieldImport) {
		// The result depends on the type selected at call time, and the type handlers do not touch
		// the import box. For example, import allowed with control field selected leaves the box
		// disabled but keeps its check mark, while import not allowed both disables and unchecks
		// it.
		if (fieldImport) {
			if (ctrlFieldRadioBtn.isSelected()) {
				importChkBox.setEnabled(false);
			} else {
				importChkBox.setEnabled(true);				
			}
		} else {
			importChkBox.setEnabled(false);
			importChkBox.setSelected(false);			
		}
	}
	
    /** 
     * 	Copy (generic) object to component.
     */
	public void setData(Object data) {
		super.setData(data);

		MarcDetailCon marcDetailCon = (MarcDetailCon)data;
		
		marcStdIdInt = marcDetailCon.marcStdIdInt;
		conceptTxtFld.setText(marcDetailCon.conceptNameStr);
		conceptDetailIdTxtFld.setText (marcDetailCon.conceptDetailIdStr);
		conceptDetailTxtFld.setText(marcDetailCon.conceptDetailNameStr);
		
		// Each branch selects the button, queues focus onto it for when the dialog shows, and
		// calls its handler directly because setSelected raises no event if that button was
		// already selected. The handler blanks the inputs the type does not use, so the field
		// texts below must be filled after this chain.
		if (marcDetailCon.marcDetailTypeInt.equals(PF_CODE)) {
			pfCodeRadioBtn.setSelected(true);
			// Set cursor in selected radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pfCodeRadioBtn.requestFocusInWindow();
				}
			});
			pfCodeRadioBtn_ItemStateChanged();
		} else if (marcDetailCon.marcDetailTypeInt.equals(PF_CODE_IND)) {
			pfCodeIndRadioBtn.setSelected(true);
			// Set cursor in selected radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pfCodeIndRadioBtn.requestFocusInWindow();
				}
			});
			pfCodeIndRadioBtn_ItemStateChanged();
		} else if (marcDetailCon.marcDetailTypeInt.equals(INDICATOR)) {
			indRadioBtn.setSelected(true);
			// Set cursor in selected radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					indRadioBtn.requestFocusInWindow();
				}
			});
			indRadioBtn_ItemStateChanged();
		} else if (marcDetailCon.marcDetailTypeInt.equals(CTRL_FIELD)) {
			ctrlFieldRadioBtn.setSelected(true);
			// Set cursor in selected radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ctrlFieldRadioBtn.requestFocusInWindow();
				}
			});
			ctrlFieldRadioBtn_ItemStateChanged();
		} else if (marcDetailCon.marcDetailTypeInt.equals(PF_CODE_CTRL_FIELD)) {
			pfCodeCtrlFieldRadioBtn.setSelected(true);
			// Set cursor in selected radiobtn when loaded
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pfCodeCtrlFieldRadioBtn.requestFocusInWindow();
				}
			});
			pfCodeCtrlFieldRadioBtn_ItemStateChanged();
		}

		pfCodeTxtFld.setText (marcDetailCon.pfCodeStr);
		
		// Indicators are loaded only for the two indicator types; for other types they stay as the
		// handler blanked them. The stored spaces are shown as underscores.
		if (marcDetailCon.marcDetailTypeInt.equals (INDICATOR) 
				|| marcDetailCon.marcDetailTypeInt.equals (PF_CODE_IND)) {
			ind1TxtFld.setText(convertIndicators (marcDetailCon.ind1Str, false));
			ind2TxtFld.setText(convertIndicators (marcDetailCon.ind2Str, false));
			
			ind1TxtFld.setEnabled(true);
			ind2TxtFld.setEnabled(true);
		}

		repeatableChkBox.setSelected(marcDetailCon.repeatablebool);
		mandatoryChkBox.setSelected(marcDetailCon.mandatorybool);
		importChkBox.setSelected(marcDetailCon.importBool);

		if (fieldProtected) {
			// check and disable protected box if field is protected.
			protectedChkBox.setSelected(true);
			protectedChkBox.setEnabled(false);
		} else {
			// set protected with right information
			protectedChkBox.setSelected(marcDetailCon.protectedBool);
		}
		
		// A null position shows as an empty field, which isNumberOrEmpty accepts and getData turns
		// back into null.
		if (marcDetailCon.startPosInt != null) {
			startPosTxtFld.setText (String.valueOf (marcDetailCon.startPosInt));
		} else {
			startPosTxtFld.setText ("");
		}				
		if (marcDetailCon.endPosInt != null) {
			endPosTxtFld.setText (String.valueOf (marcDetailCon.endPosInt));
		} else {
			endPosTxtFld.setText ("");
		}				

		nameTxtFld.setText (marcDetailCon.nameStr);
		descrTxtFld.setText (marcDetailCon.descrStr);
		modifiedTxtFld.setText (marcDetailCon.modifiedStr);
		createdTxtFld.setText (marcDetailCon.createdStr);
		
		//check if indicator values has a valid value in txt fields
		ind1matchers = convertIndicators(marcDetailCon.validIndicators[0], false);
		ind2matchers = convertIndicators(marcDetailCon.validIndicators[1], false);
		if (ind1matchers != null && ind2matchers != null) {
			ind1TxtFld.setPatterns(ind1matchers.split(","), true);
			ind2TxtFld.setPatterns(ind2matchers.split(","), true);
			ind1TxtFld.testManually();
			ind2TxtFld.testManually();
		}
	} 


    /** 
     * 	Copy component to (generic) object.
     * 
     */
    public Object getData() {
    	
    	// Writes into the same container held in the inherited data field and returns it, rather
    	// than creating a new object.
    	MarcDetailCon marcDetailCon = (MarcDetailCon)data;
    	
		marcDetailCon.marcStdIdInt = marcStdIdInt;
		marcDetailCon.conceptNameStr = conceptTxtFld.getText();
		marcDetailCon.conceptDetailIdStr = conceptDetailIdTxtFld.getText();
		marcDetailCon.conceptDetailNameStr = conceptDetailTxtFld.getText();
		
		if (pfCodeRadioBtn.isSelected()) {
			marcDetailCon.marcDetailTypeInt = PF_CODE;
		} else if (pfCodeIndRadioBtn.isSelected()) {
			marcDetailCon.marcDetailTypeInt = PF_CODE_IND;		
		} else if (indRadioBtn.isSelected()) {
			marcDetailCon.marcDetailTypeInt = INDICATOR;
		} else if (ctrlFieldRadioBtn.isSelected()) {
			marcDetailCon.marcDetailTypeInt = CTRL_FIELD;
		} else if (pfCodeCtrlFieldRadioBtn.isSelected()) {
			marcDetailCon.marcDetailTypeInt = PF_CODE_CTRL_FIELD;
		}
		
		marcDetailCon.pfCodeStr = pfCodeTxtFld.getText();
		// Underscores go back to spaces, so an on-screen "_a" is stored as " a".
		marcDetailCon.ind1Str = convertIndicators(ind1TxtFld.getText(), true);
		marcDetailCon.ind2Str = convertIndicators(ind2TxtFld.getText(), true);
		if (startPosTxtFld.getText().length() == 0) {
			marcDetailCon.startPosInt = null;
		} else {
			// new Integer throws NumberFormatException on non-numeric text; enableOkBtn keeps OK
			// disabled in that case, so the OK path reaches this only with whole numbers.
			marcDetailCon.startPosInt = new Integer(startPosTxtFld.getText());	
		}
		if (endPosTxtFld.getText().length() == 0) {
			marcDetailCon.endPosInt = null;	
		} else {
			marcDetailCon.endPosInt = new Integer(endPosTxtFld.getText());				
		}
		
		marcDetailCon.repeatablebool = repeatableChkBox.isSelected();
		marcDetailCon.mandatorybool = mandatoryChkBox.isSelected();
		marcDetailCon.importBool = importChkBox.isSelected();
		if (fieldProtected) {
			marcDetailCon.protectedBool = false;
		} else {
			marcDetailCon.protectedBool = protectedChkBox.isSelected();
		}

		marcDetailCon.nameStr = nameTxtFld.getText();
		marcDetailCon.descrStr = descrTxtFld.getText();

		// Save information about if/how marc-templates should be updated.
		if (updateTemplates) {
			// updateTemplate is 1 or 0. updateTemplates starts true and only becomes false when
			// the user gives the second answer to the template question.
			marcDetailCon.updateTemplate = 1;
		} else if (!updateTemplates) {
			marcDetailCon.updateTemplate = 0;
		}

		return marcDetailCon;
	} 


    /**
	 *	Gets invoked whenever something goes wrong in the update method.
	 */
	public void handleError() {

		// After a failed update, focus goes to the PF code field whatever the detail type.
		pfCodeTxtFld.requestFocusInWindow();
	}

	public void setHandler(JPanel handler) {
	}
		

	private void setRequired (JTextField txtFld) {
		// Appends without checking for duplicates; a field listed twice is simply checked twice.
		requiredVec.addElement(txtFld);
	}
	
	
    // ********************************************************************************************
    // Action event handler 
    // ********************************************************************************************

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }
    
    void okBtn_Action() {
    	// Store mandatory for template
    	if (!mandatoryChkBox.isSelected() && hasMandatoryChkBxChanged) {
        	// The question is asked only when mandatory ends up unchecked after at least one
        	// change. Answer 0 sets updateTemplates to true, answer 1 sets it to false, and any
        	// other answer keeps the previous value.
        	int answer = displayQuestionDlg(dlgChangeTemplatesQuestion, 0);
        	if (answer == 0) {
        		// Yes, update templates.
        		updateTemplates = true;
        	} else if (answer == 1) {
        		updateTemplates = false;
        	}
        }
        // getData runs after the answer is recorded, so updateTemplate in the returned container
        // reflects it.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    void cancelBtn_Action() {
        // Passing null as the data tells the parent frame that the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    
    // ********************************************************************************************
    // Item event handler 
    // ********************************************************************************************
    
    class SymValidate implements ValidateEventListener {
		public void validStateChanged(ValidateEvent e) {
			// isIndValid is true only when both indicator fields report valid at the moment either
			// one changes state.
			if (ind1TxtFld.isValid() && ind2TxtFld.isValid()) {
				isIndValid = true;
			} else {
				isIndValid = false;
			}
		}         
    }
    
    // Used to change space into underscore for indicators. This is done for better visualisation.
    // However still spaces would be saved to the database, so this change is only made during the 
    // use of the dialog.
    class SymKey implements KeyListener {
        public void keyPressed(KeyEvent e) {}
        public void keyReleased(KeyEvent e) {}
        public void keyTyped(KeyEvent e) {
        	// Changing the character in keyTyped makes the field insert an underscore instead of
        	// the space, so the field text never holds typed spaces.
        	if (e.getKeyChar() == KeyEvent.VK_SPACE) {
				e.setKeyChar('_');
			}
		}
    }
    
 
    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {	
            Object object = event.getSource();
			// Type buttons react only to SELECTED, because the group also sends DESELECTED to the
			// button that loses the selection. Checkboxes react to both states, so checking and
			// unchecking each recompute OK.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if (object == pfCodeRadioBtn) {
					pfCodeRadioBtn_ItemStateChanged();
				} else if (object == ctrlFieldRadioBtn) {
					ctrlFieldRadioBtn_ItemStateChanged();
				} else if (object == indRadioBtn) {
					indRadioBtn_ItemStateChanged();
				} else if (object == pfCodeIndRadioBtn) {
					pfCodeIndRadioBtn_ItemStateChanged();
				} else if (object == pfCodeCtrlFieldRadioBtn) {
					pfCodeCtrlFieldRadioBtn_ItemStateChanged();
				}
			}
			if (object == mandatoryChkBox) {
            	mandatoryChkBox_ItemStateChanged();
			} else if (object == repeatableChkBox) {
				repeatableChkBox_ItemStateChanged();
            } else if (object == importChkBox) {
                importChkBox_ItemStateChanged();
            } else if (object == protectedChkBox) {
				protectedChkBox_ItemStateChanged();
			}
        }
    }
    
    // ********************************************************************************************
    // Text fields listener
    // ********************************************************************************************
    
   private class SymText implements DocumentListener {

		@SuppressWarnings("unused")
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged(){
			enableOkBtn ();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
		
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		
		/**
		 * Attribute changes leave the text unchanged, so they do not trigger a recheck.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}


	// ********************************************************************************************
    // Other methods
    // ********************************************************************************************


   
    private void	repeatableChkBox_ItemStateChanged() {
		// Set okBtn and handle default button
		enableOkBtn();	

		// Toggling this check box leaves the indicator fields enabled only for the indicator types.
		ind1TxtFld.setEnabled(indRadioBtn.isSelected() || pfCodeIndRadioBtn.isSelected());
		ind2TxtFld.setEnabled(indRadioBtn.isSelected() || pfCodeIndRadioBtn.isSelected());
    }

    private void	mandatoryChkBox_ItemStateChanged() {
		// Set okBtn and handle default button
		enableOkBtn();	
		
		// Set on every change, including one caused when setData loads a stored value that differs
		// from the box, and never reset in this class. okBtn_Action reads it to decide whether to
		// ask about templates.
		hasMandatoryChkBxChanged = true;

		ind1TxtFld.setEnabled(indRadioBtn.isSelected() || pfCodeIndRadioBtn.isSelected());
		ind2TxtFld.setEnabled(indRadioBtn.isSelected() || pfCodeIndRadioBtn.isSelected());
    }

    private void	importChkBox_ItemStateChanged () {
		enableOkBtn();	
	}

    private void protectedChkBox_ItemStateChanged() {
		enableOkBtn();		
	}

    /**
     * Guards on isSelected because setData and setDlgInfo also call it directly. requiredVec is
     * rebuilt before the texts are cleared, so the document events from clearing run enableOkBtn
     * against the new requirements.
     */
    void pfCodeRadioBtn_ItemStateChanged() {
		
		if (pfCodeRadioBtn.isSelected()) {
			
			requiredVec.clear();
			setRequired(pfCodeTxtFld);
			setRequired(nameTxtFld);
			setRequired(descrTxtFld);
			
			startPosTxtFld.setText("");
			endPosTxtFld.setText("");
			ind1TxtFld.setText("");
			ind2TxtFld.setText("");
			
			pfCodeTxtFld.setEnabled(true);
			ind1TxtFld.setEnabled(false);
			ind2TxtFld.setEnabled(false);
			startPosTxtFld.setEnabled(false);
			endPosTxtFld.setEnabled(false);
	
			// Set font to bold on pfCodeLbl
			pfCodeLbl.setFont(boldFontS);
			ind1Lbl.setFont(plainFontS);
			ind2Lbl.setFont(plainFontS);
			fromPosLbl.setFont(plainFontS);
			toPosLbl.setFont(plainFontS);
			
	    }
	}
		
    /**
     * Indicator texts are kept rather than cleared, so a switch from PF code plus indicator keeps
     * what was typed. The other type inputs are blanked and disabled.
     */
    void indRadioBtn_ItemStateChanged () {
	
		if (indRadioBtn.isSelected()) {
			
			requiredVec.clear();
			setRequired(ind1TxtFld);
			setRequired(ind2TxtFld);
			setRequired(nameTxtFld);
			setRequired(descrTxtFld);
			
			pfCodeTxtFld.setText("");
			startPosTxtFld.setText("");
			endPosTxtFld.setText("");
			
			ind1TxtFld.setEnabled(true);
			ind2TxtFld.setEnabled(true);
			pfCodeTxtFld.setEnabled(false);
			startPosTxtFld.setEnabled(false);
			endPosTxtFld.setEnabled(false);

			// Set font to bold on indicator labels
			pfCodeLbl.setFont(plainFontS);
			ind1Lbl.setFont(boldFontS);
			ind2Lbl.setFont(boldFontS);
			fromPosLbl.setFont(plainFontS);
			toPosLbl.setFont(plainFontS);
			
		}
	}

    /**
     * The position texts are kept while the PF code and indicator texts are blanked. Any typed
     * positions must still be whole numbers for OK to be enabled.
     */
    void ctrlFieldRadioBtn_ItemStateChanged() {
		
		if (ctrlFieldRadioBtn.isSelected()) {
			
			requiredVec.clear();
			setRequired(startPosTxtFld);
			setRequired(endPosTxtFld);
			setRequired(descrTxtFld);
			setRequired(nameTxtFld);
			
			pfCodeTxtFld.setText("");
			ind1TxtFld.setText("");
			ind2TxtFld.setText("");
	
			startPosTxtFld.setEnabled(true);
			endPosTxtFld.setEnabled(true);
			pfCodeTxtFld.setEnabled(false);
			ind1TxtFld.setEnabled(false);
			ind2TxtFld.setEnabled(false);

			// Set font to bold on position labels
			pfCodeLbl.setFont(plainFontS);
			ind1Lbl.setFont(plainFontS);
			ind2Lbl.setFont(plainFontS);
			fromPosLbl.setFont(boldFontS);
			toPosLbl.setFont(boldFontS);
			
		}
	}
    
    /**
     * The indicators are not added to requiredVec. Instead, enableOkBtn requires at least one of
     * them to be non-blank and both to be valid, so for example PF code "a" with ind1 "_" and ind2
     * empty can pass.
     */
    void pfCodeIndRadioBtn_ItemStateChanged() {
		
		if (pfCodeIndRadioBtn.isSelected()) {
			
			requiredVec.clear();
			setRequired(pfCodeTxtFld);
			setRequired(nameTxtFld);
			setRequired(descrTxtFld);
			
			startPosTxtFld.setText("");
			endPosTxtFld.setText("");
			
			pfCodeTxtFld.setEnabled(true);
			ind1TxtFld.setEnabled(true);
			ind2TxtFld.setEnabled(true);
			startPosTxtFld.setEnabled(false);
			endPosTxtFld.setEnabled(false);
	
			// Set font to bold on pfCodeLbl and indicator labels
			pfCodeLbl.setFont(boldFontS);
			ind1Lbl.setFont(boldFontS);
			ind2Lbl.setFont(boldFontS);
			fromPosLbl.setFont(plainFontS);
			toPosLbl.setFont(plainFontS);
			
	    }
	}
			
    /**
     * The PF code and position texts are kept while the indicators are blanked; all three are
     * required along with name and description.
     */
    void pfCodeCtrlFieldRadioBtn_ItemStateChanged() {
		
		if (pfCodeCtrlFieldRadioBtn.isSelected()) {
			
			requiredVec.clear();
			setRequired(pfCodeTxtFld);
			setRequired(startPosTxtFld);
			setRequired(endPosTxtFld);
			setRequired(nameTxtFld);
			setRequired(descrTxtFld);
			
			ind1TxtFld.setText("");
			ind2TxtFld.setText("");
			
			pfCodeTxtFld.setEnabled(true);
			startPosTxtFld.setEnabled(true);
			endPosTxtFld.setEnabled(true);
			ind1TxtFld.setEnabled(false);
			ind2TxtFld.setEnabled(false);
			
			// Set font to bold on pfCodeLbl and position labels
			pfCodeLbl.setFont(boldFontS);
			ind1Lbl.setFont(plainFontS);
			ind2Lbl.setFont(plainFontS);
			fromPosLbl.setFont(boldFontS);
			toPosLbl.setFont(boldFontS);
			
		}
	}

    /**
     * Example: with the indicator type selected and name, description and both indicators filled,
     * OK stays disabled while isIndValid is false. It also stays disabled if a start position
     * holds "3" and the end position holds "x".
     */
    private void enableOkBtn() {

		boolean enableOK = false;
		
		enableOK = allRequiredFieldsOk();

		// Check if indicator is valid
		if ((indRadioBtn.isSelected() || pfCodeIndRadioBtn.isSelected()) 
				&& !isIndValid) {
			enableOK = false;
		}
		
		// Positions that are filled in must be whole numbers
		if (!isNumberOrEmpty(startPosTxtFld.getText()) || !isNumberOrEmpty(endPosTxtFld.getText())) {
			enableOK = false;
		}

		// If pfCodeIndRadioBtn is selected, then both indicators cannot be blank
		if (pfCodeIndRadioBtn.isSelected() 
				&& ind1TxtFld.getText().equalsIgnoreCase("") 
				&& ind2TxtFld.getText().equalsIgnoreCase("")) {
			enableOK = false;
		}

		// Set okBtn and handle default button
		if (enableOK) {
	        // The enabled state and default button change only when the result differs from the
	        // current state, so Enter goes to OK exactly while OK is enabled and to Cancel
	        // otherwise.
	        if (!okBtn.isEnabled()) {
	            okBtn.setEnabled(true);
	            setDefaultBtn(okBtn);
	        }		
		} else {
	        if (okBtn.isEnabled()) {
	            okBtn.setEnabled(false);
	            setDefaultBtn(cancelBtn);
	        }		
		}
	}

	/**
	 * Examples: "" returns true, "12" and "-3" return true, while "1.5" and "99999999999" (past
	 * the int range) return false.
	 */
	private boolean isNumberOrEmpty(String text) {
		if (text.length() == 0) {
			return true;
		}
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * An empty requiredVec returns true. The loop keeps going after an empty field, which does not
	 * change the result.
	 */
	private boolean allRequiredFieldsOk() {
		boolean enableOK = true;

		for (int i = 0, size = requiredVec.size(); i < size; i++) {
			JTextField txt = requiredVec.elementAt(i);
			if (txt.getText().length() == 0) {
				enableOK = false;
			}
		}
		return enableOK;
	}


	/**
	 * Null passes through as null, which setData relies on to skip setting patterns. For example,
	 * " a" becomes "_a" for display and "_a" becomes " a" for the database.
	 */
	private String convertIndicators(String indicator, boolean toDataBase) {

		if (indicator != null) {
			if (toDataBase) {
				return indicator.replaceAll("_", " ");
			} else {
				return indicator.replaceAll(" ", "_");
			}			
		} else {
			return null;
		}
		
	}
	
}
