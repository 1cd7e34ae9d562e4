/*
 * Bean carrying the full detail of one booking: borrower, title and copy, validity window,
 * responsible and pickup organisation, catch state, serial booking data, audit stamps, message
 * info and a list of freezable copies. Every field is private behind a getter and setter that
 * store and return references unchanged. clone makes a shallow copy, so the clone shares the same
 * Dates and the same freezableCopyList with the original. toString builds a one-line summary of
 * most, but not all, fields.
 */
package se.obteza.humlan.database.ci;

import java.util.ArrayList;
import java.util.Date;

import se.obteza.humlan.database.ca.CaFreezableCopyCon;

public class BorrBookingDetCon implements Cloneable {
    /**
     * Object fields start null and the three booking flags start false; no constructor sets
     * defaults.
     */
    private String borrowerId;
    private String borrowerName;
    private String borrowerCatName;
    private boolean globalBooking;
    private boolean shelfBooking;
    private boolean forcedBooking;
    private String titleInfo;
    private String copyLabel;
    private String publishNum;
    private Date bookingDate;
    private Date validFromDate;
    private Date validToDate;
    private String bookingRemark;
    private String geOrgNameResponsible;
    /**
     * The responsible organisation is held twice, as a display name and as a numeric id; their
     * setters run independently, so nothing keeps the two in step.
     */
    private Integer geOrgResponsibleId;
    private String createdAt;
    private Integer getAtGeOrgId;
    private Date caughtDate;
    private String caughtAt;
    private String caughtCopyLabel;
    private Date caughtExpireDate;
    private Integer caCatchFirstResId;
    private Integer caSerialBookingId;
    /**
     * outSeqNo and queue_no are reached only through their accessors and do not appear in
     * toString.
     */
    private Integer outSeqNo;
    private String caSerialBookingOrder;
    private String createdBy;
    private Date created;
    private String modifiedBy;
    private Date modified;
    private Date msgSendDate;
    private String msgFormName;
    private Integer queue_no;

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * result changes this object; it is null until setFreezableCopyList runs.
     */
    public ArrayList<CaFreezableCopyCon> getFreezableCopyList() {
        return freezableCopyList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it are visible
     * here.
     */
    public void setFreezableCopyList(ArrayList<CaFreezableCopyCon> freezableCopyList) {
        this.freezableCopyList = freezableCopyList;
    }

    /**
     * Declared after its accessors; the position has no effect, and the field starts null like the
     * others.
     */
    private ArrayList<CaFreezableCopyCon> freezableCopyList;

    public String getBorrowerId() {
        return borrowerId;
    }

    public void setBorrowerId(String borrowerId) {
        this.borrowerId = borrowerId;
    }

    public String getBorrowerName() {
        return borrowerName;
    }

    public void setBorrowerName(String borrowerName) {
        this.borrowerName = borrowerName;
    }

    public String getBorrowerCatName() {
        return borrowerCatName;
    }

    public void setBorrowerCatName(String borrowerCatName) {
        this.borrowerCatName = borrowerCatName;
    }

    public boolean isGlobalBooking() {
        return globalBooking;
    }

    public void setGlobalBooking(boolean globalBooking) {
        this.globalBooking = globalBooking;
    }

    public boolean isShelfBooking() {
        return shelfBooking;
    }

    public void setShelfBooking(boolean shelfBooking) {
        this.shelfBooking = shelfBooking;
    }

    public boolean isForcedBooking() {
        return forcedBooking;
    }

    public void setForcedBooking(boolean forcedBooking) {
        this.forcedBooking = forcedBooking;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getCopyLabel() {
        return copyLabel;
    }

    public void setCopyLabel(String copyLabel) {
        this.copyLabel = copyLabel;
    }

    public String getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(String publishNum) {
        this.publishNum = publishNum;
    }

    public Date getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(Date bookingDate) {
        this.bookingDate = bookingDate;
    }

    /**
     * validFromDate and validToDate are stored as given; nothing here checks that the start
     * precedes the end or that either is set.
     */
    public Date getValidFromDate() {
        return validFromDate;
    }

    public void setValidFromDate(Date validFromDate) {
        this.validFromDate = validFromDate;
    }

    public Date getValidToDate() {
        return validToDate;
    }

    public void setValidToDate(Date validToDate) {
        this.validToDate = validToDate;
    }

    public String getBookingRemark() {
        return bookingRemark;
    }

    public void setBookingRemark(String bookingRemark) {
        this.bookingRemark = bookingRemark;
    }

    public String getGeOrgNameResponsible() {
        return geOrgNameResponsible;
    }

    public void setGeOrgNameResponsible(String geOrgNameResponsible) {
        this.geOrgNameResponsible = geOrgNameResponsible;
    }

    public Integer getGeOrgResponsibleId() {
        return geOrgResponsibleId;
    }

    public void setGeOrgResponsibleId(Integer geOrgResponsibleId) {
        this.geOrgResponsibleId = geOrgResponsibleId;
    }

    public Integer getOutSeqNo() {
        return outSeqNo;
    }

    public void setOutSeqNo(Integer outSeqNo) {
        this.outSeqNo = outSeqNo;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getGetAtGeOrgId() {
        return getAtGeOrgId;
    }

    public void setGetAtGeOrgId(Integer getAtGeOrgId) {
        this.getAtGeOrgId = getAtGeOrgId;
    }

    public Date getCaughtDate() {
        return caughtDate;
    }

    public void setCaughtDate(Date caughtDate) {
        this.caughtDate = caughtDate;
    }

    public String getCaughtAt() {
        return caughtAt;
    }

    public void setCaughtAt(String caughtAt) {
        this.caughtAt = caughtAt;
    }

    public String getCaughtCopyLabel() {
        return caughtCopyLabel;
    }

    public void setCaughtCopyLabel(String caughtCopyLabel) {
        this.caughtCopyLabel = caughtCopyLabel;
    }

    /**
     * caughtExpireDate and caughtDate are stored separately, with no check that one follows the
     * other.
     */
    public Date getCaughtExpireDate() {
        return caughtExpireDate;
    }

    public void setCaughtExpireDate(Date caughtExpireDate) {
        this.caughtExpireDate = caughtExpireDate;
    }

    public Integer getCaCatchFirstResId() {
        return caCatchFirstResId;
    }

    public void setCaCatchFirstResId(Integer caCatchFirstResId) {
        this.caCatchFirstResId = caCatchFirstResId;
    }

    public Integer getCaSerialBookingId() {
        return caSerialBookingId;
    }

    public void setCaSerialBookingId(Integer caSerialBookingId) {
        this.caSerialBookingId = caSerialBookingId;
    }

    /**
     * caSerialBookingId is numeric and caSerialBookingOrder is text; both are plain stored values
     * with no link enforced between them.
     */
    public String getCaSerialBookingOrder() {
        return caSerialBookingOrder;
    }

    public void setCaSerialBookingOrder(String caSerialBookingOrder) {
        this.caSerialBookingOrder = caSerialBookingOrder;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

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

    public Date getMsgSendDate() {
        return msgSendDate;
    }

    public void setMsgSendDate(Date msgSendDate) {
        this.msgSendDate = msgSendDate;
    }

    public String getMsgFormName() {
        return msgFormName;
    }

    public void setMsgFormName(String msgFormName) {
        this.msgFormName = msgFormName;
    }

    public Integer getQueue_no() {
        return queue_no;
    }

    public void setQueue_no(Integer queue_no) {
        this.queue_no = queue_no;
    }

    /**
     * Shallow copy: the clone gets its own field slots but points at the same ArrayList and Date
     * objects, so adding a copy to one object's freezableCopyList also adds it to the other's. A
     * clone that needs its own list must be given a new one through setFreezableCopyList.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Reached only if super.clone throws, which does not happen for a Cloneable class; it
            // then returns this instance rather than a copy.
            return this;
        }
    }

    /**
     * Builds one line of name=value pairs in declaration order, with string fields wrapped in
     * single quotes, so borrowerId "B1" prints as borrowerId='B1' and a null one as
     * borrowerId='null'. validFromDate, validToDate, geOrgResponsibleId, outSeqNo and queue_no are
     * not included, and a new field shows up only if it is added here too.
     */
    @Override
    public String toString() {
        // Dates print through Date.toString and the list through ArrayList.toString, which calls
        // toString on each CaFreezableCopyCon element; a null list prints as null.
        return "BorrBookingDetCon{" +
                "borrowerId='" + borrowerId + '\'' +
                ", borrowerName='" + borrowerName + '\'' +
                ", borrowerCatName='" + borrowerCatName + '\'' +
                ", globalBooking=" + globalBooking +
                ", shelfBooking=" + shelfBooking +
                ", forcedBooking=" + forcedBooking +
                ", titleInfo='" + titleInfo + '\'' +
                ", copyLabel='" + copyLabel + '\'' +
                ", publishNum='" + publishNum + '\'' +
                ", bookingDate=" + bookingDate +
                ", bookingRemark='" + bookingRemark + '\'' +
                ", geOrgNameResponsible='" + geOrgNameResponsible + '\'' +
                ", createdAt='" + createdAt + '\'' +
                ", getAtGeOrgId=" + getAtGeOrgId +
                ", caughtDate=" + caughtDate +
                ", caughtAt='" + caughtAt + '\'' +
                ", caughtCopyLabel='" + caughtCopyLabel + '\'' +
                ", caughtExpireDate=" + caughtExpireDate +
                ", caCatchFirstResId=" + caCatchFirstResId +
                ", caSerialBookingId=" + caSerialBookingId +
                ", caSerialBookingOrder='" + caSerialBookingOrder + '\'' +
                ", createdBy='" + createdBy + '\'' +
                ", created=" + created +
                ", modifiedBy='" + modifiedBy + '\'' +
                ", modified=" + modified +
                ", msgSendDate=" + msgSendDate +
                ", msgFormName='" + msgFormName + '\'' +
                ", freezableCopyList=" + freezableCopyList +
                '}';
    }
}
