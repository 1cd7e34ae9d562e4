package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * This is a class for handling database calls to TAB_SY_ORG_TYPES.
 */

public class SyOrgType {
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyOrgType object.
     *
     * @param dbConn database connection object.
     */
    public SyOrgType(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    /**
     * Gets all organization types.
     *
     * @return an ordered table with all the organization type objects
     * @exception SQLException if the database generates an error
     */
    public OrderedTable<Integer,String> getAll() throws SQLException {
        ResultSet resset = null;
        
        try {
            SPObj spObj = new SPObj("pkg_sy_org_type.get_all");
            spObj.setCur("get_all");
            
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("get_all");
            
            OrderedTable<Integer,String> ordTab = new OrderedTable<Integer,String>();
            
            // Unlike SyList, rows with a NULL id are kept and stored under a null key; a later
            // NULL row replaces the earlier one.
            while (resset.next()) {
                Integer orgTypeIdInt = new Integer(resset.getInt("sy_org_type_id"));
                if (resset.wasNull()) {
                    orgTypeIdInt = null;
                }
                String descrStr = resset.getString("descr");
                ordTab.put(orgTypeIdInt, descrStr);
            }
            
            return ordTab;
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
