/*
 * Single or multiple selection mode, each carrying a fixed index, 1 or 2.
 */
package se.obteza.humlan.components.rfid;

public enum SelectionModeEnum {
	
	SINGLE_MODE(1),
	MULTIPLE_MODE(2);
	
	private int index;
	
	private SelectionModeEnum(int index) {
		this.index = index;
	}
	
	public int getIndex() {
		return index;
	}

}
