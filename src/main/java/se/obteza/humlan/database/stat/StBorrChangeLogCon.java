/*
 * Public-field holder for one change log row built by StBorrChangeLog; clone gives a shallow copy
 * that shares the transaction Date.
 */
package se.obteza.humlan.database.stat;

import java.util.Date;

public class StBorrChangeLogCon implements Cloneable {
	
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
	public Date transactionDate = null;
	public String actualTableName;
	public String changeType;
	public String changeTypeText;
	public String prevData;
	public String newData;
}
