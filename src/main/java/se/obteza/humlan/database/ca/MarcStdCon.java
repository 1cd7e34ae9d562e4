/*
 * MarcStdCon holds one standard row read by MarcStd.getAll: its id, name and indicator validation
 * text.
 */
package se.obteza.humlan.database.ca;

public class MarcStdCon implements Cloneable {
    public Integer caMarcStdId;
    public String descName;
    public String indicatorValidation;
    
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }      

}
