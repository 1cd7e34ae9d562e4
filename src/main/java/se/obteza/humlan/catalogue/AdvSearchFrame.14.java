package se.obteza.humlan.catalogue;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import se.obteza.humlan.catalogue.booking.BookingHelper;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.catalogue.storage.StorageOrderResultDlg;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingQueueCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ca.storage.CaStorageStatus;
import se.obteza.humlan.database.ci.BorrBookingDetCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiDebt;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Search frame for catalogue records; its button handlers act on the hit list, stock table and
 * booking queue, and open other frames with the current selection.
 */
public class AdvSearchFrame extends BookitJFrame {
	private static Logger logger = Logger.getLogger(AdvSearchFrame.class);
	private CaBooking booking;
	private CaStorageOrder caStorageOrder;
	private CiDebt ciDebt;
	private Borrower borrower;
	private CopyInfoFrame copyInfoFrame;
	private LocateFrame locateFrame;
	private LocateFrame locateManyFrame;
	private OrderFrame orderFrame;
	private PeOrderFrame peOrderFrame;
	private IllOrderFrame illOrderFrame;
	private SearchBorrowerFrame searchBorrowerFrame;
	private ShowResourceFrame showResourceFrame;
	private BookingJDlg bookingDlg;
	private RequestDebtJDlg debtDlg;
	private StorageOrderResultDlg storageOrderResultDlg;
	private UrlListDlg urlListDlg;
	private LinkedList<BasketRow> reservationContentsLinkedList = new LinkedList<>();
	private OrderedTable<Integer, String> urlList;
	private String kifChoiceStr;
	private String illChoiceStr;
	private String peChoiceStr;
	private int[] currentSelectionint;
	private int currentRecint;
	private JTextField catIdTxtFld = new JTextField();
	private JTabbedPane searchTabPnl = new JTabbedPane();
	private JComboBox<String> sendToChoice = new JComboBox<>();
	private BookitJTextField catRecTxtFld1 = new BookitJTextField();
	private JButton copyBtn = new DefaultActionButton();
	BookitJTable<Integer, CaBookingQueueCon> queueTable;

	HitListDragList<Integer, CaSearchResCon> hitListTable;
	StockMultiList<Integer, CaStockCurCon> stockTable;

