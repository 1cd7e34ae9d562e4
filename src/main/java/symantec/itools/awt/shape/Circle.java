package symantec.itools.awt.shape;

public class Circle extends Ellipse {

/**
 * A Circle is simply an Ellipse bean where the height
 * and width of the bounding area are always the same.
 * Blocking of the height or width is done across the bean interface
 * in reshape().
 */

	public void
	reshape( int x, int y, int newWidth, int newHeight)
	{
		// make sure the bounding area is always square
		if ( width == newWidth ) {
			height = newHeight;
			width = newHeight;
		} else if ( height == newHeight ) {
			height = newWidth;
			width = newWidth;
		} else {
			width = height = Math.min(newWidth, newHeight);
		}

		super.reshape(x, y, width, height);

	}
}
