package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Container class for generate plan methods.
 */
public class GeneratePlan {

	// The object for accessing the database.
	private DBConn dbConn = null;

	/**
	 * Constructs a GeneratePlan object.
	 *
	 * @param db	an instance of dbCon
	 */	
	public GeneratePlan(DBConn db) {
		dbConn = db;
	}
	
	/**
	 * Add a release plan to the table. 
	 *
	 * @param  genPlan 		an object holding the new data
	 *
	 * @exception SQLException 	Exception against the database.
	 */
	public void addRelPlan(GeneratePlanCon genPlan) throws SQLException {

		// The inputs are bound by position and must follow the procedure's parameter order, as the
		// trailing notes show.
		SPObj spObj = new SPObj("pkg_tab_pe_release.dml_insert");

		spObj.setIn(genPlan.getRelDate());// release_date
		spObj.setIn(genPlan.getNotation());// release_name
		spObj.setIn(genPlan.getRemark());// remark
		spObj.setIn(genPlan.getPeriodID());// pe_period_id

		// Add primary output attributes.
		spObj.setOutint("id");

		// The id output is only readable after the call, so it is read after exesp.
		dbConn.exesp(spObj);

		// Get primary output attribute value.
		genPlan.setReleaseID(spObj.getInt("id"));
	}
	
	/**
	 * Update the release plan in the table. 
	 *
	 * @param  genPlan		an object holding the data
	 *
	 * @exception SQLException 	Exception against the database.
	 */
	public void updateRelPlan(GeneratePlanCon genPlan) throws SQLException {

		SPObj spObj = new SPObj("pkg_tab_pe_release.dml_update");

		// The update also needs the key first, then the same four values in the same order as the
		// insert.
		spObj.setIn(genPlan.getReleaseID());// pe_release_id
		spObj.setIn(genPlan.getRelDate());// release_date
		spObj.setIn(genPlan.getNotation());// release_name
		spObj.setIn(genPlan.getRemark());// remark
		spObj.setIn(genPlan.getPeriodID());// pe_period_id

		dbConn.exesp(spObj);
	} 
 
	
	/**
	 * Delete the release plan.
	 *
	 * @param  relPlanIdint	The PK in the table pe_release for the releaseplan 
	 * 			to be deleted
	 * @param  force 		passed to the database as 1 if true, 0 if false
	 * @exception SQLException 	Exception against the database.
	 */
	public void delRelPlan(Integer relPlanIdint, boolean force) throws SQLException {

		SPObj spObj = new SPObj("pkg_pe_release.do_delete");

		spObj.setIn(relPlanIdint);
		// The procedure takes a number, not a boolean, so true becomes 1 and false becomes 0.
		spObj.setIn((force == true ? 1 : 0));
		dbConn.exesp(spObj);
	}


  	/**
	 * Generate a release plan for the period and title in planCon.
	 *
	 * @param planCon  	An object with data for the plan to generate
	 *
	 * @exception 	SQLException 	Exception against the database.
	 */
	public void generatePlan(GeneratePlanCon planCon)
		throws SQLException {
		SPObj spObj =
			new SPObj("pkg_pe_release.generate_rel_plan_for_title");
		spObj.setIn(planCon.getPeTitleID());
		spObj.setIn(planCon.getPeriodID());
		spObj.setIn(planCon.getRemark());
		spObj.setIn(planCon.getStartDate());
		spObj.setIn(planCon.getEndDate());
		spObj.setIn(planCon.getFirstNotation());
		
		// The procedure gets a code, 1 for assumed by rule and 2 for agreed otherwise, so the
		// boolean never maps to 0.
		if(planCon.isAssumedByRule()) {
			spObj.setIn(1);		// 1= Assumed by rule
		} else {
			spObj.setIn(2);		// 2= Agreed otherwise
		}
		// The day shift may be null, since the field starts out null.
		spObj.setIn(planCon.getAdjustByDays());		// Shift days forward if set

		dbConn.exesp(spObj);
	}

