/*
 * Edits an ExternalBorrGrpCon record in a dialog. setData copies the record's code, description
 * and timestamps into the fields, and fills the group combo from the OrderedTable given to
 * setCiBorrGrpOrdTab, so that table has to be set first. Every edit to a required field, the
 * description or the combo runs MyTextListener.textValueChanged. That method enables OK, and makes
 * it the default button, only while all required fields hold text and a real group is chosen. OK
 * passes getData(), which writes the fields back into the same record, to parentFrame.dlgCallback;
 * Cancel passes null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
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
import se.obteza.humlan.database.ci.ExternalBorrGrpCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalBorrGrpDlg extends BookitJDialog
{
	private static final long serialVersionUID = -1822590617002310414L;
	/**
	 * Fields whose text must be non-empty before OK can be enabled. Entries are added by
	 * setRequired; here only the code field is added.
	 */
	Vector<JTextField> requiredVec = new Vector<JTextField>();
	private MyTextListener textListener;
	/**
	 * Groups listed in the combo after the placeholder, in table order, so combo index i maps to
	 * table position i - 1.
	 */
	private OrderedTable<Integer, String> ciBorrGrpOrdTab = null;
	
	private String modifyTitleStr;
	private String addTitleStr;
	private String noChoiceMadeStr;
	
	private JLabel ciBorrGrpLbl = new JLabel();
	private JLabel codeLbl = new JLabel();
	private JLabel descrLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();

	private JComboBox<String> ciBorrGrpChoice = new JComboBox<String>();

	private JTextField codeTxtFld = new JTextField();
	private JTextField descrTxtFld = new JTextField();
	private JTextField createdTxtFld = new BookitJTextField();
	private JTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public ExternalBorrGrpDlg(JFrame parent, boolean modal)
	{
		super(parent, modal);
		setLayout(new MigLayout());
		setVisible(false);

		// MigLayout constraints for the editable fields: a 300-pixel column that grows with the
		// dialog and ends the row, so each label and its field form one row.
		String layout = "w 300, pushx, growx, wrap";
		
		codeLbl.setFont(boldFontS);
		add(codeLbl);
		add(codeTxtFld, layout);

		ciBorrGrpLbl.setFont(boldFontS);
		add(ciBorrGrpLbl);
		add(ciBorrGrpChoice, layout);

		add(descrLbl);
		add(descrTxtFld, layout);

		add(createdLbl);
		createdTxtFld.setEditable(false);
		createdTxtFld.setFocusable(false);
		add(createdTxtFld, "w 200, wrap");
		
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		modifiedTxtFld.setFocusable(false);
		add(modifiedTxtFld, "w 200, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		add(buttonPanel, "span 2, align right");
		
		// initialize BookitJDialog
		initBTJOnce();
		initBTJ();

		// add listeners
		SymAction lSymAction = new SymAction();
		// textListener is created in initBTJOnce above, so it already exists when the listeners
		// added below first fire, including during setData's combo refill.
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		SymText lSymText = new SymText();
		descrTxtFld.getDocument().addDocumentListener(lSymText);

		SymItem lSymItem = new SymItem();
		ciBorrGrpChoice.addItemListener(lSymItem);

		pack();
	}

	public ExternalBorrGrpDlg(JFrame parent, String title, boolean modal)
	{
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Loads the localized strings. The titles and the placeholder text are only set here, and
	 * setDlgInfo, reInitiate and setData read them.
	 */
	public void initTexts()
	{
		// initialize titles
		modifyTitleStr = getString("title_mod_ext_ci_borr_grp");
		addTitleStr = getString("title_add_ext_ci_borr_grp");
		
		// initialize buttons
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		
		// initialize labels
		ciBorrGrpLbl.setText(getString("lbl_borr_grp"));
		codeLbl.setText(getString("lbl_code"));
		descrLbl.setText(getString("lbl_desc"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		
		// initialize texts
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/** Sets required fields and 'closing' buttons. */
	private void initBTJOnce()
	{
		setRequired(codeTxtFld);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate()
	{
		super.reInitiate();

		// 0 = add, 1 = modify
		if (getDialogType() == ADD)
			setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
		{
			setTitle(modifyTitleStr);
		}
	}

	public void setHandler(JPanel handler) {}

	public void setDlgInfo(Object data, int type)
	{
		// set type
		super.setDlgInfo(data, type);
		if (type == ADD)
			setTitle(addTitleStr);
		else if (type == MODIFY)
		{
			setTitle(modifyTitleStr);
		}

		// init OK button
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		
		pack();
	}

	public void handleError()
	{
		// The focus request is queued on the event thread so it runs after the current event has
		// finished.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				codeTxtFld.requestFocusInWindow();
			}
		});
	}

	/** Sets a text field to required meaning that it has to contain data
	 * before OK button can be pressed.
	 * @param a_text_fld	Text field to be set to required
	 */
	private void setRequired(JTextField a_text_fld)
	{
		if (textListener == null)
			textListener = new MyTextListener();
			
		// Registering the field and attaching the shared listener together means every edit to a
		// required field re-runs the OK check.
		requiredVec.addElement(a_text_fld);
		a_text_fld.getDocument().addDocumentListener(textListener);
	}

	public void setData(Object data)
	{
		super.setData(data);
		ExternalBorrGrpCon externalBorrGrpCon = (ExternalBorrGrpCon) data;
		codeTxtFld.setText(externalBorrGrpCon.codeStr);
		descrTxtFld.setText(externalBorrGrpCon.descrStr);
		modifiedTxtFld.setText(externalBorrGrpCon.modifiedStr);
		createdTxtFld.setText(externalBorrGrpCon.createdStr);
		
		// Clearing and refilling the combo fires item events, and each one re-runs
		// textValueChanged.
		ciBorrGrpChoice.removeAllItems();
		// Index 0 is the no-choice placeholder, which keeps OK disabled while it is selected.
		ciBorrGrpChoice.addItem(noChoiceMadeStr);
		for (Iterator<String> it = ciBorrGrpOrdTab.getValues(); it.hasNext();)
			ciBorrGrpChoice.addItem(it.next());
		
		if (getDialogType() == MODIFY)
		{
			// The index is shifted by one for the placeholder, so a group id at table position 2
			// is shown at combo index 3. The code cannot be edited in modify mode.
			ciBorrGrpChoice.setSelectedIndex(1 + ciBorrGrpOrdTab.indexOf(externalBorrGrpCon.ciBorrGrpIdInt));
			codeTxtFld.setEnabled(false);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					ciBorrGrpChoice.requestFocusInWindow();
				}
			});							
		}
		else
		{
			// In add mode the placeholder is selected, so a group must be picked before OK can be
			// enabled.
			ciBorrGrpChoice.setSelectedIndex(0);
			codeTxtFld.setEnabled(true);
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					codeTxtFld.requestFocusInWindow();
				}
			});							
		}
		dispose();	
	}

	public Object getData()
	{
		ExternalBorrGrpCon externalBorrGrpCon = (ExternalBorrGrpCon) data;
		// Reverses the shift, so combo index 3 gives the key at table position 2. Index 0 would
		// ask for position -1, but this class enables OK only when the index is not 0.
		externalBorrGrpCon.ciBorrGrpIdInt = ciBorrGrpOrdTab.getKeyAt(ciBorrGrpChoice.getSelectedIndex() - 1);
		externalBorrGrpCon.codeStr = codeTxtFld.getText();
		externalBorrGrpCon.descrStr = descrTxtFld.getText();
		// Returns the record given to setData, updated in place. The created and modified texts
		// are not copied back.
		return externalBorrGrpCon;
	}
	
	public void setCiBorrGrpOrdTab(OrderedTable<Integer, String> ciBorrGrpOrdTab)
	{
		this.ciBorrGrpOrdTab = ciBorrGrpOrdTab;
	}

	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			// One listener serves both buttons, so the event source decides which action runs.
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	private class SymText implements DocumentListener
	{
		public void insertUpdate(DocumentEvent e)
		{
			// The description is not required, and its edits simply re-run the same check.
			descrTxtFld_TextValueChanged();
		}

		public void removeUpdate(DocumentEvent e)
		{
			descrTxtFld_TextValueChanged();
		}

		public void changedUpdate(DocumentEvent e)
		{
			descrTxtFld_TextValueChanged();
		}
	}

	private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == ciBorrGrpChoice)
				ciBorrGrpChoice_ItemStateChanged();
		}
	}

	private class MyTextListener implements DocumentListener
	{
		/**
		 * Enables OK only when every required field has text and the combo is past the
		 * placeholder. For example, code "A1" with the group at index 2 enables it, and clearing
		 * the code disables it again.
		 */
		public void textValueChanged()
		{
			int size = requiredVec.size();
			boolean enableOK = true;

			for (int i = 0; i < size; i++)
			{
				if (requiredVec.elementAt(i).getText().length() == 0)
					enableOK = false;
			}

			if (enableOK && (ciBorrGrpChoice.getSelectedIndex() != 0))
			{
				// State changes only on a transition, so the default button is switched once per
				// change rather than on every keystroke.
				if ((!okBtn.isEnabled()))
				{
					okBtn.setEnabled(true);
					setDefaultBtn(okBtn);
				}
			}
			else
			{
				if (okBtn.isEnabled())
				{
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		}

		public void insertUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e)
		{
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e)
		{
			textValueChanged();
		}
	}

	void okBtn_Action()
	{
		// Sends the updated record, together with the current add or modify type, to the parent
		// frame.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action()
	{
		// A null record tells the callback that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	void descrTxtFld_TextValueChanged()
	{
		textListener.textValueChanged();
	}

	void ciBorrGrpChoice_ItemStateChanged()
	{
		// Moving to or away from the placeholder changes whether OK may be enabled, so the check
		// runs again.
		textListener.textValueChanged();
	}
}
