/*
 * Calls two procedures of pkg_sy_session: one reads the current session id back through an int
 * output named sessionid, and the other ends the session whose id is passed in.
 */
package se.obteza.humlan.database.util;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * SessionUtilsDb are used for database calls to use the package pkg_sy_session
 */
public class SessionUtilsDb {

	private DBConn db = null;

	public SessionUtilsDb(DBConn db) throws SQLException {
		this.db = db;
	}

	public int getSessionId() throws SQLException {
		SPObj spObj = new SPObj( "pkg_sy_session.get_sessionid" );
	    spObj.setOutint("sessionid");
		// Run through execute_sp with a false flag instead of exesp.
		db.execute_sp( spObj, false );
		return spObj.getInt("sessionid");
	}
	
	public void killSession(int sessionId) throws SQLException {
		SPObj spObj = new SPObj( "pkg_sy_session.kill_session" );
		spObj.setIn(sessionId);
		db.exesp( spObj );
	}
}
