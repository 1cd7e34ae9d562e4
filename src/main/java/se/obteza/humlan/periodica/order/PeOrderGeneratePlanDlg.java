/*
 * A dialog gathers the input for generating a plan, in one of two modes chosen by a radio pair: by
 * rule with a start and an end date, or from the previous plan with an optional adjustment in
 * days. setData fills the fields from a GeneratePlanCon and setDlgInfo creates the GeneratePlan
 * that does the work, so both must run before OK is pressed. Every text edit and every mode switch
 * queues checkEnable, which enables OK, and makes it the default button, only while the input is
 * valid. OK writes the fields back into the same GeneratePlanCon, runs the generation and reports
 * the outcome to the handler panel.
 */
package se.obteza.humlan.periodica.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.pe.GeneratePlan;
import se.obteza.humlan.database.pe.GeneratePlanCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Dialog for generating the delivery plan of the title and year chosen in the order frame, either
 * by rule (subscription period) or based on the previous plan (adjusted by a number of days). The
 * result goes back to the delivery panel given as handler: TRUE when the plan was generated, FALSE
 * when it failed and null on cancel.
 */
public class PeOrderGeneratePlanDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(PeOrderGeneratePlanDlg.class);

	/**
	 * Receives the outcome through dlgCallback; it is cast to PeOrderDeliveryPnl when a button is
	 * pressed, so a panel of any other type throws ClassCastException there.
	 */
	private JPanel handler;

	/**
	 * Filled by initTexts and applied as the title in reInitiate and setDlgInfo; it stays null
	 * until initTexts has run.
	 */
	private String mTitleStr = null;

	/**
	 * Replaced on each setDlgInfo call; generatePlan uses it without a null check.
	 */
	private GeneratePlan mGenPlan;

	/**
	 * Makes the two mode buttons exclusive; rule mode is selected from the start, and
	 * showRuleFields below matches it.
	 */
	private ButtonGroup buttongroup = new ButtonGroup();
	private JRadioButton ruleRBtn = new JRadioButton();
	private JRadioButton previousRBtn = new JRadioButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private JLabel firstNotationLbl = new JLabel();
	private JLabel subscriptionStartsLbl = new JLabel();
	private JLabel subscriptionEndsLbl = new JLabel();
	private JLabel adjustLbl = new JLabel();

	private JTextField firstNotationTxtFld = new JTextField();
	private DateJTextField subscriptionStartsTxtFld = new DateJTextField(this);
	private DateJTextField subscriptionEndsTxtFld = new DateJTextField(this);
	private JTextField adjustTxtFld = new JTextField();

	public PeOrderGeneratePlanDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// With hidemode 2, hidden components take no size and no gaps, so the rows of the unused
		// mode drop out and pack can shrink the dialog.
		setLayout(new MigLayout("hidemode 2, fill"));

		buttongroup.add(ruleRBtn);
		buttongroup.add(previousRBtn);
		ruleRBtn.setSelected(true);

		add(ruleRBtn, "span 2, wrap");
		add(previousRBtn, "span 2, wrap");

		String labelLayout = "w 130";
		String fieldLayout = "w 100, pushx, growx, wrap";

		add(firstNotationLbl, labelLayout);
		add(firstNotationTxtFld, fieldLayout);
		add(subscriptionStartsLbl, labelLayout);
		add(subscriptionStartsTxtFld, fieldLayout);
		add(subscriptionEndsLbl, labelLayout);
		add(subscriptionEndsTxtFld, fieldLayout);
		add(adjustLbl, labelLayout);
		add(adjustTxtFld, fieldLayout);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Runs once the components exist, because it registers OK and cancel with the base dialog
		// and links the two date fields.
		initBTJ();

		ButtonListener buttonListener = new ButtonListener();
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);

		// One listener serves all four fields, so any edit re-runs the OK check.
		PlanTextListener planTextListener = new PlanTextListener();
		firstNotationTxtFld.getDocument().addDocumentListener(planTextListener);
		subscriptionStartsTxtFld.getDocument().addDocumentListener(planTextListener);
		subscriptionEndsTxtFld.getDocument().addDocumentListener(planTextListener);
		adjustTxtFld.getDocument().addDocumentListener(planTextListener);

		RadioButtonItemListener radioButtonItemListener = new RadioButtonItemListener();
		ruleRBtn.addItemListener(radioButtonItemListener);
		previousRBtn.addItemListener(radioButtonItemListener);

		showRuleFields(true);
	}

	public void setHandler(JPanel handler) {
		this.handler = handler;
	}

	public void initTexts() {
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

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		// Each date field gets the other as its partner in a from/to pair, set in both directions.
		subscriptionStartsTxtFld.setToDateField(subscriptionEndsTxtFld);
		subscriptionEndsTxtFld.setFromDateField(subscriptionStartsTxtFld);
	}

	public void reInitiate() {
		super.reInitiate();
		setTitle(mTitleStr);
	}

	public void handleError() {
		firstNotationTxtFld.requestFocusInWindow();
	}

	/**
	 * Shows the subscription dates when the plan is generated by rule, the adjustment otherwise.
	 */
	private void showRuleFields(boolean ruleVisible) {
		subscriptionStartsLbl.setVisible(ruleVisible);
		subscriptionStartsTxtFld.setVisible(ruleVisible);
		subscriptionEndsLbl.setVisible(ruleVisible);
		subscriptionEndsTxtFld.setVisible(ruleVisible);
		adjustLbl.setVisible(!ruleVisible);
		adjustTxtFld.setVisible(!ruleVisible);
		// Packs again because showing or hiding rows changes the preferred size.
		pack();
	}

	public void setDlgInfo(Object data, int type) {
		// The plan is generated on the order frame's connection, inside its open transaction.
		mGenPlan = new GeneratePlan(parentFrame.dbConn);

		super.setDlgInfo(data, type);
		setTitle(mTitleStr);

		// Runs after the fields are filled, so OK starts disabled until checkEnable finds valid
		// input.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// OK is disabled and cancel made default first, because checkEnable only acts when
				// the enabled state changes; with valid input it then enables OK and makes it the
				// default.
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
				checkEnable();
				firstNotationTxtFld.requestFocusInWindow();
			}
		});
	}

	public void setData(Object data) {
		super.setData(data);
		GeneratePlanCon generatePlanCon = (GeneratePlanCon) data;

		// The subscription period defaults to the whole year of the plan.
		if (generatePlanCon.getYear() != null) {
			// For the year 2024 the texts "20240101" and "20241231" are parsed with the input
			// format and shown formatted; if parsing fails, only a warning is logged and the date
			// fields keep their earlier text.
			SimpleDateFormat dateForm = new SimpleDateFormat(GlobalParams.PARAM_DATE_INPUT_FORMAT);
			try {
				subscriptionStartsTxtFld.setText(Validate.formatDate(dateForm.parse(generatePlanCon.getYear().toString() + "0101")));
				subscriptionEndsTxtFld.setText(Validate.formatDate(dateForm.parse(generatePlanCon.getYear().toString() + "1231")));
			} catch (Exception e) {
				logger.warn(e);
			}
		}
		firstNotationTxtFld.setText(generatePlanCon.getFirstNotation());
		// The adjustment starts empty for each new plan.
		adjustTxtFld.setText("");
	}

	/**
	 * Generates the plan from the fields. Returns false, with the error shown, when the database
	 * refuses it.
	 */
	boolean generatePlan() {
		// Writes into the same object setData received, so the caller can read the inputs that
		// were used.
		GeneratePlanCon generatePlanCon = (GeneratePlanCon) data;
		generatePlanCon.setFirstNotation(firstNotationTxtFld.getText());

		// Only the chosen mode's values are sent; the other mode's values are set to null, so
		// earlier input in hidden fields never reaches the generation.
		if (ruleRBtn.isSelected()) {
			generatePlanCon.setStartDate(subscriptionStartsTxtFld.getDate());
			generatePlanCon.setEndDate(subscriptionEndsTxtFld.getDate());
			generatePlanCon.setAdjustByDays(null);
			generatePlanCon.setAssumedByRule(true);
		} else {
			generatePlanCon.setStartDate(null);
			generatePlanCon.setEndDate(null);
			// An empty adjustment gives null; any other text has already passed isValidAdjust,
			// since OK stays disabled otherwise, so "-3" gives -3 and Integer.valueOf does not
			// throw here.
			generatePlanCon.setAdjustByDays(adjustTxtFld.getText().length() > 0
					? Integer.valueOf(adjustTxtFld.getText()) : null);
			generatePlanCon.setAssumedByRule(false);
		}

		try {
			mGenPlan.generatePlan(generatePlanCon);
		} catch (SQLException e) {
			// The database error code is kept in the base dialog before the error is shown.
			setErrorCode(e.getErrorCode());
			logger.debug(e, e);
			displayExceptionDlg(e);
			return false;
		}
		return true;
	}

	/**
	 * OK needs a first notation; by rule also two valid subscription dates, otherwise an adjustment
	 * that is empty or a whole number of days.
	 */
	void checkEnable() {
		// Example: in previous mode with first notation "1" and adjustment "x", enableOK starts
		// true and ends false.
		boolean enableOK = firstNotationTxtFld.getText().length() > 0;

		if (ruleRBtn.isSelected()) {
			// Each date needs both a valid date and non-empty text.
			if (!subscriptionStartsTxtFld.isValidDate() || subscriptionStartsTxtFld.getText().length() == 0
					|| !subscriptionEndsTxtFld.isValidDate() || subscriptionEndsTxtFld.getText().length() == 0) {
				enableOK = false;
			}
		} else if (!isValidAdjust(adjustTxtFld.getText())) {
			enableOK = false;
		}

		// Only a change of state touches the button, so the default button follows it: OK while
		// enabled, cancel otherwise.
		if (enableOK) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		} else if (okBtn.isEnabled()) {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	private boolean isValidAdjust(String text) {
		if (text.length() == 0) {
			return true;
		}
		// The pattern lets through only an optional minus and digits; parseInt then rejects
		// numbers outside the int range, such as "9999999999".
		if (!text.matches("-?[0-9]+")) {
			return false;
		}
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Shared by both listeners and queued with invokeLater, so checkEnable runs after the current
	 * event has finished and sees the updated text and selection.
	 */
	private final Runnable doInfoChange = new Runnable() {
		public void run() {
			checkEnable();
		}
	};

	private class PlanTextListener extends DocumentListenerBase {
		protected void changed(DocumentEvent e) {
			SwingUtilities.invokeLater(doInfoChange);
		}
	}

	private class RadioButtonItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// The group also fires DESELECTED for the other button; reacting only to SELECTED
			// keeps one switch from running everything twice.
			if (event.getStateChange() == ItemEvent.SELECTED) {
				showRuleFields(ruleRBtn.isSelected());
				SwingUtilities.invokeLater(doInfoChange);
				firstNotationTxtFld.requestFocusInWindow();
			}
		}
	}

	private class ButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == okBtn) {
				// The generation runs on the event thread, so the wait cursor stays up for the
				// whole database call.
				setWaitCursor();
				// TRUE or FALSE goes to the handler; cancel passes null instead.
				Boolean generated = Boolean.valueOf(generatePlan());
				setDefaultCursor();
				((PeOrderDeliveryPnl) handler).dlgCallback(generated, getDialogType(), PeOrderGeneratePlanDlg.this);
			} else if (object == cancelBtn) {
				((PeOrderDeliveryPnl) handler).dlgCallback(null, getDialogType(), PeOrderGeneratePlanDlg.this);
			}
		}
	}
}
