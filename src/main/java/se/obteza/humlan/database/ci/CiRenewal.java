/*
 * Reads loan-renewal data through stored procedures, turns each cursor row into a CiRenewalCon,
 * and submits renewals. Every reader builds an SPObj, binds its inputs, runs it on the shared
 * DBConn and walks the named cursor with fillCon. The two borrower variants then overwrite the
 * borrower, alert and booking fields with the procedure's scalar outputs. Readers close the result
 * set and the DBConn statements in a finally block, so cleanup also runs when the call or a row
 * read fails.
 */
package se.obteza.humlan.database.ci;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

public class CiRenewal {
	private static Logger logger = Logger.getLogger(CiRenewal.class);
	/**
	 * Connection wrapper supplied by the caller; every method runs its procedure on it, and the
	 * readers close its statements afterwards.
	 */
	private DBConn dbConn = null;

	public CiRenewal(DBConn db) {
		this.dbConn = db;
	}

	/**
	 * Copies one cursor row into tempCon, so the caller must already have moved resset onto a row
	 * with next(). Integer columns read with getInt give 0 for SQL NULL, so loan, copy and
	 * borrower ids become 0 rather than null. The two flag columns count as true only when they
	 * equal 1.
	 */
	private void fillCon(CiRenewalCon tempCon,
						 ResultSet resset) throws SQLException {
		tempCon.titleStr     = resset.getString("main_entry"); //titel
		tempCon.dueDate      = resset.getTimestamp("due_datetime"); //forfaller
		tempCon.mediaCatStr  = resset.getString("ca_media_type_name"); //medietyp
		tempCon.circCatStr   = resset.getString("ci_cat_name"); //låntyp
		tempCon.statusVec    = Validate.stringToVec(resset.getString("status"), 59); //status, separated by ';'
		tempCon.proposedDate = resset.getTimestamp("new_due_datetime"); //föreslaget nytt datum
		tempCon.copyLabelStr = resset.getString("label");
		tempCon.renewalint   = resset.getInt("renewal_status");
		tempCon.copyIdInt    = new Integer(resset.getInt("ca_copy_id"));
		tempCon.alertIdint   = resset.getInt("sy_alert_type_id");
		tempCon.borrIdInt    = new Integer(resset.getInt("ci_borr_id"));
		tempCon.borrNameStr    = resset.getString("name");
		tempCon.borrOrgNameStr = resset.getString("institution_name");
		tempCon.loanIdInt    = new Integer(resset.getInt("ci_loan_id"));

		tempCon.caughtbool   = (resset.getInt("booking_ready") == 1);
		tempCon.illCopybool  = (resset.getInt("ill_copy") == 1);
		// The renewal ILL flag starts as a copy of the row's ILL flag, so a freshly filled con
		// always has both set the same way.
		tempCon.illCopyRenewalbool = tempCon.illCopybool;
		tempCon.isNewOpenLoanTime  = resset.getBoolean("open_loantime_new");
		tempCon.isOldOpenLoanTime  = resset.getBoolean("open_loantime_old");
	}



	/**
	 * Loads the renewal rows for one borrower. The procedure also returns the alert type, borrower
	 * id, name, institution and booking state as scalar outputs, which are read after the call and
	 * stamped onto every row.
	 */
	public Vector<CiRenewalCon> getAllRenewalInfo(int acctOrgId,
												  Integer borrId) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_renewal.generate_info_for_borr");
			String curName = "getAllRenewalInfo";
			spObj.setCur(curName);
			// The inputs carry no names, so the order of these setIn calls must match the
			// procedure's parameter list.
			spObj.setIn(acctOrgId);
			spObj.setIn(borrId);
			spObj.setOutint("alert_id");
			spObj.setOutint("borr_id");
			spObj.setOutStr("name");
			spObj.setOutStr("out_institution_name");
			spObj.setOutbool("out_booking_ready");
			dbConn.execute_sp(spObj, false);

			int alertIdint  = spObj.getint("alert_id");
			Integer borrIdInt = spObj.getInt("borr_id");
			String borrNameStr = spObj.getStr("name");
			String borrOrgNameStr = spObj.getStr("out_institution_name");
			// The booking output is read as an Integer and counts as caught only when it is
			// exactly 1, so 0 or 2 give false.
			boolean caughtBooking = (spObj.getInt("out_booking_ready").intValue() == 1);

