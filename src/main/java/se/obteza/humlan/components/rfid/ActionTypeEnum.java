package se.obteza.humlan.components.rfid;

/**
 * An enum of the action that will be performed on tag read.
 * 	
 */
public enum ActionTypeEnum {
	/**
	 * Action type to to just read a chip id.
	 */
	READ(1),
	
	/**
	 * Action type to check in a book, i.e. set security.
	 */
	CHECK_IN(2),
	
	/**
	 * Action type to check out a book, i.e. remove security.
	 */
	CHECK_OUT(3),
	
	/**
	 * Action type to discard a book, i.e. remove security.
	 */
	DISCARD(4),
	
	/**
	 * Action type to localize a book, i.e. tag. 
	 */
	LOCALIZE(5),
	
	/**
	 * Action type to attach the chip id to any text contents in the field. Used for RFId field.
	 */
	READ_APPEND(6);
	
	/**
	 * The index is a fixed number per constant, separate from ordinal(), so reordering the
	 * constants leaves getIndex() values unchanged.
	 */
	private int index;
	
	private ActionTypeEnum(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}
}
