/*
 * Lets the user create a new year of periodicals data from a chosen year. The new year can copy
 * another year, carry paid invoices into an accounting year and generate a release plan; the user
 * can also update the catalogue for the chosen year. Every edit of a year, date or adjustment
 * field runs isValidInput through a document listener, which decides whether the start button is
 * enabled and separately enables the catalogue button when the create year alone is valid. Both
 * actions ask for confirmation, lock the buttons and run an AnnualTransfer job on a SwingWorker,
 * committing on success and rolling back on SQLException.
 */
package se.obteza.humlan.periodica;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.AnnualTransfer;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

public class AnnualTransferFrame extends BookitJFrame {
  private static final long serialVersionUID = 765111955463961827L;

  /**
   * Release plan mode passed as the type argument of AnnualTransfer.createYear; runProc picks it
   * from the release check box and the selected radio button.
   */
  private static final int DO_NOT_CREATE_RELEASE = 0;
  private static final int CREATE_RELEASE_BY_RULE = 1;
  private static final int CREATE_RELEASE_PREV_YEAR = 2;

  private static Logger logger = Logger.getLogger(AnnualTransferFrame.class);

  /**
   * Confirmation text for the start button, filled by initTexts.
   */
  private String reallyGoOnStr = "";

  /**
   * Confirmation text for the catalogue update button, filled by initTexts.
   */
  private String reallyGoOnUpdateCatalogueStr = "";

  /**
   * Busy-panel caption shown by both background jobs, including the catalogue update.
   */
  private String creatingYearStr = "";

  /**
   * Null until isValidYear first runs; setEnableRelease(true) reads it, which only happens once
   * the create year has passed isValidInput and so after isValidYear has replaced this field.
   */
  private Calendar calendar = null;

  private JLabel createYearLbl = new JLabel();
  private JLabel copyFromYearLbl = new JLabel();
  private JLabel accountingYearLbl = new JLabel();

  private JTextField createYearTxtFld = new JTextField();
  private JTextField copyFromYearTxtFld = new JTextField();
  private JCheckBox paidInvoiceChkBx = new JCheckBox();
  private JTextField accountingYearTxtFld = new JTextField();
  private JCheckBox createReleaseChkBx = new JCheckBox();
  private JPanel createReleasePnl = new JPanel();
  private ButtonGroup buttongroup = new ButtonGroup();

  private JLabel subscriptionStartsLbl = new JLabel();
  private JLabel subscriptionEndsLbl = new JLabel();
  private JLabel adjustLbl = new JLabel();
  /**
   * Date fields for the rule mode; their isValidDate and getDate results drive validation and
   * runProc.
   */
  private DateJTextField subscriptionStartsTxtFld = new DateJTextField(this);
  private DateJTextField subscriptionEndsTxtFld = new DateJTextField(this);
  private JTextField adjustTxtFld = new JTextField();
  /**
   * ruleRBtn and previousRBtn share one ButtonGroup, so one release mode stays selected at a time.
   */
  private JRadioButton ruleRBtn = new JRadioButton();
  private JRadioButton previousRBtn = new JRadioButton();

  private JButton startBtn = new DefaultActionButton();
  private JButton updateCatalogueManyBtn = new DefaultActionButton();
  private JButton closeBtn = new DefaultActionButton();

  private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

  /**
   * Builds a two-column MigLayout form with labels in the first column and fields in the second,
   * then wires buttons, check boxes, key filters and document listeners before packing.
   */
  public AnnualTransferFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

    // layout
    setLayout(new MigLayout("fill"));

    // row1
    add(createYearLbl);
    // Shared field constraints: width 100, growing horizontally, and ending the row.
    String fieldLayout = "w 100, pushx, growx, wrap";
    add(createYearTxtFld, fieldLayout);

    // row2
    add(copyFromYearLbl);
    add(copyFromYearTxtFld, fieldLayout);

    // row3
    add(paidInvoiceChkBx, "skip, pushx, growx,  wrap");

    add(accountingYearLbl);
    add(accountingYearTxtFld, fieldLayout);

    add(updateCatalogueManyBtn, "skip, pushx, growx,  wrap");

    add(createReleaseChkBx, "skip, pushx, growx,  wrap");

