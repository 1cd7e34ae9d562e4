/*
 * Shows a dialog for adding or editing one diacrite record carried as a CaDiacriteCon, with eight
 * label and text-field rows and an OK/Cancel pair. setDlgInfo picks add or modify mode, sets the
 * title, locks or unlocks the diacrite field, disables OK and moves focus. setData copies the
 * record into the fields, and every later text change re-runs checkEnable and refreshes that
 * field's tooltip. OK hands a freshly built record and the dialog type to parentFrame.dlgCallback,
 * while Cancel hands null with the same type.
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

import se.obteza.humlan.components.BookitCatalogJTextField;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaDiacriteCon;

/** This window contains GUI to create or modify diacrites. 
 */
public class DiacriteDlg extends BookitJDialog 
{

	private static final long serialVersionUID = 1L;
	/**
	 * Titles loaded by initTexts; setDlgInfo and reInitiate apply them, so they are null until
	 * initTexts has run.
	 */
	String modifyTitleStr;
	String addTitleStr;

	private JLabel         diacriteLbl        = new JLabel();
	private JLabel         printAsLbl         = new JLabel();  
	private JLabel         codeEditLbl        = new JLabel();
	private JLabel         codeIndexLbl       = new JLabel();
	private JLabel         codeExportLbl      = new JLabel();
	
	private JLabel         codeSortLbl        = new JLabel();
	private JLabel         codeAuthorLbl      = new JLabel();
	private JLabel         noteLbl            = new JLabel();
    
	private BookitCatalogJTextField diacriteTxtFld     = new BookitCatalogJTextField();
	private BookitCatalogJTextField printAsTxtFld      = new BookitCatalogJTextField();
	private BookitCatalogJTextField codeEditTxtFld     = new BookitCatalogJTextField();
	private BookitCatalogJTextField codeIndexTxtFld    = new BookitCatalogJTextField();
	private BookitCatalogJTextField codeExportTxtFld   = new BookitCatalogJTextField();
	private BookitCatalogJTextField codeSortTxtFld     = new BookitCatalogJTextField();
	private BookitCatalogJTextField codeAuthorTxtFld   = new BookitCatalogJTextField();
	private BookitCatalogJTextField noteTxtFld         = new BookitCatalogJTextField();

	private JButton        okBtn                  = new DefaultActionButton();
	private JButton        cancelBtn              = new DefaultActionButton();
	
