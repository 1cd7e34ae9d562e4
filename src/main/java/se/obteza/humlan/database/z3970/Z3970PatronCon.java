/*
 * Holds a patron transaction result in public fields; toString renders each one as name = value
 * after the class name.
 */
package se.obteza.humlan.database.z3970;

public class Z3970PatronCon {

	public String screenMessage;// R 255 "screenMessage"
	public String printLine;// O 255 "printLine"
	public String transactionDate;// R 19 "transactionDate"
	public Integer patronId;// O 255 "patronId"
	/**
	 * An Integer, not a Double as in the checkout holder, so the fee is a whole number here and
	 * null when unset.
	 */
	public Integer feeAmount;// o 11 "feeAmount"
	public String currencyType;// o 3 "currencyType"

	public String toString() {
		StringBuffer s = new StringBuffer (500);
		s.append(this.getClass().getName()+": ");
		s.append(" screenMessage = ");
		s.append(screenMessage);
		s.append(" printLine = ");
		s.append(printLine);
		s.append(" transactionDate = ");
		s.append(transactionDate);
		s.append(" patronId = ");
		s.append(patronId);
		s.append(" feeAmount = ");
		s.append(feeAmount);
		s.append(" currencyType = ");
		s.append(currencyType);
		return s.toString();
	}

}
