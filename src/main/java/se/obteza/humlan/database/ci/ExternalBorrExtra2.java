/*
 * Reads and writes code rows tied to borrower extra 2 values for one org through the shared
 * DBConn. The list method reads pkg_ci_borr_extra_2_ext.get_all_for_account into
 * ExternalBorrExtra2Con objects, in cursor order. Insert, update and delete pass fields of one
 * such object to the pkg_tab_ci_borr_extra_2_ext procedures and return nothing.
 */
package se.obteza.humlan.database.ci;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;

public class ExternalBorrExtra2 {
    
    private DBConn dbConn   = null;
    
    public ExternalBorrExtra2( DBConn db ) {
        dbConn        = db;
    }
    
    public LinkedList<ExternalBorrExtra2Con> getAllExternalExtra2(Integer orgId) throws SQLException {
        // Null until getCur returns, so the finally block closes it only if it was obtained.
        ResultSet resset = null;
        try {
            SPObj spObj = new SPObj("pkg_ci_borr_extra_2_ext.get_all_for_account");
            spObj.setCur("getAllExternalExtra2");
            spObj.setIn(orgId);
            dbConn.execute_sp(spObj, false);
            resset = spObj.getCur("getAllExternalExtra2");
            
            // A list rather than a keyed table, so every cursor row is kept even if ids repeat.
            LinkedList<ExternalBorrExtra2Con> extExtra2LinkedList = new LinkedList<ExternalBorrExtra2Con>();
            ExternalBorrExtra2Con externalBorrExtra2Con;
            
            while(resset.next( )) {
                externalBorrExtra2Con = new ExternalBorrExtra2Con();
                // Taken from the argument, not from the row, so all items carry the requested org
                // id.
                externalBorrExtra2Con.geOrgIdInt = orgId;
                externalBorrExtra2Con.ciBorrExtra2IdInt = new Integer(resset.getInt("ci_borr_extra_2_id"));
                externalBorrExtra2Con.ciBorrExtra2NameStr = resset.getString("ci_borr_extra_2_name");
                // The name column fills codeStr.
                externalBorrExtra2Con.codeStr = resset.getString("name");
                externalBorrExtra2Con.descrStr = resset.getString("descr");
                externalBorrExtra2Con.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),
                resset.getString("sy_user_id_create"));
                externalBorrExtra2Con.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),
                resset.getString("sy_user_id_modify"));
                extExtra2LinkedList.add(externalBorrExtra2Con);
            }
            
            return extExtra2LinkedList;
        }  finally {
            // Swallowing close errors keeps both statement closes running on success and failure
            // alike.
            if(resset != null) try { resset.close(); } catch( SQLException ignore ) {}
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
    
    /**
     * Inputs go in as org id, extra 2 id, code, description.
     */
    public void insert(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {  
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_insert");
        spObj.setIn(externalBorrExtra2Con.geOrgIdInt);
        spObj.setIn(externalBorrExtra2Con.ciBorrExtra2IdInt);
        spObj.setIn(externalBorrExtra2Con.codeStr);
        spObj.setIn(externalBorrExtra2Con.descrStr);
	dbConn.exesp(spObj);
    }
    
    
    /**
     * Unlike insert, the code goes first, then org id, extra 2 id and description.
     */
    public void update(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_update");
        spObj.setIn(externalBorrExtra2Con.codeStr);
        spObj.setIn(externalBorrExtra2Con.geOrgIdInt);
        spObj.setIn(externalBorrExtra2Con.ciBorrExtra2IdInt);
        spObj.setIn(externalBorrExtra2Con.descrStr);
	dbConn.exesp(spObj);
    }
    
    /**
     * Only code and org id are sent; the extra 2 id and description are left out.
     */
    public void delete(ExternalBorrExtra2Con externalBorrExtra2Con) throws SQLException {      
        SPObj spObj = new SPObj("pkg_tab_ci_borr_extra_2_ext.dml_delete");
        spObj.setIn(externalBorrExtra2Con.codeStr);
        spObj.setIn(externalBorrExtra2Con.geOrgIdInt);     
	dbConn.exesp(spObj);
    }
}
