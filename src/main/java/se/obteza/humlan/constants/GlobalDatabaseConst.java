package se.obteza.humlan.constants;

import java.util.Calendar;
import java.util.Date;

/**
 * Global database constants.
 */
public class GlobalDatabaseConst
{
    /**
     * NVL number value when number is equal to null.
     */
    public static final int NVL_NUMBER = -1;

    /**
     * NVL value when varchar2 is equal to null.
     */
    public static final String NVL_VC2 = "-1";

    /**
     * NVL value when date is equal to null.
     */
    public static Date NVL_DATE = null;

    /**
     * Start hit no, for example when searching.
     */
    public static Integer START_HIT_NO = 0;

    /**
     * Max number of hits, for example when searching.
     */
    public static Integer MAX_NOF_HIT_NO = 500000;

    /**
     * Built once at class load; the default time zone of the JVM decides the exact instant of the
     * placeholder date.
     */
    static
    {
        Calendar cal = Calendar.getInstance();
        // Clearing first zeroes the time-of-day fields, so the placeholder is midnight rather than
        // the current clock time.
        cal.clear();
        // Month is zero-based in Calendar, so 0 means January; this gives 1 January 1000 as the
        // NVL date.
        cal.set(1000, 0, 1);

        NVL_DATE = cal.getTime();
    }
}
