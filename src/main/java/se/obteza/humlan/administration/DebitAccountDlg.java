/*
 * Edits the account value of one debit-account record: it shows the name from a DebitAccountCon in
 * a read-only field and lets the user type an account, then hands the result to a parent
 * BookitJDialog through dlgCallback. Callers must supply the DebitAccountCon with setDebitAccount,
 * and for inserts the org id with setOrgId, before setData and getData read them. OK stays
 * disabled until every required field, here only the account field, has text. OK sends getData()
 * and Cancel sends null, each together with the dialog type.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.DebitAccountCon;
import se.obteza.humlan.database.ge.GeDebitAccountCon;

public class DebitAccountDlg extends BookitJDialog {
  private static final long serialVersionUID = 1L;

  /**
   * Receives the OK and Cancel callbacks, so it must be non-null before either button is used.
   */
  private BookitJDialog parentdlg = null;
  /**
   * Fields that checkEnable requires to be non-empty before OK is enabled.
   */
  Vector<JTextField> requiredVec = new Vector<JTextField>();

  private DebitAccountCon ciDebitAccountCon;

  private Integer orgId;
  private String titleStr;

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();

  private JLabel accountNameLbl = new JLabel();
  private JTextField accountNameTxtFld = new JTextField();
  private JLabel accountLbl = new JLabel();
  private JTextField accountTxtFld = new JTextField();

  public DebitAccountDlg(JFrame parent, BookitJDialog parentdlg, boolean modal) {
    super(parent, modal);

    this.parentdlg = parentdlg;

    setLayout(new MigLayout("fill"));

    add(accountNameLbl);
    add(accountNameTxtFld, "w 250:pref:max, wrap");
    add(accountLbl);
    accountLbl.setFont(BookitJDialog.boldFontS);
    add(accountTxtFld, "w 250:pref:max, wrap");

    final JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    add(buttonPanel, "span 2, align right");

    final SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    // Runs after the components exist, because it adds the document listener to the account field
    // and registers the OK and Cancel buttons.
    initBTJ();

    pack();
  }

  public DebitAccountDlg(JFrame parent, BookitJDialog parentdlg, String title, boolean modal) {
    this(parent, parentdlg, modal);
    // This title is later replaced by titleStr whenever setDlgInfo or reInitiate runs.
    setTitle(title);
  }

  public void initTexts() {
    titleStr = getString("title_debit_rule");
    accountNameLbl.setText(getString("lbl_debt_info_rule"));
    accountLbl.setText(getString("lbl_debt_info_fee"));
    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
  }

  public void initBTJ() {
    super.initBTJ();

    // The name field is display-only and filled from the DebitAccountCon in setData.
    accountNameTxtFld.setEnabled(false);
    
    setRequired(accountTxtFld);
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  public void reInitiate() {
    super.reInitiate();
    setTitle(titleStr);
  }

  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    setTitle(titleStr);

    // Each time the dialog opens, OK starts disabled with Cancel as the default button, and focus
    // goes to the account field after pending events.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        accountTxtFld.requestFocusInWindow();
      }
    });
  }
  
  public void setDebitAccount(DebitAccountCon ciDebitAccountCon) {
    this.ciDebitAccountCon = ciDebitAccountCon;
  }

  public void setOrgId(Integer orgId) {
    this.orgId = orgId;
  }
  
  public void handleError() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        accountTxtFld.requestFocusInWindow();
      }
    });
  }

  private void setRequired(JTextField textField) {
    requiredVec.addElement(textField);
    textField.getDocument().addDocumentListener(new SymText(textField));
  }

  private class SymText implements DocumentListener {
    /**
     * Any insert, remove or attribute change rechecks all required fields.
     */
    private final Object parentObject;

    public SymText(Object parentObject) {
      this.parentObject = parentObject;
    }

    public void textValueChanged() {
      checkEnable();
    }

    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }

    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }

    public void changedUpdate(DocumentEvent e) {
      textValueChanged();
    }
  }

  public void setData(Object data) {
    super.setData(data);

    final GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon)data;

    // A null account is shown as an empty field. The name is shown only when the DebitAccountCon
    // has an id, so setDebitAccount must be called first.
    if (geDebitAccountCon.account == null) {
      accountTxtFld.setText("");
    } else {
      accountTxtFld.setText(geDebitAccountCon.account);
    }

    if (ciDebitAccountCon.ciDebitAccountIDInt != null) {
      accountNameTxtFld.setText(ciDebitAccountCon.nameStr);
    } else {
      accountNameTxtFld.setText("");
    }
  }

  public Object getData() {
    final GeDebitAccountCon geDebitAccountCon = (GeDebitAccountCon)data;

    // Only on ADD are the debit-account id and orgId copied into the record; every type gets the
    // typed account. The same data object is changed and returned.
    switch (getDialogType()) {
      case ADD: // insert
        geDebitAccountCon.ciDebitAccountIDInt = ciDebitAccountCon.ciDebitAccountIDInt;
        geDebitAccountCon.geOrgIDInt = orgId;
        break;
    }

    geDebitAccountCon.account = accountTxtFld.getText();
    return geDebitAccountCon;
  }

  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      final Object object = event.getSource();
      if (object == okBtn) {
        okBtn_Action();
      } else if (object == cancelBtn) {
        cancelBtn_Action();
      }
    }
  }

  void checkEnable() {
    final int size = requiredVec.size();
    boolean enableOK = true;

    JTextField txtFld;

    // For example, an empty account field leaves OK disabled with Cancel as default, and typing
    // "1" enables OK and makes it the default. The default button changes only on a transition.
    for (int i = 0; i < size; i++) {
      txtFld = requiredVec.elementAt(i);

      if (txtFld.getText().length() == 0) {
        enableOK = false;
      }
    }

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
  }

  void okBtn_Action() {
    parentdlg.dlgCallback(getData(), getDialogType());
  }

  void cancelBtn_Action() {
    parentdlg.dlgCallback(null, getDialogType());
  }

  /**
   * Left empty on purpose: this dialog takes no handler panel.
   */
  @Override
  public void setHandler(JPanel handler) {
  }
}
