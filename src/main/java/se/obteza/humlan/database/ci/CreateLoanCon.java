/*
 * Data holder for the outcome of making a loan, with a nested renewal object.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CreateLoanCon implements Cloneable {
    
    public String mainEntryStr;
    public boolean showDueHourbool;
    public Date dueDate;
    public Integer copyIdInt;
    public Integer catalogueIdInt;
    public boolean renewalbool;
    public int alertIdint;
    public int statusint;
    public String messageStr;
    public Integer debtIdInt;
    public boolean isOpenLoanTime;
    
    /**
     * Object.clone copies field references, so a clone shares the same ciRenewalCon and Date
     * objects with its source.
     */
    public Object clone(){
        try { return super.clone(); }
        catch( CloneNotSupportedException e ) {
            return this; // should never happen
        }
    }
    
    public CiRenewalCon ciRenewalCon = new CiRenewalCon();
}
