package se.obteza.humlan.administration;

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
import se.obteza.humlan.database.stat.StObjectCodeGrpCon;

/**
 * Add and modify dialog for an object code group. It edits the StObjectCodeGrpCon passed to
 * setDlgInfo in place and returns it to the parent frame through dlgCallback.
 */
public class ObjectCodeGroupDlg extends BookitJDialog {
    private static final long serialVersionUID = 1L;
    private String modifyTitleStr;
    private String addTitleStr;

    // GUI Components
    private JLabel nameLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /**
     * Constructor.
     * 
     * @param parent
     *            The parent frame for the form (owner).
     * @param modal
     *            Specifies if the dialog should be modal or not.
     */
    public ObjectCodeGroupDlg(JFrame parent, boolean modal) {
        super(parent, modal);
        // The label column stays at its preferred width, and the field column grows from at least
        // 275 pixels.
        setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

        add(nameLbl);
        nameLbl.setFont(boldFontS);
        add(nameTxtFld, "growx, pushx, wrap");

        add(descLbl);
        add(descTxtFld, "growx, pushx, wrap");

        add(createdLbl);
        // Created and changed dates are shown read-only and are never copied back in getData.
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

        // Initialize BTJ specific settings for the dialog.
        initBTJ();

        // Add listeners.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Add text document listeners to the text fields.
        nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
        descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));

        // Pack the frame.
        pack();
    }

    /**
     * Constructor.
     * 
     * @param parent
     *            The parent frame for the form (owner).
     * @param title
     *            The title of the form.
     * @param modal
     *            Specifies if the dialog should be modal or not.
     */
    public ObjectCodeGroupDlg(JFrame parent, String title, boolean modal) {
        // Delegates to the main constructor; the title set here is replaced by the add or modify
        // title as soon as setDlgInfo runs.
        this(parent, modal);
        // Set title of the dialog.
        setTitle(title);
    }

    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_object_code_group");
        addTitleStr = getString("title_add_object_code_group");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        nameLbl.setText(getString("lbl_name"));
        descLbl.setText(getString("lbl_desc"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));
    }

    @Override
    public void initBTJ() {
        super.initBTJ();

        // Set close and cancel buttons.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Cancel is the default button until the name field has content.
        setDefaultBtn(cancelBtn);

        // Type 0 adds, type 1 modifies.
        if (type == ADD) {
            // Set title of the dialog.
            this.setTitle(addTitleStr);
        } else if (type == MODIFY) {
            // Set title of the dialog.
            this.setTitle(modifyTitleStr);
        }

        // Deferred so it runs after setData has filled the fields. Filling the name fires the
        // document listener and would enable OK, so OK is disabled again here, leaving it off
        // until the user edits a field.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                nameTxtFld.requestFocusInWindow();
                okBtn.setEnabled(false);
            }
        });

    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        StObjectCodeGrpCon stObjectCodeGrpCon = (StObjectCodeGrpCon) data;

        nameTxtFld.setText(stObjectCodeGrpCon.nameStr);
        descTxtFld.setText(stObjectCodeGrpCon.descStr);
        modifiedTxtFld.setText(stObjectCodeGrpCon.modifiedStr);
        createdTxtFld.setText(stObjectCodeGrpCon.createdStr);
    }

    @Override
    public Object getData() {
        // Writes into the same object passed in, not a copy, so the caller must pass something it
        // can afford to have changed.
        StObjectCodeGrpCon stObjectCodeGrpCon = (StObjectCodeGrpCon) this.data;

        stObjectCodeGrpCon.nameStr = nameTxtFld.getText();
        stObjectCodeGrpCon.descStr = descTxtFld.getText();

        return stObjectCodeGrpCon;
    }

    @Override
    public void handleError() {
        // After an error, focus returns to the name field for correction.
        nameTxtFld.requestFocusInWindow();
    }

    @Override
    public void setHandler(JPanel handler) {

    }

    private class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn) {
                okBtn_Action();
            } else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }

    /**
     * Action-performed method for the <b>OK</b>-button.
     */
    void okBtn_Action() {
        // The parent decides whether to close; on failure it calls handleError and the dialog
        // stays open.
        this.parentFrame.dlgCallback(getData(), this.getDialogType());
    }

    /**
     * Action-performed method for the <b>Cancel</b>-button
     */
    void cancelBtn_Action() {
        // A null payload is the cancel signal to the parent.
        this.parentFrame.dlgCallback(null, this.getDialogType());
    }

    private class SymText implements DocumentListener {
        // Parent component that holds the reference to the document.
        private final Object parentComponent;

        /**
         * Constructor for the text document listener.
         * 
         * @param parentComponent The parent component.
         */
        public SymText(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        /**
         * Called when the text value has been changed.<br>
         * <br>
         * <b>Note!</b> Here we decide if the ok-button should be enabled or not.
         */
        public void textValueChanged() {
            // If the name-field is empty, the ok-button should not be
            // enabled. Otherwise, enable the ok-button.
            validateOkBtn();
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
            // Do nothing!!!
        }

    }

    /**
     * Help method for validating the ok-button.
     */
    private void validateOkBtn() {
        // If the name-field is empty, the ok-button should not be
        // enabled. Otherwise, enable the ok-button.
        if (!nameTxtFld.getText().equalsIgnoreCase("")) {
            okBtn.setEnabled(true);
            // Enter then confirms the dialog instead of cancelling it.
            setDefaultBtn(okBtn);
        } else {
            setDefaultBtn(cancelBtn);
            okBtn.setEnabled(false);
        }
    }

}
