/*
 * Swing dialog for adding or modifying one GeExternalTransportCon record, consisting of the
 * organisation it belongs to, sender and receiver party data, a receiver reference, service names,
 * two URLs and an approval flag. The second constructor loads the organisation list from the
 * database, setDlgInfo switches between ADD and MODIFY mode, and setData copies a record into the
 * fields. Item and document listeners re-run enebleOkBtn on every edit, so OK is enabled only
 * while all required fields are filled. OK writes the fields back through getData and hands the
 * record to parentFrame.dlgCallback, while Cancel hands it null. The combo box and unitTab share
 * an index mapping offset by two, which setData and getData both rely on.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeExternalTransportCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalTransportDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * Set only in initTexts; reInitiate and setDlgInfo read these titles, so initTexts has to run
   * before either one for a title to appear.
   */
  private String modifyTitleStr;
  private String addTitleStr;

  /**
   * Branch id to name, in combo order. A branch at table position i sits at combo index i + 2,
   * because index 0 is the no-choice entry and index 1 is the account organisation.
   */
  private OrderedTable<Integer, String> unitTab;

  /**
   * The organisation shown at combo index 1. setData compares a record's org id against it, and
   * getData writes it back together with acctOrgName.
   */
  private Integer acctOrgId;
  private String acctOrgName;

  // labels
  private JLabel orgLbl = new JLabel();
  private JLabel partyFromLbl = new JLabel();
  private JLabel partyFromTypeLbl = new JLabel();
  private JLabel partyFromDetailLbl = new JLabel();
  private JLabel partyFromDetailTypeLbl = new JLabel();
  private JLabel partyToLbl = new JLabel();
  private JLabel partyToTypeLbl = new JLabel();
  private JLabel partyToDetailLbl = new JLabel();
  private JLabel partyToDetailTypeLbl = new JLabel();
  private JLabel receiverRefLbl = new JLabel();
  private JLabel receiverRefDetailLbl = new JLabel();
  private JLabel serviceOrganizationLbl = new JLabel();
  private JLabel serviceProcessLbl = new JLabel();
  private JLabel serviceDocNameLbl = new JLabel();
  private JLabel urlLbl = new JLabel();
  private JLabel urlExternalLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();

  // text fields and choice
  private JComboBox<String> unitChoice = new JComboBox<String>();
  private JTextField partyFromTxtFld = new BookitJTextField();
  private JTextField partyFromTypeTxtFld = new BookitJTextField();
  private JTextField partyFromDetailTxtFld = new BookitJTextField();
  private JTextField partyFromDetailTypeTxtFld = new BookitJTextField();
  private JTextField partyToTxtFld = new BookitJTextField();
  private JTextField partyToTypeTxtFld = new BookitJTextField();
  private JTextField partyToDetailTxtFld = new BookitJTextField();
  private JTextField partyToDetailTypeTxtFld = new BookitJTextField();
  private JTextField receiverRefTxtFld = new BookitJTextField();
  private JTextField receiverRefDetailTxtFld = new BookitJTextField();
  private JTextField serviceOrganizationTxtFld = new BookitJTextField();
  private JTextField serviceProcessTxtFld = new BookitJTextField();
  private JTextField serviceDocNameTxtFld = new BookitJTextField();
  private JTextField urlTxtFld = new BookitJTextField();
  private JTextField urlExternalTxtFld = new BookitJTextField();
  private JCheckBox approvalRequiredChkBox = new JCheckBox();
  private JTextField createdTxtFld = new BookitJTextField();
  private JTextField modifiedTxtFld = new BookitJTextField();

  // Buttons
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();


  // CONSTRUCTORS:
  //*******************************
  public ExternalTransportDlg(JFrame parent, boolean modal) {
    super(parent, modal);

    // With "fill" and a "wrap" after each field, every row below is a label in column one and its
    // input in column two.
    setLayout(new MigLayout("fill"));
    setVisible(false);


    // Organisation
    orgLbl.setFont(boldFontS);
    add(orgLbl);
    add(unitChoice, "w 400, pushx, growx, wrap");


    // Party
    // - from
    partyFromLbl.setFont(boldFontS);
    add(partyFromLbl);
    add(partyFromTxtFld, "w 400, pushx, growx, wrap");
    partyFromTypeLbl.setFont(boldFontS);
    add(partyFromTypeLbl);
    add(partyFromTypeTxtFld, "w 400, pushx, growx, wrap");
    add(partyFromDetailLbl);
    add(partyFromDetailTxtFld, "w 400, pushx, growx, wrap");
    add(partyFromDetailTypeLbl);
    add(partyFromDetailTypeTxtFld, "w 400, pushx, growx, wrap");

    // - to
    partyToLbl.setFont(boldFontS);
    add(partyToLbl);
    add(partyToTxtFld, "w 400, pushx, growx, wrap");
    partyToTypeLbl.setFont(boldFontS);
    add(partyToTypeLbl);
    add(partyToTypeTxtFld, "w 400, pushx, growx, wrap");
    add(partyToDetailLbl);
    add(partyToDetailTxtFld, "w 400, pushx, growx, wrap");
    add(partyToDetailTypeLbl);
    add(partyToDetailTypeTxtFld, "w 400, pushx, growx, wrap");



    // Receiver data
    receiverRefLbl.setFont(boldFontS);
    add(receiverRefLbl);
    add(receiverRefTxtFld, "w 400, pushx, growx, wrap");
    add(receiverRefDetailLbl);
    add(receiverRefDetailTxtFld, "w 400, pushx, growx, wrap");

    // Service data
    serviceOrganizationLbl.setFont(boldFontS);
    add(serviceOrganizationLbl);
    add(serviceOrganizationTxtFld,"w 400, pushx, growx, wrap");
    serviceProcessLbl.setFont(boldFontS);
    add(serviceProcessLbl);
    add(serviceProcessTxtFld, "w 400, pushx, growx, wrap");
    serviceDocNameLbl.setFont(boldFontS);
    add(serviceDocNameLbl);
    add(serviceDocNameTxtFld, "w 400, pushx, growx, wrap");


    // Urls
    urlLbl.setFont(boldFontS);
    add(urlLbl);
    add(urlTxtFld, "w 400, pushx, growx, wrap");

    urlExternalLbl.setFont(boldFontS);
    add(urlExternalLbl);
    add(urlExternalTxtFld, "w 400, pushx, growx, wrap");



    // approval req
    add(approvalRequiredChkBox, "skip 1, wrap");



    // Created
    add(createdLbl);
    // Created and modified are display-only. setData fills them, but getData never writes them
    // back and no listener watches them.
    createdTxtFld.setEditable(false);
    add(createdTxtFld, "w 180, wrap");


    // Modified
    add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    add(modifiedTxtFld, "w 180, wrap");


    // Bottom
    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    // Spans both columns so the OK/Cancel pair sits at the right edge under the fields.
    add(buttonPanel, "span 2, align right");


    // Register Listeners
    SymAction lSymAction = new SymAction();
    // Both buttons share one listener, and SymAction tells them apart by event source.
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    SymItem lSymItem = new SymItem();
    // The checkbox takes no part in the OK rule, but toggling it still runs the check, so OK
    // reflects the current fields.
    unitChoice.addItemListener(lSymItem);
    approvalRequiredChkBox.addItemListener(lSymItem);

    SymText lSymText = new SymText();
    // All fifteen editable text fields report insertions and removals to one listener, so every
    // keystroke re-evaluates whether OK can be pressed.
    partyFromTxtFld.getDocument().addDocumentListener(lSymText);
    partyFromTypeTxtFld.getDocument().addDocumentListener(lSymText);
    partyFromDetailTxtFld.getDocument().addDocumentListener(lSymText);
    partyFromDetailTypeTxtFld.getDocument().addDocumentListener(lSymText);
    partyToTxtFld.getDocument().addDocumentListener(lSymText);
    partyToTypeTxtFld.getDocument().addDocumentListener(lSymText);
    partyToDetailTxtFld.getDocument().addDocumentListener(lSymText);
    partyToDetailTypeTxtFld.getDocument().addDocumentListener(lSymText);
    receiverRefTxtFld.getDocument().addDocumentListener(lSymText);
    receiverRefDetailTxtFld.getDocument().addDocumentListener(lSymText);
    serviceOrganizationTxtFld.getDocument().addDocumentListener(lSymText);
    serviceProcessTxtFld.getDocument().addDocumentListener(lSymText);
    serviceDocNameTxtFld.getDocument().addDocumentListener(lSymText);
    urlTxtFld.getDocument().addDocumentListener(lSymText);
    urlExternalTxtFld.getDocument().addDocumentListener(lSymText);

    // Runs after the buttons exist, because initBTJ registers okBtn and cancelBtn with the base
    // dialog.
    initBTJ();


    pack();
  }

  /**
   * Throws SQLException if the branch lookup fails. The combo box is only filled here, so the
   * two-argument constructor alone leaves it empty and unitTab null.
   */
  public ExternalTransportDlg(JFrame parent, String title, boolean modal, Integer acctOrgId, String acctOrgName) throws SQLException {
    this(parent, modal);

    setTitle(title);


    this.acctOrgId = acctOrgId;
    this.acctOrgName = acctOrgName;


    GeOrg geOrg = new GeOrg(parentFrame.dbConn);

    // Init Organisation: "no choice" first, then the account organisation, then its branches
    unitTab = geOrg.getAllBranchForOrg(acctOrgId);
    // The insertion order fixes the index mapping used by setData, getData and enebleOkBtn. For
    // example, branches {17:"North", 42:"South"} give combo items [no choice, account name, North,
    // South], with South at index 3.
    unitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
    unitChoice.addItem(acctOrgName);
    for (int i = 0; i < unitTab.size(); i++) {
      unitChoice.addItem(unitTab.getAt(i));
    }
  }


  public void initTexts() {
    modifyTitleStr = getString("title_mod_external_transport");
    addTitleStr = getString("title_add_external_transport");


    orgLbl.setText(getString("lbl_organisation"));

    partyFromLbl.setText(getString("lbl_party_from"));
    partyFromTypeLbl.setText(getString("lbl_party_from_type"));
    partyFromDetailLbl.setText(getString("lbl_party_from_detail"));
    partyFromDetailTypeLbl.setText(getString("lbl_party_from_detail_type"));
    partyToLbl.setText(getString("lbl_party_to"));
    partyToTypeLbl.setText(getString("lbl_party_to_type"));
    partyToDetailLbl.setText(getString("lbl_party_to_detail"));
    partyToDetailTypeLbl.setText(getString("lbl_party_to_detail_type"));

    receiverRefLbl.setText(getString("lbl_receiver_ref"));
    receiverRefDetailLbl.setText(getString("lbl_receiver_ref_detail"));

    serviceOrganizationLbl.setText(getString("lbl_service_organization"));
    serviceProcessLbl.setText(getString("lbl_service_process"));
    serviceDocNameLbl.setText(getString("lbl_service_doc_name"));

    urlLbl.setText(getString("lbl_url_internal"));
    urlExternalLbl.setText(getString("lbl_url_external"));


    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));

    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));

    approvalRequiredChkBox.setText(getString("head_approval_required"));
  }


  public void initBTJ() {
    super.initBTJ();

    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  /**
   * Does nothing; results leave the dialog through parentFrame.dlgCallback instead of a handler
   * panel.
   */
  @Override
  public void setHandler(JPanel handler) {
  }

  public void reInitiate() {
    super.reInitiate();

    if (getDialogType() == ADD) {
      setTitle(addTitleStr);
    } else if (getDialogType() == MODIFY) {
      setTitle(modifyTitleStr);
    }
  }

  public void setDlgInfo(Object data, int type) {
    super.setDlgInfo(data, type);

    unitChoice.requestFocusInWindow();

    // In MODIFY the organisation is locked, so an existing record keeps the org it was loaded
    // with.
    if (type == ADD) {
      setTitle(addTitleStr);
      unitChoice.setEnabled(true);
    } else if (type == MODIFY) {
      setTitle(modifyTitleStr);
      unitChoice.setEnabled(false);
    }

    // OK starts disabled whatever the fields hold and only turns on when a later item or document
    // event passes enebleOkBtn. Cancel stays the Enter key's default until then.
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);

    // Re-packs because the title and enabled states change per call.
    pack();
  }

  public void setData(Object data) {
    super.setData(data);

    GeExternalTransportCon externalTransportCon = (GeExternalTransportCon)data;

    // org
    if (externalTransportCon.getGeOrgId() == null) {
      unitChoice.setSelectedIndex(0);
    } else if (externalTransportCon.getGeOrgId().equals(acctOrgId)) {
      unitChoice.setSelectedIndex(1);
    } else {
      // Adds 2 to the table position to reach the combo index. With the example table, org id 42
      // is at position 1 and is selected at index 3.
      unitChoice.setSelectedIndex(unitTab.indexOf(externalTransportCon.getGeOrgId()) + 2);
    }

    // From party data
    partyFromTxtFld.setText(externalTransportCon.getPartyFrom());
    partyFromTypeTxtFld.setText(externalTransportCon.getPartyFromType());
    partyFromDetailTxtFld.setText(externalTransportCon.getPartyFromDetail());
    partyFromDetailTypeTxtFld.setText(externalTransportCon.getPartyFromDetailType());

    // To party data
    partyToTxtFld.setText(externalTransportCon.getPartyTo());
    partyToTypeTxtFld.setText(externalTransportCon.getPartyToType());
    partyToDetailTxtFld.setText(externalTransportCon.getPartyToDetail());
    partyToDetailTypeTxtFld.setText(externalTransportCon.getPartyToDetailType());

    // Receiver data
    receiverRefTxtFld.setText(externalTransportCon.getReceiverRef());
    receiverRefDetailTxtFld.setText(externalTransportCon.getReceiverRefDetail());

    // Service
    serviceOrganizationTxtFld.setText(externalTransportCon.getServiceOrganization());
    serviceProcessTxtFld.setText(externalTransportCon.getServiceProcess());
    serviceDocNameTxtFld.setText(externalTransportCon.getServiceDocName());

    // Urls
    urlTxtFld.setText(externalTransportCon.getUrl());
    urlExternalTxtFld.setText(externalTransportCon.getUrlExternal());

    approvalRequiredChkBox.setSelected(externalTransportCon.isApprovalRequired());

    // Stats
    modifiedTxtFld.setText(externalTransportCon.getModifiedStr());
    createdTxtFld.setText(externalTransportCon.getCreatedStr());
  }

  public Object getData() {
    // Writes the field values into the same object held in the inherited data field and returns
    // it, rather than building a new record.
    GeExternalTransportCon externalTransportCon = (GeExternalTransportCon) data;


    // Reached from okBtn_Action only when index > 0, because enebleOkBtn keeps OK disabled at
    // index 0. Index 1 means the account organisation itself.
    if (unitChoice.getSelectedIndex() == 1) {
      externalTransportCon.setGeOrgId(acctOrgId);
      externalTransportCon.setGeOrgName(acctOrgName);
    } else {
      // Reverses the +2 offset from setData: index 3 gives table position 1, so key 42 and name
      // "South".
      externalTransportCon.setGeOrgId(unitTab.getKeyAt(unitChoice.getSelectedIndex() - 2));
      externalTransportCon.setGeOrgName(unitTab.getAt(unitChoice.getSelectedIndex() - 2));
    }

    externalTransportCon.setPartyFrom(partyFromTxtFld.getText());
    externalTransportCon.setPartyFromType(partyFromTypeTxtFld.getText());
    externalTransportCon.setPartyFromDetail(partyFromDetailTxtFld.getText());
    externalTransportCon.setPartyFromDetailType(partyFromDetailTypeTxtFld.getText());

    externalTransportCon.setPartyTo(partyToTxtFld.getText());
    externalTransportCon.setPartyToType(partyToTypeTxtFld.getText());
    externalTransportCon.setPartyToDetail(partyToDetailTxtFld.getText());
    externalTransportCon.setPartyToDetailType(partyToDetailTypeTxtFld.getText());

    externalTransportCon.setReceiverRef(receiverRefTxtFld.getText());
    externalTransportCon.setReceiverRefDetail(receiverRefDetailTxtFld.getText());

    externalTransportCon.setServiceOrganization(serviceOrganizationTxtFld.getText());
    externalTransportCon.setServiceProcess(serviceProcessTxtFld.getText());
    externalTransportCon.setServiceDocName(serviceDocNameTxtFld.getText());

    externalTransportCon.setUrl(urlTxtFld.getText());
    externalTransportCon.setUrlExternal(urlExternalTxtFld.getText());

    externalTransportCon.setApprovalRequired(approvalRequiredChkBox.isSelected());


    return externalTransportCon;
  }


  public void handleError() {
    // Focus returns to the organisation combo, the first field in the form.
    unitChoice.requestFocusInWindow();
  }

  // Listener Classes
  //*******************************************************************************
  class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      // Runs the same check as text edits, so choosing "no choice" disables OK again.
      enebleOkBtn();
    }
  }

  private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      // Uses identity comparison on the source, which works because each button instance is
      // registered once.
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
    }
  }

  private class SymText implements DocumentListener {
    public void textValueChanged() {
      enebleOkBtn();
    }

    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }

    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }

    /**
     * Plain text documents report only attribute changes here, and those do not alter the text
     * lengths that enebleOkBtn checks.
     */
    public void changedUpdate(DocumentEvent e) {
    }
  }

  private void okBtn_Action() {
    // Passes the filled record along with ADD or MODIFY so the parent frame knows whether to
    // insert or update.
    parentFrame.dlgCallback(getData(), getDialogType());
  }

  private void cancelBtn_Action() {
    // A null record is the signal to the parent frame that the dialog was cancelled.
    parentFrame.dlgCallback(null, getDialogType());
  }

  private void enebleOkBtn() {
    // The required inputs are a real organisation, both party names and types, the receiver
    // reference, all three service fields and both URLs. The detail fields and the receiver
    // reference detail may stay empty. Any non-empty text counts, including a single space.
    if (unitChoice.getSelectedIndex() > 0
        && partyFromTxtFld.getText().length() > 0 && partyFromTypeTxtFld.getText().length() > 0
        && partyToTxtFld.getText().length() > 0 && partyToTypeTxtFld.getText().length() > 0
        && receiverRefTxtFld.getText().length() > 0
        && serviceOrganizationTxtFld.getText().length() > 0 && serviceProcessTxtFld.getText().length() > 0 && serviceDocNameTxtFld.getText().length() > 0
        && urlTxtFld.getText().length() > 0 && urlExternalTxtFld.getText().length() > 0) {
      // Acts only on a state change, and moves the default button with it so Enter confirms only
      // while the form is complete and cancels otherwise.
      if (okBtn.isEnabled() == false) {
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
}
