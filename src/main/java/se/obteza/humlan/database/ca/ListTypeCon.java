package se.obteza.humlan.database.ca;

/**
 * Literature list type container.
 * <br>Contains the id of a row from SY_LIT_LIST_TYPE.
 */
public class ListTypeCon {

	/**
	 * Starts null until setListTypeId is called.
	 */
	private Integer listTypeId;

	public void setListTypeId(Integer listTypeId) {
		this.listTypeId = listTypeId;
	}
}
