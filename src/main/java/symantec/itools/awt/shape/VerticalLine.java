/*
 * Keeps a vertical line two pixels wide, or one pixel for flat styles, whatever width its callers
 * ask for.
 */
package symantec.itools.awt.shape;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;

public class VerticalLine extends Rect {
public VerticalLine() {
	super();
	width = 2;
	}
public void setBevelStyle(int i) throws PropertyVetoException {
	if(style != i){
			super.setBevelStyle(i);
			Rectangle r = getBounds();
			// Passing the old width back lets reshape decide whether one pixel still fits the new
			// style; a 1-pixel line set to BEVEL_RAISED becomes 2 wide.
			reshape(r.x, r.y, r.width == 1 ? 1 : 2, r.height);
			validate();
	}
}
	
public void reshape(int x, int y, int w, int h) {
		height = h;
		// only flat styles may be one pixel wide
		if(w == 1 && (style == Shape.BEVEL_LINE || style == Shape.BEVEL_NONE))
			width = 1;
		else width = 2;
		super.reshape(x, y, width, h);
  }	
public Dimension getMinimumSize() {
			return new Dimension(1,2);
}
public Dimension getPreferredSize() {	    
	Dimension s = getSize();	    
	Dimension p = getMinimumSize();	    
	return new Dimension(Math.max(s.width, p.width), Math.max(s.height, p.height));
	}    


}
