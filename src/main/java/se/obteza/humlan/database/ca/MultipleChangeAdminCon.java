/*
 * Holds one catalog change setting as public fields, filled by MultipleChangeAdmin lookups and
 * read by its insert and update.
 */
package se.obteza.humlan.database.ca;

public class MultipleChangeAdminCon implements Cloneable
{
	/**
	 * Shallow copy; the catch is unreachable because the class implements Cloneable.
	 */
	public Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return this;
		}
	}

	public Integer caCatalogChangeSettingIdInt = null;
	public String nameStr = "";	
	public String descriptionStr = "";	
	public Integer geOrgIdInt = null;
	public Integer marcIdInt = null;
	public Integer marcIdDetailInt = null;
	public Integer marcIdDetailTypeIdInt = null;
	public String fieldDataStr = "";		
	
	public String createdStr = "";	
	public String modifiedStr = "";	
}
