/*
 * Edits one catalogue form field record in a dialog. setData copies a CaCatFormFieldCon into the
 * text fields and check boxes. OK first checks that the sequence text parses as an int, then
 * getData writes the widgets back into that same object and hands it to parentFrame.dlgCallback;
 * Cancel hands null instead. A RequiredFieldsWatcher and the two check box handlers decide when OK
 * is enabled and which button is default. handleError uses the base class error code to select and
 * focus the field at fault.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ca.CaCatFormFieldCon;

public class CatalogueFieldsDlg extends BookitJDialog {

	private static final long serialVersionUID = -7498914805926972573L;
	private String modifyTitleStr;
	private String addTitleStr;

	/**
	 * These codes are matched against getErrorCode() in handleError to choose which field to
	 * select; both field code codes lead to the same field.
	 */
	public static final int IND1_ERROR = 0;
	public static final int IND2_ERROR = 1;
	public static final int SUB_FIELD_ERROR = 2;
	public static final int FIELD_CODE_ERROR = 3;
	public static final int FIELD_CODE_ERROR_LENGTH = 4;

	private JLabel fieldCodeLbl = new JLabel();
	private JLabel ind1Lbl = new JLabel();
	private JLabel ind2Lbl = new JLabel();
	private JLabel subFieldLbl = new JLabel();
	private JLabel textLbl = new JLabel();
	private JTextField textTxtFld = new JTextField();
	private JTextField fieldCodeTxtFld = new JTextField();
	private JTextField ind1TxtFld = new JTextField();
	private JTextField ind2TxtFld = new JTextField();
	private JTextField subFieldTxtFld = new JTextField();
	private JLabel seqLbl = new JLabel();
	private JTextField seqTxtFld = new JTextField();
	private JCheckBox longChkBx = new JCheckBox();
	private JCheckBox editChkBx = new JCheckBox();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Built in the constructor only after initBTJ has registered the OK and cancel buttons with
	 * the base class; setDlgInfo resets it each time the dialog is reused.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public CatalogueFieldsDlg(final JFrame parent, boolean modal) {
		super(parent, modal);
		// The grid has six cells per row: the text label plus its three-cell field fill four, and
		// the field code pair fills the last two before wrap. The second row holds three label and
		// field pairs, which is why created and modified use span 5 and the button panel uses span
		// 6.
		setLayout(new MigLayout("fill"));

		setVisible(false);

		textLbl.setFont(boldFontS);
		add(textLbl);
		add(textTxtFld, "w 250, span 3, pushx, growx");

		add(fieldCodeLbl);
		fieldCodeLbl.setFont(boldFontS);
		String smallFieldLayout = "w 70";
		add(fieldCodeTxtFld, smallFieldLayout + ", wrap");
		add(ind1Lbl);
		ind1Lbl.setFont(boldFontS);
		add(ind1TxtFld, smallFieldLayout);

		add(ind2Lbl);
		ind2Lbl.setFont(boldFontS);
		add(ind2TxtFld, smallFieldLayout);

		add(subFieldLbl);
		subFieldLbl.setFont(boldFontS);
		add(subFieldTxtFld, smallFieldLayout + ", wrap");

		add(seqLbl);
		seqLbl.setFont(boldFontS);
		add(seqTxtFld, smallFieldLayout + ", wrap");

		add(longChkBx);
		add(editChkBx, "wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 200, span 5, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 200, span 5, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("fill"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 6, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		longChkBx.addItemListener(lSymItem);
		editChkBx.addItemListener(lSymItem);

		// Must run before the watcher is created, because the watcher is built around the same OK
		// and cancel buttons.
		initBTJ();
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(textTxtFld);
		requiredFieldsWatcher.add(fieldCodeTxtFld);
		requiredFieldsWatcher.add(ind1TxtFld);
		requiredFieldsWatcher.add(ind2TxtFld);
		requiredFieldsWatcher.add(subFieldTxtFld);
		requiredFieldsWatcher.add(seqTxtFld);
		requiredFieldsWatcher.addOptional(longChkBx, editChkBx);
		// Labels are still empty here because initTexts sets them later, so setDlgInfo calls pack
		// again once real texts and data are in place.
		pack();
	}

	public CatalogueFieldsDlg(final JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The two title strings loaded here are what reInitiate and setDlgInfo pass to setTitle; if
	 * they run before this, the title is set to null.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_mod_catalogue_field");
		addTitleStr = getString("title_add_catalogue_field");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		textLbl.setText(getString("lbl_lead_txt"));
		fieldCodeLbl.setText(getString("lbl_fieldcode"));
		ind1Lbl.setText(getString("lbl_ind1"));
		ind2Lbl.setText(getString("lbl_ind2"));
		subFieldLbl.setText(getString("lbl_sub_field"));
		longChkBx.setText(getString("head_long_field"));
		editChkBx.setText(getString("head_editable"));
		seqLbl.setText(getString("lbl_create_seq"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate( ) {
		super.reInitiate();
		// Only ADD and MODIFY change the title; any other dialog type keeps the current one.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// Clears the watcher's state from the previous record before this one is shown.
		requiredFieldsWatcher.reset();
		SwingUtilities.invokeLater(
				new Runnable() {
					public void run() {
						// Deferred with invokeLater so the focus request runs after the current
						// event has been handled.
						textTxtFld.requestFocusInWindow();
					}
				});

		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);
		// OK starts disabled with Cancel as default, so Enter cannot confirm until the watcher or
		// a check box handler enables OK.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}

	public void setData(Object data) {
		super.setData(data);

		// data must be a CaCatFormFieldCon, otherwise this cast throws ClassCastException.
		CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon)data;
		textTxtFld.setText(caCatFormFieldCon.textStr);
		fieldCodeTxtFld.setText(caCatFormFieldCon.fieldCodeStr);
		ind1TxtFld.setText(caCatFormFieldCon.ind1Str);
		ind2TxtFld.setText(caCatFormFieldCon.ind2Str);
		subFieldTxtFld.setText(caCatFormFieldCon.subFieldCodeStr);
		if (caCatFormFieldCon.seqInt != null) {
			seqTxtFld.setText(caCatFormFieldCon.seqInt.toString());
		} else {
			seqTxtFld.setText("");
		}

		// setSelected fires an ItemEvent when the state changes, which runs the check box handlers
		// below and can enable OK as data is loaded.
		longChkBx.setSelected(caCatFormFieldCon.longbool);
		editChkBx.setSelected(caCatFormFieldCon.editbool);
		createdTxtFld.setText(caCatFormFieldCon.createdStr);
		modifiedTxtFld.setText(caCatFormFieldCon.modifiedStr);
	}

	public Object getData() {
		// Writes into the object held by the base class and returns that same instance, so the
		// caller receives the record it passed in, now updated.
		CaCatFormFieldCon caCatFormFieldCon = (CaCatFormFieldCon)data;
		caCatFormFieldCon.textStr = textTxtFld.getText();
		caCatFormFieldCon.fieldCodeStr = fieldCodeTxtFld.getText();
		caCatFormFieldCon.ind1Str = ind1TxtFld.getText();
		caCatFormFieldCon.ind2Str = ind2TxtFld.getText();
		caCatFormFieldCon.subFieldCodeStr = subFieldTxtFld.getText();
		try
		{
			// okBtn_Action refuses a sequence text that is empty or not a whole number before this
			// runs, so seqInt is always set from the field here.
			caCatFormFieldCon.seqInt = new Integer(seqTxtFld.getText());
		}
		catch (NumberFormatException ne)
		{
			// If parsing fails, the message is shown, seqInt keeps its previous value, and the
			// object is still returned.
			displayInfoDlg(getString("txt_invalid_character"));
		}

		caCatFormFieldCon.longbool = longChkBx.isSelected() ? true : false;
		caCatFormFieldCon.editbool = editChkBx.isSelected() ? true : false;

		return caCatFormFieldCon;
	}

	public void handleError() {
		// Each case selects the whole text so that typing replaces it, then defers the focus
		// request in the same way setDlgInfo does.
		switch (getErrorCode()) {
			case IND1_ERROR:
				ind1TxtFld.selectAll();
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								ind1TxtFld.requestFocusInWindow();
							}
						});
				break;

			case IND2_ERROR:
				ind2TxtFld.selectAll();
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								ind2TxtFld.requestFocusInWindow();
							}
						});
				break;

			case SUB_FIELD_ERROR:
				subFieldTxtFld.selectAll();
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								subFieldTxtFld.requestFocusInWindow();
							}
						});
				break;

			case FIELD_CODE_ERROR:
			case FIELD_CODE_ERROR_LENGTH:
				fieldCodeTxtFld.selectAll();
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								fieldCodeTxtFld.requestFocusInWindow();
							}
						});
				break;

			// Any code not listed above, including unknown ones, sends focus to the lead text
			// field.
			default:
				textTxtFld.selectAll();
				SwingUtilities.invokeLater(
						new Runnable() {
							public void run() {
								textTxtFld.requestFocusInWindow();
							}
						});
				break;
		}
	}


	/**
	 * Sends each button click to its handler by comparing the event source.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * For example "12" and "-3" pass; "", "1a" and " 12" make parseInt throw, so the message is
	 * shown and the method returns without calling back, leaving the dialog open.
	 */
	void okBtn_Action() {
		try {
			Integer.parseInt(seqTxtFld.getText());
		} catch (NumberFormatException ne) {
			displayInfoDlg(getString("txt_invalid_character"));
			return;
		}
		// The dialog type is passed along so the parent can tell an add from a modify.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		// Passing null data is how the parent learns the edit was cancelled.
		parentFrame.dlgCallback((Object)null, getDialogType(), this);
	}

	public void setHandler(JPanel handler) 
	{
	}

	/**
	 * Sends each check box state change to its handler by comparing the event source.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == longChkBx)
				longChkBx_ItemStateChanged();
			else if (object == editChkBx)
				editChkBx_ItemStateChanged();
		}
	}

	/**
	 * Checking a box re-checks the required text fields. The sequence field is part of this
	 * check, as the watcher requires it. OK becomes the default button only when all six
	 * fields are non-empty.
	 */
	void longChkBx_ItemStateChanged() {
		if (textTxtFld.getText().length() > 0 &&
				seqTxtFld.getText().length() > 0 &&
				fieldCodeTxtFld.getText().length() > 0 &&
				ind1TxtFld.getText().length() > 0 &&
				ind2TxtFld.getText().length() > 0 &&
				subFieldTxtFld.getText().length() > 0) {
			// Enabling OK here can override the watcher's last decision, so the six fields tested
			// here must stay the same as the ones registered with the watcher.
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	/**
	 * Runs the same six-field test as longChkBx_ItemStateChanged, and any change has to be made in
	 * both. For example, text "Title" with an empty sequence leaves OK disabled and Cancel as the
	 * default button.
	 */
	void editChkBx_ItemStateChanged() {
		if (textTxtFld.getText().length() > 0 &&
				seqTxtFld.getText().length() > 0 &&
				fieldCodeTxtFld.getText().length() > 0 &&
				ind1TxtFld.getText().length() > 0 &&
				ind2TxtFld.getText().length() > 0 &&
				subFieldTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}
}
