/*
 * Holds one lexeme's row data as a plain mutable bean filled through its setters: area and type
 * IDs and names, code, three flags, note and the create/modify audit fields. Copies made with
 * clone do not share the timestamp objects, so a copy can be edited without changing the source.
 * The text form is the lexeme code, with the note appended after a tab when one is set.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.util.Date;

/**
 * This class is a container for a lexeme.
 *
 */

public class CaLexemeCon implements Cloneable{
	
	private boolean isLexeme; 

	private Integer lexemeId;
	private Integer lexemeAreaId; 	
	private String lexemeAreaName;
	private Integer lexemeTypeId;
	private String lexemeTypeName;
	private String lexemeCode;
	private boolean authorize;
	private boolean signature;
	private boolean fuzzy;
	private String note;
	private String syUserIdCreate;
	private Date createDateTime;
	private String syUserIdModify;
	private Date modifyDateTime;

	public CaLexemeCon() {
	}
	
	public boolean isLexeme() {
		return isLexeme;
	}

	public void setLexeme(boolean isLexeme) {
		this.isLexeme = isLexeme;
	}

	public Integer getLexemeId() {
		return lexemeId;
	}
	public void setLexemeId(Integer lexemeId) {
		this.lexemeId = lexemeId;
	}
	public Integer getLexemeAreaId() {
		return lexemeAreaId;
	}
	public void setLexemeAreaId(Integer lexemeAreaId) {
		this.lexemeAreaId = lexemeAreaId;
	}
	public String getLexemeAreaName() {
		return lexemeAreaName;
	}
	public void setLexemeAreaName(String lexemeAreaName) {
		this.lexemeAreaName = lexemeAreaName;
	}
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
	public String getLexemeCode() {
		return lexemeCode;
	}
	public void setLexemeCode(String lexemeCode) {
		this.lexemeCode = lexemeCode;
	}
	public boolean isAuthorize() {
		return authorize;
	}
	public void setAuthorize(boolean authorize) {
		this.authorize = authorize;
	}
	public boolean isSignature() {
		return signature;
	}
	public void setSignature(boolean signature) {
		this.signature = signature;
	}
	public boolean isFuzzy() {
		return fuzzy;
	}
	public void setFuzzy(boolean fuzzy) {
		this.fuzzy = fuzzy;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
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
			// The superclass copy is shallow and shares every reference field. That is harmless
			// for the immutable Strings and Integers but not for the mutable Date fields handled
			// below.
			CaLexemeCon lexeme = (CaLexemeCon) super.clone();

			// Each non-null timestamp is replaced by a new Date with the same millisecond value; a
			// null one stays null.
			if (lexeme.createDateTime != null) {
				lexeme.createDateTime = new Date(createDateTime.getTime());
			}
			
			if (lexeme.modifyDateTime != null) {
				lexeme.modifyDateTime = new Date(modifyDateTime.getTime());
			}

			return lexeme;
		} catch (CloneNotSupportedException e) {
			
			// Because the class implements Cloneable, super.clone does not throw here; this branch
			// only satisfies the checked exception.
			return this;
		}
	}
	
	@Override
	public String toString() {
	    
	    // For code "K1" and note "old form" the result is "K1\told form"; with a null note it is
	    // just "K1".
	    if (getNote() != null) {
	        return getLexemeCode()+"\t"+getNote();
	    }
        return getLexemeCode();
	}
}
