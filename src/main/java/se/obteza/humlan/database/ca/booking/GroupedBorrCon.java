/*
 * Holds one borrower line in a grouped listing: catalog id, borrower id, name and category, pickup
 * place, creation time, two reservation pick flags and a remark on the booking.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.Date;

public class GroupedBorrCon {

    /**
     * An Integer, so it stays null until set.
     */
    private Integer caCatalogId;
    private Integer borrId;
    private String borrName;
    private String borrCatName;
    private String pickUp;
    /**
     * Stored by reference; mutating the passed Date changes this object.
     */
    private Date createDatetime;
    private boolean resPickUnit;
    private boolean resPickGrp;
    private String remarkOnBooking;

    public Integer getCaCatalogId() {
        return caCatalogId;
    }

    public void setCaCatalogId(Integer caCatalogId) {
        this.caCatalogId = caCatalogId;
    }

    public Integer getBorrId() {
        return borrId;
    }

    public void setBorrId(Integer borrId) {
        this.borrId = borrId;
    }

    public String getBorrName() {
        return borrName;
    }

    public void setBorrName(String borrName) {
        this.borrName = borrName;
    }

    public String getBorrCatName() {
        return borrCatName;
    }

    public void setBorrCatName(String borrCatName) {
        this.borrCatName = borrCatName;
    }

    public String getPickUp() {
        return pickUp;
    }

    public void setPickUp(String pickUp) {
        this.pickUp = pickUp;
    }

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    /**
     * The boolean getters here use the get prefix rather than is, so callers and any lookup by
     * method name must use getResPickUnit and getResPickGrp.
     */
    public boolean getResPickUnit() {
        return resPickUnit;
    }

    public void setResPickUnit(boolean resPickUnit) {
        this.resPickUnit = resPickUnit;
    }

    public boolean getResPickGrp() {
        return resPickGrp;
    }

    public void setResPickGrp(boolean resPickGrp) {
        this.resPickGrp = resPickGrp;
    }

    public String getRemarkOnBooking() {
        return remarkOnBooking;
    }

    public void setRemarkOnBooking(String remarkOnBooking) {
        this.remarkOnBooking = remarkOnBooking;
    }
}
