/*
 * Holds the database connection settings for the whole process in static fields, so every holder
 * of the instance and every static getter see the same values. Callers get the lazily created
 * single instance through getConnectionParamInstance to reach the setters, while the getters are
 * static and can be read without it. The String-based numeric setters parse their input and, when
 * parsing fails, log the error and keep the previous value. getPassword either returns an
 * explicitly set password or derives one from the user name and key ID, and getUserInfo joins
 * user, password and the last URL segment into a user/password@name string.
 */
package se.obteza.humlan.database;

import org.apache.log4j.Logger;

import se.obteza.humlan.util.crypt.Scrambler;

/** Class that keeps all connection parameter information
 *
 */
public class ConnectionParams {
    //~ Static Variables -----------------------------------------------------------------------------------------------

    public enum ConnectionMethods { JDBC, HTTP };

    /**
     * Read by DBConn's constructors to choose between a JDBC and an HTTP delegate; defaults to
     * JDBC.
     */
    private static ConnectionMethods connectionMethod = ConnectionMethods.JDBC;
    private static final Logger log = Logger.getLogger(ConnectionParams.class);
    private static String userName = "appuser0";
    /**
     * Null by default, so getPassword derives a value unless setPassword supplies a non-empty one.
     */
    private static String password;
    private static String keyID = "KEY_ID_PLACEHOLDER";
    /**
     * getSID and getUserInfo take the text after the last '/' of this URL, which for the default
     * is bi30.
     */
    private static String url = "jdbc:oracle:thin:@//db.example:1521/bi30";
    private static int cacheMinLimit = 1;
    private static int cacheMaxLimit = 20;
    private static String driver = "oracle.jdbc.OracleDriver";
    /**
     * Created on the first call to getConnectionParamInstance and returned on every later call.
     */
    private static ConnectionParams connectionparam = null;
    private static int inactivityTimeout = 60;
    private static int propertyCheckInterval = 300;
    private static int timeoutCheckInterval = 30;
    private static boolean validateConnection = true;
    private static boolean ShowDefCircUnit = true;
    private static boolean ValueDefCircUnit = true;
    private static String sqlForValidateConnection = "select sysdate from dual";
    private static String HttpDbConnUrl;

    //~ Constructor ----------------------------------------------------------------------------------------------------

    private ConnectionParams() {
    }

    //~ Methods --------------------------------------------------------------------------------------------------------

    public static ConnectionParams getConnectionParamInstance() {
        if (connectionparam == null)
            connectionparam = new ConnectionParams();

        return connectionparam;
    }

    /**
     * Setters are instance methods but write static fields, so a change made through any instance
     * is seen by all callers of the static getters.
     */
    public void setDriver(String driver) {
        ConnectionParams.driver = driver;
    }

    public static String getDriver() {
        return driver;
    }

