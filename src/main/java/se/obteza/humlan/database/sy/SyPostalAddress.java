package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class SyPostalAddress {
    
    private DBConn dbConn = null;
    
    /**
     * Constructs a SyPostalAddress object.
     *
     * @param dbConn Connection to the database
     */
    public SyPostalAddress(DBConn dbConn) {
        this.dbConn = dbConn;
    }
    
    /**
     * Gets the city for a given zip code in given country.
     *
     * @param countryID numeric country ID
     * @param zipCode numeric zip code
     * @return city
     * @exception SQLException  if the database call fails
     */
    public String getCityForZipCode(Integer countryID, Integer zipCode) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_postal_address.get_city_for_zip_code");
        spObj.setIn(countryID);
        spObj.setIn(zipCode);
        // Both outputs must be registered in the procedure's parameter order even though only the
        // city is returned.
        spObj.setOutStr("out_city");
        spObj.setOutStr("out_street_address");
        dbConn.exesp(spObj);
        return spObj.getStr("out_city");
    }    
}
