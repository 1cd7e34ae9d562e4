/*
 * Maintains delay fee levels, each a named day range, through stored procedures on a shared
 * DBConn. insert, update and delete pass CiDelayFeeLevelCon fields or an id as SPObj arguments,
 * and insert writes the generated id back into the object. getAllDelayFeeLevel reads every level
 * into an OrderedTable keyed by id and closes its cursor and statements in all cases.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *         CI
 * 	Wrapperclass for pkg_ci_delay_fee_level
 */
public class CiDelayFeeLevel {
  private DBConn dbConn = null;

  /** Constructs an instance that will use the DBConn as database connector.*/
  public CiDelayFeeLevel(DBConn db) {
    dbConn = db;
  }
  
  /**
   * Motsvarar sp do_insert i pkg_ci_delay_fee_level.
   */
  public void insert(CiDelayFeeLevelCon ciDelayFeeLevelCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_delay_fee_level.do_insert");
    spObj.setIn(ciDelayFeeLevelCon.nameStr);
    spObj.setIn(ciDelayFeeLevelCon.fromDayint);
    spObj.setIn(ciDelayFeeLevelCon.toDayint);
    // The new id comes back through this out parameter and is set on the object after the call.
    spObj.setOutint("id");
    dbConn.exesp(spObj);
    ciDelayFeeLevelCon.setId(spObj.getInt("id"));
  }
  
  /**
   * Motsvarar sp do_update i pkg_ci_delay_fee_level.
   */
  public void update(CiDelayFeeLevelCon ciDelayFeeLevelCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_delay_fee_level.do_update");
    // Update sends the id first, then name, from day and to day, matching insert's order after the
    // id.
    spObj.setIn(ciDelayFeeLevelCon.getId());
    spObj.setIn(ciDelayFeeLevelCon.nameStr);
    spObj.setIn(ciDelayFeeLevelCon.fromDayint);
    spObj.setIn(ciDelayFeeLevelCon.toDayint);
    dbConn.exesp(spObj);
  }
  
  /**
   * Motsvarar sp do_delete i pkg_ci_delay_fee_level.
   */
  public void delete(Integer id) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_delay_fee_level.do_delete");
    spObj.setIn(id);
    dbConn.exesp(spObj);
  }
  
  
  /**
   * Motsvarar sp get_all i pkg_ci_delay_fee_level. 
   * Returnerar en OrderedTable som innehåller ett CiDelayFeeLevelCon objekt per rad. 
   */
  public OrderedTable<Integer, CiDelayFeeLevelCon> getAllDelayFeeLevel() throws SQLException  {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj("pkg_ci_delay_fee_level.get_all");
      spObj.setCur("getAllDelayFeeLevel");
      dbConn.execute_sp(spObj, false);
      resset=spObj.getCur("getAllDelayFeeLevel");
      OrderedTable<Integer, CiDelayFeeLevelCon> ordTab = new OrderedTable<Integer, CiDelayFeeLevelCon>(); 
      while(resset.next()) {
        Integer idInt= Integer.valueOf(resset.getInt("ci_delay_fee_level_id"));
        CiDelayFeeLevelCon ciDelayFeeLevelCon = new CiDelayFeeLevelCon(idInt);
        ciDelayFeeLevelCon.nameStr = resset.getString("name");
        // getInt turns a null from_day or to_day into 0, so a missing value reads back as 0.
        ciDelayFeeLevelCon.fromDayint = resset.getInt("from_day");
        ciDelayFeeLevelCon.toDayint = resset.getInt("to_day");
        // Create info and modify info each become a single string built from the timestamp and the
        // user id.
        ciDelayFeeLevelCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
        ciDelayFeeLevelCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
        ordTab.put(idInt,ciDelayFeeLevelCon);
      }
      return ordTab;
    } finally { 
      // Ignoring a close failure here keeps the statement cleanup that follows from being skipped.
      if(resset!=null) try {resset.close();} catch(SQLException e) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }        
  }
}
