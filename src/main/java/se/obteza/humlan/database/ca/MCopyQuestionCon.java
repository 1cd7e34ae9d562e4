package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * Mutable holder for one copy-question call: filter values go in through the setters, and the
 * statusCode/statusMessage pair holds a call's outcome. Every field starts null, "" or false
 * except FirstLocation, which starts at 0.
 */
public class MCopyQuestionCon implements Cloneable  {
	/**
	 * Object.clone gives a shallow copy, so a clone shares each Date with its source; changing a
	 * Date through setTime shows in both objects, while calling a setter on one does not affect
	 * the other.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so super.clone does not throw here; if it ever did,
			// the caller would get this same instance and not a copy.
			return this;
		}
	}

	private Integer caCopyTypeID = null;
	private Date floatingValidTo = null;
	private Integer localizationTypeInt = null;
	private Integer locationTypeInt = null;
	private String locationMarcStr = null;
	private Date minLocationDate = null;
	private Date maxLocationDate = null;
	/**
	 * The only Integer field given a non-null default, so a caller that never sets it reads 0 and
	 * not null.
	 */
	private Integer FirstLocation = 0;
	private Integer copyStatus = null;
	private Integer geOrgIdAccount = null;
	private Integer geOrgID = null;
	/**
	 * The String fields geOrgCode, gePremisesCode, caLocationCode, cclQuery and statusMessage
	 * start as "" and not null; locationMarcStr starts as null.
	 */
	private String geOrgCode = "";
	private Integer gePremisesID = null;
	private String gePremisesCode = "";
	private Integer caLocationID = null;
	private Integer caCatalogId = null;
	private Integer caLocTypeId = null;
	private String caLocationCode = "";
	private Integer ciCategoryID = null;
	private Integer geOrgUnitId = null;
	private Integer geOrgIDOwner = null;
	private Integer gePremisesIDOwner = null;
	private Integer geOrgIDWayFrom = null;
	private Date statusStartDate = null;
	private Date statusStopDate = null;
	private Integer deviatingLoanTime = null;
	private Integer noDaysInactive = null;
	private Integer availableCauseStatus = null;
	private Integer demandStepID = null;
	private Date demandStartDate = null;
	private Date demandStopDate = null;
	private Integer totLoans = null;
	private String cclQuery = "";
	private Integer statusCode = null;
	private String statusMessage = "";
	/**
	 * openLoan and getBorrInfo are primitives and read false until set; they can never hold null,
	 * unlike the Integer fields.
	 */
	private boolean openLoan;
	private Integer ciBorrCatId = null;
	private Integer ciBorrGrpId = null;
	private Integer geOrgIdUnit = null;
	private Integer ciClassId = null;
	private Date searchToDueDate = null;
	private boolean getBorrInfo;
	
	/**
	 * Null until a status is stored, so a null here means no status code has been set yet.
	 */
	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * Reads "" until set, so check for an empty string as well as for null.
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * @return the caCopyTypeID
	 */
	public Integer getCaCopyTypeID() {
		return caCopyTypeID;
	}

	/**
	 * @param caCopyTypeID the caCopyTypeID to set
	 */
	public void setCaCopyTypeID(Integer caCopyTypeID) {
		this.caCopyTypeID = caCopyTypeID;
	}

	/**
	 * @return the localizationTypeInt
	 */
	public Integer getLocalizationTypeInt() {
		return localizationTypeInt;
	}

	/**
	 * @param localizationTypeInt the localizationTypeInt to set
	 */
	public void setLocalizationTypeInt(Integer localizationTypeInt) {
		this.localizationTypeInt = localizationTypeInt;
	}

	/**
	 * @return the locationTypeInt
	 */
	public Integer getLocationTypeInt() {
		return locationTypeInt;
	}

	/**
	 * @param locationTypeInt the locationTypeInt to set
	 */
	public void setLocationTypeInt(Integer locationTypeInt) {
		this.locationTypeInt = locationTypeInt;
	}

	/**
	 * @return the locationMarcStr
	 */
	public String getLocationMarcStr() {
		return locationMarcStr;
	}

	/**
	 * @param locationMarcStr the locationMarcStr to set
	 */
	public void setLocationMarcStr(String locationMarcStr) {
		this.locationMarcStr = locationMarcStr;
	}

	/**
	 * @return the minLocationDate
	 */
	public Date getMinLocationDate() {
		// The Date getters and setters pass the same Date object in and out without copying it, so
		// a caller that changes a returned or passed Date changes this object too, and any clone
		// sharing that Date.
		return minLocationDate;
	}

	/**
	 * @param minLocationDate the minLocationDate to set
	 */
	public void setMinLocationDate(Date minLocationDate) {
		this.minLocationDate = minLocationDate;
	}

	/**
	 * @return the maxLocationDate
	 */
	public Date getMaxLocationDate() {
		return maxLocationDate;
	}

	/**
	 * @param maxLocationDate the maxLocationDate to set
	 */
	public void setMaxLocationDate(Date maxLocationDate) {
		this.maxLocationDate = maxLocationDate;
	}

