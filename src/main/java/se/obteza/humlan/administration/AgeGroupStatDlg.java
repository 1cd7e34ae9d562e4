/*
 * Dialog for editing the name, description and start age of a StAgeGroupStatCon, with created and
 * modified times shown read-only. The parent passes data and type through setDlgInfo, and setData
 * copies the fields into the text fields. OK writes the fields back into the same container and
 * returns it through parentFrame.dlgCallback with the dialog type, while Cancel sends null. The
 * start age is returned as raw text, and when the parent reports START_AGE_ERR, handleError moves
 * focus to that field.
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
import se.obteza.humlan.database.stat.StAgeGroupStatCon;

/*
 *   Dialog for adding or modifying an age group used in statistics.
 */
public class AgeGroupStatDlg
  extends    BookitJDialog
{
	
  
	private static final long serialVersionUID = -8282776402916544777L;

  // Dialog titles
  private String modifyTitleStr; 
  private String addTitleStr; 
  
  // Error types
  public static final int START_AGE_ERR          = 1;  //  start age
  
  // Labels
  //                                 Name of age group
  private JLabel        nameLbl             = new JLabel();
  //                               Short desc for age group
  private JLabel        descLbl             = new JLabel();
  //                               Min start age for this age group
  private JLabel        startAgeLbl         = new JLabel();
 
  // Text fields
  //                                    name of age group
  private JTextField    nameTxtFld          = new JTextField();
  //                                    desc of age group
  private JTextField    descTxtFld          = new JTextField();
  //                                    start age of age group
  private JTextField    startAgeTxtFld      = new JTextField();

  /**
   * Created and modified are display-only: disabled, not editable and never copied back by
   * getData.
   */
  private JLabel        createdLbl          = new JLabel();        
  private JLabel        modifiedLbl         = new JLabel();        
  private JTextField    createdTxtFld       = new BookitJTextField();

  private JTextField    modifiedTxtFld      = new BookitJTextField();

  // Buttons  
  //                            ok button
  private JButton      okBtn       = new DefaultActionButton();
  //                            cancel button
  private JButton      cancelBtn   = new DefaultActionButton();
  /**
   * Tracks the three editable fields together with the OK and Cancel buttons, and is reset for
   * every new record in setDlgInfo.
   */
  private RequiredFieldsWatcher requiredFieldsWatcher;

	/**
	 * AgeGroupStatDlg - Constructor
	 * Creates a new dialog 
	 * that allows the user to add or modify an age group.
	 * 
	 * 
	 * @param parent     the parent frame to this dialog
	 * @param modal      if the dialog should be modal 
	 */
  public AgeGroupStatDlg( JFrame parent, 
			   boolean  modal )
  {
	super( parent, modal );  
	setLayout(new MigLayout("fill"));
	   
	setVisible( false);

	nameLbl.setFont(boldFontS);
	add(nameLbl);
	add(nameTxtFld,        "w 370, pushx, growx, wrap");
	descLbl.setFont(boldFontS);
	add(descLbl);
	add(descTxtFld,        "w 370, pushx, growx, wrap");
	startAgeLbl.setFont(boldFontS);
	add(startAgeLbl);
	startAgeTxtFld.setColumns(4);
	add(startAgeTxtFld,    "wrap");
	add(createdLbl);
	createdTxtFld.setEditable(false);
	createdTxtFld.setEnabled(false);
	add(createdTxtFld,     "w 180, wrap");
	add(modifiedLbl);
	modifiedTxtFld.setEditable(false);
	modifiedTxtFld.setEnabled(false);
	modifiedTxtFld.setBounds(122,138,160,22);
	add(modifiedTxtFld,    "w 180, wrap");
	JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
	buttonPanel.add(okBtn);
	buttonPanel.add(cancelBtn);
	add(buttonPanel, "span 2, align right");

	// initBTJOnce registers OK and Cancel with the base dialog before initBTJ runs.
	initBTJOnce();
	initBTJ();
	
	SymAction lSymAction = new SymAction();
    okBtn   .addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction); 
	 
    // Name, description and start age are the fields registered as required.
    requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
    requiredFieldsWatcher.add(nameTxtFld);
    requiredFieldsWatcher.add(descTxtFld);
    requiredFieldsWatcher.add(startAgeTxtFld);
    
    pack(); 
  }	
	/*
	 *                        initTexts
	 */  
	public void initTexts() 
	{
	  // Dialog titles 
   	  modifyTitleStr = getString("title_mod_age_group");
	  addTitleStr = getString("title_add_age_group");
	   
	  // Buttons 
	  okBtn    .setText( getString("btn_ok")     ); 
	  cancelBtn.setText( getString("btn_cancel") );   

	  // Labels  
      nameLbl.setText( getString("lbl_name"       ) ); 
      descLbl.setText( getString("lbl_desc"       ) );
      startAgeLbl.setText( getString("lbl_start_age"   ) );
	  createdLbl.setText( getString("lbl_created"    ) );
	  modifiedLbl.setText( getString("lbl_changed"    ) );
	 
	}	
	/*
	 *                           initBTJOnce()
	 */  
	private void initBTJOnce()
	{
	  setCloseBtn(okBtn);
	  setCancelBtn(cancelBtn);

	}	
	/*
	 *                        reInitiate
	 *
	 * dialog type 0 = insert, 1 = update
	 */  
	public void reInitiate()
	{   
	  super.reInitiate();
	     
	  // The title is picked again from the dialog type on reinitiation, so reloading the texts
	  // keeps the add or modify title.
	  if ( getDialogType() == ADD )
	  { 
	    setTitle(addTitleStr);
	  }
	  else if ( getDialogType() == MODIFY )
	  { 
		setTitle(modifyTitleStr);
	  }    
	}		
	/*
	 *                        setDlgInfo
	 *
	 * type 0 = insert, 1 = update
	 */  
	public void setDlgInfo(Object data, 
	                       int    type  )
	{      
	  super.setDlgInfo(data, type);
	     
	  // The watcher is reset before each record so state from the previous edit does not carry
	  // over.
	  requiredFieldsWatcher.reset();
	  
	  if ( type == ADD )
	  { 
		setTitle(addTitleStr);
	  }
	  else if ( type == MODIFY )
	  { 
		setTitle(modifyTitleStr);  
	  }  
	  
	  SwingUtilities.invokeLater(new Runnable() 
	  {
		public void run() 
		{
		  nameTxtFld.requestFocusInWindow();
		} 
	  });
	      
	  // OK starts disabled and Cancel is made the default button, so a fresh dialog cannot be
	  // confirmed untouched.
	  okBtn.setEnabled(false); 
	  setDefaultBtn( cancelBtn );
	  
	  // Re-packed because the new texts and title can change the preferred size.
	  pack();
	}
	/*
	 *                        handleError
	 * 
	 */  
	public void handleError()
	{      
	  // Code 1 from the parent's start age check focuses and selects the start age text for
	  // retyping; any other code, such as a database error code, focuses the name field.
	  if ( getErrorCode() == START_AGE_ERR )
	  {
		startAgeTxtFld.requestFocusInWindow(); 
		startAgeTxtFld.selectAll(); 
	  }
	  else
	  {
		nameTxtFld.requestFocusInWindow();
	  }
	}	
	/*  
	 *                        setData
	 */  
	public void setData(Object data)
	{    
	  super.setData(data);      
	   
	  // The data must be a StAgeGroupStatCon; any other type fails this cast.
	  StAgeGroupStatCon stAgeGroupStatCon = (StAgeGroupStatCon) data;
		// Set all data for the age group ...
	  nameTxtFld.setText( stAgeGroupStatCon.nameStr );
	  descTxtFld.setText( stAgeGroupStatCon.descStr  );
	  startAgeTxtFld.setText( stAgeGroupStatCon.startAgeStr  );
	  modifiedTxtFld.setText( stAgeGroupStatCon.modifiedStr  );
	  createdTxtFld.setText( stAgeGroupStatCon.createdStr  );
	}   
	/*
	 *                        getData()
	 */  
	public Object getData()
	{
	  // Edits the stored container in place and returns that same object; the start age is not
	  // validated here but by the caller.
	  StAgeGroupStatCon stAgeGroupStatCon = (StAgeGroupStatCon)data;
	  // getData() is only called when okBtn is pushed.
	    
	  stAgeGroupStatCon.nameStr = nameTxtFld.getText();  
	  stAgeGroupStatCon.descStr = descTxtFld.getText();   
	  stAgeGroupStatCon.startAgeStr = startAgeTxtFld.getText(); 
	  
	  return stAgeGroupStatCon;
	}    
	
	/*
	 *                        setHandler()  
	 *
	 */  
	 public void setHandler(JPanel handler) {/*Unused*/}
	/*
	 *                           class SymAction
	 */  
	class SymAction implements ActionListener 
	{
		public void actionPerformed(ActionEvent event) 
		{
		  Object object = event.getSource();
		  if ( object == okBtn )
			okBtn_Action();
		  else if ( object == cancelBtn )
			cancelBtn_Action();
		  
		}
	}
		
	/*
	 *                        okBtn_Action
	 */  
	void okBtn_Action()	  {
	  // The parent decides whether the dialog closes, so a rejected value leaves it open.
	  parentFrame.dlgCallback( getData(), getDialogType() );
	  
	} 
	/*
	 *                        cancelBtn_Action
	 */ 
	void cancelBtn_Action() {
	  // A null value tells the parent the user cancelled.
	  parentFrame.dlgCallback( null, getDialogType() );
	} 
	
	
}
