package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.NumericDocumentFilter;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.sy.LicenceCon;

/**
 * <p> Description: Create a new institutional user licence dialog.
 */
public class UserLicenceDialog extends BookitJDialog {

	/**
	 * serial version uid
	 */
	private static final long	serialVersionUID	= 1L;

	private JTextField			mHostTxtFld			= new JTextField();
	private JTextField			mAccNameTxtFld		= new JTextField();
	private JTextField			mNoLicTxtFld		= new JTextField();

	private JLabel				mHostLbl			= new JLabel();
	private JLabel				mNoLicLbl			= new JLabel();
	private JButton				mOkBtn				= new DefaultActionButton();
	private JButton				mCancelBtn			= new DefaultActionButton();
	private JLabel				mAccNameLbl			= new JLabel();

	private String				mCreateLicKeyStr;
	private String				mMustBeIntegerTxt;

	private RequiredFieldsWatcher	requiredFieldsWatcher;

	public UserLicenceDialog(JFrame parent, boolean modal) {

		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);
		String lFldLS = "w 200, pushx, growx, wrap";

		// Host name
		mHostLbl.setFont(boldFontS);
		add(mHostLbl);
		add(mHostTxtFld, lFldLS);

		// Account name
		mAccNameLbl.setFont(boldFontS);
		add(mAccNameLbl);
		add(mAccNameTxtFld, lFldLS);

		// Number of licenses
		mNoLicLbl.setFont(boldFontS);
		add(mNoLicLbl);
		add(mNoLicTxtFld, lFldLS);

		JPanel lButtonPan = new JPanel(new MigLayout("ins 0"));
		lButtonPan.add(mOkBtn);
		lButtonPan.add(mCancelBtn);

		add(lButtonPan, "span 2, align right");

		// Initializes the component
		initBTJ();

		SymAction lSymAction = new SymAction();
		mOkBtn.addActionListener(lSymAction);
		// Row order in the grid is host, account, count; the wrap on each field starts the next
		// row, so the buttons land on a fourth row.
		mCancelBtn.addActionListener(lSymAction);

		// The licence count accepts at most five characters, so Integer.parseInt in getData cannot
		// overflow an int.
		NumericDocumentFilter.install(mNoLicTxtFld, 5);

		// Ok is only enabled when all fields are filled in
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(mOkBtn,
				mCancelBtn, this);
		// All three fields must be non-empty before the watcher enables Ok; the count field is
		// registered first but order carries no meaning here.
		requiredFieldsWatcher.add(mNoLicTxtFld);
		requiredFieldsWatcher.add(mHostTxtFld);
		requiredFieldsWatcher.add(mAccNameTxtFld);

		pack();
	}// end UserLicenceDialog

	/**
	 * Initiates all components caption texts.
	 */
	@Override
	public void initTexts() {
		mHostLbl.setText(getString("lbl_host_name"));
		mNoLicLbl.setText(getString("lbl_no_licences"));
		mAccNameLbl.setText(getString("lbl_acct_org"));
		mOkBtn.setText(getString("btn_ok"));
		mCancelBtn.setText(getString("btn_cancel"));

		mCreateLicKeyStr = getString("txt_create_lic_key");
		mMustBeIntegerTxt = getString("txt_invalid_number");
	}// end initTexts

	/**
	 * Initiates all components values.
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();

		// Fields are cleared here and again in setDlgInfo so a reused dialog never shows the
		// previous entry.
		mNoLicTxtFld.setText("");
		mHostTxtFld.setText("");
		mAccNameTxtFld.setText("");
		mNoLicTxtFld.setText("");

		setCloseBtn(mOkBtn);
		setCancelBtn(mCancelBtn);
	}// end initBTJ

	@Override
	public void reInitiate() {
		super.reInitiate();

		setTitle(mCreateLicKeyStr);
	} // end reInitiate

	/**
	 * Stores dialog's information like a new object of information. Sets all
	 * dialog's values according to this object.
	 * 
	 * @param anObject
	 *            - an object
	 * @param anActionType
	 *            - a dialog type.
	 */
	@Override
	public void setDlgInfo(Object anObject, int anActionType) {
		super.setDlgInfo(anObject, anActionType);

		mNoLicTxtFld.setText("");
		mHostTxtFld.setText("");
		mAccNameTxtFld.setText("");
		mNoLicTxtFld.setText("");

		// Reset must follow the clearing above; otherwise the watcher keeps the old filled state
		// and could leave Ok enabled.
		requiredFieldsWatcher.reset();

		// Ok starts disabled and Cancel is default, so Enter on a fresh dialog cancels instead of
		// submitting empty fields.
		mOkBtn.setEnabled(false);
		setDefaultBtn(mCancelBtn);

		// Focus is requested after pending events run, since the dialog is not yet shown when this
		// method is called.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				mHostTxtFld.requestFocusInWindow();
			}
		});

		setTitle(mCreateLicKeyStr);
		pack();
	}// end setDlgInfo

	/**
	 * Closes dialog and calls the parent frame's callback without a result.
	 */
	@Override
	public void close() {
		super.close();
		parentFrame.dlgCallback(null, getDialogType());
	}// end close

	/**
	 * Builds and returns object data. Notice! All fields used to maintain this
	 * object's value must be initiated by the setDlgInfo method.
	 * 
	 * @return a LicenceCon object
	 */
	@Override
	public Object getData() {
		// Reuses the object passed to setDlgInfo; calling this before setDlgInfo fails on the cast
		// or null data.
		LicenceCon lLicenceCon = (LicenceCon) data;

		lLicenceCon.accStr = mAccNameTxtFld.getText();

		try {
			// An empty or non-numeric count leaves noLicint unchanged; the object is still
			// returned and sent on after the message.
			lLicenceCon.noLicint = Integer.parseInt(mNoLicTxtFld.getText());
		} catch (NumberFormatException e) {
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					mNoLicTxtFld.requestFocusInWindow();
				}
			});

			displayInfoDlg(mMustBeIntegerTxt);
		}

		lLicenceCon.hostStr = mHostTxtFld.getText();
		// Every key made by this dialog has type "UP".
		lLicenceCon.typeStr = "UP";

		return lLicenceCon;
	}// end getData

	/**
	 * Internal class used to handle action events.
	 */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object lObject = e.getSource();

			if (lObject == mOkBtn) {
				mOkBtn_ActionPerformed();
			} else if (lObject == mCancelBtn) {
				mCancelBtn_ActionPerformed();
			}
		}// end actionPerformed
	}// End class SymAction

	/**
	 * Passes the entered data to the parent frame.
	 */
	void mOkBtn_ActionPerformed() {
		// The parent decides whether to close; this dialog does not close itself on Ok.
		parentFrame.dlgCallback(getData(), getDialogType());
	}// end mOkBtn_ActionPerformed

	/**
	 * Closes dialog.
	 */
	void mCancelBtn_ActionPerformed() {
		close();
	}// end mCancelBtn_ActionPerformed
	
	
	@Override
	public void setHandler(JPanel aParentFrame) {
	}
}
