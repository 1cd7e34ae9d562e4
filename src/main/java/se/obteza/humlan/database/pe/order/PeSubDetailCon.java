/*
 * Holds the detail of one subscription as a mutable value object: ids of linked records, their
 * display names, free-text remarks and notes, status flags and several dates. Callers fill it
 * through the setters and read it back through the getters, and none of these setters checks its
 * argument, so any reference field can be set to null. equals compares only a subset of the
 * fields, and compares dates through the strings Validate.formatDate returns. toString lists most
 * fields, one per line, and clone returns a shallow copy. The nested EqualsUtil supplies the
 * null-aware and primitive comparisons that equals chains together.
 */
package se.obteza.humlan.database.pe.order;

import java.util.Date;

import se.obteza.humlan.services.Validate;

/**
 * Implementing Cloneable is what lets super.clone in clone return a copy instead of throwing
 * CloneNotSupportedException.
 */
public class PeSubDetailCon implements Cloneable {

   /**
    * Boxed Integer ids start as null, so a caller that unboxes a getter result into an int gets a
    * NullPointerException unless the id was set first.
    */
   private Integer subscriptionId = null; // null = null / Integer
   private Integer deviatingLoanTime = null; // null = null / Integer
   private Integer caLocationId = null; // null = null / Integer
   private Integer ciCategoryId = null; // null = null / Integer
   
   private Integer premisesId = null; // null = null / Integer
   private Integer acAccountId = null; // null = null / Integer
   /**
    * acSupplierId is the only id in these two groups that equals does not compare, so two objects
    * differing only in supplier id are equal.
    */
   private Integer acSupplierId = null; // null = null / Integer
   private Integer peHandleTypeId = null; // null = null / Integer
   
   /**
    * These strings start as "" rather than null, but the setters store whatever they are given, so
    * null can still appear later; equals treats null and "" as different, since the Object
    * overload of areEqual returns true for null only when both sides are null. titleInformation is
    * the one string here that equals leaves out.
    */
   private String titleInformation = ""; // null = "" / String
   private String deviatingLocationMarc = ""; // null = "" / String
   private String subscriptionNumber = ""; // null = "" / String
   private String internalRemark = ""; // null = "" / String
   private String supplierRemark = ""; // null = "" / String
   
   /**
    * None of these display names and codes is compared by equals, so two objects with the same ids
    * but different names, for example premisesName "A" and "B", compare equal.
    */
   private String caLocationName = ""; // null = "" / String
   private String ciCategoryName = ""; // null = "" / String
   private String premisesName = ""; // null = "" / String
   private String premisesCode = ""; // null = "" / String
   private String acAccountName = ""; // null = "" / String
   private String acSupplierName = ""; // null = "" / String
   
   /**
    * expectancy, expectancyNote and the two number strings all take part in equals.
    */
   private boolean expectancy = false; // null = false / boolean
   private String expectancyNote = ""; // null = "" / String
   private String directAvailableNumbers = ""; // null = "" / String
   private String stackAvailableNumbers = ""; // null = "" / String
   
   /**
    * peHandleTypeName is neither compared by equals nor printed by toString.
    */
   private String peHandleTypeName = ""; // null = "" / String
   
   /**
    * created and modified are set and read only through their accessors; equals and toString both
    * ignore them.
    */
   private String created = "";
   private String modified = "";
   
   /**
    * arrived, located and external are compared in equals, while cancelled is printed by toString
    * but not compared.
    */
   private boolean arrived = false; // null = false / boolean
   private boolean located = false; // null = false / boolean
   private boolean cancelled = false; // null = false / boolean
   private boolean external = false; // null = false / boolean
   
   /**
    * Date is mutable and clone copies only references, so a clone shares these Date instances with
    * its source, and changing one through setTime shows in both. nextOrderDate is the one date
    * that equals does not compare.
    */
   private Date validToDate = null;
   private Date validFromDate = null;
   private Date latestOrderDate = null;
   private Date nextOrderDate = null;
   private Date dateOfCancel = null;
   /**
    * Compared in equals but not printed by toString.
    */
   private Integer previousCircCatId = null;
   private Integer circCatRuleId = null;
   
