/*
 * Edits one CiBorrRegCon record in a Swing dialog: Swedish and English names and descriptions, a
 * sort order text, three flags, and read-only created/modified text. setDlgInfo prepares the
 * dialog for reuse, and setData copies the record into the widgets and decides which widgets are
 * enabled. OK passes the same record to parentFrame.dlgCallback after getData writes the widget
 * values back into it. Cancel passes null instead, and handleError moves focus according to the
 * error code.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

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
import se.obteza.humlan.database.ci.CiBorrRegCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

public class BorrInfoRouleDlg extends BookitJDialog {

	private static final long serialVersionUID = -5879020401458807903L;
	private String modifyTitleStr;
	
	/**
	 * Set only in initBTJ; if the module lookup throws SQLException it keeps its default false, so
	 * a record whose field id is "sms" then opens fully locked.
	 */
	private boolean smsModule;
	
	private JLabel nameSVLbl = new JLabel();	
	private JLabel descSVLbl = new JLabel();	
	private JLabel nameENLbl = new JLabel();	
	private JLabel descENLbl = new JLabel();	
	private JLabel createdLbl = new JLabel();	
	private JLabel modifiedLbl = new JLabel();	
	private JLabel sortOrderLbl = new JLabel();	
	private JTextField nameSVTxtFld = new JTextField();
	private JTextField descSVTxtFld = new JTextField();
	private JTextField nameENTxtFld = new JTextField();
	private JTextField descENTxtFld = new JTextField();	
	private JTextField sortOrderTxtFld = new JTextField();	
	private JCheckBox mandatoryChkBox = new JCheckBox();
	private JCheckBox visableChkBox = new JCheckBox();
	private JCheckBox borrUpdateChkBox = new JCheckBox();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private RequiredFieldsWatcher requiredFieldsWatcher;

		
	public BorrInfoRouleDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// Runs before the layout is built; it registers okBtn and cancelBtn as the close and
		// cancel buttons and reads the sms module flag.
		initBTJ();

		setLayout(new MigLayout("fill"));

		nameSVLbl.setFont(boldFontS);
		add(nameSVLbl);
		add(nameSVTxtFld, "pushx, growx, wrap");
		
		add(descSVLbl);
		add(descSVTxtFld, "pushx, growx, wrap");

		nameENLbl.setFont(boldFontS);
		add(nameENLbl);
		add(nameENTxtFld, "pushx, growx, wrap");
		
		add(descENLbl);
		add(descENTxtFld, "pushx, growx, wrap");
		
		add(sortOrderLbl);
		add(sortOrderTxtFld, "pushx, growx, wrap");
		
		// "skip 1" leaves the label column empty, so each check box lines up under the text
		// fields.
		add(mandatoryChkBox, "skip 1, wrap");
		add(visableChkBox, "skip 1, wrap");
		add(borrUpdateChkBox, "skip 1, wrap");
		
		add(createdLbl);
		createdTxtFld.setEditable(false);
		// "w 400!" fixes the width at 400 pixels for both read-only info fields.
		add(createdTxtFld, "w 400!, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 400!, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0")); // no spacing
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		pack();

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);

		// These are required.
		requiredFieldsWatcher.add(nameSVTxtFld);
		requiredFieldsWatcher.add(nameENTxtFld);
		requiredFieldsWatcher.add(sortOrderTxtFld);

		// Optional fields.
		requiredFieldsWatcher.addOptional(descSVTxtFld);
		requiredFieldsWatcher.addOptional(descENTxtFld);
		requiredFieldsWatcher.addOptional(mandatoryChkBox);
		requiredFieldsWatcher.addOptional(visableChkBox);
		requiredFieldsWatcher.addOptional(borrUpdateChkBox);

	}

	/**
	 * The title set here lasts only until setDlgInfo or reInitiate, which both replace it with
	 * modifyTitleStr.
	 */
	public BorrInfoRouleDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);

		setTitle(title);

	}
	
	
	public void initTexts() {
		// modifyTitleStr stays null until this runs, and setDlgInfo and reInitiate use it as the
		// title.
		modifyTitleStr = getString("title_change_borr_info_roule");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameSVLbl.setText(getString("lbl_name_SV"));
		descSVLbl.setText(getString("lbl_desc_SV"));
		nameENLbl.setText(getString("lbl_name_EN"));
		descENLbl.setText(getString("lbl_desc_EN"));
		mandatoryChkBox.setText(getString("lbl_chbx_mandatory"));
		visableChkBox.setText(getString("lbl_chbx_visible"));
		borrUpdateChkBox.setText(getString("lbl_chbx_changeble_for_borr"));
		
		sortOrderLbl.setText(getString("lbl_priority"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		
	}


	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		try {
			smsModule = GlobalInfo.isAvailableModule("module_sms");
		}
		catch(SQLException e) {
			displayExceptionDlg(e);
		}

    }

	public void reInitiate() {
		super.reInitiate();
		setTitle(modifyTitleStr);
	}
	
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		// The dialog instance is reused for each record, so tracked field state is cleared. OK is
		// disabled and Cancel is made the default button until the watcher reacts to edits.
		requiredFieldsWatcher.reset();
		nameSVTxtFld.requestFocusInWindow();

	    setTitle(modifyTitleStr);
		okBtn.setEnabled(false);

		setDefaultBtn(cancelBtn);
		
	    pack();
	    
	}

	public void setData(Object data) {

		super.setData(data);
		// data must be a CiBorrRegCon; any other type fails here with ClassCastException.
		CiBorrRegCon ciBorrRegCon = (CiBorrRegCon)data;

		nameSVTxtFld.setText(ciBorrRegCon.getName_SE());
		descSVTxtFld.setText(ciBorrRegCon.getDesc_SE());
		nameENTxtFld.setText(ciBorrRegCon.getName_GB());
		descENTxtFld.setText(ciBorrRegCon.getDesc_GB());
		mandatoryChkBox.setSelected(ciBorrRegCon.isMandatory());
		// The mandatory and visible enable states come from the helper methods below, while
		// borrUpdate follows the record's own isEditableBorrUpdate.
		mandatoryChkBox.setEnabled(mandatoryChkBoxEnableSpecial(ciBorrRegCon));
		visableChkBox.setSelected(ciBorrRegCon.isVisable());
		visableChkBox.setEnabled(visableChkBoxEnableSpecial(ciBorrRegCon));
		borrUpdateChkBox.setSelected(ciBorrRegCon.isBorrUpdate());
		borrUpdateChkBox.setEnabled(ciBorrRegCon.isEditableBorrUpdate());
		
		sortOrderTxtFld.setText(ciBorrRegCon.getSortOrderStr());
		modifiedTxtFld.setText(Validate.formatCreateModInfo(ciBorrRegCon.getModifyDatetime(), ciBorrRegCon.getSyUserIdModify()));
		createdTxtFld.setText(Validate.formatCreateModInfo(ciBorrRegCon.getCreateDatetime(), ciBorrRegCon.getSyUserIdCreate()));

		
		// If the sms module is missing, the "sms" field is locked completely. The else branch
		// re-enables only the text fields, which a previously shown sms record may have disabled;
		// the check boxes keep the states set above.
		if (!smsModule && ciBorrRegCon.getFieldId().equals("sms")) {
			nameSVTxtFld.setEnabled(false);
			descSVTxtFld.setEnabled(false);
			nameENTxtFld.setEnabled(false);
			descENTxtFld.setEnabled(false);
			sortOrderTxtFld.setEnabled(false);
			mandatoryChkBox.setEnabled(false);
			visableChkBox.setEnabled(false);
			borrUpdateChkBox.setEnabled(false);
		}
		else {
			nameSVTxtFld.setEnabled(true);
			descSVTxtFld.setEnabled(true);
			nameENTxtFld.setEnabled(true);
			descENTxtFld.setEnabled(true);
			sortOrderTxtFld.setEnabled(true);
		}
		
	}

	public Object getData() {

		// Writes into the same object that setData received, held in the inherited data field, so
		// the caller gets the edited instance back. The sort order is stored as raw text and is
		// not parsed here.
		CiBorrRegCon ciBorrRegCon = (CiBorrRegCon)data;
		ciBorrRegCon.setName_SE(nameSVTxtFld.getText());
		ciBorrRegCon.setDesc_SE(descSVTxtFld.getText());
		ciBorrRegCon.setName_GB(nameENTxtFld.getText());
		ciBorrRegCon.setDesc_GB(descENTxtFld.getText());
		ciBorrRegCon.setMandatory(mandatoryChkBox.isSelected());
		ciBorrRegCon.setVisable(visableChkBox.isSelected());
		ciBorrRegCon.setBorrUpdate(borrUpdateChkBox.isSelected());
		ciBorrRegCon.setSortOrderStr(sortOrderTxtFld.getText());

		return ciBorrRegCon;
	}
	
	public void setHandler(JPanel handler) {
	}

	public void handleError() {

		// Error code 1 marks an invalid sort order, as the inline comment says; every other code
		// returns focus to the Swedish name field.
		if (getErrorCode() == 1)	// Invalid sort order
			sortOrderTxtFld.requestFocusInWindow();
		else
			nameSVTxtFld.requestFocusInWindow();

	}
	
	/**
	 * One listener serves both buttons and dispatches on the identity of the event source.
	 */
	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();

			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private void okBtn_Action() {
		// Passes the edited record and the dialog type to the parent frame.
		parentFrame.dlgCallback(getData(), getDialogType());	
	}

	private void cancelBtn_Action() {
		// A null record tells the parent frame that the edit was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Checks run in order. Example: a record with field type "boolean" returns false whatever its
	 * reg type. One with type "text" and reg type 2 also returns false. One with reg type 1
	 * returns isEditable(). getRegType() is unboxed, so a null reg type throws
	 * NullPointerException.
	 */
	private boolean mandatoryChkBoxEnableSpecial(CiBorrRegCon ciBorrRegCon) {

		if (ciBorrRegCon.getFieldType().equals("boolean"))
			return false;
		else if (ciBorrRegCon.getRegType().intValue() == 2)	// Registration type 2 is never editable
			return false;
		else
			return ciBorrRegCon.isEditable();

	}

	/**
	 * This is the mandatory rule without the boolean check. Example: a "boolean" field with reg
	 * type 1 that is editable gets an enabled visible box but a disabled mandatory box.
	 */
	private boolean visableChkBoxEnableSpecial(CiBorrRegCon ciBorrRegCon) {

		if (ciBorrRegCon.getRegType().intValue() == 2)
			return false;
		else
			return ciBorrRegCon.isEditable();

	}	

}
