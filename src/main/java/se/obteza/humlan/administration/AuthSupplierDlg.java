/*
 * A Swing dialog for adding or modifying an authentication supplier record (CaAuthSupplierCon) by
 * choosing an authorized lexeme and entering a title, URL, XML filter and active flag, with
 * read-only created and modified dates. setAuthorizedOrdTab fills the lexeme combo, setData copies
 * a record into the fields, and getData writes the fields back into that same record object. Item
 * and document listeners call checkEnable on each edit, so OK is enabled only while every required
 * input is filled. OK hands the edited record to the parent frame's dlgCallback; Cancel hands it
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
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class AuthSupplierDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	
	String modifyTitleStr;
	String addTitleStr;
	
	int  requiredint;
	/**
	 * While true, the item listener ignores events, so the combo and checkbox changes made by
	 * setData do not run checkEnable.
	 */
	private boolean disableSymItem = false;
	
	/**
	 * Lexemes offered in the combo, kept so getData can look up the chosen lexeme's note by its
	 * id.
	 */
	private OrderedTable<Integer, CaLexemeCon> authorizedOrdTab;

	private JLabel  authSupplierLbl = new JLabel();
	private JLabel  createdLbl = new JLabel();
	private JLabel  modifiedLbl = new JLabel();

	private BookitJComboBox authSupplierChoice = new BookitJComboBox();
	private BookitJTextField titleTxtFld = new BookitJTextField();
	private BookitJTextField urlTxtFld = new BookitJTextField();
	private BookitJTextField filterTxtFld = new BookitJTextField();
	
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	
	private JCheckBox activeChBox = new JCheckBox();

	private JLabel titleLbl = new JLabel();
	private JLabel urltLbl = new JLabel();
	private JLabel filterLbl = new JLabel();
	
	public AuthSupplierDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(authSupplierLbl);
		add(authSupplierChoice, "growx, pushx, wrap");

		add(titleLbl);
		add(titleTxtFld, "growx, pushx, wrap");
		
		add(urltLbl);
		add(urlTxtFld, "growx, pushx, wrap");
		
		add(filterLbl);
		add(filterTxtFld, "growx, pushx, wrap");

		add(activeChBox, "skip 1, wrap");
				
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "growx, pushx, wrap");

		// Button panel:
		JPanel buttonPanel = new JPanel();
		// Zero insets and gaps so the two buttons sit flush inside the dialog's right-aligned
		// cell.
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 3, align right");

		pack();
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		authSupplierChoice.addItemListener(lSymItem);
		activeChBox.addItemListener(lSymItem);
		
		// The constructor argument of SymText is stored but not read, so every text listener does
		// the same thing: it reruns checkEnable.
		titleTxtFld.getDocument().addDocumentListener(new SymText(urlTxtFld));
		urlTxtFld.getDocument().addDocumentListener(new SymText(urlTxtFld));
		filterTxtFld.getDocument().addDocumentListener(new SymText(filterTxtFld));
			
		initBTJ();
		// Repacks after queued events have run, so the size reflects any component changes made
		// after the first pack.
		SwingUtilities.invokeLater(new Runnable() {
								     public void run() {
								        pack();
								     }
								});
	}

	public AuthSupplierDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		this.setTitle(title);
	}

	@Override
	public void setHandler(JPanel handler) {

	}

	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_auth_supp");
		addTitleStr = getString("title_add_auth_supp");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		authSupplierLbl.setText(getString("lbl_search_code2"));
		titleLbl.setText(getString("lbl_title"));
		urltLbl.setText(getString("lbl_url"));
		filterLbl.setText(getString("lbl_xml_filter"));
		activeChBox.setText(getString("lbl_chkbx_active"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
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
		// Same title choice as setDlgInfo, applied again when the dialog is reused.
		if(getDialogType() == ADD)
			setTitle(addTitleStr);
		else if(getDialogType() == MODIFY)
			setTitle(modifyTitleStr);

	}

	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);
		
		// Focus is requested later on the event thread, because the request has no effect until
		// the dialog is showing.
		SwingUtilities.invokeLater(new Runnable() {
									   public void run() {
									      authSupplierChoice.requestFocusInWindow();
									   }
									});		
		
		// A fresh dialog starts with OK disabled and Cancel as default, until checkEnable sees all
		// required inputs.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Called from the item listener and from the text field document listeners after each change;
	 * the active checkbox also triggers it, though it is not one of the required inputs.
	 */
	private void checkEnable(){

		// OK is enabled only while all four required inputs are present; otherwise it is disabled
		// and Cancel is the default button.
		if(!authSupplierChoice.getSelectedValue().equals(GlobalParams.PARAM_NO_CHOICE_MADE) && 
		   titleTxtFld.getText().length() > 0 && 
		   urlTxtFld.getText().length() > 0 && 
		   filterTxtFld.getText().length() > 0 ){
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	public void setAuthorizedOrdTab(OrderedTable<Integer, CaLexemeCon> authorizedOrdTab) {
		this.authorizedOrdTab = authorizedOrdTab;
		authSupplierChoice.removeAllItems();
		// Index 0 is the null-keyed "no choice" entry, which checkEnable treats as an unmet
		// requirement.
		authSupplierChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		
		int size = authorizedOrdTab.size();
		for(int i = 0;i < size;i++){
			CaLexemeCon caLexemeCon = authorizedOrdTab.getAt(i);
			// Each entry's key is the lexeme id and its text is code and note, e.g. code "ABC"
			// with note "Library" shows "ABC - Library".
			authSupplierChoice.addItem(caLexemeCon.getLexemeId(), caLexemeCon.getLexemeCode() + 
					                                   " - " + caLexemeCon.getNote());
		}
	}

	@Override
	public void setData(Object data) {
		/* presentation of data */
		disableSymItem = true;
		super.setData(data);
		CaAuthSupplierCon caAuthSupplierCon = (CaAuthSupplierCon)data;

		authSupplierChoice.setSelectedKey(caAuthSupplierCon.caLexemeIdInt);
		titleTxtFld.setText(caAuthSupplierCon.nameStr);
		urlTxtFld.setText(caAuthSupplierCon.urlStr);
		filterTxtFld.setText(caAuthSupplierCon.searchPathStr);
		activeChBox.setSelected(caAuthSupplierCon.activeBool);
		modifiedTxtFld.setText(caAuthSupplierCon.modifiedStr);
		createdTxtFld.setText(caAuthSupplierCon.createdStr);
		disableSymItem = false;
	}

	@Override
	public Object getData() {
		/* retrieval of data */
		CaAuthSupplierCon caAuthSupplierCon = (CaAuthSupplierCon)data;

		caAuthSupplierCon.caLexemeIdInt = authSupplierChoice.getSelectedKey();
		
		// Looks up the table by the selected key; the description is taken from this lexeme's note
		// rather than from a field in the dialog.
		CaLexemeCon caLexemeCon = authorizedOrdTab.get(caAuthSupplierCon.caLexemeIdInt);
		
		caAuthSupplierCon.nameStr = titleTxtFld.getText();
		caAuthSupplierCon.descrStr = caLexemeCon.getNote();
		caAuthSupplierCon.urlStr = urlTxtFld.getText();
		caAuthSupplierCon.searchPathStr = filterTxtFld.getText();
		caAuthSupplierCon.activeBool = activeChBox.isSelected();
			
		return caAuthSupplierCon;
	}

	@Override
	public void handleError() {
		// After an error the focus goes back to the supplier combo, the first input.
		SwingUtilities.invokeLater(new Runnable() {
									   public void run() {
									      authSupplierChoice.requestFocusInWindow();
									   }
									});
		
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// One shared listener tells the buttons apart by comparing the event source with each
			// button.
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	void okBtn_Action() {
		// The parent receives the edited record along with whether it was an add or a modify.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		// A null record tells the parent the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}
	
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			// A combo change fires two item events, one for the item deselected and one for the
			// item selected, so checkEnable runs for each; the result is the same both times.
			if(!disableSymItem){
				Object object = event.getSource();
				if (object == authSupplierChoice) {
					authSupplierChoice_ItemStateChanged();
				} else if (object == activeChBox) {
					activeChBox_ItemStateChanged();
			} }
		}
	}

	private void authSupplierChoice_ItemStateChanged(){

		checkEnable();
	}

	private void activeChBox_ItemStateChanged(){

		checkEnable();
	}	

	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
		      checkEnable();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes do not change the text, so there is nothing to recheck.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}
}
