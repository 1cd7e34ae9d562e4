package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Title: CatalogueCellRenderer <br>
 * Description: Responsible for display a search list with white/grey rows and
 * red border if the record not was sucessfully imported.
 */
public class CatalogueCellRenderer extends DefaultTableCellRenderer {
  private static final long serialVersionUID = 1L;

  /**
   * NEW_ROW is a fixed model column that must hold a Boolean, the same as checkColumn.
   */
  private static int NEW_ROW = 6;

  private int checkColumn;

  private Color color;

  /**
   * color is used for the background of rows whose check column and new-row column are both false.
   */
  public CatalogueCellRenderer(Color color, int checkColumn) {
    super();
    this.checkColumn = checkColumn;
    this.color = color;
  }

  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {
    // c is this renderer itself. Setting its colours and border below changes what this call
    // returns.
    Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
        column);

    // Check if it´s the last row in the table. This to avoid
    // ArrayIndexOutOfBounds!
    if (row < table.getModel().getRowCount()) {

      // Highlight the selected row in the ListView
      if (isSelected) {
        // Icon cells arrive as JLabel values, and the label is returned in place of the renderer
        // so that it is painted with the row colour.
        if (value instanceof JLabel) {
          JLabel iconLabel = (JLabel) value;
          iconLabel.setBackground(table.getSelectionBackground());
          iconLabel.setOpaque(true);

          return iconLabel;
        } else if ((Boolean) table.getModel().getValueAt(row, checkColumn)
            || (Boolean) table.getModel().getValueAt(row, NEW_ROW)) {

        }

        setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());

      } else {
        setForeground(table.getForeground());

        // Rows that are neither checked nor new get the given colour.
        if ((Boolean) table.getModel().getValueAt(row, checkColumn)
            || (Boolean) table.getModel().getValueAt(row, NEW_ROW)) {

          if (column == 0) {

            // Mark a missing value in the first column with a red border.
            if (value == null) {
              // A border set here is never reset by this class, so it can remain on later cells
              // that reuse this renderer.
              setBorder(BorderFactory.createLineBorder(Color.RED));
            }
          } else if (column == 4) {
            if (value != null) {
              String valueStr = (String) value;

              // Mark the row with a red border if the value contains
              // an error.
              if (valueStr.indexOf("ERROR") != -1) {
                setBorder(BorderFactory.createLineBorder(Color.RED));
              }
            }
          }

          if (value instanceof JLabel) {
            JLabel iconLabel = (JLabel) value;
            iconLabel.setBackground(table.getBackground());
            iconLabel.setOpaque(true);

            return iconLabel;
          }
          setBackground(table.getBackground());
        } else {
          if (value instanceof JLabel) {
            JLabel iconLabel = (JLabel) value;
            iconLabel.setBackground(color);
            iconLabel.setOpaque(true);

            return iconLabel;
          } else {
            setBackground(color);
          }
        }
      }
    }

    return c;
  }
}
