/*
 * Bean for one booking row in a borrower's booking list, exposing each private field through a
 * plain getter and setter with no checks or conversion. The Integer fields stay null until set,
 * and the four booleans start false. clone returns a shallow field copy, so the original and the
 * clone share the same Date objects, and a change made through one Date reference shows in both.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

public class BorrBookingCon implements Cloneable {
    /**
     * Integer fields stay null until a setter runs, so unboxing an unset getter result into an int
     * throws NullPointerException.
     */
    private Integer caBookingId;
    private Integer queueNo;
    private Integer caCatchFirstResId;
    private Integer caSerialBookingId;
    /**
     * copyBooking, illBooking and messageSent are primitives, false until set.
     */
    private boolean copyBooking;
    private String publishNo;
    private String caCatalogTitle;
    private Integer caCatalogId;
    /**
     * Setters and getters pass Date references straight through without copying, so mutating a
     * returned Date changes this object's state.
     */
    private Date bookingDateTime;
    private Date caughtDate;
    private String caughtAt;
    private String getAtShortName;
    private String remark;
    private boolean illBooking;
    private Integer seqNo;
    private boolean messageSent;

    public Integer getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(Integer seqNo) {
        this.seqNo = seqNo;
    }

    public Integer getCaBookingId() {
        return caBookingId;
    }

    public void setCaBookingId(Integer caBookingId) {
        this.caBookingId = caBookingId;
    }

    public Integer getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(Integer queueNo) {
        this.queueNo = queueNo;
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

    public boolean isCopyBooking() {
        return copyBooking;
    }

    public void setCopyBooking(boolean copyBooking) {
        this.copyBooking = copyBooking;
    }

    public String getPublishNo() {
        return publishNo;
    }

    public void setPublishNo(String publishNo) {
        this.publishNo = publishNo;
    }

    public String getCaCatalogTitle() {
        return caCatalogTitle;
    }

    public void setCaCatalogTitle(String caCatalogTitle) {
        this.caCatalogTitle = caCatalogTitle;
    }

    public Date getBookingDateTime() {
        return bookingDateTime;
    }

    public void setBookingDateTime(Date bookingDateTime) {
        this.bookingDateTime = bookingDateTime;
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

    public String getGetAtShortName() {
        return getAtShortName;
    }

    public void setGetAtShortName(String getAtShortName) {
        this.getAtShortName = getAtShortName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isIllBooking() {
        return illBooking;
    }

    public void setIllBooking(boolean illBooking) {
        this.illBooking = illBooking;
    }

    public Integer getCaCatalogId() {
        return caCatalogId;
    }

    public void setCaCatalogId(Integer caCatalogId) {
        this.caCatalogId = caCatalogId;
    }

    public boolean isMessageSent() {
        return messageSent;
    }

    public void setMessageSent(boolean messageSent) {
        this.messageSent = messageSent;
    }

    /**
     * Public and returning Object, so callers cast the result back to BorrBookingCon; because the
     * class implements Cloneable, super.clone succeeds and the catch branch is not reached in
     * practice.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The fallback returns this instance itself, not a copy.
            return this;
        }
    }

}
