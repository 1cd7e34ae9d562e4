/*
 * Holds public fields that callers read and assign directly, with a clone that makes a shallow
 * copy.
 */
package se.obteza.humlan.database.il;

import java.util.Date;

public class IlLoanSearchCurCon implements java.lang.Cloneable
{
	/**
	  * clone
	  * 
	  * @return Object
	  */
	 public Object clone()
	 {
	 	try
	 	{
	 		// The copy shares the mutable statusDate and order_date Date objects with this
	 		// instance.
	 		return super.clone();
	 	}
	 	catch (CloneNotSupportedException e)
	 	{
	 		// This cannot be reached while the class implements Cloneable; if it were, the caller
	 		// would get this same instance rather than a copy.
	 		return this;
	 	}
	 }
	 
	public Integer caCatalogIDInt = null;
	public Integer statusInt = null; 
	public Integer ciBorrIDInt = null;
	public String ciBorrNameStr = "";
	public Integer ilLoanIDInt = null;
	public String locationMarcStr = "";
	public String statusStr;
	public Date statusDate;
	public String authorStr;
	public String titleStr;
	public String remarkStr; 
	public String medieTypeStr; 
	public String languageStr; 		
	public Date order_date;
	public Integer geOrgIdDeliverTo;
	
	
}
