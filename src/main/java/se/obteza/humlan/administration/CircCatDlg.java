/*
 * Edits a circulation category: name, description, two flags and read-only created and modified
 * times. setData copies a CircCatCon into the fields, and getData writes the fields back into the
 * dialog's data object and returns it. On every setDlgInfo, OK starts disabled with Cancel as the
 * default button. After that, the required-fields watcher on name and description, or a change to
 * either checkbox, can enable OK. OK sends the edited object to the parent frame, and Cancel sends
 * null.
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
import se.obteza.humlan.database.ci.CircCatCon;

public class CircCatDlg extends BookitJDialog
{
	private static final long serialVersionUID = -1611074971206916860L;

	private String modifyTitleStr;
	private String addTitleStr;
		
	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	
	private JTextField nameTxtFld = new JTextField();
	private JTextField descTxtFld = new JTextField();
    /**
     * Shown inverted: checked means home loans are not allowed, matching the label key and the
     * negation in setData and getData.
     */
    private JCheckBox loanAllowedChkBox = new JCheckBox();
    private JCheckBox includeStatisticsChkBox = new JCheckBox();
    private JTextField createdTxtFld = new BookitJTextField();
    private JTextField modifiedTxtFld = new BookitJTextField();
	
	private JButton okBtn = new DefaultActionButton();;
	private JButton cancelBtn = new DefaultActionButton();

	private RequiredFieldsWatcher requiredFieldsWatcher;
	
	public CircCatDlg(JFrame parent, boolean modal) 
	{
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "w 400, pushx, growx, wrap");
		
		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "w 400, pushx, growx, wrap");
		
		// "skip 1" leaves the label column empty, so the checkboxes line up under the text fields.
		add(loanAllowedChkBox, "skip 1, wrap");
		add(includeStatisticsChkBox, "skip 1, wrap");

		add(createdLbl);
		// Created and modified times are only shown; getData never writes them back.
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

		SymItem lSymItem = new SymItem();

		loanAllowedChkBox.addItemListener(lSymItem);
		includeStatisticsChkBox.addItemListener(lSymItem);

		// Watches name and description, the two fields that must be filled; it is given both
		// buttons so it can manage them as those fields change.
		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);

		initBTJ();
		
		pack();
	}

	
	public CircCatDlg(JFrame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts()	{

		modifyTitleStr = getString("title_mod_circ_cat");
		addTitleStr = getString("title_add_circ_cat");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		loanAllowedChkBox.setText(getString("head_not_home_loan"));
		includeStatisticsChkBox.setText(getString("lbl_include_statistics"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	public void initBTJ()
	{
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	
	public void reInitiate()
	{
		super.reInitiate();

		if(getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
		else  if(getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object pData, int pDialogType)
	{
		super.setDlgInfo(pData, pDialogType);

		// The watcher is reset for each new opening so that state from the previous record does
		// not carry over.
		requiredFieldsWatcher.reset();
		nameTxtFld.requestFocusInWindow();
		
		if(pDialogType == ADD) {
			setTitle(addTitleStr);			
		}
		else if(pDialogType == MODIFY) {
			setTitle(modifyTitleStr);			
		}
		
		// OK stays off until an edit qualifies, which keeps Enter on Cancel for a record that has
		// not been touched.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		
		pack();
	}

	public void setData(Object pData)
	{		
		super.setData(pData);
		CircCatCon circCatCon = (CircCatCon)pData;

		nameTxtFld.setText(circCatCon.nameStr);
		descTxtFld.setText(circCatCon.descStr);
		
		// loanAllowedbool true leaves the box unchecked; false checks it.
		loanAllowedChkBox.setSelected(!circCatCon.loanAllowedbool);
		includeStatisticsChkBox.setSelected(circCatCon.includeStatistics);

		modifiedTxtFld.setText(circCatCon.modifiedStr);
		createdTxtFld.setText(circCatCon.createdStr);
	}

	public Object getData()
	{ 		
		// The object held in data is changed in place rather than copied, so the caller's instance
		// carries the edits even before the callback.
		CircCatCon circCatCon = (CircCatCon)data;
		circCatCon.nameStr = nameTxtFld.getText();
		circCatCon.descStr = descTxtFld.getText();

		// For example, a checked box stores false, meaning loans are not allowed.
		circCatCon.loanAllowedbool = !loanAllowedChkBox.isSelected(); //Inverted
		circCatCon.includeStatistics = includeStatisticsChkBox.isSelected();

		return circCatCon;
	}


	public void handleError() {
		// Sends focus back to the name field so the user can correct the entry.
		nameTxtFld.requestFocusInWindow();
	}

	private class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private void okBtn_Action()	{
		// Passes the edited object; the cancel path passes null instead.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	private void cancelBtn_Action() 
	{
		parentFrame.dlgCallback(null, getDialogType());
	}

	private class SymItem implements java.awt.event.ItemListener
	{
		public void itemStateChanged(java.awt.event.ItemEvent event)
		{
			Object object = event.getSource();
			
			if (object == loanAllowedChkBox)
				loanAllowedChkBox_ItemStateChanged();
			else if (object == includeStatisticsChkBox )
				includeStatisticsChkBox_ItemStateChanged();
		}
	}

	private void loanAllowedChkBox_ItemStateChanged() {

		// A checkbox toggle counts as an edit, but OK turns on only if both text fields are
		// non-empty, so a name "A" with an empty description keeps it off. Checking isEnabled
		// skips making OK the default button again when it is already on.
		if ( nameTxtFld.getText().length() > 0 && 
			 descTxtFld.getText().length() > 0 &&
			!okBtn.isEnabled() ) {

			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	private void includeStatisticsChkBox_ItemStateChanged() {
		
		// Same rule as the loan checkbox: both text fields must hold text before a toggle enables
		// OK.
		if ( nameTxtFld.getText().length() > 0 && 
			 descTxtFld.getText().length() > 0 && 
			!okBtn.isEnabled() ) { 
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
		}
	}

	@Override
	public void setHandler(JPanel pHandler) {
	}
}
