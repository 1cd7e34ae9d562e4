package se.obteza.humlan.database.ci;

/**
 * Contains the data of a borrower organisation (institution). The id stays null until the
 * organisation is stored.
 */
public class BorrOrgCon implements Cloneable {

	public Integer idInt;
	public String nameStr;
	public String contactNameStr;
	public String noteStr;
	public String createdStr;
	public String modifiedStr;

	public BorrOrgCon() {
	}

	/**
	 * Shallow copy; the fields are immutable values.
	 */
	@Override
	public Object clone() {
		try {
			// The copy keeps the same idInt, so a copy of an unstored organisation also has a null
			// id.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // Cannot happen, the class is Cloneable
		}
	}
}
