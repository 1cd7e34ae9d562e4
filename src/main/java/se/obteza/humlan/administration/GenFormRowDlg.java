/*
 * Edits one GenFormRowCon row: an order number, a three-character field code, two indicators, an
 * alternative field code, a group, a new-row value, an edit method, a before code and an info
 * text, plus read-only created and modified stamps. setData copies the row into the text fields,
 * turning null Integers into empty text. getData copies them back, turning empty text into null
 * and other text into Integers. Every text change reruns checkEnable, which keeps OK disabled
 * until getData can parse the numeric fields. OK passes the row to the parent frame's dlgCallback,
 * and Cancel passes null.
 */
package se.obteza.humlan.administration;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.GenFormRowCon;

public class GenFormRowDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    /**
     * Titles for add and modify mode are filled by initTexts and applied by setDlgInfo and
     * reInitiate.
     */
    String modifyTitleStr,
    addTitleStr;
    
    private BookitJTextField orderTxtFld = new BookitJTextField();
    private BookitJTextField beforePfCodeTxtFld = new BookitJTextField();
    private BookitJTextField fieldCodeTxtFld = new BookitJTextField();
    private BookitJTextField ind1TxtFld = new BookitJTextField();
    private BookitJTextField ind2TxtFld = new BookitJTextField();
    private BookitJTextField altFieldCodeTxtFld = new BookitJTextField();
    private BookitJTextField groupTxtFld = new BookitJTextField();
    private BookitJTextField newRowTxtFld = new BookitJTextField();
    private BookitJTextField editMethodTxtFld = new BookitJTextField();
    private BookitJTextField pfCodeInfoTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    private JLabel orderLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel beforePFCodeLbl = new JLabel();
    private JLabel ind1Lbl = new JLabel();
    private JLabel fieldCodeLbl = new JLabel();
    private JLabel ind2Lbl = new JLabel();
    private JLabel altFieldCodeLbl = new JLabel();
    private JLabel groupLbl = new JLabel();
    private JLabel newRowLbl = new JLabel();
    private JLabel editMethod = new JLabel();
    private JLabel pfCodeInfoLbl = new JLabel();
    
    
    /**
     * Creates new GenFormRowDlg
     */
    public GenFormRowDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        
        // Labels sit in a preferred-width first column, and inputs sit in a second column at least
        // 350 pixels wide.
        setLayout(new MigLayout("fill", "[pref!][350:pref:max]", "[pref!]"));
        
        // Bold marks the two labels whose fields checkEnable requires: order and field code.
        orderLbl.setFont(boldFontS);
        add(orderLbl);
        // Short code and number fields are fixed at 40 pixels, while the free-text fields grow
        // with the dialog.
        add(orderTxtFld, "w 40!, wrap");
        
        add(beforePFCodeLbl);
        add(beforePfCodeTxtFld, "growx, pushx, wrap");
        
        fieldCodeLbl.setFont(boldFontS);
        add(fieldCodeLbl);
        add(fieldCodeTxtFld, "w 40!, wrap");
        
        add(ind1Lbl);
        add(ind1TxtFld, "w 40!, wrap");
        
        add(ind2Lbl);
        add(ind2TxtFld, "w 40!, wrap");
        
        add(altFieldCodeLbl);
        add(altFieldCodeTxtFld, "w 40!, wrap");
        
        add(groupLbl);
        add(groupTxtFld, "w 40!, wrap");
        
        add(newRowLbl);
        add(newRowTxtFld, "w 40!, wrap");
        
        add(editMethod);
        add(editMethodTxtFld, "w 40!, wrap");
        
        add(pfCodeInfoLbl);
        add(pfCodeInfoTxtFld, "growx, pushx, wrap");
        
        add(createdLbl);
        // The stamps are display only, and getData never reads them back.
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
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        
        // Every editable field gets a listener, but only the order, field code, group and edit
        // method affect checkEnable. The field code's listener also recolours it.
        orderTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(orderTxtFld));
        beforePfCodeTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(beforePfCodeTxtFld));
        fieldCodeTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(fieldCodeTxtFld));
        ind1TxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(ind1TxtFld));
        ind2TxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(ind2TxtFld));
        altFieldCodeTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(altFieldCodeTxtFld));
        groupTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(groupTxtFld));
        newRowTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(newRowTxtFld));
        editMethodTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(editMethodTxtFld));
        pfCodeInfoTxtFld.getDocument().addDocumentListener(new GenFormRowDlg.SymText(pfCodeInfoTxtFld));
        
        // Registers OK and Cancel with the base class as its close and cancel buttons.
        initBTJ();
        pack();
    }
    
    
    public GenFormRowDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }
    
    public void initTexts() {
        modifyTitleStr =  getString("title_mod_gen_form_row");
        addTitleStr = getString("title_add_gen_form_row");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        orderLbl.setText(getString("lbl_row_no"));
        beforePFCodeLbl.setText(getString("lbl_before_pf_code"));
        fieldCodeLbl.setText(getString("lbl_fieldcode"));
        ind1Lbl.setText(getString("lbl_ind1"));
        ind2Lbl.setText(getString("lbl_ind2"));
        altFieldCodeLbl.setText(getString("lbl_alt_rec"));
        groupLbl.setText(getString("lbl_group"));
        newRowLbl.setText(getString("lbl_new_row"));
        editMethod.setText(getString("lbl_edit_method"));
        pfCodeInfoLbl.setText(getString("lbl_pf_code_info"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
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
        // 0 = add, 1 = modify
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }
    
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        
        // Deferred so the focus request runs after the current event and lands on the order field
        // once the dialog can take focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orderTxtFld.requestFocusInWindow();
            }
        });
        
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        // OK starts enabled and as the default button, then checkEnable disables it if the row is
        // incomplete.
        okBtn.setEnabled(true);
        // checkEnable changes the default button only when it flips OK. Making OK the default here
        // keeps the default right when the row is already complete and checkEnable leaves OK
        // enabled.
        setDefaultBtn(okBtn);
        checkEnable();
    }
    
    @Override
    public void setData(Object data) {
        super.setData(data);
        GenFormRowCon genFormRowCon = (GenFormRowCon)data;
        // A null Integer shows as empty text, which getData turns back into null, so an unset
        // order survives an unchanged round trip.
        if (genFormRowCon.orderInt != null) {
            orderTxtFld.setText(String.valueOf(genFormRowCon.orderInt));
        } else {
            orderTxtFld.setText("");
        }
        // getData reads these back with getText, so a string field left empty returns as an empty
        // string rather than null.
        beforePfCodeTxtFld.setText(genFormRowCon.beforePfCodeStr);
        fieldCodeTxtFld.setText(genFormRowCon.fieldCodeStr);
        ind1TxtFld.setText(genFormRowCon.ind1Str);
        ind2TxtFld.setText(genFormRowCon.ind2Str);
        altFieldCodeTxtFld.setText(genFormRowCon.altFieldCodeStr);
        if (genFormRowCon.groupInt != null) {
            groupTxtFld.setText(String.valueOf(genFormRowCon.groupInt));
        } else {
            groupTxtFld.setText("");
        }
        newRowTxtFld.setText(genFormRowCon.newRowStr);
        if (genFormRowCon.editMethodInt != null) {
            editMethodTxtFld.setText(String.valueOf(genFormRowCon.editMethodInt));
        } else {
            editMethodTxtFld.setText("");
        }
        pfCodeInfoTxtFld.setText(genFormRowCon.pfCodeInfoStr);
        modifiedTxtFld.setText(genFormRowCon.modifiedStr);
        createdTxtFld.setText(genFormRowCon.createdStr);
    }
    
    @Override
    public Object getData() {
        // Writes into the record given to the dialog and returns that same object. Example: order
        // "12", group "" and edit method "3" give orderInt 12, groupInt null and editMethodInt 3.
        GenFormRowCon genFormRowCon = (GenFormRowCon)data;
        if (orderTxtFld.getText().length() == 0) {
            genFormRowCon.orderInt = null;
        } else {
            // new Integer throws NumberFormatException for text such as "1a". checkEnable keeps OK
            // disabled while the order is non-numeric, so a call through OK always gets parseable
            // text.
            genFormRowCon.orderInt = new Integer(orderTxtFld.getText());
        }
        genFormRowCon.beforePfCodeStr = beforePfCodeTxtFld.getText();
        genFormRowCon.fieldCodeStr = fieldCodeTxtFld.getText();
        genFormRowCon.ind1Str = ind1TxtFld.getText();
        genFormRowCon.ind2Str = ind2TxtFld.getText();
        genFormRowCon.altFieldCodeStr = altFieldCodeTxtFld.getText();
        // Group and edit method follow the same empty-to-null rule and throw the same way on
        // non-numeric text. checkEnable keeps OK disabled while either is non-numeric.
        if (groupTxtFld.getText().length() == 0) {
            genFormRowCon.groupInt = null;
        } else {
            genFormRowCon.groupInt = new Integer(groupTxtFld.getText());
        }
        genFormRowCon.newRowStr = newRowTxtFld.getText();
        if (editMethodTxtFld.getText().length() == 0) {
            genFormRowCon.editMethodInt = null;
        } else {
            genFormRowCon.editMethodInt = new Integer(editMethodTxtFld.getText());
        }
        genFormRowCon.pfCodeInfoStr = pfCodeInfoTxtFld.getText();
        return genFormRowCon;
    }
    
    @Override
    public void handleError() {
        // Returns focus to the order field, the first field and one that checkEnable requires,
        // after the current event completes.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orderTxtFld.requestFocusInWindow();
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
            // Only the field-code listener recolours its field: "24" or "2456" turn red and "245"
            // turns black, matching the three-character rule in checkEnable.
            if (parentComponent == fieldCodeTxtFld) {
                if (fieldCodeTxtFld.getText().length() == 3) {
                    fieldCodeTxtFld.setForeground(Color.BLACK);
                } else {
                    fieldCodeTxtFld.setForeground(Color.RED);
                }
            }
            // Runs after every insert or removal in any watched field, including ones checkEnable
            // ignores, where it just confirms the current state.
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
     * Empty text counts as valid because getData turns it into null. Otherwise the text must parse
     * as an int: "-5" passes, while "1a", " 5" and "99999999999" (which overflows int) fail.
     */
    private boolean isIntOrEmpty(String text) {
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
     * Example: order "12", field code "245", group "" and edit method "x" fail only on the edit
     * method, so an enabled OK is disabled and Cancel becomes the default. The button is touched
     * only when the result differs from OK's current state.
     */
    private void checkEnable() {
        boolean enableOK = true;
        // The order field must be non-empty and numeric. Group and edit method must be empty or
        // numeric, so getData can parse them.
        enableOK = orderTxtFld.getText().length() > 0 && fieldCodeTxtFld.getText().length() == 3
                && isIntOrEmpty(orderTxtFld.getText()) && isIntOrEmpty(groupTxtFld.getText())
                && isIntOrEmpty(editMethodTxtFld.getText());
        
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
            // Dispatches by event source, so one listener serves both buttons.
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }
    
    void okBtn_Action() {
        // Reads the fields into the row and hands it, with the current mode, to the parent frame.
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
    
    void cancelBtn_Action() {
        // Null tells the parent frame the dialog was cancelled; this path never calls getData, so
        // the row is not written.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }
    
}