   /**
    * Unlike the other strings these two start as null, so getNote and getExternalNote return null
    * until they are set; equals still handles them, because areEqual accepts null on either side.
    */
   private String note;
   private String externalNote;
   
   public void setExpectancy(boolean expectancy) {
      this.expectancy = expectancy;
   }

   public boolean isExpectancy() {
      return expectancy;
   }

   public Integer getPreviousCircCatId() {
      return previousCircCatId;
   }

   public void setPreviousCircCatId(Integer previousCircCatId) {
      this.previousCircCatId = previousCircCatId;
   }

   public Integer getCircCatRuleId() {
      return circCatRuleId;
   }

   public void setCircCatRuleId(Integer circCatRuleId) {
      this.circCatRuleId = circCatRuleId;
   }

   public String getNote() {
      return note;
   }

   public void setNote(String note) {
      this.note = note;
   }
   
   public String getExternalNote() {
       return externalNote;
   }

   public void setExternalNote(String externalNote) {
       this.externalNote = externalNote;
   }

   public void setExpectancyNote(String expectancyNote) {
      this.expectancyNote = expectancyNote;
   }

   public String getExpectancyNote() {
      return expectancyNote;
   }

   public void setTitleInformation(String titleInformation) {
      this.titleInformation = titleInformation;
   }

   public String getTitleInformation() {
      return titleInformation;
   }
   
   public void setSubscriptionId(Integer subscriptionId) {
      this.subscriptionId = subscriptionId;
   }

   public Integer getSubscriptionId() {
      return subscriptionId;
   }

   public void setDeviatingLoanTime(Integer deviatingLoanTime) {
      this.deviatingLoanTime = deviatingLoanTime;
   }

   public Integer getDeviatingLoanTime() {
      return deviatingLoanTime;
   }

   public void setCaLocationId(Integer caLocationId) {
      this.caLocationId = caLocationId;
   }

   public Integer getCaLocationId() {
      return caLocationId;
   }

   public void setCiCategoryId(Integer ciCategoryId) {
      this.ciCategoryId = ciCategoryId;
   }

   public Integer getCiCategoryId() {
      return ciCategoryId;
   }

   public void setPremisesId(Integer premisesId) {
      this.premisesId = premisesId;
   }

   public Integer getPremisesId() {
      return premisesId;
   }

   public void setAcAccountId(Integer acAccountId) {
      this.acAccountId = acAccountId;
   }

   public Integer getAcAccountId() {
      return acAccountId;
   }

   public void setAcSupplierId(Integer acSupplierId) {
      this.acSupplierId = acSupplierId;
   }

   public Integer getAcSupplierId() {
      return acSupplierId;
   }

   public void setPeHandleTypeId(Integer peHandleTypeId) {
      this.peHandleTypeId = peHandleTypeId;
   }

   public Integer getPeHandleTypeId() {
      return peHandleTypeId;
   }

   public void setDeviatingLocationMarc(String deviatingLocationMarc) {
      this.deviatingLocationMarc = deviatingLocationMarc;
   }

   public String getDeviatingLocationMarc() {
      return deviatingLocationMarc;
   }

   public void setSubscriptionNumber(String subscriptionNumber) {
      this.subscriptionNumber = subscriptionNumber;
   }

   public String getSubscriptionNumber() {
      return subscriptionNumber;
   }

   public void setInternalRemark(String internalRemark) {
      this.internalRemark = internalRemark;
   }

   public String getInternalRemark() {
      return internalRemark;
   }

   public void setSupplierRemark(String supplierRemark) {
      this.supplierRemark = supplierRemark;
   }

   public String getSupplierRemark() {
      return supplierRemark;
   }

   public void setCaLocationName(String caLocationName) {
      this.caLocationName = caLocationName;
   }

   public String getCaLocationName() {
      return caLocationName;
   }

   public void setCiCategoryName(String ciCategoryName) {
      this.ciCategoryName = ciCategoryName;
   }

   public String getCiCategoryName() {
      return ciCategoryName;
   }

