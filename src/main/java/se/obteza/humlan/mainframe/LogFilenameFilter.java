package se.obteza.humlan.mainframe;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Handle file name filters for log files
 */
public class LogFilenameFilter implements FilenameFilter{

	/**
	 * Accepts files whose name contains the current user id
	 */
	@Override
	public boolean accept(File dir, String name){

		// Matches anywhere in the name, so a user id contained in another user's id also matches.
		if (dir != null && name != null && name.indexOf(GlobalInfo.getUserId()) >= 0)
			return true;
		else
			return false;
	}//end accept
}
