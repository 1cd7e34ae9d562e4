/*
 * Receives a report reason together with the Item it concerns.
 */
package se.obteza.humlan.components.rfid.driver;

public interface ReaderInterface {
	void reportItem(ReportReason reason, Item item);
}
