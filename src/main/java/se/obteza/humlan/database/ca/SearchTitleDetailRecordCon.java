/*
 * Mutable holder for detail figures of one title: catalog id, ge_org_id_unit, title info, and
 * counts of bookings, standard copies, orders and stock bookings. The counts are plain ints, so
 * any left unset read 0. No value is derived from another.
 */
package se.obteza.humlan.database.ca;

public class SearchTitleDetailRecordCon implements Cloneable
{
	// Instance variables

	private int    catalogId;    // Catalog id
	/**
	 * Its accessors keep the same underscored name, getGe_org_id_unit and setGe_org_id_unit.
	 */
	private int    ge_org_id_unit;

	private String titleInfo;    // Title info
	private int    totalNoOfBookings;

	private int    noOfStandardCopies;
	private int    noOfOrders;

	private int    noOfStockBookings;
	
	public Object clone()
	{
		// Every field is a primitive or a String, so the shallow copy shares nothing mutable with
		// the original.
		try
		{
			SearchTitleDetailRecordCon clone = 
				(SearchTitleDetailRecordCon) super.clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e); // should not happen...
		}

	}

	public int getCatalogId()
	{
		return catalogId;
	}

	public void setCatalogId(int catalogId)
	{
		this.catalogId = catalogId;
	}

	public int getGe_org_id_unit()
	{
		return ge_org_id_unit;
	}

	public void setGe_org_id_unit(int ge_org_id_unit)
	{
		this.ge_org_id_unit = ge_org_id_unit;
	}

	public String getTitleInfo()
	{
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo)
	{
		this.titleInfo = titleInfo;
	}

	public int getTotalNoOfBookings()
	{
		return totalNoOfBookings;
	}

	public void setTotalNoOfBookings(int totalNoOfBookings)
	{
		this.totalNoOfBookings = totalNoOfBookings;
	}
	
	public int getNoOfStandardCopies()
	{
		return noOfStandardCopies;
	}

	public void setNoOfStandardCopies(int noOfStandardCopies)
	{
		this.noOfStandardCopies = noOfStandardCopies;
	}

	public int getNoOfOrders()
	{
		return noOfOrders;
	}

	public void setNoOfOrders(int noOfOrders)
	{
		this.noOfOrders = noOfOrders;
	}

	public int getNoOfStockBookings()
	{
		return noOfStockBookings;
	}

	public void setNoOfStockBookings(int noOfStockBookings)
	{
		this.noOfStockBookings = noOfStockBookings;
	}


}
