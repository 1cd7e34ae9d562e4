package se.obteza.humlan.catalogue;

import generated.CompleteSuggestion;
import generated.Toplevel;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.ws.rs.client.Client;
import javax.ws.rs.client.Invocation;
import javax.ws.rs.client.WebTarget;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import org.apache.log4j.Logger;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.CopyCon;
import se.obteza.humlan.database.ca.SearchSuggestionCon;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.index.CaIndexResCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame
{
	private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

	/** The CA-manager. */
	private CaSearch search;
	/** The CA-manager. */
	private CaIndexAuth indexAuth;
	/** The CA-manager. */
	private Copy copy;
	private List<CompleteSuggestion> completeSuggestionList;
	private List<SearchSuggestionCon> searchSuggestionList;
	private String searchStr;
	Timer queryTxtFldTimer;
	private boolean bookitSuggestion = false;
	private boolean lastKeyBackSpace = false;
	private boolean showSearchSuggestion = false;
	private boolean showExtSearchSuggestion = true;
	private boolean showIntSearchSuggestion = true;
	private Client client;
	private String tempQuery;
	private boolean ignoreTextValueChanged = false;

	private Integer noOfAvilEx = null;
	private Integer noOfEx = null;
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	private JComboBox<String> queryTypeChoice = new JComboBox<String>();
	private JTabbedPane searchTabPnl = new JTabbedPane();
	private JTextField queryTxtFld;
	private JComboBox<String[]> queryChoice = new JComboBox<String[]>();

	private JTextField lableQueryTxtFld = new JTextField();

	private JButton searchBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();
	private JTextField rowTxtFld = new JTextField();
	private BookitJTextField catRecTxtFld1 = new BookitJTextField();
	private JButton nextBtn = new DefaultActionButton();

	// index
	BookitJTable<String, CaIndexResCon> indexTable;
	// hit list
	HitListDragList<Integer, CaSearchResCon> hitListTable;
	

	StockMultiList<Integer, CaStockCurCon> stockTable;
	
	private JAXBContext jc = null;
	


	/**
	 * Text value changed in queryTxtFld.
	 */
	void queryTxtFld_TextValueChanged(boolean startTimer)
	{
		// Check if "setText()" has been invoked programmatically.
		if (ignoreTextValueChanged)
			return;
		// A non-empty main query disables the label query field, except while RFID is running for
		// this frame. The two inputs are kept mutually exclusive in this way.
		if (queryTxtFld.getText().length() > 0)
		{
			searchBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			if (getDefaultBtn() != searchBtn)
				setDefaultBtn(searchBtn);
			if (!RFIDManager.getInstance().running(this))
			{
				lableQueryTxtFld.setEnabled(false);
				lableQueryTxtFld.setEditable(false);
			}
		}
		else
		{
			searchBtn.setEnabled(false);
			clearBtn.setEnabled(false);
			removeDefaultBtn();
			lableQueryTxtFld.setEnabled(true);
			lableQueryTxtFld.setEditable(true);
		}
		if (!showIntSearchSuggestion && !showExtSearchSuggestion)
			return;
		// Suggestions are fetched only for a direct edit (startTimer false) that
		// okToGetSearchSuggestion accepts. A typed key instead restarts queryTxtFldTimer further
		// down, and a running timer makes okToGetSearchSuggestion refuse, so no fetch starts while
		// the user is still typing.
		if (okToGetSearchSuggestion(queryTxtFld.getText()) && !startTimer)
		{
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>()
			{
				@Override
				public Object doInBackground()
				{
					showSearchSuggestion = true;
					tempQuery = queryTxtFld.getText().trim();
					List<SearchSuggestionCon> tmpSearchSuggestionList = null;
					if (showIntSearchSuggestion)
					{
						try
						{
							tmpSearchSuggestionList = search.getSearchSuggestion(tempQuery);
						}
						catch (java.sql.SQLException sE)
						{
							displayExceptionDlg(sE);
						}
					}
					// Internal suggestions take priority. The external service is queried only
					// when the internal list is null or empty. bookitSuggestion records which
					// source won, so done() knows which list type to cast the result to.
					if (tmpSearchSuggestionList != null && tmpSearchSuggestionList.size() > 0)
					{
						bookitSuggestion = true;
						return tmpSearchSuggestionList;
					}
					if (showExtSearchSuggestion)
					{
						String url = GlobalParams.GOOGLE_SEARCH_SUGGEST_URL;
						WebTarget service = client.target(url);
						Toplevel result = null;
					    try {
							Invocation.Builder resource = service
									.queryParam("output", "toolbar")
									.queryParam("hl", "sv")
									.queryParam("q", URLEncoder.encode(tempQuery, "UTF-8"))
					    			.request("application/xml");
							String stringResult = resource.get(String.class);
					    	// The response text is turned back into UTF-8 bytes so the JAXB
					    	// unmarshaller can read it as a stream into a Toplevel.
					    	byte[] byteResult = stringResult.getBytes("UTF-8");
					        InputStream is = new ByteArrayInputStream(byteResult);
					        Unmarshaller u = jc.createUnmarshaller();
					        result = (Toplevel)u.unmarshal(is);
							List<CompleteSuggestion> tmpCompleteSuggestionList = result.getCompleteSuggestion();
							if (tmpCompleteSuggestionList != null && tmpCompleteSuggestionList.size() > 0)
							{
								bookitSuggestion = false;
								return tmpCompleteSuggestionList;
							}
							else return null;
						}
						catch (Exception e)
						{
							logger.debug("No contact with " + url + e.getMessage());
							return null; 
						}
					}
				    return null;
				}
				// Here we can call methods that updates the UI
				@Override
				public void done()
				{
					Object list = null;
					try
					{
						list = get();
					}
					catch (Exception ex)
					{
						logger.error(ex);
					}
					// showSearchSuggestion is set in doInBackground. A null result, or an
					// exception from get(), hides the popup instead of clearing the previous
					// items.
					if (list != null && showSearchSuggestion)
					{
						queryChoice.setEditable(false);
						queryChoice.removeAllItems();
						// This cast relies on bookitSuggestion having been set by the same worker
						// run. The two branches return different list element types.
						if (bookitSuggestion)
						{
							searchSuggestionList = (List<SearchSuggestionCon>)list;
							Iterator<SearchSuggestionCon> iterator = searchSuggestionList.iterator();
							while (iterator.hasNext())
							{
								SearchSuggestionCon searchSuggestionCon = iterator.next();
								String[] item = new String[2];
								item[0] = searchSuggestionCon.wordEdit;
								item[1] = searchSuggestionCon.searchType;
								queryChoice.addItem(item);
							}
							((SuggestionListCellRender)queryChoice.getRenderer()).setBookitSuggestion(true);
						}
						else
						{
							completeSuggestionList = (List<CompleteSuggestion>)list;
							Iterator<CompleteSuggestion> iterator = completeSuggestionList.iterator();
							while (iterator.hasNext())
							{
								CompleteSuggestion completeSuggestion = iterator.next();
								String[] item = new String[2];
								item[0] = completeSuggestion.getSuggestion().getData();
								item[1] = "Google";
								queryChoice.addItem(item);
							}
							((SuggestionListCellRender)queryChoice.getRenderer()).setBookitSuggestion(false);
						}
						// The combo box is made non-editable while it is refilled, then editable
						// again with no item selected, so no suggestion is applied to the query
						// automatically.
						queryChoice.setSelectedIndex(-1);
						queryChoice.setEditable(true);
						queryChoice.setPopupVisible(true);
						// Refilling the combo box can change the editor text, so the trimmed query
						// the suggestions were built from is put back.
						queryTxtFld.setText(tempQuery);
						queryTxtFldTimer.stop();
						requestFocusInWindow(queryTxtFld);
						// Showing the popup again on a later event-queue turn keeps it open after
						// the focus request on the line above.
						SwingUtilities.invokeLater(new Runnable()
						{
							@Override
							public void run()
							{
								queryChoice.showPopup();
							}
						});
					}
					else
					{
						queryChoice.setPopupVisible(false);
					}
				}
			};
			worker.execute();
		}
		else if (lastKeyBackSpace && queryTxtFld.getText().length() < 2)
		{
			// The user has deleted the query text to less than 2 characters, so
			// make the suggestion list disappear.
			queryChoice.setPopupVisible(false);
		}
		if (startTimer)
		{
			if (queryTxtFldTimer.isRunning())
				queryTxtFldTimer.restart();
			else
				queryTxtFldTimer.start();
		}
	}
	
	/**
	 * Returns true only when all of these hold: the first query type is selected, the timer is
	 * idle, the query has no "/", the query is at least two characters long and does not end in a
	 * space, and at least one space-separated word has two or more characters. For example, "a b"
	 * is refused and "ab c" is accepted.
	 */
	private boolean okToGetSearchSuggestion(String query)
	{
		if (queryTypeChoice.getSelectedIndex() > 0)
			return false;
		if (queryTxtFldTimer.isRunning())
			return false;
		if (query.contains("/"))
			return false;
		if (query.length() < 2)
			return false;
		char[] ch = query.toCharArray();
		if (ch[ch.length -1] == ' ')
			return false;
		// Repeated spaces give empty parts. These never count toward the two-character word.
		String[] parts = query.split(" ");
		boolean partOverTwo = false;
		for (int i = 0; i < parts.length; i++)
		{
			if (parts[i].length() >= 2)
			partOverTwo = true;
		}
		return partOverTwo;
	}

	/**
	 * Text value changed in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_TextValueChanged()
	{
		// Check if "setText()" has been invoked programmatically.
		if (ignoreTextValueChanged) return;
		// Unlike queryTxtFld, this field is trimmed, so whitespace alone does not count as input.
		// When it has text, the main query field and the query type are locked.
		if (lableQueryTxtFld.getText().trim().length() > 0)
		{
			searchBtn.setEnabled(true);
			clearBtn.setEnabled(true);
			if (getDefaultBtn() != searchBtn) setDefaultBtn(searchBtn);
			queryTxtFld.setEnabled(false);
			queryTxtFld.setEditable(false);
			queryTypeChoice.setEnabled(false);
		}
		else
		{
			searchBtn.setEnabled(false);
			clearBtn.setEnabled(false);
			removeDefaultBtn();
			queryTxtFld.setEnabled(true);
			queryTxtFld.setEditable(true);
			queryTypeChoice.setEnabled(true);
		}
	}

	/**
	 * Got focus in queryTxtFld.
	 */
	void queryTxtFld_GotFocus() 
	{
		if (!queryChoice.isPopupVisible())
			queryTxtFld.selectAll();
	}

	/**
	 * Lost focus in queryTxtFld.
	 */
	void queryTxtFld_LostFocus()
	{
		if (!queryChoice.isPopupVisible())
			queryTxtFld.select(0,0);
	}

	/**
	 * Got focus in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_GotFocus()
	{
		lableQueryTxtFld.selectAll();
	}

	/**
	 * Lost focus in lableQueryTxtFld.
	 */
	void lableQueryTxtFld_LostFocus()
	{
		lableQueryTxtFld.select(0,0);
	}

	/**
	 * Focus gained in rowTxtFld.
	 */
	void rowTxtFld_FocusGained()
	{
		rowTxtFld.selectAll();
	}

	/**
	 * Focus lost in rowTxtFld.
	 */
	void rowTxtFld_FocusLost()
	{
		rowTxtFld.select(0,0);
	}

	/**
	 * End event generated in hitMList.
	 */
	void hitMList_EndEvent(boolean inFront)
	{
		if (inFront)
		{
			displayMsg(this, searchStr);
			setWaitCursor();
		}

		try
		{
			OrderedTable<Integer, CaSearchResCon> aList = search.getNextSearchResultOTable();

			// A null table means there is nothing further to load. This return skips the cursor
			// and message reset below.
			if (aList == null) 
				return;

			// Nothing more is buffered and the table already holds every hit, so the list is
			// complete. Only the navigation state is updated, and sorting is turned back on.
			if ((aList.size() == 0) && (search.getNbrOfHits().compareTo( Integer.valueOf(hitListTable.getNumberOfRows())) == 0) )
			{
				if (hitListTable.getSelectedRow() < hitListTable.getNumberOfRows() - 1)
					nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != 0);
				else
					nextBtn.setEnabled(false);

				hitListTable.toggleSorting(true);
				rowTxtFld.setEnabled(true);

				// Put the cursor back to normal.
				if (inFront) setDefaultCursor();
				return;
			}

			// Request the creation of a new search result.
			if (aList.size() == 0)
			{
				search.submitAndReturnQuery(hitListTable.getNumberOfRows(), getMaxHits(), tempQuery, getCatType(),
						getLitCategory(), getOrgPremCodes(), getLocCodes(), getMediaTypes(), getLang(), getAgeGroup(),
						getFromDate(), getToDate(), getPublTypes(), null, null,
						getAvailableCodes(), getFromPurchasesDate(), getToPurchasesDate(), getFromCreationDate(),
						getToCreationDate(), getFromModificationDate(), getToModificationDate(), false, true, getDevLocationMarc(), noOfEx, noOfAvilEx);

				search.getNewSearchResult(getOrgCodes(), getPremCodes(), getLocCodes());
				aList = search.getNextSearchResultOTable();
			}

			// Display the next records found.
			nextBtn.setEnabled(searchTabPnl.getSelectedIndex() != 0);
			int rows = hitListTable.getNumberOfRows();
			fillHitList(aList, rows);
			requestFocusInWindow(hitListTable);
		}
		catch (java.sql.SQLException sE)
		{
			displayExceptionDlg(sE);
		}
		catch (Exception e)
		{
			logger.warn(e);
        	displayErrorDlg(e.getMessage());
		}

		// Put the cursor back to normal.
		if (inFront)
		{
			setDefaultCursor();
			displayMsg(this, "");
		}
	}

	/**
	 * End event generated in the index list.
	 */
	void indexMList_EndEvent()
	{
		// A running busy panel means an index fetch is already in progress, so a second one is not
		// started.
		if (busyPnl.isStarted()) return;
		displayMsg(this, searchStr);

		final String queryStr = queryTxtFld.getText().trim();
		// Index paging continues from the last row shown. Its search string is the starting point
		// and its code is appended to the query. An empty table yields no continuation.
		final CaIndexResCon iCon = indexTable.getAt(indexTable.getNumberOfRows() - 1);
		if (iCon == null)
			return;
		final String lastHit = iCon.searchString;
		logger.debug("Last hit: " + lastHit);
		logger.debug("Query String: " + queryStr);

		SwingWorker<OrderedTable<String, CaIndexResCon>, Object> worker = new SwingWorker<OrderedTable<String, CaIndexResCon>, Object>()
		{
			@Override
			protected OrderedTable<String, CaIndexResCon> doInBackground() throws Exception
			{
				OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
				busyPnl.setText(getString("txt_working"));
				removeDefaultBtn();
				// Set flag for not handling textValueChanged events from
				// 'queryTxtFld'.
			    ignoreTextValueChanged = true;
				searchBtn.setEnabled(false);
				clearBtn.setEnabled(false);
		    	busyPnl.start(false);
				indexSearchOTable = indexAuth.indexSearchOTable(queryStr
						+ iCon.searchCodeStr, lastHit,
						queryTypeChoice.getSelectedIndex());
				return indexSearchOTable;
		    }
			// Here we can call methods that updates the UI
			@Override
			protected void done()
			{
				OrderedTable<String, CaIndexResCon> indexSearchOTable = null;
				try
				{
					indexSearchOTable = get();
				}
				catch (Exception ex)
				{
					logger.error(ex);
				}
				// When get() failed, fillIndexMList receives null. The buttons and flags are
				// restored in either case.
				fillIndexMList(indexSearchOTable, false);
				busyPnl.stop();
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
				setDefaultBtn(searchBtn);
				ignoreTextValueChanged = false;
				busyPnl.setText("");
			}
		};
		worker.execute();
	}


	/**
	 * Requests for properties to be shown.
	 */
	void stockMultiList_propertyRequested(PropertyRequestedEvent event)
	{
		setWaitCursor();

		try
		{
			CaStockCurCon sCon = stockTable.getSelectedObject();

			// The copy is looked up by the label and id of the selected stock row. heads and
			// values are filled in pairs, so each label lines up with the value at the same index.
			CopyCon cC = copy.getCopyInfo(sCon.caCopyLabelStr, sCon.caCopyIdStr);

			Vector<String> heads  = new Vector<String>();
			Vector<String> values = new Vector<String>();

			heads.add(getString("lbl_main_entry")); values.add(catRecTxtFld1.getText());

			heads.add(getString("lbl_titleno2"));  values.add(cC.titlenoStr);
			heads.add(getString("lbl_titlelbl"));  values.add(cC.lbltitleStr);
			heads.add(getString("lbl_label_no"));  values.add(cC.lblcopyStr);
			heads.add(getString("lbl_note"));      values.add(cC.noteStr);
			heads.add(getString("lbl_extern_remark"));      values.add(cC.externNote);
			heads.add(getString("lbl_status"));    values.add(cC.statusStr);
			heads.add(getString("lbl_prem"));      values.add(cC.premNameStr);
			heads.add(getString("lbl_loc"));       values.add(cC.locNameStr);
			heads.add(getString("lbl_pubnbr"));    values.add(cC.pubnbrStr);

			// Every optional field still adds its label, with an empty value when missing. This
			// keeps a fixed set of rows in the properties view.
			if (cC.firstlocDate != null)
			{
				heads.add(getString("lbl_first_loc"));
				values.add(Validate.formatDate(cC.firstlocDate));
			}
			else
			{
				heads.add(getString("lbl_first_loc"));
				values.add("");
			}

			if (cC.latelocDate != null)
			{
				heads.add(getString("lbl_last_loc"));
				values.add(Validate.formatDate(cC.latelocDate));
			}
			else
			{
				heads.add(getString("lbl_last_loc"));
				values.add("");
			}

			heads.add(getString("lbl_dev_sign"));
			values.add(cC.devlocmarcStr);

			if (cC.devCircCatInt != null)
			{
				heads.add(getString("lbl_circcat"));
				values.add(cC.catalogueName);
			}
			else
			{
				heads.add(getString("lbl_circcat"));
				values.add("");
			}

			if (cC.devloantimeInt != null)
			{
				heads.add(getString("lbl_dev_loantime"));
				values.add(cC.devloantimeInt.toString());
			}
			else
			{
				heads.add(getString("lbl_dev_loantime"));
				values.add("");
			}
			if (cC.totNbrOfLoansInt != null)
			{
				heads.add(getString("lbl_loan_tot"));
				values.add(cC.totNbrOfLoansInt.toString());
			}
			else
			{
				heads.add(getString("lbl_loan_tot"));
				values.add("");
			}

			if (cC.yearNbrOfLoansInt != null)
			{
				heads.add(getString("lbl_loan_year"));
				values.add(cC.yearNbrOfLoansInt.toString());
			}
			else
			{
				heads.add(getString("lbl_loan_year"));
				values.add("");
			}

			if (cC.borridInt != null)
			{
				// If client do not have right to access patron info do
				// not show borrower id.
				heads.add(getString("lbl_borrower_id"));
				// Patron details are masked unless the "bi" restriction is absent and the copy
				// grants patron access. Reservation names use the separate accessPatronReservation
				// flag.
				if (!isRestricted("bi") && cC.accessPatron)
					values.add(cC.borridInt.toString());
				else
					values.add("******");
			}
			else
			{
				heads.add(getString("lbl_borrower_id"));
				values.add("");
			}

			if (cC.renewalsInt != null)
			{
				heads.add(getString("lbl_no_renewals"));
				values.add(cC.renewalsInt.toString());
			}
			else
			{
				heads.add(getString("lbl_no_renewals"));
				values.add("");
			}

			heads.add(getString("lbl_borrower"));
			if (cC.borrNameStr != null && cC.borrNameStr.length() > 0)
			{
				// If client do not have right to access patron info do not
				// show borrower name.
				if (!isRestricted("bi") && cC.accessPatron)
					values.add(cC.borrNameStr);
				else
					values.add("******");
			}
			else
			{
				values.add("");
			}

			heads.add(getString("lbl_borr_at")); values.add(cC.ciUnitNameStr);

			if (cC.loanDate != null)
			{
				heads.add(getString("lbl_loan_date"));
				values.add(Validate.formatDate(cC.loanDate));
			}
			else
			{
				heads.add(getString("lbl_loan_date"));
				values.add("");
			}

			if (cC.dueDate != null)
			{
				String dueDateString = Validate.formatDate(cC.dueDate);
				// Parentheses around the due date mark an open loan.
				if (cC.isOpenLoan) dueDateString = "(" + dueDateString + ")";
				heads.add(getString("lbl_due_date"));
				values.add(dueDateString);
			}
			else
			{
				heads.add(getString("lbl_due_date"));
				values.add("");
			}

			heads.add(getString("lbl_returned_at"));
			values.add(cC.caughtCiUnitNameStr);

			if (cC.caughtDate != null)
			{
				heads.add(getString("lbl_date"));
				values.add(Validate.formatDate(cC.caughtDate));
			}
			else
			{
				heads.add(getString("lbl_date"));
				values.add("");
			}

			heads.add(getString("lbl_get_booking_at"));
			values.add(cC.pickPlaceNameStr);

			if (cC.resNameStr != null && cC.resNameStr.length() > 0)
			{
				// If client do not have right to access patron info do not
				// show name.
				heads.add(getString("lbl_res_name"));
				if (!isRestricted("bi") && cC.accessPatronReservation)
					values.add(cC.resNameStr);
				else
					values.add("******");
			}
			else
			{
				heads.add(getString("lbl_res_name"));
				values.add("");
			}

			if (cC.caLocationTypeName != null)
			{
				heads.add(getString("lbl_placement_type"));
				values.add(cC.caLocationTypeName);
			}
			else
			{
				heads.add(getString("lbl_placement_type"));
				values.add("");
			}

			if (cC.floatingLocValidTo != null)
			{
				heads.add(getString("lbl_floating_valid_to"));
				values.add(Validate.formatDate(cC.floatingLocValidTo));
			}
			else
			{
				heads.add(getString("lbl_floating_valid_to"));
				values.add("");
			}

			if (cC.priceDouble != null)
			{
				heads.add(getString("lbl_price"));
				values.add(cC.priceDouble.toString());
			}
			else
			{
				heads.add(getString("lbl_price"));
				values.add("");
			}

			setProperties(heads, values);

			showProperties(event);
		}
		catch (java.sql.SQLException sE)
		{
		    displayExceptionDlg(sE);
		}

		// The cursor is reset even after a database error, because the exception is handled above
		// rather than rethrown.
		setDefaultCursor();
	}

}
