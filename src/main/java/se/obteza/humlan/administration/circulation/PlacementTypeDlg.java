/*
 * Edits a CaLocationTypeCon in a Swing dialog: name, description, and a floating rule given either
 * as a valid-to date or as a number of days, plus read-only created and modified stamps. setData
 * copies the object into the fields. Each edit in the four editable fields runs validateOkBtn
 * through a SymText listener, which enables OK only for acceptable input and disables whichever
 * float field is left empty. OK writes the fields back into the same object with getData and hands
 * it to parentFrame.dlgCallback, while Cancel hands null. setDlgInfo runs for each use and picks
 * the title, sets whether the name is editable and resets OK to disabled.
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
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.location.CaLocationTypeCon;
import se.obteza.humlan.services.Validate;

/**
 * 
 * PlacementTypeDlg : Modify / Add dialog for CaLocationTypeCon POJO
 * 
 * 
 */
public class PlacementTypeDlg extends BookitJDialog{

	private static final long serialVersionUID = 1L;

	/**
	 * Both titles are read from resources in initTexts and applied by reInitiate and setDlgInfo
	 * according to whether the dialog adds or modifies.
	 */
	String modifyTitleStr;
    String addTitleStr;

    private JLabel nameLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();

    private JLabel descrLbl = new JLabel();
    private BookitJTextField descrTxtFld = new BookitJTextField();

    private JLabel floatingValidToLbl = new JLabel();
    private DateJTextField floatingValidToTxtFld = new DateJTextField(this);

    private JLabel daysToFloatLbl = new JLabel();
    private BookitJTextField daysToFloatTxtFld = new BookitJTextField();

    private JLabel createdLbl = new JLabel();
    private BookitJTextField createdTxtFld = new BookitJTextField();

    private JLabel modifiedLbl = new JLabel();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public PlacementTypeDlg( javax.swing.JFrame parent, boolean modal ) {
        super( parent, modal );

        // Two columns: labels at a fixed preferred width, and fields at least 275 pixels wide that
        // grow with the dialog.
        setLayout( new MigLayout("fill", "[pref!][275:pref:max]", "[pref!]") );
        
        /**
         *   Add components to layout
         */ 
        nameLbl.setFont( boldFontS );
        add( nameLbl ); 
        add( nameTxtFld, "growx, pushx, wrap" ); 
        
        add( descrLbl );
        add( descrTxtFld, "growx, pushx, wrap" );
        
        // Bold labels mark the three fields validateOkBtn checks; setData and validateOkBtn switch
        // the two float labels between bold and plain.
        floatingValidToLbl.setFont( boldFontS );
        add( floatingValidToLbl );
        add( floatingValidToTxtFld, "growx, pushx, wrap" );
        
        daysToFloatLbl.setFont( boldFontS );
        add( daysToFloatLbl );
        add( daysToFloatTxtFld, "growx, pushx, wrap" );

        add( createdLbl );
        // Created and modified stamps are display-only, and getData never reads them back.
        createdTxtFld.setEditable( false );
        add( createdTxtFld, "growx, pushx, wrap" );
        
        add( modifiedLbl );
        modifiedTxtFld.setEditable( false );
        add( modifiedTxtFld, "growx, pushx, wrap" );

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // The button panel spans both columns and sits right-aligned under the fields.
        add(buttonPanel, "span 2, align right");
        
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener( lSymAction );
    	cancelBtn.addActionListener( lSymAction );
    	
    	// Only insert and remove events reach validateOkBtn, and setText fires them too, so
    	// filling fields in setData also re-runs validation.
    	nameTxtFld.getDocument().addDocumentListener( new SymText( nameTxtFld ) );
        descrTxtFld.getDocument().addDocumentListener( new SymText( descrTxtFld ) );
        floatingValidToTxtFld.getDocument().addDocumentListener( new SymText( floatingValidToTxtFld ) );
        daysToFloatTxtFld.getDocument().addDocumentListener( new SymText( daysToFloatTxtFld ) );

        initBTJ();        
        pack();
    }


