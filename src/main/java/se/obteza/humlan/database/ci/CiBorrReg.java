/*
 * Reads and writes per-account registration field settings through stored procedures on a shared
 * DBConn. getBorrRegForAccount runs a cursor query and maps each row to a CiBorrRegCon keyed by
 * its id, hiding the sms field when the SMS module is off. Its finally block closes the result set
 * and calls the two statement-closing methods. updateCiBorrReg sends an edited CiBorrRegCon back,
 * while insertCiBorrReg and deleteCiBorrReg act on an account and group id pair.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CiBorrReg {

	private DBConn dbConn = null;

	public CiBorrReg(DBConn db) {
		dbConn = db;
	}
	
	/**
	 * Get items regarding registration for the account
	 * @param geOrgIdAccount
	 * @param smsModule
	 * @throws SQLException 
	 */
	public OrderedTable<Integer, CiBorrRegCon> getBorrRegForAccount(Integer geOrgIdAccount, boolean smsModule) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_borr_reg.get_all_for_account");
			spObj.setCur("CiBorrRegCon");
			spObj.setIn(geOrgIdAccount);
			
			dbConn.execute_sp(spObj,false);
			resset = spObj.getCur("CiBorrRegCon");
			
			OrderedTable<Integer, CiBorrRegCon> ordTab = new OrderedTable<Integer, CiBorrRegCon>();
			while(resset.next()) {
				
				CiBorrRegCon ciBorrRegCon = new CiBorrRegCon();
				ciBorrRegCon.setCiBorrRegId(resset.getInt("ci_borr_reg_id"));
				ciBorrRegCon.setGeOrgIdAccount(resset.getInt("ge_org_id_account"));
				ciBorrRegCon.setGeOrgGroupId(resset.getInt("ge_org_group_id"));
				ciBorrRegCon.setFieldId(resset.getString("field_id"));
				ciBorrRegCon.setName_SE(resset.getString("sv_name"));
				ciBorrRegCon.setDesc_SE(resset.getString("sv_desc"));
				ciBorrRegCon.setName_GB(resset.getString("gb_name"));
				ciBorrRegCon.setDesc_GB(resset.getString("gb_desc"));
				
				// When smsModule is false, the row whose field_id is "sms" is forced to not
				// mandatory, not visible and not borrower-updatable, whatever the database holds.
				// The short-circuit && means equals runs only in that case. For example, with
				// smsModule false, a stored mandatory = 1 on the sms row still yields false.
				if(!smsModule && ciBorrRegCon.getFieldId().equals("sms") ) {
					ciBorrRegCon.setMandatory(false);
					ciBorrRegCon.setVisable(false);
					ciBorrRegCon.setBorrUpdate(false);
				}
				else {
					ciBorrRegCon.setMandatory((resset.getInt("mandatory") == 1 ? true : false));
					ciBorrRegCon.setVisable((resset.getInt("visable") == 1 ? true : false));
					ciBorrRegCon.setBorrUpdate((resset.getInt("borr_update") == 1 ? true : false));
				}
				
				// These columns are copied for every row, the forced sms row included.
				ciBorrRegCon.setEditable((resset.getInt("editable") == 1 ? true : false));
				ciBorrRegCon.setFieldType(resset.getString("field_type"));
				ciBorrRegCon.setFieldValidation(resset.getString("field_validation"));
				ciBorrRegCon.setRegType(resset.getInt("reg_type"));
				ciBorrRegCon.setEditableBorrUpdate(resset.getInt("editable_borr_update") == 1 ? true : false);
				ciBorrRegCon.setSortOrder(resset.getInt("sort_order"));
				ciBorrRegCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				ciBorrRegCon.setCreateDatetime(resset.getTimestamp("create_datetime"));
				ciBorrRegCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				ciBorrRegCon.setModifyDatetime(resset.getTimestamp("modify_datetime"));
				
				ordTab.put(ciBorrRegCon.getCiBorrRegId(), ciBorrRegCon);
			} 
			
			return ordTab;
		} finally {
			if (resset != null) {
				try { resset.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * This method takes a ciBorrRegCon object and saves all changes made to it. 
	 * @param ciBorrRegCon
	 * @throws SQLException 
	 */
	public void updateCiBorrReg(CiBorrRegCon ciBorrRegCon) throws SQLException {
		// Sends the id, the four texts, the three flags as 1 or 0, and the sort order. Editable,
		// field type, validation, reg type, editableBorrUpdate and sortOrderStr are not passed, so
		// changes to them are not saved by this call.
		SPObj spObj = new SPObj("pkg_ci_borr_reg.do_update");
		spObj.setIn(ciBorrRegCon.getCiBorrRegId());
		spObj.setIn(ciBorrRegCon.getName_SE());
		spObj.setIn(ciBorrRegCon.getDesc_SE());
		spObj.setIn(ciBorrRegCon.getName_GB());
		spObj.setIn(ciBorrRegCon.getDesc_GB());
		spObj.setIn(ciBorrRegCon.isMandatory() ? 1 : 0);
		spObj.setIn(ciBorrRegCon.isVisable() ? 1 : 0);
		spObj.setIn(ciBorrRegCon.isBorrUpdate() ? 1 : 0);
		spObj.setIn(ciBorrRegCon.getSortOrder());
		dbConn.exesp(spObj);
	}
	
	/**
	 * Passes only the account and group ids; no out value or cursor is read back.
	 */
	public void insertCiBorrReg(Integer ge_org_account, Integer ge_org_group_id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_reg.do_insert");
		spObj.setIn(ge_org_account);
		spObj.setIn(ge_org_group_id);
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Takes the same account and group id pair as insertCiBorrReg and reads nothing back.
	 */
	public void deleteCiBorrReg(Integer ge_org_account, Integer ge_org_group_id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr_reg.do_delete");
		spObj.setIn(ge_org_account);
		spObj.setIn(ge_org_group_id);
		
		dbConn.exesp(spObj);
	}
	
}
