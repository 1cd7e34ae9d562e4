package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Keeps the current settings group, which getSettings and getSettingsOrdTab set and
 * setDefaultSettings then saves to.
 */
public class CaAdvSearchParam {

	private DBConn dbConn = null;
	private Integer currSettingGroupId;

	public CaAdvSearchParam(DBConn db) {
		dbConn = db;
	}

	public Integer getCurrSettingGroupId() {
		return currSettingGroupId;
	}

	public void setCurrSettingGroupId(Integer currSettingGroupId) {
		this.currSettingGroupId = currSettingGroupId;
	}

	/**
	 * Returns all export setting parameter types, keyed by setting id.
	 */
	public OrderedTable<Integer, CaAdvSearchParamCon> getAllParamTypes() throws SQLException {

		ResultSet resset = null;

		try {

			SPObj spObj = new SPObj("pkg_sy_exp_setting.get_all");
			spObj.setCur("getAllParamTypes");
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getAllParamTypes");

			// Table to return to the calling method
			OrderedTable<Integer, CaAdvSearchParamCon> paramOrdTab = new OrderedTable<Integer, CaAdvSearchParamCon>();

			while (resset.next()) {

				CaAdvSearchParamCon saspCon = new CaAdvSearchParamCon();

				saspCon.syExpSettingIdInt = new Integer(resset.getInt("sy_exp_setting_id"));
				saspCon.nameStr = resset.getString("name");
				paramOrdTab.put(saspCon.syExpSettingIdInt, saspCon);
			}
			return paramOrdTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}
	}

	 
	/**
	 * Returns the saved default settings of the given settings group.
	 * 
	 * @param groupId the settings group.
	 * 
	 * @return Vector with setting id, type and value for each saved setting.
	 */
	public Vector<Object> getSettings(Integer groupId) throws SQLException {

		Integer type;
		Object value = null;
		ResultSet resset = null;
		// Set before the call, so the group becomes current even if the procedure fails.
		currSettingGroupId = groupId;

		try {
			//	Get all the parameters - this user has saved -
			SPObj spObj = new SPObj("pkg_ca_user_exp_setting.get_user_default_setting");
			spObj.setIn(groupId);
			spObj.setCur("getDefaultSettings");
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getDefaultSettings");

			// Table to return to the calling method
			Vector<Object> defaultVec = new Vector<Object>();

			while (resset.next()) {
				// Each row adds three elements in turn: setting id, type and value, so the vector
				// length is always a multiple of three; two rows give six elements.
				defaultVec.addElement(new Integer(resset.getInt("sy_exp_setting_id")));

				// Columns are tried in a fixed order and the first non-null one decides type and
				// value; 24 for organisation, 25 for premises and so on down the chain.
				int id = resset.getInt("ge_org_id");
				// Type is set before the null test, so a row with a non-null organisation gets 24
				// with its id as value.
				type = 24;
				value = new Integer(id);
				if (resset.wasNull()) { // Organisation was null
					id = resset.getInt("ge_premises_id");
					value = new Integer(id);
					type = 25;

					if (resset.wasNull()) { // Premises was null
						id = resset.getInt("ca_loc_id");
						value = new Integer(id);
						type = 26;

						// wasNull refers to the last column read, so each test must come straight
						// after its own get call.
						if (resset.wasNull()) { // Location was null
							id = resset.getInt("ca_media_type_id");
							value = new Integer(id);
							type = 27;

							if (resset.wasNull()) { // Media type was null
								value = resset.getString("lang");
								type = 28;

								if (resset.wasNull()) { // Language was null
									value = resset.getString("sy_ca_age_grp_id");
									type = 29;

									if (resset.wasNull()) { // Age group was null
										value = resset.getString("year_range");
										type = 30;

										if (resset.wasNull()) { // Year was null
											id = resset.getInt("ca_publ_type_id");
											value = new Integer(id);
											type = 31;

											if (resset.wasNull()) { // Publication type is null

												// Catalog date gives type 37 here, though
												// getSettingsOrdTab also maps 38 and 39 to the same
												// column.
												value = resset.getString("catalog_date");
												type = 37;

												if (resset.wasNull()) { // Catalog date was null
													id = resset.getInt("ca_catalog_type_id");
													value = new Integer(id);
													type = 33;

													// If every column is null the row ends as type 34
													// with the lit category value, which getInt returns
													// as 0 for null.
													if (resset.wasNull()) { // Catalog type was null
														id = resset.getInt("ca_lit_cat_id");
														value = new Integer(id);
														type = 34;

													} // End catalog type
												} // End Catalog date
											} // End Publication type
										} // End Year range
									} // End Age group
								} // End Language
							} // end Media type
						} // End Location
					} // End Premises
				} // End Organisation

				defaultVec.addElement(type);
				defaultVec.addElement(value);
			}

			return defaultVec;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException e) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();

		}

	}

	/**
	 * Returns the saved settings of the given settings group, each with its
	 * parameter value read from the column that belongs to its setting type.
	 *
	 * @param groupId the settings group.
	 * 
	 * @return - OrderedTable (CaUserExpSettingCon) keyed by user setting id.
	 */
	public OrderedTable<Integer, CaUserExpSettingCon> getSettingsOrdTab(Integer groupId) throws SQLException {
				
				Integer type;
				Object value = null;
				ResultSet resset = null;
				
				OrderedTable<Integer, CaUserExpSettingCon> settingOrdTab = new OrderedTable<Integer, CaUserExpSettingCon>();		
				currSettingGroupId = groupId;
				
				
				try {
					//	Get all the parameters - this user has saved -
					SPObj spObj = new SPObj("pkg_ca_user_exp_setting.get_user_default_setting");
					spObj.setIn(groupId);
		
					spObj.setCur("getDefaultSettings");
		
					dbConn.execute_sp(spObj, false);
		
					resset = spObj.getCur("getDefaultSettings");
		
		
					while (resset.next()) {
						CaUserExpSettingCon expCon = new CaUserExpSettingCon();					
						expCon.setUserExpSettingId(resset.getInt("ca_user_exp_setting_id"));
						expCon.setSyExpSettingId(resset.getInt("sy_exp_setting_id"));		
						
						// Here the type comes from the stored setting id rather than from which
						// column is filled.
						type = expCon.getSyExpSettingId();			
						// Types 24, 26 and 36 use the organisation and fall back to premises when
						// it is null; type 35 reads the organisation with no fallback.
						if (type.intValue() == 24 ||
								 type.intValue() == 26 ||
								 type.intValue() == 36) {
							int id = resset.getInt("ge_org_id");
							value = id;
							if (resset.wasNull()) { // Organisation was null
								id = resset.getInt("ge_premises_id");
								value = id;
							}
						}
						else if (type.intValue() == 35) {
							int id = resset.getInt("ge_org_id");
							value = id;
						}
						else if (type.intValue() == 25) {
							int id = resset.getInt("ca_loc_id");
							value = id;						
				
					} else if (type.intValue() == 27) {
					int id = resset.getInt("ca_media_type_id");
					value = id;
				
				
					} else if (type.intValue() == 28) {
						value = resset.getString("lang");	
						
					} else if (type.intValue() == 29) {
						value = resset.getString("sy_ca_age_grp_id");	
						
					} else if (type.intValue() == 30) {
						value = resset.getString("year_range");
	
						
					} else if (type.intValue() == 31) {
						int id = resset.getInt("ca_publ_type_id");
						value = id;	
						
					} else if (type.intValue() == 37) {
					value = resset.getString("catalog_date");		
					} else if (type.intValue() == 38) {
					value = resset.getString("catalog_date");		
					} else if (type.intValue() == 39) {
					value = resset.getString("catalog_date");		
					} else if (type.intValue() == 33) {
						int id = resset.getInt("ca_catalog_type_id");
						value = id;			
					
						
					} else if (type.intValue() == 34) {    					
						int id = resset.getInt("ca_lit_cat_id");
						value = id;
			
					}
					// value is declared outside the loop, so a setting id matching no branch keeps
					// the previous row's value, or null on the first row.
					expCon.setParamValue(value);					
					settingOrdTab.put(expCon.getUserExpSettingId(), expCon);
				}
			}
				 finally {
					if (resset != null) {
						try {
							resset.close();
						} catch (SQLException e) {
						}
					}
					dbConn.closecStmt();
					dbConn.closeCallableStatement();
		
				}
				// Returned after the finally block, so resources are already closed when the
				// caller gets the table.
				return settingOrdTab;
			}
	/**
	 * Saves the default search settings in settingStr for the current
	 * settings group.
	 * 
	 * @param settingStr the settings to save.
	 */
	
	public void setDefaultSettings(String settingStr) throws SQLException {

		// The group comes from currSettingGroupId, so a get call or setCurrSettingGroupId must
		// come first; if neither has run, null is passed.
		SPObj spObj = new SPObj("pkg_ca_user_exp_setting.set_user_default_setting");
		spObj.setIn(settingStr);
		spObj.setIn(currSettingGroupId);
		dbConn.exesp(spObj);

	}

	public OrderedTable<Integer, CaAdvSearchParamGroupCon> getAllParamTypeGroups() throws SQLException {
			
			ResultSet resset = null;						
			try {			
				SPObj spObj = new SPObj("pkg_ca_user_exp_setting_group.get_all_grp_for_user");
				spObj.setCur("getAllParamTypeGroups");					
				dbConn.execute_sp(spObj, false);			
				resset = spObj.getCur("getAllParamTypeGroups");			
				OrderedTable<Integer, CaAdvSearchParamGroupCon> paramOrdTab = new OrderedTable<Integer, CaAdvSearchParamGroupCon>();			
				while (resset.next()) {
					CaAdvSearchParamGroupCon gCon = new CaAdvSearchParamGroupCon();
					gCon.expSettingGroupId = resset.getInt("ca_user_exp_setting_group_id");
					gCon.expSettingGroupName = resset.getString("group_name");
					// Only 1 counts as the default group; any other value gives false.
					gCon.defaultGroup = resset.getInt("default_group") == 1 ? true : false;				
					paramOrdTab.put(gCon.expSettingGroupId, gCon);				
				}			
				return paramOrdTab;
			} finally {
				if (resset != null) {
					try {
						resset.close();
					} catch (SQLException e) {}
				}
				dbConn.closecStmt();
				dbConn.closeCallableStatement();		
			}		
		}

	public Integer settingsGroupInsert(final String settingGroupName, final boolean defaultFilter) throws SQLException {
					
					SPObj spObj = new SPObj("pkg_ca_user_exp_setting_group.do_insert");		
					spObj.setIn(settingGroupName);
					// The name is passed twice; parameters are bound in order, so the procedure
					// signature decides what each position means.
					spObj.setIn(defaultFilter);
		
					spObj.setIn(settingGroupName);
		
			        // The new group id comes back through this out parameter after exesp.
			        spObj.setOutint("settingGroupID");
						
					 dbConn.exesp(spObj);			
					 Integer settingGroupID = spObj.getInt("settingGroupID");
					return settingGroupID;
				}

	/**
	 * Deletes a settings group.
	 * 
	 * @param settingGroupId - current settings group ID row.
	 */

	public void settingsGroupDelete(final Integer settingGroupId) throws SQLException {
			
			SPObj spObj = new SPObj("pkg_ca_user_exp_setting_group.do_delete");		    
		    spObj.setIn(settingGroupId);        
		    dbConn.exesp(spObj);        	  
		}

	public void settingsGroupUpdate(final Integer settingGroupId, final boolean defFilter) throws SQLException {
					
					// Sets the default-group flag of an existing group; the name stays as it is.
					SPObj spObj = new SPObj("pkg_tab_ca_usr_exp_setting_grp.dml_update_default_group");		    
				    spObj.setIn(settingGroupId);        
				    spObj.setIn(defFilter);
				    
					dbConn.exesp(spObj);        	  
				}

}
