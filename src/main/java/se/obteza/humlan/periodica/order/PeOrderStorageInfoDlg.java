/*
 * Shows the six storage-info values of a SubscriptionStorageInfo in a dialog, lets the user edit
 * them and returns the result to the panel given through setHandler. The constructor builds the
 * layout and wires the buttons, setDlgInfo picks the title from the dialog type, and setData fills
 * the fields with the change listeners detached, then attaches them again. Each later edit
 * schedules checkEnable, which builds an edited copy with getInputData and compares it with the
 * stored data to enable or disable OK. OK hands that copy to the handler's dlgCallback, and Cancel
 * hands over null, so setHandler and setData must both have run before either button is pressed.
 */
package se.obteza.humlan.periodica.order;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.pe.order.SubscriptionStorageInfo;
import se.obteza.humlan.services.Validate;

/**
 * Dialog for adding or editing the storage info of a Periodica subscription.
 */
public class PeOrderStorageInfoDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Cast to PeOrderStorageInfoPnl by both button listeners, so it must be that type and be set
	 * before OK or Cancel fires, or the cast or the call fails.
	 */
	JPanel handler;

	/**
	 * Both titles are read in initTexts, so they stay null until that has run; setDlgInfo chooses
	 * between them.
	 */
	private String addTitleStr;
	private String modTitleStr;

	/**
	 * One shared instance of each listener lets removeInternalListeners detach exactly what
	 * addInternalListeners attached; field 4 gets the key listener and every other field gets the
	 * document listener.
	 */
	private InfoKeyListener infoKeyListener = new InfoKeyListener();
	private InfoDocumentListener infoDocumentListener = new InfoDocumentListener();

	JPanel mainPnl = new JPanel();
	JPanel buttonPnl = new JPanel();
	JPanel fillButtonLPnl = new JPanel();
	JPanel fillButtonRPnl = new JPanel();
	JPanel fillButtonExtraPnl = new JPanel();
	JPanel fillButtonMPnl = new JPanel();
	JButton okBtn = new JButton();
	JButton cancelBtn = new JButton();
	JPanel fillMainLPnl = new JPanel();
	JPanel fillMainRPnl = new JPanel();
	JPanel fillMain1Pnl = new JPanel();
	JPanel fillMain2Pnl = new JPanel();
	JPanel fillMain3Pnl = new JPanel();
	JPanel fillMain4Pnl = new JPanel();
	JPanel fillMain5Pnl = new JPanel();
	JLabel field1Lbl = new JLabel();
	JLabel field2Lbl = new JLabel();
	JLabel field3Lbl = new JLabel();
	JLabel field4Lbl = new JLabel();
	JLabel field5Lbl = new JLabel();
	JLabel field6Lbl = new JLabel();
	JTextField field1TxtFld = new JTextField();
	JTextField field2TxtFld = new JTextField();
	JTextField field3TxtFld = new JTextField();
	JTextField field4TxtFld = new JTextField();
	JTextField field5TxtFld = new JTextField();
	JTextField field6TxtFld = new JTextField();
	JPanel fillMainExtraPnl = new JPanel();

	/**
	 * Layout comes first, then initBTJ wires the listeners and registers the buttons with the base
	 * dialog, and the final pack sizes the dialog to the preferred sizes set in jbInit.
	 */
	public PeOrderStorageInfoDlg(JFrame parent, boolean modal) throws Exception {
		super(parent, modal);
		jbInit();
		initBTJ();
		pack();
	}

	/**
	 * Labels sit in column 1 and text fields in column 3, on the odd rows 1 to 11; 4x4 spacer
	 * panels in column 2 on the even rows, and at (0,0) and (4,13), leave gaps and margins around
	 * the grid.
	 */
	private void jbInit() throws Exception {
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPnl, BorderLayout.CENTER);
		getContentPane().add(buttonPnl,  BorderLayout.SOUTH);
		mainPnl.setLayout(new GridBagLayout());
		field1Lbl.setMaximumSize(new Dimension(120, 18));
		field1Lbl.setMinimumSize(new Dimension(120, 18));
		field1Lbl.setPreferredSize(new Dimension(120, 18));
		field2Lbl.setMaximumSize(new Dimension(120, 18));
		field2Lbl.setMinimumSize(new Dimension(120, 18));
		field2Lbl.setPreferredSize(new Dimension(120, 18));
		field3Lbl.setMaximumSize(new Dimension(120, 18));
		field3Lbl.setMinimumSize(new Dimension(120, 18));
		field3Lbl.setPreferredSize(new Dimension(120, 18));
		field4Lbl.setMaximumSize(new Dimension(120, 18));
		field4Lbl.setMinimumSize(new Dimension(120, 18));
		field4Lbl.setPreferredSize(new Dimension(120, 18));
		field5Lbl.setMaximumSize(new Dimension(120, 18));
		field5Lbl.setMinimumSize(new Dimension(120, 18));
		field5Lbl.setPreferredSize(new Dimension(120, 18));
		field6Lbl.setMaximumSize(new Dimension(120, 18));
		field6Lbl.setMinimumSize(new Dimension(120, 18));
		field6Lbl.setPreferredSize(new Dimension(120, 18));
		field1TxtFld.setMinimumSize(new Dimension(200, 22));
		field1TxtFld.setPreferredSize(new Dimension(200, 22));
		field2TxtFld.setMinimumSize(new Dimension(200, 22));
		field2TxtFld.setPreferredSize(new Dimension(200, 22));
		field3TxtFld.setMinimumSize(new Dimension(200, 22));
		field3TxtFld.setPreferredSize(new Dimension(200, 22));
		field4TxtFld.setMinimumSize(new Dimension(200, 22));
		field4TxtFld.setPreferredSize(new Dimension(200, 22));
		field5TxtFld.setMinimumSize(new Dimension(200, 22));
		field5TxtFld.setPreferredSize(new Dimension(200, 22));
		field6TxtFld.setMinimumSize(new Dimension(200, 22));
		field6TxtFld.setPreferredSize(new Dimension(200, 22));
		fillMainLPnl.setMaximumSize(new Dimension(4, 4));
		fillMainLPnl.setMinimumSize(new Dimension(4, 4));
		fillMainLPnl.setPreferredSize(new Dimension(4, 4));
		fillMainRPnl.setMaximumSize(new Dimension(4, 4));
		fillMainRPnl.setMinimumSize(new Dimension(4, 4));
		fillMainRPnl.setPreferredSize(new Dimension(4, 4));
		fillMain1Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain1Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain1Pnl.setPreferredSize(new Dimension(4, 4));
		fillMain2Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain2Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain2Pnl.setPreferredSize(new Dimension(4, 4));
		fillMain3Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain3Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain3Pnl.setPreferredSize(new Dimension(4, 4));
		fillMain4Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain4Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain4Pnl.setPreferredSize(new Dimension(4, 4));
		fillMain5Pnl.setMaximumSize(new Dimension(4, 4));
		fillMain5Pnl.setMinimumSize(new Dimension(4, 4));
		fillMain5Pnl.setPreferredSize(new Dimension(4, 4));
		fillMainExtraPnl.setMinimumSize(new Dimension(0, 0));
		fillMainExtraPnl.setPreferredSize(new Dimension(4, 4));
		mainPnl.add(fillMainLPnl,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMainRPnl,         new GridBagConstraints(4, 13, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain1Pnl,         new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain2Pnl,         new GridBagConstraints(2, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain3Pnl,         new GridBagConstraints(2, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain4Pnl,         new GridBagConstraints(2, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(fillMain5Pnl,         new GridBagConstraints(2, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field1Lbl,            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field2Lbl,            new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field3Lbl,            new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field4Lbl,            new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field5Lbl,            new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field6Lbl,            new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field1TxtFld,      new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field2TxtFld,      new GridBagConstraints(3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field3TxtFld,      new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field4TxtFld,      new GridBagConstraints(3, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		mainPnl.add(field5TxtFld,      new GridBagConstraints(3, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// The only nonzero weightx in the main panel, so GridBagLayout gives all spare width to
		// column 3 and every field stretches with it, because they all use HORIZONTAL fill.
		mainPnl.add(field6TxtFld,      new GridBagConstraints(3, 11, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// Row 12 has weighty 1.0 and takes all spare height, which keeps the label and field rows
		// packed at the top when the dialog grows.
		mainPnl.add(fillMainExtraPnl,     new GridBagConstraints(3, 12, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.setLayout(new GridBagLayout());
		okBtn.setMaximumSize(new Dimension(80, 22));
		okBtn.setMinimumSize(new Dimension(80, 22));
		okBtn.setPreferredSize(new Dimension(80, 22));
		cancelBtn.setMaximumSize(new Dimension(80, 22));
		cancelBtn.setMinimumSize(new Dimension(80, 22));
		cancelBtn.setPreferredSize(new Dimension(80, 22));
		fillButtonLPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonLPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonLPnl.setPreferredSize(new Dimension(4, 4));
		fillButtonRPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonRPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonRPnl.setPreferredSize(new Dimension(4, 4));
		fillButtonMPnl.setMaximumSize(new Dimension(4, 4));
		fillButtonMPnl.setMinimumSize(new Dimension(4, 4));
		fillButtonMPnl.setPreferredSize(new Dimension(4, 4));
		buttonPnl.add(fillButtonLPnl,         new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(fillButtonRPnl,         new GridBagConstraints(5, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// This spacer in column 1 takes all spare width, pushing OK (column 2) and Cancel (column
		// 4) to the right, with the 4-pixel fillButtonMPnl in column 3 between them.
		buttonPnl.add(fillButtonExtraPnl,               new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(fillButtonMPnl,           new GridBagConstraints(3, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(okBtn,                    new GridBagConstraints(2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		buttonPnl.add(cancelBtn,                new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	private void initListeners() {
		okBtn.addActionListener(new OkBtnActionListener());
		cancelBtn.addActionListener(new CancelActionListener());
	}

	/**
	 * The base class setup runs before the listeners and the close and cancel button registration,
	 * which lets these calls rely on whatever super.initBTJ prepares.
	 */
	public void initBTJ() {
		super.initBTJ();
		initListeners();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		pack();
	}

	public void setHandler(JPanel handler) {
		this.handler = handler;
	}

	/**
	 * Detached before setData writes the fields, so the programmatic setText calls queue no
	 * checkEnable runs; field 4 carries a key listener instead of a document listener, so it is
	 * removed the same way.
	 */
	private void removeInternalListeners ()
	{
		field1TxtFld.getDocument().removeDocumentListener(infoDocumentListener);
		field2TxtFld.getDocument().removeDocumentListener(infoDocumentListener);
		field3TxtFld.getDocument().removeDocumentListener(infoDocumentListener);
		field4TxtFld.removeKeyListener(infoKeyListener);
		field5TxtFld.getDocument().removeDocumentListener(infoDocumentListener);
		field6TxtFld.getDocument().removeDocumentListener(infoDocumentListener);
	}

	/**
	 * Called only after the fields hold the loaded values, so from then on only user edits reach
	 * checkEnable.
	 */
	private void addInternalListeners ()
	{
		field1TxtFld.getDocument().addDocumentListener(infoDocumentListener);
		field2TxtFld.getDocument().addDocumentListener(infoDocumentListener);
		field3TxtFld.getDocument().addDocumentListener(infoDocumentListener);
		field4TxtFld.addKeyListener(infoKeyListener);
		field5TxtFld.getDocument().addDocumentListener(infoDocumentListener);
		field6TxtFld.getDocument().addDocumentListener(infoDocumentListener);
	}

	/**
	 * Button captions, the six field labels and both titles are looked up by resource key through
	 * getString.
	 */
	public void initTexts() {
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		field1Lbl.setText(getString("lbl_storage_info_field_1"));
		field2Lbl.setText(getString("lbl_storage_info_field_2"));
		field3Lbl.setText(getString("lbl_storage_info_field_3"));
		field4Lbl.setText(getString("lbl_storage_info_field_4"));
		field5Lbl.setText(getString("lbl_storage_info_field_5"));
		field6Lbl.setText(getString("lbl_storage_info_field_6"));
		addTitleStr = getString("title_add_storage_info");
		modTitleStr = getString("title_mod_storage_info");
	}

	/**
	 * Moves focus to Cancel.
	 */
	public void handleError() {
		cancelBtn.requestFocusInWindow();
	}

	/**
	 * Any dialog type other than ADD gets the modify title.
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else
			setTitle(modTitleStr);
	}

	/**
	 * The data must be a non-null SubscriptionStorageInfo, or the cast or the getters fail;
	 * super.setData runs first because getInputData and checkEnable read the stored data.
	 */
	public void setData(Object data) {
		super.setData(data);
		removeInternalListeners();
		SubscriptionStorageInfo subscriptionStorageInfo = (SubscriptionStorageInfo) data;

		field1TxtFld.setText(subscriptionStorageInfo.getStorageInfoField1());
		field2TxtFld.setText(subscriptionStorageInfo.getStorageInfoField2());
		field3TxtFld.setText(subscriptionStorageInfo.getStorageInfoField3());

		// A new entry without a date defaults to today
		if (subscriptionStorageInfo.getStorageInfoField4() != null) {
			// A stored date is shown formatted; with no stored date an ADD dialog shows the
			// current date and any other dialog type leaves the field empty.
			field4TxtFld.setText(Validate.formatDate(subscriptionStorageInfo.getStorageInfoField4()));
		} else if (getDialogType() == ADD) {
			Date tmpDate = new Date();
			field4TxtFld.setText(Validate.formatDate(tmpDate));
		} else {
			field4TxtFld.setText("");
		}

		field5TxtFld.setText(subscriptionStorageInfo.getStorageInfoField5());
		field6TxtFld.setText(subscriptionStorageInfo.getStorageInfoField6());

		// Queued behind pending events, so focus goes to field 1 and OK starts disabled with
		// Cancel as the default button, since unedited data has nothing to save.
		SwingUtilities.invokeLater(new Runnable() {
			public void run () {
				field1TxtFld.requestFocusInWindow();
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		});

		// Reattached last, so none of the setText calls above count as user edits.
		addInternalListeners();
	}

	/**
	 * Works on a clone, so the stored data stays unchanged as the baseline checkEnable compares
	 * with; the date text goes through Validate.parseDate, and checkEnable treats a null result as
	 * an invalid date.
	 */
	SubscriptionStorageInfo getInputData() {
		SubscriptionStorageInfo origin = (SubscriptionStorageInfo) data;
		SubscriptionStorageInfo subscriptionStorageInfo = (SubscriptionStorageInfo) origin.clone();

		subscriptionStorageInfo.setStorageInfoField1(field1TxtFld.getText());
		subscriptionStorageInfo.setStorageInfoField2(field2TxtFld.getText());
		subscriptionStorageInfo.setStorageInfoField3(field3TxtFld.getText());
		subscriptionStorageInfo.setStorageInfoField4(Validate.parseDate(field4TxtFld.getText()));
		subscriptionStorageInfo.setStorageInfoField5(field5TxtFld.getText());
		subscriptionStorageInfo.setStorageInfoField6(field6TxtFld.getText());

		return subscriptionStorageInfo;
	}

	/**
	 * Passes a freshly built edited copy, the dialog type and this dialog to the handler; this
	 * listener does not close the dialog itself.
	 */
	private class OkBtnActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			((PeOrderStorageInfoPnl) handler).dlgCallback(getInputData(), getDialogType(), PeOrderStorageInfoDlg.this);
		}
	}

	/**
	 * Cancellation reaches the same callback as OK, but with null data and type 0.
	 */
	private class CancelActionListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			((PeOrderStorageInfoPnl) handler).dlgCallback(null, 0, PeOrderStorageInfoDlg.this);
		}
	}

	/**
	 * Insert and remove both defer checkEnable with invokeLater, so the check reads the text after
	 * the document change is complete; changedUpdate reports attribute changes, which leave the
	 * text unchanged, so it does nothing.
	 */
	private class InfoDocumentListener implements DocumentListener {

		public void insertUpdate(DocumentEvent e) {

			SwingUtilities.invokeLater(doInfoChange);
		}

		public void removeUpdate(DocumentEvent e) {

			SwingUtilities.invokeLater(doInfoChange);
		}

		public void changedUpdate(DocumentEvent e) {
		}

	}

	/**
	 * Filters keys typed into the date field: backspace, delete, '-', 'm' and the digits 0 to 9
	 * pass and schedule a deferred check, and any other character is consumed so it never reaches
	 * the field.
	 */
	private class InfoKeyListener extends KeyAdapter {

		public void keyTyped(KeyEvent e) {  

			char ch = e.getKeyChar();

			// only date characters are accepted

			if (ch == '\b' || ch == '-' || ch == 'm' || ch == '\u007f' || e.getKeyCode() == KeyEvent.VK_LEFT || e.getKeyCode() == KeyEvent.VK_RIGHT) {
				// keyTyped fires before the character is inserted, so the check is deferred until
				// the field holds the new text.
				SwingUtilities.invokeLater(doInfoChange);
			} else if ((ch >= '0' && ch <= '9') || ch == '\b') {
				SwingUtilities.invokeLater(doInfoChange);
			} else
				e.consume();
		}
	}

	/**
	 * One Runnable is reused for every deferred check that the listeners queue.
	 */
	final Runnable doInfoChange = new Runnable() {
		public void run () 
		{
			checkEnable();
		}
	};

	/**
	 * OK is enabled only when three conditions hold: the edited copy differs from the stored data,
	 * at least one of fields 1, 2, 3, 5 and 6 is non-empty, and the date field is empty or parses.
	 * For example, field 1 "A" with an empty date field enables OK if that differs from the stored
	 * data, while field 1 "A" with date text that does not parse keeps it disabled.
	 */
	void checkEnable()
	{
		boolean enable = false;
		// No stored data means nothing to compare against, so OK stays disabled; each check builds
		// a new clone through getInputData.
		if (data != null && ! data.equals (getInputData ())) {
			if ((field1TxtFld.getText().length() > 0 ||
					field2TxtFld.getText().length() > 0 ||
					field3TxtFld.getText().length() > 0 ||
					field5TxtFld.getText().length() > 0 ||
					field6TxtFld.getText().length() > 0) &&
					(field4TxtFld.getText().length() == 0 || (field4TxtFld.getText().length() > 0 && Validate.parseDate(field4TxtFld.getText()) != null ))
					) {
				enable = true;
			} else {
				enable = false;
			}
		} else {
			enable = false;
		}
		// The default button follows the OK state: OK when it is enabled, Cancel otherwise.
		if (enable) {
			okBtn.setEnabled (true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled (false);
			setDefaultBtn (cancelBtn);
		}
	}

}
