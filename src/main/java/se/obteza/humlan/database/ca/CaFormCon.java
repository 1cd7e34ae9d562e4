/*
 * Holds a generic form's id and display name in public fields; clone returns a shallow field copy.
 */
package se.obteza.humlan.database.ca;

public class CaFormCon implements Cloneable {
    
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
    
    public Integer caGenericFormIdInt = null;
    
    public String descrStr;
}
