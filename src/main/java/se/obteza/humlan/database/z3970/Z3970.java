/*
 * Runs circulation stored procedures on one shared DBConn and copies their outputs into plain
 * result holders. Each method builds an SPObj with a procedure name, registers inputs and named
 * outputs, and executes it. It then reads those outputs back by the same names into a Z3970 result
 * object or a ReservationCon. Scalar-only calls go through exesp, while cursor calls use
 * execute_sp, walk each ResultSet into lists, then close the result sets and the statement. Every
 * method except getReservationForLoan commits after a successful call and rolls back in a finally
 * block.
 */
package se.obteza.humlan.database.z3970;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.services.Validate;

/**
 * <p>Description: Database access through the pkg_z3970 stored procedures.
 */
public class Z3970 {
	/**
	 * Connection passed in by the caller and kept as the only state; every method executes its
	 * procedure on it, so one instance ties all its calls to the same connection.
	 */
	private DBConn dbConn = null;

	/**
	 * Stores the given connection without checks, so a null db shows up only as a
	 * NullPointerException when a method first uses it.
	 */
	public Z3970(DBConn db) {
		dbConn = db;
	}

	/**
	 * The method that retrieves the ACS status for the connection.
	 * 
	 * @param uid the user id for the connection.
	 * @param pwd the pwd for the connection.
	 * @return Z3970ACSCon the repository for the ACS status.
	 * @throws SQLException if the database access fails.
	 */
	public Z3970ACSCon getACSStatus(String uid, String pwd) throws SQLException {
		// Two inputs are bound, then sixteen named outputs are registered; each output is read
		// back below by the same string, so renaming one means changing both places.
		SPObj spObj = new SPObj("pkg_z3970.get_tor_status");

		spObj.setIn(uid);
		spObj.setIn(pwd);
		spObj.setOutbool("Checkin ok");
		spObj.setOutbool("Checkout ok");
		spObj.setOutbool("ACS renewal policy");
		spObj.setOutbool("Status update ok");
		spObj.setOutbool("Offline ok");
		spObj.setOutint("Timeout period");
		spObj.setOutint("Retries allowed");
		spObj.setOutStr("Date/time sync");
		spObj.setOutint("Account id");
		spObj.setOutint("Institution id");
		spObj.setOutStr("Library name");
		spObj.setOutint("Circulation unit id");
		spObj.setOutStr("terminal location");
		spObj.setOutint("sequence");
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");

		// The finally block rolls back whether or not commit was reached, so an exception from
		// exesp or commit leaves through a rollback, and the outputs below are read only after a
		// normal return.
		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		// Outputs are copied by name; sequence is read with getint into the primitive sequenceId,
		// while the other numeric outputs use getInt into Integer fields.
		Z3970ACSCon con = new Z3970ACSCon();
		con.checkinOk = spObj.getBool("Checkin ok");
		con.checkoutOk = spObj.getBool("Checkout ok");
		con.renewalOk = spObj.getBool("ACS renewal policy");
		con.statusUpdateOk = spObj.getBool("Status update ok");
		con.offlineOk = spObj.getBool("Offline ok");
		con.timeoutPeriod = spObj.getInt("Timeout period");
		con.retiesAllowed = spObj.getInt("Retries allowed");
		con.dateTimeSync = spObj.getStr("Date/time sync");
		con.dbAccountId = spObj.getInt("Account id");
		con.institutionId = spObj.getInt("Institution id");
		con.libraryName = spObj.getStr("Library name");
		con.terminalLocation = spObj.getStr("terminal location");
		con.dbTerminalId = spObj.getInt("Circulation unit id");
		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.sequenceId = spObj.getint("sequence");

		return con;
	}

