package se.obteza.humlan.circulation;

import java.awt.Color;
import java.sql.SQLException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

public class MBorrowerJFrame extends BookitJFrame {
   // Create borrower server objects
   private Borrower borrower;
   private GeAddrConn geAddrConn;

   // Create the send sms dialog
   private SendSMSDlg sendSMSDlg;

   // Create the send many email dialog
   private SendManyMailDlg sendManyMailDlg;

   // Set boolean for borrower account updates
   private boolean accountUpdate = false;

   // Set boolean for borrower overtime updates
   private boolean overtimeUpdate = false;

   // Set restriction booleans for modifying and removing borrowers
   private boolean isRestrictedModbool = false;
   private boolean isRestrictedRembool = false;

   // Set restriction for changing a single borrower (for buttons)
   private boolean isRestrictedBibool = false;

   // Set restriction for sending messages and whether the SMS module is available
   private boolean isRestrictedSendMessage = false;
   private boolean isModuleSmsAvailable = GlobalInfo.isAvailableModule("module_sms");

   // Set the ge email addresses for sending SMS
   private GeAddrEmailCon emailAddresses;

   // Set interface components
   private JTabbedPane searchTabPnl = new JTabbedPane();
   private DateJTextField remDateFromTxtFld = new DateJTextField(this);
   private DateJTextField remDateToTxtFld = new DateJTextField(this, 1);
   private DateJTextField ageFromTxtFld = new DateJTextField(this);
   private DateJTextField ageToTxtFld = new DateJTextField(this, 1);
   private BookitJTextField debtAmountFromTxtFld = new BookitJTextField();
   private BookitJTextField debtAmountToTxtFld = new BookitJTextField();
   private DateJTextField createdFromTxtFld = new DateJTextField(this);
   private DateJTextField createdToTxtFld = new DateJTextField(this, 1);
   private DateJTextField validToFromTxtFld = new DateJTextField(this);
   private DateJTextField validToToTxtFld = new DateJTextField(this, 1);
   private DateJTextField debtDateFromTxtFld = new DateJTextField(this);
   private DateJTextField debtDateToTxtFld = new DateJTextField(this, 1);
   private JTextField noDaysInactiveTxtFld = new JTextField();
   private JComboBox<String> emailTypeChoice = new JComboBox<>();
   private JButton searchBtn = new DefaultActionButton();
   private JButton hitListBtn = new DefaultActionButton();
   private JButton clearBtn = new DefaultActionButton();
   private JComboBox<String> SMSChoice = new JComboBox<>();
   private JComboBox<String> changeBorrCatChoice = new JComboBox<>();
   private JComboBox<String> changeBorrExtra1Choice = new JComboBox<>();
   private DateJTextField changeValidTotextField = new DateJTextField(
         this, 2);
   private JComboBox<String> changeBorrTypeChoice = new JComboBox<>();
   private JComboBox<String> changeBorrExtra2Choice = new JComboBox<>();
   private BookitJComboBox changeGeOrgUnitChoice = new BookitJComboBox();
   private BookitJComboBox changeCiClassChoice = new BookitJComboBox();
   private JComboBox<String> changeOvertimeChoice = new JComboBox<>();
   private JComboBox<String> changeExtraEChoice = new JComboBox<>();
   private BookitJComboBox changeDefPickupPlaceChoice = new BookitJComboBox();
   private JCheckBox isContactChkBx = new JCheckBox();
   private JButton sendEmailBtn = new DefaultActionButton();
   private JButton sendSMSBtn = new DefaultActionButton();
   private JButton printAddrLabelsBtn = new DefaultActionButton();
   private BorrowerJButton changeBorrowerBtn = new BorrowerJButton();
   private JButton changeBorrowersBtn = new DefaultActionButton();
   private JButton deleteCommentBtn = new DefaultActionButton();
   private JButton deleteDebtBtn = new DefaultActionButton();
   private JButton deleteBorrowersBtn = new DefaultActionButton();
   private JButton changeMessageBtn = new DefaultActionButton();
   private JButton showContactForBtn = new DefaultActionButton();
   private BorrowerJButton failChangeBorrowerBtn = new BorrowerJButton();
   private JButton okBtn = new DefaultActionButton();
   private JCheckBox hasNoAccountChkBx = new JCheckBox();

   // Create the table for the borrower's information
   BookitJTable<Integer,BorrRecCon> hitListTable;
   BookitJTable<Integer,BorrRecCon> failureTable;

