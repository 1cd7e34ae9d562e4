package se.obteza.humlan.components.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableColumn;

/**
 * A caption over some columns of a table, shown by a <code>GroupableTableHeader</code>.
 */
public class ColumnGroup {

  private final String text;

  private final List<TableColumn> columns = new ArrayList<TableColumn>();

  /**
   * @param text the caption of the group
   */
  public ColumnGroup(String text) {
    this.text = text;
  }

  /**
   * Puts the column under this caption.
   */
  public void add(TableColumn column) {
    columns.add(column);
  }

  String getText() {
    return text;
  }

  boolean contains(TableColumn column) {
    // TableColumn keeps the identity of Object.equals, so the group must hold the very column
    // objects of the column model.
    return columns.contains(column);
  }

  List<TableColumn> getColumns() {
    return columns;
  }
}
