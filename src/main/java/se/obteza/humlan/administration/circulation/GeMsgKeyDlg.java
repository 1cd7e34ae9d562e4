package se.obteza.humlan.administration.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeMsgKeyCon;
import se.obteza.humlan.services.Validate;

/**
 * Dialog to add/modify a message key. This class extends from
 * BookitJDialog.
 * 
 */
public class GeMsgKeyDlg extends BookitJDialog {

	/**
	 * Default serial version Id for the dialog.
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The string used as title for the modify mode.
	 */
	String modifyTitleStr;

	/**
	 * The string used as title for the add mode.
	 */
	String addTitleStr;

	/**
	 * All the GUI labels and text fields.
	 * 
	 */
	private JLabel nameLbl = new JLabel();

	private JLabel createdLbl = new JLabel();

	private BookitJTextField nameTxtFld = new BookitJTextField();

	private BookitJTextField createdTxtFld = new BookitJTextField();

	/**
	 * All the buttons.
	 * 
	 */
	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            The parent Frame.
	 * @param modal
	 *            the modal/nonmodal state
	 */
	public GeMsgKeyDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		// Layout manager for the dialog.
		setLayout(new MigLayout("fill",
				"[pref!][250:pref:max]", "[pref!]"));
		// Labels and texfields.
		add(nameLbl);
		nameLbl.setFont(boldFontS);
		add(nameTxtFld, "growx, pushx, wrap");
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		// Panel for the buttons.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		// BTJ properties
		initBTJ();

		// Button listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Every insert or removal in the name field re-checks whether OK may be enabled.
		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));

		pack();
	}

	/**
	 * Constructor to set the dialog title in the base constructor.
	 * 
	 * @param parent
	 *            The parent Frame to pass to the base constructor.
	 * @param title
	 *            The dialog title to set.
	 * @param modal
	 *            The modal/nonmodal state of the dialog.
	 */
	public GeMsgKeyDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Initiates all texts within the form.
	 * 
	 */
	@Override
	public void initTexts() {
		// Read title texts
		modifyTitleStr = getString("title_mod_key");
		addTitleStr = getString("title_add_key");
		// Set text to buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		// Set text to labels
		nameLbl.setText(getString("lbl_name"));
		createdLbl.setText(getString("lbl_created"));
	}

	/**
	 * Sets close and cancel buttons.
	 * 
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Reinits the dialog and sets title depending on dialog type.
	 * 
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();

		// Any other dialog type keeps its current title.
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	/**
	 * Set the default dialog information.
	 * 
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		nameTxtFld.requestFocusInWindow();

		// In add mode OK is the default but stays disabled until a name is typed. Enter then
		// confirms once the name is non-empty.
		if (type == ADD) {
			setTitle(addTitleStr);

			okBtn.setEnabled(false);
			setDefaultBtn(okBtn);
		} else if (type == MODIFY) {
			// In modify mode Cancel stays the default until the name is edited, so Enter does not
			// resend an unchanged key.
			setTitle(modifyTitleStr);

			// Filling the name in setData fires the document listener and can enable OK. Disabling
			// it here, after the base call, undoes that.
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	/**
	 * Sets the data model for dialog.
	 * 
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);

		GeMsgKeyCon geMsgKeyCon = (GeMsgKeyCon) data;
		// setText fires insertUpdate and removeUpdate, which run validateOkBtn.
		nameTxtFld.setText(geMsgKeyCon.getName());
		createdTxtFld.setText(Validate.formatCreateModInfo(geMsgKeyCon
				.getCreated(), geMsgKeyCon.getCreatedBy()));
	}

	/**
	 * Gets the data model from the dialog.
	 * 
	 */
	@Override
	public Object getData() {
		GeMsgKeyCon geMsgKeyCon = (GeMsgKeyCon) data;
		// Updates the name on the object given to setData and returns that same object.
		geMsgKeyCon.setName(nameTxtFld.getText());
		return geMsgKeyCon;
	}

	@Override
	public void setHandler(JPanel panel) {

	}

	/**
	 * Parent class for actions. It checks which component that has been pushed
	 * and selects the correct action.
	 * 
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Find tag for the event source
			Object object = event.getSource();
			// Select action
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * Handle button action for the OK button.
	 * 
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * Handle button action for the Cancel button.
	 * 
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Parent class for the text fields. Contains action for each text field.
	 * 
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(final Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			validateOkBtn();
		}

		@Override
		public void insertUpdate(final DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(final DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void changedUpdate(final DocumentEvent e) {
		}
	}

	/**
	 * Validates the name text field. If this field is empty the okBtn is
	 * disabled and the cancelBtn will be default, otherwise the other way
	 * around.
	 * 
	 */
	private void validateOkBtn() {
		// Only an empty string counts as missing. A name of a single space still enables OK.
		if (!nameTxtFld.getText().equalsIgnoreCase("")) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			// Cancel is made the default before OK is disabled, so a disabled OK never stays the
			// default button.
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}
	}
}
