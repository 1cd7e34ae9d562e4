/*
 * Holds one template group row as read by CaTemplateGroup.getAll, which fills every field from one
 * cursor row and keys the result by caTemplateGroupId. clone gives a copy whose dates are
 * independent, so editing a copy's dates leaves the original unchanged.
 */
package se.obteza.humlan.database.ca.template;

import java.util.Date;

/**
 * Container class for datarow in the table ca_template_group.
 */
public class CaTemplateGroupCon implements Cloneable {

  /**
   * Stays null until set; getAll sets it with getInt, so an SQL NULL id would arrive as 0.
   */
  private Integer caTemplateGroupId;
  private String  caTemplateGroupName;
  private Integer geOrgIdAccount;
  private String  geOrgIdAccountName;
  private String syUserIdCreate;
  private Date   createDateTime;
  private String syUserIdModify;
  private Date   modifyDateTime;

  
  /*
   * Getters/Setters
   */
  
  public Integer getCaTemplateGroupId() {
    return caTemplateGroupId;
  }
  
  public void setCaTemplateGroupId(Integer caTemplateGroupId) {
    this.caTemplateGroupId = caTemplateGroupId;
  }

  public String getCaTemplateGroupName() {
    return caTemplateGroupName;
  }

  public void setCaTemplateGroupName(String caTemplateGroupName) {
    this.caTemplateGroupName = caTemplateGroupName;
  }

  public Integer getGeOrgIdAccount() {
    return geOrgIdAccount;
  }

  public void setGeOrgIdAccount(Integer geOrgIdAccount) {
    this.geOrgIdAccount = geOrgIdAccount;
  }

  public String getGeOrgIdAccountName() {
    return geOrgIdAccountName;
  }

  public void setGeOrgIdAccountName(String geOrgIdAccountName) {
    this.geOrgIdAccountName = geOrgIdAccountName;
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
   * Make a copy of this CaTemplateGroupCon object.
   */
  @Override
  public Object clone() {
    try {
      // super.clone copies every field reference; the String and Integer values are immutable and
      // can be shared, but Date is mutable, so both dates are replaced below.
      CaTemplateGroupCon groupCon = (CaTemplateGroupCon)super.clone();
      
      // The copy's field still refers to the same Date as this object's, so this null check equals
      // checking this.createDateTime; a null date stays null in the copy.
      if(groupCon.createDateTime != null) {
        groupCon.createDateTime = new Date(this.createDateTime.getTime());
      }

      if(groupCon.modifyDateTime != null) {
        groupCon.modifyDateTime = new Date(this.modifyDateTime.getTime());
      }

      return groupCon;
    } catch(CloneNotSupportedException e) {
      return this; // this class implements Cloneable, so CloneNotSupportedException will never be thrown
    }
  }//clone()

}
