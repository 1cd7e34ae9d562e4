package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles database request for borrower eligibilities and inserts, deletes and returns them.
 * 
 */
public class BorrEligibility {
  
  private DBConn dbConn = null;
  
  public BorrEligibility(DBConn db) {
    this.dbConn = db;
  }
  
  /**
   * Inserts new eligibility (Connection between borrower and organisation.)
   * 
   * @param borrId borrowers id
   * @param orgId organisations id
   * @return id of the new borrower eligibility
   */
  public Integer insert(Integer borrId, Integer orgId) throws SQLException {
    // The borrower id must come before the organisation id.
    SPObj spObj = new SPObj ("pkg_ci_borr_eligibility.do_insert");
    spObj.setIn(borrId);
    spObj.setIn(orgId);
    spObj.setOutint ("ci_borr_eligibility_id");
    dbConn.exesp(spObj);
    // The id that the database generates is returned, not stored in any object.
    return spObj.getInt ("ci_borr_eligibility_id");
  }
  
  /**
   * Deletes borrower eligibility (Connection between borrower and organisation.)
   * 
   * @param id id of borrower eligibility
   */
  public void delete(Integer id) throws SQLException {
    
    SPObj spObj = new SPObj ("pkg_ci_borr_eligibility.do_delete");
    spObj.setIn(id);
    dbConn.exesp(spObj);
  }
  
  /**
   * Deletes all borrower eligibility (Connection between borrower and organisation.)
   * 
   * @param orgIdAccount id of current Organisation 
   * @param borrId id of current borrower
   */
  public void deleteForBorr (Integer orgIdAccount, Integer borrId) throws SQLException {    
    // The account organisation comes first, then the borrower, which is the reverse of the order
    // in insert.
    SPObj spObj = new SPObj ("pkg_ci_borr_eligibility.do_delete_for_borr");
    spObj.setIn(orgIdAccount);
    spObj.setIn(borrId);
    dbConn.exesp(spObj);
  }

  /**
   * Returns all eligibilities for a borrower
   * 
   * @param orgIdAccount user's organization's id
   * @param borrId borrower's id
   * @return an OrderedTable with all eligibilities, key: eligibility id, value: a class
   *         BorrEligibilityCon
   */
  public OrderedTable<Integer, BorrEligibilityCon> getAllInfoForBorr
                                                   (Integer orgIdAccount, Integer borrId) throws SQLException {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj ("pkg_ci_borr_eligibility.get_all_for_account_borr");
      spObj.setCur ("getAllInfo");
      spObj.setIn (orgIdAccount);
      spObj.setIn (borrId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllInfo");

      OrderedTable<Integer, BorrEligibilityCon> eligibilityOrdTab = new OrderedTable<>();
      while (resset.next ()) {
        BorrEligibilityCon eligibilityCon = new BorrEligibilityCon ();
        // getInt gives 0 for a NULL column, so a missing id would become key 0.
        eligibilityCon.eligibilityId = resset.getInt ("ci_borr_eligibility_id");
        eligibilityCon.orgIdAccount = resset.getInt ("ge_org_id_account");
        eligibilityCon.orgId = resset.getInt ("ge_org_id");
        eligibilityCon.orgName = resset.getString ("ge_org_id_name");
        eligibilityCon.createdStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("create_datetime"),
                               resset.getString ("sy_user_id_create"));
        eligibilityCon.modifiedStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("modify_datetime"),
                               resset.getString ("sy_user_id_modify"));
        // Rows are keyed by eligibility id, so a repeated id keeps only the last row's values.
        eligibilityOrdTab.put (eligibilityCon.eligibilityId, eligibilityCon);
      }
      return eligibilityOrdTab;
    } finally {
      // The result set is closed first, then the connection's statements, even if reading a row
      // failed.
      if (resset != null) {
        try {
          resset.close ();
        } catch (java.sql.SQLException e) {}
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
}
