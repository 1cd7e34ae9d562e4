/*
 * Plays the inherited image list as a frame animation that also slides sideways. In run, a thread
 * steps loopslot through the frames. After each full pass it moves curXOffset by shiftOffset
 * pixels, wrapping at the edges. paint then draws the frame at loopslot at that offset.
 */
package symantec.itools.multimedia;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;

import symantec.itools.beans.PropertyChangeSupport;
import symantec.itools.beans.VetoableChangeSupport;

public class MovingAnimation extends Animator implements Runnable {

	protected transient int loopslot = 0;
	protected int shiftOffset = 10;
	private transient int curXOffset = 0;
	private VetoableChangeSupport vetos;
	private PropertyChangeSupport changes;


public MovingAnimation() {
	forever = true;
	vetos = new VetoableChangeSupport(this);
	changes = new PropertyChangeSupport(this);
}
/**
 * A veto throws before the assignment, so the value stays unchanged. An equal value fires nothing.
 */
public void setShiftOffset(int newShiftOffset) throws PropertyVetoException {
    if (shiftOffset != newShiftOffset) {
	Integer oldval = new Integer(shiftOffset);
	Integer newval = new Integer(newShiftOffset);
	vetos.fireVetoableChange("ShiftOffset", oldval, newval);
	shiftOffset = newShiftOffset;
	changes.firePropertyChange("ShiftOffset", oldval, newval);
    }
}
/**
 * Get the number of pixels to shift for each frame.
 *
 * @return the number of pixels to move for frame of animation.
 * A negative value causes the animation to move left instead of right.
 */
public int getShiftOffset() {
    return shiftOffset;
}
public void run() {

    // A below-normal priority keeps the animation thread from competing with other work.
    Thread.currentThread().setPriority(Thread.NORM_PRIORITY - 1);
    Dimension r = size();
    int nImgs = images.size();

    // With zero or one image there is nothing to cycle, so the thread ends at once.
    if (nImgs <= 1)
	return;
    // Adjust the initial offset
    if (shiftOffset < 0)
	curXOffset = r.width - maxWidth;

    for (int i = 0; ; ) {

	r = size();
	
	// The offset moves once per complete pass, not once per frame. With width 200, maxWidth 50 and
	// shift 10, it goes 0, 10, ... 150; then 160 overflows the right edge and wraps to 0.
	if (++loopslot >= nImgs) {
	    if (++i > numLoops && !forever) {
		break;
	    }
	    
	    loopslot = 0;
	
	    curXOffset += shiftOffset;
	    if (curXOffset < 0)
		curXOffset = r.width - maxWidth;
	    else if (curXOffset + maxWidth > r.width) 
		curXOffset = 0;
	}
	repaint();

	// An interrupt during the sleep ends the animation.
	try { Thread.sleep(delay); } catch (InterruptedException e) { break; }
    }
}
public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {

	if ((infoflags & (SOMEBITS|FRAMEBITS|ALLBITS)) != 0 && images != null) {

	//
	// Here's where we determine what can be drawn.
	// 
		if (loopslot < images.size() &&
		    ((AnimatorImage)images.elementAt(loopslot)).image == img) {
			repaint(100);
		}
	}
	// Returning true keeps load notifications coming until the image is complete or has failed.
	return (infoflags & (ALLBITS | ERROR)) == 0;
}
public void paint(Graphics g) {
    Image img;
    int slot = loopslot;

    if (images != null && slot < images.size() &&
	(img = ((AnimatorImage)images.elementAt(loopslot)).image) != null) {
	g.drawImage(img, curXOffset, 0, this);
    }
}
/**
 * Listeners join the inherited support and this class's own support, and only the latter fires
 * ShiftOffset events.
 */
public void addPropertyChangeListener(PropertyChangeListener l) {
    super.addPropertyChangeListener(l);
    changes.addPropertyChangeListener(l);
}
public void removePropertyChangeListener(PropertyChangeListener l) {
    super.removePropertyChangeListener(l);
    changes.removePropertyChangeListener(l);
}
public void addVetoableChangeListener(VetoableChangeListener l) {
    super.addVetoableChangeListener(l);
    vetos.addVetoableChangeListener(l);
}
public void removeVetoableChangeListener(VetoableChangeListener l) {
    super.removeVetoableChangeListener(l);
    vetos.removeVetoableChangeListener(l);
}
}
