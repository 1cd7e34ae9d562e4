package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.ge.GeEcoConfigCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Dialog for adding or modifying an eco config: the organisation plus the FTP connection settings.
 * OK is enabled only while all required fields are filled.
 */
public class EcoConfigDlg extends BookitJDialog {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Must be set through setOrgVector before setData runs, because setData reads its size without
	 * a null check.
	 */
	private Vector<OrgCircCon> orgVec;
	
	String modifyTitleStr, addTitleStr;

	private JLabel orgLbl = new JLabel();
	private BookitJComboBox orgChoice = new BookitJComboBox();
	
	private JLabel ftpTypeLbl = new JLabel();
	private JComboBox<String> ftpTypeChoice = new JComboBox<String>();
	
	private JLabel ftpHostLbl = new JLabel();
	private JTextField ftpHostTxtFld = new JTextField();
	
	private JLabel ftpUserNameLbl = new JLabel();
	private JTextField ftpUserNameTxtFld = new JTextField();

	private JLabel ftpPasswordLbl = new JLabel();
	/**
	 * A plain text field, so the password is shown and returned in clear text.
	 */
	private JTextField ftpPasswordTxtFld = new JTextField();
	
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld = new JTextField();
	private JTextField modifiedTxtFld = new JTextField();

	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();
	
	public EcoConfigDlg(JFrame parent, boolean modal) {
		super(parent, modal);
        setLayout(new MigLayout("fill"));
        
        orgLbl.setFont(boldFontS);
        ftpHostLbl.setFont(boldFontS);
        ftpUserNameLbl.setFont(boldFontS);
        ftpPasswordLbl.setFont(boldFontS);
        
        add(this.orgLbl);
        add(this.orgChoice, "w 300!, wrap");
        add(this.ftpTypeLbl);
        add(this.ftpTypeChoice, "w 300!, wrap");
        add(this.ftpHostLbl);
        add(this.ftpHostTxtFld, "w 300!, wrap");
        add(this.ftpUserNameLbl);
        add(this.ftpUserNameTxtFld, "w 300!, wrap");
        add(this.ftpPasswordLbl);
        add(this.ftpPasswordTxtFld, "w 300!, wrap");
        add(this.createdLbl);
        createdTxtFld.setEditable(false);
        add(this.createdTxtFld, "pushx, growx, wrap");
        add(this.modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(this.modifiedTxtFld, "pushx, growx, wrap");
       
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(this.okBtn);
        buttonPanel.add(this.cancelBtn);
        add(buttonPanel, "span 2, align right");

        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);
        // The FTP type is watched as well, so every selection change re-runs the OK check.
        ftpTypeChoice.addItemListener(lSymItem);
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        
        DlgDocumentListener docListener = new DlgDocumentListener();
        ftpHostTxtFld.getDocument().addDocumentListener(docListener);
        ftpUserNameTxtFld.getDocument().addDocumentListener(docListener);
        ftpPasswordTxtFld.getDocument().addDocumentListener(docListener);

        initBTJ();
        pack();
    }

	@Override
	public void initTexts() {
		this.modifyTitleStr = getString("title_mod_eco_config");
		this.addTitleStr = getString("title_add_eco_config");
		this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		this.orgLbl.setText(getString("lbl_org"));
		this.ftpTypeLbl.setText(getString("lbl_ftp_type"));
		this.ftpHostLbl.setText(getString("lbl_ftp_host"));
		this.ftpUserNameLbl.setText(getString("lbl_ftp_user"));
		this.ftpPasswordLbl.setText(getString("lbl_ftp_pwd"));
		this.createdLbl.setText(getString("lbl_created"));
		this.modifiedLbl.setText(getString("lbl_changed"));
		
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

	}

	@Override
	public void reInitiate() {
		super.reInitiate();

		if (getDialogType() == ADD) {
			this.setTitle(this.addTitleStr);
		} else if (getDialogType() == MODIFY) {
			this.setTitle(this.modifyTitleStr);
		}
	}
	
	/**
	 * add - Sets the vector with which an array of organistation/circulation objects 
	 * can be read, this will be used to populate the choice where operator can choose 
	 * the onrganisation of interest.
	 * 
	 * @param Vector<OrgCircCon> orgVec
	 */

	public void setOrgVector(Vector<OrgCircCon> orgVec) {
		this.orgVec = orgVec;
	}
	
