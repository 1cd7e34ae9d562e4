/*
 * Enumerates, in table order, the entries from GlobalInfo.getAllGePremOrdTabValues(6) whose parent
 * org id equals the given id. The table is loaded once in the constructor; if that throws
 * SQLException, nothing is found. hasMoreElements moves to the next match and keeps it, and
 * nextElement returns that kept entry without moving on, so each nextElement needs a
 * hasMoreElements before it.
 */
package se.obteza.humlan.util;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

import se.obteza.humlan.database.ge.GeOrgPremCon;
import se.obteza.humlan.mainframe.GlobalInfo;

public class PremParent implements Enumeration<GeOrgPremCon> {

    private Integer parentInt;

    private OrderedTable<Integer, GeOrgPremCon> premOrdTab;

    private GeOrgPremCon geOrgPremCon;

    private int premsize;
    /**
     * Index of the next entry to examine; it only moves forward, so an instance can be walked only
     * once.
     */
    private int i = 0;

    public PremParent(Integer parentInt) {
        this.parentInt = parentInt;

        try {
            premOrdTab = GlobalInfo.getAllGePremOrdTabValues(6);
            premsize = premOrdTab.size();
            geOrgPremCon = null;
        } catch (SQLException SQLe) {
            premsize = 0;
            geOrgPremCon = null;
        }
    }

    public boolean hasMoreElements() {
        boolean found = false;

        // Stays null when loading failed.
        if (premOrdTab != null) {
            while (i < premsize) {
                geOrgPremCon = premOrdTab.getAt(i);
                // A null parent id, on either side, never matches.
                if (geOrgPremCon.parentOrgIdInt != null && parentInt != null && geOrgPremCon.parentOrgIdInt.intValue() == parentInt.intValue()) {
                    found = true;
                    i++;
                    break;
                }
                i++;
            }
        }

        // Clearing it makes a following nextElement throw NoSuchElementException.
        if (!found)
            geOrgPremCon = null;

        return found;
    }

    public GeOrgPremCon nextElement() {
        if (geOrgPremCon != null)
            return geOrgPremCon;
        else
            throw new NoSuchElementException();
    }
}
