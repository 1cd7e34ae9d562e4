package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Container for the stock sum of one premises and location: how many copies there are, how many
 * are available and how many are on order.
 */
public class TotStockCurCon {

	public Integer orderNoOfCopies;
	/**
	 * Set only when copies are on order.
	 */
	public Date estDeliveryDate;
	public Integer availableNoOfCopies;
	/**
	 * Set only when no copy is available.
	 */
	public Date loanDueDatetime;
	public String gePremisesNameStr;
	public String caLocNameStr;
	/**
	 * Boxed counts can be null, which is not the same as zero copies.
	 */
	public Integer totalNoOfCopies;
}
