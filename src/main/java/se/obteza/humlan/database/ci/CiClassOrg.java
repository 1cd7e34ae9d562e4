/*
 * Adds, removes and lists links between CI classes and organisation units by calling stored
 * procedures through a shared DBConn. The insert and delete calls only pass arguments. The listing
 * call opens a named cursor and turns each row into a BorrClassCon keyed by class id.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 *         Wrapperclass for pkg_tab_ci_class_org
 */
public class CiClassOrg {
  /**
   * Connection supplied by the caller and used by every method; the listing method also closes its
   * statements on it when done.
   */
  private DBConn dbConn = null;

  //Constructor
  public CiClassOrg(DBConn db) {
    dbConn = db;
  }

  public void addCiClassOrg(Integer geOrgIdUnit, Integer ciClassId) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ci_class_org.dml_insert");
    // The class id is set before the org unit id, the reverse of this method's parameter order.
    spObj.setIn(ciClassId);
    spObj.setIn(geOrgIdUnit);
    dbConn.exesp(spObj);
  }

  public void delCiClassOrg(Integer geOrgIdUnit, Integer ciClassId) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ci_class_org.dml_delete");
    spObj.setIn(ciClassId);
    spObj.setIn(geOrgIdUnit);
    dbConn.exesp(spObj);
  }

  /**
   * Motsvarar sp get_all_for_org_unit i pkg_ci_class_org. 
   * Returnerar en OrderedTable som innehåller ett BorrClassCon objekt per rad. 
   */
  public OrderedTable<Integer, BorrClassCon> getAllClassForOrg(Integer geOrgIdUnit) throws SQLException {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj("pkg_ci_class_org.get_all_for_org_unit");
      spObj.setCur("getClassForUnit");
      spObj.setIn(geOrgIdUnit);
      dbConn.execute_sp(spObj, false);
      resset=spObj.getCur("getClassForUnit");
      OrderedTable<Integer, BorrClassCon> cosenTab = new OrderedTable<Integer, BorrClassCon>(); 
      while(resset.next()) {
        BorrClassCon borrClassCon = new BorrClassCon(resset.getInt("ci_class_id"));
        borrClassCon.nameStr = resset.getString("name");
        borrClassCon.descStr = resset.getString("descr");
        cosenTab.put(borrClassCon.getId(),borrClassCon);
      }
      return cosenTab;
    } finally { 
      // A failure to close the result set is ignored so that the statement cleanup on dbConn still
      // runs.
      if(resset!=null) try {resset.close();} catch(SQLException e) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }        
  }

}
