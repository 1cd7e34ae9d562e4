package se.obteza.humlan.database.stat;

import se.obteza.humlan.util.OrderedTable;

/**
 * Holds the group-by choices of one statistics type, split by group type: organisation, period
 * and normal. Each table maps the group-by id to its name and starts empty.
 */
public class StGroupByCon {

    /**
     * Each table is created here, so callers can add to it at once without a null check.
     */
    public OrderedTable<String, String> groupByOrgOrdTab = new OrderedTable<String, String>();
    public OrderedTable<String, String> groupByPerOrdTab = new OrderedTable<String, String>();
    public OrderedTable<String, String> groupByNormOrdTab = new OrderedTable<String, String>();
}
