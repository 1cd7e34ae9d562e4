/*
 * Reads the loan history of a copy from a cursor and records photocopy statistics through one
 * procedure. The read turns each row into a StatLoanHistoryCon in cursor order and closes the
 * result set and statements in a finally block. The two photocopy methods call the same procedure
 * and bind their inputs in the same order, one from a RegisterPhotoCopyCon and one from separate
 * values.
 */
package se.obteza.humlan.database.stat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.circulation.RegisterPhotoCopyCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class StatLoanHistory {

    private DBConn dbConn = null;

    public StatLoanHistory(DBConn dbConn) {
	this.dbConn = dbConn;
    }

    public List<StatLoanHistoryCon> getHistoryForCopy(Integer copyID, int typeOfHistory)
	    throws SQLException {

	ResultSet resset = null;
	try {
	    SPObj spObj = new SPObj("pkg_st_copy_event.get_loan_history_for_copy");
	    spObj.setCur("history");
	    // The cursor is registered first, then the copy ID and history type bind by call order;
	    // typeOfHistory is passed through without checking.
	    spObj.setIn(copyID);
	    spObj.setIn(typeOfHistory);

	    dbConn.execute_sp(spObj, false);

	    resset = spObj.getCur("history");
	    // List order follows the cursor's row order; a copy with no history gives an empty list.
	    List<StatLoanHistoryCon> historyList = new ArrayList<StatLoanHistoryCon>();

	    while (resset.next()) {
		StatLoanHistoryCon loanCon = new StatLoanHistoryCon();
		loanCon.setLoanUnitName(resset.getString("loan_unit_name"));
		// A JDBC Timestamp is a Date subclass, so it is stored directly.
		loanCon.setLoanDateTime(resset.getTimestamp("loan_datetime"));
		loanCon.setReturnUnitName(resset.getString("return_unit_name"));
		loanCon.setReturnDateTime(resset.getTimestamp("return_datetime"));
		historyList.add(loanCon);
	    }

	    return historyList;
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

    public void createStatForPhotoCopy(RegisterPhotoCopyCon registerPhotoCopyCon,
	    Integer borrId, Integer geAccountId) throws SQLException {

	SPObj spObj = new SPObj("pkg_st_copy_event.create_stat_for_photocopy");
	// Binding order: object code, language type, photocopy ID, borrower, account, ill flag, media
	// code.
	spObj.setIn(registerPhotoCopyCon.getObjCodeId());
	spObj.setIn(registerPhotoCopyCon.getLangType());
	spObj.setIn(registerPhotoCopyCon.getPhotoCopyId());
	spObj.setIn(borrId);
	spObj.setIn(geAccountId);
	spObj.setIn(registerPhotoCopyCon.isIll());
	spObj.setIn(registerPhotoCopyCon.getMedieCodeStr());
	dbConn.exesp(spObj);
    }

   /**
    * The parameters are declared in a different order from the binding below; the setIn order, not
    * the signature, must match the procedure.
    */
   public void createStatForPhotoCopy(String objCode, String medieCodeStr, String langType,
	    Integer photoCopyId, boolean ill, Integer borrId, Integer geAccountId)
	    throws SQLException {

	SPObj spObj = new SPObj("pkg_st_copy_event.create_stat_for_photocopy");
        spObj.setIn(objCode);
        spObj.setIn(langType);
        spObj.setIn(photoCopyId);
        spObj.setIn(borrId);
        spObj.setIn(geAccountId);
        // The ill flag binds sixth, after the account ID, although it comes earlier in this
        // method's parameter list.
        spObj.setIn(ill);
        spObj.setIn(medieCodeStr);
	dbConn.exesp(spObj);
    }
}
