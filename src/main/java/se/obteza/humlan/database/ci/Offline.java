/*
 * Sends offline transaction strings to the database in batches and collects the error log it
 * returns. saveTransfers joins the strings into batches, makes one stored procedure call per
 * non-empty batch and reads the log cursor only after the last such call. A failed call adds an
 * error row and later batches still run.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.offline.OfflineLogCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Offline.java<br>
 *
 */
public class Offline {
	
	/** For logging. */
	private static Logger	logger		= Logger.getLogger(Offline.class);

	/** Database connection */
	private DBConn 		 	dbConn		= null;

  /**
   * Construktor for the Offline class.
   * @param db - DB-conection
   */
	public Offline(DBConn db) {
	
		this.dbConn = db;
    
	}

	/**
	 * Saves offline transactions, sent to the database in batches.
	 * @param inIt - the transaction strings to save
	 * @return the error log rows, or null if there are none
	 */
	public OrderedTable<Integer, OfflineLogCon> saveTransfers (Iterator<String> inIt) {
		List<String> strings = new ArrayList<String>();
		OrderedTable<Integer, OfflineLogCon> errors = new OrderedTable<Integer, OfflineLogCon>();
		StringBuilder sb = new StringBuilder();
		// counter++ == 25 compares the old value, so a batch is cut after its 26th string: strings
		// 1 to 26 see 0 to 25.
		int counter = 0;
		while(inIt.hasNext()) {
			sb.append(inIt.next());
			sb.append("\u00a4");
			if(counter++ == 25){
				counter = 0;
				strings.add(sb.toString());
				sb = new StringBuilder();
			}
		}
		// The tail batch is added even when empty; with 52 strings it is "" and is skipped, and
		// with no input no call is made and null is returned.
		strings.add(sb.toString());
		int size = strings.size();
		// Error keys run from 1 across all batches, including rows for failed calls.
		int row = 1;
		SPObj spObj = null;
  		ResultSet 				rs 				= null;
		for (int i = 0; i < size; i++) {
			String tmp = strings.get(i);
			if (tmp != null && tmp.length() > 0) {
				try {
					spObj	= new SPObj("pkg_ci_offline.create_transactions");
					spObj.setCur("saveTransfers");
					spObj.setIn(strings.get(i));
	
					this.dbConn.execute_sp(spObj, false);
					// the error log is only read after the last batch
					if (i == size - 1 || (i == size - 2 && strings.get(size - 1).length() == 0)) {
						rs	= spObj.getCur("saveTransfers"); 
						while (rs.next()) {
							OfflineLogCon offlineLogCon = new OfflineLogCon();
							offlineLogCon.ciOfflineLogIdInt = new Integer(rs.getInt("ci_offline_log_id"));
							offlineLogCon.geOrgIdInt = new Integer(rs.getInt("ge_org_id"));
							offlineLogCon.geOrgNameStr = rs.getString("ge_org_name");
							offlineLogCon.ciOfflineTransTypeIdInt = rs.getInt("ci_offline_trans_type_id");
							offlineLogCon.transTypeNameStr = rs.getString("trans_type_name");
							offlineLogCon.transactionDate = rs.getDate("transaction_date");
							offlineLogCon.labelStr = rs.getString("label");
							offlineLogCon.ciBorrCardIdStr = rs.getString("ci_borr_card_id");
							offlineLogCon.soSecNoStr = rs.getString("so_sec_no");
							offlineLogCon.errorMessageStr = rs.getString("error_message");
							offlineLogCon.titleInfoStr = rs.getString("title_info");
							errors.put(new Integer(row), offlineLogCon);
							row++;
						}
					}
				}catch(SQLException e){
					if (rs != null) {
						try {
							rs.close();
						} catch (SQLException e1) {
							// ignore problems when closing
						}
					}
					// A failed batch becomes one row with id 0 and the exception message; the loop
					// then goes on.
					OfflineLogCon offlineLogCon = new OfflineLogCon();
					offlineLogCon.ciOfflineLogIdInt = new Integer(0);
					offlineLogCon.labelStr = "DatabaseError";
					offlineLogCon.errorMessageStr = e.getMessage();
					offlineLogCon.titleInfoStr = "\"not known\"";
					offlineLogCon.transTypeNameStr = "";
					errors.put(new Integer(row), offlineLogCon);
					row++;
					logger.error(e, e);
				}finally{
			   		if(rs!=null) {
			   			try {
			   				rs.close();
			   			} catch (SQLException e1) {
			   				// ignore problems when closing
			   			}
			   		}
					this.dbConn.closecStmt();
					this.dbConn.closeCallableStatement();
				}

			}
		}
		// Callers get null, not an empty table, when nothing was logged.
		if(errors.size() > 0)
			return errors;
		return null;    	
	}

}