    public PlacementTypeDlg( JFrame parent, String title, boolean modal ) {
        this( parent, modal );
        setTitle( title );
    }


    @Override
    public void initTexts() {

        /**
         *  Fetch labels
         */ 
        modifyTitleStr = getString( "title_placement_type_mod" );
        addTitleStr = getString( "title_placement_type_add" );

        okBtn.setText( getString( "btn_ok" ) );
        cancelBtn.setText( getString( "btn_cancel" ) );
    	nameLbl.setText( getString( "lbl_name") );
    	descrLbl.setText( getString( "lbl_desc") );
    	floatingValidToLbl.setText( getString( "lbl_floating_valid_to") );
    	daysToFloatLbl.setText( getString( "lbl_days_to_float") );
    	createdLbl.setText( getString( "lbl_created") );
    	modifiedLbl.setText( getString( "lbl_changed" ) );
    }


    public void initBTJ(){
        super.initBTJ();
        setCloseBtn( okBtn );
        setCancelBtn( cancelBtn );
        
        // Queued with invokeLater so the focus request runs after the events already pending on
        // the event thread.
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){ nameTxtFld.requestFocusInWindow(); }
        });
    }


    @Override
    public void reInitiate() {
        super.reInitiate();		
        // Dialog types other than ADD and MODIFY keep the current title.
        if ( getDialogType() == ADD ){
            setTitle( addTitleStr );
        }
        else if ( getDialogType() == MODIFY ){
            setTitle( modifyTitleStr );
        }
    }


    /**
     * Prepares the dialog for one add or modify pass. ADD leaves the name editable and focuses it.
     * MODIFY locks the name and focuses the description instead.
     */
    public void setDlgInfo( Object data, int inDlgType ){
        super.setDlgInfo( data, inDlgType );
        nameTxtFld.requestFocusInWindow();
        if ( inDlgType == ADD ){
            setTitle( addTitleStr );
            nameTxtFld.setEditable( true );
            SwingUtilities.invokeLater( new Runnable(){
                public void run(){ nameTxtFld.requestFocusInWindow(); }
            });
        }
        else if ( inDlgType == MODIFY ){
            setTitle( modifyTitleStr );
            nameTxtFld.setEditable( false );
            SwingUtilities.invokeLater( new Runnable(){
                public void run(){ descrTxtFld.requestFocusInWindow(); }
            });
        }
        // Reset after the mode setup, so each use starts with OK disabled and Cancel as default
        // until an edit passes validateOkBtn.
        okBtn.setEnabled( false );
        setDefaultBtn( cancelBtn );
    }


    @Override
    public void setData( Object data ){
        super.setData( data );
        // data must be a CaLocationTypeCon, or the cast throws ClassCastException.
        CaLocationTypeCon caLocationTypeCon = (CaLocationTypeCon)data;
        
        nameTxtFld.setText( caLocationTypeCon.getLocTypeName() );
        descrTxtFld.setText( caLocationTypeCon.getDescription() );
        // An empty rule field gets a plain label; validateOkBtn turns it bold again whenever input
        // is invalid.
        if ( caLocationTypeCon.getFloatingValidTo() == null ){
            floatingValidToTxtFld.setText( "" );
            floatingValidToLbl.setFont( plainFontS );
        }
        else
            floatingValidToTxtFld.setText( Validate.formatDate( caLocationTypeCon.getFloatingValidTo() ) );
        
        if ( caLocationTypeCon.getDaysToFloat() == null ){
            daysToFloatTxtFld.setText( "" );
            daysToFloatLbl.setFont( plainFontS );
        }
        else
            daysToFloatTxtFld.setText( caLocationTypeCon.getDaysToFloat() + "" );

        modifiedTxtFld.setText( Validate.formatCreateModInfo( caLocationTypeCon.getModifyDateTime(), caLocationTypeCon.getSyUserIdModify() ) );

        createdTxtFld.setText( Validate.formatCreateModInfo( caLocationTypeCon.getCreateDateTime(), caLocationTypeCon.getSyUserIdCreate() ) );
    }


    /**
     * Writes the fields into the object held in data and returns that same instance, not a new
     * one.
     */
    public Object getData(){
        CaLocationTypeCon caLocationTypeCon = (CaLocationTypeCon)data;
        
        caLocationTypeCon.setLocTypeName( nameTxtFld.getText() );
        caLocationTypeCon.setDescription( descrTxtFld.getText() );
        
        caLocationTypeCon.setFloatingValidTo( floatingValidToTxtFld.getDate() );
        
        // Through OK, non-empty days text has already passed validateOkBtn's parse check. Example:
        // "14" stores 14, while an empty field stores null.
        if ( daysToFloatTxtFld.getText().length() > 0 )
            caLocationTypeCon.setDaysToFloat( new Integer( daysToFloatTxtFld.getText() ) );
        else
            caLocationTypeCon.setDaysToFloat( (Integer)null );

        return caLocationTypeCon;
    }


    class SymAction implements ActionListener {
    
    	/**
    	 * Both buttons share this listener, which routes by event source.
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

        
        /**
         * Typing or deleting in any watched field revalidates the whole form, not only the field
         * that changed.
         */
        public void insertUpdate( DocumentEvent e )
        {
            textValueChanged();
        }

        
        public void removeUpdate( DocumentEvent e )
        {
            textValueChanged();
        }

        
        /**
         * Attribute changes leave the text as it is, so they trigger no validation.
         */
        public void changedUpdate( DocumentEvent e )
        {
        }
    }



    void okBtn_Action(){
        
        // getData is called only here, so the fields reach the object only when OK is pressed.
        parentFrame.dlgCallback( getData(), getDialogType(), this );
    }


    void cancelBtn_Action(){
        
        // Cancel sends null instead of data, and getData is not called, so the fields are not
        // written to the object.
        parentFrame.dlgCallback( null, getDialogType(), this );
    }


    /**
     * OK is valid only when the name has at least two characters and at least one float field is
     * filled. Any filled days text must parse as an int, and any filled date must be valid.
     * Example: name "ab" with days "14" is valid, while name "a", or days "1x", disables OK.
     */
    private void validateOkBtn(){
    	boolean validInput = true;

        if ( nameTxtFld.getText().length() > 1 
          && (   floatingValidToTxtFld.getText().length() > 0 
              || daysToFloatTxtFld.getText().length() > 0 ) ){
            if ( daysToFloatTxtFld.getText().length() > 0 ){
            	try{
                    Integer.parseInt( daysToFloatTxtFld.getText() );
            	}
            	catch( NumberFormatException nfe ){
					validInput = false;
				}
            }
            if ( floatingValidToTxtFld.getText().length() > 0 
              && !floatingValidToTxtFld.isValidDate() ){
            	validInput = false;
            }
        }
        else
        	validInput = false;
        
        // On valid input a filled date takes precedence. If the date has text, the days field is
        // disabled even when it also holds a number. Otherwise the empty date field is disabled,
        // so only one rule stays editable.
        if ( validInput ){
        	okBtn.setEnabled( true );
            setDefaultBtn( okBtn );
             
            if ( floatingValidToTxtFld.getText().length() > 0 ){
            	daysToFloatTxtFld.setEnabled( false );
            	daysToFloatLbl.setFont( plainFontS );
            }
            else {
            	floatingValidToTxtFld.setEnabled( false );
            	floatingValidToLbl.setFont( plainFontS );
            }
        }
        else {
        	// Invalid input re-enables both float fields and restores their bold labels, so either
        	// rule can be entered again, e.g. after clearing the date.
        	setDefaultBtn( cancelBtn );
        	okBtn.setEnabled( false );
        	daysToFloatTxtFld.setEnabled( true );
        	daysToFloatLbl.setFont( boldFontS );
        	floatingValidToTxtFld.setEnabled( true );
        	floatingValidToLbl.setFont( boldFontS );
        }
    }


    /**
     * No handler is kept; results go through parentFrame.dlgCallback.
     */
    @Override
    public void setHandler( JPanel handler ) {
    }
}
