package se.obteza.humlan.database.il;

import java.util.Date;

import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeLibraryCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Data holder for one interlending loan as passed between the database layer and its callers. It
 * has plain properties and no validation. Every setter stores its argument as given, including
 * null, and every getter returns the stored reference. Integer fields start as null, boolean
 * fields as false and the int status as 0 until a setter runs.
 */
public class IlLoanCon implements java.lang.Cloneable
{
    /**
     * Key of the loan. A fresh instance has null here, so code that unboxes it before the value is
     * loaded gets a NullPointerException.
     */
    private Integer illIdInt;
    private Integer catalogueIdInt;
    private Integer borrIdInt;
    private String firstNameStr;
    private String surnameStr;
    private String titleNoStr;
    private String recordStr;
    private Integer delAtInt;
    /**
     * Mutable Date held by reference. The getter and setter hand out the same instance, and clone
     * shares it too.
     */
    private java.util.Date validToDate;
    private Integer orderedFromInt;
    private String orderedFromStr;
    private String orderedFromEmailStr;
    /**
     * Shared by reference, like the other object-valued fields. It is not copied on set, get or
     * clone.
     */
    private GeAddrCon fromAddrCon;
    private GeLibraryCon toGeLibCon;
    private SyUserCon syUserCon;
    private Integer delToInt;
    private Integer ilLibraryDeliveredFromIdInt;
    private Integer retToInt;
    /**
     * The primitive booleans online, arrReg and ref cannot be null. An unset value reads the same
     * as an explicit false.
     */
    private boolean online;
    private boolean arrReg;
    private boolean ref;
    /**
     * Status as a primitive int. Unset reads as 0, so 0 cannot tell "not loaded" apart from a real
     * status 0. Its getter is getStatus and its setter is setStatusint, so the property name
     * differs between the two.
     */
    private int statusint;
    /**
     * Text form of the status, kept apart from statusint. Nothing here keeps the two in step; each
     * must be set on its own.
     */
    private String statusStr;
    private Integer ciCatIdInt;
    private String referralStr;
    private String referralNameStr;
    
    /**
     * Ordered key/value table of String pairs, shared by reference on get, set and clone. Entries
     * added through the returned table change this object, and any clone of it.
     */
    private OrderedTable<String,String> referralOrdTab;
    private String circLblStr;
    private String borrLblStr;
    /**
     * Dates kept as ready-made strings, like the other *DateStr fields. No parsing or format check
     * happens in this class.
     */
    private String ilDueDateStr;
    private String loanDueDateStr;
    private String returnDateStr;
    private String costStr;
    private String createStr;
    private String orderStr;
    private String userIdOrderStr;
    private String deliverStr;
    private String borrStr;
    private BorrAddrCon borrAddrCon;
    private String renewalDateStr;
    private String renewalStr;
    private String cancelStr;
    private String retStr;
    private String finishStr;
    private String titleStr;
    private String reqMsgStr;
    
    /**
     * Boolean properties use "is" getters here, unlike online, arrReg, ref and openLoanTime, which
     * use "get".
     */
    private boolean ilCopiesForFreebool;
    private boolean ilArticlebool;
    private String noteStr; // Fritext
    private String locNoteStr; // Infomrmation om exemplar, svartillgängliga databaser, tips m.m.
    private String titleInfoStr;
    private String editionStr;
    private String placeStr;
    private String messageStr;
    private Integer ciDebtIdInt;
    /**
     * The *LblStr fields hold label texts kept with the loan data. They are independent strings
     * with no link to the matching value fields.
     */
    private String headingLblStr;
    private String fromLblStr;
    private String toLblStr;
    private String userLblStr;
    private String phoneLblStr;
    private String faxLblStr;
    private String borrowerLblStr;
    private String titleLblStr;
    private String authorLblStr;
    private String signLblStr;
    private String magLblStr;
    private String pubYearLblStr;
    private String volLblStr;
    private String pagesLblStr;
    private String langLblStr;
    private String lastDateLblStr;
    private String labelNoLblStr;
    private String returnLblStr;
    private String newReturnLblStr;
    private String refLblStr;
    private String objLblStr;
    /**
     * txt01 to txt15 are fifteen independent label slots. Their meaning comes only from whoever
     * fills them.
     */
    private String txt01LblStr;
    private String txt02LblStr;
    private String txt03LblStr;
    private String txt04LblStr;
    private String txt05LblStr;
    private String txt06LblStr;
    private String txt07LblStr;
    private String txt08LblStr;
    private String txt09LblStr;
    private String txt10LblStr;
    private String txt11LblStr;
    private String txt12LblStr;
    private String txt13LblStr;
    private String txt14LblStr;
    private String txt15LblStr;
    private String placeLblStr;
    private String editionLblStr;
    
