package se.obteza.humlan.database.ci;

/**
 * This class is a container object for the Giro Type properties.
 *
 */

public class GiroTypeCon implements Cloneable {

    // Fields *****************************************************************

    /**
     * Giro Type ID as Integer.
     *
     */
    public Integer ciGiroTypeIDInt = null;


    /**
     * Giro Type name property as String.
     *
     */
    public String nameStr = "";


    /**
     * Information about the creation and creator as String.
     *
     */
    public String createdStr = "";


    /**
     * Information about the last modification and modifier as String.
     *
     */
    public String modifiedStr = "";


    // Methods ****************************************************************

    /**
     * The clone method returns a shallow clone of this GiroTypeCon
     * Object.
     *
     * @return the shallow clone of the GiroType connector
     *         object.
     */
    @Override
    public Object clone() {
        // Because the class is Cloneable, super.clone copies the fields, and the clone shares the
        // same String objects.
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This branch cannot run for a Cloneable class; if it did, the caller would get this
            // same object back.
            return this;
        }
    }

} // End of GiroTypeCon
