package symantec.itools.awt.shape;

import java.awt.Graphics;

public class Rect extends Shape {

/**
 * Return true if the point defined by x and y lies on the outline of this
 * rectangle, or anywhere inside it when the rectangle is filled.
 * @param   x   the x co-ordinate relative to this component.
 * @param   y   the y co-ordinate relative to this component.
 */
public boolean contains(int x, int y) {
// unlike super.contains(), an unfilled rectangle only reacts to its outline
	if(fill) 
		return super.contains(x,y);
	else  {
		// The top and bottom rows count across the full width; x outside 0..width-1 is rejected
		// here.
		if(y == 0 || y == height-1)
			return x >= 0 && x < width;
		// The side columns count only within the height, so points below or above the box fall
		// through to false.
		if((x == 0 || x == width-1) && (y >= 0 && y < height))
			return true;
	}
	return false;
}
public void paint(Graphics g) {
	super.paint(g);
	// Clipping keeps bevel lines at w and h from spilling past the component.
	g.clipRect(0, 0, width, height);
	// Outlines end at width-1 and height-1; a 10x10 box draws from 0 to 9.
	int w = width - 1;
	int h = height - 1;
	switch(style) {
	default:
		if(fill) {
			g.setColor(fillColor);
			g.fillRect(0, 0, width, height);
			break;
		}	
			
		g.setColor(getForeground());
		g.drawRect(0, 0, w, h);
		break;
	case BEVEL_RAISED:
		
		if(fill) {
			g.setColor(fillColor);
			// The fill stays inside the one-pixel bevel border: a 10x10 box fills 1..8 each way.
			g.fillRect(1, 1, w-1, h-1);
		}
		g.setColor(bevelLighterColor);
		g.drawLine(0, h, 0, 0);
		g.drawLine(0, 0, w, 0);
		g.setColor(bevelDarkerColor);
		g.drawLine(w, 0, w, h);
		g.drawLine(w, h, 0, h);
		break;
	case BEVEL_LOWERED:
		
		if(fill) {
			g.setColor(fillColor);
			g.fillRect(1, 1, w-1, h-1);
		}
		g.setColor(bevelDarkerColor);
		g.drawLine(0, h, 0, 0);
		g.drawLine(0, 0, w, 0);
		g.setColor(bevelLighterColor);
		g.drawLine(w, 0, w, h);
		g.drawLine(w, h, 0, h);
		break;
	case BEVEL_LINE:
		if(fill) {
			g.setColor(fillColor);
			g.fillRect(0, 0, w, h);
		}
		g.setColor(getForeground());
		g.drawRect(0, 0, w, h);
		break;
	}
}
}
