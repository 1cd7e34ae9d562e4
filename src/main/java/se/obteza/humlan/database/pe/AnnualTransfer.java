package se.obteza.humlan.database.pe;

import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Handles SQL arguments for annual transfer of subscriptions from one year to the next.
 * 
 */
public class AnnualTransfer {

    /**
     * Every call goes through this connection; transaction boundaries are set only by commit and
     * rollback below.
     */
    private DBConn dbConn = null;

    /**
     * Creates a new instance of AnnualTransfer.
     * 
     * @param db The database connection to be used.
     */
    public AnnualTransfer(DBConn db) {
        super();
        this.dbConn = db;
    }

    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_pe_title<br> 
     * PROCEDURE: annual_turnaround  <br>
     * BESKRIVNING:<br>
     * NULL<br>
     * <br>
     * UT: <br>
     * NULL<br>
     * <br>
     * PROC CALL:<br>
     * {call pkg_pe_title.annual_turnaround(?,?,?,?,?,?,?,?,?)}<br>
     * <br>
     * @param yearStr            
     * @param yearCopyStr
     * @param copyInvoicebool        
     * @param accountYearStr  
     * @param generateType  
     * @param startDate  
     * @param stopDate  
     * @param adjustByDays  
     * @exception SQLException 
     */
    public void createYear(String  yearStr, 
                           String  yearCopyStr, 
                           boolean copyInvoicebool, 
                           String  accountYearStr, 
                           int       generateType, 
                           Date      startDate, 
                           Date      stopDate, 
                           Integer   adjustByDays) throws SQLException {
        SPObj spObj = new SPObj("pkg_pe_title.annual_turnaround");

        // These stay null when the text is not a number, so the procedure receives NULL instead of
        // the call failing.
        Integer yearCopyint    = null;
        Integer accountYearint = null;
        try {                            
            yearCopyint = new Integer(yearCopyStr);
        } catch (NumberFormatException nfe) {
            // Do not convert invalid string to integer
        }
        try {                            
            accountYearint = new Integer(accountYearStr);
        } catch (NumberFormatException nfe) {
            // Do not convert invalid string to integer
        }
        
        // Unlike the other year arguments, yearStr is parsed directly, so a non-numeric year
        // throws NumberFormatException before any database call.
        spObj.setIn(Integer.parseInt(yearStr));
        spObj.setIn(yearCopyint);
        // Parameters are positional, so this order must match the procedure signature; the third
        // argument is always 0.
        spObj.setIn(0);
        // The boolean is sent as 1 or 0.
        spObj.setIn(copyInvoicebool ?  1 : 0);
        spObj.setIn(accountYearint);
        spObj.setIn(startDate);
        spObj.setIn(stopDate);
        spObj.setIn(generateType);
        spObj.setIn(adjustByDays);

        // Nothing is committed here; the caller must call commit or rollback.
        dbConn.exesp(spObj);
    }
    
    /**
     * <br>
     * ANROP:<br>
     * PACKAGE: pkg_pe_period<br> 
     * PROCEDURE: do_update_catalog_many  <br>
     * BESKRIVNING:<br>
     * Procedure calls another procedure to update the title and titleno numbers
     * in ca_catalog for records that refers to the specified pe_year.
     * <br>
     * IN: <br>
     * year                    INTEGER      NOT NULL,<br>
     * UT: <br>
     * number_of_updated_rows  NUMERIC      NOT NULL,<br>
     * <br>
     * PROC CALL:<br>
     * CALL pkg_pe_period.do_update_catalog_many(?,?)<br>
     * <br>
     * @param yearStr            
     * @exception SQLException 
     */
    public void updateCatalogMany(String  yearStr) throws SQLException {
        SPObj spObj = new SPObj("pkg_pe_period.do_update_catalog_many");

        spObj.setIn(Integer.parseInt(yearStr));
        // The out value is registered but never read, so the updated-row count is discarded.
        spObj.setOutint("number_of_updated_rows");

//      call the procedure
        dbConn.exesp(spObj);

    }   
    public void commit() throws SQLException {

        dbConn.commit();
    }
                                
    public void rollback() throws SQLException {
        
        dbConn.rollback();
    }
}
