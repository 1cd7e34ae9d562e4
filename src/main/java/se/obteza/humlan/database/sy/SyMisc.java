package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 *
 * This is a class for handling database misc calls.
 */

public class SyMisc {

	private DBConn dbConn = null;

	/**
	 * Constructs a SyMisc object.
	 *
	 * @param dbConn database connection object.
	 */
	public SyMisc(DBConn dbConn) {
		this.dbConn = dbConn;
	}

	/**
	 * Checks if the index is ok.
	 *
	 * @exception SQLException if the database generates an error
	 */
	public void checkIndex() throws SQLException  {
		// Both methods call the same host procedure and differ only in the command constant
		// passed.
		SPObj spObj = new SPObj("pkg_sy_extproc.host");

		spObj.setIn(GlobalParams.INDEX_VERIFY);
		dbConn.exesp(spObj);
	}

	/**
	 * Starts restoring a damaged index.
	 *
	 * @exception SQLException if the database generates an error
	 */
	public void startIndex() throws SQLException  {
		SPObj spObj = new SPObj("pkg_sy_extproc.host");

		spObj.setIn(GlobalParams.INDEX_RESTART);
		dbConn.exesp(spObj);
	}

}
