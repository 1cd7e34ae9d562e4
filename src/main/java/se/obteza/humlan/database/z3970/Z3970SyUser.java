/*
 * Asks the database, through the DBConn given at construction, whether a user and password pair
 * exists.
 */
package se.obteza.humlan.database.z3970;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class Z3970SyUser {

	private DBConn dbConn = null;

	public Z3970SyUser(DBConn db) {
		this.dbConn = db;
	}

	public boolean checkUserExist(String user, String pswd) throws SQLException {
		SPObj sp = new SPObj ("pkg_sy_user.check_user_exists");
		sp.setIn(user);
		sp.setIn(pswd);
		// OK names the output flag, which is read back under that same name once exesp has run.
		sp.setOutbool("OK");
		dbConn.exesp(sp);
		boolean res = sp.getbool("OK");
		return res;
	}

}
