package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a borrower category.
 */
public class BorrCatCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	public String descStr;
	/**
	 * monthsint is separate from months, the stored value; setting one does not change the other.
	 */
	public int monthsint;
	/**
	 * The months of loan history that are kept; this is the value stored. It starts at 0, so a new
	 * category shows a number in the dialog.
	 */
	public Integer months = 0;
	public boolean showHistExternal;
	public String createdStr;
	public String modifiedStr;

	public BorrCatCon(Integer id) {
		// The id is handed to DTOBase; null is passed on unchecked here.
		super(id);
	}

	/**
	 * Shallow copy; the fields are immutable values.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // Cannot happen, the class is Cloneable
		}
	}
}
