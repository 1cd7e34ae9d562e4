package se.obteza.humlan.administration;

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
import se.obteza.humlan.database.ca.CaMediaTypeCon;

/**
 *
 *
 * Dialog used for adding and modifying media types. <br/>
 *
 */
public class MediaTypeDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private String modifyTitleStr;
    private String addTitleStr;
    // Group: Variables - Labels
    private JLabel nameLbl = new JLabel();
    private JLabel descrLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    // Group: Variables - TextField
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descrTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    // Group: Variables - Buttons
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();


    /**
     * Creates a new MediaTypeDlg object.
     */
    public MediaTypeDlg(JFrame parent, boolean modal) {

        super(parent, modal);
        setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

        add(nameLbl);
        nameLbl.setFont(boldFontS);
        add(nameTxtFld, "growx, pushx, wrap");
        add(descrLbl);
        descrLbl.setFont(boldFontS);
        add(descrTxtFld, "growx, pushx, wrap");
        add(createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "growx, pushx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "growx, pushx, wrap");

        // Group: Buttons - Panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        add(buttonPanel, "span 2, align right");

        // initBTJ runs before the listeners are added, so nothing it does can reach validateOkBtn.
        initBTJ();

        // Group: SymAction
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        SymText lSymText;

        // Only name and description are watched, because they are the only editable fields.
        lSymText = new SymText(nameTxtFld);
        nameTxtFld.getDocument().addDocumentListener(lSymText);
        lSymText = new SymText(descrTxtFld);
        descrTxtFld.getDocument().addDocumentListener(lSymText);

        pack();
    }

    /**
     * Creates a new MediaTypeDlg object with a title.
     */
    public MediaTypeDlg(JFrame parent, String title, boolean modal) {

        this(parent, modal);
        this.setTitle(title);
    }

    // Group: Methods - void
    /**
     * Sets the localized texts of titles, buttons and labels.
     */
    @Override
    public void initTexts() {

        modifyTitleStr = getString("title_mod_media_type");
        addTitleStr = getString("title_add_media_type");

        // Group: Buttons
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        nameLbl.setText(getString("lbl_name"));
        descrLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }

    /**
     * Initiate BookIT Components. <br/>
     *
     * This method will do the following : <br/>
     *
     * - Sets the close and cancel buttons and moves focus to the name field <br/>
     *
     */
    @Override
    public void initBTJ() {

        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // Group: Focus
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Re-initiates the dialog and sets the title for adding or modifying.
     */
    @Override
    public void reInitiate() {

        super.reInitiate();

        // Any dialog type other than 0 gets the modify title here, unlike setDlgInfo, which
        // handles only types 0 and 1.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Sets the dialog information, disables the ok button, moves focus to the name field and sets the title for
     * adding (type 0) or modifying (type 1).
     */
    @Override
    public void setDlgInfo(Object data, int type) {

        super.setDlgInfo(data, type);

        // Ok starts disabled for every add or modify, with cancel as the default button, until
        // both required fields have text.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        // Group: Focus
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                nameTxtFld.requestFocusInWindow();
            }
        });

        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

    }

    /**
     * Fills the dialog fields from the given <code>CaMediaTypeCon</code>.
     */
    @Override
    public void setData(Object data) {

        super.setData(data);
        CaMediaTypeCon mediaTypeCon = (CaMediaTypeCon) data;
        nameTxtFld.setText(mediaTypeCon.nameStr);
        descrTxtFld.setText(mediaTypeCon.descStr);
        modifiedTxtFld.setText(mediaTypeCon.modifiedStr);
        createdTxtFld.setText(mediaTypeCon.createdStr);
    }

    public Object getData() {

        // Group: Variables - Local
        CaMediaTypeCon mediaTypeCon = (CaMediaTypeCon) this.data;

        // Only name and description are written back; the created and modified fields are
        // read-only here.
        mediaTypeCon.nameStr = nameTxtFld.getText();
        mediaTypeCon.descStr = descrTxtFld.getText();

        return mediaTypeCon;
    }

    public void handleError() {

        nameTxtFld.requestFocusInWindow();
    }

    // Group: SymAction
    private class SymAction implements java.awt.event.ActionListener {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();

            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }

    void okBtn_Action() {

        // The callback gets the same CaMediaTypeCon passed to setData, updated in place with the
        // edited name and description.
        this.parentFrame.dlgCallback(this.getData(), this.getDialogType());
    }

    void cancelBtn_Action() {

        // A null payload tells the parent that the dialog was cancelled.
        this.parentFrame.dlgCallback(null, this.getDialogType());
    }

    private class SymText implements DocumentListener {

        private final Object parentComponent;

        public SymText(Object component) {

            this.parentComponent = component;
        }

        @Override
        public void insertUpdate(DocumentEvent e) {

            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {

            textValueChanged();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {

            // Does nothing plain Text components does not fire these kind of events.
        }

        // Group: Methods - void
        public void textValueChanged() {

            validateOkBtn();
        }
    }

    private void validateOkBtn() {

        // Name and description are both required; an empty value in either disables ok and makes
        // cancel the default button.
        if (!(nameTxtFld.getText().equalsIgnoreCase("")) && !(descrTxtFld.getText().equalsIgnoreCase(""))) {

            okBtn.setEnabled(true);
            // *** Set OkBtn as the central button
            setDefaultBtn(okBtn);
        } else {

            // *** Set CancelBtn as the central button
            setDefaultBtn(cancelBtn);
            okBtn.setEnabled(false);
        }
    }

    @Override
    public void setHandler(JPanel target) {

        return;
    }
}
