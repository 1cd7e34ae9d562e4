/*
 * MarcCon carries one field definition between Marc and its callers: Marc fills it from query rows
 * and sends its values to the insert and update procedures. Strings default to empty and flags to
 * false, and idInt stays null until a read or addMarc sets it.
 */
package se.obteza.humlan.database.ca;

public class MarcCon implements Cloneable {
  public  Integer  idInt;  
  /**
   * Object.clone cannot throw here because the class implements Cloneable; the copy is shallow and
   * shares the String references.
   */
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return this;
    }
  }   
  
  // Marc standard
  public String       marcStdNameStr       = "";
  
  // Concept
  public String       conceptIdStr         = "";
  public String       conceptNameStr       = "";
  public String       conceptDescrStr      = "";
  
  public String       fieldCodeStr         = "";
  public String       nameStr              = "";
  public String       descrStr             = "";
  public boolean        repeatablebool             = false;
  public boolean        mandatorybool             = false;  
  public boolean        protectedBool             = false;
  public boolean        importBool             = false;
  
  public String       createdStr           = "";
  public String       modifiedStr          = "";
  public String	  	  validIndicator1 = "";
  public String	  	  validIndicator2 = "";
  public String	  	  indicatorValidation = "";
  public int updateTemplate = 1;
  
}
