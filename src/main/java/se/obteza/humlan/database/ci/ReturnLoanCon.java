/*
 * Carries the state of one loan return: borrower, copy and location, due date, loan counts, debt
 * and fee, plus flags for temporary copies, caught bookings and freezing.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class ReturnLoanCon implements Cloneable {
	
	/**
	 * This is a shallow copy, so the clone shares the mutable dueDate Date with the original.
	 */
	public Object clone() {
		try {
			return super.clone();	
		} catch (CloneNotSupportedException e){
			return this;
		}
	}

	public Integer borrIdInt;
	public String locStr;
	public Integer acctOrgIdInt;
	public Integer  copyIdInt; 
	public boolean tempCopybool;
	public String mainEntryStr;
	public Date dueDate;
	public String surnameStr;
	public String firstNameStr;
	/**
	 * These two counts are primitive ints and default to 0, while the boxed fields default to
	 * null.
	 */
	public int currLoansint;
	public int dueLoansint;
	public Integer alertIdInt;	
	public Double debtDbl;
	public Double delayFeeDbl;
	public String statusStr;
	public boolean notBorrowedbool; 
	public boolean caughtbool;
	public boolean 	tempLocbool;
	public Integer 	tempLocCopyIdInt; 
	public Integer bookingIdInt;
	public boolean tempFreezeAction;
	public boolean doRemoveCaughtBooking;
	public String emailAddrStr;

}
