package se.obteza.humlan.database.stat.external;

import se.obteza.humlan.database.DTOBase;

/**
 * Container for a field type of the statistics external import, kept by its type id
 */
public class StExtImportFieldTypeCon extends DTOBase<Integer> implements Cloneable {

    /**
     * The text shown for the type. It is null until set.
     */
    public String txt;

    /**
     * Constructor
     *
     * @param id Field type id
     *
     */
    public StExtImportFieldTypeCon(Integer id) {
        super(id);
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies the fields of this class and of DTOBase one by one.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should never happen
        }
    }
}
