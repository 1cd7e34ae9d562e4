/*
 * Holds one copy line in a grouped listing: the unit id, department name and id, location name, id
 * and location text, the catalog id, label and publication number, the book copy id and when the
 * copy was caught. Values are stored and returned as given, with no checks.
 */
package se.obteza.humlan.database.ca.booking;

import java.util.Date;

public class GroupedCopyCon {

    /**
     * Integer ids stay null until set.
     */
    private Integer geOrgIdUnit;
    private String departmentName;
    private Integer departmentId;
    private String caLocName;
    private Integer caLocId;
    private String locationMarc;
    /**
     * A field of the same name and type is also in GroupedBorrCon and LongPicklistCon.
     */
    private Integer caCatalogId;
    private String label;
    private String publNo;
    private Integer caBookCopyId;
    /**
     * Stored by reference; the caller's Date and this field are the same object, so changing
     * either changes both.
     */
    private Date caughtDatetime;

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

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPublNo() {
        return publNo;
    }

    public void setPublNo(String publNo) {
        this.publNo = publNo;
    }

    public Integer getCaBookCopyId() {
        return caBookCopyId;
    }

    public void setCaBookCopyId(Integer caBookCopyId) {
        this.caBookCopyId = caBookCopyId;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getCaughtDatetime() {
        return caughtDatetime;
    }

    public void setCaughtDatetime(Date caughtDatetime) {
        this.caughtDatetime = caughtDatetime;
    }
}
