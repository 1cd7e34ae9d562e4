// Stand-in for symantec.itools.awt.DirectionButton of the Symantec Visual Cafe class library,
// which no package registry serves.
package symantec.itools.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.beans.PropertyVetoException;

import javax.swing.JButton;

/**
 * A button showing an arrow that points left, right, up or down.
 */
public class DirectionButton extends JButton
{
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int UP = 2;
	public static final int DOWN = 3;

	protected int direction;
	protected int shrinkLeft;
	protected int shrinkRight;
	protected int shrinkTop;
	protected int shrinkBottom;

	public DirectionButton()
	{
		this(LEFT);
	}

	public DirectionButton(int direction)
	{
		this.direction = direction;
		setPreferredSize(new Dimension(17, 17));
	}

	public void setDirection(int newDirection) throws PropertyVetoException
	{
		if (direction != newDirection) {
			Integer oldVal = new Integer(direction);
			fireVetoableChange("direction", oldVal, new Integer(newDirection));
			direction = newDirection;
			repaint();
			firePropertyChange("direction", oldVal, new Integer(newDirection));
		}
	}

	public void setShowFocus(boolean show) throws PropertyVetoException
	{
		boolean oldVal = isFocusPainted();
		fireVetoableChange("showFocus", Boolean.valueOf(oldVal), Boolean.valueOf(show));
		setFocusPainted(show);
	}

	/**
	 * Moves the arrow's edges in from the button's by the given pixels on the left, right, top
	 * and bottom, besides the quarter of the button's size kept free on each side.
	 */
	public void shrinkTriangle(int left, int right, int top, int bottom)
	{
		shrinkLeft = left;
		shrinkRight = right;
		shrinkTop = top;
		shrinkBottom = bottom;
		repaint();
	}

	/**
	 * Draws the arrow, a triangle twice as wide at its base as it is long, centred in the room
	 * left inside the margins.
	 */
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		int w = getWidth();
		int h = getHeight();
		int x0 = w / 4 + shrinkLeft;
		int x1 = w - w / 4 - shrinkRight;
		int y0 = h / 4 + shrinkTop;
		int y1 = h - h / 4 - shrinkBottom;
		int cx = (x0 + x1) / 2;
		int cy = (y0 + y1) / 2;
		int[] xs;
		int[] ys;
		if (direction == UP || direction == DOWN) {
			int len = Math.max(1, Math.min(y1 - y0, (x1 - x0) / 2));
			int tip = direction == UP ? cy - len / 2 : cy + len / 2;
			int base = direction == UP ? tip + len : tip - len;
			xs = new int[] { cx - len, cx, cx + len };
			ys = new int[] { base, tip, base };
		}
		else {
			int len = Math.max(1, Math.min(x1 - x0, (y1 - y0) / 2));
			int tip = direction == RIGHT ? cx + len / 2 : cx - len / 2;
			int base = direction == RIGHT ? tip - len : tip + len;
			xs = new int[] { base, tip, base };
			ys = new int[] { cy - len, cy, cy + len };
		}
		g.setColor(isEnabled() ? Color.black : Color.gray);
		g.fillPolygon(xs, ys, 3);
	}
}
