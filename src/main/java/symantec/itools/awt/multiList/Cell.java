package symantec.itools.awt.multiList;

import java.awt.Graphics;

/**
 * Subclasses supply drawCell, which renders the cell inside the given rectangle using the given
 * baseline and justification.
 */
public abstract class Cell {

/**
 * Represents cell objects in a MultiList.
 * Objects extending Cell must implement the abstract drawCell() method.
 */

abstract public void drawCell(Graphics g, int justification, int x, int y, int width, int height, int baseline);

}
