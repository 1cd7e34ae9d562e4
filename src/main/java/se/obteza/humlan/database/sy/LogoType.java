package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/** This class contain methods for accessing the logotype database table.
 */
public class LogoType {
    
    private DBConn dbConn = null;
    
    /**
     * Creates a new instance of LogoType
     * @param      db the database connection.
     */
    public LogoType(DBConn db){
        dbConn = db;
    }
    
    /** Get a list of all existing LogoTypes. The LogoType ids are stored as
     *  keys.
     * @return an ordered Table of logotype ids and descriptions
	 */
    public OrderedTable<String,String> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_logotype.get_all");
            spObj.setCur("getAll");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAll");
            
            // Keyed by logotype id; a duplicate id from the cursor goes through a second put on
            // the same key.
            OrderedTable<String,String> ordTab = new  OrderedTable<String,String>();
            
            while (resset.next()){
                ordTab.put(resset.getString("sy_logotype_id"),resset.getString("descr"));
            }
            
            return ordTab;
        } finally {
            // Closing is best effort: an error here is ignored so it cannot hide the result or an
            // earlier exception.
            if (resset != null) {
                try{
                    resset.close();
                }catch (SQLException ce) {}
            }
            // Both statement handles are released after every query, whether or not it succeeded.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
}
