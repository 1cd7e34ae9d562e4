/*
 * Reads the access log for one borrower id between a start date and a stop date from a stored
 * procedure cursor. Each row becomes a StBorrInfoLogCon with the user id and access time, keyed by
 * its position in the cursor.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class StBorrInfoLog {
	
	private DBConn dbConn = null;

	public StBorrInfoLog(DBConn db) {
		dbConn = db;
	}
	
	/**
	 * Gets all info for StBorrInfoLog
	 */
	public OrderedTable<Integer, StBorrInfoLogCon> getAllForBorrId( String ciBorrIdInt, Date startDate, Date stopDate ) throws SQLException {
		
		ResultSet resset = null;
		
		try {

			SPObj spObj = new SPObj("pkg_st_borr_info_log.get_all_for_borr_id");
			spObj.setCur("getAllForBorrId");
			spObj.setIn( ciBorrIdInt );
			spObj.setIn( startDate );
			spObj.setIn( stopDate );
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForBorrId");
			
			OrderedTable<Integer, StBorrInfoLogCon> ordTab = new OrderedTable<Integer, StBorrInfoLogCon>();
			StBorrInfoLogCon stBorrInfoLogCon = null;
			
			int row = 0; 
			while (resset.next()) {
				
				stBorrInfoLogCon = new StBorrInfoLogCon();

				
				// The key is the row position counted from 0, so keys follow cursor order without
				// gaps or repeats.
				stBorrInfoLogCon.rowNumInt = new Integer( row );
 				stBorrInfoLogCon.syUserIDStr = resset.getString("sy_user_id"); 
	        	// getTimestamp keeps the time of day as well as the date.
	        	stBorrInfoLogCon.accessDatetime = resset.getTimestamp("access_datetime");

	        	ordTab.put(stBorrInfoLogCon.rowNumInt, stBorrInfoLogCon);

	        	row++;
			}// while

			return ordTab;

		} finally {
			
			// The result set is closed with errors ignored, and then both statements are closed,
			// even when reading fails.
			if (resset != null) {
				try {resset.close();} catch(SQLException e){}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
