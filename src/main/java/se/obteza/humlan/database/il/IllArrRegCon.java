package se.obteza.humlan.database.il;

import java.util.Date;

/**
 * This class is used for communication between the GUI and
 * <I>IllArrReg</I> class. It contains methods and data used
 * to exchange information regarding arriving IL-books and copies.
 *
 */
public class IllArrRegCon
        implements Cloneable{
    /*
     * <IllArrRegCon>
     *  +-<illIdInt>					//Ill Id
     *  +-<libIdInt>						//Lib Id
     *  +-<refint>							//Temp Reference
     *  +-<circLblStr>					//Circulation label
     *  +-<lendLblStr>					//Lending label
     *  +-<costdbl>						//Cost
     *  +-<returnDate>					//Return date
     *  +-<dueDate>						//Due date
     *  +-<copiesForFreeint>           //Amount that requested
     *  +-<photoCopyTypeId>            //Photocopy type id
     */
    public Integer illIdInt;
    /**
     * Integer rather than int so an absent id can be passed on as null.
     */
    public Integer libIdInt;
    public int copiesForFreeint;
    public int refint;
    public String circLblStr;
    public String lendLblStr;
    public double costdbl;
    public Date returnDate;
    public Date dueDate;
    public Integer photoCopyTypeId;

    /**
     * Clones this object and returns the clone.
     */
    public Object clone() {
        try {
            // The copy is shallow, so the Integer, String and Date fields are shared with the
            // original; Date is mutable, so changing a date on the clone also changes it here.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Not reachable in practice since the class implements Cloneable; returning this keeps
            // callers from handling a checked exception.
            return this;
        }
    }

}
