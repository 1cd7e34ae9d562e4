/*
 * Holds one template field row as read by CaTemplateField.getAllRulesHierarchyForTemplate,
 * together with the list of its pfields, so a caller gets a field and its subfield rules in one
 * object. The reader fills every field from one cursor row and then attaches the nested pfield
 * list. insertField reads only the MARC ID, the template mandatory and default flags, and the two
 * indicator values and editable flags, so the other fields only carry data read from the database.
 * Instances are plain mutable holders with no checks on their values.
 */
package se.obteza.humlan.database.ca.template;

import java.util.Date;
import java.util.List;

/**
 * Container class for datarow in the table ca_template_field.
 */
public class CaTemplateFieldCon {

  /**
   * Used as the key when the reader puts this object into its OrderedTable, and copied into each
   * pfield of templatePFieldList as its parent reference.
   */
  private Integer caTemplateFieldId;
  private String  caTemplateFieldName;
  private Integer caMarcId;
  private String  caMarcName;
  private String  fieldCode;
  private String  marcFieldConceptId;
  /**
   * These four flags are derived by comparing an integer column with 1, so 1 gives true and 0, any
   * other number or SQL NULL (read as 0) gives false.
   */
  private boolean marcFieldRepeatable;
  private boolean marcFieldMandatory;
  private boolean templateFieldMandatory;
  private boolean templateFieldDefault;
  
  /**
   * The marcValid values come from the MARC definition, while the templateInd values and editable
   * flags are the template's own settings, which insertField sends.
   */
  private String  marcValidIndicatorOne;
  private String  templateIndOneValue;
  private boolean templateIndOneEditable;
  private String  marcValidIndicatorTwo;
  private String  templateIndTwoValue;
  private boolean templateIndTwoEditable;
  
  /**
   * Audit columns; the reader fills the two dates from SQL timestamps, which are Date subclasses.
   */
  private String syUserIdCreate;
  private Date   createDateTime;
  private String syUserIdModify;
  private Date   modifyDateTime;
  
  /**
   * Stays null until setTemplatePFieldList is called; the reader always sets a list, which is
   * empty when the nested cursor has no rows.
   */
  private List<CaTemplatePFieldCon> templatePFieldList;

  /*
   * Getters/Setters
   */
  
  public Integer getCaTemplateFieldId() {
    return caTemplateFieldId;
  }

  public void setCaTemplateFieldId(Integer caTemplateFieldId) {
    this.caTemplateFieldId = caTemplateFieldId;
  }

  public String getCaTemplateFieldName() {
    return caTemplateFieldName;
  }

  public void setCaTemplateFieldName(String caTemplateFieldName) {
    this.caTemplateFieldName = caTemplateFieldName;
  }

  public Integer getCaMarcId() {
    return caMarcId;
  }

  public void setCaMarcId(Integer caMarcId) {
    this.caMarcId = caMarcId;
  }

  public String getCaMarcName() {
    return caMarcName;
  }

  public void setCaMarcName(String caMarcName) {
    this.caMarcName = caMarcName;
  }

  public String getFieldCode() {
    return fieldCode;
  }

  public void setFieldCode(String fieldCode) {
    this.fieldCode = fieldCode;
  }

  public String getMarcFieldConceptId() {
    return marcFieldConceptId;
  }

  public void setMarcFieldConceptId(String marcFieldConceptId) {
    this.marcFieldConceptId = marcFieldConceptId;
  }

  public boolean isMarcFieldRepeatable() {
    return marcFieldRepeatable;
  }

  public void setMarcFieldRepeatable(boolean marcFieldRepeatable) {
    this.marcFieldRepeatable = marcFieldRepeatable;
  }

  public boolean isMarcFieldMandatory() {
    return marcFieldMandatory;
  }

  public void setMarcFieldMandatory(boolean marcFieldMandatory) {
    this.marcFieldMandatory = marcFieldMandatory;
  }

  public boolean isTemplateFieldMandatory() {
    return templateFieldMandatory;
  }

  public void setTemplateFieldMandatory(boolean templateFieldMandatory) {
    this.templateFieldMandatory = templateFieldMandatory;
  }

  public boolean isTemplateFieldDefault() {
    return templateFieldDefault;
  }

  public void setTemplateFieldDefault(boolean templateFieldDefault) {
    this.templateFieldDefault = templateFieldDefault;
  }

  public String getMarcValidIndicatorOne() {
    return marcValidIndicatorOne;
  }

  public void setMarcValidIndicatorOne(String marcValidIndicatorOne) {
    this.marcValidIndicatorOne = marcValidIndicatorOne;
  }

  public String getTemplateIndOneValue() {
    return templateIndOneValue;
  }

  public void setTemplateIndOneValue(String templateIndOneValue) {
    this.templateIndOneValue = templateIndOneValue;
  }

  public boolean isTemplateIndOneEditable() {
    return templateIndOneEditable;
  }

  public void setTemplateIndOneEditable(boolean templateIndOneEditable) {
    this.templateIndOneEditable = templateIndOneEditable;
  }

  public String getMarcValidIndicatorTwo() {
    return marcValidIndicatorTwo;
  }

  public void setMarcValidIndicatorTwo(String marcValidIndicatorTwo) {
    this.marcValidIndicatorTwo = marcValidIndicatorTwo;
  }

  public String getTemplateIndTwoValue() {
    return templateIndTwoValue;
  }

  public void setTemplateIndTwoValue(String templateIndTwoValue) {
    this.templateIndTwoValue = templateIndTwoValue;
  }

  public boolean isTemplateIndTwoEditable() {
    return templateIndTwoEditable;
  }

  public void setTemplateIndTwoEditable(boolean templateIndTwoEditable) {
    this.templateIndTwoEditable = templateIndTwoEditable;
  }

  public String getSyUserIdCreate() {
    return syUserIdCreate;
  }

  public void setSyUserIdCreate(String syUserIdCreate) {
    this.syUserIdCreate = syUserIdCreate;
  }

  public Date getCreateDateTime() {
    return createDateTime;
  }

  public void setCreateDateTime(Date createDateTime) {
    this.createDateTime = createDateTime;
  }

  public String getSyUserIdModify() {
    return syUserIdModify;
  }

  public void setSyUserIdModify(String syUserIdModify) {
    this.syUserIdModify = syUserIdModify;
  }
  
  public Date getModifyDateTime() {
    return modifyDateTime;
  }

  public void setModifyDateTime(Date modifyDateTime) {
    this.modifyDateTime = modifyDateTime;
  }

  /**
   * Returns the stored list itself, so changes made through it change this object.
   */
  public List<CaTemplatePFieldCon> getTemplatePFieldList() {
    return templatePFieldList;
  }

  public void setTemplatePFieldList(List<CaTemplatePFieldCon> templatePFieldList) {
    this.templatePFieldList = templatePFieldList;
  }

  
  
  /* String Override: */

  /**
   * constucts the string representation.
   */
  @Override
  public String toString() {
    // String concatenation turns a null code or name into the text "null", e.g. "245 null".
    return getFieldCode() + " " + getCaMarcName();
  }//toString()
 
}
