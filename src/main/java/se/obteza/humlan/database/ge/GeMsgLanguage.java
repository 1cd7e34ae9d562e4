/*
 * Maps message languages to procedures in pkg_ge_msg_language, following the same pattern as the
 * message key mapper. Inserts, updates and deletes go through exesp, and getAll reads a named
 * cursor into GeMsgLanguageCon objects keyed by language id. The default flag is sent with both
 * insert and update, and updateDefaultLanguage moves the default from one language to another in a
 * single procedure call.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeMsgLanguage {

    private DBConn dbConn = null;

    public GeMsgLanguage(DBConn db) {
        dbConn = db;
    }

    /**
     * The generated id is read from the ge_msg_language_id output after the call and stored on the
     * passed object.
     */
    public void insert(GeMsgLanguageCon geMsgLanguageCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_language.do_insert");
        spObj.setIn(geMsgLanguageCon.getName());
        spObj.setIn(geMsgLanguageCon.getDescription());
        spObj.setIn(geMsgLanguageCon.isDefaultLanguage());
        spObj.setOutint("ge_msg_language_id");
        dbConn.exesp(spObj);
        geMsgLanguageCon.setId(spObj.getInt("ge_msg_language_id"));
    }

    public void update(GeMsgLanguageCon geMsgLanguageCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_language.do_update");
        spObj.setIn(geMsgLanguageCon.getId());
        spObj.setIn(geMsgLanguageCon.getName());
        spObj.setIn(geMsgLanguageCon.getDescription());
        spObj.setIn(geMsgLanguageCon.isDefaultLanguage());
        dbConn.exesp(spObj);
    }

    /**
     * Takes only the id; unlike the message key delete, there is no warning flag to pass.
     */
    public void delete(Integer id) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_language.do_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }

    /**
     * Both ids go to one procedure, old default first and new second; for example, moving the
     * default from language 1 to language 2 sends 1 and then 2.
     */
    public void updateDefaultLanguage(Integer oldDefId, Integer newDefId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_language.do_update_default_language");
        spObj.setIn(oldDefId);
        spObj.setIn(newDefId);
        dbConn.exesp(spObj);
    }

    public OrderedTable<Integer, GeMsgLanguageCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_language.get_all");
            spObj.setCur("getAllMsgLanguage");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgLanguage");
            OrderedTable<Integer, GeMsgLanguageCon> ordTab = new OrderedTable<Integer, GeMsgLanguageCon>();
            while (resset.next()) {
                GeMsgLanguageCon geMsgLanguageCon = new GeMsgLanguageCon();
                geMsgLanguageCon.setId(resset.getInt("ge_msg_language_id"));
                geMsgLanguageCon.setName(resset.getString("ge_msg_language_name"));
                geMsgLanguageCon.setDescription(resset.getString("ge_msg_language_descr"));
                // A NULL default_language reads as false.
                geMsgLanguageCon.setDefaultLanguage(resset.getBoolean("default_language"));
                geMsgLanguageCon.setCreatedBy(resset.getString("sy_user_id_create"));
                geMsgLanguageCon.setCreated(resset.getTimestamp("create_datetime"));
                geMsgLanguageCon.setModifiedBy(resset.getString("sy_user_id_modify"));
                geMsgLanguageCon.setModified(resset.getTimestamp("modify_datetime"));
                ordTab.put(geMsgLanguageCon.getId(), geMsgLanguageCon);
            }
            return ordTab;
        } finally {
            // Closing errors are swallowed so that the statement cleanup below still runs and a
            // reading error is not hidden.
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
