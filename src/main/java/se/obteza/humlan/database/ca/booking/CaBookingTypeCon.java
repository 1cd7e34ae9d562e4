/*
 * Describes one item in a booking: a catalog id and/or copy id, with flags for how it is booked.
 * It also has fields for a per-item message, booking id, debt id and bookingOk, so the same type
 * appears both in CaBookingCon's item list and in CaBookingAnswerCon's answer list.
 */
package se.obteza.humlan.database.ca.booking;

public class CaBookingTypeCon {

    private Integer catalogId;
    private Integer copyId;
    /**
     * The only field with a non-default start value: a new object has checkMaxBooking true until
     * setCheckMaxBooking(false) is called, while the other booleans start false.
     */
    private boolean checkMaxBooking=true;
    private boolean shelfBooking;
    private boolean forcedBooking;
    private boolean ill;
    private String titleInfo;
    private String bookingMsg;
    /**
     * Integer ids stay null until set.
     */
    private Integer bookingId;
    private Integer debtId;
    private boolean bookingOk;

    public Integer getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(Integer catalogId) {
        this.catalogId = catalogId;
    }

    public Integer getCopyId() {
        return copyId;
    }

    public void setCopyId(Integer copyId) {
        this.copyId = copyId;
    }

    public boolean isCheckMaxBooking() {
        return checkMaxBooking;
    }

    public void setCheckMaxBooking(boolean checkMaxBooking) {
        this.checkMaxBooking = checkMaxBooking;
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

    public boolean isIll() {
        return ill;
    }

    public void setIll(boolean ill) {
        this.ill = ill;
    }

    public String getTitleInfo() {
        return titleInfo;
    }

    public void setTitleInfo(String titleInfo) {
        this.titleInfo = titleInfo;
    }

    public String getBookingMsg() {
        return bookingMsg;
    }

    public void setBookingMsg(String bookingMsg) {
        this.bookingMsg = bookingMsg;
    }

    public Integer getBookingId() {
        return bookingId;
    }

    public void setBookingId(Integer bookingId) {
        this.bookingId = bookingId;
    }

    public Integer getDebtId() {
        return debtId;
    }

    public void setDebtId(Integer debtId) {
        this.debtId = debtId;
    }

    public boolean isBookingOk() {
        return bookingOk;
    }

    public void setBookingOk(boolean bookingOk) {
        this.bookingOk = bookingOk;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes, and a null one prints as 'null'. For example, an
        // object with only catalogId 5 set gives catalogId=5, copyId=null, checkMaxBooking=true,
        // titleInfo='null' and so on.
        return "CaBookingTypeCon{" +
                "catalogId=" + catalogId +
                ", copyId=" + copyId +
                ", checkMaxBooking=" + checkMaxBooking +
                ", shelfBooking=" + shelfBooking +
                ", forcedBooking=" + forcedBooking +
                ", ill=" + ill +
                ", titleInfo='" + titleInfo + '\'' +
                ", bookingMsg='" + bookingMsg + '\'' +
                ", bookingId=" + bookingId +
                ", debtId=" + debtId +
                ", bookingOk=" + bookingOk +
                '}';
    }
}
