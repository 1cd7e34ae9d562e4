/*
 * Shows one concept record in a dialog so it can be added or modified. setDlgInfo chooses the
 * mode, title and first focused field, and disables OK. setData copies the record's fields into
 * the text fields. Edits to id, name or description run checkEnable, which enables OK only when
 * all three are non-empty. OK passes the edited record from getData to parentFrame.dlgCallback,
 * and Cancel passes null; the created and modified fields are read-only and never written back.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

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
import se.obteza.humlan.database.ca.ConceptCon;

public class ConceptDlg extends BookitJDialog
{
	private static final long serialVersionUID = 1L;
	String modifyTitleStr;
	String addTitleStr;
	private JLabel idLbl = new JLabel();
	private BookitJTextField idTxtFld = new BookitJTextField();
	private JLabel nameLbl = new JLabel();
	private JLabel descLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField descrTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public void initTexts()
	{
		modifyTitleStr = getString("title_mod_concept");
		addTitleStr = getString("title_add_concept");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		idLbl.setText(getString("lbl_id"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}

	public void setHandler(JPanel handler)
	{
	}

	public ConceptDlg(JFrame parent, boolean modal)
	{
		super(parent, modal);
		// The first column is fixed at the label's preferred width; the second is at least 380
		// pixels and can grow. All six rows keep their preferred heights.
		setLayout(new MigLayout(
				"fill",
				"[pref!][380:pref:max]",
				"[pref!][pref!][pref!][pref!][pref!][pref!]"));
		// Row 1
		add(idLbl);
		idLbl.setFont(boldFontS);
		add(idTxtFld,"growx, pushx, wrap");
		// Row 2
		nameLbl.setFont(boldFontS);
		add(nameLbl);
		add(nameTxtFld,"growx, pushx, wrap");
		// Row 3
		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descrTxtFld,"growx, pushx, wrap");
		// Row 4
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld,"growx, pushx, wrap");
		// Row 5
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld,"growx, pushx, wrap");
		// Row 6
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("fill","0[]0","0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel,"span 2, align right");
		// Listeners.
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		SymFocus symFocus = new SymFocus();
		idTxtFld.addFocusListener(symFocus);
		// Only the three editable fields are watched, so the read-only date fields never affect
		// whether OK is enabled.
		idTxtFld.getDocument().addDocumentListener(new SymText(idTxtFld));
		nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
		descrTxtFld.getDocument().addDocumentListener(new SymText(descrTxtFld));

		initBTJ();
		// pack runs last so the dialog is sized after every component and constraint has been
		// added.
		pack();
	}

	public ConceptDlg(JFrame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	public void initBTJ()
	{
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	// INTERFACE - BookitJDialog
	public void reInitiate()
	{
		super.reInitiate();
		// 0 = add, 1 = modify
		if(getDialogType() == ADD)
		{
			setTitle(addTitleStr);
		}
		else if(getDialogType() == MODIFY)
		{
			setTitle(modifyTitleStr);
		}
	}

	public void setDlgInfo(Object data, int type)
	{
		super.setDlgInfo(data, type);
		if(type == ADD)
		{
			setTitle(addTitleStr);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Deferring the focus request with invokeLater lets it run after the events
					// already queued, such as the dialog being shown.
					idTxtFld.requestFocusInWindow();
				}
			});
			idTxtFld.setEditable(true);
			// In ADD mode the id is prefilled with "c_", so the id field already counts as
			// non-empty in checkEnable.
			idTxtFld.setText("c_");
		}
		else if(type == MODIFY)
		{
			setTitle(modifyTitleStr);
			// An existing record's id is locked; only its name and description can be edited.
			idTxtFld.setEditable(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					nameTxtFld.requestFocusInWindow();
				}
			});
		}
		// This runs after the setText calls above, which already fired checkEnable through the
		// document listeners. It forces OK off, so OK stays disabled until the next edit, even if
		// all three fields are already filled.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
	}

	public void setData(Object data)
	{
		super.setData(data);
		// The message in parameter "data" is set to respective text fields.
		ConceptCon conceptCon = (ConceptCon) data;
		idTxtFld.setText(conceptCon.idStr);
		nameTxtFld.setText(conceptCon.nameStr);
		descrTxtFld.setText(conceptCon.descrStr);
		modifiedTxtFld.setText(conceptCon.modifiedStr);
		createdTxtFld.setText(conceptCon.createdStr);
		dispose();
	}

	public Object getData()
	{
		// Writes the edited texts into the same data object held by the base dialog and returns
		// that object. createdStr and modifiedStr keep their loaded values.
		ConceptCon conceptCon = (ConceptCon) data;
		conceptCon.idStr = idTxtFld.getText();
		conceptCon.nameStr = nameTxtFld.getText();
		conceptCon.descrStr = descrTxtFld.getText();
		return conceptCon;
	}

	/*
	 * On error, moves the focus back to the name field.
	 */
	public void handleError()
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				nameTxtFld.requestFocusInWindow();
			}
		});
	}

	// INTERNAL
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if(object == okBtn)
			{
				okBtn_Action();
			}
			else if(object == cancelBtn)
			{
				cancelBtn_Action();
			}
		}
	}

	void okBtn_Action()
	{
		// The callback gets the edited record, the current ADD or MODIFY type and this dialog.
		// Cancel sends null instead of a record.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action()
	{
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	// TEXT FIELD
	private class SymText implements DocumentListener
	{
		private final Object parentComponent;

		public SymText(Object parentComponent)
		{
			this.parentComponent = parentComponent;
		}

		public void textValueChanged()
		{
			checkEnable();
		}

		public void insertUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		/**
		 * Attribute changes do not alter the text, so they cannot change the enable state and are
		 * ignored.
		 */
		public void changedUpdate(DocumentEvent e)
		{
		}
	}

	public void checkEnable()
	{
		boolean enableOK = false;
		// Example: id "c_", name "x" and description "" give false. OK then stays disabled and
		// Cancel remains the default button.
		enableOK =
				idTxtFld.getText().length() > 0 && nameTxtFld.getText().length() > 0
						&& descrTxtFld.getText().length() > 0;
		if(enableOK)
		{
			// The button is changed only when its state flips, so setDefaultBtn is not called on
			// every keystroke.
			if(!okBtn.isEnabled())
			{
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		}
		else
		{
			if(okBtn.isEnabled())
			{
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}

	// FOCUS HANDLING
	class SymFocus extends FocusAdapter
	{
		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();
			if(object == idTxtFld)
			{
				idTxtFld_FocusGained();
			}
		}
	}

	void idTxtFld_FocusGained()
	{
		// Moves the caret to the end of the text, which is position 2 for "c_". Typing then
		// appends after the prefix instead of inserting before it.
		idTxtFld.setCaretPosition(idTxtFld.getText().length());
	}
}
