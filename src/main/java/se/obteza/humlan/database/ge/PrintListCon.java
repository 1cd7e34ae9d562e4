package se.obteza.humlan.database.ge;

import java.util.Date;

/**
 * This class represents pre-defined search for printing lists.
 */
public class PrintListCon implements Cloneable {

    private Integer listID = null;

    private int orgType = -1;

    private Integer premOrgID = null;
    private Integer geOrgGprId = null;

    private Integer borrCatID = null;
    private Integer borrGrpID = null;
    private Integer unitOrSchoolID = null;

    private Integer ciClassID = null;

    private Date arrivalDateFrom = null;
    private Date arrivalDateTo = null;
    
    /**
     * Sets the list ID.
     */
    public void setListID(Integer listID) {
        this.listID = listID;
    }

    /**
     * Returns the list ID.
     */
    public Integer getListID() {
        return listID;
    }

    /**
     * Sets the library type.
     */
    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    /**
     * Returns the library type.
     */
    public int getOrgType() {
        return orgType;
    }

    /**
     * Sets the ID of the owner branch library.
     */
    public void setPremOrgID(Integer premOrgID) {
        this.premOrgID = premOrgID;
    }

    /**
     * Returns the ID of the owner branch library.
     */
    public Integer getPremOrgID() {
        return premOrgID;
    }
    
    /**
    * Returns the organisation group ID.
    */
    public Integer getGeOrgGprId() {
        return geOrgGprId;
    }

    /**
    * Sets the organisation group ID.
    */
    public void setGeOrgGprId(Integer geOrgGprId) {
        this.geOrgGprId = geOrgGprId;
    }
    
    
   
    /**
     * Returns the category ID, or null when not set.
     */
    public Integer getBorrCatID() {
        return borrCatID;
    }

    /**
     * Sets the category ID, or null when not set.
     */
    public void setBorrCatID(Integer borrCatID) {
        this.borrCatID = borrCatID;
    }

    /**
     * Returns the ID of the group, or null when not set.
     */
    public Integer getBorrGrpID() {
        return borrGrpID;
    }

    /**
     * Sets the ID of the group, or null when not set.
     */
    public void setBorrGrpID(Integer borrGrpID) {
        this.borrGrpID = borrGrpID;
    }

   

    /**
     * Returns the unit or school ID, or null when not set.
     */
    public Integer getUnitOrSchoolID() {
        return unitOrSchoolID;
    }

    /**
     * Sets the unit or school ID, or null when not set.
     */
    public void setUnitOrSchoolID(Integer unitOrSchoolID) {
        this.unitOrSchoolID = unitOrSchoolID;
    }

    /**
    * Returns the ci class ID, or null when not set.
    */
    public Integer getCiClassID() {
        return ciClassID;
    }

    /**
     * Sets the ci class ID, or null when not set.
     */
    public void setCiClassID(Integer ciClassID) {
        this.ciClassID = ciClassID;
    }

    /**
     * Sets the start of the arrival date range, or null when irrelevant.
     */
    public void setArrivalDateFrom(Date arrivalDateFrom) {
        this.arrivalDateFrom = arrivalDateFrom;
    }

    /**
     * Returns the start of the arrival date range, or null when irrelevant.
     */
    public Date getArrivalDateFrom() {
        return arrivalDateFrom;
    }
    /**
     * Sets the end of the arrival date range, or null when irrelevant.
     */
    public void setArrivalDateTo(Date arrivalDateTo) {
        this.arrivalDateTo = arrivalDateTo;
    }

    /**
     * Returns the end of the arrival date range, or null when irrelevant.
     */
    public Date getArrivalDateTo() {
        return arrivalDateTo;
    }

    /**
     * orgType goes through the long overload by widening. geOrgGprId is not compared, so two lists
     * differing only in it are equal. No hashCode override accompanies this equals.
     */
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null) return false;
        if (!(object instanceof PrintListCon)) return false;

        PrintListCon list = (PrintListCon)object;

        return EqualsUtil.areEqual(listID, list.listID)
            && EqualsUtil.areEqual(premOrgID, list.premOrgID)
            && EqualsUtil.areEqual(arrivalDateFrom, list.arrivalDateFrom)
            && EqualsUtil.areEqual(arrivalDateTo, list.arrivalDateTo)
            && EqualsUtil.areEqual(orgType, list.orgType)
            && EqualsUtil.areEqual(borrCatID, list.borrCatID)
            && EqualsUtil.areEqual(borrGrpID, list.borrGrpID)
            && EqualsUtil.areEqual(unitOrSchoolID, list.unitOrSchoolID)
            && EqualsUtil.areEqual(ciClassID, list.ciClassID);
    }

    /**
     * Lists only some fields: the category, group, unit, class and organisation group ids are left
     * out.
     */
    public String toString() {
        StringBuilder detailInfo = new StringBuilder();

        detailInfo.append("listID : ");
        detailInfo.append(listID);
        detailInfo.append("\n");
        detailInfo.append("orgType : ");
        detailInfo.append(orgType);
        detailInfo.append("\n");
        detailInfo.append("premOrgID : ");
        detailInfo.append(premOrgID);
        detailInfo.append("\n");
        detailInfo.append("arrivalDateFrom : ");
        detailInfo.append(arrivalDateFrom);
        detailInfo.append("\n");
        detailInfo.append("arrivalDateTo : ");
        detailInfo.append(arrivalDateTo);
        detailInfo.append("\n");

        return detailInfo.toString();
    }

    /**
     * A shallow copy; the Date fields are shared between the copy and the original, so mutating
     * one changes the other.
     */
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new RuntimeException(cnse);
        }
    }

    static class EqualsUtil {

        /**
         * Uses <tt>==</tt> for primitive fields.
         */
        public static boolean areEqual(boolean aThis, boolean aThat){
          return aThis == aThat;
        }

        /**
         * Uses <tt>==</tt> for primitive fields.
         */
        public static boolean areEqual(char aThis, char aThat){
          return aThis == aThat;
        }

        /**
         * Uses <tt>==</tt> for primitive fields.
         */
        public static boolean areEqual(long aThis, long aThat){
          /*
          * Implementation Note
          * Note that byte, short, and int are handled by this method, through
          * implicit widening conversion.
          */
          return aThis == aThat;
        }

        /**
         * Uses <tt>Float.floatToIntBits</tt> for primitive fields.
         */
        public static boolean areEqual(float aThis, float aThat){
          return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
        }

        /**
         * Uses <tt>Double.doubleToLongBits</tt> for primitive fields.
         */
        public static boolean areEqual(double aThis, double aThat){
          return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
        }

        /**
         * Uses <tt>equals</tt>; two nulls are equal.
         */
        public static boolean areEqual(Object aThis, Object aThat){
          // Two nulls are equal; null and non-null are not.
          return aThis == null ? aThat == null : aThis.equals(aThat);
        }
    } // End static class EqualsUtil.
}
