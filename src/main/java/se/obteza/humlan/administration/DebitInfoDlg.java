/*
 * Swing dialog for editing an organisation's debit settings: payee, giro service account, giro
 * type, overdue fee rule, replacement rule, a no-return-debt flag, and a table of the
 * organisation's debit accounts. The constructor builds the layout, and initBTJ loads the lookup
 * tables from the database and fills the combo boxes from them. setData then fills the widgets
 * from a GeOrganisationCon, and getData writes them back into that same object, which okBtn_Action
 * hands to the parent OrgDlg. The inherit checkbox switches between the organisation's own
 * settings and its parent's, inserting or deleting database rows at once. Modifying a table row
 * opens a DebitAccountDlg, whose result returns through dlgCallback and is written to the database
 * straight away.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.DebitAccount;
import se.obteza.humlan.database.ci.DebitAccountCon;
import se.obteza.humlan.database.ci.GiroType;
import se.obteza.humlan.database.ci.GiroTypeCon;
import se.obteza.humlan.database.ci.OverdueFeeRule;
import se.obteza.humlan.database.ci.OverdueFeeRuleCon;
import se.obteza.humlan.database.ci.ReplacementRule;
import se.obteza.humlan.database.ge.GeDebitAccount;
import se.obteza.humlan.database.ge.GeDebitAccountCon;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.util.OrderedTable;

public class DebitInfoDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;

  /**
   * Column positions used both for the header array in initTexts and for the switch in the table
   * model's getValueAt.
   */
  private static final int COL_NAME = 0;
  private static final int COL_ACCOUNT = 1;
  private static final int NO_OF_COL = 2;

  private GeOrganisation geOrganisation = null;
  private GeDebitAccount geDebitAccount = null;

  private DebitAccountDlg debitAccountDlg = null;
  private OrgDlg parentdlg = null;

  /**
   * Text fields that must be non-empty before OK is enabled; filled by setRequired, read by
   * checkRequired.
   */
  Vector<JTextField> requiredVec = new Vector<JTextField>();
  /**
   * Lookup tables keyed by database id; each combo box is filled in the table's iteration order,
   * so a combo index equals the table position used by indexOf and getKeyAt.
   */
  private OrderedTable<Integer, OverdueFeeRuleCon> overdueFeeRuleOrdTab = new OrderedTable<>();
  private OrderedTable<Integer, String> replacementRuleOrdTab = new OrderedTable<>();
  private OrderedTable<Integer, GiroTypeCon> giroTypeOrdTab = new OrderedTable<>();
  private OrderedTable<Integer, DebitAccountCon> ciDebitAccountOrdTab = new OrderedTable<>();
  /**
   * Debit accounts currently listed in the table, loaded for the organisation or, when it has no
   * id, for its parent; stays null until the first load with a non-null id.
   */
  private OrderedTable<Integer, GeDebitAccountCon> geOrgDebitAccountOrdTab;

  private String titleStr;
  /**
   * Starts true so inherit-checkbox events raised while the dialog is being filled are ignored;
   * setInfo clears it once all widgets hold the organisation's values.
   */
  private boolean doNotListen = true;

  BookitJTable<Integer, GeDebitAccountCon> debitTable;
  OrderedTableModel<Integer, GeDebitAccountCon> debitTableModel;
  private String[] debitHeaders;

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  private JPanel debitBPnl = new JPanel();
  private JCheckBox inheritedChkbx = new JCheckBox();
  private JLabel inheritedLbl = new JLabel();
  private JLabel payeeLbl = new JLabel();
  private JTextField payeeTxtFld = new JTextField();
  private JLabel giroServiceAccountLbl = new JLabel();
  private JTextField giroServiceAccountTxtFld = new JTextField();
  private JLabel overDueFeeRuleLbl = new JLabel();
  private JComboBox<String> overDueFeeRuleChoice = new JComboBox<String>();
  private JLabel replacementRuleLbl = new JLabel();
  private JComboBox<String> replacementRuleChoice = new JComboBox<String>();
  private JCheckBox debtNoReturnHandleChkbx = new JCheckBox();
  private JLabel giroTypeLbl = new JLabel();
  private JComboBox<String> giroTypeChoice = new JComboBox<String>();
  private JPanel accountBPnl = new JPanel();
  private JPanel keyPnl = new JPanel();
  private JButton modifyBtn = new DefaultActionButton();

  private JPanel bottomPnl = new JPanel();

  /**
   * The parent dialog is cast to OrgDlg, so any other BookitJDialog passed here fails with a
   * ClassCastException.
   */
  public DebitInfoDlg(JFrame parent, BookitJDialog parentdlg, boolean modal) {
    super(parent, modal);
    this.parentdlg = (OrgDlg) parentdlg;
    setLayout(new MigLayout("fill, insets 10"));

    // Header array of two nulls used only to build the model; the visible headers are set later by
    // initTexts.
    debitHeaders = new String[NO_OF_COL];
    debitTableModel = createDebitTableModel();
    debitTable = createDebitTable(debitTableModel);

    add(debitBPnl, "push, grow, wrap");
    add(accountBPnl, "push, grow, wrap");
    add(bottomPnl, " align right");

    debitBPnl.setBorder(BorderFactory.createTitledBorder(""));
    debitBPnl.setLayout(new MigLayout());
    debitBPnl.add(inheritedChkbx);
    inheritedChkbx.setFont(boldFontS);
    debitBPnl.add(inheritedLbl, "wrap, grow");
    debitBPnl.add(new JSeparator(), "span, growx, wrap");
    debitBPnl.add(payeeLbl);
    payeeLbl.setFont(boldFontS);
    debitBPnl.add(payeeTxtFld, "wrap, grow");
    debitBPnl.add(giroServiceAccountLbl);
    debitBPnl.add(giroServiceAccountTxtFld, "wrap, grow");
    debitBPnl.add(giroTypeLbl);
    debitBPnl.add(giroTypeChoice, "wrap, grow");
    debitBPnl.add(new JSeparator(), "span, growx, wrap");
    debitBPnl.add(debtNoReturnHandleChkbx, "wrap, grow");
    debitBPnl.add(overDueFeeRuleLbl);
    debitBPnl.add(overDueFeeRuleChoice, "wrap, grow");
    debitBPnl.add(replacementRuleLbl);
    debitBPnl.add(replacementRuleChoice, "wrap, grow");

    accountBPnl.setBorder(BorderFactory.createTitledBorder(""));
    accountBPnl.setLayout(new MigLayout());

    JScrollPane debitTableScrPane = new JScrollPane(debitTable);
    accountBPnl.add(debitTableScrPane, "h 200:200:max, push, grow, wrap");

    keyPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
    keyPnl.add(modifyBtn, "align right");
    accountBPnl.add(keyPnl, "align right");

    bottomPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));
    bottomPnl.add(okBtn, "align right");
    bottomPnl.add(cancelBtn, "align right");

    // Initialize Bookit
    initBTJOnce();
    // Combo boxes are filled here, before any item listener is attached, so the selection events
    // that addItem fires on an empty combo during construction reach no SymItem.
    initBTJ();

    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    modifyBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    inheritedChkbx.addItemListener(lSymItem);
    overDueFeeRuleChoice.addItemListener(lSymItem);
    replacementRuleChoice.addItemListener(lSymItem);
    debtNoReturnHandleChkbx.addItemListener(lSymItem);
    giroTypeChoice.addItemListener(lSymItem);

    pack();
  }

  /**
   * Constructs DebitInfoDlg with text for title set.
   * 
   * @see #DebitInfoDlg(JFrame, BookitJDialog, boolean)
   */
  public DebitInfoDlg(JFrame parent, BookitJDialog parentdlg, String title, boolean modal) {
    // Delegates all building to the three-argument constructor, then replaces the title.
    this(parent, parentdlg, modal);
    setTitle(title);
  }

  /**
   * @see se.obteza.humlan.components.BookitJDialog#initTexts()
   */
  public void initTexts() {
    // Kept in a field because reInitiate and setDlgInfo reset the title from it.
    titleStr = getString("title_debit_info");

    inheritedChkbx.setText(getString("lbl_inherit_from"));
    debtNoReturnHandleChkbx.setText(getString("lbl_no_return_debt"));
    payeeLbl.setText(getString("lbl_payment_receiver"));
    giroTypeLbl.setText(getString("lbl_giro_type"));
    giroServiceAccountLbl.setText(getString("lbl_post_account"));
    overDueFeeRuleLbl.setText(getString("lbl_rule_for_overdue_fee"));
    replacementRuleLbl.setText(getString("lbl_rule_for_copy_replacement"));

    // Built with COL_NAME and COL_ACCOUNT so the headers match the columns getValueAt serves.
    String[] tempString = new String[NO_OF_COL];
    tempString[COL_NAME] = getString("head_debt_info_rule");
    tempString[COL_ACCOUNT] = getString("head_debt_info_fee");

    debitTableModel.setHeaders(tempString);

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    modifyBtn.setText(getString("btn_modify_open"));

  }

  /*
   * Initializes the BookitJDialog for use with the Bookit framework.
   * 
   * @see se.obteza.humlan.components.BookitJDialog#initBTJOnce()
   */
  private void initBTJOnce() {
    // Registers the payee and giro service account fields as required; each gets a document
    // listener that re-runs checkEnable on every edit.
    setRequired(payeeTxtFld);
    setRequired(giroServiceAccountTxtFld);
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  /**
   * @see se.obteza.humlan.components.BookitJDialog#initBTJ()
   */
  public void initBTJ() {
    // Creates one database helper per table on the parent frame's connection and keeps the
    // GeDebitAccount and GeOrganisation helpers in fields for later inserts, updates and deletes.
    super.initBTJ();

    // Create objects to use
    OverdueFeeRule overdueFeeRule = new OverdueFeeRule(parentFrame.dbConn);
    ReplacementRule replacementRule = new ReplacementRule(parentFrame.dbConn);
    GiroType giroType = new GiroType(parentFrame.dbConn);
    geDebitAccount = new GeDebitAccount(parentFrame.dbConn);
    DebitAccount ciDebitAccount = new DebitAccount(parentFrame.dbConn);
    geOrganisation = new GeOrganisation(parentFrame.dbConn);

    // If a query fails, the tables assigned before it keep their new contents and the rest keep
    // their earlier values, so the fills below still run.
    try {
      // Fill tables
      overdueFeeRuleOrdTab = overdueFeeRule.getAll();
      replacementRuleOrdTab = replacementRule.getAll();
      giroTypeOrdTab = giroType.getAll();
      ciDebitAccountOrdTab = ciDebitAccount.getAll();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }

    // Each fill tolerates a null table and disables its combo when nothing was added.
    fillOverDueRule();
    fillReplacementRule();
    fillGiroType();

    setMsgStr("");
  }

  /*
   * Reinitate the BookitJDialog with objects needed by the Bookit framework.
   * 
   * @see se.obteza.humlan.components.BookitJDialog#reInitiate()
   */
  public void reInitiate() {
    super.reInitiate();
    setTitle(titleStr);
  }

  /*
   * Sets information for this dialog.
   * 
   * @see se.obteza.humlan.components.BookitJDialog#setDlgInfo(java.lang.Object, int)
   */
  public void setDlgInfo(Object data, int type) {
    // OK starts disabled and Cancel is the default button until a required-field check or a table
    // edit enables OK.
    super.setDlgInfo(data, type);
    setTitle(titleStr);
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
    // Focus is requested through invokeLater so the request runs after the current event has been
    // handled.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        payeeTxtFld.requestFocusInWindow();
      }
    });
  }

  /**
   * Handles any given errors.
   * 
   * @see se.obteza.humlan.components.BookitJDialog#handleError()
   */
  public void handleError() {
    // Returns focus to the first required field after an error, deferred in the same way as in
    // setDlgInfo.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        payeeTxtFld.requestFocusInWindow();
      }
    });
  }

  /**
   * Callback method.
   * 
   * @param pData
   * @param type
   */
  public void dlgCallback(Object pData, int type) {
    // A non-null pData is a saved GeDebitAccountCon from DebitAccountDlg; null means the child
    // dialog was cancelled.
    if (pData != null) {
      try {
        // Type 0 inserts and type 1 updates, matching the types modifyBtn_actionperformed passes
        // to setDlgInfo; either way the list is reloaded for the account's organisation and row 0
        // is selected.
        switch (type) {
          case 0: // insert
            this.fillAccountMlist(insertValue(pData), 0);
            break;
          case 1: // update
            this.fillAccountMlist(updateValue(pData), 0);
            break;
          default:
            break;
        }
        // The child dialog is hidden only after a successful save; on SQLException it stays open
        // with the error code set and handles the error itself.
        debitAccountDlg.setVisible(false);
        setDefaultCursor();
      } catch (SQLException sqle) {
        debitAccountDlg.setDefaultCursor();
        debitAccountDlg.setErrorCode(sqle.getErrorCode());
        displayExceptionDlg(sqle);
        debitAccountDlg.handleError();
      }
      // Runs after both success and failure, so OK can be enabled once the required fields are
      // filled even if the save failed.
      checkEnable();
      setDefaultBtn(okBtn);
    } else {
      setDefaultBtn(cancelBtn);

      debitAccountDlg.setVisible(false);
      debitAccountDlg.setDefaultCursor();
      setDefaultCursor();
    }
    toFront();
  }

  /**
   * Writes the edited account and returns its organisation id so the caller can reload that
   * organisation's list.
   */
  private Integer updateValue(Object pData) throws SQLException {
    GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) pData;
    geDebitAccount.update(geDebitAccountCon);

    return geDebitAccountCon.geOrgIDInt;
  }

  /**
   * Same as updateValue but inserts a new row.
   */
  private Integer insertValue(Object pData) throws SQLException {
    GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon) pData;
    geDebitAccount.insert(geDebitAccountCon);

    return geDebitAccountCon.geOrgIDInt;
  }

  /**
   * enables/disables the button to modify debit account according input.
   * 
   * @param state
   */
  private void enableMod(boolean state) {
    // Returns early when modifyBtn already has the requested state; the table's enabled state is
    // only changed together with the button.
    if ((state && modifyBtn.isEnabled()) || (!state && !modifyBtn.isEnabled())) {
      return;
    }

    debitTable.setEnabled(state);
    modifyBtn.setEnabled(state);
  }

  /**
   * Enables or disables every field the organisation can override; called with false while
   * settings are inherited.
   */
  private void enableInherit(boolean enable) {
    giroServiceAccountTxtFld.setEnabled(enable);
    payeeTxtFld.setEnabled(enable);
    overDueFeeRuleChoice.setEnabled(enable);
    replacementRuleChoice.setEnabled(enable);
    debtNoReturnHandleChkbx.setEnabled(enable);
    giroTypeChoice.setEnabled(enable);
  }

  /**
   * Only ever enables OK; nothing here disables it again when a required field is emptied.
   */
  void checkEnable() {
    if (checkRequired()) {
      okBtn.setEnabled(true);
      setDefaultBtn(okBtn);
    }
  }

  /**
   * True only when each required field holds at least one character; a field containing only
   * spaces counts as filled.
   */
  private boolean checkRequired() {
    int size = requiredVec.size();
    for (int i = 0; i < size; i++) {
      if (requiredVec.elementAt(i).getText().length() == 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * Adds each rule's name in table order, which keeps combo index and table position in step for
   * getData and setInfo.
   */
  private void fillOverDueRule() {
    Iterator<OverdueFeeRuleCon> it;
    if (overdueFeeRuleOrdTab != null) {
      it = overdueFeeRuleOrdTab.getValues();
      OverdueFeeRuleCon overdueFeeRuleCon = null;
      while (it.hasNext()) {
        overdueFeeRuleCon = it.next();
        overDueFeeRuleChoice.addItem(overdueFeeRuleCon.nameStr);
      }
    }

    if (overDueFeeRuleChoice.getItemCount() == 0) {
      overDueFeeRuleChoice.setEnabled(false);
    }
  }

  /**
   * The replacement rule table already holds display strings, so they are added as they are.
   */
  private void fillReplacementRule() {
    Iterator<String> it;
    if (replacementRuleOrdTab != null) {
      it = replacementRuleOrdTab.getValues();
      String replacement;
      while (it.hasNext()) {
        replacement = it.next();
        replacementRuleChoice.addItem(replacement);
      }
    }

    if (replacementRuleChoice.getItemCount() == 0) {
      replacementRuleChoice.setEnabled(false);
    }
  }

  private void fillGiroType() {
    Iterator<GiroTypeCon> it;
    if (giroTypeOrdTab != null) {
      it = giroTypeOrdTab.getValues();
      GiroTypeCon giroTypeCon = null;
      while (it.hasNext()) {
        giroTypeCon = it.next();
        giroTypeChoice.addItem(giroTypeCon.nameStr);
      }
    }

    if (giroTypeChoice.getItemCount() == 0) {
      giroTypeChoice.setEnabled(false);
    }
  }

  /**
   * A null id leaves the previously loaded list in place, so fillAccountMlist then shows the old
   * accounts again.
   */
  private void getValues(Integer id) throws SQLException {
    // Fill List
    if (id != null) {
      geOrgDebitAccountOrdTab = geDebitAccount.getAll(id);
    }
  }

  /**
   * Clears the table, reloads the accounts for orgIdInt, shows them and selects selectedRow;
   * modification is allowed only when the inherit checkbox is not ticked.
   */
  private void fillAccountMlist(Integer orgIdInt, int selectedRow) throws SQLException {
    debitTable.clear();
    getValues(orgIdInt);
    debitTableModel.setData(geOrgDebitAccountOrdTab);
    debitTable.changeSelection(selectedRow, selectedRow);

    if (inheritedChkbx.isSelected()) {
      enableMod(false);
    } else {
      enableMod(true);
    }
  }

  /**
   * Sets the specified TextField to be a required text field in this BookitJDialog.
   * 
   * @param textField the specified JTextField to be included in this BookitJDialog's required fields
   */
  private void setRequired(JTextField textField) {
    // Both the list entry and the listener are added, so calling this twice for one field would
    // register two listeners.
    requiredVec.addElement(textField);
    textField.getDocument().addDocumentListener(new SymText(textField));
  }

  /**
   * Custom DocumentListener that notifies this BookitJDialog if a change has been made in the contents of the
   * JTextComponent contained in this BookitJDialog.
   * 
   * @see javax.swing.JTextComponent
   */
  private class SymText implements DocumentListener {

    /**
     * Stored at construction; the listener methods below do not read it.
     */
    private final Object parentObject;

    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }

    /**
     * Handles the document adopted change action.
     * 
     * @see se.obteza.humlan.components.BookitJDialog#checkEnable
     */
    public void textValueChanged() {
      // Every kind of document change, including attribute changes, leads to the same
      // required-field check.
      checkEnable();
    }

    /**
     * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
     */
    public void insertUpdate(DocumentEvent event) {
      textValueChanged();
    }

    /**
     * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
     */
    public void removeUpdate(DocumentEvent event) {
      textValueChanged();
    }

    /**
     * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
     */
    public void changedUpdate(DocumentEvent event) {
      textValueChanged();
    }
  }

  /**
   * @see se.obteza.humlan.components.BookitJDialog#setData(java.lang.Object)
   */
  public void setData(Object data) {
    // data must be a GeOrganisationCon; the checkbox and label are set from its debit info before
    // setInfo fills the rest.
    super.setData(data);
    GeOrganisationCon geOrganisationCon = (GeOrganisationCon) data;
    if (geOrganisationCon.getDebitInfoCon().isInheritedbool()) {
      inheritedChkbx.setSelected(true);
      inheritedLbl.setText(geOrganisationCon.getDebitInfoCon().getInheritedFromStr());
    } else {
      inheritedChkbx.setSelected(false);
      inheritedLbl.setText("");
    }
    // Overridable fields are editable only when the settings are not inherited.
    enableInherit(!geOrganisationCon.getDebitInfoCon().isInheritedbool());
    setInfo(geOrganisationCon);
  }

  /**
   * Fills the account list and every debit field from geOrganisationCon; also used by the inherit
   * handler after the parent's debit info has been loaded into the same object.
   */
  public void setInfo(GeOrganisationCon geOrganisationCon) {
    // Fill texts
    try {
      // When the organisation has no id, the parent's accounts are listed and the dialog is forced
      // into inherited, read-only mode.
      if (geOrganisationCon.getOrgIdInt() != null) {
        this.fillAccountMlist(geOrganisationCon.getOrgIdInt(), 0);
      } else {
        this.fillAccountMlist(geOrganisationCon.getParentOrgIdInt(), 0);
        inheritedChkbx.setSelected(true);
        inheritedLbl.setText(geOrganisationCon.getParentShortNameStr());
        enableInherit(false);
        enableMod(false);
      }
    } catch (SQLException sqle) {
      displayExceptionDlg(sqle);
    }

    giroServiceAccountTxtFld.setText(geOrganisationCon.getDebitInfoCon().getGiroServiceAccountStr());
    payeeTxtFld.setText(geOrganisationCon.getDebitInfoCon().getPayeeStr());

    // Overdue fee rule
    Integer overdueInt = geOrganisationCon.getDebitInfoCon().getCiOverdueFeeRuleIDInt();
    if (overdueInt == null) {
      overdueInt = new Integer(2);
    }
    if (overDueFeeRuleChoice.getItemCount() != 0) {
      int index = overdueFeeRuleOrdTab.indexOf(overdueInt);
      overDueFeeRuleChoice.setSelectedIndex(index);
    }

    // Replacement rule
    Integer replacementInt = geOrganisationCon.getDebitInfoCon().getCiReplacementRuleIDInt();
    // A null replacement rule selects the first entry; otherwise the id is mapped to its position,
    // e.g. an id stored third in the table selects index 2.
    if (replacementInt == null && replacementRuleChoice.getItemCount() > 0) {
      replacementRuleChoice.setSelectedIndex(0);
    } else if (replacementRuleChoice.getItemCount() != 0) {
      int index = replacementRuleOrdTab.indexOf(replacementInt);
      replacementRuleChoice.setSelectedIndex(index);
    }

    // Giro type
    Integer giroTypeInt = geOrganisationCon.getDebitInfoCon().getCiGiroTypeIDInt();
    // Giro type follows the same rule as replacement rule: null picks the first entry, otherwise
    // the id's position.
    if (giroTypeInt == null && giroTypeChoice.getItemCount() > 0) {
      giroTypeChoice.setSelectedIndex(0);
    } else if (giroTypeChoice.getItemCount() != 0) {
      int index = giroTypeOrdTab.indexOf(giroTypeInt);
      giroTypeChoice.setSelectedIndex(index);
    }

    debtNoReturnHandleChkbx.setSelected(geOrganisationCon.getDebitInfoCon().isDebtNoReturnHandlebool());
    // From here on, changes to the inherit checkbox run inheritedChkbx_itemStateChanged.
    doNotListen = false;
  }

  /*
   * @see se.obteza.humlan.components.BookitJDialog#getData()
   */
  public Object getData() {
    // Modifies the object passed to setData in place and returns that same object rather than a
    // copy.
    GeOrganisationCon geOrganisationCon = (GeOrganisationCon) data;

    boolean inheritbool = inheritedChkbx.isSelected();
    geOrganisationCon.getDebitInfoCon().setInheritedbool(inheritbool);
    // Inherited-from text is cleared only when the settings become the organisation's own; when
    // inheriting it keeps its earlier value.
    if (!inheritbool) {
      geOrganisationCon.getDebitInfoCon().setInheritedFromStr("");
    }

    geOrganisationCon.getDebitInfoCon().setPayeeStr(payeeTxtFld.getText());
    geOrganisationCon.getDebitInfoCon().setGiroServiceAccountStr(giroServiceAccountTxtFld.getText());

    // Overdue fee rule
    int indexOfoverdue = overDueFeeRuleChoice.getSelectedIndex();
    Integer overdueInt = overdueFeeRuleOrdTab.getKeyAt(indexOfoverdue);
    geOrganisationCon.getDebitInfoCon().setCiOverdueFeeRuleIDInt(overdueInt);

    // Replacement rule
    int indexOfreplacement = replacementRuleChoice.getSelectedIndex();
    Integer replacementInt = replacementRuleOrdTab.getKeyAt(indexOfreplacement);
    geOrganisationCon.getDebitInfoCon().setCiReplacementRuleIDInt(replacementInt);

    // Giro type
    int indexOfgiro = giroTypeChoice.getSelectedIndex();
    Integer giroTypeInt = giroTypeOrdTab.getKeyAt(indexOfgiro);
    geOrganisationCon.getDebitInfoCon().setCiGiroTypeIDInt(giroTypeInt);

    geOrganisationCon.getDebitInfoCon().setDebtNoReturnHandlebool(debtNoReturnHandleChkbx.isSelected());

    return geOrganisationCon;
  }

  /**
   * Routes each button to its handler by comparing the event source with the three buttons.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      } else if (object == modifyBtn) {
        modifyBtn_actionperformed();
      }
    }
  }

  private class SymItem implements ItemListener {

    /**
     * Any change to a combo box or the no-return-debt checkbox only re-checks the required fields;
     * the inherit checkbox also runs its handler, unless doNotListen is set, in which case the
     * check is skipped too.
     */
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (object == inheritedChkbx) {
        if (doNotListen) {
          return;
        }
        inheritedChkbx_itemStateChanged(event);
        checkEnable();
      } else {
        checkEnable();
      }
    }
  }

  void okBtn_Action() {
    // Passes the default-button state on to the parent so its OK button becomes the default when
    // this one was.
    if (okBtn.isDefaultButton()) {
      parentdlg.setOkBtnAsDefaultButton();
    }
    parentdlg.dlgCallback(getData(), getDialogType(), this);
  }

  /**
   * Passing null data tells the parent the dialog was cancelled.
   */
  void cancelBtn_Action() {
    /** Close the dialogs. Notify cancel to parent */
    parentdlg.dlgCallback(null, getDialogType(), this);
  }

  void modifyBtn_actionperformed() {
    // -1 means no row is selected, in which case nothing happens.
    int index = debitTable.getSelectedRow();

    if (index != -1) {
      GeDebitAccountCon geDebitAccountCon = null;
      // A selected row that exists in the loaded list opens the account for update (type 1);
      // otherwise a new GeDebitAccountCon is opened for insert (type 0).
      if (geOrgDebitAccountOrdTab.size() > 0 && geOrgDebitAccountOrdTab.size() > index) {
        geDebitAccountCon = geOrgDebitAccountOrdTab.getAt(index);
      }

      // The child dialog reports back through dlgCallback on this dialog.
      debitAccountDlg = new DebitAccountDlg(parentFrame, this, true);
      // The ci debit account is looked up by the id the selected account refers to; without a
      // loaded account the selected row index is used.
      debitAccountDlg.setDebitAccount(geDebitAccountCon != null
          ? ciDebitAccountOrdTab.get(geDebitAccountCon.ciDebitAccountIDInt)
          : ciDebitAccountOrdTab.getAt(debitTable.getSelectedRow()));
      GeOrganisationCon geOrganisationCon = (GeOrganisationCon) data;
      // The child gets this organisation's own id, read from the data given to setData.
      debitAccountDlg.setOrgId(geOrganisationCon.getOrgIdInt());
      if (geDebitAccountCon != null) {
        debitAccountDlg.setDlgInfo(geDebitAccountCon, 1);
      } else {
        geDebitAccountCon = new GeDebitAccountCon();
        debitAccountDlg.setDlgInfo(geDebitAccountCon, 0);
      }
      // The modal child dialog blocks here until it is hidden.
      debitAccountDlg.show();
    }
  }

  void inheritedChkbx_itemStateChanged(ItemEvent event) {
    // Unticking gives the organisation its own debit info: the current field values are collected
    // through getData and inserted as a new debit info row.
    if (event.getStateChange() == ItemEvent.DESELECTED) { //uncheck
      GeOrganisationCon geOrganisationCon = (GeOrganisationCon) getData();
      inheritedLbl.setText("");
      enableInherit(true);
      // Insert values

      if (geOrganisationCon.getOrgIdInt() != null) {

        try {
          // insertDebitInfo returns the organisation object that becomes data, so later getData
          // and delete calls use it.
          geOrganisationCon = geOrganisation.insertDebitInfo(geOrganisationCon);
        } catch (SQLException sqle) {
          displayExceptionDlg(sqle);
        }
        enableMod(true);

        // Copy the inherited accounts to this organisation
        if (geOrgDebitAccountOrdTab != null) {
          Iterator<GeDebitAccountCon> it = geOrgDebitAccountOrdTab.getValues();
          while (it.hasNext()) {
            GeDebitAccountCon geDebitAccountCon = it.next();
            geDebitAccountCon.geOrgIDInt = geOrganisationCon.getOrgIdInt();
            try {
              geDebitAccount.insert(geDebitAccountCon);
            } catch (SQLException sqle) {
              displayExceptionDlg(sqle);
            }
          }

          try {
            this.fillAccountMlist(geOrganisationCon.getOrgIdInt(), 0);
          } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
          }
        }
        // Replaces data with the object returned by insertDebitInfo; if that insert failed, the
        // local variable still refers to the getData result.
        data = geOrganisationCon;
      }
    } else { //check
      // Ticking drops the organisation's own debit info row and then shows the parent's values.
      GeOrganisationCon geOrganisationCon = (GeOrganisationCon) data;
      if (geOrganisationCon.getOrgIdInt() != null) {
        inheritedLbl.setText(geOrganisationCon.getParentShortNameStr());

        // Delete values
        try {
          geOrganisation.deleteDebitInfo(geOrganisationCon.getDebitInfoCon().getGeOrgDebitIDInt());
        } catch (SQLException sqle) {
          displayExceptionDlg(sqle);
        }

        // Clear gedebitaccount and overridden list
        if (geOrgDebitAccountOrdTab != null) {
          GeDebitAccountCon geDebitAccountCon;
          Integer geOrgIDInt = null;
          // Accounts are deleted only when the first listed account belongs to this organisation,
          // so a list that already shows the parent's accounts is left untouched.
          if (geOrgDebitAccountOrdTab != null && geOrgDebitAccountOrdTab.size() > 0) {
            geDebitAccountCon = geOrgDebitAccountOrdTab.getAt(0);
            geOrgIDInt = geDebitAccountCon.geOrgIDInt;
          }
          if (geOrgIDInt != null && geOrganisationCon.getOrgIdInt().intValue() == geOrgIDInt.intValue()) {

            Iterator<GeDebitAccountCon> it = geOrgDebitAccountOrdTab.getValues();
            while (it.hasNext()) {
              geDebitAccountCon = it.next();
              try {
                geDebitAccount.delete(geDebitAccountCon.geOrgDebitAccountIDInt);
              } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
              }
            }
          }
          try {
            this.fillAccountMlist(geOrganisationCon.getOrgIdInt(), 0);
          } catch (SQLException sqle) {
            displayExceptionDlg(sqle);
          }
        }
      }

      // Get info from parent
      try {
        // Loads the parent's debit info into the organisation object and refills the widgets,
        // which also reloads the account list through setInfo.
        geOrganisationCon.setDebitInfoCon(geOrganisation.getInfo(geOrganisationCon.getParentOrgIdInt()));
        enableInherit(false);

        // Set info (again)
        setInfo(geOrganisationCon);
      } catch (SQLException sqle) {
        displayExceptionDlg(sqle);
      }
    }
  }

  /**
   * @see se.obteza.humlan.components.BookitJDialog#setHandler(javax.swing.JPanel)
   */
  public void setHandler(JPanel handler) {
  }

  /**
   * Enter on a row acts like the modify button, a selection change enables or disables modify, and
   * a data change enables OK.
   */
  private BookitJTable<Integer, GeDebitAccountCon> createDebitTable(OrderedTableModel<Integer, GeDebitAccountCon> model) {
    BookitJTable<Integer, GeDebitAccountCon> table = new BookitJTable<Integer, GeDebitAccountCon>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();

        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          modifyBtn_actionperformed();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          boolean isRowSelected = !debitTable.getSelectionModel().isSelectionEmpty();
          modifyBtn.setEnabled(isRowSelected);
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
          okBtn.setEnabled(true);
        }
      }
    });

    // Preferred widths for the name and account columns, in column order.
    table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 180, 130 }));
    return table;
  }

  /**
   * The model starts with an empty OrderedTable; fillAccountMlist later supplies the rows through
   * setData.
   */
  private OrderedTableModel<Integer, GeDebitAccountCon> createDebitTableModel() {
    return new OrderedTableModel<Integer, GeDebitAccountCon>(new OrderedTable(), debitHeaders) {

      private static final long serialVersionUID = 1L;

      public Object getValueAt(int rowIndex, int columnIndex) {
        GeDebitAccountCon rowData = getAt(rowIndex);
        if (rowData == null) {
          return null;
        }
        Object ret = null;
        if (columnIndex == COL_NAME) {
          // The name column is resolved through ciDebitAccountOrdTab by the row's
          // ciDebitAccountIDInt and is left empty when that id is not in the table.
          DebitAccountCon debitAccountCon = ciDebitAccountOrdTab.get(rowData.ciDebitAccountIDInt);
          ret = debitAccountCon == null ? null : debitAccountCon.nameStr;
        } else if (columnIndex == COL_ACCOUNT) {
          ret = rowData.account;
        }
        return ret;
      }
    };
  }
}
