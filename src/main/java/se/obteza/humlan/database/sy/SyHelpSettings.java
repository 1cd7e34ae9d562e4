/*
 * Holds one help-settings record: ids and names of a help type and a help format plus a directory
 * path, all kept as Integer or String fields with plain getters and setters. equals, hashCode and
 * toString all cover the same six fields, so two instances with equal values compare equal and
 * hash alike, and clone copies them field by field. The nested EqualsUtil supplies the null-aware
 * comparisons that equals uses.
 */
package se.obteza.humlan.database.sy;

import java.util.Arrays;

public class SyHelpSettings implements Cloneable {

    private Integer syHelpSettingsId;
    private Integer syHelpTypeId;
    private String syHelpTypeNameStr;
    private Integer syHelpFormatId;
    private String syHelpFormatNameStr;
    private String syDirectoryPathStr;


    public Integer getSyHelpSettingsId() {
        return syHelpSettingsId;
    }

    public void setSyHelpSettingsId(Integer syHelpSettingsId) {
        this.syHelpSettingsId = syHelpSettingsId;
    }

    public Integer getSyHelpTypeId() {
        return syHelpTypeId;
    }

    public void setSyHelpTypeId(Integer syHelpTypeId) {
        this.syHelpTypeId = syHelpTypeId;
    }

    public String getSyHelpTypeNameStr() {
        return syHelpTypeNameStr;
    }

    public void setSyHelpTypeNameStr(String syHelpTypeNameStr) {
        this.syHelpTypeNameStr = syHelpTypeNameStr;
    }

    public Integer getSyHelpFormatId() {
        return syHelpFormatId;
    }

    public void setSyHelpFormatId(Integer syHelpFormatId) {
        this.syHelpFormatId = syHelpFormatId;
    }

    public String getSyHelpFormatNameStr() {
        return syHelpFormatNameStr;
    }

    public void setSyHelpFormatNameStr(String syHelpFormatNameStr) {
        this.syHelpFormatNameStr = syHelpFormatNameStr;
    }

    public String getSyDirectoryPathStr() {
        return syDirectoryPathStr;
    }

    public void setSyDirectoryPathStr(String syDirectoryPathStr) {
        this.syDirectoryPathStr = syDirectoryPathStr;
    }

    /**
     * Compares this object with the specified object for equality, field by field.
     */
    @Override
    public boolean equals(Object aThat) {
        // check for reference equality.
        if (this == aThat) {
            return true;
        }

        // Also returns false for null, since instanceof is false for null; subclass instances pass
        // this check.
        if (!(aThat instanceof SyHelpSettings)) {
            return false;
        }
        SyHelpSettings that = (SyHelpSettings) aThat;

        // compare the significant fields of the class.
        return EqualsUtil.areEqual(this.syHelpSettingsId, that.syHelpSettingsId)
				&& EqualsUtil.areEqual(this.syHelpTypeId, that.syHelpTypeId)
				&& EqualsUtil.areEqual(this.syHelpTypeNameStr, that.syHelpTypeNameStr)
				&& EqualsUtil.areEqual(this.syHelpFormatId, that.syHelpFormatId)
				&& EqualsUtil.areEqual(this.syHelpFormatNameStr, that.syHelpFormatNameStr)
				&& EqualsUtil.areEqual(this.syDirectoryPathStr, that.syDirectoryPathStr);
	}

    @Override
    public int hashCode() {
        // Uses the same six fields as equals in a fixed order; null elements are allowed and hash
        // as 0, so equal objects always give equal hash codes.
        return Arrays.hashCode(new Object[] {syHelpSettingsId, syHelpTypeId, syHelpTypeNameStr,
                syHelpFormatId, syHelpFormatNameStr, syDirectoryPathStr});
    }

    @Override
    public String toString() {
        // Builds one "name : value" line per field, each ending in a newline; a null field prints
        // as the text null.
        StringBuilder detailInfo = new StringBuilder();
        detailInfo.append("syHelpSettingsId : ");
        detailInfo.append(this.syHelpSettingsId);
        detailInfo.append("\n");

        detailInfo.append("syHelpTypeId : ");
        detailInfo.append(this.syHelpTypeId);
        detailInfo.append("\n");

        detailInfo.append("syHelpTypeNameStr : ");
        detailInfo.append(this.syHelpTypeNameStr);
        detailInfo.append("\n");

        detailInfo.append("syHelpFormatId : ");
        detailInfo.append(this.syHelpFormatId);
        detailInfo.append("\n");

        detailInfo.append("syHelpFormatNameStr : ");
        detailInfo.append(this.syHelpFormatNameStr);
        detailInfo.append("\n");

        detailInfo.append("syDirectoryPathStr : ");
        detailInfo.append(this.syDirectoryPathStr);
        detailInfo.append("\n");

       return detailInfo.toString();
    }

    /**
     * Clone an instance of this class using <code>Object.clone()</code> (a shallow copy).
     */
    @Override
    public Object clone() {
        try {
            // The fields are Integer and String, which cannot be changed, so the shallow copy
            // shares no state that could be altered through either object.
            return super.clone();
        } catch (CloneNotSupportedException shouldntHappen) {
            // should never happen
            throw new RuntimeException(shouldntHappen);
        }
    }


    /**
     * Collected methods which allow easy implementation of <code>equals</code>.
     * Arrays are not handled by this class. This is because the <code>Arrays.equals</code> methods should be used for
     * array fields.
     */
    static class EqualsUtil {
        static public boolean areEqual(boolean aThis, boolean aThat) {
            return aThis == aThat;
        }

        static public boolean areEqual(char aThis, char aThat) {
            return aThis == aThat;
        }

        static public boolean areEqual(long aThis, long aThat) {
            /*
           * Implementation Note Note that byte, short, and int are handled by this method, through implicit
           * conversion.
           */
            return aThis == aThat;
        }

        /**
         * Compares bit patterns, so NaN equals NaN and 0.0f differs from -0.0f, unlike the ==
         * operator.
         */
        static public boolean areEqual(float aThis, float aThat) {
            return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
        }

        /**
         * Same bit-pattern rule as the float overload, applied to double.
         */
        static public boolean areEqual(double aThis, double aThat) {
            return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
        }

        /**
         * Possibly-null object field. Includes type-safe enumerations and collections, but does not include arrays. See
         * class comment.
         */
        static public boolean areEqual(Object aThis, Object aThat) {
            // Two nulls are equal, a null and a non-null are not, and otherwise the first
            // argument's equals decides.
            return aThis == null ? aThat == null : aThis.equals(aThat);
        }
    }
   }
