/*
 * Wraps the stored-procedure calls behind circulation work: it fetches a borrower summary before
 * lending, registers a loan, returns a copy, and builds booking receipt rows. Each method fills an
 * SPObj with unnamed inputs and named outputs, runs it through the shared DBConn, and then copies
 * the outputs into a container object. The two methods that open cursors read them inside their
 * try blocks. Their finally blocks then close the result set and afterwards the plain and callable
 * statements on the connection. Any cursor read must therefore happen before the method leaves the
 * try.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The only state is the connection. Each method builds its own SPObj, so consecutive calls on one
 * instance do not carry values over from one call to the next.
 */
public class CiLoan {
	//=====================================================================
	//-- PRIVATE ATTRIBUTES. 
	//=====================================================================	
	private DBConn dbConn = null;


	//=====================================================================
	//-- CONSTRUCTOR. 
	//=====================================================================
  public CiLoan(DBConn db) {
    dbConn = db;
  }


	//=====================================================================
	//-- GET aggregated information about borrower for loan routine. 
	//=====================================================================			
  public LoanFrameCon getInfoForLoan(int borrId, int acctOrgId) throws SQLException {
	// Declared outside the try so the finally block can close the cursor however the method exits,
	// including when execute_sp throws.
	ResultSet resset = null;

	try {
		// Stored procedures
		SPObj spObj = new SPObj("pkg_ci_borr.get_info_for_loan"); 

		// Cursor
		spObj.setCur("getInfoForLoan");

		// Input
		spObj.setIn(borrId);
		// Inputs carry no names, so their order (borrower id, then account organisation id) is all
		// that binds each value to a procedure argument.
		spObj.setIn(acctOrgId);

		// Output
		spObj.setOutStr("surname");
		// Each output is registered with a type under a name, and the getters below read it back
		// by that same name.
		spObj.setOutStr("first_name");
		spObj.setOutDate("last_loan_date");
		spObj.setOutStr("borr_cat_name");
		spObj.setOutStr("borr_grp_name");
		spObj.setOutint("no_of_loan");
		spObj.setOutint("no_of_expired_loan");
		spObj.setOutint("alert_type_id");
		spObj.setOutint("red_alert_stop");
		spObj.setOutbool("message_alert");
		spObj.setOutdouble("amount_rest");
		spObj.setOutStr("age_grp_name");
		spObj.setOutbool("age_grp_alert");
		spObj.setOutbool("account_valid");
		spObj.setOutbool("caught_booking");  
		spObj.setOutbool("pin_code_exists");
		spObj.setOutStr("all_active_emails_str");

		// Databas access
		dbConn.execute_sp(spObj, false);

		// Set result values
		LoanFrameCon loanFrameCon = new LoanFrameCon();	   
		// The procedure does not return the borrower id, so the input value is boxed into the
		// result instead.
		loanFrameCon.borrIdInt = new Integer(borrId);
		loanFrameCon.surnameStr = spObj.getStr("surname"); 
		loanFrameCon.firstNameStr = spObj.getStr("first_name");
		loanFrameCon.lastLoanDate = spObj.getDate("last_loan_date");		
		loanFrameCon.borrCatNameStr = spObj.getStr("borr_cat_name");
		loanFrameCon.borrGrpNameStr = spObj.getStr("borr_grp_name");
		loanFrameCon.currLoansint = spObj.getint("no_of_loan");
		loanFrameCon.dueLoansint = spObj.getInt("no_of_expired_loan");
		loanFrameCon.alertIdint = spObj.getint("alert_type_id");
		loanFrameCon.redAlertInt = spObj.getint("red_alert_stop");
		loanFrameCon.messageAlertBool = spObj.getbool("message_alert");
		loanFrameCon.debtDbl = spObj.getDouble("amount_rest");
		loanFrameCon.ageGrpNameStr = spObj.getStr("age_grp_name");
		loanFrameCon.ageGrpAlertbool = spObj.getbool("age_grp_alert");
		loanFrameCon.acctValidbool = spObj.getbool("account_valid");
		loanFrameCon.caughtbool = spObj.getbool("caught_booking");
		loanFrameCon.pinCodeExistsbool = spObj.getbool("pin_code_exists");
		loanFrameCon.emailAddrStr = spObj.getStr("all_active_emails_str");
		
		// The cursor is fetched only after the outputs are copied and is never read here. Keeping
		// it in resset lets the finally block close it.
		resset = spObj.getCur("getInfoForLoan");
		
		return loanFrameCon;
		
	} finally {
		// Close cursor
		if (resset != null) {
			// A failure while closing is swallowed so the statement cleanup below still runs. An
			// SQLException from the procedure itself still propagates, because the outer try has
			// no catch.
			try {
				resset.close();
			} catch (SQLException sqlEx) {
			}
		}
		// Close Callablestatement and Statement
		dbConn.closecStmt();	
		// The plain statement is closed first and then the callable one, on every exit from the
		// method.
		dbConn.closeCallableStatement();
	}
  }


