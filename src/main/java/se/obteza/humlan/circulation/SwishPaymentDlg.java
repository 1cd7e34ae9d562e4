/*
 * Runs a Swish payment for one borrower: it shows the borrower's name and the amount, takes the
 * payer's phone number (typed or picked from the borrower's phone list), and can also take an
 * email address for a receipt. The caller sets the email and phone tables, the amount and the
 * payee alias through the setters before setData, because setData reads them. OK inserts the
 * payment through CiDebt on a SwingWorker, which returns a payment reference. BackgroundReader
 * then polls that reference on its own thread until the payment succeeds, fails, times out or is
 * interrupted. Cancel reports the outcome to parentFrame.dlgCallback: true if the poll saw the
 * payment finish, null otherwise.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.SwishPaymentCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to do Swish payment
 */
public class SwishPaymentDlg extends BookitJDialog {
   private static final long serialVersionUID = 1L;

   // Logger initialization
   private static Logger logger=Logger.getLogger(BorrowerFrame.class);

   /**
    * Column index for the phone model; getValueAt returns the number only for this column and null
    * for any other.
    */
   private static final int COL_PHONE_NUMBER= 0;
   private static final int COL_PHONE_MLIST_COUNT= 1;

   /**
    * Column index for the email model; getValueAt returns the address only for this column and
    * null for any other.
    */
   private static final int COL_EMAIL_EMAIL= 0;
   private static final int COL_EMAIL_MLIST_COUNT= 1;

   /**
    * Upper bound on status polls in BackgroundReader; with its sleep schedule, 40 polls wait at
    * most 5 + 15 + 38 × 5 = 210 seconds before the timeout message.
    */
   private static final int MAX_TRAIL= 40;
   /**
    * HTTP status text that, while the Swish status is still null, means the payment request is
    * registered but not yet answered, so polling shows its text and continues.
    */
   private static final String PAYMENT_REQUEST_CREATED= "201";

   /**
    * Both come from initBTJ; ciDebt performs the insert and every status read, and close sets it
    * to null.
    */
   private DBConn dbConn = null;
   private CiDebt ciDebt;

   /**
    * Filled by initTexts and applied as the window title in setDlgInfo.
    */
   private String titleStr;

   /**
    * Source tables supplied by the caller; setData reads both, so each must be set before setData
    * is called.
    */
   private OrderedTable<Integer, BorrPhoneCon> borrPhoneOrdTab;
   private OrderedTable<Integer, BorrEmailCon> borrEmailOrdTab;

   private BookitJTable<Integer, BorrEmailCon> emailTable;
   private BookitJTable<Integer, BorrPhoneCon> phoneTable;

   private OrderedTableModel<Integer, BorrEmailCon> emailTableModel;
   private OrderedTableModel<Integer, BorrPhoneCon> phoneTableModel;

   /**
    * Created only after the insert returns a reference; cancelBtn_Action checks the thread to
    * interrupt a poll that is still running.
    */
   protected BackgroundReader backgroundReader;
   private Thread backgroundReaderThread= null;

   private String[] emailHeaders;
   private String[] phoneHeaders;

   /**
    * borrId comes from setData; amountStr is displayed by setData and parsed on OK;
    * swishPayeeAlias is the receiving alias and is distinct from the payer number typed in the
    * dialog.
    */
   private Integer borrId;
   private String amountStr;
   private String swishPayeeAlias;
   /**
    * payeePaymentRef is the reference returned by the insert and polled by BackgroundReader;
    * paymentDone is set by that thread and read by cancelBtn_Action to choose the callback value.
    */
   private String payeePaymentRef;
   private boolean paymentDone;


   private JLabel borrowerNameLbl= new JLabel();
   private JTextField borrowerNameTxtFld= new JTextField();

   private JLabel amountLbl= new JLabel();
   private JTextField amountTxtFld= new JTextField();

   private JLabel emailLbl= new JLabel();
   private JTextField emailTxtFld= new JTextField();

   private JLabel payerAliasLbl= new JLabel();
   private JTextField payerAliasTxtFld= new JTextField();

   /**
    * Shows polling progress, the final success text or the failure details built by
    * BackgroundReader.
    */
   private JTextArea statusTextArea= new JTextArea();

   private JCheckBox receiptOnEmailChkBox= new JCheckBox();

