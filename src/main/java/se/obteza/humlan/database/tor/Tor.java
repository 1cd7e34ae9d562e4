package se.obteza.humlan.database.tor;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class that handles database operations for the different kind of
 * TOR-classes.
 *
 */
public class Tor {

	/** The connection to the database */
	private DBConn dbConn = null;

	/** Constructor method. */
	public Tor(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/** Get all info from the tor_rejected table
	 * @param geOrgIdInt The organisation id
	 * @param ciUnitIdInt The circulation place id
	 * @param objectCodeStr The object code
	 * @param medieCodeId The media id
	 * @param premIdInt The department id
	 * @param caLocIdInt The location id
	 * @return The info from the tor_rejected table
	 * @throws SQLException If something goes wrong in the database communication
	 */
	public OrderedTable<Integer, TorRejectedCon> getAllRejectedInfo
		(Integer geOrgIdInt, Integer ciUnitIdInt, String objectCodeStr,
		 Integer medieCodeId, Integer premIdInt, Integer caLocIdInt) throws SQLException {

		/* Object creation */
		ResultSet resset = null;

		try {
			// The inputs are bound by position, so this order of setIn calls must match the
			// parameter order of the procedure.
			SPObj spObj = new SPObj ("pkg_tor_rejected.get_rules");
			spObj.setCur("getAllRejectedInfo");

            spObj.setIn(geOrgIdInt);
			spObj.setIn(ciUnitIdInt);
			spObj.setIn(objectCodeStr);
            spObj.setIn(medieCodeId);
            spObj.setIn(premIdInt);
			spObj.setIn(caLocIdInt);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllRejectedInfo");
			/* Fill return table with data */
			OrderedTable<Integer, TorRejectedCon> ordTab = new OrderedTable<Integer, TorRejectedCon>();

			while (resset.next()) {
				TorRejectedCon torRejectedCon = new TorRejectedCon();
				torRejectedCon.torRejectedIdInt = new Integer(resset.getInt("tor_rejected_id"));
				torRejectedCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
				// getInt returns 0 for SQL NULL, so wasNull must be checked right after each read
				// and before the next column is fetched; otherwise a null id would come back as 0.
				if (resset.wasNull())
					torRejectedCon.geOrgIdInt = null;
				torRejectedCon.geOrgCodeStr = resset.getString("ge_org_code");
				torRejectedCon.geOrgShortNameStr = resset.getString("ge_org_shortname");
				torRejectedCon.objCodeIdStr = resset.getString("ca_object_code_id");
				if (resset.wasNull())
					torRejectedCon.objCodeIdStr = NULL_STRING;
				
				torRejectedCon.mediaTypeId = new Integer(resset.getInt("ca_media_type_id"));
				// The media type code and name are read only when the id is present, so for a null
				// media type they stay null instead of holding values from the join.
				if (resset.wasNull()) {
                    torRejectedCon.mediaTypeId = null;
				} else {
					torRejectedCon.mediaTypeCodeStr = resset.getString("media_type_code");
					torRejectedCon.mediaTypeNameStr = resset.getString("media_type_name");
				}
				
				torRejectedCon.ciUnitIdInt = new Integer(resset.getInt("ci_unit_id"));
				if(resset.wasNull())
					torRejectedCon.ciUnitIdInt = null;
				torRejectedCon.ciUnitNameStr = resset.getString("ci_unit_name");
				
				torRejectedCon.premisesIdInt = new Integer(resset.getInt("ge_premises_id"));
				if (resset.wasNull())
					torRejectedCon.premisesIdInt = null;
				torRejectedCon.premisesNameStr = resset.getString("ge_premises_name");
				if (resset.wasNull())
					torRejectedCon.premisesNameStr = NULL_STRING;
				
				torRejectedCon.caLocIdInt = new Integer(resset.getInt("ca_loc_id"));
				if (resset.wasNull())
					torRejectedCon.caLocIdInt = null;
				torRejectedCon.caLocNameStr = resset.getString("ca_loc_name");
				if (resset.wasNull())
					torRejectedCon.caLocNameStr = NULL_STRING;
				// The flag columns are compared with 1, so a NULL or any value other than 1 reads
				// as false.
				torRejectedCon.magMediabool = resset.getInt("demagnetise") == 1;
				torRejectedCon.torInbool = resset.getInt("tor_in") == 1;
				torRejectedCon.torOutbool = resset.getInt("tor_out") == 1;

				torRejectedCon.createdStr = Validate.formatCreateModInfo(
					resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
				torRejectedCon.modifiedStr = Validate.formatCreateModInfo(
					resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
				// Rows are keyed by tor_rejected_id, so a duplicate id from the cursor replaces
				// the earlier row with the later one.
				ordTab.put(torRejectedCon.torRejectedIdInt,torRejectedCon);
			}
			return ordTab;
		} finally {
			/* Close the result set */
			if (resset != null) {
				try	{
					resset.close();
				} catch (SQLException e) {
                    // Fail quietly...
				}
			}
			// The statement is closed even when reading fails, and a failed result set close is
			// ignored so that it cannot hide the original exception.
			dbConn.closecStmt();
		}
	}

	/**
	 * Insert data into the tor_rejected-table
	 * 
	 * @param torRejectedCon The object that contains the attributes
	 */
	public Integer rejectedInsert(TorRejectedCon torRejectedCon) throws SQLException {
		// The insert procedure takes the parameters in a different order from get_rules (premises
		// and location before object code), so this order must follow dml_insert and not the read
		// method.
		SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_insert");
		spObj.setIn(torRejectedCon.geOrgIdInt);
		spObj.setIn(torRejectedCon.ciUnitIdInt);
		spObj.setIn(torRejectedCon.premisesIdInt);
		spObj.setIn(torRejectedCon.caLocIdInt);
		spObj.setIn(torRejectedCon.objCodeIdStr);
        spObj.setIn(torRejectedCon.mediaTypeId);
		// These are bound as booleans here, while sortInsert sends its flags as 0 or 1 ints; each
		// form must match what its own procedure expects.
		spObj.setIn(torRejectedCon.magMediabool);
		spObj.setIn(torRejectedCon.torInbool);
		spObj.setIn(torRejectedCon.torOutbool);
		spObj.setOutint("idInt");
		dbConn.exesp(spObj);
		// The new id is returned through an out parameter that is read after exesp, so it must be
		// registered before the call.
		return spObj.getInt("idInt");
	}

	/**
	 * Update data to the tor_rejected table
	 * 
	 * @param idInt Which tor_rejected info that will be changed
	 * @param magMediabool If it is de-magnitized
	 * @param torInbool The tor info
	 * @param torOutbool The tor info
	 */
	public void rejectedUpdate(Integer idInt, boolean magMediabool,
							   boolean torInbool, boolean torOutbool) throws SQLException {
		// Only the three flags can change; to change the organisation, place or codes, delete the
		// row and insert a new one.
		SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_update");
		spObj.setIn(idInt);
		spObj.setIn(magMediabool);
		spObj.setIn(torInbool);
		spObj.setIn(torOutbool);
		dbConn.exesp(spObj);
	}

	/**
	 * Delete data from the tor_rejected table
	 * 
	 * @param idInt Which tor_rejected data that will be deleted
	 */
	public void rejectedDelete(Integer idInt) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_delete");
		spObj.setIn(idInt);
		dbConn.exesp(spObj);
	}

    /**
     * This marker stands for a missing name, code, signum or title in the rows that are read back,
     * so it is never used as a value of its own.
     */
    private static String NULL_STRING = "*";

	/**
	 * To show the object codes in the panel
	 * 
	 * @return A table with all the object codes
	 */
	public OrderedTable<String, String> getAllCaObjCodes() throws SQLException {
		ResultSet resset = null;
		
		OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
		try {
			SPObj spObj = new SPObj("pkg_ca_object_code.get_all");
			spObj.setCur("obj");
			// The value 1 is passed as the first input to get_all unchanged; the result is keyed
			// by object code id, so a repeated id keeps the last description.
			spObj.setIn(1);
			dbConn.execute_sp(spObj, false );
			resset = spObj.getCur("obj");
			while (resset.next()) {
				objCodeTab.put(resset.getString("ca_object_code_id"), 
							   resset.getString("descr"));
			}
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
                    // Fail quietly...
				}
			}
			dbConn.closecStmt();
		}
		// This is returned after finally, so an empty table comes back when the cursor has no
		// rows.
		return objCodeTab;
	}

