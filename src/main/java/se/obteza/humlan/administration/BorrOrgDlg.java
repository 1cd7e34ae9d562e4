/*
 * Edits a BorrOrgCon record in a form with name, contact and note fields. setData copies the
 * record into the fields, and getData writes the edited name, contact and note back into the same
 * object. OK and Cancel send that object, or null, to parentFrame.dlgCallback along with the
 * dialog type. setDlgInfo records the current text of the three tracked fields as a baseline and
 * disables OK. After that, document and focus listeners call canEnableOkBtn, which turns OK on
 * only when the required name is non-empty and some tracked field differs from the baseline.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.database.ci.BorrOrgCon;

/** 
 * Dialog box for modifying and adding {@link BorrOrgCon} objects.
 * 
 * <p>
 * Elements affected and selectors used:<br>
 * <em>okBtn</em>     - {@link #okBtn_Action}<br>
 * <em>cancelBtn</em> - {@link #cancelBtn_Action}
 * </p>
 */ 
public class BorrOrgDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both titles stay null until initTexts runs; reInitiate and setDlgInfo pick one of them by
	 * dialog type.
	 */
	String modifyTitleStr;
    String addTitleStr;
    
	/** Vector of required text fields. */
    Vector<JTextField> requiredVec = new Vector<JTextField>();
    /** Vector of the modifiable input fields of this dialog */
    Vector<JTextComponent> inputFields = new Vector<JTextComponent>();
    /** Original Input Fields data */
    Map<JTextComponent, String> mapOriginalData = new HashMap<JTextComponent, String>();

	int requiredint;

	private JPanel generalPnl            = new JPanel();

	private JLabel nameLbl               = new JLabel();                
	private JTextField nameTxtFld        = new JTextField();
	
	private JLabel contactLbl            = new JLabel();                
	private JTextField contactTxtFld     = new JTextField();

	private JLabel noteLbl               = new JLabel();
	private JTextArea noteTxtArea        = new JTextArea("",0,0);
	
	private JLabel createdLbl            = new JLabel();                
	private JLabel modifiedLbl           = new JLabel();
    
	/**
	 * The created and modified fields are read-only and filled only by setData; getData never
	 * writes them back, and they are not in mapOriginalData, so they never affect OK.
	 */
	private JTextField createdTxtFld     = new JTextField();
	private JTextField modifiedTxtFld    = new JTextField();

	private JButton okBtn                = new JButton();
	private JButton cancelBtn            = new JButton();

	public BorrOrgDlg( JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));
		nameLbl.setFont(BookitJDialog.boldFontS);
		add(nameLbl);
		add(nameTxtFld, "pushx, growx, wrap");
		add(contactLbl);
		add(contactTxtFld, "pushx, growx, wrap");
		add(noteLbl);
	     noteTxtArea.setRows(5);
	     noteTxtArea.setColumns(30);
	     JScrollPane noteScrPane = new JScrollPane (noteTxtArea);
		add(noteScrPane, "push, grow, wrap");
		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "pushx, growx, wrap");
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "pushx, growx, wrap");
		 
		// Zero insets keep the button row flush with the form, and "span 2" stretches it across
		// the label and field columns so it can sit at the right edge.
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
		 add(buttonPanel, "span 2, align right");
	     
      // add initial (empty) values to a map and listen for changes
      mapOriginalData.put(nameTxtFld, "");
      // The keys put here are the only components canEnableOkBtn inspects; the empty strings are
      // replaced by real baselines in setDlgInfo.
      mapOriginalData.put(contactTxtFld, "");
      mapOriginalData.put(noteTxtArea, "");
	    
		// mise en place des ecouteurs
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
	     
       // listen for changes of focus in the text fields
       InputFieldFocusListener inputFieldFocusListener = new InputFieldFocusListener();
       // Only name and contact get the focus listener; the note area relies on the document
       // listener alone.
       nameTxtFld.addFocusListener(inputFieldFocusListener);
       contactTxtFld.addFocusListener(inputFieldFocusListener);
 
       SymComponent aSymComponent = new SymComponent();
       generalPnl.addComponentListener(aSymComponent);
       
       SymWindow aSymWindow = new SymWindow();
       this.addWindowListener(aSymWindow);

		// listen for text changes in the input fields
		BorrOrgDlgDocumentListener docListener = new BorrOrgDlgDocumentListener();
		// One listener on all three documents re-evaluates OK on every insert or removal of text.
		nameTxtFld.getDocument().addDocumentListener(docListener);
		contactTxtFld.getDocument().addDocumentListener(docListener);
		noteTxtArea.getDocument().addDocumentListener(docListener);

		// Registers nameTxtFld as the sole required field, so the emptiness check in
		// canEnableOkBtn applies to the name alone.
		initBTJ();

		pack();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	public void initTexts() {
		modifyTitleStr = getString("title_mod_borr_org");
		addTitleStr = getString("title_add_borr_org");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		nameLbl.setText(getString("lbl_name"));
		contactLbl.setText(getString("lbl_contact"));
		noteLbl.setText(getString("lbl_note"));
		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
	}



	public void initBTJ() {
		super.initBTJ();

		setRequired(nameTxtFld);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}
	
	public void reInitiate() {
		super.reInitiate();
		// Dialog types other than ADD and MODIFY leave the title unchanged.
		if (getDialogType() == ADD){
			setTitle(addTitleStr);
		} else if (getDialogType() == MODIFY){    
			setTitle(modifyTitleStr);
		}
	}  

    public void setDlgInfo(Object data, int type) {
    	super.setDlgInfo(data, type);

    	if (isValid()){
    		requiredint = 0;
    	} else{
    		requiredint = requiredVec.size();  
    	}

    	// Deferred with invokeLater so the focus request runs after pending events already queued
    	// on the event thread.
    	Runnable focusSetter = new Runnable() {
    		public void run() {
    			nameTxtFld.requestFocusInWindow();
    		}
    	};          
		SwingUtilities.invokeLater(focusSetter);
    	if(type == ADD){ 
    		setTitle(addTitleStr); 
    	} else if(type == MODIFY){    
    		setTitle(modifyTitleStr);
    	}

    	// save original inputFields data
		Iterator itr = mapOriginalData.keySet().iterator();
		while(itr.hasNext()){
			JTextComponent comp = (JTextComponent)itr.next();
			mapOriginalData.put(comp, comp.getText());
		}
		
    	// keep okBtn disabled as long as no data has been changed
    	okBtn.setEnabled(false);
    	// Cancel is the default button, so Enter cancels until an edit enables OK.
    	setDefaultBtn(cancelBtn);
    }

    public void setData(Object data) {

    	super.setData(data);
    	// A non-BorrOrgCon argument throws ClassCastException here, before any field is touched.
    	BorrOrgCon borrOrgCon = (BorrOrgCon) data;

    	nameTxtFld.setText(borrOrgCon.nameStr);
    	contactTxtFld.setText(borrOrgCon.contactNameStr);
    	noteTxtArea.setText(borrOrgCon.noteStr);
    	modifiedTxtFld.setText(borrOrgCon.modifiedStr);
    	createdTxtFld.setText(borrOrgCon.createdStr);
    }

    public Object getData(){
    	// Mutates and returns the inherited data object itself rather than building a new record.
    	BorrOrgCon borrOrgCon = (BorrOrgCon) data;
    	borrOrgCon.nameStr = nameTxtFld.getText();
    	borrOrgCon.contactNameStr = contactTxtFld.getText();
    	borrOrgCon.noteStr = noteTxtArea.getText();

    	return borrOrgCon;
    }

    public void handleError() {

    	// After an error the name field regains focus once pending events are processed.
    	Runnable focusSetter = new Runnable() {
    		public void run() {
    			nameTxtFld.requestFocusInWindow(); 
    		}
    	};                          
		SwingUtilities.invokeLater(focusSetter);
    }


    private void setRequired(JTextField tf){
    	requiredVec.addElement(tf);
    }

	public BorrOrgDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		// This title may later be replaced by setDlgInfo or reInitiate for ADD or MODIFY types.
		setTitle(title);
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();

			// While the note area has focus, button actions are ignored and focus is handed back
			// to the note area, so neither callback fires.
			if (noteTxtArea.hasFocus()){
		    	Runnable focusSetter = new Runnable() {
		    		public void run() {
				       noteTxtArea.requestFocusInWindow(); 
		    		}
		    	};                          
				SwingUtilities.invokeLater(focusSetter);
				return;
			}

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}
   
	/** Enables okBtn if it is disabled and okBtn can be enabled according to canEnableOkBtn(), or
	 * disables okBtn (and sets default button to cancel) if okBtn is enabled and okBtn cannot be
	 * enabled according to canEnableOkBtn().
    	 */
	class InputFieldFocusListener implements FocusListener {
		public void focusGained(FocusEvent event){
			// The two checks run in sequence; after the first enables OK, the second sees the same
			// true result and leaves it on. Moving focus to okBtn makes the field lose focus,
			// which runs this listener's focusLost on the same field.
			if (!okBtn.isEnabled() && canEnableOkBtn()){
				okBtn.setEnabled(true);
				okBtn.requestFocusInWindow();
			}
			if (okBtn.isEnabled() && !canEnableOkBtn()){
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
      
		public void focusLost(FocusEvent event){
			if (!okBtn.isEnabled() && canEnableOkBtn()){
				okBtn.setEnabled(true);
				okBtn.requestFocusInWindow();
			}
			if (okBtn.isEnabled() && !canEnableOkBtn()){
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}

	/**
	 * Counts empty required fields and fields changed from the baseline. Example: baseline name
	 * "Club", contact "", note "". Typing "Bo" into contact gives emptyCount 0 and changedCount 1,
	 * so the result is true. Clearing the name makes emptyCount 1, so the result is false.
	 * Restoring contact to "" gives changedCount 0, so the result is false again.
	 */
	private boolean canEnableOkBtn(){
		int emptyCount = 0;
		int changedCount = 0;
		
		Iterator itr = mapOriginalData.keySet().iterator();
		while(itr.hasNext()){
			JTextComponent comp = (JTextComponent)itr.next();
			String currentValue = comp.getText();
			String originalValue = mapOriginalData.get(comp);
			// contains compares with equals, which for Swing components means identity, so only
			// the registered nameTxtFld counts as required.
			if(requiredVec.contains(comp) && currentValue.isEmpty()){
				emptyCount++;
			}
	    	boolean wasChanged = !currentValue.equals(originalValue);
			if(wasChanged){
				changedCount++;
			}
		}
		return (emptyCount == 0) && (changedCount > 0);
	}

     // OK STÄLLER IN DATA PÅ OBJEKTET
	void okBtn_Action()
	{
		// The parent receives the edited object and the type, and it decides what to do with them.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action()
	{
		// A null payload is how the parent tells a cancel from a confirm.
		parentFrame.dlgCallback(null, getDialogType());
	}

    void noteTxtArea_TextValueChanged()
    {
	    // Unlike canEnableOkBtn, this enables OK whenever the name is non-empty, whether or not
	    // anything changed.
	    if(nameTxtFld.getText().length() > 0){
	    	okBtn.setEnabled(true);
	    	setDefaultBtn(okBtn);
	    }
    }

    class SymComponent extends java.awt.event.ComponentAdapter
    {
	public void componentShown(java.awt.event.ComponentEvent event)
	{
	    Object object = event.getSource();
	    if (object == generalPnl)
		generalPnl_ComponentShown();
	}
    }

	private class BorrOrgDlgDocumentListener implements DocumentListener{
		public void insertUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
		}

		public void removeUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
		}

		public void changedUpdate(DocumentEvent e) {
			handleEvent(e.getDocument());
		}

		/**
		 * The document argument is ignored; every tracked field is rechecked, and the default
		 * button follows OK's state so Enter always triggers an enabled action.
		 */
		private void handleEvent(Document doc) {

			if (canEnableOkBtn()){
		    	okBtn.setEnabled(true);
		    	setDefaultBtn(okBtn);
			}
			else{
		    	okBtn.setEnabled(false);
		    	setDefaultBtn(cancelBtn);
			}
		}
	}


    void generalPnl_ComponentShown()
    {
	nameTxtFld.requestFocusInWindow();
    }

    class SymWindow extends java.awt.event.WindowAdapter
    {
	public void windowActivated(java.awt.event.WindowEvent event)
	{
	    Object object = event.getSource();
	    // Only activation events whose source is this dialog itself trigger the refocus.
	    if (object == BorrOrgDlg.this)
		BorrOrgDlg_WindowActivated();
	}
    }

    void BorrOrgDlg_WindowActivated()
    {
	// The name field is refocused on activation only while generalPnl reports itself visible.
	if(generalPnl.isVisible())
	    nameTxtFld.requestFocusInWindow();
    }

	/**
	 * Closing the window is handled exactly like Cancel, so the parent gets a null callback.
	 */
	protected void btjDialog_WindowClosing() {
		cancelBtn_Action();
	}

	/**
	 * This dialog ignores any handler panel it is given.
	 */
	public void setHandler(JPanel handler) {}
}
