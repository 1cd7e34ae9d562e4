package symantec.itools.multimedia;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;
import symantec.itools.util.GeneralUtils;

/**
 * Canvas that draws each character of text with a random offset. A background thread repaints
 * every 150 ms unless paused.
 */
public class NervousText extends Canvas implements Runnable {

	char[] separated;
	String text; 
	boolean paused = false;
	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);
	private PropertyChangeSupport changes = new PropertyChangeSupport(this);


public NervousText() {
	// The initial text is set through the setter so that separated is filled. A veto is ignored
	// because no listeners exist yet.
	try { setText ( "text" ); } catch (PropertyVetoException PVE) {}
}
/**
 * This method sets the text to be used for this bean.
 *
 * @param newText (String)
 */

public void setText(String  newText) throws PropertyVetoException {
    if (!GeneralUtils.objectsEqual(text, newText)) {
	String oldval = text;
	// The veto fires before assignment, so a rejected change keeps the old text and separated.
	vetos.fireVetoableChange("Text", oldval, newText);
        text = newText;
	changes.firePropertyChange("Text", oldval, newText);

	// Null text gives an empty separated array, so paint draws nothing and the minimum size is
	// 0x0.
	int nChars = text != null ? text.length() : 0;
	separated = new char[nChars];
	if (text != null)
	    text.getChars(0, nChars, separated, 0);
    }
}
/**
 * This optional method gets the text to be used for this bean.
 *
 * @return text (String)
 */

public String getText() {
 	return text;
}
/**
 * This method sets the paused state.
 *
 * @param newPaused (boolean)
 */

public void setPaused(boolean newPaused) throws PropertyVetoException {
    if (paused != newPaused) {
	Boolean oldval = new Boolean(paused);
	Boolean newval = new Boolean(newPaused);
	vetos.fireVetoableChange("Paused", oldval, newval);
	paused = newPaused;
	changes.firePropertyChange("Paused", oldval, newval);
    }
}
/**
 * This optional method gets the paused state.
 *
 * @return paused (boolean)
 */

public boolean isPaused() {
 	return paused;
}
/**
 * This optional method pauses and resumes the jitter.
 *
 * @param paused (boolean)
 */

public void pause(boolean paused) {
    try { setPaused(paused); } catch (PropertyVetoException pve) {}
}
public void run() {
    // This loop never exits on its own. The thread ends only when removeNotify stops it, and
    // interrupts during sleep are ignored.
    while (true) {
	try { Thread.sleep(150L); } catch (Exception e) {}
	if (!paused)
	    repaint();
    }
}
public void addNotify() {
    super.addNotify();
    // A new jitter thread starts each time a peer is created.
    jitter = new Thread(this);
    jitter.start();
}
public synchronized void removeNotify() {
    if (jitter != null) {
	jitter.stop(); // gag me with a spoon.
	jitter = null;
    }
    super.removeNotify();
}
/** Thread for handling the jitter **/
transient Thread jitter;
public void setVisible(boolean visible) {
	super.setVisible(visible);
	// Before addNotify, jitter is null and visibility changes do not touch any thread.
	if (jitter != null) {
		synchronized(jitter) {
			if (visible)
				jitter.resume();
			else 
				jitter.suspend(); // gag me.
		}
	}
}
public void paint(Graphics g) {
	for (int i = 0; i < separated.length; i++) {
		// Characters sit 20 px apart with up to 9 px of random shift. For example, character 3
		// lands at x 60–69 and y 36–45.
		int x = 20*i + (int)(Math.random() * 10.0);
		int y = 36 + (int)(Math.random() * 10.0);
		g.drawChars(separated, i, 1, x, y);
	}
}
public Dimension getPreferredSize() {
	// The preferred size is never smaller than the minimum in either dimension.
	Dimension s1 = size();
	Dimension s2 = getMinimumSize();
	return new Dimension(Math.max(s1.width, s2.width),
			     Math.max(s1.height, s2.height));
}
public Dimension getMinimumSize() {
	// Allows 10 px per character in both directions, so 5 characters give 50x50.
	return new Dimension(separated.length*10, separated.length*10);
}
public void addPropertyChangeListener(PropertyChangeListener l) {
    changes.addPropertyChangeListener(l);
}
public void removePropertyChangeListener(PropertyChangeListener l) {
    changes.removePropertyChangeListener(l);
}
public void addVetoableChangeListener(VetoableChangeListener l) {
    vetos.addVetoableChangeListener(l);
}
public void removeVetoableChangeListener(VetoableChangeListener l) {
    vetos.removeVetoableChangeListener(l);
}
}