    private String authorStr;
    private String signStr;
    private String signDeweyStr;
    private String pubYearStr;
    private String volStr;
    private String descrStr;
    /**
     * The field name starts with capitals, so the setter parameter is iSBNStr. The assignment in
     * the setter needs no "this." because the names differ.
     */
    private String ISBNStr;
    private String valueObjectStr;
    private String pagesStr;
    private String numberingStr;
    /**
     * The property is exposed as isZHostbool/setZHostbool, following the getter and setter naming
     * for booleans, not as isIsZHostbool.
     */
    private boolean isZHostbool;
    private String objectCodeStr;
    private String objectCodeExtraStr;
    private String languageStr;
    /**
     * Free-form text; this class gives it no fixed set of values.
     */
    private String reminderStr;  // Used to keep information about what reminder to send
    private Integer externalId;
    private String externalDescr;
    /**
     * Note the spelling ciLoandId in both the field and its accessors; callers must use that exact
     * name.
     */
    private Integer ciLoandId;
    /**
     * Primitive boolean, so it defaults to false. Its getter is named getOpenLoanTime, not
     * isOpenLoanTime.
     */
    private boolean openLoanTime;

    /**
     * Plain getter; returns false unless setOpenLoanTime(true) was called.
     */
    public boolean getOpenLoanTime() {
        return openLoanTime;
    }

    public void setOpenLoanTime(boolean openLoanTime) {
        this.openLoanTime = openLoanTime;
    }

    /**
     * Returns null until set.
     */
    public Integer getCiLoandId() {
        return ciLoandId;
    }

    public void setCiLoandId(Integer ciLoandId) {
        this.ciLoandId = ciLoandId;
    }

    /**
     * @return Returns the illIdInt.
     */
    public Integer getIllIdInt()
    {
        return illIdInt;
    }

    /**
     * @param illIdInt The illIdInt to set.
     */
    public void setIllIdInt(Integer illIdInt)
    {
        this.illIdInt = illIdInt;
    }

    /**
     * @return Returns the catalogueIdInt.
     */
    public Integer getCatalogueIdInt()
    {
        return catalogueIdInt;
    }

    /**
     * @param catalogueIdInt The catalogueIdInt to set.
     */
    public void setCatalogueIdInt(Integer catalogueIdInt)
    {
        this.catalogueIdInt = catalogueIdInt;
    }


    /**
     * @return Returns the borrIdInt.
     */
    public Integer getBorrIdInt()
    {
        return borrIdInt;
    }

    /**
     * @param borrIdInt The borrIdInt to set.
     */
    public void setBorrIdInt(Integer borrIdInt)
    {
        this.borrIdInt = borrIdInt;
    }

    /**
     * @return Returns the firstNameStr.
     */
    public String getFirstNameStr()
    {
        return firstNameStr;
    }

    /**
     * @param firstNameStr The firstNameStr to set.
     */
    public void setFirstNameStr(String firstNameStr)
    {
        this.firstNameStr = firstNameStr;
    }

    /**
     * @return Returns the surnameStr.
     */
    public String getSurnameStr()
    {
        return surnameStr;
    }

    /**
     * @param surnameStr The surnameStr to set.
     */
    public void setSurnameStr(String surnameStr)
    {
        this.surnameStr = surnameStr;
    }

    /**
     * @return Returns the titleNoStr.
     */
    public String getTitleNoStr()
    {
        return titleNoStr;
    }

    /**
     * @param titleNoStr The titleNoStr to set.
     */
    public void setTitleNoStr(String titleNoStr)
    {
        this.titleNoStr = titleNoStr;
    }

    /**
     * @return Returns the recordStr.
     */
    public String getRecordStr()
    {
        return recordStr;
    }

    /**
     * @param recordStr The recordStr to set.
     */
    public void setRecordStr(String recordStr)
    {
        this.recordStr = recordStr;
    }

    /**
     * @return Returns the delAtInt.
     */
    public Integer getDelAtInt()
    {
        return delAtInt;
    }

    /**
     * @param delAtInt The delAtInt to set.
     */
    public void setDelAtInt(Integer delAtInt)
    {
        this.delAtInt = delAtInt;
    }

    /**
     * @return Returns the validToDate.
     */
    public Date getValidToDate()
    {
        // Returns the stored Date itself, so changing it changes this loan.
        return validToDate;
    }

    /**
     * @param validToDate The validToDate to set.
     */
    public void setValidToDate(Date validToDate)
    {
        // Stores the caller's Date without copying. Later changes by the caller show up here.
        this.validToDate = validToDate;
    }

    /**
     * @return Returns the orderedFromInt.
     */
    public Integer getOrderedFromInt()
    {
        return orderedFromInt;
    }

    /**
     * @param orderedFromInt The orderedFromInt to set.
     */
    public void setOrderedFromInt(Integer orderedFromInt)
    {
        this.orderedFromInt = orderedFromInt;
    }

    /**
     * @return Returns the orderedFromStr.
     */
    public String getOrderedFromStr()
    {
        return orderedFromStr;
    }

    /**
     * @param orderedFromStr The orderedFromStr to set.
     */
    public void setOrderedFromStr(String orderedFromStr)
    {
        this.orderedFromStr = orderedFromStr;
    }

    /**
     * @return Returns the orderedFromEmailStr.
     */
    public String getOrderedFromEmailStr()
    {
        return orderedFromEmailStr;
    }

    /**
     * @param orderedFromEmailStr The orderedFromEmailStr to set.
     */
    public void setOrderedFromEmailStr(String orderedFromEmailStr)
    {
        this.orderedFromEmailStr = orderedFromEmailStr;
    }

    /**
     * @return Returns the fromAddrCon.
     */
    public GeAddrCon getFromAddrCon()
    {
        return fromAddrCon;
    }

