package se.obteza.humlan.database.ac;

/**
 * Contains datafields for an adjustment of a funding
 *
 */
public class AcFundingAdjCon implements Cloneable {

    public Integer idInt;
    public Integer fundingIdInt;
    public String yearStr;
    public String reasonStr;
    public Double amountDouble;
    public boolean advancebool;
    public String createdStr;
    public String modifiedStr;
    /**
     * The amount as typed in the dialog, before it is parsed into amountDouble.
     */
    public String amountStr;

    public AcFundingAdjCon() {
    }

    /**
     * Makes a shallow copy, so the copy shares its string fields with the original.
     */
    @Override
    public Object clone() {
        try {
            // amountDouble and the Integer ids are shared too; like the strings they are
            // immutable, so changing a field of one copy leaves the other as it was.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Only reached if Cloneable support is lost; the checked exception is wrapped.
            throw new RuntimeException(e);
        }
    }
}
