package se.obteza.humlan.database.ge;

/**
*
* <p>Title: OrganisationCon</p>
* <p>Description: Container class for used information about ge_org_id,
*                 parent ge_org_id, short_name, code and ORG_TYPE
*
*/
public class GeOrganisationCon implements java.lang.Cloneable 

{

/** Clone
 * 
 * 
 */
public Object clone( ) {
	
	try {
		// The copy is shallow: both copies share the same DebitInfoCon and the same String and
		// Integer instances. Every field is either a primitive or one of these shared references.
		return super.clone( );
	}
	catch(CloneNotSupportedException e) {
		// This class implements Cloneable, so this branch is not expected to run. If it did, the
		// caller would get back the same instance rather than a copy.
		return this;
	}

}

/********************** Member variables ************************/

private Integer orgIdInt                  = null;            //ge_org_id
private Integer parentOrgIdInt            = null;            //ge_org_id, PARENT ge_org_id
/**
 * The text fields default to "" while the id fields default to null. Callers can tell an empty
 * text from a missing id by this difference.
 */
private String codeStr                    = "";              //CODE
private String shortNameStr               = "";              //SHORT NAME
private String nameStr                    = "";              //NAME
private String parentShortNameStr         = "";              //SHORT NAME, PARENT ge_org_id
private Integer branchCodeInt             = null;            //BRANCH CODE
/**
 * This defaults to "p". The comment lists the values a and p.
 */
private String borrTypeStr                = "p";             //BORROWER TYPE (a,p)
/**
 * This defaults to 1 rather than null, so a new container without a stored value reads as auto
 * update on.
 */
private Integer autoUpdateInt             = new Integer( 1 );
private Integer borrCatIdInt              = null;
private Integer borrGrpIdInt              = null;
private Integer nodAccountInt             = null;            //Account id for node invoice
private Integer nodBorrCardInt            = null;            //ge_borr_card_id for node invoice
private Integer placeIdAddressInt         = null;            //sy_place_id for Address
private Integer countryIdAddressInt       = null;            //SY_COUNTRY_ID for box list for Address
private Integer countryIdPhoneInt         = null;            //SY_COUNTRY_ID for box list for Phone
private Integer orgIdAccountInt           = null;            //Organisation ID for the default account
private Integer accountIdInt              = null;            //Default account ID
private Integer orgTypeIdInt              = null;
private String logoIdStr                  = "";
private String biblNumberStr              = "";
private String createdStr                 = "";
private String modifiedStr                = "";
private DebitInfoCon debitInfoCon         = null;
private boolean temporaryPwdbool          = false;
/**
 * These payment, mail, sms and login fields default to null rather than "". Callers must handle
 * null before using them as text.
 */
private String paymentServiceIdStr        = null;
private boolean paymentAddFee             = false;
private String paymentMinAmountStr        = null;
private boolean showCollectionbool        = false;
private boolean paymentFeeTestMode        = false;
/**
 * This field has no initialiser, so it starts as null.
 */
private String paymentRegistrationNumber;

private boolean showMap = false;                                        // true for show map at sok_titel

private String imapUserNameStr            = null;
private String imapPasswordStr            = null;
private String imapMailboxPathStr         = null;

private String smsGateway                 = null;

private String smsAttribute              = null;

private String smsCountryCodeFormat      = null;

private boolean create_fictitious        = false;

private boolean autoSoSecNoBorrCard      = false;

private boolean autoBorrIdBorrCard      = false;        // for  ge_department.web_auto_borr_id_borr_card

private boolean createFictitiousAut      = false;


private boolean newMediaAut              = false;

private boolean deweyAsLocationMarc      = false;

private boolean borrImport              = false;  //import borrower

private Integer webCiBorrCatId = null;             // ge_borr_category for ci

private Integer webNodAccount = null;  //konto för web node

private Integer webAgeBorrReg  = null;  // Webbansökan AGE. 


/**
 * Together with remarksOnClosing, this describes what to do while the organisation is closed. It
 * is null until it is set.
 */
private Integer orgIdSubstituteInt       = null;            //Organisation ID that takes over the work tasks for the
                                  //organisation that is closed from a given period

private String remarksOnClosing = null;          //Remarks on how to procedure work for a closed organisation
                                  

/**
 * Only bit 0 is given a meaning here: 1 means a closed branch and 0 means an open one. For
 * example, a value of 1 or 3 reads as closed and a value of 0 or 2 reads as open. Test the bit
 * rather than comparing the whole value.
 */
private int openClosedStatus        = 0;          //Bit-0: 1-Closed branch 0-Open branch
                                  // Set to same value as 'open_closed_status' in SY_USER

private String externPaymentRegistrationNumber;

private String smtpHost = null;

private Integer smtpPort = null;

private boolean smtpSSL = false;

/**
 * The setter and getter for this field are named setSmtpUser and getSmtpUser. Search by those
 * names rather than by the field name.
 */
private String smptUser = null;

private String smtpPassword = null;

private String librisUser = null;

private String librisPassword = null;

private String librisApiKey = null;

/**
 * This flag has no initialiser, so it starts as false. It is read together with librisApiKey.
 */
private boolean inheritLibrisApiKeyFromAcc;

private String swishNumber = null;

/**
 * This flag has no initialiser, so it starts as false. It is read together with swishNumber.
 */
private boolean inheritSwishNumberFromAcc;
                                



/**
 * This field has no initialiser, so it starts as null.
 */
private Integer stdCirk;



/******************** Constructors ****************************/

public  GeOrganisationCon ( ) {

   //Empty default constructor

}


/********************* Services *******************/



public Integer getOrgIdInt() {
	return orgIdInt;
}

/**
 * This stores null as given. No check is made that the id exists.
 */
public void setOrgIdInt(Integer orgId) {
	this.orgIdInt = orgId;
}

/**
 * Get id of the parent department
 * 
 * @return id
 */
public Integer getParentOrgIdInt() {
	return parentOrgIdInt;
}

/**
 * Set id of the parent department
 * 
 * @param parentOrgIdInt
 */
public void setParentOrgIdInt(Integer parentOrgIdInt) {
	this.parentOrgIdInt = parentOrgIdInt;
}

public String getCodeStr() {
	return codeStr;
}

public void setCodeStr(String codeStr) {
	this.codeStr = codeStr;
}

public String getShortNameStr() {
	return shortNameStr;
}

public void setShortNameStr(String shortNameStr) {
	this.shortNameStr = shortNameStr;
}

public String getNameStr() {
	return nameStr;
}

public void setNameStr(String nameStr) {
	this.nameStr = nameStr;
}

/**
 * Get short name of the parent department
 * 
 * @return the short name
 */
public String getParentShortNameStr() {
	return parentShortNameStr;
}

/**
 * Set short name of the parent department
 * 
 * @param parentShortNameStr the short name
 */
public void setParentShortNameStr(String parentShortNameStr) {
	this.parentShortNameStr = parentShortNameStr;
}

public Integer getBranchCodeInt() {
	return branchCodeInt;
}

public void setBranchCodeInt(Integer branchCodeInt) {
	this.branchCodeInt = branchCodeInt;
}

public String getBorrTypeStr() {
	return borrTypeStr;
}

public void setBorrTypeStr(String borrTypeStr) {
	this.borrTypeStr = borrTypeStr;
}

public Integer getAutoUpdateInt() {
	return autoUpdateInt;
}

public void setAutoUpdateInt(Integer autoUpdate) {
	this.autoUpdateInt = autoUpdate;
}

public Integer getBorrCatIdInt() {
	return borrCatIdInt;
}

public void setBorrCatIdInt(Integer borrCatId) {
	this.borrCatIdInt = borrCatId;
}

public Integer getBorrGrpIdInt() {
	return borrGrpIdInt;
}

public void setBorrGrpIdInt(Integer borrGrpId) {
	this.borrGrpIdInt = borrGrpId;
}

/**
 * Get the account id used when node invoices is created
 * 
 * @return the id
 */
public Integer getNodAccountInt() {
	return nodAccountInt;
}

/**
 * Set the account id used when node invoices is created
 * 
 * @param id the account id
 */
public void setNodAccountInt(Integer id) {
	nodAccountInt = id;
}

/**
 * Get the borrower number for that is owner of all node invoices
 * 
 * @return the id
 */
public Integer getNodBorrCardInt() {
	return nodBorrCardInt;
}

/**
 * Set the borrower number for that is owner of all node invoices
 * 
 * @param id the borrower number
 */
public void setNodBorrCardInt(Integer id) {
	nodBorrCardInt = id;
}

/**
 * Get the place Id for the organisation address
 * 
 * @return placeIdAddressInt
 */
public Integer getPlaceIdAddressInt() {
	return placeIdAddressInt;
}

/**
 * Set the Id for the place for the organisation address
 * 
 * @param placeIdAddressInt
 */
public void setPlaceIdAddressInt(Integer placeIdAddressInt) {
	this.placeIdAddressInt = placeIdAddressInt;
}

/**
 * Get the Id for the country for the organisation address
 * 
 * @return countryIdAddressInt
 */
public Integer getCountryIdAddressInt() {
	return countryIdAddressInt;
}

/**
 * Set the Id for the country for the organisation address
 * 
 * @param countryIdAddressInt
 */
public void setCountryIdAddressInt(Integer countryIdAddressInt) {
	this.countryIdAddressInt = countryIdAddressInt;
}

/**
 * Get the Id for the country for the organisation phone number
 * 
 * @return countryIdPhoneInt
 */
public Integer getCountryIdPhoneInt() {
	return countryIdPhoneInt;
}

/**
 * Set the Id for the country for the organisation phone number
 * 
 * @param countryIdPhoneInt
 */
public void setCountryIdPhoneInt(Integer countryIdPhoneInt) {
	this.countryIdPhoneInt = countryIdPhoneInt;
}

/**
 * Get the Id for the account organisation for the default account
 * 
 * @return orgIdAccountInt
 */
public Integer getOrgIdAccountInt() {
	return orgIdAccountInt;
}

/**
 * Set the Id for the account organisation for the default account
 * 
 * @param orgIdAccountInt
 */
public void setOrgIdAccountInt(Integer orgIdAccountInt) {
	this.orgIdAccountInt = orgIdAccountInt;
}

/**
 * Get the Id for the default account
 * 
 * @return accountIdInt
 */
public Integer getAccountIdInt() {
	return accountIdInt;
}

/**
 * Set the Id for the default account
 * 
 * @param accountIdInt
 */
public void setAccountIdInt(Integer accountIdInt) {
	this.accountIdInt = accountIdInt;
}

public Integer getOrgTypeIdInt() {
	return orgTypeIdInt;
}

public void setOrgTypeIdInt(Integer orgTypeIdInt) {
	this.orgTypeIdInt = orgTypeIdInt;
}

public String getLogoIdStr() {
	return logoIdStr;
}

public void setLogoIdStr(String logo_id) {
	this.logoIdStr = logo_id;
}

public String getBiblNumberStr() {
	return biblNumberStr;
}

public void setBiblNumberStr(String biblnumber) {
	this.biblNumberStr = biblnumber;
}

public String getCreatedStr() {
	return createdStr;
}

public void setCreatedStr(String createStr) {
	this.createdStr = createStr;
}

public String getModifiedStr() {
	return modifiedStr;
}

public void setModifiedStr(String modifiedStr) {
	this.modifiedStr = modifiedStr;
}

public DebitInfoCon getDebitInfoCon( ) {
	return this.debitInfoCon;
}

/**
 * The reference is stored without copying, so later changes through dic show up here. The same
 * holds for clones of this container.
 */
public void setDebitInfoCon( DebitInfoCon dic ) {
	this.debitInfoCon = dic;
}


public boolean isTemporaryPwdbool() {
	return temporaryPwdbool;
}

public void setTemporaryPwdbool(boolean temporaryPwd) {
	this.temporaryPwdbool = temporaryPwd;
}

public String getPaymentServiceIdStr( ) {
	return paymentServiceIdStr;
}

public void setPaymentServiceIdStr( String paymentServiceIdStr ) {
	this.paymentServiceIdStr = paymentServiceIdStr;
}

public boolean isPaymentAddFee() {
	return paymentAddFee;
}

public void setPaymentAddFee(boolean paymentAddFee) {
	this.paymentAddFee = paymentAddFee;
}

public String getPaymentMinAmountStr() {
	return paymentMinAmountStr;
}

public void setPaymentMinAmountStr(String paymentMinAmountStr) {
	this.paymentMinAmountStr = paymentMinAmountStr;
}

public boolean isShowCollectionbool() {
	return showCollectionbool;
}

public void setShowCollectionbool(boolean showCollectionbool) {
	this.showCollectionbool = showCollectionbool;
}

public boolean isPaymentFeeTestMode() {
	return paymentFeeTestMode;
}

public void setPaymentFeeTestMode(boolean paymentFeeTestMode) {
	this.paymentFeeTestMode = paymentFeeTestMode;
}

public String getPaymentRegistrationNumber() {
	return paymentRegistrationNumber;
}

public void setPaymentRegistrationNumber(String paymentRegistrationNumber) {
	this.paymentRegistrationNumber = paymentRegistrationNumber;
}


/** @return the showMap */
public boolean isShowMap( ) {
	return showMap;
}


/** @param showMap the showMap to set */
public void setShowMap( boolean showMap ) {
	this.showMap = showMap;
}

public String getImapUserNameStr() {
	return imapUserNameStr;
}

public void setImapUserNameStr(String imapUserNameStr) {
	this.imapUserNameStr = imapUserNameStr;
}

public String getImapPasswordStr()
{
	return imapPasswordStr;
}

public void setImapPasswordStr(String imapPasswordStr)
{
	this.imapPasswordStr = imapPasswordStr;
}

public String getImapMailboxPathStr() {
	return imapMailboxPathStr;
}

public void setImapMailboxPathStr(String imapMailboxPathStr) {
	this.imapMailboxPathStr = imapMailboxPathStr;
}

public String getSmsGateway() {
	return smsGateway;
}

public void setSmsGateway(String smsGateway) {
	this.smsGateway = smsGateway;
}

public String getSmsAttribute() {
	return smsAttribute;
}

public void setSmsAttribute(String smsAttribute) {
	this.smsAttribute = smsAttribute;
}

public String getSmsCountryCodeFormat() {
	return smsCountryCodeFormat;
}

public void setSmsCountryCodeFormat(String smsCountryCodeFormat) {
	this.smsCountryCodeFormat = smsCountryCodeFormat;
}


public boolean isCreate_fictitiousbool() {
	return create_fictitious;
}

/**
 * The getter and setter carry a bool suffix while the field does not. Keep the names when
 * renaming, because callers use the accessor names.
 */
public void setCreate_fictitiousbool(boolean create_fictitious_bool) {
	this.create_fictitious = create_fictitious_bool;
}

public boolean isAutoSoSecNoBorrCard( ) {
	return autoSoSecNoBorrCard;
}

public void setAutoSoSecNoBorrCard( boolean autoSoSecNoBorrCard ) {
	this.autoSoSecNoBorrCard = autoSoSecNoBorrCard;
} 

public boolean isAutoBorrIdBorrCard( ) {
	return autoBorrIdBorrCard;
}

public void setAutoBorrIdBorrCard( boolean autoBorrIdBorrCard ) {
	this.autoBorrIdBorrCard = autoBorrIdBorrCard;
}

public boolean isCreateFictitiousAut() {
	return createFictitiousAut;
}

public void setCreateFictitiousAut(boolean createFictitiousAut) {
	this.createFictitiousAut = createFictitiousAut;
}

public boolean isNewMediaAut() {
	return newMediaAut;
}

public void setNewMediaAut(boolean newMediaAut) {
	this.newMediaAut = newMediaAut;
}

/**
 * @return the deweyAsLocationMarc
 */
public boolean isDeweyAsLocationMarc() {
	return deweyAsLocationMarc;
}

/**
 * @param deweyAsLocationMarc the deweyAsLocationMarc to set
 */
public void setDeweyAsLocationMarc( boolean deweyAsLocationMarc ) {
	this.deweyAsLocationMarc = deweyAsLocationMarc;
}

/**
 * @return the borrImport
 */
public boolean isBorrImport() {
    return borrImport;
}

/**
 * @param borrImport the borrImport to set
 */
public void setBorrImport(boolean borrImport) {
    this.borrImport = borrImport;
}

/**
 * @return the webCiBorrCatId
 */
public Integer getWebCiBorrCatId() {
    return webCiBorrCatId;
}

/**
 * @param webCiBorrCatId the webCiBorrCatId to set
 */
public void setWebCiBorrCatId(Integer webCiBorrCatId) {
    this.webCiBorrCatId = webCiBorrCatId;
}

/**
 * @return the webNodAccount
 */
public Integer getWebNodAccount() {
    return webNodAccount;
}

/**
 * @param webNodAccount the webNodAccount to set
 */
public void setWebNodAccount(Integer webNodAccount) {
    this.webNodAccount = webNodAccount;
}

/**
 * @return the webAgeBorrReg
 */
public Integer getWebAgeBorrReg() {
    return webAgeBorrReg;
}

/**
 * @param webAgeBorrReg the webAgeBorrReg to set
 */
public void setWebAgeBorrReg(Integer webAgeBorrReg) {
    this.webAgeBorrReg = webAgeBorrReg;
}

/**
 * @return the stdCirk
 */
public Integer getStdCirk() {
	return stdCirk;
}

/**
 * @param stdCirk the stdCirk to set
 */
public void setStdCirk(Integer stdCirk) {
	this.stdCirk = stdCirk;
}

/**
 * Get the Id of the organisation substitute
 * 
 * @return 
 */
public Integer getOrgIdSubstituteInt( )  {
	return this.orgIdSubstituteInt;
}

/**
 * Set the Id of the organisation substitute
 * 
 */
public void setOrgIdSubstituteInt( Integer id )  {
	this.orgIdSubstituteInt = id;
}

/**
 * Get the remarks on closing
 * 
 * @return 
 */
public String getRemarksOnClosing( )  {
	return this.remarksOnClosing;
}

/**
 * Set the remarks on closing
 * 
 */
public void setRemarksOnClosing( String remarks )  {
	this.remarksOnClosing = remarks;
}

/**
 * Get the open/closed status for the organisation
 * 
 */
public int getOpenClosedStatus( )  {
	return this.openClosedStatus;
}

/**
 * Set the open/closed status for the organisation
 * 
 */
public void setOpenClosedStatus( int status )  {
	// This stores the whole int. Bits other than bit 0 are kept as given.
	this.openClosedStatus = status;
}

