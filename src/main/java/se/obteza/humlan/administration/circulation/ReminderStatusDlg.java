/*
 * Edits a CiRemMsgStatusCon's code and name in a Swing dialog that also shows read-only created
 * and modified stamps. setData fills the fields, and every insert or remove in the code or name
 * field runs validateOkBtn, which enables OK only while both are non-empty. OK writes the two
 * fields back into the same object with getData and passes it with the dialog type to
 * parentFrame.dlgCallback; Cancel passes null. setDlgInfo sets the title for add or modify and
 * resets OK to disabled for each use.
 */
package se.obteza.humlan.administration.circulation;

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

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.CiRemMsgStatusCon;
import se.obteza.humlan.services.Validate;

public class ReminderStatusDlg extends BookitJDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Both titles are filled from resources in initTexts and chosen by dialog type in reInitiate
	 * and setDlgInfo.
	 */
	String modifyTitleStr;
    String addTitleStr;

    private JLabel nameLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();

    private JLabel codeLbl = new JLabel();
    private BookitJTextField codeTxtFld = new BookitJTextField();

    private JLabel createdLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();

    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public ReminderStatusDlg( javax.swing.JFrame parent, boolean modal ) {
        super( parent, modal );

        // Labels take a fixed preferred width; fields start at 275 pixels and grow.
        setLayout( new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]") );
        
        /**
         *   Add components to layout
         */ 
        nameLbl.setFont( boldFontS );
        add( nameLbl );
        add( nameTxtFld, "growx, pushx, wrap" );
        
    	// Bold marks the two fields validateOkBtn requires.
    	codeLbl.setFont( boldFontS );
        add( codeLbl ); 
        add( codeTxtFld, "growx, pushx, wrap" ); 
        
        add( createdLbl );
        // Created and modified stamps are display-only and are not written back by getData.
        createdTxtFld.setEditable( false );
        add( createdTxtFld, "growx, pushx, wrap" );
        
        add( modifiedLbl );
        modifiedTxtFld.setEditable( false );
        add( modifiedTxtFld, "growx, pushx, wrap" );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener( lSymAction );
    	cancelBtn.addActionListener( lSymAction );
        
    	// setText also fires these events, so setData re-runs validation as it fills the fields.
    	codeTxtFld.getDocument().addDocumentListener( new SymText( codeTxtFld ) );
    	nameTxtFld.getDocument().addDocumentListener( new SymText( nameTxtFld ) );

    	initBTJ();        
        pack();
    }


    public ReminderStatusDlg( JFrame parent, String title, boolean modal ) {
        this( parent, modal );
        setTitle( title );
    }


    @Override
    public void initTexts() {

        /**
         *  Fetch labels
         */ 
        modifyTitleStr = getString( "title_reminder_status_mod" );
        addTitleStr = getString( "title_reminder_status_add" );

        okBtn.setText( getString( "btn_ok" ) );
        cancelBtn.setText( getString( "btn_cancel" ) );
    	codeLbl.setText( getString( "lbl_code") );
    	nameLbl.setText( getString( "lbl_name") );
    	createdLbl.setText( getString( "lbl_created") );
    	modifiedLbl.setText( getString( "lbl_changed") );
   }


    public void initBTJ(){
        super.initBTJ();
        setCloseBtn( okBtn );
        setCancelBtn( cancelBtn );
        
        // Queued with invokeLater so the request runs after events already pending on the event
        // thread.
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){ codeTxtFld.requestFocusInWindow(); }
        });
    }


    @Override
    public void reInitiate() {
        super.reInitiate();		
        if ( getDialogType() == ADD ){
            setTitle( addTitleStr );
        }
        else if ( getDialogType() == MODIFY ){
            setTitle( modifyTitleStr );
        }
    }


    /**
     * Code and name stay editable in both ADD and MODIFY; only the title differs between the
     * modes.
     */
    public void setDlgInfo( Object data, int inDlgType ){
        super.setDlgInfo( data, inDlgType );
        // This immediate request goes to the code field, but the queued request to the name field
        // runs after it.
        codeTxtFld.requestFocusInWindow();
        if ( inDlgType == ADD ){
            setTitle( addTitleStr );
        }
        else if ( inDlgType == MODIFY ){
            setTitle( modifyTitleStr );
        }
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){ nameTxtFld.requestFocusInWindow(); }
        });
        // OK starts disabled with Cancel as default until an edit passes validateOkBtn.
        okBtn.setEnabled( false );
        setDefaultBtn( cancelBtn );
    }


    @Override
    public void setData( Object data ){
        super.setData( data );
        // data must be a CiRemMsgStatusCon, or the cast throws ClassCastException.
        CiRemMsgStatusCon ciRemMsgStatusCon = (CiRemMsgStatusCon)data;
        
        codeTxtFld.setText( ciRemMsgStatusCon.getCode() );
        nameTxtFld.setText( ciRemMsgStatusCon.getName() );

        modifiedTxtFld.setText( Validate.formatCreateModInfo( ciRemMsgStatusCon.getModified(), ciRemMsgStatusCon.getModifiedBy() ) );

        createdTxtFld.setText( Validate.formatCreateModInfo( ciRemMsgStatusCon.getCreated(), ciRemMsgStatusCon.getCreatedBy() ) );
    }


    /**
     * Updates and returns the instance held in data rather than a new object, with no checks
     * beyond those in validateOkBtn.
     */
    public Object getData(){
        CiRemMsgStatusCon ciRemMsgStatusCon = (CiRemMsgStatusCon)data;
        
        ciRemMsgStatusCon.setCode( codeTxtFld.getText() );
        ciRemMsgStatusCon.setName( nameTxtFld.getText() );

        return ciRemMsgStatusCon;
    }


    class SymAction implements ActionListener {
    
    	/**
    	 * One listener serves both buttons and dispatches on the event source.
    	 */
    	public void actionPerformed( ActionEvent event ){
    
    		Object object = event.getSource();
    
    		if ( object == okBtn )
    			okBtn_Action();		
    		else if ( object == cancelBtn )
    			cancelBtn_Action();
    	}
    }


    /**
     * Enable / Disable ok button 
     */
    private class SymText implements DocumentListener
    {
        private final Object parentComponent;

        
        public SymText( Object p_parentComponent )
        {
            parentComponent = p_parentComponent;
        }

        
        public void textValueChanged()
        {        	
        	validateOkBtn();
        }

        
        public void insertUpdate( DocumentEvent e )
        {
            textValueChanged();
        }

        
        public void removeUpdate( DocumentEvent e )
        {
            textValueChanged();
        }

        
        /**
         * Attribute changes do not alter the text, so nothing is revalidated.
         */
        public void changedUpdate( DocumentEvent e )
        {
        }
    }


    void okBtn_Action(){
        
        // getData runs only here, so the fields reach the object only when OK is pressed.
        parentFrame.dlgCallback( getData(), getDialogType() );
    }


    void cancelBtn_Action(){
        
        // getData is not called on cancel, so the field contents are not written to the object.
        parentFrame.dlgCallback( null, getDialogType() );
    }

    
    /**
     * Comparing with "" ignoring case is the same as an emptiness test, so whitespace counts as
     * input. Code "A" with name " " enables OK, while an empty code disables it.
     */
    private void validateOkBtn(){

        if (    ( !codeTxtFld.getText().equalsIgnoreCase("") )
             && ( !nameTxtFld.getText().equalsIgnoreCase("") ) ){
        	okBtn.setEnabled( true );
            setDefaultBtn( okBtn );
        }
        else {
        	setDefaultBtn( cancelBtn );
        	okBtn.setEnabled( false );
        }
    }


    /**
     * No handler is stored; results go to parentFrame.dlgCallback.
     */
    @Override
    public void setHandler( JPanel handler ) {
    }
}
