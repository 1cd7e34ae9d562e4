/*
 * Holds one offline loan record as public fields. clone makes a shallow copy that shares the File
 * reference, or returns this if cloning is refused.
 */
package se.obteza.humlan.mainframe;

import java.io.File;

public class OfflineLoanCon implements Cloneable {
	public String socSecCardStr;
	public String typeStr;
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
