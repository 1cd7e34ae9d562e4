/*
 * Edits a template group's name in a dialog that serves add and modify modes and shows read-only
 * created and modified info. setDlgInfo sets the title, asks for focus and disables OK; setData
 * then fills every field from the group. Each insert or removal in the name field runs
 * validateOkBtn, which enables OK only while the name is non-empty. OK writes the name back
 * through getData and passes the group and mode to the parent frame's dlgCallback; Cancel passes
 * null.
 */
package se.obteza.humlan.administration.catalogue.template;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.services.Validate;

public class TemplateGroupsDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    
    String modifyTitleStr;
	String addTitleStr;
	private JLabel nameLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private JLabel createdLbl = new JLabel();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	public TemplateGroupsDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);	
		// Same grid as the template dialog: a fixed label column and a field column at least 275
		// pixels wide that may grow.
		TemplateGroupsDlg.this.setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
		
		this.nameLbl.setFont(boldFontS);
		TemplateGroupsDlg.this.add(this.nameLbl);
		TemplateGroupsDlg.this.add(this.nameTxtFld, "growx, pushx, wrap");
		TemplateGroupsDlg.this.add(this.createdLbl);
		// Audit fields are display-only; getData never reads them.
		this.createdTxtFld.setEditable(false);
		TemplateGroupsDlg.this.add(this.createdTxtFld, "growx, pushx, wrap");
		TemplateGroupsDlg.this.add(this.modifiedLbl);
		this.modifiedTxtFld.setEditable(false);
		TemplateGroupsDlg.this.add(this.modifiedTxtFld, "growx, pushx, wrap");
			
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(this.okBtn);
		buttonPanel.add(this.cancelBtn);
        TemplateGroupsDlg.this.add(buttonPanel, "span 2, align right");
		
		SymAction lSymAction = new SymAction();
		this.okBtn.addActionListener(lSymAction);
		this.cancelBtn.addActionListener(lSymAction);
		// Only the name field is watched, since it is the only input that decides whether OK is
		// enabled.
		this.nameTxtFld.getDocument().addDocumentListener(new SymText(this.nameTxtFld));
		
		// initBTJ needs okBtn and cancelBtn to exist, and pack runs last so the size fits every
		// component.
		TemplateGroupsDlg.this.initBTJ();
		TemplateGroupsDlg.this.pack();
		
	}
	
	public TemplateGroupsDlg(JFrame parent, String title, boolean modal) {
		
		this(parent, modal);
		
		TemplateGroupsDlg.this.setTitle(title);
		
	}
	
	/**
	 * Sets the language-dependent texts
	 */
    @Override
    public void initTexts() {
    	
    	//Dialog title
    	this.modifyTitleStr = getString("title_template_group_mod");
    	this.addTitleStr = getString("title_template_group_add");
    	
		//Buttons
    	this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		
		this.nameLbl.setText(getString("lbl_name"));
		this.createdLbl.setText(getString("lbl_created"));
		this.modifiedLbl.setText(getString("lbl_changed"));
	}
	
	/**
	 * Sets BookitJ params
	 */
	@Override
	public void initBTJ() {
	
		// Unlike the template dialog, no focus request is made here; only setDlgInfo asks for
		// focus in the name field.
		super.initBTJ();
	
		//OK and Cancel buttons
		setCloseBtn(this.okBtn);
		setCancelBtn(this.cancelBtn);
		
	}
	
	/**
	 * Set dialog's title
	 */
	@Override
	public void reInitiate() {
	
		//language and titles
		super.reInitiate();

		// 0 = add, 1 = modify
		if (getDialogType() == ADD) {
			// Only ADD and MODIFY are handled; any other mode leaves the current title unchanged.
			setTitle(this.addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(this.modifyTitleStr);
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
		}
		
		// Set Focus in the name textfield
        SwingUtilities.invokeLater(new Runnable() {
           public void run() {
        	   TemplateGroupsDlg.this.nameTxtFld.requestFocusInWindow();
           }
        });// End Focus
		
		// OK stays disabled until an edit of the name, including setData's setText, runs
		// validateOkBtn.
		this.okBtn.setEnabled(false);
		setDefaultBtn(this.cancelBtn);
	}
    
    @Override
    public void setData(Object data) {
    	
    	super.setData(data); 
    	
    	CaTemplateGroupCon templateGroupCon = (CaTemplateGroupCon) data;
    	
    	// Filled in both modes, so in ADD the fields show whatever the passed group already holds;
    	// setText fires the document listener and runs validation.
    	this.nameTxtFld.setText(templateGroupCon.getCaTemplateGroupName());
    	this.modifiedTxtFld.setText(
    			Validate.formatCreateModInfo(templateGroupCon.getModifyDateTime(),
    					templateGroupCon.getSyUserIdModify()));
    	this.createdTxtFld.setText(
    			Validate.formatCreateModInfo(templateGroupCon.getCreateDateTime(),
    					templateGroupCon.getSyUserIdCreate()));
    }
	
	@Override
	public Object getData() {
	
		// the data structure must be per definition the same as for setData()
        CaTemplateGroupCon templateGroupCon = (CaTemplateGroupCon) this.data;
        
        //Populate the content object with data from the Dlg
        
        //Template group name
        templateGroupCon.setCaTemplateGroupName(this.nameTxtFld.getText());
        
		return templateGroupCon;
	}
	
	/**
	 * No handler is kept; the override is left empty.
	 */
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
            
            if (object == TemplateGroupsDlg.this.okBtn) {
                okBtn_Action();
            } else if (object == TemplateGroupsDlg.this.cancelBtn) {
                cancelBtn_Action();
            }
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
    	
        // Returns the edited group and the current mode to the parent frame.
        this.parentFrame.dlgCallback(getData(), this.getDialogType());
    }
    
    /**
     * Fired when cancel button is pressed
     */
    void cancelBtn_Action() {
        // Null data with the mode tells the callback that the dialog was cancelled.
        this.parentFrame.dlgCallback(null, this.getDialogType());
    }
    
    private void validateOkBtn() {
	    
	    // The length is checked without trimming, so a name of one space counts as non-empty and
	    // enables OK.
	    if (this.nameTxtFld.getText().length() > 0 ) {
	    	// Name must not be empty
	    	this.okBtn.setEnabled(true);
	    	setDefaultBtn(this.okBtn);	
	    } else {
	    	setDefaultBtn(this.cancelBtn);
	    	this.okBtn.setEnabled(false);
	    }	
	}
}