   // Create the table model for the borrower's information
   OrderedTableModel<Integer,BorrRecCon> hitListTableModel;
   OrderedTableModel<Integer,BorrRecCon> failureTableModel;

   /*****************************************************************************
    * This method controls the answer from the send SMS dialog
    *
    * @param objSMSMessage an object holding information from the dialog:
    *    messages for sending SMS
    ****************************************************************************/
   private void sendSMSCallback( Object objSMSMessage ) {
      // Clear previous failures
      failureTableModel.clear();
      BorrRecCon borrRecCon;
      int failRow = 0;

      // A null answer means the dialog returned no message, so it is only closed and nothing is
      // sent.
      if ( objSMSMessage != null ) {
         // Set dialog's cursor to the wait cursor
         sendSMSDlg.setWaitCursor();
         PhoneCon phoneCon = (PhoneCon) objSMSMessage;

         // An empty message is refused: the user is told a value is required and the dialog stays
         // open so the text can be entered.
         if ( phoneCon.SMSMessage.length() == 0 ) {
            sendSMSDlg.setDefaultCursor();
            displayInfoDlg( getString("txt_value_required") );
            sendSMSDlg.handleError();
         } else {
            Integer borrId;
            int rowId;
            // Get the rows to send to: the selected ones, or all if none is selected
            int[] selectedRows = hitListTable.getSelectedRows();
            int noOfRows;
            // With no rows selected the SMS goes to every row of the hit list; otherwise only to
            // the selected rows.
            if (hitListTable.getSelectedRows().length == 0) {
               noOfRows = hitListTableModel.getRowCount();
            } else {
               noOfRows = selectedRows.length;
            }

            // Get the email addresses used for sending SMS
            if (emailAddresses == null) {
               try {
                  // The SMS addresses are read once and kept in the field for later sends from
                  // this frame.
                  emailAddresses = geAddrConn.getEmailAddressesForSMS();
               } catch ( SQLException e ) {
                  setDefaultCursor();
                  displayExceptionDlg( e );
               }
            }

            // Send the SMS and show the failed attempts
            for (int i = 0; i < noOfRows; i++) {
               // The selection is read again on each pass; with no selection the row number
               // indexes the model directly, otherwise it is a selected row index resolved through
               // the table.
               if (hitListTable.getSelectedRows().length == 0) {
                  rowId = i;
               } else {
                  rowId = selectedRows[i];
               }
               if (hitListTable.getSelectedRows().length == 0) {
                  borrId = hitListTableModel.getAt(rowId).id;
               } else {
                  borrId = hitListTable.getAt(rowId).id;
               }

               // Send the SMS
               if (borrower == null) {
                  // The borrower server object is created on first use and reused by later sends.
                  borrower = new Borrower(dbConn);
               }
               // A failure for one borrower does not stop the loop; the rest of the rows are still
               // sent to.
               try {
                  borrower.sendSMS(borrId, null, phoneCon.SMSMessage,
                        emailAddresses.getRecipients(), emailAddresses.getSender() );
               } catch (SQLException e) {
                  // The failed borrower is copied into the failure table, keyed by borrower id,
                  // with the database error text as its note.
                  borrRecCon = getObjectFromHitList(rowId);
                  borrRecCon.noteStr = e.getMessage();
                  failureTableModel.addRow(borrRecCon.id, borrRecCon);
                  failRow = failRow + 1;
               }
            }

            if (failRow > 0) {
               // Tab 2 is enabled and shown only when at least one send failed.
               searchTabPnl.setEnabledAt(2, true);
               searchTabPnl.setSelectedIndex(2);
            }

            // Close the dialog
            closeSendSMSCallbackDlg();
         }
      } else {
         closeSendSMSCallbackDlg();
      }
   }

   /*****************************************************************************
    * This method closes and disposes the send SMS callback dialog
    ****************************************************************************/
   private void closeSendSMSCallbackDlg() {
      // Hide the dialog
      sendSMSDlg.setVisible( false );

      // Set the cursor to the default cursor
      sendSMSDlg.setDefaultCursor();
      setDefaultCursor();

      // Close the dialog and release it
      if ( sendSMSDlg != null ) {
         // The dialog is closed and the field cleared, so a later send needs a new dialog.
         sendSMSDlg.close();
         sendSMSDlg = null;
      }
      toFront();
   }

