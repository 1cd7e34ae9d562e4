/*
 * Plain data holder with public mutable fields and a clone method that rethrows the checked
 * exception unchecked. defCaLitCatIdInt starts at 2, and the created and modified texts start
 * empty rather than null.
 */
package se.obteza.humlan.database.ca;

public class CaCatFormCon implements Cloneable {

    public Object clone() {
        try {
            return super.clone();
        }catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // should never happen
        }
    }

	public Integer idInt;
	public String nameStr;
	public String objCodeStr;
	public String objCodeExtraStr;
	public Integer publTypeIdInt;
	public String langStr;
	public Integer countryIdInt;
	public String ageClassStr;
	public Integer defCaLitCatIdInt = new Integer(2);
	public Integer txtFldScrollPaneSizeInt;
	public Integer marcScrollPaneSizeInt;

	public String createdStr = "";
	public String modifiedStr = "";
}
