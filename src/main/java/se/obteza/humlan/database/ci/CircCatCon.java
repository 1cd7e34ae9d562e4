package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a circulation category.
 */
public class CircCatCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	public String descStr;
	public boolean loanAllowedbool;
	public boolean includeStatistics;
	public String createdStr;
	public String modifiedStr;

	/**
	 * Only the id is set; the texts start null and both flags false.
	 */
	public CircCatCon(Integer id) {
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
