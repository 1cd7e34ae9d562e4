/*
 * Mutable holder for one premises row, which GePrem fills and reads through its public fields.
 */
package se.obteza.humlan.database.ge;

public class GePremCon implements Cloneable {
    public int idint;
    public String codeStr;
    public String nameStr;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return this;
    }

    public String descStr = "";
    public Integer accountIdInt;
    public Integer locIdInt;
    public Integer geOrgId;
    public boolean visibleExternal = false;
    public String createdStr;
    public String modifiedStr;
    public String orgStr;
    public String caAgeIdStr;
    public String shortNameStr;

    @Override
    public String toString() {
        return this.shortNameStr;
    }
}
