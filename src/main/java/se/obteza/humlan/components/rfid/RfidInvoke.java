/*
 * Callback with no arguments and no result, stored per text field.
 */
package se.obteza.humlan.components.rfid;

public interface RfidInvoke {

    void invoke();
}
