/*
 * Swing dialog for adding or modifying a record with code, name and description fields plus
 * read-only created and modified timestamps. A GeBorrExtra2Con passed in through setData fills the
 * fields, and setDlgInfo sets the title and button state for the ADD or MODIFY type. OK writes the
 * edited text back into that same object and passes it to the parent frame's dlgCallback. Cancel
 * passes null with the same dialog type.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.ci.GeBorrExtra2Con;

public class BorrExtra2Dlg extends BookitJDialog {
	private static final long serialVersionUID = 3966626624946575231L;

	/**
	 * Filled in initTexts and applied as the window title by reInitiate and setDlgInfo, depending
	 * on whether the dialog type is ADD or MODIFY.
	 */
	private String modifyTitleStr;
	private String addTitleStr;

	private JLabel codeLbl = new JLabel();
	private JLabel nameLbl = new JLabel();
	private JLabel descrLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private JTextField codeTxtFld = new JTextField();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descrTxtFld = new JTextField();
	/**
	 * The created and modified fields are made non-editable in the constructor, and getData never
	 * copies them back into the record.
	 */
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Watches the code, name and description fields and is given both buttons, so it can control
	 * OK while those fields are being filled.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public BorrExtra2Dlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		setVisible(false);

		codeLbl.setFont(boldFontS);
		add(codeLbl);
		add(codeTxtFld, "pushx, w 250, wrap");

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "pushx, w 250, wrap");

		descrLbl.setFont(boldFontS);
		add(descrLbl);
		add(descrTxtFld, "pushx, w 300, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 200, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 200, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Button roles are registered before the listeners and the watcher are attached.
		initBTJOnce();
		initBTJ();

		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(codeTxtFld);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descrTxtFld);

		// Packed last, so the window size reflects every component and its MigLayout width
		// constraint.
		pack();
	}

	public BorrExtra2Dlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * For language text changes etc.
	 */
	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_borrExtra2");
		addTitleStr = getString("title_add_borrExtra2");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		codeLbl.setText(getString("lbl_code_borrExtra2"));
		nameLbl.setText(getString("lbl_name_borrExtra2"));
		descrLbl.setText(getString("lbl_descr_borrExtra2"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate() {
		super.reInitiate();

		// Any dialog type other than ADD or MODIFY leaves the current title unchanged.
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);

	}

	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
			setTitle(modifyTitleStr);

		// Each new record starts with the watcher reset and OK disabled, and Cancel is made the
		// default button.
		requiredFieldsWatcher.reset();
		okBtn.setEnabled(false);

		setDefaultBtn(cancelBtn);
		// Focus is requested through invokeLater, so it runs after the current event has finished
		// instead of during setup.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				codeTxtFld.requestFocusInWindow();
			}
		});

		pack();
	}

	/**
	 * Handles an error situation.
	 */
	@Override
	public void handleError() {
		// Error code 1 sends focus to the name field, and any other code sends it to the code
		// field.
		if (getErrorCode() == 1)
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					nameTxtFld.requestFocusInWindow();
				}
			});
		else
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					codeTxtFld.requestFocusInWindow();
				}
			});
	}

	@Override
	public void setData(Object data) {
		super.setData(data);

		// data must be a GeBorrExtra2Con, otherwise the cast throws ClassCastException.
		GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
		codeTxtFld.setText(geBorrExtra2Con.codeStr);
		nameTxtFld.setText(geBorrExtra2Con.nameStr);
		descrTxtFld.setText(geBorrExtra2Con.descrStr);
		modifiedTxtFld.setText(geBorrExtra2Con.modifiedStr);
		createdTxtFld.setText(geBorrExtra2Con.createdStr);

		dispose();
	}

	@Override
	public Object getData() {
		// Changes the object held in data in place, overwriting only the three editable strings.
		GeBorrExtra2Con geBorrExtra2Con = (GeBorrExtra2Con) data;
		geBorrExtra2Con.codeStr = codeTxtFld.getText();
		geBorrExtra2Con.nameStr = nameTxtFld.getText();
		geBorrExtra2Con.descrStr = descrTxtFld.getText();

		return geBorrExtra2Con;
	}

	/**
	 * A single listener serves both buttons and picks the action by comparing the event source by
	 * identity.
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		// A null data argument is what tells the parent frame the dialog was cancelled, and the
		// dialog type is still passed.
		parentFrame.dlgCallback(null, getDialogType());
	}

	@Override
	public void setHandler(JPanel handler) {

	}
}