	//=====================================================================
	//-- CREATE LOAN in repository. 
	//=====================================================================	  
  public CreateLoanCon createLoan(CreateLoanInCon createLoanInCon) throws SQLException {
	// Stored procedure
	SPObj spObj = new SPObj("pkg_ci_loan.do_insert"); 

	// Input
	spObj.setIn(createLoanInCon.copyLblStr);
	spObj.setIn(createLoanInCon.borrIdInt);
	spObj.setIn(createLoanInCon.acctOrgIdInt);
	spObj.setIn(createLoanInCon.borrCardIdInt);
	// An optional date is converted to a Timestamp through its epoch milliseconds, so the time of
	// day the caller set is kept.
	if (createLoanInCon.deviatingLoanDate != null) {
		spObj.setIn(new java.sql.Timestamp(createLoanInCon.deviatingLoanDate.getTime()));
	} else {
		// The cast picks the Timestamp overload of setIn, since a bare null would be ambiguous
		// between reference overloads such as String. The slot must still be filled so the later
		// inputs keep their positions.
		spObj.setIn((java.sql.Timestamp) null);
	}
	if (createLoanInCon.deviatingReturnDate != null) {
		spObj.setIn(new java.sql.Timestamp(createLoanInCon.deviatingReturnDate.getTime()));
	} else {
		spObj.setIn((java.sql.Timestamp) null);
	}
	// These ten switches follow the two dates in this fixed order. Swapping two lines silently
	// changes which check or removal each value reaches.
	spObj.setIn(createLoanInCon.checkMaxLoanbool);	
	spObj.setIn(createLoanInCon.checkHomeLoanbool);
	spObj.setIn(createLoanInCon.checkHistbool);
	spObj.setIn(createLoanInCon.skipCheckBookingbool);
	spObj.setIn(createLoanInCon.check_caught_booking);
	spObj.setIn(createLoanInCon.remove_caught_booking);
	spObj.setIn(createLoanInCon.check_borr_bookingbool);
	spObj.setIn(createLoanInCon.remove_borr_bookingbool);
	spObj.setIn(createLoanInCon.checkOrder);
	spObj.setIn(createLoanInCon.removeOrder);

	// Output
	spObj.setOutint("return_status");
	spObj.setOutStr("return_message");
	spObj.setOutint("ci_debt_id");
	spObj.setOutint("catalogue_id");
	spObj.setOutStr("main_entry", true);			
	spObj.setOutbool("show_due_hour");
	spObj.setOutTimestamp("due_datetime");
	spObj.setOutint("ca_copy_id");
	spObj.setOutint("renewal");
	spObj.setOutint("sy_alert_id");
	spObj.setOutStr("name");
	spObj.setOutint("ci_loan_id");
	spObj.setOutStr("media_cat_descr");
	spObj.setOutStr("logger");
	spObj.setOutStr("status");
	spObj.setOutTimestamp("new_due_datetime");
	spObj.setOutbool("execute_renewal");
	spObj.setOutint("ill_copy");
	spObj.setOutbool("open_loantime");

	// Databas access
	dbConn.exesp(spObj);

	// Set result values
	CreateLoanCon createLoanCon = new CreateLoanCon();
	// Status and message are copied as returned. This method neither inspects them nor throws on a
	// failing status, so a refused loan still comes back as a normal result.
	createLoanCon.statusint = spObj.getint("return_status");
	createLoanCon.messageStr = spObj.getStr("return_message");
	createLoanCon.debtIdInt = spObj.getInt("ci_debt_id");
	createLoanCon.catalogueIdInt = spObj.getInt("catalogue_id");
	createLoanCon.mainEntryStr = spObj.getStr("main_entry");
	createLoanCon.showDueHourbool = spObj.getbool("show_due_hour");
	createLoanCon.dueDate = spObj.getTimestamp("due_datetime");
	createLoanCon.copyIdInt = spObj.getInt("ca_copy_id"); 	
	createLoanCon.renewalbool = spObj.getbool("renewal");
	createLoanCon.alertIdint = spObj.getint("sy_alert_id");

	// The same outputs also fill the nested renewal container. Title, due date, copy id and alert
	// id are read a second time, so both views describe the same copy.
	createLoanCon.ciRenewalCon.loanIdInt = spObj.getInt("ci_loan_id");
	createLoanCon.ciRenewalCon.titleStr = spObj.getStr("main_entry");
	createLoanCon.ciRenewalCon.dueDate = spObj.getTimestamp("due_datetime");
	createLoanCon.ciRenewalCon.mediaCatStr = spObj.getStr("media_cat_descr");
	createLoanCon.ciRenewalCon.circCatStr = spObj.getStr("logger");		
	// Status string is separated by ';'
	createLoanCon.ciRenewalCon.statusVec = 
		Validate.stringToVec(spObj.getStr("status"), 59);
	createLoanCon.ciRenewalCon.proposedDate = spObj.getTimestamp("new_due_datetime");
	createLoanCon.ciRenewalCon.renewalint = spObj.getint("execute_renewal");
	createLoanCon.ciRenewalCon.copyIdInt = spObj.getInt("ca_copy_id");
	createLoanCon.ciRenewalCon.alertIdint = spObj.getint("sy_alert_id");
	// The borrower id is taken from the request, not from the procedure outputs.
	createLoanCon.ciRenewalCon.borrIdInt = createLoanInCon.borrIdInt;
	createLoanCon.ciRenewalCon.borrNameStr = spObj.getStr("name");
	// Only ill_copy equal to 1 gives true. For example, 0 or 2 makes both this field and the next
	// one false.
	createLoanCon.ciRenewalCon.illCopybool = spObj.getint("ill_copy") == 1;
	createLoanCon.ciRenewalCon.illCopyRenewalbool = spObj.getint("ill_copy") == 1;
	
	createLoanCon.isOpenLoanTime = spObj.getbool("open_loantime");
	return createLoanCon;
  }


