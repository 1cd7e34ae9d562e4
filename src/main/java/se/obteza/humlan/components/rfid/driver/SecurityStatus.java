/*
 * Checkout security state of an item, set from reader answers.
 */
package se.obteza.humlan.components.rfid.driver;

public enum SecurityStatus {UNDEF, ACTIVATED, DEACTIVATED}
