package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.il.IlLibraryTypeCon;

/**
 * The Class LibraryTypeFrameDialog.
 */
public class LibraryTypeFrameDialog extends BookitJDialog {
	/** Unique ID for serialization. */
	private static final long serialVersionUID = 4767853339893577537L;

	/**
	 * The watcher gets okBtn, and okBtn starts disabled in setDlgInfo. The watcher is given both
	 * text fields.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;
	
    private String modifyTitleStr;
    private String addTitleStr;
    
    private JLabel nameLbl		= new JLabel();
    private JLabel descLbl		= new JLabel();
    
    private JTextField nameTxtFld	= new BookitJTextField();
    private JTextField descTxtFld	= new BookitJTextField();

    private JButton	okBtn			= new DefaultActionButton();	
    private JButton	cancelBtn		= new DefaultActionButton();							
	

    /**
     * Constructor 1.
     *
     * @param parent the parent
     * @param modal  the modal
     */
    public LibraryTypeFrameDialog(JFrame parent, boolean modal) {
        super(parent, modal);
    	
    	setLayout(new MigLayout("fill"));
        // The dialog starts hidden; the owning frame shows it through show() after calling
        // setDlgInfo.
        setVisible(false);

        nameLbl.setFont(boldFontS);
        add(nameLbl);
        
        nameTxtFld.setColumns(50);
        add(nameTxtFld, "growx, pushx, span 2, wrap");
       
        descLbl.setFont(boldFontS);
        add(descLbl);
        
        add(descTxtFld, "growx, pushx, span 2, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(okBtn, "cell 0 0");
        buttonPanel.add(cancelBtn, "cell 1 0");
        
        add(buttonPanel, "span 3, align right");
     
    	pack();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // initBTJ runs after the buttons exist, because it registers okBtn and cancelBtn as the
        // close and cancel buttons.
        initBTJ();
        
        // The watcher is created after initBTJ, so that okBtn and cancelBtn already have their
        // texts and roles when it takes them.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(descTxtFld);
    }

    /**
     * Constructor 2.
     *
     * @param parent the parent
     * @param title  the title
     * @param modal  the modal
     */
    public LibraryTypeFrameDialog(JFrame parent, String title, boolean modal) {
    	// The title set here is replaced by the add or modify title each time setDlgInfo runs.
    	this(parent, modal);
    	setTitle(title);
    }
     
    
    /**
     * Sets the title, label and button texts.
     * @see se.obteza.humlan.components.BookitJDialog#initBTJ()
     * 
     */
    @Override
	public void initTexts() {
    	modifyTitleStr = getString("title_mod_librarytype");
    	addTitleStr = getString("title_add_librarytype");
    	
    	okBtn.setText(getString("btn_ok"));
    	cancelBtn.setText(getString("btn_cancel"));
    	
    	nameLbl.setText(getString("lbl_name"));
    	descLbl.setText(getString("lbl_desc"));
    }

    /**
     * Sets the close and cancel buttons of this dialog.
     * @see se.obteza.humlan.components.BookitJDialog#initBTJ()
     * 
     */
    @Override
	public void initBTJ()
    {
    	super.initBTJ();
    	
    	setCloseBtn(okBtn);
    	setCancelBtn(cancelBtn);
	}

    /**
     * This method MUST be called before displaying the dialog.
     * Sets title and button enable state (ok is disabled).
     * Sets the cancel button as default button.
     * Calls the super class method to set the dialog data and type.
     * And resets the required fields watcher.
     * 
     * @param data  The library type domain object.
     * @param type  Dialog type (0 add, 1 modify).
     * @see se.obteza.humlan.components.BookitJDialog#setDlgInfo(Object,int)
     * 
     */
    @Override
	public void setDlgInfo(Object data, int type) {
    	// The super call comes first, since the modify branch reads the type back through
    	// getDialogType.
    	super.setDlgInfo(data, type);

    	// For any type other than 0 or 1 the title stays as it was.
    	if (type == ADD) {
    		setTitle(addTitleStr);
    	} else if (getDialogType() == MODIFY) {
        	setTitle(modifyTitleStr);
    	}

		nameTxtFld.requestFocusInWindow();
    	// OK stays disabled until the watcher sees the required fields filled in, and Cancel is
    	// the default button, so Enter cannot commit an empty form.
    	okBtn.setEnabled(false);
    	setDefaultBtn(cancelBtn);
    	
    	// Reset the required fields watcher (especially important in
    	// case of modify dialog)
    	requiredFieldsWatcher.reset();
    }

    /**
     * Sets the field values from the domain object.
     * @param data  The library type domain object.
     * @see se.obteza.humlan.components.BookitJDialog#setData(Object)
     * 
     * */
    @Override
	public void setData(Object data) {
    	super.setData(data);
    	
    	// The caller passes either a new IlLibraryTypeCon or a clone, so this cast holds for both
    	// dialog types.
    	IlLibraryTypeCon librartType = (IlLibraryTypeCon) data;
		nameTxtFld.setText(librartType.getName());
		descTxtFld.setText(librartType.getDescr());
    }
    
    /**
     * Get the (updated) data for the library type domain object.
     * @return Object
     * 
     * */
    @Override
	public Object getData() {
    	// This writes into the same object given to setDlgInfo, which for a modify is the clone,
    	// not the row shown in the table.
    	IlLibraryTypeCon libraryType = (IlLibraryTypeCon) data;
    	
    	libraryType.setName(nameTxtFld.getText());
    	libraryType.setDescr(descTxtFld.getText());
		return libraryType;
    }

    /**
     * Performs a setFocus to the first field in the dialog
     * 
     * */
    @Override
	public void handleError() {
		nameTxtFld.requestFocusInWindow();
    }

    /**
     * Listener for commands send from any of the buttons in this dialog. 
     * 
     */
    private class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(final ActionEvent event)
        {
            Object object = event.getSource();

            if (object == okBtn) {
                okBtn_Action();
            }
            else if (object == cancelBtn) {
                cancelBtn_Action();
            }				
        }
    }

    /**
     * Ok button action.
     * Do a callback to the parent form with the dialog's
     * updated data object and the type of dialog (modify
     * or add). 
     * 
     */
    private void okBtn_Action()
    {
    	// The parent frame does the database write and then closes this dialog. This dialog never
    	// closes itself.
    	parentFrame.dlgCallback(getData(), getDialogType());
    }
    
    /**
     * Cancel button action.
     * Do a callback to the parent form with a null data
     * object and the type of dialog (modify or add).
     * 
     */
    private void cancelBtn_Action()
    {
    	// A null data tells the parent that nothing changed; the parent still closes the dialog.
    	parentFrame.dlgCallback(null, getDialogType());
    }

	/**
	 * Does nothing; this dialog uses no handler panel.
	 * 
	 * @param handler the handler panel
	 */
	@Override
	public void setHandler(JPanel handler) {}
}
