package se.obteza.humlan.database.ca;

/**
 * This class has structure for a catalog type row.
 */
public class CatalogTypeCon implements Cloneable {

  /**
   * Holds one catalog type row as CatalogType reads and writes it. Its int and boolean fields are
   * primitives, so an unset value reads as 0 or false, never null; clone makes a shallow copy.
   */
  public int    catalogTypeIdint;
  public String nameStr;
  public String searchCodeStr;
  public int    createIndexint;
  public String descStr;
  public boolean chooseBool;
  public String userIdCreateStr; 
  public String userIdModifyStr;
  public String createdStr;
  public String modifiedStr;
  public boolean visiblebool;
  public boolean validateRecord; 
  
  
  public Object clone() {
      Object copy;
      try {
          copy=super.clone();
      }
      catch(CloneNotSupportedException cnse)
      {
          copy=this;
      }
      return copy;
  }


}
