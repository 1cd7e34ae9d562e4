/*
 * Plain holder for one GUI parameter row: its id and name, the unit it belongs to, and who created
 * it and when, with one getter and setter per field and no checks. Every field is an object type
 * and starts null, so an unset id or unit id stays null rather than 0.
 */
package se.obteza.humlan.database.opac;

/**
 * Container class for the th_sy_op_gui_param table.
 */
public class SyOpGuiParamCon implements Cloneable {
    
    private Integer syOpGuiParamId;
    private String syOpGuiParamName;

    private Integer syOpGuiParamUnitId;
    private String syOpGuiParamUnitName;
    
    /**
     * The creator id is a String while the parameter and unit ids are Integer, and the setters
     * store whatever they are given, null included.
     */
    private String syUserIdCreate;
    private java.util.Date createDateTime;
    
    public SyOpGuiParamCon() {
    }

    public Integer getSyOpGuiParamId() {
        return syOpGuiParamId;
    }

    public void setSyOpGuiParamId(Integer syOpGuiParamId) {
        this.syOpGuiParamId = syOpGuiParamId;
    }

    public String getSyOpGuiParamName() {
        return syOpGuiParamName;
    }

    public void setSyOpGuiParamName(String syOpGuiParamName) {
        this.syOpGuiParamName = syOpGuiParamName;
    }

    public Integer getSyOpGuiParamUnitId() {
        return syOpGuiParamUnitId;
    }

    public void setSyOpGuiParamUnitId(Integer syOpGuiParamUnitId) {
        this.syOpGuiParamUnitId = syOpGuiParamUnitId;
    }

    public String getSyOpGuiParamUnitName() {
        return syOpGuiParamUnitName;
    }

    public void setSyOpGuiParamUnitName(String syOpGuiParamUnitName) {
        this.syOpGuiParamUnitName = syOpGuiParamUnitName;
    }

    public String getSyUserIdCreate() {
        return syUserIdCreate;
    }

    public void setSyUserIdCreate(String syUserIdCreate) {
        this.syUserIdCreate = syUserIdCreate;
    }

    public java.util.Date getCreateDateTime() {
        return createDateTime;
    }

    public void setCreateDateTime(java.util.Date createDateTime) {
        this.createDateTime = createDateTime;
    }
}
