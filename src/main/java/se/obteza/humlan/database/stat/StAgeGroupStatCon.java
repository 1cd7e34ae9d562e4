package se.obteza.humlan.database.stat;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of an age group of the statistics. The start age is kept as text, as shown
 * and typed in the dialog.
 */
public class StAgeGroupStatCon extends DTOBase<Integer> implements Cloneable {

    public String nameStr;
    public String descStr;
    /**
     * Text, not a number. Nothing here checks it, so it may hold any text. Parse and check it
     * before using it as an age.
     */
    public String startAgeStr;
    public String createdStr;
    public String modifiedStr;

    public StAgeGroupStatCon(Integer id) {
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
