/*
 * Shows a booking's message in a read-only text area and lets the user choose whether to pay,
 * delete or pay the fee later, with optional paper and email receipts when paying. setData
 * supplies the CaBookingCon and preselects paying. setBorrEmailStr stores the borrower's email and
 * reselects paying so the item listener recomputes which receipt boxes are enabled. Pressing OK
 * maps the chosen radio button and check boxes to one of the public int codes and passes it, with
 * the booking, to the parent frame's dlgCallback.
 */
package se.obteza.humlan.ill;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.mainframe.GlobalParams;

public class IllDebtDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  
  private CaBookingCon bC;
  private String titleStr;
  private final BookitJFrame parent;
  /**
   * Action codes that okBtn_ActionPerformed sends to parent.dlgCallback to tell the parent which
   * choice was made.
   */
  public final static int DELETE = 0;
  public final static int PAY_LATER = 1;
  public final static int PAY = 2;
  public final static int PAY_RECEIPT = 3;
  public final static int PAY_RECEIPT_ON_EMAIL = 4;
  public final static int PAY_RECEIPT_AND_ON_EMAIL = 5;
  /**
   * Borrower email; while it is null or empty, SymItem keeps the email receipt box disabled and
   * unchecked.
   */
  private String borrEmailStr;

    private BookitJTextArea    msgTxtArea               = new BookitJTextArea("", 0, 0);
    private JRadioButton       payDebtRBtn              = new JRadioButton();
    private ButtonGroup        buttonGroup              = new ButtonGroup();
    private JRadioButton       delDebtRBtn              = new JRadioButton();
    private JRadioButton       payLaterDebtRBtn         = new JRadioButton();
    private JButton            okBtn                    = new JButton();
    private JCheckBox          deptReceiptChkBox        = new JCheckBox();
    private JCheckBox          deptReceiptOnEmailChkBox = new JCheckBox();

  public IllDebtDlg(BookitJFrame parent, boolean modal) {
    super(parent, modal);
    this.parent = parent;

    setLayout(new MigLayout()); 

    JScrollPane scrollPane = getScrollPane(msgTxtArea);
    msgTxtArea.setEditable(false);
    msgTxtArea.setEnabled(false);
    msgTxtArea.setRows(3);
    msgTxtArea.setColumns(30);

    // Grouping makes the three choices mutually exclusive, so okBtn_ActionPerformed finds exactly
    // the one selected.
    buttonGroup.add(payDebtRBtn);
    buttonGroup.add(delDebtRBtn);
    buttonGroup.add(payLaterDebtRBtn);
    
    add(scrollPane, "wrap");
    JPanel payDeptPanel = new JPanel(new MigLayout("ins 0"));
    payDeptPanel.add(payDebtRBtn);
    
    payDeptPanel.add(deptReceiptChkBox);
    payDeptPanel.add(deptReceiptOnEmailChkBox);
    
    add(payDeptPanel, "left, wrap");
    add(delDebtRBtn, "left, wrap");
    add(payLaterDebtRBtn, "left, wrap");
    add(okBtn, "center, wrap");

    initBTJ();

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    payDebtRBtn.addItemListener(lSymItem);
    delDebtRBtn.addItemListener(lSymItem);
    payLaterDebtRBtn.addItemListener(lSymItem);

    pack();
    okBtn.requestFocus();
  }

  @Override
  public void initTexts() {
    payDebtRBtn.setText(getString("txt_pay_fee"));
    delDebtRBtn.setText(getString("txt_del_fee"));
    payLaterDebtRBtn.setText(getString("txt_pay_fee_later"));
    okBtn.setText(getString("btn_ok"));
    // The title is only stored here; setData applies it with setTitle.
    titleStr = getString("title_ill_fee");
    deptReceiptChkBox.setText(getString("txt_receipt"));
    deptReceiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
  }

  @Override
  public void initBTJ() {
    super.initBTJ();
    // okBtn takes both the close and the cancel role, so the dialog has no separate cancel button.
    setCloseBtn(okBtn);
    setCancelBtn(okBtn);
  }

  @Override
  public void setHandler(JPanel handler) {
  }

  @Override
  public void setData(Object data) {
    bC = (CaBookingCon)data;
    setTitle(titleStr);

    msgTxtArea.setText(bC.getMessageStr());
    // Selecting pay fires SymItem only if the button was not already selected, which then sets the
    // receipt boxes from GlobalParams.
    payDebtRBtn.setSelected(true);
    
    // The focus request is queued on the event thread so it runs after the current event has been
    // handled.
    SwingUtilities.invokeLater(new Runnable(){
      public void run(){
          payDebtRBtn.requestFocusInWindow();
      }
    });
    
    setDefaultBtn(okBtn);
    setCloseBtn(okBtn);
  }

  public void setBorrEmailStr(String borrEmailStr){
      this.borrEmailStr = borrEmailStr;
      // Toggle the selection so the item listener refreshes the receipt check boxes
      payLaterDebtRBtn.setSelected(true);
      payDebtRBtn.setSelected(true);
  }

