package se.obteza.humlan.database.la;

/** 
 * This class holds information about the external language for the
 * the order.
 * 
 */
public class ExternalLangCon
        implements Cloneable{

    /** Primary id holding the ge_order_language_id */
    public int idint;
    /** name of the language */
    public String nameStr;
    /** description of the language */
    public String descrStr;
    /** default_language the default language */
    public boolean defaultBool;
    /** formatted creation info (time and user) */
    public String createdStr;
    /** formatted last modification info (time and user) */
    public String modifiedStr;

    /**
     * Clones this object and returns the clone.
     */
    public Object clone() {
        try {
            // Shallow copy; the strings are shared, which is harmless as they are immutable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }


}
