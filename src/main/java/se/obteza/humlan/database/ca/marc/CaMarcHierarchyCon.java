package se.obteza.humlan.database.ca.marc;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one MARC field with its indicator rules and flags, plus the list of detail rows that
 * belong to it.
 */
public class CaMarcHierarchyCon implements Serializable {
    /** Version. */
    private static final long serialVersionUID = 1L;
    
    /** CA_MARC_ID. */
    private Integer caMarcId;
    
    /** MARC_NAME. */
    private String marcName;

    /** FIELD_CODE. */
    private String fieldCode;
    
    /** VALID_INDICATOR_ONE. */
    private String validIndicatorOne;
    
    /** VALID_INDICATOR_TWO. */
    private String validIndicatorTwo;
    
    /** FIELD_REPEATABLE. */
    private boolean fieldRepeatable;
    
    /** FIELD_MANDATORY. */
    private boolean fieldMandatory;
    
    /** List with CaMarcDetailCons. */
    private List<CaMarcDetailCon> marcDetailList;
    
    /**
     * @return the caMarcId
     */
    public Integer getCaMarcId() {
        return caMarcId;
    }
    
    /**
     * @param caMarcId the caMarcId to set
     */
    public void setCaMarcId(Integer caMarcId) {
        this.caMarcId = caMarcId;
    }
    
    /**
     * @return the marcName
     */
    public String getMarcName() {
        return marcName;
    }
    
    /**
     * @param marcName the marcName to set
     */
    public void setMarcName(String marcName) {
        this.marcName = marcName;
    }
    
    /**
     * @return the fieldCode
     */
    public String getFieldCode() {
        return fieldCode;
    }
    
    /**
     * @param fieldCode the fieldCode to set
     */
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
    
    /**
     * @return the validIndicatorOne
     */
    public String getValidIndicatorOne() {
        return validIndicatorOne;
    }
    
    /**
     * @param validIndicatorOne the validIndicatorOne to set
     */
    public void setValidIndicatorOne(String validIndicatorOne) {
        this.validIndicatorOne = validIndicatorOne;
    }
    
    /**
     * @return the validIndicatorTwo
     */
    public String getValidIndicatorTwo() {
        return validIndicatorTwo;
    }
    
    /**
     * @param validIndicatorTwo the validIndicatorTwo to set
     */
    public void setValidIndicatorTwo(String validIndicatorTwo) {
        this.validIndicatorTwo = validIndicatorTwo;
    }
    
    /**
     * @return the fieldRepeatable
     */
    public boolean isFieldRepeatable() {
        return fieldRepeatable;
    }
    
    /**
     * @param fieldRepeatable the fieldRepeatable to set
     */
    public void setFieldRepeatable(boolean fieldRepeatable) {
        this.fieldRepeatable = fieldRepeatable;
    }
    
    /**
     * @return the fieldMandatory
     */
    public boolean isFieldMandatory() {
        return fieldMandatory;
    }
    
    /**
     * @param fieldMandatory the fieldMandatory to set
     */
    public void setFieldMandatory(boolean fieldMandatory) {
        this.fieldMandatory = fieldMandatory;
    }
    /**
     * @return the marcDetailList
     */
    public List<CaMarcDetailCon> getMarcDetailList() {
        // Returns the list as it was set, which may be null if the setter was never called.
        return marcDetailList;
    }
    
    /**
     * @param marcDetailList the marcDetailList to set
     */
    public void setMarcDetailList(List<CaMarcDetailCon> marcDetailList) {
        this.marcDetailList = marcDetailList;
    }
    
    @Override
    public String toString() {
        // Yields for example "245 Title"; an unset code or name prints as "null".
        return getFieldCode() + " " + getMarcName();
    }
}
