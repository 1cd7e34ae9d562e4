package com.sollalio.bookit.shared;

/**
 * Thrown when a configured service can not be used as configured, for example an authority
 * supplier whose url or XML filter is wrong, or whose url gives no readable XML.
 */
public class InvalidConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The cause is kept so the url, parse or XPath failure behind the message stays in the trace.
	 */
	public InvalidConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