	/**
	 * @return the firstLocation
	 */
	public Integer getFirstLocation() {
		// Returns 0 unless setFirstLocation has been called, even on a new instance.
		return FirstLocation;
	}

	/**
	 * @param firstLocation the firstLocation to set
	 */
	public void setFirstLocation(Integer firstLocation) {
		// Accepts null, which replaces the default 0.
		this.FirstLocation = firstLocation;
	}

	/**
	 * @return the copyStatus
	 */
	public Integer getCopyStatus() {
		return copyStatus;
	}

	/**
	 * @param copyStatus the copyStatus to set
	 */
	public void setCopyStatus(Integer copyStatus) {
		this.copyStatus = copyStatus;
	}

	/**
	 * @return the geOrgIdAccount
	 */
	public Integer getGeOrgIdAccount() {
		return geOrgIdAccount;
	}

	/**
	 * @param geOrgIdAccount the geOrgIdAccount to set
	 */
	public void setGeOrgIdAccount(Integer geOrgIdAccount) {
		this.geOrgIdAccount = geOrgIdAccount;
	}

	/**
	 * @return the geOrgID
	 */
	public Integer getGeOrgID() {
		return geOrgID;
	}

	/**
	 * @param geOrgID the geOrgID to set
	 */
	public void setGeOrgID(Integer geOrgID) {
		this.geOrgID = geOrgID;
	}

	/**
	 * @return the geOrgCode
	 */
	public String getGeOrgCode() {
		return geOrgCode;
	}

	/**
	 * @param geOrgCode the geOrgCode to set
	 */
	public void setGeOrgCode(String geOrgCode) {
		this.geOrgCode = geOrgCode;
	}

	/**
	 * @return the gePremisesID
	 */
	public Integer getGePremisesID() {
		return gePremisesID;
	}

	/**
	 * @param gePremisesID the gePremisesID to set
	 */
	public void setGePremisesID(Integer gePremisesID) {
		this.gePremisesID = gePremisesID;
	}

	/**
	 * @return the gePremisesCode
	 */
	public String getGePremisesCode() {
		return gePremisesCode;
	}

	/**
	 * @param gePremisesCode the gePremisesCode to set
	 */
	public void setGePremisesCode(String gePremisesCode) {
		this.gePremisesCode = gePremisesCode;
	}

	/**
	 * @return the caLocationID
	 */
	public Integer getCaLocationID() {
		return caLocationID;
	}

	/**
	 * @param caLocationID the caLocationID to set
	 */
	public void setCaLocationID(Integer caLocationID) {
		this.caLocationID = caLocationID;
	}

	/**
	 * @return the caLocationCode
	 */
	public String getCaLocationCode() {
		return caLocationCode;
	}

	/**
	 * @param caLocationCode the caLocationCode to set
	 */
	public void setCaLocationCode(String caLocationCode) {
		this.caLocationCode = caLocationCode;
	}

	/**
	 * @return the ciCategoryID
	 */
	public Integer getCiCategoryID() {
		return ciCategoryID;
	}

	/**
	 * @param ciCategoryID the ciCategoryID to set
	 */
	public void setCiCategoryID(Integer ciCategoryID) {
		this.ciCategoryID = ciCategoryID;
	}

	/**
	 * @return the geOrgIDOwner
	 */
	public Integer getGeOrgIDOwner() {
		return geOrgIDOwner;
	}

	/**
	 * @param geOrgIDOwner the geOrgIDOwner to set
	 */
	public void setGeOrgIDOwner(Integer geOrgIDOwner) {
		this.geOrgIDOwner = geOrgIDOwner;
	}

	/**
	 * @return the gePremisesIDOwner
	 */
	public Integer getGePremisesIDOwner() {
		return gePremisesIDOwner;
	}

	/**
	 * @param gePremisesIDOwner the gePremisesIDOwner to set
	 */
	public void setGePremisesIDOwner(Integer gePremisesIDOwner) {
		this.gePremisesIDOwner = gePremisesIDOwner;
	}

	/**
	 * @return the geOrgIDWayFrom
	 */
	public Integer getGeOrgIDWayFrom() {
		return geOrgIDWayFrom;
	}

	/**
	 * @param geOrgIDWayFrom the geOrgIDWayFrom to set
	 */
	public void setGeOrgIDWayFrom(Integer geOrgIDWayFrom) {
		this.geOrgIDWayFrom = geOrgIDWayFrom;
	}

	/**
	 * @return the statusStartDate
	 */
	public Date getStatusStartDate() {
		return statusStartDate;
	}

	/**
	 * @param statusStartDate the statusStartDate to set
	 */
	public void setStatusStartDate(Date statusStartDate) {
		this.statusStartDate = statusStartDate;
	}

	/**
	 * @return the statusStopDate
	 */
	public Date getStatusStopDate() {
		return statusStopDate;
	}

