package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.BorrEmailCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.util.OrderedTable;

public class PinCodeDlg extends BookitJDialog {
  
  private static final long serialVersionUID = 1L;
  private static final int COL_PHONE_NUMBER = 0;
  private static final int COL_PHONE_MLIST_COUNT = 1;
  /**
   * Column indices into the single-column tables; the models' getValueAt fills only index 0, and
   * the header arrays built in initTexts hold one entry each.
   */
  private static final int COL_EMAIL_EMAIL = 0;
  private static final int COL_EMAIL_MLIST_COUNT = 1;
  /**
   * Built from the parent frame's connection in initBTJ, used by both send actions and set to null
   * in close.
   */
  private Borrower borrower = null;
  /**
   * Filled in initTexts and applied in setDlgInfo, so initTexts has to run before setDlgInfo for
   * the title to show.
   */
  private String titleStr;
  /**
   * Must be set before setData, because haveEmail iterates it directly; the phone table below is
   * read the same way by haveSMS.
   */
  private OrderedTable<Integer, BorrEmailCon> borrEmailOrdTab;
  private OrderedTable<Integer, BorrPhoneCon> borrPhoneOrdTab;
  private final BookitJTable<Integer, BorrEmailCon> emailTable;
  private final BookitJTable<Integer, BorrPhoneCon> phoneTable;
  private final OrderedTableModel<Integer, BorrEmailCon> emailTableModel;
  private final OrderedTableModel<Integer, BorrPhoneCon> phoneTableModel;
  private String[] emailHeaders;
  private String[] phoneHeaders;
  /**
   * Raised while haveEmail and haveSMS add rows, so the selection-changed handlers in
   * createEmailTable and createPhoneTable ignore events caused by filling the tables rather than
   * by the user.
   */
  private boolean disableEmailSelectionChanged = false;
  private boolean disableSMSSelectionChanged = false;
  /**
   * Taken from the BorrFrameCon in setData and passed to both send calls.
   */
  private Integer borrId;
  private JLabel newLbl = new JLabel();
  private JLabel confNewLbl = new JLabel();
  private JPasswordField newTxtFld = new JPasswordField();
  private JPasswordField confNewTxtFld = new JPasswordField();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  private JPanel autoGenPinCodePnl = new JPanel();
  /**
   * Kept as a field so initTexts can set its title after the panel has been built.
   */
  private TitledBorder autoGenPinCodeTitledBorder = new TitledBorder("");
  private JButton newPinSMSBtn = new DefaultActionButton();
  private JButton newPinEmailBtn = new DefaultActionButton();

  /**
   * @category constructor 
   */
  public PinCodeDlg(JFrame parent, boolean modal) {
    super(parent,modal);
    
    setLayout(new MigLayout("fill"));
    
    initBTJ();
    
    phoneTableModel = createPhoneTableModel();
    phoneTable = createPhoneTable(phoneTableModel);
    // Each table shows one column with a blank header, so the header row is removed.
    phoneTable.setTableHeader(null);
    
    emailTableModel = createEmailTableModel();
    emailTable = createEmailTable(emailTableModel);
    emailTable.setTableHeader(null);
    
    newLbl.setFont(BookitJDialog.boldFontS);
    add(newLbl);
    // Preferred width 150 px; pushx and growx let the field take the spare width, and wrap ends
    // the row.
    add(newTxtFld, "w min:150:max, pushx, growx, wrap");
    
    confNewLbl.setFont(BookitJDialog.boldFontS);
    add(confNewLbl);
    add(confNewTxtFld, "pushx, growx, wrap");
   
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right, wrap");
    
    add(new JSeparator(), "span 2, growx, wrap");
    
    autoGenPinCodePnl.setBorder(autoGenPinCodeTitledBorder);
    autoGenPinCodePnl.setLayout(new MigLayout("ins 0"));
    
    JScrollPane emailScrPane = new JScrollPane(emailTable);
    autoGenPinCodePnl.add(emailScrPane, "height 50, pushx, growx");
    autoGenPinCodePnl.add(newPinEmailBtn, "align right, wrap");
    
    JScrollPane phoneScrPane = new JScrollPane(phoneTable);
    autoGenPinCodePnl.add(phoneScrPane, "height 50, pushx, growx");
    autoGenPinCodePnl.add(newPinSMSBtn, "align right, wrap");
    
    add(autoGenPinCodePnl, "span 2, pushx, growx");
    
    // One listener instance serves all four buttons and dispatches on the event source.
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    newPinSMSBtn.addActionListener(lSymAction);
    newPinEmailBtn.addActionListener(lSymAction);

    // Every insertion or deletion in either field calls componentsChanged through SymText.
    newTxtFld.getDocument().addDocumentListener(new SymText(newTxtFld));
    confNewTxtFld.getDocument().addDocumentListener(new SymText(confNewTxtFld));
    
    pack();
  }

