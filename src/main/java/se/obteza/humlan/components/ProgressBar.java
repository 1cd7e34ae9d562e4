/*
 * Draws a horizontal progress bar on an AWT Canvas, filled in proportion to count out of range,
 * with an optional centered label showing the percentage or "count of range". inc and dec move
 * count by step and redraw. clearBar sets a flag so that the next paint blanks the bar and resets
 * count.
 */
package se.obteza.humlan.components;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class ProgressBar extends Canvas {

	private static final long serialVersionUID = 1L;
	private static final int HEIGHT = 20;

	/**
	 * inc can push count past range when step does not divide range; for example, step 30 and
	 * range 100 stop at 120.
	 */
	public int count = 0;
	private int step = 1;
	private int range = 100;
	/**
	 * Baseline y of the label text, inside the HEIGHT-pixel bar.
	 */
	private static final int FrameBottom = 15;

	private Color barColor;
	private Color barLabelColor;

	private boolean percentOn = true;
	private boolean labelOff = false;
	private boolean	countItemsOn = false;
	private boolean frameOn = true;

	private String barLabel = null;
	private boolean clear = false;

	public ProgressBar() {

		setSize(300, 2*HEIGHT + 8);

	}

	public ProgressBar(int step, int range) {

		this();

		this.step  = step;
		this.range = range;

	}

	public void paint(Graphics g) {
		Dimension d = getSize();

		g.setColor(getBackground());
		if (clear) {
			g.fillRect(0, 1, d.width, HEIGHT - 2);
			count = 0;
			clear = false;
		} else {
			if (frameOn) {
				g.fillRect(0, 0, d.width - 1, HEIGHT - 1);
				g.draw3DRect(0, 0, d.width - 1, HEIGHT - 1, false);
			}
			// Bar width in pixels: count 25 of range 100 on a 300-pixel canvas gives 75.
			int i = (int) ((double)(count) / range * d.width);
			g.setColor((barColor == null) ? Color.blue.darker() : barColor); 
			g.fillRect(0, 1, i - 1, HEIGHT - 2);

			String s = null;

			if (!labelOff) {
				if (percentOn) {
					s = String.valueOf((int) getPercentDone()) + " %";
				} else if (countItemsOn) {
					s = String.valueOf(count) + " of " + String.valueOf(range);
				}
			} else {
				// With labelOff an empty string is drawn; with neither percent nor item count on,
				// s stays null and no text is drawn.
				s = "";
			}

			if (s != null) {
				FontMetrics fm = g.getFontMetrics(g.getFont());

				int StringPixelWidth = fm.stringWidth(s);

				g.setColor(getForeground());
				g.drawString(s, (d.width - StringPixelWidth) / 2, FrameBottom);
				
				// The label is drawn twice, first in the foreground color across the full width
				// and then clipped to the filled part in the bar label color, so the text changes
				// color where it crosses the bar.
				g.setColor((barLabelColor == null) ? Color.white : barLabelColor); 

				g.clipRect(0, 0, i, d.height);
				g.drawString(s, (d.width - StringPixelWidth) / 2, FrameBottom);
			}
		}
	}

	public void clearBar() {
		clear = true;
		repaint();
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public double getPercentDone () {
		return (double)count/range*100;
	}


	public void inc() {
		if (count < range) {
			count += step;
			repaint();
		}
	}

	public void dec() {
		if (count > 0) {
			count -= step;
			// Paints at once on the component's current Graphics, instead of scheduling a repaint
			// as inc does.
			paint(getGraphics());
		}
	}
	
	public boolean isFrameOn() {
		return frameOn;
	}

	public void setFrameOn(boolean frameOn) {
		this.frameOn = frameOn;
	}

	public boolean isPercentOn() {
		return percentOn;
	}

	public void setPercentOn(boolean percentOn) {
		this.percentOn = percentOn;
	}

	public Color getBarColor() {
		return barColor;
	}

	public void setBarColor(Color barColor) {
		this.barColor = barColor;
	}

	public Color getBarLabelColor() {
		return barLabelColor;
	}

	public void setBarLabelColor(Color barLabelColor) {
		this.barLabelColor = barLabelColor;
	}

	public int getStep() {
		return step;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public String getBarLabel() {
		return barLabel;
	}

	public void setBarLabel(String barLabel) {
		this.barLabel = barLabel;
	}
	
	public boolean isCountItemsOn() {
		return countItemsOn;
	}
	
	public void setCountItemsOn(boolean countItemsOn){
		this.countItemsOn = countItemsOn;
		// Item count and percent are exclusive: turning one on turns the other off.
		this.percentOn = !countItemsOn;		
	}
	
	public boolean isLabelOff(){
		return labelOff;
	}
	
	public void setLabelOff(boolean labelOff){
		this.labelOff = labelOff;
	}
	
	public void resetCount() {
        // Does not repaint, so the bar keeps its old drawing until the next paint.
        count = 0;
    }

}
