/*
 * Creates and then reads SCB statistics through two stored procedures. createSCBStat runs a
 * procedure with no result. publishScbStat reads the rows as a display table keyed 0, 1, 2 and so
 * on. Between rows of different row types it inserts empty spacer rows, alternating one and two
 * blanks. Cleanup follows the same finally pattern as the other statistics reads.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class StatSCB {
    private DBConn dbConn = null;
    
    public StatSCB(DBConn db){
        dbConn = db;
    }
//======================================================================================
//Create stat SCB.
//--------------------------------------------------------------------------------------
    public void createSCBStat( int accOrgId,                                    // Account organisation ID.
                               int yearint,                                     // Year to make statistic for.
                               int split,                                       // Period split.
                               Integer geOrgGroupId ) throws SQLException {     // Organisation group ID.
        // Inputs bind by call order: account organisation, year, split, organisation group; the
        // group ID is an Integer and is passed as given.
        SPObj spObj = new SPObj("pkg_st_statistics.create_scb_stat");
        spObj.setIn(accOrgId);
        spObj.setIn(yearint);
        spObj.setIn(split);
        spObj.setIn(geOrgGroupId);

        dbConn.exesp(spObj);
    }
    
//======================================================================================
//Print stat SCB.
//--------------------------------------------------------------------------------------
    public OrderedTable<Integer, StatSCBCon> publishScbStat(Integer geOrgGroupId) throws SQLException {
        ResultSet resset = null;

        // Next free key; it advances for data rows and spacer rows alike, so keys stay consecutive
        // from 0.
        int count = 0;
        String lastRowType = " ";
        // Alternates at each row-type change so the spacer count switches between one and two
        // blank rows.
        boolean extraLine = false;
	// Stops a spacer before the first row, whatever the initial lastRowType holds.
	boolean first = true;

        try {
            SPObj spObj = new SPObj("pkg_st_statistics.publish_scb_stat");
            spObj.setCur("getScbStat");
            // The account organisation comes from GlobalInfo, not from a parameter, unlike
            // createSCBStat.
            spObj.setIn(GlobalInfo.getAcctOrgId());
            spObj.setIn(geOrgGroupId);
            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getScbStat");

            OrderedTable<Integer, StatSCBCon> ordTab = new OrderedTable<Integer, StatSCBCon>();
            while (resset.next()) {
                StatSCBCon statSCBCon = new StatSCBCon();
                statSCBCon.setRowType(  resset.getString("row_type"));
                
                // Trace for types A,A,B,C,D: no spacer before either A; before B one blank
                // (extraLine becomes true); before C two blanks (extraLine resets); before D one
                // blank. row_type must be non-null since equals is called on it.
                if(!statSCBCon.getRowType().equals(lastRowType) && !first ){
                    StatSCBCon emtyStatSCBCon = new StatSCBCon();
                    ordTab.put(count, emtyStatSCBCon);
                    count++;

                    if(extraLine){
                        StatSCBCon extraEmtyStatSCBCon = new StatSCBCon();
                        ordTab.put(count, extraEmtyStatSCBCon);
                        count++;
                        extraLine = false;
                    }
                    else{
                        extraLine = true;
                    }
                }
                // Updated after the spacer check so the next row compares against this row's type.
                lastRowType = statSCBCon.getRowType();
		first = false;
                statSCBCon.setField1(   resset.getString("field_1"));
                statSCBCon.setField2(   resset.getString("field_2"));
                statSCBCon.setField3(   resset.getString("field_3"));
                statSCBCon.setField4(   resset.getString("field_4"));
                statSCBCon.setField5(   resset.getString("field_5"));
                statSCBCon.setField6(   resset.getString("field_6"));
                statSCBCon.setField7(   resset.getString("field_7"));
                statSCBCon.setField8(   resset.getString("field_8"));
                statSCBCon.setField9(   resset.getString("field_9"));
                statSCBCon.setField10(  resset.getString("field_10"));
                // getInt turns NULL organisation IDs into 0.
                statSCBCon.setGeOrgIdAccount(resset.getInt("ge_org_id_account"));
                statSCBCon.setGeOrgGroupId(  resset.getInt("ge_org_group_id"));
                
                // Placed after any spacers, so blanks always come before the first row of a new
                // type.
                ordTab.put(count, statSCBCon);
                count++;
            }
            return ordTab;
        } finally {
            // Close Resultset if it is opened
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException se) {
                }
            }
            // Close Statement and Callable statement
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }  
    }
}
