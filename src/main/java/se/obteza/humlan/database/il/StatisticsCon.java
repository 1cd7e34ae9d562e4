package se.obteza.humlan.database.il;

import java.util.Date;

/**
 * This class is used for communication between the GUI and
 * <I>Statistics</I> class. It contains methods and data used
 * to exchange information regarding statistics.
 *
 */
public class StatisticsCon
        implements Cloneable{
    /*
     * <InStatCon>
     * +- startDate
     * +- stopDate
     * +- period
     * +- filter1Int
     * +- orgType
     * +- orgID
     * +- orgGroupId
     * +- filter2Int
     * +- filter2Value
     * <OutStatCon>
     * +- timePeriod
     * +- filter1
     * +- filter2
     * +- ordOrder
     * +- copyOrder
     * +- ordArrReg
     * +- notHomeArrReg
     * +- copyArrReg
     * +- cancelations
     */

    public Date startDate;
    /**
     * The first fields are the inputs to Statistics.getStatistics, the String fields below are
     * filled from one result row.
     */
    public Date stopDate;
    public int period;
    public Integer filter1Int;
    public Integer orgID;
    public Integer orgGroupId;
    /**
     * orgType is not passed to the statistics procedure by Statistics.getStatistics.
     */
    public int orgType;
    public Integer filter2Int;
    public String filter2Value;
    public String timePeriod;
    public String filter1;
    public String filter2;
    public String ordOrder;
    public String copyOrder;
    public String ordArrReg;
    public String notHomeArrReg;
    public String copyArrReg;
    public String cancelations;

    /**
     * Clones this object and returns the clone.
     */
    public Object clone() {
        try {
            // Shallow copy; the Date fields are shared with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }


}
