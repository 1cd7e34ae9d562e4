/*
 * Links il library ids to an organisation, unlinks them and lists them, each by running a stored
 * procedure through the current DBConn. Parameters are bound by position, so the order of the
 * setIn calls must match each procedure's parameter list. The connection can be swapped with
 * setDbConn between calls.
 */
package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class IlLibrary {
  private DBConn dbConn = null;
  
  public IlLibrary(DBConn db) {
    this.dbConn = db;
  }

  
  public void setDbConn(DBConn dbConn) {
    this.dbConn = dbConn;
  }

  
  public void add(Integer ilLibId, Integer orgId) throws SQLException {
    SPObj spObj = new SPObj("pkg_il_library.do_insert");
    spObj.setIn(ilLibId);
    spObj.setIn(orgId);
    spObj.setOutint("out_il_library_id");
    this.dbConn.exesp(spObj);
  }


  
  public void delete(Integer ilLibId, Integer orgId) throws SQLException {
    SPObj spObj = new SPObj("pkg_il_library.do_delete");
    spObj.setIn(ilLibId);
    spObj.setIn(orgId);
    this.dbConn.exesp(spObj);
  }


  
  public OrderedTable<Integer, String> getAll(Integer orgId) throws SQLException {
    ResultSet resultSet = null;
    try {
      SPObj spObj = new SPObj("pkg_il_library.get_all_for_ge_org_id");
      spObj.setCur("getAll");
      spObj.setIn(orgId);
      // The cursor must be registered with setCur before execution and then fetched under the same
      // name.
      this.dbConn.execute_sp(spObj, false);
      resultSet = spObj.getCur("getAll");
      OrderedTable<Integer, String> orderedTable = new OrderedTable<>();
      while (resultSet.next()) {
        orderedTable.put(new Integer(resultSet.getInt("il_library_id")), resultSet
            .getString("name"));
      }
      return orderedTable;
    } finally {
      // Cleanup runs even if reading the rows fails. A failing close of the result set is
      // swallowed so that both statement closes below still run.
      if (resultSet != null)
        try {
          resultSet.close();
        } catch (SQLException e) {} 
      this.dbConn.closecStmt();
      this.dbConn.closeCallableStatement();
    } 
  }
}
