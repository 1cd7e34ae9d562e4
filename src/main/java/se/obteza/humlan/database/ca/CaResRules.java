package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ci.BorrCatCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for booking groups (res rules).
 */
public class CaResRules {

  /**
   * Database connection.
   */
	private DBConn dbConn = null;
	
  /*----------------------------------------------------------------------------------------------------------------------------------
		 Constructor
  ----------------------------------------------------------------------------------------------------------------------------------*/
	/**
	 * Constructor.
	 *
   * @param 	db 		The DBConn handle.
	 */
	public CaResRules(DBConn db) {
		dbConn = db;
	}
    
  /*----------------------------------------------------------------------------------------------------------------------------------
		 Methods
  ----------------------------------------------------------------------------------------------------------------------------------*/
	/**
	 * Adds a new booking group (res rule) connected to the supplied organisation.
	 *
	 * @param resRuleCon <i>CaResRulesCon</i> object describing the new res rule.
	 * @param orgidInt The <i>ge_org_id<i> identifying the organisation.
   * @see	se.obteza.humlan.database.ca.CaResRulesCon
	 */
	public Integer addResRule(CaResRulesCon resRuleCon, Integer orgidInt) throws SQLException { 
    // Parameters are bound in position order: first the owning organisation, then the organisation
    // from the container.
    SPObj spObj = new SPObj("pkg_ca_org_booking_grp.do_insert");
    spObj.setIn(orgidInt);
    spObj.setIn(resRuleCon.orgidInt);
    spObj.setIn(resRuleCon.priorityInt);
    spObj.setIn(resRuleCon.pickPriorityInt);
    // The boolean capture control is sent to the database as the integer 1 or 0.
    if (resRuleCon.captureControl)
      spObj.setIn(1);
    else
      spObj.setIn(0);
    // The out parameter names must match the names later read with getInt.
    spObj.setOutint("priorseq");
    spObj.setOutint("id");
    dbConn.exesp(spObj);
    // As a side effect, the generated booking group sequence is written back into resRuleCon; the
    // new row id is the return value.
    resRuleCon.prioritySeqInt = spObj.getInt("priorseq");
    return spObj.getInt("id");
	}

	/**
	 * Updates a booking group (resrule) for the supplied organisation.
	 *
   * @param resRuleCon <i>CaResRulesCon</i> object describing the booking group.
   * @see	se.obteza.humlan.database.ca.CaResRulesCon
	 */
	public void updateResRule(CaResRulesCon resRuleCon) throws SQLException {
    // The updateCaptureControl flag chooses between a booking group update keyed by prioritySeqInt
    // and an organisation booking group update keyed by idInt.
    if (resRuleCon.updateCaptureControl) { // update the booking group including capture control
      SPObj spObj = new SPObj("pkg_tab_ca_booking_grp.dml_update");
      spObj.setIn(resRuleCon.prioritySeqInt);
      spObj.setIn(resRuleCon.orgidInt);
      spObj.setIn(resRuleCon.priorityInt);
      if (resRuleCon.captureControl)
        spObj.setIn(1);
      else
        spObj.setIn(0);
      dbConn.exesp(spObj);
    } else {                             // update pick priority only
      SPObj spObj = new SPObj("pkg_tab_ca_org_booking_grp.dml_update");
      spObj.setIn(resRuleCon.idInt);
      spObj.setIn(resRuleCon.pickPriorityInt);
      dbConn.exesp(spObj);
    }
	}

	/**
	 * Deletes a booking group (resrule) for the supplied organisation. 
	 *
   * @param resRuleCon <i>CaResRulesCon</i> object describing the booking group.
   * @see   se.obteza.humlan.database.ca.CaResRulesCon
	 */
	public void delResRule(CaResRulesCon resRuleCon) throws SQLException {
      // Both the booking group id (prioritySeqInt) and the organisation booking group id (idInt)
      // must be set before calling this.
      SPObj spObj = new SPObj("pkg_ca_org_booking_grp.do_delete");
      spObj.setIn(resRuleCon.prioritySeqInt);
      spObj.setIn(resRuleCon.idInt);
      dbConn.exesp(spObj);
	}
 
