package se.obteza.humlan.database.la;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class contains methods and data used to access the
 * database, all regarding the languages used in Humlan.
 *
 */
public class LaLanguage {

    private DBConn dbConn = null;

    /**
     * Constructor; is used to set DBConn.
     * @param db an instance of DBConn.
     */
    public LaLanguage(DBConn db) {
        dbConn = db;
    }

    /**
     * Retrieves all languages from the database.
     *
     * @param orderBy - indicates how the returned list should be sorted.
     * @return OrderedTable<String, String> a table containing the language id
     * as key and the the description as value.
     * @throws SQLException
     */ 
    public OrderedTable<String, String> getAll(Integer orderBy)
            throws java.sql.SQLException {

        ResultSet resset = null;

        try {
            SPObj spObj = new SPObj("pkg_la_language.get_all");
            spObj.setCur("getAll");
            // orderBy is passed to the procedure unchanged and may be null.
            spObj.setIn(orderBy);

            dbConn.execute_sp(spObj, false);

            resset = spObj.getCur("getAll");

             OrderedTable<String, String> ordTab = new OrderedTable<String, String>();
            
            while (resset.next()) {
                // Keyed by language id; the table keeps the order the procedure returned, which
                // follows orderBy.
                ordTab.put(resset.getString("la_language_id"),
                                resset.getString("language_descr"));                                   
            }           
            return ordTab;
        } finally {
            if (resset != null) {
                try {
                    resset.close();
                } catch (SQLException e) {
                }
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Adds a language info to the database.
     * @param laLangId - an identifier for a language.
     * @param name - the name for the language.
     * @param descr - the description of a language.
     * @param order - Order id
     * @throws SQLException.
     */
    public void addLanguage(String laLangId, String name, String descr,
            String order)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_la_language.do_insert");
        spObj.setIn(laLangId);
        spObj.setIn(name);
        spObj.setIn(descr);
        // order is sent as a String, with the same positional order as in updateLanguage.
        spObj.setIn(order);

        dbConn.exesp(spObj);
    }

    /**
     * Removes a language from the database.
     * @param laLangId - an identifier for a language.
     * @throws SQLException.
     */
    public void removeLanguage(String laLangId)
            throws java.sql.SQLException {

        // Only the language id is needed to remove the row.
        SPObj spObj = new SPObj("pkg_la_language.do_delete");
        spObj.setIn(laLangId);

        dbConn.exesp(spObj);
    }
    
    /**
     * Updates a language in the database.
     * @param laLangId - the language id.
     * @param name - the name for the language.
     * @param descr - the description of a language.
     * @param order - Order id
     * @throws SQLException.
     */
    public void updateLanguage(String laLangId, String name, String descr,
            String order)
            throws java.sql.SQLException {

        SPObj spObj = new SPObj("pkg_la_language.do_update");
        spObj.setIn(laLangId);
        spObj.setIn(name);
        spObj.setIn(descr);
        spObj.setIn(order);

        dbConn.exesp(spObj);
    }
}
