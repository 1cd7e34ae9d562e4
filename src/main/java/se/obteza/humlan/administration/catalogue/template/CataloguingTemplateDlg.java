/*
 * Edits a cataloguing template's name, type and group in one dialog that serves add, modify and
 * copy modes. The caller fills both combo boxes with initChoise, then hands over the template and
 * mode through setDlgInfo and setData. The mode picks the title and decides whether the name and
 * audit fields are filled. Every edit of the name or of either selection runs validateOkBtn, which
 * enables OK only when all three inputs are set. OK writes the inputs back through getData and
 * passes the result to the parent frame's dlgCallback; Cancel passes null instead.
 */
package se.obteza.humlan.administration.catalogue.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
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
import se.obteza.humlan.database.ca.template.CaTemplateCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaTemplateTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingTemplateDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    
    String modifyTitleStr;
	String addTitleStr;
	/**
	 * Set only in setDlgInfo for COPY mode, because it includes the template's name; the other two
	 * titles are loaded once in initTexts.
	 */
	String copyTitleStr;
	private JLabel templateNameLbl = new JLabel();
	private JLabel templateTypeLbl = new JLabel();
	private JLabel templateGroupLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField templateNameTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	/**
	 * Index 0 of both combo boxes holds the no-choice entry added by initChoise, so validateOkBtn
	 * treats index 0 as unset.
	 */
	private BookitJComboBox templateTypeChoice = new BookitJComboBox();
	private BookitJComboBox templateGroupChoice = new BookitJComboBox();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	
	public CataloguingTemplateDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);	
		// The label column is fixed at its preferred width, and the field column is at least 275
		// pixels wide and may grow; each "wrap" below ends a label-and-field row.
		CataloguingTemplateDlg.this.setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
		
		this.templateNameLbl.setFont(boldFontS);
		CataloguingTemplateDlg.this.add(this.templateNameLbl);
		CataloguingTemplateDlg.this.add(this.templateNameTxtFld, "growx, pushx, wrap");
		this.templateTypeLbl.setFont(boldFontS);
		CataloguingTemplateDlg.this.add(this.templateTypeLbl);
		CataloguingTemplateDlg.this.add(this.templateTypeChoice, "growx, pushx, wrap");
		this.templateGroupLbl.setFont(boldFontS);
		CataloguingTemplateDlg.this.add(this.templateGroupLbl);
		CataloguingTemplateDlg.this.add(this.templateGroupChoice, "growx, pushx, wrap");
		CataloguingTemplateDlg.this.add(this.createdLbl);
		this.createdTxtFld.setEditable(false);
		CataloguingTemplateDlg.this.add(this.createdTxtFld, "growx, pushx, wrap");
		CataloguingTemplateDlg.this.add(this.modifiedLbl);
		this.modifiedTxtFld.setEditable(false);
		CataloguingTemplateDlg.this.add(this.modifiedTxtFld, "growx, pushx, wrap");
			
		JPanel buttonPanel = new JPanel();
		// Zero gaps before and after the single row and column, so the buttons sit flush inside
		// the panel.
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(this.okBtn);
		buttonPanel.add(this.cancelBtn);
        // Spans both grid columns so the button row sits under the labels and fields and is pushed
        // to the right.
        CataloguingTemplateDlg.this.add(buttonPanel, "span 2, align right");
		
		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
		this.cancelBtn.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		this.templateTypeChoice.addItemListener(lSymItem);
		this.templateGroupChoice.addItemListener(lSymItem);
		this.templateNameTxtFld.getDocument().addDocumentListener(new SymText(this.templateNameTxtFld));
		
		// Runs after the buttons and listeners exist, because initBTJ registers okBtn and
		// cancelBtn with the base dialog; pack comes last so the size reflects every added
		// component.
		CataloguingTemplateDlg.this.initBTJ();
		CataloguingTemplateDlg.this.pack();
		
	}
	
	public CataloguingTemplateDlg(JFrame parent, String title, boolean modal) {
		
		// Builds the whole layout through the two-argument constructor, then sets this title;
		// setDlgInfo and reInitiate replace it later according to the mode.
		this(parent, modal);
		
		CataloguingTemplateDlg.this.setTitle(title);
		
	}
	
	/**
	 * Sets the language-dependent texts
	 */
    @Override
    public void initTexts() {
    	
    	//Dialog title
    	this.modifyTitleStr = getString("title_catalog_template_mod");
    	// No copy title is loaded here because it needs the template's name, which is only known
    	// in setDlgInfo.
    	this.addTitleStr = getString("title_catalog_template_add");
    	
		//Buttons
    	this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		
		this.templateNameLbl.setText(getString("lbl_name"));
		this.templateTypeLbl.setText(getString("lbl_template_type_filter"));
		this.templateGroupLbl.setText(getString("lbl_template_group_filter"));
		this.createdLbl.setText(getString("lbl_created"));
		this.modifiedLbl.setText(getString("lbl_changed"));
		
	}
	
	/**
	 * Sets BookitJ params
	 */
	@Override
	public void initBTJ() {
	
		super.initBTJ();
	
		//OK and Cancel buttons
		setCloseBtn(this.okBtn);
		setCancelBtn(this.cancelBtn);
		
		// Set Focus in the name textfield
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
			   CataloguingTemplateDlg.this.templateNameTxtFld.requestFocusInWindow();
           }
        });// End Focus
		
	}
	
	/**
	 * Set dialog's title
	 */
	@Override
	public void reInitiate() {
	
		//language and titles
		super.reInitiate();

		// 0 = add, 1 = modify, 2 = copy
		if (getDialogType() == ADD) {
			setTitle(this.addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(this.modifyTitleStr);
		} else if (getDialogType() == COPY) {
			// In COPY mode this relies on setDlgInfo having already built copyTitleStr.
			setTitle(this.copyTitleStr);
		}
	}
	
    @Override
	public void setDlgInfo(Object data, int type) {
		
		super.setDlgInfo(data, type); 
		
		if (type == ADD) {
   			//Title
			setTitle(this.addTitleStr);
			
		} else if (type == MODIFY) {
			//Title
			setTitle(this.modifyTitleStr);
			
		} else if (type == COPY) {
			//Title
			CaTemplateCon templateCon = (CaTemplateCon)data;
			// Example: copying a template named Books gives the localized copy title, one space,
			// then Books.
			this.copyTitleStr = getString("title_catalog_template_copy") + " " + templateCon.getCaTemplateName();
			setTitle(this.copyTitleStr);
		}
		
		// Set Focus in the name textfield
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
			   CataloguingTemplateDlg.this.templateNameTxtFld.requestFocusInWindow();
           }
        });// End Focus
		
		// OK starts disabled and Cancel is the default; later edits and setData's setText calls
		// reach validateOkBtn, which can enable OK.
		this.okBtn.setEnabled(false);
		setDefaultBtn(this.cancelBtn);
	}
    
    public void initChoise(OrderedTable<Integer, CaTemplateTypeCon> templateTypeOrdTable,
    		OrderedTable<Integer, CaTemplateGroupCon> templateGroupOrdTable) {
    	
    	//Template type choice 
    	this.templateTypeChoice.removeAllItems();  	    
    	// The no-choice entry goes in first with a null key, so it sits at index 0, the index
    	// validateOkBtn rejects.
    	this.templateTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    	 
		// Entries follow the table's order, keyed by type id and showing the type name.
		for (int i = 0; i < templateTypeOrdTable.size(); i++) {
			CaTemplateTypeCon templateTypeCon = templateTypeOrdTable.getAt(i);
			this.templateTypeChoice.addItem(templateTypeCon.getSyCaTemplateTypeId(),
					templateTypeCon.getSyCaTemplateTypeName());
		}
    	
    	//Template group choice 
    	this.templateGroupChoice.removeAllItems();  	    
    	this.templateGroupChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    	 
		for (int i = 0; i < templateGroupOrdTable.size(); i++) {
			CaTemplateGroupCon templateGroupCon = templateGroupOrdTable.getAt(i);
			// add to dropdown, but do not include default group
			if (templateGroupCon.getCaTemplateGroupId() != 1) {
				this.templateGroupChoice.addItem(templateGroupCon.getCaTemplateGroupId(),
						templateGroupCon.getCaTemplateGroupName());
			} 
		}
    }
    
    @Override
    public void setData(Object data) {
    	
    	super.setData(data); 
    	
    	CaTemplateCon templateCon = (CaTemplateCon) data;
    	
    	// Type and group are selected in every mode, so add and copy start from the passed
    	// template's choices.
    	this.templateTypeChoice.setSelectedKey(templateCon.getSyCaTemplateTypeId());
    	this.templateGroupChoice.setSelectedKey(templateCon.getCaTemplateGroupId());
    	
    	// Only MODIFY fills the name and audit fields; in COPY the name field is not filled from
    	// the template, so a name must be typed before OK is enabled.
    	if (getDialogType() == MODIFY) {
    		// setText fires document events, which run validateOkBtn through SymText.
    		this.templateNameTxtFld.setText( templateCon.getCaTemplateName());
    		this.modifiedTxtFld.setText(
    				Validate.formatCreateModInfo(templateCon.getModifyDateTime(),
    						templateCon.getSyUserIdModify()));
    		this.createdTxtFld.setText(
    				Validate.formatCreateModInfo(templateCon.getCreateDateTime(),
    						templateCon.getSyUserIdCreate()));
    	}
    }
	
	@Override
	public Object getData() {
	
		// the data structure must be per definition the same as for setData()
        CaTemplateCon templateCon = (CaTemplateCon)data;
        
        //Populate the content object with data from the Dlg
        
        //Template name
        templateCon.setCaTemplateName(this.templateNameTxtFld.getText());
        
        //Template type id
        templateCon.setSyCaTemplateTypeId(this.templateTypeChoice.getSelectedKey()); 
        //Template type name
        templateCon.setSyCaTemplateTypeName(this.templateTypeChoice.getSelectedValue()); 
        
        //Template group id
        templateCon.setCaTemplateGroupId(this.templateGroupChoice.getSelectedKey()); 
        //Template group name
        templateCon.setCaTemplateGroupName(this.templateGroupChoice.getSelectedValue()); 
        
		return templateCon;
	}
	
	@Override
	public void setHandler(JPanel handler) {
	}
	
    /**
     * Shared by both buttons; the event source decides which action runs.
     */
    class SymAction implements ActionListener {
    	
        @Override
		public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
            
            if (object == CataloguingTemplateDlg.this.okBtn) {
                okBtn_Action();
            } else if (object == CataloguingTemplateDlg.this.cancelBtn) {
                cancelBtn_Action();
            }
        }
    }
    
	/**
	 * Represents a listener for changes in combo boxes.
	 */
	private class SymItem implements ItemListener {

		/**
		 * Runs for every item event, both selection and deselection, so validation can run twice
		 * per change.
		 */
		public void itemStateChanged(ItemEvent event) {
			validateOkBtn();
		}
	}
	
	/**
	 * Class SymText.
	 * 
	 * Represents a listener for changes in text fields.
	 */
	private class SymText implements DocumentListener {
		
		private final Object parentComponent;
		
		
		/**
		 * Constructor for SymText.
		 */
		public SymText(Object parentComponent) {
			
			this.parentComponent = parentComponent;
		}

		/**
		 * Attribute changes leave the text as it is, so only insert and remove events trigger
		 * validation.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
			
		}
		
	    public void textValueChanged() {
			
			validateOkBtn();
		}

		@Override
		public void insertUpdate(javax.swing.event.DocumentEvent arg0) {
			
			textValueChanged();		
		}

		@Override
		public void removeUpdate(javax.swing.event.DocumentEvent arg0) {
			
			textValueChanged();	
		}

	}
    
    /**
	 * Fired when OK button is pressed
	 */
    void okBtn_Action() {
    	
        // Hands the edited template and the current mode to the parent frame.
        parentFrame.dlgCallback(getData(), getDialogType());
    }
    
    /**
     * Fired when cancel button is pressed
     */
    void cancelBtn_Action() {
        // Null data together with the mode tells the callback that the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType());
    }
    
    private void validateOkBtn() {
	    
	    // Example: name "Books", type at index 2, group at index 0 disables OK and makes Cancel
	    // the default; choosing any group then enables OK.
	    if (this.templateNameTxtFld.getText().length() > 0 &&
	    		this.templateTypeChoice.getSelectedIndex() > 0 &&
	    		this.templateGroupChoice.getSelectedIndex() > 0) {
	    	// Name must not be empty and a type and a group must be chosen
	    	this.okBtn.setEnabled(true);
	    	setDefaultBtn(this.okBtn);	
	    } else {
	    	setDefaultBtn(this.cancelBtn);
	    	this.okBtn.setEnabled(false);
	    }	
	}
}
