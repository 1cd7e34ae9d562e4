package se.obteza.humlan.database.ca;

/**
 * Authority supplier container.
 * <br>Contains a row from CA_AUTH_SUPPLIER: where a subfield of a given lexeme is verified
 * (url and search path).
 */
public class CaAuthSupplierCon implements Cloneable {

	public Integer idInt;
	public Integer geAccountIdInt;
	public String nameStr;
	public String descrStr;
	public Integer caLexemeIdInt;
	public String urlStr;
	public String searchPathStr;
	/**
	 * A primitive, so a new supplier starts inactive until activeBool is set.
	 */
	public boolean activeBool;
	public String createdStr;
	public String modifiedStr;

	public CaAuthSupplierCon() {
	}

	/**
	 * Shallow copy; every field is immutable, so the copy can be changed independently.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should never happen
		}
	}
}
