package se.obteza.humlan.database.ci;

/**
 * Holds one visibility flag and one row id for each of the twelve borrower attributes, plus the
 * account organisation the rows belong to.
 */
public class CiBorrAttrCon {

    /**
     * Every attribute starts as shown, so an organisation with no stored rows reads as showing
     * everything.
     */
    private boolean socSecNoBool = true;
    private boolean borrOrgBool = true;
    private boolean borrLangBool = true;
    private boolean borrCardValidToBool = true;
    private boolean borrGrpBool = true;
    private boolean borrAcctValidToBool = true;
    private boolean borrUnitSchoolBool = true;
    private boolean borrClassBool = true;
    private boolean borrExtra1Bool = true;
    private boolean borrExtra2Bool = true;
    private boolean borrSexBool = true;
    private boolean borrSparNavetBool = true;

    /**
     * A null id means no row is known for that attribute; update passes the id as it stands, so
     * these must be filled before an update.
     */
    private Integer socSecNoAttrId = null;
    private Integer borrOrgAttrId = null;
    private Integer borrLangAttrId = null;
    private Integer borrCardValidToAttrId = null;
    private Integer borrGrpAttrId = null;
    private Integer borrAcctValidToAttrId = null;
    private Integer borrUnitSchoolAttrId = null;
    private Integer borrClassAttrId = null;
    private Integer borrExtra1AttrId = null;
    private Integer borrExtra2AttrId = null;
    private Integer borrSexAttrId = null;
    private Integer borrSparNavetAttrId = null;

    /**
     * Passed as the first argument of every insert call, so it must be set before insert.
     */
    private Integer accOrg = null;

    /**
     * Stays true until getAllBorrAttr finds at least one stored row for the organisation.
     */
    private boolean newBorrAttr = true;

    /**
     * Only this flag decides whether update writes anything; it starts false and no setter in this
     * class changes it.
     */
    private boolean haveBeenChanged = false;

    /**
     * @return the socSecNoBool
     */
    public boolean isSocSecNoBool() {
        return socSecNoBool;
    }

    /**
     * @param socSecNoBool the socSecNoBool to set
     */
    public void setSocSecNoBool(boolean socSecNoBool) {
        this.socSecNoBool = socSecNoBool;
    }

    /**
     * @return the borrOrgBool
     */
    public boolean isBorrOrgBool() {
        return borrOrgBool;
    }

    /**
     * @param borrOrgBool the borrOrgBool to set
     */
    public void setBorrOrgBool(boolean borrOrgBool) {
        this.borrOrgBool = borrOrgBool;
    }

    /**
     * @return the borrLangBool
     */
    public boolean isBorrLangBool() {
        return borrLangBool;
    }

    /**
     * @param borrLangBool the borrLangBool to set
     */
    public void setBorrLangBool(boolean borrLangBool) {
        this.borrLangBool = borrLangBool;
    }

    /**
     * @return the borrCardValidToBool
     */
    public boolean isBorrCardValidToBool() {
        return borrCardValidToBool;
    }

    /**
     * @param borrCardValidToBool the borrCardValidToBool to set
     */
    public void setBorrCardValidToBool(boolean borrCardValidToBool) {
        this.borrCardValidToBool = borrCardValidToBool;
    }

    /**
     * @return the borrGrpBool
     */
    public boolean isBorrGrpBool() {
        return borrGrpBool;
    }

    /**
     * @param borrGrpBool the borrGrpBool to set
     */
    public void setBorrGrpBool(boolean borrGrpBool) {
        this.borrGrpBool = borrGrpBool;
    }

    /**
     * @return the borrAcctValidToBool
     */
    public boolean isBorrAcctValidToBool() {
        return borrAcctValidToBool;
    }

    /**
     * @param borrAcctValidToBool the borrAcctValidToBool to set
     */
    public void setBorrAcctValidToBool(boolean borrAcctValidToBool) {
        this.borrAcctValidToBool = borrAcctValidToBool;
    }

