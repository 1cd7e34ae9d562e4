/*
 * Shows one general debt of a borrower in a Swing dialog. The user can record a part payment, edit
 * the comment or the amount to pay, open the linked booking and print the details. The parent
 * fills the dialog through setDlgInfo and setData with a BorrDebtGeneralCon. Document listeners
 * then put the dialog either in edit mode, where OK returns getData through
 * parentFrame.dlgCallback, or in payment mode, where Apply calls BorrowerFrame.payDebtOne and
 * updates the paid and rest fields. The ignoreDocumentListener flag keeps programmatic text from
 * switching modes, and the error code steers handleError and where focus lands when the window is
 * activated.
 */
package se.obteza.humlan.circulation;

import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.BookingJDlg;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.ci.BorrDebtGeneralCon;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;

public class DebtGeneralDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;
  
  /**
   * Builds a MigLayout grid of label and field rows, calls initBTJ, and only then attaches the
   * listeners, so text set up to that point fires no mode switch.
   */
  public DebtGeneralDlg(BorrowerFrame parent, boolean modal) {
    super(parent, modal);
    setLayout(new MigLayout("fill"));
    
    add(debtTypeLbl);
    debtTypeTxtFld.setEditable(false);
    // Read-only fields span four columns so they line up with the wide comment area below.
    add(debtTypeTxtFld, "span 4, pushx, growx, wrap");
    add(titleLbl);
    titleTxtFld.setEditable(false);
    add(titleTxtFld, "span 4, pushx, growx, wrap");
    add(createdAtLbl);
    createdAtTxtFld.setEditable(false);
    add(createdAtTxtFld, "span 4, pushx, growx, wrap");
    add(bookDateLbl);
    bookDateTxtFld.setEditable(false);
    // The booking date spans two columns, leaving the third column of the row for the show-booking
    // button.
    add(bookDateTxtFld, "span 2, pushx, growx");
    add(showBookBtn, "pushx, growx, wrap");
    amtToPayLbl.setFont(boldFontS);
    add(amtToPayLbl);
    add(amtToPayTxtFld, "pushx, growx, wrap");
    add(amtPayedLbl);
    amtPayedTxtFld.setEditable(false);
    add(amtPayedTxtFld, "pushx, growx, wrap");
    add(amtRestLbl);
    amtRestTxtFld.setEditable(false);
    add(amtRestTxtFld, "pushx, growx, wrap");

    partPaymLbl.setFont(boldFontS);
    add(partPaymLbl);
    add(partPaymTxtFld, "pushx, growx");
    add(executeBtn, "pushx, growx");
    add(deptReceiptChkBox);
    add(deptReceiptOnEmailChkBox, "wrap"); 
    add(commentLbl);
    commentTxtArea.setRows(4);
    // The comment area sits in a scroll pane with a minimum width of 400, so long comments scroll
    // instead of widening the dialog.
    JScrollPane commentScrPane = new JScrollPane( commentTxtArea );
    add(commentScrPane, "span 4, w min:400:max, push, grow, wrap"); 

    add(createdLbl);
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "span 2, pushx, growx, wrap");
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "span 2, pushx, growx, wrap");
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel , "span 5, align right");
    
    // initBTJ clears the part payment field before the document listeners exist, so that clear
    // does not enable Apply.
    initBTJ();

    SymAction lSymAction = new SymAction();  
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    executeBtn.addActionListener(lSymAction);
    showBookBtn.addActionListener(lSymAction);
    // One SymText per field, with the field stored as its source, so the shared listener can route
    // the change to the matching handler.
    partPaymTxtFld.getDocument().addDocumentListener(new SymText(partPaymTxtFld));
    commentTxtArea.getDocument().addDocumentListener(new SymText(commentTxtArea));
    amtToPayTxtFld.getDocument().addDocumentListener(new SymText(amtToPayTxtFld));
    SymWindow aSymWindow = new SymWindow();
    addWindowListener(aSymWindow);
    SymFocus symFocus = new SymFocus();
    partPaymTxtFld.addFocusListener(symFocus);
    SymItem lSymItem = new SymItem();
    deptReceiptChkBox.addItemListener(lSymItem);
    deptReceiptOnEmailChkBox.addItemListener(lSymItem);
    pack();
  }

  /**
   * Chains to the main constructor, then replaces the title it set.
   */
  public DebtGeneralDlg(BorrowerFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }

  /**
   * Loads all label and button texts by resource key, and keeps the modify title so setDlgInfo and
   * reInitiate can apply it later.
   */
  @Override
  public void initTexts() { 
    modifyTitleStr = getString("title_mod_debt_general");
      
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    debtTypeLbl.setText(getString("lbl_debt_type"));
    titleLbl.setText(getString("lbl_title"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
    showBookBtn.setText(getString("btn_show_booking"));
    executeBtn.setText(getString("btn_apply"));
    bookDateLbl.setText(getString("lbl_booking_date"));   
    amtToPayLbl.setText(getString("lbl_amount_to_pay"));  
    amtPayedLbl.setText(getString("lbl_amount_payed"));    
    amtRestLbl.setText(getString("lbl_rest"));
    partPaymLbl.setText(getString("lbl_part_payment"));
    commentLbl.setText(getString("lbl_comment"));
    createdAtLbl.setText(getString("lbl_created_at"));
    deptReceiptChkBox.setText(getString("txt_receipt"));
    deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
  }

  /**
   * Registers OK as the close button and Cancel as the cancel button, and starts with an empty
   * part payment.
   */
  @Override
  public void initBTJ() {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
    partPaymTxtFld.setText("");
  }

  /**
   * Restores the modify title after the base class reinitialises, but only in MODIFY mode.
   */
  @Override
  public void reInitiate() {
    super.reInitiate();
    if (getDialogType() == MODIFY)
      setTitle(modifyTitleStr);
  }

  /**
   * Every open starts with OK and Apply disabled and Cancel as the default button, so Enter does
   * nothing harmful until the user edits something. In MODIFY mode the focus request is queued
   * with invokeLater so it runs after the pending window events.
   */
  @Override
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    if (type == MODIFY) {
      setTitle(modifyTitleStr);
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          partPaymTxtFld.requestFocusInWindow();
        }
      });
    }
    okBtn.setEnabled(false);
    executeBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }
  
  /**
   * The email receipt box is enabled only when email receipts are on globally and the borrower has
   * a non-empty address. Otherwise it is disabled and cleared, and the paper box follows
   * DEPT_PAYMENT_USE_RECEIPT alone.
   */
  public void setBorrEmailStr(String borrEmailStr) {
    if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) {
      // With an email address, paper is preselected only when receipts are in use and paper is the
      // default.
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
      deptReceiptOnEmailChkBox.setEnabled(true);
      deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
    
    } else {
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
      deptReceiptOnEmailChkBox.setEnabled(false);
      deptReceiptOnEmailChkBox.setSelected(false);
    }
      

  }

  @Override
  public void close() {
    super.close();
    closeBookingDlg();
  }

  @Override
  public void setData(Object data) {
    super.setData(data);
    // Set before filling the fields, so the setText calls below do not enable OK or Apply as if
    // the user had typed.
    ignoreDocumentListener = true;
    borrDebtGeneralCon = (BorrDebtGeneralCon) data;
    debtIdInt = borrDebtGeneralCon.idInt;
    
    debtTypeTxtFld.setText(borrDebtGeneralCon.typeStr);
    titleTxtFld.setText(borrDebtGeneralCon.mainEntryStr);
    bookDateTxtFld.setText(Validate.formatDate(borrDebtGeneralCon.bookingDate));
    amtPayedTxtFld.setText(Validate.formatCurrency(borrDebtGeneralCon.amountPayedDbl));
    amtToPayTxtFld.setText(Validate.formatCurrency(borrDebtGeneralCon.amountToPayDbl));
    // The rest is the amount to pay minus the amount paid, for example 150.00 - 40.00 = 110.00. It
    // is left empty when there is no amount to pay.
    amtRestTxtFld.setText(borrDebtGeneralCon.amountToPayDbl == null ? "" : Validate.formatCurrency(new Double(borrDebtGeneralCon.amountToPayDbl.doubleValue()
			- borrDebtGeneralCon.amountPayedDbl.doubleValue())));
    commentTxtArea.setText(borrDebtGeneralCon.commentStr);
    createdAtTxtFld.setText(borrDebtGeneralCon.createdAtStr);
    
    modifiedTxtFld.setText(borrDebtGeneralCon.modifiedStr);
    createdTxtFld.setText(borrDebtGeneralCon.createdStr);

    // The booking can be shown only when the debt has a non-null, non-zero booking id.
    if (borrDebtGeneralCon.bookingInt == null || borrDebtGeneralCon.bookingInt.intValue() == 0)
      showBookBtn.setEnabled(false);
    else
      showBookBtn.setEnabled(true);
    // Pre-fills the part payment with the full rest and selects it, so typing a number replaces it
    // and Apply pays everything by default.
    partPaymTxtFld.setText(amtRestTxtFld.getText());
    partPaymTxtFld.selectAll();
    // Without an amount to pay the rest is empty, so the part payment field is made read-only.
    partPaymTxtFld.setEditable(borrDebtGeneralCon.amountToPayDbl != null);
    // Reset last, so user edits from here on drive the mode handlers.
    ignoreDocumentListener = false;
  }

  /**
   * Writes the edited comment back into the same data object. The amount to pay goes back as raw
   * text, and the paid amount is parsed again from its field, so it includes any part payments
   * made in this dialog.
   */
  @Override
  public Object getData() {
    BorrDebtGeneralCon tBorrDebtGeneralCon = (BorrDebtGeneralCon) data;
    tBorrDebtGeneralCon.commentStr = commentTxtArea.getText();
    tBorrDebtGeneralCon.amountToPayStr = amtToPayTxtFld.getText();
    tBorrDebtGeneralCon.amountPayedDbl = Validate.parseCurrency(amtPayedTxtFld.getText());
    return tBorrDebtGeneralCon;
  }

  /**
   * Error codes read by handleError. CLOSE_DLG ends the dialog, DEBT points at the amount to pay,
   * and PAYED, like any other code, points at the part payment.
   */
  public static final int CLOSE_DLG = 1;
  public static final int PAYED = 2;
  public static final int DEBT = 3;
  private String modifyTitleStr;
  /**
   * Id of the shown debt, passed to payDebtOne.
   */
  private Integer debtIdInt;

  /**
   * For CLOSE_DLG the parent is told to close with null data, and the code is reset to -1 so it is
   * not handled twice. Otherwise the field matching the code is selected for re-entry.
   */
  @Override
  public void handleError() {
    if (getErrorCode() == CLOSE_DLG) {
      parentFrame.dlgCallback(null, getDialogType(), this);
      setErrorCode(-1);
      return;
    }
    if (getErrorCode() == DEBT)
      amtToPayTxtFld.selectAll();
    else
      partPaymTxtFld.selectAll();
  }

  /**
   * Created on the first show-booking click and reused until closeBookingDlg clears it.
   */
  private BookingJDlg bookingDlg = null;
  private CaBooking caBooking = null;
  private BorrDebtGeneralCon borrDebtGeneralCon;

  /**
   * Hides, resets the cursor and closes the booking dialog, then drops it so the next click builds
   * a new one. Called from close so it never outlives this dialog.
   */
  public void closeBookingDlg() {
    if (bookingDlg != null) {
      bookingDlg.setVisible(false);
      bookingDlg.setDefaultCursor();
      bookingDlg.close();
      bookingDlg = null;
    }
  }

  public Dialog getBookingDlg() {
    return bookingDlg;
  }

  
  /**
   * True once every line has been drawn. It ends the job at the next page index above 0.
   */
  private boolean allPrinted = false;
  /**
   * Draws the debt as label and value pairs on one page. An EndOfPageException ends the current
   * page early.
   */
  @Override
  public int print(Graphics graphics, PageFormat pageFormat, 
		                                  int pageIndex) {
    // After a complete printout, any later page reports NO_SUCH_PAGE. A new call for page 0 clears
    // the flag so a new job can print again.
    if (allPrinted) {
      if (pageIndex > 0)
        return Printable.NO_SUCH_PAGE;
      allPrinted = false; // Initiates for new job.
    }
    //The y-coordinate will be set to 0 again.
    initYPosition();
    
    // The test flag alternates between calls: one call draws the page and sets it, and the next
    // call only clears it and reports PAGE_EXISTS without drawing.
    if (test) { // Is a new page due to the printout?
      test = false;
      return Printable.PAGE_EXISTS;
    }
    test = true;

    graphics.setFont(Print.DEFAULT_FONT);
    fontMetrics = graphics.getFontMetrics();
    newLine();
    
    printHeader(graphics, pageFormat, pageIndex, getTitle());
    StringBuilder tmpStrBuf = new StringBuilder();
    
    // Space padding put before each value so it is drawn offset from its label.
    String start = "                                  ";
    
    // The first line is the borrower name with the borrower id in parentheses, for example "Name (
    // 1234 )".
    tmpStrBuf.append(borrDebtGeneralCon.nameStr);
    tmpStrBuf.append(" ( ");
    tmpStrBuf.append(borrDebtGeneralCon.borrIdStr);
    tmpStrBuf.append(" )");
    try {
      printParagraph(graphics, pageFormat, tmpStrBuf.toString(), Print.DEFAULT_FONT, -2, true);
      newLine();
      // Each label call passes false and each value call passes true, pairing every label with its
      // padded value.
      printParagraph(graphics, pageFormat, debtTypeLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start + debtTypeTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, titleLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +titleTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, createdAtLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +createdAtTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, bookDateLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +bookDateTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, amtToPayLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +amtToPayTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, amtPayedLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +amtPayedTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, amtRestLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +amtRestTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, titleLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start + titleTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, partPaymLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +partPaymTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, commentLbl.getText(), Print.DEFAULT_FONT, -2, false);
      // The comment may span several lines, so it goes through printMultiParagraph.
      printMultiParagraph(graphics, pageFormat, start + commentTxtArea.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, createdLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start +createdTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, modifiedLbl.getText(), Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, start + modifiedTxtFld.getText(), Print.DEFAULT_FONT, -2, true);
      // Set only when the last pair has been drawn without running off the page.
      allPrinted = true;
    
    

      return Printable.PAGE_EXISTS;
    } catch (EndOfPageException e) {
      // A full page is reported as existing without setting allPrinted, so printing continues with
      // the next page index.
      return Printable.PAGE_EXISTS;
    } catch (Exception ex) {
      // Any other failure while drawing reports NO_SUCH_PAGE, which stops this page.
      return Printable.NO_SUCH_PAGE;
    }
  }
  
  /**
   * Routes the four button actions by their source.
   */
  private class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      // Any action fired while the comment area has focus is dropped, and focus is put back in the
      // comment area, so a default-button press does not close or pay while the user is writing.
      if (commentTxtArea.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            commentTxtArea.requestFocusInWindow();
          }
        });
        return;
      }
      Object object = event.getSource();
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
      else if (object == executeBtn)
        executeBtn_ActionPerformed();
      else if (object == showBookBtn)
        modBookBtn_ActionPerformed();
    }
  }

  /**
   * Returns the edited data to the parent.
   */
  void okBtn_Action() {
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }

  /**
   * Returns null data, which the parent treats as no change. Apply and window closing also end the
   * dialog this way.
   */
  void cancelBtn_Action() {
    parentFrame.dlgCallback(null, getDialogType(), this);
  }

  /**
   * Records one part payment and updates the dialog.
   */
  void executeBtn_ActionPerformed() {
    try {
      // Both amounts are parsed before the wait cursor and the database call. Invalid or
      // non-positive input is caught as BTJCurrencyFormatException and shown, with nothing paid
      // and no field changed.
      Double payDbl = Validate.parsePosCurrency(partPaymTxtFld.getText());
      Double oldRestDbl = Validate.parseCurrency(amtRestTxtFld.getText());
      // The payment is stored through the parent frame together with the two receipt choices. An
      // SQLException here leaves every field unchanged.
      setWaitCursor();
      ((BorrowerFrame) parentFrame).payDebtOne(debtIdInt, payDbl, deptReceiptChkBox.isSelected(), deptReceiptOnEmailChkBox.isSelected());
      partPaymTxtFld.setText("");
      // The new rest is the old rest minus the payment. For example, a rest of 110.00 and a
      // payment of 40.00 give 70.00.
      Double newRestDouble = new Double(oldRestDbl.doubleValue() - payDbl.doubleValue());
      amtRestTxtFld.setText(Validate.formatCurrency(newRestDouble));
      Double oldPayedDbl;
      // An empty paid field counts as 0.0. With 40.00 already paid, a payment of 40.00 shows
      // 80.00.
      if (amtPayedTxtFld.getText().length() == 0)
        oldPayedDbl = new Double(0.0);
      else
        oldPayedDbl = Validate.parseCurrency(amtPayedTxtFld.getText());
      Double newPayedDbl = new Double(oldPayedDbl.doubleValue() + payDbl.doubleValue());
      amtPayedTxtFld.setText(Validate.formatCurrency(newPayedDbl));
      // Only a rest of exactly zero marks the debt as fully paid. The dialog then reports it and
      // closes through the cancel path, with CLOSE_DLG set for handleError.
      if (newRestDouble.doubleValue() == 0) {
        setErrorCode(CLOSE_DLG);
        setDefaultCursor();
        displayInfoDlg(getString("txt_debt_payed"));
        cancelBtn.doClick();
      } else {
        // With money left to pay, the dialog still closes through Cancel, but with the PAYED code.
        setErrorCode(PAYED);
        setDefaultCursor();
        cancelBtn.doClick();
      }
    } catch (SQLException e) {
      setDefaultCursor();
      displayInfoDlg(e.getMessage());
    } catch (BTJCurrencyFormatException currencyEx) {
      setDefaultCursor();
      displayInfoDlg(currencyEx.getMessage());
    }
  }
  
  /**
   * Forwards text changes from one field to its handler, unless setData is filling the fields.
   */
  private class SymText implements DocumentListener {
    private final Object parentObject;

    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }

    public void textValueChanged() {
      if (ignoreDocumentListener)
        return;
      if (parentObject == partPaymTxtFld)
        partPaymTxtFld_TextValueChanged();
      else if (parentObject == commentTxtArea)
        commentTxtArea_TextValueChanged();
      else if (parentObject == amtToPayTxtFld)
    	amtToPayTxtFld_TextValueChanged();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }

    /**
     * Attribute changes do not alter the text, so they are ignored.
     */
    @Override
    public void changedUpdate(DocumentEvent e) {
    }
  }
  /**
   * After a receipt box is toggled, focus goes back to the part payment field so the amount can be
   * confirmed at once.
   */
  private class SymItem implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (
      		object == deptReceiptChkBox || object == deptReceiptOnEmailChkBox) {
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            partPaymTxtFld.requestFocusInWindow();
          }
        });
      }
    }
  }

  
  /**
   * Non-empty text makes Apply enabled and the default button. Clearing it disables Apply, and
   * removes the default only if Apply was enabled, so repeated empty edits do nothing.
   */
  void partPaymTxtFld_TextValueChanged() {
    if (partPaymTxtFld.getText().length() > 0) {
      executeBtn.setEnabled(true);
      setDefaultBtn(executeBtn);
    } else {
      if (executeBtn.isEnabled()) {
        executeBtn.setEnabled(false);  
        removeDefaultBtn();
      }
    }
  }

  /**
   * Editing the comment switches to edit mode: OK becomes the default, and part payment and Apply
   * are disabled. Comment edits and a payment are therefore never both made in one dialog session.
   */
  void commentTxtArea_TextValueChanged() {
    okBtn.setEnabled(true);
    setDefaultBtn(okBtn);
    partPaymTxtFld.setEnabled(false);
    executeBtn.setEnabled(false );
  } 

  
  /**
   * A non-empty amount to pay switches to edit mode like a comment edit. An empty one disables OK
   * and removes the default button, but leaves part payment disabled.
   */
  void amtToPayTxtFld_TextValueChanged() {
	if (amtToPayTxtFld.getText().length() > 0) {  
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
      partPaymTxtFld.setEnabled(false);
      executeBtn.setEnabled(false);
    } else {
      okBtn.setEnabled(false);
      removeDefaultBtn();
    }
  }
  
  private class SymWindow extends WindowAdapter {
    @Override
    public void windowActivated(WindowEvent event) {
      Object object = event.getSource();
      if (object == DebtGeneralDlg.this)
        debtGeneralDlg_WindowActivated();
    }
  }

  /**
   * Runs only in MODIFY mode. Each else binds to the nearest if: an editable part payment gets
   * focus unless the code is DEBT, and a DEBT code or a read-only part payment sends focus to the
   * amount to pay.
   */
  void debtGeneralDlg_WindowActivated() {
  
    if (getDialogType() == MODIFY) 
      if (partPaymTxtFld.isEditable())
    	if (getErrorCode() != DEBT)
          SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
              partPaymTxtFld.requestFocusInWindow();
            }
          });
    	else
    	  SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
            	amtToPayTxtFld.requestFocusInWindow();
            }
          });
      else 
    	SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
        	amtToPayTxtFld.requestFocusInWindow();
          }
        });
  }

  /**
   * Only focus changes of the part payment field are handled.
   */
  private class SymFocus extends FocusAdapter {
    @Override
    public void focusLost(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld)
        partPaymTxtFld_FocusLost();
    }

    @Override
    public void focusGained(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld)
        partPaymTxtFld_FocusGained();
    }
  }

  
  /**
   * Returning to a filled part payment makes Apply enabled and the default again.
   */
  void partPaymTxtFld_FocusGained() {
    if (partPaymTxtFld.getText().length() > 0) {
      executeBtn.setEnabled(true);
      setDefaultBtn(executeBtn);
    }
  }
 
  /**
   * Leaving the part payment makes OK the default if it is enabled, otherwise Cancel.
   */
  void partPaymTxtFld_FocusLost() {
    if (okBtn.isEnabled())
      setDefaultBtn(okBtn);
    else 
      setDefaultBtn(cancelBtn);
  }

  /**
   * Closing the window is handled as Cancel, so the parent gets null data.
   */
  @Override
  protected void btjDialog_WindowClosing() {
    cancelBtn_Action();
  }
  
  /**
   * Shows the booking linked to this debt, loading its details fresh from the database on every
   * click.
   */
  void modBookBtn_ActionPerformed() {
    BorrDebtGeneralCon tBorrDebtGeneralCon;
    // The dialog and its CaBooking are created together once and kept for later clicks.
    if (bookingDlg == null) {
      bookingDlg = new BookingJDlg(parentFrame, true);
      caBooking = new CaBooking(parentFrame.dbConn);
    }
    try {
      tBorrDebtGeneralCon = (BorrDebtGeneralCon) data;
      // A failed lookup shows the exception, and the booking dialog is not shown.
      BorrBookingDetCon borrBookingDetCon = caBooking.getDetailInfo(tBorrDebtGeneralCon.bookingInt);
      bookingDlg.setDlgInfo(borrBookingDetCon, 1);
      bookingDlg.setCaBookingId(tBorrDebtGeneralCon.bookingInt);
      bookingDlg.show();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * This class is not a component handler.
   */
  @Override
  public void setHandler(JPanel handler) {
  }

  /**
   * True only while setData fills the fields, so SymText ignores those changes.
   */
  private boolean ignoreDocumentListener = false;

  /**
   * Both text fields that accept user input, amount to pay and part payment, drive the mode
   * switching above.
   */
  private JButton showBookBtn = new DefaultActionButton();
  private BookitJTextField amtToPayTxtFld = new BookitJTextField();
  private BookitJTextField partPaymTxtFld = new BookitJTextField();
  private JButton executeBtn = new DefaultActionButton();
  private BookitJTextArea commentTxtArea = new BookitJTextArea("", 0, 0);
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  private JLabel debtTypeLbl = new JLabel();
  private JLabel titleLbl = new JLabel();

  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField debtTypeTxtFld = new BookitJTextField();
  private BookitJTextField titleTxtFld = new BookitJTextField();
  private BookitJTextField bookDateTxtFld = new BookitJTextField();
  private BookitJTextField amtPayedTxtFld = new BookitJTextField();
  private BookitJTextField amtRestTxtFld = new BookitJTextField();
  private BookitJTextField createdAtTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private JLabel bookDateLbl = new JLabel();
  private JLabel amtToPayLbl = new JLabel();
  private JLabel amtPayedLbl = new JLabel();
  private JLabel amtRestLbl = new JLabel();
  private JLabel partPaymLbl = new JLabel();
  private JLabel commentLbl = new JLabel();
  private JLabel createdAtLbl = new JLabel();
  private JCheckBox deptReceiptChkBox = new JCheckBox();
  private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();
}
