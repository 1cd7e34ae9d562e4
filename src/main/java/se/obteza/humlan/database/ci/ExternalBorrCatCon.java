package se.obteza.humlan.database.ci;

/**
 * Contains an external code of an organisation and the borrower category it stands for.
 */
public class ExternalBorrCatCon implements Cloneable {

	public Integer geOrgIdInt;
	public Integer ciBorrCatIdInt;
	/**
	 * The name is held beside the category id and not looked up from it, so the two agree only if
	 * both are set together.
	 */
	public String ciBorrCatNameStr;
	public String codeStr;
	public String descrStr;
	public String createdStr;
	public String modifiedStr;

	public ExternalBorrCatCon() {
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
