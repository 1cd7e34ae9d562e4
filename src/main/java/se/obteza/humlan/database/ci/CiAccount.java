/*
 * Runs pkg_ci_borr stored procedures to create, prepare and delete borrower accounts. Each method
 * binds its inputs by position, taking them from the arguments, from a BorrAcctCon or from
 * GlobalInfo. It then runs them through db.exesp and reads named outputs. getInfoForNew splits
 * text outputs into vectors and a table for a new-account form. The two insert methods differ in
 * the inputs they pass and in what they return.
 */
package se.obteza.humlan.database.ci;

import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

public class CiAccount {

	private DBConn db;

	/**
	 * Passed as the last input of delete.
	 */
	private static final Integer DO_LOGG_HISTORY = 1;

	public CiAccount(DBConn db) {
		this.db = db;
	}

	/**
	 * Insert one record into CI_BORR_ID
	 */
	public CardsCreatedCon insert(Integer borrId, Integer acctOrgId, BorrAcctCon borrAcctCon)
			throws SQLException {
		CardsCreatedCon cardsCreatedCon = new CardsCreatedCon();
		SPObj spObj = new SPObj("pkg_ci_borr.do_insert_account");

		// The account org id is bound before the borrower id; swapping these two would mix them up
		// in the procedure.
		spObj.setIn(acctOrgId);
		spObj.setIn(borrId);
		spObj.setIn(borrAcctCon.borrCardIdStr);
		spObj.setIn(borrAcctCon.cardValidToDate);
		spObj.setIn(borrAcctCon.borrEmailStr);
		spObj.setIn(borrAcctCon.borrCatIdInt);
		spObj.setIn(borrAcctCon.borrGrpIdInt);
		spObj.setIn(borrAcctCon.validToDate);
		spObj.setIn(borrAcctCon.placeIdInt);
		spObj.setIn(borrAcctCon.careOfStr);
		spObj.setIn(borrAcctCon.addrStr);
		spObj.setIn(borrAcctCon.zipStr);
		spObj.setIn(borrAcctCon.cityStr);
		spObj.setIn(borrAcctCon.countryIdInt);
		spObj.setIn(borrAcctCon.phoneCountryIdInt);
		spObj.setIn(borrAcctCon.phoneCodeStr);
		spObj.setIn(borrAcctCon.sms);
		spObj.setIn(borrAcctCon.extra1IdInt);
		spObj.setIn(borrAcctCon.extra2IdInt);
		spObj.setIn(borrAcctCon.spar_online);
		spObj.setIn(borrAcctCon.effDate);
		spObj.setIn(borrAcctCon.extraEligibility);
		spObj.setIn(borrAcctCon.geOrgIdUnit);
		spObj.setIn(borrAcctCon.ciClassId);

		// Both counts are registered as outputs before the call and read back into CardsCreatedCon
		// afterwards.
		spObj.setOutint("so_sec_card_created");
		spObj.setOutint("ci_borr_id_card_created");

		db.exesp(spObj);

		cardsCreatedCon.setSoSecCardCreated(spObj.getInt("so_sec_card_created"));
		cardsCreatedCon.setCiBorrIdCardCreated(spObj.getInt("ci_borr_id_card_created"));

		return cardsCreatedCon;
	}

	/**
	 * Insert one record into CI_BORR_ID
	 */
	public Integer insertForBorr(Integer borrId, Integer acctOrgId, BorrAcctCon borrAcctCon)
			throws SQLException {
		// Unlike insert, this call passes the email id and no address or phone fields, and it
		// returns only the so_sec_card_created count.
		SPObj spObj = new SPObj("pkg_ci_borr.do_insert_account_for_borr");

		spObj.setIn(acctOrgId);
		spObj.setIn(borrId);
		spObj.setIn(borrAcctCon.borrCardIdStr);
		spObj.setIn(borrAcctCon.cardValidToDate);
		spObj.setIn(borrAcctCon.borrEmailIdInt); // Do not use borrAcctCon.borrEmailStr
		spObj.setIn(borrAcctCon.borrCatIdInt);
		spObj.setIn(borrAcctCon.borrGrpIdInt);
		spObj.setIn(borrAcctCon.validToDate);
		spObj.setIn(borrAcctCon.placeIdInt);
		spObj.setIn(borrAcctCon.extra1IdInt);
		spObj.setIn(borrAcctCon.extra2IdInt);
		spObj.setIn(borrAcctCon.spar_online);
		spObj.setIn(borrAcctCon.effDate);
		spObj.setIn(borrAcctCon.extraEligibility);
		spObj.setIn(borrAcctCon.geOrgIdUnit);
		spObj.setIn(borrAcctCon.ciClassId);

		spObj.setOutint("so_sec_card_created");
		spObj.setOutint("ci_borr_id_card_created");

		db.exesp(spObj);

		return spObj.getInt("so_sec_card_created");
	}

	/**
	 * Get initial info for add new account
	 */
	public CiAcctInfoCon getInfoForNew(Integer borrId, Integer acctOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr.get_new_info_for_account");

		spObj.setIn(acctOrgId);
		spObj.setIn(borrId);

		spObj.setOutStr("borr_card_id_txt");
		spObj.setOutStr("borr_email_id_txt");
		spObj.setOutStr("borr_email_txt");
		spObj.setOutStr("borr_place_txt");

		db.exesp(spObj);

		CiAcctInfoCon ciAcctInfoCon = new CiAcctInfoCon();

		// Each text output is split into a vector with Validate.stringToVec, using the same second
		// argument every time.
		ciAcctInfoCon.cardVec = Validate.stringToVec(spObj
				.getStr("borr_card_id_txt"),
				59);

		ciAcctInfoCon.addrVec = Validate.stringToVec(spObj
				.getStr("borr_place_txt"),
				59);

		Vector emailIdVec = Validate.stringToVec(spObj
				.getStr("borr_email_id_txt"),
				59);

		Vector emailVec = Validate.stringToVec(spObj
				.getStr("borr_email_txt"),
				59);

		// Email ids and addresses are paired by index. The loop runs over the id vector's size, so
		// the address vector needs at least as many elements, or elementAt throws.
		int size = emailIdVec.size();

		for (int i = 0; i < size; i++) {
			// Integer.decode also reads prefixes: "010" becomes 8 and "0x10" becomes 16.
			ciAcctInfoCon.emailOrdTab.put(Integer.decode((String) emailIdVec.elementAt(i)),
					(String) emailVec.elementAt(i));
		}

		return ciAcctInfoCon;
	}

	/**
	 * Delete an account
	 * 
	 * @param borrId
	 * @param level
	 * @param deleteBlockedCards
	 * @param deleteReminders
	 * @return true if the borrower was deleted
	 */
	public boolean delete(Integer borrId, Integer level, boolean deleteBlockedCards, boolean deleteReminders)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_borr.do_delete_account");

		spObj.setIn(borrId);
		// The account org comes from GlobalInfo rather than from an argument.
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(level);
		spObj.setIn(deleteBlockedCards);
		spObj.setIn(deleteReminders);
		// The sixth input is always false here.
		spObj.setIn(false);
		spObj.setIn(DO_LOGG_HISTORY);

		spObj.setOutbool("borr_deleted");

		db.exesp(spObj);

		// True only when the procedure reports the borrower itself as deleted.
		return spObj.getbool("borr_deleted");
	}
}
