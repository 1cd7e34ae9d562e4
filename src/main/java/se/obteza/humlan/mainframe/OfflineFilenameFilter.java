package se.obteza.humlan.mainframe;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filefilter that accepts files whose names contain ".new", the offline files not yet
 * transferred
 */
public class OfflineFilenameFilter implements FilenameFilter {
	
	@Override
	public boolean accept(File dir, String name) {
		
		if (dir != null && name != null) {
			// This matches ".new" anywhere in the name, so "a.new.txt" is accepted as well, not
			// only names ending in ".new".
			if (name.indexOf(".new")>=0) {
				return true;
			}
		}
		return false;
	}
}