private class SymAction implements ActionListener {

    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn)
        okBtn_ActionPerformed();
    }
  }

private class SymItem implements ItemListener {

    /**
     * The branch depends only on which button fired, not on whether it was selected or deselected;
     * when the selection switches, the group deselects the old button before the new one fires.
     */
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (object == payDebtRBtn){
          // Email receipts are offered only when enabled globally and an email is known; for
          // example, an empty borrEmailStr takes the else branch and disables the email box.
          if(GlobalParams.RECEIPT_ON_EMAIL && borrEmailStr != null && borrEmailStr.length() > 0){
              deptReceiptChkBox.setEnabled(true);
              // Each box is prechecked only if receipts are used for fee payments and that receipt
              // kind is the default.
              deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
              deptReceiptOnEmailChkBox.setEnabled(true);
              deptReceiptOnEmailChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
          }
          else{
              deptReceiptChkBox.setEnabled(true);
              deptReceiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT);
              deptReceiptOnEmailChkBox.setEnabled(false);
              deptReceiptOnEmailChkBox.setSelected(false);
          }
      }
      else{
          // Deleting or paying later never produces a receipt, so both boxes are cleared and
          // locked.
          deptReceiptChkBox.setEnabled(false);
          deptReceiptChkBox.setSelected(false);
          deptReceiptOnEmailChkBox.setEnabled(false);
          deptReceiptOnEmailChkBox.setSelected(false);
      }
    }
  }


  void okBtn_ActionPerformed() {
    // Both boxes checked gives PAY_RECEIPT_AND_ON_EMAIL (5), paper only gives PAY_RECEIPT (3),
    // email only gives PAY_RECEIPT_ON_EMAIL (4) and neither gives PAY (2). Because the inner chain
    // ends in else, the following else-if belongs to the outer if.
    if (payDebtRBtn.isSelected())
        if(deptReceiptChkBox.isSelected() && deptReceiptOnEmailChkBox.isSelected()){
           parent.dlgCallback(bC, PAY_RECEIPT_AND_ON_EMAIL, this);
        }
        else if(deptReceiptChkBox.isSelected()){
            parent.dlgCallback(bC, PAY_RECEIPT, this);
        }
        else if(deptReceiptOnEmailChkBox.isSelected()){
            parent.dlgCallback(bC, PAY_RECEIPT_ON_EMAIL, this);
        }
        else
            parent.dlgCallback(bC, PAY, this);
    else if (delDebtRBtn.isSelected())
      parent.dlgCallback(bC, DELETE, this);
    else
      parent.dlgCallback(bC, PAY_LATER, this);
  }

  
  /**
   * Scroll bars appear only when the content overflows; the pane is disabled to match the
   * read-only text area.
   */
  private JScrollPane getScrollPane(JComponent c) {
    JScrollPane p = new JScrollPane(c);
    p.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    p.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
    p.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
    p.setAlignmentY(JScrollPane.TOP_ALIGNMENT);
    p.setEnabled(false);
    p.setVisible(true);
    
    return p;
  }

}
