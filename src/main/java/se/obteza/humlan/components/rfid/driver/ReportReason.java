/*
 * Why an item was reported; Item.isNew treats only the two FIRST_TIME_NEW values as new.
 */
package se.obteza.humlan.components.rfid.driver;

public enum ReportReason {
	UNDEF,
	FIRST_TIME_NEW_PARTIAL,
	FIRST_TIME_NEW_COMPLETE,
	FIRST_TIME_COMPLETE,
	PARTIAL,
	COMPLETE,
	REMOVED,
	READER_EMPTY,
	TAG_FOUND,
	MOVED
}
