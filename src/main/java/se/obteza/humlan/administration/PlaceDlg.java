/*
 * Edits one place in a dialog: setDlgInfo and setData load a PlaceCon into editable name,
 * description and auto-update fields and read-only created and modified fields. OK and Cancel both
 * return control to the owning frame through parentFrame.dlgCallback with the current dialog type;
 * OK passes the edited PlaceCon and Cancel passes null. A RequiredFieldsWatcher is given the OK
 * and Cancel buttons and tracks the name and description fields, and it is reset on each
 * setDlgInfo call. getData writes the edits back into the object held in data rather than building
 * a new one.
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

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.PlaceCon;

public class PlaceDlg extends BookitJDialog {

	private static final long serialVersionUID = 1376706872812348326L;

	private String modifyTitleStr, addTitleStr;

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descTxtFld = new JTextField();
	private JCheckBox autoUpdateChkBox = new JCheckBox();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	private RequiredFieldsWatcher requiredFieldsWatcher;
	
	public PlaceDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * Konstruktor.
	 * @param parent En referens till klassens ägare.
	 */
	public PlaceDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);	
		setLayout(new MigLayout("fill"));
		setVisible(false);
				
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "w 350, growx, wrap");

		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "w 350, growx, wrap");
		
		// The explicit cell puts the check box in the second grid column, the same column as the
		// text fields, instead of the next free label position.
		add(autoUpdateChkBox, "cell 1 3, wrap");
		
		add(createdLbl);
		// Created and modified are display-only; getData never copies them back, so they only show
		// what setData loaded.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 160, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 160, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);		
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
        autoUpdateChkBox.addItemListener(lSymItem);
		
		// The watcher is built after both buttons and fields exist, because it is given the
		// buttons and the fields are registered on it right away.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);		

		// Runs after the buttons are constructed so that setCloseBtn and setCancelBtn receive the
		// real OK and Cancel instances.
		initBTJ();
		
		pack();
		
	}

	/**
	 * Metoden sätter upp alla texter och etiketter.
	 */
	public void initTexts() {
					
		modifyTitleStr = getString("title_mod_place");
		addTitleStr = getString("title_add_place");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		autoUpdateChkBox.setText(getString("txt_auto_update"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}
	
	/**
	 * Metoden sätter upp egenskaper hos BTJ-komponenterna
	 */
	public void initBTJ() {

		super.initBTJ();
		
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	
	public void reInitiate() {
		
		// The title is chosen again from the current dialog type; a type that is neither ADD nor
		// MODIFY leaves the previous title in place.
		super.reInitiate();
		
		// 0 = insert dialog, 1 = modify dialog
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}
	
	/**
	 * Metoden visar dialogen som ett tillägg eller modifikations-fönster,
	 * beroende på typ.
	 * @param data De data som man vill visa upp.
	 * @param type 0 för tillägg, 1 för modifikation
	 */
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		// The same dialog instance can be shown again for another place, so the watcher's tracked
		// state is cleared before the new data is edited.
		requiredFieldsWatcher.reset();
		nameTxtFld.requestFocusInWindow();
	
		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);
		
		// OK starts disabled and Cancel becomes the default button, so pressing Enter right after
		// opening cancels instead of submitting.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}

	/**
	 * När frame vill visa upp data.
	 * @param data Content (ref?)
	 */
    public void setData(Object data) {
		
		super.setData(data);
		// Any data that is not a PlaceCon fails here with a ClassCastException.
		PlaceCon placeCon = (PlaceCon)data;
		nameTxtFld.setText(placeCon.nameStr);
		descTxtFld.setText(placeCon.descStr);
		autoUpdateChkBox.setSelected(placeCon.autoUpdatebool);
		modifiedTxtFld.setText(placeCon.modifiedStr);
		createdTxtFld.setText(placeCon.createdStr);
	}
	
	/**
	 * Returnerar dialog data till ägaren när man känner sig klar.
	 * @return Object Content.
	 */
	public Object getData() {

		// Modifies the object held in data in place and returns that same reference, so the caller
		// gets the object it supplied with the user's edits.
		PlaceCon placeCon = (PlaceCon)data;
		placeCon.nameStr = nameTxtFld.getText();
		placeCon.descStr = descTxtFld.getText();
		placeCon.autoUpdatebool = autoUpdateChkBox.isSelected();
		return placeCon;
	}
	
	
	
	/* 
	 * Not used by this dialog.
	*/
	public void setHandler(JPanel handler) {
	}	
	
	/**
	 * Ge komponenten ett läge som passar ifall ett fel har uppstått.
	 */
	public void handleError() {
		// After an error the caret goes back to the name field, the first required field.
		nameTxtFld.requestFocusInWindow();
	}

	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();
			if (object == okBtn) okBtn_Action();
			else if (object == cancelBtn) cancelBtn_Action();
		}
	}

	// *********************************************************
	// Pushes the OK button.
	// *********************************************************
	
	private void okBtn_Action() {		
		
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	// *********************************************************
	// Pushes the Cancel button.
	// *********************************************************

	private void cancelBtn_Action() {
		
		// Passing null as data tells the owner there is nothing to store.
		parentFrame.dlgCallback(null, getDialogType());
	}
	
	private class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {

			Object object = event.getSource();
			if (object == autoUpdateChkBox) autoUpdateChkBox_ItemStateChanged();
		}
	}
			
	// *************************************************************
	// Checks the status of the automatic update check box.
	// *************************************************************
	
	private void autoUpdateChkBox_ItemStateChanged() {
		
		// Toggling the check box enables OK only when both name and description are non-empty; it
		// never disables OK, so an empty field leaves the button as it was.
		if (nameTxtFld.getText().length() > 0
				&& descTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}		

	}
}
