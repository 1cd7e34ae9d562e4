package se.obteza.humlan.circulation;

/**
 * Container with properties of a register new photo copy dlg.
 * 
 */
public class RegisterPhotoCopyCon {
    /**
     * Field read by getObjCodeId.
     */
    private String objCodeId;                   // object id
    private String langType;                    // language type
    private Integer photoCopyId;                // photo copy id

    /**
     * Field read by isIll and written by setIll.
     */
    private boolean ill;

    /**
     * The dialog sets either this or objCodeId, depending on the MARC standard in use.
     */
    private String medieCodeStr;                // medie code


    /**
     * Gets the objCodeId value.
     * 
     * @return       The objCodeId value.
     */
    public String getObjCodeId() {
        return objCodeId;
    }

    /**
     * Sets the objCodeId value.
     * 
     * @param objCodeId  The objCodeId value to set.
     */
    public void setObjCodeId(String objCodeId) {
        this.objCodeId = objCodeId;
    }

    /**
     * Gets the langType value.
     * 
     * @return       The langType value.
     */
    public String getLangType() {
        return langType;
    }

    /**
     * Sets the langType value.
     * 
     * @param langType  The langType value to set.
     */
    public void setLangType(String langType) {
        this.langType = langType;
    }

    /**
     * Gets the photoCopyId value.
     * 
     * @return       The photoCopyId value.
     */
    public Integer getPhotoCopyId() {
        return photoCopyId;
    }

    /**
     * Sets the photoCopyId value.
     * 
     * @param photoCopyId  The photoCopyId value to set.
     */
    public void setPhotoCopyId(Integer photoCopyId) {
        this.photoCopyId = photoCopyId;
    }


    /**
     * @return the ill
     */
    public boolean isIll() {
        return ill;
    }

    /**
     * @param ill the ill to set
     */
    public void setIll(boolean ill) {
        this.ill = ill;
    }

    /**
     * Gets the medieCodeStr.
     *
     * @return Returns the medieCodeStr.
     */
    public String getMedieCodeStr() {
        return medieCodeStr;
    }

    /**
     * Sets the medieCodeStr.
     *
     * @param medieCodeStr The medieCodeStr to set.
     */
    public void setMedieCodeStr(String medieCodeStr) {
        this.medieCodeStr = medieCodeStr;
    }

}
