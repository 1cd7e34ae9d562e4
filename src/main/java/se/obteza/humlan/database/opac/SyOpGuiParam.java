/*
 * Loads every GUI parameter together with its access rules from the stored procedure
 * pkg_sy_op_gui_param.get_all_with_rules and returns them as SyOpGuiParamRuleCon objects.
 * getAllWithRules registers a cursor and runs the procedure on the DBConn given to the
 * constructor. It copies each cursor row into a container and puts it in an OrderedTable keyed by
 * the parameter id. The finally block closes the cursor and then calls the connection's statement
 * close methods, on success and on failure alike.
 */
package se.obteza.humlan.database.opac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class SyOpGuiParam {

    DBConn dbConn = null;
    
    public SyOpGuiParam(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_sy_op_gui_param<br> 
     * PROCEDURE: get_all_with_rules<br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * IN: <br>
     * NULL<br>
     * <br>
     * UT: <br>
     * all                         SYS_REFCURSOR<br>
     * <br>
     * PROC CALL:<br>
     * CALL pkg_sy_op_gui_param.get_all_with_rules( ?)<br>
     * <br>
     * FELKODER:<br> 
     * NULL<br>
     * <br>
     * @return ordTab, get rule for SyOpGuiParam
     */
    public OrderedTable<Integer, SyOpGuiParamRuleCon> getAllWithRules() throws SQLException {
        ResultSet resset = null;
        
        try {
            SPObj spObj = new SPObj("pkg_sy_op_gui_param.get_all_with_rules");
            // The name all is the handle read back from spObj after execution, so the two strings
            // must match.
            spObj.setCur("all");

            OrderedTable<Integer, SyOpGuiParamRuleCon> ordTab = new OrderedTable<Integer, SyOpGuiParamRuleCon>();
            
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("all");
            
            while (resset.next()) {
                SyOpGuiParamRuleCon conObj = new SyOpGuiParamRuleCon();
                conObj.setSyOpGuiParamId(resset.getInt("sy_op_gui_param_id"));
                conObj.setSyOpGuiParamName(resset.getString("sy_op_gui_param_name"));
                conObj.setSyOpGuiParamUnitId(resset.getInt("sy_op_gui_param_unit_id"));
                conObj.setSyOpGuiParamUnitName(resset.getString("sy_op_gui_param_unit_name"));
                // getBoolean reads SQL NULL as false, so a NULL column leaves the flag false.
                conObj.setSyUserAccess(resset.getBoolean("sy_user_access"));
                conObj.setCaCatalogTypeAccess(resset.getBoolean("ca_catalog_type_access"));
                conObj.setCaPublTypeAccess(resset.getBoolean("ca_publ_type_access"));
                conObj.setCaObjectCodeAccess(resset.getBoolean("ca_object_code_access"));
                ordTab.put(conObj.getSyOpGuiParamId(), conObj);
            }

            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    // A failure while closing the cursor is swallowed so that the two dbConn close
                    // calls below still run.
                    resset.close();
                } catch (SQLException SQLEmptyRSet) { }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