    /**
     * @param fromAddrCon The fromAddrCon to set.
     */
    public void setFromAddrCon(GeAddrCon fromAddrCon)
    {
        this.fromAddrCon = fromAddrCon;
    }

    /**
     * @return Returns the toGeLibCon.
     */
    public GeLibraryCon getToGeLibCon()
    {
        return toGeLibCon;
    }

    /**
     * @param toGeLibCon The toGeLibCon to set.
     */
    public void setToGeLibCon(GeLibraryCon toGeLibCon)
    {
        this.toGeLibCon = toGeLibCon;
    }

    /**
     * @return Returns the syUserCon.
     */
    public SyUserCon getSyUserCon()
    {
        return syUserCon;
    }

    /**
     * @param syUserCon The syUserCon to set.
     */
    public void setSyUserCon(SyUserCon syUserCon)
    {
        this.syUserCon = syUserCon;
    }

    /**
     * @return Returns the delToInt.
     */
    public Integer getDelToInt()
    {
        return delToInt;
    }

    /**
     * @param delToInt The delToInt to set.
     */
    public void setDelToInt(Integer delToInt)
    {
        this.delToInt = delToInt;
    }
    /**
     * @return Returns the ilLibraryDeliveredFromIdInt.
     */
    public Integer getIlLibraryDeliveredFromIdInt()
    {
        return ilLibraryDeliveredFromIdInt;
    }

    /**
     * @param ilLibraryDeliveredFromIdInt The ilLibraryDeliveredFromIdInt to set.
     */
    public void setIlLibraryDeliveredFromIdInt(Integer ilLibraryDeliveredFromIdInt)
    {
        this.ilLibraryDeliveredFromIdInt = ilLibraryDeliveredFromIdInt;
    }

    /**
     * @return Returns the retToInt.
     */
    public Integer getRetToInt()
    {
        return retToInt;
    }

    /**
     * @param retToInt The retToInt to set.
     */
    public void setRetToInt(Integer retToInt)
    {
        this.retToInt = retToInt;
    }

    /**
     * @return Returns the online.
     */
    public boolean getOnline()
    {
        return online;
    }

    /**
     * @param online The online to set.
     */
    public void setOnline(boolean online)
    {
        this.online = online;
    }

    /**
     * @return Returns the arrReg.
     */
    public boolean getArrReg()
    {
        return arrReg;
    }

    /**
     * @param arrReg The arrReg to set.
     */
    public void setArrReg(boolean arrReg)
    {
        this.arrReg = arrReg;
    }

    /**
     * @return Returns the ref.
     */
    public boolean getRef()
    {
        return ref;
    }

    /**
     * @param ref The ref to set.
     */
    public void setRef(boolean ref)
    {
        this.ref = ref;
    }
    /**
     * @return Returns the status.
     */
    public int getStatus()
    {
        // Returns the int kept in statusint; 0 when never set.
        return statusint;
    }

    /**
     * @param statusint The status to set.
     */
    public void setStatusint(int statusint)
    {
        // Counterpart of getStatus. Only the int is changed; statusStr keeps its previous text.
        this.statusint = statusint;
    }
    
    /**
     * @return Returns the status Str.
     */
    public String getStatusStr()
    {
        return statusStr;
    }
    
    /**
     * @param statusStr The status Str to set.
     */
    public void setStatusStr(String statusStr)
    {
        this.statusStr = statusStr;
    }
    /**
     * @return Returns the ciCatIdInt.
     */
    public Integer getCiCatIdInt()
    {
        return ciCatIdInt;
    }

    /**
     * @param ciCatIdInt The ciCatIdInt to set.
     */
    public void setCiCatIdInt(Integer ciCatIdInt)
    {
        this.ciCatIdInt = ciCatIdInt;
    }


    /**
     * @return Returns the referralStr.
     */
    public String getReferralStr()
    {
        return referralStr;
    }

    /**
     * @param referralStr The referralStr to set.
     */
    public void setReferralStr(String referralStr)
    {
        this.referralStr = referralStr;
    }

    /**
     * @return Returns the referralNameStr.
     */
    public String getReferralNameStr()
    {
        return referralNameStr;
    }

    /**
     * @param referralNameStr The referralNameStr to set.
     */
    public void setReferralNameStr(String referralNameStr)
    {
        this.referralNameStr = referralNameStr;
    }

    
    
    
    /**
     * @return Returns the referralOrdTab.
     */
    public OrderedTable<String,String> getReferralOrdTab()
    {
        // Returns the live table, not a copy; null if never set.
        return referralOrdTab;
    }

    /**
     * @param referralOrdTab The referralOrdTab to set.
     */
    public void setReferralOrdTab(OrderedTable<String,String> referralOrdTab)
    {
        // Stores the caller's table without copying; later changes by the caller show up here.
        this.referralOrdTab = referralOrdTab;
    }

    /**
     * @return Returns the circLblStr.
     */
    public String getCircLblStr()
    {
        return circLblStr;
    }

    /**
     * @param circLblStr The circLblStr to set.
     */
    public void setCircLblStr(String circLblStr)
    {
        this.circLblStr = circLblStr;
    }

    /**
     * @return Returns the borrLblStr.
     */
    public String getBorrLblStr()
    {
        return borrLblStr;
    }

    /**
     * @param borrLblStr The borrLblStr to set.
     */
    public void setBorrLblStr(String borrLblStr)
    {
        this.borrLblStr = borrLblStr;
    }

