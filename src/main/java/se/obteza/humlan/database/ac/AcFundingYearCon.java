package se.obteza.humlan.database.ac;

/**
 * Contains datafields for the budget of a funding for one year
 *
 */
public class AcFundingYearCon implements Cloneable {

    public Integer accountIdInt;
    /**
     * A primitive, so it is 0 until set, while yearStr holds the typed text.
     */
    public int yearint;
    /**
     * Null when no budget amount is given.
     */
    public Double amountDouble;
    public String descStr;
    /**
     * The warning percentage; null when none is given.
     */
    public Integer warningInt;
    public String createdStr;
    public String modifiedStr;
    /**
     * The year, amount and warning as typed in the dialog, before they are parsed.
     */
    public String yearStr;
    public String amountStr;
    public String warningStr;

    public AcFundingYearCon() {
    }

    /**
     * Makes a shallow copy, so the copy shares its string fields with the original.
     */
    @Override
    public Object clone() {
        try {
            // The Integer and Double fields are shared as well; all are immutable or primitive, so
            // either copy can be changed alone.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Only reached if Cloneable support is lost; the checked exception is wrapped.
            throw new RuntimeException(e);
        }
    }
}
