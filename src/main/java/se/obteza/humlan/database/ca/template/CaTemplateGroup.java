package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Methods for table ca_template_group.
 */
public class CaTemplateGroup {

  /**
   * The connection is shared, and every query method closes its statements on this connection when
   * it finishes.
   */
  private DBConn dbConn = null;
  
  
  /**
   * Constructor.
   * 
   * @param dbConn The database connection.
   */
  public CaTemplateGroup(DBConn dbConn) {
    this.dbConn = dbConn;
  }
  
  
  /** 
   * Get all cataloguing template groups.
   * 
   * @return All cataloguing template groups as an OrderedTable, using the ID of the template group as key.  
   * @throws SQLException
   */
  public OrderedTable<Integer, CaTemplateGroupCon> getAll() throws SQLException {
    ResultSet resset = null;
    
    try {
      SPObj spObj = new SPObj("pkg_ca_template_group.get_all");
      spObj.setCur("groups");
      // The cursor name "groups" must be the same at setCur and at getCur.
      dbConn.execute_sp(spObj, false);
      
      resset = spObj.getCur("groups");
      
      OrderedTable<Integer,CaTemplateGroupCon> ordTab = new OrderedTable<Integer,CaTemplateGroupCon>();
      
      // Groups are keyed by ID in the OrderedTable. Reading ge_org_id_account with getInt turns a
      // NULL into 0.
      while (resset.next()) {
        CaTemplateGroupCon caTemplateGroupCon = new CaTemplateGroupCon();
        
        caTemplateGroupCon.setCaTemplateGroupId(resset.getInt("ca_template_group_id"));
        caTemplateGroupCon.setCaTemplateGroupName(resset.getString("ca_template_group_name"));
        caTemplateGroupCon.setGeOrgIdAccount(resset.getInt("ge_org_id_account"));
        caTemplateGroupCon.setGeOrgIdAccountName(resset.getString("ge_org_id_account_name"));
        caTemplateGroupCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
        caTemplateGroupCon.setCreateDateTime(resset.getTimestamp("create_datetime"));
        caTemplateGroupCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
        caTemplateGroupCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
        
        ordTab.put(caTemplateGroupCon.getCaTemplateGroupId(), caTemplateGroupCon);
      }
      
      return ordTab;
    } finally {
      // Errors from closing the result set are ignored, so the result or the original exception
      // still reaches the caller, and the statements are released in every case.
      if (resset != null) {
        try {
          resset.close();
        } catch (SQLException e) {
        }
      }
      
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
  
  
  
  /**
   * Insert a new cataloguing template group with the name <code>templateGroupName</code>.
   * 
   * @param templateGroupName The name of the new cataloguing template group.
   * @return The ID of the inserted cataloguing template group.
   * @throws SQLException
   */
  public Integer insert(String templateGroupName) throws SQLException {
    SPObj spObj = new SPObj("pkg_ca_template_group.do_insert");
    
    spObj.setIn(templateGroupName);
    // The generated group ID comes back through this out parameter and is read after execution.
    spObj.setOutint("template_group_id");
    
    dbConn.exesp(spObj);
    
    return spObj.getInt("template_group_id");
  }


  /**
   * Update the name of a cataloguing template group.
   * 
   * @param templateGroupId ID of the template group to update.
   * @param templateGroupName The new name of the cataloguing template group.
   * @throws SQLException
   */
  public void update(Integer templateGroupId, String templateGroupName) throws SQLException {
    // The ID is bound before the name to match the parameter order of do_update.
    SPObj spObj = new SPObj("pkg_ca_template_group.do_update");
    
    spObj.setIn(templateGroupId);
    spObj.setIn(templateGroupName);
    
    dbConn.exesp(spObj);
  }
  
  
  /**
   * Delete a cataloguing template group with ID <code>templateGroupId</code>.
   * 
   * @param templateGroupId The ID of the template group to delete.
   * @throws SQLException
   */
  public void delete(Integer templateGroupId) throws SQLException {
    
    SPObj spObj = new SPObj("pkg_ca_template_group.do_delete");
    
    spObj.setIn(templateGroupId);
    
    dbConn.exesp(spObj);
  }
}
