package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.ge.GeEcoConfigColumnCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for adding or modifying one column of an eco config. The column value is either picked
 * from baseColumnordTab or typed freely, and the picked key is mirrored into the text field so
 * getData reads one place.
 */
public class EcoConfigColumnDlg extends BookitJDialog {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;

	private String modifyTitleStr, addTitleStr;
	/**
	 * Must be set through setBaseColumnordTab before setData runs, because setData reads its size
	 * without a null check.
	 */
	private OrderedTable<String, String> baseColumnordTab;
	
	private JLabel columnHeaderLbl = new JLabel();
	private JTextField columnHeaderTxtFld = new JTextField();
	private JLabel columnValueLbl = new JLabel();
	private JComboBox<String> columnValueChoice = new JComboBox<String>();
	private JTextField columnValueTxtFld = new JTextField();
	private JLabel preValueLbl = new JLabel();
	private JTextField preValueTxtFld = new JTextField();
	private JLabel postValueLbl = new JLabel();
	private JTextField postValueTxtFld = new JTextField();

	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField createdTxtFld = new JTextField();
	private JTextField modifiedTxtFld = new JTextField();

	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();
	
	public EcoConfigColumnDlg(JFrame parent, boolean modal) {
		super(parent, modal);
        setLayout(new MigLayout("fill"));
        
        columnHeaderLbl.setFont(boldFontS);
        add(columnHeaderLbl);
        add(this.columnHeaderTxtFld, "w 300!, wrap");
        
        add(columnValueLbl);
        add(columnValueChoice, "w 300!, wrap");
        // Sits under the combo box in the second column, with the label cell skipped, so the key
        // of the chosen entry shows beneath it.
        add(this.columnValueTxtFld, "skip 1, w 300!, wrap");

        add(preValueLbl);
        add(preValueTxtFld, "w 300!, wrap");
        
        add(postValueLbl);
        add(postValueTxtFld, "w 300!, wrap");
              
        add(this.createdLbl);
        createdTxtFld.setEditable(false);
        add(createdTxtFld, "pushx, growx, wrap");
        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "pushx, growx, wrap");
       
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(this.okBtn);
        buttonPanel.add(this.cancelBtn);
        add(buttonPanel, "span 2, align right");

        SymItem lSymItem = new SymItem();
        columnValueChoice.addItemListener(lSymItem);

        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        
        DlgDocumentListener docListener = new DlgDocumentListener();
        columnHeaderTxtFld.getDocument().addDocumentListener(docListener);
        columnValueTxtFld.getDocument().addDocumentListener(docListener);
        preValueTxtFld.getDocument().addDocumentListener(docListener);
        postValueTxtFld.getDocument().addDocumentListener(docListener);
        
