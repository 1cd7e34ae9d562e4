package se.obteza.humlan.services;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * Orders AWT components top to bottom by the y of their bounds; only the y coordinate is compared,
 * height and x are ignored.
 */
public class CompareBoundsy implements Compare
{

	/* ----------------------- Business methods ---------------------- */

	/**
	 * Compare objects of the class Component by y-axel position.
	 *
	 * @param obj1 object to be compared.
	 * @param obj2 object to compare with.
	 *
	 * @return true if this <CODE>obj1</code> has a greater value, otherwise false
	 */
	public boolean isGreater(Object obj1,Object obj2)
	{
		// Throws ClassCastException if either argument is not a Component.
		Component comp1	= (Component)obj1;
		Component comp2	= (Component)obj2;
		Rectangle bounds1 = comp1.getBounds();
		Rectangle bounds2 = comp2.getBounds();

		return bounds1.y > bounds2.y;
	}
}
