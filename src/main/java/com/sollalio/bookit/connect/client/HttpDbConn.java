/*
 * Runs database work over HTTP instead of JDBC. Each stored-procedure call or control action
 * (close, closeApp, commit) is wrapped in a BookItConnectMessage tagged with this connection's
 * parent name. makeRequest posts it as XML to a service path under the base URI and turns a
 * non-200 reply into an SQLException. All instances share one static Jersey client and one cookie
 * manager, so session cookies set by the server travel with every later request. Each instance
 * lazily builds its own WebTarget and remembers the last procedure run, so closecStmt can later
 * close its result set.
 */
package com.sollalio.bookit.connect.client;

import com.sollalio.bookit.connect.common.generated.BookItConnectError;
import com.sollalio.bookit.connect.common.generated.BookItConnectMessage;
import com.sollalio.bookit.connect.common.generated.ObjectFactory;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.client.WebTarget;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.HttpUrlConnectorProvider;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpDbConn extends DBConnInterface {
	private static final Logger LOGGER = LoggerFactory.getLogger(HttpDbConn.class);
	
	protected final ObjectFactory of = new ObjectFactory();			//Creating ObjectFactory instance to use for creating Request objects
	
	private URI url;
	
	/**
	 * Set by execute_sp to the procedure just run, and read then cleared by closecStmt.
	 */
	private SPObjInterface actSPObj = null;
	/**
	 * Path segments that makeRequest appends to the base URI. The "z" path carries the procedure
	 * calls from execute_sp and setInfoHttp, and the named paths carry the matching control
	 * actions.
	 */
	protected static final String SECRET_SERVICE = "z";
	protected static final String PUBLIC_SERVICE = "y";
	protected static final String CLOSE_SERVICE = "close";
	protected static final String CLOSE_APP_SERVICE = "closeApp";
	protected static final String COMMIT_SERVICE = "commit";
	
	/**
	 * Procedure whose cursor closing closecStmt leaves out of the debug log.
	 */
	public static final String GET_VALID_ALERTS = "pkg_sy_alert.get_all_valid";
	/**
	 * Built on first getTarget call and reused for the life of this instance.
	 */
	private WebTarget target;
	private String parentObjName;
	private static Client client;
	private static final CookieHandler ch = new CookieManager();
		
	/**
	 * Counter that gives each parentless connection a distinct fallback name.
	 */
	private static Integer UNKNOWN_PARENT_ID = 0;
	
	/**
	 * With no owner object the name becomes "UNKNOWN_PARENT_n", so the first such connection is
	 * UNKNOWN_PARENT_0 and the next is UNKNOWN_PARENT_1.
	 */
	public HttpDbConn(URI url) throws SQLException {
		this.url = url;
		
		// The class lock keeps two threads from reading the same counter value before either
		// increments it.
		synchronized (HttpDbConn.class) {
			parentObjName = "UNKNOWN_PARENT_" + UNKNOWN_PARENT_ID;
			UNKNOWN_PARENT_ID++;
		}
	}

	public HttpDbConn(final Object parentObj, URI url) throws SQLException {
		this.url = url;
		
		// Uses the owner's simple class name, so connections made for objects of the same class
		// carry the same name.
		parentObjName = getClassNameString(parentObj);
	}
		
	/**
	 * pTrace has no effect here; the call goes through execute_sp with closing requested.
	 */
	public void exesp(final SPObjInterface spObj, final boolean pTrace) throws SQLException {
		exesp(spObj);
	}

	public void exesp(final SPObjInterface spObj) throws SQLException {
		execute_sp(spObj, true);
	}
	
	/**
	 * Synchronized so concurrent calls on one instance cannot interleave their writes to actSPObj
	 * or their requests.
	 */
	public synchronized void execute_sp(final SPObjInterface spObj, boolean pClose) throws SQLException {
		actSPObj = null;
		actSPObj = spObj;
		// spObj must wrap an HttpSPObj, since its prepared request is sent as is; any other
		// implementation fails with ClassCastException.
		HttpSPObj httpSpObj = (HttpSPObj) spObj.getImplementation();
		
		BookItConnectMessage request = of.createBookItConnectMessage();
		request.setProcedureRequest(httpSpObj.getRequest());
		request.getProcedureRequest().setCloseConnection(pClose);
		request.getProcedureRequest().setParentObject(parentObjName);
		request.getProcedureRequest().setDelayedCursor(spObj.isDelayedCur());
		request.getProcedureRequest().setLocale(Locale.getDefault().toString());
		
		if (parentObjName == null) {
			LOGGER.warn("Parent object is null.");
		}
		
		BookItConnectMessage result = makeRequest(request, SECRET_SERVICE);
        
        // The reply is stored back in the procedure object, so callers read outputs and cursors
        // from spObj after this returns.
        httpSpObj.setResponse(result.getProcedureResponse());        
	}
	
	/**
	 * A 200 reply is read as a BookItConnectMessage. Any other status is read as a
	 * BookItConnectError, whose message and SQL code become the SQLException with an empty
	 * SQLState. For example, a 500 reply carrying code 20001 surfaces as getErrorCode() == 20001.
	 */
	protected BookItConnectMessage makeRequest(BookItConnectMessage request, String service) throws SQLException {
		Response response = getTarget().path(service).request(MediaType.APPLICATION_XML_TYPE).post(Entity.entity(request, MediaType.APPLICATION_XML_TYPE), Response.class);
		if (response.getStatus() == Response.Status.OK.getStatusCode()) {
			return response.readEntity(BookItConnectMessage.class);
		} else {
			BookItConnectError bookItConnectError = response.readEntity(BookItConnectError.class);
			throw new SQLException(bookItConnectError.getErrorMessage(), "", bookItConnectError.getSqlErrorCode().intValue());
		}		
	}

	protected WebTarget getTarget() {
		if (client == null) {																					// unofficial way to set the internal cookie manager of HttpUrlConnection
			// Each HttpURLConnection gets the shared static CookieManager through reflection, so
			// cookies set by the server are sent back on every later request from any instance. If
			// the field is missing or inaccessible, the error is printed, the manager is made the
			// default handler and the connection is opened again so that it picks it up.
			client = ClientBuilder.newClient( new ClientConfig().connectorProvider(new HttpUrlConnectorProvider().connectionFactory(uRL -> {
				HttpURLConnection connect = (HttpURLConnection) uRL.openConnection();
				try {
					Field cookieField = connect.getClass().getDeclaredField("cookieHandler");
					cookieField.setAccessible(true);
					MethodHandle mh = MethodHandles.lookup().unreflectSetter(cookieField);
					mh.bindTo(connect).invoke(ch);
				} catch (Throwable e) {
					e.printStackTrace();
					CookieHandler.setDefault(ch);
					connect = (HttpURLConnection) uRL.openConnection();
				}

				return connect;
			})));
		}

		// The target stays bound to the constructor's URI, and every service path is resolved
		// against it.
		if (target == null)
			target = client.target(url);
		
		return target;
	}
	
	/**
	 * Sends an empty procedure request carrying only the parent name to the close path. The reply
	 * goes into a throwaway HttpSPObj, and a server error is thrown as SQLException.
	 */
	public void close() throws SQLException {
		LOGGER.debug("close() " + parentObjName);
		BookItConnectMessage request = of.createBookItConnectMessage();
		HttpSPObj httpSpObj = new HttpSPObj();
		request.setProcedureRequest(httpSpObj.getRequest());
		request.getProcedureRequest().setParentObject(parentObjName);
		
		BookItConnectMessage result = makeRequest(request, CLOSE_SERVICE);
        httpSpObj.setResponse(result.getProcedureResponse());
	}

	public void closeApp() throws SQLException {
		LOGGER.debug("closeApp() " + parentObjName);
		BookItConnectMessage request = of.createBookItConnectMessage();
		HttpSPObj httpSpObj = new HttpSPObj();
		request.setProcedureRequest(httpSpObj.getRequest());
		request.getProcedureRequest().setParentObject(parentObjName);
		
		BookItConnectMessage result = makeRequest(request, CLOSE_APP_SERVICE);
		httpSpObj.setResponse(result.getProcedureResponse());
	}
	
	/**
	 * Closes the result set of the last procedure run, ignoring any error from that close, then
	 * clears actSPObj so a repeated call does nothing.
	 */
	public void closecStmt() {
		if (actSPObj != null) {
			ResultSet resset = actSPObj.getResultSet();
			if (resset != null) {
				if (!GET_VALID_ALERTS.equals(actSPObj.getPkg())) {
					LOGGER.debug("Closing cursor" + parentObjName);
				}
				try {
					resset.close();
				} catch (SQLException e) {
				}
				resset = null;
			}
			actSPObj = null;
		}
	}
	
	@Override
	public void closeCallableStatement() {
	}
	
	@Override
	public Connection getConnection() {
		return null;
	}
	
	@Override
	public void cancel() {
	}
	
	/**
	 * Same shape as close, posted to the commit path, so the server commits the work it has
	 * recorded for this parent name.
	 */
	public void commit() throws SQLException {
		LOGGER.debug("commit() " + parentObjName);
		BookItConnectMessage request = of.createBookItConnectMessage();
		HttpSPObj httpSpObj = new HttpSPObj();
		request.setProcedureRequest(httpSpObj.getRequest());
		request.getProcedureRequest().setParentObject(parentObjName);
		
		BookItConnectMessage result = makeRequest(request, COMMIT_SERVICE);
        httpSpObj.setResponse(result.getProcedureResponse());
	}
	
	public void commitSilent() {
	}

	public void enableClobAsStream(final boolean enable) {
	}

	@Override
	public DatabaseMetaData getMetaData() {
		return null;
	}
	
	@Override
	public boolean isClosed() {
		return false;
	}
	
	@Override
	public void rollback() {
	}
	
	@Override
	public void rollback(String savepointStr) {
	}
	
	@Override
	public void rollback2() {
	}
	
	@Override
	public void savepoint(String savepointStr) {
	}
	
	@Override
	public void setDefaultPrefetch() {
	}

	@Override
	public void setDefaultPrefetch(int prefetch) {
	}

	@Override
	public void setInfo(String classNameStr) {
	}

	@Override
	public void setInfoHttp(final String classNameStr, final String userId, final int acctOrgId, final int branchId, final int unitId, final Integer orgGrpId, final int sequenceId) throws SQLException {
		LOGGER.debug("setInfoHttp() " + parentObjName);
		BookItConnectMessage request = of.createBookItConnectMessage();
		HttpSPObj httpSpObj = new HttpSPObj();
		httpSpObj.setPkg("pkg_sy_session.set_info");
		httpSpObj.setIn("in_sy_user_id", userId);
		httpSpObj.setIn("in_ci_account_ge_org_id", acctOrgId);
		httpSpObj.setIn("in_loan_ge_org_id", branchId);
		httpSpObj.setIn("in_ci_unit_id", unitId);
		httpSpObj.setIn("in_ge_org_group_id", orgGrpId);
		httpSpObj.setIn("in_sequenceid", sequenceId);
		httpSpObj.setIn("in_info", userId + ":" + classNameStr);
		request.setProcedureRequest(httpSpObj.getRequest());
		request.getProcedureRequest().setParentObject(parentObjName);
		request.getProcedureRequest().setLocale(Locale.getDefault().toString());
		
		BookItConnectMessage result = makeRequest(request, SECRET_SERVICE);
        
        httpSpObj.setResponse(result.getProcedureResponse());        
	}
	
	@Override
	public String getSessionUserId() {
		return null;
	}

	@Override
	public void setTrace() {
	}

}
