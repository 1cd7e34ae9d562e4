package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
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

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.ExternalBorrCatCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class defines the External Borrower Category dialog.
 * It is used for both inserting and modifying purposes.
 *
 */
public class ExternalBorrCatDlg extends BookitJDialog {

	private static final long serialVersionUID = -3124236218730688301L;
	
	/**
	 * Vector - keeps track of the components connected
	 * to the DocumentListener.
	 */
	Vector<JTextField> requiredVec = new Vector<JTextField>();
	
	/**
	 * MyTextListener - the inner listener class, the DocumentListener
	 * for the textboxes in the dialog.
	 */
	private MyTextListener textListener;
	
	/**
	 * OrderedTable for CiBorrCat objects.
	 */
	private OrderedTable<Integer, String> ciBorrCatOrdTab = null;
	
	/**
	 * The title to call the ExternalBorrCatDlg
	 * with when in modify mode.
	 */
	private String modifyTitleStr;
	
	/**
	 * The title to call the ExternalBorrCatDlg
	 * with when in add mode.
	 */
	private String addTitleStr;
	
	/**
	 * This is the default choice in the choice
	 * boxes when nothing has been chosen.
	 */
	private String noChoiceMadeStr;

	
	// Panel 
	
	/**
	 * JLabel - the label for the borrower category field.
	 */
	private JLabel ciBorrCatLbl = new JLabel();

	/**
	 * JLabel - the label for the code field.
	 */
	private JLabel codeLbl = new JLabel();
	
	/**
	 * JLabel - the label for the description field.
	 */
	private JLabel descrLbl = new JLabel();

	/**
	 * JLabel - the label for the created date field.
	 */
	private JLabel createdLbl = new JLabel();
	
	/**
	 * JLabel - the label for the changed date field.
	 */
	private JLabel modifiedLbl = new JLabel();
	
	/**
	 * JComboBox - the choice with the borrower category
	 * attached to this external category.
	 */
	private JComboBox<String> ciBorrCatChoice = new JComboBox<String>();
	
	/**
	 * JTextField - the text field for the code of this
	 * external borrower category.
	 */
	private JTextField codeTxtFld = new JTextField();
	
	/**
	 * JTextField - the text field for the description of this
	 * external borrower category.
	 */
	private JTextField descrTxtFld = new JTextField();
	
	/**
	 * JTextField - the text field for the created date of this
	 * external borrower category.
	 */
	private JTextField createdTxtFld = new BookitJTextField();
	
	/**
	 * JTextField - the text field for the modified date of this
	 * external borrower category.
	 */
	private JTextField modifiedTxtFld = new BookitJTextField();

	// Buttons
	/**
	 * JButton - the ok button.
	 */
	private JButton okBtn = new DefaultActionButton();

	/**
	 * JButton - the cancel button.
	 */
	private JButton cancelBtn = new DefaultActionButton();


	/** 
	 * Creates new form ExternalBorrCatDlg without the title.
	 */
	public ExternalBorrCatDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// Labels and fields alternate; the wrap in each field constraint starts the next row.
		setLayout(new MigLayout("fill"));
		
		setVisible(false);
		
		String layout = "w 300, pushx, growx, wrap";
		
		codeLbl.setFont(boldFontS);
		add(codeLbl);
		add(codeTxtFld, layout);
		
		ciBorrCatLbl.setFont(boldFontS);
		add(ciBorrCatLbl);
		add(ciBorrCatChoice, layout);
		
		add(descrLbl);
		add(descrTxtFld, layout);
		
