package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class keeps all the methods to control Db on the table ge_org_group.
 * 
 */
public class GeOrgGroup {

    private DBConn dbConn = null;

    public GeOrgGroup(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * This method is used to add a new record.
     * 
     * @param geOrgGroupCon Value object of GeOrgGroup to add.
     * @return new id.
     */
    public Integer addGeOrgGroup(GeOrgGroupCon geOrgGroupCon) throws SQLException {
    
        // Arguments are bound by position and must follow the procedure's parameter order. Insert
        // takes the account organization first, where update takes the group id first.
        SPObj spObj = new SPObj("pkg_tab_ge_org_group.dml_insert");
        spObj.setIn(geOrgGroupCon.getGeOrgIDAccount());
        spObj.setIn(geOrgGroupCon.getGrpName());
        spObj.setIn(geOrgGroupCon.getGrpDescr());
        spObj.setIn(geOrgGroupCon.getGeOrgGroupTypeId());
        spObj.setIn(geOrgGroupCon.getSortOrder());
        spObj.setIn(geOrgGroupCon.isPickingGroup());
        // output typ
        spObj.setOutint("ge_org_group_id");
        dbConn.exesp(spObj);
    
        return spObj.getint("ge_org_group_id");
    }

    /**
     * This method is used to delete one record.
     * 
     * @param GeOrgGroupId The ID of the record to delete.
     */
    public void delGeOrgGroup(Integer GeOrgGroupId) throws SQLException {

    	SPObj spObj = new SPObj("pkg_tab_ge_org_group.dml_delete");
        spObj.setIn(GeOrgGroupId);
        dbConn.exesp(spObj);
    }
    
    /**
     * This method is used to update one record.
     * 
     * @param geOrgGroupCon Value object of GeOrgGroup to update.
     */
    public void updGeOrgGroup(GeOrgGroupCon geOrgGroupCon) throws SQLException {
    
        SPObj spObj = new SPObj("pkg_tab_ge_org_group.dml_update");
        spObj.setIn(geOrgGroupCon.getGeOrgGroupID());
        spObj.setIn(geOrgGroupCon.getGrpName());
        spObj.setIn(geOrgGroupCon.getGrpDescr());
        spObj.setIn(geOrgGroupCon.getGeOrgGroupTypeId());
        spObj.setIn(geOrgGroupCon.getSortOrder());
        spObj.setIn(geOrgGroupCon.isPickingGroup());
        dbConn.exesp(spObj);
    }


    
    /**
     * This method is used to get a list of unique groups for an organization account.
     * 
     * @param GeOrgIdAccount The ID of the account organization.
     * @return OrderedTable Table containing all matching GeOrgGroupCons.
     */
    public OrderedTable<Integer, GeOrgGroupCon> getGeOrgGroupAccount(Integer GeOrgIdAccount) throws SQLException {
    	// Uses group type 1. Callers that need another type call getGeOrgGroupAccountAndType
    	// directly.
    	return getGeOrgGroupAccountAndType(GeOrgIdAccount, 1);
    }
    
    /**
     * Returns the groups of one account organization and one group type, keyed by group id. If no
     * rows match, the table is empty rather than null.
     */
    public OrderedTable<Integer, GeOrgGroupCon> getGeOrgGroupAccountAndType(Integer GeOrgIdAccount, Integer type) throws SQLException {
        OrderedTable<Integer, GeOrgGroupCon> oTable = new OrderedTable<Integer, GeOrgGroupCon>();
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org_group.get_all_for_acc_org_and_type");
    		// The cursor name is a lookup key and must match the getCur call below.
    		spObj.setCur("getAllForGeOrgAccount");
    		spObj.setIn(GeOrgIdAccount);
    		spObj.setIn(type);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForGeOrgAccount");
            while (resset.next()) {
                    GeOrgGroupCon tempCon = new GeOrgGroupCon();
                    tempCon.setGeOrgGroupID(resset.getInt("ge_org_group_id"));
                    // getInt returns 0 for SQL NULL, so wasNull must be checked straight after the
                    // read, before any other column is fetched.
                    if (resset.wasNull()) {tempCon.setGeOrgGroupID(null);}
                    tempCon.setGeOrgIDAccount(resset.getInt("ge_org_id_account"));
                    if (resset.wasNull()) {tempCon.setGeOrgIDAccount(null);}
                    tempCon.setOrgCode(resset.getString("ge_org_code"));
                    tempCon.setOrgShortName(resset.getString("ge_org_shortname"));
                    tempCon.setOrgName(resset.getString("ge_org_name"));
                    tempCon.setGrpName(resset.getString("group_name"));
                    tempCon.setGrpDescr(resset.getString("group_descr"));
                    // This column has no wasNull check, so a NULL type id arrives as 0. The same
                    // holds for sort_order.
                    tempCon.setGeOrgGroupTypeId(resset.getInt("ge_org_grp_type_id"));
                    tempCon.setGeOrgGroupTypeName(resset.getString("ge_org_grp_type_name"));
                    tempCon.setSortOrder(resset.getInt("sort_order"));
                    // Only the value 1 means true. Any other value, including NULL read as 0,
                    // gives false.
                    tempCon.setPickingGroup(resset.getInt("picking_group")==1);
                    tempCon.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                    tempCon.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                    oTable.put(tempCon.getGeOrgGroupID(), tempCon);
            }
            return oTable;
        } finally {
            // A close failure is ignored so that it cannot hide the returned table or an exception
            // already in flight. Both statements are closed whether or not the read succeeded.
            if (resset != null) {try {resset.close();} catch (SQLException e) {}}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * This method is used to get all types that can be used for groups.
     * 
     * @param moduleAlmaUnitGroups Whether the unit group type is included.
     * @return OrderedTable Table containing all matching GeOrgGroupTypeCons.
     */
    public OrderedTable<Integer, GeOrgGroupTypeCon> getGeOrgGroupType(boolean moduleAlmaUnitGroups) throws SQLException {
        // Returns all group types keyed by type id. Type 2 is left out unless moduleAlmaUnitGroups
        // is true.
        OrderedTable<Integer, GeOrgGroupTypeCon> oTable = new OrderedTable<Integer, GeOrgGroupTypeCon>();
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org_grp_type.get_all");
    		// The cursor name must match the getCur call that reads it.
    		spObj.setCur("getGeOrgGroupType");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getGeOrgGroupType");
            while (resset.next()) {
                    GeOrgGroupTypeCon tempCon = new GeOrgGroupTypeCon();
                    tempCon.setGeOrgGroupTypeID(resset.getInt("ge_org_grp_type_id"));
                    // wasNull is checked right after getInt, because getInt would otherwise report
                    // a NULL id as 0.
                    if (resset.wasNull()) {tempCon.setGeOrgGroupTypeID(null);}
                    tempCon.setGeOrgGroupTypeName(resset.getString("ge_org_grp_type_name"));
                    tempCon.setGeOrgGroupTypeDesc(resset.getString("ge_org_grp_type_descr"));
                    tempCon.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                    tempCon.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                    
                    // Check if type is intended for unit groups
                    if (tempCon.getGeOrgGroupTypeID().intValue() == 2) {
                    	// Add unit type only if the unit groups module is enabled
                    	if (moduleAlmaUnitGroups) {
                            oTable.put(tempCon.getGeOrgGroupTypeID(), tempCon);
                    	}
                    }
                    else {
                        oTable.put(tempCon.getGeOrgGroupTypeID(), tempCon);
                    }
            }
            return oTable;
        } finally {
            // Close errors are swallowed and both statements are always closed, as in
            // getGeOrgGroupAccountAndType.
            if (resset != null) {try {resset.close();} catch (SQLException e) {}}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
