/*
 * Reads and writes pe_period rows through stored procedures on a shared DBConn, moving data
 * between the database and PePeriodCon objects. insert sends a container's fields and writes the
 * generated id back into it. getAllInfo reads every period of a title from a cursor and, for each
 * period that carries an invoice id, calls setInfo to run a second procedure on the same
 * connection and fill in the invoice fields. getYearInfo reads the same cursor but keeps only the
 * years. The read methods close their result set and the connection's statements in finally
 * blocks, so this happens even when reading fails.
 */
package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The class PePeriod enables the ability to use sql-procedures from
 * Java.
 */
public class PePeriod
{
    /**
     * Connection supplied by the caller; every method runs its procedure on it, and the read
     * methods close its statements when they finish.
     */
    private DBConn dbConn = null;

    public PePeriod(DBConn db)
    {
        dbConn = db;
    }

    /**
     * The method inserts information into a pe_period row. The
     * information is collected from the PePeriodCon object.
     *
     * @param pePeriodCon, PePeriodCon object.
     */
    public void insert(PePeriodCon pePeriodCon) throws SQLException
    {
        // The input values are given without names, so the order of these setIn calls is what
        // lines them up with the procedure's parameters; a new value must be added in the matching
        // position.
        SPObj spObj = new SPObj("pkg_pe_period.do_insert");
        spObj.setIn(pePeriodCon.yearInt);
        spObj.setIn(pePeriodCon.priceDbl);
        spObj.setIn(pePeriodCon.peIdInt);
        spObj.setIn(pePeriodCon.titleNoStr);
        spObj.setIn(pePeriodCon.caSupplierIdInt);
        spObj.setIn(pePeriodCon.geCurrencyStr);
        spObj.setIn(pePeriodCon.catalogIdInt);
        // Invoice data
        spObj.setIn(pePeriodCon.invoiceYearInt);
        spObj.setIn(pePeriodCon.invoicePriceDouble);
        spObj.setIn(pePeriodCon.invoiceCurrencyStr);
        // The invoice id itself is not sent, only a flag: null or 0 gives 0, and any other id,
        // such as 57, gives 1.
        if(pePeriodCon.invoiceIdInt == null || pePeriodCon.invoiceIdInt.intValue() == 0)
        {
            spObj.setIn(new Integer(0));
        }
        else
        {
            spObj.setIn(new Integer(1));
        }
        // Registered after the inputs; once exesp returns, the generated key is read back under
        // the same name into idInt, so the caller's container holds the new row's id.
        spObj.setOutint("id");

        dbConn.exesp(spObj);

        pePeriodCon.idInt = spObj.getInt("id");
    }

    /**
     * The method deletes the row with the given id from the database.
     *
     * @param id, the id to delete.
     */
    public void delete(Integer id) throws SQLException
    {
        SPObj spObj = new SPObj("pkg_tab_pe_period.dml_delete");
        spObj.setIn(id);
        dbConn.exesp(spObj);
    }

    /**
     * Retrieves all periods for one title.
     *
     * @param peTitleInt, the title from which the periods are wanted.
     */
    public OrderedTable<Integer, PePeriodCon> getAllInfo(Integer peTitleInt) throws SQLException
    {
    	ResultSet resset = null;
    	
        try
        {
            SPObj spObj = new SPObj("pkg_pe_period.get_all_for_title");
            spObj.setCur("getAllInfo");
            spObj.setIn(peTitleInt);
            dbConn.execute_sp(spObj, false);
    
            resset = spObj.getCur("getAllInfo");
            OrderedTable<Integer, PePeriodCon> ordTab = new OrderedTable<Integer, PePeriodCon>();
            
            while(resset.next())
            {
                PePeriodCon pePeriodCon = new PePeriodCon();
                // JDBC getters return 0 for SQL NULL, and wasNull only reports on the column read
                // last, so each check must come directly after its getter; the id is read without
                // one, so a NULL id would arrive as 0.
                pePeriodCon.idInt      = new Integer(resset.getInt("pe_period_id"));
                pePeriodCon.yearInt    = new Integer(resset.getInt("year"));
                if (resset.wasNull()) pePeriodCon.yearInt = null;
                pePeriodCon.priceDbl   = new Double(resset.getDouble("price"));
                if(resset.wasNull()) pePeriodCon.priceDbl = null;
                pePeriodCon.geCurrencyStr = resset.getString("ge_currency_id");
                pePeriodCon.peIdInt    = new Integer(resset.getInt("pe_title_id"));
                if(resset.wasNull()) pePeriodCon.peIdInt = null;
                pePeriodCon.invoiceIdInt = new Integer(resset.getInt("pe_invoice_id"));
                if(resset.wasNull()) pePeriodCon.invoiceIdInt = null;
                    pePeriodCon.catalogIdInt = new Integer(resset.getInt("ca_catalog_id"));
                    if(resset.wasNull()) pePeriodCon.catalogIdInt = null;
                pePeriodCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                                                         resset.getString("sy_user_id_create"));
                pePeriodCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                                                         resset.getString("sy_user_id_modify"));
                // Only periods with an invoice id trigger setInfo, which runs a second procedure
                // on the same dbConn while this cursor is still being read; periods without one
                // keep the container's default invoice fields, null or empty.
                if(pePeriodCon.invoiceIdInt != null)
                    setInfo(pePeriodCon);
                // Rows are keyed by period id.
                ordTab.put(pePeriodCon.idInt, pePeriodCon);
            } // end while(resset.next())
    
