/*
 * Reads every stat type as ID→name pairs from one cursor into an OrderedTable, then closes the
 * result set and the statements held by the shared DBConn in a finally block.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class StType {

    private DBConn dbConn = null;
    
    public StType(DBConn db) {
        dbConn = db;
    }
    
//======================================================================================
//Get all stat types.
//--------------------------------------------------------------------------------------
    public OrderedTable<Integer, String> getAll() throws SQLException {

        ResultSet resset = null;
        try {
            // The cursor is registered as "getAll" and fetched by that same name after execution.
            SPObj spObj = new SPObj("pkg_st_type.get_all_st_type");
            spObj.setCur("getAll");
            
            dbConn.execute_sp(spObj, false);
        
            resset = spObj.getCur("getAll");            

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            // Each row adds one pair keyed by st_type_id; getInt turns a NULL ID into 0, and no
            // rows give an empty table.
            while (resset.next())
                ordTab.put(new Integer( resset.getInt("st_type_id")),
                                        resset.getString("st_type_name") );
            return ordTab;

        } finally {
            // Close Resultset if it is opened
            if (resset != null) {
                // A close failure is ignored so the statement cleanup below still runs.
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            // Close Statement and Callable statement
            dbConn.closecStmt();
            dbConn.closeCallableStatement();         
        }      
    }
    
}
