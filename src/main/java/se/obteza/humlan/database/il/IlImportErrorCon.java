/*
 * Bean for one import error, holding ids, message, import date, description, creating user and
 * create text behind getters and setters. The import date is copied on the way in and on the way
 * out, so callers working through the accessors never hold the stored Date.
 */
package se.obteza.humlan.database.il;

import java.util.Date;

public class IlImportErrorCon
  implements Cloneable
{
  private int id;
  private int externalIllId;
  private String errorMessage;
  private Date importDate;
  private String importExtDescr;
  private String userIdCreate;
  private String createString;
  
  public void setId(int id) {
    this.id = id;
  }

  
  public int getId() {
    return this.id;
  }

  
  public void setExternalIllId(int externalIllId) {
    this.externalIllId = externalIllId;
  }

  
  public int getExternalIllId() {
    return this.externalIllId;
  }

  
  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }
  
  public String getErrorMessage() {
    return this.errorMessage;
  }
  
  public void setImportDate(Date importDate) {
    // Throws NullPointerException when given a null date, because getTime is called on it.
    this.importDate = new Date(importDate.getTime());
  }
  
  public Date getImportDate() {
    // Throws NullPointerException if no date was ever set, since the field starts as null.
    return new Date(this.importDate.getTime());
  }
  
  public String getImportExtDescr() {
    return this.importExtDescr;
  }
  
  public void setImportExtDescr(String importExtDescr) {
    this.importExtDescr = importExtDescr;
  }
  
  public void setUserIdCreate(String userIdCreate) {
    this.userIdCreate = userIdCreate;
  }

  
  public String getUserIdCreate() {
    return this.userIdCreate;
  }

  
  public void setCreateString(String createString) {
    this.createString = createString;
  }

  
  public String getCreateString() {
    return this.createString;
  }

  
  /**
   * This is a shallow copy, so the clone and the original share one importDate object. The
   * defensive copies apply only through the accessors.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    } 
  }
}
