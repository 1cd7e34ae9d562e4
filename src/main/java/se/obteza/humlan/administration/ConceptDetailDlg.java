package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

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
import se.obteza.humlan.database.ca.ConceptDetailCon;

/**
 * This class represents the dialog Concept Detail.
 */

public class ConceptDetailDlg extends BookitJDialog {
   
    /** For serialization. */
    private static final long serialVersionUID = 1L;

    /** String to show in the title bar. */
    String modifyTitleStr;

    /** String to show in the title bar. */
    String addTitleStr;
    
    /** Parent concept id. */
    String conceptIdStr;

    /** 
     * Label for the id.
     */
    private JLabel idLbl = new JLabel();

    /**
     * Text field for the id.
     */
    private BookitJTextField idTxtFld = new BookitJTextField();
    
    /** 
     * Label for the name.
     */
    private JLabel nameLbl = new JLabel();

    /** 
     * Label for the description.
     */
    private JLabel descrLbl = new JLabel();

    /** 
     * Label for the created date.
     */
    private JLabel createdLbl = new JLabel();

    /** 
     * Label for the modified date.
     */
    private JLabel modifiedLbl = new JLabel();

    /**
     * Text field for the name.
     */
    private BookitJTextField nameTxtFld = new BookitJTextField();

    /**
     * Text field for the description.
     */
    private BookitJTextField descrTxtFld = new BookitJTextField();
    
    /**
     * Text field for the created date.
     */
    private BookitJTextField createdTxtFld = new BookitJTextField();
    
    /**
     * Text field for the modified date.
     */
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    /**
     * The OK button.
     */
    private JButton okBtn = new DefaultActionButton();

    /**
     * The Cancel button.
     */
    private JButton cancelBtn = new DefaultActionButton();

    /**
     * Constructor. Initialiase and layout object.
     * 
     * @param parent
     * 		the parent frame to refer 
     * @param modal
     * 		true if the dialog is modal
     */
    public ConceptDetailDlg(final JFrame parent, final boolean modal) {
        
        super(parent, modal);

        // Layout components using MIG layout
        setLayout(new MigLayout("fill", "[pref!][380:pref:max]",
            "[pref!][pref!][pref!][pref!][pref!][pref!]"));
     
        add(idLbl);
        idLbl.setFont(boldFontS);
        add(idTxtFld, "growx, pushx, wrap");
        
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "growx, pushx, wrap");

        descrLbl.setFont(boldFontS);
        add(descrLbl);
        add(descrTxtFld, "growx, pushx, wrap");
        
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");
        
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");

        // Panel to layout buttons
        JPanel buttonPanel = new JPanel();

        // Layout components using MIG layout
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        add(buttonPanel, "span 2, align right");

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        SymFocus symFocus = new SymFocus();
        idTxtFld.addFocusListener(symFocus);
        
