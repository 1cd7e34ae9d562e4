/*
 * Holds one location type row: id, name, description, a floating valid-to date with its day count,
 * and audit fields. CaLocationType.getAll fills it, and insert and update read from it. Cloning
 * gives a separate bean with the same values.
 */
package se.obteza.humlan.database.ca.location;

import java.util.Date;

/**
 * Database representation of the entity CaLocationType.
 * 
 */

public class CaLocationTypeCon  implements Cloneable  {
	
	private Integer caLocTypeId;
	private String locTypeName;
	private String description;
	private Date floatingValidTo;
	/**
	 * An Integer so that null can mean no value; getAll sets null when the column is NULL.
	 */
	private Integer daysToFloat;
	private String syUserIdCreate;
	private Date createDateTime;
	private String syUserIdModify;
	private Date modifyDateTime;

	public Integer getCaLocTypeId() {
		return caLocTypeId;
	}

	public void setCaLocTypeId(Integer caLocTypeId) {
		this.caLocTypeId = caLocTypeId;
	}

	public String getLocTypeName() {
		return locTypeName;
	}

	public void setLocTypeName(String locTypeName) {
		this.locTypeName = locTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getFloatingValidTo() {
		return floatingValidTo;
	}

	public void setFloatingValidTo(Date floatingValidTo) {
		this.floatingValidTo = floatingValidTo;
	}

	public Integer getDaysToFloat() {
		return daysToFloat;
	}

	public void setDaysToFloat(Integer daysToFloat) {
		this.daysToFloat = daysToFloat;
	}

	public String getSyUserIdCreate() {
		return syUserIdCreate;
	}

	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getSyUserIdModify() {
		return syUserIdModify;
	}

	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}

	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
	
    @Override
    public Object clone() { 
        try { 
            return super.clone(); 
        } catch (CloneNotSupportedException e) { 
            // Not reached, because this class implements Cloneable; returning this keeps the
            // method free of a checked exception.
            return this; 
        } 
    }

}
