package se.obteza.humlan.database.ge;

/**
 * This class keeps the data about organization hierarchy.
 *
 */
public class GeOrgHierarchyCon {


    /**
     * All fields are object types and stay null until their setters are called. The class does no
     * validation, so any combination of values can be stored.
     */
    private Integer geOrgIDParent;
    private Integer geOrgID;
    private Integer gePremisesID;
    private String orgPremName;
    private String code;

    /** Getter GeOrgIDParent*/
    public Integer getGeOrgIDParent() {
        return geOrgIDParent;
    }
    /** Setter GeOrgIDParent*/
    public void setGeOrgIDParent(Integer geOrgIDParent) {
        this.geOrgIDParent = geOrgIDParent;
    }

    /** Getter GeOrgId*/
    public Integer getGeOrgID(){
        return geOrgID;
    }
    /** Setter GeOrgId*/
    public void setGeOrgID(Integer geOrgID) {
        this.geOrgID = geOrgID;
    }

    /** Getter GePremisesID */
    public Integer getGePremisesID() {
        return gePremisesID;
    }
    /** Setter GePremisesID*/
    public void setGePremisesID(Integer gePremisesID) {
        this.gePremisesID = gePremisesID;
    }

    /** Getter orgPremName*/
    public String getOrgPremName() {
        return orgPremName;
    }
    /** Setter orgPremName*/
    public void setOrgPremName(String orgPremName) {
        this.orgPremName = orgPremName;
    }

    /** Getter code*/
    public String getCode() {
        return code;
    }
    /** Setter code*/
    public void setCode(String code) {
        this.code = code;
    }
}
