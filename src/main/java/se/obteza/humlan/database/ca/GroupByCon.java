/*
 * Holds one group-by entry as a name, a search code and a hit count, each behind a plain getter
 * and setter, with clone giving a separate holder.
 */
package se.obteza.humlan.database.ca;

/**
 * The class <code>GroupByCon</code> holds a group-by name together with
 * its search code and number of hits.
 *
 */
public class GroupByCon implements Cloneable {

    /**
     * The indices 0, 1 and 2 follow the declaration order of the three fields below; nothing in
     * this class reads them.
     */
    public static final int GROUP_BY_NAME = 0;
    public static final int SEARCH_CODE = 1;
    public static final int NO_OF_HITS = 2;
    private String groupByName;
    private String searchCode;
    private Integer nofHits;


    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public String getGroupByName() {
        return groupByName;
    }

    public void setGroupByName(String groupByName) {
        this.groupByName = groupByName;
    }

    public String getSearchCode() {
        return searchCode;
    }

    public void setSearchCode(String searchCode) {
        this.searchCode = searchCode;
    }

    public Integer getNofHits() {
        return nofHits;
    }

    public void setNofHits(Integer nofHits) {
        this.nofHits = nofHits;
    }

}
