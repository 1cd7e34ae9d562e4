/*
 * Carries the outcome of a fee payment in public fields, which toString renders as name = value
 * pairs.
 */
package se.obteza.humlan.database.z3970;

public class Z3970FeePaidCon {

	public String screenMessage;// R 255 "screenMessage"
	public String printLine;// O 255 "printLine"
	public String transactionDate;// R 19 "transactionDate"
	/**
	 * This is a primitive, so it defaults to false and never prints as null, unlike the String
	 * fields.
	 */
	public boolean paymentAccepted;// R 1 "paymentAccepted"

	public String toString() {
		StringBuffer s = new StringBuffer (500);
		s.append(this.getClass().getName()+": ");
		s.append(" screenMessage = ");
		s.append(screenMessage);
		s.append(" printLine = ");
		s.append(printLine);
		s.append(" transactionDate = ");
		s.append(transactionDate);
		s.append(" paymentAccepted = ");
		s.append(paymentAccepted);
		return s.toString();
	}
}