  //---------------
  // RETURN LOAN
  //---------------

  public ReturnLoanCon returnLoan(String copyLbl, Integer prevBorrId, Date devDate, Integer acctOrgId, 
		Integer checkTempLoc, Integer bookingFreezeAction, Integer removeCaughtBooking) throws SQLException {
	// Stored procedure
	SPObj spObj = new SPObj("pkg_ci_loan.return_loan"); 

	// Input
	spObj.setIn(copyLbl);
	spObj.setIn(prevBorrId);
	spObj.setIn(devDate);
	spObj.setIn(acctOrgId);
	spObj.setIn(checkTempLoc);
	spObj.setIn(bookingFreezeAction);
	spObj.setIn(removeCaughtBooking);

	// Output
	spObj.setOutint("borr_id");
	spObj.setOutint("account_ge_org_id");
	spObj.setOutStr("ca_loc_name");
	spObj.setOutint("ca_copy_id");
	spObj.setOutbool("copy_is_temporary");
	spObj.setOutStr("title", true);
	spObj.setOutTimestamp("due_datetime");
	spObj.setOutStr("surname");
	spObj.setOutStr("first_name");
	spObj.setOutint("no_of_loans");
	spObj.setOutint("no_of_expired_loan");
	spObj.setOutint("signal_id");
	spObj.setOutdouble("amount_rest");
	spObj.setOutdouble("amount_delayfee");
	spObj.setOutStr("return_message");
	spObj.setOutbool("caught_booking");
	spObj.setOutint("temp_loc_copy_id");
	spObj.setOutint("booking_id");
	spObj.setOutStr("email_addr_str");

	// Database access
	ReturnLoanCon returnLoanCon = new ReturnLoanCon();

	// Four error codes count as outcomes here, not failures. Each one sets a single flag, copies
	// the named outputs SPObj holds at that point into a partial result, and returns early. Every
	// other SQLException is rethrown. For example, 50668 sets tempLocbool and the temporary copy
	// id and takes its status from the exception text, while the other three read return_message.
	try {	
		dbConn.exesp(spObj);

	} catch (SQLException sqlEx) {
		if (sqlEx.getErrorCode() == 50116) {

			// No borrower associated with the copy to which the label refers.
			returnLoanCon.notBorrowedbool = true;
			returnLoanCon.mainEntryStr = spObj.getStr("title");
			returnLoanCon.locStr = spObj.getStr("ca_loc_name");
			returnLoanCon.statusStr = spObj.getStr("return_message");
			return returnLoanCon; 
		} else if (sqlEx.getErrorCode() == 50668) {	

			// Temporary copy at another location
			returnLoanCon.tempLocbool = true;
			returnLoanCon.tempLocCopyIdInt = spObj.getInt("temp_loc_copy_id");
			returnLoanCon.statusStr = sqlEx.getMessage(); 
			return returnLoanCon;
		} else if (sqlEx.getErrorCode() == 52265) {	

			// Ask whether to freeze booking
			returnLoanCon.tempFreezeAction = true;
			returnLoanCon.statusStr = spObj.getStr("return_message");
			return returnLoanCon;
		} else if (sqlEx.getErrorCode() == 51270) {	

			// Ask whether to remove caught booking
			returnLoanCon.doRemoveCaughtBooking = true;
			returnLoanCon.statusStr = spObj.getStr("return_message");
			return returnLoanCon;
		} else {

			// Re-throw
			throw sqlEx;
		}

	}

	// Reached only when the procedure completed. A null borrower id is also flagged as not
	// borrowed, like the 50116 branch, but here every other field is still filled.
	returnLoanCon.borrIdInt = spObj.getInt("borr_id");
	// No borrower associated with the copy to which the label refers. 
	if (returnLoanCon.borrIdInt == null) {
		returnLoanCon.notBorrowedbool = true;
	}
	returnLoanCon.acctOrgIdInt = spObj.getInt("account_ge_org_id");
	returnLoanCon.locStr = spObj.getStr("ca_loc_name");
	returnLoanCon.copyIdInt = spObj.getInt("ca_copy_id"); 	
	returnLoanCon.tempCopybool = spObj.getbool("copy_is_temporary");  
	returnLoanCon.mainEntryStr = spObj.getStr("title"); 
	returnLoanCon.dueDate = spObj.getTimestamp("due_datetime");
	returnLoanCon.surnameStr = spObj.getStr("surname");
	returnLoanCon.firstNameStr = spObj.getStr("first_name");
	returnLoanCon.currLoansint = spObj.getint("no_of_loans");
	returnLoanCon.dueLoansint = spObj.getint("no_of_expired_loan");
	returnLoanCon.alertIdInt = spObj.getInt("signal_id");
	// If the borrower has no signal, an empty signal (0) replaces the null value.
	if (returnLoanCon.alertIdInt == null) {
		returnLoanCon.alertIdInt = new Integer(0);
	}
	returnLoanCon.debtDbl = spObj.getDouble("amount_rest");
	returnLoanCon.delayFeeDbl = spObj.getDouble("amount_delayfee");
	returnLoanCon.statusStr = spObj.getStr("return_message");
	returnLoanCon.bookingIdInt = spObj.getInt("booking_id");
	returnLoanCon.caughtbool = spObj.getbool("caught_booking");
	returnLoanCon.emailAddrStr = spObj.getStr("email_addr_str");
	return returnLoanCon;
  }


