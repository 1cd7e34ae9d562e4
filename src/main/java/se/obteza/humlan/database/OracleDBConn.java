/*
 * Wraps one Oracle JDBC connection and runs stored procedures described by SPObjInterface objects,
 * with auto-commit off so commit and rollback control every transaction. execute_sp builds an
 * anonymous PL/SQL block and binds in/out, input and output parameters at consecutive indices. It
 * runs the block, collects the results into one list handed back through setOutV, and turns a
 * non-zero procedure error code into an SQLException. The fields conn, cStmt and actSPObj are
 * shared across calls: getConnection revalidates or replaces conn and replays session info, and
 * cancel and closecStmt act on whatever the last call left behind. For sessions opened with a
 * parent object other than the login frame, a Swing timer calls a cheap procedure after each idle
 * period; every call, commit and rollback restarts it.
 */
package se.obteza.humlan.database;

import com.sollalio.bookit.connect.client.DBConnInterface;
import com.sollalio.bookit.connect.client.SPObjInterface;
import com.sollalio.bookit.connect.common.oracle.CustomOraclePlSqlIndexTable;

import java.io.BufferedReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.pool.OracleDataSource;
import oracle.sql.ARRAY;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.exceptions.BTJSQLException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

// -------------------
// Oracle Specific Connection Implementation
// -------------------

public class OracleDBConn extends DBConnInterface {
	/**
	 * Class-wide log4j logger; execute_sp may lower the root logger to WARN for a few packages,
	 * which also silences this one.
	 */
	private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(OracleDBConn.class);

	// konstanter som anv?nds vid loggning
	private static final String LOGINFRAME = "BTJLoginFrame";
	/**
	 * Direction codes passed to writeToLog to choose the " In: ", " Out: " or " In/Out: " prefix.
	 */
	private static final int IN = 1, OUT = 2, INOUT = 3;
	// variabler som anv?nds vid trace av session
	public static boolean trace = false;
	/**
	 * Single listener instance given to the keep-alive timer; it only reacts to events whose
	 * source is stayAliveTimer.
	 */
	private SymAction symAction = new SymAction();
	/**
	 * Stays null unless activateStayAlive ran with CONN_KEEP_ALIVE above zero; startStayAlive and
	 * stopStayAlive do nothing while it is null.
	 */
	javax.swing.Timer stayAliveTimer = null;
	/**
	 * Null only when no connection could be obtained; getConnection throws immediately in that
	 * state rather than retrying.
	 */
	private OracleConnection conn = null;

	/**
	 * When the last call returned in/out values it stays set, so the next closecStmt can close
	 * that call's result set; calls with no in/out values clear it again.
	 */
	private SPObjInterface actSPObj = null; // H?ll reda p? det senaste SPObjektet s? vi ha
	                                        // reda p?de tillh?rande aktiva ResultSet
	private long time = 0;
	/**
	 * Static, so setKeepAlive switches the timer ping on or off for every instance at once.
	 */
	protected static boolean keepAlive = true;
	/**
	 * Holds the singleton cache that connect takes pooled connections from.
	 */
	private DBConnCacheBean dBConnCache = null;
	// =========================================
	// Handle OPENING AND CLOSING OF CURSORS
	// =========================================

	private OracleCallableStatement cStmt = null;
	/**
	 * Stays null for the no-argument constructor, in which case log lines end with the default
	 * "Unknown" suffix.
	 */
	private String classNameStr = null;
	/**
	 * Once true, getConnection re-sends session info to the database after any reconnect, because
	 * a new session lacks it.
	 */
	private boolean setInfo = false;

	/**
	 * Built lazily by getParentObjectAsLogString the first time classNameStr is available, then
	 * reused for every log line.
	 */
	private String classNameStrLogString = null;
	private static final String classNameStrDefaultLogString = " ('Parent object: Unknown')";
	
	/**
	 * When true, CLOB outputs are returned as a Reader instead of being read into a String.
	 */
	private boolean clobAsStream = false;

	/**
	 * Opens a pooled connection only; it sends no session info, creates no keep-alive timer and
	 * starts no trace.
	 */
	public OracleDBConn() throws SQLException, ConnectionException {
		logger.info("Establishing connection");
		connect();
	}

	/**
	 * Before returning conn, tests it and replaces it if it is closed, or if it is a UCP
	 * connection that reports itself invalid. At most two reconnects are tried: if both fail, the
	 * third pass through the loop raises retryIndex to 3 and throws. A failed connect only logs
	 * its error, so the loop condition decides whether to try again. After any reconnect, session
	 * info is replayed when setInfo is true. execute_sp calls this before every statement.
	 */
	@Override
	public Connection getConnection() throws SQLException {
		if (conn == null) {
			throw new BTJSQLException("txt_no_db_contact");
		}

		int retryIndex = 0;
		// Only a connection from a UCP pool is checked for validity. Any other connection is
		// checked only for being closed.
		while (conn == null || conn.isClosed() || ((conn instanceof oracle.ucp.jdbc.ValidConnection)
		        && !((oracle.ucp.jdbc.ValidConnection) conn).isValid())) {
			if (++retryIndex > 2) {
				throw new BTJSQLException("txt_no_db_contact");
			}

			logger.warn("Connection closed or invalid, will try to get new connection (try " + retryIndex
			        + "). Unsaved data may be lost." + getParentObjectAsLogString());

			try {
				if (conn != null) {
					conn.close();
				}
				conn = null;
			} catch (SQLException e) {
				logger.info("Exception when trying to close a closed or invalid connection."
				        + getParentObjectAsLogString(), e);
			}

			try {
				connect();
			} catch (ConnectionException e) {
				logger.error("Failed to reconnect" + getParentObjectAsLogString(), e);
			}
		}

		if ((retryIndex > 0) && setInfo) {
			setInfo(classNameStr);
		}

		return conn;
	}

