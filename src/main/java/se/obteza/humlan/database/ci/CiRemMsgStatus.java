package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for reminder message statuses using the shared connection.
 */
public class CiRemMsgStatus {

	private DBConn dbConn = null;
	
	
	public CiRemMsgStatus(DBConn db) {
		dbConn = db;
	}
	
	
	public void insert(CiRemMsgStatusCon ciRemMsgStatusCon) throws SQLException {
		// Name goes before code; this differs from update, where the id comes first.
		SPObj spObj = new SPObj("pkg_ci_rem_msg_status.do_insert");
		spObj.setIn(ciRemMsgStatusCon.getName());
		spObj.setIn(ciRemMsgStatusCon.getCode());
		spObj.setOutint("ci_rem_msg_status_id");  
		dbConn.exesp(spObj);    	               
		// Writes the generated id back into the object that was passed in, so the caller's object
		// is changed.
		ciRemMsgStatusCon.setId(spObj.getInt("ci_rem_msg_status_id"));
	}
	
	
	public void update(CiRemMsgStatusCon ciRemMsgStatusCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg_status.do_update");
		// The id is passed first and selects the row; name and code replace its stored values.
		spObj.setIn(ciRemMsgStatusCon.getId());
		spObj.setIn(ciRemMsgStatusCon.getName());
		spObj.setIn(ciRemMsgStatusCon.getCode());
		dbConn.exesp(spObj);   	           
	}
	
	
	/**
	 * Delete a message status with the specified id.
	 * <br/><br/>
	 * If <code>checkUsage</code> is <code>false</code>, the status will
	 * be deleted regardless it is in use or not.
	 * If <code>checkUsage</code> is <code>true</code>, the status will
	 * only be deleted if it is not in use. However, if it <i>is</i> in
	 * use, a warning message will be returned.
	 * @param id
	 * @param checkUsage
	 * @return the warning message, if any
	 * @throws SQLException
	 */
	public String delete(Integer id, boolean checkUsage) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_rem_msg_status.do_delete");
		spObj.setIn(id);
		spObj.setIn(checkUsage);
		spObj.setOutStr("warning_message");    	
		dbConn.exesp(spObj);
		// Null or empty when the procedure returned no warning.
		return spObj.getStr("warning_message");
	}


	public OrderedTable<Integer, CiRemMsgStatusCon> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			// The procedure name says the statuses are filtered by account organisation, but no
			// organisation is passed from Java.
			SPObj spObj = new SPObj("pkg_ci_rem_msg_status.get_all_for_account_org");
			spObj.setCur("getAllRemMsgStatus");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllRemMsgStatus");
			// create and init order table
			OrderedTable<Integer, CiRemMsgStatusCon> ordTab = new OrderedTable<Integer, CiRemMsgStatusCon>();
			CiRemMsgStatusCon ciRemMsgStatusCon = null;
			while (resset.next()) {
				ciRemMsgStatusCon = new CiRemMsgStatusCon();
				ciRemMsgStatusCon.setId(resset.getInt("ci_rem_msg_status_id"));
				ciRemMsgStatusCon.setAccountOrgId(resset.getInt("ge_org_id_account"));	
				ciRemMsgStatusCon.setName(resset.getString("status_name"));	
				ciRemMsgStatusCon.setCode(resset.getString("status_code"));	
				ciRemMsgStatusCon.setCreatedBy(resset.getString("sy_user_id_create"));	
				ciRemMsgStatusCon.setCreated(resset.getTimestamp("create_datetime") ); 
				ciRemMsgStatusCon.setModifiedBy(resset.getString("sy_user_id_modify"));	
				ciRemMsgStatusCon.setModified(resset.getTimestamp("modify_datetime") ); 
				// Keyed by status id in cursor order.
				ordTab.put(ciRemMsgStatusCon.getId(), ciRemMsgStatusCon);
			}
			return ordTab;

		} finally {
			if (resset != null) {
			  try { resset.close(); } catch (SQLException ex) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		
	}	
	
}
