package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The representation of the stored procedures fetching the texts of
 * message form areas.
 *
 *
 */
public class SyGeMsgFormArea {

    /**
     * The connection to the database.
     */
    private DBConn dbConn = null;

    /**
     * Creates a new <code>SyGeMsgFormArea</code> instance.
     *
     * @param db the connection to the database.
     */
    public SyGeMsgFormArea(DBConn db) {

        dbConn = db;
    }

    /**
     * Fetches the text for ordinary application msgs for a form and an org.
     *
     * @param pMsgLang the language id
     * @param pOrg the org id
     * @param pMsgForm the form id
     * @return a <code>Map<Integer,OrderedTable<Integer,String>></code> value
     * containing the form id and its related text.
     * @exception SQLException if an error occurs when accessing the database.
     */
    public Map<Integer, OrderedTable<Integer, String>> getTxtForMsgFormAndOrg(Integer pMsgLang, Integer pOrg, Integer pMsgForm) throws SQLException {
        // Held outside the try so the finally block can close it on failure too.
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_ge_org_msg_txt.get_txt_for_format_and_org");
            sp.setCur("getTxtForMsgFormAndOrg");
            sp.setIn(pMsgLang);
            sp.setIn(pOrg);
            sp.setIn(pMsgForm);
            dbConn.execute_sp(sp, false);
            resset = sp.getCur("getTxtForMsgFormAndOrg");
            Integer showOrder = null;
            String textStr = null;
            Map<Integer, OrderedTable<Integer, String>> tempMap = new HashMap<Integer, OrderedTable<Integer, String>>();
            while (resset.next()) {
                showOrder = new Integer(resset.getInt("show_order"));
                textStr = resset.getString("txt");
                // Every row is filed under the requested form id, so the map has at most one
                // entry; with no rows it is empty.
                if (tempMap.containsKey(pMsgForm)) {
                    // A repeated show order replaces the earlier text for that position.
                    tempMap.get(pMsgForm).put(showOrder, textStr);
                } else {
                    OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
                    ordTab.put(showOrder, textStr);
                    tempMap.put(pMsgForm, ordTab);
                }
            }
            return tempMap;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            // The shared connection's statements are released on both success and failure.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Fetches the text for all forms of a msg area.
     *
     * @param pOrg the org id
     * @param pmsgArea the msg area id
     * @return a <code>Map<Integer,OrderedTable<Integer,String>></code> value
     * containing all fetched form ids and their related text.
     * @exception SQLException if an error occurs when accessing the database.
     */
    public Map<Integer, OrderedTable<Integer, String>> getTxtForMsgArea(Integer pOrg, Integer pmsgArea) throws SQLException {
        // Held outside the try so the finally block can close it on failure too.
        ResultSet resset = null;
        try {
            SPObj sp = new SPObj("pkg_sy_ge_msg_form_area.get_all_text_for_msg_area");
            sp.setCur("getTxtForMsgArea");
            sp.setIn(pOrg);
            sp.setIn(pmsgArea);
            dbConn.execute_sp(sp, false);
            resset = sp.getCur("getTxtForMsgArea");

            Integer formId;
            Integer showOrder;
            String textStr;
            Map<Integer, OrderedTable<Integer, String>> tempMap = new HashMap<Integer, OrderedTable<Integer, String>>();
            // Rows are grouped by form id; each group keeps its texts in cursor order, keyed by
            // show order.
            while (resset.next()) {
                formId = new Integer(resset.getInt("sy_ge_msg_form_id"));
                showOrder = new Integer(resset.getInt("show_order"));
                textStr = resset.getString("text");
                // The first row of a form creates its table; later rows are added to it.
                if (tempMap.containsKey(formId)) {
                    tempMap.get(formId).put(showOrder, textStr);
                } else {
                    OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
                    ordTab.put(showOrder, textStr);
                    tempMap.put(formId, ordTab);
                }
            }
            return tempMap;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException eats) {
                }
            }
            // The shared connection's statements are released on both success and failure.
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
