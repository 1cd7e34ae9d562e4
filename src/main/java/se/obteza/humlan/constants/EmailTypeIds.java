package se.obteza.humlan.constants;

/**
 * Email type IDs.
 */
public class EmailTypeIds
{
    /**
     * Id for default (i.e. not preconfigured) email type.
     */
    public static final int TOOLS_SEND_EMAIL = 1;

    /**
     * Id for email type for error report.
     */
    public static final int ERROR_REPORT = 2;

    /**
     * Id for email type for interlibrary loan (ILL).
     */
    public static final int ILL = 3;

    /**
     * Id for email type for acquisition.
     */
    public static final int ACQUISITION = 4;

    /**
     * Id for email type for serials.
     */
    public static final int SERIALS = 7;

    /**
     * Id for email type for title list.
     */
    public static final int LIT_LIST = 23;

    /**
     * Id for email type for hit list from advanced search.
     */
    public static final int ADV_SEARCH_HIT_LIST = 24;

    /**
     * Id for email type for SMS.
     */
    public static final int SMS = 34;

    /**
     * Default (hidden) constructor.
     */
    private EmailTypeIds()
    {
        // Hidden constructor: the IDs are gapped (7, 23, 24, 34), so new types must use the
        // numbers stored in the database, not the next integer.
        super();
    }
}
