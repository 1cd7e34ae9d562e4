/*
 * Data holder for the inputs to making a loan: org, copy label, optional deviating dates, borrower
 * and card, plus check and removal flags.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

import org.apache.log4j.Logger;

public class CreateLoanInCon implements Cloneable {
    private static Logger logger = Logger.getLogger(CreateLoanInCon.class);
    
    public Integer acctOrgIdInt;
    public String copyLblStr;
    public Date deviatingLoanDate;
    public Date deviatingReturnDate;
    public Integer borrIdInt;
    public Integer borrCardIdInt;
    public boolean checkHomeLoanbool;
    public boolean checkHistbool;
    public boolean checkMaxLoanbool;

    /**
     * If cloning failed, the error is only logged at debug level and the same instance comes back.
     */
    public Object clone(){
        try { return super.clone(); }
        catch( CloneNotSupportedException e ) {
            logger.debug(e);
            return this;
        }
    }

    /**
     * Four flags start true (caught booking check, order check, order removal, borrower booking
     * check); every other boolean starts false.
     */
    public boolean check_caught_booking = true;
    public boolean removeBookingbool;
    public boolean remove_caught_booking;
    public boolean checkOrder = true;
    public boolean removeOrder=true;
    public boolean skipCheckBookingbool;
    public boolean check_borr_bookingbool = true;
    public boolean remove_borr_bookingbool;
}
