package se.obteza.humlan.database.ca;

/**
 * Literature list content container.
 * <br>Contains a row from CA_LIST_CONTENTS with the title info of its catalogue record.
 */
public class LitListContentCon {

	public Integer listIdInt;
	public Integer idInt;
	/**
	 * The catalogue record whose title info the fields below hold.
	 */
	public Integer catIdInt;
	public String locMarcStr;
	public String authorStr;
	public String titleStr;
	public String editionStr;
	public String publishDateStr;
	/**
	 * True when the record is an interlibrary loan.
	 */
	public boolean illbool;
	public Integer catTypeIdInt;
	public String createdStr;
	public String modifiedStr;

	public LitListContentCon() {
	}
}
