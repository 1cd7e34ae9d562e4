/*
 * Calls the stored procedure pkg_ci_country.get_all through the shared DBConn and reads the cursor
 * it returns. Each row becomes one CountryCon, keyed in an OrderedTable by its ci_country_id. The
 * finally block closes the result set and then the connection's statements, both when reading
 * succeeds and when it throws.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class for stored procedure operations
 */
public class Country {
    private DBConn dbConn = null;


    /**
     * Constructor
     * @param db DB to use
     */
    public Country(DBConn db){
        dbConn = db;
    }

    /**
     * Get all Countries
     * @exception  SQLException           Database error occurred
     */
    public OrderedTable<Integer,CountryCon> getAll() throws SQLException{
        // Declared outside the try so the finally block can close it; it stays null if the call
        // fails before the cursor is fetched.
        ResultSet resset = null;

        try{
            SPObj sp = new SPObj("pkg_ci_country.get_all");
            sp.setCur("getAll");

            dbConn.execute_sp(sp,false);

            resset = sp.getCur("getAll");

            OrderedTable<Integer,CountryCon> ordTab = new OrderedTable<Integer,CountryCon>();

            while(resset.next()){
                CountryCon countryCon = new CountryCon();
                countryCon.nameStr = resset.getString("name");
                countryCon.abbrStr = resset.getString("abbr");
                countryCon.countryCodeStr = resset.getString("phone_country_code");
                countryCon.countryId = resset.getInt("ci_country_id");

                // The key comes from the same column as countryId.
                ordTab.put(new Integer(resset.getInt("ci_country_id")), countryCon);
            }
            return ordTab;
        }finally{
          if(resset != null){
            try{
              resset.close();
            }catch(SQLException e){
            }
          }
          // Close errors on the result set are ignored, so these statement cleanups still run.
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
        }
    }
}
