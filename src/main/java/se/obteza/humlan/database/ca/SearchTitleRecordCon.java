/*
 * Mutable holder for one title row in a title search. It carries a display index, catalog id,
 * title number, title info, author, title, and booking counts split by kind, plus counts of
 * standard copies, orders and stock bookings. Values are stored exactly as set; the class computes
 * none of them and checks no relation between them. Records are gathered in SearchTitleResultsCon
 * under Integer keys.
 */
package se.obteza.humlan.database.ca;

public class SearchTitleRecordCon implements Cloneable
{

	// Instance variables

	private int    index;        // Index
	/**
	 * A primitive int, so a record whose catalog id was never set reads 0.
	 */
	private int    catalogId;    // Catalog id
	private String titleNo;      // Title number
	private String titleInfo;    // Title info
	private String author;       // Author
	private String title;        // Title
	/**
	 * Set directly. Nothing here checks it against the title and copy counts or the active,
	 * inactive and expired counts.
	 */
	private int    totalNoOfBookings;
	private int    noOfTitleBookings;
	private int    noOfCopyBookings;
	private int    noOfActiveBookings;
	private int    noOfInactiveBookings;
	private int    noOfExpiredBookings;

	private int    noOfStandardCopies;
	private int    noOfOrders;
	
	private int noOfStockBookings;


	// Methods

	public Object clone()
	{
		// Every field is a primitive or a String, so the shallow copy from super.clone shares
		// nothing mutable. The class implements Cloneable, so the catch branch only satisfies the
		// checked exception.
		try
		{
			SearchTitleRecordCon clone = (SearchTitleRecordCon) super.clone();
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

	public int getNoOfActiveBookings()
	{
		return noOfActiveBookings;
	}

	public void setNoOfActiveBookings(int noOfActiveBookings)
	{
		this.noOfActiveBookings = noOfActiveBookings;
	}

	public int getNoOfCopyBookings()
	{
		return noOfCopyBookings;
	}

	public void setNoOfCopyBookings(int noOfCopyBookings)
	{
		this.noOfCopyBookings = noOfCopyBookings;
	}

	public int getNoOfExpiredBookings()
	{
		return noOfExpiredBookings;
	}

	public void setNoOfExpiredBookings(int noOfExpiredBookings)
	{
		this.noOfExpiredBookings = noOfExpiredBookings;
	}

	public int getNoOfInactiveBookings()
	{
		return noOfInactiveBookings;
	}

	public void setNoOfInactiveBookings(int noOfInactiveBookings)
	{
		this.noOfInactiveBookings = noOfInactiveBookings;
	}

	public int getNoOfTitleBookings()
	{
		return noOfTitleBookings;
	}

	public void setNoOfTitleBookings(int noOfTitleBookings)
	{
		this.noOfTitleBookings = noOfTitleBookings;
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

	public int getIndex()
	{
		return index;
	}

	/**
	 * Stored as given; nothing ties it to the key the record has in SearchTitleResultsCon's table.
	 */
	public void setIndex(int index)
	{
		this.index = index;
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

	public String getTitleNo()
	{
		return titleNo;
	}

	public void setTitleNo(String titleNo)
	{
		this.titleNo = titleNo;
	}

	public String getAuthor()
	{
		return author;
	}

	public void setAuthor(String author)
	{
		this.author = author;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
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
