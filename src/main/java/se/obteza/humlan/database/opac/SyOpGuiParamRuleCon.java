/*
 * Holds one row from get_all_with_rules: the parameter's id, name and unit, plus four access
 * flags. SyOpGuiParam.getAllWithRules fills one instance per cursor row through the setters and
 * stores it under getSyOpGuiParamId(). clone gives callers a separate copy they can change without
 * touching the stored one.
 */
package se.obteza.humlan.database.opac;

/**
 * Container class for the th_sy_op_gui_param table.
 */
public class SyOpGuiParamRuleCon implements Cloneable {

    private Integer syOpGuiParamId;
    private String syOpGuiParamName;
    
    private Integer syOpGuiParamUnitId;
    private String syOpGuiParamUnitName;

    /**
     * The four flags are primitives, so they start false and can never be null, and a NULL
     * database value arrives here as false.
     */
    private boolean syUserAccess;

    private boolean caCatalogTypeAccess;
    private boolean caPublTypeAccess;
    private boolean caObjectCodeAccess;
    
    public SyOpGuiParamRuleCon() {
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

    public boolean isSyUserAccess() {
        return syUserAccess;
    }

    public void setSyUserAccess(boolean syUserAccess) {
        this.syUserAccess = syUserAccess;
    }

    public boolean isCaCatalogTypeAccess() {
        return caCatalogTypeAccess;
    }

    public void setCaCatalogTypeAccess(boolean caCatalogTypeAccess) {
        this.caCatalogTypeAccess = caCatalogTypeAccess;
    }

    public boolean isCaPublTypeAccess() {
        return caPublTypeAccess;
    }

    public void setCaPublTypeAccess(boolean caPublTypeAccess) {
        this.caPublTypeAccess = caPublTypeAccess;
    }

    public boolean isCaObjectCodeAccess() {
        return caObjectCodeAccess;
    }

    public void setCaObjectCodeAccess(boolean caObjectCodeAccess) {
        this.caObjectCodeAccess = caObjectCodeAccess;
    }

    @Override
    public Object clone() {
        try {
            // super.clone copies the fields one by one; since they are Integer, String or boolean
            // values, none of which can be changed in place, the copy shares no state that one
            // side could alter for the other.
            SyOpGuiParamRuleCon ruleCon = (SyOpGuiParamRuleCon) super.clone();
            return ruleCon;
        } catch (CloneNotSupportedException e) {
            // Should this ever happen...
            return this;
        }
    }
}
