package se.obteza.humlan.database.ci;

import java.util.Date;

import se.obteza.humlan.database.DTOBase;

/**
 * Contains the data of a reminder message status. The id stays null until the status is stored.
 */
public class CiRemMsgStatusCon extends DTOBase<Integer> implements Cloneable {

	/**
	 * Boxed like the ids of the other statuses, so an unset organisation reads null.
	 */
	private Integer accountOrgId;
	private String name;
	private String code;
	private String createdBy;
	/**
	 * The getters and setters pass these Date objects by reference, so a date changed outside
	 * changes this status too.
	 */
	private Date created;
	private String modifiedBy;
	private Date modified;

	public CiRemMsgStatusCon() {
		super(null);
	}

	public void setAccountOrgId(Integer accountOrgId) {
		this.accountOrgId = accountOrgId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public String getModifiedBy() {
		return modifiedBy;
	}

	public void setModifiedBy(String modifiedBy) {
		this.modifiedBy = modifiedBy;
	}

	public Date getModified() {
		return modified;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/**
	 * Shallow copy; the dates are shared with the original.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // Cannot happen, the class is Cloneable
		}
	}
}
