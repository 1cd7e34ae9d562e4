package se.obteza.humlan.database.ca.template;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Methods for table ca_template_field.
 */
public class CaTemplateField {

  private DBConn dbConn = null;
  
  
  /**
   * Constructor.
   * 
   * @param dbConn The database connection.
   */
  public CaTemplateField(DBConn dbConn) {
    this.dbConn = dbConn;
  }
  
  
  /** 
   * Get all fields with rules and hierarchy pfields/subfields connected to a specified template.
   * 
   * @param templateId The ID of the specified template.
   * @return All fields with rules and hierarchy pfields/subfields connected to a specified template.
   * @throws SQLException
   */
  public OrderedTable<Integer, CaTemplateFieldCon> getAllRulesHierarchyForTemplate(Integer templateId) throws SQLException {
    // The outer cursor holds one row per template field, and each row carries its own nested
    // cursor of pfields, so the result is a two-level hierarchy built in a single stored procedure
    // call.
    ResultSet resset = null;
    ResultSet pFieldRuleHierarchyResset = null;
    
    try {
      SPObj spObj = new SPObj("pkg_ca_template_field.get_rules_hierarchy_for_templ");
      spObj.setCur("FieldRuleHierarchy");
      spObj.setIn(templateId);
      
      // The cursor has to be registered with setCur before execution and read with getCur
      // afterwards under the same name, "FieldRuleHierarchy".
      dbConn.execute_sp(spObj, false);
      
      resset = spObj.getCur("FieldRuleHierarchy");
      
      OrderedTable<Integer,CaTemplateFieldCon> templateFieldOrdTab = new OrderedTable<Integer,CaTemplateFieldCon>();
      
      // Rows are put into the OrderedTable keyed by template field ID. A second row with the same
      // ID would go through put again with that key.
      while (resset.next()) {
        CaTemplateFieldCon templateFieldCon = new CaTemplateFieldCon();
        
        templateFieldCon.setCaTemplateFieldId(resset.getInt("ca_template_field_id"));
        templateFieldCon.setCaTemplateFieldName(resset.getString("ca_template_name"));
        templateFieldCon.setCaMarcId(resset.getInt("ca_marc_id"));
        templateFieldCon.setCaMarcName(resset.getString("ca_marc_name"));
        templateFieldCon.setFieldCode(resset.getString("field_code"));
        templateFieldCon.setMarcFieldConceptId(resset.getString("marc_field_concept_id"));
        // The database stores flags as numbers, and only the value 1 maps to true. Any other
        // value, or SQL NULL (which getInt reads as 0), becomes false.
        templateFieldCon.setMarcFieldRepeatable(resset.getInt("marc_field_repeatable") == 1);
        templateFieldCon.setMarcFieldMandatory(resset.getInt("marc_field_mandatory") == 1);
        templateFieldCon.setTemplateFieldMandatory(resset.getInt("template_field_mandatory") == 1);
        templateFieldCon.setTemplateFieldDefault(resset.getInt("template_field_default") == 1);
        
        templateFieldCon.setMarcValidIndicatorOne(resset.getString("marc_valid_indicator_1"));
        templateFieldCon.setTemplateIndOneValue(resset.getString("ind_1_value"));
        templateFieldCon.setTemplateIndOneEditable(resset.getInt("ind_1_editable") == 1);
        templateFieldCon.setMarcValidIndicatorTwo(resset.getString("marc_valid_indicator_2"));
        templateFieldCon.setTemplateIndTwoValue(resset.getString("ind_2_value"));
        templateFieldCon.setTemplateIndTwoEditable(resset.getInt("ind_2_editable") == 1);
        
        templateFieldCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
        templateFieldCon.setCreateDateTime(resset.getTimestamp("create_datetime"));
        templateFieldCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
        templateFieldCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
        
        // The nested cursor is the pfield list for this field row only. It is read to the end and
        // closed before the outer cursor advances.
        pFieldRuleHierarchyResset = ((ResultSet)resset.getObject("marc_templ_pfield_cursor"));
        
        ArrayList<CaTemplatePFieldCon> templatePFieldList = new ArrayList<CaTemplatePFieldCon>();
        // If the nested cursor has no rows, the field gets an empty list rather than null.
        while (pFieldRuleHierarchyResset.next()) {
          CaTemplatePFieldCon templatePFieldCon = new CaTemplatePFieldCon();
          
          templatePFieldCon.setCaTemplatePFieldId(pFieldRuleHierarchyResset.getInt("ca_template_pfield_id"));
          templatePFieldCon.setCaMarcDetailId(pFieldRuleHierarchyResset.getInt("ca_marc_detail_id"));
          templatePFieldCon.setCaMarcDetailName(pFieldRuleHierarchyResset.getString("ca_marc_detail_name"));
          templatePFieldCon.setMarcIndOne(pFieldRuleHierarchyResset.getString("marc_ind_1"));
          templatePFieldCon.setMarcIndTwo(pFieldRuleHierarchyResset.getString("marc_ind_2"));
          templatePFieldCon.setPFieldCode(pFieldRuleHierarchyResset.getString("pfield_code"));
          templatePFieldCon.setMarcPFieldConceptDetailId(pFieldRuleHierarchyResset.getString("marc_pfield_concept_detail_id"));
          
          // getInt returns 0 for SQL NULL, so wasNull is checked straight afterwards to tell a
          // missing position apart from position 0. Any other read placed between the two calls
          // would break this check.
          templatePFieldCon.setMarcStartPos(pFieldRuleHierarchyResset.getInt("marc_start_position"));
          if(pFieldRuleHierarchyResset.wasNull()) {
            templatePFieldCon.setMarcStartPos(null);
          }
          
          templatePFieldCon.setMarcEndPos(pFieldRuleHierarchyResset.getInt("marc_end_position"));
          if(pFieldRuleHierarchyResset.wasNull()) {
            templatePFieldCon.setMarcEndPos(null);
          }
          
          templatePFieldCon.setMarcPFieldType(pFieldRuleHierarchyResset.getInt("marc_pfield_type"));
          templatePFieldCon.setMarcPFieldRepeatable(pFieldRuleHierarchyResset.getInt("marc_pfield_repeatable") == 1);
          templatePFieldCon.setMarcPFieldMandatory(pFieldRuleHierarchyResset.getInt("marc_pfield_mandatory") == 1);
          templatePFieldCon.setTemplatePFieldMandatory(pFieldRuleHierarchyResset.getInt("template_pfield_mandatory") == 1);
          templatePFieldCon.setTemplatePFieldDefault(pFieldRuleHierarchyResset.getInt("template_pfield_default") == 1);
          
          templatePFieldCon.setTemplatePFieldValue(pFieldRuleHierarchyResset.getString("template_pfield_value"));
          templatePFieldCon.setTemplatePFieldEditable(pFieldRuleHierarchyResset.getInt("template_pfield_editable") == 1);
          
          // The pfield's parent ID is copied from the field row rather than read from the nested
          // cursor.
          templatePFieldCon.setCaTemplateFieldId(templateFieldCon.getCaTemplateFieldId());
          
          // search_code is read with getInt and no wasNull check, so a NULL arrives as 0.
          templatePFieldCon.setSearchCode(pFieldRuleHierarchyResset.getInt("search_code"));
          
          // The audit columns here are read from the outer field row (resset), not from the nested
          // cursor. Every pfield of a field therefore gets that field's creator and modifier
          // values.
          templatePFieldCon.setSyUserIdCreate(resset.getString("sy_user_id_create"));
          templatePFieldCon.setCreateDateTime(resset.getTimestamp("create_datetime"));
          templatePFieldCon.setSyUserIdModify(resset.getString("sy_user_id_modify"));
          templatePFieldCon.setModifyDateTime(resset.getTimestamp("modify_datetime"));
          templatePFieldList.add(templatePFieldCon);
        }
        
        templateFieldCon.setTemplatePFieldList(templatePFieldList);
        
        templateFieldOrdTab.put(templateFieldCon.getCaTemplateFieldId(), templateFieldCon);
        // This close only runs after a successful pass. If an exception is thrown inside the inner
        // loop, the nested cursor is not closed here, and the finally block closes only the outer
        // cursor.
        pFieldRuleHierarchyResset.close();
      }
      
      return templateFieldOrdTab;
    } finally {
      // Errors from closing the result set are swallowed, so they cannot hide the exception or the
      // return value from the try block. The statements are released after the result set is
      // closed.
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
   * Insert a new field for specified cataloguing template.
   * 
   * @param caTemplateId The template ID for which the field will be inserted.
   * @param caTemplateFieldCon The new field to be inserted.
   * @return The ID of the inserted field.
   * @throws SQLException
   */
  public Integer insertField(Integer caTemplateId, CaTemplateFieldCon caTemplateFieldCon) throws SQLException {
    // The parameters are positional. Their order must match the signature of
    // pkg_ca_template_field.do_insert: template ID, MARC ID, then the flags and indicator values.
    SPObj spObj = new SPObj("pkg_ca_template_field.do_insert");
    
    spObj.setIn(caTemplateId);
    spObj.setIn(caTemplateFieldCon.getCaMarcId());
    
    spObj.setIn(caTemplateFieldCon.isTemplateFieldMandatory());
    spObj.setIn(caTemplateFieldCon.isTemplateFieldDefault());
    spObj.setIn(caTemplateFieldCon.getTemplateIndOneValue());
    spObj.setIn(caTemplateFieldCon.isTemplateIndOneEditable());
    spObj.setIn(caTemplateFieldCon.getTemplateIndTwoValue());
    spObj.setIn(caTemplateFieldCon.isTemplateIndTwoEditable());
    // The out parameter is registered after all the in parameters, and the generated ID is read
    // back from it by name after execution.
    spObj.setOutint("template_field_id");
    
    dbConn.exesp(spObj);
    
    return spObj.getInt("template_field_id");
  }


  /**
   * Update a field for specified cataloguing template.
   * 
   * @param caTemplateFieldId The ID of the field to update.
   * @param fieldMandatory If the field should be marked as mandatory.
   * @param fieldDefault If the field should be default included.
   * @param fieldIndOneValue The value of indicator one.
   * @param fieldIndOneEditable If indicator one should be editable.
   * @param fieldIndTwoValue The value of indicator two.
   * @param fieldIndTwoEditable If indicator two should be editable.
   * @throws SQLException
   */
  public void updateField(Integer caTemplateFieldId, 
      boolean fieldMandatory, 
      boolean fieldDefault, 
      String fieldIndOneValue, 
      boolean fieldIndOneEditable,
      String fieldIndTwoValue, 
      boolean fieldIndTwoEditable) throws SQLException {
    
    // Parameters are bound by position in the same order as the method arguments, and this must
    // match the do_update procedure.
    SPObj spObj = new SPObj("pkg_ca_template_field.do_update");

    spObj.setIn(caTemplateFieldId);
    spObj.setIn(fieldMandatory);
    spObj.setIn(fieldDefault);
    spObj.setIn(fieldIndOneValue);
    spObj.setIn(fieldIndOneEditable);
    spObj.setIn(fieldIndTwoValue);
    spObj.setIn(fieldIndTwoEditable);
    
    dbConn.exesp(spObj);
  }
  
  
  /**
   * Insert a new pfield for specified cataloguing template field.
   * 
   * @param caTemplateFieldId The Id of the template field connected to the pfield.
   * @param caTemplatePFieldCon The pfield to insert.
   * @return The ID of the inserted pfield.
   * @throws SQLException
   */
  public Integer insertPField(Integer caTemplateFieldId, CaTemplatePFieldCon caTemplatePFieldCon) throws SQLException {
    // The call goes through the pkg_ca_template_pfield package, although the method lives in the
    // field class. The parameter order must match that procedure.
    SPObj spObj = new SPObj("pkg_ca_template_pfield.do_insert");
    
    spObj.setIn(caTemplateFieldId);
    spObj.setIn(caTemplatePFieldCon.getCaMarcDetailId());
    
    spObj.setIn(caTemplatePFieldCon.isTemplatePFieldMandatory());
    spObj.setIn(caTemplatePFieldCon.isTemplatePFieldDefault());
    spObj.setIn(caTemplatePFieldCon.getTemplatePFieldValue());
    spObj.setIn(caTemplatePFieldCon.isTemplatePFieldEditable());
    // The new pfield ID is returned through this out parameter after exesp.
    spObj.setOutint("template_pfield_id");
    
    dbConn.exesp(spObj);
    
    return spObj.getInt("template_pfield_id");
  }


  /**
   * Update a pfield for specified cataloguing template field.
   * 
   * @param caTemplatePFieldId The ID of the pfield which should be updated
   * @param pFieldMandatory If the pfield is mandatory.
   * @param pFieldDefault If the pfield should default be included.
   * @param pFieldValue The value of the pfield.
   * @param pFieldValueEditable If the value of the pfield is editable.
   * @throws SQLException
   */
  public void updatePField(Integer caTemplatePFieldId, boolean pFieldMandatory, boolean pFieldDefault,
      String pFieldValue, boolean pFieldValueEditable) throws SQLException {

    // Only the template-level settings of the pfield are updated. The MARC detail reference stays
    // as it was inserted.
    SPObj spObj = new SPObj("pkg_ca_template_pfield.do_update");

    spObj.setIn(caTemplatePFieldId);
    spObj.setIn(pFieldMandatory);
    spObj.setIn(pFieldDefault);
    spObj.setIn(pFieldValue);
    spObj.setIn(pFieldValueEditable);
    
    dbConn.exesp(spObj);
  }
  
  
  /**
   * Delete a template field with ID <code>caTemplateFieldId</code>.
   * 
   * @param caTemplateFieldId The ID of the template field to delete.
   * @throws SQLException
   */
  public void deleteField(Integer caTemplateFieldId) throws SQLException {
    
    SPObj spObj = new SPObj("pkg_ca_template_field.do_delete");
    
    spObj.setIn(caTemplateFieldId);
    
    dbConn.exesp(spObj);
  }


  /**
   * Delete a template pfield with ID <code>caTemplatePFieldId</code>.
   * 
   * @param caTemplatePFieldId The ID of the template pfield to delete.
   * @throws SQLException
   */
  public void deletePField(Integer caTemplatePFieldId) throws SQLException {
    
    SPObj spObj = new SPObj("pkg_ca_template_pfield.do_delete");
    
    spObj.setIn(caTemplatePFieldId);
    
    dbConn.exesp(spObj);
  }
}
