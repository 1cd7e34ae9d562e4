/*
 * Runs the pkg_ge_photocopy_type stored procedures through the DBConn given to the constructor:
 * one read that turns a returned cursor into an OrderedTable keyed by photocopy type id, plus
 * insert, delete and update. Each call builds an SPObj and adds its IN values in the order the
 * procedure expects. The read runs through execute_sp and then does its own cleanup; the writes go
 * through exesp.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GePhotoCopyType {
  private DBConn dbConn = null;

  public GePhotoCopyType(DBConn db)
  {
    dbConn = db;
  }

  /**
   * Get all photocopy types
   * @return OrderedTable of photocopy types
   * @throws SQLException
   * */
  public OrderedTable<Integer,GePhotoCopyTypeCon> getAllForAccountOrg(Integer geOrgId) throws SQLException
  {
    ResultSet resset = null;
    try {
      // The cursor is registered by name before execution and read back under the same name
      // afterwards, with the organisation id as the only IN value.
      SPObj spObj = new SPObj("pkg_ge_photocopy_type.get_all_for_account_org");
      spObj.setCur("photocopy");
      spObj.setIn(geOrgId);
      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("photocopy");

      OrderedTable<Integer,GePhotoCopyTypeCon> ordTab = new  OrderedTable<Integer,GePhotoCopyTypeCon>();
      GePhotoCopyTypeCon con;
      while (resset.next()) {
        con = new GePhotoCopyTypeCon();
        con.setPhotoTypeId(resset.getInt("ge_photocopy_type_id"));
        con.setCode(resset.getString("code"));
        con.setName(resset.getString("name"));
        con.setDesc(resset.getString("descr"));
        con.setCreateDate(resset.getTimestamp("create_datetime"));
        con.setModifyDate(resset.getTimestamp("modify_datetime"));
        con.setUserIdCreate(resset.getString("sy_user_id_create"));
        con.setUserIdModify(resset.getString("sy_user_id_modify"));

        ordTab.put( con.getPhotoTypeId(), con);
      }
      return ordTab;
    } finally {
      if ( resset != null ) {
        try { resset.close(); } catch ( SQLException e ) { }
      }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Create photocopy type
   * @param con GePhotoCopyTypeCon to create.
   * @throws SQLException
   * */
  public void insert(Integer geOrgID, GePhotoCopyTypeCon con) throws SQLException
  {
    SPObj spObj = new SPObj( "pkg_ge_photocopy_type.do_insert" );

    // Parameter order must match the procedure: organisation id, code, name, description.
    spObj.setIn(geOrgID);
    spObj.setIn( con.getCode() );
    spObj.setIn( con.getName() );
    spObj.setIn( con.getDesc() );
      
    // The new id comes back as an OUT value and is written into con, so the caller's object holds
    // it after the insert.
    spObj.setOutint("ge_copy_type_id");
    dbConn.exesp( spObj );
    con.setPhotoTypeId(spObj.getInt("ge_copy_type_id"));
  }

  /**
   * Delete photocopy type
   * @param copyType id of the photocopy type to delete.
   * @throws SQLException
   * */
  public void delete(Integer copyType) throws SQLException
  {
    SPObj spObj = new SPObj( "pkg_ge_photocopy_type.do_delete" );
      
    spObj.setIn( copyType );
    dbConn.exesp( spObj );
  }
  
  /**
   * Update photocopy type
   * @param con GePhotoCopyTypeCon to update.
   * @throws SQLException
   * */
  public void update( GePhotoCopyTypeCon con ) throws SQLException
  {
    SPObj spObj = new SPObj( "pkg_ge_photocopy_type.do_update" );
      
    // Update takes the type id first and no organisation id.
    spObj.setIn( con.getPhotoTypeId() );
    spObj.setIn( con.getCode() );
    spObj.setIn( con.getName() );
    spObj.setIn( con.getDesc() );

    dbConn.exesp( spObj );
  }
}
