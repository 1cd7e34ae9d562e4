/*
 * Loads every copy type through pkg_ca_copy_type.get_all and returns an OrderedTable keyed by
 * ca_copy_type_id, each entry carrying the id, code and name. The cursor and the DBConn statements
 * are closed in a finally block, which also runs after the normal return.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class retrieves information about the types of copies used for 
 * in copy definition.
 */

public class MCopyAllTypes {
	private DBConn dbConn = null;
	
	public MCopyAllTypes(DBConn db) {
		dbConn = db;
	}
	
	public OrderedTable<Integer, MCopyAllTypesCon> getAll() throws SQLException {
		ResultSet copyResSet = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy_type.get_all");
			spObj.setCur("allcopies");
			dbConn.execute_sp(spObj, false);
			copyResSet = spObj.getCur("allcopies");
			OrderedTable<Integer, MCopyAllTypesCon> typesOrdTab = new OrderedTable<Integer, MCopyAllTypesCon>();
			while (copyResSet.next()) {
				MCopyAllTypesCon con = new MCopyAllTypesCon();
				con.caCopyTypeId = new Integer(copyResSet.getInt("ca_copy_type_id"));
				con.code = copyResSet.getString("code");
				con.name = copyResSet.getString("name");
				// Entries are keyed by the database type id, not by a running index, so callers
				// can look a type up by its id.
				typesOrdTab.put(con.caCopyTypeId, con);
			}
			return typesOrdTab;
		} finally {
			// Close errors are ignored so the statement cleanup still runs and any earlier
			// exception is not masked.
			if (copyResSet !=  null) { try { copyResSet.close(); } catch(SQLException ignore) {} }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
