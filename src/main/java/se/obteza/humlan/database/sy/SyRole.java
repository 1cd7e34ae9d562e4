/*
 * Reads, adds, updates and deletes roles, and lists role types, by calling stored procedures
 * through the DBConn given to the constructor. The lookups open a named cursor and copy each row
 * into a container keyed by its id. They then close the cursor and statements in a finally block.
 * addRole writes the database-assigned id back into the passed SyRoleCon, so a caller can use it
 * right after the call.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This is a class for handling database calls to TAB_SY_ROLES.
 *
 */
public class SyRole {
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyRole object.
     *
     * @param dbConn Connection to the database
     */
    public SyRole(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    public OrderedTable<Integer,SyRoleCon> getAllRoles() throws SQLException {
        ResultSet resset = null;
        
        try {
            SPObj spObj = new SPObj("pkg_sy_role.get_all_for_role");
            spObj.setCur("roles");
            dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("roles");
            
            OrderedTable<Integer,SyRoleCon> roleOrdTab = new OrderedTable<Integer,SyRoleCon>();
            
            while (resset.next()) {
                SyRoleCon roleCon = new SyRoleCon();
                roleCon.idint = resset.getInt("sy_role_id");
                roleCon.nameStr = resset.getString("name");
                roleCon.descStr = resset.getString("descr");
                roleCon.roleTypeId = resset.getInt("sy_role_type_id");
                roleCon.roleTypeName = resset.getString("role_type_name");
                // Each of the three access flags becomes true only when its column holds exactly
                // 1.
                roleCon.accessOtherUnits = resset.getInt("access_other_units") == 1;
                roleCon.accessAllPatrons = resset.getInt("access_all_patrons") == 1;
                roleCon.defUnitSelected = resset.getInt("def_unit_selected") == 1;
                roleCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
                roleCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
                // Rows are keyed by the boxed role id; the id is read with getInt, so a NULL id
                // becomes key 0.
                roleOrdTab.put(new Integer(roleCon.idint),roleCon);
            }
            
            return roleOrdTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch(SQLException ex) {
                }
            }
            // Statements are closed after the cursor, whether the loop finished or threw.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();          
        }
    }
    
    /**
     * Add a role.
     *
     * @param roleCon The role to add
     * @exception SQLException if the database generates an error
     */
    public void addRole(SyRoleCon roleCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_role.do_insert");
        
        // Inputs are bound by position, so this order must match the parameter order of the insert
        // procedure.
        spObj.setIn(roleCon.nameStr);
        spObj.setIn(roleCon.descStr);
        // The parent value is sent only on insert; updateRole passes no parent.
        spObj.setIn(roleCon.parentStr);
        spObj.setIn(roleCon.roleTypeId);
        spObj.setIn(roleCon.accessOtherUnits);
        spObj.setIn(roleCon.accessAllPatrons);
        spObj.setIn(roleCon.defUnitSelected);
        // The out parameter has to be registered before exesp so that its value can be fetched by
        // name afterwards.
        spObj.setOutint("id");
        dbConn.exesp(spObj);
        
        // Retrieve ID for added role
        roleCon.idint = spObj.getInt("id");
    }
    
    /**
     * Updates specified role
     *
     * @param roleCon The role to update
     * @exception SQLException  if the database call fails
     */
    public void updateRole(SyRoleCon roleCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_sy_role.dml_update");
        // Update binds the id first and then the same fields as insert, minus the parent, and
        // calls a different package from the one used by insert and delete.
        spObj.setIn(roleCon.idint);
        spObj.setIn(roleCon.nameStr);
        spObj.setIn(roleCon.descStr);
        spObj.setIn(roleCon.roleTypeId);
        spObj.setIn(roleCon.accessOtherUnits);
        spObj.setIn(roleCon.accessAllPatrons);
        spObj.setIn(roleCon.defUnitSelected);
        dbConn.exesp(spObj);
    }
    
    /**
     * Removes specified role.
     *
     * @param id id of the role to remove
     * @exception SQLException if the database generates an error
     */
    public void deleteRole(int id) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_role.do_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }
    
    /**
     * Gets the different role types
     *
     * @return an ordered table with all the role types
     * @exception SQLException if the database generates an error
     */
    public OrderedTable<Integer, SyRoleTypesCon> getRoleTypes() throws SQLException {
        ResultSet rs = null;
        OrderedTable<Integer, SyRoleTypesCon> roleTypesOrdTab = new OrderedTable<Integer, SyRoleTypesCon>();
        SPObj spObj = new SPObj("pkg_sy_role_type.get_all");
        spObj.setCur("roleTypes");
        
        try {
            dbConn.execute_sp(spObj, false);
            rs = spObj.getCur("roleTypes");
            while (rs.next()) {
                SyRoleTypesCon roleTypes = new SyRoleTypesCon();
                roleTypes.setSy_role_type_id(rs.getInt("sy_role_type_id"));
                roleTypes.setRoleTypeName(rs.getString("name"));
                roleTypes.setUserIdCreate(rs.getString("sy_user_id_create"));
                roleTypes.setUserIdModify(rs.getString("sy_user_id_modify"));
                // These dates are read with getDate, whereas getAllRoles reads its create and
                // modify columns with getTimestamp.
                roleTypes.setCreateDateTime(rs.getDate("create_datetime"));
                roleTypes.setModifyDateTime(rs.getDate("modify_datetime"));
                // Each role type is keyed by its id as read back from the container.
                roleTypesOrdTab.put(roleTypes.getSy_role_type_id(), roleTypes);
            }
            
            return roleTypesOrdTab;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch(SQLException ex) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