	/**
	 * Cancels the statement currently held in cStmt, which lets another thread stop a running
	 * execute_sp; it does nothing when no statement is held.
	 */
	@Override
	public void cancel() throws SQLException {
		if (cStmt != null) {
			cStmt.cancel();
		}
	}

	/**
	 * Records the parent's class name for logging and session info, then connects. Any parent
	 * except the login frame gets its session info sent now, with failures only logged, and a
	 * keep-alive timer. The login frame only sets the flag, so a later reconnect will still send
	 * the info. Tracing starts when the static trace flag is already set.
	 */
	public OracleDBConn(Object parentObj) throws SQLException, ConnectionException {
		classNameStr = getClassNameString(parentObj);
		logger.info("Establishing session for " + classNameStr);
		connect();

		if (!classNameStr.equals(LOGINFRAME)) {
			try {
				setInfo(classNameStr);
			} catch (SQLException e) {
				logger.warn("SQLException in DBConn: " + e.getErrorCode(), e);
			} catch (Exception e) {
				logger.warn("Exception in DBConn: ", e);
			}
			activateStayAlive();
		} else {
			setInfo = true;
		}

		// startTrace
		if (conn != null && trace) {
			try {
				setTrace();
			} catch (SQLException e) {
				logger.warn("Exception in DBConn: ", e);
			}
		}
	}

	/**
	 * Takes the connection from a JNDI data source instead of the pool. It looks under
	 * java:comp/env first and falls back to the root context when that lookup fails. The data
	 * source must be an OracleDataSource with a user set, because the password for that user and
	 * key comes from ConnectionParams. No session info is sent and no keep-alive timer is created.
	 * If there is no initial context the error is only logged and conn stays null.
	 */
	public OracleDBConn(Object parentObj, String data_source, String password_key) throws SQLException,
	        NamingException {
		classNameStr = getClassNameString(parentObj);
		logger.info("Establishing session for " + classNameStr);

		try {
			Context initCtx = new InitialContext();
			Context envCtx;
			try {
				envCtx = (Context) initCtx.lookup("java:comp/env");
			} catch (NamingException e1) {
				// Fall back to the initial context
				envCtx = initCtx;
			}
			logger.debug("Looking up OracleDataSource: " + data_source);
			DataSource ds = (DataSource) envCtx.lookup(data_source);

			assert ((OracleDataSource) ds).getUser() != null;
			((OracleDataSource) ds).setPassword(ConnectionParams.getPassword(((OracleDataSource) ds).getUser(),
			        password_key));

			conn = (OracleConnection) ds.getConnection();
			conn.setAutoCommit(false);
			setDefaultPrefetch();

			// startTrace
			if (conn != null && trace) {
				try {
					setTrace();
				} catch (SQLException e) {
					logger.warn("Exception in DBConn:", e);
				}
			}
		} catch (NoInitialContextException e2) {
			logger.error("No initial context for data source: " + data_source, e2);
		}
	}

	/**
	 * Converts the minutes in CONN_KEEP_ALIVE to timer milliseconds, so 5 gives 5 * 1000 * 60 =
	 * 300000 ms. The timer is only created here; startStayAlive starts it.
	 */
	private void activateStayAlive() {
		// Anslutningsparameterar fr?n Global_params
		if (GlobalParams.CONN_KEEP_ALIVE > 0) {
			// Skapa timer
			stayAliveTimer = new javax.swing.Timer(GlobalParams.CONN_KEEP_ALIVE * 1000 * 60, symAction);
		}
	}

	/**
	 * Read by the timer handler before each ping.
	 */
	public static boolean isKeepAlive() {
		return keepAlive;
	}
	
	/**
	 * Only affects CLOB outputs read by later calls to execute_sp.
	 */
	@Override
	public void enableClobAsStream(boolean enable) {
		clobAsStream = enable;
	}
	
	// Stang databasanslutningen
	@Override
	public void close() {
		logger.debug("close()" + getParentObjectAsLogString());
		try {
			stopStayAlive();
		} catch (Exception e) {
			logger.warn("Exception i dbconn.close." + getParentObjectAsLogString(), e);
		}

		closecStmt();

		// Stang databasanslutningen
		try {
			conn.rollback();
		} catch (SQLException e) {
		}
		try {
			conn.close();
		} catch (SQLException e) {
		}
	}

	/**
	 * Has no effect for this connection type.
	 */
	@Override
	public void closeApp() {
	}

