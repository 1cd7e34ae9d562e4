/*
 * Holds the data for one external bill: invoice, borrower, contact and organisation details as
 * public fields with no defaults.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class PrintedForSendExtBillCon implements Cloneable {
	
	/**
	 * This is a shallow copy, so the clone shares the mutable issueDate Date with the original.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

	public Integer invoiceNo;
	public boolean isApproved;
	public boolean remSent;
	public Date issueDate;
	public String note;
	public Integer lineItemCount;
	public Double leagelTotal;
	public String soSecNo;
	public String borrName;
	public String borrAddr;
	public String contactSoSecNo;
	public String contactBorrName;
	public String contactBorrAddr;
	public String ageGroup;
	public boolean contactForMinor;
	public String geOrgName;
	public Integer messageId;
}
