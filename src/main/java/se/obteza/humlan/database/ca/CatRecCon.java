package se.obteza.humlan.database.ca;

/**
 * This class has structure for a cataloging rec row: one field of a MARC format.
 */
public class CatRecCon {
    /**
     * Boxed ids may be null; importBool defaults to false, so a new field is not imported.
     */
    public Integer     marcStdIdInt;
    public Integer     marcIdInt;
    public String      conceptIdStr;
    public String      fieldcodeStr;
    public String      nameStr;
    /**
     * True when the field is taken in on import.
     */
    public boolean     importBool;
}
