/*
 * Shows one borrower's delay-fee debt: header fields, an editable comment, a table of per-loan fee
 * rows, totals, and a part-payment field with receipt options. setData fills every field from a
 * BorrDebtDelayFeeCon, and selecting a table row shows that row's main entry or note in the text
 * area below. Typing a part payment enables the apply button, which checks the amount against the
 * shown rest, calls the parent BorrowerFrame's payDebtOne, sets an error code and closes the
 * dialog through the cancel path. Editing the comment enables OK, which hands getData back to the
 * parent through dlgCallback. print draws the header fields, comment and table page by page, using
 * the allPrinted and test flags across calls.
 */
package se.obteza.humlan.circulation;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrDebtDelayFeeCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.DelayFeeDetCon;
import se.obteza.humlan.exceptions.BTJCurrencyFormatException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

//---------- DebtDelayFeeDlg ----------

public class DebtDelayFeeDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  /** Column index. */

  private static final int COL_TITLE = 0;
  private static final int COL_COPY = 1;
  private static final int COL_MEDIA_TYPE = 2;
  private static final int COL_BORROWED_AT = 3;
  private static final int COL_LOAN_DATE = 4;
  private static final int COL_DUE_DATE = 5;
  private static final int COL_RETURN_DATE = 6;
  private static final int COL_NO_RENEWALS = 7;
  private static final int COL_AMT = 8;
  private static final int COL_AMT_TO_PAY = 9;
  private static final int COL_AMT_PAYED = 10;
  private static final int COL_AMT_REST = 11;
  /**
   * Length of the header array and of the column-width list in createDebtTable; it must stay one
   * above the last index, COL_AMT_REST, or the header array overflows.
   */
  private static final int NUMBER_OF_DEBT_COL = 12;

  /** Common dialog return codes. */
  public static final int CLOSE_DLG = 1;
  /**
   * Error code set after a part payment that leaves a rest; CLOSE_DLG marks a fully paid debt
   * instead, and handleError reacts only to CLOSE_DLG.
   */
  public static final int PAYED = 2;
  /** Title for the modify dialog. */
  String modifyTitleStr;
  /** The modified debt ID. */
  private Integer debtIdInt;
  /** The delay fees object table. */
  private OrderedTable<Integer, DelayFeeDetCon> delayFeeDetOrdTab;
  /** The ci-debt reference. */
  private CiDebt ciDebt;
  /**
   * Container last passed to setData; it also supplies the printed name and borrower id and the
   * paid amount used when a payment clears the debt.
   */
  private BorrDebtDelayFeeCon borrDebtDelayFeeCon;
  /** Debt table. */
  private BookitJTable<Integer, DelayFeeDetCon> debtTable;
  /**
   * Model over the delay-fee rows keyed by Integer; the getValueAt override in
   * createDebtTableModel formats each cell.
   */
  private OrderedTableModel<Integer, DelayFeeDetCon> debtTableModel;
  /**
   * Allocated in the constructor before the model is built, because the model receives this array;
   * initTexts later sets the real header texts through setHeaders.
   */
  private String[] debtHeaders;
  /**
   * The component 'Comment'.
   */
  private BookitJTextArea commentTxtArea = new BookitJTextArea("", 0, 0);
  /** The main-entry text. */
  private BookitJTextArea mainTxtArea = new BookitJTextArea("", 0, 0);
  /** The part-payment text field. */
  private BookitJTextField partPaymTxtFld = new BookitJTextField();
  /**
   * Apply button for the part payment; partPaymTxtFld_TextValueChanged enables it only while the
   * field holds text.
   */
  private JButton executeBtn = new DefaultActionButton();
  /**
   * Disabled by setDlgInfo and enabled again only when the comment changes; pressing it returns
   * getData to the parent.
   */
  private JButton okBtn = new DefaultActionButton();
  /**
   * Returns null data to the parent; executeBtn_ActionPerformed also clicks it to close the dialog
   * after each payment.
   */
  private JButton cancelBtn = new DefaultActionButton();
  private JLabel debtTypeLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private BookitJTextField debtTypeTxtFld = new BookitJTextField();
  private BookitJTextField createdAtTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private JLabel partPaymLbl = new JLabel();
  private JLabel commentLbl = new JLabel();
  private JLabel createdAtLbl = new JLabel();
  private BookitJTextField amtTxtFld = new BookitJTextField();
  private BookitJTextField amtToPayTxtFld = new BookitJTextField();
  private JLabel sumLbl = new JLabel();
  /**
   * Shows the amount to pay capped at the maximum amount; setData picks the value and the matching
   * label.
   */
  private BookitJTextField actAmtTxtFld = new BookitJTextField();
  private BookitJTextField amtPayedTxtFld = new BookitJTextField();
  private BookitJTextField amtRestTxtFld = new BookitJTextField();
  private JLabel restLbl = new JLabel();
  /** The receipt check-box, paper. */
  private JCheckBox deptReceiptChkBox = new JCheckBox();
  /** The receipt check-box, on email. */
  private JCheckBox deptReceiptOnEmailChkBox = new JCheckBox();

    /** 
     * Create the debt dialog.
     *
     *
     * @param parent The parent frame.
     * @param modal True if modal.
     */

  public DebtDelayFeeDlg (BorrowerFrame parent, boolean modal){
    super(parent, modal);

    setLayout(new MigLayout("fill"));

    // The header array must exist before createDebtTableModel hands it to the model, and the table
    // needs that model, so these three steps keep this order.
    debtHeaders = new String[NUMBER_OF_DEBT_COL];
    debtTableModel = createDebtTableModel();
    debtTable = createDebtTable(debtTableModel);

//     Debt type
    JPanel uppLeftPanel = new JPanel(new MigLayout("ins 0"));
    uppLeftPanel.add(debtTypeLbl);
    debtTypeTxtFld.setEditable(false);
    uppLeftPanel.add(debtTypeTxtFld,"pushx, growx, wrap");
    uppLeftPanel.add(createdAtLbl);
    createdAtTxtFld.setEditable(false);
    uppLeftPanel.add(createdAtTxtFld,"pushx, growx, wrap");
    uppLeftPanel.add(createdLbl);
    createdTxtFld.setEditable(false);
    uppLeftPanel.add(createdTxtFld,"pushx, growx, wrap");
    uppLeftPanel.add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    uppLeftPanel.add(modifiedTxtFld,"pushx, growx, wrap");
    add(uppLeftPanel, "pushx, growx");

//     Comments
    JPanel uppRightPanel = new JPanel(new MigLayout("ins 0"));
    uppRightPanel.add(commentLbl);
    JScrollPane commentScrPane = new JScrollPane(commentTxtArea);
    uppRightPanel.add(commentScrPane, "push, grow");
    add(uppRightPanel, "push, grow, wrap");

//     Debt table
    JScrollPane debtScrPane = new JScrollPane(debtTable);
    // span 2 stretches the table across both the header panel and the comment panel above it.
    add(debtScrPane, "span 2, w min:980:max, h min:200:max, push, grow, wrap");
    // Read-only; debtMLst_itemStateChanged fills it with the selected row's main entry or note.
    mainTxtArea.setEditable(false);

    JScrollPane mainScrPane = new JScrollPane(mainTxtArea);
    add(mainScrPane, "push, grow");

    JPanel downRightPanel = new JPanel(new MigLayout("ins 0"));
    downRightPanel.add(sumLbl);
    amtTxtFld.setEditable(false);
    downRightPanel.add(amtTxtFld, "w 80!");
    amtToPayTxtFld.setEditable(false);
    downRightPanel.add(amtToPayTxtFld, "w 80!, wrap");
    downRightPanel.add(restLbl);
    actAmtTxtFld.setEditable(false);
    // skip 1 leaves the cell under amtTxtFld empty so the actual amount lines up under the
    // amount-to-pay field.
    downRightPanel.add(actAmtTxtFld, "w 80!, skip 1");
    amtPayedTxtFld.setEditable(false);
    downRightPanel.add(amtPayedTxtFld, "w 80!");
    amtRestTxtFld.setEditable(false);
    downRightPanel.add(amtRestTxtFld, "w 80!, wrap");
    downRightPanel.add(partPaymLbl);
    downRightPanel.add(partPaymTxtFld, "w 80!, skip1");
    downRightPanel.add(executeBtn, "span 2, pushx, growx, align right, wrap");
    // skip 2 starts the receipt boxes in the part-payment field's column.
    downRightPanel.add(deptReceiptChkBox, "skip 2");
    downRightPanel.add(deptReceiptOnEmailChkBox, "wrap");
    add(downRightPanel, "wrap, align right");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    // Runs after all components are added but before the listeners are attached, so clearing the
    // part-payment text here triggers no handler.
    initBTJ();

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    executeBtn.addActionListener(lSymAction);

    // One SymText class serves both fields; the component passed in picks which handler runs.
    partPaymTxtFld.getDocument().addDocumentListener(new SymText(partPaymTxtFld));
    commentTxtArea.getDocument().addDocumentListener(new SymText(commentTxtArea));

    SymFocus symFocus = new SymFocus();
    partPaymTxtFld.addFocusListener(symFocus);

    SymItem lSymItem = new SymItem();
    deptReceiptChkBox.addItemListener(lSymItem);
    deptReceiptOnEmailChkBox.addItemListener(lSymItem);

    pack();
  }

  /** 
   * Create the debt dialog
   *
   *
   * @param parent The parent frame.
   * @param title The dialog title.
   * @param modal True if modal.
   */

  public DebtDelayFeeDlg(BorrowerFrame parent, String title, boolean modal) {

    this (parent, modal);
    setTitle(title);
  }