	/**
	 * Return a ordered table with all the release plans for the year 
	 * and peTitleIdInt.
	 *
	 * @param  peTitleIdInt  A Integer to be used as key for the PeTitle
	 * @param  yearForDeliveryPlan  The year of the plan
	 *
	 * @return 			An OrderedTable with GeneratePlanCon objects.
	 * @exception SQLException 	Exception against the database.
	 */
	public OrderedTable<Integer, GeneratePlanCon> getPlan(Integer peTitleIdInt, Integer yearForDeliveryPlan) throws SQLException {
		ResultSet resset = null;

		try {
			SPObj spObj = new SPObj("pkg_pe_release.get_all_for_title_and_year");
			spObj.setCur("getPlan");

			spObj.setIn(peTitleIdInt);
			spObj.setIn(yearForDeliveryPlan);

			dbConn.execute_sp(spObj, false);
	
			resset = spObj.getCur("getPlan");
			OrderedTable<Integer, GeneratePlanCon> planOrdTab = new OrderedTable<>();
			
			// Rows are keyed by release id, so a later row with the same id replaces an earlier
			// one. All rows without an id share the null key.
			while (resset.next()) {
				GeneratePlanCon outPlanCon = new GeneratePlanCon();
				outPlanCon.setNotation(resset.getString("release_name"));
				outPlanCon.setRelDate(resset.getDate("release_date"));
				outPlanCon.setRemark(resset.getString("remark"));
				outPlanCon.setPeriodID(new Integer(resset.getInt("pe_period_id")));
				// getInt returns 0 for SQL NULL, so wasNull is needed to tell a NULL apart from a
				// real 0. It must be called right after that getInt.
				if (resset.wasNull()) {outPlanCon.setPeriodID(null);};
				outPlanCon.setReleaseID(new Integer(resset.getInt("pe_release_id")));			
				if (resset.wasNull()) {outPlanCon.setReleaseID(null);};
				planOrdTab.put(outPlanCon.getReleaseID(), outPlanCon);
			} // End of loop
			return planOrdTab;
		} finally {
			// Closing is attempted even when the read fails. A failure while closing is ignored so
			// that it cannot hide the original exception, and both statements are always released.
			if (resset != null)
				try {
					resset.close();
				} catch (SQLException e) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}

	}

	/**
	 * Return a ordered table with all the release plans for the year 
	 * and peTitle, with the arrival registration status.
	 *
	 * @param  inPlanCon     A GeneratePlanCon with data on organisation, premises, year and peTitle.
	 *	
	 *
	 * @return 			An OrderedTable with GeneratePlanCon objects.
	 * @exception SQLException 	Exception against the database.
	 */
	public OrderedTable<Integer, GeneratePlanCon> getArrivalsPlan(GeneratePlanCon inPlanCon) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_pe_release.get_arr_reg_info_for_title");
			spObj.setCur("getArrivalsPlan");

			// The organisation and premises strings are bound first, then the title and the year,
			// in the order the procedure expects.
			spObj.setIn(inPlanCon.getGeOrgIdAccountStr());
			spObj.setIn(inPlanCon.getGeOrgIdUnitStr());
			spObj.setIn(inPlanCon.getGePremisesIdStr());

			spObj.setIn(inPlanCon.getPeTitleID());
			spObj.setIn(inPlanCon.getYear());

			dbConn.execute_sp(spObj, false);
	
			resset = spObj.getCur("getArrivalsPlan");
			OrderedTable<Integer, GeneratePlanCon> planOrdTab = new OrderedTable<>();
			while (resset.next()) {

				GeneratePlanCon outPlanCon = new GeneratePlanCon();
				outPlanCon.setNotation(resset.getString("release_name"));
				outPlanCon.setRelDate(resset.getDate("release_date"));
				outPlanCon.setRemark(resset.getString("remark"));
				outPlanCon.setReleaseID(new Integer(resset.getInt("pe_release_id")));
				if (resset.wasNull()) {outPlanCon.setReleaseID(null);};
				outPlanCon.setPeriodID(new Integer(resset.getInt("pe_period_id")));
				if (resset.wasNull()) {outPlanCon.setPeriodID(null);};
				// The title id is not read from the row. It is copied from the request to every
				// row.
				outPlanCon.setPeTitleID(inPlanCon.getPeTitleID());

				outPlanCon.setAggregatedRegStatus(resset.getInt("reg_status"));
				// A NULL status is stored as 0, so after this method the status is never null.
				if (resset.wasNull()) {outPlanCon.setAggregatedRegStatus(0);};

				planOrdTab.put(outPlanCon.getReleaseID(), outPlanCon);

			} // End of loop
			return planOrdTab;
		} finally {
			if (resset != null)
				try {
					resset.close();
				} catch (SQLException e) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	} 


}
