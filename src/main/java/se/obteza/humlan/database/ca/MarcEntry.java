/*
 * MarcEntry calls pkg_sy_extproc.get_format with a catalog id, a generic form id, a line length
 * and a query, and returns the CLOB out value named format as a String.
 */
package se.obteza.humlan.database.ca;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class MarcEntry {

    private DBConn dbConn = null;
   
    public MarcEntry(DBConn db) {
        dbConn = db;
    }
    
    public String getFormat(Integer catalogID,
                            Integer genericFormID,
                            Integer lineLength,
                            String query)
            throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_extproc.get_format");

        spObj.setIn(catalogID);
        spObj.setIn(genericFormID);
        spObj.setIn(lineLength);
        spObj.setIn(query);
        
        // Registered before exesp so the value can be read by this same name afterwards.
        spObj.setOutClob("format", true);
        
        dbConn.exesp(spObj);
        
        String format = spObj.getStr("format");
        
        return format;
    }
}
