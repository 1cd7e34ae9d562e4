/*
 * Checked exception that carries only a message string.
 */
package se.obteza.humlan.components.rfid;

public class RfidConnectException extends Exception {

    private static final long serialVersionUID = 1L;
    public RfidConnectException(String msg) {
        super(msg);
    }
}
