/*
 * Pairs a hit count with an OrderedTable of title records under Integer keys. noHits is set apart
 * from the table's size, and the table stays null until its setter is called.
 */
package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

public class SearchTitleResultsCon
{
	// Instance variables
	private int                                  noHits;
	private OrderedTable<Integer, SearchTitleRecordCon> searchTitleRecordCon;

	public int getNoHits()
	{
		return noHits;
	}

	public void setNoHits(int noHits)
	{
		this.noHits = noHits;
	}

	public OrderedTable<Integer, SearchTitleRecordCon> getSearchTitleRecordCon()
	{
		return searchTitleRecordCon;
	}

	public void setSearchTitleRecordCon(
			OrderedTable<Integer, SearchTitleRecordCon> searchTitleRecordCon)
	{
		this.searchTitleRecordCon = searchTitleRecordCon;
	}
}
