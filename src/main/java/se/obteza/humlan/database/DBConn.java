/*
 * Wraps a single connection delegate and forwards each DBConnInterface call to it, so callers work
 * the same way over JDBC or HTTP. The first two constructors read the connection method from
 * ConnectionParams and build either an OracleDBConn or an HttpDbConn, the latter pointed at the
 * configured HTTP base URL plus the user name. The third constructor always builds an OracleDBConn
 * from a data source name and password key. The keepAlive flag is static and shared by every
 * instance, changed through setKeepAlive and read through isKeepAlive.
 */
package se.obteza.humlan.database;

import com.sollalio.bookit.connect.client.DBConnInterface;
import com.sollalio.bookit.connect.client.HttpDbConn;
import com.sollalio.bookit.connect.client.SPObjInterface;

import java.net.URI;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

import javax.naming.NamingException;
import javax.ws.rs.core.UriBuilder;

import se.obteza.humlan.exceptions.ConnectionException;

/** Database connection that delegates to a JDBC or HTTP connection
 *
 */
public class DBConn extends DBConnInterface{
  
  //~ Static Variables ---------------------------------------------------------------------------------------------

  public static boolean trace = false;
  /**
   * Defaults to true; being static, one setKeepAlive call affects all DBConn instances.
   */
  protected static boolean keepAlive = true; 

  //~ Instance Variables -------------------------------------------------------------------------------------------
  private DBConnInterface dbConn; 

  //~ Constructors -------------------------------------------------------------------------------------------------

  public DBConn() throws SQLException,ConnectionException
  {        
    // Makes sure the shared ConnectionParams instance exists before its static settings are read.
    ConnectionParams.getConnectionParamInstance();
    switch (ConnectionParams.getConnectionMethod()) {
      case JDBC:
        dbConn = new OracleDBConn();
        break;
      case HTTP:
        // The HTTP endpoint is the base URL, a '/', then the user name, so a base B with the
        // default user becomes B/appuser0.
        URI url = UriBuilder.fromUri(ConnectionParams.getHttpDbConnUrl() + "/" + ConnectionParams.getUserName()).build();
        dbConn = new HttpDbConn(url);
        break;
      // Any other method value falls back to the JDBC delegate.
      default:
        dbConn = new OracleDBConn();
        break;
      }
    }

  @Override
  public Connection getConnection() throws SQLException {
    return dbConn.getConnection();
    }

  @Override 
  public void cancel() throws SQLException {
    dbConn.cancel();
    }


    /**
     * Same selection as the no-argument constructor, but parentObj is passed to whichever delegate
     * is built.
     */
    public DBConn( Object parentObj ) throws SQLException, ConnectionException 
  {        
    ConnectionParams.getConnectionParamInstance();
    switch (ConnectionParams.getConnectionMethod()) {
      case JDBC:
        dbConn = new OracleDBConn(parentObj);
        break;
      case HTTP:
        URI url = UriBuilder.fromUri(ConnectionParams.getHttpDbConnUrl() + "/" + ConnectionParams.getUserName()).build();
        dbConn = new HttpDbConn(parentObj,url);
        break;
      default:
        dbConn = new OracleDBConn(parentObj);
        break;
      }

  }

  /**
   * Ignores the configured connection method and always builds an OracleDBConn; unlike the other
   * constructors it can throw NamingException rather than ConnectionException.
   */
  public DBConn(Object parentObj, String data_source, String password_key) throws SQLException, NamingException {
    dbConn = new OracleDBConn(parentObj, data_source, password_key);
  }

  //~ Static Methods -----------------------------------------------------------------------------------------------
  public static boolean isKeepAlive()
  {
    return keepAlive;
  }

  //~ Methods ------------------------------------------------------------------------------------------------------

  @Override
  public void enableClobAsStream(boolean enable) {
    dbConn.enableClobAsStream(enable);
  }

  @Override
  public void close() throws SQLException {
    dbConn.close();
  }
  
  @Override
  public void closeApp() throws SQLException {
    dbConn.closeApp();
  }

  @Override
  public void closecStmt() {
    dbConn.closecStmt();
  }

  @Override
  public void closeCallableStatement() {
    dbConn.closeCallableStatement();
  }

   @Override
  public void commit() throws SQLException {
    dbConn.commit();
  }

  @Override
  public void commitSilent() throws SQLException {
    dbConn.commitSilent();
  }

  @Override
  public void exesp(SPObjInterface spObj, boolean pTrace) throws SQLException {
    dbConn.exesp(spObj, pTrace);
  }

  /**
   * This wrapper and execute_sp are synchronized on the DBConn, so threads sharing one instance
   * run these calls one at a time; the two-argument exesp and the other forwards are not
   * synchronized here.
   */
  @Override
  public synchronized void exesp(SPObjInterface spObj) throws SQLException {
    dbConn.exesp(spObj);
  }

  @Override
  public synchronized void execute_sp(SPObjInterface spObj, boolean pClose) throws SQLException {
    dbConn.execute_sp(spObj, pClose);
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    return dbConn.getMetaData();
  }

  @Override
  public boolean isClosed() {
    return dbConn.isClosed();
  }

  @Override
  public void rollback() throws SQLException {
    dbConn.rollback();
  }

  @Override
  public void rollback(String savepointStr) throws SQLException {
    dbConn.rollback(savepointStr);
  }

  @Override
  public void rollback2() throws SQLException {
    dbConn.rollback2();
  }

  @Override
  public void savepoint(String savepointStr) throws SQLException {
    dbConn.savepoint(savepointStr);
  }

  @Override
  public void setDefaultPrefetch() throws SQLException {
    dbConn.setDefaultPrefetch();
  }

  @Override
  public void setDefaultPrefetch(int prefetch) throws SQLException {
    dbConn.setDefaultPrefetch(prefetch);
  }

  @Override
  public void setInfo(String classNameStr) throws SQLException {
    dbConn.setInfo(classNameStr);
  }

  /**
   * Passes every session field unchanged to the delegate; orgGrpId is an Integer and so may be
   * null, while the other ids are primitive ints.
   */
  @Override
  public void setInfoHttp(String classNameStr, String userId, int acctOrgId,
    int branchId, int unitId, Integer orgGrpId, int sequenceId)
    throws SQLException {
    dbConn.setInfoHttp(classNameStr, userId, acctOrgId, branchId, unitId,
      orgGrpId, sequenceId);
  }

  @Override
  public String getSessionUserId() throws SQLException {
    return dbConn.getSessionUserId();
  }

  public static void setKeepAlive(boolean propValue)
  {
    keepAlive = propValue;
  }

  @Override
  public void setTrace() throws SQLException {
    dbConn.setTrace();
  }

}
