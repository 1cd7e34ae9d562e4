package se.obteza.humlan.components;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the row number column of a table: the number right aligned, nothing for null.
 */
public class BookitRowNrTableCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  public BookitRowNrTableCellRenderer() {
    // Right alignment lines up the digits of numbers of different length.
    setHorizontalAlignment(RIGHT);
  }
}
