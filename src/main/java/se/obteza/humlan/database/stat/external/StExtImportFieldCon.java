package se.obteza.humlan.database.stat.external;

import se.obteza.humlan.database.DTOBase;

/**
 * Container for a field of a statistics external import configuration, kept by its column order
 */
public class StExtImportFieldCon extends DTOBase<Integer> {

    /**
     * Nothing here stops two fields of one configuration from having the same name.
     */
    public String name;
    public StExtImportFieldTypeCon type;

    /**
     * Constructor
     *
     * @param id Field id
     *
     */
    public StExtImportFieldCon(Integer id) {
        super(id);
    }
}
