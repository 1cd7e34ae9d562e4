/*
 * Maintains circulation units through stored procedures. Insert, update and delete each write one
 * unit, while the readers return units as id-keyed OrderedTables, either as names or as full
 * CiUnitCon records. Insert and update bind the same eighteen unit fields in the same order after
 * a leading org id or unit id, so a change to one usually needs the same change to the other and
 * to the column reads in getAllInfo. Readers close the result set and the DBConn statements in
 * finally.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CiUnit {

	private DBConn dbConn = null;

	public CiUnit(DBConn db) {
		this.dbConn = db;
	}

	/**
	 * Inputs carry no names, so orgId followed by the unit fields must stay in the procedure's
	 * parameter order. After the call the generated ci_unit_id is written back into ciUnitCon, so
	 * the caller's object then holds its new id.
	 */
	public void insert(CiUnitCon ciUnitCon, Integer orgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_unit.dml_insert");

		spObj.setIn(orgId);
		spObj.setIn(ciUnitCon.nameStr);
		spObj.setIn(ciUnitCon.descStr);
		spObj.setIn(ciUnitCon.autoRecLoanbool);
		spObj.setIn(ciUnitCon.formLoanIdInt);
		spObj.setIn(ciUnitCon.autoRecRenewalbool);
		spObj.setIn(ciUnitCon.formRenewalIdInt);
		spObj.setIn(ciUnitCon.autoRecReturnbool);
		spObj.setIn(ciUnitCon.formReturnIdInt);
		spObj.setIn(ciUnitCon.timeUnitLoanIdint);
		spObj.setIn(ciUnitCon.timeUnitRenewalIdint);
		spObj.setIn(ciUnitCon.alertTypeIdint);
		spObj.setIn(ciUnitCon.autoRecResbool);
		spObj.setIn(ciUnitCon.photoCopyHandout);
		spObj.setIn(ciUnitCon.gePhotoCopyTypeId);
		spObj.setIn(ciUnitCon.yearStatCat);
		spObj.setIn(ciUnitCon.autoDeptPaymentbool);
		spObj.setIn(ciUnitCon.finalCaughtUnitbool);
		spObj.setIn(ciUnitCon.receiptOnEmail);
		
		spObj.setOutint("ci_unit_id");

		// Run the query
		this.dbConn.exesp(spObj);

		// Set the ID of the new ci unit
		ciUnitCon.setId(spObj.getInt("ci_unit_id"));
	}


	/**
	 * Sends the unit's existing id where insert sends the org id, followed by the same fields in
	 * the same order; nothing is read back.
	 */
	public void update(CiUnitCon ciUnitCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_unit.dml_update");

		spObj.setIn(ciUnitCon.getId());
		spObj.setIn(ciUnitCon.nameStr);
		spObj.setIn(ciUnitCon.descStr);
		spObj.setIn(ciUnitCon.autoRecLoanbool);
		spObj.setIn(ciUnitCon.formLoanIdInt);
		spObj.setIn(ciUnitCon.autoRecRenewalbool);
		spObj.setIn(ciUnitCon.formRenewalIdInt);
		spObj.setIn(ciUnitCon.autoRecReturnbool);
		spObj.setIn(ciUnitCon.formReturnIdInt);
		spObj.setIn(ciUnitCon.timeUnitLoanIdint);
		spObj.setIn(ciUnitCon.timeUnitRenewalIdint);
		spObj.setIn(ciUnitCon.alertTypeIdint);
		spObj.setIn(ciUnitCon.autoRecResbool);
		spObj.setIn(ciUnitCon.photoCopyHandout);
		spObj.setIn(ciUnitCon.gePhotoCopyTypeId);
		spObj.setIn(ciUnitCon.yearStatCat);
		spObj.setIn(ciUnitCon.autoDeptPaymentbool);
		spObj.setIn(ciUnitCon.finalCaughtUnitbool);
		spObj.setIn(ciUnitCon.receiptOnEmail);

		// Run the query
		this.dbConn.exesp(spObj);
	}

	/**
	 * Removes the unit with the given id; no output is registered.
	 */
	public void delete(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_unit.dml_delete");
		spObj.setIn(id);

		// Run the query
		this.dbConn.exesp(spObj);
	}


	/**
	 * Maps each unit id of the organisation to its name, in cursor order.
	 */
	public OrderedTable<Integer,String> getAllForOrg(int orgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_unit.get_all_for_org");
			spObj.setCur("getAllForOrg");
			spObj.setIn(orgId);
			this.dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllForOrg");
			OrderedTable<Integer,String> ordTab = new OrderedTable<>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ci_unit_id")), resset.getString("name"));
			}
			return ordTab;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}


	/**
	 * Calls the same procedure as getAllForOrg but reads every column into a CiUnitCon keyed by
	 * unit id. The orgId argument is copied onto each record as its org id.
	 */
	public OrderedTable<Integer, CiUnitCon> getAllInfo(Integer orgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_unit.get_all_for_org");
			spObj.setCur("getAllInfo");
			spObj.setIn(orgId);
			this.dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllInfo");
			OrderedTable<Integer,CiUnitCon> ordTab = new OrderedTable<>();

			while (resset.next()) {
				Integer tempInt = new Integer(resset.getInt("ci_unit_id"));
				CiUnitCon ciUnitCon = new CiUnitCon(tempInt);
				ciUnitCon.geOrgId              = orgId;
				ciUnitCon.nameStr              = resset.getString("name");
				ciUnitCon.descStr              = resset.getString("descr");
				// Flag columns are true only for the value 1; 0, NULL (which getInt reads as 0)
				// and any other number give false.
				ciUnitCon.autoRecLoanbool      = resset.getInt("auto_receipt_loan")==1 ? true : false;
				ciUnitCon.formLoanIdInt        = new Integer(resset.getInt("sy_ge_msg_form_id_loan"));
				// getInt returns 0 for SQL NULL, so wasNull is checked right after each form id is
				// read, and null is stored instead of 0 for a row with no loan form. The check
				// must directly follow its getInt, because wasNull reports only the last column
				// read.
				if (resset.wasNull()) { ciUnitCon.formLoanIdInt = null; }
				ciUnitCon.formLoanStr          = resset.getString("sy_ge_msg_form_id_loan_name");
				ciUnitCon.autoRecReturnbool    = resset.getInt("auto_receipt_return")==1 ? true : false;
				ciUnitCon.formReturnIdInt      = new Integer(resset.getInt("sy_ge_msg_form_id_return"));
				if (resset.wasNull()) { ciUnitCon.formReturnIdInt = null; }
				ciUnitCon.formReturnStr        = resset.getString("sy_ge_msg_form_id_return_name");
				ciUnitCon.autoRecRenewalbool   = resset.getInt("auto_receipt_renewal")==1 ? true : false;
				ciUnitCon.autoRecResbool       = resset.getInt("auto_receipt_booking")==1 ? true : false;
				ciUnitCon.formRenewalIdInt     = new Integer(resset.getInt("sy_ge_msg_form_id_renewal"));
				if (resset.wasNull()) { ciUnitCon.formRenewalIdInt = null; }
				ciUnitCon.formRenewalStr       = resset.getString("sy_ge_msg_form_id_renewal_name");
				// Unlike the form ids, these int columns have no wasNull check, so a NULL arrives
				// as 0.
				ciUnitCon.timeUnitLoanIdint    = resset.getInt("time_unit_loan");
				ciUnitCon.timeUnitRenewalIdint = resset.getInt("time_unit_renewal");
				ciUnitCon.alertTypeIdint       = resset.getInt("sy_alert_type_id");
				ciUnitCon.photoCopyHandout     = resset.getInt("photocopy_hand_out")==1 ? true : false;
				ciUnitCon.gePhotoCopyTypeId    = resset.getInt("ge_photocopy_type_id");
				ciUnitCon.yearStatCat          = resset.getInt("yearstat_cat");
				ciUnitCon.autoDeptPaymentbool  = resset.getInt("auto_receipt_dept_payment")==1 ? true : false;
				ciUnitCon.finalCaughtUnitbool  = resset.getInt("final_caught_unit")==1 ? true : false;
				ciUnitCon.receiptOnEmail       = resset.getInt("auto_receipt_email");
				// Validate builds the creation and modification texts, each from a timestamp and a
				// user id column.
				ciUnitCon.createdStr           = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime") , resset.getString("sy_user_id_create"));
				ciUnitCon.modifiedStr          = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime") , resset.getString("sy_user_id_modify"));
				ordTab.put(tempInt ,ciUnitCon);
			}
			return ordTab;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}



	/**
	 * Maps unit id to name for every row the procedure returns; unlike getAllForOrg, no
	 * organisation argument is passed.
	 */
	public OrderedTable<Integer,String> getAll() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ci_unit.get_all");
			spObj.setCur("getAll");
			this.dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAll");
			OrderedTable<Integer,String> ordTab = new OrderedTable<>();
			while (resset.next()) {
				Integer tempInt = new Integer(resset.getInt("ci_unit_id"));
				ordTab.put(tempInt, resset.getString("name"));
			}
			return ordTab;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			this.dbConn.closecStmt();
			this.dbConn.closeCallableStatement();
		}
	}


	/**
	 * Returns the procedure's name output for the unit. The fixed values around the id, including
	 * the separator " - ", are passed as literals in the procedure's parameter order.
	 */
	public String getCombinedName(Integer ciUnitId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_unit.get_combined_name");
		spObj.setIn(1);
		spObj.setIn(ciUnitId);
		spObj.setIn(1);
		spObj.setIn(" - ");
		spObj.setOutStr("name");
		this.dbConn.exesp(spObj);

		String combinedName = spObj.getStr("name");
		return combinedName;
	}
}
