/*
 * Holds one lexeme type row as CaLexemeType.getAll fills it: id, name, description, and who
 * created and last modified it and when. Unlike the lexeme group bean, it does not implement
 * Serializable.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.util.Date;

/**
 * Database representation of the entity CaLexemeType.
 * 
 */

public class CaLexemeTypeCon {

	/**
	 * Used as the key of the table that getAll returns.
	 */
	private Integer lexemeTypeId;
	private String lexemeTypeName;
	private String description;
	private String syUserIdCreate;
	/**
	 * Filled from a JDBC timestamp, so it carries the time of day as well as the date.
	 */
	private Date createDateTime;
	private String syUserIdModify;
	/**
	 * Set from the modify_datetime column by getAll.
	 */
	private Date modifyTimeDate;

	public Integer getLexemeTypeId() {
		return lexemeTypeId;
	}

	public void setLexemeTypeId(Integer lexemeTypeId) {
		this.lexemeTypeId = lexemeTypeId;
	}

	public String getLexemeTypeName() {
		return lexemeTypeName;
	}

	public void setLexemeTypeName(String lexemeTypeName) {
		this.lexemeTypeName = lexemeTypeName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public Date getModifyTimeDate() {
		return modifyTimeDate;
	}

	public void setModifyTimeDate(Date modifyTimeDate) {
		this.modifyTimeDate = modifyTimeDate;
	}	

}
