/*
 * Loads all statistics group-by options and groups them by type id into one StGroupByCon per type.
 * The group_type column decides which of the holder's three tables receives the id and name: 0 for
 * groupByOrgOrdTab, 1 for groupByPerOrdTab and 2 for groupByNormOrdTab.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class StGroupBy {

	private DBConn dbConn = null;

	public StGroupBy(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all GroupBy ordered by Type
	 */
	public Map<Integer, StGroupByCon> getAll() throws SQLException {
		
		ResultSet resset = null;
		
		try {

			SPObj spObj = new SPObj("pkg_st_group_by.get_all");
			spObj.setCur("getAll");

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAll");

			Map<Integer, StGroupByCon> tempMap = new HashMap<Integer, StGroupByCon>();

			while (resset.next()) {

				Integer typeInt = new Integer(resset.getInt("st_type_id"));
				StGroupByCon stGroupByCon = tempMap.get(typeInt);
				
				// The holder is created and stored before group_type is checked, so a type whose
				// rows all have other group types still maps to an empty holder.
				if( stGroupByCon == null ) {
					stGroupByCon = new StGroupByCon();
					tempMap.put(typeInt, stGroupByCon);
				}
				
				int groupTypeint = resset.getInt("group_type");
				
				String idStr = resset.getString("st_group_by_id");
				String nameStr = resset.getString("name");
				
				// A value outside 0 to 2 matches no case and the row is dropped. An SQL NULL reads
				// as 0 through getInt and lands in groupByOrgOrdTab; for example, a row with type
				// 5 and group_type 1 goes to groupByPerOrdTab of the holder for key 5.
				switch( groupTypeint ) {
					case 0 :
						stGroupByCon.groupByOrgOrdTab.put(idStr, nameStr);
						break;
					case 1 :
						stGroupByCon.groupByPerOrdTab.put(idStr, nameStr);
						break;
					case 2 :
						stGroupByCon.groupByNormOrdTab.put(idStr, nameStr);
						break;
				}//switch
				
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