	public Z3970PatronCon getPatronStatus(String cardId, String patronPwd, Integer accountId, Integer institutionId,
			Integer ciUnitId) throws SQLException {
		SPObj spObj = new SPObj("pkg_z3970.get_ci_borr_status");

		spObj.setIn(cardId);
		spObj.setIn(patronPwd);
		spObj.setIn(accountId);
		spObj.setIn(institutionId);
		spObj.setIn(ciUnitId);
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");
		spObj.setOutStr("Transaction date");
		// The output named Personal name is registered as an integer and ends up in patronId.
		spObj.setOutint("Personal name");
		spObj.setOutint("Fee amount");
		spObj.setOutStr("Currency type");

		// Same pattern as getACSStatus: commit on success, rollback in finally on every path,
		// outputs read afterwards.
		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		Z3970PatronCon con = new Z3970PatronCon();
		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.transactionDate = spObj.getStr("Transaction date");
		con.patronId = spObj.getInt("Personal name");
		con.feeAmount = spObj.getInt("Fee amount");
		con.currencyType = spObj.getStr("Currency type");

		return con;
	}

	public Z3970CheckoutCon checkout(Boolean scRenewalPolicy, String offlineTransactionDate, String cardId,
			String copyLabel, String patronPwd, Boolean feeAcknowledged, Integer accountId, Integer institutionId)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_z3970.do_insert_loan");

		spObj.setIn(scRenewalPolicy);
		spObj.setIn(offlineTransactionDate);
		spObj.setIn(cardId);
		spObj.setIn(copyLabel);
		spObj.setIn(patronPwd);
		spObj.setIn(feeAcknowledged);
		spObj.setIn(accountId);
		spObj.setOutbool("Renewal ok");
		spObj.setOutbool("Desensitize");
		spObj.setOutStr("Transaction date");
		// Title identifier is the only output in this call registered with the extra true flag, as
		// it also is in checkin.
		spObj.setOutStr("Title identifier", true);
		spObj.setOutStr("Due date");
		spObj.setOutStr("Currency type");
		// Fee amount is a double output here, while getPatronStatus and getPatronInformation
		// register it as an integer.
		spObj.setOutdouble("Fee amount");
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");
		spObj.setOutint("Personal name");

		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		// Each field comes from the output of the same meaning, and Personal name again fills
		// patronId.
		Z3970CheckoutCon con = new Z3970CheckoutCon();
		con.renewalOk = spObj.getBool("Renewal ok");
		con.desentisize = spObj.getBool("Desensitize");
		con.transactionDate = spObj.getStr("Transaction date");
		con.titleId = spObj.getStr("Title identifier");
		con.dueDate = spObj.getStr("Due date");
		con.currencyType = spObj.getStr("Currency type");
		con.feeAmount = spObj.getDouble("Fee amount");
		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.patronId = spObj.getInt("Personal name");

