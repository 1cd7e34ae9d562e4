/*
 * Loads all statistics column entries and groups them by type id. Each type id maps to an ordered
 * table from column id to column name, created when that type first appears. No rows give an empty
 * map.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class StColumn {
	
	private DBConn dbConn = null;

	public StColumn(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all ColumnInfo ordered by Type
	 */
	public Map<Integer, OrderedTable<String, String>> getAll() throws SQLException {
		ResultSet resset = null;
		
		try {

			SPObj spObj = new SPObj("pkg_st_column.get_all");
			spObj.setCur("getAll");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAll");

			Map<Integer, OrderedTable<String, String>> tempMap = 
						new HashMap<Integer, OrderedTable<String, String>>();

			while (resset.next()) {

				// getInt returns 0 for an SQL NULL, so rows without a type id are grouped under
				// key 0.
				Integer typeInt = new Integer(resset.getInt("st_type_id"));
				OrderedTable<String, String> tempOrdTab = tempMap.get(typeInt);
				
				if( tempOrdTab == null ) {
					tempOrdTab = new OrderedTable<String, String>();
					tempMap.put(typeInt, tempOrdTab);
				}
				
				// Column ids and names are both read as strings, and within a type they are added
				// in cursor order.
				tempOrdTab.put(resset.getString("st_column_id"), resset.getString("name"));
			}// while

			return tempMap;

		} finally {
			if (resset != null) {
				try {resset.close();} catch(SQLException e){}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
