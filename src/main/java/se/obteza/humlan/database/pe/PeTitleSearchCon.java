/*
 * Carries search criteria for periodical titles as text and id filters, set through plain getters
 * and setters that do no checking and derive no values. clone returns a shallow copy, so a set of
 * criteria can be duplicated and then changed without altering the original's fields.
 */
package se.obteza.humlan.database.pe;

public class PeTitleSearchCon
  implements Cloneable  {

  /**
   * Every field starts as null, unlike PeTitleCon, whose text fields start empty, so a criterion
   * that was never set reads back as null.
   */
  private String                titleNumber;
  private String                shelf;
  private String                titleInfo;
  private String                supplierName;
  /**
   * Ids are Integer rather than int, so they can be left null.
   */
  private Integer               catalogeId;
  private Integer               supplierId;
  private Integer               peTitleId;
  private String                stat1;
  private String                stat2;
  private String                subject;
  private String                language;



  public PeTitleSearchCon() {
  }

  public String getSubject() {
    return subject;
  }

  public void setSubject(String subject) {
    this.subject = subject;
  }

  public String getStat1() {
    return stat1;
  }

  public void setStat1(String stat1) {
    this.stat1 = stat1;
  }

  public String getStat2() {
    return stat2;
  }

  public void setStat2(String stat2) {
    this.stat2 = stat2;
  }

  public String getLanguage() {
    return language;
  }

  public void setLanguage(String language) {
    this.language = language;
  }

  public void setPeTitleId(Integer peTitleId) {
    this.peTitleId = peTitleId;
  }

  public Integer getPeTitleId() {
    return peTitleId;
  }

  public void setTitleNumber(String titleNumber) {
    this.titleNumber = titleNumber;
  }

  public String getTitleNumber() {
    return titleNumber;
  }

  public void setShelf(String shelf) {
    this.shelf = shelf;
  }

  public String getShelf() {
    return shelf;
  }

  public void setTitleInfo(String titleInfo) {
    this.titleInfo = titleInfo;
  }

  public String getTitleInfo() {
    return titleInfo;
  }

  public void setSupplierName(String supplierName) {
    this.supplierName = supplierName;
  }

  public String getSupplierName() {
    return supplierName;
  }

  public void setCatalogeId(Integer catalogeId) {
    this.catalogeId = catalogeId;
  }

  public Integer getCatalogeId() {
    return catalogeId;
  }

  public void setSupplierId(Integer supplierId) {
    this.supplierId = supplierId;
  }

  public Integer getSupplierId() {
    return supplierId;
  }

  /**
   * Because Cloneable is implemented, super.clone succeeds; the catch only turns the checked
   * exception into an unchecked one.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException _ex) {
      throw new RuntimeException(_ex);
    }
  }
}
