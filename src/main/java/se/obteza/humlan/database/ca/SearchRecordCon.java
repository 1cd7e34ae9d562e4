/*
 * Holds a cclQuery string, a hit count and a list of SearchInfoCon entries, with a shallow clone.
 */
package se.obteza.humlan.database.ca;

import java.util.ArrayList;

public class SearchRecordCon implements Cloneable
{
	private int noHits;
	private String cclQuery;
	private ArrayList<SearchInfoCon> createInfoCon;

	/**
	 * Methods
	 *
	 * Set/get methods
	 */
	public String getCclQuery()
	{
		return cclQuery;
	}

	public void setCclQuery(String cclQuery)
	{
		this.cclQuery = cclQuery;
	}

	public int getNoHits()
	{
		return noHits;
	}

	public void setNoHits(int noHits)
	{
		this.noHits = noHits;
	}

	public ArrayList<SearchInfoCon> getCreateInfoCon()
	{
		return createInfoCon;
	}

	public void setCreateInfoCon(ArrayList<SearchInfoCon> createInfoCon)
	{
		this.createInfoCon = createInfoCon;
	}

	public Object clone()
	{
		// The clone shares the same ArrayList, so adding to one record's list also changes the
		// other's. The SearchInfoCon elements are not cloned either.
		try
		{
			SearchRecordCon clone = (SearchRecordCon) super.clone();

			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e); // should not happen...
		}

	}

}
