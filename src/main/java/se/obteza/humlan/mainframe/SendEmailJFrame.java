/*
 * Lets the user write and send one email, with fields for recipient, subject and body. Callers
 * fill it through the public setters after construction. The send button is enabled only while the
 * recipient contains '@' after its first character, and typing, focus changes and setReceiver keep
 * the default button in line with that rule. Sending goes through GlobalInfo.sendMail, using the
 * caller's sender and reply-to when a sender was set and otherwise addresses read once from the
 * database; a successful send is confirmed and the frame closes.
 */
package se.obteza.humlan.mainframe;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class SendEmailJFrame extends BookitJFrame {

    private static final long serialVersionUID = -258282646639159603L;
    private GeAddrConn geAddrConn;
    /**
     * When set, sender and replyTo are passed on as given; when sender is null, both come from
     * emailAddresses instead.
     */
    private String sender;
    private String replyTo;
    /**
     * Cache of the database sender and reply-to, fetched on the first send that has no caller-set
     * sender and reused for later sends from this frame.
     */
    private GeAddrEmailCon emailAddresses;

    private JLabel sendToLbl = new JLabel();
    private JLabel subjectLbl = new JLabel();
    private JLabel msgLbl = new JLabel();

    private JTextField sendToTxtFld = new JTextField();
    private JTextField subjectTxtFld = new JTextField();

    private JTextArea msgTxtArea = new JTextArea();
    private JScrollPane msgTxtAreaScrollPane = new JScrollPane();

    private JButton sendBtn = new JButton();
    private JButton closeBtn = new JButton();

    public SendEmailJFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        add(sendToLbl);
        add(sendToTxtFld, "growx, pushx, wrap");
        add(subjectLbl);
        add(subjectTxtFld, "growx, pushx, wrap");
        add(msgLbl, "wrap");
        msgTxtAreaScrollPane.setViewportView(msgTxtArea);
        // A monospaced font keeps column-aligned text lined up; getFontMetrics reports the metrics
        // of this font.
        msgTxtArea.setFont(monoSpacedFontS);
        add(msgTxtAreaScrollPane, "span 2, w 500:570:max, h 200:220:max, pushy, grow, wrap");

        // create a button bar
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(sendBtn);
        buttonPanel.add(closeBtn);
        add(buttonPanel, "span 2, align right");

        // action listener for the buttons
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        sendBtn.addActionListener(lSymAction);

        sendToTxtFld.addKeyListener(textListener);
        subjectTxtFld.addKeyListener(textListener);

        SymFocus symFocus = new SymFocus();
        msgTxtArea.addFocusListener(symFocus);

        // initBTJOnce binds the close and cancel keys; initBTJ then opens the connection and
        // clears the fields, leaving send disabled.
        initBTJOnce();
        initBTJ();
        pack();
    }

    @Override
    public void initTexts() {
        closeBtn.setText(getString("btn_close"));
        sendBtn.setText(getString("btn_send"));
        sendToLbl.setText(getString("lbl_receiver"));
        subjectLbl.setText(getString("lbl_subject"));
        msgLbl.setText(getString("lbl_msg"));
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        geAddrConn = new GeAddrConn(dbConn);

        clearAll();
    }

    @Override
    public boolean canClose() {
        return true;
    }

    private boolean checkValidInput() {
        String tempStr = sendToTxtFld.getText();
        if (tempStr != null) {
            return (tempStr.length() > 0 && tempStr.indexOf('@') > 0);
        }
        return false;
    }

    public void setMessage(String msg) {
        msgTxtArea.setText(msg);
        // The caret moves to the start, so a long message is shown from its top.
        msgTxtArea.setCaretPosition(0);
    }

    public void setMessageTabSize(int size) {
        msgTxtArea.setTabSize(size);
    }

    /**
     * Only ever enables the send button; an invalid receiver leaves the button as it was.
     */
    public void setReceiver(String receiver) {
        sendToTxtFld.setText(receiver);
        if (checkValidInput()) {
            if (!sendBtn.isEnabled()) {
                sendBtn.setEnabled(true);
                setDefaultBtn(sendBtn);
            }
        }
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setSubject(String subject) {
        subjectTxtFld.setText(subject);
    }

    /**
     * Turns the frame into a viewer: the inputs are disabled, send is hidden and close becomes the
     * default button, with focus moved to close once pending events are processed.
     */
    public void setShowOnly() {
        msgTxtArea.setEnabled(false);
        sendToTxtFld.setEnabled(false);
        subjectTxtFld.setEnabled(false);
        sendBtn.setVisible(false);
        setDefaultBtn(closeBtn);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                closeBtn.requestFocusInWindow();
            }
        });

    }

    /**
     * Metrics of the message area's current font, so callers can measure text as it will appear in
     * that area.
     */
    public FontMetrics getFontMetrics() {
        return msgTxtArea.getFontMetrics(msgTxtArea.getFont());

    }

    /**
     * Empties all fields, disables send and makes close the default button; focus moves to the
     * recipient field after pending events.
     */
    private void clearAll() {
        sendToTxtFld.setText("");
        subjectTxtFld.setText("");
        msgTxtArea.setText("");
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                sendToTxtFld.requestFocusInWindow();
            }
        });
        setDefaultBtn(closeBtn);
        sendBtn.setEnabled(false);
    }

    private void initBTJOnce() {
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn); // ESC will close frame
    }

    class SymAction implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_Action();
            } else if (object == sendBtn) {
                sendBtn_ActionPerformed();
            }
        }
    }

    void closeBtn_Action() {
        setWaitCursor();
        close();
    }

    /**
     * On success the info dialog is shown before the frame closes. On any exception the cursor is
     * reset, the error is shown and the frame stays open with its contents, so the user can retry.
     */
    void sendBtn_ActionPerformed() {
        setWaitCursor();
        try {
            if (sender != null) {
                GlobalInfo.sendMail(sendToTxtFld.getText(), sender, replyTo, subjectTxtFld.getText(), msgTxtArea.getText());
            } else {
                if (emailAddresses == null) {
                    emailAddresses = geAddrConn.getEmailAddresses(1, 0);
                }
                GlobalInfo.sendMail(sendToTxtFld.getText(), emailAddresses.getSender(), emailAddresses.getReplyTo(), subjectTxtFld.getText(), msgTxtArea.getText());
            }
            displayInfoDlg(getString("txt_mail_success"));
            setDefaultCursor();
            close();
        } catch (Exception e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Only keyTyped reacts, re-checking the recipient for either field; pressed and released
     * events are ignored.
     */
    private KeyListener textListener = new KeyListener() {
        @Override
        public void keyTyped(KeyEvent e) {
            if (e.getSource() == sendToTxtFld) {
                sendToTxtFld_TextValueChanged();
            } else if (e.getSource() == subjectTxtFld) {
                subjectTxtFld_TextValueChanged();
            }
        }

        @Override
        public void keyPressed(KeyEvent e) {
        }

        @Override
        public void keyReleased(KeyEvent e) {
        }
    };

    void sendToTxtFld_TextValueChanged() {
        if (checkValidInput()) {
            if (!sendBtn.isEnabled()) {
                sendBtn.setEnabled(true);
                setDefaultBtn(sendBtn);
            }
        } else {
            if (sendBtn.isEnabled()) {
                sendBtn.setEnabled(false);
                setDefaultBtn(closeBtn);
            }
        }
    }

    /**
     * Checks the recipient rather than the subject, so both fields apply the same rule; the button
     * and the default change only when the enabled state flips.
     */
    void subjectTxtFld_TextValueChanged() {
        if (checkValidInput()) {
            if (!sendBtn.isEnabled()) {
                sendBtn.setEnabled(true);
                setDefaultBtn(sendBtn);
            }
        } else {
            if (sendBtn.isEnabled()) {
                sendBtn.setEnabled(false);
                setDefaultBtn(closeBtn);
            }
        }
    }

    /**
     * Forwards focus changes of the message area only.
     */
    class SymFocus extends FocusAdapter {

        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == msgTxtArea) {
                msgTxtArea_FocusLost();
            }
        }

        @Override
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == msgTxtArea) {
                msgTxtArea_FocusGained();
            }
        }
    }

    /**
     * The frame has no default button while the message area has focus; msgTxtArea_FocusLost
     * restores one.
     */
    void msgTxtArea_FocusGained() {
        removeDefaultBtn();
    }

    /**
     * Makes send the default only when the recipient is valid and send is enabled; in every other
     * case close is the default.
     */
    void msgTxtArea_FocusLost() {
        if (checkValidInput()) {
            if (sendBtn.isEnabled()) {
                setDefaultBtn(sendBtn);
            } else {
                setDefaultBtn(closeBtn);
            }
        } else {
            setDefaultBtn(closeBtn);
        }
    }

}
