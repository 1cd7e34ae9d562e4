/*
 * Every field is a reference type and there is no explicit constructor, so a new object starts
 * with all of them null. Setters overwrite fields one at a time with no checks, and getters return
 * them as stored. clone yields a separate object that holds the same String and Integer instances.
 */
package se.obteza.humlan.database.ge;

/**
 * Holds the FTP settings of the eco config of one organisation, as read by
 * GeEco.getAllEcoConfig and sent back by insert and update.
 */
public class GeEcoConfigCon implements Cloneable {

    private Integer idInt;
    /**
     * The organisation id and its name are set by separate calls; nothing here keeps them matched.
     */
    private Integer geOrgId;
    private String geOrgName;
    /**
     * Free text; no set of allowed values is enforced in this class.
     */
    private String ftpType;
    private String ftpHost;
    private String ftpUserName;
    private String ftpPassword;
    private String createdStr;
    private String modifiedStr;

    /**
     * Shallow copy; the fields are immutable values.
     */
    @Override
    public Object clone() {
        try {
            // Object.clone copies each field, so a setter on the copy replaces only the copy's
            // reference and leaves the original unchanged.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e); // Cannot happen, the class is Cloneable
        }
    }

    public Integer getIdInt() {
        return idInt;
    }

    public void setIdInt(Integer idInt) {
        this.idInt = idInt;
    }

    public Integer getGeOrgId() {
        return geOrgId;
    }

    public void setGeOrgId(Integer geOrgId) {
        this.geOrgId = geOrgId;
    }

    public String getGeOrgName() {
        return geOrgName;
    }

    public void setGeOrgName(String geOrgName) {
        this.geOrgName = geOrgName;
    }

    public String getFtpType() {
        return ftpType;
    }

    public void setFtpType(String ftpType) {
        this.ftpType = ftpType;
    }

    public String getFtpHost() {
        return ftpHost;
    }

    public void setFtpHost(String ftpHost) {
        this.ftpHost = ftpHost;
    }

    public String getFtpUserName() {
        return ftpUserName;
    }

    public void setFtpUserName(String ftpUserName) {
        this.ftpUserName = ftpUserName;
    }

    public String getFtpPassword() {
        return ftpPassword;
    }

    public void setFtpPassword(String ftpPassword) {
        this.ftpPassword = ftpPassword;
    }

    public String getCreatedStr() {
        return createdStr;
    }

    public void setCreatedStr(String createdStr) {
        this.createdStr = createdStr;
    }

    public String getModifiedStr() {
        return modifiedStr;
    }

    public void setModifiedStr(String modifiedStr) {
        this.modifiedStr = modifiedStr;
    }
}
