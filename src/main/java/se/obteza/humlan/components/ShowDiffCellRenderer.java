package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of a table that shows the differences between records: each row that is
 * not selected gets the background colour held in the colour column of its model row. A row
 * with no colour gets the background of the table.
 */
public class ShowDiffCellRenderer extends DefaultTableCellRenderer {

  private static final long serialVersionUID = 1L;

  private final int colorColumn;

  /**
   * @param colorColumn the model column that holds the <code>Color</code> of each row
   */
  public ShowDiffCellRenderer(int colorColumn) {
    this.colorColumn = colorColumn;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    // Selected rows keep the selection background set by the base call.
    if (!isSelected) {
      // The view row is turned into a model row, since sorting or filtering would otherwise fetch
      // the colour of another row.
      Object color = table.getModel().getValueAt(table.convertRowIndexToModel(row), colorColumn);
      // Set for every unselected cell, because the one renderer component is reused and would
      // otherwise keep the colour of the last row.
      comp.setBackground(color instanceof Color ? (Color) color : table.getBackground());
    }
    return comp;
  }
}
