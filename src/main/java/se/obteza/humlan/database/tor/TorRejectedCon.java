package se.obteza.humlan.database.tor;

/**
 * Container class for the tor_rejected table
 *
 */
public class TorRejectedCon implements Cloneable {

	/** Unique id for tor inbound rejected */
	public Integer torRejectedIdInt; 
	
	/** Ge org id */
	public Integer geOrgIdInt; 
	
	/** Ge org short name */
	public String geOrgShortNameStr; 
	
	/** Ge org code */
	public String geOrgCodeStr; 
	
	/** Ci unit id */
	public Integer ciUnitIdInt;
	
	/** The ci name */
	public String ciUnitNameStr;

	/** Unique id for ca object code */
	public String objCodeIdStr; 
	
	/** Unique id for ca media type */
	public Integer mediaTypeId;
	
	/** media type code */
	public String mediaTypeCodeStr;
	
	/** Media type name */
	public String mediaTypeNameStr;
	
	/** Unique id for ge premises */
	public Integer premisesIdInt; 
	
	/** Premise name */
	public String premisesNameStr;
	
	/**	Unique id for ca premises locations */
	public Integer caLocIdInt; 
	
	/** The name of the ca location */
	public String caLocNameStr;
	
	/** true: de-magnitize media */
	public boolean magMediabool;
	
	/** true: inbound document */
	public boolean torInbool;
	
	/** true: outbound document */
	public boolean torOutbool; 
	
	/** Clone this object. */
	@Override
	public Object clone() {
		try {
			// The copy is shallow, so the fields are shared; Integer and String values cannot be
			// changed, so a clone can be edited without touching the original.
			return super.clone();
		} catch (CloneNotSupportedException e)	{
			// Since the class implements Cloneable this branch is not reached, and if it were,
			// callers would get back the same object instead of a copy.
			return this;
		}
	}

	/**
	 * Defaults to true for every new or cloned container, and these two strings default to empty
	 * rather than null when not read from the database.
	 */
	public boolean updatebool = true;
	public String createdStr = "";
	public String modifiedStr = "";

}
