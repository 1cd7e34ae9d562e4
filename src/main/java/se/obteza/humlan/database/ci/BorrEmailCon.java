package se.obteza.humlan.database.ci;

/**
 * Contains the data of an email address of a borrower.
 */
public class BorrEmailCon {

	public int borrEmailIdint;
	public String emailStr;
	public String noteStr;
	/**
	 * False until set, so a new address starts inactive.
	 */
	public boolean activebool;

	public BorrEmailCon() {
	}
}
