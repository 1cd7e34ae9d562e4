/*
 * A horizontal line shape whose height is held at two pixels, or at one pixel for bevel styles 2
 * and 3 when one pixel is requested.
 */
package symantec.itools.awt.shape;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

public class HorizontalLine extends Rect {

	public
	HorizontalLine()
	{
		height = 2;
	}

	public void
	setBevelStyle(int newStyle) throws PropertyVetoException
	{
		if ( style != newStyle ) {
			super.setBevelStyle(newStyle);
			Rectangle size = getBounds();
			// Reapplies the current bounds so the height rule in reshape is checked against the
			// new style; a one-pixel line becomes two pixels under any other style.
			reshape(size.x, size.y, size.width, (size.height == 1) ? 1 : 2 );
			validate();
		}
	}

	public void
	reshape( int x, int y, int newWidth, int newHeight)
	{
		width = newWidth;

		// a one pixel high line is only kept for styles 2 and 3
		if ( newHeight == 1 && (style == 2 || style == 3) ) {
			height = 1;
		} else {
			height = 2;
		}

		super.reshape(x, y, width, height);

	}

	public Dimension
	getMinimumSize()
	{
		return new Dimension(2, 1);
	}

	public Dimension
	getPreferredSize()
	{
		Dimension pref = getSize();
		Dimension min  = getMinimumSize();
		return new Dimension(Math.max(pref.width, min.width),
				     Math.max(pref.height, min.height));

	}
}