    /**
     * @return Returns the ilDueDateStr.
     */
    public String getIlDueDateStr()
    {
        return ilDueDateStr;
    }

    /**
     * @param ilDueDateStr The ilDueDateStr to set.
     */
    public void setIlDueDateStr(String ilDueDateStr)
    {
        this.ilDueDateStr = ilDueDateStr;
    }

    /**
     * @return Returns the loanDueDateStr.
     */
    public String getLoanDueDateStr()
    {
        return loanDueDateStr;
    }

    /**
     * @param loanDueDateStr The loanDueDateStr to set.
     */
    public void setLoanDueDateStr(String loanDueDateStr)
    {
        this.loanDueDateStr = loanDueDateStr;
    }

    /**
     * @return Returns the returnDateStr.
     */
    public String getReturnDateStr()
    {
        return returnDateStr;
    }

    /**
     * @param returnDateStr The returnDateStr to set.
     */
    public void setReturnDateStr(String returnDateStr)
    {
        this.returnDateStr = returnDateStr;
    }

    /**
     * @return Returns the costStr.
     */
    public String getCostStr()
    {
        return costStr;
    }

    /**
     * @param costStr The costStr to set.
     */
    public void setCostStr(String costStr)
    {
        this.costStr = costStr;
    }

    /**
     * @return Returns the createStr.
     */
    public String getCreateStr()
    {
        return createStr;
    }

    /**
     * @param createStr The createStr to set.
     */
    public void setCreateStr(String createStr)
    {
        this.createStr = createStr;
    }

    /**
     * @return Returns the orderStr.
     */
    public String getOrderStr()
    {
        return orderStr;
    }

    /**
     * @param orderStr The orderStr to set.
     */
    public void setOrderStr(String orderStr)
    {
        this.orderStr = orderStr;
    }

    /**
     * @return Returns the userIdOrderStr.
     */
    public String getUserIdOrderStr()
    {
        return userIdOrderStr;
    }

    /**
     * @param userIdOrderStr The userIdOrderStr to set.
     */
    public void setUserIdOrderStr(String userIdOrderStr)
    {
        this.userIdOrderStr = userIdOrderStr;
    }

    /**
     * @return Returns the deliverStr.
     */
    public String getDeliverStr()
    {
        return deliverStr;
    }

    /**
     * @param deliverStr The deliverStr to set.
     */
    public void setDeliverStr(String deliverStr)
    {
        this.deliverStr = deliverStr;
    }

    /**
     * @return Returns the borrStr.
     */
    public String getBorrStr()
    {
        return borrStr;
    }

    /**
     * @param borrStr The borrStr to set.
     */
    public void setBorrStr(String borrStr)
    {
        this.borrStr = borrStr;
    }

    /**
     * @return Returns the borrAddrCon.
     */
    public BorrAddrCon getBorrAddrCon()
    {
        return borrAddrCon;
    }

    /**
     * @param borrAddrCon The borrAddrCon to set.
     */
    public void setBorrAddrCon(BorrAddrCon borrAddrCon)
    {
        this.borrAddrCon = borrAddrCon;
    }

    /**
     * @return Returns the renewalDateStr.
     */
    public String getRenewalDateStr()
    {
        return renewalDateStr;
    }

    /**
     * @param renewalDateStr The renewalDateStr to set.
     */
    public void setRenewalDateStr(String renewalDateStr)
    {
        this.renewalDateStr = renewalDateStr;
    }

    /**
     * @return Returns the renewalStr.
     */
    public String getRenewalStr()
    {
        return renewalStr;
    }

    /**
     * @param renewalStr The renewalStr to set.
     */
    public void setRenewalStr(String renewalStr)
    {
        this.renewalStr = renewalStr;
    }

    /**
     * @return Returns the cancelStr.
     */
    public String getCancelStr()
    {
        return cancelStr;
    }

    /**
     * @param cancelStr The cancelStr to set.
     */
    public void setCancelStr(String cancelStr)
    {
        this.cancelStr = cancelStr;
    }

    /**
     * @return Returns the retStr.
     */
    public String getRetStr()
    {
        return retStr;
    }

    /**
     * @param retStr The retStr to set.
     */
    public void setRetStr(String retStr)
    {
        this.retStr = retStr;
    }

    /**
     * @return Returns the finishStr.
     */
    public String getFinishStr()
    {
        return finishStr;
    }

    /**
     * @param finishStr The finishStr to set.
     */
    public void setFinishStr(String finishStr)
    {
        this.finishStr = finishStr;
    }

    /**
     * @return Returns the titleStr.
     */
    public String getTitleStr()
    {
        return titleStr;
    }

    /**
     * @param titleStr The titleStr to set.
     */
    public void setTitleStr(String titleStr)
    {
        this.titleStr = titleStr;
    }

    /**
     * @return Returns the reqMsgStr.
     */
    public String getReqMsgStr()
    {
        return reqMsgStr;
    }

    /**
     * @param reqMsgStr The reqMsgStr to set.
     */
    public void setReqMsgStr(String reqMsgStr)
    {
        this.reqMsgStr = reqMsgStr;
    }

    /**
     * @return Returns the ilCopiesForFreebool.
     */
    public boolean isIlCopiesForFreebool()
    {
        return ilCopiesForFreebool;
    }

