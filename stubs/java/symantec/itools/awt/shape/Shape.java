// Stand-in for symantec.itools.awt.shape.Shape of the Symantec Visual Cafe class library, which
// no package registry serves.
package symantec.itools.awt.shape;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import symantec.itools.awt.util.ColorUtils;

/**
 * A lightweight component that subclasses draw as a shape. It keeps its own width and height,
 * which reshape sets, the bevel style, and the fill; paint works out the bevel colours from the
 * background before the subclass draws.
 */
public abstract class Shape extends Component
{
	public static final int BEVEL_LOWERED = 0;
	public static final int BEVEL_RAISED = 1;
	public static final int BEVEL_LINE = 2;
	public static final int BEVEL_NONE = 3;

	protected int width;
	protected int height;
	protected int style = BEVEL_LOWERED;
	protected boolean fill = false;
	protected Color fillColor = Color.white;
	protected Color bevelLighterColor;
	protected Color bevelDarkerColor;

	public void setBevelStyle(int newStyle) throws PropertyVetoException
	{
		if (style != newStyle) {
			Integer oldVal = new Integer(style);
			style = newStyle;
			repaint();
			firePropertyChange("bevelStyle", oldVal, new Integer(newStyle));
		}
	}

	public void reshape(int x, int y, int w, int h)
	{
		width = w;
		height = h;
		super.reshape(x, y, w, h);
	}

	public void paint(Graphics g)
	{
		Color background = getBackground();
		if (background == null)
			background = Color.lightGray;
		bevelLighterColor = ColorUtils.calculateHilightColor(background);
		bevelDarkerColor = ColorUtils.calculateShadowColor(background);
	}
}
