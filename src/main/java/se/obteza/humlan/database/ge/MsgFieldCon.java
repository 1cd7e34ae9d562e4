package se.obteza.humlan.database.ge;

import se.obteza.humlan.util.OrderedTable;

/**
 * Holds the field settings of one message form for an organisation and borrower category. A null
 * id means the setting applies to all. msgFieldOrdTab holds the fields, as
 * <code>MsgFieldDetailCon</code>s.
 */
public class MsgFieldCon implements Cloneable {

    /**
     * The ids are Integers, not ints, so that null can stand for all.
     */
    public Integer geOrgIdInt;
    public String geOrgNameStr;
    public Integer syGeMsgFormIdInt;
    public String syGeMsgFormNameStr;
    public Integer ciBorrCatIdInt;
    public String ciBorrCatNameStr;
    /**
     * Null until set, so assign a table before adding fields. It is keyed by Integer.
     */
    public OrderedTable<Integer, MsgFieldDetailCon> msgFieldOrdTab;

    /**
     * Shallow copy: the copy shares msgFieldOrdTab with the original, so a caller that edits the
     * fields sets a copy of the table itself.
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
