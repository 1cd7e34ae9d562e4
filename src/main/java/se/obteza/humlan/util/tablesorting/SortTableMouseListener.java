package se.obteza.humlan.util.tablesorting;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

/**
 * A mouse listener that sorts the specified tables contents. 
 * It must know the number of clicks needed to sort the table.
 */
public class SortTableMouseListener extends MouseAdapter {

    private JTable table;
    private int clickCount;
    
    /** 
     * Constructs a new mouse listener that sorts the columns if clicked once.
     */
    public SortTableMouseListener(JTable table) {
        this(table, 1);
    }

    /** 
     * Constructs a new mouse listener with the required number
     * of clicks to sort table contents.
     * If the number of clicks is less than or equals zero
     * then a click will sort the columns.
     */
    public SortTableMouseListener(JTable table, int clickCount) {
        
        // A null table is rejected here rather than on the first click.
        if (table == null) {
            throw new NullPointerException("The table can't be null.");
        }
        this.table = table;
        this.clickCount = clickCount;
    }
    
    /** 
     * Sorts the corresponding table's contents.
     * @throws ClassCastException if the table's model's is not a
     * <code>SortableTableModel</code>
     */
    @Override
    public void mouseClicked(MouseEvent event) throws ClassCastException {
        // A clickCount of zero or less sorts on every click. Otherwise only an exact match counts,
        // so with 2 the first click of a double click and any third click are ignored. The column
        // under the pointer is a view index and is converted to the model index, since columns can
        // be reordered.
        if (clickCount <= 0 || event.getClickCount() == clickCount) {
            // get the table column and its model index.
            int col = 
                table.getColumnModel().getColumnIndexAtX(event.getX());
            ((SortableTableModel) table.getModel()).
                sort(table.convertColumnIndexToModel(col));
        }
    }
}
