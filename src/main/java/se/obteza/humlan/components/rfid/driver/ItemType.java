/*
 * Kind of tag an Item reports; it stays UNDEF until set.
 */
package se.obteza.humlan.components.rfid.driver;

public enum ItemType {
	UNDEF,
	ITEM,
	CARD
}
