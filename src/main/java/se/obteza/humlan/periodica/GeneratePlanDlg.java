/*
 * Swing dialog that collects the settings for generating a periodical plan, either by rule from a
 * subscription start and end date or from the previous plan shifted by a number of days. setData
 * fills the fields from a GeneratePlanCon while the internal listeners are detached. After that,
 * the key, document and item listeners queue checkEnable on the event thread, which enables OK
 * only when the input is complete. OK writes the fields back into the same GeneratePlanCon, runs
 * GeneratePlan.generatePlan and reports true or false to the parent frame through dlgCallback;
 * Cancel reports null. setDlgInfo creates the GeneratePlan that OK uses, so it has to run before
 * OK is pressed.
 */
package se.obteza.humlan.periodica;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.pe.GeneratePlan;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Dialog for generating a periodical plan, either by rule (subscription
 * period) or based on the previous plan (adjusted by a number of days).
 */
public class GeneratePlanDlg extends BookitJDialog {

    private static final long serialVersionUID = 1055504146088213658L;
    private static Logger logger = Logger.getLogger(GeneratePlanDlg.class);

    /**
     * Filled by initTexts and applied both in reInitiate and in the deferred step of setDlgInfo;
     * it stays null until initTexts has run.
     */
    private String mTitleStr = null;

    /**
     * Replaced by a new instance on every setDlgInfo call, built on the parent frame's database
     * connection; generatePlan sends the collected settings through it.
     */
    private GeneratePlan mGenPlan;

    /**
     * Re-runs the OK check on every insert or removal in the first notation field.
     */
    private PlanTextListener planDocumentListener = new PlanTextListener();

    // Key listener for the subscription date fields
    private InfoKeyListener infoKeyListener = new InfoKeyListener();

    // Control of number or minus keylistener.
    private NumberKeyListener numberKeyListener = new NumberKeyListener();

    // Listener for toggle button controlling rule or adjustment card
    private RadioButtonItemListener radioButtonItemListener = new RadioButtonItemListener();

    // Card layout names
    private static String RULE_CARD = "RULE_CARD";
    /**
     * Card names used as constraints when the two panels are added to mainPanel.
     */
    private static String PREVIOUS_CARD = "PREVIOUS_CARD";

    /*********************************************************************
     * Components for main layout
     **********************************************************************/
    private CardLayout mainCardLayout = new CardLayout();
    /**
     * Holds rulePanel and previousPanel as cards, but the label and field rows are added to the
     * dialog itself, and the mode is switched by showRuleCard's visibility changes.
     */
    private JPanel mainPanel = new JPanel(mainCardLayout);

    // Panels for major parts
    private JPanel rulePanel = new JPanel(new MigLayout("fill"));
    private JPanel previousPanel = new JPanel(new MigLayout("fill"));

    // Radio buttons with button group

    private ButtonGroup buttongroup = new ButtonGroup();
    /**
     * Both buttons are in one ButtonGroup, so selecting one deselects the other; jbInit starts
     * with ruleRBtn selected.
     */
    private JRadioButton ruleRBtn = new JRadioButton();
    private JRadioButton previousRBtn = new JRadioButton();

    // Buttons buttons...
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /* Components matching label */
    private JLabel subscriptionStartsLbl = new JLabel();
    private JLabel subscriptionEndsLbl = new JLabel();
    private JLabel firstNotationLbl = new JLabel();
    private JLabel adjustLbl = new JLabel();

    /* Textfields and such */
    private DateJTextField subscriptionStartsTxtFld = new DateJTextField(this);
    /**
     * The start and end fields are linked to each other as a from/to pair in initBTJ.
     */
    private DateJTextField subscriptionEndsTxtFld = new DateJTextField(this);
    private JTextField firstNotationTxtFld = new JTextField();
    /**
     * Number of days for the previous-plan mode, filtered by NumberKeyListener; it may be left
     * empty.
     */
    private JTextField adjustTxtFld = new JTextField();

    /*********************************************************************
     * Constructor GeneratePlanDlg()
     **********************************************************************/
    public GeneratePlanDlg(JFrame parent, boolean modal) throws Exception {

        super(parent, modal);

        // jbInit must build the components before initBTJ wires the buttons and pairs the date
        // fields; showRuleCard(true) then hides the adjust row and packs the dialog for the
        // default rule mode.
        jbInit();
        initBTJ(); // We need this, initiate keys on component
        showRuleCard(true);
    }