			resset = spObj.getCur(curName);

			Vector<CiRenewalCon> vec = new Vector<>();
			CiRenewalCon tempCon = null;

			while (resset.next()) {
				tempCon = new CiRenewalCon();
				fillCon(tempCon, resset);
				// These assignments replace the per-row values that fillCon just set, so all rows
				// share the procedure-level borrower, alert and booking values.
				tempCon.alertIdint = alertIdint;
				tempCon.borrIdInt = borrIdInt;
				tempCon.borrNameStr = borrNameStr;
				tempCon.borrOrgNameStr = borrOrgNameStr;
				tempCon.caughtbool = caughtBooking;
				vec.addElement(tempCon);
			}

			return vec;
		}
		finally {
			// Close failures are swallowed so they cannot replace the return value or an exception
			// already in flight, and the statement cleanup below still runs.
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}



	/**
	 * Works like the borrower variant but is limited to the copies in copyList, which are passed
	 * to the procedure as a number-table array. Here the borrower id on each row is the borrId
	 * argument itself, not a procedure output.
	 */
	public Vector<CiRenewalCon> getAllRenewalInfo(int acctOrgId,
												  Integer borrId,
												  ArrayList<Integer> copyList) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_renewal.generate_info_for_many");
		Connection con = dbConn.getConnection();

		Integer[] copies = null;
		// A null or empty copyList leaves copies null, and createArray then receives that null; a
		// list [5, 9] becomes the array {5, 9}.
		if (copyList != null) {
			// 1 dimension integer array
			if (copyList.size() > 0) {
				copies = copyList.toArray(new Integer[]{});
				logger.debug("LoanIdArr = " + copyList.toString());
			}
		}
		// The array is built on the same connection the procedure runs on, using the shared number
		// table type.
		Array arrayCopy = spObj.createArray(con, GlobalInfo.getNumberTableType(), copies);
		ResultSet resset = null;

		try {
			String curName = "getAllRenewalInfo";
			spObj.setCur(curName);
			spObj.setIn(acctOrgId);
			spObj.setIn(borrId);
			spObj.setInARRAY(arrayCopy);

			spObj.setOutint("alert_id");
			spObj.setOutStr("name");
			spObj.setOutStr("out_institution_name");
			spObj.setOutbool("out_booking_ready");

			dbConn.execute_sp(spObj, false);

			int alertIdint  = spObj.getint("alert_id");
			String borrNameStr = spObj.getStr("name");
			String borrOrgNameStr = spObj.getStr("out_institution_name");
			// Unlike the borrower-only variant, the booking flag is read here directly as a
			// boolean.
			boolean caughtBooking = spObj.getbool("out_booking_ready");

			resset = spObj.getCur(curName);

			Vector<CiRenewalCon> vec = new Vector<>();
			CiRenewalCon tempCon = null;

			while (resset.next()) {
				tempCon = new CiRenewalCon();
				fillCon(tempCon, resset);
				tempCon.alertIdint = alertIdint;
				tempCon.borrIdInt = borrId;
				tempCon.borrNameStr = borrNameStr;
				tempCon.borrOrgNameStr = borrOrgNameStr;
				tempCon.caughtbool = caughtBooking;
				vec.addElement(tempCon);
			}

			return vec;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}



	/**
	 * Loads renewal rows for the given copies of an account organisation. No scalar outputs are
	 * registered, so each row keeps the borrower, alert and booking values that fillCon read from
	 * it.
	 */
	public Vector<CiRenewalCon> getMarkedRenewalInfo(int acctOrgId,
													 ArrayList<Integer> copyList) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_renewal.generate_info_for_several");
		Connection con = dbConn.getConnection();

		Integer[] copies = null;
		if (copyList != null) {
			// 1 dimension integer array
			if (copyList.size() > 0) {
				copies = copyList.toArray(new Integer[]{});
				logger.debug("LoanIdArr = " + copyList.toString());
			}
		}
		Array arrayCopy = spObj.createArray(con, GlobalInfo.getNumberTableType(), copies);
		ResultSet resset = null;

		try {
			String curName = "getMarkedRenewalInfo";
			spObj.setCur(curName);
			spObj.setIn(acctOrgId);
			spObj.setInARRAY(arrayCopy);

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur(curName);

			Vector<CiRenewalCon> vec = new Vector<>();
			CiRenewalCon tempCon = null;

			while (resset.next()) {
				tempCon = new CiRenewalCon();
				fillCon(tempCon, resset);
				vec.addElement(tempCon);
			}

			return vec;
		}
		finally {
			if (resset != null) {
				try { resset.close(); }
				catch (SQLException neglect) { }
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}



	/**
	 * Submits renewals for the given loans and returns the ids the procedure reports in
	 * err_loan_id. Each list is sent as its own array in the order loan ids, dates, ILL marks and
	 * open loan times, and that order must match the procedure's parameters.
	 */
	public Integer[] createLoanRenewal(ArrayList<Integer> loanIdList,
									   ArrayList<String> dateList,
									   ArrayList<Integer> illRenewalRegMarkList,
									   ArrayList<Integer> openLoanTimeList) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_renewal.create_loan_renewal");
		Connection con = dbConn.getConnection();

		Integer[] loanId = null;
		String[] date = null;
		Integer[] illRenewalRegMark = null;
		Integer[] openLoanTime = null;

		if (loanIdList != null) {
			if (loanIdList.size() > 0) {
				loanId = loanIdList.toArray(new Integer[]{});
				logger.debug("LoanIdArr = " + loanIdList.toString());
			}
		}

		// Unlike the other lists, an empty dateList still becomes a zero-length array; only a null
		// list yields null.
		if (dateList != null) {
			date = dateList.toArray(new String[]{});
			logger.debug("DateArr = " + dateList.toString());
		}

		if (illRenewalRegMarkList != null) {
			if (illRenewalRegMarkList.size() > 0) {
				illRenewalRegMark = illRenewalRegMarkList.toArray(new Integer[]{});
				logger.debug("IllRenewalReqMarkArr = " + illRenewalRegMarkList.toString());
			}
		}

		if (openLoanTimeList != null) {
			if (openLoanTimeList.size() > 0) {
				openLoanTime = openLoanTimeList.toArray(new Integer[]{});
				logger.debug("OpenLoanTimeArr = " + openLoanTimeList.toString());
			}
		}

		Array arrayloanId = spObj.createArray(con, GlobalInfo.getNumberTableType(), loanId);
		// Dates are sent as strings in the varchar table type, while the other three lists use the
		// number table type.
		Array arrayDate = spObj.createArray(con, GlobalInfo.getVarCharTableType(), date);
		Array arrayIllRenewalRegMark = spObj.createArray(con, GlobalInfo.getNumberTableType(), illRenewalRegMark);
		Array arrayOpenLoanTime = spObj.createArray(con, GlobalInfo.getNumberTableType(), openLoanTime);

		spObj.setInARRAY(arrayloanId);
		spObj.setInARRAY(arrayDate);
		spObj.setInARRAY(arrayIllRenewalRegMark);
		spObj.setInARRAY(arrayOpenLoanTime);

		spObj.setOutArray("err_loan_id", GlobalInfo.getNumberTableType());
		spObj.setOutint("send_email");
		spObj.setOutStr("email_addr_str");

		dbConn.exesp(spObj);

		Array errLoanIdArr = spObj.getOutArray("err_loan_id");

		// The number table comes back with BigDecimal elements, and each one is cast and narrowed
		// with intValue, so 42 becomes 42 and any fractional part is dropped. An element of
		// another type would throw ClassCastException.
		Object[] arrObj = (Object[])errLoanIdArr.getArray();
		int length = arrObj.length;
		Integer[] errLoanId = new Integer[length];

		// A zero-length output array yields an empty result, meaning the procedure reported no
		// loan id.
		for (int i=0; i<length; ++i) {
			errLoanId[i] = ((BigDecimal)arrObj[i]).intValue();
		}

		spObj.getbool("send_email");
		spObj.getStr("email_addr_str");

		return errLoanId;
	}



	/**
	 * Asks the procedure for a due date derived from oldDate. The Date is turned into a Timestamp
	 * through its millisecond value, so the time of day is kept. A null oldDate throws
	 * NullPointerException before any database call, and the value returned is a Timestamp, which
	 * is a Date.
	 */
	public Date getDueDate(Date oldDate) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_renewal.check_and_get_due_datetime");

		spObj.setIn(new Timestamp(oldDate.getTime()));
		spObj.setOutTimestamp("newDate");

		dbConn.exesp(spObj);

		return spObj.getTimestamp("newDate");
	}


} // end class CiRenewal
