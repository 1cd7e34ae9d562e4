package se.obteza.humlan.database.ca;

/**
 * Object code container.
 * <br>Contains a row from CA_OBJECT_CODE.
 */
public class ObjCodesCon implements Cloneable {

	public String objCodeStr;
	public String objCodeNameStr;
	public String objDescrStr;
	/**
	 * True for the default object code.
	 */
	public boolean defaultCode;
	public boolean showInternal;
	public String createdStr;
	public String modifiedStr;

	public ObjCodesCon() {
	}

	/**
	 * Shallow copy; every field is immutable, so the copy can be changed independently.
	 */
	@Override
	public Object clone() {
		try {
			// The copy shares only immutable strings, so setting defaultCode on it leaves the
			// original as it was.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should never happen
		}
	}
}