    public static String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        ConnectionParams.keyID = keyID;
    }

    public void setUrl(String url) {
        ConnectionParams.url = url;
    }

    public static String getUrl() {
        return url;
    }

    public void setUserName(String userName) {
        ConnectionParams.userName = userName;
    }

    public static String getUserName() {
        return userName;
    }

    public void setPassword(String password) {
        ConnectionParams.password = password;
    }

    public static String getPassword() {
        return getPassword(userName, keyID);
    }
	
    /**
     * An explicitly set, non-empty password always wins, and the arguments are then ignored;
     * otherwise the password is derived from userName and keyID.
     */
    public static String getPassword(String userName, String keyID ) {
       // If password is not null use that value instead.
      if( ConnectionParams.password != null && ConnectionParams.password.length() > 0 )
        return ConnectionParams.password;
      // The derived value is the Scrambler encoding of the reversed user name, cut to the user
      // name's length, so for appuser0 the result has 8 characters; Scrambler's key is set from
      // keyID before encode is called.
      StringBuilder sb = new StringBuilder(userName);
      
      // Set keyID
      Scrambler.setKeyBase64(keyID);
      
      // Reverse the login name
      sb.reverse();
      // Encrypt the reversed login name
      String passWord = Scrambler.encode(new String(sb)).substring(0, userName.length());
      // Needs to replace character '/' with some other character because '/'
      // is used as delimiter in connection string. 
      return passWord.replace('/','_');      
    }

    /**
     * Non-numeric or null text makes parseInt throw; the exception is logged and the limit keeps
     * its earlier value, e.g. setCacheMaxLimit("abc") leaves it at 20.
     */
    public void setCacheMaxLimit(String cacheMaxLimit) {
        try {
            ConnectionParams.cacheMaxLimit = Integer.parseInt(cacheMaxLimit);
        } catch (Exception e) {
            log.error("Failed to set 'CacheMaxLimit'", e);
        }
    }

    public static int getCacheMaxLimit() {
        return cacheMaxLimit;
    }

    public void setCacheMinLimit(String cacheMinLimit) {
        try {
            ConnectionParams.cacheMinLimit = Integer.parseInt(cacheMinLimit);
        } catch (Exception e) {
            log.error("Failed to set 'CacheMinLimit'", e);
        }
    }

    public static int getCacheMinLimit() {
        return cacheMinLimit;
    }

    public static String getDriverInfo() {
        return getUrl();
    }

    /**
     * If the URL contains no '/', lastIndexOf gives -1 and the whole URL is returned.
     */
    public static String getSID() {
        int index = url.lastIndexOf("/");
        return url.substring(index + 1, url.length());
    }

    public static int getInactivityTimeout() {
        return inactivityTimeout;
    }

    public static int getTimeoutCheckInterval() {
        return timeoutCheckInterval;
    }

    public void setInactivityTimeout(String inactivityTimeout) {
        try {
            ConnectionParams.inactivityTimeout = Integer.parseInt(inactivityTimeout);
        } catch (Exception e) {
            log.error("Failed to set 'InactivityTimeout'", e);
        }
    }

    public static int getPropertyCheckInterval() {
        return propertyCheckInterval;
    }

    public void setPropertyCheckInterval(String propertyCheckInterval) {
        try {
            ConnectionParams.propertyCheckInterval = Integer.parseInt(propertyCheckInterval);
        } catch (Exception e) {
            log.error("Failed to set 'PropertyCheckInterval'", e);
        }
    }

    public static boolean getValidateConnection() {
        return validateConnection;
    }

    /**
     * Boolean.parseBoolean does not throw: "true" in any letter case gives true, and any other
     * text, including null, gives false.
     */
    public void setValidateConnection(String validateConnection) {
        try {
            ConnectionParams.validateConnection = Boolean.parseBoolean(validateConnection);
        } catch (Exception e) {
            log.error("Failed to set 'ValidateConnection'", e);
        }
    }

    public static String getUserInfo() {
        StringBuilder builder = new StringBuilder();
        builder.append(userName);
        builder.append("/");
        builder.append(getPassword());
        builder.append("@");
        int index = url.lastIndexOf("/");
        String schema = url.substring(index + 1, url.length());
        builder.append(schema);
        return builder.toString();
    }

    public static boolean getShowDefCircUnit() {
        return ShowDefCircUnit;
    }

    public static boolean getValueDefCircUnit() {
        return ValueDefCircUnit;
    }

    public void setShowDefCircUnit(boolean showDefCircUnit) {
        ShowDefCircUnit = showDefCircUnit;
    }

    public void setValueDefCircUnit(boolean valueDefCircUnit) {
        ValueDefCircUnit = valueDefCircUnit;
    }

    public static String getSqlForValidateConnection() {
        return sqlForValidateConnection;
    }

    public static void setSqlForValidateConnection(String sqlForValidateConnection) {
        ConnectionParams.sqlForValidateConnection = sqlForValidateConnection;
    }

    /**
     * Get JDBC or HTTP
     * @return the connection method
     */
    public static ConnectionMethods getConnectionMethod() {
        return ConnectionParams.connectionMethod;
    }

    public void setConnectionMethod(ConnectionMethods connectionMethod) {
        ConnectionParams.connectionMethod = connectionMethod;
    }

    /**
     * valueOf needs the exact constant name JDBC or HTTP; other text throws
     * IllegalArgumentException and null throws NullPointerException, and unlike the numeric
     * setters nothing is caught, so the caller sees the exception and the old method stays.
     */
    public void setConnectionMethod( String connectionMethod ) {
      ConnectionParams.connectionMethod = ConnectionMethods.valueOf(connectionMethod);
    }
        
  public static String getHttpDbConnUrl() {
    return HttpDbConnUrl;
  }

  /**
   * Read by DBConn only when the connection method is HTTP, as the base to which "/" and the user
   * name are appended.
   */
  public static void setHttpDbConnUrl(String url) {
    HttpDbConnUrl = url;
  }

}
