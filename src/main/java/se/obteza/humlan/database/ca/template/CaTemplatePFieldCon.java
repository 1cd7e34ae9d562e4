package se.obteza.humlan.database.ca.template;

import java.util.Date;

/*************************************************************************
* Contains information about marc mapping lines.
* Contains one marc mapping line
*
*************************************************************************/

/*************************************************************************
* class to contain information about template p field 
*************************************************************************/
public class CaTemplatePFieldCon{
  /**
   * Mirrors one row of the template p field mapping. The object fields are left null until set, so
   * toString and callers must handle null for each of them.
   */
  private Integer caTemplatePFieldId;
  private Integer caTemplateFieldId;
  private Integer caMarcDetailId;
  private String caMarcDetailName;
  private String marcIndOne;
  private String marcIndTwo;
  private String pFieldCode;
  private String marcPFieldConceptDetailId;
  /**
   * The start and end positions are optional. toString leaves either one out entirely when it is
   * null, so a line without positions has no placeholder for them.
   */
  private Integer marcStartPos;
  private Integer marcEndPos;
  private Integer marcPFieldType;
  /**
   * These flags are primitive booleans, so an unset flag reads as false rather than null.
   */
  private boolean marcPFieldRepeatable;
  private boolean marcPFieldMandatory;
  private boolean templatePFieldMandatory;
  private boolean templatePFieldDefault;
  private String templatePFieldValue;
  private boolean templatePFieldEditable;
  private Integer searchCode;
  private String syUserIdCreate;
  private Date createDateTime;
  private String syUserIdModify;
  private Date modifyDateTime;
  
  /**
   * @return the caTemplatePFieldId
   */
  public Integer getCaTemplatePFieldId() {
    return caTemplatePFieldId;
  }

  /**
   * @param caTemplatePFieldId the caTemplatePFieldId to set
   */
  public void setCaTemplatePFieldId(Integer caTemplatePFieldId) {
    this.caTemplatePFieldId = caTemplatePFieldId;
  }

  /**
   * @return the caTemplateFieldId
   */
  public Integer getCaTemplateFieldId() {
    return caTemplateFieldId;
  }
  /**
   * @param caTemplateFieldId the caTemplateFieldId to set
   */
  public void setCaTemplateFieldId(Integer caTemplateFieldId) {
    this.caTemplateFieldId = caTemplateFieldId;
  }

  /**
   * @return the caMarcDetailId
   */
  public Integer getCaMarcDetailId() {
    return caMarcDetailId;
  }

  /**
   * @param caMarcDetailId the caMarcDetailId to set
   */
  public void setCaMarcDetailId(Integer caMarcDetailId) {
    this.caMarcDetailId = caMarcDetailId;
  }

  /**
   * @return the caMarcDetailName
   */
  public String getCaMarcDetailName() {
    return caMarcDetailName;
  }

  /**
   * @param caMarcDetailName the caMarcDetailName to set
   */
  public void setCaMarcDetailName(String caMarcDetailName) {
    this.caMarcDetailName = caMarcDetailName;
  }

  /**
   * @return the marcIndOne
   */
  public String getMarcIndOne() {
    return marcIndOne;
  }

  /**
   * @param marcIndOne the marcIndOne to set
   */
  public void setMarcIndOne(String marcIndOne) {
    this.marcIndOne = marcIndOne;
  }

  /**
   * @return the marcIndTwo
   */
  public String getMarcIndTwo() {
    return marcIndTwo;
  }


  /**
   * @param marcIndTwo the marcIndTwo to set
   */
  public void setMarcIndTwo(String marcIndTwo) {
    this.marcIndTwo = marcIndTwo;
  }


  /**
   * @return the pFieldCode
   */
  public String getPFieldCode() {
    return pFieldCode;
  }


  /**
   * @param fieldCode the pFieldCode to set
   */
  public void setPFieldCode(String fieldCode) {
    pFieldCode = fieldCode;
  }


  /**
   * @return the marcPFieldConceptDetailId
   */
  public String getMarcPFieldConceptDetailId() {
    return marcPFieldConceptDetailId;
  }


  /**
   * @param marcPFieldConceptDetailId the marcPFieldConceptDetailId to set
   */
  public void setMarcPFieldConceptDetailId(
      String marcPFieldConceptDetailId) {
    this.marcPFieldConceptDetailId = marcPFieldConceptDetailId;
  }


  /**
   * @return the marcStartPos
   */
  public Integer getMarcStartPos() {
    return marcStartPos;
  }


  /**
   * @param marcStartPos the marcStartPos to set
   */
  public void setMarcStartPos(Integer marcStartPos) {
    this.marcStartPos = marcStartPos;
  }


  /**
   * @return the marcEndPos
   */
  public Integer getMarcEndPos() {
    return marcEndPos;
  }


  /**
   * @param marcEndPos the marcEndPos to set
   */
  public void setMarcEndPos(Integer marcEndPos) {
    this.marcEndPos = marcEndPos;
  }


  /**
   * @return the marcPFieldType
   */
  public Integer getMarcPFieldType() {
    return marcPFieldType;
  }


  /**
   * @param marcPFieldType the marcPFieldType to set
   */
  public void setMarcPFieldType(Integer marcPFieldType) {
    this.marcPFieldType = marcPFieldType;
  }


  /**
   * @return the marcPFieldRepeatable
   */
  public boolean isMarcPFieldRepeatable() {
    return marcPFieldRepeatable;
  }


