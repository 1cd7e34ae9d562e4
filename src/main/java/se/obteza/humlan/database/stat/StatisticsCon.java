package se.obteza.humlan.database.stat;

import java.util.Vector;

import se.obteza.humlan.util.OrderedTable;

/**
 * Container for Statistics info
 */
public class StatisticsCon {

    /**
     * Container C: String Names of columns
     */
    public String[] columnNamesStr;
    /**
     * Container C: String Column sizes
     */
    public String[] columnSizesStr;
    /**
     * Container C: String Column alignments
     */
    public String[] columnAlignmentsStr;
    /**
     * Container C: OrderedTable<Integer, Vector<String>> Key: row number. Data:
     * Vector containing the column data.
     */
    public OrderedTable<Integer, Vector<String>> dataOTab;
    /**
     * Container C: Integer Number of columns
     */
    public int nofColint;

    /**
     * Constructor
     *
     */
    public StatisticsCon() {
    }
}
