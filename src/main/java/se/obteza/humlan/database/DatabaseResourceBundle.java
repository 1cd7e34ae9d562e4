package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import se.obteza.humlan.mainframe.GlobalInfo;

/** resourceBundle som läser properties från databasen
 *
 */
public class DatabaseResourceBundle extends ResourceBundle {
  //~ Instance Variables -------------------------------------------------------------------------------------------

  /** properties i format Hashtable(key,value) */
  private Hashtable<String, String> table = null;
  /**
   * Taken from the global connection and shared, not owned, so this class closes statements but
   * never the connection.
   */
  private DBConn dbConn = null;

  //~ Constructors -------------------------------------------------------------------------------------------------

  /**
   * Creates a new DatabaseResourceBundle object.
   *
   * @param      pkgStr              a String
   * @param      clsStr              a String
   *
   * @throws     SQLException        when the database is not available
   */
  public DatabaseResourceBundle(String pkgStr, String clsStr) throws SQLException {
    dbConn = GlobalInfo.getDb();

    // A missing or closed connection fails fast with a text key instead of building an empty
    // bundle.
    if ((dbConn != null) && !dbConn.isClosed()) {
      initTable(pkgStr, clsStr);
    } else {
      throw new SQLException("txt_no_db_contact");
    }
  }

  //~ Methods ------------------------------------------------------------------------------------------------------

  /**
   * handles object that is requested from the resourcebundle table.
   *
   * @param      key                 a String
   *
   * @return     value to key the from the resourcebundle.
   */
  @Override
  public final Object handleGetObject(String key) {
    // Returns null for unknown keys; ResourceBundle.getString then looks in the parent bundle and
    // throws MissingResourceException if the key is not found.
    return table.get(key);
  }

  /**
   * get all keys in the table.
   *
   * @return     returns enumeration with all keys
   */
  @Override
  public Enumeration<String> getKeys() {
    return table.keys();
  }

  /* initierar hashTable uppdraget av en sp */
  private void initTable(String pkgStr, String clsStr) throws SQLException {
    ResultSet resset = null;
    
    try{
      table = new Hashtable<>();
      

      SPObj spObj = new SPObj("pkg_la_txt.get_key_text");
      spObj.setCur("keyclass");
      spObj.setIn(pkgStr);
      spObj.setIn(clsStr);
      // "%" asks for all keys of the class, and the default locale picks the language of the
      // texts.
      spObj.setIn("%");
      spObj.setIn(Locale.getDefault().toString());

      dbConn.execute_sp(spObj,false);
      resset = spObj.getCur("keyclass");

      while (resset.next()) {
        // A duplicate key keeps the last row, and a null text would make Hashtable throw
        // NullPointerException.
        table.put(resset.getString("la_key_id"),resset.getString("txt"));
      }
    } finally{ 
      // Close result set and callable statment.
      if(resset != null) {
        try {resset.close();} catch( SQLException e){};
      }
      // Cleanup runs on success and on failure, so the shared connection's statement is released
      // either way.
      dbConn.closecStmt(); 
      dbConn.closeCallableStatement();
    }
  }
}
