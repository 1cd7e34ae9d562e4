package se.obteza.humlan.database.ci;

/**
 * Contains an external code of an organisation and the borrower extra 2 value it stands for.
 */
public class ExternalBorrExtra2Con implements Cloneable {

	public Integer geOrgIdInt;
	public Integer ciBorrExtra2IdInt;
	/**
	 * The name is held beside the extra 2 id and not looked up from it, so the two agree only if
	 * both are set together.
	 */
	public String ciBorrExtra2NameStr;
	public String codeStr;
	public String descrStr;
	public String createdStr;
	public String modifiedStr;

	public ExternalBorrExtra2Con() {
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
