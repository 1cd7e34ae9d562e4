package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a country.
 */
public class CiCountryCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr;
	public String abbrStr;
	public String countryCodeStr;
	/**
	 * A format string kept as given; nothing here checks it.
	 */
	public String phoneAreaCodeFormat;
	public String createdStr;
	public String modifiedStr;

	public CiCountryCon(Integer id) {
		// The id passes to DTOBase unchecked.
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
