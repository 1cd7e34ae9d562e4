/*
 * Edits one funding adjustment record. setDlgInfo resets the field watcher, sets the title and
 * starts with OK disabled. setData copies the record's amount, advance flag, description and
 * timestamps into the fields, and getData writes the edited amount text, description and flag back
 * into that same record. OK hands the record and the dialog type to the parent frame's
 * dlgCallback, and Cancel hands it null. The amount goes back as raw text in amountStr, so the
 * receiver must parse it.
 */
package se.obteza.humlan.kif;

import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ac.AcFundingAdjCon;
import se.obteza.humlan.services.Validate;

/**
 * Adjustment entrydata dialog.
 */
public class FundingAdjDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /** The modify titlestring. */
    private String modifyTitleStr;
    /** The add titlestring. */
    private String addTitleStr;

    // Bounds
    Vector<TextComponent> requiredVec = new java.util.Vector<TextComponent>();
    int requiredint;

    // Labels
    private JLabel amountLbl = new JLabel();
    private JLabel reasonLbl = new JLabel();
    private JLabel transferedLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();

    // Textfields
    private BookitJTextField amountTxtFld = new BookitJTextField();
    private JCheckBox advanceChkBox = new JCheckBox();
    private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    // Buttons
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    // Instance of WatchedFieldsHandler which handles UI-rules for the dialog's
    // OK button
    private RequiredFieldsWatcher requiredFieldsWatcher;

    /**
     * Construct the dialog.
     * 
     * @param parent
     *            parent frame.
     * @param modal
     *            true = modal, false = not modal.
     */
    public FundingAdjDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        // Amount
        add(amountLbl, "w 110!");
        // Every label is pinned at 110 pixels ("w 110!"), so the three grid columns line up:
        // label, growing field, and a third cell that holds the advance checkbox on this row only.
        amountLbl.setFont(boldFontS);
        add(amountTxtFld, "pushx, growx");
        add(advanceChkBox, "wrap");

        // Description
        add(reasonLbl, "w 110!");
        descTxtArea.setRows(3);
        descTxtArea.setColumns(30);
        // Only the description area pushes and grows both ways, so it takes up any extra height
        // when the dialog is resized.
        add(descTxtArea, "span 2, push, grow, wrap");

        // Created and modified
        add (createdLbl, "w 110!");
        add(createdTxtFld, "span 2, pushx, growx, wrap");
        // Created and modified are display-only, and getData never reads them back into the
        // record.
        createdTxtFld.setEditable(false);

        add(modifiedLbl, "w 110!");
        add(modifiedTxtFld, "span 2, pushx, growx,  wrap");
        modifiedTxtFld.setEditable(false);

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // Spanning all three columns lets the right alignment put the buttons at the dialog's
        // right edge.
        add(buttonPanel, "span 3, align right");

        // Register as a listener to UI-components in the dialog
        initBTJ();
        // initBTJ runs first, so OK and Cancel are already registered with the superclass as close
        // and cancel buttons before these listeners are added.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Handles UI-rules for the dialog's OK button
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        // Only the amount is registered as required, while the description and the advance
        // checkbox are tracked as optional.
        requiredFieldsWatcher.add(amountTxtFld);
        requiredFieldsWatcher.addOptional(descTxtArea);
        requiredFieldsWatcher.addOptional(advanceChkBox);

        // pack is queued on the event dispatch thread, so it runs after the constructor has
        // returned.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });

    }

    /**
     * Construct the dialog.
     * 
     * @param parent
     *            parent frame.
     * @param title
     *            title.
     * @param modal
     *            true = modal, false = not modal.
     */
    public FundingAdjDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    public void setHandler(JPanel panel) {
    }

    public void initTexts() {
        // The titles are cached here and stay null until this runs, and reInitiate and setDlgInfo
        // only apply them.
        modifyTitleStr = getString("title_mod_funding_adj");
        addTitleStr = getString("title_add_funding_adj");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        amountLbl.setText(getString("lbl_amount"));
        reasonLbl.setText(getString("lbl_desc"));
        transferedLbl.setText(getString("lbl_transfer_date"));
        createdLbl.setText(getString("lbl_created"));
        modifiedLbl.setText(getString("lbl_changed"));

        advanceChkBox.setText(getString("txt_advance"));

    }

    /**
     * Initializes the button handling for the Dialog
     * 
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    public void reInitiate() {
        super.reInitiate();
        // A type that is neither ADD nor MODIFY leaves the current title unchanged.
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Sets the dialog's relevant information.
     * 
     * @param data
     *            the dialog contents.
     * @param type
     *            the dialog type (0 = add, 1 = modify).
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        // Clears the watcher's state from earlier use before the new record is shown.
        requiredFieldsWatcher.reset();

        amountTxtFld.requestFocusInWindow();

        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        // OK starts disabled and Cancel is the default button, so pressing Enter cancels until OK
        // is enabled.
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
    }

    public void setData(Object data) {
        super.setData(data);

        AcFundingAdjCon acFundingAdjCon = (AcFundingAdjCon) data;

        // formatCurrency renders the stored double for editing, but getData returns only the text
        // in amountStr and leaves amountDouble as it was.
        amountTxtFld.setText(Validate.formatCurrency(acFundingAdjCon.amountDouble));
        advanceChkBox.setSelected(acFundingAdjCon.advancebool);
        descTxtArea.setText(acFundingAdjCon.reasonStr);
        modifiedTxtFld.setText(acFundingAdjCon.modifiedStr);
        createdTxtFld.setText(acFundingAdjCon.createdStr);
    }

    public Object getData() {
        // The record read here is the superclass data field, and the same object is changed in
        // place and returned.
        AcFundingAdjCon acFundingAdjCon = (AcFundingAdjCon) data;

        acFundingAdjCon.amountStr = amountTxtFld.getText();
        acFundingAdjCon.reasonStr = descTxtArea.getText();
        acFundingAdjCon.advancebool = advanceChkBox.isSelected();
        return acFundingAdjCon;
    }

    /**
     * Called when an error has occurred in the dialog. Returns the focus to the
     * appropriate field.
     * 
     */
    public void handleError() {
        // Errors refocus the amount field, which is the only required input.
        amountTxtFld.requestFocusInWindow();
    }

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // The sources are matched by identity against the two button fields, so any other
            // source is ignored.
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    void okBtn_Action() {
        // The edited record and the ADD or MODIFY type go to the parent, which decides whether to
        // insert or update.
        parentFrame.dlgCallback(this.getData(), this.getDialogType());
    }

    void cancelBtn_Action() {
        // Null data tells the parent that the dialog was cancelled, with nothing to save.
        parentFrame.dlgCallback(null, this.getDialogType());
    }

    void advanceChkBox_ItemStateChanged() {
        // OK is enabled, and becomes the default button, only when the amount text is non-empty
        // and OK is currently disabled.
        if (amountTxtFld.getText().length() > 0 && !okBtn.isEnabled()) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }

}
