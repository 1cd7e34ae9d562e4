package se.obteza.humlan.ill;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.sql.SQLException;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.BorrSearchResCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.database.il.IlLoanSearchCurCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame
       extends BookitJFrame
       implements BorrReceiver {

    static Logger logger = Logger.getLogger( IllOrderFrame.class );

    private Borrower borr;
    private IlLoan ilLoan;
    private GeAddrConn geAddrConn;

    // Controllers
    private IlLoanCon saveIlLoanCon;
    private OrderedTable<Integer, String> illCatOrdTab;

    private Integer borrIdInt;
    private Integer borrSearchIdInt;
    private Integer catalogueIdInt;

    private Integer illIdInt;
    private int typeOfPrintint;

    private String borrEmailStr;
    private String gettingBorrInfoStr;
    private String reminderStr;
    private String printLabelStr;

    BookitJTable<Integer, IlLoanSearchCurCon> hitsTable;

    private int[] currentSelectionint;

    private GeAddrEmailCon emailAddresses;

    // Panels
    private JTabbedPane orderTabPnl = new JTabbedPane();

    // TextFields
    private BookitJTextField ciLabelTxtFld = new BookitJTextField();
    private BookitJTextField illIdTxtFld = new BookitJTextField();
    private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();
    private JComboBox<String> libChoice = new JComboBox<>();
    private BookitJTextField searchTitleTxtFld = new BookitJTextField();
    private BookitJTextField searchNoteTxtFld = new BookitJTextField();

    private BookitJTextField borrCardNoTxtFld = new BookitJTextField();
    private BookitJTextField borrNameTxtFld = new BookitJTextField();

    // CheckBoxes
    private JCheckBox insertedChkBx = new JCheckBox();
    private JCheckBox orderedChkBx = new JCheckBox();
    private JCheckBox deliveredChkBx = new JCheckBox();

    private JCheckBox canceledChkBx = new JCheckBox();
    private JCheckBox finishedChkBx = new JCheckBox();


    // Buttons

    private JButton searchBtn = new DefaultActionButton();
    private JCheckBox searchRenQChkBx = new JCheckBox();


    // OrderTab components


    // TextFields
    private BookitJTextField borrCardTxtFld = new BookitJTextField();
    private BorrowerJButton borrInfBtn = new BorrowerJButton();
    private BookitJTextField borrTxtFld = new BookitJTextField();
    private JButton printBorrAddrLabelBtn = new DefaultActionButton();
    private BookitJTextField isbnTxtFld = new BookitJTextField();
    private JComboBox<String> illCatChoice = new JComboBox<>();
    private JComboBox<String> delToChoice = new JComboBox<>();


    private BookitJTextField circLblTxtFld = new BookitJTextField();
    private BookitJTextField loanLblTxtFld = new BookitJTextField();
    private DateJTextField dueDateTxtFld = new DateJTextField( this );
    private DateJTextField dueDateLoanTxtFld = new DateJTextField( this );
    private DateJTextField returnTxtFld = new DateJTextField( this );






    /**
     * The category id is looked up by list position, so illCatOrdTab must hold its entries in the
     * same order as illCatChoice.
     */
    private void saveStatusBtn_ActionPerformed() {
        setWaitCursor();
        Integer ciCatId = illCatOrdTab.getKeyAt( illCatChoice.getSelectedIndex() );
        String dueDateStr = dueDateTxtFld.getText();
        String dueDateLoanStr = dueDateLoanTxtFld.getText();
        String returnDateStr = returnTxtFld.getText();
        // Each field is compared with the last saved value. Unchanged dates stay null and
        // unchanged labels stay "-1", so updateStatusInfo receives only the changed values. Do not
        // pass the field text straight through.
        boolean changedDueDatebool = !dueDateStr.equals( saveIlLoanCon.getIlDueDateStr() );
        boolean changedDueDateLoanbool = !dueDateLoanStr.equals( saveIlLoanCon.getLoanDueDateStr() );

        boolean changedReturnDueDatebool = !returnDateStr.equals( saveIlLoanCon.getReturnDateStr() );
        boolean changedCircLblbool = !( saveIlLoanCon.getCircLblStr().equals( circLblTxtFld.getText() ) );
        boolean changedloanLblbool = !( saveIlLoanCon.getBorrLblStr().equals( loanLblTxtFld.getText() ) );
        Date dueDate = null;
        Date dueDateLoan = null;
        Date returnDate = null;
        String circLblStr = "-1";
        String changeLblStr = "-1";
        if ( changedDueDatebool ) {
            dueDate = dueDateTxtFld.getDate();
        }
        if ( changedDueDateLoanbool ) {
            dueDateLoan = dueDateLoanTxtFld.getDate();
        }
        if ( changedReturnDueDatebool ) {
            returnDate = returnTxtFld.getDate();
        }
        if ( changedCircLblbool ) {
            circLblStr = circLblTxtFld.getText();
        }
        if ( changedloanLblbool ) {
            changeLblStr = loanLblTxtFld.getText();
        }
        try {
            ilLoan.updateStatusInfo( illIdInt, ciCatId, dueDate, returnDate,
                    circLblStr, changeLblStr, dueDateLoan, saveIlLoanCon.getCiLoandId(),
                    saveIlLoanCon.getOpenLoanTime() );
            // Committing before the saved copy is updated keeps that copy in step with the
            // database. After an SQLException the old values stay and the save button stays
            // enabled.
            dbConn.commit();
            enableSaveStatusBtn( false );
            saveIlLoanCon.setIllIdInt( illIdInt );
            saveIlLoanCon.setCiCatIdInt( ciCatId );
            // Only changed values are written back into saveIlLoanCon, so the next save compares
            // against what was actually committed. The loan due date is not written back, so an
            // unchanged value in that field still counts as changed on the next save.
            if ( changedDueDatebool ) {
                saveIlLoanCon.setIlDueDateStr( dueDateStr );
            }
            if ( changedReturnDueDatebool ) {
                saveIlLoanCon.setReturnDateStr( returnDateStr );
            }
            if ( changedCircLblbool ) {
                saveIlLoanCon.setCircLblStr( circLblTxtFld.getText() );
            }
            if ( changedloanLblbool ) {
                saveIlLoanCon.setBorrLblStr( loanLblTxtFld.getText() );
            }
        } catch ( SQLException sE ) {
            displayExceptionDlg( sE );
        }
        setDefaultCursor();
    }

    private SearchBorrowerFrame searchBorrFrame;

    private BorrowerFrame borrowerFrame;




    void searchBorrBtn_ActionPerformed() {
        setWaitCursor();
        try {
            this.searchBorrFrame = ( SearchBorrowerFrame ) createFrame(
                    this, "se.obteza.humlan.circulation.SearchBorrowerFrame.class" );
            this.searchBorrFrame.setVisible( true );
        } catch ( BTJCreateFrameException bE ) {
            setDefaultCursor();
            displayExceptionDlg( bE );
        }

    }






    private void markAllBtn_ActionPerformed() {
        insertedChkBx.setSelected( true );
        orderedChkBx.setSelected( true );
        deliveredChkBx.setSelected( true );
        canceledChkBx.setSelected( true );
        finishedChkBx.setSelected( true );
        setFocusInSearchTab();

    }


    private void unMarkAllBtn_ActionPerformed() {
        insertedChkBx.setSelected( false );
        orderedChkBx.setSelected( false );
        deliveredChkBx.setSelected( false );
        canceledChkBx.setSelected( false );
        finishedChkBx.setSelected( false );
        setFocusInSearchTab();

    }


    /**
     * Focus goes to the first editable search field in form order. The library list is used when
     * isEditableSearchIll is true, and the card number field is the last resort.
     */
    private void setFocusInSearchTab() {
        if ( ciLabelTxtFld.isEditable() ) {
            requestFocusInWindow( ciLabelTxtFld );
        } else if ( illIdTxtFld.isEditable() ) {
            requestFocusInWindow( illIdTxtFld );
        } else if ( searchTitleNoTxtFld.isEditable() ) {
            requestFocusInWindow( searchTitleNoTxtFld );
        } else if ( isEditableSearchIll() ) {
            requestFocusInWindow( libChoice );
        } else if ( searchTitleTxtFld.isEditable() ) {
            requestFocusInWindow( searchTitleTxtFld );
        } else if ( searchNoteTxtFld.isEditable() ) {
            requestFocusInWindow( searchNoteTxtFld );
        } else {
            requestFocusInWindow( borrCardNoTxtFld );
        }

    }



    void renewalBtn_ActionPerformed() {
        setWaitCursor();
        // typeOfPrintint also selects the body text built by createEmailStr, so it has to be set
        // before the loop.
        this.typeOfPrintint = 2;
        int numberOfSentRenewalInquiries = 0;
        // The loop commits after each loan. When one loan fails, the earlier ones stay sent and
        // marked, and the loop moves on to the next selected row.
        for ( int row : currentSelectionint ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( row );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                saveIlLoanCon = ilLoan.getInfo( illIdInt, catalogueIdInt );
                getLabelsFromDB( saveIlLoanCon );
                saveIlLoanCon.setTitleInfoStr( getTitleInfoFromILLoan( saveIlLoanCon ) );
                // The mail goes to the library that delivered the item when one is recorded,
                // otherwise to the library the item was ordered from.
                if ( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
                } else {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
                }
                // The deliver-to organisation takes priority, and deliver-at is the fallback. The
                // same id picks both the sender address and the contact.
                Integer tempInt = saveIlLoanCon.getDelToInt();
                if ( tempInt == null ) {
                    tempInt = saveIlLoanCon.getDelAtInt();
                }

                saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr( Integer.valueOf( GlobalInfo.getAcctOrgId() ),
                        tempInt, null, Integer.valueOf( 4 ) ) );
                // A missing address or contact is shown as a question. Answer 1 skips this loan
                // without sending or counting it. Any other answer goes on with the incomplete
                // data.
                if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_addr_of_type_for_org",
                            saveIlLoanCon.getFromAddrCon().addrTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                saveIlLoanCon.setSyUserCon( GlobalInfo.getContact( Integer.valueOf( GlobalInfo.getAcctOrgId() ),
                        tempInt, null, Integer.valueOf( 1 ) ) );
                if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_contact_of_type_for_org",
                            saveIlLoanCon.getSyUserCon().contactTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                StringBuilder subject = new StringBuilder();
                subject.append( this.saveIlLoanCon.getHeadingLblStr() );
                subject.append( " " );
                subject.append( this.saveIlLoanCon.getIllIdInt().toString() );
                subject.append( ", " );
                subject.append( this.saveIlLoanCon.getFromAddrCon().nameStr );

                // The sender and reply-to addresses are fetched once, on first use, and reused for
                // every later mail from this frame.
                if ( this.emailAddresses == null ) {
                    this.emailAddresses = this.geAddrConn.getEmailAddresses( 3, 0 );
                }

                GlobalInfo.sendMail( saveIlLoanCon.getToGeLibCon().eMailStr,
                        emailAddresses.getSender(), emailAddresses.getReplyTo(),
                        subject.toString(), createEmailStr( this.saveIlLoanCon, this.typeOfPrintint ) );
                // The renewal request is recorded only after sendMail returns, so a failed send
                // leaves the loan unmarked.
                ilLoan.updateRenewReq( saveIlLoanCon.getIllIdInt() );
                dbConn.commit();
                numberOfSentRenewalInquiries++;
            } catch ( SQLException e ) {
                displayExceptionDlg( e );
            } catch ( Exception e ) {
            }
        }
        setDefaultCursor();
        // The count shows sent mails against selected rows. For example, "3 of 5" means two rows
        // were skipped or failed.
        displayInfoDlg( this.getString( "txt_number_of_sent_renewals",
                Integer.toString( numberOfSentRenewalInquiries, 10 ), Integer.toString( currentSelectionint.length, 10 ) ) );
        // Ticking the renewal-query filter and firing its item event, then firing a search,
        // reloads the list so that the loans just asked about are shown.
        searchRenQChkBx.setSelected( true );
        searchRenQChkBx.dispatchEvent( new ItemEvent( searchRenQChkBx, ItemEvent.ITEM_STATE_CHANGED, searchRenQChkBx.getText(), ItemEvent.SELECTED ) );
        searchBtn.dispatchEvent( new ActionEvent( searchBtn, ActionEvent.ACTION_PERFORMED, null ) );

    }

    /**
     * This works like renewalBtn_ActionPerformed, but it updates the reminder date instead. Any
     * exception stops the whole batch, so later rows are not tried.
     */
    void reminderManyBtn_ActionPerformed() {
        setWaitCursor();
        this.typeOfPrintint = 4;
        int numberOfSentReminders = 0;

        for ( int row : currentSelectionint ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( row );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                saveIlLoanCon = iLC;
                getLabelsFromDB( saveIlLoanCon );
                saveIlLoanCon.setTitleInfoStr( getTitleInfoFromILLoan( saveIlLoanCon ) );

                if ( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() != null ) {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getIlLibraryDeliveredFromIdInt() ) );
                } else {
                    saveIlLoanCon.setToGeLibCon( GlobalInfo.getIlLibrary( saveIlLoanCon.getOrderedFromInt() ) );
                }

                Integer tempInt = saveIlLoanCon.getDelToInt();
                if ( tempInt == null ) {
                    tempInt = saveIlLoanCon.getDelAtInt();
                }
                saveIlLoanCon.setFromAddrCon( GlobalInfo.getAddr( Integer.valueOf( GlobalInfo.getAcctOrgId() ), tempInt, null, Integer.valueOf( 4 ) ) );

                if ( saveIlLoanCon.getFromAddrCon().idInt == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_addr_of_type_for_org",
                            saveIlLoanCon.getFromAddrCon().addrTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }
                saveIlLoanCon.setSyUserCon( GlobalInfo.getContact( Integer.valueOf( GlobalInfo.getAcctOrgId() ), tempInt, null, Integer.valueOf( 1 ) ) );
                if ( saveIlLoanCon.getSyUserCon().useridStr == null ) {
                    int answer = displayQuestionDlg( this.getString( "txt_no_contact_of_type_for_org",
                            saveIlLoanCon.getSyUserCon().contactTypeNameStr, ( String ) delToChoice.getSelectedItem() ), 0 );
                    if ( answer == 1 ) {
                        continue;
                    }
                }

                StringBuilder subject = new StringBuilder();
                subject.append( this.saveIlLoanCon.getHeadingLblStr() );
                subject.append( " " );
                subject.append( this.saveIlLoanCon.getIllIdInt().toString() );
                subject.append( ", " );
                subject.append( this.saveIlLoanCon.getFromAddrCon().nameStr );
                if ( this.emailAddresses == null ) {
                    // This uses the three-argument getEmailAddresses. The renewal path calls the
                    // two-argument form, so the cached emailAddresses may differ depending on
                    // which button ran first.
                    this.emailAddresses = this.geAddrConn.getEmailAddresses( 3, 0, null );
                }
                // email
                GlobalInfo.sendMail( this.saveIlLoanCon.getToGeLibCon().eMailStr,
                        emailAddresses.getSender(), emailAddresses.getReplyTo(),
                        subject.toString(), createEmailStr( this.saveIlLoanCon, this.typeOfPrintint ) );
                ilLoan.updateIllReminderDate( saveIlLoanCon.getIllIdInt() );
                this.dbConn.commit();
                numberOfSentReminders++;
            } catch ( SQLException e ) {
                logger.warn( e, e );
                displayExceptionDlg( e );
                break;
            } catch ( Exception e ) {
                logger.warn( e, e );
                displayExceptionDlg( e );
                break;
            }
        }
        setDefaultCursor();
        displayInfoDlg( this.getString( "txt_number_of_sent_reminders", Integer.toString( numberOfSentReminders, 10 ), Integer.toString( currentSelectionint.length, 10 ) ) );
    }


    /**
     * Only loans whose status is 2 are handled. Several rows go straight to optionCallback with
     * option 1, without a dialog. A single row opens the option dialog instead, and no selection
     * does nothing.
     */
    void reminderBtn_ActionPerformed() {
        this.typeOfPrintint = 4;
        this.printLabelStr = reminderStr;

        // selectedRow is used only when exactly one row is selected, in which case it equals
        // rows[0].
        int[] rows = hitsTable.getSelectedRows();
        int selectedRow = hitsTable.getSelectedRow();

        if ( rows.length > 1 ) {
            for ( int i : rows ) {
                IlLoanSearchCurCon illCon = hitsTable.getAt( i );
                illIdInt = illCon.ilLoanIDInt;
                catalogueIdInt = illCon.caCatalogIDInt;
                try {
                    IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                    if ( iLC.getStatus() == 2 ) {
                        saveIlLoanCon = iLC;
                        optionCallback( new Object(), 1 );
                    }
                } catch ( SQLException e ) {
                    displayExceptionDlg( e );
                }
            }
        } else if ( rows.length == 1 ) {
            IlLoanSearchCurCon illCon = hitsTable.getAt( selectedRow );
            illIdInt = illCon.ilLoanIDInt;
            catalogueIdInt = illCon.caCatalogIDInt;
            try {
                IlLoanCon iLC = ilLoan.getInfo( illIdInt, catalogueIdInt );
                if ( iLC.getStatus() == 2 ) {
                    saveIlLoanCon = iLC;
                    showOptionDlg( true );
                }
            } catch ( SQLException e ) {
                displayExceptionDlg( e );
            }

        }

    }

    void borrCardNoTxtFld_EnterHit() {
        setWaitCursor();
        try {

            BorrSearchResCon bSRC =
                    borr.searchBorrCard( borrCardNoTxtFld.getText() );
            borrSearchIdInt = bSRC.borrIdInt;
            // borrSearchIdInt is the borrower used as a search filter. It is kept separate from
            // borrIdInt, the borrower on the order tab.
            borrNameTxtFld.setText( bSRC.borrNameStr + " / " + borrSearchIdInt );

            setDefaultCursor();
        } catch ( SQLException sE ) {
            setDefaultCursor();
            requestFocusInWindow( borrCardNoTxtFld );
            borrCardNoTxtFld.selectAll();
            displayExceptionDlg( sE );
        }
        // This line also runs after a failed lookup, so focus ends on the search button even then.
        requestFocusInWindow( searchBtn );
    }

    void hitMList_actionPerformed() {
        // checkSave may cancel switching tabs, for example to keep unsaved changes.
        if ( !checkSave() ) {
            return;
        }
        setWaitCursor();
        orderTabPnl.setSelectedIndex( 2 );
        setDefaultCursor();
    }

    void borrCardTxtFld_EnterHit() {
        boolean borrCardError = false;
        BorrSearchResCon bSRC = null;
        setWaitCursor();
        try {
            bSRC = borr.searchBorrCard( borrCardTxtFld.getText() );
            // isValidAccount is expected to signal an invalid account only by throwing an
            // SQLException. Its return value is not used.
            borr.isValidAccount( bSRC.borrIdInt );

            borrCardError = showMessageShort( bSRC );
            borrIdInt = bSRC.borrIdInt;
            borrInfBtn.setEnabled( true );
            setBorrEmail( true );
            printBorrAddrLabelBtn.setEnabled( true );
            borrTxtFld.setText( bSRC.borrNameStr + " / " + borrIdInt );
            setSignal( borrIdInt );
            checkEnableSave();
            checkEnableOrderBtn();
        } catch ( SQLException sE ) {
            // Error code 51112 is the one case where the lookup still goes on. The borrower found
            // by searchBorrCard is filled in as if the account check had passed, and only the
            // txt_account_invalid notice is shown. Any other SQL error leaves the borrower fields
            // untouched and returns early.
            if ( sE.getErrorCode() != 51112 ) {
                requestFocusInWindow( borrCardNoTxtFld );
                displayExceptionDlg( sE );
                setDefaultCursor();
                toFront();
                // exit method
                return;
            } else {
                // hack to make sure that this is shown last on top of all
                // message boxes
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        displayInfoDlg( getString( "txt_account_invalid" ) );
                    }
                }
                );
                // bSRC is not null here because the search returned before isValidAccount threw.
                // Keep searchBorrCard as the first call in the try, or this line can fail.
                borrIdInt = bSRC.borrIdInt;
                borrInfBtn.setEnabled( true );
                setBorrEmail( true );
                printBorrAddrLabelBtn.setEnabled( true );
                borrTxtFld.setText( bSRC.borrNameStr + " / " + borrIdInt );
                setSignal( borrIdInt );
                checkEnableSave();
                checkEnableOrderBtn();
            }

        }
        if ( borrCardError ) {
            setDefaultCursor();
            toFront();
            // hack to make sure that this is shown last on top of all
            // message boxes
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    borrInfBtn.requestFocusInWindow();
                }
            }
            );
        } else {
            requestFocusInWindow( isbnTxtFld );
            setDefaultCursor();
        }
    }


    private boolean showMessageShort( BorrSearchResCon pBorrSearchResCon ) {
        if ( pBorrSearchResCon.cardDisabledbool ) {
            displayInfoDlg( getString( "txt_card_disabled1" ) );
        } else if ( pBorrSearchResCon.cardExpiredbool ) {
            displayInfoDlg( getString( "txt_card_invalid1" ) );
        } else if ( pBorrSearchResCon.cardInvalidbool ) {
            displayInfoDlg( getString( "txt_card_expired1" ) );
        }
        // The result is true when any of the three card flags is set. Only the first set flag, in
        // the order checked above, gets a dialog.
        return ( pBorrSearchResCon.cardInvalidbool || pBorrSearchResCon.cardDisabledbool
                || pBorrSearchResCon.cardExpiredbool );
    }

    void borrInfBtn_ActionPerformed() {
        setWaitCursor();
        // The progress message is cleared at the end whether or not the frame opened. When it does
        // open, this frame is hidden and the borrower frame appears at the same position.
        displayMsg( this, gettingBorrInfoStr );
        try {
            this.borrowerFrame = ( BorrowerFrame ) createFrame(
                    this, "se.obteza.humlan.circulation.BorrowerFrame.class" );
            if ( this.borrowerFrame != null ) {
                this.borrowerFrame.setNewBorrId( borrIdInt );
                this.borrowerFrame.setActivePnl( 0 );
                this.borrowerFrame.setLocation( getLocation() );

                this.borrowerFrame.setVisible( true );

                setVisible( false );
            }
        } catch ( BTJCreateFrameException bE ) {
            setDefaultCursor();
            displayExceptionDlg( bE );
        } catch ( Exception e ) {
            displayErrorDlg( e.getMessage() );
            logger.warn( e );
            setDefaultCursor();
        }
        setMsgStr( "" );

    }

    void borrEMailBtn_ActionPerformed() {
        // There is nothing to mail until a loan has been loaded into saveIlLoanCon.
        if ( this.saveIlLoanCon == null ) {
            return;
        }
        try {
            // typeOfPrintint must be set before initPrintEmailSequence, which may read it.
            this.typeOfPrintint = 5;
            this.initPrintEmailSequence( 0 );
            printOfEmailToBorrower( borrEmailStr );
        } catch ( SQLException e ) {
            displayExceptionDlg( e );
        } catch ( BTJCreateFrameException fe ) {
            displayExceptionDlg( fe );
        }
    }



}
