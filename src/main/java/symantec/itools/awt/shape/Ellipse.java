/*
 * Draws an ellipse inside the component's bounds in one of several bevel styles, and hit-tests
 * points against the filled area or, when unfilled, against a band around the outline.
 */
package symantec.itools.awt.shape;

import java.awt.Graphics;

public class Ellipse extends Shape {
          
	public boolean
	contains(int x, int y)
	{
		 if (!super.contains(x, y)) {
			return false;
		 }
			
		 double a = width / 2.0;
		 double b = height / 2.0;
		// We use a more generous form of the ellipse equation:
		 double m = (x - a) * ((double)height / width);
		 double n = y - b; 
		 if (fill) {
		       return (m*m + n*n <= b*b) ? true : false;
		 } else {
		 	double EPSILON = 30;
		   	// The outline test accepts m²+n²−b² between −90 and 30, a band reaching further inside
		   	// the curve than outside it.
		   	return (Math.abs((m*m) + (n*n) + EPSILON - b*b) < EPSILON*2) ? true : false;
		 }	
	}       

	public void
	paint(Graphics g)
	{
		super.paint(g);

		g.clipRect(0, 0, width, height);

		//  use these offsets so that we keep the arcs within our paint rectangle
		int x1 = 0, y1 = 0, x2 = width-1, y2 = height-1;
		switch( style )	{
			case 0:
				if (fill) {
					g.setColor(fillColor);
					g.fillOval(x1, y1, width, height);
				}				
				g.setColor(bevelDarkerColor);
				g.drawArc(x1, y1, x2, y2, 45, 180);
                
				g.setColor(bevelLighterColor);
				g.drawArc(x1, y1, x2, y2, 225, 180);
				break;

			case 1:
				if (fill) {
					g.setColor(fillColor);
				    g.fillOval(x1, y1, width, height);
			 	}				
				g.setColor(bevelLighterColor);
				g.drawArc(x1, y1, x2, y2, 45, 180);
                                
				g.setColor(bevelDarkerColor);
				g.drawArc(x1, y1, x2, y2, 225, 180);
				break;

			case 2:
				if (fill) {
					g.setColor(fillColor);
				    g.fillOval(x1, y1, width, height);
			 	}				
				g.setColor(getForeground());
				g.drawOval(x1, y1, x2, y2);
				break;

			default:
				if (fill) {
					g.setColor(fillColor);
				    g.fillOval(x1, y1, width, height);
			 	}				
				else {
					g.setColor(getForeground());						
					g.drawOval(x1, y1, x2, y2);
				} 
		}
	}
}
