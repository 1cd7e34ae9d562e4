/*
 * Runs statistics reports through stored procedures and shapes the result for a table view; it
 * also lists statistics types and their group-by items, and starts a delete of loan activity.
 * getStatistics reads a column header string and a cursor from one procedure call. It turns them
 * into a StatisticsCon whose rows hold the group columns first, then the show columns. Column
 * pixel widths are measured with the caller's FontMetrics. Each read method closes its result set
 * and the connection's statements in a finally block, so the shared DBConn is ready for the next
 * call.
 */
package se.obteza.humlan.database.stat;

import java.awt.FontMetrics;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class handles statistics.
 */
public class Statistics {

    /**
     * Only used to log a failed widening of the first column in getStatistics.
     */
    private static Logger logger = Logger.getLogger(Statistics.class);

    /**
     * Pixel padding added to every measured text width, so a column is its widest header or value
     * plus 15.
     */
    private static final int COL_OFFSET = 15;

    /**
     * Row count above which getStatistics widens the first column.
     */
    private static final int MLST_MAX_ROWS = 21;

    /**
     * Shared connection: every method runs its procedure through it, and the read methods close
     * its statements when they finish.
     */
    private DBConn dbConn;

    /**
     * Constructor
     *
     * @param db The database connection
     *
     */
    public Statistics(DBConn db) {
        dbConn = db;

    }

