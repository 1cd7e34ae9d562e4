package se.obteza.humlan.database.ca;

/**
 * This class contains data for a temporary copy.
 */


public class CaTempCopyCon {

    /**
     * Author of copied document.
     */
    public String authorStr;

    /**
     * Title of copied document.
     */
    public String titleStr;

    /**
     * Objekt code of temporary copy.
     */
    public String objCodeStr;

    /**
     * Medie code of temporary copy.
     */
    public String medieCodeStr;

}