	// Stang cursor
	@Override
	public void closecStmt() {
		if (actSPObj != null) {
			ResultSet resset = actSPObj.getResultSet();
			if (resset != null) {
				if (!"pkg_sy_alert.get_all_valid".equals(actSPObj.getPkg())) {
					logger.debug("Closing cursor" + getParentObjectAsLogString());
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

	/* Callable Statement */
	@Override
	public void closeCallableStatement() {
		if (cStmt != null) {
			try {
				cStmt.close();
				cStmt = null;
				logger.debug("Closing OracleCallableStatement" + getParentObjectAsLogString());
			} catch (Exception e) {
				logger.error("Failed to close CallableStatement" + getParentObjectAsLogString(), e);
			}
		}
	}

	/**
	 * Takes a connection from the singleton cache and turns auto-commit off, so work stays
	 * uncommitted until commit or rollback. It applies the default row prefetch and throws
	 * ConnectionException when the cache returns null.
	 */
	private void connect() throws SQLException, ConnectionException {
		// get dbcache instance and pooled connection
		dBConnCache = DBConnCacheBean.getInstance();
		conn = (OracleConnection) dBConnCache.getConnection();

		if (conn != null) {
			conn.setAutoCommit(false);
			conn.setDefaultRowPrefetch(GlobalParams.CONN_PREFE);
		} else {
			throw new ConnectionException("Unable to create connection." + getParentObjectAsLogString());
		}
	}

	/**
	 * Restarting the keep-alive timer here makes the idle period count from the last committed
	 * activity.
	 */
	@Override
	public void commit() throws SQLException {
		logger.debug("commit()" + getParentObjectAsLogString());
		conn.commit();
		startStayAlive();
	}

	/**
	 * Behaves exactly like commit, including its debug log line.
	 */
	@Override
	public void commitSilent() throws SQLException {
		commit();
	}

	/**
	 * The trace argument is ignored; this delegates to exesp(spObj).
	 */
	@Override
	public void exesp(SPObjInterface spObj, boolean pTrace) throws SQLException {
		exesp(spObj);
	}

	@Override
	public synchronized void exesp(SPObjInterface spObj) throws SQLException {
		execute_sp(spObj, true);
	}

	/**
	 * Parameter indices are laid out as nofInOut in/out values first, then nofIn inputs, then
	 * nofOut outputs. For example, 1 cursor, 2 inputs and 3 outputs use indices 1, 2-3 and 4-6.
	 * The result list holds output values in output order, followed by the in/out results. It is
	 * handed to spObj through setOutV, on success at the end or before throwing for a procedure
	 * error. The method is synchronized, so the keep-alive timer cannot run a call in the middle
	 * of another.
	 */
	@Override
	public synchronized void execute_sp(SPObjInterface spObj, boolean pClose) throws SQLException {
		// Filled in index order; the error-code lookup further down depends on that positional
		// order.
		final List<Object> out = new ArrayList<Object>();

		// H?ll reda p? det senaste SPObjektet s? vi ha reda p?de tillh?rande aktiva
		// ResultSet
		actSPObj = spObj;
		spObj.setErr();

		final String pkgStr = spObj.getPkg();
		boolean log = false;
		final Logger rootCat = Logger.getRootLogger();
		Level level = rootCat.getLevel();
		// The finally block restores the saved level, so it is reset even when the call throws.
		if (GlobalParams.LOG_LEVEL.length() == 0
		        && (pkgStr.equals("pkg_sy_licence.do_insert") || pkgStr.equals("pkg_tab_sy_licence.dml_update")
		                || pkgStr.equals("pkg_sy_licence.do_delete") || pkgStr
		                    .equals("pkg_sy_session.get_server_datetime"))) {
			// Only warnings are logged while running these packages
			rootCat.setLevel(Level.WARN);
			log = true; // -> switch back log level when exiting
		}

		final int nofIn = spObj.getNofIn();
		final int nofOut = spObj.getNofOut();
		// Not final because a delayed cursor forces it to 1.
		int nofInOut = spObj.getNofInOutCur();
		int curInd = 0;

		// getConnection may have replaced the connection, so the field is reassigned from its
		// result.
		conn = (OracleConnection) getConnection();

		try {
			// Start keep-alive-counter
			startStayAlive();

			// The text from getParam goes between the parentheses, and the driver binds its
			// placeholders by the indices set below.
			final String stmtStr = "BEGIN " + pkgStr + " (" + spObj.getParam() + "); END;";
			if (isLoggable(pkgStr)) {
				logger.info("Executing statement: " + pkgStr + getParentObjectAsLogString());
			}

			time = System.currentTimeMillis();

			// Kept in the field so cancel can reach it while execute blocks.
			cStmt = (OracleCallableStatement) conn.prepareCall(stmtStr);

			// In/Outparametrar
			for (int i = 1; i <= nofInOut; i++) {
				if (spObj.getInOutType(i - 1) == Types.ARRAY) {
					cStmt.registerOutParameter(i, Types.ARRAY, spObj.getOutTypeName()); // Type Name
					boolean logged = false;
					if (spObj.getNofInOut() > 0) {
						final ARRAY oracleArray = (ARRAY) spObj.getInOut(i - 1);
						cStmt.setARRAY(i, oracleArray);

						logger.info(" In/Out: [" + oracleArray.length() + "] (ARRAY)");
						logged = true;
					}
					if (!logged && isLoggable(pkgStr)) {
						logger.info(" In/Out: (ARRAY)");
					}
				} else if (spObj.getInOutType(i - 1) == Types.STRUCT) {
					cStmt.registerOutParameter(i, Types.STRUCT, spObj.getOutTypeName()); // Type Name
					if (isLoggable(pkgStr)) {
						logger.info(" In/Out: (STRUCT)");
					}
				} else {
					cStmt.registerOutParameter(i, spObj.getInOutType(i - 1));
					if (isLoggable(pkgStr)) {
						logger.info(" In/Out: (CURSOR)");
					}
				}
			}

			// A delayed cursor hands the statement to spObj and reserves index 1 for it. Inputs
			// then start at index 2, and the cursor is not fetched here but left for spObj to
			// read.
			if (spObj.isDelayedCur()) {
				spObj.setCStmt(cStmt);
				cStmt.registerOutParameter(1, OracleTypes.CURSOR);
				if (isLoggable(pkgStr)) {
					logger.info(" In/Out: (CURSOR)");
				}
				nofInOut = 1;
			}

			// Inparmetrar
			curInd = nofInOut;
			// added +1 to make sure the correct index is checked
			int row = curInd + 1;

			// Set "SetFormOfUse" for in- and outparameters
			List<Boolean> inFormOfUseList = spObj.getInFormOfUseList();
			List<Boolean> outFormOfUseList = spObj.getOutFormOfUseList();
			// These arrays only choose the type label used in log lines. They are indexed by input
			// or output position, so a shorter list would fail when that parameter is logged.
			final Boolean[] unicodeIn = inFormOfUseList.toArray(new Boolean[0]);
			final Boolean[] unicodeOut = outFormOfUseList.toArray(new Boolean[0]);
			for (Boolean fommOfUstListtem : inFormOfUseList) {
				if (fommOfUstListtem == true) {
					cStmt.setFormOfUse(row, OraclePreparedStatement.FORM_NCHAR);
				}
				row++;
			}
			for (Boolean fommOfUstListtem : outFormOfUseList) {
				if (fommOfUstListtem == true) {
					cStmt.setFormOfUse(row, OraclePreparedStatement.FORM_NCHAR);
				}
				row++;
			}

			// Set all IN_parameters
			for (int i = (curInd + 1); i <= (nofIn + curInd); i++) {
				final String inParName = spObj.getInParName(i - curInd - 1);
				// An input whose type matches no case is neither bound nor logged.
				switch (spObj.getInType(i - curInd - 1)) {
					case Types.VARCHAR:
						final String inVarChar = (String) spObj.getIn(i - curInd - 1);
						cStmt.setString(i, inVarChar);
						if (isLoggable(pkgStr)) {
							if (unicodeIn[i - curInd - 1]) {
								writeToLog(IN, inParName, inVarChar, "NVARCHAR");
							} else {
								writeToLog(IN, inParName, inVarChar, "VARCHAR");
							}
						}
						break;
					case Types.INTEGER:
						final Integer inInt = (Integer) spObj.getIn(i - curInd - 1);
						if (inInt != null) {
							cStmt.setInt(i, inInt);
							if (isLoggable(pkgStr)) {
								logger.info(" In: " + inInt + " (INTEGER)");
							}
						} else {
							cStmt.setNull(i, Types.INTEGER);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (INTEGER)");
							}
						}
						break;
					case Types.CHAR:
						final String inChar = (String) spObj.getIn(i - curInd - 1);
						cStmt.setCHAR(i, new oracle.sql.CHAR(inChar, oracle.sql.CHAR.DEFAULT_CHARSET));
						if (isLoggable(pkgStr)) {
							if (unicodeIn[i - curInd - 1]) {
								writeToLog(IN, inParName, inChar, "NCHAR");
							} else {
								writeToLog(IN, inParName, inChar, "CHAR");
							}
						}
						break;
					case Types.LONGVARCHAR:
						String inLongVarchar = (String) spObj.getIn(i - curInd - 1);
						cStmt.setString(i, inLongVarchar);
						if (isLoggable(pkgStr)) {
							if (unicodeIn[i - curInd - 1]) {
								logger.info(" In: " + inLongVarchar + " (NLONGVARCHAR)");
							} else {
								logger.info(" In: " + inLongVarchar + " (LONGVARCHAR)");
							}
						}
						break;
					case Types.LONGVARBINARY:
						byte[] inLongvarbinary = (byte[]) spObj.getIn(i - curInd - 1);
						if (inLongvarbinary != null) {
							cStmt.setBytes(i, inLongvarbinary);
							if (isLoggable(pkgStr)) {
								logger.info(" In: [" + inLongvarbinary.length + "] (LONGVARBINARY)");
							}
						} else {
							cStmt.setNull(i, Types.LONGVARBINARY);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (LONGVARBINARY)");
							}
						}
						break;
					// Only String[] (bound as VARCHAR) and Integer[] (bound as INTEGER) are
					// accepted. The array length is used as both the current and maximum size, and
					// each element may be at most 4000 long. Any other array type throws
					// IllegalStateException, which the general catch turns into a closed
					// connection and a BTJSQLException.
					case OracleTypes.PLSQL_INDEX_TABLE:
						int plsqlTableType = -1;
						int plsqlIndexTableObjectLength = 4000; // TODO: What if larger string than 4000?

						Object[] array = (Object[]) spObj.getIn(i - curInd - 1);

						if (array != null) {
							int arrLength = array.length;
							if (array instanceof String[]) {
								plsqlTableType = Types.VARCHAR;
							} else if (array instanceof Integer[]) {
								plsqlTableType = Types.INTEGER;
							} else {
								throw new IllegalStateException(
								        "PlSqlIndexTables can only be of type String or Integer");
							}

							cStmt.setPlsqlIndexTable(i, array, arrLength, arrLength, plsqlTableType,
							        plsqlIndexTableObjectLength);
							if (isLoggable(pkgStr)) {
								logger.info(" In: [" + array.length + "] (PLSQL_INDEX_TABLE)");
							}
						} else {
							cStmt.setNull(i, OracleTypes.PLSQL_INDEX_TABLE);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (PLSQL_INDEX_TABLE)");
							}
						}
						break;
					case Types.DOUBLE:
						Double inDouble = (Double) spObj.getIn(i - curInd - 1);
						if (inDouble != null) {
							cStmt.setDouble(i, inDouble);
							if (isLoggable(pkgStr)) {
								logger.info(" In: " + inDouble + " (DOUBLE)");
							}
						} else {
							cStmt.setNull(i, Types.DOUBLE);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (DOUBLE)");
							}
						}
						break;
					case Types.BIGINT:
						final Long inBigint = (Long) spObj.getIn(i - curInd - 1);
						if (inBigint != null) {
							cStmt.setLong(i, inBigint);
							if (isLoggable(pkgStr)) {
								logger.info(" In: " + inBigint + " (BIGINT)");
							}
						} else {
							cStmt.setNull(i, Types.BIGINT);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (BIGINT)");
							}
						}
						break;
					case Types.DATE:
						final Date inDate = (Date) spObj.getIn(i - curInd - 1);
						if (inDate != null) {
							cStmt.setDate(i, inDate);
							if (isLoggable(pkgStr)) {
								logger.info(" In: " + inDate + " (DATE)");
							}
						} else {
							cStmt.setNull(i, Types.DATE);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (DATE)");
							}
						}
						break;
					case Types.TIMESTAMP:
						final Timestamp inTimestamp = (Timestamp) spObj.getIn(i - curInd - 1);
						if (inTimestamp != null) {
							cStmt.setTimestamp(i, inTimestamp);
							if (isLoggable(pkgStr)) {
								logger.info(" In: " + inTimestamp + " (TIMESTAMP)");
							}
						} else {
							cStmt.setNull(i, Types.TIMESTAMP);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (TIMESTAMP)");
							}
						}
						break;
					case Types.STRUCT:
						final STRUCT inStruct = (STRUCT) spObj.getIn(i - curInd - 1);
						// The value is read again for the null test; a null value is bound as an
						// untyped SQL NULL.
						if (spObj.getIn(i - curInd - 1) != null) {
							cStmt.setSTRUCT(i, inStruct);
							if (isLoggable(pkgStr)) {
								logger.info(" In: (STRUCT)");
							}
						} else {
							cStmt.setNull(i, Types.STRUCT);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (STRUCT)");
							}
						}
						break;
					case Types.ARRAY:
						// ARRAY, or the array type name when null
						Object oracleArrayObject = spObj.getIn(i - curInd - 1);
						if (oracleArrayObject == null) {
							cStmt.setNull(i, Types.ARRAY);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (ARRAY)");
							}
							break;
						} else if (oracleArrayObject instanceof String) {
							String arrayType = (String) oracleArrayObject;
							cStmt.setNull(i, Types.ARRAY, arrayType);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (ARRAY)");
							}
							break;
						} else {
							final ARRAY oracleArray = (ARRAY) spObj.getIn(i - curInd - 1);
							cStmt.setARRAY(i, oracleArray);
							if (isLoggable(pkgStr)) {
								logger.info(" In: [" + oracleArray.length() + "] (ARRAY)");
							}
						}
						break;
					case Types.BLOB:
						final byte[] inBlob = (byte[]) spObj.getIn(i - curInd - 1);
						if (inBlob != null) {
							cStmt.setBytes(i, inBlob);
							if (isLoggable(pkgStr)) {
								logger.info(" In: [" + inBlob.length + "] (BLOB)");
							}
						} else {
							cStmt.setNull(i, Types.BLOB);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (BLOB)");
							}
						}
						break;
					case Types.CLOB:
						final CLOB inClob = (CLOB) spObj.getIn(i - curInd - 1);
						if (inClob != null) {
							cStmt.setCLOB(i, inClob);
							if (isLoggable(pkgStr)) {
								if (unicodeIn[i - curInd - 1]) {
									logger.info(" In: [" + inClob.length() + "] (NCLOB)");
								} else {
									logger.info(" In: [" + inClob.length() + "] (CLOB)");
								}
							}
						} else {
							cStmt.setNull(i, Types.CLOB);
							if (isLoggable(pkgStr)) {
								logger.info(" In: null (CLOB)");
							}
						}
						break;
				}
			}

			// OUT ONLY and OUT ERROR
			curInd += nofIn;

			// Each index-table output takes the next entry from getPlsqlIndexTableInfo, so spObj
			// must list that info in the same order as those outputs.
			int plsqlIndexTableCount = 0;

			for (int i = (curInd + 1); i <= (curInd + nofOut); i++) {
				final int type = spObj.getOutType(i - curInd - 1);
				if (type == OracleTypes.PLSQL_INDEX_TABLE) {
					CustomOraclePlSqlIndexTable oraclePlSqlIndexTable = spObj
					        .getPlsqlIndexTableInfo(plsqlIndexTableCount);
					cStmt.registerIndexTableOutParameter(i, oraclePlSqlIndexTable.maxLen,
					        oraclePlSqlIndexTable.elemSqlType, oraclePlSqlIndexTable.elemMaxLen);

					plsqlIndexTableCount++;
				} else if (type == Types.ARRAY) {
					cStmt.registerOutParameter(i, type, spObj.getOutTypeName()); // Type Name
				} else if (type == Types.STRUCT) {
					cStmt.registerOutParameter(i, type, spObj.getOutTypeName());
				} else {
					cStmt.registerOutParameter(i, type);
				}
			}

			if (isLoggable(pkgStr)) {
				logger.info("Prepare time: " + (System.currentTimeMillis() - time));
			}

			time = System.currentTimeMillis();
			// Executes the whole PL/SQL block once; this is the only call to the database besides
			// prepareCall and the fetches below.
			cStmt.execute();

			if (isLoggable(pkgStr)) {
				logger.info("Execution time: " + (System.currentTimeMillis() - time));
			}

			time = System.currentTimeMillis();

			// Each output of a handled type adds exactly one list entry. An output of any other
			// type adds nothing, which would shift the positions of everything after it.
			for (int i = (curInd + 1); i <= (curInd + nofOut); i++) {
				final String outParName = spObj.getOutParName(i - curInd - 1);

				switch (spObj.getOutType(i - curInd - 1)) {
					case Types.VARCHAR:
						// A NULL VARCHAR is returned as an empty string, whereas NULL numbers
						// below are kept as null.
						String tempStr = cStmt.getString(i);
						if (tempStr == null) {
							tempStr = "";
						}
						out.add(tempStr);
						if (isLoggable(pkgStr)) {
							if (unicodeOut[i - curInd - 1]) {
								writeToLog(OUT, outParName, tempStr, "NVARCHAR");
							} else {
								writeToLog(OUT, outParName, tempStr, "VARCHAR");
							}
						}
						break;
					case Types.INTEGER:
						// wasNull is needed because getInt returns 0 for SQL NULL; without it a
						// NULL would come back as 0.
						final int tempInt = cStmt.getInt(i);
						if (cStmt.wasNull()) {
							out.add(null);
							if (isLoggable(pkgStr)) {
								writeToLog(OUT, outParName, null, "INTEGER");
							}
						} else {
							out.add(Integer.valueOf(tempInt));
							if (isLoggable(pkgStr)) {
								writeToLog(OUT, outParName, tempInt, "INTEGER");
							}
						}
						break;
					case Types.LONGVARCHAR:
						String tempLongVarchar = cStmt.getString(i);
						if (tempLongVarchar == null) {
							tempLongVarchar = "";
						}
						out.add(tempLongVarchar);
						if (isLoggable(pkgStr)) {
							if (unicodeOut[i - curInd - 1]) {
								logger.info(" Out: " + tempLongVarchar + " (NLONGVARCHAR)");
							} else {
								logger.info(" Out: " + tempLongVarchar + " (LONGVARCHAR)");
							}
						}
						break;
					case Types.LONGVARBINARY:
						byte[] tempLongvarbinary = cStmt.getBytes(i);
						out.add(tempLongvarbinary);
						if (isLoggable(pkgStr)) {
							logger.info(" Out: [" + (tempLongvarbinary != null ? String.valueOf(tempLongvarbinary.length)
							        : "null") + "] (LONGVARBINARY)");
						}
						break;
					case OracleTypes.PLSQL_INDEX_TABLE: // PLSQL Index Table
						Object plSqlTable = cStmt.getPlsqlIndexTable(i);

						out.add(plSqlTable);

						if (isLoggable(pkgStr)) {
							logger.info(" Out: (PLSQL_INDEX_TABLE)");
						}
						break;
					case Types.DOUBLE:
						double tempDouble = cStmt.getDouble(i);
						if (cStmt.wasNull()) {
							out.add(null);
							if (isLoggable(pkgStr)) {
								logger.info(" Out: null (DOUBLE)");
							}
						} else {
							out.add(Double.valueOf(tempDouble));
							if (isLoggable(pkgStr)) {
								logger.info(" Out: " + tempDouble + " (DOUBLE)");
							}
						}
						break;
					case Types.BIGINT:
						long tempLong = cStmt.getLong(i);
						if (cStmt.wasNull()) {
							out.add(null);
							if (isLoggable(pkgStr)) {
								logger.info(" Out: null (BIGINT)");
							}
						} else {
							out.add(Long.valueOf(tempLong));
							if (isLoggable(pkgStr)) {
								logger.info(" Out: " + tempLong + " (BIGINT)");
							}
						}
						break;
					case Types.DATE:
						Date tempDate = cStmt.getDate(i);
						out.add(tempDate);
						if (isLoggable(pkgStr)) {
							writeToLog(OUT, outParName, tempDate, "DATE");
						}
						break;
					case Types.TIMESTAMP:
						final Timestamp tempTimestamp = cStmt.getTimestamp(i);
						out.add(tempTimestamp);
						if (isLoggable(pkgStr)) {
							writeToLog(OUT, outParName, tempTimestamp, "TIMESTAMP");
						}
						break;
					case Types.STRUCT:
						Object structToReadResult = cStmt.getSTRUCT(i);
						out.add(structToReadResult);
						if (isLoggable(pkgStr)) {
							logger.info(" Out: (STRUCT)");
						}
						break;
					case Types.ARRAY:
						ARRAY arrayToReadResult = cStmt.getARRAY(i);

						out.add(arrayToReadResult);
						if (isLoggable(pkgStr)) {
							if (arrayToReadResult != null) {
								logger.info(" Out: [" + arrayToReadResult.length() + "] (ARRAY)");
							} else {
								logger.info(" Out: null (ARRAY)");
							}
						}
						break;
					case Types.BLOB:
						tempLongvarbinary = cStmt.getBytes(i);
						out.add(tempLongvarbinary);
						if (isLoggable(pkgStr)) {
							logger.info(" Out: [" + (tempLongvarbinary != null ? String.valueOf(tempLongvarbinary.length)
							        : "null") + "] (BLOB)");
						}
						break;
					case Types.CLOB:
						// A null CLOB gives an empty string. Otherwise the reader is either
						// returned as-is or drained in 1024-character chunks into a String.
						Reader longvarchar = cStmt.getCharacterStream(i);
						String tempClobStr = "";
						if (longvarchar != null) {
							if (clobAsStream) {
								out.add(longvarchar);
							} else {
								BufferedReader r = new BufferedReader(longvarchar);
								char[] cbuf = new char[1024];
								StringBuilder sb = new StringBuilder();
								int read;
								while ((read = r.read(cbuf)) > -1) {
									sb.append(cbuf, 0, read);
								}
								tempClobStr = sb.toString();
								out.add(tempClobStr);
							}
						} else {
							out.add(tempClobStr);
						}
						if (isLoggable(pkgStr)) {
							if (unicodeOut[i - curInd - 1]) {
								logger.info(" Out: [" + 
										(clobAsStream ? "as stream, unknown length" : tempClobStr.length())
										+ "] (NCLOB)");
							} else {
								logger.info(" Out: [" 
										+ (clobAsStream ? "as stream, unknown length" : tempClobStr.length())
										+ "] (CLOB)");
							}
						}
						break;

				}
			}

			// The last nofOutErr outputs carry the error code, then the message, then a state
			// string. With nofOut 5 and nofOutErr 3, position 2 holds the code. A non-zero code is
			// thrown as SQLException(message, state, code), and the catch below then decides from
			// that code whether to close the session.
			if (spObj.getNofOutErr() > 0) {
				final int errCodeInd = nofOut - spObj.getNofOutErr();
				if ((Integer) out.get(errCodeInd) == null) {
					throw new BTJSQLException("txt_wrong_error_code");
				}
				final int errCode = (Integer) out.get(errCodeInd);
				if (errCode != 0) {
					spObj.setOutV(out); // Samling av alla OUT + OUTERROR
					throw new SQLException((String) out.get(errCodeInd + 1),
					        (String) out.get(errCodeInd + 2), (Integer) out.get(errCodeInd));
				}
			}

			// In/out results are appended after the outputs. A delayed cursor is skipped here
			// because spObj reads it through the statement it was given.
			if (!spObj.isDelayedCur()) {
				for (int i = 1; i <= nofInOut; i++) {
					switch (spObj.getInOutType(i - 1)) {
						case OracleTypes.CURSOR:
							final ResultSet cursor = cStmt.getCursor(i);
							out.add(cursor);
							if (isLoggable(pkgStr)) {
								logger.info(" Out: (CURSOR)");
							}
							break;
						case Types.STRUCT:
							Object outInOutStruct = cStmt.getSTRUCT(i);
							out.add(outInOutStruct);
							if (isLoggable(pkgStr)) {
								logger.info(" Out: (STRUCT)");
							}
							break;
						case Types.ARRAY:
							final ARRAY outInOutArray = cStmt.getARRAY(i);
							out.add(outInOutArray);
							if (isLoggable(pkgStr)) {
								logger.info(" Out: [" + (outInOutArray != null ? String.valueOf(outInOutArray.length())
								        : "null") + "] (ARRAY)");
							}
							break;
						default:
							break;
					}
				}
			} // endif isDelayedCur

			// With no in/out values nothing remains open, so closecStmt closes any result set held
			// by spObj and clears actSPObj; otherwise spObj stays as actSPObj so its cursor can be
			// closed later.
			if (nofInOut == 0) {
				try {
					closecStmt();
				} catch (Exception e) {
					logger.warn("Close statement failed: " + e.getMessage(), e);
				}
			}

			if (isLoggable(pkgStr)) {
				logger.info("Fetch time: " + (System.currentTimeMillis() - time));
			}

			time = System.currentTimeMillis();
		} catch (SQLException e) {
			try {
				closecStmt();
			} catch (Exception e2) {
				logger.debug("Close statement failed:" + e);
			}

			// Negative codes and codes below 50000 end the session through close(), except 20005,
			// 1401 and 1013. Codes from 50000 up, and those three, only log at info level and
			// keep the connection.
			if ((e.getErrorCode() < 50000) && (e.getErrorCode() != 20005)
			        && (e.getErrorCode() != 1401) && (e.getErrorCode() != 1013))
			{
				logger.warn("Errorcode: " + e.getErrorCode());
				logger.warn("Errormess: " + e.getMessage());
				logger.warn("Procedure: " + e.getSQLState());
				close();
			} else {
				logger.info("Errorcode: " + e.getErrorCode());
				logger.info("Errormess: " + e.getMessage());
				logger.info("Procedure: " + e.getSQLState());
			}

			throw e;
		} catch (Exception e) {
			logger.warn("Exception in exesp while executing " + pkgStr);
			logger.warn(e);
			try {
				closecStmt();
			} catch (Exception err) {
				logger.debug("Exception while closing closecStmt");
			}
			close();
			throw new BTJSQLException("txt_general_database_error", e.getMessage());
		} catch (Throwable e) {
			logger.warn("Throwable in exesp while executing " + pkgStr);
			logger.warn(e, e);
			try {
				closecStmt();
			} catch (Exception err) {
				logger.debug("Exception while closing closecStmt");
			}
			close();
			throw new BTJSQLException("txt_general_database_error", e.getMessage());
		} finally {
			if (log) {
				rootCat.setLevel(level);
			}

			if (pClose) {
				if (cStmt != null) {
					try {
						cStmt.close();
						cStmt = null;
					} catch (Exception e) {
					}
				}
			}
		}

		// Reached only on success; the procedure-error path has already passed the list to setOutV
		// before throwing.
		spObj.setOutV(out); // Samling av alla OUT + OUTERROR
	}

	/**
	 * Uses conn directly without the validity checks in getConnection.
	 */
	@Override
	public DatabaseMetaData getMetaData() throws SQLException {
		return conn.getMetaData();
	}

	/**
	 * Returns false for seven packages, so their parameter values, timings and execution messages
	 * are not written to the log.
	 */
	private boolean isLoggable(String pkgStr) {
		if (!pkgStr.equals("pkg_sy_user.login") && !pkgStr.equals("pkg_sy_user.do_insert")
		        && !pkgStr.equals("pkg_sy_user.do_update") && !pkgStr.equals("pkg_sy_user.do_update_password")
		        && !pkgStr.equals("pkg_sy_user.check_user_exists")
		        && !pkgStr.equals("pkg_sy_crypt.check_all_passwords")
		        && !pkgStr.equals("pkg_sy_alert.get_all_valid")) {
			return true;
		} else {
			return false;
		}

	}

	// @param inOutType :: IN,OUT or INOUT, parName :: Name of param, obj :: Data value,
	// sqlType :: VARCHAR, INTEGER etc
	private void writeToLog(int inOutType, String parName, Object obj, String sqlType) {
		StringBuilder logg = new StringBuilder();

		switch (inOutType) {
			case IN:
				logg.append(" In: ");
				break;
			case OUT:
				logg.append(" Out: ");
				break;
			case INOUT:
				logg.append(" In/Out: ");
				break;
		}

		if (parName != null) {
			logg.append("(");
			logg.append(parName);
			logg.append(") ");
		}

		if (obj == null) {
			logg.append("null");
		} else {
			logg.append(obj);
		}

		logg.append(" (");
		logg.append(sqlType);
		logg.append(")");

		logger.info(logg.toString() + getParentObjectAsLogString());
	}

	/**
	 * Any exception, including one from a null conn, is reported as closed.
	 */
	@Override
	public boolean isClosed() {
		boolean ret;
		try {
			ret = conn.isClosed();
		} catch (Exception e) {
			ret = true;
		}
		return ret;
	}

	// Rutiner for Transaktioner **************************************
	@Override
	public void rollback() throws SQLException {
		logger.debug("rollback()" + getParentObjectAsLogString());
		conn.rollback();
		startStayAlive();
	}
	
	@Override
	public void rollback(String savepointStr) throws SQLException {
		logger.debug("rollback() at: " + savepointStr);		
		SPObjInterface spObj = new SPObj("pkg_transaction.rollback");
		spObj.setIn(savepointStr);
		exesp(spObj);
	}
	
	@Override
	public void rollback2() throws SQLException {
		logger.debug("rollback2()");		
		SPObj spObj = new SPObj("pkg_transaction.rollback");
		spObj.setIn("");
		exesp(spObj, false);
	}
	
	@Override
	public void savepoint(String savepointStr) throws SQLException {
		if (savepointStr != null && savepointStr.length() > 0) {
			logger.debug("Setting savepoint: " + savepointStr);		
			SPObj spObj = new SPObj("pkg_transaction.savepoint");
			spObj.setIn(savepointStr);
			exesp(spObj);
		}
	}


	@Override
	public void setDefaultPrefetch() throws SQLException {
		conn.setDefaultRowPrefetch(GlobalParams.CONN_PREFE);
	}
	
	@Override
	public void setDefaultPrefetch(int prefetch) throws SQLException {
		conn.setDefaultRowPrefetch(prefetch);
	}
	
	@Override
	public void setInfo(String classNameStr) throws SQLException {
		logger.debug("setInfo()" + getParentObjectAsLogString());
		setInfo = true;

		SPObj spObj = new SPObj("pkg_sy_session.set_info");
		// Skicka med Sessionsvariabler fran GlobalInfo
		spObj.setIn(GlobalInfo.getUserId());
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(GlobalInfo.getBranchId());
		spObj.setIn(GlobalInfo.getUnitId());
		spObj.setIn(GlobalInfo.getOrgGrpId());
		spObj.setIn(GlobalInfo.getSequenceId());
		spObj.setIn(GlobalInfo.getUserId() + ":" + classNameStr);
		exesp(spObj);
	}
	
	@Override
	public void setInfoHttp(String classNameStr, String userId, int acctOrgId, int branchId,
	        int unitId, Integer orgGrpId, int sequenceId) {
	}
	
	@Override
	public String getSessionUserId() throws SQLException {
		logger.debug("getSessionUserId()" + getParentObjectAsLogString());
		
		SPObj spObj = new SPObj("pkg_sy_session.get_user_id");
		spObj.setOutStr("sy_user_id"); 
		exesp(spObj);
		return spObj.getStr("sy_user_id");
	}

	/**
	 * Static, so the change applies to the timer handler of every instance.
	 */
	public static void setKeepAlive(boolean propValue) {
		keepAlive = propValue;
	}

	@Override
	public void setTrace() throws SQLException {
		trace = true;
		SPObj spObj = new SPObj("pkg_sy_session.trace_this_session");
		exesp(spObj);
	}

	//
	// --- KeepAlive rutiner
	//
	private void startStayAlive() {
		if ((stayAliveTimer != null) && (GlobalParams.CONN_KEEP_ALIVE > 0)) {
			// Aktivera klocka
			if (stayAliveTimer.isRunning()) {
				stayAliveTimer.restart();
			} else {
				stayAliveTimer.start();
			}
		}
	}

	/**
	 * Called from close so a closed connection is not pinged.
	 */
	private void stopStayAlive() {
		if ((stayAliveTimer != null) && (GlobalParams.CONN_KEEP_ALIVE > 0)) {
			stayAliveTimer.stop();
		}
	}
	
	/**
	 * Swing fires this on the event dispatch thread; because exesp is synchronized, a ping waits
	 * for any call already running on this connection.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		@Override
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == stayAliveTimer) {
				stayAliveTimer_TimerEvent();
			}
		}
	}
	
	/**
	 * Runs a cheap server-time call with a single date output that is not read. It goes through
	 * exesp, which also restarts the timer. An SQLException is only logged, although execute_sp
	 * may already have closed the connection for it.
	 */
	void stayAliveTimer_TimerEvent() {
		if (isKeepAlive()) {
			try {
				SPObj spObj = new SPObj("pkg_sy_session.get_server_datetime");
				spObj.setOutDate("date");// dummy
				exesp(spObj, false);
			} catch (SQLException e) {
				logger.warn("StayAliveTimer: " + e);
			}
		}
	}
	

	/**
	 * Returns the cached suffix once classNameStr is known, and the "Unknown" default otherwise.
	 */
	private String getParentObjectAsLogString() {
	  // Look for it the first time
		if ((classNameStrLogString == null) && (classNameStr != null)) {
			classNameStrLogString = " ('Parent object: " + classNameStr + "')";
		}
		
		return (classNameStrLogString != null) ? classNameStrLogString : classNameStrDefaultLogString;
	}
	
}
