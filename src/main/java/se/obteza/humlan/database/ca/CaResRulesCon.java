package se.obteza.humlan.database.ca;

/**
 * Booking group (res rule) container: an organisation placed in a booking group, with the
 * priority in which the group is picked.
 */
public class CaResRulesCon {

	/**
	 * The ca_org_booking_grp_id.
	 */
	public Integer idInt;
	/**
	 * The ca_booking_grp_id.
	 */
	public Integer prioritySeqInt;
	/**
	 * The booking group.
	 */
	public Integer priorityInt;
	public Integer orgidInt;
	public String orgCodeStr;
	public String orgNameStr;
	/**
	 * The priority within the booking group.
	 */
	public Integer pickPriorityInt;
	/**
	 * Written only when updateCaptureControl is true.
	 */
	public boolean captureControl;
	/**
	 * When true, an update writes the booking group with its capture control; when false only the
	 * pick priority is written.
	 */
	public boolean updateCaptureControl;
	/**
	 * True when the organisation is closed.
	 */
	public boolean isClosed;
	public String createdStr;
	public String modifiedStr;

	/**
	 * All Integer fields start null and all booleans false, so updateCaptureControl defaults to
	 * writing only the pick priority.
	 */
	public CaResRulesCon() {
	}
}