  /**
   * Collects title ids and copy ids for a request, then opens SearchBorrowerFrame with them. A
   * non-empty reservation basket takes precedence over anything selected in the tabs.
   */
  void reqBtn_ActionPerformed() {
		setWaitCursor();
		int currTabint = searchTabPnl.getSelectedIndex();
		boolean multibool = false;
		ArrayList<String> titleIdList = new ArrayList<>();
		ArrayList<String> copyIdList = new ArrayList<>();
	
		// If there are something in the reservation basket, do that!
		if (reservationContentsLinkedList.size() > 0) {
			// Check if it is copy reservation
			boolean resCopy = BookingHelper
					.reservationBasketContainsCopyReservation(reservationContentsLinkedList);
	
			// Loop the reservationContentsLinkedList and add all entries in the
			// linked list to the titleIdList and copyIdList.
			Iterator<BasketRow> it = reservationContentsLinkedList.iterator();
			while (it.hasNext()) {
				BasketRow basketRow = it.next();
				// In a copy reservation each copy id is paired with its title id, so both lists
				// stay the same length and match by index.
				if (resCopy) {
					copyIdList.add(basketRow.getCopyIdStr());
					titleIdList.add(basketRow.getCatalogIdStr());
				} else {
					titleIdList.add(basketRow.getCatalogIdStr());
				}
			}
			// Determine if the request applies for more than one title or copy.
			if (reservationContentsLinkedList.size() > 1)
				multibool = true;
		} else // if the reservation basket is empty, do as normal with only one
				// request....
			switch (currTabint) {
			// Tab 0 is the hit list. Every selected row adds its title id, and more than one row
			// makes the request a multi request.
			case 0: {
				int currSelint[] = hitListTable.getSelectedRows();
				if (currSelint.length > 1) {
					multibool = true;
				}
				for (int i : currSelint) {
					CaSearchResCon sCon = hitListTable.getAt(i);
					titleIdList.add(sCon.catIdInt.toString());
				}
				break;
			}
			// Tabs 3, 5 and 6 request only the current record's title, with no copy id.
			case 3:
			case 5:
			case 6: {
				// If no record is current, the handler restores the cursor and returns before
				// opening the borrower search.
				if (currentSelectionint.length == 0) {
					setDefaultCursor();
					return;
				}
	
				// Add only title id
				CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
				titleIdList.add(sCon.catIdInt.toString());
	
				break;
			}
			// Tab 4 is the stock tab, where several copies can be marked. Copy ids are only
			// collected for copies of type 1.
			case 4: {
				// Get selected rows since we allow multiple selection in this
				// tab.
				int currSelint[] = stockTable.getSelectedRows();
	
				if (currentSelectionint.length == 0) {
					setDefaultCursor();
					return;
				}
				// Get title object in order to get title id
				CaSearchResCon sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	
				// If sveral rows in this tab are marked, add all of them.
				if (currSelint.length > 1) {
					multibool = true;
					for (int i : currSelint) {
						// For each row, get link object and its copy id not its
						// type.
						CaStockCurCon stockCon = stockTable.getAt(i);
						// If copy type is not 'Till copy'
						if (stockCon.caCopyTypeId.intValue() != 1) {
							// break the loop and only add link object
	
							titleIdList.add(sCon.catIdInt.toString());
							multibool = false;
							setDefaultCursor();
							break;
							// If copy type is 'Till copy', add both link objects
							// and copy id.
						}
						copyIdList.add(stockCon.caCopyIdStr);
						titleIdList.add(sCon.catIdInt.toString());
					} // End of looping selected rows in stockTable
				} else if (currSelint.length == 1) {
					// If only one row is selected, we know its only a request
					// for only ONE row.
	
					// Get selected row number and its link object to get its
					// copy type.
					int selectedrow = stockTable.getSelectedRow();
					CaStockCurCon stockCon = stockTable.getAt(selectedrow);
	
					// If copy type is 'Till copy', add both link objects and
					// copy id.
					if (stockCon.caCopyTypeId.intValue() == 1) {
						copyIdList.add(stockCon.caCopyIdStr);
						titleIdList.add(sCon.catIdInt.toString());
					} else {
						// If copy type is NOT 'Till copy', add only link object.
						titleIdList.add(sCon.catIdInt.toString());
					}
				} else {// Not more or equal to 1 row in stockMultiList is
						// selected, e. g. NO rows in stockMultiList are
						// marked.
					setDefaultCursor();
					displayInfoDlg(getString("txt_no_copies_marked"));// "No copies are marked."
					return;
				}
				break;
			}
		}// End of switch
		// Also reached with empty lists if the tab is not one of 0 and 3 to 6; SearchBorrowerFrame
		// then receives empty id lists.
		try {
			searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			displayMsg(this, "");
			searchBorrowerFrame.setInfo(titleIdList, copyIdList, multibool);
			searchBorrowerFrame.setVisible(true);
		} catch (BTJCreateFrameException bE) {
			setDefaultCursor();
			displayExceptionDlg(bE);
		}
	}

  /**
   * Swaps the selected booking with the one above it, commits, and reloads the queue with the
   * moved row selected. On the first row getAt(row - 1) is asked for index -1, and whatever that
   * throws is only logged.
   */
  void upBtn_actionPerformed() {
	int row = queueTable.getSelectedRow();
	setWaitCursor();
	try {
	  CaBookingQueueCon con1 = queueTable.getAt(row);
	  CaBookingQueueCon con2 = queueTable.getAt(row - 1);
	  booking.changeBookingOrder(con1.getBookingId(), con2.getBookingId());
	  // The swap is committed before the list is reloaded, so the reload reads the new order.
	  dbConn.commit();
  	  setQueueList(row - 1);
	} catch (SQLException sE) {
	  displayExceptionDlg(sE);
	} catch (Exception e) {
	  logger.warn(e);
	}
	setDefaultCursor();
  }

