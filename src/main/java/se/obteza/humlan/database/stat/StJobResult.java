/*
 * Reads stored job results through pkg_st_job_result procedures and shapes them for display.
 * getAllResult lists the runs in a date range, one StJobResultCon per row. getResultForJob builds
 * a StatisticsCon for one run. Its procedure returns both a row cursor and a col_name string that
 * names the columns. The method uses the given FontMetrics to size each column in pixels from its
 * header and widest value, puts group columns ahead of value columns, and passes value text
 * through fixCurrency. Both read methods close the cursor and the connection's statements in
 * finally.
 */
package se.obteza.humlan.database.stat;

import java.awt.FontMetrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles records in table st_job_result.
 */
public class StJobResult {
    
    /**
     * The logger.
     */
    private static Logger logger = Logger.getLogger(StJobResult.class);

    /**
     * Extra width added to the width of the data.
     */
    private static final int COL_OFFSET = 15;
    
    /**
     * Maximum nbr of rows in the table.
     */
    private static final int MLST_MAX_ROWS = 21;

    /**
     * The database connection object.
     */
    private DBConn dbConn = null;

    /**
     * Creates an object for handling table
     * <code>st_job_results</code>.
     * 
     * @param db
     *            The connection to the database.
     */
    public StJobResult(DBConn db) {
        dbConn = db;
    }

