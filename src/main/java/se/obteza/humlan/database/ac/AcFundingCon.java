/*
 * Holds one fund's names, amounts and warning state as public fields keyed by the Integer id given
 * to DTOBase; clone delegates to the superclass and rethrows CloneNotSupportedException unchecked.
 */
package se.obteza.humlan.database.ac;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains datafields for a funding
 *
 */
public class AcFundingCon extends DTOBase<Integer> implements Cloneable {

    public String fundingStr;
    public String descStr;
    public String yearStr;
    public long orderedlong;
    public long deliveredlong;
    public long adjustedlong;
    /**
     * Nothing here keeps this in step with the amounts above; whoever fills the object must set
     * it.
     */
    public long totallong;
    public long budgetlong;
    public boolean warnbool;
    public int warnPercentint;
    public long plannedlong;

    public AcFundingCon(Integer id) {
        super(id);
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Start as empty strings, not null.
     */
    public String createdStr = "";
    public String modifiedStr = "";
}