    /**
     * @return the borrUnitSchoolBool
     */
    public boolean isBorrUnitSchoolBool() {
        return borrUnitSchoolBool;
    }

    /**
     * @param borrUnitSchoolBool the borrUnitSchoolBool to set
     */
    public void setBorrUnitSchoolBool(boolean borrUnitSchoolBool) {
        this.borrUnitSchoolBool = borrUnitSchoolBool;
    }

    /**
     * @return the borrClassBool
     */
    public boolean isBorrClassBool() {
        return borrClassBool;
    }

    /**
     * @param borrClassBool the borrClassBool to set
     */
    public void setBorrClassBool(boolean borrClassBool) {
        this.borrClassBool = borrClassBool;
    }

    /**
     * @return the borrExtra1Bool
     */
    public boolean isBorrExtra1Bool() {
        return borrExtra1Bool;
    }

    /**
     * @param borrExtra1Bool the borrExtra1Bool to set
     */
    public void setBorrExtra1Bool(boolean borrExtra1Bool) {
        this.borrExtra1Bool = borrExtra1Bool;
    }

    /**
     * @return the borrExtra2Bool
     */
    public boolean isBorrExtra2Bool() {
        return borrExtra2Bool;
    }

    /**
     * @param borrExtra2Bool the borrExtra2Bool to set
     */
    public void setBorrExtra2Bool(boolean borrExtra2Bool) {
        this.borrExtra2Bool = borrExtra2Bool;
    }

    /**
     * @return the socSecNoAttrId
     */
    public Integer getSocSecNoAttrId() {
        return socSecNoAttrId;
    }

    /**
     * @param socSecNoAttrId the socSecNoAttrId to set
     */
    public void setSocSecNoAttrId(Integer socSecNoAttrId) {
        this.socSecNoAttrId = socSecNoAttrId;
    }

    /**
     * @return the borrOrgAttrId
     */
    public Integer getBorrOrgAttrId() {
        return borrOrgAttrId;
    }

    /**
     * @param borrOrgAttrId the borrOrgAttrId to set
     */
    public void setBorrOrgAttrId(Integer borrOrgAttrId) {
        this.borrOrgAttrId = borrOrgAttrId;
    }

    /**
     * @return the borrLangAttrId
     */
    public Integer getBorrLangAttrId() {
        return borrLangAttrId;
    }

    /**
     * @param borrLangAttrId the borrLangAttrId to set
     */
    public void setBorrLangAttrId(Integer borrLangAttrId) {
        this.borrLangAttrId = borrLangAttrId;
    }

    /**
     * @return the borrCardValidToAttrId
     */
    public Integer getBorrCardValidToAttrId() {
        return borrCardValidToAttrId;
    }

    /**
     * @param borrCardValidToAttrId the borrCardValidToAttrId to set
     */
    public void setBorrCardValidToAttrId(Integer borrCardValidToAttrId) {
        this.borrCardValidToAttrId = borrCardValidToAttrId;
    }

    /**
     * @return the borrGrpAttrId
     */
    public Integer getBorrGrpAttrId() {
        return borrGrpAttrId;
    }

    /**
     * @param borrGrpAttrId the borrGrpAttrId to set
     */
    public void setBorrGrpAttrId(Integer borrGrpAttrId) {
        this.borrGrpAttrId = borrGrpAttrId;
    }

    /**
     * @return the borrAcctValidToAttrId
     */
    public Integer getBorrAcctValidToAttrId() {
        return borrAcctValidToAttrId;
    }

    /**
     * @param borrAcctValidToAttrId the borrAcctValidToAttrId to set
     */
    public void setBorrAcctValidToAttrId(Integer borrAcctValidToAttrId) {
        this.borrAcctValidToAttrId = borrAcctValidToAttrId;
    }

