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
import se.obteza.humlan.database.la.ExternalLangCon;

/**
 * This dialog handles creation and modification of an External Language (name and description).<p>
 * The entered data is passed to the parent frame when OK is pushed.<p>
 */
public class ExternalLangDlg extends BookitJDialog {

    private static final long serialVersionUID = 3310558126203250311L;
    private String modifyTitleStr;
    private String addTitleStr;
    private JLabel nameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JTextField nameTxtFld = new JTextField();
    private JTextField descrTxtFld = new JTextField();
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new BookitJTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private RequiredFieldsWatcher requiredFieldsWatcher;


    /**
     * Loads all texttable texts and constructs the GUI objects inserting them into their correponding panels.<p>
     * <br>Creates a {@link RequiredFieldsWatcher} for the name and description fields, which are mandatory.
     */
    public ExternalLangDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        setLayout(new MigLayout("fill"));
        setVisible(false);

        // first row
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "w 200, pushx, growx, wrap");

        // second row
        descrLbl.setFont(boldFontS);
        add(descrLbl);
        add(descrTxtFld, "w 400, pushx, growx, wrap");

        // third row
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "w 180, wrap");

        // fourth row
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "w 180, wrap");

        // 'ok' and 'cancel' buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");


        // event lstners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // The watcher enables OK only when the required fields are filled in. It takes Cancel so
        // it can switch the default button.
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        // Name and description are the mandatory fields; the created and modified fields are
        // read-only.
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(descrTxtFld);

        initBTJ();
        pack();
    }

    public ExternalLangDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }



    /**
     * Invoked by the super class to retrieve title, label, border, and button texts from the text resource.<p>
     */
    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_ext_lang");
        addTitleStr = getString("title_add_ext_lang");;
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }

    /**
     * Sets the close and cancel buttons.
     */
    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }


    /**
     * Invoked after all open connections has been reset.
     */
    @Override
    public void reInitiate() {
        super.reInitiate();
        // Type 0 is add and any other type is modify, so the title is restored after connections
        // are reset.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else {
            setTitle(modifyTitleStr);
        }
    }


    /**
     * Set the current data used to the display data during the show.
     * It is assumed that the dataset always are correct befor it ge passed onto this method.
     */
    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Reset before the new data is shown, so the required-field state from the previous use of
        // the dialog does not carry over.
        requiredFieldsWatcher.reset();
        // OK starts disabled and Cancel is the default button. Pressing Enter on an unchanged or
        // incomplete form therefore cancels instead of storing.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
        nameTxtFld.requestFocusInWindow();
        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }
        pack();
    }


    /**
     * Sets the current data to the dialog's components.<p>
     */
    @Override
    public void setData(Object data) {
        super.setData(data);
        ExternalLangCon externalLangCon = (ExternalLangCon) data;
        nameTxtFld.setText(externalLangCon.nameStr);
        descrTxtFld.setText(externalLangCon.descrStr);
        modifiedTxtFld.setText(externalLangCon.modifiedStr);
        createdTxtFld.setText(externalLangCon.createdStr);
    }


    /**
     * Fetches the fields' entered values and places its values into the current data and returns this data.
     * @return the current data, in this case an object of type {@link ExternalLangCon}
     */
    @Override
    public Object getData() {
        // The object given to setDlgInfo is updated in place and returned. Created and modified
        // are not copied back because they are display-only.
        ExternalLangCon externalLangCon = (ExternalLangCon) data;
        externalLangCon.nameStr = nameTxtFld.getText();
        externalLangCon.descrStr = descrTxtFld.getText();
        return externalLangCon;
    }


    /**
     * Handles an reported error (through the Callback functionality)
     * by moving focus to the name field.
     */
    @Override
    public void handleError() {
        // Focus returns to the first editable field so the user can correct the input after a
        // failed store.
        nameTxtFld.requestFocusInWindow();
    }


    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }


    // **************** Button action ****************

    /**
     * Passes the entered data for the new/modified item to the parent frame.
     */
    private void okBtn_Action() {
        // The parent decides whether to store the data and closes the dialog, so this dialog does
        // not close itself.
        parentFrame.dlgCallback(getData(), getDialogType());
    }


    /**
     * Tells the parent frame that the dialog has been closed with no data to be stored.
     */
    private void cancelBtn_Action() {
        // Null data tells the parent that nothing should be stored.
        parentFrame.dlgCallback(null, getDialogType());
    }

    @Override
    public void setHandler(JPanel handler) {}

}
