package se.obteza.humlan.ill;

import java.awt.Dimension;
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
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Dialog for ILL print selection
 * <p/>
 * This dialog contains radio buttons so the user can choose whether to send a
 * letter (ordinary letter or by email).
 */
public class IllPrintDlg extends BookitJDialog {
    /**
     * Serial version id.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Title for the dialog when choosing the renew query method.
     */
    private String modifyTitleStr;

    /**
     * Title for the dialog when choosing the order method.
     */
    private String addTitleStr;

    /**
     * Callback.
     */
    private BookitJFrame parent;

    /**
     * constants to define choosen return status.
     */
    public static final int EMAIL = 0;
    public static final int PRINT = 1;
    public static final int EMAIL_RENEW = 2;
    public static final int PRINT_RENEW = 3;

    /**
     * Ok button
     */
    JButton okBtn = new JButton();

    /**
     * Print radio button
     */
    JRadioButton printRBtn = new JRadioButton();

    /**
     * Button group for radio button
     */
    ButtonGroup buttonGroup = new ButtonGroup();

    /**
     * Send radio button
     */
    JRadioButton sendRBtn = new JRadioButton();

    /**
     * Cancel button
     */
    JButton cancelBtn = new JButton();

    /**
     * Constructor.
     *
     * @param parent Parent.
     * @param modal  True for a modal dialog, false else.
     */
    public IllPrintDlg(BookitJFrame parent, boolean modal) {
        super(parent, modal);
        // Kept so the OK and Cancel handlers can report the result through dlgCallback.
        this.parent = parent;

        setLayout(new MigLayout());

        // Minimum and maximum are both 200 x 100, so the layout has to fit the radio buttons and
        // the OK/Cancel row inside that size.
        Dimension dim = new Dimension(200, 100);
        setMinimumSize(dim);
        setMaximumSize(dim);

        // Build radio button group
        buttonGroup.add(printRBtn);
        // Grouping makes the two choices mutually exclusive, so okBtn_Action only needs to test
        // sendRBtn.
        buttonGroup.add(sendRBtn);

        // Add components to the panel
        add(printRBtn, "left, wrap");
        add(sendRBtn, "left, wrap");

        add(okBtn);
        add(cancelBtn, "wrap");

        // Register this dialog in the BTJ framework
        initBTJ();

        // Register listeners for button presses
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
    }

    /**
     * Constructor, giving a dialog title.
     *
     * @param parent Parent.
     * @param title  The dialog title.
     * @param modal  True for a modal dialog, false else.
     */
    public IllPrintDlg(BookitJFrame parent, String title, boolean modal) {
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

        modifyTitleStr = getString("title_choose_ill_renew_query_method");
        addTitleStr = getString("title_choose_ill_order_method");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        printRBtn.setText(getString("txt_letter"));
        sendRBtn.setText(getString("txt_email"));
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
        super.reInitiate();

        // Set dialog title.
        if (getDialogType() == EMAIL) {
            setTitle(addTitleStr);
        } else if (getDialogType() == PRINT) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Set dialog specific info.
     *
     * @param data       Dialog info.
     * @param dialogType One of the types defined in this class.
     * @see BookitJComponent#setDlgInfo(Object, int)
     */
    public void setDlgInfo(Object data, int dialogType) {
        super.setDlgInfo(data, dialogType);

        // Set focus
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                printRBtn.requestFocusInWindow();
            }
        });

        // Set dialog title.
        if (dialogType == EMAIL) {
            setTitle(addTitleStr);
        } else if (dialogType == PRINT) {
            setTitle(modifyTitleStr);
        }

        // Enable the okBtn.
        okBtn.setEnabled(true);

        // Set the default button.
        setDefaultBtn(okBtn);
    }

    /**
     * Set data with default value.
     *
     * @param data Default data.
     * @see BookitJComponent#setData(java.lang.Object)
     */
    public void setData(Object data) {
        super.setData(data);
        // The preselection comes from the global setting rather than from data. The button group
        // keeps exactly one of the two choices selected.
        if (GlobalParams.ILL_EMAIL_ORDER) {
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
        // Callers must read the choice from the dlgCallback type, not from this method.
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
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // Buttons are matched by identity. Any other source registered with this listener is
            // ignored.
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
        int type;
        // An EMAIL dialog type reports the plain choice, and every other type reports the renew
        // variant. For example, type PRINT (1) with the e-mail button selected gives EMAIL_RENEW
        // (2), and type EMAIL (0) with the letter button selected gives PRINT (1).
        if (sendRBtn.isSelected()) {
            if (getDialogType() != EMAIL) {
                type = EMAIL_RENEW;
            } else {
                type = EMAIL;
            }
        } else {
            if (getDialogType() != EMAIL) {
                type = PRINT_RENEW;
            } else {
                type = PRINT;
            }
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
