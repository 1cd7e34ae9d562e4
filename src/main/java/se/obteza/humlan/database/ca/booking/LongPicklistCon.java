/*
 * Holds one wide picklist row that combines, in a single object, location data like
 * GroupedCopyCon's and borrower data like GroupedBorrCon's. It carries the unit, department and
 * location fields, the pickup place, title data (author, edition, title, publish year, media
 * type), the catalog and booking ids, noEx, two reservation pick flags with their time, and the
 * borrower id, name and category. Values are stored and returned as given.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.Date;

public class LongPicklistCon {

    private Integer geOrgIdUnit;
    private String departmentName;
    private Integer departmentId;
    private String caLocName;
    private String pickUp;
    private String locationMarc;
    /**
     * Integer ids stay null until set.
     */
    private Integer caBookingId;
    private String author;
    private String edition;
    private String title;
    /**
     * Kept as a String, so a year is stored as given and never parsed or checked.
     */
    private String publishYear;
    private String mediaType;
    private Integer caCatalogId;
    /**
     * A String, not a number; no arithmetic is done on it here.
     */
    private String noEx;
    private boolean resPickUnit;
    private boolean resPickGrp;
    /**
     * Stored by reference; mutating the passed Date changes this row.
     */
    private Date resDatetime;
    private String borrName;
    private Integer borrId;
    private String borrCatName;

    public Integer getGeOrgIdUnit() {
        return geOrgIdUnit;
    }

    public void setGeOrgIdUnit(Integer geOrgIdUnit) {
        this.geOrgIdUnit = geOrgIdUnit;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public Integer getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public String getCaLocName() {
        return caLocName;
    }

    public void setCaLocName(String caLocName) {
        this.caLocName = caLocName;
    }

    public String getPickUp() {
        return pickUp;
    }

    public void setPickUp(String pickUp) {
        this.pickUp = pickUp;
    }

    public String getLocationMarc() {
        return locationMarc;
    }

    public void setLocationMarc(String locationMarc) {
        this.locationMarc = locationMarc;
    }

    public Integer getCaBookingId() {
        return caBookingId;
    }

    public void setCaBookingId(Integer caBookingId) {
        this.caBookingId = caBookingId;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublishYear() {
        return publishYear;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getCaCatalogId() {
        return caCatalogId;
    }

    public void setCaCatalogId(Integer caCatalogId) {
        this.caCatalogId = caCatalogId;
    }

    public String getNoEx() {
        return noEx;
    }

    public void setNoEx(String noEx) {
        this.noEx = noEx;
    }

    /**
     * As in GroupedBorrCon, the boolean getters use get rather than is, so any lookup by method
     * name must use getResPickUnit and getResPickGrp.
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

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getResDatetime() {
        return resDatetime;
    }

    public void setResDatetime(Date resDatetime) {
        this.resDatetime = resDatetime;
    }

    public String getBorrName() {
        return borrName;
    }

    public void setBorrName(String borrName) {
        this.borrName = borrName;
    }

    public Integer getBorrId() {
        return borrId;
    }

    public void setBorrId(Integer borrId) {
        this.borrId = borrId;
    }

    public String getBorrCatName() {
        return borrCatName;
    }

    public void setBorrCatName(String borrCatName) {
        this.borrCatName = borrCatName;
    }

}
