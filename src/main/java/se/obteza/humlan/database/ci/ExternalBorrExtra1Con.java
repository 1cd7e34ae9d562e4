package se.obteza.humlan.database.ci;

/**
 * Contains an external code of an organisation and the borrower extra 1 value it stands for.
 */
public class ExternalBorrExtra1Con implements Cloneable {

	public Integer geOrgIdInt;
	public Integer ciBorrExtra1IdInt;
	/**
	 * The name is held beside the extra 1 id and not looked up from it, so the two agree only if
	 * both are set together.
	 */
	public String ciBorrExtra1NameStr;
	public String codeStr;
	public String descrStr;
	public String createdStr;
	public String modifiedStr;

	public ExternalBorrExtra1Con() {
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