    /**
     * @return the borrUnitSchoolAttrId
     */
    public Integer getBorrUnitSchoolAttrId() {
        return borrUnitSchoolAttrId;
    }

    /**
     * @param borrUnitSchoolAttrId the borrUnitSchoolAttrId to set
     */
    public void setBorrUnitSchoolAttrId(Integer borrUnitSchoolAttrId) {
        this.borrUnitSchoolAttrId = borrUnitSchoolAttrId;
    }

    /**
     * @return the borrClassAttrId
     */
    public Integer getBorrClassAttrId() {
        return borrClassAttrId;
    }

    /**
     * @param borrClassAttrId the borrClassAttrId to set
     */
    public void setBorrClassAttrId(Integer borrClassAttrId) {
        this.borrClassAttrId = borrClassAttrId;
    }

    /**
     * @return the borrExtra1AttrId
     */
    public Integer getBorrExtra1AttrId() {
        return borrExtra1AttrId;
    }

    /**
     * @param borrExtra1AttrId the borrExtra1AttrId to set
     */
    public void setBorrExtra1AttrId(Integer borrExtra1AttrId) {
        this.borrExtra1AttrId = borrExtra1AttrId;
    }

    /**
     * @return the borrExtra2AttrId
     */
    public Integer getBorrExtra2AttrId() {
        return borrExtra2AttrId;
    }

    /**
     * @param borrExtra2AttrId the borrExtra2AttrId to set
     */
    public void setBorrExtra2AttrId(Integer borrExtra2AttrId) {
        this.borrExtra2AttrId = borrExtra2AttrId;
    }

    /**
     * @return the newBorrAttr
     */
    public boolean isNewBorrAttr() {
        return newBorrAttr;
    }

    /**
     * @param newBorrAttr the newBorrAttr to set
     */
    public void setNewBorrAttr(boolean newBorrAttr) {
        this.newBorrAttr = newBorrAttr;
    }

    /**
     * @return the accOrg
     */
    public Integer getAccOrg() {
        return accOrg;
    }

    /**
     * @param accOrg the accOrg to set
     */
    public void setAccOrg(Integer accOrg) {
        this.accOrg = accOrg;
    }

    /**
     * @return the haveBeenChanged
     */
    public boolean isHaveBeenChanged() {
        return haveBeenChanged;
    }

    /**
     * @param haveBeenChanged the haveBeenChanged to set
     */
    public void setHaveBeenChanged(boolean haveBeenChanged) {
        this.haveBeenChanged = haveBeenChanged;
    }

    /**
     * @return the borrSexBool
     */
    public boolean isBorrSexBool() {
        return borrSexBool;
    }

    /**
     * @param borrSexBool the borrSexBool to set
     */
    public void setBorrSexBool(boolean borrSexBool) {
        this.borrSexBool = borrSexBool;
    }

    /**
     * @return the borrSparNavetBool
     */
    public boolean isBorrSparNavetBool() {
        return borrSparNavetBool;
    }

    /**
     * @param borrSparNavetBool the borrSparNavetBool to set
     */
    public void setBorrSparNavetBool(boolean borrSparNavetBool) {
        this.borrSparNavetBool = borrSparNavetBool;
    }

    /**
     * @return the borrSexAttrId
     */
    public Integer getBorrSexAttrId() {
        return borrSexAttrId;
    }

    /**
     * @param borrSexAttrId the borrSexAttrId to set
     */
    public void setBorrSexAttrId(Integer borrSexAttrId) {
        this.borrSexAttrId = borrSexAttrId;
    }

    /**
     * @return the borrSparNavetAttrId
     */
    public Integer getBorrSparNavetAttrId() {
        return borrSparNavetAttrId;
    }

    /**
     * @param borrSparNavetAttrId the borrSparNavetAttrId to set
     */
    public void setBorrSparNavetAttrId(Integer borrSparNavetAttrId) {
        this.borrSparNavetAttrId = borrSparNavetAttrId;
    }
}
