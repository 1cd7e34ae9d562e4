package se.obteza.humlan.database.ca;

import org.apache.log4j.Logger;

public class CaUserExpSettingCon implements Cloneable{

    private static Logger logger=Logger.getLogger(CaUserExpSettingCon.class);

    private Integer userExpSettingId;
    private Integer syExpSettingId;
    /**
     * Typed as Object, so callers must know and cast the actual value type.
     */
    private Object paramValue;
    
	/**
	 * A shallow copy, so paramValue is shared between the original and the copy; a mutable value
	 * changed through one shows in both.
	 */
	public Object clone() {
		Object copy;
		try {
			copy = super.clone();
		} catch (CloneNotSupportedException e) {
			// Only logged at debug level, and this same instance is returned in place of a copy.
			logger.debug(e);
			copy = this;
		}
		return copy;
	}

    /**
	 * @return the userExpSettingId
	 */
	public Integer getUserExpSettingId() {
		return userExpSettingId;
	}

	/**
	 * @param userExpSettingId the userExpSettingId to set
	 */
	public void setUserExpSettingId(Integer userExpSettingId) {
		this.userExpSettingId = userExpSettingId;
	}

	/**
	 * @return the syExpSettingId
	 */
	public Integer getSyExpSettingId() {
		return syExpSettingId;
	}

	/**
	 * @param syExpSettingId the syExpSettingId to set
	 */
	public void setSyExpSettingId(Integer syExpSettingId) {
		this.syExpSettingId = syExpSettingId;
	}

	/**
	 * @return the paramValue
	 */
	public Object getParamValue() {
		return paramValue;
	}

	/**
	 * @param paramValue the paramValue to set
	 */
	public void setParamValue(Object paramValue) {
		this.paramValue = paramValue;
	}
    
    
}
