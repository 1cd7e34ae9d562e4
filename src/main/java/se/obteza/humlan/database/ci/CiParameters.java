/*
 * Reads and writes circulation parameter definitions and their values through stored procedures on
 * a shared DBConn. getAllParams loads each parameter definition into a CiParametersCon, keyed by
 * parameter id. getParamValue, getAllPeriodsForUnit and getCiParamValue read the values, units and
 * periods for the criteria held in a CiParamCon. insertParamValue, updateParamValue and
 * deleteParamValue change single value rows. Every cursor-reading method closes its result set and
 * both statements on dbConn in a finally block, so they run even when a call throws.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class CiParameters { 
    
    /**
     * Connection shared by all methods; the cursor-reading methods close its statements after each
     * call, so calls on one instance should not overlap.
     */
    private DBConn dbConn = null;
    
    public CiParameters(DBConn db) { 
	dbConn = db;
    }
  
    /**
     * Returns one definition per row of the procedure's cursor, keyed by sy_ci_param_id and in the
     * order the rows arrive.
     */
    public OrderedTable<String,CiParametersCon> getAllParams() throws SQLException { 
	ResultSet resset = null;

	try {
	    SPObj spObj = new SPObj("pkg_sy_ci_param.get_all_valid");
	    spObj.setCur("getAllParams");	
	    dbConn.execute_sp(spObj, false);
	    
	    resset = spObj.getCur("getAllParams");

	    CiParametersCon ciParametersCon;
	    OrderedTable<String,CiParametersCon> ordTab = new OrderedTable<>();

	    while (resset.next()) { 
		ciParametersCon = new CiParametersCon();
		ciParametersCon.setSyCiParamIdStr(resset.getString("sy_ci_param_id"));
		ciParametersCon.setNameStr(resset.getString("name"));
		// Each flag is true only for the value 1; 0, any other number and SQL NULL (which getInt
		// reports as 0) all give false.
		ciParametersCon.setSyGeMsgTypeAccbool(resset.getInt("sy_ge_msg_type") == 1);
		ciParametersCon.setSyGeMsgFormAccbool(resset.getInt("sy_ge_msg_form") == 1);
		ciParametersCon.setCiDelayFeeAccbool(resset.getInt("ci_delay_fee_level") == 1);
		ciParametersCon.setRenewalStopAccbool(resset.getInt("ci_renewal_stop") == 1);
		ciParametersCon.setGeOrgResponsibleBool(resset.getInt("ge_org_responsible") == 1);
		// The job flag is read from the sy_job column even though its setter is named per unit.
		ciParametersCon.setJobPerUnitBool(resset.getInt("sy_job") == 1);
		ciParametersCon.setGeOrgAccbool(resset.getInt("ge_org") == 1);
		ciParametersCon.setCiUnitAccbool(resset.getInt("ci_unit") == 1);
		ciParametersCon.setPremisesAccbool(resset.getInt("ge_premises") == 1);
		ciParametersCon.setLocationAccbool(resset.getInt("ca_loc") == 1);
		ciParametersCon.setCiBorrCatAccbool(resset.getInt("ci_borr_cat") == 1);
		ciParametersCon.setCaMediaTypeAccbool(resset.getInt("ca_media_type") == 1);
		ciParametersCon.setCiCatAccbool(resset.getInt("ci_cat") == 1);
		ciParametersCon.setCiAgeGrpAccbool(resset.getInt("ci_age_grp") == 1);
		ciParametersCon.setSyCaAgeGrpAccbool(resset.getInt("sy_ca_age_grp") == 1);
		ciParametersCon.setLocationMarcAccbool(resset.getInt("location_marc") == 1);
		ordTab.put(ciParametersCon.getSyCiParamIdStr(), ciParametersCon);
	    }

	    return ordTab;

	} finally { 
	    // Close errors are swallowed so they cannot hide an exception from the body; the
	    // statements are closed regardless.
	    if (resset != null) { 
		try {
		    resset.close();
		} catch (SQLException e) { }
	    }

	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}

    }
    
    /**
     * Fetches the value rows matching the criteria in paramCon and, as a side effect, writes the
     * parameter's unit id and unit name from the out arguments back into paramCon.
     * paramCon.geOrgTypeInt must be non-null, since its intValue is read.
     */
    public Vector<CiParamCon> getParamValue(CiParamCon paramCon) throws SQLException { 
	ResultSet resset = null;

	try {
	    SPObj spObj = new SPObj("pkg_ci_param.get_values");
	    spObj.setCur("getParamValue");
	    // Inputs are added one after another with no names, so this sequence is what pairs each
	    // value with a procedure argument; insertParamValue and getCiParamValue use different
	    // sequences.
	    spObj.setIn(paramCon.paramIdStr);
	    spObj.setIn(paramCon.msgTypeIdInt);
	    spObj.setIn(paramCon.msgFormIdInt);
	    spObj.setIn(paramCon.ciDelayFeeLevelIdInt);
	    spObj.setIn(paramCon.renewalStopIdInt);
	    spObj.setIn(paramCon.geOrgIdResponsible);
	    spObj.setIn(paramCon.geOrgIdInt);
	    spObj.setIn(paramCon.unitIdInt);
	    spObj.setIn(paramCon.premisesIdInt);
	    spObj.setIn(paramCon.locationIdInt);
	    spObj.setIn(paramCon.borrCatIdInt);
	    spObj.setIn(paramCon.mediaTypeIdInt);
	    spObj.setIn(paramCon.circCatIdInt);
	    spObj.setIn(paramCon.ageGroupIdInt);
	    spObj.setIn(paramCon.ageClassIdStr);
	    spObj.setIn(paramCon.locMarcStr);
	    spObj.setIn(paramCon.syJobId);
	    spObj.setIn(paramCon.fromDate);
	    spObj.setIn(paramCon.toDate);
	    // Only a type of exactly 1 is passed as true; any other number is passed as false.
	    spObj.setIn(paramCon.geOrgTypeInt.intValue() == 1);
	    spObj.setOutStr("sy_ci_param_unit_id");
	    spObj.setOutStr("param_unit_name");
	    dbConn.execute_sp(spObj, false);
	    paramCon.paramUnitIdStr = spObj.getStr("sy_ci_param_unit_id");
	    paramCon.paramUnitDescStr = spObj.getStr("param_unit_name");

	    resset = spObj.getCur("getParamValue");

	    Vector<CiParamCon> tempVec = new Vector<>();
	    CiParamCon tempCon;
	    
	    while (resset.next()) { 
		tempCon = new CiParamCon();
		// No wasNull check here, so a NULL id would come back as 0, not null.
		tempCon.paramValueIdInt = new Integer(resset.getInt("ci_param_value_id"));

		tempCon.geOrgIdInt = new Integer(resset.getInt("ge_org_id"));
		// getInt returns 0 for SQL NULL, so wasNull restores null to tell a missing id from a real
		// 0.
		if (resset.wasNull()) { tempCon.geOrgIdInt = null; }
		tempCon.geOrgNameStr = resset.getString("ge_org_name");
		    
		tempCon.unitIdInt = new Integer(resset.getInt("ci_unit_id"));
		if (resset.wasNull()) { tempCon.unitIdInt = null; }
		tempCon.unitDescStr = resset.getString("ci_unit_name");

		tempCon.premisesDescStr = resset.getString("ge_premises_name");
		tempCon.premisesIdInt = new Integer(resset.getInt("ge_premises_id"));
		if (resset.wasNull()) { tempCon.premisesIdInt = null; }

		tempCon.locationDescStr = resset.getString("ca_loc_name");
		tempCon.locationIdInt = new Integer(resset.getInt("ca_loc_id"));
		if(resset.wasNull()) { tempCon.locationIdInt = null; }

		tempCon.borrCatIdInt = new Integer(resset.getInt("ci_borr_cat_id"));
		if (resset.wasNull()) { tempCon.borrCatIdInt = null; }
		tempCon.borrCatDescStr = resset.getString("ci_borr_cat_name");

		tempCon.mediaTypeIdInt = new Integer(resset.getInt("ca_media_type_id"));
		if (resset.wasNull()) { tempCon.mediaTypeIdInt = null; }
		tempCon.mediaTypeDescStr = resset.getString("ca_media_type_name");

		tempCon.circCatIdInt = new Integer(resset.getInt("ci_cat_id"));
		if (resset.wasNull()) { tempCon.circCatIdInt = null; }
		tempCon.circCatDescStr = resset.getString("ci_cat_name");

		tempCon.ageGroupIdInt = new Integer(resset.getInt("ci_age_grp_id"));
		if (resset.wasNull()) { tempCon.ageGroupIdInt = null; }
		tempCon.ageGroupDescStr = resset.getString("ci_age_grp_name");

		tempCon.ageClassIdStr = resset.getString("sy_ca_age_grp_id");
		if (resset.wasNull()) { tempCon.ageClassIdStr = null; }
		tempCon.ageClassDescStr = resset.getString("sy_ca_age_grp_name");

		tempCon.locMarcStr = resset.getString("location_marc");
                // A single space in location_marc is turned into an empty string; e.g. " " becomes
                // "" while "A " is kept as is.
                if(tempCon.locMarcStr.equals(" ")) {
                    tempCon.locMarcStr = "";
                }
		tempCon.fromDate = resset.getDate("valid_from_datetime");
		Timestamp toStamp = resset.getTimestamp("valid_to_datetime");
		// The end is read as a timestamp and its milliseconds are kept in the java.sql.Date, so
		// any time of day survives; a NULL end stays null.
		tempCon.toDate = (toStamp == null) ? null : new java.sql.Date(toStamp.getTime());

		tempCon.paramValueDouble = new Double(resset.getDouble("value"));
		tempCon.paramUnitPerIdStr = resset.getString("sy_ci_param_unit_detail_id");
		if (resset.wasNull()) { tempCon.paramUnitPerIdStr = null; }
		tempCon.paramUnitPerDescStr = resset.getString("sy_ci_param_unit_detail_name");

		// Every returned row gets type -1, so passing one back into getParamValue sends false for
		// the type flag.
		tempCon.geOrgTypeInt = new Integer(-1);

		tempVec.addElement(tempCon);
	    }

	    return tempVec;

	} finally { 
	    if (resset != null) { 
		try {
		    resset.close();
		} catch (SQLException e) { }
	    }

	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
    }

    /**
     * Only paramValueIdInt is used; the other fields of paramCon are ignored.
     */
    public void deleteParamValue(CiParamCon paramCon) throws SQLException { 

	SPObj spObj = new SPObj("pkg_tab_ci_param_value.dml_delete");

	spObj.setIn(paramCon.paramValueIdInt);
	dbConn.exesp(spObj);

    }

    /**
     * Stores a new value row and writes the id returned in param_value_id back into
     * paramCon.paramValueIdInt, so the same object can then be passed to update or delete.
     */
    public void insertParamValue(CiParamCon paramCon) throws SQLException { 

	SPObj spObj = new SPObj("pkg_tab_ci_param_value.dml_insert");
	
	spObj.setIn(paramCon.unitIdInt);
	spObj.setIn(paramCon.geOrgIdInt);
	spObj.setIn(paramCon.paramIdStr);
	spObj.setIn(paramCon.msgTypeIdInt);
	spObj.setIn(paramCon.msgFormIdInt);
	spObj.setIn(paramCon.ciDelayFeeLevelIdInt);
	spObj.setIn(paramCon.renewalStopIdInt);
	spObj.setIn(paramCon.geOrgIdResponsible);
	spObj.setIn(paramCon.premisesIdInt);
	spObj.setIn(paramCon.locationIdInt);
	spObj.setIn(paramCon.borrCatIdInt);
	spObj.setIn(paramCon.mediaTypeIdInt);
	spObj.setIn(paramCon.circCatIdInt);
	spObj.setIn(paramCon.ageGroupIdInt);
	spObj.setIn(paramCon.ageClassIdStr);
	spObj.setIn(paramCon.locMarcStr);
	spObj.setIn(paramCon.syJobId);
	spObj.setIn(paramCon.fromDate);

	// A set end date is sent as a Timestamp carrying its full milliseconds; null is passed on
	// unchanged.
	if (paramCon.toDate != null) { 
	    spObj.setIn(new Timestamp(paramCon.toDate.getTime()));
	}else{	
	    spObj.setIn(paramCon.toDate);
	}

	spObj.setIn(paramCon.paramUnitPerIdStr);
	spObj.setIn(paramCon.paramValueDouble);

	spObj.setOutint("param_value_id");
	dbConn.exesp(spObj);

	paramCon.paramValueIdInt = spObj.getInt("param_value_id");

    }

    /**
     * Changes the row named by paramValueIdInt. Message type, message form, delay fee level,
     * renewal stop, responsible organisation and job are not sent, so they cannot be changed here.
     */
    public void updateParamValue(CiParamCon paramCon) throws SQLException { 

	SPObj spObj = new SPObj("pkg_tab_ci_param_value.dml_update");
	
	spObj.setIn(paramCon.paramValueIdInt);
	spObj.setIn(paramCon.unitIdInt);
	spObj.setIn(paramCon.geOrgIdInt);
	spObj.setIn(paramCon.paramIdStr);
	spObj.setIn(paramCon.premisesIdInt);
	spObj.setIn(paramCon.locationIdInt);
	spObj.setIn(paramCon.borrCatIdInt);
	spObj.setIn(paramCon.mediaTypeIdInt);
	spObj.setIn(paramCon.circCatIdInt);
	spObj.setIn(paramCon.ageGroupIdInt);
	spObj.setIn(paramCon.ageClassIdStr);
	spObj.setIn(paramCon.locMarcStr);
	spObj.setIn(paramCon.fromDate);

	if (paramCon.toDate != null) { 
	    spObj.setIn(new Timestamp(paramCon.toDate.getTime()));
	}else{	
	    spObj.setIn(paramCon.toDate);
	}

	spObj.setIn(paramCon.paramUnitPerIdStr);
	spObj.setIn(paramCon.paramValueDouble);

	dbConn.exesp(spObj);

    }

    /**
     * Returns the unit detail id and name pairs for a unit. paramId is not sent to the procedure;
     * it only filters the rows afterwards.
     */
    public OrderedTable<String,String> getAllPeriodsForUnit(String unitId, String paramId) throws SQLException { 
	ResultSet resset = null;

	try {
	    SPObj spObj = new SPObj("pkg_ci_param.get_all_detail_for_param_unit");
	    spObj.setCur("getAllPeriodsForUnit");	
	    spObj.setIn(unitId);
	    dbConn.execute_sp(spObj, false);
	    
	    resset = spObj.getCur("getAllPeriodsForUnit");
	    
	    String key;
	    OrderedTable<String,String> ordTab = new OrderedTable<>();

	    while (resset.next()) { 
		key = resset.getString("sy_ci_param_unit_detail_id");
		// For these three loan time ids every row is kept; e.g. rows DAY and DATE both appear.
		if (paramId.equals("LOAN_TIME") || 
		    paramId.equals("LOAN_TIME_RENEWAL") || 
		    paramId.equals("LOAN_TIME_BOOKING_QUEUE")) { 
		    
		    ordTab.put(key, resset.getString("sy_ci_param_unit_detail_name"));
		} else if (paramId.equals("BILL_FEE_DEBT_CREATED")) { 
		    // For this id only the DAY row is kept; with rows DAY, WEEK and DATE the table holds
		    // just DAY.
		    if (key.equals("DAY")) { 
			ordTab.put(key, resset.getString("sy_ci_param_unit_detail_name"));
		    }
		} else {
		    // For any other id every row except DATE is kept; with DAY, WEEK and DATE the table
		    // holds DAY and WEEK.
		    if (key.equals("DATE")) { 
			continue;
		    }
		    
		    ordTab.put(key, resset.getString("sy_ci_param_unit_detail_name"));
		}
	    }

	    return ordTab;

	} finally { 
	    if (resset != null) { 
		try {
		    resset.close();
		} catch (SQLException e) { }
	    }

	    dbConn.closecStmt();
	    dbConn.closeCallableStatement();
	}
    }

    /**
     * Looks up the single value that applies to the criteria in paramCon, with fromDate as the
     * first date argument, and returns it as an integer. No cursor is used, so nothing is closed
     * here.
     */
    public Integer getCiParamValue(CiParamCon paramCon) throws SQLException { 

	SPObj spObj = new SPObj("pkg_ci_param.get_value");

	spObj.setIn(paramCon.paramIdStr);
	spObj.setIn(paramCon.fromDate);
	spObj.setIn(paramCon.geOrgIdInt);
	spObj.setIn(paramCon.msgTypeIdInt);
	spObj.setIn(paramCon.msgFormIdInt);
	spObj.setIn(paramCon.ciDelayFeeLevelIdInt);
	spObj.setIn(paramCon.renewalStopIdInt);
	spObj.setIn(paramCon.geOrgIdResponsible);
	spObj.setIn(paramCon.unitIdInt);
	spObj.setIn(paramCon.premisesIdInt);
	spObj.setIn(paramCon.locationIdInt);
	spObj.setIn(paramCon.borrCatIdInt);
	spObj.setIn(paramCon.mediaTypeIdInt);
	spObj.setIn(paramCon.circCatIdInt);
	spObj.setIn(paramCon.ageGroupIdInt);
	spObj.setIn(paramCon.ageClassIdStr);
	spObj.setIn(paramCon.locMarcStr);

	spObj.setOutint("sy_ci_param_unit_id");
	spObj.setOutint("value");
	dbConn.exesp(spObj);

	// The unit id out argument is read but its result is discarded; only the value is returned.
	spObj.getInt("sy_ci_param_unit_id");
	return spObj.getInt("value");

    }
}
