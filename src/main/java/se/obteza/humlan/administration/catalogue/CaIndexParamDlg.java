/*
 * Swing dialog for editing one index parameter record: setData copies a CaIndexParamCon into text
 * fields, a checkbox and two combo boxes, and getData writes the edited values back into that same
 * object. initChoise fills the two combo boxes with id/name pairs, and setData selects entries in
 * them by id. Every text edit and item change re-runs validateOkBtn, which enables OK and makes it
 * the default button only when the required fields hold usable values. OK sends the filled record
 * to parentFrame.dlgCallback, and cancel sends null, each together with the dialog type.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaIndexParamCon;
import se.obteza.humlan.database.ca.index.CaIndexParamTypeCon;
import se.obteza.humlan.database.ca.index.CaIndexTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaIndexParamDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set in initTexts and used as the window title by reInitiate and setDlgInfo, depending on
	 * whether the dialog adds or modifies.
	 */
	String modifyTitleStr; 
	String addTitleStr;
	/**
	 * The labels given boldFontS in the constructor belong to exactly the fields that
	 * validateOkBtn requires: field code, start position, length, index type and index parameter
	 * type.
	 */
	private JLabel fieldCodeLbl = new JLabel(); 
	private JLabel ind1Lbl = new JLabel();
	private JLabel ind2Lbl = new JLabel();
	private JLabel pfCodeLbl = new JLabel();
	private JLabel startPosLbl = new JLabel();
	private JLabel lenLbl = new JLabel();
	private JLabel startCharLbl = new JLabel();
	private JLabel concatPfLbl = new JLabel();
	private JLabel indexTypeLbl = new JLabel();
	private JLabel indexParamTypeLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField fieldCodeTxtFld = new BookitJTextField();
	private BookitJTextField ind1TxtFld = new BookitJTextField();
	private BookitJTextField ind2TxtFld = new BookitJTextField();
	private BookitJTextField pfCodeTxtFld = new BookitJTextField();
	private BookitJTextField startPosTxtFld = new BookitJTextField();
	private BookitJTextField lenTxtFld = new BookitJTextField();
	private BookitJTextField startCharTxtFld = new BookitJTextField();
	private BookitJTextField concatPfTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JCheckBox concatSepCheckBox = new JCheckBox();
	private BookitJComboBox indexTypeChoice = new BookitJComboBox();
	private BookitJComboBox indexParamTypeChoice = new BookitJComboBox();
	private JButton okBtn = new DefaultActionButton(); 
	private JButton cancelBtn = new DefaultActionButton(); 
	
	
	public CaIndexParamDlg(final JFrame paramFrame, final boolean modal) {	
		super(paramFrame, modal);
		
		// Two columns: labels keep their preferred width, and inputs start at 275 pixels and may
		// grow to fill the dialog.
		setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
		
		fieldCodeLbl.setFont(boldFontS);
		add(fieldCodeLbl);
		add(fieldCodeTxtFld, "growx, pushx, wrap");
		add(ind1Lbl);
		add(ind1TxtFld, "growx, pushx, wrap");
		add(ind2Lbl);
		add(ind2TxtFld, "growx, pushx, wrap");
		add(pfCodeLbl);
		add(pfCodeTxtFld, "growx, pushx, wrap");
		startPosLbl.setFont(boldFontS);
		add(startPosLbl);
		add(startPosTxtFld, "growx, pushx, wrap");
		lenLbl.setFont(boldFontS);
		add(lenLbl);
		add(lenTxtFld, "growx, pushx, wrap");
		add(startCharLbl);
		add(startCharTxtFld, "growx, pushx, wrap");
		// skip 1 leaves the label cell empty, so the checkbox lines up under the input column.
		add(concatSepCheckBox, "skip 1, growx, pushx, wrap");
		add(concatPfLbl);
		add(concatPfTxtFld, "growx, pushx, wrap");
		indexTypeLbl.setFont(boldFontS);
		add(indexTypeLbl);
		add(indexTypeChoice, "growx, pushx, wrap");
		indexParamTypeLbl.setFont(boldFontS);
		add(indexParamTypeLbl);
		add(indexParamTypeChoice, "growx, pushx, wrap");
		add(createdLbl);
		// Created and modified are display-only; setData fills them and getData never reads them
		// back.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "growx, pushx, wrap");
		JPanel buttonPanel = new JPanel();
		// Zero insets keep the buttons flush with the form's right edge.
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		
		
		
		//Create an action-object for the buttons
        SymAction 	lSymAction = new SymAction();
		// One SymAction serves both buttons and tells them apart by the event source.
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
        
		//Create listeners (one per field is needed) to capture changes in the text fields
        fieldCodeTxtFld.getDocument().addDocumentListener(new SymText(fieldCodeTxtFld));
        // Each text field gets its own listener, but every one of them just re-runs validateOkBtn
        // on each insert or removal.
        ind1TxtFld.getDocument().addDocumentListener(new SymText(ind1TxtFld));
        ind2TxtFld.getDocument().addDocumentListener(new SymText(ind2TxtFld));
        pfCodeTxtFld.getDocument().addDocumentListener(new SymText(pfCodeTxtFld));
        startPosTxtFld.getDocument().addDocumentListener(new SymText(startPosTxtFld));
        lenTxtFld.getDocument().addDocumentListener(new SymText(lenTxtFld));
        startCharTxtFld.getDocument().addDocumentListener(new SymText(startCharTxtFld));
        concatPfTxtFld.getDocument().addDocumentListener(new SymText(concatPfTxtFld));

        // Toggling the checkbox or changing either combo box also re-runs validateOkBtn; the combo
        // box selections are part of its check, but the checkbox state is not.
        SymItem lSymItem = new SymItem();
        concatSepCheckBox.addItemListener(lSymItem);
        indexTypeChoice.addItemListener(lSymItem);
        indexParamTypeChoice.addItemListener(lSymItem);
        
		// pack comes after initBTJ, so the dialog size is computed once all components and button
		// roles are in place.
		initBTJ();
		pack();
	}
	
	/**
	 * Class-constructor
	 * @param windowTitle		the window-title
	 * @param paramFrame		the owner JFrame
	 * @param modal				defines whether the function is to be modal or not (not modal = false)
	 */
	public CaIndexParamDlg (final JFrame paramFrame, String windowTitle, final boolean modal) {
		// The title given here can later be replaced by reInitiate or setDlgInfo when the dialog
		// type is ADD or MODIFY.
		this (paramFrame, modal);
		setTitle(windowTitle);
		
	}
	
	/**
	 * Initialize all of texts within the dialog
	 */
	@Override
	public void initTexts (){
		// The two titles are only stored here; they are applied once the dialog type is known.
		modifyTitleStr = getString("title_index_param_mod");
		addTitleStr = getString("title_index_param_add");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		
		fieldCodeLbl.setText(getString("lbl_fieldcode"));
		ind1Lbl.setText(getString("lbl_ind1"));
		ind2Lbl.setText(getString("lbl_ind2"));
		pfCodeLbl.setText(getString("lbl_pf_code"));
		startPosLbl.setText(getString("lbl_start_pos"));
		lenLbl.setText(getString("lbl_len"));
		startCharLbl.setText(getString("lbl_start_char"));
		concatPfLbl.setText(getString("lbl_concat_pf"));
		indexTypeLbl.setText(getString("lbl_index_type"));
		indexParamTypeLbl.setText(getString("lbl_index_param_type"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		concatSepCheckBox.setText(getString("txt_separator"));
	}

	/**
     * Initiates GUI and store default buttons to activate when click Enter.<p>
     * Overrides initBTJ method in BookitJDialog.
     */
	@Override
	public void initBTJ() {
		// Enter and close map to OK, Escape and cancel map to cancel. Focus is requested through
		// invokeLater, because requestFocusInWindow succeeds only once the dialog is displayable
		// and visible.
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		// Code that sets the focus on a given component.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fieldCodeTxtFld.requestFocusInWindow();
			}
		});
	}
	
	/**
     * Re-initiates the dialog and sets the title according to the dialog type.<p>
     * Overrides reInitiate method in BookitJDialog.
     */
	@Override
	public void reInitiate() {
		super.reInitiate(); 
		// Any dialog type other than ADD or MODIFY keeps its current title.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
		else if (getDialogType() == MODIFY) { 
			setTitle(modifyTitleStr);
		}		
	}
		
	/**
	 * Passes the data to the super class and sets the dialog title.
	 * @param 	dlgObject	the data to show in the dialog
	 * @param 	dlgType		0 when adding, 1 when modifying
	 */
	@Override
	public void setDlgInfo(Object dlgObject, int dlgType) {
		// After the base class stores the object and type, the title is chosen to match the type.
		super.setDlgInfo(dlgObject, dlgType);
		if (dlgType == ADD) {
			setTitle(addTitleStr);
		}
		else if (dlgType == MODIFY) { 
			setTitle(modifyTitleStr);
		}
		SwingUtilities.invokeLater(new Runnable() {
			 @Override
			 public void run() {
				 fieldCodeTxtFld.requestFocusInWindow();
		     }
		 });
		// OK is disabled after the data is handed over, so the dialog opens with only cancel
		// active, even if the loaded values would pass; the first edit or selection change runs
		// validateOkBtn again.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * Set data in the Component - called from the DLGHandler
	 * @param	data	Data to be sent from the DLGHandler and to be set in the Component
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		// The object must be a CaIndexParamCon; anything else throws ClassCastException here.
		CaIndexParamCon caIndexParamCon = (CaIndexParamCon)data;
		fieldCodeTxtFld.setText(caIndexParamCon.getFieldCode());
		ind1TxtFld.setText(caIndexParamCon.getInd1());
		ind2TxtFld.setText(caIndexParamCon.getInd2());
		pfCodeTxtFld.setText(caIndexParamCon.getPfCode());
		// A null start position or length is shown as "0", so the field is non-empty and numeric
		// and can pass validateOkBtn; for example, a record with no length gets "0" in lenTxtFld.
		if (caIndexParamCon.getStartPos() == null)
			startPosTxtFld.setText("0");
		else
			startPosTxtFld.setText(caIndexParamCon.getStartPos() + "");
		if (caIndexParamCon.getLength() == null)
			lenTxtFld.setText("0");
		else
			lenTxtFld.setText(caIndexParamCon.getLength() + "");
		startCharTxtFld.setText(caIndexParamCon.getStartChar());
		concatSepCheckBox.setSelected(caIndexParamCon.getConcatSep());
		concatPfTxtFld.setText(caIndexParamCon.getConcatPf());
		// Selection is by id, matching the keys that initChoise added to the combo boxes.
		indexTypeChoice.setSelectedKey(caIndexParamCon.getCaIndexTypeId());
		indexParamTypeChoice.setSelectedKey(caIndexParamCon.getCaIndexParamTypeId());
		// Each line joins a date-time with the id of the user who created or changed the record,
		// as formatted by Validate.
		modifiedTxtFld.setText(Validate.formatCreateModInfo(caIndexParamCon.getModifyDateTime(),
				caIndexParamCon.getSyUserIdModify()));
		createdTxtFld.setText(Validate.formatCreateModInfo(caIndexParamCon.getCreateDateTime(), 
				caIndexParamCon.getSyUserIdCreate()));
	}
	
	/**
	 * Get data from the Component - called from the DLGHandler
     * @return 		<b>CaIndexParamCon</b> 	The changed/new index parameter data
	 */
	@Override
	public Object getData() {
		// The fields are written into the object held in the inherited data field, so the record
		// passed to setData is updated in place and returned.
		CaIndexParamCon caIndexParamCon = (CaIndexParamCon)data;
		caIndexParamCon.setFieldCode(fieldCodeTxtFld.getText());
		caIndexParamCon.setInd1(ind1TxtFld.getText());
		caIndexParamCon.setInd2(ind2TxtFld.getText());
		caIndexParamCon.setPfCode(pfCodeTxtFld.getText());
		// new Integer throws NumberFormatException on text that is not a number. OK is enabled
		// only after parseInt has succeeded on both fields: "12" passes and becomes 12, while "1a"
		// keeps OK disabled.
		caIndexParamCon.setStartPos(new Integer(startPosTxtFld.getText()));
		caIndexParamCon.setLength(new Integer(lenTxtFld.getText()));
		caIndexParamCon.setStartChar(startCharTxtFld.getText());
		caIndexParamCon.setConcatSep(concatSepCheckBox.isSelected());
		caIndexParamCon.setConcatPf(concatPfTxtFld.getText());
		// Both the selected id and its display name are stored, so the caller gets the name
		// without looking it up.
		caIndexParamCon.setCaIndexTypeId(indexTypeChoice.getSelectedKey());
		caIndexParamCon.setCaIndexTypeName(indexTypeChoice.getSelectedValue());
		caIndexParamCon.setCaIndexParamTypeId(indexParamTypeChoice.getSelectedKey());
		caIndexParamCon.setCaIndexParamTypeName(indexParamTypeChoice.getSelectedValue());
		return caIndexParamCon;
	}
	
	/**
	 * Both combo boxes are rebuilt from scratch. Index 0 holds a placeholder with a null key,
	 * which is why validateOkBtn requires a selected index greater than 0.
	 */
	public void initChoise(OrderedTable<Integer, CaIndexParamTypeCon> ordTabIndexParamType, 
			OrderedTable<Integer, CaIndexTypeCon> ordTabIndexType){
		indexParamTypeChoice.removeAllItems();
		indexParamTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		// Entries are added in the table's positional order, so the list shows them in that same
		// order.
		for (int i = 0; i < ordTabIndexParamType.size(); i++) {
			CaIndexParamTypeCon indexParamTypeCon = ordTabIndexParamType.getAt(i);
			indexParamTypeChoice.addItem(indexParamTypeCon.getParamTypeId(), indexParamTypeCon.getIndexParamTypeName());
		}
		indexTypeChoice.removeAllItems();
		indexTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		for (int i = 0; i < ordTabIndexType.size(); i++) {
			CaIndexTypeCon indexTypeCon = ordTabIndexType.getAt(i);
			indexTypeChoice.addItem(indexTypeCon.getCaIndexTypeId(), indexTypeCon.getCaIndexTypeName());
		} 
	}
	
    
    // --------------- BEGIN - LISTENER-CLASSES -----------------------------
    /**
     * Create an event-object for all clickable objects
     */
    class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed (ActionEvent event)
        {
            // Buttons are matched by identity with the event source; events from any other source
            // are ignored.
            Object object = event.getSource ();
            if (object == okBtn)
				okBtn_Action ();
			else if (object == cancelBtn)
				cancelBtn_Action ();
         }
    }

	private class SymItem implements ItemListener {
		public SymItem() {
		}
		
		@Override
		public void itemStateChanged (ItemEvent event) {	
			// Fires for both selection and deselection, so the check runs on every item change.
			validateOkBtn();
		}
	}
	
	private class SymText implements DocumentListener
	{
		private final Object parentComponent;
		public SymText(Object componentToMonitor)
	    {
			this.parentComponent = componentToMonitor;
		}
		
		public void textValueChanged ()
	    {
			validateOkBtn();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			// Only insertions and removals change the text; changedUpdate reports attribute
			// changes and is left empty.
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}
	// --------------- END  - LISTENER-CLASSES -------------------------------
	
	
	// --------------- BEGIN - ACTION-METHODS -------------------------------
	/** 
	 * Action-method called when pressing the ok-button.<p>
	 * Sends information to the handler indicating that ok has been pressed
	 */
	void okBtn_Action() {
		// getData fills the record from the fields before the callback, so the handler receives
		// the edited object along with ADD or MODIFY.
		parentFrame.dlgCallback (getData(), getDialogType());
	} 

	/** 
	 * Action-method called when pressing the cancelButton.<p>
	 * Sends information to the handler indicating that cancel has been pressed
	 */
	void cancelBtn_Action() {
		// Null data tells the handler that the dialog was cancelled.
		parentFrame.dlgCallback (null, getDialogType());
	}
	
	/**
	 * Set button enable or not
	 */
	private void validateOkBtn() {
		// All three text fields must be non-empty and both combo boxes must be past the
		// placeholder. For example, start "5", length "" leaves OK disabled before any parsing
		// happens.
		if (fieldCodeTxtFld.getText().length() > 0 && startPosTxtFld.getText().length() > 0 &&
				lenTxtFld.getText().length() > 0 && indexParamTypeChoice.getSelectedIndex() > 0 &&
				indexTypeChoice.getSelectedIndex() > 0) {
					// Non-empty is not enough: start "x" with length "3" reaches parseInt, throws,
					// and keeps OK disabled. Making OK the default only when valid means Enter can
					// never submit text that getData could not convert.
					try {
						Integer.parseInt(startPosTxtFld.getText()); 
						Integer.parseInt(lenTxtFld.getText());
						okBtn.setEnabled(true);
						setDefaultBtn(okBtn);
					}
					catch (NumberFormatException e) {
						setDefaultBtn(cancelBtn);
						okBtn.setEnabled(false);
					}
		}
		else {
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}

	}

	@Override
	public void setHandler(JPanel caIndexParamHandler) {
	}
		// --------------- END  - ACTION-METHODS --------------------------------
	}
