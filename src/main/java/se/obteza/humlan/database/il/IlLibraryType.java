/*
 * Lists, inserts, updates and deletes library types through stored procedures on the DBConn given
 * at construction. getAll maps each cursor row into an IlLibraryTypeCon keyed by its id. insert
 * writes the database-generated id back into the object it was passed, while update and delete
 * find the row by that id. Parameters are bound by position, so the order of the setIn calls must
 * follow each procedure's parameter list.
 */
package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class IlLibraryType
{
  private DBConn dbConn = null;



  
  public IlLibraryType(DBConn db) {
    this.dbConn = db;
  }

  
  public OrderedTable<Integer, IlLibraryTypeCon> getAll() throws SQLException {
    ResultSet resultSet = null;
    try {
      SPObj spObj = new SPObj("pkg_il_library_type.get_all");
      // This name must match the one used with getCur after execution.
      spObj.setCur("LibraryTypeCur");
      this.dbConn.execute_sp(spObj, false);
      resultSet = spObj.getCur("LibraryTypeCur");
      OrderedTable<Integer, IlLibraryTypeCon> orderedTable = new OrderedTable<>();
      while (resultSet.next()) {
        IlLibraryTypeCon ilLibraryTypeCon = new IlLibraryTypeCon();
        ilLibraryTypeCon.setLibraryTypeId(resultSet.getInt("il_library_type_id"));
        ilLibraryTypeCon.setName(resultSet.getString("name"));
        ilLibraryTypeCon.setDescr(resultSet.getString("descr"));
        ilLibraryTypeCon.setCreateDate(resultSet.getTimestamp("create_datetime"));
        ilLibraryTypeCon.setModifyDate(resultSet.getTimestamp("modify_datetime"));
        ilLibraryTypeCon.setUserIdCreate(resultSet.getString("sy_user_id_create"));
        ilLibraryTypeCon.setUserIdModify(resultSet.getString("sy_user_id_modify"));
        // The key is the id just read from the row, so the table key and the object's own id
        // always agree.
        orderedTable.put(ilLibraryTypeCon.getLibraryTypeId(), ilLibraryTypeCon);
      } 
      return orderedTable;
    } finally {
      // Closing in finally releases the result set and statements even when mapping a row throws.
      // A failure while closing the result set is ignored.
      if (resultSet != null)
        try {
          resultSet.close();
        } catch (SQLException e) {} 
      this.dbConn.closecStmt();
      this.dbConn.closeCallableStatement();
    } 
  }

  
  public void insert(IlLibraryTypeCon ilLibraryTypeCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_il_library_type.do_insert");
    spObj.setIn(ilLibraryTypeCon.getName());
    spObj.setIn(ilLibraryTypeCon.getDescr());
    spObj.setOutint("il_library_type_id");
    this.dbConn.exesp(spObj);
    // The caller's object is updated in place with the id the procedure returned.
    ilLibraryTypeCon.setLibraryTypeId(spObj.getint("il_library_type_id"));
  }



  
  public void update(IlLibraryTypeCon ilLibraryTypeCon) throws SQLException {
    SPObj spObj = new SPObj("pkg_il_library_type.do_update");
    spObj.setIn(ilLibraryTypeCon.getLibraryTypeId());
    spObj.setIn(ilLibraryTypeCon.getName());
    spObj.setIn(ilLibraryTypeCon.getDescr());
    this.dbConn.exesp(spObj);
  }


  
  public void delete(Integer ilLibraryTypeId) throws SQLException {
    SPObj spObj = new SPObj("pkg_il_library_type.do_delete");
    spObj.setIn(ilLibraryTypeId);
    this.dbConn.exesp(spObj);
  }
}
