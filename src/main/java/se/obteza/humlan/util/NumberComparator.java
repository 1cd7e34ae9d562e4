/*
 * Orders Integers ascending by default or descending after setSortAscending(false), putting nulls
 * first when ascending and last when descending.
 */
package se.obteza.humlan.util;

import java.util.Comparator;

public class NumberComparator implements Comparator<Integer> {

    private int reverser = 1;

    public void setSortAscending(boolean ascending) {
        reverser = ascending ? 1 : -1;
    }

    @Override
    public int compare(Integer s1, Integer s2) {
        if (s1 == null && s2 == null) return 0;
        if (s1 == null) return -reverser;
        if (s2 == null) return reverser;

        // Multiplying by reverser flips the sign, so comparing 3 with 5 gives -1 ascending and 1
        // descending.
        return reverser * s1.compareTo(s2);
    }
}