   /*****************************************************************************
    * This method closes and disposes the send many emails callback dialog
    ****************************************************************************/
   private void closeSendManyMailCallbackDlg() {
      // Hide the dialog
      sendManyMailDlg.setVisible( false );

      // Set the cursor to the default cursor
      sendManyMailDlg.setDefaultCursor();
      setDefaultCursor();

      // Close the dialog and release it
      if ( sendManyMailDlg != null ) {
         sendManyMailDlg.close();
         sendManyMailDlg = null;
      }
      toFront();
   }

   /*******************************************************************************
    * This method enables or disables buttons as necessary
    ******************************************************************************/
   void hitListEnableButtons() {
      showContactForBtn.setEnabled( false );
      showContactForBtn.setVisible( false );
      int length = hitListTable.getSelectedRows().length;
      // In contact mode only the show-contact and change-borrower buttons can be used, and both
      // need exactly one selected row.
      if ( isContactChkBx.isSelected() ) {
         printAddrLabelsBtn.setEnabled( false );
         deleteDebtBtn.setEnabled( false );
         deleteCommentBtn.setEnabled( false );
         changeMessageBtn.setEnabled( false );
         deleteBorrowersBtn.setEnabled( false );
         if ( length == 1 ) {
            showContactForBtn.setEnabled( true );
            showContactForBtn.setVisible( true );
            if ( (! isRestrictedBibool) ) {
               changeBorrowerBtn.setEnabled( true );
            } else {
               changeBorrowerBtn.setEnabled( false );
            }
         } else {
            changeBorrowerBtn.setEnabled( false );
         }
      } else if ( hasNoAccountChkBx.isSelected() ) {
         printAddrLabelsBtn.setEnabled( false );
         deleteDebtBtn.setEnabled( false );
         deleteCommentBtn.setEnabled( false );
         changeMessageBtn.setEnabled( false );
         if ( (! isRestrictedRembool ) ) {
            deleteBorrowersBtn.setEnabled( true );
         } else {
            deleteBorrowersBtn.setEnabled( false );
         }
         if (deleteBorrowersBtn.isEnabled()) {
            setDefaultBtn( deleteBorrowersBtn );
         }
      } else {
         // An index other than 0 in any change choice, or a valid date in the valid-to field,
         // counts as an account change to apply to the hit list.
         if ( (length >= 0)
            && ((changeBorrCatChoice.getSelectedIndex() != 0)
               || (changeBorrExtra2Choice.getSelectedIndex() != 0)
               || (changeBorrExtra1Choice.getSelectedIndex() != 0)
               || (changeBorrTypeChoice.getSelectedIndex() != 0)
               || (changeGeOrgUnitChoice.getSelectedIndex() != 0)
               || (changeCiClassChoice.getSelectedIndex() != 0)
               || (changeExtraEChoice.getSelectedIndex() != 0)
               || (changeDefPickupPlaceChoice.getSelectedIndex() != 0)
               || ((changeValidTotextField.getText().length() > 0)
                   && changeValidTotextField.isValidDate())
            ) ) {
            accountUpdate = true;
            changeBorrowersBtn.setEnabled( true );
            accountUpdate = true;
            // The overtime choice is tracked on its own: accountUpdate covers the other change
            // fields, overtimeUpdate covers overtime, and either one enables the change-borrowers
            // button.
            if ( changeOvertimeChoice.getSelectedIndex() != 0 ) {
               overtimeUpdate = true;
            } else {
               overtimeUpdate = false;
            }
         } else {
            if ( changeOvertimeChoice.getSelectedIndex() != 0 ) {
               overtimeUpdate = true;
               accountUpdate = false;
               changeBorrowersBtn.setEnabled( true );
            } else {
               changeBorrowersBtn.setEnabled( false );
               accountUpdate = false;
               overtimeUpdate = false;
            }
         }
         // Changing a single borrower needs exactly one selected row.
         if ( length == 1 ) {
            if ( (! isRestrictedBibool) ) {
               changeBorrowerBtn.setEnabled( true );
            } else {
               changeBorrowerBtn.setEnabled( false );
            }
         } else {
            changeBorrowerBtn.setEnabled( false );
         }
         if ( (! isRestrictedRembool) ) {
            deleteBorrowersBtn.setEnabled( true );
         } else {
            deleteBorrowersBtn.setEnabled( false );
         }
         if ( (! isRestrictedModbool) ) {
            printAddrLabelsBtn.setEnabled( true );
            deleteDebtBtn.setEnabled( true );
            deleteCommentBtn.setEnabled( true );
            changeMessageBtn.setEnabled( true );
         } else {
            printAddrLabelsBtn.setEnabled( false );
            deleteDebtBtn.setEnabled( false );
            deleteCommentBtn.setEnabled( false );
            changeMessageBtn.setEnabled( false );
         }
         // Sending SMS needs choice index 1, no message restriction and the SMS module; email
         // needs choice index 1 and no message restriction.
         sendSMSBtn.setEnabled( ( SMSChoice.getSelectedIndex() == 1 )
               && (! isRestrictedSendMessage )
               && isModuleSmsAvailable );
         sendEmailBtn.setEnabled( ( emailTypeChoice.getSelectedIndex() == 1 )
               && (! isRestrictedSendMessage ) );
         // The default button follows the first enabled action: change borrowers, then none while
         // single change is enabled, otherwise OK.
         if ( changeBorrowersBtn.isEnabled() ) {
            setDefaultBtn( changeBorrowersBtn );
         } else if ( changeBorrowerBtn.isEnabled() ) {
            removeDefaultBtn();
         } else {
            setDefaultBtn( okBtn );
         }
      }
   }

