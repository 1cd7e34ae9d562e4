/*
 * Edits one age group: name, description, start age, a warning flag and a message flag, with
 * created and modified timestamps shown read-only. setDlgInfo resets the required-fields watcher,
 * sets the title from the type, queues focus onto the name field and disables OK. setData copies
 * the public fields of the CiAgeGroupCon into the inputs, and getData writes them back into the
 * same object, turning the message checkbox into a note key. OK passes that object to
 * parentFrame.dlgCallback, Cancel passes null, and handleError moves focus according to the error
 * code.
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
import se.obteza.humlan.database.ci.CiAgeGroupCon;

/**
 * A dialog for adding and modifying age groups.
 */
public class AgeGroupDlg extends BookitJDialog {

	private static final long serialVersionUID = -2639445531435279601L;

	private String modifyTitleStr;
	private String addTitleStr;

	// Error and message codes
	public static final int START_AGE_ERR = 1;
	public static final int NO_MESSAGE_ID = 0;
	public static final int MESSAGE_ID = 545;

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel startAgeLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descTxtFld = new JTextField();
	private JTextField startAgeTxtFld = new JTextField();
	private JCheckBox showWarningChkBox = new JCheckBox();
	private JCheckBox showMsgChkBx = new JCheckBox();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private RequiredFieldsWatcher requiredFieldsWatcher;

	public AgeGroupDlg(final JFrame parent, final boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);

		{
			nameLbl.setFont(boldFontS);
			add(nameLbl);
			add(nameTxtFld, "w 370, pushx, growx, wrap");
		}

		{
			descLbl.setFont(boldFontS);
			add(descLbl);
			add(descTxtFld, "w 370, pushx, growx, wrap");
		}

		{
			startAgeLbl.setFont(boldFontS);
			add(startAgeLbl);
			// The start age is free text: the field has no numeric filter, and its value is stored
			// back as a string.
			startAgeTxtFld.setColumns(4);
			add(startAgeTxtFld, "wrap");
		}

		{
			add(showWarningChkBox, "skip, split 2");
			add(showMsgChkBx, "wrap");
		}

		{
			add(createdLbl);
			// Created and modified are display only: they are neither editable nor enabled, and
			// getData never reads them back.
			createdTxtFld.setEditable(false);
			createdTxtFld.setEnabled(false);
			add(createdTxtFld, "w 180, wrap");
		}

		{
			add(modifiedLbl);
			modifiedTxtFld.setEditable(false);
			modifiedTxtFld.setEnabled(false);
			modifiedTxtFld.setBounds(122, 138, 160, 22);
			add(modifiedTxtFld, "w 180, wrap");
		}

		{
			final JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
			buttonPanel.add(okBtn);
			buttonPanel.add(cancelBtn);
			add(buttonPanel, "span 2, align right");
		}

		// initBTJOnce registers OK as the close button and Cancel as the cancel button; initBTJ is
		// not overridden here, so the base version runs.
		initBTJOnce();
		initBTJ();

		//
		// Activate listening
		//

		final AgeGroupDlg.SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		final AgeGroupDlg.SymItem lSymItem = new SymItem();
		showWarningChkBox.addItemListener(lSymItem);
		showMsgChkBx.addItemListener(lSymItem);

		// setDlgInfo resets this watcher each time the dialog is loaded with new data.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);
		requiredFieldsWatcher.add(startAgeTxtFld);

		pack();

	}

	@Override
	public void initTexts() {
		showWarningChkBox.setText(getString("head_show_warning"));
		showMsgChkBx.setText(getString("head_show_message"));
		modifyTitleStr = getString("title_mod_age_group");
		addTitleStr = getString("title_add_age_group");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		startAgeLbl.setText(getString("lbl_start_age"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		// If the type is neither ADD nor MODIFY, the title is left as it was.
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	@Override
	public void setDlgInfo(final Object data, final int type) {
		super.setDlgInfo(data, type);

		requiredFieldsWatcher.reset();

		// The title is chosen from the type argument directly rather than through getDialogType.
		if (type == ADD) {
			setTitle(addTitleStr);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}

		// Focus on the name field is queued with invokeLater, so it is requested only after this
		// method, including the pack below, has finished.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});

		// Every load starts with OK disabled and Cancel as the default button.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		pack();

	}

	@Override
	public void handleError() {
		// A start age error focuses and selects the whole start age text so it can be retyped.
		// Every other code, including zero, sends focus to the name field.
		if (getErrorCode() == START_AGE_ERR) {
			startAgeTxtFld.requestFocusInWindow();
			startAgeTxtFld.selectAll();
		} else {
			nameTxtFld.requestFocusInWindow();
		}
	}

	@Override
	public void setData(final Object data) {

		super.setData(data);

		final CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
		nameTxtFld.setText(ciAgeGroupCon.nameStr);
		descTxtFld.setText(ciAgeGroupCon.descStr);
		startAgeTxtFld.setText(ciAgeGroupCon.startAgeStr);
		showWarningChkBox.setSelected(ciAgeGroupCon.showWarningbool);
		// The box is ticked only for a note key equal to MESSAGE_ID. Any other stored key, such as
		// 12, shows unticked, and getData will then save it as NO_MESSAGE_ID, so the other key is
		// not kept.
		showMsgChkBx.setSelected(ciAgeGroupCon.noteKeyIdint == MESSAGE_ID);
		modifiedTxtFld.setText(ciAgeGroupCon.modifiedStr);
		createdTxtFld.setText(ciAgeGroupCon.createdStr);
	}

	@Override
	public Object getData() {
		final CiAgeGroupCon ciAgeGroupCon = (CiAgeGroupCon) data;
		ciAgeGroupCon.nameStr = nameTxtFld.getText();
		ciAgeGroupCon.descStr = descTxtFld.getText();
		ciAgeGroupCon.startAgeStr = startAgeTxtFld.getText();
		ciAgeGroupCon.showWarningbool = showWarningChkBox.isSelected();
		if (showMsgChkBx.isSelected()) {
			ciAgeGroupCon.noteKeyIdint = MESSAGE_ID;
		} else {
			ciAgeGroupCon.noteKeyIdint = NO_MESSAGE_ID;
		}
		return ciAgeGroupCon;
	}

	private void checkEnable() {
		// This method only ever enables OK. When name, description and start age all have text, OK
		// is enabled and made the default button; otherwise the button is left as it is. It runs
		// only from the two checkbox listeners.
		if (nameTxtFld.getText().length() > 0 && descTxtFld.getText().length() > 0 && startAgeTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}

	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(final ActionEvent event) {
			final Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}

	}

	class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(final ItemEvent event) {
			final Object object = event.getSource();
			if (object == showWarningChkBox) {
				showWarningChkBox_ItemStateChanged();
			} else if (object == showMsgChkBx) {
				showMsgChkBx_ItemStateChanged();
			}
		}
	}

	void okBtn_Action() {
		// Passes the updated record and the dialog type; Cancel passes null in place of the
		// record.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	void showWarningChkBox_ItemStateChanged() {
		checkEnable();
	}

	void showMsgChkBx_ItemStateChanged() {
		checkEnable();
	}

	@Override
	public void setHandler(final JPanel handler) {
	}

}
