package se.obteza.humlan.administration;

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
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrClassCon;

/**
 * This class is used to add new or edit Borrower Classes.
 * <p>
 * When the 'OK' button is pressed, the edited data is passed back to the
 * parent frame through <code>dlgCallback</code>; 'Cancel' passes back null.
 */

public class BorrClassDlg extends BookitJDialog {

	private static final long serialVersionUID = -8251018062956083422L;
	private String modifyTitleStr; // localized title for modify dialog
	private String addTitleStr; // localized title for add dialog

	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JTextField nameTxtFld = new JTextField();
	private JTextField descTxtFld = new JTextField();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new JTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public BorrClassDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);

		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld, "w 300, growx, pushx, wrap");

		add(descLbl);
		add(descTxtFld, "w 300, growx, pushx, wrap");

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

		initBTJOnce();
		initBTJ();

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
		descTxtFld.getDocument().addDocumentListener(new SymText(descTxtFld));
		
		pack();
	}

	public BorrClassDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	public void initTexts() {
		// get the dialog title strings from the language file
		modifyTitleStr = getString("title_mod_borr_class");
		addTitleStr = getString("title_add_borr_class");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	private void initBTJOnce() {
		// set this dialog's 'ok' and 'cancel' buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate() {
		super.reInitiate();
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		if (type == ADD) {
			setTitle(addTitleStr);
			nameTxtFld.setEditable(true);
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			// The name cannot be changed once a class exists; only the description is editable in
			// modify mode, which is why focus goes there below.
			nameTxtFld.setEditable(false);
		}

		// OK stays disabled until the user edits a field, so an unchanged dialog cannot be
		// confirmed.
		okBtn.setEnabled(false);
		// make sure cancel button is always highlighted and default button
		setDefaultBtn(cancelBtn);
		
		// Focus goes to the first editable field: the name when adding, the description when
		// modifying.
		if (type == ADD) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					nameTxtFld.requestFocusInWindow();
				}
			});
		} else if (type == MODIFY) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					descTxtFld.requestFocusInWindow();
				}
			});
		}
		
		pack();
	}

	/**
	 * Focus is requested later so it lands after any error message has closed.
	 */
	public void handleError() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	public void setData(Object data) {
		super.setData(data);

		BorrClassCon borrClassCon = (BorrClassCon) data;

		nameTxtFld.setText(borrClassCon.nameStr);
		descTxtFld.setText(borrClassCon.descStr);
		modifiedTxtFld.setText(borrClassCon.modifiedStr);
		createdTxtFld.setText(borrClassCon.createdStr);
	}

	public Object getData() {
		BorrClassCon borrClassCon = (BorrClassCon) data;

		borrClassCon.nameStr = nameTxtFld.getText();
		borrClassCon.descStr = descTxtFld.getText();

		return borrClassCon;
	}

	public void setHandler(JPanel handler) {
		// not needed in this dialog
	}

	/**
	 * Dispatches the 'OK' and 'Cancel' button actions.
	 */
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * When the text in the JTextField changes, revalidate the 'OK' button
	 */
	private class SymText implements DocumentListener {
		/**
		 * Kept for the listener's owner field but not read in this class.
		 */
		private final Object parentComponent;
		
		public SymText(Object parent) {
			super();
			parentComponent = parent;
		}
		
		/**
		 * Only the name field decides whether OK is enabled; a description change just rechecks
		 * that same condition.
		 */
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
		 * Attribute changes do not alter the text, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/*
	 * Validates 'okBtn', if 'nameTxtFld' has some text in it, then activate
	 * the 'okBtn'.
	 */
	private void validateOkBtn() {
		// Any non-empty name enables OK, even one made only of spaces.
		if (!nameTxtFld.getText().equalsIgnoreCase("")) {
			okBtn.setEnabled(true);
			// set okBtn as default button
			setDefaultBtn(okBtn);
		} else {
			// make sure cancel button is always highlighted and default button
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		}
	}

	/*
	 * called when user selects 'OK'
	 */
	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/*
	 * called when user selects 'Cancel'
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}
}
