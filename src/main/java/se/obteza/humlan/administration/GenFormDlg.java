/*
 * Edits one GenFormCon record (name, description, visible flag, language-dependent prefix flag,
 * and read-only created and modified stamps) in add, modify or copy mode. The caller sets the mode
 * and record through setDlgInfo and setData, which fill the fields. getData writes the edits back
 * into that same record. Text and checkbox listeners run checkEnable, which turns OK on only while
 * name and description are both non-empty. OK hands the record from getData to the parent frame's
 * dlgCallback, and Cancel hands it null instead.
 */
package se.obteza.humlan.administration;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.GenFormCon;

public class GenFormDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    
    // 0 = add, 1 = modify, 2 = copy
    private int dialogType = 0;
    
    /**
     * Window titles per mode are loaded by initTexts and applied by setDlgInfo and reInitiate, so
     * initTexts must run before either of those for a title to appear.
     */
    String modifyTitleStr,
    addTitleStr,
    copyTitleStr;
    
    
    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    private JCheckBox visibleChkBox = new JCheckBox();
    private JCheckBox useGeLaTxtKeyChkBox = new JCheckBox();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    private JLabel nameLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    
    
    /**
     * Creates new GenFormDlg
     */
    public GenFormDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        
        // Column one holds labels at preferred width, and column two holds the inputs at least 360
        // pixels wide, growing with the window.
        setLayout(new MigLayout("fill", "[pref!][360:pref:max]", "[pref!]"));

        add(nameLbl);
        nameLbl.setFont(boldFontS);
        add(nameTxtFld, "growx, pushx, wrap");
        
        add(descLbl);
        descLbl.setFont(boldFontS);
        add(descTxtFld, "growx, pushx, wrap");
        
        // skip 1 leaves the label column empty so the checkbox lines up under the text fields.
        add(visibleChkBox, "skip 1, growx, pushx, wrap");
        
        add(useGeLaTxtKeyChkBox, "skip 1, growx, pushx, wrap");
        
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");
        
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        
        add(buttonPanel, "span 2, align right");
        
        // Registers OK and Cancel with the base class as its close and cancel buttons.
        initBTJ();
        
        SymAction lSymAction = new SymAction();        
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Toggling a checkbox reruns checkEnable, so a checkbox change alone can enable OK when
        // both text fields already hold text.
        SymItem lSymItem = new SymItem();
        visibleChkBox.addItemListener(lSymItem);
        useGeLaTxtKeyChkBox.addItemListener(lSymItem);
        
        nameTxtFld.getDocument().addDocumentListener(new GenFormDlg.SymText(nameTxtFld));
        descTxtFld.getDocument().addDocumentListener(new GenFormDlg.SymText(descTxtFld));
        
        pack();
    }
    
    
    public GenFormDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    
    public void initTexts() {
        copyTitleStr = getString("copy_title_form");
        modifyTitleStr =  getString("title_mod_form");
        addTitleStr = getString("title_add_form");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        visibleChkBox.setText(getString("lbl_visible"));
        useGeLaTxtKeyChkBox.setText(getString("lbl_lang_dependent_pre_field"));
    }
    
    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }
    
    @Override
    public void setHandler(JPanel handler) {
        
    }
    
    @Override
    public void reInitiate() {
        super.reInitiate();
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        } else if (getDialogType() == COPY) {
            setTitle(copyTitleStr);
        }
        dialogType = getDialogType();
    }
    
    public void setDlgInfo(Object data, int type) {
        // Stored before the super call so that any setData run during that call already sees the
        // new mode.
        dialogType = type;
        super.setDlgInfo(data, type);
        
        // Deferred to the event queue so the focus request runs after the current event finishes,
        // when the dialog can take focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        } else if (type == COPY) {
            setTitle(copyTitleStr);
        }
        // OK starts disabled with Cancel as the default button. Only checkEnable, run by later
        // text or checkbox changes, turns it back on.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }
        
    public void setData(Object data) {
        super.setData(data);
        
        
        GenFormCon genFormCon = (GenFormCon)data;
        
        // In copy mode (2), name, description, stamps and visible flag are not overwritten, so
        // those fields keep whatever they already show.
        if (dialogType != 2) {
            nameTxtFld.setText(genFormCon.nameStr);
            descTxtFld.setText(genFormCon.descStr);
            modifiedTxtFld.setText(genFormCon.modifiedStr);
            createdTxtFld.setText(genFormCon.createdStr);
            if (genFormCon.visiblebool) {
                visibleChkBox.setSelected(true);
            } else {
                visibleChkBox.setSelected(false);
            }
        } 
        if (genFormCon.useGeLaTxtKey) {
            useGeLaTxtKeyChkBox.setSelected(true);
        } else {
            useGeLaTxtKeyChkBox.setSelected(false);
        }
        
        // The language-dependent flag is shown in every mode but can only be changed in mode 0.
        useGeLaTxtKeyChkBox.setEnabled(dialogType == 0);
    }
    
    @Override
    public Object getData() {
        // Writes into the same record object the dialog was given, so the returned object is that
        // record, not a copy. The created and modified stamps are left as they were.
        GenFormCon genFormCon = (GenFormCon)data;
        genFormCon.nameStr = nameTxtFld.getText();
        genFormCon.descStr = descTxtFld.getText();
        if (visibleChkBox.isSelected()) {
            genFormCon.visiblebool = true;
        } else {
            genFormCon.visiblebool = false;
        }
        if (useGeLaTxtKeyChkBox.isSelected()) {
            genFormCon.useGeLaTxtKey = true;
        } else {
            genFormCon.useGeLaTxtKey = false;
        }
        return genFormCon;
    }
    
    @Override
    public void handleError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }
    
    private class SymText 
    implements javax.swing.event.DocumentListener {
        private final Object parentComponent;
        
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }
        
        public void textValueChanged() {
            checkEnable();
        }
        
        public void insertUpdate(javax.swing.event.DocumentEvent e) {
            textValueChanged();
        }
        
        public void removeUpdate(javax.swing.event.DocumentEvent e) {
            textValueChanged();
        }
        
        /**
         * Attribute-only changes leave the text as it is, so no recheck is needed.
         */
        public void changedUpdate(javax.swing.event.DocumentEvent e) {
        }
        
    }
    
    /**
     * Flips OK and the default button only when the state actually changes. Example: name "A" with
     * an empty description gives false, so an enabled OK is disabled and Cancel becomes the
     * default. Typing "B" into the description gives true, and OK returns as the default.
     */
    private void checkEnable() {
        boolean enableOK = true;
        enableOK = nameTxtFld.getText().length() > 0 && descTxtFld.getText().length() > 0;
        
        if (enableOK) {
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
    
    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed(java.awt.event.ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }
    
    void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
    
    void cancelBtn_Action() {
        // A null record tells the parent frame the dialog was cancelled; this path never calls
        // getData.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }
    
    
    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            checkEnable();
        }
    }
}
