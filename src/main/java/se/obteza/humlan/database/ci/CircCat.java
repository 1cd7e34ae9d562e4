/*
 * Wraps the pkg_ci_cat stored procedures so callers can create, change, delete and list
 * circulation categories through one shared DBConn. Writes send CircCatCon fields as inputs, and
 * insert reads the new key back into that object. The three read methods run the same list
 * procedure with an org id, either null or given. Each reads the cursor row by row into an
 * OrderedTable keyed by ci_cat_id, then closes the result set and both statements.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CircCat{

    private DBConn dbConn   = null;

    public CircCat( DBConn db ) {
        dbConn        = db;
    }

    /**
     * Sends org id, name, description, loan flag and statistics flag, then copies the generated id
     * into circCatCon so the same object can be updated or deleted right after.
     */
    public void insertCircCat(CircCatCon circCatCon,Integer orgId) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_cat.do_insert");
        spObj.setIn(orgId);
        spObj.setIn(circCatCon.nameStr);
        spObj.setIn(circCatCon.descStr);
        spObj.setIn(circCatCon.loanAllowedbool);
        spObj.setIn(circCatCon.includeStatistics);

        // The out parameter is registered before exesp runs, and getInt reads it back under the
        // same name, so both ci_cat_id strings must stay equal.
        spObj.setOutint("ci_cat_id");
        dbConn.exesp(spObj);
	circCatCon.setId(spObj.getInt("ci_cat_id"));
    }
    
    public void updateCircCat(CircCatCon circCatCon) throws SQLException {
        SPObj spObj = new SPObj("pkg_ci_cat.do_update");
        spObj.setIn(circCatCon.getId());
        spObj.setIn(circCatCon.nameStr);
        spObj.setIn(circCatCon.descStr);
        spObj.setIn(circCatCon.loanAllowedbool);
        spObj.setIn(circCatCon.includeStatistics);
        dbConn.exesp(spObj);
    }
    
    public void deleteCircCat(Integer catId) throws SQLException{
        SPObj spObj = new SPObj("pkg_ci_cat.do_delete");
        spObj.setIn(catId);
        dbConn.exesp(spObj);
    }    
    
    public OrderedTable<Integer, String> getAllCircCat() throws SQLException {
        // Stays null if the call throws before getCur, which is why the finally block checks it.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
            spObj.setCur("getAllCircCat");
            // The cast fixes which setIn form a bare null binds to; the null org id is what sets
            // this variant apart.
            spObj.setIn((Integer)null);
            dbConn.execute_sp(spObj, false );
            resset = spObj.getCur("getAllCircCat");
            
            OrderedTable<Integer, String> circCatOrdTab = new OrderedTable<Integer, String>();
            // getInt gives 0 for a NULL ci_cat_id, so such a row is keyed 0; rows go in as the
            // cursor yields them.
            while(resset.next( )) 
                circCatOrdTab.put(new Integer(resset.getInt("ci_cat_id")), resset.getString("name"));
            return circCatOrdTab;
        } finally {
            // Close errors on the result set are swallowed so both statement closes still run on
            // every exit, even when the loop throws.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }

    public OrderedTable<Integer, String> getAllCircCat(Integer orgId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
            spObj.setCur("getAllCircCat2");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false );
            resset = spObj.getCur("getAllCircCat2");
            
            OrderedTable<Integer, String> circCatOrdTab = new OrderedTable<Integer, String>();
            while(resset.next( )) 
                circCatOrdTab.put(new Integer(resset.getInt("ci_cat_id")), resset.getString("name"));
            return circCatOrdTab;
        } finally {
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }    
    
    /**
     * Reads full rows for the org into CircCatCon objects keyed by the id passed to their
     * constructor.
     */
    public OrderedTable<Integer, CircCatCon> getAllCircCatInfo(Integer orgId) throws SQLException {
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_cat.get_all_for_account_org");
            spObj.setCur("getAllCircCatInfo");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj,false );
            resset = spObj.getCur("getAllCircCatInfo");
            
            OrderedTable<Integer, CircCatCon> circCatOrdTab = new OrderedTable<Integer, CircCatCon>();
            while(resset.next( )) {
                Integer tempInt = new Integer(resset.getInt("ci_cat_id"));
                CircCatCon circCatCon = new CircCatCon(tempInt);
                circCatCon.nameStr = resset.getString("name");
                circCatCon.descStr = resset.getString("descr");
                // Only a stored 1 counts as true; 0, 2 or NULL (read by getInt as 0) all give
                // false.
                circCatCon.loanAllowedbool = resset.getInt("loan_allowed") ==1;
		circCatCon.includeStatistics = resset.getInt("include_statistics") ==1;
                circCatCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
                circCatCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
                circCatOrdTab.put(tempInt, circCatCon);
            }
            return circCatOrdTab;
        } finally {
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }    
}
