/*
 * Loads all contact types as a table from integer id to the contact_type text. It reads one
 * stored-procedure cursor to the end, then closes the result set and the connection's statements
 * in finally, even if reading fails.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Hanterar sy_contact_type-tabellen i databasen.
 * 
 */

public class SyContactType {
	
	private DBConn dbConn = null;
	
	//////////////////////////////////////////////////////////////
	
	public SyContactType(DBConn db) {
		this.dbConn = db;
	}

	//////////////////////////////////////////////////////////////
	
	/**
	 * 	Hämtar alla sy_contact_type-rader från databasen.
	 * 
	 *  @throws SQLException
	 *  @return en OrderedTable som innehåller alla sy_contact_type-rader
	 */

	public OrderedTable<Integer,String> getAll() throws SQLException {

		ResultSet resset = null;
		
		try {
				
			SPObj spObj = new SPObj("pkg_sy_contact_type.get_all");
			spObj.setCur("getAll");

			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("getAll");
			
			OrderedTable<Integer,String> ordTab = new OrderedTable<Integer,String>();
			
			while (resset.next()) {
				// The id is boxed explicitly. A NULL id would come back from getInt as 0 and be
				// stored under that key.
				ordTab.put(new Integer(resset.getInt("sy_contact_type_id")), 
						   resset.getString("contact_type"));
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
