/*
 * Reads and writes message texts, each identified by the pair of a language id and a message key
 * id rather than by a generated id. Writes call pkg_tab_ge_msg_txt procedures, while getText and
 * getAllForKey call pkg_ge_msg_txt. getText returns a single string through an output parameter,
 * and getAllForKey builds GeMsgTxtCon objects from a cursor.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeMsgTxt {

    private DBConn dbConn = null;

    public GeMsgTxt(DBConn db) {
        dbConn = db;
    }

    /**
     * Insert and update send identical inputs in the same order (language id, key id, text) and
     * differ only in the procedure called; no id is returned.
     */
    public void insert(GeMsgTxtCon geMsgTxtCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_msg_txt.dml_insert");
        spObj.setIn(geMsgTxtCon.getLanguageId());
        spObj.setIn(geMsgTxtCon.getMsgKeyId());
        spObj.setIn(geMsgTxtCon.getText());
        dbConn.exesp(spObj);
    }

    public void update(GeMsgTxtCon geMsgTxtCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_msg_txt.dml_update");
        spObj.setIn(geMsgTxtCon.getLanguageId());
        spObj.setIn(geMsgTxtCon.getMsgKeyId());
        spObj.setIn(geMsgTxtCon.getText());
        dbConn.exesp(spObj);
    }

    public void delete(Integer languageId, Integer msgKeyId) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_msg_txt.dml_delete");
        spObj.setIn(languageId);
        spObj.setIn(msgKeyId);
        dbConn.exesp(spObj);
    }

    /**
     * The text for one language and key comes back through the text output parameter.
     */
    public String getText(Integer languageId, Integer msgKeyId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_msg_txt.get_text");
        spObj.setIn(languageId);
        spObj.setIn(msgKeyId);
        spObj.setOutStr("text");
        dbConn.exesp(spObj);
        return spObj.getStr("text");
    }

    /**
     * Entries are keyed by language id, so callers look up a key's text by language; a NULL id
     * column reads as 0 through getInt.
     */
    public OrderedTable<Integer, GeMsgTxtCon> getAllForKey(Integer msgKeyId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_msg_txt.get_all_for_key");
            spObj.setCur("getAllMsgTxtForKey");
            spObj.setIn(msgKeyId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllMsgTxtForKey");
            OrderedTable<Integer, GeMsgTxtCon> ordTab = new OrderedTable<Integer, GeMsgTxtCon>();
            while (resset.next()) {
                GeMsgTxtCon geMsgTxtCon = new GeMsgTxtCon();
                geMsgTxtCon.setMsgKeyId(resset.getInt("ge_msg_key_id"));
                geMsgTxtCon.setLanguageId(resset.getInt("ge_msg_language_id"));
                geMsgTxtCon.setLanguageName(resset.getString("ge_msg_language_name"));
                geMsgTxtCon.setText(resset.getString("ge_msg_txt"));
                ordTab.put(geMsgTxtCon.getLanguageId(), geMsgTxtCon);
            }
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            // Runs on every path, after the result set close has been tried.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