    /**
     * @param ilCopiesForFreebool The ilCopiesForFreebool to set.
     */
    public void setIlCopiesForFreebool(boolean ilCopiesForFreebool)
    {
        this.ilCopiesForFreebool = ilCopiesForFreebool;
    }

    /**
     * @return Returns the ilArticlebool.
     */
    public boolean isIlArticlebool()
    {
        return ilArticlebool;
    }

    /**
     * @param ilArticlebool The ilArticlebool to set.
     */
    public void setIlArticlebool(boolean ilArticlebool)
    {
        this.ilArticlebool = ilArticlebool;
    }


   /**
    * @return Returns the noteStr.
    */
    public String getNoteStr()
    {
        return noteStr;
    }
    /**
     * @param noteStr The noteStr to set.
     */
    public void setNoteStr(String noteStr)
    {
        this.noteStr = noteStr;
    }
    
   /**
    * @return Returns the locNoteStr.
    */
    public String getLocNoteStr()
    {
        return locNoteStr;
    }
    /**
     * @param locNoteStr The locNoteStr to set.
     */
    public void setLocNoteStr(String locNoteStr)
    {
        this.locNoteStr = locNoteStr;
    }
    
   /**
    * @return Returns the titleInfoStr.
    */
    public String getTitleInfoStr()
    {
        return titleInfoStr;
    }
    /**
     * @param titleInfoStr The titleInfoStr to set.
     */
    public void setTitleInfoStr(String titleInfoStr)
    {
        this.titleInfoStr = titleInfoStr;
    }
   /**
    * @return Returns the editionStr.
    */
    public String getEditionStr()
    {
        return editionStr;
    }
    /**
     * @param editionStr The editionStr to set.
     */
    public void setEditionStr(String editionStr)
    {
        this.editionStr = editionStr;
    }
   /**
    * @return Returns the placeStr.
    */
    public String getPlaceStr()
    {
        return placeStr;
    }
    /**
     * @param placeStr The placeStr to set.
     */
    public void setPlaceStr(String placeStr)
    {
        this.placeStr = placeStr;
    }
    /**
     * @return Returns the messageStr.
     */
    public String getMessageStr()
    {
        return messageStr;
    }

    /**
     * @param messageStr The messageStr to set.
     */
    public void setMessageStr(String messageStr)
    {
        this.messageStr = messageStr;
    }

    /**
     * @return Returns the ciDebtIdInt.
     */
    public Integer getCiDebtIdInt()
    {
        return ciDebtIdInt;
    }

    /**
     * @param ciDebtIdInt The ciDebtIdInt to set.
     */
    public void setCiDebtIdInt(Integer ciDebtIdInt)
    {
        this.ciDebtIdInt = ciDebtIdInt;
    }

    /**
     * @return Returns the headingLblStr.
     */
    public String getHeadingLblStr()
    {
        return headingLblStr;
    }

    /**
     * @param headingLblStr The headingLblStr to set.
     */
    public void setHeadingLblStr(String headingLblStr)
    {
        this.headingLblStr = headingLblStr;
    }

    /**
     * @return Returns the fromLblStr.
     */
    public String getFromLblStr()
    {
        return fromLblStr;
    }

    /**
     * @param fromLblStr The fromLblStr to set.
     */
    public void setFromLblStr(String fromLblStr)
    {
        this.fromLblStr = fromLblStr;
    }

    /**
     * @return Returns the toLblStr.
     */
    public String getToLblStr()
    {
        return toLblStr;
    }

    /**
     * @param toLblStr The toLblStr to set.
     */
    public void setToLblStr(String toLblStr)
    {
        this.toLblStr = toLblStr;
    }

    /**
     * @return Returns the userLblStr.
     */
    public String getUserLblStr()
    {
        return userLblStr;
    }

    /**
     * @param userLblStr The userLblStr to set.
     */
    public void setUserLblStr(String userLblStr)
    {
        this.userLblStr = userLblStr;
    }

    /**
     * @return Returns the phoneLblStr.
     */
    public String getPhoneLblStr()
    {
        return phoneLblStr;
    }

    /**
     * @param phoneLblStr The phoneLblStr to set.
     */
    public void setPhoneLblStr(String phoneLblStr)
    {
        this.phoneLblStr = phoneLblStr;
    }

    /**
     * @return Returns the faxLblStr.
     */
    public String getFaxLblStr()
    {
        return faxLblStr;
    }

    /**
     * @param faxLblStr The faxLblStr to set.
     */
    public void setFaxLblStr(String faxLblStr)
    {
        this.faxLblStr = faxLblStr;
    }

    /**
     * @return Returns the borrowerLblStr.
     */
    public String getBorrowerLblStr()
    {
        return borrowerLblStr;
    }

    /**
     * @param borrowerLblStr The borrowerLblStr to set.
     */
    public void setBorrowerLblStr(String borrowerLblStr)
    {
        this.borrowerLblStr = borrowerLblStr;
    }

    /**
     * @return Returns the titleLblStr.
     */
    public String getTitleLblStr()
    {
        return titleLblStr;
    }

    /**
     * @param titleLblStr The titleLblStr to set.
     */
    public void setTitleLblStr(String titleLblStr)
    {
        this.titleLblStr = titleLblStr;
    }

