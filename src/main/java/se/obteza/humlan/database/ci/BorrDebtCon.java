package se.obteza.humlan.database.ci;

/**
 * Contains the alert type and amount of the debt of a borrower.
 */
public class BorrDebtCon {

	public int alertTypeint;
	/**
	 * Double, so the amount can be null; unboxing it then throws.
	 */
	public Double amountDbl;

	public BorrDebtCon() {
	}
}