  /**
   * @param marcPFieldRepeatable the marcPFieldRepeatable to set
   */
  public void setMarcPFieldRepeatable(boolean marcPFieldRepeatable) {
    this.marcPFieldRepeatable = marcPFieldRepeatable;
  }


  /**
   * @return the marcPFieldMandatory
   */
  public boolean isMarcPFieldMandatory() {
    return marcPFieldMandatory;
  }


  /**
   * @param marcPFieldMandatory the marcPFieldMandatory to set
   */
  public void setMarcPFieldMandatory(boolean marcPFieldMandatory) {
    this.marcPFieldMandatory = marcPFieldMandatory;
  }


  /**
   * @return the templatePFieldMandatory
   */
  public boolean isTemplatePFieldMandatory() {
    return templatePFieldMandatory;
  }


  /**
   * @param templatePFieldMandatory the templatePFieldMandatory to set
   */
  public void setTemplatePFieldMandatory(boolean templatePFieldMandatory) {
    this.templatePFieldMandatory = templatePFieldMandatory;
  }


  /**
   * @return the templatePFieldDefault
   */
  public boolean isTemplatePFieldDefault() {
    return templatePFieldDefault;
  }


  /**
   * @param templatePFieldDefault the templatePFieldDefault to set
   */
  public void setTemplatePFieldDefault(boolean templatePFieldDefault) {
    this.templatePFieldDefault = templatePFieldDefault;
  }


  /**
   * @return the templatePFieldValue
   */
  public String getTemplatePFieldValue() {
    return templatePFieldValue;
  }


  /**
   * @param templatePFieldValue the templatePFieldValue to set
   */
  public void setTemplatePFieldValue(String templatePFieldValue) {
    this.templatePFieldValue = templatePFieldValue;
  }


  /**
   * @return the templatePFieldEditable
   */
  public boolean isTemplatePFieldEditable() {
    return templatePFieldEditable;
  }


  /**
   * @param templatePFieldEditable the templatePFieldEditable to set
   */
  public void setTemplatePFieldEditable(boolean templatePFieldEditable) {
    this.templatePFieldEditable = templatePFieldEditable;
  }


  /**
   * @return the searchCode
   */
  public Integer getSearchCode() {
    return searchCode;
  }


  /**
   * @param searchCode the searchCode to set
   */
  public void setSearchCode(Integer searchCode) {
    this.searchCode = searchCode;
  }


  /**
   * @return the syUserIdCreate
   */
  public String getSyUserIdCreate() {
    return syUserIdCreate;
  }


  /**
   * @param syUserIdCreate the syUserIdCreate to set
   */
  public void setSyUserIdCreate(String syUserIdCreate) {
    this.syUserIdCreate = syUserIdCreate;
  }


  /**
   * @return the createDateTime
   */
  public Date getCreateDateTime() {
    return createDateTime;
  }


  /**
   * @param createDateTime the createDateTime to set
   */
  public void setCreateDateTime(Date createDateTime) {
    this.createDateTime = createDateTime;
  }


  /**
   * @return the syUserIdModify
   */
  public String getSyUserIdModify() {
    return syUserIdModify;
  }


  /**
   * @param syUserIdModify the syUserIdModify to set
   */
  public void setSyUserIdModify(String syUserIdModify) {
    this.syUserIdModify = syUserIdModify;
  }


  /**
   * @return the modifyDateTime
   */
  public Date getModifyDateTime() {
    return modifyDateTime;
  }


  /**
   * @param modifyDateTime the modifyDateTime to set
   */
  public void setModifyDateTime(Date modifyDateTime) {
    this.modifyDateTime = modifyDateTime;
  }


  /**
   * representation of the marc mapping line
   */
  @Override
  public String toString() {
    // Builds "ind1 ind2 $code [start ][end ]name". For example, marcIndOne " ", marcIndTwo null,
    // pFieldCode "a", start 5, end 7 and name "Title" give "_ * $a 5 7 Title".
    StringBuilder tmpStr=new StringBuilder();
    if (marcIndOne!=null) {
      // A single blank indicator is shown as "_" so it stays visible in the list. Any other value,
      // including an empty string, is appended as it stands.
      if (marcIndOne.compareTo(" ")==0) {
        tmpStr.append("_ ");
      } else {
    	tmpStr.append(marcIndOne);
        tmpStr.append(" ");
      }
    } else {
      // A null indicator is shown as "*", which keeps it apart from a blank indicator ("_").
      tmpStr.append("* ");
    }

    if (marcIndTwo!=null) {
      if (marcIndTwo.compareTo(" ")==0) {
        tmpStr.append("_ ");
      } else {
    	tmpStr.append(marcIndTwo);
    	tmpStr.append(" ");
      }
    } else {
      tmpStr.append("* ");
    }

    if (pFieldCode!=null) {
      tmpStr.append("$");
      tmpStr.append(pFieldCode);
      tmpStr.append(" ");
    } else {
      // A missing subfield code also shows "*", but without the "$" prefix.
      tmpStr.append("* ");
    }

   
    if (marcStartPos!=null) {
      tmpStr.append(marcStartPos);
      tmpStr.append(" ");
    }

    if (marcEndPos!=null) {
      tmpStr.append(marcEndPos);
      tmpStr.append(" ");
    }

    // This is appended with no null check, so a null name shows as the text "null". The name is
    // always the last token and has no trailing space.
    tmpStr.append(caMarcDetailName);
    return tmpStr.toString();
  }
  
}
