/*
 * Reads and writes currency records through stored procedures on the DBConn given to the
 * constructor. insert, update and delete each build an SPObj from input values and run it with
 * exesp. getAll and getAllInfo both run the same list procedure through a cursor and turn its rows
 * into id-only Entry objects or full GeCurrencyCon records keyed by id. Both read methods close
 * the result set and the connection's statements in finally, whether reading succeeds or throws.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GeCurrency {
  private DBConn dbConn = null;

  //---------------------------------------------------------------------------
  public GeCurrency(DBConn db)
  {
    this.dbConn = db;
  }

  //---------------------------------------------------------------------------
  public void insert(GeCurrencyCon geCurrencyCon)
    throws SQLException
  {
    SPObj            spObj = new SPObj("pkg_tab_ge_currency.dml_insert");

    // Values are passed in the sequence of these setIn calls: id, name, rate, symbol, rounding,
    // format. update uses the same sequence, so the two must change together.
    spObj.setIn(geCurrencyCon.getId());
    spObj.setIn(geCurrencyCon.nameStr);
    // A missing rate is sent as 1 rather than null: rateDbl null gives setIn(1), while rateDbl 0.5
    // gives 0.5.
    if (geCurrencyCon.rateDbl == null)
        spObj.setIn(1);
    else
        spObj.setIn(geCurrencyCon.rateDbl);
    spObj.setIn(geCurrencyCon.symbolStr);
    spObj.setIn(geCurrencyCon.roundint);
    spObj.setIn(geCurrencyCon.currencyFormatStr);
    
    dbConn.exesp(spObj);
  }

  //---------------------------------------------------------------------------
  public void update(GeCurrencyCon geCurrencyCon)
    throws SQLException
  {
    SPObj                spObj = new SPObj("pkg_tab_ge_currency.dml_update");

    spObj.setIn(geCurrencyCon.getId());
    spObj.setIn(geCurrencyCon.nameStr);
    if (geCurrencyCon.rateDbl == null)
        spObj.setIn(1);
    else
        spObj.setIn(geCurrencyCon.rateDbl);
    spObj.setIn(geCurrencyCon.symbolStr);
    spObj.setIn(geCurrencyCon.roundint);
    spObj.setIn(geCurrencyCon.currencyFormatStr);

    dbConn.exesp(spObj);
  }

  //---------------------------------------------------------------------------
  public void delete(String id)
   throws SQLException
  {
    SPObj                spObj = new SPObj("pkg_tab_ge_currency.dml_delete");

    // The key is a String here, matching the String ge_currency_id that the read methods return.
    spObj.setIn(id);

    dbConn.exesp(spObj);
  }

  //---------------------------------------------------------------------------
  public Vector<Entry> getAll()
   throws SQLException
 {
    ResultSet	resset = null;
    try{
      SPObj            spObj = new SPObj("pkg_ge_currency.get_all");

      // The cursor name set here must match the one read back after execution; getAllInfo uses its
      // own name with the same procedure.
      spObj.setCur("getAll");

      dbConn.execute_sp(spObj, false);

      resset = spObj.getCur("getAll");

      Vector<Entry>	    v = new Vector<Entry>();

      // Only ge_currency_id is kept from each row; an empty cursor yields an empty vector, not
      // null.
      while( resset.next() ) {
       String      id = resset.getString("ge_currency_id");
       Entry e = new Entry(id);

       v.addElement(e);
     }
      return v;
   }finally{
            // resset is still null if the call or cursor fetch threw, so only an opened result set
            // is closed; a failure on close is swallowed so the two statement cleanups still run.
            if( resset != null ){
              try{
                resset.close();
              }catch(SQLException e){}  
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
         }
 }

 public OrderedTable<String, GeCurrencyCon> getAllInfo()
   throws SQLException
 {
    ResultSet	resset = null;
    try{
      SPObj            spObj = new SPObj("pkg_ge_currency.get_all");
      spObj.setCur("getAllInfo");
      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("getAllInfo");

      OrderedTable<String, GeCurrencyCon> ordTab = new OrderedTable<String, GeCurrencyCon>();

      while( resset.next() ) {
        GeCurrencyCon  geCurrencyCon = new GeCurrencyCon(resset.getString("ge_currency_id"));

        geCurrencyCon.nameStr = resset.getString("name");
        geCurrencyCon.symbolStr = resset.getString("symbol");
        // getDouble returns 0 for a SQL NULL, so wasNull is checked at once to store null instead,
        // keeping "no rate" apart from a rate of 0; insert and update later turn that null into 1.
        geCurrencyCon.rateDbl = new Double(resset.getDouble("rate"));
        if(resset.wasNull()){
          geCurrencyCon.rateDbl =  null;
        }
        geCurrencyCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                                                                resset.getString("sy_user_id_create"));
        geCurrencyCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                                                                 resset.getString("sy_user_id_modify"));
        geCurrencyCon.roundint = resset.getInt("round");
        geCurrencyCon.currencyFormatStr = resset.getString("currency_format");
        
        // Keyed by the id passed to the GeCurrencyCon constructor.
        ordTab.put(geCurrencyCon.getId(),geCurrencyCon);
      }
      return ordTab;
    }finally{
            if( resset != null ){
              try{
                resset.close();
              }catch(SQLException e){}  
            }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
         }
  }

 /**
  * Carries only the currency id, for callers that need the list of ids without the other columns.
  */
 public static class Entry {
  public Entry(String   geCurrencyId)
  {
    this.geCurrencyId = geCurrencyId;
  }

  public String   geCurrencyId       = null;
 }
}
