package se.obteza.humlan.constants;

/**
 * List type IDs.
 */
public class ListTypeIds
{
    /**
     * ID for top list (most beloaned).
     */
    public static final int TOP_LIST = 1;

    /**
     * ID for new copy list.
     */
    public static final int NEW_COPY = 2;

    /**
     * ID for miscellaneous list.
     */
    public static final int MISC = 3;

    /**
     * ID for dynamic list.
     */
    public static final int DYNAMIC = 4;

    /**
     * ID for new media list.
     */
    public static final int NEW_MEDIA = 5;

    /**
     * ID for top list (most booked).
     */
    public static final int TOP_LIST_BOOKING = 6;

    /**
     * ID for new copy list of ordered copies.
     */
    public static final int NEW_COPY_ORDERED = 7;
}
