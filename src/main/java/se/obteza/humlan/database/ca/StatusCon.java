package se.obteza.humlan.database.ca;

/**
 *
 * StatusCon represents a single record from the CA_NOT_AVAILABLE_CAUSE table.
 *
 */
public class StatusCon implements Cloneable {

    /**
     * Filled by getAllStatus from ca_not_available_cause_id, and also set by addStatus once the
     * insert returns.
     */
    public Integer idInt;
    public String nameStr;
    public String descStr;
    public boolean hardCodedBool;
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy: the fields are immutable values or primitives, so copies share no mutable
     * state.
     */
    @Override
    public Object clone() {

        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this; // impossible!
        }
    }
}
