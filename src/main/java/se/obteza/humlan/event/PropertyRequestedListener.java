/*
 * Callback interface that receives a PropertyRequestedEvent through propertyRequested.
 */
package se.obteza.humlan.event;

import java.util.EventListener;

public interface PropertyRequestedListener extends EventListener {
	public void propertyRequested(PropertyRequestedEvent eve);
}
