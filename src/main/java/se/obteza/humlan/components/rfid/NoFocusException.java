/*
 * Thrown when no bound text field is both focused and tab-selected.
 */
package se.obteza.humlan.components.rfid;

public class NoFocusException extends Exception {
	private static final long serialVersionUID = 1L;
}
