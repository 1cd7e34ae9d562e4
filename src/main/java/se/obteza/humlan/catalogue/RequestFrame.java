package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

import symantec.itools.multimedia.ImageViewer;

public class RequestFrame extends BookitJFrame{

  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(RequestFrame.class);
  
  private static final int TIMER_COUNT = 6;
  private static final int RED_ALERT_STOP = 1;

  private BorrowerFrame borrowerFrame;
  private RequestResultDlg resultDlg;
  private SerialsBookingDlg serialsBookingDlg;  
  private Borrower borr;
  private CaBooking booking;
  private CiAlert ciAlert;
  private GeOrg geOrg;
  private SyGeMsgFormLayout syGeMsgFormLayout;
  private GeOrgMsgTxt geOrgMsgTxt;
  private GeAddrConn geAddrConn;

  //Containers  
  private OrderedTable<Integer, IdCodeNameCon> branchOrdTab;  // Branches of the logged in organisation
  private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;  // The printing layout
  private OrderedTable<Integer, Object> debtReceiptTab;

  private List<String> copyIdList;
  private List<String> titleIdList;

  private int newSignalint;
  private int oldSignalint;
  private int timerCountint;
  private int alertIdint[];
  private boolean multibool;
  private Integer borrIdInt;
  private String borrEmailStr;
  private SymAction symAction;
  Timer flashTimer;
  private Integer caSerialBookingId = null;
  private boolean cancelPressed = false;

  /**
   * The header languageStringMap from czResources
   */
  private String head_borrower;
  private String head_request_info;
  private String head_request_note;

  /**
   * Panels
   */
  private JPanel borrowerBPnl = new JPanel();
  private JPanel requestInfoBPnl = new JPanel();
  private JPanel noteBPnl = new JPanel();
  private ImageViewer signalImageViewer = new symantec.itools.multimedia.ImageViewer();

  /**
   * The BookitJTextField languageStringMap from czResources
   */
  private BookitJTextField borrTxtFld = new BookitJTextField();
  private DateJTextField fromDateTxtFld = new DateJTextField(this, 2);
  private DateJTextField toDateTxtFld = new DateJTextField(this, 2);
 

  private BookitJTextField noteTxtFld = new BookitJTextField();

  /**
   * The BookitJLabels languageStringMap from czResources
   */
  private JLabel respLbl = new JLabel();
  private JLabel delLbl = new JLabel();
  private JLabel fromDateLbl = new JLabel();
  private JLabel toDateLbl = new JLabel();
  private JLabel catchLbl = new JLabel();
  private JLabel addToSerialLbl = new JLabel();
  
  /**
   * The JRadioButtons languageStringMap from czResources
   */
  private ButtonGroup Group1 = new ButtonGroup();
  private JRadioButton groupRadioBtn = new JRadioButton();
  private JRadioButton allRadioBtn = new JRadioButton();
  private JRadioButton serRadioBtn = new JRadioButton();

  private ButtonGroup group2 = new ButtonGroup();
  private JRadioButton titleRadioBtn = new JRadioButton();
  private JRadioButton copyRadioBtn = new JRadioButton();

  /**
   * The JCheckBox languageStringMap from czResources
   */
  private JCheckBox globalChkBx = new JCheckBox();

  /**
   * The JComboBoxes languageStringMap from czResources
   */
  private JComboBox<String> respChoice = new JComboBox<String>();
  private JComboBox<String> delChoice = new JComboBox<String>();

  /**
   * The BookitJButtons languageStringMap from czResources
   */
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();    // Cancel the whole process
  private BorrowerJButton infoBtn = new BorrowerJButton();
  private JButton addToSerialBtn = new DefaultActionButton();

