package se.obteza.humlan.database.ci;

import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

/**
 * Class to hold info to new CI_BORR_ACCT record
 */
public class CiAcctInfoCon {

	/**
	 * E-mail texts keyed by their id, filled from two parallel lists.
	 */
	public OrderedTable<Integer, String> emailOrdTab = new OrderedTable<>();
	public Vector<String> cardVec = new Vector<>();
	public Vector<String> addrVec = new Vector<>();

}
