/*
 * MarcDetailCon carries one detail row of a field: Marc.getDetailForMarc fills it, and
 * addMarcDetail and updateMarcDetail send its values to the procedures. Several Integer fields,
 * the positions among them, use null for no value, while most strings default to empty.
 */
package se.obteza.humlan.database.ca;

public class MarcDetailCon implements Cloneable {

    /**
     * Shallow copy: the clone shares the validIndicators array with the original, so changing an
     * element changes both.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }

    public Integer idInt;
    public String nameStr = "";
    public String descrStr = "";
    public Integer marcStdIdInt;
    public String marcStdNameStr = "";
    public Integer marcIdInt;
    public String marcNameStr = "";
    public String marcDescrStr = "";
    public String conceptIdStr;
    public String conceptDetailNameStr = "";
    public String conceptDetailDescrStr = "";
    public String conceptNameStr = "";
    public String conceptDescrStr = "";
    public String conceptDetailIdStr = "";
    public Integer conceptDetailTypeSeqInt;
    public Integer marcDetailTypeInt;
    public String pfCodeStr = "";
    public String ind1Str = "";
    public String ind2Str = "";
    public Integer startPosInt;
    public Integer endPosInt;
    public String typeSeqStr = "";
    public boolean repeatablebool = false;
    public boolean mandatorybool = false;
    public boolean protectedBool = false;
    public boolean importBool = false;
    public Integer showOrder;
    public String createdStr;
    public String modifiedStr;
    public String[] validIndicators;
    public int updateTemplate = 1;

}
