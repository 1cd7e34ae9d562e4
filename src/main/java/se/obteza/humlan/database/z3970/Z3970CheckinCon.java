/*
 * Holds checkin results copied from the do_return_loan outputs as public fields, with a toString
 * that lists every field.
 */
package se.obteza.humlan.database.z3970;

public class Z3970CheckinCon {

	public Boolean resentisize;
	public String transactionDate;
	public String permanentLocation;
	public String titleId;
	public Integer sortBin;
	public Integer patronId;
	/**
	 * Primitive, so it is false until set, while resentisize is boxed and may be null.
	 */
	public boolean alert;
	public String screenMessage;
	public String printLine;
	public Integer reservationId;

	/**
	 * Pairs are separated by spaces rather than commas and follow a different order from the field
	 * declarations.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer(500);
		buffer.append(this.getClass().getName() + ": ");
		buffer.append(" resentisize = ");
		buffer.append(this.resentisize);
		buffer.append(" transactionDate = ");
		buffer.append(this.transactionDate);
		buffer.append(" permanentLocation = ");
		buffer.append(this.permanentLocation);
		buffer.append(" titleId = ");
		buffer.append(this.titleId);
		buffer.append(" sortBin = ");
		buffer.append(this.sortBin);
		buffer.append(" reservationId = ");
		buffer.append(this.reservationId);
		buffer.append(" screenMessage = ");
		buffer.append(this.screenMessage);
		buffer.append(" printLine = ");
		buffer.append(this.printLine);
		buffer.append(" alert = ");
		buffer.append(this.alert);
		buffer.append(" patronId = ");
		buffer.append(this.patronId);
		return buffer.toString();
	}
}
