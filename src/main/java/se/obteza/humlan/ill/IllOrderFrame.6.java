package se.obteza.humlan.ill;

import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.util.BorrReceiver;

public class IllOrderFrame extends BookitJFrame
    implements BorrReceiver {

    private Borrower borr;
    private IlLoan ilLoan;
    private GeAddrConn geAddrConn;
    private SendEmailJFrame sendEmailFrame;
    private OptionDlg optionDlg;
    private IlLoanCon saveIlLoanCon;
    private int typeOfPrintint;
    int printType;
    private boolean useSuperPrint = true;
    private GeAddrEmailCon emailAddresses;

    BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;
    private JTabbedPane orderTabPnl = new JTabbedPane();
    private BookitJTextField borrTxtFld = new BookitJTextField();
    private JComboBox<String> delToChoice = new JComboBox<String>();

    
    private void initPrintEmailSequence( int pPrintType) throws SQLException {

	//
	// Set label strings to contain correct texts.
	//
	
	getLabelsFromDB ( saveIlLoanCon );
	
	//
	// Display a window saying that this may take a while..
	//
	
	if ( pPrintType == 0 ) {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_email" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_email" ));
        }
	}
	else if ( pPrintType == 1 ) {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_print" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_print" ));
        }
	}
        else {
	    if( optionDlg != null ) {
            optionDlg.displayMsg( getString( "txt_preparing_iso_renew" ));
        }
        else {
            displayMsg( this, getString( "txt_preparing_iso_renew" ));
        }
	}

	saveIlLoanCon.setTitleInfoStr( getTitleInfoFromOrderTab( saveIlLoanCon ));
	
	if ( typeOfPrintint == 1 || typeOfPrintint == 5 ) {
	    saveIlLoanCon.setBorrAddrCon( new BorrAddrCon() );
            //Borr name is saved in txt field, need to retrive the BorrNameStr.
            String borrName = borrTxtFld.getText();
            // Keeps only the part of the field text before the first "/". If the text has no "/",
            // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
            saveIlLoanCon.setBorrStr( borrName.substring( 0, borrName.indexOf("/")));

	    try {
		saveIlLoanCon.setBorrAddrCon( borr.getActiveAddr(saveIlLoanCon.getBorrIdInt()) );
	    }
	    catch (SQLException e) {
		// SQL error code 50536 is swallowed without a dialog, so the address stays as the empty
		// BorrAddrCon set above. Any other SQLException is shown to the user and the sequence
		// continues.
		if (e.getErrorCode() != 50536) {
		    displayExceptionDlg( e );
		}
	    }
	}
	
	// Type 2 addresses the library the item was delivered from when one is recorded. Every other
	// type, or type 2 with no delivering library, falls back to the library it was ordered from.
	if ( typeOfPrintint == 2 && saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
	    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
	}
	else {
	    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
	}
	//Retrieve info from ge_addr.
	Integer tempInt = saveIlLoanCon.getDelToInt();
	// Falls back from the delivery-to id to the delivery-at id. If both are null, the address and
	// contact lookups below are called with null.
	if ( tempInt == null ) {
	    tempInt = saveIlLoanCon.getDelAtInt();
	}
	
	saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr (new Integer(GlobalInfo.getAcctOrgId()), 
                                                          tempInt,
                                                          null, Integer.valueOf( 4 ) ) );
	
	// A null id means no address of the requested type exists for the organisation. Answer 1
	// cancels the whole sequence, and any other answer continues with the empty address.
	if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
	    int answer = displayQuestionDlg(getString("txt_no_addr_of_type_for_org",
                                                      saveIlLoanCon.getFromAddrCon().addrTypeNameStr,
                                                      (String)delToChoice.getSelectedItem()), 
                                            0);
	    // Cancelling closes the progress dialog here because the caller gets no signal that the
	    // sequence stopped.
	    if ( answer == 1 ) {
		closeOptionDlg();
		return;
	    }
	}
	
	//Retrieve contact info from sy_user.
	
	saveIlLoanCon.setSyUserCon( GlobalInfo.getContact (Integer.valueOf(GlobalInfo.getAcctOrgId()), 
                                                      tempInt,
                                                      null, Integer.valueOf( 1 ) ) );
	// A null user id means no contact was found. The same cancel-or-continue choice as for the
	// address applies.
	if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
	    int answer = displayQuestionDlg(getString("txt_no_contact_of_type_for_org",
                                                      saveIlLoanCon.getSyUserCon().contactTypeNameStr,
                                                      (String)delToChoice.getSelectedItem()), 
                                            0);
	    if ( answer == 1 ) {
		closeOptionDlg();
		return;
	    }
	}
    }

   private void printOfLetter() throws SQLException {
	// printType and useSuperPrint are read by printSpecial, so both must be set before the call.
	// useSuperPrint is restored afterwards, but if printSpecial throws it stays false.
	printType = typeOfPrintint;
        useSuperPrint = false;

	printSpecial();

        useSuperPrint = true;
        
	// Only types 2 and 4 write to the database, each committing its own update right after it.
	// Other types only print.
	if ( typeOfPrintint == 2 ) {
	    ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
	    dbConn.commit();
	}
	else if (typeOfPrintint == 4) {
	    ilLoan.updateIllReminderDate(saveIlLoanCon.getIllIdInt());
	    dbConn.commit();
	}
	closeOptionDlg();
    }

    
    private void printOfEmail() throws BTJCreateFrameException, SQLException {
	sendEmailFrame = (SendEmailJFrame)createFrame( this, 
                                                       "se.obteza.humlan.mainframe.SendEmailJFrame.class" );
	if ( sendEmailFrame != null ) {
	    sendEmailFrame.setSubject(saveIlLoanCon.getHeadingLblStr() + " " +
                                      saveIlLoanCon.getIllIdInt().toString() + ", " +
                                      saveIlLoanCon.getFromAddrCon().nameStr);
	    sendEmailFrame.setMessage( createEmailStr( saveIlLoanCon, typeOfPrintint ) );
	    sendEmailFrame.setReceiver( saveIlLoanCon.getToGeLibCon().eMailStr );
	    // The sender and reply-to addresses are fetched once and cached for later email orders
	    // from this frame.
	    if ( emailAddresses == null ) {
		emailAddresses = geAddrConn.getEmailAddresses(3,0);
	    }
	    sendEmailFrame.setSender( emailAddresses.getSender() );
	    sendEmailFrame.setReplyTo ( emailAddresses.getReplyTo() );
	    sendEmailFrame.setVisible( true );
	    // The renew or reminder update is committed once the email frame is shown, not after the
	    // mail is actually sent.
	    if ( typeOfPrintint == 2 ) {
		ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
		dbConn.commit();
	    }
	    else if (typeOfPrintint == 4) {
		ilLoan.updateIllReminderDate(saveIlLoanCon.getIllIdInt());
		dbConn.commit();
	    }
	}
	if ( optionDlg != null ) {
	    optionDlg.setVisible( false );
	    optionDlg.setDefaultCursor();
	    optionDlg.close();
	    optionDlg = null;
	}
	if ( sendEmailFrame!= null ) {
	    // Deferred so it runs after the progress dialog has closed and the focus changes have
	    // settled, otherwise this frame could cover the email window.
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			sendEmailFrame.toFront();
		    }      
		} );
	}
    }

    
    private void printOfEmailToBorrower( String pRecipients ) throws BTJCreateFrameException, SQLException {
	sendEmailFrame = (SendEmailJFrame)createFrame( this, 
                                                       "se.obteza.humlan.mainframe.SendEmailJFrame.class" );
	if ( sendEmailFrame != null ) {
	    sendEmailFrame.setSubject(saveIlLoanCon.getHeadingLblStr() + " " +
                                      saveIlLoanCon.getIllIdInt().toString() + ", " +
                                      saveIlLoanCon.getFromAddrCon().nameStr);
	    // Always builds the message as type 5, whatever typeOfPrintint is. Sender addresses are
	    // fetched fresh each time, not taken from the cache.
	    sendEmailFrame.setMessage( createEmailStr( saveIlLoanCon, 5 ) );
	    sendEmailFrame.setReceiver( pRecipients );
            GeAddrEmailCon eMailCon = geAddrConn.getEmailAddresses(3,0);
	    sendEmailFrame.setSender( eMailCon.getSender() );
	    sendEmailFrame.setReplyTo ( eMailCon.getReplyTo() );
	    sendEmailFrame.setVisible( true );
	}
	if ( sendEmailFrame!= null ) {
	    SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			sendEmailFrame.toFront();
		    }      
		} );
	}
    }

    
    private void closeOptionDlg() {
	if ( optionDlg != null ) {
	    optionDlg.setVisible( false );
	    optionDlg.setDefaultCursor();
	    optionDlg.close();
	    optionDlg = null;
	}
	setDefaultCursor();
	toFront();
    }
    
    public int getNrOfPages() {
	int nrOfPages = 1;
	// Only tab 1 counts pages. With selected rows, pages = ceil(selected / rowsPerPage), for
	// example 25 rows at 10 per page gives 3. With no selection, all rows are counted instead.
	switch (orderTabPnl.getSelectedIndex() ) {
            case 1: {
		int[] sr = hitsTable.getSelectedRows();
		if ( sr.length > 0 ) {
		    nrOfPages = (int)Math.ceil(((double)sr.length/(double)getRowsPerPage()));
		}
		else {
		    nrOfPages = (int)Math.ceil(((double)hitsTable.getNumberOfRows()/(double)getRowsPerPage()));
		}
		break;
	    }
            default: {
                // Only this branch stores the count in pages. Tab 1 returns its count without
                // updating the field.
                nrOfPages = 1;
                this.pages = nrOfPages;
            }
	}
        return nrOfPages;
    }

    boolean test = true;
}
