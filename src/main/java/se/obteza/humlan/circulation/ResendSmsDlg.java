/*
 * Dialog that shows a borrower's phone number for editing and returns it inside a PhoneCon.
 * setData takes the PhoneCon and copies its borrPhoneCon.phoneNoStr into the text field; getData
 * writes the edited text back into that same object and returns it. OK hands that object to
 * parentFrame.dlgCallback, Cancel hands null.
 */
package se.obteza.humlan.circulation;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;

public class ResendSmsDlg extends BookitJDialog {

    private String lblResendSmsDlgTitle;
    private JTextField phoneNoTxtFld = new JTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JLabel phoneLbl = new JLabel();
    private JLabel countryLbl = new JLabel();

    public ResendSmsDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        phoneLbl.setFont(BookitJDialog.boldFontS);

        add(phoneLbl);
        add(phoneNoTxtFld, "w min:200:max, pushx, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // Placed after the components are added; the title comes from lblResendSmsDlgTitle, which
        // initTexts reads.
        initBTJ();

        okBtn.addActionListener(e -> okBtn_Clicked());
        cancelBtn.addActionListener(e -> cancelBtn_Clicked());

        pack();
    }

    @Override
    public void handleError() {
        phoneNoTxtFld.selectAll();
        // The number is selected and focus requested after the current event, so the user can type
        // a new number over the rejected one.
        SwingUtilities.invokeLater(() -> phoneNoTxtFld.requestFocusInWindow());
    }

    @Override
    public void initTexts() {
        lblResendSmsDlgTitle = getString("lbl_resend_sms_dlg_title");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        phoneLbl.setText(getString("lbl_phone"));
        countryLbl.setText(getString("lbl_country"));
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        setTitle(lblResendSmsDlgTitle);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        SwingUtilities.invokeLater(() -> phoneNoTxtFld.requestFocusInWindow());
        setTitle(lblResendSmsDlgTitle);
        // Cancel, not OK, is the default button.
        setDefaultBtn(cancelBtn);
    }

    /**
     * The parameter must be a PhoneCon; its phone number is shown in the text field.
     */
    @Override
    public void setData(Object data) {
        super.setData(data);
        PhoneCon phoneCon = (PhoneCon)data;
        phoneNoTxtFld.setText(phoneCon.borrPhoneCon.phoneNoStr);
    }

    @Override
    public Object getData() {
        // Casts the inherited data field, so it must hold the PhoneCon given to setData; that
        // object is changed in place rather than copied, so any other holder of it sees the new
        // number too.
        PhoneCon phoneCon = (PhoneCon)data;
        phoneCon.borrPhoneCon.phoneNoStr = phoneNoTxtFld.getText();
        return phoneCon;
    }

    @Override
    public void setHandler(JPanel handler) {
    }

    void cancelBtn_Clicked() {
        // Null tells the parent the dialog was cancelled; getData is not called, so the PhoneCon
        // keeps its number.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    void okBtn_Clicked() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
}
