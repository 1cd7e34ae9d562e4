package se.obteza.humlan.database.ac;

import se.obteza.humlan.util.OrderedTable;

/**
 * Contains the organisations and fundings an acquisition user is allowed to use.
 *
 */
public class AcUserCon {

    public String userIdStr;
    /**
     * The allowed organisations and fundings, keyed by id, with the name as value.
     */
    public OrderedTable<Integer, String> orgOrdTab;
    public OrderedTable<Integer, String> acctOrdTab;
    /**
     * The allowed ids as comma-separated lists, each id followed by a comma, e.g. "3,7,".
     */
    public String orgIdStr;
    /**
     * Same form as orgIdStr, for the fundings: each id is followed by a comma.
     */
    public String acctIdStr;

    public AcUserCon() {
    }
}
