package se.obteza.humlan.database.sy;

import java.util.Date;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a system alert. startDateStr and endDateStr hold the times as typed in the
 * dialog; the frame parses them into startDate and endDate.
 */
public class SyAlertCon extends DTOBase<Integer> implements Cloneable {

    public String msgStr;
    /**
     * A plain int, so it reads 0 until set.
     */
    public int priorityint;
    /**
     * Each Date and its typed text are kept apart. Changing one does not update the other.
     */
    public Date startDate;
    /**
     * Null when the alert has no end.
     */
    public Date endDate;
    public String createdStr;
    public String modifiedStr;
    public String startDateStr;
    public String endDateStr;
    /**
     * False until set.
     */
    public boolean readbool;

    public SyAlertCon(Integer id) {
        super(id);
    }

    /**
     * Shallow copy: the copy shares the two dates with the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
