package se.obteza.humlan.database.pe;

import java.util.Date;

public class PeArrInfoCon implements Cloneable {

    private Integer subscriptionId;

    private Integer releaseId;

    private String releaseName;

    private Date releaseDate;

    private Date actualArrivalDate;

    private Integer reminderLevel;

    private Date reminderDate;

	private boolean arrival;

	private Integer regStatus;

	private String devationNote;



    public void setSubscriptionId(Integer subscriptionId)
    {
        this.subscriptionId = subscriptionId;
    }



    /**
     * Returns the subscription id.
     */
    public Integer getSubscriptionId()
    {
        return subscriptionId;
    }



    /**
     * Sets the PK in the table pe_release.
     */
    public void setReleaseId(Integer releaseId)
    {
        this.releaseId = releaseId;
    }



    /**
     * Returns the PK in the table pe_release.
     */
    public Integer getReleaseId()
    {
        return releaseId;
    }



    /**
     * Sets the name of the release.
     */
    public void setReleaseName(String releaseName)
    {
        this.releaseName = releaseName;
    }



    /**
     * Returns the name of the release.
     */
    public String getReleaseName()
    {
        return releaseName;
    }




    /**
     * Sets the date for the release.
     */
    public void setReleaseDate(Date releaseDate)
    {
        this.releaseDate = releaseDate;
    }



    /**
     * Returns the date for the release.
     */
    public Date getReleaseDate()
    {
        return releaseDate;
    }



    /**
     * Sets the actual arrival date for the release.
     */
    public void setActualArrivalDate(Date actualArrivalDate)
    {
        this.actualArrivalDate = actualArrivalDate;
    }



    /**
     * Returns the actual arrival date for the release.
     */
    public Date getActualArrivalDate()
    {
        return actualArrivalDate;
    }


    public void setReminderLevel( Integer reminderLevel )
    {
        this.reminderLevel = reminderLevel ;
    }


    public Integer getReminderLevel()
    {
        return reminderLevel;
    }

    public void setReminderDate(Date reminderDate)
    {
        this.reminderDate = reminderDate ;
    }

    public Date getReminderDate()
    {
        return reminderDate;
    }


	public String getDevationNote()
	{
		return devationNote;
	}

	public void setDevationNote( String devationNote )
	{
		this.devationNote = devationNote ;
	}

	public void setArrival( boolean arrival )
	{
		this.arrival = arrival ;
	}

	public boolean isArrival()
	{
		return arrival;
	}


	public Integer getRegStatus() {
		return regStatus;
	}


	public void setRegStatus(Integer regStatus) {
		this.regStatus = regStatus;
	}

	
	/**
	 * The subscription id, the release id and the arrival flag are compared. Two objects with
	 * different dates or notes are equal if these match. hashCode uses the same fields.
	 */
	public boolean equals(Object object)
	{
		if(this == object)
			return true;
		if(!(object instanceof PeArrInfoCon))
			return false;
		PeArrInfoCon arrInfoCon = (PeArrInfoCon)object;
		return EqualsUtil.areEqual(subscriptionId, arrInfoCon.subscriptionId)
			&& EqualsUtil.areEqual(releaseId, arrInfoCon.releaseId)
			&& EqualsUtil.areEqual(arrival, arrInfoCon.arrival);
	}	

	public int hashCode()
	{
		int result = subscriptionId == null ? 0 : subscriptionId.hashCode();
		result = 31 * result + (releaseId == null ? 0 : releaseId.hashCode());
		return 31 * result + (arrival ? 1 : 0);
	}
	
	
	/**
	 * One "name : value" line per field, and a null shows as "null". The deviation note is left
	 * out of this text.
	 */
	public String toString()
	{
		StringBuilder detailInfo = new StringBuilder() ;
		
		
		detailInfo.append( "subscriptionId : " ) ;
		detailInfo.append( subscriptionId ) ;
		detailInfo.append( "\n" ) ;
		
		
		detailInfo.append( "releaseId : " ) ;
		detailInfo.append( releaseId ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "releaseName : " ) ;
		detailInfo.append( releaseName ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "releaseDate : " ) ;
		detailInfo.append( releaseDate ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "actualArrivalDate : " ) ;
		detailInfo.append( actualArrivalDate ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "reminderLevel : " ) ;
		detailInfo.append( reminderLevel ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "reminderDate : " ) ;
		detailInfo.append( reminderDate ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "arrival : " ) ;
		detailInfo.append( arrival ) ;
		detailInfo.append( "\n" ) ;
		
		detailInfo.append( "reg status : " ) ;
		detailInfo.append( regStatus ) ;
		detailInfo.append( "\n" ) ;
		
		return detailInfo.toString() ;
	}	
	
	/**
	* Skapar och returnerar en kopia av detta objekt.
	* <p>
	* Det returnerade objektet skall inte vara samma objekt, men den skall inne
	* h ålla en lika klass av objekt.
	* 
	* @return en kopia av detta objekt
	*/
	public Object clone()
	{
		try
		{
			// This is a shallow copy. The Date fields are still shared with the original.
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			// this shouldn't happen, since we are Cloneable
			throw new RuntimeException(e);
		}
	}

	
	static class EqualsUtil {
		/**
		 * The boolean and Object overloads are used by equals.
		 */
		public static boolean areEqual(boolean aThis, boolean aThat) {
			return aThis == aThat;
		}

		public static boolean areEqual(char aThis, char aThat) {
			return aThis == aThat;
		}

		public static boolean areEqual(long aThis, long aThat) {
			/*
			* Implementation Note
			* Note that byte, short, and int are handled by this method, through
			* implicit conversion.
			*/
			return aThis == aThat;
		}

		public static boolean areEqual(float aThis, float aThat) {
			return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
		}

		public static boolean areEqual(double aThis, double aThat) {
			return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
		}

		public static boolean areEqual(Object aThis, Object aThat) {
			return aThis == null ? aThat == null : aThis.equals(aThat);
		}	
		
	}
	
}
