/*
 * A Swing dialog where the user picks an output format, chooses between print and e-mail, and can
 * add a comment for a batch of rows. setData loads a ChooseFormatCon, filling the format combo
 * from its formatOrdTab and the row-count label, and getData writes the selections back into that
 * same object. OK passes getData's result to the parent frame's dlgCallback, and Cancel passes
 * null instead. Titles and texts come from resource keys through getString.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaFormCon;

/**
 * This dialog is visual component for creating or editing information about ChooseFormat.
 */
public class ChooseFormatJDialog extends BookitJDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Caption strings for the dialog, displayed while the dialog is shown in add and modify mode.
     */
    private String modifyTitleStr, addTitleStr;
    private JLabel noOfRowLbl = new JLabel();
    private JLabel formatLbl = new JLabel();
    /**
     * Hidden placeholders fill the third column, so rows ending in them have as many cells as the
     * rows that span three.
     */
    private JLabel dummy1 = new JLabel();
    private JLabel dummy2 = new JLabel();
    private JComboBox<String> formatChoice = new JComboBox<String>();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * Makes the two radio buttons mutually exclusive; print starts selected, and setData later
     * picks one from printint.
     */
    private ButtonGroup Group1 = new ButtonGroup();
    private JRadioButton printRBtn = new JRadioButton();
    private JRadioButton emailRBtn = new JRadioButton();
    private JLabel commentLbl = new JLabel();
    private JTextArea commentTxtArea = new JTextArea("", 0, 0);
    private JPanel buttonPnl = new JPanel();

    JPanel handler;

    public ChooseFormatJDialog(JFrame parent, boolean modal) {
        super(parent, "", modal);

        setLayout(new MigLayout("fill"));

        // noOfRowLbl
        add(noOfRowLbl, "span 3, wrap");

        // formatLbl
        add(formatLbl);

        // formatChoice
        add(formatChoice);

        // dummy1
        add(dummy1, "wrap");
        dummy1.setVisible(false);

        // printRBtn
        add(printRBtn);

        // emailRBtn
        add(emailRBtn);

        // dummy2
        add(dummy2, "wrap");
        dummy2.setVisible(false);

        Group1.add(printRBtn);
        Group1.add(emailRBtn);
        printRBtn.setSelected(true);

        // commentLbl
        add(commentLbl, "wrap");

        // commentTxtArea
        JScrollPane commentScrPane = new JScrollPane(commentTxtArea);
        // Only the comment area grows with the dialog; its preferred height is 85 pixels, bounded
        // by its minimum and maximum sizes.
        add(commentScrPane, "span 3, h min:85:max, wrap, grow, push");

        // buttonPnl
        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(cancelBtn, "align right");
        add(buttonPnl, "span 3, align right, wrap");

        // BookIt Components initialization
        initBTJOnce();
        initBTJ();

        // events registration
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        emailRBtn.addItemListener(lSymItem);
        printRBtn.addItemListener(lSymItem);

        // Packing is queued on the event thread instead of done here, so the dialog is sized after
        // the rest of the current task, including construction, has finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                pack();
            }
        });
    }

    /**
     * The title given here stays until reInitiate or setDlgInfo replaces it with the resource
     * title for ADD or MODIFY.
     */
    public ChooseFormatJDialog(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    public void initTexts() {
        modifyTitleStr = getString("title_choose_format");
        // Add and modify modes share one title.
        addTitleStr = modifyTitleStr;

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        formatLbl.setText(getString("lbl_format"));
        emailRBtn.setText(getString("lbl_chkbx_email"));
        printRBtn.setText(getString("lbl_chkbx_print"));
        commentLbl.setText(getString("lbl_comment"));
    }

    private void initBTJOnce() {
    	setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /**
     * Dialog types other than ADD and MODIFY keep whatever title is already set.
     */
    public void reInitiate() {
        super.reInitiate();
        if (getDialogType() == ADD) {
            setTitle(addTitleStr);
        } else if (getDialogType() == MODIFY) {
            setTitle(modifyTitleStr);
        }
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Focus is requested on the event queue so it lands on the combo after the dialog is
        // ready, not during setup.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                formatChoice.requestFocusInWindow();
            }
        });

        if (type == ADD) {
            setTitle(addTitleStr);
        } else if (type == MODIFY) {
            setTitle(modifyTitleStr);
        }

        // OK is re-enabled and made the default button each time the dialog is set up for a new
        // use.
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
    }

    /*********************************************************************************************/
    /**
     * Moves the focus back to the format choice after an error.
     */
    public void handleError() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                formatChoice.requestFocusInWindow();
            }
        });
    }

    /**
     * Fills the visual components from the given ChooseFormatCon.
     */
    public void setData(Object data) {
        super.setData(data);

        ChooseFormatCon chooseFormatCon = (ChooseFormatCon) data;

        // Clearing first stops formats from an earlier call piling up; getData relies on each
        // combo index lining up with the same position in formatOrdTab.
        formatChoice.removeAllItems();

        CaFormCon caFormCon = null;
        if ((chooseFormatCon != null) && (chooseFormatCon.formatOrdTab != null)) {
            Iterator<CaFormCon> it = chooseFormatCon.formatOrdTab.getValues();
            while (it.hasNext()) {
                caFormCon = it.next();
                formatChoice.addItem(caFormCon.descrStr);
            }
        }

        // The hit-list entry is appended after all formats and selected by default, so with three
        // formats it sits at index 3.
        formatChoice.addItem(getString("txt_hitlist_format"));
        formatChoice.setSelectedItem(getString("txt_hitlist_format"));

        // A printint of 1 selects e-mail; any other value selects print.
        if (chooseFormatCon.printint == 1) {
            emailRBtn.setSelected(true);
        } else {
            printRBtn.setSelected(true);
        }

        // The row count is inserted as text into the localized message.
        noOfRowLbl.setText(getString("txt_no_to_be_print_send", chooseFormatCon.noOfRows.toString())); //$NON-NLS-1$

    }

    public Object getData() {

        ChooseFormatCon chooseFormatCon = (ChooseFormatCon) data;

        // The selected combo index is turned into a key of formatOrdTab; with no format table the
        // form id is set to null.
        if ((chooseFormatCon != null) && (chooseFormatCon.formatOrdTab != null))
            chooseFormatCon.caGenericFormIdInt = chooseFormatCon.formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
        else
            chooseFormatCon.caGenericFormIdInt = null;

        if (emailRBtn.isSelected()) {
            chooseFormatCon.printint = 1;
        } else { // printRBtn.isSelected()
            chooseFormatCon.printint = 0;
        }

        // Any non-empty text, even only spaces, counts as a comment; an empty area clears both the
        // flag and the text.
        if (commentTxtArea.getText().length() > 0) {
            chooseFormatCon.commentbool = true;
            chooseFormatCon.beforePrintStr = commentTxtArea.getText();
        } else {
            chooseFormatCon.commentbool = false;
            chooseFormatCon.beforePrintStr = null;
        }

        return chooseFormatCon;
    }

    // Handles the OK and Cancel buttons; while the comment area has focus the action is ignored.
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            if (commentTxtArea.hasFocus()) {
                // Focus is requested again on the event queue so it stays in the comment area
                // after the button event.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        commentTxtArea.requestFocusInWindow();
                    }
                });
            } else {
                if (object == okBtn) {
                    okBtn_Action();
                } else if (object == cancelBtn) {
                    cancelBtn_Action();
                }
            }
        }
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            rBtn_Action();
        }
    }

    // Passes the edited data to the parent frame.
    void okBtn_Action() {

        // Both branches pass the same arguments; the cast only routes the call through the
        // ListFrame type when the parent is one.
        if (parentFrame instanceof ListFrame) {
            ((ListFrame) parentFrame).dlgCallback(getData(), getDialogType(), this);
        } else {
            parentFrame.dlgCallback(getData(), getDialogType(), this);
        }
    }

    // Quit Dialog box.
    void cancelBtn_Action() {
        // Passing null instead of data tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType(), this);
    }

    /**
     * An item event fires for both the deselected and the selected button, so this runs twice per
     * switch.
     */
    void rBtn_Action() {
        formatChoice.setEnabled(true);
    }

    public void setHandler(JPanel handler) {
        this.handler = handler;
    }

}
