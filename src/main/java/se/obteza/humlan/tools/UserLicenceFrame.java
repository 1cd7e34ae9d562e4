package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * <p> Description: Change institution's user licences
 */

public class UserLicenceFrame extends BookitJFrame {

	/**
	 * serial version uid
	 */
	private static final long		serialVersionUID	= 4907843757804040932L;

	private JComboBox<String>		orgComboBox		= new JComboBox<String>();
	private OrderedTable<Integer,String>	mOrgOrdTab;
	private String					mNoneSelected;
	private String					mKeyTxt;
	private JLabel					orgLbl				= new JLabel();
	private JLabel					keyLbl				= new JLabel();
	private JTextField				keyTxtFld			= new JTextField();
	private JButton					cancelBtn			= new DefaultActionButton();
	private JButton					okBtn				= new DefaultActionButton();
	private JButton					createBtn			= new DefaultActionButton();
	private UserLicenceDialog		mUserLicenceDlg;

	private int						currRoleint;

	public UserLicenceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));
		setVisible(false);

		add(orgLbl);
		add(orgComboBox, "pushx, wrap");

		add(keyLbl);
		keyTxtFld.setEditable(false);
		add(keyTxtFld, "growx, pushx, wrap");

		add(createBtn);

		JPanel lButtonPan = new JPanel(new MigLayout("ins 0"));
		lButtonPan.add(cancelBtn);
		okBtn.setEnabled(false);
		lButtonPan.add(okBtn);
		add(lButtonPan, "align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		createBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgComboBox.addItemListener(lSymItem);
		SymText lSymText = new SymText();
		keyTxtFld.getDocument().addDocumentListener(lSymText);

		// Initializes the component
		initBTJ();

		pack();

	}// end UserLicenceFrame

	/**
	 * Initiates all components caption texts.
	 */
	@Override
	public void initTexts() {
		orgLbl.setText(getString("lbl_acct_org"));
		keyLbl.setText(getString("lbl_key_code"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		createBtn.setText(getString("btn_create"));
		mNoneSelected = getString("txt_no_choice_made");
		mKeyTxt = getString("lbl_key_code");

	}// end initTexts

	/**
	 * Initiates all components values.
	 *
	 * @exception SQLException
	 * @exception ConnectionException
	 * @exception BTJCreateFrameException
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		// Add a new DBConn instance to the UserLicenceFrame.
		dbConn = new DBConn(this);
		orgComboBox.removeAllItems();
		keyTxtFld.setText("");

		try {
			mOrgOrdTab = GlobalInfo.getAllAcctOrg();

			// Add empty choice at the beginning
			if (!mOrgOrdTab.contains(mNoneSelected)) {
				// The "no choice" entry with key -1 is inserted into the shared table at index 0,
				// so combo index 0 always means no account; canClose removes it again.
				mOrgOrdTab.insertAt(new Integer(-1), mNoneSelected, 0);
			}

			// Fill org info
			int lSize = mOrgOrdTab.size();
			for (int i = 0; i < lSize; i++) {
				orgComboBox.addItem(mOrgOrdTab.getAt(i));
			}

			// Index 0 is the "no choice" entry, which keeps the key field read-only until an
			// account is picked.
			if (mOrgOrdTab.size() > 0) {
				orgComboBox.setSelectedIndex(0);
			}

			/*
			 * Check that you are a admin user since then you can also create
			 * new keys.
			 */
			SyUserCon lUserCon = GlobalInfo.getUserInfo();
			currRoleint = lUserCon.roleIdint;
		}// end try
		catch (SQLException sqle) {
			displayExceptionDlg(sqle);
		}

		setDefaultBtn(cancelBtn);
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);

		// Role id 0 is treated as admin; only that role sees the create button.
		if (0 != currRoleint) {	// currRoleint != ADMIN_USER
			createBtn.setVisible(false);
		} else {
			createBtn.setVisible(true);
		}
	}// end initBTJ

	/**
	 * Returns <CODE>true</CODE> to close up and remove frame information from
	 * the list.
	 *
	 * @return <CODE>true</CODE> to close up
	 */
	@Override
	public boolean canClose() {

		// Dropping the dialog reference makes the next create build a fresh dialog.
		mUserLicenceDlg = null;
		// Removes the placeholder added in initBTJ so the shared account table is left as it was
		// received.
		if (mOrgOrdTab.contains(mNoneSelected)) {
			mOrgOrdTab.remove(mOrgOrdTab.getKey(mNoneSelected));
		}
		return true;
	}// end canClose

	/**
	 * This method is called by the child dialog when user clicks the
	 * <I>Ok</I>or <I>Cancel</I> button or a blind button (red cross).
	 * 
	 * @param anObject
	 *            - an object
	 * @param anActionType
	 *            - a integer
	 */
	@Override
	public void dlgCallback(Object anObject, int anActionType) {

		Licence lLicence = new Licence(dbConn);
		String	lKey;

		try {
			if (anObject != null) {
				// A null object means the dialog was closed or cancelled, so no key is created.
				mUserLicenceDlg.setWaitCursor();
				LicenceCon lLicenceCon = (LicenceCon) anObject;

				// The new key is shown and put into the key field, which enables Ok through the
				// document listener.
				lKey = lLicence.createKey(lLicenceCon);

				displayInfoDlg(mKeyTxt + " " + lKey);
				keyTxtFld.setText(lKey);
				keyTxtFld.selectAll();
				keyTxtFld.requestFocusInWindow();
			}

			// Runs on both paths, so the dialog is hidden and its reference dropped whether or not
			// a key was made.
			mUserLicenceDlg.setVisible(false);
			mUserLicenceDlg.setDefaultCursor();
			setDefaultCursor();
			if (mUserLicenceDlg != null) {
				mUserLicenceDlg = null;
			}

			this.toFront();

		}// end try
		catch (SQLException sqle) {
			setDefaultCursor();
			displayExceptionDlg(sqle);
		}
	}// end dlgCallback

	/**
	 * dialog callback routine
	 */
	@Override
	public void dlgCallback() {
		// While the create dialog is open, focus goes to it instead of this frame.
		if (mUserLicenceDlg != null && mUserLicenceDlg.isVisible()) {
			mUserLicenceDlg.requestFocusInWindow();
		} else {
			super.dlgCallback();
		}
	}// end dlgCallback

	/**
	 * Internal class used to handle action events.
	 */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object lObject = e.getSource();

			if (lObject == okBtn) {
				mOkBtn_ActionPerformed();
			} else if (lObject == cancelBtn) {
				mCancelBtn_ActionPerformed();
			} else if (lObject == createBtn) {
				mCreateBtn_ActionPerformed();
			}
		}// end actionPerformed
	}// End class SymAction

	/**
	 * Internal class used to handle item state changed events.
	 */
	class SymItem implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			Object lObject = e.getSource();

			if (lObject == orgComboBox) {
				mOrgChoice_itemStateChanged();
			}
		}// end itemStateChanged
	}// End class SymItem

	/**
	 * Internal class used to handle document update events.
	 */
	class SymText implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent aDocEvent) {
			keyTxtFld_TextValueChanged();
		}// end insertUpdate

		@Override
		public void removeUpdate(DocumentEvent aDocEvent) {
			keyTxtFld_TextValueChanged();
		}// end removeUpdate

		@Override
		public void changedUpdate(DocumentEvent aDocEvent) {
			keyTxtFld_TextValueChanged();
		}// end changedUpdate
	}// End class SymText

	/**
	 * Saves changes.
	 */
	void mOkBtn_ActionPerformed() {
		try {
			Licence		lLicence = new Licence(dbConn);
			LicenceCon	lLicenceCon = new LicenceCon();
			lLicenceCon.licKeyStr = keyTxtFld.getText();
			
			// The combo and the ordered table share index order, so the selected index maps to the
			// account id.
			lLicenceCon.geOrgIdint = mOrgOrdTab.getKeyAt(orgComboBox.getSelectedIndex()).intValue();

			
			// renewLicences returns the number of licences changed; nothing is kept until the user
			// answers Yes.
			Integer lNoUpdInt = new Integer(lLicence.renewLicences(lLicenceCon));
			String	lMessageStr =
									getString("txt_change_user_licences_to",
											lNoUpdInt.toString());
			int lAnsInt = displayQuestionDlg(lMessageStr, JOptionPane.YES_NO_OPTION);

			// Yes commits the renewal and No rolls it back; the frame closes either way.
			if (lAnsInt == JOptionPane.YES_OPTION) {
				dbConn.commit();
			} else {
				dbConn.rollback();
			}
			if (canClose()) {
				close();
			}

		}// end try
		catch (SQLException sqle) {
			displayExceptionDlg(sqle);
		}
	}// end mOkBtn_ActionPerformed

	/**
	 * Terminate session.
	 */
	void mCancelBtn_ActionPerformed() {
		if (canClose()) {
			close();
		}
	}// end mCancelBtn_ActionPerformed

	/**
	 * User can NOT change licence for all accounts (choice no 0)
	 */
	void mOrgChoice_itemStateChanged() {
		// Index 0 is the "no choice" entry: with no account chosen the key cannot be typed.
		if (orgComboBox.getSelectedIndex() == 0) {
			// User can NOT change licence for all accounts
			if (keyTxtFld.isEditable()) {
				keyTxtFld.setEditable(false);
			}
		} else {
			// User MUST change licence for marked account
			if (!keyTxtFld.isEditable()) {
				keyTxtFld.setEditable(true);
			}
		}
	}// end mOrgChoice_itemStateChanged

	/**
	 * Update button status
	 */
	void keyTxtFld_TextValueChanged() {
		// Ok is allowed only with a non-empty key, and whichever of Ok or Cancel is enabled
		// becomes the default button.
		if (keyTxtFld.getText().equals("")) {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		} else if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
		}
	}// end keyTxtFld_TextValueChanged

	/**
	 * Show UserLicenceDialog dialog.
	 */
	void mCreateBtn_ActionPerformed() {
		setWaitCursor();

		// The dialog is made once and reused; setDlgInfo clears its fields each time it is shown.
		if (mUserLicenceDlg == null) {
			mUserLicenceDlg = new UserLicenceDialog(this, false);
		}

		mUserLicenceDlg.setDlgInfo(new LicenceCon(), 0);
		mUserLicenceDlg.show();

	}// end mCreateBtn_ActionPerformed

}// end UserLicenceFrame
