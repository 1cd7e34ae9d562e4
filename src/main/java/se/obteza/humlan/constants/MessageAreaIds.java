package se.obteza.humlan.constants;

/**
 * List of message area type IDs.
 */
public class MessageAreaIds
{
    /**
     * Claim messages.
     */
    public static final int CLAIM = 1;

    /**
     * Reservation messages.
     */
    public static final int RESERVATION = 2;

    /**
     * Loan messages.
     */
    public static final int LOAN = 3;

    /**
     * Renewal messages.
     */
    public static final int RENEWAL = 4;

    /**
     * Return messages.
     */
    public static final int RETURN = 5;

    /**
     * Other messages.
     */
    public static final int OTHER = 6;

    /**
     * Default (private) constructor; no instance should be created.
     */
    private MessageAreaIds()
    {
        // Hidden constructor; the area IDs run 1 to 6 and are compared as plain ints, so
        // reordering them changes their meaning.
        super();
    }
}
