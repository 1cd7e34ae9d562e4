package se.obteza.humlan.database.ge;

/**
 * This is a Container class to handle temporary storage of information in database. The container is used directly from within
 * the gui code.
 */
public class GeJobCon implements Cloneable 
{
	/**
	 * Public fields with matching accessors. Code may use either way, and both act on the same
	 * state.
	 */
	public Integer	geJobId;
	public Integer	syJobId;
	public String	jobName;
	public String	name;
	public Integer	geJobParamId;
    public Integer  syJobParamValueId;
	/**
	 * Not filled by GeJob.getAll. Only code that sets it directly gives it a value.
	 */
	public String	paramValueText;
	public String	jobRepeatInterval;
	/**
	 * The primitive booleans default to false. The Integer fields default to null, which GeJob
	 * uses to mean "no parameter" or "no unit".
	 */
	public boolean enabled;
	public boolean inScheduler;
	public Integer	geOrgIdUnit;
	public String	syUserId;

	/**
	 * Clone a copy of the object
	 * 
	 */
	@Override
	public Object clone() 
	{
		try 
		{
			// Shallow copy. All fields are immutable wrappers, Strings or primitives, so the copy
			// does not share mutable state with the original.
			return super.clone();
		} 
		catch (CloneNotSupportedException e) 
		{
			throw new RuntimeException(e); // this should never happen, since we are Cloneable
		}
	}

	/**
	 * Get id for this job.
	 * @return id
	 */
	public Integer getGeJobId() 
    {
		return geJobId;
	}

	/**
	 * Set id for this job.
	 * @param geJobId
	 */
	public void setGeJobId(Integer geJobId) 
    {
		this.geJobId = geJobId;
	}

	/**
	 * Get id for system job.
	 * @return syJobId
	 */
    public Integer getSyJobId() 
    {
		return syJobId;
	}

	/**
	 * Set id for system job.
	 * @param syJobId
	 */
	public void setSyJobId(Integer syJobId) 
    {
		this.syJobId = syJobId;
	}

	/**
	 * Get name for system job.
	 * @return jobName
	 */
    public String getJobName() 
    {
		return jobName;
	}

	/**
	 * Set name for system job.
	 * @param jobName
	 */
    public void setJobName(String jobName) 
    {
		this.jobName = jobName;
	}

	/**
	 * Get name for assigned system job.
	 * @return name
	 */
    public String getName() 
    {
		return name;
	}

	/**
	 * Set name for assigned system job.
	 * @param name
	 */
    public void setName(String name) 
    {
		this.name = name;
	}

	/**
	 * Get ID for assigned job parameter.
	 * @return geJobParamId
	 */
    public Integer getGeJobParamId() 
    {
		return geJobParamId;
	}

	/**
	 * Set ID for assigned job parameter.
	 * @param geJobParamId
	 */
    public void setGeJobParamId(Integer geJobParamId) 
    {
		this.geJobParamId = geJobParamId;
	}

	/**
	 * Get displayable text for paramValue
	 * @return paramValueText
	 */
	public String getParamValueText() 
    {
		return paramValueText;
	}

	/**
	 * Set displayable for paramValue
	 * @param paramValueText
	 */
	public void setParamValueText(String paramValueText) 
    {
		this.paramValueText = paramValueText;
	}

	/**
	 * Get repeat interval.
	 * @return jobRepeatInterval
	 */
    public String getJobRepeatInterval() 
    {
		return jobRepeatInterval;
	}

	/**
	 * Set repeat interval.
	 * @param jobRepeatInterval
	 */
	public void setJobRepeatInterval(String jobRepeatInterval) 
    {
		this.jobRepeatInterval = jobRepeatInterval;
	}

	/**
	 * Get whether the job is enabled.
	 * @return enabled
	 */
	public boolean isEnabled() 
    {
		return this.enabled;
	}

	/**
	 * Set whether the job is enabled.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) 
    {
		this.enabled = enabled;
	}

	/**
	 * Get whether the job is in the scheduler.
	 * @return inScheduler
	 */
	public boolean isInScheduler() 
    {
		return this.inScheduler;
	}

	/**
	 * Set whether the job is in the scheduler.
	 * @param inScheduler
	 */
	public void setInScheduler(boolean inScheduler) 
    {
		this.inScheduler = inScheduler;
	}

	/**
	 * Get id of job parameter value.
	 * @return syJobParamValueId
	 */
	public Integer getSyJobParamValueId() 
	{
		return syJobParamValueId;
	}

	/**
	 * 
	 * Set id of job parameter value.
	 * @param syJobParamValueId
	 */
	public void setSyJobParamValueId(Integer syJobParamValueId) 
	{
		this.syJobParamValueId = syJobParamValueId;
	}

	/**
	 * Get id of unit org.
	 * @return geOrgIdUnit
	 */
	public Integer getGeOrgIdUnit() 
    {
		return geOrgIdUnit;
	}

	/**
	 * Set id of unit org.
	 * @param geOrgIdUnit
	 */
	public void setGeOrgIdUnit(Integer geOrgIdUnit) 
    {
		this.geOrgIdUnit = geOrgIdUnit;
	}

	/**
	 * Get user id.
	 * @return syUserId
	 */
	public String getSyUserId() 
    {
		return this.syUserId;
	}

	/**
	 * Set user id.
	 * @param syUserId
	 */
	public void setSyUserId(String syUserId) 
    {
		this.syUserId = syUserId;
	}
}
