/*
 * Mutable holder for one row of a booking search result: booking, catalog and borrower ids,
 * descriptive text, dates, catch details and several boolean flags, with getters, setters and a
 * shallow clone. The setters only store their arguments; nothing is validated or derived, so each
 * flag is independent of the id fields it sits next to. Records are gathered in
 * SearchBookingResultsCon under Integer keys.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class SearchBookingRecordCon implements Cloneable
{
	// Instance variables

	private int      index;               // Index

	/**
	 * A primitive int, so a record whose id was never set reads 0.
	 */
	private int      caBookingId;

	private boolean  globalBooking;

	private int      serialBookingOrder;

	private int      caCatalogId;

	private String   titleInfo;           // Title info

	/**
	 * Unlike the int ids, this Integer can hold null when there is no borrower reference.
	 */
	private Integer  ciBorrId;            // Reference to borrower
	private String   borrowerInfo;        // Borrower info
	private String   borrCatName;         // Borrower category name

	/**
	 * These Date fields are mutable objects, and clone copies only their references, so a clone
	 * and its original share the same Date instances.
	 */
	private Date     bookingDateTime;     // Booking date, time
	private Date     validFromDate;       // Valid from date
	private Date     validToDate;         // Valid to date

	// Level info columns

	private String   responsibleUnit;     // Responsible unit 

	private String   getAtUnit;           // Pickup unit

	private String   label;               // Label

	// Catched info columns (if booking catched)

	private Date     caughtDateTime;      // Catch date, time
	/**
	 * Reached through getCaughtAt and setCaughtAt; the setter assigns without this. because the
	 * field's capitalised name differs from the parameter name.
	 */
	private String   CaughtAt;
	
	// Message columns (if message sent)

	private boolean  bookingMessageSent;  // Message sent

	// Flags

	private boolean  orderExists;         // Order exists
	
	
	/**
	 * Defaults to 0. catchFirstExists is stored separately and is not derived from this id.
	 */
	private int catchFirstResId;
	
	/**
	 * Defaults to 0. serialBookingExists is stored separately and is not derived from this id.
	 */
	private int serialBookingId;

	private boolean  catchFirstExists;    // Catch first exists

	private boolean  serialBookingExists; // Serial booking exists

	// Other columns
	private boolean  labelExists;         // Label exists


	// Methods


	public boolean isLabelExists()
	{
		return labelExists;
	}

	public void setLabelExists(boolean labelExists)
	{
		this.labelExists = labelExists;
	}

	public boolean isCatchFirstExists()
	{
		return catchFirstExists;
	}

	public void setCatchFirstExists(boolean catchFirstExists)
	{
		this.catchFirstExists = catchFirstExists;
	}

	public boolean isSerialBookingExists()
	{
		return serialBookingExists;
	}

	public void setSerialBookingExists(boolean serialBookingExists)
	{
		this.serialBookingExists = serialBookingExists;
	}

	public Object clone()
	{
		// super.clone copies every field shallowly. Primitives and Strings need nothing more, but
		// the Date fields stay shared. The class implements Cloneable, so the catch branch only
		// satisfies the checked exception.
		try
		{
			SearchBookingRecordCon clone = (SearchBookingRecordCon) super
					.clone();
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new RuntimeException(e); // should not happen...
		}

	}

	public Date getBookingDateTime()
	{
		return bookingDateTime;
	}

	public void setBookingDateTime(Date bookingDateTime)
	{
		this.bookingDateTime = bookingDateTime;
	}

	public boolean isBookingMessageSent()
	{
		return bookingMessageSent;
	}

	public void setBookingMessageSent(boolean bookingMessageSent)
	{
		this.bookingMessageSent = bookingMessageSent;
	}

	public String getBorrowerInfo()
	{
		return borrowerInfo;
	}

	public void setBorrowerInfo(String borrowerInfo)
	{
		this.borrowerInfo = borrowerInfo;
	}

	public Integer getCiBorrId()
	{
		return ciBorrId;
	}

	public void setCiBorrId(Integer ciBorrId)
	{
		this.ciBorrId = ciBorrId;
	}

	public String getBorrCatName()
	{
		return borrCatName;
	}

	public void setBorrCatName(String borrCatName)
	{
		this.borrCatName = borrCatName;
	}

	public int getCaBookingId()
	{
		return caBookingId;
	}

	public void setCaBookingId(int caBookingId)
	{
		this.caBookingId = caBookingId;
	}

	public String getCaughtAt()
	{
		return CaughtAt;
	}

	public void setCaughtAt(String caughtAt)
	{
		CaughtAt = caughtAt;
	}

	public Date getCaughtDateTime()
	{
		return caughtDateTime;
	}

	public void setCaughtDateTime(Date caughtDateTime)
	{
		this.caughtDateTime = caughtDateTime;
	}

	public String getGetAtUnit()
	{
		return getAtUnit;
	}

	public void setGetAtUnit(String getAtUnit)
	{
		this.getAtUnit = getAtUnit;
	}

	public boolean isGlobalBooking()
	{
		return globalBooking;
	}

	public void setGlobalBooking(boolean globalBooking)
	{
		this.globalBooking = globalBooking;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public boolean isOrderExists()
	{
		return orderExists;
	}

	public void setOrderExists(boolean orderExists)
	{
		this.orderExists = orderExists;
	}

	public String getResponsibleUnit()
	{
		return responsibleUnit;
	}

	public void setResponsibleUnit(String responsibleUnit)
	{
		this.responsibleUnit = responsibleUnit;
	}

	public int getSerialBookingOrder()
	{
		return serialBookingOrder;
	}

	public void setSerialBookingOrder(int serialBookingOrder)
	{
		this.serialBookingOrder = serialBookingOrder;
	}

	public int getCaCatalogId()
	{
		return caCatalogId;
	}

	public void setCaCatalogId(int caCatalogId)
	{
		this.caCatalogId = caCatalogId;
	}

	public String getTitleInfo()
	{
		return titleInfo;
	}

	public void setTitleInfo(String titleInfo)
	{
		this.titleInfo = titleInfo;
	}

	public Date getValidFromDate()
	{
		return validFromDate;
	}

	public void setValidFromDate(Date validFromDate)
	{
		this.validFromDate = validFromDate;
	}

	public Date getValidToDate()
	{
		return validToDate;
	}

	public void setValidToDate(Date validToDate)
	{
		this.validToDate = validToDate;
	}

	public int getIndex()
	{
		return index;
	}

	/**
	 * Stored as given; nothing ties this value to the key the record has in an OrderedTable.
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}

	public int getCatchFirstResId()
	{
		return catchFirstResId;
	}

	public void setCatchFirstResId(int catchFirstResId)
	{
		this.catchFirstResId = catchFirstResId;
	}

	public int getSerialBookingId()
	{
		return serialBookingId;
	}

	public void setSerialBookingId(int serialBookingId)
	{
		this.serialBookingId = serialBookingId;
	}
}
