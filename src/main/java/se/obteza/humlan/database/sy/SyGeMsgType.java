/*
 * Looks up message types through pkg_sy_ge_msg_type stored procedures on the DBConn given to the
 * constructor. getName reads one out-parameter via exesp, while the two list methods read a cursor
 * into an OrderedTable of type id to name and in finally close the ResultSet, if one was obtained,
 * and the connection's statements.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyGeMsgType {


    private DBConn dbConn=null;

    public SyGeMsgType(DBConn dbConn)
    {
        this.dbConn=dbConn;
    }


    /**
     * Returns the name the procedure writes to the out-parameter registered as "name"; the same
     * label is used to read it back after exesp.
     */
    public String getName(int id) throws java.sql.SQLException
    {
        SPObj spObj = new SPObj("pkg_sy_ge_msg_type.get_name");
        spObj.setIn(id);
        spObj.setOutStr("name");
        dbConn.exesp(spObj);
        return spObj.getStr("name");
    }
    
    public OrderedTable<Integer, String> getAllForArea(Integer areaId) throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_ge_msg_type.get_all_for_msg_area");
            spObj.setCur("getAllForArea");
            spObj.setIn(areaId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForArea");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                // wasNull must come right after this getInt; a row whose id is NULL would
                // otherwise be stored under 0, so it is skipped instead.
                Integer idInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
                if (!resset.wasNull()) {
                    ordTab.put(idInt, resset.getString("name"));
                }
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    public OrderedTable<Integer, String> getAllOnReport() throws java.sql.SQLException {
        ResultSet resset = null;
        SPObj spObj = null;
        try {
            spObj = new SPObj("pkg_sy_ge_msg_type.get_all_on_report");
            spObj.setCur("getAllOnReport");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllOnReport");
            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                // Same NULL-id skip as in getAllForArea.
                Integer idInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
                if (!resset.wasNull()) {
                    ordTab.put(idInt, resset.getString("name"));
                }
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
