package se.obteza.humlan.database.ci;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/** 
 * Class for operating on the table ci_post_code.<p>
 *
 */
public class PostCode {
	
	private DBConn dbConn = null;
	
	/**
	 * Constructor, ci_post_code.
	 *
	 * @param	db  	the database connection
	 */
	public PostCode(DBConn db){
	
		dbConn = db;
	}
		
	/**
	 * Gets the city name for the postal code.<p>
	 *
	 * @param postCode String
	 * @return String
	 */
	public String getCity(String postCode) throws SQLException {
		
	    SPObj spObj = new SPObj("pkg_ci_post_code.get_city");
	    
	    // An empty or null code returns "" without calling the database, so callers never get null
	    // for that input.
	    if (postCode == null || postCode.length() == 0)
	        return "";
	    
	    spObj.setIn(postCode);
	    
	    spObj.setOutStr("city");
	    
	    dbConn.exesp(spObj);
	    
	    // The result is whatever the procedure puts in "city", which may be null when no match
	    // exists.
	    return spObj.getStr("city");
	}
}