//     Please, place all code that should be executed when language is
//     changed in method 'initTexts' and not in the constructor.

//     Config.

  public void initTexts() {

        // Set the texts from the language resource.
    modifyTitleStr = getString("title_mod_debt_delay_fee");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    debtTypeLbl.setText(getString("lbl_debt_type"));
    createdAtLbl.setText(getString("lbl_created_at"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
    commentLbl.setText(getString("lbl_comment"));

    // Headers are built in a fresh array in COL_ order and handed to the model, so a language
    // change replaces all of them at once.
    String[] tempString = new String[NUMBER_OF_DEBT_COL];
    tempString [COL_TITLE] = getString("head_authtitle");
    tempString [COL_COPY] = getString("head_copy");
    tempString [COL_MEDIA_TYPE] = getString("head_media_type");
    tempString [COL_BORROWED_AT] = getString("head_borrowed_at");
    tempString [COL_LOAN_DATE] = getString("head_loan_date");
    tempString [COL_DUE_DATE] = getString("head_due_date_short");
    tempString [COL_RETURN_DATE] = getString("head_client_return_date");
    tempString [COL_NO_RENEWALS] = getString("head_no_renewals");
    tempString [COL_AMT] = getString("head_amount");
    tempString [COL_AMT_TO_PAY] = getString("head_amount_to_pay");
    tempString [COL_AMT_PAYED] = getString("head_amount_payed");
    tempString [COL_AMT_REST] = getString("head_amount_rest");
    debtTableModel.setHeaders(tempString);
    // Each call installs new currency renderers on the four amount columns; the model supplies
    // them values from formatCurrencyJTable.
    debtTable.getColumnModel().getColumn(COL_AMT).setCellRenderer(new BookitCurrencyTableCellRenderer());
    debtTable.getColumnModel().getColumn(COL_AMT_TO_PAY).setCellRenderer(new BookitCurrencyTableCellRenderer());
    debtTable.getColumnModel().getColumn(COL_AMT_PAYED).setCellRenderer(new BookitCurrencyTableCellRenderer());
    debtTable.getColumnModel().getColumn(COL_AMT_REST).setCellRenderer(new BookitCurrencyTableCellRenderer());

    executeBtn.setText(getString("btn_apply"));

    sumLbl.setText(getString("lbl_sum"));
    partPaymLbl.setText(getString("lbl_part_payment"));

    deptReceiptChkBox.setText(getString("txt_receipt"));
    deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
  }

  public void initBTJ() {

    super.initBTJ();
        // Close and cancel buttons.
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
        // Components.
    partPaymTxtFld.setText("");
  }

    /**
     * Reinitiate the dialog.
     */

  public void reInitiate() {

    super.reInitiate();

        // Modify dialog.
    if (getDialogType() == MODIFY) {
      // Only MODIFY dialogs get the modify title; other dialog types keep the title they already
      // have.
      setTitle(modifyTitleStr);
    }
  }

    /**
     * Set the dialog information.
     *
     * @param data The dialog data.
     * @param    dialogType The dialog type.
     */

  public void setDlgInfo(Object data, int dialogType) {

    super.setDlgInfo(data,dialogType);

        // The title of the modify dialog.
    if (dialogType == MODIFY) {
      setTitle(modifyTitleStr);
      // The focus request is queued on the event thread so it runs after the current event and any
      // pending layout work.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          partPaymTxtFld.requestFocusInWindow();
        }
      });
    }


        // Enable/disable components.
    okBtn.setEnabled(false);

        // Set the default button.
    setDefaultBtn(cancelBtn);
  }

