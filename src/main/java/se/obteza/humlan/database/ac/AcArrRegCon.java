package se.obteza.humlan.database.ac;

import java.util.Date;

/**
 * Contains datafields for one arrival registration of an order: when it was registered and how
 * many copies were approved.
 */
public class AcArrRegCon {

    public Date createDate;
    /**
     * A primitive, so unlike the other fields it is 0 until set, never null.
     */
    public int nofApprint;
    /**
     * The row's place in the result it was read from, not a database id.
     */
    public Integer idInt;

    public AcArrRegCon() {
    }
}
