/*
 * Provides a dialog for adding or editing a borrower category record (BorrCatCon) with a name, a
 * description, a month count, a checkbox flag, and read-only created and modified values. The
 * constructor builds the form once and wires the button listener, a required-fields watcher and a
 * months listener. Before each use, setDlgInfo picks the title and disables OK, and setData fills
 * the fields from the record. OK hands the record filled by getData to parentFrame.dlgCallback,
 * while Cancel hands back null. The checkbox is enabled only while the months field holds an
 * integer above zero.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.NumericDocumentFilter;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.BorrCatCon;

/**
 * This class is used to add new or edit Borrower Categories.
 * <p>
 * When the 'OK' button is pressed, the edited data is passed back to the
 * parent frame through <code>dlgCallback</code>; 'Cancel' passes back null.
 */

public class BorrCatDlg extends BookitJDialog {

	private static final long serialVersionUID = -6027167928720675779L;
	private String modifyTitleStr; // localized title for modify dialog
	private String addTitleStr; // localized title for add dialog

	/**
	 * Compared with getErrorCode() in handleError: code 1 moves focus to the months field and
	 * selects its text, and any other code focuses the name field.
	 */
	public final static int MONTHS_ERR = 1;

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JLabel startAgeLbl = new JLabel();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descTxtFld = new JTextField();
	private JTextField monthsTxtFld = new JTextField();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();
	private JCheckBox showHistExternalChkBx = new JCheckBox();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Created in the constructor with name, description and months as required fields and the
	 * checkbox as optional; reset by setDlgInfo each time the dialog is prepared.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;
	
	public BorrCatDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		// Each row is a bold label followed by its field, and "wrap" ends the row.
		setLayout(new MigLayout("fill"));

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "w 300, growx, pushx, wrap");

		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, "w 300, growx, pushx, wrap");

		startAgeLbl.setFont(boldFontS);
		add(startAgeLbl);
		monthsTxtFld.setColumns(3);
		add(monthsTxtFld, "wrap");
		
		// "skip" leaves the label column empty, so the checkbox lines up under the text fields.
		add(showHistExternalChkBx, "skip, wrap");
		
		add(createdLbl);
		// Created and modified values are shown read-only, and getData never copies them back into
		// the record.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 200, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 200, wrap");
		
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");		

		// Registers OK as the close button and Cancel as the cancel button before the base
		// initialisation runs.
		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descTxtFld);
		requiredFieldsWatcher.add(monthsTxtFld);
		requiredFieldsWatcher.addOptional(showHistExternalChkBx);
		
		// The filter gets 3 as its argument, matching the three columns given to the field above.
		NumericDocumentFilter.install(monthsTxtFld, 3);
		// Every insert, removal or change in the months text re-evaluates the checkbox through
		// toggleCheckBox.
		monthsTxtFld.getDocument().addDocumentListener(new MonthDocumentListener());

		pack();
	}

	public BorrCatDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The two title strings are null until this runs, so setDlgInfo and reInitiate only get usable
	 * titles after it.
	 */
	public void initTexts() {
		// get the dialog title strings from the language file
		modifyTitleStr = getString("title_mod_borr_cat");
		addTitleStr = getString("title_add_borr_cat");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		startAgeLbl.setText(getString("lbl_hist_months"));
		showHistExternalChkBx.setText(getString("head_show_external"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		// set this dialog's 'ok' and 'cancel' buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * A dialog type other than ADD or MODIFY leaves the current title unchanged.
	 */
	public void reInitiate() {
		super.reInitiate();
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);

		// The watcher is reset first, and then OK is forced off with Cancel as default, so a
		// freshly prepared dialog cannot be confirmed before it is edited.
		requiredFieldsWatcher.reset();
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		// The focus request is queued on the event thread, so it runs after the events already
		// pending, such as those from showing and packing the dialog.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
		
		pack();
	}

	public void handleError() {
		if (getErrorCode() == MONTHS_ERR) {
			monthsTxtFld.requestFocusInWindow();
			monthsTxtFld.selectAll();
		}
		else
			nameTxtFld.requestFocusInWindow();
	}

	public void setData(Object data) {
		super.setData(data);

		BorrCatCon borrCatCon = (BorrCatCon) data;

		nameTxtFld.setText(borrCatCon.nameStr);
		descTxtFld.setText(borrCatCon.descStr);
		monthsTxtFld.setText(borrCatCon.months.toString());		
		showHistExternalChkBx.setSelected(borrCatCon.showHistExternal);
		modifiedTxtFld.setText(borrCatCon.modifiedStr);
		createdTxtFld.setText(borrCatCon.createdStr);

		// The document listener already ran during the months setText, before the checkbox value
		// was loaded from the record, so the rule is applied again to the loaded selection.
		toggleCheckBox();
		
		// Queued so it runs after any reaction to the field loads above; if OK ended up enabled,
		// it is switched off again and Cancel is made default.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (okBtn.isEnabled()) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		});
	}

	/**
	 * Writes the edited values back into the same object that setData received and returns it. new
	 * Integer throws NumberFormatException for text that is not an integer, such as "".
	 */
	public Object getData() {
		BorrCatCon borrCatCon = (BorrCatCon) data;

		borrCatCon.nameStr = nameTxtFld.getText();
		borrCatCon.descStr = descTxtFld.getText();
		borrCatCon.months = new Integer(monthsTxtFld.getText()); 
		borrCatCon.showHistExternal = showHistExternalChkBx.isSelected();
		return borrCatCon;
	}

	public void setHandler(JPanel handler) {
		// not needed in this dialog
	}

	/**
	 * Dispatches the 'OK' and 'Cancel' button actions.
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

	/*
	 * called when user selects 'OK'
	 */
	void okBtn_Action() {
		// The edited record goes back to the parent together with the ADD or MODIFY type.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/*
	 * called when user selects 'Cancel'
	 */
	void cancelBtn_Action() {
		// A null record tells the parent the edit was abandoned.
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Listens to document changes in the 'monthsTxtFld'
	 */
	class MonthDocumentListener implements DocumentListener {
		public void insertUpdate(DocumentEvent e) {
			toggleCheckBox();
		}

		public void removeUpdate(DocumentEvent e) {
			toggleCheckBox();
		}

		public void changedUpdate(DocumentEvent e) {
			toggleCheckBox();
		}
	}	

	/**
	 * This method dis/enables the 'Show historical borrowing from external sites after expiry
	 * of borrowing history for own site'. 
	 */
	void toggleCheckBox() {
		// Example: "12" enables the box. "0" disables it but keeps any tick. "" or unparseable
		// text disables it and also clears the tick.
		if (monthsTxtFld.getText().length() > 0) {
			try {
				int monthsInt = Integer.parseInt(monthsTxtFld.getText());
				if (monthsInt > 0) {
					// The state checks only call setEnabled when the state actually changes.
					if (!showHistExternalChkBx.isEnabled()) {
						showHistExternalChkBx.setEnabled(true);
					}
				} else {
					if (showHistExternalChkBx.isEnabled()) {
						showHistExternalChkBx.setEnabled(false);
					}
				}
			} catch (NumberFormatException e) {
				if (showHistExternalChkBx.isEnabled()) {
					showHistExternalChkBx.setEnabled(false);
				}
				if (showHistExternalChkBx.isSelected()) {
					showHistExternalChkBx.setSelected(false);
				}
			}
		} else {
				if (showHistExternalChkBx.isEnabled()) {
					showHistExternalChkBx.setEnabled(false);
				}
				if (showHistExternalChkBx.isSelected()) {
					showHistExternalChkBx.setSelected(false);
				}
		}
	}			
	
}
