/*
 * Carries arrival data both ways: callers fill ids, dates and search values for Arrival's
 * procedures, and Arrival.checkLocate returns periodListStr and canLocalise in a fresh instance.
 */
package se.obteza.humlan.database.pe;

import java.util.Date;

/**
 * Container class for arrival data
 */
public class ArrivalCon implements Cloneable {

    public int titleID;
    public int catID;
    public String title;
    public String titleNo;
    public int relID;
    public int subID;
    public int periodID;
    public String comment;
    public String premise;
    public boolean registered;
    public boolean complained;
    public int canPlace; 
    public String notation;
    public String release;
    public String ccl;
    public Integer ean;
    public String sisac;
    /**
     * Copies are shallow, so arrivalDate and peArrSubCurCon stay shared and changing either
     * through one copy shows in the other.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Should this ever happen...
            return this;
        }
    }

    public String geOrgIdAccountStr = ""; 
    public String geOrgIdUnitStr = "";
    public String gePremisesIdStr = "";

	public Date arrivalDate;

    public String periodListStr;
    public boolean canLocalise;
    public PeArrSubCurCon peArrSubCurCon;
       
}
