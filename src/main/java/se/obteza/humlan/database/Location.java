package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data access for locations through stored procedures on a shared connection that this class never
 * closes.
 */
public class Location {
  //~ Instance Variables -------------------------------------------------------------------------------------------

  private DBConn dbConn = null;

  //~ Constructors -------------------------------------------------------------------------------------------------

  /**
   * Creates a new Location object.
   *
   * @param      db                  a DBConn
   */
  public Location(DBConn db) {
    dbConn = db;
  }

  //~ Methods ------------------------------------------------------------------------------------------------------

  /**
   * Get All Locations in database.
   *
   * @return     IdCodeNameTable with all existing Locations (for GUI)
   *
   * @throws     SQLException        if the database call fails
   */
  public IdCodeNameTable<Integer, String, String> getAllLoc() throws SQLException {
    // For every cursor query, the result set and statements are closed in finally, even when
    // reading fails.
    ResultSet resset = null;
    try{
      
      //getAllLoc
      SPObj spObj = new SPObj("pkg_ca_loc.get_all");
      spObj.setCur("getAllLoc");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("getAllLoc");

      IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<Integer, String, String>();

      while (resset.next()) {
        // Table key is the location id; a duplicate id depends on IdCodeNameTable's put behaviour.
        locTab.put(new Integer(resset.getInt("ca_loc_id")),resset.getString("code"),resset.getString("name"));
      }
      return locTab;
    } finally{ 
      // Close result set and callable statment.
      if(resset != null) {
        try {resset.close();} catch( SQLException e){};
      }
      dbConn.closecStmt(); 
      dbConn.closeCallableStatement();
    }
  } 

  /**
   * Get All Locations. Administration
   *
   * @return     OrderedTable with LocationCon
   *
   * @throws     SQLException        if the database call fails
   */
  public OrderedTable<Integer, LocationCon> getAllLocAdmin() throws SQLException {
    ResultSet resset = null;
    try{    
      SPObj spObj = new SPObj("pkg_ca_loc.get_all");
      spObj.setCur("getAllLocAdmin");
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("getAllLocAdmin");

      OrderedTable<Integer, LocationCon> locTab = new OrderedTable<Integer, LocationCon>();

      while (resset.next()) {
        LocationCon lC = new LocationCon();
        lC.idint = resset.getInt("ca_loc_id");
        lC.nameStr = resset.getString("name");
        lC.codeStr = resset.getString("code");
        // getInt returns 0 for a database NULL.
        lC.externalint = resset.getInt("external");
        lC.createdStr = Validate.formatCreateModInfo(
                resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
        lC.modifiedStr = Validate.formatCreateModInfo(
                resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
        // The rows keep the order the procedure returns them in.
        locTab.put(new Integer(lC.idint),lC);
      }
      return locTab;
    } finally{ 
      // Close result set and callable statment.
      if(resset != null) {
        try {resset.close();} catch( SQLException e){};
      }
      dbConn.closecStmt(); 
      dbConn.closeCallableStatement();
    }
  } 

  /**
   * Add Location.
   *
   * @param      locationCon         LocationCon
   *
   * @throws     SQLException        if the database call fails
   */
  public void addLocation(LocationCon locationCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_insert");

    spObj.setIn(locationCon.nameStr);
    spObj.setIn(locationCon.codeStr);
    // Parameters are positional and must match the procedure's argument order.
    spObj.setIn(locationCon.externalint);
    dbConn.exesp(spObj);
  } 

  /**
   * Del Location.
   *
   * @param      locationIdint       int
   *
   * @throws     SQLException        if the database call fails
   */
  public void delLocation(int locationIdint) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_delete");
    spObj.setIn(locationIdint);
    dbConn.exesp(spObj);
  } 

  /**
   * Update Location.
   *
   * @param      locationCon         LocationCon
   *
   * @throws     SQLException        if the database call fails
   */
  public void updateLocation(LocationCon locationCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_loc.dml_update");

    // The id comes first here, unlike the insert, to match the update procedure's signature.
    spObj.setIn(locationCon.idint);
    spObj.setIn(locationCon.nameStr);
    spObj.setIn(locationCon.codeStr);
    spObj.setIn(locationCon.externalint);
    dbConn.exesp(spObj);
  } 

  /**
   * Add Location for premises.
   *
   * @param      premidInt           Integer
   * @param      locidInt            Integer
   *
   * @throws     SQLException        if the database call fails
   */
  public void addLocForGePrem(Integer premidInt, Integer locidInt) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_premises_loc.dml_insert");

    spObj.setIn(premidInt);
    spObj.setIn(locidInt);
    dbConn.exesp(spObj);
  } 

  /**
   * Del Location for premises.
   *
   * @param      premidInt           Integer
   * @param      locidInt            Integer
   *
   * @throws     SQLException        if the database call fails
   */
  public void delLocForGePrem(Integer premidInt, Integer locidInt) throws SQLException {
    // Deleting uses a different package than inserting, so the two calls are not symmetric.
    SPObj spObj = new SPObj("pkg_ca_premises_loc.do_delete");

    spObj.setIn(premidInt);
    spObj.setIn(locidInt);
    dbConn.exesp(spObj);
  } 

  /**
   * Get Location for premises.
   *
   * @param      premidint           int
   *
   * @return     IdCodeNameTable with Location for premises.
   *
   * @throws     SQLException        if the database call fails
   */
  public IdCodeNameTable<Integer, String, String> getLocForPrem(int premidint) throws SQLException {
    ResultSet resset = null;
    try{
      SPObj spObj = new SPObj("pkg_ca_premises_loc.get_all_for_premises");
    
      spObj.setCur("getLocForPrem");
      spObj.setIn(premidint);
      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("getLocForPrem");

      IdCodeNameTable<Integer, String, String> locTab = new IdCodeNameTable<Integer, String, String>();

      while (resset.next()) {
        locTab.put(new Integer(resset.getInt("ca_loc_id")),resset.getString("code"),resset.getString("name"));
      }
      return locTab;
    } finally{ 
      // Close result set and callable statment.
      if(resset != null) {
        try {resset.close();} catch( SQLException e){};
      }
      dbConn.closecStmt(); 
      dbConn.closeCallableStatement();
    }
  } 

  /**
   * get Label for Location. info is gathered from Database.
   *
   * @param      labelStr            String
   * @param      depChoiceStr        String
   * @param      locChoiceStr        String
   * @param      locDate             Date
   * @param      pubStr              String
   * @param      genericFormId       Integer
   *
   * @return     String with the Label.
   *
   * @throws     SQLException        if the database call fails
   */
  public String getLabel(String labelStr, String depChoiceStr,
                     String locChoiceStr, Date locDate,
                     String pubStr, Integer genericFormId) throws SQLException{
    SPObj spObj = new SPObj("pkg_sy_extproc.get_label");

    spObj.setIn(labelStr);
    spObj.setIn(depChoiceStr);
    spObj.setIn(locChoiceStr);
    spObj.setIn(locDate);
    spObj.setIn(pubStr);
    spObj.setIn(genericFormId);
    // The out parameter must be registered before the call and read by the same name afterwards.
    spObj.setOutStr("label");
    dbConn.exesp(spObj);

    return spObj.getStr("label");
  }
}
