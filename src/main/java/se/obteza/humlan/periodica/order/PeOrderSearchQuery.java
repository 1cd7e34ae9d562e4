/*
 * Holds the criteria of an order search as a mutable bean with a plain getter and setter per
 * field, except for setOrgTypeId, which maps -1 to null. Object fields start as null and the three
 * flags start as false until they are set. toString writes part of the state, one field per line.
 */
package se.obteza.humlan.periodica.order;

import java.util.Date;

public class PeOrderSearchQuery {

	/**
	 * Reference-type criteria start as null, so an unset value stays distinct from 0 or an empty
	 * string.
	 */
	private String ccl = null;
	private Integer ean = null;
	private String sisac = null;
	private String articleNumber = null;
	private Integer orgTypeId = null;
	private Integer account = null;
	private Integer supplier = null;
	private Integer stat1 = null;
	private Integer stat2 = null;
	private Integer itemManagement = null;
	private String orderedBy = null;	
    /**
     * active and nonActive are separate flags, so both, either or neither can be set.
     */
    private boolean active = false;
    private boolean nonActive = false;
    private boolean expectancy = false;
    private Date arrivalFromDate = null;
    private Date arrivalToDate = null;
    /**
     * Has no initializer, but as an object field it is null until set.
     */
    private Integer missingReleaseForYear;

	public void setActive(boolean a){
		active = a;
	}

	public boolean isActive(){
		return active;
	}

	public void setNonActive(boolean a){
		nonActive = a;
	}

	public boolean isNonActive(){
		return nonActive;
	}

	/**
	 * Treats -1 as no value: setOrgTypeId(-1) stores null and setOrgTypeId(5) stores 5, so this
	 * setter never leaves -1 behind.
	 */
	public void setOrgTypeId(int orgTypeIdParam){
		if(orgTypeIdParam == -1)
			orgTypeId = null;
		else
			orgTypeId = new Integer(orgTypeIdParam);
	}

	public Integer getOrgTypeId(){
		return orgTypeId;
	}

	public void setCCL(String cclParam){
		ccl = cclParam;
	}

	public String getCCL(){
		return ccl;
	}

	public void setEAN(Integer eanParam){
		ean = eanParam;
	}

	public Integer getEAN(){
		return ean;
	}

	public void setSISAC(String sisacParam){
		sisac = sisacParam;
	}

	public String getSISAC(){
		return sisac;
	}

	public void setArticleNumber(String articleNumberParam){
		articleNumber = articleNumberParam;
	}

	public String getArticleNumber(){
		return articleNumber;
	}

	public void setAccount(Integer accountParam){
		account = accountParam;
	}

	public Integer getAccount(){
		return account;
	}		
	
	public void setSupplier(Integer supplierParam){
		supplier = supplierParam;
	}

	public Integer getSupplier(){
		return supplier;
	}

	public void setStat1(Integer stat1Param){
		stat1 = stat1Param;
	}

	public Integer getStat1(){
		return stat1;
	}

	public void setStat2(Integer stat2Param){
		stat2 = stat2Param;
	}

	public Integer getStat2(){
		return stat2;
	}

	public void setItemManagement(Integer itemManagementParam){
		itemManagement = itemManagementParam;
	}

	public Integer getItemManagement(){
		return itemManagement;
	}

	public void setOrderedBy(String orderedByParam){
		orderedBy = orderedByParam;
	}

	public String getOrderedBy(){
		return orderedBy;
	}

	public void setExpectancy(boolean expectancyParam){
		expectancy = expectancyParam;
	}

	public boolean isExpectancy(){
		return expectancy;
	}

	/**
	 * Returns the stored Date object itself, and the setters keep the caller's reference, so a
	 * later change to that Date changes this query.
	 */
	public Date getArrivalFromDate() {
		return arrivalFromDate;
	}

	public void setArrivalFromDate(Date arrivalFromDate) {
		this.arrivalFromDate = arrivalFromDate;
	}

	public Date getArrivalToDate() {
		return arrivalToDate;
	}

	public void setArrivalToDate(Date arrivalToDate) {
		this.arrivalToDate = arrivalToDate;
	}

	public Integer getMissingReleaseForYear() {
		return missingReleaseForYear;
	}

	public void setMissingReleaseForYear(Integer missingReleaseForYear) {
		this.missingReleaseForYear = missingReleaseForYear;
	}	

	/**
	 * Each line is the field name followed directly by its value, and a null prints as null: with
	 * only ean set to 42, the first line is cclnull and the second is ean42. Only the thirteen
	 * fields from ccl to expectancy are written.
	 */
	public String toString(){
		StringBuilder value = new StringBuilder();

		value.append("ccl");
		value.append(ccl);
		value.append("\n");

		value.append("ean");
		value.append(ean);
		value.append("\n");

		value.append("sisac");
		value.append(sisac);
		value.append("\n");

		value.append("articleNumber");
		value.append(articleNumber);
		value.append("\n");
		
		value.append("account");
		value.append(account);
		value.append("\n");

		value.append("supplier");
		value.append(supplier);
		value.append("\n");

		value.append("stat1");
		value.append(stat1);
		value.append("\n");

		value.append("stat2");
		value.append(stat2);
		value.append("\n");

		value.append("itemManagement");
		value.append(itemManagement);
		value.append("\n");

		value.append("orderedBy");
		value.append(orderedBy);
		value.append("\n");

		value.append("active");
		value.append(active);
		value.append("\n");

		value.append("nonActive");
		value.append(nonActive);
		value.append("\n");

		value.append("expectancy");
		value.append(expectancy);
		value.append("\n");

		return value.toString();
	}
}
