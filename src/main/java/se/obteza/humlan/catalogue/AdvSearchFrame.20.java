package se.obteza.humlan.catalogue;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;
import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ca.CaDeptCon;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaUserSearchQueries;
import se.obteza.humlan.database.ca.CaUserSearchQueriesCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.FacetsCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class AdvSearchFrame extends BookitJFrame {

	private static Logger			logger			= Logger.getLogger(AdvSearchFrame.class);

	// Tables for catalog database.
	private CaSearch				search;
	private Copy					copy;
	private CaUserSearchQueries		caUserSearchQueries;
	private CaCopyLabel				copyLabel;

	// Frames called from this frame.
	private BorrowerFrame			borrowerFrame;

	// Parameter and data objects.
	private OrderedTable<Integer, CatalogTypeCon>	caCatTypeOrdTab;
	private OrderedTable<Integer, CaLitCatCon>  	caLitCategoryOrdTab;

	private IdCodeNameTable<Integer, String, String>	deptICNTab;
	private IdCodeNameTable<String, String, String>		langICNTab;
	private IdCodeNameTable<Integer, String, String>	locICNTab;
	private IdCodeNameTable<Integer, String, String>	orgValuesICNTab;
	private IdCodeNameTable<Integer, String, String>	publTypeICNTab;
	private IdCodeNameTable<Integer, String, String>	premValuesICNTab;

	private OrderedTable<Integer, CaLexemeCon>			lexemeTab;			// All lexemes.

	private CaCopyLabelCon		cLC;

	private Integer nbrOfHits			= 0;
	private int		nbrOfQueries	= 0;

	private	boolean			haveCaUserSearchQueries	= false;
	private Integer			latestCatalogID					= null;

	private OrderedTable<Integer, CaDeptCon> orgOrdTable;
	private OrderedTable<Integer, CaDeptCon> premOrdTable;
	private OrderedTable<Integer, CaDeptCon> availOrgTable;
	private OrderedTable<Integer, CaDeptCon> availPremTable; //To hold values for the parameters used in parameter tree view

	private OrderedTable<Integer, CaLitCatCon> litCatContainer;
	private OrderedTable<Integer, CatalogTypeCon> catalogContainer;
	private OrderedTable<Integer, CaDeptCon> locOrdTable; //These values includes all locIds and their deptCode to get a tree in tree view. Value is something like (3:LOCATION,KZ)
	private OrderedTable<Integer, Integer> mediaTypeOrdList; // To hold values for the parameters used in parameter tree view.
	private OrderedTable<String, String> langOrdList; //Same as above. Key and value are the language code.
	private OrderedTable<Integer, CaDeptCon> publTypeOrdList; //Same as above.

	private FacetsCon facetsCon;
	private ArrayList<Integer> paramTypesList;
	private DefaultMutableTreeNode rootNode;
	private DefaultMutableTreeNode mediaNode;
	private DefaultMutableTreeNode locNode;
	private DefaultMutableTreeNode orgNode;
	private DefaultMutableTreeNode availNode;
	private DefaultMutableTreeNode langNode;
	private DefaultMutableTreeNode publTypeNode;
	private DefaultMutableTreeNode catTypeNode;
	private DefaultMutableTreeNode litCatNode;

	// GUI-elements
	private WorkingCancelJPanel		busyPnl					= new WorkingCancelJPanel();
	private JButton					latestCatalogBtn		= new DefaultActionButton();

	private JPanel 					facetPanel 				= new JPanel();

	private JButton		searchBtn			= new DefaultActionButton();
	private JButton		clearBtn			= new DefaultActionButton();

	BookitJTable<Integer, SearchHistoryCon> searchHistTable;
	OrderedTableModel<Integer, SearchHistoryCon> searchHistTableModel;

	/**
	 * Runs a search on a background worker so the frame stays responsive. The search and filter
	 * buttons stay disabled until done() runs.
	 */
	private void do_search_again(final String query, final boolean useFilter, final boolean isFacetSearch) {

		SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>	worker	= new SwingWorker<OrderedTable<Integer, CaSearchResCon>, Object>() {

			@Override
			protected OrderedTable<Integer, CaSearchResCon> doInBackground() throws Exception {
				OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
				busyPnl.setText(getString("txt_working"));
				searchBtn.setEnabled(false);
				clearBtn.setEnabled(false);
				busyPnl.start(false);
				// The second argument is always false here. The same value is passed to
				// afterSearch in done().
				hitListOTable = search(query, false, useFilter, isFacetSearch);
				return hitListOTable;
			}

			// Runs on the event dispatch thread once the search has finished, whether it succeeded
			// or threw.
			@Override
			protected void done() {
				// this executes on the event dispatching thread

				OrderedTable<Integer, CaSearchResCon> hitListOTable = null;
				// If the search threw, get() rethrows it. The exception is logged only, and
				// afterSearch then gets a null hit list.
				try {
					hitListOTable = get();
				} catch (Exception ex) {
					logger.error(ex);
				}
				afterSearch(hitListOTable, false);
				busyPnl.stop();
				searchBtn.setEnabled(true);
				clearBtn.setEnabled(true);
				busyPnl.setText("");
				// Facet data is refreshed only when the facet panel is shown and the last search
				// found at least one hit.
				if (facetPanel.isVisible() && nbrOfHits > 0) {
					try {
						getAndFillFacetData();
					} catch (SQLException e) {
						displayExceptionDlg(e);
					}
				}
				// The latest catalog button is enabled only after a catalog id has been recorded.
				// It is never disabled here.
				if (latestCatalogID != null) {
					latestCatalogBtn.setEnabled(true);
				}
			}

		};
		worker.execute();

	}

	/**
	 * Builds a facet clause that is appended to a query. It starts with the AND lexeme code and
	 * wraps every value as value/lexemeCode in parentheses. Values after the first are joined by
	 * the code of lexeme 902. For example, values a and b with code X and quotes on give ' <and>
	 * ("a"/X <902> "b"/X)'. An empty list gives ' <and> ()'.
	 */
	private String getSearchCodeForFacet(List<String> nameOrCodeList, String lexemeCode, boolean useQuotes) {

		StringBuilder sb = new StringBuilder();
		sb.append(" ");
		sb.append(facetsCon.getLexemeCodeAnd());
		sb.append(" (");
		for (int i = 0; i < nameOrCodeList.size(); i++) {
			if (i > 0) {
				// values are joined by the code of lexeme 902
				sb.append(" ");
				// Expects lexeme 902 to be present in lexemeTab whenever the list has two or more
				// values.
				sb.append(lexemeTab.get(Integer.valueOf(902)).getLexemeCode());
				sb.append(" ");
			}

			if (useQuotes) {
				sb.append('\"');
			}

			sb.append(nameOrCodeList.get(i));

            if (useQuotes) {
                sb.append('\"');
            }

			sb.append("/");
			sb.append(lexemeCode);
		}
		sb.append(")");

		return sb.toString();
	}



	/**
	 * Gets a copy note.
	 *
	 * @param copyId id for copy
	 * @return copy note.
	 */
	private String getCopyNote(String copyId) {
		// If the lookup fails, an error dialog is shown and an empty note is returned.
		String note = "";
		try {
			note = copy.getCopyNote(copyId);
		} catch (SQLException e) {
			this.displayExceptionDlg(e); 
		}
		return note;
	}

	/**
	 * Get a string containing labels divided with BR.
	 *
	 * @param labelStr Label.
	 * @return All labels divided with BR tags.
	 */
	private String getAllLabels(String labelStr) {
		// The first label opens the html tag and each later label is preceded by a line break. For
		// example, labels A and B give "<html>A<br>B</html>".
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		try {
			// Keeps the fetched label info in the cLC field as well as using it here.
			cLC = copyLabel.getInfo(labelStr);

			Vector<String> labelVec = cLC.getLabelVec();
			for (String label : labelVec) {
				if (first) {
					sb.append("<html>");
					first = false;
				} else {
					sb.append("<br>");
				}
				sb.append(label);
			}
			sb.append("</html>");
		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
		}
		return sb.toString();
	}

	/**
	 * Replaces the user's stored queries as a whole. All existing rows for the user are deleted,
	 * then every history row marked for saving is inserted again, and one commit covers both
	 * steps.
	 */
	private void saveUserSearchQueries() {
		try {
			if (haveCaUserSearchQueries) {
				caUserSearchQueries.deleteSearchQueriesForUser(GlobalInfo.getUserId());
				// The flag is cleared after the delete and set again only if at least one row is
				// inserted.
				haveCaUserSearchQueries = false;
			}

			searchHistTable.getNumberOfRows();
			for (int i = 0; i < searchHistTable.getNumberOfRows(); i++) {
				SearchHistoryCon sHCon = searchHistTable.getAt(i);
				// Label searches and rows not marked for saving are never stored.
				if(!(sHCon.save) || sHCon.islabelSearch){
					continue;
				}
					CaUserSearchQueriesCon qCon = new CaUserSearchQueriesCon();
					qCon.setUserId(GlobalInfo.getUserId());
					qCon.setSearchPhrase(sHCon.searchPhrase);
					qCon.setCclQuery(sHCon.CclQuery);
					qCon.setLatestUsedDatetime(sHCon.latestUsedDatetime);
					qCon.setLatestNoOfHits(sHCon.noOfHits);

					// The id returned by the insert is kept on the container.
					qCon.setCaUserSearchQueriesId(caUserSearchQueries.insertSearchQueriesForUser(qCon));

					haveCaUserSearchQueries = true;
			}
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * The search history is cached in GlobalInfo, so it is read from the database only the first
	 * time and reused by later frames.
	 */
	private void getUserSearchQueries() {
		if(GlobalInfo.searchHistOTable != null){
			searchHistTableModel.setData(GlobalInfo.searchHistOTable);
			// Keeps the counter in line with the cached rows, so new history ids continue after
			// them.
			nbrOfQueries = GlobalInfo.searchHistOTable.size();
		}else{
			// The cache is created before the query runs. If the query fails, the cache stays
			// empty and the database is not read again on later calls.
			GlobalInfo.searchHistOTable = new OrderedTable<Integer, SearchHistoryCon>();

			try {
				OrderedTable<Integer,CaUserSearchQueriesCon> userQueryTab = caUserSearchQueries.getAllSearchQueriesForUser(GlobalInfo.getUserId());
				Iterator<CaUserSearchQueriesCon> it = userQueryTab.getValues();
				while(it.hasNext()) {
					CaUserSearchQueriesCon qCon = it.next();
					SearchHistoryCon sHCon = new SearchHistoryCon();

					// Loaded queries get consecutive ids starting after nbrOfQueries. Stored ids
					// are not reused.
					sHCon.idInt = ++nbrOfQueries;
					sHCon.searchPhrase = qCon.getSearchPhrase();
					sHCon.CclQuery = qCon.getCclQuery();
					sHCon.noOfHits = qCon.getLatestNoOfHits();
					sHCon.latestUsedDatetime = qCon.getLatestUsedDatetime();
					sHCon.islabelSearch = false;
					sHCon.save = true;
					searchHistTable.addRow(sHCon.idInt, sHCon);
					GlobalInfo.searchHistOTable.put(sHCon.idInt, sHCon);
					haveCaUserSearchQueries = true;
				}

			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}

	}

	/**
	 * Opens the borrower frame on the given panel. It is shown only when setBorrId accepts the
	 * borrower. The status message is cleared on every path.
	 */
	private void createBorrowerFrame(Integer borrId, int pnlId){
		try {
		      borrowerFrame = (BorrowerFrame) createFrame(this,"se.obteza.humlan.circulation.BorrowerFrame.class");
		      if (borrowerFrame != null) {
		        if (borrowerFrame.setBorrId(borrId)) {
		        	borrowerFrame.setActivePnl(pnlId);
		          	borrowerFrame.setLocation(getBounds().x, getBounds().y);
		          	borrowerFrame.setVisible(true);
		        }
		      }
		    }
		    catch (BTJCreateFrameException e) {
		      displayErrorDlg(e.getMessage());
		    }
		    catch (ConnectionException ce) {
		      displayExceptionDlg(ce);
		    }
		    catch (SQLException sqle) {
		      displayExceptionDlg(sqle);
		    }
		    setMsgStr("");
	}

	/**
	 * Each add*Node method follows the same scheme. paramTypesList records which parameter types
	 * already have a group node under rootNode. The first value of a type creates the group node
	 * and a fresh tracking table. Later values are checked against that table, so a duplicate adds
	 * no second leaf.
	 */
	void addMediaNode(int index, String paramTypeStr, String valueStr, int valueInt) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		if (paramTypesList.contains(index)) {
			// The group node's current position under rootNode is looked up each time, because
			// other groups can be added before it.
			int value = rootNode.getIndex(mediaNode);
			if (mediaTypeOrdList.contains(valueInt)) {
				exists = true;
			} else {
				mediaTypeOrdList.put(valueInt, valueInt);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			mediaNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = mediaNode;
			rootNode.add(mediaNode);
			// A new group node also resets the tracking table, so earlier values do not count as
			// present.
			mediaTypeOrdList = new OrderedTable<Integer, Integer>();
			mediaTypeOrdList.put(valueInt, valueInt);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addLitCatNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CaLitCatCon caLitCatCon = caLitCategoryOrdTab.get(id);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(litCatNode);

			// This checks the table for the container object rather than the id key used by put.
			if (litCatContainer.contains(caLitCatCon))
				exists = true;
			else
			{
				litCatContainer.put(id, caLitCatCon);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);

			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			litCatNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = litCatNode;
			rootNode.add(litCatNode);
			litCatContainer = new OrderedTable();
			litCatContainer.put(id, caLitCatCon);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addCatTypeNode(int index, String paramTypeStr, String valueStr, int id) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		CatalogTypeCon catalogType = caCatTypeOrdTab.get(id);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(catTypeNode);
			if (catalogContainer.contains(catalogType))
				exists = true;
			else {
				catalogContainer.put(id, catalogType);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			catTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = catTypeNode;
			rootNode.add(catTypeNode);
			catalogContainer = new OrderedTable();
			catalogContainer.put(id, catalogType);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	/**
	 * Finds the language by its display name and takes the code at the same position in
	 * langICNTab. Names and codes are expected to be in the same order. Every entry with a
	 * matching name is handled.
	 */
	void addLangNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		int j = 0;
		Enumeration<String> enu = langICNTab.names();
		while (enu.hasMoreElements()) {
			if (enu.nextElement().equals(valueStr)) {
				String code = langICNTab.getCodeAt(j);

				if (paramTypesList.contains(index)) {
					int value = rootNode.getIndex(langNode);
					if (langOrdList.contains(code))
						exists = true;
					else {
						langOrdList.put(code, code);
						parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
					}
				} else {
					int size = paramTypesList.size();
					paramTypesList.add(size, index);
					langNode = new DefaultMutableTreeNode(paramTypeStr);
					parent = langNode;
					rootNode.add(langNode);
					langOrdList = new OrderedTable<String, String>();
					langOrdList.put(code, code);
				}
				if (!exists)
					addLeaf(valueStr, parent);
			}
			// The position counter moves on for every name, whether it matched or not.
			j++;
		}

	}

	void addPublTypeNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
		DefaultMutableTreeNode parent = null;
		// The code and id are looked up by display name. The tracking table is keyed on the id.
		String code = publTypeICNTab.getCodeByName(valueStr);
		Integer id = publTypeICNTab.getIdByName(valueStr);
		if (paramTypesList.contains(index)) {
			int value = rootNode.getIndex(publTypeNode);

			if (publTypeOrdList.containsKey(id))
				exists = true;
			else {
				CaDeptCon caDeptCon = new CaDeptCon();
				caDeptCon.setId(id);
				caDeptCon.setCode(code);
				publTypeOrdList.put(id, caDeptCon);
				parent = (DefaultMutableTreeNode) rootNode.getChildAt(value);
			}
		} else {
			int size = paramTypesList.size();
			paramTypesList.add(size, index);
			publTypeNode = new DefaultMutableTreeNode(paramTypeStr);
			parent = publTypeNode;
			rootNode.add(publTypeNode);
			publTypeOrdList = new OrderedTable<Integer, CaDeptCon>();
			CaDeptCon caDeptCon = new CaDeptCon();
			caDeptCon.setId(id);
			caDeptCon.setCode(code);
			publTypeOrdList.put(id, caDeptCon);
		}
		if (!exists)
			addLeaf(valueStr, parent);
	}

	void addLocationNode(int index, String paramTypeStr, String valueStr) {
		boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	    String code = locICNTab.getCodeByName(valueStr);
	    // Expects the name to exist in locICNTab. A name that is not found has no id to unbox.
	    int id = locICNTab.getIdByName(valueStr).intValue();
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.locNode);
	
	      if (this.locOrdTable.containsKey(Integer.valueOf(id)))
	        exists = true;
	      else {
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        this.locOrdTable.put(Integer.valueOf(id), caDeptCon);
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.locNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.locNode;
	      this.rootNode.add(this.locNode);
	      this.locOrdTable = new OrderedTable<Integer, CaDeptCon>();
	      CaDeptCon caDeptCon = new CaDeptCon();
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      this.locOrdTable.put(Integer.valueOf(id), caDeptCon);
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }
	
	  /**
	   * Organisations and premises share one group node. deptICNTab's name for the id, "org" or
	   * "prem", decides which table tracks the value. An id found in either table counts as a
	   * duplicate.
	   */
	  void addOrgId(int index, String paramTypeStr, String valueStr, int valueInt) {
	    boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	 
	    int id = Integer.valueOf(valueInt);
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.orgNode);
	      if ((this.orgOrdTable != null) && (this.orgOrdTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else if ((this.premOrdTable != null) && (this.premOrdTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else {
	        // For a later value, the code comes from orgValuesICNTab and falls back to
	        // premValuesICNTab. For the first value, the code depends on the kind instead.
	        String code = this.orgValuesICNTab.getCodeById(id);
	        if (code == null)
	          code = this.premValuesICNTab.getCodeById(id);
	        String code2 = this.deptICNTab.getNameById(id);
	
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        // An id whose kind is neither "org" nor "prem" goes into no table but still gets a
	        // leaf, so it is not caught as a duplicate later.
	        if (code2.equals("org")) {
	          if (this.orgOrdTable == null)
	            this.orgOrdTable = new OrderedTable();
	          this.orgOrdTable.put(Integer.valueOf(id), caDeptCon);
	        } else if (code2.equals("prem")) {
	          if (this.premOrdTable == null) {
	            this.premOrdTable = new OrderedTable();
	          }
	          this.premOrdTable.put(Integer.valueOf(id), caDeptCon);
	        }
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.orgNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.orgNode;
	      this.rootNode.add(this.orgNode);
	
	      String code2 = this.deptICNTab.getNameById(id);
	      String code = null;
	      CaDeptCon caDeptCon = new CaDeptCon();
	
	      // For the first value, a premises code is taken from deptICNTab and an organisation code
	      // from orgValuesICNTab.
	      if (code2.equals("prem"))
	        code = this.deptICNTab.getCodeById(id);
	      else if (code2.equals("org")) {
	        code = this.orgValuesICNTab.getCodeById(id);
	      }
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      if (code2.equals("org")) {
	        this.orgOrdTable = new OrderedTable();
	        this.orgOrdTable.put(Integer.valueOf(id), caDeptCon);
	      }
	      else if (code2.equals("prem")) {
	        this.premOrdTable = new OrderedTable();
	        this.premOrdTable.put(Integer.valueOf(id), caDeptCon);
	      }
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }
	
	  /**
	   * Same scheme as addOrgId but for the availability group, with its own pair of tables, so
	   * one id can appear under both groups.
	   */
	  void addAvailId(int index, String paramTypeStr, String valueStr, int valueInt) {
	    boolean exists = false;
	    DefaultMutableTreeNode parent = null;
	
	    int id = valueInt;
	    if (this.paramTypesList.contains(Integer.valueOf(index))) {
	      int value = this.rootNode.getIndex(this.availNode);
	      if ((this.availOrgTable != null) && (this.availOrgTable.containsKey(Integer.valueOf(id))))
	        exists = true;
	      else if ((this.availPremTable != null) && (this.availPremTable.containsKey(Integer.valueOf(id)))) {
	        exists = true;
	      } else {
	        String code = this.orgValuesICNTab.getCodeById(id);
	        if (code == null)
	          code = this.premValuesICNTab.getCodeById(id);
	        String code2 = this.deptICNTab.getNameById(id);
	
	        CaDeptCon caDeptCon = new CaDeptCon();
	        caDeptCon.setId(id);
	        caDeptCon.setCode(code);
	        if (code2.equals("org")) {
	          if (this.availOrgTable == null)
	            this.availOrgTable = new OrderedTable();
	          this.availOrgTable.put(Integer.valueOf(id), caDeptCon);
	        } else if (code2.equals("prem")) {
	          if (this.availPremTable == null) {
	            this.availPremTable = new OrderedTable();
	          }
	          this.availPremTable.put(Integer.valueOf(id), caDeptCon);
	        }
	        parent = (DefaultMutableTreeNode)this.rootNode.getChildAt(value);
	      }
	    } else {
	      int size = this.paramTypesList.size();
	      this.paramTypesList.add(size, Integer.valueOf(index));
	      this.availNode = new DefaultMutableTreeNode(paramTypeStr);
	      parent = this.availNode;
	      this.rootNode.add(this.availNode);
	
	      String code2 = this.deptICNTab.getNameById(id);
	      String code = null;
	      CaDeptCon caDeptCon = new CaDeptCon();
	
	      if (code2.equals("prem"))
	        code = this.deptICNTab.getCodeById(id);
	      else if (code2.equals("org"))
	        code = this.orgValuesICNTab.getCodeById(id);
	      caDeptCon.setId(id);
	      caDeptCon.setCode(code);
	      if (code2.equals("org")) {
	        this.availOrgTable = new OrderedTable();
	        this.availOrgTable.put(Integer.valueOf(id), caDeptCon);
	      }
	      else if (code2.equals("prem")) {
	        this.availPremTable = new OrderedTable();
	        this.availPremTable.put(Integer.valueOf(id), caDeptCon);
	      }
	    }
	    if (!exists)
	      addLeaf(valueStr, parent);
	  }

}