		add(createdLbl);
		createdTxtFld.setEditable(false);
		createdTxtFld.setFocusable(false);
		add(createdTxtFld, "w 200, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		modifiedTxtFld.setFocusable(false);
		add(modifiedTxtFld, "w 200, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		// ---------- Initial code
		
		initBTJOnce();

		initBTJ();
		
		// ---------- End of Initial Code 
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		SymText lSymText = new SymText();
		// The description is not required, but its changes still rerun the validity check.
		descrTxtFld.getDocument().addDocumentListener(lSymText);
		
		SymItem lSymItem = new SymItem();
		// Selecting a category changes validity, so the shared check runs on each item event as
		// well.
		ciBorrCatChoice.addItemListener(lSymItem);
		
		pack();
	}

	/** 
	 * Creates new form ExternalBorrCatDlg with title
	 */
	public ExternalBorrCatDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/** 
	 * Initializes the texts of the widgets.
	 */
	public void initTexts() {
		
		modifyTitleStr = getString("title_mod_ext_ci_borr_cat");
		addTitleStr = getString("title_add_ext_ci_borr_cat");
				
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		
		ciBorrCatLbl.setText(getString("lbl_borr_cat"));
		codeLbl.setText(getString("lbl_code"));
		descrLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		
		// Must be set before setData, which places this string as the first combo entry.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/** 
	 * Sets up the required fields and the close and cancel buttons.
	 */
	private void initBTJOnce() {
		// The required widgets
		setRequired(codeTxtFld);
		
		// Ok Button
		setCloseBtn(okBtn);
		// Cancel Button
		setCancelBtn(cancelBtn);
	}

	/**
	 * Reinitiate the dialog.
	 *
	 * @see  reInitiate in class BookitJDialog
	 */
	public void reInitiate() {
		super.reInitiate();
		
		// 0 = add mode, 1 = modify mode
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
		else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	/**
	 * Reset after update or initiate so that it is ready for a new call.
	 *
	 * @param obj
	 *          the object to initiate the dialog with
	 * @param type
	 *          defines if it is modify or new mode
	 * @see  setDlgInfo in class BookitJDialog
	 */
	public void setDlgInfo(Object obj, int type) {
		super.setDlgInfo(obj, type);
		if (type == ADD) {
			setTitle(addTitleStr);
		}
		else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}
		// Ok starts disabled for each new call; the listeners enable it once the required input is
		// present. Cancel is made default so Enter does not submit incomplete input.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		pack();
	}

	/**
	 * Called when an error occurs; puts the focus back on the code field.
	 */
	public void handleError() {
		// Deferred so the focus request runs after the error handling on the event thread has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				codeTxtFld.requestFocusInWindow();
			}
		});
		return;
	}

	/**
	 * Needed by the inner listener class MyTextListener. Used
	 * for setting the widgets needed by a valid input, so the Ok button can be
	 * enabled. These widgets are also included in the requiredVec Vector.
	 */
	private void setRequired(JTextField textField) {
		// One shared listener watches all required fields so a single check covers every field.
		if (textListener == null) {
			textListener = new MyTextListener();
		}
		requiredVec.addElement(textField);
		textField.getDocument().addDocumentListener(textListener);
	}

	/**
	 * Sets the values for the dialog.
	 *
	 * @param data objects conatining fields for the dialog.
	 */
	public void setData(Object data) {
		super.setData(data);
		ExternalBorrCatCon externalBorrCatCon = (ExternalBorrCatCon)data;
		
		codeTxtFld.setText(externalBorrCatCon.codeStr);
		descrTxtFld.setText(externalBorrCatCon.descrStr);
		modifiedTxtFld.setText(externalBorrCatCon.modifiedStr);
		createdTxtFld.setText(externalBorrCatCon.createdStr);
		
		// Items are rebuilt on every call so a reused dialog never keeps entries from a previous
		// category table.
		ciBorrCatChoice.removeAllItems();
		ciBorrCatChoice.addItem(noChoiceMadeStr);	

		// ciBorrCatOrdTab must be set through setCiBorrCatOrdTab before setData is called; its
		// value order defines the combo order used by getData.
		Iterator<String> it = ciBorrCatOrdTab.getValues();
		while (it.hasNext()) {
			ciBorrCatChoice.addItem(it.next());	
		}
		
		// Set the focus at the first editable field..
		if (getDialogType() == MODIFY) {
			// Combo index is shifted by one because index 0 holds the no-choice entry; table index
			// 2 shows at combo index 3.
			ciBorrCatChoice.setSelectedIndex(ciBorrCatOrdTab.
					indexOf(externalBorrCatCon.ciBorrCatIdInt) + 1);
			// Cant' modify code, so..
			codeTxtFld.setEnabled(false);
			// Focus is requested later on the event thread so it lands after the dialog layout and
			// visibility changes settle.
			SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	ciBorrCatChoice.requestFocusInWindow();
	            	}});
		}
		else {
			ciBorrCatChoice.setSelectedIndex(0);
			codeTxtFld.setEnabled(true);
			SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	            	codeTxtFld.requestFocusInWindow();
	            }});

		}
		dispose();
	}

	/**
	 * Returns the contents from the dialog.
	 *
	 * @return Object contents from the dialog.
	 */
	public Object getData() {
		ExternalBorrCatCon externalBorrCatCon = (ExternalBorrCatCon)data;
		// Subtracts one to undo the no-choice offset: combo index 3 maps to table key at 2. Index
		// 0 gives -1, which the Ok button check prevents by requiring a selection.
		externalBorrCatCon.ciBorrCatIdInt = ciBorrCatOrdTab.getKeyAt(
				ciBorrCatChoice.getSelectedIndex() - 1);
		externalBorrCatCon.codeStr = codeTxtFld.getText();
		externalBorrCatCon.descrStr = descrTxtFld.getText();
		return externalBorrCatCon;
	}

	/**
	 * Sets the OrderedTable for CiBorrCat objects.
	 */
	public void setCiBorrCatOrdTab(OrderedTable<Integer, String> ciBorrCatOrdTab) {
		this.ciBorrCatOrdTab = ciBorrCatOrdTab;
	}
	
	/**
	 * Inner class for handling all documentevents. The reason for having a
	 * common listener for all textfields is that it is easier to keep track of
	 * all the fields needed for a valid input.
	 */
	private class MyTextListener implements DocumentListener {

		public void textValueChanged() {
			int size = requiredVec.size();
			boolean enableOK = true;
			for (int i = 0; i < size; i++) {
				// Empty text in any required field keeps Ok disabled; whitespace-only text counts
				// as filled.
				if (requiredVec.elementAt(i).getText().length() == 0)
					enableOK = false;
			}
			// We also require the Borrower Category choice to
			// have a selection
			if (enableOK && ciBorrCatChoice.getSelectedIndex() != 0) {
				// Enabling and switching the default button only on a state change keeps every
				// keystroke from resetting the default button.
				if (!okBtn.isEnabled()) {
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
			} else {
				if (okBtn.isEnabled()) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}

		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}

	/**
	 * Inner class for handling the ok and cancel buttons.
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

	/**
	 * The clean closing with actions specific to this dialog.
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Closes the dialog without returning any data.
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Handles the text changed event in the description text field.
	 *
	 * @see MyTextListener class
	 */
	private class SymText implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			descrTxtFld_TextValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			descrTxtFld_TextValueChanged();
		}

		public void changedUpdate(DocumentEvent e) {
			descrTxtFld_TextValueChanged();
		}
	}

	/**
	 * Action performed when the text in the description text field has changed.
	 */
	void descrTxtFld_TextValueChanged() {
		// Delegates to the shared check so the Ok button reflects all required input, not just
		// this field.
		textListener.textValueChanged();
	}

	/**
	 * JComboBox listener
	 *
	 */
	private class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();

			if (object == ciBorrCatChoice)
				ciBorrCatChoice_ItemStateChanged();
		}
	}

	/**
	 * Action performed when an item in the ciBorrCatChoice list is selected.
	 */
	void ciBorrCatChoice_ItemStateChanged() {
		textListener.textValueChanged();
	}

	@Override
	public void setHandler(JPanel arg0) {
	}

}
