/*
 * Holds a short summary of one subscription: its id, premises id and name, subscription number,
 * internal remark, three status flags and three dates. Values go in through the setters and come
 * out through the getters, and only setSubscriptionId checks its input. equals compares every
 * field, and clone returns a shallow copy. The nested EqualsUtil does the null-aware comparisons.
 */
package se.obteza.humlan.database.pe.order;

import java.util.Date;

public class PeSubInfoCon implements Cloneable {

   /**
    * Starts as null even though its setter rejects null, so getSubscriptionId returns null on an
    * object whose id was never set.
    */
   private Integer subscriptionId = null; // null = null / Integer
   private Integer premisesId = null; // null = null / Integer
   /**
    * Strings start as "", but their setters accept null, and equals treats null and "" as
    * different.
    */
   private String premisesName = ""; // null = "" / String

   private String subscriptionNumber = ""; // null = "" / String
   private String internalRemark = ""; // null = "" / String

   private boolean arrived = false; // null = false / boolean
   private boolean located = false; // null = false / boolean
   private boolean cancelled = false; // null = false / boolean
      
   /**
    * Date is mutable and clone copies only the reference, so a clone shares these instances with
    * its source.
    */
   private Date validToDate = null;
   private Date validFromDate = null;
   private Date dateOfCancel = null;
   
   /**
    * Throws IllegalArgumentException on null before assigning, so the previous value stays in
    * place.
    */
   public void setSubscriptionId(Integer subscriptionId) {
      if (subscriptionId == null) {
         throw new IllegalArgumentException();
      }
      this.subscriptionId = subscriptionId;
   }

   public Integer getSubscriptionId() {
      return subscriptionId;
   }

   public void setPremisesId(Integer premisesId) {
      this.premisesId = premisesId;
   }

   public Integer getPremisesId() {
      return premisesId;
   }

   public void setPremisesName(String premisesName) {
      this.premisesName = premisesName;
   }

   public String getPremisesName() {
      return premisesName;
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

   public void setDateOfCancel(Date dateOfCancel) {
      this.dateOfCancel = dateOfCancel;
   }

   public Date getDateOfCancel() {
      return dateOfCancel;
   }
   
   /**
    * Same instance gives true, and null or a non-PeSubInfoCon gives false. Otherwise each of the
    * eleven fields must match, checked with && in declaration order. Unlike the detail class,
    * dates here go straight to the Object overload and so to Date.equals, which compares exact
    * millisecond times: two dates on the same day, one at 10:00 and one at 10:01, are not equal.
    */
   public boolean equals (Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof PeSubInfoCon)) {
         return false;
      }
      PeSubInfoCon subInfo = (PeSubInfoCon)object;
      
      return (EqualsUtil.areEqual(subscriptionId, subInfo.subscriptionId) &&  
         EqualsUtil.areEqual(premisesId, subInfo.premisesId) &&  
         EqualsUtil.areEqual(premisesName, subInfo.premisesName) &&
         EqualsUtil.areEqual(subscriptionNumber, subInfo.subscriptionNumber) &&
         EqualsUtil.areEqual(internalRemark, subInfo.internalRemark) && 
         EqualsUtil.areEqual(arrived, subInfo.arrived) &&
         EqualsUtil.areEqual(located, subInfo.located) &&
         EqualsUtil.areEqual(cancelled, subInfo.cancelled) &&
         EqualsUtil.areEqual(validToDate, subInfo.validToDate) &&
         EqualsUtil.areEqual(validFromDate, subInfo.validFromDate) &&
         EqualsUtil.areEqual(dateOfCancel, subInfo.dateOfCancel) 
      );
  }

   /**
    * Object.clone gives a field-by-field copy. Since the class implements Cloneable, the catch,
    * which would return this same instance, is not reached.
    */
   public Object clone(){
      try {
         return super.clone();
      } catch (CloneNotSupportedException e) {
         return this;
      }
   }   

   /**
    * Static overloads that equals chains together; the argument's static type picks the overload,
    * so the flags use the boolean version and every other field uses the Object version.
    */
   static class EqualsUtil {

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
       * Comparing bit patterns makes NaN equal to NaN and keeps 0.0f and -0.0f apart.
       */
      public static boolean areEqual(float aThis, float aThat) {
         return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat) ? true : false;
      }

      public static boolean areEqual(double aThis, double aThat) {
         return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat) ? true : false;
      }

      /**
       * Null equals only null; otherwise the first argument's equals decides, so two distinct
       * Integer objects holding 7 compare true.
       */
      public static boolean areEqual(Object aThis, Object aThat) {
         return aThis == null ? aThat == null : aThis.equals(aThat);
      }

   }
}