//     Data management.

  public void setData(Object data){

    super.setData(data);
    // Expects a BorrDebtDelayFeeCon; any other type fails this cast with ClassCastException.
    borrDebtDelayFeeCon = (BorrDebtDelayFeeCon)data;
    debtIdInt = borrDebtDelayFeeCon.idInt;
    debtTypeTxtFld.setText(borrDebtDelayFeeCon.typeStr);

    createdAtTxtFld.setText(borrDebtDelayFeeCon.createdAtStr);
    modifiedTxtFld.setText(borrDebtDelayFeeCon.modifiedStr);
    createdTxtFld.setText(borrDebtDelayFeeCon.createdStr);
    commentTxtArea.setText(borrDebtDelayFeeCon.commentStr);

    delayFeeDetOrdTab = borrDebtDelayFeeCon.delayFeeDetOrdTab;
    // The debt handle is kept so executeBtn_ActionPerformed can reload this debt after a part
    // payment.
    ciDebt = borrDebtDelayFeeCon.ciDebt;

    // The model displays the same row table stored in delayFeeDetOrdTab.
    debtTableModel.setData(borrDebtDelayFeeCon.delayFeeDetOrdTab);

    amtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountDbl));
    amtToPayTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountToPayDbl));
    // Shows the lower of the maximum amount and the amount to pay and switches the label when the
    // cap applies; e.g. max 100.00 and to pay 130.00 shows 100.00 under the max-amount label,
    // while equal values take the else branch.
    if (borrDebtDelayFeeCon.maxAmountDbl < borrDebtDelayFeeCon.amountToPayDbl) {
      actAmtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.maxAmountDbl));
      restLbl.setText(getString("lbl_rest_total_max_amount"));
    } else {
      actAmtTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountToPayDbl));
      restLbl.setText(getString("lbl_rest_total"));
    }
    amtPayedTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountPayedDbl));
    amtRestTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
    // Prefilled with the full rest and selected, so the user can confirm a full payment directly
    // or type over it; setting the text fires SymText, which enables the apply button when the
    // text is not empty.
    partPaymTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
    partPaymTxtFld.selectAll();
        // Insert dialog (0) or modify dialog (1).
    if (getDialogType() == ADD) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          amtToPayTxtFld.requestFocusInWindow();
        }
      });
    } else if (getDialogType() == MODIFY) {
      if (partPaymTxtFld.isEditable()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            partPaymTxtFld.requestFocusInWindow();
          }
        });
      } else {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            amtToPayTxtFld.requestFocusInWindow();
          }
        });
      }
    }
  }

  public void setBorrEmailStr(String borrEmailStr) {

    // The e-mail box is enabled only when receipts on e-mail are configured and the address is
    // non-empty; e.g. a null address disables and clears it and leaves the paper box following
    // DEPT_PAYMENT_USE_RECEIPT alone.
    if (GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0) {
        // receipt-on-e-mail is used, set the receipt-on-paper check-box accordingly.
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
        // The e-mail address exist, enable the receipt-on-e-mail check-box.
      deptReceiptOnEmailChkBox.setEnabled(true);
      deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
    } else {
        // Use parm in parameters.
      deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
        // The e-mail address doesn't exist, deactivate the receipt-on-e-mail check-box.
      deptReceiptOnEmailChkBox.setEnabled(false);
      deptReceiptOnEmailChkBox.setSelected(false);
    }
  }

  public Object getData() {

    // Works on the base dialog's data object and updates only its comment from the text area;
    // every other field keeps its existing value.
    BorrDebtDelayFeeCon tBorrDebtDelayFeeCon = (BorrDebtDelayFeeCon)data;

    tBorrDebtDelayFeeCon.commentStr = commentTxtArea.getText();
    return tBorrDebtDelayFeeCon;
  }
