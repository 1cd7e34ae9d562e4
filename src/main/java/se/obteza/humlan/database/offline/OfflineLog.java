/*
 * Loads offline transaction log entries through stored-procedure cursors and turns them into
 * OfflineLogCon objects, one per line of each row's error message. Both queries build an SPObj,
 * run it on the shared DBConn, fetch the named cursor and pass it to getErrors. Their finally
 * blocks close the result set and both statement handles even when the call throws.
 */
package se.obteza.humlan.database.offline;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.StringTokenizer;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class OfflineLog {

	private DBConn dbConn = null;
	
	/** Database level constructor
	 * @param db the database
	 * @pre <code>db != null</code>
	 */	
	public OfflineLog(DBConn db) {
		dbConn = db;
	}
		
	public OrderedTable<Integer, OfflineLogCon> getAllForOrgAndTransDate(Integer geOrgIdInt, Date date) throws SQLException {
		ResultSet resset = null;
		try {
	    	SPObj spObj = new SPObj("pkg_ci_offline_log.get_all_for_org_and_trans_date");
	    	spObj.setCur("getAllForOrgAndTransDate");
			spObj.setIn(geOrgIdInt);
	    	spObj.setIn(date);
	
	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForOrgAndTransDate");
			return getErrors(resset);
				
		} finally {
			// Close errors are swallowed so the two statement closes after it still run.
			if (resset != null)
				try { resset.close(); } 
				catch (SQLException x) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	public OrderedTable<Integer, OfflineLogCon> getAllForCreateUserDate() throws SQLException {
		ResultSet resset = null;
		try {
	    	SPObj spObj = new SPObj("pkg_ci_offline_log.get_all_for_create_user_date");
	    	spObj.setCur("getAllForCreateUserDate");
			// Both inputs come from GlobalInfo rather than from arguments.
			spObj.setIn(GlobalInfo.getUserId());
	    	spObj.setIn(GlobalInfo.getDate());
			
	    	dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForCreateUserDate");
			return getErrors(resset);
				
		} finally {
			if (resset != null)
				try { resset.close(); } 
				catch (SQLException x) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
		
	/**
	 * Reads every remaining row but does not close resset, which its callers do. Each line of
	 * error_message becomes its own clone of the row, keyed by a counter that starts at 1 and
	 * keeps running across rows, and StringTokenizer skips empty lines. For example, messages
	 * "A\nB" and "C" give keys 1, 2 and 3.
	 */
	public OrderedTable<Integer, OfflineLogCon> getErrors(ResultSet resset) throws SQLException {
		OrderedTable<Integer, OfflineLogCon> errorList = new OrderedTable<Integer, OfflineLogCon>();
		int row = 1;
		
		while (resset.next()) {		
			OfflineLogCon offlineLogCon = new OfflineLogCon();
			// getInt gives 0 for SQL NULL and no wasNull check follows, so these Integer fields
			// are never null.
			offlineLogCon.ciOfflineLogIdInt = resset.getInt("ci_offline_log_id"); 
			offlineLogCon.geOrgIdInt = resset.getInt("ge_org_id"); 
			offlineLogCon.geOrgNameStr = resset.getString("ge_org_name");
			offlineLogCon.ciOfflineTransTypeIdInt = resset.getInt("ci_offline_trans_type_id"); 
			offlineLogCon.transTypeNameStr = resset.getString("trans_type_name"); 
			offlineLogCon.transactionDate = resset.getDate("transaction_date"); 
			offlineLogCon.labelStr = resset.getString("label"); 
			offlineLogCon.ciBorrCardIdStr = resset.getString("ci_borr_card_id"); 
			offlineLogCon.soSecNoStr = resset.getString("so_sec_no"); 
			offlineLogCon.errorMessageStr = resset.getString("error_message"); 
			offlineLogCon.titleInfoStr = resset.getString("title_info"); 
			
			String errorMessage = offlineLogCon.errorMessageStr;
			StringTokenizer tokenizer = new StringTokenizer(errorMessage,"\n");
			
			while (tokenizer.hasMoreTokens()) {
				String lang = tokenizer.nextToken();				
				// The template object is reused. Each clone keeps its own line but shares
				// transactionDate with the template.
				offlineLogCon.errorMessageStr = lang;
				errorList.put(row, (OfflineLogCon) offlineLogCon.clone());
				row++;		
			}
		}
		return errorList;
	}
}
