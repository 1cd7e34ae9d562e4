/*
 * A dialog for adding or modifying a Stat1Con record, with editable name and description fields
 * and read-only created and modified fields. setDlgInfo disables OK and sets the title from the
 * dialog type. setData copies the record into the fields, and getData writes the edited name and
 * description back into the object held in data. Document listeners enable OK and make it the
 * default button only while both fields are non-empty. OK returns the updated object through
 * parentFrame.dlgCallback, and Cancel returns null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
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
import se.obteza.humlan.database.pe.Stat1Con;

public class Stat1Dlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private String modifyTitleStr;
	private String addTitleStr;
	private JLabel nameLbl = new JLabel();
	private JLabel descrLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField descrTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public Stat1Dlg(JFrame parent, boolean modal) {
		super(parent, modal);
		// The label column keeps its preferred width. The field column is at least 275 pixels wide
		// and may grow.
		setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

		add(nameLbl);
		nameLbl.setFont(boldFontS);
		add(nameTxtFld, "growx, pushx, wrap");

		add(descrLbl);
		descrLbl.setFont(boldFontS);
		add(descrTxtFld, "growx, pushx, wrap");

		add(createdLbl);
		// The created and modified fields are display-only, and getData never copies them back.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "growx, pushx, wrap");

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 2, align right");

		// Runs before the listeners are attached, so the default-button setup is not overwritten
		// by text events.
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
		descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));

		pack();
	}

	public Stat1Dlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		modifyTitleStr = getString("title_mod_stat1");
		addTitleStr = getString("title_add_stat1");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descrLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		// requestFocusInWindow only works once the dialog is displayable, so the focus request is
		// queued on the event thread to run after layout.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Any type other than ADD is shown with the modify title.
	 */
	public void reInitiate() {
		super.reInitiate();

		// 0 = add dialog, otherwise modify
		if (this.getDialogType() == ADD)
			setTitle(addTitleStr);
		else
			setTitle(modifyTitleStr);
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// OK starts disabled with Cancel as the default button. The next text change in either
		// field re-evaluates this through validateOkBtn.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});

		// 0 = add dialog, 1 = modify dialog
		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);

	}

	public void setData(Object data) {
		super.setData(data);
		// data must be a Stat1Con, otherwise the cast throws ClassCastException.
		Stat1Con stat1Con = (Stat1Con) data;
		nameTxtFld.setText(stat1Con.nameStr);
		descrTxtFld.setText(stat1Con.descrStr);
		modifiedTxtFld.setText(stat1Con.modifiedStr);
		createdTxtFld.setText(stat1Con.createdStr);
	}

	public Object getData() {
		// The object held in data is changed in place and returned as the same reference, with its
		// created and modified values left untouched.
		Stat1Con stat1Con = (Stat1Con) data;
		stat1Con.nameStr = nameTxtFld.getText();
		stat1Con.descrStr = descrTxtFld.getText();

		return stat1Con;
	}

	/**
	 * Returns focus to the name field so the user can correct the input.
	 */
	public void handleError() {
		nameTxtFld.requestFocusInWindow();
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	void okBtn_Action() {
		// Sends the record, already updated from the fields, to the parent frame.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	private class SymText implements DocumentListener {

		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			validateOkBtn();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute-only changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent de) {
		}
	}

	private void validateOkBtn() {
		// equalsIgnoreCase("") only tests for emptiness, so a field that holds just spaces still
		// counts as filled.
		if ((!nameTxtFld.getText().equalsIgnoreCase(""))
				&& (!descrTxtFld.getText().equalsIgnoreCase(""))) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}
	}

	@Override
	public void setHandler(JPanel handler) {
	}
}
