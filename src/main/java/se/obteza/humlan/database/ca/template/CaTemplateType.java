package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/*************************************************************************
* Retrieve data about record template types
* 
* Requires stored procedure:
*   pkg_sy_ca_template_type.get_all  (Get all template types)
*
*************************************************************************/

public class CaTemplateType {
  /**
   * The class never opens or owns this connection. It only closes the statements it runs on it.
   */
  private DBConn dbConn = null;

  /*************************************************************************
  * Constructor
  * @param    dbConn  database connection
  *************************************************************************/
  public CaTemplateType(DBConn dbConn) {
    this.dbConn = dbConn;
  }
  
  /*************************************************************************
  * Get all template types
  * @return          data about template types
  * @throws SQLException  on database access error
  *************************************************************************/
  public OrderedTable<Integer,CaTemplateTypeCon> getAll()  throws SQLException {
    
    ResultSet resset = null;
    try {
      
      // The cursor name passed to setCur must match the one read back with getCur below.
      SPObj spObj = new SPObj("pkg_sy_ca_template_type.get_all");
      spObj.setCur("CaTemplateTypes");
      // The second argument is passed as false here, just as in the other reads in this package.
      this.dbConn.execute_sp(spObj,false);
      
      // Get the result set
      resset = spObj.getCur("CaTemplateTypes");
      
      // Create an empty ordered table
      OrderedTable<Integer,CaTemplateTypeCon> ordTable = new OrderedTable<Integer,CaTemplateTypeCon>();
      CaTemplateTypeCon templateTypeCon;
      
      // Loop result and fill table
      while(resset.next()) {
        templateTypeCon = new CaTemplateTypeCon();
        // getInt returns 0 for an SQL NULL, so a row without an id would be keyed as 0.
        templateTypeCon.setSyCaTemplateTypeId(resset.getInt("sy_ca_template_type_id"));
        templateTypeCon.setSyCaTemplateTypeName(resset.getString("sy_ca_template_type_name"));
        // Rows are keyed by type id. A duplicate id replaces the earlier entry under that key, and
        // an empty cursor gives an empty table.
        ordTable.put(templateTypeCon.getSyCaTemplateTypeId(),templateTypeCon);
      }
      
      return ordTable;
      
    }  finally {
      // Close the result set  
      if (resset != null) {
        // Errors raised while closing are swallowed, so they cannot hide an exception thrown from
        // the try block.
        try {
          resset.close();
        } catch (SQLException e) {}
      }
      
      // Close the stored procedure object; free resources
      this.dbConn.closecStmt();
      this.dbConn.closeCallableStatement();
    }
  }  

}
