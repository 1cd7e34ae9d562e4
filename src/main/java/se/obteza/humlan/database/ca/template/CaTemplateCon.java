/*
 * Holds one template row, with ids and display names for its account organisation, type and group,
 * plus creation and modification audit fields. clone gives the copy its own Date objects, and the
 * equals overload compares the name, type name and group name ignoring case.
 */
package se.obteza.humlan.database.ca.template;

import java.util.Date;

public class CaTemplateCon implements Cloneable {

	private Integer	 	caTemplateId;
	private String 		caTemplateName;
	private Integer		geOrgIdAccount;
	private String		geOrgIdAccountName;
	private Integer		syCaTemplateTypeId;
	private String 		syCaTemplateTypeName;
	private Integer		caTemplateGroupId;
	private String		caTemplateGroupName;
	private String		syUserIdCreate;
	/**
	 * Filled from getTimestamp, so at runtime this can be a java.sql.Timestamp.
	 */
	private Date		createDateTime;
	private String		syUserIdModify;
	private Date		modifyDateTime;	

	
	public Integer  getCaTemplateId() {
		return caTemplateId;
	}

	public void setCaTemplateId(Integer caTemplateId) {
		this.caTemplateId = caTemplateId;
	}
	
	public String  getCaTemplateName() {
		return caTemplateName;
	}
	
	public void setCaTemplateName(String caTemplateName) {
		this.caTemplateName = caTemplateName;
	}

	public Integer getGeOrgIdAccount() {
		return geOrgIdAccount;
	}

	public void setGeOrgIdAccount(Integer geOrgIdAccount) {
		this.geOrgIdAccount = geOrgIdAccount;
	}

	public String getGeOrgIdAccountName() {
		return geOrgIdAccountName;
	}

	public void setGeOrgIdAccountName(String geOrgIdAccountName) {
		this.geOrgIdAccountName = geOrgIdAccountName;
	}

	public Integer getSyCaTemplateTypeId() {
		return syCaTemplateTypeId;
	}

	public void setSyCaTemplateTypeId(Integer syCaTemplateTypeId) {
		this.syCaTemplateTypeId = syCaTemplateTypeId;
	}
	
	public String getSyCaTemplateTypeName() {
		return syCaTemplateTypeName;
	}

	public void setSyCaTemplateTypeName(String syCaTemplateTypeName) {
		this.syCaTemplateTypeName = syCaTemplateTypeName;
	}
	
	public Integer getCaTemplateGroupId() {
		return caTemplateGroupId;
	}

	public void setCaTemplateGroupId(Integer caTemplateGroupId) {
		this.caTemplateGroupId = caTemplateGroupId;
	}
	
	public String getCaTemplateGroupName() {
		return caTemplateGroupName;
	}

	public void setCaTemplateGroupName(String caTemplateGroupName) {
		this.caTemplateGroupName = caTemplateGroupName;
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
			CaTemplateCon templateCon = (CaTemplateCon)super.clone();
			
			if (templateCon.getCreateDateTime() != null) 
				templateCon.setCreateDateTime(new Date(templateCon.getCreateDateTime().getTime()));

			if (templateCon.getModifyDateTime() != null) 
				templateCon.setModifyDateTime(new Date(templateCon.getModifyDateTime().getTime()));

			return templateCon;
		}
		catch (CloneNotSupportedException cnse) {
			return this;
		}
	}
	

	/**
	 * This overloads equals rather than overriding equals(Object). It is true only when all three
	 * names match ignoring case, for example "Loan"/"A"/"G1" against "loan"/"a"/"g1". It is false
	 * if either template name is null. Once the names match, a null type name or group name throws
	 * NullPointerException, and so does a null argument.
	 */
	public boolean equals(CaTemplateCon templateCon) {
		if ( (getCaTemplateName() != null) 							&&
			 (templateCon.getCaTemplateName() != null) 				&&
		     (getCaTemplateName().compareToIgnoreCase(templateCon.getCaTemplateName()) == 0) 									&&
		     (getSyCaTemplateTypeName().compareToIgnoreCase(templateCon.getSyCaTemplateTypeName()) == 0) 						&&
		     (getCaTemplateGroupName().compareToIgnoreCase(templateCon.getCaTemplateGroupName()) == 0)
		  		) 

			return true;
		else 
			return false;
		
	}


}
