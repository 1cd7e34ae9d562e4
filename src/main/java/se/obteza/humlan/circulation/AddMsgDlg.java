/*
 * Swing dialog that collects a borrower message: alert level (warning or stop), message text, a
 * note and a flag for showing it externally, and returns the result to the parent frame through
 * dlgCallback. setDlgInfo and setData prepare the dialog by disabling OK, picking the level from
 * GlobalParams.DEFAULT_MSG_ALERT_TYPE and clearing both text areas. Document listeners call
 * componentsChanged so that OK is enabled, and made the default button, only while the message
 * text is non-empty. getData writes the choices into the BorrMsgCon held in data. Cancelling or
 * closing the window sends null instead.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;

public class AddMsgDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private ButtonGroup group = new ButtonGroup();

	private JRadioButton warningRBtn = new JRadioButton();
	private JRadioButton stopRBtn = new JRadioButton();

	private JCheckBox externalChkBx = new JCheckBox();

	private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);
	private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);

	private JLabel levelLbl = new JLabel();
	private JLabel txtLbl = new JLabel();
	private JLabel noteLbl = new JLabel();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private JLabel warningLabel = new JLabel();
	private JLabel stopLabel = new JLabel();

	// Constructor
	public AddMsgDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(levelLbl);

		JPanel levelPanel = new JPanel(new MigLayout("ins 0"));
		// Warning is only the initial state; setData reselects the level from the global default
		// each time the dialog is loaded.
		warningRBtn.setSelected(true);
		levelPanel.add(warningLabel);
		levelPanel.add(warningRBtn);
		stopRBtn.setSelected(false);
		levelPanel.add(stopLabel, "gapbefore 20");
		levelPanel.add(stopRBtn);
		group.add(warningRBtn);
		group.add(stopRBtn);
		add(levelPanel);
		add(externalChkBx, "wrap");

		txtLbl.setFont(boldFontS);
		add(txtLbl);
		msgTxtArea.setRows(3);
		JScrollPane msgScrPane = new JScrollPane(msgTxtArea);
		// The message area spans two columns, has a minimum preferred width of 500 and grows with
		// the dialog.
		add(msgScrPane, "span 2, w min:500:max, push, grow, wrap");

		add(noteLbl);
		noteTxtArea.setRows(3);
		JScrollPane noteScrPane = new JScrollPane(noteTxtArea);
		add(noteScrPane, "span 2, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

		initBTJ();

		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);

		// Each text area gets its own listener, but both call componentsChanged, which inspects
		// only msgTxtArea, so edits to the note just re-check the message rule.
		SymText lSymText = new SymText(msgTxtArea);
		msgTxtArea.getDocument().addDocumentListener(lSymText);
		lSymText = new SymText(noteTxtArea);
		noteTxtArea.getDocument().addDocumentListener(lSymText);

		// Both radio buttons share one listener kind that decides by event source only, so the
		// external checkbox follows whichever button fired.
		warningRBtn.addItemListener(new ExternalItemListener());
		stopRBtn.addItemListener(new ExternalItemListener());

		pack();
	}

	// Constructor
	public AddMsgDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		warningRBtn.setText(getString("txt_warning"));
		stopRBtn.setText(getString("head_stop"));
		levelLbl.setText(getString("lbl_level"));
		txtLbl.setText(getString("lbl_txt"));
		noteLbl.setText(getString("lbl_comment"));
		externalChkBx.setText(getString("head_show_external"));
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(getString("title_add_message"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
		this.setCloseBtn(okBtn);
		this.setCancelBtn(cancelBtn);
		warningLabel.setIcon(Tools.getImageIcon("/images/warning_transp.png"));
		stopLabel.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
	}

	@Override
	public void setDlgInfo(Object d, int aType) {
		super.setDlgInfo(d, aType);
		setTitle(getString("title_add_message"));

		warningRBtn.requestFocusInWindow();

		// OK stays disabled until message text is typed, and Cancel becomes the default button
		// meanwhile.
		this.okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

	}

	@Override
	public void setData(Object d) {
		// Load the data in data to the dialog
		super.setData(d);

		// A value of 1 means warning; any other value selects stop and disables the external
		// checkbox.
		if (GlobalParams.DEFAULT_MSG_ALERT_TYPE == 1) {
			warningRBtn.setSelected(true);
			externalChkBx.setEnabled(true);
		} else {
			stopRBtn.setSelected(true);
			externalChkBx.setEnabled(false);
		}
		// Clearing non-empty text fires removeUpdate, so componentsChanged disables OK again.
		msgTxtArea.setText("");
		noteTxtArea.setText("");
	}

	@Override
	public Object getData() {
		// Return the data in the dialog
		BorrMsgCon borrMsgCon = (BorrMsgCon) data;
		// Warning maps to alertTypeint 1 and stop to 2; data must already hold a BorrMsgCon, which
		// is modified in place and returned.
		if (warningRBtn.isSelected()) {
			borrMsgCon.alertTypeint = 1;
		} else {
			borrMsgCon.alertTypeint = 2;
		}
		borrMsgCon.msgStr = msgTxtArea.getText();
		borrMsgCon.noteStr = noteTxtArea.getText();
		borrMsgCon.externalbool = externalChkBx.isSelected();

		return borrMsgCon;
	}

	@Override
	public void handleError() {
		msgTxtArea.requestFocusInWindow();
	}

	public void componentsChanged() {
		// Any character counts, so a message of only spaces still enables OK. The isEnabled checks
		// keep setDefaultBtn from being called again when the state has not changed.
		if (msgTxtArea.getText().length() > 0) {
			// Enable OK only when there is message text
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

	// Action listener for the dialog's buttons
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// If a text area has focus, the button action is dropped and focus is requested back
			// later via invokeLater, after the current event finishes; e.g. Enter typed in a text
			// area does not submit or cancel the dialog.
			if (msgTxtArea.hasFocus()) {
				// Keep the focus in the text area instead of handling the action
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						msgTxtArea.requestFocusInWindow();

					}
				});
				return;
			} else if (noteTxtArea.hasFocus()) {
				// Keep the focus in the text area instead of handling the action
				SwingUtilities.invokeLater(new Runnable() {

					public void run() {
						noteTxtArea.requestFocusInWindow();

					}
				});
				return;
			}

			Object object = event.getSource();
			if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == okBtn)
				okBtn_Action();

		}
	}

	// Document listener for the text areas
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object component) {
			parentComponent = component;
		}

		public void textValueChanged(TextEvent event) {
			componentsChanged();
		}

		// ### implements DocumentListener for msgTxtArea and noteTxtArea ###
		public void insertUpdate(DocumentEvent e) {
			componentsChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			componentsChanged();
		}

		/**
		 * Attribute changes do not alter the text length, so there is nothing to re-check.
		 */
		public void changedUpdate(DocumentEvent e) {

		}

	}

	void cancelBtn_Action() {
		// Passing null data lets the parent tell a cancel from an OK.
		parentFrame.dlgCallback(null, this.getDialogType(), this);
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), this.getDialogType(), this);
	}

	/**
	 * Only ever enables OK; unlike componentsChanged it never disables it.
	 */
	void noteTxtArea_TextValueChanged() {
		// Enable OK when there is message text
		if (msgTxtArea.getText().length() > 0 && !okBtn.isEnabled()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}

	}

	@Override
	public void setHandler(JPanel aHandler) {
	}

	private class ExternalItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			Object o = e.getSource();
			// Any event from warningRBtn enables the checkbox and any other disables and unchecks
			// it, whether the event is a select or a deselect.
			if (o == warningRBtn) {
				if (!externalChkBx.isEnabled())
					externalChkBx.setEnabled(true);
			} else {
				externalChkBx.setEnabled(false);
				if (externalChkBx.isSelected())
					externalChkBx.setSelected(false);
			}
		}

	}

	@Override
	protected void btjDialog_WindowClosing() {
		// Closing the window is routed through cancel, so the parent still gets its callback with
		// null data.
		cancelBtn_Action();
	}

}
