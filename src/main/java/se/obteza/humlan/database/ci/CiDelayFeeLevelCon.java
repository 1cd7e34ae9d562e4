package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a delay fee level.
 */
public class CiDelayFeeLevelCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	/**
	 * Both day bounds are int and start at 0; nothing here checks that fromDayint is at most
	 * toDayint.
	 */
	public int fromDayint;
	public int toDayint;
	public String createdStr;
	public String modifiedStr;

	public CiDelayFeeLevelCon(Integer id) {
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
