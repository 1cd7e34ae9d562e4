/*
 * Runs catalogue searches and related lookups through stored procedures on a shared DBConn, and
 * maps cursor rows, output arrays and output values into holder objects. The hit-list methods keep
 * one cursor open across calls. A submit method or setResultStr stores the total in nbrOfHits, and
 * a submit method or getAllForLabel resets fetchedint. An opening method (getSearchResult,
 * getSearchResultOTable or getNewSearchResult) runs get_search_hit for resultStr. The getNext
 * methods then page through searchResSet until fetchedint equals nbrOfHits, when the cursor and
 * statements are closed and openStatementbool is cleared. Most other methods run one procedure,
 * read everything it returns and release the connection's statements in a finally block. Cursor,
 * counters and flags live in fields, so an instance is stateful and its calls must follow this
 * order.
 */
package se.obteza.humlan.database.ca;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.constants.GlobalDatabaseConst;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaSearch {

	private static Logger logger = Logger.getLogger(CaSearch.class);
	/**
	 * Page size for the List-returning hit-list methods. With 120 hits, the opening call returns
	 * rows 1-50, the next getNextSearchResult returns 51-100 and the one after returns 101-120.
	 */
	private static final int rows = 50;
	/**
	 * Page size for the OrderedTable hit-list methods. With 700 hits, the pages are 1-300, 301-600
	 * and 601-700.
	 */
	private static final int rowsOTable = 300;
	/**
	 * Every method runs its procedure through this connection and releases statements through
	 * closecStmt and closeCallableStatement.
	 */
	private DBConn dbConn = null;
	/**
	 * First input of get_search_hit in all three opening methods. It is set by setResultStr and
	 * cleared to null only at the end of getSearchResultOTable.
	 */
	private String resultStr;
	/**
	 * Total hit count that paging stops at. Besides setResultStr and the submit methods,
	 * getAllForLabel, getAllWithinPeriod and getAllWithUnmatchedKeyword also overwrite it, so
	 * after those calls the getNext methods compare against the new value.
	 */
	private Integer nbrOfHits;
	/**
	 * Fuzzy hit count. Only submitAndReturnQuery sets it, defaulting null to 0.
	 */
	private Integer nbrOfHitsFuzzy;
	/**
	 * Cached by getNoOfReservedForCatId and read back as text by getNbrOfReserved.
	 */
	private Integer nbrReservedInt;
	/**
	 * Number of hit-list rows read from searchResSet so far, across pages. getSearchResultOTable
	 * and both getNext methods also use it as the 1-based row number of the next row, so it must
	 * restart at 0 whenever a new cursor or search begins.
	 */
	private int fetchedint;
	/**
	 * Row counts of the last run of the matching report method. Each count is the number of rows
	 * read in Java, not a procedure output.
	 */
	private Integer nbrCompletedIlInt;
	private Integer nbrOfCopyWithoutOrderInt;
	private Integer nbrWithOAIInt;
	/**
	 * True while searchResSet may still hold an open hit-list cursor. Each opening and submit
	 * method checks it to close the old cursor and statements first. Only the paging methods reset
	 * it to false, and only once every hit has been read.
	 */
	private boolean openStatementbool = false;
	/**
	 * Open get_search_hit cursor, kept between an opening call and the following getNext calls.
	 */
	private ResultSet searchResSet;

	/**
	 * Stores the connection and, when a positive prefetch is configured, sets it as the
	 * connection's default row prefetch. An SQLException from that step is rethrown and fails
	 * construction. Any other exception is only logged, and the object is still built without the
	 * prefetch.
	 */
	public CaSearch(DBConn db) throws SQLException {

		dbConn = db;

		if (GlobalParams.ADV_SEARCH_PREFETCH > 0) {
			try {
				dbConn.setDefaultPrefetch(GlobalParams.ADV_SEARCH_PREFETCH);
			} catch (SQLException sE) {
				throw sE;
			} catch (Exception e) {
				logger.warn("Exception: ", e);
			}
		}
	}

	/**
	 * Supplies the result string and hit count that the next opening call and the paging stop
	 * check use. If nbrHitsInt differs from the number of rows the cursor really yields,
	 * fetchedint never equals it, so the cursor stays open until the next opening or submit call
	 * closes it.
	 */
	public void setResultStr(String resStr, Integer nbrHitsInt) {

		resultStr = resStr;
		nbrOfHits = nbrHitsInt;
	}

	/**
	 * Not using OrderdTable
	 * 
	 * @param geOrgCodeList
	 * @param gePremisesCodeList
	 * @param caLocCodeList
	 */

	public List<CaSearchResCon> getSearchResult(String geOrgCodeList,
			String gePremisesCodeList, String caLocCodeList) throws SQLException {

		// Reads the first page (up to 50 rows) of a fresh get_search_hit cursor into a list. Any
		// rows left stay in searchResSet for getNextSearchResult. nbrOfHits must already be set,
		// because the stop check below unboxes it.
		try {
			// A cursor left by an earlier opening call is closed before the new one replaces it. A
			// failure while closing the result set is swallowed so that the statement closes still
			// run.
			if (openStatementbool) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}

			// A new cursor starts at row zero. Without this reset, the stop check and the later
			// row numbers would carry on from the previous search.
			fetchedint = 0;

			// Inputs are added in this order after registering the output cursor under the name
			// hitlist: result string, organisation, premises and location code lists, then the
			// global hit-list sort order. getCur reads the cursor back by that same name.
			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");

			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);

			// Flagged open straight after execution, so any later opening or submit call closes
			// this cursor even if paging never reaches the end.
			openStatementbool = true;
			searchResSet = spObj.getCur("hitlist");

			// i and fetchedint both advance once per row here. rowNoInt is i + 1, so the first row
			// is numbered 1 and the fiftieth 50.
			int i = 0;
			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();

			// The page limit is tested before next(), so when 50 rows have been read the cursor is
			// not advanced. Testing next() first would move past row 51 and lose it from the
			// following page.
			while (fetchedint < rows && searchResSet.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();

				fetchedint++;
				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(searchResSet
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = searchResSet.getString("title_no");
				caSearchResCon.isbnNoStr = searchResSet.getString("isbn_issn");
				caSearchResCon.locMarcStr = searchResSet
						.getString("location_marc");
				caSearchResCon.authorStr = searchResSet.getString("author");
				caSearchResCon.titleStr = searchResSet.getString("title");
				caSearchResCon.editionStr = searchResSet.getString("edition");
				caSearchResCon.publishDateStr = searchResSet
						.getString("publish_date");
				// getInt returns 0 for SQL NULL, so a null is_ill reads as false. Only the value 1
				// gives true.
				caSearchResCon.illbool = (searchResSet.getInt("is_ill") == 1);

				// The link type id is read as text. The wasNull test comes first so a null value
				// is never dereferenced. Text such as "12" becomes 12, and text that is not a
				// number throws NumberFormatException.
				String temp = searchResSet
						.getString("ca_catalog_link_type_id");

				if (searchResSet.wasNull() || temp.length() == 0) {
					caSearchResCon.catTypeIdInt = null;
				} else {
					caSearchResCon.catTypeIdInt = new Integer(temp);
				}

				// getInt gives 0 for SQL NULL, so wasNull must be called straight after this read
				// to tell a real 0 from a missing id. Any column read in between would change what
				// wasNull reports.
				Integer oaid = searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaid;
				}
				caSearchResCon.exportAllowedbool = (searchResSet
						.getInt("export_allowed") == 1);
				// Boxed first, then replaced by null when the column was NULL. A stored 0 is
				// therefore kept as 0.
				caSearchResCon.caSupplierId = searchResSet
						.getInt("ca_supplier_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caSupplierId = null;
				}

				Integer externalId = searchResSet
						.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}
				
				// No wasNull check here, so a NULL count becomes 0.
				caSearchResCon.nofAvailableCopies = searchResSet
						.getInt("nof_available_copies");
				
				caSearchResCon.mediaTypeName = searchResSet
						.getString("media_type_name");

				resultAList.add(caSearchResCon);
				i++;
			}

			// All hits fit in this page, for example 30 hits giving 30 rows, so the cursor and
			// statements are released at once and the flag is cleared. With more hits than one
			// page, everything stays open for getNextSearchResult.
			if (fetchedint == nbrOfHits) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();

				openStatementbool = false;
			}

			return resultAList;
		} catch (SQLException SQLe) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Using OrderedTable
	 * 
	 * @param geOrgCodeList
	 * @param gePremisesCodeList
	 * @param caLocCodeList
	 */

	public OrderedTable<Integer, CaSearchResCon> getSearchResultOTable(
			String geOrgCodeList, String gePremisesCodeList, String caLocCodeList)
			throws SQLException {

		// OrderedTable variant of getSearchResult. It pages by 300 rows and keys each row by its
		// 1-based row number. It also reads reading_order and link_title_no, and clears resultStr
		// after a successful read.
		try {
			// Closes a previous cursor first, for the same reason as in getSearchResult.
			if (openStatementbool) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}

			// Restarts the count, which here also numbers the rows, so the first row is key 1.
			fetchedint = 0;

			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");

			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);

			openStatementbool = true;

			searchResSet = spObj.getCur("hitlist");

			OrderedTable<Integer, CaSearchResCon> resultAList = new OrderedTable<Integer, CaSearchResCon>();

			// Reads at most 300 rows. The limit is checked before next() so no row is consumed
			// beyond the page.
			while (fetchedint < rowsOTable && searchResSet.next()) {
				CaSearchResCon caSearchResCon = new CaSearchResCon();

				fetchedint++;

				// The row number comes from the running count. This page holds keys 1-300, and
				// getNextSearchResultOTable continues from 301.
				caSearchResCon.rowNoInt = new Integer(fetchedint);
				caSearchResCon.catIdInt = new Integer(searchResSet
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = searchResSet.getString("title_no");
				caSearchResCon.isbnNoStr = searchResSet.getString("isbn_issn");
				caSearchResCon.locMarcStr = searchResSet
						.getString("location_marc");
				caSearchResCon.authorStr = searchResSet.getString("author");
				caSearchResCon.titleStr = searchResSet.getString("title");
				caSearchResCon.editionStr = searchResSet.getString("edition");
				caSearchResCon.publishDateStr = searchResSet
						.getString("publish_date");
				caSearchResCon.illbool = (searchResSet.getInt("is_ill") == 1);

				// Same null, empty and numeric handling as in getSearchResult.
				String temp = searchResSet
						.getString("ca_catalog_link_type_id");
				if (searchResSet.wasNull() || temp.length() == 0) {
					caSearchResCon.catTypeIdInt = null;
				} else {
					caSearchResCon.catTypeIdInt = new Integer(temp);
				}

				Integer oaid = searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaid;
				}
				caSearchResCon.exportAllowedbool = (searchResSet
						.getInt("export_allowed") == 1);
				caSearchResCon.caSupplierId = searchResSet
						.getInt("ca_supplier_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caSupplierId = null;
				}

				// Both SQL NULL and 0 map to null, so only a nonzero reading order is kept. For
				// example, 3 stays 3 and 0 becomes null.
				Integer readOrder = searchResSet.getInt("reading_order");
				if (searchResSet.wasNull()) {
					caSearchResCon.readOrder = null;
				} else if (readOrder == 0) {
					caSearchResCon.readOrder = null;
				} else {
					caSearchResCon.readOrder = readOrder;
				}

				Integer externalId = searchResSet
						.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				caSearchResCon.linkTitleNo = searchResSet
						.getString("link_title_no");
				
				caSearchResCon.nofAvailableCopies = searchResSet
						.getInt("nof_available_copies");
				
				caSearchResCon.mediaTypeName = searchResSet
						.getString("media_type_name");

				// Keyed by row number, so a caller can look up the fifth hit with key 5.
				resultAList.put(caSearchResCon.rowNoInt, caSearchResCon);
			}

			// Closes everything once the whole hit count has been read in this page. Otherwise the
			// cursor stays open for the next-page call.
			if (fetchedint == nbrOfHits) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();

				openStatementbool = false;
			}

			// Cleared only after success, so another opening call without setResultStr passes null
			// as the result string. getSearchResult and getNewSearchResult do not clear it.
			resultStr = null;

			return resultAList;
		} catch (SQLException SQLe) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Opens the hit list cursor without fetching any rows
	 * 
	 */
	public void getNewSearchResult(String geOrgCodeList,
			String gePremisesCodeList, String caLocCodeList) throws SQLException {

		// Opens get_search_hit with the same inputs as the other opening methods but reads no
		// rows. All rows are then fetched through the getNext methods. fetchedint is not reset
		// here, so the row numbers continue from its current value, which submitQuery and
		// getAllForLabel set to 0.
		try {
			// Releases any earlier hit-list cursor before executing the new procedure.
			if (openStatementbool) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}

			SPObj spObj = new SPObj("pkg_ca_catalog.get_search_hit");

			spObj.setCur("hitlist");
			spObj.setIn(resultStr);
			spObj.setIn(geOrgCodeList);
			spObj.setIn(gePremisesCodeList);
			spObj.setIn(caLocCodeList);
			spObj.setIn(GlobalParams.sortOrderHitlist);

			dbConn.execute_sp(spObj, false);

			// The cursor is kept in searchResSet and flagged open so the paging methods can read
			// from it and a later opening call can close it.
			openStatementbool = true;
			searchResSet = spObj.getCur("hitlist");

		} catch (SQLException SQLe) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * get next rows with search result from cursor, no need to call package
	 * again
	 * 
	 */
	public List<CaSearchResCon> getNextSearchResult() throws SQLException {

		// Returns the next page of up to 50 rows from the cursor opened earlier, without calling
		// the procedure again. The numbering continues from the rows already read.
		try {

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();

			// Rows still unread equal the total minus those fetched. For example, with 120 hits
			// and 100 fetched, 20 remain. Zero means the cursor was already closed, so an empty
			// list is returned without touching searchResSet.
			int tempint = nbrOfHits - fetchedint;
			if (tempint == 0) {
				return resultAList;
			}

			// The variable is reused as the count of rows read in this page only.
			tempint = 0;

			// Reads up to 50 more rows. The limit is checked before next() so the row after the
			// page is not consumed.
			while (tempint < rows && searchResSet.next()) {

				fetchedint++;
				tempint++;

				CaSearchResCon caSearchResCon = new CaSearchResCon();

				// The row number is the running total. With 50 rows already fetched, this page is
				// numbered 51 to 100.
				caSearchResCon.rowNoInt = new Integer(fetchedint);
				caSearchResCon.catIdInt = new Integer(searchResSet
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = searchResSet.getString("title_no");
				caSearchResCon.isbnNoStr = searchResSet.getString("isbn_issn");
				caSearchResCon.locMarcStr = searchResSet
						.getString("location_marc");
				caSearchResCon.authorStr = searchResSet.getString("author");
				caSearchResCon.titleStr = searchResSet.getString("title");
				caSearchResCon.editionStr = searchResSet.getString("edition");
				caSearchResCon.publishDateStr = searchResSet
						.getString("publish_date");
				caSearchResCon.illbool = (searchResSet.getInt("is_ill") == 1);
				// Same link type handling as the opening methods. This method does not set
				// supplier id, external id or reading order on the rows.
				String temp = searchResSet
						.getString("ca_catalog_link_type_id");
				if (searchResSet.wasNull() || temp.length() == 0) {
					caSearchResCon.catTypeIdInt = null;
				} else {
					caSearchResCon.catTypeIdInt = new Integer(temp);
				}

				Integer oaiId = searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (searchResSet
						.getInt("export_allowed") == 1);
				
				caSearchResCon.nofAvailableCopies = searchResSet
						.getInt("nof_available_copies");
				
				caSearchResCon.mediaTypeName = searchResSet
					.getString("media_type_name");

				resultAList.add(caSearchResCon);
			}

			// Once the last hit has been read, the cursor and statements are released and the flag
			// cleared. A further call then returns an empty list through the remaining-rows check
			// above.
			if (fetchedint == nbrOfHits) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();

				openStatementbool = false;
			}

			return resultAList;
		} catch (SQLException SQLe) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * get next rows with search result from cursor as OrderedTable
	 * 
	 */
	public OrderedTable<Integer, CaSearchResCon> getNextSearchResultOTable()
			throws SQLException {

		// OrderedTable variant of getNextSearchResult. It reads up to 300 rows, keyed by their
		// running row number, and includes reading order, external id and link title number.
		try {
			// Without a known hit count, for example when submitQuery received a null count, this
			// returns null instead of an empty table. Callers must check for both.
			if (nbrOfHits == null) {
				return null;
			}

			OrderedTable<Integer, CaSearchResCon> resultAList = new OrderedTable<Integer, CaSearchResCon>();

			// Returns an empty table when every hit has already been read and the cursor closed.
			int tempint = nbrOfHits - fetchedint;
			if (tempint == 0) {
				return resultAList;
			}
			tempint = 0;
			// The page limit is checked before next(), so no row beyond this page is consumed.
			while (tempint < rowsOTable && searchResSet.next()) {

				fetchedint++;
				tempint++;

				CaSearchResCon caSearchResCon = new CaSearchResCon();

				// The running count gives continuous keys. After a first page of 300, this page
				// uses keys 301 to 600.
				caSearchResCon.rowNoInt = fetchedint;
				caSearchResCon.catIdInt = searchResSet.getInt("ca_catalog_id");
				caSearchResCon.titleNoStr = searchResSet.getString("title_no");
				caSearchResCon.isbnNoStr = searchResSet.getString("isbn_issn");
				caSearchResCon.locMarcStr = searchResSet
						.getString("location_marc");
				caSearchResCon.authorStr = searchResSet.getString("author");
				caSearchResCon.titleStr = searchResSet.getString("title");
				caSearchResCon.editionStr = searchResSet.getString("edition");
				caSearchResCon.publishDateStr = searchResSet
						.getString("publish_date");
				caSearchResCon.illbool = (searchResSet.getInt("is_ill") == 1);

				String temp = searchResSet
						.getString("ca_catalog_link_type_id");
				if (searchResSet.wasNull() || temp.length() == 0) {
					caSearchResCon.catTypeIdInt = null;
				} else {
					caSearchResCon.catTypeIdInt = new Integer(temp);
				}

				Integer oaiId = searchResSet.getInt("ca_catalog_oai_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}

				caSearchResCon.exportAllowedbool = (searchResSet
						.getInt("export_allowed") == 1);
				
				// NULL and 0 both become null, as in getSearchResultOTable.
				Integer readOrder = searchResSet.getInt("reading_order");
				if (searchResSet.wasNull()) {
					caSearchResCon.readOrder = null;
				} else if (readOrder == 0) {
					caSearchResCon.readOrder = null;
				} else {
					caSearchResCon.readOrder = readOrder;
				}

				Integer externalId = searchResSet
						.getInt("ca_catalog_externa_id");
				if (searchResSet.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				caSearchResCon.linkTitleNo = searchResSet
						.getString("link_title_no");
				
				caSearchResCon.nofAvailableCopies = searchResSet
						.getInt("nof_available_copies");
				
				caSearchResCon.mediaTypeName = searchResSet
						.getString("media_type_name");

				resultAList.put(caSearchResCon.rowNoInt, caSearchResCon);
			}

			// Closes everything once the last hit is read, as in the other paging methods.
			if (fetchedint == nbrOfHits) {
				if (searchResSet != null) {
					try {
						searchResSet.close();
					} catch (SQLException ignorE) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();

				openStatementbool = false;
			}

			return resultAList;
		} catch (SQLException SQLe) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw SQLe;
		}
	}

	/**
	 * Runs get_book_collection for catalogue id id, filtered by the given code lists. It returns
	 * one CaStockCurCon per cursor row in cursor order. The cursor and the connection's statements
	 * are released in finally whether the read succeeds or fails.
	 */
	public List<CaStockCurCon> getStock(int id, String accountCodes,
			String unitCodes, String premCodes, String sortUnitCodes)
			throws SQLException {

		ResultSet stockResSet = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection");

			spObj.setCur("stock");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

			dbConn.execute_sp(spObj, false);

			stockResSet = spObj.getCur("stock");

			List<CaStockCurCon> aL = new ArrayList<CaStockCurCon>();

			while (stockResSet.next()) {
				CaStockCurCon cscc = new CaStockCurCon();

				cscc.gePremisesNameStr = stockResSet
						.getString("ge_premises_name");
				cscc.noteExistsbool = (stockResSet.getInt("note_exists") == 1);
				cscc.floating = (stockResSet.getInt("floating_location") == 1);
				cscc.statusStr = stockResSet.getString("status");
				cscc.caLocNameStr = stockResSet.getString("ca_loc_name");
				cscc.ciCatNameStr = stockResSet.getString("ci_cat_name");
				cscc.locationMarcStr = stockResSet.getString("location_marc");
				// getInt gives 0 for NULL, so wasNull decides between null and the boxed id.
				int caCopyTypeId = stockResSet.getInt("ca_copy_type_id");
				if (stockResSet.wasNull())
					cscc.caCopyTypeId = null;
				else
					cscc.caCopyTypeId = new Integer(caCopyTypeId);
				cscc.caCopyTypeCode = stockResSet.getString("ca_copy_type_code");

				// Any exception while reading or formatting the due date yields an empty string
				// instead of failing the whole list.
				String dateStr;
				try {
					dateStr = Validate.formatDate(stockResSet
							.getDate("due_datetime"));
				} catch (Exception e) {
					dateStr = "";
				}
				cscc.isOpenLoan = stockResSet.getBoolean("open_loantime");
				cscc.dueDateTimeStr = dateStr;

				// A NULL publish number becomes an empty string. Any ';' is turned into ':', so
				// "2;3" is stored as "2:3".
				String pubNoStr = stockResSet.getString("publish_no");
				if (pubNoStr == null) {
					pubNoStr = "";
				} else {
					pubNoStr = pubNoStr.replace(';', ':');
				}
				cscc.publishNoStr = pubNoStr;

				// getInt returns 0 for SQL NULL. A copy row with a NULL id therefore gets the text
				// "0".
				Integer copyIdInt = null;
				try {
					copyIdInt = new Integer(stockResSet.getInt("ca_copy_id"));
				} catch (NumberFormatException ne) {
					logger.debug(ne.getMessage());
				}

				if (copyIdInt == null) {
					cscc.caCopyIdStr = "";
				} else {
					cscc.caCopyIdStr = copyIdInt.toString();
				}

				// A NULL label becomes an empty string, so the field is never null.
				String caCopyLabelStr = stockResSet.getString("title_label");
				if (stockResSet.wasNull()) {
					caCopyLabelStr = "";
				}
				cscc.caCopyLabelStr = caCopyLabelStr;

				aL.add(cscc);

			}

			return aL;

		} finally {

			if (stockResSet != null) {
				try {
					stockResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Runs get_book_collection_sum and returns one string per row in the form
	 * premises;location;total;available;dueDate;ordered;deliveryDate. For example, with 3 copies,
	 * 1 available and 0 on order, the string ends ";3;1;;0;": both dates are empty because copies
	 * are available and none are ordered.
	 */
	public String[] getStockSum(int id, String accountCodes, String unitCodes,
			String premCodes, String sortUnitCodes) throws SQLException {

		ResultSet stockResSet = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection_sum");

			spObj.setCur("stocksum");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

			dbConn.execute_sp(spObj, false);

			stockResSet = spObj.getCur("stocksum");

			List<String> aList = new ArrayList<String>();

			while (stockResSet.next()) {

				String delDateStr;
				String dueDateStr;
				int avaint;
				int ordedint;

				// The estimated delivery date is read only when copies are on order. Otherwise
				// that field is empty.
				ordedint = stockResSet.getInt("order_no_of_copies");

				if (ordedint != 0) {
					try {
						delDateStr = Validate.formatDate(stockResSet
								.getDate("est_delivery_date"));
					} catch (Exception e) {
						delDateStr = "";
					}
				} else {
					delDateStr = "";
				}

				// The loan due date is read only when no copy is available. Otherwise that field
				// is empty.
				avaint = stockResSet.getInt("available_no_of_copies");

				if (avaint == 0) {
					try {
						dueDateStr = Validate.formatDate(stockResSet
								.getDate("loan_due_datetime"));
					} catch (Exception e) {
						dueDateStr = "";
					}
				} else {
					dueDateStr = "";
				}

				StringBuffer stockStrBuf = new StringBuffer();

				// StringBuffer appends a null String as the text "null", so a NULL premises or
				// location name appears as "null" in the joined string.
				stockStrBuf.append(stockResSet.getString("ge_premises_name"));
				stockStrBuf.append(";");
				stockStrBuf.append(stockResSet.getString("ca_loc_name"));
				stockStrBuf.append(";");
				stockStrBuf.append(stockResSet.getInt("total_no_of_copies"));
				stockStrBuf.append(";");
				stockStrBuf.append(avaint);
				stockStrBuf.append(";");
				stockStrBuf.append(dueDateStr);
				stockStrBuf.append(";");
				stockStrBuf.append(ordedint);
				stockStrBuf.append(";");
				stockStrBuf.append(delDateStr);

				aList.add(stockStrBuf.toString());

			}

			// Copies the collected strings into an array of the same size, keeping the cursor
			// order.
			String[] stockStr = new String[aList.size()];
			Iterator<String> it = aList.iterator();
			int i = 0;
			while (it.hasNext()) {
				stockStr[i] = it.next();
				i++;
			}

			return stockStr;

		} finally {
			// Releases the cursor and statements after success or failure.
			if (stockResSet != null) {
				try {
					stockResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Same procedure and inputs as getStockSum, but returns typed TotStockCurCon objects with the
	 * raw dates and counts instead of joined strings.
	 */
	public List<TotStockCurCon> getStockSumList(int id, String accountCodes,
			String unitCodes, String premCodes, String sortUnitCodes)
			throws SQLException {

		ResultSet stockResSet = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_book_collection_sum");

			spObj.setCur("stocksum");
			spObj.setIn(id);
			spObj.setIn(accountCodes);
			spObj.setIn(unitCodes);
			spObj.setIn(premCodes);
			spObj.setIn(sortUnitCodes);

			dbConn.execute_sp(spObj, false);

			stockResSet = spObj.getCur("stocksum");

			List<TotStockCurCon> aList = new ArrayList<TotStockCurCon>();

			while (stockResSet.next()) {

				TotStockCurCon tCon = new TotStockCurCon();

				int ordedint;

				ordedint = stockResSet.getInt("order_no_of_copies");
				tCon.orderNoOfCopies = ordedint;

				// estDeliveryDate is left unset when nothing is on order, matching the empty field
				// in getStockSum.
				if (ordedint != 0) {
					tCon.estDeliveryDate = stockResSet
							.getDate("est_delivery_date");
				}

				int avaint = stockResSet.getInt("available_no_of_copies");
				tCon.availableNoOfCopies = avaint;

				// loanDueDatetime is set only when no copy is available.
				if (avaint == 0) {
					tCon.loanDueDatetime = stockResSet
							.getDate("loan_due_datetime");
				}

				tCon.gePremisesNameStr = stockResSet
						.getString("ge_premises_name");
				tCon.caLocNameStr = stockResSet.getString("ca_loc_name");
				tCon.totalNoOfCopies = stockResSet
						.getInt("total_no_of_copies");

				aList.add(tCon);
			}

			return aList;

		} finally {
			if (stockResSet != null) {
				try {
					stockResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * used to search using an advanced query
	 * 
	 */
	public Integer submitQuery(String query, String catTypeOdStr,
			String caLitCategory, String org, String loc, String mediatype,
			String lang, String agegroup, String fromDate, String toDate,
			String publtype, String fromCatDate, String toCatDate,
			String available, String fromLocationDate, String toLocationDate,
			String fromCreationDate, String toCreationDate,
			String fromModificationDate, String toModificationDate, String devLocationMarc)
			throws SQLException {

		// Runs submit_query with the fixed start and maximum hit constants and returns the hit
		// count. It also stores that count and resets fetchedint, so that a following
		// getNewSearchResult and the getNext methods page from row 1. Any open hit-list cursor is
		// closed first.
		if (openStatementbool) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		// Inputs are added by position, so their order here must match submit_query. The
		// date-range strings come first unconverted, then the location, creation and modification
		// dates parsed by Validate.parseDate.
		SPObj spObj = new SPObj("pkg_ca_search.submit_query");

		spObj.setIn(GlobalDatabaseConst.START_HIT_NO);
		spObj.setIn(GlobalDatabaseConst.MAX_NOF_HIT_NO);
		spObj.setIn(query, true);
		spObj.setIn(catTypeOdStr);
		spObj.setIn(caLitCategory);
		spObj.setIn(org);
		spObj.setIn(loc);
		spObj.setIn(mediatype);
		spObj.setIn(lang);
		spObj.setIn(agegroup);
		spObj.setIn(fromDate);
		spObj.setIn(toDate);
		spObj.setIn(publtype);
		spObj.setIn(fromCatDate);
		spObj.setIn(toCatDate);
		spObj.setIn(available);
		spObj.setIn(devLocationMarc);
		spObj.setIn(Validate.parseDate(fromLocationDate));
		spObj.setIn(Validate.parseDate(toLocationDate));
		spObj.setIn(Validate.parseDate(fromCreationDate));
		spObj.setIn(Validate.parseDate(toCreationDate));
		spObj.setIn(Validate.parseDate(fromModificationDate));
		spObj.setIn(Validate.parseDate(toModificationDate));

		spObj.setIn(GlobalParams.sortOrderHitlist);
		// The positions that submitAndReturnQuery fills with doFuzzy, minNoOfCopies and
		// minNoOfAvailCopies receive false and two nulls here.
		spObj.setIn(false);
		spObj.setIn((Integer) null);
		spObj.setIn((Integer) null);
		// Four outputs are registered, but only nbfOfHits is read back by this method.
		spObj.setOutint("nbfOfHits");
		spObj.setOutint("nbfOfHitsFuzzy");
		spObj.setOutArray("hit_list_table", GlobalInfo.getHitListTableType());
		spObj.setOutStr("ccl_query");

		dbConn.exesp(spObj);

		// Unlike submitAndReturnQuery, a null count is not defaulted, so nbrOfHits can become
		// null. getNextSearchResultOTable then returns null.
		nbrOfHits = spObj.getInt("nbfOfHits");
		fetchedint = 0;

		return nbrOfHits;
	}

	/**
	 * used to search using an advanced query
	 * 
	 * returns the number of hits, the fuzzy hit count, the hit list array and
	 * the ccl query
	 * 
	 */
	public CaSearchHitsAndCcl submitAndReturnQuery(Integer start,
			Integer maxHits,
			String query, String catTypeOdStr, String caLitCategory,
			String org, String loc, String mediatype, String lang,
			String agegroup,
			String fromDate, String toDate,
			String publtype,
			String fromCatDate, String toCatDate,
			String available, String fromLocationDate,
			String toLocationDate,
			String fromCreationDate, String toCreationDate,
			String fromModificationDate, String toModificationDate,
			boolean resetFetch, boolean doFuzzy, String devLocationMarc,
			Integer minNoOfCopies, Integer minNoOfAvailCopies)
			throws SQLException {

		// Same procedure as submitQuery, but the caller supplies start, maxHits, the fuzzy flag
		// and the minimum copy counts. It returns the hit counts, hit-list array and CCL query
		// together. Any open hit-list cursor is closed first.
		if (openStatementbool) {
			if (searchResSet != null) {
				try {
					searchResSet.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

		SPObj spObj = new SPObj("pkg_ca_search.submit_query");

		// Start and maximum hit number take the place of the global constants used by submitQuery.
		spObj.setIn(start);
		spObj.setIn(maxHits);
		spObj.setIn(query, true);
		spObj.setIn(catTypeOdStr);
		spObj.setIn(caLitCategory);
		spObj.setIn(org);
		spObj.setIn(loc);
		spObj.setIn(mediatype);
		spObj.setIn(lang);
		spObj.setIn(agegroup);
		spObj.setIn(fromDate);
		spObj.setIn(toDate);
		spObj.setIn(publtype);
		spObj.setIn(fromCatDate);
		spObj.setIn(toCatDate);
		spObj.setIn(available);
		spObj.setIn(devLocationMarc);
		spObj.setIn(Validate.parseDate(fromLocationDate));
		spObj.setIn(Validate.parseDate(toLocationDate));
		spObj.setIn(Validate.parseDate(fromCreationDate));
		spObj.setIn(Validate.parseDate(toCreationDate));
		spObj.setIn(Validate.parseDate(fromModificationDate));
		spObj.setIn(Validate.parseDate(toModificationDate));
		spObj.setIn(GlobalParams.sortOrderHitlist);
		spObj.setIn(doFuzzy);
		spObj.setIn(minNoOfCopies);
		spObj.setIn(minNoOfAvailCopies);
		spObj.setOutint("nbfOfHits");
		spObj.setOutint("nbfOfHitsFuzzy");
		spObj.setOutArray("hit_list_table", GlobalInfo.getHitListTableType());
		spObj.setOutStr("ccl_query", true);

		dbConn.exesp(spObj);

		// Null counts are stored as 0, so later comparisons with fetchedint never unbox null.
		nbrOfHits = spObj.getInt("nbfOfHits");
		if (nbrOfHits == null) {
			nbrOfHits = 0;
		}
		nbrOfHitsFuzzy = spObj.getInt("nbfOfHitsFuzzy");
		if (nbrOfHitsFuzzy == null) {
			nbrOfHitsFuzzy = 0;
		}
		String cclQuery = spObj.getStr("ccl_query");

		CaSearchHitsAndCcl caSearch = new CaSearchHitsAndCcl();
		caSearch.setNoOfHits(nbrOfHits);
		caSearch.setNoOfHitsFuzzy(nbrOfHitsFuzzy);
		caSearch.setHitListArray(spObj.getOutArray("hit_list_table"));
		caSearch.setCclQuery(cclQuery);

		// With resetFetch false, fetchedint keeps its value, so the getNext methods go on
		// numbering from the earlier count. With true, paging restarts at row 1.
		if (resetFetch) {
			fetchedint = 0;
		}
		return caSearch;
	}

	/**
	 * Search for label
	 * 
	 * return integer nbrOfHits
	 * 
	 * @param label
	 * @throws SQLException
	 */
	public Integer getAllForLabel(String label) throws SQLException {
		// Runs get_all_for_label and returns only the hit count. Like submitQuery, it sets
		// nbrOfHits and resets fetchedint, the state the paging methods rely on. Unlike
		// submitQuery, it does not close an open hit-list cursor first.
		SPObj spObj = new SPObj("pkg_ca_search.get_all_for_label");
		spObj.setIn(label);
		spObj.setOutint("nbfOfHits");

		dbConn.exesp(spObj);

		nbrOfHits = spObj.getInt("nbfOfHits");
		fetchedint = 0;

		return nbrOfHits;
	}

	/**
	 * Returns an empty string when getNoOfReservedForCatId has not run or the procedure returned
	 * no count.
	 */
	public String getNbrOfReserved() {
		if (nbrReservedInt != null) {
			return nbrReservedInt.toString();
		}
		return "";
	}

	/**
	 * Reads the reservation count for one catalogue id from get_sum_for_catalog and caches it for
	 * getNbrOfReserved.
	 */
	public Integer getNoOfReservedForCatId(int catId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_booking.get_sum_for_catalog");
		spObj.setIn(catId);
		spObj.setOutint("nbrReserved");
		dbConn.exesp(spObj);
		nbrReservedInt = spObj.getInt("nbrReserved");
		return nbrReservedInt;
	}

	/**
	 * Runs get_all_completed_il for the given date and reads every row into a 1-based numbered
	 * list. The cursor and statements are released in finally.
	 */
	public List<CaSearchResCon> getAllCompletedIl(Date date) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_completed_il");

			spObj.setCur("getAllCompletedIl");
			spObj.setIn(date);
			spObj.setOutint("nbrCompletedIl");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllCompletedIl");

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();
			int i = 0;
			while (resset.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();

				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(resset
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = resset.getString("title_no");
				caSearchResCon.locMarcStr = resset.getString("location_marc");
				caSearchResCon.authorStr = resset.getString("author");
				caSearchResCon.titleStr = resset.getString("title");
				caSearchResCon.editionStr = resset.getString("edition");
				caSearchResCon.publishDateStr = resset
						.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1);
				// As elsewhere, wasNull right after getInt separates NULL from a stored 0.
				Integer oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset
						.getInt("export_allowed") == 1);
				Integer externalId = resset
						.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				resultAList.add(caSearchResCon);
				i++;
			}
			// The count is the number of rows read. For example, 12 rows give 12.
			nbrCompletedIlInt = new Integer(i);
			return resultAList;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public Integer getNbrOfCompletedIl() {

		return nbrCompletedIlInt;
	}

	public Integer getNbrOfHits() {

		return nbrOfHits;
	}

	/**
	 * Runs get_all_without_copy_and_order with inputs in the order type id, date, CCL query. It
	 * returns all rows numbered from 1 and records their count for getNbrOfCopyWithoutOrderInt.
	 */
	public List<CaSearchResCon> getAllWithoutCopyAndOrder(Date date,
			String catalogTypeIdStr, String cclQuery) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_without_copy_and_order");

			spObj.setCur("getAllWithoutCopyAndOrder");
			spObj.setIn(catalogTypeIdStr);
			spObj.setIn(date);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("without");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllWithoutCopyAndOrder");

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();
			int i = 0;
			while (resset.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(resset
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = resset.getString("title_no");
				caSearchResCon.locMarcStr = resset.getString("location_marc");
				caSearchResCon.authorStr = resset.getString("author");
				caSearchResCon.titleStr = resset.getString("title");
				caSearchResCon.editionStr = resset.getString("edition");
				caSearchResCon.publishDateStr = resset
						.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1);
				Integer oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset
						.getInt("export_allowed") == 1);
				Integer externalId = resset
						.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				resultAList.add(caSearchResCon);
				i++;
			}
			// Set only after the whole cursor has been read. If reading fails, the previous count
			// stays.
			nbrOfCopyWithoutOrderInt = new Integer(i);
			return resultAList;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public Integer getNbrOfCopyWithoutOrderInt() {

		return nbrOfCopyWithoutOrderInt;

	}

	/**
	 * Runs get_all_with_oai with no inputs, returning every row numbered from 1. Their count is
	 * kept for getNbrOfWithOAI.
	 */
	public List<CaSearchResCon> getAllWithOAI() throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_with_oai");

			spObj.setCur("getAllWithOAI");
			spObj.setOutint("withOAI");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllWithOAI");

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();
			int i = 0;
			while (resset.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(resset
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = resset.getString("title_no");
				caSearchResCon.locMarcStr = resset.getString("location_marc");
				caSearchResCon.authorStr = resset.getString("author");
				caSearchResCon.titleStr = resset.getString("title");
				caSearchResCon.editionStr = resset.getString("edition");
				caSearchResCon.publishDateStr = resset
						.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1);
				Integer oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset
						.getInt("export_allowed") == 1);
				Integer externalId = resset
						.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				resultAList.add(caSearchResCon);
				i++;
			}
			nbrWithOAIInt = new Integer(i);
			return resultAList;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	public Integer getNbrOfWithOAI() {

		return nbrWithOAIInt;

	}

	/**
	 * Runs get_all_within_period with inputs type, from date, to date, CCL query. It reads all
	 * rows numbered from 1.
	 */
	public List<CaSearchResCon> getAllWithinPeriod(Date fromDate, Date toDate,
			String catalogType, String cclQuery) throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_within_period");

			spObj.setCur("getAllWithinPeriod");
			spObj.setIn(catalogType);
			spObj.setIn(fromDate);
			spObj.setIn(toDate);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllWithinPeriod");

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();
			int i = 0;
			while (resset.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(resset
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = resset.getString("title_no");
				caSearchResCon.locMarcStr = resset.getString("location_marc");
				caSearchResCon.authorStr = resset.getString("author");
				caSearchResCon.titleStr = resset.getString("title");
				caSearchResCon.editionStr = resset.getString("edition");
				caSearchResCon.publishDateStr = resset
						.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1);
				Integer oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset
						.getInt("export_allowed") == 1);
				Integer externalId = resset
						.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				resultAList.add(caSearchResCon);
				i++;
			}

			// Overwrites the hit-list total with this report's row count. A later getNext call
			// compares fetchedint against this value.
			nbrOfHits = new Integer(i);
			return resultAList;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Like getAllWithinPeriod, but each row also carries a nested cursor of unmatched keywords,
	 * collected into linkList. This method also overwrites nbrOfHits with the row count.
	 */
	public List<CaSearchResCon> getAllWithUnmatchedKeyword(Date fromDate,
			Date toDate, String catalogType, String cclQuery)
			throws SQLException {

		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_all_with_unmatched_keyword");

			spObj.setCur("getAllWithUnmatchedKeyword");
			spObj.setIn(catalogType);
			spObj.setIn(fromDate);
			spObj.setIn(toDate);
			spObj.setIn(cclQuery, true);
			spObj.setOutint("nbfOfHits");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllWithUnmatchedKeyword");

			List<CaSearchResCon> resultAList = new ArrayList<CaSearchResCon>();
			int i = 0;
			while (resset.next()) {

				CaSearchResCon caSearchResCon = new CaSearchResCon();
				caSearchResCon.rowNoInt = new Integer(i + 1);
				caSearchResCon.catIdInt = new Integer(resset
						.getInt("ca_catalog_id"));
				caSearchResCon.titleNoStr = resset.getString("title_no");
				caSearchResCon.locMarcStr = resset.getString("location_marc");
				caSearchResCon.authorStr = resset.getString("author");
				caSearchResCon.titleStr = resset.getString("title");
				caSearchResCon.editionStr = resset.getString("edition");
				caSearchResCon.publishDateStr = resset
						.getString("publish_date");
				caSearchResCon.illbool = (resset.getInt("is_ill") == 1);
				Integer oaiId = resset.getInt("ca_catalog_oai_id");
				if (resset.wasNull()) {
					caSearchResCon.caCatalogOAIidInt = null;
				} else {
					caSearchResCon.caCatalogOAIidInt = oaiId;
				}
				caSearchResCon.exportAllowedbool = (resset
						.getInt("export_allowed") == 1);
				Integer externalId = resset
						.getInt("ca_catalog_external_id");
				if (resset.wasNull()) {
					caSearchResCon.catExtIdInt = null;
				} else {
					caSearchResCon.catExtIdInt = externalId;
				}

				// The column is read as an object and cast to ResultSet. A driver that returns
				// another type for it makes the cast throw ClassCastException.
				ResultSet unmatchedKeywordsResset = (ResultSet) resset
						.getObject("unmatched_keywords");
				List<String> unmatchedKeywordsList = new ArrayList<String>();
				// Reads every nested row. A row with no unmatched keywords gets an empty list, not
				// null.
				while (unmatchedKeywordsResset.next()) {
					unmatchedKeywordsList.add(unmatchedKeywordsResset
							.getString("unmatched_keyword"));
				}
				caSearchResCon.linkList = unmatchedKeywordsList;
				resultAList.add(caSearchResCon);
				i++;

			}

			nbrOfHits = new Integer(i);

			return resultAList;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignorE) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Runs get_facets for a hit-list array and returns the lexeme codes plus a table for each
	 * requested facet kind. A facet whose flag is false is not set on FacetsCon. No cursor is
	 * involved, so finally only releases the statements.
	 */
	public FacetsCon getFacets(String query, String filter, Integer sort_id,
			Array hitListARRAY, boolean mediaTypeFacets, boolean publYearFacets,
			boolean languageFacets, boolean authorFacets, boolean locMarcFacet)
			throws SQLException {
		
        Array ressetMediaType = null;
        Array ressetPublYear = null;
        Array ressetLanguage = null;
        Array ressetAuthor = null;
        Array ressetLocMarc = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_facets");
			// The facet flags are passed in the order author, language, location, media type,
			// publication year. This differs from this method's parameter order.
			spObj.setInARRAY(hitListARRAY);
			spObj.setIn(query, true);
			spObj.setIn(filter);
			spObj.setIn(sort_id);
			spObj.setIn(authorFacets);
			spObj.setIn(languageFacets);
			spObj.setIn(locMarcFacet);
			spObj.setIn(mediaTypeFacets);
			spObj.setIn(publYearFacets);

			// All five facet arrays and six lexeme codes are registered regardless of the flags.
			// Only the requested arrays are read afterwards.
			spObj.setOutArray("media_type_tab", GlobalInfo.getFacetTabType());
			spObj.setOutArray("publ_year_tab", GlobalInfo.getFacetTabType());
			spObj.setOutArray("language_tab", GlobalInfo.getFacetTabType());
			spObj.setOutArray("author_tab", GlobalInfo.getFacetTabType());
			spObj.setOutArray("loc_marc_tab", GlobalInfo.getFacetTabType());
			spObj.setOutStr("lexeme_code_and");
			spObj.setOutStr("lexeme_code_author");
			spObj.setOutStr("lexeme_code_lang");
			spObj.setOutStr("lexeme_code_loc_marc");
			spObj.setOutStr("lexeme_code_media_type");
			spObj.setOutStr("lexeme_code_pub_year");

			dbConn.execute_sp(spObj, false);

			FacetsCon facetsCon = new FacetsCon();
			facetsCon.setLexemeCodeAnd(spObj.getStr("lexeme_code_and"));
			facetsCon.setLexemeCodeAuthor(spObj.getStr("lexeme_code_author"));
			facetsCon.setLexemeCodeLang(spObj.getStr("lexeme_code_lang"));
			facetsCon.setLexemeCodeLocMarc(spObj.getStr("lexeme_code_loc_marc"));
			facetsCon.setLexemeCodeMediaType(spObj.getStr("lexeme_code_media_type"));
			facetsCon.setLexemeCodePubYear(spObj.getStr("lexeme_code_pub_year"));
			
			

			// Each array element is a struct whose attributes are name, search code and hit count,
			// in that order. A NULL count becomes 0.
			if (mediaTypeFacets) {
				OrderedTable<Integer, GroupByCon> mediaTypeOrdTable = new OrderedTable<Integer, GroupByCon>();
				ressetMediaType = spObj.getOutArray("media_type_tab");

				if (ressetMediaType != null) {
					// getArray returns the elements as Object[], one struct per facet value.
					Object[] arrObj = (Object[]) ressetMediaType.getArray();
					int length = arrObj.length;

					for (int i = 0; i < length; i++) {
						GroupByCon groupByCon = new GroupByCon();
						
						// Null elements are skipped, but i is still used as the key. Elements [a,
						// null, b] give keys 0 and 2, so keys can have gaps.
						if ((Struct) arrObj[i] != null) {
							Object[] structObj = ((Struct) arrObj[i])
									.getAttributes();
							groupByCon.setGroupByName((String) structObj[0]);
							groupByCon.setSearchCode((String) structObj[1]);
							// The count arrives as a BigDecimal. intValue drops any fraction and
							// keeps only the low 32 bits of large values.
							BigDecimal nOfHits = (BigDecimal) structObj[2];
							if (nOfHits != null) {
								groupByCon.setNofHits(nOfHits.intValue());
							}
							else groupByCon.setNofHits(0);
							
							mediaTypeOrdTable.put(i, groupByCon);
						}
					
					}
				}
				
				
				facetsCon.setMediaTypeFacets(mediaTypeOrdTable);

			}

			if (publYearFacets) {
				OrderedTable<Integer, GroupByCon> publYearOrdTable = new OrderedTable<Integer, GroupByCon>();
				ressetPublYear = spObj
					.getOutArray("publ_year_tab");

				// A null array leaves the table empty but still sets it on FacetsCon.
				if (ressetPublYear != null) {
					Object[] arrObj = (Object[]) ressetPublYear.getArray();
					int length = arrObj.length;

					for (int i = 0; i < length; i++) {
						GroupByCon groupByCon = new GroupByCon();
						if ((Struct) arrObj[i] != null) {
						Object[] structObj = ((Struct) arrObj[i])
								.getAttributes();
						groupByCon.setGroupByName((String) structObj[0]);
						groupByCon.setSearchCode((String) structObj[1]);
						BigDecimal nOfHits = (BigDecimal) structObj[2];
						if (nOfHits != null) {
							groupByCon.setNofHits(nOfHits.intValue());
						}
						else groupByCon.setNofHits(0);
						publYearOrdTable.put(i, groupByCon);
						}
					
					}
				}
				facetsCon.setPublYearFacets(publYearOrdTable);
			}
			
			if (languageFacets) {
				OrderedTable<Integer, GroupByCon> languageOrdTable = new OrderedTable<Integer, GroupByCon>();
				ressetLanguage = spObj
					.getOutArray("language_tab");

				if (ressetLanguage != null) {
					Object[] arrObj = (Object[]) ressetLanguage.getArray();
					int length = arrObj.length;

					// Same struct layout and null handling as the media type facet.
					for (int i = 0; i < length; i++) {
						GroupByCon groupByCon = new GroupByCon();
						if ((Struct) arrObj[i] != null) {
						Object[] structObj = ((Struct) arrObj[i])
								.getAttributes();
						groupByCon.setGroupByName((String) structObj[0]);
						groupByCon.setSearchCode((String) structObj[1]);
						BigDecimal nOfHits = (BigDecimal) structObj[2];
						if (nOfHits != null) {
							groupByCon.setNofHits(nOfHits.intValue());
						}
						else groupByCon.setNofHits(0);
						languageOrdTable.put(i, groupByCon);
						}
					}
				}
				facetsCon.setLanguageFacets(languageOrdTable);
			}
			
			if (authorFacets) {
				OrderedTable<Integer, GroupByCon> authorOrdTable = new OrderedTable<Integer, GroupByCon>();
				ressetAuthor = spObj
					.getOutArray("author_tab");

				if (ressetAuthor != null) {
					Object[] arrObj = (Object[]) ressetAuthor.getArray();
					int length = arrObj.length;

					// Same struct layout and null handling as the media type facet.
					for (int i = 0; i < length; i++) {
						GroupByCon groupByCon = new GroupByCon();
						if ((Struct) arrObj[i] != null) {
						Object[] structObj = ((Struct) arrObj[i])
								.getAttributes();
						groupByCon.setGroupByName((String) structObj[0]);
						groupByCon.setSearchCode((String) structObj[1]);
						BigDecimal nOfHits = (BigDecimal) structObj[2];
						if (nOfHits != null) {
							groupByCon.setNofHits(nOfHits.intValue());
						}
						else groupByCon.setNofHits(0);
						authorOrdTable.put(i, groupByCon);
						}
					}
				}
				facetsCon.setAuthorFacets(authorOrdTable);
			}
			
			if (locMarcFacet) {
				OrderedTable<Integer, GroupByCon> locMarcOrdTable = new OrderedTable<Integer, GroupByCon>();
				ressetLocMarc = spObj
					.getOutArray("loc_marc_tab");

				if (ressetLocMarc != null) {
					Object[] arrObj = (Object[]) ressetLocMarc.getArray();
					int length = arrObj.length;

					// Same struct layout and null handling as the media type facet.
					for (int i = 0; i < length; i++) {
						GroupByCon groupByCon = new GroupByCon();
						if ((Struct) arrObj[i] != null) {
						Object[] structObj = ((Struct) arrObj[i])
								.getAttributes();
						groupByCon.setGroupByName((String) structObj[0]);
						groupByCon.setSearchCode((String) structObj[1]);
						BigDecimal nOfHits = (BigDecimal) structObj[2];
						if (nOfHits != null) {
							groupByCon.setNofHits(nOfHits.intValue());
						}
						else groupByCon.setNofHits(0);
						locMarcOrdTable.put(i, groupByCon);
						}
					}
				}
				facetsCon.setLocMarcFacets(locMarcOrdTable);
			}
			
			return facetsCon;
			
		} finally {
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
			

	}
	
	/**
	 * Runs get_search_suggestion and maps each row's word fields, search code and search type into
	 * a SearchSuggestionCon.
	 */
	public List<SearchSuggestionCon> getSearchSuggestion(String query)
			throws SQLException {

		ResultSet resset = null;
		
		List<SearchSuggestionCon> searchSuggestionList = null;

		try {
			SPObj spObj = new SPObj("pkg_ca_search.get_search_suggestion");

			spObj.setCur("getSearchSuggestion");
			spObj.setIn(query);

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getSearchSuggestion");
			
			searchSuggestionList = new ArrayList<SearchSuggestionCon>();
			
			while (resset.next()) {
				SearchSuggestionCon searchSuggestionCon = new SearchSuggestionCon();
				
				searchSuggestionCon.word = resset.getString("word");
				searchSuggestionCon.wordSort = resset.getString("word_sort");
				searchSuggestionCon.wordEdit = resset.getString("word_edit");
				searchSuggestionCon.wordCtx = resset.getString("word_ctx");
				searchSuggestionCon.searchCode = resset.getString("search_code");
				searchSuggestionCon.searchType = resset.getString("search_type");
				
				searchSuggestionList.add(searchSuggestionCon);
			}

		} catch (SQLException e) {
			searchSuggestionList = null;
			return searchSuggestionList;
		} finally {
			// finally runs even after the null return above. If closing the result set throws,
			// that exception replaces the return value.
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
					throw sqle;
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
		return searchSuggestionList;
	}

} // end class CaSearch
