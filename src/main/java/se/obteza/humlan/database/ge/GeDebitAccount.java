/*
 * Stores and lists an organisation's debit account links through stored procedures on the DBConn
 * given to the constructor. insert sends the organisation id, ciDebitAccountIDInt and account text
 * and writes the generated key back into the passed object. update and delete address a row by
 * that key. getAll reads the links of one organisation from a cursor into GeDebitAccountCon
 * objects keyed by the same key, closing the result set and statements in finally.
 */
package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class GeDebitAccount {
  private DBConn dbConn = null;

  public GeDebitAccount(DBConn db){
    this.dbConn = db;
  }

  public void insert(GeDebitAccountCon geDebitAccountCon) throws SQLException {

       SPObj      spObj =  new SPObj("pkg_tab_ge_org_debit_account.dml_insert");
       spObj.setIn(geDebitAccountCon.geOrgIDInt);
       spObj.setIn(geDebitAccountCon.ciDebitAccountIDInt);
       spObj.setIn(geDebitAccountCon.account);
       // The out parameter is registered before exesp so the new row's id can be read afterwards,
       // and it is stored in the caller's object, whose geOrgDebitAccountIDInt can then be used
       // for update or delete without reloading.
       spObj.setOutint("out_ge_org_debit_account_id");
       dbConn.exesp(spObj);
       geDebitAccountCon.geOrgDebitAccountIDInt  = spObj.getInt("out_ge_org_debit_account_id");
  }

  public void update(GeDebitAccountCon geDebitAccountCon) throws SQLException {
    SPObj     spObj = new SPObj("pkg_tab_ge_org_debit_account.dml_update");
    // The row key is sent but geOrgIDInt is not, so this call leaves the organisation of an
    // existing row as it was.
    spObj.setIn(geDebitAccountCon.geOrgDebitAccountIDInt);
    spObj.setIn(geDebitAccountCon.ciDebitAccountIDInt);
    spObj.setIn(geDebitAccountCon.account);
    dbConn.exesp(spObj);
  }

 public void delete(Integer geOrgDebitAccountIdInt)
   throws SQLException
  {
    SPObj        spObj = new SPObj("pkg_tab_ge_org_debit_account.dml_delete");

    spObj.setIn(geOrgDebitAccountIdInt);

    dbConn.exesp(spObj);
  }

  public se.obteza.humlan.util.OrderedTable<Integer, GeDebitAccountCon> getAll(Integer geOrgIDInt) throws SQLException {
    java.sql.ResultSet	resset            = null;
    try{
      SPObj      spObj = new SPObj("pkg_ge_org_debit_account.get_all_for_ge_org");
      spObj.setCur("debit_account");
      spObj.setIn(geOrgIDInt);

      dbConn.execute_sp(spObj, false);
      resset = spObj.getCur("debit_account");

      se.obteza.humlan.util.OrderedTable<Integer, GeDebitAccountCon> ordTab = new se.obteza.humlan.util.OrderedTable<Integer, GeDebitAccountCon>();

      while(resset.next()){
        GeDebitAccountCon debitAccountCon = new GeDebitAccountCon();

        // getInt gives 0 for a SQL NULL, so a null column becomes Integer 0 here rather than null.
        debitAccountCon.geOrgDebitAccountIDInt = new Integer(resset.getInt("ge_org_debit_account_id"));
        debitAccountCon.geOrgIDInt = new Integer(resset.getInt("ge_org_id"));
        debitAccountCon.ciDebitAccountIDInt = new Integer(resset.getInt("ci_debit_account_id"));
        debitAccountCon.account = resset.getString("account");
        debitAccountCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create"));
        debitAccountCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify"));

        ordTab.put(debitAccountCon.geOrgDebitAccountIDInt, debitAccountCon);
      }
      return ordTab;
    }finally{
              // Only a result set that was opened is closed, and a close failure is ignored so the
              // statement cleanups below still run.
              if( resset != null ){
                try{
                  resset.close();
                }catch(SQLException e){}  
              }
              dbConn.closecStmt();
              dbConn.closeCallableStatement();
           }
  }
}
