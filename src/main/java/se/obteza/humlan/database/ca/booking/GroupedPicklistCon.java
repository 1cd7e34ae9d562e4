/*
 * Carries one row of a grouped picklist: the unit and department, the location by id, name and
 * MARC string, and the catalogue record with author, year and title. It also holds the copy, its
 * media type, a creation date and the two counts noEx and noRes. Only caLocId, locationMarc,
 * caCatalogId and caBookCopyId can be read back through getters; the other fields are set but
 * never read inside this class.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.Date;

/**
 * Plain data holder for one row of the grouped picklist: every field starts as null until its
 * setter is called.
 */
public class GroupedPicklistCon {

    private Integer geOrgIdUnit;
    private String departmentName;
    private Integer departmentId;
    private String caLocName;
    private Integer caLocId;
    private String locationMarc;
    private Integer caCatalogId;
    private String author;
    /**
     * The publish year is kept as text, so it is stored without being parsed into a number.
     */
    private String publishYear;
    private String title;
    /**
     * Null when the row has no copy, as it is sent back to the database as a key.
     */
    private Integer caBookCopyId;
    private String mediaType;
    private Date creationDate;
    /**
     * noEx is a String while noRes is an Integer; neither setter converts, so each keeps the form
     * it was given in.
     */
    private String noEx;
    private Integer noRes;

    public void setGeOrgIdUnit(Integer geOrgIdUnit) {
        this.geOrgIdUnit = geOrgIdUnit;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDepartmentId(Integer departmentId) {
        this.departmentId = departmentId;
    }

    public void setCaLocName(String caLocName) {
        this.caLocName = caLocName;
    }

    /**
     * Returns an Integer that may be null, and unboxing a null to int would throw a
     * NullPointerException.
     */
    public Integer getCaLocId() {
        return caLocId;
    }

    public void setCaLocId(Integer caLocId) {
        this.caLocId = caLocId;
    }

    public String getLocationMarc() {
        return locationMarc;
    }

    public void setLocationMarc(String locationMarc) {
        this.locationMarc = locationMarc;
    }

    public Integer getCaCatalogId() {
        return caCatalogId;
    }

    public void setCaCatalogId(Integer caCatalogId) {
        this.caCatalogId = caCatalogId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPublishYear(String publishYear) {
        this.publishYear = publishYear;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getCaBookCopyId() {
        return caBookCopyId;
    }

    public void setCaBookCopyId(Integer caBookCopyId) {
        this.caBookCopyId = caBookCopyId;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * The Date reference is kept as passed.
     */
    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public void setNoEx(String noEx) {
        this.noEx = noEx;
    }

    public void setNoRes(Integer noRes) {
        this.noRes = noRes;
    }
}
