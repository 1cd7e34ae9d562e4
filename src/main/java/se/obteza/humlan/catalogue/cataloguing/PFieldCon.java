/*
 * Holds the settings of one field: a field code, a PFieldCode, two indicator values, optional
 * start and end positions, four flags and a description. It is a plain data holder whose getters
 * and setters store and return values unchanged, with no checks, logic or shared state.
 */
package se.obteza.humlan.catalogue.cataloguing;

public class PFieldCon {
    
    private String fieldCode;
    private String PFieldCode;
    private String marcIndOne;
    private String marcIndTwo;
    /**
     * StartPos and EndPos are boxed Integers, so they stay null until set, and callers that unbox
     * them must expect null.
     */
    private Integer StartPos;
    private Integer EndPos;
    /**
     * The four flags are false until set.
     */
    private boolean repeatable;
    private boolean editable;
    private boolean defaultPField;
    private boolean mandatory;
    private String pFieldDescription;
    
    public String getFieldCode() {
        return fieldCode;
    }
    public void setFieldCode(String fieldCode) {
        this.fieldCode = fieldCode;
    }
    public String getPFieldCode() {
        return PFieldCode;
    }
    /**
     * The parameter name differs from the field it sets; it still writes PFieldCode.
     */
    public void setPFieldCode(String fieldCode) {
        PFieldCode = fieldCode;
    }
    public String getMarcIndOne() {
        return marcIndOne;
    }
    public void setMarcIndOne(String marcIndOne) {
        this.marcIndOne = marcIndOne;
    }
    public String getMarcIndTwo() {
        return marcIndTwo;
    }
    public void setMarcIndTwo(String marcIndTwo) {
        this.marcIndTwo = marcIndTwo;
    }
    public boolean isRepeatable() {
        return repeatable;
    }
    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
    public boolean isEditable() {
        return editable;
    }
    public void setEditable(boolean editable) {
        this.editable = editable;
    }
    public boolean isDefaultPField() {
        return defaultPField;
    }
    public void setDefaultPField(boolean defaultPField) {
        this.defaultPField = defaultPField;
    }
    public String getPFieldDescription() {
        return pFieldDescription;
    }
    public void setPFieldDescription(String fieldDescription) {
        pFieldDescription = fieldDescription;
    }
    public Integer getStartPos() {
        return StartPos;
    }
    public void setStartPos(Integer startPos) {
        StartPos = startPos;
    }
    public Integer getEndPos() {
        return EndPos;
    }
    public void setEndPos(Integer endPos) {
        EndPos = endPos;
    }
    public boolean isMandatory() {
        return mandatory;
    }
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
    
}
