package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Class contatins methods to search for purchase list rows that matching a criteria.
 * Always <em>search</em> before <em>getNextSearchDetails</em>.
 * <br><em>getNextSearchDetails</em> returns at most GlobalParams.AC_MAX rows per call;
 * once fewer rows than that are returned, the search is closed and
 * <em>search</em> must be called again.
 * <br>Public methods: 
 * <br>public AcSearch(DBConn db)
 * <br>public void search(MOrderSearchParamCon paramCon) throws SQLException
 * <br>public Vector	getNextSearchDetails() throws SQLException 
 */

public class AcSearch {
    private DBConn dbConn = null;
    private SPObj searchSPObj = null;
    private ResultSet searchResultSet = null;
/**
 * Parameterized constructor. Should be used.
 * @param	db - DBConn
 */
    public AcSearch(DBConn db) {
        dbConn = db;
    }
/**
 * Searching for purchase list rows that matching the criteria at hand. 
 * @param	paramCon - MOrderSearchParamCon - contains the search criteria
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	void
 */
public void search(MOrderSearchParamCon paramCon) throws SQLException {
    	// A new search discards any earlier open cursor. The old result set and statements are
    	// closed before the new ones are created on the same connection.
    	if (searchSPObj != null) {
            if (searchResultSet != null) {
                try {
                    searchResultSet.close();
                } catch (SQLException SQLe) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
            // Clearing the object marks "no active search" for getNextSearchDetails.
            searchSPObj = null;
        }	

		try {
				searchSPObj = new SPObj("pkg_ac_search.search"); 
				searchSPObj.setCur("search");	
			searchSPObj.setIn(paramCon.getAcSupplierId());
			searchSPObj.setIn(paramCon.getAcPurchaseListId());
			searchSPObj.setIn(paramCon.getArticleNo());
			searchSPObj.setIn(paramCon.getAuthor());
			searchSPObj.setIn(paramCon.getTitle());
			searchSPObj.setIn(paramCon.getLocationMarc());
			searchSPObj.setIn(paramCon.getIsbn());
			searchSPObj.setIn(paramCon.getOrgId());
			searchSPObj.setIn(paramCon.getPremisesId());			
			searchSPObj.setIn(paramCon.getLocId());
			searchSPObj.setIn(paramCon.getAcAccountId());
			searchSPObj.setIn(paramCon.getYear());
			searchSPObj.setIn(paramCon.getAcOrderId());  
			searchSPObj.setIn(paramCon.getTitleNo());
			searchSPObj.setIn(paramCon.getCaSupplierId());
			searchSPObj.setIn(paramCon.getEstDelDateFrom());
			searchSPObj.setIn(paramCon.getEstDelDateTo());
			searchSPObj.setIn(paramCon.getOrderDateFrom());
			searchSPObj.setIn(paramCon.getOrderDateTo());
			searchSPObj.setIn(paramCon.getAcStatus());
			// The CCL query is the last parameter and the only one passed with the extra flag.
			// Parameter order must match the procedure signature.
			searchSPObj.setIn(paramCon.getCclQuery(),true);
				dbConn.execute_sp(searchSPObj,false);
			searchResultSet = searchSPObj.getCur("search");    		
		} catch (SQLException SQLe) {
			// On failure, cleanup runs and searchSPObj is cleared, so a later fetch fails with
			// "Invalid call" rather than reading a broken cursor.
			if (searchResultSet != null) {
                try {
                    searchResultSet.close();
                } catch (SQLException SQLe2) {}
        	}
    		dbConn.closecStmt();
    		dbConn.closeCallableStatement();
			searchSPObj = null;
			throw SQLe;
		}
    }
/**
 * Iterates over a purchase list rows
 * data are collected to a vector.
 * @param	none
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of Entry.
 */	
    public Vector<Entry> getNextSearchDetails() throws SQLException {
    	Entry e;
        Vector<Entry> v;
		int noOfHits = 0;

		// a search must have been run before fetching rows
    	if (searchSPObj == null) {
            if (searchResultSet != null) {
                try {
                    searchResultSet.close();
                } catch (SQLException SQLe) {}
        	}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			searchSPObj = null;
    		throw new SQLException("Invalid call");
    	}

		v = new Vector<Entry>();
        try {
        	// The count is checked before next(), so no row is consumed and lost when the page is
        	// full. Example: with AC_MAX 100 and 250 rows, the calls return 100, 100 and 50.
        	while (noOfHits < GlobalParams.AC_MAX && searchResultSet.next()){
				e = new Entry();
				e.acPurchaseDetailId = searchResultSet.getInt("ac_purchase_detail_id");
				e.supplierName = searchResultSet.getString("name");
				e.listName = searchResultSet.getString("list_name");
				e.orderId = searchResultSet.getString("order_id");
				e.articleNo = searchResultSet.getString("article_no");
				e.author = searchResultSet.getString("author");
				e.title = searchResultSet.getString("title");
				e.locMarcStr = searchResultSet.getString("classification");
				e.totalCopies = searchResultSet.getInt("total_copies");
				e.totalOrdered = searchResultSet.getInt("total_ordered");
				e.totalPlanned = searchResultSet.getInt("total_planned");
				e.totalBookings = searchResultSet.getInt("total_bookings");				
				e.notOrdered = searchResultSet.getString("not_ordered");
				e.sortField = searchResultSet.getInt("sort_field");
				e.acPurchaseId = searchResultSet.getInt("ac_purchase_id");		
				e.titleNoStr = searchResultSet.getString("title_no");
				e.titleNoteStr = searchResultSet.getString("note");
				// getInt gives 0 for NULL, so wasNull is checked directly after, before any other
				// read.
				e.caSupplierId = searchResultSet.getInt("ca_supplier_id");
					if (searchResultSet.wasNull())
					e.caSupplierId = null;  

				// info surrounded by '<' and '>' will not be sorted
				if (e.listName == null) {
					// Example: supplier "X" with no list gives "X < missing >". A null supplier
					// name yields "null ...".
					e.sortNameStr = e.supplierName + " < missing >";
				} else {
					e.sortNameStr = e.supplierName + " " + e.listName;
				}

				v.addElement(e);
				noOfHits++;
         	} // while
        } catch (SQLException SQLe) {
            if (searchResultSet != null) {
                try {
                    searchResultSet.close();
                } catch (SQLException SQLe2) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
            // After any read error, the search is closed and search must be called again.
            searchSPObj = null;
            throw SQLe;
        }
		// A short page means the cursor is exhausted. If the remaining rows exactly fill a page,
		// the next call returns an empty vector and closes the search then.
		if (noOfHits < GlobalParams.AC_MAX) {
			// we have fetched all rows
            if (searchResultSet != null) {
                try {
                    searchResultSet.close();
                } catch (SQLException SQLe) {}
        	}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			searchSPObj = null;
		}

        return v;
    }


	/**
	 * One search hit. caSupplierId is null when the column is NULL; the other numeric fields read
	 * NULL as 0.
	 */
	public static class Entry {
		/** Purchase detail id (FK in AC-ORDER) */
		public int acPurchaseDetailId;
		/** Supplier name. */
		public String supplierName;
		/** Supplier id (FK in CA) */
		public Integer caSupplierId;
		/** Purchase list name. */
		public String listName;
		/** Purchase order id. */
		public String orderId;
		/** Purchase article number/ISBN */
		public String articleNo;		
		/** Purchase author. */
		public String author;
		/** Purchase title. */
		public String title;
		/** Purchase location marc as a string */
		public String locMarcStr;

		/** Purchase order total copies. */
		public int totalCopies;
		/** Purchase order total ordered. */
		public int totalOrdered;
		/** Purchase order total planned. */
		public int totalPlanned;
		/** Purchase order total bookings. */
		public int totalBookings;
		/** Purchase order not ordered. */
		public String notOrdered;		

		/** Used in sorting the query */
		public int sortField;
		/** Purchase id */
		public int acPurchaseId;
		/** Title number. */
		public String titleNoStr;
		/** Title note. */
		public String titleNoteStr;
		/** Used in sorting the query */
		public String sortNameStr;
	}
}
