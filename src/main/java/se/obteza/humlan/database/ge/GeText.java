/*
 * Reads and edits language texts through stored procedures on a shared DBConn. Text types and
 * search results come back as OrderedTable maps read over named cursors, while insert, delete,
 * update and single-text lookups run through exesp. The cursor readers close the result set and
 * the connection's statements in finally blocks. searchText returns one GeTextCon per key, pairing
 * a source-language text with its target-language text.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeText {
    private DBConn dbConn = null;

    public GeText(DBConn db) {
        this.dbConn = db;
    }

    /**
     * Maps each ge_la_txt_type_id to its name in cursor order.
     */
    public OrderedTable<Integer, String> getAllTxtTypes() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_la_txt_type.get_all");

            spObj.setCur("getAllTxtTypes");

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAllTxtTypes");

            // An empty cursor gives an empty table rather than null.
            OrderedTable<Integer, String> ordTab = new OrderedTable<>();

            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("ge_la_txt_type_id")), resset.getString("name"));
            }

            return ordTab;
        } finally {
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Passes the two language ids, the text type, the search string and condition on unchanged;
     * each row becomes a GeTextCon keyed by ge_la_key_id.
     */
    public OrderedTable<Integer, GeTextCon> searchText(String fromLanguageStr, String toLanguageStr, Integer textTypeIdInt, String searchText, int condition)
            throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ge_la_txt.search_text");

            spObj.setCur("searchText");
            spObj.setIn(fromLanguageStr);
            spObj.setIn(toLanguageStr);
            spObj.setIn(textTypeIdInt);
            spObj.setIn(searchText);
            spObj.setIn(condition);

            this.dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("searchText");

            OrderedTable<Integer, GeTextCon> textConOrdTab = new OrderedTable<>();

            while (resset.next()) {
                GeTextCon geTextCon = new GeTextCon();

                geTextCon.setGeLaKeyIdInt(resset.getInt("ge_la_key_id"));
                geTextCon.setFromLanguageIdStr(resset.getString("from_language"));
                geTextCon.setFromLanguageTxtStr(resset.getString("from_txt"));
                geTextCon.setToLangaugeIdStr(resset.getString("to_language"));
                geTextCon.setToLanguageTxtStr(resset.getString("to_txt"));

                textConOrdTab.put(geTextCon.getGeLaKeyIdInt(), geTextCon);
            }

            return textConOrdTab;
        } finally {
            // A failing close is ignored so that it cannot hide an exception thrown by the search.
            if (resset != null) try {
                resset.close();
            } catch (SQLException e) {
            }
            this.dbConn.closecStmt();
            this.dbConn.closeCallableStatement();
        }
    }

    /**
     * Insert and delete address one text by language and key through the table-level package,
     * unlike update and getText.
     */
    public void insertText(String laLangId, Integer laKeyId, String txt) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_la_txt.dml_insert");

        spObj.setIn(laLangId);
        spObj.setIn(laKeyId);
        spObj.setIn(txt);

        this.dbConn.exesp(spObj);
    }

    public void deleteText(String laLangId, Integer laKeyId) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ge_la_txt.dml_delete");

        spObj.setIn(laLangId);
        spObj.setIn(laKeyId);

        this.dbConn.exesp(spObj);
    }

    /**
     * The text type is sent before the language, the reverse of this method's parameter list, so
     * the setIn sequence must be kept as it is.
     */
    public void updateText(String toLanguageStr, Integer textTypeIdInt, String replacementText)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_la_txt.do_update");

        spObj.setIn(textTypeIdInt);
        spObj.setIn(toLanguageStr);
        spObj.setIn(replacementText);

        this.dbConn.exesp(spObj);
    }

    /**
     * Returns the text output for a type and language, again sending the type id first.
     */
    public String getText(String languageStr, Integer textTypeIdInt)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_ge_la_txt.get_text");

        spObj.setIn(textTypeIdInt);
        spObj.setIn(languageStr);
        spObj.setOutStr("text");

        this.dbConn.exesp(spObj);

        return spObj.getStr("text");
    }
}
