/*
 * Draws a rectangular thumb, white along its top and left edges and black and gray along the
 * bottom and right.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;

class VerticalSliderThumbBoth extends VerticalSliderThumb {
			void draw(Graphics g, SliderTick t) {
				super.initDraw(g, t);
				draw(x, -y, 1, -y);
				draw(1, -y, 1, y);

				g.setColor(Color.black);
				draw(x, -y, x, y);
				draw(x, y, 1, y);

				g.setColor(Color.gray);
				draw(x-1, -y+1, x-1, y-1);
				draw(x-1, y-1, 2, y-1);
			}
}
