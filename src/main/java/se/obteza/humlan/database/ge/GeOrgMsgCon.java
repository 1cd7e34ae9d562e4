package se.obteza.humlan.database.ge;

/**
 * Holds one message form of an organisation with its message type and format, as read by
 * GeOrgMsg. GeOrgGroupIdInt narrows a print to an organisational group; it stays null unless set.
 */
public class GeOrgMsgCon implements Cloneable {

    public Integer geOrgIdInt;
    public Integer syGeMsgFormIdInt;
    public Integer syGeMsgTypeIdInt;
    public Integer syGeFormatIdInt;
    public String descrStr;
    /**
     * A plain int, so it reads 0 until set, while the Integer ids read null.
     */
    public int selectedint;
    public Integer GeOrgGroupIdInt;

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            // super.clone copies each field, so the copy and the original can later be changed
            // apart.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
