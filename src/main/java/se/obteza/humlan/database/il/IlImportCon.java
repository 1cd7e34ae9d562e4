/*
 * Holder for one imported record with public, nullable fields. clone makes a shallow copy that
 * shares the same String and Integer references.
 */
package se.obteza.humlan.database.il;

public class IlImportCon
  implements Cloneable
{
  public Integer importIdInt;
  public String supplierStr;
  public String titleNoStr;
  public String titleStr;
  public String authorStr;
  public String locMarcStr;
  public String pubYearStr;
  public String issueStr;
  public String objCodeStr;
  public String periodicalStr;
  public String langStr;
  
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      // Cannot happen because the class implements Cloneable. If it did, the caller would get this
      // same instance rather than a copy.
      return this;
    } 
  }
}
