/*
 * Shows one borrower message record in a dialog and writes the user's edits back to it. setData
 * fills the fields from a BorrMsgCon, and getData copies the message text, note and external flag
 * back into that same object. OK hands that object to the parent frame's dlgCallback, while Cancel
 * or closing the window hands it null. The document and checkbox listeners all route through
 * componentsChanged, which keeps OK enabled only while the message text is non-empty.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;

public class ChangeMsgDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Filled in initTexts; setData shows one of them as the caption beside the level icon.
	 */
	private String warningStr, stopStr;

	private JLabel levelLabel = new JLabel();
	private JLabel levelLbl = new JLabel();
	private JLabel txtLbl = new JLabel();
	/**
	 * Starts read-only; setData makes it editable only when the current user created the message.
	 */
	private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);
	private JLabel orgLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private BookitJTextField orgTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private JLabel noteLbl = new JLabel();
	private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel actLevelLbl = new JLabel();
	private JCheckBox externalChkBx = new JCheckBox();

	public ChangeMsgDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(levelLbl);
		JPanel levelPanel = new JPanel(new MigLayout("ins 0"));

		levelPanel.add(levelLabel);
		levelPanel.add(actLevelLbl);
		add(levelPanel);
		add(externalChkBx, "wrap");

		txtLbl.setFont(BookitJDialog.boldFontS);
		add(txtLbl);
		msgTxtArea.setEditable(false);

		msgTxtArea.setRows(3);
		JScrollPane msgScrPane = new JScrollPane(msgTxtArea);

		add(msgScrPane, "span 2, w min:500:max, push, grow, wrap");

		add(noteLbl);
		noteTxtArea.setRows(3);
		JScrollPane noteScrPane = new JScrollPane(noteTxtArea);

		add(noteScrPane, "span 2, push, grow, wrap");

		add(orgLbl);
		orgTxtFld.setEditable(false);
		add(orgTxtFld, "pushx, growx, wrap");
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "pushx, growx, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 3, align right");

		// Runs after both buttons exist, because it registers okBtn as the close button and
		// cancelBtn as the cancel button.
		initBTJ();

		// Attach listeners
		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		// Both text areas share the same listener type, so an edit in either one re-checks the OK
		// state.
		msgTxtArea.getDocument().addDocumentListener(new SymText(msgTxtArea));
		noteTxtArea.getDocument().addDocumentListener(new SymText(noteTxtArea));
		externalChkBx.addItemListener(new ExternalItemListener());

		pack();
	}

	public ChangeMsgDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	@Override
	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		warningStr = getString("txt_warning");
		stopStr = getString("head_stop");
		levelLbl.setText(getString("lbl_level"));
		txtLbl.setText(getString("lbl_txt"));
		orgLbl.setText(getString("lbl_created_at"));
		createdLbl.setText(getString("lbl_created"));
		noteLbl.setText(getString("lbl_comment"));
		externalChkBx.setText(getString("head_show_external"));
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(getString("title_show_message"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
		setTitle(getString("title_show_message"));
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// OK starts disabled and Cancel is the default, so confirming without a change takes the
		// Cancel path.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		BorrMsgCon borrMsgCon = (BorrMsgCon) data;
		try {
			// Value 1 shows a warning with the external checkbox, 2 shows a stop without it, and
			// any other value leaves the icon and caption unchanged. A failure here is swallowed
			// so the remaining fields are still filled.
			switch (borrMsgCon.alertTypeint) {
			case 1:
				levelLabel.setIcon(Tools.getImageIcon("/images/warning_transp.png"));
				levelLabel.repaint();
				actLevelLbl.setText(warningStr);
				externalChkBx.setVisible(true);
				break;
			case 2:
				levelLabel.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
				levelLabel.repaint();
				actLevelLbl.setText(stopStr);
				externalChkBx.setVisible(false);
				break;
			}
		} catch (Exception e) {

		}
		msgTxtArea.setText(borrMsgCon.msgStr);
		// Assumes userCreateStr is non-null; a null creator would throw here.
		if (borrMsgCon.userCreateStr.equals(GlobalInfo.getUserId())) {
			msgTxtArea.setEditable(true);
			// Focus is requested later on the event thread, after the dialog has had a chance to
			// become visible.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					msgTxtArea.requestFocusInWindow();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					noteTxtArea.requestFocusInWindow();
				}
			});
			msgTxtArea.setEditable(false);
		}
		noteTxtArea.setText(borrMsgCon.noteStr);
		externalChkBx.setSelected(borrMsgCon.externalbool);

		orgTxtFld.setText(borrMsgCon.orgNameStr);
		createdTxtFld.setText(Validate.formatCreateModInfo(borrMsgCon.createDate, borrMsgCon.userCreateStr));

		// The setText calls above fire document events that enable OK whenever msgStr is
		// non-empty. This deferred step runs after those events and disables OK again, so loading
		// the data is not counted as an edit.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (okBtn.isEnabled()) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		});
	}

	@Override
	public Object getData() {
		// Mutates and returns the object given to setData rather than building a new one.
		BorrMsgCon borrMsgCon = (BorrMsgCon) data;
		borrMsgCon.msgStr = msgTxtArea.getText();
		borrMsgCon.noteStr = noteTxtArea.getText();
		borrMsgCon.externalbool = externalChkBx.isSelected();
		return borrMsgCon;
	}

	@Override
	public void setHandler(JPanel handler) {
	}

	@Override
	public void handleError() {
		// Sends the user back to the message text, the only field componentsChanged checks.
		msgTxtArea.requestFocusInWindow();
	}

	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			// A button action that fires while a text area still holds focus, such as a keystroke
			// activating the default button, is ignored and focus stays in that area, so it
			// neither confirms nor closes the dialog.
			if (msgTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						msgTxtArea.requestFocusInWindow();
					}
				});
				return;
			} else if (noteTxtArea.hasFocus()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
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

	/**
	 * Only the message length decides the state. For example, emptying the text leaves length 0,
	 * which disables OK and makes Cancel the default, while typing "a" gives length 1 and enables
	 * OK as the default. A checkbox toggle re-runs this check, so it enables OK only when the
	 * message is non-empty.
	 */
	public void componentsChanged() {
		if (msgTxtArea.getText().length() > 0) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		} else if (okBtn.isEnabled()) {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	@Override
	protected void btjDialog_WindowClosing() {
		// Closing the window is treated exactly like Cancel.
		cancelBtn_Action();
	}

	void cancelBtn_Action() {
		// Passing null tells the parent that nothing should be saved.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	void okBtn_Action() {
		// Passes the updated BorrMsgCon with the dialog's type so the parent can store it.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	private class SymText implements javax.swing.event.DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged(TextEvent event) {
			componentsChanged();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			componentsChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			componentsChanged();
		}

		/**
		 * Attribute-only changes do not alter the text length, so they are ignored.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}

	private class ExternalItemListener implements ItemListener {
		@Override
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			// A toggle only re-checks OK through componentsChanged; the checkbox value itself is
			// read in getData.
			componentsChanged();
		}
	}

}
