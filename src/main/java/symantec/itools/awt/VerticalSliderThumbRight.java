/*
 * Draws a right-pointing thumb with its tip on the tick line near x; mid works out to x minus x/4,
 * so x 134 gives 101. The top and left edges are white and the lower slant and bottom black and
 * gray.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;

class VerticalSliderThumbRight extends VerticalSliderThumb {
			void draw(Graphics g, SliderTick t) {
				super.initDraw(g, t);
				int mid = width-VerticalSlider.TICK_WIDTH-1-1-x/4;
				draw(1, y, 1, -y);
				draw(1, -y, mid, -y);
				draw(mid, -y, x-1, 0);

				g.setColor(Color.black);
				draw(x, 0, mid, y);
				draw(mid, y, 1, y);

				g.setColor(Color.gray);
				draw(x-1, 0, mid, y-1);
				draw(mid, y-1, 2, y-1);
			}
}