	/**
	 * To gather all info from the sort table
	 * 
	 * @return A table with the info from the sort table
	 */
	public OrderedTable<Integer, TorSortCon> getSortInfo(Integer geOrgIdInt, Integer ciUnitIdInt,
														 Integer premIdInt, Integer caLocIdInt,
														 Integer binInt) throws SQLException {
		/* Object creation */
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_tor_in_sort.get_sort_rules");
			spObj.setCur("getAllSortInfo");
			spObj.setIn(geOrgIdInt);
			spObj.setIn(ciUnitIdInt);
			spObj.setIn(premIdInt);
			spObj.setIn(caLocIdInt);
			spObj.setIn(binInt);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllSortInfo");

			/* Fill return table with data */
			OrderedTable<Integer, TorSortCon> ordTab = new OrderedTable<Integer, TorSortCon>();

			while (resset.next()) {
				TorSortCon torSortCon = new TorSortCon();
				torSortCon.torSortBinIdInt = new Integer(resset.getInt("tor_sort_bin_id"));
				torSortCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
				if (resset.wasNull())
					torSortCon.geOrgIdInt = null;
				torSortCon.geOrgCodeStr = resset.getString("ge_org_code");
				torSortCon.geOrgShortNameStr = resset.getString("ge_org_shortname");
				torSortCon.ciUnitIdInt = new Integer(resset.getInt("ci_unit_id"));
				if(resset.wasNull())
					torSortCon.ciUnitIdInt = null;
				torSortCon.ciUnitNameStr = resset.getString("ci_unit_name");
				torSortCon.premisesIdInt = new Integer(resset.getInt("ge_premises_id"));
				if (resset.wasNull())
					torSortCon.premisesIdInt = null;
				torSortCon.premisesNameStr = resset.getString("ge_premises_name");
				if (resset.wasNull())
					torSortCon.premisesNameStr = NULL_STRING;

				torSortCon.caLocIdInt = new Integer(resset.getInt("ca_loc_id"));
				if (resset.wasNull())
					torSortCon.caLocIdInt = null;
				torSortCon.caLocNameStr = resset.getString("ca_loc_name");
				if (resset.wasNull())
					torSortCon.caLocNameStr = NULL_STRING;
				torSortCon.signumStr = resset.getString("signum");
				if (resset.wasNull())
					torSortCon.signumStr = NULL_STRING;
				torSortCon.titleInfoStr = resset.getString("title_info_sort");
				if (resset.wasNull())
					torSortCon.titleInfoStr = NULL_STRING;
				// The box is kept as a primitive int, so a NULL box reads as 0 with no way to tell
				// the two apart.
				torSortCon.boxint = resset.getInt("box");
				torSortCon.illbool = resset.getInt("ill") == 1;
				torSortCon.resbool = resset.getInt("booking") == 1;
				torSortCon.bookingDiffPickUp = resset.getInt("booking_diff_pick_up") == 1;
				// The different pick-up place is set to null when the column is NULL; it only
				// matters when bookingDiffPickUp is true.
				torSortCon.diffPickUpPlace = new Integer(resset.getInt("diff_pick_up_place"));
				if(resset.wasNull()) {
					torSortCon.diffPickUpPlace = null;
				}
				torSortCon.createdStr = Validate.formatCreateModInfo(
					resset.getTimestamp("create_datetime"),
					resset.getString("sy_user_id_create"));
				torSortCon.modifiedStr = Validate.formatCreateModInfo(
					resset.getTimestamp("modify_datetime"),
					resset.getString("sy_user_id_modify"));
				ordTab.put(torSortCon.torSortBinIdInt, torSortCon);
			}
			return ordTab;
		} finally {
			/* Close the result set */
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
                    // Fail quietly...
				}
			}
			dbConn.closecStmt();
		}
	}

	/**
	 * Insert a new sort instruction
	 * 
	 * @param geOrgIdInt ID for the organisation
	 * @param ciUnitIdInt ID for the ci place
	 * @param boxInt The bin
	 * @param illbool If it is a sort instruction for an ill document
	 * @param resbool If it is a sort instruction for a reserved document
	 * @param premIdInt ID for the department
	 * @param locIdInt ID for the location
	 * @param signStr For the signum
	 * @param titleInfoStr For the title info
	 * @param bookingDiffPickUp A flag telling if this place is a different place for picking up this book
	 * @param diffPickUpPlace The circ place where this book should be picked up; only relevant when "bookingDiffPickUp" is "true"
	 */
	public Integer sortInsert(Integer geOrgIdInt, Integer ciUnitIdInt, Integer boxInt,
							  boolean illbool, boolean resbool,
							  boolean bookingDiffPickUp, Integer premIdInt,
							  Integer locIdInt, String signStr, String titleInfoStr,
							  Integer diffPickUpPlace)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_insert");
		spObj.setIn(geOrgIdInt);
		spObj.setIn(ciUnitIdInt);
		spObj.setIn(boxInt);
		// Each flag is sent as 1 or 0 in the order ill, booking, different pick-up, and that must
		// match the dml_insert parameter order.
		int temp = 0;
		if (illbool) {
			temp = 1;
			spObj.setIn(temp);
		} else {
			temp = 0;
			spObj.setIn(temp);
		}
		if (resbool) {
			temp = 1;
			spObj.setIn(temp);
		} else {
			temp = 0;
			spObj.setIn(temp);
		}
		if (bookingDiffPickUp) {
			temp = 1;
			spObj.setIn(temp);
		} else {
			temp = 0;
			spObj.setIn(temp);
		}
		// Premises, location, signum and title come after the three flags here, unlike the order
		// in the sort read, so keep this order when parameters are added.
		spObj.setIn(premIdInt);
		spObj.setIn(locIdInt);
		spObj.setIn(signStr);
		spObj.setIn(titleInfoStr);
		spObj.setIn(diffPickUpPlace);
		spObj.setOutint("tor_sort_bin_id");
		dbConn.exesp(spObj);
		return spObj.getInt("tor_sort_bin_id");
		
	}

	/**
	 * To update a sort instruction
	 * 
	 * @param idInt The id for the info that will be changed
	 * @param titleInfoStr The title info
	 * @param boxInt The bin
	 */
	public void sortUpdate(Integer idInt, String titleInfoStr,
						   Integer boxInt) throws SQLException {
		// Only the title info and the box can be updated; the other columns of a sort rule cannot
		// be changed once it exists.
		SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_update");
		spObj.setIn(idInt);
		spObj.setIn(titleInfoStr);
		spObj.setIn(boxInt);
		dbConn.exesp(spObj);
	}

	/**
	 * To delete a row from the sort table
	 * 
	 * @param idInt Which one that should be deleted
	 */
	public void sortDelete(Integer idInt) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_delete");
		spObj.setIn(idInt);
		dbConn.exesp(spObj);
	}
	
	public IdCodeNameTable<Integer, String, String> getPremValues(Integer geOrgAccountID)
			throws SQLException {
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_ge_premises.get_all_for_rel_acc_org");
			spObj.setIn(geOrgAccountID);
			// The organisation group is read from GlobalInfo and not passed in, so the result
			// depends on the session that is logged in.
			spObj.setIn(GlobalInfo.getOrgGrpId());
			spObj.setCur("getAllForAcctOrg");
			dbConn.execute_sp( spObj, false );
			resset = spObj.getCur("getAllForAcctOrg");
			IdCodeNameTable<Integer, String, String> locTab = new
					IdCodeNameTable<Integer, String, String>();
			while (resset.next()) {
				locTab.put(
						new Integer(resset.getInt("ge_premises_id")),
						resset.getString("code"),resset.getString("ge_org_prem_name"));
			}
			return locTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
                    // Fail quietly...
				}
			}
			dbConn.closecStmt();
		}
	}
	
	/**
	 * This takes a primitive int, so a null premises id fails with a NullPointerException when the
	 * caller unboxes it.
	 */
	public IdCodeNameTable<Integer, String, String> getLocForPrem(int premidint)
			throws SQLException {
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_ca_premises_loc.get_all_for_premises");
			spObj.setCur("loc");
			spObj.setIn(premidint);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("loc");
			IdCodeNameTable<Integer, String, String> locTab =
					new IdCodeNameTable<Integer, String, String>();
			while ( resset.next() ) {
				locTab.put( new Integer(resset.getInt("ca_loc_id")),
						resset.getString("code"), resset.getString("name") );
			}
			return locTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
                    // Fail quietly...
				}
			}
			dbConn.closecStmt();
		}
	}

}
