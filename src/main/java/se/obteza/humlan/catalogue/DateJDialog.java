/*
 * Collects a from/to range, either as two four-digit years or as two dates, and hands the pair to
 * the owning frame. The constructors lay out both pairs of fields and show one pair, chosen by
 * yearOrDatebool. Document listeners re-check the fields on each insert or removal, enabling or
 * disabling OK and the default button. OK sends the visible pair's text to yearCallback or
 * dateCallback on whichever of four frame types parentFrame is. setDlgInfo disables OK and moves
 * focus to the first visible field.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DateJTextField;

public class DateJDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * True selects the year fields and false the date fields; the two-argument constructor leaves
	 * it true.
	 */
	private boolean yearOrDatebool = true;

	private JLabel fromLbl = new JLabel();
	private JLabel toLbl = new JLabel();

	private DateJTextField fromDateTxtFld = new DateJTextField(this);
	private DateJTextField toDateTxtFld = new DateJTextField(this);
	private JTextField fromYearTxtFld = new JTextField();
	private JTextField toYearTxtFld = new JTextField();
	private JButton okBtn = new JButton();
	private JButton cancelBtn = new JButton();

	public DateJDialog(JFrame parent, boolean modal) {
		super(parent, modal);   
		setLayout(new MigLayout("fill"));

		// The date fields start hidden, and with hidemode 3 hidden components take no space, so
		// only the year pair shows unless date mode is chosen.
		fromDateTxtFld.setVisible(false);
		toDateTxtFld.setVisible(false);

		add(fromLbl);
		add(fromDateTxtFld, "wmin 200, pushx, growx, wrap, hidemode 3");
		add(fromYearTxtFld, "wmin 200, pushx, growx, wrap, hidemode 3");
		add(toLbl);
		add(toDateTxtFld, "pushx, growx, wrap, hidemode 3");
		add(toYearTxtFld, "pushx, growx, wrap, hidemode 3");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Runs after the components are added, so the OK/Cancel roles and the date-field links
		// apply to the fields just laid out.
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		fromDateTxtFld.getDocument().addDocumentListener(new SymText(fromDateTxtFld));
		toDateTxtFld.getDocument().addDocumentListener(new SymText(toDateTxtFld));

		fromYearTxtFld.getDocument().addDocumentListener(new SymText(fromYearTxtFld));
		toYearTxtFld.getDocument().addDocumentListener(new SymText(toYearTxtFld));

		pack();
	}

	public DateJDialog(JFrame parent, boolean yearOrDatebool, boolean modal) {
		this(parent, modal);
		// Assigned after the two-argument constructor has run; the focus, validation and OK logic
		// read it later, so it must be set before the dialog is used.
		this.yearOrDatebool = yearOrDatebool;
		if (yearOrDatebool) {
			setTitle(getString("title_datedlg"));
		} else {
			setTitle(getString("title_datedlg_date"));
			// Labels are bolded only in date mode; year mode keeps the default label font.
			fromLbl.setFont(boldFontS);
			toLbl.setFont(boldFontS);
			fromYearTxtFld.setVisible(false);
			toYearTxtFld.setVisible(false);
			fromDateTxtFld.setVisible(true);
			toDateTxtFld.setVisible(true);
		}
	}

	public void initTexts() {

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		fromLbl.setText(getString("lbl_from_lang"));
		toLbl.setText(getString("lbl_to_lang"));
	}

	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		setDefaultBtn(okBtn);

		// Gives each date field a reference to its partner so the two can relate the range.
		fromDateTxtFld.setToDateField(toDateTxtFld);
		toDateTxtFld.setFromDateField(fromDateTxtFld);
	}

	/**
	 * Sets callback (parent frame) and focus on first position
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// Setting focus on proper component by some delay.
		SwingUtilities.invokeLater(new Runnable() {       
			public void run() { 
				if (yearOrDatebool) {
					fromYearTxtFld.requestFocusInWindow();
				} else {
					fromDateTxtFld.requestFocusInWindow();
				}
			}       
		});

		// OK starts disabled even though initBTJ made it the default button; the first text change
		// re-evaluates it.
		okBtn.setEnabled(false);
	}

	/**
	 * Called from parent frame when some error has been encountered there.
	 */
	public void handleError() {
		// Setting focus on proper component by some delay.
		SwingUtilities.invokeLater(new Runnable() {       
			public void run() { 
				if (yearOrDatebool) {
					fromYearTxtFld.requestFocusInWindow();
				} else {
					fromDateTxtFld.requestFocusInWindow();
				}
			}       
		});
	}


	/**
	 * One listener is created per field, and textValueChanged picks the matching check by
	 * comparing the stored reference against each field.
	 */
	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			if (parentComponent == fromDateTxtFld) {
				dateTxtFld_TextValueChanged();
			} else if (parentComponent == toDateTxtFld) {
				dateTxtFld_TextValueChanged();
			} else if (parentComponent == fromYearTxtFld) {
				fromYear_TextValueChanged();
			} else if (parentComponent == toYearTxtFld) {
				toYear_TextValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
		/**
		 * Attribute changes carry no text change, so only inserts and removals trigger validation.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * OK is enabled only when both date fields are non-empty and both report a valid date;
	 * otherwise it is disabled and loses default-button status.
	 */
	private void dateTxtFld_TextValueChanged() {
		//Check if the length of strings in fromDateTxtFld 
		//and toDateTxtFld are greater then zero.

		if (fromDateTxtFld.getText().length() > 0 && toDateTxtFld.getText().length() > 0 
				&& fromDateTxtFld.isValidDate() && toDateTxtFld.isValidDate()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	/**
	 * Empty counts as valid and is shown black. Four digits are valid unless the to field also
	 * holds four digits and is smaller. Anything else turns red and is invalid. Example: from
	 * "2010" with to "2005" shows the wrong-year message, turns from red and returns false.
	 */
	private boolean isFromYearTxtFldValid() {
		if (fromYearTxtFld.getText().equalsIgnoreCase(""))	{
			fromYearTxtFld.setForeground(Color.BLACK);
			return(true);
		} else if (fromYearTxtFld.getText().matches("^(\\d{4})$")) {
			// Check if the value in fromYear is greater than in toYear. If so
			// display an infodialog saying something is wrong.
			Integer from = new Integer(fromYearTxtFld.getText());
			// The other field is only parsed and compared when it holds four digits. Partial or
			// non-numeric input there is left to that field's own check.
			if (toYearTxtFld.getText().matches("^(\\d{4})$")) {
				Integer to = new Integer(toYearTxtFld.getText());
				if (from.intValue() > to.intValue()) {
					displayInfoDlg(getString("txt_wrong_year"));
					fromYearTxtFld.setForeground(Color.RED);
					return(false);
				}
			}
			fromYearTxtFld.setForeground(Color.BLACK);
			return(true);
		} 
		fromYearTxtFld.setForeground(Color.RED);
		return(false);
	}

	/**
	 * The from field is checked here, and the to field must also be empty or hold four digits
	 * before OK is enabled.
	 */
	private void fromYear_TextValueChanged() {
		// Example: from "1999" with to "20" passes the from check, but the to field is partial, so
		// OK stays disabled.
		if (isFromYearTxtFldValid()
				&& (toYearTxtFld.getText().length() == 0 || toYearTxtFld.getText().matches("^(\\d{4})$"))) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	private boolean isToYearTxtFldValid() {
		if (toYearTxtFld.getText().equalsIgnoreCase(""))	{
			toYearTxtFld.setForeground(Color.BLACK);
			return(true);
		} else if (toYearTxtFld.getText().matches("^(\\d{4})$")) {
			// Check if the value in fromYear is greater than in toYear. If so
			// display an infodialog saying something is wrong.
			Integer to = new Integer(toYearTxtFld.getText());
			if (fromYearTxtFld.getText().matches("^(\\d{4})$")) {
				Integer from = new Integer(fromYearTxtFld.getText());
				if (from.intValue() > to.intValue()) {
					displayInfoDlg(getString("txt_wrong_year"));
					toYearTxtFld.setForeground(Color.RED);
					return(false);
				}
			}
			toYearTxtFld.setForeground(Color.BLACK);
			return(true);
		} 
		toYearTxtFld.setForeground(Color.RED);
		return(false);
	}

	/**
	 * Here only the to field's own check decides whether OK is enabled, unlike
	 * fromYear_TextValueChanged, which also checks the other field's format.
	 */
	private void toYear_TextValueChanged() {
		if (isToYearTxtFldValid()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}

	//------------------------------------------------------------------

	class SymAction implements ActionListener {
		/**
		 * Dispatches on the identity of the event source.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Passes the raw field text. In year mode either string may be empty, because an empty year
	 * field counts as valid. If parentFrame is none of the four frame types, no callback is made.
	 */
	void okBtn_Action() {
		if (yearOrDatebool) {
			String fromStr = fromYearTxtFld.getText();
			String toStr = toYearTxtFld.getText();
			if (parentFrame instanceof AdvSearchFrame) {
				((AdvSearchFrame)parentFrame).yearCallback(fromStr, toStr);
				//if the parentframe is listframe
			} else if (parentFrame instanceof ListFrame) {
				((ListFrame)parentFrame).yearCallback(fromStr, toStr);
			} else if (parentFrame instanceof ProfileListFrame) {
				((ProfileListFrame)parentFrame).yearCallback(fromStr, toStr);
			} else if (parentFrame instanceof MCataloguingFrame) {
				((MCataloguingFrame)parentFrame).yearCallback(fromStr, toStr);
			}
		} else {
			String fromStr = fromDateTxtFld.getText();
			String toStr = toDateTxtFld.getText();
			if (parentFrame instanceof AdvSearchFrame) {
				((AdvSearchFrame)parentFrame).dateCallback(fromStr, toStr);
			} else if (parentFrame instanceof ListFrame) {
				((ListFrame)parentFrame).dateCallback(fromStr, toStr);
			} else if (parentFrame instanceof ProfileListFrame) {
				((ProfileListFrame)parentFrame).dateCallback(fromStr, toStr);
			} else if (parentFrame instanceof MCataloguingFrame) {
				((MCataloguingFrame)parentFrame).dateCallback(fromStr, toStr);
			}
		}
	}

	/**
	 * Cancel always reports through yearCallback with two nulls, in date mode as well as year
	 * mode.
	 */
	void cancelBtn_Action() {
		//if parentframe is AdvSearch
		if (parentFrame instanceof AdvSearchFrame) {
			((AdvSearchFrame)parentFrame).yearCallback(null, null);
		} else if (parentFrame instanceof ListFrame) {
			((ListFrame)parentFrame).yearCallback(null, null);
		} else if (parentFrame instanceof ProfileListFrame) {
			((ProfileListFrame)parentFrame).yearCallback(null, null);
		} else if (parentFrame instanceof MCataloguingFrame) {
			((MCataloguingFrame)parentFrame).yearCallback(null, null);
		}
	}

	/**
	 * Not used by this dialog.
	 */
	public void setHandler(JPanel handler) {
	}
}
