/*
 * Carries a role type id and name with the users and times of creation and change. The setters
 * store each value as given.
 */
package se.obteza.humlan.database.sy;

import java.util.Date;

/**
 * Holds a role type, as read by SyRole.getRoleTypes.
 */
public class SyRoleTypesCon {

    /**
     * A primitive, so it reads 0 until set. Its accessors keep the underscored name, as in
     * getSy_role_type_id.
     */
    private int sy_role_type_id;
    private String roleTypeName;
    private String userIdCreate;
    private String userIdModify;
    /**
     * Date objects are held by reference, so a caller that changes a passed Date afterwards
     * changes the stored one too.
     */
    private Date createDateTime;
    private Date modifyDateTime;

    public int getSy_role_type_id() {
        return sy_role_type_id;
    }

    public void setSy_role_type_id(int sy_role_type_id) {
        this.sy_role_type_id = sy_role_type_id;
    }

    public String getRoleTypeName() {
        return roleTypeName;
    }

    public void setRoleTypeName(String roleTypeName) {
        this.roleTypeName = roleTypeName;
    }

    public void setUserIdCreate(String userIdCreate) {
        this.userIdCreate = userIdCreate;
    }

    public void setUserIdModify(String userIdModify) {
        this.userIdModify = userIdModify;
    }

    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }
}
