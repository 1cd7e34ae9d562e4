/*
 * Holds one parameter definition read by CiParameters.getAllParams: its id, its name and a set of
 * flags, one per criterion column, each true only when the database column held 1. The values are
 * set one by one through setters and read back through getters, with no checks or derived state.
 */
package se.obteza.humlan.database.ci;

public class CiParametersCon implements Cloneable {

	/**
	 * Key under which getAllParams stores this definition in its table.
	 */
	private String syCiParamIdStr;
	private String nameStr;
	private boolean syGeMsgTypeAccbool; 
	private boolean syGeMsgFormAccbool;
	private boolean ciDelayFeeAccbool;
	private boolean renewalStopAccbool;
	/**
	 * Read from the ge_org_responsible column.
	 */
	private boolean geOrgResponsibleBool;
	/**
	 * Read from the sy_job column, despite the per-unit name.
	 */
	private boolean jobPerUnitBool;
	private boolean geOrgAccbool;
	private boolean ciUnitAccbool;
	private boolean premisesAccbool;
	private boolean locationAccbool;
	private boolean ciBorrCatAccbool;
	private boolean caMediaTypeAccbool;
	private boolean ciCatAccbool;
	private boolean ciAgeGrpAccbool;
	private boolean syCaAgeGrpAccbool;
	/**
	 * Read from the location_marc column; true when that column held 1.
	 */
	private boolean locationMarcAccbool;

    /**
     * Returns a field-by-field copy; every field is a String or a boolean, so changing a setter on
     * the copy does not affect the source. The class implements Cloneable, so the catch branch,
     * which would return this same instance, is not reached.
     */
    public Object clone() { 
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) { 
	    return this;
	}
    }

    public String getSyCiParamIdStr() { 
	return syCiParamIdStr;
    }

    public void setSyCiParamIdStr(String syCiParamIdStr) { 
	this.syCiParamIdStr = syCiParamIdStr;
    }

    public String getNameStr() { 
	return nameStr;
    }

    public void setNameStr(String nameStr) { 
	this.nameStr = nameStr;
    }

    public boolean isSyGeMsgTypeAccbool() { 
	return syGeMsgTypeAccbool;
    }

    public void setSyGeMsgTypeAccbool(boolean syGeMsgTypeAccbool) { 
	this.syGeMsgTypeAccbool = syGeMsgTypeAccbool;
    }

    public boolean isSyGeMsgFormAccbool() { 
	return syGeMsgFormAccbool;
    }

    public void setSyGeMsgFormAccbool(boolean syGeMsgFormAccbool) { 
	this.syGeMsgFormAccbool = syGeMsgFormAccbool;
    }

    public boolean isCiDelayFeeAccbool() { 
	return ciDelayFeeAccbool;
    }

    public void setCiDelayFeeAccbool(boolean ciDelayFeeAccbool) { 
	this.ciDelayFeeAccbool = ciDelayFeeAccbool;
    }

    public boolean isRenewalStopAccbool() { 
	return renewalStopAccbool;
    }

    public void setRenewalStopAccbool(boolean renewalStopAccbool) { 
	this.renewalStopAccbool = renewalStopAccbool;
    }

    public boolean isGeOrgResponsibleBool() { 
	return geOrgResponsibleBool;
    }

    public void setGeOrgResponsibleBool(boolean geOrgResponsibleBool) { 
	this.geOrgResponsibleBool = geOrgResponsibleBool;
    }

    public boolean isJobPerUnitBool() { 
	return jobPerUnitBool;
    }

    public void setJobPerUnitBool(boolean jobPerUnitBool) { 
	this.jobPerUnitBool = jobPerUnitBool;
    }

    public boolean isGeOrgAccbool() { 
	return geOrgAccbool;
    }

    public void setGeOrgAccbool(boolean geOrgAccbool) { 
	this.geOrgAccbool = geOrgAccbool;
    }

    public boolean isCiUnitAccbool() { 
	return ciUnitAccbool;
    }

    public void setCiUnitAccbool(boolean ciUnitAccbool) { 
	this.ciUnitAccbool = ciUnitAccbool;
    }

    public boolean isPremisesAccbool() { 
	return premisesAccbool;
    }

    public void setPremisesAccbool(boolean premisesAccbool) { 
	this.premisesAccbool = premisesAccbool;
    }

    public boolean isLocationAccbool() { 
	return locationAccbool;
    }

    public void setLocationAccbool(boolean locationAccbool) { 
	this.locationAccbool = locationAccbool;
    }

    public boolean isCiBorrCatAccbool() { 
	return ciBorrCatAccbool;
    }

    public void setCiBorrCatAccbool(boolean ciBorrCatAccbool) { 
	this.ciBorrCatAccbool = ciBorrCatAccbool;
    }

    public boolean isCaMediaTypeAccbool() { 
	return caMediaTypeAccbool;
    }

    public void setCaMediaTypeAccbool(boolean caMediaTypeAccbool) { 
	this.caMediaTypeAccbool = caMediaTypeAccbool;
    }

    public boolean isCiCatAccbool() { 
	return ciCatAccbool;
    }

    public void setCiCatAccbool(boolean ciCatAccbool) { 
	this.ciCatAccbool = ciCatAccbool;
    }

    public boolean isCiAgeGrpAccbool() { 
	return ciAgeGrpAccbool;
    }

    public void setCiAgeGrpAccbool(boolean ciAgeGrpAccbool) { 
	this.ciAgeGrpAccbool = ciAgeGrpAccbool;
    }

    public boolean isSyCaAgeGrpAccbool() { 
	return syCaAgeGrpAccbool;
    }

    public void setSyCaAgeGrpAccbool(boolean syCaAgeGrpAccbool) { 
	this.syCaAgeGrpAccbool = syCaAgeGrpAccbool;
    }

    public boolean isLocationMarcAccbool() { 
	return locationMarcAccbool;
    }

    public void setLocationMarcAccbool(boolean locationMarcAccbool) { 
	this.locationMarcAccbool = locationMarcAccbool;
    }
}
