/*
 * Holds one entry of a booking queue as mutable properties: order and booking ids, borrower id and
 * info text, responsible organisation short name, a copy-booking flag, publish number, when it was
 * booked, when and where it was caught, the pickup short name, a message-sent flag and a queue
 * number.
 */
package se.obteza.humlan.database.ca.booking;

import java.sql.Timestamp;
import java.util.Date;

public class CaBookingQueueCon {

    private Integer orderId;
    private Integer bookingId;
    private String ciBorrInfo;
    private Integer ciBorrId;
    private String geOrgResponsibleShortName;
    /**
     * Primitive booleans read as false until set.
     */
    private boolean copyBooking;
    private String publishNo;
    /**
     * A java.sql.Timestamp, which can carry nanoseconds, while caughtDate below is a plain
     * java.util.Date; callers must supply the matching type.
     */
    private Timestamp bookingDate;
    private Date caughtDate;
    private String caughtAt;
    private String getAtShortName;
    private boolean bookingMessageSent;
    /**
     * An Integer, so an entry with no queue position can hold null rather than 0.
     */
    private Integer queueNo;

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getBookingId() {
        return bookingId;
    }

    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
    }

    public String getCiBorrInfo() {
        return ciBorrInfo;
    }

    public void setCiBorrInfo(String ciBorrInfo) {
        this.ciBorrInfo = ciBorrInfo;
    }

    public Integer getCiBorrId() {
        return ciBorrId;
    }

    public void setCiBorrId(Integer ciBorrId) {
        this.ciBorrId = ciBorrId;
    }

    public String getGeOrgResponsibleShortName() {
        return geOrgResponsibleShortName;
    }

    public void setGeOrgResponsibleShortName(String geOrgResponsibleShortName) {
        this.geOrgResponsibleShortName = geOrgResponsibleShortName;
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

    /**
     * The stored Timestamp is returned, not a copy, so changing it changes this entry.
     */
    public Timestamp getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(Timestamp bookingDate) {
        this.bookingDate = bookingDate;
    }

    public Date getCaughtDate() {
        return caughtDate;
    }

    /**
     * Stored by reference; the caller's Date and this field are the same object.
     */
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

    public boolean isBookingMessageSent() {
        return bookingMessageSent;
    }

    public void setBookingMessageSent(boolean bookingMessageSent) {
        this.bookingMessageSent = bookingMessageSent;
    }

    public Integer getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(Integer queueNo) {
        this.queueNo = queueNo;
    }
}
