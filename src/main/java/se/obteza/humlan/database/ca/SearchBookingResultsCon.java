/*
 * Pairs a hit count with an OrderedTable of booking records under Integer keys. noHits is set
 * apart from the table, not counted from it.
 */
package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

public class SearchBookingResultsCon
{
	// Instance variables
	private int                                  noHits;
	/**
	 * Stays null until setSearchBookingRecord is called.
	 */
	private OrderedTable<Integer, SearchBookingRecordCon> searchBookingRecord;

	public int getNoHits()
	{
		return noHits;
	}

	public void setNoHits(int noHits)
	{
		this.noHits = noHits;
	}

	public OrderedTable<Integer, SearchBookingRecordCon> getSearchBookingRecord()
	{
		return searchBookingRecord;
	}

	public void setSearchBookingRecord(OrderedTable<Integer, SearchBookingRecordCon> searchBookingRecord)
	{
		this.searchBookingRecord = searchBookingRecord;
	}
}
