package se.obteza.humlan.components.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A table header that shows the caption of each <code>ColumnGroup</code> in a row of its own
 * over the headers of the columns of the group. Columns outside any group take the full height.
 * <p>
 * The columns of a group are meant to stand side by side, so the columns can't be moved.
 */
public class GroupableTableHeader extends JTableHeader {

  private static final long serialVersionUID = 1L;

  private final List<ColumnGroup> columnGroups = new ArrayList<ColumnGroup>();

  public GroupableTableHeader(TableColumnModel model) {
    super(model);
    // Moving a column could take it away from the rest of its group, whose caption is drawn over
    // the union of their rects.
    setReorderingAllowed(false);
  }

  @Override
  public void updateUI() {
    // Always installs this UI, so a change of look and feel keeps the group painting.
    setUI(new GroupableTableHeaderUI());
  }

  public void addColumnGroup(ColumnGroup group) {
    columnGroups.add(group);
  }

  /**
   * The group of the column, or null when the column is in none.
   */
  ColumnGroup getColumnGroup(TableColumn column) {
    // If a column is in more than one group, the first group added wins.
    for (ColumnGroup group : columnGroups) {
      if (group.contains(column)) {
        return group;
      }
    }
    return null;
  }

  boolean hasColumnGroups() {
    return !columnGroups.isEmpty();
  }

  /**
   * Paints the group captions and the column headers with the renderers of the header.
   */
  private static class GroupableTableHeaderUI extends BasicTableHeaderUI {

    @Override
    public void paint(Graphics g, JComponent c) {
      // The cast holds because this UI is only installed by GroupableTableHeader.updateUI.
      GroupableTableHeader groupHeader = (GroupableTableHeader) header;
      TableColumnModel cm = header.getColumnModel();
      int height = header.getHeight();
      // The captions take the upper half of the height; with no groups the header is one row.
      int groupHeight = groupHeader.hasColumnGroups() ? height / 2 : 0;
      Set<ColumnGroup> painted = new HashSet<ColumnGroup>();

      for (int i = 0; i < cm.getColumnCount(); i++) {
        TableColumn column = cm.getColumn(i);
        Rectangle rect = header.getHeaderRect(i);
        ColumnGroup group = groupHeader.getColumnGroup(column);
        if (group != null) {
          // Each caption is painted once, when the first of its columns is met.
          if (painted.add(group)) {
            Rectangle groupRect = null;
            for (TableColumn groupColumn : group.getColumns()) {
              Rectangle r = header.getHeaderRect(indexOf(cm, groupColumn));
              // The caption spans the union of its columns' rects, so any column standing between
              // them is covered too.
              groupRect = (groupRect == null) ? r : groupRect.union(r);
            }
            groupRect.height = groupHeight;
            // The caption is rendered as column -1, since it belongs to no single column.
            paintCell(g, header.getDefaultRenderer(), group.getText(), -1, groupRect);
          }
          // A grouped column draws its header in the lower part only, under the caption.
          rect.y = groupHeight;
          rect.height = height - groupHeight;
        }
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
          renderer = header.getDefaultRenderer();
        }
        paintCell(g, renderer, column.getHeaderValue(), i, rect);
      }
      // Empties the renderer pane so it keeps no renderer component after painting.
      rendererPane.removeAll();
    }

    private int indexOf(TableColumnModel cm, TableColumn column) {
      for (int i = 0; i < cm.getColumnCount(); i++) {
        if (cm.getColumn(i) == column) {
          return i;
        }
      }
      return -1;
    }

    private void paintCell(Graphics g, TableCellRenderer renderer, Object value, int column, Rectangle rect) {
      // Row -1 marks a header cell rather than a row of the table.
      Component comp = renderer.getTableCellRendererComponent(header.getTable(), value, false, false, -1, column);
      rendererPane.paintComponent(g, comp, header, rect.x, rect.y, rect.width, rect.height, true);
    }

    /**
     * A row of the height of the highest column header, doubled when there are groups.
     */
    @Override
    public Dimension getPreferredSize(JComponent c) {
      TableColumnModel cm = header.getColumnModel();
      int rowHeight = 0;
      // Summed as a long and capped at Integer.MAX_VALUE, so many wide columns can't overflow the
      // width.
      long width = 0;
      for (int i = 0; i < cm.getColumnCount(); i++) {
        TableColumn column = cm.getColumn(i);
        TableCellRenderer renderer = column.getHeaderRenderer();
        if (renderer == null) {
          renderer = header.getDefaultRenderer();
        }
        Component comp = renderer.getTableCellRendererComponent(header.getTable(), column.getHeaderValue(), false, false, -1, i);
        rowHeight = Math.max(rowHeight, comp.getPreferredSize().height);
        width += column.getPreferredWidth();
      }
      if (((GroupableTableHeader) header).hasColumnGroups()) {
        // Doubled so that both the caption row and the header row get the height of the highest
        // header.
        rowHeight *= 2;
      }
      return new Dimension((int) Math.min(width, Integer.MAX_VALUE), rowHeight);
    }
  }
}
