/*
 * Shows a small window with a from-date field, a to-date field and a commit button that stays
 * disabled until both fields hold non-blank, valid dates. Edits in either field run
 * dateTxtFld_textValueChanged. That method either enables the button and makes it the default
 * button, or disables it and removes the default. A click asks for confirmation with warnStr and,
 * on answer 0, passes both dates to Statistics.deleteCiBorrActivity. It then disables the button
 * again, so another run needs a date edit first. The Statistics instance and its DBConn are built
 * in initBTJ, which the constructor calls before any listener is attached.
 */
package se.obteza.humlan.mainframe.removal;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.stat.Statistics;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

public class RemovalBorrEventFrame
    extends BookitJFrame {

    private static final long serialVersionUID = -1911660044561572895L;
    /**
     * Null until initBTJ creates it from a new DBConn; performBtn_actionPerformed relies on it
     * being set.
     */
    private Statistics statistics = null;
    /**
     * Confirmation text shown by performBtn_actionPerformed; it is assigned only in initTexts.
     */
    private String warnStr;
    private JButton performBtn;
    private JButton closeBtn;
    private JLabel fromDateLbl;
    private JLabel toDateLbl;
    private DateJTextField fromDateTxtFld;
    private DateJTextField toDateTxtFld;

    public RemovalBorrEventFrame()
        throws SQLException, ConnectionException, BTJCreateFrameException {
        performBtn   = new DefaultActionButton();
        closeBtn     = new DefaultActionButton();
        fromDateLbl  = new JLabel();
        toDateLbl    = new JLabel();
        fromDateTxtFld = new DateJTextField(this, 1);
        toDateTxtFld   = new DateJTextField(this, 1);
        setLayout(new MigLayout("fill"));
        fromDateLbl.setFont(boldFontS);
        add(fromDateLbl);
        add(fromDateTxtFld, "pushx, w 200, wrap");
        toDateLbl.setFont(boldFontS);
        add(toDateLbl);
        add(toDateTxtFld, "pushx, w 200, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("fill"));
        buttonPanel.add(performBtn);
        buttonPanel.add(closeBtn);
        // The button panel spans both columns of the two-column grid and sits at its right edge.
        add(buttonPanel, "span 2, align right");

        // Runs before the listeners below are attached, so no click or document event can reach
        // performBtn_actionPerformed while statistics is still null.
        initBTJOnce();
        initBTJ();

        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        performBtn.addActionListener(lSymAction);

        fromDateTxtFld.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent event) {
                fromDateTxtFld_focusGained();
            }
            public void focusLost(FocusEvent event) {
                // On a temporary focus loss, such as switching windows, the selection is left as
                // it is and is still there when focus comes back.
                if (event.isTemporary()) {
                    return;
                }
                fromDateTxtFld_focusLost();
            }
        });

        toDateTxtFld.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent event) {
                if (event.isTemporary()) {
                    return;
                }
                toDateTxtFld_focusLost();
            }
            public void focusGained(FocusEvent event) {
                toDateTxtFld_focusGained();
            }
        });

        // Both documents share one handler, so typing in either field rechecks the pair together.
        fromDateTxtFld.getDocument().addDocumentListener(new DocumentListenerBase() {
            protected void changed(DocumentEvent event) {
                dateTxtFld_textValueChanged();
            }
        });

        toDateTxtFld.getDocument().addDocumentListener(new DocumentListenerBase() {
            protected void changed(DocumentEvent event) {
                dateTxtFld_textValueChanged();
            }
        });

        pack();
    }

    public void initTexts() {
        performBtn.setText(getString("btn_commit"));
        closeBtn.setText(getString("btn_close"));
        warnStr = getString("txt_removal_ci_borr_event_warn");
        fromDateLbl.setText(getString("lbl_from"));
        toDateLbl.setText(getString("lbl_to"));
    }

    /**
     * Disables the commit button once the frame gets its native peer, so it starts disabled when
     * first shown.
     */
    public void addNotify() {
        super.addNotify();
        performBtn.setEnabled(false);
    }

    private void initBTJOnce() {
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
    }

    public void initBTJ()
        throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        statistics = new Statistics(dbConn);
        fromDateTxtFld.setToDateField(toDateTxtFld);
        toDateTxtFld.setFromDateField(fromDateTxtFld);
    }

    public boolean canClose() {
        return true;
    }

    /**
     * Changes the button only when the requested state differs from the current one; a call with
     * the current state returns at once.
     */
    void enablePerform(boolean state) {
        if ( (state && performBtn.isEnabled()) || (!state && !performBtn.isEnabled()) ) {
            return;
        }
        performBtn.setEnabled(state);
    }

    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn) {
                closeBtn_actionPerformed();
            } else if (object == performBtn) {
                performBtn_actionPerformed();
            }
        }
    }

    void closeBtn_actionPerformed() {
        if (canClose()) {
            close();
        }
    }

    void performBtn_actionPerformed() {
        // Only answer 0 carries on; any other answer leaves the dates and the button untouched.
        int answer = displayQuestionDlg(warnStr, 0);
        if (answer == 0) {
            setWaitCursor();
            try {
                statistics.deleteCiBorrActivity(fromDateTxtFld.getDate(),
                                                toDateTxtFld.getDate());
            }
            catch (SQLException sE) {
                // The error is shown and the method goes on, so the button reset and the cursor
                // restore below also run after a failure.
                displayExceptionDlg(sE);
            }
            // Posted to the event queue so it runs after this handler returns. It disables the
            // button and drops the default button whether or not the call failed, and only a later
            // edit to a date field can enable it again.
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        enablePerform(false);
                        removeDefaultBtn();
                    }
                });
            setDefaultCursor();
            toFront();
        }
    }

    /**
     * Enables perform only when both trimmed texts are non-empty and both fields report valid
     * dates. For example, a from-field holding only spaces trims to length 0 and takes the outer
     * else, disabling the button even if the to-date is valid.
     */
    void dateTxtFld_textValueChanged() {
        if (fromDateTxtFld.getText().trim().length() > 0 &&
            toDateTxtFld.getText().trim().length() > 0) {
            if (fromDateTxtFld.isValidDate() && toDateTxtFld.isValidDate()) {
                enablePerform(true);
                setDefaultBtn(performBtn);
            }
            else {
                enablePerform(false);
                removeDefaultBtn();
            }
        }
        else {
            enablePerform(false);
            removeDefaultBtn();
        }
    }

    /**
     * Selecting all text on focus lets typing replace the whole date; the matching focusLost
     * handlers clear the selection with select(0,0).
     */
    void fromDateTxtFld_focusGained() {
        fromDateTxtFld.selectAll();
    }

    void fromDateTxtFld_focusLost() {
        fromDateTxtFld.select(0,0);
    }

    void toDateTxtFld_focusLost() {
        toDateTxtFld.select(0,0);
    }

    void toDateTxtFld_focusGained() {
        toDateTxtFld.selectAll();
    }

}
