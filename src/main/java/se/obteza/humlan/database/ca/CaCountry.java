/*
 * Reads the country list through pkg_ca_country.get_all_countries and returns it as a table of id,
 * code and name. The cursor is always closed afterwards, along with the connection's statements.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class CaCountry {
    
    private DBConn dbConn = null;
    
    /** Creates new CaCountry */
    public CaCountry( DBConn db ) {
        dbConn = db;
    }
    
    /**
       Gets a list of countries.
    */
    public IdCodeNameTable<Integer,String,String> getAllCountries(int orderBy) throws SQLException {
        ResultSet resset = null;
        try {
            
            SPObj spObj = new SPObj("pkg_ca_country.get_all_countries");
            
            spObj.setCur("country");
            
            // orderBy is only passed on; any sorting of the rows happens in the procedure.
            spObj.setIn(orderBy);
            
            dbConn.execute_sp(spObj,false);
            
            resset = spObj.getCur("country");
        
            IdCodeNameTable<Integer,String,String> idCodeNameTab = new IdCodeNameTable<Integer,String,String>();
            
            while ( resset.next() ) {
                // Each row is stored under its ca_country_id, with code and name as its two
                // values; a cursor with no rows gives an empty table.
                idCodeNameTab.put( new Integer( resset.getInt( "ca_country_id" ) ),
                resset.getString( "code" ),
                resset.getString( "name" ) );
            }
            
            return  idCodeNameTab;
            
        } finally {
            // A failed close is ignored so it cannot replace an exception thrown while reading,
            // and the statements are released either way.
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException ignore) {}
            }
            
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
        
    }
    
} // End of class CaCountry
