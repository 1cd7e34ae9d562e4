package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/********************************************************************************
 * Database access for user templates
 *******************************************************************************/
public class CaUserTemplate {

  // Variables
  private DBConn dbConn;

  /*************************************
   * Constructs a user template object 
   * 
   * @param newDbConn
   *             database connection
   **************************************/
  public CaUserTemplate(DBConn newDbConn) {
    // The connection is shared and owned by the caller.
    this.dbConn = newDbConn; 
  }
  /** *********************************************************************************
   * Update ca_user_template table by setting the column user_template_default for a certain template
   * 
   * @param userTemplateId user_template_id to set column for
   * @param defaultTemplate set user_template_default to true or false
   * @throws SQLException             failing obtaining stored procedure 
   */
  public void update(Integer userTemplateId,boolean defaultTemplate) throws SQLException {
    SPObj spObj = new SPObj("pkg_tab_ca_user_template.dml_update");
    // The in parameters are bound in order, so their order must follow the procedure's parameter
    // list.
    spObj.setIn(userTemplateId);
    // Here the flag is passed as a boolean, whereas insert passes it as 1 or 0.
    spObj.setIn(defaultTemplate);
    dbConn.exesp(spObj);
  }

  /**
   *  Insert a new row to ca_user_template
   * @param userId user the template belongs to
   * @param templateId id of the template
   * @param defaultTemplate is default template
   * @throws SQLException
   */
  public void insert(String userId, Integer templateId, boolean defaultTemplate) throws SQLException{
    SPObj spObj = new SPObj(("pkg_ca_user_template.do_insert"));
    spObj.setIn(userId);
    spObj.setIn(templateId);
    // The default flag is sent as 1 or 0, and getAllForUser reads it back by comparing with 1.
    spObj.setIn(defaultTemplate ? 1 : 0);
    // The generated id is registered as an out parameter, but it is not returned to the caller.
    spObj.setOutint("id");
    dbConn.exesp(spObj);
  }

  /**
   * Delete user template from ca_user_template
   * @param userTemplateId
   * @throws SQLException
   */
  public void delete(Integer userTemplateId) throws SQLException{
    SPObj spObj = new SPObj("pkg_ca_user_template.do_delete");
    spObj.setIn(userTemplateId);
    dbConn.exesp(spObj);
  }

  /**
   * Fetch all user templates ( for a certain user) from ca_user_template table.
   * Return information from selection to calling object, store the result in a OrderedTable
   * 
   */
  public OrderedTable<Integer,CaUserTemplateCon> getAllForUser(String userId, Integer templateTypeId, Integer templateGroupId) throws SQLException{
    ResultSet resset = null;

    try{
      SPObj spObj =  new SPObj("pkg_ca_user_template.get_all_for_user");

      OrderedTable<Integer,CaUserTemplateCon> result = new OrderedTable<Integer,CaUserTemplateCon>();

      spObj.setIn(userId);
      // templateTypeId and templateGroupId are handed to the procedure as given, including when
      // they are null.
      spObj.setIn(templateTypeId);
      spObj.setIn(templateGroupId);
      
      spObj.setCur("getAllForUser");
      dbConn.execute_sp(spObj,false);

      resset = spObj.getCur("getAllForUser");
      CaUserTemplateCon conObj;


      while (resset.next()) {
        conObj = new CaUserTemplateCon();
        conObj.setCaUserTemplateId(resset.getInt("ca_user_template_id"));
        conObj.setSyUserId(resset.getString("sy_user_id"));

        conObj.setCaTemplateId(resset.getInt("ca_template_id"));
        conObj.setCaTemplateName(resset.getString("ca_template_name"));
        conObj.setSyCaTemplateTypeId(resset.getInt("sy_ca_template_type_id"));
        conObj.setSyCaTemplateTypeName(resset.getString("sy_ca_template_type_name"));
        // Only the value 1 counts as default. Any other value, or SQL NULL (read as 0), becomes
        // false.
        conObj.setUserTemplateDefault(resset.getInt("user_template_default")==1);
        conObj.setSyUserIDCreate(resset.getString("sy_user_id_create"));
        // getDate yields a java.sql.Date, so the time of day may not be kept in these fields.
        conObj.setCreateDateTime(resset.getDate("create_datetime"));
        conObj.setSyUserIdModify(resset.getString("sy_user_id_modify"));
        conObj.setModifyDateTime(resset.getDate("modify_datetime"));
        // The result is keyed by user template id, so a repeated id keeps only the last row.
        result.put(conObj.getCaUserTemplateId(),conObj);
      }
       
      return result;
    }finally{
      // Close the result set  
      if (resset != null) {
        // A failure while closing is ignored, so the original exception, if any, is the one that
        // propagates.
        try {
          resset.close();
        } catch (SQLException e) {}
      }

      // Close the stored procedure object; free resources
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
  
  /**
   * Fetch the id for the default template for user.
   * @param syUserId
   * @return id of the default template
   * @throws SQLException
   */
  public Integer getDefaultTemplate(String syUserId) throws SQLException{
    SPObj spObj = new SPObj("pkg_ca_user_template.get_default");
    spObj.setIn(syUserId);
    spObj.setOutint("templateId");
    dbConn.exesp(spObj);
    // The value comes from the out parameter registered above. The name passed to getInt must
    // match the one given to setOutint.
    return spObj.getInt("templateId"); 
  }

}
