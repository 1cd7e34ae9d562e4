/*
 * Runs the stored procedures behind a borrower search screen: loading lookup lists, a search with
 * many filters, reading its result cursor, and account updates and deletions. getInitValues fills
 * an array of lookup tables, indexed by the int constants, from eight named cursors of one
 * procedure call. searchMany binds its filters by position, executes, and hands off to
 * getFirstRows(0). getFirstRows reads the result a page at a time, getSearchHits reads it all at
 * once, and getAllRowsBorrId collects only ids. The fields searcManyRes, spObjSM and openStatement
 * hold the one search that is open, so searchMany must run before any of the readers. The
 * modifying methods return null on success and the SQL error message on failure; commit is a
 * separate call.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CiBorr{

	private static Logger logger = Logger
			.getLogger(CiBorr.class);
    
	/**
	 * Indices into the array returned by getInitValues. NO_OF_CUR is that array's length, so the
	 * valid indices are 0 to 7.
	 */
	public final static int INSTITUTIONS		= 0;
    public final static int BORR_CAT			= 1;
    public final static int BORR_GRP			= 2;    
    public final static int BORR_EXT1			= 3;
    public final static int BORR_EXT2			= 4;
    public final static int MSG_TYPE			= 5;
    public final static int AUTO_UPDATE_TYPE	= 6;
    public final static int AGE_GRP				= 7;    
    public final static int NO_OF_CUR			= 8;
    /**
     * Page size for getFirstRows: each call reads at most this many rows from the open cursor.
     */
    public final static int NUMBER_OF_ROWS 				= 50;
    /**
     * Bound as the last input of most modifying procedures here. deleteOnlyBorrower does not pass
     * it.
     */
    private final static Integer DO_LOGG_HISTORY		= 1;
    private DBConn dbConn;
	/**
	 * Cursor of the current search, set by getFirstRows(0) or getSearchHits. It is closed but
	 * never set back to null, so a later read without a new search calls next() on a closed set
	 * and ends up in the SQLException handlers.
	 */
	private ResultSet searcManyRes;
	/**
	 * Procedure object of the latest searchMany call. Its delayed cursor can only be fetched after
	 * execute_sp has run.
	 */
	private SPObj spObjSM;
	/**
	 * Set to true once a search has executed, and false when a reader drains the cursor or hits an
	 * error. searchMany checks it to close the previous search's statements before starting a new
	 * one.
	 */
	private boolean openStatement = false;

	public CiBorr(final DBConn db) {
		dbConn = db;
	}

	/**
	 * Generic array creation is not allowed, so the raw OrderedTable array needs the unchecked
	 * suppression. Each cursor is registered by name before execution and read back by the same
	 * name afterwards. Institutions, extras and age groups are stored as value objects.
	 * Categories, groups, message types and auto-update types are stored as plain strings.
	 */
	@SuppressWarnings("unchecked")
	public OrderedTable<Integer, Object>[] getInitValues(

	) throws SQLException {
		
		// These are declared outside the try so the finally block can close whichever sets were
		// obtained, even when a later read throws.
		ResultSet resset1 = null;
		ResultSet resset2 = null;
		ResultSet resset3 = null;
		ResultSet resset4 = null;
		ResultSet resset5 = null;
		ResultSet resset6 = null;
		ResultSet resset7 = null;
		ResultSet resset8 = null;
		
		try {

		OrderedTable<Integer, Object>[] initValueAList =
		new OrderedTable[NO_OF_CUR];
		SPObj spObj =
		new SPObj("pkg_ci_borr.init_borr_search_many_frame");

		spObj.setCur("institution");
		spObj.setCur("borr_cat");
		spObj.setCur("borr_grp");
		spObj.setCur("borr_extra1");
		spObj.setCur("borr_extra2");
		spObj.setCur("msg_type");
		spObj.setCur("auto_update_type");
		spObj.setCur("age_grp");            

		dbConn.execute_sp(spObj,false);

		resset1 = spObj.getCur("institution");
		OrderedTable<Integer, Object> institutionOrdTab =
		new OrderedTable<Integer, Object>();

		// Institutions become BorrOrgCon objects keyed by their id.
		while (resset1.next()) {
		BorrOrgCon borrOrgCon = new BorrOrgCon();
		borrOrgCon.nameStr = resset1.getString("name");
		borrOrgCon.idInt =
		new Integer(resset1.getInt("ci_institution_id"));
		institutionOrdTab.put(borrOrgCon.idInt, borrOrgCon);
		}

		initValueAList[INSTITUTIONS] = institutionOrdTab;

		resset2 = spObj.getCur("borr_cat");
		OrderedTable<Integer, Object> borrCatOrdTab =
		new OrderedTable<Integer, Object>();

		while (resset2.next()) {
		// Categories are stored as bare name strings keyed by id, unlike institutions.
		borrCatOrdTab.put(
		new Integer(resset2.getInt("ci_borr_cat_id")),
		resset2.getString("name"));
		}

		initValueAList[BORR_CAT] = borrCatOrdTab;

		resset3 = spObj.getCur("borr_grp");
		OrderedTable<Integer, Object> borrGrpOrdTab =
		new OrderedTable<Integer, Object>();
		while (resset3.next()) {
		borrGrpOrdTab.put(
		new Integer(resset3.getInt("ci_borr_grp_id")),
		resset3.getString("name"));
		}

		initValueAList[BORR_GRP] = borrGrpOrdTab;

		resset4 = spObj.getCur("borr_extra1");
		OrderedTable<Integer, Object> borrE1OrdTab =
		new OrderedTable<Integer, Object>();

		while (resset4.next()) {
		GeBorrExtra1Con geBorrExtra1Con =
		new GeBorrExtra1Con(
		new Integer(resset4.getInt("ci_borr_extra_1_id")));
		geBorrExtra1Con.descrStr = resset4.getString("descr");
		geBorrExtra1Con.codeStr = resset4.getString("code");
		geBorrExtra1Con.nameStr = resset4.getString("name");
		// Only a default_value of exactly 1 marks the default. getInt returns 0 for SQL NULL, so a
		// null column gives false.
		if (resset4.getInt("default_value") == 1) {
		geBorrExtra1Con.defbool = true;
		} else {
		geBorrExtra1Con.defbool = false;
		}
		borrE1OrdTab.put(geBorrExtra1Con.getId(), geBorrExtra1Con);
		}

		initValueAList[BORR_EXT1] = borrE1OrdTab;

		resset5 = spObj.getCur("borr_extra2");
		OrderedTable<Integer, Object> borrE2OrdTab =
		new OrderedTable<Integer, Object>();

		while (resset5.next()) {
		GeBorrExtra2Con geBorrExtra2Con =
		new GeBorrExtra2Con(
		new Integer(resset5.getInt("ci_borr_extra_2_id")));
		geBorrExtra2Con.descrStr = resset5.getString("descr");
		geBorrExtra2Con.codeStr = resset5.getString("code");
		geBorrExtra2Con.nameStr = resset5.getString("name");
		if (resset5.getInt("default_value") == 1) {
		geBorrExtra2Con.defbool = true;
		} else {
		geBorrExtra2Con.defbool = false;
		}
		borrE2OrdTab.put(geBorrExtra2Con.getId(), geBorrExtra2Con);
		}

		initValueAList[BORR_EXT2] = borrE2OrdTab;

		resset6 = spObj.getCur("msg_type");
		OrderedTable<Integer, Object> msgTypeOrdTab =
		new OrderedTable<Integer, Object>();

		while (resset6.next()) {
		msgTypeOrdTab.put(
		new Integer(resset6.getInt("sy_ge_msg_type_id")),
		resset6.getString("name"));
		}

		initValueAList[MSG_TYPE] = msgTypeOrdTab;

		resset7 = spObj.getCur("auto_update_type");
		OrderedTable<Integer, Object> autoUpdateTypeOrdTab =
		new OrderedTable<Integer, Object>();

		// Each auto-update label joins code and description with " - ". For example, code "A" and
		// description "Auto" give "A - Auto".
		StringBuilder tempStrBuf = null;

		while (resset7.next()) {
		tempStrBuf = new StringBuilder();
		tempStrBuf.append(resset7.getString("code"));
		tempStrBuf.append(" - ");
		tempStrBuf.append(resset7.getString("descr"));
		autoUpdateTypeOrdTab.put(
		new Integer(resset7.getInt("ge_auto_update_type_id")),
		tempStrBuf.toString());
		}

		initValueAList[AUTO_UPDATE_TYPE] = autoUpdateTypeOrdTab;

		resset8 = spObj.getCur("age_grp");
		OrderedTable<Integer, Object> ageGrpOrdTab =
		new OrderedTable<Integer, Object>();
		
		while (resset8.next()) {

		CiAgeGroupCon ciAgeGroupCon =
		new CiAgeGroupCon(
		new Integer(resset8.getInt("ci_age_grp_id")));
		ciAgeGroupCon.nameStr = resset8.getString("name");
		ageGrpOrdTab.put(ciAgeGroupCon.getId(), ciAgeGroupCon);
		}
		
		initValueAList[AGE_GRP] = ageGrpOrdTab;

		return initValueAList;
		}
		
		finally {
			// Each close failure is swallowed so the remaining result sets and both statements
			// still get closed.
			if (resset1 != null) {
				try {
					resset1.close();
				} catch (SQLException e) {
				}
			}
			if (resset2 != null) {
				try {
					resset2.close();
				} catch (SQLException e) {
				}
			}
			if (resset3 != null) {
				try {
					resset3.close();
				} catch (SQLException e) {
				}
			}
			if (resset4 != null) {
				try {
					resset4.close();
				} catch (SQLException e) {
				}
			}
			if (resset5 != null) {
				try {
					resset5.close();
				} catch (SQLException e) {
				}
			}
			if (resset6 != null) {
				try {
					resset6.close();
				} catch (SQLException e) {
				}
			}
			if (resset7 != null) {
				try {
					resset7.close();
				} catch (SQLException e) {
				}
			}
			if (resset8 != null) {
				try {
					resset8.close();
				} catch (SQLException e) {
				}
			}
			// The statements are closed only after all of their result sets.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * The setIn calls bind purely by position, so their order must match the search procedure's
	 * parameter list. Any new filter must go in its matching place. The method returns only the
	 * first page; later pages come from getFirstRows with a running offset.
	 */
	public OrderedTable<Integer, BorrRecCon> searchMany(final Integer institution,
	final Integer borrCatId, final Integer borrGrpId,
	final Integer borrExt1Id, final Integer borrExt2Id,
	final Date ageDobFrom, final Date ageDobTo,
	final String postCode, final String areaCode,
	final Integer smsSearchType, final String city,
	final Integer msgTypeId, Date remDateFrom, Date remDateTo,
	final Double debtAmountFrom, final Double debtAmountTo,
	final Date debtDateFrom, final Date debtDateTo,
	final Integer nrDaysInactive,final Integer nrDaysActive,
	final Integer autoUpdateTypeInt, final String email,
	final Integer emailType, final Date dateFrom,
	final Date dateTo, final Date validDateFrom,
	final Date validDateTo, Integer extraEligibility,
	final Integer geOrgIdEligibility, final Integer acceptMailings,
	final Integer defPickupId, final boolean hasNoAccount,
	final Integer ageGrpId, final boolean checkAlert, final boolean haveParent,
	final boolean haveReservation, final Integer geOrgIdUnit, final Integer ciClassId,
	final Boolean hasConsented, final Boolean isContact, final Boolean haveComment
	) throws SQLException {

	// Only one search cursor is kept, so the previous search's cursor and statements are released
	// before dbConn runs a new call.
	if (openStatement) {
	if (searcManyRes != null) {
	try {
	searcManyRes.close();
	} catch (SQLException e) {
	}
	}
	dbConn.closecStmt();
	dbConn.closeCallableStatement();
	}

	spObjSM = new SPObj("pkg_ci_borr.search_many");
	int rows = 0;
	// The result cursor is registered as delayed. getFirstRows(0) or getSearchHits fetches it
	// after execution.
	spObjSM.setDelayedCur();
	spObjSM.setIn(institution);
	spObjSM.setIn(borrCatId);
	spObjSM.setIn(borrGrpId);
	spObjSM.setIn(borrExt1Id);
	spObjSM.setIn(borrExt2Id);
	spObjSM.setIn(ageDobFrom);
	spObjSM.setIn(ageDobTo);
	spObjSM.setIn(postCode);
	spObjSM.setIn(areaCode);
	spObjSM.setIn(smsSearchType);
	spObjSM.setIn(city);
	spObjSM.setIn(msgTypeId);

	// Only the reminder dates are converted to Timestamp. A null value is still bound through the
	// Date-typed variable.
	if (remDateFrom != null) {
		spObjSM.setIn(new Timestamp(remDateFrom.getTime()));
	} else {
		remDateFrom = null;

		spObjSM.setIn(remDateFrom);
	}

	if (remDateTo != null) {
		spObjSM.setIn(new Timestamp(remDateTo.getTime()));
	} else {
		remDateTo = null;
		spObjSM.setIn(remDateTo);
	}

	spObjSM.setIn(debtAmountFrom);
	spObjSM.setIn(debtAmountTo);
	spObjSM.setIn(debtDateFrom);
	spObjSM.setIn(debtDateTo);
	spObjSM.setIn(nrDaysInactive);
	spObjSM.setIn(autoUpdateTypeInt);
	spObjSM.setIn(email);
	spObjSM.setIn(emailType);
	spObjSM.setIn(dateFrom);
	spObjSM.setIn(dateTo);
	spObjSM.setIn(validDateFrom);
	spObjSM.setIn(validDateTo);

	// 0 means no filter, other values are shifted down by one
	if (extraEligibility != null)
		if ((extraEligibility == 0))
		{extraEligibility = null;}
		else
		{extraEligibility--;}

	// Example of the shift above: an input of 2 is bound as 1, 1 is bound as 0, and both 0 and
	// null are bound as null.
	spObjSM.setIn(extraEligibility);
	spObjSM.setIn(geOrgIdEligibility);
	spObjSM.setIn(acceptMailings);
	spObjSM.setIn(defPickupId);
	// nrDaysActive is bound here and not next to nrDaysInactive, to follow the procedure's
	// parameter order.
	spObjSM.setIn(nrDaysActive);
	// isContact is unboxed here, so it must not be null. For contact searches the hasNoAccount
	// position is bound as a null Integer.
	if(isContact)
	{
		spObjSM.setIn((Integer) null);
	}
	else
	{
		spObjSM.setIn(hasNoAccount);
	}
	spObjSM.setIn(haveParent);
	spObjSM.setIn(haveReservation);

	spObjSM.setIn(ageGrpId);
	spObjSM.setIn(checkAlert);
	spObjSM.setIn(geOrgIdUnit);
	spObjSM.setIn(ciClassId);
	spObjSM.setIn(hasConsented);
	spObjSM.setIn(isContact);
	spObjSM.setIn(haveComment);
	
	dbConn.execute_sp(spObjSM,false);
	// The flag is set only after execute_sp returns without throwing.
	openStatement = true;

	// Offset 0 makes getFirstRows fetch the new cursor and number its rows from 1.
	return getFirstRows(0);

	}

	/**
	 * Reads the next page from the current cursor position. The cursor is fetched from spObjSM
	 * only when offset is 0 and a statement is open. The offset is used only for row numbers: a
	 * second call with offset 50 numbers its rows 51 to 100. Returns null when there is no cursor,
	 * when the page is empty, or on an SQL error.
	 */
	public OrderedTable<Integer, BorrRecCon> getFirstRows(final int offset) {
		if(openStatement && offset == 0) {
			try {
				searcManyRes = spObjSM.getDelayedCur();
			} catch (Exception e) {
				logger.debug("Error getting cursor: " + e, e);
			}
		}
	
		// Without a fetched cursor, for example before any search or after a failed getDelayedCur,
		// there is nothing to read.
		if (searcManyRes == null)
			return null;
		
		OrderedTable<Integer, BorrRecCon> catalogRecords =
			new OrderedTable<Integer, BorrRecCon>();
		int rowcount = 0;
		try {
			// rowcount is tested first so that next() is not called for a 51st row. That call
			// would move past a row the next page needs.
			while ((rowcount < NUMBER_OF_ROWS) && searcManyRes.next()) {
				BorrRecCon borrRecCon = new BorrRecCon();
				borrRecCon.id = new Integer(searcManyRes.getInt("ci_borr_id"));
				borrRecCon.surname = searcManyRes.getString("surname");
				borrRecCon.firstName = searcManyRes.getString("first_name");
				borrRecCon.institutionName =
					searcManyRes.getString("institution_name");
				borrRecCon.soSecNr = searcManyRes.getString("so_sec_no");
				Date birthDate = searcManyRes.getDate("date_of_birth");
				if (birthDate == null) {
					borrRecCon.birthDate = "";
				} else {
					// getDate returns a java.sql.Date, whose string form is yyyy-mm-dd.
					borrRecCon.birthDate = ""+searcManyRes.getDate("date_of_birth");
				}
				borrRecCon.careOf = searcManyRes.getString("care_of");
				borrRecCon.address = searcManyRes.getString("street_addr");
				borrRecCon.hasAccount =
					(searcManyRes.getInt("has_account") == 1) ? true : false;
				borrRecCon.postCodeStr = searcManyRes.getString("post_code");
				borrRecCon.noteStr = searcManyRes.getString("note");
				borrRecCon.email = searcManyRes.getString("e_mail_addr");
				borrRecCon.borrCatName =
					searcManyRes.getString("borr_cat_name");
				borrRecCon.borrGrpName =
					searcManyRes.getString("borr_grp_name");
				borrRecCon.sex =
					searcManyRes.getString("sex");
				borrRecCon.borrExtra1Name =
					searcManyRes.getString("borr_extra_1_name");
				borrRecCon.borrExtra2Name =
					searcManyRes.getString("borr_extra_2_name");
				borrRecCon.geOrgUnitName =
						searcManyRes.getString("ge_org_unit_name");
				borrRecCon.ciClassName =
					searcManyRes.getString("ci_class_name");

				borrRecCon.country =
					searcManyRes.getString("country");
				borrRecCon.city =
					searcManyRes.getString("city");
				borrRecCon.oldNoOfLoan =
					searcManyRes.getInt("old_no_of_loan");
				borrRecCon.noOfLoanCurrYear =
					searcManyRes.getInt("no_of_loan_curr_year");
				borrRecCon.debt =
					searcManyRes.getInt("rest_amount");
				Date latestLoan =
						searcManyRes.getDate("latest_loan_datetime");
				if (latestLoan == null) {
					borrRecCon.latestLoan = "";
				} else {
					borrRecCon.latestLoan = ""+searcManyRes.getDate("latest_loan_datetime");
				}
				borrRecCon.overDueWarning =
					searcManyRes.getBoolean("overdue_warning");
				borrRecCon.language =
						searcManyRes.getString("msg_language");
				borrRecCon.extraEligibility =
						searcManyRes.getBoolean("extra_eligibility");
				borrRecCon.acceptMailings =
						searcManyRes.getBoolean("accept_mailings");
				borrRecCon.defPickupPlaceStr = searcManyRes.getString("def_pickup_place_name");
				borrRecCon.alertIdint = searcManyRes.getInt("sy_alert_type_id");
				borrRecCon.redAlertInt = searcManyRes.getInt("red_alert_stop");
				borrRecCon.nofHits = searcManyRes.getInt("nof_hits");
				borrRecCon.isBorr = (searcManyRes.getInt("is_borr") == 1);
				rowcount++;
				// The row number counts across pages, which is why each caller passes the number
				// of rows already read as the offset.
				borrRecCon.rowNoInt = rowcount+offset;
				catalogRecords.put(borrRecCon.id, borrRecCon);
			}

			// fewer rows than a page means the cursor is exhausted
			if (rowcount < NUMBER_OF_ROWS) {
				// If exactly 50 rows remain, this page reads all of them but keeps the cursor
				// open. The next call then reads 0 rows, closes everything here, and returns null.
				if (searcManyRes != null) {
					try {
						searcManyRes.close();
					} catch (SQLException e) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatement = false;
			}
						
		} catch (SQLException e) {
			// For error codes 28 and 31 the error is only logged: the cursor, the statements and
			// openStatement are left as they are. Null is returned in every error case.
			if (e.getErrorCode() == 28) {
				logger.info("Session killed successfully");
				
			} else if (e.getErrorCode() == 31) {
				logger.info("Session marked for kill");
				
			} else {
					
				if (searcManyRes != null) {
					try {
						searcManyRes.close();
					} catch (SQLException e1) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatement = false;

			}
			return null;
		}

		// An empty page returns null, not an empty table.
		if (rowcount == 0)
			return null;
		
		return catalogRecords;
	}

	/**
	 * Reads every remaining row with no page limit. It fetches the cursor from spObjSM whenever a
	 * statement is open, whatever offset earlier reads used. Row numbers start at 1 within this
	 * call. On success it closes everything and also clears spObjSM.
	 */
	public OrderedTable<Integer, BorrRecCon> getSearchHits
	() {

	if (openStatement) {
		try {
			searcManyRes = spObjSM.getDelayedCur();
		} catch (Exception e) {
			logger.debug("Error getting cursor: " + e, e);
		}
	}

	// Null here means no search cursor has been obtained.
	if (searcManyRes == null)
			return null;

	OrderedTable<Integer, BorrRecCon> catalogRecords =
	new OrderedTable<Integer, BorrRecCon>();

	int rowcount = 0;

	try {
			while (searcManyRes.next()) {
				BorrRecCon borrRecCon = new BorrRecCon();
				borrRecCon.id =
				new Integer(searcManyRes.getInt("ci_borr_id"));
				borrRecCon.surname = searcManyRes.getString("surname");
				borrRecCon.firstName = searcManyRes.getString("first_name");
				borrRecCon.institutionName =
				searcManyRes.getString("institution_name");
				borrRecCon.soSecNr = searcManyRes.getString("so_sec_no");
				Date birthDate = searcManyRes.getDate("date_of_birth");
				if (birthDate == null) {
				borrRecCon.birthDate = "";
				} else {
				borrRecCon.birthDate =
				"" + searcManyRes.getDate("date_of_birth");
				}
				borrRecCon.careOf = searcManyRes.getString("care_of");
				borrRecCon.address = searcManyRes.getString("street_addr");
				borrRecCon.hasAccount =
				(searcManyRes.getInt("has_account") == 1) ? true : false;
				borrRecCon.postCodeStr = searcManyRes.getString("post_code");
				borrRecCon.noteStr = searcManyRes.getString("note");
				borrRecCon.email = searcManyRes.getString("e_mail_addr");
				borrRecCon.borrCatName =
				searcManyRes.getString("borr_cat_name");
				borrRecCon.borrGrpName =
				searcManyRes.getString("borr_grp_name");
				borrRecCon.sex = searcManyRes.getString("sex");
				borrRecCon.borrExtra1Name =
					searcManyRes.getString("borr_extra_1_name");
				borrRecCon.borrExtra2Name =
					searcManyRes.getString("borr_extra_2_name");
				borrRecCon.geOrgUnitName =
					searcManyRes.getString("ge_org_unit_name");
				borrRecCon.ciClassName =
					searcManyRes.getString("ci_class_name");
				
				borrRecCon.country =
					searcManyRes.getString("country");
				borrRecCon.city =
					searcManyRes.getString("city");
				borrRecCon.oldNoOfLoan =
					searcManyRes.getInt("old_no_of_loan");
				borrRecCon.noOfLoanCurrYear =
					searcManyRes.getInt("no_of_loan_curr_year");
				borrRecCon.debt =
					searcManyRes.getInt("rest_amount");
				Date latestLoan =
					searcManyRes.getDate("latest_loan_datetime");
				if (latestLoan == null) {
					borrRecCon.latestLoan = "";
				} else {
					borrRecCon.latestLoan =
						""+ searcManyRes.getDate("latest_loan_datetime");
				}
				borrRecCon.overDueWarning =
					searcManyRes.getBoolean("overdue_warning");
				borrRecCon.language =
						searcManyRes.getString("msg_language");
				borrRecCon.extraEligibility =
						searcManyRes.getBoolean("extra_eligibility");
				borrRecCon.acceptMailings =
						searcManyRes.getBoolean("accept_mailings");
				borrRecCon.defPickupPlaceStr = searcManyRes.getString("def_pickup_place_name");
				borrRecCon.alertIdint = searcManyRes.getInt("sy_alert_type_id");
				borrRecCon.redAlertInt = searcManyRes.getInt("red_alert_stop");
				borrRecCon.nofHits = searcManyRes.getInt("nof_hits");
				borrRecCon.isBorr = (searcManyRes.getInt("is_borr") == 1);
				rowcount++;
				// Numbering restarts at 1 here, whatever rows earlier getFirstRows calls have
				// read.
				borrRecCon.rowNoInt = rowcount;
				catalogRecords.put(borrRecCon.id, borrRecCon);
			}
				if (searcManyRes != null) {
					try {
						searcManyRes.close();
					} catch (SQLException e) {
					}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
				openStatement = false;
				// spObjSM is cleared only on success; the error path below leaves it set.
				spObjSM = null;
	
	}	catch (SQLException e) {

			if (searcManyRes != null) {
				try {
					searcManyRes.close();
				} catch (SQLException e1) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			openStatement = false;
			return null;
		}
		if (rowcount == 0)
			return null;
		
		return catalogRecords;
	}

	/**
	 * Drains the rest of searcManyRes from its current position, collecting only borrower ids. It
	 * neither fetches the cursor nor checks openStatement, so searcManyRes must already be
	 * non-null. A normal drain leaves the cursor and statements open.
	 */
	public Iterator<Integer> getAllRowsBorrId() {

		List<Integer> outV = new ArrayList<Integer>();
		int rowcount = 0;

		try {

			while (searcManyRes.next()) {

				outV.add(new Integer(searcManyRes.getInt("ci_borr_id")));
				rowcount++;

			}

		} catch (SQLException e) {

            if (searcManyRes != null) {
                try {
                    searcManyRes.close();
                } catch (SQLException e1) {
                }
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			return null;
		}
		
		// No remaining rows gives null, not an empty iterator.
		if (rowcount == 0)
			return null;
		
		return outV.iterator();
	}

	/**
	 * Binds fifteen inputs by position and returns null on success or the SQL error message.
	 * Unlike the other modifying methods, it also logs the failure.
	 */
	public String updateBorrAccount(Integer borrId, Integer catId, Integer grpId, Integer extra1Id, Integer extra2Id,
			Integer extraEligibility, Integer extraEligibilityOrg, Date changeValidToDate, Integer defPickupPlace, Integer geOrgIdUnit, Integer ciClassId) {
		
		// The address id position is always bound as -1.
		final Integer ciBorrAddrId = -1;

		final SPObj spObj =
			new SPObj("pkg_ci_borr.do_update_ci_borr_account");
		
		spObj.setIn(borrId);
		spObj.setIn(catId);
		spObj.setIn(grpId);
		spObj.setIn(extra1Id);
		spObj.setIn(extra2Id);
		spObj.setIn(ciBorrAddrId);
		spObj.setIn(extraEligibility);
		spObj.setIn(extraEligibilityOrg);
		spObj.setIn(changeValidToDate);
		spObj.setIn(defPickupPlace);
		// Two further date inputs are always bound to the same fixed date parsed from this
		// literal.
		spObj.setIn(Validate.parseDate("1000-01-01"));
		spObj.setIn(Validate.parseDate("1000-01-01"));
		spObj.setIn(geOrgIdUnit);
		spObj.setIn(ciClassId);
		spObj.setIn(DO_LOGG_HISTORY);
		try {
			dbConn.exesp(spObj);
			return null;
		} catch (SQLException e) {
			logger.debug("could not update borrower", e);
			return e.getMessage();
		}

	}

	/**
	 * Passes the borrower id and a debt creation date range. Returns null on success or the error
	 * message.
	 */
	public String deleteBorrDebt(Integer borrId,Date debtCreateDateFrom,Date debtCreateDateTo) {

		final SPObj spObj =
			new SPObj("pkg_ci_borr.do_delete_borr_debts");

		spObj.setIn(borrId);
		spObj.setIn(debtCreateDateFrom);
		spObj.setIn(debtCreateDateTo);
		spObj.setIn(DO_LOGG_HISTORY);

		try {
			dbConn.exesp(spObj);
			return null;
		} catch (SQLException e) {
			return e.getMessage();
					
		}

	}

	/**
	 * Passes the given text to the note-update procedure along with the history flag. Returns null
	 * on success or the error message.
	 */
	public String deleteBorrComment(Integer borrId,String comment) {

		final SPObj spObj =
			new SPObj("pkg_ci_borr.do_update_note");

		spObj.setIn(borrId);
		spObj.setIn(comment);
		spObj.setIn(DO_LOGG_HISTORY);

		try {
			dbConn.exesp(spObj);
			return null;
		} catch (SQLException e) {
			return e.getMessage();
					
		}

	}

    /**
     * Binds the borrower, the current account organisation from GlobalInfo, the level, the two
     * flags, a fixed false and the history flag. It registers an integer output named isDeleted.
     * Returns null on success or the error message.
     */
    public String deleteBorrower(Integer borrId, Integer level, boolean deleteBlockedCards, boolean deleteReminders) {

        final SPObj spObj =
                new SPObj("pkg_ci_borr.do_delete_account");

        spObj.setIn(borrId);
        spObj.setIn(GlobalInfo.getAcctOrgId());
        spObj.setIn(level);
        spObj.setIn(deleteBlockedCards);
        spObj.setIn(deleteReminders);
        spObj.setIn(false);
        spObj.setIn(DO_LOGG_HISTORY);
        spObj.setOutint("isDeleted");

        try {
            dbConn.exesp(spObj);
            return null;
        } catch (SQLException e) {
            return e.getMessage();
        }

    }
    /**
     * Passes only the borrower id, with no organisation or history flag. Returns null on success
     * or the error message.
     */
    public String deleteOnlyBorrower(Integer borrId) {

        final SPObj spObj =
                new SPObj("pkg_ci_borr.do_delete");

        spObj.setIn(borrId);

        try {
            dbConn.exesp(spObj);
            return null;
        } catch (SQLException e) {
            return e.getMessage();
        }

    }

	/**
	 * A failed commit is logged and thrown as an unchecked exception that wraps the SQLException.
	 */
	public void commit() {
        try {
			dbConn.commit();
        } catch (SQLException e) {
			logger.error("could not commit", e);
			throw new RuntimeException(e);
        }
        
	}

}
