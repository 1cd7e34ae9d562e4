/*
 * Edits the code, name and description of one GePhotoCopyTypeCon in a dialog and hands the result
 * back to the owning frame. The frame calls setDlgInfo with the record and a dialog type, ADD or
 * MODIFY. setData fills the fields from the record, and getData writes the edited text back into
 * the object held in data. Document listeners on the three editable fields re-check after every
 * insert or removal whether OK may be enabled. OK passes getData() to parentFrame.dlgCallback,
 * while Cancel passes null, which PhotoCopyTypeFrame.dlgCallback handles by closing the dialog
 * unchanged.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.services.Validate;

public class PhotoCopyTypeDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Filled by initTexts and applied later by reInitiate and setDlgInfo, which choose the title
	 * that matches the dialog type.
	 */
	String modifyTitleStr;
	String addTitleStr;

	private JLabel codeLbl = new JLabel();
	private BookitJTextField codeTxtFld = new BookitJTextField();

	private JLabel nameLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();

	private JLabel descrLbl = new JLabel();
	private BookitJTextField descrTxtFld = new BookitJTextField();

	private JLabel createdLbl = new JLabel();
	private BookitJTextField createdTxtFld = new BookitJTextField();

	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public PhotoCopyTypeDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		// The first column is fixed at its preferred width for the labels. The second column is at
		// least 275 pixels wide and may grow to its maximum.
		setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
		
		codeLbl.setFont(boldFontS);
		add(codeLbl);
		add(codeTxtFld, "growx, pushx, wrap");
		
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "growx, pushx, wrap");
		
		descrLbl.setFont(boldFontS);
		add(descrLbl);
		add(descrTxtFld, "growx, pushx, wrap");
		
		add(createdLbl);
		// The created and modified fields are read-only and have no document listener, so they
		// never affect whether OK is enabled. setData fills them with audit text.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "growx, pushx, wrap");
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		// span 2 lets the button panel cross both grid columns so it can sit against the right
		// edge.
		add(buttonPanel, "span 2, align right");
		
		// Add listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		codeTxtFld.getDocument().addDocumentListener(new SymText(codeTxtFld));
		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
		descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));
		
		// initBTJ registers OK and Cancel with the superclass and queues the initial focus
		// request. pack runs last, so the size covers every component added above.
		initBTJ();
		pack();
	}
	
	public PhotoCopyTypeDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * Loads the localized strings through getString. The titles are kept in fields rather than set
	 * directly, because which one is shown depends on the dialog type.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_photo_copy_type_mod");
		addTitleStr = getString("title_photo_copy_type_add");
		
		//Buttons:
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		codeLbl.setText(getString("lbl_code"));
		nameLbl.setText(getString("lbl_name"));
		descrLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	
	public void initBTJ() {
    	super.initBTJ();
    	setCloseBtn(okBtn);
    	setCancelBtn(cancelBtn);
    	
    	// set focus
    	javax.swing.SwingUtilities.invokeLater(new Runnable() {
    		public void run() {
    			codeTxtFld.requestFocusInWindow();
    		}
    	});
	}
	
	public void reInitiate() {
		super.reInitiate();
		
		// Puts back the title for the current dialog type after the superclass reinitializes. Any
		// other type leaves the title unchanged.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}
	
	public void setHandler(JPanel parent){    	
        //not needed
    }

    /**
     * In ADD mode the code field is editable and gets focus. In MODIFY mode the code stays fixed
     * and focus goes to the name field, so an existing record's code cannot be changed here.
     */
    public void setDlgInfo(Object o, int type){
		super.setDlgInfo(o, type);
		
		codeTxtFld.requestFocusInWindow();
		
		if (type == ADD) {	//new item
			setTitle(addTitleStr);
			codeTxtFld.setEditable(true);
			
			// set focus
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			codeTxtFld.requestFocusInWindow();
	    		}
	    	});
		} else if (type == MODIFY) {		//modify item
			setTitle(modifyTitleStr);		
			codeTxtFld.setEditable(false);
			
			// set focus
	    	javax.swing.SwingUtilities.invokeLater(new Runnable() {
	    		public void run() {
	    			nameTxtFld.requestFocusInWindow();
	    		}
	    	});
		}
		// These lines run after super.setDlgInfo, so OK starts disabled and Cancel is the default
		// even if text set during that call fired the document listeners. In MODIFY mode, OK is
		// enabled only by a later edit that leaves all three fields non-empty.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);	
	}

	public void setData(Object o){
        super.setData(o);
        // The argument must be a GePhotoCopyTypeCon; any other type makes the cast throw
        // ClassCastException.
        GePhotoCopyTypeCon gePhotoCopyTypeCon = (GePhotoCopyTypeCon)o;
        codeTxtFld.setText(gePhotoCopyTypeCon.getCode());
        nameTxtFld.setText(gePhotoCopyTypeCon.getName());
        descrTxtFld.setText(gePhotoCopyTypeCon.getDesc());
        modifiedTxtFld.setText(Validate.formatCreateModInfo(gePhotoCopyTypeCon.getModifyDate(), gePhotoCopyTypeCon.getUserIdModify()));
        createdTxtFld.setText(Validate.formatCreateModInfo(gePhotoCopyTypeCon.getCreateDate(), gePhotoCopyTypeCon.getUserIdCreate()));    
	}

	/**
	 * Writes the three editable fields into the object in data and returns that same object. The
	 * audit fields are not copied back. In modify mode the frame hands in a clone, so the table
	 * row stays untouched until the frame's callback replaces it.
	 */
	public Object getData(){
        GePhotoCopyTypeCon gePhotoCopyTypeCon = (GePhotoCopyTypeCon)data;
        gePhotoCopyTypeCon.setCode(codeTxtFld.getText());
        gePhotoCopyTypeCon.setName(nameTxtFld.getText());
        gePhotoCopyTypeCon.setDesc(descrTxtFld.getText());

        return gePhotoCopyTypeCon;
	}

	/*
     * Inner class SymAction
     */

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event)
        {
            // Tells the buttons apart by comparing the event source against the fields, since one
            // listener serves both.
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }


    void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
    	parentFrame.dlgCallback(null, getDialogType());
    }
 
  	/**
  	 * Attribute-only changes (changedUpdate) are ignored. Only text insertions and removals
  	 * trigger validation.
  	 */
  	private class SymText implements DocumentListener {
		private final Object parentComponent;
		
		public SymText(final Object parent){
			parentComponent = parent;
		}

		public void textValueChanged() {
		    validateOkBtn();
		}
		
		public void insertUpdate (DocumentEvent e) {
		    textValueChanged();
		}
		
		public void changedUpdate (DocumentEvent e) {
		}
		
		public void removeUpdate (DocumentEvent e) {
		 	textValueChanged();
		}
	}
	
    /**
     * A field counts as empty only when its text is exactly empty, so whitespace counts as filled.
     * For example, code "A", name "B" and description "" disable OK and make Cancel the default.
     * Once all three are filled, OK is enabled and becomes the default.
     */
    private void validateOkBtn(){
	    if (codeTxtFld.getText().equalsIgnoreCase("") || nameTxtFld.getText().equalsIgnoreCase("") 
	    		|| descrTxtFld.getText().equalsIgnoreCase("")){
	        setDefaultBtn(cancelBtn);
	        okBtn.setEnabled(false);
	    } else {
	        okBtn.setEnabled(true);
	        setDefaultBtn(okBtn);
	    }
	}  
}
