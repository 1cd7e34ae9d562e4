/*
 * Loads all sy_ci_borr_info rows as a table from integer id to name. It reads one stored-procedure
 * cursor fully, then closes the result set and the connection's statements in finally, whether or
 * not reading succeeded.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 *  Hanterar sy_ci_borr_info-tabellen i databasen.
 * 
 */

public class SyCiBorrInfo {

	private DBConn dbConn = null;
	
	//////////////////////////////////////////////////////////////
	
	public SyCiBorrInfo(DBConn db) {
		this.dbConn = db;
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 * 	Hämtar alla sy_ci_borr_info-rader från databasen.
	 * 
	 *  @throws SQLException
	 *  @return en OrderedTable som innehåller alla sy_ci_borr_info rader
	 */

	public OrderedTable<Integer,String> getAll() throws SQLException {

		ResultSet resset = null;
		
		try {
				
			SPObj spObj = new SPObj("pkg_sy_ci_borr_info.get_all");
			spObj.setCur("getAllSyCiBorrInfo");

			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAllSyCiBorrInfo");
			
			OrderedTable<Integer,String> ordTab = new OrderedTable<Integer,String>();
			
			while (resset.next()) {
				// getInt gives 0 for a NULL id, so such a row would be stored under key 0.
				ordTab.put(resset.getInt("sy_ci_borr_info_id"), 
						   resset.getString("name"));
			}
			
			return ordTab;
			
		} finally {
			
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException x) {
					// ignore
				}
			}
			
			// Runs only after the result set has been closed; a failure while closing the result
			// set is swallowed, so this still executes.
			dbConn.closecStmt();
			
			dbConn.closeCallableStatement();
		}
	}
}
