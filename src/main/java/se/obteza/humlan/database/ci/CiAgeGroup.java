package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database methods are reponsible for executing lowest-level software commands. Thus, returned from DB, and before
 * return to GUI all error-handling methods must be finished here. Note, do not translate or handle any error numbers or
 * texts, just send back data to GUI that are to be handled by "a catch".
 */
public class CiAgeGroup {

	private DBConn dbConn = null;

	public CiAgeGroup(DBConn db) {
		this.dbConn = db;
	}

	/**
	 * Get all age groups for an organisation
	 * 
	 * @param orgId The organisation id
	 * @return A list of age groups
	 * @throws SQLException
	 */
	public OrderedTable<Integer, String> getAllAgeGroups(Integer orgId) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_age_grp.get_all_for_account_org");
			spObj.setCur("getAllAgeGroups");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllAgeGroups");

			OrderedTable<Integer, String> ordTab = new OrderedTable<>();

			while (resset.next()) {
				// getInt returns 0 for a SQL NULL id, so such rows share key 0.
				ordTab.put(new Integer(resset.getInt("ci_age_grp_id")),
						resset.getString("name"));
			}

			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException Ex) {
					// Do nothing here
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Get all the information about all age groups for an organisation
	 * 
	 * @param orgId The organisation id
	 * @return A list with different information about each age group
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CiAgeGroupCon> getAllAgeGroupInfo(Integer orgId)
			throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_ci_age_grp.get_all_for_account_org");
			spObj.setCur("getAllAgeGroupInfo");
			spObj.setIn(orgId);

			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllAgeGroupInfo");
			OrderedTable<Integer, CiAgeGroupCon> ordTab = new OrderedTable<>();

			while (resset.next()) {
				Integer tempInt = new Integer(resset.getInt("ci_age_grp_id"));
				CiAgeGroupCon ciAgeGroupCon = new CiAgeGroupCon(tempInt);
				ciAgeGroupCon.nameStr = resset.getString("name");
				ciAgeGroupCon.descStr = resset.getString("descr");

				// A NULL start age reads as 0 and becomes the string 0.
				Integer tempStartAge = new Integer(resset.getInt("start_age"));
				ciAgeGroupCon.startAgeStr = tempStartAge.toString();

				// Only the value 1 means true; any other value, including NULL, is false.
				ciAgeGroupCon.showWarningbool = (resset.getInt("show_warning") == 1);

				// Only note key 545 is kept; any other key is stored as 0, mirroring what insert
				// and update write back.
				if (resset.getInt("ge_la_key_id_report") == 545) {
					ciAgeGroupCon.noteKeyIdint = resset.getInt("ge_la_key_id_report");
				} else {
					ciAgeGroupCon.noteKeyIdint = 0;
				}

				ciAgeGroupCon.createdStr = Validate.formatCreateModInfo(resset
						.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));

				ciAgeGroupCon.modifiedStr = Validate.formatCreateModInfo(resset
						.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

				ordTab.put(tempInt, ciAgeGroupCon);
			}

			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException Ex) {
					// Do nothing here
				}
			}

			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Save an age group to the database
	 * 
	 * @param ciAgeGroupCon An CiAgeGroupCon object
	 * @param orgId An id
	 * @throws SQLException
	 */
	public void insert(CiAgeGroupCon ciAgeGroupCon, Integer orgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_age_grp.do_insert");
		spObj.setIn(orgId);
		spObj.setIn(ciAgeGroupCon.nameStr);
		spObj.setIn(ciAgeGroupCon.descStr);
		// Throws NumberFormatException if the start age text is empty or not a number, before
		// anything is sent.
		spObj.setIn(Integer.parseInt(ciAgeGroupCon.startAgeStr));

		if (ciAgeGroupCon.showWarningbool) {
			spObj.setIn(1);
		} else {
			spObj.setIn(0);
		}

		// Only note key 545 is stored, otherwise an empty value
		if (ciAgeGroupCon.noteKeyIdint == 545) {
			spObj.setIn(ciAgeGroupCon.noteKeyIdint);
		} else {
			// Non-545 keys are sent as an empty string rather than a number.
			spObj.setIn("");
		}

		// The generated id is written back into the passed object.
		spObj.setOutint("id");

		dbConn.exesp(spObj);
		ciAgeGroupCon.setId(spObj.getInt("id"));
	}

	/**
	 * Update an existing age group in the database
	 * 
	 * @param ciAgeGroupCon A CiAgeGroupCon object
	 * @param orgId An id
	 * @throws SQLException
	 */
	public void update(CiAgeGroupCon ciAgeGroupCon, Integer orgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_age_grp.do_update");
		spObj.setIn(ciAgeGroupCon.getId());
		spObj.setIn(orgId);
		spObj.setIn(ciAgeGroupCon.nameStr);
		spObj.setIn(ciAgeGroupCon.descStr);
		spObj.setIn(Integer.parseInt(ciAgeGroupCon.startAgeStr));

		if (ciAgeGroupCon.showWarningbool) {
			spObj.setIn(1);
		} else {
			spObj.setIn(0);
		}

		// Only note key 545 is stored, otherwise an empty value
		if (ciAgeGroupCon.noteKeyIdint == 545) {
			spObj.setIn(ciAgeGroupCon.noteKeyIdint);
		} else {
			spObj.setIn("");
		}

		dbConn.exesp(spObj);
	}

	/**
	 * Delete a chosen age group from the database
	 * 
	 * @param id The age group id to delete
	 * @throws SQLException
	 */
	public void delete(Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_age_grp.do_delete");
		spObj.setIn(id);

		dbConn.exesp(spObj);
	}
}
