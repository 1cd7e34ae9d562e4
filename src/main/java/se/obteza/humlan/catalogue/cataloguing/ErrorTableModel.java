/*
 * A read-only, single-column table model that shows the error message of each error log entry.
 * setData swaps in a new list and fires a data change. emptyTable clears the current list in
 * place. setHeaders replaces the column titles and fires a header-row event.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import se.obteza.humlan.database.sy.SyErrorLogCon;

class ErrorTableModel extends AbstractTableModel {
   private static final long serialVersionUID = 1L;

   public static final int COLUMN_ERROR_MESSAGE = 0;

   private static final int COLUMN_COUNT = 1;

   private List<SyErrorLogCon> syErrorLogList = new ArrayList<SyErrorLogCon>();

   private Class[] types = new Class[] { String.class };

   private String[] headers = new String[] { " " };

   ErrorTableModel() {
      super();
   }

   /**
    * headers needs at least COLUMN_COUNT entries, because getColumnName indexes it directly.
    */
   void setHeaders(String[] headers) {
      if (headers == null) {
         throw new NullPointerException("The headers of the table can't be null");
      }
      this.headers = headers;
      // A HEADER_ROW event signals a structure change, which makes a JTable that auto-creates its
      // columns re-read the column names.
      fireTableChanged(new TableModelEvent(this, TableModelEvent.HEADER_ROW));
   }

   @Override
   public String getColumnName(int column) {
      return headers[column];
   }

   /*
    * public Class<?> getColumnClass(int columnIndex)
    *
    * Overrides: getColumnClass in class AbstractTableModel
    */
   @Override
   public Class<?> getColumnClass(int column) {
      return types[column];
   }

   /*
    * public int getRowCount()
    *
    * Specified by: getRowCount in interface TableModel
    */
   @Override
   public int getRowCount() {
      return syErrorLogList.size();
   }

   /*
    * public int getColumnCount()
    *
    * Specified by: getColumnCount in interface TableModel
    */
   @Override
   public int getColumnCount() {
      return COLUMN_COUNT;
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) {
      switch (columnIndex) {
      case COLUMN_ERROR_MESSAGE:
         // rowIndex must be below the list size, or the list get throws.
         return syErrorLogList.get(rowIndex).getErrorMessageStr();
      default:
         return null;
      }
   }

   /*
    * public boolean isCellEditable(int, int) Specified by: isCellEditable in
    * interface TableModel Overrides: isCellEditable in class
    * AbstractTableModel
    */
   @Override
   public boolean isCellEditable(int row, int column) {
      return false;
   }

   /**
    * Stores the caller's list itself, not a copy, so a later emptyTable also clears that list. The
    * list must not be null, because getRowCount calls size on it.
    */
   public void setData(List<SyErrorLogCon> syErrorLogList) {
      this.syErrorLogList = syErrorLogList;
      fireTableDataChanged();
   }
   
   public void emptyTable() {
      syErrorLogList.clear();
      fireTableDataChanged();
   }
}
