/*
 * Provides a dialog for adding or modifying a location: a code, a name, a "show external" flag and
 * read-only created and modified timestamps. setDlgInfo picks the add or modify title, resets the
 * RequiredFieldsWatcher and disables OK. setData copies a LocationCon into the fields, and getData
 * writes code, name and the flag back into the object held in data. OK sends that object to
 * parentFrame.dlgCallback, and Cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.LocationCon;

public class LocationDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private String modifyTitleStr;
	private String addTitleStr;

	private JLabel codeLbl = new JLabel();
	private JLabel nameLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private JTextField codeTxtFld = new JTextField();
	private JTextField nameTxtFld = new JTextField();
	private JCheckBox externalChkBx = new JCheckBox();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Watches code and name as required fields and the checkbox as optional; it is given the OK
	 * and Cancel buttons and is reset on every setDlgInfo.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public LocationDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		// Make invisible at beginning
		setVisible(false);

		codeLbl.setFont(boldFontS);
		add(codeLbl);
		// The code field is fixed at 50 pixels wide, and the name field below it grows with the
		// dialog.
		add(codeTxtFld, "w 50, wrap");

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "w 350, pushx, growx, wrap");

		// Show external is selected by default
		externalChkBx.setSelected(true);
		// "skip" leaves the label column empty, so the checkbox lines up under the text fields.
		add(externalChkBx, "skip, wrap");

		add(createdLbl);
		// Created and modified are display-only, and getData never writes them back.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 180, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 180, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(codeTxtFld);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.addOptional(externalChkBx);

		initBTJ();

		pack();
		
	} // end constructor

	public LocationDlg(JFrame parent, String title, boolean modal) {
	
		// The title given here lasts only until setDlgInfo sets the add or modify title.
		this(parent, modal);
		setTitle(title);
	
	}

	public void initTexts() {

		modifyTitleStr = getString("title_mod_loc");
		addTitleStr = getString("title_add_loc");

		externalChkBx.setText(getString("head_show_external"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		codeLbl.setText(getString("lbl_code"));
		nameLbl.setText(getString("lbl_name"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));

	}  // end initTexts

	public void initBTJ() {
		
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

	}  // end initBTJ

	public void reInitiate() {
		
		super.reInitiate();
		// Dialog type 0 is add, anything else is modify
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else
			setTitle(modifyTitleStr);
	}

	public void setDlgInfo(Object data, int dlgType) {
		
		super.setDlgInfo(data, dlgType);
		// The watcher is reset before OK is disabled, so no state from a previous use of the
		// dialog carries over.
		requiredFieldsWatcher.reset();
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		codeTxtFld.requestFocusInWindow();

		if (dlgType == ADD) {
			setTitle(addTitleStr);
			// Every add starts with the checkbox selected, matching the constructor's default.
			externalChkBx.setSelected(true);
		} else if (dlgType == MODIFY) {
			setTitle(modifyTitleStr);
		}
		
		pack();
		
	}  // end setDlgInfo

	public void setData(Object object) {
		
		super.setData(object);

		LocationCon location = (LocationCon) object;
		codeTxtFld.setText(location.codeStr);
		nameTxtFld.setText(location.nameStr);
		// Only externalint equal to 1 checks the box; 0 or any other value leaves it unchecked.
		externalChkBx.setSelected(location.externalint == 1);
		modifiedTxtFld.setText(location.modifiedStr);
		createdTxtFld.setText(location.createdStr);
		
	}  // end setData

	public Object getData() {
		
		LocationCon location = (LocationCon)data;
		
		// Surrounding spaces are trimmed from the code, so " A1 " is stored as "A1"; the name is
		// stored exactly as typed.
		location.codeStr = codeTxtFld.getText().trim();
		location.nameStr = nameTxtFld.getText();
		// The checkbox is stored as 1 when checked and 0 when not.
		if (externalChkBx.isSelected())
			location.externalint = 1;
		else
			location.externalint = 0;
		
		return location;
		
	} // end public Object getData

	public void handleError() { 
		// After an error, focus returns to the code field, the first required field.
		codeTxtFld.requestFocusInWindow(); 
	}
	
	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		
		}  // end actionPerformed
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	// Override
	public void setHandler(JPanel handlerPanel) {}

} // end LocationDlg
