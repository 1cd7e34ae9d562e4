/*
 * Plain mutable holder with no explicit constructor, so all five fields start null. Id and name go
 * in and out through getters and setters with no checks, while the description and the two stamps
 * are written through setters. It is not Cloneable, so copies are made field by field.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds one type of organisational group, as read by GeOrgGroup.getGeOrgGroupType.
 */
public class GeOrgGroupTypeCon {

    private Integer geOrgGroupTypeID;
    private String geOrgGroupTypeName;
    private String geOrgGroupTypeDesc;
    private String createdStr;
    private String modifiedStr;

    public Integer getGeOrgGroupTypeID() {
        return geOrgGroupTypeID;
    }

    public void setGeOrgGroupTypeID(Integer geOrgGroupTypeID) {
        this.geOrgGroupTypeID = geOrgGroupTypeID;
    }

    public String getGeOrgGroupTypeName() {
        return geOrgGroupTypeName;
    }

    public void setGeOrgGroupTypeName(String geOrgGroupTypeName) {
        this.geOrgGroupTypeName = geOrgGroupTypeName;
    }

    public void setGeOrgGroupTypeDesc(String geOrgGroupTypeDesc) {
        this.geOrgGroupTypeDesc = geOrgGroupTypeDesc;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