   public void setPremisesName(String premisesName) {
      this.premisesName = premisesName;
   }

   public String getPremisesName() {
      return premisesName;
   }

   public void setPremisesCode(String premisesCode) {
      this.premisesCode = premisesCode;
   }

   public String getPremisesCode() {
      return premisesCode;
   }

   public void setAcAccountName(String acAccountName) {
      this.acAccountName = acAccountName;
   }

   public String getAcAccountName() {
      return acAccountName;
   }

   public void setAcSupplierName(String acSupplierName) {
      this.acSupplierName = acSupplierName;
   }

   public String getAcSupplierName() {
      return acSupplierName;
   }

   public void setDirectAvailableNumbers(String directAvailableNumbers) {
      this.directAvailableNumbers = directAvailableNumbers;
   }

   public String getDirectAvailableNumbers() {
      return directAvailableNumbers;
   }

   public void setStackAvailableNumbers(String stackAvailableNumbers) {
      this.stackAvailableNumbers = stackAvailableNumbers;
   }

   public String getStackAvailableNumbers() {
      return stackAvailableNumbers;
   }

   public void setPeHandleTypeName(String peHandleTypeName) {
      this.peHandleTypeName = peHandleTypeName;
   }

   public String getPeHandleTypeName() {
      return peHandleTypeName;
   }

   public void setCreated(String created) {
      this.created = created;
   }

   public String getCreated() {
      return created;
   }

   public void setModified(String modified) {
      this.modified = modified;
   }

   public String getModified() {
      return modified;
   }

   public void setArrived(boolean arrived) {
      this.arrived = arrived;
   }

   public boolean isArrived() {
      return arrived;
   }

   public void setLocated(boolean located) {
      this.located = located;
   }

   public boolean isLocated() {
      return located;
   }

   public void setExternal(boolean external) {
      this.external = external;
   }

   public boolean isExternal() {
      return external;
   }

