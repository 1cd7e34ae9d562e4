/*
 * Provides a dialog for viewing, adding or modifying an AcFundingYearCon budget record: year,
 * description, amount, warning percentage, and read-only created and modified stamps. The caller
 * passes the record and mode to setDlgInfo, and setData fills the fields from it. OK sends
 * getData(), which is the same record with the field texts copied into it, to
 * parentFrame.dlgCallback; Cancel sends null instead. Document listeners on the four editable
 * fields keep OK enabled only while the year field is non-empty. After a failed save, handleError
 * uses the base class error code to focus the field at fault.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFundingYearCon;
import se.obteza.humlan.services.Validate;

/**
 *
 * Class:					<b>BudgetDlg</b> <br>
 * <br>
 * Description:	<b>BudgetDlg extends the class BookitJDialog and makes it possible to view/add/modify a budget.</b>
 * <br>
 */

public class BudgetDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Titles loaded by initTexts and applied by reInitiate and setDlgInfo according to the dialog
	 * type.
	 */
	String modifyTitleStr;
	String addTitleStr;

	/**
	 * Error codes compared with getErrorCode() in handleError to choose which field gets focus and
	 * has its text selected.
	 */
	public final static int AMOUNT_ERR = 1;
	public final static int YEAR_ERR = 2;
	public final static int WARNING_ERR = 3;
	private JLabel yearLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField yearTxtFld = new BookitJTextField();
	private BookitJTextField descTxtFld = new BookitJTextField();
	private BookitJTextField amountTxtFld = new BookitJTextField();
	private BookitJTextField warningTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel amountLbl = new JLabel();
	private JLabel warningLbl = new JLabel();

	/**
	 * Title: Constructor BudgetDlg() <br>
	 * <br>
	 * Description: creates frames and insert components <br>
	 * Choose layout manager <br>
	 */

	public BudgetDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// --------------- Panel -------------
		setLayout(new MigLayout("fill", "[pref!][250:pref:max]", "[pref!]"));

		// --------------- First row ---------------
		add(yearLbl);
		yearLbl.setFont(BookitJDialog.boldFontS);
		add(yearTxtFld, "growx, pushx, wrap");
		// --------------- First row ---------------

		// --------------- Second row ----------------
		add(descLbl);
		add(descTxtFld, "growx, pushx, wrap");
		// --------------- Second row ----------------

		// --------------- Third row ----------------
		add(amountLbl);
		add(amountTxtFld, "growx, pushx, wrap");
		// --------------- Third row ----------------

		// --------------- Fourth row ----------------
		add(warningLbl);
		add(warningTxtFld, "growx, pushx, wrap");
		// --------------- Fourth row ----------------

		// --------------- Fifth row ----------------
		add(createdLbl);
		// Created and modified are display-only; setData fills them, and getData never copies them
		// back into the record.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		// --------------- Fifth row ----------------

		// --------------- Sixth row ----------------
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "growx, pushx, wrap");
		// --------------- Sixth row ----------------

		// --------------- Seventh row -- Buttons --
		final JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");
		// --------------- Seventh row ---------------

		initBTJ();

		// ------------ Event registration ------------
		final SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// The created and modified fields get no listener because they are not editable and cannot
		// affect whether OK is enabled.
		yearTxtFld.getDocument().addDocumentListener(new SymText(yearTxtFld));
		descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));
		amountTxtFld.getDocument().addDocumentListener(new SymText(amountTxtFld));
		warningTxtFld.getDocument().addDocumentListener(new SymText(warningTxtFld));

		final BudgetDlg.SymWindow aSymWindow = new BudgetDlg.SymWindow();
		this.addWindowListener(aSymWindow);
		// ------------ Event registration - END ---------------

		// ---------- Show frame --------
		pack();
	}

	/**
	 * The title set here may be replaced by the add or modify title when reInitiate or setDlgInfo
	 * runs.
	 */
	public BudgetDlg(JFrame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		modifyTitleStr = getString("title_mod_budget");
		addTitleStr = getString("title_add_budget");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		yearLbl.setText(getString("lbl_year"));
		descLbl.setText(getString("lbl_desc"));
		amountLbl.setText(getString("lbl_amount"));
		warningLbl.setText(getString("lbl_warning_percentage"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Dialog types other than ADD and MODIFY keep whatever title is already set.
	 */
	public void reInitiate() {
		super.reInitiate();

		// 0 = add dialog, 1 = modify dialog
		if (getDialogType() == ADD) {
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY) {
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// In MODIFY mode focus then moves on to the description, because the year field is made
		// read-only there.
		yearTxtFld.requestFocusInWindow();

		if (type == ADD) {
			setTitle(addTitleStr);
			okBtn.setEnabled(true);
			this.setDefaultBtn(okBtn);
			yearTxtFld.setEditable(true);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			okBtn.setEnabled(false);
			this.setDefaultBtn(cancelBtn);
			yearTxtFld.setEditable(false);
			descTxtFld.requestFocusInWindow();
		}
	}

	public void setData(Object data) {
		super.setData(data);

		final AcFundingYearCon acFundingYearCon = (AcFundingYearCon) data;

		if (getDialogType() == ADD) {
			// Enable OK button even though there is no data...
			final java.util.Calendar CurrCal = java.util.Calendar.getInstance();
			// A new budget starts with the current calendar year from the default Calendar and a
			// warning percentage of "100".
			yearTxtFld.setText(Integer.toString(CurrCal.get(Calendar.YEAR)));
			warningTxtFld.setText("100");
			okBtn.setEnabled(true);
			this.setDefaultBtn(okBtn);
		} else {
			// A null warningInt is shown as an empty field rather than as the text "null".
			yearTxtFld.setText(Integer.toString(acFundingYearCon.yearint));
			if (acFundingYearCon.warningInt != null) {
				warningTxtFld.setText(acFundingYearCon.warningInt.toString());
			} else {
				warningTxtFld.setText("");
			}
		}

		// The record is read in both modes, so setData needs a non-null AcFundingYearCon even for
		// ADD.
		descTxtFld.setText(acFundingYearCon.descStr);
		// The amount is shown through Validate.formatCurrency; getData returns the edited text as
		// amountStr and leaves amountDouble unchanged.
		amountTxtFld.setText(Validate.formatCurrency(acFundingYearCon.amountDouble));
		modifiedTxtFld.setText(acFundingYearCon.modifiedStr);
		createdTxtFld.setText(acFundingYearCon.createdStr);
	}

	public Object getData() {
		// Mutates and returns the object held in the base class field data, writing only its
		// string fields; yearint, warningInt and amountDouble are not touched.
		final AcFundingYearCon acFundingYearCon = (AcFundingYearCon) data;
		acFundingYearCon.yearStr = yearTxtFld.getText();
		acFundingYearCon.descStr = descTxtFld.getText();
		acFundingYearCon.amountStr = amountTxtFld.getText();
		acFundingYearCon.warningStr = warningTxtFld.getText();
		return acFundingYearCon;
	}

	/**
	 * Any code other than the three constants only focuses the year field, without selecting its
	 * text.
	 */
	public void handleError() {
		if (getErrorCode() == AMOUNT_ERR) {
			amountTxtFld.requestFocusInWindow();
			amountTxtFld.selectAll();
		} else if (getErrorCode() == WARNING_ERR) {
			warningTxtFld.requestFocusInWindow();
			warningTxtFld.selectAll();
		} else if (getErrorCode() == YEAR_ERR) {
			yearTxtFld.requestFocusInWindow();
			yearTxtFld.selectAll();
		} else {
			yearTxtFld.requestFocusInWindow();
		}
	}


	public void setHandler(JPanel handler) {
	}

	/**
	 * Routes button clicks by event source; a source that is neither button is ignored.
	 */
	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	void okBtn_Action()
	{
		// Passes the filled record, the current dialog type and this dialog to the parent frame;
		// Cancel passes null in place of the record, so the callback can tell the two apart.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action()
	{
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * Any insert or removal in a listened field re-runs validateOkBtn.
	 */
	private class SymText implements DocumentListener
	{
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			BudgetDlg.this.validateOkBtn();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e) {} // GUARANTEED BY MODEL TO BE NEVER CALLED
	}

	/**
	 * Only the year field is checked. A year of " " counts as non-empty and enables OK, while
	 * clearing the year disables OK and makes Cancel the default button.
	 */
	private void validateOkBtn() {
		if (!yearTxtFld.getText().equalsIgnoreCase("")) {
			okBtn.setEnabled(true);
			this.setDefaultBtn(okBtn);
		} else {
			this.setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}
	}

	class SymWindow extends WindowAdapter
	{
		public void windowActivated(WindowEvent event)
		{
			Object object = event.getSource();
			if (object == BudgetDlg.this)
				BudgetDlg_WindowActivated();
		}
	}

	/**
	 * Focus is moved only when getErrorCode() is negative. With codes 1 to 3 set, activation
	 * leaves alone the field that handleError focused.
	 */
	void BudgetDlg_WindowActivated()
	{
		if (getErrorCode() < 0 ) {
			if (getDialogType() == ADD) {
				yearTxtFld.requestFocusInWindow();
			} else {
				descTxtFld.requestFocusInWindow();
			}
		}
	}
}
