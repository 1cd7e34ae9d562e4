/*
 * Reads every media class through one stored procedure that returns a cursor, and copies each
 * row's id and name into an ordered table. The connection comes from the constructor and is shared
 * with other callers. getAll closes the cursor and the connection's statements on every exit,
 * including a failed call.
 */
package se.obteza.humlan.database.ar;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class ArMediaClass {

	private DBConn dbConn = null;

	public ArMediaClass(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets all media-classes
	 * 
	 *
	 * @return - ordered table with media-classes containing Integer as key and String as values
	 */

	public OrderedTable<Integer, String> getAll() throws SQLException {

		// Declared outside the try so the finally block can close it; it stays null if the call
		// fails before the cursor is fetched.
		ResultSet resset = null;

		try {

			SPObj spObj = new SPObj("pkg_ar_media_class.get_all");
			spObj.setCur("get_all");
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("get_all");

			OrderedTable<Integer, String> ClassesOrdTab = new OrderedTable<Integer, String>();

			while (resset.next()) {

				Integer arClassId = resset.getInt("ar_media_class_id");
				String arClassname = resset.getString("ar_media_class_name");

				ClassesOrdTab.put(arClassId, arClassname);
			}

			return ClassesOrdTab;

		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

}