		return con;
	}

	public Z3970CheckinCon checkin(String copyLabel, String offlineTransactionDate, Integer accountId,
			Integer institutionId, Integer ciUnitId) throws SQLException {
		SPObj spObj = new SPObj("pkg_z3970.do_return_loan");

		spObj.setIn(copyLabel);
		spObj.setIn(offlineTransactionDate);
		// The circulation unit id is bound before the account id, the reverse of their order in
		// the method's parameters.
		spObj.setIn(ciUnitId);
		spObj.setIn(accountId);
		spObj.setOutbool("Resensitize");
		spObj.setOutStr("Transaction date");
		spObj.setOutStr("Permanent location");
		spObj.setOutStr("Title identifier", true);
		spObj.setOutint("Sort bin");
		spObj.setOutint("Patron identifier");
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");
		// Alert is later read with getbool into a primitive boolean, whereas Resensitize uses
		// getBool into a Boolean.
		spObj.setOutbool("Alert");
		spObj.setOutint("Reservation id");

		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		Z3970CheckinCon con = new Z3970CheckinCon();
		con.resentisize = spObj.getBool("Resensitize");
		con.transactionDate = spObj.getStr("Transaction date");
		con.permanentLocation = spObj.getStr("Permanent location");
		con.titleId = spObj.getStr("Title identifier");
		con.sortBin = spObj.getInt("Sort bin");
		con.patronId = spObj.getInt("Patron identifier");
		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.alert = spObj.getbool("Alert");
		con.reservationId = spObj.getInt("Reservation id");

		return con;
	}

	public Z3970PatronInformationCon getPatronInformation(String cardId, String patronPwd, Integer accountId,
			Integer institutionId, Integer ciUnitId) throws SQLException {

		// Declared outside the try so the finally block can close whichever cursors were obtained
		// before a failure; those still null are skipped.
		ResultSet ressetCurItemsAtHome = null;
		ResultSet ressetCurHoldItems = null;
		ResultSet ressetCurOverdueItems = null;

		SPObj spObj = new SPObj("pkg_z3970.get_patron_information");
		// The three cursors are registered before the scalar inputs and outputs, and are fetched
		// by these same names after execution.
		spObj.setCur("curItemsAtHome");
		spObj.setCur("curHoldItems");
		spObj.setCur("curOverdueItems");
		spObj.setIn(cardId);
		spObj.setIn(patronPwd);
		spObj.setIn(accountId);
		spObj.setIn(institutionId);
		spObj.setIn(ciUnitId);
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");
		spObj.setOutStr("Transaction date");
		spObj.setOutint("Personal name");
		spObj.setOutStr("home address");
		spObj.setOutStr("email address");
		spObj.setOutStr("Phone number");
		spObj.setOutint("Fee amount");
		spObj.setOutStr("Currency type");

		Z3970PatronInformationCon con = new Z3970PatronInformationCon();

		try {

			// Cursor calls go through execute_sp with false, and the statement is closed
			// explicitly with closecStmt in the finally block.
			dbConn.execute_sp(spObj, false);
			ressetCurItemsAtHome = spObj.getCur("curItemsAtHome");
			ressetCurHoldItems = spObj.getCur("curHoldItems");
			ressetCurOverdueItems = spObj.getCur("curOverdueItems");

			// The lists run in parallel groups: entries at one index across a group's lists
			// describe the same cursor row.
			List<String> holdItemsList = new ArrayList<String>();
			List<Object> holdItemsCollectInfoList = new ArrayList<Object>();
			List<String> unavailableItemsList = new ArrayList<String>();
			List<String> overdueItemsList = new ArrayList<String>();
			List<String> overdueItemsMainEntryList = new ArrayList<String>();
			List<Object> overdueItemsDateList = new ArrayList<Object>();
			List<String> bookaAtHomeList = new ArrayList<String>();
			List<String> bookaAtHomeMainEntryList = new ArrayList<String>();
			List<String> bookaAtHomeDateList = new ArrayList<String>();

			// items at home
			while (ressetCurItemsAtHome.next()) {
				// Each at-home row adds its label, main entry and a due date turned into text by
				// Validate.formatDateTime, so the three lists always grow together.
				bookaAtHomeList.add(ressetCurItemsAtHome.getString("label"));
				bookaAtHomeMainEntryList.add(ressetCurItemsAtHome.getString("main_entry"));
				Timestamp time = ressetCurItemsAtHome.getTimestamp("due_datetime");
				bookaAtHomeDateList.add(Validate.formatDateTime(time));
			}
			con.bookaAtHomeList = bookaAtHomeList;
			con.bookaAtHomeMainEntryList = bookaAtHomeMainEntryList;
			con.bookaAtHomeDateList = bookaAtHomeDateList;
			con.numberOfHoldItems = bookaAtHomeList.size();

			// hold_items
			while (ressetCurHoldItems.next()) {
				// is_caught equal to 1 puts the main entry and its ge_org_name into the two hold
				// lists, keeping them parallel; any other value puts only the main entry into the
				// unavailable list. Rows with is_caught 1, 0, 1 give two hold items and one
				// unavailable item.
				boolean iscaught = ressetCurHoldItems.getInt("is_caught") == 1 ? true : false;
				if (iscaught) {
					holdItemsList.add(ressetCurHoldItems.getString("main_entry"));
					holdItemsCollectInfoList.add(ressetCurHoldItems.getString("ge_org_name"));
				} else {
					unavailableItemsList.add(ressetCurHoldItems.getString("main_entry"));
				}
			}
			con.holdItemsList = holdItemsList;
			con.holdItemsCollectInfoList = holdItemsCollectInfoList;
			con.unavailableItemsList = unavailableItemsList;
			con.numberOfHoldItems = holdItemsList.size();
			con.numberOfUnavailableItems = unavailableItemsList.size();

			// overdue items
			while (ressetCurOverdueItems.next()) {
				overdueItemsList.add(ressetCurOverdueItems.getString("label"));
				overdueItemsMainEntryList.add(ressetCurOverdueItems.getString("main_entry"));
				// Overdue due dates are kept as raw Timestamp objects, not formatted strings as
				// for items at home.
				overdueItemsDateList.add(ressetCurOverdueItems.getTimestamp("due_datetime"));
			}
			con.overdueItemsList = overdueItemsList;
			con.overdueItemsMainEntryList = overdueItemsMainEntryList;
			con.overdueItemsDateList = overdueItemsDateList;
			con.numberOfOverdueItems = overdueItemsList.size();

			// Commit comes only after all three cursors are fully read, so a failure while reading
			// any of them goes straight to the rollback.
			dbConn.commit();
		} finally {
			dbConn.rollback();
			// Close failures are swallowed so one failing close cannot stop the other closes or
			// replace an exception already in flight.
			if (ressetCurItemsAtHome != null) {
				try {
					ressetCurItemsAtHome.close();
				} catch (SQLException sqle) {
				}
			}
			if (ressetCurHoldItems != null) {
				try {
					ressetCurHoldItems.close();
				} catch (SQLException sqle) {
				}
			}
			if (ressetCurOverdueItems != null) {
				try {
					ressetCurOverdueItems.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
		}

		// Scalar outputs are read from spObj after the statement is closed; they do not depend on
		// the ResultSets.
		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.transactionDate = spObj.getStr("Transaction date");
		// The integer output becomes a base-ten string, so 123 is stored as "123".
		con.patronId = Integer.toString(spObj.getint("Personal name"), 10);
		con.feeAmount = spObj.getInt("Fee amount");
		con.currencyType = spObj.getStr("Currency type");

		con.homeAddress = spObj.getStr("home address");
		con.emailAddress = spObj.getStr("email address");
		con.phoneNumber = spObj.getStr("Phone number");

		return con;
	}

	public Z3970ItemInfoCon getItemInfo(String caCopyLabel) throws SQLException {
		SPObj spObj = new SPObj("pkg_z3970.get_item_information");

		spObj.setIn(caCopyLabel);
		// Output names here are camel case and must match the getStr, getInt and getDouble reads
		// below exactly.
		spObj.setOutStr("screenMessage");
		spObj.setOutStr("printMessage");
		spObj.setOutStr("circulationStatus");
		spObj.setOutStr("securityMarker");
		spObj.setOutStr("feeType");
		spObj.setOutStr("transactionDate");
		// holdQueueLength is the only integer output of this call and feeAmount the only double;
		// all others are strings.
		spObj.setOutint("holdQueueLength");
		spObj.setOutStr("dueDate");
		spObj.setOutStr("recallDate");
		spObj.setOutStr("holdPickupDate");
		spObj.setOutStr("label");
		spObj.setOutStr("titleInfo");
		spObj.setOutStr("owner");
		spObj.setOutStr("currencyType");
		spObj.setOutdouble("feeAmount");
		spObj.setOutStr("mediaType");
		spObj.setOutStr("copyLocation");
		spObj.setOutStr("currentLocation");
		spObj.setOutStr("itemProperties");

		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		Z3970ItemInfoCon con = new Z3970ItemInfoCon();
		con.screenMessage = spObj.getStr("screenMessage");
		con.printMessage = spObj.getStr("printMessage");
		con.circulationStatus = spObj.getStr("circulationStatus");
		con.securityMarker = spObj.getStr("securityMarker");
		con.feeType = spObj.getStr("feeType");
		con.transactionDate = spObj.getStr("transactionDate");
		con.holdQueueLength = spObj.getInt("holdQueueLength");
		con.dueDate = spObj.getStr("dueDate");
		con.recallDate = spObj.getStr("recallDate");
		con.holdPickupDate = spObj.getStr("holdPickupDate");
		con.label = spObj.getStr("label");
		con.titleInfo = spObj.getStr("titleInfo");
		con.owner = spObj.getStr("owner");
		con.currencyType = spObj.getStr("currencyType");
		con.feeAmount = spObj.getDouble("feeAmount");
		con.mediaType = spObj.getStr("mediaType");
		con.copyLocation = spObj.getStr("copyLocation");
		con.currentLocation = spObj.getStr("currentLocation");
		con.itemProperties = spObj.getStr("itemProperties");

		return con;
	}

	public Z3970FeePaidCon payAmount(String cardId, String patronPwd, Integer accountId, Integer institutionId,
			Integer ciUnitId, String type, double amount) throws SQLException {
		SPObj spObj = new SPObj("pkg_z3970.do_pay_amount");
		Integer paymentType = null;
		spObj.setIn(cardId);
		spObj.setIn(patronPwd);
		spObj.setIn(accountId);
		spObj.setIn(institutionId);
		spObj.setIn(ciUnitId);
		spObj.setIn(paymentType);
		// amount is a primitive double, so unlike the boxed ids it can never be bound as null.
		spObj.setIn(amount);

		spObj.setOutbool("Payment accepted");
		spObj.setOutStr("Transaction date");
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");

		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}

		Z3970FeePaidCon con = new Z3970FeePaidCon();

		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.transactionDate = spObj.getStr("Transaction date");
		con.paymentAccepted = spObj.getbool("Payment accepted");

		return con;
	}

	public Z3970RenewAllCon renewAll(String cardId, String patronPwd, Integer accountId, Integer institutionId,
			Integer ciUnitId) throws SQLException {
		// Held outside the try so the finally block can close it once it has been obtained.
		ResultSet resset = null;

		SPObj spObj = new SPObj("pkg_z3970.do_renew_all");
		spObj.setCur("curRenewItems");
		spObj.setIn(cardId);
		spObj.setIn(patronPwd);
		spObj.setIn(accountId);
		spObj.setIn(institutionId);
		spObj.setIn(ciUnitId);
		spObj.setOutStr("Transaction date");
		spObj.setOutStr("Screen message");
		spObj.setOutStr("Print line");

		Z3970RenewAllCon con = new Z3970RenewAllCon();

		try {
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("curRenewItems");

			List<String> renewedList = new ArrayList<String>();
			List<String> renewedMainEntryList = new ArrayList<String>();
			List<String> renewedDueDateTimeList = new ArrayList<String>();

			List<String> unrenewedList = new ArrayList<String>();
			List<String> unrenewedMainEntryList = new ArrayList<String>();
			List<String> unrenewedDueDateTimeList = new ArrayList<String>();

			while (resset.next()) {
				// A renewed value of 1 sends the row to the renewed lists and any other value,
				// including 0, to the unrenewed lists; both store label, main entry and a
				// formatted due date. Rows renewed 1, 0, 0 give renewedint 1 and unrenewedint 2.
				boolean isRenewed = resset.getInt("renewed") == 1 ? true : false;
				if (isRenewed) {
					renewedList.add(resset.getString("label"));
					renewedMainEntryList.add(resset.getString("main_entry"));
					Timestamp time = resset.getTimestamp("due_datetime");
					renewedDueDateTimeList.add(Validate.formatDateTime(time));
				} else {
					unrenewedList.add(resset.getString("label"));
					unrenewedMainEntryList.add(resset.getString("main_entry"));
					Timestamp time = resset.getTimestamp("due_datetime");
					unrenewedDueDateTimeList.add(Validate.formatDateTime(time));
				}
			}
			con.renewedList = renewedList;
			con.renewedMainEntryList = renewedMainEntryList;
			con.renewedDueDateTimeList = renewedDueDateTimeList;
			con.renewedint = renewedList.size();
			con.unrenewedList = unrenewedList;
			con.unrenewedMainEntryList = unrenewedMainEntryList;
			con.unrenewedDueDateTimeList = unrenewedDueDateTimeList;
			con.unrenewedint = unrenewedList.size();

			// Commit follows the full read of the cursor, so a failure while reading ends in the
			// rollback instead.
			dbConn.commit();
		} finally {
			dbConn.rollback();
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
		}

		con.screenMessage = spObj.getStr("Screen message");
		con.printLine = spObj.getStr("Print line");
		con.transactionDate = spObj.getStr("Transaction date");

		return con;
	}

	public void blockPatron(String cardId, String blockPatronMsg, Integer accountId) throws SQLException {
		// Registers no outputs; a normal return means only that exesp and commit raised no
		// exception.
		SPObj spObj = new SPObj("pkg_z3970.do_block_patron");
		spObj.setIn(cardId);
		spObj.setIn(blockPatronMsg);
		spObj.setIn(accountId);

		try {
			dbConn.exesp(spObj);
			dbConn.commit();
		} finally {
			dbConn.rollback();
		}
	}

	/**
	 * Unlike the other methods it neither commits nor rolls back; it only closes the result set
	 * and the statement. Only bookingId is bound, and accountId serves solely to choose the
	 * collection date.
	 */
	public ReservationCon getReservationForLoan(Integer bookingId, Integer accountId) throws SQLException {
		ResultSet resset = null;
		ReservationCon reservationCon;
		try {
			SPObj spObj = new SPObj("pkg_ci_loan.get_booking_receipt");

			spObj.setCur("getReservationForLoan");
			spObj.setIn(bookingId);

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getReservationForLoan");
			// Stays null when the cursor returns no rows, so the caller gets null for a booking
			// with no receipt row.
			reservationCon = null;

			// Each row replaces reservationCon, so with several rows only the last one is
			// returned.
			while (resset.next()) {
				reservationCon = new ReservationCon();
				reservationCon.geOrgNameStr = resset.getString("ge_org_name");
				reservationCon.borrNameStr = resset.getString("ci_borr_name");
				reservationCon.borrIdStr = resset.getString("ci_borr_id");
				reservationCon.borrPhoneStr = resset.getString("ci_borr_phone");

				// getInt returns 0 for SQL NULL, hence the wasNull check. A NULL org id gives a
				// null date; an id matching accountId, say 5 and 5, gives ge_report_last_date; any
				// other id or a null accountId gives null.
				int tempGeOrgId = resset.getInt("tmp_ge_org_id");
				if (resset.wasNull()) {
					reservationCon.latestCollectionStr = null;
				} else if (accountId != null && accountId.intValue() == tempGeOrgId) {
					reservationCon.latestCollectionStr = resset.getString("ge_report_last_date");
				} else {
					reservationCon.latestCollectionStr = null;
				}

				reservationCon.ilLoanIdStr = resset.getString("il_loan_id");
				reservationCon.borrSoSecNoStr = resset.getString("so_sec_no");
				// wasNull here refers to ci_borr_cat_id, so a NULL category becomes null rather
				// than 0.
				reservationCon.ciBorrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
				if (resset.wasNull()) {
					reservationCon.ciBorrCatIdInt = null;
				}
				reservationCon.caTitleStr = resset.getString("ca_catalog_title_info");
				reservationCon.caCopyStr = resset.getString("ca_copy_label");
				reservationCon.ilLoanStr = resset.getString("il_loan_cost");
				reservationCon.remarkStr = resset.getString("remark_on_booking");
				reservationCon.ciPlaceStr = resset.getString("tmp_ci_unit_name");
			}
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			// Runs even when execute_sp throws, so the statement is closed on every path.
			dbConn.closecStmt();
		}
		return reservationCon;
	}

};