    /**
     * Gets all records in table <code>st_job_results</code>.
     * 
     * @param fromDate
     *            The date to search from.
     * @param tomDate
     *            The date to search to.
     * @return <code>OrderedTable</code> with all the results.
     */
    public OrderedTable<Integer, StJobResultCon> getAllResult(Date fromDate, Date tomDate) throws SQLException {

        ResultSet resset = null;
        // Row counter used as the table key, starting at 0, so every row is kept even when several
        // runs share a st_job_id; keys follow cursor order.
        int nr = 0;
        
        try {

            SPObj spObj = new SPObj("pkg_st_job_result.get_all");

            spObj.setCur("get_all_result");
            spObj.setIn(fromDate);
            spObj.setIn(tomDate);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("get_all_result");

            OrderedTable<Integer, StJobResultCon> ordTab = new OrderedTable<Integer, StJobResultCon>();

            while (resset.next()) {

                StJobResultCon jobResultCon = new StJobResultCon();
                jobResultCon.stJobId = new Integer(resset.getInt("st_job_id"));
                jobResultCon.stJobName = resset.getString("st_job_name");
                jobResultCon.stTemplateName = resset.getString("template_name");
                jobResultCon.stTypeName = resset.getString("template_type");
                jobResultCon.runDate = resset.getString("run_date");

                ordTab.put(nr++, jobResultCon);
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
     * Gets a specific job_result.
     * 
     * @param stJobId
     *            The job id to get result for.
     * @param runDate
     *            The run date.
     * @param fontMetrics
     *            The FontMetrics.
     * @return <code>StatisticsCon</code>
     */
    public StatisticsCon getResultForJob(Integer stJobId, String runDate, FontMetrics fontMetrics) throws SQLException {

        ResultSet resset = null;

        try {

            // Get the column names.

            SPObj spObj = new SPObj("pkg_st_job_result.get_all_for_job");

            spObj.setCur("result_cur");
            spObj.setIn(stJobId);
            spObj.setIn(runDate);
            // Besides the cursor, the procedure returns the column layout as text: the
            // value-column and group-column name lists are separated by ';', and the names within
            // each list by ','.
            spObj.setOutStr("col_name");

            dbConn.execute_sp(spObj, false);

            String colNameStr = spObj.getStr("col_name");
            resset = spObj.getCur("result_cur");

            String groupStr = "";
            String showStr = "";
            // The first ';' token is the value ("show") list and the second is the group list.
            // With col_name "Loans,Returns;Branch", showStr is "Loans,Returns" and groupStr is
            // "Branch". With only one token, groupStr stays empty and there are no group columns.
            StringTokenizer tempStrTok = new StringTokenizer(colNameStr, ";");
            int k = 0;
            while (tempStrTok.hasMoreElements()) {
                if (k == 0) {
                    showStr = tempStrTok.nextToken();
                } else if (k == 1) {
                    groupStr = tempStrTok.nextToken();
                }
                k++;
            }
            tempStrTok = new StringTokenizer(showStr, ",");
            Vector<String> showVec = new Vector<String>();
            while (tempStrTok.hasMoreElements()) {
                showVec.addElement(tempStrTok.nextToken());
            }
            int showSize = showVec.size();
            int[] showSizesint = new int[showSize];
            for (int i = 0; i < showSize; i++) {
                showSizesint[i] = 0;
            }
            tempStrTok = new StringTokenizer(groupStr, ",");
            Vector<String> groupVec = new Vector<String>();
            while (tempStrTok.hasMoreElements()) {
                groupVec.addElement(tempStrTok.nextToken());
            }
            int groupSize = groupVec.size();
            int[] groupSizesint = new int[groupSize];
            for (int i = 0; i < groupSize; i++) {
                groupSizesint[i] = 0;
            }

            StatisticsCon statCon = new StatisticsCon();

            statCon.dataOTab = new OrderedTable<Integer, Vector<String>>();
            // One slot more than the real columns: the last slot is an empty trailing column
            // filled in at the end. In the example the headers become Branch, Loans, Returns and
            // "".
            statCon.columnNamesStr = new String[groupSize + showSize + 1];

            for (int i = 0; i < groupSize; i++) {
                String tempStr = groupVec.elementAt(i);
                // Each width starts as the header's pixel width plus COL_OFFSET, and data rows can
                // only widen it; a header 40 pixels wide gives 55.
                if (fontMetrics.stringWidth(tempStr) + COL_OFFSET > groupSizesint[i]) {
                    groupSizesint[i] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                }
                statCon.columnNamesStr[i] = tempStr;
            }
            // Value headers go after the group headers, so header index i maps to showVec index i
            // - groupSize.
            for (int i = groupSize; i < showSize + groupSize; i++) {
                String tempStr = showVec.elementAt(i - groupSize);
                if (fontMetrics.stringWidth(tempStr) + COL_OFFSET > showSizesint[i - groupSize]) {
                    showSizesint[i - groupSize] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                }
                statCon.columnNamesStr[i] = tempStr;
            }
            statCon.columnNamesStr[groupSize + showSize] = "";

            Vector<String> showStrVec = new Vector<String>();
            Vector<String> groupStrVec = new Vector<String>();
            int noOfDataRow = 0;

            while (resset.next()) {
                groupStrVec.clear();
                showStrVec.clear();
                // In the cursor the value columns come first (JDBC columns 1 to showSize) and the
                // group columns after them, the reverse of the display order, so the cursor's
                // column sequence must match the col_name lists.
                for (int i = 0; i < showSize; i++) {
                    String tempStr = resset.getString(i + 1);
                    // A NULL cell leaves the width unchanged but is still added, so every row has
                    // as many cells as there are real headers.
                    if (tempStr != null) {
                        if (fontMetrics.stringWidth(tempStr) + COL_OFFSET > showSizesint[i]) {
                            showSizesint[i] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                        }
                    }
                    // Only value columns pass through fixCurrency; group columns are kept as read.
                    showStrVec.add(fixCurrency(tempStr));
                }
                for (int i = showSize; i < showSize + groupSize; i++) {
                    String tempStr = resset.getString(i + 1);
                    if (tempStr != null) {
                        if (fontMetrics.stringWidth(tempStr) + COL_OFFSET > groupSizesint[i - showSize]) {
                            groupSizesint[i - showSize] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                        }
                    }
                    groupStrVec.add(tempStr);
                }
                // mergeVector copies both lists into a new Vector, which lets showStrVec and
                // groupStrVec be cleared and reused for the next row without changing rows already
                // stored. Rows are keyed 0, 1, 2 and so on in cursor order.
                statCon.dataOTab.put(noOfDataRow++, mergeVector(groupStrVec, showStrVec));
            }
            statCon.columnSizesStr = new String[groupSize + showSize + 1];
            statCon.columnAlignmentsStr = new String[groupSize + showSize + 1];

            // Group columns are left aligned and value columns right aligned, in the same order as
            // the headers set above.
            for (int i = 0; i < groupSize; i++) {
                statCon.columnSizesStr[i] = Integer.toString(groupSizesint[i]);
                statCon.columnAlignmentsStr[i] = "Left";
            }
            for (int i = groupSize; i < groupSize + showSize; i++) {
                statCon.columnSizesStr[i] = Integer.toString(showSizesint[i - groupSize]);
                statCon.columnAlignmentsStr[i] = "Right";
            }

            // If the table has more than MLST_MAX_ROWS rows, then the size of
            // the first column will be to small.
            int size = statCon.dataOTab.size();
            // With 22 or more rows the first column gets 14 extra pixels, so 55 becomes 69; the
            // catch only logs, and the width stays as it was if parsing fails.
            if (size > MLST_MAX_ROWS) {
                try {                    
                    statCon.columnSizesStr[0] = Integer.toString(Integer.parseInt(statCon.columnSizesStr[0]) + 14);
                } catch (Exception e) {
                    logger.error(e, e);
                }
            }
            // This column is to make the table show full width.
            statCon.columnAlignmentsStr[groupSize + showSize] = "Left";
            // The width "0" goes with the empty trailing header; nofColint counts only the real
            // columns and leaves this one out.
            statCon.columnSizesStr[groupSize + showSize] = "0";
            statCon.nofColint = groupSize + showSize;

            return statCon;

        } finally {
            // Same cleanup as getAllResult: close errors are swallowed, then the shared
            // connection's statements are closed even when the read fails.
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
     * Change a currency string to a number string.
     * 
     * @param inStr
     *            the String to change.
     * @return the "changed" String.
     */
    private String fixCurrency(String inStr) {
        // A null cell passes through unchanged, so NULL values stay null in the data table.
        if (inStr == null) {
            return null;
        }
        String krona = " Kr";
        String krona2 = " Kr.";
        String outStr;
        // The suffix is cut and the decimal comma turned into a point: "12,50 Kr" and "12,50 Kr."
        // both become "12.50". Text with neither suffix still has every comma replaced, so "1,5"
        // becomes "1.5".
        if (inStr.endsWith(krona)) {
            outStr = inStr.substring(0, (inStr.length() - krona.length()));
            outStr = outStr.replace(',', '.');
        } else if (inStr.endsWith(krona2)) {
            outStr = inStr.substring(0, (inStr.length() - krona2.length()));
            outStr = outStr.replace(',', '.');
        } else {
            outStr = inStr.replace(',', '.');
        }
        return outStr;
    }

    /**
     * Merges two vectors in one.
     * 
     * @param v1
     *            <code>Vector</code> 1.
     * @param v2
     *            <code>Vector</code> 2.
     * @return merged <code>Vector</code>.
     */
    private Vector<String> mergeVector(Vector<String> v1, Vector<String> v2) {
        // Builds a new Vector holding v1's elements first, then v2's; neither input is changed.
        Vector<String> vtot = new Vector<String>();
        vtot.addAll(v1);
        vtot.addAll(v2);
        return vtot;
    }

}
