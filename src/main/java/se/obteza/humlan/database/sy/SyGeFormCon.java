package se.obteza.humlan.database.sy;

/**
 * This class contains data to a sy_ge_format/syge_msg_template posting
 *
 *
 */
public class SyGeFormCon implements Cloneable {

    /**
     * Contains the template id of the template
     */
    public Integer formIdInt = null;

    /**
     * Contains the template type of the template
     */
    public Integer typeIdInt = null;

    /**
     * Contains the sending method of the template
     */
    public Integer sendMethIdInt = null;

    /**
     * Contains the print area of the template
     */
    public Integer areaIdInt = null;

    /**
     * Contains the name of the template
     */
    public String textStr = null;

    /**
     * Used to clone this object
     */
    public Object clone() {
        // The class only implements Cloneable, so the shallow copy from Object.clone normally
        // succeeds.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Returning this on failure means callers then share the original; it is reached only
            // if cloning is refused.
            return this;
        }
    }
}
