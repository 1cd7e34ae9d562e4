/*
 * Mutable record for one logged loan return, filled by OpReturnLoan.getAllOpacReturnLoan and keyed
 * there on opReturnLoanIdInt. Ids default to null and text fields to empty strings, and clone
 * returns a shallow copy.
 */
package se.obteza.humlan.database.opac;

import java.util.Date;

public class OpReturnLoanCon implements Cloneable {
	
	/** Clones the OpReturnLoanCon object
	 * @return the cloned object
	 */
	public Object clone() {
		try { 
			return super.clone(); 
		} 
		catch (CloneNotSupportedException e) { 
			return this; 
		}
	}
	
	public Integer ciBorrIdInt = null;
	public Integer caCopyIdInt = null;
	public Integer opReturnLoanIdInt = null;
	public String ciBorrNameStr = "";
	public String mainEntryStr = "";
	public String copyLabelStr = "";
	public Date returnDate = null;
	public String bookingSignalStr = "";
	public boolean illboolean = false;
	public String locationInfoStr = "";
}
