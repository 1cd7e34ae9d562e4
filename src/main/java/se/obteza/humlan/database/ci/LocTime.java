package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * LocTime.java
 */
public class LocTime {

	/** DataBase connection. */
	private DBConn					dbConn = null;

	/**
	 * Creates a new LocTime object.
	 * @param db - DataBase connection
	 */
	public LocTime(DBConn db) {

		this.dbConn = db;

	} // LocTime

	/**
	 * Populates an ordered table with LocTimeCon objects containing
	 * the following fields:<p>
	 * - title_info<br>
	 * - copy_label<br>
	 * - seq_no<br>
	 * - ci_cat_name<br>
	 * - caught_expire_date<br>
	 * - ca_catalog_id<br>
	 * - borr_id<br>
	 * - borr_name<br>
	 * - ca_booking_id<br>
	 *
	 * @param orgId - organisation id
	 * @return OrderedTable<Integer, LocTimeCon> - An ordered table with LocTimeCon objects.
	 * @throws SQLException if fails.
	 */
	public OrderedTable<Integer, LocTimeCon> getAllInfo (Integer orgId) throws SQLException {

		ResultSet				resset	= null;

		try {
	
			// The cursor is registered before the input because parameters bind by position, in
			// the order they are set.
			SPObj spObj = new SPObj("pkg_ca_booking.get_caught_expired_for_ge_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
			this.dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllInfo");

			OrderedTable<Integer,LocTimeCon> 		 ordTab		=	new OrderedTable <Integer,LocTimeCon>();

			while(resset.next()){

				LocTimeCon locTimeCon = new LocTimeCon();
				locTimeCon.titleInfo=resset.getString("title_info");
				locTimeCon.copyNoStr=resset.getString("copy_label");
				locTimeCon.seqNbrInt=resset.getInt("seq_no");
				locTimeCon.ciCatNameStr=resset.getString("ci_cat_name");
				locTimeCon.latestCaught=Validate.formatDate(resset.getDate("caught_expire_date"));
				locTimeCon.caCatalogId=resset.getInt("ca_catalog_id");
				// getInt returns 0 for a SQL NULL, so wasNull is checked right after it to turn a
				// missing borrower into null instead of borrower id 0.
				locTimeCon.borrowerIdInt=new Integer(resset.getInt("borr_id"));
				if(resset.wasNull())
					locTimeCon.borrowerIdInt=null;
				locTimeCon.borrowerStr=resset.getString("borr_name");
				Integer tempInt=new Integer(resset.getInt("ca_booking_id"));
				locTimeCon.idInt=tempInt;
				// Rows are keyed by ca_booking_id, so a repeated booking id puts over the earlier
				// row in the table.
				ordTab.put(tempInt,locTimeCon);
			}
		
		return ordTab;

		}finally{

			if(resset!=null) {
			try {
				resset.close();
			} catch (SQLException e1) {
				// ignore problems when closing
			}
			}
			
			// Both the statement and the callable statement are closed even when reading the
			// cursor throws, so the connection can run the next call.
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}

/**
 * calls do_delete
 * @param checkGroupBooking
 * @param checkIlLoan
 * @param convertCaughtDebt
 * @param sendRemovedEmail
 * @param idInt
 * @throws SQLException
 */
public void delete ( boolean checkGroupBooking, boolean checkIlLoan,  boolean convertCaughtDebt,  boolean sendRemovedEmail, Integer idInt) throws SQLException {

	SPObj spObj = new SPObj("pkg_ca_booking.do_delete");
	spObj.setIn(checkGroupBooking);
	spObj.setIn(checkIlLoan);
	spObj.setIn(convertCaughtDebt);
	spObj.setIn(sendRemovedEmail);
	// These two fixed values fill positional parameters of do_delete; the order of every setIn
	// call must match the procedure's parameter list.
	spObj.setIn(new Integer(0));
	spObj.setIn(new Integer(1));
	spObj.setIn(idInt);
	// The debt_id and message out values are registered but never read back by this method.
	spObj.setOutint("debt_id");
	spObj.setOutStr("message");
			
	this.dbConn.exesp(spObj);
				
}

	
} // LocTime
