package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of an age group.
 */
public class CiAgeGroupCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	public String descStr;
	/**
	 * The start age is held as a String, so nothing here checks that it is a number.
	 */
	public String startAgeStr;
	public boolean showWarningbool;
	public int noteKeyIdint;
	public String createdStr;
	public String modifiedStr;

	public CiAgeGroupCon(Integer id) {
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