//     Printing management.

    /** True if all data is printed. */
  private boolean allPrinted = false;

  /**
   * After a complete print, a call for page 0 clears allPrinted so a later job starts over, and
   * any higher page ends the job. The test flag then makes alternate calls return PAGE_EXISTS
   * without drawing: a call with test false sets it and draws, and the next call clears it and
   * returns at once.
   */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
    if (allPrinted) {
      if (pageIndex > 0) {
        return Printable.NO_SUCH_PAGE;
      } else {
        allPrinted = false;
      }
    }
    // The vertical position is reset on every call, before the test check, so each page starts
    // drawing from the top.
    initYPosition();
        // Avoids recursive calls to the print method.
    if (test) {
      test = false;
      return Printable.PAGE_EXISTS;
    } else {
      test = true;
    }
    // startStr is put in front of each field value printed after its label; start is the offset
    // handed to the table printer.
    String startStr = "                ";
    int start = 80;
    graphics.setFont(Print.DEFAULT_FONT);
    fontMetrics = graphics.getFontMetrics();
    newLine();
    printHeader(graphics, pageFormat, pageIndex, getTitle());
    StringBuilder tmpStrBuf = new StringBuilder();
    tmpStrBuf.append(borrDebtDelayFeeCon.nameStr);
    tmpStrBuf.append(" ( ");
    tmpStrBuf.append(borrDebtDelayFeeCon.borrIdStr);
    tmpStrBuf.append(" )") ;
    try {
      printParagraph(graphics, pageFormat, tmpStrBuf.toString(),
                     Print.DEFAULT_FONT, -2, true);
          
        newLine();
      printParagraph(graphics, pageFormat, debtTypeLbl.getText(),
                     Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, (startStr + debtTypeTxtFld.getText()),
                     Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, createdAtLbl.getText(),
                     Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, (startStr + createdAtTxtFld.getText()),
                     Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, createdLbl.getText(),
                     Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, (startStr + createdTxtFld.getText()),
                     Print.DEFAULT_FONT, -2, true);
      printParagraph(graphics, pageFormat, modifiedLbl.getText(),
                     Print.DEFAULT_FONT, -2, false);
      printParagraph(graphics, pageFormat, (startStr + modifiedTxtFld.getText()),
                     Print.DEFAULT_FONT, -2, true);
      newLine();
      printMultiParagraph(graphics,
                          pageFormat,
                          commentTxtArea.getText(),
                          Print.DEFAULT_FONT,
                          -2,
                          true);
      newLine();
      // The table prints last; an EndOfPageException anywhere in this block returns PAGE_EXISTS
      // without setting allPrinted, so the next page index is requested.
      print(graphics, pageFormat, start, debtTable);
      allPrinted = true;
      return Printable.PAGE_EXISTS;
    }catch (EndOfPageException e) { return Printable.PAGE_EXISTS; }
    catch (Exception e2) {return Printable.NO_SUCH_PAGE;}
  }

  public void handleError() {

    // Only CLOSE_DLG sends a null callback to the parent and resets the code to -1; for every code
    // the part-payment field gets focus back afterwards.
    if (getErrorCode () == CLOSE_DLG) {
      parentFrame.dlgCallback(null, getDialogType(), this);
      setErrorCode(-1);
    }
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          partPaymTxtFld.requestFocusInWindow();
        }
      });
  }