   /*****************************************************************************
    * This method enables or disables buttons as necessary
    ****************************************************************************/
   void failureTableEnableButtons () {
      int length = failureTable.getSelectedRows().length;
      // As in the hit list, a failed borrower can be changed only when exactly one row is selected
      // and single changes are not restricted.
      failChangeBorrowerBtn.setEnabled(
            (length == 1) && (! isRestrictedBibool) );
      if (failChangeBorrowerBtn.isEnabled()) {
         setDefaultBtn(failChangeBorrowerBtn);
      } else {
         setDefaultBtn(okBtn);
      }
   }

   /*****************************************************************************
    * This method checks if the input is valid
    ****************************************************************************/
   private boolean isValidValue( JTextField textField ) {
      boolean ret = true;

      if ( ( textField.getText() != null )
            && (textField.getText().length() > 0) ) {
         try {
            new Integer( textField.getText() );
         } catch ( NumberFormatException e ) {
            ret = false;
         }
      }
      if ( ret ) {
         textField.setForeground( Color.BLACK );
      } else {
         textField.setForeground( Color.RED );
      }
      return ret;
   }

   /*****************************************************************************
    * This method checks if the input is valid
    ****************************************************************************/
   private boolean isValidCurrency( BookitJTextField textField ) {
      boolean ret = true;

      if ( ( textField.getText() != null )
            && (textField.getText().length() > 0) ) {
         ret = Validate.isValidPosCurrency(textField.getText());
      }
      if ( ret ) {
         textField.setForeground( Color.BLACK );
      } else {
         textField.setForeground( Color.RED );
      }
      return ret;
   }

   /*****************************************************************************
    * This method checks if the searchbutton is to be enabled
    ****************************************************************************/
   void checkSearchButton() {
      // Any change to the criteria disables tabs 1 and 2 and the hit list button before the
      // criteria are checked again.
      searchTabPnl.setEnabledAt(1, false);
      searchTabPnl.setEnabledAt(2, false);
      hitListBtn.setEnabled(false);
      // Because && stops at the first false operand, the currency and day fields are only checked
      // and recoloured when every date before them is valid.
      if ( (remDateFromTxtFld.isValidDate())
            && (remDateToTxtFld.isValidDate())
            && (createdFromTxtFld.isValidDate())
            && (createdToTxtFld.isValidDate())
            && (validToFromTxtFld.isValidDate())
            && (validToToTxtFld.isValidDate())
            && (debtDateFromTxtFld.isValidDate())
            && (debtDateToTxtFld.isValidDate())
            && (ageFromTxtFld.isValidDate())
            && (ageToTxtFld.isValidDate())
            && isValidCurrency( debtAmountFromTxtFld )
            && isValidCurrency( debtAmountToTxtFld )
            && isValidValue(noDaysInactiveTxtFld) ) {
         searchBtn.setEnabled( true );
         // Valid criteria make Search the default button; otherwise Clear becomes the default.
         setDefaultBtn( searchBtn );
      } else {
         searchBtn.setEnabled( false );
         setDefaultBtn( clearBtn );
      }
   }

}
