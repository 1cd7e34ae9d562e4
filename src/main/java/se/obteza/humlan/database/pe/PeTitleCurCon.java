/*
 * Holds one title row with supplier, catalog, location and remark values in public fields with no
 * accessors; clone returns a shallow copy, and its catch cannot run while the class implements
 * Cloneable.
 */
package se.obteza.humlan.database.pe;

public class PeTitleCurCon
  implements Cloneable {

  public Integer                peIdInt;
  public Integer                acSupplierIdInt;
  public String                 acSupplierNameStr;
  public String                 acSUpplierShortNameStr;
  public Integer                catalogIdInt;
  public String                 locationMarcStr;
  public String                 titleInfoStr;
  public String                 localRemarkStr;

  public PeTitleCurCon() {
  }

  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch(CloneNotSupportedException _ex) {
      return this;
    }
  }
}