//     Event management.

    /** 
     * Handles all the actions in the dialog.
     */

  private class SymAction implements ActionListener
  {
    /**
     * If either text area holds focus when a button action arrives, the action is dropped and
     * focus is queued back to that area; only otherwise is the source button dispatched.
     */
    public void actionPerformed(ActionEvent event)
    {
            // Avoids endless loop when the focus is lost.
      if (commentTxtArea.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            commentTxtArea.requestFocusInWindow();
          }
        });
        return;
      } else if (mainTxtArea.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            mainTxtArea.requestFocusInWindow();
          }
        });
        return;
            } else {
                Object object = event.getSource();
                if (object == okBtn) {
                    okBtn_Action();
                } else if (object == cancelBtn) {
                    cancelBtn_Action();
                } else if (object == executeBtn) {
                    executeBtn_ActionPerformed();
                }
            }
        }
    }

    /** 
     * Handles the ok-button.
     */

  void okBtn_Action() {

    // Passes the data with the updated comment and the current dialog type back to the parent
    // frame.
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }

    /** 
     * Handles the cancel-button.
     */

  void cancelBtn_Action() {

    // Cancel, closing the window and both payment outcomes all end here with null data.
    parentFrame.dlgCallback(null, getDialogType(), this);
  }

    /** 
     * Handles the Execute-button.
     */

  void executeBtn_ActionPerformed() {

    try {

      // parsePosCurrency reads the payment and parseCurrency the rest as currently displayed; a
      // badly formatted value raises BTJCurrencyFormatException, whose message is shown.
      Double payDbl = Validate.parsePosCurrency(partPaymTxtFld.getText());
      Double oldRestDbl = Validate.parseCurrency(amtRestTxtFld.getText());
      Double zero = 0.0;
      // A payment above the rest is refused; e.g. rest 50.00 and payment 60.00 only shows the info
      // message and pays nothing.
      if (payDbl > oldRestDbl) {
        displayInfoDlg(getString("txt_part_paym_greater_than_rest"));
      } else {

        // The wait cursor is restored on every path below, including both exception handlers.
        setWaitCursor();

              // Pay debt-delay.
        ((BorrowerFrame)parentFrame).payDebtOne(debtIdInt, payDbl,
                                                deptReceiptChkBox.isSelected(),
                                                deptReceiptOnEmailChkBox.isSelected());

              // Debt payed.
        if (payDbl.doubleValue() == oldRestDbl.doubleValue()) {

          // Exact double equality decides full payment: paying 50.00 against a rest of 50.00 sets
          // CLOSE_DLG, shows the paid message, writes paid plus payment and a zero rest, then
          // closes.
          setDefaultCursor();
          setErrorCode(CLOSE_DLG);
          displayInfoDlg(getString("txt_debt_payed"));
          partPaymTxtFld.setText("");
          // The new paid total is the old paid amount plus this payment; e.g. 20.00 already paid
          // plus 50.00 shows 70.00.
          amtPayedTxtFld.setText(Validate.formatCurrency(Double.valueOf(borrDebtDelayFeeCon.amountPayedDbl.doubleValue() + payDbl.doubleValue())));
          amtRestTxtFld.setText(Validate.formatCurrency(zero));
              // Close dialog.
          cancelBtn.doClick();
        } else {
        // Update data in the modify dialog.
          setDlgInfo(ciDebt.getInfoForDelayFee(debtIdInt),
                     1);
          // After setDlgInfo reloads this debt's info from ciDebt, the field is cleared and paid
          // and rest are rewritten from borrDebtDelayFeeCon.
          partPaymTxtFld.setText("");
          amtPayedTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountPayedDbl));
          amtRestTxtFld.setText(Validate.formatCurrency(borrDebtDelayFeeCon.amountRestDbl));
          partPaymTxtFld.requestFocusInWindow();
          // Both outcomes close through the cancel path, so the callback carries null data either
          // way and only the error code differs.
          setErrorCode(PAYED);
              // Restore cursor.
          setDefaultCursor();
          cancelBtn.doClick();
        }
      }
    } catch (SQLException e) {
      // Raised by the payment or the reload; the message is shown and the dialog stays open.
      setDefaultCursor();
      displayInfoDlg(e.getMessage());
    } catch (BTJCurrencyFormatException e2){
      setDefaultCursor();
      displayInfoDlg(e2.getMessage());
    }
  }

  private class SymText implements DocumentListener {
    private final Object parentObject;
    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }
    public void textValueChanged() {
      if (parentObject == partPaymTxtFld) {
      partPaymTxtFld_TextValueChanged();
          } else if (parentObject == commentTxtArea) {
            commentTxtArea_TextValueChanged();
          }
      }
      public void insertUpdate(DocumentEvent e) {
          textValueChanged();
      }
      public void removeUpdate(DocumentEvent e) {
          textValueChanged();
      }
      /**
       * Attribute-only changes are ignored; only inserts and removals count as text edits.
       */
      public void changedUpdate(DocumentEvent e) {
      }
  }

    /** 
     * Handles the part-payment change.
     */


  void partPaymTxtFld_TextValueChanged() {

    // Acts only on the empty to non-empty transition and back, so typing more digits does not
    // reset the default button each time; the content itself is checked only when apply is
    // pressed.
    if (partPaymTxtFld.getText().length() > 0) {
      if (!executeBtn.isEnabled()) {
        executeBtn.setEnabled(true);
        setDefaultBtn(executeBtn);
      }
    } else {
      if (executeBtn.isEnabled()) {
        executeBtn.setEnabled(false);
        removeDefaultBtn();
      }
    }
  }

    /** 
     * Handles the component 'Comment' when the text changes.
     */


  void commentTxtArea_TextValueChanged() {

    // Any comment edit, even one that restores the original text, enables OK and makes it the
    // default button.
    okBtn.setEnabled(true);
    setDefaultBtn(okBtn);
  }


    /** 
     * Handles the focus changes.
     */

  private class SymFocus extends FocusAdapter {
    public void focusLost(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld) {
        // Temporary focus losses, such as switching to another window, are ignored, so the
        // selection and the default button stay as they are.
        if (!event.isTemporary()) {
          partPaymTxtFld_FocusLost();
        }
      }
    }
    public void focusGained(FocusEvent event) {
      Object object = event.getSource();
      if (object == partPaymTxtFld) {
        partPaymTxtFld_FocusGained();
      }
    }
  }

  private class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
     if (object == deptReceiptChkBox ||
            object == deptReceiptOnEmailChkBox) {
          // Toggling either receipt box sends focus back to the part-payment field so the user can
          // keep typing the amount.
          SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                      partPaymTxtFld.requestFocusInWindow();
                  }
              });
            }
      }
  }

    /** 
     * Handles the component gets the focus.
     */


  void partPaymTxtFld_FocusGained() {

    // When the field regains focus with text in it, apply becomes the default button again; an
    // empty field leaves the default unchanged.
    if (partPaymTxtFld.getText().length() > 0) {
      setDefaultBtn(executeBtn);
    }
  }

    /** 
     * Handles the component lose the focus.
     */


  void partPaymTxtFld_FocusLost() {

        // Deselect the text.
    partPaymTxtFld.select(0,0);
    // The default button goes back to OK if the comment was edited, otherwise to cancel.
    if (okBtn.isEnabled()) {
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);
    }
  }

    /** 
     * Handles the component 'Debt'.
     */

  void debtMLst_itemStateChanged(){

    // Called from the table's selection listener; with no row selected the index is negative and
    // the text area is cleared.
    int row = debtTable.getSelectedRow();

    if (row >= 0) {

      DelayFeeDetCon delayFeeDetCon = debtTable.getSelectedObject();

      // The main entry is preferred and the note is the fallback, the same rule the title column
      // uses.
      if (delayFeeDetCon.mainEntryStr != null && delayFeeDetCon.mainEntryStr.length() != 0) {
        mainTxtArea.setText(delayFeeDetCon.mainEntryStr);
      } else {
        mainTxtArea.setText(delayFeeDetCon.noteStr);
      }
    } else {
      this.mainTxtArea.setText("");
    }
  }
    /**
     * Set the dialog handler. Overrides the method in BookitJDialog.
     *
     * @param handler The dialog handler.
     */
  public void setHandler(JPanel handler) {
  }

  /** 
   * Called when the dialog closes.
   */

  protected void btjDialog_WindowClosing() {

    // Closing the window behaves exactly like cancel and returns null data.
    cancelBtn_Action();
  }

  private BookitJTable<Integer, DelayFeeDetCon> createDebtTable(OrderedTableModel<Integer, DelayFeeDetCon> model) {
    BookitJTable<Integer, DelayFeeDetCon> table = new BookitJTable<Integer, DelayFeeDetCon>(model);
    table.addPropertyChangeListener(new java.beans.PropertyChangeListener()
    {
      public void propertyChange(java.beans.PropertyChangeEvent evt)
      {
        String propertyName = evt.getPropertyName();
        // Only the table's own selection-change property triggers a refresh; other property events
        // are ignored.
        if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
        {
          debtMLst_itemStateChanged();
        }
      }
    });
    // Twelve preferred widths in COL_ order, one for each column up to NUMBER_OF_DEBT_COL.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[]{145, 90, 70, 100, 75, 75, 75, 25, 55, 55, 55, 55}));

    return table;
  }

  private OrderedTableModel<Integer, DelayFeeDetCon> createDebtTableModel()
  {
    // Starts with an empty row table; setData later supplies the real rows.
    return new OrderedTableModel<Integer, DelayFeeDetCon>(new OrderedTable(), debtHeaders)
    {
      private static final long serialVersionUID = 1L;

      @Override
      public Object getValueAt(int rowIndex, int columnIndex)
      {
        DelayFeeDetCon rowData = getAt(rowIndex);

        // A missing row yields a null cell rather than an exception.
        if(rowData == null)
          return null;

        Object ret = null;

        if (columnIndex == COL_TITLE)
        {
          if (rowData.mainEntryStr != null && rowData.mainEntryStr.length() != 0) {
            ret = rowData.mainEntryStr;
          } else {
            ret = rowData.noteStr;
          }
        }
        else if (columnIndex == COL_COPY)
        {
          ret = rowData.labelStr;
        }
        else if (columnIndex == COL_MEDIA_TYPE)
        {
          ret = rowData.mediaTypeStr;
        }
        else if (columnIndex == COL_BORROWED_AT)
        {
          ret = rowData.borrowedAtStr;
        }
        else if (columnIndex == COL_LOAN_DATE)
        {
          // The three date columns are formatted by Validate.formatDate; the renewal count is
          // returned as stored.
          ret = Validate.formatDate(rowData.loanDate);
        }
        else if (columnIndex == COL_DUE_DATE)
        {
          ret = Validate.formatDate(rowData.dueDate);
        }
        else if (columnIndex == COL_RETURN_DATE)
        {
          ret = Validate.formatDate(rowData.returnDate);
        }
        else if (columnIndex == COL_NO_RENEWALS)
        {
          ret = rowData.noOfRenewals;
        }
        else if (columnIndex == COL_AMT)
        {
          // Amounts are formatted for the table here and drawn by the currency renderers set in
          // initTexts.
          ret = Validate.formatCurrencyJTable(rowData.amountDbl);
        }
        else if (columnIndex == COL_AMT_TO_PAY)
        {
          ret = Validate.formatCurrencyJTable(rowData.amountToPayDbl);
        }
        else if (columnIndex == COL_AMT_PAYED)
        {
          ret = Validate.formatCurrencyJTable(rowData.amountPayedDbl);
        }
        else if (columnIndex == COL_AMT_REST)
        {
          ret = Validate.formatCurrencyJTable(rowData.amountRestDbl);
        }

        return ret;
      }
    };
  }
  
}

//---------- End: DebtDelayFeeDlg ----------
