package se.obteza.humlan.database.ci;

/**
 * Contains an organisation a borrower is eligible at.
 */
public class BorrEligibilityCon {

	/**
	 * The int ids default to 0 rather than null when unset.
	 */
	public int eligibilityId;
	public int orgIdAccount;
	public int orgId;
	public String orgName;
	public String createdStr;
	public String modifiedStr;

	public BorrEligibilityCon() {
	}
}
