/*
 * Media kinds a text field can accept; RFIDManager always enables ITEM_LABEL.
 */
package se.obteza.humlan.components.rfid;

public enum RfidEnabledMediaTypeEnum {

    ITEM_LABEL,
    PATRON_CARD_ID;

}
