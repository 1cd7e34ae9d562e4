package se.obteza.humlan.database.ca;

/**
 * Literature list container.
 * <br>Contains a row from CA_LITERATURE_LIST.
 */
public class LitListCon {

	/**
	 * Boxed ids start null; visibleOpacbool starts false, so a new list is not shown in the OPAC.
	 */
	public Integer typeIdInt;
	public Integer idInt;
	public String nameStr;
	/**
	 * True when the list is shown in the OPAC.
	 */
	public boolean visibleOpacbool;
	public String createdStr;
	public String modifiedStr;

	public LitListCon() {
	}
}
