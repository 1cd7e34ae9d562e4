// Stand-in for symantec.itools.awt.util.ColorUtils of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.awt.util;

import java.awt.Color;

/**
 * Colour arithmetic for bevelled borders.
 */
public final class ColorUtils
{
	private ColorUtils()
	{
	}

	/**
	 * Each channel moved the given fraction (0..1) of the way towards black.
	 */
	public static Color darken(Color c, double fraction)
	{
		return new Color((int)(c.getRed() * (1 - fraction)), (int)(c.getGreen() * (1 - fraction)), (int)(c.getBlue() * (1 - fraction)));
	}

	/**
	 * The lit edge of a bevel on the given background: each channel moved halfway towards white.
	 */
	public static Color calculateHilightColor(Color background)
	{
		return new Color((background.getRed() + 255) / 2, (background.getGreen() + 255) / 2, (background.getBlue() + 255) / 2);
	}

	/**
	 * The shaded edge of a bevel on the given background: each channel halved.
	 */
	public static Color calculateShadowColor(Color background)
	{
		return darken(background, .5);
	}
}
