package se.obteza.humlan.database.pe;

import java.util.Date;

/**
 * The class which holds the data of a release plan.
 */
public class GeneratePlanCon implements Cloneable {
	
	// Primary key in the table pe_title.
	private Integer peTitleID = null;
	// The catalogue id.
	private Integer catalogueID = null;
	// Primary key in the table pe_period.
	private Integer periodID = null;
	// The period start and end dates.
	private Date startDate = new Date();
	/**
	 * The start and end dates default to the moment the object was created, not to null.
	 */
	private Date endDate = new Date();
	// The year of the plan.
	private Integer year = null;
	/**
	 * Strings default to "" and the ids to null, so code that reads them must allow for both.
	 */
	private String firstNotation = "";
	// The remark.
	private String remark = "";
	// The notation of the row.
	private String notation = "";
	// Primary key in the table pe_release.
	private Integer releaseID = null;

	// The release date.
	private Date relDate = null;
	private String geOrgIdAccountStr = "";
	private String geOrgIdUnitStr = "";
	private String gePremisesIdStr = "";

	// if set then auto generation of plan will shift forward x days
	private Integer adjustByDays = null;
	
	/**
	 * Defaults to true, which generatePlan sends as code 1.
	 */
	private boolean assumedByRule = true;

	/**
	 * Stays null until it is set. getArrivalsPlan always sets it, using 0 for NULL.
	 */
	private Integer aggregatedRegStatus;
	
	public void setAssumedByRule(boolean assumedByRule) {
		this.assumedByRule = assumedByRule;
	}

	public boolean isAssumedByRule() {
		return assumedByRule;
	}

	public void setAdjustByDays(Integer adjustByDays) {
		this.adjustByDays = adjustByDays;
	}

	/**
	 * @return the adjustByDays
	 */
	public Integer getAdjustByDays() {
		return adjustByDays;
	}

	/**
	 * Sets the primary key in the table pe_title.
	 */
	public void setPeTitleID(Integer peTitleID) {
		this.peTitleID = peTitleID;
	}

	/**
	 * Returns the PK in the table pe_title.
	 */
	public Integer getPeTitleID() {
		return peTitleID;
	}

	/**
	 * Sets the catalogue id.
	 */
	public void setCatalogueID(Integer catalogueID) {
		this.catalogueID = catalogueID;
	}

	/**
	 * Returns the catalogue id.
	 */
	public Integer getCatalogueID() {
		return catalogueID;
	}

	/**
	 * Sets the primary key in the table pe_period.
	 */
	public void setPeriodID(Integer periodID) {
		this.periodID = periodID;
	}

	/**
	 * Returns the PK in the table pe_period.
	 */
	public Integer getPeriodID() {
		return periodID;
	}

	/**
	 * Sets the PK in the table pe_release.
	 */
	public void setReleaseID(Integer releaseID) {
		this.releaseID = releaseID;
	}

	/**
	 * Returns the PK in the table pe_release.
	 */
	public Integer getReleaseID() {
		return releaseID;
	}

	/**
	 * Sets the start date of the period.
	 */
	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	/**
	 * Returns the start date of the period.
	 */
	public Date getStartDate() {
		return startDate;
	}

	/**
	 * Sets the end date of the period.
	 */
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns the end date of the period.
	 */
	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Sets the year of the plan.
	 */
	public void setYear(Integer year) {
		this.year = year;
	}

	/**
	 * Returns the year for the plan.
	 */
	public Integer getYear() {
		return year;
	}

	/**
	 * Sets the first notation in the plan.
	 */
	public void setFirstNotation(String firstNotation) {
		this.firstNotation = firstNotation;
	}

	/**
	 * Returns the first notation in the plan.
	 */
	public String getFirstNotation() {
		return firstNotation;
	}

	
	
	/**
	 * Sets the remark field.
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the remark field.
	 */
	public String getRemark() {
		return remark;
	}

	/**
	 * Sets the notation of the period.
	 */
	public void setNotation(String notation) {
		this.notation = notation;
	}

	/**
	 * Returns the notation of the period.
	 */
	public String getNotation() {
		return notation;
	}

	/**
	 * Sets the release date.
	 */
	public void setRelDate(Date relDate) {
		this.relDate = relDate;
	}

	/**
	 * Returns the release date.
	 */
	public Date getRelDate() {
		return relDate;
	}

	
	public void setGeOrgIdAccountStr(String geOrgIdAccountStr) {
		this.geOrgIdAccountStr = geOrgIdAccountStr;
	}

	public String getGeOrgIdAccountStr() {
		return geOrgIdAccountStr;
	}

	public void setGeOrgIdUnitStr(String geOrgIdUnitStr) {
		this.geOrgIdUnitStr = geOrgIdUnitStr;
	}

	public String getGeOrgIdUnitStr() {
		return geOrgIdUnitStr;
	}

	public void setGePremisesIdStr(String gePremisesIdStr) {
		this.gePremisesIdStr = gePremisesIdStr;
	}

	public String getGePremisesIdStr() {
		return gePremisesIdStr;
	}

	
	public Integer getAggregatedRegStatus() {
		return aggregatedRegStatus;
	}

	public void setAggregatedRegStatus(Integer aggregatedRegStatus) {
		this.aggregatedRegStatus = aggregatedRegStatus;
	}

	/**
	 * This is a shallow copy. The Date fields are mutable and stay shared between the copy and the
	 * original.
	 */
	public Object clone() {
		try {
			return super.clone();
		}
		catch(CloneNotSupportedException e) {
			// this shouldn't happen, since we are Cloneable
			throw new RuntimeException(e);
		}
	}
	
	
	
	/**
	 * adjustByDays, assumedByRule and the three org and premises strings are not compared, so
	 * objects that differ only in those fields count as equal. hashCode is not overridden.
	 */
	public boolean equals(Object object) {
		if(this == object)
			return true;
		if(!(object instanceof GeneratePlanCon))
			return false;
		GeneratePlanCon generatePlanCon = (GeneratePlanCon)object;
		return EqualsUtil.areEqual(peTitleID, generatePlanCon.peTitleID)
		   && EqualsUtil.areEqual(catalogueID, generatePlanCon.catalogueID)
		   && EqualsUtil.areEqual(periodID, generatePlanCon.periodID)
		   && EqualsUtil.areEqual(releaseID, generatePlanCon.releaseID)

		   && EqualsUtil.areEqual(startDate, generatePlanCon.startDate)
		   && EqualsUtil.areEqual(endDate, generatePlanCon.endDate)
		   && EqualsUtil.areEqual(year, generatePlanCon.year)
		   && EqualsUtil.areEqual(firstNotation, generatePlanCon.firstNotation)
		   && EqualsUtil.areEqual(remark, generatePlanCon.remark)
		   && EqualsUtil.areEqual(notation, generatePlanCon.notation)
		   && EqualsUtil.areEqual(aggregatedRegStatus, generatePlanCon.aggregatedRegStatus)
		   && EqualsUtil.areEqual(relDate, generatePlanCon.relDate);
	}	

	/**
	 * Overloads for the primitive types. Only the Object form is used here, since every compared
	 * field is an object.
	 */
	static class EqualsUtil {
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
			// Comparing the bit patterns makes NaN equal to NaN, and 0.0f not equal to -0.0f,
			// unlike ==.
			return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
		}

		public static boolean areEqual(double aThis, double aThat) {
			return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
		}

		public static boolean areEqual(Object aThis, Object aThat) {
			// Two nulls count as equal. Otherwise the left value's own equals decides.
			return aThis == null ? aThat == null : aThis.equals(aThat);
		}	
		
	}
	
	
}
