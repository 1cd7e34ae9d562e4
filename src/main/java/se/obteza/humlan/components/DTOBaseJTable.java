/*
 * Table over DTOBase rows that can restore a selection by id after its model has been reloaded or
 * re-sorted.
 */
package se.obteza.humlan.components;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.DTOBase;

public class DTOBaseJTable<K, M extends DTOBase<K>> extends BookitJTable<K, M> {

  private static final long serialVersionUID = -511633422975126785L;

  public DTOBaseJTable(BookitJTableModel<K, M> model) {
    super(model);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  protected BookitJTableModel<K, DTOBase<K>> getDTOModel() {
    return (BookitJTableModel) this.getModel();
  }

  @SuppressWarnings("unchecked")
  public void selectRow(K oldSelectedId, int oldSelectedRow) {
    BookitJTableModel<K, DTOBase<K>> m = getDTOModel();
    int rowInModel = -1;
    int rowCount = m.getRowCount();
    for (int i = 0; i < rowCount; i++) {
      if (m.getAt(i).getId().equals(oldSelectedId)) {
        rowInModel = i;
        break;
      }
    }
    int rowInTable;
    if (rowInModel != -1) {
      rowInTable = convertRowIndexToView(rowInModel);
    } else {
      if (oldSelectedRow >= rowCount) {
        rowInTable = rowCount - 1;
      } else {
        rowInTable = oldSelectedRow;
      }
    }

    changeSelection(rowInTable, rowInTable);
  }
}