	/**
	 * @param statusStopDate the statusStopDate to set
	 */
	public void setStatusStopDate(Date statusStopDate) {
		this.statusStopDate = statusStopDate;
	}

	/**
	 * @return the deviatingLoanTime
	 */
	public Integer getDeviatingLoanTime() {
		return deviatingLoanTime;
	}

	/**
	 * @param deviatingLoanTime the deviatingLoanTime to set
	 */
	public void setDeviatingLoanTime(Integer deviatingLoanTime) {
		this.deviatingLoanTime = deviatingLoanTime;
	}

	/**
	 * @return the noDaysInactive
	 */
	public Integer getNoDaysInactive() {
		return noDaysInactive;
	}

	/**
	 * @param noDaysInactive the noDaysInactive to set
	 */
	public void setNoDaysInactive(Integer noDaysInactive) {
		this.noDaysInactive = noDaysInactive;
	}

	/**
	 * @return the availableCauseStatus
	 */
	public Integer getAvailableCauseStatus() {
		return availableCauseStatus;
	}

	/**
	 * @param availableCauseStatus the availableCauseStatus to set
	 */
	public void setAvailableCauseStatus(Integer availableCauseStatus) {
		this.availableCauseStatus = availableCauseStatus;
	}

	/**
	 * @return the demandStepID
	 */
	public Integer getDemandStepID() {
		return demandStepID;
	}

	/**
	 * @param demandStepID the demandStepID to set
	 */
	public void setDemandStepID(Integer demandStepID) {
		this.demandStepID = demandStepID;
	}

	/**
	 * @return the demandStartDate
	 */
	public Date getDemandStartDate() {
		return demandStartDate;
	}

	/**
	 * @param demandStartDate the demandStartDate to set
	 */
	public void setDemandStartDate(Date demandStartDate) {
		this.demandStartDate = demandStartDate;
	}

	/**
	 * @return the demandStopDate
	 */
	public Date getDemandStopDate() {
		return demandStopDate;
	}

	/**
	 * @param demandStopDate the demandStopDate to set
	 */
	public void setDemandStopDate(Date demandStopDate) {
		this.demandStopDate = demandStopDate;
	}

	/**
	 * @return the totLoans
	 */
	public Integer getTotLoans() {
		return totLoans;
	}

	/**
	 * @param totLoans the totLoans to set
	 */
	public void setTotLoans(Integer totLoans) {
		this.totLoans = totLoans;
	}

	/**
	 * @return the cclQuery
	 */
	public String getCclQuery() {
		return cclQuery;
	}

	/**
	 * @param cclQuery the cclQuery to set
	 */
	public void setCclQuery(String cclQuery) {
		this.cclQuery = cclQuery;
	}

	/**
	 * @return the floatingValidTo
	 */
	public Date getFloatingValidTo() {
		return floatingValidTo;
	}

	/**
	 * @param floatingValidTo the floatingValidTo to set
	 */
	public void setFloatingValidTo(Date floatingValidTo) {
		this.floatingValidTo = floatingValidTo;
	}

	public Integer getCaCatalogId() {
		return caCatalogId;
	}

	public void setCaCatalogId(Integer caCatalogId) {
		this.caCatalogId = caCatalogId;
	}

	public Integer getCaLocTypeId() {
		return caLocTypeId;
	}

	public void setCaLocTypeId(Integer caLocTypeId) {
		this.caLocTypeId = caLocTypeId;
	}

	public Integer getGeOrgUnitId() {
		return geOrgUnitId;
	}

	public void setGeOrgUnitId(Integer geOrgUnitId) {
		this.geOrgUnitId = geOrgUnitId;
	}

	public boolean isOpenLoan() {
		return openLoan;
	}

	public void setOpenLoan(boolean openLoan) {
		this.openLoan = openLoan;
	}

	public Integer getCiBorrCatId() {
		return ciBorrCatId;
	}

	public void setCiBorrCatId(Integer ciBorrCatId) {
		this.ciBorrCatId = ciBorrCatId;
	}

	public Integer getCiBorrGrpId() {
		return ciBorrGrpId;
	}

	public void setCiBorrGrpId(Integer ciBorrGrpId) {
		this.ciBorrGrpId = ciBorrGrpId;
	}

	public Integer getGeOrgIdUnit() {
		return geOrgIdUnit;
	}

	public void setGeOrgIdUnit(Integer geOrgIdUnit) {
		this.geOrgIdUnit = geOrgIdUnit;
	}

	public Integer getCiClassId() {
		return ciClassId;
	}

	public void setCiClassId(Integer ciClassId) {
		this.ciClassId = ciClassId;
	}

	public Date getSearchToDueDate() {
		return searchToDueDate;
	}

	public void setSearchToDueDate(Date searchToDueDate) {
		this.searchToDueDate = searchToDueDate;
	}

	public boolean isGetBorrInfo() {
		return getBorrInfo;
	}

	public void setGetBorrInfo(boolean getBorrInfo) {
		this.getBorrInfo = getBorrInfo;
	}

}
