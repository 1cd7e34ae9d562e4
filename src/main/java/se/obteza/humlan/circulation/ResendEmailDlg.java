/*
 * Dialog that shows an e-mail address for editing and returns it to the parent frame. setData
 * fills the text field with the given String, getData returns the field's current text, and OK
 * passes that text to parentFrame.dlgCallback while Cancel passes null.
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

/**
 * The dialog displaying the Resend Mail form.
 */
@SuppressWarnings("serial")
public class ResendEmailDlg extends BookitJDialog {

    private String lblResendMailDlgTitle;
    private JTextField emailTxtFld = new JTextField();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JLabel emailLbl = new JLabel();

    public ResendEmailDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        emailLbl.setFont(BookitJDialog.boldFontS);

        add(emailLbl);
        add(emailTxtFld, "w min:200:max, pushx, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // Called after the components are added; it sets the title from lblResendMailDlgTitle,
        // which initTexts reads, and registers the close and cancel buttons.
        initBTJ();

        okBtn.addActionListener(e -> okBtn_Clicked());
        cancelBtn.addActionListener(e -> cancelBtn_Clicked());

        pack();
    }

    @Override
    public void handleError() {
        emailTxtFld.selectAll();
        // invokeLater lets focus move after the current event is handled; with the text selected,
        // typing replaces the rejected address.
        SwingUtilities.invokeLater(() -> emailTxtFld.requestFocusInWindow());
    }

    @Override
    public void initTexts() {
        lblResendMailDlgTitle = getString("lbl_resend_mail_dlg_title");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        emailLbl.setText(getString("lbl_email"));
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        setTitle(lblResendMailDlgTitle);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Cancel is made the default button, while the focus request is queued so it runs after
        // the dialog is set up.
        SwingUtilities.invokeLater(() -> emailTxtFld.requestFocusInWindow());
        setTitle(lblResendMailDlgTitle);
        setDefaultBtn(cancelBtn);
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        // The data must be a String, or the cast throws ClassCastException.
        emailTxtFld.setText((String)data);
    }

    @Override
    public Object getData() {
        return emailTxtFld.getText();
    }

    @Override
    public void setHandler(JPanel handler) {
    }

    void cancelBtn_Clicked() {
        // Null tells the parent no address was chosen.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    void okBtn_Clicked() {
        parentFrame.dlgCallback(getData(), getDialogType(), this);
    }
}
