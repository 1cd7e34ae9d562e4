package se.obteza.humlan.catalogue.locate;

import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Windows tabbed pane UI that can paint tab titles with a font per tab index.
 */
public class MyWindowsTabbedUI 
	extends WindowsTabbedPaneUI
{
	/**
	 * Only tab indexes 0 and 1 can have their own font; a null entry keeps the default font.
	 */
	private Font[] fonts = {
		null,
		null
	};

	/* (non-Javadoc)
	 * @see javax.swing.plaf.basic.BasicTabbedPaneUI#paintText(java.awt.Graphics, int, java.awt.Font, java.awt.FontMetrics, int, java.lang.String, java.awt.Rectangle, boolean)
	 */
    @Override
    protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics, int tabIndex, String title, Rectangle textRect, boolean isSelected) {
    	Font tmpFont = font;
        // Indexes beyond the array fall back to the font passed in rather than failing.
        if (tabIndex < fonts.length && fonts[tabIndex] != null) {
        	tmpFont = fonts[tabIndex];
        }
    	super.paintText(g, tabPlacement, tmpFont, metrics, tabIndex, title, textRect, isSelected);
    }
    
	/**
	 * Set font for specified index
	 * @param index
	 * @param font
	 */
	public void setFontForIndex(int index, Font font) {
		// Only index 0 or 1 is accepted; any other index throws ArrayIndexOutOfBoundsException.
		fonts[index] = font;
	}
}
