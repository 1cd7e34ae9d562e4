package se.obteza.humlan.database.ca;

/**
 * Concept detail container.
 * <br>Contains a row from CA_CONCEPT_DETAIL, a detail of a concept.
 */
public class ConceptDetailCon implements Cloneable {

	/**
	 * Ids are Strings; all fields start null.
	 */
	public String idStr;
	public String conceptIdStr;
	public String nameStr;
	public String descrStr;
	/**
	 * The type sequence of the detail; null when the detail has none.
	 */
	public Integer typeSeqInt;
	public String createdStr;
	public String modifiedStr;

	public ConceptDetailCon() {
	}

	/**
	 * Shallow copy; every field is immutable, so the copy can be changed independently.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable while the class implements Cloneable; wrapped so clone throws no checked
			// exception.
			throw new RuntimeException(e); // should never happen
		}
	}
}
