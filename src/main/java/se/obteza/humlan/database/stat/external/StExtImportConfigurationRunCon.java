package se.obteza.humlan.database.stat.external;

import java.util.ArrayList;

import se.obteza.humlan.database.DTOBase;

/**
 * Container for one run of a statistics external import: the import date and the imported items
 */
public class StExtImportConfigurationRunCon extends DTOBase<Integer> {

    public Integer importConfigurationId;
    /**
     * date and dateFormatted are separate texts. Setting one does not update the other.
     */
    public String date;
    public String dateFormatted;
    public Integer nbrOfItems;
    /**
     * Null until set. nbrOfItems is not tied to its size.
     */
    public ArrayList<StExtImportConfigurationRunItemCon> items;

    /**
     * Constructor
     *
     * @param id Run id
     *
     */
    public StExtImportConfigurationRunCon(Integer id) {
        super(id);
    }
}
