package se.obteza.humlan.util;

import java.util.Comparator;

/**
 * Compares values by their natural order, ascending or descending.
 *
 * @param <T> the type of the values
 */
public class OrderAwareComparator<T extends Comparable<? super T>> implements Comparator<T> {

    /**
     * 1 keeps the natural order and -1 reverses it; the order is ascending until setSortAscending
     * is called.
     */
    private int reverser = 1;

    /**
     * Flipping the sign of every result reverses the order. Nulls are included, so they sort first
     * when ascending and last when descending.
     */
    public void setSortAscending(boolean ascending) {
        reverser = ascending ? 1 : -1;
    }

    @Override
    public int compare(T o1, T o2) {
        if (o1 == null && o2 == null) return 0;
        if (o1 == null) return -reverser;
        if (o2 == null) return reverser;

        return reverser * o1.compareTo(o2);
    }
}
