package se.obteza.humlan.database.ca;

/**
 * Concept container.
 * <br>Contains a row from CA_CONCEPT.
 */
public class ConceptCon implements Cloneable {

	/**
	 * The id is a String, not a number; all fields start null.
	 */
	public String idStr;
	public String nameStr;
	public String descrStr;
	public String createdStr;
	public String modifiedStr;

	public ConceptCon() {
	}

	/**
	 * Shallow copy; every field is an immutable String, so the copy can be changed independently.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable.
			throw new RuntimeException(e); // should never happen
		}
	}
}
