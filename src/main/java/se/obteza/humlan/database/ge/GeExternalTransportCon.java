package se.obteza.humlan.database.ge;

/**
 * This is a Container class to handle temporary storage of information in database.
 */
public class GeExternalTransportCon implements Cloneable
{
	/**
	 * Plain holder with no logic of its own. Fields start as null (or false for approvalRequired)
	 * and the setters accept any value, including null, without checks.
	 */
	private Integer geExternalTransportId;
	private Integer geOrgId;
	private String  geOrgName;
	private String  partyFrom;
	private String  partyFromType;
	private String  partyFromDetail;
	private String  partyFromDetailType;
	private String  partyTo;
	private String  partyToType;
	private String  partyToDetail;
	private String  partyToDetailType;
	private String  receiverRef;
	private String  receiverRefDetail;
	private String  serviceOrganization;
	private String  serviceProcess;
	private String  serviceDocName;
	private String  url;
	private String  urlExternal;
	/**
	 * Primitive field, so it reads false until it is set. There is no way to tell "not set" apart
	 * from "not required".
	 */
	private boolean approvalRequired;
	/**
	 * Preformatted text for display. It is not a timestamp, so it cannot be compared or sorted as
	 * a date.
	 */
	private String  createdStr;
	private String  modifiedStr;

	
	/**
	 * Get the id of the transport
	 * @return Integer geExternalTransportId
	 */
	public Integer getGeExternalTransportId() {
		return geExternalTransportId;
	}

	/**
	 * Set the id of the transport
	 * @param geExternalTransportId, Integer
	 */
	public void setGeExternalTransportId(Integer geExternalTransportId) {
		this.geExternalTransportId = geExternalTransportId;
	}

	/**
	 * Get ge_org_id of the account
	 * @return Integer geOrgId
	 */
	public Integer getGeOrgId() {
		return geOrgId;
	}

	/**
	 * set ge_org_id of the account
	 * @param geOrgId, Integer 
	 */
	public void setGeOrgId(Integer geOrgId) {
		this.geOrgId = geOrgId;
	}
	
	/**
	 * get name of org
	 * @return String
	 */
	public String getGeOrgName() {
		return geOrgName;
	}

	/**
	 * set name of org
	 * @param String
	 */
	public void setGeOrgName(String geOrgName) {
		this.geOrgName = geOrgName;
	}

	/**
	 * @return the partyFrom
	 */
	public String getPartyFrom() {
		return partyFrom;
	}

	/**
	 * @param partyFrom the partyFrom to set
	 */
	public void setPartyFrom(String partyFrom) {
		this.partyFrom = partyFrom;
	}

	/**
	 * @return the partyFromType
	 */
	public String getPartyFromType() {
		return partyFromType;
	}

	/**
	 * @param partyFromType the partyFromType to set
	 */
	public void setPartyFromType(String partyFromType) {
		this.partyFromType = partyFromType;
	}

	/**
	 * @return the partyFromDetail
	 */
	public String getPartyFromDetail() {
		return partyFromDetail;
	}

	/**
	 * @param partyFromDetail the partyFromDetail to set
	 */
	public void setPartyFromDetail(String partyFromDetail) {
		this.partyFromDetail = partyFromDetail;
	}

	/**
	 * @return the partyFromDetailType
	 */
	public String getPartyFromDetailType() {
		return partyFromDetailType;
	}

	/**
	 * @param partyFromDetailType the partyFromDetailType to set
	 */
	public void setPartyFromDetailType(String partyFromDetailType) {
		this.partyFromDetailType = partyFromDetailType;
	}

	/**
	 * @return the partyTo
	 */
	public String getPartyTo() {
		return partyTo;
	}

	/**
	 * @param partyTo the partyTo to set
	 */
	public void setPartyTo(String partyTo) {
		this.partyTo = partyTo;
	}

	/**
	 * @return the partyToType
	 */
	public String getPartyToType() {
		return partyToType;
	}

