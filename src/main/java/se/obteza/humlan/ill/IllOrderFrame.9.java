package se.obteza.humlan.ill;

import java.awt.Color;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.ColorJLabel;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.il.IlLoanCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.BorrReceiver;
import se.obteza.humlan.util.OrderedTable;

public class IllOrderFrame extends BookitJFrame implements BorrReceiver {
  private boolean ignore[] = new boolean[18];

  private int marcStdId;
  private IlLoanCon saveIlLoanCon;
  private OrderedTable<Integer, String> branchOrdTab;
  private IdCodeNameTable<String, String, String> langICNTab;

  private Integer borrIdInt, catalogueIdInt, illIdInt;
  private int statusint;
  private String defaultLangCode, zHost;
  private String orderStr, arrRegStr;

  private BookitJTextField ciLabelTxtFld = new BookitJTextField();
  private BookitJTextField illIdTxtFld = new BookitJTextField();
  private BookitJTextField searchTitleNoTxtFld = new BookitJTextField();
  private BookitJTextField searchExternalDescrTxtFld = new BookitJTextField();
  private JComboBox<String> getAtChoice = new JComboBox<>();
  private JComboBox<String> libChoice = new JComboBox<>();
  private DateJTextField fromTxtFld = new DateJTextField(this);
  private DateJTextField toTxtFld = new DateJTextField(this);
  private JComboBox<String> userChoice = new JComboBox<>();
  private BookitJTextField searchTitleTxtFld = new BookitJTextField();
  private BookitJTextField searchNoteTxtFld = new BookitJTextField();
  private BookitJTextField borrCardNoTxtFld = new BookitJTextField();
  private JCheckBox insertedChkBx = new JCheckBox();
  private JCheckBox orderedChkBx = new JCheckBox();
  private JCheckBox deliveredChkBx = new JCheckBox();
  private JCheckBox canceledChkBx = new JCheckBox();
  private JCheckBox finishedChkBx = new JCheckBox();
  private JCheckBox searchRenQChkBx = new JCheckBox();
  private JButton copyBtn = new DefaultActionButton();
  private BookitJTextField borrCardTxtFld = new BookitJTextField();
  private BorrowerJButton borrInfBtn = new BorrowerJButton();
  private BookitJTextField borrTxtFld = new BookitJTextField();
  private JButton printBorrAddrLabelBtn = new DefaultActionButton();

  private BookitJTextField titleNoTxtFld = new BookitJTextField();
  private BookitJTextField isbnTxtFld = new BookitJTextField();
  private BookitJTextField authorTxtFld = new BookitJTextField();
  private BookitJTextField locMarcTxtFld = new BookitJTextField();
  private BookitJTextField titleTxtFld = new BookitJTextField();
  private BookitJTextField editionTxtFld = new BookitJTextField();
  private BookitJTextField placeTxtFld = new BookitJTextField();
  private BookitJTextField publYearTxtFld = new BookitJTextField();
  private BookitJTextField volTxtFld = new BookitJTextField();
  private JComboBox<String> langChoice = new JComboBox<>();
  private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
  private JComboBox<String> deliveredFromChoice = new JComboBox<>();
  private BookitJTextField magTxtFld = new BookitJTextField();
  private BookitJTextField pagesTxtFld = new BookitJTextField();
  private BookitJTextField numberingTxtFld = new BookitJTextField();
  private BookitJTextArea descTxtArea = new BookitJTextArea("", 0, 0);
  private BookitJTextArea locNoteTxtArea = new BookitJTextArea("", 0, 0);
  private JButton saveBtn = new DefaultActionButton();
  private ColorJLabel noHomeLoanLbl = new ColorJLabel(Color.red);
  private JComboBox<String> delToChoice = new JComboBox<>();
  private JComboBox<String> delOnChoice = new JComboBox<>();
  private DateJTextField toDateTxtFld = new DateJTextField(this);
  private JComboBox<String> orderFromChoice = new JComboBox<>();
  private JComboBox<String> referralChoice = new JComboBox<>();
  private DefaultListModel<String> referralListModel = new DefaultListModel<>();
  private JComboBox<String> retToChoice = new JComboBox<>();
  private JButton printRetToAddrLabelBtn = new DefaultActionButton();
  private BookitJTextField statusTxtFld = new BookitJTextField();
  private BookitJTextField statusDateTxtFld = new BookitJTextField();
  private JCheckBox arrRegChkBx = new JCheckBox();
  private JButton printBtn = new DefaultActionButton();
  private JCheckBox onlineChkBx = new JCheckBox();
  private JButton orderBtn = new DefaultActionButton();
  private JButton arrRegBtn = new DefaultActionButton();
  private JButton retBtn = new DefaultActionButton();
  private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
  private JButton saveStatusBtn = new DefaultActionButton();
  private JComboBox<String> searchDeliveredChoice = new JComboBox<>();
  private DateJTextField validToDateTxtFld = new DateJTextField(this);
  private DateJTextField validFromDateTxtFld = new DateJTextField(this);
  private JButton reminderBtn = new DefaultActionButton();

