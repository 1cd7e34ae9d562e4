package se.obteza.humlan.database.ac;

/**
 * Contains datafields for the subscriptions charged to a funding
 *
 */
public class AcFundingPrenCon {

    public String nameStr;
    public int numberOfPrenint;
    /**
     * long, so totals past the int range still fit.
     */
    public long orderedlong;
    public long invoicelong;

    public AcFundingPrenCon() {
    }
}
