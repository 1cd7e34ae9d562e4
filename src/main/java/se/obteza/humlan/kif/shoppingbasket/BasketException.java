package se.obteza.humlan.kif.shoppingbasket;

/**
 * Checked exception for a failure while reading or writing the basket XML file. The message and
 * cause are those of the parser, transformer or database error it wraps.
 */
public class BasketException extends Exception {

    private static final long serialVersionUID = 1L;

    public BasketException(String msg, Throwable cause) {
        // The wrapped error is kept as the cause, so getCause returns it.
        super(msg, cause);
    }
}
