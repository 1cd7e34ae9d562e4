/*
 * Reads the change history for one borrower id between a start date and a stop date from a stored
 * procedure cursor. Each row becomes a StBorrChangeLogCon holding the user, transaction time,
 * table name, change type and its text, and the data before and after the change. Results are
 * keyed by row position.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class StBorrChangeLog {
	
	private DBConn dbConn = null;

	public StBorrChangeLog(DBConn db) {
		dbConn = db;
	}
	
	/**
	 * Gets all info forStBorrChangeLogInfo
	 */
	public OrderedTable<Integer, StBorrChangeLogCon> getAllChangLoggForBorrId( String ciBorrIdInt, Date startDate, Date stopDate ) throws SQLException {
		
		ResultSet resset = null;
		
		try {

			// The inputs are added after the cursor, in the order id, start date, stop date.
			SPObj spObj = new SPObj("pkg_ci_borr_history.get_all_for_borr_id");
			spObj.setCur("getAllChangeLoggForBorrId");
			spObj.setIn( ciBorrIdInt );
			spObj.setIn( startDate );
			spObj.setIn( stopDate );
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllChangeLoggForBorrId");
			
			OrderedTable<Integer, StBorrChangeLogCon> ordTab = new OrderedTable<Integer, StBorrChangeLogCon>();
			StBorrChangeLogCon stBorrChangeLogCon = null;
			
			int row = 0; 
			// Keys count up from 0 in cursor order, so three rows get keys 0, 1 and 2 and no key
			// repeats.
			while (resset.next()) {
				
				stBorrChangeLogCon = new StBorrChangeLogCon();

				stBorrChangeLogCon.rowNumInt = new Integer( row );
				stBorrChangeLogCon.syUserIDStr = resset.getString("sy_user_id"); 
	        	// getTimestamp keeps the time of day, and the value is stored in a Date field.
	        	stBorrChangeLogCon.transactionDate = resset.getTimestamp("transaction_date");
	        	stBorrChangeLogCon.actualTableName = resset.getString("actual_table_name"); 
	        	stBorrChangeLogCon.changeType = resset.getString("change_type");
	        	stBorrChangeLogCon.changeTypeText = resset.getString("change_type_txt");
	        	stBorrChangeLogCon.prevData = resset.getString("prev_data"); 
	        	stBorrChangeLogCon.newData = resset.getString("new_data");
				
	        	ordTab.put(stBorrChangeLogCon.rowNumInt, stBorrChangeLogCon);

	        	row++;
			}// while

			return ordTab;

		} finally {
			
			// Close errors are ignored so that both statement cleanups still run, even when
			// reading failed.
			if (resset != null) {
				try {resset.close();} catch(SQLException e){}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
