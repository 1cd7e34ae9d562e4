/*
 * Carries one supplier row between CaSupplier's reads and its insert and update calls, as public
 * fields; clone makes a shallow copy.
 */
package se.obteza.humlan.database.ca;

/**
 * This class has structure for cataloging supplier.
 */
public class CaSupplierCon implements Cloneable {
    /**
     * Stays null until CaSupplier.insert stores the generated id.
     */
    public Integer    suppIdInt;
    public Integer    supplierMarcID; // marc standard
    public String marcName;
    public String     suppDescrStr = ""; // name
    public Integer    exhangeFormatIdInt;
    public String exchangeFormatNameStr;
    public String     ftpHost;
    public String     ftpUser;
    public String     ftpPassword;
    public String     ftpDir;
    /**
     * Null when the database column is NULL, not 0.
     */
    public Integer     ftpMode;
    public String     oaiBibUrl;
    public String     oaiHoldUrl;
    public String     oaiSetPrefix;
    public String     oaiTitleNoPrefix;
    public String     oaiUser;
    public String     oaiPassword;
    public String     oaiRecordUrl;

    public String     createdStr = "";

    public String     modifiedStr = "";

    public Object clone() {
        Object copy;
        try {
            copy=super.clone();
        } catch(CloneNotSupportedException cnse) {
            // Returning this means the caller would share the object instead of holding a copy.
            copy=this;
        }
        return copy;
    }


}