    // release plan panel
    createReleasePnl.setLayout(new MigLayout("fill"));
    createReleasePnl.add(ruleRBtn, "spanx, wrap");
    createReleasePnl.add(previousRBtn, "spanx, wrap");
    buttongroup.add(ruleRBtn);
    buttongroup.add(previousRBtn);
    // Rule mode is the default, so the date rows start visible and the adjustment row is hidden
    // just below.
    ruleRBtn.setSelected(true);
    // hidemode 3 makes a hidden component take no space, so switching between date and adjustment
    // rows collapses the unused one.
    createReleasePnl.add(subscriptionStartsLbl, "hidemode 3");
    createReleasePnl.add(subscriptionStartsTxtFld, "hidemode 3, pushx, growx, wrap");

    createReleasePnl.add(adjustLbl, "hidemode 3");
    createReleasePnl.add(adjustTxtFld, "hidemode 3, pushx, growx, wrap");
    adjustLbl.setVisible(false);
    adjustTxtFld.setVisible(false);

    // Without a hidemode constraint this row keeps its space while hidden.
    createReleasePnl.add(subscriptionEndsLbl);
    createReleasePnl.add(subscriptionEndsTxtFld, "pushx, growx, wrap");


    // Runs before the document listeners are added, so clearing the texts triggers no validation,
    // and the enable branch that reads the still-null calendar is skipped.
    setEnableRelease(false);

    add(createReleasePnl, "spanx, pushx, growx, wrap");

    // Busy indicator sits left of the start and close buttons in one nested row without insets.
    JPanel buttonPnl = new JPanel(new MigLayout("fill, ins 0"));
    buttonPnl.add(busyPnl);
    buttonPnl.add(startBtn, "align right");
    buttonPnl.add(closeBtn, "align right");
    add(buttonPnl, "spanx, pushx, growx");

    // end layout
    initBTJ();

    // adds eventlisteners for buttons
    SymAction lSymAction = new SymAction();
    // One SymAction dispatches on the event source for all three buttons.
    startBtn.addActionListener(lSymAction);
    closeBtn.addActionListener(lSymAction);
    updateCatalogueManyBtn.addActionListener(lSymAction);

    // adds eventlisteners for checkboxes
    SymItem lSymItem = new SymItem();
    RadioButtonItemListener rBItemLst = new RadioButtonItemListener();
    paidInvoiceChkBx.addItemListener(lSymItem);
    createReleaseChkBx.addItemListener(lSymItem);
    previousRBtn.addItemListener(rBItemLst);
    ruleRBtn.addItemListener(rBItemLst);

    // keylisteners
    YearKeyAdapter yearKeyAdapter = new YearKeyAdapter();
    // Same adapter on all three year fields: it drops typed non-digits and colours the text red
    // unless it is empty or exactly four digits.
    createYearTxtFld.addKeyListener(yearKeyAdapter);
    copyFromYearTxtFld.addKeyListener(yearKeyAdapter);
    accountingYearTxtFld.addKeyListener(yearKeyAdapter);

