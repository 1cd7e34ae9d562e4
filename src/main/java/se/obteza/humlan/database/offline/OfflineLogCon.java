/*
 * Mutable record for one offline log row carrying a single error line. OfflineLog.getErrors fills
 * it and stores shallow clones, and clone returns the object itself if cloning fails.
 */
package se.obteza.humlan.database.offline;

import java.util.Date;

public class OfflineLogCon implements Cloneable {
	
	public Object clone() {
		try { 
			return super.clone(); 
		} catch (CloneNotSupportedException e) { 
			return this; 
		}
	}
	
	public Integer ciOfflineLogIdInt;
	public Integer geOrgIdInt;
	public String geOrgNameStr;
	public Integer ciOfflineTransTypeIdInt;
	public String transTypeNameStr;
	public Date transactionDate;
	public String labelStr;
	public String ciBorrCardIdStr;
	public String soSecNoStr;
	public String errorMessageStr;
	public String titleInfoStr;
}
