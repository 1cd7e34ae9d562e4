/*
 * Holds one CA_FILTER_USER row as private fields with plain getters and setters and no further
 * logic.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Cataloging user filter container. 
 * <br>Contains a table row from CA_FILTER_USER.
 */

public class CaUserFilterCon {
	
	/**
	 * Identifier of this row.
	 */
	private Integer caFilterUserId;
	private Integer caSearchFilterId;
	private String filterName;
	private String syUserId;
    /**
     * Stored next to syUserId; its value depends entirely on what the caller sets.
     */
    private String syUserName;
	private String userIdCreate;
	/**
	 * java.util.Date is mutable, and the setter stores and the getter returns the same reference.
	 * A caller that changes the returned date therefore changes this container too, and the same
	 * holds for modifyDateTime.
	 */
	private Date createDateTime;
	private String userIdModify;
	private Date modifyDateTime;
	
	
	public Integer getCaFilterUserId() {
		return caFilterUserId;
	}
	public void setCaFilterUserId(Integer caFilterUserId) {
		this.caFilterUserId = caFilterUserId;
	}
	public Integer getCaSearchFilterId() {
		return caSearchFilterId;
	}
	public void setCaSearchFilterId(Integer caSearchFilterId) {
		this.caSearchFilterId = caSearchFilterId;
	}
	public String getFilterName() {
		return filterName;
	}
	public void setFilterName(String filterName) {
		this.filterName = filterName;
	}
	public String getSyUserId() {
		return syUserId;
	}
	public void setSyUserId(String syUserId) {
		this.syUserId = syUserId;
	}
	public String getSyUserName() {
		return syUserName;
	}
	public void setSyUserName(String syUserName) {
		this.syUserName = syUserName;
	}
	public String getUserIdCreate() {
		return userIdCreate;
	}
	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}
	public Date getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}
	public String getUserIdModify() {
		return userIdModify;
	}
	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}
	public Date getModifyDateTime() {
		return modifyDateTime;
	}
	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	
	
}
