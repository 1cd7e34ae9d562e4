/*
 * Holds one rejected import post behind getter and setter pairs, with no checks or logic.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

public class RejectedPostsCon {

	/**
	 * Fields are package-private, so code in this package can set them without the setters;
	 * catalogID starts at 0 and the rest at null.
	 */
	int catalogID;
	Date importDate;
	String supplier;
	String titleNo;
	String mainEntry;
	String mediaTypeName;
	String importType;
	String importRule;
	
	public RejectedPostsCon(){}
	
	public int getCatalogID() {
		return catalogID;
	}
	public void setCatalogID(int catalogID) {
		this.catalogID = catalogID;
	}
	/**
	 * Returns the stored Date itself, so changing the returned object changes this record too;
	 * setImportDate likewise keeps the caller's Date.
	 */
	public Date getImportDate() {
		return importDate;
	}
	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}
	public String getSupplier() {
		return supplier;
	}
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	public String getTitleNo() {
		return titleNo;
	}
	public void setTitleNo(String titleNo) {
		this.titleNo = titleNo;
	}
	public String getMainEntry() {
		return mainEntry;
	}
	public void setMainEntry(String mainEntry) {
		this.mainEntry = mainEntry;
	}
	public String getMediaTypeName() {
		return mediaTypeName;
	}
	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}
	public String getImportType() {
		return importType;
	}
	public void setImportType(String importType) {
		this.importType = importType;
	}
	public String getImportRule() {
		return importRule;
	}
	public void setImportRule(String importRule) {
		this.importRule = importRule;
	}	
}
