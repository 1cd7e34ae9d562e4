/*
 * Plain mutable holder with no explicit constructor, so all eight fields start null until their
 * setters run. geOrgGroupMemberID names the membership itself, geOrgGroupID the group it belongs
 * to and geOrgIDUnit the unit, while code, shortName and name describe that unit. Unlike
 * GeOrgGroupCon it is not Cloneable, so copies are made by hand.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds one unit that is a member of an organisational group, as read by
 * GeOrgGroupMember.getGeOrgGroup. Ids read as SQL NULL are kept as null.
 */
public class GeOrgGroupMemberCon {

    private Integer geOrgGroupMemberID;
    private Integer geOrgGroupID;
    /**
     * Boxed like the other ids, so it can be null; callers must check before unboxing.
     */
    private Integer geOrgIDUnit;
    private String code;
    private String shortName;
    private String name;
    private String createdStr;
    private String modifiedStr;

    public Integer getGeOrgGroupMemberID() {
        return geOrgGroupMemberID;
    }

    public void setGeOrgGroupMemberID(Integer geOrgGroupMemberID) {
        this.geOrgGroupMemberID = geOrgGroupMemberID;
    }

    public void setGeOrgGroupID(Integer geOrgGroupID) {
        this.geOrgGroupID = geOrgGroupID;
    }

    public Integer getGeOrgIDUnit() {
        return geOrgIDUnit;
    }

    public void setGeOrgIDUnit(Integer geOrgIDUnit) {
        this.geOrgIDUnit = geOrgIDUnit;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
