/*
 * Holds borrower search criteria as public fields, with a shallow copy through clone.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * The information concerning the search
 *  
 */
public class BorrSearchCon
	implements Cloneable
{
	
	public Integer
		acctOrgIdInt,
		ciBorrCatId,
		ciBorrGrpId,
		ciBorrExtra1Id,
		ciBorrExtra2Id,
		ciClassId,
		geOrgIdUnit,
		borrIdInt,
		invoiceNumInt;
	
	public	Date birthDate;
		
	public String 
		borrCardStr,
		socSecNoStr,
		commentStr,
		firstNameStr,
		surNameStr,
		orgNameStr,
		freeTxtStr,
		emailAddress,
		phoneStr;
	
	
	/**
	 * super.clone copies field references, so the copy shares the birthDate object; the catch
	 * returning this cannot run while the class implements Cloneable.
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
	
	/**
	 * Starts true on each new instance and is carried over by clone.
	 */
	public boolean fuzzyPatronSearch = true;


}
