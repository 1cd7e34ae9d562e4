package se.obteza.humlan.database.stat.external;

import se.obteza.humlan.database.DTOBase;
import se.obteza.humlan.util.OrderedTable;

/**
 * Container for a statistics external import configuration with its fields
 */
public class StExtImportConfigurationCon extends DTOBase<Integer> implements Cloneable {

    public String name;
    /**
     * Nothing here keeps this equal to the number of entries in importFieldsOrdTab.
     */
    public Integer nbrOfImportFields;
    public String lastRunDate;
    /**
     * Null until set, so assign a table before adding fields to it.
     */
    public OrderedTable<Integer, StExtImportFieldCon> importFieldsOrdTab;

    /**
     * Constructor
     *
     * @param id Import configuration id
     *
     */
    public StExtImportConfigurationCon(Integer id) {
        super(id);
    }

    @Override
    public Object clone() {
        try {
            // This is a shallow copy: the clone shares importFieldsOrdTab with the original.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should never happen
        }
    }
}
