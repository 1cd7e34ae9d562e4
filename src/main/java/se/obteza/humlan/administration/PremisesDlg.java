/*
 * Edits one premises record, a GePremCon, in a dialog. setData copies the record into the fields
 * and fills the funding and age-group combos from two OrderedTables, each list starting with a
 * no-choice entry. getData writes the fields back into the same object, and okBtn_Action passes it
 * to parentFrame.dlgCallback. Callers must pass both tables through setFundingOrdTab and
 * setAgeOrdTab before setData runs. OK stays disabled until the code, name and short name are all
 * non-empty, which document listeners track together with the requiredint counter.
 */
package se.obteza.humlan.administration;

import java.awt.event.ItemEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class PremisesDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Counts insert and remove events on the required fields; while it is at most
	 * requiredVec.size(), requiredComponentsChanged ignores the event.
	 */
	private int requiredint=0;

	private String modifyTitleStr;
	private String addTitleStr;
	/**
	 * Filled only by setRequired, so its size (3 after initBTJ) is the threshold that requiredint
	 * must pass.
	 */
	private Vector<BookitJTextField> requiredVec = new Vector<>();

	/**
	 * Combo index i+1 maps to table position i, because index 0 of each combo is
	 * GlobalParams.PARAM_NO_CHOICE_MADE.
	 */
	private OrderedTable<Integer, AcFundingCon> fundingOrdTab;
	private OrderedTable<String, CatRecAgeCon> ageGroupOrdTab;

	private JLabel orgLbl = new JLabel();
	private JLabel ageLbl = new JLabel();
	private JLabel codeLbl = new JLabel();
	private JLabel nameLbl = new JLabel();
	private JLabel shortNameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private BookitJTextField codeTxtFld = new BookitJTextField();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField shortNameTxtFld = new BookitJTextField();
	private BookitJTextField descTxtFld = new BookitJTextField();
	private JComboBox<String> fundingChoice = new JComboBox<>();

	private JComboBox<String> ageGroupChoice = new JComboBox<>();			

	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	private BookitJTextField orgTxtFld = new BookitJTextField();

	private JLabel fundingLbl = new JLabel();

    private JLabel visibleExternalLbl = new JLabel();
    private JCheckBox visibleExternalChkbox = new JCheckBox();

	public PremisesDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));
		
		// Start to build panel
		// Org
		add(orgLbl);
		add(orgTxtFld, "w min:300:max, pushx, growx, wrap");
		orgTxtFld.setEditable(false);
				
		// Code
		add(codeLbl);
		codeLbl.setFont(BookitJDialog.boldFontS);
		add(codeTxtFld, "pushx, growx, wrap");
		
		// Name
		add(nameLbl);
		nameLbl.setFont(BookitJDialog.boldFontS);
		add(nameTxtFld, "pushx, growx, wrap");
				
		// Short name
		add(shortNameLbl);
		shortNameLbl.setFont(BookitJDialog.boldFontS);
		add(shortNameTxtFld, "pushx, growx, wrap");
		shortNameTxtFld.setMaxNumbersOfChar(this, 10);
				
		// Description
		add(descLbl);
		add(descTxtFld, "pushx, growx, wrap");
		
		// Default funding
		add(fundingLbl);
		add(fundingChoice, "pushx, growx, wrap");
		
		// Age class
		add(ageLbl);
		add(ageGroupChoice, "pushx, growx, wrap");

		// Visible external
		add(visibleExternalLbl);
		add(visibleExternalChkbox, "wrap");
		
		// Created
		add(createdLbl);
		add(createdTxtFld, "pushx, growx, wrap");
		createdTxtFld.setEditable(false);
		
		// Modified
		add(modifiedLbl);
		add(modifiedTxtFld, "pushx, growx, wrap");
		modifiedTxtFld.setEditable(false);
			
		// ins 0 removes the inner panel's insets so the buttons line up with the fields above.
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 2, align right");
		// End

		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		SymItem lSymItem = new SymItem();
		fundingChoice.addItemListener(lSymItem);
		visibleExternalChkbox.addItemListener(lSymItem);
		ageGroupChoice.addItemListener(lSymItem);

		// Pack the dialog once it is fully initialised
		SwingUtilities.invokeLater(new Runnable() {
		    @Override
		    public void run() {
		    	pack();
		    }
		});
	}

	public PremisesDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		ageLbl.setText(getString("lbl_age_class"));
		// These titles are stored, not applied; setDlgInfo picks one per dialog type.
		modifyTitleStr = getString("title_mod_prem");
		addTitleStr = getString("title_add_prem");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		orgLbl.setText(getString("lbl_organisation"));
		codeLbl.setText(getString("lbl_code"));
		nameLbl.setText(getString("lbl_name"));
		shortNameLbl.setText(getString("lbl_org_short_name"));
		descLbl.setText(getString("lbl_desc"));
		fundingLbl.setText(getString("lbl_default_funding"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		visibleExternalLbl.setText(getString("lbl_visible_external"));
	}

	public void initBTJ() {
		super.initBTJ();

		setRequired(codeTxtFld);
		setRequired(nameTxtFld);
		setRequired(shortNameTxtFld);

		this.setCloseBtn(okBtn);
		this.setCancelBtn(cancelBtn);
	}

	/**
	 * Resets the skip counter per use: if isValid() is true, requiredint starts at 0 and the next
	 * three text events are ignored (1, 2, 3 ≤ 3); otherwise it starts at 3 and the first event is
	 * already checked.
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		if (this.isValid()) {
			requiredint = 0;
		} else {
			requiredint = requiredVec.size();
		}
		// OK starts disabled with Cancel as default, whatever the data; only the listeners or
		// choice_ItemStateChanged enable it again.
		okBtn.setEnabled(false);
		this.setDefaultBtn(cancelBtn);
		codeTxtFld.requestFocusInWindow();
		// 0 = add, 1 = modify
		if (type == ADD) {
			this.setTitle(addTitleStr);
		} else if (type == MODIFY) {
			this.setTitle(modifyTitleStr);
		}
	}

	public void setFundingOrdTab(OrderedTable<Integer, AcFundingCon> fundingOrdTab) {
		this.fundingOrdTab = fundingOrdTab;
	}
	
	public void setAgeOrdTab(OrderedTable<String, CatRecAgeCon> ageGroupOrdTab) {
		this.ageGroupOrdTab = ageGroupOrdTab;
	}

	/**
	 * Throws NullPointerException if either table is unset, since both are read unguarded.
	 */
	public void setData(Object data) {
		super.setData(data);
		GePremCon gePremCon = (GePremCon)data;

		orgTxtFld.setText(gePremCon.orgStr);
		codeTxtFld.setText(gePremCon.codeStr);
		nameTxtFld.setText(gePremCon.nameStr);
		shortNameTxtFld.setText(gePremCon.shortNameStr);
		descTxtFld.setText(gePremCon.descStr);

		// Fill in the default funding choice
		fundingChoice.removeAllItems();
		fundingChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		int size = fundingOrdTab.size();
		for(int i=0;i<size;i++) {
			AcFundingCon acFundingCon = fundingOrdTab.getAt(i);
			fundingChoice.addItem(acFundingCon.fundingStr);
		}
		if(gePremCon.accountIdInt == null) { //No choice made yet
			fundingChoice.setSelectedIndex(0);
		}
		else { //A choice was made before
			// Example: an account id at table position 2 selects combo index 3.
			fundingChoice.setSelectedIndex(fundingOrdTab.indexOf(gePremCon.accountIdInt)+1);
		}
		
		ageGroupChoice.removeAllItems();
		ageGroupChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// Items come from elements() but selection uses indexOf and getKeyAt, so the mapping holds
		// only if the enumeration follows position order.
		Enumeration<CatRecAgeCon> enu = ageGroupOrdTab.elements();
		while(enu.hasMoreElements()) {
			CatRecAgeCon catRecAgeCon = enu.nextElement();
			ageGroupChoice.addItem(catRecAgeCon.nameStr);
		}
		if(gePremCon.caAgeIdStr == null) { //No choice made yet
			ageGroupChoice.setSelectedIndex(0);
		}
		else {
			ageGroupChoice.setSelectedIndex(ageGroupOrdTab.indexOf(gePremCon.caAgeIdStr) + 1);
		}
		
		visibleExternalChkbox.setSelected(gePremCon.visibleExternal);

		modifiedTxtFld.setText(gePremCon.modifiedStr);
		createdTxtFld.setText(gePremCon.createdStr);
	}

	/**
	 * Mutates and returns the object given to setData rather than a new one.
	 */
	public Object getData() {
		GePremCon gePremCon = (GePremCon)data;
		gePremCon.codeStr = codeTxtFld.getText();
		gePremCon.nameStr = nameTxtFld.getText();
		gePremCon.shortNameStr = shortNameTxtFld.getText();
		gePremCon.descStr = descTxtFld.getText();
		// A value below 1 covers both the no-choice entry (0) and no selection (-1); for example,
		// index 3 stores getKeyAt(2).
		if(fundingChoice.getSelectedIndex() < 1) { //No choice made
			gePremCon.accountIdInt = null;
		}
		else { //A choice was made
			gePremCon.accountIdInt = fundingOrdTab.getKeyAt(fundingChoice.getSelectedIndex() - 1);
		}
		if(ageGroupChoice.getSelectedIndex() < 1) { //No choice made
			gePremCon.caAgeIdStr = null;
		}
		else {
			gePremCon.caAgeIdStr = ageGroupOrdTab.getKeyAt(ageGroupChoice.getSelectedIndex() - 1);
		}
		
		gePremCon.visibleExternal = visibleExternalChkbox.isSelected();
		
		return gePremCon;
	}

	public void handleError() {
		// Error code 0 focuses the name, 1 the short name, and any other code the code field.
		if (getErrorCode() == 0) {
			nameTxtFld.requestFocus();
		} else if (getErrorCode() == 1) {
			shortNameTxtFld.requestFocus();
		} else {
			codeTxtFld.requestFocusInWindow();
		}
	}

	/**
	 * Intentionally empty; this dialog reports only through parentFrame.dlgCallback.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}
	
	/**
	 * Each call raises the requiredint threshold by one, because the threshold is
	 * requiredVec.size().
	 */
	private void setRequired(BookitJTextField textField) {
		requiredVec.addElement(textField);
		textField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				requiredComponentsChanged();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				requiredComponentsChanged();
			}
			
			// Attribute-only changes do not alter the text, so they neither count nor re-check.
			@Override
			public void changedUpdate(DocumentEvent e) {
			}
		});
	}
	
	/**
	 * Example with 3 required fields and requiredint at 3: the next edit makes it 4, 4 > 3, so
	 * every field is checked for emptiness.
	 */
	protected void requiredComponentsChanged() {
		int size = requiredVec.size();
		requiredint++;
		if (requiredint <= size) {
			return;
		}
		
		boolean enableOK = true;
		for (int i = 0; i < size; i++) {
			if (requiredVec.elementAt(i).getText().length() == 0) {
				enableOK = false;
			}
		}
		// Toggles only when the state actually changes, so the default button moves only on a
		// transition.
		if (enableOK) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				this.setDefaultBtn(okBtn);
			}
		} else {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				this.setDefaultBtn(cancelBtn);
			}
		}
	}

	class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();

			// Sources are compared by identity, so only these two buttons trigger a callback.
			if (object == okBtn) {
				okBtn_Action();
			} 
			else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		// A null payload lets the parent tell a cancel apart from a confirmed edit of the same
		// dialog type.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// All three controls share one check, since a choice change alone can make the record
			// worth saving.
			if ((object == fundingChoice) || (object == ageGroupChoice) || (object == visibleExternalChkbox)) {
				choice_ItemStateChanged();
			}
		}
	}

	/**
	 * Enables OK but never disables it. Like requiredComponentsChanged, this requires only the
	 * code, name and short name to be non-empty.
	 */
	void choice_ItemStateChanged() {
		// Reads the fields directly and ignores requiredint, so a combo or checkbox change can
		// enable OK even while text events are still being skipped.
		if ((codeTxtFld.getText().length() > 0)
				&& (nameTxtFld.getText().length() > 0)
				&& (shortNameTxtFld.getText().length() > 0)
				) {
			okBtn.setEnabled(true);
			this.setDefaultBtn(okBtn);
		}
	}
}