   private JButton okBtn= new DefaultActionButton();
   private JButton cancelBtn= new DefaultActionButton();

   /**
    * Shows the in-progress text from the moment OK is pressed until stopMessage ends it.
    */
   private WorkingCancelJPanel busyPnl= new WorkingCancelJPanel();

   public SwishPaymentDlg(JFrame parent, boolean modal){
      super(parent, modal);

      setLayout(new MigLayout("fill"));

      // Runs before any component is added, so dbConn, ciDebt and the cancel button roles are set
      // first.
      initBTJ();

      // Create and init the email table
      emailTableModel= createEmailTableModel();
      emailTable= createEmailTable(emailTableModel);
      // Each table has a single column, so the header is removed and only the values show.
      emailTable.setTableHeader(null);

      // Create and init the phone table
      phoneTableModel= createPhoneTableModel();
      phoneTable= createPhoneTable(phoneTableModel);
      phoneTable.setTableHeader(null);

      add(borrowerNameLbl);
      add(borrowerNameTxtFld, "w 320:320:max, pushx, growx, wrap");
      // Name and amount are display only; the amount paid is always the value passed to
      // setAmountStr, not what this field shows.
      borrowerNameTxtFld.setEditable(false);

      add(amountLbl);
      add(amountTxtFld, "pushx, growx, wrap");
      amountTxtFld.setEditable(false);

      payerAliasLbl.setFont(boldFontS);
      add(payerAliasLbl);
      add(payerAliasTxtFld, "pushx, growx, wrap");

      JScrollPane phoneScrPane= new JScrollPane(phoneTable);
      add(phoneScrPane, "span 2, height 70!, pushx, growx, wrap");

      add(receiptOnEmailChkBox, "skip 1, wrap");

      add(emailLbl);
      add(emailTxtFld, "pushx, growx, wrap");
      // Disabled until the receipt checkbox is ticked; receiptOnEmailChkBox_ItemStateChanged
      // enables it and fills it.
      emailTxtFld.setEnabled(false);

      JScrollPane emailScrPane= new JScrollPane(emailTable);
      add(emailScrPane, "span 2, height 70!, pushx, growx, wrap");

      JPanel buttonPanel= new JPanel(new MigLayout("ins 0"));
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      add(buttonPanel, "span 2, align right, wrap");

      JScrollPane statusScrPane = new JScrollPane(statusTextArea);
      add(statusScrPane, "span 2, h min:85:max, wrap, grow, push");

      add(busyPnl, "span 2, align left");

      SymAction lSymAction= new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);

      SymItem lSymItem= new SymItem();
      receiptOnEmailChkBox.addItemListener(lSymItem);

      // Every insert or removal in either field calls componentsChanged, so the OK state follows
      // the text as it is typed.
      payerAliasTxtFld.getDocument().addDocumentListener(new SymText(payerAliasTxtFld));
      emailTxtFld.getDocument().addDocumentListener(new SymText(emailTxtFld));

