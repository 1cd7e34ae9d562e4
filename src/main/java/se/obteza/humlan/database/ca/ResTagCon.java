/*
 * Plain holder for a tag's id, name, description and created and modified text, copied by shallow
 * clone.
 */
package se.obteza.humlan.database.ca;

public class ResTagCon implements Cloneable {

	public Integer idInt;
	public String nameStr;
	public String descStr;
	public String createdStr;
	public String modifiedStr;
	
	public Object clone() { 
		try { 
			return super.clone(); 
		} 
		catch(CloneNotSupportedException e) { 
			return this;
		} 
	} 
}