    /**
     * Statistics
     *
     * @param stTypeId Statistics type id
     * @param stTemplateId Statistics template id
     * @param stExtImportId External import id
     * @param orgId Organization id
     * @param acctOrgId Account organization id
     * @param fromDate Date from
     * @param toDate Date to
     * @param locMarc Location marc id string
     * @param locMarcLength Length of the location marc id string
     * @param caLocId Location id
     * @param objectCode Object code string
     * @param mediaTypeId Media type id
     * @param langId Selected language
     * @param geOrgGroup Organization group id, used when no organization id is given
     * @param fontMetrics MLST font size
     *
     * @return Container
     *
     * @exception     SQLException
     *
     */
    public StatisticsCon getStatistics(
            Integer stTypeId,
            Integer stTemplateId,
            Integer stExtImportId,
            Integer orgId,
            Integer acctOrgId,
            Date fromDate,
            Date toDate,
            String locMarc,
            Integer locMarcLength,
            Integer caLocId,
            String objectCode,
            Integer mediaTypeId,
            String langId,
            Integer geOrgGroup,
            FontMetrics fontMetrics) throws SQLException {

        ResultSet resset = null;
        try {
            // The procedure returns the rows through the cursor and the column headers through the
            // col_name out parameter.
            SPObj spObj = new SPObj("pkg_st_type.get_statistics");

            spObj.setCur("getStatistics");
            spObj.setIn(stTypeId);
            spObj.setIn(stTemplateId);
            spObj.setIn(stExtImportId);
            // The inputs are added one after another without names, so their order places each
            // value; acctOrgId goes ahead of orgId here although the method takes them the other
            // way round.
            spObj.setIn(acctOrgId);
            spObj.setIn(orgId);
            if (fromDate != null) {
                spObj.setIn(new Timestamp(fromDate.getTime()));
            } else {
                // The cast selects the Timestamp overload, so a missing date still fills its slot
                // as a typed null.
                spObj.setIn((Timestamp) null);
            }
            if (toDate != null) {
                spObj.setIn(new Timestamp(toDate.getTime()));
            } else {
                spObj.setIn((Timestamp) null);
            }
            spObj.setIn(locMarc);
            spObj.setIn(locMarcLength);
            // The organization group is sent only when no single organization is chosen; otherwise
            // its slot is filled with null.
            if (orgId == null) {
                spObj.setIn(geOrgGroup);
            } else {
                spObj.setIn((Integer) null);
            }
            spObj.setIn(objectCode);
            spObj.setIn(caLocId);
            spObj.setIn(mediaTypeId);
            spObj.setIn(langId);
            spObj.setOutStr("col_name");

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getStatistics");

            String colNameStr = spObj.getStr("col_name");
            int i = 0;
            int k = 0;
            String groupStr = "";
            String showStr = "";
            String tempStr;
            // col_name is read as semicolon-separated parts: the first holds the show (value)
            // columns and the second the group columns, and any further parts are ignored.
            // StringTokenizer drops empty parts, so ";Branch" makes showStr "Branch" and leaves
            // groupStr empty.
            StringTokenizer tempStrTok = new StringTokenizer(colNameStr, ";");
            while (tempStrTok.hasMoreElements()) {
                if (k == 0) {
                    showStr = tempStrTok.nextToken();
                } else if (k == 1) {
                    groupStr = tempStrTok.nextToken();
                } else {
                    tempStrTok.nextToken();
                }
                k++;
            }
            // Show names are comma-separated, for example "Loans,Fees" gives two show columns.
            tempStrTok = new StringTokenizer(showStr, ",");
            Vector<String> showVec = new Vector<String>();
            while (tempStrTok.hasMoreElements()) {
                tempStr = tempStrTok.nextToken();
                showVec.addElement(tempStr);
            }
            int showSize = showVec.size();
            int[] showSizesint = new int[showSize];
            for (i = 0; i < showSize; i++) {
                showSizesint[i] = 0;
            }


            tempStrTok = new StringTokenizer(groupStr, ",");
            Vector<String> groupVec = new Vector<String>();
            while (tempStrTok.hasMoreElements()) {
                tempStr = tempStrTok.nextToken();
                groupVec.addElement(tempStr);
            }
            int groupSize = groupVec.size();
            int[] groupSizesint = new int[groupSize];
            for (i = 0; i < groupSize; i++) {
                groupSizesint[i] = 0;
            }


            // The three column arrays have one slot per group and show column plus a trailing
            // empty column.
            StatisticsCon statCon = new StatisticsCon();
            statCon.dataOTab = new OrderedTable<Integer, Vector<String>>();
            statCon.columnNamesStr = new String[groupSize + showSize + 1];

            // Group headers go first in columnNamesStr, and each starts its column width at header
            // width plus padding.
            for (i = 0; i < groupSize; i++) {
                tempStr = groupVec.elementAt(i);
                if ((fontMetrics.stringWidth(tempStr) + COL_OFFSET) > groupSizesint[i]) {
                    groupSizesint[i] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                }

                statCon.columnNamesStr[i] = tempStr;
            }
            // Show headers follow the group headers, so show column j sits at index groupSize + j.
            for (i = groupSize; i < showSize + groupSize; i++) {
                tempStr = showVec.elementAt(i - groupSize);
                if ((fontMetrics.stringWidth(tempStr) + COL_OFFSET) > showSizesint[i - groupSize]) {
                    showSizesint[i - groupSize] =
                            fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                }

                statCon.columnNamesStr[i] = tempStr;
            }
            statCon.columnNamesStr[groupSize + showSize] = "";

            Vector<String> showStrVec = new Vector<String>();
            Vector<String> groupStrVec = new Vector<String>();
            int noOfDataRow = 0;
            // In the cursor the show values come first (columns 1..showSize) and the group values
            // after them. Each row is reordered below so it lines up with columnNamesStr.
            while (resset.next()) {
                groupStrVec.clear();
                showStrVec.clear();
                for (i = 0; i < showSize; i++) {
                    tempStr = resset.getNString(i + 1);
                    // A null value keeps the current width and is stored as null, since
                    // fixCurrency passes null through.
                    if (tempStr != null && (fontMetrics.stringWidth(tempStr) + COL_OFFSET)
                            > showSizesint[i]) {
                        showSizesint[i] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                    }
                    // The width was measured on the raw text, before fixCurrency shortens it.
                    showStrVec.add(fixCurrency(tempStr));
                }
                for (i = showSize; i < showSize + groupSize; i++) {
                    tempStr = resset.getNString(i + 1);
                    if (tempStr != null && (fontMetrics.stringWidth(tempStr) + COL_OFFSET)
                            > groupSizesint[i - showSize]) {
                        groupSizesint[i - showSize] = fontMetrics.stringWidth(tempStr) + COL_OFFSET;
                    }
                    groupStrVec.add(tempStr);
                }
                // Rows are keyed 0, 1, 2… in cursor order. For one group and two show columns a
                // row becomes [group, show1, show2].
                statCon.dataOTab.put(noOfDataRow++, mergeVector(groupStrVec, showStrVec));
            }
            statCon.columnSizesStr = new String[groupSize + showSize + 1];
            statCon.columnAlignmentsStr = new String[groupSize + showSize + 1];
            // Group columns are aligned left and show (numeric) columns right. The widths are the
            // largest header or value width seen, stored as strings.
            for (i = 0; i < groupSize; i++) {
                statCon.columnSizesStr[i] = Integer.toString(groupSizesint[i]);
                statCon.columnAlignmentsStr[i] = "Left";
            }
            for (i = groupSize; i < groupSize + showSize; i++) {
                statCon.columnSizesStr[i] = Integer.toString(showSizesint[i - groupSize]);
                statCon.columnAlignmentsStr[i] = "Right";
            }

            // More rows than MLST_MAX_ROWS: widen column 0 by 14.
            int size = statCon.dataOTab.size();
            if (size > MLST_MAX_ROWS) {
                // Column 0 is the first group column, or the first show column when there are
                // none. With no columns at all the slot is still null here, so parsing fails and
                // the error is logged instead of thrown.
                try {
                    statCon.columnSizesStr[0] =
                            Integer.toString(Integer.parseInt(statCon.columnSizesStr[0]) + 14);
                } catch (Exception e) {
                    logger.error(e, e);
                }
            }
            // The trailing column has an empty name and zero width. nofColint leaves it out, so 1
            // group and 2 show columns give arrays of length 4 and nofColint 3.
            statCon.columnAlignmentsStr[groupSize + showSize] = "Left";
            statCon.columnSizesStr[groupSize + showSize] = "0";
            statCon.nofColint = groupSize + showSize;
            return statCon;
        } finally {
            // A failure while closing is ignored so the statement cleanup below still runs.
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
     * Strips a trailing " Kr" or " Kr." and turns every comma into a dot. For example "1234,50 Kr"
     * becomes "1234.50", and "12,5" without a suffix becomes "12.5".
     */
    private String fixCurrency(String inStr) {
        if (inStr == null) {
            return null;
        }
        String krona = " Kr";
        String krona2 = " Kr.";
        String outStr;
        if (inStr.endsWith(krona)) {
            outStr = inStr.substring(0, inStr.length() - krona.length());
            outStr = outStr.replace(',', '.');
        } else if (inStr.endsWith(krona2)) {
            outStr = inStr.substring(0, inStr.length() - krona2.length());
            outStr = outStr.replace(',', '.');
        } else {
            outStr = inStr.replace(',', '.');
        }
        return outStr;
    }

    /**
     * Returns a new vector with v1's elements followed by v2's. A new vector is needed because the
     * caller clears and reuses both inputs for the next row.
     */
    private Vector<String> mergeVector(Vector<String> v1, Vector<String> v2) {
        Vector<String> vtot = new Vector<String>();
        vtot.addAll(v1);
        vtot.addAll(v2);

        return vtot;
    }

    /**
     * Get statistics types
     *
     * @return OrderedTable. Key: Id of statistics type, Data: Name of
     * statistics type.
     *
     * @exception SQLException
     *
     */
    public OrderedTable<Integer, String> getTypes() throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_st_type.get_all_st_type");

            spObj.setCur("getTypes");
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getTypes");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                // Keyed by type id in cursor order; the names are what a caller would show.
                ordTab.put(new Integer(resset.getInt("st_type_id")), resset.getString("st_type_name"));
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
     * Get group by item
     *
     * @param statId Statistics id
     *
     * @return OrderedTable.
     *
     * @exception SQLException
     *
     */
    public OrderedTable<Integer, String> getGroups(Integer statId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_st_group_by.get_group_by_for_st_type");

            spObj.setCur("getGroups");
            // Only the group-by items of this statistics type are returned, keyed by group-by id.
            spObj.setIn(statId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getGroups");

            OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
            while (resset.next()) {
                ordTab.put(new Integer(resset.getInt("st_group_by_id")), resset.getString("group_by_name"));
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
     * delete loan activity from date to date
     *
     * @param startDate Start date
     * @param stopDate Stop date
     *
     * @exception SQLException
     *
     */
    public void deleteCiBorrActivity(Date startDate, Date stopDate) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_borr_event.start_delete_activity");

        // Activity is deleted for the account organization held in GlobalInfo, between the two
        // dates. Unlike getStatistics, the dates go in as Date, not converted to Timestamp.
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(startDate);
        spObj.setIn(stopDate);
        dbConn.exesp(spObj);
    }
}
