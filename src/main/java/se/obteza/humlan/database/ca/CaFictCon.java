package se.obteza.humlan.database.ca;

/**
 * Value holder for one fictitious copy row. The string fields start empty, not null, so display
 * code can use them before any load.
 */
public class CaFictCon implements Cloneable {
    
    /** 
     * Holds value of property caCopyFictIdInt. 
     */
    private Integer caCopyFictIdInt;

    /** 
     * Holds value of property caCatalogIdInt. 
     */
    private Integer caCatalogIdInt;

    /** 
     * Holds value of property geAccountIdInt. 
     */
    private Integer geAccountIdInt;

    /** 
     * Holds value of property geOrgIdInt. 
     */
    private Integer geOrgIdInt;

    /** 
     * Holds value of property gePremisesIdInt. 
     */
    private Integer gePremisesIdInt;

    /** 
     * Holds value of property geOrgPremisesName.
     */
    private String geOrgPremisesName = "";

    /**
     * Holds value of property newMedia.
     */
    private boolean newMedia = false;

    /** 
     * String with created information
     */
    private String createdStr = "";

    /** 
     * String with modify info
     */
    private String modifiedStr = "";

    /**
     * Gives a shallow copy. The fields are Integers, Strings and a boolean, none of which can be
     * changed in place, so the copy stays independent of the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen while the class implements Cloneable. It is wrapped so callers do
            // not need to catch a checked exception.
            throw new RuntimeException(e);
        }
    }

    /** 
     * Getter for property caCopyFictIdInt.
     * @return Value of property caCopyFictIdInt.
     */
    public Integer getCaCopyFictIdInt() {
        return this.caCopyFictIdInt;
    }

    /** 
     * Setter for property caCopyFictIdInt.
     * @param newCaCopyFictIdInt New value of property caCopyFictIdInt.
     */
    public void setCaCopyFictIdInt(final Integer newCaCopyFictIdInt) {
        // Stays null until insert sets it or a row from getCaCopyFict fills it in.
        this.caCopyFictIdInt = newCaCopyFictIdInt;
    }

    /** 
     * Getter for property caCatalogIdInt.
     * @return Value of property caCatalogIdInt.
     */
    public Integer getCaCatalogIdInt() {
        return this.caCatalogIdInt;
    }

    /** 
     * Setter for property caCatalogIdInt.
     * @param newCaCatalogIdInt New value of property caCatalogIdInt.
     */
    public void setCaCatalogIdInt(final Integer newCaCatalogIdInt) {
        this.caCatalogIdInt = newCaCatalogIdInt;
    }

    /** 
     * Getter for property geOrgIdInt.
     * @return Value of property geOrgIdInt.
     */
    public Integer getGeOrgIdInt() {
        return this.geOrgIdInt;
    }

    /** 
     * Setter for property geOrgIdInt.
     * @param newGeOrgIdInt New value of property geOrgIdInt.
     */
    public void setGeOrgIdInt(final Integer newGeOrgIdInt) {
        this.geOrgIdInt = newGeOrgIdInt;
    }

    /** 
     * Getter for property gePremisesIdInt.
     * @return Value of property gePremisesIdInt.
     */
    public Integer getGePremisesIdInt() {
        return this.gePremisesIdInt;
    }

    /** 
     * Setter for property gePremisesIdInt.
     * @param newGePremisesIdInt New value of property gePremisesIdInt.
     */
    public void setGePremisesIdInt(final Integer newGePremisesIdInt) {
        this.gePremisesIdInt = newGePremisesIdInt;
    }

    /** 
     * Setter for property geOrgPremisesName.
     * @param newGeOrgPremisesName New value of property GeOrgPremisesName.
     */
    public void setGeOrgPremisesName(final String newGeOrgPremisesName) {
        this.geOrgPremisesName = newGeOrgPremisesName;
    }

    /** 
     * Getter for property geOrgPremisesName.
     * @return Value of property geOrgPremisesName.
     */
    public String getGeOrgPremisesName() {
        return this.geOrgPremisesName;
    }
  
    /** 
     * Getter for property createdStr.
     * @return Value of property createdStr.
     */
    public String getCreatedStr() {
        return this.createdStr;
    }
     
    /** 
     * Setter for property createdStr.
     * @param newCreatedStr New value of property createdStr.
     */
     public void setCreatedStr(final String newCreatedStr) {
        this.createdStr = newCreatedStr;
    }

    /** 
     * Getter for property modifiedStr.
     * @return Value of property modifiedStr.
     */
    public String getModifiedStr() {
        return this.modifiedStr;
    }
     
    /** 
     * Setter for property modifiedStr.
     * @param newModifiedStr New value of property modifiedStr.
     */
     public void setModifiedStr(final String newModifiedStr) {
        this.modifiedStr = newModifiedStr;
    }
    /** 
     * Getter for property geAccountIdInt.
     * @return Value of property geAccountIdInt.
     */
    public Integer getGeAccountIdInt() {
        return this.geAccountIdInt;
    }

    /** 
     * Setter for property geAccountIdInt.
     * @param newGeAccountIdInt New value of property geAccountIdInt.
     */
    public void setGeAccountIdInt(final Integer newGeAccountIdInt) {
        // Not filled by getCaCopyFict; the caller must set it before calling changeFict.
        this.geAccountIdInt = newGeAccountIdInt;
    }

    /** 
     * Getter for property newMedia.
     * @return Value of property NewMedia.
     */
    public boolean isNewMedia() {
        return this.newMedia;
    }

    /** 
     * Setter for property newMedia.
     * @param newNewMedia New value of property newMedia.
     */
    public void setNewMedia(final boolean newNewMedia) {
        // Sent to insert as a boolean; when read back it comes from a value of 1 in the database.
        this.newMedia = newNewMedia;
    }

}
