/*
 * Lists debit accounts by running pkg_ci_debit_account.get_all with no inputs through the shared
 * DBConn, mapping each cursor row into a DebitAccountCon keyed by its id in an OrderedTable.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class DebitAccount {
    
    private DBConn dbConn   = null;
    
    public DebitAccount( DBConn db ) {
        dbConn        = db;
    }
    
    public OrderedTable<Integer, DebitAccountCon> getAll() throws SQLException {
        
        // Null until getCur returns, so the finally block only closes a result set that exists.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_debit_account.get_all");
            // This cursor name must match the one passed to getCur below.
            spObj.setCur("debit_account");
            dbConn.execute_sp(spObj,false );
            resset = spObj.getCur( "debit_account" );
            
            OrderedTable<Integer, DebitAccountCon> ordTab = new OrderedTable<Integer, DebitAccountCon>();
            DebitAccountCon debitAccountCon;
            
            while( resset.next( ) ){
                debitAccountCon                     = new DebitAccountCon();
                
                // getInt gives 0 for a NULL id, and that 0 becomes the table key.
                debitAccountCon.ciDebitAccountIDInt     = new Integer(resset.getInt( "ci_debit_account_id" ));
                debitAccountCon.nameStr                 = resset.getString( "name" );
                // Timestamp and user id are merged into one display string for creation and one
                // for last change.
                debitAccountCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
                debitAccountCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
                
                ordTab.put( debitAccountCon.ciDebitAccountIDInt, debitAccountCon );
            }
            
            return ordTab;
        }finally {
            // Ignoring close errors lets both statement closes run even when reading fails.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