	/**
	 * Constructor
	 * @param parent - parent frame
	 * @param modal - modality
	 */
	public DiacriteDlg(JFrame parent, boolean modal)
	{
		super(parent, modal) ;
		
		// The label column is fixed at its preferred width, and the field column is at least 290
		// pixels and may grow to its maximum. There are eight fixed-height rows, one per field
		// pair; the button panel takes the row after them.
		this.setLayout(new MigLayout("fill" ,
									 "[pref!][290:pref:max]",
								     "[pref!][pref!][pref!][pref!][pref!][pref!][pref!][pref!]"));

		diacriteLbl.setFont(boldFontS);
        add(diacriteLbl);
        // "wrap" ends the row after each field, so every label sits on the same row as its field.
        add(diacriteTxtFld, "growx, pushx, wrap");
        
        add(printAsLbl);
        add(printAsTxtFld, "growx, pushx, wrap");
                
        add(codeEditLbl);
        add(codeEditTxtFld, "growx, pushx, wrap");
        
        add(codeIndexLbl);
        add(codeIndexTxtFld, "growx, pushx, wrap");
        
        add(codeExportLbl);
        add(codeExportTxtFld, "growx, pushx, wrap");
                        
        add(codeSortLbl);
        add(codeSortTxtFld, "growx, pushx, wrap");
        
        add(codeAuthorLbl);
        add(codeAuthorTxtFld, "growx, pushx, wrap");
        
        add(noteLbl);
        add(noteTxtFld, "growx, pushx, wrap");
        
       
		JPanel buttonPanel = new JPanel();
		// Zero insets keep the buttons flush with the edges of the panel, so the right-aligned
		// pair does not add extra padding of its own.
		buttonPanel.setLayout(new MigLayout("fill","0[]0","0[]0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		// "span 2" lets the button panel cover both columns so it can right-align under the
		// fields.
		add(buttonPanel, "span 2, align right");

		// OK and Cancel are registered with the base dialog before initBTJ runs, and pack comes
		// last so the size reflects every component already added.
		initBTJOnce();
		initBTJ();
		this.pack();
		SymAction lSymAction = new SymAction() ;
		okBtn.addActionListener(lSymAction) ;
		cancelBtn.addActionListener(lSymAction) ;
		
		
		// Each field gets its own SymText so the tooltip update targets the field that changed.
		// setText in setData fires these listeners too, since replacing a document's text raises
		// remove and insert events.
		diacriteTxtFld.getDocument().addDocumentListener((new SymText(diacriteTxtFld)) );
		printAsTxtFld.getDocument().addDocumentListener((new SymText(printAsTxtFld)) );
		codeEditTxtFld.getDocument().addDocumentListener((new SymText(codeEditTxtFld)) );
		codeIndexTxtFld.getDocument().addDocumentListener((new SymText(codeIndexTxtFld)) );
		codeExportTxtFld.getDocument().addDocumentListener((new SymText(codeExportTxtFld)) );
		codeSortTxtFld.getDocument().addDocumentListener((new SymText(codeSortTxtFld)) );
		codeAuthorTxtFld.getDocument().addDocumentListener((new SymText(codeAuthorTxtFld)) );
		noteTxtFld.getDocument().addDocumentListener((new SymText(noteTxtFld)) );
		
	}

	/** 
	 * Constructor.
	 * @param parent parent
	 * @param title dialog header
	 * @param modal modal dialog
	 */
	public DiacriteDlg (JFrame parent, String title, boolean modal)
	{
		this(parent, modal) ;
		this.setTitle(title) ;
	}

	/**
	 * This method initializes the texts for this component.
	 */
	public void initTexts()
	{
		modifyTitleStr = getString("title_mod_diacrite");
		addTitleStr = getString("title_add_diacrite");
		
		okBtn.setText(getString("btn_ok")) ;
		cancelBtn.setText(getString("btn_cancel")) ;
		
		diacriteLbl.setText(getString("lbl_diacrite_diacrite"));
		printAsLbl.setText(getString("lbl_print_as_diacrite"));
		codeEditLbl.setText(getString("lbl_code_edit_diacrite"));
		codeIndexLbl.setText(getString("lbl_code_index_diacrite"));
		codeExportLbl.setText(getString("lbl_code_export_diacrite"));
		codeSortLbl.setText(getString("lbl_code_sort_diacrite"));
		codeAuthorLbl.setText(getString("lbl_code_author_diacrite"));
		noteLbl.setText(getString("lbl_note_diacrite"));
		
	}

	private void initBTJOnce()
	{
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Reinitiates the dialog and sets the title according to the dialog type.
	 */
	public void reInitiate()
	{
		super.reInitiate();
		
		// Dialog types other than ADD and MODIFY leave the current title unchanged.
		if (getDialogType() == ADD)
			this.setTitle(addTitleStr);
		else if (getDialogType() == MODIFY)
			this.setTitle(modifyTitleStr);
	}

	/** This method sets dialog info.
	 * In Add mode (id=0) the diacrite field is editable and gets the focus.<br>
	 * In Modify mode (id=1) the diacrite field is read-only and the print-as field gets the focus.
	 * @param data dialog content
	 * @param id dialog type, eg. Add/Modify
	 */
	public void setDlgInfo(Object data, int id)
	{	
		super.setDlgInfo(data, id);

		if (id == ADD)
		{
			this.setTitle(addTitleStr);
			// In add mode the diacrite can be typed; in modify mode it is read-only, so focus goes
			// to the print-as field instead.
			diacriteTxtFld.setEditable(true) ;
		}
		else  if (id == MODIFY)
		{
			this.setTitle(modifyTitleStr);
			diacriteTxtFld.setEditable(false) ;
		}
		
		// This runs after super.setDlgInfo, so any enabling caused by loaded text is undone. OK
		// comes back only when some field's text changes and checkEnable finds the diacrite field
		// non-empty.
		okBtn.setEnabled(false);
		this.setDefaultBtn(cancelBtn);

		if (id == ADD) // add mode
		{
			Runnable runDiacrite = new Runnable()
			{
				public void run()
				{
					diacriteTxtFld.requestFocusInWindow();
				}

			};
			// The focus request is queued with invokeLater, so it is made only after the current
			// event has finished rather than while the dialog is still being set up.
			SwingUtilities.invokeLater(runDiacrite);

		}
		else if (id == MODIFY) // modify mode
		{
			Runnable runPrintAs = new Runnable()
			{
				public void run()
				{
					printAsTxtFld.requestFocusInWindow();
				}

			};
			SwingUtilities.invokeLater(runPrintAs);

		}

	}
	
	/**
	 * Puts focus back on the diacrite field, deferred the same way as in setDlgInfo.
	 */
	public void handleError ()
	{
		Runnable run = new Runnable()
		{
			public void run()
			{
				diacriteTxtFld.requestFocusInWindow();
			}
		};
		SwingUtilities.invokeLater(run);
	}

	/**
	 * Sets data for this component.
	 * @param data the data
	 */
	public void setData(Object data)
	{
		super.setData(data);
		
		// The cast requires a CaDiacriteCon: another type throws ClassCastException, and null
		// fails at the first getter call.
		CaDiacriteCon caDiacriteCon = (CaDiacriteCon)data;
		diacriteTxtFld.setText(caDiacriteCon.getDiacrite()) ;
		printAsTxtFld.setText(caDiacriteCon.getPrintAs()) ;
		codeEditTxtFld.setText(caDiacriteCon.getCodeEdit()) ;
		codeIndexTxtFld.setText(caDiacriteCon.getCodeIndex()) ;
		codeExportTxtFld.setText(caDiacriteCon.getCodeExport()) ;
		codeSortTxtFld.setText(caDiacriteCon.getCodeSort()) ;
		codeAuthorTxtFld.setText(caDiacriteCon.getCodeAuthor()) ;
		noteTxtFld.setText(caDiacriteCon.getNote()) ;
		
		setHexTooltip(diacriteTxtFld);
		setHexTooltip(printAsTxtFld);
		setHexTooltip(codeEditTxtFld);
		setHexTooltip(codeIndexTxtFld);
		setHexTooltip(codeExportTxtFld);
		setHexTooltip(codeSortTxtFld);
		setHexTooltip(codeAuthorTxtFld);
		setHexTooltip(noteTxtFld);
	}
	
	/**
	 * Sets the tooltip of the field to its text; a single character is shown
	 * together with its four-digit hex code.
	 */
	private void setHexTooltip(BookitCatalogJTextField txtField) 
	{
		// A char is 16 bits, so its hex form has one to four lowercase digits and is padded to
		// four. For example 'é' is 0xe9: toHexString gives "e9", length 2 becomes "00e9", and the
		// tooltip reads "é (00e9)". A character outside the 16-bit range is stored as two chars,
		// so it takes the plain-text branch.
		if( txtField.getText().length() == 1) 
		{
		  char ch = txtField.getText().charAt(0);
		  String hexString = Integer.toHexString((int)ch);
		  
		  switch(hexString.length()) {
		  	case 1:
		  		hexString = "000" + hexString;
		  		break;
		  	case 2:
		  		hexString =  "00" + hexString;
		  		break;		  		
		  	case 3:
		  		hexString =  "0" + hexString;
		  		break;
		  	default:
		  		
		  }
		  txtField.setToolTipText(ch + " (" + hexString +  ")");
		}
		else 
		{
			txtField.setToolTipText(txtField.getText());
		}
		
	}

	/**
	 * Gets data for this object.
	 * @return Object data
	 */
	public Object getData()
	{
		// super.data is the record last loaded. Only its id is carried over, and all other values
		// are read from the fields as typed. With no loaded record the new object keeps its
		// default id.
		CaDiacriteCon data = (CaDiacriteCon)super.data;
		
		CaDiacriteCon caDiacriteCon = new CaDiacriteCon();
		
		if (data != null)
			caDiacriteCon.setDiacriteId(data.getDiacriteId());
		
		caDiacriteCon.setDiacrite(diacriteTxtFld.getText());
		caDiacriteCon.setPrintAs(printAsTxtFld.getText());
		caDiacriteCon.setCodeEdit(codeEditTxtFld.getText());
		caDiacriteCon.setCodeIndex(codeIndexTxtFld.getText());
		caDiacriteCon.setCodeExport(codeExportTxtFld.getText());
		
		caDiacriteCon.setCodeSort(codeSortTxtFld.getText());
		caDiacriteCon.setCodeAuthor(codeAuthorTxtFld.getText());
		caDiacriteCon.setNote(noteTxtFld.getText());

		
		return caDiacriteCon;
	}
	
    /**
     * Handles actions from buttons.
     */
    class SymAction implements ActionListener
    {
		public void actionPerformed(ActionEvent event)
         {
            // The source is compared by identity against the two buttons, so any other source is
            // ignored.
            Object object = event.getSource();
            
            if (object == okBtn)
               okBtn_Action();
            else if (object == cancelBtn)
               cancelBtn_Action();
         }

    }
    
    private class SymText implements DocumentListener
    {	 

    	/**
    	 * The field whose document is observed; textValueChanged casts it to
    	 * BookitCatalogJTextField, so it must be one.
    	 */
    	private final Object parentComponent;
    	public SymText(Object parentComponent)
    	{		
    		this.parentComponent = parentComponent;
			
		}
     	/**
     	 * Runs for inserts and removals in any field, but checkEnable only inspects the diacrite
     	 * field.
     	 */
     	public void textValueChanged()  
     	{
     		// Enable OK only when the diacrite field is set.
     		checkEnable();
     		// Set tooltip according to field changed
    		setHexTooltip((BookitCatalogJTextField)parentComponent);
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
		 * For plain text documents this fires only for attribute changes, which affect neither the
		 * text nor the tooltip.
		 */
		public void changedUpdate(DocumentEvent e){}  

    }
   

    /**
     * Enables the OK button and makes it default when the diacrite field has 
     * text; otherwise the OK button is disabled and the Cancel button is set 
     * to be default.
     */
    private void checkEnable()
    {
    	// Any non-empty text, including only spaces, enables OK.
    	if (diacriteTxtFld.getText().length() > 0) 
    	{
    		okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
    	}
    	else 
    	{
    		okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
    	}
    }
    

	void okBtn_Action()
	{
		// The dialog type tells the callback whether the record is new or modified.
		parentFrame.dlgCallback(getData(), getDialogType());
	}
	
	void cancelBtn_Action()
	{
		// Null data tells the callback the dialog was cancelled, while the type still shows which
		// mode was open.
		parentFrame.dlgCallback(null, getDialogType());
	}
	
	public void setHandler(JPanel handler) 
	{

	}
	
}
