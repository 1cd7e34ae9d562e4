/*
 * Reads and writes borrower records, cards, addresses, e-mail, phones, messages, loans and search
 * results through named database procedures. Each method builds an SPObj for one procedure, adds
 * in-values in call order and names its out-values and cursors, runs it on the shared DBConn, and
 * copies the results into container objects or OrderedTables. Scalar calls go through exesp.
 * Cursor calls go through execute_sp and close their ResultSet and statements in a finally block.
 * Search is stateful: getSearchHits must run first, getSearchDetails reads its outputs and first
 * page, and getNextSearchDetails reads later pages from the cursor kept open between calls.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * An instance holds one DBConn and the state of at most one open search cursor, so starting a new
 * search through getSearchHits releases the previous one.
 */
public class Borrower {
	
	/**
	 * Set by getSearchHits and read by getSearchDetails for its out-values and delayed cursor. It
	 * stays null until the first search, so getSearchHits has to run before either read.
	 */
	private SPObj searchSPObj = null;
	
	/**
	 * Search result cursor that stays open across getSearchDetails and getNextSearchDetails while
	 * a full page was returned and more rows may follow.
	 */
	private ResultSet borrSearchResSet = null;
	
	/**
	 * True while the search cursor and its statement are deliberately left open for paging. Every
	 * close path resets it, so checkAndCloseDelayedCur and the next getSearchDetails can tell
	 * whether there is anything to release.
	 */
	private boolean openStatementbool = false; 
	
	/**
	 * Every procedure call in this class runs through this connection, and the cursor methods
	 * close its statements when they finish.
	 */
	private DBConn dbConn = null;

	/**
	 * Passed as the history flag, usually the last in-value, to most insert, update and delete
	 * procedures here. It always carries 1 from this class.
	 */
	private static final Integer DO_LOGG_HISTORY = 1;
	
	public Borrower(DBConn db){
		dbConn = db;
	}
	
	public DBConn getDb(){
		return dbConn;
	}
	
	/**
	 * Runs get_all_cards with one cursor and turns each row into a BorrCardCon keyed by its card
	 * id string. The valid and active flags are true only when the column equals 1. getInt yields
	 * 0 for SQL NULL, so a NULL column also gives false.
	 */
	public OrderedTable<String, BorrCardCon> getBorrCard(int borrId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_all_cards");
			
			// The cursor name registered here must match the name passed to getCur after
			// execution, or the rows cannot be fetched.
			spObj.setCur("getBorrCard");
			spObj.setIn(borrId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getBorrCard");
		
			BorrCardCon borrCardCon;
			OrderedTable<String, BorrCardCon> ordTab = new OrderedTable<String, BorrCardCon>();
			Date tempDate;
			String borrCardId;
			while (resset.next()){
				borrCardCon = new BorrCardCon();
				
				borrCardCon.validbool = (resset.getInt("valid")==1) ? true: false;
				borrCardCon.activebool = (resset.getInt("used_by_account")==1) ? true: false;
				tempDate = resset.getDate("valid_to_date");
				borrCardCon.validToDate = tempDate;
				// Both the raw date and its text form from Validate.formatDate are kept, so
				// callers can sort on one and display the other.
				borrCardCon.validToStr = Validate.formatDate(tempDate);
				
				borrCardCon.noteStr = resset.getString("note");
				// A missing note becomes an empty string, so callers can show or compare it
				// without a null check.
				if (borrCardCon.noteStr == null) borrCardCon.noteStr = "";
				
				borrCardId = resset.getString("ci_borr_card_id");
				borrCardCon.borrCardIdStr = borrCardId;
				
				ordTab.put(borrCardId, borrCardCon);
			}
			return ordTab;
		}finally{
			// A failure while closing is ignored, so it cannot replace the returned table or the
			// exception already in flight. The two statement closes below still run afterwards.
			if (resset != null) try{resset.close();}catch (SQLException e){};
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	/**
	 * Looks up a card number within the account organisation held in GlobalInfo. The procedure
	 * returns only out-values, so no cursor has to be closed. Each flag is true only when its
	 * out-value equals 1.
	 */
	public BorrSearchResCon searchBorrCard(String cardNo) throws SQLException{
		SPObj spObj = new SPObj("pkg_ci_borr_search.search_ci_borr_card");
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(cardNo);
		
		spObj.setOutint("borrid");
		spObj.setOutStr("surname");
		spObj.setOutStr("firstname");
		spObj.setOutint("exists");
		spObj.setOutint("disabled");
		spObj.setOutint("invalid");
		spObj.setOutint("inactive");
		
		dbConn.exesp(spObj);
		
		BorrSearchResCon bSRC = new BorrSearchResCon();
		bSRC.borrIdInt = spObj.getInt("borrid");
		// The display name comes from Validate.formatBorrName with the first name before the
		// surname, which is the opposite of the order the outs were declared in.
		bSRC.borrNameStr = Validate.formatBorrName(spObj.getStr("firstname"), spObj.getStr("surname"));
		bSRC.acctExistsbool = (spObj.getint("exists")==1)?true:false;
		bSRC.cardDisabledbool = (spObj.getint("disabled")==1)?true:false;
		bSRC.cardInvalidbool = (spObj.getint("invalid")==1)?true:false;
		bSRC.cardExpiredbool = (spObj.getint("inactive")==1)?true:false;
		
		return bSRC;		
	}
	
	/**
	 * Creates an address from the fields of borrAddrCon and writes the id returned by the
	 * procedure back into that same object, so after the call the caller's container carries its
	 * new addrIdInt.
	 */
	public void insertBorrAddr(int borrId, BorrAddrCon borrAddrCon) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.create_address");
		
		// setIn takes no name, so each value is bound by the order of the calls. Adding or moving
		// a line shifts every later argument.
		spObj.setIn(borrId);
		spObj.setIn(borrAddrCon.placeIdInt);
		spObj.setIn(borrAddrCon.countryIdInt);
		spObj.setIn(borrAddrCon.careOfStr);
		spObj.setIn(borrAddrCon.streetAddrStr);
		spObj.setIn(borrAddrCon.postCodeStr);
		spObj.setIn(borrAddrCon.cityStr);
		spObj.setIn(borrAddrCon.noteStr);
		spObj.setIn(DO_LOGG_HISTORY);	
		spObj.setOutint("borr_addr_id");
		
		dbConn.exesp(spObj);
		
		borrAddrCon.addrIdInt = new Integer(spObj.getint("borr_addr_id"));
		
	}
	
	/**
	 * Updates an existing address identified by borrAddrCon.addrIdInt. The address id goes first,
	 * ahead of the borrower id, which is the reverse of the insert call.
	 */
	public void updateBorrAddr(int borrId, BorrAddrCon borrAddrCon) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr_addr.do_update");
		
		spObj.setIn(borrAddrCon.addrIdInt);
		spObj.setIn(borrId);
		spObj.setIn(borrAddrCon.placeIdInt);
		spObj.setIn(borrAddrCon.countryIdInt);
		spObj.setIn(borrAddrCon.careOfStr);
		spObj.setIn(borrAddrCon.streetAddrStr);
		spObj.setIn(borrAddrCon.postCodeStr);
		spObj.setIn(borrAddrCon.cityStr);
		
		// The boolean activebool is sent as 1 or 0 in an Integer, so the procedure receives a
		// number rather than a boolean.
		if (borrAddrCon.activebool){
			spObj.setIn(Integer.valueOf(1));
		}else{
			spObj.setIn(Integer.valueOf(0));
		}
		
		spObj.setIn(borrAddrCon.noteStr);
		spObj.setIn(DO_LOGG_HISTORY);
		
		dbConn.exesp(spObj);
		
	}
	
	/**
	 * Deletes an address by its id alone. The borrower is not passed.
	 */
	public void deleteBorrAddr(Integer borrAddrId) throws SQLException{
				
		SPObj spObj = new SPObj("pkg_ci_borr.delete_address");
		spObj.setIn(borrAddrId);
		spObj.setIn(DO_LOGG_HISTORY);
		dbConn.exesp(spObj);		
	}
	
	/**
	 * Fills only the four text fields of a new BorrAddrCon from the procedure's outs. Ids, notes
	 * and the active flag keep their defaults, and null texts are not replaced by empty strings as
	 * they are in getBorrAddr.
	 */
	public BorrAddrCon getActiveAddr(Integer borrId) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.get_active_addr");

		spObj.setIn(borrId);
		spObj.setOutStr("care_of");
		spObj.setOutStr("street_addr");
		spObj.setOutStr("post_code");
		spObj.setOutStr("city");

