/*
 * Edit dialog for one message type record. setData fills the fields from a GeMsgTypeCon, and only
 * the two order fields are meant to be edited. OK passes getData's result, which is the same
 * object with those orders written back, to the parent's dlgCallback together with the dialog
 * type; Cancel passes null. Document listeners on both order fields run validateOkBtn on each
 * insert or removal, so OK stays enabled and default only while both fields parse as int.
 */
package se.obteza.humlan.administration.circulation;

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
import se.obteza.humlan.database.ge.GeMsgTypeCon;
import se.obteza.humlan.services.Validate;

/**
 * Dialog for Message Type
 *
 */
public class MessageTypeDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    // Declare GUI components
    String modifyTitleStr;
    private JLabel nameLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private JLabel messageOrderLbl = new JLabel();
    private BookitJTextField messageOrderTxtFld = new BookitJTextField();
    private JLabel relationShowOrderLbl = new JLabel();
    private BookitJTextField relationShowOrderTxtFld = new BookitJTextField();
    private JLabel createdLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public MessageTypeDlg(JFrame aParent, boolean modal) { //constructor

        super(aParent, modal);

        // Two columns: labels fixed at their preferred width, and fields at least 275 px wide,
        // growing as far as needed; rows keep their preferred height.
        setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

        // == Add components to panel

        //Name
        add(nameLbl);
        add(nameTxtFld, "growx, pushx, wrap");

        // Message Order
        messageOrderLbl.setFont(boldFontS);
        add(messageOrderLbl);
        add(messageOrderTxtFld, "growx, pushx, wrap");

        // Relation Show Order
        relationShowOrderLbl.setFont(boldFontS);
        add(relationShowOrderLbl);
        add(relationShowOrderTxtFld, "growx, pushx, wrap");

        // Created
        add(createdLbl);
        // Created and modified hold audit text from setData, so the user can never edit them.
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");

        // Modified
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        // Buttons
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        // Span 2 stretches the button panel across both columns so the buttons sit at the right
        // edge.
        add(buttonPanel, "span 2, align right");

        // == Register listeners

        // Handle events
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Only the two order fields are watched, so edits to the name never change the state of
        // the OK button.
        messageOrderTxtFld.getDocument().addDocumentListener(new SymText(messageOrderTxtFld));
        relationShowOrderTxtFld.getDocument().addDocumentListener(new SymText(relationShowOrderTxtFld));


        // == Initialize

        initBTJ();

        pack();

    }


    public MessageTypeDlg(JFrame aParent, String title, boolean modal) {
        this(aParent, modal);
        setTitle(title);
    }


    /**
     * Set initial values (descrs)
     */
    public void initTexts() {
        // Cached because reInitiate and setDlgInfo both reuse it as the window title.
        modifyTitleStr = getString("title_message_type_mod");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        messageOrderLbl.setText(getString("lbl_priority"));
        relationShowOrderLbl.setText(getString("lbl_relation_show_order"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }


    public void initBTJ() {
        super.initBTJ();

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // Deferred so that focus is requested after the dialog has been laid out and shown, since
        // focus in a window cannot be granted earlier.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });


    }


    public void reInitiate() {
        super.reInitiate();
        setTitle(modifyTitleStr);
    }

    /**
     * Intentionally empty; this dialog needs no handler panel.
     */
    public void setHandler(JPanel aHandlerPanel) { }

    public void setDlgInfo(Object aHandler, int aDialogType) {

        super.setDlgInfo(aHandler, aDialogType);

        // The deferred request below runs afterwards, so focus ends up on the message order field.
        nameTxtFld.requestFocusInWindow();
        setTitle(modifyTitleStr);
        // The name is read-only here, and getData never writes it back either.
        nameTxtFld.setEditable(false);


        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                messageOrderTxtFld.requestFocusInWindow();
            }
        });

        // OK starts disabled. If setData runs after this, its setText calls fire document events
        // that re-enable OK for valid numbers. If setData ran before this, OK stays disabled until
        // the user edits one of the order fields.
        okBtn.setEnabled(false);

        setDefaultBtn(cancelBtn);

    }


    /**
     * @param message Object (GeMsgTypeCon)
     */
    public void setData(Object message) {

        super.setData(message);

        GeMsgTypeCon messageType = ((GeMsgTypeCon) message);
        nameTxtFld.setText(messageType.getName());
        // Concatenating with an empty string turns the order value into text; the setText call
        // also triggers validateOkBtn through the listener.
        messageOrderTxtFld.setText(messageType.getOrder() + "");
        relationShowOrderTxtFld.setText(messageType.getRelationShowOrder() + "");

        modifiedTxtFld.setText(Validate.formatCreateModInfo(messageType.getModified(), messageType.getModifiedBy()));
        createdTxtFld.setText(Validate.formatCreateModInfo(messageType.getCreated(), messageType.getCreatedBy()));
    }


    public Object getData() {

        // Casts the inherited data field, so it must hold a GeMsgTypeCon before OK is pressed.
        GeMsgTypeCon messageType = ((GeMsgTypeCon) data);
        // Parsing throws NumberFormatException on text such as "1a"; OK can only be pressed after
        // validateOkBtn has parsed both fields, and "3" becomes 3.
        messageType.setOrder(new Integer(messageOrderTxtFld.getText()));
        messageType.setRelationShowOrder(new Integer(relationShowOrderTxtFld.getText()));

        return messageType;
    }


    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            // The source is matched by identity against the two buttons; any other source is
            // ignored.
            if (object == okBtn) okBtn_Action();
            else
            if (object == cancelBtn) cancelBtn_Action();
        }
    }


    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(Object aParent) {
            parentComponent = aParent;
        }

        public void textValueChanged() {
            validateOkBtn();
        }


        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * Attribute changes leave the text unchanged, so there is nothing to validate.
         */
        public void changedUpdate(DocumentEvent e) {
        }

    }


    /**
     * Ok button pressed
     */
    void okBtn_Action() {

        // Tell parent to pick up data
        parentFrame.dlgCallback(getData(), getDialogType());
    }


    /**
     * Cancel button pressed
     */
    void cancelBtn_Action() {

        // Tell parent that nothing was selected
        parentFrame.dlgCallback(null, getDialogType());
    }


    private void validateOkBtn() {
        // Empty text fails here before parsing is tried. For example, "12" and "4" enable OK,
        // while "12" and " 4" fail to parse because of the space, which disables OK.
        if (messageOrderTxtFld.getText().length() > 0 && relationShowOrderTxtFld.getText().length() > 0){
            try{
                Integer.parseInt(messageOrderTxtFld.getText());
                Integer.parseInt(relationShowOrderTxtFld.getText());
                okBtn.setEnabled(true);
                // The default button moves to OK so that Enter submits only valid input; otherwise
                // Enter falls back to Cancel.
                setDefaultBtn(okBtn);
            }catch (NumberFormatException n){
                setDefaultBtn(cancelBtn);
                okBtn.setEnabled(false);
            }


        } else {
            setDefaultBtn(cancelBtn);
            okBtn.setEnabled(false);
        }
    }
}
