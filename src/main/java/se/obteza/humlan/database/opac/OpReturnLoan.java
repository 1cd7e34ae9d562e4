package se.obteza.humlan.database.opac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class OpReturnLoan {

	private DBConn dbConn = null;
	

	/** Database level constructor
	 * @param db the database
	 * @pre <code>db != null</code>
	 */	
	public OpReturnLoan(DBConn db) {
		dbConn = db;
	}
	
	
	/** gets all logged loan returns for an organisation within a date range
	 * @param orgId the organisation id
	 * @param copyLabelStr the copy label to filter on
	 * @param startDate start of the date range
	 * @param stopDate end of the date range
	 * @return OrderedTable keyed on the return log id
	 */		
	public OrderedTable<Integer, OpReturnLoanCon> getAllOpacReturnLoan(Integer orgId, 
									String copyLabelStr, Date startDate, Date stopDate) throws SQLException {
		ResultSet resset = null;
		
		try {
	    	SPObj spObj = new SPObj("pkg_ci_loan_return_log.get_all_for_ci_unit");
	    	spObj.setCur("getAllOpacReturnLoan");
	    	spObj.setIn(orgId);
	    	spObj.setIn(startDate);
	    	spObj.setIn(stopDate);
	    	spObj.setIn(copyLabelStr);

	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllOpacReturnLoan");
	    	
	    	OrderedTable<Integer, OpReturnLoanCon> ordTab = new OrderedTable<Integer, OpReturnLoanCon>();
	    	
	    	while (resset.next()) {
	    		OpReturnLoanCon opReturnLoanCon = new OpReturnLoanCon();
	    		// wasNull turns SQL NULL into null here; otherwise getInt would give 0.
	    		opReturnLoanCon.ciBorrIdInt = new Integer(resset.getInt("ci_borr_id"));
	    		if (resset.wasNull()) opReturnLoanCon.ciBorrIdInt = null;
	    		opReturnLoanCon.caCopyIdInt = new Integer(resset.getInt("ca_copy_id"));
	    		if (resset.wasNull()) opReturnLoanCon.caCopyIdInt = null;
	    		opReturnLoanCon.opReturnLoanIdInt = new Integer(resset.getInt("ci_loan_return_log_id"));
	    		if (resset.wasNull()) opReturnLoanCon.opReturnLoanIdInt = null;
	    		opReturnLoanCon.ciBorrNameStr = resset.getString("ci_borr_name");
	    		opReturnLoanCon.mainEntryStr = resset.getString("main_entry");
	    		opReturnLoanCon.copyLabelStr = resset.getString("label");
	    		opReturnLoanCon.bookingSignalStr = resset.getString("booking_signal");
	    		opReturnLoanCon.locationInfoStr = resset.getString("location_info");
	    		// Only the value 1 means true; 0, NULL and any other value give false.
	    		opReturnLoanCon.illboolean = (resset.getInt("ill") == 1) ? true : false;;
	    		opReturnLoanCon.returnDate = resset.getTimestamp("return_datetime");
	    		// The table is keyed on the log id, which can be null if the column is NULL.
	    		ordTab.put(opReturnLoanCon.opReturnLoanIdInt, opReturnLoanCon);
	    	}
	    	return ordTab;
    	}
    	finally {
    		if (resset != null)
    			try { resset.close(); } catch (SQLException x) { }
    		dbConn.closecStmt();
			dbConn.closeCallableStatement();
    	}
	}

	
	public void delete(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_loan_return_log.dml_delete");
		spObj.setIn(id);
		dbConn.exesp(spObj);
	}
	
	
}
