/*
 * Holds one offline return record as public fields. clone makes a shallow copy sharing the File,
 * or returns this.
 */
package se.obteza.humlan.mainframe;

import java.io.File;

public class OfflineReturnCon implements Cloneable {
	public String labelStr;
	public String dateStr;
	public int countint;
	public File file;

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