    /**
     * @return Returns the authorLblStr.
     */
    public String getAuthorLblStr()
    {
        return authorLblStr;
    }

    /**
     * @param authorLblStr The authorLblStr to set.
     */
    public void setAuthorLblStr(String authorLblStr)
    {
        this.authorLblStr = authorLblStr;
    }

    /**
     * @return Returns the signLblStr.
     */
    public String getSignLblStr()
    {
        return signLblStr;
    }

    /**
     * @param signLblStr The signLblStr to set.
     */
    public void setSignLblStr(String signLblStr)
    {
        this.signLblStr = signLblStr;
    }

    /**
     * @return Returns the magLblStr.
     */
    public String getMagLblStr()
    {
        return magLblStr;
    }

    /**
     * @param magLblStr The magLblStr to set.
     */
    public void setMagLblStr(String magLblStr)
    {
        this.magLblStr = magLblStr;
    }

    /**
     * @return Returns the pubYearLblStr.
     */
    public String getPubYearLblStr()
    {
        return pubYearLblStr;
    }

    /**
     * @param pubYearLblStr The pubYearLblStr to set.
     */
    public void setPubYearLblStr(String pubYearLblStr)
    {
        this.pubYearLblStr = pubYearLblStr;
    }

    /**
     * @return Returns the volLblStr.
     */
    public String getVolLblStr()
    {
        return volLblStr;
    }

    /**
     * @param volLblStr The volLblStr to set.
     */
    public void setVolLblStr(String volLblStr)
    {
        this.volLblStr = volLblStr;
    }

    /**
     * @return Returns the pagesLblStr.
     */
    public String getPagesLblStr()
    {
        return pagesLblStr;
    }

    /**
     * @param pagesLblStr The pagesLblStr to set.
     */
    public void setPagesLblStr(String pagesLblStr)
    {
        this.pagesLblStr = pagesLblStr;
    }

    /**
     * @return Returns the langLblStr.
     */
    public String getLangLblStr()
    {
        return langLblStr;
    }

    /**
     * @param langLblStr The langLblStr to set.
     */
    public void setLangLblStr(String langLblStr)
    {
        this.langLblStr = langLblStr;
    }

    /**
     * @return Returns the lastDateLblStr.
     */
    public String getLastDateLblStr()
    {
        return lastDateLblStr;
    }

    /**
     * @param lastDateLblStr The lastDateLblStr to set.
     */
    public void setLastDateLblStr(String lastDateLblStr)
    {
        this.lastDateLblStr = lastDateLblStr;
    }

    /**
     * @return Returns the labelNoLblStr.
     */
    public String getLabelNoLblStr()
    {
        return labelNoLblStr;
    }

    /**
     * @param labelNoLblStr The labelNoLblStr to set.
     */
    public void setLabelNoLblStr(String labelNoLblStr)
    {
        this.labelNoLblStr = labelNoLblStr;
    }

    /**
     * @return Returns the returnLblStr.
     */
    public String getReturnLblStr()
    {
        return returnLblStr;
    }

    /**
     * @param returnLblStr The returnLblStr to set.
     */
    public void setReturnLblStr(String returnLblStr)
    {
        this.returnLblStr = returnLblStr;
    }

    /**
     * @return Returns the newReturnLblStr.
     */
    public String getNewReturnLblStr()
    {
        return newReturnLblStr;
    }

    /**
     * @param newReturnLblStr The newReturnLblStr to set.
     */
    public void setNewReturnLblStr(String newReturnLblStr)
    {
        this.newReturnLblStr = newReturnLblStr;
    }

    /**
     * @return Returns the refLblStr.
     */
    public String getRefLblStr()
    {
        return refLblStr;
    }

    /**
     * @param refLblStr The refLblStr to set.
     */
    public void setRefLblStr(String refLblStr)
    {
        this.refLblStr = refLblStr;
    }

    /**
     * @return Returns the objLblStr.
     */
    public String getObjLblStr()
    {
        return objLblStr;
    }

    /**
     * @param objLblStr The objLblStr to set.
     */
    public void setObjLblStr(String objLblStr)
    {
        this.objLblStr = objLblStr;
    }

    /**
     * @return Returns the txt01LblStr.
     */
    public String getTxt01LblStr()
    {
        return txt01LblStr;
    }

    /**
     * @param txt01LblStr The txt01LblStr to set.
     */
    public void setTxt01LblStr(String txt01LblStr)
    {
        this.txt01LblStr = txt01LblStr;
    }

    /**
     * @return Returns the txt02LblStr.
     */
    public String getTxt02LblStr()
    {
        return txt02LblStr;
    }

    /**
     * @param txt02LblStr The txt02LblStr to set.
     */
    public void setTxt02LblStr(String txt02LblStr)
    {
        this.txt02LblStr = txt02LblStr;
    }

    /**
     * @return Returns the txt03LblStr.
     */
    public String getTxt03LblStr()
    {
        return txt03LblStr;
    }

    /**
     * @param txt03LblStr The txt03LblStr to set.
     */
    public void setTxt03LblStr(String txt03LblStr)
    {
        this.txt03LblStr = txt03LblStr;
    }

    /**
     * @return Returns the txt04LblStr.
     */
    public String getTxt04LblStr()
    {
        return txt04LblStr;
    }

