/*
 * Holds detailed borrower search fields as public members, with a shallow clone.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * The information concerning the search
 *  
 */
public class BorrSearchDetCon
	implements Cloneable
{
	public Integer borrIdInt;
	public	Date birthDate;
	/**
	 * Both flags start false, and every other field starts null.
	 */
	public	boolean 
		acctbool = false, 
		is_borr  = false;

	public String 
		firstNameStr; 
	public String 
		socSecNoStr,
		orgNameStr;
	public String
		surNameStr,
		areaCodeStr,
		localCodeStr;
	public String
		phoneTypeStr,
		phonePlaceStr;
	public String
		addressStr;
	public String
		addressPlaceStr;	
	public String 
		emailStr;
	public String
		commentStr,
		cathStr,
		grpStr,
		extra1Str,
		extra2Str,
		cityStr,
		zipStr,
		geOrgUnitName,
		ciClassName;
	/**
	 * super.clone shares the birthDate object with the copy; the catch returning this cannot run
	 * while the class implements Cloneable.
	 */
	@Override 
	public Object clone()
	{
		try 
		{ 
			return super.clone(); 
		} 
		catch(CloneNotSupportedException e) 
		{ 
			return this;
		}
	}
	

}
