/*
 * Wraps the contact stored procedures behind one DBConn. Each read method builds an SPObj with a
 * named cursor and input values, and runs it through execute_sp. It then walks the returned
 * ResultSet into BorrContactCon objects or id-to-name pairs, collected in an OrderedTable keyed by
 * id. The write methods bind inputs, plus an integer out parameter for insert, and run through
 * exesp. Every method that reads a cursor closes its result set and calls closecStmt and
 * closeCallableStatement in a finally block, so these calls run even when reading fails.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CiBorrContact {

	/**
	 * Set once in the constructor and used by every method, so all calls on one instance go
	 * through the same connection wrapper.
	 */
	private DBConn dbConn = null;
	
	public CiBorrContact(DBConn db) {
		dbConn = db;
	}

	/*
	*  Get contacts for borrower
	*/
	public OrderedTable<Integer, BorrContactCon> getAllContactsForBorr(Integer borrId, Integer geOrgIdAccount) throws SQLException {
		// Declared outside the try so the finally block can reach it; it stays null if the
		// procedure call fails before the cursor is fetched.
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr_contact.get_all_for_borr");
			// The name registered with setCur must match the name later passed to getCur, or the
			// rows cannot be read back.
			spObj.setCur("CiBorrContactCon");
			spObj.setIn(borrId);
			spObj.setIn(geOrgIdAccount);
			dbConn.execute_sp(spObj,false);
		
			resset = spObj.getCur("CiBorrContactCon");
			
			OrderedTable<Integer, BorrContactCon> ordTab = new OrderedTable<Integer, BorrContactCon>();
			while(resset.next()){
				BorrContactCon borrContactCon = new BorrContactCon();
				// getInt returns 0 for a SQL NULL, so a missing id reaches the Integer setters as
				// 0, not null.
				borrContactCon.setId(resset.getInt("ci_borr_contact_id"));
				borrContactCon.setBorrId(resset.getInt("ci_borr_id"));
				borrContactCon.setBorrIdContact(resset.getInt("ci_borr_id_contact"));
				borrContactCon.setBorrContactName(resset.getString("borr_contact_name"));
				borrContactCon.setContactTypeId(resset.getInt("ci_contact_type_id"));
				borrContactCon.setContactTypeName(resset.getString("contact_type_name"));
				// Only the value 1 maps to true; 0, any other number, or NULL (read as 0) gives
				// false, so is_responsible_payment = 2 yields false.
				borrContactCon.setResponsiblePayment(resset.getInt("is_responsible_payment") == 1 ? true : false);
				borrContactCon.setHasAccount(resset.getInt("has_account") == 1 ? true : false);
				borrContactCon.setIsBorr(resset.getInt("is_borr") == 1 ? true : false);
				borrContactCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				borrContactCon.setCreateDatetime(resset.getTimestamp("create_datetime"));
				borrContactCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				borrContactCon.setModifyDatetime(resset.getTimestamp("modify_datetime"));
				// Rows are keyed by ci_borr_contact_id, so each link row has its own entry.
				ordTab.put(borrContactCon.getId(), borrContactCon);
			}
			return ordTab;
		}
		finally {
			if (resset != null) {
				// A failure while closing the result set is ignored so that the two
				// statement-closing calls still run and any exception from the try block is not
				// replaced.
				try { resset.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	*	Get all borr for contact
 	*/
	public OrderedTable<Integer, BorrContactCon> getAllBorrForContact(Integer borrIdContact) throws SQLException {
		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr_contact.get_borr_for_contact");
			spObj.setCur("CiContactBorrCon");
			spObj.setIn(borrIdContact);
			dbConn.execute_sp(spObj,false);
			resset = spObj.getCur("CiContactBorrCon");

			OrderedTable<Integer, BorrContactCon> ordTab = new OrderedTable<Integer, BorrContactCon>();
			while(resset.next()){
				BorrContactCon borrContactCon = new BorrContactCon();
				borrContactCon.setId(resset.getInt("ci_borr_contact_id"));
				borrContactCon.setBorrId(resset.getInt("ci_borr_id"));
				borrContactCon.setBorrIdContact(resset.getInt("ci_borr_id_contact"));
				// Unlike getAllContactsForBorr, the name comes from the borr_name column and the
				// creator, modifier and timestamp fields are not read, so they are left unset.
				borrContactCon.setBorrContactName(resset.getString("borr_name"));
				borrContactCon.setContactTypeId(resset.getInt("ci_contact_type_id"));
				borrContactCon.setContactTypeName(resset.getString("contact_type_name"));
				borrContactCon.setResponsiblePayment(resset.getInt("is_responsible_payment") == 1 ? true : false);
				borrContactCon.setHasAccount(resset.getInt("has_account") == 1 ? true : false);
				ordTab.put(borrContactCon.getId(), borrContactCon);
			}

			return ordTab;
		}
		finally{
			if (resset != null) {
				try { resset.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Insert borr contact 
	 */
	public Integer insert(Integer borrId, Integer borrIdContact, Integer contactTypeId) throws SQLException{

		// Binds the three ids followed by the constant true, then registers ci_borr_contact_id as
		// an integer out parameter. After exesp it returns whatever value the procedure wrote
		// there.
		SPObj spObj = new SPObj("pkg_ci_borr_contact.do_insert");
		spObj.setIn(borrId);
		spObj.setIn(borrIdContact);
		spObj.setIn(contactTypeId);
		spObj.setIn(true);
		spObj.setOutint("ci_borr_contact_id");

		dbConn.exesp(spObj);

		return spObj.getInt("ci_borr_contact_id");
	}

	/**
	 * Update contact type 
	 */
	public void update(Integer ciBorrContactId, Integer contactTypeId) throws SQLException{

		// Sends the row id and the new contact type id, followed by the same constant true that
		// insert and delete also pass; nothing is read back.
		SPObj spObj = new SPObj("pkg_ci_borr_contact.do_update");

		spObj.setIn(ciBorrContactId);
		spObj.setIn(contactTypeId);
		spObj.setIn(true);

		dbConn.exesp(spObj);

	}

	/**
	 * delete borr contact
	 */
	public OrderedTable<Integer, BorrContactCon> delete(Integer ciBorrContactId, boolean deleteContact) throws SQLException{

		// Stays null if the procedure yields no cursor, so callers must handle a null return as
		// well as an empty table.
		OrderedTable<Integer, BorrContactCon> ordTab = null;

		ResultSet resset = null;
		try{
			SPObj spObj = new SPObj("pkg_ci_borr_contact.do_delete");
			spObj.setCur("ContactForBorrCur");
			spObj.setIn(ciBorrContactId);
			spObj.setIn(true);
			// deleteContact is passed straight through after the constant true; how it is used is
			// decided inside the procedure.
			spObj.setIn(deleteContact);
			
			dbConn.execute_sp(spObj, false);
			
			resset = spObj.getCur("ContactForBorrCur");
			// This is the only reader here that checks for a missing cursor before iterating.
			if(resset != null) {
				ordTab = new OrderedTable<Integer, BorrContactCon>();
				while(resset.next()){
					BorrContactCon borrContactCon = new BorrContactCon();
					borrContactCon.setId(resset.getInt("ci_borr_contact_id"));
					borrContactCon.setBorrId(resset.getInt("ci_borr_id"));
					borrContactCon.setBorrIdContact(resset.getInt("ci_borr_id_contact"));
					borrContactCon.setBorrContactName(resset.getString("borr_name"));
					borrContactCon.setContactTypeId(resset.getInt("ci_contact_type_id"));
					borrContactCon.setContactTypeName(resset.getString("contact_type_name"));
					borrContactCon.setResponsiblePayment(resset.getInt("is_responsible_payment") == 1 ? true : false);
					borrContactCon.setHasAccount(resset.getInt("has_account") == 1 ? true : false);

					ordTab.put(borrContactCon.getId(), borrContactCon);
				}
			}
		}
		finally {
			if (resset != null) {
				try { resset.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
		// Returned after the finally block has run, so the cursor has already been closed and the
		// table is complete.
		return ordTab;		
	}


	/**
	*	Get contact type 
	*/
	public OrderedTable<Integer, String> getContactType() throws SQLException {
		ResultSet resset = null;
		try{
			// Takes no inputs and returns the contact type list as ci_contact_type_id to
			// contact_type_name pairs.
			SPObj spObj = new SPObj("pkg_ci_borr_contact.get_all_contact_type");
			spObj.setCur("ContactTypeCur");
			dbConn.execute_sp(spObj,false);

			resset = spObj.getCur("ContactTypeCur");

			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while(resset.next()){
				Integer id = resset.getInt("ci_contact_type_id");
				String name = resset.getString("contact_type_name");
				ordTab.put(id, name);
			}

			return ordTab;
		}
		finally{
			if (resset != null) {
				try { resset.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
	
	/**
	*	Get info for contact
	*/
	public CiBorrUpdateContactCon getInfoForContact(Integer borrId) throws SQLException{

		// The three cursors are held separately so each can be closed on its own in finally; any
		// cursor not yet fetched stays null and is skipped there.
		ResultSet resset_addr = null;
		ResultSet resset_mail = null;
		ResultSet resset_phone = null;

		CiBorrUpdateContactCon contactCon = new CiBorrUpdateContactCon();
		BorrCreateCon borrCreateCon = new BorrCreateCon();
		// Each stays null unless its cursor has at least one row, so a borrower with no address,
		// email or phone gets a null part in the result.
		BorrAddrCon borrAddrCon = null;
		BorrEmailCon borrEmailCon = null;
		BorrPhoneCon borrPhoneCon = null;

		try{
			// Uses a borrower-package procedure that returns three cursors and fifteen out values;
			// each getStr, getInt or getDate below reads by the name it was registered under.
			SPObj spObj = new SPObj("pkg_ci_borr.get_info_for_contact");
			spObj.setCur("addr_Cur");
			spObj.setCur("email_Cur");
			spObj.setCur("phone_Cur");
			spObj.setIn(borrId);
			spObj.setOutStr("first_name");
			spObj.setOutint("call_name_no");
			spObj.setOutStr("surname");
			spObj.setOutStr("so_sec_no");
			spObj.setOutDate("date_of_birth");
			spObj.setOutint("auto_update");
			spObj.setOutStr("note");
			spObj.setOutint("sex_id");
			spObj.setOutStr("user_id_create");
			spObj.setOutTimestamp("create_datetime");
			spObj.setOutStr("user_id_modify");
			spObj.setOutTimestamp("modify_datetime");
			spObj.setOutStr("code_auto_update");
			spObj.setOutStr("descr_auto_update");
			spObj.setOutint("ge_msg_language_id");

			dbConn.execute_sp(spObj,false);
			
			//section for get the info from the borr_create part
			borrCreateCon.firstNameStr = spObj.getStr("first_name");
			borrCreateCon.callNameNoInt = spObj.getInt("call_name_no");
			borrCreateCon.surnameStr = spObj.getStr("surname");
			borrCreateCon.socSecNoStr = spObj.getStr("so_sec_no");
			borrCreateCon.dateOfBirthDate = spObj.getDate("date_of_birth");
			// auto_update arrives as an integer out value; 1 becomes true and anything else false.
			borrCreateCon.autoUpdatebool = spObj.getInt("auto_update") == 1 ? true : false;
			borrCreateCon.sexIdInt = spObj.getInt("sex_id");
			borrCreateCon.msgLanguageId = spObj.getInt("ge_msg_language_id");

			//section to get the addr
			resset_addr = spObj.getCur("addr_Cur");
			// An if, not a while, so only the first row of each cursor is used and any further
			// rows are ignored.
			if(resset_addr.next()){
				borrAddrCon = new BorrAddrCon();
				borrAddrCon.addrIdInt = resset_addr.getInt("ci_borr_addr_id");
				borrAddrCon.placeIdInt = resset_addr.getInt("ci_place_id");
				borrAddrCon.countryIdInt = resset_addr.getInt("ci_country_id");
				borrAddrCon.careOfStr = resset_addr.getString("care_of");
				borrAddrCon.streetAddrStr = resset_addr.getString("street_addr");
				borrAddrCon.postCodeStr = resset_addr.getString("post_code");
				borrAddrCon.cityStr = resset_addr.getString("city");
				borrAddrCon.noteStr = resset_addr.getString("note");
			}

			//section to get the email
			resset_mail = spObj.getCur("email_Cur");
			if(resset_mail.next()){
			 borrEmailCon = new BorrEmailCon();
			 borrEmailCon.borrEmailIdint = resset_mail.getInt("ci_borr_email_id");
			 borrEmailCon.emailStr = resset_mail.getString("email_addr");
			 borrEmailCon.activebool = resset_mail.getInt("active") == 1 ? true : false;
			}
			//section to get the phone
			resset_phone = spObj.getCur("phone_Cur");
			 if(resset_phone.next()){
			 	borrPhoneCon = new BorrPhoneCon();
			 	borrPhoneCon.borrPhoneIdint = resset_phone.getInt("ci_borr_phone_id");
			 	borrPhoneCon.countryIdint = resset_phone.getInt("ci_country_id");
			 	borrPhoneCon.phoneNoStr = resset_phone.getString("local_code");
				borrPhoneCon.smsbool = resset_phone.getInt("sms") == 1 ? true : false;
			 }

			 contactCon.borrCreateCon = borrCreateCon;
			 contactCon.borrAddrCon = borrAddrCon;
			 contactCon.borrEmailCon = borrEmailCon;
			 contactCon.borrPhoneCon = borrPhoneCon;
		
		return contactCon;
 		}	
 		finally {
			// Each cursor is closed in its own try so that a failure on one does not stop the
			// others or the statement cleanup.
			if (resset_addr != null) {
				try { resset_addr.close(); } catch (SQLException ignore) {}
			}
			if (resset_mail != null) {
				try { resset_mail.close(); } catch (SQLException ignore) {}
			}
			if (resset_phone != null) {
				try { resset_phone.close(); } catch (SQLException ignore) {}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
   }
}
