/*
 * Shows a dialog for adding or editing a stat2 record, with editable name and description fields
 * and read-only created and modified fields. setDlgInfo prepares the dialog for a record and a
 * type, starting with OK disabled and Cancel as the default button. After that, each text change
 * in name or description re-checks both fields to decide whether OK is enabled. OK writes the
 * edited text back into the held Stat2Con and passes it, with the dialog type, to the parent
 * frame's dlgCallback; Cancel makes the same call with null data.
 */
package se.obteza.humlan.administration;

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
import se.obteza.humlan.database.pe.Stat2Con;

/**
 * Stat2Dlg is the dialog where a stat2 could be modified or added.
 *
  */
public class Stat2Dlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	
    private String modifyTitleStr;
    private String addTitleStr;

    private JLabel nameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descrTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

    /**
     * Constructor for Stat2Dlg. Creates a dialog to contain all the
     * fields about a stat2.
     * @param parent Parentframe (jframe), used for the functions that will be
     *        called from the dialog.
     */
    public Stat2Dlg(JFrame parent, boolean modal) {
        super(parent, modal);
        // Labels sit in a column fixed at their preferred width, and the text fields in a column
        // at least 275 pixels wide that can grow to its maximum.
        setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));
        
        add(nameLbl);
        nameLbl.setFont(boldFontS);
        add(nameTxtFld, "growx, pushx, wrap");
        add(descrLbl);
        descrLbl.setFont(boldFontS);
        add(descrTxtFld, "growx, pushx, wrap");
        add(createdLbl);
        // The created and modified fields are display only, and getData never copies their text
        // back into the record.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");
        
        JPanel buttonPanel = new JPanel();
        // Zero gaps around the single row and column keep the buttons flush with the dialog's
        // right edge.
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        // Only name and description get listeners, so only these two fields decide whether OK is
        // enabled.
        nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
        descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));
        
        initBTJ();        
        pack();
    }
    
    /**
     * The title set here is replaced by setDlgInfo or reInitiate when the type is ADD or MODIFY.
     */
    public Stat2Dlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        this.setTitle(title);
    }
    
    public void setHandler(JPanel handler) {
    }

    // Overridden by BTJComponent.
    public void initTexts() {
        modifyTitleStr = getString("title_mod_stat2");
        addTitleStr = getString("title_add_stat2");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }

    // Overridden by BTJComponent.
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // invokeLater defers the focus request until pending events have run, so it is made after
        // the dialog is ready to take focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { nameTxtFld.requestFocusInWindow(); }
        });    
    }

    public void reInitiate() {
		super.reInitiate();
		// Any type other than ADD gets the modify title.
		if (getDialogType() == ADD) {
			this.setTitle(addTitleStr);
		} else {
			this.setTitle(modifyTitleStr);	
		}
    }

    public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

    	// OK stays disabled until the user edits one of the watched fields.
    	okBtn.setEnabled(false);
    	setDefaultBtn(cancelBtn);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() { nameTxtFld.requestFocusInWindow(); }
        });    
        // For a type that is neither ADD nor MODIFY, the title is left unchanged.
        if (type == ADD) {
			this.setTitle(addTitleStr);
		} else if (type == MODIFY) {
			this.setTitle(modifyTitleStr);	
		}
    }

    public void setData(Object data) {
		super.setData(data);

        // The data must be a Stat2Con; any other type makes this cast throw ClassCastException.
        Stat2Con stat2Con = (Stat2Con)data;
        nameTxtFld.setText(stat2Con.nameStr);
        descrTxtFld.setText(stat2Con.descrStr);
        modifiedTxtFld.setText(stat2Con.modifiedStr);
        createdTxtFld.setText(stat2Con.createdStr);
    } 

    public Object getData() {
        // The edits are written into the same object held in data, not into a copy, so the caller
        // gets back the object it passed in.
        Stat2Con stat2Con = (Stat2Con)data;
        stat2Con.nameStr = nameTxtFld.getText();
        stat2Con.descrStr = descrTxtFld.getText();
    	
		return stat2Con;
	}

    /**
	 * Method to handle if an error has occurred.
	 * When a error has happened the textfield for
	 * name gets the focus.
	 */
    public void handleError() {
		nameTxtFld.requestFocusInWindow();
    }

    /**
     * Dispatches the button actions to their handler methods.
     */
    class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) { okBtn_Action(); }
			else if (object == cancelBtn) { cancelBtn_Action(); }
		}
    }

    /**
     * The dialog type is passed along so the parent can tell an add from a modify.
     */
    void okBtn_Action() { parentFrame.dlgCallback(getData(), getDialogType()); }
    void cancelBtn_Action() { parentFrame.dlgCallback(null, getDialogType()); }

    private class SymText implements DocumentListener {
        /**
         * The stored component is never read; each change re-validates both fields.
         */
        private final Object parentComponent;

        public SymText(Object parentComponent){
            this.parentComponent = parentComponent;
        }
        public void textValueChanged() { validateOkBtn(); }

        public void insertUpdate(DocumentEvent e) {textValueChanged();}
        public void removeUpdate(DocumentEvent e) { textValueChanged();}
        /**
         * changedUpdate reports attribute changes rather than text changes, so it does not affect
         * validation.
         */
        public void changedUpdate(DocumentEvent e) { }
    }

    private void validateOkBtn() {
    	// OK is enabled only when both fields are non-empty; whitespace counts as text. For
    	// example, name "A" with an empty description disables OK and makes Cancel the default
    	// button.
    	if (nameTxtFld.getText().equalsIgnoreCase("") || 
    		descrTxtFld.getText().equalsIgnoreCase("")) {
    		setDefaultBtn(cancelBtn);
    		okBtn.setEnabled(false);
    	}
    	else {
    		okBtn.setEnabled(true);
    		setDefaultBtn(okBtn);
    	}
    }

}
