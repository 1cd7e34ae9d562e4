/*
 * Provides a dialog for adding or editing a GeBorrExtra1Con record with a code, a name, a
 * description, and read-only created and modified values. The constructor lays out the form and
 * registers OK and Cancel, and it makes all three text fields required through a watcher.
 * setDlgInfo resets the watcher, chooses the title, disables OK and focuses the code field, after
 * which setData loads the record. OK hands the record from getData to parentFrame.dlgCallback,
 * while Cancel hands back null.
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
import se.obteza.humlan.database.ci.GeBorrExtra1Con;

/**
 * This class is used to add new or edit borrower 'extra 1' values.
 * <p>
 * When the 'OK' button is pressed, the edited data is passed back to the
 * parent frame through <code>dlgCallback</code>; 'Cancel' passes back null.
 */

public class BorrExtra1Dlg extends BookitJDialog {


	private static final long serialVersionUID = 1L;
	private String modifyTitleStr; // localized title for modify dialog
	private String addTitleStr; // localized title for add dialog

	private JLabel codeLbl = new JLabel();
	private JLabel nameLbl = new JLabel();
	private JLabel descrLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField codeTxtFld = new JTextField();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descrTxtFld = new JTextField();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Watches code, name and description as required fields, and is reset each time setDlgInfo
	 * prepares the dialog.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public BorrExtra1Dlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		// The dialog stays hidden while its components are added.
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
		// Created and modified are display-only, and getData does not copy them back.
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 200, wrap");

		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 200, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 2, align right");

		// Marks OK as the close button and Cancel as the cancel button before the base
		// initialisation.
		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
		requiredFieldsWatcher.add(codeTxtFld);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.add(descrTxtFld);
		
		// Sizes the dialog to the preferred widths given above, such as 250 for code and name and
		// 300 for the description.
		pack();
	}

	public BorrExtra1Dlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * The add and modify titles are null until this runs, and setDlgInfo and reInitiate rely on
	 * them.
	 */
	public void initTexts() {
		// get the dialog title strings from the language file
		modifyTitleStr = getString("title_mod_borrExtra1");
		addTitleStr = getString("title_add_borrExtra1");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		codeLbl.setText(getString("lbl_code_borrExtra1"));
		nameLbl.setText(getString("lbl_name_borrExtra1"));
		descrLbl.setText(getString("lbl_descr_borrExtra1"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		// set this dialog's 'ok' and 'cancel' buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * After the base re-initialisation, the title is re-applied for the current type, and other
	 * types keep the existing title.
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

		// The watcher is reset before OK is forced off, so the new record starts unconfirmable
		// until the watcher enables OK again.
		requiredFieldsWatcher.reset();
		
		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY) {
			setTitle(modifyTitleStr);
		}

		okBtn.setEnabled(false);
		// make sure cancel button is always highlighted and default button
		setDefaultBtn(cancelBtn);

		// The focus request is queued on the event thread, so it applies after the pending events,
		// such as those from the pack below.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				codeTxtFld.requestFocusInWindow();
			}
		});

		pack();
	}

	/**
	 * Error code 1 sends focus to the name field, and any other code sends it to the code field;
	 * both requests are queued on the event thread.
	 */
	public void handleError() {
		if (getErrorCode() == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nameTxtFld.requestFocusInWindow();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					codeTxtFld.requestFocusInWindow();
				}
			});
		}
	}

	public void setData(Object data) {
		super.setData(data);

		GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con) data;

		codeTxtFld.setText(geBorrExtra1Con.codeStr);
		nameTxtFld.setText(geBorrExtra1Con.nameStr);
		descrTxtFld.setText(geBorrExtra1Con.descrStr);
		modifiedTxtFld.setText(geBorrExtra1Con.modifiedStr);
		createdTxtFld.setText(geBorrExtra1Con.createdStr);
		dispose();
	}

	/**
	 * Copies the three editable fields into the object held from setDlgInfo/setData and returns
	 * that same object.
	 */
	public Object getData() {
		GeBorrExtra1Con geBorrExtra1Con = (GeBorrExtra1Con) data;

		geBorrExtra1Con.codeStr = codeTxtFld.getText();
		geBorrExtra1Con.nameStr = nameTxtFld.getText();
		geBorrExtra1Con.descrStr = descrTxtFld.getText();

		return geBorrExtra1Con;
	}

	public void setHandler(JPanel handler) {
	}

	/**
	 * Dispatches the 'OK' and 'Cancel' button actions.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			// The event source is compared by identity against the two buttons, and any other
			// source is ignored.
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
		// Sends the edited record and the dialog type to the parent frame.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/*
	 * called when user selects 'Cancel'
	 */
	void cancelBtn_Action() {
		// Null tells the parent frame that nothing was confirmed.
		parentFrame.dlgCallback(null, getDialogType());
	}
}
