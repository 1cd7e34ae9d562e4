package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Contains one reminder step of a borrower.
 */
public class BorrDemandCon {

	public Integer remStepIdInt;
	public String remStepStr;
	/**
	 * Null when there is no reminder message.
	 */
	public Integer remStepNoInt;
	public String mainEntryStr;
	public Date remDate;
	/**
	 * An int, so it is 0 until set, unlike the boxed fields.
	 */
	public int alertTypeIdint;

	public BorrDemandCon() {
	}
}
