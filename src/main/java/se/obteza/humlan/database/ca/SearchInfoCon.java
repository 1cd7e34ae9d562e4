/*
 * Holds an id, a hit count and a sort timestamp. The constants 0, 1 and 2 are named after those
 * three fields, but nothing in this class reads them.
 */
package se.obteza.humlan.database.ca;

import java.sql.Timestamp;

public class SearchInfoCon implements Cloneable
{
	public static final int ID = 0;

	public static final int NO_HITS = 1;

	public static final int SORT_DATE = 2;

	// Instance variables
	private int noHits;
	private int id;
	private Timestamp sortDate;

	/**
	 * Methods
	 *
	 * Set/get methods
	 */
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getNoHits()
	{
		return noHits;
	}

	public void setNoHits(int noHits)
	{
		this.noHits = noHits;
	}

	public Timestamp getSortDate()
	{
		return sortDate;
	}

	public void setSortDate(Timestamp sortDate)
	{
		this.sortDate = sortDate;
	}

	public Object clone()
	{
		// Shallow copy: the int fields are copied, but the clone shares the same Timestamp object.
		try
		{
			SearchInfoCon clone = (SearchInfoCon) super.clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e); // should not happen...
		}

	}

}