  /**
   * Mirror of upBtn_actionPerformed, moving the booking one place down. Here a non-SQL failure is
   * also shown to the user.
   */
  void downBtn_actionPerformed() {
	int row = queueTable.getSelectedRow();
	setWaitCursor();
	try {
	  CaBookingQueueCon con1 = queueTable.getAt(row);
	  CaBookingQueueCon con2 = queueTable.getAt(row + 1);
	  booking.changeBookingOrder(con1.getBookingId(), con2.getBookingId());
	  dbConn.commit();
  	  setQueueList(row + 1);
	} catch (SQLException sE) {
	  displayExceptionDlg(sE);
	} catch (Exception e) {
	  logger.warn(e);
	  displayErrorDlg(e.getMessage());
	}
	setDefaultCursor();
  }

  /**
   * Deletes the selected booking after the user confirms; answer 0 means yes.
   */
  void delReqBtn_ActionPerformed() {
	CaBookingCon caBookingCon = null;
	int answer;
	int row = queueTable.getSelectedRow();

	if (row >= 0) {
	  try {
		answer = displayQuestionDlg(getString("txt_delete_request"), 0);
		if (answer == 0) {
		  setWaitCursor();
		  CaBookingQueueCon qCon = queueTable.getAt(row);
		  caBookingCon = booking.delete(true, true, true, false, qCon.getBookingId());
		  // If deleting created a debt, nothing is committed here and the debt dialog takes over.
		  // Otherwise the delete is committed at once.
		  if (caBookingCon.getDebtIdInt() != null) {
			caBookingCon.setBorrIdInt(qCon.getCiBorrId());
			if (debtDlg == null) {
			  debtDlg = new RequestDebtJDlg(this, false);
			}
			debtDlg.setData(caBookingCon);
			if (qCon.getCiBorrId() !=null){
				// The email lookup is skipped for queue rows without a borrower id.
				debtDlg.setBorrEmailStr(borrower.getBorrActiveEmail(qCon.getCiBorrId(), GlobalInfo.getAcctOrgId(), ";"));
			}
			debtDlg.show();
		  } else {
			dbConn.commit();
			// After the commit the list is one row shorter. If the deleted row was the last one,
			// the row above is selected instead.
			if (row >= queueTable.getNumberOfRows()) {
				setQueueList(row - 1);
			} else {
				setQueueList(row);
			}
			requestFocusInWindow(queueTable);
			setDefaultCursor();
			toFront();
		  }
		}
	  } catch (SQLException sE) {
		setDefaultCursor();
		displayExceptionDlg(sE);
	  } catch (Exception e) {
	    setDefaultCursor();
		logger.warn(e);
		displayErrorDlg(e.getMessage());
	  }
	}
  }


  /**
   * Opens the booking dialog in edit mode (flag 1) for the selected queue row. The dialog is
   * created once and reused.
   */
  void modReqBtn_ActionPerformed() {
	int row = queueTable.getSelectedRow();

	if (row >= 0) {
	  setWaitCursor();
	  if (bookingDlg == null)
		bookingDlg = new BookingJDlg(this, false);
	  try {
		CaBookingQueueCon qCon = queueTable.getAt(row);
		BorrBookingDetCon borrBookingDetCon;
		borrBookingDetCon = booking.getDetailInfo(qCon.getBookingId());
		bookingDlg.setDlgInfo(borrBookingDetCon, 1);
		bookingDlg.show();
	  } catch (SQLException e) {
		setDefaultCursor();
		displayExceptionDlg(e);
	  }
	}
  }

