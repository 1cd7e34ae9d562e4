/*
 * Base for the thumb shapes. resize derives x, the offset of the body's right edge, and y, half
 * the height. initDraw fills the body and stores the Graphics and tick, which the four-argument
 * draw then uses to plot lines relative to that tick, so initDraw must run first.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Serializable;

abstract class VerticalSliderThumb implements Serializable {
	void resize(int w, int h) {
		width = w;
		// Example: resize(140, 4) gives x 134 and y 2.
		x = w - VerticalSlider.TICK_WIDTH - 1 - 1;
		height = h;
		y = h/2;
	}
	abstract void draw(Graphics gr, SliderTick theTick);
	protected void draw(int x0, int y0, int x1, int y1) {
		g.drawLine(t.a+x0+VerticalSlider.TICK_WIDTH+1, t.c+y0,
							t.a+x1+VerticalSlider.TICK_WIDTH+1, t.c+y1);
	}
	protected void initDraw(Graphics gr, SliderTick theTick) {
		g = gr;
		t = theTick;
		g.setColor(Color.lightGray);
		g.fillRect(t.a+2+VerticalSlider.TICK_WIDTH+1, t.c-y+1, x-2, height-2);
		g.setColor(Color.white);
	}
	protected int x, y;
	protected int width, height;
	protected transient Graphics g;
	protected transient SliderTick t;
	void clip(Graphics gr, SliderTick theTick) {
		gr.clipRect(theTick.a, theTick.c-height/2, width+1, height+1);
	}
}
