package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class keeps all the methods to control Db on the table ge_org_group_member.
 * 
 */
public class GeOrgGroupMember {

    private DBConn dbConn = null;

    public GeOrgGroupMember(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * This method is used to add a new record.
     * 
     * @param GeOrgGroupId The group to which the member unit is added. 
     * @param GeOrgGrpTypeId The type of the group.
     * @param GeOrgIdUnit The ID of the unit that is a member of the group.
     * @return new id.
     */
    public Integer addGeOrgGroupMember(Integer GeOrgGroupId, Integer GeOrgGrpTypeId, Integer GeOrgIdUnit) throws SQLException {
    
        // Arguments are positional: group, group type, then unit. Swapping two of them would still
        // bind without error, since all are Integer.
        SPObj spObj = new SPObj("pkg_tab_ge_org_group_member.dml_insert");
        spObj.setIn(GeOrgGroupId);
        spObj.setIn(GeOrgGrpTypeId);
        spObj.setIn(GeOrgIdUnit);
        // output typ
        spObj.setOutint("ge_org_group_member_id");
        dbConn.getSessionUserId();
        dbConn.exesp(spObj);
    
        return spObj.getint("ge_org_group_member_id");
    }

    /**
     * This method is used to delete one record.
     * 
     * @param GeOrgGroupMemberId The ID of the record to delete.
     */
    public void delGeOrgGroupMember(Integer GeOrgGroupMemberId) throws SQLException {

    	SPObj spObj = new SPObj("pkg_tab_ge_org_group_member.dml_delete");
        spObj.setIn(GeOrgGroupMemberId);
        dbConn.exesp(spObj);
    }

    
    /**
     * This method is used to get all unit records that are associated with the given group.
     * 
     * @param GeOrgGroupId The group ID.
     * @return OrderedTable Table containing all matching GeOrgGroupMemberCons.
     */
    public OrderedTable<Integer, GeOrgGroupMemberCon> getGeOrgGroup(Integer GeOrgGroupId) throws SQLException {
        // Returns the member units of one group, keyed by member id. If the group has no members,
        // the table is empty.
        OrderedTable<Integer, GeOrgGroupMemberCon> oTable = new OrderedTable<Integer, GeOrgGroupMemberCon>();
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_org_group_member.get_all_for_ge_org_group");
    		// The cursor name must match the getCur call below.
    		spObj.setCur("getAllForGeOrgGroup");
    		spObj.setIn(GeOrgGroupId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllForGeOrgGroup");
            while (resset.next()) {
                    GeOrgGroupMemberCon tempCon = new GeOrgGroupMemberCon();
                    tempCon.setGeOrgGroupMemberID(resset.getInt("ge_org_group_member_id"));
                    // Each wasNull check must follow its own getInt at once, so that a NULL id
                    // becomes null instead of 0.
                    if (resset.wasNull()) {tempCon.setGeOrgGroupMemberID(null);}
                    tempCon.setGeOrgGroupID(resset.getInt("ge_org_group_id"));
                    if (resset.wasNull()) {tempCon.setGeOrgGroupID(null);}
                    tempCon.setGeOrgIDUnit(resset.getInt("ge_org_id_unit"));
                    if (resset.wasNull()) {tempCon.setGeOrgIDUnit(null);}
                    tempCon.setCode(resset.getString("ge_org_code"));
                    tempCon.setShortName(resset.getString("ge_org_shortname"));
                    tempCon.setName(resset.getString("ge_org_name"));
                    tempCon.setCreatedStr(Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
                    tempCon.setModifiedStr(Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
                    oTable.put(tempCon.getGeOrgGroupMemberID(), tempCon);
            }
            return oTable;
        } finally {
            // A close failure is ignored so it cannot replace the result or the original
            // exception. Statements are released on every path.
            if (resset != null) {try {resset.close();} catch (SQLException e) {}}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
