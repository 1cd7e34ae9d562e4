package se.obteza.humlan.constants;

/**
 * Sorting types.
 */
public class SortingTypes
{
    /**
     * Sort on obj type ID.
     */
    public static final int OBJ_TYPE_ORDER_BY_ID = 1;

    /**
     * Sort on obj type name.
     */
    public static final int OBJ_TYPE_ORDER_BY_NAME = 2;

    /**
     * Sort on publ type ID.
     */
    public static final int PUBL_TYPE_ORDER_BY_ID = 1;

    /**
     * Sort on publ type code.
     */
    public static final int PUBL_TYPE_ORDER_BY_CODE = 2;

    /**
     * Sort on publ type note.
     */
    public static final int PUBL_TYPE_ORDER_BY_NOTE = 3;

    /**
     * Sort on country ID.
     */
    public static final int COUNTRY_ORDER_BY_ID = 1;

    /**
     * Sort on country code.
     */
    public static final int COUNTRY_ORDER_BY_CODE = 2;

    /**
     * Sort on country name.
     */
    public static final int COUNTRY_ORDER_BY_NAME = 3;
}
