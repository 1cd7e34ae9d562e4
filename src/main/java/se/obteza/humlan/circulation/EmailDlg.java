/*
 * Lets the user add or edit one borrower e-mail record: the address, a description and an active
 * flag. setData copies a BorrEmailCon into the fields. Every text edit, and every toggle of the
 * checkbox, runs componentsChanged, which enables OK only while the address passes
 * Validate.isValidEmail and moves the default button between OK and Cancel. OK sends the record,
 * refilled by getData, to the parent frame's dlgCallback; Cancel sends null in its place.
 */
package se.obteza.humlan.circulation;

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
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.services.Validate;

/** <p>BookitJDialog for adding/changing the borrower's e-mail addresses.</p>
 *
 */
public class EmailDlg extends BookitJDialog
{
  private static final long serialVersionUID = 1L;
  /**
   * Filled by initTexts; reInitiate and setDlgInfo pick one of these two titles by dialog type.
   */
  private String modifyTitleStr;
  private String addTitleStr;

  private BookitJTextField emailTxtFld  = new BookitJTextField();
  private BookitJTextField descrTxtFld  = new BookitJTextField();
  private JCheckBox        activeChkBox = new JCheckBox();

  private JButton okBtn     = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  private JLabel emailLbl  = new JLabel();
  private JLabel descrLbl  = new JLabel();

