package se.obteza.humlan.database;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import se.obteza.humlan.exceptions.BTJSQLException;

/** Program that loads the correct drivers
 *
 */
public class DBDriver {
  //~ Static Variables -----------------------------------------------------------------------------------------------

  /** Logger. */
  private static Logger logger = Logger.getLogger(DBDriver.class);

  //~ Methods --------------------------------------------------------------------------------------------------------

/**
 * Loads and registers the configured JDBC driver.
 * @throws SQLException if the driver could not be loaded
 */
  public static void load() throws SQLException {
    try {
      // Any failure, whether a missing class, failed instantiation or registration, ends as the
      // same localized error key; only the debug log keeps the cause.
      Class<?> DriverClass;

      /* Ladda in driver */
      DriverClass = Class.forName(ConnectionParams.getDriver());

      // Initierar klassen
      Driver d = (Driver) DriverClass.newInstance();
      // Registering explicitly makes the driver available even when the class initializer does not
      // register it.
      DriverManager.registerDriver(d);
    } catch (Exception e) 
    {
      logger.debug("Exception i load "+e.getMessage());
      throw new BTJSQLException("txt_could_not_load_driver");
    }
  }
}
