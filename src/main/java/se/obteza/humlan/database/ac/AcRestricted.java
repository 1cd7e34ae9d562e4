package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Sort;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class contains methods to get various parts of the
 * structure and further on for each part save which 
 * of these parts a specific user has access to.
 * <br>Public methods: 
 * <br>public AcRestricted(DBConn db)
 * <br>public Vector	getAllAllowedOrgs() throws SQLException
 * <br>public OrderedTable	getAllAllowedOTOrgs(String userId) throws SQLException
 * <br>public Vector	getAllAllowedAccounts() throws SQLException
 * <br>public OrderedTable	getAllAllowedOTAccounts(String userId) throws SQLException
 * <br>public Vector	getAllAllowedLoc(Integer ge_org_id_account,Integer ge_org_id_unit,Integer ge_premises_id) throws SQLException
 * <br>public Vector	getAllAllowedPrem(String userId) throws SQLException
 * <br>public void insertOrg(String idStr,String userId) throws SQLException
 * <br>public void insertAcct(String idStr,String userId) throws SQLException
 */

public class AcRestricted {
	private DBConn dbConn;
/**
 * Parameterized constructor. Should be used.
 * @param	db - DBConn
 */
	public AcRestricted(DBConn db) {
		dbConn = db;
	}
/**
 * Returns information about existing unit organisations shortname,
 * ac_account_id, ca_loc_id and prem_org_id which the user is allowed to see and for which the user can make orders.
 * If organisation type equals 10, prem_org_id is specifies an premises organisation.
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * "new Integer(int)" is null.
 * @param	none
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of OrgEntry(organisationType,organisationId,code,shortname,accountId,locationId).
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * Integer is null.
 */
public Vector<OrgEntry> getAllAllowedOrgs() throws SQLException {
		// call overloaded method with userId as parameter
		return getAllAllowedOrgs(GlobalInfo.getUserId());
	}
	
/**
 * Returns information about existing units organisations shortname,
 * ac_account_id, ca_loc_id and prem_org_id which the user is allowed to see and for which the user can make orders.
 * If organisation type equals 10, prem_org_id is specifies an premises organisation.
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * "new Integer(int)" is null.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of OrgEntry(organisationType,organisationId,code,shortname,accountId,locationId).
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * Integer is null.
 */
public Vector<OrgEntry> getAllAllowedOrgs(String userId) throws SQLException {	
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            // The cursor name passed to setCur must match the one read back with getCur after
            // execution; the name itself is local to this call.
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_orgs"); 
            spObj.setCur("getAllAllowedOrgs");
            spObj.setIn(userId);
			// Nothing is read until the procedure has run; the cursor is only available
			// afterwards.
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAllAllowedOrgs");
			Vector<OrgEntry> v = new Vector<OrgEntry>();
			while (resset.next()) {
				OrgEntry entry = new OrgEntry();
				// A NULL org_type reads as 0, so such a row can never count as type 10.
				entry.orgType = resset.getInt("org_type");
				// A NULL prem_org_id is not tested with wasNull here, so it comes back as 0 rather
				// than null.
				entry.premOrgId = new Integer(resset.getInt("prem_org_id"));
				entry.code = resset.getString("code");
				entry.name = resset.getString("shortname");
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after this read
				// and before any other column is read. Otherwise a missing default account would
				// look like account id 0.
				entry.defAcctIdInt = new Integer(resset.getInt("ac_account_id"));
				if(resset.wasNull())
					entry.defAcctIdInt = null;
				// Same NULL handling as the account: a missing default location becomes null, not
				// 0.
				entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id"));
				if(resset.wasNull())
					entry.defPlaceIdInt = null;
				v.addElement(entry);
			}
			return v;		
		} finally {
            // The result set is closed first, then the statements on the shared connection. Close
            // failures are ignored so that an exception from the body is the one that reaches the
            // caller.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			// This runs on both success and failure, so the connection is ready for the next call.
			// The returned vector is already filled and does not depend on the closed cursor.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
}
	
/**
 * Returns information about existing units organisation shortname
 * and prem_org_id which the user is allowed to see, and further on, for which the user can make orders on and all of them 
 * in for circulation user sub-organisations.
 * If organisation type equals 10, prem_org_id is specifies an premises organisation.
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * "new Integer(int)" is null.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of OrgEntry(organisationType,organisationId,code,shortname,accountId,locationId).
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * Integer is null.
 */
public Vector<OrgEntry> getAllAllowedOrgsForCirc(String userId) throws SQLException {	
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            // This procedure is not the one used by getAllAllowedOrgs, but rows are mapped the
            // same way. The cursor name is reused only as a local key.
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_organisations"); 
            spObj.setCur("getAllAllowedOrgs");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAllAllowedOrgs");
			Vector<OrgEntry> v = new Vector<OrgEntry>();
			while (resset.next()) {
				OrgEntry entry = new OrgEntry();
				entry.orgType = resset.getInt("org_type");
				entry.premOrgId = new Integer(resset.getInt("prem_org_id"));
				entry.code = resset.getString("code");
				entry.name = resset.getString("shortname");
				// wasNull must follow this read directly, for the same reason as in
				// getAllAllowedOrgs.
				entry.defAcctIdInt = new Integer(resset.getInt("ac_account_id"));
				if(resset.wasNull())
					entry.defAcctIdInt = null;
				entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id"));
				if(resset.wasNull())
					entry.defPlaceIdInt = null;
				v.addElement(entry);
			}
			return v;		
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			// Statement cleanup always runs, even when mapping a row throws.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
}

/**
 * Returns information about existing units which a given user is allowed to see.
 * OrderedTable contains prem_org_id as key and shortname as value.
 * OrderedTable object was ordered by shortnames.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	OrderedTable - prem_org_id as key and shortname as value.
 */
public OrderedTable<Integer, String> getAllAllowedOTOrgs(String userId) throws SQLException {
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_orgs"); 
            spObj.setCur("getAllAllowedOTOrgs");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("getAllAllowedOTOrgs");
			
			//creating the OrderedTable according to in-data included in 'resset'.
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			Integer id;                      
			String code;
			int typeint;
			while (resset.next()) {
				// Premises rows (type 10) are left out, so the table holds only non-premises
				// organisations keyed by prem_org_id.
				typeint = resset.getInt("org_type");
				if(typeint != 10) {
					// A NULL prem_org_id would become key 0 here.
					id = new Integer(resset.getInt("prem_org_id"));  //PK in org-table
					code = resset.getString("shortname");
					ordTab.put(id,code);
				}
			}
			
			// Sorting OrderedTable object by (code,id)
			Sort.bubbleSort(ordTab);
			
			// Copying to a new OrderedTable: codes with length==1, and longer codes
			// whose first character is not itself a code in the table.
			int size = ordTab.size();
			OrderedTable<Integer, String> tempOrdTab = new OrderedTable<Integer, String>();
			// Example: with shortnames "A", "AB" and "C", "AB" is dropped because "A" is in the
			// table. "A" and "C" are kept. An empty shortname meets neither condition and is
			// always dropped.
			for(int i=0; i<size; i++) {
				code = ordTab.getAt(i);
				id = ordTab.getKeyAt(i);
				// The length check comes first, so substring(0,1) is only reached for shortnames
				// of at least two characters.
				if ( (code.length() == 1) || (code.length() > 1)&&(!(ordTab.contains(code.substring(0,1)))) )
					tempOrdTab.put(id,code);
			}
			// The sorted, unfiltered table is discarded; callers only see the filtered copy.
			return tempOrdTab;
		} finally {
            // Same cleanup order as the other readers: result set first, then the connection's
            // statements.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
}


/**
 * Returns information about existing accounts for current year which 
 * the current user is allowed to see. Requires user profile.
 * @param	none
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of the AccountEntry (accountId,name,year).
 */
public Vector<AccountEntry> getAllAllowedAccounts() throws SQLException {
		// call overloaded method with userId as parameter
		return getAllAllowedAccounts(GlobalInfo.getUserId());
}
	
/**
 * Returns information about existing accounts for current year which 
 * a given user is allowed to see.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of the AccountEntry (accountId,name,year).
 */
public Vector<AccountEntry> getAllAllowedAccounts(String userId) throws SQLException {
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            // Only this method and getAllAllowedOTAccounts use the per-year procedure.
            // getAllAllowedPeAccounts calls the one without year.
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_accounts_year"); 
            spObj.setCur("io_cur");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			Vector<AccountEntry> v = new Vector<AccountEntry>();
			while (resset.next()) {
				AccountEntry entry = new AccountEntry();
				entry.accountId = resset.getInt("ac_account_id");
				entry.descr = resset.getString("descr");
				entry.name = resset.getString("name");
				// year is read only from the per-year procedure. Entries built elsewhere leave it
				// at 0.
				entry.year = resset.getInt("year");
				v.addElement(entry);
			}
			return v;		
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}	
}
	
	
/**
 * Returns information about existing accounts which a given user is allowed to see.
 * Requires user profile.
 * @param userId String
 * @exception SQLExcepion - Error during SQL statement execution.
 * @return	Vector of the AccountEntry (accountId, name).
 */
