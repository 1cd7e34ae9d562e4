package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class is the interface between the database and the GUI.
 * It contains methods to retrieve all Ill statistics information.
 *
 */
public class Statistics {

    //Local instance of the database connection class
    private DBConn dbConn = null;

    /**
     * Constructor; is used to set DBConn.
     * @param db an instance of DBConn.
     */
    public Statistics(DBConn db) {
        dbConn = db;
    }

    /**
     * Updates a connection.
     *  @param dbConn     an instance of the class DBConn.
     */
    public void setDbConn(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Read Ill statistics information given organization
     * and time period.
     * @param inStatCon
     * <br>	<I>startDate</I>	start time point for the time interval
     *  <br>	<I>stopDate</I>   end time point for the time interval
     *  <br>	<I>period</I>		time period type
     *  <br>	<I>filter1Int</I>	first filter
     *	<br>	<I>orgID</I>		organization id
     *	<br>	<I>orgGroupId</I>	organization group id
     *  <br>	<I>filter2Int</I>	second filter
     *  <br>	<I>filter2Value</I>	value of the second filter
     * @return OrderedTable <StatisticsCon>.
     */
    public OrderedTable<Integer, StatisticsCon> getStatistics(StatisticsCon inStatCon)
            throws java.sql.SQLException {

        ResultSet resset = null;
        Integer key;

        try {
            // The eight setIn calls must stay in the order of the procedure's parameters, since
            // they are bound by position.
            SPObj spObj = new SPObj("pkg_st_il_loan.get_statistics");
            spObj.setCur("getStatistics");
            spObj.setIn(inStatCon.startDate);
            spObj.setIn(inStatCon.stopDate);
            spObj.setIn(inStatCon.period);
            spObj.setIn(inStatCon.filter1Int);
            spObj.setIn(inStatCon.orgID);
            spObj.setIn(inStatCon.orgGroupId);
            spObj.setIn(inStatCon.filter2Int);
            spObj.setIn(inStatCon.filter2Value);

            // The cursor registered as "getStatistics" is read back by the same name below, so
            // both strings must match.
            dbConn.execute_sp(spObj, false);
            
            resset = spObj.getCur("getStatistics");

            OrderedTable<Integer, StatisticsCon> statTab = new
                                                                    OrderedTable<Integer, StatisticsCon>();
            StatisticsCon outStatCon;
            // Keys are a running row number from 0, so the table keeps the row order the procedure
            // returned; an empty cursor gives an empty table.
            key = 0;
            while (resset.next()) {
                outStatCon = new StatisticsCon();

                // All nine columns are read as strings, so numeric counts reach the GUI already as
                // text and null where the database has null.
                outStatCon.timePeriod = resset.getString("field_1");
                outStatCon.filter1 = resset.getString("field_2");
                outStatCon.filter2 = resset.getString("field_3");
                outStatCon.ordOrder = resset.getString("field_4");
                outStatCon.copyOrder = resset.getString("field_5");
                outStatCon.ordArrReg = resset.getString("field_6");
                outStatCon.notHomeArrReg = resset.getString("field_7");
                outStatCon.copyArrReg = resset.getString("field_8");
                outStatCon.cancelations = resset.getString("field_9");

                statTab.put(new Integer(key), outStatCon);
                key = key + 1;

            }
            return statTab;
        } finally {
            // Close errors are swallowed so they cannot hide an exception from the query itself;
            // statements are released on every path.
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
