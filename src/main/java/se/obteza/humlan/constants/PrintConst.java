package se.obteza.humlan.constants;

/**
 * Constants for printing.
 */
public class PrintConst
{
    /**
     * Print file extension.
     */
    public static final String PRINT_EXT = ".txt";

    /**
     * Aldus Points, 72 points per inch.
     */
    public static final int DOTS_PER_INCH = 72;

    /**
     * Millimeters per inch.
     */
    public static final double INCH_IN_MM = 25.4;

    /**
     * Global line separator value.
     */
    public static final String LINE_SEPARATOR =
        System.getProperty("line.separator");

    /**
     * Back label type.
     */
    public static final int BACK_LABEL_TYPE = 1;

    /**
     * Bibliographic label type.
     */
    public static final int BIBL_LABEL_TYPE = 2;

    /**
     * Address label type.
     */
    public static final int ADDR_LABEL_TYPE = 3;
}
