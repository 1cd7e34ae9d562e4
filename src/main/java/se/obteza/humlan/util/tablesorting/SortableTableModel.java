package se.obteza.humlan.util.tablesorting;

/**
 * A table model that can be sorted.
 */
public interface SortableTableModel {

    /**
     * col is a model column index, not a view index.
     */
    void sort(int col);
}
