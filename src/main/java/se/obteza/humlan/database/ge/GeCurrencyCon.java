package se.obteza.humlan.database.ge;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a currency, kept by its currency code.
 */
public class GeCurrencyCon extends DTOBase<String> implements Cloneable {

    public String nameStr;
    public String symbolStr;
    /**
     * Null when no rate is stored.
     */
    public Double rateDbl;
    public String createdStr;
    public String modifiedStr;
    /**
     * A primitive int, so it reads 0 when never set, while rateDbl reads null.
     */
    public int roundint;
    public String currencyFormatStr;
    /**
     * The rate as typed in the dialog; the frame parses it into rateDbl before storing.
     */
    public String rateStr;

    /**
     * The id is the currency code, a String rather than an Integer.
     */
    public GeCurrencyCon(String id) {
        super(id);
    }

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
