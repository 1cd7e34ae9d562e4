package se.obteza.humlan.database.ca.lexeme;

import java.util.Date;

/**
 * This class is a container for a lexeme area.
 */ 
public class CaLexemeAreaCon{
	
	/**
	 * All fields start as null and are set only through the setters, so any of them may be null.
	 */
	private Integer lexemeAreaId;
	private String lexemeAreaName;
	private String description;
	private String syUserIdCreate;
	/**
	 * The date setters and getters keep the given Date object, so a change made through one
	 * reference is seen by the other.
	 */
	private Date createDateTime;
	private String syUserIdModify;
	private Date modifyDateTime;
	
	public CaLexemeAreaCon() {
	}
	
	/**
	 * @return the lexemeAreaId
	 */
	public Integer getLexemeAreaId() {
		return lexemeAreaId;
	}
	/**
	 * @param lexemeAreaId the lexemeAreaId to set
	 */
	public void setLexemeAreaId(Integer lexemeAreaId) {
		this.lexemeAreaId = lexemeAreaId;
	}
	/**
	 * @return the lexemeAreaName
	 */
	public String getLexemeAreaName() {
		return lexemeAreaName;
	}
	/**
	 * @param lexemeAreaName the lexemeAreaName to set
	 */
	public void setLexemeAreaName(String lexemeAreaName) {
		this.lexemeAreaName = lexemeAreaName;
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the syUserIdCreate
	 */
	public String getSyUserIdCreate() {
		return syUserIdCreate;
	}
	/**
	 * @param syUserIdCreate the syUserIdCreate to set
	 */
	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}
	/**
	 * @return the createDateTime
	 */
	public Date getCreateDateTime() {
		return createDateTime;
	}
	/**
	 * @param createDateTime the createDateTime to set
	 */
	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}
	/**
	 * @return the syUserIdModify
	 */
	public String getSyUserIdModify() {
		return syUserIdModify;
	}
	/**
	 * @param syUserIdModify the syUserIdModify to set
	 */
	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}
	/**
	 * @return the modifyDateTime
	 */
	public Date getModifyDateTime() {
		return modifyDateTime;
	}
	/**
	 * @param modifyDateTime the modifyDateTime to set
	 */
	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
}
