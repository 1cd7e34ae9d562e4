/*
 * Renders a vertical slider. do_reshape places one SliderTick per value step down the component
 * and sizes the thumb, and paint draws the tick marks, a bevelled track and the thumb at
 * tick[curPos]. setTickStyle swaps the thumb shape to match the side the ticks are on. Press and
 * drag listeners attached in addNotify pass the pointer's y to moveThumb, and removeNotify
 * detaches them.
 */
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class VerticalSlider extends Slider {
	private VerticalSliderThumb thumb = new VerticalSliderThumbBoth();

	protected final static int TICK_WIDTH = 4;

	protected String actionCommand = "VSliderMoved";

	public VerticalSlider() { width = 175; }

	/**
	 * An unchanged style does nothing; super.setTickStyle runs first, so a vetoed change leaves
	 * the thumb as it was. paint draws TICK_BOTTOM ticks on the left edge, hence the left-pointing
	 * thumb.
	 */
	public void setTickStyle(int style) throws PropertyVetoException {
		if(this.style != style) {
			super.setTickStyle(style);
			switch(style) {
				case TICK_BOTTOM:
					thumb = new VerticalSliderThumbLeft();
					break;

				case TICK_TOP:
					thumb = new VerticalSliderThumbRight();
					break;

				default:
					thumb = new VerticalSliderThumbBoth();
					break;
			}
			repaint();
		}
	}
	/**
	 * Registers the mouse and mouse motion listeners that move the thumb.
	 */
	public synchronized void addNotify() {
		super.addNotify();
		// The null checks keep a repeated addNotify from registering the listeners twice.
		if(mouse == null) {
			mouse = new Mouse(this);
			addMouseListener(mouse);
		}
		if(mouseMotion == null) {
			mouseMotion = new MouseMtn(this);
			addMouseMotionListener(mouseMotion);
		}
	}
	/**
	 * Unregisters the mouse and mouse motion listeners.
	 */
	public synchronized void removeNotify() {
		if(mouse != null) {
			removeMouseListener(mouse);
			mouse = null;
		}
		if(mouseMotion != null) {
			removeMouseMotionListener(mouseMotion);
			mouseMotion = null;
		}
		super.removeNotify();
	}

	/**
	 * Example: width 175, height 100, max-min 10 and freq 1 give n 11, edges 15 and 160 across and
	 * 10 and 90 down, dv 8, ticks at y 10, 18, ..., 90, and a thumb 140 wide and 4 tall.
	 */
	protected void do_reshape(int width, int height) {

		float left = 15;
		float top = 10;
		float right = width-left;
		float bottom = height-top;

		// Narrow or short components shrink the margin to a quarter of the size, and the zero
		// checks below keep every edge at least 1.
		if(width < left) {
			left = width/4; 
			right = width - left;
		}
		if(height < top) {
			top = height/4;
			bottom = height - top;
		}

		if(left == 0) left = 1;
		if(right == 0) right = 1;
		if(top == 0) top = 1;
		if(bottom == 0) bottom = 1;

		int n = (max - min)/freq+1;
		tick = new SliderTick[n];

		float dv = (bottom - top)/(n-1.0f);
		for(int i = 0; i <n; i++) {
			tick[i] = new SliderTick((int)left, (int)right, 
																(int)(top + i*dv), (int)(i*dv));
		}
		thumb.resize((int)(right - left - TICK_WIDTH - 1), (int)(dv/2));
	}

	public void paint(Graphics g) {
		// With no ticks there is nothing more to draw; otherwise the thumb is first drawn at its
		// new tick.
		super.paint(g);		if(this.tick.length == 0)
			return;		thumb.draw(g, this.tick[curPos]);
		// After a move the clip shrinks to the old thumb's area, so the background fill below
		// erases only that area.
		if(prevPos != curPos)
			thumb.clip(g, this.tick[prevPos]);

		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);

		g.setColor(Color.black);
		int w = width-1, h = height-1;

		if(showBorder)
			g.drawRect(0, 0, w, h);

		for(int i = 0; i < tick.length; i++) {
			// The first and last ticks start one pixel closer to the edge than the inner ones.
			boolean gap =  (i == 0) || (i == tick.length - 1);
			SliderTick t = tick[i];
			if(style == TICK_BOTTOM || style == TICK_BOTH)
				g.drawLine(t.a+(gap ? 0 : 1), t.c, t.a+TICK_WIDTH, t.c);
			if(style == TICK_TOP || style == TICK_BOTH)
				g.drawLine(t.b-TICK_WIDTH, t.c, t.b-(gap ? 0 : 1), t.c);
		}

		// The track runs down the centre between the tick edges, from 5 pixels above the first
		// tick to 5 below the last, and the gray, light gray and white lines form its bevel.
		SliderTick t = tick[0];
		int x = (t.b + t.a)/2;
		int top = t.c - 5;
		int bottom = tick[tick.length-1].c + 5;
		g.drawLine(x, top, x, bottom);

		g.setColor(Color.gray);
		g.drawLine(x-1, bottom+1, x-1, top-1);
		g.drawLine(x-1, top-1, x+1, top-1);

		g.setColor(Color.lightGray);
		g.drawLine(x+1, top, x+1, bottom+1);
		g.drawLine(x+1, bottom+1, x, bottom+1);

		g.setColor(Color.white);
		g.drawLine(x+2, top-1, x+2, bottom+2);
		g.drawLine(x+2, bottom+2, x-1, bottom+2);

		g.clipRect(0, 0, width, height);
		thumb.draw(g, this.tick[curPos]);

		// Remembered so the next paint can clip to this position and erase the thumb there.
		prevPos = curPos;
	}
	//Mouse Listener
	static class Mouse extends MouseAdapter implements Serializable {
		private VerticalSlider owner;
		public void mousePressed(MouseEvent event) {
			owner.moveThumb(event.getY(), true);
		}
		Mouse(VerticalSlider vs) {
			owner = vs;
			owner = vs;
		}
	}
	static class MouseMtn extends MouseMotionAdapter implements Serializable {
		private VerticalSlider owner;
		public void mouseDragged(MouseEvent event) {
			owner.moveThumb(event.getY(), false);
		}
		MouseMtn(VerticalSlider vs) {
			owner = vs;
			owner = vs;
		}
	}
	private Mouse mouse;
	private MouseMtn mouseMotion;
	/**
	 * After the fields are restored, rebuilds the ticks and thumb size from the restored width and
	 * height.
	 */
	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		stream.defaultReadObject();
		do_reshape(width, height);
	}
}
