/*
 * Swing dialog for adding or modifying an SyAlertCon record, with start and end date-time fields,
 * a three-way priority choice and a message. setData copies the record into the fields, and
 * getData writes them back into the same record object. The OK button passes that record and the
 * dialog type to parentFrame.dlgCallback, while Cancel and close() pass null instead. OK starts
 * disabled in setDlgInfo and is switched on by checkEnable, which runs when a priority radio
 * button changes state. handleError moves focus to the date field that a failed check points to.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;

/**
 *Description: Dialog with information about Alert. From this dialog you can create alert or modify them*/

public class AlertDlg extends BookitJDialog {

	private static final long serialVersionUID = 3989647841236035349L;

	private String modifyTitleStr;

	private String addTitleStr;

	/**
	 * Error codes that handleError compares with getErrorCode(); only ERR_END_DATE is checked
	 * directly, and every other code falls through to the start field.
	 */
	public static final int ERR_START_DATE = 1;

	public static final int ERR_END_DATE = 2;

	/**
	 * When true, the next endTxtFld_TextValueChanged call only clears the flag and returns, so one
	 * change event from setData filling the end field does not run checkEnable.
	 */
	private boolean disableEventendbool;

	private JLabel startLbl = new JLabel();

	private JLabel endLbl = new JLabel();

	private JLabel createdLbl = new JLabel();

	private JLabel modifiedLbl = new JLabel();

	private JTextField startTxtFld = new JTextField();

	private JTextField endTxtFld = new JTextField();

	private ButtonGroup buttonGroup = new ButtonGroup();

	private JRadioButton warningRBtn = new JRadioButton();

	private JRadioButton stopRBtn = new JRadioButton();

	private JRadioButton closeRBtn = new JRadioButton();

	private JLabel warningLabel = new JLabel();

	private JLabel stopLabel = new JLabel();

	private JLabel closeLabel = new JLabel();

	private JTextArea msgTxtArea = new JTextArea("", 0, 0);

	private JTextField createdTxtFld = new JTextField();

	private JTextField modifiedTxtFld = new JTextField();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	private JLabel priorityLbl = new JLabel();

	private JLabel msgLbl = new JLabel();

