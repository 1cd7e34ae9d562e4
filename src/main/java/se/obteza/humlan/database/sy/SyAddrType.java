/*
 * Loads the address types from a stored procedure cursor into an ordered table mapping id to type
 * text, using the connection passed to the constructor.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyAddrType {
    private DBConn dbConn = null;
    
    /**
     * Creates a new instance of SyAddrType
     * @param      db the database connection.
     */
    public SyAddrType(DBConn db){
        dbConn = db;
    }
    
    
    /** Get all sy_addr_types.
     * @return an ordered Table of addr_type id and description.
     */
    public OrderedTable<Integer,String> getAll()throws SQLException{
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_sy_addr_type.get_all");
            spObj.setCur("getAll");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAll");
            
            OrderedTable<Integer,String> ordTab = new  OrderedTable<Integer,String>();
            
            // Each row adds its sy_addr_type_id, boxed as an Integer, as key and its addr_type as
            // value; no rows gives an empty table.
            while (resset.next()){
                ordTab.put(new Integer(resset.getInt("sy_addr_type_id")),resset.getString("addr_type"));
            }
            
            return ordTab;
        } finally {
            // Runs whether the loop ends or throws: the result set is closed with close errors
            // ignored, then the statements held by dbConn are closed.
            if (resset != null) {
                try{
                    resset.close();
                }catch (SQLException ce) {}
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
}
