package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.sy.SyParamCon;

/**
 * System parameter dialog (add or modify).
 */
public class SysParamDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	
	private String modifyTitleStr;
	private String addTitleStr;
	private Vector<JTextField> requiredVec = new Vector<JTextField>();
	private SyParamCon originalData = new SyParamCon();
	private final JLabel nameLbl = new JLabel();
	private final JLabel valueLbl = new JLabel();
	private final JLabel descLbl = new JLabel();
	private final JLabel createdLbl = new JLabel();
	private final JLabel modifiedLbl = new JLabel();
	private final BookitJTextField nameTxtFld = new BookitJTextField();
	private final BookitJTextField valueTxtFld = new BookitJTextField();
	private final BookitJTextField descTxtFld = new BookitJTextField();
	private final BookitJTextField createdTxtFld = new BookitJTextField();
	private final BookitJTextField modifiedTxtFld = new BookitJTextField();
	private final JButton okBtn = new JButton();
	private final JButton cancelBtn = new JButton();
	private final SysParamDlgDocumentListener docListener = new SysParamDlgDocumentListener();
	private final SysParamDlgActionListener actionListener = new SysParamDlgActionListener();

	/**
	 * Construct the dialog.
	 *
	 * @param parent the parenting frame
	 * @param modal modal
	 */
	public SysParamDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill", "[pref!][380:pref:max]", "[pref!][pref!][pref!][pref!][pref!][pref!]"));

		add(nameLbl);
		nameLbl.setFont(boldFontS);
		add(nameTxtFld, "pushx, growx, wrap");
		add(valueLbl);
		valueLbl.setFont(boldFontS);
		add(valueTxtFld, "pushx, growx, wrap");
		add(descLbl);
		descLbl.setFont(boldFontS);
		add(descTxtFld, "pushx, growx, wrap");
		
		add(createdLbl);
		add(createdTxtFld, "pushx, growx, wrap");
		createdTxtFld.setEditable(false);
		add(modifiedLbl);
		add(modifiedTxtFld, "pushx, growx, wrap");
		modifiedTxtFld.setEditable(false);
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		// Name, value and description get the listener here, and setRequired adds it again only
		// when the field is not yet in requiredVec; since these fields are not in it yet, initBTJ
		// attaches a second copy, so each edit fires requiredComponentChanged more than once.
		nameTxtFld.getDocument().addDocumentListener(docListener);
		valueTxtFld.getDocument().addDocumentListener(docListener);
		descTxtFld.getDocument().addDocumentListener(docListener);
		okBtn.addActionListener(actionListener);
		cancelBtn.addActionListener(actionListener);
		
		initBTJ();
		pack();
	}
	
	/**
	 * Construct the dialog, and set title.
	 *
	 * @param parent the parent frame
	 * @param title the title of the dialog
	 * @param modal the modal
	 */
	public SysParamDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);

		setTitle(title);
	}

	@Override
	public void initTexts() {

		modifyTitleStr = getString("title_mod_sys_param");
		addTitleStr = getString("title_add_sys_param");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		nameLbl.setText(getString("lbl_name"));
		valueLbl.setText(getString("lbl_value"));
		descLbl.setText(getString("lbl_desc"));

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	@Override
	public void initBTJ() {

		super.initBTJ();

		setRequired(nameTxtFld);
		setRequired(valueTxtFld);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate() {

		super.reInitiate();

		// 0 = insert, 1 = update
		if (this.getDialogType() == ADD) {

			this.setTitle(addTitleStr);

		} else if (this.getDialogType() == MODIFY) {

			this.setTitle(modifyTitleStr);
		}
	}

	@Override
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);
		// The dialog instance is reused across openings, so the snapshot is retaken here each
		// time; existChangedOrNewData compares the field contents against this copy to decide
		// whether OK is enabled.
		originalData = (SyParamCon)((SyParamCon)data).clone();		

		// 0 = insert, 1 = update
		if (type == ADD) {

			this.setTitle(addTitleStr);
			nameTxtFld.setEditable(true);
			nameTxtFld.requestFocusInWindow();
			setRequired(nameTxtFld);
			setRequired(valueTxtFld);
			setRequired(descTxtFld);

		} else if (type == MODIFY) {

			this.setTitle(modifyTitleStr);
			// In update mode the name is the key and cannot be edited, so it stops driving the OK
			// button; removeRequired detaches only one listener copy.
			removeRequired(nameTxtFld);
			setRequired(valueTxtFld);
			setRequired(descTxtFld);
			
			nameTxtFld.setEditable(false);
			valueTxtFld.setEditable(true);
			descTxtFld.setEditable(true);
			valueTxtFld.requestFocusInWindow();
		}
		// Setting the texts through setData fires the document listener, so OK starts disabled and
		// Cancel is the default until the user edits something.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Fill the input components with the specified data.
	 *
	 * @param data the specified data object
	 */
	@Override
	public void setData(Object data) {

		super.setData(data);

		SyParamCon params = (SyParamCon) ((SyParamCon) data).clone();

		nameTxtFld.setText(params.nameStr);
		valueTxtFld.setText(params.valueStr);
		descTxtFld.setText(params.descStr);
		modifiedTxtFld.setText(params.modifiedStr);
		createdTxtFld.setText(params.createdStr);
	}

	/**
	 * Create a data object from the input components.
	 *
	 * @return the data object
	 */
	@Override
	public Object getData() {
		// Writes the field texts back into the object passed to setDlgInfo rather than a copy, so
		// it also runs on every keystroke through requiredComponentChanged.
		SyParamCon syParamCon = (SyParamCon) data;
		syParamCon.nameStr = nameTxtFld.getText();
		syParamCon.valueStr = valueTxtFld.getText();
		syParamCon.descStr = descTxtFld.getText();

		return syParamCon;
	}

	/**
	 * Set the handler object that enables/disables the ok button.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}

	/**
	 * An Exception was displayed, where to go next.
	 */
	@Override
	public void handleError() {

		// After a failed save, focus goes back to the name field.
		nameTxtFld.requestFocusInWindow();
	}

	/**
	 * Enable the ok button when the data has changed, otherwise make cancel the default button.
	 */
	private void requiredComponentChanged() {

		// getData is called for its return value, but it also copies the current texts into the
		// dialog's data object each time.
		if (existChangedOrNewData((SyParamCon) getData())) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	/**
	 * Make a textfield required and listen to its changes.
	 *
	 * @param textField a required component
	 */
	private void setRequired(JTextField textField) {
		if (!requiredVec.contains(textField)) {
			requiredVec.addElement(textField);
			Document doc = textField.getDocument();
			doc.addDocumentListener(docListener);
		}
	}

	/**
	 * Make a textfield not required and stop listening to its changes.
	 *
	 * @param textField a required component
	 */
	private void removeRequired(JTextField textField) {
		if (requiredVec.removeElement(textField)) {
			Document doc = textField.getDocument();
			doc.removeDocumentListener(docListener);
		}
	}
	
	/**
	 * Check that the newData differs from the original data, in any of the attributes changed or already filled 
	 * @param newData the SyParamCon to be validated
	 * @return true when an attribute has changed, or a new value added
	 */
	private boolean existChangedOrNewData(SyParamCon newData) {
		boolean res = false;
		// An empty or null name never counts as a change, so OK stays disabled in insert mode
		// until a name is typed.
		if (newData.nameStr != null && !newData.nameStr.isEmpty()) {
			// Only the new values are trimmed, so a value that differs from the stored one only by
			// surrounding spaces counts as unchanged. The original value and description must not
			// be null here.
			res = !originalData.valueStr.equals(newData.valueStr.trim()) ||
						!originalData.descStr.equals(newData.descStr.trim());
		}
		return res;
	}

	/**
	 * Ok button pressed.
	 */
	void okBtn_Action() {
		// The frame decides whether the dialog closes; on an SQL error it keeps the dialog open
		// and calls handleError.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Cancel button pressed.
	 */
	void cancelBtn_Action() {
		// A null data object tells the frame that the user cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Handles the action events of the ok and cancel buttons.
	 */
	class SysParamDlgActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == okBtn) {

				okBtn_Action();
			} else if (object == cancelBtn) {

				cancelBtn_Action();
			}
		}
	}

	/**
	 * Handles changes in the documents of the text fields.
	 */
	class SysParamDlgDocumentListener implements DocumentListener {

		public SysParamDlgDocumentListener() {
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			requiredComponentChanged();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			requiredComponentChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			requiredComponentChanged();
		}
	}
}
