package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contact Connection
 */
public class BorrContactCon implements Cloneable {

  /** id of the contact */
  private Integer id = null;
  
  /** id of borrower for which this contact is valid for*/
  private Integer borrId;
  
  /** id of borrower which is the contact to borrower borrid */
  private Integer borrIdContact;
  
  /** name of contact borrower*/
  private String borrContactName;
  
  /** contact type id*/
  private Integer contactTypeId;
  
  /** name of contact type*/
  private String contactTypeName;
  
  /** true if this contact is responsible for payments*/
  private boolean responsiblePayment;
  
  /** true if the contact has an account*/
  private boolean hasAccount;
  
  /** is borrower*/
  private boolean isBorr;
  
  /** user who created this contact*/
  private String syUserIdCreate;
  
  /** date for creation on contact*/
  private Date createDatetime;

  /** user who modified this contact*/
  private String syUserIdModify;
  
  /** date for modification on contact*/
  private Date modifyDatetime;
  
  /**
   * Clones object.
   * 
   * @return the cloned object
   */
  @Override
  public Object clone () {
    try {
      // If cloning fails, this instance itself is returned, so the caller may get a shared object
      // rather than a copy.
      return super.clone ();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }

  /**
   * Creates a new instance of <code>BorrContactCon</code>.
   * 
   */
  public BorrContactCon () {
  }

  
  public Integer getId () {
    return id;
  }

  public void setId (Integer id) {
    this.id = id;
  }

  public Integer getBorrId () {
    return borrId;
  }

  public void setBorrId (Integer borrId) {
    this.borrId = borrId;
  }

  public Integer getBorrIdContact () {
    return borrIdContact;
  }

  public void setBorrIdContact (Integer borrIdContact) {
    this.borrIdContact = borrIdContact;
  }

  public String getBorrContactName () {
    return borrContactName;
  }

  public void setBorrContactName (String borrContactName) {
    this.borrContactName = borrContactName;
  }

  public Integer getContactTypeId () {
    return contactTypeId;
  }

  public void setContactTypeId (Integer contactTypeId) {
    this.contactTypeId = contactTypeId;
  }

  public String getContactTypeName () {
    return contactTypeName;
  }

  public void setContactTypeName (String contactTypeName) {
    this.contactTypeName = contactTypeName;
  }

  public boolean isResponsiblePayment () {
    return responsiblePayment;
  }

  public void setResponsiblePayment (boolean responsiblePayment) {
    this.responsiblePayment = responsiblePayment;
  }

  public boolean isHasAccount () {
    return hasAccount;
  }

  public void setHasAccount (boolean hasAccount) {
    this.hasAccount = hasAccount;
  }

  public boolean isBorr () {
    return isBorr;
  }

  /**
   * The setter name differs from the isBorr getter, which matters for code that pairs getters and
   * setters by name.
   */
  public void setIsBorr (boolean borr) {
    isBorr = borr;
  }

  public String getSyUserIdCreate () {
    return syUserIdCreate;
  }

  public void setSyUserIdCreate (String syUserIdCreate) {
    this.syUserIdCreate = syUserIdCreate;
  }

  public Date getCreateDatetime () {
    return createDatetime;
  }

  public void setCreateDatetime (Date createDatetime) {
    this.createDatetime = createDatetime;
  }

  public String getSyUserIdModify () {
    return syUserIdModify;
  }

  public void setSyUserIdModify (String syUserIdModify) {
    this.syUserIdModify = syUserIdModify;
  }

  public Date getModifyDatetime () {
    return modifyDatetime;
  }

  public void setModifyDatetime (Date modifyDatetime) {
    this.modifyDatetime = modifyDatetime;
  }
  
  
}