    /*********************************************************************
     * void jbInit() - Initiate major components. Components in different panels.
     **********************************************************************/
    private void jbInit() throws Exception {

        // With hidemode 2, invisible components take no space, so the rows that showRuleCard hides
        // disappear from the grid before pack.
        this.setLayout(new MigLayout("hidemode 2, fill"));

        // Radio button group.....
        buttongroup.add(ruleRBtn);
        buttongroup.add(previousRBtn);

        // The grid has a label column and a field column; span 2 lets the radio buttons and panels
        // cover both.
        add(ruleRBtn, "span 2, wrap");
        add(previousRBtn, "span 2, wrap");

        // Widget growing...
        String fieldLayout = "w 100, pushx, growx, wrap";
        // Each field constraint ends in wrap, so every label and field pair fills exactly one row.
        add(mainPanel, "span 2, wrap");

        // Card layout
        mainPanel.add(rulePanel, RULE_CARD);
        mainPanel.add(previousPanel, PREVIOUS_CARD);

        String labelLayout = "w 130";

        // Label and field pairs
        add(firstNotationLbl, labelLayout);
        add(firstNotationTxtFld, fieldLayout);

        add(subscriptionStartsLbl, labelLayout);
        add(subscriptionStartsTxtFld, fieldLayout);

        add(subscriptionEndsLbl, labelLayout);
        add(subscriptionEndsTxtFld, fieldLayout);

        // The adjust row is aligned to the top of its cell, unlike the other rows.
        add(adjustLbl, "aligny top, " + labelLayout);
        add(adjustTxtFld, "aligny top, " + fieldLayout);

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);

        add(buttonPanel, "span 2, align right");

