/*
 * Holds one storage information record of a subscription: a database id, the owning subscription
 * id, five text fields, one date field, and formatted created and modified strings.
 * SubscriptionStorageInfoDb fills in the id after an insert and builds instances from query rows.
 * Callers read and change the values through plain getters and setters. Equality, cloning and the
 * text form are value based, and equality and the text form cover only the ids and the six fields.
 */
package se.obteza.humlan.database.pe.order;

import java.util.Date;

/**
 * Storage information for a subscription.
 * 
 */
public class SubscriptionStorageInfo implements Cloneable {
    /**
     * Stays null until it is set, for example by SubscriptionStorageInfoDb when an insert returns
     * the new id.
     */
    private Integer subscriptionStorageInfoId = null;
    private Integer subscriptionId = null;
    /**
     * The text fields start as empty strings, but the setters accept null, and rows read from the
     * database may set null.
     */
    private String storageInfoField1 = "";
    private String storageInfoField2 = "";
    private String storageInfoField3 = "";
    /**
     * The only non-text storage field, and unlike the strings it starts as null.
     */
    private Date storageInfoField4 = null;
    private String storageInfoField5 = "";
    private String storageInfoField6 = "";
    /**
     * Created and modified hold already formatted text rather than dates, and equals and toString
     * leave them out.
     */
    private String created = "";
    private String modified = "";
    
    /**
     * A null subscription id throws IllegalArgumentException, so every new instance keeps the rule
     * stated on setSubscriptionId; the setter itself does not check it.
     */
    public SubscriptionStorageInfo(Integer subscriptionId) {
        if (subscriptionId == null) {
            throw new IllegalArgumentException();
        }
        // Assigns the field its own current value, so the storage info id is still null after
        // construction.
        setSubscriptionStorageInfoId(subscriptionStorageInfoId);
        setSubscriptionId(subscriptionId);
    }
    
    public void setSubscriptionStorageInfoId(Integer subscriptionStorageInfoId) {
        this.subscriptionStorageInfoId = subscriptionStorageInfoId;
    }

    public Integer getSubscriptionStorageInfoId() {
        return this.subscriptionStorageInfoId;
    }
    
    
    /**
     * Must not be null
     */
    public void setSubscriptionId(Integer subscriptionId) {
        // The null rule is enforced only in the constructor, and this assignment stores null if it
        // is given null.
        this.subscriptionId = subscriptionId;
    }

    public Integer getSubscriptionId() {
        return this.subscriptionId;
    }
    
    
    public void setStorageInfoField1(String storageInfoField1) {
        this.storageInfoField1 = storageInfoField1;
    }
    
    public String getStorageInfoField1() {
        return this.storageInfoField1;
    }
    
    
    public void setStorageInfoField2(String storageInfoField2) {
        this.storageInfoField2 = storageInfoField2;
    }
    
    public String getStorageInfoField2() {
        return this.storageInfoField2;
    }
    
    
    public void setStorageInfoField3(String storageInfoField3) {
        this.storageInfoField3 = storageInfoField3;
    }
    
    public String getStorageInfoField3() {
        return this.storageInfoField3;
    }
    
    
    public void setStorageInfoField4(Date storageInfoField4) {
        this.storageInfoField4 = storageInfoField4;
    }
    
    public Date getStorageInfoField4() {
        return this.storageInfoField4;
    }
    
    
    public void setStorageInfoField5(String storageInfoField5) {
        this.storageInfoField5 = storageInfoField5;
    }
    
    public String getStorageInfoField5() {
        return this.storageInfoField5;
    }
    
    
    public void setStorageInfoField6(String storageInfoField6) {
        this.storageInfoField6 = storageInfoField6;
    }
    
    public String getStorageInfoField6() {
        return this.storageInfoField6;
    }

    
    public void setCreated(String created) {
        this.created = created;
    }
    
    public String getCreated() {
        return this.created;
    }

    
    public void setModified(String modified) {
        this.modified = modified;
    }
    
