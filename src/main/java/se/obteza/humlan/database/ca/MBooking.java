/*
 * Wraps stored procedures in the pkg_ca_booking package for searching, updating and deleting
 * bookings. Each method builds an SPObj that names the procedure and binds its inputs in the order
 * of the setIn calls. It then runs the procedure through the shared DBConn and copies the cursor
 * rows into containers keyed by a running index that starts at 1. Every cursor-reading method
 * closes its ResultSet and then calls the DBConn's statement-closing methods in a finally block,
 * so the same DBConn can serve the next call. Update and delete use exesp and read no cursor.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class MBooking {
	/**
	 * Supplied by the caller and shared by all methods; the methods close their statements on it
	 * but never the connection itself.
	 */
	private DBConn db = null;
	
	public MBooking(DBConn db) {
		this.db = db;
	}
	/**
	 * Performs the search on title:
	 * 	- Retrieve bookings information on given title. Calculate nof. of Active, InActive, total nof, etc. bookings.
	 * 
	 * @param 	cclQuery			String for cclQuery
	 * @param	minNoOfHitsTitle	Minimum number of hits to search for title.
	 * @param	minNoOfHitsStock	Minimum number of hits to search for stock.
	 * @param	geOrgRespon			Responsible organisational unit
	 * @param	geOrgPickup			Organisational unit for pick up.
	 * @return	SearchTitleResultsCon
	 * @throws SQLException
	 */
	public SearchTitleResultsCon searchByTitle(String cclQuery, int minNoOfHitsTitle, Integer minNoOfHitsStock, String geOrgRespon, String geOrgPickup) throws SQLException {
		SearchTitleResultsCon searchResultsCon = new SearchTitleResultsCon();
		OrderedTable<Integer, SearchTitleRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchTitleRecordCon>(); 
		SPObj spObj = new SPObj("pkg_ca_booking.search_title");
		ResultSet rs = null;
		
		try {
			// The cursor is registered as delayed and fetched with getDelayedCur only after the
			// hit count shows there is something to read.
			spObj.setDelayedCur();
			spObj.setIn(cclQuery);
			spObj.setIn(minNoOfHitsTitle);
			spObj.setIn(minNoOfHitsStock);
			spObj.setIn(geOrgRespon);
			spObj.setIn(geOrgPickup);
			// The hit count comes back as an out parameter, read after execution; rows are read
			// only when it is positive.
			spObj.setOutint("out_no_hits");
			db.execute_sp(spObj, false);
			int hits = spObj.getint("out_no_hits");
			// With zero hits the returned container gets neither a hit count nor a record table,
			// so callers see whatever its constructor sets.
			if(hits >0){
				rs = spObj.getDelayedCur();
				// The 1-based index is both the table key and a field on the record; the third row
				// gets key 3 and index 3.
				int index = 1;
				while(rs.next()){
					SearchTitleRecordCon searchBookingCon = new SearchTitleRecordCon();
					searchBookingCon.setIndex(index);
					searchBookingCon.setCatalogId(rs.getInt("ca_catalog_id"));
					searchBookingCon.setTitleNo(rs.getString("title_no"));
					searchBookingCon.setTitleInfo(rs.getString("title_info"));
					searchBookingCon.setAuthor(rs.getString("author"));
					searchBookingCon.setTitle(rs.getString("title"));
					searchBookingCon.setTotalNoOfBookings(rs.getInt("total_nof_bookings"));
					searchBookingCon.setNoOfTitleBookings(rs.getInt("nof_title_bookings"));
					searchBookingCon.setNoOfCopyBookings(rs.getInt("nof_copy_bookings"));
					searchBookingCon.setNoOfActiveBookings(rs.getInt("nof_active_bookings"));
					searchBookingCon.setNoOfInactiveBookings(rs.getInt("nof_inactive_bookings"));
					searchBookingCon.setNoOfExpiredBookings(rs.getInt("nof_expired_bookings"));
					searchBookingCon.setNoOfStandardCopies(rs.getInt("nof_std_copies"));
					searchBookingCon.setNoOfOrders(rs.getInt("nof_orders"));
					searchBookingCon.setNoOfStockBookings(rs.getInt("nof_stock_bookings"));
					searchBookingConOrdTab.put(index, searchBookingCon);
					index++;
				}
				searchResultsCon.setNoHits(hits);
				searchResultsCon.setSearchTitleRecordCon(searchBookingConOrdTab);
			}
			
		} finally {
			// Errors from closing the cursor are swallowed so the statement cleanup below still
			// runs and any exception from the try block propagates unchanged.
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return searchResultsCon;
	}
	/**
	 * Performs the search on title detail:
	 * 	- Retrieve booking details for the title per organisational unit.
	 *  
	 * 
	 * @param 	catalogId			The catalog id.
	 * @param	geOrgRespon			Responsible organisational unit
	 * @param	geOrgPickup			Organisational unit for pick up.
	 * 
	 * @return	OrderedTable of SearchTitleDetailRecordCon
	 * @throws SQLException
	 */
	public OrderedTable<Integer, SearchTitleDetailRecordCon> searchTitleDetail(Integer catalogId, String geOrgRespon, String geOrgPickup) throws SQLException {
		OrderedTable<Integer, SearchTitleDetailRecordCon> detailOrdTab = new OrderedTable<Integer, SearchTitleDetailRecordCon>(); 
		SPObj spObj = new SPObj("pkg_ca_booking.search_title_detail");
		ResultSet rs = null;
		try {
			// This procedure returns no hit count; when the cursor has no rows, an empty table is
			// returned.
			spObj.setCur("searchTitleDetail");
			spObj.setIn(catalogId);
			spObj.setIn(geOrgRespon);
			spObj.setIn(geOrgPickup);
			db.execute_sp(spObj, false);
			// Rows are keyed 1, 2, 3… in cursor order, but unlike the title search, the index is
			// not stored on the record.
			int index = 1;
			rs = spObj.getCur("searchTitleDetail");
			while(rs.next()){
				SearchTitleDetailRecordCon detailCon = new SearchTitleDetailRecordCon();
				detailCon.setCatalogId(rs.getInt("ca_catalog_id"));
				detailCon.setGe_org_id_unit(rs.getInt("ge_org_id_unit"));
				detailCon.setTitleInfo(rs.getString("title_info"));
				detailCon.setTotalNoOfBookings(rs.getInt("total_nof_bookings"));
				detailCon.setNoOfStandardCopies(rs.getInt("nof_std_copies"));
				detailCon.setNoOfOrders(rs.getInt("nof_orders"));
				detailCon.setNoOfStockBookings(rs.getInt("nof_stock_bookings"));
				detailOrdTab.put(index, detailCon);
				index++;
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return detailOrdTab;
	}
	
	public SearchBookingResultsCon searchByBooking(String catId, int bookingType, String geOrgIdResp, int geOrgIdGet, int statusType, Date bookingDateFrom, Date bookingDateTo, String cclQuery) throws SQLException {
		SearchBookingResultsCon searchBookingResults = new SearchBookingResultsCon();
		OrderedTable<Integer, SearchBookingRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchBookingRecordCon>(); 
		SPObj spObj = new SPObj("pkg_ca_booking.search_booking");
		ResultSet rs = null;
		try {
			spObj.setCur("searchByBooking");
			spObj.setIn(catId);
			spObj.setIn(bookingType);
			spObj.setIn(geOrgIdResp);
			// A pickup unit of 0 means no unit and is bound as SQL null rather than 0; for
			// example, 0 binds null and 5 binds 5.
			if(geOrgIdGet==0){
				// A typed null variable selects the Integer overload of setIn, because a bare null
				// would be ambiguous.
				Integer geOrgIdGetInteger=null;
				spObj.setIn(geOrgIdGetInteger);
			} else{
				spObj.setIn(geOrgIdGet);
			}
			spObj.setIn(statusType);
			spObj.setIn(bookingDateFrom);
			spObj.setIn(bookingDateTo);
			spObj.setIn(cclQuery,true);
			spObj.setOutint("noOfHits");
			db.execute_sp(spObj, false);
			rs = spObj.getCur("searchByBooking");
			// The hit count is taken from the out parameter, not from the number of rows read
			// below.
			int hits = spObj.getint("noOfHits");
			int index = 1;
			while(rs.next()){
				SearchBookingRecordCon searchBookingCon = new SearchBookingRecordCon();
				searchBookingCon.setIndex(index);
				searchBookingCon.setCaBookingId(rs.getInt("ca_booking_id"));
				searchBookingCon.setGlobalBooking(rs.getBoolean("global_booking"));
				searchBookingCon.setCaCatalogId(rs.getInt("ca_catalog_id"));
				searchBookingCon.setCatchFirstResId(rs.getInt("ca_catch_first_res_id"));
				searchBookingCon.setSerialBookingId(rs.getInt("ca_serial_booking_id"));
				searchBookingCon.setSerialBookingOrder(rs.getInt("serial_booking_order"));
				searchBookingCon.setTitleInfo(rs.getString("title_info"));
				searchBookingCon.setBorrowerInfo(rs.getString("ci_borr_info"));
				searchBookingCon.setCiBorrId(rs.getInt("ci_borr_id"));
				searchBookingCon.setBorrCatName(rs.getString("ci_borr_cat_name"));
				searchBookingCon.setBookingDateTime(rs.getDate("booking_datetime"));
				searchBookingCon.setValidFromDate(rs.getDate("valid_from_date"));
				searchBookingCon.setValidToDate(rs.getDate("valid_to_date"));
				searchBookingCon.setResponsibleUnit(rs.getString("responsible_shortname"));
				searchBookingCon.setGetAtUnit(rs.getString("get_at_shortname"));
				searchBookingCon.setLabel(rs.getString("label"));
				searchBookingCon.setCaughtDateTime(rs.getDate("caught_datetime"));
				searchBookingCon.setCaughtAt(rs.getString("caught_at"));
				searchBookingCon.setBookingMessageSent(rs.getBoolean("booking_message_sent"));
				searchBookingCon.setOrderExists(rs.getBoolean("order_exists"));
				searchBookingConOrdTab.put(index, searchBookingCon);
				index++;
			}
			// Unlike searchByTitle, the hit count and table are always set, even when there are no
			// rows.
			searchBookingResults.setNoHits(hits);
			searchBookingResults.setSearchBookingRecord(searchBookingConOrdTab);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return searchBookingResults;
	}
	
	public void updateBooking(int caBookingId, int responsibleGeOrgId, int geOrgId, Date validFromDate, Date validToDate, String remarkOnBooking) throws SQLException {
		// responsibleGeOrgId and geOrgId are bound in the reverse of their order in this method's
		// signature, geOrgId first; the procedure reads them by position, so this order must be
		// kept.
		SPObj spObj = new SPObj("pkg_ca_booking.do_update");
		spObj.setIn(caBookingId);
		spObj.setIn(geOrgId);
		spObj.setIn(responsibleGeOrgId);
		spObj.setIn(validFromDate);
		spObj.setIn(validToDate);
		spObj.setIn(remarkOnBooking);
		// The last two inputs are fixed values passed on every update.
		spObj.setIn(new Integer(1));
		spObj.setIn(new Integer(-1));
		// There is no try/finally here; cleanup is left to exesp.
		db.exesp(spObj);
	}
	
	public void deleteBooking (boolean checkGroupBooking, boolean checkIllLoan, boolean convertCaughtDebt, boolean sendRemovedEmail, int caBookingId) throws SQLException  {
		SPObj spObj = new SPObj("pkg_ca_booking.do_delete");
		spObj.setIn(checkGroupBooking);
		spObj.setIn(checkIllLoan);
		spObj.setIn(convertCaughtDebt);
		spObj.setIn(sendRemovedEmail);
		spObj.setIn(new Integer(1));
		spObj.setIn(new Integer(1));
		spObj.setIn(caBookingId);
		spObj.setOutint("ci_debt_id");
		spObj.setOutStr("ci_debt_message");
		db.exesp(spObj);
	}
	
	/**
	 * Runs search_booking once per catalog id, with every other filter zero or null, and merges
	 * all rows into one table whose index continues across ids. For example, ids {7, 9} returning
	 * 2 and 3 rows give keys 1–5. An empty array makes no procedure call and returns an empty
	 * table, though the finally block still runs.
	 */
	public OrderedTable<Integer, SearchBookingRecordCon> retrieveBookingByCatalogId(int[] catalogId) throws SQLException {
		OrderedTable<Integer, SearchBookingRecordCon> searchBookingConOrdTab = new OrderedTable<Integer, SearchBookingRecordCon>(); 
		SPObj spObj;
		ResultSet rs = null;
		
		try{
			int index = 1;
			for (int i = 0; i < catalogId.length; i++) {
				// A new SPObj is built each pass because each one carries its own bindings and
				// cursor.
				spObj = new SPObj("pkg_ca_booking.search_booking");
				spObj.setCur("searchByBooking");
				spObj.setIn(catalogId[i]);
				spObj.setIn(0);
				spObj.setIn(0);
				spObj.setIn(0);
				spObj.setIn(0);
				// Typed nulls pick the Date overload here and the String overload at the cast
				// below, since a bare null would be ambiguous between reference overloads.
				Date noDate = null;
				spObj.setIn(noDate);
				spObj.setIn(noDate);
				spObj.setIn((String)null);
				spObj.setOutint("noOfHits");
				db.execute_sp(spObj, false);
				rs = spObj.getCur("searchByBooking");
				while(rs.next()){
					SearchBookingRecordCon searchBookingCon = new SearchBookingRecordCon();
					searchBookingCon.setIndex(index);
					searchBookingCon.setCaBookingId(rs.getInt("ca_booking_id"));
					searchBookingCon.setGlobalBooking(rs.getBoolean("global_booking"));
					searchBookingCon.setCatchFirstResId(rs.getInt("ca_catch_first_res_id"));
					searchBookingCon.setSerialBookingId(rs.getInt("ca_serial_booking_id"));
					searchBookingCon.setSerialBookingOrder(rs.getInt("serial_booking_order"));
					searchBookingCon.setTitleInfo(rs.getString("title_info"));
					searchBookingCon.setBorrowerInfo(rs.getString("ci_borr_info"));
					searchBookingCon.setCiBorrId(rs.getInt("ci_borr_id"));
					searchBookingCon.setBorrCatName(rs.getString("ci_borr_cat_name"));
					searchBookingCon.setBookingDateTime(rs.getDate("booking_datetime"));
					searchBookingCon.setValidFromDate(rs.getDate("valid_from_date"));
					searchBookingCon.setValidToDate(rs.getDate("valid_to_date"));
					searchBookingCon.setResponsibleUnit(rs.getString("responsible_shortname"));
					searchBookingCon.setGetAtUnit(rs.getString("get_at_shortname"));
					searchBookingCon.setLabel(rs.getString("label"));
					searchBookingCon.setCaughtDateTime(rs.getDate("caught_datetime"));
					searchBookingCon.setCaughtAt(rs.getString("caught_at"));
					searchBookingCon.setBookingMessageSent(rs.getBoolean("booking_message_sent"));
					searchBookingCon.setOrderExists(rs.getBoolean("order_exists"));
					searchBookingConOrdTab.put(index, searchBookingCon);
					index++;
				}
				// Each cursor is closed before the next iteration replaces rs; the finally block
				// covers a cursor left open when an exception interrupts the loop.
				rs.close();
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return searchBookingConOrdTab;
	}
	
	/**
	 * Returns each row's title_info followed by a newline, so rows "A" and "B" give "A\nB\n". No
	 * rows give an empty string, and a null title_info is appended as the text "null".
	 */
	public String getInfoOnSerial(int caBookingId) throws SQLException {
		StringBuilder sbTitleInfo = new StringBuilder();
		SPObj spObj = new SPObj("pkg_ca_booking.get_info_on_serial");
		ResultSet rs = null;
		try {
			spObj.setCur("getInfoOnSerial");
			spObj.setIn(caBookingId);
			db.execute_sp(spObj, false);
			rs = spObj.getCur("getInfoOnSerial");
			while(rs.next()){
				sbTitleInfo.append(rs.getString("title_info"));
				sbTitleInfo.append("\n");
			}
			// trimToSize only shrinks the builder's capacity and does not change the returned
			// text.
			sbTitleInfo.trimToSize();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return sbTitleInfo.toString();
	}
	
	/**
	 * Works like getInfoOnSerial, but looks up by the catch-first-reservation id and calls
	 * get_info_on_group.
	 */
	public String getInfoOnGroup(int caCatchFirstResId) throws SQLException {
		StringBuilder sbTitleInfo = new StringBuilder();
		SPObj spObj = new SPObj("pkg_ca_booking.get_info_on_group");
		ResultSet rs = null;
		try {
			spObj.setCur("getInfoOnGroup");
			spObj.setIn(caCatchFirstResId);
			db.execute_sp(spObj, false);
			rs = spObj.getCur("getInfoOnGroup");
			while(rs.next()){
				sbTitleInfo.append(rs.getString("title_info"));
				sbTitleInfo.append("\n");
			}
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException ignored) {
				}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
		return sbTitleInfo.toString();
	}
}
