/*
 * Draws a left-pointing thumb with its tip on the tick line at (1, 0) and its slants reaching to
 * mid, a quarter of x; the upper edges are white and the lower and right edges black and gray.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;

class VerticalSliderThumbLeft extends VerticalSliderThumb {
			void draw(Graphics g, SliderTick t) {
				super.initDraw(g, t);
				int mid = x/4;
				draw(x, -y, mid, -y);
				draw(mid, -y, 1, 0);

				g.setColor(Color.black);
				draw(1, 0, mid, y);
				draw(mid, y, x, y);
				draw(x, y, x, -y);

				g.setColor(Color.gray);
				draw(2, 0, mid, y-1);
				draw(mid, y-1, x-1, y-1);
				draw(x-1, y-1, x-1, -y+1);
			}
}
