/*
 * Holds one saved search of a user: the phrase as typed, the CCL query behind it, when it was last
 * used and how many hits it gave, plus who created and changed it and when. The first six fields
 * have getter and setter pairs, while the four audit fields have setters only.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * User search query container.
 * <br>Contains a table row from CA_USER_SEARCH_QUERIES: a search a user has saved.
 */
public class CaUserSearchQueriesCon {

	private Integer caUserSearchQueriesId;
	private String userId;
	private String searchPhrase;
	private String cclQuery;
	private Date latestUsedDatetime;
	/**
	 * Integer rather than int, so a hit count that was never set is null rather than 0.
	 */
	private Integer latestNoOfHits;
	private Date createDateTime;
	private Date modifyDateTime;
	private String userIdCreate;
	private String userIdModify;

	public Integer getCaUserSearchQueriesId() {
		return caUserSearchQueriesId;
	}
	public void setCaUserSearchQueriesId(Integer caUserSearchQueriesId) {
		this.caUserSearchQueriesId = caUserSearchQueriesId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSearchPhrase() {
		return searchPhrase;
	}
	public void setSearchPhrase(String searchPhrase) {
		this.searchPhrase = searchPhrase;
	}
	public String getCclQuery() {
		return cclQuery;
	}
	public void setCclQuery(String cclQuery) {
		this.cclQuery = cclQuery;
	}
	public Date getLatestUsedDatetime() {
		return latestUsedDatetime;
	}
	/**
	 * Stores the Date reference as passed, so changing that Date later also changes what
	 * getLatestUsedDatetime returns.
	 */
	public void setLatestUsedDatetime(Date latestUsedDatetime) {
		this.latestUsedDatetime = latestUsedDatetime;
	}
	public Integer getLatestNoOfHits() {
		return latestNoOfHits;
	}
	public void setLatestNoOfHits(Integer latestNoOfHits) {
		this.latestNoOfHits = latestNoOfHits;
	}
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}
	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}
	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}
}
