/*
 * Mutable holder for one GUI parameter row as OpGuiParam moves it between the database and
 * callers. getValues fills every field, while insert and update read only some of them, and the
 * creator and modifier fields are read back but never sent. clone gives an independent copy that
 * includes its own Date objects.
 */
package se.obteza.humlan.database.opac;

import java.util.Date;

public class OpGuiParamCon implements Cloneable {

	/**
	 * Row id: the key in getValues' table and the row update writes to. insert does not send it
	 * but returns the new id instead.
	 */
	private Integer opGuiParamId;
	/**
	 * Sent on insert but not on update.
	 */
	private Integer syOpGuiParamId;
	private String syOpGuiParamName;
	private Integer syOpGuiParamUnitId;
	private String syOpGuiParamUnitName;
	/**
	 * Filled by getValues, but insert takes the account organisation from GlobalInfo instead.
	 */
	private Integer geOrgIdAccount;
	private String geOrgName;
	private String syUserId;
	/**
	 * Null when the stored column is NULL, as are caPublTypeId and mediaTypeId, because getValues
	 * checks wasNull for these three only.
	 */
	private Integer caCatalogTypeId;
	private String caCatalogTypeName;
	private Integer caPublTypeId;
	private String caPublTypeCode;
	private String caObjectCodeId;
	private String caObjectCodeName;
	private Integer mediaTypeId;
	private String mediaTypeName;
	/**
	 * The parameter value text, sent by both insert and update.
	 */
	private String opGuiParamValue;
	/**
	 * The audit fields, from here through modifyDateTime, are only filled from the database;
	 * insert and update never send them.
	 */
	private String syUserIdCreate;
	private Date createDateTime;
	private String syUserIdModify;
	private Date modifyDateTime;
	
	
	public Integer getOpGuiParamId() {
		return opGuiParamId;
	}
	public void setOpGuiParamId(Integer opGuiParamId) {
		this.opGuiParamId = opGuiParamId;
	}
	public Integer getSyOpGuiParamId() {
		return syOpGuiParamId;
	}
	public void setSyOpGuiParamId(Integer syOpGuiParamId) {
		this.syOpGuiParamId = syOpGuiParamId;
	}
	public String getSyOpGuiParamName() {
		return syOpGuiParamName;
	}
	public void setSyOpGuiParamName(String syOpGuiParamName) {
		this.syOpGuiParamName = syOpGuiParamName;
	}
	public Integer getSyOpGuiParamUnitId() {
		return syOpGuiParamUnitId;
	}
	public void setSyOpGuiParamUnitId(Integer syOpGuiParamUnitId) {
		this.syOpGuiParamUnitId = syOpGuiParamUnitId;
	}
	public String getSyOpGuiParamUnitName() {
		return syOpGuiParamUnitName;
	}
	public void setSyOpGuiParamUnitName(String syOpGuiParamUnitName) {
		this.syOpGuiParamUnitName = syOpGuiParamUnitName;
	}
	public Integer getGeOrgIdAccount() {
		return geOrgIdAccount;
	}
	public void setGeOrgIdAccount(Integer geOrgIdAccount) {
		this.geOrgIdAccount = geOrgIdAccount;
	}
	public String getGeOrgName() {
		return geOrgName;
	}
	public void setGeOrgName(String geOrgName) {
		this.geOrgName = geOrgName;
	}
	public String getSyUserId() {
		return syUserId;
	}
	public void setSyUserId(String syUserId) {
		this.syUserId = syUserId;
	}
	public Integer getCaCatalogTypeId() {
		return caCatalogTypeId;
	}
	public void setCaCatalogTypeId(Integer caCatalogTypeId) {
		this.caCatalogTypeId = caCatalogTypeId;
	}
	public String getCaCatalogTypeName() {
		return caCatalogTypeName;
	}
	public void setCaCatalogTypeName(String caCatalogTypeName) {
		this.caCatalogTypeName = caCatalogTypeName;
	}
	public Integer getCaPublTypeId() {
		return caPublTypeId;
	}
	public void setCaPublTypeId(Integer caPublTypeId) {
		this.caPublTypeId = caPublTypeId;
	}
	public String getCaPublTypeCode() {
		return caPublTypeCode;
	}
	public void setCaPublTypeCode(String caPublTypeCode) {
		this.caPublTypeCode = caPublTypeCode;
	}
	public String getCaObjectCodeId() {
		return caObjectCodeId;
	}
	public void setCaObjectCodeId(String caObjectCodeId) {
		this.caObjectCodeId = caObjectCodeId;
	}
	public String getCaObjectCodeName() {
		return caObjectCodeName;
	}
	public void setCaObjectCodeName(String caObjectCodeName) {
		this.caObjectCodeName = caObjectCodeName;
	}
	public Integer getMediaTypeId() {
		return mediaTypeId;
	}
	public void setMediaTypeId(Integer mediaTypeId) {
		this.mediaTypeId = mediaTypeId;
	}
	public String getMediaTypeName() {
		return mediaTypeName;
	}
	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}
	public String getOpGuiParamValue() {
		return opGuiParamValue;
	}
	public void setOpGuiParamValue(String opGuiParamValue) {
		this.opGuiParamValue = opGuiParamValue;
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
	
    /**
     * Starts from the shallow copy of Object.clone, so Strings and Integers are shared, and those
     * cannot be changed in place. The two Dates get their own copies because a Date can be changed
     * through its setters. If cloning fails, it returns this object itself.
     */
    public Object clone() {
    	try { 
    		OpGuiParamCon opGuiParamCon = (OpGuiParamCon) super.clone(); 
    		
    		// We need to clone all of the date objects...
    		if(opGuiParamCon.createDateTime!=null){
    			// Copies from this.createDateTime, which is non-null whenever the clone's field
    			// is, since both hold the same reference after super.clone.
    			opGuiParamCon.createDateTime = new Date(this.createDateTime.getTime());
    		}
    		if(opGuiParamCon.modifyDateTime!=null){
    			opGuiParamCon.modifyDateTime = new Date(this.modifyDateTime.getTime());
    		}
    		return opGuiParamCon; 
    	} catch (CloneNotSupportedException e) { 
    		return this; 
    	}
    }
}