	/**
	 * Watches the start, end and message fields (registered below) together with the OK and Cancel
	 * buttons; setDlgInfo resets it for each new record.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public AlertDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		
		setLayout(new MigLayout("fill"));

		setVisible(false);

		startLbl.setFont(boldFontS);
		add(startLbl);
		add(startTxtFld, "w 200, wrap");

		endLbl.setFont(boldFontS);
		add(endLbl);
		add(endTxtFld, "w 200, wrap");
		
		add(priorityLbl);
		buttonGroup.add(warningRBtn);
		// split 6 puts the three icon labels and three radio buttons in one cell next to the
		// priority label.
		add(warningLabel, "split 6");
		add(warningRBtn);
		
		buttonGroup.add(stopRBtn);
		add(stopLabel);
		add(stopRBtn);

		buttonGroup.add(closeRBtn);
		add(closeLabel);
		add(closeRBtn, "wrap");

		msgLbl.setFont(boldFontS);
		add(msgLbl);
		// Only the message area has pushy and grow, so extra dialog height goes to it.
		add(new JScrollPane(msgTxtArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), "w 400, h 220, pushy, grow, wrap");
		
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 200, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 200, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymItem lSymItem = new AlertDlg.SymItem();
		warningRBtn.addItemListener(lSymItem);
		stopRBtn.addItemListener(lSymItem);
		closeRBtn.addItemListener(lSymItem);

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(startTxtFld);
		requiredFieldsWatcher.add(endTxtFld);
		requiredFieldsWatcher.add(msgTxtArea);

		initBTJ();
		pack();
	}

	public AlertDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The two titles loaded here are what setDlgInfo and reInitiate apply, so they stay null until
	 * this method has run.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_mod_alert");
		addTitleStr = getString("title_add_alert");

		// Labels
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		startLbl.setText(getString("lbl_start_time"));
		endLbl.setText(getString("lbl_end_time"));
		msgLbl.setText(getString("lbl_msg"));
		priorityLbl.setText(getString("lbl_priority"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		warningRBtn.setText(getString("txt_warning"));
		stopRBtn.setText(getString("head_stop"));
		closeRBtn.setText(getString("txt_system_shutdown"));
	}

	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		warningLabel.setIcon(Tools.getImageIcon("/images/warning_transp.png"));
		stopLabel.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
		closeLabel.setIcon(Tools.getImageIcon("images/finish.gif"));
	}

	public void reInitiate() {
		super.reInitiate();
		// Dialog types other than ADD and MODIFY keep whatever title is already set.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		requiredFieldsWatcher.reset();
		startTxtFld.requestFocusInWindow();
		if (type == ADD) {
			setTitle(addTitleStr);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}
		// OK stays disabled, with Cancel as the default button, until checkEnable finds start time
		// and message filled in.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}

	public synchronized void show() {
		super.show();
	}

	public void close() {
		cancelBtn_Action();
	}

	/**
	 * Only ever enables OK and never disables it again. The end field is not checked, so an empty
	 * end time does not block OK.
	 */
	private void checkEnable() {
		if (startTxtFld.getText().length() > 0 && msgTxtArea.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	public void setData(Object data) {
		super.setData(data);
		SyAlertCon syAlertCon = (SyAlertCon) data;

		// isValid is the AWT layout-validity check; if the dialog is already laid out, the
		// end-field change caused below is to be ignored once.
		if (isValid()) {
			disableEventendbool = true;
		}
		endTxtFld.setText(Validate.formatDateTime(syAlertCon.endDate));
		// Priority 1 selects warning, 2 selects stop, and any other value selects the shutdown
		// button.
		if (syAlertCon.priorityint == 1) {
			warningRBtn.setSelected(true);
		} else if (syAlertCon.priorityint == 2) {
			stopRBtn.setSelected(true);
		} else
			closeRBtn.setSelected(true);
		msgTxtArea.setText(syAlertCon.msgStr);
		modifiedTxtFld.setText(syAlertCon.modifiedStr);
		createdTxtFld.setText(syAlertCon.createdStr);
		// For ADD, the record's priority and start are overridden: warning is selected, start
		// comes from GlobalInfo's current date-time, and end copies it. If that lookup throws, the
		// error is shown and both fields are left empty.
		if (getDialogType() == ADD) {
			warningRBtn.setSelected(true);
			try {
				startTxtFld.setText(Validate.formatDateTime(GlobalInfo.getDateTime()));
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			endTxtFld.setText(startTxtFld.getText());
		} else
			startTxtFld.setText(Validate.formatDateTime(syAlertCon.startDate));
	}

	public Object getData() {
		// Writes into and returns the record held in data rather than a new object. Dates are
		// stored as the raw field text in startDateStr and endDateStr, without parsing.
		SyAlertCon syAlertCon = (SyAlertCon) data;
		if (warningRBtn.isSelected()) {
			syAlertCon.priorityint = 1;
		} else if (stopRBtn.isSelected()) {
			syAlertCon.priorityint = 2;
		} else {
			// Any priority other than 1 or 2 comes back as 3; for example, a record loaded with 0
			// shows shutdown and is saved as 3.
			syAlertCon.priorityint = 3;
		}

		syAlertCon.startDateStr = startTxtFld.getText();
		syAlertCon.endDateStr = endTxtFld.getText();
		syAlertCon.msgStr = msgTxtArea.getText();

		return syAlertCon;
	}

	public void handleError() {
		// selectAll before focusing means the user's next keystroke replaces the rejected value.
		if (getErrorCode() == ERR_END_DATE) {
			endTxtFld.selectAll();
			endTxtFld.requestFocusInWindow();

		} else {
			startTxtFld.selectAll();
			startTxtFld.requestFocusInWindow();
		}

	}

	public void setHandler(JPanel handler) {
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}

	}

	/**
	 * Both buttons report the dialog type; the parent tells OK from Cancel by whether the data is
	 * null.
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == warningRBtn) {
				warningRBtn_ItemStateChanged();
			} else if (object == stopRBtn) {
				stopRBtn_ItemStateChanged();
			} else if (object == closeRBtn) {
				closeRBtn_ItemStateChanged();
			}
		}
	}

	/**
	 * A group change fires this for the deselected button and the newly selected one, so
	 * checkEnable may run twice per click; it only enables, so this is harmless.
	 */
	void warningRBtn_ItemStateChanged() {
		checkEnable();
	}

	void stopRBtn_ItemStateChanged() {
		checkEnable();
	}

	void closeRBtn_ItemStateChanged() {
		checkEnable();
	}

	class SymText implements java.awt.event.TextListener {
		public void textValueChanged(java.awt.event.TextEvent event) {
			Object object = event.getSource();
			if (object == endTxtFld)
				endTxtFld_TextValueChanged();
		}
	}

	/**
	 * The first call after setData set the flag is swallowed; later calls run checkEnable.
	 */
	void endTxtFld_TextValueChanged() {
		if (disableEventendbool) {
			disableEventendbool = false;
			return;
		}

		checkEnable();
	}
}
