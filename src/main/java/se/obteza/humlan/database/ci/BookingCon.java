package se.obteza.humlan.database.ci;

/**
 * Contains a booking printed on a receipt.
 */
public class BookingCon {

	/**
	 * Boxed ids start null; check before unboxing into int.
	 */
	public Integer acctOrgIdInt;
	public Integer borrIdInt;
	public String titleStr;
	/**
	 * The date the booking was caught, formatted; empty or null when it is not caught.
	 */
	public String bookingDateStr;

	public BookingCon() {
	}
}
