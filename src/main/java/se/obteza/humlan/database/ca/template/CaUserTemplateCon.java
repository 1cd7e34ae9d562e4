package se.obteza.humlan.database.ca.template;

import java.util.Date;

/**
 * Holds one user template row as read by CaUserTemplate.getAllForUser. Objects of this class are
 * compared by template name and default flag only.
 */
public class CaUserTemplateCon implements Cloneable {

  // Variables
  private Integer caUserTemplateId;
  private String syUserId;
  private Integer caTemplateId;
  private String caTemplateName;
  private Integer syCaTemplateTypeId;
  private String syCaTemplateTypeName;
  /**
   * This flag is a Boolean object, so it can be null when not set. equals treats null as a
   * distinct value.
   */
  private Boolean userTemplateDefault;
  private String  syUserIDCreate;
  private Date    createDateTime;
  private String  syUserIdModify;
  private Date    modifyDateTime;

  // Methods
  /**
   * @return the caUserTemplateId
   */
  public Integer getCaUserTemplateId() {
    return caUserTemplateId;
  }

  /**
   * @param caUserTemplateId the caUserTemplateId to set
   */
  public void setCaUserTemplateId(Integer caUserTemplateId) {
    this.caUserTemplateId = caUserTemplateId;
  }

  /**
   * @return the syUserId
   */
  public String getSyUserId() {
    return syUserId;
  }

  /**
   * @param syUserId the syUserId to set
   */
  public void setSyUserId(String syUserId) {
    this.syUserId = syUserId;
  }

  /**
   * @return the caTemplateId
   */
  public Integer getCaTemplateId() {
    return caTemplateId;
  }

  /**
   * @return the caTemplateName
   */
  public String getCaTemplateName() {
    return caTemplateName;
  }

  /**
   * @param caTemplateName the caTemplateName to set
   */
  public void setCaTemplateName(String caTemplateName) {
    this.caTemplateName = caTemplateName;
  }


  /**
   * @param caTemplateId the caTemplateId to set
   */
  public void setCaTemplateId(Integer caTemplateId) {
    this.caTemplateId = caTemplateId;
  }


  /**
   * @return the syCaTemplateTypeId
   */
  public Integer getSyCaTemplateTypeId() {
    return syCaTemplateTypeId;
  }

  /**
   * @param syCaTemplateTypeId the syCaTemplateTypeId to set
   */
  public void setSyCaTemplateTypeId(Integer syCaTemplateTypeId) {
    this.syCaTemplateTypeId = syCaTemplateTypeId;
  }

  /**
   * @return the syCaTemplateTypeName
   */
  public String getSyCaTemplateTypeName() {
    return syCaTemplateTypeName;
  }

  /**
   * @param syCaTemplateTypeName the syCaTemplateTypeName to set
   */
  public void setSyCaTemplateTypeName(String syCaTemplateTypeName) {
    this.syCaTemplateTypeName = syCaTemplateTypeName;
  }

  /**
   * @return the userTemplateDefault
   */
  public Boolean isUserTemplateDefault() {
    return userTemplateDefault;
  }

  /**
   * @param userTemplateDefault the userTemplateDefault to set
   */
  public void setUserTemplateDefault(Boolean userTemplateDefault) {
    this.userTemplateDefault = userTemplateDefault;
  }

  /**
   * @return the syUserIDCreate
   */
  public String getSyUserIDCreate() {
    return syUserIDCreate;
  }

  /**
   * @param syUserIDCreate the syUserIDCreate to set
   */
  public void setSyUserIDCreate(String syUserIDCreate) {
    this.syUserIDCreate = syUserIDCreate;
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
   * Make a copy (clone) of this object
   * @return copy of this object
   */
  @Override
  public Object clone() {
    CaUserTemplateCon userTemplateCon;
    try {
      // super.clone copies the fields shallowly. The Strings and Integers are immutable and can be
      // shared, but the Dates are not.
      userTemplateCon = (CaUserTemplateCon)super.clone();
      // Dates are mutable and must be cloned separately
      if (userTemplateCon.getCreateDateTime() != null) {
        userTemplateCon.setCreateDateTime(new Date(userTemplateCon.getCreateDateTime().getTime()));
      }
      if (userTemplateCon.getModifyDateTime() != null) {
        userTemplateCon.setModifyDateTime(new Date(userTemplateCon.getModifyDateTime().getTime()));
      }
      
    } catch (CloneNotSupportedException e) {
      // Not possible to clone
      userTemplateCon = this;
    }     
    return userTemplateCon;
  }
  
  @Override
  public boolean equals(Object obj) {
    // instanceof already rejects null. Subclass instances can still compare equal.
    if(obj==null || !(obj instanceof CaUserTemplateCon)) {
      return false;
    } else {
      CaUserTemplateCon caUserTemplateCon = (CaUserTemplateCon)obj;
      // Two null template names count as equal to each other. Ids, the user and the dates are not
      // part of the comparison.
      if(caTemplateName==null) {
        if(caUserTemplateCon.getCaTemplateName()!=null) {
          return false;
        }
      } else if(!caTemplateName.equals(caUserTemplateCon.getCaTemplateName())) {
        return false;
      }
      
      // Two objects match only if their default flags are both null, or both true, or both false.
      if(userTemplateDefault==null) {
        if(caUserTemplateCon.isUserTemplateDefault()!=null) {
          return false;
        }
      } else if(!userTemplateDefault.equals(caUserTemplateCon.isUserTemplateDefault())) {
        return false;
      }
    }
    return true;
  }

}
