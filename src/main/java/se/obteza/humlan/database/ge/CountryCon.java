package se.obteza.humlan.database.ge;

/**
 * Class for the Country Table in HUMLAN
 */
public class CountryCon{
    /**
     * Plain holder filled by Country.getAll. The fields are public and have no defaults.
     */
    public String nameStr;
    public String abbrStr;
    public String countryCodeStr;
    public int countryId;
}