        idTxtFld.getDocument().addDocumentListener(new SymText(idTxtFld));
        nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
        descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));

        initBTJ();

        pack();
    }
    
    public ConceptDetailDlg(final JFrame parent, final String title,
        final boolean modal) {

        this(parent, modal);

        setTitle(title);
	}
    
    /**
     * Init strings used in Gui from resources (language files). Initiate OK 
     * and Cancel buttons. Initiate labels in dialog.
     * 
     * @see BookitJDialog#initBTJ
     */
    public void initTexts() {

        modifyTitleStr = 
        	getString("title_mod_concept_detail");
        
        addTitleStr =
            getString("title_add_concept_detail");
        
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        idLbl.setText(getString("lbl_id"));
        nameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }
	
    /**
     * Init dialog and set close button and cancel button.
     */
    public void initBTJ() {
     
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Calls superclass and sets title according to the dialog mode
     * (0 = insert, 1 = update).
     * 
     * @see BookitJDialog#reInitiate
     */
    public void reInitiate() {
     
        super.reInitiate();
        
        // Title by mode: 0 is insert, 1 is update; any other type keeps the current title.
        if (getDialogType() == ADD) {
            
            setTitle(addTitleStr);
            
        } else if (getDialogType() == MODIFY) {
            
            setTitle(modifyTitleStr);
        }
    }
    
    
    /**
     * Set the dialog mode.
     * 
     * @param data
     * 		argument, ConceptDetailCon contains info to present.
     * @param type
     * 		dialog mode, 0 for insert or 1 for update.
     */
    public void setDlgInfo(final Object data, final int type) {

        super.setDlgInfo(data, type);

        if (type == ADD) {

            idTxtFld.setEditable(true);
            // New ids start with this fixed prefix; the user types the rest.
            idTxtFld.setText("c_d_");
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    idTxtFld.requestFocusInWindow();
                }
            });
                
            setTitle(addTitleStr);

        } else if (type == MODIFY) {

            idTxtFld.setEditable(false);
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    nameTxtFld.requestFocusInWindow();
                }
            });

            setTitle(modifyTitleStr);
        }
        
        // OK starts disabled with Cancel as the default button, until checkEnable finds every
        // required field filled.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }
	
    /**
     * Shows the data in the dialog.
     * 
     * @param data
     *            the data to show in the dialog
     */
    public void setData(final Object data) {

        super.setData(data);
        
        ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;

        conceptIdStr = conceptDetailCon.conceptIdStr;
        idTxtFld.setText(conceptDetailCon.idStr);        
        nameTxtFld.setText(conceptDetailCon.nameStr);
        descrTxtFld.setText(conceptDetailCon.descrStr);
        modifiedTxtFld.setText(conceptDetailCon.modifiedStr);
        createdTxtFld.setText(conceptDetailCon.createdStr);
        
        // dispose() is called right after the fields are filled; the dialog is shown again
        // afterwards by its caller.
        dispose();
    }
    
    /**
     * Get data from dialog.
     * 
     * @return data, the ConceptDetailCon with the entered values.
     */
    public Object getData() {

    	// The same object held by the dialog is changed and returned; the date fields are not
    	// copied back.
    	ConceptDetailCon conceptDetailCon = (ConceptDetailCon) data;

    	conceptDetailCon.idStr = idTxtFld.getText();
    	conceptDetailCon.nameStr = nameTxtFld.getText();
    	conceptDetailCon.descrStr = descrTxtFld.getText();

        return conceptDetailCon;
    }
    
    /**
     * Defines the error handler for the object. Moves focus to the
     * name field.
     */
    public void handleError() {

        // Focus goes to the name field after a rejected OK, since a duplicate or invalid name is
        // the usual cause.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }

    //----------------------------------------------------------------------
    // Event listener inner classes
    //----------------------------------------------------------------------
        
    /**
     * Handles actionPerformed.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }
    
    /**
     * Called when okBtn is clicked. Passes the dialog data to the
     * parent frame.
     */
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }

    /**
     * Called when cancelBtn is clicked. Calls the parent frame
     * without data.
     */
    void cancelBtn_Action() {
        // A null data argument tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * Internal class to handle document events.
     */
    private class SymText implements DocumentListener {

        private final Object parentComponent;
        
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
            checkEnable();
        }
        
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Attribute-only changes do not change the text, so they do not affect enabling.
         */
        public void changedUpdate(DocumentEvent e) {
        }
    }
    
    /**
     * Help method to check enable.
     */
    public void checkEnable() {

        boolean enableOK = false;
        // The id, name and description must all be non-empty for OK to be enabled; the date fields
        // are read-only and are not checked.
        enableOK = (
        		idTxtFld.getText().length() > 0
            && nameTxtFld.getText().length() > 0
            && descrTxtFld.getText().length() > 0);

        if (enableOK) {
            
            // The default button changes only when OK's state changes, so typing does not reset it
            // again and again.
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
    
    class SymFocus extends FocusAdapter {
        public void focusGained(final FocusEvent event) {
            Object object = event.getSource();
            if (object == idTxtFld) {
            	idTxtFld_FocusGained();
            }
        }
    }

    void idTxtFld_FocusGained() {
    	// The caret goes to the end so text typed after the prefix is appended rather than
    	// inserted before it.
    	idTxtFld.setCaretPosition(idTxtFld.getText().length());
    }

	@Override
	public void setHandler(JPanel handler) {
	}
}
