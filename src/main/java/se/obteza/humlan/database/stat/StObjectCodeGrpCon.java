/*
 * A plain holder for one object code group row, filled by StObjectCodeGrp and read back by its
 * insert and update calls.
 */
package se.obteza.humlan.database.stat;

public class StObjectCodeGrpCon implements Cloneable {
    
    public Integer stObjectCodeGrpIdInt = null;                           // ID
    public String nameStr;                                                // Name
    public String descStr;                                                // Description
    public String createdStr;                                             // Is created
    public String modifiedStr;                                            // Is modified

    @Override
    public Object clone() {
        try{
              // Object.clone gives a field-by-field shallow copy, and because the class implements
              // Cloneable it does not throw here.
              return super.clone();
         }
        catch(CloneNotSupportedException exception) {
              return this;
         }
    }


}
