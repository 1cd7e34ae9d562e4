package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 *
 * This is a class for handling database calls to TAB_SY_ORDER_TYPES.
 */

public class SyOrderType {
    
    /**
     * Plain holder for one order type row; orderTypeId is null when the database value is NULL.
     */
    public static class Entry {
        public Integer orderTypeId;
        public String orderType;        
    }
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyOrderType object.
     *
     * @param dbConn database connection object.
     */
    public SyOrderType(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Gets all order types for supplier.
     *
     * @return a vector with all the order type entries
     * @exception SQLException if the database generates an error
     */
    public Vector<Entry> getAllForSupplier() throws SQLException {
        ResultSet resset = null;
        
        try {
            // Both methods call the same get_all procedure and build the same entries; only the
            // cursor name differs.
            SPObj spObj = new SPObj("pkg_sy_order_type.get_all");
            spObj.setCur("getAllForSupplier");
            
            dbConn.execute_sp(spObj,false);
            ResultSet rs = spObj.getCur("getAllForSupplier");
            // The cursor is also stored in resset so the finally block can close it if reading a
            // row fails.
            resset = rs;
            
            Vector<Entry> v = new Vector<Entry>();
            while (rs.next()) {
                Entry e = new Entry();
                e.orderTypeId = new Integer(rs.getInt("sy_order_type_id"));
                // getInt returns 0 for NULL, so the id is reset to null instead of being left as a
                // false zero.
                if (rs.wasNull()) {
                    e.orderTypeId = null;
                }
                e.orderType = rs.getString("order_type");
                v.addElement(e);
            }
            
            return v;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch(SQLException ex) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();          
        }
    }

    /**
     * Gets all order types.
     *
     * @return a vector with all the order type entries
     * @exception SQLException if the database generates an error
     */
    public Vector<Entry> getAll() throws SQLException {
        ResultSet resset = null;
        
        try {
            SPObj spObj = new SPObj("pkg_sy_order_type.get_all");
            spObj.setCur("getAll");
            
            dbConn.execute_sp(spObj,false);
            ResultSet rs = spObj.getCur("getAll");
            resset = rs;
            
            Vector<Entry> v = new Vector<Entry>();
            while (rs.next()) {
                Entry e = new Entry();
                e.orderTypeId = new Integer(rs.getInt("sy_order_type_id"));
                if (rs.wasNull()) {
                    e.orderTypeId = null;
                }
                e.orderType = rs.getString("order_type");
                v.addElement(e);
            }
            
            return v;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch(SQLException ex) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();          
        }
    }
    
}