    /**
     * @param txt04LblStr The txt04LblStr to set.
     */
    public void setTxt04LblStr(String txt04LblStr)
    {
        this.txt04LblStr = txt04LblStr;
    }

    /**
     * @return Returns the txt05LblStr.
     */
    public String getTxt05LblStr()
    {
        return txt05LblStr;
    }

    /**
     * @param txt05LblStr The txt05LblStr to set.
     */
    public void setTxt05LblStr(String txt05LblStr)
    {
        this.txt05LblStr = txt05LblStr;
    }

    /**
     * @return Returns the txt06LblStr.
     */
    public String getTxt06LblStr()
    {
        return txt06LblStr;
    }

    /**
     * @param txt06LblStr The txt06LblStr to set.
     */
    public void setTxt06LblStr(String txt06LblStr)
    {
        this.txt06LblStr = txt06LblStr;
    }

    /**
     * @return Returns the txt07LblStr.
     */
    public String getTxt07LblStr()
    {
        return txt07LblStr;
    }

    /**
     * @param txt07LblStr The txt07LblStr to set.
     */
    public void setTxt07LblStr(String txt07LblStr)
    {
        this.txt07LblStr = txt07LblStr;
    }

    /**
     * @return Returns the txt08LblStr.
     */
    public String getTxt08LblStr()
    {
        return txt08LblStr;
    }

    /**
     * @param txt08LblStr The txt08LblStr to set.
     */
    public void setTxt08LblStr(String txt08LblStr)
    {
        this.txt08LblStr = txt08LblStr;
    }

    /**
     * @return Returns the txt09LblStr.
     */
    public String getTxt09LblStr()
    {
        return txt09LblStr;
    }

    /**
     * @param txt09LblStr The txt09LblStr to set.
     */
    public void setTxt09LblStr(String txt09LblStr)
    {
        this.txt09LblStr = txt09LblStr;
    }

    /**
     * @return Returns the txt10LblStr.
     */
    public String getTxt10LblStr()
    {
        return txt10LblStr;
    }

    /**
     * @param txt10LblStr The txt10LblStr to set.
     */
    public void setTxt10LblStr(String txt10LblStr)
    {
        this.txt10LblStr = txt10LblStr;
    }

    /**
     * @return Returns the txt11LblStr.
     */
    public String getTxt11LblStr()
    {
        return txt11LblStr;
    }

    /**
     * @param txt11LblStr The txt11LblStr to set.
     */
    public void setTxt11LblStr(String txt11LblStr)
    {
        this.txt11LblStr = txt11LblStr;
    }

    /**
     * @return Returns the txt12LblStr.
     */
    public String getTxt12LblStr()
    {
        return txt12LblStr;
    }

    /**
     * @param txt12LblStr The txt12LblStr to set.
     */
    public void setTxt12LblStr(String txt12LblStr)
    {
        this.txt12LblStr = txt12LblStr;
    }

    /**
     * @return Returns the txt13LblStr.
     */
    public String getTxt13LblStr()
    {
        return txt13LblStr;
    }

    /**
     * @param txt13LblStr The txt13LblStr to set.
     */
    public void setTxt13LblStr(String txt13LblStr)
    {
        this.txt13LblStr = txt13LblStr;
    }

    /**
     * @return Returns the txt14LblStr.
     */
    public String getTxt14LblStr()
    {
        return txt14LblStr;
    }

    /**
     * @param txt14LblStr The txt14LblStr to set.
     */
    public void setTxt14LblStr(String txt14LblStr)
    {
        this.txt14LblStr = txt14LblStr;
    }

    /**
     * @return Returns the txt15LblStr.
     */
    public String getTxt15LblStr()
    {
        return txt15LblStr;
    }

    /**
     * @param txt15LblStr The txt15LblStr to set.
     */
    public void setTxt15LblStr(String txt15LblStr)
    {
        this.txt15LblStr = txt15LblStr;
    }

    /**
     * @return Returns the placeLblStr.
     */
    public String getPlaceLblStr()
    {
        return placeLblStr;
    }

    /**
     * @param placeLblStr The placeLblStr to set.
     */
    public void setPlaceLblStr(String placeLblStr)
    {
        this.placeLblStr = placeLblStr;
    }

    /**
     * @return Returns the editionLblStr.
     */
    public String getEditionLblStr()
    {
        return editionLblStr;
    }

    /**
     * @param editionLblStr The editionLblStr to set.
     */
    public void setEditionLblStr(String editionLblStr)
    {
        this.editionLblStr = editionLblStr;
    }

    /**
     * @return Returns the authorStr.
     */
    public String getAuthorStr()
    {
        return authorStr;
    }

    /**
     * @param authorStr The authorStr to set.
     */
    public void setAuthorStr(String authorStr)
    {
        this.authorStr = authorStr;
    }

    /**
     * @return Returns the signStr.
     */
    public String getSignStr()
    {
        return signStr;
    }

    /**
     * @param signStr The signStr to set.
     */
    public void setSignStr(String signStr)
    {
        this.signStr = signStr;
    }

    /**
     * @return Returns the signDeweyStr.
     */
    public String getSignDeweyStr()
    {
        return signDeweyStr;
    }

    /**
     * @param signDeweyStr The signDeweyStr to set.
     */
    public void setSignDeweyStr(String signDeweyStr)
    {
        this.signDeweyStr = signDeweyStr;
    }

