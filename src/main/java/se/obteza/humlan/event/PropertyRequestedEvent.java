package se.obteza.humlan.event;

import java.awt.Point;
import java.util.EventObject;

/**
 * Event sent when the properties of a cell are requested, e.g. of a table row. It carries the
 * row and column of the cell, the location of the source on the screen and a point (x, y) relative
 * to that location, where the properties are to be shown.
 */
public class PropertyRequestedEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private int row;
	private int col;
	private Point location;
	private int x;
	private int y;

	public PropertyRequestedEvent(Object source, int row, int col, Point location, int x, int y) {
		super(source);
		this.row = row;
		this.col = col;
		// The Point is kept as the same object, so a caller that changes it afterwards also
		// changes what getLocation returns.
		this.location = location;
		// x and y are offsets from location, not screen coordinates.
		this.x = x;
		this.y = y;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	/**
	 * The location of the source on the screen.
	 */
	public Point getLocation() {
		return location;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
