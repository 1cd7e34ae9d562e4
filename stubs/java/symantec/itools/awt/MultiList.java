// Stand-in for symantec.itools.awt.MultiList of the Symantec Visual Cafe class library, which no
// package registry serves.
package symantec.itools.awt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

import symantec.itools.awt.multiList.Cell;
import symantec.itools.awt.multiList.TextAndImageCell;

/**
 * A list of rows with one cell per column, drawn left-aligned in columns of equal width.
 */
public class MultiList extends Component
{
	/**
	 * One Vector of Cells per row; a cell never set is null.
	 */
	protected Vector rows = new Vector();
	protected int numberOfCols;

	public MultiList(int numberOfCols)
	{
		this.numberOfCols = numberOfCols;
	}

	/**
	 * Puts a cell showing text at row, col, adding rows as needed.
	 */
	public synchronized void addTextCell(int row, int col, String text)
	{
		while (rows.size() <= row)
			rows.addElement(new Vector());
		Vector cells = (Vector) rows.elementAt(row);
		while (cells.size() <= col)
			cells.addElement(null);
		cells.setElementAt(new TextAndImageCell(this, text), col);
		redraw();
	}

	public synchronized String getCellText(int row, int col)
	{
		Vector cells = (Vector) rows.elementAt(row);
		Object cell = col < cells.size() ? cells.elementAt(col) : null;
		return cell == null ? "" : cell.toString();
	}

	/**
	 * Lays the list out again after its cells changed and draws it anew.
	 */
	public void redraw()
	{
		invalidate();
		repaint();
	}

	public Dimension getPreferredSize()
	{
		Font f = getFont();
		int h = f == null ? 16 : getFontMetrics(f).getHeight();
		return new Dimension(numberOfCols * 100, Math.max(1, rows.size()) * h);
	}

	public synchronized void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics();
		int h = fm.getHeight();
		int w = numberOfCols > 0 ? getSize().width / numberOfCols : 0;
		g.setColor(getForeground());
		for (int r = 0; r < rows.size(); r++) {
			Vector cells = (Vector) rows.elementAt(r);
			for (int c = 0; c < cells.size() && c < numberOfCols; c++) {
				Cell cell = (Cell) cells.elementAt(c);
				if (cell != null) {
					// Clipped to its column, so long text does not run into the next one.
					Graphics cg = g.create(c * w, 0, w, getSize().height);
					cell.drawCell(cg, 0, 0, r * h, w, h, fm.getAscent());
					cg.dispose();
				}
			}
		}
	}
}
