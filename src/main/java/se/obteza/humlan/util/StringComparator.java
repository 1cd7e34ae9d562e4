package se.obteza.humlan.util;

import java.text.Collator;
import java.util.Comparator;

/**
 * Compares texts in the alphabetical order of the default locale, ascending or descending.
 */
public class StringComparator implements Comparator<String> {

    /**
     * The Collator orders by the default locale's rules for case and accents, not by the char
     * codes String.compareTo uses.
     */
    private final Collator collator = Collator.getInstance();

    private int reverser = 1;

    /**
     * Flipping the sign of every result reverses the order. Nulls are included, so they sort first
     * when ascending and last when descending.
     */
    public void setSortAscending(boolean ascending) {
        reverser = ascending ? 1 : -1;
    }

    @Override
    public int compare(String s1, String s2) {
        if (s1 == null && s2 == null) return 0;
        if (s1 == null) return -reverser;
        if (s2 == null) return reverser;

        return reverser * collator.compare(s1, s2);
    }
}
