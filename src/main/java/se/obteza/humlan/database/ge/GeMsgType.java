/*
 * Maps message types, each tied to an account org id and a system message type id, to stored
 * procedures. Inserts and updates use pkg_tab_ge_msg_type, while delete and both reads use
 * pkg_ge_msg_type. Both read methods turn each cursor row into a GeMsgTypeCon through
 * getMsgTypeFromCursor, so the column mapping lives in one place, but they key their tables
 * differently. Every read closes its result set and the statements on the shared DBConn in a
 * finally block.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeMsgType {

    private DBConn dbConn = null;

    public GeMsgType(DBConn db) {
        dbConn = db;
    }

    /**
     * The account org and system message type are set only here; the generated id comes back in
     * ge_msg_type_id and is written to the passed object.
     */
    public void insert(GeMsgTypeCon geMsgTypeCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_msg_type.dml_insert");
        spObj.setIn(geMsgTypeCon.getAccountOrgId());
        spObj.setIn(geMsgTypeCon.getSystemMessageTypeId());
        spObj.setIn(geMsgTypeCon.getOrder());
        spObj.setIn(geMsgTypeCon.getRelationShowOrder());
        spObj.setOutint("ge_msg_type_id");
        dbConn.exesp(spObj);
        geMsgTypeCon.setId(spObj.getInt("ge_msg_type_id"));
    }

    /**
     * Only the id, show order and relation show order are sent, so an update cannot change the
     * account org or the system message type.
     */
    public void update(GeMsgTypeCon geMsgTypeCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_msg_type.dml_update");
        spObj.setIn(geMsgTypeCon.getId());
        spObj.setIn(geMsgTypeCon.getOrder());
        spObj.setIn(geMsgTypeCon.getRelationShowOrder());
        dbConn.exesp(spObj);
    }

    public void delete(Integer id) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_type.do_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }

    /**
     * Registers only the cursor and sends no input; rows are keyed by ge_msg_type_id.
     */
    public OrderedTable<Integer, GeMsgTypeCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_type.get_all_for_account_org");
            spObj.setCur("getAllMsgType");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgType");
            OrderedTable<Integer, GeMsgTypeCon> ordTab = new OrderedTable<Integer, GeMsgTypeCon>();
            while (resset.next()) {
                GeMsgTypeCon geMsgTypeCon = getMsgTypeFromCursor(resset);
                ordTab.put(geMsgTypeCon.getId(), geMsgTypeCon);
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

    /**
     * Rows are keyed by system message type id, not by ge_msg_type_id: a row with ge_msg_type_id
     * 12 and sy_ge_msg_type_id 3 is stored under 3.
     */
    public OrderedTable<Integer, GeMsgTypeCon> getAllForOrg(Integer orgId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_type.get_selected_for_ge_org");
            spObj.setCur("getAllMsgTypeForOrg");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgTypeForOrg");
            OrderedTable<Integer, GeMsgTypeCon> ordTab = new OrderedTable<Integer, GeMsgTypeCon>();
            while (resset.next()) {
                GeMsgTypeCon geMsgTypeCon = getMsgTypeFromCursor(resset);
                ordTab.put(geMsgTypeCon.getSystemMessageTypeId(), geMsgTypeCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            // Runs whether or not reading succeeded.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Reads the row the cursor is already on and never advances it, so the caller must call next()
     * first. NULL integer columns become 0 through getInt.
     */
    private GeMsgTypeCon getMsgTypeFromCursor(ResultSet resset) throws SQLException {
        GeMsgTypeCon geMsgTypeCon = new GeMsgTypeCon();
        geMsgTypeCon.setId(resset.getInt("ge_msg_type_id"));
        geMsgTypeCon.setAccountOrgId(resset.getInt("ge_org_id_account"));
        geMsgTypeCon.setSystemMessageTypeId(resset.getInt("sy_ge_msg_type_id"));
        geMsgTypeCon.setName(resset.getString("sy_ge_msg_type_name"));
        geMsgTypeCon.setOrder(resset.getInt("show_order"));
        geMsgTypeCon.setRelationShowOrder(resset.getInt("relation_show_order"));
        geMsgTypeCon.setCreatedBy(resset.getString("sy_user_id_create"));
        geMsgTypeCon.setCreated(resset.getTimestamp("create_datetime"));
        geMsgTypeCon.setModifiedBy(resset.getString("sy_user_id_modify"));
        geMsgTypeCon.setModified(resset.getTimestamp("modify_datetime"));
        return geMsgTypeCon;
    }

}
