package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Literature list container: the criteria a literature list is searched and created with.
 */
public class LiteratureListCon {

	private String listName;
	private String cclQuery;
	/**
	 * The int ids and maxNoOfHits start at 0, not null, so an unset value cannot be told from
	 * zero.
	 */
	private int listGroupId;
	private int listTypeId;
	/**
	 * The search period; null when not limited.
	 */
	private Date fromDate;
	private Date toDate;
	private int maxNoOfHits;
	/**
	 * Null when not limited to a number of days.
	 */
	private Integer noOfDays;

	public String getListName() {
		return listName;
	}
	public void setListName(String listName) {
		this.listName = listName;
	}
	public String getCclQuery() {
		return cclQuery;
	}
	public void setCclQuery(String cclQuery) {
		this.cclQuery = cclQuery;
	}
	public int getListGroupId() {
		return listGroupId;
	}
	public void setListGroupId(int listGroupId) {
		this.listGroupId = listGroupId;
	}
	public int getListTypeId() {
		return listTypeId;
	}
	public void setListTypeId(int listTypeId) {
		this.listTypeId = listTypeId;
	}
	public Date getFromDate() {
		// Returns the stored Date itself; changing it changes this criterion.
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	public int getMaxNoOfHits() {
		return maxNoOfHits;
	}
	public void setMaxNoOfHits(int maxNoOfHits) {
		this.maxNoOfHits = maxNoOfHits;
	}
	/**
	 * Null means no limit on days, unlike the int fields, which cannot be null.
	 */
	public Integer getNoOfDays() {
		return noOfDays;
	}
	public void setNoOfDays(Integer noOfDays) {
		this.noOfDays = noOfDays;
	}
}
