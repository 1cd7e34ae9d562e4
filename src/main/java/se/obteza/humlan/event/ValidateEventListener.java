/*
 * Callback interface told through validStateChanged when a validation state changes.
 */
package se.obteza.humlan.event;

import java.util.EventListener;

public interface ValidateEventListener extends EventListener {
	public void validStateChanged(ValidateEvent eve);
}
