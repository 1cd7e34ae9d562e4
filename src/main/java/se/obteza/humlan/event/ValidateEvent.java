/*
 * Event carrying a source and a validation flag; the one-argument constructor leaves the flag
 * false.
 */
package se.obteza.humlan.event;

import java.util.EventObject;

public class ValidateEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private boolean isValidated;
	
	public ValidateEvent(Object source) {
		super(source);
	}
	
	public ValidateEvent(Object source, boolean validate) {
		super(source);
		isValidated = validate;
	}
	
	public boolean isValidated() {
		return isValidated;
	}
}
