/*
 * Holds one cataloging record detail row as public fields; clone makes a shallow copy.
 */
package se.obteza.humlan.database.ca;

/**
 * This class has structure for a cataloging rec detail row.
 */
public class CatRecDetailCon implements Cloneable {
    public Integer     marcStdIdInt;
    public String      conceptIdStr;
    public Integer     marcIdInt;
    public String      fieldCodeStr = "";
    public String      pfCodeStr = "";
    /**
     * Unset indicators read as "_" rather than null or empty, and codes default to "".
     */
    public String      ind1Str = "_";
    public String      ind2Str = "_";
    public Integer     startPosInt;
    public Integer     endPosInt;
    public boolean     importBool = false;

    public Object clone() {
        Object copy;
        try {
            copy=super.clone();
        } catch(CloneNotSupportedException cnse) {
            copy=this;
        }
        return copy;
    }

}
