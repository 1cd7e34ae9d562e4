/*
 * Holds one delay fee line: item texts, loan, due and return dates, fee amounts, renewal count and
 * borrowing place.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class DelayFeeDetCon  implements Cloneable {
    // Columns
    public Integer idInt;
    
    public Object clone() {
        try { return super.clone(); }
        catch( CloneNotSupportedException e ) {
            return this; // should never happen
        }
    }
    /**
     * Text fields default to empty strings; dates, amounts and the renewal count stay null until
     * set.
     */
    public String mainEntryStr = "";
    public String labelStr = "";
    public String mediaTypeStr = "";
    public String noteStr = "";
    public Date loanDate;
    public Date dueDate;
    public Date returnDate;
    public Double amountDbl;
    public Double maxAmountDbl;
    public Double amountToPayDbl;
    public Double amountPayedDbl;
    public Double amountRestDbl;
    public Integer noOfRenewals;
    public String borrowedAtStr;
}
