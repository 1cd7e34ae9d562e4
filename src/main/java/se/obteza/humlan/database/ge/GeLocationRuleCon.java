package se.obteza.humlan.database.ge;

import java.util.Date;

/**
 * Plain holder for one location rule row: an account and unit organisation, a premises and one of
 * its locations with type, plus create and modify audit fields. No field is validated, so any of
 * them may be null.
 */
public class GeLocationRuleCon implements Cloneable {

    private Integer geLocRuleId;
    private Integer geOrgIdAccount;
    private Integer geOrgIdUnit;
    // Premises
    private Integer gePremisesId;
    private String gePremisesName;
    // Premises location
    private Integer caLocId;
    private String caLocName;
    private Integer caLocTypeId;
    private String locTypeName;

    private String syUserIdCreate;
    private Date createDateTime;

    private String syUserIdModify;
    private Date modifyDateTime;

    /**
     * @return the geLocRuleId
     */
    public Integer getGeLocRuleId() {
        return geLocRuleId;
    }

    /**
     * @param geLocRuleId the geLocRuleId to set
     */
    public void setGeLocRuleId(Integer geLocRuleId) {
        this.geLocRuleId = geLocRuleId;
    }

    /**
     * @return the geOrgIdAccount
     */
    public Integer getGeOrgIdAccount() {
        return geOrgIdAccount;
    }

    /**
     * @param geOrgIdAccount the geOrgIdAccount to set
     */
    public void setGeOrgIdAccount(Integer geOrgIdAccount) {
        this.geOrgIdAccount = geOrgIdAccount;
    }

    /**
     * @return the geOrgIdUnit
     */
    public Integer getGeOrgIdUnit() {
        return geOrgIdUnit;
    }

    /**
     * @param geOrgIdUnit the geOrgIdUnit to set
     */
    public void setGeOrgIdUnit(Integer geOrgIdUnit) {
        this.geOrgIdUnit = geOrgIdUnit;
    }

    /**
     * @return the gePremisesId
     */
    public Integer getGePremisesId() {
        return gePremisesId;
    }

    /**
     * @param gePremisesId the gePremisesId to set
     */
    public void setGePremisesId(Integer gePremisesId) {
        this.gePremisesId = gePremisesId;
    }

    /**
     * @return the gePremisesName
     */
    public String getGePremisesName() {
        return gePremisesName;
    }

    /**
     * @param gePremisesName the gePremisesName to set
     */
    public void setGePremisesName(String gePremisesName) {
        this.gePremisesName = gePremisesName;
    }

    /**
     * @return the caLocId
     */
    public Integer getCaLocId() {
        return caLocId;
    }

    /**
     * @param caLocId the caLocId to set
     */
    public void setCaLocId(Integer caLocId) {
        this.caLocId = caLocId;
    }

    /**
     * @return the caLocName
     */
    public String getCaLocName() {
        return caLocName;
    }

    /**
     * @param caLocName the caLocName to set
     */
    public void setCaLocName(String caLocName) {
        this.caLocName = caLocName;
    }

    /**
     * @return the caLocTypeId
     */
    public Integer getCaLocTypeId() {
        return caLocTypeId;
    }

    /**
     * @param caLocTypeId the caLocTypeId to set
     */
    public void setCaLocTypeId(Integer caLocTypeId) {
        this.caLocTypeId = caLocTypeId;
    }

    /**
     * @return the locTypeName
     */
    public String getLocTypeName() {
        return locTypeName;
    }

    /**
     * @param locTypeName the locTypeName to set
     */
    public void setLocTypeName(String locTypeName) {
        this.locTypeName = locTypeName;
    }

    /**
     * @return the syUserIdCreate
     */
    public String getSyUserIdCreate() {
        return syUserIdCreate;
    }

    /**
     * @param syUserIdCreate the syUserIdCreate to set
     */
    public void setSyUserIdCreate(String syUserIdCreate) {
        this.syUserIdCreate = syUserIdCreate;
    }

    /**
     * @return the createDateTime
     */
    public Date getCreateDateTime() {
        return createDateTime;
    }

    /**
     * @param createDateTime the createDateTime to set
     */
    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    /**
     * @return the syUserIdModify
     */
    public String getSyUserIdModify() {
        return syUserIdModify;
    }

    /**
     * @param syUserIdModify the syUserIdModify to set
     */
    public void setSyUserIdModify(String syUserIdModify) {
        this.syUserIdModify = syUserIdModify;
    }

    /**
     * @return the modifyDateTime
     */
    public Date getModifyDateTime() {
        return modifyDateTime;
    }

    /**
     * @param modifyDateTime the modifyDateTime to set
     */
    public void setModifyDateTime(Date modifyDateTime) {
        this.modifyDateTime = modifyDateTime;
    }

    /**
     * Shallow copy: the two Date fields stay shared with the clone, so changing a Date in place on
     * one object also changes it on the other.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
}
