package se.obteza.humlan.database.ca;

/**
 * Catalogue post container.
 * <br>Contains one field of a catalogue record: its field code and the field's text.
 */
public class CaCatPostCon {

	/**
	 * Id of the catalogue record this field belongs to.
	 */
	public Integer catRecIdInt;
	public String fieldCodeStr;
	public String infoStr;

	public CaCatPostCon() {
	}
}