		BorrAddrCon borrAddrCon = new BorrAddrCon();
		dbConn.exesp(spObj);
		borrAddrCon.careOfStr = spObj.getStr("care_of");
		borrAddrCon.streetAddrStr = spObj.getStr("street_addr");
		borrAddrCon.postCodeStr = spObj.getStr("post_code");
		borrAddrCon.cityStr = spObj.getStr("city");

		return borrAddrCon;
	}
	
	/**
	 * get_all_addr returns both a cursor of every address and the id of the active address as an
	 * out-value. Each row becomes a BorrAddrCon keyed by its address id, with null texts turned
	 * into empty strings.
	 */
	public OrderedTable<Integer, BorrAddrCon> getBorrAddr(int borrId, int borrAcctOrgId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_all_addr");
			
			spObj.setCur("getBorrAddr");
			spObj.setIn(borrId);
			spObj.setIn(borrAcctOrgId);
			spObj.setOutint("active_addr_id");
			
			dbConn.execute_sp(spObj, false);
			// The active id is read before the cursor loop because every row is compared against
			// it.
			Integer activeAddrIdInt = spObj.getInt("active_addr_id");
			
			resset = spObj.getCur("getBorrAddr");
		
			BorrAddrCon borrAddrCon;
			OrderedTable<Integer, BorrAddrCon> ordTab = new OrderedTable<Integer, BorrAddrCon>();
			while (resset.next()){
				borrAddrCon = new BorrAddrCon();
				
				borrAddrCon.placeIdInt = new Integer(resset.getInt("ci_place_id"));
				
				borrAddrCon.placeDescrStr = resset.getString("ci_place_descr");
				// The place name and the place description both hold the same ci_place_descr text.
				borrAddrCon.placeNameStr = borrAddrCon.placeDescrStr;
				
				borrAddrCon.countryIdInt = new Integer(resset.getInt("ci_country_id"));
				
				borrAddrCon.countryNameStr = resset.getString("ci_country_name");
				
				borrAddrCon.careOfStr = resset.getString("care_of");
				if (borrAddrCon.careOfStr == null) borrAddrCon.careOfStr = "";
				
				borrAddrCon.streetAddrStr = resset.getString("street_addr");
				if (borrAddrCon.streetAddrStr == null) borrAddrCon.streetAddrStr = "";
				
				borrAddrCon.postCodeStr = resset.getString("post_code");
				if (borrAddrCon.postCodeStr == null) borrAddrCon.postCodeStr = "";
				
				borrAddrCon.cityStr = resset.getString("city");
				if (borrAddrCon.cityStr == null) borrAddrCon.cityStr = "";
				
				borrAddrCon.noteStr = resset.getString("note");
				if (borrAddrCon.noteStr == null) borrAddrCon.noteStr = "";
				
				borrAddrCon.addrIdInt = new Integer(resset.getInt("ci_borr_addr_id"));
								
				// equals is used because both sides are Integer objects, and == would compare
				// references. For example, with an active id of 42 only the row whose
				// ci_borr_addr_id is 42 becomes active. If getInt yields null, equals returns
				// false, and no row is active.
				borrAddrCon.activebool = borrAddrCon.addrIdInt.equals(activeAddrIdInt);
				
				ordTab.put(borrAddrCon.addrIdInt,borrAddrCon);
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	/**
	 * Runs check_account for the borrower in the current account organisation. No outputs are
	 * read, so a caller can only observe whether exesp throws an SQLException.
	 */
	public void isValidAccount(int borrId) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.check_account");
		spObj.setIn(borrId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		dbConn.exesp(spObj);
	}
	
	/**
	 * Sends fifteen in-values by position, from the borrower id through the account fields to the
	 * history flag. The literal -1 sits between extraEligibility and validToDate.
	 */
	public void updateBorrAcct(int borrId, int borrAcctOrgId, BorrAcctCon borrAcctCon) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr.do_update_ci_borr_account");
		spObj.setIn(borrId);
		spObj.setIn(borrAcctCon.borrCatIdInt);
		spObj.setIn(borrAcctCon.borrGrpIdInt);
		spObj.setIn(borrAcctCon.extra1IdInt);
		spObj.setIn(borrAcctCon.extra2IdInt);
		spObj.setIn(borrAcctCon.borrAddrIdInt);
		spObj.setIn(borrAcctCon.extraEligibility);
		spObj.setIn(-1);
		spObj.setIn(borrAcctCon.validToDate);
		spObj.setIn(borrAcctCon.defPickupId);
		spObj.setIn( borrAcctCon.absentFromDate );
		spObj.setIn( borrAcctCon.absentToDate );
		spObj.setIn( borrAcctCon.geOrgIdUnit );
		spObj.setIn( borrAcctCon.ciClassId );
		spObj.setIn( DO_LOGG_HISTORY );
		dbConn.exesp(spObj);
	}
	
	/**
	 * The consent Boolean is passed as given, together with the history flag.
	 */
	public void updateBorrConsent(int borrId, Boolean borrHasConcented) throws SQLException {
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr.do_update_consent");
		
		spObj.setIn(borrId);
		spObj.setIn(borrHasConcented);
		spObj.setIn(DO_LOGG_HISTORY);

		dbConn.exesp(spObj);
	}
	
	/**
	 * Inserts an e-mail address and stores the id returned by the procedure in
	 * borrEmailCon.borrEmailIdint. The first in-value is -1, in the slot where updateBorrEmail
	 * sends the existing id.
	 */
	public void insertBorrEmail(int borrId, BorrEmailCon borrEmailCon) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr_email.do_insert");
		spObj.setIn(-1);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(borrId);
		spObj.setIn(borrEmailCon.emailStr);
		spObj.setIn(borrEmailCon.noteStr);
		// activebool becomes the int 1 or 0 before it is sent.
		if (borrEmailCon.activebool){
			spObj.setIn(1);
		}else{
			spObj.setIn(0);
		}
		spObj.setIn(DO_LOGG_HISTORY);	
		spObj.setOutint("borr_email_id");
		
		dbConn.exesp(spObj);
		
		borrEmailCon.borrEmailIdint = spObj.getint("borr_email_id");
	}
	
	/**
	 * Mirrors insertBorrEmail but passes the existing borrEmailIdint and reads no out-value.
	 */
	public void updateBorrEmail(int borrId, BorrEmailCon borrEmailCon) throws SQLException{
		SPObj spObj=null;
		spObj = new SPObj("pkg_ci_borr_email.do_update");

		spObj.setIn(borrEmailCon.borrEmailIdint);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(borrId);
		spObj.setIn(borrEmailCon.emailStr);
		spObj.setIn(borrEmailCon.noteStr);
		if (borrEmailCon.activebool){
			spObj.setIn(1);
		}else{
			spObj.setIn(0);
		}
		spObj.setIn(DO_LOGG_HISTORY);

		dbConn.exesp(spObj);
	}
	
	/**
	 * Deletes one e-mail row, identified together by its id, the current account organisation and
	 * the borrower.
	 */
	public void deleteBorrEmail(int borrId, int borrEmailId) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr_email.do_delete");		

		spObj.setIn(borrEmailId);
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(borrId);
		spObj.setIn(DO_LOGG_HISTORY);

		dbConn.exesp(spObj);
		
	}
	
	/**
	 * Lists the borrower's e-mail rows keyed by e-mail id. active is true only for 1, a null note
	 * becomes empty, and the address text is kept exactly as returned.
	 */
	public OrderedTable<Integer, BorrEmailCon> getBorrEmail(int borrId, int borrAcctOrgId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_all_email");
			
			spObj.setCur("getBorrEmail");
			spObj.setIn(borrId);
			spObj.setIn(borrAcctOrgId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getBorrEmail");
		
			BorrEmailCon borrEmailCon;
			OrderedTable<Integer, BorrEmailCon> ordTab = new OrderedTable<Integer, BorrEmailCon>();
			while (resset.next()){
				borrEmailCon = new BorrEmailCon();
				
				borrEmailCon.emailStr = resset.getString("email_addr");
				
				borrEmailCon.noteStr = resset.getString("note");
				if (borrEmailCon.noteStr == null) borrEmailCon.noteStr = "";
				
				borrEmailCon.activebool = (resset.getInt("active")==1) ? true: false;
				
				int emailIdint = resset.getInt("ci_borr_email_id");
				borrEmailCon.borrEmailIdint = emailIdint;
				ordTab.put(new Integer(emailIdint), borrEmailCon);
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	/**
	 * The procedure joins the active addresses with the given separator. This method only passes
	 * the separator along and returns the single out-string unchanged.
	 */
	public String getBorrActiveEmail(int borrId, int borrAcctOrgId, String separator) throws SQLException {
		String allActiveEmail = null;

		SPObj spObj = new SPObj("pkg_ci_borr.get_all_active_emails_str");
		spObj.setIn(borrId);
		spObj.setIn(borrAcctOrgId);
		spObj.setIn(separator);
		spObj.setOutStr("all_active_email");
		dbConn.exesp(spObj);
		allActiveEmail = spObj.getStr("all_active_email");

		return allActiveEmail;
	}
	
	/**
	 * The container's current borrPhoneIdint is sent as the first in-value and is then overwritten
	 * with the id the procedure returns.
	 */
	public void insertBorrPhone(int borrId, BorrPhoneCon borrPhoneCon) throws SQLException{
		SPObj spObj=null;
		spObj = new SPObj("pkg_ci_borr_phone.do_insert");
		
		spObj.setIn(borrPhoneCon.borrPhoneIdint);
		spObj.setIn(borrId);
		spObj.setIn(borrPhoneCon.countryIdint);
		spObj.setIn(borrPhoneCon.phoneNoStr);
		spObj.setIn(borrPhoneCon.noteStr);
		spObj.setIn(borrPhoneCon.smsbool);
		spObj.setIn(DO_LOGG_HISTORY);
		spObj.setOutint("borr_phone_id");
		
		dbConn.exesp(spObj);

		borrPhoneCon.borrPhoneIdint = spObj.getint("borr_phone_id");		
	}
	
	/**
	 * Updates a phone identified only by borrPhoneIdint. Unlike insertBorrPhone, the borrower id
	 * is not part of the call.
	 */
	public void updateBorrPhone(BorrPhoneCon borrPhoneCon) throws SQLException{
		SPObj spObj=null;
		spObj = new SPObj("pkg_ci_borr_phone.do_update");
		
		spObj.setIn(borrPhoneCon.borrPhoneIdint);
		spObj.setIn(borrPhoneCon.countryIdint);
		spObj.setIn(borrPhoneCon.phoneNoStr);
		spObj.setIn(borrPhoneCon.noteStr);
		spObj.setIn(borrPhoneCon.smsbool);
		spObj.setIn(DO_LOGG_HISTORY);
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Deletes a phone by its id, with the history flag.
	 */
	public void deleteBorrPhone(int borrPhoneId) throws SQLException{
		SPObj spObj=null;
		spObj = new SPObj("pkg_ci_borr_phone.do_delete");
		
		spObj.setIn(borrPhoneId);
		spObj.setIn(DO_LOGG_HISTORY);
		dbConn.exesp(spObj);
	}
	
	/**
	 * Lists the borrower's phones keyed by phone id. sms is true only for 1, and null numbers and
	 * notes become empty strings.
	 */
	public OrderedTable<Integer, BorrPhoneCon> getBorrPhone(int borrId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_all_phone");

			spObj.setCur("getBorrPhone");
			spObj.setIn(borrId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getBorrPhone");
		
			BorrPhoneCon borrPhoneCon;
			OrderedTable<Integer, BorrPhoneCon> ordTab = new OrderedTable<Integer, BorrPhoneCon>();
			
			while (resset.next()){
				borrPhoneCon = new BorrPhoneCon();
				
				borrPhoneCon.countryIdint = resset.getInt("ci_country_id");
				borrPhoneCon.countryNameStr = resset.getString("ci_country_name");
				
				// The phone number text is taken from the local_code column.
				borrPhoneCon.phoneNoStr = resset.getString("local_code");
				if (borrPhoneCon.phoneNoStr == null) borrPhoneCon.phoneNoStr = "";
				
				borrPhoneCon.noteStr = resset.getString("note");
				if (borrPhoneCon.noteStr == null) borrPhoneCon.noteStr = "";
				
				borrPhoneCon.smsbool = (resset.getInt("sms")==1) ? true: false;
				
				int borrPhoneId = resset.getInt("ci_borr_phone_id");
				borrPhoneCon.borrPhoneIdint = borrPhoneId;
				ordTab.put(new Integer(borrPhoneId), borrPhoneCon);
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	/**
	 * Inserts a message and stores the returned id in borrMsgIdint. The message text alone is
	 * passed through the two-argument setIn with true, both here and in updateBorrMsg.
	 */
	public void insertBorrMsg(int borrId, BorrMsgCon borrMsgCon) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr_message.do_insert");

		spObj.setIn(borrId);
		spObj.setIn(borrMsgCon.alertTypeint);
		spObj.setIn(borrMsgCon.msgStr, true);
		spObj.setIn(borrMsgCon.noteStr);
		spObj.setIn(borrMsgCon.externalbool);
		spObj.setIn(borrMsgCon.orgIdint);
		spObj.setIn(DO_LOGG_HISTORY);
		
		spObj.setOutint("borr_message_id");
		
		dbConn.exesp(spObj);
		
		borrMsgCon.borrMsgIdint = spObj.getint("borr_message_id");		
	}
	
	/**
	 * Same values as insertBorrMsg, preceded by the existing message id and followed by no
	 * out-value.
	 */
	public void updateBorrMsg(int borrId, BorrMsgCon borrMsgCon) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr_message.do_update");

		spObj.setIn(borrMsgCon.borrMsgIdint);
		spObj.setIn(borrId);
		spObj.setIn(borrMsgCon.alertTypeint);
		spObj.setIn(borrMsgCon.msgStr, true);
		spObj.setIn(borrMsgCon.noteStr);
		spObj.setIn(borrMsgCon.externalbool);
		spObj.setIn(borrMsgCon.orgIdint);
		spObj.setIn(DO_LOGG_HISTORY);
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Deletes a message by id, with the history flag.
	 */
	public void deleteBorrMsg(int borrMsgId) throws SQLException{
		SPObj spObj=null;
		
		spObj = new SPObj("pkg_ci_borr_message.do_delete");

		spObj.setIn(borrMsgId);
		spObj.setIn(DO_LOGG_HISTORY); 
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Reads messages from a procedure in the alert package and keys them by message id. Message
	 * and note are kept as returned, with no empty-string replacement.
	 */
	public OrderedTable<Integer, BorrMsgCon> getBorrMsg(int borrId) throws SQLException {		
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_alert.get_all_borr_messages");
			
			spObj.setCur("getBorrMsg");
			spObj.setIn(borrId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getBorrMsg");
		
			BorrMsgCon borrMsgCon;
			OrderedTable<Integer, BorrMsgCon> ordTab = new OrderedTable<Integer, BorrMsgCon>();
			int borrMsgId;
			while (resset.next()){
				borrMsgCon = new BorrMsgCon();
				
				borrMsgId = resset.getInt("ci_borr_message_id");
				borrMsgCon.borrMsgIdint = borrMsgId;
				
				borrMsgCon.alertTypeint = resset.getInt("sy_alert_type_id");
				
				borrMsgCon.msgStr = resset.getString("message");
				borrMsgCon.noteStr = resset.getString("note");
				borrMsgCon.externalbool = (resset.getInt("external")==1) ? true: false;
				
				borrMsgCon.orgIdint = resset.getInt("ge_org_id");
				borrMsgCon.orgNameStr = resset.getString("ge_org_name");
				
				borrMsgCon.userCreateStr = resset.getString("sy_user_id_create");
				// getTimestamp keeps the time of day, and createDateStr is its text form from
				// Validate.formatDateTime.
				borrMsgCon.createDate = resset.getTimestamp("create_datetime");
				borrMsgCon.createDateStr = Validate.formatDateTime(borrMsgCon.createDate);
				
				ordTab.put(new Integer(borrMsgId),borrMsgCon);
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
	/**
	 * Asks the procedure to create consent messages for one account organisation and returns the
	 * number it reports as created.
	 */
	public Integer insertConsentMessage(int borrAcctOrgId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr_message.do_insert_consent_message");
		spObj.setIn(borrAcctOrgId);
		spObj.setOutint("nof_messages_created");
		
		dbConn.exesp(spObj);
		return spObj.getInt("nof_messages_created");
	}
	
	/**
	 * Returns the out-value unchanged, so whatever getInt yields for a missing language reaches
	 * the caller.
	 */
	public Integer getMsgLanguageId(Integer borrId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr.get_msg_language");
		spObj.setIn(borrId);
		spObj.setOutint("ge_msg_language_id");
		
		dbConn.exesp(spObj);
		return spObj.getInt("ge_msg_language_id");
	}
	
	/**
	 * Besides the borrower and account organisation, the current branch and unit from GlobalInfo
	 * are passed, so the same borrower can get a different result depending on where the call is
	 * made. The amount is read as a double.
	 */
	public BorrDebtCon getBorrDebt(int borrId, int acctOrgId) throws SQLException {
		BorrDebtCon borrDebtCon = new BorrDebtCon();
		
		SPObj spObj = new SPObj("pkg_ci_alert.get_alert_debt");
		
		spObj.setIn(borrId);
		spObj.setIn(acctOrgId);
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setOutint("alert_type_id");
		spObj.setOutdouble("amount");
		
		dbConn.exesp(spObj);
		
		borrDebtCon.alertTypeint = spObj.getint("alert_type_id");
		borrDebtCon.amountDbl = spObj.getDouble("amount");
		
		return borrDebtCon;
	}	
	
	/**
	 * The organisation id is passed before the borrower id here, the reverse of most other calls.
	 * Rows are keyed by their position 0, 1, 2 and so on, so every row is kept even when ids
	 * repeat.
	 */
	public OrderedTable<Integer, BorrDemandCon> getBorrDemand(int borrId, int acctOrgId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_alert.get_all_rem_step_for_borr");
			
			spObj.setCur("getBorrDemand");
			spObj.setIn(acctOrgId);
			spObj.setIn(borrId);
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getBorrDemand");
		
			int row = 0;
			BorrDemandCon borrDemandCon;
			OrderedTable<Integer, BorrDemandCon> ordTab = new OrderedTable<Integer, BorrDemandCon>();
			while (resset.next()){
				borrDemandCon = new BorrDemandCon();
				
				borrDemandCon.remStepIdInt = new Integer(
						resset.getInt("sy_ge_msg_type_id"));
				borrDemandCon.remStepStr = resset.getString("sy_ge_msg_type_text");
				// getInt returns 0 for SQL NULL, so wasNull is checked straight after it. A NULL
				// ci_rem_msg_id gives null rather than 0, while a real 0 stays 0.
				borrDemandCon.remStepNoInt = new Integer(resset.getInt("ci_rem_msg_id"));
				if (resset.wasNull()) borrDemandCon.remStepNoInt = null;
				borrDemandCon.mainEntryStr = resset.getString("main_entry");
				borrDemandCon.remDate = resset.getTimestamp("rem_datetime");
				borrDemandCon.alertTypeIdint = resset.getInt("sy_alert_type_id");
				
				ordTab.put(new Integer(row),borrDemandCon);
				row++;
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	
	/**
	 * Lists current loans for the account, keyed by loan id.
	 */
	public OrderedTable<Integer, CiLoanCon> getAcctAllLoan(int borrId) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_loan.get_all_for_account");
			
			spObj.setCur("getAcctAllLoan");
			spObj.setIn(borrId);
			spObj.setIn(GlobalInfo.getAcctOrgId());
			
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAcctAllLoan");
			CiLoanCon ciLoanCon;
			OrderedTable<Integer, CiLoanCon> ordTab = new OrderedTable<Integer, CiLoanCon>();
			while (resset.next()){
				ciLoanCon = new CiLoanCon();
				
				ciLoanCon.loanIdInt = resset.getInt("ci_loan_id");
				ciLoanCon.copyIdInt = resset.getInt("ca_copy_id");
				
				ciLoanCon.mainEntryStr = resset.getString("main_entry");
				ciLoanCon.loanDate = resset.getTimestamp("ci_loan_datetime");
				// Combines the lending organisation name and the unit name through
				// Validate.formatOrgCircUnit.
				ciLoanCon.unitDescrStr = 
					Validate.formatOrgCircUnit(resset.getString("loan_org_name"),
							resset.getString("ci_unit_name"));
				// showTimebool is only ever set to true here. When show_due_hour is 0 or below,
				// the field keeps its default value.
				if(resset.getInt("show_due_hour") > 0){
					ciLoanCon.showTimebool = true;
				}
				ciLoanCon.dueDate = resset.getTimestamp("due_datetime");
				ciLoanCon.remStepStr = resset.getString("ci_rem_text");
				ciLoanCon.labelStr = resset.getString("label");
				ciLoanCon.mediaType = resset.getString("media_type");
				ciLoanCon.copyTypeId = resset.getInt("ca_copy_type_id");
				ciLoanCon.openLoanTime = resset.getBoolean("open_loantime");
				ciLoanCon.caCatalogId = resset.getInt("ca_catalog_id");
				ciLoanCon.loanFee = resset.getDouble("loan_fee");
				ciLoanCon.nofRenewals = resset.getInt("nof_renewals");
				ciLoanCon.lang = resset.getString("lang");
					
				ordTab.put(ciLoanCon.loanIdInt, ciLoanCon);
			}
			return ordTab;
		}finally{
			if (resset != null) try{resset.close();}catch (SQLException e){};		
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Reads the loan history since fromDate. Each row fills only title, media type and loan date,
	 * and rows are keyed by position from 0.
	 */
	public OrderedTable<Integer, CiLoanCon> getAcctHistLoan(int borrId, Date fromDate) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_loan.get_history_for_account");
			spObj.setCur("getAcctHistLoan");
			spObj.setIn(borrId);
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(fromDate);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAcctHistLoan");
			OrderedTable<Integer, CiLoanCon> ordTab = new OrderedTable<Integer, CiLoanCon>();
			int i = 0;
			CiLoanCon ciLoanCon = null;
			while (resset.next()) {
				ciLoanCon = new CiLoanCon();
				ciLoanCon.mainEntryStr = resset.getString("main_entry");
				// wasNull refers to the column read just before it, so each check must stay
				// directly after its own getString. A NULL text becomes an empty string.
				if (resset.wasNull()) ciLoanCon.mainEntryStr = "";
				ciLoanCon.mediaType = resset.getString("media_type");
				if (resset.wasNull()) ciLoanCon.mediaType = "";
				ciLoanCon.loanDate = resset.getDate("loan_datetime");
				if (resset.wasNull()) ciLoanCon.loanDate = null;
				ordTab.put(new Integer(i),ciLoanCon);
				i++;
			}
			return ordTab;
		}
		finally {
			if (resset != null) try {resset.close();} catch (SQLException e) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Builds and stores searchSPObj with twenty-one in-values, six named out-values and a delayed
	 * result cursor. It then runs the search and returns only the hit count. No rows are read
	 * here, because getSearchDetails reads them later from the stored object.
	 */
	public int getSearchHits(BorrSearchCon borrSearchCon, boolean isBorrower) throws SQLException{
		
		// A cursor left open by an earlier paged search is released before the new statement runs.
		checkAndCloseDelayedCur();
		
		searchSPObj = new SPObj("pkg_ci_borr_search.search");
		
		searchSPObj.setIn(borrSearchCon.acctOrgIdInt);
		searchSPObj.setIn(borrSearchCon.borrIdInt);
		searchSPObj.setIn(borrSearchCon.borrCardStr);
		searchSPObj.setIn(borrSearchCon.socSecNoStr);				

		searchSPObj.setIn(borrSearchCon.birthDate);
		searchSPObj.setIn(borrSearchCon.firstNameStr);
		searchSPObj.setIn(borrSearchCon.surNameStr);		
		searchSPObj.setIn(borrSearchCon.orgNameStr);
		searchSPObj.setIn(borrSearchCon.invoiceNumInt);

		searchSPObj.setIn(borrSearchCon.freeTxtStr);
		searchSPObj.setIn(borrSearchCon.emailAddress);
		searchSPObj.setIn(borrSearchCon.ciBorrCatId);

		searchSPObj.setIn(borrSearchCon.ciBorrGrpId);
		searchSPObj.setIn(borrSearchCon.phoneStr);
		searchSPObj.setIn(borrSearchCon.ciBorrExtra1Id);

		searchSPObj.setIn(borrSearchCon.ciBorrExtra2Id);
		searchSPObj.setIn(borrSearchCon.geOrgIdUnit);
		searchSPObj.setIn(borrSearchCon.ciClassId);

		searchSPObj.setIn(borrSearchCon.fuzzyPatronSearch);		
		// False is never sent. When isBorrower is true the value true is passed, otherwise a null
		// Integer is passed, so the procedure receives NULL in that slot.
		if (isBorrower) {
			searchSPObj.setIn(isBorrower);			
		}
		else {
			searchSPObj.setIn((Integer) null);
		}
		searchSPObj.setIn(borrSearchCon.commentStr);
		
		searchSPObj.setOutint("no_of_hits");
		searchSPObj.setOutint("ci_borr_id");
		searchSPObj.setOutbool("account_exists");
		searchSPObj.setOutbool("borr_card_disabled");
		searchSPObj.setOutbool("borr_card_expired");
		searchSPObj.setOutbool("borr_card_invalid");
		// The result cursor is registered here but fetched only later, through getDelayedCur in
		// getSearchDetails.
		searchSPObj.setDelayedCur();
		
		dbConn.execute_sp(searchSPObj, false);
		return searchSPObj.getint("no_of_hits");
	}
	
	/**
	 * Builds the search result from the outputs stored by getSearchHits and, when rows are wanted,
	 * reads up to GlobalParams.BORR_MAX of them. If fewer than BORR_MAX rows were read the cursor
	 * is exhausted and closed. Otherwise it stays open for getNextSearchDetails. For example, with
	 * BORR_MAX 100 and 250 rows, this call returns 100, the next call returns 100, and a third
	 * returns 50 and closes the cursor.
	 */
	public BorrSearchResCon getSearchDetails(boolean getOneHit) throws SQLException {
		try{
			// Releases a cursor that is still marked open before reading the new outputs.
			if (openStatementbool){
				if (borrSearchResSet!=null){
					try {borrSearchResSet.close();} catch (SQLException e){};
						openStatementbool = false;
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
		
			BorrSearchResCon borrSearchResCon = new BorrSearchResCon();
			borrSearchResCon.nofHitsint = searchSPObj.getint("no_of_hits");			
			borrSearchResCon.acctExistsbool = searchSPObj.getbool("account_exists");
			borrSearchResCon.cardDisabledbool = searchSPObj.getbool("borr_card_disabled");
			borrSearchResCon.cardInvalidbool = searchSPObj.getbool("borr_card_invalid");
			borrSearchResCon.cardExpiredbool = searchSPObj.getbool("borr_card_expired");			
			
			borrSearchResCon.borrIdInt = new Integer(searchSPObj.getint("ci_borr_id"));
			
			// When the account does not exist, the rows are always read, even for a single hit.
			if (!borrSearchResCon.acctExistsbool)
				getOneHit = true;
			
			int nofHits = 0;
			// Rows are read whenever there are hits, except for exactly one hit with getOneHit
			// false. For example, one hit with an existing account and getOneHit false returns
			// only the out-values, with the borrower id taken from ci_borr_id. Three hits always
			// read rows.
			if (borrSearchResCon.nofHitsint > 0 &&
					!(borrSearchResCon.nofHitsint == 1 && !getOneHit)) {
				// The flag is set before fetching, so the catch block and later calls know a
				// cursor is open even if the loop fails part way.
				openStatementbool = true;
				borrSearchResSet = searchSPObj.getDelayedCur();
				while (nofHits < GlobalParams.BORR_MAX &&
						borrSearchResSet.next()) {
					nofHits++;
					BorrSearchDetCon borrSearchDetCon = new BorrSearchDetCon();

					borrSearchDetCon.borrIdInt =
						new Integer(borrSearchResSet.getInt("ci_borr_id"));
					borrSearchDetCon.surNameStr = borrSearchResSet.getString("surname");
					borrSearchDetCon.firstNameStr = borrSearchResSet.getString("first_name");
					borrSearchDetCon.orgNameStr = borrSearchResSet.getString("institution_name");
					borrSearchDetCon.socSecNoStr = borrSearchResSet.getString("so_sec_no");
					borrSearchDetCon.birthDate = borrSearchResSet.getDate("date_of_birth");
					borrSearchDetCon.addressStr = borrSearchResSet.getString("street_addr");
					borrSearchDetCon.acctbool = (borrSearchResSet.getInt("has_account") == 1);
					borrSearchDetCon.cityStr = borrSearchResSet.getString("city");
					borrSearchDetCon.zipStr = borrSearchResSet.getString("post_code");
					borrSearchDetCon.cathStr = borrSearchResSet.getString("borr_cat_name");
					borrSearchDetCon.grpStr = borrSearchResSet.getString("borr_grp_name");
					borrSearchDetCon.extra1Str = borrSearchResSet.getString("extra_1_name");
					borrSearchDetCon.extra2Str = borrSearchResSet.getString("extra_2_name");
					borrSearchDetCon.geOrgUnitName = borrSearchResSet.getString("ge_org_unit_name");
					borrSearchDetCon.ciClassName = borrSearchResSet.getString("ci_class_name");
					borrSearchDetCon.commentStr = borrSearchResSet.getString("borr_note");
					borrSearchDetCon.is_borr = (borrSearchResSet.getInt("is_borr") == 1);

					borrSearchResCon.searchResOrdTab.put(borrSearchDetCon.borrIdInt, borrSearchDetCon);
				}
			}
			// Reading fewer than BORR_MAX rows means the cursor ran out, so it is closed here.
			// Exactly BORR_MAX rows leaves it open.
			if (nofHits < GlobalParams.BORR_MAX) {
				if (borrSearchResSet!=null){
					try {borrSearchResSet.close();} catch (SQLException e){};
						openStatementbool = false;
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}			
			// Points the result back at this instance, which holds the open cursor that
			// getNextSearchDetails reads from.
			borrSearchResCon.borrower = this;
			return borrSearchResCon;
		}catch (SQLException sqle){
			if (borrSearchResSet!=null){
				try {borrSearchResSet.close();} catch (SQLException e){};
				openStatementbool = false;
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw sqle;
		}
	}	
	
	/**
	 * Releases a search cursor left open by paging, and does nothing when none is marked open. The
	 * close of the result set is not wrapped, so an SQLException from it reaches the caller before
	 * the flag is reset or the statements are closed.
	 */
	public void checkAndCloseDelayedCur() throws SQLException{
		if (openStatementbool){
			if (borrSearchResSet!=null){
				borrSearchResSet.close();
			}
			openStatementbool = false;
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	// SQL errors during the search are swallowed here and
	// not passed on to the caller.
	public void setBorrLatestInfo(Integer borrId)
			throws SQLException {
		
		// Searches by the single borrower id in the current account organisation, with isBorrower
		// true.
		BorrSearchCon borrSearchCon = new BorrSearchCon();
		borrSearchCon.acctOrgIdInt = new Integer(GlobalInfo.getAcctOrgId());
		borrSearchCon.borrIdInt = borrId;
		try {
			int nofHits = getSearchHits(borrSearchCon, true);
				if (nofHits > 0) {
					// true forces the row to be read even when there is exactly one hit, so the
					// details table is filled.
					BorrSearchResCon borrSearchResCon = getSearchDetails(true);
					BorrSearchDetCon borrowerData =
						borrSearchResCon.searchResOrdTab.get(borrId);
					if (borrowerData != null) {
						// The result of clone() is passed on, not the entry held in the search
						// result table.
						updateLatestBorrower((BorrSearchDetCon)borrowerData.clone());
					}
				}
		}
		catch (SQLException sqle) { // Disregard failed insertion of borrower in latest info
		}
	}

	/**
	 * Records the borrower id in the static GlobalParams.LAST_USED_BORR_ID and adds the record to
	 * the latest-borrower list in GlobalInfo.
	 */
	public void updateLatestBorrower(BorrSearchDetCon borrowerData) {
		GlobalParams.LAST_USED_BORR_ID = borrowerData.borrIdInt;
		GlobalInfo.addLatestBorrower(borrowerData);
	}
	
	/**
	 * Continues reading from the cursor left open by getSearchDetails or by an earlier call of
	 * this method. It uses the same page size and the same rule: fewer than BORR_MAX rows means
	 * the cursor is exhausted and gets closed. It should only be called while a full page left the
	 * cursor open.
	 */
	public OrderedTable<Integer, BorrSearchDetCon> getNextSearchDetails() throws SQLException{
		try{
			OrderedTable<Integer, BorrSearchDetCon> ordTab = new OrderedTable<Integer, BorrSearchDetCon>();
			
			int nofHits = 0;			
			while (nofHits < GlobalParams.BORR_MAX &&
					borrSearchResSet.next()){
				nofHits++;

				BorrSearchDetCon borrSearchDetCon = new BorrSearchDetCon();

				// The int from getInt is autoboxed into the Integer id used as the table key.
				borrSearchDetCon.borrIdInt	= borrSearchResSet.getInt("ci_borr_id");
				borrSearchDetCon.surNameStr	= borrSearchResSet.getString("surname");
				borrSearchDetCon.firstNameStr= borrSearchResSet.getString("first_name");
				borrSearchDetCon.orgNameStr	= borrSearchResSet.getString("institution_name");
				borrSearchDetCon.socSecNoStr	= borrSearchResSet.getString("so_sec_no");
				borrSearchDetCon.birthDate		= borrSearchResSet.getDate("date_of_birth");
				borrSearchDetCon.addressStr	= borrSearchResSet.getString("street_addr");
				borrSearchDetCon.acctbool		= (borrSearchResSet.getInt("has_account") == 1);
				borrSearchDetCon.cityStr		= borrSearchResSet.getString("city");
				borrSearchDetCon.zipStr			= borrSearchResSet.getString("post_code");
				borrSearchDetCon.cathStr		= borrSearchResSet.getString("borr_cat_name");
				borrSearchDetCon.grpStr			= borrSearchResSet.getString("borr_grp_name");
				borrSearchDetCon.extra1Str		= borrSearchResSet.getString("extra_1_name");
				borrSearchDetCon.extra2Str		= borrSearchResSet.getString("extra_2_name");
				borrSearchDetCon.geOrgUnitName	= borrSearchResSet.getString("ge_org_unit_name");
				borrSearchDetCon.ciClassName	= borrSearchResSet.getString("ci_class_name");
				borrSearchDetCon.commentStr		= borrSearchResSet.getString("borr_note");
				borrSearchDetCon.is_borr		= (borrSearchResSet.getInt("is_borr") == 1);

				ordTab.put(borrSearchDetCon.borrIdInt, borrSearchDetCon);
			}
			// Same close rule as in getSearchDetails. A short page ends paging and resets
			// openStatementbool.
			if (nofHits < GlobalParams.BORR_MAX) {
				if (borrSearchResSet!=null){
					try {borrSearchResSet.close();} catch (SQLException e){};
					openStatementbool = false;
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();
			}
			return ordTab; 
		}catch (SQLException sqle){
			if (borrSearchResSet!=null){
				try {borrSearchResSet.close();} catch (SQLException e){};
				openStatementbool = false;
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
			throw sqle;
		}
	}
			
	/**
	 * Creates a borrower and returns the new id from the borr_id out-value. Accept-mailings and
	 * loan-history are always sent as 0, and this call passes no history flag.
	 */
	public Integer createBorr(BorrCreateCon borrCreateCon) throws SQLException{
		Integer acceptMailings = 0;
		Integer loanHistory = 0;
		SPObj spObj = new SPObj("pkg_ci_borr.do_insert");
		spObj.setIn(borrCreateCon.firstNameStr);
		spObj.setIn(borrCreateCon.callNameNoInt);
		spObj.setIn(borrCreateCon.surnameStr);
		spObj.setIn(borrCreateCon.socSecNoStr);
		spObj.setIn(borrCreateCon.dateOfBirthDate);
		spObj.setIn(borrCreateCon.borrOrgIdInt);
		spObj.setIn(borrCreateCon.sexIdInt);
		spObj.setIn(borrCreateCon.autoUpdatebool);
		spObj.setIn(borrCreateCon.pinCodeStr);
		spObj.setIn(borrCreateCon.msgLanguageId);
		spObj.setIn(borrCreateCon.overdueWarning);
		spObj.setIn(borrCreateCon.updateBorrImport);
		spObj.setIn( acceptMailings );
		spObj.setIn( loanHistory );
		spObj.setIn(borrCreateCon.gdprHasConsented);
		spObj.setIn(borrCreateCon.isBorrower);
		
		spObj.setOutint("borr_id");
		
		dbConn.exesp(spObj);

		return spObj.getInt("borr_id");		
	}
	
	/**
	 * Updates a borrower from the frame fields and returns the so_sec_card_created out-value as
	 * given.
	 */
	public Integer updateBorr(BorrFrameCon borrFrameCon) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update");
		
		spObj.setIn(borrFrameCon.borrIdint);
		spObj.setIn(borrFrameCon.instIdInt);
		spObj.setIn(borrFrameCon.firstNameStr);
		spObj.setIn(borrFrameCon.callNameNoInt);
		spObj.setIn(borrFrameCon.surnameStr);
		// A null social security number is sent as an empty string, so the procedure never
		// receives NULL in that slot.
		if (borrFrameCon.socSecNoStr==null){
			spObj.setIn("");
		}else{
			spObj.setIn(borrFrameCon.socSecNoStr);
		}
		spObj.setIn(borrFrameCon.dateOfBirthDate);
		spObj.setIn(borrFrameCon.sexIdint);
		spObj.setIn(borrFrameCon.autoUpdateInt);
		spObj.setIn(borrFrameCon.noteStr);
		spObj.setIn(borrFrameCon.pinCodeStr);
		spObj.setIn(borrFrameCon.msgLanguageId);
		spObj.setIn(borrFrameCon.overdueWarning);
		spObj.setIn(borrFrameCon.updateBorrImport);
		spObj.setIn(DO_LOGG_HISTORY);
		spObj.setIn(borrFrameCon.pinCodeChanged);
		spObj.setOutint("so_sec_card_created");
		
		dbConn.exesp(spObj);
		return spObj.getInt("so_sec_card_created");
	}
	

	/**
	 * Calls the same update procedure as the other updateBorr with a fixed set of substitutes.
	 * Institution id, note and pin code are sent as null, and overdue warning, import flag and
	 * pin-changed are sent as false.
	 */
	public Integer updateBorr(Integer borrId, BorrCreateCon borrCreateCon) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update");
		
		spObj.setIn(borrId);
		spObj.setIn((Integer)null);
		spObj.setIn(borrCreateCon.firstNameStr);
		spObj.setIn(borrCreateCon.callNameNoInt);
		spObj.setIn(borrCreateCon.surnameStr);
		if (borrCreateCon.socSecNoStr==null){
			spObj.setIn("");
		}else{
			spObj.setIn(borrCreateCon.socSecNoStr);
		}
		spObj.setIn(borrCreateCon.dateOfBirthDate);
		spObj.setIn(borrCreateCon.sexIdInt);
		spObj.setIn(borrCreateCon.autoUpdatebool);
		spObj.setIn((String)null);
		spObj.setIn((String)null);
		spObj.setIn(borrCreateCon.msgLanguageId);
		spObj.setIn(false);
		spObj.setIn(false);
		spObj.setIn(DO_LOGG_HISTORY);
		spObj.setIn(false);
		spObj.setOutint("so_sec_card_created");
		
		dbConn.exesp(spObj);
		return spObj.getInt("so_sec_card_created");
	}		
	
	/**
	 * Calls a different, table-level update procedure with the values from the container's
	 * getters. No history flag is passed.
	 */
	public void updateTabBorr(BorrTabUpdateCon borrUpdateCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ci_borr.dml_update");
		spObj.setIn(borrUpdateCon.getCiBorrId());
		spObj.setIn(borrUpdateCon.getCiInstId());
		spObj.setIn(borrUpdateCon.getFirstName1());
		spObj.setIn(borrUpdateCon.getFirstName2());
		spObj.setIn(borrUpdateCon.getFirstName3());
		spObj.setIn(borrUpdateCon.getFirstName4());
		spObj.setIn(borrUpdateCon.getFirstName5());
		spObj.setIn(borrUpdateCon.getSurName());
		spObj.setIn(borrUpdateCon.getSocSecNo());
		spObj.setIn(borrUpdateCon.getBirthDate());
		spObj.setIn(borrUpdateCon.getAutoUpdate());
		spObj.setIn(borrUpdateCon.getNote());
		spObj.setIn(borrUpdateCon.getSexId());
		spObj.setIn(borrUpdateCon.getPinCode());
		spObj.setIn(borrUpdateCon.getGeMsgLanguageId());
		spObj.setIn(borrUpdateCon.isOvertimeWarning());
		spObj.setIn(borrUpdateCon.getBorrImport());
		dbConn.exesp(spObj);
	}

	/**
	 * Runs get_info with two cursors and many out-values. The out-values are always copied into
	 * the BorrFrameCon. The card and contact cursors are read only when getCur is true, and
	 * whichever were opened are closed in the finally block.
	 */
	public BorrFrameCon getBorrFrameInfo(int borrId, int borrAcctOrgId, boolean getCur) throws SQLException {
		ResultSet ressetCard = null;
		ResultSet ressetContact = null;
		
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_info");
			
			spObj.setCur("BorrCard");
			spObj.setCur("BorrContact");
			spObj.setIn(borrId);
			spObj.setIn(borrAcctOrgId);
			
			spObj.setOutint("institution_id");
			spObj.setOutStr("institution_name");
			spObj.setOutStr("first_name");
			spObj.setOutint("call_name_no");
			spObj.setOutStr("surname");
			spObj.setOutStr("soc_sec_no");
			spObj.setOutDate("date_of_birth");
			spObj.setOutint("auto_update");
			spObj.setOutStr("note");
			spObj.setOutint("sex_id");
			spObj.setOutStr("user_id_create");
			spObj.setOutTimestamp("create_datetime");
			spObj.setOutStr("user_id_modify");
			spObj.setOutTimestamp("modify_datetime");
			spObj.setOutDate("valid_to_date");
			spObj.setOutint("borr_cat_id");
			spObj.setOutStr("borr_cat_name");
			spObj.setOutint("borr_grp_id");
			spObj.setOutStr("borr_grp_name");
			spObj.setOutStr("pin_code");
			spObj.setOutStr("code_auto_update");
			spObj.setOutStr("descr_auto_update");
			spObj.setOutint("ge_msg_language_id");
			spObj.setOutint("ci_borr_extra_1_id");
			spObj.setOutint("ci_borr_extra_2_id");
			spObj.setOutint("old_no_of_loan");
			spObj.setOutint("no_of_loan_curr_year");
			spObj.setOutDate("latest_loan_datetime");
			spObj.setOutbool("overdue_warning");
			spObj.setOutbool("extra_eligibility");
			spObj.setOutDate("absent_from_date");
			spObj.setOutDate("absent_to_date");
			spObj.setOutint("pin_code_exists");
			spObj.setOutStr("age_grp");
			spObj.setOutint("borr_blocked");
			spObj.setOutbool("borr_import");
			spObj.setOutint("def_pickup_place");
			spObj.setOutStr("def_pickup_place_name");
			spObj.setOutint("accept_mailings");
			spObj.setOutint("loan_history");
			spObj.setOutStr("ext_guid");
			spObj.setOutint("ge_org_id_unit");
			spObj.setOutStr("ge_org_id_unit_name");
			spObj.setOutint("ci_class_id");
			spObj.setOutStr("ci_class_id_name");
			spObj.setOutbool("has_consented");
			spObj.setOutStr("sy_user_id_consented");
			spObj.setOutint("ci_unit_id_consented");
			spObj.setOutTimestamp("modify_datetime_consented");
			
			dbConn.execute_sp(spObj, false);
			
			BorrFrameCon borrFrameCon = new BorrFrameCon();
			
			borrFrameCon.borrIdint = borrId;
			borrFrameCon.instIdInt = spObj.getInt("institution_id");
			borrFrameCon.instNameStr = spObj.getStr("institution_name");
			borrFrameCon.firstNameStr = spObj.getStr("first_name");
			borrFrameCon.callNameNoInt = spObj.getInt("call_name_no");
			borrFrameCon.surnameStr = spObj.getStr("surname");
			borrFrameCon.socSecNoStr = spObj.getStr("soc_sec_no");
			borrFrameCon.dateOfBirthDate = spObj.getDate("date_of_birth");
			borrFrameCon.autoUpdateInt = spObj.getint("auto_update");
			borrFrameCon.noteStr = spObj.getStr("note");
			borrFrameCon.sexIdint = spObj.getint("sex_id");
			
			// The created and modified texts each combine a timestamp with a user id through
			// Validate.formatCreateModInfo.
			borrFrameCon.createdStr = 
				Validate.formatCreateModInfo(
						spObj.getTimestamp("create_datetime"),
						spObj.getStr("user_id_create"));
			borrFrameCon.modifiedStr = 
				Validate.formatCreateModInfo(
						spObj.getTimestamp("modify_datetime"),
						spObj.getStr("user_id_modify"));
			
			borrFrameCon.validToDate = spObj.getDate("valid_to_date");
			borrFrameCon.borrCatIdint = spObj.getint("borr_cat_id");
			borrFrameCon.borrCatDescrStr = spObj.getStr("borr_cat_name");
			borrFrameCon.borrGrpIdInt = spObj.getInt("borr_grp_id");
			borrFrameCon.borrGrpDescrStr = spObj.getStr("borr_grp_name");
			borrFrameCon.pinCodeStr = spObj.getStr("pin_code");
			borrFrameCon.autoUpdateCodeStr = spObj.getStr("code_auto_update");
			borrFrameCon.autoUpdateDescStr = spObj.getStr("descr_auto_update");
			borrFrameCon.msgLanguageId = spObj.getint("ge_msg_language_id");
			borrFrameCon.extra1IdInt = spObj.getInt("ci_borr_extra_1_id");
			borrFrameCon.extra2IdInt = spObj.getInt("ci_borr_extra_2_id");
			borrFrameCon.oldNoOfLoanint = spObj.getint("old_no_of_loan");
			borrFrameCon.noOfLoanCurrYearint = spObj.getint("no_of_loan_curr_year");
			borrFrameCon.latestLoanDate = spObj.getDate("latest_loan_datetime");
			borrFrameCon.overdueWarning = spObj.getbool("overdue_warning");
			borrFrameCon.extraEligibility = spObj.getbool("extra_eligibility");
			borrFrameCon.absentFromDate = spObj.getDate("absent_from_date");
			borrFrameCon.absentToDate = spObj.getDate("absent_to_date");
			// These flags are true only when the out-value equals 1, so any other number gives
			// false.
			borrFrameCon.pinCodeExist = (spObj.getInt("pin_code_exists").intValue() == 1);
			borrFrameCon.ageGroup = spObj.getStr("age_grp");
			borrFrameCon.borrBlocked = (spObj.getInt("borr_blocked").intValue() == 1);
			borrFrameCon.updateBorrImport = spObj.getbool("borr_import");
			borrFrameCon.defPickupId = spObj.getInt("def_pickup_place");
			borrFrameCon.defPickupStr = spObj.getStr("def_pickup_place_name");
			borrFrameCon.acceptMailings = (spObj.getInt("accept_mailings").intValue() == 1);
			borrFrameCon.loanHistory = (spObj.getInt("loan_history").intValue() == 1);
			borrFrameCon.ext_guid = spObj.getStr("ext_guid");
			borrFrameCon.geOrgIdUnit = spObj.getInt("ge_org_id_unit");
			borrFrameCon.geOrgIdUnitName = spObj.getStr("ge_org_id_unit_name");
			borrFrameCon.ciClassId = spObj.getInt("ci_class_id");
			borrFrameCon.ciClassIdName = spObj.getStr("ci_class_id_name");
			borrFrameCon.gdprHasConsented = spObj.getbool("has_consented");
			borrFrameCon.gdprUnitIdConsented = spObj.getInt("ci_unit_id_consented");
			borrFrameCon.gdprModifyConsented = 
				Validate.formatCreateModInfo(
						spObj.getTimestamp("modify_datetime_consented"),
						spObj.getStr("sy_user_id_consented"));
			
			// With getCur false the tables borrCardOrdTab and borrContactForOrdTab are left as the
			// new BorrFrameCon created them.
			if (getCur){
				ressetCard = spObj.getCur("BorrCard");
				while (ressetCard.next()){
					BorrCardCon borrCardCon = new BorrCardCon();
					
					borrCardCon.validbool = (ressetCard.getInt("valid")==1) ? true: false;
					borrCardCon.activebool = (ressetCard.getInt("used_by_account")==1) ? true: false;
					borrCardCon.validToDate = ressetCard.getDate("valid_to_date");
					
					borrCardCon.noteStr = ressetCard.getString("note");
					borrCardCon.borrCardIdStr = ressetCard.getString("ci_borr_card_id");
					
					// Unlike getBorrCard, there is no formatted date and no empty-string note
					// here. The card is keyed by its id string.
					borrFrameCon.borrCardOrdTab.put(borrCardCon.borrCardIdStr, borrCardCon);
				}
				ressetContact = spObj.getCur("BorrContact");
				while (ressetContact.next()) {
					// Each contact row maps a borrower id to that borrower's name.
					Integer id = ressetContact.getInt("ci_borr_id");
					String name = ressetContact.getString("ci_borr_name");
					borrFrameCon.borrContactForOrdTab.put(id, name);
				}
			}
			return borrFrameCon;
		}finally{
			if (ressetCard != null) try{ressetCard.close();}catch (SQLException e){};		
			if (ressetContact != null) try{ressetContact.close();}catch (SQLException e){};
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * Calls get_info with a single cursor and only the borrower id. Only the first row is read.
	 * With no row the method returns a BorrCreateCon holding only its defaults.
	 */
	public BorrCreateCon getBorrInfo(int borrId) throws SQLException {
		ResultSet borrInfo = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr.get_info");
			spObj.setCur("BorrInfo");
			spObj.setIn(borrId);
			
			dbConn.execute_sp(spObj, false);
			borrInfo = spObj.getCur("BorrInfo");
			BorrCreateCon borrCreateCon = new BorrCreateCon();
			
			if (borrInfo.next()) {
				borrCreateCon.msgLanguageId = borrInfo.getInt("ge_msg_language_id");
				borrCreateCon.dateOfBirthDate = borrInfo.getDate("date_of_birth");
				borrCreateCon.sexIdInt = borrInfo.getInt("sy_sex_id");
				borrCreateCon.borrOrgIdInt = borrInfo.getInt("ci_institution_id");
				borrCreateCon.pinCodeStr = borrInfo.getString("pin_code");
				borrCreateCon.updateBorrImport = (borrInfo.getInt("borr_import") == 1);
				borrCreateCon.autoUpdatebool = (borrInfo.getInt("auto_update") == 1);
				borrCreateCon.surnameStr = borrInfo.getString("surname");
			}
			return borrCreateCon;		
		}finally{
			if (borrInfo != null) try{borrInfo.close();}catch (SQLException e){};		
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	 * The constant arguments 6, ": " and a null string go with every call. The combined text is
	 * built by the procedure and returned as it comes.
	 */
	public String getCombiendName(int borrId) throws SQLException {		
		SPObj spObj = new SPObj("pkg_ci_borr.get_combined_name");
		
		spObj.setIn(borrId);
		spObj.setIn(6);
		spObj.setIn(": ");
		spObj.setIn((String)null);
		spObj.setOutStr("combined_name");
		
		dbConn.exesp(spObj);		
		return spObj.getStr("combined_name");		
	}
	
	/**
	 * Fetches person data by social security number into a BorrSparCon. It also builds nameStr
	 * from up to five first names.
	 */
	public BorrSparCon searchBorrFromSpar(String soSecNr) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr_search.search_from_spar");
		
		spObj.setIn(soSecNr);
		spObj.setOutStr("surname");
		spObj.setOutStr("firstname1");
		spObj.setOutStr("firstname2");
		spObj.setOutStr("firstname3");
		spObj.setOutStr("firstname4");
		spObj.setOutStr("firstname5");
		spObj.setOutStr("soSecNr");
		spObj.setOutDate("dateOfBirth");
		spObj.setOutStr("streetAdr");
		spObj.setOutStr("careOf");
		spObj.setOutStr("postCode");
		spObj.setOutStr("city");
		spObj.setOutDate("effDate");
		
		dbConn.exesp(spObj);
		
		BorrSparCon borrSparCon = new BorrSparCon();
		
		borrSparCon.surNameStr = spObj.getStr("surname");
		borrSparCon.firstNameStr = spObj.getStr("firstname1");
		borrSparCon.secondNameStr = spObj.getStr("firstname2");
		borrSparCon.thirdNameStr = spObj.getStr("firstname3");
		borrSparCon.fourthNameStr = spObj.getStr("firstname4");
		borrSparCon.fifthNameStr = spObj.getStr("firstname5");
		
				
		
		StringBuilder nameStrBuf = new StringBuilder();
				
		// Each first name must be non-null here, because length() is called on it. Empty names are
		// skipped, so no double spaces appear.
		if (borrSparCon.firstNameStr.length()>0){
			nameStrBuf.append(borrSparCon.firstNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.secondNameStr.length()>0){
			nameStrBuf.append(borrSparCon.secondNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.thirdNameStr.length()>0){
			nameStrBuf.append(borrSparCon.thirdNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.fourthNameStr.length()>0){
			nameStrBuf.append(borrSparCon.fourthNameStr);
			nameStrBuf.append(" ");
		}
		if (borrSparCon.fifthNameStr.length()>0){
			nameStrBuf.append(borrSparCon.fifthNameStr);
		}
		// trim removes the space appended after the last name. For example, names "Ann", "",
		// "Lee", "", "" give "Ann Lee " and then "Ann Lee".
		borrSparCon.nameStr = nameStrBuf.toString().trim();
		
		borrSparCon.soSecNrStr = spObj.getStr("soSecNr");
		borrSparCon.dateOfBirth = spObj.getDate("dateOfBirth");
		borrSparCon.streetAdrStr = spObj.getStr("streetAdr");
		borrSparCon.careOfStr = spObj.getStr("careOf");
		borrSparCon.postCodeStr = spObj.getStr("postCode");
		borrSparCon.cityStr = spObj.getStr("city");
		borrSparCon.effDate = spObj.getDate("effDate");		
		
		return borrSparCon;
	}
	
	/**
	 * Reads receipt data and stores the name as first name, a space, then surname. The other
	 * fields are copied as returned.
	 */
	public BorrReceiptCon getPrintInfoForBorr(int borrId, int borrAcctOrgId) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_ci_borr.get_print_info_for_borr");
		spObj.setIn(borrId);
		spObj.setIn(borrAcctOrgId);
		
		spObj.setOutStr("surname");
		spObj.setOutStr("firstname");
		spObj.setOutint("borrCatId");
		spObj.setOutStr("borrCatName");
		spObj.setOutStr("borrGrpName");
		spObj.setOutStr("socSecNo");
		spObj.setOutStr("borrPhone");
		spObj.setOutStr("borrAddress");
		spObj.setOutStr("borrEmail");
		spObj.setOutStr("borrExtra1");
		spObj.setOutStr("borrExtra2");
		
		dbConn.exesp(spObj);
		
		BorrReceiptCon borrReceiptCon = new BorrReceiptCon();
		String surName = spObj.getStr("surname");
		String firstName = spObj.getStr("firstname");
		borrReceiptCon.setBorrId(borrId);
		borrReceiptCon.setName(firstName + " " + surName);
		borrReceiptCon.setBorrCatId(spObj.getInt("borrCatId"));
		borrReceiptCon.setBorrCatName(spObj.getStr("borrCatName"));;
		borrReceiptCon.setBorrGrpName(spObj.getStr("borrGrpName"));
		borrReceiptCon.setSocSecNo(spObj.getStr("socSecNo"));
		borrReceiptCon.setBorrPhone(spObj.getStr("borrPhone"));
		borrReceiptCon.setBorrAddress(spObj.getStr("borrAddress"));
		borrReceiptCon.setBorrEmail(spObj.getStr("borrEmail"));
		borrReceiptCon.setBorrExtra1(spObj.getStr("borrExtra1"));
		borrReceiptCon.setBorrExtra2(spObj.getStr("borrExtra2"));
		
		return borrReceiptCon;
	}
	
	/**
	 * After the five given values, the call always passes 0 followed by three null Integers and
	 * one null String.
	 */
	public void sendSMS(Integer borrId, Integer borrPhoneId, String message, String recipients, String sender) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr.send_sms");
		
		spObj.setIn(borrId);
		spObj.setIn(borrPhoneId);
		spObj.setIn(message);
		spObj.setIn(recipients);
		spObj.setIn(sender);
		spObj.setIn(0);
		spObj.setIn((Integer)null);
		spObj.setIn((Integer)null);
		spObj.setIn((Integer)null);
		spObj.setIn((String)null);

		dbConn.exesp(spObj);
	}
	
	/**
	 * Uses the same procedure as newPinMsgOnSMS. The two methods differ only in which of the last
	 * two arguments is null: here the phone id is null.
	 */
	public void newPinMsgOnEmail(Integer borrId, String emailAddr) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update_pincode");
		
		spObj.setIn(borrId);				// Borr ID
		spObj.setIn(emailAddr);				// Email adress
		spObj.setIn((Integer)null);			// Borr Phone ID
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * The counterpart of newPinMsgOnEmail, with the e-mail address null and the phone id given.
	 */
	public void newPinMsgOnSMS(Integer borrId, Integer borrPhoneId) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_update_pincode");
		
		spObj.setIn(borrId);				// Borr ID
		spObj.setIn((String)null);			// Email adress
		spObj.setIn(borrPhoneId);			// Borr Phone ID
		
		dbConn.exesp(spObj);
	}
	
	/**
	 * Passes the id to keep, the id to remove and the pay-responsible flag, in that order, to the
	 * merge procedure.
	 */
	public void merge(int borrIdToKeep, int borrIdToRemove, boolean checkPayResponsible) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_ci_borr.do_merge");

		spObj.setIn(borrIdToKeep);
		spObj.setIn(borrIdToRemove);
		spObj.setIn(checkPayResponsible);
		
		dbConn.exesp(spObj);
	}
}
