package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Database access for publication types.
 */
public class CaPublType {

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
	public CaPublType (DBConn db) { dbConn = db; }
	    

	/**
	 * This method returns all <i>ca_publ_type_id</i>'s along with their
         * <i>code</i>'s and <i>note</i>'s.
	 *
	 * @param 	orderBy	Specifies how the result set should be ordered.
	 *
	 * @return  	All <i>ca_publ_type_id</i>'s with <i>code</i>'s and <i>note</i>'s.
	 */
	public IdCodeNameTable<Integer, String, String> getAllPublTypes (int orderBy) throws SQLException {  
        ResultSet resset = null;
        try {
            // orderBy is passed to the procedure as is; this class does not check its value.
            SPObj spObj = new SPObj("pkg_ca_publ_type.get_all");
            spObj.setCur("getAllPublTypes");
            spObj.setIn(orderBy);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllPublTypes");
            IdCodeNameTable<Integer, String, String> idCodeNameTab = new IdCodeNameTable<Integer, String, String>();
            while (resset.next()) {
                // getInt returns 0 for a SQL NULL, so a null ca_publ_type_id would become key 0.
                idCodeNameTab.put(new Integer(resset.getInt("ca_publ_type_id")),
                                       resset.getString("code"),
                                       resset.getString("note"));
            }
            return idCodeNameTab;
        } finally {
          // Closing the result set errors are swallowed so both statement handles are always
          // released.
          if ( resset != null )
            try { resset.close(); } catch (SQLException ex) { }
	  dbConn.closecStmt();
          dbConn.closeCallableStatement();
        }
	} 
}
