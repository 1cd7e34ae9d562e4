package se.obteza.humlan.database.connection;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.ucp.jdbc.PoolDataSource;
import oracle.ucp.jdbc.PoolDataSourceFactory;

import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * This Class provides a Singleton Connection Cache for the client side
 * applications.  The Connection Cache is built on
 * Oracle's Universal Connection Pool.
 *
 */
public class DBConnCacheBean {

    /**
     * Pool name that UCP registers for this cache.
     */
    private static final String CACHE_NAME = "UCP_Cache";

    /**
     * Holds the single instance. It is set on the first getInstance call that succeeds and is
     * never reset here.
     */
    private static DBConnCacheBean thisInstance = null;

    private PoolDataSource ods = null;

    /**
     * Constructor.
     * <br>
     * Initializes the Connection Cache.
     * <br>
     *
     */
    private DBConnCacheBean()
        throws ConnectionException {

        // In a new instance ods is always null at this point, so the constructor always builds the
        // pool.
        if (ods == null) {
            initializeConnectionCache();
        }

    } // DBConnCacheBean

    /**
     * Returns the Cache Instance, creating it if it does not exist
     *
     */
    public static DBConnCacheBean getInstance()
        throws ConnectionException {

        // If construction throws, thisInstance stays null and the next call retries the whole
        // setup.
        if (thisInstance == null) {
            thisInstance = new DBConnCacheBean();
        }

        return thisInstance;

    } // getInstance

    /**
     * Checks if the Cache Instance Exists
     *
     */
    public static boolean isInitialized() {

        // True only after getInstance has returned once. It does not open or test any connection.
        boolean answer = false;

        if (thisInstance != null) {
            answer = true;
        }

        return answer;

    } // isInitialized

    /**
     * Returns a Connection from Connection Cache
     *
     *
     * @return a Connection, exception if not properly initialized
     */
    public Connection getConnection()
    throws SQLException,
           ConnectionException {

        Connection conn = null;

        // ods is set during initialization, so if that failed it is null here and the caller gets
        // an exception instead of a null connection.
        if (ods != null) {
            conn = ods.getConnection();
        } else {
            throw new ConnectionException(
                    "Connection Cache Not Properly Initialized");
        }

        return conn;

    } // getConnection

    /**
     * Closes the Connection Cache.
     * Currently leaves the pooled connections open.
     *
     */
    public void closeConnCache()
        throws SQLException {

        if (ods != null) {
        }

    } // closeConnCache

    /**
     * Initializes the Connection Cache
     *
     */
    private void initializeConnectionCache()
        throws ConnectionException {

    if (ods == null) {
        try{

        // Must run first. It creates ods, and the pool settings below would otherwise be called on
        // a null data source.
        initializeConnectionCacheDataSrc();

        // Set Connection Cache Specific Parameters before instantiation
        ods.setMinPoolSize(ConnectionParams.getCacheMinLimit());
        ods.setMaxPoolSize(ConnectionParams.getCacheMaxLimit());
        // With an initial size of zero, no connections are opened when the pool is built. They are
        // created on first use.
        ods.setInitialPoolSize(0);
        // In UCP a value of zero disables these two timeouts, so borrowed connections are never
        // reclaimed for age or for being held too long.
        ods.setTimeToLiveConnectionTimeout(0);
        ods.setAbandonedConnectionTimeout(0);
        ods.setInactiveConnectionTimeout(ConnectionParams.getInactivityTimeout());
        ods.setTimeoutCheckInterval(ConnectionParams.getTimeoutCheckInterval());
        ods.setValidateConnectionOnBorrow(ConnectionParams.getValidateConnection());

        } catch (SQLException ex) {
            // SQL and other errors are both wrapped in ConnectionException, so callers handle a
            // single type. The original text is kept in the message.
            throw new ConnectionException(
            "SQL Error while Instantiating Connection Cache : " +
            "\n" + ex.toString());
        } catch (Exception ex) {
            throw new ConnectionException(
            "Exception : " +
            "\n" + ex.toString());
        } // try-catch
      } // if
    } // initializeConnectionCache

    /**
     * Initialize the DS Connection
     *
     */
    private void initializeConnectionCacheDataSrc()
    throws Exception {
        try {

        ods = PoolDataSourceFactory.getPoolDataSource();

        configDSConnection();

        // The factory class and pool name must be set, along with the URL and credentials, before
        // the first getConnection.
        ods.setConnectionFactoryClassName("oracle.jdbc.pool.OracleDataSource");
        ods.setConnectionPoolName(CACHE_NAME);

        } catch (SQLException sqlEx) {
        sqlEx.printStackTrace();
        throw new Exception("SQL Errors = " + sqlEx.toString());
        } catch (Exception ex) {
        ex.printStackTrace();
        throw new Exception("Generic Errors = " + ex.toString());
        } // try catch

    } // initializeConnectionCacheDataSrc

    /**
     * Configure the URL, user name and password
     * to be used.
     *
     */
    private void configDSConnection()
        throws SQLException {

    ods.setURL(ConnectionParams.getUrl());
    ods.setUser(ConnectionParams.getUserName());
    ods.setPassword(ConnectionParams.getPassword());

    } // configDSConnection

} // class DBConnCacheBean
