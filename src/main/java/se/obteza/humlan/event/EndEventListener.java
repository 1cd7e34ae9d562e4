/*
 * Callback interface notified through endReached when an EndEvent is fired.
 */
package se.obteza.humlan.event;

import java.util.EventListener;

public interface EndEventListener extends EventListener {
	public void endReached(EndEvent eve);
}
