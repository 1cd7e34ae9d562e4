/*
 * Holds the string passed to its constructor unchanged and returns it from getMessage, with no
 * resource lookup.
 */
package se.obteza.humlan.exceptions;

public class UpdateCatalogException extends Exception {

	private static final long serialVersionUID = 1L;

	private String msgStr;

	public UpdateCatalogException(String key) {
		msgStr = key;
	}

	public String getMessage() {
		return msgStr;
	}
}
