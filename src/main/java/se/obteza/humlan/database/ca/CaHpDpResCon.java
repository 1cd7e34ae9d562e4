/*
 * Public-field holder for one result row, with a row number, two ids, title strings and a flag.
 */
package se.obteza.humlan.database.ca;

import org.apache.log4j.Logger;

public class CaHpDpResCon implements Cloneable {
    /** 
     * Logging facility. 
     */
    private static Logger logger = Logger.getLogger(CaHpDpResCon.class);

    public Integer rowNoInt;
    public Integer catIdInt;
    public String titleNoStr;
    public String locMarcStr;
    public String authorStr;
    public String titleStr;
    public String editionStr;
    public String publishDateStr;
    public boolean illbool;
    public Integer catTypeIdInt;
    
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            // Only reached if cloning is refused; the exception is logged at debug level and the
            // same object is returned.
            logger.debug(cnse);
            return this;
        }
    }
}