  /**
   * RequestFrame constructor
   * @throws ConnectionException
   */
  public RequestFrame()  throws SQLException, ConnectionException, BTJCreateFrameException {
    /**
     * Add the panels and the objects to the frame and set the correct bounds
     */
    setLayout(new MigLayout("fill"));

    // Initiate common gui-objects and constants, from superclass
    initBTJ();

    // Creates BorrowerPanel
    borrowerBPnl.setLayout(new MigLayout("fill"));
    borrowerBPnl.setBorder(BorderFactory.createTitledBorder(head_borrower));
    borrTxtFld.setEditable(false);
    borrTxtFld.setFont(boldFontS_L);
    borrowerBPnl.add(borrTxtFld, "growx, pushx");
    borrowerBPnl.add(infoBtn);
    add(borrowerBPnl, "span 2, growx, pushx, wrap");

    // Load the traffic light with no signal lit
    try {
      signalImageViewer.setImage(Tools.getImage("images/trafficlight_off_big.gif"));
    } catch (PropertyVetoException e) {
    }
    add(signalImageViewer);
    
    // Create Request info panel
    requestInfoBPnl.setLayout(new MigLayout("fill"));
    requestInfoBPnl.setBorder(BorderFactory.createTitledBorder(head_request_info));
    requestInfoBPnl.add(respLbl, "span 4, wrap");    
    requestInfoBPnl.add(respChoice, "span 4, growx, pushx, wrap");
    requestInfoBPnl.add(delLbl, "span 4, wrap");
    requestInfoBPnl.add(delChoice, "span 4, growx, pushx, wrap");
    requestInfoBPnl.add(fromDateLbl, "span 2");
    requestInfoBPnl.add(toDateLbl, "span 2, wrap");
    requestInfoBPnl.add(fromDateTxtFld, "growx, pushx, span 2");
    requestInfoBPnl.add(toDateTxtFld, "growx, pushx, span 2, wrap");

    requestInfoBPnl.add(titleRadioBtn, "span 2");
    requestInfoBPnl.add(copyRadioBtn, "span 2, wrap");
    group2.add(titleRadioBtn);
    group2.add(copyRadioBtn);
    titleRadioBtn.setSelected(true);
    requestInfoBPnl.add(catchLbl);
    requestInfoBPnl.add(groupRadioBtn);
    requestInfoBPnl.add(allRadioBtn);
    requestInfoBPnl.add(serRadioBtn, "wrap");
    Group1.add(groupRadioBtn);
    Group1.add(allRadioBtn);
    Group1.add(serRadioBtn);
    requestInfoBPnl.add(globalChkBx);
    requestInfoBPnl.add(addToSerialBtn, "span 3, right, wrap");
    addToSerialLbl.setVisible(false);
    requestInfoBPnl.add(addToSerialLbl, "span 4");
    
    add(requestInfoBPnl, "grow, push, wrap");

    // Note
    noteBPnl.setLayout(new MigLayout("fill"));
    noteBPnl.setBorder(BorderFactory.createTitledBorder(head_request_note));
    noteBPnl.add(noteTxtFld, "growx, pushx"); 
    add(noteBPnl, "span2, growx, pushx, wrap");

    // Button panel
    JPanel buttonPanel = new JPanel(new MigLayout("fill"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);

    add(buttonPanel, "right, span 2");

    // Add listeners
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    infoBtn.addActionListener(lSymAction);
    addToSerialBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    titleRadioBtn.addItemListener(lSymItem);
    copyRadioBtn.addItemListener(lSymItem);
    delChoice.addItemListener(lSymItem);

    // Also kept so close can remove this listener from flashTimer.
    symAction = lSymAction;  // flashTimer action listener
    flashTimer.addActionListener(symAction);

    MyKeyListener lMyKeyListener = new MyKeyListener();
    fromDateTxtFld.addKeyListener(lMyKeyListener);
    toDateTxtFld.addKeyListener(lMyKeyListener);
    
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);

    // The default branch is looked up in branchOrdTab. If the logged in branch is not in the
    // table, get returns null and this line throws.
    respChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())).nameStr);
    delChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())).nameStr);

    pack();
  }

  /**
   * This method gets the language specified texts from the CzResources class
   */
  public void initTexts(){
    head_borrower = getString("head_borrower");
    head_request_info = getString("head_request_info");
    head_request_note = getString("head_request_note");
    respLbl.setText(getString("lbl_resp_org"));
    delLbl.setText(getString("lbl_del_org"));
    fromDateLbl.setText(getString("lbl_from_date"));
    toDateLbl.setText(getString("lbl_to_date"));

    if ( titleIdList == null ){
      catchLbl.setText(getString("lbl_catch_copy"));
    }else{
      catchLbl.setText(getString("lbl_catch"));
    }

    if ( multibool ){
      allRadioBtn.setText(getString("btn_all"));
    }else {
      allRadioBtn.setText(getString("btn_all_copies"));
    }
    groupRadioBtn.setText(getString("btn_first2"));
    serRadioBtn.setText(getString("btn_series"));
     
    globalChkBx.setText(getString("btn_global"));

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    titleRadioBtn.setText(getString("btn_title_res_short"));
    copyRadioBtn.setText(getString("btn_copy_res_short"));
    
    addToSerialBtn.setText(getString("btn_add_to_serial"));
  }

  /**
   * This method initiates GUI-fields that depends of the logged in
   * database user and initiates fields not set by the GUIbuilder
   * @throws SQLException if database error
   * @throws ConnectionException if err from db
   * @see #initTexts
   */
  @SuppressWarnings("unchecked")
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{
    super.initBTJ(); // Loads language specified texts, icons and cursors

    // symAction is still null at this point, since the constructor assigns it after initBTJ
    // returns. The timer therefore starts with no listener, and the constructor adds symAction
    // to it once assigned.
    flashTimer = new Timer(GlobalParams.FLASH_TIME, symAction);

    dbConn = new DBConn(this);
    borr = new Borrower(dbConn);
    booking = new CaBooking(dbConn);
    ciAlert = new CiAlert(dbConn);
    geOrg = new GeOrg(dbConn);
    syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
    geOrgMsgTxt = new GeOrgMsgTxt(dbConn);
    geAddrConn = new GeAddrConn(dbConn);

    // Status tip for closed branches
    delChoice.setRenderer(new ClosedListCellRender());
    ((ClosedListCellRender)delChoice.getRenderer()).setToolTipTextStr(getString("txt_closed"));

    try{
      respChoice.removeAllItems();
      delChoice.removeAllItems();
      
      // Get all organisations of the connected organisation
      branchOrdTab = geOrg.getBranchNameCodeForOrg(
          GlobalInfo.getAcctOrgId(),
          GlobalInfo.getOrgGrpId());

      // Get the branches from the OrderedTable
      Enumeration<IdCodeNameCon> e = branchOrdTab.elements();
      // Keeps the position of each branch in delChoice so the renderer can grey out closed ones by
      // index.
      int i = 0;
      while(e.hasMoreElements()){
        IdCodeNameCon item = e.nextElement();
        respChoice.addItem(item.nameStr);
        delChoice.addItem(item.nameStr);
        // Mark closed branches
        if (item.idIntSubstitute != null){
          ((ClosedListCellRender)delChoice.getRenderer()).addItemClosed(i);
        }
        i++;
      }
    }catch (SQLException sE) {
      displayExceptionDlg(sE);
    }
    
    fromDateTxtFld.setToDateField(toDateTxtFld);
    toDateTxtFld.setFromDateField(fromDateTxtFld);
  }

  /**
   * This method reacts on the reInitiate event.<br>
   *
   */
  public void reInitiate(){
    super.reInitiate();
    if ( borrowerFrame != null ){
      borrowerFrame.reInitiate();
    }
  }

  /**
   * Dialog callback metod <br>
   * @param data    The data returned by the dialog
   * @param type    The callback type
   * @param caller The instance caling the method
   */
  public void dlgCallback(Object data, int type, Object caller){
    if (caller instanceof RequestResultDlg){
      requestResultDlgCallback();
    } else if (caller instanceof SerialsBookingDlg){
      serialsBookingDlgCallback(data);
    }
  }

  /**
   * RequestResultDlg callback handler
   */
  private void  requestResultDlgCallback(){
    closeRequestResultDlg();
    close(); // Close with RequestFrame
  }

  /**
   * Close/dispose RequestResultDlg
   */
  private void closeRequestResultDlg(){
    // resultDlg is used before the null check, so a null dialog fails here, not in the check
    // below.
    resultDlg.setVisible(false);
    setDefaultCursor();
    if ( resultDlg != null ){
      resultDlg.close();
      resultDlg = null;
    }
  }
  
  /**
   * A non-null result is the id of the serial booking chosen. The new booking will be attached to
   * it and the add button hidden, so only one serial can be chosen.
   */
  private void serialsBookingDlgCallback(Object data){
    if (data != null) {
      caSerialBookingId = (Integer)data;
      addToSerialLbl.setText(getString("txt_adding_booking_to_serial", caSerialBookingId.toString()));
      addToSerialLbl.setFont(BookitJDialog.boldFontS);
      addToSerialBtn.setVisible(false);
      addToSerialLbl.setVisible(true);
      pack();
      if (okBtn.isEnabled()) {
        setDefaultBtn(okBtn);
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            okBtn.requestFocusInWindow();
          }
        }); 
      }
    } else {
      caSerialBookingId = null;
    }
    closeserialsBookingDlg();
  }
  
  private void closeserialsBookingDlg(){
    // Same ordering as closeRequestResultDlg: the dialog is hidden before it is checked for null.
    serialsBookingDlg.setVisible(false);
    setDefaultCursor();
    if ( serialsBookingDlg != null ){
      serialsBookingDlg.close();
      serialsBookingDlg = null;
    }
  }
  
  /**
   * Check if this frame can be closed <br>
   * A Frame can not be closed if all its children can not be closed.
   *
   * @return <code>true</code> if it is ok to close the Frame,
   * <code>false</code> otherwise
   */
  public boolean canClose(){
    // A visible borrower frame may refuse, for example with unsaved changes, and that keeps this
    // frame open too. If it agrees it is closed with this frame.
    if ((borrowerFrame != null)&&(borrowerFrame.isVisible())) {
      if (!borrowerFrame.canClose()) {
        return false;
      }
      borrowerFrame.close();
    }
    return true;
  }

  /**
   * Closes the frame.
   */
  public void close() {
    // The result dialog is closed but the field is not cleared here.
    if ( resultDlg != null ){
      resultDlg.close();
    }
    // The timer is stopped and its listener removed before the reference is dropped, so no late
    // tick reaches a closed frame.
    flashTimer.stop();
    flashTimer.removeActionListener(symAction);
    super.close();

    // Release references
    flashTimer = null;
    ciAlert = null;
    symAction = null;
    booking = null;
    borrIdInt = null;
    // With false this only clears the stored email address. No database call is made.
    setBorrEmail(false);
  }
  
  /**
   * This method makes a childframecallback.
   * @param child The child to kill
   */
  public void killChild(Object child) {
    super.killChild(child);
    // Nothing is refreshed when the frame kills itself. For any other child the alert may have
    // changed, so the light is read again.
    if (child == this) {
      return;
    }

    try {
      // Get alert info
      alertIdint = ciAlert.getBorrAlerts(borrIdInt);
      // Shown without flashing: after a child frame closes, the light changes but the red blink is
      // not started again.
      setSignal(alertIdint[CiAlert.ALERT_TYPE]);
    } catch (SQLException e) {
    }

    if (child instanceof BorrowerFrame){
      borrowerFrame = null;
    }

    setDefaultCursor();
    toFront();
  }

  /**
   * This method loads and starts the flashing signal
   * @param signalId  The picture type to load
   */
  private void setFlashingSignal(int signalId){
    try {
      switch (signalId){
      case 0:  // green
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
        // The default button and focus follow the light: green goes to OK, yellow and red go to
        // the borrower info button.
        setDefaultBtn(okBtn);
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            okBtn.requestFocusInWindow();
          }
        }); 
        break;
      case 1:  // yellow
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
        setDefaultBtn(infoBtn);
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            infoBtn.requestFocusInWindow();
          }
        });
        break;
      case 2:  // red
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
        // Red flashes: the timer swaps state 3, which has no image of its own, and red, for
        // TIMER_COUNT ticks. With 6 ticks red is shown three times, and the last tick leaves red
        // lit.
        timerCountint = 0;
        // setSignal has no case for 3, so on those ticks the image is left unchanged.
        newSignalint = 3;    // Signal without an image of its own
        oldSignalint = 2;    // Red
        flashTimer.start();
        setDefaultBtn(infoBtn);
        SwingUtilities.invokeLater(new Runnable(){
          public void run() {
            infoBtn.requestFocusInWindow();
          }
        });

        break;
      }
      
      // Show the part of the image which has changed
      signalImageViewer.repaint();

    } catch (Exception e) {
      logger.debug(e.getMessage());
    }
  }

  /**
   * This method sets the traffic signal.
   * @param signalId  The picture type to load
   */
  private void setSignal(int signalId){
    try {
      switch (signalId){
      case 0:  // green
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
        break;
      case 1:  // yellow
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
        break;
      case 2:  // red
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
        break;
      }

      // Show the part of the image which has changed
      signalImageViewer.repaint();

    } catch (Exception e) {
      logger.debug(e.getMessage());
    }
  }

  /**
   * Display the frame with appropriate data
   */
  public void setInfo(List<String> tIdList, List<String> cIdList, Integer bIdInt, String nameStr, boolean mbool){

    try{
      // Get alert info
      alertIdint = ciAlert.getBorrAlerts(bIdInt);
      // Index 0 is read here, while infoBtn_ActionPerformed and killChild read CiAlert.ALERT_TYPE.
      setFlashingSignal(alertIdint[0]);

      borrTxtFld.setText(nameStr);
      copyIdList = cIdList;
      titleIdList = tIdList;
      borrIdInt = bIdInt;
      setBorrEmail(true);
      multibool = mbool;

      // A non-empty copy list selects the copy catch label. initTexts tests titleIdList against
      // null instead.
      if ( copyIdList.size() != 0 ){
        catchLbl.setText(getString("lbl_catch_copy"));
       }else{
         catchLbl.setText(getString("lbl_catch"));
      }
        
      if ( multibool ){
        allRadioBtn.setText(getString("btn_all"));
      }else {
        allRadioBtn.setText(getString("btn_all_copies"));
      }
      
      // Titles only: a copy booking is not possible. One title with one copy allows both, title
      // first. Anything else starts on copy booking.
      if (titleIdList.size() != 0 && copyIdList.size() == 0) {
        titleRadioBtn.setSelected(true);
        titleRadioBtn.setEnabled(true);
        copyRadioBtn.setEnabled(false);
        globalChkBx.setEnabled(true);
        globalChkBx.setSelected(false);
        
      } else if (titleIdList.size() == 1 && copyIdList.size() == 1) {
        
        titleRadioBtn.setSelected(true);
        titleRadioBtn.setEnabled(true);
        copyRadioBtn.setEnabled(true);
        globalChkBx.setEnabled(true);
        globalChkBx.setSelected(false);

      } else { 
        copyRadioBtn.setSelected(true);
        titleRadioBtn.setEnabled(true);
        copyRadioBtn.setEnabled(true);
        globalChkBx.setEnabled(true);
        globalChkBx.setSelected(false);
        groupRadioBtn.setEnabled(true);
      }
        
      if (multibool) {
        groupRadioBtn.setEnabled(true);
        allRadioBtn.setEnabled(true);
        serRadioBtn.setEnabled(true);
        
      } else { 
        groupRadioBtn.setEnabled(true);
        allRadioBtn.setEnabled(false);
        serRadioBtn.setEnabled(false);
      }

      // Catch-all is preselected only for a multi title with no copies. Otherwise catching the
      // first is the default.
      if ( copyIdList.size() == 0 && multibool ){
        allRadioBtn.setSelected(true);
      }else {        
        groupRadioBtn.setSelected(true);
      }

      fromDateTxtFld.setText(GlobalInfo.getDateString());
      // The dates are set without a key event, so the OK button keeps its state until enableOKBtn
      // runs on a key release.
      toDateTxtFld.setText("");
      noteTxtFld.setText("");
      // Set focus
      respChoice.requestFocusInWindow();
      
      // A red stop alert is reported, but the form stays usable.
      if ( alertIdint[CiAlert.RED_ALERT] == 1 ) {
        displayInfoDlg(getString("txt_red_alert_stop"));
      }
      
      BorrFrameCon borrFrameCon = borr.getBorrFrameInfo(bIdInt, GlobalInfo.getAcctOrgId(), true);
      // An account is invalid only when its valid-to date is set and lies before today. A null
      // date means no end.
      if (borrFrameCon.validToDate != null && borrFrameCon.validToDate.before(GlobalInfo.getDate())) {
        displayInfoDlg(getString("txt_account_invalid"));
      }

      // Adding to a serial is offered only when the borrower already has an active serial booking.
      addToSerialBtn.setEnabled(booking.checkActiveSerialBooking(bIdInt, GlobalInfo.getAcctOrgId()));
      // Pack the frame again to fit content
      pack();
      
    }catch (SQLException e) {
      logger.debug(e.getMessage());
      displayExceptionDlg(e);
    }
  }

  /**
   * ActionListener
   */
  class  SymAction implements ActionListener{
    public void actionPerformed(ActionEvent event){
      Object object =  event.getSource();
      if (object == okBtn){
        okBtn_ActionPerformed();
      } else if (object == cancelBtn){
        cancelBtn_ActionPerformed();
      }else if (object == flashTimer){
        flashTimer_TimerEvent();
      }else if (object == infoBtn){
        infoBtn_ActionPerformed();
      }else if (object == addToSerialBtn){
        addToSerialBtn_ActionPerformed();
      }
      
    }
  }
  
  /**
   * ItemListener
   */
  class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent e) {
      Object object = e.getSource();
      if (object == titleRadioBtn){
        titleRadioBtn_ItemEvent();
      }else if (object == copyRadioBtn){
        copyRadioBtn_ItemEvent();
      } else if ((object == delChoice) && (e.getStateChange() == ItemEvent.SELECTED)) {
        int index = delChoice.getSelectedIndex();
        // The index matches branchOrdTab because both combo boxes were filled in table order. A
        // non-null substitute id marks a closed branch.
        if (branchOrdTab.getAt(index).idIntSubstitute != null) { // Selected branch is closed
          delChoice.setForeground(Color.red);
        } else {
          delChoice.setForeground(Color.black);
        }
      }
    }

    private void copyRadioBtn_ItemEvent(){
      // Choosing copy booking only enables the catch options. It never disables them, so the state
      // from the title choice may remain.
      if ((copyIdList.size() > 0) && (multibool)) {
        groupRadioBtn.setEnabled(true);
        allRadioBtn.setEnabled(true);
        serRadioBtn.setEnabled(true);
      }
    }

    private void titleRadioBtn_ItemEvent(){
      if (copyIdList.size() > 0){
        // With more than one copy catch-all is selected. With one copy only catch-first is
        // allowed.
        if (multibool && copyIdList.size() > 1){
          groupRadioBtn.setEnabled(true);
          groupRadioBtn.setSelected(true);
          allRadioBtn.setEnabled(true);
          serRadioBtn.setEnabled(true);
          allRadioBtn.setSelected(true);
        } else if (multibool) {
          groupRadioBtn.setEnabled(true);
          groupRadioBtn.setSelected(true);
          allRadioBtn.setEnabled(false);
          serRadioBtn.setEnabled(false);
        }
      }
    }
  }

  /**
   * This class implements the KeyListener interface
   */
  private class MyKeyListener implements KeyListener {
    /*
     *  method: keyTyped
     *  this method reacts on typed keys
     */
    public void keyTyped(KeyEvent e) {
    }

    /*
     *  method: keyPressed
     *  this method reacts on pressed keys
     */
    public void keyPressed(KeyEvent e) {
    }

    /*
     *  method: keyReleased
     *  this method reacts on released keys
     */
    public void keyReleased(KeyEvent e) {
      enableOKBtn();
    }
  }

  /**
   * This mehod enables and disables the OK buttaon depending on 
   * whether the entered from and to dates are valid.
   */
  private void enableOKBtn() {
    
    // OK is enabled only while both dates parse as valid. This runs after each key release in
    // either date field.
    if ( fromDateTxtFld.isValidDate() && 
        toDateTxtFld.isValidDate() ) {
      okBtn.setEnabled(true);
    } else {
      okBtn.setEnabled(false);
    }
 }
 
  /**
   * This method reacts on a event when the okBtn JButton is pressed.<br>
   * It creates the booking on the specified copies or title and shows
   * the result if not all went well.
   */    
  void okBtn_ActionPerformed() {

    setWaitCursor();
    
    CaBookingCon bC = new CaBookingCon();

    bC.setCheck(true);
    bC.setBorrIdInt(borrIdInt);
    // The combo boxes were filled in the same order as branchOrdTab, so the selected index maps
    // straight to the branch key.
    bC.setRespOrgIdInt(branchOrdTab.getKeyAt(respChoice.getSelectedIndex()));
    bC.setDelOrgIdInt(branchOrdTab.getKeyAt(delChoice.getSelectedIndex()));
    bC.setRemarkStr(noteTxtFld.getText());
    bC.setBookingTypeCon(booking.createInitialBookingType(titleIdList, copyIdList, titleRadioBtn.isSelected()));
    bC.setFromDate(fromDateTxtFld.getDate());
    bC.setToDate(toDateTxtFld.getDate());
    bC.setTitleres(titleRadioBtn.isSelected());
    bC.setCatchFirst(groupRadioBtn.isSelected());
    bC.setCatchAll(allRadioBtn.isSelected());
    bC.setCatchRes(serRadioBtn.isSelected());
    bC.setGlobal(globalChkBx.isSelected());
    bC.setSkipCheckBorrCat(false);
    bC.setCaSerialBookingId(caSerialBookingId);
    
    try{
      
      booking.createBooking(bC);

      // An empty result list leaves the frame open and the wait cursor on, since neither branch
      // below runs.
      if (bC.getBookingTypeCon().size() > 0) {
        // Show result in a dlg 
        if (!validBookingAnswer(bC.getDebtIdInt(), bC.getBookingTypeCon())) { // Is there any copies and a debtdlg?
          resultDlg = new RequestResultDlg(this, true, borrTxtFld.getText()); // Yes, show a dialog for the result
          resultDlg.setData(bC);
          resultDlg.setBorrEmailStr(borrEmailStr);
          resultDlg.setVisible(true);
        } else {
          setDefaultCursor();
          close();
        }
      }
    } catch (SQLException sE) {
      setDefaultCursor();
      displayExceptionDlg(sE);
      // On a database error the frame still closes, so the user has to start the request again.
      close();
    }
  }

  /**
   * Check if booking is ok
   * @param debtID The debtId(could be null)
   * @param caBookingTypeCons A List of CaBookingTypeCon objects
   * @return true if there is no debtreceipt to print and all booking is succesfull, otherwise false
   */
  private boolean  validBookingAnswer(Integer debtID, List<CaBookingTypeCon> caBookingTypeCons) {
    // Any debt on the whole request makes the answer invalid, even when each single booking
    // succeeded.
    if (debtID != null) {
      return false;
    }
    // An empty list passes this loop and counts as valid.
    for (CaBookingTypeCon con : caBookingTypeCons) {
      if (con.isBookingOk() && con.getDebtId() == null) {
        continue;
      } else {
        return false;
      }    
    }
    return true;
  }

  
  /**
   * This method reacts on a event when the cancelBtn JButton is pressed.<br>
   *
   */
  void cancelBtn_ActionPerformed() {
    cancelPressed = true;
    close();
  }

  /**
   * This method reacts on a event when the flashTimer Timer is timered.<br>
   * This timer is started if the signal is lit red. It alternates between
   * signal 2 and 3 a fixed number of times.
   * The timer calls setSignal that displays the proper picture.
   */
  void flashTimer_TimerEvent() {
    // Ticks while the frame is hidden are skipped without counting, so the flash sequence waits
    // until the frame is shown again.
    if (!isVisible())
      return;

    // Sets the big traffic lights 
    ++timerCountint;
    setSignal(newSignalint);

    int tempint = newSignalint;
    newSignalint = oldSignalint;
    oldSignalint = tempint;

    // Equality test: the count is reset to 0 each time red starts, so it reaches TIMER_COUNT
    // exactly once.
    if (timerCountint == TIMER_COUNT) {
      flashTimer.stop();
    }
  }

  /**
   * This method reacts on a event when the infoBtn JButton is pressed.<br>
   * The borrower frame is created if not already existing and shown
   * for the borrower, either with the booking panel or the borrower panel
   * depending on the alert type.
   */
  void infoBtn_ActionPerformed() {

    setWaitCursor();

    try{
      // Make appropriate child call back
      if (getParentFrame() instanceof SearchBorrowerFrame) {
        // Opened from the borrower search, this frame is made the active frame first, so the
        // borrower frame is created as its child.
        getMainFrame().setActiveFrame(this);
      }
      
      if (borrowerFrame ==  null) {
        borrowerFrame = (BorrowerFrame)createFrame(this, "se.obteza.humlan.circulation.BorrowerFrame.class");
      }

       // Show booking panel or borrower panel depending on the color of the signal
       int panel;
       // Any alert type above 0, yellow or red, opens panel 2. Green opens panel 4.
       if (alertIdint[CiAlert.ALERT_TYPE] > 0)
         panel = 2;
       else
         panel = 4;

       //  Set the borrowerId and open the specified panel
       if ( borrowerFrame.setBorrId(borrIdInt) ){
         borrowerFrame.setActivePnl(panel);
         borrowerFrame.setLocation (getBounds().x, getBounds().y);
         borrowerFrame.setVisible(true);
       }
    }catch (BTJCreateFrameException bE) {
      setDefaultCursor();
      displayExceptionDlg(bE);
    }catch (ConnectionException ce) {
      setDefaultCursor();
      displayExceptionDlg(ce);
    } catch (SQLException sqle) {
      setDefaultCursor();
      displayExceptionDlg(sqle);
    }    
  }
  
  /**
   * This method reacts on a event when the addToSerialBtn JButton is pressed.<br>
   */
  private void addToSerialBtn_ActionPerformed() {
    try { 
      OrderedTable<Integer, BorrBookingCon> serialOTable = booking.getSerialsInfoForBorr(borrIdInt, GlobalInfo.getAcctOrgId());
      boolean isModuleSeqNoBookingAvailable = GlobalInfo.isAvailableModule("module_seq_no_on_bookings"); 
      serialsBookingDlg = new SerialsBookingDlg(this, true, serialOTable, isModuleSeqNoBookingAvailable);
      serialsBookingDlg.setVisible(true);
      
    } catch (SQLException sqle) {
      displayExceptionDlg(sqle);
    }
    
    
  }
  
  /**
   * Set or delete the email for the specifig user. 
   * @param set If true get the email address from database else set the email address to null
   */
  private void setBorrEmail(boolean set) {
    if (set) {
      try {
          // Several active addresses are joined with " ; " into a single string for the mail.
          borrEmailStr = borr.getBorrActiveEmail(borrIdInt, GlobalInfo.getAcctOrgId(), " ; ");
      } catch (SQLException e) {
        displayExceptionDlg(e);
      }
    } else {
      borrEmailStr = null;
    }

  }

  /**
   * Print DebtReceipt because of request for copy
   * @param debtReceiptTab The info in an OrderedTable. 
   * @param receipt Print if value is 0, email if value is 1
  */
  public void printRequestDebtReceipt(OrderedTable<Integer, Object> debtReceiptTab, int receipt) {
    
    this.debtReceiptTab = debtReceiptTab;
    if (receipt == 0) { // Print receipt
      // The receipt printer is chosen only for this print, then the document printer is set back
      // so later prints from other frames go to the usual device.
      Print.setSelectedPrinterType("receipt.printer");
      printSpecial();     
      Print.setSelectedPrinterType("document.printer");  
    }
    if (receipt == 1) { // Email receipt
      receiptOnEmail();     
    }
  }
  
  private boolean allPrinted = false;
 /**
  * @see Printable
  */
  public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) 
  throws PrinterException {
    
    if (allPrinted) { // Specialprint
      // When the last render reported the receipt complete, any later page index ends the job, so
      // one receipt never spills onto an empty extra page.
      if (pageIndex > 0) { // only print ONE page
        return NO_SUCH_PAGE;
      } else {
        // The flag comes from the previous call, so the next call with page 0 must start a new
        // receipt; clearing it here keeps a second print job from being cut off after one page.
        allPrinted = false;
      }
    }
    
    if (debtReceiptTab != null) {
      try {
        PrintReceipt printReceipt = new PrintReceipt();
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt, 55);
        // The returned flag decides whether the next page request is refused. An
        // EndOfPageException instead leaves it false, so the printer keeps asking for pages.
        allPrinted = printReceipt.printDebtReceipt((Graphics2D)graphics, pageFormat, pageIndex, debtReceiptTab, layoutOTable);
        
      } catch (EndOfPageException e) { // Print of receipt is done
        allPrinted = false; 
      } catch(BTJPrintException e){
        logger.warn("printerproblem: " + e);
        e.printStackTrace();
        displayInfoDlg(e.getMessage());
        // A print error ends the job at once so the printer stops asking for further pages of a
        // receipt that cannot be drawn.
        return NO_SUCH_PAGE;
      } catch(Exception e2){
        logger.warn("printerproblem: " + e2);
        // Only the first page shows the problem dialog. Failures on later pages end the job
        // quietly, so one broken job gives one dialog rather than one per page.
        if (pageIndex > 0) {
          return NO_SUCH_PAGE;
        } else { 
          e2.printStackTrace();
          displayInfoDlg(getString("txt_printer_problem"));
          return NO_SUCH_PAGE;
        }
      }
      return PAGE_EXISTS;
    }
    return NO_SUCH_PAGE;
  }
  
  
  private void receiptOnEmail() {
    
    String emailBody = null;
    String subject = null;
    if (debtReceiptTab != null) {
      try {
        ReceiptForEmail receiptForEmail = new ReceiptForEmail();
        layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrIdInt, 55);
        emailBody = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable);
        // The subject text follows the borrower's message language, so it can differ from the
        // language of the logged in user.
        subject = geOrgMsgTxt.getText(borr.getMsgLanguageId(borrIdInt), GlobalInfo.getBranchId(), 55, 4);
      } catch (Exception e2) {
        displayInfoDlg(e2.getMessage());
      }
    }
    GeAddrEmailCon emailAddresses = null;
    try {
      // On an error emailAddresses stays null and the next line throws.
      emailAddresses = geAddrConn.getEmailAddresses(1, 0, null);
    } catch (SQLException e) {
      displayInfoDlg(e.getMessage());
    }
    // If no debt receipt is held, or building it failed, subject and body are still null here and
    // the mail is sent with them as they are.
    SendMail sendMail = new SendMail(dbConn, borrEmailStr, emailAddresses.getSender(), emailAddresses.getReplyTo(), subject, emailBody);
    sendMail.setBodyContentMimeType("text/html; charset=utf-8");
    try {
      sendMail.sendMail();
    } catch (SQLException | IOException e) {
      displayInfoDlg(e.getMessage());
    }
  }


  /**
  * Returns true if the frame was cancelled
  * @return Returns true if the frame was cancelled
  */
  public boolean isCancelPressed() {
    return cancelPressed;
  }
 
  
}
