/*
 * Lets the signed-in user report a fault by e-mail: they pick a priority, an area and a routine,
 * describe the fault and send it, with the current log attached if they choose. The constructor
 * builds the panels and then calls initBTJ, which opens the database connection, resets every
 * component with clearAll and fills them with setValues. setValues turns the menu rows into two
 * maps, area text to menu id and menu id to routine strings, which areaChoice_ItemStateChanged
 * uses to refill the routine list. sendBtn_ActionPerformed builds the subject and header through
 * GlobalInfo and mails them, and sentbool lets closeBtn_Action offer to send before closing.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

/**
 * Frame used for sending e-mail messages describing a fault.
 * 
 */
public class SendMsgFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;
    private static Logger logger = Logger.getLogger(SendMsgFrame.class);

    private BTJMenu btjMenu;
    private GeAddrConn geAddrConn;
    /**
     * Maps each listed main menu id to its routine strings, in menu order; setValues fills it and
     * the area listener reads it.
     */
    private Map<Integer, Vector<String>> areaMap;
    /**
     * Maps main menu text to menu id. It is keyed by display text, so two main menus with the same
     * text keep only the later id, and both area entries then show that menu's routines.
     */
    private Map<String, Integer> menuMap;

    private SyUserCon userCon;
    /**
     * Phone number of the signed-in user as loaded by setValues; it stays null when no user info
     * was found.
     */
    private String origPhoneStr;

    /**
     * Priority labels set in initTexts. clearAll adds them to the priority list in low, medium,
     * high order, so initTexts must have run before clearAll for the list to show text.
     */
    private String lowStr;
    private String highStr;
    private String medStr;

    /**
     * Set true as soon as a send gets past the empty-description check, whether or not the mail
     * goes out, and reset only by clearAll; closeBtn_Action reads it to decide whether to ask
     * before closing.
     */
    private boolean sentbool;

    JPanel faultBPnl = new JPanel();

    JPanel userBPnl = new JPanel();

    JPanel descBPnl = new JPanel();

    JPanel buttonPanel = new JPanel();

    JLabel priorityLbl = new JLabel();

    JLabel areaLbl = new JLabel();

    JLabel nameLbl = new JLabel();

    JLabel emailLbl = new JLabel();

    JLabel phoneLbl = new JLabel();

    JLabel routineLbl = new JLabel();

    JComboBox<String> priorityChoice = new JComboBox<String>();

    JComboBox<String> areaChoice = new JComboBox<String>();

    JComboBox<String> routineChoice = new JComboBox<String>();

    JTextField nameTxtFld = new JTextField();

    JTextField emailTxtFld = new JTextField();

    JTextField phoneTxtFld = new JTextField();

    JTextArea descTxtArea = new JTextArea("", 20, 50);

    JCheckBox includeLogChkBox = new JCheckBox();

    JButton sendBtn = new DefaultActionButton();

    JButton closeBtn = new DefaultActionButton();

    /**
     * Sender, recipient and reply-to addresses read by setValues; the sender fills the e-mail
     * field and is the default sender of each mail.
     */
    private GeAddrEmailCon emailAddresses;

    /**
     * Creates new SendMsgFrame
     * @exception SQLException
     * @exception ConnectionException
     * @exception BTJCreateFrameException
     */
    public SendMsgFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {

        // Layout for this frame
        setLayout(new MigLayout("fill"));

        // Layout for the "Fault info" panel
        faultBPnl.setLayout(new MigLayout());
        add(faultBPnl);

        faultBPnl.add(priorityLbl, "width 110!");
        faultBPnl.add(priorityChoice, "width 160!, wrap");

        faultBPnl.add(areaLbl, "width 110!");
        faultBPnl.add(areaChoice, "width 160!,wrap");

        faultBPnl.add(routineLbl, "width 110!");
        faultBPnl.add(routineChoice, "width 160!,wrap");

        // Layout for the "Reporting User" panel
        userBPnl.setLayout(new MigLayout());
        add(userBPnl, "align right, wrap");

        userBPnl.add(nameLbl, "width 110!");
        userBPnl.add(nameTxtFld, "width 160!,wrap");

        userBPnl.add(emailLbl, "width 110!");
        userBPnl.add(emailTxtFld, "width 160!,wrap");
        nameTxtFld.setEditable(false);

        userBPnl.add(phoneLbl, "width 110!");
        userBPnl.add(phoneTxtFld, "width 160!,wrap");

        // Layout for the "Fault description" panel
        descBPnl.setLayout(new MigLayout());
        // Spans both columns of the frame grid so the description sits below the fault and user
        // panels at full width.
        add(descBPnl, "span 2, growx, pushx, wrap");

        // Scroll pane where the text area is added
        JScrollPane descScrPane = new JScrollPane(descTxtArea);
        descBPnl.add(descScrPane, " growx, pushx");

        // Check box with option of including log file
        add(includeLogChkBox);

        // Panel for the send & close buttons
        buttonPanel.setLayout(new MigLayout(""));
        add(buttonPanel, "align right");

        buttonPanel.add(sendBtn, "cell 0 0");
        buttonPanel.add(closeBtn, "cell 1 0");

        // Listeners
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        sendBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        areaChoice.addItemListener(lSymItem);

        // Standard BTJ initialization
        initBTJOnce();
        // initBTJ fills the lists and fields, so pack comes after it to size the frame to their
        // contents.
        initBTJ();

        pack();
    }

    /**
     * Called from inside the constructor to set the text on components.
     */
    @Override
    public void initTexts() {
        // Buttons
        closeBtn.setText(getString("btn_close"));
        sendBtn.setText(getString("btn_send"));

        // Panels
        faultBPnl.setBorder(BorderFactory.createTitledBorder(getString(("head_fault_info"))));

        userBPnl.setBorder(BorderFactory.createTitledBorder(getString(("head_reporting_user"))));

        descBPnl.setBorder(BorderFactory.createTitledBorder(getString(("head_fault_desc"))));

        // Labels
        priorityLbl.setText(getString("lbl_priority"));

        areaLbl.setText(getString("lbl_message_area"));

        routineLbl.setText(getString("lbl_routine"));

        nameLbl.setText(getString("lbl_name"));

        emailLbl.setText(getString("lbl_email"));

        phoneLbl.setText(getString("lbl_phone"));

        // Text strings
        includeLogChkBox.setText(getString("txt_include_log"));

        lowStr = getString("txt_priority_low");

        medStr = getString("txt_priority_medium");

        highStr = getString("txt_priority_high");
    }

    /**
     * Used for BTJ initialization.
     * Creates the database connections and fills the components with data.
     * @exception SQLException
     * @exception ConnectionException
     * @exception BTJCreateFrameException
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        btjMenu = new BTJMenu(dbConn);

        geAddrConn = new GeAddrConn(dbConn);
        clearAll();
        // A failure while loading is shown to the user and rethrown, so the constructor fails
        // instead of returning a half-filled frame.
        try {
            setValues();
        } catch (SQLException e) {
            displayExceptionDlg(e);
            throw e;
        }

        // Set focus to the first field
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Deferred with invokeLater so the focus request runs on the event thread after
                // the events already queued.
                priorityChoice.requestFocusInWindow();

            }
        });

    }

    /**
     * Called when this frame is closed.
     * @return Always true
     */
    @Override
    public boolean canClose() {

        // nothig to do if no updates made
        return true;

    }

    /**
     * Reset all frame components to show no values.
     */
    private void clearAll() {
        // Set focus to the first field
        priorityChoice.requestFocusInWindow();

        // The name comes from the user record and stays read-only; phone and e-mail can be edited
        // for the message.
        nameTxtFld.setEditable(false);
        nameTxtFld.setText("");
        emailTxtFld.setText("");
        phoneTxtFld.setText("");
        descTxtArea.setText("");

        // Empty all choice lists
        priorityChoice.removeAllItems();
        // The three priority entries are rebuilt on each reset, and index 0 (low) is the default.
        priorityChoice.addItem(lowStr);
        priorityChoice.addItem(medStr);
        priorityChoice.addItem(highStr);
        priorityChoice.setSelectedIndex(0);

        // Area and routine lists start empty; setValues adds the placeholders and the areas
        // afterwards.
        areaChoice.removeAllItems();

        routineChoice.removeAllItems();

        // The log is attached unless the user unticks this box.
        includeLogChkBox.setSelected(true);

        sentbool = false;
    }

    /**
     * Reset some frame components to show empty.
     * This is especially meant to be called when an e-mail
     * message has been successfully sent.
     */
    private void clear() {
        // Set focus to the first field
        priorityChoice.requestFocusInWindow();

        // Name, e-mail and phone are kept so a user can send several reports in a row; only the
        // fault-specific fields are reset.
        descTxtArea.setText("");

        priorityChoice.setSelectedIndex(0);
        // Area is reset before routine because selecting the placeholder area fires the area
        // listener, which rebuilds the routine list down to its placeholder; routine index 0 then
        // selects that placeholder.
        areaChoice.setSelectedIndex(0);
        routineChoice.setSelectedIndex(0);

        includeLogChkBox.setSelected(true);
    }

    /**
     * Walks the menus in order and turns them into area and routine entries, then fills the user
     * fields and e-mail addresses. Each row is read against state left by earlier rows (current
     * main menu id, hidden flag, header prefix), so every sub item has to come after its main menu
     * and its header.
     */
    private void setValues() throws SQLException {
        String tempMenuStr = null;

        Vector<MenuCon> menuVec = btjMenu.getAllMenus();

        areaMap = new HashMap<Integer, Vector<String>>();
        menuMap = new HashMap<String, Integer>();

        boolean invisibleMenu = false;
        int menuId = 0;

        int size = menuVec.size();

        // Added first so index 0 of the area list always means no area chosen; clear relies on
        // this.
        areaChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        for (int i = 0; i < size; i++) {
            MenuCon menuCon = menuVec.elementAt(i);

            int subMenuTo = menuCon.subMenuToint;

            // Check if this is main menu
            if (subMenuTo == 0) {
                // Shortcut -1 marks a hidden main menu: it is not listed, its sub items are
                // skipped, and menuId keeps its previous value.
                if (menuCon.shortcutint == -1) {
                    invisibleMenu = true;
                } else {
                    invisibleMenu = false;

                    // Each new main menu drops any header prefix left by the previous one.
                    tempMenuStr = null;

                    // No action for main menu items
                    menuCon.actionStr = "";

                    // This menu is left out of the area list and areaMap but is still put in
                    // menuMap. Its child items are skipped like those of a hidden menu.
                    if (!menuCon.keyStr.equals("otherWindowsMenuKey")) {
                        areaChoice.addItem(menuCon.txtStr);

                        areaMap.put(new Integer(menuCon.menuIdint),
                                new Vector<String>());
                    } else {
                        invisibleMenu = true;
                    }

                    // Recorded for every main menu that is not hidden, the excluded one included;
                    // menuId then points at this menu for the rows that follow.
                    menuMap.put(menuCon.txtStr, new Integer(
                            menuCon.menuIdint));
                    menuId = menuCon.menuIdint;
                }

            } else {
                // Sub rows without an action are headers inside the main menu; rows with one are
                // routines.
                if (menuCon.actionStr == null) {
                    if (!invisibleMenu) {
                        menuCon.actionStr = "";
                        // Only a header with shortcut 0 becomes a prefix; any other header clears
                        // it, so the routines after it are listed without one.
                        if (menuCon.shortcutint == 0) {
                            tempMenuStr = menuCon.txtStr;
                        } else {
                            tempMenuStr = null;
                        }
                    }

                } else {
                    if (!invisibleMenu) {
                        Vector<String> tempVec = areaMap.get(new Integer(menuId));

                        if (tempMenuStr != null) {
                            // For a main menu "Loans" with id 5, a header "Reports" with shortcut
                            // 0 and then an action row "Daily", areaMap entry 5 gets "Reports -
                            // Daily"; after a header with another shortcut the row is added as
                            // plain "Daily".
                            tempVec.addElement(tempMenuStr + " - "
                                    + menuCon.txtStr);

                        } else {
                            tempVec.addElement(menuCon.txtStr);
                        }
                    }
                }
            }
        }

        // The routine list starts with just the placeholder; real routines arrive when an area is
        // picked.
        routineChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        userCon = GlobalInfo.getUserInfo();

        // Without user info the name and phone fields stay empty.
        if (userCon != null) {

            nameTxtFld.setText(Validate.formatBorrName(userCon.firstnameStr,
                    userCon.surnameStr));

            phoneTxtFld.setText(userCon.phoneStr);

            origPhoneStr = userCon.phoneStr;
        }

        // The e-mail field shows the stored sender; sendBtn_ActionPerformed compares the field
        // against it.
        emailAddresses = geAddrConn.getEmailAddresses(2, 0);

        emailTxtFld.setText(emailAddresses.getSender());

    }

    /**
     * Called only once at BTJ initialization.
     */
    private void initBTJOnce() {
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn); // Allowed to cancel even if not saved
    }

    /** 
     * Listener.
     * Deligates to appropriate method.
     * 
     */
    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Both buttons share one listener and are told apart by the event source.
            if (object == closeBtn) {
                closeBtn_Action();

            } else if (object == sendBtn) {
                sendBtn_ActionPerformed();
            }
        }
    }

    void closeBtn_Action() {
        // Set wait cursors
        setWaitCursor();

        // Asks only when no send has been attempted. YES tries to send and then closes whatever
        // the send did, including when the empty-description check stops it; NO closes; only
        // CANCEL_OPTION keeps the frame open.
        if (!sentbool) {
            int answer = displayQuestionDlg(getString("txt_msg_not_sent"),
                    JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                sendBtn_ActionPerformed();
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                setDefaultCursor();
                return;
            }
        }

        // Close window
        close();

    }

    void sendBtn_ActionPerformed() {
        // Set wait cursors
        setWaitCursor();

        // Only an empty description is rejected, so whitespace counts as text. The cursor is reset
        // before the dialog so it does not stay a wait cursor while the message shows.
        if (descTxtArea.getText().length() == 0) {

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    descTxtArea.requestFocusInWindow();

                }
            });

            setDefaultCursor();

            displayInfoDlg(getString("txt_msg_txt_too_short"));

            return;
        }

        // Set before the mail is tried, so a failed send also counts as sent for closeBtn_Action.
        sentbool = true;

        String subjectStr = GlobalInfo.makeEmailSubject(
                (String) priorityChoice.getSelectedItem(),
                (String) areaChoice.getSelectedItem(),
                (String) routineChoice.getSelectedItem(),
                descTxtArea.getText());

        String senderPhone = phoneTxtFld.getText();
        String senderEmail = emailAddresses.getSender();

        if (!phoneTxtFld.getText().equals(origPhoneStr)) {
            // The changed phone number is only used in the mail, it is not saved
            senderPhone = phoneTxtFld.getText();
        }

        // A typed address is used only if it is non-empty and differs from the stored sender;
        // clearing the field falls back to the stored sender.
        if (!emailTxtFld.getText().equals(senderEmail)
                && emailTxtFld.getText().length() > 0) {
            senderEmail = emailTxtFld.getText();
        }

        // An empty phone field is passed to the header as null rather than as an empty string.
        if ((senderPhone != null) && (senderPhone.length() == 0)) {
            senderPhone = null;
        }

        // The header built here is put in front of the description to form the mail body.
        String headerStr = GlobalInfo.makeEmailHeader(
                (String) priorityChoice.getSelectedItem(),
                (String) areaChoice.getSelectedItem(),
                (String) routineChoice.getSelectedItem(), senderPhone,
                senderEmail);

        // With the box ticked the current log content and log file name are passed along;
        // otherwise the same mail is sent without them.
        if (includeLogChkBox.isSelected()) {
            try {
                GlobalInfo.sendMail(emailAddresses.getRecipients(),
                        senderEmail, emailAddresses.getReplyTo(),
                        subjectStr, headerStr + descTxtArea.getText(),
                        GlobalInfo.getLog(),
                        GlobalInfo.getCurrentLogFileName());

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        priorityChoice.requestFocusInWindow();

                    }
                });

                setDefaultCursor();
                displayInfoDlg(getString("txt_mail_success"));
                // Cleared only after success; on failure the form keeps its contents so the user
                // can send again.
                clear();
            } catch (Exception e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_mail_failed"));
                // Any exception lands here, not only mail errors; the user sees the failure dialog
                // and the cause is logged at debug level only.
                logger.debug("Error while sending email: " + e);
            }
        } else {
            try {
                GlobalInfo.sendMail(emailAddresses.getRecipients(),
                        senderEmail, emailAddresses.getReplyTo(),
                        subjectStr, headerStr + descTxtArea.getText());

                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        priorityChoice.requestFocusInWindow();

                    }
                });

                setDefaultCursor();
                displayInfoDlg(getString("txt_mail_success"));
                clear();
            } catch (Exception e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_mail_failed"));
                logger.debug("Error while sending email: " + e);
            }
        }

    }

    /* 
     * Listener.
     * Deligates to appropriate method.
     * 
     */
    class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            // Swing fires both a deselect and a select event when the selection changes, so the
            // routine list is rebuilt on each; the last run matches the new selection.
            if (object == areaChoice) {
                areaChoice_ItemStateChanged();
            }
        }
    }

    void areaChoice_ItemStateChanged() {
        // Always starts from the placeholder alone, and stops there when the placeholder area is
        // chosen.
        routineChoice.removeAllItems();

        routineChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

        String tempStr = (String) areaChoice.getSelectedItem();

        if (tempStr.equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            return;
        }

        // Two-step lookup, text to id to routines: for example "Loans" gives 5, and areaMap entry
        // 5 gives ["Reports - Daily"].
        Vector<String> tempVec = areaMap.get(menuMap.get(tempStr));

        int size = tempVec.size();

        for (int i = 0; i < size; i++) {
            routineChoice.addItem(tempVec.elementAt(i));
        }

    }

}
