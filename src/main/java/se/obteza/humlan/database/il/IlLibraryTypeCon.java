package se.obteza.humlan.database.il;

import java.util.Date;

/**
 * Contains the data of an ILL library type. The id stays null until the type is stored.
 */
public class IlLibraryTypeCon implements Cloneable {

  private Integer libraryTypeId;
  private String name;
  private String descr;
  private Date createDate;
  private Date modifyDate;
  /**
   * User ids of who created and last changed the type. Both are null until set.
   */
  private String userIdCreate;
  private String userIdModify;

  public Integer getLibraryTypeId() {
    return libraryTypeId;
  }

  public void setLibraryTypeId(Integer libraryTypeId) {
    this.libraryTypeId = libraryTypeId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getDescr() {
    return descr;
  }

  public void setDescr(String descr) {
    this.descr = descr;
  }

  public Date getCreateDate() {
    // Returns the stored Date, not a copy. Changes to it show in this object and in its clones.
    return createDate;
  }

  public void setCreateDate(Date createDate) {
    // Keeps the given Date as is. A later change to it by the caller shows here too.
    this.createDate = createDate;
  }

  public Date getModifyDate() {
    return modifyDate;
  }

  public void setModifyDate(Date modifyDate) {
    this.modifyDate = modifyDate;
  }

  public String getUserIdCreate() {
    return userIdCreate;
  }

  public void setUserIdCreate(String userIdCreate) {
    this.userIdCreate = userIdCreate;
  }

  public String getUserIdModify() {
    return userIdModify;
  }

  public void setUserIdModify(String userIdModify) {
    this.userIdModify = userIdModify;
  }

  /**
   * Shallow copy; the dates are shared with the original.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    }
    catch (CloneNotSupportedException e) {
      throw new RuntimeException(e); // Cannot happen, the class is Cloneable
    }
  }
}
