/*
 * Event object signalling an end, carrying only its source object.
 */
package se.obteza.humlan.event;

import java.util.EventObject;

public class EndEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	public EndEvent(Object source) {
		super(source);
	}
	
}
