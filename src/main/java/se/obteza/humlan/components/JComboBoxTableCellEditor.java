package se.obteza.humlan.components;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Edits a table cell with a combo box: editing starts with the item equal to the cell value
 * selected, and the selected item becomes the new value of the cell.
 */
public class JComboBoxTableCellEditor extends DefaultCellEditor {

  private static final long serialVersionUID = 1L;

  public JComboBoxTableCellEditor(JComboBox<?> comboBox) {
    // With a combo box, DefaultCellEditor selects the cell value and returns the selected item
    // itself.
    super(comboBox);
  }
}
