package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This is a class for handling database calls to TAB_SY_PARAMS.
 *
 */
public class SyParam {
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyParam object.
     *
     * @param dbConn Connection to the database
     */
    public SyParam(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    /**
     * Gets all parameter data.
     *
     * @return an ordered table with all parameter data objects
     * @exception SQLException if the database generates an error
     */
    public OrderedTable<String,SyParamCon> getAllInfo() throws SQLException {
        // Parameters are keyed by param_code, so a repeated code keeps only the last row read.
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_sy_param.get_all_params");
            spObj.setCur("getAllInfo");

            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllInfo");

            OrderedTable<String,SyParamCon> ordTab = new OrderedTable<String,SyParamCon>();

            while (resset.next()) {
                SyParamCon syParamCon = new SyParamCon();
                syParamCon.nameStr = resset.getString("param_code");
                syParamCon.descStr = resset.getString("note");
                syParamCon.valueStr = resset.getString("param_val");
                syParamCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                syParamCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                ordTab.put(syParamCon.nameStr, syParamCon );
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
    
    /**
     * Inserts a new parameter
     *
     * @param syParamCon Parameter data
     * @exception SQLException if the database generates an error
     */
    public void insert(SyParamCon syParamCon) throws SQLException {
        // The order of the inputs is name, value, description, which differs from the field order
        // in the class.
        SPObj spObj = new SPObj("pkg_tab_sy_param.dml_insert");
        spObj.setIn(syParamCon.nameStr);
        spObj.setIn(syParamCon.valueStr);
        spObj.setIn(syParamCon.descStr);
        dbConn.exesp(spObj);
    }
    
    /**
     * Updates parameter value
     *
     * @param syParamCon Parameter data
     * @exception SQLException if the database generates an error
     */
    public void update(SyParamCon syParamCon) throws SQLException {
        // Rows are matched by nameStr, so this call changes only the value and description of an
        // existing code.
        SPObj spObj = new SPObj("pkg_tab_sy_param.dml_update");
        spObj.setIn(syParamCon.nameStr);
        spObj.setIn(syParamCon.valueStr);
        spObj.setIn(syParamCon.descStr);
        dbConn.exesp(spObj);
    }
    
    /**
     * Deletes parameter
     *
     * @param id Parameter code
     * @exception SQLException if the database generates an error
     */
    public void delete(String id) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_sy_param.dml_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }
    
    
}
