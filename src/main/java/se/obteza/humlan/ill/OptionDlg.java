package se.obteza.humlan.ill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;

/**
 * Dialog for ILL print or e-mail selection
 * <p/>
 * This dialog contains radio buttons so the user can choose whether to send a
 * letter (ordinary letter or by email).
 */
public class OptionDlg extends BookitJDialog {
    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title for the dialog.
     */
    private String title;

    /**
     * Callback.
     */
    private final BookitJFrame parent;

    /**
     * constants to define choosen return status.
     */
    public static final int EMAIL = 0;
    public static final int PRINT = 1;

    /**
     * Ok button
     */
    JButton okBtn = new DefaultActionButton();

    /**
     * Print radio button
     */
    JRadioButton printRBtn = new JRadioButton();

    /**
     * Button group for radio button
     */
    ButtonGroup group = new ButtonGroup();

    /**
     * Send radio button
     */
    JRadioButton sendRBtn = new JRadioButton();

    /**
     * Renew by z3950 button
     */
    JRadioButton renewRBtn = new JRadioButton();

    /**
     * Cancel button
     */
    JButton cancelBtn = new DefaultActionButton();

    /**
     * Constructor.
     *
     * @param parent Parent.
     * @param modal  True for a modal dialog, false else.
     */
    public OptionDlg(BookitJFrame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;

        setLayout(new MigLayout());

        // Build radio button group
        group.add(printRBtn);
        // Only these two buttons are grouped and laid out. The choice handled in okBtn_Action is
        // limited to e-mail or letter.
        group.add(sendRBtn);

        // Add components to the panel
        add(printRBtn, "wrap");
        add(sendRBtn, "wrap");

        // The OK and Cancel buttons share the row after the two wrapped radio buttons, aligned to
        // the right.
        add(okBtn, "align right");
        add(cancelBtn, "align right");

        // Register this dialog in the BTJ framework
        initBTJ();

        // Register listeners for button presses
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Sizing comes from the packed preferred size of the added components rather than a fixed
        // dimension.
        pack();
    }

    /**
     * Constructor, giving a dialog title.
     *
     * @param parent Parent.
     * @param title  The dialog title.
     * @param modal  True for a modal dialog, false else.
     */
    public OptionDlg(BookitJFrame parent, String title, boolean modal) {
        this(parent, modal);

        // Set the dialog title
        setTitle(title);
    }

    /**
     * Get localized texts for mnemonics etc.
     *
     * @see BookitJDialog#initTexts()
     */
    public void initTexts() {

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        printRBtn.setText(getString("txt_letter"));
        sendRBtn.setText(getString("txt_email"));
        renewRBtn.setText(getString("txt_z3950"));
    }

    /**
     * Do additional initialization.
     *
     * @see BookitJDialog#initBTJ()
     */
    @Override
    public void initBTJ() {
        super.initBTJ();

        // Register the close and cancel buttons in the BTJ environment
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

    }

    public void setHandler(JPanel handler) {}


    /**
     * Reinitiates the dialog.
     *
     * @see BookitJDialog#reInitiate()
     */
    public void reInitiate() {
        // This reapplies the title given in the last setDlgInfo call, which is null if setDlgInfo
        // has not yet been called.
        super.reInitiate();

        // Set dialog title.
        setTitle(title);
    }

    /**
     * Set dialog specific info.
     *
     * @param data  Dialog info.
     * @param title The dialog title.
     * @see BookitJComponent#setDlgInfo(Object, int)
     */
    public void setDlgInfo(Object data, String title) {
        // The dialog type is always EMAIL here, so cancelBtn_Action reports EMAIL (0) as its type
        // along with null data.
        super.setDlgInfo(data, EMAIL);

        // Set focus
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                printRBtn.requestFocusInWindow();
            }
        });

        // Stored so reInitiate can restore the same title later; the title is not passed again on
        // reinitiation.
        this.title = title;

        // Set dialog title.
        setTitle(title);

        // Enable the okBtn.
        okBtn.setEnabled(true);

        // Set the default button.
        setDefaultBtn(okBtn);
    }

    /**
     * Set data with default value.
     *
     * @param emailIsStandard Boolean, true if e-mail is preselected.
     * @see BookitJComponent#setData(java.lang.Object)
     */
    public void setData(Object emailIsStandard) {
        super.setData(emailIsStandard);
        // The data must be a Boolean. A null value fails on unboxing with a NullPointerException,
        // and any other type fails the cast with a ClassCastException.
        if ((Boolean) emailIsStandard) {
            sendRBtn.setSelected(true);
        } else {
            printRBtn.setSelected(true);
        }
    }

    /**
     * The chosen status is returned through the callback instead.
     *
     * @return always null.
     * @see BookitJComponent#getData()
     */
    public Object getData() {
        return null;
    }

    /**
     * Handle occured error state.
     *
     * @see BookitJComponent#handleError()
     */
    public void handleError() {
        // Set focus
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                printRBtn.requestFocusInWindow();
            }
        });
    }

    /**
     * Inner class for action listeners.
     */
    private class SymAction implements ActionListener {
        /**
         * Buttons are matched by identity, and other sources are ignored.
         */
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
     * End dialog with the choosen status.
     */
    void okBtn_Action() {
        // If neither button is selected, the result falls back to EMAIL. When both are unselected,
        // the reported type is 0 with non-null data.
        int type = EMAIL;
        if (sendRBtn.isSelected()) {
            type = EMAIL;
        } else if (printRBtn.isSelected()) {
            type = PRINT;
        }
        // Do callback with the chosen status
        parent.dlgCallback(new Object(), type, this);
    }

    /**
     * End dialog without status.
     */
    void cancelBtn_Action() {
        // No choosen status to return
        parent.dlgCallback(null, getDialogType(), this);
    }


}
