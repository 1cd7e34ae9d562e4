package se.obteza.humlan.database.ca;

/**
 * Cataloguing language container.
 * <br>Contains a row from CA_LANG.
 */
public class CaLanguageCon implements Cloneable {

	/**
	 * The language code.
	 */
	public String langStr;
	/**
	 * The code the language gets on update; the same as langStr unless it is being changed.
	 */
	public String newLangStr;
	public String languageStr;
	public boolean defaultLanguagebool;
	public boolean externalbool;
	public boolean internalbool;
	public String descStr;
	public String createdStr;
	public String modifiedStr;

	/**
	 * Fields start as null and false; as newLangStr is the code written on update, set it to
	 * langStr when the code is not meant to change.
	 */
	public CaLanguageCon() {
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