public Vector<AccountEntry> getAllAllowedPeAccounts(String userId) throws SQLException {
	SPObj spObj; 
	ResultSet resset = null;	
	try {
        // No year column is read, so year stays 0 in these entries.
        spObj = new SPObj("pkg_ac_restricted.get_all_allowed_accounts"); 
		spObj.setCur("io_cur");
		spObj.setIn(userId);
		dbConn.execute_sp(spObj,false);
		resset = spObj.getCur("io_cur");
		Vector<AccountEntry> v = new Vector<AccountEntry>();
		while (resset.next()) {
			AccountEntry entry = new AccountEntry();
			// A NULL account id would read as 0; there is no wasNull check.
			entry.accountId = resset.getInt("ac_account_id");
			entry.descr = resset.getString("descr");
			entry.name = resset.getString("name");
			v.addElement(entry);
		}
		return v;		
	} finally {
        if (resset != null) {
            try {
                resset.close();
            } catch (SQLException SQLe) {}
        }
		dbConn.closecStmt();
		dbConn.closeCallableStatement();
	}	
}

/**
 * Returns information about existing accounts which a given user is allowed to see.
 * OrderedTable contains ac_account_id as key and name as value.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	OrderedTable - ac_account_id as key and name as value.
 */
public OrderedTable<Integer, String> getAllAllowedOTAccounts(String userId) throws SQLException {
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            // The per-year procedure is used here, as in getAllAllowedAccounts. Unlike
            // getAllAllowedOTOrgs, the table is not sorted and keeps the cursor's row order.
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_accounts_year"); 
            spObj.setCur("io_cur");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			
			//creating the OrderedTable according to in-data included in 'resset'.
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			Integer id;
			String code;
			while (resset.next()) {
				id = new Integer(resset.getInt("ac_account_id"));
				code = resset.getString("name");
				ordTab.put(id,code);
			}	
			return ordTab;
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}