	/**
	 * add - The entire dialog box data is setup in this method. 
	 * 
	 * @param Object	dialogInfo
	 * @param int		dialogType
	 */
	public void setDlgInfo(Object dialogInfo, int dialogType) {
		super.setDlgInfo(dialogInfo, dialogType);

		// set focus on the organisation choice. Delay so the dialog can appear before we 
		// try to set focus. 
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
	    });	
		
		// Dialog type 0 means add and 1 means modify. Unlike the column dialog, no config type
		// suffix is appended here.
		if (dialogType == ADD) {
			this.setTitle(this.addTitleStr);
		} else if (dialogType == MODIFY) {
			this.setTitle(this.modifyTitleStr);
		}

		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * add - Display all data/information for the given eco config object in
	 * the fields.
	 * 
	 * @param Object	dlgData 	eco config object
	 */
	public void setData(Object dlgData) {
		super.setData(dlgData);
		GeEcoConfigCon ecoConfigCon = (GeEcoConfigCon) dlgData;
		
		// populate organisation choice
		orgChoice.removeAllItems();
		// The no-choice entry carries a null key and sits at index 0. canEnableOkBtn relies on
		// this to reject an empty organisation.
		orgChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		OrgCircCon orgCircCon;
		int size = orgVec.size();
		for (int i = 0; i < size; i++) {
			orgCircCon = orgVec.get(i);
			// Entries appear in orgVec order. A duplicate org id would add a second entry with the
			// same key.
			orgChoice.addItem(orgCircCon.geOrgIdInt, orgCircCon.geOrgNameStr);
		}
		// populate ftp type choice
		ftpTypeChoice.removeAllItems();
		// The list is rebuilt on each setData call, so FTP stays the selection whenever the stored
		// type is empty or null.
		ftpTypeChoice.addItem("FTP");
		ftpTypeChoice.addItem("SFTP");
		
		orgChoice.setSelectedKey(ecoConfigCon.getGeOrgId());
		if (ecoConfigCon.getFtpType() != null && ecoConfigCon.getFtpType().length() > 0)
			ftpTypeChoice.setSelectedItem(ecoConfigCon.getFtpType());
		ftpHostTxtFld.setText(ecoConfigCon.getFtpHost());
		ftpUserNameTxtFld.setText(ecoConfigCon.getFtpUserName());
		ftpPasswordTxtFld.setText(ecoConfigCon.getFtpPassword());
		modifiedTxtFld.setText(ecoConfigCon.getModifiedStr());
		createdTxtFld.setText(ecoConfigCon.getCreatedStr());
	}

	/**
	 * add - Store all data in the eco config object.
	 * 
	 * @return Object eco config object 
	 */
	public Object getData() {
		
		GeEcoConfigCon ecoConfigCon = (GeEcoConfigCon) data;
		
		// Keeps both the key and the display name in the data object, so the parent can show the
		// name without looking it up again.
		ecoConfigCon.setGeOrgId(orgChoice.getSelectedKey());
		ecoConfigCon.setGeOrgName(orgChoice.getSelectedValue());
		// The type always has a value here, because the list is never empty after setData.
		ecoConfigCon.setFtpType((String) ftpTypeChoice.getSelectedItem());
		ecoConfigCon.setFtpHost(ftpHostTxtFld.getText());
		ecoConfigCon.setFtpUserName(ftpUserNameTxtFld.getText());
		ecoConfigCon.setFtpPassword(ftpPasswordTxtFld.getText());
		
		return ecoConfigCon;
	}

	/**
	 * add - set focus on the organisation Choice after an error.
	 */
	public void handleError() {
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				orgChoice.requestFocusInWindow();
			}
	    });	
	}	

	@Override
	public void setHandler(JPanel handler) {
		
	}
	/**
	 * constructor that also sets the dialog title.
	 * @param parent reference
	 * @param title is this dialogs title
	 * @param modal is this a modal dialog or not
	 */
	public EcoConfigDlg(JFrame parent, String title, boolean modal) {
		// The title given here is replaced by setDlgInfo or reInitiate once the dialog type is
		// known.
		this(parent, modal);
		setTitle(title);
	}
	//action method to handle push on any of the buttons
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}
	
    private class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			enableOKBtn();
		}
	}
	
	/**
	 * add - Enable okbtn if an organisation is selected in orgChoice and if 
	 * ftp host, user- and password fields are not empty.
	 * @return true okBtn should be enabled
	 */
	private boolean canEnableOkBtn() {
		// Index 0 is the no-choice organisation. Host, user and password must each be non-empty,
		// and the FTP type needs no check because one is always selected.
		return orgChoice.getSelectedIndex() > 0 &&
				ftpHostTxtFld.getText().length() > 0 &&
				ftpUserNameTxtFld.getText().length() > 0 &&
				ftpPasswordTxtFld.getText().length() > 0;
	}	
	
	/**
	 * add - enables/disables the OK-button depending on the result of method
	 * "canEnableOkBtn()" and sets this button to "default button".
	 */
	private void enableOKBtn() {
		// only enable OK-button, if all necessary info has been entered
		// only set default OK-button, if all necessary info has been entered
		if (canEnableOkBtn()) {
			okBtn.setEnabled(true);
			// Making OK the default button lets Enter submit only when the data is complete.
			// Otherwise Enter goes to Cancel.
			setDefaultBtn(okBtn);
		}
		else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}	
	}
	
	/**
	 * add - The dialog´s data is sent back to the dialog´s parent
	 */
	void okBtn_Action() {
		// The parent receives the updated data object along with the dialog type, so it can tell
		// an add from a modify.
		parentFrame.dlgCallback(this.getData(), getDialogType(), this);
	}

	/**
	 * add - The dialog is cancelled by sending null data 
	 * back to the dialog´s parent
	 */
	void cancelBtn_Action() {
		// A null payload is how the parent recognises a cancel.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}	
		
	/**
	 * This class implements DocumentListener and overrides the method for this interface. 
	 */
	private class DlgDocumentListener implements DocumentListener {	
		// Gives notification that there was an insert into the document.
		public void insertUpdate(DocumentEvent e) {
			enableOKBtn();
		}
		// Gives notification that a portion of the document has been removed.
		public void removeUpdate(DocumentEvent e) {
			enableOKBtn();
		}
		// Gives notification that an attribute or set of attributes changed.
		public void changedUpdate(DocumentEvent e){
			enableOKBtn();
		}
	}
}