    /**
     * @return Returns the pubYearStr.
     */
    public String getPubYearStr()
    {
        return pubYearStr;
    }

    /**
     * @param pubYearStr The pubYearStr to set.
     */
    public void setPubYearStr(String pubYearStr)
    {
        this.pubYearStr = pubYearStr;
    }

    /**
     * @return Returns the volStr.
     */
    public String getVolStr()
    {
        return volStr;
    }

    /**
     * @param volStr The volStr to set.
     */
    public void setVolStr(String volStr)
    {
        this.volStr = volStr;
    }

    /**
     * @return Returns the descrStr.
     */
    public String getDescrStr()
    {
        return descrStr;
    }

    /**
     * @param descrStr The descrStr to set.
     */
    public void setDescrStr(String descrStr)
    {
        this.descrStr = descrStr;
    }

    /**
     * @return Returns the ISBNStr.
     */
    public String getISBNStr()
    {
        return ISBNStr;
    }

    /**
     * @param iSBNStr The ISBNStr to set.
     */
    public void setISBNStr(String iSBNStr)
    {
        // Assigns the field directly; the parameter name differs only in the case of its first
        // letter.
        ISBNStr = iSBNStr;
    }

    /**
     * @return Returns the valueObjectStr.
     */
    public String getValueObjectStr()
    {
        return valueObjectStr;
    }

    /**
     * @param valueObjectStr The valueObjectStr to set.
     */
    public void setValueObjectStr(String valueObjectStr)
    {
        this.valueObjectStr = valueObjectStr;
    }

    /**
     * @return Returns the pagesStr.
     */
    public String getPagesStr()
    {
        return pagesStr;
    }

    /**
     * @param pagesStr The pagesStr to set.
     */
    public void setPagesStr(String pagesStr)
    {
        this.pagesStr = pagesStr;
    }

    /**
     * @return Returns the numberingStr.
     */
    public String getNumberingStr()
    {
        return numberingStr;
    }

    /**
     * @param numberingStr The numberingStr to set.
     */
    public void setNumberingStr(String numberingStr)
    {
        this.numberingStr = numberingStr;
    }

    /**
     * @return Returns the isZHostbool.
     */
    public boolean isZHostbool()
    {
        return isZHostbool;
    }

    /**
     * @param isZHostbool The isZHostbool to set.
     */
    public void setZHostbool(boolean isZHostbool)
    {
        // Sets the field behind isZHostbool.
        this.isZHostbool = isZHostbool;
    }

    /**
     * @return Returns the objectCodeStr.
     */
    public String getObjectCodeStr()
    {
        return objectCodeStr;
    }

    /**
     * @param objectCodeStr The objectCodeStr to set.
     */
    public void setObjectCodeStr(String objectCodeStr)
    {
        this.objectCodeStr = objectCodeStr;
    }

    /**
     * @return Returns the objectCodeExtraStr.
     */
    public String getObjectCodeExtraStr()
    {
        return objectCodeExtraStr;
    }

    /**
     * @param objectCodeExtraStr The objectCodeExtraStr to set.
     */
    public void setObjectCodeExtraStr(String objectCodeExtraStr)
    {
        this.objectCodeExtraStr = objectCodeExtraStr;
    }

    /**
     * @return Returns the languageStr.
     */
    public String getLanguageStr()
    {
        return languageStr;
    }

    /**
     * @param languageStr The languageStr to set.
     */
    public void setLanguageStr(String languageStr)
    {
        this.languageStr = languageStr;
    }

    /**
     * @return Returns the reminderStr.
     */
    public String getReminderStr()
    {
        return reminderStr;
    }

    /**
     * @param reminderStr The reminderStr to set.
     */
    public void setReminderStr(String reminderStr)
    {
        this.reminderStr = reminderStr;
    }
    
    /**
     * @return Returns the externalId.
     */
    public Integer getExternalId()
    {
        return externalId;
    }

    /**
     * @param externalId The externalId to set.
     */
    public void setExternalId(Integer externalId)
    {
        this.externalId = externalId;
    }

    /**
     * @return Returns the externalDescr.
     */
    public String getExternalDescr()
    {
        return externalDescr;
    }

    /**
     * @param externalDescr The externalDescr to set.
     */
    public void setExternalDescr(String externalDescr)
    {
        this.externalDescr = externalDescr;
    }
    
	/**
	 * Returns a shallow copy made by Object.clone. Primitive and String fields are copied by
	 * value. The mutable objects are shared between the original and the copy: validToDate,
	 * fromAddrCon, toGeLibCon, syUserCon, borrAddrCon and referralOrdTab. Replacing one through a
	 * setter on the copy leaves the original alone. Changing the shared object itself, for example
	 * calling setTime on the Date or adding rows to the table, shows through both.
	 */
	public Object clone(){
		   try 
		   { 
		     // The copy has the runtime class of this object, so a subclass cloned through this
		     // method stays a subclass.
		     return super.clone(); 
		   } 
		   catch (CloneNotSupportedException e){
		     // The class implements Cloneable, so Object.clone does not throw here. The wrapping
		     // only satisfies the checked exception in the signature; callers get an unchecked
		     // exception if that ever changes.
		     throw new RuntimeException(e);  // Can't happen 
		   }
	}

}
