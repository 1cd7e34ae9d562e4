/*
 * Lets the user enter a debt amount, an optional part payment and a comment, plus paper or email
 * receipt choices, for a BorrDebtGeneralCon supplied through setData. Document listeners on the
 * three text components call componentsChanged, which enables OK only while the amount field is
 * non-empty and enables the receipt boxes only while a part payment is entered. OK passes the
 * filled object to the parent frame's dlgCallback and Cancel or the window close button passes
 * null. The amounts are returned as raw text; handleError moves focus to the amount field if it is
 * not a valid positive currency, otherwise to the part payment field.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrDebtGeneralCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

public class AddDebtDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private String addTitleStr;
	private BookitJTextField amtToPayTxtFld = new BookitJTextField();
	private BookitJTextField partPaymTxtFld = new BookitJTextField();
	private BookitJTextArea commentTxtArea = new BookitJTextArea("", 0, 0);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel amtToPayLbl = new JLabel();
	private JLabel partPaymLbl = new JLabel();
	private JLabel commentLbl = new JLabel();
	private JCheckBox deptReceiptChkBox = new JCheckBox();
	private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();
	/**
	 * True until part payment text first appears, so the default receipt selections are applied
	 * once per change from empty to non-empty and the user's later box changes are not reset on
	 * every keystroke.
	 */
	private boolean firstpartPaymTxt = true;
	private String borrEmailStr;

	/**
	 * Creates new form AddDebtDlg
	 */
	public AddDebtDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));
		amtToPayLbl.setFont(BookitJDialog.boldFontS);
		add(amtToPayLbl);
		add(amtToPayTxtFld, "w 80!, wrap");
		
		add(partPaymLbl);
		JPanel paymentPanel = new JPanel(new MigLayout("ins 0")); // No insets around the the paymentPanel
		paymentPanel.add(partPaymTxtFld, "w 80!");
		paymentPanel.add(deptReceiptChkBox, "align left");
		paymentPanel.add(deptReceiptOnEmailChkBox, "align left, wrap");
		// Both receipt boxes start disabled because the part payment field starts empty.
		deptReceiptChkBox.setEnabled(false);
		deptReceiptOnEmailChkBox.setEnabled(false);
		add(paymentPanel, "wrap");
		add(commentLbl);
		
		commentTxtArea.setRows(4); // with a fixed height
		JScrollPane commentScrPane = new JScrollPane(commentTxtArea);
		add(commentScrPane, "w min:400:max, push, grow, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		
		// initBTJ runs before the document listeners are attached, so clearing the part payment
		// field there does not call componentsChanged.
		initBTJ();
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        amtToPayTxtFld.getDocument().addDocumentListener(new SymText(amtToPayTxtFld));
        partPaymTxtFld.getDocument().addDocumentListener(new SymText(partPaymTxtFld));
        commentTxtArea.getDocument().addDocumentListener(new SymText(commentTxtArea));
		pack();
	
	}

	public AddDebtDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}
	
	/**
	 * Initiates all texts in the dialog.
	 */
	public void initTexts() {
		addTitleStr = getString("title_add_debt");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		amtToPayLbl.setText(getString("lbl_amount_to_pay"));
		partPaymLbl.setText(getString("lbl_part_payment"));
		commentLbl.setText(getString("lbl_comment"));
		deptReceiptChkBox.setText(getString("txt_receipt"));
		deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
	}
	
	/**
	 * Initiate the dialog
	 */
	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		partPaymTxtFld.setText("");
	}
	
	@Override
	public void reInitiate() {
		super.reInitiate();
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		}
	}

	/**
	 * Sets the dialog information.
	 * 
	 * @param data the data for the dialog.
	 * @param type the type of the dialog.
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		if (type == ADD) {
			setTitle(addTitleStr);
		}
		amtToPayTxtFld.requestFocusInWindow();
		// OK starts disabled with Cancel as default; componentsChanged switches them once amount
		// text is present.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}
	
	/**
	 * Set the data in the dialog
	 * 
	 * @param data (a BorrDebtGeneralCon object).
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		BorrDebtGeneralCon borrDebtGeneralCon = (BorrDebtGeneralCon)data;
		// Setting these texts fires the document listeners, so componentsChanged updates the OK
		// button and receipt boxes to match the loaded data.
		amtToPayTxtFld.setText(Validate.formatCurrency(borrDebtGeneralCon.amountToPayDbl));
		partPaymTxtFld.setText(borrDebtGeneralCon.amountPartPaymStr);
		commentTxtArea.setText(borrDebtGeneralCon.commentStr);
	}
	
	/**
	 * Set the email of the borrower if there is any
	 * 
	 * @param borrEmailStr
	 */
	public void setBorrEmailStr(String borrEmailStr) {
		this.borrEmailStr = borrEmailStr;		
	}

	/**
	 * Retrieves the data from the dialog.
	 * 
	 * @return the BorrDebtGeneralCon data object.
	 */
	@Override
	public Object getData() {
		// Writes the field texts back into the object given to setData without parsing them, so a
		// blank part payment comes back as an empty string; data must have been set before this is
		// called.
		BorrDebtGeneralCon borrDebtGeneralCon = (BorrDebtGeneralCon)data;
		borrDebtGeneralCon.commentStr = commentTxtArea.getText();
		borrDebtGeneralCon.amountToPayStr = amtToPayTxtFld.getText();
		borrDebtGeneralCon.amountPartPaymStr = partPaymTxtFld.getText();
		borrDebtGeneralCon.printDebtRecipt = deptReceiptChkBox.isSelected();
		borrDebtGeneralCon.printDebtReciptOnEmail = deptReceiptOnEmailChkBox.isSelected();
		return borrDebtGeneralCon;
	}

	/**
	 * Moves the focus to the invalid field after a user error
	 */
	@Override
	public void handleError() {
        // Only error code 0 moves the focus; other codes leave it unchanged.
        if (getErrorCode() == 0) { 
            if (!Validate.isValidPosCurrency(amtToPayTxtFld.getText())) {
				// The amount to pay is not a valid currency value.
                amtToPayTxtFld.selectAll();
                amtToPayTxtFld.requestFocusInWindow();
            } else {
				// Otherwise the part payment is wrong.
				partPaymTxtFld.selectAll();
				partPaymTxtFld.requestFocusInWindow();
			}
        }
	}
	
	/**
	 * Handles all actionPerformed events.
	 * While the comment area has focus the action is ignored and
	 * the focus is kept in the comment area.
	 */
	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			if (commentTxtArea.hasFocus()) {
				// The focus request is queued with invokeLater so it runs after the current event
				// has been processed.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						commentTxtArea.requestFocusInWindow();
					}
				});
				return;
			}
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}
	
	private class SymText implements DocumentListener {
		
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}
		
		public void textValueChanged(TextEvent event) {
			componentsChanged();
		}
		
		public void insertUpdate(DocumentEvent e) {
			componentsChanged();
		}
		
		public void removeUpdate(DocumentEvent e) {
			componentsChanged();
		}
		
		/**
		 * Only attribute changes arrive here and they do not alter the text, so nothing needs
		 * updating.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	/*
	 * Updates the receipt check boxes and the OK button after a text change
	 */
	public void componentsChanged() {
		// Any non-empty part payment text, valid or not, enables the paper receipt box.
		if (partPaymTxtFld.getText().length() > 0) {
			deptReceiptChkBox.setEnabled(true);
			if (firstpartPaymTxt) {
				// With email receipts configured and a non-empty borrower email, both boxes are
				// enabled and preselected from the paper and email default settings; otherwise
				// only the paper box is offered, preselected when receipts are used for debt
				// payments.
				if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) { // email address exists
					deptReceiptChkBox.setEnabled(true);
					deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
					deptReceiptOnEmailChkBox.setEnabled(true);
					deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
				} else {
					deptReceiptChkBox.setEnabled(true);
					deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
					deptReceiptOnEmailChkBox.setEnabled(false);
					deptReceiptOnEmailChkBox.setSelected(false);
				}
				firstpartPaymTxt = false;
			}
		} else {
			// Clearing the part payment removes both receipt choices and re-arms the defaults for
			// the next entry.
			deptReceiptChkBox.setEnabled(false);
			deptReceiptChkBox.setSelected(false);
			deptReceiptOnEmailChkBox.setEnabled(false);
			deptReceiptOnEmailChkBox.setSelected(false);
			firstpartPaymTxt = true;
		}
		if (amtToPayTxtFld.getText().length() > 0) {
			// The button and the default button are switched only when the state actually changes,
			// so repeated keystrokes leave them alone.
			if (! okBtn.isEnabled()) {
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

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	@Override
	public void setHandler(JPanel parent) {
	}

	/**
	 * Executed if the user clicks on the "X" button on the upper right corner
	 */
	@Override
	protected void btjDialog_WindowClosing() {
		// Closing the window counts as Cancel, so the parent frame receives a null result.
		cancelBtn_Action();
	}
}
