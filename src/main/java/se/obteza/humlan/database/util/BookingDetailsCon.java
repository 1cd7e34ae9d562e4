package se.obteza.humlan.database.util;

import java.util.Date;

/**
 * This class holds one booking as read by BookingDetailsDb. Every field can be set independently,
 * and nothing checks that the fields agree with each other.
 */
public class BookingDetailsCon
	implements Cloneable{
	
	/**
	 * Int fields default to zero and boolean fields default to false until they are set, so an
	 * unset id cannot be told apart from an id of zero.
	 */
	int ciBorrId;
	String ciBorrName;
	String ciBorrCatName;
	boolean global;
	boolean shelfBooking;
	boolean forcedBooking;
	String titleInfo;
	String caCopyLabel;
	int publishNo;
	/**
	 * The getters and setters for the Date fields pass the same instance in and out, so a caller
	 * that mutates a returned Date changes this object too.
	 */
	Date bookingDateTime;
	Date validFromDateTime;
	Date validToDateTime;
	String remarkOnBooking;
	String geOrgResponsibleName;
	String createdAt;
	int getAtGeOrgId;
	/**
	 * The caught fields are separate from the booking fields, so they can be empty while the rest
	 * of the booking is filled in.
	 */
	Date caughtDateTime;
	String caughtAt;
	String caughtCopyLabel;
	Date caughtExpireDate;
	int caCatchFirstResId;
	/**
	 * This serial booking id is kept next to its order string, and the two are filled from the
	 * same procedure call.
	 */
	int caSerialBookingId;
	String caSerialBookingOrder;
	Date createDateTime;
	String syUserIdCreate;
	Date modifyDateTime;
	String syUserIdModify;
	Date msgSendDate;
	String msgFormName;

	/**
	 * @return a copy of the object. 
	 */
	@Override
	public Object clone() {
		// The copy is shallow, so the clone and the original share the same Date instances, and
		// changing one Date through setTime changes both objects.
		try {
			// Get copy
	        BookingDetailsCon c = (BookingDetailsCon) super.clone();
	        // The cast is safe because super.clone returns an object of the runtime class, so a
	        // subclass gets a copy of its own type.
	        return c;
	    } 
		catch (CloneNotSupportedException e) {
	        // Cloning cannot fail here because the class implements Cloneable. The checked
	        // exception is wrapped only so that callers do not have to catch it.
	        throw new RuntimeException(e);  // Should never occur!
	    }
	}
	
	/**
	 * @return the bookingDateTime
	 */
	public Date getBookingDateTime() {
		return bookingDateTime;
	}
	/**
	 * @param bookingDateTime the bookingDateTime to set
	 */
	public void setBookingDateTime(Date bookingDateTime) {
		this.bookingDateTime = bookingDateTime;
	}
	/**
	 * @return the caCatchFirstResId
	 */
	public int getCaCatchFirstResId() {
		return caCatchFirstResId;
	}
	/**
	 * @param caCatchFirstResId the caCatchFirstResId to set
	 */
	public void setCaCatchFirstResId(int caCatchFirstResId) {
		this.caCatchFirstResId = caCatchFirstResId;
	}
	/**
	 * @return the caCopyLabel
	 */
	public String getCaCopyLabel() {
		return caCopyLabel;
	}
	/**
	 * @param caCopyLabel the caCopyLabel to set
	 */
	public void setCaCopyLabel(String caCopyLabel) {
		this.caCopyLabel = caCopyLabel;
	}
	/**
	 * @return the caSerialBookingId
	 */
	public int getCaSerialBookingId() {
		return caSerialBookingId;
	}
	/**
	 * @param caSerialBookingId the caSerialBookingId to set
	 */
	public void setCaSerialBookingId(int caSerialBookingId) {
		this.caSerialBookingId = caSerialBookingId;
	}
	/**
	 * @return the caSerialBookingOrder
	 */
	public String getCaSerialBookingOrder() {
		return caSerialBookingOrder;
	}
	/**
	 * @param caSerialBookingOrder the caSerialBookingOrder to set
	 */
	public void setCaSerialBookingOrder(String caSerialBookingOrder) {
		this.caSerialBookingOrder = caSerialBookingOrder;
	}
	/**
	 * @return the caughtAt
	 */
	public String getCaughtAt() {
		return caughtAt;
	}
	/**
	 * @param caughtAt the caughtAt to set
	 */
	public void setCaughtAt(String caughtAt) {
		this.caughtAt = caughtAt;
	}
	/**
	 * @return the caughtCopyLabel
	 */
	public String getCaughtCopyLabel() {
		return caughtCopyLabel;
	}
	/**
	 * @param caughtCopyLabel the caughtCopyLabel to set
	 */
	public void setCaughtCopyLabel(String caughtCopyLabel) {
		this.caughtCopyLabel = caughtCopyLabel;
	}
	/**
	 * @return the caughtDateTime
	 */
	public Date getCaughtDateTime() {
		return caughtDateTime;
	}
	/**
	 * @param caughtDateTime the caughtDateTime to set
	 */
	public void setCaughtDateTime(Date caughtDateTime) {
		this.caughtDateTime = caughtDateTime;
	}
	/**
	 * @return the caughtExpireDate
	 */
	public Date getCaughtExpireDate() {
		return caughtExpireDate;
	}
	/**
	 * @param caughtExpireDate the caughtExpireDate to set
	 */
	public void setCaughtExpireDate(Date caughtExpireDate) {
		this.caughtExpireDate = caughtExpireDate;
	}
	/**
	 * @return the ciBorrCatName
	 */
	public String getCiBorrCatName() {
		return ciBorrCatName;
	}
	/**
	 * @param ciBorrCatName the ciBorrCatName to set
	 */
	public void setCiBorrCatName(String ciBorrCatName) {
		this.ciBorrCatName = ciBorrCatName;
	}
	/**
	 * @return the ciBorrId
	 */
	public int getCiBorrId() {
		return ciBorrId;
	}
	/**
	 * @param ciBorrId the ciBorrId to set
	 */
	public void setCiBorrId(int ciBorrId) {
		this.ciBorrId = ciBorrId;
	}
	/**
	 * @return the ciBorrName
	 */
	public String getCiBorrName() {
		return ciBorrName;
	}
	/**
	 * @param ciBorrName the ciBorrName to set
	 */
	public void setCiBorrName(String ciBorrName) {
		this.ciBorrName = ciBorrName;
	}
	/**
	 * @return the createdAt
	 */
	public String getCreatedAt() {
		return createdAt;
	}
	/**
	 * @param createdAt the createdAt to set
	 */
	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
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
	 * @return the forcedBooking
	 */
	public boolean isForcedBooking() {
		return forcedBooking;
	}
	/**
	 * @param forcedBooking the forcedBooking to set
	 */
	public void setForcedBooking(boolean forcedBooking) {
		this.forcedBooking = forcedBooking;
	}
	/**
	 * @return the geOrgResponsibleName
	 */
	public String getGeOrgResponsibleName() {
		return geOrgResponsibleName;
	}
	/**
	 * @param geOrgResponsible the geOrgResponsibleName to set
	 */
	public void setGeOrgResponsibleName(String geOrgResponsible) {
		// The parameter name is shorter than the field name, but this setter still assigns
		// geOrgResponsibleName.
		this.geOrgResponsibleName = geOrgResponsible;
	}
	/**
	 * @return the getAtGeOrgId
	 */
	public int getGetAtGeOrgId() {
		// The doubled "Get" is correct, because the field itself is named getAtGeOrgId.
		return getAtGeOrgId;
	}
	/**
	 * @param getAtGeOrgId the getAtGeOrgId to set
	 */
	public void setGetAtGeOrgId(int getAtGeOrgId) {
		this.getAtGeOrgId = getAtGeOrgId;
	}
	/**
	 * @return the global
	 */
	public boolean isGlobal() {
		return global;
	}
	/**
	 * @param global the global to set
	 */
	public void setGlobal(boolean global) {
		this.global = global;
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
	/**
	 * @return the msgFormName
	 */
	public String getMsgFormName() {
		return msgFormName;
	}
	/**
	 * @param msgFormName the msgFormName to set
	 */
	public void setMsgFormName(String msgFormName) {
		this.msgFormName = msgFormName;
	}
	/**
	 * @return the msgSendDate
	 */
	public Date getMsgSendDate() {
		return msgSendDate;
	}
	/**
	 * @param msgSendDate the msgSendDate to set
	 */
	public void setMsgSendDate(Date msgSendDate) {
		this.msgSendDate = msgSendDate;
	}
	/**
	 * @return the publishNo
	 */
	public int getPublishNo() {
		return publishNo;
	}
	/**
	 * @param publishNo the publishNo to set
	 */
	public void setPublishNo(int publishNo) {
		this.publishNo = publishNo;
	}
	/**
	 * @return the remarkOnBooking
	 */
	public String getRemarkOnBooking() {
		return remarkOnBooking;
	}
	/**
	 * @param remarkOnBooking the remarkOnBooking to set
	 */
	public void setRemarkOnBooking(String remarkOnBooking) {
		this.remarkOnBooking = remarkOnBooking;
	}
	/**
	 * @return the shelfBooking
	 */
	public boolean isShelfBooking() {
		return shelfBooking;
	}
	/**
	 * @param shelfBooking the shelfBooking to set
	 */
	public void setShelfBooking(boolean shelfBooking) {
		this.shelfBooking = shelfBooking;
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
	 * @return the titleInfo
	 */
	public String getTitleInfo() {
		return titleInfo;
	}
	/**
	 * @param titleInfo the titleInfo to set
	 */
	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}
	/**
	 * @return the validFromDateTime
	 */
	public Date getValidFromDateTime() {
		return validFromDateTime;
	}
	/**
	 * @param validFromDateTime the validFromDateTime to set
	 */
	public void setValidFromDateTime(Date validFromDateTime) {
		this.validFromDateTime = validFromDateTime;
	}
	/**
	 * @return the validToDateTime
	 */
	public Date getValidToDateTime() {
		return validToDateTime;
	}
	/**
	 * @param validToDateTime the validToDateTime to set
	 */
	public void setValidToDateTime(Date validToDateTime) {
		this.validToDateTime = validToDateTime;
	}
}
