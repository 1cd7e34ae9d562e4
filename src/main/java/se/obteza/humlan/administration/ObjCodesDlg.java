package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import se.obteza.humlan.database.ca.ObjCodesCon;

/**
 * A dialog for adding or modifying an object code data container (
 * {@link ObjCodesCon}).
 * 
 */
public class ObjCodesDlg extends BookitJDialog {
	/**
	 * Dialog for an object code. Ok stays disabled until code, name and description are all
	 * non-empty.
	 */
	private static final long serialVersionUID = 1L;

	String modifyTitleStr, addTitleStr;

	private JLabel objCodeLbl = new JLabel();
	private BookitJTextField objCodeTxtFld = new BookitJTextField();

	private JLabel objCodeNameLbl = new JLabel();
	private BookitJTextField objCodeNameTxtFld = new BookitJTextField();

	private JLabel objDescLbl = new JLabel();
	private BookitJTextField objDescTxtFld = new BookitJTextField();

	private JLabel createdLbl = new JLabel();
	private BookitJTextField createdTxtFld = new BookitJTextField();

	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JCheckBox showInternalChkBx = new JCheckBox();

	/** The ok button. */
	private JButton okBtn = new DefaultActionButton();
	/** The cancel button. */
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Creates a new admin dialog.
	 * 
	 * @param parent
	 *            the parent frame.
	 * @param modal
	 *            how the dialog is related to the parent, true for MODAL and
	 *            false for MODELESS.
	 */
	public ObjCodesDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]"));

		objCodeLbl.setFont(boldFontS);
		add(objCodeLbl);
		// MigLayout ignores explicit bounds, so the "w 40!" constraint is what fixes the width of
		// this field.
		objCodeTxtFld.setBounds(120, 8, 60, 22);
		add(objCodeTxtFld, "w 40!, wrap");

		objCodeNameLbl.setFont(boldFontS);
		add(objCodeNameLbl);
		add(objCodeNameTxtFld, "growx, pushx, wrap");

		objDescLbl.setFont(boldFontS);
		add(objDescLbl);
		add(objDescTxtFld, "growx, pushx, wrap");

		add(showInternalChkBx, "skip 1, wrap");

		add(createdLbl);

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

		// register listeners
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		showInternalChkBx.addItemListener(new InternalItemListener());
		// Each of the three required fields revalidates ok on every insert or remove.
		objCodeTxtFld.getDocument().addDocumentListener(new SymText(objCodeTxtFld));
		objCodeNameTxtFld.getDocument().addDocumentListener(new SymText(objCodeNameTxtFld));
		objDescTxtFld.getDocument().addDocumentListener(new SymText(objDescTxtFld));

		initBTJ();

		pack();
	}

	/**
	 * Creates a new admin dialog.
	 * 
	 * @param parent
	 *            the parent frame.
	 * @param title
	 *            the title.
	 * @param modal
	 *            how the dialog is related to the parent, true for MODAL and
	 *            false for MODELESS.
	 */
	public ObjCodesDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Initiates the instances texts.
	 */
	public void initTexts() {
		modifyTitleStr = getString("title_adm_obj_mod");
		addTitleStr = getString("title_adm_obj_add");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		objCodeLbl.setText(getString("lbl_adm_obj_objcode"));
		objCodeNameLbl.setText(getString("lbl_name"));
		objDescLbl.setText(getString("lbl_adm_obj_objdesc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		showInternalChkBx.setText(getString("lbl_show_internal"));
	}

	/**
	 * Set ok and cancel button.
	 */
	public void initBTJ() {
		super.initBTJ();

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		// Focus is requested later so it lands after the dialog has been laid out and shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				objCodeTxtFld.requestFocusInWindow();
			}
		});
	}

	/**
	 * Updates the dialog's title if language changes.
	 */
	public void reInitiate() // Skall ändra titel om språket ändras.
	{
		super.reInitiate();
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			setTitle(modifyTitleStr);
	}

	/**
	 * Sets the associated data to this dialog.
	 * 
	 * @param data
	 *            see {@link #setData}.
	 * @param type
	 *            the dialog type.
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		objCodeTxtFld.requestFocusInWindow();

		// The code is the record's key. It can be edited only when adding, and when modifying the
		// focus starts on the description instead.
		if (type == ADD) {
			setTitle(addTitleStr);
			objCodeTxtFld.setEditable(true);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					objCodeTxtFld.requestFocusInWindow();
				}
			});
		} else if (type == MODIFY) {
			setTitle(modifyTitleStr);
			objCodeTxtFld.setEditable(false);
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					objDescTxtFld.requestFocusInWindow();
				}
			});
		}

		// The dialog always opens with ok disabled, even if the loaded data is valid, until the
		// user edits a field or toggles the checkbox.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	/**
	 * Sets data to the dialog's data components.
	 * 
	 * @param data
	 *            the data.
	 * @see ObjCodesCon
	 */
	public void setData(Object data) {
		super.setData(data);

		ObjCodesCon objCodesCon = (ObjCodesCon) data;

		objCodeTxtFld.setText(objCodesCon.objCodeStr);
		objCodeNameTxtFld.setText(objCodesCon.objCodeNameStr);
		objDescTxtFld.setText(objCodesCon.objDescrStr);
		modifiedTxtFld.setText(objCodesCon.modifiedStr);
		createdTxtFld.setText(objCodesCon.createdStr);
		showInternalChkBx.setSelected(objCodesCon.showInternal);
	}

	/**
	 * Gets data from dialog and puts it in the container.
	 * 
	 * @see ObjCodesCon
	 */
	public Object getData() {
		ObjCodesCon objCodesCon = (ObjCodesCon) data;

		// This writes into the same container object passed to setDlgInfo instead of a copy. The
		// created and modified fields are read-only and never written back.
		objCodesCon.objCodeStr = objCodeTxtFld.getText();
		objCodesCon.objCodeNameStr = objCodeNameTxtFld.getText();
		objCodesCon.objDescrStr = objDescTxtFld.getText();
		objCodesCon.showInternal = showInternalChkBx.isSelected();

		return objCodesCon;
	}

	/**
	 * For internal use only.
	 */
	class SymAction implements ActionListener {
		/**
		 * For internal use only.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * For internal use only.
	 */
	private class InternalItemListener implements ItemListener {
		/**
		 * For internal use only.
		 */
		public void itemStateChanged(ItemEvent event) {
			validateOkBtn();
		}
	}

	/**
	 * For internal use only.
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		/**
		 * For internal use only.
		 */
		public void textValueChanged() {
			validateOkBtn();
		}

		/**
		 * For internal use only.
		 */
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * For internal use only.
		 */
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * For internal use only.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Action for the <I>ok </I> button.
	 */
	void okBtn_Action() {
		// The parent frame decides whether the data is accepted and whether the dialog closes.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	/**
	 * Action for the <I>cancel </I> button.
	 */
	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	/**
	 * Sets the <I>ok </I> button enabled or disabled.
	 */
	private void validateOkBtn() {
		// This is a plain emptiness check. Whitespace-only text still counts as filled in.
		if (objCodeTxtFld.getText().equalsIgnoreCase("")
				|| objCodeNameTxtFld.getText().equalsIgnoreCase("")
				|| objDescTxtFld.getText().equalsIgnoreCase("")) {
			setDefaultBtn(cancelBtn);
			okBtn.setEnabled(false);
		} else {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	@Override
	public void setHandler(JPanel handler) {
	}
}
