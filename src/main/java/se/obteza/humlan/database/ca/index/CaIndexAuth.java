/*
 * Runs index searches, index scans and authority lookups as stored procedures in
 * pkg_ca_index_auth, and turns each returned cursor into result objects. Every public method
 * follows the same order: describe the call on an SPObj, register a cursor name, bind inputs in
 * the procedure's order, execute through dbConn, then read the cursor under that same name. The
 * finally block always closes the result set first and then the connection's statements, so the
 * same DBConn can serve the next call.
 */
package se.obteza.humlan.database.ca.index;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/*
 * Index search handling
 */
public class CaIndexAuth {

    /**
     * Every method runs on this connection and ends by asking it to close its statements.
     */
    protected DBConn dbConn = null;
    /**
     * Values of indexSearchOTable's searchType that choose how the hit string is normalised; any
     * other value keeps the hit string as read.
     */
    private static final int SEARCH_TYPE_INDEX_TITLE = 2;
    private static final int SEARCH_TYPE_INDEX_KEYWORD = 3;

    public CaIndexAuth(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Returns one CaIndexResCon per distinct hit string, in cursor order. The set uses
     * CaIndexResCon equality, which compares hitStringStr only, so a later row with the same hit
     * string is dropped and the first row's counts are kept. Every result carries the one search
     * code read from the out parameter.
     */
    public LinkedHashSet<CaIndexResCon> indexSearch(String question, String lastHit) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_auth.index_search");
            spObj.setCur("indexSearch");

            spObj.setIn(question, true);
            spObj.setIn(lastHit, true);
            spObj.setIn((String) null);

            spObj.setOutStr("out_search_code");

            dbConn.execute_sp(spObj, false);

            // Out values can be read only after execute_sp has run; this one is read once and
            // copied onto each row.
            String searchCodeStr = spObj.getStr("out_search_code");

            resset = spObj.getCur("indexSearch");

            LinkedHashSet<CaIndexResCon> resultHSets = new LinkedHashSet<CaIndexResCon>();

            while (resset.next()) {
                CaIndexResCon caIndexResCon = new CaIndexResCon();

                caIndexResCon.hitStringStr = resset.getString("hit_string");
                caIndexResCon.searchString = resset.getString("search_word");
                caIndexResCon.noHitsint = resset.getInt("no_hits");
                caIndexResCon.searchCodeStr = searchCodeStr;

                resultHSets.add(caIndexResCon);
            }

            return resultHSets;
        } finally {

            // Close errors are swallowed so they cannot replace an exception from the body or
            // discard the returned set.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Uses the same procedure and bindings as indexSearch, but keys results by the normalised hit
     * string. Because normalising happens before the duplicate check, rows that differ only in
     * their ending (title) or in case (keyword) collapse to one entry. For example, with
     * searchType 3, "Paris" and "paris" both key to "paris", and only the first row is kept.
     */
    public OrderedTable<String, CaIndexResCon> indexSearchOTable(String question, String lastHit, int searchType)
    throws SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_auth.index_search");
            spObj.setCur("indexSearch");

            spObj.setIn(question, true);
            spObj.setIn(lastHit, true);
            spObj.setIn((String) null);

            spObj.setOutStr("out_search_code");

            dbConn.execute_sp(spObj, false);

            String searchCodeStr = spObj.getStr("out_search_code");

            resset = spObj.getCur("indexSearch");

            OrderedTable<String, CaIndexResCon> resultHSets = new OrderedTable<String, CaIndexResCon>();

            while (resset.next()) {
                CaIndexResCon caIndexResCon = new CaIndexResCon();

                // In title mode, "Title / Author." is cut to "Title" (see cleanEndChars).
                if (searchType == SEARCH_TYPE_INDEX_TITLE) {
                    caIndexResCon.hitStringStr = cleanEndChars(resset.getString("hit_string"));
                } else if (searchType == SEARCH_TYPE_INDEX_KEYWORD) {
                    caIndexResCon.hitStringStr = resset.getString("hit_string").toLowerCase();
                } else {
                    caIndexResCon.hitStringStr = resset.getString("hit_string");
                }

                caIndexResCon.searchString = resset.getString("search_word");
                caIndexResCon.noHitsint = resset.getInt("no_hits");
                caIndexResCon.searchCodeStr = searchCodeStr;

                // Make sure that duplicate entries are not added
                if (!resultHSets.containsKey(caIndexResCon.hitStringStr)) {
                    resultHSets.put(caIndexResCon.hitStringStr, caIndexResCon);
                }
            }

            return resultHSets;
        } finally {

            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Cuts the trimmed string at the earliest of its last " /" and last "."
     */
    private String cleanEndChars(String inStr) {
        String outStr = inStr.trim();
        int i = outStr.lastIndexOf(" /");
        int j = outStr.lastIndexOf(".");
        // A marker only counts past position 0, so ".net" stays whole. For "Title / Author.", i=5
        // and j=14, so the string is cut at 5, giving "Title".
        if (i > 0 && j > 0) {
            outStr = outStr.substring(0, (i<j) ? i : j);
        } else if (i > 0) {
            outStr = outStr.substring(0, i);
        } else if (j > 0) {
            outStr = outStr.substring(0, j);
        }

        return outStr;
    }

    /**
     * No out parameter is registered, so searchCodeStr stays null on every result. Rows with the
     * same hit string are dropped as in indexSearch. Inputs are bound in the procedure's order:
     * question, lexemeId, a null, lastHit, then 100.
     */
    public LinkedHashSet<CaIndexResCon> indexScan(String question, Integer lexemeId, String lastHit) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_auth.index_scan");
            spObj.setCur("indexSearch");

            spObj.setIn(question, true);
            spObj.setIn(lexemeId);
            spObj.setIn((String) null);
            spObj.setIn(lastHit, true);
            spObj.setIn(100);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("indexSearch");

            LinkedHashSet<CaIndexResCon> resultHSets = new LinkedHashSet<CaIndexResCon>();

            while (resset.next()) {
                CaIndexResCon caIndexResCon = new CaIndexResCon();

                caIndexResCon.hitStringStr = resset.getString("hit_string");
                caIndexResCon.searchString = resset.getString("search_word");
                caIndexResCon.noHitsint = resset.getInt("no_hits");

                resultHSets.add(caIndexResCon);
            }

            return resultHSets;
        } finally {

            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Returns one CaIndexAuthCon per cursor row, in cursor order. Unlike the index searches, the
     * list keeps duplicates.
     */
    public ArrayList<CaIndexAuthCon> getAuthIndex(String searchWord, Integer qualificatorId) throws SQLException {
        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_ca_index_auth.get_auth_index");
            spObj.setCur("indexAuthCur");

            spObj.setIn(searchWord);
            spObj.setIn(qualificatorId);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("indexAuthCur");

            ArrayList<CaIndexAuthCon> resultArrList = new ArrayList<CaIndexAuthCon>();

            while (resset.next()) {
                CaIndexAuthCon caIndexAuthRecordCon = new CaIndexAuthCon();

                caIndexAuthRecordCon.setAuthorizeValueOne(resset.getString("authorize_value_1"));
                caIndexAuthRecordCon.setAuthorizeValueTwo(resset.getString("authorize_value_2"));
                caIndexAuthRecordCon.setAuthorizeEdit(resset.getString("authorize_edit"));
                resultArrList.add(caIndexAuthRecordCon);
            }

            return resultArrList;
        } finally {

            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {}
            }

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

}