/**
 * Returns information about existing locations for given year and library,
 * which the user is allowed to see. Requires user profile.
 * @param ge_org_id_account - organisation id in GE_ORG (account)
 * @param ge_org_id_unit - organisation id in GE_ORG (unit)
 * @param ge_premises_id - organisation id in GE_ORG (premises)
 * @exception SQLExcepion - Error during SQL statement execution.
 * @return	Vector of LocalEntry(locationId,locationName).
 */
public Vector<LocalEntry> getAllAllowedLoc(Integer ge_org_id_account, Integer ge_org_id_unit, Integer ge_premises_id) 
	throws SQLException 
{
		SPObj spObj; 
		ResultSet resset = null;	
	    try {
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_loc"); 
            spObj.setCur("io_cur");
            // Parameter order must match the procedure signature: account organisation, then unit,
            // then premises.
            spObj.setIn(ge_org_id_account);
            spObj.setIn(ge_org_id_unit);
            spObj.setIn(ge_premises_id);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			Vector<LocalEntry> v = new Vector<LocalEntry>();
			while (resset.next()) {
				LocalEntry entry = new LocalEntry();
				// A NULL ca_loc_id would read as 0.
				entry.caLocId = resset.getInt("ca_loc_id");	
				entry.code = resset.getString("code");			
				entry.name = resset.getString("name");
				v.addElement(entry);
			}
			return v;		
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}	
	}

/**
 * Returns information about existing units of type equals 10 (premises)
 * shortname and prem_org_id which the user is allowed to see for which the user
 * can make orders.
 * If organisation type equals 10, prem_org_id is also ge_premises_id.
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * "new Integer(int)" is null.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of OrgEntry(organisationType,organisationId,code,shortname,accountId,locationId).
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * Integer is null.
 */
