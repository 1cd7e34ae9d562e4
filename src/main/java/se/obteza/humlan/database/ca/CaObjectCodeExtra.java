package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for extra object codes (<i>ca_object_code_extra_id</i>).
 *
 */
public class CaObjectCodeExtra {

	/**
	 * Database connection.
	 */
	private DBConn dbConn = null;

	/*----------------------------------------------------------------------------------------------------------------------------------
		 Constructor
	----------------------------------------------------------------------------------------------------------------------------------*/
	/**
	 * Constructor.
	 *
	 * @param 	db 		The DBConn handle.
	 *
	 */
	public CaObjectCodeExtra (DBConn db) { dbConn = db; }
	    

	/**
	 * This method returns an OrderedTable object that contains
	 * all <i>ca_object_code_extra_id</i>'s and <i>descr</i>'s.
	 *
	 * @return 	OrderedTable object containing all <i>ca_object_code_extra_id</i>'s and <i>descr</i>'s.
	 */
	public OrderedTable<String, String> getAllCaObjCodesSpec () throws SQLException {
    ResultSet resset = null;
    try {
			// This is the same pattern as CaObjCode: the cursor name is used both in setCur and in
			// getCur, and statements are closed in finally.
			SPObj spObj = new SPObj("pkg_ca_object_code_extra.get_all");
			spObj.setCur("getAllCaObjCodesSpec");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllCaObjCodesSpec");
			OrderedTable<String, String> objCodeSpecTab = new OrderedTable<String, String>();
			while (resset.next()) {
				// The extra id is the key, so a repeated id keeps only the last descr read; no
				// rows returns an empty table.
				objCodeSpecTab.put(resset.getString("ca_object_code_extra_id"), resset.getString("descr"));
			}
			return objCodeSpecTab;
    } finally {
      if ( resset != null )
        try { resset.close(); } catch (SQLException ex) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
    }
	}

}
