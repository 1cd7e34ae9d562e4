/*
 * Reads all yearly statistics CCL entries into an OrderedTable keyed by ID and updates one entry
 * through a stored procedure. The read fetches its cursor by the name it was registered under. It
 * then closes the result set and the statements held by DBConn in a finally block, on both the
 * success and the exception path.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class StYearlyStatCcl {

    private DBConn dbConn = null;

    public StYearlyStatCcl(DBConn db) {
        dbConn = db;
    }

    /**
     * Returns an empty table when the cursor has no rows.
     */
    public OrderedTable<Integer, StYearlyStatCclCon> getAllYearlyStatCcl()
	    throws SQLException {
	ResultSet resset = null;
	try {
	    SPObj spObj = new SPObj("pkg_st_yearly_stat_ccl.get_all");
	    spObj.setCur("getAllYearlyStatCclInfo");

	    dbConn.execute_sp(spObj, false);

	    resset = spObj.getCur("getAllYearlyStatCclInfo");

	    OrderedTable<Integer, StYearlyStatCclCon> ordTab = new OrderedTable<Integer, StYearlyStatCclCon>();
	    while (resset.next()) {
		// The ID is read once and used both for the container's constructor and as the table key,
		// so the two always agree.
		Integer tempInt = new Integer(resset.getInt("st_yearly_stat_ccl_id"));

		StYearlyStatCclCon stYearlyStatCclCon = new StYearlyStatCclCon(tempInt);

		stYearlyStatCclCon.nameStr      = resset.getString("name");
		stYearlyStatCclCon.descStr      = resset.getString("descr");
		stYearlyStatCclCon.cclQuery     = resset.getString("ccl_query");
		// Creation and modification text combine a timestamp and a user ID through
		// Validate.formatCreateModInfo.
		stYearlyStatCclCon.createdStr   = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
		stYearlyStatCclCon.modifiedStr  = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));		

 		ordTab.put(tempInt, stYearlyStatCclCon);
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

//===========================================================================================
//Update column(s) stat ccl table using stored procedure.
//-------------------------------------------------------------------------------------------
    public void update( StYearlyStatCclCon stYearlyStatCclCon ) throws SQLException {

         // Inputs bind by call order: ID, query, then description; nameStr is not sent, so the
         // name cannot be changed through this call.
         SPObj spObj = new SPObj("pkg_st_yearly_stat_ccl.do_update");
         spObj.setIn(stYearlyStatCclCon.getId());
         spObj.setIn(stYearlyStatCclCon.cclQuery);
         spObj.setIn(stYearlyStatCclCon.descStr);
         dbConn.exesp(spObj);
    }

}
