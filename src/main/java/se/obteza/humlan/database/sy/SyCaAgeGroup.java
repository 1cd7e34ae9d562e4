/*
 * Loads every age group as a table from id to name, reading one stored-procedure cursor fully and
 * then closing it along with the connection's statements. Ids are read with getString, so keys are
 * kept as the text the database returns rather than as numbers.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Hanterar sy_ca_age_grp-tabellen i databasen.
 * 
 */

public class SyCaAgeGroup {
	
	private DBConn dbConn = null;
	
	//////////////////////////////////////////////////////////////
	
	public SyCaAgeGroup(DBConn db) {
		this.dbConn = db;
	}

	//////////////////////////////////////////////////////////////

	/**
	 *  Hämtar alla sy_ca_age_grp från databasen.
	 *
	 *  @return An ordered table med åldersgrupper.
	 */

	public OrderedTable<String,String> getAll() throws SQLException {

		ResultSet resset = null;
		
		try {
				
			SPObj spObj = new SPObj("pkg_sy_ca_age_grp.get_all");
			spObj.setCur("getAll");

			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAll");
			
			OrderedTable<String,String> ordTab = new OrderedTable<String,String>();
			
			// Adds one entry per cursor row, in the order returned; an empty cursor yields an
			// empty table.
			while (resset.next()) {
				ordTab.put(resset.getString("sy_ca_age_grp_id"), 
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
			
			dbConn.closecStmt();
			
			dbConn.closeCallableStatement();
		}
	}
}