  private boolean clearBtnWasPressed = false;

  /**
   * Prepare the content of the Email according to the type
   */
  private String createEmailStr(IlLoanCon ilLoanCon, int typeOfPrint) throws SQLException {
    String phoneStr, tempStr;
    Vector<String> messVec;
    int i, length;
    StringBuilder strBuf;
    String libNameStr;
    String lastDateStr;

    strBuf = new StringBuilder();
    messVec = new Vector<>();
    // The heading line joins the heading label, the ILL id and the current formatted date. The id
    // must not be null, or toString throws.
    messVec.addElement(ilLoanCon.getHeadingLblStr() + "  " + ilLoanCon.getIllIdInt().toString() + "   "
        + Validate.formatDate(GlobalInfo.getDate()));

    // Print the last valid date if there is one.
    lastDateStr = Validate.formatDate(ilLoanCon.getValidToDate());
    // The last-valid-date line and the blank line after it appear only when the formatted valid-to
    // date is non-null and non-empty.
    if (lastDateStr != null && lastDateStr.length() > 0) {
      lastDateStr = ilLoanCon.getLastDateLblStr() + " " + lastDateStr;
      messVec.addElement(lastDateStr);
      messVec.addElement("\n");
    }

    // Type 5 leaves out the whole addressee block (to-library, referral and from-address) and goes
    // straight to the user section; every other type prints it.
    if (typeOfPrint != 5) {
      messVec.addElement(ilLoanCon.getToLblStr());
      libNameStr = ilLoanCon.getToGeLibCon().nameStr;
      if (ilLoanCon.getToGeLibCon().libCodeStr != null) {
        libNameStr = ilLoanCon.getToGeLibCon().nameStr + " (" + ilLoanCon.getToGeLibCon().libCodeStr + ")";
      }
      messVec.addElement(libNameStr);
      messVec.addElement(ilLoanCon.getToGeLibCon().addrStr);
      messVec.addElement(ilLoanCon.getToGeLibCon().postAddrStr);

      // The referral lines are added only for type 1, and only when a referral name is present and
      // non-empty.
      if (typeOfPrint == 1 && ilLoanCon.getReferralNameStr() != null && !ilLoanCon.getReferralNameStr().equals("")) {
        messVec.addElement("\n");
        messVec.addElement(ilLoanCon.getRefLblStr());
        messVec.addElement(ilLoanCon.getReferralNameStr());
      }
      messVec.addElement("------------------------------------------------------------------------------------------");
      messVec.addElement(ilLoanCon.getFromLblStr());
      messVec.addElement(ilLoanCon.getFromAddrCon().nameStr);
      messVec.addElement(ilLoanCon.getFromAddrCon().addressStr.replace('\n', ' ') + " " + ilLoanCon.getFromAddrCon().zipStr + " "
          + ilLoanCon.getFromAddrCon().cityStr);
      messVec.addElement("\n");
    }
    messVec.addElement(ilLoanCon.getUserLblStr());
    // The concatenation always yields a non-null string, even when phone or fax is null (those
    // print as "null"), so the null check below never replaces it.
    phoneStr = ilLoanCon.getPhoneLblStr() + "  " + ilLoanCon.getSyUserCon().phoneStr + "  " + ilLoanCon.getFaxLblStr() + "  "
        + ilLoanCon.getSyUserCon().faxStr;
    if (phoneStr == null) {
      phoneStr = "";
    }
    messVec.addElement(ilLoanCon.getSyUserCon().firstnameStr + " " + ilLoanCon.getSyUserCon().surnameStr + " " + phoneStr);

    if (ilLoanCon.getSyUserCon().eMailStr != null) {
      messVec.addElement(ilLoanCon.getSyUserCon().eMailStr);
    }
    // The borrower block is printed only when a borrower address is attached to the loan.
    if (ilLoanCon.getBorrAddrCon() != null) {
      messVec.addElement("\n");
      messVec.addElement(ilLoanCon.getBorrowerLblStr());
      messVec.addElement(ilLoanCon.getBorrStr());
      messVec.addElement(ilLoanCon.getBorrAddrCon().careOfStr.replace('\n', ' ') + "  "
          + ilLoanCon.getBorrAddrCon().streetAddrStr.replace('\n', ' ') + "  " + ilLoanCon.getBorrAddrCon().postCodeStr + "  "
          + ilLoanCon.getBorrAddrCon().cityStr);
      messVec.addElement("\n");
    }
    messVec.addElement("------------------------------------------------------------------------------------------");

    messVec.addElement(ilLoanCon.getTitleInfoStr());
    // Type 1 appends the fifteen optional text labels in fixed order from 01 to 15, skipping each
    // one that is null or empty.
    if (typeOfPrint == 1) {
      if (ilLoanCon.getTxt01LblStr() != null && !ilLoanCon.getTxt01LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt01LblStr());
      }
      if (ilLoanCon.getTxt02LblStr() != null && !ilLoanCon.getTxt02LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt02LblStr());
      }
      if (ilLoanCon.getTxt03LblStr() != null && !ilLoanCon.getTxt03LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt03LblStr());
      }
      if (ilLoanCon.getTxt04LblStr() != null && !ilLoanCon.getTxt04LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt04LblStr());
      }
      if (ilLoanCon.getTxt05LblStr() != null && !ilLoanCon.getTxt05LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt05LblStr());
      }
      if (ilLoanCon.getTxt06LblStr() != null && !ilLoanCon.getTxt06LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt06LblStr());
      }
      if (ilLoanCon.getTxt07LblStr() != null && !ilLoanCon.getTxt07LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt07LblStr());
      }
      if (ilLoanCon.getTxt08LblStr() != null && !ilLoanCon.getTxt08LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt08LblStr());
      }
      if (ilLoanCon.getTxt09LblStr() != null && !ilLoanCon.getTxt09LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt09LblStr());
      }
      if (ilLoanCon.getTxt10LblStr() != null && !ilLoanCon.getTxt10LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt10LblStr());
      }
      if (ilLoanCon.getTxt11LblStr() != null && !ilLoanCon.getTxt11LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt11LblStr());
      }
      if (ilLoanCon.getTxt12LblStr() != null && !ilLoanCon.getTxt12LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt12LblStr());
      }
      if (ilLoanCon.getTxt13LblStr() != null && !ilLoanCon.getTxt13LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt13LblStr());
      }
      if (ilLoanCon.getTxt14LblStr() != null && !ilLoanCon.getTxt14LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt14LblStr());
      }
      if (ilLoanCon.getTxt15LblStr() != null && !ilLoanCon.getTxt15LblStr().equals("")) {
        messVec.addElement(ilLoanCon.getTxt15LblStr());
      }
    }
    // Type 2 prints a label number line, the current return date, and a blank line for writing a
    // new return date by hand.
    if (typeOfPrint == 2) {
      tempStr = ilLoanCon.getBorrLblStr();
      // The borrower label is preferred; the circulation label is the fallback when it is null or
      // empty, and an empty string is used when both are missing.
      if (tempStr == null || tempStr.equals("")) {
        tempStr = ilLoanCon.getCircLblStr();
        if (tempStr == null) {
          tempStr = "";
        }
      }
      String returnDateStr = ilLoanCon.getReturnDateStr();
      if (returnDateStr == null) {
        returnDateStr = "";
      }
      messVec.addElement(ilLoanCon.getLabelNoLblStr() + " " + tempStr);
      messVec.addElement(ilLoanCon.getReturnLblStr() + " " + returnDateStr);
      messVec.addElement("\n");
      messVec.addElement(ilLoanCon.getNewReturnLblStr() + " _________________");
      messVec.addElement("\n");
    }

    // This assembles the final text. Null, empty and single-space entries are dropped, so a
    // missing field leaves no blank line. A "\n" entry is appended as is and gets no extra
    // newline, so it yields exactly one empty line. Every other entry is followed by one newline.
    // For example, the entries ["A", "\n", "B"] give "A\n\nB\n".
    length = messVec.size();
    for (i = 0; i < length; i++) {
      tempStr = messVec.elementAt(i);
      if (tempStr != null && tempStr.length() > 0 && !tempStr.equals(" ")) {
        strBuf.append(tempStr);
        if (!tempStr.equals("\n")) {
          strBuf.append("\n");
        }
      }
    }
    return strBuf.toString();
  } // createEmailStr

  /**
   * Enable or disable save button So that button is not active after clear.
   */
  private void checkEnableSave() {
    // Save stays disabled once after a clear. The flag is reset on every call, so the next call
    // enables Save again.
    if (clearBtnWasPressed) {
      saveBtn.setEnabled(false);
    } else {
      saveBtn.setEnabled(true);
    }
    clearBtnWasPressed = false;
  }

  /**
   * Enable or disable copy button
   */
  private void enableCopy(boolean state) {
    // Copy is always disabled for users restricted from "mod", and also whenever no ILL record is
    // loaded (illIdInt is null).
    if (isRestricted("mod")) {
      copyBtn.setEnabled(false);
    } else {
      if (illIdInt == null) {
        copyBtn.setEnabled(false);
      } else {
        // The button is left alone when it already has the requested state.
        if ((state && copyBtn.isEnabled()) || (!state && !copyBtn.isEnabled())) {
          return;
        }
        copyBtn.setEnabled(state);
      }
    }
  }

  private void enableSaveStatusBtn(boolean state) {
    // The button is left alone when it already has the requested state.
    if ((state && saveStatusBtn.isEnabled()) || (!state && !saveStatusBtn.isEnabled())) {
      return;
    }
    saveStatusBtn.setEnabled(state);
  }

  /**
   * Clear all fields and restore original enabled state of components.
   */
  private void clearAll() {
    int i;

    // Every ignore flag is set before the fields are cleared. This covers all 18 entries of the
    // array, so the loop bound must match its size.
    for (i = 0; i < 18; i++) {
      ignore[i] = true;
    }
    clearOrderFields();
    clearTitleFields();
    clearSearchFields();
    searchRenQChkBx.setSelected(false);
    borrCardTxtFld.setText("");
    borrTxtFld.setText("");
    borrIdInt = null;
    setSignal(borrIdInt);
    borrInfBtn.setEnabled(false);
    setBorrEmail(false);
    printBorrAddrLabelBtn.setEnabled(false);
    printRetToAddrLabelBtn.setEnabled(false);
    // Dropping the loaded ids and the saved loan object makes the enableCopy(false) call below
    // disable Copy through the null-id branch.
    illIdInt = null;
    catalogueIdInt = null;
    saveIlLoanCon = null;
    enableCopy(false);
    saveBtn.setEnabled(false);
    enableSaveStatusBtn(false);
    orderBtn.setEnabled(false);
    reminderBtn.setEnabled(false);
    printBtn.setEnabled(false);
    arrRegBtn.setEnabled(false);
    retBtn.setEnabled(false);
    // A status of -1 marks that no loan is loaded.
    statusint = -1;
  }

  /**
   * Clear order fields
   */
  private void clearOrderFields() {
    // The delivery choices are rebuilt only when an organisation group id is set. Otherwise their
    // existing items are kept.
    if (GlobalInfo.getOrgGrpId() != null) {
      restoreDelOndelToChoice();
    }
    // Delivery-to defaults to the current branch's name, and delivery-on mirrors that same
    // selection.
    delToChoice.setSelectedItem(branchOrdTab.get(GlobalInfo.getBranchId()));
    delOnChoice.setSelectedItem(delToChoice.getSelectedItem());
    delOnChoice.setEnabled(true);
    toDateTxtFld.setText("");
    orderFromChoice.setSelectedItem("");
    orderFromChoice.setEnabled(true);
    referralChoice.setSelectedItem("");
    referralListModel.clear();
    retToChoice.setSelectedItem("");
    printRetToAddrLabelBtn.setEnabled(false);
    statusTxtFld.setText("");
    statusDateTxtFld.setText("");
    // Index 0 is the default entry. The combo box must hold at least one item, or setSelectedIndex
    // throws.
    deliveredFromChoice.setSelectedIndex(0);

    retToChoice.setEnabled(false);
    deliveredFromChoice.setEnabled(false);
    arrRegChkBx.setSelected(true);
    onlineChkBx.setSelected(true);
    noHomeLoanLbl.setVisible(false);
    // The Order and arrival-registration buttons get back their default captions, which other
    // states may have changed.
    orderBtn.setText(orderStr);
    arrRegBtn.setText(arrRegStr);
  }

  /**
   * Clear title fields
   */
  private void clearTitleFields() {
    titleNoTxtFld.setText("");
    isbnTxtFld.setText("");
    authorTxtFld.setText("");
    titleTxtFld.setText("");
    magTxtFld.setText("");
    placeTxtFld.setText("");
    editionTxtFld.setText("");
    locMarcTxtFld.setText("");
    publYearTxtFld.setText("");
    volTxtFld.setText("");
    pagesTxtFld.setText("");
    numberingTxtFld.setText("");
    // The language is reset only when the list is filled and a default code is known.
    if (langChoice.getItemCount() > 0 && defaultLangCode != null) {
      langChoice.setSelectedItem(langICNTab.getNameByCode(defaultLangCode));
    }
    if (objCodeChoice.getItemCount() > 0) {
      // The default object code depends on the MARC standard: lower-case "a" when marcStdId is 3,
      // otherwise "A " with a trailing space. The code must match the list's entries exactly.
      if (marcStdId == 3) {
        objCodeChoice.setSelectedCode("a");
      } else {
        objCodeChoice.setSelectedCode("A ");
      }
    }
    descTxtArea.setText("");
    locNoteTxtArea.setText("");
    noteTxtArea.setText("");
    zHost = "";
  }

  private void clearSearchFields() {
    ciLabelTxtFld.setText("");
    illIdTxtFld.setText("");
    searchTitleNoTxtFld.setText("");
    searchExternalDescrTxtFld.setText("");
    // Each search combo box must hold at least one item for index 0 to be selected.
    searchDeliveredChoice.setSelectedIndex(0);
    libChoice.setSelectedIndex(0);
    getAtChoice.setSelectedIndex(0);
    userChoice.setSelectedIndex(0);
    fromTxtFld.setText("");
    toTxtFld.setText("");
    searchTitleTxtFld.setText("");
    searchNoteTxtFld.setText("");
    borrCardNoTxtFld.setText("");
    validFromDateTxtFld.setText("");
    validToDateTxtFld.setText("");
    reminderFromDateTxtFld.setText("");
    reminderToDateTxtFld.setText("");
    orderFromDateTxtFld.setText("");
    orderToDateTxtFld.setText("");
    completeFromDateTxtFld.setText("");
    completeToDateTxtFld.setText("");
    // The completion date range starts read-only after a clear.
    completeFromDateTxtFld.setEditable(false);
    completeToDateTxtFld.setEditable(false);
    // The default search covers only inserted and ordered loans.
    insertedChkBx.setSelected(true);
    orderedChkBx.setSelected(true);
    deliveredChkBx.setSelected(false);
    canceledChkBx.setSelected(false);
    finishedChkBx.setSelected(false);
  }

  /**
   * Clear status fields
   */
  private void clearStatusFields() {
    titleInfoTxtFld.setText("");
    borrowerTxtFld.setText("");
    circLblTxtFld.setText("");
    circLblTxtFld.setEditable(false);
    loanLblTxtFld.setText("");
    loanLblTxtFld.setEditable(false);
    dueDateTxtFld.setEditable(false);
    dueDateTxtFld.setText("");
    illCatChoice.setSelectedIndex(0);
    illCatChoice.setEnabled(false);
    dueDateLoanTxtFld.setEditable(false);
    dueDateLoanTxtFld.setText("");
    renewalTxtFld.setText("");
    returnTxtFld.setEditable(false);
    returnTxtFld.setText("");
    costTxtFld.setText("");
    createdTxtFld.setText("");
    orderedTxtFld.setText("");
    orderedFromTxtFld.setText("");
    delFromTxtFld.setText("");
    delTxtFld.setText("");
    retToTxtFld.setText("");
    borrowedTxtFld.setText("");
    cancelTxtFld.setText("");
    retTxtFld.setText("");
    finishedTxtFld.setText("");
    msgSentTxtFld.setText("");
    reminderTxtFld.setText("");
  }

  /**
   * Restore delToChoice and delOnChoice.
   */
  private void restoreDelOndelToChoice() {
    String tStr;

    // Item listeners are suppressed while both lists are rebuilt, so removing and adding items
    // fires no selection handling. The flag must be cleared again at the end.
    disableItemListner = true;
    delOnChoice.removeAllItems();
    delToChoice.removeAllItems();
    // Only delivery-to gets a leading empty entry, so it can be left unselected. Delivery-on
    // always has a branch selected.
    delToChoice.addItem("");

    // Both lists are filled in branchOrdTab's element order, so their branch entries line up
    // except for delivery-to's leading blank.
    Enumeration<String> e = branchOrdTab.elements();
    while (e.hasMoreElements()) {
      tStr = e.nextElement();
      delOnChoice.addItem(tStr);
      delToChoice.addItem(tStr);
    }
    disableItemListner = false;
  }
} // IllOrderFrame (class)
