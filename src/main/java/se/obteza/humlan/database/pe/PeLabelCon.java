package se.obteza.humlan.database.pe;

/**
 * Container class holding label texts.
 */
public class PeLabelCon implements Cloneable
{
    public PeLabelCon()
    {
    }

    /**
     * The function makes that it is possible to copy all the information
     * in this class to a copy of this class.
     *
     * @return The copy of this class.
     */
    public Object clone()
    {
        // This is a shallow copy. All fields are strings, which cannot be changed, so the copy
        // behaves independently.
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // This cannot be reached because the class implements Cloneable. If it were, the
            // caller would get this same instance back.
            return this;
        }
    }

    /**
     * Label texts are public fields set and read directly. They all start as null.
     */
    public String headingLblStr;
    public String fromLblStr;
    public String toLblStr;
    public String userLblStr;
    public String emailLblStr;
    public String titleLblStr;
    public String publisherLblStr;
    public String invoiceAdrLblStr;
    public String deliveryAdrLblStr;
    public String ISSNLblStr;
    public String noteLblStr;
    public String phoneLblStr;
    public String faxLblStr;
    public String placeLblStr;
    public String customerLblStr;
    public String text1LblStr;
    public String text2LblStr;
    public String titleNoLblStr;
    public String artNoLblStr;
}
