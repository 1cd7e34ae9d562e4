/*
 * Holder for one debit account row; text fields start empty, the id starts null, and clone gives a
 * shallow copy.
 */
package se.obteza.humlan.database.ci;

public class DebitAccountCon implements Cloneable {
    
    public Object clone() {
        try { return super.clone(); }
        catch( CloneNotSupportedException e ) {
            return this; // should never happen
        }
    }
    
    // Columns
    public Integer ciDebitAccountIDInt = null;
    public String nameStr = "";
    public String createdStr = "";
    public String modifiedStr = "";
}
