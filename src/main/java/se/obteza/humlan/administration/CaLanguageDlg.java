/*
 * Edits one language record in a dialog and hands the result back to the parent frame. The
 * constructor lays out a two-column form and attaches listeners. Every text edit in the code, name
 * or description field, and every toggle of the checkbox, re-runs isInputValid, which enables OK
 * only for a three-character code with a non-empty name. OK sends getData() to
 * parentFrame.dlgCallback with the current dialog type, and Cancel sends null. getData writes the
 * form values back into the data object the base dialog holds.
 */
package se.obteza.humlan.administration;

import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import se.obteza.humlan.database.ca.CaLanguageCon;

public class CaLanguageDlg extends BookitJDialog
{

    private static final long serialVersionUID = 1L;
    Vector<TextField> requiredVec = new Vector<TextField>();
    /**
     * Both titles are filled by initTexts and applied by reInitiate and setDlgInfo according to
     * the dialog type.
     */
    private String modifyTitleStr;
    private String addTitleStr;
    private JLabel languageCodeLbl = new JLabel();
    private JLabel languageNameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField languageCodeTxtFld = new BookitJTextField();
    private BookitJTextField languageNameTxtFld = new BookitJTextField();
    private BookitJTextField descrTxtFld = new BookitJTextField();
    private JCheckBox internalChkBx = new JCheckBox();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public CaLanguageDlg(JFrame parent, boolean modal)
    {
        super(parent, modal);

        // Each label is followed by its field and a "wrap", which gives a two-column grid;
        // pushx/growx let the fields take the spare width.
        setLayout(new MigLayout("fill"));
        languageCodeLbl.setFont(boldFontS);
        add(languageCodeLbl);
        add(languageCodeTxtFld, "wmin 200, pushx, growx, wrap");
        languageNameLbl.setFont(boldFontS);
        add(languageNameLbl);
        add(languageNameTxtFld, "pushx, growx, wrap");
        add(descrLbl);
        add(descrTxtFld, "pushx, growx, wrap");
        // "skip 1" leaves the label column empty, so the checkbox lines up under the text fields.
        add(internalChkBx, "skip 1, pushx, growx, wrap");
        add(createdLbl);
        // Created and modified are display-only; getData never reads them back.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "pushx, growx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "pushx, growx, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        // initBTJOnce registers OK and Cancel with the base dialog as its close and cancel
        // buttons.
        initBTJOnce();
        initBTJ();

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        internalChkBx.addItemListener(lSymItem);
        // All three fields re-run the same check, although only the code and name decide validity.
        languageCodeTxtFld.getDocument().addDocumentListener(
                new SymText(languageCodeTxtFld));
        languageNameTxtFld.getDocument().addDocumentListener(
                new SymText(languageNameTxtFld));
        descrTxtFld.getDocument().addDocumentListener(
                new SymText(descrTxtFld));
        // Sizes the dialog once, after every component and listener is in place.
        pack();
    }

    public CaLanguageDlg(JFrame parent, String title, boolean modal)
    {
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts()
    {
        modifyTitleStr = getString("title_mod_ca_language");
        addTitleStr = getString("title_add_ca_language");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        languageCodeLbl.setText(getString("lbl_code"));
        languageNameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
        internalChkBx.setText(getString("lbl_show_internal"));
    }

    @Override
    public void setHandler(JPanel handler)
    {
    }

    private void initBTJOnce()
    {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void reInitiate()
    {
        super.reInitiate();
        // Types other than ADD and MODIFY leave the title unchanged.
        if (getDialogType() == ADD)
            { setTitle(addTitleStr); }
        else if (getDialogType() == MODIFY)
            { setTitle(modifyTitleStr); }
    }

    @Override
    public void setDlgInfo(Object data, int type)
    {
        super.setDlgInfo(data, type);
        if (type == ADD)
            { setTitle(addTitleStr); }
        else if (type == MODIFY)
            { setTitle(modifyTitleStr); }
        // Runs after super.setDlgInfo, so OK starts disabled even for a modify. It stays disabled
        // until a field edit or checkbox toggle passes isInputValid, and until then Enter triggers
        // Cancel.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        // Focus is requested later on the event thread
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                languageCodeTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Called by the frame when saving failed and the dialog stays open, so the user can correct
     * the code.
     */
    @Override
    public void handleError()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                languageCodeTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Switches both OK's enabled state and the default button, so Enter confirms only valid input.
     * For example, "eng" with "English" enables OK, while "en" does not. Length is checked before
     * getData lowercases the code.
     */
    private void isInputValid()
    {
        // is code correct length
        if (languageCodeTxtFld.getText().length() == 3 && languageNameTxtFld.getText().length() > 0)
        {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
        else
        {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }
    }

    @Override
    public void setData(Object data)
    {
        super.setData(data);
        CaLanguageCon caLanguageCon = (CaLanguageCon)data;
        // Copies every record field into the form, including the read-only timestamps.
        languageCodeTxtFld.setText(caLanguageCon.langStr);
        languageNameTxtFld.setText(caLanguageCon.languageStr);
        descrTxtFld.setText(caLanguageCon.descStr);
        internalChkBx.setSelected(caLanguageCon.internalbool);
        modifiedTxtFld.setText(caLanguageCon.modifiedStr);
        createdTxtFld.setText(caLanguageCon.createdStr);
        dispose();
    }

    /**
     * Fills in and returns the same object held in data rather than a new one.
     */
    @Override
    public Object getData()
    {
        CaLanguageCon caLanguageCon = (CaLanguageCon)data;
        // In modify mode the entered code is kept apart as the new code.
        if (getDialogType() == ADD)
            { caLanguageCon.langStr = languageCodeTxtFld.getText().toLowerCase(); }
        else
            { caLanguageCon.newLangStr = languageCodeTxtFld.getText().toLowerCase(); }
        // The external flag is always cleared; the form has no control for it.
        caLanguageCon.externalbool = false;
        caLanguageCon.internalbool = internalChkBx.isSelected();
        caLanguageCon.languageStr = languageNameTxtFld.getText();
        caLanguageCon.descStr = descrTxtFld.getText();

        return caLanguageCon;
    }

    /**
     * One listener serves both buttons and dispatches on the event source.
     */
    private class SymAction implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okBtn)
                { okBtn_Action(); }
            else if (object == cancelBtn)
                { cancelBtn_Action(); }
        }
    }

    /**
     * Toggling the checkbox counts as an edit, so it can enable OK.
     */
    private class SymItem implements ItemListener
    {
        @Override
        public void itemStateChanged(ItemEvent event)
        {
            isInputValid();
        }
    }

    /**
     * Bridges document changes to isInputValid. Only insertions and removals change the text, so
     * changedUpdate does nothing.
     */
    private class SymText implements DocumentListener
    {
        private final Object parentComponent;

        public SymText(Object parentComponent)
        {
            this.parentComponent = parentComponent;
        }

        public void textValueChanged()
        {
            isInputValid();
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            textValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e)
        {
        }
    }

    /**
     * The frame saves the data and decides whether to close. On a database error it keeps the
     * dialog open and calls handleError.
     */
    void okBtn_Action()
    {
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action()
    {
        // Null is the cancel signal; the frame's dlgCallback closes the dialog when it receives
        // null.
        parentFrame.dlgCallback(null, getDialogType());
    }

}
