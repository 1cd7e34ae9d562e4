/*
 * Holds name, address and date fields as public members, with a shallow clone.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Table fields
 *  
 */
public class BorrSparCon implements Cloneable{
	
	public String  
		surNameStr,
		firstNameStr,
		secondNameStr,
		thirdNameStr,
		fourthNameStr,
		fifthNameStr,
		nameStr,
		soSecNrStr,
		streetAdrStr,
		careOfStr,
		postCodeStr,
		cityStr;
	
	public Date
		dateOfBirth,
		effDate;

	
	
	/**
	 * Every String field starts as an empty string rather than null, while dateOfBirth and effDate
	 * start null.
	 */
	public BorrSparCon()
	{
		surNameStr = "";
		firstNameStr = "";
		secondNameStr = "";
		thirdNameStr = "";
		fourthNameStr = "";
		fifthNameStr = "";
		nameStr = "";
		soSecNrStr = "";
		dateOfBirth = null;
		streetAdrStr = "";
		careOfStr = "";
		postCodeStr = "";
		cityStr = "";
		effDate = null;
	}
	


	/**
	 * The copy shares both Date objects; the RuntimeException wrapper cannot trigger while the
	 * class implements Cloneable.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e);
		}
	}

}
