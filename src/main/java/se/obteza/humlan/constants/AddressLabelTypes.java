package se.obteza.humlan.constants;

/**
 * Contains a list of address label types.
 */
public class AddressLabelTypes
{
    /**
     * Patron address label.
     */
    public static final int PATRON = 1;

    /**
     * Supplier address label.
     */
    public static final int SUPPLIER = 2;

    /**
     * ILL library address label.
     */
    public static final int ILL_LIBRARY = 3;

    /**
     * Default (hidden) constructor.
     */
    private AddressLabelTypes()
    {
        // Private constructor with an explicit super call; the class only holds constants and is
        // never instantiated.
        super();
    }
}
