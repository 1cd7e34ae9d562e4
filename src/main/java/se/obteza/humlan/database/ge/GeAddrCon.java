/*
 * Carries one address row as public fields. GeAddr fills them from the database and reads them
 * when inserting or updating a row. clone gives a shallow copy.
 */
package se.obteza.humlan.database.ge;

/**
 * Class for the GeAddr Table in HUMLAN
 */
public class GeAddrCon implements Cloneable{
  public Integer idInt;
  public Integer orgIdInt;
  public String nameStr;
  public String contactIdStr;
  public String addressStr;
  public String zipStr;
  public String cityStr;
  public String addrNameStr;
  public String oldIdStr;
  public String addrTypeNameStr;
  public String telStr;
  public String faxStr;
  public String emailStr;
  /**
   * Null when the row has no country, because GeAddr checks wasNull instead of keeping 0.
   */
  public Integer countryIdInt;
  public String info;

  @Override
  public Object clone() {
      try {
          return super.clone();
      }
      catch (CloneNotSupportedException e) {
          throw new RuntimeException(e); // Should never happen
      }
  }

  /**
   * Empty rather than null until filled.
   */
  public String createdStr = "";
  public String modifiedStr = "";
}