      pack();

   } // end Constructor

   /**
    * Same as the two-argument constructor, then replaces the window title.
    */
   public SwishPaymentDlg(JFrame parent, String title, boolean modal){
      this(parent, modal);
      setTitle(title);
   }

   // -------------------------------------------------------------------------
   //
   //                        Public Methods
   //
   // -------------------------------------------------------------------------

   /**
    * Labels, button texts, tip texts and table column headings are initialized
    * with the language-specific strings.
    */
   @Override
   public void initTexts() {
      // Header arrays hold one blank entry each; the tables show no header, so the text is never
      // visible.
      titleStr= getString("head_swish_payment");
      okBtn.setText(getString("btn_do_swish_payment"));
      cancelBtn.setText(getString("btn_cancel"));
      borrowerNameLbl.setText(getString("lbl_borrower"));
      amountLbl.setText(getString("lbl_amount"));
      payerAliasLbl.setText(getString("lbl_swish_number"));
      emailLbl.setText(getString("lbl_email"));
      receiptOnEmailChkBox.setText(getString("lbl_receipt_by_mail"));
      emailHeaders= new String[1];
      phoneHeaders= new String[1];
      emailHeaders[0]= " ";
      phoneHeaders[0]= " ";
   }

   /**
    * Sets up the database connection and the close and cancel buttons.
    */
   @Override
   public void initBTJ() {

      super.initBTJ();

      // dbConn is taken from the parent frame, and ciDebt is built on it for the insert and status
      // calls.
      dbConn= parentFrame.dbConn;
      ciDebt= new CiDebt(dbConn);

      // One button both closes and cancels, so every exit goes through cancelBtn_Action and its
      // callback.
      setCloseBtn(cancelBtn);
      setCancelBtn(cancelBtn);

   } // End initBTJ

   /**
    * Initiates the dialog and gives focus to the payer alias field.
    *
    * @param   data     The dialog data
    * @param   type     The dialog type
    */
   @Override
   public void setDlgInfo(Object data, int type) {
      super.setDlgInfo(data, type);

      // Deferred to the event queue so the focus request runs after the current event, once the
      // dialog can take focus.
      SwingUtilities.invokeLater(
              new Runnable(){
                  @Override
               public void run(){

                     payerAliasTxtFld.requestFocusInWindow();
                  }
              }
         );
      setTitle(titleStr);
   }

   /**
    * @param data A BorrFrameCon
    */
   @Override
   public void setData(Object data) {
      super.setData(data);

      // data must be a BorrFrameCon; any other type raises ClassCastException here.
      BorrFrameCon borrFrameCon = (BorrFrameCon) data;

      borrId= borrFrameCon.borrIdint;

      // The email table is filled first; filling the phone table selects its first row, which
      // copies that number into the payer field and calls componentsChanged.
      initEmailTable();
      initPhoneTable();

      borrowerNameTxtFld.setText(Validate.formatBorrName(borrFrameCon.firstNameStr, borrFrameCon.surnameStr));
      // Shows whatever setAmountStr stored; if it was not called first, the field is left without
      // an amount.
      amountTxtFld.setText(amountStr);
   }

   public void setBorrEmailOrdTab(OrderedTable<Integer,BorrEmailCon> borrEmailOrdTab) {
      this.borrEmailOrdTab= borrEmailOrdTab;
   }

   public void setBorrPhoneOrdTab(OrderedTable<Integer,BorrPhoneCon> borrPhoneOrdTab) {
      this.borrPhoneOrdTab= borrPhoneOrdTab;
   }

   public void setAmountStr(String amountStr) {
      this.amountStr= amountStr;
   }

   public void setSwishPayeeAlias(String swishPayeeAlias) {
      this.swishPayeeAlias= swishPayeeAlias;
   }

   private void initPhoneTable() {

      // Unlike the email table, the phone model takes the whole supplied table with no filter on
      // active entries.
      phoneTableModel.setData(borrPhoneOrdTab);

      if (phoneTable.getNumberOfRows() > 0) {

         // Selecting row 0 fires the selection-changed property, so the payer field starts with
         // the first listed number.
         phoneTable.changeSelection(0,0);

      }

      componentsChanged();

   } // end initPhoneTable

   private void initEmailTable() {

      // Only active addresses are added, each keyed by its borrEmailIdint; inactive ones never
      // appear in the list.
      Iterator<BorrEmailCon> it= borrEmailOrdTab.getValues();

      while (it.hasNext()){

         BorrEmailCon lBorrEmailCon = it.next();

         if (lBorrEmailCon.activebool){
            emailTable.addRow(lBorrEmailCon.borrEmailIdint, lBorrEmailCon);
         }
      }

   } // end initEmailTable


   /**
   * The method returns the payer's phone number.
   *
   * @return String The phone number.
   */
   @Override
   public Object getData() {

      // Returns the payer number currently typed, not the payment reference or the payment result.
      String swishPayeeAlias= payerAliasTxtFld.getText();

      return swishPayeeAlias;

   } // end getData

   /**
    * Handles dialog errors.
    */
   @Override
   public void handleError() {

      // Clears the payer number and moves focus back to it so the user can enter a new one.
      payerAliasTxtFld.setText("");

      SwingUtilities.invokeLater(
            new Runnable(){
               @Override
               public void run(){

                  payerAliasTxtFld.requestFocusInWindow();
               }
            }
      );
   }

   // -------------------------------------------------------------------------
   //  Public and private classes
   // -------------------------------------------------------------------------

      private class SymAction implements ActionListener {
         @Override
         public void actionPerformed(ActionEvent event){
            // The same listener serves both buttons, so the event source chooses the action.
            Object object = event.getSource();
            if (object == okBtn){
               okBtn_Action();
         }
         else if (object == cancelBtn){
               cancelBtn_Action();
            }
         }
   }

   /**
    * Listeners for itemStateChanged.
    */
      private class SymItem implements ItemListener {
         @Override
         public void itemStateChanged(ItemEvent event){
            // Only the receipt checkbox is registered, so this branch is the only one taken.
            Object object = event.getSource();

            if (object == receiptOnEmailChkBox ){
               receiptOnEmailChkBox_ItemStateChanged();
            }
         }
      }

      private void okBtn_Action() {

         // Reads the payer number and, when the receipt box is ticked, the receipt address;
         // otherwise null is passed, so no receipt address is used.
         String payerAlias= payerAliasTxtFld.getText();
         String emailForRecipt;

         // If there comes a Swish payment notification it sent to this address
         if (receiptOnEmailChkBox.isSelected()){
            emailForRecipt=  emailTxtFld.getText();
         }
         else emailForRecipt= null;

         Double amount;

         try{
            // A parse failure shows the exception and returns before anything is disabled, so OK
            // stays usable and no payment is made.
            amount= Validate.parseCurrency(amountStr);
         }
         catch(Exception e){
            displayExceptionDlg(e);
            return;
         }

         // OK is disabled so a second payment request cannot be started while this one is in
         // flight.
         okBtn.setEnabled(false);

         removeDefaultBtn();

         // Reset before each attempt so a new attempt cannot reuse the success of an earlier poll.
         paymentDone= false;

         busyPnl.setText(getString("txt_swish_payment_in_progress"));
         busyPnl.start(false);

         // Start of SwingWorker
         final SwingWorker<String, Object> worker = new SwingWorker<String, Object>() {

            @Override
            protected String doInBackground() throws Exception  {

               // Returns the payment reference used for the later status check
               return ciDebt.insertSwishPayment(borrId, emailForRecipt, null, amount, swishPayeeAlias, payerAlias);
            }

            @Override
            protected void done() {

               // get() rethrows any failure of the insert; the error is then logged and shown, and
               // no polling thread is started.
               try {

                     // Save the payment reference for later use
                     payeePaymentRef= get();
                  }
                  catch (Exception e) {
                     logger.error(e.getMessage());
                     displayExceptionDlg(e);
                     return;
                  }

               // Start a thread for reading the status
               backgroundReader= new BackgroundReader();
               backgroundReaderThread= new Thread(backgroundReader);
               backgroundReaderThread.start();

               } // end done
         };
         worker.execute();
         // End SwingWorker
      } // end okBtn_Action


      private void cancelBtn_Action() {

         // Interrupt the Thread
         if (backgroundReaderThread != null && backgroundReaderThread.isAlive()){
            backgroundReaderThread.interrupt();
            displayInfoDlg(getString("txt_swish_payment_will_continue"));
         }

         // True is reported only when BackgroundReader saw the payment finish; any other exit
         // reports null.
         if (paymentDone){
            displayInfoDlg(getString("txt_swish_payment_done"));
            parentFrame.dlgCallback(true, getDialogType(), this);
         }
         else
            parentFrame.dlgCallback(null, getDialogType(), this);

      } // end cancelBtn_Action


      private void receiptOnEmailChkBox_ItemStateChanged() {

         // Ticking the box copies the selected address, if a row is selected, and makes the field
         // editable and its label bold; unticking clears the field so no stale address is sent.
         if (receiptOnEmailChkBox.isSelected()){

            if (emailTable.getSelectedRow() >= 0){

               emailTxtFld.setText(emailTable.getSelectedObject().emailStr);
            }

            emailTxtFld.setEnabled(true);
            emailLbl.setFont(boldFontS);
         }
         else {
            emailTxtFld.setText("");
            emailTxtFld.setEnabled(false);
            emailLbl.setFont(plainFontS);
         }

      } // end receiptOnEmailChkBox_ItemStateChanged


      // -------------------------------------------------------------------------
      //  Supporting classes BEGIN
      // -------------------------------------------------------------------------

      private class SymText implements DocumentListener
      {
         /**
          * Stored at construction but never read; both fields trigger the same componentsChanged.
          */
         private final Object parentObject;

         public SymText(Object parentObject) {
            this.parentObject = parentObject;
         }

         public void textValueChanged(){

            componentsChanged();
         }

         @Override
         public void insertUpdate(DocumentEvent e)
         {
            textValueChanged();
         }

         @Override
         public void removeUpdate(DocumentEvent e)
         {
            textValueChanged();
         }

         /**
          * Attribute changes do not alter the text, so they need no check.
          */
         @Override
         public void changedUpdate(DocumentEvent e)
         {
         }
      }

      /**
       * Components changed on user action
       */
      void componentsChanged() {

         // Example: payer "0701234567" with the box ticked and an empty email gives false, so OK
         // is disabled and Cancel becomes the default button; typing an address makes it true and
         // OK becomes the default button.
         boolean enableOK;

         if (receiptOnEmailChkBox.isSelected()){

            enableOK= (payerAliasTxtFld.getText().length() > 0 && emailTxtFld.getText().length() > 0);
         }
         else
            enableOK= (payerAliasTxtFld.getText().length() > 0);

        if(enableOK){

            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);

         }
         else {

            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
         }

      }

      @Override
      public void setHandler(JPanel handler) {
         // Empty
      }

      @Override
      public void close() {
         // ciDebt is set to null after the base close, so no later insert or poll can use it from
         // this dialog.
         super.close();
         ciDebt= null;
      }

      private BookitJTable<Integer, BorrEmailCon> createEmailTable(OrderedTableModel<Integer, BorrEmailCon> model) {

         BookitJTable<Integer, BorrEmailCon> table= new BookitJTable<Integer, BorrEmailCon>(model);
         table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {

               String propertyName= evt.getPropertyName();

               // Enter presses are ignored; a selection change copies the address only while the
               // receipt box is ticked, so an unticked box keeps the field empty.
               if (!propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                  if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){

                     if (receiptOnEmailChkBox.isSelected()){

                           if (emailTable.getSelectedRow() >= 0){

                              emailTxtFld.setText(emailTable.getSelectedObject().emailStr);
                           }
                     }
                  }
               }

            }

         });
         // One column, so a single width entry covers the whole table.
         table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 250 }));

         return table;
      }

      private OrderedTableModel<Integer, BorrEmailCon> createEmailTableModel() {
         OrderedTableModel<Integer, BorrEmailCon> model= new OrderedTableModel<Integer, BorrEmailCon>(new OrderedTable<Integer, BorrEmailCon>(), emailHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
               // A row with no data yields null for every column.
               BorrEmailCon emailData = getAt(rowIndex);
               if (emailData == null)
                  return null;
               Object ret = null;
               if (columnIndex == COL_EMAIL_EMAIL)
                  ret = emailData.emailStr;

               return ret;
            }

            // Delegates unchanged to the base model's tooltip.
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
               return super.getTooltipText(rowIndex, colIndex);
            }

         };

         return model;
      }

      private BookitJTable<Integer, BorrPhoneCon> createPhoneTable(OrderedTableModel<Integer, BorrPhoneCon> model) {

         BookitJTable<Integer, BorrPhoneCon> table= new BookitJTable<Integer, BorrPhoneCon>(model);
         table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {

               String propertyName= evt.getPropertyName();

               // Enter presses are ignored; a new selection copies the number into the payer
               // field, which through SymText updates the OK state.
               if (!propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

                  if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){

                     if (phoneTable.getSelectedRow() >= 0){
                        payerAliasTxtFld.setText(phoneTable.getSelectedObject().phoneNoStr);
                     }
                  }
               }
            }
         });
         // One column, so a single width entry covers the whole table.
         table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 250 }));

         return table;
      }

      private OrderedTableModel<Integer, BorrPhoneCon> createPhoneTableModel() {
         OrderedTableModel<Integer, BorrPhoneCon> model= new OrderedTableModel<Integer, BorrPhoneCon>(new OrderedTable<Integer, BorrPhoneCon>(), phoneHeaders) {

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
               // A row with no data yields null for every column.
               BorrPhoneCon rowData = getAt(rowIndex);
               if (rowData == null)
                  return null;
               Object ret = null;
               if (columnIndex == COL_PHONE_NUMBER)
                  ret = rowData.phoneNoStr;

               return ret;
            }

            // Delegates unchanged to the base model's tooltip.
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
               return super.getTooltipText(rowIndex, colIndex);
            }
         };

         return model;
      }

      /**
       * Ends the busy indicator and makes Cancel the default button, leaving Cancel as the way to
       * close and report the result.
       */
      private void stopMessage() {

         busyPnl.setText("");
         busyPnl.stop();

         setDefaultBtn(cancelBtn);

      }

      /**
       * Clicks Cancel on the event queue, so a successful poll runs the normal cancel path and its
       * callback with paymentDone already true.
       */
      private void done() {
         SwingUtilities.invokeLater(doneAction);
      }

      private Runnable doneAction= new Runnable() {

         @Override
         public void run() {
            cancelBtn.doClick();
         }
      };

      // -------------------------------------------------------------------------
      //  Background
      // -------------------------------------------------------------------------
      private class BackgroundReader implements Runnable
      {

         /**
          * Polls the stored payment reference; each pass either finishes (success, failure,
          * timeout) or continues while the payment is pending.
          */
         @Override
         public void run() {

            try {

               /*
                * Status kontrolleras efter 5, 15 och därefter var 5:e sekund,
                * maximalt MAX_TRAIL gånger.
                */

               for (int i = 0; i < MAX_TRAIL; i++) {

                  // Increase sleeping time
                  if (i == 0){
                     Thread.sleep(5000); // 5 seconds
                  }
                  else if (i == 1){
                     Thread.sleep(15000); // 15 seconds
                  }
                  else {
                     Thread.sleep(5000); // 5 seconds
                  }

                  // A null result means no pending record remains for this reference, which the
                  // code treats as a completed payment.
                  SwishPaymentCon swishPaymentCon= ciDebt.getInfoForSwishPayment(payeePaymentRef);

                  if (swishPaymentCon == null){

                     // Ready successfully, information not found.
                     statusTextArea.setText(getString("txt_swish_payment_done"));
                     stopMessage();
                     paymentDone= true;
                     done();
                     return;
                  }

                  String httpStatus= swishPaymentCon.getHttpStatus();
                  String swishStatus= swishPaymentCon.getSwishStatus();

                  // Both statuses null means the request has not been answered yet, so the next
                  // sleep and poll follow.
                  if (httpStatus == null && swishStatus == null){

                     // Not ready, try again
                     continue;
                  }

                  // Registered but not yet answered by the payer: the status text is shown and
                  // polling continues.
                  if (PAYMENT_REQUEST_CREATED.equals(httpStatus) && swishStatus == null){

                     // Not ready, show payment request message and try again
                     statusTextArea.setText(swishPaymentCon.getHttpStatusTxt());
                     continue;
                  }

                  // Any other combination is a failure; the message lists each non-null status
                  // with its text on its own line, separated by a tab.
                  logger.error(
                        "Payment not done. HTTP Status : " + swishPaymentCon.getHttpStatus() + " SWISH Status : " + swishPaymentCon.getSwishStatus()
                  );

                  StringBuilder errMessSb= new StringBuilder();

                  errMessSb.append(getString("txt_swish_payment_failure"));

                  if (httpStatus != null){

                     errMessSb.append('\n');
                     errMessSb.append(httpStatus);
                     errMessSb.append('\t');
                     errMessSb.append(swishPaymentCon.getHttpStatusTxt());
                  }

                  if (swishStatus != null){

                     errMessSb.append('\n');
                     errMessSb.append(swishStatus);
                     errMessSb.append('\t');
                     errMessSb.append(swishPaymentCon.getSwishStatusTxt());
                  }

                  statusTextArea.setText(errMessSb.toString());

                  stopMessage();

                  return;
               } // end for

               // Reached only when all MAX_TRAIL polls stay pending; the failure text is shown but
               // paymentDone stays false.
               logger.error("Payment not done. Connection timed out");

               statusTextArea.setText(getString("txt_swish_payment_failure"));

               stopMessage();

            }
            catch (SQLException e) {
               // A database error while reading status is shown to the user and ends polling
               // without setting paymentDone.
               logger.error(e.getMessage());
               displayExceptionDlg(e);
               stopMessage();
               return;
            }
            catch (InterruptedException ei) {
               // Raised from a sleep when cancelBtn_Action interrupts the thread; polling ends
               // quietly and paymentDone keeps its current value.
               logger.error(ei.getMessage());
               stopMessage();
               return;
            }
         }

      } // END BackgroundReader

} // END SwishPaymentDlg
