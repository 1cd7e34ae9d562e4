package se.obteza.humlan.linkcheck;

import java.util.EventListener;

/**
 * Interface for receiving notification on link checking session.
 *
 */
public interface LinkCheckListener extends EventListener {
    /**
     * msg is the link as text; listeners must run safely on worker threads.
     */
    public void linkFailed(LinkCheckEvent linkCheckEvent, String msg);

    public void linkSucceded(LinkCheckEvent linkCheckEvent);

    /**
     * May arrive more than once per session.
     */
    public void checkCompleted(LinkCheckEvent linkCheckEvent);
}
