/*
 * Plain mutable holder filled through setters. There is no explicit constructor, so every
 * reference field starts null and pickingGroup starts false. Besides the group's own id, name and
 * description it carries the account organisation's code and names and the group type's id and
 * name, each set by a separate call with no check that they match. clone gives a separate object
 * that holds the same references.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds an organisational group of an account organisation, as read by
 * GeOrgGroup.getGeOrgGroupAccountAndType. Ids read as SQL NULL are kept as null.
 */
public class GeOrgGroupCon implements Cloneable {

    private Integer geOrgGroupID;
    private Integer geOrgIDAccount;
    private String orgCode;
    private String orgShortName;
    private String orgName;
    private String grpName;
    private String grpDescr;
    /**
     * The type id and type name are set apart; nothing here checks that the name belongs to the
     * id.
     */
    private Integer geOrgGroupTypeId;
    private String geOrgGroupTypeName;
    /**
     * Boxed, so a missing sort order stays null; unboxing it without a check throws
     * NullPointerException.
     */
    private Integer sortOrder;
    /**
     * Primitive, so it is false unless set to true.
     */
    private boolean pickingGroup;
    /**
     * Public and also settable, so writes may go straight to the field or through setCreatedStr;
     * both reach the same value.
     */
    public String createdStr;
    public String modifiedStr;

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }

    public Integer getGeOrgGroupID() {
        return geOrgGroupID;
    }

    public void setGeOrgGroupID(Integer geOrgGroupID) {
        this.geOrgGroupID = geOrgGroupID;
    }

    public Integer getGeOrgIDAccount() {
        return geOrgIDAccount;
    }

    public void setGeOrgIDAccount(Integer geOrgIDAccount) {
        this.geOrgIDAccount = geOrgIDAccount;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setOrgShortName(String orgShortName) {
        this.orgShortName = orgShortName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getGrpName() {
        return grpName;
    }

    public void setGrpName(String grpName) {
        this.grpName = grpName;
    }

    public String getGrpDescr() {
        return grpDescr;
    }

    public void setGrpDescr(String grpDescr) {
        this.grpDescr = grpDescr;
    }

    public Integer getGeOrgGroupTypeId() {
        return geOrgGroupTypeId;
    }

    public void setGeOrgGroupTypeId(Integer geOrgGroupTypeId) {
        this.geOrgGroupTypeId = geOrgGroupTypeId;
    }

    public String getGeOrgGroupTypeName() {
        return geOrgGroupTypeName;
    }

    public void setGeOrgGroupTypeName(String geOrgGroupTypeName) {
        this.geOrgGroupTypeName = geOrgGroupTypeName;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isPickingGroup() {
        return pickingGroup;
    }

    public void setPickingGroup(boolean pickingGroup) {
        this.pickingGroup = pickingGroup;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
