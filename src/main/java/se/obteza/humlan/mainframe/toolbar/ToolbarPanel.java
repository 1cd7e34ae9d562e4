/*
 * Paints the panel's children as usual, then draws a gray rounded-rectangle outline over them from
 * four quarter-circle arcs and four straight lines. The outline's width follows the panel, but its
 * height is fixed at BookitMainFrame.BUTTON_HEIGHT + 3 whatever the panel's own height. The stroke
 * width and corner diameter also come from BookitMainFrame.
 */
package se.obteza.humlan.mainframe.toolbar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

import javax.swing.JPanel;

import se.obteza.humlan.mainframe.BookitMainFrame;

public  class ToolbarPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        public ToolbarPanel(LayoutManager lm){
            super(lm);
        }
        @Override
        public void paint(Graphics graphics){
            super.paint(graphics);
            Graphics2D g = (Graphics2D)graphics;
            g.setStroke(new BasicStroke(BookitMainFrame.GROUP_BORDER_WIDTH, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(new Color(140, 140, 140));
            Dimension dim = getSize();
            
            int height = BookitMainFrame.BUTTON_HEIGHT + 3;
            // One less than the width keeps the right edge on the last pixel column inside the
            // panel.
            int width = dim.width - 1;
            int diameter = BookitMainFrame.GROUP_BORDER_RADIUS;
            // With margin at 0, every margin term below drops out.
            int margin = 0;
            // Panels of 4 pixels or less in either direction get no outline.
            if(dim.height > 4 && dim.width > 4){
                // Each arc is a quarter of a diameter-sized circle in one corner: start 90 covers
                // the top-left, 0 the top-right, 270 the bottom-right and 180 the bottom-left.
                g.draw(new Arc2D.Double(margin, margin, diameter, diameter, 90, 90, Arc2D.OPEN));
                g.draw(new Arc2D.Double(width - diameter - margin * 2, margin, diameter, diameter, 0, 90, Arc2D.OPEN));
                g.draw(new Arc2D.Double(width - diameter - margin * 2, height - diameter - margin * 2, diameter, diameter, 270, 90, Arc2D.OPEN));
                g.draw(new Arc2D.Double(margin, height - diameter - margin * 2, diameter, diameter, 180, 90, Arc2D.OPEN));
                // Lines run between the arc ends, half the diameter in from each corner; with
                // width 200 and a diameter of 10, the top line goes from x 5 to x 195.
                g.draw(new Line2D.Double(diameter / 2 + margin, margin, width - diameter / 2 - margin * 2, margin));
                g.draw(new Line2D.Double(width - margin * 2, diameter / 2 + margin, width - margin * 2, height - diameter / 2 - margin * 2));
                g.draw(new Line2D.Double(diameter / 2 + margin, height - margin * 2, width - diameter / 2 - margin * 2, height - margin * 2));
                g.draw(new Line2D.Double(margin, diameter / 2 + margin, margin, height - diameter / 2 - margin * 2));
            }
        }
    }
