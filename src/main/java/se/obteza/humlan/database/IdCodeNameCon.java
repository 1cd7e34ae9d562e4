package se.obteza.humlan.database;

/**
 * Contains the id, code and names of an item, e.g. an organisation, a premises or a location.
 */
public class IdCodeNameCon {

	/**
	 * Every field starts null until a caller sets it.
	 */
	public Integer idInt;
	public String codeStr;
	public String nameStr;
	public String shortNameStr;
	/** Id of the organisation that stands in for this one, null if none. */
	public Integer idIntSubstitute;
}