  public PinCodeDlg(JFrame parent, String title, boolean modal) {
    this(parent,modal);
    setTitle(title);
  }

  public void initTexts() {
    titleStr = getString("title_change_pin_code");
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    newLbl.setText(getString("lbl_new"));
    confNewLbl.setText(getString("lbl_confirm_new"));
    autoGenPinCodeTitledBorder.setTitle(getString("head_auto_generate_new_pin_code"));
    newPinSMSBtn.setText(getString("btn_send_SMS"));
    newPinEmailBtn.setText(getString("btn_send_e-mail"));
    phoneHeaders = new String[1];
    emailHeaders = new String[1];
    emailHeaders[COL_EMAIL_EMAIL] = " ";
    phoneHeaders[COL_PHONE_NUMBER] = " ";
  }
  
  @Override
  public void initBTJ() {
    super.initBTJ();
    borrower = new Borrower(this.parentFrame.dbConn);
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }
  
  //----------------------------------------------------------------------------
  //
  //  setDlgInfo
  //
  /**
  *  Public method that is used when a new Dialog (data) should be shown
  *  e.g. from the parent frame. Before show the code of this method is executed
  *  to take care of information about the dialog and from the current data in the
  *  parent frame.
  *
  *  @param data Data object. Use the getClass method to identify the type of data.
  *  @param type Dialog information type.
  */
  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);
    // Deferred so the focus request runs after the current event finishes; requestFocusInWindow
    // has no effect on a component that is not yet showing.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        newTxtFld.requestFocusInWindow();
      }
    });
    setTitle(titleStr);
    // OK starts disabled and Cancel is the default, so Enter cancels until both fields hold text.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }
  
  //----------------------------------------------------------------------------
  //
  //  setData
  //
  /**
  *  Public method that is used when a new Dialog (data) should be shown
  *  e.g. from the parent frame. Before the dialog pops up the code of this method
  *  is executed to take care of the data of interest from or in the parent frame.
  *
  *  @param data Data object. Use the getClass method to identify the type of data.
  */
  public void setData(Object data) {
    super.setData(data);
    
    // Any other data type throws ClassCastException here.
    final BorrFrameCon borrFrameCon = (BorrFrameCon)data;
    
    borrId = borrFrameCon.borrIdint;
    
    // The current PIN is preloaded and selected so typing replaces it; these setText calls can
    // fire SymText and so componentsChanged, which disables both send buttons.
    newTxtFld.setText(borrFrameCon.pinCodeStr);
    newTxtFld.selectAll();
    confNewTxtFld.setText("");
    
    // Both helpers add the matching rows to the tables, so they must run before the deferred block
    // that enables the buttons.
    final boolean enableEmailBtn = haveEmail();
    final boolean enableSMSBtn = haveSMS();

    /*
     *  The send buttons are only enabled if the borrower has an active e-mail
     *  address or an SMS phone number to send a new PIN code to.
     */ 
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        // Runs after the current event, so it overrides the send-button disabling caused by the
        // setText calls above and restores the start state of OK and the default button; for
        // example, one active e-mail and no SMS phone leaves only the e-mail button enabled.
        if (okBtn.isEnabled()) {
          okBtn.setEnabled(false);
        }
        setDefaultBtn(cancelBtn);
        newPinEmailBtn.setEnabled(enableEmailBtn);
        newPinSMSBtn.setEnabled(enableSMSBtn);
      }
    }); 
  }
  
  public void setBorrEmailOrdTab(OrderedTable<Integer, BorrEmailCon> borrEmailOrdTab) {
    this.borrEmailOrdTab = borrEmailOrdTab;
  }

  public void setBorrPhoneOrdTab(OrderedTable<Integer, BorrPhoneCon> borrPhoneOrdTab) {
    this.borrPhoneOrdTab = borrPhoneOrdTab;
  }

