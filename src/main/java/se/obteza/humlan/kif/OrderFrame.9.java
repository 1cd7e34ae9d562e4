package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcStatusClosed;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaCopyCollectionCon;
import se.obteza.humlan.database.ge.GeCurrency;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class OrderFrame extends BookitJFrame implements DropTargetListener {
   private static Logger logger = Logger.getLogger(OrderFrame.class);


   AcPurchase acPurchase = null;
   AcPurchaseDetail acPurchaseDetail = null;
   AcPurchaseInfo acPurchaseInfo = null;

   OrderParamDialog orderParamDialog = null;
   NegExpDialog negExpDialog = null;
   PurchaseDetailDialog purchaseDetailDialog = null;
   private OrderedTable<Integer,AcSupplierCon> acSupplierOrdTab = null;
   private Vector<GeCurrency.Entry> currencyVector = null;
   private Vector<SyOrderType.Entry> orderTypeVector = null;
   private Vector<AcRestricted.OrgEntry> allowedOrgsVector = null;
   private Vector<AcRestricted.AccountEntry> allowedAccountsVector = null;
   private Vector<AcStatusClosed.Entry> statusClosedVector = null;
   private Vector<AcRestricted.LocalEntry> locationVector = null;
   private OrderedTable<Integer,String> circCatOrdTab;

   private SessionUtilsDb sessionUtilsDb;
   private int sessionId;

   private String noHitsStr = null;

   boolean searchDone = true;
   boolean disableEndlistner = false;
   int activePurchaseId = 0;
   int activePurchaseDetailId = 0;
   int newSupplierindex = -1;
   String newCurrencyStr = null;
   boolean firstTimebool = true;
   boolean supplierTypebool = false;
   boolean autobool = false;
   boolean noChangeSupplierbool = false;

   private AddUpdateOrderDialog addUpdateOrderDialog = null;
   private AuthPostForOrderingFrame authPostForOrderingFrame = null;

   private JButton getAllHitsBtn = new DefaultActionButton();
   private BookitJTextField rowTxtFld = new BookitJTextField();

   private EditJButton middleChangeBtn = new EditJButton();
   private JButton bottomPrintBtn = new DefaultActionButton();
   private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

   OrderMultiList<Integer,AcSearch.Entry> searchTable;

   BookitJTable<Integer, CaCopyCollectionCon> collectionTable;
   BookitJTable<Integer, AcPurchaseDetail.Entry> middleTable;
   BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;

   /**
    * Clearing the search list fires selection changes, so disableEndlistner is held true only
    * while the list is cleared and re-sorted.
    */
   void searchBtn_ActionPerformed(){
      rowTxtFld.setText("");
      collectionTable.clear();
      disableEndlistner = true;
      searchDone = true;
      searchTable.clear();
      searchTable.toggleSorting(false);
      disableEndlistner = false;

      getAllHitsBtn.setEnabled(false);
      rowTxtFld.setEnabled(true);

      busyPnl.setText(getString("lbl_status_searching"));
      busyPnl.start(true);
      SwingWorker<Boolean, Object> sw = new SwingWorker<Boolean, Object>() {
         @Override
         protected Boolean doInBackground() throws Exception {
            return do_search();
         }

         @Override
         protected void done() {
            // A cancelled search gets a fresh connection, and its database session is ended and
            // replaced so the stale query no longer holds the old session.
            if(isCancelled()){
               try{
                  OrderFrame.this.initDBConn();
                  OrderFrame.this.setAlteredSearchState();
                  sessionUtilsDb = new SessionUtilsDb(OrderFrame.this.dbConn);
                  // refresh session id
                  sessionUtilsDb.killSession(sessionId);
                  sessionId = sessionUtilsDb.getSessionId();
               } catch(Exception ex){
                  logger.error(ex);
               }
            } else
            try {
               Boolean sDone = get();
               if (sDone) {
                  // A true result means hits were found; the first row is selected so the
                  // collection and detail panels have something to show.
                  searchTable.changeSelection(0, 0);
                  setSearchMultiListState(true);
                  OrderFrame.this.requestFocusInWindow(searchTable);
                  OrderFrame.this.removeDefaultBtn();
                  fetchCollectionInformation();
                } else {
                  setSearchMultiListState(false);
                  OrderFrame.this.busyPnl.stop();
                  OrderFrame.this.busyPnl.setText("");
                  OrderFrame.this.displayInfoDlg(noHitsStr);
                  toFront();
               }
            } catch (Exception ex) {
               displayInfoDlg(ex.getMessage());
               OrderFrame.logger.error(ex);
            }
           OrderFrame.this.busyPnl.stop();
           OrderFrame.this.busyPnl.setText("");
         }

      };
      busyPnl.setworker(sw);
      sw.execute();
   }

  private void getAllHitsBtn_ActionPerformed(){
    // Runs only while a search still has rows left; the worker keeps fetching batches until
    // addToSearchList sets searchDone.
    if(!searchDone){
      SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
        @Override
        protected Object doInBackground() throws Exception{
          busyPnl.setText(getString("txt_working"));
          busyPnl.start(false);
          setWaitCursor();
          while (!searchDone) {
            addToSearchList(false);
          }
          return null;
        }
        @Override
        protected void done(){
          busyPnl.stop();
          setDefaultCursor();
        }
      };
      worker.execute();
    }
    requestFocusInWindow(searchTable);
  }

  void resetBtn_ActionPerformed(){
     // Deferred to the event thread so the reset runs after the current event has finished.
     SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
           setInitialSearchState();
        }
     });
  }

  void rejectBtn_Action(){
      setWaitCursor();
      if(negExpDialog==null){
         negExpDialog = new NegExpDialog(this,false);
      }
      try{
         AcPurchase.NotOrderedEntry entry =
            acPurchase.getNotOrdered(activePurchaseId);
         negExpDialog.setValues(entry);
         negExpDialog.show();
      }catch (SQLException ex){
         setDefaultCursor();
         displayExceptionDlg(ex);
      } catch (Exception ex) {
         setDefaultCursor();
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
   }

   void toggleExpBtn_ActionPerformed(){
      setWaitCursor();
      int row = searchTable.getSelectedRow();
      AcSearch.Entry entry = searchTable.getAt(row);
      try{
         // The database flag is toggled first; the row is updated only if that succeeds. A null or
         // empty notOrdered counts as unset and becomes "X", and anything else becomes "".
         acPurchase.toggleNotOrdered(entry.acPurchaseDetailId);
         if(entry.notOrdered!=null &&
            !entry.notOrdered.equals("")){
            entry.notOrdered = "";
         } else{
            entry.notOrdered = "X";
         }
         searchTable.updateRow(row, entry);
      }catch (SQLException ex){
         displayExceptionDlg(ex);
      } catch (Exception ex) {
        logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
      setDefaultCursor();
      setSavedState(false);
      requestFocusInWindow(searchTable);
   }

   void removeBtn_ActionPerformed(){
      setWaitCursor();
      int row = searchTable.getSelectedRow();
      // The row count is taken before the delete, so row == rows-1 means the last row was removed
      // and the selection moves up one.
      int rows = searchTable.getNumberOfRows();
      try {
         acPurchaseDetail.delete(
            searchTable.getSelectedObject().acPurchaseDetailId);
         searchTable.deleteRow(row);
         setSearchMultiListState(false);
         if (row == rows-1) {
            --row;
         }
         if (rows >0) {
            middleTable.changeSelection(row, row);
         }
         setDefaultCursor();
         activePurchaseId = 0;
         setSavedState(false);
      }catch (SQLException ex){
         displayExceptionDlg(ex);
         setDefaultCursor();
      } catch (Exception ex) {
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
      }
      setDefaultCursor();
   }

    void addTitleBtn_ActionPerformed(){
      showNewTitleDialog(0);
   }

   void modTitleBtn_ActionPerformed(){
      showNewTitleDialog(1);
   }

  void priceInfoBtn_ActionPerformed(){
    createAndSendPriceInquiry(null);
  }

   void searchMultiList_actionPerformed(){
      selectDetailPanel();
   }

   /**
    * At the first row nothing moves, but the button state and order tab are still refreshed.
    */
   void prevBtn_ActionPerformed(){
      int row = searchTable.getSelectedRow();
      if(row>0){
         AcSearch.Entry entry = searchTable.getAt(row-1);
         activePurchaseId = entry.acPurchaseId;
         searchTable.changeSelection(row-1,row-1);
      }
      setNextPrevState();
      orderTabShown();
   }

   void nextBtn_ActionPerformed(){
      int row = searchTable.getSelectedRow();
      // At the last row nothing moves, but the button state and order tab are still refreshed.
      int maxRow = searchTable.getNumberOfRows()-1;
      if(row<maxRow){
         AcSearch.Entry entry = searchTable.getAt(row+1);
         activePurchaseId = entry.acPurchaseId;
         searchTable.changeSelection(row+1,row+1);
      }
      setNextPrevState();
      orderTabShown();
   }

   void searchAuthPostBtn_ActionPerformed() {
      setWaitCursor();
      // The frame is created only once; if it already exists, this call only sets the wait cursor.
      if(authPostForOrderingFrame==null){
          try{
              authPostForOrderingFrame = (AuthPostForOrderingFrame)createFrame(this,"se.obteza.humlan.kif.AuthPostForOrderingFrame.class");
              authPostForOrderingFrame.setParentFrame(this);
              authPostForOrderingFrame.setTitleSearchField(getCurrentSelectedTitle());
              authPostForOrderingFrame.setVisible(true);
          } catch(BTJCreateFrameException bE){
             displayExceptionDlg(bE);
          }
      }
   }

   private String getCurrentSelectedTitle(){
      return searchTable.getSelectedObject().title;
   }

   void topRejectBtn_ActionPerformed(){
      rejectBtn_Action();

   }

  void middleAddBtn_ActionPerformed(){
    showPurchaseDetailDialog(0);
  }


  void middleChangeBtn_ActionPerformed(){
    showPurchaseDetailDialog(1);
  }

    /**
     * Type 0 adds a detail and type 1 changes the selected one. The dialog is built once, and the
     * supplier table and currencies are handed over only then.
     */
    void showPurchaseDetailDialog(int type){
    setWaitCursor();
    if(purchaseDetailDialog == null){
      purchaseDetailDialog = new PurchaseDetailDialog(this,false);
      purchaseDetailDialog.setAcSupplier(acSupplierOrdTab);
      purchaseDetailDialog.setCurrency(currencyVector);
    }

    AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

    purchaseDetailDialog.setDlgInfo(entry, type);
    purchaseDetailDialog.setData();
    purchaseDetailDialog.show();
  }

   void middleRemoveBtn_ActionPerformed(){
      setWaitCursor();
      int row = middleTable.getSelectedRow();
      // The count is taken before the delete. Removing the last row moves the selection to the one
      // above.
      int rows = middleTable.getNumberOfRows();
      int id = middleTable.getAt(row).purchaseDetailId;
      try {
         acPurchaseDetail.delete(id);
         middleTable.deleteRow(row);

         setMiddleSelectedState(false);
         activePurchaseDetailId = 0;
         setSavedState(false);

         // The bottom table holds info for the removed detail, so it is emptied.
         setBottomSelectedState(false);
         bottomTable.clear();

         if (row == rows-1) {
            --row;
         }
         if (rows >0) {
            middleTable.changeSelection(row, row);
         }
         setDefaultCursor();
      }catch (SQLException ex){
         setDefaultCursor();
         displayExceptionDlg(ex);
      } catch (Exception ex) {
         logger.warn(ex);
         displayErrorDlg(ex.getMessage());
         setDefaultCursor();
      }
  }

  void bottomCreatOrderBtn_ActionPerformed(){
     setWaitCursor();
      if(orderParamDialog==null){
         orderParamDialog = new OrderParamDialog(this,false);
      }
      orderParamDialog.show();
      // Printing is enabled as soon as the order parameter dialog has been shown.
      bottomPrintBtn.setEnabled(true);
   }

   void bottomAddBtn_ActionPerformed(){
      // validateSupplier sets the supplier flags and newSupplierindex used below.
      validateSupplier();

      // A new supplier was picked for a supplier-type detail after the first pass, so the user is
      // asked whether to switch.
      if(supplierTypebool && !firstTimebool && (newSupplierindex != -1)){
         StringBuilder sB = new StringBuilder(getString("txt_change_supplier"));

         String changeSupplierStr = acSupplierOrdTab.getAt(newSupplierindex).oldIdStr;
         sB.append(changeSupplierStr);
         String sStr = sB.toString();

         int answer = displayQuestionDlg( sStr,JOptionPane.YES_NO_OPTION);
        if (answer==JOptionPane.YES_OPTION) {
           // Yes copies the new currency onto the selected detail and fires the change button,
           // opening the detail dialog in change mode.
           AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();
           entry.currency = newCurrencyStr;
           middleChangeBtn.dispatchEvent(
              new ActionEvent(middleChangeBtn, ActionEvent.ACTION_PERFORMED,null));
        }
        // No keeps the old supplier and clears the pending choice so the next add does not ask
        // again.
        if (answer==JOptionPane.NO_OPTION) {
           requestFocusInWindow(middleTable);
           noChangeSupplierbool = true;
           newSupplierindex = -1;
           return;
        }
     }
     AcPurchaseDetail.Entry detailEntry = middleTable.getSelectedObject();

     Integer acSupplierID;
     // Details without a supplier id are matched to a supplier through their old id text.
     if(detailEntry.supplierId== null){
        acSupplierID = getacSupplierID(detailEntry.oldId);   //old_id
     }
     else
        acSupplierID = detailEntry.supplierId;

     AcSupplierCon acSupplierCon = acSupplierOrdTab.get(acSupplierID);

      // On the first add for a supplier-type detail, or when no new supplier was picked, only a
      // notice is shown. firstTimebool is cleared, so a later add can reach the supplier-change
      // question.
      if(supplierTypebool && firstTimebool ||
         (supplierTypebool && !firstTimebool && (newSupplierindex == -1)))
      {
         firstTimebool = false;
         autobool = true;
         noChangeSupplierbool = false;
         displayInfoDlg(getString("txt_not_iso2709"));
         return;
      } else

      if(addUpdateOrderDialog ==null){
         addUpdateOrderDialog = new AddUpdateOrderDialog(this,
               allowedOrgsVector, allowedAccountsVector, statusClosedVector,
               orderTypeVector, acSupplierCon.orderTypeIdInt.intValue(), false);
      }
      else{
         addUpdateOrderDialog.setChangeMode(false);
         addUpdateOrderDialog.initializeButtons(false);
         addUpdateOrderDialog.reinitDialog();
         addUpdateOrderDialog.setSupplierOrderType(acSupplierCon.orderTypeIdInt);
         addUpdateOrderDialog.show();
      }
   }

   /**
    * Returns the id of the first supplier whose oldIdStr equals name, or null if none does. The
    * name must not be null.
    */
   private Integer getacSupplierID(String name) {
      AcSupplierCon acSupplierCon = null;
      Integer acSupplierId = null;
      Iterator<AcSupplierCon> it = acSupplierOrdTab.getValues();
      while(it.hasNext()){
         acSupplierCon = it.next();
         if ( name.equals(acSupplierCon.oldIdStr) ) {
            acSupplierId = acSupplierCon.acSupplierIdInt;
            break;
         }
      }
      return acSupplierId;
   }

   void bottomChangeBtn_ActionPerformed(){
     try{
     int iRow = bottomTable.getSelectedRow();

       // Does nothing when no order row is selected. Database errors are only logged.
       if (iRow >= 0){
         if(addUpdateOrderDialog ==null){
           addUpdateOrderDialog = new AddUpdateOrderDialog(this,
              allowedOrgsVector, allowedAccountsVector, statusClosedVector,
              orderTypeVector, true);
         }
         else{
           addUpdateOrderDialog.clearOrderCount(true);
           addUpdateOrderDialog.setChangeMode(true);
           addUpdateOrderDialog.initializeButtons(true);
           addUpdateOrderDialog.show();
         }

          // fetch info values to AddUpdateDialog
         AcPurchaseInfo.RowEntry e = acPurchaseInfo.getAllForPurchaseInfoId(
            bottomTable.getSelectedObject().purchaseInfoId);
         addUpdateOrderDialog.setValues(e);

      }
     }catch(SQLException e){
       logger.error(e,e);

     }

   }

  /**
   * Matching ignores case; returns null when no order type matches.
   */
  private Integer fetchOrderTypeId(String orderType) {
    SyOrderType.Entry entry = null;
    for (int i = 0;i < orderTypeVector.size();++i) {
       entry = orderTypeVector.elementAt(i);
       if (orderType.compareToIgnoreCase(entry.orderType) == 0) {
         return entry.orderTypeId;
       }
    }
    return null;
  }

  /**
   * Matching ignores case; returns 0 when no status matches.
   */
  private int fetchStatusId(String status) {
    AcStatusClosed.Entry entry = null;
    for (int i = 0;i < statusClosedVector.size();++i) {
       entry = statusClosedVector.elementAt(i);
       if (status.compareToIgnoreCase(entry.status) == 0) {
         return entry.statusClosedId;
       }
    }
    return 0;
 }

  /**
   * The name must match after trimming, ignoring case, and the year must be equal. Returns -1 if
   * nothing matches. A null year throws when it is unboxed.
   */
  private int fetchAccountId(String accountName,Integer accountYear) {
     AcRestricted.AccountEntry accountEntry = null;
     for (int i = 0;i < allowedAccountsVector.size();++i) {
        accountEntry = allowedAccountsVector.elementAt(i);
        if ((accountEntry.name.trim().compareToIgnoreCase(accountName.trim())== 0) &&
            (accountEntry.year == accountYear.intValue())) {
          return accountEntry.accountId;
        }
    }
    return -1;
  }

  // Org types: 10 = premises, 5 = unit, 1 = account organisation
  private AcRestricted.OrgEntry fetchOrgEntry(AcPurchaseInfo.RowEntry rowEntry) {
     AcRestricted.OrgEntry orgEntry = null;
     // Only the first id that is set is tried, in the order premises, unit, account. A premises id
     // with no match returns null without trying the unit or account id.
     if ((rowEntry != null) &&
         (rowEntry.gePremisesIdInt  != null)) {
        for (int i = 0;i < allowedOrgsVector.size();++i) {
           orgEntry = allowedOrgsVector.elementAt(i);
           if ((rowEntry.gePremisesIdInt.compareTo(orgEntry.premOrgId) == 0) &&
               (orgEntry.orgType == 10)) {
               return orgEntry;
           }
        }
     } else if ((rowEntry != null) &&
                (rowEntry.geOrgIdUnitInt != null)) {
           for (int i = 0;i < allowedOrgsVector.size();++i) {
              orgEntry = allowedOrgsVector.elementAt(i);
              if ((rowEntry.geOrgIdUnitInt.compareTo(orgEntry.premOrgId) == 0) &&
                  (orgEntry.orgType == 5)) {
                  return orgEntry;
              }
           }
     } else if ((rowEntry != null) &&
                (rowEntry.geOrgIdAccountInt != null)) {
           for (int i = 0;i < allowedOrgsVector.size();++i) {
              orgEntry = allowedOrgsVector.elementAt(i);
              if ((rowEntry.geOrgIdAccountInt.compareTo(orgEntry.premOrgId) == 0) &&
                  (orgEntry.orgType == 1)) {
                  return orgEntry;
              }
           }
     }
     return null;
  }

  /**
   * Returns -1 for the no-choice value, when no locations are loaded, or when no name matches
   * ignoring case.
   */
  private int fetchLocationId(String loc) {
     if (loc.equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
        return -1;
     }

     if (locationVector == null) {
       return -1;
     }
     AcRestricted.LocalEntry entry = null;
     for (int i = 0;i < locationVector.size();++i) {
        entry = locationVector.elementAt(i);
        if (entry.name.compareToIgnoreCase(loc) == 0)
           return entry.caLocId;

     }
     return -1;
  }
  private String fetchCircCatName(Integer circ_catId) {
     // A null id gives an empty name.
     if (circ_catId != null) {
        return circCatOrdTab.get(circ_catId);
     }
     return "";
  }
}
