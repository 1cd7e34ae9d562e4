/*
 * Carries the criteria for the order search as boxed Integer, Date and String values, so an unset
 * criterion stays null instead of 0. MOrder.searchByOrder reads these getters one by one and
 * passes the values as positional stored-procedure inputs.
 */
package se.obteza.humlan.database.ac;

import java.util.Date;

public class MOrderSearchParamCon {    
    /**
     * Boxed so that "not given" (null) differs from an id of 0. The same holds for the other
     * Integer criteria.
     */
    private Integer orgId;
    private Integer premisesId;
    private Integer locId;
    private Integer acAccountId;
    private Integer year;
    /**
     * Passed to the procedure as a java.util.Date, as are the other three date bounds.
     * searchByArticle, by contrast, converts its date to a Timestamp first.
     */
    private Date estDelDateFrom;
    private Date estDelDateTo;
    private Date orderDateFrom;
    private Date orderDateTo;    
    private Integer acStatus;
    private Integer acSupplierId;
    private Integer acPurchaseListId;
    /**
     * Capitalised field name, while the accessors use getArticleNo and setArticleNo. Code
     * reflecting on field names would see ArticleNo.
     */
    private String ArticleNo;
    
    private String cclQuery;
    private String author;
    private String title;
    private String locationMarc;
    private String isbn;
    
    
    // Order ID
    private Integer acOrderId;
    /**
     * Passed as the second-to-last procedure input, just after the order id.
     */
    private String titleNo;
    private Integer caSupplierId;
    private Integer syOrderTypeId;

    
	public Integer getOrgId() {
		return orgId;
	}


	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}


	public Integer getPremisesId() {
		return premisesId;
	}


	public void setPremisesId(Integer premisesId) {
		this.premisesId = premisesId;
	}


	public Integer getLocId() {
		return locId;
	}


	public void setLocId(Integer locId) {
		this.locId = locId;
	}


	public Integer getAcAccountId() {
		return acAccountId;
	}


	public void setAcAccountId(Integer acAccountId) {
		this.acAccountId = acAccountId;
	}


	public Integer getYear() {
		return year;
	}


	public void setYear(Integer year) {
		this.year = year;
	}


	public Date getEstDelDateFrom() {
		return estDelDateFrom;
	}


	public void setEstDelDateFrom(Date estDelDateFrom) {
		this.estDelDateFrom = estDelDateFrom;
	}


	public Date getEstDelDateTo() {
		return estDelDateTo;
	}


	public void setEstDelDateTo(Date estDelDateTo) {
		this.estDelDateTo = estDelDateTo;
	}


	public Date getOrderDateFrom() {
		return orderDateFrom;
	}


	public void setOrderDateFrom(Date orderDateFrom) {
		this.orderDateFrom = orderDateFrom;
	}


	public Date getOrderDateTo() {
		return orderDateTo;
	}


	public void setOrderDateTo(Date orderDateTo) {
		this.orderDateTo = orderDateTo;
	}


	public Integer getAcStatus() {
		return acStatus;
	}


	public void setAcStatus(Integer acStatus) {
		this.acStatus = acStatus;
	}


	public Integer getAcSupplierId() {
		return acSupplierId;
	}


	public void setAcSupplierId(Integer acSupplierId) {
		this.acSupplierId = acSupplierId;
	}


	public Integer getAcPurchaseListId() {
		return acPurchaseListId;
	}


	public void setAcPurchaseListId(Integer acPurchaseListId) {
		this.acPurchaseListId = acPurchaseListId;
	}


	public String getArticleNo() {
		return ArticleNo;
	}


	/**
	 * The field and the parameter differ only in case, so the plain assignment writes the field
	 * without needing this.
	 */
	public void setArticleNo(String articleNo) {
		ArticleNo = articleNo;
	}


	public String getCclQuery() {
		return cclQuery;
	}


	public void setCclQuery(String cclQuery) {
		this.cclQuery = cclQuery;
	}


	public String getAuthor() {
		return author;
	}


	public void setAuthor(String author) {
		this.author = author;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}


	public String getLocationMarc() {
		return locationMarc;
	}


	public void setLocationMarc(String locationMarc) {
		this.locationMarc = locationMarc;
	}


	public String getIsbn() {
		return isbn;
	}


	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}


	public Integer getAcOrderId() {
		return acOrderId;
	}


	public void setAcOrderId(Integer acOrderId) {
		this.acOrderId = acOrderId;
	}


	public String getTitleNo() {
		return titleNo;
	}


	public void setTitleNo(String titleNo) {
		this.titleNo = titleNo;
	}


	public Integer getSyOrderTypeId() {
		return syOrderTypeId;
	}


	public void setSyOrderTypeId(Integer syOrderTypeId) {
		this.syOrderTypeId = syOrderTypeId;
	}


	public Integer getCaSupplierId() {
		return caSupplierId;
	}


	public void setCaSupplierId(Integer caSupplierId) {
		this.caSupplierId = caSupplierId;
	}
	
}
