package se.obteza.humlan.components;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Edits a table cell that shows a text with a <code>BookitJComboBox</code>: editing starts with
 * the item showing that text selected, and the selected <code>KeyValue</code> becomes the new
 * value of the cell.
 */
public class BookitJComboBoxTableCellEditor extends JComboBoxTableCellEditor {

  private static final long serialVersionUID = 1L;

  private final BookitJComboBox comboBox;

  public BookitJComboBoxTableCellEditor(BookitJComboBox comboBox) {
    super(comboBox);
    this.comboBox = comboBox;
  }

  /**
   * The items are equal by key, so the item is looked up by its text. When no item shows the
   * text, the selection is left as it is.
   */
  @Override
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,
      int row, int column) {
    // The base call runs first, so the selection made below replaces the one it made.
    Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);
    for (int i = 0; i < comboBox.getItemCount(); i++) {
      // A null value matches no item, and the first item showing an equal text is chosen.
      if (value != null && value.equals(comboBox.getItemAt(i).getValue())) {
        comboBox.setSelectedIndex(i);
        break;
      }
    }
    return editor;
  }
}
