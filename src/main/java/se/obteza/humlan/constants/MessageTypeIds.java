package se.obteza.humlan.constants;

/**
 * List of fine-related message type IDs.
 */
public class MessageTypeIds
{
    /**
     * Reservation claim. Based on claim type.
     */
    public static final int RESERVATION_CLAIM = 3;

    /**
     * First claim. Based on claim type.
     */
    public static final int FIRST_CLAIM = 4;

    /**
     * Second claim. Based on claim type.
     */
    public static final int SECOND_CLAIM = 5;

    /**
     * Third claim (and subsequent claims). Based on claim type.
     */
    public static final int THIRD_CLAIM = 6;

    /**
     * Fine invoice.
     */
    public static final int INVOICE = 7;

    /**
     * Overdue list.
     */
    public static final int OVERDUE_LIST = 9;

    /**
     * External invoice.
     */
    public static final int EXTERNAL_INVOICE = 23;

    /**
     * External collection.
     */
    public static final int EXTERNAL_COLLECTION = 24;

    /**
     * Collection.
     */
    public static final int COLLECTION = 25;

    /**
     * Invoice reminder.
     */
    public static final int INVOICE_REMINDER = 26;

    /**
     * Default (private) constructor; no instance should be created.
     */
    private MessageTypeIds()
    {
        // Hidden constructor; the IDs have gaps (8 and 10 to 22 are absent), so they cannot be
        // treated as a contiguous range or used as array indexes.
        super();
    }


}
