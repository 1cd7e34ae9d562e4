// Stand-in for symantec.itools.awt.SliderTick of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt;

import java.io.Serializable;

/**
 * Where one tick mark of a slider lies. For a vertical slider a and b are the x bounds of the
 * mark and c its y position; for a horizontal slider a is the y of the track and c the x
 * position; d is the offset from the first tick.
 */
public class SliderTick implements Serializable
{
	public int a;
	public int b;
	public int c;
	public int d;

	public SliderTick(int a, int b, int c, int d)
	{
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
	}
}
