/*
 * Plain holder for a type's id, name, display order, description and created and modified text,
 * copied by shallow clone.
 */
package se.obteza.humlan.database.ca;

public class ResTypeCon implements Cloneable {
	
	public Integer idInt;
	public String nameStr;
	public int showOrderint;
	public String descStr;
	public String createdStr;
	public String modifiedStr;
	
    public Object clone() { 
		try { 
		    return super.clone(); 
		} 
		catch(CloneNotSupportedException e) { 
		    // Cannot be reached, since the class implements Cloneable; returning this keeps the
		    // method free of checked exceptions.
		    return this;
		} 
    } 
}