public Vector<OrgEntry> getAllAllowedPrem(String userId) throws SQLException {	
		SPObj spObj; 
		OrgEntry entry = null;
		ResultSet resset = null;	
	    try {
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_orgs"); 
            // The procedure is the same as in getAllAllowedOrgs, but filtering happens here in
            // Java. Only type 10 rows are kept.
            spObj.setCur("io_cur");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			Vector<OrgEntry> v = new Vector<OrgEntry>();
			while (resset.next()) {
				entry = new OrgEntry();
				entry.orgType = resset.getInt("org_type");
				// Rows of other types are skipped; their OrgEntry objects are created and then
				// dropped.
				if(entry.orgType == 10) 
				{
					entry.premOrgId = new Integer(resset.getInt("prem_org_id"));
					entry.code = resset.getString("code");
					entry.name = resset.getString("shortname");
					// wasNull must come right after this getInt, so a missing default account
					// becomes null.
					entry.defAcctIdInt = new Integer(resset.getInt("ac_account_id"));
					if(resset.wasNull())
						entry.defAcctIdInt = null;
					entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id"));
					if(resset.wasNull())
						entry.defPlaceIdInt = null;
					v.addElement(entry);
				}
			}
			return v;		
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
/**
 * Returns information about existing units of type equals 10 (premises)
 * shortname and prem_org_id which the user is allowed to see for which the user
 * can make orders.
 * If organisation type equals 10, prem_org_id is also ge_premises_id.
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * "new Integer(int)" is null.
 * @param	- userId String
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	Vector of OrgEntry(organisationType,organisationId,code,shortname,accountId,locationId).
 * IDs are returned as "new Integer(int)". If ac_account_id or ca_loc_id is null, the specific 
 * Integer is null.
 */
public Vector<OrgEntry> getAllAllowedPremises(String userId) throws SQLException {	
		SPObj spObj; 
		OrgEntry entry = null;
		ResultSet resset = null;	
	    try {
            // This procedure returns premises only, so orgType is set to 10 without reading it.
            spObj = new SPObj("pkg_ac_restricted.get_all_allowed_premises"); 
            spObj.setCur("io_cur");
            spObj.setIn(userId);
			dbConn.execute_sp(spObj,false);
            resset = spObj.getCur("io_cur");
			Vector<OrgEntry> v = new Vector<OrgEntry>();
			while (resset.next()) {
				entry = new OrgEntry();
				entry.orgType = 10;
				// Unlike the other readers, a NULL premises id becomes null rather than 0.
				entry.premOrgId = new Integer(resset.getInt("ge_premises_id"));
				if(resset.wasNull())
					entry.premOrgId = null;
				entry.code = resset.getString("code");
				entry.name = resset.getString("shortname");
				entry.defAcctIdInt = new Integer(resset.getInt("ac_account_id"));
				if(resset.wasNull())
					entry.defAcctIdInt = null;
				entry.defPlaceIdInt = new Integer(resset.getInt("ca_loc_id"));
				if(resset.wasNull())
					entry.defPlaceIdInt = null;
				v.addElement(entry);
			}
			return v;		
		} finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException SQLe) {}
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}		
	}
	
/**
 * Inserts a set of organisations for which a certain user is allowed to see and
 * for which the user can make (suggested, urgent or real) orders.
 * - dml insert new rows into AC_USER_ORG table.
 * @param	- idstr String - organisations identities (from GE_ORG).
 * @param	- user String - user name
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	none
 */
public void insertOrg(String idStr,String userId) throws SQLException {
		SPObj spObj;	
		// All the ids go to the procedure in one string in a single call. Any splitting of idStr
		// is done on the database side.
		spObj = new SPObj("pkg_tab_ac_user_org.dml_multi_insert");
		spObj.setIn(idStr);
		spObj.setIn(userId);
		dbConn.exesp(spObj);	
	}	

/**
 * Inserts a set of accounts for which a certain user is allowed to see
 * - dml insert new rows into AC_USER_ACCOUNT table.
 * @param	- idStr String - account identities (from AC_ACCOUNT).
 * @param	- user String - user name
 * @exception	SQLExcepion - Error during SQL statement execution.
 * @return	none
 */
public void insertAcct(String idStr,String userId) throws SQLException {
	SPObj spObj;
	// Accounts are inserted the same way as organisations: one string of ids per call.
	spObj = new SPObj("pkg_tab_ac_user_account.dml_multi_insert");
	spObj.setIn(idStr);
	spObj.setIn(userId);
	dbConn.exesp(spObj);
}


	/**
	 * One organisation row as read from the cursor. orgType 10 marks a premises organisation, and
	 * toString returns the shortname, so a null shortname displays as null.
	 */
	public static class OrgEntry {
		/** Organisation type (cf. tab.org_type.org_type_id) */
		public int orgType;
		/** Organisation id */
		public Integer premOrgId;
		/** Org code. */
		public String code;
	 	/** Org shortname. */
		public String name;
		/* account info for unit */
		/** Default account - not null means there is a default account. */
		public Integer defAcctIdInt;
		
		/* location data for unit */
		/** Default location - not null means there is a default location. */
		public Integer defPlaceIdInt;
	        
		/**
		 *	Returns org short name.
		 * 	@param	none	
		 * 	@return String - org short name	
		 */
		@Override
		public String toString() { return name; }

	}
	
//	encapsulates data for one account
	public static class AccountEntry {
		/** Account id */
		public int accountId;
		/** Account name */
		public String name;
		/** Account fiscal year */
		public int year;
		/** Account description */
		public String descr;
	}

//encapsulates data for one location
	public static class LocalEntry {
		/**
		 * Holds the raw int, so a NULL location id cannot be told apart from 0.
		 */
		public int caLocId;
		public String name;
		public String code;
	}
}
