/*
 * Holds one contact selection as public fields that callers read and write directly, and can be
 * copied with clone.
 */
package se.obteza.humlan.database.ge;

/** Container for contact selection data.
 * 
 */
public class GeContactSelCon implements Cloneable {
    public Integer addrConnIdInt;
    public Integer inhAddrConnIdInt;
    public Integer contactTypeIdInt;
    public String contactTypeNameStr;
    public String userIdStr;
    public String firstNameStr;
    public String surnameStr;
    public String phoneStr;
    public String faxStr;
    public String emailStr;
    public String orgCodeStr;
    public String orgShortnameStr;
    public String inhUserIdStr;
    public String inhFirstNameStr;
    public String inhSurnameStr;
    public String inhPhoneStr;
    public String inhFaxStr;
    public String inhEmailStr;
    
    /**
     * Object.clone gives a field-by-field shallow copy, and since every field is an Integer or
     * String, both immutable, the copy shares no changeable state with the original.
     */
    public Object clone(){
      try{
        return super.clone();
      }catch(CloneNotSupportedException e){
        throw new RuntimeException(e); // should never happen
      }
    }
}
