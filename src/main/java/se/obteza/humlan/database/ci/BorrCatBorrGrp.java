package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class BorrCatBorrGrp {

  private DBConn dbConn = null;

  public BorrCatBorrGrp (DBConn db) {
    this.dbConn = db;
  }


  /**
   * Adds a Borrower Group to a Borrower Category
   * 
   * @param BorrCatId a Borrower Categorys id
   * @param BorrGrpId a Borrower Groups id
   */
  public void addBorrCatBorrGrp (Integer BorrCatId, Integer BorrGrpId) throws SQLException {

    // Insertion uses the pkg_tab_ci_borr_cat_borr_grp package, while delete and the reads use
    // pkg_ci_borr_cat_borr_grp.
    SPObj spObj = new SPObj ("pkg_tab_ci_borr_cat_borr_grp.dml_insert");

    spObj.setIn (BorrCatId);
    spObj.setIn (BorrGrpId);
    dbConn.exesp (spObj);

  }

  /**
   * Removes a Borrower Group from a Borrower Category
   * 
   * @param BorrCatId a Borrower Categorys id
   * @param BorrGrpId a Borrower Groups id
   */
  public void delBorrCatBorrGrp (Integer BorrCatId, Integer BorrGrpId) throws SQLException {

    // The category id must come before the group id, the same order as in addBorrCatBorrGrp.
    SPObj spObj = new SPObj ("pkg_ci_borr_cat_borr_grp.do_delete");

    spObj.setIn (BorrCatId);
    spObj.setIn (BorrGrpId);
    dbConn.exesp (spObj);
  }

  /**
   * @return Returns a table containing the id, name and description for the borrower groups of a
   *         specific borrower category
   */
  public IdCodeNameTable<Integer, String, String> getGrpIdTab (Integer BorrCatId)
      throws SQLException {
    ResultSet resset = null;
    try {

      SPObj spObj = new SPObj ("pkg_ci_borr_cat_borr_grp.get_all_for_borr_cat");
      spObj.setCur ("getBorrGrpForBorrCat");
      spObj.setIn (BorrCatId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getBorrGrpForBorrCat");
      IdCodeNameTable<Integer, String, String> GrpIdTab = new IdCodeNameTable<> ();
      while (resset.next ()) {
        // Each row supplies an id, a name and a description; the name fills the middle column of
        // the table.
        GrpIdTab.put (new Integer (resset.getInt ("ci_borr_grp_id")), resset.getString ("name"),
                      resset.getString ("descr"));
      }
      return GrpIdTab;
    } finally {
      if (resset != null) {
        try {
          resset.close ();
        } catch (java.sql.SQLException e) {
        }
      }
      dbConn.closecStmt ();
      dbConn.closeCallableStatement ();
    }
  }

  /**
   * @return Returns a OrderTable containing the id and name for the borrower groups of a
   *         specific borrower category
   */
  public OrderedTable<Integer, String> getGrpIdOrdTab (Integer BorrCatId) throws SQLException {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj ("pkg_ci_borr_cat_borr_grp.get_all_for_borr_cat");
      // This uses the same cursor name as getGrpIdTab, which is harmless because each call closes
      // its statements in finally.
      spObj.setCur ("getBorrGrpForBorrCat");
      spObj.setIn (BorrCatId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getBorrGrpForBorrCat");
      OrderedTable<Integer, String> GrpIdTab = new OrderedTable<> ();
      while (resset.next ()) {
        // getInt returns 0 for a NULL id, and autoboxing turns it into the key.
        GrpIdTab.put (resset.getInt ("ci_borr_grp_id"), resset.getString ("name"));
      }
      return GrpIdTab;
    } finally {
      if (resset != null) {
        try {
          resset.close ();
        } catch (java.sql.SQLException e) {
        }
      }
      dbConn.closecStmt ();
      dbConn.closeCallableStatement ();
    }
  }

}
