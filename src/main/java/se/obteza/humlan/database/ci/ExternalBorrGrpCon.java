package se.obteza.humlan.database.ci;

/**
 * Contains an external code of an organisation and the borrower group it stands for.
 */
public class ExternalBorrGrpCon implements Cloneable {

	public Integer geOrgIdInt;
	public Integer ciBorrGrpIdInt;
	/**
	 * The name is held beside the group id and not looked up from it, so the two agree only if
	 * both are set together.
	 */
	public String ciBorrGrpNameStr;
	public String codeStr;
	public String descrStr;
	public String createdStr;
	public String modifiedStr;

	public ExternalBorrGrpCon() {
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
