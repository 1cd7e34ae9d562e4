/*
 * Holds the result of a checkout in public, mutable fields with no checks. toString lists every
 * field as " name = value" after the runtime class name.
 */
package se.obteza.humlan.database.z3970;

public class Z3970CheckoutCon {
	public Boolean renewalOk;// R 1 "checkoutOk"
	public Boolean desentisize;// R 1 "desentisize"
	public String transactionDate;// R 19 "transactionDate"
	public String titleId;// O 255 "titleId"
	public String dueDate;// O 19 "dueDate"
	public Double feeAmount;// O 11 "feeAmount"
	public String currencyType;// O 3 "currencyType"
	public String screenMessage;// O 255 "screenMessage"
	public String printLine;// O 255 "printLine"
	public Integer patronId;// O 19 "patronId"

	public String toString() {
		// The 500 is only a starting capacity, and the buffer grows past it. A null field is
		// appended as the text null, so unset boxed fields stay visible in the output.
		StringBuffer s = new StringBuffer (500);
		s.append(this.getClass().getName()+": ");
		s.append(" renewalOk = ");
		s.append(renewalOk);
		s.append(" desentisize = ");
		s.append(desentisize);
		s.append(" transactionDate = ");
		s.append(transactionDate);
		s.append(" titleId = ");
		s.append(titleId);
		s.append(" dueDate = ");
		s.append(dueDate);
		s.append(" feeAmount = ");
		s.append(feeAmount);
		s.append(" currencyType = ");
		s.append(currencyType);
		s.append(" screenMessage = ");
		s.append(screenMessage);
		s.append(" printLine = ");
		s.append(printLine);
		s.append(" patronId = ");
		s.append(patronId);
		return s.toString();
	}
}