        // Set before any item listener is attached (that happens in setData), so this selection
        // triggers no card change.
        ruleRBtn.setSelected(true);
    }

    /*********************************************************************
     * void showRuleCard(boolean ruleCardVisible)
     **********************************************************************/
    private void showRuleCard(boolean ruleCardVisible) {
        // true shows the two subscription date rows and hides the adjust row; false does the
        // reverse. The first notation row stays visible in both modes, and pack resizes the dialog
        // to the rows that remain.
        adjustLbl.setVisible(!ruleCardVisible);
        adjustTxtFld.setVisible(!ruleCardVisible);
        subscriptionStartsLbl.setVisible(ruleCardVisible);
        subscriptionStartsTxtFld.setVisible(ruleCardVisible);
        subscriptionEndsLbl.setVisible(ruleCardVisible);
        subscriptionEndsTxtFld.setVisible(ruleCardVisible);
        pack();
    }

    /*****************************************************************
     * void initListeners
     * 
     *****************************************************************/
    private void initListeners() {
        // One listener serves both buttons and tells them apart by event source.
        ButtonListener buttonListener = new ButtonListener();

        // add listeners to class members
        okBtn.addActionListener(buttonListener);
        cancelBtn.addActionListener(buttonListener);
    }

    /*********************************************************************
     * void removeInternalListeners
     *********************************************************************/
    private void removeInternalListeners() {

        // Paired with addInternalListeners around setData, so that the setText calls made while
        // loading data do not trigger checkEnable or mode changes. Removing a listener that was
        // never added has no effect in Swing, so the first setData call is harmless.
        subscriptionStartsTxtFld.removeKeyListener(infoKeyListener);
        subscriptionEndsTxtFld.removeKeyListener(infoKeyListener);
        firstNotationTxtFld.getDocument().removeDocumentListener(
                planDocumentListener);
        previousRBtn.removeItemListener(radioButtonItemListener);
        ruleRBtn.removeItemListener(radioButtonItemListener);
        adjustTxtFld.removeKeyListener(numberKeyListener);
    }

    /*********************************************************************
     * void addInternalListeners
     *********************************************************************/
    private void addInternalListeners() {
        // Each call registers the listeners again, so it must always follow
        // removeInternalListeners, as setData does, to avoid double notifications.
        subscriptionStartsTxtFld.addKeyListener(infoKeyListener);
        subscriptionEndsTxtFld.addKeyListener(infoKeyListener);
        firstNotationTxtFld.getDocument().addDocumentListener(
                planDocumentListener);
        previousRBtn.addItemListener(radioButtonItemListener);
        ruleRBtn.addItemListener(radioButtonItemListener);
        adjustTxtFld.addKeyListener(numberKeyListener);
    }

    /*****************************************************************
     * void initTexts
     * 
     *****************************************************************/
    public void initTexts() {

        // The title is only stored here; it is applied later in reInitiate and in setDlgInfo.
        mTitleStr = getString("title_generate");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        subscriptionStartsLbl.setText(getString("lbl_subscription_starts"));

        subscriptionEndsLbl.setText(getString("lbl_subscription_ends"));

        firstNotationLbl.setText(getString("lbl_start_notation_with"));

        adjustLbl.setText(getString("lbl_adjust_by_days"));

        ruleRBtn.setText(getString("lbl_chkbx_assume_rule"));

        previousRBtn.setText(getString("lbl_chkbx_assume_previous"));

    }

    /*****************************************************************
     * void initBTJ
     * 
     *****************************************************************/
    public void initBTJ() {
        // Called from the constructor after jbInit, so the buttons exist when they are registered
        // with the base class.
        super.initBTJ();

        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        initListeners();

        // The links run in both directions, so either date field knows its partner in the range.
        subscriptionStartsTxtFld.setToDateField(subscriptionEndsTxtFld);
        subscriptionEndsTxtFld.setFromDateField(subscriptionStartsTxtFld);

    } // End initBTJ

    /*****************************************************************
     * void reInitiate()
     * 
     *****************************************************************/
    public void reInitiate() {
        super.reInitiate();
        this.setTitle(mTitleStr);
    } // End reInitiate

    /*****************************************************************
     * void handleError
     * 
     *****************************************************************/
    public void handleError() {
        // After an error, focus goes back to the subscription start field.
        subscriptionStartsTxtFld.requestFocusInWindow();
    }// End handleError

    /*****************************************************************
     * void setHandler
     * 
     *****************************************************************/
    public void setHandler(JPanel handler) {
    }

    /*****************************************************************
     * void setDlgInfo
     * 
     *****************************************************************/
    public void setDlgInfo(Object data, int type) {

        // Reuse the parent frame's connection
        mGenPlan = new GeneratePlan(parentFrame.dbConn);

        // The GeneratePlan is created before the data is passed to the base class.
        super.setDlgInfo(data, type);

        // This will set correct focus..and so on...
        SwingUtilities.invokeLater(new Runnable() {
            // Queued on the event thread, so it runs after showRuleCard(true) below and after the
            // current event has finished.
            public void run() {

                firstNotationTxtFld.requestFocusInWindow();

                GeneratePlanDlg.this.setTitle(mTitleStr);

                // OK always starts disabled, even when the loaded data is complete; the listeners
                // are attached only after loading, so OK becomes enabled only after the user's
                // first edit triggers checkEnable.
                okBtn.setEnabled(false);
                setDefaultBtn(cancelBtn);

            }
        });
        // Show correct card.....
        showRuleCard(true);

    } // End setDlgInfo

    /*****************************************************************
     * void setData
     * 
     *****************************************************************/
    public void setData(Object data) {
        // Listeners are removed before any field is written and added back after, so loading data
        // causes no change events.
        super.setData(data);
        removeInternalListeners();
        GeneratePlanCon generatePlanCon = (GeneratePlanCon) data;
        // A null year leaves both date fields as they were.
        if (generatePlanCon.getYear() != null) {
            setToFromDates(generatePlanCon.getYear());
        }
        firstNotationTxtFld.setText(generatePlanCon.getFirstNotation());

        adjustTxtFld.setText("");

        addInternalListeners();

    } // End setData

    /*****************************************************************
     * void setToFromDate based on generationYear int 
     * 
     *****************************************************************/
    private void setToFromDates(Integer year) {

        SimpleDateFormat dateForm = new SimpleDateFormat(
                GlobalParams.PARAM_DATE_INPUT_FORMAT);
        try {
            // For a year Y, the strings parsed are Y followed by "0101" and Y followed by "1231",
            // using the configured input format. If a parse fails, the warning is logged and that
            // field and any later one keep their previous text.
            subscriptionStartsTxtFld.setText(Validate.formatDate(dateForm.parse(year.toString() + "0101")));
            subscriptionEndsTxtFld.setText(Validate.formatDate(dateForm.parse(year.toString() + "1231")));
        } catch (Exception e) {
            logger.warn(e);
        }
    }

    /*****************************************************************
     * boolean generatePlan
     * 
     *****************************************************************/
    public boolean generatePlan() {

        // The dialog writes into the same GeneratePlanCon object it was given in setData.
        GeneratePlanCon generatePlanCon = (GeneratePlanCon) data;
        generatePlanCon.setFirstNotation(firstNotationTxtFld.getText());

        // In rule mode, both dates come from the fields and the day adjustment is reset to null.
        if (ruleRBtn.isSelected()) {
            generatePlanCon.setStartDate(subscriptionStartsTxtFld.getDate());
            generatePlanCon.setEndDate(subscriptionEndsTxtFld.getDate());
            generatePlanCon.setAdjustByDays(null);
            generatePlanCon.setAssumedByRule(true);

        } else {
            // In previous-plan mode, the dates are reset to null so that only the adjustment
            // drives generation.
            generatePlanCon.setStartDate(null);
            generatePlanCon.setEndDate(null);
            // An empty adjust field leaves the previous adjust value on the data object untouched.
            // A lone "-" passes the key filter but cannot be parsed; generation then stops, the
            // error is shown and false is returned.
            if (adjustTxtFld.getText().length() > 0) {
                try {
                    // Text such as "99999999999" passes the key filter but exceeds the int range,
                    // so it takes the same error path as a lone "-".
                    generatePlanCon.setAdjustByDays(new Integer(adjustTxtFld
                            .getText()));
                } catch (NumberFormatException e) {
                    logger.debug(e, e);
                    displayExceptionDlg(e);
                    return false;
                }
            }
            generatePlanCon.setAssumedByRule(false);
        }

        try {
            // On an SQLException, the database error code is stored, the error is shown and false
            // is returned to the button handler.
            mGenPlan.generatePlan(generatePlanCon);

        } catch (SQLException e) {
            setErrorCode(e.getErrorCode());
            logger.debug(e, e);
            // Display error message
            displayExceptionDlg(e);

            return false;
        }

        return true;
    }

    /*****************************************************************
     * void checkEnable - Enables the OK button when the first notation is
     * given and, for rule based generation, both subscription dates are
     * valid. Cancel always works.
     *****************************************************************/
    void checkEnable() {
        boolean enableOK = true;
        // Only rule mode checks the dates; in previous-plan mode, a non-empty first notation is
        // enough. For example, with rule mode on, a valid start date and an empty end date,
        // enableOK becomes false and Cancel becomes the default button.
        if (ruleRBtn.isSelected()) {
            if (subscriptionStartsTxtFld.getText().length() == 0
                    || !subscriptionStartsTxtFld.isValidDate())
                enableOK = false;
            if (subscriptionEndsTxtFld.getText().length() == 0
                    || !subscriptionEndsTxtFld.isValidDate())
                enableOK = false;
        }
        if (firstNotationTxtFld.getText().length() < 1) {
            enableOK = false;
        }

        // The enabled state and default button change only on a transition, so repeated calls do
        // nothing when the state is unchanged.
        if (enableOK) {
            if (!okBtn.isEnabled()) {
                okBtn.setEnabled(true);
                setDefaultBtn(okBtn);
            }
        } else {
            if (okBtn.isEnabled()) {
                okBtn.setEnabled(false);
                setDefaultBtn(cancelBtn);
            }
        }
    }

    // =======================================================================
    // Inner classes PlanTextListener
    private class PlanTextListener extends DocumentListenerBase {
        /**
         * The check is queued rather than run inside the document notification, so it runs after
         * the current event has finished.
         */
        protected void changed(DocumentEvent e) {
            SwingUtilities.invokeLater(doInfoChange);

        }
    }

    // This is for check if rule is selected...
    private class RadioButtonItemListener implements ItemListener {
        // Only selection events are acted upon.
        public void itemStateChanged(ItemEvent event) {

            // Check SELECT status before changing components

            if (event.getStateChange() == ItemEvent.SELECTED) {

                // Both radio buttons share this listener, and the ButtonGroup fires a deselect and
                // a select event on every switch; only the SELECTED event is handled, and the rule
                // button's state decides the mode.
                if (ruleRBtn.isSelected()) {

                    // We need to change cards here, and next focus...
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            // The visibility change and pack run on the event thread after the
                            // selection has settled, and focus then returns to the first notation
                            // field.
                            showRuleCard(true);
                            firstNotationTxtFld.requestFocusInWindow();
                        }
                    }); // End invokeLater
                } else {

                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {

                            showRuleCard(false);
                            firstNotationTxtFld.requestFocusInWindow();

                        }
                    }); // End invokeLater

                }
            }
        }
    } // End RadioButtonItemListener

    // =====================================================================================
    private class InfoKeyListener extends KeyAdapter {

        public void keyTyped(final KeyEvent e) {

            // Backspace, delete, '-' and 'm' pass straight through. Any other non-digit is
            // consumed so it never reaches the field; for example, 'a' is dropped and no check is
            // scheduled, while '5' is accepted.
            char keyChar = e.getKeyChar();

            // Only digits and editing keys are accepted
            if (keyChar != KeyEvent.VK_BACK_SPACE && keyChar != '-'
                    && keyChar != 'm' && keyChar != KeyEvent.VK_DELETE
                    && e.getKeyCode() != KeyEvent.VK_LEFT
                    && e.getKeyCode() != KeyEvent.VK_RIGHT) {

                if ((keyChar >= '0' && keyChar <= '9')
                        || keyChar == KeyEvent.VK_BACK_SPACE) {

                } else {
                    e.consume(); // ignore
                    return;
                }
            }

            // keyTyped runs before the field inserts the character, so the check is queued to see
            // the updated text.
            SwingUtilities.invokeLater(doInfoChange);

        } // End keyTyped
    } // End InfoKeyListener

    /*****************************************************************
     * private class NumberKeyListener
     * 
     *****************************************************************/
    private class NumberKeyListener extends KeyAdapter {

        public void keyTyped(final KeyEvent e) {

            // Accepts digits, backspace and delete. A '-' or 'm' is accepted only while the field
            // is empty: typing '-' into "5" is consumed, while typing it into an empty field lets
            // it through.
            char keyChar = e.getKeyChar();

            if (keyChar != KeyEvent.VK_BACK_SPACE
                    && e.getKeyCode() != KeyEvent.VK_DELETE
                    && e.getKeyCode() != KeyEvent.VK_LEFT
                    && e.getKeyCode() != KeyEvent.VK_RIGHT) {
                // It can start with minus....
                if (keyChar == '-' || keyChar == 'm') {
                    // Only allowed as the first character
                    Object source = e.getSource();
                    if (source instanceof JTextField
                            && ((JTextField) source).getText().length() > 0)
                        e.consume(); // ignore
                    // Whether or not the minus key is accepted, the method returns here without
                    // scheduling checkEnable, since the adjust field does not affect the OK state.
                    return;
                }
                if ((keyChar >= '0' && keyChar <= '9')
                        || keyChar == KeyEvent.VK_BACK_SPACE) {

                } else {
                    e.consume(); // ignore
                    return;
                }
            }

            SwingUtilities.invokeLater(doInfoChange);

        } // End keyTyped
    } // End NumberKeyListener

    /*****************************************************************
     * Runnable doInfoChange
     * 
     *****************************************************************/
    final Runnable doInfoChange = new Runnable() {
        // A single shared instance that every listener queues, so each edit re-evaluates the OK
        // state through checkEnable.
        public void run() {
            checkEnable();
        }
    };

    /*****************************************************************
     * private ButtonListener
     * 
     *****************************************************************/
    private class ButtonListener implements ActionListener {

        public void actionPerformed(final ActionEvent event) {
            Object object = event.getSource();
            Boolean obj;

            if (object == okBtn) {
                // OK passes true or false to the parent depending on whether generation succeeded;
                // Cancel passes null, which lets the parent tell a cancel apart from a failure.
                if (!generatePlan()) {
                    obj = new Boolean(false);
                } else
                    obj = new Boolean(true);
                parentFrame.dlgCallback(obj, getDialogType(),GeneratePlanDlg.this);
            } else if (object == cancelBtn) {
                parentFrame.dlgCallback(null, getDialogType(),GeneratePlanDlg.this);

            }
        }
    }

}