    // document listener
    createYearTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          // Create-year edits also re-enable dependent controls and clear the copy-from year when
          // emptied, not only the start button.
          createYearTxtFld_textValueChanged();
        }
      }
    );
    copyFromYearTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          // Copy-from edits also enable or reset the paid invoice controls.
          copyFromYearTxtFld_textValueChanged();
        }
      }
    );
    // The remaining fields only affect whether the start button is enabled.
    accountingYearTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          checkValidInput();
        }
      }
    );
    subscriptionStartsTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          checkValidInput();
        }
      }
    );
    subscriptionEndsTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          checkValidInput();
        }
      }
    );
    adjustTxtFld.getDocument().addDocumentListener(new DocumentListenerBase () {
        @Override
        protected void changed (DocumentEvent documentEvent) {
          checkValidInput();
        }
      }
    );

    pack();
  }

  /** Inits all texts (all visible resource text strings) from the language resource file. */
  @Override
  public void initTexts() {
    createYearLbl.setText(getString("lbl_create_year"));
    copyFromYearLbl.setText(getString("lbl_copy_from_year"));
    paidInvoiceChkBx.setText(getString("lbl_paid_invoice"));
    accountingYearLbl.setText(getString("lbl_accounting_year"));

    startBtn.setText(getString("btn_start"));
    closeBtn.setText(getString("btn_close"));

    updateCatalogueManyBtn.setText(getString("btn_pe_update_catalog_many"));

    // Stored for the confirmation dialogs shown by the start and catalogue buttons.
    reallyGoOnStr = getString("txt_really_go_on");

    reallyGoOnUpdateCatalogueStr = getString("txt_really_go_on_update_catalog");
    creatingYearStr = getString("txt_creating_year");
    ruleRBtn.setText(getString("lbl_chkbx_assume_rule"));
    previousRBtn.setText(getString("lbl_chkbx_assume_previous"));
    subscriptionStartsLbl.setText(getString("lbl_subscription_starts"));
    subscriptionEndsLbl.setText(getString("lbl_subscription_ends"));
    adjustLbl.setText(getString("lbl_adjust_by_days"));
    createReleaseChkBx.setText(getString("lbl_create_release_plan"));
    // The release panel gets an etched titled border whose title is also a resource string.
    createReleasePnl.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),getString("head_release_plan")));

  }

  /** Common initializations of all kinds of BookitJFrames. */
  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ();

    // The close button acts both as the frame's close and its cancel button.
    setCloseBtn(closeBtn);
    setCancelBtn(closeBtn);
    // dbConn is not declared in this class; every AnnualTransfer job is built on this connection.
    dbConn = new DBConn(this);

    // Dependent controls start disabled; the document and item listeners enable them once a valid
    // create year, and for the paid invoice box a copy-from year, is entered.
    paidInvoiceChkBx.setEnabled(false);
    createReleaseChkBx.setEnabled(false);
    accountingYearTxtFld.setEditable(false);
    startBtn.setEnabled(false);
    updateCatalogueManyBtn.setEnabled(false);
  }

  /**
   * Is BookitJFrame allowed to close (dispose)?
   * @return  always true
   */
  @Override
  public boolean canClose() {
    return true;
  }

  /** Kills child window, then brings this frame to front and restores the default cursor.
   *
   * @param child  Any child frame or dialog.
   */
  @Override
  public void killChild(Object child) {
    super.killChild(child);

    this.toFront();

    setDefaultCursor();
  }
  // ---------------------- Listener classes ----------------------------------------------

  private class SymAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent event) {
      Object source = event.getSource();
      // Dispatch by identity on the event source; any other source is ignored.
      if (source == closeBtn) {
        closeBtn_acrionPerformed();
      } else if (source == startBtn) {
        startBtn_actionPerformed();
      } else if (source == updateCatalogueManyBtn) {
        updateCatalogueManyBtn_actionPerformed();
      }
    }
  } // End_SymAction

  private class SymItem implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {
      Object source = event.getSource();
      // Selecting paid invoice makes the accounting year editable and disables start, since
      // isValidInput rejects an empty accounting year while the box is selected; typing a year
      // re-enables start through the document listener.
      if (source == paidInvoiceChkBx) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          accountingYearTxtFld.setEditable(true);
          startBtn.setEnabled(false);
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
          // Clearing the text before recomputing start keeps an old accounting year from being
          // validated or passed to createYear.
          accountingYearTxtFld.setText("");
          accountingYearTxtFld.setEditable(false);
          startBtn.setEnabled(isValidInput());
        }
      } else if (source == createReleaseChkBx) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
          // Enabling fills the date fields with the whole create year, see setEnableRelease.
          setEnableRelease(true);
        } else if (event.getStateChange() == ItemEvent.DESELECTED) {
          setEnableRelease(false);
        }
      }
    }
  } // End_SymItem

  private class RadioButtonItemListener implements ItemListener {
    @Override
    public void itemStateChanged(ItemEvent event) {
      // Both buttons share this listener; only SELECTED events are acted on, and the branch is
      // chosen by asking ruleRBtn rather than reading the event source.
      if (event.getStateChange() == ItemEvent.SELECTED) {
        if (ruleRBtn.isSelected()) {
          // Visibility and focus changes are queued on the event dispatch thread to run after the
          // current item event finishes.
          SwingUtilities.invokeLater
            (new Runnable() {
               @Override
               public void run() {
                 subscriptionStartsLbl.setVisible(true);
                 subscriptionEndsLbl.setVisible(true);
                 adjustLbl.setVisible(false);

                 subscriptionStartsTxtFld.setVisible(true);
                 subscriptionEndsTxtFld.setVisible(true);
                 adjustTxtFld.setVisible(false);

                 // Hidden fields keep their text; isValidInput and runProc only read the fields of
                 // the selected mode.
                 subscriptionStartsTxtFld.requestFocusInWindow();
               }
             } // Runnable
            );
        } else {
          SwingUtilities.invokeLater
            (new Runnable() {
               @Override
               public void run() {
                 subscriptionStartsLbl.setVisible(false);
                 subscriptionEndsLbl.setVisible(false);
                 adjustLbl.setVisible(true);

                 subscriptionStartsTxtFld.setVisible(false);
                 subscriptionEndsTxtFld.setVisible(false);
                 adjustTxtFld.setVisible(true);
                 adjustTxtFld.requestFocusInWindow();
               }
             } // Runnable
            );
        }
      }
    }

  } // End_RadioButtonItemListener

  private class YearKeyAdapter extends KeyAdapter {
    @Override
    public void keyTyped(KeyEvent event) {
      yearTxtFld_keyTyped(event);
    }
    @Override
    public void keyReleased(KeyEvent event) {
      yearTxtFld_keyReleased(event);
    }
  }

  // --------------------- Code which handles event occurred  ------------------------------------

  void yearTxtFld_keyTyped(KeyEvent event) {
    // Only typed digits and backspace reach the field; isValidInput still catches non-numeric text
    // through NumberFormatException.
    char ch = event.getKeyChar();
    if ((ch < '0' || ch > '9') && ch != '\b') {
      event.consume();
    }
  }

  void yearTxtFld_keyReleased(KeyEvent event) {
    JTextField source = (JTextField)event.getSource();
    // Colour only: "123" turns red and "1234" black; whether the buttons are enabled is decided
    // separately by isValidInput.
    if (source.getText().equalsIgnoreCase("") || source.getText().matches("^(\\d{4})$")) {
      source.setForeground(Color.BLACK);
    } else {
      source.setForeground(Color.RED);
    }
  }

  void closeBtn_acrionPerformed() {
    close();
  }

  void startBtn_actionPerformed() {
    // Only a dialog result of 0 starts the job; any other result leaves the frame unchanged.
    int goon = displayWarningDlg(reallyGoOnStr);

    if(goon == 0)
    {
      busyPnl.setText(creatingYearStr);
      busyPnl.start(false);

      // All three buttons stay disabled while the job runs, so it cannot be started twice or the
      // frame closed; done() turns them back on.
      closeBtn.setEnabled(false);
      startBtn.setEnabled(false);
      updateCatalogueManyBtn.setEnabled(false);

      SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>(){

        @Override
        protected Boolean doInBackground() {
          // runProc runs off the event dispatch thread and returns true on failure.
          return runProc();
        }

        @Override
        protected void done(){
          boolean error=false;

          // done runs on the event dispatch thread, so the dialogs and button updates here happen
          // there.
          busyPnl.stop();

          try {
            // get returns runProc's flag, so true here means the SQL work failed and was rolled
            // back.
            error = get();
          } catch (InterruptedException | ExecutionException e) {
            logger.debug(e.toString());
            displayExceptionDlg(e);
          }

          if(error) {
            displayInfoDlg(getString("txt_annual_periodica_failed"));
          } else {
            displayInfoDlg(getString("txt_annual_periodica_done"));
          }
          closeBtn.setEnabled(true);
          // Calling isValidInput here also re-enables the catalogue button when the create year is
          // valid, since that button was disabled at start.
          if(isValidInput()){
            startBtn.setEnabled(true);
          } else {
            startBtn.setEnabled(false);
          }
        }
      };
      worker.execute();

    }		

  }

  private boolean runProc()
  {
    boolean error=false;

    // A new AnnualTransfer per run on the shared dbConn; commit and rollback apply to its work.
    AnnualTransfer at=new AnnualTransfer(dbConn);
    try {

      int type;
      Date fromDate = null;
      Date toDate = null;
      Integer adjustDays = null;

      // Chooses the mode: no plan; rule, with both dates from the date fields; or previous year,
      // with an optional day adjustment that stays null when the field is empty.
      if (createReleaseChkBx.isSelected()) {
        if (ruleRBtn.isSelected()) {
          // rule
          type=CREATE_RELEASE_BY_RULE;
          fromDate = subscriptionStartsTxtFld.getDate();
          toDate = subscriptionEndsTxtFld.getDate();
        } else { // prevYear
          type=CREATE_RELEASE_PREV_YEAR;
          if (adjustTxtFld.getText().length() > 0) {
            // Start is enabled only when isValidInput accepts this text as a base-10 integer.
            adjustDays = new Integer(adjustTxtFld.getText());
          }
        }
      } else {
        //do not create new release
        type=DO_NOT_CREATE_RELEASE;
      }
      // Year fields are passed as raw text; the copy-from and accounting years may be empty
      // strings.
      at.createYear(createYearTxtFld.getText(), copyFromYearTxtFld.getText(), paidInvoiceChkBx.isSelected(), accountingYearTxtFld.getText(), type, fromDate, toDate, adjustDays);

      // Commit only after createYear returns; an SQLException from either call rolls back instead.
      at.commit();
    } catch (SQLException e){
      error=true;
      logger.error(""+e,e);
      try {
        at.rollback();
      } catch (SQLException ex) {
        // A failing rollback is only logged; the result stays marked as failed.
        logger.error(""+ex,ex);
      }
    }
    // true means failure, the reverse of a success flag.
    return(error);
  }

  void updateCatalogueManyBtn_actionPerformed() {
    // Same flow as the start button but runs runProcCatalog, and shows a message only on success;
    // a failure is only logged.
    int goon = displayWarningDlg(reallyGoOnUpdateCatalogueStr);

    if(goon == 0)
    {
      busyPnl.setText(creatingYearStr);
      busyPnl.start(false);

      closeBtn.setEnabled(false);
      startBtn.setEnabled(false);
      updateCatalogueManyBtn.setEnabled(false);

      SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>(){

        @Override
        protected Boolean doInBackground() {
          return runProcCatalog();
        }

        @Override
        protected void done(){
          boolean error=false;

          busyPnl.stop();

          try {
            error = get();
          } catch (InterruptedException | ExecutionException e) {
            logger.debug(e.toString());
            displayExceptionDlg(e);
          }

          if(!error) {
            displayInfoDlg(getString("txt_annual_periodica_update_catalog_done"));
          }
          closeBtn.setEnabled(true);
          if(isValidInput()){
            startBtn.setEnabled(true);
          } else {
            startBtn.setEnabled(false);
          }
        }
      };
      worker.execute();

    }
  }

  private boolean runProcCatalog()
  {
    boolean error=false;

    AnnualTransfer at=new AnnualTransfer(dbConn);
    try {
      // Only the create year is used.
      at.updateCatalogMany(createYearTxtFld.getText());
      at.commit();
    } catch (SQLException e){
      error=true;
      logger.error(""+e,e);
      try {
        at.rollback();
      } catch (SQLException ex) {
        logger.error(""+ex,ex);
      }
    }
    return(error);
  } 	

  /**
   * Accepts years strictly within five of the current year: with current year Y, Y-4 through Y+4
   * pass and Y-5 or Y+5 fail. Each call replaces the calendar field with a fresh instance.
   */
  private boolean isValidYear( int year) {
    boolean answer = false;
    calendar = Calendar.getInstance();
    int acctyear = calendar.get(Calendar.YEAR);
    if(acctyear -5 < year && acctyear + 5 > year) {
      answer = true;
    }
    return answer;
  }

  /* Checks if input is valid, also checks if checkbox is selected.*/
  boolean isValidInput() {

    // Returns true only if the create year is present and valid, a non-empty copy-from year is
    // valid, the accounting year is valid or empty with paid invoice unselected, and the selected
    // release mode's fields are acceptable. It also sets the catalogue button and the adjustment
    // field colour.
    boolean answer = true;
    if (createYearTxtFld.getText().length() > 0) {
      try {
        // "12345" parses here but then fails isValidYear.
        int year = Integer.valueOf(createYearTxtFld.getText(),10).intValue();
        if (!isValidYear(year)) {
          // The catalogue button depends on the create year alone, whatever the other fields hold.
          updateCatalogueManyBtn.setEnabled(false);
          answer = false;
        } else {
          updateCatalogueManyBtn.setEnabled(true);
        }
      } catch (NumberFormatException e) {
        updateCatalogueManyBtn.setEnabled(false);
        answer = false;
      }
    } else {
      answer = false;
      updateCatalogueManyBtn.setEnabled(false);
    }
    // Skipped once the create year failed; an empty copy-from year is allowed.
    if (answer && copyFromYearTxtFld.getText().length() > 0) {
      try {
        int year = Integer.valueOf(copyFromYearTxtFld.getText(),10).intValue();
        if (!isValidYear(year)) {
          answer = false;
        }
      } catch (NumberFormatException e) {
        answer = false;
      }
    }
    // Checked even when paid invoice is off; the text is cleared whenever that box is deselected.
    if (accountingYearTxtFld.getText().length() > 0) {
      try {
        int year = Integer.valueOf(accountingYearTxtFld.getText(),10).intValue();
        if (!isValidYear(year)) {
          answer = false;
        }
      } catch (NumberFormatException e) {
        answer = false;
      }
    } else if (paidInvoiceChkBx.isSelected()) {
      answer = false;
    }
    if (createReleaseChkBx.isSelected()) {
      if (ruleRBtn.isSelected()) {
        // Rule mode needs both date fields to hold valid dates.
        if (!subscriptionStartsTxtFld.isValidDate() || !subscriptionEndsTxtFld.isValidDate()) {
          answer = false;
        }
      } else { // prev year
        // An empty adjustment is accepted and becomes a null adjustDays in runProc; a non-numeric
        // one turns red and blocks start.
        if (adjustTxtFld.getText().length() > 0) {
          try {
            // parse only to check that the value is numeric
            Integer.valueOf(adjustTxtFld.getText(),10).intValue();
            adjustTxtFld.setForeground(Color.BLACK);
          } catch (NumberFormatException e) {
            answer = false;
            adjustTxtFld.setForeground(Color.RED);
          }
        } // length
      }
    }
    return answer;

  }	

  void createYearTxtFld_textValueChanged() {

    // Paid invoice is enabled here only when a copy-from year is also present; the release check
    // box and start follow the full validation.
    if (createYearTxtFld.getText().length() > 0) {
      if (isValidInput()) {
        if (copyFromYearTxtFld.getText().length() > 0) {
          paidInvoiceChkBx.setEnabled(true);
        }
        createReleaseChkBx.setEnabled(true);
        startBtn.setEnabled(true);
      } else {
        createReleaseChkBx.setEnabled(false);
        startBtn.setEnabled(false);
      }
    } else {
      createReleaseChkBx.setEnabled(false);
      startBtn.setEnabled(false);
      // Clearing the create year also clears any copy-from year, whose listener then resets the
      // paid invoice box and accounting year.
      copyFromYearTxtFld.setText("");
    }
  }

  void copyFromYearTxtFld_textValueChanged() {

    if (copyFromYearTxtFld.getText().length() > 0) {
      if (isValidInput()) {
        paidInvoiceChkBx.setEnabled(true);
        startBtn.setEnabled(true);
      } else {
        startBtn.setEnabled(false);
      }
    } else {
      // Deselecting fires SymItem, which clears the accounting year and recomputes start; the
      // lines below repeat the reset for a box that was already unselected.
      paidInvoiceChkBx.setEnabled(false);
      paidInvoiceChkBx.setSelected(false);
      accountingYearTxtFld.setText("");
      accountingYearTxtFld.setEditable(false);
    }	
  }

  /**
   * Shared by the listeners of fields that only affect the start button.
   */
  void checkValidInput() {
    if (isValidInput()) {
      startBtn.setEnabled(true);
    } else {
      startBtn.setEnabled(false);
    }
  }

  private void setEnableRelease (boolean status) {

    // Enables or disables every release control together, including both radio buttons.
    createReleasePnl.setEnabled(status);
    subscriptionStartsLbl.setEnabled(status);
    subscriptionEndsLbl.setEnabled(status);
    adjustLbl.setEnabled(status);


    subscriptionStartsTxtFld.setEnabled(status);
    subscriptionEndsTxtFld.setEnabled(status);
    adjustTxtFld.setEnabled(status);


    ruleRBtn.setEnabled(status);
    previousRBtn.setEnabled(status);

    if (status) {
      // set fields for rule select
      calendar.set(Calendar.YEAR,new Integer(createYearTxtFld.getText()).intValue());
      calendar.set(Calendar.MONTH,0);
      calendar.set(Calendar.DAY_OF_MONTH,1);
      Date fromDate = calendar.getTime();
      calendar.set(Calendar.MONTH,11);
      calendar.set(Calendar.DAY_OF_MONTH,31);
      Date toDate = calendar.getTime();
      // Setting these texts fires the date listeners, so the start button is re-evaluated right
      // away.
      subscriptionStartsTxtFld.setText(Validate.formatDate(fromDate));
      subscriptionEndsTxtFld.setText(Validate.formatDate(toDate));
      adjustTxtFld.setText("");
    } else {
      // Clearing all three means the next enable starts again from the whole-year default.
      subscriptionStartsTxtFld.setText("");
      subscriptionEndsTxtFld.setText("");
      adjustTxtFld.setText("");
    }   
  }

}
