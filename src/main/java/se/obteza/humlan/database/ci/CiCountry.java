/*
 * Creates, changes, deletes and lists country records by calling stored procedures through a
 * shared DBConn. Writes copy fields from a CiCountryCon into SPObj arguments in a fixed order, and
 * an insert copies the generated id back into that object. Both listing methods call the same
 * procedure. One reads only the basic columns; the other also reads the phone area code format and
 * formatted create and modify info. Each listing closes its result set and statements before
 * returning or throwing.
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
 * 	Wrapperclass for pkg_ci_country
 */
public class CiCountry {
  private DBConn dbConn = null;

  /** Constructs an instance that will use the DBConn as database connector.*/
  public CiCountry(DBConn db) {
    dbConn = db;
  }
  
  /**
   * Motsvarar sp do_insert i pkg_ci_country.
   */
  public void insert(CiCountryCon ciCountryCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_country.do_insert");
    spObj.setIn(ciCountryCon.nameStr);
    spObj.setIn(ciCountryCon.abbrStr);
    spObj.setIn(ciCountryCon.countryCodeStr);
    spObj.setIn(ciCountryCon.phoneAreaCodeFormat);
    // Registers the out parameter that carries the new row id, which is read back after the call
    // and stored on the passed object, so the caller gets the id without another query.
    spObj.setOutint("id");
    dbConn.exesp(spObj);
    ciCountryCon.setId(spObj.getInt("id"));
  }
  
  /**
   * Motsvarar sp do_update i pkg_ci_country.
   */
  public void update(CiCountryCon ciCountryCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_country.do_update");
    // The id comes first, followed by the same four values in the same order as insert.
    spObj.setIn(ciCountryCon.getId());
    spObj.setIn(ciCountryCon.nameStr);
    spObj.setIn(ciCountryCon.abbrStr);
    spObj.setIn(ciCountryCon.countryCodeStr);
    spObj.setIn(ciCountryCon.phoneAreaCodeFormat);
    dbConn.exesp(spObj);
  }
  
  /**
   * Motsvarar sp do_delete i pkg_ci_country.
   */
  public void delete(Integer id) throws SQLException {
    SPObj spObj = new SPObj("pkg_ci_country.do_delete");
    spObj.setIn(id);
    dbConn.exesp(spObj);
  }
  
  
  /**
   * Motsvarar sp get_all i pkg_ci_country. 
   * Returnerar en OrderedTable som innehåller ett CiCountryCon objekt per rad. 
   */
  public OrderedTable<Integer, CiCountryCon> getAll() throws SQLException {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj("pkg_ci_country.get_all");
      // The cursor name is only a key: the same name fetches the open result set after the call.
      spObj.setCur("getAll");
      dbConn.execute_sp(spObj, false);
      resset=spObj.getCur("getAll");
      OrderedTable<Integer, CiCountryCon> ordTab = new OrderedTable<Integer, CiCountryCon>(); 
      while(resset.next()) {
        // getInt yields 0 for a null id column, so such a row would be stored under key 0.
        Integer id = Integer.valueOf(resset.getInt("ci_country_id"));
        CiCountryCon countryCon = new CiCountryCon(id);
        countryCon.nameStr = resset.getString("name");
        countryCon.abbrStr = resset.getString("abbr");
        // phoneAreaCodeFormat, createdStr and modifiedStr stay unset in this lighter listing; use
        // getAllInfo when they are needed.
        countryCon.countryCodeStr = resset.getString("phone_country_code");
        ordTab.put(id,countryCon);
      }
      return ordTab;
    } finally { 
      // Close errors on the result set are swallowed so that the statement cleanup below still
      // runs, even when reading a row failed.
      if(resset!=null) try {resset.close();} catch(SQLException e) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }        
  }

  /**
   * Motsvarar sp get_all i pkg_ci_country. 
   * Returnerar en OrderedTable som innehåller ett CiCountryCon objekt per rad. 
   */
  public OrderedTable<Integer, CiCountryCon> getAllInfo() throws SQLException {
    ResultSet resset = null;
    try {
      SPObj spObj = new SPObj("pkg_ci_country.get_all");
      spObj.setCur("getAllInfo");
      dbConn.execute_sp(spObj, false);
      resset=spObj.getCur("getAllInfo");
      OrderedTable<Integer, CiCountryCon> ordTab = new OrderedTable<Integer, CiCountryCon>(); 
      while(resset.next()) {
        Integer tempInt = Integer.valueOf(resset.getInt("ci_country_id"));
        CiCountryCon ciCountryCon = new CiCountryCon(tempInt);
        ciCountryCon.nameStr = resset.getString("name");
        ciCountryCon.abbrStr = resset.getString("abbr");
        ciCountryCon.countryCodeStr = resset.getString("phone_country_code");
        ciCountryCon.phoneAreaCodeFormat = resset.getString("phone_area_code_format");
        // For both create and modify, the timestamp and the user id are merged into one display
        // string.
        ciCountryCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
        ciCountryCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));
        ordTab.put(tempInt,ciCountryCon);
      }
      return ordTab;
    } finally { 
      if(resset!=null) try {resset.close();} catch(SQLException e) {}
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }        
  }

}
