package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Class Contains methods to get legal values for ac_purch_detail.ac_status
 * <br>Public methods: 
 * <br>public AcStatusClosed(DBConn db)
 * <br>public Vector	getAll() throws SQLException 
 */

public class AcStatusClosed {
	private DBConn dbConn = null;

/**
 * Parameterized constructor. Should be used.
 * @param	db - DBConn
 */
	public AcStatusClosed(DBConn db) {	
		dbConn = db;
	}

/**
 * Returns information about existing legal values for AcStatusClosed.
 * @param	none
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of Entry.
 */

public Vector<Entry> getAll() throws SQLException {
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            // The procedure takes no input parameters, only the output cursor.
            spObj = new SPObj("pkg_ac_status_closed.get_all"); 
            spObj.setCur("io_cur");
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			Vector<Entry> v = new Vector<Entry>();
			while (resset.next()) {
				Entry entry = new Entry();
				// A NULL id would read as 0.
				entry.statusClosedId = resset.getInt("ac_status_closed_id");
				entry.status = resset.getString("status");
				v.addElement(entry);
			}
			return v;		
		} finally {
            // The result set is closed before the statements. A close error is ignored so that any
            // exception from the body still propagates.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}	
    }

	public static class Entry {
		/** Closed status id */
		public int statusClosedId;
		/** Closed status */
		public String status;
	}
}
