/*
 * Maps message keys to stored procedures in pkg_ge_msg_key. Each method builds an SPObj naming a
 * procedure, adds inputs, outputs or cursors, runs it on the DBConn given to the constructor and
 * copies the results into GeMsgKeyCon, GeMsgLanguageCon or GeMsgTxtCon objects. Write methods run
 * through exesp, while read methods run through execute_sp and then pull rows from named cursors.
 * Every read method closes its result sets and then calls closecStmt and closeCallableStatement on
 * the shared connection in a finally block, so this cleanup runs even when reading fails.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeMsgKey {

    /**
     * Supplied by the caller and used for every call; nothing here closes the connection itself,
     * only the statements after each read.
     */
    private DBConn dbConn = null;

    public GeMsgKey(DBConn db) {
        dbConn = db;
    }

    /**
     * The new key id comes back through the ge_msg_key_id output parameter and is written into the
     * passed object, so after the call the caller's GeMsgKeyCon carries the generated id.
     */
    public void insert(GeMsgKeyCon geMsgKeyCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_key.do_insert");
        spObj.setIn(geMsgKeyCon.getName());
        spObj.setOutint("ge_msg_key_id");
        dbConn.exesp(spObj);
        geMsgKeyCon.setId(spObj.getInt("ge_msg_key_id"));
    }

    public void update(GeMsgKeyCon geMsgKeyCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_key.do_update");
        spObj.setIn(geMsgKeyCon.getId());
        spObj.setIn(geMsgKeyCon.getName());
        dbConn.exesp(spObj);
    }

    /**
     * The flag is inverted before it is sent: warning=true passes false and warning=false passes
     * true.
     */
    public void delete(Integer id, boolean warning) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_key.do_delete");
        spObj.setIn(id);
        spObj.setIn(!warning);
        dbConn.exesp(spObj);
    }

    /**
     * Rows are keyed by ge_msg_key_id; a NULL id column reads as 0 through getInt.
     */
    public OrderedTable<Integer, GeMsgKeyCon> getAll() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_key.get_all");
            spObj.setCur("getAllMsgKey");
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgKey");
            OrderedTable<Integer, GeMsgKeyCon> ordTab = new OrderedTable<Integer, GeMsgKeyCon>();
            while (resset.next()) {
                GeMsgKeyCon geMsgKeyCon = new GeMsgKeyCon();
                geMsgKeyCon.setId(resset.getInt("ge_msg_key_id"));
                geMsgKeyCon.setName(resset.getString("ge_msg_key_name"));
                geMsgKeyCon.setCreatedBy(resset.getString("sy_user_id_create"));
                geMsgKeyCon.setCreated(resset.getTimestamp("create_datetime"));
                ordTab.put(geMsgKeyCon.getId(), geMsgKeyCon);
            }
            return ordTab;
        } finally {
            // Close failures are ignored so that they do not replace an exception thrown while
            // reading rows.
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
     * Fills the three caller-supplied tables in place from three cursors of one procedure call and
     * returns nothing. If reading fails midway, the tables already filled keep the rows added so
     * far. Languages are keyed by language id and texts by their language id, so a text can be
     * matched to its entry in usedLanguages.
     */
    public void initMessageTextFrame(Integer geMsgKeyId, OrderedTable<Integer, GeMsgLanguageCon> usedLanguages,
                                     OrderedTable<Integer, GeMsgLanguageCon> unusedLanguages, OrderedTable<Integer, GeMsgTxtCon> texts)
            throws SQLException {

        // These start as null so that the finally block closes only the cursors that were actually
        // fetched.
        ResultSet resset1 = null;
        ResultSet resset2 = null;
        ResultSet resset3 = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_key.init_message_text_frame");
            // The three cursors are registered before the key id input, the same order that
            // getAllForKey in GeMsgTxt uses.
            spObj.setCur("msg_lang_used");
            spObj.setCur("msg_lang_unused");
            spObj.setCur("msg_txt");
            spObj.setIn(geMsgKeyId);
            dbConn.execute_sp(spObj, false);
            resset1 = spObj.getCur("msg_lang_used");
            while (resset1.next()) {
                GeMsgLanguageCon geMsgLanguageCon = new GeMsgLanguageCon();
                geMsgLanguageCon.setId(resset1.getInt("ge_msg_language_id"));
                geMsgLanguageCon.setName(resset1.getString("ge_msg_language_name"));
                geMsgLanguageCon.setDescription(resset1.getString("ge_msg_language_descr"));
                // getBoolean yields false for a NULL default_language value.
                geMsgLanguageCon.setDefaultLanguage(resset1.getBoolean("default_language"));
                geMsgLanguageCon.setCreatedBy(resset1.getString("sy_user_id_create"));
                geMsgLanguageCon.setCreated(resset1.getTimestamp("create_datetime"));
                geMsgLanguageCon.setModifiedBy(resset1.getString("sy_user_id_modify"));
                geMsgLanguageCon.setModified(resset1.getTimestamp("modify_datetime"));
                usedLanguages.put(geMsgLanguageCon.getId(), geMsgLanguageCon);
            }
            resset2 = spObj.getCur("msg_lang_unused");
            while (resset2.next()) {
                GeMsgLanguageCon geMsgLanguageCon = new GeMsgLanguageCon();
                geMsgLanguageCon.setId(resset2.getInt("ge_msg_language_id"));
                geMsgLanguageCon.setName(resset2.getString("ge_msg_language_name"));
                geMsgLanguageCon.setDescription(resset2.getString("ge_msg_language_descr"));
                geMsgLanguageCon.setDefaultLanguage(resset2.getBoolean("default_language"));
                geMsgLanguageCon.setCreatedBy(resset2.getString("sy_user_id_create"));
                geMsgLanguageCon.setCreated(resset2.getTimestamp("create_datetime"));
                geMsgLanguageCon.setModifiedBy(resset2.getString("sy_user_id_modify"));
                geMsgLanguageCon.setModified(resset2.getTimestamp("modify_datetime"));
                unusedLanguages.put(geMsgLanguageCon.getId(), geMsgLanguageCon);
            }
            resset3 = spObj.getCur("msg_txt");
            while (resset3.next()) {
                GeMsgTxtCon geMsgTxtCon = new GeMsgTxtCon();
                geMsgTxtCon.setMsgKeyId(resset3.getInt("ge_msg_key_id"));
                geMsgTxtCon.setLanguageId(resset3.getInt("ge_msg_language_id"));
                geMsgTxtCon.setLanguageName(resset3.getString("ge_msg_language_name"));
                geMsgTxtCon.setText(resset3.getString("ge_msg_txt"));
                texts.put(geMsgTxtCon.getLanguageId(), geMsgTxtCon);
            }
        } finally {
            if (resset1 != null) {
                try {
                    resset1.close();
                } catch (SQLException e) {
                }
            }
            if (resset2 != null) {
                try {
                    resset2.close();
                } catch (SQLException e) {
                }
            }
            if (resset3 != null) {
                try {
                    resset3.close();
                } catch (SQLException e) {
                }
            }
            // Runs after all three result sets have been closed, whether or not reading succeeded.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
