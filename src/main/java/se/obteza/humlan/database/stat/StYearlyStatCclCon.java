package se.obteza.humlan.database.stat;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a CCL query of the yearly statistics.
 */
public class StYearlyStatCclCon extends DTOBase<Integer> implements Cloneable {

    public String nameStr;
    public String descStr;
    /**
     * The query text is kept exactly as given. Nothing here checks its syntax or that it is filled
     * in.
     */
    public String cclQuery;
    public String createdStr;
    public String modifiedStr;

    public StYearlyStatCclCon(Integer id) {
        super(id);
    }

    /**
     * Shallow copy; the fields are immutable values.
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
