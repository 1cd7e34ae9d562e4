/*
 * Holds tag and item counts returned by reader calls such as program and discard. Only the driver
 * package can create one, and toString prints e.g. "Tags:2  Items:1  Tags in pack:2  Parts in
 * pack:1".
 */
package se.obteza.humlan.components.rfid.driver;

public class CounterAnswer {
	public int tags = 0;
	public int tagsInPack = 0;
	public int items = 0;
	public int partsInPack = 0;
	CounterAnswer() {
		
	}
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Tags:");
		sb.append(tags);
		sb.append("  Items:");
		sb.append(items);
		sb.append("  Tags in pack:");
		sb.append(tagsInPack);
		sb.append("  Parts in pack:");
		sb.append(partsInPack);
		return sb.toString();
	}
}
