package se.obteza.humlan.util.tablesorting;

/**
 * Keeps track of the sort order of a series of table columns.
 */
public class SortOrderTracker {

    /**
     * -1 means no column has been sorted yet, so the first call for any column never toggles.
     */
    private int lastSortColumn = -1;
    private boolean sortAscending;


    /** contains default settings of sort order for table columns */
    private boolean[] initialSortOrder;

    public SortOrderTracker() {
    }

    public SortOrderTracker(boolean[] initialSortOrder) {
        this.initialSortOrder = initialSortOrder;
    }

    /** sets sort order to initial unsorted */
    public void reset() {
	// Only the column is cleared; the next call for any column uses its initial order again.
	lastSortColumn = -1;
    }


    /** 
     * Returns whether to sort a column in ascending order.
     * If the column is the same as in the last call the sort order
     * is switched. Otherwise the column's initial sort order is used,
     * or ascending if none is given for it.
     * @param newColumn the column to sort
     * @return true iff the column is to be sorted in ascending order
     * @throws IllegalArgumentException if newColumn is negative
     */
    public boolean sortAscending(int newColumn) {
	if (newColumn < 0) {
	    throw new IllegalArgumentException
		("The column value must not be negative.");
	}
	if (newColumn == lastSortColumn) {
	    sortAscending = ! sortAscending;
	} else {
        // Columns past the end of the array, or any column when no array was given, start
        // ascending.
        if (initialSortOrder != null && initialSortOrder.length > newColumn) {
            sortAscending = initialSortOrder[newColumn];
        } else {
	        sortAscending = true;
        }
	    lastSortColumn = newColumn;
	}
	return sortAscending;
    }
}
