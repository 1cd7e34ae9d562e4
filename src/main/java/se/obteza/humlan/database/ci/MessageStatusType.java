package se.obteza.humlan.database.ci;

/**
 * The status of a sent borrower message: stored as 0 for ONGOING, 1 for NOK and 2 for OK.
 */
public enum MessageStatusType {
	/**
	 * The ordinals run 0, 1 and 2 in this order, matching the stored numbers given above.
	 */
	ONGOING, NOK, OK
}
