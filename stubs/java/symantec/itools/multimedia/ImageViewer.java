// Stand-in for symantec.itools.multimedia.ImageViewer of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.multimedia;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.beans.PropertyVetoException;

/**
 * A component that shows one image: tiled over its area, centred, scaled to fit it, or at its
 * top left corner (IMAGE_NORMAL). Its preferred size is that of the image.
 */
public class ImageViewer extends Component
{
	public static final int IMAGE_TILED = 0;
	public static final int IMAGE_CENTERED = 1;
	public static final int IMAGE_SCALED_TO_FIT = 2;
	public static final int IMAGE_NORMAL = 3;

	protected Image image;
	protected int style = IMAGE_CENTERED;

	/**
	 * Shows the image, after waiting for it to load so that its size is known; null shows
	 * nothing.
	 */
	public void setImage(Image newImage) throws PropertyVetoException
	{
		Image oldVal = image;
		if (newImage != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(newImage, 0);
			try {
				tracker.waitForID(0);
			}
			catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		image = newImage;
		invalidate();
		repaint();
		firePropertyChange("image", oldVal, newImage);
	}

	public Image getImage()
	{
		return image;
	}

	public void setStyle(int newStyle) throws PropertyVetoException
	{
		int oldVal = style;
		style = newStyle;
		repaint();
		firePropertyChange("style", oldVal, newStyle);
	}

	public Dimension getPreferredSize()
	{
		if (image == null)
			return new Dimension(10, 10);
		return new Dimension(Math.max(image.getWidth(this), 0), Math.max(image.getHeight(this), 0));
	}

	public void paint(Graphics g)
	{
		if (image == null)
			return;
		Dimension size = getSize();
		int w = image.getWidth(this);
		int h = image.getHeight(this);
		if (w <= 0 || h <= 0)
			return;
		switch (style) {
			case IMAGE_TILED:
				for (int y = 0; y < size.height; y += h)
					for (int x = 0; x < size.width; x += w)
						g.drawImage(image, x, y, this);
				break;
			case IMAGE_CENTERED:
				g.drawImage(image, (size.width - w) / 2, (size.height - h) / 2, this);
				break;
			case IMAGE_SCALED_TO_FIT:
				g.drawImage(image, 0, 0, size.width, size.height, this);
				break;
			default:
				g.drawImage(image, 0, 0, this);
				break;
		}
	}
}