	/**
	 * Adds a borrower category connected to the supplied booking group.
	 *
	 * @param bookingGrpIdInt The <i>ca_booking_grp_id<i> identifying the booking group.
   * @param borrCatIdInt    The <i>ci_borr_cat_id<i> identifying the borrower category.
	 */
	public void addBorrCat(Integer bookingGrpIdInt, Integer borrCatIdInt) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_book_grp_borr_cat.dml_insert");
		spObj.setIn(bookingGrpIdInt);
		spObj.setIn(borrCatIdInt);
		dbConn.exesp(spObj);
	}

	/**
	 * Deletes a borrower category connected to the supplied booking group.
	 *
   * @param bookingGrpIdInt The <i>ca_booking_grp_id<i> identifying the booking group.
   * @param borrCatIdInt    The <i>ci_borr_cat_id<i> identifying the borrower category.
	 */
	public void delBorrCat(Integer bookingGrpIdInt, Integer borrCatIdInt) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_book_grp_borr_cat.dml_delete");
		spObj.setIn(bookingGrpIdInt);
		spObj.setIn(borrCatIdInt);
		dbConn.exesp(spObj);
	}
  
	/**
	 * Returns an ordered table containing <i>CaResRulesCon</i> objects for all 
	 * booking groups (res rules) for the supplied organisation.
	 * Returns an empty table if no booking groups (res rules) exists for the 
	 * supplied organisation.
	 *
   * @param orgIdInt The <i>ge_org_id<i> identifying the organisation.
   * @see	se.obteza.humlan.database.ca.CaResRulesCon
	 */
	public OrderedTable<Integer, CaResRulesCon> getAllResRules(Integer orgIdInt) throws SQLException { 
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj("pkg_ca_org_booking_grp.get_all_for_ge_org_id");
      spObj.setCur("getAllResRules");
			spObj.setIn(orgIdInt);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllResRules");
			/**
			 * We need GeOrganisationCon for later checks.
			 */
      OrderedTable<Integer, GeOrganisationCon> orgInfoOrdTab = GlobalInfo.getAllOrgInfo();
			OrderedTable<Integer, CaResRulesCon> ordTab = new OrderedTable<Integer, CaResRulesCon>();
      while (resset.next()) {
				CaResRulesCon resCon = new CaResRulesCon();
				resCon.idInt = new Integer(resset.getInt("ca_org_booking_grp_id"));
				resCon.prioritySeqInt = new Integer(resset.getInt("ca_booking_grp_id"));
				resCon.priorityInt = new Integer(resset.getInt("priority"));
				// ge_org_id is read as a string and parsed, so a NULL or non-numeric value throws
				// NumberFormatException.
				resCon.orgidInt = new Integer(resset.getString("ge_org_id"));
				resCon.orgCodeStr = resset.getString("ge_org_code");
				resCon.orgNameStr = resset.getString("ge_org_name");
				resCon.pickPriorityInt = new Integer(resset.getInt("pick_priority"));
				resCon.captureControl = (resset.getInt("capture_control") == 1) ? true : false;
        /**
         * Check if this organisation is closed.
         */
				GeOrganisationCon geOrganisationCon = orgInfoOrdTab.get(resCon.orgidInt);
				// An organisation counts as closed exactly when it has a substitute organisation
				// id.
				resCon.isClosed = (geOrganisationCon.getOrgIdSubstituteInt() != null);
				resCon.createdStr = (Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")));
				resCon.modifiedStr = (Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")));
				// Rows are keyed by ca_org_booking_grp_id, not by ca_booking_grp_id.
				ordTab.put(resCon.idInt, resCon); // resCon.<primary key>
			}
			return ordTab;
		} finally {
      if ( resset != null )
        try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
	}

	/**
	 * Returns an ordered table containing IdCodeNameCon objects for all 
	 * cooperative organisations that could be connected to a booking groups 
	 * (res rules) for the supplied organisation.
	 *
   * @param orgIdInt The <i>ge_org_id<i> identifying the organisation.
   * @see	se.obteza.humlan.database.IdCodeNameCon
	 */
	public OrderedTable<Integer, IdCodeNameCon> getAllValidOrg(Integer orgIdInt) throws SQLException { 
     ResultSet resset = null;
    try {    
      SPObj spObj = new SPObj("pkg_ca_org_booking_grp.get_valid_org");
      spObj.setCur("getAllValidOrg");
      spObj.setIn(orgIdInt);
      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("getAllValidOrg");
      /**
       * We need GeOrganisationCon for later checks.
       */
      OrderedTable<Integer, GeOrganisationCon> orgInfoOrdTab = GlobalInfo.getAllOrgInfo();
      OrderedTable<Integer, IdCodeNameCon> ordTab = new OrderedTable<Integer, IdCodeNameCon>();
      while (resset.next()) {
        // getInt returns 0 for a SQL NULL, and the value is autoboxed so it can be used to look up
        // the Integer key.
        Integer geOrgId = resset.getInt("ge_org_id");
        /**
         * Look up the organisation information, including any substitute.
         */
        GeOrganisationCon geOrganisationCon = orgInfoOrdTab.get(geOrgId); // Integer
        IdCodeNameCon idCodeNameCon = new IdCodeNameCon();
        // The code, name and substitute are taken from the cached organisation info, not from the
        // result set; an uncached id throws NullPointerException.
        idCodeNameCon.codeStr = geOrganisationCon.getCodeStr();
        idCodeNameCon.idInt = geOrgId; // Integer
        idCodeNameCon.idIntSubstitute = geOrganisationCon.getOrgIdSubstituteInt();
        idCodeNameCon.nameStr = geOrganisationCon.getNameStr();
        idCodeNameCon.shortNameStr = geOrganisationCon.getShortNameStr();
        ordTab.put(geOrgId, idCodeNameCon);
      }
      return ordTab;
    } finally {
      if ( resset != null )
        try { resset.close(); } catch (SQLException ex) { }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
	}

  /**
   * Returns an ordered table containing <i>BorrCatCon</i> objects for all 
   * categories connected to the supplied booking group.
   *
   * @param bookingGrpIdInt The <i>ca_booking_grp_id<i> identifying the booking group (ca res rule).
   * @see	se.obteza.humlan.database.ci.BorrCatCon
   */
	public OrderedTable<Integer, BorrCatCon> getBorrCat(Integer bookingGrpIdInt) throws SQLException { 
     ResultSet resset = null;
    try {    
      SPObj spObj = new SPObj("pkg_ca_booking_grp_borr_cat.get_all_borr_cat");
      spObj.setCur("getBorrCat");
      spObj.setIn(bookingGrpIdInt);
      dbConn.execute_sp(spObj, false);
   		resset = spObj.getCur("getBorrCat");
			OrderedTable<Integer, BorrCatCon> ordTab = new OrderedTable<Integer, BorrCatCon>();
			while (resset.next()) {
				// The borrower category id is passed to the constructor, and getId is used as the
				// table key.
				BorrCatCon borrCC = new BorrCatCon(new Integer(resset.getInt("ci_borr_cat_id")));
				borrCC.nameStr = resset.getString("name");
				borrCC.descStr = resset.getString("descr");
				ordTab.put(borrCC.getId(), borrCC);
			}
			return ordTab;
    } finally {
      if ( resset != null )
        try { resset.close(); } catch (SQLException ex) { }
	    dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
	}

}
