/*
 * Dialog for adding or editing a language record (LangCon) with a code, name, description and sort
 * value. setDlgInfo prepares the dialog for a type: it resets the required-fields watcher,
 * disables OK and makes the language code editable only for ADD. setData copies a LangCon into the
 * fields, and getData writes the field text back into the data object. OK sends that object to the
 * parent frame's dlgCallback, and cancel sends null, each with the dialog type.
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
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.la.LangCon;

public class LangDlg extends BookitJDialog  {

	private static final long serialVersionUID = 4742993037626147043L;

	private String modifyTitleStr;
	private String addTitleStr;
				
	private JLabel
		langLbl = new JLabel(),
		nameLbl = new JLabel(),
		descLbl = new JLabel(),
		sortLbl = new JLabel();

	private JTextField
		langTxtFld = new JTextField(),
		nameTxtFld = new JTextField(),
		descTxtFld = new JTextField(),
		sortTxtFld = new JTextField(); 
	
	private JButton
		okBtn = new DefaultActionButton(),
		cancelBtn = new DefaultActionButton();
	
	private RequiredFieldsWatcher requiredFieldsWatcher;
	
	public LangDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout( "fill" ));
		
		setVisible(false);
		langLbl.setFont(boldFontS);
		add(langLbl);
		// One shared constraint; each text field grows, takes the second column and wraps, so
		// every label and field pair forms one row.
		String textFieldLayout = "pushx, growx, w 300, wrap";
		add(langTxtFld, textFieldLayout);
		
		nameLbl.setFont(boldFontS);
		add(nameLbl);			
		add(nameTxtFld, textFieldLayout );

		descLbl.setFont(boldFontS);
		add(descLbl);
		add(descTxtFld, textFieldLayout );

		sortLbl.setFont(boldFontS);
		add(sortLbl);
		add(sortTxtFld, textFieldLayout );
			    
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0" ));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 2, align right" );
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		//Register close and cancel buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);

		//Set up variables if any
		initBTJ();		

		// Setup required fields watcher
		this.requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(this.okBtn, this.cancelBtn, this);
		// All four fields are registered with the watcher, which was built with the OK and cancel
		// buttons and this dialog.
		this.requiredFieldsWatcher.add(this.langTxtFld);
		this.requiredFieldsWatcher.add(this.nameTxtFld);
		this.requiredFieldsWatcher.add(this.descTxtFld);
		this.requiredFieldsWatcher.add(this.sortTxtFld);
	
		pack();

	}

	//***********************************************
	//	Action listeners
	//***********************************************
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
	 * Localization of texts. This method overriding @see se.obteza.humlan.components.BookitJDialog 
	 */
	public void initTexts() {
				
		addTitleStr = getString("title_add_ca_language");
		modifyTitleStr = getString("title_mod_ca_language");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel")); 
		langLbl.setText(getString("lbl_lang_code"));
	    nameLbl.setText(getString("lbl_name"));
	    descLbl.setText(getString("lbl_desc"));
	    sortLbl.setText(getString("lbl_hit_sort"));
	}
	
	
	public void setData(Object data) {
		super.setData(data);
		// The data must be a LangCon; any other type makes this cast throw ClassCastException.
		LangCon langCon = (LangCon) data;
		// display all data
		langTxtFld.setText(langCon.getLaLanguageId());
		nameTxtFld.setText(langCon.getName());
		descTxtFld.setText(langCon.getDescription());
		sortTxtFld.setText(langCon.getSort());
	}
	
	
	public Object getData() {
		// Writes into the inherited data object and returns it rather than building a new LangCon;
		// the text is stored as typed, without trimming.
		LangCon langCon = (LangCon) data;
		langCon.setLaLanguageId(langTxtFld.getText());
		langCon.setName(nameTxtFld.getText());
		langCon.setDescription(descTxtFld.getText());
		langCon.setSort(sortTxtFld.getText());
		return langCon;
	}
	
	
	void okBtn_Action() {
		// The parent receives the edited record together with the dialog type given to setDlgInfo.
		parentFrame.dlgCallback(getData(), getDialogType());
	}


	void cancelBtn_Action() {
		// A null record tells the parent that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType());
	}

	
	public void setDlgInfo(Object data, int type) {
		// call super method to set frames title according to type
		super.setDlgInfo(data, type);
				
		// Resets the watcher on every setup, since the dialog can be set up again for another
		// record.
		this.requiredFieldsWatcher.reset();

		JTextField focus;
		// Any type other than ADD is handled as modify and gets the modify title.
		if (type == ADD) {
			setTitle(addTitleStr);	
		    focus = langTxtFld;
			langTxtFld.setEditable(true);
		}
		else {
			focus = nameTxtFld;
			setTitle(modifyTitleStr);
			//no language update
			langTxtFld.setEditable(false);
		}			
		
		// The focus request is queued so it runs after this setup, including the pack below, has
		// finished.
		SwingUtilities.invokeLater(new Runnable () {
			public void run() {
				focus.requestFocusInWindow();
			}
		} ); 
		
		// OK starts disabled and cancel is the default button.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		pack();
	}
	

	/**
	 * Sets handler. Not used by this dialog.
	 * @see se.obteza.humlan.components.BookitJDialog
	 */
	public void setHandler(JPanel handler) {

	}
	

}
