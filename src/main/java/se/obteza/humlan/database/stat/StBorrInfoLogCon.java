/*
 * Public-field holder for one access log row from StBorrInfoLog; clone is shallow and shares the
 * Date.
 */
package se.obteza.humlan.database.stat;

import java.util.Date;

public class StBorrInfoLogCon implements Cloneable {
	
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException ex) {
			return this;
		}
	}
	
	public Integer rowNumInt = null;
	public String syUserIDStr = null;
	public Date accessDatetime = null;
}
