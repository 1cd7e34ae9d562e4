package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a borrower extra 2 value.
 */
public class GeBorrExtra2Con extends DTOBase<Integer> implements Cloneable {

	public String codeStr;
	public String nameStr;
	public String descrStr;
	public Integer orgIdInt;
	public boolean defbool;
	public String createdStr;
	public String modifiedStr;

	/**
	 * Only the id is set; the texts and orgIdInt start null and defbool starts false.
	 */
	public GeBorrExtra2Con(Integer id) {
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
