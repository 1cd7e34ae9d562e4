/*
 * Extends the AWT ScrollPane with bean-style properties. Stored minimum width and height, both 100
 * by default, drive minimumSize, and preferredSize is never smaller than them. The scroll helpers
 * move the view by the adjustables' unit or block increment. The gap setters and
 * scrollbar-visibility setters store nothing.
 */
package symantec.itools.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.ScrollPane;

/**
 * The ScrollingPanel component.
 *
 */
public class ScrollingPanel extends ScrollPane
{
	private int width = 100;
	private int height = 100;


	public ScrollingPanel ()
	{
		super ();
	}


	public ScrollingPanel (int scrollbarDisplayPolicy)
	{
		super (scrollbarDisplayPolicy);
	}


	/**
	 * Appends the child at index -1 and sizes the pane; the no-argument super constructor runs
	 * implicitly, so the default scrollbar policy applies.
	 */
	public ScrollingPanel (Component panel, int horz, int vert)
	{
		addImpl (panel, null, -1);
		setSize (horz, vert);
	}


	public void setMinimumWidth (int w) { width = w; }
	public int getMinimumWidth () { return width; }
	public void setMinimumHeight (int h) { height = h; }
	public int getMinimumHeight () { return height; }
	public void setVerticalGap (int v) { }
	public int getVerticalGap () { return 0; }
	public void setHorizontalGap (int h) { }
	public int getHorizontalGap () { return 0; }
	public void setShowVerticalScroll (boolean flag)
	{
		// Empty, Read-Only Property
	}


	/**
	 * True for SCROLLBARS_ALWAYS or SCROLLBARS_AS_NEEDED and false for SCROLLBARS_NEVER. A single
	 * policy covers both bars, so the horizontal getter gives the same answer.
	 */
	public boolean getShowVerticalScroll ()
	{
		int pol = getScrollbarDisplayPolicy ();
		if (pol != SCROLLBARS_ALWAYS && pol != SCROLLBARS_AS_NEEDED)
			return false;
		return true;
	}


	public void setShowHorizontalScroll (boolean flag)
	{
		// Empty, Read-Only Property
	}


	public boolean getShowHorizontalScroll ()
	{
		int pol = getScrollbarDisplayPolicy ();
		if (pol != SCROLLBARS_ALWAYS && pol != SCROLLBARS_AS_NEEDED)
			return false;
		return true;
	}


	public void setScrollLineIncrement (int increment)
	{
		getHAdjustable ().setUnitIncrement (increment);
		getVAdjustable ().setUnitIncrement (increment);
	}


	/**
	 * Reports the larger of the two unit increments. For example, horizontal 5 and vertical 10
	 * give 10, although setScrollLineIncrement always sets both to the same value.
	 */
	public int getScrollLineIncrement ()
	{
		return Math.max (getHAdjustable ().getUnitIncrement (), getVAdjustable ().getUnitIncrement ());
	}


	public void setComponent (Component comp)
	{
		addImpl (comp, null, -1);
	}


	public Component getComponent ()
	{
		if (getComponentCount () > 0)
			return getComponent (0);
		return null;
	}


	/**
	 * ScrollPane.setScrollPosition clamps out-of-range positions. With y at 3 and a unit increment
	 * of 10, the requested -7 ends up at 0, and the other helpers below clamp the same way.
	 */
	public void scrollUp ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x, pos.y - getVAdjustable ().getUnitIncrement ()));
	}


	public void scrollLeft ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x - getHAdjustable ().getUnitIncrement (), pos.y));
	}


	public void scrollDown ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x, pos.y + getVAdjustable ().getUnitIncrement ()));
	}


	public void scrollRight ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x + getHAdjustable ().getUnitIncrement (), pos.y));
	}


	public void scrollPageUp ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x, pos.y - getVAdjustable ().getBlockIncrement ()));
	}


	public void scrollPageLeft ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x - getHAdjustable ().getBlockIncrement (), pos.y));
	}


	public void scrollPageDown ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x, pos.y + getVAdjustable ().getBlockIncrement ()));
	}


	public void scrollPageRight ()
	{
		Point pos = getScrollPosition ();
		setScrollPosition (new Point (pos.x + getHAdjustable ().getBlockIncrement (), pos.y));
	}


	public void scrollVerticalAbsolute (int pos)
	{
		Point loc = getScrollPosition ();
		setScrollPosition (new Point (loc.x, pos));
	}


	public void scrollHorizontalAbsolute (int pos)
	{
		Point loc = getScrollPosition ();
		setScrollPosition (new Point (pos, loc.y));
	}


	/**
	 * Takes each dimension separately. A current size of 50x300 with a minimum of 100x100 gives
	 * 100x300.
	 */
	public Dimension preferredSize ()
	{
		Dimension cur = size ();
		Dimension min = minimumSize ();
		return new Dimension (Math.max (cur.width, min.width), Math.max (cur.height, min.height));
	}


	public Dimension getPreferredSize ()
	{
		return preferredSize ();
	}


	/**
	 * Comes only from the stored fields, never from the child component's own size.
	 */
	public Dimension minimumSize ()
	{
		return new Dimension (width, height);
	}


	public Dimension getMinimumSize ()
	{
		return minimumSize ();
	}
}
