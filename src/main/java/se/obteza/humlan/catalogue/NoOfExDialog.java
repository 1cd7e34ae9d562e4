package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;

/**
 * NoOfExDialog.java<br />
 * <br />
 * Class NoOfExDialog asks the user for a number of copies and passes the
 * answer back to the <code>AdvSearchFrame</code> that opened it.
 */
public class NoOfExDialog extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Sent back with every callback so the caller can tell a count of available copies from a
     * total count.
     */
    private boolean availbool = false;

    // GUI components
    private JLabel noOfExLbl = new JLabel();
    private JTextField noOfExTxtFld = new JTextField();
    private JButton okBtn = new JButton();
    private JButton cancelBtn = new JButton();

    /**
     * Constructor for NoOfExDialog. Sets up the widgets and listeners but does
     * not show the form.
     * 
     * @param parent
     *            the parent frame
     * @param modal
     *            whether the dialog is modal
     */
    public NoOfExDialog(final JFrame parent, final boolean modal) {

        // Initialize parent
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        add(noOfExLbl);

        add(noOfExTxtFld, "w 250!, wrap");

        // Button panel
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        add(buttonPanel, "span 2, align right");

        // *** END OF GUI COMPONENT PLACEMENT ***
        // Initialize GUI components (static apects) according to resource file
        initBTJ();

        // Connect data fields to event listeners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        // The document listener keeps the OK button in step with what the field holds.
        noOfExTxtFld.getDocument().addDocumentListener(new SymText(noOfExTxtFld));
        // Filters typed keys; pasted text bypasses it and is checked by the document listener
        // instead.
        noOfExTxtFld.addKeyListener(new KeyIgnorer());

        pack();
    }

    /**
     * Constructor for NoOfExDialog. Sets the title depending on whether
     * available copies are asked for.
     * 
     * @param parent
     *            the parent frame
     * @param availbool
     *            whether the number of available copies is asked for
     * @param modal
     *            whether the dialog is modal
     */
    public NoOfExDialog(final JFrame parent, final boolean availbool, final boolean modal) {

        this(parent, modal);

        // Set after the chained constructor has run, so initBTJ and initTexts there see the
        // default value false.
        this.availbool = availbool;

        if (availbool) {
            this.setTitle(getString("title_number_of_ex_avil"));
        } else {
            this.setTitle(getString("title_number_of_ex"));
        }

        // Setup field label
        noOfExLbl.setFont(boldFontS);
    }

    /**
     * Inits the labels according to the locale's language.
     */
    @Override
    public void initTexts() {

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        noOfExLbl.setText(getString("lbl_counter"));
    }

    /**
     * Inits all BTJ-specific data.
     */
    @Override
    public void initBTJ() {

        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setDefaultBtn(okBtn);

    }

    /**
     * Puts the focus in the text field and disables the OK button until a
     * number has been entered.
     */

    @Override
    public void setDlgInfo(Object data, int codeInt) {

        super.setDlgInfo(data, codeInt);
        // Put the cursor at the first txt field
        Runnable focus = new Runnable() {
            @Override
            public void run() {
                noOfExTxtFld.requestFocusInWindow();
            }
        };
        SwingUtilities.invokeLater(focus);

        // OK stays disabled until the field holds a valid number, since the field may start empty.
        okBtn.setEnabled(false);

    }

    @Override
    public void handleError() {

        // Deferred like the focus in setDlgInfo so that the error dialog has gone before the field
        // takes focus.
        Runnable textFielFocus = new Runnable() {
            @Override
            public void run() {
                noOfExTxtFld.requestFocusInWindow();

            }

        };
        SwingUtilities.invokeLater(textFielFocus);
    }

    // Lets only digits and backspace through
    private class KeyIgnorer extends KeyAdapter {
        @Override
        public void keyTyped(KeyEvent e) {
            char c = e.getKeyChar();

            // Control keys other than backspace, such as Enter, reach keyTyped too and are
            // consumed here as well.
            if ((c < '0' || c > '9') && c != '\b') {
                e.consume();
            }
        }
    }

    /**
     * Check if the txtfield isn't empty. If it isn't, enable ok btn
     * 
     */

    private class SymText implements DocumentListener {
        private final Object parentComponent;

        public SymText(final Object cmp) {
            parentComponent = cmp;
        }

        /**
         * Enables the OK button when the field holds a non-negative number.
         */
        public void textValueChanged() {

            if (!noOfExTxtFld.getText().equals("")) {
                try {
                    // Numbers too large for an int throw here and leave OK disabled.
                    int value = Integer.parseInt(noOfExTxtFld.getText());
                    // A negative value leaves the button in its previous state, but the key filter
                    // already keeps a minus sign out.
                    if (value >= 0) {
                        okBtn.setEnabled(true);
                    }
                } catch (NumberFormatException exc) {
                    okBtn.setEnabled(false);
                }
            } else {
                okBtn.setEnabled(false);
            }

        }

        @Override
        public void insertUpdate(final DocumentEvent doc) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(final DocumentEvent doc) {
            textValueChanged();
        }

        @Override
        public void changedUpdate(final DocumentEvent doc) {
            // Do nothing
        }
    }

    class SymAction implements ActionListener {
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

    void okBtn_Action() {

        String noOfExTxt = noOfExTxtFld.getText();
        ((AdvSearchFrame) parentFrame).noOfExCallback(noOfExTxt, availbool);

    }

    void cancelBtn_Action() {

        ((AdvSearchFrame) parentFrame).noOfExCallback(null, availbool);

    }

    @Override
    public void setHandler(JPanel handler) {
        // Not used by this dialog
    }

}
