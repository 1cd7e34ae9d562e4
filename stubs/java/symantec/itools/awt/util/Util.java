// Stand-in for symantec.itools.awt.util.Util of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;

/**
 * AWT helpers.
 */
public final class Util
{
	private Util()
	{
	}

	/**
	 * The index of comp among the children of container, or -1 when it is not one of them.
	 */
	public static int findComponent(Container container, Component comp)
	{
		Component[] components = container.getComponents();
		for (int i = 0; i < components.length; i++) {
			if (components[i] == comp)
				return i;
		}
		return -1;
	}

	/**
	 * The font used where a component has none of its own.
	 */
	public static Font getDefaultFont()
	{
		return new Font("Dialog", Font.PLAIN, 12);
	}
}