   public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
   }

   public boolean isCancelled() {
      return cancelled;
   }

   public void setValidToDate(Date validToDate) {
      this.validToDate = validToDate;
   }

   public Date getValidToDate() {
      return validToDate;
   }

   public void setValidFromDate(Date validFromDate) {
      this.validFromDate = validFromDate;
   }

   public Date getValidFromDate() {
      return validFromDate;
   }

   public void setLatestOrderDate(Date latestOrderDate) {
      this.latestOrderDate = latestOrderDate;
   }

   public Date getLatestOrderDate() {
      return latestOrderDate;
   }

   public void setNextOrderDate(Date nextOrderDate) {
      this.nextOrderDate = nextOrderDate;
   }

   public Date getNextOrderDate() {
      return nextOrderDate;
   }

   public void setDateOfCancel(Date dateOfCancel) {
      this.dateOfCancel = dateOfCancel;
   }

   public Date getDateOfCancel() {
      return dateOfCancel;
   }

   /**
    * Returns true at once for the same instance, and false for null or any object that is not a
    * PeSubDetailCon, since instanceof is false for null. Otherwise it joins the field comparisons
    * with &&, so it stops at the first mismatch. Java picks each areEqual overload from the static
    * argument type: boolean fields use the boolean version, and Integer, String and Date-derived
    * arguments use the Object version.
    */
   public boolean equals (Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof PeSubDetailCon)) {
         return false;
      }
      PeSubDetailCon subDetail = (PeSubDetailCon)object;
      
      // Dates are compared by the strings Validate.formatDate returns rather than by Date.equals,
      // so two dates count as equal whenever those strings match, even if the Date values differ.
      // Fields left out here are titleInformation, acSupplierId, all names and codes, cancelled,
      // nextOrderDate, created and modified.
      return (EqualsUtil.areEqual(subscriptionId, subDetail.subscriptionId) &&  
         EqualsUtil.areEqual(deviatingLoanTime, subDetail.deviatingLoanTime) &&  
         EqualsUtil.areEqual(caLocationId, subDetail.caLocationId) &&
         EqualsUtil.areEqual(ciCategoryId, subDetail.ciCategoryId) &&
         EqualsUtil.areEqual(previousCircCatId, subDetail.previousCircCatId) &&
         EqualsUtil.areEqual(circCatRuleId, subDetail.circCatRuleId) &&
         EqualsUtil.areEqual(acAccountId, subDetail.acAccountId) &&
         EqualsUtil.areEqual(premisesId, subDetail.premisesId) &&
         EqualsUtil.areEqual(peHandleTypeId, subDetail.peHandleTypeId) &&
         EqualsUtil.areEqual(deviatingLocationMarc, subDetail.deviatingLocationMarc) &&
         EqualsUtil.areEqual(expectancy, subDetail.expectancy) &&
         EqualsUtil.areEqual(expectancyNote, subDetail.expectancyNote) &&
         EqualsUtil.areEqual(directAvailableNumbers, subDetail.directAvailableNumbers) &&
         EqualsUtil.areEqual(stackAvailableNumbers, subDetail.stackAvailableNumbers) && 
         EqualsUtil.areEqual(subscriptionNumber, subDetail.subscriptionNumber) &&
         EqualsUtil.areEqual(internalRemark, subDetail.internalRemark) && 
         EqualsUtil.areEqual(supplierRemark, subDetail.supplierRemark) && 
         EqualsUtil.areEqual(arrived, subDetail.arrived) &&
         EqualsUtil.areEqual(located, subDetail.located) &&
         EqualsUtil.areEqual(external, subDetail.external) &&
         EqualsUtil.areEqual(externalNote, subDetail.externalNote) &&
         EqualsUtil.areEqual(note, subDetail.note) &&
         EqualsUtil.areEqual(Validate.formatDate(dateOfCancel), 
                             Validate.formatDate(subDetail.dateOfCancel)) &&
         EqualsUtil.areEqual(Validate.formatDate(validToDate), 
                             Validate.formatDate(subDetail.validToDate)) &&
         EqualsUtil.areEqual(Validate.formatDate(validFromDate), 
                             Validate.formatDate(subDetail.validFromDate)) &&
         EqualsUtil.areEqual(Validate.formatDate(latestOrderDate), 
                             Validate.formatDate(subDetail.latestOrderDate)) 
      );
  }

   /**
    * Builds one "label : value" line for each listed field, each ending in a newline.
    * StringBuilder.append writes a null reference as "null" and a Date through Date.toString, not
    * Validate.formatDate. For a new object this gives "subscriptionId : null" and "note : null",
    * but "titleInformation : " with nothing after the label, because that field starts as "".
    * caLocationName, peHandleTypeName, created, modified, previousCircCatId and circCatRuleId are
    * not printed.
    */
   public String toString () {
      StringBuilder detailInfo = new StringBuilder();
      detailInfo.append("subscriptionId : ");
      detailInfo.append(subscriptionId);
      detailInfo.append("\n");
      detailInfo.append("deviatingLoanTime : ");
      detailInfo.append(deviatingLoanTime);
      detailInfo.append("\n");
      detailInfo.append("caLocationId : ");
      detailInfo.append(caLocationId);
      detailInfo.append("\n");
      detailInfo.append("ciCategoryId : ");
      detailInfo.append(ciCategoryId);
      detailInfo.append("\n");
      detailInfo.append("premisesId : ");
      detailInfo.append(premisesId);
      detailInfo.append("\n");
      detailInfo.append("acAccountId : ");
      detailInfo.append(acAccountId);
      detailInfo.append("\n");
      detailInfo.append("peHandleTypeId : ");
      detailInfo.append(peHandleTypeId);
      detailInfo.append("\n");
      detailInfo.append("titleInformation : ");
      detailInfo.append(titleInformation);
      detailInfo.append("\n");
      detailInfo.append("deviatingLocationMarc : ");
      detailInfo.append(deviatingLocationMarc);
      detailInfo.append("\n");
      detailInfo.append("subscriptionNumber : ");
      detailInfo.append(subscriptionNumber);
      detailInfo.append("\n");
      detailInfo.append("internalRemark : ");
      detailInfo.append(internalRemark);
      detailInfo.append("\n");
      detailInfo.append("supplierRemark : ");
      detailInfo.append(supplierRemark);
      detailInfo.append("\n");
      detailInfo.append("ciCategoryName : ");
      detailInfo.append(ciCategoryName);
      detailInfo.append("\n");
      detailInfo.append("premisesName : ");
      detailInfo.append(premisesName);
      detailInfo.append("\n");
      detailInfo.append("premisesCode : ");
      detailInfo.append(premisesCode);
      detailInfo.append("\n");
      detailInfo.append("acAccountName : ");
      detailInfo.append(acAccountName);
      detailInfo.append("\n");
      detailInfo.append("acSupplierName : ");
      detailInfo.append(acSupplierName);
      detailInfo.append("\n");
      detailInfo.append("expectancy : ");
      detailInfo.append(expectancy);
      detailInfo.append("\n");
      detailInfo.append("expectancyNote : ");
      detailInfo.append(expectancyNote);
      detailInfo.append("\n");
      detailInfo.append("directAvailableNumbers : ");
      detailInfo.append(directAvailableNumbers);
      detailInfo.append("\n");
      detailInfo.append("stackAvailableNumbers : ");
      detailInfo.append(stackAvailableNumbers);
      detailInfo.append("\n");
      detailInfo.append("arrived : ");
      detailInfo.append(arrived);
      detailInfo.append("\n");
      detailInfo.append("located : ");
      detailInfo.append(located);
      detailInfo.append("\n");
      detailInfo.append("cancelled : ");
      detailInfo.append(cancelled);
      detailInfo.append("\n");
      detailInfo.append("external : ");
      detailInfo.append(external);
      detailInfo.append("\n");
      detailInfo.append("note : ");
      detailInfo.append(note);
      detailInfo.append("\n");
      detailInfo.append("externalNote: ");
      detailInfo.append(externalNote);
      detailInfo.append("\n");
      detailInfo.append("dateOfCancel : ");
      detailInfo.append(dateOfCancel);
      detailInfo.append("\n");
      detailInfo.append("validToDate : ");
      detailInfo.append(validToDate);
      detailInfo.append("\n");
      detailInfo.append("validFromDate : ");
      detailInfo.append(validFromDate);
      detailInfo.append("\n");
      detailInfo.append("latestOrderDate : ");
      detailInfo.append(latestOrderDate);
      detailInfo.append("\n");
      detailInfo.append("nextOrderDate : ");
      detailInfo.append(nextOrderDate);
      detailInfo.append("\n");
      return detailInfo.toString();
   }

   /**
    * Object.clone copies each field value as it stands. The copy therefore shares the immutable
    * Integer and String values, and also the mutable Date instances, with this object. Because the
    * class implements Cloneable, super.clone does not throw here; if it did, the catch would hand
    * back this same instance rather than a copy.
    */
   public Object clone(){
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return this;
      }
   }   

   /**
    * Static helpers that equals chains together. Each overload compares one kind of value, and the
    * argument's static type decides which overload runs.
    */
   static class EqualsUtil {

      /**
       * For primitives, plain == is the whole comparison.
       */
      public static boolean areEqual(boolean aThis, boolean aThat) {
         return aThis == aThat? true : false;
      }

      public static boolean areEqual(char aThis, char aThat) {
         return aThis == aThat? true : false;
      }

      public static boolean areEqual(long aThis, long aThat) {
         return aThis == aThat? true : false;
      }

      /**
       * Compares the raw bit patterns, so NaN equals NaN, and 0.0f and -0.0f differ, which is the
       * opposite of what == gives in both cases.
       */
      public static boolean areEqual(float aThis, float aThat) {
         return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat) ? true : false;
      }

      /**
       * Same bit-pattern rule for double, using the 64-bit pattern from doubleToLongBits.
       */
      public static boolean areEqual(double aThis, double aThat) {
         return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat) ? true : false;
      }

      /**
       * Null equals only null; otherwise it delegates to the first argument's equals, so two
       * distinct Integer objects holding 5 compare true, and a String "x" against null compares
       * false.
       */
      public static boolean areEqual(Object aThis, Object aThat) {
         return aThis == null ? aThat == null : aThis.equals(aThat);
      }

   }
}