	/**
	 * @param partyToType the partyToType to set
	 */
	public void setPartyToType(String partyToType) {
		this.partyToType = partyToType;
	}

	/**
	 * @return the partyToDetail
	 */
	public String getPartyToDetail() {
		return partyToDetail;
	}

	/**
	 * @param partyToDetail the partyToDetail to set
	 */
	public void setPartyToDetail(String partyToDetail) {
		this.partyToDetail = partyToDetail;
	}

	/**
	 * @return the partyToDetailType
	 */
	public String getPartyToDetailType() {
		return partyToDetailType;
	}

	/**
	 * @param partyToDetailType the partyToDetailType to set
	 */
	public void setPartyToDetailType(String partyToDetailType) {
		this.partyToDetailType = partyToDetailType;
	}

	/**
	 * @return the receiverRef
	 */
	public String getReceiverRef() {
		return receiverRef;
	}

	/**
	 * @param receiverRef the receiverRef to set
	 */
	public void setReceiverRef(String receiverRef) {
		this.receiverRef = receiverRef;
	}

	/**
	 * @return the receiverRefDetail
	 */
	public String getReceiverRefDetail() {
		return receiverRefDetail;
	}

	/**
	 * @param receiverRefDetail the receiverRefDetail to set
	 */
	public void setReceiverRefDetail(String receiverRefDetail) {
		this.receiverRefDetail = receiverRefDetail;
	}

	/**
	 * @return the serviceOrganization
	 */
	public String getServiceOrganization() {
		return serviceOrganization;
	}

	/**
	 * @param serviceOrganization the serviceOrganization to set
	 */
	public void setServiceOrganization(String serviceOrganization) {
		this.serviceOrganization = serviceOrganization;
	}

	/**
	 * @return the serviceProcess
	 */
	public String getServiceProcess() {
		return serviceProcess;
	}

	/**
	 * @param serviceProcess the serviceProcess to set
	 */
	public void setServiceProcess(String serviceProcess) {
		this.serviceProcess = serviceProcess;
	}

	/**
	 * @return the serviceDocName
	 */
	public String getServiceDocName() {
		return serviceDocName;
	}

	/**
	 * @param serviceDocName the serviceDocName to set
	 */
	public void setServiceDocName(String serviceDocName) {
		this.serviceDocName = serviceDocName;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return the urlExternal
	 */
	public String getUrlExternal() {
		return urlExternal;
	}

	/**
	 * @param urlExternal the urlExternal to set
	 */
	public void setUrlExternal(String urlExternal) {
		this.urlExternal = urlExternal;
	}

	/**
	 * @return the approvalRequired
	 */
	public boolean isApprovalRequired() {
		return approvalRequired;
	}

	/**
	 * @param approvalRequired the approvalRequired to set
	 */
	public void setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
	}

	/**
	 * @return the createdStr
	 */
	public String getCreatedStr() {
		return createdStr;
	}

	/**
	 * @param createdStr the createdStr to set
	 */
	public void setCreatedStr(String createdStr) {
		this.createdStr = createdStr;
	}

	/**
	 * @return the modifiedStr
	 */
	public String getModifiedStr() {
		return modifiedStr;
	}

	/**
	 * @param modifiedStr the modifiedStr to set
	 */
	public void setModifiedStr(String modifiedStr) {
		this.modifiedStr = modifiedStr;
	}

	/**
	 * Clone a copy of the object
	 * 
	 */
	@Override
	public Object clone() 
	{
		try 
		{
			// Object.clone gives a shallow copy. That is enough here because every field is either
			// an immutable Integer or String or a primitive boolean.
			GeExternalTransportCon copyThis = (GeExternalTransportCon)super.clone();
			return copyThis;
		} 
		catch(CloneNotSupportedException e) 
		{
			// Cannot happen because the class implements Cloneable. If it did, the caller would
			// get this same instance back rather than a copy, so edits to the "clone" would change
			// the original.
			return this;
		}
	}
}
