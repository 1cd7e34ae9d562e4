/*
 * Holds one registration field setting as filled by getBorrRegForAccount and written back by
 * updateCiBorrReg. It carries texts in two languages, display and edit flags, type and validation
 * strings, sort order and audit data. All values are plain fields behind getters and setters with
 * no checks. clone makes a field-by-field copy and toString lists every field.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class CiBorrRegCon implements Cloneable {

	/**
	 * The key under which getBorrRegForAccount stores the object, and the first value
	 * updateCiBorrReg sends.
	 */
	private Integer ciBorrRegId;
	private Integer geOrgIdAccount;
	private Integer geOrgGroupId;
	/**
	 * Compared with "sms" when the SMS module is off; that row's mandatory, visable and borrUpdate
	 * flags are then forced false.
	 */
	private String fieldId;
	private String name_SE;
	private String name_GB;
	private String desc_SE;
	private String desc_GB;
	/**
	 * mandatory, visable and borrUpdate are the flags updateCiBorrReg writes back as 1 or 0;
	 * editable and editableBorrUpdate are only read from the database.
	 */
	private boolean mandatory;
	private boolean visable;
	private boolean editable;
	private String fieldType;
	private String fieldValidation;
	private Integer regType;
	private boolean borrUpdate;
	private boolean editableBorrUpdate;
	/**
	 * Filled from the sort_order column; sortOrderStr is a separate field, and setting one does
	 * not change the other.
	 */
	private Integer sortOrder;
	private String sortOrderStr;
	private String syUserIdCreate;
	/**
	 * Receives the java.sql.Timestamp from the result set, which is accepted here because
	 * Timestamp extends java.util.Date.
	 */
	private Date createDatetime;
	private String syUserIdModify;
	private Date modifyDatetime;

	/**
	 * Object.clone copies each field reference, so the copy shares the same Date objects. Because
	 * the class implements Cloneable, the catch branch, which would return this same object, is
	 * not reached in practice.
	 */
	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getCiBorrRegId() {
		return ciBorrRegId;
	}
	public void setCiBorrRegId(Integer ciBorrRegId) {
		this.ciBorrRegId = ciBorrRegId;
	}
	public Integer getGeOrgIdAccount() {
		return geOrgIdAccount;
	}
	public void setGeOrgIdAccount(Integer geOrgIdAccount) {
		this.geOrgIdAccount = geOrgIdAccount;
	}
	public Integer getGeOrgGroupId() {
		return geOrgGroupId;
	}
	public void setGeOrgGroupId(Integer geOrgGroupId) {
		this.geOrgGroupId = geOrgGroupId;
	}
	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldId) {
		this.fieldId = fieldId;
	}
	public String getName_SE() {
		return name_SE;
	}
	public void setName_SE(String name_SE) {
		this.name_SE = name_SE;
	}
	public String getName_GB() {
		return name_GB;
	}
	public void setName_GB(String name_GB) {
		this.name_GB = name_GB;
	}
	public String getDesc_SE() {
		return desc_SE;
	}
	public void setDesc_SE(String desc_SE) {
		this.desc_SE = desc_SE;
	}
	public String getDesc_GB() {
		return desc_GB;
	}
	public void setDesc_GB(String desc_GB) {
		this.desc_GB = desc_GB;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
	public boolean isVisable() {
		return visable;
	}
	public void setVisable(boolean visable) {
		this.visable = visable;
	}
	public boolean isEditable() {
		return editable;
	}
	public void setEditable(boolean editable) {
		this.editable = editable;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getFieldValidation() {
		return fieldValidation;
	}
	public void setFieldValidation(String fieldValidation) {
		this.fieldValidation = fieldValidation;
	}
	public Integer getRegType() {
		return regType;
	}
	public void setRegType(Integer regType) {
		this.regType = regType;
	}
	
	public boolean isBorrUpdate() {
		return borrUpdate;
	}
	public void setBorrUpdate(boolean borrUpdate) {
		this.borrUpdate = borrUpdate;
	}
	
	public boolean isEditableBorrUpdate() {
		return editableBorrUpdate;
	}
	public void setEditableBorrUpdate(boolean editableBorrUpdate) {
		this.editableBorrUpdate = editableBorrUpdate;
	}
	public Integer getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder = sortOrder;
	}
	public String getSortOrderStr() {
		return sortOrderStr;
	}
	public void setSortOrderStr(String sortOrderStr) {
		this.sortOrderStr = sortOrderStr;
	}
	public String getSyUserIdCreate() {
		return syUserIdCreate;
	}
	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}
	public Date getCreateDatetime() {
		return createDatetime;
	}
	public void setCreateDatetime(Date createDatetime) {
		this.createDatetime = createDatetime;
	}
	public String getSyUserIdModify() {
		return syUserIdModify;
	}
	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}
	public Date getModifyDatetime() {
		return modifyDatetime;
	}
	public void setModifyDatetime(Date modifyDatetime) {
		this.modifyDatetime = modifyDatetime;
	}
	
	/**
	 * Builds the text from every field, printing null values as "null".
	 */
	@Override
	public String toString() {
		return "CiBorrRegCon [ciBorrRegId=" + ciBorrRegId + ", geOrgIdAccount=" + geOrgIdAccount + ", geOrgGroupId="
				+ geOrgGroupId + ", fieldId=" + fieldId + ", name_SE=" + name_SE + ", name_GB=" + name_GB + ", desc_SE="
				+ desc_SE + ", desc_GB=" + desc_GB + ", mandatory=" + mandatory + ", visable=" + visable + ", editable="
				+ editable + ", fieldType=" + fieldType + ", fieldValidation=" + fieldValidation + ", regType="
				+ regType + ", borrUpdate=" + borrUpdate + ", editableBorrUpdate=" + editableBorrUpdate
				+ ", sortOrder=" + sortOrder + ", sortOrderStr=" + sortOrderStr + ", syUserIdCreate=" + syUserIdCreate
				+ ", createDatetime=" + createDatetime + ", syUserIdModify=" + syUserIdModify + ", modifyDatetime="
				+ modifyDatetime + "]";
	}

	
}
