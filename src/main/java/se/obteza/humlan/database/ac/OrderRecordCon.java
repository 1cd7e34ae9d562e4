/*
 * Public, boxed fields with matching getters and setters; MOrder.getSearchHitsOrder creates one
 * per cursor row and keys it by acPurchaseInfoId. Among the numeric fields, only orderId is left
 * null by that method when its column is NULL. The others receive 0 from getInt or getDouble.
 * getOrderIdInt gives callers a primitive view of orderId that never fails on null.
 */
package se.obteza.humlan.database.ac;

import java.util.Date;

/**
 * Holds one record of an order search result.
 **/
public class OrderRecordCon {
	
	/**
	 * Set from ac_purchase_info_id; it is the key under which the record is stored in the search
	 * result table.
	 */
	public Integer acPurchaseInfoId;
	public String orgPremName;
	public String author;
	public String title;
	public String isbn;
	public String titleNo;
	public String supplier;
	public String listName;
	public String articleNo;
	/**
	 * The accessors are named getBooked and setBooked, not isBooked. The value is true only when
	 * the is_booked column was 1.
	 */
	public Boolean isBooked;
	public Integer syOrderTypeId;
	public String locName;
	public Integer locId;
	public Integer acAccountId;
	public Integer year;
	public Date estDelDate;
	public Integer acStatusClosedId;
	public String deviatingLocationMarc;
	public Integer noOfCopies;
	public String note;
	/**
	 * Set from out_order_price_def_curr; a NULL there arrives as 0.0.
	 */
	public Double orderPrice;
	public Date orderDate;
	/**
	 * Null means the row has no ac_order_id. The search sets this through a wasNull check rather
	 * than leaving 0.
	 */
	public Integer orderId;
	public Integer totalApproved;
	
	
	public Integer getAcPurchaseInfoId() {
		return acPurchaseInfoId;
	}
	public void setAcPurchaseInfoId(Integer acPurchaseInfoId) {
		this.acPurchaseInfoId = acPurchaseInfoId;
	}
	public String getOrgPremName() {
		return orgPremName;
	}
	public void setOrgPremName(String orgPremName) {
		this.orgPremName = orgPremName;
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
	public String getIsbn() {
		return isbn;
	}
	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}
	public String getTitleNo() {
		return titleNo;
	}
	public void setTitleNo(String titleNo) {
		this.titleNo = titleNo;
	}
	public String getSupplier() {
		return supplier;
	}
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	public String getArticleNo() {
		return articleNo;
	}
	public void setArticleNo(String articleNo) {
		this.articleNo = articleNo;
	}
	public String getListName() {
		return listName;
	}
	public void setListName(String listName) {
		this.listName = listName;
	}
	/**
	 * Returns null on a record built by hand whose flag was never set, because the Boolean field
	 * starts as null.
	 */
	public Boolean getBooked() {
		return isBooked;
	}
	public void setBooked(Boolean isBooked) {
		this.isBooked = isBooked;
	}
	public Integer getSyOrderTypeId() {
		return syOrderTypeId;
	}
	public void setSyOrderTypeId(Integer syOrderTypeId) {
		this.syOrderTypeId = syOrderTypeId;
	}
	public String getLocName() {
		return locName;
	}
	public void setLocName(String locName) {
		this.locName = locName;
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
	public Date getEstDelDate() {
		return estDelDate;
	}
	public void setEstDelDate(Date estDelDate) {
		this.estDelDate = estDelDate;
	}
	public Integer getAcStatusClosedId() {
		return acStatusClosedId;
	}
	public void setAcStatusClosedId(Integer acStatusClosedId) {
		this.acStatusClosedId = acStatusClosedId;
	}
	public String getDeviatingLocationMarc() {
		return deviatingLocationMarc;
	}
	public void setDeviatingLocationMarc(String deviatingLocationMarc) {
		this.deviatingLocationMarc = deviatingLocationMarc;
	}
	public Integer getNoOfCopies() {
		return noOfCopies;
	}
	public void setNoOfCopies(Integer noOfCopies) {
		this.noOfCopies = noOfCopies;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public Double getOrderPrice() {
		return orderPrice;
	}
	public void setOrderPrice(Double orderPrice) {
		this.orderPrice = orderPrice;
	}
	public Date getOrderDate() {
		return orderDate;
	}
	public void setOrderDate(Date orderDate) {
		this.orderDate = orderDate;
	}
	public Integer getOrderId() {
		return orderId;
	}
	/**
	 * Unboxes orderId with 0 as the fallback. For example, a row with NULL ac_order_id has orderId
	 * null and returns 0, while orderId 42 returns 42. The null check avoids the
	 * NullPointerException that unboxing null would throw.
	 */
	public int getOrderIdInt() {
		if (orderId == null) {
			return 0;
		} else {
			return orderId;
		}
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	/**
	 * Filled from total_approved through getInt, so a NULL column appears here as 0.
	 */
	public Integer getTotalApproved() {
		return totalApproved;
	}
	public void setTotalApproved(Integer totalApproved) {
		this.totalApproved = totalApproved;
	}	

}