  public EmailDlg( JFrame parent, boolean modal )
  {
    super( parent, modal );
    setLayout(new MigLayout("fill"));

    emailLbl.setFont( BookitJDialog.boldFontS );

    add( emailLbl );
    // MigLayout gives the field a preferred width of 750 pixels, lets it grow with the dialog and
    // ends the row.
    add( emailTxtFld, "w min:750:max, pushx, growx, wrap" );

    add(descrLbl);
    add(descrTxtFld, "w min:750:max, pushx, growx, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(activeChkBox);
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    // The panel spans both layout columns so the checkbox and buttons sit right-aligned under the
    // text fields.
    add(buttonPanel, "span 2, align right");

    // Runs after the buttons exist, because initBTJ registers okBtn as the close button and
    // cancelBtn as the cancel button.
    initBTJ();

    Action lAction = new Action();

    okBtn.addActionListener( lAction );
    cancelBtn.addActionListener( lAction );

    SymItem lSymItem = new SymItem();

    activeChkBox.addItemListener(lSymItem);

    // Each text field gets its own SymText, but both end in componentsChanged, so the stored field
    // has no effect on the result.
    SymText symText = null;

    symText = new SymText( emailTxtFld );
    emailTxtFld.getDocument().addDocumentListener( symText );

    symText = new SymText( descrTxtFld );
    descrTxtFld.getDocument().addDocumentListener( symText );

    pack();
  }

  /**
   * create a new dialog with the given parent frame
   * @param parent the jframe parent
   * @param title the dialog title
   * @param modal true if dialog should be modal
   */
  public EmailDlg( JFrame parent, String title, boolean modal )
  {
    this( parent, modal );
    setTitle( title );
  }

  @Override
  public void initTexts()
  {
    modifyTitleStr = getString( "title_mod_email" );
    addTitleStr    = getString( "title_add_email" );

    okBtn.setText    ( getString( "btn_ok" ) );
    cancelBtn.setText( getString( "btn_cancel" ) );

    emailLbl.setText ( getString( "lbl_email" ) );
    descrLbl.setText ( getString( "lbl_desc" ) );
    activeChkBox.setText( getString( "lbl_active" ) );
  }

  @Override
  public void reInitiate()
  {
    super.reInitiate();

    // Any dialog type other than ADD or MODIFY leaves the title unchanged.
    if ( getDialogType() == ADD )
    {
      setTitle( addTitleStr );
    }
    else if ( getDialogType() == MODIFY )
    {
      setTitle( modifyTitleStr );
    }
  }

  @Override
  public void initBTJ()
  {
    super.initBTJ();

    setCloseBtn( okBtn );
    setCancelBtn( cancelBtn );
  }

  @Override
  public void setDlgInfo( Object data, int dialogType )
  {
    super.setDlgInfo( data, dialogType );

    // Request focus on the event dispatch thread
    SwingUtilities.invokeLater( new Runnable()
    {
      public void run()
      {
        emailTxtFld.requestFocusInWindow();
      }

    });

    if ( dialogType == ADD )
    {
      setTitle( addTitleStr );
    }
    else if ( dialogType == MODIFY )
    {
      setTitle( modifyTitleStr );
    }

    // Every call starts with OK disabled and Cancel as default; the next edit that leaves a valid
    // address enables OK again.
    okBtn.setEnabled( false );
    setDefaultBtn( cancelBtn );
  }

  @Override
  public void setData( Object data )
  {
    super.setData( data );

    // The data must be a BorrEmailCon, or the cast throws ClassCastException.
    BorrEmailCon borrEmailCon = ( BorrEmailCon ) data;

    // Setting the text fires the document listeners, so componentsChanged runs for each field
    // filled here.
    emailTxtFld.setText( borrEmailCon.emailStr );
    descrTxtFld.setText( borrEmailCon.noteStr );
    activeChkBox.setSelected( borrEmailCon.activebool );
  }

  public Object getData()
  {
    // Writes into the object held in the inherited data field and returns that same object, not a
    // copy.
    BorrEmailCon borrEmailCon = ( BorrEmailCon ) data;

    String email = emailTxtFld.getText().replaceAll( " ", "" );

    borrEmailCon.emailStr  = email;
    borrEmailCon.noteStr   = descrTxtFld.getText();
    borrEmailCon.activebool = activeChkBox.isSelected();

    return borrEmailCon;
  }

  @Override
  public void setHandler( JPanel handler )
  {
  }

  @Override
  public void handleError()
  {
    // Focus and select the e-mail field on the event dispatch thread
    SwingUtilities.invokeLater( new Runnable()
    {
      public void run()
      {
        emailTxtFld.requestFocusInWindow();
        emailTxtFld.selectAll();
      }

    });
  }

  /**
   * One listener serves both buttons and dispatches on the event source.
   */
  private class Action implements ActionListener
  {
    public void actionPerformed( ActionEvent event )
    {
      Object object = event.getSource();

      if( object == okBtn )
        okBtn_Clicked();
      else if( object == cancelBtn )
        cancelBtn_Clicked();
    }
  }

  private class SymItem implements ItemListener
  {
    public void itemStateChanged( ItemEvent event )
    {
      Object object = event.getSource();

      if( object == activeChkBox )
        componentsChanged();
    }
  }

  private class SymText
    implements DocumentListener
  {
    private final Object parentObject;

    public SymText( Object aParentObject )
    {
      parentObject = aParentObject;
    }

    public void textValueChanged()
    {
      componentsChanged();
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
     * Fires for attribute changes, not text changes, so it needs no revalidation.
     */
    public void changedUpdate( DocumentEvent e )
    {
    }
  }

  void cancelBtn_Clicked()
  {
    // Passing null as the data tells the parent that the dialog was cancelled.
    parentFrame.dlgCallback( null, getDialogType(), this );
  }

  void okBtn_Clicked()
  {
    parentFrame.dlgCallback( getData(), getDialogType(), this );
  }

  void componentsChanged()
  {
    // Checks the text as typed, including any spaces that getData removes later.
    boolean enableOK = Validate.isValidEmail( emailTxtFld.getText() );

    if( enableOK )
    {
      // Acts only when the state actually changes, so the default button switches once per
      // transition and not on every keystroke.
      if( !okBtn.isEnabled() )
      {
        okBtn.setEnabled( true );
        setDefaultBtn( okBtn );
      }
    }
    else
    {
      if( okBtn.isEnabled() )
      {
        okBtn.setEnabled( false );
        setDefaultBtn( cancelBtn );
      }
    }
  }

}
