package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * List group container.
 * <br>Contains a table row from CA_LIST_TYPE: a group of literature lists.
 */
public class ListGroupCon implements Cloneable {

	private Integer listTypeId;
	private String name;
	private String description;
	private String userIdCreate;
	private String userIdModify;
	private Date modifyDateTime;
	private Date createDateTime;

	public Integer getListTypeId() {
		return listTypeId;
	}
	public void setListTypeId(Integer listTypeId) {
		this.listTypeId = listTypeId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getUserIdCreate() {
		return userIdCreate;
	}
	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}
	public String getUserIdModify() {
		return userIdModify;
	}
	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}
	public Date getModifyDateTime() {
		// Returns the stored Date, not a copy; the clone comment relies on callers replacing it
		// rather than changing it in place.
		return modifyDateTime;
	}
	public void setModifyDateTime(Date modifyDateTime) {
		// Keeps the caller's reference, which a clone then shares with the original.
		this.modifyDateTime = modifyDateTime;
	}
	public Date getCreateDateTime() {
		return createDateTime;
	}
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	/**
	 * Shallow copy; the dates are shared with the original but are only ever replaced, not
	 * changed in place.
	 */
	@Override
	public Object clone() {
		try {
			// The copy and the original share both Date objects until one of them is replaced
			// through a setter.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should never happen
		}
	}
}
