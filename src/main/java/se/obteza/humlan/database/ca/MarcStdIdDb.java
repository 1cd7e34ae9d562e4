package se.obteza.humlan.database.ca;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class MarcStdIdDb
{				
	private DBConn dbConn = null;
	
	public MarcStdIdDb(DBConn db)
	{
		dbConn = db;
	}
	
	/**
	 * Gets the default marc format for a sy_user
	 * 
	 * @param userIdStr The user
	 * 
	 * @return defMarcFormat The default marc format for that user
	 * 
	 * @throws SQLException
	 */
	public Integer getDefaultFormat(String userIdStr) throws
			SQLException
	{
		// Positional call; the user's default standard id comes back through the out parameter.
		SPObj spObj = new SPObj("pkg_sy_session.get_marc_std");
		
		spObj.setIn(userIdStr);
		
		spObj.setOutint("defMarcFormat");
		
		dbConn.exesp(spObj);
		
		// Returned as read by getInt on the SPObj, so the caller must handle what that yields when
		// the user has no default.
		return spObj.getInt("defMarcFormat");
		
	}

	
}
