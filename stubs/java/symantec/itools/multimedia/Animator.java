// Stand-in for symantec.itools.multimedia.Animator of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.multimedia;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.net.URL;
import java.util.Vector;

/**
 * A component that shows its frames one after another, delay ms apart, on a thread of its own
 * that runs while the component is shown: numLoops times through the frames, or for as long as
 * it is shown when forever is set.
 */
public class Animator extends Component implements Runnable
{
	/**
	 * The frames, as AnimatorImage.
	 */
	protected Vector images = new Vector();
	protected int delay = 200;
	protected int numLoops = 1;
	protected boolean forever = false;
	/**
	 * The width of the widest frame.
	 */
	protected int maxWidth = 0;
	protected transient Thread thread;
	private transient int current = 0;
	private VetoableChangeSupport vetos = new VetoableChangeSupport(this);

	/**
	 * Loads the frames from the given URLs, replacing those there were.
	 */
	public void setImageList(URL[] urls) throws PropertyVetoException
	{
		vetos.fireVetoableChange("imageList", null, urls);
		Vector frames = new Vector();
		int widest = 0;
		MediaTracker tracker = new MediaTracker(this);
		for (int i = 0; i < urls.length; i++) {
			Image img = getToolkit().getImage(urls[i]);
			frames.addElement(new AnimatorImage(img));
			tracker.addImage(img, i);
		}
		try {
			tracker.waitForAll();
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		for (int i = 0; i < frames.size(); i++)
			widest = Math.max(widest, ((AnimatorImage) frames.elementAt(i)).image.getWidth(this));
		images = frames;
		maxWidth = widest;
		current = 0;
		repaint();
	}

	public void addNotify()
	{
		super.addNotify();
		if (thread == null) {
			thread = new Thread(this);
			thread.setDaemon(true);
			thread.start();
		}
	}

	public void removeNotify()
	{
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		super.removeNotify();
	}

	public void run()
	{
		for (int i = 0; forever || i < numLoops; i++) {
			// With no frames the thread still waits delay ms a pass instead of spinning.
			int n = Math.max(images.size(), 1);
			for (int slot = 0; slot < n; slot++) {
				current = slot;
				repaint();
				try {
					Thread.sleep(delay);
				}
				catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	public void paint(Graphics g)
	{
		int slot = current;
		if (slot < images.size()) {
			Image img = ((AnimatorImage) images.elementAt(slot)).image;
			if (img != null)
				g.drawImage(img, 0, 0, this);
		}
	}

	public synchronized void addVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.addVetoableChangeListener(l);
	}

	public synchronized void removeVetoableChangeListener(VetoableChangeListener l)
	{
		vetos.removeVetoableChangeListener(l);
	}
}
