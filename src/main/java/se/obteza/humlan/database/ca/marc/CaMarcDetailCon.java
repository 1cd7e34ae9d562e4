package se.obteza.humlan.database.ca.marc;

import java.io.Serializable;

/**
 * Holds one row of MARC detail settings; every field may stay unset, so Integer and String getters
 * can return null while the boolean flags default to false.
 */
public class CaMarcDetailCon implements Serializable {
    /** Version * */
    private static final long serialVersionUID = 1L;
    
    /** CA_MARC_DETAIL_ID. */
    private Integer caMarcDetailId;
    
    /** CA_MARC_DETAIL_NAME. */
    private String caMarcDetailName;
    
    /** CA_MARC_DETAIL_TYPE_ID. */
    private String caMarcDetailTypeId;
    
    /** P_FIELD_CODE. */
    private String pFieldCode;
    
    /** IND_ONE. */
    private String indOne;
    
    /** IND_TWO. */
    private String indTwo;
    
    /** START_POS. */
    private Integer startPos;
    
    /** END_POS. */
    private Integer endPos;
    
    /** P_FIELD_REPEATABLE. */
    private boolean pFieldRepeatable;
    
    /** P_FIELD_MANDATORY. */
    private boolean pFieldMandatory;
    
    /** P_FIELD_DEFAULT. */
    private boolean pFieldDefault;
    
    /** SHOW_ORDER. */
    private Integer showOrder;
    
    /** PARENT_FIELD_CODE. */
    private String parentFieldCode;
    
    /** PARENT_REPEATABLE. */
    private boolean parentRepeatable;
    
    /** CaMarcHierarchyCon. */
    private CaMarcHierarchyCon caMarcHierarchyCon;
    
    /**
     * @return the caMarcDetailId
     */
    public Integer getCaMarcDetailId() {
        return caMarcDetailId;
    }
    
    /**
     * @param caMarcDetailId the caMarcDetailId to set
     */
    public void setCaMarcDetailId(Integer caMarcDetailId) {
        this.caMarcDetailId = caMarcDetailId;
    }
    
    /**
     * @return the caMarcDetailName
     */
    public String getCaMarcDetailName() {
        return caMarcDetailName;
    }
    
    /**
     * @param caMarcDetailName the caMarcDetailName to set
     */
    public void setCaMarcDetailName(String caMarcDetailName) {
        this.caMarcDetailName = caMarcDetailName;
    }
    
    /**
     * @return the caMarcDetailTypeId
     */
    public String getCaMarcDetailTypeId() {
        return caMarcDetailTypeId;
    }
    
    /**
     * @param caMarcDetailTypeId the caMarcDetailTypeId to set
     */
    public void setCaMarcDetailTypeId(String caMarcDetailTypeId) {
        this.caMarcDetailTypeId = caMarcDetailTypeId;
    }

    /**
     * @return the pFieldCode
     */
    public String getPFieldCode() {
        return pFieldCode;
    }

    /**
     * @param fieldCode the pFieldCode to set
     */
    public void setPFieldCode(String fieldCode) {
        pFieldCode = fieldCode;
    }

    /**
     * @return the indOne
     */
    public String getIndOne() {
        return indOne;
    }

    /**
     * @param indOne the indOne to set
     */
    public void setIndOne(String indOne) {
        this.indOne = indOne;
    }

    /**
     * @return the indTwo
     */
    public String getIndTwo() {
        return indTwo;
    }

    /**
     * @param indTwo the indTwo to set
     */
    public void setIndTwo(String indTwo) {
        this.indTwo = indTwo;
    }

    /**
     * @return the startPos
     */
    public Integer getStartPos() {
        return startPos;
    }

    /**
     * @param startPos the startPos to set
     */
    public void setStartPos(Integer startPos) {
        this.startPos = startPos;
    }

    /**
     * @return the endPos
     */
    public Integer getEndPos() {
        return endPos;
    }

    /**
     * @param endPos the endPos to set
     */
    public void setEndPos(Integer endPos) {
        this.endPos = endPos;
    }

