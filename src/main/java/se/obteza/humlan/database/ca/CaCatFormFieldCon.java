/*
 * Plain data holder whose id is passed to DTOBase, with public mutable fields and a clone method
 * that turns the checked exception into a RuntimeException. The long and edit flags default to
 * true, the repetition list starts empty, and the created and modified texts start empty.
 */
package se.obteza.humlan.database.ca;

import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DTOBase;

public class CaCatFormFieldCon extends DTOBase<Integer> implements Cloneable {

	public CaCatFormFieldCon(Integer id) {
		super(id);
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should never happen
		}
	}

	public Integer formIdInt;
	public String fieldCodeStr;
	public String ind1Str;
	public String ind2Str;
	public String subFieldCodeStr;
	public String textStr;
	public boolean longbool = true;
	public boolean editbool = true;
	public List<Integer> repetitionInstList = new ArrayList<Integer>();
	public Integer seqInt;

	public String createdStr = "";
	public String modifiedStr = "";
}