            return ordTab;
        } // try
        finally
        {
        	// Close errors are swallowed so that they cannot replace an exception thrown in the
        	// try block; the connection's statements are closed afterwards in either case.
        	if (resset != null)
        	{
        		try { resset.close(); } catch (SQLException e) {}
        	}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Lists the years of a title's periods as strings, in cursor order, using the same procedure
     * as getAllInfo. Rows with a NULL year are left out and equal years are kept, so two periods
     * in 2021 give two entries of "2021".
     */
    public List<String> getYearInfo(Integer peTitleInt)
    throws SQLException
    {
    	ResultSet resset = null;
    	
        try
        {
            SPObj spObj = new SPObj("pkg_pe_period.get_all_for_title");
            spObj.setCur("getYearInfo");
            spObj.setIn(peTitleInt);
            dbConn.execute_sp(spObj, false);
    
            resset = spObj.getCur("getYearInfo");
            
            List<String> collection = new LinkedList<String>();
            while(resset.next())
            {

            	Integer year = new Integer(resset.getInt("year"));
            	if(!(resset.wasNull()))
            	{
            		collection.add(year.toString());
            	} 
                
            } // end while(resset.next())
    
            return collection;
        } // try
        finally
        {
        	if (resset != null)
        	{
        		try { resset.close(); } catch (SQLException e) {}
        	}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    /**
     * Holds a period id as a string.
     */
    public static class Entry
    {
        public String pePeriodId;

        public Entry(String pePeriodId)
        {
            this.pePeriodId = pePeriodId;
        }
    }

    // Private help methods ----------------------------------------------------

    /**
     * Read information from pe_invoice into the con-object for the period.
     */
    private void setInfo(PePeriodCon pePeriodCon) throws SQLException
    {

        ResultSet resset = null;
        
        try
        {
            // Fetches one invoice's data by its id; of the output values only year, number, price
            // and currency are copied into the container, replacing whatever those fields held
            // before.
            SPObj spObj = new SPObj("pkg_pe_invoice.get_info_for_invoice");
            spObj.setIn(pePeriodCon.invoiceIdInt);
            spObj.setOutint("year");
            spObj.setOutStr("invoice_nr");
            spObj.setOutdouble("price");
            spObj.setOutStr("curr_id");
            spObj.setOutDate("payment_date");
            spObj.setOutStr("create_id");
            spObj.setOutDate("create_date");
            spObj.setOutStr("mod_id");
            spObj.setOutDate("mod_date");

            dbConn.exesp(spObj);

            pePeriodCon.invoiceYearInt = spObj.getInt("year");
            pePeriodCon.invoiceNrStr   = spObj.getStr("invoice_nr");
            pePeriodCon.invoicePriceDouble = new Double(spObj.getdouble("price"));
            pePeriodCon.invoiceCurrencyStr   = spObj.getStr("curr_id");
        } // end try
        finally
        {
        	if (resset != null)
        	{
        		try { resset.close(); } catch (SQLException e) {}
        	}
            dbConn.closecStmt();
        }
    }

} // end of Class
