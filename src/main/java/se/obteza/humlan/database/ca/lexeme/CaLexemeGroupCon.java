/*
 * Holds one lexeme group row. It links a lexeme and its parent to an index parameter, with that
 * parameter's position, length and concatenation settings and audit fields. Each field is set and
 * read through its own accessor, nothing is validated, and any field stays null until set. Every
 * field type (Integer, String, StringBuilder, Date) is itself Serializable, so the whole object
 * can be serialized as is.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.io.Serializable;
import java.util.Date;

/**
 * Database representation of a lexeme group.
 */

public class CaLexemeGroupCon implements Serializable {

	/**
	 * Fixed version number for serialized instances; changing it makes objects serialized earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	private Integer groupLevel;
	private Integer caLexemeId;
	private String caLexemeCode;
	private Integer caLexemeParentId;
	private String caLexemeParentCode;
	private Integer caIndexParamId;
	private String caIndexParamTypeName;
	private String caIndexTypeName;
	private String fieldInfo;
	/**
	 * Start position, start character and length are held as text, not numbers, so callers have to
	 * parse them before doing arithmetic.
	 */
	private String startPos;
	private String startChar;
	private String length;
	private String concatSep;
	private String concatPf;
	/**
	 * A mutable builder rather than a String; the getter hands back this same instance, so text
	 * appended through one reference shows up for every holder of it.
	 */
	private StringBuilder indexParameterDetails;
	private String createdBy;
	private Date created;
	private String modifiedBy;
	private Date modified;

	public CaLexemeGroupCon() {
	}

	/**
	 * Sets only the group level; every other field stays null.
	 */
	public CaLexemeGroupCon(Integer groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Integer getGroupLevel() {
		return groupLevel;
	}

	public void setGroupLevel(Integer groupLevel) {
		this.groupLevel = groupLevel;
	}

	public Integer getCaLexemeId() {
		return caLexemeId;
	}

	public void setCaLexemeId(Integer caLexemeId) {
		this.caLexemeId = caLexemeId;
	}

	public String getCaLexemeCode() {
		return caLexemeCode;
	}

	public void setCaLexemeCode(String caLexemeCode) {
		this.caLexemeCode = caLexemeCode;
	}

	public Integer getCaLexemeParentId() {
		return caLexemeParentId;
	}

	public void setCaLexemeParentId(Integer caLexemeParentId) {
		this.caLexemeParentId = caLexemeParentId;
	}

	public String getCaLexemeParentCode() {
		return caLexemeParentCode;
	}

	public void setCaLexemeParentCode(String caLexemeParentCode) {
		this.caLexemeParentCode = caLexemeParentCode;
	}

	public Integer getCaIndexParamId() {
		return caIndexParamId;
	}

	public String getCaIndexParamTypeName() {
		return caIndexParamTypeName;
	}

	public void setCaIndexParamTypeName(String caIndexParamTypeName) {
		this.caIndexParamTypeName = caIndexParamTypeName;
	}

	public String getCaIndexTypeName() {
		return caIndexTypeName;
	}

	public void setCaIndexTypeName(String caIndexTypeName) {
		this.caIndexTypeName = caIndexTypeName;
	}

	public String getFieldInfo() {
		return fieldInfo;
	}

	public void setFieldInfo(String fieldInfo) {
		this.fieldInfo = fieldInfo;
	}

	public String getStartPos() {
		return startPos;
	}

	public void setStartPos(String startPos) {
		this.startPos = startPos;
	}

	public String getStartChar() {
		return startChar;
	}

	public void setStartChar(String startChar) {
		this.startChar = startChar;
	}

	public String getLength() {
		return length;
	}

	public void setLength(String length) {
		this.length = length;
	}

	public String getConcatSep() {
		return concatSep;
	}

	public void setConcatSep(String concatSep) {
		this.concatSep = concatSep;
	}

	public String getConcatPf() {
		return concatPf;
	}

	public void setConcatPf(String concatPf) {
		this.concatPf = concatPf;
	}

	public StringBuilder getIndexParameterDetails() {
		return indexParameterDetails;
	}

	public void setIndexParameterDetails(StringBuilder indexParameterDetails) {
		this.indexParameterDetails = indexParameterDetails;
	}

	public void setCaIndexParamId(Integer caIndexParamId) {
		this.caIndexParamId = caIndexParamId;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the stored Date itself, not a copy, so changing it changes this object's value; the
	 * modified date behaves the same way.
	 */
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

	@Override
	public String toString(){
		// Joins the lexeme code and the index parameter id with one space, so code "AB" and id 7
		// give "AB 7"; a null value prints as null.
		return getCaLexemeCode() + " " + getCaIndexParamId();
	}

}
