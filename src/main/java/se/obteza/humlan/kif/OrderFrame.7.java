package se.obteza.humlan.kif;
import java.awt.dnd.DropTargetListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JTabbedPane;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcOrder;
import se.obteza.humlan.database.ac.AcPurchase;
import se.obteza.humlan.database.ac.AcPurchaseDetail;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcPurchaseRec;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.la.ExternalLangForms;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.langindep.ExLangParams;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class OrderFrame extends BookitJFrame implements DropTargetListener {

    AcPurchase acPurchase = null;

    AcPurchaseDetail acPurchaseDetail = null;

    AcPurchaseInfo acPurchaseInfo = null;

    AcOrder acOrder = null;

    NewTitleDialog.Entry advSearchEntry = null;

    AcSupplier acSupplier = null;

    ExternalLangForms externalLangForms = null;

    OrderParamDialog orderParamDialog = null;

    NegExpDialog negExpDialog = null;

    NewTitleDialog newTitleDialog = null;

    PurchaseDetailDialog purchaseDetailDialog = null;

    private OrderedTable<Integer, AcSupplierCon> acSupplierOrdTab = null;

    boolean searchDone = true;

    int activePurchaseId = 0;

    int activePurchaseDetailId = 0;

    int activePurchaseInfoId = 0;

    private AuthPostForOrderingFrame authPostForOrderingFrame = null;

    /**
     * Panel for the tabs
     */
    private JTabbedPane tabPanel = new JTabbedPane();

    /**
     * Textfield displaying the old_id of the supplier.
     */
    private BookitJTextField supplierOutTxtFld = new BookitJTextField();

    /**
     * Textfield displaying the list name of the selected title.
     */
    private BookitJTextField listOutTxtFld = new BookitJTextField();

    /** The button made default when the AddUpdateOrderDialog closes. */
    private JButton nextBtn = new DefaultActionButton();

    /** Holds the text for the selected isbn nbr */
    private BookitJTextField rowtopIsbnTxtFld = new BookitJTextField();

    /**
     * The top table displaying search result
     */
    OrderMultiList<Integer, AcSearch.Entry> searchTable;

    /**
     * The middle table displaying purchase details.
     */
    BookitJTable<Integer, AcPurchaseDetail.Entry> middleTable;

    /**
     * The bottom table displaying purchase orders.
     */
    BookitJTable<Integer, AcPurchaseInfo.Entry> bottomTable;

    /** The callback from dialogs etc */
    @Override
    public void dlgCallback(Object object, int type, Object caller) {
        // Each dialog returns its result here; a null object means the user cancelled, and the
        // dialog is then only closed. Every caller except AddUpdateOrderDialog still ends with the
        // frame marked unsaved by the check at the end, even on cancel.
        if (caller instanceof NegExpDialog) {
            if (object != null) {
                // Yes the user wants to set a value for does the title not
                // exists/ get an order.
                try {
                    negExpDialog.setWaitCursor();
                    AcPurchase.NotOrderedEntry entry = (AcPurchase.NotOrderedEntry) object;
                    int row = searchTable.getSelectedRow();
                    AcSearch.Entry AcSearchEntry = searchTable.getAt(row);
                    // Only the first character of the chosen value is stored, both in the database
                    // and in the row. A null or empty value clears the flag with "" while still
                    // saving the reason.
                    if (entry.value != null && entry.value.length() != 0) {
                        acPurchase.setNotOrdered(activePurchaseId, entry.value.substring(0, 1), entry.reason);
                        AcSearchEntry.notOrdered = entry.value.substring(0, 1);
                    } else {
                        acPurchase.setNotOrdered(activePurchaseId, "", entry.reason);
                        AcSearchEntry.notOrdered = "";
                    }
                    // Writes the changed flag back into the selected row so the table shows the
                    // same value as the database.
                    searchTable.updateRow(row, AcSearchEntry);
                    closeNegExpDlg();

                } catch (SQLException ex) {
                    // On a database error the dialog stays open so the user can correct and retry.
                    // Only the cursor is reset and the error code handed to the dialog.
                    negExpDialog.setDefaultCursor();
                    negExpDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    negExpDialog.handleError();
                }

            } else {
                closeNegExpDlg();
            }
        } else if (caller instanceof NewTitleDialog) {
            if (object != null) {
                try {
                    newTitleDialog.setWaitCursor();

                    NewTitleDialog.Entry entry = (NewTitleDialog.Entry) object;
                    AcSupplierCon acSupplierCon;
                    AcSearch.Entry acSearchEntry;
                    int row = 0;
                    searchDone = true;

                    // Type 1 updates the selected purchase and its detail; type 0 inserts a new
                    // pair and appends a row. Any other type writes nothing, but the dialog is
                    // still closed below.
                    switch (type) {
                        case 1:
                            row = searchTable.getSelectedRow();
                            acPurchase.update(activePurchaseId, entry.titleNo, entry.title, entry.author, entry.isbn,
                                    entry.sign, entry.titleNote, entry.caSupplierId);
                            acSearchEntry = searchTable.getAt(row);
                            // With no active detail id, the detail id stored on the selected row
                            // is used, so the update always targets an existing detail.
                            if (activePurchaseDetailId == 0) {
                                activePurchaseDetailId = acSearchEntry.acPurchaseDetailId;
                            }
                            acPurchaseDetail.update(activePurchaseDetailId, entry.listName, entry.currency,
                                    entry.acSupplierId, entry.articleNo, entry.binding, (float) entry.price,
                                    entry.articleNote, entry.delDate, null);
                            acSearchEntry.acPurchaseId = activePurchaseId;
                            acSearchEntry.acPurchaseDetailId = activePurchaseDetailId;
                            acSearchEntry.titleNoStr = entry.titleNo;
                            acSearchEntry.title = entry.title;
                            acSearchEntry.author = entry.author;
                            acSearchEntry.locMarcStr = entry.sign;
                            acSearchEntry.articleNo = entry.articleNo;
                            acSearchEntry.titleNoteStr = entry.articleNote;
                            acSearchEntry.caSupplierId = entry.caSupplierId;
                            acSearchEntry.listName = entry.listName;
                            acSearchEntry.orderId = "";

                            // Fetch supplier data.
                            acSupplierCon = acSupplierOrdTab.get(entry.acSupplierId);
                            acSearchEntry.supplierName = acSupplierCon.nameStr;
                            supplierOutTxtFld.setText(acSupplierCon.oldIdStr);

                            listOutTxtFld.setText(acSearchEntry.listName);
                            searchTable.updateRow(row, acSearchEntry);
                            break;
                        case 0:
                            // The purchase is inserted first because its new id is required as the
                            // parent id of the detail insert on the next line.
                            activePurchaseId = acPurchase.insert(entry.titleNo, entry.title, entry.author, entry.isbn,
                                    entry.sign, entry.titleNote, null, null, entry.caSupplierId);
                            activePurchaseDetailId = acPurchaseDetail.insert(entry.listName, entry.currency,
                                    activePurchaseId, entry.acSupplierId, entry.articleNo, entry.binding,
                                    (float) entry.price, entry.articleNote, entry.delDate, null);

                            acSearchEntry = new AcSearch.Entry();
                            acSearchEntry.acPurchaseId = activePurchaseId;
                            acSearchEntry.acPurchaseDetailId = activePurchaseDetailId;
                            acSearchEntry.titleNoStr = entry.titleNo;
                            acSearchEntry.title = entry.title;
                            acSearchEntry.author = entry.author;
                            acSearchEntry.locMarcStr = entry.sign;
                            acSearchEntry.articleNo = entry.articleNo;
                            acSearchEntry.titleNoteStr = entry.articleNote;
                            acSearchEntry.caSupplierId = entry.caSupplierId;
                            acSearchEntry.listName = entry.listName;
                            acSearchEntry.orderId = "";

                            // Fetch supplier data.
                            acSupplierCon = acSupplierOrdTab.get(entry.acSupplierId);
                            acSearchEntry.supplierName = acSupplierCon.nameStr;
                            supplierOutTxtFld.setText(acSupplierCon.oldIdStr);
                            listOutTxtFld.setText(acSearchEntry.listName);
                            searchTable.addRow(acSearchEntry);
                            break;
                    }

                    if (tabPanel.getSelectedIndex() == 1) {
                        // The middle selection is read before orderTabShown so the same row can be
                        // selected again afterwards. Row 0 is not reselected.
                        int row2 = middleTable.getSelectedRow();
                        orderTabShown();
                        if (row2 > 0) {
                            middleTable.changeSelection(row2, row2);
                        }
                    } else {
                        // The detail panel is only opened when an advanced search entry exists.
                        if (advSearchEntry != null)
                            selectDetailPanel();
                    }
                    closeNewTitleDlg();

                } catch (SQLException ex) {
                    newTitleDialog.setDefaultCursor();
                    newTitleDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    newTitleDialog.handleError();
                }

            } else {
                closeNewTitleDlg();
            }
        } else if (caller instanceof OrderParamDialog) {
            if (object != null) {
                try {
                    orderParamDialog.setWaitCursor();

                    Integer i = (Integer) object;
                    // The Integer returned by the dialog is the chosen order option. A status
                    // message is shown only when it is non-empty, and the document URL from the
                    // result is then shown.
                    AcOrder.CarryOutEntry acOrderEntry = acOrder.createOrderWithOptions(activePurchaseInfoId, i);
                    if (acOrderEntry.statusMessage != null && !acOrderEntry.statusMessage.equals(""))
                        displayInfoDlg(acOrderEntry.statusMessage);
                    showDocument(acOrderEntry.otherUrlString);
                    closeOrderParamDlg();
                } catch (SQLException ex) {
                    orderParamDialog.setDefaultCursor();
                    orderParamDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    orderParamDialog.handleError();
                }
            } else {
                closeOrderParamDlg();
            }
    	} else if(caller instanceof AddUpdateOrderDialog) {
		    AddUpdateOrderDialog orderDialog=(AddUpdateOrderDialog)caller;
            if (object != null) {
                // An empty vector writes nothing, but the dialog is still closed and nextBtn still
                // becomes the default button.
                if (((Vector) object).isEmpty() == false) {
			    	fillBottomMList((Vector)object,
					    orderDialog.getChange(),
					    middleTable.getSelectedObject());
                }
		
		    	// Remove and repaint standard JButton in this dialog.
		    	removeDefaultBtn();
		    	setDefaultBtn(nextBtn);
			    closeAddUpdateOrderDlg(orderDialog);
			    requestFocusInWindow(nextBtn);
            } else {
			    closeAddUpdateOrderDlg(orderDialog);
		    }
		    // Only a dialog that reports a change marks the frame unsaved. For this caller the
		    // general check at the end is skipped.
		    if(orderDialog.getChange()){
                setSavedState(false);
		    }
        } else if (caller instanceof AuthPostForOrderingFrame) {
            // The frame is closed before the title data is applied, whether or not a title was
            // chosen.
            closeAuthPostForOrderingFrame(authPostForOrderingFrame);
            if (object != null) {
                CaSearchResCon data = (CaSearchResCon) object;
                updateEmptyTitleNbr(data.titleNoStr, data.titleStr, data.isbnNoStr, data.locMarcStr, data.authorStr,
                        data.caSupplierId);
            }
            setSavedState(false);
        } else if (caller instanceof PurchaseDetailDialog) {
            if (object != null) {
                try {
                    purchaseDetailDialog.setWaitCursor();

                    AcPurchaseDetail.Entry entry = (AcPurchaseDetail.Entry) object;
                    int row = 0;

                    switch (type) {
                        case 1:
                            row = middleTable.getSelectedRow();
                            // Without a selected middle row nothing is written, yet the dialog is
                            // closed as if saved.
                            if (row >= 0) {
                                acPurchaseDetail.update(entry.purchaseDetailId, entry.listName, entry.currency,
                                        entry.supplierId, entry.articleNo, entry.binding, (float) entry.price,
                                        entry.note, entry.delDate, entry.lastOrderDate);
                                middleTable.updateRow(row, entry);
                            }
                            break;
                        case 0:
                            // The id from the insert is stored in the entry before it is added, so
                            // later updates of this row address the new database row.
                            entry.purchaseDetailId = acPurchaseDetail.insert(entry.listName, entry.currency,
                                    activePurchaseId, entry.supplierId, entry.articleNo, entry.binding,
                                    (float) entry.price, entry.note, entry.delDate, entry.lastOrderDate);
                            middleTable.addRow(entry);
                            break;
                    }
                    closePurchaseDetailDialog();

                } catch (SQLException ex) {
                    purchaseDetailDialog.setDefaultCursor();
                    purchaseDetailDialog.setErrorCode(ex.getErrorCode());
                    displayExceptionDlg(ex);
                    purchaseDetailDialog.handleError();
                }

            } else {
                closePurchaseDetailDialog();
            }
        }

        // Mark the frame as unsaved; the AddUpdateOrderDialog branch does this
        // itself only when something was changed.
        if (!(caller instanceof AddUpdateOrderDialog)) {
            setSavedState(false);
        }

    }

    /**
     * Writes title data from an authority search into the purchase of the selected search row.
     * Both a search row and a middle (detail) row must be selected, since the detail note is sent
     * with the update.
     */
    public void updateEmptyTitleNbr(String titleNbrStr, String titleStr, String isbnStr, String classificationStr,
            String authorStr, Integer caSupplierId) {
        int row = searchTable.getSelectedRow();
        AcSearch.Entry entry = searchTable.getAt(row);
        String isbnInStr;
        // A null, empty or single-space ISBN does not overwrite the existing one; the ISBN shown
        // in rowtopIsbnTxtFld is sent instead.
        if ((isbnStr != null) && (isbnStr.length() > 0) && (!isbnStr.equals(" "))) {
            isbnInStr = isbnStr;
        } else {
            // Restore old ISBN
            isbnInStr = rowtopIsbnTxtFld.getText();
        }
        AcPurchaseDetail.Entry detailEntry = middleTable.getSelectedObject();
        try {
            // The database is updated before the row is changed, so on an SQLException the table
            // keeps its previous values.
            acPurchase.update(entry.acPurchaseId, titleNbrStr, titleStr, authorStr, isbnInStr, classificationStr,
                    detailEntry.note, caSupplierId);
            orderTabShown();
            entry.title = titleStr;
            entry.author = authorStr;
            entry.locMarcStr = classificationStr;
            entry.titleNoStr = titleNbrStr;
            entry.caSupplierId = caSupplierId;
            searchTable.updateRow(row, entry);
            setSavedState(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Method to close the NewTitleDialog and set the cursor correctly
     */
    private void closeNewTitleDlg() {
        newTitleDialog.setVisible(false);
        newTitleDialog.setDefaultCursor();
        setDefaultCursor();
        if (newTitleDialog != null) {
            newTitleDialog.close();
            // Clearing the field lets the no-argument dlgCallback see that this dialog is no
            // longer open.
            newTitleDialog = null;
        }
        // Don't requestFocusInWindow(searchTable) when other tabs have focus
        if (tabPanel.getSelectedIndex() == 0)
            requestFocusInWindow(searchTable);
        toFront();
    }

    /**
     * Method to close the OrderParamDialog and set the cursor correctly
     */
    private void closeOrderParamDlg() {
        // Unlike the other close helpers, this dialog is only hidden, not closed or cleared, so
        // the same instance stays in orderParamDialog.
        orderParamDialog.setVisible(false);
        orderParamDialog.setDefaultCursor();
        setDefaultCursor();
        if (tabPanel.getSelectedIndex() == 0) {
            requestFocusInWindow(searchTable);
        }
        toFront();
    }

    /**
     * Method to close the AddUpdateOrderDialog and set the cursor correctly.
     */
    private void closeAddUpdateOrderDlg(BookitJDialog pDialog) {
        pDialog.setVisible(false);
        pDialog.setDefaultCursor();
        setDefaultCursor();
        if (pDialog != null) {
            pDialog.close();
            pDialog = null;
        }
        toFront();
    }

    /** Method to close the AuthPostForOrderingFrame. */
    private void closeAuthPostForOrderingFrame(BookitJFrame frame) {
        frame.setVisible(false);
        if (frame != null) {
            frame.close();
            frame = null;
        }
        toFront();
    }

    /**
     * Method to close the NegExpDlg and set the cursor correctly
     */
    private void closeNegExpDlg() {
        negExpDialog.setVisible(false);
        negExpDialog.setDefaultCursor();
        setDefaultCursor();
        if (negExpDialog != null) {
            negExpDialog.close();
            negExpDialog = null;
        }
        // Don't requestFocusInWindow(searchTable) when other tabs have focus
        if (tabPanel.getSelectedIndex() == 0) {
            requestFocusInWindow(searchTable);
        }
        toFront();
    }

    private void closePurchaseDetailDialog() {
        purchaseDetailDialog.setVisible(false);
        purchaseDetailDialog.setDefaultCursor();
        setDefaultCursor();
        if (purchaseDetailDialog != null) {
            purchaseDetailDialog.close();
            purchaseDetailDialog = null;
        }
        // Focus always returns to the middle table, since purchase details are edited from there
        // regardless of the selected tab.
        requestFocusInWindow(middleTable);
        toFront();
    }

    /**
     * Help method to fill the bottom multilist with data from vector-&gt; purchase info.
     * @param v
     *            Vector containing the RowEntrys that should be inserted in the multilist and thereby also into the db.
     * @param change
     *            True to update the selected row with the first entry, false to insert all entries.
     * @param mEntry
     *            The selected purchase detail entry.
     */
    private void fillBottomMList(Vector<AcPurchaseInfo.RowEntry> v, boolean change, AcPurchaseDetail.Entry mEntry) {
        // Help variables
        int row = -1;
        // Check for multi or single valued operation.
        if (change == false) { // insert mode
            // Fill bottom mlist(purchase info) with the entrys in the vector.
            int size = v.size();
            AcPurchaseInfo.RowEntry rowEntry = null;
            AcPurchaseInfo.Entry entry = null;
            // Insert mode adds one bottom row per vector element. The location id is looked up
            // from the location name.
            for (int i = 0; i < size; i++) {
                rowEntry = v.elementAt(i);
                entry = new AcPurchaseInfo.Entry();
                entry.gePremisesIdInt = rowEntry.gePremisesIdInt;
                entry.geOrgIdUnitInt = rowEntry.geOrgIdUnitInt;
                entry.geOrgIdAccountInt = rowEntry.geOrgIdAccountInt;
                entry.name = rowEntry.orgName;
                entry.locId = fetchLocationId(rowEntry.locName);
                entry.locName = rowEntry.locName;
                entry.noOfCopies = rowEntry.noOfCopies;
                entry.accountYear = rowEntry.accountYear;
                entry.estDelDate = rowEntry.estDelDate;
                entry.status = rowEntry.status;
                entry.cat_id = rowEntry.cat_id;
                entry.deviating_loc = rowEntry.deviating_loc;
                entry.publish_no = rowEntry.publish_no;
                entry.deviating_loantime = rowEntry.deviating_loantime;
                entry.locationTypeId = rowEntry.locationTypeId;
                entry.orderTypeId = rowEntry.orderTypeId;
                entry.note = rowEntry.note;

                // Inserting data into purchase info.
                entry.purchaseInfoId = insertPosts(v.elementAt(i), mEntry);
                bottomTable.addRow(entry);
            }
        } else {
            // Update the bottomMtable with the contents of the vector(1 item).
            AcPurchaseInfo.RowEntry rowEntry = null;
            AcPurchaseInfo.Entry entry = null;
            // Check that a row is selected before sending the calling and
            // possibly update the db.
            // One can by accident unselect a row and then make permanent
            // changes to it.
            row = bottomTable.getSelectedRow();
            // If no row is selected the vector is ignored and nothing is written.
            if (row >= 0) {
                entry = bottomTable.getSelectedObject();
                // Remember the number of copies prior to the change.
                int prevNoOrder = entry.noOfCopies;
                // Update the entry with whatever changes made.
                rowEntry = v.elementAt(0);
                entry.gePremisesIdInt = rowEntry.gePremisesIdInt;
                entry.geOrgIdUnitInt = rowEntry.geOrgIdUnitInt;
                entry.geOrgIdAccountInt = rowEntry.geOrgIdAccountInt;
                entry.name = rowEntry.orgName;
                entry.locId = fetchLocationId(rowEntry.locName);
                entry.locName = rowEntry.locName;
                entry.noOfCopies = rowEntry.noOfCopies;
                entry.accountYear = rowEntry.accountYear;
                entry.estDelDate = rowEntry.estDelDate;
                entry.status = rowEntry.status;
                entry.cat_id = rowEntry.cat_id;
                entry.deviating_loc = rowEntry.deviating_loc;
                entry.publish_no = rowEntry.publish_no;
                entry.deviating_loantime = rowEntry.deviating_loantime;
                entry.locationTypeId = rowEntry.locationTypeId;
                entry.orderTypeId = rowEntry.orderTypeId;
                entry.note = rowEntry.note;
                // Update the data in the purchase info table with the data
                // contained in the row entry.
                updatePost(rowEntry, prevNoOrder);
                bottomTable.updateRow(row, entry);

                // A cancellation is only considered when the status was actually changed in the
                // dialog, not on every update of a cancelled row.
                if (rowEntry.statusChanged) {
                    // Status id 2 means the order is cancelled; send a cancellation.
                    if (fetchStatusId(rowEntry.status) == 2) {

                        AcPurchaseDetail.Entry bottomMEntry = middleTable.getSelectedObject();

                        // Get the supplier.
                        Integer acSupplierID = null;
                        // Without a supplier id on the detail, the id is looked up from its old
                        // id.
                        if (bottomMEntry.supplierId == null)
                            acSupplierID = getacSupplierID(bottomMEntry.oldId);
                        else
                            acSupplierID = bottomMEntry.supplierId;

                        try {
                            AcPurchaseInfo.RowEntry infoEntry = acPurchaseInfo
                                    .getAllForPurchaseInfoId(entry.purchaseInfoId);

                            // Get supplier data.
                            AcSupplierCon acSupplierCon = acSupplierOrdTab.get(acSupplierID);

                            // Only send a cancellation if the supplier has an e-mail and a cancel text.
                            acSupplier.getFormText(acSupplierCon, ExLangParams.FORM_PE_ORDER_CANCEL);
                            if (acSupplierCon.emailStr != null && acSupplierCon.orderCancelledStr != null) {
                                // Get cancel texts.
                                OrderedTable<Integer, String> txtOTab = externalLangForms.getAllTextForUnknownLang(
                                        ExLangParams.FORM_KIF_CANCEL, acSupplierID);

                                // Get orderinfo
                                AcOrder.OrderInfoEntry OrderInfoEntry = acOrder
                                        .getOrderInfo((infoEntry.orderId) + "");

                                // Create and send KIF CANCEL.
                                createCancelOrderMail(acSupplierCon, txtOTab, rowEntry, infoEntry, OrderInfoEntry);
                            }
                        } catch (SQLException e) {
                            // Display the errors noticed by using the db.
                            displayExceptionDlg(e);
                        } catch (BTJCreateFrameException Be) {
                            displayExceptionDlg(Be);
                        }
                    }
                }
            }
        }

        // Release the selection so mouse click will show the pressed item
        // selected.
        bottomTable.getSelectionModel().clearSelection();

    }

    /** Creates and sends a price inquiry. */

    private void createAndSendPriceInquiry(Vector<BasketRow> vec) {

        // First create the necessary string and array.
        Vector<AcPurchaseRec> purchaseVec = new Vector<AcPurchaseRec>();
        // Check if it is from shopping basket
        if (vec != null) {
            Iterator<BasketRow> it = vec.iterator();
            while (it.hasNext()) {
                BasketRow row = it.next();
                // The purchase id text of each basket row is parsed as an integer; text that is
                // not a number throws NumberFormatException.
                purchaseVec.add(new AcPurchaseRec(null, new Integer(row.getPurchaseIdStr())));
            }
        } else {
            int[] rows = searchTable.getSelectedRows();
            for (int i = 0; i < rows.length; i++) {
                purchaseVec.add(new AcPurchaseRec(null, Integer.valueOf(searchTable.getAt(rows[i]).acPurchaseId)));
            }
        }

        // Send the request to the database.
        try {
            String url = acSupplier.getPriceInquiryURL(purchaseVec);

            // Open the inquiry in a browser.
            try {
                GlobalInfo.launchBrowser(url, true);
            } catch (BTJBrowserException e) {
                displayExceptionDlg(e);
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

    }

    /**
     * Overrides method in <code>BookitJFrame</code> to setToFront if a Dialog is open.
     */
    @Override
    public void dlgCallback() {
        // An open NegExpDialog takes precedence over an open NewTitleDialog; only when neither is
        // visible is the default behaviour used.
        if (negExpDialog != null && negExpDialog.isVisible()) {
            negExpDialog.setDefaultCursor();
            negExpDialog.toFront();
        } else if (newTitleDialog != null && newTitleDialog.isVisible()) {
            newTitleDialog.toFront();
            newTitleDialog.setDefaultCursor();
        } else {
            super.dlgCallback();
        }
    }

}