   /**
   * @return the externPaymentRegistrationNumber
   */
  public String getExternPaymentRegistrationNumber() {
      return externPaymentRegistrationNumber;
  }

  /**
   * @param externPaymentRegistrationNumber the externPaymentRegistrationNumber to set
   */
  public void setExternPaymentRegistrationNumber(String externPaymentRegistrationNumber) {
      this.externPaymentRegistrationNumber = externPaymentRegistrationNumber;
  }
  
  public String getSmtpHost() {
	return smtpHost;
}

public void setSmtpHost(String smtpHost) {
	this.smtpHost = smtpHost;
}

public Integer getSmtpPort() {
	return smtpPort;
}

public void setSmtpPort(Integer smtpPort) {
	this.smtpPort = smtpPort;
}

public boolean isSmtpSSL() {
	return smtpSSL;
}

public void setSmtpSSL(boolean smtpSSL) {
	this.smtpSSL = smtpSSL;
}

/**
 * This reads the field spelled smptUser. The spelling differs from the other smtp fields.
 */
public String getSmtpUser() {
	return smptUser;
}

/**
 * This writes the field spelled smptUser. The getter reads the same field.
 */
public void setSmtpUser(String smptUser) {
	this.smptUser = smptUser;
}

public String getSmtpPassword() {
	return smtpPassword;
}

public void setSmtpPassword(String smtpPassword) {
	this.smtpPassword = smtpPassword;
}

public String getLibrisUser() {
	return librisUser;
}

public void setLibrisUser(String librisUser) {
	this.librisUser = librisUser;
}

public String getLibrisPassword() {
	return librisPassword;
}

public void setLibrisPassword(String librisPassword) {
	this.librisPassword = librisPassword;
}

public String getSwishNumber() {
	return swishNumber;
}

public void setSwishNumber(String swishNumber) {
	this.swishNumber = swishNumber;
}

public boolean isInheritSwishNumberFromAcc() {
	return inheritSwishNumberFromAcc;
}

public void setInheritSwishNumberFromAcc(boolean iSN) {
	this.inheritSwishNumberFromAcc = iSN;
}

/**
 * @return the librisApiKey
 */
public String getLibrisApiKey() {
    return librisApiKey;
}

/**
 * @param librisApiKey the librisApiKey to set
 */
public void setLibrisApiKey(String librisApiKey) {
    this.librisApiKey = librisApiKey;
}

/**
 * @return the inheritLibrisApiKeyFromAcc
 */
public boolean isInheritLibrisApiKeyFromAcc() {
    return inheritLibrisApiKeyFromAcc;
}

/**
 * @param inheritLibrisApiKeyFromAcc the inheritLibrisApiKeyFromAcc to set
 */
public void setInheritLibrisApiKeyFromAcc(boolean inheritLibrisApiKeyFromAcc) {
    this.inheritLibrisApiKeyFromAcc = inheritLibrisApiKeyFromAcc;
}

/**
 * Not every field appears here. The smtp, libris and swish fields, autoBorrIdBorrCard and both
 * inherit flags are left out. Add any new field to this list by hand.
 */
public String toString() {
    // A null Integer or String field prints as "null" through string concatenation, so this never
    // throws on an empty container.
    return "GeOrganisationCon ["
            + "orgIdInt=" + orgIdInt
            + ", parentOrgIdInt=" + parentOrgIdInt
            + ", codeStr=" + codeStr
            + ", shortNameStr=" + shortNameStr
            + ", nameStr=" + nameStr
            + ", parentShortNameStr=" + parentShortNameStr
            + ", branchCodeInt=" + branchCodeInt
            + ", borrTypeStr=" + borrTypeStr
            + ", autoUpdateInt=" + autoUpdateInt
            + ", borrCatIdInt=" + borrCatIdInt
            + ", borrGrpIdInt=" + borrGrpIdInt
            + ", nodAccountInt=" + nodAccountInt
            + ", nodBorrCardInt=" + nodBorrCardInt
            + ", placeIdAddressInt=" + placeIdAddressInt
            + ", countryIdAddressInt=" + countryIdAddressInt
            + ", countryIdPhoneInt=" + countryIdPhoneInt
            + ", orgIdAccountInt=" + orgIdAccountInt
            + ", accountIdInt=" + accountIdInt
            + ", orgTypeIdInt=" + orgTypeIdInt
            + ", logoIdStr=" + logoIdStr
            + ", biblNumberStr=" + biblNumberStr
            + ", createdStr=" + createdStr
            + ", modifiedStr=" + modifiedStr
            + ", debitInfoCon=" + debitInfoCon
            + ", temporaryPwdbool=" + temporaryPwdbool
            + ", paymentServiceIdStr=" + paymentServiceIdStr
            + ", paymentAddFee=" + paymentAddFee
            + ", paymentMinAmountStr=" + paymentMinAmountStr
            + ", showCollectionbool=" + showCollectionbool
            + ", paymentFeeTestMode=" + paymentFeeTestMode
            + ", paymentRegistrationNumber=" + paymentRegistrationNumber
            + ", showMap=" + showMap
            + ", imapUserNameStr=" + imapUserNameStr
            + ", imapPasswordStr=" + (imapPasswordStr == null ? null : "****")
            + ", imapMailboxPathStr=" + imapMailboxPathStr
            + ", smsGateway=" + smsGateway
            + ", smsAttribute=" + smsAttribute
            + ", smsCountryCodeFormat=" + smsCountryCodeFormat
            + ", create_fictitious=" + create_fictitious
            + ", autoSoSecNoBorrCard=" + autoSoSecNoBorrCard
            + ", createFictitiousAut=" + createFictitiousAut
            + ", newMediaAut=" + newMediaAut
            + ", deweyAsLocationMarc=" + deweyAsLocationMarc
            + ", borrImport=" + borrImport
            + ", webCiBorrCatId=" + webCiBorrCatId
            + ", webNodAccount=" + webNodAccount
            + ", webAgeBorrReg=" + webAgeBorrReg
            + ", orgIdSubstituteInt=" + orgIdSubstituteInt
            + ", remarksOnClosing=" + remarksOnClosing
            + ", openClosedStatus=" + openClosedStatus
            + ", externPaymentRegistrationNumber=" + externPaymentRegistrationNumber
            + ", stdCirk=" + stdCirk
            + "]";
}

}//GeOrganisationCon
