/*
 * Holds one overdue fee rule's id, name and created and modified texts, with clone giving a
 * field-by-field copy.
 */
package se.obteza.humlan.database.ci;

public class OverdueFeeRuleCon implements Cloneable {
	
	public Object clone(){
		try {
			return super.clone();	
		} catch (CloneNotSupportedException e){
			return this;
		}
	}
	
	public Integer ciOrverdueFeeRuleIDInt = null;
	public String nameStr = "";
	public String createdStr = "";
  	public String modifiedStr = "";

}
