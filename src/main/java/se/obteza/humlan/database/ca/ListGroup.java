/*
 * Wraps stored procedures for list groups (ca_list_type records), the users attached to them, and
 * two lookup lists: RSS directories and users of a given role type. Write calls fill an SPObj with
 * inputs and run it with exesp, reading any generated id back from a named out parameter. Read
 * calls register a named cursor, add inputs, run with execute_sp, then map each row into an
 * OrderedTable. Their finally blocks close the result set and the DBConn statements even when
 * mapping throws. Account-scoped reads take the org id from GlobalInfo at call time.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ListGroup {
    private DBConn db = null;
    /**
     * Fixed role argument passed by getAllUsersByRoleType; the query selects users by this value
     * together with the current account org.
     */
    private static final int roleId = 2;

    public ListGroup(DBConn db) {
        this.db = db;
    }

    /**
     * Creates a list group from name and description and returns the id the procedure writes to
     * its ca_list_type_id out parameter. Inputs are added in call order, so the name goes before
     * the description here.
     */
    public int insert(ListGroupCon listGroup) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_list_type.do_insert");
        spObj.setIn(listGroup.getName());
        spObj.setIn(listGroup.getDescription());
        spObj.setOutint("ca_list_type_id");
        db.exesp(spObj);
        return spObj.getint("ca_list_type_id");
    }

    /**
     * Updates the name and description of the group identified by getListTypeId(); the id is
     * passed first, ahead of the two text fields.
     */
    public void update(ListGroupCon listGroup) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_list_type.do_update");
        spObj.setIn(listGroup.getListTypeId());
        spObj.setIn(listGroup.getName());
        spObj.setIn(listGroup.getDescription());
        db.exesp(spObj);
    }

    public void delete(Integer id) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_list_type.do_delete");
        spObj.setIn(id);
        db.exesp(spObj);
    }

    /**
     * Lists the groups of the current account org. Keys are 0-based row positions in cursor order,
     * not ca_list_type_id values: three rows give keys 0, 1 and 2, and each group carries its own
     * id inside. An empty cursor yields an empty table.
     */
    public OrderedTable<Integer, ListGroupCon> getAllForAccountOrg()
    throws SQLException {
        OrderedTable<Integer, ListGroupCon> groups =
                new OrderedTable<Integer, ListGroupCon>();
        SPObj spobj = new SPObj
        (
                "pkg_ca_list_type.get_all_for_account_org"
        );
        ResultSet rs = null;
        int accountOrg = GlobalInfo.getAcctOrgId();
        try {
            // The cursor name registered here must match the one passed to getCur below, because
            // that name is how the rows are fetched back.
            spobj.setCur("getAllForAccountOrg");
            spobj.setIn(accountOrg);
            db.execute_sp(spobj, false);
            rs = spobj.getCur("getAllForAccountOrg");
            int position = 0;
            while (rs.next()) {
                ListGroupCon group = new ListGroupCon();
                int listTypeId = rs.getInt("ca_list_type_id");
                group.setListTypeId(listTypeId);
                group.setName(rs.getString("name"));
                group.setDescription(rs.getString("descr"));
                group.setUserIdCreate(rs.getString("sy_user_id_create"));
                group.setUserIdModify(rs.getString("sy_user_id_modify"));
                group.setModifyDateTime(rs.getTimestamp("modify_datetime"));
                group.setCreateDateTime(rs.getTimestamp("create_datetime"));

                groups.put(position, group);
                position++;
            }
            return groups;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch (SQLException e) {
                    //ignore
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Maps every RSS directory id to its rss_name. Unlike getAllForAccountOrg, the keys are
     * database ids and no account filter is applied.
     */
    public OrderedTable<Integer, String> getAllRss() throws SQLException {
        OrderedTable<Integer, String> rss = new OrderedTable<Integer, String>();
        SPObj spobj = new SPObj("pkg_sy_rss_directory.get_all");
        ResultSet rs = null;
        try {
            spobj.setCur("getRssDir");
            db.execute_sp(spobj, false);
            rs = spobj.getCur("getRssDir");
            while (rs.next()) {
                int id = rs.getInt("sy_rss_directory_id");
                String rssName = rs.getString("rss_name");
                rss.put(id, rssName);
            }
            return rss;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch(SQLException e) {
                    //ignore
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Returns sy_user_id mapped to first_name for users of the current account org that match
     * roleId. The account id is added before the role, following the procedure's input order.
     */
    public OrderedTable<String, String> getAllUsersByRoleType()
    throws SQLException {
        OrderedTable<String, String> users =
                new OrderedTable<String, String>();
        SPObj spobj = new SPObj("pkg_sy_user.get_all_for_role_type");
        ResultSet rs = null;
        int accountOrg = GlobalInfo.getAcctOrgId();
        try {
            spobj.setCur("getUsersDir");
            spobj.setIn(accountOrg);
            spobj.setIn(ListGroup.roleId);
            db.execute_sp(spobj, false);
            rs = spobj.getCur("getUsersDir");
            while (rs.next()) {
                String id = rs.getString("sy_user_id");
                String name = rs.getString("first_name");
                users.put(id, name);
            }
            return users;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch(SQLException e) {
                    //ignore
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Returns the members of one list group, keyed by ca_list_user_id so that a caller can pass a
     * key straight to removeOpacUser.
     */
    public OrderedTable<Integer, CaListUserCon> getAllUsersForListType(int listTypeId)
    throws SQLException {
        OrderedTable<Integer, CaListUserCon> users =
                new OrderedTable<Integer, CaListUserCon>();
        SPObj spobj = new SPObj("pkg_ca_list_user.get_all_for_list_type");
        ResultSet rs = null;
        try {
            spobj.setCur("getAllUsers");
            spobj.setIn(listTypeId);
            db.execute_sp(spobj, false);
            rs = spobj.getCur("getAllUsers");
            while (rs.next()) {
                CaListUserCon listUserCon = new CaListUserCon();
                int caListUserId = rs.getInt("ca_list_user_id");

                listUserCon.setCaListTypeId(rs.getInt("ca_list_type_id"));
                listUserCon.setCaListUserId(caListUserId);
                listUserCon.setListTypeName(rs.getString("list_type_name"));
                listUserCon.setSyUserId(rs.getString("sy_user_id"));
                listUserCon.setFirstName(rs.getString("first_name"));
                listUserCon.setCreateDateTime(rs.getTimestamp("create_datetime"));
                listUserCon.setModifyDateTime(rs.getTimestamp("modify_datetime"));
                listUserCon.setUserIdCreate(rs.getString("sy_user_id_create"));
                listUserCon.setUserIdModify(rs.getString("sy_user_id_modify"));
                users.put(caListUserId, listUserCon);
            }
            return users;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch(SQLException e) {
                    //ignore
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

    /**
     * Adds a user to a list group and returns the new ca_list_user_id, the same key used by
     * getAllUsersForListType and removeOpacUser.
     */
    public int addOpacUser(int listTypeId, String syUserId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_list_user.do_insert");
        spObj.setIn(listTypeId);
        spObj.setIn(syUserId);
        spObj.setOutint("ca_list_user_id");
        db.exesp(spObj);
        return spObj.getint("ca_list_user_id");
    }

    public void removeOpacUser(int caListUserId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ca_list_user.do_delete");
        spObj.setIn(caListUserId);
        db.exesp(spObj);
    }

    /**
     * Loads one group, reading only the first cursor row. The id is not set on the result, so
     * listTypeId keeps the ListGroupCon default. When no row matches, the caller receives an
     * object with all fields at their defaults rather than null.
     */
    public ListGroupCon retrieveListGroup(int caListTypeId) throws SQLException {
        ListGroupCon group = new ListGroupCon();
        ResultSet rs = null;
        SPObj spObj = new SPObj("pkg_ca_list_type.get_all_for_list_type");
        try {
            spObj.setCur("getListType");
            spObj.setIn(caListTypeId);
            db.execute_sp(spObj, false);
            rs = spObj.getCur("getListType");
            if (rs.next()) {
                group.setName(rs.getString("name"));
                group.setDescription(rs.getString("descr"));
                group.setUserIdCreate(rs.getString("sy_user_id_create"));
                group.setUserIdModify(rs.getString("sy_user_id_modify"));
                group.setModifyDateTime(rs.getTimestamp("modify_datetime"));
                group.setCreateDateTime(rs.getTimestamp("create_datetime"));
            }
            return group;
        } finally {
            if (rs != null) {
                try {
                    rs.close();
                } catch(SQLException e) {
                    //ignore
                }
            }
            db.closecStmt();
            db.closeCallableStatement();
        }
    }

}