/**
 * 
 * @return true means have at least one E-mail, false means no E-mail
 */
private boolean haveEmail() {    
  // Only entries with activebool set become rows, keyed by borrEmailIdint; for example, two
  // addresses of which one is inactive give one row and true, and none active returns false.
  boolean haveEmail = false;
  
  disableEmailSelectionChanged = true;
  
  Iterator<BorrEmailCon> it = borrEmailOrdTab.getValues();
  
  while (it.hasNext()) { 
    BorrEmailCon borrEmailCon = it.next();
                        
    if (borrEmailCon.activebool) {
      
      haveEmail = true;
      
      emailTable.addRow(borrEmailCon.borrEmailIdint, borrEmailCon);
      
    }

  }    
    
  disableEmailSelectionChanged = false;
  
  return haveEmail;
 }

 /**
   * 
   * @return true means have at least one SMS, false means no SMS
   */
private boolean haveSMS() {    
  // Same pattern as haveEmail, but entries are filtered on smsbool and rows are keyed by
  // borrPhoneIdint.
  boolean haveSMS = false;
  
  disableSMSSelectionChanged = true;
  
  Iterator<BorrPhoneCon> it = borrPhoneOrdTab.getValues();
  
  while (it.hasNext()) { 
    BorrPhoneCon borrPhoneCon = it.next();
    
    if (borrPhoneCon.smsbool) {
      
      haveSMS = true;
      
      phoneTable.addRow(borrPhoneCon.borrPhoneIdint, borrPhoneCon);
      
    }
    
  }        
  
  disableSMSSelectionChanged = false;

  return haveSMS;
}
  
  //----------------------------------------------------------------------------
  //
  //  getData
  //
  /**
  *  Public method that could be used by any user of this
  *  dialog to get data input from a dialog box.
  *
  *  @return
  *     Data object. Use the getClass method to identify the type of data.
  */
  public Object getData() {
    // Both fields are copied char by char into strings and returned without comparing them; empty
    // fields give empty strings, and handleError is there to reset the fields when the codes are
    // rejected.
    PinCodeCon pinCodeCon = new PinCodeCon();
    char[] newPinCodearr = newTxtFld.getPassword();
    StringBuilder newPinCodeStrBild = new StringBuilder();
    for (int i = 0; i < newPinCodearr.length; i++) {
      newPinCodeStrBild.append(newPinCodearr[i]);
    }
    pinCodeCon.newPinCodeStr = newPinCodeStrBild.toString();

    char[] confirmNewPinCodearr = confNewTxtFld.getPassword();
    StringBuilder confirmNewPinCodeStrBild = new StringBuilder();
    for (int i = 0; i < confirmNewPinCodearr.length; i++) {
      confirmNewPinCodeStrBild.append(confirmNewPinCodearr[i]);
    }
    pinCodeCon.confirmNewPinCodeStr = confirmNewPinCodeStrBild.toString();
    
    return pinCodeCon;
  }
  
  //----------------------------------------------------------------------------
  //  handleError
  /**
  * Public method that should be executed when the entered data is faulty.
  * Clears the PIN code fields and moves focus back to the new PIN code field
  * so the user can enter correct data.
  */
  public void handleError() {
    newTxtFld.setText("");
    confNewTxtFld.setText("");
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        newTxtFld.requestFocusInWindow();
      }
    });
  }
  
  private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } 
      else if (object == cancelBtn) {
        cancelBtn_Action();
      }
      else if (object == newPinEmailBtn) {
        newPinEmailBtn_Action();
      }
      else if (object == newPinSMSBtn) {
        newPinSMSBtn_Action();
      }
    }
  }
  
  private void okBtn_Action() {
    // OK hands the typed codes to the parent frame, and Cancel below hands null, both tagged with
    // getDialogType().
    parentFrame.dlgCallback(getData(), getDialogType(), this);
  }
  
  private void cancelBtn_Action() {
    parentFrame.dlgCallback(null,getDialogType(), this);
  }
                
  private void newPinEmailBtn_Action() {
    try {
      borrower.newPinMsgOnEmail(borrId, emailTable.getSelectedObject().emailStr);
      PinCodeCon pinCodeCon = new PinCodeCon();
      pinCodeCon.autoGenerated = true;
      parentFrame.dlgCallback(pinCodeCon, getDialogType(), this);
    } catch (SQLException e) {
        displayExceptionDlg(e);
    }
  }
  
  private void newPinSMSBtn_Action() {
      try {
          // Unlike the e-mail path, this passes the phone record's borrPhoneIdint rather than its
          // number.
          borrower.newPinMsgOnSMS(borrId, phoneTable.getSelectedObject().borrPhoneIdint);
          PinCodeCon pinCodeCon = new PinCodeCon();
          pinCodeCon.autoGenerated = true;
          parentFrame.dlgCallback(pinCodeCon, getDialogType(), this);
      } catch (SQLException e) {
          displayExceptionDlg(e);
      }
  }
  
  private class SymText implements DocumentListener {
    private final Object parentObject;
    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }
    public void textValueChanged() {
      componentsChanged();
    }
    
    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();      
    }
    /**
     * Attribute-only changes leave the typed characters unchanged, so they are ignored.
     */
    public void changedUpdate(DocumentEvent e) {
    }
  }
  
  //----------------------------------------------------------------------------
  //
  //  componentsChanged
  //
  /**
  *  Enables the OK button if data is entered in both the new and the confirm
  *  PIN code fields, and disables the send buttons.
  */
  void componentsChanged() {
    // With 4 characters in the new field and the confirm field empty, enableOK is false; typing
    // one character into confirm makes it true, which enables OK and makes it the default so Enter
    // submits. setDefaultBtn runs only when the state flips, and the send buttons go off on every
    // edit, clearing included.
    boolean enableOK = newTxtFld.getPassword().length > 0 && 
    confNewTxtFld.getPassword().length > 0;
    if (enableOK) {
      if (!okBtn.isEnabled()) {
        okBtn.setEnabled(true);
        setDefaultBtn(okBtn);
      }
    } else {
      if (okBtn.isEnabled()) {
        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);
      }
    }
    newPinSMSBtn.setEnabled(false);
    newPinEmailBtn.setEnabled(false);
  }
  
  //----------------------------------------------------------------------------
  //
  //  setHandler
  //
  /**
  *  No handler panel is used by this dialog; the given handler is ignored.
  *
  *  @param handler Handler panel.
  */
  public void setHandler (JPanel handler) {}
  
  //----------------------------------------------------------------------------
  //
  //  close
  //
  /**
  *  Public method that calls super close and releases the borrower
  *  database object.
  */
  public void close() {
    super.close();
    borrower=null;
  }
  
  private BookitJTable<Integer, BorrPhoneCon> createPhoneTable(
    OrderedTableModel<Integer, BorrPhoneCon> model)
  {
    // On ENTER_ACTION the SMS button is clicked only if it is enabled; on SELECTION_CHANGED,
    // unless haveSMS is filling the table, the button is enabled when exactly one column is
    // selected.
    BookitJTable<Integer, BorrPhoneCon> table = 
      new BookitJTable<>(model);
    table.addPropertyChangeListener( new PropertyChangeListener() {
      public void propertyChange( PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.
            equals("BOOKITJTABLE_ENTER_ACTION")) {
          if (newPinSMSBtn.isEnabled()) {
            newPinSMSBtn.doClick();
          }
        } 
        else if (propertyName.
          equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") &&
          disableSMSSelectionChanged == false) {
          newPinSMSBtn.setEnabled (
            phoneTable.getSelectedColumns().length == 1);
          // allow tab to move forward from the table
          removeDefaultBtn();
        }
      }
    });
    // One preferred width, 250, for the table's only column.
    table.setPreferredColumnWidths(Arrays.asList(250));
    return table;
   }
  
  private OrderedTableModel<Integer, BorrPhoneCon> createPhoneTableModel() {
    // Wraps a new empty OrderedTable; rows arrive later through phoneTable.addRow in haveSMS.
    OrderedTableModel<Integer, BorrPhoneCon> model = new OrderedTableModel<Integer, BorrPhoneCon>
      (new OrderedTable<Integer, BorrPhoneCon>(), phoneHeaders) {
      private static final long serialVersionUID = 1L;
      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        // A missing row, or any column other than COL_PHONE_NUMBER, gives null.
        BorrPhoneCon rowData = getAt(rowIndex);
        if (rowData == null) {
          return null;
        }
        Object ret = null;
        switch (columnIndex) {
          case COL_PHONE_NUMBER:
            ret = rowData.phoneNoStr;
            break;
        }
        return ret;
      }
      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        return super.getTooltipText(rowIndex, colIndex);
      }
    };
    return (model);
  }
  
  private BookitJTable<Integer, BorrEmailCon> createEmailTable(
      OrderedTableModel<Integer, BorrEmailCon> model)
    {
      // Same as createPhoneTable, but it drives newPinEmailBtn and checks
      // disableEmailSelectionChanged.
      BookitJTable<Integer, BorrEmailCon> table = 
        new BookitJTable<>(model);
      table.addPropertyChangeListener( new PropertyChangeListener() {
        public void propertyChange( PropertyChangeEvent evt) {
          String propertyName = evt.getPropertyName();
          if (propertyName.
              equals("BOOKITJTABLE_ENTER_ACTION")) {
            if (newPinEmailBtn.isEnabled()) {
              newPinEmailBtn.doClick();
            }
          } 
          else if (propertyName.
            equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED") &&
            disableEmailSelectionChanged == false) {
            newPinEmailBtn.setEnabled (
              emailTable.getSelectedColumns().length == 1);
            // allow tab to move forward from the table
            removeDefaultBtn();
          }
        }
      });
      table.setPreferredColumnWidths(Arrays.asList(250));
      return table;
     }
    
    private OrderedTableModel<Integer, BorrEmailCon> createEmailTableModel() {
      OrderedTableModel<Integer, BorrEmailCon> model = new OrderedTableModel<Integer, BorrEmailCon>
        (new OrderedTable<Integer, BorrEmailCon>(), emailHeaders) {
        private static final long serialVersionUID = 1L;
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
          // Shows emailStr in column 0; a missing row or any other column gives null.
          BorrEmailCon emailData = getAt(rowIndex);
          if (emailData == null) {
            return null;
          }
          Object ret = null;
          switch (columnIndex) {
            case COL_EMAIL_EMAIL:
              ret = emailData.emailStr;
              break;
          }
          return ret;
        }
        @Override
        public String getTooltipText(int rowIndex, int colIndex) {
          return super.getTooltipText(rowIndex, colIndex);
        }
      };
      return (model);
    }
  
}
