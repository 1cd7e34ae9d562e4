/*
 * Holds one organisation's Libris settings as a plain mutable bean: login user and password, an
 * API key, the parent organisation's name and API key, an organisation type id, a bibliographic
 * number string, and a flag for inheriting the API key. It has no logic beyond getters, setters
 * and a shallow clone.
 */
package se.obteza.humlan.database.ge;

public class LibrisInfoCon implements Cloneable {
    
    
    /**
     * Returns a shallow copy made by Object.clone. All fields are Strings, an Integer or a
     * boolean, so the copy shares only immutable values. Because the class implements Cloneable,
     * super.clone() does not throw, and the fallback of returning this is not reached.
     */
    public Object clone() {
        try {
            return super.clone();
        }catch(CloneNotSupportedException e) {
          return this;
        }
    }
    
    private String parentOrgIdName = null; 
    private String parentLibrisApiKey = null;
    private Integer orgTypeIdInt = null;
    /**
     * Starts as an empty string, unlike the other String fields, which start as null.
     */
    private String biblNumberStr = "";
    private String librisUser = null;
    private String librisPassword = null;
    private String librisApiKey = null;
    /**
     * A primitive, so it defaults to false until set.
     */
    private boolean inheritLibrisApiKeyFromAcc;
    
    public String getParentOrgIdName() {
        return parentOrgIdName;
    }
    public void setParentOrgIdName(String parentOrgIdName) {
        this.parentOrgIdName = parentOrgIdName;
    }
    public String getParentLibrisApiKey() {
        return parentLibrisApiKey;
    }
    public void setParentLibrisApiKey(String parentLibrisApiKey) {
        this.parentLibrisApiKey = parentLibrisApiKey;
    }
    public Integer getOrgTypeIdInt() {
        return orgTypeIdInt;
    }
    public void setOrgTypeIdInt(Integer orgTypeIdInt) {
        this.orgTypeIdInt = orgTypeIdInt;
    }
    public String getBiblNumberStr() {
        return biblNumberStr;
    }
    public void setBiblNumberStr(String biblNumberStr) {
        this.biblNumberStr = biblNumberStr;
    }
    public String getLibrisUser() {
        return librisUser;
    }
    public void setLibrisUser(String librisUser) {
        this.librisUser = librisUser;
    }
    public String getLibrisPassword() {
        return librisPassword;
    }
    public void setLibrisPassword(String librisPassword) {
        this.librisPassword = librisPassword;
    }
    public String getLibrisApiKey() {
        return librisApiKey;
    }
    public void setLibrisApiKey(String librisApiKey) {
        this.librisApiKey = librisApiKey;
    }
    public boolean isInheritLibrisApiKeyFromAcc() {
        return inheritLibrisApiKeyFromAcc;
    }
    public void setInheritLibrisApiKeyFromAcc(boolean inheritLibrisApiKeyFromAcc) {
        this.inheritLibrisApiKeyFromAcc = inheritLibrisApiKeyFromAcc;
    }

}
