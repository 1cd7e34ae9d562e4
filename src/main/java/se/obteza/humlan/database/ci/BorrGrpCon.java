package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a borrower group.
 */
public class BorrGrpCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	public String descStr;
	public String createdStr;
	public String modifiedStr;

	public BorrGrpCon(Integer id) {
		// The id goes to DTOBase; nothing here checks it for null.
		super(id);
	}

	/**
	 * Shallow copy; the fields are immutable values.
	 */
	@Override
	public Object clone() {
		try {
			// Copies every field, including those held by DTOBase.
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // Cannot happen, the class is Cloneable
		}
	}
}
