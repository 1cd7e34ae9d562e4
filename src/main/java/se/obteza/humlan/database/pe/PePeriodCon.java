/*
 * Holds one pe_period row together with data from its invoice, as public fields that PePeriod
 * reads and writes directly. Number and id fields start as null, meaning no value, while most
 * strings start empty. equals compares the row's id, title, price, year, currency, catalog and
 * invoice fields through the nested EqualsUtil helper, and clone gives a field-by-field copy.
 */
package se.obteza.humlan.database.pe;

import java.util.Date;

public class PePeriodCon implements Cloneable
{
    public PePeriodCon()
    {
    }

    /**
     * The function makes that it is possible to copy all the information
     * in this class to a copy of this class.
     *
     * @return The copy of this class.
     */
    public Object clone()
    {
        // Object.clone copies the fields one by one, so the Date in invoiceLastPaymentDate is
        // shared by the original and the copy. The class implements Cloneable, so Object.clone
        // does not throw here and the catch branch, which would hand back this same instance, is
        // not reached.
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            return this;
        }
    }

    public Integer idInt       = null;
    public Integer peIdInt     = null;
    /**
     * PePeriod.insert treats null or 0 as no invoice; PePeriod.getAllInfo loads the invoice fields
     * below only when this is non-null.
     */
    public Integer invoiceIdInt= null;
    public Double priceDbl     = null;
    public Integer yearInt     = null;
    public String geCurrencyStr= ""; // GE currency for the yearInt
    public Integer catalogIdInt= null;
    public Integer origCatalogIdInt= null;
    public Integer caSupplierIdInt = null;
    public String titleNoStr   = "";
    public String createdStr   = "";
    public String modifiedStr  = "";
    
    public Integer priceInt   = null;
    public String currencyStr   = "";

    // Invoice data
    public Integer invoiceYearInt= null;
    public Double invoicePriceDouble= null;
    public String invoiceCurrencyStr= "";
    public String invoiceNrStr = "";
    public Date   invoiceLastPaymentDate = null;

    /**
     * Lists every field in declaration order, with null values printed as the word null; the
     * invoice number appears under the label invoiceNrInt.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("PePeriodCon[ ");
        sb.append("idInt: " + idInt);
        sb.append(",");
        sb.append("peIdInt: " + peIdInt);
        sb.append(",");
        sb.append("invoiceIdInt: " + invoiceIdInt);
        sb.append(",");
        sb.append("priceDbl: " + priceDbl);
        sb.append(",");
        sb.append("yearInt: " + yearInt);
        sb.append(",");
        sb.append("geCurrencyStr: " + geCurrencyStr);
        sb.append(",");
        sb.append("catalogIdInt: " + catalogIdInt);
        sb.append(",");
        sb.append("caSupplierIdInt: " + caSupplierIdInt);
        sb.append(",");
        sb.append("titleNoStr: " + titleNoStr);
        sb.append(",");
        sb.append("createdStr: " + createdStr);
        sb.append(",");
        sb.append("modifiedStr: " + modifiedStr);
        sb.append(",");
        sb.append("priceInt: " + priceInt);
        sb.append(",");
        sb.append("currencyStr: " + currencyStr);
        sb.append(",");
        sb.append("invoiceYearInt: " + invoiceYearInt);
        sb.append(",");
        sb.append("invoicePriceDouble: " + invoicePriceDouble);
        sb.append(",");
        sb.append("invoiceCurrencyStr: " + invoiceCurrencyStr);
        sb.append(",");
        sb.append("invoiceNrInt: " + invoiceNrStr);
        sb.append(",");
        sb.append("invoiceLastPaymentDate: " + invoiceLastPaymentDate);
        sb.append("]");
        return sb.toString();
    }

    /**
     * Only some fields take part: caSupplierIdInt, origCatalogIdInt, titleNoStr, createdStr,
     * modifiedStr, priceInt and currencyStr are not compared, so two containers that differ only
     * in those are equal.
     */
    public boolean equals(Object object)
    {
        if ( this == object )
        {
            return true;
        }

        if ( !( object instanceof PePeriodCon ) )
        {
            return false;
        }

        //cast to native object is now safe
        PePeriodCon pePeriodCon = (PePeriodCon)object;

        // Every argument here is a reference type, so Java picks the areEqual(Object, Object)
        // overload without unboxing; Double fields are therefore compared with Double.equals,
        // under which NaN equals NaN and 0.0 differs from -0.0, and two nulls count as equal.
        return EqualsUtil.areEqual(this.idInt, pePeriodCon.idInt) &&
               EqualsUtil.areEqual(this.peIdInt, pePeriodCon.peIdInt) &&
               EqualsUtil.areEqual(this.invoiceIdInt, pePeriodCon.invoiceIdInt) &&
               EqualsUtil.areEqual(this.priceDbl, pePeriodCon.priceDbl) &&
               EqualsUtil.areEqual(this.yearInt, pePeriodCon.yearInt) &&
               EqualsUtil.areEqual(this.geCurrencyStr, pePeriodCon.geCurrencyStr) &&
               EqualsUtil.areEqual(this.invoiceYearInt, pePeriodCon.invoiceYearInt) &&
               EqualsUtil.areEqual(this.invoicePriceDouble, pePeriodCon.invoicePriceDouble) &&
               EqualsUtil.areEqual(this.invoiceCurrencyStr, pePeriodCon.invoiceCurrencyStr) &&
               EqualsUtil.areEqual(this.invoiceNrStr, pePeriodCon.invoiceNrStr) &&
               EqualsUtil.areEqual(this.invoiceLastPaymentDate, pePeriodCon.invoiceLastPaymentDate) &&
               EqualsUtil.areEqual(this.catalogIdInt, pePeriodCon.catalogIdInt);
    }

    /**
     * Equality helpers with one overload for each of several primitive kinds and one null-aware
     * overload for objects.
     */
    static class EqualsUtil
    {
        public static boolean areEqual(boolean aThis, boolean aThat)
        {
            return aThis == aThat;
        }

        public static boolean areEqual(char aThis, char aThat)
        {
            return aThis == aThat;
        }

        public static boolean areEqual(long aThis, long aThat)
        {
            return aThis == aThat;
        }

        /**
         *
         * Note that Float.equals does not have the same behaviour as a coded ==,
         * since Float.equals(Float.NaN, Float.NaN) == true, Float.equals(+0.0f, -0.0f) == false,
         * while (Float.NaN == Float.NaN) == false, and (+0.0f == -0.0f) == true.
         */
        public static boolean areEqual(float aThis, float aThat)
        {
            return Float.floatToIntBits(aThis) == Float.floatToIntBits(aThat);
        }

        /**
         * See comments for Float.equals.
         */
        public static boolean areEqual(double aThis, double aThat)
        {
            return Double.doubleToLongBits(aThis) == Double.doubleToLongBits(aThat);
        }

        public static boolean areEqual(Object aThis, Object aThat)
        {
            // Both null gives true and exactly one null gives false; otherwise the first value's
            // equals decides.
            return aThis == null ? aThat == null : aThis.equals(aThat);
        }

    }
}
