package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Inserts, updates and deletes a borrower class
 */
public class BorrClass {

  private DBConn dbConn = null;

  public BorrClass (DBConn db) {
    this.dbConn = db;
  }

  /**
   * Inserts a new borrower class
   * 
   * @param borrClassCon a class containing simple data related to a borrower class
   */
  public void insert (BorrClassCon borrClassCon, Integer orgId) throws SQLException {
    // orgId is never sent; the procedure receives only the name and the description.
    SPObj spObj = new SPObj ("pkg_tab_ci_class.dml_insert");
    spObj.setIn (borrClassCon.nameStr);
    spObj.setIn (borrClassCon.descStr);
    // The out parameter is registered after the inputs and read back by this name once the call
    // has run.
    spObj.setOutint ("ci_class_id");
    dbConn.exesp (spObj);
    borrClassCon.setId (spObj.getInt ("ci_class_id"));
  }

  /**
   * Updates a borrower class
   * 
   * @param borrClassCon a class containing simple data related to a borrower class
   */
  public void update (BorrClassCon borrClassCon) throws SQLException {
    SPObj spObj = new SPObj ("pkg_tab_ci_class.dml_update");
    spObj.setIn (borrClassCon.getId ());
    spObj.setIn (borrClassCon.nameStr);
    spObj.setIn (borrClassCon.descStr);
    dbConn.exesp (spObj);
  }

  /**
   * Deletes a borrower class
   * 
   * @param id the borrower class' id
   */
  public void delete (Integer id) throws SQLException {
    SPObj spObj = new SPObj ("pkg_tab_ci_class.dml_delete");
    spObj.setIn (id);
    dbConn.exesp (spObj);
  }


  /**
   * Returns all classes
   * 
   * @return OrderedTable that maps ci_class_id (Integer) to name (String)
   */
  public OrderedTable<Integer, String> getAllClass () throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj ("pkg_ci_class.get_all");
      spObj.setCur ("getAllClass");
      // An explicit null organisation is passed, with a cast so the Integer overload of setIn is
      // chosen.
      spObj.setIn ( (Integer) null);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllClass");

      OrderedTable<Integer, String> grpOrdTab = new OrderedTable<> ();
      while (resset.next ()) {
        grpOrdTab.put (new Integer (resset.getInt ("ci_class_id")), resset.getString ("name"));
      }
      return grpOrdTab;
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
   * Returns all classes for the given organisation
   * 
   * @return OrderedTable that maps ci_class_id (Integer) to name (String)
   */
  public OrderedTable<Integer, String> getAllClass (Integer orgId) throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj ("pkg_ci_class.get_all");
      // The cursor name differs from the one in getAllClass(), and getCur must be given the same
      // name.
      spObj.setCur ("getAllClass2");
      spObj.setIn (orgId);
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllClass2");

      OrderedTable<Integer, String> grpOrdTab = new OrderedTable<> ();
      while (resset.next ()) {
        grpOrdTab.put (new Integer (resset.getInt ("ci_class_id")), resset.getString ("name"));
      }
      return grpOrdTab;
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
   * Returns all info for classes
   * 
   * @return OrderedTable that maps ci_class_id (Integer) to a BorrClassCon
   */
  public OrderedTable<Integer, BorrClassCon> getAllInfo () throws SQLException {
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj ("pkg_ci_class.get_all");
      // Unlike the getAllClass overloads, no organisation parameter is set before the call.
      spObj.setCur ("getAllInfo");
      dbConn.execute_sp (spObj, false);
      resset = spObj.getCur ("getAllInfo");

      OrderedTable<Integer, BorrClassCon> grpOrdTab = new OrderedTable<> ();
      while (resset.next ()) {
        Integer tempInt = new Integer (resset.getInt ("ci_class_id"));
        BorrClassCon borrClassCon = new BorrClassCon (tempInt);
        borrClassCon.nameStr = resset.getString ("name");
        borrClassCon.descStr = resset.getString ("descr");

        // The creation and modification columns are merged into display strings, so the raw
        // timestamps are not kept.
        borrClassCon.createdStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("create_datetime"),
                                          resset.getString ("sy_user_id_create"));
        borrClassCon.modifiedStr =
            Validate.formatCreateModInfo (resset.getTimestamp ("modify_datetime"),
                                          resset.getString ("sy_user_id_modify"));
        grpOrdTab.put (tempInt, borrClassCon);
      }
      return grpOrdTab;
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
