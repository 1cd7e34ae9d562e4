package se.obteza.humlan.catalogue.booking;

/**
 * Integer codes for the booking search: selection type and selection status.
 */
public class BookingConstants {

	/**
	 * Selection type.
	 */
	public static final int TYPE_ALL = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_RECORD = 3;

	/**
	 * Selection status
	 */
	public static final int STATUS_ALL = 1; // all records
	public static final int STATUS_ACTIVE = 2; // all active records
	public static final int STATUS_PASSIVE = 3; // all passive records
	public static final int STATUS_CAPTURED = 4; // all captured records
	public static final int STATUS_EXPIRED = 5; // all expired records
	public static final int STATUS_NON_CAPTURABLE = 6; // all non-capturable records
	public static final int STATUS_EXPIRED_ON_SHELF = 7; // all expired_on_shelf records
}
