/*
 * Loads every list type with a stored-procedure cursor and maps each row that has a non-null id to
 * a SyListTypeCon keyed by that id. Each entry carries the type's name and its formatted create
 * and modify info.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * This is a class for handling database calls to TAB_SY_LIST_TYPES.
 */

public class SyListType {
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyListType object.
     *
     * @param dbConn database connection object.
     */
    public SyListType(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    /**
     * Gets all list types.
     *
     * @return an ordered table with all the list type objects
     * @exception SQLException if the database generates an error
     */
    public OrderedTable<Integer,SyListTypeCon> getAll() throws SQLException {
        ResultSet resset = null;
        
        try {
            SPObj spObj = new SPObj("pkg_sy_list_type.get_all");
            spObj.setCur("getAll");
            
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAll");
            
            OrderedTable<Integer,SyListTypeCon> ordTab = new OrderedTable<Integer,SyListTypeCon>();
            
            while (resset.next()) {
                SyListTypeCon listType = new SyListTypeCon();
                
                // getInt returns 0 for a SQL NULL, so wasNull is checked right after this read to
                // skip rows without an id.
                Integer idInt = new Integer(resset.getInt("sy_list_type_id"));
                
                if (resset.wasNull() == false) {
                    listType.setListTypeID(idInt);
                    listType.setListTypeName(resset.getString("name"));
                    // Each timestamp is combined with its user id into one display string by
                    // Validate.formatCreateModInfo.
                    listType.setCreated(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                    listType.setModified(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                    ordTab.put(idInt, listType );
                }
            }
            
            return ordTab;
        } finally {
            // Closing the cursor first and swallowing its error keeps the two statement closes on
            // dbConn from being skipped.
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
