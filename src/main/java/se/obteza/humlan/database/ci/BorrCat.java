package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Inserts, updates and deletes a borrower category
 */
public class BorrCat {

  private DBConn dbConn = null;

  public BorrCat (DBConn db) {
    this.dbConn = db;
  }

  /**
   * Returns all borrower categories for the account organisation
   * 
   * @return OrderedTable that maps ci_borr_cat_id (Integer) to name (String)
   */
  public OrderedTable<Integer, String> getAllCat () throws SQLException {
    // The result set is closed in the finally block below, together with the connection's
    // statements, whether reading succeeds or fails.
    ResultSet resset = null;

    try {
      // This reads the same procedure as the overloads below, but passes the organisation of the
      // logged-in account instead of a caller-given id.
      SPObj spObj = new SPObj ("pkg_ci_borr_cat.get_all_for_account_org");
      spObj.setCur ("getAllCat");
      spObj.setIn (GlobalInfo.getAcctOrgId ());
      // The cursor can only be read after the call has run, so setCur must precede execute_sp and
      // getCur must follow it.
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllCat");

      OrderedTable<Integer, String> catOrdTab = new OrderedTable<> ();
      while (resset.next ()) {
        catOrdTab.put (new Integer (resset.getInt ("ci_borr_cat_id")), resset.getString ("name"));
      }
      return catOrdTab;
    } finally {
      // resset stays null when the call throws before the cursor is fetched, so this check keeps
      // the close from failing.
      if (resset != null) {
        try {
          resset.close ();
        } catch (java.sql.SQLException e) {
        }
      }
      // Both statements on the shared connection are closed, even when the result set could not be
      // opened.
      dbConn.closecStmt ();
      dbConn.closeCallableStatement ();
    }
  }
  /**
   * Returns all borrower categories for the given organisation
   * 
   * @return OrderedTable that maps ci_borr_cat_id (Integer) to name (String)
   */
  public OrderedTable<Integer, String> getAllCat (Integer orgId) throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj ("pkg_ci_borr_cat.get_all_for_account_org");
      // A separate cursor name from the account-organisation overload, read back under the same
      // name two lines below.
      spObj.setCur ("getAllCat2");
      spObj.setIn (orgId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllCat2");

      OrderedTable<Integer, String> catOrdTab = new OrderedTable<> ();
      while (resset.next ()) {
        catOrdTab.put (new Integer (resset.getInt ("ci_borr_cat_id")), resset.getString ("name"));
      }
      return catOrdTab;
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
   * Returns a OrderedTable that maps ci_borr_cat_id (Integer) to a BorrCatCon
   */
  public OrderedTable<Integer, BorrCatCon> getAllBorrCatInfo (Integer orgId) throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj ("pkg_ci_borr_cat.get_all_for_account_org");
      spObj.setCur ("getAllBorrCatInfo");
      spObj.setIn (orgId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllBorrCatInfo");

      OrderedTable<Integer, BorrCatCon> ordTab = new OrderedTable<> ();
      while (resset.next ()) {
        Integer tempInt = new Integer (resset.getInt ("ci_borr_cat_id"));
        BorrCatCon borrCatCon = new BorrCatCon (tempInt);
        borrCatCon.nameStr = resset.getString ("name");
        borrCatCon.descStr = resset.getString ("descr");
        // The month count is kept twice, as an int and as an Integer, and the Integer is the value
        // that insert and update send.
        borrCatCon.monthsint = resset.getInt ("hist_no_of_month");
        borrCatCon.months = new Integer (borrCatCon.monthsint);
        // The column holds an integer flag, and only 1 counts as true.
        borrCatCon.showHistExternal = resset.getInt ("show_hist_external") == 1;
        borrCatCon.createdStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("create_datetime"),
                                          resset.getString ("sy_user_id_create"));
        borrCatCon.modifiedStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("modify_datetime"),
                                          resset.getString ("sy_user_id_modify"));
        ordTab.put (tempInt, borrCatCon);
      }
      return ordTab;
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
   * Inserts a new borrower category
   * 
   * @param borrCatCon a class containing simple data related to a borrower category
   * @param orgId the organization's id, to which the new category belongs
   */
  public void insert (BorrCatCon borrCatCon, Integer orgId) throws SQLException {
    // The parameters are positional and must keep the order that do_insert expects: organisation,
    // name, description, months, flag.
    SPObj spObj = new SPObj ("pkg_ci_borr_cat.do_insert");
    spObj.setIn (orgId);
    spObj.setIn (borrCatCon.nameStr);
    spObj.setIn (borrCatCon.descStr);
    spObj.setIn (borrCatCon.months);
    spObj.setIn (borrCatCon.showHistExternal);
    spObj.setOutint ("id");
    dbConn.exesp (spObj);
    // The id that the database generates is written back into the given object, so the caller's
    // instance carries it afterwards.
    borrCatCon.setId (spObj.getInt ("id"));
  }

  /**
   * Updates a borrower category
   * 
   * @param borrCatCon a class containing simple data related to a borrower category
   */
  public void update (BorrCatCon borrCatCon) throws SQLException {
    SPObj spObj = new SPObj ("pkg_ci_borr_cat.do_update");
    // The same order as insert, but the category id takes the place of the organisation id.
    spObj.setIn (borrCatCon.getId ());
    spObj.setIn (borrCatCon.nameStr);
    spObj.setIn (borrCatCon.descStr);
    spObj.setIn (borrCatCon.months);
    spObj.setIn (borrCatCon.showHistExternal);
    dbConn.exesp (spObj);
  }

  /**
   * Deletes a borrower category
   * 
   * @param id the borrower category's id
   */
  public void delete (Integer id) throws SQLException {
    SPObj spObj = new SPObj ("pkg_ci_borr_cat.do_delete");
    spObj.setIn (id);
    dbConn.exesp (spObj);
  }

}