    public String getModified() {
        return this.modified;
    }

    
    /**
     * Two instances are equal when both ids and all six fields match, with null matching only
     * null; created and modified are ignored, so copies read at different times can still be
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        
        // instanceof is false for null, so equals(null) returns false before the cast.
        if ( !(object instanceof SubscriptionStorageInfo)) {
            return false;
        }
        
        SubscriptionStorageInfo storageInfo = (SubscriptionStorageInfo) object;
        
        // Each operand is an Integer, String or Date, so overload resolution picks the Object
        // version of areEqual, which needs no unboxing; the && chain stops at the first field that
        // differs.
        return ((EqualsUtil.areEqual(this.subscriptionStorageInfoId, storageInfo.subscriptionStorageInfoId)) &&
                (EqualsUtil.areEqual(this.subscriptionId, storageInfo.subscriptionId)) &&
                (EqualsUtil.areEqual(this.storageInfoField1, storageInfo.storageInfoField1)) &&
                (EqualsUtil.areEqual(this.storageInfoField2, storageInfo.storageInfoField2)) &&
                (EqualsUtil.areEqual(this.storageInfoField3, storageInfo.storageInfoField3)) &&
                (EqualsUtil.areEqual(this.storageInfoField4, storageInfo.storageInfoField4)) &&
                (EqualsUtil.areEqual(this.storageInfoField5, storageInfo.storageInfoField5)) &&
                (EqualsUtil.areEqual(this.storageInfoField6, storageInfo.storageInfoField6)));
    }
    
    
    /**
     * Object.clone makes a shallow copy, so the clone shares the Date of field four, and changes
     * made to that Date through one object show in the other.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        }  catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so Object.clone does not throw here and this branch
            // is not reached.
            return this;
        }
    }

    
    /**
     * Null-safe equality helpers. Float and double compare by bit pattern, so NaN equals NaN while
     * 0.0 and -0.0 differ.
     */
    static class EqualsUtil {
 
        static public boolean areEqual(boolean aThis, boolean aThat) {
            return (aThis == aThat);
        }
 
        static public boolean areEqual(char aThis, char aThat) {
            return (aThis == aThat);
        }
 
        static public boolean areEqual(long aThis, long aThat) {
            /*
             * Implementation Note Note that byte, short, and int are handled by
             * this method, through implicit conversion.
             */
            return (aThis == aThat);
        }
 
        static public boolean areEqual(float aThis, float aThat) {
            return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
        }
 
        static public boolean areEqual(double aThis, double aThat) {
            return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
        }
 
        /**
         * Two nulls are equal and a null never equals a non-null; otherwise the first value's
         * equals decides, so two distinct Integer 7 objects are equal.
         */
        static public boolean areEqual(Object aThis, Object aThat) {
            return (aThis == null ? aThat == null : aThis.equals(aThat));
        }
    }
    
    
    /**
     * Returns detailed information about the object.
     */
    @Override
    public String toString() {
        // Writes one "name : value" line per field, each ending in a newline, and a null prints as
        // the text null. For example, a new instance for subscription 5 starts with
        // "subscriptionStorageInfoId : null" and then "subscriptionId : 5".
        StringBuilder detailInfo = new StringBuilder();
        
        detailInfo.append("subscriptionStorageInfoId : ");
        detailInfo.append(this.subscriptionStorageInfoId);
        detailInfo.append("\n");
        
        detailInfo.append("subscriptionId : ");
        detailInfo.append(this.subscriptionId);
        detailInfo.append("\n");
        
        detailInfo.append("storageInfoField1 : ");
        detailInfo.append(this.storageInfoField1);
        detailInfo.append("\n");

        detailInfo.append("storageInfoField2 : ");
        detailInfo.append(this.storageInfoField2);
        detailInfo.append("\n");
        
        detailInfo.append("storageInfoField3 : ");
        detailInfo.append(this.storageInfoField3);
        detailInfo.append("\n");
        
        detailInfo.append("storageInfoField4 : ");
        detailInfo.append(this.storageInfoField4);
        detailInfo.append("\n");
        
        detailInfo.append("storageInfoField5 : ");
        detailInfo.append(this.storageInfoField5);
        detailInfo.append("\n");
        
        detailInfo.append("storageInfoField6 : ");
        detailInfo.append(this.storageInfoField6);
        detailInfo.append("\n");
        
        return detailInfo.toString();
    }


}
