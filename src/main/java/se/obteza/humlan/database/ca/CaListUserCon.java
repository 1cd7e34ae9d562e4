/*
 * Holds one row linking a user to a list type, filled in field by field through setters. There are
 * no getters, and each setter stores its argument as given, null included.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * List user container.
 * <br>Contains a table row from CA_LIST_USER: a user linked to a list type.
 */
public class CaListUserCon {

	/**
	 * Ids are Integer rather than int, so an id that was never set stays null instead of reading
	 * as 0.
	 */
	private Integer caListTypeId;
	private Integer caListUserId;
	private String listTypeName;
	private String syUserId;
	private String firstName;
	private Date createDateTime;
	private Date modifyDateTime;
	private String userIdCreate;
	private String userIdModify;

	public void setCaListTypeId(Integer caListTypeId) {
		this.caListTypeId = caListTypeId;
	}
	public void setCaListUserId(Integer caListUserId) {
		this.caListUserId = caListUserId;
	}
	public void setListTypeName(String listTypeName) {
		this.listTypeName = listTypeName;
	}
	public void setSyUserId(String syUserId) {
		this.syUserId = syUserId;
	}
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	/**
	 * The Date reference is kept, so later changes to that Date object show in this row.
	 */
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
