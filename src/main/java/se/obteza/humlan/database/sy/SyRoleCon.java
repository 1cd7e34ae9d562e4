package se.obteza.humlan.database.sy;

/**
 * Holds a user role with its role type and access flags. parentStr names the role that a new role
 * inherits from; it is only sent when the role is added.
 */
public class SyRoleCon implements Cloneable {

    /**
     * A plain int, so a role not yet stored reads 0.
     */
    public int idint;
    public String nameStr;
    public String descStr;
    public int roleTypeId;
    public String roleTypeName;
    /**
     * The three flags default to false until set.
     */
    public boolean accessOtherUnits;
    public boolean accessAllPatrons;
    public boolean defUnitSelected;
    public String createdStr;
    public String modifiedStr;
    public String parentStr;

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
