package se.obteza.humlan.database.ge;

/**
 * This is a Container class to handle temporary storage of information in
 * database. The container is used directly from within
 * the gui code.
 */
public class GeLibraryCon implements Cloneable {
	public Integer idInt;

	/**
	 * The string fields start as empty strings, not null. The ids and the created/modified text
	 * start as null.
	 */
	public String muncipCodeStr = "";

	public String libCodeStr = "";

	public String shortNameStr = "";

	public String nameStr = "";

	public String addrStr = "";

	public String postCodeStr = "";

	public String postAddrStr = "";

	public String phoneStr = "";

	public String faxStr = "";

	public String eMailStr = "";

	public Integer langIdInt;

	public Integer ciCountryId;

	public Integer ilLibraryTypeId;

	public String createdStr;

	public String modifiedStr;

	/**
	 * Clone a copy of the object
	 * 
	 */
	@Override
	public Object clone() {
		try {
			// Shallow copy. The fields hold only immutable values, so the copy shares no mutable
			// state.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // this should never happen, since
											// we are Cloneable
		}
	}
}