  void locateBtn_ActionPerformed() {
	CaSearchResCon sCon;

	logger.debug("Opening locateFrame");
	setWaitCursor();

	try {
	  locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
	  sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	  locateFrame.setLabelCon(sCon.catIdInt, catRecTxtFld1.getText());
	  locateFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
	logger.debug("Done opening locateFrame");
  }

	/**
	 * A single selected row opens copy info for that copy. For type 7 no copy label is passed,
	 * only the copy id.
	 */
	void copyBtn_ActionPerformed() {
	int[] rows = stockTable.getSelectedRows();
	if (rows.length == 0)
	  return;              //no row selected
	if (rows.length == 1) {
	  setWaitCursor();
	  try {
		copyInfoFrame =
				(CopyInfoFrame) createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");
		CaStockCurCon stockCon = stockTable.getAt(rows[0]);
		if ( stockCon.caCopyTypeId.intValue() == 7) {
			copyInfoFrame.setCatRecord(null, stockCon.caCopyIdStr);
		} else {
		  copyInfoFrame.setCatRecord(stockCon.caCopyLabelStr, stockCon.caCopyIdStr);
		}
		copyInfoFrame.setVisible(true);
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	} else { //send all (selected) to CopyInfoFrame
	  setWaitCursor();
	  try {
		copyInfoFrame =
				(CopyInfoFrame) createFrame(this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");
		// Copies of types 5, 6 and 7 are skipped when several rows are sent. The first pass counts
		// the remaining rows so the array gets exactly that size, and the second pass fills it.
		// For example, 4 selected rows with one of type 6 give a 3x2 array.
		int realCopyLength = 0;
		for (int i = 0; i < rows.length; i++) {
		  CaStockCurCon stockCon = stockTable.getAt(rows[i]);
		  if ((stockCon.caCopyTypeId.intValue() != 5) &&
				(stockCon.caCopyTypeId.intValue() != 6) &&
				(stockCon.caCopyTypeId.intValue() != 7))
		  realCopyLength++;
		}
		String[][] items = new String[realCopyLength][2];
		int j = 0;
		for (int i = 0; i < rows.length; i++) {
		  CaStockCurCon stockCon = stockTable.getAt(rows[i]);
		  if ((stockCon.caCopyTypeId.intValue() != 5) &&
				(stockCon.caCopyTypeId.intValue() != 6) &&
				(stockCon.caCopyTypeId.intValue() != 7)) {
			items[j][0] = stockCon.caCopyLabelStr;
			// With several rows only labels are passed; the copy id column stays null.
			items[j][1] = null;
			j++;
		  }
		}
		copyInfoFrame.setCatRecords(items);
		copyInfoFrame.setVisible(true);
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	}
  }

  /**
   * Opening a row in the stock list does the same as the copy button, but only while that button
   * is enabled.
   */
  void stockMultiList_actionPerformed() {
	if (copyBtn.isEnabled())
	  copyBtn_ActionPerformed();
  }

	/**
	 * A single URL is opened directly in the browser. Several URLs are listed in a modal dialog so
	 * the user can choose.
	 */
	void urlBtn_ActionPerformed() {
	setWaitCursor();
	if (urlList.size() > 0) {
	  String urlStr = null;
	  if (urlList.size() == 1) {
		urlStr = urlList.get(0);
		try {
		  GlobalInfo.launchBrowser(urlStr, true);
		} catch (BTJBrowserException bE) {
		  displayExceptionDlg(bE);
		}
	  } else {
		urlListDlg = new UrlListDlg(this, true, urlList);
		urlListDlg.setVisible(true);
	  }
	}
	setDefaultCursor();
  }

  void resourceBtn_ActionPerformed() {
	CaSearchResCon sCon;

	setWaitCursor();
	try {
	  showResourceFrame =
		(ShowResourceFrame) createFrame(this, "se.obteza.humlan.catalogue.ShowResourceFrame.class");
	  sCon = hitListTable.getAt(currentSelectionint[currentRecint]);
	  showResourceFrame.setCatId(sCon.catIdInt);
	  showResourceFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
  }

  /**
   * Sends the current record to the order target picked in sendToChoice. A target that matches
   * none of the known choices only restores the cursor.
   */
  void orderBtn_ActionPerformed() {
	CaSearchResCon sCon;
	String sendToStr;

	setWaitCursor();

	sendToStr = (String) sendToChoice.getSelectedItem();

	if (sendToStr == null) {
	  setDefaultCursor();
	  return;
	}
	sCon = hitListTable.getAt(currentSelectionint[currentRecint]);

	// setVisible comes before setPurchaseItem here, while the periodical branch sets its item
	// before showing the frame.
	if (sendToStr.equals(kifChoiceStr)) {
	  try {
		orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
		orderFrame.setVisible(true);
		orderFrame.setPurchaseItem(sCon.catIdInt);

	  } catch (NumberFormatException e) {
		logger.warn(e);
		setDefaultCursor();
		displayInfoDlg(getString("txt_invalid_cat_rec"));
	  } catch (BTJCreateFrameException bE) {
		setDefaultCursor();
		displayExceptionDlg(bE);
	  }
	} else if (sendToStr.equals(peChoiceStr)) {
		try {
			if (sCon != null) {
				peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
				peOrderFrame.setPeriodicaItem(sCon.catIdInt);
				peOrderFrame.setVisible(true);
			} else {
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
			}

		} catch (NumberFormatException e) {
			logger.warn(e);
			setDefaultCursor();
			displayInfoDlg(getString("txt_invalid_cat_rec")); // "Invalid catalogue record."
		} catch (BTJCreateFrameException bE) {
			setDefaultCursor();
			displayExceptionDlg(bE);
		}
	} else if (sendToStr.equals(illChoiceStr)) {
		try {
		  Integer catId = new Integer(catIdTxtFld.getText());

		  illOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
		  illOrderFrame.setIll(catId);
		  illOrderFrame.setVisible(true);
	  	  	} catch (BTJCreateFrameException e) {
	  setDefaultCursor();
	  displayExceptionDlg(e);
	} } else {
	  setDefaultCursor();
	}
  }

  /**
   * The copy check runs first; if it fails with an SQLException the borrower search is not opened.
   */
  private void pickupBtn_ActionPerformed() {
	CaStockCurCon stockCon = stockTable.getSelectedObject();

	// Check if the copy is inactive
	try {
	  caStorageOrder.checkCopy(stockCon.caCopyLabelStr);
	} catch (SQLException e) {
	  displayExceptionDlg(e);
	  return;
	}

	try {
	  searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
			  "se.obteza.humlan.circulation.SearchBorrowerFrame.class");
	  displayMsg(this, "");
	  searchBorrowerFrame.setStorageOrder(true);
	  searchBorrowerFrame.setVisible(true);
	} catch (BTJCreateFrameException bE) {
	  setDefaultCursor();
	  displayExceptionDlg(bE);
	}
  }



	/**
	 * With no rows marked, every stock row is sent, including types 5 to 7. With rows marked,
	 * marked copies of types 5, 6 and 7 are left out. Either way the list goes to a new
	 * LocateFrame in special-location mode.
	 */
	private void localizeBtn_ActionPerformed() {

		CaStockCurCon scon;
		int rows[] = stockTable.getSelectedRows();
		List<MCopySearchCon> tmpList = new ArrayList<MCopySearchCon>();
		MCopySearchCon copySearchCon = null;

		// if no rows are marked, send all
		if (rows.length == 0) {
			for (int i = 0; i < stockTable.getNumberOfRows(); i++) {
				copySearchCon = new MCopySearchCon();
				scon = stockTable.getAt(i);
				copySearchCon.gePremisesNameStr = scon.gePremisesNameStr;
				copySearchCon.caLocNameStr = scon.caLocNameStr;
				copySearchCon.ciCatNameStr = scon.ciCatNameStr;
				copySearchCon.locationMarcStr = scon.locationMarcStr;
				copySearchCon.dueDateTime = Validate.parseDate(scon.dueDateTimeStr);
				copySearchCon.titleLabelStr = scon.caCopyLabelStr;
				copySearchCon.mainEntryStr = catRecTxtFld1.getText();
				// new Integer throws NumberFormatException if the copy id or the catalogue id
				// field is not numeric.
				copySearchCon.caCopyIDInt = new Integer(scon.caCopyIdStr);
				copySearchCon.caCatalogIDInt = new Integer(catIdTxtFld.getText());
				tmpList.add(copySearchCon);

			}
		} else {
			// only send marked rows
			for (int i : rows) {
				copySearchCon = new MCopySearchCon();
				scon = stockTable.getAt(i);

				// skip copies of the special types 5, 6 and 7
				if ((scon.caCopyTypeId.intValue() != 5) &&
						(scon.caCopyTypeId.intValue() != 6) &&
						(scon.caCopyTypeId.intValue() != 7)) {
					copySearchCon.gePremisesNameStr = scon.gePremisesNameStr;
					copySearchCon.caLocNameStr = scon.caLocNameStr;
					copySearchCon.ciCatNameStr = scon.ciCatNameStr;
					copySearchCon.locationMarcStr = scon.locationMarcStr;
					copySearchCon.dueDateTime = Validate.parseDate(scon.dueDateTimeStr);
					copySearchCon.titleLabelStr = scon.caCopyLabelStr;
					copySearchCon.mainEntryStr = catRecTxtFld1.getText();
					copySearchCon.caCopyIDInt = new Integer(scon.caCopyIdStr);
					copySearchCon.caCatalogIDInt = new Integer(catIdTxtFld.getText());
					tmpList.add(copySearchCon);
				}
			}
		}

		try {
			locateManyFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			locateManyFrame.setAdvSearchSpecialLoc(true);
			locateManyFrame.setMCopySearchTable(tmpList);
			locateManyFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Returns true when the storage check reports status 0 or less. A positive status asks the
	 * user, and only answer 0 lets the order go ahead.
	 */
	public boolean checkBorrower(int borrId) throws SQLException {

		CaStorageStatus status;
		CaStockCurCon stockCon = stockTable.getSelectedObject();
		boolean proceed = true;

		status = caStorageOrder.checkBorrower(borrId, stockCon.caCopyIdStr);
		if (status.getStatus().intValue() > 0) {
		    int answer = displayQuestionDlg(status.getStatusMessage(), 1);
		    if (answer != 0) 
		        proceed = false;
		}
		return proceed;
	}

	/**
	 * Creates a storage order for the selected copy. An account error with code 51112 is shown as
	 * information and the order still goes ahead; any other SQL error stops it.
	 */
	public void createOrder(int borrId){

	    CaStockCurCon stockCon = stockTable.getSelectedObject();
			try {
	            		     borrower.isValidAccount(borrId);
	      			} catch (SQLException sE) {
	        			if (sE.getErrorCode() != 51112) {
								displayExceptionDlg(sE);
								return;
	        			} else {
	          				displayInfoDlg(getString("txt_account_invalid")); 
	        			}
      						} 
			try {	    
				Integer debtId = caStorageOrder.insert(stockCon.caCopyIdStr, stockCon.caCopyLabelStr, borrId);
				// A non-null debt id means a fee was charged. The fee dialog is modal, so it is
				// closed before the completion message appears.
				if (debtId != null) {
					// If fee is created display a result with info about the debt
					storageOrderResultDlg = new StorageOrderResultDlg(this, true, getString("title_create_order"));
					storageOrderResultDlg.setData(ciDebt.getInfoForGeneral(debtId), borrId); 
					storageOrderResultDlg.setBorrEmailStr(borrower.getBorrActiveEmail(borrId, GlobalInfo.getAcctOrgId(), ";"));
					storageOrderResultDlg.setVisible(true);
				} 
				displayInfoDlg(getString("txt_storage_order_complete")); 
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
	  }

  void printBtn_ActionPerformed() {
	showChooseFormatDlg(1);
  }



}
