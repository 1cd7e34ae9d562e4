package se.obteza.humlan.database.sy;

/**
 * Holds a system parameter, kept by its name.
 */
public class SyParamCon implements Cloneable {

    /**
     * Null until set. Unlike valueStr and descStr, it does not start empty.
     */
    public String nameStr;
    /**
     * Value and description start empty, not null: SysParamDlg compares them with the typed text
     * also for a new parameter.
     */
    public String valueStr = "";
    public String descStr = "";
    /**
     * createdStr and modifiedStr also start null.
     */
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }
}
