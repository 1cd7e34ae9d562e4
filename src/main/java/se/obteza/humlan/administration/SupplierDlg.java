/*
 * Provides the Swing dialog for adding or modifying a supplier record (AcSupplierCon). The caller
 * first hands in the lookup tables through the setters. setData then rebuilds the combo boxes from
 * them and copies the record into the fields. Every text-document and combo-selection change runs
 * checkEnable, which enables OK only while the name and old-id fields both hold text. OK passes
 * getData() and the dialog type to parentFrame.dlgCallback, and Cancel passes null. initBTJ
 * reloads the generic-form list from the database, and handleError moves focus to the field named
 * by the inherited error code.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ac.AcSupplierTypeCon;
import se.obteza.humlan.database.ca.GenForm;
import se.obteza.humlan.database.ca.GenFormCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.la.ExternalLangCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class SupplierDlg extends BookitJDialog {

  private static final long serialVersionUID = 1L;
  /**
   * Database accessor for generic forms, recreated from parentFrame.dbConn on every initBTJ call
   * and used only by fillFormatChoice.
   */
  private GenForm            genForm;


  /**
   * Lookup data injected by the setters below and read by setData; each must be set before setData
   * runs, because setData calls size(), getValues() or getAt() on them and a null reference would
   * throw NullPointerException.
   */
  private Vector<String> currencyVec;
  private OrderedTable<Integer, CiCountryCon> countryOrdTab;
  private OrderedTable<Integer, ExternalLangCon> langOrdTab;
  private OrderedTable<Integer, String> orderTypeOrdTab;
  private OrderedTable<Integer, AcSupplierTypeCon> supplierTypeOrdTab;
  /**
   * Starts as an empty table so fillFormatChoice can still iterate it when the very first database
   * query fails.
   */
  private OrderedTable<Integer, GenFormCon> formatsOrdTab = new OrderedTable<>();

  /**
   * Filled by initTexts and read by setDlgInfo and reInitiate; until initTexts runs both are null,
   * so setTitle would receive null.
   */
  private String modifyTitleStr, addTitleStr;


  private BookitJComboBox orderTypeChoice = new BookitJComboBox();
  private JComboBox<String>         currencyChoice = new JComboBox<>();
  private BookitJComboBox countryChoice = new BookitJComboBox();
  private BookitJComboBox langChoice = new BookitJComboBox();

  private BookitJComboBox  supplierTypeChoice = new BookitJComboBox();
  private BookitJComboBox formatChoice = new BookitJComboBox();


  private BookitJTextField nameTxtFld = new BookitJTextField();
  private BookitJTextField oldIdTxtFld = new BookitJTextField();
  private BookitJTextField addressTxtFld = new BookitJTextField();
  private BookitJTextField zipTxtFld = new BookitJTextField();
  private BookitJTextField cityTxtFld = new BookitJTextField();
  private BookitJTextField phoneTxtFld = new BookitJTextField();
  private BookitJTextField faxTxtFld = new BookitJTextField();
  private BookitJTextField emailTxtFld = new BookitJTextField();
  private BookitJTextField noteTxtFld = new BookitJTextField();
  private BookitJTextField createdTxtFld = new BookitJTextField();
  private BookitJTextField modifiedTxtFld = new BookitJTextField();
  private BookitJTextField bankTxtFld = new BookitJTextField();
  private BookitJTextField postTxtFld = new BookitJTextField();
  private BookitJTextField discountTxtFld = new BookitJTextField();
  private BookitJTextField chargeTxtFld = new BookitJTextField();
  private BookitJTextField delTimeTxtFld = new BookitJTextField();
  private BookitJTextField listTxtFld = new BookitJTextField();
  private BookitJTextField codeTxtFld = new BookitJTextField();
  private BookitJTextField urlTxtFld = new BookitJTextField();

  /**
   * The three multi-line areas are wrapped in scroll panes in the constructor, and SymAction
   * treats them specially when they hold focus.
   */
  private BookitJTextArea orderTxA = new BookitJTextArea("", 0, 0);
  private BookitJTextArea orderCancelTxA = new BookitJTextArea("", 0, 0);
  private BookitJTextArea complaintTxA = new BookitJTextArea("", 0, 0);

  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();


  private JLabel nameLbl = new JLabel();
  private JLabel orderTypeLbl = new JLabel();
  private JLabel createdLbl = new JLabel();
  private JLabel modifiedLbl = new JLabel();
  private JLabel currencyLbl = new JLabel();
  private JLabel countryLbl = new JLabel();
  private JLabel addressLbl = new JLabel();
  private JLabel cityLbl = new JLabel();
  private JLabel zipLbl = new JLabel();
  private JLabel phoneLbl = new JLabel();
  private JLabel faxLbl = new JLabel();
  private JLabel emailLbl = new JLabel();
  private JLabel bankLbl = new JLabel();
  private JLabel postLbl = new JLabel();
  private JLabel discountLbl = new JLabel();
  private JLabel chargeLbl = new JLabel();
  private JLabel delTimeLbl = new JLabel();
  private JLabel listLbl = new JLabel();
  private JLabel codeLbl = new JLabel();
  private JLabel langLbl = new JLabel();
  private JLabel oldIdLbl = new JLabel();
  private JLabel noteLbl = new JLabel();
  private JLabel orderLbl = new JLabel();
  private JLabel orderCancelLbl = new JLabel();
  private JLabel complaintLbl = new JLabel();
  private JLabel supplierTypeLbl = new JLabel();
  private JLabel urlLbl = new JLabel();
  private JLabel formatLbl = new JLabel();
  
  private JPanel leftPanel = new JPanel();
  private JPanel rightPanel = new JPanel();
  private JPanel buttonPanel = new JPanel();
  
  /**
   * Codes compared against the inherited getErrorCode() in handleError; each selects the text
   * field that receives focus so the user can correct it.
   */
  public static final int CHARGE_ERR   = 1;
  public static final int DEL_TIME_ERR = 2;
  public static final int DISCOUNT_ERR = 3;
  public static final int OLDID_ERR    = 4;


  public SupplierDlg(JFrame parent, boolean modal) {
    super(parent, modal);
    // Outer grid of two columns: the left one starts at 550 pixels and may grow, the right one
    // keeps its preferred width. The button panel later spans both columns.
    this.setLayout(new MigLayout("fill", "[550:pref:max] [pref!]", "[pref!] 0 [pref!]")); 
    // The left panel works as a four-cell row: label, field, label, field. "span 3" lets a single
    // field fill the three cells after its label, so the name row uses all four cells, like the
    // zip/city row.
    leftPanel.setLayout(new MigLayout("fill"));
    
    nameLbl.setFont(boldFontS);
    leftPanel.add(nameLbl);
    leftPanel.add(nameTxtFld, "span 3, growx, pushx, wrap");
    
    oldIdLbl.setFont(boldFontS);
    leftPanel.add(oldIdLbl);
    leftPanel.add(oldIdTxtFld, "growx, pushx");
    
    leftPanel.add(orderTypeLbl);
    leftPanel.add(orderTypeChoice, "growx, pushx, wrap");

    leftPanel.add(addressLbl);
    leftPanel.add(addressTxtFld, "span 3, growx, pushx, wrap");
    
    leftPanel.add(zipLbl);
    leftPanel.add(zipTxtFld, "growx, pushx");
    leftPanel.add(cityLbl);
    leftPanel.add(cityTxtFld, "growx, pushx, wrap");
    
    leftPanel.add(phoneLbl);
    leftPanel.add(phoneTxtFld, "growx, pushx");
    
    leftPanel.add(faxLbl);
    leftPanel.add(faxTxtFld, "growx, pushx, wrap");
    
    leftPanel.add(emailLbl);
    leftPanel.add(emailTxtFld, "span 3, growx, pushx, wrap");

    leftPanel.add(currencyLbl);
    leftPanel.add(currencyChoice, "growx, pushx");
    
    leftPanel.add(countryLbl);
    leftPanel.add(countryChoice, "growx, pushx, wrap");
    
    leftPanel.add(bankLbl);
    leftPanel.add(bankTxtFld, "growx, pushx");
    
    leftPanel.add(postLbl);
    leftPanel.add(postTxtFld, "growx, pushx, wrap");

    leftPanel.add(discountLbl);
    leftPanel.add(discountTxtFld, "growx, pushx");
    leftPanel.add(chargeLbl);
    leftPanel.add(chargeTxtFld, "growx, pushx, wrap");

    leftPanel.add(delTimeLbl);
    leftPanel.add(delTimeTxtFld, "growx, pushx");
    
    leftPanel.add(listLbl);
    leftPanel.add(listTxtFld, "growx, pushx, wrap");

    leftPanel.add(codeLbl);
    leftPanel.add(codeTxtFld, "growx, pushx, wrap");

    leftPanel.add(langLbl);
    leftPanel.add(langChoice, "growx, pushx");

    leftPanel.add(supplierTypeLbl);
    leftPanel.add(supplierTypeChoice, "growx, pushx, wrap");

    leftPanel.add(noteLbl);
    leftPanel.add(noteTxtFld, "span 3, growx, pushx, wrap");

    leftPanel.add(urlLbl);
    leftPanel.add(urlTxtFld, "span 3, growx, pushx, wrap");

    leftPanel.add(createdLbl);
    createdTxtFld.setEditable(false);
    // "span 2" leaves the fourth cell of this row empty before wrapping. The timestamp fields are
    // read-only because setData fills them from the record.
    leftPanel.add(createdTxtFld, "span 2, growx, pushx, wrap");

    leftPanel.add(modifiedLbl);
    modifiedTxtFld.setEditable(false);
    leftPanel.add(modifiedTxtFld, "span 2, growx, pushx, wrap");
    
    this.add(leftPanel, "grow, push");

    rightPanel.setLayout(new MigLayout("fill"));    
    rightPanel.add(orderLbl, "wrap");
    JScrollPane orderScrollPane = new JScrollPane(orderTxA); 
    rightPanel.add(orderScrollPane, "span 2, grow, push, wrap");

    rightPanel.add(orderCancelLbl, "wrap");
    JScrollPane orderCancelScrollPane = new JScrollPane(orderCancelTxA);
    rightPanel.add(orderCancelScrollPane,"span 2, grow, push, wrap");

    rightPanel.add(complaintLbl, "wrap");
    JScrollPane complaintScrollPane = new JScrollPane(complaintTxA);    
    rightPanel.add(complaintScrollPane, "span 2, grow, push, wrap");

    rightPanel.add(formatLbl);
    rightPanel.add(formatChoice,"wrap");
    this.add(rightPanel, "grow, push, wrap");
    
    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
    buttonPanel.add(okBtn);
    buttonPanel.add(cancelBtn);
    this.add(buttonPanel, "span 2, align right");
    
    // Runs the one-time button setup first, then the per-use initialisation, which also fills the
    // format combo before any setData call tries to select a format key.
    initBTJOnce();
    initBTJ();

    // add user's action listeners.
    SymAction lSymAction = new SymAction();
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);

    // item listeners
    SymItem lSymItem = new SymItem();
    orderTypeChoice.addItemListener(lSymItem);
    currencyChoice.addItemListener(lSymItem);
    countryChoice.addItemListener(lSymItem);
    formatChoice.addItemListener(lSymItem);
    supplierTypeChoice.addItemListener(lSymItem);
    langChoice.addItemListener(lSymItem);

    // document change listeners.
    nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
    addressTxtFld.getDocument().addDocumentListener(new SymText(addressTxtFld));
    cityTxtFld.getDocument().addDocumentListener(new SymText(cityTxtFld));
    zipTxtFld.getDocument().addDocumentListener(new SymText(zipTxtFld));
    phoneTxtFld.getDocument().addDocumentListener(new SymText(phoneTxtFld));
    faxTxtFld.getDocument().addDocumentListener(new SymText(faxTxtFld));
    emailTxtFld.getDocument().addDocumentListener(new SymText(emailTxtFld));
    urlTxtFld.getDocument().addDocumentListener(new SymText(urlTxtFld));
    bankTxtFld.getDocument().addDocumentListener(new SymText(bankTxtFld));
    postTxtFld.getDocument().addDocumentListener(new SymText(postTxtFld));
    discountTxtFld.getDocument().addDocumentListener(new SymText(discountTxtFld));
    chargeTxtFld.getDocument().addDocumentListener(new SymText(chargeTxtFld));
    delTimeTxtFld.getDocument().addDocumentListener(new SymText(delTimeTxtFld));
    listTxtFld.getDocument().addDocumentListener(new SymText(listTxtFld));
    codeTxtFld.getDocument().addDocumentListener(new SymText(codeTxtFld));
    oldIdTxtFld.getDocument().addDocumentListener(new SymText(oldIdTxtFld));
    orderTxA.getDocument().addDocumentListener(new SymText(orderTxA));
    orderCancelTxA.getDocument().addDocumentListener(new SymText(orderCancelTxA));
    complaintTxA.getDocument().addDocumentListener(new SymText(complaintTxA));
    noteTxtFld.getDocument().addDocumentListener(new SymText(noteTxtFld));
    // Sizes the dialog to the preferred sizes of the layout built above.
    pack();
  }


  public SupplierDlg(JFrame parent, String title, boolean modal) {
    this(parent, modal);
    setTitle(title);
  }


  /**
   * Loads the two title strings and every button and label caption through getString, so display
   * text changes only here.
   */
  public void initTexts() {
    modifyTitleStr = getString("title_mod_supplier");
    addTitleStr = getString("title_add_supplier");

    okBtn.setText(getString("btn_ok"));
    cancelBtn.setText(getString("btn_cancel"));
    nameLbl.setText(getString("lbl_name"));
    orderTypeLbl.setText(getString("lbl_order_type"));
    currencyLbl.setText(getString("lbl_currency"));
    createdLbl.setText(getString("lbl_created"));
    modifiedLbl.setText(getString("lbl_changed"));
    countryLbl.setText(getString("lbl_country"));
    cityLbl.setText(getString("lbl_city"));
    zipLbl.setText(getString("lbl_zip"));
    phoneLbl.setText(getString("lbl_phone"));
    faxLbl.setText(getString("lbl_fax"));
    emailLbl.setText(getString("lbl_email"));
    bankLbl.setText(getString("lbl_bank_account"));
    postLbl.setText(getString("lbl_post_account"));
    discountLbl.setText(getString("lbl_discount"));
    chargeLbl.setText(getString("lbl_fee"));
    delTimeLbl.setText(getString("lbl_del_time"));
    listLbl.setText(getString("lbl_list"));
    codeLbl.setText(getString("lbl_code"));
    oldIdLbl.setText(getString("lbl_old_id"));
    langLbl.setText(getString("lbl_language"));
    noteLbl.setText(getString("lbl_note"));
    orderLbl.setText(getString("lbl_order_text"));
    orderCancelLbl.setText(getString("lbl_order_cancel"));
    complaintLbl.setText(getString("lbl_complaint_text"));
    addressLbl.setText(getString("lbl_main_address"));
    supplierTypeLbl.setText(getString("lbl_type"));
    urlLbl.setText(getString("lbl_url"));
    formatLbl.setText(getString("lbl_format"));

  }


  /**
   * Additional default button initiations.
   * Make sure these will not be initiated more than one time.
   */
  private void initBTJOnce() {
    // Registers OK as the close button and Cancel as the cancel button with the base dialog.
    this.setCloseBtn(okBtn);
    this.setCancelBtn(cancelBtn);
  }


  /**
   * Action(s) to perform each time before dlg. is going to engaged.
   */
  public void initBTJ() {
    super.initBTJ();
    // A fresh GenForm is built on every call, so the format list reflects the database each time
    // the dialog is prepared.
    genForm = new GenForm(parentFrame.dbConn);
    fillFormatChoice();
  }


  /**
   * Override it to initiate title and close, cancel etc. bt-fields,
   * after title string was set.
   */
  public void reInitiate() {
    super.reInitiate();

    // Titles follow the dialog type; a type other than ADD or MODIFY leaves the current title
    // unchanged.
    if (this.getDialogType() == ADD) {
      setTitle(addTitleStr);
    } else if (this.getDialogType() == MODIFY) {
      setTitle(modifyTitleStr);
    }
  }


  /**
   * Set internal type of dialog. 0 = Add, 1 = Modify.
   */
  public void setDlgInfo(Object data, int actTyp) {
    super.setDlgInfo(data, actTyp);

    if (actTyp == ADD) {
      setTitle(addTitleStr);
    } else if (actTyp == MODIFY) {
      setTitle(modifyTitleStr);
    }
    // set focus in first field
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        nameTxtFld.requestFocusInWindow();
      }
    });
    // set default confirm button
    okBtn.setEnabled(false);
    setDefaultBtn(cancelBtn);
  }


  /*
   * Check if Ok-button can be enabled and set
   * in that case set it as default
   *
   */
  void checkEnable() {
    // Only these two fields gate OK. Example: name "Acme" with an empty old id gives length 0 on
    // the second test, so OK is disabled and Enter triggers Cancel. Typing "7" into old id makes
    // both lengths positive, which enables OK and makes it the default.
    if (nameTxtFld.getText().length() > 0
        && oldIdTxtFld.getText().length() > 0) {
      okBtn.setEnabled(true);
      this.setDefaultBtn(okBtn);
    } else {
      okBtn.setEnabled(false);
      this.setDefaultBtn(cancelBtn);
    }
  }


  /**
   * Set data object. Ex: AcSupplierCon
   * This method will be one or more (depending on complexity) setString()
   * or other set methods for each gui object.
   */
  public void setData(Object data) {
    super.setData(data);
    // Stays -1 unless a language is flagged default; if several are flagged, the last one wins
    // because the loop keeps overwriting it.
    int lDefaultPos = -1;
    orderTypeChoice.removeAllItems();
    // Each combo is cleared before refilling, so repeated setData calls do not accumulate
    // duplicate entries.
    orderTypeChoice.addData(orderTypeOrdTab);
    // fill supplierTypeChoice
    this.supplierTypeChoice.removeAllItems();
    // The "no choice" entry with a null key always sits at index 0; selecting index 0 later
    // therefore means no supplier type.
    this.supplierTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    AcSupplierTypeCon acSupplierTypeCon = null;
    Iterator<AcSupplierTypeCon> it = supplierTypeOrdTab.getValues();
    while (it.hasNext()) {
      acSupplierTypeCon = it.next();
      this.supplierTypeChoice.addItem(acSupplierTypeCon.getSupplierType(),acSupplierTypeCon.getName());
    }
    countryChoice.removeAllItems();
    countryChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    // add real data
    int lSize = countryOrdTab.size();
    for (int i = 0; i < lSize; i++) {
      CiCountryCon lCiCountryCon = countryOrdTab.getAt(i);
      // The country combo also starts with a null "no choice" entry, so a country's list index is
      // one higher than its table index; selection is therefore done by key, not by index.
      countryChoice.addItem(lCiCountryCon.getId(), lCiCountryCon.nameStr);
    }
    // The language combo has no "no choice" entry, so table index i equals combo index i, which
    // lets lDefaultPos be used directly with setSelectedIndex.
    langChoice.removeAllItems();
    lSize = langOrdTab.size();
    for (int i = 0; i < lSize; i++) {
      ExternalLangCon langIdDoc = langOrdTab.getAt(i);
      langChoice.addItem(langIdDoc.idint, langIdDoc.nameStr);
      if (langIdDoc.defaultBool)
        lDefaultPos = i;
    }
    currencyChoice.removeAllItems();
    lSize = currencyVec.size();
    for (int i = 0; i < lSize; i++)
      currencyChoice.addItem(currencyVec.elementAt(i));

    AcSupplierCon lAcSupplierCon = (AcSupplierCon) data;

    nameTxtFld.setText(lAcSupplierCon.nameStr);
    // A null order type leaves the combo on whatever addData selected; the same applies to the
    // format combo below.
    if (lAcSupplierCon.orderTypeIdInt != null)
      orderTypeChoice.setSelectedKey(lAcSupplierCon.orderTypeIdInt);

    oldIdTxtFld.setText(lAcSupplierCon.oldIdStr);
    addressTxtFld.setText(lAcSupplierCon.addressStr);
    cityTxtFld.setText(lAcSupplierCon.cityStr);
    zipTxtFld.setText(lAcSupplierCon.zipStr);
    phoneTxtFld.setText(lAcSupplierCon.phoneStr);
    faxTxtFld.setText(lAcSupplierCon.faxStr);
    emailTxtFld.setText(lAcSupplierCon.emailStr);
    urlTxtFld.setText(lAcSupplierCon.urlStr);
    if (lAcSupplierCon.caGenericFormIdInt != null)
      formatChoice.setSelectedKey(lAcSupplierCon.caGenericFormIdInt);

    // A new supplier gets the global default currency and country plus the flagged default
    // language. An existing one gets its own stored values. Exceptions from these selections are
    // swallowed so that one missing value does not stop the rest of the record from loading.
    if (this.getDialogType() == ADD) {
      try {
        currencyChoice.setSelectedItem(GlobalParams.DEF_CURR);
      } catch (Exception exc) {
      }
      try {
        countryChoice.setSelectedKey(GlobalParams.COUNTRY_A_ID);
      } catch (Exception exc) {
      }
      if (lDefaultPos >= 0)
        langChoice.setSelectedIndex(lDefaultPos);

    } else {
      try {
        currencyChoice.setSelectedItem(lAcSupplierCon.currencyIdStr);
      } catch (Exception exc) {
      }
      try {
        countryChoice.setSelectedKey(lAcSupplierCon.countryIdInt);
      } catch (Exception exc) {
      }
      try {
        langChoice.setSelectedKey(lAcSupplierCon.langInt);
      } catch (Exception exc) {
      }
    }
    if (lAcSupplierCon.supplierTypeInt != null)
      supplierTypeChoice.setSelectedKey(lAcSupplierCon.supplierTypeInt);
    else
      supplierTypeChoice.setSelectedIndex(0);

    bankTxtFld.setText(lAcSupplierCon.bankAcctStr);
    postTxtFld.setText(lAcSupplierCon.postAcctStr);
    // A null discount or delivery time is shown as an empty field rather than being formatted.
    if (lAcSupplierCon.discDbl != null)
      discountTxtFld.setText(Validate.formatCurrency(lAcSupplierCon.discDbl));
    else
      discountTxtFld.setText("");
    chargeTxtFld.setText(Validate.formatCurrency(lAcSupplierCon.chargeDbl));
    if (lAcSupplierCon.delTimeInt != null)
      delTimeTxtFld.setText((lAcSupplierCon.delTimeInt).toString());
    else
      delTimeTxtFld.setText("");
    listTxtFld.setText(lAcSupplierCon.listStr);
    codeTxtFld.setText(lAcSupplierCon.codeStr);
    noteTxtFld.setText(lAcSupplierCon.noteStr);
    orderTxA.setText(lAcSupplierCon.orderStr);
    orderCancelTxA.setText(lAcSupplierCon.orderCancelledStr);
    complaintTxA.setText(lAcSupplierCon.complaintStr);
    modifiedTxtFld.setText(lAcSupplierCon.modifiedStr);
    createdTxtFld.setText(lAcSupplierCon.createdStr);
    this.dispose();
  }


  /**
   * Return data object.
   */
  public  Object getData() {
    // Writes the field contents back into the record held in the inherited data field and returns
    // that same object, not a new one.
    AcSupplierCon lAcSupplierCon = (AcSupplierCon) data;
    lAcSupplierCon.nameStr = nameTxtFld.getText();
    lAcSupplierCon.orderTypeIdInt = orderTypeChoice.getSelectedKey();
    lAcSupplierCon.oldIdStr = oldIdTxtFld.getText();
    lAcSupplierCon.addressStr = addressTxtFld.getText();
    lAcSupplierCon.cityStr = cityTxtFld.getText();
    lAcSupplierCon.zipStr = zipTxtFld.getText();
    lAcSupplierCon.phoneStr = phoneTxtFld.getText();
    lAcSupplierCon.faxStr = faxTxtFld.getText();
    lAcSupplierCon.emailStr = emailTxtFld.getText();
    // Combo keys come back as stored: selecting a "no choice" entry yields its null key for
    // country, format and supplier type.
    lAcSupplierCon.langInt = langChoice.getSelectedKey();
    // A negative index means the currency combo is empty or has no selection, in which case the
    // currency is stored as null.
    if (currencyChoice.getSelectedIndex() >= 0)
      lAcSupplierCon.currencyIdStr = (String) currencyChoice.getSelectedItem();
    else
      lAcSupplierCon.currencyIdStr = null;

    lAcSupplierCon.countryIdInt = countryChoice.getSelectedKey();
    lAcSupplierCon.bankAcctStr = bankTxtFld.getText();
    lAcSupplierCon.postAcctStr = postTxtFld.getText();
    // Discount, charge and delivery time are copied as raw text into the string fields; this
    // method does not parse or validate them.
    lAcSupplierCon.discStr = discountTxtFld.getText();
    lAcSupplierCon.chargeStr = chargeTxtFld.getText();
    lAcSupplierCon.delTimeStr = delTimeTxtFld.getText();
    lAcSupplierCon.listStr = listTxtFld.getText();
    lAcSupplierCon.codeStr = codeTxtFld.getText();
    lAcSupplierCon.noteStr = noteTxtFld.getText();
    lAcSupplierCon.orderStr = orderTxA.getText();
    lAcSupplierCon.orderCancelledStr = orderCancelTxA.getText();
    lAcSupplierCon.complaintStr = complaintTxA.getText();
    lAcSupplierCon.urlStr = urlTxtFld.getText();
    lAcSupplierCon.caGenericFormIdInt = formatChoice.getSelectedKey();
    lAcSupplierCon.supplierTypeInt = supplierTypeChoice.getSelectedKey();

    return lAcSupplierCon;
  }

  /***********************************************************************************************
   *                       							*
   *                       		internal methods				*
   *                       							*
   ***********************************************************************************************/

  /**
   * Fill the format Choice with generic forms ids and names.
   */
  private void fillFormatChoice() {
    // On an SQLException the error is shown and the method carries on with the previous table, so
    // the combo is still rebuilt, containing only "no choice" if no query has ever succeeded.
    try {
      // get generic forms.
      formatsOrdTab = genForm.getAllInfo();
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
    // fill the format choice with ids from generic forms
    formatChoice.removeAllItems();
    // Format entries are keyed by the generic form's idInt, which is the key setData selects with
    // caGenericFormIdInt and getData returns.
    formatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    GenFormCon genFormCon = null;
    Enumeration<GenFormCon> enu = formatsOrdTab.elements();
    while (enu.hasMoreElements()) {
      genFormCon = enu.nextElement();
      formatChoice.addItem(genFormCon.idInt, genFormCon.nameStr);
    }
  }

  /*
   * Set currency vector
   */
  public void setCurrencyVec(Vector<String> cVec) {
    currencyVec = cVec;
  }

  /*
   * Set country Ordered Table.
   */
  public void setCountryOrdTab(OrderedTable<Integer, CiCountryCon> ot) {
    countryOrdTab = ot;
  }

  /*
   * Set language Ordered Table.
   */
  public void setLangOrdTab(OrderedTable<Integer, ExternalLangCon> ot) {
    langOrdTab = ot;
  }

  /**
   * Supplies the order-type table that setData passes straight to orderTypeChoice.addData.
   */
  public void setOrderTypeOrdTab(OrderedTable<Integer, String> ot) {
    orderTypeOrdTab = ot;
  }

  /*
   * Set supplier type Ordered Table.
   */
  public void setSupplierType(OrderedTable<Integer, AcSupplierTypeCon> ot) {
    supplierTypeOrdTab = ot;
  }


  /**
   * Puts focus on the field that matches the error code and selects its text so it can be
   * overwritten. Any other code, including 0, only puts focus on the name field.
   */
  public void handleError() {
    if (this.getErrorCode() == CHARGE_ERR) {
      chargeTxtFld.requestFocusInWindow();
      chargeTxtFld.selectAll();
    } else if (this.getErrorCode() == DEL_TIME_ERR) {
      delTimeTxtFld.requestFocusInWindow();
      delTimeTxtFld.selectAll();
    } else if (this.getErrorCode() == DISCOUNT_ERR) {
      discountTxtFld.requestFocusInWindow();
      discountTxtFld.selectAll();
    } else if (this.getErrorCode() == OLDID_ERR) {
      oldIdTxtFld.requestFocusInWindow();
      oldIdTxtFld.selectAll();
    } else
      nameTxtFld.requestFocusInWindow();
  }


  public void setHandler(JPanel hdlr) {
  }


  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      // An action that fires while one of the three multi-line areas holds focus is dropped, and
      // focus is handed back to that area after pending events. The buttons therefore act only
      // when none of those areas is focused.
      if (orderTxA.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            orderTxA.requestFocusInWindow();
          }
        }); // end runnable
        return;
      }
      if (orderCancelTxA.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            orderCancelTxA.requestFocusInWindow();
          }
        }); // end runnable
        return;
      }
      if (complaintTxA.hasFocus()) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            complaintTxA.requestFocusInWindow();
          }
        }); // end runnable
        return;
      }
      // Only the two registered buttons are handled; any other source does nothing.
      Object object = event.getSource();
      if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
    }
  } // end of SymAction()


  class SymItem implements ItemListener {
    /**
     * The changed item itself is irrelevant; every selection change simply re-runs checkEnable.
     */
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      checkEnable();
    }
  }


  /**
   * Keeps the OK button in step with typing: insertions and removals in any registered document
   * re-run checkEnable.
   */
  private class SymText implements DocumentListener {
    private final Object parentComponent;


    public SymText(Object parent) {
      parentComponent = parent;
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


    /**
     * Attribute-only changes leave the text unchanged, so no re-check is needed.
     */
    public void changedUpdate(DocumentEvent e) {
    }
  }


  void okBtn_Action() {
    // Hands the updated record and the dialog type to the parent frame, which decides what to do
    // with them.
    parentFrame.dlgCallback(getData(), getDialogType());
  }


  /**
   * On Cancel_Action()
   */
  void cancelBtn_Action() {
    // Close dialog and inform parent frame.
    parentFrame.dlgCallback(null, getDialogType());
  }

} // end of class SupplierDlg
