package se.obteza.humlan.database.ci;

import se.obteza.humlan.util.OrderedTable;

/**
 * Contains the result of a borrower search, or of a lookup of a borrower card.
 */
public class BorrSearchResCon {

	public int nofHitsint;
	public boolean acctExistsbool;
	public boolean cardDisabledbool;
	public boolean cardInvalidbool;
	public boolean cardExpiredbool;
	public Integer borrIdInt;
	public String borrNameStr;

	/**
	 * The borrowers found, keyed by borrower id.
	 */
	public OrderedTable<Integer, BorrSearchDetCon> searchResOrdTab = new OrderedTable<Integer, BorrSearchDetCon>();

	/**
	 * The Borrower that made the search, to read further hits with.
	 */
	public Borrower borrower;

	public BorrSearchResCon() {
	}
}
