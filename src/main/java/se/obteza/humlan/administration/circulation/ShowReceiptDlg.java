/*
 * Shows an on-screen preview of a receipt form. It draws the form into a white panel inside a
 * scroll pane, using the PrintReceipt drawing methods. Callers set the form id, message type id
 * and organisation id through the setters; until the first two are set, painting draws nothing.
 * Each paint of the panel calls prewievRecipt, which picks a branch by form id (8–10 short, 23–25
 * long, 55 debt, 38 reservation), fetches preview data and layout rows from the database, and
 * draws scaled from print units to screen pixels. Selecting an item in the borrower category
 * combo, filled by fillCiBorrCatChoice, triggers a repaint.
 */
package se.obteza.humlan.administration.circulation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterJob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.MsgField;
import se.obteza.humlan.database.ge.MsgFieldCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.util.OrderedTable;

/**  
 * This class implements preview of receipts. 
 * 
 */
public class ShowReceiptDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;
  
  /**
   * Database helpers, all created once in initBTJOnce over the parent frame's connection and then
   * reused by every paint.
   */
  private LongReceipt longReceipt;
  private ShortReceipt shortReceipt;
  private MsgField msgField;
  private CiLoan ciLoan;
  private CiDebt ciDebt; 
  private SyGeMsgFormLayout syGeMsgFormLayout;
  private List<MsgFieldCon> msgFieldList;
  
  /**
   * Drawing surface for the preview; it has no layout manager and a fixed preferred size, so only
   * the painted receipt occupies it.
   */
  private JPanel receiptPane = new JPanel() {
    private static final long serialVersionUID = 1L;

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);     
        setOpaque(true);
        setBackground(Color.WHITE);
        // Every repaint redraws the whole receipt, so the layout is queried from the database
        // again on each paint, until a query fails.
        prewievRecipt(g);
    }
  };
  
  private JButton closeBtn = new JButton();
  private JLabel ciBorrCatLbl = new JLabel();
  private BookitJComboBox ciBorrCatChoice = new BookitJComboBox();

  /**
   * Taken anew on every paint that draws, and used only for its default page format.
   */
  protected PrinterJob printerJob;
  
  /**
   * These three ids are set by the caller before showing; the form id alone decides which kind of
   * receipt prewievRecipt draws.
   */
  private Integer syGeMsgTypeIdInt;
  private Integer syGeFormIdInt;
  private Integer geOrgId;

  /**
   * The short and long tables are filled on the first successful fetch and reused by all later
   * paints, while the reservation and layout tables are fetched again on each paint.
   */
  private OrderedTable<Integer, Object> shortReceiptTab;
  private OrderedTable<Integer, Object> longReceiptTab;
  private OrderedTable<Integer, Object> reservationReceiptTab;
  private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;
  // Set when a preview query fails, so later paints neither query again nor show the failure again.
  private boolean previewFailed = false;
  
  /**
   * Create a dialog to preview a receipt
   *
   */
  public ShowReceiptDlg(JFrame parent, boolean modal, String titleStr) {
    super(parent, modal);
    setLayout(new MigLayout("fill"));
    setSize(400, 620);
    setTitle(titleStr);
    
    JPanel topPanel = new JPanel(new MigLayout("ins 0"));
    topPanel.add(ciBorrCatLbl, "hidemode 3");
    topPanel.add(ciBorrCatChoice, "hidemode 3");
    add(topPanel, "align center, wrap");
            
    receiptPane.setLayout(null);
    // The panel is 302 pixels wide and the scroll pane around it is fixed at 322, which leaves
    // room for the vertical scrollbar that is always shown.
    receiptPane.setPreferredSize(new Dimension(302, 1024));
    
    JScrollPane receiptScrollPane = new JScrollPane(receiptPane, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    add(receiptScrollPane, "w 322!, h 540!, align center, wrap");
    receiptPane.setVisible(true);
    
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(closeBtn);
    add(buttonPanel, "align center");
    
    // Init listeners
    SymAction lSymAction = new SymAction();
    closeBtn.addActionListener(lSymAction);
    SymItem lSymItem = new SymItem();
    ciBorrCatChoice.addItemListener(lSymItem);
       
    // The helpers must exist before the panel can first be painted, because prewievRecipt uses
    // them.
    initBTJOnce();
    initBTJ();
  }
  
  private void initBTJOnce() {
    longReceipt = new LongReceipt(parentFrame.dbConn);
    shortReceipt = new ShortReceipt(parentFrame.dbConn);
    msgField = new MsgField(parentFrame.dbConn);
    syGeMsgFormLayout = new SyGeMsgFormLayout(parentFrame.dbConn);
    ciLoan = new CiLoan(parentFrame.dbConn);
    ciDebt = new CiDebt(parentFrame.dbConn);

    // The one button serves as both the close and the cancel button of the base dialog.
    setCloseBtn(closeBtn);
    setCancelBtn(closeBtn);
  }
  
  /**
   * initTexts
   *
   */
  @Override
  public void initTexts() {
    // The close button carries the text stored under the cancel key.
    closeBtn.setText(getString("btn_cancel"));
    ciBorrCatLbl.setText(getString("lbl_borr_cat"));
  }
  
  /**
   * Set the variable that will be used to decide which type the form belongs to
   *
   */
  public void setSyGeMsgTypeIdInt(Integer pSyGeMsgTypeIdInt) {
    syGeMsgTypeIdInt = pSyGeMsgTypeIdInt;
  }
  
  /**
   * Set the ID for the form that shall be showed
   *
   */
  public void setSyGeFormIdInt(Integer pSyGeFormIdInt) {
    syGeFormIdInt = pSyGeFormIdInt;
  }
  
  public void setGeOrgId(Integer pGeOrgId) {
    geOrgId = pGeOrgId;
  }
  
  /**
   * repaintRecipt()
   *
   */
  public void repaintRecipt() {
    receiptPane.validate();
    receiptPane.repaint();
  }
  
  /**
   * fillCiBorrCatChoice()
   *
   */
  public void fillCiBorrCatChoice() {
        
    // syGeFormIdInt must be set before this call, since equals is called on it; only the short
    // receipt forms 8, 9 and 10 offer a category choice.
    if (!syGeFormIdInt.equals(8) &&
        !syGeFormIdInt.equals(9) &&
        !syGeFormIdInt.equals(10)) {
      ciBorrCatLbl.setVisible(false);
      ciBorrCatChoice.setVisible(false);
    }
    else {                       
      try {
        // If the query fails, the error is shown and the combo keeps its earlier items and
        // visibility.
        msgFieldList = msgField.getAllMsgFields();
      }
      catch (SQLException e) {
        displayExceptionDlg(e);
        return;
      }
      
      ciBorrCatChoice.removeAllItems();  
      
      // check if there shall be visible or not
      // if noOfBorrCat < 2, ciBorrCatChoice and ciBorrCatLbl shall be hidden
      // otherwise visible
      int noOfBorrCat = 0;
      
      Iterator<MsgFieldCon> it = msgFieldList.iterator();
      while (it.hasNext()) {
        MsgFieldCon msgFieldCon = it.next();
        
        // Only rows matching both the organisation and the form are counted. For example, three
        // matching rows, one with no category, give the items "*" and two names and a count of 3,
        // so the controls are not hidden. A single matching row gives a count of 1 and hides them.
        if (msgFieldCon.geOrgIdInt.equals(geOrgId) && msgFieldCon.syGeMsgFormIdInt.equals(syGeFormIdInt)) { 
          
          if (msgFieldCon.ciBorrCatIdInt == null) {
            ciBorrCatChoice.addItem(null, "*");
          }
          else {
            ciBorrCatChoice.addItem(msgFieldCon.ciBorrCatIdInt, msgFieldCon.ciBorrCatNameStr);
          }
          noOfBorrCat++;
        }
      }
      
      if (noOfBorrCat < 2) {
        ciBorrCatLbl.setVisible(false);
        ciBorrCatChoice.setVisible(false);
      }
    }
  }
  
  /**
   * Draw the specific form that we want to se a preview for. We will get a tab with all necessary
   * information and use this on the PrintReceipt methods.
   * Before we start, set size and orientation on the output format.
   *
   */
  private void prewievRecipt(Graphics inGraphics) {
    
    // Nothing is drawn until both setters have been called, since paint can run before the dialog
    // is configured, nor after a preview query has failed.
    if (syGeFormIdInt == null || syGeMsgTypeIdInt == null || previewFailed) {
      return;
    }
    // Preview drawing is black on the panel's white background.
    inGraphics.setColor(Color.BLACK);
    
    // The default page supplies the format object, whose paper is replaced below; only the
    // orientation comes from global settings.
    printerJob = PrinterJob.getPrinterJob();
    PageFormat pf = printerJob.defaultPage();
    pf.setOrientation(GlobalParams.PRINT_ORIENTATION);
        
    Graphics2D graphics = (Graphics2D) inGraphics;
    
    // Print units are 1/72 inch, so the scale turns them into screen pixels. At 96 dots per inch
    // the scale is 96/72 = 1.333, and the 227-unit paper width becomes about 303 pixels, close to
    // the panel's 302.
    int pixelPerInch = Toolkit.getDefaultToolkit().getScreenResolution();
    double scale = (double) pixelPerInch / 72d;
    Paper paper = new Paper();
    // The paper is 227 by 1512 units, about 3.15 by 21 inches. Its imageable area is inset by the
    // left margin on both sides and the top margin at top and bottom, so its width is 227 minus
    // twice the left margin.
    paper.setSize(227.0D, 1512.0D);
    int left = Print.RECEIPT_MARGIN_LEFT;
    int top = Print.DEFAULT_MARGIN_TOP;
    paper.setImageableArea(left, top, paper.getWidth() - (
        left * 2), paper.getHeight() - (top * 2));
    pf.setPaper(paper);
    // The scale is set on the paint's Graphics, so every later drawing call in this paint is
    // scaled.
    graphics.scale(scale, scale);

    PrintReceipt printReceipt = new PrintReceipt();
    SyGeFormCon syGeFormCon = new SyGeFormCon();
    syGeFormCon.formIdInt = syGeFormIdInt;
    syGeFormCon.typeIdInt = syGeMsgTypeIdInt;
    syGeFormCon.sendMethIdInt = 1; // default value
    String receiptTypeStr;
   
    // Forms 8, 9 and 10 map to receipt types "1", "2" and "3"; the type string is only built when
    // the table must be fetched.
    if (syGeFormIdInt.equals(8) || 
        syGeFormIdInt.equals(9) ||
        syGeFormIdInt.equals(10)) {
      receiptTypeStr = "0";
      
      // The preview table is fetched only once per dialog; later paints reuse it.
      if (shortReceiptTab == null) {
        
        if (syGeFormIdInt.equals(8)) {
          receiptTypeStr = "1";
        }
        else if (syGeFormIdInt.equals(9)) {
          receiptTypeStr = "2";
        }
        else if (syGeFormIdInt.equals(10)) {
          receiptTypeStr = "3";
        }
        
        try {
          shortReceiptTab = shortReceipt.getInfoForPreviewShortReceipt(GlobalInfo.getAcctOrgId(), geOrgId, receiptTypeStr);
        }
        catch (SQLException e) {
          // The flag is set before the message is shown, so any paint that runs while it is up
          // returns at once.
          previewFailed = true;
          displayInfoDlg(e.getMessage());
          return;
        }
      }
      
      // The short table holds, by position, the receipt text, the address, the borrower data and
      // the vector of transactions.
      ReceiptCon txtForShortReceipt = (ReceiptCon) shortReceiptTab.getAt(0);
      GeAddrCon geAddrCon = (GeAddrCon) shortReceiptTab.getAt(1);
      BorrReceiptCon borrReceiptCon = (BorrReceiptCon) shortReceiptTab.getAt(2);
      @SuppressWarnings("unchecked")
      Vector<PrintTransCon> printTab = (Vector<PrintTransCon>) shortReceiptTab.getAt(3);
      
      try {
        // Layout rows are fetched on each paint. Print and end-of-page errors are shown but leave
        // the flag unset, so the next paint tries again; only a database failure stops later
        // previews.
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(geOrgId, null, syGeFormIdInt);
        printReceipt.printShortReceipt(graphics, pf, 1, syGeFormCon, printTab, txtForShortReceipt, borrReceiptCon, geAddrCon, layoutOTable);
      }
      catch (BTJPrintException bE) {
        displayExceptionDlg((Exception)bE);
      }
      catch (EndOfPageException cE) {
        displayExceptionDlg((Exception)cE);
      }
      catch (SQLException dE) {
        previewFailed = true;
        displayExceptionDlg((Exception)dE);
      }
    }
    else if (syGeFormIdInt.equals(23) ||  
        syGeFormIdInt.equals(24) || 
        syGeFormIdInt.equals(25)) {
      
      // Long receipts hide the category controls.
      ciBorrCatLbl.setVisible(false);
      ciBorrCatChoice.setVisible(false);
      receiptTypeStr = "0";
            
      if (longReceiptTab == null) {
        
        if (syGeFormIdInt.equals(23)) {
          receiptTypeStr = "1";
        }
        else if (syGeFormIdInt.equals(24)) {
          receiptTypeStr = "2";
        }
        else if (syGeFormIdInt.equals(25)) {
          receiptTypeStr = "3";
        }
        
        Integer acctOrgIdInt = GlobalInfo.getAcctOrgId(); 
        
        try {
          longReceiptTab = longReceipt.getInfoForPreviewLongReceipt(acctOrgIdInt, geOrgId, receiptTypeStr);
        }
        catch (SQLException e) {
          previewFailed = true;
          displayInfoDlg(e.getMessage());
          return;
        }
        
        // With no table, nothing is drawn; the field stays null, so the next paint fetches again.
        if (longReceiptTab == null) {
          return;
        }        
      }
      
      // The whole long table goes to the drawing call; the borrower data at position 2 is also
      // passed on its own.
      BorrReceiptCon borrReceiptCon = (BorrReceiptCon) longReceiptTab.getAt(2);
      
      try {
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(geOrgId, null, syGeFormIdInt);
        printReceipt.printLongReceipt(graphics, pf, 1, syGeFormCon, longReceiptTab, borrReceiptCon, layoutOTable);
      }
      catch (BTJPrintException bE) {
        displayExceptionDlg((Exception)bE);
      }
      catch (EndOfPageException cE) {
        displayExceptionDlg((Exception)cE);
      }
      catch (SQLException dE) {
        previewFailed = true;
        displayExceptionDlg((Exception)dE);
      }
    }
    else if (syGeFormIdInt.equals(55)) {
      
      try {
        // Debt preview data is fetched on each paint. Any of the three failures here sets the
        // flag, unlike the other branches, where only database errors do.
        OrderedTable<Integer, Object> debtTab = ciDebt.getDebtReceiptInfoPreview(1, geOrgId);
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(geOrgId, null, syGeFormIdInt);
        printReceipt.printDebtReceipt(graphics, pf, 1, debtTab, layoutOTable);
      }
      catch (BTJPrintException|SQLException|EndOfPageException bE) {
        previewFailed = true;
        displayExceptionDlg(bE);
      }
    }
    else if (syGeFormIdInt.equals(38)) {
      
      ReservationCon rc = null;
      GeAddrCon pgac = null;
      
      try {
        // Reservation data is fetched on each paint; position 0 holds the reservation and position
        // 1 the address.
        reservationReceiptTab = ciLoan.getReservationForLoan(geOrgId, null, null, true);
        rc = (ReservationCon)reservationReceiptTab.getAt(0);
        pgac = (GeAddrCon)reservationReceiptTab.getAt(1);
      }
      catch (SQLException e) {
        previewFailed = true;
        displayExceptionDlg(e);
      }
      
      try {
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(geOrgId, null, syGeFormIdInt);
        // This drawing call also receives the database connection, unlike the other receipt kinds.
        printReceipt.printReservationReceipt(graphics, pf, 1, rc, pgac, parentFrame.dbConn, layoutOTable);
      }
      catch (BTJPrintException bE) {
        displayExceptionDlg((Exception)bE);
      }
      catch (EndOfPageException cE) {
        displayExceptionDlg((Exception)cE);
      }
      catch (SQLException e) {
        previewFailed = true;
        displayExceptionDlg(e);
      }
    } 
  }


  /**
   * This class implements the ActionListener interface. It will listen to all
   * ActionPerformed events in the dialog and take the appropriate actions.
   */
  class SymAction implements ActionListener {

    /**
     * Only the close button is routed; other sources are ignored.
     */
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == closeBtn) 
        closeBtn_Action();
    }
  }
  
  /**
  * This class implements the ItemListener interface. It will listen to all
  * ItemStateChanged events in the dialog and take the appropriate actions.
  */
  private class SymItem implements ItemListener
  {
      public void itemStateChanged(ItemEvent event)
      {
          Object object = event.getSource();
          // A change of selection can also send a deselect event; only the select event causes a
          // repaint, so one change gives one repaint.
          if(event.getStateChange()!=ItemEvent.SELECTED) return;
          //preview the receipt given the values of the combobox
          if(object == ciBorrCatChoice)
            repaintRecipt();
      }
  }

  
  /**
  * closeBtn_Action()
  *
  */
  void closeBtn_Action() {
    // Both the close button and closing the window end here, handing this dialog and its type to
    // the parent frame with no result data.
    parentFrame.dlgCallback(null, getDialogType(), this);
  }

  /**
   * The preview has no handler panel, so nothing is attached.
   */
  @Override
  public void setHandler(JPanel inPanel) {
  }
  
  /**
   * <p>
   * Overrides BookitJDialog:close() to close any object that should not be
   * connected to the handler and this ShowReceiptDlg class.
   * </p>
   *
   */
  @Override
  public void close() {
    super.close();

    // The two receipt helpers are dropped after the base dialog has closed; the other helpers stay
    // referenced.
    longReceipt = null;
    shortReceipt = null;
  }

  /**
   * btjDialog_WindowClosing
   *
   */
  @Override
  protected void btjDialog_WindowClosing() {
    // Closing the window takes the same path as the close button.
    closeBtn_Action();
  }
} // end class ShowReceiptDlg