  /**
   * Gets booking receipt information: one ReservationCon per booking row,
   * followed by the receipt address as a GeAddrCon.
   *
   * @param geOrgId
   * @param ciUnitId
   * @param bookingId
   * @param preview
   * @return the receipt rows, or null if a cursor is missing
   * @throws SQLException
   */
  public OrderedTable<Integer, Object> getReservationForLoan(Integer geOrgId, Integer ciUnitId, Integer bookingId, boolean preview) throws SQLException {
	// The branch id is read once from global state. Each booking row keeps its latest collection
	// date only when its tmp_ge_org_id equals this id. For example, with branch 12 a row carrying
	// 12 keeps ge_report_last_date, while a row carrying 7 gets null.
	int tempOrgId = GlobalInfo.getBranchId();
	ResultSet resset = null;
	ResultSet receipt_addr_resset = null;

	try {
		// Stored procedures
		SPObj spObj = new SPObj("pkg_ci_loan.get_booking_receipt");

		// Cursor
		spObj.setCur("getReservationForLoan");
		// Both cursors are registered by name here and fetched afterwards with those same names.
		spObj.setCur("receipt_addr_cur");
		// Input
		spObj.setIn(GlobalInfo.getAcctOrgId());
		// The account organisation comes from global state rather than a parameter, and it is
		// passed ahead of the four caller values.
		spObj.setIn(geOrgId);
		spObj.setIn(ciUnitId);
		spObj.setIn(bookingId);
		spObj.setIn(preview);

		// DB access
		dbConn.execute_sp(spObj, false);
		// j is the next key in the ordered table. Booking rows take 0 to n-1 and the address takes
		// n, so three bookings give keys 0, 1 and 2, with the address at 3.
		int j = 0;
		OrderedTable<Integer, Object> ordTab = new OrderedTable<Integer, Object>(); 

		resset = spObj.getCur("getReservationForLoan");

		ReservationCon reservationCon = null;

		// Each row becomes a new ReservationCon. This loop sits outside the inner
		// NullPointerException catch, so an exception here propagates instead of producing null.
		while (resset.next()) {			
			reservationCon = new ReservationCon();

			reservationCon.geOrgNameStr = resset.getString("ge_org_name");
			reservationCon.borrNameStr = resset.getString("ci_borr_name");
			reservationCon.borrIdStr = resset.getString("ci_borr_id");
			reservationCon.borrPhoneStr = resset.getString("ci_borr_phone");			
			int tempGeOrgId = resset.getInt("tmp_ge_org_id");
			if (tempOrgId == tempGeOrgId) {
				reservationCon.latestCollectionStr = resset.getString("ge_report_last_date");
			} else {
				reservationCon.latestCollectionStr = null;
			}
			reservationCon.ilLoanIdStr = resset.getString("il_loan_id");
			
			reservationCon.borrSoSecNoStr = resset.getString("so_sec_no");
			reservationCon.borrCatStr = resset.getString("ci_borr_cat_name");
			reservationCon.borrGrpStr = resset.getString("ci_borr_grp_name");
			reservationCon.borrAddressStr = resset.getString("address");
			reservationCon.borrEmailStr = resset.getString("borr_email");
			reservationCon.borrUnitOrSchoolStr = resset.getString("unit_or_school_name");
			reservationCon.borrClassStr = resset.getString("class_name");
			reservationCon.borrExtra1Str = resset.getString("extra1_name");
			reservationCon.borrExtra2Str = resset.getString("extra2_name");
			// JDBC getInt returns 0 for SQL NULL. wasNull is checked straight after it to turn
			// that case into a null id rather than category 0.
			reservationCon.ciBorrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
			if (resset.wasNull()) {
				reservationCon.ciBorrCatIdInt = null;
			}

			reservationCon.caTitleStr = resset.getString("ca_catalog_title_info");
			reservationCon.caCopyStr = resset.getString("ca_copy_label");
			reservationCon.ilLoanStr = resset.getString("il_loan_cost");
			reservationCon.remarkStr = resset.getString("remark_on_booking");
			reservationCon.ciPlaceStr = resset.getString("tmp_ci_unit_name");

			// The help fields are filled from the label-named columns of the same row, alongside
			// the values read above.
			reservationCon.helpIllStr = resset.getString("il_loan_label");
			reservationCon.helpReservationStr = resset.getString("head_booking");
			reservationCon.helpGeOrgStr = resset.getString("lbl_loan_unit");
			reservationCon.helpBorrIdStr = resset.getString("lbl_borrower_id");
			reservationCon.helpBorrPhoneStr = resset.getString("phone_label");

			reservationCon.helpLatestCollectionStr = resset.getString("lbl_latest_date");
			reservationCon.helpCaTitleStr = resset.getString("head_title");
			reservationCon.helpCaCopyStr = resset.getString("head_label");
			reservationCon.helpIlLoanStr = resset.getString("message_cost_label");
			reservationCon.helpRemarkStr = resset.getString("lbl_comment");
			reservationCon.helpCiPlaceStr = resset.getString("lbl_cirk_unit");

			reservationCon.helpBorrSoSecNoStr = resset.getString("so_sec_no_label");
			reservationCon.helpBorrAddressStr = resset.getString("address_label");
			reservationCon.helpBorrEmailStr = resset.getString("email_label");
			reservationCon.helpBorrCatStr = resset.getString("borr_cat_label");
			reservationCon.helpBorrGrpStr = resset.getString("borr_grp_label");
			reservationCon.helpBorrExtra1Str = resset.getString("extra1_label");
			reservationCon.helpBorrExtra2Str = resset.getString("extra2_label");
			reservationCon.helpBorrUnitOrSchoolStr = resset.getString("unit_or_school_label");
			reservationCon.helpBorrClassStr = resset.getString("class_label");
			reservationCon.helpSeqNo = resset.getString("seq_no_label");

			// The sequence number is read as a primitive int, so a NULL in this column arrives as
			// 0.
			reservationCon.seqNo = resset.getInt("seq_no");
			ordTab.put(j, reservationCon);
			j ++;
		}		
		
		try {
					 
		  // The address container is added even when the address cursor has no row. In that case
		  // its fields stay as GeAddrCon initialises them.
		  GeAddrCon geAddrCon = new GeAddrCon();
		  
		  receipt_addr_resset = spObj.getCur("receipt_addr_cur");
		  if (receipt_addr_resset.next()) {
		  	
		  	geAddrCon.nameStr = receipt_addr_resset.getString("name");
		  	geAddrCon.addressStr =  receipt_addr_resset.getString("address");
			geAddrCon.cityStr = receipt_addr_resset.getString("city");
			geAddrCon.zipStr = receipt_addr_resset.getString("post_code");
			geAddrCon.telStr = receipt_addr_resset.getString("phone");
			geAddrCon.emailStr = receipt_addr_resset.getString("email_address");
			geAddrCon.info = receipt_addr_resset.getString("info");	 
		  
		  }
	  
		  ordTab.put(j, geAddrCon);
		  j ++;
		  
		  return ordTab;
		 	  		  
		}catch(NullPointerException npe) {
			
			// Any NullPointerException in this block, such as one from a null address cursor,
			// discards the booking rows already collected and yields null.
			return null;
		}
				
	} finally {
		// Close cursor
		if (resset != null) {
			// The booking result set is closed before the statements, and a failure to close it is
			// ignored so the statement cleanup still runs.
			try {
				resset.close();
			} catch (SQLException sqlEx) {
			}
		}
		// Close CallableStatement and Statement
		dbConn.closecStmt();	
		dbConn.closeCallableStatement();
	}
  }

}