        initBTJ();
        pack();
    }

	@Override
	public void initTexts() {
		this.modifyTitleStr = getString("title_mod_eco_config");
		this.addTitleStr = getString("title_add_eco_config");
		this.okBtn.setText(getString("btn_ok"));
		this.cancelBtn.setText(getString("btn_cancel"));
		this.columnHeaderLbl.setText(getString("lbl_column_header"));
		this.columnValueLbl.setText(getString("lbl_column_value"));
		this.preValueLbl.setText(getString("lbl_column_start"));
		this.postValueLbl.setText(getString("lbl_column_end"));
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

		// Dialog type 0 means add and 1 means modify. Any other value leaves the title unchanged.
		if (getDialogType() == ADD) {
			this.setTitle(this.addTitleStr);
		} else if (getDialogType() == MODIFY) {
			this.setTitle(this.modifyTitleStr);
		}
	}
	
	/**
	 * add - Sets the underlying table from/in which data is to be read/saved, this will 
	 * be used to populate the choice with column value keys and values.
	 * 
	 * @param OrderedTable<String, String> baseColumnordTab
	 */

	public void setBaseColumnordTab(OrderedTable<String, String> baseColumnordTab) {
		this.baseColumnordTab = baseColumnordTab;
	}
	
	/**
	 * add - The entire dialog box data is setup in this method. 
	 * 
	 * @param Object	dialogInfo
	 * @param int		dialogType
	 */
	public void setDlgInfo(Object dialogInfo, int dialogType) {
		super.setDlgInfo(dialogInfo, dialogType);

		// Config type 1 is shown as an invoice column and 2 as a credit note column. Any other
		// type keeps the plain title.
		int invoiceType = ((GeEcoConfigColumnCon)dialogInfo).getConfigTypeId();
		
		// set focus on the column header field. Delay so the dialog can appear before we 
		// try to set focus. 
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				columnHeaderTxtFld.requestFocusInWindow();
			}
	    });	
		
		if (dialogType == ADD) {
			switch (invoiceType) {
				// The suffix is appended to the stored title field itself, so every further
				// setDlgInfo call on the same dialog adds it again, and reInitiate shows the
				// lengthened title.
				case 1: addTitleStr += " " + getString("txt_invoice") + " " + getString("txt_column"); break;
				case 2: addTitleStr += " " + getString("txt_credit_note") + " " + getString("txt_column"); break;
			}
			this.setTitle(this.addTitleStr);
		} else if (dialogType == MODIFY) {
			switch (invoiceType) {
				case 1: modifyTitleStr += " " + getString("txt_invoice") + " " + getString("txt_column"); break;
				case 2: modifyTitleStr += " " + getString("txt_credit_note") + " " + getString("txt_column"); break;
			}
			this.setTitle(this.modifyTitleStr);
		}

		// OK starts disabled even when the header field already holds text. It is re-evaluated
		// only on the next edit or selection change.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * add - Display all data/information for the given eco config column object in
	 * the fields.
	 * 
	 * @param Object	dlgData 	eco config column object
	 */
	public void setData(Object dlgData) {
		super.setData(dlgData);
		GeEcoConfigColumnCon configColumnCon = (GeEcoConfigColumnCon) dlgData;
		
		// populate column value choice
		columnValueChoice.removeAllItems();
		// Index 0 is the no-choice entry, so combo index i corresponds to table index i - 1.
		columnValueChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		int size = this.baseColumnordTab.size();
		for (int i = 0; i < size; i++) {
			// The combo shows the table values, while the text field receives the matching key.
			columnValueChoice.addItem(baseColumnordTab.getAt(i));
		}
		
		columnHeaderTxtFld.setText(configColumnCon.getColumnHeader());
		String value = configColumnCon.getColumnValue();
		if (baseColumnordTab.containsKey(value)) {
			// The +1 skips the no-choice entry. Selecting an item fires SymItem, which copies the
			// key into the text field and locks it.
			columnValueChoice.setSelectedIndex(baseColumnordTab.indexOf(value) + 1);
		} else {
			// A value that is not a table key, including null, is treated as free text. The combo
			// then stays on the no-choice entry and the field stays editable.
			columnValueTxtFld.setText(value);
		}
		preValueTxtFld.setText(configColumnCon.getPreValue());
		postValueTxtFld.setText(configColumnCon.getPostValue());
		modifiedTxtFld.setText(configColumnCon.getModifiedStr());
		createdTxtFld.setText(configColumnCon.getCreatedStr());
		
	}

	/**
	 * add - Store all data in the eco config column object.
	 * 
	 * @return Object eco config column object 
	 */
	public Object getData() {
		
		GeEcoConfigColumnCon configColumnCon = (GeEcoConfigColumnCon) data;
		configColumnCon.setColumnHeader(this.columnHeaderTxtFld.getText());
		// The column value is always read from the text field and never from the combo, so the
		// selected key and free text take the same path.
		configColumnCon.setColumnValue(this.columnValueTxtFld.getText());
		configColumnCon.setPreValue(this.preValueTxtFld.getText());
		configColumnCon.setPostValue(this.postValueTxtFld.getText());

		return configColumnCon;
	}

	/**
	 * add - set focus on the column header text field after an error.
	 */
	public void handleError() {
	    SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				columnHeaderTxtFld.requestFocusInWindow();
			}
	    });	
	}	

	@Override
	public void setHandler(JPanel handler) {
		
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
			int index = columnValueChoice.getSelectedIndex();
			if (index == 0) {
				// Choosing no-choice clears any key copied in earlier and unlocks the field for
				// free input.
				columnValueTxtFld.setText("");
				columnValueTxtFld.setEditable(true);
			} else {
				// The key, not the displayed value, is what gets saved. For example, combo index 3
				// maps to the key at table index 2.
				columnValueTxtFld.setText(baseColumnordTab.getKeyAt(index - 1));
				columnValueTxtFld.setEditable(false);
			}
			enableOKBtn();
		}
	}
	
	/**
	 * add - Enable okbtn if columnHeaderTxt is not empty.
	 * @return true okBtn should be enabled
	 */
	private boolean canEnableOkBtn() {
		// Only the header is required. An empty column value still lets OK be enabled.
		return columnHeaderTxtFld.getText().length() > 0;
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