    /**
     * @return the pFieldRepeatable
     */
    public boolean isPFieldRepeatable() {
        return pFieldRepeatable;
    }

    /**
     * @param fieldRepeatable the pFieldRepeatable to set
     */
    public void setPFieldRepeatable(boolean fieldRepeatable) {
        pFieldRepeatable = fieldRepeatable;
    }

    /**
     * @return the pFieldMandatory
     */
    public boolean isPFieldMandatory() {
        return pFieldMandatory;
    }

    /**
     * @param fieldMandatory the pFieldMandatory to set
     */
    public void setPFieldMandatory(boolean fieldMandatory) {
        pFieldMandatory = fieldMandatory;
    }

    /**
     * @return the pFieldDefault
     */
    public boolean isPFieldDefault() {
        return pFieldDefault;
    }

    /**
     * @param fieldDefault the pFieldDefault to set
     */
    public void setPFieldDefault(boolean fieldDefault) {
        pFieldDefault = fieldDefault;
    }

    /**
     * @return the showOrder
     */
    public Integer getShowOrder() {
        return showOrder;
    }

    /**
     * @param showOrder the showOrder to set
     */
    public void setShowOrder(Integer showOrder) {
        this.showOrder = showOrder;
    }

    /**
     * @return the parentFieldCode
     */
    public String getParentFieldCode() {
        return parentFieldCode;
    }

    /**
     * @param parentFieldCode the parentFieldCode to set
     */
    public void setParentFieldCode(String parentFieldCode) {
        this.parentFieldCode = parentFieldCode;
    }

    /**
     * @return the parentRepeatable
     */
    public boolean isParentRepeatable() {
        return parentRepeatable;
    }

    /**
     * @param parentRepeatable the parentRepeatable to set
     */
    public void setParentRepeatable(boolean parentRepeatable) {
        this.parentRepeatable = parentRepeatable;
    }

    /**
     * @return the caMarcHierarchyCon
     */
    public CaMarcHierarchyCon getCaMarcHierarchyCon() {
        return caMarcHierarchyCon;
    }

    /**
     * @param caMarcHierarchyCon the caMarcHierarchyCon to set
     */
    public void setCaMarcHierarchyCon(CaMarcHierarchyCon caMarcHierarchyCon) {
        this.caMarcHierarchyCon = caMarcHierarchyCon;
    }
    
    @Override
    public String toString() {
        // Builds a one-line label of the form indicator one, indicator two, field code, positions,
        // name, each part followed by a space.
        StringBuilder tmpStr = new StringBuilder();
        
        // A null indicator prints as "* ", and a single blank prints as "_ " so it stays visible;
        // any other value is printed as it stands.
        if (this.indOne != null) {
            if (this.indOne.compareTo(" ") == 0) {
                tmpStr.append("_ ");
            } else {
                tmpStr.append(this.indOne);
                tmpStr.append(" ");
            }
        } else {
            tmpStr.append("* ");
        }
        // Same rule as indicator one: null gives "* ", a single blank gives "_ ".
        if (this.indTwo != null) {
            if (this.indTwo.compareTo(" ") == 0) {
                tmpStr.append("_ ");
            } else {
                tmpStr.append(this.indTwo);
                tmpStr.append(" ");
            }
        } else {
            tmpStr.append("* ");
        }
        // The field code gets a "$" prefix, for example "a" prints as "$a "; a null code prints as
        // "* ".
        if (this.pFieldCode != null) {
            tmpStr.append("$");
            tmpStr.append(this.pFieldCode);
            tmpStr.append(" ");
        } else {
            tmpStr.append("* ");
        }
        // Unlike the indicators, a null start or end position adds nothing, so a row with only a
        // name and no positions gives for example "* * * Title".
        if (this.startPos != null) {
            tmpStr.append(this.startPos);
            tmpStr.append(" ");
        }
        if (this.endPos != null) {
            tmpStr.append(this.endPos.toString());
            tmpStr.append(" ");
        }
        // A null name is appended as the text "null".
        tmpStr.append(this.caMarcDetailName);
        
        return tmpStr.toString();
    }
}
