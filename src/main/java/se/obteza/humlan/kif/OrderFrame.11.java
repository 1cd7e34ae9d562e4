package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcPurchaseList;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.sy.SyOrderType;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendEmailJFrame;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class OrderFrame extends BookitJFrame
        implements DropTargetListener {

    private static Logger logger = Logger.getLogger(OrderFrame.class);

    AcPurchaseList acPurchaseList = null;
    AcPurchaseInfo acPurchaseInfo = null;
    SyOrderType syOrderType = null;
    AcRestricted acRestricted = null;
    GeAddrConn geAddrConn = null;

    private SendEmailJFrame sendEmailFrame = null;
    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;
    private OrderedTable<Integer, String> listVector = null;
    private Vector<SyOrderType.Entry> orderTypeVector = null;
    private Vector<AcRestricted.LocalEntry> locationVector = null;
    private GeAddrEmailCon emailAddresses;
    private boolean disableListChoiceItemStateChanged = false;
    private String txtFetchMore = null;

    int activePurchaseId = 0;
    int activePurchaseDetailId = 0;
    int activePurchaseInfoId = 0;
    int timeGettingList;

    boolean supplierTypebool = false;

    private JTabbedPane tabPanel = new JTabbedPane();
    private JComboBox<String> supplierChoice = new JComboBox<>();
    private JComboBox<String> listChoice = new JComboBox<>();
    /**
     * Editor of listChoice. Its text is what the user typed, which may match no item yet while
     * selectedIndex is -1.
     */
    private JTextField listTxtFld = (JTextField) listChoice.getEditor().getEditorComponent();
    private BookitJTextField supplierOutTxtFld = new BookitJTextField();
    private BookitJTextField listOutTxtFld = new BookitJTextField();
    private AddJButton middleAddBtn = new AddJButton();
    private EditJButton middleChangeBtn = new EditJButton();
    private AddJButton bottomAddBtn = new AddJButton();
    private DeleteJButton bottomRemoveBtn = new DeleteJButton();
    private JButton bottomPrintBtn = new DefaultActionButton();
    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
    private BookitJTextField cclSearchTxtFld = new BookitJTextField();

    OrderMultiList<Integer, AcSearch.Entry> searchTable;

    BookitJTable<Integer, AcPurchaseDetail.Entry> middleTable;
    BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;
    ListTableModel<Integer, AcPurchaseInfo.Entry>bottomTableModel;

    /**
     * Index 0 of listChoice is always the no-choice placeholder, so combo index = listVector index
     * + 1. A last item equal to txtFetchMore loads the next page in place, and typed text with no
     * selection keeps fetching pages until the name is found.
     */
    void listChoice_ItemStateChanged() {
        int selRow = listChoice.getSelectedIndex();
        final String listTxt = listTxtFld.getText();

        // The fetch-more row can only be the last item, and index 0 (the placeholder) never
        // triggers a fetch.
        if (selRow > 0 && selRow == (listChoice.getItemCount() - 1)) {
            if (listChoice.getSelectedItem().equals(txtFetchMore)) {
                // The counter is bumped before the fetch so getAllForSupplier is asked for the
                // next page, not the same one again.
                timeGettingList++;
                getListData();
                // The flag stays set only while the items are rebuilt and reselected. It is false
                // again before the runnable below runs.
                disableListChoiceItemStateChanged = true;
                addToListChoice(selRow);
                listChoice.setSelectedIndex(selRow);

                // Deferred so the popup reopens and the editor text is reset after this selection
                // event has been fully handled.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        listChoice.showPopup();
                        listChoice.setPopupVisible(true);
                        listTxtFld.setText(GlobalParams.PARAM_NO_CHOICE_MADE);
                        listTxtFld.selectAll();
                    }
                });
                disableListChoiceItemStateChanged = false;
                // Returns early, so setAlteredSearchState is not called when only more list names
                // were loaded.
                return;
            }
        } else if (selRow > 0) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    requestFocusInWindow(cclSearchTxtFld);
                }
            });
        } else if (selRow < 0 && listTxt.length() > 0) {

            SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
                @Override
                protected Object doInBackground() throws Exception {
                    busyPnl.setText(getString("txt_working"));
                    busyPnl.start(true);
                    // Stops when the typed name is present, when the last entry is no longer the
                    // fetch-more marker (no more pages), or when the worker is cancelled.
                    while (!listVector.contains(listTxt)
                            && listVector.getAt(listVector.size() - 1).equals(txtFetchMore) && !isCancelled()) {
                        timeGettingList++;
                        getListData();
                    }
                    return null;
                }

                @Override
                protected void done() {
                    busyPnl.stop();
                    // The combo is rebuilt from the full listVector, because several pages may
                    // have been fetched.
                    fillListChoice();
                    Integer key = (Integer) listVector.getKey(listTxt);
                    int index = listVector.indexOf(key);
                    if (index > 0) {
                        // Shifted by one for the placeholder row at index 0.
                        listChoice.setSelectedIndex(index + 1);
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                requestFocusInWindow(cclSearchTxtFld);
                            }
                        });

                    } else {
                        displayInfoDlg(getString("txt_list_missing", listTxt));
                        listChoice.setSelectedIndex(0);
                    }
                }
            };

            busyPnl.setworker(worker);
            worker.execute();
        }

        // In the typed-name branch this runs at once, before the worker has finished.
        setAlteredSearchState();
    }

    void searchPremisesChoice_ItemStateChanged() {
        fillLocationCmbBx();
        setAlteredSearchState();
    }

    void searchLocationChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchAccountChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchStatusChoice_ItemStateChanged() {
        setAlteredSearchState();
    }

    void searchMultiList_itemStateChanged() {
        int numRows = searchTable.getSelectedRows().length;
        // Only a single selected purchase opens the order tab. Zero or several selected rows
        // disable tabs 1 and 2.
        if (numRows == 1) {
            fetchCollectionInformation();
            int row = searchTable.getSelectedRow();
            AcSearch.Entry entry = (AcSearch.Entry) searchTable.getAt(row);
            tabPanel.setEnabledAt(1, true);

            supplierOutTxtFld.setText(entry.supplierName);
            listOutTxtFld.setText(entry.listName);
            setSearchMultiListState(true);
            activePurchaseId = entry.acPurchaseId;
            // A new purchase invalidates any detail row picked for the previous one.
            activePurchaseDetailId = 0;
        } else {
            disableDetailPanel();
        }
    }

    private void disableDetailPanel() {
        activePurchaseId = 0;
        activePurchaseDetailId = 0;
        setSearchMultiListState(false);
        // Tab 1 is the order tab and tab 2 is the detail tab, matching tabPanelTabChanged.
        tabPanel.setEnabledAt(1, false);
        tabPanel.setEnabledAt(2, false);
    }

    void middleMultiList_itemStateChanged() {
        Vector<AcPurchaseInfo.Entry> v;
        setMiddleModifiedState(false);

        int numRows = middleTable.getSelectedRows().length;
        if (numRows > 0) {
            AcPurchaseDetail.Entry entry = middleTable.getSelectedObject();

            // Returns before the buttons and the bottom table are touched, so they keep their
            // previous state.
            if (entry == null) {
                return;
            }

            bottomAddBtn.setEnabled(true);

            setMiddleSelectedState(true);
            activePurchaseDetailId = entry.purchaseDetailId;

            try {
                orderTypeVector = syOrderType.getAllForSupplier();
                // Cleared before reload, so a failed query leaves the table empty rather than
                // showing rows from the previous detail.
                bottomTable.clear();
                setBottomSelectedState(false);
                v = acPurchaseInfo.getAllForPurchaseDetailId(activePurchaseDetailId);

                bottomTableModel.setData(v);

                setBottomModifiedState(false);

            } catch (SQLException ex) {
                displayExceptionDlg(ex);

            } catch (Exception ex) {
                logger.error(ex, ex);
            }

        } else {
            activePurchaseDetailId = 0;
            bottomAddBtn.setEnabled(false);
            setMiddleSelectedState(false);
        }
    }

    /**
     * orgType 1 fills the account id, 5 the unit id and 10 the premises id. At most one of the
     * three is non-null, and any other orgType passes all three as null.
     */
    private void initLocation(int orgType, Integer id) {

        Integer ge_org_id_account = null;
        Integer ge_org_id_unit = null;
        Integer ge_premises_id = null;

        if (orgType == 1) {
            ge_org_id_account = id;
        } else if (orgType == 5) {
            ge_org_id_unit = id;
        } else if (orgType == 10) {
            ge_premises_id = id;
        }

        try {
            locationVector = acRestricted.getAllAllowedLoc(ge_org_id_account, ge_org_id_unit, ge_premises_id);

        } catch (SQLException ex) {
            displayExceptionDlg(ex);
        }
    }

    void bottomMultiList_itemStateChanged() {
        setBottomModifiedState(false);
        // Print starts disabled. It is only re-enabled once the selected row is shown to have an
        // order (orderId > 0).
        bottomPrintBtn.setEnabled(false);

        int row = bottomTable.getSelectedRow();
        if (row >= 0) {
            enableBottomPanel(true);

            AcPurchaseInfo.Entry entry = bottomTable.getAt(row);
            // Set before the permission checks, so a row the user may not edit is still the active
            // one.
            activePurchaseInfoId = entry.purchaseInfoId;

            if (!isAllowedOrg(entry)) {
                enableBottomPanel(false);
                // When the org or account year is not allowed, the detail tab stays reachable but
                // the bottom panel is read-only.
                tabPanel.setEnabledAt(2, true);
                return;
            }

            if (!isAllowedAccount(entry.accountYear)) {
                enableBottomPanel(false);
                tabPanel.setEnabledAt(2, true);
                return;
            }

            setBottomSelectedState(true);

            try {
                AcPurchaseInfo.RowEntry rowEntry = acPurchaseInfo.getAllForPurchaseInfoId(entry.purchaseInfoId);

                if (rowEntry.orderId > 0) {
                    bottomPrintBtn.setEnabled(true);
                }

            } catch (SQLException e) {
                // On a failed lookup the row stays selected, but printing stays off.
                bottomPrintBtn.setEnabled(false);
                setDefaultCursor();
            }

        } else {
            activePurchaseInfoId = 0;
            setBottomSelectedState(false);
            tabPanel.setEnabledAt(2, false);
        }
    }

    void middleArticleTxtFld_FocusGained() {
        // supplierTypebool makes Enter trigger Change instead of Add in every middle text field.
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleArticleTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleBandTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleBandTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middlePriceTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middlePriceTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleDeliveryTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleDeliveryTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleOrderTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleOrderTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    void middleNoteTxtFld_FocusGained() {
        if (supplierTypebool) {
            setDefaultBtn(middleChangeBtn);
        } else {
            setDefaultBtn(middleAddBtn);
        }
    }

    void middleNoteTxtFld_FocusLost() {
        removeDefaultBtn();
    }

    /**
     * Supplier index 0 is a placeholder, so acSupplierOrdTab is read at index - 1. On index 0 or a
     * database error, listVector keeps its old contents.
     */
    void getListData() {
        Integer supplierIdInt;
        int index = supplierChoice.getSelectedIndex();

        if (index != 0) {
            supplierIdInt = (Integer) acSupplierOrdTab.getKeyAt(index - 1);

            try {
                listVector = acPurchaseList.getAllForSupplier(supplierIdInt, timeGettingList, txtFetchMore);
            } catch (SQLException ex) {
                displayExceptionDlg(ex);
            }
        }
    }

    private void createCancelOrderMail(AcSupplierCon acSupplierCon, OrderedTable<Integer, String> txtOTab, AcPurchaseInfo.RowEntry entry, AcPurchaseInfo.RowEntry infoEntry, AcOrder.OrderInfoEntry orderInfoEntry)
            throws BTJCreateFrameException, SQLException {

        // When the frame cannot be created, nothing is sent and no error is raised here.
        sendEmailFrame = (SendEmailJFrame) createFrame(this, "se.obteza.humlan.mainframe.SendEmailJFrame.class");
        if (sendEmailFrame != null) {

            // Key 1 of txtOTab holds the subject text.
            sendEmailFrame.setSubject(txtOTab.get(1));
            sendEmailFrame.setMessage(createEmailStr(acSupplierCon, txtOTab, entry, infoEntry, orderInfoEntry));
            sendEmailFrame.setReceiver(acSupplierCon.emailStr);

            // Sender addresses are loaded once and reused for later mails from this frame.
            if (emailAddresses == null) {
                emailAddresses = geAddrConn.getEmailAddresses(4, 0);
            }

            sendEmailFrame.setSender(emailAddresses.getSender());
            sendEmailFrame.setReplyTo(emailAddresses.getReplyTo());

            sendEmailFrame.setVisible(true);
            // Deferred so the mail window is raised after it has been shown.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    sendEmailFrame.toFront();
                }
            });
        }
    }

    /**
     * Builds the cancellation mail body. Entries that are null, empty or " " are dropped. A " \n"
     * entry is appended as it stands, which gives a blank separator line, and every other entry
     * gets " \n" appended. Example: ["A", " \n", "B"] gives "A \n \nB \n".
     */
    private String createEmailStr(AcSupplierCon supCon, OrderedTable<Integer, String> txtOTab, AcPurchaseInfo.RowEntry entry, AcPurchaseInfo.RowEntry infoEntry, AcOrder.OrderInfoEntry orderInfoEntry)
            throws SQLException {
        StringBuilder strBuf = new StringBuilder();
        Vector<String> messVec = new Vector<>();

        String headingTxt = txtOTab.get(ExLangParams.KIF_ORDER_HEADING);
        String custNoLbl = txtOTab.get(ExLangParams.KIF_ORDER_CUSTOMER_NO);
        String referenceLbl = txtOTab.get(ExLangParams.KIF_ORDER_CONTACT);
        String phoneLbl = txtOTab.get(ExLangParams.KIF_ORDER_TEL);
        String faxLbl = txtOTab.get(ExLangParams.KIF_ORDER_FAX);
        String emailLbl = txtOTab.get(ExLangParams.KIF_ORDER_EMAIL);
        String articleNoLbl = txtOTab.get(ExLangParams.KIF_ORDER_ARTICLE_NO);
        String noOfCopiesLbl = txtOTab.get(ExLangParams.KIF_ORDER_NO_OF);
        String titleLbl = txtOTab.get(ExLangParams.KIF_ORDER_AUTHOR_TITLE);
        String isbnLbl = txtOTab.get(ExLangParams.KIF_ORDER_ISBN);

        messVec.addElement(Validate.formatDate(GlobalInfo.getDate()));
        messVec.addElement(headingTxt + "\n");
        messVec.addElement(custNoLbl + " " + orderInfoEntry.custNo);
        messVec.addElement(" \n");

        messVec.addElement(supCon.orderCancelledStr);

        messVec.addElement(" \n");

        if (infoEntry.articleNo != null && infoEntry.articleNo.length() != 0) {
            messVec.addElement(articleNoLbl + " " + infoEntry.articleNo);
        }

        if (entry.noOfCopies > 0) {
            messVec.addElement(noOfCopiesLbl + " " + entry.noOfCopies);
        }

        // Find the document with this articleNo
        AcOrder.OrderInfoRecordEntry orderInfoRecordEntry = null;
        // No break, so if several records share the article number, the last one wins.
        for (AcOrder.OrderInfoRecordEntry tmpEntry : orderInfoEntry.recordVector) {
            if (tmpEntry.articleNo.equals(infoEntry.articleNo)) {
                orderInfoRecordEntry = tmpEntry;
            }
        }

        // ISBN and title lines appear only when a matching record was found.
        if (orderInfoRecordEntry != null && orderInfoRecordEntry.isbn != null && orderInfoRecordEntry.isbn.length() != 0) {
            messVec.addElement(isbnLbl + " " + orderInfoRecordEntry.isbn);
        }

        if (orderInfoRecordEntry != null && orderInfoRecordEntry.title != null) {
            messVec.addElement(titleLbl + " " + orderInfoRecordEntry.author + " " + orderInfoRecordEntry.title);
        }

        messVec.addElement(" \n");

        OrderedTable<String, SyUserCon> ordTab = GlobalInfo.getAllUserInfo();
        SyUserCon syUserCon = (SyUserCon) ordTab.get(orderInfoEntry.syUserId);
        // An unknown user id leaves out all contact lines. Phone, fax and e-mail are each added
        // only when set.
        if (syUserCon != null) {
            messVec.addElement(referenceLbl + " " + syUserCon.firstnameStr + " " + syUserCon.surnameStr);
            if (syUserCon.phoneStr != null) {
                messVec.addElement(phoneLbl + " " + syUserCon.phoneStr);
            }
            if (syUserCon.faxStr != null) {
                messVec.addElement(faxLbl + " " + syUserCon.faxStr);
            }
            if (syUserCon.eMailStr != null) {
                messVec.addElement(emailLbl + " " + syUserCon.eMailStr);
            }
        }

        messVec.addElement(" \n");

        int length = messVec.size();

        for (int i = 0; i < length; i++) {
            String tempStr = (String) messVec.elementAt(i);
            if (tempStr != null && tempStr.length() > 0 && !tempStr.equals(" ")) {
                strBuf.append(tempStr);

                // No new line for empty string.
                if (!tempStr.equals(" \n")) {
                    strBuf.append(" \n");
                }
            }
        }

        return strBuf.toString();
    }

    /**
     * Rebuilds the list combo from listVector with the placeholder first. Supplier index 0 leaves
     * the combo empty, disabled and not editable.
     */
    void fillListChoice() {
        setWaitCursor();

        int index = supplierChoice.getSelectedIndex();

        listChoice.removeAllItems();

        if (index != 0) {
            listChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
            try {
                Iterator<String> it = listVector.getValues();

                while (it.hasNext()) {
                    listChoice.addItem(it.next());
                }

                listChoice.setEnabled(true);
                listChoice.setEditable(true);
                requestFocusInWindow(listChoice);

            } catch (Exception ex) {
                logger.warn(ex);
                displayErrorDlg(ex.getMessage());
            }
        } else {
            listChoice.setEnabled(false);
            listChoice.setEditable(false);
        }

        setDefaultCursor();
    }

    /**
     * Replaces the fetch-more item at combo index row with listVector entries from index row - 1
     * onward. This relies on the refetched listVector keeping the earlier names at the same
     * indexes.
     */
    private void addToListChoice(int row) {
        listChoice.removeItemAt(row);

        for (int i = row - 1; i < listVector.size(); i++) {
            listChoice.addItem(listVector.getAt(i));
        }
    }

    void bottomMultiList_focusGained() {
        setInsertBtn(bottomAddBtn);
        // Delete is offered only when a bottom row is selected.
        if (bottomTable.getSelectedRow() >= 0) {
            setDeleteBtn(bottomRemoveBtn);
        }
    }

    private class SymCurrentTab implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            Object object = e.getSource();
            // Only changes from tabPanel are handled. Other sources are ignored.
            if (object == tabPanel) {
                tabPanelTabChanged(e);
            }
        }
    }

    /**
     * Tab 0 is search, 1 is order and 2 is detail. Any other index (including -1) does nothing.
     */
    void tabPanelTabChanged(ChangeEvent event) {
        int currTabint = tabPanel.getSelectedIndex();

        if (currTabint == 0) {
            searchTabShown();
        } else if (currTabint == 1) {
            orderTabShown();
        } else if (currTabint == 2) {
            detailTabShown();
        }
    }

}
