package se.obteza.humlan.database.stat.external;

import se.obteza.humlan.database.DTOBase;

/**
 * Container for statistics external import data
 */
public class StExtImportConfigurationRunItemCon extends DTOBase<Integer> implements Cloneable {

    public static final int MAX_NBR_OF_FIELDS = 20;
    private String[] fields = new String[MAX_NBR_OF_FIELDS];

    /**
     * Constructor
     *
     * @param id Item id
     *
     */
    public StExtImportConfigurationRunItemCon(Integer id) {
        super(id);

        // Fields start as "" rather than null, so unset fields are sent to the database as empty
        // strings.
        for (int i = 0; i < fields.length; i++) {
            fields[i] = "";
        }
    }

    @Override
    public Object clone() {
        try {
            // The clone gets its own copy of the fields array.
            StExtImportConfigurationRunItemCon copy = (StExtImportConfigurationRunItemCon) super.clone();
            copy.fields = fields.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

    /**
     * The index must be in 0..MAX_NBR_OF_FIELDS-1, otherwise ArrayIndexOutOfBoundsException is
     * thrown.
     */
    public String getField(int field) {
        return fields[field];
    }

    public void setField(int field, String string) {
        fields[field] = string;
    }
}
