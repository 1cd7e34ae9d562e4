package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ac.AcArrRegCon;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class OrderFrame extends BookitJFrame
implements DropTargetListener {
  private static Logger logger = Logger.getLogger(OrderFrame.class);
  AcDelivery           acDelivery     = null;
  AcPurchase         acPurchase       = null;
  AcPurchaseDetail     acPurchaseDetail = null;
  AcPurchaseInfo    acPurchaseInfo      = null;
  AcOrder              acOrder          = null;
  NewTitleDialog  newTitleDialog= null;
  private OrderedTable<Integer,CaSupplierCon> caSupplierOrdTab   = null;
  int                  activePurchaseId     = 0;
  int                  activePurchaseInfoId = 0;
  int                  timeGettingList;


  private JTextField   listTxtFld = (JTextField)listChoice.getEditor()
                                    .getEditorComponent();
  private TitleInfoTextField titleInfoTxtFld  = new TitleInfoTextField();
  private BookitJTextField       topTitleNrTxtFld = new BookitJTextField();
  private BookitJTextField       topAuthorTxtFld  = new BookitJTextField();
  private BookitJTextField       topTitleTxtFld   = new BookitJTextField();
  private BookitJTextField       topSignTxtFld    = new BookitJTextField();
  private BookitJTextField       topIsbnTxtFld    = new BookitJTextField();
  private BookitJTextField       topCaSupplierTxtFld = new BookitJTextField();
  private AddJButton                 bottomAddBtn  = new AddJButton();
  private JButton                 bottomPrintBtn = new DefaultActionButton();
  private BookitJTextField       rowtopTitleNrTxtFld = new BookitJTextField();
  private BookitJTextField       rowtopAuthorTxtFld  = new BookitJTextField();
  private BookitJTextField       rowtopTitleTxtFld   = new BookitJTextField();
  private BookitJTextField       rowtopSignTxtFld    = new BookitJTextField();
  private BookitJTextField       rowtopIsbnTxtFld    = new BookitJTextField();
  private BookitJTextField       rowTopCaSupplierTxtFld = new BookitJTextField();
  private BookitJTextField       rowmiddleArticleTxtFld = new BookitJTextField();
  private BookitJTextField       rowMiddleSupplierTxtFld = new BookitJTextField();
  private BookitJTextField       rowMiddleListTxtFld     = new BookitJTextField();
  private BookitJTextField       rowmiddlePriceTxtFld    = new BookitJTextField();
  private BookitJTextField       rowMiddleCurrencyTxtFld = new BookitJTextField();
  private BookitJTextField       rowMiddleBindingTxtFld  = new BookitJTextField();
  private BookitJTextField       leftOrderNrTxtFld       = new BookitJTextField();
  private BookitJTextField       leftOrderDateTxtFld     = new BookitJTextField();
  private BookitJTextField       leftEstDelDateTxtFld    = new BookitJTextField();
  private BookitJTextField       leftRateTxtFld          = new BookitJTextField();
  private BookitJTextField       leftOrderTypeTxtFld     = new BookitJTextField();
  private BookitJTextField       leftOrderCountTxtFld    = new BookitJTextField();
  private BookitJTextField       leftAmountTxtFld        = new BookitJTextField();
  private BookitJTextField       leftCurrencyTxtFld      = new BookitJTextField();
  private BookitJTextField       leftAmountDefCurrTxtFld   = new BookitJTextField();
  private BookitJTextField       leftCurrencyDefTxtFld   = new BookitJTextField();
  private BookitJTextField       leftOrgTxtFld           = new BookitJTextField();
  private BookitJTextField       leftLocationTxtFld      = new BookitJTextField();
  private BookitJTextField       leftAccountTxtFld       = new BookitJTextField();
  private BookitJTextField       leftStatusTxtFld        = new BookitJTextField();
  private BookitJTextField       leftStatusDateTxtFld    = new BookitJTextField();
  private BookitJTextField       leftNoteTxtFld          = new BookitJTextField();
  private BookitJTextField       delNofAppTxtFld         = new BookitJTextField();
  private BookitJTextField       delNofLocTxtFld         = new BookitJTextField();
  private BookitJTextField       delReminderDateTxtFld   = new BookitJTextField();
  private BookitJTextField       delReminderLevelTxtFld  = new BookitJTextField();
  private JButton                 nextDetailBtn = new DefaultActionButton();
  private JButton                 prevDetailBtn = new DefaultActionButton();
  private JLabel                  rowTopReservationDoneLabel = new JLabel();

  OrderMultiList<Integer,AcSearch.Entry> searchTable;
  BookitJTable<Integer,AcPurchaseDetail.Entry>     middleTable;
  BookitJTable<Integer,AcPurchaseInfo.Entry>         bottomTable;
  BookitJTable<Integer,AcArrRegCon>     arrRegTable;
  ListTableModel<Integer,AcPurchaseDetail.Entry>   middleTableModel;

  OrderedTableModel<Integer,AcArrRegCon> arrRegTableModel;

  private int insertPosts(AcPurchaseInfo.RowEntry inRowEntry, AcPurchaseDetail.Entry mEntry) {
    int deltaCount  = 0;
    int purchaseInfoId    = 0;
    AcPurchaseInfo.RowEntry entry = inRowEntry;
    int orderTypeId           = entry.orderTypeId;
    int statusClosedId        = fetchStatusId(entry.status);
    int noOfCopies            = entry.noOfCopies;
    int accountId             = -1;
    String accountNameYear    = entry.accountYear;
    String accountYearStr     = "";
    // The account field holds a name and a year separated by the last space; for example, "Main
    // Fund 7" gives the name "Main Fund" and the year 7. A blank field skips the lookup, so
    // accountId stays -1 and an empty year string is stored.
    if (accountNameYear.trim().length() > 0) {
      int count = accountNameYear.lastIndexOf(" ");
      String accountName     = accountNameYear.substring(0, count).trim();
      accountYearStr            = accountNameYear.substring(count + 1,accountNameYear.length());
      // The year part must be digits only, or the Integer constructor throws; this happens before
      // the try block, so nothing is inserted.
      Integer accountYear    = new Integer(accountYearStr.trim());
      accountId                 = fetchAccountId(accountName, accountYear);
    }
    int orgOrPrem             = -1;
    Integer orgOrPremId       = null;
    AcRestricted.OrgEntry orgEntry = fetchOrgEntry(entry);
    orgOrPrem    = orgEntry.orgType;
    orgOrPremId  = orgEntry.premOrgId;
    initLocation(orgOrPrem, orgOrPremId);
    int locIdInt              = fetchLocationId(entry.locName);
    String note          = entry.note;
    Date estDelDate      = entry.estDelDate;
    Integer ge_org_id_account = null;
    Integer ge_org_id_unit    = null;
    Integer ge_premises_id    = null;
    // Org type 1 is an account, 5 a unit and 10 a premises. At most one of the three id columns
    // gets the id, and any other type leaves all three null.
    if(orgOrPrem == 1) { // [Is Account]
      ge_org_id_account = orgOrPremId;
    }
    else if(orgOrPrem == 5) { // [Is Unit]
      ge_org_id_unit    = orgOrPremId;
    }
    else if(orgOrPrem == 10) { // [Is Premises]
      ge_premises_id    = orgOrPremId;
    }
    try {
      // On an exception the method returns 0 and the planned count is left as it was, because the
      // count is only updated after the insert returns.
      purchaseInfoId = acPurchaseInfo.insert(mEntry.purchaseDetailId, orderTypeId,
              statusClosedId, noOfCopies, accountId, accountYearStr,
              ge_org_id_account, ge_org_id_unit, ge_premises_id,
              locIdInt, note, estDelDate, 0, 0,
              entry.cat_id, entry.publish_no,entry.deviating_loc,entry.deviating_loantime,
              entry.locationTypeId);
      // A new row adds all of its copies to the planned count.
      deltaCount = noOfCopies;
      updateSearchPlanned(deltaCount);
    }
    catch(SQLException ex) {
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.error(ex, ex);
      setDefaultCursor();
    }
    return purchaseInfoId;
  }

  /**
   * prevNoOrder must be the row's copy count before the edit, because only the difference is added
   * to the planned count.
   */
  private void updatePost(AcPurchaseInfo.RowEntry entry, int prevNoOrder) {
    int orderTypeId           = entry.orderTypeId;
    int statusClosedId        = fetchStatusId(entry.status);
    int deltaCount  = 0;
    int noOfCopies            = entry.noOfCopies;
    int accountId             = -1;
    String accountNameYear    = entry.accountYear;
    String accountYearStr     = "";
    if (accountNameYear.trim().length() > 0) {
      int count = accountNameYear.lastIndexOf(" ");
      // Unlike insertPosts, the name and year are not trimmed here, so the year part must be
      // digits only, with no spaces around it.
      String accountName     = accountNameYear.substring(0, count);
      accountYearStr            = accountNameYear.substring(count + 1,accountNameYear.length());
      Integer accountYear    = new Integer(accountYearStr);
      accountId                 = fetchAccountId(accountName, accountYear);
    }
    int orgOrPrem             = -1;
    Integer orgOrPremId       = null;
    AcRestricted.OrgEntry orgEntry = fetchOrgEntry(entry);
    orgOrPrem    = orgEntry.orgType;
    orgOrPremId  = orgEntry.premOrgId;
    initLocation(orgOrPrem, orgOrPremId);
    int locIdInt              = fetchLocationId(entry.locName);
    String note          = entry.note;
    Date estDelDate      = entry.estDelDate;
    Integer ge_org_id_account = null;
    Integer ge_org_id_unit    = null;
    Integer ge_premises_id    = null;
    if(orgOrPrem == 1) { // [Is Account]
      ge_org_id_account = orgOrPremId;
    }
    else if(orgOrPrem == 5) { // [Is Unit]
      ge_org_id_unit    = orgOrPremId;
    }
    else if(orgOrPrem == 10) { // [Is Premises]
      ge_premises_id    = orgOrPremId;
    }
    try {
      acPurchaseInfo.update(activePurchaseInfoId, orderTypeId,
                               statusClosedId, noOfCopies, accountId,
                               accountYearStr, ge_org_id_account,
                               ge_org_id_unit, ge_premises_id, locIdInt,
                               note, estDelDate,entry.cat_id, entry.publish_no,entry.deviating_loc,
                               entry.deviating_loantime,entry.locationTypeId);
      // For example, changing 3 copies to 5 gives +2, and changing 5 to 3 gives -2.
      deltaCount = noOfCopies - prevNoOrder;
      updateSearchPlanned(deltaCount);
    }
    catch(SQLException ex) {
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.error(ex, ex);
      setDefaultCursor();
    }
  }



  // MAIN TAB: resend
  void bottomPrintBtn_ActionPerformed() {
    setWaitCursor();
    try {
      AcPurchaseInfo.Entry e = bottomTable.getSelectedObject();
      StringBuilder strBuf = new StringBuilder();
      AcPurchaseInfo.RowEntry entry = acPurchaseInfo
                             .getAllForPurchaseInfoId(e.purchaseInfoId);
      strBuf.append(entry.orderId);
      Integer orderTypeIdInt = fetchOrderTypeId(e.orderType);

      int sent = 0;
      // Order type 3 only opens the report and shows no result dialog. Type 2 is emailed and type
      // 1 exported. Any other or unknown type counts as nothing sent.
      if (orderTypeIdInt != null &&
          orderTypeIdInt.intValue() == 3) {
        showDocument(acOrder.getReportUrl(strBuf.toString(), 1));
      } else {

        if (orderTypeIdInt != null &&
            orderTypeIdInt.intValue() == 2) {
          sent = acOrder.emailOrder(strBuf.toString());
        } else if (orderTypeIdInt != null &&
                   orderTypeIdInt.intValue() == 1) {
          sent = acOrder.exportOrders(strBuf.toString());
        } else {
          sent = 0;
        }

        // Only a positive count from the email or export call is reported as success.
        if (sent > 0) {
          displayInfoDlg(getString("txt_reprint_ok"));
        } else {
          displayInfoDlg(getString("txt_reprint_failed"));
        }
      }
    }
    catch(SQLException e) {
      displayExceptionDlg(e);
      bottomPrintBtn.setEnabled(false);
      setDefaultCursor();
    }
    // The button is disabled after every attempt, whether it succeeded or not.
    bottomPrintBtn.setEnabled(false);
    setDefaultCursor();
  }

  // MAIN TAB: remove order from purchase info list
  void bottomRemoveBtn_ActionPerformed () {
    setWaitCursor();
    int row  = bottomTable.getSelectedRow();
    int rows = bottomTable.getNumberOfRows();
    // The id and, below, the copy count are read from the row before it is removed from the table.
    int id   = (bottomTable.getAt(row)).purchaseInfoId;
    int deltaCount = 0;
    try {
      acPurchaseInfo.delete(id);
      // A removed row takes all of its copies off the planned count; for example, 4 copies gives
      // -4.
      deltaCount = bottomTable.getAt(row).noOfCopies * (-1);
      setBottomSelectedState (false);
      activePurchaseInfoId = 0;
      setSavedState(false);
      updateSearchPlanned(deltaCount);
      // The database row is already deleted at this point, so a failure here is only logged.
      try { bottomTable.deleteRow(row); }
      catch(Exception e2) {logger.warn(e2);}
      // rows is the count before deletion. When the last row is removed, the selection moves up
      // one; for example, with 5 rows, removing row 4 selects row 3.
      if (row == rows - 1)  row--;
      if (rows > 0) bottomTable.changeSelection(row,  row);
      setDefaultCursor();
    }
    catch(SQLException ex) {
      setDefaultCursor();
      displayExceptionDlg(ex);
    }
    catch(Exception ex) {
      logger.warn(ex);
      displayErrorDlg(ex.getMessage());
      setDefaultCursor();
    }
  }

  // MAIN TAB: action in the order list
  void bottomMultiList_actionPerformed() {
    selectRowPanel();
  }

  // RHS:next order
  void nextDetailBtn_ActionPerformed() {
    // Moves the selection by one row, refreshes the next/previous buttons, then reloads the detail
    // fields for the new row.
    int row = bottomTable.getSelectedRow();
    bottomTable.changeSelection(row + 1, row + 1);
    checkDetailButtons();
    detailTabShown();
  }

  // RHS:previous order
  void prevDetailBtn_ActionPerformed() {
    int row = bottomTable.getSelectedRow();
    bottomTable.changeSelection(row - 1, row - 1);
    checkDetailButtons();
    detailTabShown();
  }

  // Search Tab: active
  void searchTabShown() {
    requestFocusInWindow(searchTable);
    // If the new-title dialog is open, it is kept in front of the frame and takes focus, so it is
    // not hidden behind the search tab.
    if ( newTitleDialog != null && newTitleDialog.isVisible() ) {
      newTitleDialog.toFront();
      requestFocusInWindow(newTitleDialog.articleField);
    }
  }

  // Main tab: active
  void orderTabShown() {
    int row;

    setNextPrevState();
    setWaitCursor();
    // The header is loaded from activePurchaseId, but the detail row to preselect comes from the
    // selected search row. With no search selection, the fields keep their previous contents.
    int index = searchTable.getSelectedRow();
    if ( index != -1) {
      try {
        AcPurchase.PurchaseEntry purchaseEntry
                                      = acPurchase.getAllForPurchaseId(activePurchaseId);
        topTitleNrTxtFld.setText(purchaseEntry.titleNo);
        titleInfoTxtFld.setText(purchaseEntry.titleInfo);
        titleInfoTxtFld.setToolTipText(purchaseEntry.titleInfo);
        rowTopReservationDoneLabel.setText( purchaseEntry.reservationDonebool ? getString("txt_reservation_exists") : "");
        topAuthorTxtFld.setText(purchaseEntry.author);
        topTitleTxtFld.setText(purchaseEntry.title);
        topSignTxtFld.setText(purchaseEntry.classification);
        topIsbnTxtFld.setText(purchaseEntry.isbn);
        // Cleared first so the field stays empty when no supplier matches. The first matching
        // supplier wins.
        topCaSupplierTxtFld.setText("");
        if (caSupplierOrdTab != null) {
          Iterator<CaSupplierCon> it = caSupplierOrdTab.getValues();
          CaSupplierCon         caSupplierCon;
          while (it.hasNext()) {
            caSupplierCon = it.next();
            if ((caSupplierCon.suppIdInt != null) &&
                caSupplierCon.suppIdInt.equals(purchaseEntry.caSupplierId)) {
              topCaSupplierTxtFld.setText(caSupplierCon.suppDescrStr);
              break;
            }
          }
        }
        titleInfoTxtFld.setAuthorStr(purchaseEntry.author);
        titleInfoTxtFld.setTitleNbrStr(purchaseEntry.titleNo);
        titleInfoTxtFld.setTitleStr(purchaseEntry.title);
        titleInfoTxtFld.setPurchaseIdStr("" + searchTable.getAt(index).acPurchaseId);
        Vector<AcPurchaseDetail.Entry> v = acPurchaseDetail.getAllForPurchaseId(activePurchaseId);
        AcPurchaseDetail.Entry entry     = null;
        int                indexSelect   = 0;
        row                              = 0;
        int purchaseDetailId             = searchTable.getAt(index).acPurchaseDetailId;
        middleTable.clear();
        middleTableModel.setData(v);
        Iterator<AcPurchaseDetail.Entry> it                        = v.iterator();
        while (it.hasNext()) {
          entry = it.next();
          // If no detail matches, the first row is selected. If several match, the last one wins.
          if (purchaseDetailId == entry.purchaseDetailId) {
            indexSelect = row;
          }
          row++;
        }
        middleTable.changeSelection(indexSelect, indexSelect);
      }
      catch(SQLException ex) {
        displayExceptionDlg(ex);
      }
      catch(Exception ex) {
        logger.warn(ex);
        displayErrorDlg(ex.getMessage());
      }
    }
    setDefaultCursor();
    requestFocusInWindow(bottomAddBtn);
    // Deferred to the event queue so the default button is set after the tab switch now being
    // handled has finished.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        setDefaultBtn(bottomAddBtn);
      }
    });
  }

  // RHS: goto detail
  void detailTabShown() {

    setWaitCursor();
    int row = bottomTable.getSelectedRow();
    checkDetailButtons();
    if (row != -1){
      try {
        AcPurchaseInfo.RowEntry entry = acPurchaseInfo.getAllForPurchaseInfoId((bottomTable.getAt(row)).purchaseInfoId);
        // The title fields are copied from the main tab, so they show whatever orderTabShown last
        // loaded rather than being fetched again.
        rowtopTitleNrTxtFld.setText(topTitleNrTxtFld.getText());
        rowtopAuthorTxtFld.setText(topAuthorTxtFld.getText());
        rowtopTitleTxtFld.setText(topTitleTxtFld.getText());
        rowtopSignTxtFld.setText(topSignTxtFld.getText());
        rowtopIsbnTxtFld.setText(topIsbnTxtFld.getText());
        rowTopCaSupplierTxtFld.setText(topCaSupplierTxtFld.getText());
        rowmiddleArticleTxtFld.setText(entry.articleNo);
        rowMiddleSupplierTxtFld.setText(entry.supplierName);
        rowMiddleListTxtFld.setText(entry.listName);
        rowmiddlePriceTxtFld.setText(Validate.formatCurrency(new Double(entry.price)));
        rowMiddleCurrencyTxtFld.setText(entry.currency);
        rowMiddleBindingTxtFld.setText(entry.binding);
        rowMiddleListTxtFld.setText(entry.listName);
        // An order number of zero or less means no order yet and is shown as empty.
        leftOrderNrTxtFld.setText(entry.orderId > 0 ? "" + entry.orderId : "");
        leftOrderDateTxtFld.setText(Validate.formatDate(entry.orderDate));
        leftEstDelDateTxtFld.setText(Validate.formatDate(entry.estDelDate));
        leftRateTxtFld.setText("" + entry.orderRate);
        leftOrderTypeTxtFld.setText(entry.orderTypeName);
        leftOrderCountTxtFld.setText("" + entry.noOfCopies);
        leftAmountTxtFld.setText(Validate.formatCurrency(new
              Double(entry.orderPriceDom)));
        leftCurrencyTxtFld.setText(entry.currency);
        leftAmountDefCurrTxtFld.setText(Validate.formatCurrency(Double.valueOf(entry.orderPriceDefCurr)));
        leftCurrencyDefTxtFld.setText(GlobalParams.DEF_CURR);
        leftOrgTxtFld.setText(entry.orgName);
        leftLocationTxtFld.setText(entry.locName);
        leftAccountTxtFld.setText(entry.accountYear);
        leftStatusTxtFld.setText(entry.status);
        leftStatusDateTxtFld.setText(Validate.formatDate(entry.statusDate));
        leftNoteTxtFld.setText(entry.note);
        delNofAppTxtFld.setText("" + entry.noOfApprint);
        delNofLocTxtFld.setText("" + entry.noOfLocint);
        delReminderLevelTxtFld.setText(entry.reminderLevelStr);
        delReminderDateTxtFld.setText(Validate.formatDate(entry.reminderDate));
        arrRegTable.clear();
        OrderedTable<Integer,AcArrRegCon> arrRegOrdTab
                          = acDelivery
                          .getDelForPurchaseInfo((bottomTable.getAt(row)).purchaseInfoId);
        arrRegTableModel.setData(arrRegOrdTab);
      }
      catch(SQLException ex) {
        displayExceptionDlg(ex);
      }
      catch(Exception ex) {
        logger.error(ex, ex);
        displayErrorDlg(ex.getMessage());
      }
    }
    setDefaultCursor();
    // Focus prefers the next button, then the previous button, then the title field, depending on
    // which buttons checkDetailButtons left enabled.
    if ( nextDetailBtn.isEnabled()) {
      requestFocusInWindow(nextDetailBtn);
    } else if ( prevDetailBtn.isEnabled()) {
      requestFocusInWindow(prevDetailBtn);
    } else {
      requestFocusInWindow(rowtopTitleNrTxtFld);
    }
  }

  void negExpCheckbox_ComponentHidden() {
    setAlteredSearchState();
  }

  void supplierChoice_ItemStateChanged() {
    // Set before the list data is fetched again for the newly chosen supplier.
    timeGettingList = 1;
    getListData();
    fillListChoice();
    // The whole list text is selected so that typing replaces it.
    listTxtFld.selectAll();
    setAlteredSearchState();
  }
}
