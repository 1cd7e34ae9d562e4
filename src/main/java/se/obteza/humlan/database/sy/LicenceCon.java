package se.obteza.humlan.database.sy;

/**
 * Plain holder of the licence values that the licence dialogs fill in and that Licence sends to or
 * reads from the database. It only carries values; it checks and grants nothing.
 */
public class LicenceCon {

    public String hostStr;
    public String accStr;
    public String typeStr;
    public int noLicint;
    /**
     * Plain ints. Nothing here keeps noLicInUseint at or below noLicint, or either of them above
     * zero.
     */
    public int noLicInUseint;
    public int noZ3970Lic;
    public String licKeyStr;
    public int geOrgIdint;
}
