package se.obteza.humlan.mainframe;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filefilter that accepts files whose names contain ".old"
 */
public class OldOfflineFilenameFilter implements FilenameFilter {
	
	@Override
	public boolean accept(File dir, String name) {
		
		if (dir != null && name != null) {
			// Matches ".old" anywhere in the name, so "x.old.bak" is accepted as well.
			if (name.indexOf(".old")>=0) {
				return true;
			}
		}
		return false;
	}
}
